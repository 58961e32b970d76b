/*
 * Links a chosen vertex of the currently selected surface to a vertex of another surface, and
 * records the change so it can be undone. linkVertex reads the selected surface from
 * DesignRoomFloorPanel and the vertex selection flags from DesignRoomSurfacePanel. It asks
 * LinkUtil for the target point pair, then branches on the surface's concrete type. Revolve and
 * extrude surfaces are translated as a whole so the chosen vertex lands on the target, while quad
 * and triangle kinds only have that vertex replaced. Every successful path calls
 * saveLinkVertexInfo before any geometry changes, makes both surfaces record the link, clears the
 * selection flag and refreshes the surface panel.
 */
package shooter.view;

import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.swing.JOptionPane;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.SurfaceDirection;
import shooter.model.SurfaceLinkVertexInfo;
import shooter.model.TriSurface;

/**
 * Stateless helper whose methods are all static; it works on shared static UI state held by
 * DesignRoomFloorPanel and DesignRoomSurfacePanel.
 */
public class LinkVertexUtil {
	
	/**
	 * Links the vertex selected on DesignRoomFloorPanel.selectedSurface to toVertexName on the
	 * surface toSurfaceID of floor toFloorName. Preconditions: a surface must be selected and the
	 * floor name must exist in floorSurfacesMap, or the lookups below throw. The method returns
	 * silently, changing nothing, when no vertex flag is set or the target point pair cannot be
	 * read.
	 */
	public static void linkVertex(String toFloorName, Integer toSurfaceID, String toVertexName) {
		
		// The target is resolved in two steps, floor name to surface map and then ID to surface;
		// an unknown floor gives a null map, so the get on the next line would throw.
		Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(toFloorName);
		Surface toSurface = surfaceMap.get(toSurfaceID);
		
		// The source is always the surface currently selected in the designer, never a parameter,
		// so callers must set the selection first.
		Surface fromSurface = DesignRoomFloorPanel.selectedSurface;
		String fromFloorName = fromSurface.getFloorName();
		Integer fromSurfaceID = fromSurface.getID();
		
		// Revolve surfaces expose left and right point lists named CL1..CL6 and CR1..CR6; linking
		// moves the whole surface rather than editing one point.
		if(fromSurface instanceof RevolveSurface) {
			
			RevolveSurface fromRevolveSurface = (RevolveSurface)fromSurface;
			
			String fromVertexName = null;
			// Picks the first set CL flag in order CL1..CL6; the CR chain below is a separate if,
			// so a set CR flag replaces any CL name chosen here.
			if(DesignRoomSurfacePanel.cL1Selected)
				fromVertexName = "CL1";
			else if(DesignRoomSurfacePanel.cL2Selected)
				fromVertexName = "CL2";
			else if(DesignRoomSurfacePanel.cL3Selected)
				fromVertexName = "CL3";
			else if(DesignRoomSurfacePanel.cL4Selected)
				fromVertexName = "CL4";
			else if(DesignRoomSurfacePanel.cL5Selected)
				fromVertexName = "CL5";
			else if(DesignRoomSurfacePanel.cL6Selected)
				fromVertexName = "CL6";
			// Runs after the CL chain, so when both a CL and a CR flag are set, the CR vertex is
			// the one linked.
			if(DesignRoomSurfacePanel.cR1Selected)
				fromVertexName = "CR1";
			else if(DesignRoomSurfacePanel.cR2Selected)
				fromVertexName = "CR2";
			else if(DesignRoomSurfacePanel.cR3Selected)
				fromVertexName = "CR3";
			else if(DesignRoomSurfacePanel.cR4Selected)
				fromVertexName = "CR4";
			else if(DesignRoomSurfacePanel.cR5Selected)
				fromVertexName = "CR5";
			else if(DesignRoomSurfacePanel.cR6Selected)
				fromVertexName = "CR6";
			
			Point3d toVertex_base = null;
			Point3d toVertex_offset = null;
			
			// The returned list holds the target base point at index 0 and its offset point at
			// index 1; the seating flag of the source is passed through to that lookup.
			List<Point3d> toVertex_list = LinkUtil.getToVertex(toSurface, toVertexName, fromSurface.isSeating());
			
			try {
				
				// If the list is null or shorter than two, the exception is swallowed and one or
				// both points stay null, which makes the null check further down skip the link.
				toVertex_base = toVertex_list.get(0);
				toVertex_offset = toVertex_list.get(1);
			
			} catch (Exception exc) {}
			
			// choice starts at 0, which equals JOptionPane.YES_OPTION, so with no mirror dialog
			// the link proceeds as if the user had confirmed.
			int choice = 0;
			
			// When a mirrored surface would end up in the link, the user is asked first; answering
			// No or closing the dialog leaves choice unequal to YES_OPTION and nothing changes.
			boolean mirrorInLink = LinkUtil.willMirrorBeInLink(fromSurface, toSurface);
			
			if(mirrorInLink)
				choice = JOptionPane.showConfirmDialog(Main.frame, "Mirrored surfaces in the linked surfaces will have its mirrors cleared. Continue?", "Link Confirm", JOptionPane.YES_NO_OPTION);
			
			if(choice == JOptionPane.YES_OPTION) {
				
				// All three values are needed: the source name picks the point to move, and the
				// base point gives the destination; the offset point is only checked here.
				if((fromVertexName != null) && (toVertex_offset != null) && (toVertex_base != null)) {
					
					// check whether another link to the surface exists
					boolean hasOtherLink = LinkVertexUtilHelper.hasAnotherLinkToSurface(fromSurface, fromVertexName, toSurface);
					
					// A second dialog reuses choice, so declining here cancels the whole link even
					// though the mirror question was accepted.
					if(hasOtherLink)
						choice = JOptionPane.showConfirmDialog(Main.frame, "Another link to the surface will be removed. Continue?", "Link Confirm", JOptionPane.YES_NO_OPTION);
					
					// Only past this point is the model changed; everything above only reads state
					// or asks the user.
					if(choice == JOptionPane.YES_OPTION) {
						
						// apply translation...
						
						Point3d fromVertex = null;
						
						// Maps the vertex name to its list index, CL1..CL6 giving left points 0..5
						// and CR1..CR6 giving right points 0..5; each list is assumed to hold at
						// least six points.
						if(fromVertexName.equalsIgnoreCase("CL1"))
							fromVertex = fromRevolveSurface.getLeftPoints().get(0);
						else if(fromVertexName.equalsIgnoreCase("CL2"))
							fromVertex = fromRevolveSurface.getLeftPoints().get(1);
						else if(fromVertexName.equalsIgnoreCase("CL3"))
							fromVertex = fromRevolveSurface.getLeftPoints().get(2);
						else if(fromVertexName.equalsIgnoreCase("CL4"))
							fromVertex = fromRevolveSurface.getLeftPoints().get(3);
						else if(fromVertexName.equalsIgnoreCase("CL5"))
							fromVertex = fromRevolveSurface.getLeftPoints().get(4);
						else if(fromVertexName.equalsIgnoreCase("CL6"))
							fromVertex = fromRevolveSurface.getLeftPoints().get(5);
						else if(fromVertexName.equalsIgnoreCase("CR1"))
							fromVertex = fromRevolveSurface.getRightPoints().get(0);
						else if(fromVertexName.equalsIgnoreCase("CR2"))
							fromVertex = fromRevolveSurface.getRightPoints().get(1);
						else if(fromVertexName.equalsIgnoreCase("CR3"))
							fromVertex = fromRevolveSurface.getRightPoints().get(2);
						else if(fromVertexName.equalsIgnoreCase("CR4"))
							fromVertex = fromRevolveSurface.getRightPoints().get(3);
						else if(fromVertexName.equalsIgnoreCase("CR5"))
							fromVertex = fromRevolveSurface.getRightPoints().get(4);
						else if(fromVertexName.equalsIgnoreCase("CR6"))
							fromVertex = fromRevolveSurface.getRightPoints().get(5);
					
						// If the name matched none of the twelve labels, fromVertex stays null and
						// nothing is moved or linked.
						if(fromVertex != null) {
							
							// The translation that carries the chosen vertex onto the target base;
							// e.g. fromVertex (3,1,0) and base (5,2,0) give offset (2,1,0), and
							// (3,1,0)+(2,1,0) = (5,2,0).
							Vector3d offset = new Vector3d();
							offset.x = toVertex_base.x - fromVertex.x;
							offset.y = toVertex_base.y - fromVertex.y;
							offset.z = toVertex_base.z - fromVertex.z;
							
							// The translation is built as a Transform3D starting from identity, so
							// the matrix has no rotation or scale and applies a pure translation.
							Transform3D offsetTransform = new Transform3D();
							offsetTransform.setIdentity();
							offsetTransform.setTranslation(offset);
							
							// Copies the transform into a Matrix4d, the form Util.multiply and
							// updateLinkedSurfaces take.
							Matrix4d offsetMatrix = new Matrix4d();
							offsetTransform.get(offsetMatrix);
							
							// save action object ...
							saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);

							// saveLinkVertexInfo was called just before, so the undo record holds
							// the vertex position before this translation; Util.multiply's return
							// value is unused, so each point is updated in place.
							Point3d rotationPoint = fromRevolveSurface.getRotationPoint();
							Util.multiply(rotationPoint, offsetMatrix);
							Util.twoPrecision(rotationPoint);
							
							// Every point set of the revolve surface is moved by the same matrix,
							// keeping its shape, and each coordinate is then passed through
							// Util.twoPrecision after the move.
							for(Point3d curveCtrlPoint : fromRevolveSurface.getCurveCtrlPoints()) {
								Util.multiply(curveCtrlPoint, offsetMatrix);
								Util.twoPrecision(curveCtrlPoint);
							}
							
							for(Point3d curvePoint : fromRevolveSurface.getCurvePoints()) {
								Util.multiply(curvePoint, offsetMatrix);
								Util.twoPrecision(curvePoint);
							}
							
							// Moving the left and right lists also moves the chosen vertex, which
							// is one of their elements, onto the target base.
							for(Point3d leftPoint : fromRevolveSurface.getLeftPoints()) {
								Util.multiply(leftPoint, offsetMatrix);
								Util.twoPrecision(leftPoint);
							}
							
							for(Point3d rightPoint : fromRevolveSurface.getRightPoints()) {
								Util.multiply(rightPoint, offsetMatrix);
								Util.twoPrecision(rightPoint);
							}
							
							// Only with BOTH are the control points a separate set that needs
							// translating; for one-sided revolves they are taken from the already
							// moved left or right list.
							if(fromRevolveSurface.getRevolveDirection() == SurfaceDirection.BOTH) {
								
								for(Point3d controlPoint : fromRevolveSurface.getControlPoints()) {
									Util.multiply(controlPoint, offsetMatrix);
									Util.twoPrecision(controlPoint);
								}
								
							} else if(fromRevolveSurface.getRevolveDirection() == SurfaceDirection.LEFT) {
								
								// A LEFT revolve uses the right points as its control points, so
								// the freshly translated right list is assigned rather than
								// translating twice.
								fromRevolveSurface.setControlPoints(fromRevolveSurface.getRightPoints());
							
							} else if(fromRevolveSurface.getRevolveDirection() == SurfaceDirection.RIGHT) {
								
								// A RIGHT revolve likewise takes the translated left points as its
								// control points.
								fromRevolveSurface.setControlPoints(fromRevolveSurface.getLeftPoints());
								
							}
							
							// update polar points ...
							fromRevolveSurface.updatePolar();
							
							// create micro surfaces...
							try {
								
								// Mesh rebuild failures are ignored, so the link is still recorded
								// even if the micro surfaces could not be rebuilt.
								fromRevolveSurface.createMicroSurfaces(false, false, false);
								
							} catch (Exception ex) {}
							
							//
							// finally, do actual linking ----
							//
							
							if(hasOtherLink)
								// then remove other link
								LinkVertexUtilHelper.removeAnotherLinkToSurface(fromSurface, fromVertexName, toSurface);
							
							// next move all surfaces linked to this surface ...
							SurfaceMoveLinkUtil.updateLinkedSurfaces(fromSurface, offsetMatrix);
							
							// The link is stored on both surfaces, each naming the other's floor,
							// ID and vertex, so either side can find its partner.
							fromRevolveSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
							// toSurface is handled only through the Surface base type, so any
							// surface kind can be the target.
							toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
							
							// update gui control
							if(fromVertexName.equalsIgnoreCase("CL1"))
								DesignRoomSurfacePanel.cL1Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CL2"))
								DesignRoomSurfacePanel.cL2Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CL3"))
								DesignRoomSurfacePanel.cL3Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CL4"))
								DesignRoomSurfacePanel.cL4Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CL5"))
								DesignRoomSurfacePanel.cL5Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CL6"))
								DesignRoomSurfacePanel.cL6Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR1"))
								DesignRoomSurfacePanel.cR1Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR2"))
								DesignRoomSurfacePanel.cR2Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR3"))
								DesignRoomSurfacePanel.cR3Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR4"))
								DesignRoomSurfacePanel.cR4Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR5"))
								DesignRoomSurfacePanel.cR5Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR6"))
								DesignRoomSurfacePanel.cR6Selected = false;
							
							// Mirror symmetry of the source is saved and then removed across the
							// link, matching the warning the user accepted above.
							LinkUtil.saveMirrorSymmetryState(fromSurface);
							LinkUtil.removeMirrorSymmetryInLink();
							
							// Mirrors are refreshed as for a surface move, since the revolve
							// surface was translated as a whole.
							SurfaceMirrorUtil.updateMirrorsSurfaceMove(fromSurface);
							
							// Redraws the surface panel with no selection argument so the cleared
							// flags and new geometry show.
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
							
						} // from vertex
					} // cancel link
				} // to vertices
			} // cancel
			
		} else if(fromSurface instanceof ExtrudeSurface) {
			
			// Extrude surfaces follow the revolve flow: the same CL/CR naming, dialogs and
			// whole-surface translation, but only their control points are transformed.
			ExtrudeSurface fromExtrudeSurface = (ExtrudeSurface)fromSurface;
			
			String fromVertexName = null;
			if(DesignRoomSurfacePanel.cL1Selected)
				fromVertexName = "CL1";
			else if(DesignRoomSurfacePanel.cL2Selected)
				fromVertexName = "CL2";
			else if(DesignRoomSurfacePanel.cL3Selected)
				fromVertexName = "CL3";
			else if(DesignRoomSurfacePanel.cL4Selected)
				fromVertexName = "CL4";
			else if(DesignRoomSurfacePanel.cL5Selected)
				fromVertexName = "CL5";
			else if(DesignRoomSurfacePanel.cL6Selected)
				fromVertexName = "CL6";
			// As in the revolve branch, a set CR flag overrides any CL name chosen above.
			if(DesignRoomSurfacePanel.cR1Selected)
				fromVertexName = "CR1";
			else if(DesignRoomSurfacePanel.cR2Selected)
				fromVertexName = "CR2";
			else if(DesignRoomSurfacePanel.cR3Selected)
				fromVertexName = "CR3";
			else if(DesignRoomSurfacePanel.cR4Selected)
				fromVertexName = "CR4";
			else if(DesignRoomSurfacePanel.cR5Selected)
				fromVertexName = "CR5";
			else if(DesignRoomSurfacePanel.cR6Selected)
				fromVertexName = "CR6";
			
			Point3d toVertex_base = null;
			Point3d toVertex_offset = null;

			// Same two-point contract as above: index 0 is the base the vertex moves to, index 1
			// the offset point.
			List<Point3d> toVertex_list = LinkUtil.getToVertex(toSurface, toVertexName, fromSurface.isSeating());
	
			try {
		
				toVertex_base = toVertex_list.get(0);
				toVertex_offset = toVertex_list.get(1);
	
			} catch (Exception exc) {}

			int choice = 0;
			
			boolean mirrorInLink = LinkUtil.willMirrorBeInLink(fromSurface, toSurface);
			
			if(mirrorInLink)
				choice = JOptionPane.showConfirmDialog(Main.frame, "Mirrored surfaces in the linked surfaces will have its mirrors cleared. Continue?", "Link Confirm", JOptionPane.YES_NO_OPTION);

			// Default choice 0 equals YES_OPTION, so without mirrors in the link no dialog is
			// shown and linking continues.
			if(choice == JOptionPane.YES_OPTION) {
				
				// Missing source name or target points end the call here without changes.
				if((fromVertexName != null) && (toVertex_offset != null) && (toVertex_base != null)) {
				
					// check whether another link to the surface exists
					boolean hasOtherLink = LinkVertexUtilHelper.hasAnotherLinkToSurface(fromSurface, fromVertexName, toSurface);
					
					if(hasOtherLink)
						choice = JOptionPane.showConfirmDialog(Main.frame, "Another link to the surface will be removed. Continue?", "Link Confirm", JOptionPane.YES_NO_OPTION);
					
					if(choice == JOptionPane.YES_OPTION) {
						
						// apply translation...
						
						Point3d fromVertex = null;
						
						if(fromVertexName.equalsIgnoreCase("CL1"))
							fromVertex = fromExtrudeSurface.getLeftPoints().get(0);
						else if(fromVertexName.equalsIgnoreCase("CL2"))
							fromVertex = fromExtrudeSurface.getLeftPoints().get(1);
						else if(fromVertexName.equalsIgnoreCase("CL3"))
							fromVertex = fromExtrudeSurface.getLeftPoints().get(2);
						else if(fromVertexName.equalsIgnoreCase("CL4"))
							fromVertex = fromExtrudeSurface.getLeftPoints().get(3);
						else if(fromVertexName.equalsIgnoreCase("CL5"))
							fromVertex = fromExtrudeSurface.getLeftPoints().get(4);
						else if(fromVertexName.equalsIgnoreCase("CL6"))
							fromVertex = fromExtrudeSurface.getLeftPoints().get(5);
						else if(fromVertexName.equalsIgnoreCase("CR1"))
							fromVertex = fromExtrudeSurface.getRightPoints().get(0);
						else if(fromVertexName.equalsIgnoreCase("CR2"))
							fromVertex = fromExtrudeSurface.getRightPoints().get(1);
						else if(fromVertexName.equalsIgnoreCase("CR3"))
							fromVertex = fromExtrudeSurface.getRightPoints().get(2);
						else if(fromVertexName.equalsIgnoreCase("CR4"))
							fromVertex = fromExtrudeSurface.getRightPoints().get(3);
						else if(fromVertexName.equalsIgnoreCase("CR5"))
							fromVertex = fromExtrudeSurface.getRightPoints().get(4);
						else if(fromVertexName.equalsIgnoreCase("CR6"))
							fromVertex = fromExtrudeSurface.getRightPoints().get(5);
					
						if(fromVertex != null) {
							
							Vector3d offset = new Vector3d();
							offset.x = toVertex_base.x - fromVertex.x;
							offset.y = toVertex_base.y - fromVertex.y;
							offset.z = toVertex_base.z - fromVertex.z;
							
							Transform3D offsetTransform = new Transform3D();
							offsetTransform.setIdentity();
							offsetTransform.setTranslation(offset);
							
							Matrix4d offsetMatrix = new Matrix4d();
							offsetTransform.get(offsetMatrix);
							
							// save action object ...
							saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);

							// Only control points are translated here; updatePolar and
							// createMicroSurfaces below run after this loop on the moved control
							// points.
							for(Point3d controlPoint : fromExtrudeSurface.getControlPoints()) {
								Util.multiply(controlPoint, offsetMatrix);
								Util.twoPrecision(controlPoint);
							}

							// update polar points ...
							fromExtrudeSurface.updatePolar();
							
							// create micro surfaces...
							fromExtrudeSurface.createMicroSurfaces();
							
							// 
							// finally, do actual linking ----
							//
							
							if(hasOtherLink)
								// then remove other link
								LinkVertexUtilHelper.removeAnotherLinkToSurface(fromSurface, fromVertexName, toSurface);

							// next move all surfaces linked to this surface ...
							SurfaceMoveLinkUtil.updateLinkedSurfaces(fromSurface, offsetMatrix);
							
							// Both sides record the link after the surface and anything linked to
							// it have been moved.
							fromExtrudeSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
							toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
							
							// update gui control
							if(fromVertexName.equalsIgnoreCase("CL1"))
								DesignRoomSurfacePanel.cL1Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CL2"))
								DesignRoomSurfacePanel.cL2Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CL3"))
								DesignRoomSurfacePanel.cL3Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CL4"))
								DesignRoomSurfacePanel.cL4Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CL5"))
								DesignRoomSurfacePanel.cL5Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CL6"))
								DesignRoomSurfacePanel.cL6Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR1"))
								DesignRoomSurfacePanel.cR1Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR2"))
								DesignRoomSurfacePanel.cR2Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR3"))
								DesignRoomSurfacePanel.cR3Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR4"))
								DesignRoomSurfacePanel.cR4Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR5"))
								DesignRoomSurfacePanel.cR5Selected = false;
							else if(fromVertexName.equalsIgnoreCase("CR6"))
								DesignRoomSurfacePanel.cR6Selected = false;
							
							LinkUtil.saveMirrorSymmetryState(fromSurface);
							LinkUtil.removeMirrorSymmetryInLink();
							
							// The extrude surface was moved, not reshaped, so the move variant of
							// the mirror update is used.
							SurfaceMirrorUtil.updateMirrorsSurfaceMove(fromSurface);
							
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
							
						}	// from vertex
					} // cancel link
				} // to vertices
			} // cancel
		} else if(fromSurface instanceof QuadSurface) {
			
			// Quad surfaces do not translate; the chosen corner is replaced with the target points
			// and the other corners stay where they are.
			QuadSurface fromQuadSurface = (QuadSurface)fromSurface;
			
			String fromVertexName = null;
			
			// Picks the first set flag in order V0..V3; if none is set the name stays null and
			// nothing happens.
			if(DesignRoomSurfacePanel.v0Selected)
				fromVertexName = "V0";
			else if(DesignRoomSurfacePanel.v1Selected)
				fromVertexName = "V1";
			else if(DesignRoomSurfacePanel.v2Selected)
				fromVertexName = "V2";
			else if(DesignRoomSurfacePanel.v3Selected)
				fromVertexName = "V3";
			
			Point3d toVertex_base = null;
			Point3d toVertex_offset = null;
			
			// The base point becomes the corner's FV value and the offset point its V value in the
			// branches below.
			List<Point3d> toVertex_list = LinkUtil.getToVertex(toSurface, toVertexName, fromSurface.isSeating());
			
			try {
				
				toVertex_base = toVertex_list.get(0);
				toVertex_offset = toVertex_list.get(1);
	
			} catch (Exception exc) {}
	
			int choice = 0;
			
			boolean mirrorInLink = LinkUtil.willMirrorBeInLink(fromSurface, toSurface);
			
			if(mirrorInLink)
				choice = JOptionPane.showConfirmDialog(Main.frame, "Mirrored surfaces in the linked surfaces will have its mirrors cleared. Continue?", "Link Confirm", JOptionPane.YES_NO_OPTION);
			
			// Quads get the mirror confirmation, but there is no check for another link to the
			// same surface.
			if(choice == JOptionPane.YES_OPTION) {
				
				if((fromVertexName != null) && (toVertex_offset != null) && (toVertex_base != null)) {
				
					// The four V branches are identical apart from the corner index they write.
					if(fromVertexName.equalsIgnoreCase("V0")) {
						
						// Must run before the setters, or the undo record would capture the new
						// corner instead of the old one.
						saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
						
						// Offset point goes to V0 and base point to FV0; the polar P0 is then
						// derived from FV0, so it must be recomputed after FV0 changes.
						fromQuadSurface.setV0(toVertex_offset);
						fromQuadSurface.setFV0(toVertex_base);
						Polar p0 = PolarUtil.getPolar(fromQuadSurface.getFV0());
						fromQuadSurface.setP0(p0);
						
						// Records the link on both surfaces in opposite directions.
						fromQuadSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
						toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
						
						// Marks the corner as linked and clears its selection flag for the surface
						// panel.
						DesignRoomSurfacePanel.v0Linked = true;
						DesignRoomSurfacePanel.v0Selected = false;
						
						LinkUtil.saveMirrorSymmetryState(fromSurface);
						LinkUtil.removeMirrorSymmetryInLink();
						
						// The corner moved but the rest did not, so mirrors are updated for a
						// shape change rather than a move.
						SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
						
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
						
					} else if(fromVertexName.equalsIgnoreCase("V1")) {
						
						saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
						
						fromQuadSurface.setV1(toVertex_offset);
						fromQuadSurface.setFV1(toVertex_base);
						Polar p1 = PolarUtil.getPolar(fromQuadSurface.getFV1());
						fromQuadSurface.setP1(p1);
						
						fromQuadSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
						toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
						
						DesignRoomSurfacePanel.v1Linked = true;
						DesignRoomSurfacePanel.v1Selected = false;
						
						LinkUtil.saveMirrorSymmetryState(fromSurface);
						LinkUtil.removeMirrorSymmetryInLink();
						
						SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
						
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
						
					} else if(fromVertexName.equalsIgnoreCase("V2")) {
						
						saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
						
						fromQuadSurface.setV2(toVertex_offset);
						fromQuadSurface.setFV2(toVertex_base);
						Polar p2 = PolarUtil.getPolar(fromQuadSurface.getFV2());
						fromQuadSurface.setP2(p2);
						
						fromQuadSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
						toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
						
						DesignRoomSurfacePanel.v2Linked = true;
						DesignRoomSurfacePanel.v2Selected = false;
						
						LinkUtil.saveMirrorSymmetryState(fromSurface);
						LinkUtil.removeMirrorSymmetryInLink();
						
						SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
						
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
						
					} else if(fromVertexName.equalsIgnoreCase("V3")) {
						
						saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
						
						fromQuadSurface.setV3(toVertex_offset);
						fromQuadSurface.setFV3(toVertex_base);
						Polar p3 = PolarUtil.getPolar(fromQuadSurface.getFV3());
						fromQuadSurface.setP3(p3);
						
						fromQuadSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
						toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
						
						DesignRoomSurfacePanel.v3Linked = true;
						DesignRoomSurfacePanel.v3Selected = false;
						
						LinkUtil.saveMirrorSymmetryState(fromSurface);
						LinkUtil.removeMirrorSymmetryInLink();
						
						SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
						
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
						
					}
				} // to vertices
			} // cancel
		} else if(fromSurface instanceof ArcQuadSurface) {
			
			// Arc quads are edited per corner like quads, but this branch shows no mirror dialog
			// and does not save or remove mirror symmetry.
			ArcQuadSurface fromArcQuadSurface = (ArcQuadSurface)fromSurface;
			
			String fromVertexName = null;
			
			if(DesignRoomSurfacePanel.v0Selected)
				fromVertexName = "V0";
			else if(DesignRoomSurfacePanel.v1Selected)
				fromVertexName = "V1";
			else if(DesignRoomSurfacePanel.v2Selected)
				fromVertexName = "V2";
			else if(DesignRoomSurfacePanel.v3Selected)
				fromVertexName = "V3";
			
			Point3d toVertex_base = null;
			Point3d toVertex_offset = null;
			
			List<Point3d> toVertex_list = LinkUtil.getToVertex(toSurface, toVertexName, fromSurface.isSeating());
			
			try {
				
				toVertex_base = toVertex_list.get(0);
				toVertex_offset = toVertex_list.get(1);
	
			} catch (Exception exc) {}

			// With no dialog here, a non-null source name and both target points are the only
			// conditions for linking.
			if((fromVertexName != null) && (toVertex_offset != null) && (toVertex_base != null)) {
				
				if(fromVertexName.equalsIgnoreCase("V0")) {
					
					saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
					
					fromArcQuadSurface.setV0(toVertex_offset);
					fromArcQuadSurface.setFV0(toVertex_base);
					Polar p0 = PolarUtil.getPolar(fromArcQuadSurface.getFV0());
					fromArcQuadSurface.setP0(p0);
					
					fromArcQuadSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
					toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
					
					DesignRoomSurfacePanel.v0Linked = true;
					DesignRoomSurfacePanel.v0Selected = false;
					
					// Only the mirrors are refreshed as a shape change; the mirror symmetry calls
					// used in the quad branch are absent here.
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
					
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
				} else if(fromVertexName.equalsIgnoreCase("V1")) {
					
					saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
					
					fromArcQuadSurface.setV1(toVertex_offset);
					fromArcQuadSurface.setFV1(toVertex_base);
					Polar p1 = PolarUtil.getPolar(fromArcQuadSurface.getFV1());
					fromArcQuadSurface.setP1(p1);
					
					fromArcQuadSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
					toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
					
					DesignRoomSurfacePanel.v1Linked = true;
					DesignRoomSurfacePanel.v1Selected = false;
					
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
					
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
				} else if(fromVertexName.equalsIgnoreCase("V2")) {
					
					saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
					
					fromArcQuadSurface.setV2(toVertex_offset);
					fromArcQuadSurface.setFV2(toVertex_base);
					Polar p2 = PolarUtil.getPolar(fromArcQuadSurface.getFV2());
					fromArcQuadSurface.setP2(p2);
					
					fromArcQuadSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
					toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
					
					DesignRoomSurfacePanel.v2Linked = true;
					DesignRoomSurfacePanel.v2Selected = false;
					
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
					
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
				} else if(fromVertexName.equalsIgnoreCase("V3")) {
					
					saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
					
					fromArcQuadSurface.setV3(toVertex_offset);
					fromArcQuadSurface.setFV3(toVertex_base);
					Polar p3 = PolarUtil.getPolar(fromArcQuadSurface.getFV3());
					fromArcQuadSurface.setP3(p3);
					
					fromArcQuadSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
					toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
					
					DesignRoomSurfacePanel.v3Linked = true;
					DesignRoomSurfacePanel.v3Selected = false;
					
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
					
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
				}
			} // to vertices
		} else if(fromSurface instanceof TriSurface) {
			
			// Triangles have three corners, V0..V2, each replaced the same way as a quad corner.
			TriSurface fromTriSurface = (TriSurface)fromSurface;
			
			String fromVertexName = null;
			
			// First set flag among V0..V2 wins; a stale v3Selected flag is ignored for triangles.
			if(DesignRoomSurfacePanel.v0Selected)
				fromVertexName = "V0";
			else if(DesignRoomSurfacePanel.v1Selected)
				fromVertexName = "V1";
			else if(DesignRoomSurfacePanel.v2Selected)
				fromVertexName = "V2";

			Point3d toVertex_base = null;
			Point3d toVertex_offset = null;
			
			List<Point3d> toVertex_list = LinkUtil.getToVertex(toSurface, toVertexName, fromSurface.isSeating());
			
			try {
				
				toVertex_base = toVertex_list.get(0);
				toVertex_offset = toVertex_list.get(1);
	
			} catch (Exception exc) {}

			// No mirror confirmation is asked for triangles; linking starts once the name and both
			// points are present.
			if((fromVertexName != null) && (toVertex_offset != null) && (toVertex_base != null)) {
				
				if(fromVertexName.equalsIgnoreCase("V0")) {
					
					saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
					
					fromTriSurface.setV0(toVertex_offset);
					fromTriSurface.setFV0(toVertex_base);
					Polar p0 = PolarUtil.getPolar(fromTriSurface.getFV0());
					fromTriSurface.setP0(p0);
					
					fromTriSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
					toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
					
					DesignRoomSurfacePanel.v0Linked = true;
					DesignRoomSurfacePanel.v0Selected = false;
					
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
					
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
				} else if(fromVertexName.equalsIgnoreCase("V1")) {
					
					saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
					
					fromTriSurface.setV1(toVertex_offset);
					fromTriSurface.setFV1(toVertex_base);
					Polar p1 = PolarUtil.getPolar(fromTriSurface.getFV1());
					fromTriSurface.setP1(p1);
					
					fromTriSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
					toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
					
					DesignRoomSurfacePanel.v1Linked = true;
					DesignRoomSurfacePanel.v1Selected = false;
					
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
					
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
				} else if(fromVertexName.equalsIgnoreCase("V2")) {
					
					saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
					
					fromTriSurface.setV2(toVertex_offset);
					fromTriSurface.setFV2(toVertex_base);
					Polar p2 = PolarUtil.getPolar(fromTriSurface.getFV2());
					fromTriSurface.setP2(p2);
					
					fromTriSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
					toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
					
					DesignRoomSurfacePanel.v2Linked = true;
					DesignRoomSurfacePanel.v2Selected = false;
					
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
					
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
				}
			} // to vertices
		} else if(fromSurface instanceof ArcTriSurface) {
			
			// Arc triangles repeat the triangle flow: three corners, no dialogs and no mirror
			// symmetry calls.
			ArcTriSurface fromArcTriSurface = (ArcTriSurface)fromSurface;
			
			String fromVertexName = null;
			
			if(DesignRoomSurfacePanel.v0Selected)
				fromVertexName = "V0";
			else if(DesignRoomSurfacePanel.v1Selected)
				fromVertexName = "V1";
			else if(DesignRoomSurfacePanel.v2Selected)
				fromVertexName = "V2";
			
			Point3d toVertex_base = null;
			Point3d toVertex_offset = null;
			
			List<Point3d> toVertex_list = LinkUtil.getToVertex(toSurface, toVertexName, fromSurface.isSeating());
			
			try {
				
				toVertex_base = toVertex_list.get(0);
				toVertex_offset = toVertex_list.get(1);
	
			} catch (Exception exc) {}

			// Both target points and a chosen corner are required; otherwise the method ends
			// without changes.
			if((fromVertexName != null) && (toVertex_offset != null) && (toVertex_base != null)) {
				
				if(fromVertexName.equalsIgnoreCase("V0")) {
					
					saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
					
					fromArcTriSurface.setV0(toVertex_offset);
					fromArcTriSurface.setFV0(toVertex_base);
					Polar p0 = PolarUtil.getPolar(fromArcTriSurface.getFV0());
					fromArcTriSurface.setP0(p0);
					
					fromArcTriSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
					toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
					
					DesignRoomSurfacePanel.v0Linked = true;
					DesignRoomSurfacePanel.v0Selected = false;
					
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
					
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
				} else if(fromVertexName.equalsIgnoreCase("V1")) {
					
					saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
					
					fromArcTriSurface.setV1(toVertex_offset);
					fromArcTriSurface.setFV1(toVertex_base);
					Polar p1 = PolarUtil.getPolar(fromArcTriSurface.getFV1());
					fromArcTriSurface.setP1(p1);
					
					fromArcTriSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
					toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
					
					DesignRoomSurfacePanel.v1Linked = true;
					DesignRoomSurfacePanel.v1Selected = false;
					
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
					
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
				} else if(fromVertexName.equalsIgnoreCase("V2")) {
					
					saveLinkVertexInfo(fromSurface, toSurface, fromVertexName, toVertexName);
					
					fromArcTriSurface.setV2(toVertex_offset);
					fromArcTriSurface.setFV2(toVertex_base);
					Polar p2 = PolarUtil.getPolar(fromArcTriSurface.getFV2());
					fromArcTriSurface.setP2(p2);
					
					fromArcTriSurface.linkVertex(fromVertexName, toFloorName, toSurfaceID, toVertexName);
					toSurface.linkVertex(toVertexName, fromFloorName, fromSurfaceID, fromVertexName);
					
					DesignRoomSurfacePanel.v2Linked = true;
					DesignRoomSurfacePanel.v2Selected = false;
					
					SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(fromSurface);
					
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
				}
			} // to vertices
		}
	}
	
	/**
	 * Builds an undo record for linking vertex from of surface to vertex to of linkedSurface,
	 * snapshots the source vertex before it changes, and queues it. Callers in this class always
	 * call it before touching the geometry, so the saved values are the pre-link ones.
	 */
	public static void saveLinkVertexInfo(Surface surface, Surface linkedSurface, String from, String to) {
		
		// Before recording, any X or Y centering on the surface is switched off and the floor
		// panel refreshed for the surface's floor.
		if (surface.isCenterX()) {
			surface.setCenterX(false);
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
		}

		if (surface.isCenterY()) {
			surface.setCenterY(false);
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
		}
		
		String floorName1 = surface.getFloorName();
		String floorName2 = linkedSurface.getFloorName();
		// The IDs are boxed into Integer because the info object takes Integer IDs.
		Integer surfaceID1 = new Integer(surface.getID());
		Integer surfaceID2 = new Integer(linkedSurface.getID());
		
		// Index 1 fields describe the source surface and index 2 fields the target; only the
		// source's vertex data is saved below.
		SurfaceLinkVertexInfo linkVertexInfo = new SurfaceLinkVertexInfo(floorName1, floorName2, surfaceID1, surfaceID2);
		linkVertexInfo.setLinkedVertex1(from);
		linkVertexInfo.setLinkedVertex2(to);
		
		// Only the source vertex state is captured; for an unmatched name the saved fields are
		// left unset.
		if(surface instanceof RevolveSurface) {
			
			RevolveSurface sf = (RevolveSurface)surface;
			
			// Revolve points are copied with new Point3d because linkVertex translates these same
			// point objects in place right after this call.
			if(from.equalsIgnoreCase("CL1"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getLeftPoints().get(0)));
			else if(from.equalsIgnoreCase("CL2"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getLeftPoints().get(1)));
			else if(from.equalsIgnoreCase("CL3"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getLeftPoints().get(2)));
			else if(from.equalsIgnoreCase("CL4"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getLeftPoints().get(3)));
			else if(from.equalsIgnoreCase("CL5"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getLeftPoints().get(4)));
			else if(from.equalsIgnoreCase("CL6"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getLeftPoints().get(5)));
			
			// Separate if, so a CR name is checked after the CL chain; names never match both
			// chains.
			if(from.equalsIgnoreCase("CR1"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getRightPoints().get(0)));
			else if(from.equalsIgnoreCase("CR2"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getRightPoints().get(1)));
			else if(from.equalsIgnoreCase("CR3"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getRightPoints().get(2)));
			else if(from.equalsIgnoreCase("CR4"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getRightPoints().get(3)));
			else if(from.equalsIgnoreCase("CR5"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getRightPoints().get(4)));
			else if(from.equalsIgnoreCase("CR6"))
				linkVertexInfo.setSavedFVertex1(new Point3d(sf.getRightPoints().get(5)));
			
		} else if(surface instanceof ExtrudeSurface) {
			
			// Extrude surfaces save only the F vertex, with no V vertex or polar, since they are
			// linked by translation rather than by setting one corner.
			ExtrudeSurface sf = (ExtrudeSurface)surface;
			
			// Here the list element is passed to the setter directly rather than wrapped in new
			// Point3d as in the revolve branch.
			if(from.equalsIgnoreCase("CL1"))
				linkVertexInfo.setSavedFVertex1(sf.getLeftPoints().get(0));
			else if(from.equalsIgnoreCase("CL2"))
				linkVertexInfo.setSavedFVertex1(sf.getLeftPoints().get(1));
			else if(from.equalsIgnoreCase("CL3"))
				linkVertexInfo.setSavedFVertex1(sf.getLeftPoints().get(2));
			else if(from.equalsIgnoreCase("CL4"))
				linkVertexInfo.setSavedFVertex1(sf.getLeftPoints().get(3));
			else if(from.equalsIgnoreCase("CL5"))
				linkVertexInfo.setSavedFVertex1(sf.getLeftPoints().get(4));
			else if(from.equalsIgnoreCase("CL6"))
				linkVertexInfo.setSavedFVertex1(sf.getLeftPoints().get(5));
			
			if(from.equalsIgnoreCase("CR1"))
				linkVertexInfo.setSavedFVertex1(sf.getRightPoints().get(0));
			else if(from.equalsIgnoreCase("CR2"))
				linkVertexInfo.setSavedFVertex1(sf.getRightPoints().get(1));
			else if(from.equalsIgnoreCase("CR3"))
				linkVertexInfo.setSavedFVertex1(sf.getRightPoints().get(2));
			else if(from.equalsIgnoreCase("CR4"))
				linkVertexInfo.setSavedFVertex1(sf.getRightPoints().get(3));
			else if(from.equalsIgnoreCase("CR5"))
				linkVertexInfo.setSavedFVertex1(sf.getRightPoints().get(4));
			else if(from.equalsIgnoreCase("CR6"))
				linkVertexInfo.setSavedFVertex1(sf.getRightPoints().get(5));
			
		} else if(surface instanceof QuadSurface) {
			
			// Corner surfaces save all three per-vertex values, V, FV and polar P, because
			// linkVertex overwrites all three.
			QuadSurface sf = (QuadSurface)surface;
			
			// For a quad, V0..V3 map to the matching getters; another name saves nothing.
			if(from.equalsIgnoreCase("V0")) {
				linkVertexInfo.setSavedVertex1(sf.getV0());
				linkVertexInfo.setSavedFVertex1(sf.getFV0());
				linkVertexInfo.setSavedPolar1(sf.getP0());
			}
			else if(from.equalsIgnoreCase("V1")) {
				linkVertexInfo.setSavedVertex1(sf.getV1());
				linkVertexInfo.setSavedFVertex1(sf.getFV1());
				linkVertexInfo.setSavedPolar1(sf.getP1());
			}
			else if(from.equalsIgnoreCase("V2")) {
				linkVertexInfo.setSavedVertex1(sf.getV2());
				linkVertexInfo.setSavedFVertex1(sf.getFV2());
				linkVertexInfo.setSavedPolar1(sf.getP2());
			}
			else if(from.equalsIgnoreCase("V3")) {
				linkVertexInfo.setSavedVertex1(sf.getV3());
				linkVertexInfo.setSavedFVertex1(sf.getFV3());
				linkVertexInfo.setSavedPolar1(sf.getP3());
			}
			
		} else if(surface instanceof TriSurface) {
			
			// Triangles save V, FV and P for V0..V2 only.
			TriSurface sf = (TriSurface)surface;
			
			if(from.equalsIgnoreCase("V0")) {
				linkVertexInfo.setSavedVertex1(sf.getV0());
				linkVertexInfo.setSavedFVertex1(sf.getFV0());
				linkVertexInfo.setSavedPolar1(sf.getP0());
			}
			else if(from.equalsIgnoreCase("V1")) {
				linkVertexInfo.setSavedVertex1(sf.getV1());
				linkVertexInfo.setSavedFVertex1(sf.getFV1());
				linkVertexInfo.setSavedPolar1(sf.getP1());
			}
			else if(from.equalsIgnoreCase("V2")) {
				linkVertexInfo.setSavedVertex1(sf.getV2());
				linkVertexInfo.setSavedFVertex1(sf.getFV2());
				linkVertexInfo.setSavedPolar1(sf.getP2());
			}
			
		} else if(surface instanceof ArcQuadSurface) {
			
			ArcQuadSurface sf = (ArcQuadSurface)surface;
			
			if(from.equalsIgnoreCase("V0")) {
				linkVertexInfo.setSavedVertex1(sf.getV0());
				linkVertexInfo.setSavedFVertex1(sf.getFV0());
				linkVertexInfo.setSavedPolar1(sf.getP0());
			}
			else if(from.equalsIgnoreCase("V1")) {
				linkVertexInfo.setSavedVertex1(sf.getV1());
				linkVertexInfo.setSavedFVertex1(sf.getFV1());
				linkVertexInfo.setSavedPolar1(sf.getP1());
			}
			else if(from.equalsIgnoreCase("V2")) {
				linkVertexInfo.setSavedVertex1(sf.getV2());
				linkVertexInfo.setSavedFVertex1(sf.getFV2());
				linkVertexInfo.setSavedPolar1(sf.getP2());
			}
			else if(from.equalsIgnoreCase("V3")) {
				linkVertexInfo.setSavedVertex1(sf.getV3());
				linkVertexInfo.setSavedFVertex1(sf.getFV3());
				linkVertexInfo.setSavedPolar1(sf.getP3());
			}
			
		} else if(surface instanceof ArcTriSurface) {
			
			ArcTriSurface sf = (ArcTriSurface)surface;
			
			if(from.equalsIgnoreCase("V0")) {
				linkVertexInfo.setSavedVertex1(sf.getV0());
				linkVertexInfo.setSavedFVertex1(sf.getFV0());
				linkVertexInfo.setSavedPolar1(sf.getP0());
			}
			else if(from.equalsIgnoreCase("V1")) {
				linkVertexInfo.setSavedVertex1(sf.getV1());
				linkVertexInfo.setSavedFVertex1(sf.getFV1());
				linkVertexInfo.setSavedPolar1(sf.getP1());
			}
			else if(from.equalsIgnoreCase("V2")) {
				linkVertexInfo.setSavedVertex1(sf.getV2());
				linkVertexInfo.setSavedFVertex1(sf.getFV2());
				linkVertexInfo.setSavedPolar1(sf.getP2());
			}
			
		}
		
		// The record is queued under the action name "LinkPoint" on
		// DesignRoomFloorPanel.ctrlZQueue, the undo queue used by the floor panel.
		ActionObject aObj = new ActionObject("LinkPoint");
		aObj.setActionInfo(linkVertexInfo);
		// Queuing is done through Util.addActionObject rather than by adding to the queue
		// directly.
		Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
		
		// Adds a "Link Vertex" message to the design panel display after the record is queued.
		DesignPanelDisplayUtil.addCLMsg("Link Vertex");
	}
	
}
