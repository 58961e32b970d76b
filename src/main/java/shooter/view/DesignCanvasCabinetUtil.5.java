package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.Precision;
import shooter.model.Sub;
import shooter.model.SubArray;

/**
 * Builds Java 3D geometry for one cabinet box and for a copy of it moved along the box's
 * front-to-rear axis, and derives the box's aim ray.
 */
public class DesignCanvasCabinetUtil
{
	/**
	 * Adds twelve quads under a new TransformGroup attached to rootTG: six faces for the box and
	 * six for its shifted copy. It also records extreme points on sub. lowestZPoint and
	 * highestZPoint are passed by value, so their updates stay inside this call. Callers see the
	 * outcome only through the sub setters and box.setRayVec. The ray and cross sections reach sub
	 * only when i is 0 and sub is activated.
	 */
	public static void drawSubArray_EF(SubArray subArray,
			Sub sub, BoxSpec boxSpec, Box box, double lowestZPoint,
			double highestZPoint, Appearance app,
			TransformGroup rootTG, Matrix4d transformMatrix, int i,
			Matrix4d xTransformMatrix)
	{
		TransformGroup tG = new TransformGroup();
		// Capabilities must be set before the group is attached to rootTG. Once the graph is live
		// or compiled, Java 3D refuses reads and changes of transforms and children that were not
		// enabled here.
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util
				.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util
				.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util
				.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util
				.computeRearBasePointB(boxSpec, box));
		// The "start" values are the rear corners and the "end" values are the front corners, and
		// the face blocks below rely on this pairing.
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;
		double start_top_B_x = rearTopPointB.x;
		double start_top_B_y = rearTopPointB.y;
		double start_top_B_z = rearTopPointB.z;
		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;
		double start_base_B_x = rearBasePointB.x;
		double start_base_B_y = rearBasePointB.y;
		double start_base_B_z = rearBasePointB.z;
		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;
		double end_top_B_x = frontTopPointB.x;
		double end_top_B_y = frontTopPointB.y;
		double end_top_B_z = frontTopPointB.z;
		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;
		double end_base_B_x = frontBasePointB.x;
		double end_base_B_y = frontBasePointB.y;
		double end_base_B_z = frontBasePointB.z;
		double start_top_A_x_ef = 0;
		double start_top_A_y_ef = 0;
		double start_top_A_z_ef = 0;
		double start_top_B_x_ef = 0;
		double start_top_B_y_ef = 0;
		double start_top_B_z_ef = 0;
		double start_base_A_x_ef = 0;
		double start_base_A_y_ef = 0;
		double start_base_A_z_ef = 0;
		double start_base_B_x_ef = 0;
		double start_base_B_y_ef = 0;
		double start_base_B_z_ef = 0;
		double end_top_A_x_ef = 0;
		double end_top_A_y_ef = 0;
		double end_top_A_z_ef = 0;
		double end_top_B_x_ef = 0;
		double end_top_B_y_ef = 0;
		double end_top_B_z_ef = 0;
		double end_base_A_x_ef = 0;
		double end_base_A_y_ef = 0;
		double end_base_A_z_ef = 0;
		double end_base_B_x_ef = 0;
		double end_base_B_y_ef = 0;
		double end_base_B_z_ef = 0;
		/*
		 * The second box is the first one shifted by 1.676 towards its rear
		 */
		Vector3d dir = new Vector3d();
		// The shift axis comes from top corner A only and is added unchanged to all eight corners,
		// so the copy is a pure translation of the box. Front and rear top A must differ, because
		// normalizing a zero vector yields NaN coordinates.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		dir.normalize();
		// After normalizing, every corner moves exactly 1.676 drawing units. For example, rear top
		// A at (0,0,0) and front top A at (0,-2,0) give dir (0,1,0), so the shifted rear top A is
		// (0,1.676,0).
		start_top_A_x_ef = (rearTopPointA.x + 1.676 * dir.x);
		start_top_A_y_ef = (rearTopPointA.y + 1.676 * dir.y);
		start_top_A_z_ef = (rearTopPointA.z + 1.676 * dir.z);
		start_top_B_x_ef = (rearTopPointB.x + 1.676 * dir.x);
		start_top_B_y_ef = (rearTopPointB.y + 1.676 * dir.y);
		start_top_B_z_ef = (rearTopPointB.z + 1.676 * dir.z);
		start_base_A_x_ef = (rearBasePointA.x + 1.676 * dir.x);
		start_base_A_y_ef = (rearBasePointA.y + 1.676 * dir.y);
		start_base_A_z_ef = (rearBasePointA.z + 1.676 * dir.z);
		start_base_B_x_ef = (rearBasePointB.x + 1.676 * dir.x);
		start_base_B_y_ef = (rearBasePointB.y + 1.676 * dir.y);
		start_base_B_z_ef = (rearBasePointB.z + 1.676 * dir.z);
		end_top_A_x_ef = (frontTopPointA.x + 1.676 * dir.x);
		end_top_A_y_ef = (frontTopPointA.y + 1.676 * dir.y);
		end_top_A_z_ef = (frontTopPointA.z + 1.676 * dir.z);
		end_top_B_x_ef = (frontTopPointB.x + 1.676 * dir.x);
		end_top_B_y_ef = (frontTopPointB.y + 1.676 * dir.y);
		end_top_B_z_ef = (frontTopPointB.z + 1.676 * dir.z);
		end_base_A_x_ef = (frontBasePointA.x + 1.676 * dir.x);
		end_base_A_y_ef = (frontBasePointA.y + 1.676 * dir.y);
		end_base_A_z_ef = (frontBasePointA.z + 1.676 * dir.z);
		end_base_B_x_ef = (frontBasePointB.x + 1.676 * dir.x);
		end_base_B_y_ef = (frontBasePointB.y + 1.676 * dir.y);
		end_base_B_z_ef = (frontBasePointB.z + 1.676 * dir.z);
		Point3d bottomArrayPoint = new Point3d();
		// sAngle is unboxed on the next test, so it must be non-null, and so must the installation
		// type.
		Double sAngle = sub.getReferenceLocation().getSAngle();
		
		// This test matches "Stack" case-sensitively, while the else branch compares it ignoring
		// case. A nonzero angle with a differently cased value therefore takes the else branch.
		if(sAngle.doubleValue() != 0.0 && sub.getInstallationType().equals("Stack")) {
			// The corners are copied before Util.multiply so that the start and end values stay
			// untransformed for the faces drawn later.
			Point3d bBackPointA = new Point3d();
			bBackPointA.x = start_base_A_x;
			bBackPointA.y = start_base_A_y;
			bBackPointA.z = start_base_A_z;
			
			Point3d bBackPointB = new Point3d();
			bBackPointB.x = start_base_B_x;
			bBackPointB.y = start_base_B_y;
			bBackPointB.z = start_base_B_z;
			
			Point3d bFrontPointA = new Point3d();
			bFrontPointA.x = end_base_A_x;
			bFrontPointA.y = end_base_A_y;
			bFrontPointA.z = end_base_A_z;
			
			Point3d bFrontPointB = new Point3d();
			bFrontPointB.x = end_base_B_x;
			bFrontPointB.y = end_base_B_y;
			bFrontPointB.z = end_base_B_z;
			
			// In this branch extremes are compared after applying xTransformMatrix and over both
			// sides A and B. The else branch compares raw coordinates and looks at side A only.
			Util.multiply(bBackPointA, xTransformMatrix);
			Util.multiply(bBackPointB, xTransformMatrix);
			Util.multiply(bFrontPointA, xTransformMatrix);
			Util.multiply(bFrontPointB, xTransformMatrix);
			
			// The comparisons are strict, so a corner that only ties the current extreme does not
			// replace it, and earlier corners win ties. Each candidate is written into the same
			// point with all three coordinates before conversion, so a feet conversion never
			// compounds on an earlier one. lowestZPoint keeps the unconverted z, so later
			// comparisons never mix in feet.
			if (lowestZPoint > bFrontPointA.z) {
				lowestZPoint = bFrontPointA.z;
				bottomArrayPoint.x = bFrontPointA.x;
				bottomArrayPoint.y = bFrontPointA.y;
				bottomArrayPoint.z = bFrontPointA.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if (lowestZPoint > bFrontPointB.z) {
				lowestZPoint = bFrontPointB.z;
				bottomArrayPoint.x = bFrontPointB.x;
				bottomArrayPoint.y = bFrontPointB.y;
				bottomArrayPoint.z = bFrontPointB.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if (lowestZPoint > bBackPointA.z) {
				lowestZPoint = bBackPointA.z;
				bottomArrayPoint.x = bBackPointA.x;
				bottomArrayPoint.y = bBackPointA.y;
				bottomArrayPoint.z = bBackPointA.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if (lowestZPoint > bBackPointB.z) {
				lowestZPoint = bBackPointB.z;
				bottomArrayPoint.x = bBackPointB.x;
				bottomArrayPoint.y = bBackPointB.y;
				bottomArrayPoint.z = bBackPointB.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			// The shifted copy's base corners are tested against the same running minimum. The
			// stored bottom point is therefore the lowest of all eight transformed base corners of
			// both boxes.
			Point3d bBackPointA_ef = new Point3d();
			bBackPointA_ef.x = start_base_A_x_ef;
			bBackPointA_ef.y = start_base_A_y_ef;
			bBackPointA_ef.z = start_base_A_z_ef;
			
			Point3d bBackPointB_ef = new Point3d();
			bBackPointB_ef.x = start_base_B_x_ef;
			bBackPointB_ef.y = start_base_B_y_ef;
			bBackPointB_ef.z = start_base_B_z_ef;
			
			Point3d bFrontPointA_ef = new Point3d();
			bFrontPointA_ef.x = end_base_A_x_ef;
			bFrontPointA_ef.y = end_base_A_y_ef;
			bFrontPointA_ef.z = end_base_A_z_ef;
			
			Point3d bFrontPointB_ef = new Point3d();
			bFrontPointB_ef.x = end_base_B_x_ef;
			bFrontPointB_ef.y = end_base_B_y_ef;
			bFrontPointB_ef.z = end_base_B_z_ef;
			
			Util.multiply(bBackPointA_ef, xTransformMatrix);
			Util.multiply(bBackPointB_ef, xTransformMatrix);
			Util.multiply(bFrontPointA_ef, xTransformMatrix);
			Util.multiply(bFrontPointB_ef, xTransformMatrix);
			
			if (lowestZPoint > bFrontPointA_ef.z) {
				lowestZPoint = bFrontPointA_ef.z;
				bottomArrayPoint.x = bFrontPointA_ef.x;
				bottomArrayPoint.y = bFrontPointA_ef.y;
				bottomArrayPoint.z = bFrontPointA_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if (lowestZPoint > bFrontPointB_ef.z) {
				lowestZPoint = bFrontPointB_ef.z;
				bottomArrayPoint.x = bFrontPointB_ef.x;
				bottomArrayPoint.y = bFrontPointB_ef.y;
				bottomArrayPoint.z = bFrontPointB_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if (lowestZPoint > bBackPointA_ef.z) {
				lowestZPoint = bBackPointA_ef.z;
				bottomArrayPoint.x = bBackPointA_ef.x;
				bottomArrayPoint.y = bBackPointA_ef.y;
				bottomArrayPoint.z = bBackPointA_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if (lowestZPoint > bBackPointB_ef.z) {
				lowestZPoint = bBackPointB_ef.z;
				bottomArrayPoint.x = bBackPointB_ef.x;
				bottomArrayPoint.y = bBackPointB_ef.y;
				bottomArrayPoint.z = bBackPointB_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			// Top corners follow the same pattern with highestZPoint and setStackTopArrayPoint.
			// Only base corners feed the bottom point.
			Point3d topStackPoint = new Point3d();
			
			Point3d tFrontPointA = new Point3d();
			tFrontPointA.x = end_top_A_x;
			tFrontPointA.y = end_top_A_y;
			tFrontPointA.z = end_top_A_z;
			
			Point3d tFrontPointB = new Point3d();
			tFrontPointB.x = end_top_B_x;
			tFrontPointB.y = end_top_B_y;
			tFrontPointB.z = end_top_B_z;
			
			Point3d tBackPointA = new Point3d();
			tBackPointA.x = start_top_A_x;
			tBackPointA.y = start_top_A_y;
			tBackPointA.z = start_top_A_z;
			
			Point3d tBackPointB = new Point3d();
			tBackPointB.x = start_top_B_x;
			tBackPointB.y = start_top_B_y;
			tBackPointB.z = start_top_B_z;
			
			Util.multiply(tFrontPointA, xTransformMatrix);
			Util.multiply(tFrontPointB, xTransformMatrix);
			Util.multiply(tBackPointA, xTransformMatrix);
			Util.multiply(tBackPointB, xTransformMatrix);
			
			if (highestZPoint < tFrontPointA.z) {
				highestZPoint = tFrontPointA.z;
				topStackPoint.x = tFrontPointA.x;
				topStackPoint.y = tFrontPointA.y;
				topStackPoint.z = tFrontPointA.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
			
			if (highestZPoint < tFrontPointB.z) {
				highestZPoint = tFrontPointB.z;
				topStackPoint.x = tFrontPointB.x;
				topStackPoint.y = tFrontPointB.y;
				topStackPoint.z = tFrontPointB.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
			
			if (highestZPoint < tBackPointA.z) {
				highestZPoint = tBackPointA.z;
				topStackPoint.x = tBackPointA.x;
				topStackPoint.y = tBackPointA.y;
				topStackPoint.z = tBackPointA.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
			
			if (highestZPoint < tBackPointB.z) {
				highestZPoint = tBackPointB.z;
				topStackPoint.x = tBackPointB.x;
				topStackPoint.y = tBackPointB.y;
				topStackPoint.z = tBackPointB.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
			
			Point3d tFrontPointA_ef = new Point3d();
			tFrontPointA_ef.x = end_top_A_x_ef;
			tFrontPointA_ef.y = end_top_A_y_ef;
			tFrontPointA_ef.z = end_top_A_z_ef;
			
			Point3d tFrontPointB_ef = new Point3d();
			tFrontPointB_ef.x = end_top_B_x_ef;
			tFrontPointB_ef.y = end_top_B_y_ef;
			tFrontPointB_ef.z = end_top_B_z_ef;
			
			Point3d tBackPointA_ef = new Point3d();
			tBackPointA_ef.x = start_top_A_x_ef;
			tBackPointA_ef.y = start_top_A_y_ef;
			tBackPointA_ef.z = start_top_A_z_ef;
			
			Point3d tBackPointB_ef = new Point3d();
			tBackPointB_ef.x = start_top_B_x_ef;
			tBackPointB_ef.y = start_top_B_y_ef;
			tBackPointB_ef.z = start_top_B_z_ef;
			
			Util.multiply(tFrontPointA_ef, xTransformMatrix);
			Util.multiply(tFrontPointB_ef, xTransformMatrix);
			Util.multiply(tBackPointA_ef, xTransformMatrix);
			Util.multiply(tBackPointB_ef, xTransformMatrix);
			
			if (highestZPoint < tFrontPointA_ef.z) {
				highestZPoint = tFrontPointA_ef.z;
				topStackPoint.x = tFrontPointA_ef.x;
				topStackPoint.y = tFrontPointA_ef.y;
				topStackPoint.z = tFrontPointA_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
			
			if (highestZPoint < tFrontPointB_ef.z) {
				highestZPoint = tFrontPointB_ef.z;
				topStackPoint.x = tFrontPointB_ef.x;
				topStackPoint.y = tFrontPointB_ef.y;
				topStackPoint.z = tFrontPointB_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
			
			if (highestZPoint < tBackPointA_ef.z) {
				highestZPoint = tBackPointA_ef.z;
				topStackPoint.x = tBackPointA_ef.x;
				topStackPoint.y = tBackPointA_ef.y;
				topStackPoint.z = tBackPointA_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
			
			if (highestZPoint < tBackPointB_ef.z) {
				highestZPoint = tBackPointB_ef.z;
				topStackPoint.x = tBackPointB_ef.x;
				topStackPoint.y = tBackPointB_ef.y;
				topStackPoint.z = tBackPointB_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
		}
		else {
			/*
			 * lowestZPoint is the lowest Z point in the array
			 */
			if (end_base_A_z < lowestZPoint) {
				lowestZPoint = end_base_A_z;
				bottomArrayPoint.x = end_base_A_x;
				bottomArrayPoint.y = end_base_A_y;
				bottomArrayPoint.z = end_base_A_z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}

				// This branch stores through setBottomArrayPoint, while the stack branch above
				// uses setBottomLinePoint.
				sub.setBottomArrayPoint(bottomArrayPoint);
			}

			if (start_base_A_z < lowestZPoint) {
				lowestZPoint = start_base_A_z;
				bottomArrayPoint.x = start_base_A_x;
				bottomArrayPoint.y = start_base_A_y;
				bottomArrayPoint.z = start_base_A_z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}

				sub.setBottomArrayPoint(bottomArrayPoint);
			}

			Point3d topStackPoint = new Point3d();

			// In this branch top points are tracked only for Stack installations, while bottom
			// points are tracked for every installation type.
			if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
				if (end_top_A_z > highestZPoint) {
					highestZPoint = end_top_A_z;
					topStackPoint.x = end_top_A_x;
					topStackPoint.y = end_top_A_y;
					topStackPoint.z = end_top_A_z;

					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					}

					sub.setStackTopArrayPoint(topStackPoint);
				}

				if (start_top_A_z > highestZPoint) {
					highestZPoint = start_top_A_z;
					topStackPoint.x = start_top_A_x;
					topStackPoint.y = start_top_A_y;
					topStackPoint.z = start_top_A_z;

					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					}

					sub.setStackTopArrayPoint(topStackPoint);
				}
			}
			// The shifted copy's side A corners compete with the original ones, so the stored
			// extreme may come from either box.
			if (end_base_A_z_ef < lowestZPoint) {
				lowestZPoint = end_base_A_z_ef;
				bottomArrayPoint.x = end_base_A_x_ef;
				bottomArrayPoint.y = end_base_A_y_ef;
				bottomArrayPoint.z = end_base_A_z_ef;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}

				sub.setBottomArrayPoint(bottomArrayPoint);
			}

			if (start_base_A_z_ef < lowestZPoint) {
				lowestZPoint = start_base_A_z_ef;
				bottomArrayPoint.x = start_base_A_x_ef;
				bottomArrayPoint.y = start_base_A_y_ef;
				bottomArrayPoint.z = start_base_A_z_ef;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}

				sub.setBottomArrayPoint(bottomArrayPoint);
			}

			if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
				if (end_top_A_z_ef > highestZPoint) {
					highestZPoint = end_top_A_z_ef;
					topStackPoint.x = end_top_A_x_ef;
					topStackPoint.y = end_top_A_y_ef;
					topStackPoint.z = end_top_A_z_ef;

					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					}

					sub.setStackTopArrayPoint(topStackPoint);
				}

				if (start_top_A_z_ef > highestZPoint) {
					highestZPoint = start_top_A_z_ef;
					topStackPoint.x = start_top_A_x_ef;
					topStackPoint.y = start_top_A_y_ef;
					topStackPoint.z = start_top_A_z_ef;

					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					}

					sub.setStackTopArrayPoint(topStackPoint);
				}
			}
		}
		/*
		 * draw top
		 */
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		// Each face is a single quad. NormalGenerator derives the normal from the vertex winding,
		// so reversing the order of v0 to v3 flips the side the face is lit from.
		GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		Point3d pntds[] = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray top = gi.getGeometryArray();
		// As with the group, these capabilities must be in place before the shape goes live, or
		// later reads and edits of coordinates and normals are refused.
		top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		// All twelve shapes share the one Appearance app, so any change to it affects every face
		// of both boxes.
		Shape3D topShape = new Shape3D(top, app);
		topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(topShape);
		
		// Every face is built twice: once from the original corners and once from the shifted
		// ones, with the same vertex order.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray top_ef = gi.getGeometryArray();
		top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D topShape_ef = new Shape3D(top_ef, app);
		topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(topShape_ef);

		/*
		 * draw bottom
		 */
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray bottom = gi.getGeometryArray();
		bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape = new Shape3D(bottom, app);
		bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(bottomShape);
		
		v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray bottom_ef = gi.getGeometryArray();
		bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
		bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(bottomShape_ef);
		/*
		 * draw front
		 */
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray front = gi.getGeometryArray();
		front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape = new Shape3D(front, app);
		frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(frontShape);
		
		v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray front_ef = gi.getGeometryArray();
		front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape_ef = new Shape3D(front_ef, app);
		frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(frontShape_ef);
		/*
		 * draw back
		 */
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray back = gi.getGeometryArray();
		back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape = new Shape3D(back, app);
		backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(backShape);
		
		v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray back_ef = gi.getGeometryArray();
		back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape_ef = new Shape3D(back_ef, app);
		backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(backShape_ef);
		/*
		 * draw left
		 */
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray left = gi.getGeometryArray();
		left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape = new Shape3D(left, app);
		leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(leftShape);
		
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray left_ef = gi.getGeometryArray();
		left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape_ef = new Shape3D(left_ef, app);
		leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(leftShape_ef);
		
		/*
		 * draw right
		 */
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray right = gi.getGeometryArray();
		right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape = new Shape3D(right, app);
		rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(rightShape);

		v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray right_ef = gi.getGeometryArray();
		right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape_ef = new Shape3D(right_ef, app);
		rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		// tG receives all its children before it joins rootTG, so no child is ever added to a live
		// group.
		tG.addChild(rightShape_ef);

		/*
		 * Done with creating drawing
		 */
		rootTG.addChild(tG);

		/*
		 * Find back and front of the box in order to use later to find ray in 3D
		 */
		Point3d backEnd = new Point3d();
		// backEnd and frontEnd are the centres of the rear and front faces, each the mean of the
		// four corners on that face. For example, rear top corners at z 2 and rear base corners at
		// z 0 give backEnd.z = 1. Only the original box is used, not the shifted copy.
		Point3d frontEnd = new Point3d();
		Point3d rearTopMidPt = new Point3d();
		Point3d rearBottomMidPt = new Point3d();

		rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2.0;
		rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2.0;
		rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2.0;
		rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2.0;
		rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2.0;
		rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2.0;
		backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2.0;
		backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2.0;
		backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2.0;
		Point3d frontTopMidPt = new Point3d();
		Point3d frontBottomMidPt = new Point3d();
		frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2.0;
		frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2.0;
		frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2.0;
		frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2.0;
		frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2.0;
		frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2.0;
		frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2.0;
		frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2.0;
		frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2.0;

		/*
		 * Transform to drawn points before going further
		 */
		Point3d drawnBackEnd = new Point3d();
		// The copies keep backEnd and frontEnd unchanged. The ray is taken after transformMatrix,
		// not after xTransformMatrix.
		drawnBackEnd.x = backEnd.x;
		drawnBackEnd.y = backEnd.y;
		drawnBackEnd.z = backEnd.z;

		Point3d drawnFrontEnd = new Point3d();
		drawnFrontEnd.x = frontEnd.x;
		drawnFrontEnd.y = frontEnd.y;
		drawnFrontEnd.z = frontEnd.z;

		Util.multiply(drawnBackEnd, transformMatrix);
		Util.multiply(drawnFrontEnd, transformMatrix);

		/*
		 * Find Ray vector from the drawn points. It is not normalized here.
		 */
		Vector3d ray = new Vector3d();
		// The ray's length equals the distance between the drawn face centres. For example,
		// drawnBackEnd (0,0,1) and drawnFrontEnd (0,-0.5,1) give a ray of (0,-0.5,0).
		ray.x = (drawnFrontEnd.x - drawnBackEnd.x);
		ray.y = (drawnFrontEnd.y - drawnBackEnd.y);
		ray.z = (drawnFrontEnd.z - drawnBackEnd.z);

		// box and sub each receive their own Vector3d, so a later change to one leaves the other
		// and the local ray untouched.
		box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
		// Only the first box (i == 0) of an activated sub sets the sub's ray and runs the three
		// cross-section searches. Later boxes set only their own ray.
		if (i == 0 && sub.isActivated()) {
			sub.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
			/*
			 * Find cross section to draw.
			 */
			DesignCanvasCabinetUtil.findAudienceCrossSection(subArray, sub,
					drawnFrontEnd, drawnBackEnd, ray);
			/*
			 * Find cross section to draw.
			 */
			DesignCanvasCabinetUtil.findFloorCrossSection(subArray, sub,
					drawnFrontEnd, drawnBackEnd, ray);
			/*
			 * Find cross section to draw.
			 */
			DesignCanvasCabinetUtil.findObjectCrossSection(subArray, sub,
					drawnFrontEnd, drawnBackEnd, ray);
		}
	}
}
