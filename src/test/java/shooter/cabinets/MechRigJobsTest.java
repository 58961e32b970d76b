package shooter.cabinets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static shooter.cabinets.Ui.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.After;
import org.junit.Test;

import com.sun.j3d.utils.geometry.Sphere;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.Frames;
import shooter.model.Stage;
import shooter.model.YArray;
import shooter.view.DesignCanvasRigUtil;
import shooter.view.DesignMech23Panel;
import shooter.view.DesignMechWestPanel;
import shooter.view.DesignRigWestPanel;
import shooter.view.DesignRoomStagePanel;
import shooter.view.Util;

/** The mechanical view, the safety check, the rigging plot and the E-15 frame check. */
public class MechRigJobsTest {
	@After
	public void tearDown() throws Exception {
		AppStart.answer = AppStart::isDefaultAnswer;
		if (shooter.Main.unit.equals(shooter.Unit.ENGLISH))
			menuBar("Metric");
	}

	@Test
	public void mechanicalViewOfAFlownArray() throws Exception {
		open("room.bpt");
		newArray(8);
		YArray y = sel();
		tab("Mechanical");
		DesignMechWestPanel west = MsgHandler.getHandler().getDesignMechWestPanel();
		assertEquals(y, DesignMechWestPanel.selectedYArray);
		// frame side and top views show the frame's two lifting points
		DesignMech23Panel views = MsgHandler.getHandler().getMechPanel().designMech23Panel;
		List<Point3d> lifting = Arrays.asList(y.getReference1(), y.getReference2());
		AppStart.waitFor(() -> {
			try {
				return spheres(views.canvas3, "bGToDetach").size() == 2;
			} catch (Exception e) {
				return false;
			}
		}, 5000);
		assertEquals(lifting, spheres(views.canvas2, "bGToDetach"));
		assertEquals(lifting, spheres(views.canvas3, "bGToDetach"));
		assertEquals(Arrays.asList(0.0, -0.397), Arrays.asList(lifting.get(0).x, lifting.get(1).x));

		// the mechanical data plot draws more with load/cog and box types ticked
		int plotted = plotted();
		click(west, "Gravity");
		click(west, "ShowName");
		assertTrue(DesignMechWestPanel.options.get("Gravity") && DesignMechWestPanel.options.get("ShowName"));
		assertTrue(plotted() > plotted);
		click(west, "Gravity");
		click(west, "ShowName");

		// the hoist limit: a 100 kg front hoist is overloaded by this array and the alarm is shown
		assertEquals(458.4, Util.getYArrayTotalWeight(y), 0.01);
		assertFalse(DesignMechWestPanel.showAlarm);
		type(west, "FrontMax", "100");
		assertEquals(100.0, y.getMaxConstraint1(), 1e-9);
		assertTrue(y.getConstraint1() > 100);
		assertTrue(DesignMechWestPanel.showAlarm);
		type(west, "FrontMax", "1000");
		assertFalse(DesignMechWestPanel.showAlarm);

		// the safety table opens from the alarm label and lists a row per box
		AppStart.onEdt(() -> {
			for (MouseListener ml : DesignMechWestPanel.smallAlarm.getMouseListeners())
				ml.mousePressed(new MouseEvent(DesignMechWestPanel.smallAlarm, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 3, false));
		});
		String table = lastDialog();
		assertTrue(table, table.startsWith("Values for Safety"));
		assertTrue(table, table.contains("| 8 | "));

		// hanging type and chain length
		JComboBox<?> hanging = (JComboBox<?>) find(west, "HangingType");
		assertEquals(Arrays.asList("2 Motors", "1 Motor"), Arrays.asList(hanging.getItemAt(0), hanging.getItemAt(1)));
		set(west, "HangingType", "1 Motor");
		assertEquals(1, y.getHangingType());
		set(west, "HangingType", "2 Motors");
		assertEquals(0, y.getHangingType());

		// a Y 18 array can hang from one motor with a two-leg chain bridle: the legs are shortened by whole links
		tab("Cabinet");
		click(cp(), "CabinetAdd");
		set(table(), "type0", "Y 18");
		set(cp(), "NumBoxes:" + sel().getName(), 6);
		tab("Mechanical");
		set(west, "HangingType", "1 Motor + 2 Legs Chain Bridle");
		assertEquals(1, sel().getHangingType());
		shooter.model.Chain chain = Util.initYArrayLinks(sel());
		assertTrue(chain.getValidity());
		List<String> labels = new ArrayList<>();
		for (javax.swing.JLabel l : all(west, javax.swing.JLabel.class))
			labels.add(l.getText().trim());
		int at = labels.indexOf("Legs Reduction (Link)");
		assertTrue(labels.toString(), at >= 0);
		int rear = at + labels.subList(at, labels.size()).indexOf("Rear");
		assertEquals(labels.toString(), new java.text.DecimalFormat("#.#").format(chain.getBackLinks()), labels.get(rear + 1));
	}

	/**
	 * A stacked Y 18 array counts its stacking frame's 35.2 kg at half the frame's 0.102 m beams,
	 * as the other stacking frames do, and the side view shows that centre of gravity.
	 */
	@Test
	public void stackedY18CentreOfGravityTakesItsFrameAtTheFrameHeight() throws Exception {
		open("room.bpt");
		newArray(1);
		fillNext("Edit Cabinet", d -> radio(d, "Stack"));
		click(cp(), "CabinetEdit");
		set(table(), "type0", "Y 18");
		set(cp(), "NumBoxes:" + sel().getName(), 3);
		set(table(), "FrameName", "Standard Frame To Stack Y-18");
		YArray y = sel();
		double mass = 35.2, moment = 35.2 * (y.getReference1().z + 0.051);
		for (shooter.model.Box b : y.getBoxes()) {
			double w = shooter.model.BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(), b.getPreset()).getWeight();
			mass += w;
			moment += w * b.getCenterOfGravity().z;
		}
		tab("Mechanical");
		DesignMechWestPanel west = MsgHandler.getHandler().getDesignMechWestPanel();
		click(west, "Gravity");
		assertEquals(moment / mass, y.getCenterOfGravity().z, 1e-9);
		List<String> shown = new ArrayList<>();
		for (Object bg : (List<?>) field(MsgHandler.getHandler().getDesignMechCanvas1(), "detachList"))
			texts((Node) bg, shown);
		click(west, "Gravity");
		assertTrue(shown.toString(), shown.contains("(" + new java.text.DecimalFormat("#.##").format(y.getCenterOfGravity().x) + ", 0, "
				+ new java.text.DecimalFormat("#.##").format(moment / mass) + ")"));
	}

	/** The top view of a stacked S 8N array measures its stacking frame as the S 8W's: 0.71 m across, 0.83 m deep. */
	@Test
	public void stackedS8NTopViewMeasuresItsOwnFrame() throws Exception {
		open("room.bpt");
		newArray(3);
		fillNext("Edit Cabinet", d -> radio(d, "Stack"));
		click(cp(), "CabinetEdit");
		set(table(), "type0", "S 8N");
		set(table(), "FrameName", "Standard Frame To Stack S-8N");
		tab("Mechanical");
		Object top = MsgHandler.getHandler().getMechPanel().designMech23Panel.canvas3;
		List<String> shown = new ArrayList<>();
		AppStart.waitFor(() -> {
			shown.clear();
			try {
				texts((Node) field(top, "bGToDetach"), shown);
			} catch (Exception e) {
				return false;
			}
			return shown.size() == 4;
		}, 5000);
		assertEquals(Arrays.asList("0.71 m", "0.83 m"), shown.subList(2, 4));
	}

	private static Object field(Object o, String name) throws Exception {
		Field fl = o.getClass().getDeclaredField(name);
		fl.setAccessible(true);
		return fl.get(o);
	}

	/** The strings of the 3D texts under a node. */
	private static void texts(Node n, List<String> out) {
		if (n instanceof javax.media.j3d.Shape3D)
			for (int i = 0; i < ((javax.media.j3d.Shape3D) n).numGeometries(); i++)
				if (((javax.media.j3d.Shape3D) n).getGeometry(i) instanceof javax.media.j3d.Text3D)
					out.add(((javax.media.j3d.Text3D) ((javax.media.j3d.Shape3D) n).getGeometry(i)).getString());
		if (n instanceof Group)
			for (Enumeration<?> e = ((Group) n).getAllChildren(); e.hasMoreElements();)
				texts((Node) e.nextElement(), out);
	}

	private static int plotted() throws Exception {
		Field fl = MsgHandler.getHandler().getDesignMechCanvas1().getClass().getDeclaredField("detachList");
		fl.setAccessible(true);
		int n = 0;
		for (Object bg : (List<?>) fl.get(MsgHandler.getHandler().getDesignMechCanvas1()))
			n += count((Node) bg);
		return n;
	}

	private static int count(Node n) {
		int c = 1;
		if (n instanceof Group)
			for (Enumeration<?> e = ((Group) n).getAllChildren(); e.hasMoreElements();)
				c += count((Node) e.nextElement());
		return c;
	}

	/** The centres of the spheres drawn in a mechanical canvas, rounded to the millimetre. */
	static List<Point3d> spheres(Object canvas, String field) throws Exception {
		Field fl = canvas.getClass().getDeclaredField(field);
		fl.setAccessible(true);
		List<Point3d> out = new ArrayList<>();
		walk((Node) fl.get(canvas), new Transform3D(), out);
		return out;
	}

	private static void walk(Node n, Transform3D t, List<Point3d> out) {
		if (n instanceof Sphere) {
			Point3d p = new Point3d();
			t.transform(p);
			out.add(new Point3d(Math.round(p.x * 1000) / 1000.0, Math.round(p.y * 1000) / 1000.0, Math.round(p.z * 1000) / 1000.0));
			return;
		}
		Transform3D tt = new Transform3D(t);
		if (n instanceof TransformGroup) {
			Transform3D local = new Transform3D();
			((TransformGroup) n).getTransform(local);
			tt.mul(local);
		}
		if (n instanceof Group)
			for (Enumeration<?> e = ((Group) n).getAllChildren(); e.hasMoreElements();)
				walk((Node) e.nextElement(), tt, out);
	}

	@Test
	public void riggingPlotPerCabinetAndStage() throws Exception {
		open("rig.bpt");
		newArray(4);
		Cabinet c = sel();
		tab("Mechanical");
		tab("Rigging Plot");
		assertTrue(DesignCanvasRigUtil.riggingRootBG.isLive());
		DesignRigWestPanel rig = MsgHandler.getHandler().getDesignRiggingWestPanel();
		List<JXTreeTable> tables = all(rig, JXTreeTable.class);
		JXTreeTable cabinets = tables.get(0), stages = tables.get(1);
		AppStart.onEdt(cabinets::expandAll);
		assertEquals(Arrays.asList("1", "Line Source", true, true, 12), row(cabinets, 1));
		assertEquals(Arrays.asList("St1", "Square", true, true), row(stages, 0));
		BranchGroup rigged = DesignCanvasRigUtil.groupCabinet_r_BGMap.get("grp_1").get("1");
		assertTrue(rigged.numChildren() > 0);

		edit(cabinets, 1, 4, "7");
		assertEquals(7, c.getRiggingLevel());
		edit(cabinets, 1, 3, null);
		assertFalse(c.isShowDimRigging());
		edit(cabinets, 1, 2, null);
		assertFalse(c.isShowInRigging());
		Stage stage = DesignRoomStagePanel.stageMap.get("St1");
		assertTrue(DesignCanvasRigUtil.stage_d_BGMap.containsKey("St1"));
		edit(stages, 0, 3, null);
		assertFalse(stage.isShowDimRigging());
		assertFalse(DesignCanvasRigUtil.stage_d_BGMap.containsKey("St1"));

		type(rig, "SetGlobalLevel", "10");
		assertEquals(10, c.getRiggingLevel());
		click(rig, "ShowHangingMechanism");
		assertFalse(DesignRigWestPanel.options.get("ShowHangingMechanism"));
		click(rig, "ShowHangingMechanism");
		JSpinner size = all(rig, JSpinner.class).get(0);
		AppStart.onEdt(() -> size.setValue(3.5));
		assertEquals(3.5, DesignRigWestPanel.riggingTxtSize, 1e-9);
		AppStart.onEdt(() -> size.setValue(1.0));
	}

	private static List<Object> row(JXTreeTable t, int r) {
		List<Object> out = new ArrayList<>();
		for (int k = 0; k < t.getColumnCount(); k++)
			out.add(t.getValueAt(r, k));
		return out;
	}

	/** Edits a cell as the user does: types into its text field, or clicks its check box. */
	private static void edit(JXTreeTable t, int r, int col, String text) throws Exception {
		AppStart.onEdt(() -> {
			t.editCellAt(r, col);
			if (text != null) {
				JTextField f = all((java.awt.Container) t.getEditorComponent(), JTextField.class).get(0);
				f.setText(text);
				f.postActionEvent();
			} else {
				all((java.awt.Container) t.getEditorComponent(), JCheckBox.class).get(0).doClick();
			}
		});
	}

	/**
	 * The E-15 member check on a beam frame: 26 E 218 under an E 15 tilted 1 degree back bring the
	 * centre of gravity to hole 13 of a front-mounted long beam, where 2953 kg exceed the 2620 kg
	 * the hole holds. The alarm must show in either unit; tilted forwards the load is on hole 7 and
	 * within its limit.
	 */
	@Test
	public void e15BeamFrameOverloadIsFlaggedInBothUnits() throws Exception {
		open("room.bpt");
		newArray(2);
		set(table(), "FrameName", "Long Beam Front For E-15");
		set(table(), "type1", "E 218");
		set(cp(), "NumBoxes:1", 27);
		set(table(), "VAngle", -1.0);
		assertEquals(2953.4, Util.getYArrayTotalWeight(sel()), 0.1);
		assertEquals(2620.0, Frames.getFrames().getMaxWeight("13"), 1e-9);
		assertTrue(alarm());
		menuBar("English");
		assertEquals(2620.0, Frames.getFrames().getMaxWeight("13"), 1e-9);
		assertTrue(alarm());
		set(table(), "VAngle", 1.0);
		assertFalse(alarm());
	}

	private static boolean alarm() throws Exception {
		YArray y = sel();
		AppStart.onEdt(() -> {
			DesignMechWestPanel.clearAlarmFlags(null);
			Util.computeCenterOfGravity(y);
		});
		return DesignMechWestPanel.showAlarm;
	}

	/** The 2D centre of an array moved by a transform leaves the frame's and boxes' own gravity points as they are. */
	@Test
	public void transformedTwoDCentreKeepsTheStoredGravityPoints() throws Exception {
		open("room.bpt");
		newArray(8);
		YArray y = sel();
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		m.m03 = 1.0;
		Point3d frame = new Point3d(y.getFrame().getGravity()), box = new Point3d(y.getBoxes().get(0).getCenterOfGravity());
		Point3d[] first = new Point3d[1];
		AppStart.onEdt(() -> {
			Util.computeSubArray2DCenterOfGravity(y, m);
			first[0] = y.getTwoDCenterOfGravity();
			Util.computeSubArray2DCenterOfGravity(y, m);
		});
		assertEquals(frame, y.getFrame().getGravity());
		assertEquals(box, y.getBoxes().get(0).getCenterOfGravity());
		assertEquals(first[0], y.getTwoDCenterOfGravity());
	}

	/**
	 * Where the popup trigger comes with the press (as on Linux), a right click without a drag
	 * still opens the context menu of the frame side and top views.
	 */
	@Test
	public void mechanicalViewsOpenTheirMenuWhenThePressIsThePopupTrigger() throws Exception {
		open("room.bpt");
		newArray(8);
		tab("Mechanical");
		DesignMech23Panel views = MsgHandler.getHandler().getMechPanel().designMech23Panel;
		for (Object view : Arrays.asList(views.canvas2, views.canvas3)) {
			Field fl = view.getClass().getDeclaredField("jcanvas3D");
			fl.setAccessible(true);
			java.awt.Component c = (java.awt.Component) fl.get(view);
			javax.swing.JPopupMenu menu = null;
			for (MouseListener ml : c.getMouseListeners())
				if (ml.getClass().getSimpleName().equals("ContextMenuListener")) {
					Field m = ml.getClass().getDeclaredField("cMenu");
					m.setAccessible(true);
					menu = (javax.swing.JPopupMenu) m.get(ml);
				}
			int x = c.getWidth() / 2, y = c.getHeight() / 3;
			AppStart.onEdt(() -> {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON3));
			});
			AppStart.idle();
			assertTrue(view.getClass().getSimpleName(), menu.isVisible());
			javax.swing.JPopupMenu shown = menu;
			AppStart.onEdt(() -> shown.setVisible(false));
		}
	}

	/**
	 * A flown array whose bottom lies over the wedge of a circular stage between its last and
	 * first rim points gets its rigging arrow down to the stage.
	 */
	@Test
	public void riggingArrowReachesTheClosingWedgeOfACircularStage() throws Exception {
		// St1 made a circle of radius 20 around (-20, -3), its first rim point on the -x side
		String design = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(MechRigJobsTest.class.getResource("rig.bpt").toURI())))
				.replace("Type = Square\nRadius = 0.0", "Type = Circle\nRadius = 20.0");
		java.io.File file = new java.io.File(System.getenv("APPDATA"), "circle-stage.bpt");
		java.nio.file.Files.write(file.toPath(), design.getBytes());
		shooter.view.MainPanelDisplay f = AppStart.start();
		AppStart.answer = AppStart::isDefaultAnswer;
		AppStart.onEdt(() -> f.openFile(file.getPath()));
		assertEquals("Circle", DesignRoomStagePanel.stageMap.get("St1").getType());
		newArray(4);
		YArray y = sel();
		// the array moved so that its bottom is 10 m from the centre at 168.75 degrees, halfway
		// between the rim points at 157.5 (the last) and 180 degrees (the first)
		double a = Math.toRadians(168.75), tx = -20 + 10 * Math.cos(a), ty = -3 + 10 * Math.sin(a);
		Point3d bottom = y.getBottomArrayPoint();
		set(table(), "XCoord", y.getReferenceLocation().getX() + tx - bottom.x);
		set(table(), "YCoord", y.getReferenceLocation().getY() + ty - bottom.y);
		bottom = y.getBottomArrayPoint();
		assertEquals(tx, bottom.x, 0.05);
		assertEquals(ty, bottom.y, 0.05);
		tab("Mechanical");
		tab("Rigging Plot");
		assertTrue(DesignCanvasRigUtil.riggingRootBG.isLive());
		java.util.Map<String, BranchGroup> arrows = DesignCanvasRigUtil.groupCabinet_ba_BGMap.get(y.getGroupName());
		assertTrue(arrows != null && arrows.containsKey(y.getName()));
	}
}
