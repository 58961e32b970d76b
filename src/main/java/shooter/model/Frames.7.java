package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

public class Frames {
	/**
	 * Keyed by frame name, holding one Frame per name.
	 */
	private Map<String, Frame> frameMap = new HashMap<>();

	/**
	 * Builds the six IS-119 frame variants and registers each under its name. Every position is in
	 * the frame's own coordinates, with the front lifting bracket at the origin.
	 */
	public void createFramesForIS119() {
		
		Point3d pos;   // position of a drawing object in frame's coordinates
		Point3d param; // block parameter passed to DrawingObj
		DrawingObj drObj;

		Frame frame = new Frame("Beam Center For IS-119");
		addBPBeamS10(frame);
		// The map key repeats the frame name. HashMap.put replaces an existing entry, so running
		// this method again swaps in new Frame objects under all six names.
		frameMap.put("Beam Center For IS-119", frame);
		frame.setProvidedFor("IS 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(24.9);
		// The hanging point x lies 0.108 ahead of the front beam plate (-0.331 + 0.108 = -0.223).
		frame.setNextHangingPoint(new Point3d(-0.223, 0.0, -0.191));
		// The back point equals the rear lifting bracket position. The front lifting bracket is at
		// the origin, so this x is the bracket span, and both values must change together.
		frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.52, 0.0, -0.13));
		// The "1" key must match the index given to setAngleToBeParallelIdx, or the angle to keep
		// parallel is not in the map.
		frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

		Point3d max = new Point3d(0.068, 0.368,  0.044);
		Point3d min = new Point3d(-1.082, -0.368, -0.184);
		// Bounds takes max first, then min. The corners are set by the drawing objects below:
		// bracket z -0.124 - 0.06 = -0.184 gives min.z, and bracket y 0.368 - 0.737 = -0.369 is
		// about min.y. Moving an object means updating these corners by hand.
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		
		// add drawing objects
		// add Frame 
		pos = new Point3d(-1.082, 0.052, -0.047);
		param = new Point3d(1.15, -0.104, -0.076);
		// With pos as one corner and param as the signed extent, this cube spans x from -1.082 to
		// -1.082 + 1.15 = 0.068, which are exactly the bounds' min and max x.
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add S35 Bar on the top
		pos = new Point3d(-0.852, 0.029, -0.124);
		param = new Point3d(0.646, -0.058, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left CLIP (may be intersected)
		pos = new Point3d(-0.852, 0.368, -0.124);
		param = new Point3d(0.646, -0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add bottom left CLIP (can be not intersected)
		pos = new Point3d(-0.852, -0.368, -0.124);
		param = new Point3d(0.646, 0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left bracket
		pos = new Point3d(-0.852, 0.368, -0.124);
		param = new Point3d(0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add top right bracket
		pos = new Point3d(-0.206, 0.368, -0.124);
		// The right bracket sits at bar start plus bar length 0.646 (-0.852 + 0.646 = -0.206), and
		// its negative x extent points back over the bar. The clips and brackets all key off the
		// bar start, so shifting the bar means shifting them too.
		param = new Point3d(-0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add Front Lifting Bracket
		pos = new Point3d(0.0, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Lifting Bracket
		pos = new Point3d(-1.013, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Front Beam Plate
		pos = new Point3d(-0.331, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Beam Plate
		pos = new Point3d(-0.727, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		
		// assign plate positions
		setPlatePositionsforIS10BeamCenter(frame);
		
		// Frame FRONT
		frame = new Frame("Beam Front For IS-119");
		addBPBeamS10(frame);
		frameMap.put("Beam Front For IS-119", frame);
		frame.setProvidedFor("IS 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(24.9);
		frame.setNextHangingPoint(new Point3d(-0.443, 0.0, -0.191));
		frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.66, 0.0, -0.13));
		frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

		max = new Point3d(0.068, 0.368,  0.044);
		min = new Point3d(-1.082, -0.368, -0.184);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		// add drawing objects
		// FRAME 
		pos = new Point3d(-1.082, 0.052, -0.047);
		param = new Point3d(1.15, -0.104, -0.076);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add S35 Bar on the top
		pos = new Point3d(-1.072, 0.029, -0.124);
		param = new Point3d(0.646, -0.058, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left CLIP (may be intersected)
		pos = new Point3d(-1.072, 0.368, -0.124);
		param = new Point3d(0.646, -0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add bottom left CLIP (can be not intersected)
		pos = new Point3d(-1.072, -0.368, -0.124);
		param = new Point3d(0.646, 0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left bracket
		pos = new Point3d(-1.072, 0.368, -0.124);
		param = new Point3d(0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add top right bracket
		pos = new Point3d(-0.426, 0.368, -0.124);
		param = new Point3d(-0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add Front Lifting Bracket
		pos = new Point3d(0.0, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Lifting Bracket
		pos = new Point3d(-1.013, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Front Beam Plate
		pos = new Point3d(-0.551, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Beam Plate
		pos = new Point3d(-0.947, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);

		// assign plate positions
		setPlatePositionsforIS10BeamFront(frame);

		// Beam Back
		// Option 1
		frame = new Frame("Beam Back Option 1 For IS-119");
		// This is the only beam frame built with addBPBeamS10Option1. Its rear lifting bracket and
		// back point sit at -0.926 rather than -1.013.
		addBPBeamS10Option1(frame);
		frameMap.put("Beam Back Option 1 For IS-119", frame);
		frame.setProvidedFor("IS 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(24.9);
		frame.setNextHangingPoint(new Point3d(0.174, 0.0, -0.191));
		frame.setBackPoint(new Point3d(-0.926, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.24, 0.0, -0.13));
		frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

		// Here max.x comes from the right bracket at 0.191, not from the frame cube, which ends at
		// -0.994 + 1.15 = 0.156.
		max = new Point3d(0.191, 0.368,  0.044);
		min = new Point3d(-0.994, -0.368, -0.184);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		// add drawing objects
		// FRAME 
		pos = new Point3d(-0.994, 0.052, -0.047);
		param = new Point3d(1.15, -0.104, -0.076);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add S35 Bar on the top
		pos = new Point3d(-0.455, 0.029, -0.124);
		param = new Point3d(0.646, -0.058, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left CLIP (may be intersected)
		pos = new Point3d(-0.455, 0.368, -0.124);
		param = new Point3d(0.646, -0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add bottom left CLIP (can be not intersected)
		pos = new Point3d(-0.455, -0.368, -0.124);
		param = new Point3d(0.646, 0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left bracket
		pos = new Point3d(-0.455, 0.368, -0.124);
		param = new Point3d(0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add top right bracket
		pos = new Point3d(0.191, 0.368, -0.124);
		param = new Point3d(-0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add Front Lifting Bracket
		pos = new Point3d(0.0, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Lifting Bracket
		pos = new Point3d(-0.926, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Front Beam Plate
		pos = new Point3d(0.066, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Beam Plate
		pos = new Point3d(-0.33, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);

		// assign plate positions
		setPlatePositionsforIS10BeamBackOption1(frame);

		frame = new Frame("Beam Back Option 2 For IS-119");
		addBPBeamS10(frame);
		frameMap.put("Beam Back Option 2 For IS-119", frame);
		frame.setProvidedFor("IS 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(24.9);
		frame.setNextHangingPoint(new Point3d(0.041, 0.0, -0.191));
		frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.36, 0.0, -0.13));
		frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
		
		max = new Point3d(0.068, 0.368,  0.044);
		min = new Point3d(-1.082, -0.368, -0.184);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		
		// add drawing objects
		// FRAME 
		pos = new Point3d(-1.082, 0.052, -0.047);
		param = new Point3d(1.15, -0.104, -0.076);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add S35 Bar on the top
		pos = new Point3d(-0.587, 0.029, -0.124);
		param = new Point3d(0.646, -0.058, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left CLIP (may be intersected)
		pos = new Point3d(-0.587, 0.368, -0.124);
		param = new Point3d(0.646, -0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add bottom left CLIP (can be not intersected)
		pos = new Point3d(-0.587, -0.368, -0.124);
		param = new Point3d(0.646, 0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left bracket
		pos = new Point3d(-0.587, 0.368, -0.124);
		param = new Point3d(0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add top right bracket
		pos = new Point3d(0.059, 0.368, -0.124);
		param = new Point3d(-0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add Front Lifting Bracket
		pos = new Point3d(0.0, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Lifting Bracket
		pos = new Point3d(-1.013, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Front Beam Plate
		pos = new Point3d(-0.066, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Beam Plate
		pos = new Point3d(-0.462, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// assign plate positions
		setPlatePositionsforIS10BeamBackOption2(frame);

		// Regular Frame for IS-119
		frame = new Frame("Regular Frame For IS-119");
		// The regular frame has no frame cube and no beam plates, so no plate positions are
		// assigned to it. Its z values sit 0.07 higher than in the beam frames.
		addBPRegularIS10(frame);
		frameMap.put("Regular Frame For IS-119", frame);
		frame.setProvidedFor("IS 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(15.4);
		frame.setNextHangingPoint(new Point3d(0.108, 0.0, -0.121));
		frame.setBackPoint(new Point3d(-0.397, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.20, 0.0, -0.084));
		frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

		max = new Point3d(0.124, 0.368,  0.044);
		min = new Point3d(-0.521, -0.368, -0.114);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		// add drawing objects
		// add S35 Bar on the top
		pos = new Point3d(-0.521, 0.029, -0.054);
		param = new Point3d(0.646, -0.058, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left CLIP (may be intersected)
		pos = new Point3d(-0.521, 0.368, -0.054);
		param = new Point3d(0.646, -0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add bottom left CLIP (can be not intersected)
		pos = new Point3d(-0.521, -0.368, -0.054);
		param = new Point3d(0.646, 0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left bracket
		pos = new Point3d(-0.521, 0.368, -0.054);
		param = new Point3d(0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add top right bracket
		pos = new Point3d(0.124, 0.368, -0.054);
		param = new Point3d(-0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add Front Lifting Bracket
		pos = new Point3d(0.0, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Lifting Bracket
		pos = new Point3d(-0.397, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		
		// create NO FRAME For IS-119
		Frame noFrame = new Frame("No Frame For IS-119");
		frameMap.put("No Frame For IS-119", noFrame);
		noFrame.setProvidedFor("IS 119");
		noFrame.setAngleToBeParallelIdx("1");
		noFrame.setWeight(0.0);
		noFrame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d backPoint = new Point3d();
		// The lookup key is the same "IS 119" string passed to setProvidedFor. A null spec would
		// throw NullPointerException on the next line.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("IS 119", Preset.NONE);
		backPoint.x = boxSpec.getRearBasePoint().x;
		backPoint.y = 0.0;
		// Only z is made relative to the front base point, while x is copied from the rear base
		// point as it is. With a rear z of 0.30 and a front z of 0.10, the back point z is 0.20.
		backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		noFrame.setBackPoint(backPoint);
		noFrame.setGravity(new Point3d(0.0, 0.0, 0.0));
		noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
		bounds =  new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));	
		noFrame.setBounds(bounds);
	}


}
