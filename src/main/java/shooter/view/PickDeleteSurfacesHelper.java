package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JOptionPane;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

	/**
	 * All members are static, so every caller shares one marked set. A floor's inner map in
	 * selectedSurfacesMap stays in place after its last surface is unmarked, which is why
	 * emptiness is judged by the inner maps' sizes rather than by the outer map.
	 */
	public class PickDeleteSurfacesHelper {
		
		public static BranchGroup mouseOverBG;

		//Key1: floor name, Key2: surface ID, Value : BranchGroup in which grab edges are added
		public static Map<String, Map<Integer, BranchGroup>> selectedSurfacesMap = new HashMap<String, Map<Integer, BranchGroup>>();
		
		/**
		 * Reports whether the surface given by floor name and ID text has an outline recorded in
		 * selectedSurfacesMap. The text is parsed into an Integer first; "12" looks up ID 12,
		 * while text that fails to parse, such as "12a", leaves surfaceID null, and the floor's
		 * map is then queried with a null key.
		 */
		public static boolean isSurfaceMarked(String floorName, String strSurfaceID) {
			boolean isSelected = false;
			Integer surfaceID =  null;
			try {
				// new Integer(String) throws NumberFormatException for text that is not a decimal
				// integer, including null; the empty catch swallows it and surfaceID stays null.
				surfaceID = new Integer(strSurfaceID);
			} catch (Exception exc) {}
			//check if already selected
			Map<Integer, BranchGroup> surfaceBGMap = selectedSurfacesMap.get(floorName);
			// A floor with no inner map has never had a surface marked, so the result stays false
			// without any ID lookup.
			if (surfaceBGMap != null) {
				BranchGroup grabEdge = surfaceBGMap.get(surfaceID);
				// Only the presence of a recorded BranchGroup decides the answer; whether that
				// group is still live in the scene is not checked.
				if (grabEdge != null) {
					//already selected
					isSelected = true;
				}
			}
			return isSelected;
		}
		
		//returns true if at least 1 surface is marked
		public static boolean is_a_SurfaceMarked() {
			
			// Walks the inner maps instead of testing the outer map, because unmarking removes
			// only the surface's ID and keeps the floor's map; an outer map holding only an empty
			// map for one floor therefore gives false.
			boolean surfacesSelected = false;
			Iterator itCheck1 = selectedSurfacesMap.entrySet().iterator();
			while(itCheck1.hasNext()) {
				Map.Entry entryCheck1 = (Map.Entry)itCheck1.next();
				Map<Integer, BranchGroup> grabEdgeBGMap = (Map)entryCheck1.getValue();
				// The loop stops at the first floor with at least one marked surface, so the cost
				// depends on how many empty floors come before it in HashMap order.
				if (grabEdgeBGMap.size() > 0) {
					surfacesSelected = true;
					break;
				}
			}
			return surfacesSelected;
		}
		
		/**
		 * Copies the marked surfaces' floor names and IDs into the two CutPasteHandler lists as
		 * parallel entries, where index i in both lists describes the same surface. The marks and
		 * their outlines are left untouched, so the surfaces still show as marked after a cut.
		 */
		public static void cutMarkedSurfaces() {
			
			// Both lists are emptied before the check below, so calling this with nothing marked
			// still discards the entries of any earlier cut.
			CutPasteHandler.cuttedSurfaceFloorNameList.clear();
			CutPasteHandler.cuttedSurfaceIDList.clear();
			
			// With no marked surface the method ends here, leaving both lists empty.
			if (is_a_SurfaceMarked()) {
				Iterator it = selectedSurfacesMap.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry entry = (Map.Entry)it.next();
					String floorName = (String)entry.getKey();
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					// Floor names that no longer resolve in DesignRoomFloorPanel.floorMap are
					// skipped, and IDs that the floor cannot resolve are skipped at the null check
					// below, so neither adds an entry.
					if (floor != null) {
						Map<Integer, BranchGroup> grabEdgeBGMap = (Map)entry.getValue();
						Iterator it2 = grabEdgeBGMap.entrySet().iterator();
						while(it2.hasNext()) {
							Map.Entry entry2 = (Map.Entry)it2.next();
							Integer surfaceID = (Integer)entry2.getKey();
							Surface surface = floor.getSurface(surfaceID);
							if (surface != null) {
								// The floor name is taken from the surface itself rather than from
								// the map key, and the ID is stored as decimal text; a surface
								// with ID 12 becomes "12".
								CutPasteHandler.cuttedSurfaceFloorNameList.add(surface.getFloorName());
								CutPasteHandler.cuttedSurfaceIDList.add("" + surface.getID().intValue());
							}
						}
					}
				}
			}
		}
		
		/**
		 * Sets the activated flag of every marked surface to activationVal, redraws each one with
		 * its floor's reference axis, and queues an undoable action holding the flags they had
		 * before. With nothing marked it does nothing at all, so no empty action reaches the undo
		 * queue.
		 */
		public static void activateSurfaces(boolean activationVal) {
			if (PickDeleteSurfacesHelper.is_a_SurfaceMarked()) {
				// actionInfo is a list of three parallel lists: floor names, surface IDs and the
				// activation states before this call; entry i of each list describes the same
				// surface.
				List<Object> actionInfo = new ArrayList<Object>();
				List<String> floorNameList = new ArrayList<String>();
				List<Integer> surfaceIDList = new ArrayList<Integer>();
				List<Boolean> activationList = new ArrayList<Boolean>();
				// The lists are attached while still empty and filled by the loop below, so the
				// queued action only carries the entries if ActionObject keeps these same list
				// objects.
				actionInfo.add(floorNameList);
				actionInfo.add(surfaceIDList);
				actionInfo.add(activationList);
				// The action name is the only part that differs between activating and
				// deactivating; the recorded list contents have the same shape in both cases.
				if (activationVal) {
					ActionObject aObj = new ActionObject("ActivateSurfaces");
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Activate Marked Surfaces");
				} else {
					ActionObject aObj = new ActionObject("DeActivateSurfaces");
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
					DesignPanelDisplayUtil.addCLMsg("Deactivate Marked Surfaces");
				}
				// Floors and IDs are visited in HashMap iteration order, so the undo lists follow
				// that order rather than the order in which the surfaces were marked.
				Iterator it = PickDeleteSurfacesHelper.selectedSurfacesMap.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry entry = (Map.Entry)it.next();
					String floorName = (String)entry.getKey();
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					if (floor != null) {
						Map<Integer, BranchGroup> grabEdgeBGMap = (Map)entry.getValue();
						Iterator it2 = grabEdgeBGMap.entrySet().iterator();
						while(it2.hasNext()) {
							Map.Entry entry2 = (Map.Entry)it2.next();
							Integer surfaceID = (Integer)entry2.getKey();
							BranchGroup bG = (BranchGroup)entry2.getValue();
							//first detach branch group
							if (bG.isLive()) {
								// Only a live group is detached; setting bG to null clears just
								// the local variable, and the map entry itself goes away with the
								// clear after the inner loop.
								bG.detach();
								bG = null;
							}
							// The surface is used without a null check, so every marked ID must
							// still exist on its floor when this runs.
							Surface surface = floor.getSurface(surfaceID);
							floorNameList.add(floorName);
							surfaceIDList.add(new Integer(surfaceID.intValue()));
							// The flag is read before setActivated overwrites it, so each
							// surface's own prior state is recorded; deactivating one active and
							// one inactive surface stores true and false for them.
							activationList.add(new Boolean(surface.isActivated()));
							surface.setActivated(activationVal);
							// The floor's reference axis supplies the rotation angle and the x and
							// y offset passed to drawSurface, with the z offset fixed at 0.0; the
							// axis is used without a null check, so its name must resolve in
							// DesignRoomRefAxisPanel.refAxisMap.
							String refAxisName = floor.getRefAxisName();
							RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
							Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

							MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
						}
						// Clearing after the inner loop rather than removing entries during it
						// avoids changing the map under its iterator, which would raise
						// ConcurrentModificationException on the next step. The floor key stays
						// with an empty map, and floors skipped above keep their marks.
						grabEdgeBGMap.clear();
					}
				}
				// Runs once after every floor has been processed.
				DesCanvPickUtil.clearGrabEdges();
				
				// Only the floor currently selected in the floor panel is redisplayed, even when
				// marked surfaces on other floors changed state.
				String selectedFloorName = DesignRoomFloorPanel.getSelectedFloorName();
				Floor selectedFloor = DesignRoomFloorPanel.floorMap.get(selectedFloorName);
				if (selectedFloor != null) {
					//Update 2D Panel for Activated and Deactivated Surfaces
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(selectedFloor);
				}
			}
		}
	
		/**
		 * Asks for confirmation, then removes every marked surface from its floor and queues a
		 * "DeleteSurfaces" undo action holding copies of the removed surfaces and the de-isolate
		 * values removed with them. It does not itself check whether anything is marked;
		 * deleteMarkedSurfaces adds that check before calling.
		 */
		public static void deleteMarkedSurfacesImpl() {
			
			// The confirm dialog is modal and the method continues only after the user answers.
			int n = JOptionPane.showConfirmDialog(Main.frame, 
                                                  "Are you sure to delete the " +
                                                  "surface(s)?", 
                                                  "Delete Confirm", 
                                                  JOptionPane.YES_NO_OPTION);
	    
			// Any answer other than YES, including closing the dialog, leaves the marks, the
			// outlines and the surfaces exactly as they were.
			if (n == JOptionPane.YES_OPTION) {

				// Two parallel lists: copies of the deleted surfaces and the de-isolate values
				// removed with them, with index i matching in both.
				List<Object> actionInfo = new ArrayList<Object>();
				List<Surface> deleteSurfaceList = new ArrayList<Surface>();
				List<Boolean> deIsolateValList = new ArrayList<Boolean>();
				actionInfo.add(deleteSurfaceList);
				actionInfo.add(deIsolateValList);			
				// The action is queued before the loop fills its lists; when nothing is marked, it
				// is queued with both lists empty.
				ActionObject aObj = new ActionObject("DeleteSurfaces");
				aObj.setActionInfo(actionInfo);
				Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
				DesignPanelDisplayUtil.addCLMsg("Delete Marked Surfaces");

				Iterator it = PickDeleteSurfacesHelper.selectedSurfacesMap.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry entry = (Map.Entry)it.next();
					String floorName = (String)entry.getKey();
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					// Floors that no longer resolve are skipped, and their marks remain in
					// selectedSurfacesMap because only resolved floors have their maps cleared.
					if (floor != null) {
						Map<Integer, BranchGroup> grabEdgeBGMap = (Map)entry.getValue();
						Iterator it2 = grabEdgeBGMap.entrySet().iterator();
						while(it2.hasNext()) {
							Map.Entry entry2 = (Map.Entry)it2.next();
							Integer surfaceID = (Integer)entry2.getKey();
							BranchGroup bG = (BranchGroup)entry2.getValue();
							//first detach branch group
							if (bG.isLive()) {
								bG.detach();
								bG = null;
							}
							
							// The surface is used without a null check, so each marked ID must
							// still exist on its floor.
							Surface surface = floor.getSurface(surfaceID);
							
							// DesignRoomFloorUtil's saved list is cleared right before each
							// getCopySurface call; what this method keeps is the copy returned,
							// collected in deleteSurfaceList.
							DesignRoomFloorUtil.clearSavedSurfaceList();
							Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
							
							// The floor's de-isolate map is looked up by the copy's floor name and
							// may be absent.
							Map<Integer, Boolean> deIsolateMap = (Map)DesignRoomFloorPanel.floorSurfaceDeIsolateMap.get(savedSurface.getFloorName());
							Boolean deIsolateVal = null;
							// When the floor has no de-isolate map, or the map has no entry for
							// this ID, null is recorded, which keeps deIsolateValList the same
							// length as deleteSurfaceList.
							if (deIsolateMap != null) {
								deIsolateVal = deIsolateMap.get(savedSurface.getID());
								// The entry is removed so it does not outlive the deleted surface;
								// removing an absent key changes nothing.
								deIsolateMap.remove(savedSurface.getID());
							}

							// The copy, not the live surface, goes into the undo record.
							deleteSurfaceList.add(savedSurface);
							deIsolateValList.add(deIsolateVal);
						}
						// Cleared after iterating, for the same iterator reason as in
						// activateSurfaces.
						grabEdgeBGMap.clear();
					}
				}
				
				// Deletion runs as a second pass after all lookups, so floor.getSurface in the
				// first pass never sees a floor that has already lost some of the marked surfaces.
				for (int i=0; i<deleteSurfaceList.size(); i++) {
					Surface surface = deleteSurfaceList.get(i);
					Integer surfaceID = surface.getID();
					String floorName = surface.getFloorName();
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					// The copy's floor name and ID decide what to delete, and the floor is
					// resolved again from floorMap for each entry.
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(floor, surfaceID);
				}
			   
				// Runs once after every deletion has been applied.
				DesCanvPickUtil.clearGrabEdges();
				
				// As after activation, only the currently selected floor is redisplayed.
				String selectedFloorName = DesignRoomFloorPanel.getSelectedFloorName();
				Floor selectedFloor = DesignRoomFloorPanel.floorMap.get(selectedFloorName);
				if (selectedFloor != null) {
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(selectedFloor);
				}
			}
		}

		/**
		 * With nothing marked no dialog appears and no action is queued; otherwise the
		 * confirmation and deletion above run.
		 */
		public static void deleteMarkedSurfaces() {

			if (PickDeleteSurfacesHelper.is_a_SurfaceMarked()) {
				deleteMarkedSurfacesImpl();
			}
		}
		
		/**
		 * Unmarks everything: detaches each outline on each floor and empties every inner map,
		 * whether or not the floor still exists in floorMap. Afterwards is_a_SurfaceMarked returns
		 * false. No undo action is queued.
		 */
		public static void removeAllGrabEdgesMultiSelect() {
			
			//REMOVE ALL GRAB EDGES ADDED TO MARKED SURFACES
			Iterator it = PickDeleteSurfacesHelper.selectedSurfacesMap.entrySet().iterator();
			// Outer keys are kept; only the inner maps are emptied.
			while(it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				Map<Integer, BranchGroup> grabEdgeBGMap = (Map)entry.getValue();
				Iterator it2 = grabEdgeBGMap.entrySet().iterator();
				while(it2.hasNext()) {
					Map.Entry entry2 = (Map.Entry)it2.next();
					BranchGroup bG = (BranchGroup)entry2.getValue();
					// Groups that are no longer live are skipped, while their map entries are
					// still dropped by the clear below.
					if (bG.isLive()) {
						bG.detach();
						bG = null;
					}
				}
				// Cleared after its iterator is done, which avoids
				// ConcurrentModificationException.
				grabEdgeBGMap.clear();
			}
			
			// The border is updated once, after all marks are gone.
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.updateButtonBorder();
		}
		
		//For Selection/Marking of Multiple Surfaces across floors
		public static void displayGrabEdgesMultiSelect(String floorName, Integer surfaceID, String solidLine, float lineWidth) {
			
			// Toggles the mark on one surface: a call for a surface that already has an outline
			// removes it and returns; otherwise the surface's type selects the builder that draws
			// and records the outline. solidLine names the edge drawn solid ("r0" to "r3", or
			// "All") and the other edges are dashed; lineWidth sets every segment's width.
			Map<Integer, BranchGroup> grabEdgeBGMap = (Map)PickDeleteSurfacesHelper.selectedSurfacesMap.get(floorName);
			// The first mark on a floor creates and registers its inner map before any drawing, so
			// the floor key exists even when the surface type ends up drawing nothing.
			if (grabEdgeBGMap == null) {
				//create a new map
				grabEdgeBGMap = new HashMap<Integer, BranchGroup>();
				// The new map is registered before it is filled, so the builder's put lands in the
				// map that selectedSurfacesMap holds.
				PickDeleteSurfacesHelper.selectedSurfacesMap.put(floorName, grabEdgeBGMap);
			} else {
				//check if already selected
				BranchGroup grabEdge = grabEdgeBGMap.get(surfaceID);
				// Already marked, so this call unmarks instead of redrawing.
				if (grabEdge != null) {
					//already selected
					if (grabEdge.isLive()) {
						// A group that is not live is not detached, but its map entry is removed
						// all the same.
						grabEdge.detach();
						grabEdge = null;
					}
					// Only this ID's entry is removed; the floor's map stays even if it becomes
					// empty.
					grabEdgeBGMap.remove(surfaceID);
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.updateButtonBorder();
					// The early return keeps the builder below from re-adding the outline that was
					// just removed.
					return;
				}
			}
			
			// The surface comes from floorSurfacesMap rather than from floorMap, and sMap is used
			// without a null check, so the floor must have an entry there.
			Map<Integer, Surface> sMap = (Map)DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
			Surface aSurface = sMap.get(surfaceID);
			
			// The first matching instanceof branch wins, so if any of these types extends another,
			// the more specific check must stay above it. A surface of a type not listed gets no
			// outline and stays unmarked.
			if (aSurface instanceof ArcTriSurface) {
				// Arc triangles with isCenterX or isCenterY set are skipped: no outline and no map
				// entry, so the next call for the same surface tries to mark it again.
				if (!aSurface.isCenterX() && !aSurface.isCenterY()) {
					displayGrabEdgeArcTriSurfaceMultiSelect(grabEdgeBGMap, (ArcTriSurface)aSurface, floorName, surfaceID, solidLine, lineWidth);
				}
			} else if (aSurface instanceof ArcQuadSurface) {
				displayGrabEdgeArcQuadSurfaceMultiSelect(grabEdgeBGMap, (ArcQuadSurface)aSurface, floorName, surfaceID, solidLine, lineWidth);
			} else if (aSurface instanceof ExtrudeSurface) {
				displayGrabEdgeExtrudeSurfaceMultiSelect(grabEdgeBGMap, (ExtrudeSurface)aSurface, floorName, surfaceID, solidLine, lineWidth);
			} else if (aSurface instanceof RevolveSurface) {
				displayGrabEdgeRevolveSurfaceMultiSelect(grabEdgeBGMap, (RevolveSurface)aSurface, floorName, surfaceID, solidLine, lineWidth);
			} else if (aSurface instanceof CircleSurface) {
				// The circle builder takes no solidLine; its segments are all solid.
				displayGrabEdgeCircleSurfaceMultiSelect(grabEdgeBGMap, (CircleSurface)aSurface, floorName, surfaceID, lineWidth);
			} else if (aSurface instanceof QuadSurface) {
				displayGrabEdgeQuadSurfaceMultiSelect(grabEdgeBGMap, (QuadSurface)aSurface, floorName, surfaceID, solidLine, lineWidth);
			} else if (aSurface instanceof TriSurface) {
				// Plain triangles follow the same rule as arc triangles: either center flag means
				// nothing is drawn or recorded.
				if (!aSurface.isCenterX() && !aSurface.isCenterY()) {
					displayGrabEdgeTriSurfaceMultiSelect(grabEdgeBGMap, (TriSurface)aSurface, floorName, surfaceID, solidLine, lineWidth);
				}
			}
			
			// The border update runs whether or not an outline was built.
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.updateButtonBorder();
		}
		
		//QUAD SURFACE
		public static void displayGrabEdgeQuadSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, QuadSurface surface, 
					String floorName, Integer surfaceID, String solidLine, float lineWidth) {
			
			// Builds the outline of a four-vertex surface. Edge names are r0 = v0 to v1, r1 = v1
			// to v2, r2 = v2 to v3 and r3 = v3 to v0. isCenterX draws only r3, isCenterY only r2,
			// and otherwise all four are drawn, each as its own Shape3D in one BranchGroup that is
			// attached under DesignCanvas.root and stored under surfaceID.
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();
			
			// Fresh points receive the vertex coordinates, so the surface's own Point3d objects
			// are not the ones handed to the conversion and matrix calls below.
			Point3d point0 = new Point3d();
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 = new Point3d();
			point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
			point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
			point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
			point3.x = v3.x;point3.y = v3.y;point3.z = v3.z;
			
			// The vertices are converted before the matrix is applied; the result is reassigned,
			// so whatever the conversion returns is what gets transformed.
			point0 = Util.convertToDrawingUnit(point0);
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);
			
			// The outline group is added under DesignCanvas.root instead of under the surface's
			// TransformGroup, so the surface's transform has to be applied to the points here.
			Map<Integer, TransformGroup> surfaceMap = (Map)DesignCanvas.surfaceTGMap.get(floorName);
			// Both lookups are used without null checks, so the floor and the ID must have a
			// TransformGroup in DesignCanvas.surfaceTGMap.
			TransformGroup sTG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			// Reading the transform of a live TransformGroup requires its ALLOW_TRANSFORM_READ
			// capability to be set, or Java 3D throws CapabilityNotSetException.
			sTG.getTransform( transform );
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			// The return value of Util.multiply is not used, so these lines rely on the call
			// updating each point itself.
			Util.multiply(point0, matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			// Util.twoPrecision runs after the transform, so it acts on the final coordinates.
			Util.twoPrecision( point0 );
			Util.twoPrecision( point1 );
			Util.twoPrecision( point2 );
			Util.twoPrecision( point3 );
			
			// isCenterX is tested first, so a surface with both flags set gets only the r3 edge.
			if (surface.isCenterX()) {
				
				//create a new branch group
				BranchGroup grabEdgeBG = new BranchGroup();
				// Capabilities must be set before the group is attached to the live root, because
				// Java 3D rejects capability changes on live nodes. ALLOW_DETACH is what lets the
				// unmark and bulk paths call detach() on this group later.
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 
					
				//line from [3] to [0] i.e. r3 line
				Point3d [] points = new Point3d[ 2 ];
				// The r3 edge runs from the converted v3 back to v0; new Point3d copies go into
				// the array.
				points[ 0 ] = new Point3d( point3.x, point3.y, point3.z );
				points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
				// A two-vertex LineArray holds exactly one segment, and ALLOW_COORDINATE_WRITE
				// lets its endpoints be changed after it is live.
				LineArray larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				// The geometry name records which edge this segment is.
				larray.setName( "r3" );
				// Each edge gets its own LineAttributes, so its pattern is set independently of
				// any other edge.
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				// The match ignores case, so "R3" or "all" also makes this edge solid, while any
				// other value, such as "r0", makes it dashed.
				if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				} else {
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				}
				lAttr.setLineAntialiasingEnable( true );
				Appearance lineApp = new Appearance();
				lineApp.setName( "SurfaceLineApp" );
				// The colour (1, 1, 1) is white.
				ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				// setPickable(true) lets picking hit this edge.
				Shape3D line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				// The name carries floor and ID, e.g. floor "Main" and ID 7 give "grab:Main:7";
				// every edge of a surface shares it, and the geometry name tells the edges apart.
				line.setName("grab:" + floorName + ":" + surfaceID.toString());
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				// The group is attached to the scene before it is recorded, so the recorded group
				// is live and the toggle path can detach it.
				grabEdgeBG.addChild( line );

				//Add new Branch Group
				DesignCanvas.root.addChild( grabEdgeBG );

				// Recording the group is what marks the surface; isSurfaceMarked and
				// is_a_SurfaceMarked read this entry.
				grabEdgeBGMap.put(surfaceID, grabEdgeBG);
				
			} else if (surface.isCenterY()) {
				
				//create a new branch group
				BranchGroup grabEdgeBG = new BranchGroup();
				// Same capability set as the isCenterX branch; without ALLOW_DETACH the later
				// detach of this live group would throw.
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 
				
				//line from [2] to [3] i.e. r2 line
				Point3d [] points = new Point3d[ 2 ];
				// Only the r2 edge is drawn here, from v2 to v3.
				points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
				points[ 1 ] = new Point3d( point3.x, point3.y, point3.z );
				LineArray larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				larray.setName( "r2" );
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				// This edge is solid only for "r2" or "All" in any letter case.
				if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				} else {
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				}
				lAttr.setLineAntialiasingEnable( true );
				Appearance lineApp = new Appearance();
				lineApp.setName( "SurfaceLineApp" );
				ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				Shape3D line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("grab:" + floorName + ":" + surfaceID.toString());
				grabEdgeBG.addChild( line );
				
				//Add new Branch Group
				DesignCanvas.root.addChild( grabEdgeBG );

				grabEdgeBGMap.put(surfaceID, grabEdgeBG);
				
			} else {
				//create a new branch group
				BranchGroup grabEdgeBG = new BranchGroup();
				// General case: one group holding four segments, one per edge.
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 
				
				//line from [0] to [1] i.e. r0 line
				Point3d [] points = new Point3d[ 2 ];
				// r0 runs from v0 to v1.
				points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
				points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
				LineArray larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				// The edge name is what the solidLine test below compares against.
				larray.setName( "r0" );
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				} else {
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				}
				lAttr.setLineAntialiasingEnable( true );
				Appearance lineApp = new Appearance();
				lineApp.setName( "SurfaceLineApp" );
				ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				Shape3D line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("grab:" + floorName + ":" + surfaceID.toString());
				
				// Each segment is added as soon as it is built, and the locals are then reused for
				// the next edge.
				grabEdgeBG.addChild( line );
				//line from [1] to [2] i.e. r1 line
				points = new Point3d[ 2 ];
				// r1 runs from v1 to v2.
				points[ 0 ] = new Point3d( point1.x, point1.y, point1.z );
				points[ 1 ] = new Point3d( point2.x, point2.y, point2.z );
				larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				larray.setName( "r1" );
				lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				// With separate LineAttributes per edge, solidLine "r1" gives dashed, solid,
				// dashed, dashed for r0 to r3, while "All" makes all four solid.
				if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				} else {
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				}
				lAttr.setLineAntialiasingEnable( true );
				lineApp = new Appearance();
				lineApp.setName( "SurfaceLineApp" );
				colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("grab:" + floorName + ":" + surfaceID.toString());

				grabEdgeBG.addChild( line );
				//line from [2] to [3] i.e. r2 line
				points = new Point3d[ 2 ];
				points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
				points[ 1 ] = new Point3d( point3.x, point3.y, point3.z );
				larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				larray.setName( "r2" );
				lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				} else {
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				}
				lAttr.setLineAntialiasingEnable( true );
				lineApp = new Appearance();
				lineApp.setName( "SurfaceLineApp" );
				colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("grab:" + floorName + ":" + surfaceID.toString());

				// r2, from v2 to v3, has been added; the last edge closes the loop.
				grabEdgeBG.addChild( line );
				//line from [3] to [0] i.e. r3 line
				points = new Point3d[ 2 ];
				// r3 runs from v3 back to v0, closing the quad.
				points[ 0 ] = new Point3d( point3.x, point3.y, point3.z );
				points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
				larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				larray.setName( "r3" );
				lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				} else {
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				}
				lAttr.setLineAntialiasingEnable( true );
				lineApp = new Appearance();
				lineApp.setName( "SurfaceLineApp" );
				colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				line.setName("grab:" + floorName + ":" + surfaceID.toString());
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

				// All four segments are in the group before it goes live.
				grabEdgeBG.addChild( line );
				//Add new Branch Group
				DesignCanvas.root.addChild( grabEdgeBG );

				// Recording marks the surface for the bulk operations.
				grabEdgeBGMap.put(surfaceID, grabEdgeBG);
			}
		}
		
		//TRI SURFACE
		public static void displayGrabEdgeTriSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, TriSurface surface, 
				String floorName, Integer surfaceID, String solidLine, float lineWidth) {
			
			// Builds a three-edge outline, r0 = v0 to v1, r1 = v1 to v2 and r2 = v2 to v0, all in
			// one BranchGroup. Unlike the quad builder it has no isCenterX or isCenterY branches;
			// displayGrabEdgesMultiSelect does not call it for a triangle with either flag set.
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();

			// Fresh copies keep the surface's own vertex objects out of the conversion and matrix
			// calls.
			Point3d point0 = new Point3d();
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
			point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
			point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;

			// The conversion result is reassigned before the transform, as in the quad builder.
			point0 = Util.convertToDrawingUnit(point0);
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);

			// The floor and ID must have a TransformGroup, because both lookups are used without
			// checks.
			Map<Integer, TransformGroup> surfaceMap = (Map)DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup sTG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			sTG.getTransform( transform );
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point0, matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			// Util.twoPrecision acts on the transformed points.
			Util.twoPrecision( point0 );
			Util.twoPrecision( point1 );
			Util.twoPrecision( point2 );

			//create a new branch group
			BranchGroup grabEdgeBG = new BranchGroup();
			// Capabilities go on before the group is attached to the live root; ALLOW_DETACH is
			// needed for the later detach.
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
			grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 

			//line from [0] to [1] i.e. r0 line
			Point3d [] points = new Point3d[ 2 ];
			// r0 runs from v0 to v1.
			points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
			points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
			LineArray larray = new LineArray( 2, LineArray.COORDINATES );
			larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
			larray.setCoordinates( 0, points );
			larray.setName( "r0" );
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth( lineWidth );
			// For example "All" makes all three edges solid, while "r1" leaves r0 and r2 dashed.
			if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable( true );
			Appearance lineApp = new Appearance();
			lineApp.setName( "SurfaceLineApp" );
			ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
			lineApp.setColoringAttributes( colorA );
			lineApp.setLineAttributes( lAttr );
			Shape3D line = new Shape3D( larray, lineApp );
			line.setPickable( true );
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ); 
			line.setName("grab:" + floorName + ":" + surfaceID.toString());

			grabEdgeBG.addChild( line );
			//line from [1] to [2] i.e. r1 line
			points = new Point3d[ 2 ];
			// r1 runs from v1 to v2.
			points[ 0 ] = new Point3d( point1.x, point1.y, point1.z );
			points[ 1 ] = new Point3d( point2.x, point2.y, point2.z );
			larray = new LineArray( 2, LineArray.COORDINATES );
			larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
			larray.setCoordinates( 0, points );
			larray.setName( "r1" );
			lAttr = new LineAttributes();
			lAttr.setLineWidth( lineWidth );
			if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable( true );
			lineApp = new Appearance();
			lineApp.setName( "SurfaceLineApp" );
			colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
			lineApp.setColoringAttributes( colorA );
			lineApp.setLineAttributes( lAttr );
			line = new Shape3D( larray, lineApp );
			line.setPickable( true );
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ); 
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("grab:" + floorName + ":" + surfaceID.toString());

			grabEdgeBG.addChild( line );
			//line from [2] to [0] i.e. r2 line
			points = new Point3d[ 2 ];
			// r2 goes from v2 back to v0, closing the triangle, whereas in the quad r2 ends at v3.
			points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
			points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
			larray = new LineArray( 2, LineArray.COORDINATES );
			larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
			larray.setCoordinates( 0, points );
			larray.setName( "r2" );
			lAttr = new LineAttributes();
			lAttr.setLineWidth( lineWidth );
			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable( true );
			lineApp = new Appearance();
			lineApp.setName( "SurfaceLineApp" );
			colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
			lineApp.setColoringAttributes( colorA );
			lineApp.setLineAttributes( lAttr );
			line = new Shape3D( larray, lineApp );
			line.setPickable( true );
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ); 
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("grab:" + floorName + ":" + surfaceID.toString());

			// All three segments are in the group before it is attached.
			grabEdgeBG.addChild( line );

			//Add new Branch Group
			DesignCanvas.root.addChild( grabEdgeBG );

			// Recording marks the triangle.
			grabEdgeBGMap.put(surfaceID, grabEdgeBG);

		}
		
		//ARC QUAD SURFACE
		public static void displayGrabEdgeArcQuadSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, ArcQuadSurface surface, 
				String floorName, Integer surfaceID, String solidLine, float lineWidth) {
			
			// Outlines a quad whose r1 and r3 edges are curves given as point lists: pointList1
			// traces r1 and pointList2 traces r3, each drawn as segments between neighbouring
			// points. isCenterX draws only the pointList2 curve, isCenterY only the straight r2
			// edge, and otherwise r0 and r2 are drawn straight along with both curves.
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();

			// The corner vertices are copied before conversion, as in the quad builder.
			Point3d point0 = new Point3d();
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 = new Point3d();
			point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
			point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
			point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
			point3.x = v3.x;point3.y = v3.y;point3.z = v3.z;

			point0 = Util.convertToDrawingUnit(point0);
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);

			// A single matrix is read once and applied to both corners and curve points, so the
			// curves line up with the straight edges.
			Map<Integer, TransformGroup> surfaceMap = (Map)DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup sTG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			sTG.getTransform( transform );
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point0, matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			Util.twoPrecision( point0 );
			Util.twoPrecision( point1 );
			Util.twoPrecision( point2 );
			Util.twoPrecision( point3 );

			// isCenterX takes precedence over isCenterY.
			if (surface.isCenterX()) {

				//create a new branch group
				BranchGroup grabEdgeBG = new BranchGroup();
				// Capabilities are set before the group goes live so it can later be detached.
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 

				//line from [0] to curve to [3] i.e. r3 line
				for(int i=0; i<surface.getPointList2().size()-1; i++) {
					// Segment i joins points i and i+1, so k points give k-1 segments; an empty or
					// single-point list gives none, and an empty group is still attached and
					// recorded, which leaves the surface marked.
					Point3d arcPoint1 = surface.getPointList2().get(i);
					Point3d arcPoint2 = surface.getPointList2().get(i+1);
					// Curve points go through the same conversion, transform and Util.twoPrecision
					// steps as the corners.
					arcPoint1 = Util.convertToDrawingUnit(arcPoint1);
					arcPoint2 = Util.convertToDrawingUnit(arcPoint2);
					Util.multiply(arcPoint1, matrix);
					Util.multiply(arcPoint2, matrix);
					Util.twoPrecision(arcPoint1);
					Util.twoPrecision(arcPoint2);
					
					// The array holds the converted points themselves rather than fresh copies.
					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = arcPoint1;
					points[ 1 ] = arcPoint2;
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					// Every segment of the curve carries the name r3, so the whole curve counts as
					// one edge for solidLine.
					larray.setName( "r3" );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					// "r3" or "All" makes every segment of this curve solid.
					if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
						lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					} else {
						lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
					}
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					lineApp.setName( "SurfaceLineApp" );
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setName("grab:" + floorName + ":" + surfaceID.toString());
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG.addChild( line );
				}
				
				//Add new Branch Group
				DesignCanvas.root.addChild( grabEdgeBG );

				// The group is recorded after all curve segments are added.
				grabEdgeBGMap.put(surfaceID, grabEdgeBG);

			} else if (surface.isCenterY()) {

				//create a new branch group
				BranchGroup grabEdgeBG = new BranchGroup();
				// In the isCenterY case the curves are not drawn at all, only the straight r2
				// edge.
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 

				//line from [2] to [3] i.e. r2 line
				Point3d [] points = new Point3d[ 2 ];
				// r2 runs from v2 to v3.
				points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
				points[ 1 ] = new Point3d( point3.x, point3.y, point3.z );
				LineArray larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				larray.setName( "r2" );
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				} else {
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				}
				lAttr.setLineAntialiasingEnable( true );
				Appearance lineApp = new Appearance();
				lineApp.setName( "SurfaceLineApp" );
				ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				Shape3D line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("grab:" + floorName + ":" + surfaceID.toString());
				grabEdgeBG.addChild( line );

				//Add new Branch Group
				DesignCanvas.root.addChild( grabEdgeBG );

				grabEdgeBGMap.put(surfaceID, grabEdgeBG);

			} else {
				//create a new branch group
				BranchGroup grabEdgeBG = new BranchGroup();
				// General case: r0 straight, r1 curved, r2 straight, r3 curved.
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
				grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 

				//line from [0] to [1] i.e. r0 line
				Point3d [] points = new Point3d[ 2 ];
				// r0 runs straight from v0 to v1.
				points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
				points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
				LineArray larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				larray.setName( "r0" );
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				} else {
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				}
				lAttr.setLineAntialiasingEnable( true );
				Appearance lineApp = new Appearance();
				lineApp.setName( "SurfaceLineApp" );
				ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				Shape3D line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("grab:" + floorName + ":" + surfaceID.toString());

				grabEdgeBG.addChild( line );
				//line from [1] to curve to [2] i.e. r1 line
				for(int i=0; i<surface.getPointList1().size()-1; i++) {
					// The r1 curve comes from pointList1; for example 5 points give 4 segments,
					// all named r1.
					Point3d arcPoint1 = surface.getPointList1().get(i);
					Point3d arcPoint2 = surface.getPointList1().get(i+1);
					arcPoint1 = Util.convertToDrawingUnit(arcPoint1);
					arcPoint2 = Util.convertToDrawingUnit(arcPoint2);
					Util.multiply(arcPoint1, matrix);
					Util.multiply(arcPoint2, matrix);
					Util.twoPrecision(arcPoint1);
					Util.twoPrecision(arcPoint2);

					points = new Point3d[ 2 ];
					points[ 0 ] = arcPoint1;
					points[ 1 ] = arcPoint2;
					// Each curve segment gets its own LineArray and attributes.
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					larray.setName( "r1" );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
						lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					} else {
						lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
					}
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					lineApp.setName( "SurfaceLineApp" );
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setName("grab:" + floorName + ":" + surfaceID.toString());
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG.addChild( line );
				}
				//line from [2] to [3] i.e. r2 line
				points = new Point3d[ 2 ];
				// r2 runs straight from v2 to v3.
				points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
				points[ 1 ] = new Point3d( point3.x, point3.y, point3.z );
				larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				larray.setName( "r2" );
				lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				} else {
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				}
				lAttr.setLineAntialiasingEnable( true );
				lineApp = new Appearance();
				lineApp.setName( "SurfaceLineApp" );
				colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("grab:" + floorName + ":" + surfaceID.toString());
				grabEdgeBG.addChild( line );
				//line from [2] to curve to [0] i.e. r3 line
				for(int i=0; i<surface.getPointList2().size()-1; i++) {
					// The r3 curve comes from pointList2 and is built the same way as in the
					// isCenterX branch.
					Point3d arcPoint1 = surface.getPointList2().get(i);
					Point3d arcPoint2 = surface.getPointList2().get(i+1);
					arcPoint1 = Util.convertToDrawingUnit(arcPoint1);
					arcPoint2 = Util.convertToDrawingUnit(arcPoint2);
					Util.multiply(arcPoint1, matrix);
					Util.multiply(arcPoint2, matrix);
					Util.twoPrecision(arcPoint1);
					Util.twoPrecision(arcPoint2);

					points = new Point3d[ 2 ];
					points[ 0 ] = arcPoint1;
					points[ 1 ] = arcPoint2;
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					larray.setName( "r3" );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					if (solidLine.equalsIgnoreCase("r3") || solidLine.equalsIgnoreCase("All")) {
						lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					} else {
						lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
					}
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					lineApp.setName( "SurfaceLineApp" );
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setName("grab:" + floorName + ":" + surfaceID.toString());
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG.addChild( line );
				}
				
				//Add new Branch Group
				DesignCanvas.root.addChild( grabEdgeBG );

				// The group is recorded once all straight and curved edges are in it.
				grabEdgeBGMap.put(surfaceID, grabEdgeBG);
			}
		}
		
		//ARC TRI SURFACE
		public static void displayGrabEdgeArcTriSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, ArcTriSurface surface, 
				String floorName, Integer surfaceID, String solidLine, float lineWidth) {
			
			// Outlines a triangle whose r1 edge is a curve: r0 = v0 to v1 and r2 = v2 to v0 are
			// straight, and r1 follows getPointList() as segments between neighbouring points.
			// Like the plain triangle builder it has no center-flag branches.
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();

			Point3d point0 = new Point3d();
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
			point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
			point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;

			// The converted copies, not the surface's vertices, are transformed below.
			point0 = Util.convertToDrawingUnit(point0);
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);

			// The floor and ID must have a TransformGroup; its matrix is applied to corners and
			// curve points alike.
			Map<Integer, TransformGroup> surfaceMap = (Map)DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup sTG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			sTG.getTransform( transform );
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point0, matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.twoPrecision( point0 );
			Util.twoPrecision( point1 );
			Util.twoPrecision( point2 );

			//create a new branch group
			BranchGroup grabEdgeBG = new BranchGroup();
			// Capabilities are set before attaching, including ALLOW_DETACH for the unmark path.
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
			grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 

			//line from [0] to [1] i.e. r0 line
			Point3d [] points = new Point3d[ 2 ];
			// r0 runs from v0 to v1.
			points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
			points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
			LineArray larray = new LineArray( 2, LineArray.COORDINATES );
			larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
			larray.setCoordinates( 0, points );
			larray.setName( "r0" );
			LineAttributes lAttr = new LineAttributes();
			lAttr.setLineWidth( lineWidth );
			if (solidLine.equalsIgnoreCase("r0") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable( true );
			Appearance lineApp = new Appearance();
			lineApp.setName( "SurfaceLineApp" );
			ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
			lineApp.setColoringAttributes( colorA );
			lineApp.setLineAttributes( lAttr );
			Shape3D line = new Shape3D( larray, lineApp );
			line.setPickable( true );
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("grab:" + floorName + ":" + surfaceID.toString());

			// The group order is r0, then r2, then the r1 segments.
			grabEdgeBG.addChild( line );

			//line from [2] to [0] i.e. r2 line
			points = new Point3d[ 2 ];
			// r2 is drawn before the curve and runs from v2 back to v0.
			points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
			points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
			larray = new LineArray( 2, LineArray.COORDINATES );
			larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
			larray.setCoordinates( 0, points );
			larray.setName( "r2" );
			lAttr = new LineAttributes();
			lAttr.setLineWidth( lineWidth );
			if (solidLine.equalsIgnoreCase("r2") || solidLine.equalsIgnoreCase("All")) {
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			} else {
				lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			}
			lAttr.setLineAntialiasingEnable( true );
			lineApp = new Appearance();
			lineApp.setName( "SurfaceLineApp" );
			colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
			lineApp.setColoringAttributes( colorA );
			lineApp.setLineAttributes( lAttr );
			line = new Shape3D( larray, lineApp );
			line.setPickable( true );
			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			line.setName("grab:" + floorName + ":" + surfaceID.toString());

			grabEdgeBG.addChild( line );

			//line from [1] to curve to [2] i.e. r1 line
			for(int i=0; i<surface.getPointList().size()-1; i++) {
				// The r1 curve is traced point to point; k points give k-1 segments, and fewer
				// than two give none.
				Point3d arcPoint1 = surface.getPointList().get(i);
				Point3d arcPoint2 = surface.getPointList().get(i+1);
				arcPoint1 = Util.convertToDrawingUnit(arcPoint1);
				arcPoint2 = Util.convertToDrawingUnit(arcPoint2);
				Util.multiply(arcPoint1, matrix);
				Util.multiply(arcPoint2, matrix);
				Util.twoPrecision(arcPoint1);
				Util.twoPrecision(arcPoint2);
				
				points = new Point3d[ 2 ];
				points[ 0 ] = arcPoint1;
				points[ 1 ] = arcPoint2;
				larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				// Every segment of the curve is named r1, so solidLine "r1" makes the whole curve
				// solid.
				larray.setName( "r1" );
				lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				if (solidLine.equalsIgnoreCase("r1") || solidLine.equalsIgnoreCase("All")) {
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				} else {
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				}
				lAttr.setLineAntialiasingEnable( true );
				lineApp = new Appearance();
				lineApp.setName( "SurfaceLineApp" );
				colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("grab:" + floorName + ":" + surfaceID.toString());

				grabEdgeBG.addChild( line );
			}
			//Add new Branch Group
			DesignCanvas.root.addChild( grabEdgeBG );

			// Recording the group marks the surface.
			grabEdgeBGMap.put(surfaceID, grabEdgeBG);
		}
		
		//EXTRUDE SURFACE
		public static void displayGrabEdgeExtrudeSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, ExtrudeSurface surface, 
				String floorName, Integer surfaceID, String solidLine, float lineWidth) {
			
			// Outlines an extruded surface by its micro surfaces: for each of the first six, the
			// four edges v0 to v1, v1 to v2, v2 to v3 and v3 to v0 are drawn solid, each segment
			// inside its own child BranchGroup under one outer group. These segments carry no
			// shape or geometry names.
			BranchGroup grabEdgeBG = new BranchGroup();
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
			grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 

			// One matrix, read from the surface's TransformGroup, serves every micro surface.
			Map<Integer, TransformGroup> surfaceMap = (Map)DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup sTG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			sTG.getTransform( transform );
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);

			// Every micro surface is converted and transformed, but only indexes 0 to 5 reach a
			// drawing branch; a list of 8 draws 24 segments, four for each of the first six.
			for(int i=0; i<surface.getSurfaceList().size(); i++) {

				MicroSurface ms = surface.getSurfaceList().get(i);
				
				// Each micro surface supplies four corners that are handled like a quad's
				// vertices.
				Point3d v0 = ms.getV0();
				Point3d v1 = ms.getV1();
				Point3d v2 = ms.getV2();
				Point3d v3 = ms.getV3();

				// The corners are copied into fresh points before conversion.
				Point3d point0 = new Point3d();
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();
				Point3d point3 = new Point3d();
				point0.x = v0.x;point0.y = v0.y;point0.z = v0.z;
				point1.x = v1.x;point1.y = v1.y;point1.z = v1.z;
				point2.x = v2.x;point2.y = v2.y;point2.z = v2.z;
				point3.x = v3.x;point3.y = v3.y;point3.z = v3.z;

				// The conversion result is reassigned before the matrix is applied.
				point0 = Util.convertToDrawingUnit(point0);
				point1 = Util.convertToDrawingUnit(point1);
				point2 = Util.convertToDrawingUnit(point2);
				point3 = Util.convertToDrawingUnit(point3);

				// The shared matrix is applied in place, then Util.twoPrecision.
				Util.multiply(point0, matrix);
				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);
				Util.multiply(point3, matrix);
				Util.twoPrecision( point0 );
				Util.twoPrecision( point1 );
				Util.twoPrecision( point2 );
				Util.twoPrecision( point3 );
				
				// only the first six micro surfaces get grab edges
				if (i==0) {

					//line from [0] to [1] - v0 to v1 i.e. r0 line
					//create a new branch group
					BranchGroup grabEdgeBG10 = new BranchGroup();

					// For i == 0 the child groups are grabEdgeBG10 to grabEdgeBG13, one per edge;
					// they need no capabilities because only the outer group is detached here, and
					// they are added before that group goes live.
					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
					points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					// These segments are solid whatever solidLine holds.
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					// The segment is pickable like the other builders' edges.
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					// The line goes into its child group and the child into the outer group.
					grabEdgeBG10.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG10 );
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG11 = new BranchGroup();

					// r1 runs from v1 to v2 of this micro surface.
					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point1.x, point1.y, point1.z );
					points[ 1 ] = new Point3d( point2.x, point2.y, point2.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG11.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG11 );
					//line from [2] to [3] - v2 to v3 i.e. r2 line
					//create a new branch group
					BranchGroup grabEdgeBG12 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
					points[ 1 ] = new Point3d( point3.x, point3.y, point3.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG12.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG12 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG13 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point3.x, point3.y, point3.z );
					points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG13.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG13 );
				}else if (i==1) {

					//line from [0] to [1] - v0 to v1 i.e. r0 line
					//create a new branch group
					BranchGroup grabEdgeBG20 = new BranchGroup();

					// i == 1 repeats the same four edges in child groups grabEdgeBG20 to
					// grabEdgeBG23.
					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
					points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG20.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG20 );
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG21 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point1.x, point1.y, point1.z );
					points[ 1 ] = new Point3d( point2.x, point2.y, point2.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG21.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG21 );
					//line from [2] to [3] - v2 to v3 i.e. r2 line
					//create a new branch group
					BranchGroup grabEdgeBG22 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
					points[ 1 ] = new Point3d( point3.x, point3.y, point3.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG22.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG22 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG23 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point3.x, point3.y, point3.z );
					points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG23.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG23 );
				} else if (i==2) {

					//line from [0] to [1] - v0 to v1 i.e. r0 line
					//create a new branch group
					BranchGroup grabEdgeBG30 = new BranchGroup();

					// i == 2 uses child groups grabEdgeBG30 to grabEdgeBG33.
					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
					points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG30.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG30 );
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG31 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point1.x, point1.y, point1.z );
					points[ 1 ] = new Point3d( point2.x, point2.y, point2.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG31.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG31 );
					//line from [2] to [3] - v2 to v3 i.e. r2 line
					//create a new branch group
					BranchGroup grabEdgeBG32 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
					points[ 1 ] = new Point3d( point3.x, point3.y, point3.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG32.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG32 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG33 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point3.x, point3.y, point3.z );
					points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG33.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG33 );
				} else if (i==3) {

					//line from [0] to [1] - v0 to v1 i.e. r0 line
					//create a new branch group
					BranchGroup grabEdgeBG40 = new BranchGroup();

					// i == 3 uses child groups grabEdgeBG40 to grabEdgeBG43.
					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
					points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG40.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG40 );
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG41 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point1.x, point1.y, point1.z );
					points[ 1 ] = new Point3d( point2.x, point2.y, point2.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG41.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG41 );
					//line from [2] to [3] - v2 to v3 i.e. r2 line
					//create a new branch group
					BranchGroup grabEdgeBG42 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
					points[ 1 ] = new Point3d( point3.x, point3.y, point3.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG42.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG42 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG43 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point3.x, point3.y, point3.z );
					points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG43.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG43 );
				} else if (i==4) {
					//line from [0] to [1] - v0 to v1 i.e. r0 line
					//create a new branch group
					BranchGroup grabEdgeBG50 = new BranchGroup();

					// i == 4 uses child groups grabEdgeBG50 to grabEdgeBG53.
					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
					points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG50.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG50 );
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG51 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point1.x, point1.y, point1.z );
					points[ 1 ] = new Point3d( point2.x, point2.y, point2.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG51.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG51 );
					//line from [2] to [3] - v2 to v3 i.e. r2 line
					//create a new branch group
					BranchGroup grabEdgeBG52 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
					points[ 1 ] = new Point3d( point3.x, point3.y, point3.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG52.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG52 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG53 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point3.x, point3.y, point3.z );
					points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG53.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG53 );
				} else if (i==5) {

					//line from [0] to [1] - v0 to v1 i.e. r0 line
					//create a new branch group
					BranchGroup grabEdgeBG60 = new BranchGroup();

					// i == 5 uses child groups grabEdgeBG60 to grabEdgeBG63; there is no branch
					// beyond this index.
					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point0.x, point0.y, point0.z );
					points[ 1 ] = new Point3d( point1.x, point1.y, point1.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG60.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG60 );
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG61 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point1.x, point1.y, point1.z );
					points[ 1 ] = new Point3d( point2.x, point2.y, point2.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG61.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG61 );
					//line from [2] to [3] - v2 to v3 i.e. r2 line
					//create a new branch group
					BranchGroup grabEdgeBG62 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point2.x, point2.y, point2.z );
					points[ 1 ] = new Point3d( point3.x, point3.y, point3.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG62.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG62 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG63 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( point3.x, point3.y, point3.z );
					points[ 1 ] = new Point3d( point0.x, point0.y, point0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG63.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG63 );
				}
				
			}
			//Add new Branch Group
			DesignCanvas.root.addChild( grabEdgeBG );

			// The outer group is recorded even when the list is empty and it holds no children,
			// which still counts as marked.
			grabEdgeBGMap.put(surfaceID, grabEdgeBG);
		}
		
		//REVOLVE SURFACE
		public static void displayGrabEdgeRevolveSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, RevolveSurface surface, 
				String floorName, Integer surfaceID, String solidLine, float lineWidth) {
			
			// Outlines a revolved surface as a row of quads, one for each of its first six revolve
			// micro surfaces, each quad spanning that revolve micro surface's leftmost and
			// rightmost micro surfaces. For each quad only the side edges r1 (v1 to v2) and r3 (v3
			// to v0) are drawn, solid, each in its own child group.
			BranchGroup grabEdgeBG = new BranchGroup();
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
			grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 

			// The matrix is read once and applied to every quad.
			Map<Integer, TransformGroup> surfaceMap = (Map)DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup sTG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			sTG.getTransform( transform );
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);

			// Four revolve micro surfaces give 8 segments; entries past index 5 are converted and
			// transformed but draw nothing.
			for( int i=0; i<surface.getRevSurfaceList().size(); i++ ) {
				RevolveMicroSurface revMS = surface.getRevSurfaceList().get( i );
				// Fresh points are filled from the micro surfaces' corners below.
				Point3d pointV0 = new Point3d();
				Point3d pointV1 = new Point3d();
				Point3d pointV2 = new Point3d();
				Point3d pointV3 = new Point3d();

				// Each revolve micro surface must hold at least one micro surface, because get(0)
				// on an empty list throws IndexOutOfBoundsException; with exactly one, left and
				// right are the same micro surface and the quad is its own outline.
				MicroSurface leftMostSurface = revMS.getSurfaceList().get( 0 );
				// The last index picks the rightmost micro surface; three micro surfaces give
				// index 2.
				int rightSurfaceIdx = revMS.getSurfaceList().size() - 1;
				MicroSurface rightMostSurface = revMS.getSurfaceList().get( rightSurfaceIdx );

				//outer quad [pointV0, pointV1, pointV2, pointV3] spanned by the left and right most micro surfaces
				pointV0.x = leftMostSurface.getV0().x;pointV0.y = leftMostSurface.getV0().y;pointV0.z = leftMostSurface.getV0().z;
				// v0 and v3 come from the leftmost micro surface, v1 and v2 from the rightmost, so
				// the quad spans the whole row.
				pointV1.x = rightMostSurface.getV1().x;pointV1.y = rightMostSurface.getV1().y;pointV1.z = rightMostSurface.getV1().z;
				pointV2.x = rightMostSurface.getV2().x;pointV2.y = rightMostSurface.getV2().y;pointV2.z = rightMostSurface.getV2().z;
				pointV3.x = leftMostSurface.getV3().x;pointV3.y = leftMostSurface.getV3().y;pointV3.z = leftMostSurface.getV3().z;
				
				// The conversion result is reassigned before the matrix is applied.
				pointV0 = Util.convertToDrawingUnit(pointV0);
				pointV1 = Util.convertToDrawingUnit(pointV1);
				pointV2 = Util.convertToDrawingUnit(pointV2);
				pointV3 = Util.convertToDrawingUnit(pointV3);
				
				// The shared matrix is applied in place, then Util.twoPrecision.
				Util.multiply(pointV0, matrix);
				Util.multiply(pointV1, matrix);
				Util.multiply(pointV2, matrix);
				Util.multiply(pointV3, matrix);
				Util.twoPrecision( pointV0 );
				Util.twoPrecision( pointV1 );
				Util.twoPrecision( pointV2 );
				Util.twoPrecision( pointV3 );
				
				// Each index draws the right side r1 first, then the left side r3; the top and
				// bottom edges are not drawn.
				if (i==0) {
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG11 = new BranchGroup();

					// r1 runs from the rightmost micro surface's v1 to its v2.
					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV1.x, pointV1.y, pointV1.z );
					points[ 1 ] = new Point3d( pointV2.x, pointV2.y, pointV2.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG11.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG11 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG13 = new BranchGroup();

					// r3 runs from the leftmost micro surface's v3 back to its v0.
					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV3.x, pointV3.y, pointV3.z );
					points[ 1 ] = new Point3d( pointV0.x, pointV0.y, pointV0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG13.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG13 );
				} else if (i==1) {
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG21 = new BranchGroup();

					// i == 1 draws the same two side edges, using child groups grabEdgeBG21 and
					// grabEdgeBG23.
					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV1.x, pointV1.y, pointV1.z );
					points[ 1 ] = new Point3d( pointV2.x, pointV2.y, pointV2.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG21.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG21 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG23 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV3.x, pointV3.y, pointV3.z );
					points[ 1 ] = new Point3d( pointV0.x, pointV0.y, pointV0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG23.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG23 );
				} else if (i==2) {
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG31 = new BranchGroup();

					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV1.x, pointV1.y, pointV1.z );
					points[ 1 ] = new Point3d( pointV2.x, pointV2.y, pointV2.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG31.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG31 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG33 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV3.x, pointV3.y, pointV3.z );
					points[ 1 ] = new Point3d( pointV0.x, pointV0.y, pointV0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG33.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG33 );
				} else if (i==3) {
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG41 = new BranchGroup();

					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV1.x, pointV1.y, pointV1.z );
					points[ 1 ] = new Point3d( pointV2.x, pointV2.y, pointV2.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG41.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG41 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG43 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV3.x, pointV3.y, pointV3.z );
					points[ 1 ] = new Point3d( pointV0.x, pointV0.y, pointV0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG43.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG43 );
				} else if (i==4) {
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG51 = new BranchGroup();

					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV1.x, pointV1.y, pointV1.z );
					points[ 1 ] = new Point3d( pointV2.x, pointV2.y, pointV2.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG51.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG51 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG53 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV3.x, pointV3.y, pointV3.z );
					points[ 1 ] = new Point3d( pointV0.x, pointV0.y, pointV0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG53.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG53 );
				} else if (i==5) {
					//line from [1] to [2] - v1 to v2 i.e. r1 line
					//create a new branch group
					BranchGroup grabEdgeBG61 = new BranchGroup();

					Point3d [] points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV1.x, pointV1.y, pointV1.z );
					points[ 1 ] = new Point3d( pointV2.x, pointV2.y, pointV2.z );
					LineArray larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					Appearance lineApp = new Appearance();
					ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					Shape3D line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG61.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG61 );
					//line from [3] to [0] - v3 to v0 i.e. r3 line
					//create a new branch group
					BranchGroup grabEdgeBG63 = new BranchGroup();

					points = new Point3d[ 2 ];
					points[ 0 ] = new Point3d( pointV3.x, pointV3.y, pointV3.z );
					points[ 1 ] = new Point3d( pointV0.x, pointV0.y, pointV0.z );
					larray = new LineArray( 2, LineArray.COORDINATES );
					larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
					larray.setCoordinates( 0, points );
					lAttr = new LineAttributes();
					lAttr.setLineWidth( lineWidth );
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable( true );
					lineApp = new Appearance();
					colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
					lineApp.setColoringAttributes( colorA );
					lineApp.setLineAttributes( lAttr );
					line = new Shape3D( larray, lineApp );
					line.setPickable( true );
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);

					grabEdgeBG63.addChild( line );
					grabEdgeBG.addChild( grabEdgeBG63 );
				}
				
			}
			//Add new Branch Group
			DesignCanvas.root.addChild( grabEdgeBG );

			// The outer group is recorded once the loop ends, even if it has no children.
			grabEdgeBGMap.put(surfaceID, grabEdgeBG);
		}
		
		//CIRCLE SURFACE
		public static void displayGrabEdgeCircleSurfaceMultiSelect(Map<Integer, BranchGroup> grabEdgeBGMap, CircleSurface surface, 
				String floorName, Integer surfaceID, float lineWidth) {
		
			// Outlines a circular surface as segments between consecutive points of
			// getPointList(), lifted by an audience height and then transformed, all solid in one
			// group recorded under surfaceID.
			double zOffset = 0.0;
			// A seating surface is raised by Audience.seatingHeight, any other by
			// Audience.standingHeight; the height is converted to drawing units and added to z of
			// each endpoint.
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			} else {
				zOffset = Audience.standingHeight;
			}
			
			//create a new branch group
			BranchGroup grabEdgeBG = new BranchGroup();
			// Capabilities are set before attaching, ALLOW_DETACH included.
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_READ );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_DETACH );
			grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_READ ); 
			grabEdgeBG.setCapability( BranchGroup.ALLOW_PICKABLE_WRITE ); 

			// The floor and ID must have a TransformGroup in DesignCanvas.surfaceTGMap.
			Map<Integer, TransformGroup> surfaceMap = (Map)DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup sTG = surfaceMap.get(surfaceID);
			Transform3D transform = new Transform3D();
			sTG.getTransform( transform );
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			
			// Starts at index 1, so with n points it draws segments 1 to 2 through n-2 to n-1,
			// which is n-2 segments; 10 points give 8, and the segment from point 0 to point 1 is
			// not drawn. Fewer than 3 points draw nothing, yet the empty group is still recorded.
			for(int i=1; i<surface.getPointList().size()-1; i++) {
				// Each point is read from the surface's own list and passed to the conversion
				// directly.
				Point3d from = surface.getPointList().get(i);
				Point3d to = surface.getPointList().get(i+1);
				from = Util.convertToDrawingUnit(from);
				to = Util.convertToDrawingUnit(to);
				
				// The lift is added before the matrix, so it is transformed along with the point;
				// if zOffset converts to 1.2, a point at z 0.0 reaches z 1.2 first.
				from.z = from.z + Util.convertToDrawingUnit(zOffset);
				to.z = to.z + Util.convertToDrawingUnit(zOffset);
				// Util.multiply's return value is ignored, so the call has to update the point
				// itself.
				Util.multiply(from, matrix);
				Util.multiply(to, matrix);
				Util.twoPrecision(from);
				Util.twoPrecision(to);
				
				// Fresh copies of the endpoints go into the array.
				Point3d [] points = new Point3d[ 2 ];
				points[ 0 ] = new Point3d( from.x, from.y, from.z );
				points[ 1 ] = new Point3d( to.x, to.y, to.z );
				LineArray larray = new LineArray( 2, LineArray.COORDINATES );
				larray.setCapability( LineArray.ALLOW_COORDINATE_WRITE );
				larray.setCoordinates( 0, points );
				LineAttributes lAttr = new LineAttributes();
				lAttr.setLineWidth( lineWidth );
				// Solid for every segment.
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				lAttr.setLineAntialiasingEnable( true );
				Appearance lineApp = new Appearance();
				ColoringAttributes colorA = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
				lineApp.setColoringAttributes( colorA );
				lineApp.setLineAttributes( lAttr );
				Shape3D line = new Shape3D( larray, lineApp );
				line.setPickable( true );
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

				// Each segment is added as its own Shape3D.
				grabEdgeBG.addChild( line );
			}
			//Add new Branch Group
			DesignCanvas.root.addChild( grabEdgeBG );

			// Recording the group marks the circle.
			grabEdgeBGMap.put(surfaceID, grabEdgeBG);
			
		}
	}
