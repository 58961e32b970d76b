/*
 * JUnit tests of the Floor tab's list jobs, run through the FloorUi helpers, the rows' buttons,
 * right-click menus and the 3D view. Floors are added, edited and deleted, and surfaces are
 * renamed, retyped, deleted, mirrored, isolated, cut and pasted. Each test starts from fresh(). A
 * dialog is prepared with fillDialog before the click that opens it, and confirmations take the
 * default answer unless AppStart.answer is replaced. Results are checked in the floor map, the
 * surface objects, the view's surfaceTGMap and the saved text, with last() reading the newest
 * recorded dialog.
 */
package shooter.floors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static shooter.floors.FloorUi.*;

import java.awt.event.InputEvent;
import java.util.List;

import javax.swing.JButton;
import javax.vecmath.Point3d;

import org.junit.Before;
import org.junit.Test;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.CircleSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;
import shooter.view.DesignCanvas;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomObjPanel;

/** The Floor tab's floor and surface list jobs. */
public class FloorListJobsTest {
	@Before
	public void setUp() throws Exception {
		fresh();
	}

	/**
	 * Throws IndexOutOfBoundsException when no dialog has been recorded yet.
	 */
	static String last() {
		return AppStart.dialogs.get(AppStart.dialogs.size() - 1);
	}

	/**
	 * Adds a quad and types its vertices as the rectangle x0..x1 by y0..y1, in the default order
	 * left top, left bottom, right bottom, right top. For example, quad(10, 0, 15, 5) gives
	 * (10,5), (10,0), (15,0), (15,5).
	 */
	static QuadSurface quad(double x0, double y0, double x1, double y1) throws Exception {
		QuadSurface q = (QuadSurface) addSurface("Quad");
		FloorEditorJobsTest.typeAll("FV0X", "" + x0, "FV0Y", "" + y1, "FV1X", "" + x0, "FV1Y", "" + y0, "FV2X", "" + x1, "FV2Y", "" + y0,
				"FV3X", "" + x1, "FV3Y", "" + y1);
		return q;
	}

	@Test
	public void aFloorIsAddedEditedAndDeleted() throws Exception {
		Floor f = addFloor("Hall");
		Surface a = addSurface("Quad");
		assertTrue(a.isSeating() && a.isActivated());
		// Prepared before the click that opens the dialog.
		fillDialog("Edit Floor", d -> {
			texts(d, "Arena");
			toggle(d, "Standing", 1, true); // Set All: Standing
			toggle(d, "Deactivate", 0, true); // Set All: Deactivate
		});
		click("Edit");
		// Renaming rekeys the floor map, and also changes the surfaces' floor name, the floor
		// combo and the view's map.
		assertEquals(f, DesignRoomFloorPanel.floorMap.get("Arena"));
		assertFalse(DesignRoomFloorPanel.floorMap.containsKey("Hall"));
		assertEquals("Arena", a.getFloorName());
		assertFalse(a.isSeating() || a.isActivated());
		assertEquals("Arena", DesignRoomFloorPanel.nameSelectCombo.getSelectedItem());
		assertTrue(DesignCanvas.surfaceTGMap.get("Arena").containsKey(a.getID()));
		String saved = savedFloors();
		assertTrue(saved.contains("name = Arena") && saved.contains("floorName = Arena") && saved.contains("isSeating = false")
				&& saved.contains("activate = false"));

		click("Delete");
		// The default answer confirms, so the floor and its saved block are gone.
		assertTrue(last().startsWith("Delete Confirm | Are you sure to delete floor Arena?"));
		assertTrue(DesignRoomFloorPanel.floorMap.isEmpty());
		assertFalse(saved().contains("#Floor"));
	}

	@Test
	public void surfacesAreAddedRenamedRetypedAndDeleted() throws Exception {
		Floor f = addFloor("Hall");
		Surface a = addSurface("Quad");
		Surface b = addSurface("Quad");
		fillDialog("Rename Surface", d -> texts(d, "Stalls"));
		// The rename is started from the context menu of the surface's label in the list.
		menu(fp.labelMap.get(a.getID()), "RenameSurface:" + a.getID());
		assertEquals("Stalls", a.getName());
		assertEquals("Stalls", fp.labelMap.get(a.getID()).getText());

		choose("TypeBox:" + a.getID(), "Circle");
		// Changing the type replaces the surface with a new object of the new type under the same
		// ID and name. It is therefore fetched again rather than read from a.
		Surface c = surface("Hall", a.getID());
		assertTrue(c instanceof CircleSurface && c.getName().equals("Stalls") && f.getSurfaceList().contains(c));
		choose("TypeBox:" + b.getID(), "Tri");
		assertTrue(surface("Hall", b.getID()) instanceof TriSurface);

		menu(fp.labelMap.get(b.getID()), "DeleteSurface:" + b.getID());
		// b was named 2, as the second surface added.
		assertTrue(last().startsWith("Delete Confirm | Are you sure to delete surface 2?"));
		assertEquals(1, f.getSurfaceList().size());
		assertFalse(DesignCanvas.surfaceTGMap.get("Hall").containsKey(b.getID()));
		String saved = savedFloors();
		assertTrue(saved.contains("Number of Surfaces = 1") && saved.contains("Name = Stalls") && saved.contains("Type = Circle"));
	}

	@Test
	public void rowControlsSetSeatingCentreAndActivationAndIsolateOneSurface() throws Exception {
		addFloor("Hall");
		QuadSurface a = (QuadSurface) addSurface("Quad");
		QuadSurface b = quad(10, 0, 15, 5);
		select(a);
		click("Seat:" + a.getID()); // sitting -> standing: the raised vertices go to the standing height
		assertFalse(a.isSeating());
		assertEquals(new Point3d(0, 2.5, 1.7), a.getV0());
		type("FV0Y", "4");
		click("CenterX:" + a.getID()); // centred on the x-axis: V1 mirrors V0
		assertTrue(a.isCenterX());
		// With FV0Y at 4, centring on the x-axis gives FV1 (0, -4, 0).
		assertEquals(new Point3d(0, -4, 0), a.getFV1());
		click("CenterY:" + a.getID()); // centred on the y-axis instead: V0, V1 mirror V3, V2
		assertTrue(a.isCenterY() && !a.isCenterX());
		// Centring on y clears centring on x; FV0 mirrors FV3 (5, 2.5) to (-5, 2.5).
		assertEquals(new Point3d(-5, 2.5, 0), a.getFV0());
		// Activate toggles, so two clicks bring b back.
		click("Activate:" + b.getID());
		assertFalse(b.isActivated());
		click("Activate:" + b.getID());
		assertTrue(b.isActivated());

		// Isolating deactivates every other surface, and DeIsolateMenu activates them again.
		menu(fp.labelMap.get(a.getID()), "IsolateSurface:" + a.getID());
		assertTrue(a.isActivated() && !b.isActivated());
		menu(fp.labelMap.get(a.getID()), "DeIsolateMenu");
		assertTrue(a.isActivated() && b.isActivated());
		String saved = savedFloors();
		assertTrue(saved.contains("isSeating = false") && saved.contains("isCenterY = true") && saved.contains("fv0 = (-5.0, 2.5, 0.0)"));
	}

	@Test
	public void mirrorAndSymmetryMakeLinkedCopiesThatFollowEdits() throws Exception {
		Floor f = addFloor("Hall");
		// Spans x 1..5 and y 1..2.5, wholly above the x-axis, so mirroring is allowed; FV0 is (1,
		// 2.5) and FV2 is (5, 1).
		QuadSurface a = quad(1, 1, 5, 2.5);
		click("MirrorX:" + a.getID());
		click("MirrorY:" + a.getID());
		// The mirror (in the x-axis) and the symmetry (in the y-axis) are added as surfaces named
		// after a with _m and _s.
		QuadSurface m = (QuadSurface) a.getMirror(), s = (QuadSurface) a.getSymmetry();
		assertEquals(3, f.getSurfaceList().size());
		assertEquals("1_m", m.getName());
		assertEquals("1_s", s.getName());
		assertEquals(new Point3d(1, -2.5, 0), m.getFV0());
		assertEquals(new Point3d(-1, 2.5, 0), s.getFV0());
		// a's FV2 becomes (7, 1). The mirror negates y, giving (7, -1), and the symmetry negates
		// x, giving (-7, 1).
		type("FV2X", "7");
		assertEquals(new Point3d(7, -1, 0), m.getFV2());
		assertEquals(new Point3d(-7, 1, 0), s.getFV2());
		assertTrue(drawnAt("Hall", m, 7, -1) && drawnAt("Hall", s, -7, 1));
		String saved = savedFloors();
		assertTrue(saved.contains("hasMirrorX = true") && saved.contains("isMirrorY = true") && saved.contains("fv2 = (-7.0, 1.0, 0.0)"));

		click("MirrorX:" + a.getID()); // unticked: the mirror stays as a plain surface
		assertFalse(a.hasMirror() || m.isMirror());
		assertEquals(3, f.getSurfaceList().size());
	}

	@Test
	public void surfacesAreCutAndPastedBetweenFloorsAndFromAnObject() throws Exception {
		Floor hall = addFloor("Hall");
		Canvas.map();
		QuadSurface q = quad(0, 0, 4, 3);
		Surface cut = addSurface("Tri");
		Surface marked = quad(10, 0, 14, 3);
		Floor balcony = addFloor("Balcony");
		Surface keep = addSurface("Quad");
		// The list shows the combo's current floor, so Hall must be shown to cut from it and
		// Balcony to paste there.
		AppStart.onEdt(() -> DesignRoomFloorPanel.nameSelectCombo.setSelectedItem("Hall"));
		menu(fp.labelMap.get(cut.getID()), "CutSurface:" + cut.getID());
		AppStart.onEdt(() -> DesignRoomFloorPanel.nameSelectCombo.setSelectedItem("Balcony"));
		menu(fp.labelMap.get(keep.getID()), "PasteSurface");
		assertEquals(List.of(q, marked), hall.getSurfaceList());
		assertEquals(2, balcony.getSurfaceList().size());
		// The pasted surface is placed after the one Balcony already had.
		Surface pasted = balcony.getSurfaceList().get(1);
		assertTrue(pasted instanceof TriSurface && pasted.getFloorName().equals("Balcony"));
		assertTrue(DesignCanvas.surfaceTGMap.get("Balcony").containsKey(pasted.getID()));

		// surfaces marked with Ctrl-click, cut from the view's menu, pasted from the list's menu
		Canvas.click(2, 1.5, InputEvent.CTRL_DOWN_MASK);
		// Ctrl-clicks at (2, 1.5) inside q and at (12, 1.5) inside marked mark both surfaces. The
		// view's menu is opened at (-20, -20), away from them, and the paste menu on the list
		// panel that holds the labels.
		Canvas.click(12, 1.5, InputEvent.CTRL_DOWN_MASK);
		Canvas.menu(-20, -20, "CutMarkedSurfacesMenu");
		menu(fp.labelMap.get(keep.getID()).getParent().getParent(), 5, 300, "PasteMarkedSurfaces");
		assertTrue(hall.getSurfaceList().isEmpty());
		assertEquals(4, balcony.getSurfaceList().size());
		// The pasted quads keep their coordinates: marked's FV2 is still (14, 0, 0).
		assertEquals(new Point3d(14, 0, 0), ((QuadSurface) balcony.getSurfaceList().get(3)).getFV2());

		// an object's surface, cut in the Object tab, pasted into the floor
		DesignRoomObjPanel op = MsgHandler.getHandler().getRoomDataPanel().objPanel;
		// Tab index 3 opens the Object tab; index 2 later returns to the Floor tab.
		AppStart.onEdt(() -> tabs(MsgHandler.getHandler().getRoomDataPanel()).setSelectedIndex(3));
		fillDialog("Add Object", d -> texts(d, "Box"));
		AppStart.onEdt(() -> ((JButton) AppStart.find(op, "Add")).doClick());
		// Reset, so the Add Object fill hook does not act on later dialogs.
		AppStart.answer = AppStart::isDefaultAnswer;
		AppStart.onEdt(() -> ((JButton) AppStart.find(op, "ObjSurfaceAdd")).doClick());
		Obj box = DesignRoomObjPanel.objMap.get("Box");
		ObjSurface os = box.getSurfaceList().get(0);
		menu(op.labelMap.get(os.getID()), "CutObjSurface:" + os.getID());
		AppStart.onEdt(() -> tabs(MsgHandler.getHandler().getRoomDataPanel()).setSelectedIndex(2));
		menu(fp.labelMap.get(keep.getID()), "PasteSurface");
		assertTrue(box.getSurfaceList().isEmpty());
		assertEquals(5, balcony.getSurfaceList().size());
		QuadSurface fromObj = (QuadSurface) balcony.getSurfaceList().get(4);
		// The object's quad arrives as a floor QuadSurface whose FV2 is (5, -2.5, 0), the same as
		// a new floor quad's.
		assertEquals(new Point3d(5, -2.5, 0), fromObj.getFV2());
		assertTrue(savedFloors().contains("Number of Surfaces = 5"));
	}

	@Test
	public void theDialogsRefuseWhatTheirRulesForbid() throws Exception {
		// a refused dialog stays open over its message; fillDialog then cancels it
		fillDialog("Add Floor", d -> texts(d, " "));
		// A blank name is refused, so no floor is added.
		click("Add");
		assertTrue(DesignRoomFloorPanel.floorMap.isEmpty());
		addFloor("Hall");
		Floor hall = DesignRoomFloorPanel.floorMap.get("Hall");
		fillDialog("Add Floor", d -> texts(d, "Hall"));
		// A duplicate name is refused, and the existing Hall object stays in the map.
		click("Add");
		assertEquals(1, DesignRoomFloorPanel.floorMap.size());
		assertEquals(hall, DesignRoomFloorPanel.floorMap.get("Hall"));

		Surface a = addSurface("Quad");
		Surface b = addSurface("Quad");
		// Renaming b to a's name is refused, so b keeps the name 2.
		fillDialog("Rename Surface", d -> texts(d, a.getName()));
		menu(fp.labelMap.get(b.getID()), "RenameSurface:" + b.getID());
		assertEquals("2", b.getName());

		click("MirrorX:" + b.getID()); // the default quad straddles the x-axis
		assertTrue(last().contains("Points must be on one side of the x-axis."));
		assertNull(b.getMirror());

		// Only the text No gets a true answer, which declines the delete, so both surfaces stay.
		AppStart.answer = t -> t.equals("No");
		menu(fp.labelMap.get(b.getID()), "DeleteSurface:" + b.getID());
		assertEquals(2, DesignRoomFloorPanel.floorMap.get("Hall").getSurfaceList().size());
		// Back to the default answer. Pasting with nothing cut only shows the refusal message.
		AppStart.answer = AppStart::isDefaultAnswer;
		menu(fp.labelMap.get(b.getID()), "PasteSurface");
		assertTrue(last().contains("Cut Surface first."));
	}
}
