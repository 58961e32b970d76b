/*
 * Checks how the 3D view's camera responds to user controls, comparing the eye position, the look
 * direction and the rotation matrix read through Kit before and after each action. It covers the
 * preset view buttons, orbiting with the left button, panning with the right button, zooming with
 * the wheel, and how the HRotate, VRotate and ZRotate toggles restrict those turns. Each test
 * starts from Kit.startWithRoom and a known preset view so the numbers can be compared.
 * rotationTogglesLockAndFreeTheTurns turns ZRotate off in a finally block so later tests start
 * with the default toggles.
 */
package shooter.view3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

import shooter.view.DesignCanvas;
import shooter.view.DesignPanelDisplay;

/** The 3D view's navigation jobs: moving it with the mouse, the preset views and the rotation toggles. */
public class NavigationTest {

	/**
	 * Compares each coordinate within 1e-6 and prints both tuples on failure.
	 */
	static void assertNear(Tuple expected, javax.vecmath.Tuple3d actual) {
		assertTrue(expected + " != " + actual, expected.t.epsilonEquals(actual, 1e-6));
	}

	/** A tuple to compare with. */
	static final class Tuple {
		final javax.vecmath.Tuple3d t;

		Tuple(double x, double y, double z) {
			t = new Vector3d(x, y, z);
		}

		public String toString() {
			return t.toString();
		}
	}

	/**
	 * The 3×3 rotation-scale part, used to compare orientation while ignoring translation.
	 */
	static Matrix3d rotation(Transform3D t) {
		Matrix3d m = new Matrix3d();
		t.getRotationScale(m);
		return m;
	}

	@Test
	public void presetViewsGoToTheirHomeTransforms() throws Exception {
		Kit.startWithRoom();
		Kit.addCabinet("G1", "Flown", "E 15");
		Object[][] views = { { "SideView", new Tuple(0, 1, 0) }, { "TopView", new Tuple(0, 0, -1) }, { "FrontView", new Tuple(-1, 0, 0) },
				{ "UpRightView", new Tuple(Math.sqrt(1 / 3.0), Math.sqrt(1 / 3.0), -Math.sqrt(1 / 3.0)) },
				{ "BirdEyeView", new Tuple(1, 0, 0) } };
		for (Object[] v : views) {
			Kit.click((String) v[0]);
			Transform3D home = new Transform3D();
			DesignCanvas.orbitBehavior.getHomeTransform(home);
			assertEquals(v[0] + " is at home", home, Kit.viewing());
			assertTrue(v[0] + " looks " + Kit.look(), ((Tuple) v[1]).t.epsilonEquals(Kit.look(), 1e-3));
		}
		// the bird's eye is at the selected cabinet's reference point
		assertNear(new Tuple(0, 0, 10), Kit.eye());
		// the top view looks down on the middle of the room; pressed again, it turns a quarter
		Kit.click("TopView");
		Point3d eye = Kit.eye();
		Vector3d up = new Vector3d(0, 1, 0);
		// (0, 1, 0) carried through the viewing transform is the screen's up direction in world
		// terms. A second TopView press keeps the eye in place but turns this up direction by π/2.
		Kit.viewing().transform(up);
		Kit.click("TopView");
		assertNear(new Tuple(eye.x, eye.y, eye.z), Kit.eye());
		Vector3d up2 = new Vector3d(0, 1, 0);
		Kit.viewing().transform(up2);
		assertEquals(Math.PI / 2, up.angle(up2), 1e-6);
	}

	@Test
	public void mouseOrbitsPansAndZooms() throws Exception {
		Kit.startWithRoom();
		Kit.click("SideView");
		Kit.click("UpRightView");
		// the view turns about the rotation centre, the origin: sideways about Z, up and down about its own X axis
		Point3d eye = Kit.eye();
		// A 100-pixel horizontal drag keeps the height and the distance to the origin and turns
		// the eye by exactly 1 radian about Z, which is 0.01 radian per pixel.
		Kit.drag(MouseEvent.BUTTON1, 100, 0);
		Point3d turned = Kit.eye();
		assertEquals(eye.z, turned.z, 1e-6);
		assertEquals(new Vector3d(eye).length(), new Vector3d(turned).length(), 1e-6);
		assertEquals(1.0, new Vector3d(eye.x, eye.y, 0).angle(new Vector3d(turned.x, turned.y, 0)), 1e-6);
		Kit.drag(MouseEvent.BUTTON1, 0, 30);
		Point3d tilted = Kit.eye();
		assertEquals(new Vector3d(eye).length(), new Vector3d(tilted).length(), 1e-6);
		assertTrue(Math.abs(tilted.z - turned.z) > 1);
		// the other button moves the view in its own plane, without turning it
		Transform3D before = Kit.viewing();
		Vector3d look = Kit.look();
		// A (40, -30) drag is 50 pixels long, and the pan moves the eye 7.5 units perpendicular to
		// the look direction while keeping the rotation.
		Kit.drag(MouseEvent.BUTTON3, 40, -30);
		Vector3d moved = new Vector3d(Kit.eye());
		moved.sub(tilted);
		assertTrue(rotation(before).epsilonEquals(rotation(Kit.viewing()), 1e-9));
		assertEquals(0, moved.dot(look), 1e-6);
		assertEquals(0.01 * 15 * 50, moved.length(), 1e-6);
		// the wheel moves it along the line of sight
		Point3d near = Kit.eye();
		// One wheel notch moves the eye 10 units, parallel to the line of sight.
		Kit.wheel(Kit.px(0, 0, 0), 1);
		Vector3d zoomed = new Vector3d(Kit.eye());
		zoomed.sub(near);
		assertEquals(10, zoomed.length(), 1e-6);
		assertEquals(1, Math.abs(zoomed.dot(look)) / zoomed.length(), 1e-9);
	}

	@Test
	public void rotationTogglesLockAndFreeTheTurns() throws Exception {
		Kit.startWithRoom();
		Kit.click("SideView");
		Kit.click("UpRightView");
		try {
			// With HRotate clicked, horizontal drags leave the eye where it was while vertical
			// drags still tilt it. VRotate then locks the vertical turn in the same way.
			Kit.click("HRotate");
			Point3d eye = Kit.eye();
			Kit.drag(MouseEvent.BUTTON1, 100, 0);
			assertNear(new Tuple(eye.x, eye.y, eye.z), Kit.eye());
			Kit.drag(MouseEvent.BUTTON1, 0, 30);
			assertTrue(Math.abs(Kit.eye().z - eye.z) > 1);
			Kit.click("HRotate");
			Kit.click("VRotate");
			eye = Kit.eye();
			Kit.drag(MouseEvent.BUTTON1, 0, 30);
			assertNear(new Tuple(eye.x, eye.y, eye.z), Kit.eye());
			Kit.click("VRotate");
			// turning the room about Z takes the mouse: the other turns and the move are off
			Kit.click("ZRotate");
			assertFalse(DesignPanelDisplay.hRotate.isSelected() || DesignPanelDisplay.vRotate.isSelected());
			eye = Kit.eye();
			// any drag now turns the view about the Z axis, and none moves it
			Kit.drag(MouseEvent.BUTTON3, 40, 0);
			Point3d turned = Kit.eye();
			assertEquals(eye.z, turned.z, 1e-6);
			assertEquals(Math.hypot(eye.x, eye.y), Math.hypot(turned.x, turned.y), 1e-6);
			Kit.drag(MouseEvent.BUTTON1, 0, 40);
			turned = Kit.eye();
			assertEquals(eye.z, turned.z, 1e-6);
			assertTrue(new Vector3d(eye.x, eye.y, 0).angle(new Vector3d(turned.x, turned.y, 0)) > 0.01);
		} finally {
			// Leaves ZRotate off even when an assertion failed. Turning it off must give both
			// HRotate and VRotate back.
			if (DesignPanelDisplay.zRotate.isSelected())
				Kit.click("ZRotate");
		}
		assertTrue(DesignPanelDisplay.hRotate.isSelected() && DesignPanelDisplay.vRotate.isSelected());
	}
}
