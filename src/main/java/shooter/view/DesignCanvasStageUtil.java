/*
 * Builds the Java 3D scene nodes for a stage, as either a box or an upright cylinder, and
 * optionally the dimension arrows shown in the rigging editor. Each draw method creates a
 * detachable BranchGroup around a TransformGroup and registers both by stage name in the static
 * maps on DesignCanvas. It then attaches the branch to DesignCanvas.root only when
 * DesignCanvas.showStage is set. Dimension branches are registered in
 * DesignCanvasRigUtil.stage_d_BGMap and always attached to DesignCanvasRigUtil.riggingRootBG, even
 * when showStage is off. Transparency depends on DesignPanelDisplay.currentWindow and the stage's
 * activation and rigging-visibility flags, so those must be set before drawing.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.model.RefAxis;
import shooter.model.Stage;

/**
 * Holds only static methods; all scene state lives in the static maps and root groups of the other
 * view classes.
 */
public class DesignCanvasStageUtil {

	/**
	 * Draws a rectangular box stage whose footprint is rotated by angle about the local origin and
	 * then moved by tr (tr is converted to drawing units first). A second rotation by the stage's
	 * own angle is baked into the vertex coordinates.
	 */
	public static void drawSquareStage(final Stage stage, double angle, Point3d tr) {
		// Create a Transformgroup to scale and position the object.
		BranchGroup stageBG = new BranchGroup();
		// Lets the branch be removed from a live scene later. The map is keyed by stage name, so a
		// second stage with the same name replaces the earlier entry.
		stageBG.setCapability(BranchGroup.ALLOW_DETACH);
		DesignCanvas.stageBGMap.put(stage.getName(), stageBG);

		TransformGroup stageTG = new TransformGroup();
		// The dimension code below reads this group's transform, which Java 3D allows on a live
		// node only with this capability.
		stageTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		DesignCanvas.stageTGMap.put(stage.getName(), stageTG);

		// The stage is built with its depth along the x axis and its width
		// along the y axis, offset to the front position, and then rotated
		// about its center.
		Transform3D frontTransform = new Transform3D();
		Vector3d stageFrontOffset = new Vector3d();
		stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
		stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
		frontTransform.setTranslation(stageFrontOffset);

		Matrix4d matrix = new Matrix4d();
		// This matrix holds only the front-point translation and is applied to the vertices
		// directly, not through the TransformGroup.
		frontTransform.get(matrix);

		Point3d translate = Util.convertToDrawingUnit(tr);
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));
		// The product so far is T(tr)·Rz(angle)·T(-tr); multiplying by T(tr) next cancels the last
		// factor, so the net transform is T(tr)·Rz(angle).
		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		transform.mul(translatT);
		stageTG.setTransform(transform);

		// Appearance has material having various color properties
		Appearance app = new Appearance();
		app.setCapability(Appearance.ALLOW_MATERIAL_READ);
		app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

		app.setName("Stage:" + stage.getName());

		// In the rigging window, a stage hidden from rigging becomes fully transparent and an
		// inactive one becomes 0.2 transparent; in other windows only inactivity matters. The
		// window name is compared without regard to case.
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging")) {
			if (stage.isShowInRigging() == false) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
				// A transparency of 1.0 keeps the shape in the graph but draws nothing.
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			} else if (stage.isActivated() == false) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}
		} else if (stage.isActivated() == false) {
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
			ta.setTransparency(0.2f);
			app.setTransparencyAttributes(ta);
		}

		// One Appearance is shared by all six faces, so changing its material or transparency
		// later changes the whole box.
		app.setMaterial(Colors.stageMat);

		double l = Util.convertToDrawingUnit(stage.getDepth());
		double h = Util.convertToDrawingUnit(stage.getHeight());
		double w = Util.convertToDrawingUnit(stage.getWidth());

		// The box spans x from -depth to 0, so the front face sits at x = 0 and depth extends
		// toward negative x. It spans y from -width/2 to width/2 and z from 0 to height.
		Point3d v0 = new Point3d(-l, w / 2, h);
		Point3d v1 = new Point3d(-l, -w / 2, h);
		Point3d v2 = new Point3d(0, -w / 2, h);
		Point3d v3 = new Point3d(0, w / 2, h);
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Point3d v4 = new Point3d(0, w / 2, 0);
		Point3d v5 = new Point3d(0, -w / 2, 0);
		Point3d v6 = new Point3d(-l, -w / 2, 0);
		Point3d v7 = new Point3d(-l, w / 2, 0);
		Util.multiply(v4, matrix);
		Util.multiply(v5, matrix);
		Util.multiply(v6, matrix);
		Util.multiply(v7, matrix);

		// Each face gets its own four points instead of sharing corners, so each quad becomes a
		// separate geometry with its own generated normals.
		Point3d v8 = new Point3d(0, -w / 2, h);
		Point3d v9 = new Point3d(0, -w / 2, 0);
		Point3d v10 = new Point3d(0, w / 2, 0);
		Point3d v11 = new Point3d(0, w / 2, h);
		Util.multiply(v8, matrix);
		Util.multiply(v9, matrix);
		Util.multiply(v10, matrix);
		Util.multiply(v11, matrix);

		Point3d v12 = new Point3d(-l, w / 2, h);
		Point3d v13 = new Point3d(-l, w / 2, 0);
		Point3d v14 = new Point3d(-l, -w / 2, 0);
		Point3d v15 = new Point3d(-l, -w / 2, h);
		Util.multiply(v12, matrix);
		Util.multiply(v13, matrix);
		Util.multiply(v14, matrix);
		Util.multiply(v15, matrix);

		Point3d v16 = new Point3d(-l, -w / 2, h);
		Point3d v17 = new Point3d(-l, -w / 2, 0);
		Point3d v18 = new Point3d(0, -w / 2, 0);
		Point3d v19 = new Point3d(0, -w / 2, h);
		Util.multiply(v16, matrix);
		Util.multiply(v17, matrix);
		Util.multiply(v18, matrix);
		Util.multiply(v19, matrix);

		Point3d v20 = new Point3d(0, w / 2, h);
		Point3d v21 = new Point3d(0, w / 2, 0);
		Point3d v22 = new Point3d(-l, w / 2, 0);
		Point3d v23 = new Point3d(-l, w / 2, h);
		Util.multiply(v20, matrix);
		Util.multiply(v21, matrix);
		Util.multiply(v22, matrix);
		Util.multiply(v23, matrix);

		// Center point of the stage; the stage is rotated about this point.
		Point3d centerPoint = new Point3d();

		// Averaging the eight top and bottom corners gives the box center. For example, depth 4,
		// width 2, height 1 and front (0,0) give corners with x in {-4,0}, so the center is (-2,
		// 0, 0.5).
		centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
		centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
		centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;

		double rotationAngle = Math.toRadians(stage.getAngleInDegrees());

		Transform3D rotationTransform = new Transform3D();
		// Builds T(c)·Rz(stageAngle)·T(-c) so the box turns about its own center. With the center
		// at (-2,0) and 90 degrees, the point (0,0) is (2,0) from the center, rotates to (0,2) and
		// lands at (-2,2).
		rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));

		Transform3D rTransform = new Transform3D();
		rTransform.rotZ(rotationAngle);
		rotationTransform.mul(rTransform);

		Transform3D viewInverseTranslation = new Transform3D();
		viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint
				.getZ()));
		rotationTransform.mul(viewInverseTranslation);

		Matrix4d vhMatrix = new Matrix4d();
		rotationTransform.get(vhMatrix);

		// All 24 points must receive the same rotation. Skipping any point would tear that face
		// away from the rest of the box.
		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);
		Util.multiply(v4, vhMatrix);
		Util.multiply(v5, vhMatrix);
		Util.multiply(v6, vhMatrix);
		Util.multiply(v7, vhMatrix);
		Util.multiply(v8, vhMatrix);
		Util.multiply(v9, vhMatrix);
		Util.multiply(v10, vhMatrix);
		Util.multiply(v11, vhMatrix);

		Util.multiply(v12, vhMatrix);
		Util.multiply(v13, vhMatrix);
		Util.multiply(v14, vhMatrix);
		Util.multiply(v15, vhMatrix);
		Util.multiply(v16, vhMatrix);
		Util.multiply(v17, vhMatrix);
		Util.multiply(v18, vhMatrix);
		Util.multiply(v19, vhMatrix);
		Util.multiply(v20, vhMatrix);
		Util.multiply(v21, vhMatrix);
		Util.multiply(v22, vhMatrix);
		Util.multiply(v23, vhMatrix);

		// ////////////////////TOP FACE///////////////////////////////
		GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		// The order of the four points sets which way the generated normal faces, so reordering a
		// face can light it from the wrong side.
		Point3d[] pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;

		gi.setCoordinates(pntds);

		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray top = gi.getGeometryArray();
		// Lets the normals of this geometry be changed after the shape is live.
		top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

		Shape3D shape = new Shape3D(top, app);
		stageTG.addChild(shape);

		// ///////////////////BOTTOM FACE///////////////////////////////
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v4;
		pntds[1] = v5;
		pntds[2] = v6;
		pntds[3] = v7;

		gi.setCoordinates(pntds);

		ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray bottom = gi.getGeometryArray();
		bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		stageTG.addChild(new Shape3D(bottom, app));

		// ////////////////////RIGHT FACE///////////////////////////////
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v8;
		pntds[1] = v9;
		pntds[2] = v10;
		pntds[3] = v11;

		gi.setCoordinates(pntds);

		ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray right = gi.getGeometryArray();
		right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		stageTG.addChild(new Shape3D(right, app));

		// ////////////////LEFT FACE///////////////////////////////////////
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v12;
		pntds[1] = v13;
		pntds[2] = v14;
		pntds[3] = v15;

		gi.setCoordinates(pntds);

		ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray left = gi.getGeometryArray();
		left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		stageTG.addChild(new Shape3D(left, app));

		// ////////////////FRONT FACE///////////////////////////////
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v16;
		pntds[1] = v17;
		pntds[2] = v18;
		pntds[3] = v19;

		gi.setCoordinates(pntds);

		ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray front = gi.getGeometryArray();
		front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		stageTG.addChild(new Shape3D(front, app));

		// ///////////////////BACK FACE///////////////////////////////
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v20;
		pntds[1] = v21;
		pntds[2] = v22;
		pntds[3] = v23;

		gi.setCoordinates(pntds);

		ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray back = gi.getGeometryArray();
		back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		stageTG.addChild(new Shape3D(back, app));

		stageBG.addChild(stageTG);
		// The branch is registered in the maps even when it is not attached, so later code can
		// attach or detach it by name.
		if (DesignCanvas.showStage)
			DesignCanvas.root.addChild(stageBG);

		// Draw 3D dimension and show it in rigger's editor
		if (stage.isShowDimRigging()) {
			BranchGroup stage_d_BG = new BranchGroup();
			stage_d_BG.setCapability(BranchGroup.ALLOW_DETACH);
			// Registering by name replaces any earlier dimension branch for the same stage in the
			// map.
			DesignCanvasRigUtil.stage_d_BGMap.put(stage.getName(), stage_d_BG);

			TransformGroup stage_d_TG = new TransformGroup();
			stage_d_TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

			Transform3D dim_transform = new Transform3D();
			// Copies the stage's own transform so the arrows, built from the same transformed
			// vertices, land on the drawn box.
			stageTG.getTransform(dim_transform);
			stage_d_TG.setTransform(dim_transform);

			// Along Z axis of 3D dimension of stage
			Point3d v1Top = Util.getCopyPoint(v1);
			Point3d v1Bottom = Util.getCopyPoint(v6);
			// Runs from a top back corner (v1) down to the matching bottom corner (v6), which
			// measures the height.
			DesignCanvasRigUtil.drawZArrow(stage_d_TG, v1Top, v1Bottom, 1.0, stage.getAngleInDegrees(), 0.3);

			// Along X axis of 3D dimension of stage
			Point3d v2Bottom = Util.getCopyPoint(v5);
			// Runs from the bottom back corner to the bottom front corner, which measures the
			// depth. The same copied start point is shared with the width arrow.
			DesignCanvasRigUtil.drawXArrow(stage_d_TG, v1Bottom, v2Bottom, 1.0, stage.getAngleInDegrees(), 0.3);

			// Along Y axis of 3D dimension of stage
			Point3d v0Bottom = Util.getCopyPoint(v7);
			// Runs across the bottom back edge to the opposite side, which measures the width.
			DesignCanvasRigUtil.drawYArrow(stage_d_TG, v1Bottom, v0Bottom, 1.0, stage.getAngleInDegrees(), -0.5);
			stage_d_BG.addChild(stage_d_TG);
			DesignCanvasRigUtil.riggingRootBG.addChild(stage_d_BG);
		}
	}

	/**
	 * Draws a cylindrical stage through a scene-graph transform rather than through baked
	 * vertices. Its front point is the cylinder edge nearest the front position, and the cylinder
	 * stands on z = 0.
	 */
	public static void drawCircleStage(final Stage stage, double angle, Point3d tr) {
		// Create a Transformgroup to scale and position the object.
		BranchGroup stageBG = new BranchGroup();
		stageBG.setCapability(BranchGroup.ALLOW_DETACH);
		DesignCanvas.stageBGMap.put(stage.getName(), stageBG);

		TransformGroup stageTG = new TransformGroup();
		stageTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		DesignCanvas.stageTGMap.put(stage.getName(), stageTG);

		// Create the stage in the x-y plane and then rotate
		// using transforms.
		Transform3D frontOffsetTansform = new Transform3D();
		Vector3d stageOffset = new Vector3d();
		// Moving the center back by one radius puts the cylinder's front edge at frontX. For
		// example, frontX 10 and radius 3 put the center at x = 7.
		stageOffset.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
		stageOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
		// A Java 3D Cylinder is centered on its origin, so raising it by half its height puts its
		// base at z = 0.
		stageOffset.z = Util.convertToDrawingUnit((stage.getHeight() / 2));
		frontOffsetTansform.setTranslation(stageOffset);
		Transform3D rotate = new Transform3D();
		// The Cylinder axis runs along its local y; rotating 90 degrees about x stands it along z.
		rotate.rotX(Math.toRadians(90));
		frontOffsetTansform.mul(rotate);
		Transform3D transform = new Transform3D();
		Point3d translate = Util.convertToDrawingUnit(tr);
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0));

		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));
		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		transform.mul(translatT);
		// frontOffsetTansform is multiplied last, so it acts on the cylinder first; the net
		// T(tr)·Rz(angle) then places it. Unlike the box, no stage angle is applied.
		transform.mul(frontOffsetTansform);
		stageTG.setTransform(transform);

		// Appearance has material having various color properties
		Appearance app = new Appearance();
		app.setCapability(Appearance.ALLOW_MATERIAL_READ);
		app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

		app.setName("Stage:" + stage.getName());

		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging")) {
			if (stage.isShowInRigging() == false) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
				ta.setTransparency(1.0f);
				app.setTransparencyAttributes(ta);
			} else if (stage.isActivated() == false) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}
		} else if (stage.isActivated() == false) {
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
			ta.setTransparency(0.2f);
			app.setTransparencyAttributes(ta);
		}

		app.setMaterial(Colors.stageMat);

		// Radius and height are narrowed to float because that is what the Cylinder constructor
		// takes.
		Cylinder circle = new Cylinder((float) Util.convertToDrawingUnit(stage.getRadius()), (float) Util
				.convertToDrawingUnit(stage.getHeight()));

		circle.setAppearance(app);
		stageTG.addChild(circle);

		stageBG.addChild(stageTG);
		if (DesignCanvas.showStage)
			DesignCanvas.root.addChild(stageBG);

		// Draw 3D dimension and show it in rigger's editor
		if (stage.isShowDimRigging()) {
			drawCircleStageDimension(stage);
		}
	}

	/**
	 * Draws the height and radius arrows for a cylindrical stage in the rigging view. The
	 * transform comes from the stage's reference axis, not from the caller. The reference-axis
	 * name must be present in DesignRoomRefAxisPanel.refAxisMap, or refAxis is null and the
	 * following call throws.
	 */
	public static void drawCircleStageDimension(Stage stage) {
		// Transform of the stage's reference axis
		String refAxisName = stage.getRefAxisName();

		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate = Util.convertToDrawingUnit(new Point3d(refAxis.getX(), refAxis.getY(), 0.0));
		double angle = refAxis.getAngleInRadians();
		Transform3D t = new Transform3D();
		t.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		t.mul(rotation);
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));
		t.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		t.mul(translatT);
		Matrix4d matrix = new Matrix4d();
		// As in the draw methods, the last translation cancels the inverse, leaving
		// T(axisPosition)·Rz(axisAngle).
		t.get(matrix);

		Point3d startV0 = new Point3d();
		Point3d startV1 = new Point3d();
		// The back edge lies two radii behind the front point. With frontX 10 and radius 3, it is
		// at x = 4 and the center is at x = 7. Both ends use frontZ, which the cylinder drawing
		// itself does not use.
		startV0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
		startV0.y = Util.convertToDrawingUnit(stage.getFrontY());
		startV0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

		startV1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
		startV1.y = Util.convertToDrawingUnit(stage.getFrontY());
		startV1.z = Util.convertToDrawingUnit(stage.getFrontZ());

		Vector3d center = new Vector3d();
		center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
		center.y = Util.convertToDrawingUnit(stage.getFrontY());
		center.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

		BranchGroup stage_d_BG = new BranchGroup();
		stage_d_BG.setCapability(BranchGroup.ALLOW_DETACH);
		DesignCanvasRigUtil.stage_d_BGMap.put(stage.getName(), stage_d_BG);

		TransformGroup stage_d_TG = new TransformGroup();
		stage_d_TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

		Transform3D transform = new Transform3D();
		transform.setIdentity();
		// The group's transform stays identity because the reference-axis transform is already
		// baked into the points.
		stage_d_TG.setTransform(transform);
		Point3d centerPoint = new Point3d(center.x, center.y, center.z);
		Util.multiply(startV0, matrix);
		Util.multiply(startV1, matrix);
		Util.multiply(centerPoint, matrix);

		// Along Z axis height of 3D dimension of stage
		DesignCanvasRigUtil.drawZArrow(stage_d_TG, startV0, startV1, 1.0, stage.getAngleInDegrees(), 0.3);

		// Spans from the back edge to the center at the top, so it measures the radius, not the
		// diameter.
		DesignCanvasRigUtil.drawXArrow(stage_d_TG, startV0, centerPoint, 1.0, stage.getAngleInDegrees(), 0.3);

		stage_d_BG.addChild(stage_d_TG);
		DesignCanvasRigUtil.riggingRootBG.addChild(stage_d_BG);
	}
}
