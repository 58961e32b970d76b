package shooter.view;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;
import shooter.model.Box;
import shooter.model.DrawingObj;
import shooter.model.Frame;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.YArray;

/**
 * Static store for the rigging view: named groups of reference axes, plus the rigging points
 * computed for YArray cabinets. Drawing methods attach to riggingRootBG, which must be set first.
 */
public class DesignCanvasRigUtil {
	public static boolean showAudienceSaved = true;
	public static boolean showFloorSaved = false;
	public static boolean showObjSaved = true;
	public static BranchGroup riggingRootBG = null;
	private static DecimalFormat twoDForm = new DecimalFormat("#.##");
	private static BoundingSphere bounds = new BoundingSphere(new Point3d(),
			Double.POSITIVE_INFINITY);

	// Map for E axes lines
	private static Map<String, BranchGroup> axes_e_Map = new HashMap<String, BranchGroup>();
	// Map for Stage D
	public static Map<String, BranchGroup> stage_d_BGMap = new HashMap<String, BranchGroup>();
	public static Map<String, Map<String, BranchGroup>> groupCabinet_r_BGMap = new HashMap<String, Map<String, BranchGroup>>();
	public static Map<String, Map<String, BranchGroup>> groupCabinet_d_BGMap = new HashMap<String, Map<String, BranchGroup>>();
	public static Map<String, Map<String, BranchGroup>> groupCabinet_ba_BGMap = new HashMap<String, Map<String, BranchGroup>>();

	public static void removeAll_e_RefAxes() {
		// Detaches every drawn axis, then empties the map so later draws start fresh.
		Iterator it = axes_e_Map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			BranchGroup axes = (BranchGroup) entry.getValue();
			axes.detach();
			axes = null;
		}
		axes_e_Map.clear();
	}

	public static void remove_e_RefAxis(RefAxis refAxis) {
		// Expects an axis already drawn under this name. The entry leaves the map before its group
		// is detached.
		BranchGroup aG = axes_e_Map.get(refAxis.getName());
		axes_e_Map.remove(refAxis.getName());
		aG.detach();
		aG = null;
	}

	// Draws independent reference axes as circles with diameter lines
	public static void draw_e_RefAxis(String name) {
		// A group already drawn under this name is detached first, so redrawing replaces the axis
		// instead of adding a second one.
		BranchGroup aG = axes_e_Map.get(name);

		// Clean
		if (aG != null) {
			aG.detach();
			aG = null;
		}

		BranchGroup planeGroup = new BranchGroup();
		planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
		planeGroup.setCapability(12);
		axes_e_Map.put(name, planeGroup);

		// The name must exist in refAxisMap; its transform places the circle in the room.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(name);

		Matrix4d transformMatrix = Util.getRefAxisTransformMatrix(refAxis);

		// Create TransformGroup for the plane
		TransformGroup rootTG = new TransformGroup();

		// Create Transform3D
		Transform3D rootT = new Transform3D();
		rootT.set(transformMatrix);

		// Set Transform3D to TransformGroup
		rootTG.setTransform(rootT);

		// List of points forming the circle
		List<Point3d> circlePoints = new ArrayList<>();

		// Add the start point
		Point3d startPoint = new Point3d();

		// The circle has radius 0.5, so it is one unit across in the axis's local frame before
		// rootT places it.
		startPoint.x += 0.5;

		circlePoints.add(startPoint);

		// Add 20 more points (21 in total, the last one closing the circle)
		double angle = 18.0; // Angle between adjacent points (360 / 20)
		Point3d refPoint = Util.getCopyPoint(startPoint);

		for (int i = 0; i < 20; i++) {

			Matrix4d rotationMatrix = new Matrix4d();
			Transform3D rotation = new Transform3D();
			rotation.rotZ(Math.toRadians(angle));
			rotation.get(rotationMatrix);

			Util.multiply(refPoint, rotationMatrix);

			// Each pass adds refPoint after a further 18° turn, so point i sits at i × 18°. Point
			// 20 lands back on point 0 and closes the circle.
			circlePoints.add(Util.getCopyPoint((refPoint)));
		}

		Color3f lineColor = new Color3f(1.0f, 1.0f, 1.0f);
		// Lines are white by default and black when the daylight option is selected.
		if (MainPanelDisplay.daylightOption.isSelected())
			lineColor = new Color3f(0.0f, 0.0f, 0.0f);

		// Draw lines connecting adjacent points
		for (int i = 0; i < circlePoints.size() - 1; i++) {
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i + 1);
			addLine(rootTG, start, end, lineColor);
		}
		Point3d lineStart = circlePoints.get(0);
		// Point 10 lies at 10 × 18° = 180°, opposite point 0, so this line is a diameter along the
		// local x axis. Points 5 and 15, at 90° and 270°, give the perpendicular diameter below.
		Point3d lineEnd = circlePoints.get(10);
		addLine(rootTG, lineStart, lineEnd, lineColor);

		lineStart = circlePoints.get(5);
		lineEnd = circlePoints.get(15);
		addLine(rootTG, lineStart, lineEnd, lineColor);

		planeGroup.addChild(rootTG);

		// riggingRootBG must be set before any axis is drawn.
		riggingRootBG.addChild(planeGroup);

	}

	public static void addLine(TransformGroup tG, Point3d start, Point3d end, Color3f lineColor) {

		// create the collection of line end points
		Point3d[] points = new Point3d[2];
		points[0] = start;
		points[1] = end;

		// create line array and add the coordinates
		LineArray larray = new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
		larray.setCapability(1);
		larray.setCoordinates(0, points);

		// set the normal to point to -1.0 on the X-axis
		larray.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
		larray.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));

		// create line attributes item
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth((float) 1.0);
		lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		lAttr.setLineAntialiasingEnable(true);

		// create an appearance item
		Appearance lineApp = new Appearance();

		// create color line item
		ColoringAttributes colorA = new ColoringAttributes(lineColor, 3);

		// set the coloring attributes item
		lineApp.setColoringAttributes(colorA);

		// create and add a new shape item to the scene
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(12);
		// Each line gets its own detachable BranchGroup so it can be taken out of the scene on its
		// own.
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);

		lineBG.addChild(line);
		tG.addChild(lineBG);
	}

	public static void setYArrayRigPoints(YArray cabinet) {
		if (cabinet == null)
			return;

		// Cleared first so that branches which set only some points, or none (the early return,
		// Micro Frame), leave no points from an earlier call.
		cabinet.clearRiggingPoints();
		// The first box decides the branch, so the cabinet must hold at least one box.
		Box topBox = (Box) cabinet.getBoxes().get(0);

		ReferenceLocation lB = cabinet.getReferenceLocation();
		double vAngle = lB.getVAngle();
		double hAngle = lB.getHAngle();

		Point3d hangingPoint = null;
		Point3d backPoint = null;
		Util.computeCenterOfGravity(cabinet);

		String installationType = cabinet.getInstallationType();
		// A stacked array gets only a front top point, at reference1, and skips the constraint
		// check. Any other installation needs both 2D constraints above zero; otherwise it returns
		// with all rigging points cleared.
		if (installationType.equalsIgnoreCase("Stack")) {
			Point3d frontTopRiggingPoint = Util.getCopyPoint(cabinet.getReference1());
			cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);
		} else if (cabinet.getTwoDConstraint1() <= 0 || cabinet.getTwoDConstraint2() <= 0)
			return;
		else if (topBox.getType().equalsIgnoreCase("Y 18")
				|| topBox.getType().equalsIgnoreCase("E 15")
				|| topBox.getType().equalsIgnoreCase("E 12")
				|| topBox.getType().equalsIgnoreCase("S 10")
				|| topBox.getType().equalsIgnoreCase("S 7")
				|| topBox.getType().equalsIgnoreCase("IS 10")
				|| topBox.getType().equalsIgnoreCase("IS 7")
				|| topBox.getType().equalsIgnoreCase("S 119")
				|| topBox.getType().equalsIgnoreCase("IS 119")
				|| topBox.getType().equalsIgnoreCase("S 118")
				|| topBox.getType().equalsIgnoreCase("IS 118")
				|| topBox.getType().equalsIgnoreCase("Y 10")
				|| topBox.getType().equalsIgnoreCase("Y 10K")
				|| topBox.getType().equalsIgnoreCase("Y10 SUB")
				|| topBox.getType().equalsIgnoreCase("T21 SUB")
				|| topBox.getType().equalsIgnoreCase("E 218")
				|| topBox.getType().equalsIgnoreCase("E 219")
				|| topBox.getType().equalsIgnoreCase("E 119")) {
			// For hanging type 0 on these boxes, Micro Frames hang from the rotated centre of
			// gravity. Other frames use reference1 at the front and, at the back, the frame's back
			// point rotated by vAngle and hAngle about reference1.
			if (cabinet.getHangingType() == 0) {
				Frame frame = cabinet.getFrame();
				if (frame.getName().equalsIgnoreCase("Micro Frame For IS-7")
						|| frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) {
					Util.findYArray1BracketPosition(cabinet);
					hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());
					hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());
					Point3d frontTopRiggingPoint = new Point3d();

					frontTopRiggingPoint.x = hangingPoint.x;
					frontTopRiggingPoint.y = hangingPoint.y;
					// Every top point sits at the cabinet's rigging level; only the bottom points
					// follow the cabinet geometry.
					frontTopRiggingPoint.z = cabinet.getRiggingLevel();
					cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);

					Point3d frontBottomRiggingPoint = new Point3d();
					frontBottomRiggingPoint.x = cabinet.getHangingPoint().x;
					// Bottom points take y from their top point, so each top and bottom pair
					// differs only in x and z.
					frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
					frontBottomRiggingPoint.z = cabinet.getHangingPoint().z;
					cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);

				} else {
					backPoint = Util.calculateClusterPosition(cabinet.getFrame().getBackPoint(), vAngle, hAngle,
							cabinet.getReference1());
					Point3d frontTopRiggingPoint = new Point3d();

					frontTopRiggingPoint.x = cabinet.getReference1().x;
					frontTopRiggingPoint.y = cabinet.getReference1().y;
					frontTopRiggingPoint.z = cabinet.getRiggingLevel();

					cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);

					Point3d frontBottomRiggingPoint = new Point3d();

					frontBottomRiggingPoint.x = cabinet.getReference1().x;
					frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
					frontBottomRiggingPoint.z = cabinet.getReference1().z;

					cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);

					// Back cabinet point
					Point3d backTopRiggingPoint = new Point3d();
					backTopRiggingPoint.x = backPoint.x;
					backTopRiggingPoint.y = backPoint.y;
					backTopRiggingPoint.z = cabinet.getRiggingLevel();

					cabinet.setBackTopRiggingPoint(backTopRiggingPoint);

					Point3d backBottomRiggingPoint = new Point3d();

					backBottomRiggingPoint.x = backPoint.x;
					backBottomRiggingPoint.y = backTopRiggingPoint.y;
					// The back bottom point takes its height from reference2, the front one from
					// reference1.
					backBottomRiggingPoint.z = cabinet.getReference2().z;

					cabinet.setBackBottomRiggingPoint(backBottomRiggingPoint);
				}
			} else if (cabinet.getHangingType() == 3) { // side double points

				Frame frame = cabinet.getFrame();

				Util.findYArray1BracketPosition(cabinet);

				hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());

				// Side double points sit on either side of the centre of gravity. The y offset is
				// the first drawing object's position.y plus half its parameter.y. With position.y
				// 0.2 and parameter.y 0.1 the offset is 0.25, so the front point is at cog.y +
				// 0.25 and the back point below is at cog.y − 0.25, both before the hAngle
				// rotation. The frame needs at least one drawing object.
				hangingPoint.y = hangingPoint.y + ((DrawingObj) frame.getDrawingObjList().get(0)).getPosition().y
						+ ((DrawingObj) frame.getDrawingObjList().get(0)).getParameter().y / 2.0;

				hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());
				Point3d frontTopRiggingPoint = new Point3d();

				frontTopRiggingPoint.x = hangingPoint.x;
				frontTopRiggingPoint.y = hangingPoint.y;
				frontTopRiggingPoint.z = cabinet.getRiggingLevel();

				cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);

				Point3d frontBottomRiggingPoint = new Point3d();

				// If getOneBracket() throws, the front bottom point is left unset and
				// frontBottomRiggingPoint.z stays 0. The back bottom point below then copies that
				// 0.
				try {
					frontBottomRiggingPoint.x = frontTopRiggingPoint.x;
					frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
					frontBottomRiggingPoint.z = cabinet.getOneBracket().z;

					cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);
				} catch (Exception exc) {
				}

				hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());

				hangingPoint.y = hangingPoint.y - ((DrawingObj) frame.getDrawingObjList().get(0)).getPosition().y
						- ((DrawingObj) frame.getDrawingObjList().get(0)).getParameter().y / 2.0;

				hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());

				Point3d backTopRiggingPoint = new Point3d();

				backTopRiggingPoint.x = hangingPoint.x;
				backTopRiggingPoint.y = hangingPoint.y;
				backTopRiggingPoint.z = cabinet.getRiggingLevel();

				cabinet.setBackTopRiggingPoint(backTopRiggingPoint);

				Point3d backBottomRiggingPoint = new Point3d();

				backBottomRiggingPoint.x = backTopRiggingPoint.x;
				backBottomRiggingPoint.y = backTopRiggingPoint.y;
				backBottomRiggingPoint.z = frontBottomRiggingPoint.z;

				cabinet.setBackBottomRiggingPoint(backBottomRiggingPoint);

			} else {
				Frame frame = cabinet.getFrame();
				if ((frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
						|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
						|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10K"))
						&& cabinet.getHangingType() == 3) { // side double points

					hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());

					hangingPoint.y = hangingPoint.y + ((DrawingObj) frame.getDrawingObjList().get(0)).getPosition().y
							+ ((DrawingObj) frame.getDrawingObjList().get(0)).getParameter().y / 2.0;

					hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());

					Point3d frontTopRiggingPoint = new Point3d();

					frontTopRiggingPoint.x = hangingPoint.x;
					frontTopRiggingPoint.y = hangingPoint.y;
					frontTopRiggingPoint.z = cabinet.getRiggingLevel();

					cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);

					Point3d frontBottomRiggingPoint = new Point3d();

					frontBottomRiggingPoint.x = cabinet.getHangingPoint().x;
					frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
					frontBottomRiggingPoint.z = cabinet.getHangingPoint().z;

					cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);

				} else {
					// Hanging type 1 on these boxes hangs from the centre of gravity; the Y and
					// T21 types are not in this list. The three Adjustable Frames position the
					// motor, and every other frame positions the bracket.
					if ((topBox.getType().equalsIgnoreCase("E 15")
							|| topBox.getType().equalsIgnoreCase("E 12")
							|| topBox.getType().equalsIgnoreCase("S 10")
							|| topBox.getType().equalsIgnoreCase("S 7")
							|| topBox.getType().equalsIgnoreCase("IS 10")
							|| topBox.getType().equalsIgnoreCase("IS 7")
							|| topBox.getType().equalsIgnoreCase("S 119")
							|| topBox.getType().equalsIgnoreCase("IS 119")
							|| topBox.getType().equalsIgnoreCase("S 118")
							|| topBox.getType().equalsIgnoreCase("IS 118")
							|| topBox.getType().equalsIgnoreCase("E 218")
							|| topBox.getType().equalsIgnoreCase("E 219")
							|| topBox.getType().equalsIgnoreCase("E 119"))
							&& cabinet.getHangingType() == 1) { // side double points

						if (frame != null && (frame.getName().equalsIgnoreCase("Adjustable Frame For S-10")
								|| frame.getName().equalsIgnoreCase("Adjustable Frame For IS-7")
								|| frame.getName().equalsIgnoreCase("Adjustable Frame For IS-10"))) {
							Util.findYArray1MotorS8NPosition(cabinet);
						} else
							Util.findYArray1BracketPosition(cabinet);

						hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());

						hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());

						Point3d frontTopRiggingPoint = new Point3d();
						frontTopRiggingPoint.x = hangingPoint.x;
						frontTopRiggingPoint.y = hangingPoint.y;
						frontTopRiggingPoint.z = cabinet.getRiggingLevel();

						cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);

						Point3d frontBottomRiggingPoint = new Point3d();
						frontBottomRiggingPoint.x = cabinet.getHangingPoint().x;
						frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
						frontBottomRiggingPoint.z = cabinet.getHangingPoint().z;

						cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);
					} else {
						// Remaining cases hand types 1 and 2 to the chain/bridle and custom-motor
						// helpers. They then place the front points from the rotated centre of
						// gravity in the same way.
						if (cabinet.getHangingType() == 1) { // 2 legs with chains + Bridel
							calcul_2_Legs_Chain_Bridle(cabinet);
						}

						if (cabinet.getHangingType() == 2) {
							calcul_1_Motor_Custom(cabinet);
						}
						if (cabinet.getHangingType() == 3) {
							Util.findYArray1BracketPosition(cabinet);
						}
						hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());
						hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());
						Point3d frontTopRiggingPoint = new Point3d();

						frontTopRiggingPoint.x = hangingPoint.x;
						frontTopRiggingPoint.y = hangingPoint.y;
						frontTopRiggingPoint.z = cabinet.getRiggingLevel();

						cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);
						Point3d frontBottomRiggingPoint = new Point3d();
						frontBottomRiggingPoint.x = cabinet.getHangingPoint().x;
						frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
						frontBottomRiggingPoint.z = cabinet.getHangingPoint().z;
						cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);

					}
				}
			}
		} else if (cabinet.getHangingType() > 0) { // Motor

			// Other box types with any positive hanging type are placed by reference points. The
			// front is at reference1, and the back is the frame's back point rotated by vAngle and
			// hAngle about reference1.
			backPoint = Util.calculateClusterPosition(cabinet.getFrame().getBackPoint(), vAngle, hAngle,
					cabinet.getReference1());

			Point3d frontTopRiggingPoint = new Point3d();
			frontTopRiggingPoint.x = cabinet.getReference1().x;
			frontTopRiggingPoint.y = cabinet.getReference1().y;
			frontTopRiggingPoint.z = cabinet.getRiggingLevel();

			cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);
			Point3d frontBottomRiggingPoint = new Point3d();
			frontBottomRiggingPoint.x = cabinet.getReference1().x;
			frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
			frontBottomRiggingPoint.z = cabinet.getReference1().z;

			cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);

			// Back cabinet point
			Point3d backTopRiggingPoint = new Point3d();
			backTopRiggingPoint.x = backPoint.x;
			backTopRiggingPoint.y = backPoint.y;
			backTopRiggingPoint.z = cabinet.getRiggingLevel();

			cabinet.setBackTopRiggingPoint(backTopRiggingPoint);

			Point3d backBottomRiggingPoint = new Point3d();
			backBottomRiggingPoint.x = backPoint.x;
			backBottomRiggingPoint.y = backTopRiggingPoint.y;
			backBottomRiggingPoint.z = cabinet.getReference2().z;

			cabinet.setBackBottomRiggingPoint(backBottomRiggingPoint);

		} else {

			Frame frame = cabinet.getFrame();
			// For hanging type 0 or below on other box types, the frame name decides the layout.
			// Names are matched here by prefix, not by whole name.
			if (frame.getName().startsWith("Installation Steel") || frame.getName().startsWith("DV2 Beam")) { // No added bar on top
				Util.findYArray1BracketPosition(cabinet);
				hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());

				hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());
				Point3d frontTopRiggingPoint = new Point3d();

				frontTopRiggingPoint.x = hangingPoint.x;
				frontTopRiggingPoint.y = hangingPoint.y;
				frontTopRiggingPoint.z = cabinet.getRiggingLevel();

				cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);

				Point3d frontBottomRiggingPoint = new Point3d();

				try {
					frontBottomRiggingPoint.x = frontTopRiggingPoint.x;
					frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
					frontBottomRiggingPoint.z = cabinet.getOneBracket().z;

					cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);
				} catch (Exception exc) {
				}

			} else if (frame.getName().startsWith("Micro Frame")) {

				// Only the bracket position is found; no rigging points are set for a Micro Frame.
				Util.findYArray1BracketPosition(cabinet);

			} else {
				hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());
				hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());

				Util.findYArray1MotorS8NPosition(cabinet);
				Point3d frontTopRiggingPoint = new Point3d();

				frontTopRiggingPoint.x = hangingPoint.x;
				frontTopRiggingPoint.y = hangingPoint.y;
				frontTopRiggingPoint.z = cabinet.getRiggingLevel();

				cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);

				Point3d frontBottomRiggingPoint = new Point3d();
				// Unlike the other branches, the front bottom point keeps the rotated x and y of
				// the centre of gravity, with only z from the hanging point.
				frontBottomRiggingPoint.x = hangingPoint.x;
				frontBottomRiggingPoint.y = hangingPoint.y;
				frontBottomRiggingPoint.z = cabinet.getHangingPoint().z;

				cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);

			}

		}

	}

}
