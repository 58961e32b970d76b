package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;

public class DesignCanvasCabinetUtil {

	/**
	 * Builds the transform group for a sub array, placing each of the sub's
	 * boxes and their face geometry in the design canvas.
	 */
	public static TransformGroup getCSubArrayTG(SubArray subArray, Sub sub,
			Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {

		Appearance app = new Appearance();
		app.setCapability(1);

		Material material = null;
		// If Colors has no material for the sub array's colour, the shared appearance falls back
		// to blackSpeakerMat.
		material = Colors.getMaterial(subArray.getColor());

		if (material != null) {
			app.setMaterial(material);

		} else {
			app.setMaterial(Colors.blackSpeakerMat);
		}

		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(12);
		rootTG.setCapability(13);
		rootTG.setCapability(17);
		rootTG.setCapability(14);
		// The sub must carry a reference location, because both angles are read from it
		// unconditionally.
		ReferenceLocation referenceLocation = sub.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();

		/*
		 * transformMatrix is the global transform for the y-up view system,
		 * worldTransformMatrix the one for the real-world (z-up) system. Both
		 * start from their reference axis matrix.
		 */

		Matrix4d transformMatrix = new Matrix4d();
		// Starting from a fresh identity matrix keeps the caller's refAxisMatrix unchanged by the
		// in-place multiplications that follow.
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		Matrix4d worldTransformMatrix = new Matrix4d();
		worldTransformMatrix.setIdentity();
		worldTransformMatrix.mul(worldRefAxisMatrix);
		Point3d viewRef1 = new Point3d();

		// Because && binds tighter than ||, this reads hAngle != 0 || (sAngle != 0 && Stack). So
		// any non-zero hAngle enters, but sAngle alone enters only for a "Stack" installation.
		// When neither holds, both matrices stay equal to their reference axis matrices, and the
		// sub's world references are not updated here.
		if (hAngle != 0 || sAngle != 0 && sub.getInstallationType().equals("Stack")) {

					Transform3D viewTranslation = new Transform3D();
					Transform3D worldTranslation = new Transform3D();

					// Ref1 is copied field by field, so the multiply below works on a new point
					// and not on the sub's own reference object.
					Point3d worldRef1 = new Point3d();
					worldRef1.x = sub.getReference1().x;
					worldRef1.y = sub.getReference1().y;
					worldRef1.z = sub.getReference1().z;

					// The pivot is Ref1 after the world reference axis matrix has been applied.
					// The rotation is therefore expressed in axis-transformed coordinates, which
					// is why it is premultiplied onto the axis matrix below.
					Util.multiply(worldRef1, worldRefAxisMatrix);
					// Now find viewRef1 from worldRef1

					viewRef1 = Util.convertToDrawingUnit(worldRef1);

					// Component in view based on Ref1
					worldTranslation.setTranslation(new Vector3d(
							worldRef1.getX(), worldRef1.getY(), worldRef1
									.getZ()));
					viewTranslation.setTranslation(new Vector3d(
							viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

					// Now for Angle

					if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {
						Transform3D transform = new Transform3D();
						// The angles are held in degrees and converted to radians here for
						// Transform3D.
						transform.rotX(Math.toRadians(sAngle));
						// The multiplication order builds T(Ref1) * RotX(sAngle) * RotZ(hAngle) *
						// T(-Ref1). For a point, the hAngle turn about Z is applied first and the
						// sAngle tilt about X second. Swapping the two blocks gives a different
						// orientation whenever both angles are non-zero.
						worldTranslation.mul(transform);
						viewTranslation.mul(transform);
					}

					if (hAngle != 0) {
						Transform3D transform = new Transform3D();
						transform.rotZ(Math.toRadians(hAngle));
						worldTranslation.mul(transform);
						viewTranslation.mul(transform);
					}

					// Real-world component: rotate about Ref1
					Transform3D inverseTranslation = new Transform3D();
					// Translating by -Ref1 last makes the rotation pivot on Ref1 instead of the
					// origin. With hAngle 90, Ref1 (1,0,0) and point (2,0,0): (2,0,0) minus Ref1
					// is (1,0,0). Rotating that gives (0,1,0), and adding Ref1 back gives (1,1,0).
					// Ref1 itself does not move.
					inverseTranslation.setTranslation(new Vector3d(
							-(worldRef1.getX()), -(worldRef1.getY()), -(worldRef1
									.getZ())));
					worldTranslation.mul(inverseTranslation);
					Matrix4d whMatrix = new Matrix4d();
					worldTranslation.get(whMatrix);
					// whMatrix = Ref1 T * SAngleRot * HAngleRot * (-Ref1) T
					Transform3D viewInverseTranslation = new Transform3D();
					// The view pivot uses viewRef1 in drawing units, because box vertices are
					// built in drawing units. The rotations are the same ones used for the world
					// matrix.
					viewInverseTranslation.setTranslation(new Vector3d(
							-(viewRef1.getX()), -(viewRef1.getY()),
							-(viewRef1.getZ())));
					viewTranslation.mul(viewInverseTranslation);
					Matrix4d vhMatrix = new Matrix4d();
					viewTranslation.get(vhMatrix);
					

					// Now to display Ref1-Ref2 for the latest position/location of the
					// sub
					Point3d worldReference1 = new Point3d();
					Point3d worldReference2 = new Point3d();
					worldReference1.x = sub.getReference1().x;
					worldReference1.y = sub.getReference1().y;
					worldReference1.z = sub.getReference1().z;
					
					worldReference2.x = sub.getReference2().x;
					worldReference2.y = sub.getReference2().y;
					worldReference2.z = sub.getReference2().z;

					// This computes whMatrix * worldTransformMatrix: first the reference axis
					// transform, then the rotation about the transformed Ref1. Reversing the
					// operands would rotate about a pivot in the wrong coordinate space.
					worldTransformMatrix.mul(whMatrix, worldTransformMatrix);

					// The worldTransformMatrix now represents the latest movement/change in
					// location and angle of the sub
					Util.multiply(worldReference1, worldTransformMatrix);
					Util.multiply(worldReference2, worldTransformMatrix);

					// The stored world references reflect the current angles only when this branch
					// runs. Otherwise the sub keeps whatever values it held before.
					sub.setWorldReference1(worldReference1);
					sub.setWorldReference2(worldReference2);
					
					// Now continuing with y-up components
					transformMatrix.mul(vhMatrix, transformMatrix);
			}
		
		
		Transform3D rootTGTransform = new Transform3D(); //get transform for
															// rootTG
		rootTGTransform.set(transformMatrix);
		rootTG.setTransform(rootTGTransform);

		List<Box> list = sub.getBoxes();
		// Boxes are added to rootTG in list order. An empty list returns a root group that has the
		// transform but no children.
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			// Each box's geometry comes from the spec matching both its type and its preset, so
			// the same type can draw differently under another preset.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
					box.getPreset());
			TransformGroup tG = new TransformGroup();

			tG.setCapability(18);
			tG.setCapability(17);
			tG.setCapability(12);
			tG.setCapability(13);
			tG.setCapability(14);

			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();

			// All eight corners are converted to drawing units before any face is built, matching
			// the units of viewRef1 and transformMatrix.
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

			// These remain 0 for all other boxes and are read only inside the matching EF blocks
			// below.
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

			// The second, offset body is added only for these box types with the EF preset. The
			// first four names must match exactly including case. The last two names and the
			// preset are matched ignoring case.
			if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
					|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
					|| box.getType().equalsIgnoreCase("IS 119")) {

				if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

					// Enclosure flying: a second body offset towards the rear
					// by 1.676 drawing units

					Vector3d dir = new Vector3d();
					// dir points from the front top A corner towards the rear top A corner, so the
					// copy extends behind the box. If those two points coincide, normalize divides
					// by zero and every _ef coordinate becomes NaN.
					dir.x = rearTopPointA.x - frontTopPointA.x;
					dir.y = rearTopPointA.y - frontTopPointA.y;
					dir.z = rearTopPointA.z - frontTopPointA.z;
					dir.normalize();

					// Every corner is moved by the same vector, so the EF body is a translated
					// copy with identical shape. For example, with dir (0,0,1) and rear top A at
					// (0,0,2), the result is (0,0,3.676).
					start_top_A_x_ef = rearTopPointA.x + (dir.x * 1.676);
					start_top_A_y_ef = rearTopPointA.y + (dir.y * 1.676);
					start_top_A_z_ef = rearTopPointA.z + (dir.z * 1.676);

					start_top_B_x_ef = rearTopPointB.x + (dir.x * 1.676);
					start_top_B_y_ef = rearTopPointB.y + (dir.y * 1.676);
					start_top_B_z_ef = rearTopPointB.z + (dir.z * 1.676);

					start_base_A_x_ef = rearBasePointA.x + (dir.x * 1.676);
					start_base_A_y_ef = rearBasePointA.y + (dir.y * 1.676);
					start_base_A_z_ef = rearBasePointA.z + (dir.z * 1.676);

					start_base_B_x_ef = rearBasePointB.x + (dir.x * 1.676);
					start_base_B_y_ef = rearBasePointB.y + (dir.y * 1.676);
					start_base_B_z_ef = rearBasePointB.z + (dir.z * 1.676);

					end_top_A_x_ef = frontTopPointA.x + (dir.x * 1.676);
					end_top_A_y_ef = frontTopPointA.y + (dir.y * 1.676);
					end_top_A_z_ef = frontTopPointA.z + (dir.z * 1.676);

					end_top_B_x_ef = frontTopPointB.x + (dir.x * 1.676);
					end_top_B_y_ef = frontTopPointB.y + (dir.y * 1.676);
					end_top_B_z_ef = frontTopPointB.z + (dir.z * 1.676);

					end_base_A_x_ef = frontBasePointA.x + (dir.x * 1.676);
					end_base_A_y_ef = frontBasePointA.y + (dir.y * 1.676);
					end_base_A_z_ef = frontBasePointA.z + (dir.z * 1.676);

					end_base_B_x_ef = frontBasePointB.x + (dir.x * 1.676);
					end_base_B_y_ef = frontBasePointB.y + (dir.y * 1.676);
					end_base_B_z_ef = frontBasePointB.z + (dir.z * 1.676);
				}

			}

			{
				/***************************************************************************
				 * Top surface - start
				 **************************************************************************/
				// Draw top surface
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				// Each face lists its corners in a fixed winding, with rear as "start", front as
				// "end", and A and B as the two sides. NormalGenerator derives the face normal
				// from this order, so reversing a face flips its lighting.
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

				// Normals are generated per quad, so faces do not share smoothed normals and each
				// side is shaded flat.
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray top = gi.getGeometryArray();
				top.setCapability(0);
				top.setCapability(1);
				top.setCapability(4);
				top.setCapability(5);

				// Every face of every box shares the one Appearance created above, so changing its
				// material recolours the whole sub array.
				Shape3D topShape = new Shape3D(top, app);
				topShape.setCapability(12);
				topShape.setCapability(13);
				// tG gets no transform of its own. Box geometry sits directly in rootTG's space
				// and is moved only by transformMatrix.
				tG.addChild(topShape);

				
				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {
					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {
						// enclosure flying - top surface
						v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
						v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
						v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
						v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray top_ef = gi_ef.getGeometryArray();
						top_ef.setCapability(0);
						top_ef.setCapability(1);
						top_ef.setCapability(4);
						top_ef.setCapability(5);

						Shape3D topShape_ef = new Shape3D(top_ef, app);
						topShape_ef.setCapability(12);
						topShape_ef.setCapability(13);
						tG.addChild(topShape_ef);
					}
				}

			}
			{
				/***************************************************************************
				 * Bottom surface - start
				 **************************************************************************/
				// Draw bottom surface
				v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);

				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray bottom = gi.getGeometryArray();
				bottom.setCapability(0);
				bottom.setCapability(1);
				bottom.setCapability(4);
				bottom.setCapability(5);

				Shape3D bottomShape = new Shape3D(bottom, app);
				bottomShape.setCapability(12);
				bottomShape.setCapability(13);
				tG.addChild(bottomShape);

				
				
				
				
				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {
					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

						// enclosure flying - bottom surface
						v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
						v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
						v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
						v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray bottom_ef = gi_ef.getGeometryArray();
						bottom_ef.setCapability(0);
						bottom_ef.setCapability(1);
						bottom_ef.setCapability(4);
						bottom_ef.setCapability(5);

						Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
						bottomShape_ef.setCapability(12);
						bottomShape_ef.setCapability(13);
						tG.addChild(bottomShape_ef);
					}
				}
			}
			{
				/***************************************************************************
				 * Front surface - start
				 **************************************************************************/
				// Draw front surface
				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);

				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray front = gi.getGeometryArray();
				front.setCapability(0);
				front.setCapability(1);
				front.setCapability(4);
				front.setCapability(5);

				Shape3D frontShape = new Shape3D(front, app);
				frontShape.setCapability(12);
				frontShape.setCapability(13);
				tG.addChild(frontShape);

				
				

				// Draw front surface enclosure flying

				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {

					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

						v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
						v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
						v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
						v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray front_ef = gi_ef.getGeometryArray();
						front_ef.setCapability(0);
						front_ef.setCapability(1);
						front_ef.setCapability(4);
						front_ef.setCapability(5);

						Shape3D frontShape_ef = new Shape3D(front_ef, app);
						frontShape_ef.setCapability(12);
						frontShape_ef.setCapability(13);
						tG.addChild(frontShape_ef);
					}
				}

			}
			{
				/***************************************************************************
				 * Back surface - start
				 **************************************************************************/
				// Draw back surface
				v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);
				
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray back = gi.getGeometryArray();
				back.setCapability(0);
				back.setCapability(1);
				back.setCapability(4);
				back.setCapability(5);

				Shape3D backShape = new Shape3D(back, app);
				backShape.setCapability(12);
				backShape.setCapability(13);
				tG.addChild(backShape);

				
				
				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {
					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

						// draw back surface enclosure flying
						v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
						v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
						v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
						v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray back_ef = gi_ef.getGeometryArray();
						back_ef.setCapability(0);
						back_ef.setCapability(1);
						back_ef.setCapability(4);
						back_ef.setCapability(5);

						Shape3D backShape_ef = new Shape3D(back_ef, app);
						backShape_ef.setCapability(12);
						backShape_ef.setCapability(13);
						tG.addChild(backShape_ef);
					}
				}

			}
			{
				/***************************************************************************
				 * Left side surface - start
				 **************************************************************************/
				// Draw left side surface
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);

				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray left = gi.getGeometryArray();
				left.setCapability(0);
				left.setCapability(1);
				left.setCapability(4);
				left.setCapability(5);

				Shape3D leftShape = new Shape3D(left, app);
				leftShape.setCapability(12);
				leftShape.setCapability(13);
				tG.addChild(leftShape);

				
				

				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {
					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

						// enclosure flying - left surface
						v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
						v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
						v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
						v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray left_ef = gi_ef.getGeometryArray();
						left_ef.setCapability(0);
						left_ef.setCapability(1);
						left_ef.setCapability(4);
						left_ef.setCapability(5);

						Shape3D leftShape_ef = new Shape3D(left_ef, app);
						leftShape_ef.setCapability(12);
						leftShape_ef.setCapability(13);
						tG.addChild(leftShape_ef);
					}
				}

			}
			{
				/***************************************************************************
				 * Right side surface - start
				 **************************************************************************/
				// Draw right side surface
				v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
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

				GeometryArray right = gi.getGeometryArray();
				right.setCapability(0);
				right.setCapability(1);
				right.setCapability(4);
				right.setCapability(5);

				Shape3D rightShape = new Shape3D(right, app);
				rightShape.setCapability(12);
				rightShape.setCapability(13);
				tG.addChild(rightShape);
				


				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {

					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

						v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
						v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
						v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
						v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray right_ef = gi_ef.getGeometryArray();
						right_ef.setCapability(0);
						right_ef.setCapability(1);
						right_ef.setCapability(4);
						right_ef.setCapability(5);

						Shape3D rightShape_ef = new Shape3D(right_ef, app);
						rightShape_ef.setCapability(12);
						rightShape_ef.setCapability(13);
						tG.addChild(rightShape_ef);
					}
				}

			}

			// Each box group is attached only after all its faces, including any EF copies, have
			// been added.
			rootTG.addChild(tG);
			
			// Calculate the drawing points for BoxSpec Ref1 and BoxSpec Ref2
			// for each Box

			{
				
				// backEnd is the centre of the rear face, taken as the mean of its four corners.
				// For rear corners top A (0,0,4), top B (0,2,4), base A (0,0,0) and base B
				// (0,2,0): the top midpoint is (0,1,4), the bottom midpoint is (0,1,0), and
				// backEnd is (0,1,2).
				Point3d backEnd = new Point3d();
				Point3d frontEnd = new Point3d();
				Point3d rearTopMidPt = new Point3d();
				Point3d rearBottomMidPt = new Point3d();
				
				rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2;
				rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2;
				rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2;
				
				rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2;
				rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2;
				rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2;
				backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2;
				backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2;
				backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2;
				
				
				
				// frontEnd is found the same way from the four front corners.
				Point3d frontTopMidPt = new Point3d();
				Point3d frontBottomMidPt = new Point3d();
				frontTopMidPt.x  = (end_top_A_x + end_top_B_x)/2;
				frontTopMidPt.y  = (end_top_A_y + end_top_B_y)/2;
				frontTopMidPt.z  = (end_top_A_z + end_top_B_z)/2;
				
				
				frontBottomMidPt.x = (end_base_A_x + end_base_B_x)/2;
				frontBottomMidPt.y = (end_base_A_y + end_base_B_y)/2;
				frontBottomMidPt.z = (end_base_A_z + end_base_B_z)/2;
				frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x)/2;
				frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y)/2;
				frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z)/2;
				
				
				

				// Copies are made so backEnd and frontEnd stay in unrotated drawing coordinates
				// while the drawn points take the sub's full transform.
				Point3d drawnBackEnd = new Point3d();
				drawnBackEnd.x = backEnd.x;
				drawnBackEnd.y = backEnd.y;
				drawnBackEnd.z = backEnd.z;
				
				Point3d drawnFrontEnd = new Point3d();
				drawnFrontEnd.x = frontEnd.x;
				drawnFrontEnd.y = frontEnd.y;
				drawnFrontEnd.z = frontEnd.z;

				
				// Since the boxes may be angled, they may have a transformMatrix associated
				// with it 
				
				Util.multiply(drawnBackEnd, transformMatrix);
				// After this multiply, the drawn points lie in the same space as the rendered,
				// rotated boxes.
				Util.multiply(drawnFrontEnd, transformMatrix);

			}
		}
		return rootTG;
	}


}
