/*
 * Runs each export through its button or context menu and reads the output back. The output is the
 * clipboard image, a DXF file parsed by Kit.dxf into entity types, layers, points and texts, or
 * the live 3D scene graph. Kit.saveAs fills and approves the file chooser that each file export
 * opens. The rigging tests select Mechanical then Rigging Plot, so that the same ExportToDXF and
 * ExportToPDF buttons export the rigging. They select the Cabinet tab again in a finally block, so
 * it is restored even when an assertion fails. The last test compares the bounds of an IS array's
 * plate as the DXF frame export writes it with those of the matching group in the 3D view.
 */
package shooter.view3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import org.junit.Test;

import shooter.AppStart;
import shooter.DXFExporter;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.YArray;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignRigWestPanel;
import shooter.view.FrameDXFExporterUtil;

/** The export jobs: the image clipboard, the DXF and drawing exports, the rigging plot and the flown IS plates. */
public class ExportTest {

	/**
	 * Adds stage S1 on the Main axis, with its mirrors, through the room data panel on the event
	 * thread; the DXF tests look for its point (-2, -4, 1.2).
	 */
	static void addStage() throws Exception {
		AppStart.onEdt(() -> MsgHandler.getHandler().getRoomDataPanel().stagePanel
				.addStageAndMirrors(new Stage("S1", true, "Main", 3, 8, 1.2, -2, 0, 0, StageType.SQUARE, false, false, 0)));
	}

	/** Copies the component through its context menu item and reads the clipboard back. */
	static BufferedImage copied(Component c, String item) throws Exception {
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Puts text on the clipboard first, so an image flavour afterwards can only come from the
		// copy.
		clip.setContents(new java.awt.datatransfer.StringSelection("before"), null);
		AppStart.onEdt(Kit.contextItem(c, item)::doClick);
		assertTrue(clip.isDataFlavorAvailable(DataFlavor.imageFlavor));
		Image img = (Image) clip.getData(DataFlavor.imageFlavor);
		// Draws the clipboard image into an RGB image to get its size and pixels for Kit.colours.
		BufferedImage b = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
		b.getGraphics().drawImage(img, 0, 0, null);
		assertEquals(c.getWidth(), b.getWidth());
		assertEquals(c.getHeight(), b.getHeight());
		return b;
	}

	@Test
	public void viewAndGraphCopyToTheClipboard() throws Exception {
		Kit.startWithRoom();
		Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		// The 3D view needs more than 20 sampled colours, the spectrum graph more than 5.
		assertTrue(Kit.colours(copied(MsgHandler.getHandler().getDesignCanvas(), "CopyToClipboard")) > 20);
		Kit.tab("GM Spectrum");
		assertTrue(Kit.colours(copied(MsgHandler.getHandler().getCabinetGMSpecPanel1(), "CopyImgToClipboard")) > 5);
	}

	@Test
	public void designExportsToDxfAndToTheDrawing() throws Exception {
		Kit.startWithRoom();
		addStage();
		Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		File file = Kit.saveAs(() -> Kit.button("ExportToDXF").doClick(), File.createTempFile("design", ".dxf"));
		Kit.Dxf dxf = Kit.dxf(file);
		// the cabinet is a block put in once; the stage's six faces, the floor and the object on their layers
		assertEquals(1, dxf.count("INSERT"));
		assertEquals(6, dxf.onLayer("2"));
		assertTrue(dxf.has(new Point3d(-2, -4, 1.2), 1e-9));
		assertTrue(dxf.onLayer("3") > 0 && dxf.has(new Point3d(20, -5, 1), 1e-9));
		assertTrue(dxf.onLayer("4") > 0 && dxf.has(new Point3d(-4, 8, 3), 1e-9));
		// The ExportToPDF button's output is parsed as DXF as well, and it overwrites the same
		// file.
		file = Kit.saveAs(() -> Kit.button("ExportToPDF").doClick(), file);
		Kit.Dxf drawing = Kit.dxf(file);
		file.delete();
		// the framed top view: its label and margin line, then the same stage, floor and object
		assertEquals("left top", drawing.texts.get(0));
		assertEquals("LINE", drawing.types.get(1));
		assertTrue(drawing.has(new Point3d(-2, -4, 1.2), 1e-9) && drawing.has(new Point3d(20, -5, 1), 1e-9) && drawing.has(new Point3d(-4, 8, 3), 1e-9));
		// The drawing holds more 3DFACE entities than the plain design export.
		assertTrue(drawing.count("3DFACE") > dxf.count("3DFACE"));
	}

	@Test
	public void riggingPlotExportsFromTheWindowAndThePanel() throws Exception {
		Kit.startWithRoom();
		addStage();
		Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		Kit.tab("Mechanical");
		Kit.tab("Rigging Plot");
		// Selecting Rigging Plot makes "Rigging" the current window, which routes the two export
		// buttons to the rigging.
		assertEquals("Rigging", DesignPanelDisplay.currentWindow);
		try {
			File file = Kit.saveAs(() -> Kit.button("ExportToDXF").doClick(), File.createTempFile("rig", ".dxf"));
			Kit.Dxf rig = Kit.dxf(file);
			// the cabinets, the stage and the rigging drawing with its texts, each on its layer
			assertTrue(rig.onLayer("1") > 0);
			assertTrue(rig.onLayer("2") > 0 && rig.has(new Point3d(-2, -4, 1.2), 1e-9));
			assertTrue(rig.onLayer("3") > 0 && !rig.texts.isEmpty());
			// The rigging DXF lines, kept to compare with the west panel's own export.
			String[] lines = Files.readAllLines(file.toPath()).toArray(new String[0]);
			DesignRigWestPanel west = MsgHandler.getHandler().getDesignRiggingWestPanel();
			Kit.saveAs(() -> ((javax.swing.JButton) Kit.shown(west, "ExportRigging")).doClick(), file);
			// The ExportRigging button must write the same lines as the main ExportToDXF button.
			assertArrayEquals(lines, Files.readAllLines(file.toPath()).toArray(new String[0]));
			Kit.saveAs(() -> Kit.button("ExportToPDF").doClick(), file);
			Kit.Dxf drawing = Kit.dxf(file);
			file.delete();
			assertEquals("left top", drawing.texts.get(0));
			assertTrue(drawing.onLayer("1") > 0 && drawing.onLayer("2") > 0 && drawing.onLayer("3") > 0);
		} finally {
			Kit.tab("Cabinet");
		}
	}

	/** Exports through the action into a folder that does not exist; returns the dialogs seen. */
	static String cannotExport(Runnable action) throws Exception {
		// The path goes through a folder "gone" inside a new temp folder, which is never created,
		// so writing the file fails.
		File file = new File(Files.createTempDirectory("gone").toFile(), "gone/x.dxf");
		// Clears the recorded dialogs so the result holds only this export's messages.
		AppStart.dialogs.clear();
		// The dialog answerer also clicks Save, as in Kit.saveAs.
		AppStart.answer = t -> AppStart.isDefaultAnswer(t) || t.equals("Save");
		try {
			// invokeLater leaves this thread free while the modal chooser is open.
			javax.swing.SwingUtilities.invokeLater(action);
			assertTrue(AppStart.waitFor(() -> Kit.chooser() != null, 10000));
			javax.swing.SwingUtilities.invokeAndWait(() -> {
				Kit.chooser().setSelectedFile(file);
				Kit.chooser().approveSelection();
			});
			// Waits for the failure message; the caller checks which message came.
			AppStart.waitFor(() -> AppStart.dialogs.toString().contains("Could not export"), 10000);
		} finally {
			// Restores the default answerer even when the wait or an assertion fails.
			AppStart.answer = AppStart::isDefaultAnswer;
		}
		return AppStart.dialogs.toString();
	}

	@Test
	public void exportsThatCannotWriteSaySo() throws Exception {
		Kit.startWithRoom();
		Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		// Each of the four exports reports its own message; the rigging DXF message continues
		// after the colon.
		assertTrue(cannotExport(() -> Kit.button("ExportToDXF").doClick()).contains("Could not export the design"));
		assertTrue(cannotExport(() -> Kit.button("ExportToPDF").doClick()).contains("Could not export the drawing"));
		Kit.tab("Mechanical");
		Kit.tab("Rigging Plot");
		try {
			assertTrue(cannotExport(() -> Kit.button("ExportToDXF").doClick()).contains("Could not export the rigging:"));
			assertTrue(cannotExport(() -> Kit.button("ExportToPDF").doClick()).contains("Could not export the rigging drawing"));
		} finally {
			Kit.tab("Cabinet");
		}
	}

	@Test
	public void riggingDrawingInsertsTheCabinetBlocks() throws Exception {
		Kit.startWithRoom();
		Kit.addCabinet("G1", "Flown", "E 15", "E 15");
		Kit.tab("Mechanical");
		Kit.tab("Rigging Plot");
		try {
			File file = Kit.saveAs(() -> Kit.button("ExportToPDF").doClick(), File.createTempFile("rig", ".dxf"));
			Kit.Dxf drawing = Kit.dxf(file);
			file.delete();
			// the cabinet is defined in the blocks section and put in once among the entities
			assertEquals(0, drawing.count("BLOCK"));
			assertEquals(1, drawing.count("INSERT"));
		} finally {
			Kit.tab("Cabinet");
		}
	}

	/** The bounds (min x, y, z, max x, y, z) of the points of the shapes under the node, in world coordinates. */
	static double[] bounds(Node n, double[] b) {
		if (n instanceof Shape3D) {
			Transform3D t = new Transform3D();
			n.getLocalToVworld(t);
			GeometryArray g = (GeometryArray) ((Shape3D) n).getGeometry();
			for (int i = 0; i < g.getVertexCount(); i++) {
				Point3d p = new Point3d();
				g.getCoordinate(i, p);
				t.transform(p);
				add(b, p.x, p.y, p.z);
			}
		} else if (n instanceof Group)
			for (int i = 0; i < ((Group) n).numChildren(); i++)
				bounds(((Group) n).getChild(i), b);
		return b;
	}

	/**
	 * Entries 0 to 2 hold the minima of x, y and z, entries 3 to 5 the maxima.
	 */
	static void add(double[] b, double... xyz) {
		for (int a = 0; a < 3; a++) {
			b[a] = Math.min(b[a], xyz[a]);
			b[a + 3] = Math.max(b[a + 3], xyz[a]);
		}
	}

	static double[] empty() {
		// The first point added replaces both the min and the max; a subtree with no points keeps
		// these values.
		return new double[] { 1e9, 1e9, 1e9, -1e9, -1e9, -1e9 };
	}

	@Test
	public void flownIsArraysShowTheirPlates() throws Exception {
		Kit.startWithRoom();
		// Each row gives the group name, the first box type and the second box type.
		for (String[] array : new String[][] { { "IS7G", "IS 118", "IS 7" }, { "IS10G", "IS 119", "IS 10" } }) {
			YArray y = (YArray) Kit.addCabinet(array[0], "Flown", array[1], array[2]);
			// The live branch of the cabinet in the 3D view, found by group and cabinet name.
			BranchGroup bg = MsgHandler.getHandler().getDesignCanvas().groupCabinetBGMap.get(array[0]).get(y.getName());
			assertTrue(bg.isLive());
			// the plate as the DXF drawing of the frame places it
			Box top = y.getBoxes().get(0), next = y.getBoxes().get(1);
			StringWriter sw = new StringWriter();
			// The frame is written with an identity matrix on layer "0".
			Matrix4d id = new Matrix4d();
			id.setIdentity();
			if (array[2].equals("IS 7"))
				FrameDXFExporterUtil.exportIS7Frame(y, new DXFExporter(new PrintWriter(sw)), next, top, id, "0");
			else
				FrameDXFExporterUtil.exportIS10Frame(y, new DXFExporter(new PrintWriter(sw)), next, top, id, "0");
			double[] drawn = empty();
			// DXF is pairs of lines, a group code and then its value; \R splits on any line break.
			String[] l = sw.toString().split("\\R");
			for (int i = 0; i + 1 < l.length; i += 2) {
				int code = Integer.parseInt(l[i].trim());
				// Codes 10 to 13, 20 to 23 and 30 to 33 are x, y and z; code / 10 - 1 gives the
				// axis. Code 32 gives axis 2 and updates entries 2 and 5.
				if (code >= 10 && code <= 33 && code % 10 <= 3) {
					int a = code / 10 - 1;
					double v = Double.parseDouble(l[i + 1]);
					drawn[a] = Math.min(drawn[a], v);
					drawn[a + 3] = Math.max(drawn[a + 3], v);
				}
			}
			// The plate must span more than 0.3 in x.
			assertTrue(drawn[3] - drawn[0] > 0.3);
			// the plate's group in the 3D scene is the one of those bounds
			boolean found = false;
			// Every branch group of the group's name, at any depth, is tried; the bounds match
			// after rounding both to three decimals.
			for (BranchGroup part : named(bg, array[0], new java.util.ArrayList<>()))
				found |= java.util.Arrays.equals(round(bounds(part, empty())), round(drawn));
			assertTrue(array[0] + " plate shown", found);
		}
	}

	/**
	 * Rounds in place to three decimals; 1.23456 becomes 1.235.
	 */
	static double[] round(double[] b) {
		for (int i = 0; i < b.length; i++)
			b[i] = Math.round(b[i] * 1000) / 1000.0;
		return b;
	}

	/**
	 * Depth first; a match is added and still searched, so groups of the same name nested inside
	 * it are collected too.
	 */
	static java.util.List<BranchGroup> named(Node n, String name, java.util.List<BranchGroup> l) {
		if (n instanceof Group) {
			for (int i = 0; i < ((Group) n).numChildren(); i++) {
				Node k = ((Group) n).getChild(i);
				if (k instanceof BranchGroup && name.equals(k.getName()))
					l.add((BranchGroup) k);
				named(k, name, l);
			}
		}
		return l;
	}
}
