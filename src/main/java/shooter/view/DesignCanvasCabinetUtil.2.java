package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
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

public class DesignCanvasCabinetUtil {

	/**
	 * Builds the scene node for one sub cabinet, one child group per box. As side effects it also
	 * stores on the cabinet the transformed reference points, the bottom and top array points, and
	 * the ray vectors with their cross-sections.
	 */
	public static TransformGroup getSubTGImpl(Sub replayCabinet, Matrix4d refAxisMatrix,Matrix4d worldRefAxisMatrix, Appearance app) {
		// Sentinels chosen so that the first corner compared always replaces them. They are passed
		// by value to the drawSub_* helpers, so any lowering or raising done inside those helpers
		// is not seen here.
		double lowestZPoint = Integer.MAX_VALUE;
		double highestZPoint = Integer.MIN_VALUE;
		TransformGroup rootTG = new TransformGroup();
		// These capabilities let children be read, replaced and appended after the group is live
		// in the scene.
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		ReferenceLocation referenceLocation = replayCabinet.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
		
		// Starts as a copy of refAxisMatrix. For a tilted stack it also gets the tilt, but never
		// the horizontal angle. It is used only to find the lowest and highest z, and a rotation
		// about Z around a pivot leaves z unchanged.
		Matrix4d xTransformMatrix = new Matrix4d();
		xTransformMatrix.setIdentity();
		xTransformMatrix.mul(refAxisMatrix);

		// Here "Stack" is matched case-sensitively. The checks further down use equalsIgnoreCase.
		if (sAngle != 0 && replayCabinet.getInstallationType().equals("Stack")) {
			Transform3D viewTranslation = new Transform3D();
			Point3d worldRef1 = new Point3d();
			// Reference1 is copied into a fresh point before it is transformed.
			worldRef1.x = replayCabinet.getReference1().x;
			worldRef1.y = replayCabinet.getReference1().y;
			worldRef1.z = replayCabinet.getReference1().z;
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			// This is translate(p) * rotX * translate(-p), so the point is rotated about
			// reference1 rather than the origin. Reordering these multiplications would move the
			// pivot to the origin.
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			Transform3D rotateX = new Transform3D();
			rotateX.rotX(Math.toRadians(sAngle));
			viewTranslation.mul(rotateX);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), - viewRef1.getY(), - viewRef1.getZ()));
			viewTranslation.mul(inverseTranslation);
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// This is mul(a, b) = a * b, so the tilt is applied after the reference-axis
			// transform.
			xTransformMatrix.mul(vhMatrix, xTransformMatrix);
		}
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		Matrix4d worldTransformMatrix = new Matrix4d();
		worldTransformMatrix.setIdentity();
		worldTransformMatrix.mul(worldRefAxisMatrix);
		Point3d viewRef1 = new Point3d();
		// Two matrices are built with the same rotations about reference1. The world one uses the
		// unconverted coordinates. The view one uses drawing units, because the pivot must be in
		// the same units as the points it acts on.
		if (hAngle != 0 || (sAngle != 0 && replayCabinet.getInstallationType().equals("Stack"))) {
			// get the vhmatrix
			Transform3D viewTranslation = new Transform3D();
			Transform3D worldTranslation = new Transform3D();
			Point3d worldRef1 = new Point3d();
			worldRef1.x = replayCabinet.getReference1().x;
			worldRef1.y = replayCabinet.getReference1().y;
			worldRef1.z = replayCabinet.getReference1().z;
			Util.multiply(worldRef1, worldRefAxisMatrix);
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			worldTranslation.setTranslation(new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

			// Both rotations are post-multiplied. A point therefore gets the horizontal rotation
			// about Z first, then the tilt about X, then the move back to reference1.
			if (sAngle != 0 && replayCabinet.getInstallationType().equals("Stack")) {
				Transform3D rotateX = new Transform3D();
				rotateX.rotX(Math.toRadians(sAngle));
				worldTranslation.mul(rotateX);
				viewTranslation.mul(rotateX);
			}
			if (hAngle != 0) {
				Transform3D rotateZ = new Transform3D();
				rotateZ.rotZ(Math.toRadians(hAngle));
				worldTranslation.mul(rotateZ);
				viewTranslation.mul(rotateZ);
			}
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ()));
			worldTranslation.mul(inverseTranslation);
			Matrix4d whMatrix = new Matrix4d();
			worldTranslation.get(whMatrix);

			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);

			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			Point3d worldReference1 = new Point3d();
			Point3d worldReference2 = new Point3d();
			worldReference1.x = replayCabinet.getReference1().x;
			worldReference1.y = replayCabinet.getReference1().y;
			worldReference1.z = replayCabinet.getReference1().z;
			worldReference2.x = replayCabinet.getReference2().x;
			worldReference2.y = replayCabinet.getReference2().y;
			worldReference2.z = replayCabinet.getReference2().z;
			// worldTransformMatrix becomes wh * worldRefAxisMatrix. The world references are
			// recomputed and stored only when some angle applies. With both angles zero they are
			// not set here.
			worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
			Util.multiply(worldReference1, worldTransformMatrix);
			Util.multiply(worldReference2, worldTransformMatrix);
			replayCabinet.setWorldReference1(worldReference1);
			replayCabinet.setWorldReference2(worldReference2);
			// transformMatrix becomes the matrix that positions the whole cabinet. The same matrix
			// goes on rootTG and is later used to turn the box ends into scene coordinates.
			transformMatrix.mul(vhMatrix, transformMatrix);			
		}
		// Because the rotation sits on rootTG, the box vertices below stay in unrotated local
		// drawing units.
		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set(transformMatrix);
		rootTG.setTransform(rootTGTransform);

		List<Box> list = replayCabinet.getBoxes();
		// An empty box list leaves rootTG with its transform but no children.
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

			// Dispatch rule: these types with preset FBF or FB have their own drawers. EF covers
			// T21 SUB but not S 118 or IS 118. Every other type and preset pair falls through to
			// the plain six-face box.
			if ((((box.getType().equalsIgnoreCase("E 218"))) || (box.getType().equalsIgnoreCase("E 219"))
					|| (box.getType().equalsIgnoreCase("E 119")) || (box.getType().equalsIgnoreCase("S 119"))
					|| (box.getType().equalsIgnoreCase("IS 119"))|| (box.getType().equalsIgnoreCase("S 118")) || 
					(box.getType().equalsIgnoreCase("IS 118")))
					&& (box.getPreset().equalsIgnoreCase(Preset.FBF))) {
				drawSub_FBF(replayCabinet, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix,
						i, xTransformMatrix);
			} else if ((((box.getType().equalsIgnoreCase("E 218"))) || (box.getType().equalsIgnoreCase("E 219"))
					|| (box.getType().equalsIgnoreCase("E 119"))
					|| (box.getType().equalsIgnoreCase("S 119"))|| (box.getType().equalsIgnoreCase("IS 119")) || (box.getType().equalsIgnoreCase("S 118")) || 
					(box.getType().equalsIgnoreCase("IS 118")))
					&& (box.getPreset().equalsIgnoreCase(Preset.FB))) {
				drawSub_FB(replayCabinet, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix, i,
						xTransformMatrix);
			} else if (((box.getType().equalsIgnoreCase("T21 SUB")) || (box.getType().equalsIgnoreCase("E 218"))
					|| (box.getType().equalsIgnoreCase("E 219")) || (box.getType().equalsIgnoreCase("E 119"))
					|| (box.getType().equalsIgnoreCase("S 119")) || (box.getType().equalsIgnoreCase("IS 119"))) 
					&& (box.getPreset().equalsIgnoreCase(Preset.EF))) {
				drawSub_EF(replayCabinet, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix, i,
						xTransformMatrix);
			} else {
				TransformGroup tG = new TransformGroup();
				tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
				tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				Point3d v2 = new Point3d();
				Point3d v3 = new Point3d();

				// All eight corners are converted to drawing units before anything is compared or
				// drawn.
				Point3d frontTopPointA = (Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box)));

				Point3d rearTopPointA = (Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box)));

				Point3d frontBasePointA = (Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box)));

				Point3d rearBasePointA = (Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box)));

				Point3d frontTopPointB = (Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box)));

				Point3d rearTopPointB = (Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box)));

				Point3d frontBasePointB = (Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box)));

				Point3d rearBasePointB = (Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box)));

				// "start" names the rear corners and "end" names the front corners. A and B are
				// the two sides.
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

				Point3d bottomArrayPoint = new Point3d();

				// For a tilted stack, the corners are first run through xTransformMatrix, because
				// the tilt can change which corner is lowest or highest. All four base and all
				// four top corners are checked.
				if (sAngle != 0 && replayCabinet.getInstallationType().equals("Stack")) {
					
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
					
					Util.multiply (bBackPointA,xTransformMatrix);
					Util.multiply (bBackPointB,xTransformMatrix);
					Util.multiply (bFrontPointA,xTransformMatrix);
					Util.multiply (bFrontPointB,xTransformMatrix);

					// The comparisons are strict, so on a tie the corner checked first is kept.
					// The stored point is converted to feet for English units, but lowestZPoint
					// keeps the unconverted value for the next comparisons.
					if (lowestZPoint > bFrontPointA.z) {
						lowestZPoint = bFrontPointA.z;
						bottomArrayPoint.x = bFrontPointA.x;
						bottomArrayPoint.y = bFrontPointA.y;
						bottomArrayPoint.z = bFrontPointA.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						// The tilted branch stores the bottom line point. The untilted branch
						// below stores the bottom array point instead.
						replayCabinet.setBottomLinePoint(bottomArrayPoint);
					}
					if (lowestZPoint > bFrontPointB.z) {
						lowestZPoint = bFrontPointB.z;
						bottomArrayPoint.x = bFrontPointB.x;
						bottomArrayPoint.y = bFrontPointB.y;
						bottomArrayPoint.z = bFrontPointB.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setBottomLinePoint(bottomArrayPoint);
					}
					
					if (lowestZPoint > bBackPointA.z) {
						lowestZPoint = bBackPointA.z;
						bottomArrayPoint.x = bBackPointA.x;
						bottomArrayPoint.y = bBackPointA.y;
						bottomArrayPoint.z = bBackPointA.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setBottomLinePoint(bottomArrayPoint);
					}
					if (lowestZPoint > bBackPointB.z) {
						lowestZPoint = bBackPointB.z;
						bottomArrayPoint.x = bBackPointB.x;
						bottomArrayPoint.y = bBackPointB.y;
						bottomArrayPoint.z = bBackPointB.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setBottomLinePoint(bottomArrayPoint);
					}
					
					Point3d topStackPoint = new Point3d();
					Point3d tFrontPointA = new Point3d();
					tFrontPointA.x = end_top_A_x;
					tFrontPointA.y = end_top_A_y;
					tFrontPointA.z= end_top_A_z;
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
					
					Util.multiply (tFrontPointA,xTransformMatrix);
					Util.multiply (tFrontPointB,xTransformMatrix);
					Util.multiply (tBackPointA,xTransformMatrix);
					Util.multiply (tBackPointB,xTransformMatrix);
					
					if (highestZPoint < tFrontPointA.z) {
						highestZPoint = tFrontPointA.z;
						topStackPoint.x = tFrontPointA.x;
						topStackPoint.y = tFrontPointA.y;
						topStackPoint.z = tFrontPointA.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setStackTopArrayPoint(topStackPoint);
					}
					if (highestZPoint < tFrontPointB.z) {
						highestZPoint = tFrontPointB.z;
						topStackPoint.x = tFrontPointB.x;
						topStackPoint.y = tFrontPointB.y;
						topStackPoint.z = tFrontPointB.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setStackTopArrayPoint(topStackPoint);
					}
					if (highestZPoint < tBackPointA.z) {
						highestZPoint = tBackPointA.z;
						topStackPoint.x = tBackPointA.x;
						topStackPoint.y = tBackPointA.y;
						topStackPoint.z = tBackPointA.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setStackTopArrayPoint(topStackPoint);
					}
					if (highestZPoint < tBackPointB.z) {
						highestZPoint = tBackPointB.z;
						topStackPoint.x = tBackPointB.x;
						topStackPoint.y = tBackPointB.y;
						topStackPoint.z = tBackPointB.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setStackTopArrayPoint(topStackPoint);
					}
				} else {
					// Without tilt, the raw local z of only the side-A base corners, front and
					// rear, is compared.
					if (end_base_A_z < lowestZPoint) {
						lowestZPoint = end_base_A_z;
						bottomArrayPoint.x = end_base_A_x;
						bottomArrayPoint.y = end_base_A_y;
						bottomArrayPoint.z = end_base_A_z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setBottomArrayPoint(bottomArrayPoint);
					}
					if (start_base_A_z < lowestZPoint) {
						lowestZPoint = start_base_A_z;
						bottomArrayPoint.x = start_base_A_x;
						bottomArrayPoint.y = start_base_A_y;
						bottomArrayPoint.z = start_base_A_z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setBottomArrayPoint(bottomArrayPoint);
					}
					Point3d topStackPoint = new Point3d();
					// Without tilt, a top point is tracked only for stack installations, and the
					// type is matched here case-insensitively.
					if (((replayCabinet.getInstallationType().equalsIgnoreCase("Stack")))) {
						if (end_top_A_z > highestZPoint) {
							highestZPoint = end_top_A_z;
							topStackPoint.x = end_top_A_x;
							topStackPoint.y = end_top_A_y;
							topStackPoint.z = end_top_A_z;
							if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
								Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
							}
							replayCabinet.setStackTopArrayPoint(topStackPoint);
						}
						if (start_top_A_z > highestZPoint) {
							highestZPoint = start_top_A_z;
							topStackPoint.x = start_top_A_x;
							topStackPoint.y = start_top_A_y;
							topStackPoint.z = start_top_A_z;
							if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
								Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
							}
							replayCabinet.setStackTopArrayPoint(topStackPoint);
						}
					}

				}

				// top
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray top = gi.getGeometryArray();
				// These capabilities let the coordinates and normals be read or rewritten after
				// the shape is live.
				top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D top_shape = new Shape3D(top, app);
				top_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				top_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(top_shape);

				// bottom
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
				Shape3D bottom_shape = new Shape3D(bottom, app);
				bottom_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				bottom_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(bottom_shape);

				// front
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
				Shape3D front_shape = new Shape3D(front, app);
				front_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				front_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(front_shape);

				// back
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
				Shape3D back_shape = new Shape3D(back, app);
				back_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				back_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(back_shape);

				// left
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
				Shape3D left_shape = new Shape3D(left, app);
				left_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				left_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(left_shape);

				// right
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
				Shape3D right_shape = new Shape3D(right, app);
				right_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				right_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(right_shape);
				// The box group joins rootTG only after all six faces are attached, so it inherits
				// the cabinet transform.
				rootTG.addChild(tG);

				Point3d backEnd = new Point3d();
				Point3d frontEnd = new Point3d();

				Point3d rearTopMidPt = new Point3d();
				Point3d rearBottomMidPt = new Point3d();

				// backEnd is the centre of the rear face: the midpoint of the top-edge and
				// base-edge midpoints. For example, rear top z values of 2 and 2 with base z
				// values of 0 and 0 give backEnd.z = 1.
				rearTopMidPt.x = (start_top_A_x + (start_top_B_x)) / 2;
				rearTopMidPt.y = (start_top_A_y + (start_top_B_y)) / 2;
				rearTopMidPt.z = (start_top_A_z + (start_top_B_z)) / 2;
				rearBottomMidPt.x = (start_base_A_x + (start_base_B_x)) / 2;
				rearBottomMidPt.y = (start_base_A_y + (start_base_B_y)) / 2;
				rearBottomMidPt.z = (start_base_A_z + (start_base_B_z)) / 2;
				backEnd.x = (rearTopMidPt.x + (rearBottomMidPt.x)) / 2;
				backEnd.y = (rearTopMidPt.y + (rearBottomMidPt.y)) / 2;
				backEnd.z = (rearTopMidPt.z + (rearBottomMidPt.z)) / 2;

				Point3d frontTopMidPt = new Point3d();
				Point3d frontBottomMidPt = new Point3d();

				frontTopMidPt.x = (end_top_A_x + (end_top_B_x)) / 2;
				frontTopMidPt.y = (end_top_A_y + (end_top_B_y)) / 2;
				frontTopMidPt.z = (end_top_A_z + (end_top_B_z)) / 2;
				frontBottomMidPt.x = (end_base_A_x + (end_base_B_x)) / 2;
				frontBottomMidPt.y = (end_base_A_y + (end_base_B_y)) / 2;
				frontBottomMidPt.z = (end_base_A_z + (end_base_B_z)) / 2;
				frontEnd.x = (frontTopMidPt.x + (frontBottomMidPt.x)) / 2;
				frontEnd.y = (frontTopMidPt.y + (frontBottomMidPt.y)) / 2;
				frontEnd.z = (frontTopMidPt.z + (frontBottomMidPt.z)) / 2;

				Point3d drawnBackEnd = new Point3d();
				drawnBackEnd.x = backEnd.x;
				drawnBackEnd.y = backEnd.y;
				drawnBackEnd.z = backEnd.z;
				Point3d drawnFrontEnd = new Point3d();
				drawnFrontEnd.x = frontEnd.x;
				drawnFrontEnd.y = frontEnd.y;
				drawnFrontEnd.z = frontEnd.z;
				// The ends are copied and then transformed with the same matrix as rootTG, so the
				// ray is in displayed scene coordinates while the drawn vertices stay local.
				Util.multiply(drawnBackEnd, transformMatrix);
				Util.multiply(drawnFrontEnd, transformMatrix);
				// The ray is front minus back and is not normalized, so its length is the box
				// depth. For example, back (0, 0, 1) and front (0, 0.5, 1) give ray (0, 0.5, 0).
				Vector3d ray = new Vector3d();
				ray.x = (drawnFrontEnd.x) - (drawnBackEnd.x);
				ray.y = (drawnFrontEnd.y) - (drawnBackEnd.y);
				ray.z = (drawnFrontEnd.z) - (drawnBackEnd.z);
				box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
				// Only the box at index 0, and only on an activated cabinet, sets the cabinet ray
				// and the audience, floor and object cross-sections. If that box is handled by a
				// drawSub_* branch, this block does not run for it.
				if (i == 0 && replayCabinet.isActivated()) {
					replayCabinet.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
					findAudienceCrossSection(replayCabinet, drawnFrontEnd,
							drawnBackEnd, ray);
					findFloorCrossSection(replayCabinet, drawnFrontEnd,
							drawnBackEnd, ray);
					findObjectCrossSection(replayCabinet, drawnFrontEnd,
							drawnBackEnd, ray);
				}
			}

		}
		// For an untilted stack, the bottom line point is reset to reference1 as stored, without
		// transformation or unit conversion. This happens after all boxes, so it replaces whatever
		// the loop set.
		if (replayCabinet.getInstallationType().equalsIgnoreCase("Stack")&& sAngle == 0) {
			Point3d bottomArrayPoint = new Point3d();
			bottomArrayPoint.x = replayCabinet.getReference1().x;
			bottomArrayPoint.y = replayCabinet.getReference1().y;
			bottomArrayPoint.z = replayCabinet.getReference1().z;
			replayCabinet.setBottomLinePoint(bottomArrayPoint);
		}
		return rootTG;
	}
}
