package shooter.view;

import com.interactivemesh.j3d.community.utils.navigation.orbit.OrbitBehaviorInterim;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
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
import shooter.model.Bounds;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Design view panel. Besides its listener roles, it moves the Java 3D camera between top,
 * isometric and cabinet-eye presets through the shared static orbitBehavior, which must be set
 * before any of these methods run.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener,
		RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener,
		CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener,
		DrawDirectivityListener, UpdateDIRListener, StageDrawListener,
		DrawMICListener, RescaleSPLListener, ClearAllDataListener,
		BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener,
		RescaleTimeGraphListener, ActionListener, AlarmListener {
	public View view = null;
	public static OrbitBehaviorInterim orbitBehavior = null;
	public static Bounds extrema;
	JPanel jPanel = new JPanel(new BorderLayout());
	public static String lastViewPressed = "";
	public static String projectionPolicy = "Perspective";
	/**
	 * The static block overrides -1 with 0.0055250, the same value defaultView and upRightView
	 * restore under parallel projection.
	 */
	public static double screenScale = -1;
	static {
		screenScale = 0.0055250;
	}

	/**
	 * Returns which top-view orientation the camera holds now: 0 unrotated, 1 at 90, 2 at 180, 3
	 * at 270 degrees about the vertical line through the extrema centre. Returns -1 if none
	 * matches. defaultView uses this to step to the next orientation.
	 */
	public int getTopViewNum() {
		int viewNum = -1;

		Transform3D currTransform = new Transform3D();
		orbitBehavior.getViewingTransform(currTransform);
		double eyeZ;
		double centerX;
		double centerY;

		eyeZ = 100;
		centerX = 0;
		centerY = 0;
		if (extrema != null) {
			eyeZ = getViewingDistance();

			centerX = (extrema.getMin().x + extrema.getMax().x) / 2;
			centerY = (extrema.getMin().y + extrema.getMax().y) / 2;
		}

		Transform3D topViewTransform = new Transform3D();
		// The fallback puts the eye 100 units above the origin, the same as when extrema is null.
		try {
			topViewTransform.setTranslation(new Vector3d(centerX, centerY, eyeZ));
		}
		catch (Exception ex) {
			topViewTransform.setTranslation(new Vector3d(0, 0, 100));
		}

		if (transformEqual(topViewTransform, currTransform) == true) {
			viewNum = 0;
		}
		if (viewNum == -1) {
			Transform3D sideViewTransform = new Transform3D();

			// Translating to the centre, rotating, then translating back turns the view about the
			// vertical line through the extrema centre, not the origin. Combined with the final
			// translation, the eye stays above the centre at height eyeZ whatever the angle.
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, 0));
			sideViewTransform.mul(translation);
			Transform3D rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(90)); // rotate about z axis
			sideViewTransform.mul(rotate);
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(-centerX, -centerY, 0));
			sideViewTransform.mul(translation);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				sideViewTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				sideViewTransform.mul(translation);
			}
			if (transformEqual(sideViewTransform, currTransform) == true) {
				viewNum = 1;
			}
		}
		if (viewNum == -1) {
			Transform3D sideViewTransform = new Transform3D();

			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, 0));
			sideViewTransform.mul(translation);
			Transform3D rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(180)); // rotate about z axis
			sideViewTransform.mul(rotate);
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(-centerX, -centerY, 0));
			sideViewTransform.mul(translation);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				sideViewTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				sideViewTransform.mul(translation);
			}
			if (transformEqual(sideViewTransform, currTransform) == true) {
				viewNum = 2;
			}
		}
		if (viewNum == -1) {
			Transform3D sideViewTransform = new Transform3D();

			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, 0));
			sideViewTransform.mul(translation);
			Transform3D rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(270)); // rotate about z axis
			sideViewTransform.mul(rotate);
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(-centerX, -centerY, 0));
			sideViewTransform.mul(translation);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				sideViewTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				sideViewTransform.mul(translation);
			}
			if (transformEqual(sideViewTransform, currTransform) == true) {
				viewNum = 3;
			}
		}
		return viewNum;
	}

	/**
	 * Counts as equal only when all 16 matrix elements give the same Util.getTwoPrecision value.
	 * Any difference that survives that call makes the current view count as unmatched, and the
	 * preset cycle restarts.
	 */
	public boolean transformEqual(javax.media.j3d.Transform3D one,
			javax.media.j3d.Transform3D two) {
		boolean isEqual = false;
		Matrix4d oneM = new Matrix4d(), twoM = new Matrix4d();
		one.get(oneM);
		two.get(twoM);
		if ((Util.getTwoPrecision(oneM.m00) == Util.getTwoPrecision(twoM.m00))
				&& (Util.getTwoPrecision(oneM.m01) == Util.getTwoPrecision(twoM.m01))
				&& (Util.getTwoPrecision(oneM.m02) == Util.getTwoPrecision(twoM.m02))
				&& (Util.getTwoPrecision(oneM.m03) == Util.getTwoPrecision(twoM.m03))
				&& (Util.getTwoPrecision(oneM.m10) == Util.getTwoPrecision(twoM.m10))
				&& (Util.getTwoPrecision(oneM.m11) == Util.getTwoPrecision(twoM.m11))
				&& (Util.getTwoPrecision(oneM.m12) == Util.getTwoPrecision(twoM.m12))
				&& (Util.getTwoPrecision(oneM.m13) == Util.getTwoPrecision(twoM.m13))
				&& (Util.getTwoPrecision(oneM.m20) == Util.getTwoPrecision(twoM.m20))
				&& (Util.getTwoPrecision(oneM.m21) == Util.getTwoPrecision(twoM.m21))
				&& (Util.getTwoPrecision(oneM.m22) == Util.getTwoPrecision(twoM.m22))
				&& (Util.getTwoPrecision(oneM.m23) == Util.getTwoPrecision(twoM.m23))
				&& (Util.getTwoPrecision(oneM.m30) == Util.getTwoPrecision(twoM.m30))
				&& (Util.getTwoPrecision(oneM.m31) == Util.getTwoPrecision(twoM.m31))
				&& (Util.getTwoPrecision(oneM.m32) == Util.getTwoPrecision(twoM.m32))
				&& (Util.getTwoPrecision(oneM.m33) == Util.getTwoPrecision(twoM.m33))) {
			isEqual = true;
		}
		return isEqual;
	}

	/**
	 * Requires extrema to be non-null; the callers here check this first.
	 */
	public double getViewingDistance() {
		double distance = 0;
		double max = 0;

		max = extrema.getMax().distance(extrema.getMin());
		if (Math.abs(extrema.getMax().x - extrema.getMin().x) > max) {
			max = Math.abs(extrema.getMax().x - extrema.getMin().x);
		}
		if (Math.abs(extrema.getMax().y - extrema.getMin().y) > max) {
			max = Math.abs(extrema.getMax().y - extrema.getMin().y);
		}
		if (Math.abs(extrema.getMax().z - extrema.getMin().z) > max) {
			max = Math.abs(extrema.getMax().z - extrema.getMin().z);
		}
		// Half the bounding-box diagonal serves as the radius that must fit in view.
		max = max / 2;

		try {
			double fov = view.getFieldOfView();
			// This is the distance at which that half-size fills half the field of view, which is
			// in radians. Half-size 5 with a 90 degree field gives 5 / tan(45 degrees) = 5.
			distance = max / Math.tan(fov / 2);
		}
		catch (Exception ex) {
			distance = max;
		}

		double canvasWidth = jPanel.getWidth();
		double canvasHeight = jPanel.getHeight();
		// Pushes the eye back by the long-to-short side ratio of jPanel, whichever side is longer.
		// An 800 by 400 panel gives ratio 2, so a distance of 5 becomes 10.
		if (canvasWidth != canvasHeight) {
			double ratio = canvasHeight / canvasWidth;
			if (ratio < 1) {
				ratio = canvasWidth / canvasHeight;
			}
			distance = distance * ratio;
		}

		return distance;
	}

	public void defaultView() {
		computeExtrema();

		int viewNum = -1;
		// Only a repeated press of the same preset cycles the orientation, with the name compared
		// case-insensitively. After any other view, the unrotated top view is used.
		if ((lastViewPressed.equalsIgnoreCase("TopView"))) {
			viewNum = getTopViewNum();
		}

		double eyeZ;
		double centerX;
		double centerY;

		eyeZ = 100;
		centerX = 0;
		centerY = 0;
		if (extrema != null) {
			eyeZ = getViewingDistance();

			centerX = (extrema.getMin().x + extrema.getMax().x) / 2;
			centerY = (extrema.getMin().y + extrema.getMax().y) / 2;
		}

		Transform3D homeTransform = new Transform3D();
		// Steps one quarter turn past the orientation found: a match at 0 gives 90, at 1 gives
		// 180, at 2 gives 270. A match at 3, or no match, falls through to the unrotated view, so
		// four presses return to the start.
		if (viewNum == 0 || viewNum == 1 || viewNum == 2) {
			double angle = 90;
			if (viewNum == 1) {
				angle = 180;
			}
			else if (viewNum == 2) {
				angle = 270;
			}

			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, 0));
			homeTransform.mul(translation);
			Transform3D rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(angle)); // rotate about z axis
			homeTransform.mul(rotate);
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(-centerX, -centerY, 0));
			homeTransform.mul(translation);
		}
		try {
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
			homeTransform.mul(translation);
		}
		catch (Exception ex) {
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(0, 0, 100));
			homeTransform.mul(translation);
		}
		// Under parallel projection, distance does not change apparent size. The screen scale is
		// therefore reset to the starting value from the static block.
		if (this.projectionPolicy.equalsIgnoreCase("Parallel") == true) // Parallel
																		// Projection.
		{
			this.screenScale = 0.005525;
			view.setScreenScale(this.screenScale);
		}
		orbitBehavior.setHomeTransform(homeTransform);
		// After goHome, orbiting turns about the world origin, not the extrema centre.
		orbitBehavior.setRotationCenter(new Point3d(0, 0, 0));
		orbitBehavior.goHome(true);
		DesignPanelDisplay.yLock.setSelected(false);
		DesignPanelDisplay.zLock.setSelected(true);
	}

	/**
	 * Places the eye at the selected cabinet's reference point, in drawing units. It looks
	 * horizontally along the cabinet's heading with +Z up. With no cabinet selected it only shows
	 * a prompt.
	 */
	public void birdEyeView() {

		Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if (cabinet == null) {
			JOptionPane.showMessageDialog(shooter.Main.frame,
					"Select a cabinet.");
			return;
		}

		// Get the cabinet group name.
		String groupName = cabinet.getGroupName();
		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap
				.get(groupName);
		// Get the RefAxisName from group name.
		String refAxisName = group.getRefAxisName();
		// Get the angle of world refAxis from refAxisName.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

		// Get the position of the cabinet.
		Point3d reference1 = new Point3d(0, 0, 0);
		// Cabinet types other than these three keep the reference at the origin.
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			reference1.x = yArray.getWorldReference1().x;
			reference1.y = yArray.getWorldReference1().y;
			reference1.z = yArray.getWorldReference1().z;
		}
		else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			reference1.x = sub.getWorldReference1().x;
			reference1.y = sub.getWorldReference1().y;
			reference1.z = sub.getWorldReference1().z;
		}
		else if (cabinet instanceof Point)
		{
			Point point = (Point) cabinet;
			reference1.x = point.getWorldReference1().x;
			reference1.y = point.getWorldReference1().y;
			reference1.z = point.getWorldReference1().z;
		}

		// Convert reference1 in drawing units.
		reference1 = Util.convertToDrawingUnit(reference1);
		double eyeX = reference1.x;
		double eyeY = reference1.y;
		double eyeZ = reference1.z;
		// Any exception in this block, such as no reference axis found under the group's name,
		// falls back to a level view. That view has the eye at 100 units along -Y, looking along
		// +Y toward the origin with +Z up.
		try {
			Transform3D homeTransform = new Transform3D();
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(eyeX, eyeY, eyeZ));
			homeTransform.mul(translation);

			ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
			double hAngle = referenceLocation.getHAngle();
			// The heading in degrees is the cabinet's own horizontal angle plus its reference axis
			// angle. For example, 30 on an axis at 90 gives 120.
			hAngle += refAxis.getAngleInDegrees();

			if (hAngle != 0) {
				Transform3D rotate = new Transform3D();
				rotate.rotZ(Math.toRadians(hAngle)); // rotate about z axis
				homeTransform.mul(rotate);
			}

			// Java 3D's camera looks down -Z with +Y up. rotX(90) turns it to look along +Y with
			// +Z up, then rotZ(-90) turns that to look along +X. Because mul post-multiplies,
			// these apply from last to first, so the heading rotation above swings that +X line by
			// hAngle.
			Transform3D rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(-90)); // rotate about z axis
			homeTransform.mul(rotate);

			rotate = new Transform3D();
			rotate.rotX(Math.toRadians(90)); // rotate about x axis
			homeTransform.mul(rotate);
			orbitBehavior.setHomeTransform(homeTransform);
			orbitBehavior.setRotationCenter(new Point3d(0, 0, 0));
			orbitBehavior.goHome(true);
		}
		catch (Exception ex) {
			Transform3D homeTransform = new Transform3D();
			Transform3D rotate = new Transform3D();
			rotate.rotX(Math.toRadians(90)); // rotate about x axis
			homeTransform.mul(rotate);

			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(0, 0, 100));
			homeTransform.mul(translation);

			orbitBehavior.setHomeTransform(homeTransform);
			orbitBehavior.setRotationCenter(new Point3d(0, 0, 0));
			orbitBehavior.goHome(true);
		}
	}

	/**
	 * Same scheme as getTopViewNum, for the isometric views: 0 at -45, 1 at 45, 2 at 135, 3 at 215
	 * degrees about the vertical line, each tilted 54.736 degrees about X. Returns -1 if none
	 * matches.
	 */
	public int getUpRightViewNum() {
		int viewNum = -1;

		Transform3D currTransform = new Transform3D();
		orbitBehavior.getViewingTransform(currTransform);
		double eyeZ;
		double centerX;
		double centerY;
		double centerZ;

		eyeZ = 100;
		centerX = 0;
		centerY = 0;
		centerZ = 0;
		if (extrema != null) {
			eyeZ = getViewingDistance();

			centerX = (extrema.getMin().x + extrema.getMax().x) / 2;
			centerY = (extrema.getMin().y + extrema.getMax().y) / 2;
			centerZ = (extrema.getMin().z + extrema.getMax().z)
					/ 2;
		}

		Transform3D upRightTransform = new Transform3D();
		Transform3D translation = new Transform3D();
		translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
		upRightTransform.mul(translation);

		Transform3D rotate = new Transform3D();
		rotate.rotZ(Math.toRadians(-45)); // rotate about z axis
		upRightTransform.mul(rotate);

		translation = new Transform3D();
		translation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
		upRightTransform.mul(translation);

		rotate = new Transform3D();
		// 54.736 degrees is the angle between a cube's space diagonal and one of its axes, so the
		// view looks evenly onto three faces.
		rotate.rotX(Math.toRadians(54.736)); // rotate about x axis
		upRightTransform.mul(rotate);

		try {
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
			upRightTransform.mul(translation);
		}
		catch (Exception ex) {
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(0, 0, 100));
			upRightTransform.mul(translation);
		}

		if (transformEqual(upRightTransform, currTransform) == true) {
			viewNum = 0;
		}
		if (viewNum == -1) {
			upRightTransform = new Transform3D();
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(45)); // rotate about z axis
			upRightTransform.mul(rotate);

			translation = new Transform3D();
			translation
					.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotX(Math.toRadians(54.736)); // rotate about x axis
			upRightTransform.mul(rotate);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				upRightTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				upRightTransform.mul(translation);
			}

			if (transformEqual(upRightTransform, currTransform) == true) {
				viewNum = 1;
			}
		}
		if (viewNum == -1) {
			upRightTransform = new Transform3D();
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(135)); // rotate about z axis
			upRightTransform.mul(rotate);

			translation = new Transform3D();
			translation
					.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotX(Math.toRadians(54.736)); // rotate about x axis
			upRightTransform.mul(rotate);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				upRightTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				upRightTransform.mul(translation);
			}

			if (transformEqual(upRightTransform, currTransform) == true) {
				viewNum = 2;
			}
		}
		if (viewNum == -1) {
			upRightTransform = new Transform3D();
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotZ(Math.toRadians(215)); // rotate about z axis
			upRightTransform.mul(rotate);

			translation = new Transform3D();
			translation
					.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
			upRightTransform.mul(translation);

			rotate = new Transform3D();
			rotate.rotX(Math.toRadians(54.736)); // rotate about x axis
			upRightTransform.mul(rotate);

			try {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
				upRightTransform.mul(translation);
			}
			catch (Exception ex) {
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(0, 0, 100));
				upRightTransform.mul(translation);
			}

			if (transformEqual(upRightTransform, currTransform) == true) {
				viewNum = 3;
			}
		}
		return viewNum;
	}

	public void upRightView() {

		computeExtrema();

		int viewNum = -1;
		if ((lastViewPressed.equalsIgnoreCase("UpRightView"))) {
			viewNum = getUpRightViewNum();
		}

		double eyeZ;
		double centerX;
		double centerY;
		double centerZ;

		eyeZ = 100;
		centerX = 0;
		centerY = 0;
		centerZ = 0;
		if (extrema != null) {
			eyeZ = getViewingDistance();

			centerX = (extrema.getMin().x + extrema.getMax().x) / 2;
			centerY = (extrema.getMin().y + extrema.getMax().y) / 2;
			centerZ = (extrema.getMin().z + extrema.getMax().z)
					/ 2;
		}

		// Steps to the next isometric heading: a match at 0 gives 45, at 1 gives 135, at 2 gives
		// 215. A match at 3, or no match, returns to -45.
		double angle = -45;
		if (viewNum == 0) {
			angle = 45;
		}
		else if (viewNum == 1) {
			angle = 135;
		}
		else if (viewNum == 2) {
			angle = 215;
		}
		Transform3D homeTransform = new Transform3D();
		Transform3D translation = new Transform3D();
		translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
		homeTransform.mul(translation);

		Transform3D rotate = new Transform3D();
		rotate.rotZ(Math.toRadians(angle)); // rotate about z axis
		homeTransform.mul(rotate);

		translation = new Transform3D();
		translation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
		homeTransform.mul(translation);

		rotate = new Transform3D();
		rotate.rotX(Math.toRadians(54.736)); // rotate about x axis
		homeTransform.mul(rotate);

		try {
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
			homeTransform.mul(translation);
		}
		catch (Exception ex) {
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(0, 0, 100));
			homeTransform.mul(translation);
		}
		if (this.projectionPolicy.equalsIgnoreCase("Parallel") == true) // Parallel
																		// Projection.
		{
			this.screenScale = 0.005525;
			view.setScreenScale(this.screenScale);
		}

		orbitBehavior.setHomeTransform(homeTransform);
		orbitBehavior.setRotationCenter(new Point3d(0, 0, 0));
		orbitBehavior.goHome(true);

		// The isometric view locks Y and frees Z, the opposite of defaultView.
		DesignPanelDisplay.yLock.setSelected(true);
		DesignPanelDisplay.zLock.setSelected(false);
	}

}
