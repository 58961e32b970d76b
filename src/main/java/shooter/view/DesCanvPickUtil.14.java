package shooter.view;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.Audience;
import shooter.model.ExtrudeSurface;
import shooter.model.RevolveSurface;

/**
 * Draws the linked lines of the selected surface as separate line segments under
 * DesignCanvas.root. Each segment gets its own BranchGroup, kept in a static field so it can be
 * found and removed later.
 */
public class DesCanvPickUtil {

	/**
	 * Each field holds segment 0 to 4 of one side. The e-prefixed fields are filled by
	 * displayLinkedLineExtrudeSurface and the r-prefixed ones by displayLinkedLineRevolveSurface.
	 * Each draw replaces the groups for the segments it creates.
	 */
	public static BranchGroup elinkedLineLBG0, elinkedLineLBG1, elinkedLineLBG2, elinkedLineLBG3, elinkedLineLBG4;
	public static BranchGroup elinkedLineRBG0, elinkedLineRBG1, elinkedLineRBG2, elinkedLineRBG3, elinkedLineRBG4;
	public static BranchGroup rlinkedLineLBG0, rlinkedLineLBG1, rlinkedLineLBG2, rlinkedLineLBG3, rlinkedLineLBG4;
	public static BranchGroup rlinkedLineRBG0, rlinkedLineRBG1, rlinkedLineRBG2, rlinkedLineRBG3, rlinkedLineRBG4;
	
	/**
	 * Draws one segment per pair of neighbouring points on the chosen side; n points give n-1
	 * segments. Selecting "L" or "R" is case-insensitive. Any other name, or a side without a
	 * link, leaves nothing drawn after the clear. A null buttonName or a selected surface that is
	 * not an ExtrudeSurface throws.
	 */
	public static void displayLinkedLineRevolveSurface(String buttonName){
		// Cleared first because every segment field below is overwritten with a new group. Once
		// that happens, the old group can no longer be reached through the field to remove it.
		clearRevolveLinkedLines();
		ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
	
	
		if (buttonName.equalsIgnoreCase("L") && surface.hasLink("L")){
			// The lines are raised to audience eye level: seating height on seating surfaces,
			// otherwise standing height.
			double zOffset = 0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			}
			else {
				zOffset = Audience.standingHeight;
			}
			
			Integer surfaceID = surface.getID();
			String floorName = surface.getFloorName();
			
			// Uses the surface's current scene transform, so the lines follow the drawn surface. A
			// floor name or surface ID with no entry here leaves a null and throws a
			// NullPointerException on the next lookup or getTransform.
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			
			// With fewer than two points the loop does not run and nothing is drawn.
			for (int i = 0; i < surface.getLeftPoints().size()-1; i++) {
				Point3d controlPoint1 = Util.convertToDrawingUnit(surface.getLeftPoints().get(i));
				Point3d controlPoint2 = Util.convertToDrawingUnit(surface.getLeftPoints().get(i+1));

				// The offset is converted to drawing units like the points. It is added before the
				// surface matrix is applied, so it acts in the surface's own frame.
				controlPoint1.z += Util.convertToDrawingUnit(zOffset);
				controlPoint2.z += Util.convertToDrawingUnit(zOffset);
				
				Util.multiply(controlPoint1, matrix);
				Util.multiply(controlPoint2, matrix);

				
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
				points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
				
				LineArray larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(1);
				larray.setCoordinates(0, points);
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(1.5f);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				// Colour channels are red 1, green 0.784, blue 0. The same appearance settings are
				// used in all four branches.
				ColoringAttributes colorA = new ColoringAttributes(1, 0.784f, 0, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				
				// Only segments 0 to 4 are attached to the scene. A sixth or later segment is
				// still built, then dropped, because no field is set for it.
				if (i == 0) {
					// The same four capabilities are set on every segment group in this class.
					rlinkedLineLBG0 = new BranchGroup();
					rlinkedLineLBG0.setCapability(17);
					rlinkedLineLBG0.setCapability(14);
					rlinkedLineLBG0.setCapability(12);
					rlinkedLineLBG0.setCapability(13);
					rlinkedLineLBG0.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineLBG0);
				}
				else if (i == 1) { 
					
					rlinkedLineLBG1 = new BranchGroup();
					rlinkedLineLBG1.setCapability(17);
					rlinkedLineLBG1.setCapability(14);
					rlinkedLineLBG1.setCapability(12);
					rlinkedLineLBG1.setCapability(13);
					rlinkedLineLBG1.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineLBG1);
				}
				else if (i == 2) {
					rlinkedLineLBG2 = new BranchGroup();
					rlinkedLineLBG2.setCapability(17);
					rlinkedLineLBG2.setCapability(14);
					rlinkedLineLBG2.setCapability(12);
					rlinkedLineLBG2.setCapability(13);
					rlinkedLineLBG2.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineLBG2);
				}
				else if (i == 3) { 
					rlinkedLineLBG3 = new BranchGroup();
					rlinkedLineLBG3.setCapability(17);
					rlinkedLineLBG3.setCapability(14);
					rlinkedLineLBG3.setCapability(12);
					rlinkedLineLBG3.setCapability(13);
					rlinkedLineLBG3.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineLBG3);
				}
				else if (i == 4) { 
					rlinkedLineLBG4 = new BranchGroup();
					rlinkedLineLBG4.setCapability(17);
					rlinkedLineLBG4.setCapability(14);
					rlinkedLineLBG4.setCapability(12);
					rlinkedLineLBG4.setCapability(13);
					rlinkedLineLBG4.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineLBG4);
				}			
			}		
		}
		else if (buttonName.equalsIgnoreCase("R") && surface.hasLink("R")){
			double zOffset = 0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			}
			else {
				zOffset = Audience.standingHeight;
			}
			
			Integer surfaceID = surface.getID();
			String floorName = surface.getFloorName();

			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			
			// With fewer than two right points, nothing is drawn.
			for (int i = 0; i < surface.getRightPoints().size()-1; i++) {
				Point3d controlPoint1 = Util.convertToDrawingUnit(surface.getRightPoints().get(i));
				Point3d controlPoint2 = Util.convertToDrawingUnit(surface.getRightPoints().get(i+1));

				controlPoint1.z += Util.convertToDrawingUnit(zOffset);
				controlPoint2.z += Util.convertToDrawingUnit(zOffset);
				
				Util.multiply(controlPoint1, matrix);
				Util.multiply(controlPoint2, matrix);
				
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
				points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
				
				LineArray larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(1);
				larray.setCoordinates(0, points);
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(1.5f);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1, 0.784f, 0, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				
				// Only segments 0 to 4 are kept and attached.
				if (i == 0) {
					rlinkedLineRBG0 = new BranchGroup();
					rlinkedLineRBG0.setCapability(17);
					rlinkedLineRBG0.setCapability(14);
					rlinkedLineRBG0.setCapability(12);
					rlinkedLineRBG0.setCapability(13);
					rlinkedLineRBG0.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineRBG0);
				}
				else if (i == 1) { 
					
					rlinkedLineRBG1 = new BranchGroup();
					rlinkedLineRBG1.setCapability(17);
					rlinkedLineRBG1.setCapability(14);
					rlinkedLineRBG1.setCapability(12);
					rlinkedLineRBG1.setCapability(13);
					rlinkedLineRBG1.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineRBG1);
				}
				else if (i == 2) {
					rlinkedLineRBG2 = new BranchGroup();
					rlinkedLineRBG2.setCapability(17);
					rlinkedLineRBG2.setCapability(14);
					rlinkedLineRBG2.setCapability(12);
					rlinkedLineRBG2.setCapability(13);
					rlinkedLineRBG2.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineRBG2);
				}
				else if (i == 3) { 
					rlinkedLineRBG3 = new BranchGroup();
					rlinkedLineRBG3.setCapability(17);
					rlinkedLineRBG3.setCapability(14);
					rlinkedLineRBG3.setCapability(12);
					rlinkedLineRBG3.setCapability(13);
					rlinkedLineRBG3.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineRBG3);
				}
				else if (i == 4) { 
					rlinkedLineRBG4 = new BranchGroup();
					rlinkedLineRBG4.setCapability(17);
					rlinkedLineRBG4.setCapability(14);
					rlinkedLineRBG4.setCapability(12);
					rlinkedLineRBG4.setCapability(13);
					rlinkedLineRBG4.addChild(line);
					DesignCanvas.root.addChild(rlinkedLineRBG4);
				}
			}		

		}
	}
	
	/**
	 * Same drawing steps as displayLinkedLineRevolveSurface. Here the selected surface is cast to
	 * RevolveSurface and the results go into the elinked fields. A surface of another type, or a
	 * null buttonName, throws.
	 */
	public static void displayLinkedLineExtrudeSurface(String buttonName){
		// Cleared first because the elinked fields are overwritten below. After that, the earlier
		// groups can no longer be reached through them.
		clearExtrudeLinkedLines();
		RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
	
	
		if (buttonName.equalsIgnoreCase("L") && surface.hasLink("L")){
			double zOffset = 0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			}
			else {
				zOffset = Audience.standingHeight;
			}
			
			Integer surfaceID = surface.getID();
			String floorName = surface.getFloorName();
			
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			// A missing floor map or surface ID ends in a NullPointerException at getTransform.
			TransformGroup tG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			
			// Fewer than two left points draw nothing.
			for (int i = 0; i < surface.getLeftPoints().size()-1; i++) {
				Point3d controlPoint1 = Util.convertToDrawingUnit(surface.getLeftPoints().get(i));
				Point3d controlPoint2 = Util.convertToDrawingUnit(surface.getLeftPoints().get(i+1));

			
				// The offset is added before the surface matrix, as in the revolve-surface method.
				controlPoint1.z += Util.convertToDrawingUnit(zOffset);
				controlPoint2.z += Util.convertToDrawingUnit(zOffset);

				Util.multiply(controlPoint1, matrix);
				Util.multiply(controlPoint2, matrix);
				
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
				points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
				
				LineArray larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(1);
				larray.setCoordinates(0, points);
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(1.5f);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1, 0.784f, 0, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				
				// Only segments 0 to 4 reach the scene. Any later segment is built and discarded.
				if (i == 0) {
					elinkedLineLBG0 = new BranchGroup();
					elinkedLineLBG0.setCapability(17);
					elinkedLineLBG0.setCapability(14);
					elinkedLineLBG0.setCapability(12);
					elinkedLineLBG0.setCapability(13);
					elinkedLineLBG0.addChild(line);
					DesignCanvas.root.addChild(elinkedLineLBG0);
				}
				else if (i == 1) { 
					
					elinkedLineLBG1 = new BranchGroup();
					elinkedLineLBG1.setCapability(17);
					elinkedLineLBG1.setCapability(14);
					elinkedLineLBG1.setCapability(12);
					elinkedLineLBG1.setCapability(13);
					elinkedLineLBG1.addChild(line);
					DesignCanvas.root.addChild(elinkedLineLBG1);
				}
				else if (i == 2) {
					elinkedLineLBG2 = new BranchGroup();
					elinkedLineLBG2.setCapability(17);
					elinkedLineLBG2.setCapability(14);
					elinkedLineLBG2.setCapability(12);
					elinkedLineLBG2.setCapability(13);
					elinkedLineLBG2.addChild(line);
					DesignCanvas.root.addChild(elinkedLineLBG2);
				}
				else if (i == 3) { 
					elinkedLineLBG3 = new BranchGroup();
					elinkedLineLBG3.setCapability(17);
					elinkedLineLBG3.setCapability(14);
					elinkedLineLBG3.setCapability(12);
					elinkedLineLBG3.setCapability(13);
					elinkedLineLBG3.addChild(line);
					DesignCanvas.root.addChild(elinkedLineLBG3);
				}
				else if (i == 4) { 
					elinkedLineLBG4 = new BranchGroup();
					elinkedLineLBG4.setCapability(17);
					elinkedLineLBG4.setCapability(14);
					elinkedLineLBG4.setCapability(12);
					elinkedLineLBG4.setCapability(13);
					elinkedLineLBG4.addChild(line);
					DesignCanvas.root.addChild(elinkedLineLBG4);
				}			
			}		
		}
		else if (buttonName.equalsIgnoreCase("R") && surface.hasLink("R")){
			double zOffset = 0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			}
			else {
				zOffset = Audience.standingHeight;
			}
			
			Integer surfaceID = surface.getID();
			String floorName = surface.getFloorName();
			
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			
			// Fewer than two right points draw nothing.
			for (int i = 0; i < surface.getRightPoints().size()-1; i++) {
				Point3d controlPoint1 = Util.convertToDrawingUnit(surface.getRightPoints().get(i));
				Point3d controlPoint2 = Util.convertToDrawingUnit(surface.getRightPoints().get(i+1));

				controlPoint1.z += Util.convertToDrawingUnit(zOffset);
				controlPoint2.z += Util.convertToDrawingUnit(zOffset);
				
				Util.multiply(controlPoint1, matrix);
				Util.multiply(controlPoint2, matrix);
				
				Point3d[] points = new Point3d[2];
				points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
				points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
				
				LineArray larray = new LineArray(2, LineArray.COORDINATES);
				larray.setCapability(1);
				larray.setCoordinates(0, points);
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth(1.5f);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes(1, 0.784f, 0, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				
				// Only segments 0 to 4 are attached to DesignCanvas.root.
				if (i == 0) {
					elinkedLineRBG0 = new BranchGroup();
					elinkedLineRBG0.setCapability(17);
					elinkedLineRBG0.setCapability(14);
					elinkedLineRBG0.setCapability(12);
					elinkedLineRBG0.setCapability(13);
					elinkedLineRBG0.addChild(line);
					DesignCanvas.root.addChild(elinkedLineRBG0);
				}
				else if (i == 1) { 
					
					elinkedLineRBG1 = new BranchGroup();
					elinkedLineRBG1.setCapability(17);
					elinkedLineRBG1.setCapability(14);
					elinkedLineRBG1.setCapability(12);
					elinkedLineRBG1.setCapability(13);
					elinkedLineRBG1.addChild(line);
					DesignCanvas.root.addChild(elinkedLineRBG1);
				}
				else if (i == 2) {
					elinkedLineRBG2 = new BranchGroup();
					elinkedLineRBG2.setCapability(17);
					elinkedLineRBG2.setCapability(14);
					elinkedLineRBG2.setCapability(12);
					elinkedLineRBG2.setCapability(13);
					elinkedLineRBG2.addChild(line);
					DesignCanvas.root.addChild(elinkedLineRBG2);
				}
				else if (i == 3) { 
					elinkedLineRBG3 = new BranchGroup();
					elinkedLineRBG3.setCapability(17);
					elinkedLineRBG3.setCapability(14);
					elinkedLineRBG3.setCapability(12);
					elinkedLineRBG3.setCapability(13);
					elinkedLineRBG3.addChild(line);
					DesignCanvas.root.addChild(elinkedLineRBG3);
				}
				else if (i == 4) { 
					elinkedLineRBG4 = new BranchGroup();
					elinkedLineRBG4.setCapability(17);
					elinkedLineRBG4.setCapability(14);
					elinkedLineRBG4.setCapability(12);
					elinkedLineRBG4.setCapability(13);
					elinkedLineRBG4.addChild(line);
					DesignCanvas.root.addChild(elinkedLineRBG4);
				}
			}		

		}
	}
}
