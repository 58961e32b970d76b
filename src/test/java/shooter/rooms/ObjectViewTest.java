/*
 * Drives the 3D design canvas with synthetic mouse events at the pixels where given world points
 * are drawn, then checks how surfaces moved or linked. pixel maps a world point to a canvas pixel
 * through the canvas's virtual-world-to-image-plate transform and then the image-plate-to-pixel
 * conversion, on the event thread. mouse dispatches one MouseEvent to jcanvas3D there. Each
 * gesture is a move, press, drag and release sequence carrying the same modifier mask. Picks are
 * checked through DesCanvPickOUtil's static fields, and partnersFollow checks the mirror and
 * symmetry rule after each edit.
 */
package shooter.rooms;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.media.j3d.Transform3D;
import javax.swing.JToggleButton;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import org.junit.Before;
import org.junit.Test;

import shooter.AppStart;
import shooter.model.QuadObjSurface;
import shooter.view.DesCanvPickOUtil;
import shooter.view.DesignCanvas;
import shooter.view.DesignRoomObjPanel;

/** Drags and links in the 3D view: the mouse events a hand makes, at the pixels where the model shows. */
public class ObjectViewTest {
	DesignRoomObjPanel op;

	@Before
	public void setUp() throws Exception {
		R.start("Object");
		op = R.room.objPanel;
	}

	/** The canvas pixel where a world point shows. */
	static Point pixel(Point3d world) throws Exception {
		// A one-element array lets the lambda run on the event thread hand its result out.
		Point[] r = {null};
		AppStart.onEdt(() -> {
			Transform3D t = new Transform3D();
			DesignCanvas.canvas3D.getVworldToImagePlate(t);
			Point3d p = new Point3d(world);
			t.transform(p);
			Point2d px = new Point2d();
			DesignCanvas.canvas3D.getPixelLocationFromImagePlate(p, px);
			// Rounded to whole pixels, which is why moved coordinates are later compared within
			// 0.3.
			r[0] = new Point((int) Math.round(px.x), (int) Math.round(px.y));
		});
		return r[0];
	}

	static void mouse(int id, Point p, int mods, int button) throws Exception {
		// Click count 1 and no popup trigger; mods holds the modifiers and held buttons, and the
		// last argument names the button that changed.
		AppStart.onEdt(() -> DesignCanvas.jcanvas3D.dispatchEvent(new MouseEvent(DesignCanvas.jcanvas3D, id, System.currentTimeMillis(), mods, p.x, p.y, 1, false, button)));
	}

	QuadObjSurface s, m, y;

	/** An object surface at x 0..5, y 0.5..2.5 with its mirror and symmetry, selected. */
	void surfaceWithPartners() throws Exception {
		R.dialog("Add Object", d -> R.fields(d).get(0).setText("O"), () -> R.click(op, "Add"));
		R.click(op, "ObjSurfaceAdd");
		s = (QuadObjSurface) DesignRoomObjPanel.objMap.get("O").getSurfaceList().get(0);
		R.type(op.surfacePanel.v1y, "0.5");
		R.type(op.surfacePanel.v2y, "0.5");
		// After the y edits the surface lies at y 0.5..2.5, so MirrorX is allowed; m negates y and
		// y negates x.
		R.click(op, "MirrorX:" + s.getID());
		R.click(op, "MirrorY:" + s.getID());
		m = (QuadObjSurface) s.getMirror();
		y = (QuadObjSurface) s.getSymmetry();
		JToggleButton b = (JToggleButton) R.find(op, "ObjSurface:" + s.getID());
		if (!b.isSelected())
			AppStart.onEdt(b::doClick);
	}

	static Point3d[] vs(QuadObjSurface q) {
		return new Point3d[] {q.getV0(), q.getV1(), q.getV2(), q.getV3()};
	}

	void partnersFollow() {
		Point3d[] sv = vs(s), mv = vs(m), yv = vs(y);
		for (int i = 0; i < 4; i++) {
			// Exact equality: every mirror vertex is the source's with y negated, and every
			// symmetry vertex is the source's with x negated.
			assertEquals(new Point3d(sv[i].x, -sv[i].y, sv[i].z), mv[i]);
			assertEquals(new Point3d(-sv[i].x, sv[i].y, sv[i].z), yv[i]);
		}
	}

	@Test
	public void shiftDragMovesTheSurfaceAndItsPartners() throws Exception {
		surfaceWithPartners();
		// From the surface centre to a point two units further along x.
		Point a = pixel(new Point3d(2.5, 1.5, 0)), b = pixel(new Point3d(4.5, 1.5, 0));
		int sh = InputEvent.SHIFT_DOWN_MASK;
		mouse(MouseEvent.MOUSE_MOVED, a, sh, 0);
		mouse(MouseEvent.MOUSE_PRESSED, a, sh | InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		assertSame(s, DesCanvPickOUtil.pickedOS);
		mouse(MouseEvent.MOUSE_DRAGGED, b, sh | InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		mouse(MouseEvent.MOUSE_RELEASED, b, sh, MouseEvent.BUTTON3);
		// The move is read from V0, whose x started at 0, and must be near 2 given the pixel
		// rounding.
		double dx = s.getV0().x;
		assertEquals(2, dx, 0.3);
		assertEquals(new Point3d(dx, 2.5, 0), s.getV0());
		// The shape is kept: V0 becomes (dx, 2.5, 0) and V2 becomes (5 + dx, 0.5, 0).
		assertEquals(new Point3d(5 + dx, 0.5, 0), s.getV2());
		partnersFollow();
	}

	@Test
	public void altDragReshapesAVertexAndThePartnersFollow() throws Exception {
		surfaceWithPartners();
		// The pointer goes to the centre, then to V0 at (0, 2.5, 0), and drags V0 to (1, 4, 0).
		Point c = pixel(new Point3d(2.5, 1.5, 0)), v0 = pixel(new Point3d(0, 2.5, 0)), to = pixel(new Point3d(1, 4, 0));
		int alt = InputEvent.ALT_DOWN_MASK;
		mouse(MouseEvent.MOUSE_MOVED, c, alt, 0);
		mouse(MouseEvent.MOUSE_MOVED, v0, alt, 0);
		// the vertex box lies on two grab edges, which the same press also picks
		mouse(MouseEvent.MOUSE_PRESSED, v0, alt | InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		assertTrue(DesCanvPickOUtil.ochangeVertexMode);
		mouse(MouseEvent.MOUSE_DRAGGED, to, alt | InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		mouse(MouseEvent.MOUSE_RELEASED, to, alt, MouseEvent.BUTTON3);
		assertEquals(1, s.getV0().x, 0.3);
		assertEquals(4, s.getV0().y, 0.3);
		// Only V0 moves; V1 stays at (0, 0.5, 0), and both partners follow the new shape.
		assertEquals(new Point3d(0, 0.5, 0), s.getV1());
		partnersFollow();
	}

	@Test
	public void linkTwoSurfacesByAVertexAndBySideInTheView() throws Exception {
		R.dialog("Add Object", d -> R.fields(d).get(0).setText("O"), () -> R.click(op, "Add"));
		R.click(op, "ObjSurfaceAdd");
		R.click(op, "ObjSurfaceAdd");
		QuadObjSurface s1 = (QuadObjSurface) DesignRoomObjPanel.objMap.get("O").getSurfaceList().get(0);
		QuadObjSurface s2 = (QuadObjSurface) DesignRoomObjPanel.objMap.get("O").getSurfaceList().get(1);
		// The check on s2 below shows that the second surface is the one edited here: it spans x
		// 8..13, so its V1 is at (8, -2.5, 0) and its centre at (10.5, 0, 0).
		R.type(op.surfacePanel.v0x, "8");
		R.type(op.surfacePanel.v1x, "8");
		R.type(op.surfacePanel.v2x, "13");
		R.type(op.surfacePanel.v3x, "13");
		assertEquals(8, s2.getV1().x, 0);
		// s1's V3 to s2's V1: toggle LinkV3 on s1, point at s2 and then at its V1 sphere, click
		AppStart.onEdt(((JToggleButton) R.find(op, "ObjSurface:" + s1.getID()))::doClick);
		AppStart.onEdt(op.surfacePanel.vlinkButton3::doClick);
		Point c2 = pixel(new Point3d(10.5, 0, 0)), v1 = pixel(new Point3d(8, -2.5, 0));
		mouse(MouseEvent.MOUSE_MOVED, c2, 0, 0);
		mouse(MouseEvent.MOUSE_MOVED, v1, 0, 0);
		mouse(MouseEvent.MOUSE_PRESSED, v1, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, v1, 0, MouseEvent.BUTTON1);
		assertEquals(new Point3d(8, -2.5, 0), s1.getV3());
		// The link is by value: s1's V3 equals s2's V1 but is a separate Point3d, and each surface
		// records the other's vertex name.
		assertNotSame(s2.getV1(), s1.getV3());
		assertEquals("V1", s1.getLinkedVertex("V3"));
		assertEquals("V3", s2.getLinkedVertex("V1"));
		// The link mode is off again after one link is made.
		assertFalse(DesignCanvas.linkObjVertexEnabled);
		// s2's V1 is taken now: linking s1's V0 to it is refused
		synchronized (AppStart.dialogs) {
			AppStart.dialogs.clear();
		}
		AppStart.onEdt(op.surfacePanel.vlinkButton0::doClick);
		mouse(MouseEvent.MOUSE_MOVED, c2, 0, 0);
		mouse(MouseEvent.MOUSE_MOVED, v1, 0, 0);
		mouse(MouseEvent.MOUSE_PRESSED, v1, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, v1, 0, MouseEvent.BUTTON1);
		synchronized (AppStart.dialogs) {
			assertTrue(AppStart.dialogs.toString(), AppStart.dialogs.toString().contains("Vertex - V1 is already linked."));
		}
		// The refused link leaves s1's V0 at its default place and unlinked.
		assertEquals(new Point3d(0, 2.5, 0), s1.getV0());
		assertFalse(s1.isLinked("V0"));
		AppStart.onEdt(op.surfacePanel.vlinkButton0::doClick);
		// s2's side V2-V3 to s1's side V0-V1: toggle Link2 on s2, point at s1's side, click
		AppStart.onEdt(((JToggleButton) R.find(op, "ObjSurface:" + s2.getID()))::doClick);
		AppStart.onEdt(op.surfacePanel.linkButton2::doClick);
		// (0, 0, 0) is the midpoint of s1's side V0-V1, which runs from (0, 2.5, 0) to (0, -2.5,
		// 0).
		Point c1 = pixel(new Point3d(2.5, 0, 0)), r0 = pixel(new Point3d(0, 0, 0));
		mouse(MouseEvent.MOUSE_MOVED, c1, 0, 0);
		mouse(MouseEvent.MOUSE_MOVED, r0, 0, 0);
		mouse(MouseEvent.MOUSE_PRESSED, r0, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, r0, 0, MouseEvent.BUTTON1);
		assertTrue(s2.isLinked("V2") && s2.isLinked("V3") && s1.isLinked("V0") && s1.isLinked("V1"));
		assertEquals(s1.getV1(), s2.getV2());
		// The sides join crosswise: s2's V2 meets s1's V1, and s2's V3 meets s1's V0.
		assertEquals(s1.getV0(), s2.getV3());
		String file = R.saved();
		assertTrue(file, file.contains("#Linked Vertices"));
	}
}
