/*
 * Drives the running application through the handler from MsgHandler and the static fields of its
 * view classes, checking which Java 3D groups are live after items are added or layer buttons are
 * clicked, how the mouse wheel acts under each projection, what a click on a screen point selects,
 * which readings a hover shows, and distances between picked vertices. Helpers at the top read
 * private canvas maps by reflection, capture the rendered canvas, and add a stage, a ref axis and
 * a mic on the event thread. State is shared through static maps of DesignCanvas, DistUtil and the
 * mouse listeners, so every test starts with Kit.startWithRoom, and the modes a test turns on are
 * turned off again, several of them in finally blocks.
 */
package shooter.view3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.swing.JSpinner;
import javax.vecmath.Vector3d;

import org.junit.Test;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.MIC;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.view.DesignCanvas;
import shooter.view.DesignCanvasMouseListener;
import shooter.view.DesignCanvasMouseMotionListener;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignCrossSectionPanel;
import shooter.view.DesignMicPanel;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.DistUtil;
import shooter.view.Util;
import shooter.view.MainPanelDisplay;
import shooter.view.SimulationSPLUtil;
import shooter.view.SimulationTimeUtil;

/** What the 3D scene shows, its layers, projection, picking and readings. */
public class SceneTest {

	/**
	 * The canvas is fetched from the handler on each call instead of being kept in a field, so
	 * helpers and assertions always see the canvas the handler currently holds.
	 */
	static DesignCanvas canvas() {
		return MsgHandler.getHandler().getDesignCanvas();
	}

	@SuppressWarnings("unchecked")
	static Map<String, BranchGroup> canvasMap(String name) throws Exception {
		Field f = DesignCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Map<String, BranchGroup>) f.get(canvas());
	}

	/**
	 * Wraps the checked exception in a RuntimeException, so callers such as the lambda in the
	 * daylight check can capture the canvas without handling it.
	 */
	static BufferedImage image() {
		try {
			return Kit.image(canvas());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * All three additions run on the event thread. The picking test later clicks the mic at (12,
	 * -3, 1.2) and a point on the axis "Third", which starts at (-6, -6) with angle 135. The mic
	 * is activated as well as added.
	 */
	static void addStageAxisAndMic() throws Exception {
		AppStart.onEdt(() -> {
			MsgHandler.getHandler().getRoomDataPanel().stagePanel
					.addStageAndMirrors(new Stage("S1", true, "Main", 3, 8, 1.2, -2, 0, 0, StageType.SQUARE, false, false, 0));
			MsgHandler.getHandler().addRefAxis(new RefAxis("Third", false, "", false, -6, -6, 135), false, false);
			MIC mic = new MIC("M1", 12, -3);
			mic.setZ(1.2);
			DesignMicPanel micPanel = MsgHandler.getHandler().getSimulationPanel().micPanel;
			micPanel.addMIC(mic);
			micPanel.updateMicActivation(mic, true);
		});
	}

	@Test
	public void sceneShowsRoomAndWhatIsAdded() throws Exception {
		Kit.startWithRoom();
		// Before anything is added, the room's floor, object and axis "Second" are already live,
		// while S1 and M1 have no group at all: null, not just detached.
		assertTrue(DesignCanvas.surfaceBGMap.get("F1").get(0).isLive());
		assertTrue(DesignCanvas.objSurfaceBGMap.get("O1").get(0).isLive());
		assertTrue(canvasMap("refAxisMap").get("Second").isLive());
		assertNull(DesignCanvas.stageBGMap.get("S1"));
		assertNull(canvasMap("micBGMap").get("M1"));
		addStageAxisAndMic();
		Cabinet cab = Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		assertTrue(DesignCanvas.stageBGMap.get("S1").isLive());
		assertTrue(canvasMap("refAxisMap").get("Third").isLive());
		assertTrue(canvasMap("micBGMap").get("M1").isLive());
		// Cabinet groups are keyed first by group name and then by cabinet name.
		assertTrue(canvas().groupCabinetBGMap.get("G1").get(cab.getName()).isLive());
	}

	@Test
	public void layerTogglesHideAndShowTheirParts() throws Exception {
		MainPanelDisplay f = Kit.startWithRoom();
		addStageAxisAndMic();
		Cabinet cab = Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		// The groups are captured before any click, so each pair checks that the same group object
		// is detached and then attached again, not a rebuilt copy.
		Object[][] layers = { { "ShowStage", DesignCanvas.stageBGMap.get("S1") }, { "ShowRegion", canvasMap("refAxisMap").get("Third") },
				{ "ShowAudience", DesignCanvas.surfaceBGMap.get("F1").get(0) }, { "ShowObj", DesignCanvas.objSurfaceBGMap.get("O1").get(0) },
				{ "ShowCabinet", canvas().groupCabinetBGMap.get("G1").get(cab.getName()) } };
		for (Object[] layer : layers) {
			// Each button is clicked twice, so every layer ends shown again before the next one is
			// tried.
			Kit.click((String) layer[0]);
			assertFalse(layer[0] + " hides", ((BranchGroup) layer[1]).isLive());
			Kit.click((String) layer[0]);
			assertTrue(layer[0] + " shows", ((BranchGroup) layer[1]).isLive());
		}
		// the floor under the audience starts hidden
		BranchGroup floor = DesignCanvas.surfaceBaseBGMap.get("F1").get(0);
		assertFalse(floor.isLive());
		Kit.click("ShowFloor");
		assertTrue(floor.isLive());
		Kit.click("ShowFloor");
		assertFalse(floor.isLive());
		// rays are redrawn with the cabinet; the horizontal lasers start hidden
		int rays = Kit.count(canvas().groupCabinetBGMap.get("G1").get(cab.getName()), "Ray");
		assertTrue(rays > 0);
		Kit.click("ShowRays");
		assertEquals(0, Kit.count(canvas().groupCabinetBGMap.get("G1").get(cab.getName()), "Ray"));
		Kit.click("ShowRays");
		assertEquals(rays, Kit.count(canvas().groupCabinetBGMap.get("G1").get(cab.getName()), "Ray"));
		List<BranchGroup> lasers = DesignCanvas.laserGroupMap.get("G1").get(cab.getName());
		// Before the first toggle there may be no laser list at all or an empty one, so both are
		// accepted.
		assertTrue(lasers == null || lasers.isEmpty());
		Kit.click("ShowHLasers");
		assertFalse(DesignCanvas.laserGroupMap.get("G1").get(cab.getName()).isEmpty());
		// The second click turns the lasers off again, so later checks see the starting state.
		Kit.click("ShowHLasers");
		// the background: View > Daylight
		Color night = new Color(image().getRGB(2, 2));
		AppStart.onEdt(() -> MainPanelDisplay.daylightOption.doClick());
		try {
			// the rendered corner takes the new colour
			Color day = shooter.BackgroundColor.backgroundColor;
			assertFalse(day.equals(night));
			// Rendering is not immediate, so the corner is polled for up to 10000 ms until it
			// shows the new colour.
			assertTrue(AppStart.waitFor(() -> new Color(image().getRGB(2, 2)).equals(day), 10000));
		} finally {
			// Clicking the menu item a second time restores the starting background even when an
			// assertion fails.
			AppStart.onEdt(() -> MainPanelDisplay.daylightOption.doClick());
		}
	}

	@Test
	public void horizontalLasersOfAnArrayOnAMovedAxisEndWhereItsAimMeetsTheFloor() throws Exception {
		Kit.startWithRoom();
		// on the axis "Second", turned back to aim along x and tilted down onto the floor
		Cabinet cab = Kit.addTypedCabinet("G1", "Second", "Flown", null, "E 15", "E 15");
		java.awt.Container table = MsgHandler.getHandler().getCabinetConfigPanel().tablePanel;
		// Both spinners are set on the event thread; HAngle -30 turns the array back and VAngle
		// -30 tilts it down onto the floor.
		AppStart.onEdt(() -> ((JSpinner) AppStart.find(table, "HAngle")).setValue(-30.0));
		AppStart.onEdt(() -> ((JSpinner) AppStart.find(table, "VAngle")).setValue(-30.0));
		Kit.click("ShowHLasers");
		try {
			// The point where the aim of box "1" meets the floor, as computed for the
			// cross-section.
			javax.vecmath.Point3d hit = DesignCrossSectionPanel.groupCabinetBoxIntMap.get("G1").get(cab.getName()).get("1");
			// the line across the fan of box 1 lies at the height where the box's aim meets the floor
			// (the axis moves and turns the array in x and y only)
			BranchGroup laser = DesignCanvas.laserGroupMap.get("G1").get(cab.getName()).get(0);
			javax.media.j3d.LineArray line = (javax.media.j3d.LineArray) ((javax.media.j3d.Shape3D) laser.getChild(0)).getGeometry();
			javax.vecmath.Point3d end = new javax.vecmath.Point3d();
			line.getCoordinate(0, end);
			// Only z is compared, to within 1e-4, against the first vertex of the laser line.
			assertEquals(hit.z, end.z, 1e-4);
		} finally {
			Kit.click("ShowHLasers");
		}
	}

	@Test
	public void parallelProjectionScalesInsteadOfZooming() throws Exception {
		Kit.startWithRoom();
		javax.media.j3d.View view = canvas().view;
		Kit.click("ParallelProjection");
		try {
			assertEquals(javax.media.j3d.View.PARALLEL_PROJECTION, view.getProjectionPolicy());
			Transform3D before = Kit.viewing();
			double scale = view.getScreenScale();
			Kit.wheel(Kit.px(0, 0, 0), 1);
			// One wheel notch in parallel projection multiplies the screen scale by 1.1, for
			// example 0.02 to 0.022, and leaves the viewing transform as it was.
			assertEquals(scale * 1.1, view.getScreenScale(), 1e-9);
			assertEquals(before, Kit.viewing());
		} finally {
			Kit.click("ParallelProjection");
		}
		// This check runs after the finally block, so it confirms that the second click restored
		// perspective before the wheel is tried again.
		assertEquals(javax.media.j3d.View.PERSPECTIVE_PROJECTION, view.getProjectionPolicy());
		Transform3D before = Kit.viewing();
		Kit.wheel(Kit.px(0, 0, 0), 1);
		// In perspective the same wheel notch must move the viewpoint instead.
		assertFalse(before.equals(Kit.viewing()));
	}

	@Test
	public void clickSelectsCabinetMicAndRefAxis() throws Exception {
		Kit.startWithRoom();
		addStageAxisAndMic();
		Cabinet first = Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		Kit.addTypedCabinet("G2", "Second", "Flown", null, "E 15");
		// The cabinet added last is selected, so the click below must change the selection to G1.
		assertEquals("G2", DesignCabinetConfigPanel.getSelectedCabinet().getGroupName());
		Kit.click("SideView");
		Kit.click("TopView");
		javax.vecmath.Point3d cog = ((shooter.model.YArray) first).getCenterOfGravity();
		Kit.click(Kit.px(cog.x, cog.y, cog.z), 0);
		assertEquals("G1", DesignCabinetConfigPanel.getSelectedCabinet().getGroupName());

		Kit.tab("Simulation");
		Kit.tab("MIC");
		// No mic row is selected before the click, so the selected name below comes from the pick.
		assertEquals(-1, micTable().getSelectedRow());
		Kit.click(Kit.px(12, -3, 1.2), 0);
		assertEquals("M1", MsgHandler.getHandler().getSimulationPanel().micPanel.getSelectedMicName());

		Kit.tab("Room Data");
		Kit.tab("Ref Axis");
		// The combo is set to "Main" first, so reading "Third" afterwards can only come from the
		// click.
		AppStart.onEdt(() -> DesignRoomRefAxisPanel.refAxisSelectCombo.setSelectedItem("Main"));
		// A point 8 units from (-6, -6) along 135 degrees, about (-11.657, -0.343, 0), which lies
		// on the axis "Third".
		Kit.click(Kit.px(-6 - 8 * Math.cos(Math.PI / 4), -6 + 8 * Math.sin(Math.PI / 4), 0), 0);
		assertEquals("Third", DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedItem());
	}

	@Test
	public void hoverShowsCoordinatesAndReadingsAndClickPinsThem() throws Exception {
		Kit.startWithRoom();
		Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		Kit.tab("Simulation");
		Kit.tab("SPL");
		Kit.click("SideView");
		Kit.click("TopView");
		Kit.hover(Kit.px(15, 0, 0), 0);
		// The first 10 characters of the coordinate text, "(15.0, 0.0", show the x and y of the
		// hovered floor point.
		assertEquals("(15.0, 0.0", DesignPanelDisplay.coord.getText().substring(0, 10));
		Kit.click("SPL");
		// The SPL map is drawn in the background, so the wait lasts up to 60000 ms, until it is
		// drawn and no longer drawing.
		assertTrue(AppStart.waitFor(() -> SimulationSPLUtil.splIsDrawn() && !SimulationSPLUtil.drawing3dSPL, 60000));
		try {
			Kit.hover(Kit.px(15.2, 0.3, 1.6), 0);
			assertTrue(popup().matches("\\d+ dB"));
			// The hovered vector is kept before the press, because it is the key under which the
			// pinned label is saved.
			Vector3d reading = DesignCanvasMouseMotionListener.currVec;
			assertEquals(popup(), DesignCanvasMouseMotionListener.currReading + " dB");
			Kit.press(Kit.px(15.2, 0.3, 1.6), 0);
			BranchGroup label = DesignCanvasMouseListener.savedTextMap.get(reading);
			assertTrue(label.isLive());
			// A click with Ctrl held at the pinned reading's point removes its label, and the map
			// of saved labels must end empty.
			Kit.click(Kit.px(reading.x, reading.y, reading.z), InputEvent.CTRL_DOWN_MASK);
			assertFalse(label.isLive());
			assertTrue(DesignCanvasMouseListener.savedTextMap.isEmpty());
		} finally {
			Kit.click("SPL");
		}
		Kit.tab("1st Arrival Time");
		Kit.click("TimeGraph");
		assertTrue(AppStart.waitFor(() -> SimulationTimeUtil.timeIsDrawn() && !SimulationTimeUtil.drawingTime, 60000));
		try {
			Kit.hover(Kit.px(15.2, 0.3, 1.6), 0);
			// The popup text is also the assertion message, so a failure shows what was actually
			// displayed.
			assertTrue(popup(), popup().matches("\\d+ ms"));
		} finally {
			Kit.click("TimeGraph");
		}
	}

	@Test
	public void distanceBetweenPickedVertices() throws Exception {
		Kit.startWithRoom();
		Cabinet cab = Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		Kit.click("SideView");
		Kit.click("UpRightView");
		try {
			// the ruler button: a floor vertex to a cabinet marker
			Kit.click("DistButton");
			// The ruler button switches the canvas into distance mode.
			assertTrue(DesignPanelDisplay.clDistanceFromMode);
			Kit.hover(Kit.px(15, 0, 1.6), 0);
			assertNotNull(DistUtil.aBG);
			// A click near the hovered floor vertex takes the vertex itself, (10, -5, 1.1), as the
			// start point.
			Kit.click(Kit.px(10, -5, 1.1), 0);
			assertEquals(new javax.vecmath.Point3d(10, -5, 1.1), DistUtil.distFrom);
			javax.vecmath.Point3d cog = ((shooter.model.YArray) cab).getCenterOfGravity();
			Kit.hover(Kit.px(cog.x, cog.y, cog.z), 0);
			// the cabinet's markers show; over them again, the one under the mouse grows
			Kit.hover(Kit.px(cog.x, cog.y, cog.z), 0);
			javax.vecmath.Point3d marker = Kit.hoveredMarker(java.util.Arrays.asList(DistUtil.ccTG, DistUtil.ctv0TG, DistUtil.ctv1TG,
					DistUtil.ctv2TG, DistUtil.ctv3TG, DistUtil.cbv0TG, DistUtil.cbv1TG, DistUtil.cbv2TG, DistUtil.cbv3TG));
			Kit.press(Kit.px(cog.x, cog.y, cog.z), 0);
			assertTrue(marker.epsilonEquals(DistUtil.distTo, 1e-9));
			// The field shows the start-to-end distance passed through Util.getTwoPrecision.
			assertEquals(String.valueOf(Util.getTwoPrecision(DistUtil.distFrom.distance(DistUtil.distTo))), DistUtil.overallDistField.getText());
			// the context menu's Distance / Time item: an object vertex to a floor vertex
			Kit.mouse(java.awt.event.MouseEvent.MOUSE_PRESSED, Kit.px(0, 0, 0), InputEvent.BUTTON3_DOWN_MASK, java.awt.event.MouseEvent.BUTTON3);
			Kit.mouse(java.awt.event.MouseEvent.MOUSE_RELEASED, Kit.px(0, 0, 0), 0, java.awt.event.MouseEvent.BUTTON3);
			AppStart.idle();
			assertTrue(DesignCanvas.contextMenu.isVisible());
			javax.swing.JMenuItem item = (javax.swing.JMenuItem) AppStart.find(DesignCanvas.contextMenu, "DistanceMode");
			AppStart.onEdt(item::doClick);
			// Choosing Distance / Time starts a new measurement, so the earlier start point is
			// cleared.
			assertNull(DistUtil.distFrom);
			Kit.hover(Kit.px(-4, 7, 1.5), 0);
			Kit.click(Kit.px(-4, 8, 3), 0);
			assertEquals(new javax.vecmath.Point3d(-4, 8, 3), DistUtil.distFrom);
			Kit.hover(Kit.px(15, 0, 1.6), 0);
			Kit.click(Kit.px(20, 5, 2.1), 0);
			assertEquals(new javax.vecmath.Point3d(20, 5, 2.1), DistUtil.distTo);
			// From (-4, 8, 3) to (20, 5, 2.1) the differences are 24, -3 and -0.9, so the distance
			// is the square root of 585.81, about 24.2035, before rounding.
			assertEquals(String.valueOf(Util.getTwoPrecision(Math.sqrt(24 * 24 + 3 * 3 + 0.9 * 0.9))), DistUtil.overallDistField.getText());
		} finally {
			// Running on the event thread in finally, this leaves distance mode even when an
			// assertion fails.
			AppStart.onEdt(shooter.view.DesignPanelDisplayUtil::resetCommandLine);
		}
	}

	@Test
	public void subMarkersAreFoundAsSubMarkers() throws Exception {
		Kit.startWithRoom();
		Cabinet sub = Kit.addTypedCabinet("SG", "Main", "Flown", "Sub", "E 219");
		assertTrue(sub instanceof shooter.model.Sub);
		Kit.click("SideView");
		Kit.click("UpRightView");
		try {
			Kit.click("DistButton");
			javax.vecmath.Point3d cog = ((shooter.model.Sub) sub).getCenterOfGravity();
			Kit.hover(Kit.px(cog.x, cog.y, cog.z), 0);
			// the centre and the corners of the top and bottom faces
			assertEquals(9, DistUtil.subTGMap.size());
			javax.media.j3d.TransformGroup tv2 = DistUtil.subTGMap.get("TV2");
			// The appearance name "DistSubVertexApp" marks the sphere as a sub marker rather than
			// a cabinet marker.
			assertEquals("DistSubVertexApp", ((com.sun.j3d.utils.geometry.Sphere) tv2.getChild(0)).getAppearance().getName());
			Transform3D t = new Transform3D();
			tv2.getTransform(t);
			javax.vecmath.Point3d p = new javax.vecmath.Point3d();
			// Transforming the origin by the marker's own transform gives the marker's world
			// position, which is then turned into a screen point.
			t.transform(p);
			java.awt.Point at = Kit.px(p.x, p.y, p.z);
			Kit.hover(at, 0);
			// the marker under the mouse, looked up in subTGMap, is drawn larger, and a click takes it
			p = Kit.hoveredMarker(DistUtil.subTGMap.values());
			Kit.press(at, 0);
			// No start point exists yet, so pressing on the marker sets distFrom to it.
			assertTrue(p.epsilonEquals(DistUtil.distFrom, 1e-9));
		} finally {
			AppStart.onEdt(shooter.view.DesignPanelDisplayUtil::resetCommandLine);
		}
	}

	/**
	 * Returns the text of the first label in the reading popup, or "" when the popup is hidden, so
	 * the pattern checks fail as assertions instead of reading a hidden menu.
	 */
	static String popup() {
		javax.swing.JPopupMenu menu = DesignCanvasMouseMotionListener.currReadingDialog;
		return menu.isVisible() ? ((javax.swing.JLabel) menu.getComponent(0)).getText() : "";
	}

	/**
	 * Reads the private mic table of the simulation mic panel by reflection, so the test can see
	 * which row is selected.
	 */
	static javax.swing.JTable micTable() throws Exception {
		Field f = DesignMicPanel.class.getDeclaredField("micTable");
		f.setAccessible(true);
		return (javax.swing.JTable) f.get(MsgHandler.getHandler().getSimulationPanel().micPanel);
	}
}
