package shooter.view;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.awt.event.ActionListener;
import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.Box;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.Point;
import shooter.model.ReferenceLocation;

public class DesignCanvas extends JPanel implements CanvasControlListener,
		RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener,
		CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener,
		DrawDirectivityListener, UpdateDIRListener, StageDrawListener,
		DrawMICListener, RescaleSPLListener, ClearAllDataListener,
		BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener,
		RescaleTimeGraphListener, ActionListener, AlarmListener {

	/**
	 * This method creates a cabinet in the 3D world for the given point.
	 * 
	 * @param point
	 *            the reference points for the cabinet
	 * @param refAxisMatrix
	 *            the rotation around reference axes for the point
	 * @param worldRefAxisMatrix
	 *            world reference axis Matrix
	 * 
	 * @return the resulting transform Group
	 */

	public TransformGroup getCPointTG(Point point, Matrix4d refAxisMatrix,
			Matrix4d worldRefAxisMatrix) {
		// One Appearance is shared by every face of this cabinet, so a change to its material
		// recolours the whole cabinet at once.
		Appearance app = new Appearance();
		app.setCapability(1);

		Material material = null;

		// Get material for given cabinet Color
        material = Colors.getMaterial(point.getColor());

		// When no material matches the point's colour, the cabinet is drawn with the black speaker
		// material instead of being left without one.
		if (material != null) {
			app.setMaterial(material);
		} else {
			app.setMaterial(Colors.blackSpeakerMat);
		}



		// rootTG carries the cabinet's placement and tG below carries its geometry, so the two can
		// be changed independently.
		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(12);
		rootTG.setCapability(13);
		rootTG.setCapability(17);
		rootTG.setCapability(14);
		ReferenceLocation referenceLocation = point.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();

		// Starting from identity and multiplying makes working copies, so the callers'
		// refAxisMatrix and worldRefAxisMatrix are never modified by the later mul calls.
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		Matrix4d worldTransformMatrix = new Matrix4d();
		worldTransformMatrix.setIdentity();
		worldTransformMatrix.mul(worldRefAxisMatrix);
		Point3d viewRef1 = new Point3d();

		// handle only if either H or S is other than 0
		if ((hAngle != 0) || (sAngle != 0)) {
			Transform3D viewTranslation = new Transform3D();
			Transform3D worldTranslation = new Transform3D();
			Point3d worldRef1 = new Point3d();
			// Reference1 is copied field by field so that the in-place multiply below works on a
			// separate Point3d.
			worldRef1.x = point.getReference1().x;
			worldRef1.y = point.getReference1().y;
			worldRef1.z = point.getReference1().z;

			// The pivot is taken after the world axis matrix is applied, in world units, and again
			// converted to drawing units for the view transform.
			Util.multiply(worldRef1, worldRefAxisMatrix);
			viewRef1 = Util.convertToDrawingUnit(worldRef1);

			// Each transform is built as T(ref) * Rx(S) * Rz(H) * T(-ref). A point is moved to the
			// pivot, turned by H about z, then tilted by S about x, and moved back. For example, H
			// = 90, S = 0 and pivot (1,0,0) take (2,0,0) to (0,1,0) after the shift and turn, and
			// to (1,1,0) after the shift back.
			worldTranslation.setTranslation(new Vector3d(worldRef1.getX(),
					worldRef1.getY(), worldRef1.getZ()));
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));

			// handle S angle
			if (sAngle != 0) {
				Transform3D transform = new Transform3D();

				// slope: rotation around the x axis
				transform.rotX(Math.toRadians(sAngle));
				worldTranslation.mul(transform);
				viewTranslation.mul(transform);

			}

			// handle H angle
			if (hAngle != 0) {
				Transform3D transform = new Transform3D();

				// rotation around the z axis
				transform.rotZ(Math.toRadians(hAngle));

				worldTranslation.mul(transform);

				viewTranslation.mul(transform);

			}

			// translate back to the original point location
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(),
					-worldRef1.getY(), -worldRef1.getZ()));
			// The world and view transforms get the same rotations and differ only in the units of
			// their pivot.
			worldTranslation.mul(inverseTranslation);

			Matrix4d whMatrix = new Matrix4d();
			worldTranslation.get(whMatrix);

			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(
					-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);

			// translate to the ref origin, compute rotation, translate back to
			// its
			// original location
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);

			Point3d worldReference1 = new Point3d();
			Point3d worldReference2 = new Point3d();
			worldReference1.x = point.getReference1().x;
			worldReference1.y = point.getReference1().y;
			worldReference1.z = point.getReference1().z;
			worldReference2.x = point.getReference2().x;
			worldReference2.y = point.getReference2().y;
			worldReference2.z = point.getReference2().z;

			// Pre-multiplying applies the H/S rotation after the world axis matrix, which matches
			// the pivot computed in already transformed world coordinates.
			worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
			// Both references are recomputed from the point's original reference1 and reference2
			// on every call, so the rotation is never applied twice.
			Util.multiply(worldReference1, worldTransformMatrix);
			Util.multiply(worldReference2, worldTransformMatrix);

			point.setWorldReference1(worldReference1);
			point.setWorldReference2(worldReference2);

			// The view matrix is pre-multiplied in the same way, so the drawn cabinet and its
			// stored world references stay consistent.
			transformMatrix.mul(vhMatrix, transformMatrix);

		}

		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set(transformMatrix);
		rootTG.setTransform(rootTGTransform);

		Box box = point.getBox();
		TransformGroup tG = new TransformGroup();
		tG.setCapability(18);
		tG.setCapability(17);
		tG.setCapability(12);
		tG.setCapability(13);
		tG.setCapability(14);

		// The box type is matched ignoring case. An unrecognised type adds no faces, and an empty
		// but positioned group is still returned.
		if (box.getType().equalsIgnoreCase("P 15")) {

			for (int i = 0; i < P15Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P15Box.polyFaces.get(i);

				// Every entry of P15Box.polyFaces must hold at least 8 points, since all 8 are
				// read as one polygon.
				Point3d[] coords = new Point3d[8];

				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);
				coords[7] = Util.computeCabinetPoint(polyFace[7], box);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);

				// A single strip of 8 makes the whole array one polygon rather than several.
				int[] strips = new int[] { 8 };
				gi.setStripCounts(strips);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

			}

			// P15 faces are added with one winding only, unlike P12 and P8, which also add each
			// face reversed.
			for (int i = 0; i < P15Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P15Box.quadFaces.get(i);

				Point3d[] coords = new Point3d[4];

				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);

				// QUAD_ARRAY takes every 4 coordinates as one quad, so no strip counts are needed.
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

			}

		} else if (box.getType().equalsIgnoreCase("P 12")) {
			for (int i = 0; i < P12Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P12Box.polyFaces.get(i);

				// Every entry of P12Box.polyFaces must hold at least 7 points.
				Point3d[] coords = new Point3d[7];

				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);

				int[] strips = new int[] { 7 };
				gi.setStripCounts(strips);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

				// The same face is added again with its vertices reversed. NormalGenerator then
				// gives it the opposite normal, so the face shows from both sides.
				coords = new Point3d[7];

				coords[0] = Util.computeCabinetPoint(polyFace[6], box);
				coords[1] = Util.computeCabinetPoint(polyFace[5], box);
				coords[2] = Util.computeCabinetPoint(polyFace[4], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[2], box);
				coords[5] = Util.computeCabinetPoint(polyFace[1], box);
				coords[6] = Util.computeCabinetPoint(polyFace[0], box);

				gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);

				gi.setStripCounts(strips);

				ng = new NormalGenerator();

				ng.generateNormals(gi);

				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);

				tG.addChild(back);

			}

			for (int i = 0; i < P12Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P12Box.quadFaces.get(i);

				Point3d[] coords = new Point3d[4];

				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

				// The reversed quad gives each side face a second copy facing the other way.
				coords = new Point3d[4];

				coords[0] = Util.computeCabinetPoint(quadFace[3], box);
				coords[1] = Util.computeCabinetPoint(quadFace[2], box);
				coords[2] = Util.computeCabinetPoint(quadFace[1], box);
				coords[3] = Util.computeCabinetPoint(quadFace[0], box);

				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);

				ng = new NormalGenerator();

				ng.generateNormals(gi);

				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);

				tG.addChild(back);

			}

		} else if (box.getType().equalsIgnoreCase("P 8")) {
			for (int i = 0; i < P8Box.polyFaces.size(); i++) {
				Point3d[] polyFace = P8Box.polyFaces.get(i);

				// Every entry of P8Box.polyFaces must hold at least 7 points.
				Point3d[] coords = new Point3d[7];

				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);

				int[] strips = new int[] { 7 };
				gi.setStripCounts(strips);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

				// The reversed copy makes the polygon show from both sides, as with P12.
				coords = new Point3d[7];

				coords[0] = Util.computeCabinetPoint(polyFace[6], box);
				coords[1] = Util.computeCabinetPoint(polyFace[5], box);
				coords[2] = Util.computeCabinetPoint(polyFace[4], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[2], box);
				coords[5] = Util.computeCabinetPoint(polyFace[1], box);
				coords[6] = Util.computeCabinetPoint(polyFace[0], box);

				gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);

				gi.setStripCounts(strips);

				ng = new NormalGenerator();

				ng.generateNormals(gi);

				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);

				tG.addChild(back);

			}

			for (int i = 0; i < P8Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P8Box.quadFaces.get(i);

				Point3d[] coords = new Point3d[4];

				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);

				NormalGenerator ng = new NormalGenerator();

				ng.generateNormals(gi);

				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);

				tG.addChild(front);

				// The reversed quad gives each side face a second copy facing the other way.
				coords = new Point3d[4];

				coords[0] = Util.computeCabinetPoint(quadFace[3], box);
				coords[1] = Util.computeCabinetPoint(quadFace[2], box);
				coords[2] = Util.computeCabinetPoint(quadFace[1], box);
				coords[3] = Util.computeCabinetPoint(quadFace[0], box);

				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);

				ng = new NormalGenerator();

				ng.generateNormals(gi);

				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);

				tG.addChild(back);

			}

		}

		rootTG.addChild(tG);
		return rootTG;
	}

}
