package shooter.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.ArcQuadSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.QuadSurface;

/**
 * Builds the white, pickable outlines drawn over a selected surface on the design canvas. Each
 * display method builds a new group, stores it in grabEdgeBG and attaches it under
 * DesignCanvas.root.
 */
public class DesCanvPickUtil {
	
	/**
	 * Holds the group most recently built by one of the display methods, and null until the first
	 * call. Each call replaces the reference.
	 */
	public static BranchGroup grabEdgeBG = null;

	/**
	 * Outlines an arc quad surface. Which edges are drawn depends on isCenterX and isCenterY, and
	 * isCenterX is checked first. solidLine must be non-null and names the edge drawn solid ("r0"
	 * to "r3", or "All" for every edge); all other edges are dashed.
	 */
	public static void displayGrabEdgeArcQuadSurface(ArcQuadSurface surface,
			String floorName, Integer surfaceID, String solidLine, float lineWidth){
		
		// Each arc quad surface is made of 4 vertices
        Point3d v0 = (surface).getV0();
        Point3d v1 = (surface).getV1();
        Point3d v2 = (surface).getV2();
        Point3d v3 = (surface).getV3();


        // The vertices are copied field by field, so the surface's own V0 to V3 points are never
        // passed to the conversion or multiply helpers.
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        point0.x = v0.x;  point0.y = v0.y; point0.z = v0.z;
        point1.x = v1.x;  point1.y = v1.y; point1.z = v1.z;
        point2.x = v2.x;  point2.y = v2.y; point2.z = v2.z;
        point3.x = v3.x;  point3.y = v3.y; point3.z = v3.z;

        // Converts points to drawing units
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);


        // Now do transformation so that the 3D Quad polygon highlights dynamic transformation
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // The surface must already have a TransformGroup registered under this floor name and ID.
        // A missing floor or ID makes a lookup return null, and the next call then throws.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        // The matrix is read from the live scene graph, so the outline follows the surface's
        // current move or rotation rather than its stored model position.
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // The points are converted to drawing units before this step because the matrix comes from
        // the scene graph's coordinates.
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);

        // Rounding is done last so that it applies to the final displayed coordinates; rounding
        // earlier would pass its error through the matrix.
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);
        
        // A centre-X arc surface gets only one outline: the straight edge r3 from V3 back to V0.
        if ((surface).isCenterX()) {
        	grabEdgeBG = new BranchGroup();
            grabEdgeBG.setCapability(17);
            grabEdgeBG.setCapability(5);
            grabEdgeBG.setCapability(6);
            grabEdgeBG.setCapability(14);
            grabEdgeBG.setCapability(12);
            grabEdgeBG.setCapability(13);
            
            Point3d[] points = new Point3d[2];
            points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);

			// Creates a line array
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r3");
			// Set line width and style (aliasing, pattern (e.g., dashed,
			// solid, dotted, etc)
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);

			Appearance lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
					1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Creates shape3D line and adds it to the grab edge group
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
	        line.setCapability(14);
			// The shape name joins the floor name and surface ID with colons; for example, floor
			// "F1" and ID 7 give "grab:F1:7". Every edge of the same surface gets the same name.
			line.setName("grab:"+floorName +":"+ surfaceID.toString());
			
			grabEdgeBG.addChild(line);
			DesignCanvas.root.addChild(grabEdgeBG);
		} else if ((surface).isCenterY()) {

			// A centre-Y arc surface gets only the arc edge r2, traced from getPointList2.
			grabEdgeBG = new BranchGroup();
			grabEdgeBG.setCapability(17);
			grabEdgeBG.setCapability(5);
	        grabEdgeBG.setCapability(6);
	        grabEdgeBG.setCapability(14);
	        grabEdgeBG.setCapability(12);
	        grabEdgeBG.setCapability(13);
			
			// Each consecutive pair of points becomes its own two-point line, so n points give n-1
			// segments, all named "r2". A list with fewer than two points draws nothing, but the
			// empty group is still attached.
			for (int i = 0; i < (surface).getPointList2().size() - 1; i++) {
				Point3d arcPoint1 = Util.convertToDrawingUnit((Point3d) (surface)
						.getPointList2().get(i));
				Point3d arcPoint2 = Util.convertToDrawingUnit((Point3d) (surface)
						.getPointList2().get(i+1));
                Util.multiply(arcPoint1, matrix);
	        	Util.multiply(arcPoint2, matrix);
	        	
	        	Util.twoPrecision(arcPoint1);
                Util.twoPrecision(arcPoint2);
                
                Point3d[] points = new Point3d[2];
                points[0] = arcPoint1;
    			points[1] = arcPoint2;

    			// Creates a line array
    			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
    			larray.setCapability(1);
    			larray.setCoordinates(0, points);
    			larray.setName("r2");
    			// Set line width and style (aliasing, pattern (e.g., dashed,
    			// solid, dotted, etc)
    			LineAttributes lAttr = new LineAttributes();
    			lAttr.setLineWidth(lineWidth);
    			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
    				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    			} else {
    				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
    			}
    			lAttr.setLineAntialiasingEnable(true);

    			Appearance lineApp = new Appearance();
    			lineApp.setName("SurfaceLineApp");
    			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
    					1.0f, ColoringAttributes.SHADE_GOURAUD);
    			lineApp.setColoringAttributes(colorA);
    			lineApp.setLineAttributes(lAttr);

    			// Creates shape3D line and adds it to the grab edge group
    			Shape3D line = new Shape3D(larray, lineApp);
    			line.setPickable(true);
    			line.setName("grab:"+floorName +":"+ surfaceID.toString());
    			line.setCapability(12);
    	        line.setCapability(14);
    			
    			grabEdgeBG.addChild(line);
			}
			DesignCanvas.root.addChild(grabEdgeBG);
		} else {

			// The general case draws all four edges in the order r1, r0, r3, r2: the straight
			// edges come from the transformed vertices and the curved edges from the point lists.
			grabEdgeBG = new BranchGroup();
			grabEdgeBG.setCapability(17);
			grabEdgeBG.setCapability(5);
	        grabEdgeBG.setCapability(6);
	        grabEdgeBG.setCapability(14);
	        grabEdgeBG.setCapability(12);
	        grabEdgeBG.setCapability(13);
	        			
			// r1 is the straight side from V1 to V2.
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(point1.x, point1.y, point1.z);
			points[1] = new Point3d(point2.x, point2.y, point2.z);

			// Creates a line array
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r1");
			// Set line width and style (aliasing, pattern (e.g., dashed,
			// solid, dotted, etc)
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);

			Appearance lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
					1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Creates shape3D line and adds it to the grab edge group
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
	        line.setCapability(12);
	        line.setCapability(14);
			line.setName("grab:"+floorName +":"+ surfaceID.toString());
			grabEdgeBG.addChild(line);
			
			// r0 is the arc traced along getPointList1; as with r2, n points give n-1 segments.
			for (int i = 0; i < (surface).getPointList1().size() - 1; i++) {
				Point3d arcPoint1 = Util.convertToDrawingUnit((Point3d) (surface)
						.getPointList1().get(i));
				Point3d arcPoint2 = Util.convertToDrawingUnit((Point3d) (surface)
						.getPointList1().get(i+1));
				Util.multiply(arcPoint1, matrix);
	        	Util.multiply(arcPoint2, matrix);
	        	
	        	Util.twoPrecision(arcPoint1);
                Util.twoPrecision(arcPoint2);
                
                 points = new Point3d[2];
                points[0] = arcPoint1;
    			points[1] = arcPoint2;

    			// Creates a line array
    			larray = new LineArray(2, GeometryArray.COORDINATES);
    			larray.setCapability(1);
    			larray.setCoordinates(0, points);
    			larray.setName("r0");
    			// Set line width and style (aliasing, pattern (e.g., dashed,
    			// solid, dotted, etc)
    			lAttr = new LineAttributes();
    			lAttr.setLineWidth(lineWidth);
    			if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
    				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    			} else {
    				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
    			}
    			lAttr.setLineAntialiasingEnable(true);

    			lineApp = new Appearance();
    			lineApp.setName("SurfaceLineApp");
    			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
    					ColoringAttributes.SHADE_GOURAUD);
    			lineApp.setColoringAttributes(colorA);
    			lineApp.setLineAttributes(lAttr);

    			// Creates shape3D line and adds it to the grab edge group
    			line = new Shape3D(larray, lineApp);
    			line.setPickable(true);
    			line.setName("grab:"+floorName +":"+ surfaceID.toString());
    			line.setCapability(12);
    	        line.setCapability(14);
    			
    			grabEdgeBG.addChild(line);
			}
			
			// r3 is the straight side from V3 back to V0, the same edge that the centre-X case
			// draws on its own.
			points = new Point3d[2];
            points[0] = new Point3d(point3.x, point3.y, point3.z);
			points[1] = new Point3d(point0.x, point0.y, point0.z);

			// Creates a line array
			larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("r3");
			// Set line width and style (aliasing, pattern (e.g., dashed,
			// solid, dotted, etc)
			lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable(true);

			lineApp = new Appearance();
			lineApp.setName("SurfaceLineApp");
			colorA = new ColoringAttributes(1.0f, 1.0f,
					1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Creates shape3D line and adds it to the grab edge group
			line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
	        line.setCapability(14);
			line.setName("grab:"+floorName +":"+ surfaceID.toString());
			grabEdgeBG.addChild(line);
			
			// r2 is the arc traced along getPointList2, the same as in the centre-Y case.
			for (int i = 0; i < ((ArcQuadSurface)surface).getPointList2().size() - 1; i++) {
				Point3d arcPoint1 = Util.convertToDrawingUnit((Point3d) ((ArcQuadSurface)surface)
						.getPointList2().get(i));
				Point3d arcPoint2 = Util.convertToDrawingUnit((Point3d) ((ArcQuadSurface)surface)
						.getPointList2().get(i+1));
				Util.multiply(arcPoint1, matrix);
	        	Util.multiply(arcPoint2, matrix);
	        	
	        	Util.twoPrecision(arcPoint1);
                Util.twoPrecision(arcPoint2);
                
                 points = new Point3d[2];
                points[0] = arcPoint1;
    			points[1] = arcPoint2;

    			// Creates a line array
    			larray = new LineArray(2, GeometryArray.COORDINATES);
    			larray.setCapability(1);
    			larray.setCoordinates(0, points);
    			larray.setName("r2");
    			// Set line width and style (aliasing, pattern (e.g., dashed,
    			// solid, dotted, etc)
    			lAttr = new LineAttributes();
    			lAttr.setLineWidth(lineWidth);
    			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
    				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
    			} else {
    				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
    			}
    			lAttr.setLineAntialiasingEnable(true);

    			lineApp = new Appearance();
    			lineApp.setName("SurfaceLineApp");
    			colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
    					ColoringAttributes.SHADE_GOURAUD);
    			lineApp.setColoringAttributes(colorA);
    			lineApp.setLineAttributes(lAttr);

    			// Creates shape3D line and adds it to the grab edge group
    			line = new Shape3D(larray, lineApp);
    			line.setPickable(true);
    			line.setName("grab:"+floorName +":"+ surfaceID.toString());
    			line.setCapability(12);
    	        line.setCapability(14);
    			
    			grabEdgeBG.addChild(line);
			}
			DesignCanvas.root.addChild(grabEdgeBG);
		}
		
	}

	/**
	 * Outlines a four-sided surface through the given vertices instead of the surface's stored
	 * ones, so a shape that is still being edited can be previewed. The edges run r0 = V0 to V1,
	 * r1 = V1 to V2, r2 = V2 to V3 and r3 = V3 to V0, which closes the loop. solidLine must be
	 * non-null.
	 */
	public static void displayGrabEdgeQuadSurface(QuadSurface surface,
            String floorName,
            Integer surfaceID, String solidLine, float lineWidth, Point3d v0, Point3d v1, Point3d v2, Point3d v3){
		
		// This runs before grabEdgeBG is reassigned, while the field still refers to the previous
		// group.
		clearGrabEdges();
	    
		// The passed vertices are copied so that the caller's points are never given to the
		// helpers below.
		Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        point0.x = v0.x;  point0.y = v0.y; point0.z = v0.z;
        point1.x = v1.x;  point1.y = v1.y; point1.z = v1.z;
        point2.x = v2.x;  point2.y = v2.y; point2.z = v2.z;
        point3.x = v3.x;  point3.y = v3.y; point3.z = v3.z;

        // Converts points to drawing units
        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);


        // Now do transformation so that the 3D Quad polygon highlights dynamic transformation
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);

        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);
        
        
        grabEdgeBG = new BranchGroup();
        grabEdgeBG.setCapability(17);
        grabEdgeBG.setCapability(5);
        grabEdgeBG.setCapability(6);
        grabEdgeBG.setCapability(14);
        grabEdgeBG.setCapability(12);
        grabEdgeBG.setCapability(13);
        
		
		Point3d[] points = new Point3d[2];
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);

		// Creates a line array
		LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r0");
		// Set line width and style (aliasing, pattern (e.g., dashed,
		// solid, dotted, etc)
		LineAttributes lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		// Unlike the arc version, "All" is not accepted here; only an exact edge name (ignoring
		// case) makes that edge solid.
		if (solidLine.equalsIgnoreCase("r0")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		Appearance lineApp = new Appearance();
		ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Creates shape3D line and adds it to the grab edge group
		Shape3D line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
		line.setName("grab:"+floorName +":"+ surfaceID.toString());
		grabEdgeBG.addChild(line);
		
		
		points = new Point3d[2];
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);

		// Creates a line array
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r1");
		// Set line width and style (aliasing, pattern (e.g., dashed,
		// solid, dotted, etc)
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r1")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Creates shape3D line and adds it to the grab edge group
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
        line.setCapability(14);
		line.setName("grab:"+floorName +":"+ surfaceID.toString());
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);

		// Creates a line array
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r2");
		// Set line width and style (aliasing, pattern (e.g., dashed,
		// solid, dotted, etc)
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r2")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f,
				ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Creates shape3D line and adds it to the grab edge group
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(12);
        line.setCapability(14);
		line.setName("grab:"+floorName +":"+ surfaceID.toString());
		grabEdgeBG.addChild(line);
		
		points = new Point3d[2];
		points[0] = new Point3d(point3.x, point3.y, point3.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);

		// Creates a line array
		larray = new LineArray(2, GeometryArray.COORDINATES);
		larray.setCapability(1);
		larray.setCoordinates(0, points);
		larray.setName("r3");
		// Set line width and style (aliasing, pattern (e.g., dashed,
		// solid, dotted, etc)
		lAttr = new LineAttributes();
		lAttr.setLineWidth(lineWidth);
		if (solidLine.equalsIgnoreCase("r3")) {
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);

		lineApp = new Appearance();
		colorA = new ColoringAttributes(1.0f, 1.0f,
				1.0f, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		// Creates shape3D line and adds it to the grab edge group
		line = new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("grab:"+floorName +":"+ surfaceID.toString());
		line.setCapability(12);
        line.setCapability(14);
		grabEdgeBG.addChild(line);
		
		DesignCanvas.root.addChild(grabEdgeBG);
		
	}

	/**
	 * Outlines a circle surface rebuilt from three control points. All segments are dashed and
	 * there is no solid-edge option.
	 */
	public static void displayGrabEdgeCircleSurface(CircleSurface surface, String floorName, Integer surfaceID, float lineWidth, Point3d p1, Point3d p2, Point3d p3) {
		
		// The outline is lifted by seating or standing height, so it sits at the audience level
		// used by that surface rather than on the surface plane.
		double zOffset = 0;
    	if(((CircleSurface) surface).isSeating())
         	zOffset = Audience.seatingHeight;
         else
         	zOffset = Audience.standingHeight;
		
		clearGrabEdges();
		
		// A scratch surface is used so that changing the control points and recomputing the axis
		// does not touch the selected surface. Its centre and axis are copies, but p1 to p3 are
		// stored by reference.
		CircleSurface tempSurface = new CircleSurface(null, null, false, null, null, false);
		tempSurface.setRadius(surface.getRadius());
		tempSurface.setCenter(Util.getCopyPoint(surface.getCenter()));
		tempSurface.setNumSectors(surface.getNumSectors());
		tempSurface.setAxis(Util.getCopyVector(surface.getAxis()));
		List<Point3d> controlPoints = new ArrayList<Point3d>();
		controlPoints.add(p1);
		controlPoints.add(p2);
		controlPoints.add(p3);
		tempSurface.setControlPoints(controlPoints);
		// This call recomputes the axis, centre and radius from p1 to p3, replacing the values
		// copied in from the surface.
		tempSurface.updateAxisCenterAndRadius();
			
		grabEdgeBG = new BranchGroup();
        grabEdgeBG.setCapability(17);
        grabEdgeBG.setCapability(5);
        grabEdgeBG.setCapability(6);
        grabEdgeBG.setCapability(14);
        grabEdgeBG.setCapability(12);
        grabEdgeBG.setCapability(13);
		
     // Now do transformation so that the 3D circle surface highlights dynamic transformation
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
     
     // The loop starts at index 1, so point 0 never begins a segment. For example, 5 points give
     // the segments 1-2, 2-3 and 3-4, and fewer than three points draw nothing.
     for(int i = 1; i < tempSurface.getPointList().size() -1; i++) {
         Point3d from = Util.convertToDrawingUnit((Point3d) tempSurface.getPointList().get(i));
         Point3d to = Util.convertToDrawingUnit((Point3d) tempSurface.getPointList().get(i+1));
     
            // The offset is converted on its own and added after the point has been converted, so
            // both values are in drawing units before the matrix is applied.
            from.z += Util.convertToDrawingUnit(zOffset);
            to.z += Util.convertToDrawingUnit(zOffset);

        Util.multiply(from, matrix);
        Util.multiply(to, matrix);
        Util.twoPrecision(from);
        Util.twoPrecision(to);
			
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(from.x, from.y, from.z);
			points[1] = new Point3d(to.x, to.y, to.z);

			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(1);
			larray.setCoordinates(0, points);
			larray.setName("circle");
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth(lineWidth);
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			lAttr.setLineAntialiasingEnable(true);

			Appearance lineApp = new Appearance();
			ColoringAttributes colorA = new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			lineApp.setColoringAttributes(colorA);
			lineApp.setLineAttributes(lAttr);

			// Creates shape3D line and adds it to the grab edge group
			Shape3D line = new Shape3D(larray, lineApp);
			line.setPickable(true);
			line.setCapability(12);
			line.setName("grab:"+floorName +":"+ surfaceID.toString());
			grabEdgeBG.addChild(line);
		}
		DesignCanvas.root.addChild(grabEdgeBG);
		
	}
}
