package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

// Builds the predefined frame sets for the M SUB, Y10 SUB and SP SUB boxes.
public class Frames {

	/**
	 * Keyed by frame name. HashMap.put replaces an existing entry, so running a create method
	 * again puts fresh Frame objects under the same keys.
	 */
	private Map<String, Frame> frameMap = new HashMap<String, Frame>();

	/** Standard / Install / Kein Frame */
	public void createFramesForMSUB() {

		//------------------------------------------------------------------
		// Standard Frame

		Frame frame = new Frame("Standard Frame For M-SUB");
		// The map holds a reference, so registering the frame before it is filled in still exposes
		// the finished frame. The key repeats the constructor's name as a separate literal, so
		// both must change together.
		frameMap.put("Standard Frame For M-SUB", frame);
		frame.setProvidedFor("M SUB");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(18);
		frame.setNextHangingPoint(new Point3d(0.122, 0.000, -0.120));
		// The back point equals the sliding bracket's position set further down, so the two must
		// move together.
		frame.setBackPoint(new Point3d(-0.447, 0.000, -0.013));
		frame.setGravity(new Point3d(-0.235, 0.000, -0.078));
		frame.getAnglesMap().put("1", new Angle(0 , 0));
		Point3d position;
		Point3d parameter;
		DrawingObj obj;

		position = new Point3d(0.086, -0.177, -0.040);
		parameter = new Point3d(-0.641, -0.089,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.117, +0.262, -0.040);
		parameter = new Point3d(-0.064, -0.523,-0.076);
		// Starting at y +0.262 with extent -0.523, the IPN ends near -0.261, matching the y limits
		// of the bounds.
		obj = new DrawingObj(DrawingObjType.IPN, true, true, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.524, +0.262, -0.040);
		parameter = new Point3d(-0.064, -0.523,-0.076);
		obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.447, 0.000, -0.013);
		obj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		// The lifting bracket sits at the origin of this frame's coordinates.
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(0.086,  +0.038, -0.040);
		parameter = new Point3d(-0.641, -0.076, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);

		// This cube mirrors the first one across y = 0: position y and parameter y both flip sign
		// (-0.177 and -0.089 against +0.177 and +0.089).
		position = new Point3d(0.086,  +0.177, -0.040);
		parameter = new Point3d(-0.641, 0.089, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);


		// Bounds are literals and are not computed from the parts, so moving a part means editing
		// them too. They follow the outermost parts: max x 0.117 is the front IPN's x, min z is
		// -0.040 - 0.076 = -0.116, and min x is close to the rear IPN's -0.524 - 0.064 = -0.588.
		// The constructor takes max before min.
		Point3d max = new Point3d( 0.117,  0.262,  0.020);
		Point3d min = new Point3d(-0.587, -0.262, -0.116);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		//------------------------------------------------------------------
		// Install Frame

		Frame installationSteelFrame = new Frame("Installation Steel Frame For M-SUB");
		addBPInstallMSUB(installationSteelFrame);

		frameMap.put("Installation Steel Frame For M-SUB", installationSteelFrame);
		installationSteelFrame.setProvidedFor("M SUB");
		installationSteelFrame.setAngleToBeParallelIdx("1");
		installationSteelFrame.setWeight(21.5);
		installationSteelFrame.setNextHangingPoint(new Point3d(0.130, 0.000, -0.123));
		// The back point equals the position of the LIFTING_BRACKET_S8 added below.
		installationSteelFrame.setBackPoint(new Point3d(-0.457, 0.000, 0.000));
		installationSteelFrame.setGravity(new Point3d(-0.229, 0.000, -0.081));
		installationSteelFrame.getAnglesMap().put("1", new Angle(0 , 0));

		position = new Point3d(0.070, -0.171, -0.042);
		parameter = new Point3d(-0.598, -0.089,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(0.124, +0.260, -0.042);
		parameter = new Point3d(-0.052, -0.521,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(-0.529, +0.260, -0.042);
		parameter = new Point3d(-0.052, -0.521,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(-0.457, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, position, null);
		installationSteelFrame.addDrawingObj(obj);


		position = new Point3d(0.072, 0.038, -0.042);
		parameter = new Point3d(-0.601, -0.076, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);


		position = new Point3d(0.070, +0.260, -0.042);
		parameter = new Point3d(-0.598, -0.089,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);


		max = new Point3d( 0.124, 0.260, 0.020);
		min = new Point3d(-0.581, -0.260, -0.119);
		bounds = new Bounds(max, min);
		installationSteelFrame.setBounds(bounds);

		//------------------------------------------------------------------
		// No Frame

		Frame NoFrame = new Frame("No Frame For M-SUB");
		frameMap.put("No Frame For M-SUB", NoFrame);
		NoFrame.setProvidedFor("M SUB");
		NoFrame.setAngleToBeParallelIdx("1");
		// The frameless variant has no weight, no drawing objects and zero-size bounds; only its
		// back point depends on the box.
		NoFrame.setWeight(0);
		NoFrame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

		Point3d backPoint = new Point3d();
		// The back point is not a literal here. Its x comes from the rear base point of the "M
		// SUB" box spec with Preset.NONE, and y and z are zeroed so it stays on the centre line.
		// BoxSpecs must already hold that spec when this method runs.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("M SUB" , Preset.NONE);
		backPoint.x = boxSpec.getRearBasePoint().x;
		backPoint.y = 0;
		backPoint.z = 0;

		NoFrame.setBackPoint(backPoint);
		NoFrame.setGravity(new Point3d(0.000, 0.000, 0.000));
		NoFrame.getAnglesMap().put("1", new Angle(0 , 0));
		// Max and min are the same point at the origin, giving bounds of zero size.
		bounds = new Bounds(new Point3d(0,0,0), new Point3d(0,0,0));
		NoFrame.setBounds(bounds);
	}
	/** Standard / Compact / Kein Frame */
	public void createFramesForY10SUB() {

		//------------------------------------------------------------------
		// Standard Frame

		Frame frame = new Frame("Standard Frame For Y-10-SUB");

		addBPStandardY10SUB(frame);

		frameMap.put("Standard Frame For Y-10-SUB", frame);
		frame.setProvidedFor("Y10 SUB");
		// The parallel index must be one of the keys put below. "4" selects Angle(3, 0) of the six
		// entries "1" to "6".
		frame.setAngleToBeParallelIdx("4");
		frame.setWeight(34.4);
		frame.setNextHangingPoint(new Point3d(0.192, 0.000, -0.294));
		// The back point equals the rear lifting bracket's position below (-0.806), and gravity x
		// is half of it: -0.806 / 2 = -0.403. Changing the frame length means moving all three.
		frame.setBackPoint(new Point3d(-0.806, 0.000, 0.000));
		frame.setGravity(new Point3d(-0.403, 0.000, -0.136));
		frame.getAnglesMap().put("1", new Angle(0 , 0));
		frame.getAnglesMap().put("2", new Angle(1 , 0));
		frame.getAnglesMap().put("3", new Angle(2 , 0));
		frame.getAnglesMap().put("4", new Angle(3 , 0));
		frame.getAnglesMap().put("5", new Angle(4 , 0));
		frame.getAnglesMap().put("6", new Angle(5 , 0));
		Point3d position;
		Point3d parameter;
		DrawingObj obj;

		position = new Point3d(0.051, -0.389, -0.085);
		parameter = new Point3d(-0.959, -0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.152, +0.503, -0.085);
		parameter = new Point3d(-0.102, -1.006,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.857, +0.491, -0.085);
		parameter = new Point3d(-0.102, -0.981,-0.102);
		obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.806, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.420, 0.000, -0.136);
		obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d( 0.102, -0.503, -0.136);
		obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(0.051, 0.051, -0.085);
		parameter = new Point3d(-0.959, -0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.051, +0.389, -0.085);
		parameter = new Point3d(-0.959, 0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);


		// Min x is the rear IPN's -0.857 - 0.102 = -0.959, and min z is -0.085 - 0.102 = -0.187.
		// The y limits of 0.548 reach beyond the cross pieces at 0.503.
		Point3d max = new Point3d( 0.152, 0.548, 0.023);
		Point3d min = new Point3d(-0.959, -0.548, -0.187);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		//------------------------------------------------------------------
		// Compact Frame

		Frame compactFrame = new Frame("Compact Frame For Y-10-SUB");
		addBPCompactY10SUB(compactFrame);


		frameMap.put("Compact Frame For Y-10-SUB", compactFrame);
		compactFrame.setProvidedFor("Y10 SUB");
		// As for the standard frame, "4" picks Angle(3, 0) from the six keys below.
		compactFrame.setAngleToBeParallelIdx("4");
		compactFrame.setWeight(29.4);
		compactFrame.setNextHangingPoint(new Point3d(0.192, 0.000, -0.294));
		// Compact differs from standard mainly in length. The back point is -0.459 against -0.806
		// and the cube length is -0.609 against -0.959, both about 0.35 shorter. The hanging
		// point, hanging bracket and catch side bar are unchanged.
		compactFrame.setBackPoint(new Point3d(-0.459, 0.000, 0.000));
		compactFrame.setGravity(new Point3d(-0.228, 0.000, -0.136));
		compactFrame.getAnglesMap().put("1", new Angle(0 , 0));
		compactFrame.getAnglesMap().put("2", new Angle(1 , 0));
		compactFrame.getAnglesMap().put("3", new Angle(2 , 0));
		compactFrame.getAnglesMap().put("4", new Angle(3 , 0));
		compactFrame.getAnglesMap().put("5", new Angle(4 , 0));
		compactFrame.getAnglesMap().put("6", new Angle(5 , 0));

		position = new Point3d(0.051, -0.389, -0.085);
		parameter = new Point3d(-0.609, -0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(0.152, +0.503, -0.085);

		parameter = new Point3d(-0.102, -1.006,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(-0.507, +0.490, -0.085);
		parameter = new Point3d(-0.102, -0.981,-0.102);
		obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(-0.459, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(-0.420, 0.000, -0.136);
		obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, position, null);
		compactFrame.addDrawingObj(obj);

		position = new Point3d( 0.102, -0.503, -0.136);
		obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(0.051, 0.051, -0.085);
		parameter = new Point3d(-0.609, -0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(0.051, +0.389, -0.085);
		parameter = new Point3d(-0.609, 0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		compactFrame.addDrawingObj(obj);


		max = new Point3d( 0.152, 0.548, 0.023);
		min = new Point3d(-0.609, -0.548, -0.187);
		bounds = new Bounds(max, min);
		compactFrame.setBounds(bounds);

		//------------------------------------------------------------------
		// No Frame

		Frame NoFrame = new Frame("No Frame For Y-10-SUB");
		frameMap.put("No Frame For Y-10-SUB", NoFrame);
		NoFrame.setProvidedFor("Y10 SUB");
		// The frameless variant only has angle "1", so its index stays "1" rather than the "4" of
		// the framed variants.
		NoFrame.setAngleToBeParallelIdx("1");
		NoFrame.setWeight(0);
		NoFrame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

		Point3d backPoint = new Point3d();
		// As for M SUB, x comes from the box spec. The spec key "Y10 SUB" is the same string
		// passed to setProvidedFor above.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("Y10 SUB" , Preset.NONE);
		backPoint.x = boxSpec.getRearBasePoint().x;
		backPoint.y = 0;
		backPoint.z = 0;

		NoFrame.setBackPoint(backPoint);
		NoFrame.setGravity(new Point3d(0.00, 0.00, 0.00));
		NoFrame.getAnglesMap().put("1", new Angle(0 , 0));
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		NoFrame.setBounds(bounds);
	}
	/** Standard / Install / Kein Frame */
	public void createFramesForSPSUB() {

		//------------------------------------------------------------------
		// Standard Frame

		Frame frame = new Frame("Standard Frame For SP-SUB");
		frameMap.put("Standard Frame For SP-SUB", frame);


		frame.setProvidedFor("SP SUB");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(21);
		frame.setNextHangingPoint(new Point3d(0.118, 0.000, -0.121));
		// The back point equals the sliding bracket's position set further down.
		frame.setBackPoint(new Point3d(-0.574, 0.000, -0.013));
		frame.setGravity(new Point3d(-0.295, 0.000, -0.078));
		frame.getAnglesMap().put("1", new Angle(0 , 0));
		Point3d position;
		Point3d parameter;
		DrawingObj obj;

		position = new Point3d(0.086, -0.259, -0.040);
		parameter = new Point3d(-0.762, -0.089,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.117, +0.347, -0.040);
		parameter = new Point3d(-0.064, -0.695,-0.076);
		obj = new DrawingObj(DrawingObjType.IPN, true, true, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.645, +0.347, -0.040);
		parameter = new Point3d(-0.064, -0.695,-0.076);
		obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.574, 0.000, -0.013);
		obj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(0.086,  +0.038, -0.040);
		parameter = new Point3d(-0.757, -0.076, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.086,  +0.259, -0.040);
		parameter = new Point3d(-0.762, 0.089, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);


		Point3d max = new Point3d( 0.117,  0.354,  0.020);
		Point3d min = new Point3d(-0.708, -0.354, -0.116);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		//------------------------------------------------------------------
		// Install Frame

		Frame installationSteelFrame = new Frame("Installation Steel Frame For SP-SUB");
		addBPInstallSPSUB(installationSteelFrame);

		frameMap.put("Installation Steel Frame For SP-SUB", installationSteelFrame);
		installationSteelFrame.setProvidedFor("SP SUB");
		installationSteelFrame.setAngleToBeParallelIdx("1");
		installationSteelFrame.setWeight(26);
		installationSteelFrame.setNextHangingPoint(new Point3d(0.135, 0.000, -0.123));
		// The back point equals the position of the LIFTING_BRACKET_S8 added below.
		installationSteelFrame.setBackPoint(new Point3d(-0.559, 0.000, 0.000));
		installationSteelFrame.setGravity(new Point3d(-0.280, 0.000, -0.081));
		installationSteelFrame.getAnglesMap().put("1", new Angle(0 , 0));

		position = new Point3d(0.071, -0.259, -0.042);
		parameter = new Point3d(-0.697, -0.084, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(0.131, +0.343, -0.042);
		parameter = new Point3d(-0.054, -0.686,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(-0.630, +0.343, -0.042);
		parameter = new Point3d(-0.054, -0.686,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(-0.559, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, position, null);
		installationSteelFrame.addDrawingObj(obj);


		position = new Point3d(0.071, 0.038, -0.042);
		parameter = new Point3d(-0.697, -0.076, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);


		position = new Point3d(0.071, +0.343, -0.042);
		parameter = new Point3d(-0.696, -0.084, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);


		max = new Point3d( 0.131, 0.343, 0.020);
		min = new Point3d(-0.690, -0.343, -0.119);
		bounds = new Bounds(max, min);
		installationSteelFrame.setBounds(bounds);

		//------------------------------------------------------------------
		// No Frame

		Frame NoFrame = new Frame("No Frame For SP-SUB");
		frameMap.put("No Frame For SP-SUB", NoFrame);
		NoFrame.setProvidedFor("SP SUB");
		NoFrame.setAngleToBeParallelIdx("1");
		NoFrame.setWeight(0);
		NoFrame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

		Point3d backPoint = new Point3d();
		// As for M SUB, x comes from the "SP SUB" box spec, with y and z zeroed.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("SP SUB" , Preset.NONE);
		backPoint.x = boxSpec.getRearBasePoint().x;
		backPoint.y = 0;
		backPoint.z = 0;

		NoFrame.setBackPoint(backPoint);
		NoFrame.setGravity(new Point3d(0.000, 0.000, 0.000));
		NoFrame.getAnglesMap().put("1", new Angle(0 , 0));
		bounds = new Bounds(new Point3d(0,0,0), new Point3d(0,0,0));
		NoFrame.setBounds(bounds);
	}
}
