package shooter.view;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import shooter.DXFExporter;
import shooter.LastDirectory;
import shooter.Main;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Exports what the Rigging window shows: the cabinets and stages marked to show in rigging, and
 * the rigging points, dimensions, weights and axes that DesignCanvasRigUtil draws under
 * riggingRootBG.
 */
public class DesignRigExporter {

	/**
	 * Layers: cabinets "1", stages "2", rigging drawing "3".
	 */
	public static void exportToDXF() {
		File file = chooseFile("Export Rigging To DXF As");
		if (file == null)
			return;
		try {
			PrintWriter out = new PrintWriter(new FileWriter(file));
			DXFExporter exporter = new DXFExporter(out);
			exporter.Layers();
			exporter.BeginEnitities();
			exportCabinets(exporter, "1");
			exportStages(exporter, "2");
			// Java 3D sets the read capabilities by default, so the live rigging root is walked
			// as it is.
			exportNode(exporter, DesignCanvasRigUtil.riggingRootBG, new Transform3D(), "3");
			exporter.EndDXF();
			out.close();
			if (out.checkError())
				throw new java.io.IOException("write error");
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(Main.frame, "Could not export the rigging: " + ex.getMessage(), "Export Rigging To DXF", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The framed top view drawing, as ExportDXFUtil.exportToDXFPDFImpl writes it.
	 */
	public static void exportToDXFPDF() {
		File file = chooseFile("Export Rigging To PDF Drawing As");
		if (file == null)
			return;
		try {
			PrintWriter out = new PrintWriter(new FileWriter(file));
			ExportDXFUtil.exportToDXFPDFImpl(out);
			if (out.checkError())
				throw new java.io.IOException("write error");
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(Main.frame, "Could not export the rigging drawing: " + ex.getMessage(), "Export Rigging To PDF Drawing", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Same chooser and naming rule as DesignPanelDisplay.exportToDXF. Returns null when the user
	 * cancels or declines to overwrite.
	 */
	private static File chooseFile(String title) {
		JFileChooser dxfFileChooser = new JFileChooser();
		dxfFileChooser.setApproveButtonText("Save");
		dxfFileChooser.setDialogTitle(title);
		dxfFileChooser.setOpaque(false);
		dxfFileChooser.setFileFilter(new DXFFileFilter());
		dxfFileChooser.setAccessory(new RememberLastDirAccessory());
		if (LastDirectory.rememberLastDirWorkedOn) {
			dxfFileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		}
		if (dxfFileChooser.showOpenDialog(Main.frame) != JFileChooser.APPROVE_OPTION)
			return null;

		String chosenFileName = dxfFileChooser.getSelectedFile().getAbsolutePath();
		if (dxfFileChooser.getFileFilter().getDescription().equalsIgnoreCase("*.dxf")
				&& !chosenFileName.endsWith(".dxf") && !chosenFileName.endsWith(".DXF")) {
			chosenFileName = chosenFileName + ".dxf";
		}
		File file = new File(chosenFileName);
		if (LastDirectory.rememberLastDirWorkedOn) {
			LastDirectory.lastWorkedOnDir = file.getParentFile();
		} else {
			LastDirectory.lastWorkedOnDir = null;
		}
		LastDirectory.updateLastDirectory();
		if (file.exists()) {
			int choice = JOptionPane.showConfirmDialog(Main.frame,
					"A file with the same name exists. Do you wish to continue and overwrite?",
					"Overwrite", JOptionPane.YES_NO_OPTION);
			if (choice != JOptionPane.YES_OPTION)
				return null;
		}
		return file;
	}

	/**
	 * Like the canvas in the Rigging window, this takes every cabinet marked to show in rigging,
	 * activated or not.
	 */
	private static void exportCabinets(DXFExporter exporter, String layer) {
		for (CabinetGroup cabinetGroup : DesignCabinetConfigPanel.cabinetGroupMap.values()) {
			for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
				if (!cabinet.isShowInRigging())
					continue;
				if (cabinet instanceof YArray)
					ExportDXFUtil.exportYArray((YArray) cabinet, exporter, layer);
				else if (cabinet instanceof shooter.model.Point)
					ExportDXFUtil.exportPoint((shooter.model.Point) cabinet, exporter, layer);
				else if (cabinet instanceof Sub)
					ExportDXFUtil.exportSub((Sub) cabinet, exporter, layer);
				else if (cabinet instanceof SubArray)
					ExportDXFUtil.exportSubArray((SubArray) cabinet, exporter, layer);
			}
		}
	}

	/**
	 * As FrameDXFExporterUtil.exportStage, but for the stages marked to show in rigging.
	 */
	private static void exportStages(DXFExporter exporter, String layer) {
		for (Stage stage : DesignRoomStagePanel.stageMap.values()) {
			if (!stage.isShowInRigging())
				continue;
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(stage.getRefAxisName());
			Point3d translate = Util.convertToDrawingUnit(new Point3d(refAxis.getX(), refAxis.getY(), 0));
			if (stage.getType().equals(StageType.SQUARE))
				FrameDXFExporterUtil.exportSquareStage(exporter, stage, refAxis.getAngleInRadians(), translate, layer);
			else if (stage.getType().equals(StageType.CIRCLE))
				FrameDXFExporterUtil.exportCircleStage(exporter, stage, translate, layer);
		}
	}

	/**
	 * Lines are written as lines (dashed ones in gray) and the labels as text at their anchor,
	 * sized by the scale they are drawn with. Coordinates are already in drawing units.
	 */
	private static void exportNode(DXFExporter exporter, Node node, Transform3D parent, String layer) {
		Transform3D transform = new Transform3D(parent);
		if (node instanceof TransformGroup) {
			Transform3D local = new Transform3D();
			((TransformGroup) node).getTransform(local);
			transform.mul(local);
		}
		if (node instanceof Group) {
			Group group = (Group) node;
			for (int i = 0; i < group.numChildren(); i++)
				exportNode(exporter, group.getChild(i), transform, layer);
			return;
		}
		if (!(node instanceof Shape3D))
			return;

		Shape3D shape = (Shape3D) node;
		Geometry geometry = shape.getGeometry();
		if (geometry instanceof LineArray) {
			LineArray lines = (LineArray) geometry;
			Appearance app = shape.getAppearance();
			boolean dashed = app != null && app.getLineAttributes() != null
					&& app.getLineAttributes().getLinePattern() == LineAttributes.PATTERN_DASH;
			for (int i = 0; i + 1 < lines.getVertexCount(); i += 2) {
				Point3d start = new Point3d();
				Point3d end = new Point3d();
				lines.getCoordinate(i, start);
				lines.getCoordinate(i + 1, end);
				transform.transform(start);
				transform.transform(end);
				if (dashed)
					exporter.drawDashedLine(start, end, layer);
				else
					exporter.drawLine(start, end, layer);
			}
		} else if (geometry instanceof Text3D) {
			Text3D text = (Text3D) geometry;
			Point3f anchor = new Point3f();
			text.getPosition(anchor);
			Point3d position = new Point3d(anchor);
			transform.transform(position);
			exporter.drawText(position, text.getString(), false, transform.getScale(), false, 0.0, layer);
		}
	}
}
