package shooter.view;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.controller.UpdateVertexUtil;
import shooter.model.ActionObject;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Polar;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;

/**
 * Pastes polar control points from the system clipboard onto the selected extrude or revolve
 * surface, with an undo entry.
 */
public class CopyPasteHandlerPolar implements ActionListener {

	public void processPastePolarPoints() {
		List<Polar> polarPoints = new ArrayList<Polar>();
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = clipboard.getContents(null);
		if ((contents != null)
				&& contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				String strPoints = (String) contents
						.getTransferData(DataFlavor.stringFlavor);
				strPoints = strPoints.trim();
				if (!strPoints.startsWith("Polar Control Points")) {
					return;
				}
				// Expected form: "Polar Control Points = (a, b, c):(a, b, c):..."
				int equalIdx = strPoints.indexOf("=");
				String str = strPoints.substring(equalIdx + 1, strPoints.length())
						.trim();
				String[] points = str.split(":");
				for (int i = 0; i < points.length; i++) {
					String point = points[i];
					point = point.replace("(", "");
					point = point.replace(")", "");
					String[] coords = point.split(",");
					// Entries without exactly three values are skipped, which shifts later points
					// to lower indices.
					if (coords.length == 3) {
						double x = Double.parseDouble(coords[0].trim());
						double y = Double.parseDouble(coords[1].trim());
						double z = Double.parseDouble(coords[2].trim());
						Polar polarPoint = new Polar(x, y, z);
						polarPoints.add(polarPoint);
					}
				}
			} catch (Exception ex) {
			}
		}
		// A missing header, a non-text clipboard or fewer than two parsed points leaves the
		// surface unchanged. A parse error stops reading, but points parsed before it are still
		// used.
		if (polarPoints.size() >= 2) {
			Surface sf = DesignRoomFloorPanel.selectedSurface;
			if (sf instanceof ExtrudeSurface) {
				ExtrudeSurface surface = (ExtrudeSurface) sf;
				List<Point3d> controlPoints = surface.getControlPoints();
				// Each polar value is applied to the old point at the same index, so the counts
				// must match exactly or the paste is ignored.
				if (controlPoints.size() == polarPoints.size()) {
					List<Point3d> newControlPoints = new ArrayList<Point3d>();
					for (int i = 0; i < polarPoints.size(); i++) {
						Polar polar = polarPoints.get(i);
						Point3d oldPoint = controlPoints.get(i);
						Point3d newPoint = PolarUtil.getPoint(polar, oldPoint);
						newControlPoints.add(newPoint);
					}
					if (UpdateVertexUtil.isUpdateExtrudeCoordPossible(newControlPoints)) {
						ActionObject aObj = new ActionObject("PasteControlPoints");
						// Snapshot the surface before any change so the undo entry restores the
						// pre-paste shape.
						DesignRoomFloorUtil.clearSavedSurfaceList();
						Surface savedSurface = DesignRoomFloorUtil
								.getCopySurface(surface);
						aObj.setActionInfo(savedSurface);
						Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
						DesignPanelDisplayUtil.addCLMsg("Paste Control Points");
						surface.setControlPoints(newControlPoints);
						surface.setPolarPoints(polarPoints);

						surface.createMicroSurfaces();

						String floorName = surface.getFloorName();
						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						String refAxisName = floor.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
								.get(refAxisName);
						// Drawing is placed by the floor's reference axis: offset by its X and Y,
						// rotated by its angle.
						Point3d translate = new Point3d(refAxis.getX(), refAxis
								.getY(), 0);
						MsgHandler.getHandler().drawSurface(surface,
								refAxis.getAngleInRadians(), translate, true);
						MsgHandler.getHandler().getRoomDataPanel().floorPanel
								.refreshSurfacePanel(null);
						SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

						SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					}
				}
			} else if (sf instanceof RevolveSurface) {
				RevolveSurface surface = (RevolveSurface) sf;
				List<Point3d> controlPoints = surface.getControlPoints();
				if (controlPoints.size() == polarPoints.size()) {
					List<Point3d> newControlPoints = new ArrayList<Point3d>();
					for (int i = 0; i < polarPoints.size(); i++) {
						Polar polar = polarPoints.get(i);
						Point3d oldPoint = controlPoints.get(i);
						Point3d newPoint = PolarUtil.getPoint(polar, oldPoint);
						newControlPoints.add(newPoint);
					}
					if (UpdateVertexUtil.isUpdateCoordPossible(newControlPoints)) {
						ActionObject aObj = new ActionObject("PasteControlPoints");
						DesignRoomFloorUtil.clearSavedSurfaceList();
						Surface savedSurface = DesignRoomFloorUtil
								.getCopySurface(surface);
						aObj.setActionInfo(savedSurface);
						Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
						DesignPanelDisplayUtil.addCLMsg("Paste Control Points");

						// The rotation distance must be read before setControlPoints replaces the
						// points; afterwards get(0) would be the pasted point, not the original
						// first point.
						Point3d rotationPoint = surface.getRotationPoint();
						Point3d firstPoint = surface.getControlPoints().get(0);
						double savedXYDist = Util.getXYDistance(firstPoint,
								rotationPoint);
						surface.setControlPoints(newControlPoints);
						surface.setPolarPoints(polarPoints);
						surface.computeRotationPoint(savedXYDist,
								controlPoints);

						// A failed rebuild is ignored so the surface is still redrawn and mirrors
						// and links are updated.
						try {
							surface.createMicroSurfaces(true, false, false);
						} catch (Exception ex) {
						}

						String floorName = surface.getFloorName();
						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						String refAxisName = floor.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
								.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis
								.getY(), 0);
						MsgHandler.getHandler().drawSurface(surface,
								refAxis.getAngleInRadians(), translate, true);
						MsgHandler.getHandler().getRoomDataPanel().floorPanel
								.refreshSurfacePanel(null);
						SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);

						SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
					}
				}
			}
		}
	}
}
