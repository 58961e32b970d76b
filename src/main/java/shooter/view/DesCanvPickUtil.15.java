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
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.QuadSurface;
import shooter.model.TriSurface;

/**
 * Keeps one branch group per edge index, so edge rN is always drawn into linkedLineBGN. The fields
 * are static and shared by every display method. Each method replaces only the fields for the
 * edges its surface type can draw.
 */
public class DesCanvPickUtil {
	public static BranchGroup linkedLineBG0 = null;
	public static BranchGroup linkedLineBG1 = null;
	public static BranchGroup linkedLineBG2 = null;
	public static BranchGroup linkedLineBG3 = null;

	/**
	 * Draws the highlighted edge of the selected ArcQuadSurface. Only "r1" (v1 to v2) and "r3" (v0
	 * to v3) are handled, matched ignoring case. Any other key draws nothing, and a null key
	 * throws. The selected surface must be an ArcQuadSurface or the cast throws.
	 */
	public static void displayLinkedLineArcQuadSurface(String solidLine)
	{
		// Runs before the fields are reassigned below. linkedLineBG0 and linkedLineBG2 are not
		// replaced in this method.
		clearLinkedLines();
		ArcQuadSurface surface = (ArcQuadSurface)DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		// Works on copies so the surface's own vertex objects are never handed to the conversion
		// and matrix steps below.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;
		// Converts to drawing units before the transform is applied, so the surface group's matrix
		// acts on the units it was built for.
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);
		
		// Throws NullPointerException if the floor has no entry in surfaceTGMap or the surface ID
		// has no transform group.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// The line is added to DesignCanvas.root, not under the surface's own group, so that
		// group's transform has to be applied to the points here. The return values are ignored,
		// so these calls must change the points in place.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		// Applied after the transform, so it acts on the final scene coordinates.
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		
		linkedLineBG1 = new BranchGroup();
		linkedLineBG3 = new BranchGroup();
		// Capabilities must be set before the group is attached to the live scene. Java 3D does
		// not allow capability changes on live nodes.
		linkedLineBG1.setCapability(17);
		linkedLineBG1.setCapability(14);
		linkedLineBG1.setCapability(12);
		linkedLineBG1.setCapability(13);
		linkedLineBG3.setCapability(17);
		linkedLineBG3.setCapability(14);
		linkedLineBG3.setCapability(12);
		linkedLineBG3.setCapability(13);

		if (solidLine.equalsIgnoreCase("r1"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);

			// Two vertices with coordinates only, which makes a single segment.
			LineArray larray = new LineArray(2, 1);
			// Set before the shape goes live, for the same reason as the group capabilities.
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			// Width is in pixels; antialiasing smooths the fractional width.
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG1.addChild(line);
			// The keys are compared for equality, so at most one group is attached per call.
			DesignCanvas.root.addChild(linkedLineBG1);
		}

		// The closing side of the quad joins v0 and v3.
		if (solidLine.equalsIgnoreCase("r3"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);

			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG3.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG3);
		}
	}
	
	/**
	 * Draws one edge of the selected QuadSurface. "r0" to "r3" map to v0-v1, v1-v2, v2-v3 and
	 * v0-v3, matched ignoring case. All four groups are replaced even though at most one receives
	 * a line.
	 */
	public static void displayLinkedLineQuadSurface(String solidLine)
	{
		// Runs before all four fields are reassigned.
		clearLinkedLines();
		QuadSurface surface = (QuadSurface)DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		// Copies keep the surface's vertices out of the in-place steps below.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;
		// Drawing units first, then the surface group's matrix, matching how the surface itself is
		// placed.
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);
		
		// Throws NullPointerException if the floor or the surface ID is missing from surfaceTGMap.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// These results are not read, so the points must be updated in place. Without the matrix,
		// the line would sit at the untransformed position under root.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		
		linkedLineBG0 = new BranchGroup();
		linkedLineBG1 = new BranchGroup();
		linkedLineBG2 = new BranchGroup();
		linkedLineBG3 = new BranchGroup();
		linkedLineBG0.setCapability(17);
		linkedLineBG0.setCapability(14);
		linkedLineBG0.setCapability(12);
		linkedLineBG0.setCapability(13);
		linkedLineBG1.setCapability(17);
		linkedLineBG1.setCapability(14);
		linkedLineBG1.setCapability(12);
		linkedLineBG1.setCapability(13);
		linkedLineBG2.setCapability(17);
		linkedLineBG2.setCapability(14);
		linkedLineBG2.setCapability(12);
		linkedLineBG2.setCapability(13);
		linkedLineBG3.setCapability(17);
		linkedLineBG3.setCapability(14);
		linkedLineBG3.setCapability(12);
		linkedLineBG3.setCapability(13);

		if (solidLine.equalsIgnoreCase("r0"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);

			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG0);
		}

		if (solidLine.equalsIgnoreCase("r1"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);

			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG1.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG1);
		}

		if (solidLine.equalsIgnoreCase("r2"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);

			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG2);
		}

		// Closing edge of the quad, from v0 to v3.
		if (solidLine.equalsIgnoreCase("r3"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point3.x, point3.y, point3.z);

			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG3.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG3);
		}
	}

	/**
	 * Draws one edge of the selected ArcTriSurface. Only "r0" (v0 to v1) and "r2" (v2 to v0) are
	 * handled. linkedLineBG1 and linkedLineBG3 are not reassigned here.
	 */
	public static void displayLinkedLineArcTriSurface(String solidLine)
	{
		clearLinkedLines();
		ArcTriSurface surface = (ArcTriSurface)DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		// Conversion precedes the matrix for the same reason as in the quad methods.
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		
		// Throws NullPointerException when the floor or surface ID has no transform group.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		
		linkedLineBG0 = new BranchGroup();
		linkedLineBG2 = new BranchGroup();
		// Capabilities must be set before the groups go live.
		linkedLineBG0.setCapability(17);
		linkedLineBG0.setCapability(14);
		linkedLineBG0.setCapability(12);
		linkedLineBG0.setCapability(13);
		linkedLineBG2.setCapability(17);
		linkedLineBG2.setCapability(14);
		linkedLineBG2.setCapability(12);
		linkedLineBG2.setCapability(13);

		if (solidLine.equalsIgnoreCase("r0"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);

			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG0);
		}

		// Closing edge of the triangle, from v2 back to v0.
		if (solidLine.equalsIgnoreCase("r2"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);

			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG2);
		}
	}

	/**
	 * Draws one edge of the selected TriSurface. "r0", "r1" and "r2" map to v0-v1, v1-v2 and
	 * v2-v0, matched ignoring case. linkedLineBG3 is not reassigned here.
	 */
	public static void displayLinkedLineTriSurface(String solidLine)
	{
		clearLinkedLines();
		TriSurface surface = (TriSurface)DesignRoomFloorPanel.selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		// Copies keep the surface's own vertices out of the in-place steps.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		// Baked into the points because the line hangs from root, not from the surface's group.
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		
		linkedLineBG0 = new BranchGroup();
		linkedLineBG1 = new BranchGroup();
		linkedLineBG2 = new BranchGroup();
		linkedLineBG0.setCapability(17);
		linkedLineBG0.setCapability(14);
		linkedLineBG0.setCapability(12);
		linkedLineBG0.setCapability(13);
		linkedLineBG1.setCapability(17);
		linkedLineBG1.setCapability(14);
		linkedLineBG1.setCapability(12);
		linkedLineBG1.setCapability(13);
		linkedLineBG2.setCapability(17);
		linkedLineBG2.setCapability(14);
		linkedLineBG2.setCapability(12);
		linkedLineBG2.setCapability(13);

		if (solidLine.equalsIgnoreCase("r0"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point0.x, point0.y, point0.z);
			points[1] = new Point3d(point1.x, point1.y, point1.z);

			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG0.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG0);
		}

		if (solidLine.equalsIgnoreCase("r1"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);

			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG1.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG1);
		}

		// Closing edge of the triangle, from v2 back to v0.
		if (solidLine.equalsIgnoreCase("r2"))
		{
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point2.x, point2.y, point2.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);

			LineArray larray = new LineArray(2, 1);
			larray.setCapability(1);
			larray.setCoordinates(0, points);

			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth((float)1.5);
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			lAttr.setLineAntialiasingEnable(true);
			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)0.784, (float)0.0, 3);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			Shape3D line = new Shape3D(larray, lineApp);
			linkedLineBG2.addChild(line);
			DesignCanvas.root.addChild(linkedLineBG2);
		}
	}
	
}
