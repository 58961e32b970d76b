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

public class ExportPDFHelper {

	/**
	 * computer the extrema of a subwoofer which is the smallest and largest
	 * dimensions in height and width of the subwoofer interms of a rectangle.
	 * This information helps in the translation of the subwoofer design to be
	 * rendered on canvas.
	 */
	public static void computeSubExtrema(Sub sub, String viewName) {

		// Clears the accumulated extrema first, so bounds from an earlier sub or view cannot leak
		// into this one's.
		initExtrema();

		// Stays the identity for any view name not matched below, so such views get no view
		// rotation. A null viewName throws on the first comparison.
		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();


		if (viewName.equalsIgnoreCase("SideView")) {	
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(90));
			transform.get(pdfRotationMatrix);
			// The view orientation is inverted because the points are turned into the view, not
			// the camera around the model.
			pdfRotationMatrix.invert();


		} else 	if (viewName.equalsIgnoreCase("IsometricView")) {					
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(-45));
			Transform3D rotX = new Transform3D();
			// 54.736 degrees is atan(sqrt(2)), the tilt that combines with the 45 degree turn
			// about Z to give the isometric direction.
			rotX.rotX(Math.toRadians(54.736));
			// transform * rotX, so a point is tilted about X first and turned about Z second.
			transform.mul(rotX);
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();


		} else 	if (viewName.equalsIgnoreCase("FrontView")) {	
			Transform3D transform = new Transform3D();// compute the reference matrix for front view
			transform.rotZ(Math.toRadians(90));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90));
			transform.mul(rotX);
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();

		} else if (viewName.equalsIgnoreCase("CurrentView")) {
			// get the transformation of the current view
			Transform3D homeTransform = new Transform3D();
			// Reads the live orbit state, so the export matches whatever the user is looking at.
			// The inverse also undoes the viewing translation, not only the rotation.
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}


		if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
		}


		// compute the reference axis matrices of the subwoofer
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
		// The world-axis matrix is used only to place Reference-1 for the VH pivot. The box points
		// go through refAxisMatrix.
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);

		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();


		transformMatrix.mul(refAxisMatrix);


		//compute the rotation just about the vector ACROSS
		ReferenceLocation referenceLocation = sub.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		// A zero VH angle skips the pivot rotation entirely.
		if (hAngle != 0) {

			Transform3D viewTranslation = new Transform3D();

			/* Calculation of VH rotation around Reference-1:
			 * 1. Translation: translate to Reference-1 point
			 * 2. Rotation: rotZ for VH rotation
			 * 3. Corresponding translation: apply an inverse translation
			 */

			Point3d worldRef1 = new Point3d();
			worldRef1.x = sub.getReference1().x;
			worldRef1.y = sub.getReference1().y;
			worldRef1.z = sub.getReference1().z;
			// Reference-1 goes to world axes and then drawing units, so the pivot is in the same
			// space and unit as the box corners it rotates.
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);	

			viewTranslation.setTranslation
			(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

			Transform3D transform = new Transform3D();

			transform.rotZ(Math.toRadians(hAngle)); //rotate about the vector ACROSS	
			// Builds T * R * T^-1. A point is moved so Reference-1 is at the origin, rotated about
			// Z, then moved back. Any other order rotates about the origin instead.
			viewTranslation.mul(transform);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

			viewTranslation.mul(inverseTranslation);

			Matrix4d vhMatrix = new Matrix4d();

			viewTranslation.get(vhMatrix);
			// Left-multiplies, so the VH rotation acts after the reference-axis matrix, not before
			// it.
			transformMatrix.mul(vhMatrix, transformMatrix);
		}
		Matrix4d tmMatrix = new Matrix4d();
		tmMatrix.setIdentity();
		// tm = view rotation * model transform, so the view is applied last, to already placed
		// points.
		tmMatrix.mul(pdfRotationMatrix);
		tmMatrix.mul(transformMatrix);

		// compute Sub 3D design extremas
		computeSub3DFrameExtrema(sub, tmMatrix);


		List<Box> list = sub.getBoxes();
		// With no boxes, the extrema come from the frame alone.
		for (int j = 0; j < list.size(); j++) { // for each boxes within subwoofer
			Box box = list.get(j);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());


			// Eight corners per box: front/rear by top/base on sides A and B.
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
			Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

			// Corners are transformed before measuring, so the extrema are in view space, not
			// model space.
			Util.multiply(frontTopPointA, tmMatrix);
			Util.multiply(frontTopPointB, tmMatrix);
			Util.multiply(rearTopPointA, tmMatrix);
			Util.multiply(rearTopPointB, tmMatrix);
			Util.multiply(frontBasePointA, tmMatrix);
			Util.multiply(frontBasePointB, tmMatrix);
			Util.multiply(rearBasePointA, tmMatrix);
			Util.multiply(rearBasePointB, tmMatrix);

			computeExtrema(frontTopPointA);
			computeExtrema(frontTopPointB);
			computeExtrema(rearTopPointA);
			computeExtrema(rearTopPointB);
			computeExtrema(frontBasePointA);
			computeExtrema(frontBasePointB);
			computeExtrema(rearBasePointA);
			computeExtrema(rearBasePointB);

			// For the FBF, FB and EF presets, extra boxes placed next to the cabinet
			// are included in the extrema as well.
			if ((box.getType().equals("E 218") || box.getType().equals("E 219")) && 
					box.getPreset().equalsIgnoreCase(Preset.FBF)) {

				Vector3d dir  = new Vector3d();
				// Front-top to front-base gives the cabinet's downward edge in view space.
				// Normalizing makes offset a plain length. If the two points coincide, normalize
				// leaves NaN components.
				dir.x = frontBasePointA.x - frontTopPointA.x;
				dir.y =  frontBasePointA.y - frontTopPointA.y;
				dir.z =  frontBasePointA.z - frontTopPointA.z;
				dir.normalize();

				// Use front base as a point of reference for the new box displayed below the cabinet. 
				Point3d frontTopPointA_fb = new Point3d();
				Point3d rearTopPointA_fb = new Point3d();
				Point3d frontBasePointA_fb = new Point3d();
				Point3d rearBasePointA_fb = new Point3d();

				Point3d frontTopPointB_fb = new Point3d();
				Point3d rearTopPointB_fb = new Point3d();
				Point3d frontBasePointB_fb = new Point3d();
				Point3d rearBasePointB_fb = new Point3d();

				// 0.596 m is one extra box height below the cabinet. In English units it becomes
				// feet at two decimals: 0.596 m = 1.9554 ft, giving 1.96.
				double offset = 0.596;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}

				// Each corner is shifted by the same vector, so the extra box is a translated copy
				// of the cabinet outline.
				frontTopPointA_fb.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_fb.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_fb.z = frontTopPointA.z + dir.z * offset;


				rearTopPointA_fb.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_fb.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_fb.z = rearTopPointA.z + dir.z * offset;


				frontBasePointA_fb.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_fb.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_fb.z = frontBasePointA.z + dir.z * offset;

				rearBasePointA_fb.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_fb.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_fb.z = rearBasePointA.z + dir.z * offset;


				frontTopPointB_fb.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_fb.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_fb.z = frontTopPointB.z + dir.z * offset;


				rearTopPointB_fb.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_fb.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_fb.z = rearTopPointB.z + dir.z * offset;

				frontBasePointB_fb.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_fb.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_fb.z = frontBasePointB.z + dir.z * offset;

				rearBasePointB_fb.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_fb.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_fb.z = rearBasePointB.z + dir.z * offset;


				computeExtrema(frontTopPointA_fb);
				computeExtrema(frontTopPointB_fb);
				computeExtrema(rearTopPointA_fb);
				computeExtrema(rearTopPointB_fb);
				computeExtrema(frontBasePointA_fb);
				computeExtrema(frontBasePointB_fb);
				computeExtrema(rearBasePointA_fb);
				computeExtrema(rearBasePointB_fb);

				// second box, further below the cabinet
				offset = 1.192;
				// 1.192 m is twice 0.596, placing the second box below the first. In feet it
				// rounds to 3.91, not 2 x 1.96 = 3.92, because each offset is rounded on its own.
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}

				// Overwrites the first extra box's points, whose extrema were already taken above.
				frontTopPointA_fb.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_fb.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_fb.z = frontTopPointA.z + dir.z * offset;


				rearTopPointA_fb.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_fb.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_fb.z = rearTopPointA.z + dir.z * offset;


				frontBasePointA_fb.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_fb.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_fb.z = frontBasePointA.z + dir.z * offset;

				rearBasePointA_fb.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_fb.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_fb.z = rearBasePointA.z + dir.z * offset;


				frontTopPointB_fb.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_fb.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_fb.z = frontTopPointB.z + dir.z * offset;


				rearTopPointB_fb.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_fb.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_fb.z = rearTopPointB.z + dir.z * offset;

				frontBasePointB_fb.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_fb.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_fb.z = frontBasePointB.z + dir.z * offset;

				rearBasePointB_fb.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_fb.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_fb.z = rearBasePointB.z + dir.z * offset;


				computeExtrema(frontTopPointA_fb);
				computeExtrema(frontTopPointB_fb);
				computeExtrema(rearTopPointA_fb);
				computeExtrema(rearTopPointB_fb);
				computeExtrema(frontBasePointA_fb);
				computeExtrema(frontBasePointB_fb);
				computeExtrema(rearBasePointA_fb);
				computeExtrema(rearBasePointB_fb);

			} else if ((box.getType().equals("E 218") || box.getType().equals("E 219")) && 
					box.getPreset().equalsIgnoreCase(Preset.FB)) {

				// FB adds only the single box at the first offset.
				Vector3d dir  = new Vector3d();
				dir.x = frontBasePointA.x - frontTopPointA.x;
				dir.y =  frontBasePointA.y - frontTopPointA.y;
				dir.z =  frontBasePointA.z - frontTopPointA.z;
				dir.normalize();

				Point3d frontTopPointA_fb = new Point3d();
				Point3d rearTopPointA_fb = new Point3d();
				Point3d frontBasePointA_fb = new Point3d();
				Point3d rearBasePointA_fb = new Point3d();

				Point3d frontTopPointB_fb = new Point3d();
				Point3d rearTopPointB_fb = new Point3d();
				Point3d frontBasePointB_fb = new Point3d();
				Point3d rearBasePointB_fb = new Point3d();

				double offset = 0.596;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}

				frontTopPointA_fb.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_fb.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_fb.z = frontTopPointA.z + dir.z * offset;


				rearTopPointA_fb.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_fb.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_fb.z = rearTopPointA.z + dir.z * offset;


				frontBasePointA_fb.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_fb.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_fb.z = frontBasePointA.z + dir.z * offset;


				rearBasePointA_fb.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_fb.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_fb.z = rearBasePointA.z + dir.z * offset;


				frontTopPointB_fb.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_fb.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_fb.z = frontTopPointB.z + dir.z * offset;


				rearTopPointB_fb.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_fb.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_fb.z = rearTopPointB.z + dir.z * offset;


				frontBasePointB_fb.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_fb.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_fb.z = frontBasePointB.z + dir.z * offset;


				rearBasePointB_fb.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_fb.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_fb.z = rearBasePointB.z + dir.z * offset;





				computeExtrema(frontTopPointA_fb);
				computeExtrema(frontTopPointB_fb);
				computeExtrema(rearTopPointA_fb);
				computeExtrema(rearTopPointB_fb);
				computeExtrema(frontBasePointA_fb);
				computeExtrema(frontBasePointB_fb);
				computeExtrema(rearBasePointA_fb);
				computeExtrema(rearBasePointB_fb);

			} else if ((box.getType().equals("T21 SUB")||box.getType().equals("E 218") || box.getType().equals("E 219")) && 
					box.getPreset().equalsIgnoreCase(Preset.EF)) {

				Vector3d dir  = new Vector3d();
				// For EF the shift runs along the top edge from front to rear, not downward.
				dir.x = rearTopPointA.x - frontTopPointA.x;
				dir.y =  rearTopPointA.y - frontTopPointA.y;
				dir.z =  rearTopPointA.z - frontTopPointA.z;
				dir.normalize();

				// Shift the cabinet points along the front-to-rear direction.
				Point3d frontTopPointA_ef = new Point3d();
				Point3d rearTopPointA_ef = new Point3d();
				Point3d frontBasePointA_ef = new Point3d();
				Point3d rearBasePointA_ef = new Point3d();

				Point3d frontTopPointB_ef = new Point3d();
				Point3d rearTopPointB_ef = new Point3d();
				Point3d frontBasePointB_ef = new Point3d();
				Point3d rearBasePointB_ef = new Point3d();

				// 1.676 m rearward. In feet: 1.676 / 0.3048 = 5.4987, which rounds to 5.50.
				double offset = 1.676;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}

				frontTopPointA_ef.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_ef.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_ef.z = frontTopPointA.z + dir.z * offset;


				rearTopPointA_ef.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_ef.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_ef.z = rearTopPointA.z + dir.z * offset;


				frontBasePointA_ef.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_ef.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_ef.z = frontBasePointA.z + dir.z * offset;

				rearBasePointA_ef.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_ef.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_ef.z = rearBasePointA.z + dir.z * offset;


				frontTopPointB_ef.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_ef.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_ef.z = frontTopPointB.z + dir.z * offset;

				rearTopPointB_ef.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_ef.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_ef.z = rearTopPointB.z + dir.z * offset;

				frontBasePointB_ef.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_ef.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_ef.z = frontBasePointB.z + dir.z * offset;

				rearBasePointB_ef.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_ef.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_ef.z = rearBasePointB.z + dir.z * offset;

				computeExtrema(frontTopPointA_ef);
				computeExtrema(frontTopPointB_ef);
				computeExtrema(rearTopPointA_ef);
				computeExtrema(rearTopPointB_ef);
				computeExtrema(frontBasePointA_ef);
				computeExtrema(frontBasePointB_ef);
				computeExtrema(rearBasePointA_ef);
				computeExtrema(rearBasePointB_ef);
			}
		}
	}

}
