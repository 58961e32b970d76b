/*
 * Draws and erases white outline edges around selected object surfaces in a Java 3D scene, one
 * BranchGroup per surface. The static selectedSurfacesMap is the shared state; it is keyed by
 * object name and then by surface id. displayGrabEdgesMultiSelect first detaches any group already
 * stored for a surface, stops if MoveUtil reports the surface as unselected, and then picks a
 * builder by ObjSurface subtype. Each builder converts the surface's points with Util and applies
 * the surface's TransformGroup matrix. It then makes one pickable line Shape3D per edge segment,
 * attaches the group to DesignCanvas.root and records it in the map. removeAllGrabEdgesMultiSelect
 * detaches every stored group.
 */
package shooter.view;

import java.util.HashMap;
import java.util.Iterator;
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

import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

// this class work with those displayed object ONLY to do the grab
public class DesignCanvasPickMoveObjHelper {	
	// map[ objName, map[objSurfaceID, BranchGroup]] for grabEdge BranchGroup 
	// access by the object name, then by the object surface id
	public static Map<String, Map<Integer, BranchGroup>> selectedSurfacesMap = new HashMap<String, Map<Integer, BranchGroup>>();	
		
	/**
	 * Detaches every grab-edge group recorded in selectedSurfacesMap and empties each inner
	 * surface map, so nothing drawn by the builder methods stays in the scene. The outer
	 * object-name keys are kept, each with an empty inner map, and displayGrabEdgesMultiSelect
	 * reuses those maps later instead of creating new ones.
	 */
	public static void removeAllGrabEdgesMultiSelect()
	{
		// Raw Iterator and Map.Entry types are used here, so each value is cast back to
		// Map<Integer, BranchGroup>. In this class, displayGrabEdgesMultiSelect is the only method
		// that puts into selectedSurfacesMap, and it only puts maps of that type.
		Iterator it = selectedSurfacesMap.entrySet().iterator();
		while (it.hasNext()) 
		{
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry)it.next();
			
			@SuppressWarnings("unchecked")
			Map<Integer, BranchGroup> grabEdgeBGMap = (Map<Integer, BranchGroup>)entry.getValue();
			
			// Walks one object's surfaces; each value is the BranchGroup that a builder method
			// stored for that surface id.
			Iterator it2 = grabEdgeBGMap.entrySet().iterator();
			while (it2.hasNext()) 
			{
				@SuppressWarnings("rawtypes")
				Map.Entry entry2 = (Map.Entry)it2.next();
				
				BranchGroup bG = (BranchGroup)entry2.getValue();
				// A group that is not live is not part of the scene, so it is skipped rather than
				// detached; the clear() below still drops it from the map.
				if ( !bG.isLive()) 
					continue;
				
				// detach() on a live group succeeds only because every builder sets ALLOW_DETACH
				// before the group goes live. It removes the group, with all of its edge shapes,
				// from DesignCanvas.root.
				bG.detach();
				// Nulling the local variable does not touch the map entry; the map's own reference
				// is dropped by the clear() after this loop.
				bG = null;
			}
			
			// The inner map is cleared after its loop rather than by removing entries inside it,
			// because removing them inside the loop would change the map during iteration. The
			// emptied map stays registered under its object name.
			grabEdgeBGMap.clear();
		}
	}
	
	// solidLine can be "r0", "r1", "r2" ... to indicate which edge to be a  
	// solid line, the rest to be dash line, "all" for all to be solid line
	public static void displayGrabEdgesMultiSelect (final String objName, final Integer objSurfaceID, final String solidLine, final float lineWidth)
	{
		// Redraws the grab edges of one surface: any group already shown for it is removed first,
		// and a new group is built only if the surface is still selected. solidLine names the one
		// edge to draw solid, and the match ignores case. For example, "r2" on a quad gives dashed
		// r0, r1 and r3 with a solid r2, while "all" makes every edge solid.
		Map<Integer, BranchGroup> grabEdgeBGMap = selectedSurfacesMap.get(objName);
		// The first call for an object name creates and registers that object's inner map, so on
		// this path there is no old group to remove.
		if ( grabEdgeBGMap == null )
		{
			grabEdgeBGMap = new HashMap<Integer, BranchGroup>();	
			selectedSurfacesMap.put(objName, grabEdgeBGMap);
		}
		else
		{
			// Removing the old group before building a new one keeps at most one group per
			// surface. Without this step, the builder's put() would overwrite the only reference
			// to the old group while that group stays attached to the scene.
			BranchGroup bG = grabEdgeBGMap.get(objSurfaceID);
			if ( bG != null )
			{
				// A group is detached only while it is live; one that is not live is simply
				// forgotten.
				if ( bG.isLive()) 
				{
					bG.detach();
				}				
				bG = null;	
				// The entry is removed now so that, if the surface turns out to be unselected
				// below, the map no longer refers to a detached group.
				grabEdgeBGMap.remove(objSurfaceID);
			}
		}
		
		// need to change the ray array to solid or dash, need to check which object
		// and which surface is selected, and then -- delete / regenerate the BranchGroup

		// check if the object is selected
		int idx = MoveUtil.getSelectedObjIdx(objName, ""+objSurfaceID.intValue());
		// A result of -1 ends the call after the old edges are already gone, so calling this for a
		// surface that is no longer selected erases its outline. The id reaches MoveUtil as its
		// decimal string; for example, surface 3 is passed as "3".
		if ( idx == -1 )
			return;

		// Looks up the surface model by object name and then by id;
		// DesignRoomObjPanel.objectSurfacesMap is expected to hold an entry for objName here.
		Map<Integer, ObjSurface> oMap = DesignRoomObjPanel.objectSurfacesMap.get(objName);
		// If no surface is stored under this id, aObj is null, none of the instanceof tests below
		// match, and no group is built.
		ObjSurface aObj = oMap.get(objSurfaceID);

		// check the objects types
		if ( aObj instanceof ArcTriObjSurface )
		{
			// The subtype tests run from top to bottom and the first match wins. If one of these
			// surface classes extends another, the more specific test has to stay above it. Every
			// branch passes in the same inner map, and the chosen builder adds its new group to
			// it.
			displayGrabEdgeArcTriObjMultiSelect(grabEdgeBGMap, (ArcTriObjSurface) aObj, objName, objSurfaceID, solidLine, lineWidth);
		}
		else if ( aObj instanceof ArcQuadObjSurface )
		{
			displayGrabEdgeArcQuadObjMultiSelect(grabEdgeBGMap, (ArcQuadObjSurface) aObj, objName, objSurfaceID, solidLine, lineWidth);
		}
		else if ( aObj instanceof QuadObjSurface )
		{
			displayGrabEdgeQuadObjMultiSelect(grabEdgeBGMap, (QuadObjSurface) aObj, objName, objSurfaceID, solidLine, lineWidth);
		}
		else if ( aObj instanceof QuadBlockObjSurface )
		{
			displayGrabEdgeBlockQuadObjMultiSelect(grabEdgeBGMap, (QuadBlockObjSurface) aObj, objName, objSurfaceID, solidLine, lineWidth);
		}
		else if ( aObj instanceof TriObjSurface )
		{
			displayGrabEdgeTriObjMultiSelect(grabEdgeBGMap, (TriObjSurface) aObj, objName, objSurfaceID, solidLine, lineWidth);
		}
		else if ( aObj instanceof TriBlockObjSurface )
		{
			displayGrabEdgeTriBlockObjMultiSelect(grabEdgeBGMap, (TriBlockObjSurface) aObj, objName, objSurfaceID, solidLine, lineWidth);
		}
		else if ( aObj instanceof PolygonObjSurface )
		{
			// A surface whose type is not listed here gets no grab edges, and the inner map keeps
			// no entry for it.
			displayGrabEdgePolygonObjMultiSelect(grabEdgeBGMap, (PolygonObjSurface) aObj, objName, objSurfaceID, solidLine, lineWidth);
		}	
	}
	
	/**
	 * Builds the four-edge outline of a block quad surface: r0 runs from v0 to v1, r1 from v1 to
	 * v2, r2 from v2 to v3 and r3 from v3 back to v0. Each edge is its own white, pickable line
	 * shape inside one new BranchGroup. The group is attached to DesignCanvas.root and stored in
	 * grabEdgeBGMap under objSurfaceID; any earlier group for that id should already have been
	 * removed by the caller.
	 */
	public static void displayGrabEdgeBlockQuadObjMultiSelect(final Map<Integer, BranchGroup> grabEdgeBGMap, final QuadBlockObjSurface objSurface, final String objName, final Integer objSurfaceID, final String solidLine, final float lineWidth) 
	{
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();
		Point3d v3 = objSurface.getV3();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
				
		// The corners are copied field by field into new points, so the conversion and matrix
		// steps below are passed these copies and never the surface's own vertex objects.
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
		
		// Each corner goes through Util.convertToDrawingUnit before the transform, and the
		// returned point replaces the copy, so it is that returned point which is transformed and
		// drawn.
		point0 = Util.convertToDrawingUnit ( point0);
		point1 = Util.convertToDrawingUnit ( point1);
		point2 = Util.convertToDrawingUnit ( point2);
		point3 = Util.convertToDrawingUnit ( point3);
	
		// do special things to grab this obj surface

        // before we can get Transform3D, make current object surface TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		
        // The surface's TransformGroup is found in DesignCanvas.objSurfaceTGMap by object name and
        // then by surface id; entries for both keys have to exist before this builder runs.
        TransformGroup oTG = objMap.get(objSurfaceID);		
		
		Transform3D transform = new Transform3D ();
        // If oTG is live, reading its transform requires its ALLOW_TRANSFORM_READ capability to be
        // set.
        oTG.getTransform ( transform );		
        
        Matrix4d matrix = new Matrix4d();        
        transform.get(matrix);
        
        // The surface matrix is applied to the corners by hand because the edge group is attached
        // directly to DesignCanvas.root, not under oTG, so it would not inherit the surface's
        // transform.
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);
        
        // Util.twoPrecision runs on each corner after the matrix step, so it sees the final scene
        // coordinates that the edges are built from.
        Util.twoPrecision (point0);
        Util.twoPrecision (point1);
        Util.twoPrecision (point2);
        Util.twoPrecision (point3);
		
		// One BranchGroup holds every edge of this surface, so the whole outline can later be
		// removed with a single detach.
		BranchGroup ograbEdgeBG = new BranchGroup ();	
			
		// Capabilities are set here, before the group goes live, because Java 3D does not allow
		// them to change on a live node. ALLOW_DETACH is what lets both removal paths in this
		// class detach the group later.
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH );
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	    // The child capabilities allow the group's edge shapes to be read, added or replaced after
	    // it has gone live.
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE );
			
		// if solidLine is r0 then make r0 sold, rest dash lines
		
		// line 0 ..
				
		Point3d [] points = new Point3d[2];
		// New Point3d objects are made for each edge so that every two-vertex array gets its own
		// end points; r0 joins corner 0 to corner 1.
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);	
	
		// igonore normal .. 
		LineArray larray = new LineArray (2, LineArray.COORDINATES );
		// Coordinate writes stay allowed on the live geometry, so the segment's end points can be
		// moved later without rebuilding the shape.
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		// The geometry name r0 is what tells this edge apart from the others, because all edge
		// shapes of a surface carry the same Shape3D name.
		larray.setName("r0");
	
		LineAttributes lAttr = new LineAttributes();  
		
		// The pattern for each edge is chosen by comparing solidLine, ignoring case, with the
		// edge's own name or with "All". For example, "R0" makes this edge solid and r1 to r3
		// dashed, and any other value such as "r7" leaves all four edges dashed.
		lAttr.setLineWidth(lineWidth);
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		
		// Antialiasing is switched on for every edge, whether it is solid or dashed.
		lAttr.setLineAntialiasingEnable(true);
	
        Appearance lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        // Every edge uses the same colour, with red, green and blue each set to 1.0.
        ColoringAttributes colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		// The Shape3D pairs this edge's single segment with the edge's own appearance.
		Shape3D line = new Shape3D ( larray, lineApp );

		// Edges are pickable so that a pick on the canvas can land on a grab edge, and the read
		// capabilities let pick code inspect the hit line's geometry and appearance while it is
		// live.
		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		// The shape name is "Obj:grab:" followed by the object name and the surface id, for
		// example Obj:grab:table:3. It is identical on every edge of the group and ties a picked
		// edge back to its surface.
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
		ograbEdgeBG.addChild(line);
	
		
		// line 1 ..
				
		points = new Point3d[2];
		// r1 joins corner 1 to corner 2.
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);	

		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r1");
		
		// Each edge gets a new LineAttributes, because the pattern differs from edge to edge;
		// sharing one object would give every edge whichever pattern was set last.
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
			
		ograbEdgeBG.addChild(line);
				
		// line 2 ..
			
		points = new Point3d[2];
		// r2 joins corner 2 to corner 3.
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);	

		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r2");
		
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
							
		ograbEdgeBG.addChild(line);
		
		// line 3 ..
		
		points = new Point3d[2];
		// r3 runs from corner 3 back to corner 0, closing the outline.
		points[0] = new Point3d(point3.x, point3.y, point3.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);	

		// igonore normal .. 
		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r3");
		
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );
		
		line.setPickable ( true );
		// Here the name is set before the capabilities, which has the same effect, since none of
		// these setup calls depends on another.
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );		
	    
        ograbEdgeBG.addChild(line);
        
		// The group goes live only now, after all four edges are added, and is then stored in
		// grabEdgeBGMap under objSurfaceID so a later call can find and detach it.
		DesignCanvas.root.addChild (ograbEdgeBG);
		
		// insert the grabEdge BranchGroup into the map
		grabEdgeBGMap.put (objSurfaceID, ograbEdgeBG );
	}
	
	/**
	 * Draws the same outline as the block quad builder, step for step, but for a QuadObjSurface:
	 * four straight edges, r0 to r3, around v0, v1, v2 and v3 in that order, wrapping from v3 back
	 * to v0.
	 */
	public static void displayGrabEdgeQuadObjMultiSelect(final Map<Integer, BranchGroup> grabEdgeBGMap, final QuadObjSurface objSurface, final String objName, final Integer objSurfaceID, final String solidLine, final float lineWidth) 
	{
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();
		Point3d v3 = objSurface.getV3();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
				
		// The corners are copied into new points here too, so the surface's own vertex objects are
		// not what is passed to the conversion and matrix steps.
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
		
		// The conversion to drawing units happens before the surface matrix, the same order the
		// other builders use, so all outlines share one coordinate space.
		point0 = Util.convertToDrawingUnit ( point0);
		point1 = Util.convertToDrawingUnit ( point1);
		point2 = Util.convertToDrawingUnit ( point2);
		point3 = Util.convertToDrawingUnit ( point3);		
	
		// do special things to grab this obj surface

        // before we can get Transform3D, make current object surface TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		
        // This builder expects an entry in DesignCanvas.objSurfaceTGMap for the object name and
        // the surface id.
        TransformGroup oTG = objMap.get(objSurfaceID);		
		
		Transform3D transform = new Transform3D ();
        oTG.getTransform ( transform );		
        
        Matrix4d matrix = new Matrix4d();        
        transform.get(matrix);
        
        // The matrix is applied by hand because the outline hangs under DesignCanvas.root rather
        // than under the surface's own TransformGroup.
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);
        
        Util.twoPrecision (point0);
        Util.twoPrecision (point1);
        Util.twoPrecision (point2);
        Util.twoPrecision (point3);
		
		// All four edges share one group, so a single detach removes the whole outline.
		BranchGroup ograbEdgeBG = new BranchGroup ();	
			
		// ALLOW_DETACH is set before the group goes live; without it, the later detach calls on
		// the live group would fail.
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH );
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE );
			
		// if solidLine is r0 then make r0 sold, rest dash lines
		
		// line 0 ..
				
		Point3d [] points = new Point3d[2];
		// r0 joins corner 0 to corner 1.
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);	
	
		// igonore normal .. 
		LineArray larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r0");
	
		LineAttributes lAttr = new LineAttributes();  
		
		// With solidLine "all" every edge here is solid; with a name that matches no edge, such as
		// "r5", all four edges are dashed.
		lAttr.setLineWidth(lineWidth);
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		
		lAttr.setLineAntialiasingEnable(true);
	
        Appearance lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        // This edge's appearance gets the same white colouring as every other edge.
        ColoringAttributes colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		Shape3D line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		// Every edge shape carries the same "Obj:grab:" name built from the object name and the
		// surface id; only the geometry names r0 to r3 differ.
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
		ograbEdgeBG.addChild(line);
	
		
		// line 1 ..
				
		points = new Point3d[2];
		// r1 joins corner 1 to corner 2.
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);	

		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r1");
		
		// A new LineAttributes keeps this edge's pattern independent of r0's.
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
			
		ograbEdgeBG.addChild(line);
				
		// line 2 ..
			
		points = new Point3d[2];
		// r2 joins corner 2 to corner 3.
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point3.x, point3.y, point3.z);	

		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r2");
		
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
							
		ograbEdgeBG.addChild(line);
		
		// line 3 ..
		
		points = new Point3d[2];
		// r3 closes the loop from corner 3 back to corner 0.
		points[0] = new Point3d(point3.x, point3.y, point3.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);	

		// igonore normal .. 
		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r3");
		
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );
		
		line.setPickable ( true );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );		
	    
        ograbEdgeBG.addChild(line);
        
		// The group is attached once it is complete and then recorded under objSurfaceID for later
		// removal.
		DesignCanvas.root.addChild (ograbEdgeBG);
		
		// insert the grabEdge BranchGroup into the map
		grabEdgeBGMap.put (objSurfaceID, ograbEdgeBG );
	}
	
	/**
	 * Outlines a quad whose r0 and r2 sides are curves. r1 (v1 to v2) and r3 (v3 to v0) are
	 * straight, while r0 is drawn through the points of getPointList1 and r2 through the points of
	 * getPointList2, with one short segment per pair of neighbouring points. No straight v0-to-v1
	 * or v2-to-v3 segment is drawn; those sides come only from the point lists.
	 */
	public static void displayGrabEdgeArcQuadObjMultiSelect(final Map<Integer, BranchGroup> grabEdgeBGMap, final ArcQuadObjSurface objSurface, final String objName, final Integer objSurfaceID, final String solidLine, final float lineWidth) 
	{
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();
		Point3d v3 = objSurface.getV3();
		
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
		
		point0 = Util.convertToDrawingUnit ( point0);
		point1 = Util.convertToDrawingUnit ( point1);
		point2 = Util.convertToDrawingUnit ( point2);
		point3 = Util.convertToDrawingUnit ( point3);		
		
		// do special things to grab this obj surface

        // before we can get Transform3D, make current object surface TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		
        // The TransformGroup lookup expects entries for both the object name and the surface id.
        TransformGroup oTG = objMap.get(objSurfaceID);		
		
		Transform3D transform = new Transform3D ();
        oTG.getTransform ( transform );		
        
        Matrix4d matrix = new Matrix4d();        
        // The matrix is kept for the rest of the method because the curve points below are
        // transformed with the same matrix as the corners.
        transform.get(matrix);
        
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);
        
        Util.twoPrecision (point0);
        Util.twoPrecision (point1);
        Util.twoPrecision (point2);
        Util.twoPrecision (point3);
		
		// Straight edges and every curve piece all go into this one group.
		BranchGroup ograbEdgeBG = new BranchGroup ();	
			
		// ALLOW_DETACH is required so that the whole outline, curves included, can be detached
		// later.
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH );
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE );
			
		// if solidLine is r1 then make r1 sold, rest dash lines
		
		// line 1 ..
		// i am starting from r1, because r0 is an arc line
		
		Point3d [] points = new Point3d[2];
		// Drawing starts with r1, v1 to v2, because r0 is built from the first point list instead
		// of from two corners.
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);	

		LineArray larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r1");
		
		LineAttributes lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				
		lAttr.setLineAntialiasingEnable(true);
	
        Appearance lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        ColoringAttributes colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		Shape3D line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
			
		ograbEdgeBG.addChild(line);
		
		// line 0 is curve surface (all curve segments)
							
		for ( int i =0; i < objSurface.getPointList1().size() -1; ++ i )
		{
			// A list of n points gives n - 1 segments, for example 5 points give 4, and an empty
			// or one-point list gives none. Each segment becomes its own Shape3D whose geometry is
			// named r0, so all pieces of this curve are solid or dashed together.
			Point3d arcPoint1 = objSurface.getPointList1().get(i);
			Point3d arcPoint2 = objSurface.getPointList1().get(i+1);
				
			// List points go through the same conversion and matrix as the corners, so the curve
			// lines up with the straight edges. They are not copied first, so the list's own
			// Point3d objects are what reach the conversion. Interior points are fetched and
			// converted twice, once as the end of one segment and once as the start of the next.
			arcPoint1 = Util.convertToDrawingUnit ( arcPoint1 );
			arcPoint2 = Util.convertToDrawingUnit ( arcPoint2 );
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
			
	        Util.twoPrecision (arcPoint1);
	        Util.twoPrecision (arcPoint2);
	        	        
			points = new Point3d[2];
			// The array holds the converted points directly; setCoordinates copies their values
			// into the geometry.
			points[0] = arcPoint1;
			points[1] = arcPoint2;
		
			// igonore normal .. 
			larray = new LineArray (2, LineArray.COORDINATES );
			larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
			larray.setCoordinates( 0, points );
						
			// Every piece of the first curve is named r0, so a pick on any piece reports the same
			// edge.
			larray.setName("r0");
			
			lAttr = new LineAttributes();  
			lAttr.setLineWidth(lineWidth);

			// Set the line attribute for dash or solid line style
			if ( solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))  // make solid line
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else // make dash lines
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
						
			lAttr.setLineAntialiasingEnable(true);
		
	        lineApp = new Appearance ();
	        lineApp.setName("ObjLineApp");

	        colorA = new ColoringAttributes (
	        		1.0f, 1.0f, 1.0f, 
	        		ColoringAttributes.SHADE_GOURAUD);

		    lineApp.setColoringAttributes ( colorA );
		    lineApp.setLineAttributes ( lAttr );
		
			// The curve pieces are pickable and readable, just like the straight edges.
			line = new Shape3D ( larray, lineApp );
			line.setPickable ( true );
			
		    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
		    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
			
			ograbEdgeBG.addChild(line);	    	
		}		
		
		// line 3 ..
		
		points = new Point3d[2];
		// r3 is the straight side from corner 3 back to corner 0.
		points[0] = new Point3d(point3.x, point3.y, point3.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);	

		// igonore normal .. 
		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r3");
		
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );
		
		line.setPickable ( true );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );		
	    
        // r3 is added to the group between the two curves; the order of children does not change
        // how any edge is styled.
        ograbEdgeBG.addChild(line);
        	    
		// line 2 is curve surface
		
		for ( int i =0; i < objSurface.getPointList2().size() -1; ++ i )
		{
			// The second curve follows the same n - 1 segment rule as the first, taking its points
			// from getPointList2.
			Point3d arcPoint1 = objSurface.getPointList2().get(i);
			Point3d arcPoint2 = objSurface.getPointList2().get(i+1);
			
			arcPoint1 = Util.convertToDrawingUnit ( arcPoint1 );
			arcPoint2 = Util.convertToDrawingUnit ( arcPoint2 );
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
			
	        Util.twoPrecision (arcPoint1);
	        Util.twoPrecision (arcPoint2);
	        	        
			points = new Point3d[2];
			points[0] = arcPoint1;
			points[1] = arcPoint2;
		
			// igonore normal .. 
			larray = new LineArray (2, LineArray.COORDINATES );
			larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
			larray.setCoordinates( 0, points );
		
			// Every piece of the second curve is named r2.
			larray.setName("r2");
		
			lAttr = new LineAttributes();  
			lAttr.setLineWidth(lineWidth);
			
			// Set the line attribute for dash or solid line style
			if ( solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))  // make solid line
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else // make dash lines
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
							
			lAttr.setLineAntialiasingEnable(true);
		
	        lineApp = new Appearance ();
	        lineApp.setName("ObjLineApp");

	        colorA = new ColoringAttributes (
	        		1.0f, 1.0f, 1.0f, 
	        		ColoringAttributes.SHADE_GOURAUD);

		    lineApp.setColoringAttributes ( colorA );
		    lineApp.setLineAttributes ( lAttr );
		
			line = new Shape3D ( larray, lineApp );
			line.setPickable ( true );
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
			
		    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
		    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
			
			ograbEdgeBG.addChild(line);	    	
		}		

		// The group goes live with both straight edges and every curve piece already in place, and
		// is then stored for later removal.
		DesignCanvas.root.addChild (ograbEdgeBG);
        
		// insert the grabEdge BranchGroup into the map
		grabEdgeBGMap.put (objSurfaceID, ograbEdgeBG );
	}
	
	/**
	 * Outlines a triangle with three straight edges: r0 runs from v0 to v1, r1 from v1 to v2 and
	 * r2 from v2 back to v0. All three go into one group, which is attached to the scene and
	 * stored under objSurfaceID.
	 */
	public static void displayGrabEdgeTriObjMultiSelect(final Map<Integer, BranchGroup> grabEdgeBGMap, final TriObjSurface objSurface, final String objName, final Integer objSurfaceID, final String solidLine, final float lineWidth) 
	{
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
				
		// The three corners are copied into new points, so the model's own vertex objects are not
		// passed to the steps below.
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		
		// Conversion comes before the matrix, matching the order used in the other builders.
		point0 = Util.convertToDrawingUnit ( point0);
		point1 = Util.convertToDrawingUnit ( point1);
		point2 = Util.convertToDrawingUnit ( point2);
		
		// do special things to grab this obj surface

        // before we can get Transform3D, make current object surface TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		
        // The surface's TransformGroup has to be registered under both the object name and the
        // surface id.
        TransformGroup oTG = objMap.get(objSurfaceID);		
		
		Transform3D transform = new Transform3D ();
        oTG.getTransform ( transform );		
        
        Matrix4d matrix = new Matrix4d();        
        transform.get(matrix);
        
        // The matrix is applied by hand because the outline sits under DesignCanvas.root and not
        // under the surface's transform.
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);

        Util.twoPrecision (point0);
        Util.twoPrecision (point1);
        Util.twoPrecision (point2);
		
		// One group per triangle lets the whole outline be detached with a single call.
		BranchGroup ograbEdgeBG = new BranchGroup ();	
			
		// The capabilities must be set before the group goes live; ALLOW_DETACH is what makes the
		// later removal possible.
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH );
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE );
			
		// if solidLine is r0 then make r0 sold, rest dash lines
		
		// line 0 ..
				
		Point3d [] points = new Point3d[2];
		// r0 joins corner 0 to corner 1.
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);	
	
		// igonore normal .. 
		LineArray larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r0");
	
		LineAttributes lAttr = new LineAttributes();  		
		// For solidLine "r1", this edge and r2 are dashed while r1 is solid.
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		
		lAttr.setLineAntialiasingEnable(true);
	
        Appearance lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        ColoringAttributes colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		Shape3D line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
		// The shape name is the same for all three edges; the geometry name tells them apart.
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
		ograbEdgeBG.addChild(line);
	
		
		// line 1 ..
				
		points = new Point3d[2];
		// r1 joins corner 1 to corner 2.
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);	

		// igonore normal .. 
		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r1");
		
		// A new LineAttributes is created so this edge's pattern does not overwrite r0's.
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
			
		ograbEdgeBG.addChild(line);
				
		// line 2 ..
			
		points = new Point3d[2];
		// r2 closes the triangle from corner 2 back to corner 0.
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);	

		// igonore normal .. 
		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r2");
		
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );
		line.setPickable ( true );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		
		ograbEdgeBG.addChild(line);	    		
		
		// The group is attached after all three edges are added and is then recorded under
		// objSurfaceID.
		DesignCanvas.root.addChild(ograbEdgeBG);
		
		// insert the grabEdge BranchGroup into the map
		grabEdgeBGMap.put (objSurfaceID, ograbEdgeBG );		

	}
	
	/**
	 * Outlines a polygon of any vertex count: vertex i is joined to vertex i + 1, and the last
	 * vertex is joined back to vertex 0. This gives one edge per vertex, named r0, r1, and so on
	 * in list order.
	 */
	public static void displayGrabEdgePolygonObjMultiSelect(final Map<Integer, BranchGroup> grabEdgeBGMap, final PolygonObjSurface objSurface, final String objName, final Integer objSurfaceID, final String solidLine, final float lineWidth) 
	{		
  	    // The group is created before the loop because the number of edges depends on the vertex
  	    // list.
  	    BranchGroup ograbEdgeBG = new BranchGroup ();  	 	    

  	    // ALLOW_DETACH and the child capabilities are set before anything is attached, just as in
  	    // the fixed-shape builders.
  	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH );
  	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
  	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
  	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND );
  	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ );
  	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE );
  	    
  	    // The surface matrix is read once and reused for every vertex.
  	    Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);		
        TransformGroup oTG = objMap.get(objSurfaceID);				
		Transform3D transform = new Transform3D ();
        oTG.getTransform ( transform );				
        Matrix4d matrix = new Matrix4d();        
        transform.get(matrix);
        
  		// An empty vertex list gives no edges, but an empty group is still attached and stored.
  		for ( int i =0; i< objSurface.getVertices().size(); ++ i )
  		{
  			// Unlike the other builders, the vertex is passed straight from the list to the
  			// conversion, with no field-by-field copy first.
  			Point3d v = Util.convertToDrawingUnit(objSurface.getVertices().get(i));
  			Util.multiply(v, matrix);
  			
  	        Util.twoPrecision (v);
			
			// the closing edge goes back to the first vertex
			Point3d vNext = null;   		    				
    		// The last index wraps to vertex 0. For example, with 5 vertices, i = 4 gives edge r4
    		// from v4 to v0; with a single vertex, r0 runs from v0 back to itself.
    		if ( i == objSurface.getVertices().size() -1 ) 
    			vNext = Util.convertToDrawingUnit(objSurface.getVertices().get(0));
    		else
    			vNext = Util.convertToDrawingUnit(objSurface.getVertices().get(i+1));
    		// Each vertex is converted and transformed twice, once as v and once as vNext of the
    		// previous edge, and each edge is built from its own two results.
    		Util.multiply(vNext, matrix);
    		Util.twoPrecision (vNext);
    		
    		// New points are made from the transformed values, so the edge array owns its end
    		// points.
    		Point3d [] points = new Point3d[2];
    		points[0] = new Point3d(v.x,v.y,v.z);
    		points[1] = new Point3d(vNext.x, vNext.y, vNext.z);	
    		
    		LineArray larray = new LineArray (2, LineArray.COORDINATES );
   			larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
   			larray.setCoordinates( 0, points );
  			// The edge name comes from the loop index, so it lines up with solidLine values such
  			// as "r3".
  			larray.setName("r" + i );
  			
   			LineAttributes lAttr = new LineAttributes(); 
  			// "r3" makes only the fourth edge solid; a name past the last index, such as "r9" on a
  			// five-vertex polygon, leaves every edge dashed.
  			lAttr.setLineWidth(lineWidth);

  			// Set the line attribute for dash or solid line style
  			if ( solidLine.equalsIgnoreCase("r" + i) || solidLine.equalsIgnoreCase("All"))  // make solid line
  				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
  			else // make dash lines
  				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
  			
  			lAttr.setLineAntialiasingEnable(true);
  		
  	        // Each edge gets its own Appearance and LineAttributes because each edge has its own
  	        // pattern.
  	        Appearance lineApp = new Appearance ();
  	        lineApp.setName("ObjLineApp");

  	        ColoringAttributes colorA = new ColoringAttributes (
  	        		1.0f, 1.0f, 1.0f, 
  	        		ColoringAttributes.SHADE_GOURAUD);

  		    lineApp.setColoringAttributes ( colorA );
  		    lineApp.setLineAttributes ( lAttr );
  		
  			Shape3D line = new Shape3D ( larray, lineApp );

  			// Edges are pickable, and their geometry can be read while live.
  			line.setPickable ( true );				
  		    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
  			// Every edge in the loop shares the same shape name, made from the object name and the
  			// surface id.
  			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );

  			ograbEdgeBG.addChild(line);
        }    
  		
		// The group goes live only after the loop has added every edge, and is then stored under
		// objSurfaceID.
		DesignCanvas.root.addChild (ograbEdgeBG);
        
		// insert the grabEdge BranchGroup into the map
		grabEdgeBGMap.put (objSurfaceID, ograbEdgeBG );
	}	
	
	/**
	 * Draws the same three straight edges as the triangle builder for a TriBlockObjSurface: r0
	 * runs from v0 to v1, r1 from v1 to v2 and r2 from v2 back to v0.
	 */
	public static void displayGrabEdgeTriBlockObjMultiSelect(final Map<Integer, BranchGroup> grabEdgeBGMap, final TriBlockObjSurface objSurface, final String objName, final Integer objSurfaceID, final String solidLine, final float lineWidth) 
	{
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
				
		// The corners are copied so the model's own vertex objects are not what reaches the
		// conversion and the matrix.
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		
		// Drawing-unit conversion comes first and the surface matrix second, the same order used
		// for every other surface type.
		point0 = Util.convertToDrawingUnit ( point0);
		point1 = Util.convertToDrawingUnit ( point1);
		point2 = Util.convertToDrawingUnit ( point2);
		
		// do special things to grab this obj surface

        // before we can get Transform3D, make current object surface TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);		
        // An entry for this object and surface is expected in DesignCanvas.objSurfaceTGMap.
        TransformGroup oTG = objMap.get(objSurfaceID);				
		Transform3D transform = new Transform3D ();
        oTG.getTransform ( transform );				
        Matrix4d matrix = new Matrix4d();        
        transform.get(matrix);
        
        // The outline is not placed under the surface's TransformGroup, so its matrix is applied
        // to the corners here.
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        
        Util.twoPrecision (point0);
        Util.twoPrecision (point1);
        Util.twoPrecision (point2);
		
		// A single group holds the three edges so that they can be removed together.
		BranchGroup ograbEdgeBG = new BranchGroup ();	
			
		// This capability has to be set before the group is live for the later detach calls to
		// work.
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH );
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE );
			
		// if solidLine is r0 then make r0 sold, rest dash lines
		
		// line 0 ..
				
		Point3d [] points = new Point3d[2];
		// r0 joins corner 0 to corner 1.
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);	
	
		// igonore normal .. 
		LineArray larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r0");
	
		LineAttributes lAttr = new LineAttributes();  
		// Solid applies when solidLine names this edge or is "All", ignoring case; otherwise the
		// edge is dashed.
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);

		
		lAttr.setLineAntialiasingEnable(true);
	
        Appearance lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        ColoringAttributes colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		Shape3D line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
		ograbEdgeBG.addChild(line);
	
		
		// line 1 ..
				
		points = new Point3d[2];
		// r1 joins corner 1 to corner 2.
		points[0] = new Point3d(point1.x, point1.y, point1.z);
		points[1] = new Point3d(point2.x, point2.y, point2.z);	

		// igonore normal .. 
		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r1");
		
		// A new LineAttributes is created so each edge keeps its own pattern.
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
			
		ograbEdgeBG.addChild(line);
				
		// line 2 ..
			
		points = new Point3d[2];
		// r2 closes the outline from corner 2 back to corner 0.
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);	

		// igonore normal .. 
		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r2");
		
		lAttr = new LineAttributes();  
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );
		line.setPickable ( true );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		
		ograbEdgeBG.addChild(line);	    		
		
		// The finished group is attached to the scene and then stored under objSurfaceID.
		DesignCanvas.root.addChild(ograbEdgeBG);
		
		// insert the grabEdge BranchGroup into the map
		grabEdgeBGMap.put (objSurfaceID, ograbEdgeBG );		

	}
	
	/**
	 * Outlines a triangle whose r1 side is a curve: r0 (v0 to v1) and r2 (v2 to v0) are straight,
	 * and r1 is drawn through the points of getPointList as consecutive segments. No straight
	 * v1-to-v2 segment is drawn.
	 */
	public static void displayGrabEdgeArcTriObjMultiSelect(final Map<Integer, BranchGroup> grabEdgeBGMap, final ArcTriObjSurface objSurface, final String objName, final Integer objSurfaceID, final String solidLine, final float lineWidth) 
	{
		Point3d v0 = objSurface.getV0();
		Point3d v1 = objSurface.getV1();
		Point3d v2 = objSurface.getV2();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
				
		// Only the corners are copied here; the curve points are handled in the loop at the end.
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;
		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;
		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;
		
		point0 = Util.convertToDrawingUnit ( point0);
		point1 = Util.convertToDrawingUnit ( point1);
		point2 = Util.convertToDrawingUnit ( point2);		
	
		// do special things to grab this obj surface

        // before we can get Transform3D, make current object surface TransformGroup
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(objName);
		
        // This builder expects a TransformGroup registered under both the object name and the
        // surface id.
        TransformGroup oTG = objMap.get(objSurfaceID);		
		
		Transform3D transform = new Transform3D ();
        oTG.getTransform ( transform );		
        
        Matrix4d matrix = new Matrix4d();        
        // The matrix is kept for the rest of the method because the curve points also need it.
        transform.get(matrix);
        
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        
        Util.twoPrecision (point0);
        Util.twoPrecision (point1);
        Util.twoPrecision (point2);
		
		// The straight edges and every curve piece share this one group.
		BranchGroup ograbEdgeBG = new BranchGroup ();	
			
		// ALLOW_DETACH is set before the group goes live so that the outline can be removed later.
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_DETACH );
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		ograbEdgeBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ );
	    ograbEdgeBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE );
			
		// if solidLine is r0 then make r0 sold, rest dash lines
		
		// line 0 ..
				
		Point3d [] points = new Point3d[2];
		// r0 joins corner 0 to corner 1.
		points[0] = new Point3d(point0.x, point0.y, point0.z);
		points[1] = new Point3d(point1.x, point1.y, point1.z);	
	
		// igonore normal .. 
		LineArray larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r0");
	
		LineAttributes lAttr = new LineAttributes(); 
		
		// For solidLine "r1", both straight edges are dashed and every curve piece is solid.
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);		
		
		lAttr.setLineAntialiasingEnable(true);
	
        Appearance lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        ColoringAttributes colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		Shape3D line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
		ograbEdgeBG.addChild(line);
	
		
		// line 2 ..
				
		points = new Point3d[2];
		// r2 is built before the curve; the order of children does not affect how any edge is
		// styled.
		points[0] = new Point3d(point2.x, point2.y, point2.z);
		points[1] = new Point3d(point0.x, point0.y, point0.z);	

		// igonore normal .. 
		larray = new LineArray (2, LineArray.COORDINATES );
		larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
		larray.setCoordinates( 0, points );
		larray.setName("r2");
		
		lAttr = new LineAttributes(); 
		lAttr.setLineWidth(lineWidth);
		
		// Set the line attribute for dash or solid line style
		if ( solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All"))  // make solid line
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		else // make dash lines
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				
		lAttr.setLineAntialiasingEnable(true);
	
        lineApp = new Appearance ();
        lineApp.setName("ObjLineApp");

        colorA = new ColoringAttributes (
        		1.0f, 1.0f, 1.0f, 
        		ColoringAttributes.SHADE_GOURAUD);

	    lineApp.setColoringAttributes ( colorA );
	    lineApp.setLineAttributes ( lAttr );
	
		line = new Shape3D ( larray, lineApp );

		line.setPickable ( true );	
		
	    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
	    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
		line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
			
		ograbEdgeBG.addChild(line);
				
		// line 1 is curve surface (all curve segments)
					
		for ( int i =0; i < objSurface.getPointList().size() -1; ++ i )
		{
			// n curve points give n - 1 segments, for example 4 points give 3, and an empty or
			// one-point list draws no curve.
			Point3d arcPoint1 = objSurface.getPointList().get(i);
			Point3d arcPoint2 = objSurface.getPointList().get(i+1);
			
			// Curve points get the same conversion and matrix as the corners so that the curve
			// meets the straight edges. The list's own Point3d objects are passed in without being
			// copied.
			arcPoint1 = Util.convertToDrawingUnit ( arcPoint1 );
			arcPoint2 = Util.convertToDrawingUnit ( arcPoint2 );
			
			Util.multiply(arcPoint1, matrix);
			Util.multiply(arcPoint2, matrix);
			
	        Util.twoPrecision (arcPoint1);
	        Util.twoPrecision (arcPoint2);		
			
			points = new Point3d[2];
			// The converted points go straight into the array; setCoordinates copies their values
			// into the geometry.
			points[0] = arcPoint1;
			points[1] = arcPoint2;
		
			// igonore normal .. 
			larray = new LineArray (2, LineArray.COORDINATES );
			larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
			larray.setCoordinates( 0, points );
						
			// Every curve piece is named r1, so the whole curve is treated as one edge when
			// styling and picking.
			larray.setName("r1");
			
			lAttr = new LineAttributes();  
			// The pattern test is repeated for each piece and always compares against r1, so all
			// pieces come out alike.
			lAttr.setLineWidth(lineWidth);
			
			// Set the line attribute for dash or solid line style
			if ( solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All"))  // make solid line
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else // make dash lines
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);			
			
			lAttr.setLineAntialiasingEnable(true);
		
	        lineApp = new Appearance ();
	        lineApp.setName("ObjLineApp");

	        colorA = new ColoringAttributes (
	        		1.0f, 1.0f, 1.0f, 
	        		ColoringAttributes.SHADE_GOURAUD);

		    lineApp.setColoringAttributes ( colorA );
		    lineApp.setLineAttributes ( lAttr );
		
			// Each curve piece is pickable and readable, just like the straight edges.
			line = new Shape3D ( larray, lineApp );
			line.setPickable ( true );
			
		    line.setCapability( Shape3D.ALLOW_GEOMETRY_READ );
		    line.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
			line.setName("Obj:grab:" + objName + ":" + objSurfaceID.toString() );
			
			ograbEdgeBG.addChild(line);	    	
		}
		
		// The group is attached after both straight edges and all curve pieces are added, and is
		// then recorded under objSurfaceID.
		DesignCanvas.root.addChild(ograbEdgeBG);
		
		// insert the grabEdge BranchGroup into the map
		grabEdgeBGMap.put (objSurfaceID, ograbEdgeBG );		
	}
}
