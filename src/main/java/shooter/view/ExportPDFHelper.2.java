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
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;

/**
 * Computes the drawing bounds used for PDF export. For a sub array it walks the subs,
 * rotates each one into the requested view and widens the overall bounds from their boxes.
 */
public class ExportPDFHelper {

	public static Point3d viewMax = new Point3d(); // largest coordinates seen so far
	public static Point3d viewMin = new Point3d(); // smallest coordinates seen so far

	/**
	 * Resets the bounds so the first point fed in replaces both corners. Any coordinate within int
	 * range is above Integer.MIN_VALUE and below Integer.MAX_VALUE. If no point is ever added,
	 * viewMax stays at MIN_VALUE and viewMin at MAX_VALUE, so min exceeds max.
	 */
	public static void initExtrema() {
		viewMax.x = Integer.MIN_VALUE;
		viewMax.y = Integer.MIN_VALUE;
		viewMax.z = Integer.MIN_VALUE;
		viewMin.x = Integer.MAX_VALUE;
		viewMin.y = Integer.MAX_VALUE;
		viewMin.z = Integer.MAX_VALUE;
	}

	/**
	 * Leaves the drawing bounds of every sub and box, as seen in the named view, in the static
	 * viewMin and viewMax. Each call starts over from initExtrema, so results from a previous call
	 * are lost. A null viewName throws at the first equalsIgnoreCase.
	 */
	public static void computeSubArrayExtrema(SubArray subArray, String viewName) {
		// compute the maximum offset positions along the 2D-axis X and Y
		initExtrema();

		// loop subs
		for (int i=0; i<subArray.getNumColumns(); i++) {
			// Assumes the sub list holds at least getNumColumns() entries. Otherwise get throws.
			Sub sub = (Sub) subArray.getSubList().get(i);

			// (a) rotation of the requested export view
			Matrix4d pdfRotationMatrix = new Matrix4d();
			// An unrecognised view name leaves this as identity, so the bounds come out in
			// unrotated coordinates.
			pdfRotationMatrix.setIdentity();

			if (viewName.equalsIgnoreCase("SideView")) {
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(90));

				transform.get(pdfRotationMatrix);
				// The inverse of the view rotation maps world points into view coordinates, which
				// is what the bounds are measured in.
				pdfRotationMatrix.invert();  // invert
			}
			else if (viewName.equalsIgnoreCase("IsometricView")) {
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(-45));

				Transform3D rotX = new Transform3D();
				rotX.rotX(Math.toRadians(54.736));
				transform.mul(rotX);

				transform.get(pdfRotationMatrix);
				pdfRotationMatrix.invert();  // invert
			}
			else if (viewName.equalsIgnoreCase("FrontView")) {
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(90));

				Transform3D rotX = new Transform3D();
				rotX.rotX(Math.toRadians(90));
				transform.mul(rotX);

				transform.get(pdfRotationMatrix);
				pdfRotationMatrix.invert();  // invert
			}
			else if (viewName.equalsIgnoreCase("CurrentView")) {
				Transform3D homeTransform = new Transform3D();
				// Takes the live orbit camera transform. Its inverse turns world points into the
				// current eye space.
				DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);

				homeTransform.get(pdfRotationMatrix);
				pdfRotationMatrix.invert();  // invert
			}

			// (b) initial position
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
			// The world-axis matrix is used only to place reference point 1. The combined
			// transform below uses refAxisMatrix.
			Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);

			// (c) combined transformMatrix[refAxis,vhRotate]
			Matrix4d transformMatrix = new Matrix4d();
			transformMatrix.setIdentity();
			transformMatrix.mul(refAxisMatrix);

			ReferenceLocation referenceLocation = sub.getReferenceLocation();
			double hAngle = referenceLocation.getHAngle();

			// A zero angle would give an identity matrix, so the step is skipped.
			if (hAngle != 0) {
				// horizontal rotation about reference point 1
				Transform3D viewTranslation = new Transform3D();

				Point3d worldRef1 = new Point3d();
				worldRef1.x = sub.getReference1().x;
				worldRef1.y = sub.getReference1().y;
				worldRef1.z = sub.getReference1().z;
				Util.multiply(worldRef1, worldRefAxisMatrix);  // translated ref1

				// viewing transform
				Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
				// Converted to drawing units first, because the translation acts on points that
				// are already in drawing units.
				viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));
				// Translate to ref1, rotate, then translate back (T(ref1)·Rz·T(-ref1)), so the sub
				// turns about ref1 rather than the origin. For example, with ref1 at (2,0,0) and
				// hAngle 90, the point (3,0,0) goes to (1,0,0), then (0,1,0), then (2,1,0).
				viewTranslation.mul(transform);  // rotate

				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
				viewTranslation.mul(inverseTranslation);

				Matrix4d vhMatrix = new Matrix4d();
				viewTranslation.get(vhMatrix);

				// mul(a, b) stores a·b, so the horizontal rotation sits to the left of the
				// reference-axis matrix.
				transformMatrix.mul(vhMatrix, transformMatrix);
			}

			// (d) combined tmMatrix[view,transform]
			Matrix4d tmMatrix = new Matrix4d();
			tmMatrix.setIdentity();
			// Gives tmMatrix = view rotation · transformMatrix. Rotations do not commute, so
			// swapping the two products changes every projected point.
			tmMatrix.mul(pdfRotationMatrix);  // set viewing transform first!
			tmMatrix.mul(transformMatrix);  // set basic transform

			// (c1) sub 3D-Frame
			computeSub3DFrameExtrema(sub, tmMatrix);

			// (c2) for each box in array
			List<Box> list = sub.getBoxes();
			for (int j=0; j<list.size(); j++) {
				Box box = list.get(j);

				// The spec is looked up by both type and preset, so the corner points depend on
				// the preset as well as the type.
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

				Point3d frontTopPointA_ = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
				Point3d rearTopPointA_ = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
				Point3d frontBasePointA_ = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
				Point3d rearBasePointA_ = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

				Point3d frontTopPointB_ = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
				Point3d rearTopPointB_ = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
				Point3d frontBasePointB_ = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
				Point3d rearBasePointB_ = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

				// All eight corners are moved into view coordinates before any of them can widen
				// the bounds.
				Util.multiply(frontTopPointA_, tmMatrix);
				Util.multiply(frontTopPointB_, tmMatrix);
				Util.multiply(rearTopPointA_, tmMatrix);
				Util.multiply(rearTopPointB_, tmMatrix);

				Util.multiply(frontBasePointA_, tmMatrix);
				Util.multiply(frontBasePointB_, tmMatrix);
				Util.multiply(rearBasePointA_, tmMatrix);
				Util.multiply(rearBasePointB_, tmMatrix);

				// (c2a1) box compute max (+ve) offset positions along 2D-axis X and Y
				computeExtrema(frontTopPointA_);
				computeExtrema(frontTopPointB_);
				computeExtrema(rearTopPointA_);
				computeExtrema(rearTopPointB_);

				computeExtrema(frontBasePointA_);
				computeExtrema(frontBasePointB_);
				computeExtrema(rearBasePointA_);
				computeExtrema(rearBasePointB_);

				// (c2a2) 2-position.. and extrema
				if ((box.getType().equals("E 218") || box.getType().equals("E 219"))
						&& box.getPreset().equalsIgnoreCase(Preset.FB)) {

					// computed
					Vector3d dir = new Vector3d();
					// Unit direction from front top toward front base, taken after the view
					// transform, so offset is a distance along the box in view space. If the two
					// points coincide, normalize divides by zero and the shifted corners become
					// NaN.
					dir.x = frontBasePointA_.x - frontTopPointA_.x;
					dir.y = frontBasePointA_.y - frontTopPointA_.y;
					dir.z = frontBasePointA_.z - frontTopPointA_.z;
					dir.normalize();

					Point3d frontTopPointA_fb = new Point3d();
					Point3d rearTopPointA_fb = new Point3d();
					Point3d frontBasePointA_fb = new Point3d();
					Point3d rearBasePointA_fb = new Point3d();

					Point3d frontTopPointB_fb = new Point3d();
					Point3d rearTopPointB_fb = new Point3d();
					Point3d frontBasePointB_fb = new Point3d();
					Point3d rearBasePointB_fb = new Point3d();

					// The offset is in meters and becomes feet when Main.unit is ENGLISH, so it
					// always matches the display unit.
					double offset = 0.596;  // unit meters
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
					}

					// compute translate
					frontTopPointA_fb.x = frontTopPointA_.x + (dir.x * offset);
					frontTopPointA_fb.y = frontTopPointA_.y + (dir.y * offset);
					frontTopPointA_fb.z = frontTopPointA_.z + (dir.z * offset);

					rearTopPointA_fb.x = rearTopPointA_.x + (dir.x * offset);
					rearTopPointA_fb.y = rearTopPointA_.y + (dir.y * offset);
					rearTopPointA_fb.z = rearTopPointA_.z + (dir.z * offset);

					frontBasePointA_fb.x = frontBasePointA_.x + (dir.x * offset);
					frontBasePointA_fb.y = frontBasePointA_.y + (dir.y * offset);
					frontBasePointA_fb.z = frontBasePointA_.z + (dir.z * offset);

					rearBasePointA_fb.x = rearBasePointA_.x + (dir.x * offset);
					rearBasePointA_fb.y = rearBasePointA_.y + (dir.y * offset);
					rearBasePointA_fb.z = rearBasePointA_.z + (dir.z * offset);

					frontTopPointB_fb.x = frontTopPointB_.x + (dir.x * offset);
					frontTopPointB_fb.y = frontTopPointB_.y + (dir.y * offset);
					frontTopPointB_fb.z = frontTopPointB_.z + (dir.z * offset);

					rearTopPointB_fb.x = rearTopPointB_.x + (dir.x * offset);
					rearTopPointB_fb.y = rearTopPointB_.y + (dir.y * offset);
					rearTopPointB_fb.z = rearTopPointB_.z + (dir.z * offset);

					frontBasePointB_fb.x = frontBasePointB_.x + (dir.x * offset);
					frontBasePointB_fb.y = frontBasePointB_.y + (dir.y * offset);
					frontBasePointB_fb.z = frontBasePointB_.z + (dir.z * offset);

					rearBasePointB_fb.x = rearBasePointB_.x + (dir.x * offset);
					rearBasePointB_fb.y = rearBasePointB_.y + (dir.y * offset);
					rearBasePointB_fb.z = rearBasePointB_.z + (dir.z * offset);

					// compute max (+ve) offset positions along 2D-axis X and Y
					computeExtrema(frontTopPointA_fb);
					computeExtrema(frontTopPointB_fb);

					computeExtrema(rearTopPointA_fb);
					computeExtrema(rearTopPointB_fb);

					computeExtrema(frontBasePointA_fb);
					computeExtrema(frontBasePointB_fb);

					computeExtrema(rearBasePointA_fb);
					computeExtrema(rearBasePointB_fb);
				}

				// (c2a3) 3-position.. 2nd position and extrema
				if ((box.getType().equals("E 218") || box.getType().equals("E 219"))
						&& box.getPreset().equalsIgnoreCase(Preset.FBF)) {

					// computed
					Vector3d dir = new Vector3d();
					// Same direction as in the FB branch: front top toward front base.
					dir.x = frontBasePointA_.x - frontTopPointA_.x;
					dir.y = frontBasePointA_.y - frontTopPointA_.y;
					dir.z = frontBasePointA_.z - frontTopPointA_.z;
					dir.normalize();

					Point3d frontTopPointA_fb = new Point3d();
					Point3d rearTopPointA_fb = new Point3d();
					Point3d frontBasePointA_fb = new Point3d();
					Point3d rearBasePointA_fb = new Point3d();

					Point3d frontTopPointB_fb = new Point3d();
					Point3d rearTopPointB_fb = new Point3d();
					Point3d frontBasePointB_fb = new Point3d();
					Point3d rearBasePointB_fb = new Point3d();

					// The second FBF position uses the same 0.596 shift as FB, so the two presets
					// share that copy.
					double offset = 0.596;  // meters
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
					}

					// compute translate
					frontTopPointA_fb.x = frontTopPointA_.x + (dir.x * offset);
					frontTopPointA_fb.y = frontTopPointA_.y + (dir.y * offset);
					frontTopPointA_fb.z = frontTopPointA_.z + (dir.z * offset);

					rearTopPointA_fb.x = rearTopPointA_.x + (dir.x * offset);
					rearTopPointA_fb.y = rearTopPointA_.y + (dir.y * offset);
					rearTopPointA_fb.z = rearTopPointA_.z + (dir.z * offset);

					frontBasePointA_fb.x = frontBasePointA_.x + (dir.x * offset);
					frontBasePointA_fb.y = frontBasePointA_.y + (dir.y * offset);
					frontBasePointA_fb.z = frontBasePointA_.z + (dir.z * offset);

					rearBasePointA_fb.x = rearBasePointA_.x + (dir.x * offset);
					rearBasePointA_fb.y = rearBasePointA_.y + (dir.y * offset);
					rearBasePointA_fb.z = rearBasePointA_.z + (dir.z * offset);

					frontTopPointB_fb.x = frontTopPointB_.x + (dir.x * offset);
					frontTopPointB_fb.y = frontTopPointB_.y + (dir.y * offset);
					frontTopPointB_fb.z = frontTopPointB_.z + (dir.z * offset);

					rearTopPointB_fb.x = rearTopPointB_.x + (dir.x * offset);
					rearTopPointB_fb.y = rearTopPointB_.y + (dir.y * offset);
					rearTopPointB_fb.z = rearTopPointB_.z + (dir.z * offset);

					frontBasePointB_fb.x = frontBasePointB_.x + (dir.x * offset);
					frontBasePointB_fb.y = frontBasePointB_.y + (dir.y * offset);
					frontBasePointB_fb.z = frontBasePointB_.z + (dir.z * offset);

					rearBasePointB_fb.x = rearBasePointB_.x + (dir.x * offset);
					rearBasePointB_fb.y = rearBasePointB_.y + (dir.y * offset);
					rearBasePointB_fb.z = rearBasePointB_.z + (dir.z * offset);

					// compute max (+ve) offset positions along 2D-axis X and Y
					computeExtrema(frontTopPointA_fb);
					computeExtrema(frontTopPointB_fb);

					computeExtrema(rearTopPointA_fb);
					computeExtrema(rearTopPointB_fb);

					computeExtrema(frontBasePointA_fb);
					computeExtrema(frontBasePointB_fb);

					computeExtrema(rearBasePointA_fb);
					computeExtrema(rearBasePointB_fb);

					//
					// (c2a3) 3-position.. 3rd position and extrema
					if ((box.getType().equals("E 218") || box.getType().equals("E 219"))
							&& box.getPreset().equalsIgnoreCase(Preset.FBF)) {

						// 1.192 is 2 × 0.596, so the third position lies twice as far along dir as
						// the second.
						double offset3fb = 1.192;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							offset3fb = Util.convertMetersToFeet(offset3fb, Precision.TWO_PRECISION);
						}

						// compute 3rd position translate
						frontTopPointA_fb.x = frontTopPointA_.x + (dir.x * offset3fb);
						frontTopPointA_fb.y = frontTopPointA_.y + (dir.y * offset3fb);
						frontTopPointA_fb.z = frontTopPointA_.z + (dir.z * offset3fb);

						rearTopPointA_fb.x = rearTopPointA_.x + (dir.x * offset3fb);
						rearTopPointA_fb.y = rearTopPointA_.y + (dir.y * offset3fb);
						rearTopPointA_fb.z = rearTopPointA_.z + (dir.z * offset3fb);

						frontBasePointA_fb.x = frontBasePointA_.x + (dir.x * offset3fb);
						frontBasePointA_fb.y = frontBasePointA_.y + (dir.y * offset3fb);
						frontBasePointA_fb.z = frontBasePointA_.z + (dir.z * offset3fb);

						rearBasePointA_fb.x = rearBasePointA_.x + (dir.x * offset3fb);
						rearBasePointA_fb.y = rearBasePointA_.y + (dir.y * offset3fb);
						rearBasePointA_fb.z = rearBasePointA_.z + (dir.z * offset3fb);

						frontTopPointB_fb.x = frontTopPointB_.x + (dir.x * offset3fb);
						frontTopPointB_fb.y = frontTopPointB_.y + (dir.y * offset3fb);
						frontTopPointB_fb.z = frontTopPointB_.z + (dir.z * offset3fb);

						rearTopPointB_fb.x = rearTopPointB_.x + (dir.x * offset3fb);
						rearTopPointB_fb.y = rearTopPointB_.y + (dir.y * offset3fb);
						rearTopPointB_fb.z = rearTopPointB_.z + (dir.z * offset3fb);

						frontBasePointB_fb.x = frontBasePointB_.x + (dir.x * offset3fb);
						frontBasePointB_fb.y = frontBasePointB_.y + (dir.y * offset3fb);
						frontBasePointB_fb.z = frontBasePointB_.z + (dir.z * offset3fb);

						rearBasePointB_fb.x = rearBasePointB_.x + (dir.x * offset3fb);
						rearBasePointB_fb.y = rearBasePointB_.y + (dir.y * offset3fb);
						rearBasePointB_fb.z = rearBasePointB_.z + (dir.z * offset3fb);

						// compute max (+ve) offset positions along 2D-axis X and Y
						computeExtrema(frontTopPointA_fb);
						computeExtrema(frontTopPointB_fb);

						computeExtrema(rearTopPointA_fb);
						computeExtrema(rearTopPointB_fb);

						computeExtrema(frontBasePointA_fb);
						computeExtrema(frontBasePointB_fb);

						computeExtrema(rearBasePointA_fb);
						computeExtrema(rearBasePointB_fb);
					}
				} // (c2a3) 3-position.. and extrema

				// (c2a4) 2-position end-fire
				if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218") ||
						box.getType().equals("E 219")) && box.getPreset().equalsIgnoreCase(Preset.EF)) {

					// computed
					Vector3d dir = new Vector3d();
					// Unit direction from front top toward rear top, so the copy is placed 1.676
					// further along the box depth in view space.
					dir.x = rearTopPointA_.x - frontTopPointA_.x;
					dir.y = rearTopPointA_.y - frontTopPointA_.y;
					dir.z = rearTopPointA_.z - frontTopPointA_.z;
					dir.normalize();

					Point3d frontTopPointA_ef = new Point3d();
					Point3d rearTopPointA_ef = new Point3d();
					Point3d frontBasePointA_ef = new Point3d();
					Point3d rearBasePointA_ef = new Point3d();
					Point3d frontTopPointB_ef = new Point3d();
					Point3d rearTopPointB_ef = new Point3d();
					Point3d frontBasePointB_ef = new Point3d();
					Point3d rearBasePointB_ef = new Point3d();

					// (1) 2nd position
					double offset = 1.676;  // meters
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
					}

					// compute translate
					frontTopPointA_ef.x = frontTopPointA_.x + (dir.x * offset);
					frontTopPointA_ef.y = frontTopPointA_.y + (dir.y * offset);
					frontTopPointA_ef.z = frontTopPointA_.z + (dir.z * offset);

					rearTopPointA_ef.x = rearTopPointA_.x + (dir.x * offset);
					rearTopPointA_ef.y = rearTopPointA_.y + (dir.y * offset);
					rearTopPointA_ef.z = rearTopPointA_.z + (dir.z * offset);

					frontBasePointA_ef.x = frontBasePointA_.x + (dir.x * offset);
					frontBasePointA_ef.y = frontBasePointA_.y + (dir.y * offset);
					frontBasePointA_ef.z = frontBasePointA_.z + (dir.z * offset);

					rearBasePointA_ef.x = rearBasePointA_.x + (dir.x * offset);
					rearBasePointA_ef.y = rearBasePointA_.y + (dir.y * offset);
					rearBasePointA_ef.z = rearBasePointA_.z + (dir.z * offset);

					frontTopPointB_ef.x = frontTopPointB_.x + (dir.x * offset);
					frontTopPointB_ef.y = frontTopPointB_.y + (dir.y * offset);
					frontTopPointB_ef.z = frontTopPointB_.z + (dir.z * offset);

					rearTopPointB_ef.x = rearTopPointB_.x + (dir.x * offset);
					rearTopPointB_ef.y = rearTopPointB_.y + (dir.y * offset);
					rearTopPointB_ef.z = rearTopPointB_.z + (dir.z * offset);

					frontBasePointB_ef.x = frontBasePointB_.x + (dir.x * offset);
					frontBasePointB_ef.y = frontBasePointB_.y + (dir.y * offset);
					frontBasePointB_ef.z = frontBasePointB_.z + (dir.z * offset);

					rearBasePointB_ef.x = rearBasePointB_.x + (dir.x * offset);
					rearBasePointB_ef.y = rearBasePointB_.y + (dir.y * offset);
					rearBasePointB_ef.z = rearBasePointB_.z + (dir.z * offset);

					// compute max (+ve) offset positions along 2D-axis X and Y
					computeExtrema(frontTopPointA_ef);
					computeExtrema(frontTopPointB_ef);

					computeExtrema(rearTopPointA_ef);
					computeExtrema(rearTopPointB_ef);

					computeExtrema(frontBasePointA_ef);
					computeExtrema(frontBasePointB_ef);

					computeExtrema(rearBasePointA_ef);
					computeExtrema(rearBasePointB_ef);
				} // (c2a4) 2-position end-fire

			} // for each box in array

		} // for each sub in array

	}

}
