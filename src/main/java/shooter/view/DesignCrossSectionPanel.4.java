package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.Map;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.StageType;

/**
 * Panel that draws cabinet outlines and stages as 2D lines, projecting 3D points through
 * getDrawingPoint.
 */
public class DesignCrossSectionPanel extends JPanel implements
		CabinetHighlightListener, ClearAllDataListener, MouseWheelListener,
		ActionListener, MouseMotionListener, MouseListener, BgColorListener {

	/**
	 * Draws a cabinet as the six quadrilateral faces of its box, using the eight corners from its
	 * spec.
	 */
	public void drawPoint(Graphics2D g2, shooter.model.Point point) {
		Map<String, BranchGroup> cabinetBGMap = MsgHandler.getHandler()
				.getDesignCanvas().groupCabinetBGMap.get(point.getGroupName());
		BranchGroup cG = cabinetBGMap.get(point.getName());
		// A cabinet with no branch group in the canvas is not drawn.
		if (cG == null) {
			return;	
		}
		// This assumes the branch group's first child is the cabinet's root TransformGroup. Any
		// other node type fails the cast.
		TransformGroup rootTG = (TransformGroup) cG.getChild(0);
		if (rootTG == null) {
			return;
		}
		Transform3D transform = new Transform3D();
		// The cabinet's current scene transform, so the outline matches its placement and rotation
		// in the design canvas.
		rootTG.getTransform(transform);

		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Box box = point.getBox();
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
				box.getPreset());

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

		// Each face is traced as a closed loop of four edges. Vertices are listed in order around
		// the face, so any reordering would draw diagonals instead of the outline.
		Point3d v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		Point3d v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Point3d v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		Point3d v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		// Corners are converted to drawing units before the cabinet transform is applied, so the
		// transform's translation is read in drawing units as well.
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Base face.
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Side A, top and base.
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Side B, top and base.
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Rear face.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Front face.
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
	}

	public void drawStage(Graphics2D g2) {
		Map<String, Stage> stageMap = DesignRoomStagePanel.stageMap;
		Iterator i = stageMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			Stage stage = (Stage) entry.getValue();
			if (!stage.isActivated()) {
				continue;
			}
			// Stage types other than SQUARE and CIRCLE are not drawn.
			if (stage.getType().equals(StageType.SQUARE)) {
				drawSquareStage(g2, stage);
			} else if (stage.getType().equals(StageType.CIRCLE)) {
				drawCircleStage(g2, stage);
			}
		}
	}

	public void drawCircleStage(Graphics2D g2, Stage stage) {
		String refAxisName = stage.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		// The axis shifts the stage only in x and y.
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		double angle = refAxis.getAngleInRadians();
		Transform3D t = new Transform3D();
		t.setTranslation(new Vector3d(translate.x, translate.y, 0));
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		// The last two translations cancel, so the net matrix is translate(axis) times
		// rotZ(angle): stage points turn about the origin and are then shifted to the axis
		// position.
		t.mul(rotation);
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
		t.mul(invTrans);
		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
		t.mul(translatT);
		Matrix4d matrix = new Matrix4d();
		t.get(matrix);
		Point3d startV0 = new Point3d();
		Point3d startV1 = new Point3d();
		// The first vertical edge lies at frontX - 2r, on the far side of the circle from the
		// front point. For example, frontX = 10 and r = 3 put the edge at 4 and the centre at 7.
		startV0.x = Util.convertToDrawingUnit(stage.getFrontX())
				- 2 * Util.convertToDrawingUnit(stage.getRadius());
		startV0.y = Util.convertToDrawingUnit(stage.getFrontY());
		startV0.z = Util.convertToDrawingUnit(stage.getFrontZ())
				+ Util.convertToDrawingUnit(stage.getHeight());
		startV1.x = Util.convertToDrawingUnit(stage.getFrontX())
				- 2 * Util.convertToDrawingUnit(stage.getRadius());
		startV1.y = Util.convertToDrawingUnit(stage.getFrontY());
		startV1.z = Util.convertToDrawingUnit(stage.getFrontZ());
		// V2 and V3 start as the bottom and top of that edge. Rotated below, they give the face's
		// other vertical edge.
		Point3d startV2 = Util.getCopyPoint(startV1);
		Point3d startV3 = Util.getCopyPoint(startV0);
		Vector3d center = new Vector3d();
		center.x = Util.convertToDrawingUnit(stage.getFrontX())
				- Util.convertToDrawingUnit(stage.getRadius());
		center.y = Util.convertToDrawingUnit(stage.getFrontY());
		center.z = Util.convertToDrawingUnit(stage.getFrontZ());
		Matrix4d transformMatrix = new Matrix4d();
		Transform3D stageTranslation = new Transform3D();
		stageTranslation.setTranslation(center);
		Transform3D transform = new Transform3D();
		// A step of 22.5 degrees is 360/16, so sixteen flat faces approximate the cylinder.
		transform.rotZ(Math.toRadians(22.5));
		stageTranslation.mul(transform);
		Transform3D inverseTranslation = new Transform3D();
		// Shift to the centre, rotate, then shift back, so points turn about the vertical line
		// through the centre. rotZ leaves z unchanged, so the z shifts cancel.
		inverseTranslation.setTranslation(new Vector3d(-center.getX(),
				-center.getY(), -center.getZ()));
		stageTranslation.mul(inverseTranslation);
		stageTranslation.get(transformMatrix);
		Util.multiply(startV2, transformMatrix);
		Util.multiply(startV3, transformMatrix);
		// These copies are taken before the axis matrix is applied, so the loop below rotates
		// stage-local points. Copying after the multiply would apply the axis transform twice.
		Point3d originalV0 = Util.getCopyPoint(startV0);
		Point3d originalV1 = Util.getCopyPoint(startV1);
		Point3d originalV2 = Util.getCopyPoint(startV2);
		Point3d originalV3 = Util.getCopyPoint(startV3);
		Util.multiply(startV0, matrix);
		Util.multiply(startV1, matrix);
		Util.multiply(startV2, matrix);
		Util.multiply(startV3, matrix);
		Point p0 = getDrawingPoint(startV0);
		Point p1 = getDrawingPoint(startV1);
		Point p2 = getDrawingPoint(startV2);
		Point p3 = getDrawingPoint(startV3);
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// remaining side faces, each turned a further 22.5 degrees about the centre
		for (int i = 1; i <= 15; i++) {
			Point3d v0 = Util.getCopyPoint(originalV0);
			Point3d v1 = Util.getCopyPoint(originalV1);
			Point3d v2 = Util.getCopyPoint(originalV2);
			Point3d v3 = Util.getCopyPoint(originalV3);
			transformMatrix = new Matrix4d();
			stageTranslation = new Transform3D();
			stageTranslation.setTranslation(center);
			transform = new Transform3D();
			// Each angle is measured from the unrotated face, not from the previous one. i = 15
			// gives 337.5 degrees, and that face's own 22.5 degree span closes the circle at 360.
			transform.rotZ(Math.toRadians(22.5 * i));
			stageTranslation.mul(transform);
			stageTranslation.mul(inverseTranslation);
			stageTranslation.get(transformMatrix);
			Util.multiply(v0, transformMatrix);
			Util.multiply(v1, transformMatrix);
			Util.multiply(v2, transformMatrix);
			Util.multiply(v3, transformMatrix);
			// The turn about the stage centre must come before the axis transform. In the other
			// order the face would turn about the wrong point.
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}
	}
}
