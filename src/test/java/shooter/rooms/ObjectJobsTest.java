/*
 * Tests the Object tab of the room designer by driving its buttons, popups, dialogs, clipboard and
 * 3D canvas, then checking the results. They read state directly from static maps such as
 * DesignRoomObjPanel.objMap, DesignRoomObjPanel.objectSurfacesMap, DesignCanvas.objSurfaceTGMap
 * and DesCanvPickOUtil.pickedOS, and from the surfaces' own coordinates, saved text and exported
 * files. setUp runs before each test and points op at that run's object panel. The helpers addObj,
 * addSurface and select are used in a fixed order: create the object first, then add surfaces to
 * it, then select a surface before editing its vertex fields, because the shared surface panel
 * edits whichever surface is selected.
 */
package shooter.rooms;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.swing.JComboBox;
import javax.swing.JToggleButton;
import javax.vecmath.Point3d;

import org.junit.Before;
import org.junit.Test;

import shooter.AppStart;
import shooter.model.ArcQuadObjSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.Surface;
import shooter.model.TriObjSurface;
import shooter.view.DesCanvPickOUtil;
import shooter.view.DesignCanvas;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.MainPanelDisplay;
import shooter.view.PolarUtil;
import shooter.view.SurfaceEditOption;

/** Object tab jobs: objects, their surfaces, mirror and symmetry, cut/paste, object files. */
public class ObjectJobsTest {
	/**
	 * The object panel the tests click on, reassigned in setUp before every test.
	 */
	DesignRoomObjPanel op;

	@Before
	public void setUp() throws Exception {
		R.start("Object");
		// Read after R.start so op refers to the panel set up for this run, not one left over from
		// an earlier test.
		op = R.room.objPanel;
	}

	void addObj(String name) throws Exception {
		// Passes R.dialog the dialog title, a step that writes the name into the dialog's first
		// text field, and a click on Add as the action that brings the dialog up.
		R.dialog("Add Object", d -> R.fields(d).get(0).setText(name), () -> R.click(op, "Add"));
	}

	ObjSurface addSurface(Obj o) throws Exception {
		// The new surface goes to the object selected in the panel, so o must be that object.
		R.click(op, "ObjSurfaceAdd");
		// Takes the last entry of the list, which assumes the click appended the surface at the
		// end; on an empty list get(-1) throws IndexOutOfBoundsException.
		return o.getSurfaceList().get(o.getSurfaceList().size() - 1);
	}

	void select(ObjSurface s) throws Exception {
		JToggleButton b = (JToggleButton) R.find(op, "ObjSurface:" + s.getID());
		// Clicks only when unselected, because doClick on a JToggleButton toggles it and would
		// deselect a surface that is already selected.
		if (!b.isSelected())
			AppStart.onEdt(b::doClick);
	}

	@Test
	public void addEditDeleteObject() throws Exception {
		addObj("Box1");
		Obj o = DesignRoomObjPanel.objMap.get("Box1");
		assertNotNull(o);
		assertEquals("Main", o.getRefAxisName());
		assertEquals("Box1", DesignRoomObjPanel.getSelectedObjName());
		ObjSurface s = addSurface(o);
		// Renaming must move the entry to the new key in every map while keeping the same Obj
		// instance, which the following assertions check one map at a time.
		R.dialog("Edit Object", d -> R.fields(d).get(0).setText("Box2"), () -> R.click(op, "Edit"));
		assertNull(DesignRoomObjPanel.objMap.get("Box1"));
		assertSame(o, DesignRoomObjPanel.objMap.get("Box2"));
		assertEquals("Box2", s.getObjName());
		assertSame(s, DesignRoomObjPanel.objectSurfacesMap.get("Box2").get(s.getID()));
		assertNotNull(shooter.view.DesignCanvas.objSurfaceTGMap.get("Box2").get(s.getID()));
		assertTrue(R.saved().contains("name = Box2"));
		// After the delete the map is empty and the saved text has no object section left.
		R.click(op, "Delete");
		assertTrue(DesignRoomObjPanel.objMap.isEmpty());
		assertFalse(R.saved().contains("#Object"));
	}

	@Test
	public void surfacesAddRenameTypeDelete() throws Exception {
		addObj("O");
		Obj o = DesignRoomObjPanel.objMap.get("O");
		ObjSurface s1 = addSurface(o);
		ObjSurface s2 = addSurface(o);
		assertEquals(2, o.getSurfaceList().size());
		assertTrue(s1 instanceof QuadObjSurface);
		javax.swing.JComponent b1 = (javax.swing.JComponent) R.find(op, "ObjSurface:" + s1.getID());
		// The surface's name is taken from the last text field of the rename dialog, which is
		// opened from the surface button's popup.
		R.dialog("Rename Surface", d -> R.fields(d).get(R.fields(d).size() - 1).setText("Wall"), () -> R.popup(b1, "RenameObjSurface:" + s1.getID()));
		assertEquals("Wall", s1.getName());
		select(s2);
		JComboBox<?> type = (JComboBox<?>) R.find(op, "TypeBox:" + s2.getID());
		// Changing the type replaces the surface with an instance of another class under the same
		// ID, so the next line fetches it again by ID instead of using s2.
		AppStart.onEdt(() -> type.setSelectedItem("Tri"));
		ObjSurface t = o.getSurface(s2.getID());
		assertTrue(t instanceof TriObjSurface);
		assertSame(t, DesignRoomObjPanel.objectSurfacesMap.get("O").get(s2.getID()));
		assertTrue(R.saved().contains("Type = Tri\n"));
		// Deletes the selected surface, s2, so s1 must remain as the only and first entry.
		R.click(op, "ObjSurfaceDelete");
		assertEquals(1, o.getSurfaceList().size());
		assertSame(s1, o.getSurfaceList().get(0));
		assertNull(DesignRoomObjPanel.objectSurfacesMap.get("O").get(s2.getID()));
	}

	void vertex(javax.swing.JTextField f, double v) throws Exception {
		// Types the value's Java string form, for example 0.5 as "0.5" and 1.25 as "1.25".
		R.type(f, "" + v);
	}

	@Test
	public void mirrorAndSymmetryFollowTheSource() throws Exception {
		addObj("O");
		Obj o = DesignRoomObjPanel.objMap.get("O");
		QuadObjSurface s = (QuadObjSurface) addSurface(o);
		select(s);
		// Moving v1 and v2 to y = 0.5 keeps the surface off the x axis, which an X mirror
		// requires, as refusedAndUnlinkingCases shows for the default surface.
		vertex(op.surfacePanel.v1y, 0.5);
		vertex(op.surfacePanel.v2y, 0.5);
		// The X mirror negates y and the Y symmetry negates x: v2 = (5, 0.5, 0) becomes (5, -0.5,
		// 0) in the mirror and (-5, 0.5, 0) in the symmetry.
		R.click(op, "MirrorX:" + s.getID());
		R.click(op, "MirrorY:" + s.getID());
		QuadObjSurface m = (QuadObjSurface) s.getMirror(), y = (QuadObjSurface) s.getSymmetry();
		assertTrue(m.isMirror() && y.isSymmetry());
		assertEquals(3, o.getSurfaceList().size());
		assertEquals(new Point3d(5, -0.5, 0), m.getV2());
		assertEquals(new Point3d(-5, 0.5, 0), y.getV2());
		select(s);
		// Edits to the source carry over to both partners: v0 = (1.25, 2.5, 3.5) gives (1.25,
		// -2.5, 3.5) and (-1.25, 2.5, 3.5), and the mirror's polar distance is recomputed to match
		// its new Cartesian v0.
		vertex(op.surfacePanel.v0x, 1.25);
		vertex(op.surfacePanel.v0z, 3.5);
		assertEquals(new Point3d(1.25, -2.5, 3.5), m.getV0());
		assertEquals(new Point3d(-1.25, 2.5, 3.5), y.getV0());
		assertEquals(PolarUtil.getPolar(m.getV0()).d, m.getP0().d, 1e-9);
		String file = R.saved();
		assertTrue(file.contains("isMirrorX = true") && file.contains("isMirrorY = true"));
	}

	@Test
	public void cutPasteBetweenObjectsAndFromAFloor() throws Exception {
		addObj("A");
		Obj a = DesignRoomObjPanel.objMap.get("A");
		ObjSurface s = addSurface(a);
		select(s);
		vertex(op.surfacePanel.v2z, 2.0);
		// The cut surface stays in A until the paste; only after pasting into B is A checked to be
		// empty.
		R.popup((javax.swing.JComponent) R.find(op, "ObjSurface:" + s.getID()), "CutObjSurface:" + s.getID());
		addObj("B");
		Obj b = DesignRoomObjPanel.objMap.get("B");
		ObjSurface keep = addSurface(b);
		R.popup((javax.swing.JComponent) R.find(op, "ObjSurface:" + keep.getID()), "PasteSurface");
		assertTrue(a.getSurfaceList().isEmpty());
		assertEquals(2, b.getSurfaceList().size());
		QuadObjSurface p = (QuadObjSurface) b.getSurfaceList().get(1);
		assertEquals("B", p.getObjName());
		assertEquals(2.0, p.getV2().z, 0);
		// The pasted surface is owned by B, keeps its z = 2.0 corner and gets an ID different from
		// B's existing surface.
		assertNotEquals(keep.getID(), p.getID());
		// a floor surface cut on the Floor tab and pasted into object B
		R.tab("Floor");
		DesignRoomFloorPanel fp = R.room.floorPanel;
		R.dialog("Add Floor", d -> R.fields(d).get(0).setText("F"), () -> R.click(fp, "Add"));
		R.click(fp, "SurfaceAdd");
		Floor fl = DesignRoomFloorPanel.floorMap.get("F");
		Surface fs = fl.getSurfaceList().get(0);
		// Copied before the cut so the comparison uses the corner as it was when the floor surface
		// was created.
		Point3d fv2 = new Point3d(((shooter.model.QuadSurface) fs).getFV2());
		R.popup((javax.swing.JComponent) R.find(fp, "Surface:" + fs.getID()), "CutSurface:" + fs.getID());
		R.tab("Object");
		R.popup((javax.swing.JComponent) R.find(op, "ObjSurface:" + keep.getID()), "PasteSurface");
		assertTrue(fl.getSurfaceList().isEmpty());
		assertEquals(3, b.getSurfaceList().size());
		QuadObjSurface q = (QuadObjSurface) b.getSurfaceList().get(2);
		assertEquals("B", q.getObjName());
		assertEquals(fv2, q.getV2());
	}

	@Test
	public void exportAndImportAnObjectFile() throws Exception {
		addObj("O");
		Obj o = DesignRoomObjPanel.objMap.get("O");
		QuadObjSurface s = (QuadObjSurface) addSurface(o);
		select(s);
		vertex(op.surfacePanel.v1y, 0.5);
		vertex(op.surfacePanel.v2y, 0.5);
		vertex(op.surfacePanel.v3z, 1.5);
		R.click(op, "MirrorX:" + s.getID());
		java.io.File file = R.tmp("box.object");
		// The chosen name has no extension, yet the file is then read at box.object, so the export
		// must append ".object".
		R.choose(new java.io.File(file.getPath().replace(".object", "")), () -> R.click(op, "ExportObj"));
		String text = new String(java.nio.file.Files.readAllBytes(file.toPath()));
		assertTrue(text, text.startsWith("#Object") && text.contains("name = O") && text.contains("v3 = (5.0, 2.5, 1.5)"));
		// exporting over it again, answered No to the overwrite question, leaves the file alone
		vertex(op.surfacePanel.v3z, 2.5);
		R.base = t -> t.equals("No");
		R.choose(file, () -> R.click(op, "ExportObj"));
		assertEquals(text, new String(java.nio.file.Files.readAllBytes(file.toPath())));
		// The import reads the first export, with v3.z = 1.5, not the later edit to 2.5, and
		// because O already exists the imported object is named O_1.
		R.choose(file, () -> R.click(op, "ImportObj"));
		Obj in = DesignRoomObjPanel.objMap.get("O_1");
		assertNotNull(in);
		assertEquals("Main", in.getRefAxisName());
		assertEquals(2, in.getSurfaceList().size());
		// The imported surface keeps the exported ID, and its mirror comes with it, with y
		// negated: (5, -2.5, 1.5).
		QuadObjSurface a = (QuadObjSurface) in.getSurface(s.getID());
		assertEquals(new Point3d(5, 2.5, 1.5), a.getV3());
		assertTrue(a.hasMirror());
		assertEquals(new Point3d(5, -2.5, 1.5), ((QuadObjSurface) a.getMirror()).getV3());
		assertTrue(R.saved().contains("name = O_1"));
	}

	@Test
	public void shiftDragOfAnImportedPolygonOnATurnedAxisDrawsItsMovingEdgesJoinedAtTheMovedCorners() throws Exception {
		R.tab("Ref Axis");
		AppStart.onEdt(() -> DesignRoomRefAxisPanel.refAxisSelectCombo.setSelectedItem("Main"));
		// The Main axis is turned 90 degrees, so the surface's local coordinates and the world
		// coordinates differ, and the test maps every point through the surface's TransformGroup.
		R.type(R.room.refAxisPanel, "RefAxisAngle", "90");
		R.tab("Object");
		java.io.File file = R.tmp("polygon.object");
		java.nio.file.Files.write(file.toPath(), ("#Object\nname = P\ninitActivate = true\nColor = (0.5, 0.5, 0.5)\nNumber of Surfaces = 1\n"
				+ "#Object Surfaces\nSelected Object Surface = 1\n#Object Surface\nID = 1\nName = 1\nactivate = true\nColor = (0.5, 0.5, 0.5)\n"
				+ "hasMirrorX = false\nhasMirrorY = false\nisMirrorX = false\nisMirrorY = false\nisCenterX = false\nisCenterY = false\n"
				+ "Type = Polygon\nNumber of Vertices = 5\nvertex 1 = (0.0, 0.0, 0.0)\nvertex 2 = (5.0, 0.0, 0.0)\n"
				+ "vertex 3 = (5.0, 2.0, 0.0)\nvertex 4 = (2.5, 3.0, 0.0)\nvertex 5 = (0.0, 2.0, 0.0)\n").getBytes());
		R.choose(file, () -> R.click(op, "ImportObj"));
		PolygonObjSurface p = (PolygonObjSurface) DesignRoomObjPanel.objMap.get("P").getSurfaceList().get(0);
		AppStart.onEdt(() -> DesignRoomObjPanel.objSelectCombo.setSelectedItem("P"));
		select(p);
		// shift-drag in the 3D view from the middle of the surface two metres along its own x
		Transform3D t = new Transform3D();
		DesignCanvas.objSurfaceTGMap.get("P").get(p.getID()).getTransform(t);
		// A two-metre move along the surface's local x, from (2.5, 1) to (4.5, 1), is converted to
		// world coordinates and then to pixels for the mouse events.
		Point3d from = new Point3d(2.5, 1, 0), to = new Point3d(4.5, 1, 0);
		t.transform(from);
		t.transform(to);
		Point a = ObjectViewTest.pixel(from), c = ObjectViewTest.pixel(to);
		int sh = InputEvent.SHIFT_DOWN_MASK;
		ObjectViewTest.mouse(MouseEvent.MOUSE_MOVED, a, sh, 0);
		ObjectViewTest.mouse(MouseEvent.MOUSE_PRESSED, a, sh | InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		// The shift-press with button 3 must pick this polygon before the drag can move it.
		assertSame(p, DesCanvPickOUtil.pickedOS);
		ObjectViewTest.mouse(MouseEvent.MOUSE_DRAGGED, c, sh | InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		// the outline drawn while moving, edge by edge
		Point3d[][] edges = new Point3d[5][2];
		// Edges are read during the drag, before the release, from the first five children of the
		// move outline group, one LineArray per polygon side.
		for (int i = 0; i < 5; i++) {
			LineArray l = (LineArray) ((Shape3D) DesCanvPickOUtil.omoveEdgeBG.getChild(i)).getGeometry();
			edges[i][0] = new Point3d();
			edges[i][1] = new Point3d();
			l.getCoordinate(0, edges[i][0]);
			l.getCoordinate(1, edges[i][1]);
		}
		ObjectViewTest.mouse(MouseEvent.MOUSE_RELEASED, c, sh, MouseEvent.BUTTON3);
		// Vertex 0 starts at x = 0 and should end near 2 after the two-metre drag, within 0.3.
		assertEquals(2, p.getVertices().get(0).x, 0.3);
		// each edge ends, and the next one starts, where the moved corner is drawn
		for (int i = 0; i < 5; i++) {
			// Edge i ends at corner i+1 and edge i+1 starts there; with five sides the modulo
			// makes edge 4 end, and edge 0 start, at corner 0.
			Point3d corner = new Point3d(p.getVertices().get((i + 1) % 5));
			t.transform(corner);
			assertTrue(i + ": " + edges[i][1] + " " + edges[(i + 1) % 5][0] + " " + corner,
					edges[i][1].epsilonEquals(corner, 0.011) && edges[(i + 1) % 5][0].epsilonEquals(corner, 0.011));
		}
	}

	@Test
	public void easeRoomExportAndImport() throws Exception {
		R.tab("Floor");
		DesignRoomFloorPanel fp = R.room.floorPanel;
		R.dialog("Add Floor", d -> R.fields(d).get(0).setText("Hall"), () -> R.click(fp, "Add"));
		R.click(fp, "SurfaceAdd");
		shooter.model.QuadSurface fs = (shooter.model.QuadSurface) DesignRoomFloorPanel.floorMap.get("Hall").getSurfaceList().get(0);
		// The corners are compared as sets, so the check holds whatever order the import returns
		// them in.
		java.util.Set<Point3d> fv = new java.util.HashSet<>(java.util.Arrays.asList(fs.getFV0(), fs.getFV1(), fs.getFV2(), fs.getFV3()));
		java.io.File file = R.tmp("room.xar");
		R.choose(new java.io.File(file.getPath().replace(".xar", "")), () -> R.click(fp, "FloorsExport"));
		String text = new String(java.nio.file.Files.readAllBytes(file.toPath()));
		// The export writes the metre unit and labels each surface as the floor name followed by
		// the surface name in brackets.
		assertTrue(text, text.contains("\"; LengthUnit\",\"m\"") && text.contains("\"Label\",\"Hall (" + fs.getName() + ")\""));
		addObj("Gone");
		R.base = t -> t.equals("No");
		// With every question answered No, the import clears the objects, so Gone disappears, and
		// leaves exactly one floor.
		R.choose(file, () -> R.click(fp, "FloorsImport"));
		assertTrue(DesignRoomObjPanel.objMap.isEmpty());
		assertEquals(1, DesignRoomFloorPanel.floorMap.size());
		Floor hall = DesignRoomFloorPanel.floorMap.values().iterator().next();
		// Trimmed, so padding around the imported name does not fail the comparison.
		assertEquals("Hall", hall.getName().trim());
		shooter.model.QuadSurface in = (shooter.model.QuadSurface) hall.getSurfaceList().get(0);
		assertEquals(fs.getName(), in.getName());
		assertEquals(fv, new java.util.HashSet<>(java.util.Arrays.asList(in.getFV0(), in.getFV1(), in.getFV2(), in.getFV3())));
	}

	@Test
	public void exportsThatCannotWriteSaySo() throws Exception {
		addObj("O");
		addSurface(DesignRoomObjPanel.objMap.get("O"));
		// A path beneath a directory the test never makes, so writing there is expected to fail
		// and the failure message is looked for with told.
		java.io.File missing = new java.io.File(R.tmp("gone"), "gone");
		R.choose(new java.io.File(missing, "box.object"), () -> R.click(op, "ExportObj"));
		assertTrue(AppStart.dialogs.toString(), told("Could not export the object"));
		R.tab("Floor");
		DesignRoomFloorPanel fp = R.room.floorPanel;
		R.dialog("Add Floor", d -> R.fields(d).get(0).setText("Hall"), () -> R.click(fp, "Add"));
		R.click(fp, "SurfaceAdd");
		R.choose(new java.io.File(missing, "room.xar"), () -> R.click(fp, "FloorsExport"));
		assertTrue(AppStart.dialogs.toString(), told("Could not export the floor"));
	}

	static String clip() throws Exception {
		// Clipboard.getData throws UnsupportedFlavorException if the clipboard holds no text.
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	@Test
	public void copyAVertexAndPasteItIntoAnotherSurface() throws Exception {
		addObj("O");
		Obj o = DesignRoomObjPanel.objMap.get("O");
		QuadObjSurface a = (QuadObjSurface) addSurface(o), b = (QuadObjSurface) addSurface(o);
		select(a);
		vertex(op.surfacePanel.v2x, 4.25);
		vertex(op.surfacePanel.v2z, 0.75);
		R.popup(op.surfacePanel.v2y, "CopyV2");
		// The copied text holds v2 after the edits: x = 4.25 and z = 0.75 typed, and y = -2.5 as
		// the default surface has it.
		assertEquals("Vertex = (4.25, -2.5, 0.75)", clip());
		select(b);
		R.popup(op.surfacePanel.v0z, "PasteV0");
		assertEquals(new Point3d(4.25, -2.5, 0.75), b.getV0());
		// Pasting sets the Cartesian corner and also its polar form, whose distance must agree
		// with the pasted point.
		assertEquals(PolarUtil.getPolar(b.getV0()).d, b.getP0().d, 1e-9);
		// polar: with the distance/angle fields shown (Options > Surface Vertex Edit)
		R.dialog("Surface Vertex Edit", d -> ((JComboBox<?>) R.first(d, JComboBox.class)).setSelectedIndex(3),
				() -> AppStart.onEdt(MainPanelDisplay.surfaceVertexEdit::doClick));
		// Index 3 of the dialog's combo box selects BOTH, which shows the distance and angle
		// fields next to x, y and z.
		assertEquals(SurfaceEditOption.BOTH, SurfaceEditOption.EDIT_MODE);
		select(a);
		R.popup(op.surfacePanel.v2d, "CopyP2");
		assertTrue(clip(), clip().startsWith("Polar = "));
		Polar p = a.getP2();
		select(b);
		R.popup(op.surfacePanel.v3h, "PasteP3");
		assertEquals(p.d, b.getP3().d, 0.01);
		assertEquals(p.h, b.getP3().h, 0.01);
		assertEquals(p.v, b.getP3().v, 0.01);
		// The polar values are compared within 0.01 each, and the resulting corner must lie within
		// 0.02 of a's v2.
		assertEquals(0, b.getV3().distance(a.getV2()), 0.02);
		assertTrue(R.saved().contains("v3 = " + b.getV3()));
	}

	@Test
	public void pastingTextThatIsNoVertexChangesNothing() throws Exception {
		addObj("O");
		QuadObjSurface b = (QuadObjSurface) addSurface(DesignRoomObjPanel.objMap.get("O"));
		Point3d v0 = new Point3d(b.getV0()), v1 = new Point3d(b.getV1());
		int undo = DesignRoomObjPanel.ctrlZQueue.size();
		// None of the four strings parses as a vertex, and each is tried through both the
		// whole-vertex paste and the single-coordinate paste.
		for (String t : new String[] {"hello", "Vertex = (a, b, c)", "Field = x", "1.0, 2.0, 3.0"}) {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(t), null);
			R.popup(op.surfacePanel.v0x, "PasteV0");
			R.popup(op.surfacePanel.v1x, "PasteV1X");
		}
		assertEquals(v0, b.getV0());
		assertEquals(v1, b.getV1());
		// A rejected paste must add no undo entry and must leave the field text at "0.0".
		assertEquals(undo, DesignRoomObjPanel.ctrlZQueue.size());
		assertEquals("0.0", op.surfacePanel.v0x.getText());
	}

	static boolean told(String message) {
		// Holds the list's monitor while streaming it, the same lock taken when the list is
		// cleared.
		synchronized (AppStart.dialogs) {
			return AppStart.dialogs.stream().anyMatch(t -> t.contains(message));
		}
	}

	@Test
	public void refusedAndUnlinkingCases() throws Exception {
		synchronized (AppStart.dialogs) {
			// Cleared first so told finds only the messages raised by this test.
			AppStart.dialogs.clear();
		}
		addObj("A");
		// A second object with the same name is refused, so the map keeps one entry.
		addObj("A");
		assertEquals(1, DesignRoomObjPanel.objMap.size());
		assertTrue(told("There exists an object with the same name."));
		// Pasting with nothing cut is refused and adds no surface.
		R.popup((javax.swing.JComponent) R.find(op, "ObjSurface:" + addSurface(DesignRoomObjPanel.objMap.get("A")).getID()), "PasteSurface");
		assertTrue(told("Cut Surface first."));
		assertEquals(1, DesignRoomObjPanel.objMap.get("A").getSurfaceList().size());
		// the default surface spans y -2.5..2.5: no mirror across the x axis
		Obj a = DesignRoomObjPanel.objMap.get("A");
		QuadObjSurface s = (QuadObjSurface) a.getSurfaceList().get(0);
		R.click(op, "MirrorX:" + s.getID());
		assertTrue(told("Points must be on one side of the x-axis."));
		assertFalse(s.hasMirror());
		// A refused mirror also leaves its check box unticked.
		assertFalse(((javax.swing.JCheckBox) R.find(op, "MirrorX:" + s.getID())).isSelected());
		// unchecking a mirror, and deleting a surface with a symmetry, unlink and keep the partner
		R.click(op, "MirrorY:" + s.getID());
		// The symmetry is created before the corners are moved, since a Y symmetry does not need
		// the surface to stay off the x axis.
		QuadObjSurface y = (QuadObjSurface) s.getSymmetry();
		vertex(op.surfacePanel.v1y, 0.5);
		vertex(op.surfacePanel.v2y, 0.5);
		R.click(op, "MirrorX:" + s.getID());
		QuadObjSurface m = (QuadObjSurface) s.getMirror();
		// The second click unchecks the mirror: both sides lose their links, but m stays in the
		// list as an ordinary surface.
		R.click(op, "MirrorX:" + s.getID());
		assertFalse(s.hasMirror() || m.hasMirror() || m.isMirror());
		assertNull(s.getMirror());
		select(s);
		// Deleting s keeps y and m, so two surfaces remain, and y no longer counts as a symmetry.
		R.click(op, "ObjSurfaceDelete");
		assertEquals(2, a.getSurfaceList().size());
		assertTrue(a.getSurfaceList().contains(y) && a.getSurfaceList().contains(m));
		assertFalse(y.isSymmetry() || y.hasSymmetry());
		R.tab("Floor");
		// No floor was added in this test, so the export is refused for lack of an activated
		// surface.
		R.click(R.room.floorPanel, "FloorsExport");
		assertTrue(told("There is no activated surface to export."));
	}

	/**
	 * A surface panel as the start makes it (no quad or triangle layout has built its side toggles
	 * yet) shows an arc triangle linked at V1 and V2, and an arc quad linked at V0 and V1.
	 */
	@Test
	public void linkedArcSurfacesShowInANewSurfacePanel() throws Exception {
		// Each row gives an arc type and the two corners that type links: V1 and V2 for Arc Tri,
		// V0 and V1 for Arc Quad.
		for (String[] c : new String[][] {{"Arc Tri", "1", "2"}, {"Arc Quad", "0", "1"}}) {
			addObj(c[0]);
			Obj o = DesignRoomObjPanel.objMap.get(c[0]);
			for (ObjSurface s : new ObjSurface[] {addSurface(o), addSurface(o)}) {
				select(s);
				JComboBox<?> type = (JComboBox<?>) R.find(op, "TypeBox:" + s.getID());
				AppStart.onEdt(() -> type.setSelectedItem(c[0]));
			}
			ObjSurface a = o.getSurfaceList().get(0), b = o.getSurfaceList().get(1);
			select(a);
			// each corner as the canvas click links it, after its LinkV toggle
			for (String[] v : new String[][] {{c[1], c[2]}, {c[2], c[1]}}) {
				// The pairs link a's corners crosswise to b's: a's first corner to b's second,
				// then a's second corner to b's first.
				R.click(op, "LinkV" + v[0]);
				AppStart.onEdt(() -> shooter.controller.MsgHandler.getHandler().objLinkVertex(c[0], b.getID(), "V" + v[1]));
			}
			assertTrue(a.isLinked("V" + c[1]) && a.isLinked("V" + c[2]));
			select(b);
			// Setting the link toggles to null reproduces a panel that has not built them yet, so
			// selecting a must rebuild them and show both links as selected.
			op.surfacePanel.linkButton0 = op.surfacePanel.linkButton1 = op.surfacePanel.linkButton2 = null;
			select(a);
			assertTrue(((JToggleButton) R.find(op, "LinkV" + c[1])).isSelected());
			assertTrue(((JToggleButton) R.find(op, "LinkV" + c[2])).isSelected());
		}
	}

	/** An arc side set to height 0 is drawn as the straight side between its corners. */
	@Test
	public void anArcSideOfHeightZeroIsStraight() throws Exception {
		addObj("O");
		Obj o = DesignRoomObjPanel.objMap.get("O");
		ObjSurface s = addSurface(o);
		select(s);
		JComboBox<?> type = (JComboBox<?>) R.find(op, "TypeBox:" + s.getID());
		AppStart.onEdt(() -> type.setSelectedItem("Arc Quad"));
		ArcQuadObjSurface a = (ArcQuadObjSurface) o.getSurface(s.getID());
		select(a);
		javax.swing.JSpinner r2 = (javax.swing.JSpinner) R.find(op, "ArcRadius2");
		AppStart.onEdt(() -> r2.setValue(0.0));
		assertEquals(0.0, a.getArcRadius2(), 0);
		// With radius 0 the side from v2 = (5, 2.5, 0) to v3 = (5, -2.5, 0) is still drawn with 12
		// points, first and last at those corners.
		assertEquals(12, a.getPointList2().size());
		for (Point3d p : a.getPointList2()) // the side v2-v3 runs along x = 5
			assertEquals(5, p.x, 1e-9);
		assertEquals(new Point3d(5, 2.5, 0), a.getPointList2().get(0));
		assertEquals(new Point3d(5, -2.5, 0), a.getPointList2().get(11));
	}
}
