// Stand-in for the third-party OrbitBehaviorInterim (InteractiveMesh community utilities), which
// no package registry serves.
package com.interactivemesh.j3d.community.utils.navigation.orbit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.SwingUtilities;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import com.sun.j3d.exp.swing.JCanvas3D;
import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;

/**
 * It has only the members the program calls and works like Java 3D's
 * OrbitBehavior, but takes its mouse events from the JCanvas3D component itself: a left drag turns
 * the view about the rotation centre (sideways about the vertical Z axis, up and down about the
 * view's own X axis), a drag with another button moves it in the view plane, and the wheel moves it
 * along the line of sight, each writing the view TransformGroup. Flags 16, 32 and 64 reverse
 * rotation, translation and zoom as in Java 3D.
 */
public class OrbitBehaviorInterim extends Behavior {

	private final TransformGroup viewTG;
	private final double rotSign, transSign, zoomSign;
	private double zoomFactor = 1, transXFactor = 1, transYFactor = 1, rotXFactor = 1, rotYFactor = 1;
	private boolean zoomEnable = true, translateEnable = true, rotateEnable = true;
	private final Transform3D homeTransform = new Transform3D();
	private final Point3d homeRotationCenter = new Point3d();
	private final Point3d rotationCenter = new Point3d();
	private int lastX, lastY;

	public OrbitBehaviorInterim(JCanvas3D canvas, TransformGroup viewTG, int flags) {
		this.viewTG = viewTG;
		// Set here, before the scene is live: readers of the view transform need it.
		viewTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		viewTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		rotSign = (flags & OrbitBehavior.REVERSE_ROTATE) != 0 ? -1 : 1;
		transSign = (flags & OrbitBehavior.REVERSE_TRANSLATE) != 0 ? -1 : 1;
		zoomSign = (flags & OrbitBehavior.REVERSE_ZOOM) != 0 ? -1 : 1;
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				lastX = e.getX();
				lastY = e.getY();
			}
			public void mouseDragged(MouseEvent e) {
				drag(e);
			}
			public void mouseWheelMoved(MouseWheelEvent e) {
				wheel(e.getPreciseWheelRotation());
			}
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		canvas.addMouseWheelListener(mouse);
	}

	private void drag(MouseEvent e) {
		int dx = e.getX() - lastX, dy = e.getY() - lastY;
		lastX = e.getX();
		lastY = e.getY();
		if (SwingUtilities.isLeftMouseButton(e)) {
			if (rotateEnable)
				move(rotSign * dx * 0.01 * rotXFactor, rotSign * dy * 0.01 * rotYFactor, 0, 0, 0);
		} else if (translateEnable) {
			move(0, 0, transSign * dx * 0.01 * transXFactor, -transSign * dy * 0.01 * transYFactor, 0);
		}
	}

	private void wheel(double notches) {
		// Java 3D's nominal wheel step: 0.5 units per notch for a zoom factor of 1.
		if (zoomEnable)
			move(0, 0, 0, 0, zoomSign * notches * 0.5 * zoomFactor);
	}

	/**
	 * Turns the view by turn radians about Z and tilt radians about its own X axis, both through
	 * the rotation centre, then moves it by (panX, panY, zoom) in its own axes.
	 */
	private synchronized void move(double turn, double tilt, double panX, double panY, double zoom) {
		Transform3D t = new Transform3D();
		viewTG.getTransform(t);
		rotateAbout(t, new Vector3d(0, 0, 1), turn);
		Vector3d axis = new Vector3d(1, 0, 0);
		t.transform(axis);
		rotateAbout(t, axis, tilt);
		Vector3d shift = new Vector3d(panX, panY, zoom);
		t.transform(shift);
		Vector3d eye = new Vector3d();
		t.get(eye);
		eye.add(shift);
		t.setTranslation(eye);
		viewTG.setTransform(t);
	}

	/**
	 * The mouse listeners write viewTG at once, so that the program's own listeners on the canvas,
	 * called after them, already see the new view; the behaviour scheduler has nothing left to do.
	 */
	public void initialize() {
	}

	public void processStimulus(Enumeration criteria) {
	}

	/** Turns the viewing transform t by angle about a world axis through the rotation centre. */
	private void rotateAbout(Transform3D t, Vector3d axis, double angle) {
		if (angle == 0)
			return;
		axis.normalize();
		Transform3D r = new Transform3D();
		r.set(new AxisAngle4d(axis, angle));
		Point3d turned = new Point3d(rotationCenter);
		r.transform(turned);
		Vector3d shift = new Vector3d(rotationCenter);
		shift.sub(turned);
		r.setTranslation(shift);
		r.mul(t);
		t.set(r);
	}

	public void setZoomFactor(double factor) {
		zoomFactor = factor;
	}

	public void setTransFactors(double xFactor, double yFactor) {
		transXFactor = xFactor;
		transYFactor = yFactor;
	}

	/** Scales sideways drags; 0 locks rotation about Z. */
	public void setRotXFactor(double factor) {
		rotXFactor = factor;
	}

	/** Scales up-and-down drags; 0 locks rotation about the view's X axis. */
	public void setRotYFactor(double factor) {
		rotYFactor = factor;
	}

	public void setZoomEnable(boolean enable) {
		zoomEnable = enable;
	}

	public void setTranslateEnable(boolean enable) {
		translateEnable = enable;
	}

	public void setRotateEnable(boolean enable) {
		rotateEnable = enable;
	}

	public void setHomeTransform(Transform3D transform) {
		homeTransform.set(transform);
	}

	public void getHomeTransform(Transform3D transform) {
		transform.set(homeTransform);
	}

	public synchronized void setHomeRotationCenter(Point3d center) {
		homeRotationCenter.set(center);
	}

	public synchronized void setRotationCenter(Point3d center) {
		rotationCenter.set(center);
	}

	public synchronized void getRotationCenter(Point3d center) {
		center.set(rotationCenter);
	}

	/**
	 * Puts the view at the home transform and turns about the home rotation centre from then on.
	 * There is no animation here, so the view always goes there at once.
	 */
	public synchronized void goHome(boolean immediately) {
		rotationCenter.set(homeRotationCenter);
		viewTG.setTransform(homeTransform);
	}

	public void getViewingTransform(Transform3D transform) {
		viewTG.getTransform(transform);
	}

	public void setViewingTransform(Transform3D transform) {
		viewTG.setTransform(transform);
	}

	public TransformGroup getViewingTransformGroup() {
		return viewTG;
	}
}
