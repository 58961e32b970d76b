/*
 * JUnit tests of the floor surface editor, driven through the FloorUi helpers. Each test starts
 * with fresh() and a floor named Hall, adds surfaces, and types into named fields or clicks in the
 * 3D view. It then checks three places that must agree: the model objects, the field texts and
 * drawing (drawnAt), and the saved floor text (savedFloors). fv reads a vertex the same way from
 * the four vertex-based surface types, and typeAll feeds name and text pairs to type.
 */
package shooter.floors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static shooter.floors.FloorUi.*;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.vecmath.Point3d;

import org.junit.Before;
import org.junit.Test;

import shooter.AppStart;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;
import shooter.view.DesCanvPickUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomSurfacePanel;

/** The floor-surface editor, explode, linking in the 3D view, refused values. */
public class FloorEditorJobsTest {
	/**
	 * Set anew before each test; JUnit makes a fresh instance per test, so no test sees another's
	 * floor.
	 */
	Floor hall;

	@Before
	public void setUp() throws Exception {
		fresh();
		hall = addFloor("Hall");
	}

	/**
	 * Returns floor vertex i of a Quad or Arc Quad (0 to 3) or of a Tri or Arc Tri (0 to 2). Any
	 * other surface reaches the Arc Tri cast and throws ClassCastException, and a too-large i
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static Point3d fv(Surface s, int i) {
		if (s instanceof QuadSurface)
			return new Point3d[] { ((QuadSurface) s).getFV0(), ((QuadSurface) s).getFV1(), ((QuadSurface) s).getFV2(), ((QuadSurface) s).getFV3() }[i];
		if (s instanceof ArcQuadSurface)
			return new Point3d[] { ((ArcQuadSurface) s).getFV0(), ((ArcQuadSurface) s).getFV1(), ((ArcQuadSurface) s).getFV2(), ((ArcQuadSurface) s).getFV3() }[i];
		if (s instanceof TriSurface)
			return new Point3d[] { ((TriSurface) s).getFV0(), ((TriSurface) s).getFV1(), ((TriSurface) s).getFV2() }[i];
		return new Point3d[] { ((ArcTriSurface) s).getFV0(), ((ArcTriSurface) s).getFV1(), ((ArcTriSurface) s).getFV2() }[i];
	}

	@Test
	public void eachSurfaceTypeTakesAVertexByXyzAndByDistanceAngle() throws Exception {
		editMode(3); // "X, Y, Z and Distance, Angle"
		try {
			for (String type : new String[] { "Quad", "Tri", "Arc Tri", "Arc Quad" }) {
				Surface s = addSurface(type);
				type("FV0X", "3.25");
				type("FV1D", "10");
				type("FV1H", "30");
				// Vertex 0 keeps its y of 2.5 from the new surface. Vertex 1 at distance 10 and
				// angle 30 is (10·cos 30°, 10·sin 30°) = (8.6603, 5), and the exact 8.66 expected
				// here shows the stored value is rounded to two decimals.
				assertEquals(type, new Point3d(3.25, 2.5, 0), fv(s, 0));
				assertEquals(type, new Point3d(8.66, 5.0, 0), fv(s, 1));
				assertEquals(type, "3.25", ((JTextField) find("FV0X")).getText());
				assertTrue(type + " drawn", drawnAt("Hall", s, 3.25, 2.5) && drawnAt("Hall", s, 8.66, 5.0));
				String saved = savedFloors();
				// The trailing newline makes the name match the whole line, not a longer name that
				// starts the same.
				assertTrue(type + " saved", saved.contains("Name = " + s.getName() + "\n") && saved.contains("fv0 = (3.25, 2.5, 0.0)")
						&& saved.contains("fv1 = (8.66, 5.0, 0.0)"));
				click("SurfaceDelete");
			}
			ExtrudeSurface e = (ExtrudeSurface) addSurface("Extrude"); // (20,0,5) (40,0,10)
			type("xCoord1", "4.5");
			type("dCoord2", "30");
			type("hCoord2", "90");
			assertEquals(new Point3d(4.5, 0, 5), e.getControlPoints().get(0));
			// Distance 30 at angle 90 points along +y. The checks use tolerances, so small
			// rounding of the converted coordinates does not fail them.
			Point3d p2 = e.getControlPoints().get(1); // 30 from the origin, straight along +y
			assertEquals(30, p2.distance(new Point3d()), 0.02);
			assertEquals(0, p2.x, 0.01);
			assertTrue(p2.y > 29);
			assertTrue(savedFloors().contains("Control Point1 = (4.5, 0.0, 5.0)"));
			CircleSurface c = (CircleSurface) addSurface("Circle");
			type("CircleCenterX", "7");
			assertEquals(new Point3d(7, 0, 0), c.getCenter());
			assertTrue(drawnAt("Hall", c, 22, 0) && savedFloors().contains("center = (7.0, 0.0, 0.0)"));
		} finally {
			// Runs in finally, so the mode is put back even when an assertion fails and later
			// tests start in mode 0.
			editMode(0);
		}
	}

	@Test
	public void explodingARevolveLeavesQuadsInItsPlace() throws Exception {
		RevolveSurface r = (RevolveSurface) addSurface("Revolve");
		// Counts the quads inside every micro-surface of the revolve before exploding, to compare
		// with what the floor holds afterwards.
		int quads = 0;
		for (Object m : r.getRevSurfaceList())
			quads += ((shooter.model.RevolveMicroSurface) m).getSurfaceList().size();
		click("RevolveExplode");
		// The confirmation was answered by the default hook, so the newest recorded dialog must be
		// it.
		assertTrue(AppStart.dialogs.get(AppStart.dialogs.size() - 1).startsWith("Explode Confirm"));
		assertFalse(hall.getSurfaceList().contains(r));
		assertEquals(quads, hall.getSurfaceList().size());
		for (Surface s : hall.getSurfaceList())
			assertTrue(s instanceof QuadSurface && drawnAt("Hall", s, ((QuadSurface) s).getFV0().x, ((QuadSurface) s).getFV0().y));
		// Quads in the saved text are counted by splitting it on the type marker.
		assertEquals(quads, savedFloors().split("Type = Quad").length - 1);
	}

	@Test
	public void aVertexAndASideLinkedInTheViewFollowTheSurfaceTheyLinkTo() throws Exception {
		Canvas.map();
		Surface a = addSurface("Quad"); // (0,2.5) (0,-2.5) (5,-2.5) (5,2.5)
		Surface b = addSurface("Quad");
		typeAll("FV0X", "10", "FV1X", "10", "FV2X", "15", "FV3X", "15", "FV0Y", "4");
		// Link mode for b's V0: the next click in the view, at a's V3 (5, 2.5), moves b's V0 there
		// and links both vertices.
		click("LinkV0");
		Canvas.click(5, 2.5, 0); // a's V3
		assertEquals(new Point3d(5, 2.5, 0), fv(b, 0));
		assertTrue(b.hasLink("V0") && a.hasLink("V3"));

		Surface c = addSurface("Quad");
		typeAll("FV0X", "-10", "FV1X", "-10", "FV2X", "-5", "FV3X", "-5");
		// Side link for c. Hovering over a first makes a's sides pickable, and the side V0-V1 is
		// taken in reverse: c's V2 lands on a's V1 and c's V3 on a's V0.
		click("Link2");
		Canvas.moveTo(3, 1.5, 0); // over a: its sides are offered
		Canvas.click(0, 1.5, 0); // a's side r0 (V0-V1)
		assertEquals(fv(a, 1), fv(c, 2));
		assertEquals(fv(a, 0), fv(c, 3));
		// The side link is recorded as the newest undo entry.
		assertEquals("LinkSide", DesignRoomFloorPanel.ctrlZQueue.get(DesignRoomFloorPanel.ctrlZQueue.size() - 1).getActionCode());

		select(a);
		// Editing a moves the linked points. a's V3 at (6, 2.5) takes b's V0 along, and a's V0 and
		// V1 at y 3 and -3 take c's V3 and V2.
		typeAll("FV3X", "6", "FV0Y", "3", "FV1Y", "-3");
		assertEquals(new Point3d(6, 2.5, 0), fv(b, 0));
		assertEquals(new Point3d(0, 3, 0), fv(c, 3));
		assertEquals(new Point3d(0, -3, 0), fv(c, 2));
		assertTrue(drawnAt("Hall", c, 0, -3) && savedFloors().contains("fv2 = (0.0, -3.0, 0.0)"));
	}

	@Test
	public void aValueTheRulesRefuseIsPutBackInItsField() throws Exception {
		RevolveSurface r = (RevolveSurface) addSurface("Revolve");
		double x0 = r.getControlPoints().get(0).x;
		// Mirror of x0 through the rotation point; for example, rotation x 10 and x0 15 give 5.
		// The rule is checked first, so the test's premise holds before typing.
		double across = 2 * r.getRotationPoint().x - x0; // the other side of the rotation point
		assertFalse(DesignRoomSurfacePanel.isUpdateCoordPossibleX(0, across, r));
		type("revXCoord1", "" + across);
		assertEquals(x0, r.getControlPoints().get(0).x, 0);
		// A refused value leaves the model unchanged and writes the old value back in
		// Double.toString form.
		assertEquals("" + x0, ((JTextField) find("revXCoord1")).getText());
		type("revXCoord1", "" + (x0 + 1));
		assertEquals(x0 + 1, r.getControlPoints().get(0).x, 0);

		Surface q = addSurface("Quad");
		// Text that is not a number is refused too: the field goes back to the old z, shown as
		// 0.0.
		type("FV2Z", "abc");
		assertEquals("0.0", ((JTextField) find("FV2Z")).getText());
		assertEquals(0, fv(q, 2).z, 0);
	}

	@Test
	public void aRevolveBothWaysRefusesAnAngleOver180WhenItsFieldLosesFocus() throws Exception {
		RevolveSurface r = (RevolveSurface) addSurface("Revolve");
		choose("RevolveDirection", "Both");
		// Choosing Both gives direction code 2.
		assertEquals(2, r.getRevolveDirection());
		double angle = r.getAngleInDegrees();
		JTextField f = (JTextField) find("RevolveAngle");
		// Focus loss is simulated by calling the field's listeners directly in one event-thread
		// task, so it does not depend on which window really has focus. 270 is above 180, so the
		// old angle and its text must come back.
		AppStart.onEdt(() -> {
			f.setText("270");
			for (FocusListener l : f.getFocusListeners())
				l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
		});
		assertEquals(angle, r.getAngleInDegrees(), 0);
		assertEquals("" + angle, f.getText());
	}

	@Test
	public void aSideLinkOffersTheSurfaceWithTheSameIdOnAnotherFloor() throws Exception {
		Canvas.map();
		Surface a = addSurface("Quad"); // (0,2.5) (0,-2.5) (5,-2.5) (5,2.5)
		addFloor("Balcony");
		Surface b = addSurface("Quad");
		typeAll("FV0X", "10", "FV1X", "10", "FV2X", "15", "FV3X", "15");
		// Surfaces on different floors can share an ID; here the first quad of each floor has the
		// same one.
		assertEquals(a.getID(), b.getID());
		addSurface("Quad");
		typeAll("FV0X", "-10", "FV1X", "-10", "FV2X", "-5", "FV3X", "-5");
		click("Link2");
		Canvas.moveTo(3, 1.5, 0); // over a: its sides are offered
		// Since a and b share an ID, these two checks show that the hovered surface is told apart
		// by its floor, not by its ID alone.
		assertSame(a, DesCanvPickUtil.surfaceShowingEdges);
		Canvas.moveTo(12, 1.5, 0); // over b, on the other floor
		assertSame(b, DesCanvPickUtil.surfaceShowingEdges);
	}

	/**
	 * Takes name and text pairs in order; an odd count throws ArrayIndexOutOfBoundsException at
	 * the last name.
	 */
	static void typeAll(String... namesAndTexts) throws Exception {
		for (int i = 0; i < namesAndTexts.length; i += 2)
			type(namesAndTexts[i], namesAndTexts[i + 1]);
	}
}
