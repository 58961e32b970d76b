package shooter.view;
import java.util.List;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.DrawingObj;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Static helpers that grow one shared bounding box in viewMax and viewMin.
 */
public class Util {
	
	/**
	 * Shared results, widened by every computeExtrema(Point3d) call. A caller must finish one
	 * compute pass before reading them.
	 */
	public static Point3d viewMax = new Point3d();
	public static Point3d viewMin = new Point3d();
						
	/**
	 * Fills the bounds for one sub. The frame is measured first, then stacking frames, then every
	 * box corner. In mechanical mode the box corners are tilted only for a stack, while other
	 * views also apply refAxisMatrix and the H and S angles.
	 */
	public static void computeSubExtrema(Sub sub, boolean mechanical) {
		// This must run first; otherwise bounds left from an earlier cabinet would remain.
		initExtrema();
		
		Point3d refA = sub.getReference1();
		ReferenceLocation loc = sub.getReferenceLocation();
		Frame frame = sub.getFrame();
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		double vAngle = loc.getVAngle();
												
		if (mechanical) {
			for (DrawingObj drawingObj : drawingObjs) {
				// Each drawing object gets a fresh copy, so changes made to it cannot reach the
				// sub's reference1 or the next iteration.
				Point3d ref = new Point3d();
				ref.x = refA.x;
				ref.y = refA.y;
				ref.z = refA.z;
				computeSubFrameExtrema(drawingObj, vAngle, ref, sub);
			}	
		} else {
			computeSub3DFrameExtrema(sub);		
		}
		
		// Stacking frames are checked case-insensitively here. The tilt below requires exactly
		// "Stack".
		if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
			computeExtremaForStackingFrames(sub);
		}
		
		// apply H, S Angle to box for computing extrema.
		ReferenceLocation referenceLocation = sub.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
	
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true); // world coordinate
		Matrix4d rxMatrix = new Matrix4d(); // view coordinate system
		rxMatrix.setIdentity();
		if (sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {
			Transform3D trV = new Transform3D();
			trV.setIdentity();
			Point3d ref1 = new Point3d();
			ref1.x = sub.getReference1().x;
			ref1.y = sub.getReference1().y;
			ref1.z = sub.getReference1().z;
			Point3d ref2 = convertToDrawingUnit(ref1);
			trV.setTranslation(new Vector3d(ref2.getX(), ref2.getY(), ref2.getZ()));
			// rotation X
			Transform3D rotR = new Transform3D();
			rotR.rotX(Math.toRadians(sAngle));
			trV.mul(rotR);

			Transform3D trV_inv = new Transform3D();
			trV_inv.setTranslation(new Vector3d((-ref2.getX()), (-ref2.getY()), (-ref2.getZ())));
			
			trV.mul(trV_inv);
			
			Matrix4d mr = new Matrix4d();
			trV.get(mr);
			
			// rxMatrix is the identity unless the sub is a tilted "Stack". It then holds the
			// sAngle turn about reference1 in drawing units, with no refAxisMatrix.
			rxMatrix.mul(mr, rxMatrix);
		}
		
		
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		// Rotation about reference1 is built only when there is an H angle or a stack tilt.
		// Otherwise transformMatrix stays equal to refAxisMatrix.
		if (hAngle != 0.0 || (sAngle != 0.0 && sub.getInstallationType().equals("Stack"))) {			
			Transform3D tr = new Transform3D();
			Point3d ref1 = new Point3d();
			ref1.x = sub.getReference1().x;
			ref1.y = sub.getReference1().y;
			ref1.z = sub.getReference1().z;
			// The pivot is mapped through refAxisMatrix because the rotation acts after that
			// matrix, so it must turn about reference1 in world coordinates.
			multiply(ref1, refAxisMatrix);
			tr.setTranslation(new Vector3d(ref1.getX(),	ref1.getY(), ref1.getZ()));
			if (sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {
				Transform3D trS = new Transform3D();
				trS.rotX(Math.toRadians(sAngle));
				tr.mul(trS);
			}
			if (hAngle != 0.0) {
				Transform3D trZ = new Transform3D();
				trZ.rotZ(Math.toRadians(hAngle));						
				tr.mul(trZ);
			}		
			
			Transform3D tr_inv = new Transform3D();
			tr_inv.setTranslation(new Vector3d((-ref1.getX()), (-ref1.getY()), (-ref1.getZ())));
			
			// This builds T(ref) * Rx(sAngle) * Rz(hAngle) * T(-ref). A point is turned by hAngle
			// about Z first, then by sAngle about X, with reference1 staying fixed.
			tr.mul(tr_inv);
			
			Matrix4d m = new Matrix4d();
			tr.get(m);
			
			// mul(m, transformMatrix) left-multiplies, so points get refAxisMatrix first and the
			// pivot rotation second. Swapping the operands would rotate points before they are
			// placed in world coordinates.
			transformMatrix.mul(m, transformMatrix);
		}
	
		List<Box> boxes = sub.getBoxes();
		for (int i = 0; i < boxes.size(); i++) {
			Box box = boxes.get(i);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			// Compute Front Top A
			Point3d frontTopA = computeFrontTopPointA(boxSpec, box);
			Point3d rearTopA = computeRearTopPointA(boxSpec, box);
			// Compute Front Base A
			Point3d frontBaseA = computeFrontBasePointA(boxSpec, box);
			Point3d rearBaseA = computeRearBasePointA(boxSpec, box);
			// Compute Front Top B
			Point3d frontTopB = computeFrontTopPointB(boxSpec, box);
			Point3d rearTopB = computeRearTopPointB(boxSpec, box);
			// Compute Front Base B
			Point3d frontBaseB = computeFrontBasePointB(boxSpec, box);
			Point3d rearBaseB = computeRearBasePointB(boxSpec, box);
			
			// Mechanical views keep box corners in local coordinates and apply only the stack
			// tilt. Other views apply the full world transform.
			if (mechanical) {
				if (sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {					
					multiply(frontTopA, rxMatrix);
					multiply(frontTopB, rxMatrix);
					multiply(rearTopA, rxMatrix);
					multiply(rearTopB, rxMatrix);
					multiply(frontBaseA, rxMatrix);
					multiply(frontBaseB, rxMatrix);
					multiply(rearBaseA, rxMatrix);
					multiply(rearBaseB, rxMatrix);		
				}			
			} else {
				multiply(frontTopA, transformMatrix);
				multiply(frontTopB, transformMatrix);
				multiply(rearTopA, transformMatrix);
				multiply(rearTopB, transformMatrix);
				multiply(frontBaseA, transformMatrix);
				multiply(frontBaseB, transformMatrix);
				multiply(rearBaseA, transformMatrix);
				multiply(rearBaseB, transformMatrix);	
			}			
			computeExtrema(frontTopA);
			computeExtrema(frontTopB);
			computeExtrema(rearTopA);
			computeExtrema(rearTopB);
			computeExtrema(frontBaseA);
			computeExtrema(frontBaseB);
			computeExtrema(rearBaseA);
			computeExtrema(rearBaseB);
			
			// Some types with FBF, FB or EF presets extend beyond their box. Extra shifted corners
			// are added so the bounds cover that space.
			if ((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119")
					|| box.getType().equals("IS 119") || box.getType().equals("S 118") || box.getType().equals("IS 118") ) && box.getPreset().equalsIgnoreCase(Preset.FBF)) {
				Vector3d vY = new Vector3d();
				vY.x = frontBaseA.x - frontTopA.x;
				vY.y = frontBaseA.y - frontTopA.y;
				vY.z = frontBaseA.z - frontTopA.z;
				// If front top and front base coincide, normalize yields NaN components. Every
				// comparison in computeExtrema is then false, so these shifted corners leave the
				// bounds unchanged.
				vY.normalize();
				Point3d f_fbf = new Point3d();	
				Point3d r_fbf = new Point3d();
				Point3d f_fbf2 = new Point3d(); 
				Point3d r_fbf2 = new Point3d();
				Point3d f_fbf_b = new Point3d();	
				Point3d r_fbf_b = new Point3d();
				Point3d f_fbf2_b = new Point3d(); 
				Point3d r_fbf2_b = new Point3d();				
				// FBF adds two extra corner sets, one and two spacings below the box. The type
				// checks below set the spacing per type, with 0.596 m used for the rest.
				double fbfLength = 0.596;
				double fbfLength2 = 1.192;		
				if (box.getType().equals("S 119")) {
					fbfLength = 0.547;
					fbfLength2 = 1.094;
				} else if (box.getType().equals("IS 119")) {
					fbfLength = 0.544;
					fbfLength2 = 1.088;
				} else if (box.getType().equals("S 118")) {
					fbfLength = 0.507;
					fbfLength2 = 1.014;
				} else if (box.getType().equals("IS 118")) {
					fbfLength = 0.507;
					fbfLength2 = 1.014;
				} else if (box.getType().equals("E 119")) {
					fbfLength = 0.569;
					fbfLength2 = 1.138;
				}
				// Offsets are in meters and switch to feet when the unit is ENGLISH, matching the
				// coordinate unit. For example, 0.596 m is roughly 1.96 ft at two decimals.
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					fbfLength = Util.convertMetersToFeet(fbfLength, Precision.TWO_PRECISION);
					fbfLength2 = Util.convertMetersToFeet(fbfLength2, Precision.TWO_PRECISION);					
				}
				
				// Each of the eight corners is moved fbfLength along vY, past the base. Example:
				// top y = 2, base y = 1 gives vY = (0, -1, 0), so base A moves to y = 0.404 with
				// 0.596.
				f_fbf.x = frontTopA.x + vY.x * fbfLength;
				f_fbf.y= frontTopA.y + vY.y * fbfLength;
				f_fbf.z= frontTopA.z + vY.z * fbfLength;
				r_fbf.x = rearTopA.x + vY.x * fbfLength;
				r_fbf.y= rearTopA.y + vY.y * fbfLength;
				r_fbf.z= rearTopA.z + vY.z * fbfLength;
				f_fbf_b.x = frontBaseA.x + vY.x * fbfLength;
				f_fbf_b.y= frontBaseA.y + vY.y * fbfLength;
				f_fbf_b.z= frontBaseA.z + vY.z * fbfLength;
				r_fbf_b.x = rearBaseA.x + vY.x * fbfLength;
				r_fbf_b.y= rearBaseA.y + vY.y * fbfLength;
				r_fbf_b.z= rearBaseA.z + vY.z * fbfLength;
				
				f_fbf2.x = frontTopB.x + vY.x * fbfLength;
				f_fbf2.y= frontTopB.y + vY.y * fbfLength;
				f_fbf2.z= frontTopB.z + vY.z * fbfLength;
				r_fbf2.x = rearTopB.x + vY.x * fbfLength;
				r_fbf2.y= rearTopB.y + vY.y * fbfLength;
				r_fbf2.z= rearTopB.z + vY.z * fbfLength;
				f_fbf2_b.x = frontBaseB.x + vY.x * fbfLength;
				f_fbf2_b.y= frontBaseB.y + vY.y * fbfLength;
				f_fbf2_b.z= frontBaseB.z + vY.z * fbfLength;
				r_fbf2_b.x = rearBaseB.x + vY.x * fbfLength;
				r_fbf2_b.y= rearBaseB.y + vY.y * fbfLength;
				r_fbf2_b.z= rearBaseB.z + vY.z * fbfLength;
												
				computeExtrema(f_fbf);
				computeExtrema(f_fbf2);
				computeExtrema(r_fbf);
				computeExtrema(r_fbf2);
				computeExtrema(f_fbf_b);
				computeExtrema(f_fbf2_b);
				computeExtrema(r_fbf_b);
				computeExtrema(r_fbf2_b);
				
				// The same eight points are reused at twice the offset. computeExtrema has already
				// read the first values, so overwriting them loses nothing.
				f_fbf.x = frontTopA.x + vY.x * fbfLength2;
				f_fbf.y= frontTopA.y + vY.y * fbfLength2;
				f_fbf.z= frontTopA.z + vY.z * fbfLength2;
				r_fbf.x = rearTopA.x + vY.x * fbfLength2;
				r_fbf.y= rearTopA.y + vY.y * fbfLength2;
				r_fbf.z= rearTopA.z + vY.z * fbfLength2;
				f_fbf_b.x = frontBaseA.x + vY.x * fbfLength2;
				f_fbf_b.y= frontBaseA.y + vY.y * fbfLength2;
				f_fbf_b.z= frontBaseA.z + vY.z * fbfLength2;
				r_fbf_b.x = rearBaseA.x + vY.x * fbfLength2;
				r_fbf_b.y= rearBaseA.y + vY.y * fbfLength2;
				r_fbf_b.z= rearBaseA.z + vY.z * fbfLength2;
				
				f_fbf2.x = frontTopB.x + vY.x * fbfLength2;
				f_fbf2.y= frontTopB.y + vY.y * fbfLength2;
				f_fbf2.z= frontTopB.z + vY.z * fbfLength2;
				r_fbf2.x = rearTopB.x + vY.x * fbfLength2;
				r_fbf2.y= rearTopB.y + vY.y * fbfLength2;
				r_fbf2.z= rearTopB.z + vY.z * fbfLength2;
				f_fbf2_b.x = frontBaseB.x + vY.x * fbfLength2;
				f_fbf2_b.y= frontBaseB.y + vY.y * fbfLength2;
				f_fbf2_b.z= frontBaseB.z + vY.z * fbfLength2;
				r_fbf2_b.x = rearBaseB.x + vY.x * fbfLength2;
				r_fbf2_b.y= rearBaseB.y + vY.y * fbfLength2;
				r_fbf2_b.z= rearBaseB.z + vY.z * fbfLength2;
				
				computeExtrema(f_fbf);
				computeExtrema(f_fbf2);
				computeExtrema(r_fbf);
				computeExtrema(r_fbf2);
				computeExtrema(f_fbf_b);
				computeExtrema(f_fbf2_b);
				computeExtrema(r_fbf_b);
				computeExtrema(r_fbf2_b);
			} else if ((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119")
					|| box.getType().equals("IS 119") || box.getType().equals("S 118") || box.getType().equals("IS 118") ) && box.getPreset().equalsIgnoreCase(Preset.FB)) {
				Vector3d vY = new Vector3d();
				vY.x = frontBaseA.x - frontTopA.x;
				vY.y = frontBaseA.y - frontTopA.y;
				vY.z = frontBaseA.z - frontTopA.z;
				vY.normalize();
				Point3d f_fbf = new Point3d();	
				Point3d r_fbf = new Point3d();
				Point3d f_fbf2 = new Point3d(); 
				Point3d r_fbf2 = new Point3d();
				Point3d f_fbf_b = new Point3d();	
				Point3d r_fbf_b = new Point3d();
				Point3d f_fbf2_b = new Point3d(); 
				Point3d r_fbf2_b = new Point3d();				
				// FB adds a single extra corner set one spacing below the box.
				double fbLength = 0.596;
				if (box.getType().equals("S 119")) {
					fbLength = 0.547;
				} else if (box.getType().equals("IS 119")) {
					fbLength = 0.544;
				} else if (box.getType().equals("S 118")) {
					fbLength = 0.507;
				} else if (box.getType().equals("IS 118")) {
					fbLength = 0.507;
				} else if (box.getType().equals("E 119")) {
					fbLength = 0.569;
				}
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					fbLength = Util.convertMetersToFeet(fbLength, Precision.TWO_PRECISION);
				}
				
				f_fbf.x = frontTopA.x + vY.x * fbLength;
				f_fbf.y= frontTopA.y + vY.y * fbLength;
				f_fbf.z= frontTopA.z + vY.z * fbLength;
				r_fbf.x = rearTopA.x + vY.x * fbLength;
				r_fbf.y= rearTopA.y + vY.y * fbLength;
				r_fbf.z= rearTopA.z + vY.z * fbLength;
				f_fbf_b.x = frontBaseA.x + vY.x * fbLength;
				f_fbf_b.y= frontBaseA.y + vY.y * fbLength;
				f_fbf_b.z= frontBaseA.z + vY.z * fbLength;
				r_fbf_b.x = rearBaseA.x + vY.x * fbLength;
				r_fbf_b.y= rearBaseA.y + vY.y * fbLength;
				r_fbf_b.z= rearBaseA.z + vY.z * fbLength;
				
				f_fbf2.x = frontTopB.x + vY.x * fbLength;
				f_fbf2.y= frontTopB.y + vY.y * fbLength;
				f_fbf2.z= frontTopB.z + vY.z * fbLength;
				r_fbf2.x = rearTopB.x + vY.x * fbLength;
				r_fbf2.y= rearTopB.y + vY.y * fbLength;
				r_fbf2.z= rearTopB.z + vY.z * fbLength;
				f_fbf2_b.x = frontBaseB.x + vY.x * fbLength;
				f_fbf2_b.y= frontBaseB.y + vY.y * fbLength;
				f_fbf2_b.z= frontBaseB.z + vY.z * fbLength;
				r_fbf2_b.x = rearBaseB.x + vY.x * fbLength;
				r_fbf2_b.y= rearBaseB.y + vY.y * fbLength;
				r_fbf2_b.z= rearBaseB.z + vY.z * fbLength;
												
				computeExtrema(f_fbf);
				computeExtrema(f_fbf2);
				computeExtrema(r_fbf);
				computeExtrema(r_fbf2);
				computeExtrema(f_fbf_b);
				computeExtrema(f_fbf2_b);
				computeExtrema(r_fbf_b);
				computeExtrema(r_fbf2_b);
			} else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119") || box.getType().equals("S 119")
					|| box.getType().equals("IS 119") ) && box.getPreset().equalsIgnoreCase(Preset.EF)) {
				// For EF the offset runs from front toward rear. S 118 and IS 118 have no EF
				// extent here.
				Vector3d vY = new Vector3d();
				vY.x = rearTopA.x - frontTopA.x;
				vY.y = rearTopA.y - frontTopA.y;
				vY.z = rearTopA.z - frontTopA.z;
				vY.normalize();
				Point3d front_ef = new Point3d();	
				Point3d rear_ef = new Point3d();
				Point3d front_ef_b = new Point3d();	
				Point3d rear_ef_b = new Point3d();
				Point3d front_ef2 = new Point3d(); 
				Point3d rear_ef2 = new Point3d();
				Point3d front_ef2_b = new Point3d(); 
				Point3d rear_ef2_b = new Point3d();
				// One length of 1.676 m is shared by all EF types.
				double equalFlyLength = 1.676;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					equalFlyLength = Util.convertMetersToFeet(equalFlyLength, Precision.TWO_PRECISION);					
				}
				
				front_ef.x = frontTopA.x + vY.x * equalFlyLength;
				front_ef.y= frontTopA.y + vY.y * equalFlyLength;
				front_ef.z= frontTopA.z + vY.z * equalFlyLength;
				rear_ef.x = rearTopA.x + vY.x * equalFlyLength;
				rear_ef.y= rearTopA.y + vY.y * equalFlyLength;
				rear_ef.z= rearTopA.z + vY.z * equalFlyLength;
				front_ef_b.x = frontBaseA.x + vY.x * equalFlyLength;
				front_ef_b.y= frontBaseA.y + vY.y * equalFlyLength;
				front_ef_b.z= frontBaseA.z + vY.z * equalFlyLength;
				rear_ef_b.x = rearBaseA.x + vY.x * equalFlyLength;
				rear_ef_b.y= rearBaseA.y + vY.y * equalFlyLength;
				rear_ef_b.z= rearBaseA.z + vY.z * equalFlyLength;
				
				front_ef2.x = frontTopB.x + vY.x * equalFlyLength;
				front_ef2.y= frontTopB.y + vY.y * equalFlyLength;
				front_ef2.z= frontTopB.z + vY.z * equalFlyLength;
				rear_ef2.x = rearTopB.x + vY.x * equalFlyLength;
				rear_ef2.y= rearTopB.y + vY.y * equalFlyLength;
				rear_ef2.z= rearTopB.z + vY.z * equalFlyLength;
				front_ef2_b.x = frontBaseB.x + vY.x * equalFlyLength;
				front_ef2_b.y= frontBaseB.y + vY.y * equalFlyLength;
				front_ef2_b.z= frontBaseB.z + vY.z * equalFlyLength;
				rear_ef2_b.x = rearBaseB.x + vY.x * equalFlyLength;
				rear_ef2_b.y= rearBaseB.y + vY.y * equalFlyLength;
				rear_ef2_b.z= rearBaseB.z + vY.z * equalFlyLength;
				
				computeExtrema(front_ef);
				computeExtrema(front_ef2);
				computeExtrema(rear_ef);
				computeExtrema(rear_ef2);
				computeExtrema(front_ef_b);
				computeExtrema(front_ef2_b);
				computeExtrema(rear_ef_b);
				computeExtrema(rear_ef2_b);
			}
		}
	}
	
	/**
	 * Sends the cabinet to its extrema routine by concrete type. Null or any other type leaves the
	 * bounds untouched.
	 */
	public static void computeExtrema(Cabinet speaker, boolean mechanical) {
		if (speaker instanceof Point) {			
			Point p = (Point) speaker;
			computePointExtrema(p, mechanical);
		} else if (speaker instanceof YArray) {
			YArray yArray = (YArray) speaker;
			computeYArrayExtrema(yArray, mechanical);
		} else if (speaker instanceof Sub) {
			Sub sub = (Sub) speaker;
			computeSubExtrema(sub, mechanical);
		} else if (speaker instanceof SubArray) {
			SubArray subArray = (SubArray) speaker;
			computeSubArrayExtrema(subArray, mechanical);
		}
	}
	
	/**
	 * Widens each axis on its own, so the result is an axis-aligned box, not the tight hull of the
	 * points.
	 */
	public static void computeExtrema(Point3d p) {
		if (p.x > viewMax.x) {
			viewMax.x = p.x;
		}
		if (p.y > viewMax.y) {
			viewMax.y = p.y;
		}
		if (p.z > viewMax.z) {
			viewMax.z = p.z;
		}
		if (p.x < viewMin.x) {
			viewMin.x = p.x;
		}
		if (p.y < viewMin.y) {
			viewMin.y = p.y;
		}
		if (p.z < viewMin.z) {
			viewMin.z = p.z;
		}		
	}
	
}
