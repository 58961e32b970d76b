package shooter.view;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.controller.UpdateVertexUtil;
import shooter.model.ActionObject;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;

public class CopyPasteHandler implements ActionListener {

	// Reads control points from the system clipboard and applies them to the
	// currently selected extrude or revolve surface.
	public void processPasteControlPoints() {
		List<Point3d> controlPoints = new ArrayList<Point3d>();
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();  
		Transferable contents = clipboard.getContents(null);
		if ((contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
	        try {
	            String strPoints = (String)contents.getTransferData(DataFlavor.stringFlavor);
	            // Parse the strPoints string to get the control points.
	            strPoints = strPoints.trim();
	            // Clipboard text that does not begin with this label is ignored and the selected
	            // surface is left untouched.
	            if (strPoints.startsWith("Control Points") == false) return;
	            // Without an "=", indexOf gives -1, so the whole trimmed text is parsed from index
	            // 0.
	            int equalIdx = strPoints.indexOf("=");
	            String str = strPoints.substring(equalIdx + 1, strPoints.length()).trim();
	            // Points are separated by colons and may be wrapped in parentheses, e.g. "Control
	            // Points = (0,0,0):(1,2,0)" yields two points.
	            String[] points = str.split(":");
	            for (int i = 0; i < points.length; i++) {
	            	String point = points[i];
	            	point = point.replace("(", "");
	            	point = point.replace(")", "");
	            	String[] coords = point.split(",");
	            	// Entries without exactly three comma-separated values are skipped silently.
	            	if (coords.length == 3) {
	            		double x = Double.parseDouble(coords[0].trim());
	            		double y = Double.parseDouble(coords[1].trim());
	            		double z = Double.parseDouble(coords[2].trim());
	            		Point3d controlPoint = new Point3d(x, y, z);
	            		controlPoints.add(controlPoint);
	            	}
	            }
	        } catch (Exception ex) {
	        }
		}
		// At least two points are required; a malformed number stops parsing, and only the points
		// read before it count.
		if (controlPoints.size() < 2) return;
		Surface sf = DesignRoomFloorPanel.selectedSurface;
		if (sf instanceof ExtrudeSurface) {
			ExtrudeSurface surface = (ExtrudeSurface)sf;
			if (UpdateVertexUtil.isUpdateExtrudeCoordPossible(controlPoints)) {
	    		ActionObject aObj = new ActionObject("PasteControlPoints");
	    		// The undo snapshot is copied before the control points change, so undo restores
	    		// the old shape.
	    		DesignRoomFloorUtil.clearSavedSurfaceList();
	    		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				aObj.setActionInfo(savedSurface);
	            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);         
				DesignPanelDisplayUtil.addCLMsg("Paste Control Points");
	            
				surface.setControlPoints(controlPoints);
				surface.updatePolar();
		        surface.createMicroSurfaces();

			    String floorName = surface.getFloorName();
			    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
				String refAxisName = floor.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// The surface is drawn in floor coordinates: offset by the reference axis XY, with
				// no Z shift.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);

				// Mirrors and linked surfaces follow the main surface only after it has been
				// rebuilt.
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);	             
			} else {
				JOptionPane.showMessageDialog(Main.frame, "First and last control points cannot be vertical.");
			}
		} else if (sf instanceof RevolveSurface) {
			RevolveSurface surface = (RevolveSurface)sf;
			if (UpdateVertexUtil.isUpdateCoordPossible(controlPoints)) {
	    		ActionObject aObj = new ActionObject("PasteControlPoints");
	    		DesignRoomFloorUtil.clearSavedSurfaceList();
	    		Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
				aObj.setActionInfo(savedSurface);
	            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);         
				DesignPanelDisplayUtil.addCLMsg("Paste Control Points");
	            
            	// The old first point must be read before setControlPoints replaces it; its XY
            	// distance to the rotation point is kept for the new profile.
            	Point3d rotationPoint = surface.getRotationPoint();
		        Point3d firstPoint = (Point3d)surface.getControlPoints().get(0);
		        double savedXYDist = Util.getXYDistance(firstPoint, rotationPoint);
		        
				surface.setControlPoints(controlPoints);
				surface.updatePolar();
				surface.computeRotationPoint(savedXYDist, controlPoints);
			
		        try {
					surface.createMicroSurfaces(true, false, false);
				} catch (Exception e1) {
				}

			    String floorName = surface.getFloorName();
			    Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
				String refAxisName = floor.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);

				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
				SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);	             
			}
		}					        
	}

}
