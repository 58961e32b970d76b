/*
 * Drives the room design's Stage and Ref Axis tabs through the R helpers as a user would: each
 * test starts from a design cleared down to the Main axis, fills modal dialogs through R.dialog,
 * types into and clicks components found by name, then checks the static model maps, the canvas
 * transform groups and the text Util.saveData writes. Because those maps are static and outlive a
 * test, setUp must run R.start before every test. Refused actions are checked through the message
 * texts gathered in AppStart.dialogs.
 */
package shooter.rooms;

import static org.junit.Assert.*;

import java.util.List;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.vecmath.Vector3d;

import org.junit.Before;
import org.junit.Test;

import shooter.AppStart;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.view.DesignCanvas;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.DesignRoomStagePanel;

/** Stage tab and Ref Axis tab jobs. */
public class StageRefAxisTest {
	/**
	 * The Stage tab panel, looked up again after each start; its Add, Mirror, Delete buttons and
	 * edit fields are found in it by component name.
	 */
	DesignRoomStagePanel sp;

	@Before
	public void setUp() throws Exception {
		// Most tests click sp's buttons without switching tabs, so the Stage tab is selected
		// first; R.tab throws if the room tabs are not showing.
		R.start("Stage");
		sp = R.room.stagePanel;
	}

	/** Fills the Add Stage dialog: name, front x, front y, angle, then the size fields. */
	void addStage(String name, boolean circle, String... v) throws Exception {
		// The filler takes the dialog's text fields in layout order: index 0 gets the name and
		// v[i] goes to index i + 1, so in the square test the values 4, 2, 1 become depth 4 and
		// width 2 as asserted.
		R.dialog("Add Stage", d -> {
			// Clicked before R.fields runs, so the fields are read after the shape change; for a
			// circle the last two values become radius and height, 1.5 and 0.8 in
			// circleStageOnAnotherRefAxis.
			if (circle)
				((JRadioButton) R.find(d, "Circle_nDlg")).doClick();
			List<JTextField> t = R.fields(d);
			t.get(0).setText(name);
			for (int i = 0; i < v.length; i++)
				t.get(i + 1).setText(v[i]);
		}, () -> R.click(sp, "Add"));
	}

	@Test
	public void squareStageEditMirrorSymmetryDelete() throws Exception {
		// The new stage is expected to become the selected one, so the panel edits below change
		// it.
		addStage("S", false, "6", "3", "0", "4", "2", "1");
		Stage s = DesignRoomStagePanel.stageMap.get("S");
		assertNotNull(s);
		assertEquals(6, s.getFrontX(), 0);
		assertEquals(4, s.getDepth(), 0);
		assertEquals(2, s.getWidth(), 0);
		assertSame(s, DesignRoomStagePanel.getSelectedStage());
		// Each R.type sets the named panel field and posts Enter; the asserts right after show the
		// selected stage takes every value at once.
		R.type(sp, "Depth", "5");
		R.type(sp, "Width", "2.5");
		R.type(sp, "Height", "1.5");
		R.type(sp, "FrontY", "4");
		R.type(sp, "Angle", "30");
		assertEquals(5, s.getDepth(), 0);
		assertEquals(2.5, s.getWidth(), 0);
		assertEquals(1.5, s.getHeight(), 0);
		assertEquals(4, s.getFrontY(), 0);
		assertEquals(30, s.getAngleInDegrees(), 0);
		// The mirror copy is named S_m and the symmetry copy S_s. The mirror negates front y and
		// angle (4 to -4, 30 to -30); the symmetry copy gets front x = -6 + depth 5 = -1 and angle
		// 180 - 30 = 150.
		R.click(sp, "MirrorX");
		R.click(sp, "MirrorY");
		Stage m = DesignRoomStagePanel.stageMap.get("S_m"), y = DesignRoomStagePanel.stageMap.get("S_s");
		assertSame(m, s.getMirror());
		assertSame(y, s.getSymmetry());
		assertEquals(-4, m.getFrontY(), 0);
		assertEquals(-30, m.getAngleInDegrees(), 0);
		assertEquals(-6 + 5, y.getFrontX(), 0);
		assertEquals(150, y.getAngleInDegrees(), 0);
		// Editing the original carries over to both copies: the mirror takes 7 as is, the symmetry
		// copy -7 + 5 = -2.
		R.type(sp, "FrontX", "7");
		assertEquals(7, m.getFrontX(), 0);
		assertEquals(-7 + 5, y.getFrontX(), 0);
		String file = R.saved();
		// The whole saved text is the assertion message, so a failure shows the file.
		assertTrue(file, file.contains("name = S_m") && file.contains("Front X = 7.0") && file.contains("angleInDegrees = 30.0"));
		// Deleting the original drops its map entry and its canvas transform group but keeps S_m,
		// which then has no mirror of its own.
		R.click(sp, "Delete");
		assertNull(DesignRoomStagePanel.stageMap.get("S"));
		assertNull(DesignCanvas.stageTGMap.get("S"));
		assertFalse(DesignRoomStagePanel.stageMap.get("S_m").hasMirror());
	}

	/**
	 * Reads the translation part of a transform group, that is where the canvas draws an item,
	 * apart from the item's own model coordinates.
	 */
	static Vector3d at(TransformGroup tg) {
		Transform3D t = new Transform3D();
		tg.getTransform(t);
		Vector3d v = new Vector3d();
		t.get(v);
		return v;
	}

	@Test
	public void refAxisAddModifyUpdateOnlyCopyDelete() throws Exception {
		R.tab("Ref Axis");
		DesignRoomRefAxisPanel rp = R.room.refAxisPanel;
		// The second and third fields become x 2 and y 1, as the asserts check; the fourth is set
		// to 0.
		R.dialog("Add Reference Axis", d -> {
			((JCheckBox) R.find(d, "Center")).doClick();
			List<JTextField> t = R.fields(d);
			t.get(0).setText("A");
			t.get(1).setText("2");
			t.get(2).setText("1");
			t.get(3).setText("0");
		}, () -> R.click(rp, "Add"));
		RefAxis a = DesignRoomRefAxisPanel.refAxisMap.get("A");
		assertEquals(2, a.getX(), 0);
		assertEquals(1, a.getY(), 0);
		// a stage, a floor and an object on A
		R.tab("Stage");
		// Nothing names A here; the asserts below show the stage, floor and object made next all
		// take A as their ref axis.
		addStage("S", false, "6", "3", "0", "4", "2", "1");
		R.tab("Floor");
		DesignRoomFloorPanel fp = R.room.floorPanel;
		R.dialog("Add Floor", d -> R.fields(d).get(0).setText("F"), () -> R.click(fp, "Add"));
		R.click(fp, "SurfaceAdd");
		R.tab("Object");
		DesignRoomObjPanel op = R.room.objPanel;
		R.dialog("Add Object", d -> R.fields(d).get(0).setText("O"), () -> R.click(op, "Add"));
		R.click(op, "ObjSurfaceAdd");
		Stage s = DesignRoomStagePanel.stageMap.get("S");
		Floor f = DesignRoomFloorPanel.floorMap.get("F");
		Obj o = DesignRoomObjPanel.objMap.get("O");
		QuadSurface fs = (QuadSurface) f.getSurfaceList().get(0);
		QuadObjSurface os = (QuadObjSurface) o.getSurfaceList().get(0);
		assertEquals("A", s.getRefAxisName());
		assertEquals("A", f.getRefAxisName());
		assertEquals("A", o.getRefAxisName());
		// moving A moves them along: their own coordinates stay, their drawing moves
		R.tab("Ref Axis");
		// Moving A's x from 2 to 4 leaves the model coordinates alone (front x 6, vertex x 0)
		// while all three transform groups move to A's place (4, 1, 0).
		R.type(rp, "refAxisXCoord", "4");
		assertEquals(4, a.getX(), 0);
		assertEquals(6, s.getFrontX(), 0);
		assertEquals(0, os.getV0().x, 0);
		assertEquals(0, fs.getFV0().x, 0);
		Vector3d drawn = new Vector3d(4, 1, 0);
		assertEquals(drawn, at(DesignCanvas.stageTGMap.get("S")));
		assertEquals(drawn, at(DesignCanvas.surfaceTGMap.get("F").get(fs.getID())));
		assertEquals(drawn, at(DesignCanvas.objSurfaceTGMap.get("O").get(os.getID())));
		// update only the axis: the others keep their place in the room
		R.click(rp, "UpdateOnlyRefAxis");
		R.type(rp, "refAxisXCoord", "5");
		assertEquals(5, s.getFrontX(), 0);
		assertEquals(-1, fs.getFV0().x, 0);
		assertEquals(-1, os.getV0().x, 0);
		assertEquals(new Vector3d(5, 1, 0), at(DesignCanvas.objSurfaceTGMap.get("O").get(os.getID())));
		// Clicked a second time before the copy, so the copy and delete run with the option in its
		// other state.
		R.click(rp, "UpdateOnlyRefAxis");
		// The copy takes A's current place, x 5 and y 1.
		R.dialog("Copy Reference Axis", d -> R.fields(d).get(0).setText("B"), () -> R.click(rp, "Copy"));
		RefAxis b = DesignRoomRefAxisPanel.refAxisMap.get("B");
		assertEquals(5, b.getX(), 0);
		assertEquals(1, b.getY(), 0);
		// Delete acts on the combo's selected axis; removing A also removes every stage, floor and
		// object built on it, so all three maps end empty.
		AppStart.onEdt(() -> DesignRoomRefAxisPanel.refAxisSelectCombo.setSelectedItem("A"));
		R.click(rp, "Delete");
		assertNull(DesignRoomRefAxisPanel.refAxisMap.get("A"));
		assertTrue(DesignRoomStagePanel.stageMap.isEmpty() && DesignRoomFloorPanel.floorMap.isEmpty() && DesignRoomObjPanel.objMap.isEmpty());
		String file = R.saved();
		// Axes are saved under "Name = " while stages use "name = ".
		assertTrue(file, file.contains("Name = B") && !file.contains("Name = A"));
	}

	@Test
	public void circleStageOnAnotherRefAxis() throws Exception {
		R.tab("Ref Axis");
		R.dialog("Add Reference Axis", d -> {
			((JCheckBox) R.find(d, "Center")).doClick();
			List<JTextField> t = R.fields(d);
			t.get(0).setText("C");
			t.get(1).setText("-3");
			t.get(3).setText("90");
		}, () -> R.click(R.room.refAxisPanel, "Add"));
		// Main is selected again so the new stage starts on Main, as asserted below, before being
		// moved to C.
		AppStart.onEdt(() -> DesignRoomRefAxisPanel.refAxisSelectCombo.setSelectedItem("Main"));
		R.tab("Stage");
		addStage("Round", true, "-2", "4", "0", "1.5", "0.8");
		Stage c = DesignRoomStagePanel.stageMap.get("Round");
		assertEquals("Circle", c.getType());
		assertEquals(1.5, c.getRadius(), 0);
		assertEquals(0.8, c.getHeight(), 0);
		assertEquals("Main", c.getRefAxisName());
		R.type(sp, "Radius", "2");
		assertEquals(2, c.getRadius(), 0);
		JComboBox<?> axis = (JComboBox<?>) R.find(sp, "RefAxis");
		AppStart.onEdt(() -> axis.setSelectedItem("C"));
		assertEquals("C", c.getRefAxisName());
		// drawn centre (front x - r, front y) = (-4, 4), turned 90 degrees about C and moved to C (-3, 0)
		assertTrue(at(DesignCanvas.stageTGMap.get("Round")).epsilonEquals(new Vector3d(-7, -4, 0.4), 1e-9));
		assertTrue(R.saved().contains("refAxisName = C"));
	}

	/**
	 * Locks the same list object R.dialog locks when it adds a refused dialog's message from the
	 * answering thread.
	 */
	static boolean told(String message) {
		synchronized (AppStart.dialogs) {
			return AppStart.dialogs.stream().anyMatch(t -> t.contains(message));
		}
	}

	@Test
	public void refusedCases() throws Exception {
		// Emptied first so messages kept from earlier tests cannot satisfy told.
		synchronized (AppStart.dialogs) {
			AppStart.dialogs.clear();
		}
		// a stage across the x axis gets no mirror, from the Add dialog or from the panel
		R.dialog("Add Stage", d -> {
			List<JTextField> t = R.fields(d);
			t.get(0).setText("X");
			for (int i = 1; i < 7; i++)
				t.get(i).setText(new String[] {"6", "1", "0", "4", "4", "1"}[i - 1]);
			R.box(d, "x").setSelected(true);
		}, () -> R.click(sp, "Add"));
		assertTrue(told("The stage must be in one side of x-axis to do Mirror-x."));
		assertFalse(DesignRoomStagePanel.stageMap.containsKey("X"));
		// Added again without the box, the same stage then has Mirror-x refused from the panel: no
		// mirror, still one stage, and the check box unticked.
		addStage("X", false, "6", "1", "0", "4", "4", "1");
		R.click(sp, "MirrorX");
		assertFalse(DesignRoomStagePanel.stageMap.get("X").hasMirror());
		assertEquals(1, DesignRoomStagePanel.stageMap.size());
		assertFalse(((JCheckBox) R.find(sp, "MirrorX")).isSelected());
		// Main cannot be deleted, and a second axis cannot take its name
		R.tab("Ref Axis");
		DesignRoomRefAxisPanel rp = R.room.refAxisPanel;
		AppStart.onEdt(() -> DesignRoomRefAxisPanel.refAxisSelectCombo.setSelectedItem("Main"));
		R.click(rp, "Delete");
		assertTrue(told("Main ref axis cannot be deleted."));
		// The duplicate name leaves only Main in the axis map, and stage X is still the only
		// stage.
		R.dialog("Add Reference Axis", d -> R.fields(d).get(0).setText("Main"), () -> R.click(rp, "Add"));
		assertTrue(told("A ref axis with the same name exists."));
		assertEquals(1, DesignRoomRefAxisPanel.refAxisMap.size());
		assertEquals("X", DesignRoomStagePanel.stageMap.keySet().iterator().next());
	}
}
