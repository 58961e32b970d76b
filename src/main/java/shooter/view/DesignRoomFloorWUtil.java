/*
 * Writes every floor held by the design panel, with its surfaces and their link tables, to a
 * PrintWriter as text made of '#Section' header lines and 'key = value' lines. saveFloorData walks
 * DesignRoomFloorPanel.floorMap and passes each listed surface to saveSurface. saveSurface writes
 * the common fields, a block picked by the surface's concrete type, and the link tables through
 * printLinkInfo, printLinkInfoRevolve or printLinkInfoExtrude. Mirror and symmetry partners are
 * written straight after their surface by saveSurfaceMirror and saveSurfaceSymmetry, which call
 * each other. All of these share the static savedSurfaces list of ID strings, which
 * clearSavedSurfaceList must create before any ID can be added to it.
 */
package shooter.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Link;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Holds only static members. Each method writes straight to the given writer and returns nothing,
 * so lines written before a failing step stay in the output.
 */
public class DesignRoomFloorWUtil {
	
	/**
	 * IDs of surfaces already written for the current floor, kept as decimal strings of
	 * getID().intValue(), so ID 12 is stored as "12". The field is null until
	 * clearSavedSurfaceList first runs. saveSurfaceMirror and saveSurfaceSymmetry add to it
	 * without creating it, so they need it set up beforehand.
	 */
	public static List<String> savedSurfaces;	
	
	public static void clearSavedSurfaceList() {
		// Builds a new empty list instead of clearing the old one, so the first call also works
		// while the field is still null.
		savedSurfaces = new ArrayList<String>();
	}
	
    /*============================================= Save =====================================================*/
    // Save all Floors
	public static void saveFloorData(PrintWriter out) {
		// The section header and the floor count come before any '#Floor' block, so the count
		// tells how many such blocks follow.
		out.println("#Floors");
		
		// Reads the panel's static map directly. Floors are written in whatever order this map's
		// entry iterator yields.
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;	
		
		out.println("Number of Floors = " + floorMap.size());
		
		// A raw Iterator is used, so each entry and its value need an explicit cast. Only the
		// values are read; the map keys are never written.
		Iterator it = floorMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			
			Floor floor = (Floor)entry.getValue();

			// The key names and their order in this block and the ones below make up the file
			// layout, so renaming or reordering a line changes what a saved file holds.
			out.println("#Floor");
			out.println("name = " + floor.getName());
			out.println("initActivate = " + floor.isInitActivate());
			out.println("refAxisName = " + floor.getRefAxisName());
			out.println("Color = " + floor.getColor());
			out.println("initSitting = " + floor.isInitSitting());
			
			// Surfaces
			out.println("Number of Surfaces = " + floor.getSurfaceList().size());
			// The list is reset for each floor, so surfaces written while saving an earlier floor
			// are not remembered here. The surface count printed just above is the list size. The
			// number of '#Surface' blocks that follow can differ, because partners are written
			// inline and listed surfaces already written are skipped.
			clearSavedSurfaceList();
			
			List<Surface> surfaceList = floor.getSurfaceList();					

			// The '#Surfaces' header and the selection line appear only when the floor has at
			// least one surface. For an empty list the floor's block ends after the count line.
			if (surfaceList.size() > 0) {
				out.println("#Surfaces");
				// The selection is looked up by floor name. When nothing is stored for this floor,
				// the line is still written, with an empty value, as 'Selected Surface = '.
				Surface selectedSurface = DesignRoomFloorPanel.selectedSurfaceMap.get(floor.getName());
				String selectedSurfaceID = "";
				if (selectedSurface != null) {
					selectedSurfaceID = selectedSurface.getID().toString();
				}
				out.println("Selected Surface = " + selectedSurfaceID);
			}
			
			// Each listed surface's ID is recorded before saveSurface runs, and its mirror and
			// symmetry calls record their partners. A partner that also appears later in this list
			// is therefore skipped. Example: surface 3 has mirror 5 and both are listed. Writing 3
			// records "3" and then "5", so when the loop reaches 5 it writes nothing.
			for (int i = 0; i < surfaceList.size(); i++) {
				Surface surface = surfaceList.get(i);
				if (!savedSurfaces.contains("" + surface.getID().intValue())) {
					savedSurfaces.add("" + surface.getID().intValue());
					saveSurface(out, surface);
				}
			}
			// The list is also cleared after each floor, so once saveFloorData returns it is empty
			// rather than null.
			savedSurfaces.clear();
		}
	}		
	
	// Save Surface Mirror
	public static void saveSurfaceMirror(PrintWriter out, Surface surface) {
		// Writes a surface reached as another surface's mirror. Its ID is recorded before anything
		// is written, so the mirror check in saveSurfaceSymmetry and the skip in saveFloorData's
		// loop both see it. Nothing here checks the list before writing; whether this surface is
		// written is decided by the caller. Adding to the list needs savedSurfaces to exist
		// already.
		savedSurfaces.add("" + surface.getID().intValue());
		out.println("#Surface");
		// The ID line uses the ID's own string form, while savedSurfaces uses intValue(). For an
		// Integer ID both give the same digits.
		out.println("ID = " + surface.getID());
		out.println("Name = " + surface.getName());
		out.println("activate = " + surface.isActivated());
		out.println("floorName = " + surface.getFloorName());
		out.println("Color = " + surface.getColor());
		
		// The X keys come from the mirror getters and the Y keys from the symmetry getters.
		// hasMirrorX is hasMirror(), hasMirrorY is hasSymmetry(), isMirrorX is isMirror() and
		// isMirrorY is isSymmetry().
		out.println("isSeating = " + surface.isSeating());
		out.println("hasMirrorX = " + surface.hasMirror());
		out.println("hasMirrorY = " + surface.hasSymmetry());
		out.println("isMirrorX = " + surface.isMirror());
		out.println("isMirrorY = " + surface.isSymmetry());
		out.println("isCenterX = " + surface.isCenterX());
		out.println("isCenterY = " + surface.isCenterY());
		
		// At most one type block is written. The instanceof tests are tried in this order and the
		// first match wins, so for a class passing more than one test this order decides its Type
		// line. A surface matching none of them gets only the common lines above, and then its
		// symmetry partner.
		if (surface instanceof CircleSurface) {
			CircleSurface cs = (CircleSurface)surface;
			out.println("Type = Circle");
			out.println("radius = " + cs.getRadius());
			out.println("numSectors = " + cs.getNumSectors());
			
			out.println("center = " + cs.getCenter());
			out.println("axis = " + cs.getAxis());
			
			// Exactly three control points are written, from indexes 0 to 2, with no count line. A
			// circle holding fewer than three makes get(i) throw IndexOutOfBoundsException, and
			// points past the third are not written.
			for (int i = 0; i < 3; i++) {
				Point3d ctrlPoint = cs.getControlPoints().get(i); 
				out.println("Control Point" + (i+1) + " = " + ctrlPoint);
			}

			// Polar points have no count line before them; their number shows only in how many
			// such lines appear. Numbering starts at 1, so index 0 is written as 'Polar Point1'.
			for (int i = 0; i < cs.getPolarPoints().size(); i++) {
				Polar ctrlPoint = cs.getPolarPoints().get(i); 
				out.println("Polar Point" + (i+1) + " = " + ctrlPoint);
			}
		}		
		else if (surface instanceof RevolveSurface) {
			RevolveSurface rs = (RevolveSurface)surface;
			out.println("Type = Revolve");
			out.println("revolveDirection = " + rs.getRevolveDirection());		
			out.println("angleInDegrees = " + rs.getAngleInDegrees());	
			out.println("numSectors = " + rs.getNumSectors());	
			
			out.println("axis = " + rs.getAxis());
			out.println("Rotation Point = " + rs.getRotationPoint());			
			out.println("bezierCurveUsed = " + rs.isBezierCurveUsed());
			out.println("frontChordLength = " + rs.getFrontChordLength());
			out.println("backChordLength = " + rs.getBackChordLength());
			out.println("isLocked = " + rs.isLocked());
			// This line is a constant. It is written the same way whatever links the surface
			// holds.
			out.println("multiLinkSupported = true");
			
			// The control points get a count line, unlike the polar points. The same list size
			// also decides, inside printLinkInfoRevolve, how many of the CL3 to CL6 and CR3 to CR6
			// blocks are written.
			out.println("Number of Control Points = " + rs.getControlPoints().size());
			for (int i = 0; i < rs.getControlPoints().size(); i++) {
				Point3d ctrlPoint = rs.getControlPoints().get(i);
				out.println("Control Point" + (i+1) + " = " + ctrlPoint);
			}

			// The curve control, left and right point lists are written only when the Bezier flag
			// is true, and the flag line above records which case applies. With the flag false
			// these three lists are left out whatever they contain.
			if (rs.isBezierCurveUsed()) {
				for (int i = 0; i < rs.getCurveCtrlPoints().size(); i++) {
					Point3d curveCtrlPoint = rs.getCurveCtrlPoints().get(i);
					out.println("Curve Control Point" + (i+1) + " = " + curveCtrlPoint);
				}
				
				for (int i = 0; i < rs.getLeftPoints().size(); i++) {
					Point3d leftPoint = rs.getLeftPoints().get(i); 
					out.println("Left Point" + (i+1) + " = " + leftPoint);
				}
				
				for (int i = 0; i < rs.getRightPoints().size(); i++) {
					Point3d rightPoint = rs.getRightPoints().get(i); 
					out.println("Right Point" + (i+1) + " = " + rightPoint);
				}				
			}
					
			for (int i = 0; i < rs.getPolarPoints().size(); i++) {
				Polar ctrlPoint = rs.getPolarPoints().get(i); 
				out.println("Polar Point" + (i+1) + " = " + ctrlPoint);
			}		
			
			// The link tables come before the front-arc lines, and that order is part of the
			// layout.
			printLinkInfoRevolve(out, rs);
			
			String linkedFloor = "";
			String linkedSurfaceID = "";
			String linkedVertexName = "";
			// The arc link info is read as a two-element list: a Surface at index 0 and a vertex
			// name String at index 1. Any other size, empty included, writes the three lines with
			// empty values. Example: [surface with ID 4 on floor A, "F"] gives 'Front Arc Linked
			// Floor = A', '... Surface = 4' and '... Vertex = F'.
			List<Object> linkedSurfaceInfo = rs.getArcLinkedSurfaceInfo();
			if (linkedSurfaceInfo.size() == 2) {
				Surface linkedSurface = (Surface)linkedSurfaceInfo.get(0);
				linkedFloor = linkedSurface.getFloorName();
				linkedSurfaceID = "" + linkedSurface.getID().intValue();
				linkedVertexName = (String)linkedSurfaceInfo.get(1);
			}			
			out.println("Front Arc Linked Floor = " + linkedFloor);
			out.println("Front Arc Linked Surface = " + linkedSurfaceID);
			out.println("Front Arc Linked Vertex = " + linkedVertexName);	
		}				
		else if (surface instanceof ExtrudeSurface) {
			ExtrudeSurface etd = (ExtrudeSurface)surface;
			out.println("Type = Extrude");
			// The extrude block stores its direction, up vector and both dimensions before the
			// control points. The polar points after them again have no count line.
			out.println("topBottomLinked = " + etd.isTopBottomLinked());
			out.println("Direction = " + etd.getExtrudeDirection());
			out.println("upVector = " + etd.getUpVector());
			out.println("Top Dimension = " + etd.getTopDimension());
			out.println("Bottom Dimension = " + etd.getBottomDimension());
			// This is the same constant line that revolve surfaces write.
			out.println("multiLinkSupported = true");
			out.println("Number of Control Points = " + etd.getControlPoints().size());
			
			for (int i = 0; i < etd.getControlPoints().size(); i++) {
				Point3d ctrlPoint = etd.getControlPoints().get(i);
				out.println("Control Point" + (i+1) + " = " + ctrlPoint);
			}
			
			for (int i = 0; i < etd.getPolarPoints().size(); i++) {
				Polar ctrlPoint = etd.getPolarPoints().get(i); 
				out.println("Polar Point" + (i+1) + " = " + ctrlPoint);
			}
			
			// The extrude link table uses the control point count written above to choose which of
			// CL3 to CL6 and CR3 to CR6 appear.
			printLinkInfoExtrude(out, etd);
		}
		else if (surface instanceof ArcQuadSurface) {
			// ArcQuadSurface is tested before QuadSurface, so an object that is both is written
			// with 'Type = Arc Quad' and its arc fields.
			ArcQuadSurface aqs = (ArcQuadSurface)surface;
			out.println("Type = Arc Quad");
			out.println("v0 = " + aqs.getV0());
			out.println("v1 = " + aqs.getV1());
			out.println("v2 = " + aqs.getV2());
			out.println("v3 = " + aqs.getV3());
			
			out.println("fv0 = " + aqs.getFV0());
			out.println("fv1 = " + aqs.getFV1());
			out.println("fv2 = " + aqs.getFV2());
			out.println("fv3 = " + aqs.getFV3());
			
			// Arc heights and radii are written through doubleValue(), so they print in double
			// form; a stored 2 prints as '2.0'.
			out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
			out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
			
			out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());			
			out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
			
			out.println("p0 = " + aqs.getP0());
			out.println("p1 = " + aqs.getP1());
			out.println("p2 = " + aqs.getP2());
			out.println("p3 = " + aqs.getP3());
			
		    // Because this is an ArcQuadSurface, printLinkInfo also writes a V3 table here.
		    printLinkInfo(out, surface);			
		    
			// Each arc links to a RevolveSurface. When a link exists, the vertex name written is
			// the literal "F". When the link is null, all three lines keep empty values.
			RevolveSurface arc1LinkedSurface = aqs.getArc1LinkedSurface();
			String arc1LinkedFloor = "";
			String arc1LinkedSurfaceID = "";
			String arc1LinkedVertexName = "";
			if (arc1LinkedSurface != null) {
				arc1LinkedFloor = arc1LinkedSurface.getFloorName();
				arc1LinkedSurfaceID = "" + arc1LinkedSurface.getID().intValue();
				arc1LinkedVertexName = "F";
			}			
			out.println("Arc1 Linked Floor = " + arc1LinkedFloor);
			out.println("Arc1 Linked Surface = " + arc1LinkedSurfaceID);
			out.println("Arc1 Linked Vertex = " + arc1LinkedVertexName);	
	    
			// The second arc follows the same rule as the first, on its own getter, so a quad can
			// have one arc linked and the other empty.
			RevolveSurface arc2LinkedSurface = aqs.getArc2LinkedSurface();
			String arc2LinkedFloor = "";
			String arc2LinkedSurfaceID = "";
			String arc2LinkedVertexName = "";
			if (arc2LinkedSurface != null) {
				arc2LinkedFloor = arc2LinkedSurface.getFloorName();
				arc2LinkedSurfaceID = "" + arc2LinkedSurface.getID().intValue();
				arc2LinkedVertexName = "F";
			}			
			out.println("Arc2 Linked Floor = " + arc2LinkedFloor);
			out.println("Arc2 Linked Surface = " + arc2LinkedSurfaceID);
			out.println("Arc2 Linked Vertex = " + arc2LinkedVertexName);	
		}	
		else if (surface instanceof QuadSurface) {
			QuadSurface qs = (QuadSurface)surface;
			// A plain quad writes four corners in each of the v, fv and p groups, in the same
			// order as the Arc Quad block but without the arc lines.
			out.println("Type = Quad");
			out.println("v0 = " + qs.getV0());
			out.println("v1 = " + qs.getV1());
			out.println("v2 = " + qs.getV2());
			out.println("v3 = " + qs.getV3());
			
			out.println("fv0 = " + qs.getFV0());
			out.println("fv1 = " + qs.getFV1());
			out.println("fv2 = " + qs.getFV2());
			out.println("fv3 = " + qs.getFV3());
			
			out.println("p0 = " + qs.getP0());
			out.println("p1 = " + qs.getP1());
			out.println("p2 = " + qs.getP2());
			out.println("p3 = " + qs.getP3());
			
		    // For this type printLinkInfo writes the V0 to V3 tables.
		    printLinkInfo(out, surface);			
		}	
		else if (surface instanceof TriSurface) {
			TriSurface ts = (TriSurface)surface;
			// A triangle writes three entries per group, so its block is one line shorter in each
			// group than a quad's.
			out.println("Type = Tri");
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			out.println("fv0 = " + ts.getFV0());
			out.println("fv1 = " + ts.getFV1());
			out.println("fv2 = " + ts.getFV2());
			
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
			
		    // A TriSurface gets only the V0 to V2 link tables, since printLinkInfo adds V3 only
		    // for the quad types.
		    printLinkInfo(out, surface);			
		}	
		else if (surface instanceof ArcTriSurface) {
			ArcTriSurface ts = (ArcTriSurface)surface;
			out.println("Type = Arc Tri");
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			out.println("fv0 = " + ts.getFV0());
			out.println("fv1 = " + ts.getFV1());
			out.println("fv2 = " + ts.getFV2());
			
			// As for Arc Quad, the single arc height and radius pass through doubleValue() before
			// printing.
			out.println("arcZ = " + ts.getArcZ().doubleValue());			
			out.println("arcR = " + ts.getArcRadius().doubleValue());			
			
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
						
		    // ArcTriSurface is not among the types that get a V3 table, so only V0 to V2 are
		    // written.
		    printLinkInfo(out, surface);		
		    
		    String linkedFloor = "";
			String linkedSurfaceID = "";
			String linkedVertexName = "";
			// There is one arc link here. A linked revolve surface writes the literal vertex name
			// "F"; no link leaves all three values empty.
			RevolveSurface linkedSurface = ts.getArcLinkedSurface();
			if (linkedSurface != null) {
				linkedFloor = linkedSurface.getFloorName();
				linkedSurfaceID = "" + linkedSurface.getID().intValue();
				linkedVertexName = "F";
			}			
			out.println("Arc Linked Floor = " + linkedFloor);
			out.println("Arc Linked Surface = " + linkedSurfaceID);
			out.println("Arc Linked Vertex = " + linkedVertexName);			    
		}			
	
		// The symmetry partner is written right after this mirror's own block, without checking
		// savedSurfaces first. So a mirror is always followed in the file by its symmetry surface,
		// when it has one.
		if (surface.hasSymmetry()) {
			saveSurfaceSymmetry(out, surface.getSymmetry());
		}		

	}	    
	
	// Save Surface Symmetry
	public static void saveSurfaceSymmetry(PrintWriter out, Surface surface) {
		// Writes a surface reached as another surface's symmetry partner. Up to the final check,
		// the body matches saveSurfaceMirror and saveSurface line for line, so a change to the
		// format must be made in all three methods. The ID is recorded first, so saveFloorData's
		// loop later skips this surface.
		savedSurfaces.add("" + surface.getID().intValue());
		out.println("#Surface");
		out.println("ID = " + surface.getID());
		out.println("Name = " + surface.getName());
		out.println("activate = " + surface.isActivated());
		out.println("floorName = " + surface.getFloorName());
		out.println("Color = " + surface.getColor());
		
		out.println("isSeating = " + surface.isSeating());
		out.println("hasMirrorX = " + surface.hasMirror());
		out.println("hasMirrorY = " + surface.hasSymmetry());
		out.println("isMirrorX = " + surface.isMirror());
		out.println("isMirrorY = " + surface.isSymmetry());
		out.println("isCenterX = " + surface.isCenterX());
		out.println("isCenterY = " + surface.isCenterY());
		
		// The type dispatch works as in saveSurfaceMirror: the first matching instanceof wins, and
		// a surface matching none gets only the common lines.
		if (surface instanceof CircleSurface) {
			CircleSurface cs = (CircleSurface)surface;
			out.println("Type = Circle");
			out.println("radius = " + cs.getRadius());
			out.println("numSectors = " + cs.getNumSectors());
			
			out.println("center = " + cs.getCenter());
			out.println("axis = " + cs.getAxis());
			
			// As in the other two writers, exactly three circle control points are read, so fewer
			// than three throws here too.
			for (int i = 0; i < 3; i++) {
				Point3d ctrlPoint = cs.getControlPoints().get(i); 
				out.println("Control Point" + (i+1) + " = " + ctrlPoint);
			}

			for (int i = 0; i < cs.getPolarPoints().size(); i++) {
				Polar ctrlPoint = cs.getPolarPoints().get(i); 
				out.println("Polar Point" + (i+1) + " = " + ctrlPoint);
			}
		}		
		else if (surface instanceof RevolveSurface) {
			RevolveSurface rs = (RevolveSurface)surface;
			out.println("Type = Revolve");
			out.println("revolveDirection = " + rs.getRevolveDirection());		
			out.println("angleInDegrees = " + rs.getAngleInDegrees());	
			out.println("numSectors = " + rs.getNumSectors());	
			
			out.println("axis = " + rs.getAxis());
			out.println("Rotation Point = " + rs.getRotationPoint());			
			out.println("bezierCurveUsed = " + rs.isBezierCurveUsed());
			out.println("frontChordLength = " + rs.getFrontChordLength());
			out.println("backChordLength = " + rs.getBackChordLength());
			out.println("isLocked = " + rs.isLocked());
			// This constant marker is repeated so that every Revolve block carries it, whichever
			// path wrote the surface.
			out.println("multiLinkSupported = true");
			
			// The control point count written here is the one printLinkInfoRevolve tests when
			// deciding on the CL3 and higher keys.
			out.println("Number of Control Points = " + rs.getControlPoints().size());
			for (int i = 0; i < rs.getControlPoints().size(); i++) {
				Point3d ctrlPoint = rs.getControlPoints().get(i);
				out.println("Control Point" + (i+1) + " = " + ctrlPoint);
			}

			// The Bezier lists appear only with the flag set, matching the flag line written a few
			// lines up.
			if (rs.isBezierCurveUsed()) {
				for (int i = 0; i < rs.getCurveCtrlPoints().size(); i++) {
					Point3d curveCtrlPoint = rs.getCurveCtrlPoints().get(i);
					out.println("Curve Control Point" + (i+1) + " = " + curveCtrlPoint);
				}
				
				for (int i = 0; i < rs.getLeftPoints().size(); i++) {
					Point3d leftPoint = rs.getLeftPoints().get(i); 
					out.println("Left Point" + (i+1) + " = " + leftPoint);
				}
				
				for (int i = 0; i < rs.getRightPoints().size(); i++) {
					Point3d rightPoint = rs.getRightPoints().get(i); 
					out.println("Right Point" + (i+1) + " = " + rightPoint);
				}				
			}
					
			for (int i = 0; i < rs.getPolarPoints().size(); i++) {
				Polar ctrlPoint = rs.getPolarPoints().get(i); 
				out.println("Polar Point" + (i+1) + " = " + ctrlPoint);
			}		
			
			// The link tables are written before the front-arc lines, in the same layout as in
			// saveSurface.
			printLinkInfoRevolve(out, rs);
			
			String linkedFloor = "";
			String linkedSurfaceID = "";
			String linkedVertexName = "";
			// Only a list of exactly two entries is taken as Surface then vertex name; every other
			// size writes empty values.
			List<Object> linkedSurfaceInfo = rs.getArcLinkedSurfaceInfo();
			if (linkedSurfaceInfo.size() == 2) {
				Surface linkedSurface = (Surface)linkedSurfaceInfo.get(0);
				linkedFloor = linkedSurface.getFloorName();
				linkedSurfaceID = "" + linkedSurface.getID().intValue();
				linkedVertexName = (String)linkedSurfaceInfo.get(1);
			}			
			out.println("Front Arc Linked Floor = " + linkedFloor);
			out.println("Front Arc Linked Surface = " + linkedSurfaceID);
			out.println("Front Arc Linked Vertex = " + linkedVertexName);	
		}				
		else if (surface instanceof ExtrudeSurface) {
			ExtrudeSurface etd = (ExtrudeSurface)surface;
			out.println("Type = Extrude");
			out.println("topBottomLinked = " + etd.isTopBottomLinked());
			out.println("Direction = " + etd.getExtrudeDirection());
			out.println("upVector = " + etd.getUpVector());
			out.println("Top Dimension = " + etd.getTopDimension());
			out.println("Bottom Dimension = " + etd.getBottomDimension());
			// The extrude block repeats the constant multi-link line and the control point count
			// before its points.
			out.println("multiLinkSupported = true");
			out.println("Number of Control Points = " + etd.getControlPoints().size());
			
			for (int i = 0; i < etd.getControlPoints().size(); i++) {
				Point3d ctrlPoint = etd.getControlPoints().get(i);
				out.println("Control Point" + (i+1) + " = " + ctrlPoint);
			}
			
			for (int i = 0; i < etd.getPolarPoints().size(); i++) {
				Polar ctrlPoint = etd.getPolarPoints().get(i); 
				out.println("Polar Point" + (i+1) + " = " + ctrlPoint);
			}
			
			// The extrude link tables depend on the control point count written in this block.
			printLinkInfoExtrude(out, etd);
		}
		else if (surface instanceof ArcQuadSurface) {
			ArcQuadSurface aqs = (ArcQuadSurface)surface;
			out.println("Type = Arc Quad");
			out.println("v0 = " + aqs.getV0());
			out.println("v1 = " + aqs.getV1());
			out.println("v2 = " + aqs.getV2());
			out.println("v3 = " + aqs.getV3());
			
			out.println("fv0 = " + aqs.getFV0());
			out.println("fv1 = " + aqs.getFV1());
			out.println("fv2 = " + aqs.getFV2());
			out.println("fv3 = " + aqs.getFV3());
			
			// doubleValue() makes the printed arc values double text, whatever numeric type the
			// getters return.
			out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
			out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
			
			out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());			
			out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
			
			out.println("p0 = " + aqs.getP0());
			out.println("p1 = " + aqs.getP1());
			out.println("p2 = " + aqs.getP2());
			out.println("p3 = " + aqs.getP3());
			
		    printLinkInfo(out, surface);			
		    
			// Arc 1 and arc 2 are written independently; each uses "F" as the vertex name when
			// linked and empty strings when not.
			RevolveSurface arc1LinkedSurface = aqs.getArc1LinkedSurface();
			String arc1LinkedFloor = "";
			String arc1LinkedSurfaceID = "";
			String arc1LinkedVertexName = "";
			if (arc1LinkedSurface != null) {
				arc1LinkedFloor = arc1LinkedSurface.getFloorName();
				arc1LinkedSurfaceID = "" + arc1LinkedSurface.getID().intValue();
				arc1LinkedVertexName = "F";
			}			
			out.println("Arc1 Linked Floor = " + arc1LinkedFloor);
			out.println("Arc1 Linked Surface = " + arc1LinkedSurfaceID);
			out.println("Arc1 Linked Vertex = " + arc1LinkedVertexName);	
	    
			RevolveSurface arc2LinkedSurface = aqs.getArc2LinkedSurface();
			String arc2LinkedFloor = "";
			String arc2LinkedSurfaceID = "";
			String arc2LinkedVertexName = "";
			if (arc2LinkedSurface != null) {
				arc2LinkedFloor = arc2LinkedSurface.getFloorName();
				arc2LinkedSurfaceID = "" + arc2LinkedSurface.getID().intValue();
				arc2LinkedVertexName = "F";
			}			
			out.println("Arc2 Linked Floor = " + arc2LinkedFloor);
			out.println("Arc2 Linked Surface = " + arc2LinkedSurfaceID);
			out.println("Arc2 Linked Vertex = " + arc2LinkedVertexName);	
		}	
		else if (surface instanceof QuadSurface) {
			QuadSurface qs = (QuadSurface)surface;
			out.println("Type = Quad");
			out.println("v0 = " + qs.getV0());
			out.println("v1 = " + qs.getV1());
			out.println("v2 = " + qs.getV2());
			out.println("v3 = " + qs.getV3());
			
			out.println("fv0 = " + qs.getFV0());
			out.println("fv1 = " + qs.getFV1());
			out.println("fv2 = " + qs.getFV2());
			out.println("fv3 = " + qs.getFV3());
			
			out.println("p0 = " + qs.getP0());
			out.println("p1 = " + qs.getP1());
			out.println("p2 = " + qs.getP2());
			out.println("p3 = " + qs.getP3());
			
		    // A quad reached as a symmetry partner gets the same four link tables as one listed on
		    // the floor.
		    printLinkInfo(out, surface);			
		}	
		else if (surface instanceof TriSurface) {
			TriSurface ts = (TriSurface)surface;
			out.println("Type = Tri");
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			out.println("fv0 = " + ts.getFV0());
			out.println("fv1 = " + ts.getFV1());
			out.println("fv2 = " + ts.getFV2());
			
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
			
		    // Triangles get only the three vertex link tables.
		    printLinkInfo(out, surface);			
		}	
		else if (surface instanceof ArcTriSurface) {
			ArcTriSurface ts = (ArcTriSurface)surface;
			out.println("Type = Arc Tri");
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			out.println("fv0 = " + ts.getFV0());
			out.println("fv1 = " + ts.getFV1());
			out.println("fv2 = " + ts.getFV2());
			
			out.println("arcZ = " + ts.getArcZ().doubleValue());			
			out.println("arcR = " + ts.getArcRadius().doubleValue());			
			
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
						
		    // An Arc Tri surface writes V0 to V2 link tables, then its single arc link lines.
		    printLinkInfo(out, surface);		
		    
		    String linkedFloor = "";
			String linkedSurfaceID = "";
			String linkedVertexName = "";
			// The arc link is a RevolveSurface; "F" is written as its vertex name whenever it is
			// not null.
			RevolveSurface linkedSurface = ts.getArcLinkedSurface();
			if (linkedSurface != null) {
				linkedFloor = linkedSurface.getFloorName();
				linkedSurfaceID = "" + linkedSurface.getID().intValue();
				linkedVertexName = "F";
			}			
			out.println("Arc Linked Floor = " + linkedFloor);
			out.println("Arc Linked Surface = " + linkedSurfaceID);
			out.println("Arc Linked Vertex = " + linkedVertexName);			    
		}			
	
		// Only the mirror of this symmetry partner is followed here, and only if not yet written.
		if (surface.hasMirror() && !savedSurfaces.contains("" + surface.getMirror().getID().intValue())) {
			// Example: A has mirror B and symmetry C, B has no symmetry, and C's mirror is B.
			// saveSurface(A) writes A, then B through saveSurfaceMirror (recording B), then C;
			// here B is already recorded, so it is not written a second time.
			saveSurfaceMirror(out, surface.getMirror());
		}		

	}		
	
	// Save Surface
	public static void saveSurface(PrintWriter out, Surface surface) {
		// Writes a surface listed on a floor. It writes the same common lines and type block as
		// the two partner writers, but does not record its own ID in savedSurfaces. saveFloorData
		// records it just before the call, so a caller using this method alone gets no record of
		// the surface itself.
		out.println("#Surface");
		out.println("ID = " + surface.getID());
		out.println("Name = " + surface.getName());
		out.println("activate = " + surface.isActivated());
		out.println("floorName = " + surface.getFloorName());
		out.println("Color = " + surface.getColor());
		
		out.println("isSeating = " + surface.isSeating());
		out.println("hasMirrorX = " + surface.hasMirror());
		out.println("hasMirrorY = " + surface.hasSymmetry());
		out.println("isMirrorX = " + surface.isMirror());
		out.println("isMirrorY = " + surface.isSymmetry());
		out.println("isCenterX = " + surface.isCenterX());
		out.println("isCenterY = " + surface.isCenterY());
				
		// The first matching instanceof branch decides the Type line. ArcQuadSurface is checked
		// before QuadSurface for the same reason as in the partner writers.
		if (surface instanceof CircleSurface) {
			CircleSurface cs = (CircleSurface)surface;
			out.println("Type = Circle");
			out.println("radius = " + cs.getRadius());
			out.println("numSectors = " + cs.getNumSectors());
			
			out.println("center = " + cs.getCenter());
			out.println("axis = " + cs.getAxis());
			
			// The three circle control points are read by fixed index, so the list must hold at
			// least three.
			for (int i = 0; i < 3; i++) {
				Point3d ctrlPoint = cs.getControlPoints().get(i); 
				out.println("Control Point" + (i+1) + " = " + ctrlPoint);
			}

			for (int i = 0; i < cs.getPolarPoints().size(); i++) {
				Polar ctrlPoint = cs.getPolarPoints().get(i); 
				out.println("Polar Point" + (i+1) + " = " + ctrlPoint);
			}
		}		
		else if (surface instanceof RevolveSurface) {
			RevolveSurface rs = (RevolveSurface)surface;
			out.println("Type = Revolve");
			out.println("revolveDirection = " + rs.getRevolveDirection());		
			out.println("angleInDegrees = " + rs.getAngleInDegrees());	
			out.println("numSectors = " + rs.getNumSectors());	
			
			out.println("axis = " + rs.getAxis());
			out.println("Rotation Point = " + rs.getRotationPoint());			
			out.println("bezierCurveUsed = " + rs.isBezierCurveUsed());
			out.println("frontChordLength = " + rs.getFrontChordLength());
			out.println("backChordLength = " + rs.getBackChordLength());
			out.println("isLocked = " + rs.isLocked());
			// This line is constant for every revolve surface.
			out.println("multiLinkSupported = true");
			
			// The control point count is written before the points, and printLinkInfoRevolve reads
			// the same list size.
			out.println("Number of Control Points = " + rs.getControlPoints().size());
			for (int i = 0; i < rs.getControlPoints().size(); i++) {
				Point3d ctrlPoint = rs.getControlPoints().get(i);
				out.println("Control Point" + (i+1) + " = " + ctrlPoint);
			}

			// With the Bezier flag false, the curve, left and right lists are skipped entirely.
			if (rs.isBezierCurveUsed()) {
				for (int i = 0; i < rs.getCurveCtrlPoints().size(); i++) {
					Point3d curveCtrlPoint = rs.getCurveCtrlPoints().get(i);
					out.println("Curve Control Point" + (i+1) + " = " + curveCtrlPoint);
				}
				
				for (int i = 0; i < rs.getLeftPoints().size(); i++) {
					Point3d leftPoint = rs.getLeftPoints().get(i); 
					out.println("Left Point" + (i+1) + " = " + leftPoint);
				}
				
				for (int i = 0; i < rs.getRightPoints().size(); i++) {
					Point3d rightPoint = rs.getRightPoints().get(i); 
					out.println("Right Point" + (i+1) + " = " + rightPoint);
				}				
			}
					
			// Polar points close the revolve's point data before its link tables, with no count
			// line.
			for (int i = 0; i < rs.getPolarPoints().size(); i++) {
				Polar ctrlPoint = rs.getPolarPoints().get(i); 
				out.println("Polar Point" + (i+1) + " = " + ctrlPoint);
			}		
			
			// The revolve link tables come before the front-arc link lines.
			printLinkInfoRevolve(out, rs);
			
			String linkedFloor = "";
			String linkedSurfaceID = "";
			String linkedVertexName = "";
			// The arc info list must hold exactly two entries, a Surface and then a String, to be
			// written; otherwise the three lines are written with empty values.
			List<Object> linkedSurfaceInfo = rs.getArcLinkedSurfaceInfo();
			if (linkedSurfaceInfo.size() == 2) {
				Surface linkedSurface = (Surface)linkedSurfaceInfo.get(0);
				linkedFloor = linkedSurface.getFloorName();
				linkedSurfaceID = "" + linkedSurface.getID().intValue();
				linkedVertexName = (String)linkedSurfaceInfo.get(1);
			}			
			out.println("Front Arc Linked Floor = " + linkedFloor);
			out.println("Front Arc Linked Surface = " + linkedSurfaceID);
			out.println("Front Arc Linked Vertex = " + linkedVertexName);	
		}				
		else if (surface instanceof ExtrudeSurface) {
			ExtrudeSurface etd = (ExtrudeSurface)surface;
			out.println("Type = Extrude");
			out.println("topBottomLinked = " + etd.isTopBottomLinked());
			out.println("Direction = " + etd.getExtrudeDirection());
			out.println("upVector = " + etd.getUpVector());
			out.println("Top Dimension = " + etd.getTopDimension());
			out.println("Bottom Dimension = " + etd.getBottomDimension());
			// The same constant marker is written for extrude surfaces.
			out.println("multiLinkSupported = true");
			out.println("Number of Control Points = " + etd.getControlPoints().size());
			
			for (int i = 0; i < etd.getControlPoints().size(); i++) {
				Point3d ctrlPoint = etd.getControlPoints().get(i);
				out.println("Control Point" + (i+1) + " = " + ctrlPoint);
			}
			
			for (int i = 0; i < etd.getPolarPoints().size(); i++) {
				Polar ctrlPoint = etd.getPolarPoints().get(i); 
				out.println("Polar Point" + (i+1) + " = " + ctrlPoint);
			}
			
			// Extrude surfaces use their own link writer, keyed on L, R, CL and CR rather than V0
			// to V3.
			printLinkInfoExtrude(out, etd);
		}
		else if (surface instanceof ArcQuadSurface) {
			ArcQuadSurface aqs = (ArcQuadSurface)surface;
			out.println("Type = Arc Quad");
			out.println("v0 = " + aqs.getV0());
			out.println("v1 = " + aqs.getV1());
			out.println("v2 = " + aqs.getV2());
			out.println("v3 = " + aqs.getV3());
			
			out.println("fv0 = " + aqs.getFV0());
			out.println("fv1 = " + aqs.getFV1());
			out.println("fv2 = " + aqs.getFV2());
			out.println("fv3 = " + aqs.getFV3());
			
			// The arc values are printed through doubleValue(), so the text is always in double
			// form.
			out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
			out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
			
			out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());			
			out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
			
			out.println("p0 = " + aqs.getP0());
			out.println("p1 = " + aqs.getP1());
			out.println("p2 = " + aqs.getP2());
			out.println("p3 = " + aqs.getP3());
			
		    // printLinkInfo sees an ArcQuadSurface here and therefore writes the V3 table as well.
		    printLinkInfo(out, surface);			
		    
			// The first arc's linked revolve surface fills the three Arc1 lines; without a link
			// they are written empty.
			RevolveSurface arc1LinkedSurface = aqs.getArc1LinkedSurface();
			String arc1LinkedFloor = "";
			String arc1LinkedSurfaceID = "";
			String arc1LinkedVertexName = "";
			if (arc1LinkedSurface != null) {
				arc1LinkedFloor = arc1LinkedSurface.getFloorName();
				arc1LinkedSurfaceID = "" + arc1LinkedSurface.getID().intValue();
				arc1LinkedVertexName = "F";
			}			
			out.println("Arc1 Linked Floor = " + arc1LinkedFloor);
			out.println("Arc1 Linked Surface = " + arc1LinkedSurfaceID);
			out.println("Arc1 Linked Vertex = " + arc1LinkedVertexName);	
	    
			// The second arc follows the same rule, so Arc2 lines can be empty while Arc1 lines
			// are filled.
			RevolveSurface arc2LinkedSurface = aqs.getArc2LinkedSurface();
			String arc2LinkedFloor = "";
			String arc2LinkedSurfaceID = "";
			String arc2LinkedVertexName = "";
			if (arc2LinkedSurface != null) {
				arc2LinkedFloor = arc2LinkedSurface.getFloorName();
				arc2LinkedSurfaceID = "" + arc2LinkedSurface.getID().intValue();
				arc2LinkedVertexName = "F";
			}			
			out.println("Arc2 Linked Floor = " + arc2LinkedFloor);
			out.println("Arc2 Linked Surface = " + arc2LinkedSurfaceID);
			out.println("Arc2 Linked Vertex = " + arc2LinkedVertexName);	
		}	
		else if (surface instanceof QuadSurface) {
			QuadSurface qs = (QuadSurface)surface;
			out.println("Type = Quad");
			out.println("v0 = " + qs.getV0());
			out.println("v1 = " + qs.getV1());
			out.println("v2 = " + qs.getV2());
			out.println("v3 = " + qs.getV3());
			
			out.println("fv0 = " + qs.getFV0());
			out.println("fv1 = " + qs.getFV1());
			out.println("fv2 = " + qs.getFV2());
			out.println("fv3 = " + qs.getFV3());
			
			out.println("p0 = " + qs.getP0());
			out.println("p1 = " + qs.getP1());
			out.println("p2 = " + qs.getP2());
			out.println("p3 = " + qs.getP3());
			
		    // Quads get the V0 to V3 tables from printLinkInfo.
		    printLinkInfo(out, surface);			
		}	
		else if (surface instanceof TriSurface) {
			TriSurface ts = (TriSurface)surface;
			out.println("Type = Tri");
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			out.println("fv0 = " + ts.getFV0());
			out.println("fv1 = " + ts.getFV1());
			out.println("fv2 = " + ts.getFV2());
			
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
			
		    // Triangles stop at the V2 table.
		    printLinkInfo(out, surface);			
		}	
		else if (surface instanceof ArcTriSurface) {
			ArcTriSurface ts = (ArcTriSurface)surface;
			out.println("Type = Arc Tri");
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			
			out.println("fv0 = " + ts.getFV0());
			out.println("fv1 = " + ts.getFV1());
			out.println("fv2 = " + ts.getFV2());
			
			out.println("arcZ = " + ts.getArcZ().doubleValue());			
			out.println("arcR = " + ts.getArcRadius().doubleValue());			
			
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
						
		    // The Arc Tri link tables come before its single arc link lines.
		    printLinkInfo(out, surface);		
		    
		    String linkedFloor = "";
			String linkedSurfaceID = "";
			String linkedVertexName = "";
			// When the arc link is set, the vertex name is the fixed "F"; otherwise all three
			// values stay empty.
			RevolveSurface linkedSurface = ts.getArcLinkedSurface();
			if (linkedSurface != null) {
				linkedFloor = linkedSurface.getFloorName();
				linkedSurfaceID = "" + linkedSurface.getID().intValue();
				linkedVertexName = "F";
			}			
			out.println("Arc Linked Floor = " + linkedFloor);
			out.println("Arc Linked Surface = " + linkedSurfaceID);
			out.println("Arc Linked Vertex = " + linkedVertexName);			    
		}			

		// The mirror is written before the symmetry partner. Neither call checks savedSurfaces
		// first, so the mirror's block, and any symmetry partner the mirror pulls in, comes before
		// this surface's own symmetry partner.
		if (surface.hasMirror()) {
			saveSurfaceMirror(out, surface.getMirror());
		}		
		
		// Example: with mirror 5 and symmetry 6, the output order is this surface, then 5 and its
		// symmetry partner if it has one, then 6 and its mirror if that mirror is not yet
		// recorded.
		if (surface.hasSymmetry()) {
			saveSurfaceSymmetry(out, surface.getSymmetry());
		}		

	}			
	
	/**
	 * Writes the '#Link' section for an extrude surface. Each key gets a 'Number of Links for
	 * <key>' line. When the count is above zero, that line is followed by all floor names, then
	 * all surfaces, then all side or vertex names, each numbered from 1. L, R, CL1, CL2, CR1 and
	 * CR2 are always written, while CL3 to CL6 and CR3 to CR6 depend on the control point count.
	 * The logic matches printLinkInfoRevolve step for step.
	 */
	public static void printLinkInfoExtrude(PrintWriter out, ExtrudeSurface surface) {
		out.println("#Link");
		
    	// Links are fetched by fixed string keys. A null result is treated as no link, and the
    	// checks below turn it into a count of zero.
    	Link linkL = surface.getLink("L");
    	Link linkR = surface.getLink("R");
    	Link linkCL1 = surface.getLink("CL1");
    	Link linkCL2 = surface.getLink("CL2");
    	Link linkCL3 = surface.getLink("CL3");
    	Link linkCL4 = surface.getLink("CL4");
    	Link linkCL5 = surface.getLink("CL5");
    	Link linkCL6 = surface.getLink("CL6");
    	Link linkCR1 = surface.getLink("CR1");
    	Link linkCR2 = surface.getLink("CR2");
    	Link linkCR3 = surface.getLink("CR3");
    	Link linkCR4 = surface.getLink("CR4");
    	Link linkCR5 = surface.getLink("CR5");
    	Link linkCR6 = surface.getLink("CR6");
    	
    	// Counts start at zero, so a missing link still writes its count line as 0 with no entries
    	// after it.
    	int nLinkL = 0;
    	int nLinkR = 0;
    	int nLinkCL1 = 0;
    	int nLinkCL2 = 0;
    	int nLinkCL3 = 0;
    	int nLinkCL4 = 0;
    	int nLinkCL5 = 0;
    	int nLinkCL6 = 0;
    	int nLinkCR1 = 0;
    	int nLinkCR2 = 0;
    	int nLinkCR3 = 0;
    	int nLinkCR4 = 0;
    	int nLinkCR5 = 0;
    	int nLinkCR6 = 0;
    	
		// Each count is the size of the vertex list only. The floor name and surface lists are
		// read with the same count below, so each must hold at least as many entries or get(i-1)
		// throws.
		if (linkL != null) {
	  		nLinkL = linkL.getVertexList().size();
		}
		if (linkR != null) {
	  		nLinkR = linkR.getVertexList().size();
		}
		if (linkCL1 != null) {
	  		nLinkCL1 = linkCL1.getVertexList().size();
		}
		if (linkCL2 != null) {
	  		nLinkCL2 = linkCL2.getVertexList().size();
		}
		if (linkCL3 != null) {
	  		nLinkCL3 = linkCL3.getVertexList().size();
		}
		if (linkCL4 != null) {
	  		nLinkCL4 = linkCL4.getVertexList().size();
		}
		if (linkCL5 != null) {
	  		nLinkCL5 = linkCL5.getVertexList().size();
		}
		if (linkCL6 != null) {
	  		nLinkCL6 = linkCL6.getVertexList().size();
		}
		if (linkCR1 != null) {
	  		nLinkCR1 = linkCR1.getVertexList().size();
		}
		if (linkCR2 != null) {
	  		nLinkCR2 = linkCR2.getVertexList().size();
		}
		if (linkCR3 != null) {
	  		nLinkCR3 = linkCR3.getVertexList().size();
		}
		if (linkCR4 != null) {
	  		nLinkCR4 = linkCR4.getVertexList().size();
		}
		if (linkCR5 != null) {
	  		nLinkCR5 = linkCR5.getVertexList().size();
		}
		if (linkCR6 != null) {
	  		nLinkCR6 = linkCR6.getVertexList().size();
		}
		
		// L and R label their third list 'Linked Side'; the CL and CR keys use 'Linked Vertex'.
		// Entries are grouped by field, so two links run Floor 1, Floor 2, Surface 1, Surface 2,
		// Side 1, Side 2.
		out.println("Number of Links for L = " + nLinkL);
		if (nLinkL > 0) {
			// The loop counts 1 to n for the printed numbers and reads index i-1, so the first
			// entry prints as number 1.
			for (int i = 1; i <= nLinkL; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkL.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			// Surface entries are turned into text by string concatenation, whatever type the
			// link's surface list holds.
			for (int i = 1; i <= nLinkL; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkL.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkL; i++) {
				String strLine = "Linked Side " + i + " = " + 
								linkL.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}

		out.println("Number of Links for R = " + nLinkR);
		if (nLinkR > 0) {
			for (int i = 1; i <= nLinkR; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkR.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkR; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkR.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkR; i++) {
				String strLine = "Linked Side " + i + " = " + 
								linkR.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}

		// CL1 and CL2 are written for every extrude surface, whatever its control point count.
		out.println("Number of Links for CL1 = " + nLinkCL1);
		if (nLinkCL1 > 0) {
			for (int i = 1; i <= nLinkCL1; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkCL1.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkCL1; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkCL1.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkCL1; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkCL1.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}

		out.println("Number of Links for CL2 = " + nLinkCL2);
		if (nLinkCL2 > 0) {
			for (int i = 1; i <= nLinkCL2; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkCL2.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkCL2; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkCL2.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkCL2; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkCL2.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}
		
		// The CL3 to CL6 blocks are nested by control point count. With 4 points the tests > 2 and
		// > 3 pass and > 4 fails, so CL3 and CL4 are written while CL5 and CL6 are left out, even
		// if links exist under those keys. With 2 points or fewer, none of them is written.
		if (surface.getControlPoints().size() > 2) {
			out.println("Number of Links for CL3 = " + nLinkCL3);
			if (nLinkCL3 > 0) {
				for (int i = 1; i <= nLinkCL3; i++) {
					String strLine = "Linked Floor " + i + " = " + 
									linkCL3.getFloorNameList().get(i-1);
					out.println(strLine);				
				}		
				
				for (int i = 1; i <= nLinkCL3; i++) {
					String strLine = "Linked Surface " + i + " = " + 
									linkCL3.getSurfaceList().get(i-1);
					out.println(strLine);				
				}		
			
				for (int i = 1; i <= nLinkCL3; i++) {
					String strLine = "Linked Vertex " + i + " = " + 
									linkCL3.getVertexList().get(i-1);
					out.println(strLine);				
				}				
	    	}
			
			// CL4 is reached only inside the CL3 test, so it needs at least 4 control points.
			if (surface.getControlPoints().size() > 3) {
				out.println("Number of Links for CL4 = " + nLinkCL4);
				if (nLinkCL4 > 0) {
					for (int i = 1; i <= nLinkCL4; i++) {
						String strLine = "Linked Floor " + i + " = " + 
										linkCL4.getFloorNameList().get(i-1);
						out.println(strLine);				
					}		
					
					for (int i = 1; i <= nLinkCL4; i++) {
						String strLine = "Linked Surface " + i + " = " + 
										linkCL4.getSurfaceList().get(i-1);
						out.println(strLine);				
					}		
				
					for (int i = 1; i <= nLinkCL4; i++) {
						String strLine = "Linked Vertex " + i + " = " + 
										linkCL4.getVertexList().get(i-1);
						out.println(strLine);				
					}				
		    	}

				// CL5 needs at least 5 control points.
				if (surface.getControlPoints().size() > 4) {
					out.println("Number of Links for CL5 = " + nLinkCL5);
					if (nLinkCL5 > 0) {
						for (int i = 1; i <= nLinkCL5; i++) {
							String strLine = "Linked Floor " + i + " = " + 
											linkCL5.getFloorNameList().get(i-1);
							out.println(strLine);				
						}		
						
						for (int i = 1; i <= nLinkCL5; i++) {
							String strLine = "Linked Surface " + i + " = " + 
											linkCL5.getSurfaceList().get(i-1);
							out.println(strLine);				
						}		
					
						for (int i = 1; i <= nLinkCL5; i++) {
							String strLine = "Linked Vertex " + i + " = " + 
											linkCL5.getVertexList().get(i-1);
							out.println(strLine);				
						}				
			    	}

					// CL6 is the deepest level and is written only with 6 or more control points;
					// no key beyond CL6 is ever written.
					if (surface.getControlPoints().size() > 5) {
						out.println("Number of Links for CL6 = " + nLinkCL6);
						if (nLinkCL6 > 0) {
							for (int i = 1; i <= nLinkCL6; i++) {
								String strLine = "Linked Floor " + i + " = " + 
												linkCL6.getFloorNameList().get(i-1);
								out.println(strLine);				
							}		
							
							for (int i = 1; i <= nLinkCL6; i++) {
								String strLine = "Linked Surface " + i + " = " + 
												linkCL6.getSurfaceList().get(i-1);
								out.println(strLine);				
							}		
						
							for (int i = 1; i <= nLinkCL6; i++) {
								String strLine = "Linked Vertex " + i + " = " + 
												linkCL6.getVertexList().get(i-1);
								out.println(strLine);				
							}				
				    	}					
					}										
				}										
			}										
		}											
		
		// The CR group starts only after the whole CL group, so all CL lines come before any CR
		// line.
		out.println("Number of Links for CR1 = " + nLinkCR1);
		if (nLinkCR1 > 0) {
			for (int i = 1; i <= nLinkCR1; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkCR1.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkCR1; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkCR1.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkCR1; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkCR1.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}


		// CR2, like CR1, does not depend on the control point count.
		out.println("Number of Links for CR2 = " + nLinkCR2);
		if (nLinkCR2 > 0) {
			for (int i = 1; i <= nLinkCR2; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkCR2.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkCR2; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkCR2.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkCR2; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkCR2.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}
		
		// CR3 to CR6 use the same nesting and the same control point count as CL3 to CL6, so both
		// groups always reach the same highest number.
		if (surface.getControlPoints().size() > 2) {
			out.println("Number of Links for CR3 = " + nLinkCR3);
			if (nLinkCR3 > 0) {
				for (int i = 1; i <= nLinkCR3; i++) {
					String strLine = "Linked Floor " + i + " = " + 
									linkCR3.getFloorNameList().get(i-1);
					out.println(strLine);				
				}		
				
				for (int i = 1; i <= nLinkCR3; i++) {
					String strLine = "Linked Surface " + i + " = " + 
									linkCR3.getSurfaceList().get(i-1);
					out.println(strLine);				
				}		
			
				for (int i = 1; i <= nLinkCR3; i++) {
					String strLine = "Linked Vertex " + i + " = " + 
									linkCR3.getVertexList().get(i-1);
					out.println(strLine);				
				}				
	    	}
			
			// CR4 needs at least 4 control points.
			if (surface.getControlPoints().size() > 3) {
				out.println("Number of Links for CR4 = " + nLinkCR4);
				if (nLinkCR4 > 0) {
					for (int i = 1; i <= nLinkCR4; i++) {
						String strLine = "Linked Floor " + i + " = " + 
										linkCR4.getFloorNameList().get(i-1);
						out.println(strLine);				
					}		
					
					for (int i = 1; i <= nLinkCR4; i++) {
						String strLine = "Linked Surface " + i + " = " + 
										linkCR4.getSurfaceList().get(i-1);
						out.println(strLine);				
					}		
				
					for (int i = 1; i <= nLinkCR4; i++) {
						String strLine = "Linked Vertex " + i + " = " + 
										linkCR4.getVertexList().get(i-1);
						out.println(strLine);				
					}				
		    	}

				// CR5 needs at least 5 control points.
				if (surface.getControlPoints().size() > 4) {
					out.println("Number of Links for CR5 = " + nLinkCR5);
					if (nLinkCR5 > 0) {
						for (int i = 1; i <= nLinkCR5; i++) {
							String strLine = "Linked Floor " + i + " = " + 
											linkCR5.getFloorNameList().get(i-1);
							out.println(strLine);				
						}		
						
						for (int i = 1; i <= nLinkCR5; i++) {
							String strLine = "Linked Surface " + i + " = " + 
											linkCR5.getSurfaceList().get(i-1);
							out.println(strLine);				
						}		
					
						for (int i = 1; i <= nLinkCR5; i++) {
							String strLine = "Linked Vertex " + i + " = " + 
											linkCR5.getVertexList().get(i-1);
							out.println(strLine);				
						}				
			    	}

					// CR6 needs 6 or more control points, matching CL6.
					if (surface.getControlPoints().size() > 5) {
						out.println("Number of Links for CR6 = " + nLinkCR6);
						if (nLinkCR6 > 0) {
							for (int i = 1; i <= nLinkCR6; i++) {
								String strLine = "Linked Floor " + i + " = " + 
												linkCR6.getFloorNameList().get(i-1);
								out.println(strLine);				
							}		
							
							for (int i = 1; i <= nLinkCR6; i++) {
								String strLine = "Linked Surface " + i + " = " + 
												linkCR6.getSurfaceList().get(i-1);
								out.println(strLine);				
							}		
						
							for (int i = 1; i <= nLinkCR6; i++) {
								String strLine = "Linked Vertex " + i + " = " + 
												linkCR6.getVertexList().get(i-1);
								out.println(strLine);				
							}				
				    	}					
					}										
				}										
			}										
		}											
			
	}
	
	/**
	 * Writes the '#Link' section for a revolve surface with the same keys, labels, grouping and
	 * control-point-count rules as printLinkInfoExtrude. Only the parameter type differs, so both
	 * methods must change together for the two layouts to stay alike.
	 */
	public static void printLinkInfoRevolve(PrintWriter out, RevolveSurface surface) {
		out.println("#Link");
		
    	// The same fourteen keys are fetched here: L, R, CL1 to CL6 and CR1 to CR6. A null link
    	// counts as zero.
    	Link linkL = surface.getLink("L");
    	Link linkR = surface.getLink("R");
    	Link linkCL1 = surface.getLink("CL1");
    	Link linkCL2 = surface.getLink("CL2");
    	Link linkCL3 = surface.getLink("CL3");
    	Link linkCL4 = surface.getLink("CL4");
    	Link linkCL5 = surface.getLink("CL5");
    	Link linkCL6 = surface.getLink("CL6");
    	Link linkCR1 = surface.getLink("CR1");
    	Link linkCR2 = surface.getLink("CR2");
    	Link linkCR3 = surface.getLink("CR3");
    	Link linkCR4 = surface.getLink("CR4");
    	Link linkCR5 = surface.getLink("CR5");
    	Link linkCR6 = surface.getLink("CR6");
    	
    	int nLinkL = 0;
    	int nLinkR = 0;
    	int nLinkCL1 = 0;
    	int nLinkCL2 = 0;
    	int nLinkCL3 = 0;
    	int nLinkCL4 = 0;
    	int nLinkCL5 = 0;
    	int nLinkCL6 = 0;
    	int nLinkCR1 = 0;
    	int nLinkCR2 = 0;
    	int nLinkCR3 = 0;
    	int nLinkCR4 = 0;
    	int nLinkCR5 = 0;
    	int nLinkCR6 = 0;
    	
		// The vertex list size is the count for each key. The floor and surface lists are read up
		// to that same count.
		if (linkL != null) {
	  		nLinkL = linkL.getVertexList().size();
		}
		if (linkR != null) {
	  		nLinkR = linkR.getVertexList().size();
		}
		if (linkCL1 != null) {
	  		nLinkCL1 = linkCL1.getVertexList().size();
		}
		if (linkCL2 != null) {
	  		nLinkCL2 = linkCL2.getVertexList().size();
		}
		if (linkCL3 != null) {
	  		nLinkCL3 = linkCL3.getVertexList().size();
		}
		if (linkCL4 != null) {
	  		nLinkCL4 = linkCL4.getVertexList().size();
		}
		if (linkCL5 != null) {
	  		nLinkCL5 = linkCL5.getVertexList().size();
		}
		if (linkCL6 != null) {
	  		nLinkCL6 = linkCL6.getVertexList().size();
		}
		if (linkCR1 != null) {
	  		nLinkCR1 = linkCR1.getVertexList().size();
		}
		if (linkCR2 != null) {
	  		nLinkCR2 = linkCR2.getVertexList().size();
		}
		if (linkCR3 != null) {
	  		nLinkCR3 = linkCR3.getVertexList().size();
		}
		if (linkCR4 != null) {
	  		nLinkCR4 = linkCR4.getVertexList().size();
		}
		if (linkCR5 != null) {
	  		nLinkCR5 = linkCR5.getVertexList().size();
		}
		if (linkCR6 != null) {
	  		nLinkCR6 = linkCR6.getVertexList().size();
		}
		
		// Side links L and R come first, with 'Linked Side' as the label of their third list.
		out.println("Number of Links for L = " + nLinkL);
		if (nLinkL > 0) {
			for (int i = 1; i <= nLinkL; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkL.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkL; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkL.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkL; i++) {
				String strLine = "Linked Side " + i + " = " + 
								linkL.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}

		out.println("Number of Links for R = " + nLinkR);
		if (nLinkR > 0) {
			for (int i = 1; i <= nLinkR; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkR.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkR; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkR.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkR; i++) {
				String strLine = "Linked Side " + i + " = " + 
								linkR.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}

		// CL1 and CL2 are unconditional, as in the extrude writer.
		out.println("Number of Links for CL1 = " + nLinkCL1);
		if (nLinkCL1 > 0) {
			for (int i = 1; i <= nLinkCL1; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkCL1.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkCL1; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkCL1.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkCL1; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkCL1.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}

		out.println("Number of Links for CL2 = " + nLinkCL2);
		if (nLinkCL2 > 0) {
			for (int i = 1; i <= nLinkCL2; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkCL2.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkCL2; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkCL2.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkCL2; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkCL2.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}
		
		// With 3 control points only CL3 passes among the higher keys. With 6 or more, CL3 through
		// CL6 are all written.
		if (surface.getControlPoints().size() > 2) {
			out.println("Number of Links for CL3 = " + nLinkCL3);
			if (nLinkCL3 > 0) {
				for (int i = 1; i <= nLinkCL3; i++) {
					String strLine = "Linked Floor " + i + " = " + 
									linkCL3.getFloorNameList().get(i-1);
					out.println(strLine);				
				}		
				
				for (int i = 1; i <= nLinkCL3; i++) {
					String strLine = "Linked Surface " + i + " = " + 
									linkCL3.getSurfaceList().get(i-1);
					out.println(strLine);				
				}		
			
				for (int i = 1; i <= nLinkCL3; i++) {
					String strLine = "Linked Vertex " + i + " = " + 
									linkCL3.getVertexList().get(i-1);
					out.println(strLine);				
				}				
	    	}
			
			// CL4 needs at least 4 control points.
			if (surface.getControlPoints().size() > 3) {
				out.println("Number of Links for CL4 = " + nLinkCL4);
				if (nLinkCL4 > 0) {
					for (int i = 1; i <= nLinkCL4; i++) {
						String strLine = "Linked Floor " + i + " = " + 
										linkCL4.getFloorNameList().get(i-1);
						out.println(strLine);				
					}		
					
					for (int i = 1; i <= nLinkCL4; i++) {
						String strLine = "Linked Surface " + i + " = " + 
										linkCL4.getSurfaceList().get(i-1);
						out.println(strLine);				
					}		
				
					for (int i = 1; i <= nLinkCL4; i++) {
						String strLine = "Linked Vertex " + i + " = " + 
										linkCL4.getVertexList().get(i-1);
						out.println(strLine);				
					}				
		    	}

				// CL5 needs at least 5 control points.
				if (surface.getControlPoints().size() > 4) {
					out.println("Number of Links for CL5 = " + nLinkCL5);
					if (nLinkCL5 > 0) {
						for (int i = 1; i <= nLinkCL5; i++) {
							String strLine = "Linked Floor " + i + " = " + 
											linkCL5.getFloorNameList().get(i-1);
							out.println(strLine);				
						}		
						
						for (int i = 1; i <= nLinkCL5; i++) {
							String strLine = "Linked Surface " + i + " = " + 
											linkCL5.getSurfaceList().get(i-1);
							out.println(strLine);				
						}		
					
						for (int i = 1; i <= nLinkCL5; i++) {
							String strLine = "Linked Vertex " + i + " = " + 
											linkCL5.getVertexList().get(i-1);
							out.println(strLine);				
						}				
			    	}

					// CL6 needs at least 6 control points.
					if (surface.getControlPoints().size() > 5) {
						out.println("Number of Links for CL6 = " + nLinkCL6);
						if (nLinkCL6 > 0) {
							for (int i = 1; i <= nLinkCL6; i++) {
								String strLine = "Linked Floor " + i + " = " + 
												linkCL6.getFloorNameList().get(i-1);
								out.println(strLine);				
							}		
							
							for (int i = 1; i <= nLinkCL6; i++) {
								String strLine = "Linked Surface " + i + " = " + 
												linkCL6.getSurfaceList().get(i-1);
								out.println(strLine);				
							}		
						
							for (int i = 1; i <= nLinkCL6; i++) {
								String strLine = "Linked Vertex " + i + " = " + 
												linkCL6.getVertexList().get(i-1);
								out.println(strLine);				
							}				
				    	}					
					}										
				}										
			}										
		}
		
		// The CR group follows the whole CL group, starting with the unconditional CR1 and CR2.
		out.println("Number of Links for CR1 = " + nLinkCR1);
		if (nLinkCR1 > 0) {
			for (int i = 1; i <= nLinkCR1; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkCR1.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkCR1; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkCR1.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkCR1; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkCR1.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}


		out.println("Number of Links for CR2 = " + nLinkCR2);
		if (nLinkCR2 > 0) {
			for (int i = 1; i <= nLinkCR2; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkCR2.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkCR2; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkCR2.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkCR2; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkCR2.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}
		
		// CR3 to CR6 are gated by the same control point count as the CL keys.
		if (surface.getControlPoints().size() > 2) {
			out.println("Number of Links for CR3 = " + nLinkCR3);
			if (nLinkCR3 > 0) {
				for (int i = 1; i <= nLinkCR3; i++) {
					String strLine = "Linked Floor " + i + " = " + 
									linkCR3.getFloorNameList().get(i-1);
					out.println(strLine);				
				}		
				
				for (int i = 1; i <= nLinkCR3; i++) {
					String strLine = "Linked Surface " + i + " = " + 
									linkCR3.getSurfaceList().get(i-1);
					out.println(strLine);				
				}		
			
				for (int i = 1; i <= nLinkCR3; i++) {
					String strLine = "Linked Vertex " + i + " = " + 
									linkCR3.getVertexList().get(i-1);
					out.println(strLine);				
				}				
	    	}
			
			// CR4 needs at least 4 control points.
			if (surface.getControlPoints().size() > 3) {
				out.println("Number of Links for CR4 = " + nLinkCR4);
				if (nLinkCR4 > 0) {
					for (int i = 1; i <= nLinkCR4; i++) {
						String strLine = "Linked Floor " + i + " = " + 
										linkCR4.getFloorNameList().get(i-1);
						out.println(strLine);				
					}		
					
					for (int i = 1; i <= nLinkCR4; i++) {
						String strLine = "Linked Surface " + i + " = " + 
										linkCR4.getSurfaceList().get(i-1);
						out.println(strLine);				
					}		
				
					for (int i = 1; i <= nLinkCR4; i++) {
						String strLine = "Linked Vertex " + i + " = " + 
										linkCR4.getVertexList().get(i-1);
						out.println(strLine);				
					}				
		    	}

				// CR5 needs at least 5 control points.
				if (surface.getControlPoints().size() > 4) {
					out.println("Number of Links for CR5 = " + nLinkCR5);
					if (nLinkCR5 > 0) {
						for (int i = 1; i <= nLinkCR5; i++) {
							String strLine = "Linked Floor " + i + " = " + 
											linkCR5.getFloorNameList().get(i-1);
							out.println(strLine);				
						}		
						
						for (int i = 1; i <= nLinkCR5; i++) {
							String strLine = "Linked Surface " + i + " = " + 
											linkCR5.getSurfaceList().get(i-1);
							out.println(strLine);				
						}		
					
						for (int i = 1; i <= nLinkCR5; i++) {
							String strLine = "Linked Vertex " + i + " = " + 
											linkCR5.getVertexList().get(i-1);
							out.println(strLine);				
						}				
			    	}

					// CR6 is the last key written and needs at least 6 control points.
					if (surface.getControlPoints().size() > 5) {
						out.println("Number of Links for CR6 = " + nLinkCR6);
						if (nLinkCR6 > 0) {
							for (int i = 1; i <= nLinkCR6; i++) {
								String strLine = "Linked Floor " + i + " = " + 
												linkCR6.getFloorNameList().get(i-1);
								out.println(strLine);				
							}		
							
							for (int i = 1; i <= nLinkCR6; i++) {
								String strLine = "Linked Surface " + i + " = " + 
												linkCR6.getSurfaceList().get(i-1);
								out.println(strLine);				
							}		
						
							for (int i = 1; i <= nLinkCR6; i++) {
								String strLine = "Linked Vertex " + i + " = " + 
												linkCR6.getVertexList().get(i-1);
								out.println(strLine);				
							}				
				    	}					
					}										
				}										
			}										
		}									
			
	}	
	
	/**
	 * Writes the '#Link' section for vertex-based surfaces. Keys V0, V1 and V2 are written for
	 * every caller, and V3 only for a QuadSurface or ArcQuadSurface. Each key gets a count line
	 * and, when above zero, three numbered runs: floor names, surfaces, then vertex names.
	 */
	public static void printLinkInfo(PrintWriter out, Surface surface) {
    	out.println("#Link");
    	// A key with no link returns null, and its count stays zero.
    	Link linkV0 = surface.getLink("V0");
    	Link linkV1 = surface.getLink("V1");
    	Link linkV2 = surface.getLink("V2");

    	int nLinkV0 = 0;
    	int nLinkV1 = 0;
    	int nLinkV2 = 0;
    	
		// Counts come from the vertex list sizes. The floor name and surface lists must be at
		// least as long, since they are read with the same index range.
		if (linkV0 != null) {
	  		nLinkV0 = linkV0.getVertexList().size();
		}
		if (linkV1 != null) {
	  		nLinkV1 = linkV1.getVertexList().size();
		}
		if (linkV2 != null) {
	  		nLinkV2 = linkV2.getVertexList().size();
		}

		// For example, a V0 link holding two entries writes its count as 2, then Linked Floor 1
		// and 2, Linked Surface 1 and 2, and Linked Vertex 1 and 2.
		out.println("Number of Links for V0 = " + nLinkV0);
		if (nLinkV0 > 0) {
			for (int i = 1; i <= nLinkV0; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkV0.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkV0; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkV0.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkV0; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkV0.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}

		// V1 is written the same way whether or not V0 had any links.
		out.println("Number of Links for V1 = " + nLinkV1);
		if (nLinkV1 > 0) {
			for (int i = 1; i <= nLinkV1; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkV1.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkV1; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkV1.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkV1; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkV1.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}

		// V2 is the last key written for triangles.
		out.println("Number of Links for V2 = " + nLinkV2);
		if (nLinkV2 > 0) {
			for (int i = 1; i <= nLinkV2; i++) {
				String strLine = "Linked Floor " + i + " = " + 
								linkV2.getFloorNameList().get(i-1);
				out.println(strLine);				
			}		
			
			for (int i = 1; i <= nLinkV2; i++) {
				String strLine = "Linked Surface " + i + " = " + 
								linkV2.getSurfaceList().get(i-1);
				out.println(strLine);				
			}		
		
			for (int i = 1; i <= nLinkV2; i++) {
				String strLine = "Linked Vertex " + i + " = " + 
								linkV2.getVertexList().get(i-1);
				out.println(strLine);				
			}				
		}
		
		// Only the two quad types get a V3 table; TriSurface and ArcTriSurface end after V2. A
		// quad with no V3 link still writes 'Number of Links for V3 = 0'.
		if (surface instanceof QuadSurface || surface instanceof ArcQuadSurface) {
        	Link linkV3 = surface.getLink("V3");
        	int nLinkV3 = 0;
    		if (linkV3 != null) {
    	  		nLinkV3 = linkV3.getVertexList().size();
    		}
    		
			// The V3 table follows the same count-then-three-runs layout as V0 to V2.
			out.println("Number of Links for V3 = " + nLinkV3);
			if (nLinkV3 > 0) {
				for (int i = 1; i <= nLinkV3; i++) {
					String strLine = "Linked Floor " + i + " = " + 
									linkV3.getFloorNameList().get(i-1);
					out.println(strLine);				
				}		
				
				for (int i = 1; i <= nLinkV3; i++) {
					String strLine = "Linked Surface " + i + " = " + 
									linkV3.getSurfaceList().get(i-1);
					out.println(strLine);				
				}		
			
				for (int i = 1; i <= nLinkV3; i++) {
					String strLine = "Linked Vertex " + i + " = " + 
									linkV3.getVertexList().get(i-1);
					out.println(strLine);				
				}				
			}
		}		

	}	
		
}
