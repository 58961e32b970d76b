package shooter.model;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

/**
 * Catalogue of frame definitions, looked up by the same string passed to each Frame's constructor.
 * The setProvidedFor value uses "S 118" with a space, the key BoxSpecs is queried with below,
 * while the names use "S-118".
 */
public class Frames {

	// The frames it is providing.
	// Key is frame name. Value is frame.
	private Map<String, Frame> frameMap = new HashMap<String, Frame>();
	
	/**
	 * Create Frames for S-118.
	 */
	public void createFramesForS118() {
		// ===== Beam Center Frame =====
		Frame f = new Frame("Beam Center For S-118");
		addBPBeamS10(f);
		// The map holds the Frame object itself, so the setters below still reach the stored
		// entry. Calling the method again replaces every entry with new Frame objects under the
		// same keys.
		frameMap.put("Beam Center For S-118", f);
		f.setProvidedFor("S 118");
		// This index has to match a key put into getAnglesMap, here "1".
		f.setAngleToBeParallelIdx("1");
		f.setWeight(18.60);
		f.setNextHangingPoint(new Point3d(-0.2940, 0, -0.2020));
		// Back point x matches the right hanging point below (-1.013). Move both together.
		f.setBackPoint(new Point3d(-1.013, 0, 0));
		f.setGravity(new Point3d(-0.5000, 0, -0.12));
		f.getAnglesMap().put("1", new Angle(4.0, 0));

		// pMin.x is the long beam start and pMax.x its end: -1.082 + 1.150 = 0.068. pMin.z is the
		// short beam bottom: -0.128 - 0.051 = -0.179. The y range ±0.261 is the outer edge of the
		// wings.
		Point3d pMax = new Point3d(0.0680, 0.2610, 0.0440);
		Point3d pMin = new Point3d(-1.082, -0.261, -0.179);
		Bounds b = new Bounds(pMax, pMin);
		f.setBounds(b);

		// Add two S-10 beams.
		// The long beam.
		Point3d position = new Point3d(-1.082, 0.052, -0.047);
		// Position plus parameters gives the opposite corner, so negative values extend the block
		// toward -y and -z.
		Point3d parameters = new Point3d(1.150, -0.104, -0.076);
		DrawingObj dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);
		// The short beam.
		position = new Point3d(-0.691, 0.029, -0.128);
		// The wings and plates below are placed from this x. Moving the short beam means moving
		// them by the same amount.
		parameters = new Point3d(0.412, -0.058, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);

		// Side wings.
		// Left-up wing.
		position = new Point3d(-0.691, 0.261, -0.128);
		parameters = new Point3d(0.412, -0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-down wing.
		position = new Point3d(-0.691, -0.261, -0.128);
		parameters = new Point3d(0.412, 0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);

		// Right-up wing.
		position = new Point3d(-0.691, 0.261, -0.128);
		// The right wings span the full width: 0.261 - 0.522 = -0.261.
		parameters = new Point3d(0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Right-down wing.
		position = new Point3d(-0.279, 0.261, -0.128);
		// x is the short beam x plus its length: -0.691 + 0.412 = -0.279. The negative x extent
		// points the block back over the beam.
		parameters = new Point3d(-0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Left hanging point.
		position = new Point3d(0, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// Right hanging point.
		position = new Point3d(-1.013, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 1st plate.
		position = new Point3d(-0.375, 0, -0.084);
		// Plates sit 0.316 and 0.096 ahead of the short beam x: -0.691 + 0.316 = -0.375 and -0.691
		// + 0.096 = -0.595, so they are 0.220 apart in every beam frame.
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 2nd plate.
		position = new Point3d(-0.595, 0, -0.084);
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// Add plates.
		setPlatePositionsforS7BeamCenter(f);

		
		// ===== Beam Front Frame =====
		f = new Frame("Beam Front For S-118");
		addBPBeamS10(f);
		frameMap.put("Beam Front For S-118", f);
		f.setProvidedFor("S 118");
		f.setAngleToBeParallelIdx("1");
		f.setWeight(18.60);
		// Same geometry as the center frame except the short beam, wings and plates, which are
		// shifted by -0.352 along x. Next hanging point and gravity change accordingly.
		f.setNextHangingPoint(new Point3d(-0.6460, 0, -0.2020));
		f.setBackPoint(new Point3d(-1.013, 0, 0));
		f.setGravity(new Point3d(-0.6700, 0, -0.12));
		f.getAnglesMap().put("1", new Angle(4.0, 0));

		pMax = new Point3d(0.0680, 0.2610, 0.0440);
		pMin = new Point3d(-1.082, -0.261, -0.179);
		b = new Bounds(pMax, pMin);
		f.setBounds(b);

		// Add two S-10 beams.
		// The long beam.
		position = new Point3d(-1.082, 0.052, -0.047);
		parameters = new Point3d(1.150, -0.104, -0.076);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);
		// The short beam.
		position = new Point3d(-1.043, 0.029, -0.128);
		parameters = new Point3d(0.412, -0.058, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);

		// Side wings.
		// Left-up wing.
		position = new Point3d(-1.043, 0.261, -0.128);
		parameters = new Point3d(0.412, -0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-down wing.
		position = new Point3d(-1.043, -0.261, -0.128);
		parameters = new Point3d(0.412, 0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);

		// Right-up wing.
		position = new Point3d(-1.043, 0.261, -0.128);
		parameters = new Point3d(0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Right-down wing.
		position = new Point3d(-0.631, 0.261, -0.128);
		parameters = new Point3d(-0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
	
		// Left hanging point.
		position = new Point3d(0, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// Right hanging point.
		position = new Point3d(-1.013, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 1st plate.
		position = new Point3d(-0.727, 0, -0.084);
		// Shifted by the same -0.352 as the short beam: -0.375 - 0.352 = -0.727.
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 2nd plate.
		position = new Point3d(-0.947, 0, -0.084);
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
				
		// Add plates.
		setPlatePositionsforS7BeamFront(f);
		

		// ===== Option 1, Beam Back Frame =====
		f = new Frame("Beam Back Option 1 For S-118");
		// The only frame here built with the Option 1 helper. Its right hanging point and back
		// point are -0.9260 instead of -1.013.
		addBPBeamS10Option1(f);
		frameMap.put("Beam Back Option 1 For S-118", f);
		f.setProvidedFor("S 118");
		f.setAngleToBeParallelIdx("1");
		f.setWeight(18.60);
		f.setNextHangingPoint(new Point3d(0.1460, 0, -0.2020));
		f.setBackPoint(new Point3d(-0.9260, 0, 0));
		f.setGravity(new Point3d(-0.2400, 0, -0.12));
		f.getAnglesMap().put("1", new Angle(4.0, 0));

		// pMax.x comes from the right-down wing at 0.161, not from the long beam end (-0.994 +
		// 1.150 = 0.156).
		pMax = new Point3d(0.1610, 0.2610, 0.0440);
		pMin = new Point3d(-0.9940, -0.261, -0.179);
		b = new Bounds(pMax, pMin);
		f.setBounds(b);

		// Add two S-10 beams.
		// The long beam.
		position = new Point3d(-0.9940, 0.052, -0.047);
		parameters = new Point3d(1.150, -0.104, -0.076);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);
		// The short beam.
		position = new Point3d(-0.251, 0.029, -0.128);
		parameters = new Point3d(0.412, -0.058, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);

		// Side wings.
		// Left-up wing.
		position = new Point3d(-0.251, 0.261, -0.128);
		parameters = new Point3d(0.412, -0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-down wing.
		position = new Point3d(-0.251, -0.261, -0.128);
		parameters = new Point3d(0.412, 0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);

		// Right-up wing.
		position = new Point3d(-0.251, 0.261, -0.128);
		parameters = new Point3d(0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Right-down wing.
		position = new Point3d(0.161, 0.261, -0.128);
		parameters = new Point3d(-0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Left hanging point.
		position = new Point3d(0, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// Right hanging point.
		position = new Point3d(-0.9260, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 1st plate.
		position = new Point3d(0.065, 0, -0.084);
		// The short beam x plus 0.316: -0.251 + 0.316 = 0.065.
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 2nd plate.
		position = new Point3d(-0.155, 0, -0.084);
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// Add plates.
		setPlatePositionsforS7BeamBackOption1(f);
		

		// ===== Option 2, Beam Back Frame =====
		f = new Frame("Beam Back Option 2 For S-118");
		addBPBeamS10(f);
		frameMap.put("Beam Back Option 2 For S-118", f);
		f.setProvidedFor("S 118");
		f.setAngleToBeParallelIdx("1");
		f.setWeight(18.60);
		// z here is -0.199, not the -0.2020 used by the other beam frames.
		f.setNextHangingPoint(new Point3d(0.014, 0, -0.199));
		f.setBackPoint(new Point3d(-1.013, 0, 0));
		f.setGravity(new Point3d(-0.3500, 0, -0.12));
		f.getAnglesMap().put("1", new Angle(4.0, 0));

		pMax = new Point3d(0.0680, 0.2610, 0.0440);
		pMin = new Point3d(-1.082, -0.261, -0.179);
		b = new Bounds(pMax, pMin);
		f.setBounds(b);

		// Add two S-10 beams.
		// The long beam.
		position = new Point3d(-1.082, 0.052, -0.047);
		parameters = new Point3d(1.150, -0.104, -0.076);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);
		// The short beam.
		position = new Point3d(-0.383, 0.029, -0.128);
		parameters = new Point3d(0.412, -0.058, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);

		// Side wings.
		// Left-up wing.
		position = new Point3d(-0.383, 0.261, -0.128);
		parameters = new Point3d(0.412, -0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-down wing.
		position = new Point3d(-0.383, -0.261, -0.128);
		parameters = new Point3d(0.412, 0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);

		// Right-up wing.
		position = new Point3d(-0.383, 0.261, -0.128);
		parameters = new Point3d(0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Right-down wing.
		position = new Point3d(0.029, 0.261, -0.128);
		parameters = new Point3d(-0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Left hanging point.
		position = new Point3d(0, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// Right hanging point.
		position = new Point3d(-1.013, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// 1st plate.
		position = new Point3d(-0.067, 0, -0.084);
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 2nd plate.
		position = new Point3d(-0.287, 0, -0.084);
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
				
		// Add plates.
		setPlatePositionsforS7BeamBackOption2(f);
		

		// ===== Regular Frame S-7 =====
		f = new Frame("Regular Frame For S-118");
		// A single short beam, with no long beam. Everything sits 0.069 higher in z than the beam
		// frames (-0.059 against -0.128), and weight is about half.
		addBPRegularS7(f);
		frameMap.put("Regular Frame For S-118", f);
		f.setProvidedFor("S 118");
		f.setAngleToBeParallelIdx("1");
		f.setWeight(9.10);
		f.setNextHangingPoint(new Point3d(0.0810, 0, -0.1320));
		f.setBackPoint(new Point3d(-0.2200, 0, 0));
		f.setGravity(new Point3d(-0.1100, 0, -0.08));
		f.getAnglesMap().put("1", new Angle(4.0, 0));

		// pMax.x = -0.3160 + 0.412 = 0.096. pMin.z = -0.059 - 0.051 = -0.110.
		pMax = new Point3d(0.0960, 0.2610, 0.0440);
		pMin = new Point3d(-0.3160, -0.261, -0.11);
		b = new Bounds(pMax, pMin);
		f.setBounds(b);

		// The short beam.
		position = new Point3d(-0.3160, 0.029, -0.059);
		parameters = new Point3d(0.412, -0.058, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Side wings.
		// Left-upper wing.
		position = new Point3d(-0.3160, 0.261, -0.059);
		parameters = new Point3d(0.412, -0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-lower wing.
		position = new Point3d(-0.3160, -0.261, -0.059);
		parameters = new Point3d(0.412, 0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);

		// Right-upper wing.
		position = new Point3d(-0.3160, 0.261, -0.059);
		parameters = new Point3d(0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);

		// Right-lower wing.
		position = new Point3d(0.096, 0.261, -0.059);
		parameters = new Point3d(-0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-hanging point.
		position = new Point3d(0, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// Right-hanging point.
		position = new Point3d(-0.2200, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// ===================== No Frame =====================
		f = new Frame("No Frame For S-118");
		// No helper call and no drawing objects. Weight, gravity, angle and bounds are all zero.
		frameMap.put("No Frame For S-118", f);
		f.setProvidedFor("S 118");
		f.setAngleToBeParallelIdx("1");
		f.setWeight(0.00);
		f.setNextHangingPoint(new Point3d(0, 0, 0));
		Point3d backPoint = new Point3d();
		// Back point from the box's rear base point, with z relative to its front base point.
		BoxSpec bs = BoxSpecs.getBoxSpecs().getBoxSpec("S 118", Preset.NONE);
		backPoint.x = bs.getRearBasePoint().x;
		backPoint.y = 0;
		backPoint.z = bs.getRearBasePoint().z - bs.getFrontBasePoint().z;
		f.setBackPoint(backPoint);
		f.setGravity(new Point3d(0, 0, 0));
		f.getAnglesMap().put("1", new Angle(0, 0));

		// Degenerate bounds, a single point at the origin.
		b = new Bounds(new Point3d(0, 0, 0), new Point3d(0, 0, 0));
		f.setBounds(b);

	}

}
