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
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * viewMax and viewMin are shared static state. A measurement must run to completion, and its
 * result must be read, before another one starts.
 */
public class ExportPDFHelper {
	/**
	 * These start at the origin, so the origin lies inside the bounds until they are reset.
	 */
	public static Point3d viewMax = new Point3d();
	public static Point3d viewMin = new Point3d();
	
	public static void computeYArrayExtrema(YArray cabinet, String viewName) {
		// computeExtrema only ever widens viewMax/viewMin. The bounds must be reset before each
		// view is measured, or results from an earlier view would remain.
		initExtrema();
		
		// An unrecognised view name leaves this matrix as identity, so the extrema are measured in
		// unrotated world axes.
		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();
		if (viewName.equalsIgnoreCase("SideView")) {
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(90));
			transform.get(pdfRotationMatrix);
			// The matrix built here orients the view. Its inverse, the transpose for a pure
			// rotation, maps world points into view coordinates.
			pdfRotationMatrix.invert();
		} else if (viewName.equalsIgnoreCase("IsometricView")) {
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(-45));
			Transform3D rotX = new Transform3D();
			// 54.736 degrees is about arctan(sqrt 2), the standard isometric tilt. Because of
			// transform.mul, a point is tilted about X first and then turned -45 degrees about Z.
			rotX.rotX(Math.toRadians(54.736));
			transform.mul(rotX);
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		} else if (viewName.equalsIgnoreCase("FrontView")) {
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(90));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90));
			transform.mul(rotX);
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		} else if (viewName.equalsIgnoreCase("CurrentView")) {
			Transform3D homeTransform = new Transform3D();
			// The live orbit camera transform is used as-is. After inversion it brings world
			// points into the current on-screen view.
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);

			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		if (hAngle != 0.0) {
			// Builds T(+ref) * Rz(hAngle) * T(-ref), a rotation about the vertical axis through
			// reference1 rather than through the origin. When hAngle is 0 this would be the
			// identity, so it is skipped.
			Transform3D vhTransform3D = new Transform3D();
			Point3d worldRef1 = new Point3d();
			worldRef1.x = cabinet.getReference1().x;
			worldRef1.y = cabinet.getReference1().y;
			worldRef1.z = cabinet.getReference1().z;
			Util.multiply(worldRef1, worldRefAxisMatrix);
			// The pivot is taken in drawing units because the box corners below are converted to
			// drawing units before this matrix is applied; both must use the same unit.
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			vhTransform3D.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			
			//rotate hAngle along Z
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hAngle));
			vhTransform3D.mul(transform);
			Transform3D trans2 = new Transform3D();
			trans2.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			vhTransform3D.mul(trans2);
			
			Matrix4d vhMatrix = new Matrix4d();
			vhTransform3D.get(vhMatrix);
			// Left-multiplying gives vh * transformMatrix, so the reference-axis placement is
			// applied to a point first and the hAngle rotation second; swapping the operands would
			// rotate about the wrong pivot.
			transformMatrix.mul(vhMatrix, transformMatrix);
		}
		Matrix4d tmMatrix = new Matrix4d();
		tmMatrix.setIdentity();
		tmMatrix.mul(pdfRotationMatrix);
		// tmMatrix = pdfRotation * transformMatrix: a point is first placed in the world and then
		// turned into the chosen view, so the extrema are measured in view axes.
		tmMatrix.mul(transformMatrix);
		//YArray frame
		computeYArray3DFrameExtrema(cabinet, tmMatrix);
		
		if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
			
		}
		
		
		//boxes
		List<Box> list = cabinet.getBoxes();
		for (int j = 0; j < list.size(); j++) {
			Box box = list.get(j);
			BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();
			BoxSpec boxSpec = boxSpecs.getBoxSpec(box.getType(), box.getPreset());
			
			// All eight corners of sides A and B are converted to drawing units before the view
			// transform. This keeps them in the same units as the hAngle pivot.
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
			
			Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
			
			
			//view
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
			
			// FBF boxes are extended downwards along the front edge by two stacked copies of the
			// outline, at 0.596 and 1.192 (twice 0.596). Both copies are added to the bounds.
			if ((box.getType().equals("E 218")||box.getType().equals("E 219")) && box.getPreset().equalsIgnoreCase(Preset.FBF)) {
				//direction from front top to front base
				Vector3d dir = new Vector3d();
				// The direction is taken from already transformed corners, so the shift follows
				// the box's own front edge as it appears in this view. If front top and front base
				// coincide, normalize yields NaN. computeExtrema then ignores those points,
				// because every comparison with NaN is false.
				dir.x = frontBasePointA.x - frontTopPointA.x;
				dir.y = frontBasePointA.y - frontTopPointA.y;
				dir.z = frontBasePointA.z - frontTopPointA.z;
				dir.normalize();
				
				Point3d frontTopPointA_fb = new Point3d();
				Point3d rearTopPointA_fb = new Point3d();
				Point3d frontBasePointA_fb = new Point3d();
				Point3d rearBasePointA_fb = new Point3d();
				Point3d frontTopPointB_fb = new Point3d();
				Point3d rearTopPointB_fb = new Point3d();
				Point3d frontBasePointB_fb = new Point3d();
				Point3d rearBasePointB_fb = new Point3d();
				
				// Offsets are metres. In English units they are converted to feet at two-decimal
				// precision; 0.596 m is about 1.955 ft before rounding.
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
				
				//second offset along the same direction
				offset = 1.192;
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
			} else if ((box.getType().equals("E 218")||box.getType().equals("E 219")) && box.getPreset().equalsIgnoreCase(Preset.FB)) {
				//direction from front top to front base
				Vector3d dir = new Vector3d();
				dir.x = frontBasePointA.x - frontTopPointA.x;
				dir.y = frontBasePointA.y - frontTopPointA.y;
				dir.z = frontBasePointA.z - frontTopPointA.z;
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
			} else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")) && box.getPreset().equalsIgnoreCase(Preset.EF)) {
				//direction from front top to rear top
				Vector3d dir = new Vector3d();
				dir.x = rearTopPointA.x - frontTopPointA.x;
				dir.y = rearTopPointA.y - frontTopPointA.y;
				dir.z = rearTopPointA.z - frontTopPointA.z;
				dir.normalize();
				
				Point3d frontTopPointA_ef = new Point3d();
				Point3d rearTopPointA_ef = new Point3d();
				Point3d frontBasePointA_ef = new Point3d();
				Point3d rearBasePointA_ef = new Point3d();
				Point3d frontTopPointB_ef = new Point3d();
				Point3d rearTopPointB_ef = new Point3d();
				Point3d frontBasePointB_ef = new Point3d();
				Point3d rearBasePointB_ef = new Point3d();
				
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
		} //end for
	}
	
	//max min x y z
	public static void computeExtrema(Point3d point) {
		if (point.x > viewMax.x) {
			viewMax.x = point.x;
		}
		if (point.y > viewMax.y) {
			viewMax.y = point.y;
		}
		if (point.z > viewMax.z) {
			viewMax.z = point.z;
		}
		if (point.x < viewMin.x) {
			viewMin.x = point.x;
		}
		if (point.y < viewMin.y) {
			viewMin.y = point.y;
		}
		if (point.z < viewMin.z) {
			viewMin.z = point.z;
		}
	}
	
	/**
	 * Every frame object contributes both its side-view and its top-view points. Both are passed
	 * the same view matrix and the same reference point in drawing units.
	 */
	public static void computeSub3DFrameExtrema(Sub sub, Matrix4d transformMatrix) {
		Point3d reference1 = sub.getReference1();
		ReferenceLocation lB = sub.getReferenceLocation();
		Frame frame = sub.getFrame();
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		double vAngle = lB.getVAngle();
		
		for (DrawingObj drawingObj : drawingObjs) {
			computeExtremaSubFrameSideView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), sub, transformMatrix);
			computeExtremaObjectTopView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), transformMatrix);
		}
	}
	
	/**
	 * Only block cubes and IPN objects add side-view points. The listed bracket types, and any
	 * other type, leave the extrema unchanged. Type names are matched case-insensitively.
	 */
	public static void computeExtremaSubFrameSideView3D(DrawingObj drawingObj, double vAngle,
			Point3d point0, Sub cabinet, Matrix4d transformMatrix) {
		if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
			computeExtremaSquareTube3D(drawingObj, vAngle, point0, transformMatrix);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
			computeExtremaIPNSideView3D(drawingObj, vAngle, point0, transformMatrix);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
		} 
	}
	
	//yArray frame
	public static void computeYArray3DFrameExtrema(YArray yArray, Matrix4d transformMatrix) {
		Frame frame = yArray.getFrame();
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		Point3d reference1 = yArray.getReference1();
		ReferenceLocation lB = yArray.getReferenceLocation();
		double vAngle = lB.getVAngle();
		
		for (DrawingObj drawingObj : drawingObjs) {
			computeYArrayExtremaFrameSideView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), transformMatrix);
			computeExtremaObjectTopView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), transformMatrix);
		}
	}
	
}
