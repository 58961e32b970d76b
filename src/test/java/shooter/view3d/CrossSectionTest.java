/*
 * Drives the running program to check the cross-section view and the JPG export of views and
 * graphs. Each test starts the program with a room design, adds a flown cabinet group and selects
 * tabs through the Kit helpers. It sends mouse and button events on the event thread, then reads
 * the static state of DesignCrossSectionPanel and the cabinet model. That state is the graph
 * extrema, the audience and sub-array cut maps, and the bottom point.
 */
package shooter.view3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.j3d.Transform3D;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import org.junit.Test;

import shooter.AppStart;
import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.Bounds;
import shooter.model.Cabinet;
import shooter.model.SubArray;
import shooter.view.CabinetConfigUtil;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignCanvas;
import shooter.view.DesignCrossSectionPanel;
import shooter.view.DesignMechCanvas1;
import shooter.view.DesignMechCanvas2;
import shooter.view.DesignMechCanvas3;
import shooter.view.MainPanelDisplay;

/** The cross-section view of the selected cabinet, and the views and graphs saved as JPG. */
public class CrossSectionTest {

	/**
	 * invokeAndWait blocks until the component's listeners have handled the event, so the caller
	 * can read the result right after.
	 */
	static void send(Component c, MouseEvent e) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(e));
	}

	/**
	 * The graph's x extent, min then max; the first test compares it before and after zoom, pan
	 * and reset to measure what each gesture did.
	 */
	static double[] range() {
		Bounds b = DesignCrossSectionPanel.graph.getExtrema();
		return new double[] { b.getMin().x, b.getMax().x };
	}

	@Test
	public void crossSectionDrawsZoomsPansAndResets() throws Exception {
		Kit.startWithRoom();
		Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		Kit.tab("Cross Section");
		DesignCrossSectionPanel cs = MsgHandler.getHandler().getCrossSectionPanel1();
		assertTrue(cs.isShowing());
		// the audience surface cut along the cabinet's aim, from its near to its far edge
		List<Point3d> cut = DesignCrossSectionPanel.groupCabinetAudienceCSMap.get("G1").get("1").get("F1:1");
		// The quad S1 of the room runs from x = 10 at height 1.1 to x = 20 at height 2.1, so the
		// cut starts and ends at those two points.
		assertEquals(new Point3d(10, 0, 1.1), cut.get(0));
		assertTrue(new Point3d(20, 0, 2.1).epsilonEquals(cut.get(1), 1e-6));
		double[] full = range();
		// The default span reaches below zero and past the surface's far edge at x = 20.
		assertTrue(full[0] < 0 && full[1] > 20);
		int x = cs.getWidth() / 2, y = cs.getHeight() / 3;
		// One wheel notch (rotation 1, unit scroll of 3) at the horizontal middle and a third of
		// the way down.
		send(cs, new MouseWheelEvent(cs, MouseEvent.MOUSE_WHEEL, 0, 0, x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
		AppStart.idle();
		double[] zoomed = range();
		// One notch narrows the span by a factor of 1.1; a span of 33 becomes 30.
		assertEquals((full[1] - full[0]) / 1.1, zoomed[1] - zoomed[0], 1e-6);
		// Press, drag 50 pixels to the right and release with the left button, all at the same
		// height.
		send(cs, new MouseEvent(cs, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		send(cs, new MouseEvent(cs, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x + 50, y, 1, false, MouseEvent.BUTTON1));
		send(cs, new MouseEvent(cs, MouseEvent.MOUSE_RELEASED, 0, 0, x + 50, y, 1, false, MouseEvent.BUTTON1));
		AppStart.idle();
		double[] panned = range();
		// dragging right by 50 pixels shows what lies 50 pixels further left, at the same width
		assertEquals(zoomed[0] - 50 * DesignCrossSectionPanel.xUnit, panned[0], 1e-6);
		assertEquals(zoomed[1] - zoomed[0], panned[1] - panned[0], 1e-6);
		// The Default button restores the first span to within 1e-9.
		Kit.click(cs, "Default");
		assertEquals(full[0], range()[0], 1e-9);
		assertEquals(full[1], range()[1], 1e-9);
	}

	@Test
	public void zBottomEditMovesTheArrayAndFixedKeepsItThere() throws Exception {
		Kit.startWithRoom();
		Cabinet cab = Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		Kit.tab("Cross Section");
		DesignCrossSectionPanel cs = MsgHandler.getHandler().getCrossSectionPanel1();
		JTextField zBottom = (JTextField) Kit.shown(cs, "LowestPointZ");
		// The field shows the bottom point's height rounded to two decimals; a height of 3.456
		// gives round(345.6) / 100 = 3.46.
		assertEquals(String.valueOf(Math.round(CabinetConfigUtil.getBottomArrayPoint(cab).z * 100) / 100.0), zBottom.getText());
		// postActionEvent fires the field's action listeners as pressing Enter does, after the
		// text is set.
		AppStart.onEdt(() -> {
			zBottom.setText("6.5");
			zBottom.postActionEvent();
		});
		double bottom = CabinetConfigUtil.getBottomArrayPoint(cab).z;
		// The 0.005 tolerance matches the two-decimal input.
		assertEquals(6.5, bottom, 0.005);
		// The first click on the toggle fixes the bottom and stores the current height 6.5 in the
		// cabinet.
		AppStart.onEdt(cs.fixedZBottom::doClick);
		assertTrue(cab.isZBottomFixed());
		assertEquals(6.5, cab.getZBottomVal(), 0);
		// a third box hangs lower, and the fixed bottom lifts the array back
		JSpinner boxes = (JSpinner) Kit.shown(MsgHandler.getHandler().getCabinetConfigPanel(), "NumBoxes:" + cab.getName());
		AppStart.onEdt(() -> boxes.setValue(3));
		assertEquals(6.5, CabinetConfigUtil.getBottomArrayPoint(cab).z, 0.005);
		// A second click releases the fixed bottom.
		AppStart.onEdt(cs.fixedZBottom::doClick);
		assertFalse(cab.isZBottomFixed());
		AppStart.onEdt(() -> boxes.setValue(2));
		// With the bottom no longer fixed, going back to two boxes must move the bottom more than
		// 0.1 away from 6.5.
		assertNotEquals(6.5, CabinetConfigUtil.getBottomArrayPoint(cab).z, 0.1);
	}

	@Test
	public void subArrayCutOfAnArcTriangleOnATurnedMovedAxisFollowsTheSurface() throws Exception {
		// the floor on the axis "Second" (moved and turned), its surface an arc triangle whose arc bows in towards v0
		String room = Kit.ROOM.replace("refAxisName = Main\nColor = (0.6", "refAxisName = Second\nColor = (0.6");
		// Keeps the text up to the floor surface's "Type = Quad", puts the arc triangle in place
		// of the quad's vertices and links, and resumes at "#Objects".
		room = room.substring(0, room.indexOf("Type = Quad")) + String.join("\n", "Type = Arc Tri", "v0 = (2.0, -9.0, 1.1)", "v1 = (16.0, -5.0, 1.1)",
				"v2 = (10.0, -15.0, 1.1)", "fv0 = (2.0, -9.0, 0.0)", "fv1 = (16.0, -5.0, 0.0)", "fv2 = (10.0, -15.0, 0.0)", "arcZ = 0.0", "arcR = -1.0",
				"p0 = (0.0, 0.0, 0.0)", "p1 = (0.0, 0.0, 0.0)", "p2 = (0.0, 0.0, 0.0)", "#Link", "Number of Links for V0 = 0", "Number of Links for V1 = 0",
				"Number of Links for V2 = 0", "Arc Linked Floor = ", "Arc Linked Surface = ", "Arc Linked Vertex = ") + room.substring(room.indexOf("\n#Objects"));
		// The same start as Kit.startWithRoom, with the edited design instead of ROOM.
		MainPanelDisplay f = AppStart.start();
		File file = File.createTempFile("room", ".bpt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), room);
		AppStart.onEdt(() -> f.openFile(file.getAbsolutePath()));
		Cabinet c = Kit.addCabinet("G1", "Flown", "E 15");
		JComboBox<?> type = (JComboBox<?>) Kit.shown(MsgHandler.getHandler().getCabinetConfigPanel(), "CabinetType:" + c.getName());
		// Turning the type to "Sub Array" makes the selected cabinet a SubArray, whose first sub
		// gives the cut.
		AppStart.onEdt(() -> type.setSelectedItem("Sub Array"));
		SubArray sa = (SubArray) DesignCabinetConfigPanel.getSelectedCabinet();
		// Keyed by group, sub-array name, the first sub's name and the surface key.
		List<Point3d> cut = DesignCrossSectionPanel.groupSubArrayFloorCSMap.get("G1").get(sa.getName()).get(sa.getSubList().get(0).getName()).get("F1:1");
		// the sub aims along y = 0 and enters the surface where it crosses the straight side fv0-fv1, as placed in the room
		Transform3D t = new Transform3D();
		// The transform that places surface 1 of floor F1 in the room, here through the moved and
		// turned axis.
		DesignCanvas.surfaceTGMap.get("F1").get(1).getTransform(t);
		Point3d a = new Point3d(2, -9, 0), b = new Point3d(16, -5, 0);
		t.transform(a);
		t.transform(b);
		// The x where the placed side crosses y = 0; for the unplaced points (2, -9) and (16, -5)
		// it would be 2 + 9 * 14 / 4 = 33.5. The smallest x of the cut must equal it.
		assertEquals(a.x - a.y * (b.x - a.x) / (b.y - a.y), cut.stream().mapToDouble(p -> p.x).min().getAsDouble(), 1e-6);
	}

	/** Saves the component's picture through its context menu and reads it back. */
	static BufferedImage saveJpg(Component c, String name) throws Exception {
		// Kit.saveAs answers the file chooser with name.jpg in the folder named by the APPDATA
		// environment variable.
		File f = Kit.saveAs(Kit.contextItem(c, "ExportJPG")::doClick, new File(System.getenv("APPDATA"), name + ".jpg"));
		BufferedImage img = ImageIO.read(f);
		f.delete();
		// The saved picture has the component's size; the name in the message tells which view
		// failed.
		assertEquals(name, c.getWidth(), img.getWidth());
		assertEquals(name, c.getHeight(), img.getHeight());
		return img;
	}

	@Test
	public void viewsAndGraphsSaveAsJpg() throws Exception {
		Kit.startWithRoom();
		Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		BufferedImage view = saveJpg(MsgHandler.getHandler().getDesignCanvas(), "view3d");
		// the picture holds the rendered scene, not only the background
		assertTrue(Kit.colours(view) > 20);
		Kit.tab("Cross Section");
		saveJpg(MsgHandler.getHandler().getCrossSectionPanel1(), "crossSection");
		Kit.tab("GM Spectrum");
		saveJpg(MsgHandler.getHandler().getCabinetGMSpecPanel1(), "gmSpectrum");
		Kit.tab("Distribution");
		saveJpg(MsgHandler.getHandler().getDistrPanel1(), "distribution");
		Kit.tab("Mechanical");
		// The first showing canvas of each mechanical class is saved under its simple class name.
		for (Class<? extends Component> type : List.of(DesignMechCanvas1.class, DesignMechCanvas2.class, DesignMechCanvas3.class))
			saveJpg(Kit.shown(Main.frame.getContentPane(), type), type.getSimpleName());
		Kit.tab("Cabinet");
	}
}
