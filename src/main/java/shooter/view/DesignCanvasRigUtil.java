/*
 * Builds the Java 3D overlays of the rigging view: reference-axis circles, hanging-point markers
 * with weight labels, dimension arrows, and arrows from a cabinet's bottom point down to a stage
 * surface. setYArrayRigPoints and setSubRigPoints compute front and back, top and bottom rigging
 * points and store them on the cabinet. The draw methods later read those points back, convert
 * them to drawing units and branch on the same installation type, top-box type, hanging type and
 * frame name. Every drawn group goes under the static riggingRootBG, which must be set before
 * drawing, and is recorded in static maps keyed by group and cabinet name.
 */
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
import java.awt.Font;
import javax.media.j3d.Billboard;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Text3D;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.Cabinet;
import shooter.model.Chain;
import shooter.model.Sub;
import shooter.model.Precision;
import shooter.model.Stage;
import shooter.model.StageType;

/**
 * Every member is static, so the maps and flags below are shared by all callers and persist from
 * one redraw to the next until something detaches and removes the entries.
 */
public class DesignCanvasRigUtil {
	public static boolean showAudienceSaved = true;
	public static boolean showFloorSaved = false;
	public static boolean showObjSaved = true;
	/**
	 * Parent of every branch group created in this class; each draw method ends with addChild on
	 * it, so it must be assigned before any drawing method runs or that call throws.
	 */
	public static BranchGroup riggingRootBG = null;
	/**
	 * Formats weight labels with at most two decimals and drops trailing zeros: 123.456 becomes
	 * "123.46" and 12.0 becomes "12".
	 */
	private static DecimalFormat twoDForm = new DecimalFormat("#.##");
	/**
	 * Infinite scheduling bounds for the text billboards, so their rotation behavior stays active
	 * wherever the viewer is placed in the scene.
	 */
	private static BoundingSphere bounds = new BoundingSphere(new Point3d(),
			Double.POSITIVE_INFINITY);

	// Map for E axes lines
	private static Map<String, BranchGroup> axes_e_Map = new HashMap<String, BranchGroup>();
	// Map for Stage D
	public static Map<String, BranchGroup> stage_d_BGMap = new HashMap<String, BranchGroup>();
	/**
	 * Rigging-point groups by cabinet group name, then by cabinet name; filled by
	 * drawYArrayRiggingPoints and drawSubRiggingPoints.
	 */
	public static Map<String, Map<String, BranchGroup>> groupCabinet_r_BGMap = new HashMap<String, Map<String, BranchGroup>>();
	/**
	 * Dimension-arrow groups, keyed the same way and filled by drawYArrayDimensions and
	 * drawSubDimensions.
	 */
	public static Map<String, Map<String, BranchGroup>> groupCabinet_d_BGMap = new HashMap<String, Map<String, BranchGroup>>();
	/**
	 * Bottom-to-stage arrow groups, keyed the same way and filled by drawBottomArrayToStage and
	 * drawBottomLineToStage.
	 */
	public static Map<String, Map<String, BranchGroup>> groupCabinet_ba_BGMap = new HashMap<String, Map<String, BranchGroup>>();

	/**
	 * Detaches every reference-axis group that draw_e_RefAxis created and empties the map; detach
	 * works because each group was built with ALLOW_DETACH.
	 */
	public static void removeAll_e_RefAxes() {
		Iterator it = axes_e_Map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			BranchGroup axes = (BranchGroup) entry.getValue();
			axes.detach();
			axes = null;
		}
		// The map is cleared after the loop rather than during it, so the entry-set iterator is
		// never invalidated by a removal.
		axes_e_Map.clear();
	}

	/**
	 * Precondition: the axis must already have been drawn, because a name missing from axes_e_Map
	 * yields null and the detach call would then throw. The map entry is removed before the group
	 * leaves the scene.
	 */
	public static void remove_e_RefAxis(RefAxis refAxis) {
		BranchGroup aG = axes_e_Map.get(refAxis.getName());
		axes_e_Map.remove(refAxis.getName());
		aG.detach();
		aG = null;
	}

	// Draws independent reference axes as circles with diameter lines
	public static void draw_e_RefAxis(String name) {
		// Redrawing an axis first detaches its previous group; the new group then replaces the map
		// entry, so each axis name has at most one group in the scene.
		BranchGroup aG = axes_e_Map.get(name);

		// Clean
		if (aG != null) {
			aG.detach();
			aG = null;
		}

		BranchGroup planeGroup = new BranchGroup();
		planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
		planeGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		// The group is registered before its geometry is built and attached to riggingRootBG only
		// at the very end.
		axes_e_Map.put(name, planeGroup);

		// The axis is looked up by name in the room panel's map; an unknown name gives null, which
		// is passed on to Util.getRefAxisTransformMatrix.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(name);

		// That matrix becomes the transform of rootTG, so the circle below is built around the
		// local origin and then carried to the axis by the transform.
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

		// The circle has radius 0.5 in local drawing units and starts at (0.5, 0, 0) on the local
		// x axis.
		startPoint.x += 0.5;

		circlePoints.add(startPoint);

		// Add 20 more points (21 in total, the last one closing the circle)
		double angle = 18.0; // Angle between adjacent points (360 / 20)
		// refPoint is rotated in place on each step, so after step i it sits at 18*i degrees; a
		// copy is stored each time so later steps cannot move the points already in the list.
		Point3d refPoint = Util.getCopyPoint(startPoint);

		for (int i = 0; i < 20; i++) {

			Matrix4d rotationMatrix = new Matrix4d();
			Transform3D rotation = new Transform3D();
			// rotZ turns about the local z axis, so the circle lies flat in the axis's x-y plane;
			// step 20 reaches 360 degrees and lands back on the start point.
			rotation.rotZ(Math.toRadians(angle));
			rotation.get(rotationMatrix);

			Util.multiply(refPoint, rotationMatrix);

			circlePoints.add(Util.getCopyPoint((refPoint)));
		}

		// Lines are white on the default background and black when the daylight option is
		// selected, so they stay visible in either mode.
		Color3f lineColor = new Color3f(1.0f, 1.0f, 1.0f);
		if (MainPanelDisplay.daylightOption.isSelected())
			lineColor = new Color3f(0.0f, 0.0f, 0.0f);

		// Draw lines connecting adjacent points
		for (int i = 0; i < circlePoints.size() - 1; i++) {
			// Twenty segments join the 21 points; because point 20 coincides with point 0 up to
			// rounding, the last segment closes the circle.
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i + 1);
			addLine(rootTG, start, end, lineColor);
		}
		// Points 0 and 10 are 180 degrees apart and points 5 and 15 lie at 90 and 270 degrees, so
		// these two lines are perpendicular diameters forming a cross inside the circle.
		Point3d lineStart = circlePoints.get(0);
		Point3d lineEnd = circlePoints.get(10);
		addLine(rootTG, lineStart, lineEnd, lineColor);

		lineStart = circlePoints.get(5);
		lineEnd = circlePoints.get(15);
		addLine(rootTG, lineStart, lineEnd, lineColor);

		planeGroup.addChild(rootTG);

		// Attaching last means the group joins the scene only after all its children are in place.
		riggingRootBG.addChild(planeGroup);

	}

	/**
	 * Adds one two-point line of the given color to tG, wrapped in its own detachable branch
	 * group; the normals are fixed at -x and the color comes from ColoringAttributes.
	 */
	public static void addLine(TransformGroup tG, Point3d start, Point3d end, Color3f lineColor) {

		// create the collection of line end points
		Point3d[] points = new Point3d[2];
		points[0] = start;
		points[1] = end;

		// create line array and add the coordinates
		LineArray larray = new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
		// ALLOW_COORDINATE_WRITE lets the endpoints be rewritten after the line has become part of
		// a live scene.
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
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
		ColoringAttributes colorA = new ColoringAttributes(lineColor, ColoringAttributes.SHADE_GOURAUD);

		// set the coloring attributes item
		lineApp.setColoringAttributes(colorA);

		// create and add a new shape item to the scene
		Shape3D line = new Shape3D(larray, lineApp);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		// Each line gets its own detachable branch group, so it can be removed on its own without
		// touching its siblings in tG.
		BranchGroup lineBG = new BranchGroup();
		lineBG.setCapability(BranchGroup.ALLOW_DETACH);

		lineBG.addChild(line);
		tG.addChild(lineBG);
	}

	/**
	 * Computes the rigging points of a YArray cabinet and stores them on it; nothing is drawn
	 * here. The draw methods later read these points, so a change to the branching here needs the
	 * same change there.
	 */
	public static void setYArrayRigPoints(YArray cabinet) {
		// A null cabinet is ignored and nothing is cleared.
		if (cabinet == null)
			return;

		cabinet.clearRiggingPoints();
		// The first box decides which rigging family applies; an empty box list would throw here,
		// after the old points have already been cleared.
		Box topBox = cabinet.getBoxes().get(0);

		ReferenceLocation lB = cabinet.getReferenceLocation();
		double vAngle = lB.getVAngle();
		double hAngle = lB.getHAngle();

		Point3d hangingPoint = null;
		Point3d backPoint = null;
		// The center of gravity must be computed before the branches below, which all read
		// getTwoDCenterOfGravity.
		Util.computeCenterOfGravity(cabinet);

		String installationType = cabinet.getInstallationType();
		// Stacked cabinets get only a front top point, a copy of reference 1. Otherwise both 2D
		// constraints must be positive, or the method returns with every rigging point cleared.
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
			// Hanging type 0 for the listed top-box types: the two micro frames hang from one
			// point above the center of gravity, while every other frame gets a front pair and a
			// back pair of points.
			if (cabinet.getHangingType() == 0) {
				Frame frame = cabinet.getFrame();
				if (frame.getName().equalsIgnoreCase("Micro Frame For IS-7")
						|| frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) {
					// The bracket position is computed before the front bottom point below reads
					// getHangingPoint, so that read sees whatever the call left on the cabinet.
					Util.findYArray1BracketPosition(cabinet);
					hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());
					// The center of gravity is turned by the horizontal angle about reference 1,
					// so the hanging point follows the cabinet's horizontal aim; only x and y of
					// the result are used.
					hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());
					Point3d frontTopRiggingPoint = new Point3d();

					frontTopRiggingPoint.x = hangingPoint.x;
					frontTopRiggingPoint.y = hangingPoint.y;
					// Top points always use the rigging level as z; the matching bottom points use
					// a z taken from the cabinet, so each top-bottom pair describes one hanging
					// line.
					frontTopRiggingPoint.z = cabinet.getRiggingLevel();
					cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);

					Point3d frontBottomRiggingPoint = new Point3d();
					// Bottom x and z come from the cabinet's stored hanging point, while y is
					// copied from the top point so both share the same plane.
					frontBottomRiggingPoint.x = cabinet.getHangingPoint().x;
					frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
					frontBottomRiggingPoint.z = cabinet.getHangingPoint().z;
					cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);

				} else {
					// The frame's back point is placed using the cabinet's vertical and horizontal
					// angles relative to reference 1; its x and y become the back pair's position.
					backPoint = Util.calculateClusterPosition(cabinet.getFrame().getBackPoint(), vAngle, hAngle,
							cabinet.getReference1());
					Point3d frontTopRiggingPoint = new Point3d();

					// The front pair stands at reference 1 in x and y, so the front hanging line
					// passes through that reference.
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
					// The back bottom uses reference 2's z, while the front bottom above used
					// reference 1's z, so the two bottom points may sit at different heights.
					backBottomRiggingPoint.z = cabinet.getReference2().z;

					cabinet.setBackBottomRiggingPoint(backBottomRiggingPoint);
				}
			} else if (cabinet.getHangingType() == 3) { // side double points

				// Side double points: two points mirrored in y across the center of gravity, each
				// shifted by the first frame drawing object's y position plus half of its y size.
				Frame frame = cabinet.getFrame();

				Util.findYArray1BracketPosition(cabinet);

				hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());

				// Example: center-of-gravity y 0.0, object position y 0.2 and object size y 0.1
				// put this front point at y 0.25 and the rear point below at y -0.25, both before
				// the horizontal rotation.
				hangingPoint.y = hangingPoint.y + frame.getDrawingObjList().get(0).getPosition().y
						+ frame.getDrawingObjList().get(0).getParameter().y / 2.0;

				hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());
				Point3d frontTopRiggingPoint = new Point3d();

				frontTopRiggingPoint.x = hangingPoint.x;
				frontTopRiggingPoint.y = hangingPoint.y;
				frontTopRiggingPoint.z = cabinet.getRiggingLevel();

				cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);

				Point3d frontBottomRiggingPoint = new Point3d();

				// If reading the bracket throws, the exception is swallowed and no front bottom
				// point is stored; frontBottomRiggingPoint keeps its default z of 0.0, which the
				// back bottom point copies further down.
				try {
					frontBottomRiggingPoint.x = frontTopRiggingPoint.x;
					frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
					frontBottomRiggingPoint.z = cabinet.getOneBracket().z;

					cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);
				} catch (Exception exc) {
				}

				// A fresh copy is needed because hangingPoint now holds the rotated front point,
				// not the center of gravity.
				hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());

				hangingPoint.y = hangingPoint.y - frame.getDrawingObjList().get(0).getPosition().y
						- frame.getDrawingObjList().get(0).getParameter().y / 2.0;

				hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());

				Point3d backTopRiggingPoint = new Point3d();

				backTopRiggingPoint.x = hangingPoint.x;
				backTopRiggingPoint.y = hangingPoint.y;
				backTopRiggingPoint.z = cabinet.getRiggingLevel();

				cabinet.setBackTopRiggingPoint(backTopRiggingPoint);

				Point3d backBottomRiggingPoint = new Point3d();

				backBottomRiggingPoint.x = backTopRiggingPoint.x;
				backBottomRiggingPoint.y = backTopRiggingPoint.y;
				// The back bottom reuses the front bottom's z, so both bottom points of the side
				// pair are level with each other.
				backBottomRiggingPoint.z = frontBottomRiggingPoint.z;

				cabinet.setBackBottomRiggingPoint(backBottomRiggingPoint);

			} else {
				// Remaining hanging types of the listed family, such as 1 and 2: only a front top
				// and front bottom point are stored, with no back pair.
				Frame frame = cabinet.getFrame();
				if ((frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
						|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
						|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10K"))
						&& cabinet.getHangingType() == 3) { // side double points

					hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());

					hangingPoint.y = hangingPoint.y + frame.getDrawingObjList().get(0).getPosition().y
							+ frame.getDrawingObjList().get(0).getParameter().y / 2.0;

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
					// For this subset of the listed types with hanging type 1, a bracket or motor
					// position is used instead of the chain-and-bridle solution in the else branch
					// below.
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

						// The three adjustable frames use the motor position helper; every other
						// frame uses the bracket position helper.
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
						// Each remaining hanging type computes the cabinet hanging point itself: 1
						// solves the chain and bridle, 2 places a single motor above the center of
						// gravity, and 3 uses the bracket position.
						if (cabinet.getHangingType() == 1) { // 2 legs with chains + Bridel
							calcul_2_Legs_Chain_Bridle(cabinet);
						}

						if (cabinet.getHangingType() == 2) {
							calcul_1_Motor_Custom(cabinet);
						}
						if (cabinet.getHangingType() == 3) {
							Util.findYArray1BracketPosition(cabinet);
						}
						// Whatever helper ran, the front top is the rotated center of gravity at
						// rigging level, and the front bottom is the cabinet's hanging point with
						// y taken from the top.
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

			// Top boxes outside the listed family with a positive hanging type get the same
			// four-point layout as the non-micro frames of hanging type 0 above.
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

			// Hanging type 0 or below outside the family: the frame name's prefix chooses between
			// a bracket hang, a micro frame with no stored points, and a motor hang.
			Frame frame = cabinet.getFrame();
			// These prefix tests are case-sensitive, unlike the equalsIgnoreCase tests used on
			// full frame names elsewhere in this method.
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

				// As in the side-rigging branch, a failing bracket read leaves the front bottom
				// point unstored and the exception is swallowed.
				try {
					frontBottomRiggingPoint.x = frontTopRiggingPoint.x;
					frontBottomRiggingPoint.y = frontTopRiggingPoint.y;
					frontBottomRiggingPoint.z = cabinet.getOneBracket().z;

					cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);
				} catch (Exception exc) {
				}

			} else if (frame.getName().startsWith("Micro Frame")) {

				// Only the bracket position is computed here; no rigging points are stored, and
				// the draw methods likewise draw nothing for micro frames in this case.
				Util.findYArray1BracketPosition(cabinet);

			} else {
				// The center of gravity is copied before findYArray1MotorS8NPosition runs, while
				// the bottom z further down is read after it.
				hangingPoint = Util.getCopyPoint(cabinet.getTwoDCenterOfGravity());
				hangingPoint = Util.RotationAroundPoint(hangingPoint, hAngle, cabinet.getReference1());

				Util.findYArray1MotorS8NPosition(cabinet);
				Point3d frontTopRiggingPoint = new Point3d();

				frontTopRiggingPoint.x = hangingPoint.x;
				frontTopRiggingPoint.y = hangingPoint.y;
				frontTopRiggingPoint.z = cabinet.getRiggingLevel();

				cabinet.setFrontTopRiggingPoint(frontTopRiggingPoint);

				Point3d frontBottomRiggingPoint = new Point3d();
				// Here the bottom point shares the top point's x and y, so the front pair forms a
				// vertical line.
				frontBottomRiggingPoint.x = hangingPoint.x;
				frontBottomRiggingPoint.y = hangingPoint.y;
				frontBottomRiggingPoint.z = cabinet.getHangingPoint().z;

				cabinet.setFrontBottomRiggingPoint(frontBottomRiggingPoint);

			}

		}

	}


	//Pour lier un cabinet dans la liste groupCabinet_r_BGMap on utilise 2 string:

	public static void calcul_2_Legs_Chain_Bridle(Cabinet cabinet) {
		// Works on YArray and Sub alike and ignores any other Cabinet type. It records whether
		// hanging is possible from the two 2D constraints and, when the chain solution is valid,
		// copies its hanging point onto the cabinet; an invalid chain leaves the previous hanging
		// point unchanged.
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			
			// Both constraints must be positive; the flag is written in both directions, so an
			// earlier true is cleared when the constraints become valid again.
			if(yArray.getTwoDConstraint1() <= 0 || yArray.getTwoDConstraint2() <= 0)
				yArray.setHangingNotPossible(true);
			else
				yArray.setHangingNotPossible(false);
			
			if (! yArray.isHangingNotPossible()) {
				// Util.initYArrayLinks builds the chain; only a valid chain changes the hanging
				// point, and a copy is stored so later changes to the chain object do not move the
				// cabinet's point.
				Chain chain = Util.initYArrayLinks(yArray);
				if (chain.getValidity()) {
					yArray.setHangingPoint(Util.getCopyPoint(chain.getHangingPoint())); //WARNING A REGARDER SI COP OU DIRECT
				}
			}
		} else if (cabinet instanceof Sub){
			Sub sub = (Sub) cabinet;
			if(sub.getTwoDConstraint1() <= 0 || sub.getTwoDConstraint2() <= 0)
				sub.setHangingNotPossible(true);
			else
				sub.setHangingNotPossible(false);
			
			if (! sub.isHangingNotPossible()) {
				// Same rule for subs, with the chain built by Util.initSubLinks.
				Chain chain = Util.initSubLinks(sub);
				if (chain.getValidity()) {
					sub.setHangingPoint(Util.getCopyPoint(chain.getHangingPoint())); //WARNING A REGARDER SI COP OU DIRECT
				}
			}
		}
	}

	/**
	 * Places one hanging point straight above the center of gravity at distance L, the front
	 * length, from reference 1. It returns early and flags hanging as impossible when either
	 * constraint is not positive or when the horizontal offset from reference 1 reaches L. The
	 * result is written into the point object returned by getHangingPoint.
	 */
	public static void calcul_1_Motor_Custom(Cabinet cabinet) {
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;

			if(yArray.getTwoDConstraint1() <= 0 || yArray.getTwoDConstraint2() <= 0) {
				yArray.setHangingNotPossible(true);
				return;
			}
			
			
			//A: PROJECT THE COG ONTO THE FRONT POINT
			//Y COORDINATE INTERSECTING: if abs(COGy - Ry)>=L then NO HANGING POINT IS ACHIEVABLE
			if(Math.abs(yArray.getTwoDCenterOfGravity().x - yArray.getReference1().x) >= yArray.getFrontLength()) {
				yArray.setHangingNotPossible(true);
				return;
			}
			
			yArray.getHangingPoint().x = yArray.getTwoDCenterOfGravity().x;

			//Qb: Ipsum = square root of (L*L - (COGy - Ry)*(COGy - Ry))
			double Ipsum;
			double L = yArray.getFrontLength();
			Point3d COG = yArray.getTwoDCenterOfGravity();
			Point3d Ry = yArray.getReference1();
			// Pythagoras gives the height above reference 1: h = sqrt(L*L - dx*dx). For L = 1.0
			// and dx = 0.6, h = sqrt(1 - 0.36) = 0.8, so the hanging point z becomes reference1.z
			// + 0.8.
			Ipsum = Math.sqrt(L*L - (COG.x - Ry.x)*(COG.x - Ry.x));
			
			yArray.getHangingPoint().x = COG.x;
			// Only x and z of the hanging point are written; its y keeps whatever value it held
			// before.
			yArray.getHangingPoint().z = Ipsum + Ry.z;

			Point3d Rb = yArray.getReference2();
			double Lb = 0;
			Lb = Rb.distance(yArray.getHangingPoint());
		} else if (cabinet instanceof Sub){
			Sub sub = (Sub) cabinet;
			
			if(sub.getTwoDConstraint1() <= 0 || sub.getTwoDConstraint2() <= 0) {
				sub.setHangingNotPossible(true);
				return;
			}
			
			//A: PROJECT THE COG ONTO THE FRONT POINT
			//Y COORDINATE INTERSECTING: if abs(COGy - Ry)>=L then NO HANGING POINT IS ACHIEVABLE
			if(Math.abs(sub.getTwoDCenterOfGravity().x - sub.getReference1().x) >= sub.getFrontLength()) {
				sub.setHangingNotPossible(true);
				return;
			}
			
			sub.getHangingPoint().x = sub.getTwoDCenterOfGravity().x;

			//Qb: Ipsum = square root of (L*L - (COGy - Ry)*(COGy - Ry))
			double Ipsum;
			double L = sub.getFrontLength();
			Point3d COG = sub.getTwoDCenterOfGravity();
			Point3d Ry = sub.getReference1();
			Ipsum = Math.sqrt(L*L - (COG.x - Ry.x)*(COG.x - Ry.x));
			
			sub.getHangingPoint().x = COG.x;
			sub.getHangingPoint().z = Ipsum + Ry.z;

			Point3d Rb = sub.getReference2();
			double Lb = 0;
			Lb = Rb.distance(sub.getHangingPoint());
		}
	}

	/**
	 * Draws the rigging points stored by setYArrayRigPoints as small circles, red for top points
	 * and black for bottom points, plus weight labels. The branching mirrors setYArrayRigPoints,
	 * so each layout draws exactly the kinds of points it stored, and each point is skipped when
	 * its converted value is null.
	 */
	public static void drawYArrayRiggingPoints(YArray cabinet) {
		// The per-group inner map is created on first use and shared by every cabinet of that
		// group.
		Map<String, BranchGroup>  cabinet_r_BGMap = groupCabinet_r_BGMap.get(cabinet.getGroupName());
		if (cabinet_r_BGMap == null) {
			cabinet_r_BGMap = new HashMap<String , BranchGroup>();
			groupCabinet_r_BGMap.put(cabinet.getGroupName(), cabinet_r_BGMap);
		}

		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
		Matrix4d transformMatrix_w = new Matrix4d();
		transformMatrix_w.setIdentity();
		transformMatrix_w.mul(refAxisMatrix);

		// Current cabinet rigging points branch group
		BranchGroup r_BG = new BranchGroup();
		// These capabilities let the group be detached later and its children read, replaced,
		// extended and picked while it is live.
		r_BG.setName(cabinet.getGroupName());
		r_BG.setCapability(BranchGroup.ALLOW_DETACH);
		r_BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		r_BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		r_BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		r_BG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		r_BG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		// put replaces any group registered earlier under this cabinet name; the earlier group is
		// not detached by this method.
		cabinet_r_BGMap.put(cabinet.getName(),r_BG);
		
		TransformGroup rootTG = new TransformGroup();
		// rootTG applies the reference-axis matrix from CabinetConfigUtil to every child, so the
		// markers are built from the stored points and placed by that matrix.
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		
		transformMatrix.mul(refAxisMatrix);
		
		
		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set(transformMatrix); 
		rootTG.setTransform(rootTGTransform);
				
		Box topBox = cabinet.getBoxes().get(0);
		
		// Weight labels are on unless the ShowWeightHP option is present and set to false.
		boolean showWeightHPVal = true;
		Boolean showWeightHP = DesignRigWestPanel.options.get("ShowWeightHP");
		if (showWeightHP != null) {
			showWeightHPVal = showWeightHP.booleanValue();
		}
			
		String installationType = cabinet.getInstallationType();
		// Stacked cabinets: a single red marker at the front top point, labelled with the total
		// weight.
		if (installationType.equalsIgnoreCase("Stack")){
			Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());

			if (frontTop != null) {
				double hAngle = cabinet.getReferenceLocation().getHAngle();
				Color3f lineColor = new Color3f(1f,0f,0f);
				addHangingPoints(rootTG, frontTop, lineColor, hAngle);
				if (showWeightHPVal){
					drawTotalWeight(rootTG, cabinet, frontTop);
				}
			}
		} 
		else if (!(cabinet.getTwoDConstraint1() <= 0) && !(cabinet.getTwoDConstraint2() <= 0)){
			// The horizontal angle turns each marker's cross so it lines up with the cabinet's
			// heading.
			double hAngle = cabinet.getReferenceLocation().getHAngle();
			
			if (topBox.getType().equalsIgnoreCase("Y 18") || topBox.getType().equalsIgnoreCase("E 15")  || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7")
					|| topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7") || topBox.getType().equalsIgnoreCase("S 119") || topBox.getType().equalsIgnoreCase("IS 119")
					|| topBox.getType().equalsIgnoreCase("S 118") || topBox.getType().equalsIgnoreCase("IS 118") || topBox.getType().equalsIgnoreCase("Y 10")
					|| topBox.getType().equalsIgnoreCase("Y 10K") || topBox.getType().equalsIgnoreCase("Y10 SUB") || topBox.getType().equalsIgnoreCase("T21 SUB") ||
					topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119"))
			{
				// Micro frames show one total-weight label for their single motor; other frames
				// show four markers and a constraint weight at each top point.
				if(cabinet.getHangingType() == 0){
					Frame frame = cabinet.getFrame();

					if (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")){
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						if (frontTop != null){
							Color3f lineColor = new Color3f(1f,0f,0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
							if (showWeightHPVal){
								drawWeight1Motor(rootTG, cabinet, frontTop);
							}
						}
							
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						if (frontBottom != null){
							Color3f lineColor = new Color3f(0f,0f,0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}     			

					} else  {
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
						Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
						
						if (frontTop != null){
							Color3f lineColor = new Color3f(1f,0f,0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
						}
							
						if (frontBottom != null){
							Color3f lineColor = new Color3f(0f,0f,0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}
						
						if (backTop != null) {
							Color3f lineColor = new Color3f(1f,0f,0f);
							addHangingPoints(rootTG, backTop, lineColor, hAngle);
						}
							
						if (backBottom != null){
							Color3f lineColor = new Color3f(0f,0f,0f);
							addHangingPoints(rootTG, backBottom, lineColor, hAngle);
						}
						
						// Two-motor labels need both top points; if either is missing, no weight
						// label is drawn at all.
						if ((frontTop != null) && (backTop != null)){
							if (showWeightHPVal){
								drawWeights2Motors(rootTG, cabinet, frontTop, backTop);
							}
						}
					}
				} else if(cabinet.getHangingType() == 3){
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					if (frontTop != null){
						Color3f lineColor = new Color3f(1f,0f,0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					}
						
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
					if (frontBottom != null){
						Color3f lineColor = new Color3f(0f,0f,0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
						
					Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
					if (backTop != null){
						Color3f lineColor = new Color3f(1f,0f,0f);
						addHangingPoints(rootTG, backTop, lineColor, hAngle);
					}
						
					Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
					if (backBottom != null){
						Color3f lineColor = new Color3f(0f,0f,0f);
						addHangingPoints(rootTG, backBottom, lineColor, hAngle);
					}
						
					if ((frontTop != null) && (backTop != null)){
						if (showWeightHPVal){
							drawWeightsSideRigging(rootTG, cabinet, frontTop, backTop);
						}
					}
				} else {
	        		Frame frame = cabinet.getFrame();

	        		if ((frame.getName().equalsIgnoreCase("Standard Frame For Y-10") || 
	        			    frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB") ||
	        			    frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")) && cabinet.getHangingType() == 3){
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						if (frontTop != null){	
							Color3f lineColor = new Color3f(1f,0f,0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
						}
							
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						if (frontBottom != null){
							Color3f lineColor = new Color3f(0f,0f,0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}     			

	        		} else{
	        			// Other hanging types show the front pair, with the total weight on the
	        			// front top point.
	        			Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						if (frontTop != null){
							Color3f lineColor = new Color3f(1f,0f,0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
	        			
							if (showWeightHPVal){
								drawWeight1Motor(rootTG, cabinet, frontTop);
							}
						}
							
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						if (frontBottom != null){
							Color3f lineColor = new Color3f(0f,0f,0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}
	        		}
				}
			} else if (cabinet.getHangingType() > 0){
				Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
				if (frontTop != null){
					Color3f lineColor = new Color3f(1f,0f,0f);
					addHangingPoints(rootTG, frontTop, lineColor, hAngle);
				}
					
				Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
				if (frontBottom != null){
					Color3f lineColor = new Color3f(0f,0f,0f);
					addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
				}
					
				Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
				if (backTop != null){
					Color3f lineColor = new Color3f(1f,0f,0f);
					addHangingPoints(rootTG, backTop, lineColor, hAngle);
				}
					
				Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
				if (backBottom != null){
					Color3f lineColor = new Color3f(0f,0f,0f);
					addHangingPoints(rootTG, backBottom, lineColor, hAngle);
				}
					
				if ((frontTop != null) && (backTop != null)){
					if (showWeightHPVal){
						drawWeights2Motors(rootTG, cabinet, frontTop, backTop);
					}
				}
			} else{
				// Hanging type 0 or below: bracket frames and other non-micro frames show the
				// front pair with the total weight, while micro frames show nothing.
				Frame frame = cabinet.getFrame();
				if (frame.getName().startsWith("Installation Steel") || frame.getName().startsWith("DV2 Beam")){
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					
					if (frontTop != null){
						Color3f lineColor = new Color3f(1f,0f,0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					
						if (showWeightHPVal){
							drawWeight1Motor(rootTG, cabinet, frontTop);
						}
					}
						
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
					if (frontBottom != null){
						Color3f lineColor = new Color3f(0f,0f,0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
				} else if (frame.getName().startsWith("Micro Frame"))  {
					// Micro frames get no rigging points here
				} else{
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					if (frontTop != null){
						Color3f lineColor = new Color3f(1f,0f,0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					
						if (showWeightHPVal){
							drawWeight1Motor(rootTG, cabinet, frontTop);
						}
					}
						
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
					if (frontBottom != null){
						Color3f lineColor = new Color3f(0f,0f,0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
					
				}
			}	
		}
		// The group is attached and registered even when no branch added a marker, so an empty
		// group can still appear in the map.
		r_BG.addChild(rootTG);
		riggingRootBG.addChild(r_BG);
	}

	/**
	 * Labels a stacked cabinet's top point with its total weight, moved by +0.2 text sizes in x
	 * and -0.3 in y; for riggingTxtSize 1 and frontTop (2, 1, 3) the label sits at (2.2, 0.7, 3).
	 * Only YArray and Sub cabinets are labelled.
	 */
	public static void drawTotalWeight(TransformGroup tG, Cabinet cabinet, Point3d frontTop){
		if ((cabinet instanceof YArray) || (cabinet instanceof Sub)){
			BranchGroup bG = new BranchGroup();
			bG.setCapability(BranchGroup.ALLOW_DETACH);

			// The suffix follows the application's unit setting; the weight is formatted as Util
			// returns it.
			String unit = " kg";
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				unit = " lb";
			}
				
			double totalWeightValue = 0.0;
	
			if (cabinet instanceof YArray){
				YArray yArray = (YArray)cabinet;		
				totalWeightValue = Util.getYArrayTotalWeight(yArray);
			} else{
				Sub sub = (Sub)cabinet;
				totalWeightValue = Util.getSubTotalWeight(sub);
			}
	
	    	Color3f txtColor = new Color3f(1f, 1f, 1f);
	    	if (MainPanelDisplay.daylightOption.isSelected()){
		    	txtColor = new Color3f(0f, 0f, 0f);
	    	}
			
			// twoDForm keeps at most two decimals, so 1234.567 with metric units becomes "1234.57
			// kg".
			String totalWeight = twoDForm.format(totalWeightValue) + unit;

	    	Point3d point = new Point3d();
			point.x = frontTop.x + 0.2*DesignRigWestPanel.riggingTxtSize;
			point.y = frontTop.y - 0.3*DesignRigWestPanel.riggingTxtSize;
			point.z = frontTop.z;
			drawBillboardText(bG, point, totalWeight);

			tG.addChild(bG);
		}
	}

	/**
	 * Adds text that keeps facing the viewer: a Billboard in ROTATE_ABOUT_POINT mode turns
	 * xCoordRootTG about the text position, while xCoordTG scales the unit-size glyphs to 0.15
	 * text sizes and moves them there. This overload serves the weight labels; the TransformGroup
	 * overload serves dimension labels.
	 */
	public static void drawBillboardText(BranchGroup bG, Point3d point, String text){
	    Color3f txtColor = new Color3f(1f, 1f, 1f);
    	if (MainPanelDisplay.daylightOption.isSelected()){
	    	txtColor = new Color3f(0f, 0f, 0f);
    	}
    	
		// The font is 1 unit high and extruded with the default FontExtrusion; the scale set below
		// decides the visible size.
		Font my2DFont = new Font("Arial", Font.BOLD, 1); 
		FontExtrusion myExtrude = new FontExtrusion();
		Font3D my3DFont = new Font3D(my2DFont, myExtrude);
		Text3D nameText = new Text3D();
		nameText.setFont3D(my3DFont);    
		nameText.setString(text);

		Appearance textApp = new Appearance();
		textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
		ColoringAttributes textColor = new ColoringAttributes(txtColor, ColoringAttributes.SHADE_GOURAUD);
		textApp.setColoringAttributes(textColor);
		TransformGroup xCoordTG = new TransformGroup();
		Shape3D xCoordShape = new Shape3D(nameText, textApp);
		xCoordTG.addChild(xCoordShape);
		
		Point3f billboardPoint = new Point3f();
		
		billboardPoint.x = (float) point.x;
		billboardPoint.y = (float) point.y;
		billboardPoint.z = (float) point.z;

		Vector3d offset = new Vector3d();
		offset.x = billboardPoint.x;
		offset.y = billboardPoint.y;
		offset.z = billboardPoint.z;
		
		Transform3D t = new Transform3D();
		// With riggingTxtSize 1 the glyphs are scaled to 0.15 of their font size; the translation
		// then moves them to the requested point.
		t.setScale(0.15*DesignRigWestPanel.riggingTxtSize);
		t.setTranslation(offset);
		xCoordTG.setTransform(t);

		TransformGroup xCoordRootTG = new TransformGroup();
		xCoordRootTG.setCapability (TransformGroup.ALLOW_TRANSFORM_READ);
		// The billboard rewrites the transform of xCoordRootTG as the view changes, which needs
		// ALLOW_TRANSFORM_WRITE.
		xCoordRootTG.setCapability (TransformGroup.ALLOW_TRANSFORM_WRITE);
		Billboard billboard = new Billboard();
		billboard.setTarget (xCoordRootTG);
		billboard.setSchedulingBounds (bounds );
		
		billboard.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
		// The rotation point equals the text translation, so the label turns about its own
		// position instead of swinging around the scene origin.
		billboard.setRotationPoint(billboardPoint.x, billboardPoint.y, billboardPoint.z);
		
		// The billboard behavior and the text share xCoordRootTG, the node whose transform the
		// billboard changes.
		xCoordRootTG.addChild(billboard);
		xCoordRootTG.addChild(xCoordTG);
		bG.addChild(xCoordRootTG);
	}

	/**
	 * Draw a text that always faces the viewer at the given point.
	 * 
	 * @param tG
	 * @param point
	 * @param text
	 */
	public static void drawBillboardText(TransformGroup tG, Point3d point, String text) {
		Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
		if(MainPanelDisplay.daylightOption.isSelected()){
			txtColor = new Color3f(0.0f, 0.0f, 0.0f);
		}
		Font my2DFont = new Font("Arial", Font.BOLD, 1);
		FontExtrusion myExtrude = new FontExtrusion();
		Font3D my3DFont = new Font3D(my2DFont, myExtrude);
		Text3D nameText = new Text3D();
		nameText.setFont3D(my3DFont);
		nameText.setString(text);
		Appearance textApp = new Appearance();
		textApp.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
		ColoringAttributes textColor = new ColoringAttributes(txtColor, ColoringAttributes.SHADE_GOURAUD);
		textApp.setColoringAttributes(textColor);
		TransformGroup xCoordTG = new TransformGroup();
		Shape3D xCoordShape = new Shape3D(nameText, textApp);
		xCoordTG.addChild(xCoordShape);
		
		Point3f billboardPoint = new Point3f();
		billboardPoint.x = (float) point.x;
		billboardPoint.y = (float) point.y;
		billboardPoint.z = (float) point.z;
		Vector3d offset = new Vector3d();
		offset.x = billboardPoint.x;
		offset.y = billboardPoint.y;
		offset.z = billboardPoint.z;
		Transform3D transform = new Transform3D();
		// Dimension labels are scaled to 0.2 text sizes, larger than the 0.15 used for weight
		// labels.
		transform.setScale(0.2 * DesignRigWestPanel.riggingTxtSize);
		transform.setTranslation(offset);
		xCoordTG.setTransform(transform);
		
		TransformGroup xCoordRootTG = new TransformGroup();
		xCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		xCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Billboard billboard = new Billboard();
		billboard.setTarget(xCoordRootTG);
		billboard.setSchedulingBounds(bounds);
		billboard.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
		billboard.setRotationPoint(billboardPoint.x, billboardPoint.y, billboardPoint.z);
		xCoordRootTG.addChild(billboard);
		xCoordRootTG.addChild(xCoordTG);
		// The text goes straight into tG, without a detachable branch group of its own, so it is
		// removed together with tG's parent.
		tG.addChild(xCoordRootTG);
	}

	/**
	 * Draw the weights of two-motors rigging method.
	 * 
	 * @param tG
	 * @param cabinet
	 * @param frontTop
	 * @param backTop
	 */
	public static void drawWeights2Motors(TransformGroup tG, Cabinet cabinet,
			Point3d frontTop, Point3d backTop) { //this is used for array and sub
		// Constraint 1 is shown 0.3 text sizes below the front top point in y and constraint 2 the
		// same distance above the back top point, so the two labels sit on opposite sides.
		if (cabinet instanceof YArray || cabinet instanceof Sub) {
			BranchGroup bG = new BranchGroup();
			bG.setCapability(BranchGroup.ALLOW_DETACH);
			String unit = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				unit = " lb";
			}
			
			
			double constraint1Value = 0.0;
			if(cabinet instanceof YArray){
				constraint1Value = ((YArray) cabinet).getTwoDConstraint1();
			}
			else{
				constraint1Value = ((Sub) cabinet).getTwoDConstraint1();
			}
			// The constraints are converted with convertKgToLb when English units are selected, so
			// the number matches the suffix chosen above.
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				constraint1Value = Util.convertKgToLb(constraint1Value);
			}
			String constraint1 = twoDForm.format(constraint1Value) + unit;
			Point3d point = new Point3d();
			point.x = frontTop.x;
			point.y = frontTop.y - 0.3 * DesignRigWestPanel.riggingTxtSize;
			point.z = frontTop.z;
			drawBillboardText(bG, point, constraint1);
			
			
			double constraint2Value = 0.0;
			if(cabinet instanceof YArray){
				constraint2Value = ((YArray) cabinet).getTwoDConstraint2();
			}
			else{
				constraint2Value = ((Sub) cabinet).getTwoDConstraint2();
			}
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				constraint2Value = Util.convertKgToLb(constraint2Value);
			}
			String constraint2 = twoDForm.format(constraint2Value) + unit;
			point = new Point3d();
			point.x = backTop.x;
			// Example: backTop (0, 1, 4) with riggingTxtSize 1 puts this label at (0, 1.3, 4).
			point.y = backTop.y + 0.3 * DesignRigWestPanel.riggingTxtSize;
			point.z = backTop.z;
			drawBillboardText(bG, point, constraint2);
			
			tG.addChild(bG);
		}
	}

	/**
	 * Draw the weights of side rigging method. 
	 * 
	 * @param tG
	 * @param cabinet
	 * @param frontTop
	 * @param backTop
	 */
	public static void drawWeightsSideRigging(TransformGroup tG, Cabinet cabinet,
			Point3d frontTop, Point3d backTop) { //this is used for array and sub
		// Side rigging splits the load evenly: each top point shows half the total weight, so a
		// total of 300 gives 150 at each point. Labels are placed as in drawWeights2Motors.
		if (cabinet instanceof YArray || cabinet instanceof Sub) {
			BranchGroup bG = new BranchGroup();
			bG.setCapability(BranchGroup.ALLOW_DETACH);
			String unit = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				unit = " lb";
			}
			
			
			double constraint1Value = 0.0;
			if(cabinet instanceof YArray){
				constraint1Value = Util.getYArrayTotalWeight((YArray) cabinet)/2;
			}
			else{
				constraint1Value = Util.getSubTotalWeight((Sub) cabinet)/2;
			}
			String constraint1 = twoDForm.format(constraint1Value) + unit;
			Point3d point = new Point3d();
			point.x = frontTop.x;
			point.y = frontTop.y - 0.3 * DesignRigWestPanel.riggingTxtSize;
			point.z = frontTop.z;
			drawBillboardText(bG, point, constraint1);
			
			
			double constraint2Value = 0.0;
			if(cabinet instanceof YArray){
				constraint2Value = Util.getYArrayTotalWeight((YArray) cabinet)/2;
			}
			else{
				constraint2Value = Util.getSubTotalWeight((Sub) cabinet)/2;
			}
			String constraint2 = twoDForm.format(constraint2Value) + unit;
			point = new Point3d();
			point.x = backTop.x;
			point.y = backTop.y + 0.3 * DesignRigWestPanel.riggingTxtSize;
			point.z = backTop.z;
			drawBillboardText(bG, point, constraint2);
			
			tG.addChild(bG);
		}
	}

	/**
	 * Draw the one motor weight value.
	 * 
	 * @param tG
	 * @param cabinet
	 * @param frontTop
	 */
	public static void drawWeight1Motor(TransformGroup tG, Cabinet cabinet, Point3d frontTop) {
		// One hanging point carries the whole weight, so the label shows the total weight just
		// below the point.
		if (cabinet instanceof YArray || cabinet instanceof Sub) {
			BranchGroup bG = new BranchGroup();
			bG.setCapability(BranchGroup.ALLOW_DETACH);
			String unit = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				unit = " lb";
			}

			double constraint1Value = 0.0;
			if(cabinet instanceof YArray){
				constraint1Value = Util.getYArrayTotalWeight((YArray) cabinet);
			}
			else{
				constraint1Value = Util.getSubTotalWeight((Sub) cabinet);
			}
			
			Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
			if(MainPanelDisplay.daylightOption.isSelected()){
				txtColor = new Color3f(0.0f, 0.0f, 0.0f);
			}
			
			String constraint1 = twoDForm.format(constraint1Value) + unit;
			Point3d point = new Point3d();
			point.x = frontTop.x;
			point.y = frontTop.y;
			// The label sits 0.22 text sizes lower in z; frontTop (1, 0, 4) with riggingTxtSize 1
			// gives (1, 0, 3.78).
			point.z = frontTop.z - 0.22 * DesignRigWestPanel.riggingTxtSize;
			drawBillboardText(bG, point, constraint1);
			
			tG.addChild(bG);
		}
	}

	/**
	 * Draw hanging points for array, sub and amps.
	 * 
	 * @param tG
	 * @param centerPoint
	 * @param lineColor
	 * @param hAngle
	 */
	public static void addHangingPoints(TransformGroup tG, Point3d centerPoint,
			Color3f lineColor, double hAngle) {
		// Draws a circle of radius 0.05 with a cross inside it around centerPoint, turned by
		// hAngle about the vertical, as one detachable group under tG; the line look comes from
		// the Util helpers.
		BranchGroup bG = new BranchGroup();
		bG.setCapability(BranchGroup.ALLOW_DETACH);
		List<Point3d> circlePoints = new ArrayList<Point3d>();
		Point3d startPoint = Util.getCopyPoint(centerPoint);
		startPoint.x = startPoint.x + 0.05;
		circlePoints.add(startPoint);
		// 360/20 is integer division giving 18, which is then widened to 18.0 degrees per step.
		double angle = 360/20;
		Point3d refPoint = Util.getCopyPoint(startPoint);
		for(int i = 0; i < 20; i++){
			// Each step builds translate(center) * rotZ * translate(-center), a rotation about the
			// vertical through centerPoint, and applies it to refPoint in place; after 20 steps
			// the last point is back at the start.
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
			c_transform.mul(offsetTranslation);
			
			Transform3D rotation = new Transform3D();
			rotation.rotZ(Math.toRadians(angle));
			c_transform.mul(rotation);
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
			c_transform.mul(inverseTranslation);
			
			Matrix4d transformMatrix = new Matrix4d();
			c_transform.get(transformMatrix);
			Util.multiply(refPoint, transformMatrix);
			
			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		//rotate all the point by hAngle degree around centerPoint
		if(hAngle != 0){
			for(Point3d circlePoint : circlePoints){
				Transform3D c_transform = new Transform3D();
				c_transform.setIdentity();
				Transform3D offsetTranslation = new Transform3D();
				offsetTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				c_transform.mul(offsetTranslation);
				
				Transform3D rotation = new Transform3D();
				rotation.rotZ(Math.toRadians(hAngle));
				c_transform.mul(rotation);
				
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				c_transform.mul(inverseTranslation);
				
				Matrix4d transformMatrix = new Matrix4d();
				c_transform.get(transformMatrix);
				// The points are changed in place inside the list, so no new list is needed.
				Util.multiply(circlePoint, transformMatrix);
			}
		}
		
		for(int i = 0; i < circlePoints.size() - 1; i++){
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i+1);
			Util.drawVerticalHangingPointCircle(bG, start, end, lineColor);
		}
		
		// Indices 0-10 and 5-15 are perpendicular diameters, as in draw_e_RefAxis.
		Point3d lineStart = circlePoints.get(0);
		Point3d lineEnd = circlePoints.get(10);
		Util.drawHangingPointLine(bG, lineStart, lineEnd, lineColor);
		
		lineStart = circlePoints.get(5);
		lineEnd= circlePoints.get(15);
		Util.drawHangingPointLine(bG, lineStart, lineEnd, lineColor);
		
		tG.addChild(bG);
	}

	// Computes the rigging points of a sub cabinet from its installation type,

	// hanging type, top box type and frame name.
	public static void setSubRigPoints(Sub sub)
	{
		
		// Sub counterpart of setYArrayRigPoints with the same branching, using the Sub1 bracket
		// and motor helpers; a null sub is ignored and nothing is cleared.
		if ( sub == null )
			return;
		// Old points are cleared first, so branches that store none leave the sub without rigging
		// points.
		sub.clearRiggingPoints();
		// the layout depends on the type of the top box
		Box topBox = sub.getBoxes().get(0);

		Point3d p1;
		double vAngle;
		double hAngle;
		ReferenceLocation refLoc = sub.getReferenceLocation();
		vAngle = refLoc.getVAngle();
		hAngle = refLoc.getHAngle();

	// find back Point

		Point3d backPoint = null;

		// center of Gravity
		Util.computeCenterOfGravity(sub);
		
		// Stack
		if (sub.getInstallationType().equalsIgnoreCase("Stack"))
		{
			// Stacked subs get only a front top point, a copy of reference 1; otherwise both
			// constraints must be positive or the method returns.
			Point3d p;
			p = Util.getCopyPoint(sub.getReference1());
			sub.setFrontTopRiggingPoint(p);
		}
		// if twoDConstraints not found the return to avoid problems
		else if ((sub.getTwoDConstraint1() <= 0.0) || (sub.getTwoDConstraint2() <= 0.0))
			return;

		// ************ listed top box types ***************
		else if (topBox.getType().equalsIgnoreCase("Y 18") || topBox.getType().equalsIgnoreCase("E 15") || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7") || topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7") || topBox.getType().equalsIgnoreCase("S 119") || topBox.getType().equalsIgnoreCase("IS 119") || topBox.getType().equalsIgnoreCase("S 118") || topBox.getType().equalsIgnoreCase("IS 118") || topBox.getType().equalsIgnoreCase("Y 10") || topBox.getType().equalsIgnoreCase("Y 10K") || topBox.getType().equalsIgnoreCase("Y10 SUB") || topBox.getType().equalsIgnoreCase("T21 SUB") || topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119"))
		{
		// hangingType Motor
			if (sub.getHangingType() == 0)
			{

				// Micro frames hang from one point above the center of gravity; other frames get a
				// front pair and a back pair.
				Frame subFrame = sub.getFrame();
				if (subFrame.getName().equalsIgnoreCase("Micro Frame For IS-7") || subFrame.getName().equalsIgnoreCase("Micro Frame For IS-10"))
				{
					// in case Micro frame we use Sub1 bracket

					Util.findSub1BracketPosition(sub);
					// The center of gravity is turned by the horizontal angle about reference 1,
					// so the point follows the sub's aim.
					p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
					p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

					Point3d p;

					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(p);

					p = new Point3d();
					p.x = sub.getHangingPoint().x;
					// Bottom y copies the top point's y; x and z come from the sub's hanging
					// point.
					p.y = p1.y; 
					p.z = sub.getHangingPoint().z;
					sub.setFrontBottomRiggingPoint(p);
				} // end if Micro Frame
				else
				{
					// The frame back point is placed by both angles relative to reference 1.
					backPoint = Util.calculateClusterPosition(sub.getFrame().getBackPoint(), vAngle, hAngle, sub.getReference1());

					Point3d p;
					Point3d top;

					top = new Point3d();
					top.x = sub.getReference1().x;
					top.y = sub.getReference1().y;
					top.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(top);

					p = new Point3d();
					p.x = sub.getReference1().x;
					p.y = top.y;
					p.z = sub.getReference1().z;
					sub.setFrontBottomRiggingPoint(p);

					top = new Point3d();
					top.x = backPoint.x;
					top.y = backPoint.y;
					top.z = sub.getRiggingLevel();
					sub.setBackTopRiggingPoint(top);

					p = new Point3d();
					p.x = backPoint.x;
					p.y = top.y;
					// The back bottom takes reference 2's z, while the front bottom took reference
					// 1's z.
					p.z = sub.getReference2().z;
					sub.setBackBottomRiggingPoint(p);
				}
			
			} // end if HANG_MOTOR

		// *********************** hangingType is mount point ***********************************
			else if (sub.getHangingType() == 3)
			{
				// The bracket position is computed before the mirrored side points are placed.
				Util.findSub1BracketPosition(sub);
				Frame subFrame = sub.getFrame();

			// find front Point of Mounting Point
				p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
				// Example: center-of-gravity y 0.0, object position y 0.2 and size y 0.1 put the
				// front point at y 0.25 and the rear point at y -0.25, before rotation.
				p1.y = p1.y + subFrame.getDrawingObjList().get(0).getPosition().y + (subFrame.getDrawingObjList().get(0).getParameter().y / 2.0);
				p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

				Point3d p;
				Point3d bottom;
				p = new Point3d();
				p.x = p1.x;
				p.y = p1.y;
				p.z = sub.getRiggingLevel();
				sub.setFrontTopRiggingPoint(p);

				bottom = new Point3d();
				// A failing bracket read is swallowed; bottom.z then stays 0.0 and the back bottom
				// below copies it.
				try
				{
					bottom.x = p1.x;
					bottom.y = p1.y;
					bottom.z = sub.getOneBracket().z;
					sub.setFrontBottomRiggingPoint(bottom);
				}
				catch(Exception e)
				{}

					// rear Point
				p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
				p1.y = p1.y - subFrame.getDrawingObjList().get(0).getPosition().y - (subFrame.getDrawingObjList().get(0).getParameter().y / 2.0);
				p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

				p = new Point3d();
				p.x = p1.x;
				p.y = p1.y;
				p.z = sub.getRiggingLevel();
				sub.setBackTopRiggingPoint(p);

				p = new Point3d();
				p.x = p1.x;
				p.y = p1.y;
				// The back bottom shares the front bottom's z, keeping the side pair level.
				p.z = bottom.z;
				sub.setBackBottomRiggingPoint(p);
			} // end HANG.MOUNT.POINT

			else
			{
				// Remaining hanging types of the listed family: only the front pair is stored.
				Frame subFrame = sub.getFrame();
			// ********************************* Y-10  & Y-10-SUB  *************************************
				if 
				(
					((subFrame.getName().equalsIgnoreCase("Standard Frame For Y-10")) 
					|| (subFrame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")) 
					|| (subFrame.getName().equalsIgnoreCase("Standard Frame For Y-10K")))
					&& 
					(sub.getHangingType() == 3)
				)
				{
				// find front Point of Mounting Point
					p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
					p1.y = p1.y + subFrame.getDrawingObjList().get(0).getPosition().y + (subFrame.getDrawingObjList().get(0).getParameter().y / 2.0);
					p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

					Point3d p;
					
					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(p);

					p = new Point3d();
					p.x = sub.getHangingPoint().x;
					p.y = p1.y;
					p.z = sub.getHangingPoint().z;
					sub.setFrontBottomRiggingPoint(p);
				}
				else
				{
				// ************************ bracket mounted types ***************
					if ((topBox.getType().equalsIgnoreCase("E 15") || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7") || topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7") || topBox.getType().equalsIgnoreCase("S 119") || topBox.getType().equalsIgnoreCase("IS 119") || topBox.getType().equalsIgnoreCase("S 118") || topBox.getType().equalsIgnoreCase("IS 118") || topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119")) && (sub.getHangingType() == 1))
					{
						// This subset of listed types with hanging type 1 uses the bracket
						// position instead of the chain solution in the last else branch.
						Util.findSub1BracketPosition(sub);
					}

				// ****************** micro frame mounted on sub2 **************************
					else if (((subFrame.getName().equalsIgnoreCase("Micro Frame For IS-7")) || (subFrame.getName().equalsIgnoreCase("Micro Frame For IS-10"))) && (sub.getHangingType() == 0))
					{
						Util.findSub1BracketPosition(sub);
					}

					else
					{
					// hang by custom hanging point
						if (sub.getHangingType() == 1)
							calcul_2_Legs_Chain_Bridle(sub);
						if (sub.getHangingType() == 2)
							calcul_1_Motor_Custom(sub);
						if (sub.getHangingType() == 3)
							Util.findSub1BracketPosition(sub);
					}

				// find front Point of Mounting Point
					p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
					// Whatever helper ran, the front top is the rotated center of gravity at
					// rigging level, and the bottom point takes x and z from the sub's hanging
					// point.
					p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

					Point3d p;
					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(p);

					p = new Point3d();
					p.x = sub.getHangingPoint().x;
					p.y = p1.y;
					p.z = sub.getHangingPoint().z;
					sub.setFrontBottomRiggingPoint(p);
				}
			} // end other hanging types

		} // end Y-18 etc.

		else
		{
			// Outside the listed family, positive hanging types use the four-point layout built
			// from the frame back point.
			if (sub.getHangingType() > 0)
			{
				backPoint = Util.calculateClusterPosition(sub.getFrame().getBackPoint(), vAngle, hAngle, sub.getReference1());

				Point3d p;
				Point3d top;

				top = new Point3d();
				top.x = sub.getReference1().x;
				top.y = sub.getReference1().y;
				top.z = sub.getRiggingLevel();
				sub.setFrontTopRiggingPoint(top);

				p = new Point3d();
				p.x = sub.getReference1().x;
				p.y = top.y;
				p.z = sub.getReference1().z;
				sub.setFrontBottomRiggingPoint(p);

				top = new Point3d();
				top.x = backPoint.x;
				top.y = backPoint.y;
				top.z = sub.getRiggingLevel();
				sub.setBackTopRiggingPoint(top);

				p = new Point3d();
				p.x = backPoint.x;
				p.y = top.y;
				p.z = sub.getReference2().z;
				sub.setBackBottomRiggingPoint(p);
			}
			else
			{
			// hang by pole mounted bracket only
				Frame subFrame = sub.getFrame();
				// The prefix tests are case-sensitive.
				if (subFrame.getName().startsWith("Installation Steel") || subFrame.getName().startsWith("DV2 Beam"))
				{
					Util.findSub1BracketPosition(sub);
					p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
					p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());

					Point3d p;
					
					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(p);

					p = new Point3d();
					try
					{
						p.x = p1.x;
						p.y = p1.y;

						p.z = sub.getOneBracket().z;
						sub.setFrontBottomRiggingPoint(p);
					} // end try
					catch(Exception e)
					{
					}
				} // end if installation is DV2 Beam or Installation
				else
					if (subFrame.getName().startsWith("Micro Frame"))
				{
					// Micro frames only get their bracket position; no rigging points are stored.
					Util.findSub1BracketPosition(sub);
				}
				else
				{
					// The center of gravity is read before findSub1MotorS8NPosition runs, and the
					// bottom z below is read after it.
					p1 = Util.getCopyPoint(sub.getTwoDCenterOfGravity());
					p1 = Util.RotationAroundPoint(p1, hAngle, sub.getReference1());
					Util.findSub1MotorS8NPosition(sub);

					Point3d p;

					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getRiggingLevel();
					sub.setFrontTopRiggingPoint(p);

					p = new Point3d();
					p.x = p1.x;
					p.y = p1.y;
					p.z = sub.getHangingPoint().z;
					sub.setFrontBottomRiggingPoint(p);

				}
			}
		} // end other Cabinets

		return;
		}

    /**
     * Draws the rigging dimensions of a Y-array cabinet. The arrows drawn depend on the
     * cabinet's installation type, hanging type, frame and top box; the resulting branch
     * group is added to the rigging root.
     */
    public static void drawYArrayDimensions(YArray cabinet) {
    	
        // Nothing is drawn or registered unless dimension rigging is enabled on this cabinet.
        if (cabinet.isShowDimRigging()) {

            // Both options default to true when absent; ShowZDistCab gates the vertical distances,
            // and ShowHangingMechanism gates the top-to-bottom and front-to-back distances.
            boolean showHangingMechanismVal = true;
            Boolean showHangingMechanism = DesignRigWestPanel.options.get("ShowHangingMechanism");
            if (showHangingMechanism != null) {
            	showHangingMechanismVal = showHangingMechanism.booleanValue();
            }
            
            boolean showZDistCabVal = true;
            Boolean showZDistCab = DesignRigWestPanel.options.get("ShowZDistCab");
            if (showZDistCab != null) {
            	showZDistCabVal = showZDistCab.booleanValue();
            }

            // Registered per group and cabinet name as in drawYArrayRiggingPoints; a later call
            // replaces the map entry without detaching the old group.
            Map<String, BranchGroup> cabinet_d_BGMap = groupCabinet_d_BGMap.get(cabinet.getGroupName());
            if(cabinet_d_BGMap == null) {
            	cabinet_d_BGMap = new HashMap<String, BranchGroup>();
            	groupCabinet_d_BGMap.put(cabinet.getGroupName(), cabinet_d_BGMap);
            }
            BranchGroup d_BG = new BranchGroup();
            d_BG.setName(cabinet.getGroupName());
            d_BG.setCapability(BranchGroup.ALLOW_DETACH);
            d_BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            d_BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            d_BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            d_BG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            d_BG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
            cabinet_d_BGMap.put(cabinet.getName(), d_BG);

            TransformGroup rootTG = new TransformGroup();
            rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

            // rootTG carries the reference-axis matrix, so the arrows are built in axis-local
            // coordinates with the axis origin at (0, 0, 0).
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d transformMatrix = new Matrix4d();
            transformMatrix.setIdentity();
            transformMatrix.mul(refAxisMatrix);
            Transform3D rootTGTransform = new Transform3D();
            rootTGTransform.set(transformMatrix);
            rootTG.setTransform(rootTGTransform);
            Box topBox = cabinet.getBoxes().get(0);
            Point3d refAxisCenter = new Point3d();
            Util.multiply(refAxisCenter, refAxisMatrix);

            String installationType = cabinet.getInstallationType();
            // Stack: a chain of arrows runs from the axis origin along y to the point's y, then
            // along x, then up in z to the front top point.
            if(installationType.equalsIgnoreCase("Stack")) {
            	Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
            	if(frontTop != null) {
                	// Example: frontTop (2, 1, 3) gives a y arrow (0,0,0)-(0,1,0), an x arrow
                	// (0,1,0)-(2,1,0) and, when enabled, a z arrow (2,1,0)-(2,1,3).
                	Point3d yPoint = new Point3d(0.0, frontTop.y, 0.0);
            		//*** y arrow to ref axis. ***//
                    Point3d start = new Point3d(0.0, 0.0, 0.0);
                    Point3d end = Util.getCopyPoint(yPoint);
                    // A cabinet at negative reference X passes offset -1, which shifts the y arrow
                    // toward +x; otherwise it is shifted toward -x.
                    if (cabinet.getReferenceLocation().getX() < 0.0) {
                        drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                    }
                    else {
                        drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                    } 
                    {
                        //*** x arrow ***//
                        Point3d xyPoint = new Point3d(frontTop.x, frontTop.y, 0.0);
                        start = Util.getCopyPoint(yPoint);
                        end = Util.getCopyPoint(xyPoint);
                        // The x arrow is pushed 1 unit away from the x axis in y, and its label is
                        // pulled 0.3 text sizes back toward the measured points.
                        drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                        if(showZDistCabVal) {
                            //*** z arrow ***//
                            start = Util.getCopyPoint(xyPoint);
                            end = Util.getCopyPoint(frontTop);
                            drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                        }
                    }
            	}
            }
            else {
                // No dimensions are drawn without positive constraints, matching the rigging-point
                // computation.
                if (cabinet.getTwoDConstraint1() <= 0.0 || cabinet.getTwoDConstraint2() <= 0.0) {
                	// Do nothing
                }
                else if (topBox.getType().equalsIgnoreCase("Y 18") || topBox.getType().equalsIgnoreCase("E 15")
                        || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("S 10")
                        || topBox.getType().equalsIgnoreCase("S 7") || topBox.getType().equalsIgnoreCase("IS 10")
                        || topBox.getType().equalsIgnoreCase("IS 7") || topBox.getType().equalsIgnoreCase("S 119")
                        || topBox.getType().equalsIgnoreCase("IS 119") || topBox.getType().equalsIgnoreCase("S 118")
                        || topBox.getType().equalsIgnoreCase("IS 118") || topBox.getType().equalsIgnoreCase("Y 10")
                        || topBox.getType().equalsIgnoreCase("Y 10K") || topBox.getType().equalsIgnoreCase("Y10 SUB")
                        || topBox.getType().equalsIgnoreCase("T21 SUB") || topBox.getType().equalsIgnoreCase("E 218")
                        || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119")) {
                    if (cabinet.getHangingType() == 0) {
                        Frame frame = cabinet.getFrame();
                        if (frame.getName().equalsIgnoreCase("Micro Frame For IS-7")
                                || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) {
                            // For hung cabinets the origin-to-point chain ends at the front bottom
                            // point, on the cabinet, rather than at the rigging level.
                            Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                            Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                            
                            if(frontBottom != null) {
                            	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                            	//*** y arrow to ref axis. ***//
                                Point3d start = new Point3d(0.0, 0.0, 0.0);
                                Point3d end = Util.getCopyPoint(yPoint);
                                if (cabinet.getReferenceLocation().getX() < 0.0) {
                                    drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                                }
                                else {
                                    drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                } 
                                {
                                    //*** x arrow ***//
                                    Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                    start = Util.getCopyPoint(yPoint);
                                    end = Util.getCopyPoint(xyPoint);
                                    drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                    if(showZDistCabVal) {
                                        //*** z arrow ***//
                                        start = Util.getCopyPoint(xyPoint);
                                        end = Util.getCopyPoint(frontBottom);
                                        drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                    }
                                }                            	
                            }
                            // The hanging-mechanism length is the vertical from front top to front
                            // bottom, drawn only when both options are on.
                            if (frontTop != null && frontBottom != null) {
                            	if(showHangingMechanismVal && showZDistCabVal) {
                                	double hAngle = cabinet.getReferenceLocation().getHAngle();
                                	drawZArrow(rootTG, frontTop, frontBottom, 1.0, hAngle, 0.1);
                            	}
                            }
                        }
                        else {
                            Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                            Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                            
                            if(frontBottom != null) {
                            	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                            	//*** y arrow to ref axis. ***//
                                Point3d start = new Point3d(0.0, 0.0, 0.0);
                                Point3d end = Util.getCopyPoint(yPoint);
                                if (cabinet.getReferenceLocation().getX() < 0.0) {
                                    drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                                }
                                else {
                                    drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                } 
                                {
                                    //*** x arrow ***//
                                    Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                    start = Util.getCopyPoint(yPoint);
                                    end = Util.getCopyPoint(xyPoint);
                                    drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                    if(showZDistCabVal) {
                                        //*** z arrow ***//
                                        start = Util.getCopyPoint(xyPoint);
                                        end = Util.getCopyPoint(frontBottom);
                                        drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                    }
                                }                            	
                            }

                            if (frontTop != null && frontBottom != null) {
                            	if(showHangingMechanismVal && showZDistCabVal) {
                                	double hAngle = cabinet.getReferenceLocation().getHAngle();
                                	drawZArrow(rootTG, frontTop, frontBottom, 1.0, hAngle, 0.1);
                            	}
                            }
                            // The back pair and the front-to-back distance exist only for
                            // four-point layouts.
                            Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
                            Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
                            if (backTop != null && backBottom != null) {
                            	if(showHangingMechanismVal && showZDistCabVal) {
                            		double hAngle = cabinet.getReferenceLocation().getHAngle();
                            		drawZArrow(rootTG, backTop, backBottom, 1.0, hAngle, 0.1);
                            	}
                            }
                            // The front-to-back distance between the bottom points is split into x
                            // and y parts by drawHangingPointDist.
                            if (frontBottom != null && backBottom != null) {
                            	if(showHangingMechanismVal) {
                            		double hAngle = cabinet.getReferenceLocation().getHAngle();
                            		drawHangingPointDist(rootTG, frontBottom, backBottom, hAngle);
                            	}
                            }
                        }
                    }
                    else if (cabinet.getHangingType() == 3) {
                        Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                        Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                        
                        if(frontBottom != null) {
                        	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                        	//*** y arrow to ref axis. ***//
                            Point3d start = new Point3d(0.0, 0.0, 0.0);
                            Point3d end = Util.getCopyPoint(yPoint);
                            if (cabinet.getReferenceLocation().getX() < 0.0) {
                                drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                            }
                            else {
                                drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                            } 
                            {
                                //*** x arrow ***//
                                Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                start = Util.getCopyPoint(yPoint);
                                end = Util.getCopyPoint(xyPoint);
                                drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                if(showZDistCabVal) {
                                    //*** z arrow ***//
                                    start = Util.getCopyPoint(xyPoint);
                                    end = Util.getCopyPoint(frontBottom);
                                    drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                }
                            }                        	
                        }

                        if (frontTop != null && frontBottom != null) {
                        	if(showHangingMechanismVal && showZDistCabVal) {
                            	double hAngle = cabinet.getReferenceLocation().getHAngle();
                            	drawZArrow(rootTG, frontTop, frontBottom, 1.0, hAngle, 0.1);
                        	}
                        }
                        Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
                        Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
                        if (backTop != null && backBottom != null) {
                        	if(showHangingMechanismVal && showZDistCabVal) {
                        		double hAngle = cabinet.getReferenceLocation().getHAngle();
                        		drawZArrow(rootTG, backTop, backBottom, 1.0, hAngle, 0.1);
                        	}
                        }
                        if (frontBottom != null && backBottom != null) {
                        	if(showHangingMechanismVal) {
                        		double hAngle = cabinet.getReferenceLocation().getHAngle();
                        		drawHangingPointDist(rootTG, frontBottom, backBottom, hAngle);
                        	}
                        }
                    }
                    else {
                        Frame frame = cabinet.getFrame();
                        if ((frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10K"))
                                && cabinet.getHangingType() == 3) {
                            Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                            Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                            
                            if(frontBottom != null) {
                            	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                            	//*** y arrow to ref axis. ***//
                                Point3d start = new Point3d(0.0, 0.0, 0.0);
                                Point3d end = Util.getCopyPoint(yPoint);
                                if (cabinet.getReferenceLocation().getX() < 0.0) {
                                    drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                                }
                                else {
                                    drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                } 
                                {
                                    //*** x arrow ***//
                                    Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                    start = Util.getCopyPoint(yPoint);
                                    end = Util.getCopyPoint(xyPoint);
                                    drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                    if(showZDistCabVal) {
                                        //*** z arrow ***//
                                        start = Util.getCopyPoint(xyPoint);
                                        end = Util.getCopyPoint(frontBottom);
                                        drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                    }
                                }                                
                            }

                            if (frontTop != null && frontBottom != null) {
                            	if(showHangingMechanismVal && showZDistCabVal) {
                                	double hAngle = cabinet.getReferenceLocation().getHAngle();
                                	drawZArrow(rootTG,frontTop, frontBottom, 1.0, hAngle, 0.1);
                            	}
                            }
                        } else {
                            // Other hanging types show only the front chain and the front
                            // mechanism length.
                            Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                            Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                            
                            if(frontBottom != null) {
                            	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                            	//*** y arrow to ref axis. ***//
                                Point3d start = new Point3d(0.0, 0.0, 0.0);
                                Point3d end = Util.getCopyPoint(yPoint);
                                if (cabinet.getReferenceLocation().getX() < 0.0) {
                                    drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                                }
                                else {
                                    drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                } 
                                {
                                    //*** x arrow ***//
                                    Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                    start = Util.getCopyPoint(yPoint);
                                    end = Util.getCopyPoint(xyPoint);
                                    drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                    if(showZDistCabVal) {
                                        //*** z arrow ***//
                                        start = Util.getCopyPoint(xyPoint);
                                        end = Util.getCopyPoint(frontBottom);
                                        drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                    }
                                }                            	
                            }

                            if (frontTop != null && frontBottom != null) {
                            	if(showHangingMechanismVal && showZDistCabVal) {
                                	double hAngle = cabinet.getReferenceLocation().getHAngle();
                                	drawZArrow(rootTG, frontTop, frontBottom, 1.0, hAngle, 0.1);
                            	}
                            }
                        }
                    }
                }
                else if (cabinet.getHangingType() > 0) {
                    Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                    Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                    
                    if(frontBottom != null) {
                    	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                    	//*** y arrow to ref axis. ***//
                        Point3d start = new Point3d(0.0, 0.0, 0.0);
                        Point3d end = Util.getCopyPoint(yPoint);
                        if (cabinet.getReferenceLocation().getX() < 0.0) {
                            drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                        }
                        else {
                            drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                        } 
                        {
                            //*** x arrow ***//
                            Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                            start = Util.getCopyPoint(yPoint);
                            end = Util.getCopyPoint(xyPoint);
                            drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                            if(showZDistCabVal) {
                                //*** z arrow ***//
                                start = Util.getCopyPoint(xyPoint);
                                end = Util.getCopyPoint(frontBottom);
                                drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                            }
                        }                         	
                    }

                    if (frontTop != null && frontBottom != null) {
                    	if(showHangingMechanismVal && showZDistCabVal) {
                        	double hAngle = cabinet.getReferenceLocation().getHAngle();
                        	drawZArrow(rootTG,frontTop, frontBottom, 1.0, hAngle, 0.1);
                    	}
                    }
                    Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
                    Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
                    if (backTop != null && backBottom != null) {
                    	if(showHangingMechanismVal && showZDistCabVal) {
                    		double hAngle = cabinet.getReferenceLocation().getHAngle();
                        	drawZArrow(rootTG,backTop, backBottom, 1.0, hAngle, 0.1);
                    	}
                    }
                    if (frontBottom != null && backBottom != null) {
                    	if(showHangingMechanismVal) {
                    		double hAngle = cabinet.getReferenceLocation().getHAngle();
                        	drawHangingPointDist(rootTG,frontBottom, backBottom, hAngle);
                    	}
                    }
                }
                else {
                    Frame frame = cabinet.getFrame();
                    // Bracket frames and other non-micro frames get the front chain; micro frames
                    // get no dimensions.
                    if (frame.getName().startsWith("Installation Steel") || frame.getName().startsWith("DV2 Beam")) {
                        Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                        Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                        
                        if(frontBottom != null) {
                        	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                        	//*** y arrow to ref axis. ***//
                            Point3d start = new Point3d(0.0, 0.0, 0.0);
                            Point3d end = Util.getCopyPoint(yPoint);
                            if (cabinet.getReferenceLocation().getX() < 0.0) {
                                drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                            }
                            else {
                                drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                            } 
                            {
                                //*** x arrow ***//
                                Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                start = Util.getCopyPoint(yPoint);
                                end = Util.getCopyPoint(xyPoint);
                                drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                if(showZDistCabVal) {
                                    //*** z arrow ***//
                                    start = Util.getCopyPoint(xyPoint);
                                    end = Util.getCopyPoint(frontBottom);
                                    drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                }
                            }                        	
                        }

                        if (frontTop != null && frontBottom != null) {
                        	if(showHangingMechanismVal && showZDistCabVal) {
                            	double hAngle = cabinet.getReferenceLocation().getHAngle();
                            	drawZArrow(rootTG,frontTop, frontBottom, 1.0, hAngle, 0.1);
                        	}
                        }
                    }
                    else if (frame.getName().startsWith("Micro Frame")) {
                        // Do nothing
                    }
                    else {
                        Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                        Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                        
                        if(frontBottom != null) {
                        	Point3d yPoint = new Point3d(0.0, frontBottom.y, 0.0);
                        	//*** y arrow to ref axis. ***//
                            Point3d start = new Point3d(0.0, 0.0, 0.0);
                            Point3d end = Util.getCopyPoint(yPoint);
                            if (cabinet.getReferenceLocation().getX() < 0.0) {
                                drawYArrowWithLead(rootTG, start, end, -1.0, 0.0, 0.1);
                            }
                            else {
                                drawYArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                            } 
                            {
                                //*** x arrow ***//
                                Point3d xyPoint = new Point3d(frontBottom.x, frontBottom.y, 0.0);
                                start = Util.getCopyPoint(yPoint);
                                end = Util.getCopyPoint(xyPoint);
                                drawXArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.3);
                                if(showZDistCabVal) {
                                    //*** z arrow ***//
                                    start = Util.getCopyPoint(xyPoint);
                                    end = Util.getCopyPoint(frontBottom);
                                    drawZArrowWithLead(rootTG, start, end, 1.0, 0.0, 0.1);
                                }
                            }                         	
                        }

                        if (frontTop != null && frontBottom != null) {
                        	if(showHangingMechanismVal && showZDistCabVal) {
                            	double hAngle = cabinet.getReferenceLocation().getHAngle();
                            	drawZArrow(rootTG,frontTop, frontBottom, 1.0, hAngle, 0.1);
                        	}
                        }
                    }
                }
            }

            // The group is attached even if no branch drew into it.
            d_BG.addChild(rootTG);

            riggingRootBG.addChild(d_BG);
        }
    }

    /**
     * Sub counterpart of drawYArrayRiggingPoints with the same colors and labels; the top-box test
     * is written negated, so top boxes outside the listed family are handled first.
     */
    public static void drawSubRiggingPoints(Sub cabinet)
    {
    	// cabinet BG hanging point, add into riggingRootBG
    	Map<String, BranchGroup> cabinet_r_BGMap = groupCabinet_r_BGMap.get(cabinet.getGroupName());
    	if (cabinet_r_BGMap == null)
    	{
    		cabinet_r_BGMap = new HashMap<String, BranchGroup>();
    		
    		groupCabinet_r_BGMap.put(cabinet.getGroupName(), cabinet_r_BGMap);
    	}
    	
    	Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
    	
    	// vertex transform matrix of the cabinet
        Matrix4d transformMatrix_w = new Matrix4d();
        transformMatrix_w.setIdentity();
        
        transformMatrix_w.mul(refAxisMatrix);
    	
    	BranchGroup r_BG = new BranchGroup();
    	r_BG.setName(cabinet.getGroupName());
    	
	    r_BG.setCapability(BranchGroup.ALLOW_DETACH);
	    r_BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	    r_BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	    r_BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	    r_BG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	    r_BG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	    
	    // Replaces any earlier entry for this cabinet name without detaching the old group.
	    cabinet_r_BGMap.put(cabinet.getName(), r_BG);
	    
	    //draw rigging point.
	    TransformGroup rootTG= new TransformGroup();
	    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		
	    Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		
		Transform3D rootTGTransform = new Transform3D();
		
		rootTGTransform.set(transformMatrix);
		// The reference-axis matrix places every marker added to rootTG.
		rootTG.setTransform(rootTGTransform);
	    
		Box topBox = cabinet.getBoxes().get(0);
		
		boolean showWeightHPVal = true;
        
        Boolean showWeightHP = DesignRigWestPanel.options.get("ShowWeightHP");
        if (showWeightHP != null)// default is true
        {
        	showWeightHPVal = showWeightHP.booleanValue();
        }
        
		String installationType = cabinet.getInstallationType();
		// Stacked subs: one red marker at the front top point, labelled with the total weight.
		if (installationType.equalsIgnoreCase("Stack"))
		{
			// Riggingpoint for subgroup
			Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
			
			// 	draw weight after rigging optimization
			if (frontTop != null)
			{
				double hAngle = cabinet.getReferenceLocation().getHAngle();
				
				Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
				addHangingPoints(rootTG, frontTop, lineColor, hAngle);
				
				if (showWeightHPVal)
				{
					drawTotalWeight(rootTG, cabinet, frontTop);
				}
				
			}
		
		}
		else if (cabinet.getTwoDConstraint1() <=0 || cabinet.getTwoDConstraint2() <=0)
		{
			// there is no constraint for this frame
		}
		else
		{
			// From here on both constraints are positive.
			double hAngle = cabinet.getReferenceLocation().getHAngle();
			
			// Negated family test: this first branch handles top boxes outside the listed family.
			if(!(topBox.getType().equalsIgnoreCase("Y 18")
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
					// Add Y-10 and Y-10K
					|| topBox.getType().equalsIgnoreCase("Y 10")
					|| topBox.getType().equalsIgnoreCase("Y 10K")
					|| topBox.getType().equalsIgnoreCase("Y10 SUB")								
					|| topBox.getType().equalsIgnoreCase("T21 SUB")	
					|| topBox.getType().equalsIgnoreCase("E 218")
					|| topBox.getType().equalsIgnoreCase("E 219")
					|| topBox.getType().equalsIgnoreCase("E 119")
					))
			{
				
                // Positive hanging types: four markers, with constraint weights when both top
                // points exist.
                if(cabinet.getHangingType() > 0)
                {
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());		                							
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());		                							
				    Point3d backTop =Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
				    Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());	
				    
				    if (frontTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					}
				    
				    if (frontBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
				    
				    if (backTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, backTop, lineColor, hAngle);
					}
				    
				    if (backBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, backBottom, lineColor, hAngle);
					}
				    
					if (frontTop != null && backTop != null)
					{	
						// 	draw weight after rigging optimization
						if (showWeightHPVal)
						{
							drawWeights2Motors(rootTG, cabinet, frontTop, backTop);
						}
						
					}
                    
                }else{
                    
                    // Hanging type 0 or below: bracket frames and non-micro frames both show a
                    // front pair with the total weight; micro frames show nothing.
                    Frame frame = cabinet.getFrame();
                    
					if (frame.getName().startsWith("Installation Steel")
							|| frame.getName().startsWith("DV2 Beam"))
					{
						// one point master
						
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						if (frontTop != null)
						{
							
							Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
							
							// 	draw weight after rigging optimization
							if (showWeightHPVal)
							{
								drawWeight1Motor(rootTG, cabinet, frontTop);
							}
						}
						
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						if (frontBottom != null)
						{
							Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}
						
					}                            
					else
					if (!frame.getName().startsWith("Micro Frame"))// Line Array Micro Frame
					{
						// one point master
						
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						if (frontTop != null)
						{
							Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
							
							// 	draw weight after rigging optimization
							if (showWeightHPVal)
							{
								drawWeight1Motor(rootTG, cabinet, frontTop);
							}
						}
						
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						if (frontBottom != null)
						{
							Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}
						
					}
                    
                }
				
			}
			else
			if (cabinet.getHangingType() == 0) /* 2 point riggering */
        	{
				// use 2 point riggering stragtegy
				
				// if it is Micro Frame: 
                // it should has 2 rigging points always
                Frame frame = cabinet.getFrame();
				//if micro frame
				if(frame.getName().equalsIgnoreCase("Micro Frame For IS-7") 
				|| frame.getName().equalsIgnoreCase("Micro Frame For IS-10"))
				{
					// Micro frames in the family hang from one motor: the front pair plus the
					// total weight.
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
	                // Frontbottom point for micro frame
	                Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
	                
	                // add hanging point and show weight, there is just one
	                // front up point.
	                if (frontTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
						
						if (showWeightHPVal)
						{
							drawWeight1Motor(rootTG, cabinet, frontTop);	
						}
					}
	                
	                if (frontBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
	                
			
				}
				else
				{
					//normal riggering 
					
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
	                // Other frames: four markers and the two constraint weights.
	                Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
	                Point3d backTop =Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
	                Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());	
	                
	                // add hanging points and show weight for two motors
	                if (frontTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					}
	                
	                if (frontBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
	                
	                if (backTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, backTop, lineColor, hAngle);
					}
	                
	                if (backBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, backBottom, lineColor, hAngle);
					}
	                
				    if (frontTop != null && backTop != null)
					{
						// ShowWeightHP
			    		if (showWeightHPVal)
			    		{
			    			drawWeights2Motors(rootTG, cabinet, frontTop, backTop);
			    		}
						
					}
				}
	            
        		
        	}
			else
            if(cabinet.getHangingType() == 3) /* 2 point side rigging 90 deg */
            {
                // Side rigging: four markers, and each top point shows half the total weight.
                Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
                if (frontTop != null)
                {
                    Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
                    addHangingPoints(rootTG, frontTop, lineColor, hAngle);
                }
                
                Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
                if (frontBottom != null)
                {
                    Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
                    addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
                }
                
                Point3d backTop =Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
                if (backTop != null)
                {
                    Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
                    addHangingPoints(rootTG, backTop, lineColor, hAngle);
                }
                
                Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
                if (backBottom != null)
                {
                    Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
                    addHangingPoints(rootTG, backBottom, lineColor, hAngle);
                }
                
                if (frontTop != null && backTop != null)
                {
                    // ShowWeightHP
		    		if (showWeightHPVal)
		    		{
		    			drawWeightsSideRigging(rootTG, cabinet, frontTop, backTop);
		    		}
                    
                }
            }
            else{
                
                Frame frame = cabinet.getFrame();
				
                if ((frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
		    			|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
		    			|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10K"))
                        && cabinet.getHangingType() ==3)
                {
                    
                    Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					
					if (frontTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					}
					
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
					
					if (frontBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
                    
                }
                else{
                					
					// Other hanging types: the front pair with the total weight.
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					
					if (frontTop != null)
					{
						Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
						
						// ShowWeightHP
			    		if (showWeightHPVal)
			    		{
			    			drawWeight1Motor(rootTG, cabinet, frontTop);
			    		}
					}
					
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
					
					if (frontBottom != null)
					{
						Color3f lineColor = new Color3f(0.0f, 0.0f, 0.0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
                    
                }
                
            }
			
		}
	        
	    // The group is attached even when nothing was drawn into it.
	    r_BG.addChild(rootTG);
	    
	    riggingRootBG.addChild(r_BG);
    }

	public static void drawSubDimensions(Sub cabinet) {
		// Sub counterpart of drawYArrayDimensions; both options default to true and are unboxed
		// only after the null checks.
		if (cabinet.isShowDimRigging()) {
			boolean showHangingMechanism = true;
			Boolean showHangingMechanismOption = DesignRigWestPanel.options.get("ShowHangingMechanism");
			if (showHangingMechanismOption != null) {
				showHangingMechanism = showHangingMechanismOption;
			}

			boolean showZDistCab = true;
			Boolean showZDistCabOption = DesignRigWestPanel.options.get("ShowZDistCab");
			if (showZDistCabOption != null) {
				showZDistCab = showZDistCabOption;
			}

			// Registered per group and cabinet name; a later call replaces the entry without
			// detaching the old group.
			Map<String, BranchGroup> cabinet_d_BGMap = groupCabinet_d_BGMap.get(cabinet.getGroupName());
			if (cabinet_d_BGMap == null) {
				cabinet_d_BGMap = new HashMap<String, BranchGroup>();
				groupCabinet_d_BGMap.put(cabinet.getGroupName(), cabinet_d_BGMap);
			}

			// branch group for the entire dimension drawings
			BranchGroup d_BG = new BranchGroup();
			d_BG.setName(cabinet.getGroupName());
			d_BG.setCapability(BranchGroup.ALLOW_DETACH);
			d_BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			d_BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			d_BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			d_BG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			d_BG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			cabinet_d_BGMap.put(cabinet.getName(), d_BG);

			// root transform group for dimension
			TransformGroup rootTG = new TransformGroup();
			rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			// apply reference axis transformation
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

			Matrix4d transformMatrix = new Matrix4d();
			transformMatrix.setIdentity();
			transformMatrix.mul(refAxisMatrix);

			Transform3D rootTGTransform = new Transform3D();
			rootTGTransform.set(transformMatrix);

			rootTG.setTransform(rootTGTransform); // translate
			Box topBox = cabinet.getBoxes().get(0);
			Point3d refAxisCenter = new Point3d();
			Util.multiply(refAxisCenter, refAxisMatrix);

			String installationType = cabinet.getInstallationType();
			// Stack: the same origin-to-point chain as for arrays, ending at the front top point.
			if (installationType.equalsIgnoreCase("Stack")) {

				Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());

				if (frontTop != null) {
					// Y dimension
					Point3d YPoint = new Point3d(0, frontTop.y, 0);
					Point3d start = new Point3d(0, 0, 0);
					Point3d end = Util.getCopyPoint(YPoint);
					if (cabinet.getReferenceLocation().getX() < 0) {
						drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
					} else {
						drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
					}

					// X dimension
					Point3d XYPoint = new Point3d(frontTop.x, frontTop.y, 0);
					start = Util.getCopyPoint(YPoint);
					end = Util.getCopyPoint(XYPoint);
					drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

					if (showZDistCab) {
						// Z dimension from reference point to front top rigging point
						start = Util.getCopyPoint(XYPoint);
						end = Util.getCopyPoint(frontTop);
						drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
					}
				}
			} else if (!(cabinet.getTwoDConstraint1() <= 0.0) && !(cabinet.getTwoDConstraint2() <= 0.0)) {
				// Negated family test: boxes outside the listed family come first, split by
				// whether the hanging type is above 0.
				if (!topBox.getType().equalsIgnoreCase("Y 18") && !topBox.getType().equalsIgnoreCase("E 15")
						&& !topBox.getType().equalsIgnoreCase("E 12") && !topBox.getType().equalsIgnoreCase("S 10")
						&& !topBox.getType().equalsIgnoreCase("S 7") && !topBox.getType().equalsIgnoreCase("IS 10")
						&& !topBox.getType().equalsIgnoreCase("IS 7") && !topBox.getType().equalsIgnoreCase("S 119")
						&& !topBox.getType().equalsIgnoreCase("IS 119") && !topBox.getType().equalsIgnoreCase("S 118")
						&& !topBox.getType().equalsIgnoreCase("IS 118") && !topBox.getType().equalsIgnoreCase("Y 10")
						&& !topBox.getType().equalsIgnoreCase("Y 10K") && !topBox.getType().equalsIgnoreCase("Y10 SUB")
						&& !topBox.getType().equalsIgnoreCase("T21 SUB") && !topBox.getType().equalsIgnoreCase("E 218")
						&& !topBox.getType().equalsIgnoreCase("E 219") && !topBox.getType().equalsIgnoreCase("E 119")) {
					// Four-point layout: front chain, both mechanism lengths and the front-to-back
					// distance.
					if (cabinet.getHangingType() > 0) {

						// draw the distance from reference point to bottom hanging bar point
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

						if (frontBottom != null) {
							// Y dimension
							Point3d YPoint = new Point3d(0, frontBottom.y, 0);
							Point3d start = new Point3d(0, 0, 0);
							Point3d end = Util.getCopyPoint(YPoint);
							if (cabinet.getReferenceLocation().getX() < 0) {
								drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
							} else {
								drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}

							// X dimension
							Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
							start = Util.getCopyPoint(YPoint);
							end = Util.getCopyPoint(XYPoint);
							drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

							if (showZDistCab) {
								// Z dimension from reference point to bottom point of hanging bar
								start = Util.getCopyPoint(XYPoint);
								end = Util.getCopyPoint(frontBottom);
								drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}
						}
						if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
							// draw from front top point to front bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
						}

						// back top and back bottom dimensions
						Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
						Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());

						if (backTop != null && backBottom != null && showHangingMechanism && showZDistCab) {
							// draw from back top point to back bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, backTop, backBottom, 1, hAngle, 0.1);
						}

						// from front bottom point to back bottom point
						if (frontBottom != null && backBottom != null && showHangingMechanism) {
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawHangingPointDist(rootTG, frontBottom, backBottom, hAngle);
						}
					} else {
						// for integrated frame cabinet
						Frame frame = cabinet.getFrame();
						// Bracket frames and other non-micro frames draw the same front chain;
						// micro frames draw nothing.
						if (!frame.getName().startsWith("Installation Steel") && !frame.getName().startsWith("DV2 Beam")) {
							if (!frame.getName().startsWith("Micro Frame")) {
								Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
								Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

								if (frontBottom != null) {
									// Y dimension
									Point3d YPoint = new Point3d(0, frontBottom.y, 0);
									Point3d start = new Point3d(0, 0, 0);
									Point3d end = Util.getCopyPoint(YPoint);
									if (cabinet.getReferenceLocation().getX() < 0) {
										drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
									} else {
										drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
									}

									// X dimension
									Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
									start = Util.getCopyPoint(YPoint);
									end = Util.getCopyPoint(XYPoint);
									drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

									if (showZDistCab) {
										// Z dimension from reference point to bottom point of hanging bar
										start = Util.getCopyPoint(XYPoint);
										end = Util.getCopyPoint(frontBottom);
										drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
									}
								}
								if (frontTop != null && frontBottom != null && showHangingMechanism
										&& showZDistCab) {
									// draw from front top point to front bottom point
									double hAngle = cabinet.getReferenceLocation().getHAngle();
									drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
								}
							}
						} else {
							Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
							Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

							if (frontBottom != null) {
								// Y dimension
								Point3d YPoint = new Point3d(0, frontBottom.y, 0);
								Point3d start = new Point3d(0, 0, 0);
								Point3d end = Util.getCopyPoint(YPoint);
								if (cabinet.getReferenceLocation().getX() < 0) {
									drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
								} else {
									drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
								}

								// X dimension
								Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
								start = Util.getCopyPoint(YPoint);
								end = Util.getCopyPoint(XYPoint);
								drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

								if (showZDistCab) {
									// Z dimension from reference point to bottom point of hanging bar
									start = Util.getCopyPoint(XYPoint);
									end = Util.getCopyPoint(frontBottom);
									drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
								}
							}
							if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
								// draw from front top point to front bottom point
								double hAngle = cabinet.getReferenceLocation().getHAngle();
								drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
							}
						}
					}
				} else if (cabinet.getHangingType() == 0) {
					// Within the family, hanging type 0 with a non-micro frame gets the four-point
					// dimensions; micro frames get only the front chain.
					Frame frame = cabinet.getFrame();
					if (!frame.getName().equalsIgnoreCase("Micro Frame For IS-7")
							&& !frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) {
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

						if (frontBottom != null) {
							// Y dimension
							Point3d YPoint = new Point3d(0, frontBottom.y, 0);
							Point3d start = new Point3d(0, 0, 0);
							Point3d end = Util.getCopyPoint(YPoint);
							if (cabinet.getReferenceLocation().getX() < 0) {
								drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
							} else {
								drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}

							// X dimension
							Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
							start = Util.getCopyPoint(YPoint);
							end = Util.getCopyPoint(XYPoint);
							drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

							if (showZDistCab) {
								// Z dimension from reference point to bottom point of hanging bar
								start = Util.getCopyPoint(XYPoint);
								end = Util.getCopyPoint(frontBottom);
								drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}
						}
						if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
							// draw from front top point to front bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
						}

						// back top and back bottom dimensions
						Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
						Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());

						if (backTop != null && backBottom != null && showHangingMechanism && showZDistCab) {
							// draw from back top point to back bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, backTop, backBottom, 1, hAngle, 0.1);
						}

						// from front bottom point to back bottom point
						if (frontBottom != null && backBottom != null && showHangingMechanism) {
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawHangingPointDist(rootTG, frontBottom, backBottom, hAngle);
						}
					} else {
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

						if (frontBottom != null) {
							// Y dimension
							Point3d YPoint = new Point3d(0, frontBottom.y, 0);
							Point3d start = new Point3d(0, 0, 0);
							Point3d end = Util.getCopyPoint(YPoint);
							if (cabinet.getReferenceLocation().getX() < 0) {
								drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
							} else {
								drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}

							// X dimension
							Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
							start = Util.getCopyPoint(YPoint);
							end = Util.getCopyPoint(XYPoint);
							drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

							if (showZDistCab) {
								// Z dimension from reference point to bottom point of hanging bar
								start = Util.getCopyPoint(XYPoint);
								end = Util.getCopyPoint(frontBottom);
								drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}
						}
						if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
							// draw from front top point to front bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
						}
					}
				} else if (cabinet.getHangingType() == 3) {

					// draw the distance from reference point to bridle when bridle cables are used
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					// Side rigging draws the full four-point set of dimensions.
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

					if (frontBottom != null) {
						// Y dimension
						Point3d YPoint = new Point3d(0, frontBottom.y, 0);
						Point3d start = new Point3d(0, 0, 0);
						Point3d end = Util.getCopyPoint(YPoint);
						if (cabinet.getReferenceLocation().getX() < 0) {
							drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
						} else {
							drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
						}

						// X dimension
						Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
						start = Util.getCopyPoint(YPoint);
						end = Util.getCopyPoint(XYPoint);
						drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

						if (showZDistCab) {
							// Z dimension from reference point to bottom point of hanging bar
							start = Util.getCopyPoint(XYPoint);
							end = Util.getCopyPoint(frontBottom);
							drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
						}
					}
					if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
						// draw from front top point to front bottom point
						double hAngle = cabinet.getReferenceLocation().getHAngle();
						drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
					}

					// back top and back bottom dimensions
					Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
					Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());

					if (backTop != null && backBottom != null && showHangingMechanism && showZDistCab) {
						// draw from back top point to back bottom point
						double hAngle = cabinet.getReferenceLocation().getHAngle();
						drawZArrow(rootTG, backTop, backBottom, 1, hAngle, 0.1);
					}

					// from front bottom point to back bottom point
					if (frontBottom != null && backBottom != null && showHangingMechanism) {
						double hAngle = cabinet.getReferenceLocation().getHAngle();
						drawHangingPointDist(rootTG, frontBottom, backBottom, hAngle);
					}
				} else {
					Frame frame = cabinet.getFrame();
					if (!frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
							&& !frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
							&& !frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")
							|| cabinet.getHangingType() != 3) {
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

						if (frontBottom != null) {
							// Y dimension
							Point3d YPoint = new Point3d(0, frontBottom.y, 0);
							Point3d start = new Point3d(0, 0, 0);
							Point3d end = Util.getCopyPoint(YPoint);
							if (cabinet.getReferenceLocation().getX() < 0) {
								drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
							} else {
								drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}

							// X dimension
							Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
							start = Util.getCopyPoint(YPoint);
							end = Util.getCopyPoint(XYPoint);
							drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

							if (showZDistCab) {
								// Z dimension from reference point to bottom point of hanging bar
								start = Util.getCopyPoint(XYPoint);
								end = Util.getCopyPoint(frontBottom);
								drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}
						}
						if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
							// draw from front top point to front bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
						}
					} else {
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());

						if (frontBottom != null) {
							// Y dimension
							Point3d YPoint = new Point3d(0, frontBottom.y, 0);
							Point3d start = new Point3d(0, 0, 0);
							Point3d end = Util.getCopyPoint(YPoint);
							if (cabinet.getReferenceLocation().getX() < 0) {
								drawYArrowWithLead(rootTG, start, end, -1, 0, 0.1);
							} else {
								drawYArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}

							// X dimension
							Point3d XYPoint = new Point3d(frontBottom.x, frontBottom.y, 0);
							start = Util.getCopyPoint(YPoint);
							end = Util.getCopyPoint(XYPoint);
							drawXArrowWithLead(rootTG, start, end, 1, 0, 0.3);

							if (showZDistCab) {
								// Z dimension from reference point to bottom point of hanging bar
								start = Util.getCopyPoint(XYPoint);
								end = Util.getCopyPoint(frontBottom);
								drawZArrowWithLead(rootTG, start, end, 1, 0, 0.1);
							}
						}
						if (frontTop != null && frontBottom != null && showHangingMechanism && showZDistCab) {
							// draw from front top point to front bottom point
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							drawZArrow(rootTG, frontTop, frontBottom, 1, hAngle, 0.1);
						}
					}
				}
			}

			// The dimension group is attached even if no branch drew into it.
			d_BG.addChild(rootTG);
			riggingRootBG.addChild(d_BG);
		}
	}

  /**
   * Returns the four top corners of a rectangular stage in drawing units: built at the stage
   * front, turned about the box center by the stage's own angle, then placed by the reference-axis
   * rotation and translation.
   */
  public static List<Point3d> getTopSurfaceVertices(Stage stage, double angle, Point3d translate)
  {
    List<Point3d> pointList = new ArrayList<Point3d>();
    
    // translate * rotZ * translate^-1 * translate reduces to translate * rotZ: points are rotated
    // by angle, in radians, about the origin and then moved by translate. Example: 90 degrees and
    // translate (2, 0) send (1, 0, 0) to (0, 1, 0) and then to (2, 1, 0).
    Transform3D transform = new Transform3D();
    
    //Get the translation matrix
    transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
    
    //  Create the rotation matrix
    Transform3D rotation = new Transform3D();
    rotation.rotZ(angle);
    
    //  Apply the rotation to the translation. At this point the matrix represents a new orientation
    transform.mul(rotation);
    
    Transform3D invTrans = new Transform3D();
    invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
    
    /*
     * Restore the original translation. All the transform operations
     * carried out on the transform3D object are successive!
     */
    transform.mul(invTrans);
    
    Transform3D translatT = new Transform3D();
    translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
    transform.mul(translatT);
    
    //Transform to "world coordinate system"
    Matrix4d refAxisMatrix = new Matrix4d();
    transform.get(refAxisMatrix);
    
    //------------------------------------------------------------------
    double l = Util.convertToDrawingUnit(stage.getDepth());
    // Stage dimensions are converted to drawing units: depth runs along x, width along y and
    // height along z.
    double h = Util.convertToDrawingUnit(stage.getHeight());
    double w = Util.convertToDrawingUnit(stage.getWidth());

    //Step 1.
    Matrix4d transformMatrix = new Matrix4d();
    Transform3D t = new Transform3D();
    
    Vector3d offset = new Vector3d();
    offset.x = Util.convertToDrawingUnit(stage.getFrontX());
    offset.y = Util.convertToDrawingUnit(stage.getFrontY());
    
    t.setTranslation(offset);
    t.get(transformMatrix);
    
    //Step 2.
    Point3d v0 = new Point3d(-l, -w / 2, h);
    // v0-v3 form the top face at z = h, running back from x = 0 to x = -l with y from -w/2 to w/2;
    // v4-v7 form the bottom face and serve only to find the center.
    Point3d v1 = new Point3d(0, -w / 2, h);
    Point3d v2 = new Point3d(0, w / 2, h);
    Point3d v3 = new Point3d(-l, w / 2, h);
    Point3d v4 = new Point3d(0, w / 2, 0);
    Point3d v5 = new Point3d(0, -w / 2, 0);
    Point3d v6 = new Point3d(-l, -w / 2, 0);
    Point3d v7 = new Point3d(-l, w / 2, 0);
    
    //Step 3.
    Util.multiply(v0, transformMatrix);
    // Step 3 moves every corner so the front edge lies at the stage's front X and Y.
    Util.multiply(v1, transformMatrix);
    Util.multiply(v2, transformMatrix);
    Util.multiply(v3, transformMatrix);
    Util.multiply(v4, transformMatrix);
    Util.multiply(v5, transformMatrix);
    Util.multiply(v6, transformMatrix);
    Util.multiply(v7, transformMatrix);
    
    //  Apply Z-rotation
    
    //  Rotation parameters
    Point3d centerPoint = new Point3d();
    
    // The mean of the 8 corners is the box center, (frontX - l/2, frontY, h/2).
    centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
    centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
    centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;
    
    // The stage's own angle is in degrees and turns the top face about the vertical through its
    // center.
    double rotationAngle = Math.toRadians(stage.getAngleInDegrees());      
    
    //  Move to center point of the stage around the Z-axis
    Transform3D rotationTransform = new Transform3D();
    rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
    
    //  Rotate around Z-axis
    Transform3D rTransform = new Transform3D();
    rTransform.rotZ(rotationAngle);  
    
    //  Apply to view transform
    rotationTransform.mul(rTransform);
    
    //  Move back from the centre of rotation
    Transform3D viewInverseTranslation = new Transform3D();
    viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
    
    //  Apply to view transform
    rotationTransform.mul(viewInverseTranslation);
    
    Matrix4d vhMatrix = new Matrix4d();
    rotationTransform.get(vhMatrix);
    
    // Only the four top corners are rotated and returned.
    Util.multiply(v0, vhMatrix);
    Util.multiply(v1, vhMatrix);
    Util.multiply(v2, vhMatrix);
    Util.multiply(v3, vhMatrix);
    
    //  World coordinate system (rotation + translation)
    Util.multiply(v0, refAxisMatrix);
    // The reference-axis transform finally places the corners in the room.
    Util.multiply(v1, refAxisMatrix);
    Util.multiply(v2, refAxisMatrix);
    Util.multiply(v3, refAxisMatrix);
    
    // The order v0, v1, v2, v3 walks around the rectangle's edge.
    pointList.add(v0);
    pointList.add(v1);
    pointList.add(v2);
    pointList.add(v3);
    
    return pointList;
  }

  /**
   * Looks for a stage whose top surface lies straight below the array's bottom point and draws a
   * vertical distance arrow from that surface up to the point. The bottom point is moved into room
   * drawing coordinates first, so the arrow group uses an identity transform. If no stage is hit,
   * nothing is drawn or registered.
   */
  public static void drawBottomArrayToStage(YArray cabinet)
  {
    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
    // The world matrix is used only to find reference 1 in room coordinates, as the center of the
    // horizontal rotation.
    Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
    Matrix4d transformMatrix = new Matrix4d();
    transformMatrix.setIdentity();
    transformMatrix.mul(refAxisMatrix);
    
    //  View coordinate system
    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
    double hAngle = referenceLocation.getHAngle();
    
    //  Transform to View coordinate system in case the horizontal angle is not 0
    if (hAngle != 0)
    {
      // A nonzero horizontal angle adds a rotation about the world position of reference 1;
      // mul(vhMatrix, transformMatrix) premultiplies, so the rotation is applied after the
      // reference-axis transform.
      Transform3D viewTranslation = new Transform3D();
      
      Point3d worldRef1 = new Point3d();
      worldRef1.x = cabinet.getReference1().x;
      worldRef1.y = cabinet.getReference1().y;
      worldRef1.z = cabinet.getReference1().z;
      
      Util.multiply(worldRef1, worldRefAxisMatrix);
      Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
      
      viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
      
      Transform3D transform = new Transform3D();
      transform.rotZ(Math.toRadians(hAngle));
      viewTranslation.mul(transform);
      
      Transform3D inverseTranslation = new Transform3D();
      inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
      
      viewTranslation.mul(inverseTranslation);
      
      Matrix4d vhMatrix = new Matrix4d();
      viewTranslation.get(vhMatrix);
      transformMatrix.mul(vhMatrix, transformMatrix);
    }
    
    // The bottom point is converted to drawing units and then taken through the combined matrix.
    Point3d bottomArrayPoint = Util.convertToDrawingUnit(cabinet.getBottomArrayPoint());
    Util.multiply(bottomArrayPoint, transformMatrix);
    
    //  Loop through all stages and test their top surface against a downward ray
    Vector3d ray = new Vector3d(0, 0, -1);    
    Map<String, Stage> stageMap = DesignRoomStagePanel.stageMap;
    Point3d iPoint = null;
    
    for (Iterator it = stageMap.entrySet().iterator(); it.hasNext();) {
      
      Map.Entry entry = (Map.Entry) it.next();
      Stage stage = (Stage) entry.getValue();
      String refAxisName = stage.getRefAxisName();
      // Each stage's reference axis must exist in the room map; its x and y become the translation
      // for the square-stage corners.
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      
      // Non-square stages are tested only when circular, as a fan of triangles; the continue keeps
      // them out of the square test below.
      if (!stage.getType().equals(StageType.SQUARE)) {
        if (stage.getType().equals(StageType.CIRCLE)) {
          
          List<Point3d> points = DesignCanvasRigUtil.getTopSurfaceVerticesCircle(stage);
          Point3d center = points.get(0);
          Point3d v0, v1 = center, v2;
          Point3d aPoint;
          
          //  For each triangle (center and two adjacent rim points) of the stage, test for intersection -> aPoint.
          for (int i = 1; i < points.size(); i++) {
            // Triangle i joins the center with rim points i and i+1, wrapping around: with 17
            // points (center plus 16 rim), i = 16 gives 16 % 16 + 1 = 1 and closes the fan.
            v0 = points.get(i % (points.size() - 1) + 1);
            v1 = center;
            v2 = points.get(i);

            aPoint = Util.getIntersectionPoint(bottomArrayPoint, ray, v0, v1, v2);
            
            if (aPoint != null) {
              // pointInPolygon is given v0 twice, so its four-corner test becomes a triangle test,
              // with a 0.01 tolerance.
              boolean pointIsOnAFloor = Util.pointInPolygon(aPoint, v0, v1, v2, v0, 0.01);
              if (pointIsOnAFloor) {
                iPoint = aPoint;
                break;
              }
            }
          }
          
        }
        
        continue;
      }

      
      List<Point3d> points = getTopSurfaceVertices(stage, refAxis.getAngleInRadians(), translate);
      
      Point3d v0 = points.get(0);
      Point3d v1 = points.get(1);
      Point3d v2 = points.get(2);
      Point3d v3 = points.get(3);
      
      // The plane through v0, v1 and v2 is intersected first; null means no hit, for example when
      // the ray runs parallel to it.
      Point3d aPoint = Util.getIntersectionPoint(bottomArrayPoint, ray, v0, v1, v2);
      
      if (aPoint == null) 
        continue;
      
      // The hit must lie inside all four corners within 0.01 to count.
      boolean pointIsOnAFloor = Util.pointInPolygon(aPoint, v0, v1, v2, v3, 0.01);
      
      if (pointIsOnAFloor)
      {
        iPoint = aPoint;
        break;
      }
    }
    
    // No stage below: nothing is drawn and no map entry is made.
    if (iPoint == null)
      return;
    
    //  Draw rigging arrow each time there is an intersection point between the bottom array points and a stage's surface
    
    //  Level 1. Get cabinet Array
    Map<String, BranchGroup> cabinet_ba_BGMap = groupCabinet_ba_BGMap.get(cabinet.getGroupName());
    // The per-group inner map is created on first use.
    if (cabinet_ba_BGMap == null) {
      cabinet_ba_BGMap = new HashMap<String, BranchGroup>();
      groupCabinet_ba_BGMap.put(cabinet.getGroupName(), cabinet_ba_BGMap);
    }
    
    //  Create a branch group for rigging arrow
    BranchGroup ba_BG = new BranchGroup();
    ba_BG.setName(cabinet.getGroupName());
    ba_BG.setCapability(BranchGroup.ALLOW_DETACH);
    ba_BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    ba_BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    ba_BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    ba_BG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
    ba_BG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
    
    // put replaces any earlier arrow group for this cabinet name without detaching it.
    cabinet_ba_BGMap.put(cabinet.getName(), ba_BG);
    
    TransformGroup rootTG = new TransformGroup();
    
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    
    Transform3D rootTGTransform = new Transform3D();
    // Identity, because iPoint and bottomArrayPoint are already in room drawing coordinates.
    rootTGTransform.setIdentity();
    rootTG.setTransform(rootTGTransform);
    
    // The arrow runs from the stage hit up to the bottom point; with hAngle 0 nothing is rotated.
    drawZArrow(rootTG, iPoint, bottomArrayPoint, -1, 0, 0.1);
    
    
    ba_BG.addChild(rootTG);
    
    riggingRootBG.addChild(ba_BG);
  }

  /**
   * Draws a dimension along y: the shaft is shifted in x by -arrowOffset, joined to the measured
   * points by solid leads, with a dashed line between the points, and labelled with their
   * distance. Example: from (0,0,0), to (0,2,0), arrowOffset 1, textOffset 0.1 give a shaft
   * (-1,0,0)-(-1,2,0) and a label at (-0.9,1,0).
   */
  public static void drawYArrowWithLead(TransformGroup rootTG, Point3d from, Point3d to, double arrowOffset, double hAngle, double textOffset)
  {

    Point3d start = Util.getCopyPoint(from);
    Point3d end = Util.getCopyPoint(to);
    start.x = start.x - arrowOffset;
    end.x = end.x - arrowOffset;

    Point3d arrow1 = new Point3d();
    Point3d arrow2 = new Point3d();
    Point3d arrow3 = new Point3d();
    Point3d arrow4 = new Point3d();

    arrow1.x = start.x;
    arrow1.y = start.y;
    arrow1.z = start.z;

    arrow2.x = start.x;
    arrow2.y = start.y;
    arrow2.z = start.z;

    arrow3.x = end.x;
    arrow3.y = end.y;
    arrow3.z = end.z;

    arrow4.x = end.x;
    arrow4.y = end.y;
    arrow4.z = end.z;

    // Each end gets two head strokes, 0.05 to each side in x and 0.1 back along the shaft; this
    // test picks which way the shaft runs.
    if (start.y > end.y)
    {
      arrow1.x -= 0.05;
      arrow1.y -= 0.1;

      arrow2.x += 0.05;
      arrow2.y -= 0.1;

      arrow3.x -= 0.05;
      arrow3.y += 0.1;

      arrow4.x += 0.05;
      arrow4.y += 0.1;
    }
    else
    {
      arrow1.x -= 0.05;
      arrow1.y += 0.1;

      arrow2.x += 0.05;
      arrow2.y += 0.1;

      arrow3.x -= 0.05;
      arrow3.y -= 0.1;

      arrow4.x += 0.05;
      arrow4.y -= 0.1;

    }

    // The label is pushed from the shaft's midpoint toward dirPoint, whose sign follows
    // arrowOffset; here the push is textOffset itself, not scaled by riggingTxtSize.
    Point3d dirPoint = new Point3d(arrowOffset, 0, 0);

    // With a horizontal angle, dirPoint is rotated about the vertical through from, like the
    // start-side points below.
    if (hAngle != 0)
    {
      /*
       * Transform the direction point
       */

      Transform3D start_transform = new Transform3D();
      start_transform.setIdentity();

      // Translate from the origin
      Transform3D startOffsetTranslation = new Transform3D();
      startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
      start_transform.mul(startOffsetTranslation);

      // Rotate
      Transform3D startRotation = new Transform3D();
      startRotation.rotZ(Math.toRadians(hAngle));
      start_transform.mul(startRotation);

      // Translate back to the start
      Transform3D StartInverseOffsetTranslation = new Transform3D();
      StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
      start_transform.mul(StartInverseOffsetTranslation);

      Matrix4d startTransformMatrix = new Matrix4d();
      start_transform.get(startTransformMatrix);

      Util.multiply(dirPoint, startTransformMatrix);
    }
    
    // Start-side points rotate about from and end-side points about to, so each end of the arrow
    // stays attached to its own measured point.
    if (hAngle != 0)
    {
      /*
       * Transform the start point
       */

      Transform3D start_transform = new Transform3D();
      start_transform.setIdentity();

      // Translate from the origin
      Transform3D startOffsetTranslation = new Transform3D();
      startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
      start_transform.mul(startOffsetTranslation);

      // Rotate
      Transform3D startRotation = new Transform3D();
      startRotation.rotZ(Math.toRadians(hAngle));
      start_transform.mul(startRotation);

      // Translate back to the start
      Transform3D StartInverseOffsetTranslation = new Transform3D();
      StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
      start_transform.mul(StartInverseOffsetTranslation);

      Matrix4d startTransformMatrix = new Matrix4d();
      start_transform.get(startTransformMatrix);

      Util.multiply(start, startTransformMatrix);
      Util.multiply(arrow1, startTransformMatrix);
      Util.multiply(arrow2, startTransformMatrix);

      /*
       * Transform the end point
       */

      Transform3D endTransform = new Transform3D();
      endTransform.setIdentity();

      // Translate from the origin
      Transform3D endOffsetTranslation = new Transform3D();
      endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
      endTransform.mul(endOffsetTranslation);

      // Rotate
      Transform3D endRotation = new Transform3D();
      endRotation.rotZ(Math.toRadians(hAngle));
      endTransform.mul(endRotation);

      // Translate back to the end
      Transform3D EndInverseTranslation = new Transform3D();
      EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
      endTransform.mul(EndInverseTranslation);

      Matrix4d endTransformMatrix = new Matrix4d();
      endTransform.get(endTransformMatrix);

      Util.multiply(end, endTransformMatrix);
      Util.multiply(arrow3, endTransformMatrix);
      Util.multiply(arrow4, endTransformMatrix);

    }

    Point3d textPosition = new Point3d();
    textPosition.x = (start.x + end.x) / 2.0;
    textPosition.y = (start.y + end.y) / 2.0;
    textPosition.z = (start.z + end.z) / 2.0;

    Vector3d dir = new Vector3d(dirPoint.x, dirPoint.y, dirPoint.z);
    dir.normalize();

    textPosition.x += dir.x * textOffset;
    textPosition.y += dir.y * textOffset;
    textPosition.z += dir.z * textOffset;

    // The shaft and the four head strokes are solid.
    drawLine(rootTG, start, end, false);
    drawLine(rootTG, start, arrow1, false);
    drawLine(rootTG, start, arrow2, false);
    drawLine(rootTG, end, arrow3, false);
    drawLine(rootTG, end, arrow4, false);

    // Solid leads join each measured point to its shifted shaft end.
    drawLine(rootTG, from, start, false);
    drawLine(rootTG, to, end, false);

    // A dashed line runs directly between the measured points.
    drawLine(rootTG, from, to, true);

    String strDimension = "";
    // The label is the distance between from and to at one decimal; English units convert it to
    // feet, also at one decimal.
    double dimension = Util.getOnePrecision(from.distance(to));

    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    {
      dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);
      strDimension = dimension + " ft";
    }
    else
    {
      strDimension = dimension + " m";
    }

    drawBillboardText(rootTG, textPosition, strDimension);
  }

  /**
   * Adds one line to tG in its own detachable branch group, white or black by the daylight option
   * and solid or dashed; the LineAttributes are set on the appearance, so the pattern and
   * antialiasing apply.
   */
  public static void drawLine(TransformGroup tG, Point3d start, Point3d end, boolean dashed)
  {

    Point3d[] points = new Point3d[2];
    points[0] = start;
    points[1] = end;

    LineArray larray = new LineArray(2, LineArray.COORDINATES | LineArray.NORMALS);
    larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
    larray.setCoordinates(0, points);

    larray.setNormal(0, new Vector3f(-1, 0, 0));
    larray.setNormal(1, new Vector3f(-1, 0, 0));

    //LineAttributes
    LineAttributes lAttr = new LineAttributes();
    lAttr.setLineWidth(1.0f);
    if (dashed)
    {
      lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
    }
    else
    {
      lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    }
    lAttr.setLineAntialiasingEnable(true);

    Color3f lineColor = new Color3f(1.0f, 1.0f, 1.0f);

    if (MainPanelDisplay.daylightOption.isSelected())
      lineColor = new Color3f(0.0f, 0.0f, 0.0f);

    Appearance lineApp = new Appearance();
    ColoringAttributes colorA = new ColoringAttributes(lineColor, ColoringAttributes.SHADE_GOURAUD);
    lineApp.setColoringAttributes(colorA);
    lineApp.setLineAttributes(lAttr);

    Shape3D line = new Shape3D(larray, lineApp);
    line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

    BranchGroup lineBG = new BranchGroup();
    lineBG.setCapability(BranchGroup.ALLOW_DETACH);

    lineBG.addChild(line);

    tG.addChild(lineBG);

  }

    /**
     * Draws a dimension along x with leads: the shaft is shifted in y by arrowOffset away from the
     * x axis, toward +y when start.y > 0 and toward -y otherwise, including y = 0. Example: from
     * (0,2,0), to (3,2,0), offset 1 give a shaft at y = 3; textOffset 0.3 and riggingTxtSize 1 put
     * the label at (1.5, 2.7, 0).
     */
    public static void drawXArrowWithLead(TransformGroup rootTG,
            Point3d from, Point3d to,
            double arrowOffset, double hAngle, double textOffset) {

        Point3d start = Util.getCopyPoint(from);
        Point3d end = Util.getCopyPoint(to);
        if (start.y > 0) {
            start.y += arrowOffset;
            end.y += arrowOffset;
        } else {
            start.y -= arrowOffset;
            end.y -= arrowOffset;
        }

        Point3d arrow1 = Util.getCopyPoint(start);
        Point3d arrow2 = Util.getCopyPoint(start);
        Point3d arrow3 = Util.getCopyPoint(end);
        Point3d arrow4 = Util.getCopyPoint(end);

        // Heads: two strokes 0.1 along x back into the shaft and 0.05 to each side in y.
        if (start.x > end.x) {
            arrow1.x -= 0.1;
            arrow1.y += 0.05;

            arrow2.x -= 0.1;
            arrow2.y -= 0.05;

            arrow3.x += 0.1;
            arrow3.y += 0.05;

            arrow4.x += 0.1;
            arrow4.y -= 0.05;

        } else {
            arrow1.x += 0.1;
            arrow1.y += 0.05;

            arrow2.x += 0.1;
            arrow2.y -= 0.05;

            arrow3.x -= 0.1;
            arrow3.y += 0.05;

            arrow4.x -= 0.1;
            arrow4.y -= 0.05;
        }

        // The label direction is +y, rotated with hAngle; the label is pushed against it by
        // textOffset text sizes.
        Point3d dirPoint = new Point3d(0, 1, 0);
        if (hAngle != 0) {

            Transform3D start_transform = new Transform3D();
            start_transform.setIdentity();

            Transform3D startOffsetTranslation = new Transform3D();
            startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
            start_transform.mul(startOffsetTranslation);

            Transform3D startRotation = new Transform3D();
            startRotation.rotZ(Math.toRadians(hAngle));
            start_transform.mul(startRotation);

            Transform3D StartInverseOffsetTranslation = new Transform3D();
            StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
            start_transform.mul(StartInverseOffsetTranslation);
            Matrix4d startTransformMatrix = new Matrix4d();
            start_transform.get(startTransformMatrix);
            Util.multiply(dirPoint, startTransformMatrix);

        }

        // Start-side points turn about from and end-side points about to, keeping each end on its
        // measured point.
        if (hAngle != 0) {

            Transform3D start_transform = new Transform3D();
            start_transform.setIdentity();

            Transform3D startOffsetTranslation = new Transform3D();
            startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
            start_transform.mul(startOffsetTranslation);

            Transform3D startRotation = new Transform3D();
            startRotation.rotZ(Math.toRadians(hAngle));
            start_transform.mul(startRotation);

            Transform3D StartInverseOffsetTranslation = new Transform3D();
            StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
            start_transform.mul(StartInverseOffsetTranslation);
            Matrix4d startTransformMatrix = new Matrix4d();
            start_transform.get(startTransformMatrix);
            Util.multiply(start, startTransformMatrix);

            Util.multiply(arrow1, startTransformMatrix);
            Util.multiply(arrow2, startTransformMatrix);

            Transform3D endTransform = new Transform3D();
            endTransform.setIdentity();

            Transform3D endOffsetTranslation = new Transform3D();
            endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
            endTransform.mul(endOffsetTranslation);

            Transform3D endRotation = new Transform3D();
            endRotation.rotZ(Math.toRadians(hAngle));
            endTransform.mul(endRotation);

            Transform3D EndInverseTranslation = new Transform3D();
            EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
            endTransform.mul(EndInverseTranslation);
            Matrix4d endTransformMatrix = new Matrix4d();
            endTransform.get(endTransformMatrix);
            Util.multiply(end, endTransformMatrix);

            Util.multiply(arrow3, endTransformMatrix);
            Util.multiply(arrow4, endTransformMatrix);
        }

        Point3d textPosition = new Point3d();
        textPosition.x = (start.x + end.x) / 2.0;
        textPosition.y = (start.y + end.y) / 2.0;
        textPosition.z = (start.z + end.z) / 2.0;

        Vector3d dir = new Vector3d(dirPoint.x, dirPoint.y, dirPoint.z);
        dir.normalize();

        textPosition.x -= (dir.x * textOffset * DesignRigWestPanel.riggingTxtSize);
        textPosition.y -= (dir.y * textOffset * DesignRigWestPanel.riggingTxtSize);
        textPosition.z -= (dir.z * textOffset * DesignRigWestPanel.riggingTxtSize);

        drawLine(rootTG, start, end, false);
        drawLine(rootTG, start, arrow1, false);
        drawLine(rootTG, start, arrow2, false);
        drawLine(rootTG, end, arrow3, false);
        drawLine(rootTG, end, arrow4, false);

        drawLine(rootTG, from, start, false);
        drawLine(rootTG, to, end, false);
        // A dashed line runs directly between the measured points.
        drawLine(rootTG, from, to, true);

        String strDimension = "";
        // The label is the distance at one decimal, in feet for English units.
        double dimension = Util.getOnePrecision(from.distance(to));
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);
            strDimension = dimension + " ft";
        } else {
            strDimension = dimension + " m";
        }

        drawBillboardText(rootTG, textPosition, strDimension);

    }

    /**
     * Vertical dimension with leads: shifted in y by arrowOffset away from the x axis like
     * drawXArrowWithLead, with heads 0.1 along z and 0.05 in y. The label sits at the shaft
     * midpoint moved by -textOffset text sizes in y and is not turned by hAngle.
     */
    public static void drawZArrowWithLead(TransformGroup rootTG,
            Point3d from, Point3d to,
            double arrowOffset, double hAngle, double textOffset) {

        Point3d start = Util.getCopyPoint(from);
        Point3d end = Util.getCopyPoint(to);
        if (start.y > 0) {
            start.y += arrowOffset;
            end.y += arrowOffset;
        } else {
            start.y -= arrowOffset;
            end.y -= arrowOffset;
        }

        Point3d arrow1 = Util.getCopyPoint(start);
        Point3d arrow2 = Util.getCopyPoint(start);
        Point3d arrow3 = Util.getCopyPoint(end);
        Point3d arrow4 = Util.getCopyPoint(end);

        if (start.z > end.z) {
            arrow1.z -= 0.1;
            arrow1.y += 0.05;

            arrow2.z -= 0.1;
            arrow2.y -= 0.05;

            arrow3.z += 0.1;
            arrow3.y += 0.05;

            arrow4.z += 0.1;
            arrow4.y -= 0.05;

        } else {
            arrow1.z += 0.1;
            arrow1.y += 0.05;

            arrow2.z += 0.1;
            arrow2.y -= 0.05;

            arrow3.z -= 0.1;
            arrow3.y += 0.05;

            arrow4.z -= 0.1;
            arrow4.y -= 0.05;
        }

        // Each end turns about its own measured point, so the leads stay attached when a
        // horizontal angle is given.
        if (hAngle != 0) {

            Transform3D start_transform = new Transform3D();
            start_transform.setIdentity();

            Transform3D startOffsetTranslation = new Transform3D();
            startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
            start_transform.mul(startOffsetTranslation);

            Transform3D startRotation = new Transform3D();
            startRotation.rotZ(Math.toRadians(hAngle));
            start_transform.mul(startRotation);

            Transform3D StartInverseOffsetTranslation = new Transform3D();
            StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
            start_transform.mul(StartInverseOffsetTranslation);
            Matrix4d startTransformMatrix = new Matrix4d();
            start_transform.get(startTransformMatrix);
            Util.multiply(start, startTransformMatrix);

            Util.multiply(arrow1, startTransformMatrix);
            Util.multiply(arrow2, startTransformMatrix);

            Transform3D endTransform = new Transform3D();
            endTransform.setIdentity();

            Transform3D endOffsetTranslation = new Transform3D();
            endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
            endTransform.mul(endOffsetTranslation);

            Transform3D endRotation = new Transform3D();
            endRotation.rotZ(Math.toRadians(hAngle));
            endTransform.mul(endRotation);

            Transform3D EndInverseTranslation = new Transform3D();
            EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
            endTransform.mul(EndInverseTranslation);
            Matrix4d endTransformMatrix = new Matrix4d();
            endTransform.get(endTransformMatrix);
            Util.multiply(end, endTransformMatrix);

            Util.multiply(arrow3, endTransformMatrix);
            Util.multiply(arrow4, endTransformMatrix);

        }

        drawLine(rootTG, start, end, false);
        drawLine(rootTG, start, arrow1, false);
        drawLine(rootTG, start, arrow2, false);
        drawLine(rootTG, end, arrow3, false);
        drawLine(rootTG, end, arrow4, false);

        drawLine(rootTG, from, start, false);
        drawLine(rootTG, to, end, false);
        drawLine(rootTG, from, to, true);

        Point3d textPosition = new Point3d();
        String strDimension = "";

        textPosition.x = (start.x + end.x) / 2.0;
        textPosition.y = (start.y + end.y) / 2.0;
        textPosition.z = (start.z + end.z) / 2.0;

        // Example: from (2,1,0), to (2,1,3), offset 1 give a shaft (2,2,0)-(2,2,3); textOffset 0.1
        // and riggingTxtSize 1 put the label at (2, 1.9, 1.5).
        textPosition.y -= textOffset * DesignRigWestPanel.riggingTxtSize;
        double dimension = Util.getOnePrecision(from.distance(to));
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);
            strDimension = dimension + " ft";
        } else {
            strDimension = dimension + " m";
        }

        drawBillboardText(rootTG, textPosition, strDimension);

    }

    /**
     * Vertical dimension drawn directly between from and to, without leads or a dashed line; the
     * heads and label are placed as in drawZArrowWithLead.
     */
    public static void drawZArrow(TransformGroup rootTG,
            Point3d from, Point3d to,
            double arrowOffset, double hAngle, double textOffset) {

        Point3d start = Util.getCopyPoint(from);
        Point3d end = Util.getCopyPoint(to);

        Point3d arrow1 = Util.getCopyPoint(start);
        Point3d arrow2 = Util.getCopyPoint(start);
        Point3d arrow3 = Util.getCopyPoint(end);
        Point3d arrow4 = Util.getCopyPoint(end);

        if (start.z > end.z) {
            arrow1.z -= 0.1;
            arrow1.y += 0.05;

            arrow2.z -= 0.1;
            arrow2.y -= 0.05;

            arrow3.z += 0.1;
            arrow3.y += 0.05;

            arrow4.z += 0.1;
            arrow4.y -= 0.05;

        } else {
            arrow1.z += 0.1;
            arrow1.y += 0.05;

            arrow2.z += 0.1;
            arrow2.y -= 0.05;

            arrow3.z -= 0.1;
            arrow3.y += 0.05;

            arrow4.z -= 0.1;
            arrow4.y -= 0.05;
        }

        // start equals from and end equals to, so rotating each about its own point leaves the
        // shaft in place and turns only the head strokes toward the cabinet's heading.
        if (hAngle != 0) {

            Transform3D start_transform = new Transform3D();
            start_transform.setIdentity();

            Transform3D startOffsetTranslation = new Transform3D();
            startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
            start_transform.mul(startOffsetTranslation);

            Transform3D startRotation = new Transform3D();
            startRotation.rotZ(Math.toRadians(hAngle));
            start_transform.mul(startRotation);

            Transform3D StartInverseOffsetTranslation = new Transform3D();
            StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
            start_transform.mul(StartInverseOffsetTranslation);
            Matrix4d startTransformMatrix = new Matrix4d();
            start_transform.get(startTransformMatrix);
            Util.multiply(start, startTransformMatrix);

            Util.multiply(arrow1, startTransformMatrix);
            Util.multiply(arrow2, startTransformMatrix);

            Transform3D endTransform = new Transform3D();
            endTransform.setIdentity();

            Transform3D endOffsetTranslation = new Transform3D();
            endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
            endTransform.mul(endOffsetTranslation);

            Transform3D endRotation = new Transform3D();
            endRotation.rotZ(Math.toRadians(hAngle));
            endTransform.mul(endRotation);

            Transform3D EndInverseTranslation = new Transform3D();
            EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
            endTransform.mul(EndInverseTranslation);
            Matrix4d endTransformMatrix = new Matrix4d();
            endTransform.get(endTransformMatrix);
            Util.multiply(end, endTransformMatrix);

            Util.multiply(arrow3, endTransformMatrix);
            Util.multiply(arrow4, endTransformMatrix);
        }

        drawLine(rootTG, start, end, false);
        drawLine(rootTG, start, arrow1, false);
        drawLine(rootTG, start, arrow2, false);
        drawLine(rootTG, end, arrow3, false);
        drawLine(rootTG, end, arrow4, false);

        Point3d textPosition = new Point3d();
        String strDimension = "";
        textPosition.x = (start.x + end.x) / 2.0;
        textPosition.y = (start.y + end.y) / 2.0;
        textPosition.z = (start.z + end.z) / 2.0;

        // Example: from (1,0,4) and to (1,0,2) with textOffset 0.1 and riggingTxtSize 1 put the
        // label at (1, -0.1, 3).
        textPosition.y -= textOffset * DesignRigWestPanel.riggingTxtSize;

        double dimension = Util.getOnePrecision(from.distance(to));
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);
            strDimension = dimension + " ft";
        } else {
            strDimension = dimension + " m";
        }

        drawBillboardText(rootTG, textPosition, strDimension);
    }

    /**
     * Shows the distance between two bottom hanging points, as one arrow when they differ along a
     * single horizontal axis, or as separate x and y arrows from the higher point plus an optional
     * straight-line arrow.
     */
    public static void drawHangingPointDist(TransformGroup rootTG, Point3d from, Point3d to, double hAngle) {

        // start is always the point with the larger z
        Point3d start = Util.getCopyPoint(from);
        Point3d end = Util.getCopyPoint(to);
        if (end.z > start.z) {
            start = Util.getCopyPoint(to);
            end = Util.getCopyPoint(from);
        }

        // xEndPoint differs from start only in x, so xDist = |start.x - end.x|; yEndPoint likewise
        // gives |start.y - end.y|.
        Point3d xEndPoint = new Point3d();
        xEndPoint.x = end.x;
        xEndPoint.y = start.y;
        xEndPoint.z = start.z;
        double xDist = start.distance(xEndPoint);

        Point3d yEndPoint = new Point3d();
        yEndPoint.x = start.x;
        yEndPoint.y = end.y;
        yEndPoint.z = start.z;
        double yDist = start.distance(yEndPoint);

        double xyzDist = from.distance(to);

        // Equality is exact. (0,0,1) and (0.5,0,1) give xDist 0.5 = xyzDist, so one X arrow is
        // drawn; (0,0,1) and (0.5,0.3,1) give 0.5, 0.3 and about 0.583, so both parts are drawn. A
        // z difference alone also leads here.
        if ((xDist != xyzDist) && (yDist != xyzDist)) {

            if (xDist != 0.0) {
                drawXArrow(rootTG, start, xEndPoint, 1.0, 0, 0.3);
            }

            if (yDist != 0.0) {
                drawYArrow(rootTG, start, yEndPoint, 1.0, 0, 0.3);
            }

            // Show3DDistHP defaults to false; when on, the full distance is drawn with offset 2.0
            // and the cabinet's horizontal angle.
            boolean show3DDistVal = false;
            Boolean show3DDistHP = DesignRigWestPanel.options.get("Show3DDistHP");
            if (show3DDistHP != null) {
                show3DDistVal = show3DDistHP;
            }

            if (show3DDistVal) {
                drawXArrow(rootTG, from, to, 2.0, hAngle, 0.3);
            }

        } else {

            // Single-axis case: an X arrow when x differs, otherwise a Y arrow; identical points
            // draw a zero-length Y arrow.
            if (xDist != 0.0) {
                drawXArrow(rootTG, from, to, 1.0, 0, 0.3);
            } else {
                drawYArrow(rootTG, from, to, 1.0, 0, 0.3);
            }

        }

    }

	/**
	 * Y dimension without leads or dashed line; heads are 0.1 along y and 0.05 to each side in x.
	 * Example: from (0,0,1), to (0,0.4,1), offset 1, textOffset 0.3 and riggingTxtSize 1 put the
	 * label at (0.3, 0.2, 1).
	 */
	public static void drawYArrow(TransformGroup rootTG, Point3d from, Point3d to, double arrowOffset, double hAngle, double textOffset) {
		Point3d start = Util.getCopyPoint(from);
		Point3d end = Util.getCopyPoint(to);
		Point3d arrow1 = new Point3d();
		Point3d arrow2 = new Point3d();
		Point3d arrow3 = new Point3d();
		Point3d arrow4 = new Point3d();
		arrow1.x = start.x;
		arrow1.y = start.y;
		arrow1.z = start.z;
		arrow2.x = start.x;
		arrow2.y = start.y;
		arrow2.z = start.z;
		arrow3.x = end.x;
		arrow3.y = end.y;
		arrow3.z = end.z;
		arrow4.x = end.x;
		arrow4.y = end.y;
		arrow4.z = end.z;
		
		if(start.y > end.y) {
			arrow1.x -= 0.05;
			arrow1.y -= 0.1;
			
			arrow2.x += 0.05;
			arrow2.y -= 0.1;
			
			arrow3.x -= 0.05;
			arrow3.y += 0.1;
			
			arrow4.x += 0.05;
			arrow4.y += 0.1;
		}
		else {
			arrow1.x -= 0.05;
			arrow1.y += 0.1;
			
			arrow2.x += 0.05;
			arrow2.y += 0.1;
			
			arrow3.x -= 0.05;
			arrow3.y -= 0.1;
			
			arrow4.x += 0.05;
			arrow4.y -= 0.1;
		}
		
		// dirPoint is for text
		Point3d dirPoint = new Point3d(arrowOffset, 0.0, 0.0);
		
		// for text
		if(hAngle != 0.0) {
			Transform3D start_transform = new Transform3D();
			start_transform.setIdentity();
			//To Rotate Around the start point
			//Offset Translation
			Transform3D startOffsetTranslation = new Transform3D();
			startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
			start_transform.mul(startOffsetTranslation);
			//Rotation
			Transform3D startRotation = new Transform3D();
			startRotation.rotZ(Math.toRadians(hAngle));
			start_transform.mul(startRotation);
			//Inverse Offset Translation
			Transform3D StartInverseOffsetTranslation = new Transform3D();
			StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
			start_transform.mul(StartInverseOffsetTranslation);
			Matrix4d startTransformMatrix = new Matrix4d();
			start_transform.get(startTransformMatrix);
			Util.multiply(dirPoint, startTransformMatrix);
		}
		
		// Start-side points turn about from and end-side points about to when a horizontal angle
		// is given.
		if(hAngle != 0.0) {
			Transform3D start_transform = new Transform3D();
			start_transform.setIdentity();
			//To Rotate Around the start point
			//Offset Translation
			Transform3D startOffsetTranslation = new Transform3D();
			startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
			start_transform.mul(startOffsetTranslation);
			//Rotation
			Transform3D startRotation = new Transform3D();
			startRotation.rotZ(Math.toRadians(hAngle));
			start_transform.mul(startRotation);
			//Inverse Offset Translation
			Transform3D StartInverseOffsetTranslation = new Transform3D();
			StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
			start_transform.mul(StartInverseOffsetTranslation);
			Matrix4d startTransformMatrix = new Matrix4d();
			start_transform.get(startTransformMatrix);
			Util.multiply(start, startTransformMatrix);
			
			Util.multiply(arrow1, startTransformMatrix);
			Util.multiply(arrow2, startTransformMatrix);
			
			Transform3D endTransform = new Transform3D();
			endTransform.setIdentity();
			//To Rotate Around the end point
			//Offset Translation
			Transform3D endOffsetTranslation = new Transform3D();
			endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
			endTransform.mul(endOffsetTranslation);
			//Rotation
			Transform3D endRotation = new Transform3D();
			endRotation.rotZ(Math.toRadians(hAngle));
			endTransform.mul(endRotation);
			//Inverse Offset Translation
			Transform3D EndInverseTranslation = new Transform3D();
			EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
			endTransform.mul(EndInverseTranslation);
			Matrix4d endTransformMatrix = new Matrix4d();
			endTransform.get(endTransformMatrix);
			Util.multiply(end, endTransformMatrix);
			
			Util.multiply(arrow3, endTransformMatrix);
			Util.multiply(arrow4, endTransformMatrix);
		}
		
		Point3d textPosition = new Point3d();
		textPosition.x = (start.x + end.x) / 2;
		textPosition.y = (start.y + end.y) / 2;
		textPosition.z = (start.z + end.z) / 2;
		// normalize it
		Vector3d dir = new Vector3d(dirPoint.x, dirPoint.y, dirPoint.z);
		dir.normalize();
		// The label moves from the midpoint along the normalized dirPoint by textOffset text
		// sizes.
		textPosition.x += dir.x * textOffset * DesignRigWestPanel.riggingTxtSize;
		textPosition.y += dir.y * textOffset * DesignRigWestPanel.riggingTxtSize;
		textPosition.z += dir.z * textOffset * DesignRigWestPanel.riggingTxtSize;
		
		DesignCanvasRigUtil.drawLine(rootTG, start, end, false);
		
		DesignCanvasRigUtil.drawLine(rootTG, start, arrow1, false);
		DesignCanvasRigUtil.drawLine(rootTG, start, arrow2, false);
		
		DesignCanvasRigUtil.drawLine(rootTG, end, arrow3, false);
		DesignCanvasRigUtil.drawLine(rootTG, end, arrow4, false);
		
		//Draw Text
		String strDimension = "";
		// The label is the distance at one decimal, in feet for English units.
		double dimension = Util.getOnePrecision(from.distance(to));
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);//meters to feet
			strDimension = dimension + " ft";
		}
		else {
			//Already in meters
			strDimension = dimension + " m";
		}
		DesignCanvasRigUtil.drawBillboardText(rootTG, textPosition, strDimension);
	}

	/**
	 * X dimension without leads or dashed line. Example: from (0,0,1), to (0.5,0,1), textOffset
	 * 0.3 and riggingTxtSize 1 put the label at (0.25, -0.3, 1), below the shaft in y.
	 */
	public static void drawXArrow(TransformGroup rootTG, Point3d from, Point3d to, double arrowOffset, double hAngle, double textOffset) {
		Point3d start = Util.getCopyPoint(from);
		Point3d end = Util.getCopyPoint(to);
		Point3d arrow1 = Util.getCopyPoint(start);
		Point3d arrow2 = Util.getCopyPoint(start);
		Point3d arrow3 = Util.getCopyPoint(end);
		Point3d arrow4 = Util.getCopyPoint(end);
		
		if(start.x > end.x) {
			arrow1.x -= 0.1;
			arrow1.y += 0.05;
			
			arrow2.x -= 0.1;
			arrow2.y -= 0.05;
			
			arrow3.x += 0.1;
			arrow3.y += 0.05;
			
			arrow4.x += 0.1;
			arrow4.y -= 0.05;
		}
		else {
			arrow1.x += 0.1;
			arrow1.y += 0.05;
			
			arrow2.x += 0.1;
			arrow2.y -= 0.05;
			
			arrow3.x -= 0.1;
			arrow3.y += 0.05;
			
			arrow4.x -= 0.1;
			arrow4.y -= 0.05;
		}
		
		// dirPoint is for text
		Point3d dirPoint = new Point3d(0.0, 1.0, 0.0);
		//for text
		if(hAngle != 0.0) {
			Transform3D start_transform = new Transform3D();
			start_transform.setIdentity();
			//To Rotate Around the start point
			//Offset Translation
			Transform3D startOffsetTranslation = new Transform3D();
			startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
			start_transform.mul(startOffsetTranslation);
			//Rotation
			Transform3D startRotation = new Transform3D();
			startRotation.rotZ(Math.toRadians(hAngle));
			start_transform.mul(startRotation);
			//Inverse Offset Translation
			Transform3D StartInverseOffsetTranslation = new Transform3D();
			StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
			start_transform.mul(StartInverseOffsetTranslation);
			Matrix4d startTransformMatrix = new Matrix4d();
			start_transform.get(startTransformMatrix);
			Util.multiply(dirPoint, startTransformMatrix);
		}
		
		if(hAngle != 0.0) {
			Transform3D start_transform = new Transform3D();
			start_transform.setIdentity();
			//To Rotate Around the start point
			//Offset Translation
			Transform3D startOffsetTranslation = new Transform3D();
			startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
			start_transform.mul(startOffsetTranslation);
			//Rotation
			Transform3D startRotation = new Transform3D();
			startRotation.rotZ(Math.toRadians(hAngle));
			start_transform.mul(startRotation);
			//Inverse Offset Translation
			Transform3D StartInverseOffsetTranslation = new Transform3D();
			StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
			start_transform.mul(StartInverseOffsetTranslation);
			Matrix4d startTransformMatrix = new Matrix4d();
			start_transform.get(startTransformMatrix);
			Util.multiply(start, startTransformMatrix);
			
			Util.multiply(arrow1, startTransformMatrix);
			Util.multiply(arrow2, startTransformMatrix);
			
			Transform3D endTransform = new Transform3D();
			endTransform.setIdentity();
			//To Rotate Around the end point
			//Offset Translation
			Transform3D endOffsetTranslation = new Transform3D();
			endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
			endTransform.mul(endOffsetTranslation);
			//Rotation
			Transform3D endRotation = new Transform3D();
			endRotation.rotZ(Math.toRadians(hAngle));
			endTransform.mul(endRotation);
			//Inverse Offset Translation
			Transform3D EndInverseTranslation = new Transform3D();
			EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
			endTransform.mul(EndInverseTranslation);
			Matrix4d endTransformMatrix = new Matrix4d();
			endTransform.get(endTransformMatrix);
			Util.multiply(end, endTransformMatrix);
			
			Util.multiply(arrow3, endTransformMatrix);
			Util.multiply(arrow4, endTransformMatrix);
		}
		
		Point3d textPosition = new Point3d();
		textPosition.x = (start.x + end.x) / 2;
		textPosition.y = (start.y + end.y) / 2;
		textPosition.z = (start.z + end.z) / 2;
		// normalize it
		Vector3d dir = new Vector3d(dirPoint.x, dirPoint.y, dirPoint.z);
		dir.normalize();
		// The label is pushed against the normalized +y direction, which is rotated by hAngle when
		// one is given.
		textPosition.x -= dir.x * textOffset * DesignRigWestPanel.riggingTxtSize;
		textPosition.y -= dir.y * textOffset * DesignRigWestPanel.riggingTxtSize;
		textPosition.z -= dir.z * textOffset * DesignRigWestPanel.riggingTxtSize;
		
		DesignCanvasRigUtil.drawLine(rootTG, start, end, false);
		
		DesignCanvasRigUtil.drawLine(rootTG, start, arrow1, false);
		DesignCanvasRigUtil.drawLine(rootTG, start, arrow2, false);
		
		DesignCanvasRigUtil.drawLine(rootTG, end, arrow3, false);
		DesignCanvasRigUtil.drawLine(rootTG, end, arrow4, false);
		
		//Draw Text
		String strDimension = "";
		double dimension = Util.getOnePrecision(from.distance(to));
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);//meters to feet
			strDimension = dimension + " ft";
		}
		else {
			//Already in meters
			strDimension = dimension + " m";
		}
		DesignCanvasRigUtil.drawBillboardText(rootTG, textPosition, strDimension);
	}

	/**
	 * Approximates a circular stage's top face as a center point followed by 16 rim points 22.5
	 * degrees apart, in room drawing coordinates. Index 0 is the center and indices 1 to 16 walk
	 * round the rim, the order the triangle-fan tests depend on.
	 */
	public static List<Point3d> getTopSurfaceVerticesCircle(Stage stage) {
		List<Point3d> pointList = new ArrayList<Point3d>();
		
		String refAxisName = stage.getRefAxisName();
		// The stage's reference axis must exist in the room map.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		double angle = refAxis.getAngleInRadians();
		
		/*
		 * Get Transformation matrix
		 */
		Transform3D t = new Transform3D();
		// As in getTopSurfaceVertices, the four factors reduce to translate * rotZ(angle).
		t.setTranslation(new Vector3d(translate.x, translate.y, 0));
		
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		t.mul(rotation);
		
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
		t.mul(invTrans);
		
		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
		t.mul(translatT);
		
		Matrix4d matrix = new Matrix4d();
		t.get(matrix);
		
		Point3d startPoint = new Point3d();
		// The stage's front X is the near rim: the center sits one radius behind it and the first
		// rim point two radii behind. Front X 5 and radius 2 give center x 3 and start x 1, at
		// height frontZ + height.
		startPoint.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2.0 * Util.convertToDrawingUnit(stage.getRadius());
		startPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
		startPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
		
		Vector3d center = new Vector3d();
		center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
		center.y = Util.convertToDrawingUnit(stage.getFrontY());
		center.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
		
		//rotation by 22.5 degrees around the center
		Matrix4d transformMatrix = new Matrix4d();
		Transform3D stageTranslation = new Transform3D();
		stageTranslation.setTranslation(center);
		
		Transform3D transform = new Transform3D();
		transform.rotZ(Math.toRadians(22.5));
		stageTranslation.mul(transform);
		
		Transform3D inverseTranslation = new Transform3D();
		inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
		stageTranslation.mul(inverseTranslation);
		
		stageTranslation.get(transformMatrix);
		
		Point3d centerPoint = new Point3d(center.x, center.y, center.z);
		
		// Rim points are rotated from the untransformed start point and only then taken through
		// the axis matrix, so the turn about the center comes before placement.
		Point3d originalStartPoint = Util.getCopyPoint(startPoint);
		
		/*
		 * Transform all points by transformation Matrix
		 */
		Util.multiply(startPoint, matrix);
		Util.multiply(centerPoint, matrix);
		
		pointList.add(centerPoint);
		pointList.add(startPoint);
		
		// i = 1..15 adds rotations of 22.5*i degrees; with the start point that makes 16 rim
		// points covering the full circle.
		for(int i = 1; i <= 15; i++) {
			Point3d refPoint = Util.getCopyPoint(originalStartPoint);
			
			transformMatrix = new Matrix4d();
			stageTranslation = new Transform3D();
			stageTranslation.setTranslation(center);
			
			transform = new Transform3D();
			transform.rotZ(Math.toRadians(22.5 * i));
			stageTranslation.mul(transform);
			
			// inverseTranslation from before the loop is reused; it still moves the center back to
			// the origin.
			stageTranslation.mul(inverseTranslation);
			
			stageTranslation.get(transformMatrix);
			
			Util.multiply(refPoint, transformMatrix);
			
			Util.multiply(refPoint, matrix);
			
			pointList.add(refPoint);
		}
		
		return pointList;
	}

	/**
	 * Sub counterpart of drawBottomArrayToStage: it tests square and circular stages below the
	 * sub's bottom point and, on a hit, draws the vertical arrow into groupCabinet_ba_BGMap.
	 */
	public static void drawBottomLineToStage(Sub cabinet) {
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		
		//Calculate H Angle
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		// A nonzero horizontal angle premultiplies a rotation about the world position of
		// reference 1, as in the array version.
		if(hAngle != 0.0) {
			Transform3D viewTranslation = new Transform3D();
			Point3d worldRef1 = new Point3d();
			worldRef1.x = (cabinet.getReference1()).x;
			worldRef1.y = (cabinet.getReference1()).y;
			worldRef1.z = (cabinet.getReference1()).z;
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hAngle));
			viewTranslation.mul(transform);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(inverseTranslation);
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			transformMatrix.mul(vhMatrix, transformMatrix);
		}
		
		Point3d bottomArrayPoint = Util.convertToDrawingUnit(cabinet.getBottomArrayPoint());
		// Stacked subs measure from the bottom line point instead of the bottom array point; this
		// Stack test is case-sensitive.
		if(cabinet.getInstallationType().equals("Stack")) {
			bottomArrayPoint = Util.convertToDrawingUnit(cabinet.getBottomLinePoint());
		}
		Util.multiply(bottomArrayPoint, transformMatrix);
		
		//shoot a ray down to the stages to get intersection point
		Vector3d ray = new Vector3d(0, 0, -1);
		
		Point3d iPoint = null;
		
		//check if intersection point is on the stage or not 
		Map<String, Stage> stageMap = DesignRoomStagePanel.stageMap;
		for(Iterator it = stageMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Stage stage = (Stage) entry.getValue();
			
			String refAxisName = stage.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			
			// Square stages: the ray must hit the top plane and land inside the four corners
			// within 0.01.
			if(stage.getType().equals(StageType.SQUARE)) {
				List<Point3d> points = getTopSurfaceVertices(stage, refAxis.getAngleInRadians(), translate);
				
				Point3d v0 = points.get(0);
				Point3d v1 = points.get(1);
				Point3d v2 = points.get(2);
				Point3d v3 = points.get(3);
				Point3d aPoint = Util.getIntersectionPoint(bottomArrayPoint, ray, v0, v1, v2);
				
				if(aPoint == null) {
					//At least one direction is parallel to stage surface
					continue;
				}
				
				boolean pointIsOnAFloor = Util.pointInPolygon(aPoint, v0, v1, v2, v3, 0.01);
				if(pointIsOnAFloor) {
					iPoint = aPoint;
					break;
				}
			}
			else if(stage.getType().equals(StageType.CIRCLE)) {
				
				List<Point3d> points = getTopSurfaceVerticesCircle(stage);
				
				Point3d center = points.get(0);
				
				// test each triangle formed by the center and two neighbouring rim points
				for(int i = 1; i < points.size(); i++) {
					// The triangle fan wraps as in drawBottomArrayToStage: i = 16 pairs rim point
					// 16 with rim point 1.
					Point3d v0 = points.get(i % (points.size() - 1) + 1);
					Point3d v1 = center;
					Point3d v2 = points.get(i);
					
					Point3d aPoint = Util.getIntersectionPoint(bottomArrayPoint, ray, v0, v1, v2);
					if(aPoint == null) {
						//At least one direction is parallel to stage surface
						continue;
					}
					boolean pointIsOnAFloor = Util.pointInPolygon(aPoint, v0, v1, v2, v0, 0.01);
					if(pointIsOnAFloor) {
						iPoint = aPoint;
						break;
					}
				}
			}
		}
		
		// Only a hit creates, registers and attaches the arrow group.
		if(iPoint != null) {
			Map<String, BranchGroup> cabinet_ba_BGMap = groupCabinet_ba_BGMap.get(cabinet.getGroupName());
			if(cabinet_ba_BGMap == null) {
				cabinet_ba_BGMap = new HashMap<String, BranchGroup>();
				groupCabinet_ba_BGMap.put(cabinet.getGroupName(), cabinet_ba_BGMap);
			}
			
			// Java3D capability bits
			BranchGroup ba_BG = new BranchGroup();
			ba_BG.setName(cabinet.getGroupName());
			ba_BG.setCapability(BranchGroup.ALLOW_DETACH);
			ba_BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			ba_BG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			ba_BG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			ba_BG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			ba_BG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			
			cabinet_ba_BGMap.put(cabinet.getName(), ba_BG);
			
			TransformGroup rootTG = new TransformGroup();
			rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			
			Transform3D rootTGTransform = new Transform3D();
			// Identity, because both arrow ends are already in room drawing coordinates.
			rootTGTransform.setIdentity();
			rootTG.setTransform(rootTGTransform);
			
			// The arrow runs from the stage hit up to the sub's bottom point.
			drawZArrow(rootTG, iPoint, bottomArrayPoint, -1.0, 0.0, 0.1);
			ba_BG.addChild(rootTG);
			
			riggingRootBG.addChild(ba_BG);
		}
	}
}
