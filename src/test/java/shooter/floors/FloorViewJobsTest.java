/*
 * Tests floor surfaces edited through the 3D view and the command line, each starting from setUp's
 * fresh design with one floor, Hall, and the canvas mapping in place. View gestures go through
 * FloorUi.Canvas in floor coordinates, list picks go through the surface buttons, and command-line
 * answers go through cl. Results are checked three ways: on the model objects, in the drawn
 * geometry with drawnAt, and in the saved floors text.
 */
package shooter.floors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static shooter.floors.FloorUi.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.vecmath.Point3d;

import org.junit.Before;
import org.junit.Test;

import shooter.AppStart;
import shooter.model.ArcQuadSurface;
import shooter.model.CircleSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.view.DesignCanvas;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.PickDeleteSurfacesHelper;

/**
 * Floor surfaces in the 3D view: its drags, Ctrl-click marking and the Delete key, and
 * the command line's move, copy, rotate and array on floor surfaces.
 */
public class FloorViewJobsTest {
	/**
	 * The floor added in setUp; the tests read its surface list by position and rely on new
	 * surfaces being appended at the end.
	 */
	Floor hall;

	@Before
	public void setUp() throws Exception {
		fresh();
		hall = addFloor("Hall");
		// Runs last, once the floor is shown, because every Canvas gesture in these tests depends
		// on its scale.
		Canvas.map();
	}

	static QuadSurface quad(double x0, double y0, double x1, double y1) throws Exception {
		return FloorListJobsTest.quad(x0, y0, x1, y1);
	}

	/**
	 * Checks only two opposite corners at z 0: FV0 is (x0, y1) and FV2 is (x1, y0). E.g. the
	 * default quad from (0,-2.5) to (5,2.5) has FV0 (0, 2.5) and FV2 (5, -2.5).
	 */
	static void assertQuad(QuadSurface q, double x0, double y0, double x1, double y1) {
		assertEquals(new Point3d(x0, y1, 0), q.getFV0());
		assertEquals(new Point3d(x1, y0, 0), q.getFV2());
	}

	/**
	 * Found once by cl and kept in this static field across tests.
	 */
	static JTextArea commandLine;

	/**
	 * Types an answer on the command line's last line and presses Enter there. The key event is
	 * dispatched to the command line itself, so it reaches the key dispatchers whichever window
	 * has the focus.
	 */
	static void cl(String answer) throws Exception {
		// The command line is the text area whose text starts with ">"; if several match, the last
		// one in component order is kept.
		if (commandLine == null) {
			List<JTextArea> areas = new ArrayList<>();
			collect(AppStart.frame, JTextArea.class, areas);
			for (JTextArea a : areas)
				if (a.getText().startsWith(">"))
					commandLine = a;
		}
		AppStart.onEdt(() -> {
			// The answer is appended after the prompt already on the last line, and Enter is
			// dispatched to the area itself rather than through keyboard focus.
			commandLine.append(answer);
			commandLine.dispatchEvent(new KeyEvent(commandLine, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	static String lastLines(int n) {
		String[] lines = commandLine.getText().split("\n");
		// Joins the last n lines, or all lines when there are fewer than n; tests compare an error
		// line and the prompt that follows it.
		return String.join("\n", java.util.Arrays.copyOfRange(lines, Math.max(0, lines.length - n), lines.length));
	}

	@Test
	public void aSurfaceIsDragMovedAndDragReshapedInTheView() throws Exception {
		QuadSurface a = (QuadSurface) addSurface("Quad"); // (0,2.5) (0,-2.5) (5,-2.5) (5,2.5)
		// Shift + right-button drag moves the surface under the mouse
		Canvas.moveTo(-20, -20, 0);
		Canvas.moveTo(2.5, 0, InputEvent.SHIFT_DOWN_MASK);
		Canvas.drag(2.5, 0, 4.5, 3, InputEvent.SHIFT_DOWN_MASK);
		Point3d d = Canvas.at(4.5, 3);
		d.sub(Canvas.at(2.5, 0));
		// The expected offset is what the view reads at the two drag pixels, rounded to 0.01,
		// because pixel snapping keeps it from being exactly (2, 3).
		double dx = Math.round(d.x * 100) / 100.0, dy = Math.round(d.y * 100) / 100.0;
		assertEquals(0 + dx, a.getFV0().x, 0.011);
		assertEquals(2.5 + dy, a.getFV0().y, 0.011);
		assertEquals(5 + dx, a.getFV2().x, 0.011);
		// The move must be the last entry on the undo queue, under the SurfaceMove code.
		assertEquals("SurfaceMove", DesignRoomFloorPanel.ctrlZQueue.get(DesignRoomFloorPanel.ctrlZQueue.size() - 1).getActionCode());

		// Alt over the selected surface shows its vertex handles; Alt + right-button drag of V0 reshapes it
		Point3d v0 = new Point3d(a.getFV0()), v1 = new Point3d(a.getFV1());
		Canvas.moveTo(-20, -20, 0);
		Canvas.moveTo(v0.x + 1, v0.y - 1, InputEvent.ALT_DOWN_MASK);
		Canvas.moveTo(v0.x, v0.y, InputEvent.ALT_DOWN_MASK);
		Canvas.drag(v0.x, v0.y, -1, 8, InputEvent.ALT_DOWN_MASK);
		Point3d to = Canvas.at(-1, 8);
		assertEquals(to.x, a.getFV0().x, 0.011);
		assertEquals(to.y, a.getFV0().y, 0.011);
		// Only V0 may move: V1 is unchanged, and the new V0 must reach both the drawn geometry and
		// the saved text.
		assertEquals(v1, a.getFV1());
		assertTrue(drawnAt("Hall", a, a.getFV0().x, a.getFV0().y));
		assertTrue(savedFloors().contains("fv0 = " + a.getFV0()));
	}

	@Test
	public void aDraggedCircleTakesItsMirrorAlong() throws Exception {
		CircleSurface c = (CircleSurface) addSurface("Circle"); // radius 15 about (0, 0)
		// Centre y is set to 20 before mirroring in X, so the mirror's centre is (0, -20).
		type("CircleCenterY", "20");
		click("MirrorX:" + c.getID());
		CircleSurface m = (CircleSurface) c.getMirror();
		assertEquals(new Point3d(0, -20, 0), m.getCenter());
		Canvas.moveTo(-20, -20, 0);
		Canvas.moveTo(0, 20, InputEvent.SHIFT_DOWN_MASK);
		Canvas.drag(0, 20, 5, 25, InputEvent.SHIFT_DOWN_MASK);
		Point3d center = c.getCenter();
		// Because of pixel snapping, the dragged centre is only checked to be past (4, 24); the
		// mirror must match it exactly, with y negated.
		assertTrue(center.x > 4 && center.y > 24);
		assertEquals(new Point3d(center.x, -center.y, 0), m.getCenter());
		// The mirror's control point 2 is its rim point 15 to the right of its centre, so the
		// radius moves along with the centre.
		assertEquals(new Point3d(center.x + 15, -center.y, 0), m.getControlPoints().get(2));
		assertTrue(savedFloors().contains("center = " + m.getCenter()));
	}

	@Test
	public void ctrlClickedSurfacesAreDeletedWithTheDeleteKey() throws Exception {
		QuadSurface a = (QuadSurface) addSurface("Quad");
		QuadSurface b = quad(10, -2.5, 15, 2.5);
		QuadSurface c = quad(20, -2.5, 25, 2.5);
		// Ctrl-clicks mark a and c but not b; the marks are kept per floor name.
		Canvas.click(2.5, 0, InputEvent.CTRL_DOWN_MASK);
		Canvas.click(22.5, 0, InputEvent.CTRL_DOWN_MASK);
		assertEquals(2, PickDeleteSurfacesHelper.selectedSurfacesMap.get("Hall").size());
		// Delete goes to the canvas; the confirmation gets its default answer and is recorded in
		// AppStart.dialogs, and both marked surfaces are then deleted.
		AppStart.onEdt(() -> DesignCanvas.jcanvas3D.dispatchEvent(
				new KeyEvent(DesignCanvas.jcanvas3D, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
		assertTrue(AppStart.dialogs.get(AppStart.dialogs.size() - 1).contains("Are you sure to delete the surface(s)?"));
		assertEquals(List.of(b), hall.getSurfaceList());
		// After deletion the marks are cleared and the view no longer holds either surface's
		// TransformGroup.
		assertFalse(PickDeleteSurfacesHelper.is_a_SurfaceMarked());
		assertFalse(DesignCanvas.surfaceTGMap.get("Hall").containsKey(a.getID()) || DesignCanvas.surfaceTGMap.get("Hall").containsKey(c.getID()));
		assertTrue(savedFloors().contains("Number of Surfaces = 1"));
	}

	@Test
	public void markedSurfacesAreMovedCopiedAndRotatedFromTheCommandLine() throws Exception {
		QuadSurface a = (QuadSurface) addSurface("Quad");
		QuadSurface b = quad(10, -2.5, 15, 2.5);
		QuadSurface c = quad(20, -2.5, 25, 2.5);
		// Move with surfaces picked by plain clicks in the view; an empty answer ends the picking,
		// and the two points that follow give the offset.
		cl("Move"); // picked in the view
		Canvas.click(2.5, 0, 0);
		Canvas.click(22.5, 0, 0);
		cl("");
		cl("1, 1, 0");
		cl("3, 4, 0");
		assertTrue(lastLines(2).startsWith(">Move By Done"));
		// From (1,1) to (3,4) is an offset of (2, 3): a's corners (0,-2.5) to (5,2.5) become
		// (2,0.5) to (7,5.5), c's become (22,0.5) to (27,5.5), and b, not picked, stays.
		assertQuad(a, 2, 0.5, 7, 5.5);
		assertQuad(b, 10, -2.5, 15, 2.5);
		assertQuad(c, 22, 0.5, 27, 5.5);

		cl("Copy"); // picked in the surface list
		click("Surface:" + b.getID());
		// The first empty answer ends the picking and the second takes the default first point,
		// the origin, so (0, 10, 0) shifts b's copy from (10..15, -2.5..2.5) to (10..15,
		// 7.5..12.5).
		cl("");
		cl("");
		cl("0, 10, 0");
		assertEquals(4, hall.getSurfaceList().size());
		assertQuad((QuadSurface) hall.getSurfaceList().get(3), 10, 7.5, 15, 12.5);

		cl("Rotate");
		click("Surface:" + b.getID());
		// The picking ends, the centre is (10, 0, 0), the axis is z and the angle 90; y then keeps
		// b and adds a rotated copy.
		cl("");
		cl("10, 0, 0");
		cl("z");
		cl("90");
		cl("y"); // keep the original: a rotated copy
		assertEquals(5, hall.getSurfaceList().size());
		assertQuad(b, 10, -2.5, 15, 2.5);
		QuadSurface r = (QuadSurface) hall.getSurfaceList().get(4);
		// A 90-degree turn about (10, 0) maps (x, y) to (10 - y, x - 10), so b's FV0 (10, 2.5)
		// becomes (7.5, 0) and its FV2 (15, -2.5) becomes (12.5, 5).
		assertEquals(new Point3d(7.5, 0, 0), r.getFV0());
		assertEquals(new Point3d(12.5, 5, 0), r.getFV2());
		assertTrue(drawnAt("Hall", r, 12.5, 5) && savedFloors().contains("fv2 = (12.5, 5.0, 0.0)"));
	}

	@Test
	public void surfacesAreRotatedInPlace() throws Exception {
		QuadSurface a = quad(1, 0, 5, 2);
		RevolveSurface r = (RevolveSurface) addSurface("Revolve");
		CircleSurface c = (CircleSurface) addSurface("Circle");
		type("CircleCenterX", "20");
		// Copies of the points taken before rotating, to compare with their (x, y) to (-y, x)
		// images afterwards.
		Point3d ro = new Point3d(r.getRotationPoint()), cp = new Point3d(r.getControlPoints().get(1)), cc = new Point3d(c.getCenter());
		double radius = r.getRadius();
		cl("Rotate");
		for (Surface s : new Surface[] { a, r, c })
			click("Surface:" + s.getID());
		// The picking ends, the default centre is the origin, the axis is z and the angle 90; n
		// adds no copies, so the three surfaces turn in place.
		cl("");
		cl("");
		cl("z");
		cl("90");
		cl("n");
		assertEquals(3, hall.getSurfaceList().size());
		// Turning a about the origin: FV0 (1, 2) becomes (-2, 1) and FV2 (5, 0) becomes (0, 5).
		assertEquals(new Point3d(-2, 1, 0), a.getFV0());
		assertEquals(new Point3d(0, 5, 0), a.getFV2());
		// V2 stands over FV2 at the audience seating height rounded to 0.01, so the turn leaves
		// the height as it was.
		assertEquals(new Point3d(0, 5, Math.round((0 + shooter.model.Audience.seatingHeight) * 100) / 100.0), a.getV2());
		assertEquals(new Point3d(-ro.y, ro.x, ro.z), r.getRotationPoint());
		assertEquals(new Point3d(-cp.y, cp.x, cp.z), r.getControlPoints().get(1));
		assertEquals(radius, r.getRadius(), 0.01);
		assertEquals(new Point3d(-cc.y, cc.x, cc.z), c.getCenter());
		assertTrue(drawnAt("Hall", a, 0, 5));
		String saved = savedFloors();
		assertTrue(saved.contains("fv2 = (0.0, 5.0, 0.0)") && saved.contains("Rotation Point = " + r.getRotationPoint())
				&& saved.contains("center = " + c.getCenter()));
	}

	@Test
	public void theArrayFeatureRepeatsASurface() throws Exception {
		ArcQuadSurface a = (ArcQuadSurface) addSurface("Arc Quad"); // (0,2.5) (0,-2.5) (5,-2.5) (5,2.5)
		cl("Array");
		click("Surface:" + a.getID());
		cl("");
		// Direction y, 3 in the array, spacing 2: each step is the quad's 5 m extent in y plus 2,
		// i.e. 7, so the third surface sits 14 higher, with FV0 at 2.5 + 14 = 16.5 and FV2 at -2.5
		// + 14 = 11.5.
		cl("y");
		cl("3");
		cl("2");
		assertTrue(lastLines(2).startsWith(">Array Feature Done"));
		assertEquals(3, hall.getSurfaceList().size());
		ArcQuadSurface last = (ArcQuadSurface) hall.getSurfaceList().get(2);
		assertEquals(new Point3d(0, 16.5, 0), last.getFV0());
		assertEquals(new Point3d(5, 11.5, 0), last.getFV2());
		// the copies' distance/angle points follow their vertices
		assertEquals(16.5, last.getP0().d, 0.01);
		assertEquals(90, last.getP0().h, 0.01);
		String saved = savedFloors();
		assertTrue(saved.contains("fv0 = (0.0, 16.5, 0.0)") && saved.contains("p0 = (16.5, 90.0, 0.0)"));
	}

	@Test
	public void theCommandLineRepromptsOnAnswersItCannotRead() throws Exception {
		QuadSurface a = (QuadSurface) addSurface("Quad");
		cl("Move");
		click("Surface:" + a.getID());
		cl("");
		// An answer with only two numbers is refused, and the first-point prompt is shown again.
		cl("1, 1");
		assertEquals(">Invalid Response, Format: x, y, z\n>Select first point (default is origin): ", lastLines(2));
		cl("");
		// The empty answer takes the origin; "x" is not a number, so the second prompt repeats,
		// and (2, 0, 0) then moves a by 2 in x.
		cl("x, 2, 0");
		assertEquals(">Invalid Response, Format: x, y, z\n>Select second point: ", lastLines(2));
		cl("2, 0, 0");
		assertQuad(a, 2, -2.5, 7, 2.5);

		cl("Array");
		click("Surface:" + a.getID());
		cl("");
		cl("w");
		assertEquals(">Invalid Response, Format: X, -X, Y, -Y, Z, -Z\n>Select direction (default is x): ", lastLines(2));
		cl("");
		cl("1");
		assertEquals(">Invalid Response, Type number > 1\n># in array: ", lastLines(2));
		cl("2");
		// "-" is refused as the spacing, and the prompt is shown again.
		cl("-");
		assertEquals(">Invalid Data\n>Space between components: ", lastLines(2));
		cl("1");
		assertEquals(2, hall.getSurfaceList().size());
		// Two in the array with 1 m spacing along the default x: each step is 5 + 1 = 6, so the
		// copy of (2..7) spans 8..13.
		assertQuad((QuadSurface) hall.getSurfaceList().get(1), 8, -2.5, 13, 2.5);
	}

	/** A raised circle turned until its first two rim points share their y keeps its centre and radius. */
	@Test
	public void aCircleRotatedUntilTwoRimPointsLineUpKeepsItsCentre() throws Exception {
		CircleSurface c = (CircleSurface) addSurface("Circle"); // (-15,0) (0,15) (15,0) about (0, 0)
		// With the centre raised to z 2, a 315-degree turn about z sends rim points (-15, 0) and
		// (0, 15) to the same y, 15·√2/2 ≈ 10.61, which is the exact tie the test checks.
		type("CircleCenterZ", "2");
		cl("Rotate");
		click("Surface:" + c.getID());
		cl("");
		cl("");
		cl("z");
		cl("315");
		cl("n");
		assertEquals(c.getControlPoints().get(0).y, c.getControlPoints().get(1).y, 0);
		assertEquals(0, c.getCenter().distance(new Point3d(0, 0, 2)), 0.02);
		assertEquals(15, c.getRadius(), 0.02);
		assertTrue(savedFloors().contains("center = " + c.getCenter()));
	}
}
