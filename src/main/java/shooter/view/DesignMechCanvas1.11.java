package shooter.view;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.PlotMechDataListener;
import shooter.model.Box;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.Point;
import shooter.model.ReferenceLocation;

public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener, 
	CabinetHighlightListener, PlotMechDataListener, MouseWheelListener, MouseMotionListener, MouseListener, 
	BgColorListener, ActionListener
{
	/**
	 * Builds a transform group holding the face geometry of the point's box, chosen
	 * by the box type and rotated about the first reference by the S angle.
	 */
	public TransformGroup getPointTG(Point point, BranchGroup cG, Appearance app) {
		// These capabilities let the transform and children be read and changed after the group is
		// live in a scene graph. Without them, Java 3D throws a capability exception.
		TransformGroup tG = new TransformGroup();
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		ReferenceLocation referenceLocation = point.getReferenceLocation();
		double sAngle = referenceLocation.getSAngle();
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		Point3d viewRef1 = new Point3d();
		// A zero S angle leaves the group's transform at identity. Any other angle pivots the
		// whole box about an X-parallel axis through the first reference, so the reference point
		// itself never moves.
		if(sAngle != 0.0) {
			Transform3D viewTranslation = new Transform3D();
			viewTranslation.setIdentity();
			Point3d worldRef1 = new Point3d();
			worldRef1.x = point.getReference1().x;
			worldRef1.y = point.getReference1().y;
			worldRef1.z = point.getReference1().z;
			// The pivot goes through the drawing-unit conversion before use, so the translation
			// works in drawing units, not world units.
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(sAngle));
			// The product is T(ref) * Rx(s) * T(-ref): move the pivot to the origin, rotate, then
			// move it back. For example, with the reference at (0,1,0) and s = 90, the point
			// (0,1,1) becomes (0,0,1), then (0,-1,0), then (0,0,0).
			viewTranslation.mul(transform);
			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d( -viewRef1.getX(),
					-viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// The matrix starts as identity, so this product equals the pivot rotation.
			// Pre-multiplying keeps the order correct if a transform is ever placed in the matrix
			// before this step.
			transformMatrix.mul(vhMatrix, transformMatrix);
			Transform3D tGTransform = new Transform3D();
			tGTransform.set(transformMatrix);
			tG.setTransform(tGTransform);
		}
		Box box = point.getBox();
		String boxType = box.getType();
		// Types are matched ignoring case. Any other type falls through every branch, and an empty
		// group is returned.
		if (boxType.equalsIgnoreCase("P 15")) {
			for(int i = 0; i < P15Box.polyFaces.size(); ++i) {
				Point3d[] polyFace = P15Box.polyFaces.get(i);
				Point3d[] coords = new Point3d[8];
				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);
				coords[7] = Util.computeCabinetPoint(polyFace[7], box);
				// Type 5 is a polygon array. The single strip count of 8 makes the eight points
				// one polygon, which GeometryInfo then triangulates. Each face needs at least
				// eight points, and any extra points are ignored.
				GeometryInfo gi = new GeometryInfo(5);
				gi.setCoordinates(coords);
				int[] strips = {8};
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				// Normals are derived from the vertex winding, so the point order decides which
				// side the face is lit and seen from.
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
			}
			for(int i = 0; i < P15Box.quadFaces.size(); ++i) {
				Point3d[] quadFace = P15Box.quadFaces.get(i);
				Point3d[] coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);
				// Type 2 is a quad array. Four coordinates make exactly one quad, so no strip
				// count is needed.
				GeometryInfo gi = new GeometryInfo(2);
				gi.setCoordinates(coords);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
			}
		}
		else if (box.getType().equalsIgnoreCase("P 12")) {
			for(int i = 0; i < P12Box.polyFaces.size(); ++i) {
				Point3d[] polyFace = P12Box.polyFaces.get(i);
				// Faces here need at least seven points.
				Point3d[] coords = new Point3d[7];
				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);
				GeometryInfo gi = new GeometryInfo(5);
				gi.setCoordinates(coords);
				int[] strips = {7};
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
				// The same face is added again with its vertices reversed. The copy faces the
				// opposite way and gets opposite normals, so the surface stays visible and lit
				// from both sides under back-face culling.
				coords = new Point3d[7];
				coords[0] = Util.computeCabinetPoint(polyFace[6], box);
				coords[1] = Util.computeCabinetPoint(polyFace[5], box);
				coords[2] = Util.computeCabinetPoint(polyFace[4], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[2], box);
				coords[5] = Util.computeCabinetPoint(polyFace[1], box);
				coords[6] = Util.computeCabinetPoint(polyFace[0], box);
				gi = new GeometryInfo(5);
				gi.setCoordinates(coords);
				// Both copies hold seven points, so the strip count array is shared.
				gi.setStripCounts(strips);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
			for(int i = 0; i < P12Box.quadFaces.size(); ++i) {
				Point3d[] quadFace = P12Box.quadFaces.get(i);
				Point3d[] coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);
				GeometryInfo gi = new GeometryInfo(2);
				gi.setCoordinates(coords);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
				// The reversed copy makes the quad visible from behind as well.
				coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[3], box);
				coords[1] = Util.computeCabinetPoint(quadFace[2], box);
				coords[2] = Util.computeCabinetPoint(quadFace[1], box);
				coords[3] = Util.computeCabinetPoint(quadFace[0], box);
				gi = new GeometryInfo(2);
				gi.setCoordinates(coords);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
		}
		else if (box.getType().equalsIgnoreCase("P 8")) {
			for(int i = 0; i < P8Box.polyFaces.size(); ++i) {
				Point3d[] polyFace = P8Box.polyFaces.get(i);
				Point3d[] coords = new Point3d[7];
				coords[0] = Util.computeCabinetPoint(polyFace[0], box);
				coords[1] = Util.computeCabinetPoint(polyFace[1], box);
				coords[2] = Util.computeCabinetPoint(polyFace[2], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[4], box);
				coords[5] = Util.computeCabinetPoint(polyFace[5], box);
				coords[6] = Util.computeCabinetPoint(polyFace[6], box);
				GeometryInfo gi = new GeometryInfo(5);
				gi.setCoordinates(coords);
				int[] strips = {7};
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
				coords = new Point3d[7];
				coords[0] = Util.computeCabinetPoint(polyFace[6], box);
				coords[1] = Util.computeCabinetPoint(polyFace[5], box);
				coords[2] = Util.computeCabinetPoint(polyFace[4], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[2], box);
				coords[5] = Util.computeCabinetPoint(polyFace[1], box);
				coords[6] = Util.computeCabinetPoint(polyFace[0], box);
				gi = new GeometryInfo(5);
				gi.setCoordinates(coords);
				gi.setStripCounts(strips);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
			for(int i = 0; i < P8Box.quadFaces.size(); ++i) {
				Point3d[] quadFace = P8Box.quadFaces.get(i);
				Point3d[] coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);
				GeometryInfo gi = new GeometryInfo(2);
				gi.setCoordinates(coords);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
				coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[3], box);
				coords[1] = Util.computeCabinetPoint(quadFace[2], box);
				coords[2] = Util.computeCabinetPoint(quadFace[1], box);
				coords[3] = Util.computeCabinetPoint(quadFace[0], box);
				gi = new GeometryInfo(2);
				gi.setCoordinates(coords);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
		}
		return tG;
	}
}
