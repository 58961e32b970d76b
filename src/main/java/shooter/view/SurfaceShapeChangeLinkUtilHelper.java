/*
 * Keeps linked surface vertices in step after one surface changes shape, and keeps mirror and
 * symmetry copies in step too. A drive first walks the Link entries outward from a starting vertex
 * and gathers every reachable vertex into the instance map visited_floors_map, keyed by floor
 * name, then surface ID string, then vertex name. It then visits each entry still marked FALSE and
 * either moves that vertex onto the source position or copies a whole left or right side between
 * extrude and revolve surfaces. Each moved target is redrawn, its mirror and symmetry chain is
 * refreshed, and a new drive starts from it, so a change ripples through chains of links. The
 * static helper_visited_floors_map and the visited map of SurfaceShapeChangeLinkUtil stop that
 * ripple from moving a vertex twice. Mirrors negate the y of the leader's points and symmetries
 * negate the x.
 */
package shooter.view;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Link;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.SurfaceDirection;
import shooter.model.TriSurface;

/****
 *  Helper class for updating the linked vertices when the shape of a surface changes
 ****/
public class SurfaceShapeChangeLinkUtilHelper {
	
	/**
	 * Static, so one map is shared by every instance. It uses the same nesting as the instance map
	 * (floor name, then surface ID string, then vertex name) and is set TRUE once any helper has
	 * entered or moved a vertex. Nothing in this class clears it. A recorded vertex is therefore
	 * skipped by every later drive, including drives run by freshly created helper instances,
	 * unless other code empties the map.
	 */
	public static Map<String, Map<String, Map<String, Boolean>>> helper_visited_floors_map =
				new HashMap<String, Map<String, Map<String, Boolean>>>();
	
	/**
	 * Per-instance collection filled by walkThroughLink. A key that is present means the vertex
	 * was reached through links. FALSE means it is still to be processed, and TRUE means it
	 * belongs to the root surface and must not be moved. Both public entry points clear it, but
	 * updateLinkedSurfacesImpl does not. Repeated calls on one instance, such as the recursive
	 * calls from updateVertex, therefore build on what earlier walks collected.
	 */
	private Map<String, Map<String, Map<String, Boolean>>> visited_floors_map =
				new HashMap<String, Map<String, Map<String, Boolean>>>();
	
	// constructor
	public SurfaceShapeChangeLinkUtilHelper() {}
	
	// drives the process from the given surface and given vertex name
	public void updateLinkedSurfaces(Surface fromSurface, String fromVertex) {
		// Starting empty limits this call to vertices reachable from the given root. The static
		// helper map is left as it is, so vertices already moved by an enclosing drive stay
		// excluded.
		visited_floors_map.clear();

		updateLinkedSurfacesImpl(fromSurface, fromVertex);
	}
	
	// drive the process from the given ExtrudeSurface or RevolveSurface
	// but exclude the given vertex name--it has already been processed
	// and entered into the helper maps
	public void updateLinkedSurfacesFromExtRevExcludeVertex(Surface fromSurface, String excludeVertex) {
		// Cleared once here, not once per vertex. Each updateLinkedSurfacesImpl call below adds to
		// the same collection, so vertices gathered while driving an earlier corner are still
		// present while later corners are driven.
		visited_floors_map.clear();
		// walk every linked corner and side of the surface
		int numControlPoints = 0;
		// The control point count decides how many CL and CR corner names are tried. Any surface
		// type other than extrude or revolve leaves the count at zero, so only the L and R sides
		// are checked for it.
		if (fromSurface instanceof ExtrudeSurface) {
			ExtrudeSurface surface = (ExtrudeSurface)fromSurface;
			numControlPoints = surface.getControlPoints().size();
		} else if (fromSurface instanceof RevolveSurface) {
			RevolveSurface surface = (RevolveSurface)fromSurface;
			numControlPoints = surface.getControlPoints().size();
		}
		
		// Names are one-based: control point k-1 pairs with CLk and CRk. Example: with three
		// control points and excludeVertex "CL2", the loop tries CL1, CR1, CR2, CL3 and CR3, then
		// L and R. Each name is driven only when hasLink reports a link for it.
		for (int i = 1; i <= numControlPoints; i++) {
			String vertexName = "CL" + i;
			// The excluded name is the corner or side the caller has just set on this surface to
			// match its source. Driving from it again would push the same position back along the
			// link it came from.
			if (!excludeVertex.equals(vertexName)) {
				if (fromSurface.hasLink(vertexName)) {
					updateLinkedSurfacesImpl(fromSurface, vertexName);
				}
			}
			vertexName = "CR" + i;
			if (!excludeVertex.equals(vertexName)) {
				if (fromSurface.hasLink(vertexName)) {
					updateLinkedSurfacesImpl(fromSurface, vertexName);
				}
			}
		}
		// Whole sides are driven after all single corners. They go through the same collection, so
		// a side reached through a corner's walk is already present here.
		if (!excludeVertex.equals("L")) {
			if (fromSurface.hasLink("L")) {
				updateLinkedSurfacesImpl(fromSurface, "L");
			}
		}
		if (!excludeVertex.equals("R")) {
			if (fromSurface.hasLink("R")) {
				updateLinkedSurfacesImpl(fromSurface, "R");
			}
		}
	}	
		
	// update all vertices linked to the given surface and vertex
	// exclude the from vertex and check if already processed
	public void updateLinkedSurfacesImpl(Surface fromSurface, String fromVertexName) {	
		// collect all vertices linked through the given vertex
		walkThroughLink(fromSurface, fromVertexName);
		
		// mark the sides and corners of the root surface as visited
		// so they are not updated from here
		Map<String, Map<String, Boolean>> rootSurfaceMap = visited_floors_map.get(fromSurface.getFloorName());
		// walkThroughLink always creates the floor and surface entries for the surface it starts
		// on, so both lookups here find a map even when the vertex has no links. Surface IDs are
		// keyed as the decimal string of getID().intValue(), the same form walkThroughLink writes.
		Map<String, Boolean> rootVerticesMap = rootSurfaceMap.get(""+fromSurface.getID().intValue());
		// Both sides and the six left and six right corner names of the root are forced TRUE, so
		// the loop below never moves another point of the surface the change started from. The
		// source vertex itself is marked as well, which covers tri and quad names such as V1 that
		// are not in the fixed list. Other V names of a tri or quad root that the walk collected
		// keep their FALSE value. Keys written here that the walk never reached have no effect,
		// because TRUE entries are skipped.
		rootVerticesMap.put("L", Boolean.TRUE);
		rootVerticesMap.put("R", Boolean.TRUE);
		rootVerticesMap.put("CL1", Boolean.TRUE);
		rootVerticesMap.put("CL2", Boolean.TRUE);
		rootVerticesMap.put("CL3", Boolean.TRUE);
		rootVerticesMap.put("CL4", Boolean.TRUE);
		rootVerticesMap.put("CL5", Boolean.TRUE);
		rootVerticesMap.put("CL6", Boolean.TRUE);
		rootVerticesMap.put("CR1", Boolean.TRUE);
		rootVerticesMap.put("CR2", Boolean.TRUE);
		rootVerticesMap.put("CR3", Boolean.TRUE);
		rootVerticesMap.put("CR4", Boolean.TRUE);
		rootVerticesMap.put("CR5", Boolean.TRUE);
		rootVerticesMap.put("CR6", Boolean.TRUE);
		rootVerticesMap.put(fromVertexName, Boolean.TRUE);

		// record the root vertex as processed in the helper map
		String fromFloorName = fromSurface.getFloorName();
		// Creates the floor and surface levels of the static map on demand, then marks the root
		// vertex so that no later helper in the same ripple drives back into it.
		Map<String, Map<String, Boolean>> h_v_root_f_s_map = helper_visited_floors_map.get(fromFloorName);
		if (h_v_root_f_s_map == null) {
			h_v_root_f_s_map = new HashMap<String, Map<String, Boolean>>();
			helper_visited_floors_map.put(fromFloorName, h_v_root_f_s_map);
		}
		Map<String, Boolean> h_v_root_s_v_map = h_v_root_f_s_map.get(""+fromSurface.getID().intValue());
		if (h_v_root_s_v_map == null) {
			h_v_root_s_v_map = new HashMap<String, Boolean>();
			h_v_root_f_s_map.put(""+fromSurface.getID().intValue(), h_v_root_s_v_map);		
		}
		h_v_root_s_v_map.put(fromVertexName, Boolean.TRUE);
		
		// Read once, before any update, so every target in this pass receives the same position.
		// It comes from the FV base point or from a left or right side point of the root, and it
		// is null for a name that getSrcVertex does not handle.
		Point3d srcVertex = getSrcVertex(fromSurface, fromVertexName);
		
		// walk all collected floors, surfaces and vertices and update the unvisited ones
		for (Iterator<Map.Entry<String, Map<String, Map<String, Boolean>>>> ffmII = visited_floors_map.entrySet().iterator(); ffmII.hasNext();) {
			// Three nested loops run over the floor, surface and vertex levels of the collected
			// map. HashMap iteration order is unspecified, so the order in which targets are moved
			// is not fixed.
			Map.Entry<String, Map<String, Map<String, Boolean>>> fromFloorsMap = ffmII.next();
			String toFloorName = fromFloorsMap.getKey();
			Map<String, Map<String, Boolean>> floor_surfaces_map = fromFloorsMap.getValue();

			for (Iterator<Map.Entry<String, Map<String, Boolean>>> fsmI = floor_surfaces_map.entrySet().iterator(); fsmI.hasNext();) {
				Map.Entry<String, Map<String, Boolean>> fromSurfacesMap = fsmI.next();
				String toSurfaceID = fromSurfacesMap.getKey();

				// The target is looked up by floor name in DesignRoomFloorPanel.floorMap and by
				// the integer ID parsed back from the string key.
				Floor toFloor = DesignRoomFloorPanel.floorMap.get(toFloorName);
				Surface toSurface = toFloor.getSurface(new Integer(toSurfaceID));
				
				Map<String, Boolean> surface_vertices_map = fromSurfacesMap.getValue();
				for (Iterator<Map.Entry<String, Boolean>> vmI = surface_vertices_map.entrySet().iterator(); vmI.hasNext();) {
					Map.Entry<String, Boolean> fromVerticesMap = vmI.next();
					String toVertexName = fromVerticesMap.getKey();
					Boolean isVisited  = fromVerticesMap.getValue();

					// The == operator compares object identity, so this test relies on every entry
					// being stored as one of the Boolean.FALSE and Boolean.TRUE constants, which
					// is how this class stores them.
					if (isVisited == Boolean.FALSE) {
						isVisited = Boolean.TRUE;
												
						// skip vertices already processed by this helper
						// or already handled by the parent link walk
						Map<String, Map<String, Boolean>> root_f_s_map = helper_visited_floors_map.get(toFloorName);
						// Missing levels of the static map are created even when the vertex is
						// later skipped, so that the put further down always has a surface map to
						// write into.
						if (root_f_s_map == null) {
							root_f_s_map = new HashMap<String, Map<String, Boolean>>();
							helper_visited_floors_map.put(toFloorName, root_f_s_map);
						}
						Map<String, Boolean> root_s_v_map = root_f_s_map.get(toSurfaceID);
						if (root_s_v_map == null) {
							root_s_v_map = new HashMap<String, Boolean>();
							root_f_s_map.put(toSurfaceID, root_s_v_map);		
						}
						// null means no helper has recorded this vertex yet. Any stored value
						// counts as already processed.
						Boolean root_v_visited = root_s_v_map.get(toVertexName);
						
						// A vertex already handled by the walk in SurfaceShapeChangeLinkUtil is
						// skipped here as well.
						boolean isLinkedToParent = false;
						Map<String, Map<String, Boolean>> f_s_map = SurfaceShapeChangeLinkUtil.getVisited_floors_map().get(toFloorName);
						if (f_s_map != null) {
							Map<String, Boolean> s_v_map = f_s_map.get(toSurfaceID);
							if (s_v_map != null) {
								Boolean v_visited = s_v_map.get(toVertexName);
								
								// For extrude and revolve targets, any entry in that map counts as
								// handled, whether TRUE or FALSE. For other targets only TRUE
								// counts. Example: a QuadSurface V2 stored FALSE there is still
								// moved here, but an ExtrudeSurface CL2 stored FALSE is not.
								if ((toSurface instanceof ExtrudeSurface) || (toSurface instanceof RevolveSurface)) {
									if (v_visited != null) {
										isLinkedToParent = true;
									}						
								} else {
									if (v_visited != null) {
										if (v_visited == true) {
											isLinkedToParent = true;
										}
									}
								} 
							}
						}
						
						// Both checks must pass: the vertex was not handled by the parent walk,
						// and no helper has recorded it yet.
						if ((isLinkedToParent == false) && (root_v_visited == null)) {
							// enter the vertex into the helper collection before updating it
							root_v_visited = Boolean.TRUE;
							// Recorded before the update, because updateVertex and
							// updateExtRevSide can start further drives that would otherwise reach
							// this same vertex again.
							root_s_v_map.put(toVertexName, root_v_visited);
							
							// The same floor, surface ID and vertex name together identify the
							// source vertex itself, which is never moved onto its own position.
							if (toFloorName.equals(fromSurface.getFloorName()) && toSurfaceID.equals(""+fromSurface.getID().intValue()) && fromVertexName.equals(toVertexName)) {
								// source vertex--do not update
							} else {
								// L and R name whole sides of extrude or revolve surfaces, and
								// these are copied as point lists. Every other name is a single
								// point that is moved to srcVertex. updateExtRevSide treats any
								// source name other than L as the right side.
								if (toVertexName.equalsIgnoreCase("L") || toVertexName.equalsIgnoreCase("R")) {
									updateExtRevSide(fromSurface, toFloorName, toSurfaceID, fromVertexName, toVertexName);
								} else {
									updateVertex(fromSurface, fromVertexName, toFloorName, toSurfaceID, toVertexName, srcVertex);
								}						
							}
						}
					}
				}
			}
		}
	}	
		
	// walk through all the linked surfaces and vertices
	// by accumulating all floors, surfaces and vertices into a map structure
	public void walkThroughLink(Surface currSurface, String vertexName) {
		// Depth-first collection. It records currSurface and vertexName in the instance map, then
		// recurses into every link target not yet present. The guard is presence in the map, not
		// the Boolean value, so cycles end. Example: if A.CL1 links to B.V2 and B.V2 links back,
		// the walk adds A.CL1, recurses into B.V2, adds it, finds A.CL1 already present and
		// returns.
		String currSurfaceFloorName = currSurface.getFloorName();
		Map<String, Map<String, Boolean>> curr_floor_surfaces_map = visited_floors_map.get(currSurfaceFloorName);
		if (curr_floor_surfaces_map == null) {
			curr_floor_surfaces_map = new HashMap<String, Map<String, Boolean>>();
			visited_floors_map.put(currSurfaceFloorName, curr_floor_surfaces_map);
		}
		
		String currSurfaceID = ""+currSurface.getID().intValue();
		Map<String, Boolean> surface_vertices_map = curr_floor_surfaces_map.get(currSurfaceID);
		if (surface_vertices_map == null) {
			surface_vertices_map = new HashMap<String, Boolean>();
			curr_floor_surfaces_map.put(currSurfaceID, surface_vertices_map);
		}
		
		// An existing entry keeps its value, so a TRUE mark set by updateLinkedSurfacesImpl is not
		// reset to FALSE by a later walk on the same instance.
		Boolean isVisited = surface_vertices_map.get(vertexName);
		if (isVisited == null) {
			isVisited = Boolean.FALSE;
			surface_vertices_map.put(vertexName, isVisited);
		}
		
		// A Link holds parallel lists, where entry i names a floor, a surface ID and a vertex on
		// that surface. The loop runs over the length of the floor list, so the surface and vertex
		// lists must be at least as long.
		Link link = currSurface.getLinkMap().get(vertexName);
		if (link != null) {
			List<String> floorNameList = link.getFloorNameList();
			List<String> surfaceIDList = link.getSurfaceList();
			List<String> vertexList = link.getVertexList();
			
			for (int i = 0; i < floorNameList.size(); i++) {
				String flName = floorNameList.get(i);
				String sID = surfaceIDList.get(i);
				String v = vertexList.get(i);
				
				// have not visited this link, do it
				// and recurse into it
				boolean alreadyAdded = false;
				// All three levels are checked. Only a vertex entry that exists marks the target
				// as already collected.
				Map<String, Map<String, Boolean>> fl_s_map = visited_floors_map.get(flName);
				if (fl_s_map != null) {
					Map<String, Boolean> fl_s_v_map = fl_s_map.get(sID);
					if (fl_s_v_map != null) {
						Boolean visited = fl_s_v_map.get(v);
						if (visited != null) {
							alreadyAdded = true;
						}
					}
				}
				
				if (!alreadyAdded) {
					// A floor name missing from floorMap, or a surface ID that is not a decimal
					// number, ends the walk with an exception here rather than being skipped.
					Floor floor = DesignRoomFloorPanel.floorMap.get(flName);
					Surface linkedSurface = floor.getSurface(new Integer(sID));
					walkThroughLink(linkedSurface, v);
				}					
			}
		}
	}
	
	// get the source vertex
	public static Point3d getSrcVertex(Surface sf, String vertex) {

		// Returns the current position of the named vertex, passed through Util.getCopyPoint. It
		// returns null when the surface type or name is not handled, and a CircleSurface gives
		// null for any name. For extrude and revolve surfaces, CLk reads left point k-1 and CRk
		// reads right point k-1. For tri and quad types, Vn reads the FVn base point rather than
		// the raised Vn point. Names are matched with startsWith, so a name such as CL12 would
		// select CL1.
		Point3d srcVertex = null;
		/***** handle ExtrudeSurface and RevolveSurface first **********/
		// the vertex is taken from the left or right side points
		if (sf instanceof RevolveSurface) {
			// RevolveSurface is tested before ExtrudeSurface, and the first matching branch wins.
			RevolveSurface surface = (RevolveSurface)sf;
			if (vertex.startsWith("CL1")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(0));
			} else if (vertex.startsWith("CL2")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(1));
			} else if (vertex.startsWith("CL3")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(2));
			} else if (vertex.startsWith("CL4")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(3));
			} else if (vertex.startsWith("CL5")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(4));
			} else if (vertex.startsWith("CL6")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(5));
			}  else if (vertex.startsWith("CR1")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(0));
			} else if (vertex.startsWith("CR2")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(1));
			} else if (vertex.startsWith("CR3")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(2));
			} else if (vertex.startsWith("CR4")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(3));
			} else if (vertex.startsWith("CR5")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(4));
			} else if (vertex.startsWith("CR6")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(5));
			}
		} else if (sf instanceof ExtrudeSurface) {
			ExtrudeSurface surface = (ExtrudeSurface)sf;
			// Uses the same index mapping as the revolve branch. Each index must exist in the side
			// list, otherwise get throws.
			if (vertex.startsWith("CL1")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(0));
			} else if (vertex.startsWith("CL2")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(1));
			} else if (vertex.startsWith("CL3")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(2));
			} else if (vertex.startsWith("CL4")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(3));
			} else if (vertex.startsWith("CL5")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(4));
			} else if (vertex.startsWith("CL6")) {
				srcVertex = Util.getCopyPoint(surface.getLeftPoints().get(5));
			}  else if (vertex.startsWith("CR1")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(0));
			} else if (vertex.startsWith("CR2")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(1));
			} else if (vertex.startsWith("CR3")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(2));
			} else if (vertex.startsWith("CR4")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(3));
			} else if (vertex.startsWith("CR5")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(4));
			} else if (vertex.startsWith("CR6")) {
				srcVertex = Util.getCopyPoint(surface.getRightPoints().get(5));
			}
		} else if (sf instanceof QuadSurface) {
			QuadSurface surface = (QuadSurface)sf;
			// Quad types expose four base corners, V0 to V3.
			if (vertex.startsWith("V0")) {
				srcVertex = Util.getCopyPoint(surface.getFV0());
			} else if (vertex.startsWith("V1")) {
				srcVertex = Util.getCopyPoint(surface.getFV1());
			} else if (vertex.startsWith("V2")) {
				srcVertex = Util.getCopyPoint(surface.getFV2());
			} else if (vertex.startsWith("V3")) {
				srcVertex = Util.getCopyPoint(surface.getFV3());
			}
		} else if (sf instanceof ArcQuadSurface) {
			// An arc quad is read through the same FV getters as a plain quad.
			ArcQuadSurface surface = (ArcQuadSurface)sf;
			if (vertex.startsWith("V0")) {
				srcVertex = Util.getCopyPoint(surface.getFV0());
			} else if (vertex.startsWith("V1")) {
				srcVertex = Util.getCopyPoint(surface.getFV1());
			} else if (vertex.startsWith("V2")) {
				srcVertex = Util.getCopyPoint(surface.getFV2());
			} else if (vertex.startsWith("V3")) {
				srcVertex = Util.getCopyPoint(surface.getFV3());
			}
		} else if (sf instanceof TriSurface) {
			TriSurface surface = (TriSurface)sf;
			// Triangle types have only V0 to V2, so a V3 name yields null here.
			if (vertex.startsWith("V0")) {
				srcVertex = Util.getCopyPoint(surface.getFV0());
			} else if (vertex.startsWith("V1")) {
				srcVertex = Util.getCopyPoint(surface.getFV1());
			} else if (vertex.startsWith("V2")) {
				srcVertex = Util.getCopyPoint(surface.getFV2());
			}
		} else if (sf instanceof ArcTriSurface) {
			ArcTriSurface surface = (ArcTriSurface)sf;
			if (vertex.startsWith("V0")) {
				srcVertex = Util.getCopyPoint(surface.getFV0());
			} else if (vertex.startsWith("V1")) {
				srcVertex = Util.getCopyPoint(surface.getFV1());
			} else if (vertex.startsWith("V2")) {
				srcVertex = Util.getCopyPoint(surface.getFV2());
			}
		}
		return srcVertex;
	}
	
	// modify ExtrudeSurface or RevolveSurface side in toSurfaceID
	// based on source surface sf, source side, and target modify side
	public static void updateExtRevSide(Surface fromExtRevSurface, String floorName, String surfaceID, String fromSideName, String toSideName) {
			
		// Copies a whole side from an extrude or revolve source onto one side of the target named
		// by floor and surface ID. Only two cross-type pairs act: a revolve source feeding an
		// extrude target, and an extrude source feeding a revolve target. The second pair acts
		// only when LinkUtil.hasLRLink confirms the side link. Any other pairing, such as extrude
		// to extrude, changes nothing and starts no further drive.
		Floor toFloor = DesignRoomFloorPanel.floorMap.get(floorName);
		Surface modifyingSurface = toFloor.getSurface(new Integer(surfaceID));
		
		
		// Revolve to extrude: fromSideName L reads the revolve's left points, and any other name
		// reads its right points. toSideName R writes the extrude's right side, and any other name
		// writes its left side. The comparisons ignore case.
		if (fromExtRevSurface instanceof RevolveSurface && modifyingSurface instanceof ExtrudeSurface) {
			RevolveSurface srcSurface = (RevolveSurface)fromExtRevSurface;
			ExtrudeSurface toChangeSurface = (ExtrudeSurface)modifyingSurface;

			
			// get the points out based on from side details
			// and set the points in based on from side details
			if (fromSideName.equalsIgnoreCase("L")) {
				if (toSideName.equalsIgnoreCase("R")) {
					toChangeSurface.modifyRightPoints(srcSurface.getLeftPoints(), false);
				} else {
					toChangeSurface.modifyLeftPoints(srcSurface.getLeftPoints(), false);
				}
			} else {
				if (toSideName.equalsIgnoreCase("R")) {
					toChangeSurface.modifyRightPoints(srcSurface.getRightPoints(), false);
				} else {
					toChangeSurface.modifyLeftPoints(srcSurface.getRightPoints(), false);
				}
			}
			
			// redraw and update mirror
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(toFloor, modifyingSurface);			
			// Runs only after the geometry has changed. It redraws, refreshes mirror and symmetry
			// copies through SurfaceMirrorUtil, then starts a fresh helper from the target with
			// the written side excluded, so the target's other linked corners and sides follow.
			// The fresh instance begins with an empty visited map but shares the static helper
			// map.
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(modifyingSurface);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(modifyingSurface, toSideName);	
			
		} else if (fromExtRevSurface instanceof ExtrudeSurface && modifyingSurface instanceof RevolveSurface) {
			// update from an extrude surface to a revolve surface

			ExtrudeSurface srcSurface = (ExtrudeSurface)fromExtRevSurface;
			RevolveSurface toChangeSurface = (RevolveSurface)modifyingSurface;
			
			// Without a confirmed left/right link between these two sides, nothing is written,
			// redrawn or propagated.
			if (LinkUtil.hasLRLink(fromExtRevSurface, modifyingSurface, fromSideName, toSideName)) {
				if (fromSideName.equalsIgnoreCase("L")) {
					if (toSideName.equalsIgnoreCase("R")) {
						// Extrude L to revolve R: the new right side is built from the extrude's
						// left points through Util.getCopyPointList.
						List<Point3d> left = srcSurface.getLeftPoints();
						List<Point3d> newRightPoints = Util.getCopyPointList(left);
						// When the revolve's left side is also linked, the new right side is first
						// tested against it with checkTangent. With no link on that side, the new
						// side is written directly.
						if (LinkSideUtilHelper.isLeftLinked(toChangeSurface)) {
							List<Object> tangentCheck = toChangeSurface.checkTangent(toChangeSurface.getLeftPoints(), newRightPoints);
							// checkTangent reports failure with a null first element, and the
							// second element is then read as the reason string shown to the user.
							if (tangentCheck.get(0) == null) {
								String reason = (String)tangentCheck.get(1);
								boolean sameNumPoints = false;
								// sameNumPoints tells getUserChoice whether both sides have the
								// same number of points. For example, 4 new right points against 4
								// existing left points gives true.
								if (newRightPoints.size() == toChangeSurface.getLeftPoints().size()) {
									sameNumPoints = true;
								}
								// The user is asked only while either option in
								// SurfaceShapeChangeLinkUtil is still null. Once both are set, the
								// same selection is reused for every later failed check, in this
								// drive and in others, unless other code resets them.
								if ((SurfaceShapeChangeLinkUtil.breakLinkOption == null) || (SurfaceShapeChangeLinkUtil.useDifferentCurveOption == null)) {
									SurfaceShapeChangeLinkUtil.getUserChoice(reason, sameNumPoints);
								}
								
								// Break link removes the link on the revolve's left side, then
								// applies the new right side through modifyRightPoints. Use
								// different curve stores the points with setRightPoints, and when
								// the revolve direction is LEFT it also makes them the control
								// points and refreshes the polar data, then rebuilds the surface
								// list. With neither option selected, the side is left unchanged,
								// but the redraw and onward drive below still run.
								if (SurfaceShapeChangeLinkUtil.breakLinkOption.isSelected()) {
									LinkUtil.removeLink(toChangeSurface, "L");
									toChangeSurface.modifyRightPoints(newRightPoints, false, false);
								} else if (SurfaceShapeChangeLinkUtil.useDifferentCurveOption.isSelected()){
									toChangeSurface.setRightPoints(newRightPoints);
									if (toChangeSurface.getRevolveDirection() == SurfaceDirection.LEFT) {
										toChangeSurface.setControlPoints(newRightPoints);
										toChangeSurface.updatePolar();
									}
									toChangeSurface.updateSurfaceList();
								} 
							} else {
								toChangeSurface.modifyRightPoints(newRightPoints, false, false);
							}
						} else {
							toChangeSurface.modifyRightPoints(newRightPoints, false, false);
						}
					} else {
						// Extrude L to revolve L is the counterpart of the branch above. The right
						// side is tested against the new left side, the R link is the one dropped,
						// and the control points follow the new left side only when the revolve
						// direction is RIGHT.
						List<Point3d> left = srcSurface.getLeftPoints();
						List<Point3d> newLeftPoints = Util.getCopyPointList(left);
						if (LinkSideUtilHelper.isRightLinked(toChangeSurface)) {
							// checkTangent always receives the left side first and the right side
							// second.
							List<Object> tangentCheck = toChangeSurface.checkTangent(newLeftPoints, toChangeSurface.getRightPoints());
							if (tangentCheck.get(0) == null) {
								String reason = (String)tangentCheck.get(1);
								boolean sameNumPoints = false;
								if (newLeftPoints.size() == toChangeSurface.getRightPoints().size()) {
									sameNumPoints = true;
								}
								if ((SurfaceShapeChangeLinkUtil.breakLinkOption == null) || (SurfaceShapeChangeLinkUtil.useDifferentCurveOption == null)) {
									SurfaceShapeChangeLinkUtil.getUserChoice(reason, sameNumPoints);
								}
								if (SurfaceShapeChangeLinkUtil.breakLinkOption.isSelected()) {
									LinkUtil.removeLink(toChangeSurface, "R");
									toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
								} else if (SurfaceShapeChangeLinkUtil.useDifferentCurveOption.isSelected()){
									toChangeSurface.setLeftPoints(newLeftPoints);
									if (toChangeSurface.getRevolveDirection() == SurfaceDirection.RIGHT) {
										toChangeSurface.setControlPoints(newLeftPoints);
										toChangeSurface.updatePolar();
									}	
									toChangeSurface.updateSurfaceList();
								} 
							} else {
								toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
							}
						} else {
							toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
						}
					}
				} else {
					// Extrude R source: the same four outcomes as the L source branch, reading the
					// extrude's right points instead of its left points.
					if (toSideName.equalsIgnoreCase("R")) {
						List<Point3d> right = srcSurface.getRightPoints();
						List<Point3d> newRightPoints = Util.getCopyPointList(right);
						// Extrude R to revolve R is guarded by the revolve's left link, as in the
						// L to R case, and breaking removes the L link.
						if (LinkSideUtilHelper.isLeftLinked(toChangeSurface)) {
							List<Object> tangentCheck = toChangeSurface.checkTangent(toChangeSurface.getLeftPoints(), newRightPoints);
							if (tangentCheck.get(0) == null) {
								String reason = (String)tangentCheck.get(1);
								boolean sameNumPoints = false;
								if (newRightPoints.size() == toChangeSurface.getLeftPoints().size()) {
									sameNumPoints = true;
								}
								if ((SurfaceShapeChangeLinkUtil.breakLinkOption == null) || (SurfaceShapeChangeLinkUtil.useDifferentCurveOption == null)) {
									SurfaceShapeChangeLinkUtil.getUserChoice(reason, sameNumPoints);
								}
								
								if (SurfaceShapeChangeLinkUtil.breakLinkOption.isSelected()) {
									LinkUtil.removeLink(toChangeSurface, "L");
									toChangeSurface.modifyRightPoints(newRightPoints, false, false);
								} else if (SurfaceShapeChangeLinkUtil.useDifferentCurveOption.isSelected()){
									toChangeSurface.setRightPoints(newRightPoints);
									if (toChangeSurface.getRevolveDirection() == SurfaceDirection.LEFT) {
										toChangeSurface.setControlPoints(newRightPoints);
										toChangeSurface.updatePolar();
									}
									toChangeSurface.updateSurfaceList();
								} 
							} else {
								toChangeSurface.modifyRightPoints(newRightPoints, false, false);
							}
						} else {
							toChangeSurface.modifyRightPoints(newRightPoints, false, false);
						}
					} else {
						List<Point3d> right = srcSurface.getRightPoints();
						List<Point3d> newLeftPoints = Util.getCopyPointList(right);
						// Extrude R to revolve L is guarded by the revolve's right link, and
						// breaking removes the R link.
						if (LinkSideUtilHelper.isRightLinked(toChangeSurface)) {
							List<Object> tangentCheck = toChangeSurface.checkTangent(newLeftPoints, toChangeSurface.getRightPoints());
							if (tangentCheck.get(0) == null) {
								String reason = (String)tangentCheck.get(1);
								boolean sameNumPoints = false;
								if (newLeftPoints.size() == toChangeSurface.getRightPoints().size()) {
									sameNumPoints = true;
								}
								if ((SurfaceShapeChangeLinkUtil.breakLinkOption == null) || (SurfaceShapeChangeLinkUtil.useDifferentCurveOption == null)) {
									SurfaceShapeChangeLinkUtil.getUserChoice(reason, sameNumPoints);
								}
								
								if (SurfaceShapeChangeLinkUtil.breakLinkOption.isSelected()) {
									LinkUtil.removeLink(toChangeSurface, "R");
									toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
								} else if (SurfaceShapeChangeLinkUtil.useDifferentCurveOption.isSelected()){
									toChangeSurface.setLeftPoints(newLeftPoints);
									if (toChangeSurface.getRevolveDirection() == SurfaceDirection.RIGHT) {
										toChangeSurface.setControlPoints(newLeftPoints);
										toChangeSurface.updatePolar();
									}
									toChangeSurface.updateSurfaceList();
								} 
							} else {
								toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
							}
						} else {
							toChangeSurface.modifyLeftPoints(newLeftPoints, false, false);
						}
					}
				}
			
				// redraw and update mirror
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(toFloor, modifyingSurface);			
				// Uses the static method of SurfaceMirrorUtil here, not this class's own
				// updateMirrorsSurfaceShapeChange.
				SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(modifyingSurface);		
				SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
				hpr.updateLinkedSurfacesFromExtRevExcludeVertex(modifyingSurface, toSideName);	
	
			}					
		} 
	}

	// update mirror of the given surface for surface shape change
	public void updateMirrorsSurfaceShapeChange(Surface surface) {
				
		// Walks the mirror and symmetry relations out to three steps from the given surface. One
		// chain is the mirror, then the mirror's symmetry, then that symmetry's mirror. The other
		// chain is the symmetry, then the symmetry's mirror, then that mirror's symmetry. A
		// surface with both relations can trigger up to six updates, and each update may start
		// further link drives on this instance.
		if (surface.hasMirror()) {

			// The callee returns early when the mirror is null, so the null checks below only
			// guard the step to the next surface in the chain.
			updateMirrorSurfaceShapeChange(surface);
			
			Surface m = surface.getMirror();
			if (m != null) {
				if (m.hasSymmetry()) {
					
					updateSymmetrySurfaceShapeChange(m);
					
					Surface ms = m.getSymmetry();
					if (ms != null) {	
						if (ms.hasMirror()) {
							
							updateMirrorSurfaceShapeChange(ms);
						}
					}
				}
			}
		} 
		
		// This is a separate if, not an else, so a surface with both a mirror and a symmetry gets
		// both chains.
		if (surface.hasSymmetry()) {
			
			updateSymmetrySurfaceShapeChange(surface);
			
			Surface s = surface.getSymmetry();
			if (s != null) {
				if (s.hasMirror()) {
					
					updateMirrorSurfaceShapeChange(s);
					
					Surface sm = s.getMirror();
					if (sm != null) {
						if (sm.hasSymmetry()) {
							
							updateSymmetrySurfaceShapeChange(sm);
						}
					}
				}
			}
		}
	}
	
	// update a symmetrical surface that has been surface shape changed
	private void updateSymmetrySurfaceShapeChange(Surface sf) {
		// Overwrites the symmetry partner of sf with sf's geometry reflected across x = 0, that
		// is, with every x negated. Example: a leader vertex at (3, -2, 0) becomes (-3, -2, 0) on
		// the symmetry. Types are tested in a fixed order and the first match wins; ArcTriSurface
		// is tested before TriSurface, and ArcQuadSurface before QuadSurface.
		if (!sf.hasSymmetry()) return;
		if (sf.getSymmetry() == null) return;
							
		if (sf instanceof ArcTriSurface) {

			ArcTriSurface surface = (ArcTriSurface)sf;
			// The partner is cast to the same class as sf, so a symmetry of another type would
			// throw ClassCastException.
			ArcTriSurface symmetry = (ArcTriSurface)surface.getSymmetry();
			
			// get the leader vertices
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			
			// work out vertex copies of the leader data
			Point3d v0 = Util.getCopyPoint(sv0);
			// The setters receive Util.getCopyPoint results, and the x negation below acts on
			// those results rather than on the objects returned by the leader's getters.
			Point3d v1 = Util.getCopyPoint(sv1);
			Point3d v2 = Util.getCopyPoint(sv2);

			// The FV base points are reflected in the same way as the raised V points.
			Point3d sfv0 = surface.getFV0();
			Point3d sfv1 = surface.getFV1();
			Point3d sfv2 = surface.getFV2();
			
			// work out vertex copies of the follower data
			Point3d fv0 = Util.getCopyPoint(sfv0);
			Point3d fv1 = Util.getCopyPoint(sfv1);
			Point3d fv2 = Util.getCopyPoint(sfv2);
			
			// now modify the vertex points
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			
			fv0.x = -fv0.x;
			fv1.x = -fv1.x;
			fv2.x = -fv2.x;
						
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			
			symmetry.setFV0(fv0);
			symmetry.setFV1(fv1);
			symmetry.setFV2(fv2);
			
			// fix the polar points
			symmetry.updatePolar();
			
			// set center to center x of the symmetry and leader
			symmetry.setCenterX(sf.isCenterX());
			// The center flags are copied from the leader and then pushed to the panel through
			// refreshCenterX and refreshCenterY before the redraw.
			symmetry.setCenterY(sf.isCenterY());

			String floorName = symmetry.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, symmetry);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, symmetry);
			
			// redraw the symmetry surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, symmetry);
						
			// and now walk the link for each vertex
			updateLinkedSurfacesImpl(symmetry, "V0");
			// Each corner of the symmetry drives its own links in turn on this instance. The
			// visited map is not cleared between these calls, so vertices gathered for V0 stay
			// collected for V1 and the corners after it.
			updateLinkedSurfacesImpl(symmetry, "V1");
			updateLinkedSurfacesImpl(symmetry, "V2");
				
		} else 
		if (sf instanceof TriSurface) {
			
			// Plain triangle: the same steps as the arc triangle branch.
			TriSurface surface = (TriSurface)sf;
			TriSurface symmetry = (TriSurface)surface.getSymmetry();

			// get the leader vertices
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			
			// work out vertex copies of the leader data
			Point3d v0 = Util.getCopyPoint(sv0);
			Point3d v1 = Util.getCopyPoint(sv1);
			Point3d v2 = Util.getCopyPoint(sv2);

			Point3d sfv0 = surface.getFV0();
			Point3d sfv1 = surface.getFV1();
			Point3d sfv2 = surface.getFV2();
			
			// work out vertex copies of the follower data
			Point3d fv0 = Util.getCopyPoint(sfv0);
			Point3d fv1 = Util.getCopyPoint(sfv1);
			Point3d fv2 = Util.getCopyPoint(sfv2);
			
			// now modify the vertex points
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			
			fv0.x = -fv0.x;
			fv1.x = -fv1.x;
			fv2.x = -fv2.x;
						
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			
			symmetry.setFV0(fv0);
			symmetry.setFV1(fv1);
			symmetry.setFV2(fv2);
			
			// fix the polar points
			symmetry.updatePolar();
			
			// set center to center x of the symmetry and leader
			symmetry.setCenterX(sf.isCenterX());
			symmetry.setCenterY(sf.isCenterY());
					
			String floorName = symmetry.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, symmetry);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, symmetry);
			
			// redraw the symmetry surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, symmetry);
			
			// and now walk the link for each vertex
			updateLinkedSurfacesImpl(symmetry, "V0");
			// Corners V0 to V2 each drive their links on this instance.
			updateLinkedSurfacesImpl(symmetry, "V1");
			updateLinkedSurfacesImpl(symmetry, "V2");
					
		} else 
		if (sf instanceof ArcQuadSurface) {

			// Arc quad: the same steps, with a fourth corner V3 on both the raised and the base
			// points.
			ArcQuadSurface surface = (ArcQuadSurface)sf;
			ArcQuadSurface symmetry = (ArcQuadSurface)surface.getSymmetry();

			// get the leader vertices
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			
			// work out vertex copies of the leader data
			Point3d v0 = Util.getCopyPoint(sv0);
			Point3d v1 = Util.getCopyPoint(sv1);
			Point3d v2 = Util.getCopyPoint(sv2);
			Point3d v3 = Util.getCopyPoint(sv3);

			Point3d sfv0 = surface.getFV0();
			Point3d sfv1 = surface.getFV1();
			Point3d sfv2 = surface.getFV2();
			Point3d sfv3 = surface.getFV3();
			
			// work out vertex copies of the follower data
			Point3d fv0 = Util.getCopyPoint(sfv0);
			Point3d fv1 = Util.getCopyPoint(sfv1);
			Point3d fv2 = Util.getCopyPoint(sfv2);
			Point3d fv3 = Util.getCopyPoint(sfv3);
			
			// now modify the vertex points
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			v3.x = -v3.x;
			
			fv0.x = -fv0.x;
			fv1.x = -fv1.x;
			fv2.x = -fv2.x;
			fv3.x = -fv3.x;
						
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.setV3(v3);
			
			symmetry.setFV0(fv0);
			symmetry.setFV1(fv1);
			symmetry.setFV2(fv2);
			symmetry.setFV3(fv3);
			
			// fix the polar points
			symmetry.updatePolar();
			
			// set center to center x of the symmetry and leader
			symmetry.setCenterX(sf.isCenterX());
			symmetry.setCenterY(sf.isCenterY());
					
			String floorName = symmetry.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, symmetry);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, symmetry);
			
			// redraw the symmetry surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, symmetry);
			
			// and now walk the link for each vertex
			updateLinkedSurfacesImpl(symmetry, "V0");
			// All four corners drive their links in turn.
			updateLinkedSurfacesImpl(symmetry, "V1");
			updateLinkedSurfacesImpl(symmetry, "V2");
			updateLinkedSurfacesImpl(symmetry, "V3");
							
		} else
		if (sf instanceof CircleSurface) {

			// A circle carries control points, a center, an axis, a radius and a sector count
			// instead of corners.
			CircleSurface surface = (CircleSurface)sf;
			CircleSurface symmetry = (CircleSurface)surface.getSymmetry();
			
			// clear out the new controlPoints
			// and collect from the surface leading
			symmetry.getControlPoints().clear();
			// The symmetry's control list is emptied and refilled with one Util.getCopyPoint
			// result per leader point, so both lists end with the same count.
			for (int i = 0; i < surface.getControlPoints().size(); i++) {
				Point3d pt = surface.getControlPoints().get(i);
				Point3d copyPt = Util.getCopyPoint(pt);
				symmetry.getControlPoints().add(copyPt);
			}
			
			// once they are copied into the symmetry
			// modify the copies without propagating the action
			// to the leader
			for (int i = 0; i < symmetry.getControlPoints().size(); i++) {
				Point3d pt = symmetry.getControlPoints().get(i);
				pt.x = -(pt.x);
			}
			
			// The center is reflected like the points; for example, (4, 1, 0) becomes (-4, 1, 0).
			Point3d center = Util.getCopyPoint(surface.getCenter());
			center.x = - center.x;
			symmetry.setCenter(center);
			
			// set the axis
			Vector3d axis = surface.getAxis();
			// A reflection across x = 0 flips only the x component of the axis direction; y and z
			// are kept.
			Vector3d symmetryAxis = new Vector3d();
			symmetryAxis.x = -axis.x;
			symmetryAxis.y = axis.y;
			symmetryAxis.z = axis.z;
			symmetry.setAxis(symmetryAxis);
			
			symmetry.setRadius(surface.getRadius());
			symmetry.setNumSectors(surface.getNumSectors());
			
			// now update the Polar points
			symmetry.updatePolar();
			
			// and recompute the points array
			symmetry.computePoints();
			
			// No link walk follows for circles, only the redraw.
			String floorName = symmetry.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			// redraw the symmetry surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, symmetry);
			
		} else
		if (sf instanceof RevolveSurface) {

			// A revolve surface carries several point lists. Each is handed to the symmetry
			// through its setter, and the x of every point the symmetry then returns is negated.
			RevolveSurface surface = (RevolveSurface)sf;
			RevolveSurface symmetry = (RevolveSurface)surface.getSymmetry();
			
			List<Point3d> curveCtrlPoints = surface.getCurveCtrlPoints();
			List<Point3d> curvePts = surface.getCurvePoints();

			// copy over the points and sides data
			symmetry.setControlPoints(surface.getControlPoints());
			symmetry.setCurveCtrlPoints(curveCtrlPoints);
			symmetry.setCurvePoints(curvePts);
			
			symmetry.setLeftPoints(surface.getLeftPoints());
			symmetry.setRightPoints(surface.getRightPoints());
					
			// once they are copied into the symmetry
			// flip the x coordinate of every point
			for (int i = 0; i < symmetry.getControlPoints().size(); i++) { 
				Point3d pt = symmetry.getControlPoints().get(i); 
				pt.x = -(pt.x);
			} 
			for (int i = 0; i < symmetry.getCurveCtrlPoints().size(); i++) { 
				Point3d pt = symmetry.getCurveCtrlPoints().get(i); 
				pt.x = -(pt.x);
			} 
			for (int i = 0; i < symmetry.getCurvePoints().size(); i++) { 
				Point3d pt = symmetry.getCurvePoints().get(i); 
				pt.x = -(pt.x);
			} 
			
			for (int i = 0; i < symmetry.getLeftPoints().size(); i++) { 
				Point3d pt = symmetry.getLeftPoints().get(i); 
				pt.x = -(pt.x);
			} 
			for (int i = 0; i < symmetry.getRightPoints().size(); i++) { 
				Point3d pt = symmetry.getRightPoints().get(i); 
				pt.x = -(pt.x);
			} 

			// Besides the points, the Bezier flag, rotation point, angle, sector count, chord
			// lengths and lock state are copied. Only the rotation point has its x negated.
			symmetry.setBezierCurveUsed(surface.isBezierCurveUsed());
			
			Point3d rotationPoint = Util.getCopyPoint(surface.getRotationPoint());
			rotationPoint.x = -rotationPoint.x;
			symmetry.setRotationPoint(rotationPoint);
			
			symmetry.setAngleInDegrees(surface.getAngleInDegrees());
			symmetry.setNumSectors(surface.getNumSectors());
			
			symmetry.setFrontChordLength(surface.getFrontChordLength());
			symmetry.setBackChordLength(surface.getBackChordLength());
			symmetry.setIsLocked(surface.isLocked());
			
			// now update the Polar points
			symmetry.updatePolar();
						 
			// Any exception from createMicroSurfaces is discarded, so the redraw and link drive
			// below still run on whatever state the symmetry is left in.
			try { 
				symmetry.createMicroSurfaces(false, false, false); 
			} catch (Exception ex) { 
			} 
			
			// Unlike the corner types, link propagation for revolve and extrude symmetries goes
			// through SurfaceShapeChangeLinkUtil.updateLinkedSurfaces rather than through this
			// instance.
			String floorName = symmetry.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			// redraw the symmetry surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, symmetry);
			
			// drive the change to the symmetry to update all its links as well
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry);
		}
		else
		if (sf instanceof ExtrudeSurface) {

			// An extrude symmetry is rebuilt from reflected control points plus the leader's
			// top/bottom link flag and its top and bottom dimensions.
			ExtrudeSurface surface = (ExtrudeSurface)sf;
			ExtrudeSurface symmetry = (ExtrudeSurface)surface.getSymmetry();

			// clear out the new controlPoints
			// and collect from the surface leading
			symmetry.getControlPoints().clear();
			for (int i = 0; i < surface.getControlPoints().size(); i++) {
				Point3d pt = surface.getControlPoints().get(i);
				Point3d copyPt = Util.getCopyPoint(pt);
				symmetry.getControlPoints().add(copyPt);
			}
			
			// once they are copied into the symmetry
			// modify the copies without propagating the action
			// to the leader
			for (int i = 0; i < symmetry.getControlPoints().size(); i++) {
				Point3d pt = symmetry.getControlPoints().get(i);
				pt.x = -(pt.x);
			}
			
			symmetry.setTopBottomLinked(surface.isTopBottomLinked());
			symmetry.setTopDimension(surface.getTopDimension());
			symmetry.setBottomDimension(surface.getBottomDimension());
			
			// update the polar points
			symmetry.updatePolar();
			
			// and recompute all the internal points of the surface
			symmetry.createMicroSurfaces();
			
			// Redraw happens after createMicroSurfaces, so the panel shows the rebuilt surface.
			String floorName = symmetry.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			// redraw the symmetry surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, symmetry);
			
			// drive the change to the symmetry to update all its links as well
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(symmetry);
			
		} else
		if (sf instanceof QuadSurface) {

			// Quad is tested last and follows the same steps as the arc quad branch.
			QuadSurface surface = (QuadSurface)sf;
			QuadSurface symmetry = (QuadSurface)surface.getSymmetry();
	
			// get the leader vertices
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			
			// work out vertex copies of the leader data
			Point3d v0 = Util.getCopyPoint(sv0);
			Point3d v1 = Util.getCopyPoint(sv1);
			Point3d v2 = Util.getCopyPoint(sv2);
			Point3d v3 = Util.getCopyPoint(sv3);

			Point3d sfv0 = surface.getFV0();
			Point3d sfv1 = surface.getFV1();
			Point3d sfv2 = surface.getFV2();
			Point3d sfv3 = surface.getFV3();
			
			// work out vertex copies of the follower data
			Point3d fv0 = Util.getCopyPoint(sfv0);
			Point3d fv1 = Util.getCopyPoint(sfv1);
			Point3d fv2 = Util.getCopyPoint(sfv2);
			Point3d fv3 = Util.getCopyPoint(sfv3);
			
			// now modify the vertex points
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			v3.x = -v3.x;
			
			fv0.x = -fv0.x;
			fv1.x = -fv1.x;
			fv2.x = -fv2.x;
			fv3.x = -fv3.x;
						
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.setV3(v3);
			
			symmetry.setFV0(fv0);
			symmetry.setFV1(fv1);
			symmetry.setFV2(fv2);
			symmetry.setFV3(fv3);
			
			// fix the polar points
			symmetry.updatePolar();
			
			// set center to center x of the symmetry and leader
			symmetry.setCenterX(sf.isCenterX());
			symmetry.setCenterY(sf.isCenterY());
					
			String floorName = symmetry.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, symmetry);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, symmetry);
			
			// redraw the symmetry surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, symmetry);
			
			// and now walk the link for each vertex
			updateLinkedSurfacesImpl(symmetry, "V0");
			// All four corners of the symmetry drive their links.
			updateLinkedSurfacesImpl(symmetry, "V1");
			updateLinkedSurfacesImpl(symmetry, "V2");
			updateLinkedSurfacesImpl(symmetry, "V3");
		}
	}
			
	/**
	 * Overwrites the mirror partner of sf with sf's geometry reflected across y = 0, so every y is
	 * negated and (3, -2, 0) becomes (3, 2, 0). It returns at once for a null surface, a false
	 * mirror flag or a null mirror. Here TriSurface is tested before ArcTriSurface, the reverse of
	 * the symmetry method's order. The partner is cast to sf's own class.
	 */
	private void updateMirrorSurfaceShapeChange(Surface sf) {
		
		if (sf == null) return;
		if (!sf.hasMirror()) return;
		if (sf.getMirror() == null) return;
		
		if (sf instanceof TriSurface) {
			
			TriSurface surface = (TriSurface)sf;
			TriSurface mirror = (TriSurface)surface.getMirror();
	
			// get the leader vertices
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			
			// work out vertex copies of the leader data
			Point3d v0 = Util.getCopyPoint(sv0);
			Point3d v1 = Util.getCopyPoint(sv1);
			Point3d v2 = Util.getCopyPoint(sv2);

			Point3d sfv0 = surface.getFV0();
			Point3d sfv1 = surface.getFV1();
			Point3d sfv2 = surface.getFV2();
			
			// work out vertex copies of the follower data
			Point3d fv0 = Util.getCopyPoint(sfv0);
			Point3d fv1 = Util.getCopyPoint(sfv1);
			Point3d fv2 = Util.getCopyPoint(sfv2);
			
			// now modify the vertex points
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			
			// The base points are reflected in y as well.
			fv0.y = -fv0.y;
			fv1.y = -fv1.y;
			fv2.y = -fv2.y;
						
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			
			mirror.setFV0(fv0);
			mirror.setFV1(fv1);
			mirror.setFV2(fv2);
			
			// fix the polar points
			mirror.updatePolar();
			
			// clear the center flags of the mirror
			mirror.setCenterX(false);
			mirror.setCenterY(false);
					
			// The panel is refreshed with the flags just set. A plain triangle mirror always gets
			// false for both flags, while the other corner types copy the leader's flags.
			String floorName = mirror.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, mirror);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, mirror);
			
			// redraw the mirror surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, mirror);
			
			// and now walk the link for each vertex
			updateLinkedSurfacesImpl(mirror, "V0");
			// Each mirror corner drives its links on this instance, and the visited map is kept
			// between the calls.
			updateLinkedSurfacesImpl(mirror, "V1");
			updateLinkedSurfacesImpl(mirror, "V2");
				
		} 
		else 
		if (sf instanceof ArcTriSurface) {
			
			// Arc triangle mirror: the same y reflection, but the center flags are copied from the
			// leader.
			ArcTriSurface surface = (ArcTriSurface)sf;
			ArcTriSurface mirror = (ArcTriSurface)surface.getMirror();
	
			// get the leader vertices
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			
			// work out vertex copies of the leader data
			Point3d v0 = Util.getCopyPoint(sv0);
			Point3d v1 = Util.getCopyPoint(sv1);
			Point3d v2 = Util.getCopyPoint(sv2);

			Point3d sfv0 = surface.getFV0();
			Point3d sfv1 = surface.getFV1();
			Point3d sfv2 = surface.getFV2();
			
			// work out vertex copies of the follower data
			Point3d fv0 = Util.getCopyPoint(sfv0);
			Point3d fv1 = Util.getCopyPoint(sfv1);
			Point3d fv2 = Util.getCopyPoint(sfv2);
			
			// now modify the vertex points
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			
			fv0.y = -fv0.y;
			fv1.y = -fv1.y;
			fv2.y = -fv2.y;
						
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			
			mirror.setFV0(fv0);
			mirror.setFV1(fv1);
			mirror.setFV2(fv2);
			
			// fix the polar points
			mirror.updatePolar();
			
			// set center to center x of the mirror and leader
			mirror.setCenterX(sf.isCenterX());
			mirror.setCenterY(sf.isCenterY());
					
			String floorName = mirror.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, mirror);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, mirror);
			
			// redraw the mirror surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, mirror);
			
			// and now walk the link for each vertex
			updateLinkedSurfacesImpl(mirror, "V0");
			updateLinkedSurfacesImpl(mirror, "V1");
			updateLinkedSurfacesImpl(mirror, "V2");
				
		}
		else
			if (sf instanceof ArcQuadSurface) {

				// Arc quad mirror: four raised corners and four base corners are reflected in y.
				ArcQuadSurface surface = (ArcQuadSurface)sf;
				ArcQuadSurface mirror = (ArcQuadSurface)surface.getMirror();

				// get the leader vertices
				Point3d sv0 = surface.getV0();
				Point3d sv1 = surface.getV1();
				Point3d sv2 = surface.getV2();
				Point3d sv3 = surface.getV3();
				
				// work out vertex copies of the leader data
				Point3d v0 = Util.getCopyPoint(sv0);
				Point3d v1 = Util.getCopyPoint(sv1);
				Point3d v2 = Util.getCopyPoint(sv2);
				Point3d v3 = Util.getCopyPoint(sv3);

				Point3d sfv0 = surface.getFV0();
				Point3d sfv1 = surface.getFV1();
				Point3d sfv2 = surface.getFV2();
				Point3d sfv3 = surface.getFV3();
				
				// work out vertex copies of the follower data
				Point3d fv0 = Util.getCopyPoint(sfv0);
				Point3d fv1 = Util.getCopyPoint(sfv1);
				Point3d fv2 = Util.getCopyPoint(sfv2);
				Point3d fv3 = Util.getCopyPoint(sfv3);
				
				// now modify the vertex points
				v0.y = -v0.y;
				v1.y = -v1.y;
				v2.y = -v2.y;
				v3.y = -v3.y;
				
				fv0.y = -fv0.y;
				fv1.y = -fv1.y;
				fv2.y = -fv2.y;
				fv3.y = -fv3.y;
							
				mirror.setV0(v0);
				mirror.setV1(v1);
				mirror.setV2(v2);
				mirror.setV3(v3);
				
				mirror.setFV0(fv0);
				mirror.setFV1(fv1);
				mirror.setFV2(fv2);
				mirror.setFV3(fv3);
				
				// fix the polar points
				mirror.updatePolar();
				
				// set center to center x of the mirror and leader
				mirror.setCenterX(sf.isCenterX());
				mirror.setCenterY(sf.isCenterY());
						
				String floorName = mirror.getFloorName();
				Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, mirror);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, mirror);
				
				// redraw the mirror surface
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, mirror);
				
				// and now walk the link for each vertex
				updateLinkedSurfacesImpl(mirror, "V0");
				// All four corners of the mirror drive their links.
				updateLinkedSurfacesImpl(mirror, "V1");
				updateLinkedSurfacesImpl(mirror, "V2");
				updateLinkedSurfacesImpl(mirror, "V3");
					
			} 
		else 
		if (sf instanceof CircleSurface) {
			
			// Circle mirror: the control points and center are reflected in y, and the axis keeps
			// x and z but negates y.
			CircleSurface surface = (CircleSurface)sf;
			CircleSurface mirror = (CircleSurface)surface.getMirror();

			// clear out the new controlPoints
			// and collect from the surface leading
			mirror.getControlPoints().clear();
			for (int i = 0; i < surface.getControlPoints().size(); i++) {
				Point3d pt = surface.getControlPoints().get(i);
				Point3d copyPt = Util.getCopyPoint(pt);
				mirror.getControlPoints().add(copyPt);
			}
			
			// once they are copied into mirror
			// modify the copies without propagating the action
			// to the leader
			for (int i = 0; i < mirror.getControlPoints().size(); i++) {
				Point3d pt = mirror.getControlPoints().get(i);
				pt.y = -(pt.y);
			}
			
			// Example: a center at (4, 1, 0) becomes (4, -1, 0).
			Point3d center = Util.getCopyPoint(surface.getCenter());
			center.y = - (center.y);
			mirror.setCenter(center);
			
			// set the axis
			Vector3d axis = surface.getAxis();
			Vector3d mirrorAxis = new Vector3d();
			mirrorAxis.x = axis.x;
			mirrorAxis.y = -(axis.y);
			mirrorAxis.z = axis.z;
			mirror.setAxis(mirrorAxis);
			
			mirror.setRadius(surface.getRadius());
			mirror.setNumSectors(surface.getNumSectors());
			
			// now update the Polar points
			mirror.updatePolar();
			
			// and recompute the points array
			mirror.computePoints();
			
			// Redraw only; a circle mirror starts no link drive.
			String floorName = mirror.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			// redraw the mirror surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, mirror);
			

		}
		else
		if (sf instanceof RevolveSurface) {
			
			// Revolve mirror: the same lists and settings as the symmetry branch, reflected in y
			// instead of x.
			RevolveSurface surface = (RevolveSurface)sf;
			RevolveSurface mirror = (RevolveSurface)surface.getMirror();

			List<Point3d> curvePts = surface.getCurvePoints();
			List<Point3d> curveCtrlPoints = surface.getCurveCtrlPoints();

			// copy over the points and sides data
			mirror.setControlPoints(surface.getControlPoints());
			mirror.setCurveCtrlPoints(curveCtrlPoints);
			mirror.setCurvePoints(curvePts);
			
			mirror.setLeftPoints(surface.getLeftPoints());
			mirror.setRightPoints(surface.getRightPoints());

			// once they are copied into mirror 
			// flip the y coordinate of every point
			for (int i = 0; i < mirror.getControlPoints().size(); i++) { 
				Point3d pt = mirror.getControlPoints().get(i); 
				pt.y = -(pt.y);
			} 
			for (int i = 0; i < mirror.getCurveCtrlPoints().size(); i++) { 
				Point3d pt = mirror.getCurveCtrlPoints().get(i); 
				pt.y = -(pt.y);
			} 
			for (int i = 0; i < mirror.getCurvePoints().size(); i++) { 
				Point3d pt = mirror.getCurvePoints().get(i); 
				pt.y = -(pt.y);
			} 

			for (int i = 0; i < mirror.getLeftPoints().size(); i++) { 
				Point3d pt = mirror.getLeftPoints().get(i); 
				pt.y = -(pt.y);
			} 
			for (int i = 0; i < mirror.getRightPoints().size(); i++) { 
				Point3d pt = mirror.getRightPoints().get(i); 
				pt.y = -(pt.y);
			} 
						
			mirror.setBezierCurveUsed(surface.isBezierCurveUsed());

			Point3d rotationPoint = Util.getCopyPoint(surface.getRotationPoint());
			rotationPoint.y = -(rotationPoint.y);
			mirror.setRotationPoint(rotationPoint);
			
			mirror.setAngleInDegrees(surface.getAngleInDegrees());
			mirror.setNumSectors(surface.getNumSectors());
			
			mirror.setFrontChordLength(surface.getFrontChordLength());
			mirror.setBackChordLength(surface.getBackChordLength());
			mirror.setIsLocked(surface.isLocked());
			 
			// now update the Polar points
			mirror.updatePolar();
						 
			// Exceptions from the rebuild are discarded, and the redraw and the
			// SurfaceShapeChangeLinkUtil drive still run.
			try { 
				mirror.createMicroSurfaces(false, false, false); 
			} catch (Exception ex) { 
			}
			
			String floorName = mirror.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
	
			// redraw the mirror surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, mirror);
			
			// drive the change to the mirror to update all its links as well
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror);
		}
		else
		
		if (sf instanceof ExtrudeSurface) {
			
			// Extrude mirror: the control points are reflected in y, the top/bottom data is
			// copied, and the surface is rebuilt, redrawn and driven through
			// SurfaceShapeChangeLinkUtil.
			ExtrudeSurface surface = (ExtrudeSurface)sf;
			ExtrudeSurface mirror = (ExtrudeSurface)surface.getMirror();

			// clear out the new controlPoints
			// and collect from the surface leading
			mirror.getControlPoints().clear();
			for (int i = 0; i < surface.getControlPoints().size(); i++) {
				Point3d pt = surface.getControlPoints().get(i);
				Point3d copyPt = Util.getCopyPoint(pt);
				mirror.getControlPoints().add(copyPt);
			}
			
			// once they are copied into mirror
			// modify the copies without propagating the action
			// to the leader
			for (int i = 0; i < mirror.getControlPoints().size(); i++) {
				Point3d pt = mirror.getControlPoints().get(i);
				pt.y = -(pt.y);
			}
			
			mirror.setTopBottomLinked(surface.isTopBottomLinked());
			mirror.setTopDimension(surface.getTopDimension());
			mirror.setBottomDimension(surface.getBottomDimension());
			
			// update the polar points
			mirror.updatePolar();
			
			// and recompute all the internal points of the surface
			mirror.createMicroSurfaces();
			
			String floorName = mirror.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			// redraw the mirror surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, mirror);
			
			// drive the change to the mirror to update all its links as well
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(mirror);
			
		} 
		else
		
		if (sf instanceof QuadSurface) {

			// Quad mirror: reflected in y, with the center flags copied from the leader.
			QuadSurface surface = (QuadSurface)sf;
			QuadSurface mirror = (QuadSurface)surface.getMirror();
	
			// get the leader vertices
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			
			// work out vertex copies of the leader data
			Point3d v0 = Util.getCopyPoint(sv0);
			Point3d v1 = Util.getCopyPoint(sv1);
			Point3d v2 = Util.getCopyPoint(sv2);
			Point3d v3 = Util.getCopyPoint(sv3);

			Point3d sfv0 = surface.getFV0();
			Point3d sfv1 = surface.getFV1();
			Point3d sfv2 = surface.getFV2();
			Point3d sfv3 = surface.getFV3();
			
			// work out vertex copies of the follower data
			Point3d fv0 = Util.getCopyPoint(sfv0);
			Point3d fv1 = Util.getCopyPoint(sfv1);
			Point3d fv2 = Util.getCopyPoint(sfv2);
			Point3d fv3 = Util.getCopyPoint(sfv3);
			
			// now modify the vertex points
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			v3.y = -v3.y;
			
			fv0.y = -fv0.y;
			fv1.y = -fv1.y;
			fv2.y = -fv2.y;
			fv3.y = -fv3.y;
						
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			mirror.setV3(v3);
			
			mirror.setFV0(fv0);
			mirror.setFV1(fv1);
			mirror.setFV2(fv2);
			mirror.setFV3(fv3);
			
			// fix the polar points
			mirror.updatePolar();
			
			// set center to center x and center y of the mirror and leader
			mirror.setCenterX(sf.isCenterX());
			mirror.setCenterY(sf.isCenterY());
						
			String floorName = mirror.getFloorName();
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, mirror);
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, mirror);
			
			// redraw the mirror surface
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, mirror);
			
			// and now walk the link for each vertex
			updateLinkedSurfacesImpl(mirror, "V0");
			// All four corners of the mirror drive their links.
			updateLinkedSurfacesImpl(mirror, "V1");
			updateLinkedSurfacesImpl(mirror, "V2");
			updateLinkedSurfacesImpl(mirror, "V3");
		}
	}
	
	// this vertex has changed 
	// and we know what surface and side that is on
	// find the links and begin the drive
	public void updateVertex(Surface fromSurface, String fromVertexName, String toFloorName, String toSurfaceID, String toVertexName, Point3d srcVertex) {
		
		// Moves one vertex of the target surface onto srcVertex. Extrude and revolve targets are
		// passed on with srcVertex unchanged. Tri and quad targets get FVn set to the source point
		// and Vn raised by an audience height, but only when LinkUtil.isLinked confirms the link
		// from the source vertex. Circle targets are not changed.
		Floor toFloor = DesignRoomFloorPanel.floorMap.get(toFloorName);
		Surface toSurface = toFloor.getSurface(new Integer(toSurfaceID));
		
		// Seating surfaces use Audience.seatingHeight and all other surfaces use
		// Audience.standingHeight as the gap between the base point and the raised point.
		double zOffset = 0.0;
		if (toSurface.isSeating()) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}
		
		// linked base point (LBP) is the source vertex can't be modified
		// linked point (LP) is the top of the surface/vertex and adjusted by zOffset
		// FV values reference LBP, V values reference LP
		Point3d linkedBase = Util.getCopyPoint(srcVertex);	
		// Example: srcVertex (2, 3, 0.5) on a seating target gives FV (2, 3, 0.5) and V (2, 3, 0.5
		// + Audience.seatingHeight).
		Point3d linkedPoint = Util.getCopyPoint(linkedBase);
		linkedPoint.z += zOffset;

		// The height offset is not applied to extrude and revolve targets, which take srcVertex as
		// it is.
		if (toSurface instanceof ExtrudeSurface) {
			ExtrudeSurface surface = (ExtrudeSurface)toSurface;	

			updateExtrudeSurface(toFloor, surface, toVertexName, srcVertex);				
		} else if (toSurface instanceof RevolveSurface) {
			RevolveSurface surface = (RevolveSurface)toSurface;

			updateRevolveSurface(toFloor, surface, toVertexName, srcVertex);
		} else if (toSurface instanceof QuadSurface) {
			// A vertex collected by the walk is moved only when the link from the source vertex to
			// it is confirmed. Otherwise the target is left untouched and nothing further is
			// driven from it.
			if (LinkUtil.isLinked(fromSurface, fromVertexName, toFloorName, toSurfaceID, toVertexName)) {
				QuadSurface surface = (QuadSurface)toSurface;
				if (toVertexName.equalsIgnoreCase("V0")) {
					surface.setV0(linkedPoint);
					surface.setFV0(linkedBase);
					// The polar form is computed from the base point, not from the raised one.
					Polar p0 = PolarUtil.getPolar(linkedBase);
					surface.setP0(p0);
				} else if (toVertexName.equalsIgnoreCase("V1")) {
					surface.setV1(linkedPoint);
					surface.setFV1(linkedBase);
					Polar p1 = PolarUtil.getPolar(linkedBase);
					surface.setP1(p1);
				} else if (toVertexName.equalsIgnoreCase("V2")) {
					surface.setV2(linkedPoint);
					surface.setFV2(linkedBase);
					Polar p2 = PolarUtil.getPolar(linkedBase);
					surface.setP2(p2);
				} else if (toVertexName.equalsIgnoreCase("V3")) {
					surface.setV3(linkedPoint);
					surface.setFV3(linkedBase);
					Polar p3 = PolarUtil.getPolar(linkedBase);
					surface.setP3(p3);
				}
				// After the move, this redraws, refreshes mirror and symmetry copies through this
				// instance, then drives the target's own links on this same instance, so the
				// visited map keeps growing rather than being cleared. A name outside V0 to V3
				// sets nothing but still reaches these three calls.
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(toFloor, toSurface);
				updateMirrorsSurfaceShapeChange(toSurface);
				updateLinkedSurfacesImpl(toSurface, toVertexName);
			}
		} else if (toSurface instanceof ArcQuadSurface) {
			// Arc quad targets take the same four corner names and the same link check as plain
			// quads.
			if (LinkUtil.isLinked(fromSurface, fromVertexName, toFloorName, toSurfaceID, toVertexName)) {
				ArcQuadSurface surface = (ArcQuadSurface)toSurface;
				if (toVertexName.equalsIgnoreCase("V0")) {
					surface.setV0(linkedPoint);
					surface.setFV0(linkedBase);
					Polar p0 = PolarUtil.getPolar(linkedBase);
					surface.setP0(p0);
				} else if (toVertexName.equalsIgnoreCase("V1")) {
					surface.setV1(linkedPoint);
					surface.setFV1(linkedBase);
					Polar p1 = PolarUtil.getPolar(linkedBase);
					surface.setP1(p1);
				} else if (toVertexName.equalsIgnoreCase("V2")) {
					surface.setV2(linkedPoint);
					surface.setFV2(linkedBase);
					Polar p2 = PolarUtil.getPolar(linkedBase);
					surface.setP2(p2);
				} else if (toVertexName.equalsIgnoreCase("V3")) {
					surface.setV3(linkedPoint);
					surface.setFV3(linkedBase);
					Polar p3 = PolarUtil.getPolar(linkedBase);
					surface.setP3(p3);
				}
				// The same redraw, mirror refresh and onward drive as in the quad branch.
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(toFloor, toSurface);
				updateMirrorsSurfaceShapeChange(toSurface);
				updateLinkedSurfacesImpl(toSurface, toVertexName);
			}
		} else if (toSurface instanceof TriSurface) {
			// Triangles accept only V0 to V2; a V3 name sets nothing.
			if (LinkUtil.isLinked(fromSurface, fromVertexName, toFloorName, toSurfaceID, toVertexName)) {
				TriSurface surface = (TriSurface)toSurface;
				if (toVertexName.equalsIgnoreCase("V0")) {
					surface.setV0(linkedPoint);
					surface.setFV0(linkedBase);
					Polar p0 = PolarUtil.getPolar(linkedBase);
					surface.setP0(p0);
				} else if (toVertexName.equalsIgnoreCase("V1")) {
					surface.setV1(linkedPoint);
					surface.setFV1(linkedBase);
					Polar p1 = PolarUtil.getPolar(linkedBase);
					surface.setP1(p1);
				} else if (toVertexName.equalsIgnoreCase("V2")) {
					surface.setV2(linkedPoint);
					surface.setFV2(linkedBase);
					Polar p2 = PolarUtil.getPolar(linkedBase);
					surface.setP2(p2);
				}
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(toFloor, toSurface);
				updateMirrorsSurfaceShapeChange(toSurface);
				updateLinkedSurfacesImpl(toSurface, toVertexName);
			}
		}  else if (toSurface instanceof ArcTriSurface) {
			// Arc triangles use the same three names and the same link check.
			if (LinkUtil.isLinked(fromSurface, fromVertexName, toFloorName, toSurfaceID, toVertexName)) {
				ArcTriSurface surface = (ArcTriSurface)toSurface;
				if (toVertexName.equalsIgnoreCase("V0")) {
					surface.setV0(linkedPoint);
					surface.setFV0(linkedBase);
					Polar p0 = PolarUtil.getPolar(linkedBase);
					surface.setP0(p0);
				} else if (toVertexName.equalsIgnoreCase("V1")) {
					surface.setV1(linkedPoint);
					surface.setFV1(linkedBase);
					Polar p1 = PolarUtil.getPolar(linkedBase);
					surface.setP1(p1);
				} else if (toVertexName.equalsIgnoreCase("V2")) {
					surface.setV2(linkedPoint);
					surface.setFV2(linkedBase);
					Polar p2 = PolarUtil.getPolar(linkedBase);
					surface.setP2(p2);
				}
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(toFloor, toSurface);
				updateMirrorsSurfaceShapeChange(toSurface);
				updateLinkedSurfacesImpl(toSurface, toVertexName);
			}
		}
	}
	
	// update vertex of an extrude surface
	// and drive activity from there
	public void updateExtrudeSurface(Floor floor, ExtrudeSurface sf, String vertexName, Point3d srcVertex) {
		// Moves the extrude so that the named left or right corner lands on srcVertex, by shifting
		// the matching control point by the gap between the two. CLk and CRk both shift control
		// point k-1; a right-side name measures its gap against the right point but moves the same
		// control point as the left name. Names outside CL1 to CL6 and CR1 to CR6 do nothing.
		if (vertexName.equalsIgnoreCase("CL1")) {
			Point3d cl1 = sf.getLeftPoints().get(0);
			
			Point3d offset = new Point3d();
			// Example: left point 0 at (1, 0, 0) and srcVertex (1.5, 0, 0.2) give an offset of
			// (0.5, 0, 0.2), which is added to control point 0.
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			// The control point is changed in place, inside the surface's own list.
			Point3d ctrlPt = sf.getControlPoints().get(0);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p0 = PolarUtil.getPolar(ctrlPt);
			// Polar entry k-1 is replaced from the moved control point before createMicroSurfaces
			// runs, and each index must already exist in the polar list.
			sf.getPolarPoints().set(0, p0);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			// A new helper instance drives the other corners and sides. This corner is excluded
			// because it now matches its source, and the shared static map keeps already-moved
			// vertices out.
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL1");
		} else if (vertexName.equalsIgnoreCase("CL2")) {
			// CL2 uses index 1 of the left points, the control points and the polar points.
			Point3d cl1 = sf.getLeftPoints().get(1);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(1);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p1 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(1, p1);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL2");
		} else if (vertexName.equalsIgnoreCase("CL3")) {
			// CL3 uses index 2 throughout.
			Point3d cl1 = sf.getLeftPoints().get(2);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(2);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p2 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(2, p2);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL3");
		} else if (vertexName.equalsIgnoreCase("CL4")) {
			// CL4 uses index 3 throughout.
			Point3d cl1 = sf.getLeftPoints().get(3);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(3);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p3 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(3, p3);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL4");
		} else if (vertexName.equalsIgnoreCase("CL5")) {
			// CL5 uses index 4 throughout.
			Point3d cl1 = sf.getLeftPoints().get(4);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(4);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p4 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(4, p4);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL5");
		} else if (vertexName.equalsIgnoreCase("CL6")) {
			// CL6 uses index 5, so the surface must have at least six control points and six left
			// points.
			Point3d cl1 = sf.getLeftPoints().get(5);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(5);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p5 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(5, p5);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL6");
		} else if (vertexName.equalsIgnoreCase("CR1")) {
			// CR1 measures its gap against right point 0 and applies it to control point 0.
			Point3d cr1 = sf.getRightPoints().get(0);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr1.x;
			offset.y = srcVertex.y - cr1.y;
			offset.z = srcVertex.z - cr1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(0);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p0 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(0, p0);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR1");
		} else if (vertexName.equalsIgnoreCase("CR2")) {
			// CR2 uses right point 1 and control point 1.
			Point3d cr2 = sf.getRightPoints().get(1);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr2.x;
			offset.y = srcVertex.y - cr2.y;
			offset.z = srcVertex.z - cr2.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(1);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p1 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(1, p1);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR2");
		} else if (vertexName.equalsIgnoreCase("CR3")) {
			// CR3 uses right point 2 and control point 2.
			Point3d cr1 = sf.getRightPoints().get(2);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr1.x;
			offset.y = srcVertex.y - cr1.y;
			offset.z = srcVertex.z - cr1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(2);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p2 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(2, p2);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR3");
		} else if (vertexName.equalsIgnoreCase("CR4")) {
			// CR4 uses right point 3 and control point 3.
			Point3d cr1 = sf.getRightPoints().get(3);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr1.x;
			offset.y = srcVertex.y - cr1.y;
			offset.z = srcVertex.z - cr1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(3);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p3 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(3, p3);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR4");
		} else if (vertexName.equalsIgnoreCase("CR5")) {
			// CR5 uses right point 4 and control point 4.
			Point3d cr1 = sf.getRightPoints().get(4);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr1.x;
			offset.y = srcVertex.y - cr1.y;
			offset.z = srcVertex.z - cr1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(4);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p4 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(4, p4);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR5");
		} else if (vertexName.equalsIgnoreCase("CR6")) {
			// CR6 uses right point 5 and control point 5.
			Point3d cr1 = sf.getRightPoints().get(5);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr1.x;
			offset.y = srcVertex.y - cr1.y;
			offset.z = srcVertex.z - cr1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(5);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p5 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(5, p5);
			sf.createMicroSurfaces();
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR6");
		} 	
	}
	
	// update vertex of a revolve surface
	// and drive activity from there
	public void updateRevolveSurface(Floor floor, RevolveSurface sf, String vertexName, Point3d srcVertex) {
		// Applies the same corner-to-control-point shift as updateExtrudeSurface to a revolve
		// surface. The rebuild is called as createMicroSurfaces(false, false, false), and any
		// exception from it is discarded, so the redraw, mirror refresh and onward drive still
		// run.
		if (vertexName.equalsIgnoreCase("CL1")) {
			Point3d cl1 = sf.getLeftPoints().get(0);
			
			Point3d offset = new Point3d();
			// Example: left point 0 at (0, 2, 1) with srcVertex (0, 2.5, 1) gives an offset of (0,
			// 0.5, 0), which moves control point 0 by 0.5 in y.
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
						
			Point3d ctrlPt = sf.getControlPoints().get(0);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
			
			Polar p0 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(0, p0);
			
			// On failure, the surface keeps whatever state the failed rebuild left, and the redraw
			// below shows that state.
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL1");
		} else if (vertexName.equalsIgnoreCase("CL2")) {
			// CL2 uses index 1 of the left points, the control points and the polar points.
			Point3d cl1 = sf.getLeftPoints().get(1);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(1);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p1 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(1, p1);
			
			try {		
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL2");
		} else if (vertexName.equalsIgnoreCase("CL3")) {
			// CL3 uses index 2 throughout.
			Point3d cl1 = sf.getLeftPoints().get(2);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(2);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p2 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(2, p2);
			
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL3");
		} else if (vertexName.equalsIgnoreCase("CL4")) {
			// CL4 uses index 3 throughout.
			Point3d cl1 = sf.getLeftPoints().get(3);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(3);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p3 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(3, p3);
			
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL4");
		} else if (vertexName.equalsIgnoreCase("CL5")) {
			// CL5 uses index 4 throughout.
			Point3d cl1 = sf.getLeftPoints().get(4);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(4);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p4 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(4, p4);
			
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL5");
		} else if (vertexName.equalsIgnoreCase("CL6")) {
			// CL6 uses index 5, which requires at least six points in each list.
			Point3d cl1 = sf.getLeftPoints().get(5);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cl1.x;
			offset.y = srcVertex.y - cl1.y;
			offset.z = srcVertex.z - cl1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(5);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p5 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(5, p5);
			
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CL6");
		} else if (vertexName.equalsIgnoreCase("CR1")) {
			// CR1 measures its gap against right point 0 and moves control point 0.
			Point3d cr1 = sf.getRightPoints().get(0);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr1.x;
			offset.y = srcVertex.y - cr1.y;
			offset.z = srcVertex.z - cr1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(0);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p0 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(0, p0);
			
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR1");
		} else if (vertexName.equalsIgnoreCase("CR2")) {
			// CR2 uses right point 1 and control point 1.
			Point3d cr2 = sf.getRightPoints().get(1);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr2.x;
			offset.y = srcVertex.y - cr2.y;
			offset.z = srcVertex.z - cr2.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(1);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p1 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(1, p1);
			
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR2");
		} else if (vertexName.equalsIgnoreCase("CR3")) {
			// CR3 uses right point 2 and control point 2.
			Point3d cr1 = sf.getRightPoints().get(2);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr1.x;
			offset.y = srcVertex.y - cr1.y;
			offset.z = srcVertex.z - cr1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(2);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p2 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(2, p2);
			
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR3");
		} else if (vertexName.equalsIgnoreCase("CR4")) {
			// CR4 uses right point 3 and control point 3.
			Point3d cr1 = sf.getRightPoints().get(3);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr1.x;
			offset.y = srcVertex.y - cr1.y;
			offset.z = srcVertex.z - cr1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(3);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;

			ctrlPt.z = ctrlPt.z + offset.z;
			Polar p3 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(3, p3);
			
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR4");
		} else if (vertexName.equalsIgnoreCase("CR5")) {
			// CR5 uses right point 4 and control point 4.
			Point3d cr1 = sf.getRightPoints().get(4);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr1.x;
			offset.y = srcVertex.y - cr1.y;
			offset.z = srcVertex.z - cr1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(4);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p4 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(4, p4);
			
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR5");
		} else if (vertexName.equalsIgnoreCase("CR6")) {
			// CR6 uses right point 5 and control point 5.
			Point3d cr1 = sf.getRightPoints().get(5);
			
			Point3d offset = new Point3d();
			offset.x = srcVertex.x - cr1.x;
			offset.y = srcVertex.y - cr1.y;
			offset.z = srcVertex.z - cr1.z;
			
			Point3d ctrlPt = sf.getControlPoints().get(5);
			ctrlPt.x = ctrlPt.x + offset.x;
			ctrlPt.y = ctrlPt.y + offset.y;
			ctrlPt.z = ctrlPt.z + offset.z;
						
			Polar p5 = PolarUtil.getPolar(ctrlPt);
			sf.getPolarPoints().set(5, p5);
			
			try {
				sf.createMicroSurfaces(false,  false,  false);
			} catch (Exception exc) {
				
			}
			
			// redraw, update mirrors and drive the remaining links
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(floor, sf);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
			SurfaceShapeChangeLinkUtilHelper hpr = new SurfaceShapeChangeLinkUtilHelper();
			hpr.updateLinkedSurfacesFromExtRevExcludeVertex(sf, "CR6");
		} 	
	}			
}
