/*
 * Turns mouse movement over the Java 3D design canvas into hover feedback: the coordinate readout
 * is updated first, then the active command-line mode or modifier keys decide which scene items
 * are picked and highlighted. These items are floor and object surfaces, grab edges, vertex
 * handles, cabinets, distance points or simulation readings. mouseMoved drives the other handlers,
 * and they all read hits from DesignCanvas.pickCanvas once its shape location has been set from
 * the event. Hover state is kept in static fields shared by the handlers: what is under the mouse,
 * which grab-edge side is shown, which distance points and translucent appearances are active.
 * Each handler compares against that state, so scene changes are redone only when the hovered item
 * changes, and mouseMoveReInit clears all of it when nothing qualifies. Transform groups, scale
 * values and branch groups owned by DesCanvPickUtil, DesCanvPickOUtil and DistUtil are changed
 * here directly rather than through their owners.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.LineArray;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Precision;
import shooter.model.SubArray;
import shooter.model.Surface;

/**
 * Apart from prevMovedX, every field is static, so all listener instances and the static reset
 * methods share one hover state.
 */
public class DesignCanvasMouseMotionListener implements MouseMotionListener
{
	/**
	 * Floor name of the surface last recorded as hovered; together with mouseOverSurfaceID, "" and
	 * -1 mean nothing is hovered, which makes each handler's "has the hover changed" test pass on
	 * the next move.
	 */
	public static String mouseOverFloorName = "";
	public static int mouseOverSurfaceID = -1;
	/**
	 * Side string last passed to DesCanvPickUtil.displayGrabEdges ("None", "All" or a LineArray
	 * side name); while it matches the request, the redraw is skipped. The object move, copy,
	 * rotate and extrude handlers also compare and set this field.
	 */
	private static String sideShown = "";

	/**
	 * Object name and surface ID of the object surface last recorded as hovered, with the same ""
	 * and -1 meaning as the floor pair above.
	 */
	public static String mouseOverObjName = "";
	public static int mouseOverObjSurfaceID = -1;
	/**
	 * Side string last passed to DesCanvPickOUtil.displayOGrabEdges from objControl, used the same
	 * way as sideShown.
	 */
	private static String osideShown = "";

	/**
	 * A single popup reused for every SPL or time reading; its content is replaced for each new
	 * reading and it is hidden by resetSelectedReading.
	 */
	public static JPopupMenu currReadingDialog = new JPopupMenu();
	/**
	 * Translation of the marker whose reading is shown, read from the marker's parent
	 * TransformGroup; a marker at this same position is not taken again, and null means no marker
	 * is selected.
	 */
	public static Vector3d currVec = null;
	/**
	 * Set to the marker's diameter for a sphere or its Z dimension for a box when a reading is
	 * picked; this class only writes it.
	 */
	public static double textOffset = 0.0;
	/**
	 * Reading text without the unit, e.g. "12.3" from a marker named "Time_Value = 12.3".
	 */
	public static String currReading = null;
	/**
	 * Appearance of the marker currently recolored black, with savedCA holding the
	 * ColoringAttributes it had before, so resetSelectedReading can put them back.
	 */
	public static Appearance savedApp = null;
	public static ColoringAttributes savedCA = null;

	/**
	 * Cabinet currently painted with the hover material by mouseMoved_CL_Cabinet: its group name,
	 * cabinet name and the Appearance that was changed, set together and cleared together.
	 */
	static String pickedGroupName = null;
	static String pickedCabinetName = null;
	static Appearance pickedCabApp = null;

	/**
	 * Cache keys of the distance points currently shown, one per kind: stage name, group name plus
	 * cabinet name, floor name plus surface ID, object name plus surface ID, and mic name. A hover
	 * whose key equals the stored one does not rebuild the points.
	 */
	static String stageDistanceShown = null;
	static String cabinetDistanceShown = null;
	static String surfaceDistanceShown = null;
	static String objSurfaceDistanceShown = null;
	static String micDistanceShown = null;

	/**
	 * Group and cabinet names of the cabinet made translucent by showDistanceCandidatePoints, kept
	 * so its transparency can be removed when another cabinet is hovered or in mouseMoveReInit.
	 */
	public static String distGroup = null;
	public static String distCab = null;
	/**
	 * Mic appearance made translucent by showDistanceCandidatePoints; it becomes opaque again by
	 * setting its transparency attributes to null.
	 */
	public static Appearance distMicApp = null;

	/**
	 * Returns the canvas to its no-hover state. It forgets the hovered floor and object surfaces
	 * and all distance caches, clears grab edges and move-dialog points, and restores the hovered
	 * cabinet's material. It also detaches every distance-point branch group and removes the
	 * translucency of the cabinet and mic changed by showDistanceCandidatePoints. The pick
	 * handlers call it on an empty pick, and mouseMoved calls it in its default branch.
	 */
	public static void mouseMoveReInit()
	{
		// Resetting to "" and -1 makes the next hover of any surface count as a change, so its
		// edges and points are drawn again.
		mouseOverFloorName = "";
		mouseOverSurfaceID = -1;

		mouseOverObjName = "";
		mouseOverObjSurfaceID = -1;

		// Empty strings differ from "None", "All" and any non-empty side name, so the next
		// grab-edge request passes the cache check.
		sideShown = "";
		osideShown = "";

		stageDistanceShown = null;
		cabinetDistanceShown = null;
		surfaceDistanceShown = null;
		objSurfaceDistanceShown = null;
		micDistanceShown = null;

		// Both floor and object edges and move-dialog points are cleared, since either could have
		// been shown by the previous hover.
		DesCanvPickUtil.clearGrabEdges();
		DesCanvPickOUtil.clearOGrabEdges();
		DesCanvPickUtil.clearFloorMoveDlgPoints();
		DesCanvPickOUtil.clearObjMoveDlgPoints();

		// update selected surface coordinate indicators
		if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor") &&
			DesignRoomFloorPanel.selectedSurface != null &&
			!DesignCanvas.coordIndicatorIsShown)
		{
			// The selected surface's coordinate indicators come back only when none of the listed
			// command-line modes is active and they are not already shown; coordIndicatorIsShown
			// keeps them from being shown twice.
			if(	!DesignPanelDisplay.clMoveBySelectMode && !DesignPanelDisplay.clMoveByFromMode &&
				!DesignPanelDisplay.clDistanceFromMode && !DesignPanelDisplay.clDistanceToMode &&
				!DesignPanelDisplay.clMoveByToMode && !DesignPanelDisplay.clCopyBySelectMode &&
				!DesignPanelDisplay.clCopyByFromMode && !DesignPanelDisplay.clCopyByToMode &&
				!DesignPanelDisplay.clRotateBySelectMode && !DesignPanelDisplay.clRotateByPointMode &&
				!DesignPanelDisplay.clRotateByAxisMode && !DesignPanelDisplay.clRotateByAngleMode &&
				!DesignPanelDisplay.clRotateByKeepMode && !DesignPanelDisplay.clAF_Select_Mode &&
				!DesignPanelDisplay.clAF_Dir_Mode && !DesignPanelDisplay.clAF_Num_Array_Mode &&
				!DesignPanelDisplay.clAF_Space_Mode)
				{
					// Floor window: the indicators follow DesignRoomFloorPanel.selectedSurface.
					MsgHandler.getHandler().getDesignCanvas().showCoordIndicators(DesignRoomFloorPanel.selectedSurface);
				}
		}
		else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") &&
			DesignRoomObjPanel.selectedSurface != null &&
			!DesignCanvas.objCoordIndicatorIsShown &&
			!DesignPanelDisplay.clMoveBySelectMode && !DesignPanelDisplay.clMoveByFromMode &&
			!DesignPanelDisplay.clDistanceFromMode && !DesignPanelDisplay.clDistanceToMode &&
			!DesignPanelDisplay.clMoveByToMode && !DesignPanelDisplay.clCopyBySelectMode &&
			!DesignPanelDisplay.clCopyByFromMode && !DesignPanelDisplay.clCopyByToMode &&
			!DesignPanelDisplay.clRotateBySelectMode && !DesignPanelDisplay.clRotateByPointMode &&
			!DesignPanelDisplay.clRotateByAxisMode && !DesignPanelDisplay.clRotateByAngleMode &&
			!DesignPanelDisplay.clRotateByKeepMode && !DesignPanelDisplay.clAF_Select_Mode &&
			!DesignPanelDisplay.clAF_Dir_Mode && !DesignPanelDisplay.clAF_Num_Array_Mode &&
			!DesignPanelDisplay.clAF_Space_Mode)
		{
			// Object window: same test as for floors, with the mode checks folded into the else-if
			// condition itself.
			MsgHandler.getHandler().getDesignCanvas().showObjCoordIndicators(DesignRoomObjPanel.selectedSurface);
		}

		// re-init for highlighting dangling cabinets
		if(pickedCabApp != null && pickedGroupName != null && pickedCabinetName != null)
		{
			// The hovered cabinet gets its normal material back unless MoveUtil.isCabinetSelected
			// reports it, in which case its appearance is left as it is; a group or cabinet that
			// no longer exists is skipped.
			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(pickedGroupName);
			if(group != null && !MoveUtil.isCabinetSelected(pickedGroupName, pickedCabinetName))
			{
				Cabinet cab = group.getCabinet(pickedCabinetName);
				if(cab != null)
				{
					// Material priority: the cabinet selected in the configuration panel keeps
					// speakerHighlightMat; any other cabinet gets the material for its color, or
					// blackSpeakerMat when Colors.getMaterial returns null.
					Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
					if(selectedCabinet != null && cab.getGroupName().equals(selectedCabinet.getGroupName()) &&
						cab.getName().equals(selectedCabinet.getName()))
						// it is the currently selected cabinet for editing in configuration - highlight it
					{
						pickedCabApp.setMaterial(Colors.speakerHighlightMat);
					}
					else
					{
						Material material = Colors.getMaterial(cab.getColor());
						if(material != null)
						{
							pickedCabApp.setMaterial(material);
						}
						else
						{
							pickedCabApp.setMaterial(Colors.blackSpeakerMat);
						}
					}
				}
			}
		}
		// Cleared even when no restore took place, so the next hover starts without a remembered
		// cabinet.
		pickedGroupName = null;
		pickedCabinetName = null;
		pickedCabApp = null;

		// re-init distance points for subwoofers/cabinets/surfaces
		if(DistUtil.ccBG != null)
		{
			// Each distance-point group is detached from the scene and its reference set to null,
			// so a later reset does not detach it again.
			DistUtil.ccBG.detach();
			DistUtil.ccBG = null;
		}
		if(DistUtil.subFaceBG != null)
		{
			DistUtil.subFaceBG.detach();
			DistUtil.subFaceBG = null;
		}
		if(DistUtil.cTopFaceBG != null)
		{
			DistUtil.cTopFaceBG.detach();
			DistUtil.cTopFaceBG = null;
		}
		if(DistUtil.cBottomFaceBG != null)
		{
			DistUtil.cBottomFaceBG.detach();
			DistUtil.cBottomFaceBG = null;
		}
		if(DistUtil.sTopFaceBG != null)
		{
			DistUtil.sTopFaceBG.detach();
			DistUtil.sTopFaceBG = null;
		}
		if(DistUtil.sBottomFaceBG != null)
		{
			DistUtil.sBottomFaceBG.detach();
			DistUtil.sBottomFaceBG = null;
		}
		if(DistUtil.sCFaceBG != null)
		{
			DistUtil.sCFaceBG.detach();
			DistUtil.sCFaceBG = null;
		}
		if(DistUtil.aBG != null)
		{
			DistUtil.aBG.detach();
			DistUtil.aBG = null;
		}
		if(DistUtil.oBG != null)
		{
			DistUtil.oBG.detach();
			DistUtil.oBG = null;
			// oBG is the one group whose removal also calls DistUtil.clearTGs.
			DistUtil.clearTGs();
		}
		if(DistUtil.micBG != null)
		{
			DistUtil.micBG.detach();
			DistUtil.micBG = null;
		}

		// Undoes the translucency set in showDistanceCandidatePoints: null transparency attributes
		// make the cabinet appearance and its selected-sub appearance opaque. A cabinet that is no
		// longer activated is left alone.
		if(distGroup != null && distCab != null)
		{
			CabinetGroup g = DesignCabinetConfigPanel.cabinetGroupMap.get(distGroup);
			if(g != null)
			{
				Cabinet c = g.getCabinet(distCab);
				if(c != null && c.isActivated())
				{
					Map<String, Appearance> cabinetAppMap = MsgHandler.getHandler().getDesignCanvas().groupCabinetAppMap.get(distGroup);
					Appearance cabApp = cabinetAppMap.get(distCab);
					cabApp.setTransparencyAttributes(null);

					Map<String, Appearance> selectedSubAppMap = MsgHandler.getHandler().getDesignCanvas().groupSelectedSubAppMap.get(distGroup);
					if(selectedSubAppMap != null)
					{
						Appearance selectedSubApp = selectedSubAppMap.get(distCab);
						if(selectedSubApp != null)
						{
							selectedSubApp.setTransparencyAttributes(null);
						}
					}
				}
			}
		}
		// The names are cleared whether or not the opacity was restored.
		distGroup = null;
		distCab = null;

		// The translucent mic appearance, if any, is made opaque in the same way.
		if(distMicApp != null)
		{
			distMicApp.setTransparencyAttributes(null);
		}
		distMicApp = null;
	}

	/**
	 * Hover feedback for the distance modes and for the move, copy and rotate point modes. The
	 * pick hits are walked nearest first. A control-point Sphere with a Dist*VertexApp appearance
	 * ends the walk and records which kind was hit. The first cabinet, mic, stage, floor surface
	 * or object surface whose points are not yet shown has them built through DistUtil, which also
	 * ends the walk. Afterwards the hovered control point is enlarged and the others of its kind
	 * are set to base size; with no hits, mouseMoveReInit resets everything, and any exception
	 * ends this event's update.
	 */
	public void showDistanceCandidatePoints(MouseEvent e)
	{
		// The pick shape is set from this event here, so the method works whether or not the
		// caller already set it.
		DesignCanvas.pickCanvas.setShapeLocation(e);
		try
		{
			// pickAllSorted orders hits by distance from the viewer, so the nearest node is
			// examined first.
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				// At most one of these flags becomes true, because each is set right before a
				// break.
				boolean subVertexChosen = false;
				boolean yArrayVertexChosen = false;
				boolean stageVertexChosen = false;
				boolean surfaceVertexChosen = false;
				boolean objSurfaceVertexChosen = false;
				boolean micCenterChosen = false;
				String controlPointName = "";

				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					// getNode returns null for a hit without a node of the requested kind, so
					// either reference may be null.
					Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					// a distance control point
					if(p != null && p.getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Sphere"))
					{
						// The class is matched by its exact name, so a Sphere subclass does not
						// count. The sphere's own name is the control point name, such as "SCV3"
						// or "P11", which the scaling code below compares.
						Sphere sphere = (Sphere)p;
						Appearance app = sphere.getAppearance();
						if(app != null && app.getName() != null)
						{
							// The appearance name decides which group of points is rescaled after
							// the walk; the checks run in this order and the first match breaks.
							if(app.getName().equalsIgnoreCase("DistSubVertexApp"))
							{
								controlPointName = sphere.getName();
								subVertexChosen = true;
								break;
							}
							if(app.getName().equalsIgnoreCase("DistYArrayVertexApp"))
							{
								controlPointName = sphere.getName();
								yArrayVertexChosen = true;
								break;
							}
							if(app.getName().equalsIgnoreCase("DistMICVertexApp"))
							{
								controlPointName = sphere.getName();
								micCenterChosen = true;
								break;
							}
							if(app.getName().equalsIgnoreCase("DistStageVertexApp"))
							{
								controlPointName = sphere.getName();
								stageVertexChosen = true;
								break;
							}
							if(app.getName().equalsIgnoreCase("DistSurfaceVertexApp"))
							{
								controlPointName = sphere.getName();
								surfaceVertexChosen = true;
								break;
							}
							if(app.getName().equalsIgnoreCase("DistObjSurfaceVertexApp"))
							{
								controlPointName = sphere.getName();
								objSurfaceVertexChosen = true;
								break;
							}
						}
					}

					// Only shapes with a named appearance, other than the one named "Ray", are
					// considered; the appearance name decides the kind: "Cabinet:<name>",
					// "MIC:<name>", "Stage:<name>", "SurfaceApp" or "ObjApp".
					if(shape != null &&
						(shape.getName() == null || !shape.getName().equals("Ray")) &&
							(shape.getAppearance() != null && shape.getAppearance().getName() != null || shape.getName() != null) &&
							shape.getAppearance() != null && shape.getAppearance().getName() != null)
					{
						Appearance app = shape.getAppearance();
						String appName = app.getName();
						if(appName.startsWith("Cabinet:"))
						{
							// "Cabinet:" is 8 characters long, so an appearance named "Cabinet:L1"
							// gives cabinet name "L1".
							String cabinetName = appName.substring(8);
							// The group name comes from the nearest enclosing BranchGroup; when
							// none is found the hit is ignored and the walk goes on.
							Node parent = shape.getParent();
							while(parent != null && !(parent instanceof BranchGroup))
							{
								parent = parent.getParent();
							}
							if(parent != null)
							{
								BranchGroup branchGroup = (BranchGroup)parent;
								String groupName = branchGroup.getName();
								if(groupName != null && cabinetName != null)
								{
									// The key is the plain concatenation, e.g. group "G1" and
									// cabinet "L1" give "G1L1".
									String key = groupName + cabinetName;
									// When this cabinet's points are already shown, no break
									// happens, so the walk continues past the see-through cabinet
									// and a control sphere further along the hits can still be
									// matched.
									if(cabinetDistanceShown == null || !cabinetDistanceShown.equals(key))
									{
										CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
										if(group != null)
										{
											Cabinet cabinet = group.getCabinet(cabinetName);
											if(cabinet != null)
											{
												String columnName = null;
												// For a SubArray the column name is the name of the
												// TransformGroup two levels above the shape; if that
												// node is not a TransformGroup, the cast fails and
												// the column name stays null.
												if(cabinet instanceof SubArray)
												{
													try
													{
														Node shapeParent = shape.getParent();
														TransformGroup rootTG = (TransformGroup)shapeParent.getParent();
														columnName = rootTG.getName();
													}
													catch(Exception exc)
													{
													}
												}
												// The cache key is stored only after the show call
												// returns, so an exception inside it leaves the old
												// key and the points are requested again on the next
												// move.
												DistUtil.showCabinetDistPoints(groupName, cabinetName, columnName);
												cabinetDistanceShown = key;

												// make the previously see-through cabinet opaque again
												if(distGroup != null && distCab != null &&
													(!distGroup.equals(groupName) || !distCab.equals(cabinetName)))
												{
													// Moving from one cabinet to another: the previous
													// translucent cabinet is made opaque before the new
													// one is changed, so at most one cabinet is
													// translucent at a time.
													CabinetGroup g = DesignCabinetConfigPanel.cabinetGroupMap.get(distGroup);
													if(g != null)
													{
														Cabinet c = g.getCabinet(distCab);
														if(c != null && c.isActivated())
														{
															Map<String, Appearance> cabinetAppMap = MsgHandler.getHandler().getDesignCanvas().groupCabinetAppMap.get(distGroup);
															Appearance cabApp = cabinetAppMap.get(distCab);
															cabApp.setTransparencyAttributes(null);

															Map<String, Appearance> selectedSubAppMap = MsgHandler.getHandler().getDesignCanvas().groupSelectedSubAppMap.get(distGroup);
															if(selectedSubAppMap != null)
															{
																Appearance selectedSubApp = selectedSubAppMap.get(distCab);
																if(selectedSubApp != null)
																{
																	selectedSubApp.setTransparencyAttributes(null);
																}
															}
														}
													}
												}

												// make the cabinet see-through so its distance points are visible
												if(cabinet.isActivated())
												{
													// Blended transparency of 0.2 goes on the cabinet
													// appearance and, when present, its selected-sub
													// appearance, and distGroup and distCab record it
													// for the later undo. An inactive cabinet gets its
													// points but stays opaque and is not recorded.
													Map<String, Appearance> cabinetAppMap = MsgHandler.getHandler().getDesignCanvas().groupCabinetAppMap.get(groupName);
													Appearance cabApp = cabinetAppMap.get(cabinetName);
													TransparencyAttributes ta = new TransparencyAttributes();
													ta.setTransparencyMode(TransparencyAttributes.BLENDED);
													ta.setTransparency(0.2f);
													cabApp.setTransparencyAttributes(ta);
													distGroup = groupName;
													distCab = cabinetName;

													Map<String, Appearance> selectedSubAppMap = MsgHandler.getHandler().getDesignCanvas().groupSelectedSubAppMap.get(groupName);
													if(selectedSubAppMap != null)
													{
														Appearance selectedSubApp = selectedSubAppMap.get(cabinetName);
														if(selectedSubApp != null)
														{
															TransparencyAttributes ta2 = new TransparencyAttributes();
															ta2.setTransparencyMode(TransparencyAttributes.BLENDED);
															ta2.setTransparency(0.2f);
															selectedSubApp.setTransparencyAttributes(ta2);
														}
													}
												}
												// The break happens whenever the group and cabinet
												// exist, whether or not the cabinet is activated.
												break;
											}
										}
									}
								}
							}
						}
						else if(appName.startsWith("MIC:"))
						{
							// "MIC:" is 4 characters long, so "MIC:M1" gives "M1".
							String micName = appName.substring(4);
							if(micDistanceShown == null || !micDistanceShown.equals(micName))
							{
								DistUtil.showMicDistPoints(micName);
								micDistanceShown = micName;

								// The previously translucent mic is restored first, so only the
								// hovered mic is see-through.
								if(distMicApp != null)
								{
									distMicApp.setTransparencyAttributes(null);
								}
								TransparencyAttributes ta = new TransparencyAttributes();
								ta.setTransparencyMode(TransparencyAttributes.BLENDED);
								ta.setTransparency(0.2f);
								app.setTransparencyAttributes(ta);
								distMicApp = app;
								break;
							}
						}
						else if(appName.startsWith("Stage:"))
						{
							// "Stage:" is 6 characters long; stage hits build points but change no
							// transparency.
							String stageName = appName.substring(6);
							if(stageDistanceShown == null || !stageDistanceShown.equals(stageName))
							{
								DistUtil.showStageDistPoints(stageName);
								stageDistanceShown = stageName;
								break;
							}
						}
						else if(appName.equalsIgnoreCase("SurfaceApp"))
						{
							// A floor surface shape carries the floor name on the Shape3D and the
							// surface ID on its geometry; the key joins them, e.g. "Floor1" and
							// "2" give "Floor12".
							Geometry geom = shape.getGeometry();
							String floorName = shape.getName();
							String strSurfaceID = geom.getName();
							String key = floorName + strSurfaceID;
							if(surfaceDistanceShown == null || !surfaceDistanceShown.equals(key))
							{
								DistUtil.showSurfaceDistPoints(floorName, strSurfaceID);
								surfaceDistanceShown = key;
								break;
							}
						}
						else if(appName.equalsIgnoreCase("ObjApp"))
						{
							// Object surfaces use the same name scheme as floor surfaces, but the
							// surface is resolved first.
							Geometry geom = shape.getGeometry();
							String objName = shape.getName();
							String strSurfaceID = geom.getName();
							String key = objName + strSurfaceID;
							// A non-numeric ID or a missing surface leaves the surface null; such
							// a hit, or one on an inactive surface, does not end the walk.
							if(objSurfaceDistanceShown == null || !objSurfaceDistanceShown.equals(key))
							{
								Obj obj = DesignRoomObjPanel.objMap.get(objName);
								if(obj != null)
								{
									ObjSurface sf = null;
									try
									{
										sf = obj.getSurface(new Integer(strSurfaceID));
									}
									catch(Exception ex)
									{
									}
									if(sf != null && sf.isActivated())
									{
										DistUtil.showObjSurfaceDistPoints(sf);
										objSurfaceDistanceShown = key;
										break;
									}
								}
							}
						}
					}
				}

				// enlarge the control point under the mouse and reset all the others
				double scaleFactor = DistUtil.getViewDistance()/50.0;

				// Point sizes follow the view: scaleFactor is the view distance divided by 50,
				// e.g. a distance of 25 gives 0.5 for ordinary points and 0.9 for the hovered one
				// (1.8 times). The mic point is reset whenever its group exists and it is not
				// chosen; the other groups are rescaled only when one of their own points is
				// chosen.
				if(micCenterChosen)
				{
					if(DistUtil.micBG != null)
					{
						// Transform3D.setScale replaces only the uniform scale and keeps the
						// rotation and translation read by getTransform, so the point grows in
						// place; a fresh transform without getTransform would put the point at the
						// origin.
						Transform3D transform = new Transform3D();
						DistUtil.mv0TG.getTransform(transform);
						transform.setScale(1.8*scaleFactor);
						DistUtil.mv0TG.setTransform(transform);
					}
				}
				else if(DistUtil.micBG != null)
				{
					Transform3D transform = new Transform3D();
					DistUtil.mv0TG.getTransform(transform);
					transform.setScale(scaleFactor);
					DistUtil.mv0TG.setTransform(transform);
				}

				// Stage points come in one of two layouts: with sCFaceBG, 32 points named "SCV0"
				// to "SCV31" in array order; otherwise, when both the top and bottom groups exist,
				// 16 points with the names listed below.
				if(stageVertexChosen)
				{
					if(DistUtil.sCFaceBG != null)
					{
						// Array order is what gives each point its name: index i is compared with
						// "SCV" + i, so the order of this list must not change.
						TransformGroup[] scvTGs = {
							DistUtil.scv0TG, DistUtil.scv1TG, DistUtil.scv2TG, DistUtil.scv3TG,
							DistUtil.scv4TG, DistUtil.scv5TG, DistUtil.scv6TG, DistUtil.scv7TG,
							DistUtil.scv8TG, DistUtil.scv9TG, DistUtil.scv10TG, DistUtil.scv11TG,
							DistUtil.scv12TG, DistUtil.scv13TG, DistUtil.scv14TG, DistUtil.scv15TG,
							DistUtil.scv16TG, DistUtil.scv17TG, DistUtil.scv18TG, DistUtil.scv19TG,
							DistUtil.scv20TG, DistUtil.scv21TG, DistUtil.scv22TG, DistUtil.scv23TG,
							DistUtil.scv24TG, DistUtil.scv25TG, DistUtil.scv26TG, DistUtil.scv27TG,
							DistUtil.scv28TG, DistUtil.scv29TG, DistUtil.scv30TG, DistUtil.scv31TG};
						for(int i=0; i<scvTGs.length; i++)
						{
							double scale = scaleFactor;
							// e.g. i = 5 builds "SCV5"; names compare case-insensitively, so a
							// sphere named "scv5" also matches.
							if(controlPointName.equalsIgnoreCase("SCV" + i))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							scvTGs[i].getTransform(transform);
							transform.setScale(scale);
							scvTGs[i].setTransform(transform);
						}
					}
					else if(DistUtil.sTopFaceBG != null && DistUtil.sBottomFaceBG != null)
					{
						// pointNames and pointTGs are parallel arrays: index i of each describes
						// the same point, so they must be edited together.
						String[] pointNames = {"TV0", "TV1", "TV2", "TV3", "BV0", "BV1", "BV2", "BV3",
							"SM1", "SM2", "SM3", "SM4", "SM5", "SM6", "SM7", "SM8"};
						TransformGroup[] pointTGs = {
							DistUtil.stv0TG, DistUtil.stv1TG, DistUtil.stv2TG, DistUtil.stv3TG,
							DistUtil.sbv0TG, DistUtil.sbv1TG, DistUtil.sbv2TG, DistUtil.sbv3TG,
							DistUtil.sm1TG, DistUtil.sm2TG, DistUtil.sm3TG, DistUtil.sm4TG,
							DistUtil.sm5TG, DistUtil.sm6TG, DistUtil.sm7TG, DistUtil.sm8TG};
						for(int i=0; i<pointTGs.length; i++)
						{
							double scale = scaleFactor;
							if(controlPointName.equalsIgnoreCase(pointNames[i]))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							pointTGs[i].getTransform(transform);
							transform.setScale(scale);
							pointTGs[i].setTransform(transform);
						}
					}
				}

				// The prefix of the hovered name selects the map of surface points: "R-", "C-" or
				// "E-"; any other name falls back to the fixed set below.
				if(surfaceVertexChosen)
				{
					Map tGMap = null;
					if(controlPointName.startsWith("R-"))
					{
						tGMap = DistUtil.rTGMap;
					}
					else if(controlPointName.startsWith("C-"))
					{
						tGMap = DistUtil.cTGMap;
					}
					else if(controlPointName.startsWith("E-"))
					{
						tGMap = DistUtil.eTGMap;
					}

					// Map keys are compared with equals, so unlike the fixed names below they are
					// case-sensitive.
					if(tGMap != null)
					{
						Iterator it = tGMap.entrySet().iterator();
						while(it.hasNext())
						{
							Map.Entry entry = (Map.Entry)it.next();
							TransformGroup tG = (TransformGroup)entry.getValue();
							String key = (String)entry.getKey();

							double scale = scaleFactor;
							if(key.equals(controlPointName))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							tG.getTransform(transform);
							transform.setScale(scale);
							tG.setTransform(transform);
						}
					}
					else
					{
						// AV0 to AV2, FC and FM1 to FM3 are expected to exist whenever this
						// fallback runs; AV3, the P blocks and FM4 are rescaled only when their
						// TransformGroup is present.
						String[] pointNames = {"AV0", "AV1", "AV2", "FC"};
						TransformGroup[] pointTGs = {DistUtil.av0TG, DistUtil.av1TG, DistUtil.av2TG, DistUtil.fcTG};
						for(int i=0; i<pointTGs.length; i++)
						{
							double scale = scaleFactor;
							if(controlPointName.equalsIgnoreCase(pointNames[i]))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							pointTGs[i].getTransform(transform);
							transform.setScale(scale);
							pointTGs[i].setTransform(transform);
						}

						// AV3 is optional and handled on its own, outside the parallel arrays.
						if(DistUtil.av3TG != null)
						{
							double scale = scaleFactor;
							if(controlPointName.equalsIgnoreCase("AV3"))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							DistUtil.av3TG.getTransform(transform);
							transform.setScale(scale);
							DistUtil.av3TG.setTransform(transform);
						}

						if(DistUtil.p1TG != null)
						{
							TransformGroup[] pTGs = {
								DistUtil.p1TG, DistUtil.p2TG, DistUtil.p3TG, DistUtil.p4TG, DistUtil.p5TG,
								DistUtil.p6TG, DistUtil.p7TG, DistUtil.p8TG, DistUtil.p9TG, DistUtil.p10TG};
							for(int i=0; i<pTGs.length; i++)
							{
								double scale = scaleFactor;
								// Names are 1-based: index 0 builds "P1", and in the second block
								// index 0 builds "P11".
								if(controlPointName.equalsIgnoreCase("P" + (i+1)))
								{
									scale = 1.8*scaleFactor;
								}
								Transform3D transform = new Transform3D();
								pTGs[i].getTransform(transform);
								transform.setScale(scale);
								pTGs[i].setTransform(transform);
							}
						}

						if(DistUtil.p11TG != null)
						{
							TransformGroup[] pTGs = {
								DistUtil.p11TG, DistUtil.p12TG, DistUtil.p13TG, DistUtil.p14TG, DistUtil.p15TG,
								DistUtil.p16TG, DistUtil.p17TG, DistUtil.p18TG, DistUtil.p19TG, DistUtil.p20TG};
							for(int i=0; i<pTGs.length; i++)
							{
								double scale = scaleFactor;
								if(controlPointName.equalsIgnoreCase("P" + (i+11)))
								{
									scale = 1.8*scaleFactor;
								}
								Transform3D transform = new Transform3D();
								pTGs[i].getTransform(transform);
								transform.setScale(scale);
								pTGs[i].setTransform(transform);
							}
						}

						// FM1 to FM3, built 1-based like the P names; FM4 follows separately
						// because it may be absent.
						TransformGroup[] fmTGs = {DistUtil.fm1TG, DistUtil.fm2TG, DistUtil.fm3TG};
						for(int i=0; i<fmTGs.length; i++)
						{
							double scale = scaleFactor;
							if(controlPointName.equalsIgnoreCase("FM" + (i+1)))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							fmTGs[i].getTransform(transform);
							transform.setScale(scale);
							fmTGs[i].setTransform(transform);
						}

						if(DistUtil.fm4TG != null)
						{
							double scale = scaleFactor;
							if(controlPointName.equalsIgnoreCase("FM4"))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							DistUtil.fm4TG.getTransform(transform);
							transform.setScale(scale);
							DistUtil.fm4TG.setTransform(transform);
						}
					}
				}

				// Object-surface points: names starting with "ON" rescale the oNTGMap entries, and
				// the fixed OV, OFC, OM and OP points below are then rescaled for any
				// object-surface hover, so a hovered "ON" point leaves all fixed points at base
				// size.
				if(objSurfaceVertexChosen)
				{
					// Map keys here are compared case-insensitively, unlike the floor surface
					// maps.
					if(controlPointName.startsWith("ON"))
					{
						Iterator it = DistUtil.oNTGMap.entrySet().iterator();
						while(it.hasNext())
						{
							Map.Entry entry = (Map.Entry)it.next();
							String pointName = (String)entry.getKey();
							TransformGroup onTG = (TransformGroup)entry.getValue();

							double scale = scaleFactor;
							if(pointName.equalsIgnoreCase(controlPointName))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							onTG.getTransform(transform);
							transform.setScale(scale);
							onTG.setTransform(transform);
						}
					}

					// Same parallel-array pattern as for floors, with OV3 and OM4 handled
					// separately because they may be absent.
					String[] pointNames = {"OV0", "OV1", "OV2"};
					TransformGroup[] pointTGs = {DistUtil.ov0TG, DistUtil.ov1TG, DistUtil.ov2TG};
					for(int i=0; i<pointTGs.length; i++)
					{
						double scale = scaleFactor;
						if(controlPointName.equalsIgnoreCase(pointNames[i]))
						{
							scale = 1.8*scaleFactor;
						}
						Transform3D transform = new Transform3D();
						pointTGs[i].getTransform(transform);
						transform.setScale(scale);
						pointTGs[i].setTransform(transform);
					}

					if(DistUtil.ov3TG != null)
					{
						double scale = scaleFactor;
						if(controlPointName.equalsIgnoreCase("OV3"))
						{
							scale = 1.8*scaleFactor;
						}
						Transform3D transform = new Transform3D();
						DistUtil.ov3TG.getTransform(transform);
						transform.setScale(scale);
						DistUtil.ov3TG.setTransform(transform);
					}

					pointNames = new String[] {"OFC", "OM1", "OM2", "OM3"};
					pointTGs = new TransformGroup[] {DistUtil.ofcTG, DistUtil.om1TG, DistUtil.om2TG, DistUtil.om3TG};
					for(int i=0; i<pointTGs.length; i++)
					{
						double scale = scaleFactor;
						if(controlPointName.equalsIgnoreCase(pointNames[i]))
						{
							scale = 1.8*scaleFactor;
						}
						Transform3D transform = new Transform3D();
						pointTGs[i].getTransform(transform);
						transform.setScale(scale);
						pointTGs[i].setTransform(transform);
					}

					if(DistUtil.om4TG != null)
					{
						double scale = scaleFactor;
						if(controlPointName.equalsIgnoreCase("OM4"))
						{
							scale = 1.8*scaleFactor;
						}
						Transform3D transform = new Transform3D();
						DistUtil.om4TG.getTransform(transform);
						transform.setScale(scale);
						DistUtil.om4TG.setTransform(transform);
					}

					// The OV4, OV5, OM5, OM6 and OFCT set is rescaled when ov5TG or ov7TG exists;
					// OV6, OV7, OM7 and OM8 additionally need ov7TG.
					if(DistUtil.ov5TG != null || DistUtil.ov7TG != null)
					{
						pointNames = new String[] {"OV4", "OV5", "OM5", "OM6", "OFCT"};
						pointTGs = new TransformGroup[] {DistUtil.ov4TG, DistUtil.ov5TG, DistUtil.om5TG, DistUtil.om6TG, DistUtil.ofcTTG};
						for(int i=0; i<pointTGs.length; i++)
						{
							double scale = scaleFactor;
							if(controlPointName.equalsIgnoreCase(pointNames[i]))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							pointTGs[i].getTransform(transform);
							transform.setScale(scale);
							pointTGs[i].setTransform(transform);
						}

						if(DistUtil.ov7TG != null)
						{
							pointNames = new String[] {"OV6", "OV7", "OM7", "OM8"};
							pointTGs = new TransformGroup[] {DistUtil.ov6TG, DistUtil.ov7TG, DistUtil.om7TG, DistUtil.om8TG};
							for(int i=0; i<pointTGs.length; i++)
							{
								double scale = scaleFactor;
								if(controlPointName.equalsIgnoreCase(pointNames[i]))
								{
									scale = 1.8*scaleFactor;
								}
								Transform3D transform = new Transform3D();
								pointTGs[i].getTransform(transform);
								transform.setScale(scale);
								pointTGs[i].setTransform(transform);
							}
						}
					}

					// OP1 to OP10 and OP11 to OP20, present only when their first TransformGroup
					// exists, with names built 1-based as for P.
					if(DistUtil.op1TG != null)
					{
						TransformGroup[] opTGs = {
							DistUtil.op1TG, DistUtil.op2TG, DistUtil.op3TG, DistUtil.op4TG, DistUtil.op5TG,
							DistUtil.op6TG, DistUtil.op7TG, DistUtil.op8TG, DistUtil.op9TG, DistUtil.op10TG};
						for(int i=0; i<opTGs.length; i++)
						{
							double scale = scaleFactor;
							if(controlPointName.equalsIgnoreCase("OP" + (i+1)))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							opTGs[i].getTransform(transform);
							transform.setScale(scale);
							opTGs[i].setTransform(transform);
						}
					}

					if(DistUtil.op11TG != null)
					{
						TransformGroup[] opTGs = {
							DistUtil.op11TG, DistUtil.op12TG, DistUtil.op13TG, DistUtil.op14TG, DistUtil.op15TG,
							DistUtil.op16TG, DistUtil.op17TG, DistUtil.op18TG, DistUtil.op19TG, DistUtil.op20TG};
						for(int i=0; i<opTGs.length; i++)
						{
							double scale = scaleFactor;
							if(controlPointName.equalsIgnoreCase("OP" + (i+11)))
							{
								scale = 1.8*scaleFactor;
							}
							Transform3D transform = new Transform3D();
							opTGs[i].getTransform(transform);
							transform.setScale(scale);
							opTGs[i].setTransform(transform);
						}
					}
				}

				// Subwoofer and Y-array points use the fixed sizes 1.0 and 1.8 instead of the
				// view-based factor, and sub map keys are matched exactly.
				if(subVertexChosen)
				{
					Iterator it = DistUtil.subTGMap.entrySet().iterator();
					while(it.hasNext())
					{
						Map.Entry entry = (Map.Entry)it.next();
						String key = (String)entry.getKey();
						TransformGroup tG = (TransformGroup)entry.getValue();

						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						if(key.equals(controlPointName))
						{
							// setScale keeps each point's position, as above.
							transform.setScale(1.8);
						}
						else
						{
							transform.setScale(1.0);
						}
						tG.setTransform(transform);
					}
				}

				if(yArrayVertexChosen)
				{
					// CC sits at index 0, and the TV and BV names are the same strings as in the
					// stage fallback but refer to the cabinet's own TransformGroups.
					String[] pointNames = {"CC", "TV0", "TV1", "TV2", "TV3", "BV0", "BV1", "BV2", "BV3"};
					TransformGroup[] pointTGs = {
						DistUtil.ccTG,
						DistUtil.ctv0TG, DistUtil.ctv1TG, DistUtil.ctv2TG, DistUtil.ctv3TG,
						DistUtil.cbv0TG, DistUtil.cbv1TG, DistUtil.cbv2TG, DistUtil.cbv3TG};
					for(int i=0; i<pointTGs.length; i++)
					{
						double scale = 1.0;
						if(controlPointName.equalsIgnoreCase(pointNames[i]))
						{
							scale = 1.8;
						}
						Transform3D transform = new Transform3D();
						pointTGs[i].getTransform(transform);
						transform.setScale(scale);
						pointTGs[i].setTransform(transform);
					}
				}
			}
			else // nothing to pick
			{
				// An empty pick removes all hover feedback.
				mouseMoveReInit();
			}
		}
		catch(Exception ex)
		{
		}
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	/**
	 * x of the previous mouseMoved event, used to detect leftward motion; -1 until the first
	 * event.
	 */
	int prevMovedX = -1;

	/**
	 * Entry point for mouse moves over the canvas. It first handles the graph dialog and the
	 * coordinate readout, then runs the first matching branch. A cabinet move or a surface or
	 * object reshape in progress suppresses other hover work. Command-line select and point modes
	 * clear simulation graphs and the current reading before calling their pick handlers. Ctrl,
	 * Alt or Shift in the Floor or Object window choose the delete, floor-control or
	 * object-control handlers; otherwise readings are shown and edit hover state is cleared.
	 */
	public void mouseMoved(MouseEvent e)
	{
		// The graph-dialog logic runs only while the current window is not marked switched; a
		// missing entry in switchedMap counts as not switched.
		Boolean switched  = DesignPanelDisplay.switchedMap.get(DesignPanelDisplay.currentWindow);
		if(switched == null || !switched)
		{
			// Moving right of graphDlgMaxWidth queues closeGraphDialog(false) with invokeLater,
			// unless closeTimer is already running.
			if(e.getX() > DesignPanelDisplay.graphDlgMaxWidth)
			{
				if(DesignPanelDisplay.closeTimer == null || !DesignPanelDisplay.closeTimer.isRunning()) // otherwise it is already closing the dialog
				{
					SwingUtilities.invokeLater(new Runnable(){
							public void run()
							{
								DesignPanelDisplay.closeGraphDialog(false);
							}
					});
				}
			}
			else if(prevMovedX != -1 && (e.getX()-prevMovedX) < 0 && DesignPanelDisplay.closeTimer != null &&
					DesignPanelDisplay.closeTimer.isRunning() && e.getX() <= DesignPanelDisplay.graphDlgMaxWidth)
			{
				// Moving left while the close timer runs and the pointer is back within the width
				// sets reverseClose, e.g. previous x 300, now 280, width 400.
				DesignPanelDisplay.reverseClose = true;
			}
		}
		// Stored after the dialog checks, so the comparison above uses the previous event's x.
		prevMovedX = e.getX();

		// first update coords display
		Point3d point = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
		// The cursor's scene position goes through Util.onePrecision and, when Main.unit is
		// Unit.ENGLISH, Util.convertMetersToFeet with ONE_PRECISION before its toString text fills
		// the coord label; this runs on every move, whatever branch follows.
		Util.onePrecision(point);
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			Util.convertMetersToFeet(point, Precision.ONE_PRECISION);
		}
		DesignPanelDisplay.coord.setText(point.toString());
		// Re-applies the current look and feel to the label after the text change.
		SwingUtilities.updateComponentTreeUI(DesignPanelDisplay.coord);

		// Order matters: these checks come first, so even an active command-line mode gets no
		// hover handling while a cabinet move, reshape or surface move runs.
		if(DesignCanvas.cabinetMoverAdded)
		{
			// a cabinet is being moved - nothing else to do
		}
		else if(DesignCanvas.surfaceShapeChanger.surfaceShapeChanging || DesignCanvas.surfaceMover.surfaceMoving ||
			DesignCanvas.objShapeChanger.objShapeChanging || DesignCanvas.objMover.objMoving)
		{
			// a surface change is in progress - nothing else to do
		}
		else if(DesignPanelDisplay.clMoveByFromMode || DesignPanelDisplay.clMoveByToMode ||
				DesignPanelDisplay.clCopyByFromMode || DesignPanelDisplay.clCopyByToMode ||
				DesignPanelDisplay.clRotateByPointMode)
		{
			// The from/to point modes and rotate-about-point use the same candidate-point hover as
			// the distance modes.
			SimulationUtil.clear3DGraphs();
			resetSelectedReading();

			showDistanceCandidatePoints(e);
		}
		else if(DesignPanelDisplay.clMoveBySelectMode)
		{
			// Move-select runs floor, cabinet and object hover in that order on the same pick
			// location, so a surface and a cabinet can both show feedback from one move.
			SimulationUtil.clear3DGraphs();
			resetSelectedReading();
			DesignCanvas.pickCanvas.setShapeLocation(e);
			mouseMovedFloorMoveBy(e);
			mouseMoved_CL_Cabinet(e);
			mouseMovedObjMoveBy(e);
		}
		else if(DesignPanelDisplay.clCopyBySelectMode || DesignPanelDisplay.clAF_Select_Mode)
		{
			SimulationUtil.clear3DGraphs();
			resetSelectedReading();
			// Copy-select and the AF select mode share the copy handlers, which highlight whole
			// surfaces rather than edges or vertices.
			DesignCanvas.pickCanvas.setShapeLocation(e);
			mouseMovedFloorCopyBy(e);
			mouseMoved_CL_Cabinet(e);
			mouseMovedObjCopyBy(e);
		}
		else if(DesignPanelDisplay.clRotateBySelectMode)
		{
			SimulationUtil.clear3DGraphs();
			resetSelectedReading();
			DesignCanvas.pickCanvas.setShapeLocation(e);
			mouseMovedFloorRotateBy(e);
			mouseMoved_CL_Cabinet(e);
			mouseMovedObjRotateBy(e);
		}
		else if(DesignPanelDisplay.extrudeBy.isSelected())
		{
			// The extrudeBy toggle is checked after the select modes, so it applies only when none
			// of them is active.
			SimulationUtil.clear3DGraphs();
			resetSelectedReading();
			DesignCanvas.pickCanvas.setShapeLocation(e);

			mouseMovedObjExtrudeBy(e);
		}
		else if(DesignPanelDisplay.clDistanceFromMode || DesignPanelDisplay.clDistanceToMode)
		{
			// Distance from/to uses candidate points; showDistanceCandidatePoints sets the pick
			// location again itself.
			SimulationUtil.clear3DGraphs();
			resetSelectedReading();
			DesignCanvas.pickCanvas.setShapeLocation(e);

			showDistanceCandidatePoints(e);
		}
		else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor") && e.isControlDown())
		{
			// Ctrl in the Floor window is tested before Alt or Shift, so Ctrl+Shift there goes to
			// mouseMovedDeleteSurfaces, not floorControl.
			SimulationUtil.clear3DGraphs();
			resetSelectedReading();
			DesignCanvas.pickCanvas.setShapeLocation(e);

			mouseMovedDeleteSurfaces(e);
		}
		else if((e.isAltDown() || e.isShiftDown()) && DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor"))
		{
			// Alt or Shift in the Floor window: vertex, edge and selected-surface feedback for
			// floors.
			SimulationUtil.clear3DGraphs();
			resetSelectedReading();
			DesignCanvas.pickCanvas.setShapeLocation(e);

			floorControl(e);
		}
		else if((e.isAltDown() || e.isShiftDown()) && DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
		{
			// Same for the Object window through objControl.
			SimulationUtil.clear3DGraphs();
			resetSelectedReading();
			DesignCanvas.pickCanvas.setShapeLocation(e);

			objControl(e);
		}
		else
		{
			// Default branch: a reading is shown only when an SPL graph is drawn or, failing that,
			// a time or delta-time graph, with SPL taking precedence.
			if(SimulationSPLUtil.splIsDrawn())
			{
				DesignCanvas.pickCanvas.setShapeLocation(e);
				showSPLValue(e);
			}
			else if(SimulationTimeUtil.timeIsDrawn() || SimulationDeltaTimeUtil.deltaTimeIsDrawn())
			{
				DesignCanvas.pickCanvas.setShapeLocation(e);
				showTimeValue(e);
			}

			// After any reading, surface change mode and control points are cleared and
			// mouseMoveReInit runs, so edit hover state from an earlier mode is removed on each
			// plain move.
			DesCanvPickUtil.clearSurfaceChangeMode();
			DesCanvPickOUtil.clearObjChangeMode();
			DesCanvPickUtil.clearControlPoints();
			DesCanvPickOUtil.clearOControlPoints();

			mouseMoveReInit();
		}
	}

	/**
	 * Shows the time reading of a marker under the cursor. Markers are Sphere or Box primitives
	 * with an unnamed appearance whose node name starts with "Time_Value = ", e.g. "Time_Value =
	 * 12.3" gives "12.3" and the popup "12.3 ms". The hit is identified by the translation of the
	 * marker's parent TransformGroup. The chosen marker is recolored black, with its appearance
	 * and original coloring saved so resetSelectedReading can undo it; when no new marker is
	 * found, the current reading is cleared.
	 */
	public void showTimeValue(MouseEvent e)
	{
		boolean pointFound = false;
		String valueStr = "";
		try
		{
			// Uses the pick location set by the caller; this method does not set it.
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				// The loop does not stop at a match, so when several markers qualify, the last one
				// in the sorted hits (the farthest) ends up selected; each match first restores
				// the previous one through resetSelectedReading.
				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					// Only primitives are examined; plain Shape3D hits are skipped.
					Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);

					if(p != null)
					{
						if(p.getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Sphere"))
						{
							Sphere geom = (Sphere)p;
							Appearance app = geom.getAppearance();
							// A named appearance excludes the hit; only nodes with an unnamed
							// appearance and the prefix below count as readings.
							if(app.getName() == null)
							{
								String geomName = geom.getName();
								// okay we have a value
								if(geomName.startsWith("Time_Value = "))
								{
									// The marker's position comes from its parent TransformGroup,
									// which is therefore required to be a TransformGroup; a
									// different parent throws and the outer catch ends the walk.
									TransformGroup tG = (TransformGroup)geom.getParent();
									Transform3D transform = new Transform3D();
									tG.getTransform(transform);
									Vector3d vec = new Vector3d();
									transform.get(vec);

									// Holding Ctrl suppresses selection, and a marker at the
									// position held in currVec is not taken again; in both cases
									// pointFound stays false and the reading is cleared below.
									if(!e.isControlDown() && (currVec == null || !currVec.equals(vec)))
									{
										pointFound = true;
										// "Time_Value = " is 13 characters long, hence
										// substring(13).
										valueStr = geomName.substring(13);

										resetSelectedReading();
										savedApp = app;
										savedCA = app.getColoringAttributes();
										currVec = vec;

										// For a sphere the text offset is its diameter, twice the
										// radius.
										textOffset = 2*geom.getRadius();
									}
								}
							}
						}
						else if(p.getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Box"))
						{
							// Boxes follow the same steps as spheres; only the text offset
							// differs.
							Box geom = (Box)p;
							Appearance app = geom.getAppearance();
							if(app.getName() == null)
							{
								String geomName = geom.getName();
								// okay we have a value
								if(geomName.startsWith("Time_Value = "))
								{
									TransformGroup tG = (TransformGroup)geom.getParent();
									Transform3D transform = new Transform3D();
									tG.getTransform(transform);
									Vector3d vec = new Vector3d();
									transform.get(vec);

									if(!e.isControlDown() && (currVec == null || !currVec.equals(vec)))
									{
										pointFound = true;
										valueStr = geomName.substring(13);

										resetSelectedReading();
										savedApp = app;
										savedCA = app.getColoringAttributes();
										currVec = vec;

										// For a box the text offset is its Z dimension.
										textOffset = geom.getZdimension();
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
		}

		// Runs after the walk, so only the finally selected marker is shown and recolored.
		if(pointFound)
		{
			currReading = valueStr;
			// The popup is placed 25 pixels to the right of the cursor.
			JLabel menuItem = new JLabel(valueStr+" ms");
			int x = e.getX()+25;
			int y = e.getY();
			// removeAll and pack rebuild the popup around the one new label each time.
			currReadingDialog.removeAll();
			currReadingDialog.add(menuItem);
			currReadingDialog.pack();
			currReadingDialog.show(e.getComponent(), x, y);
			currReadingDialog.setVisible(true);

			// change color of the points - we will revert this color when unhighlighting a selected point
			ColoringAttributes ca = new ColoringAttributes(new Color3f(0, 0, 0), ColoringAttributes.NICEST);
			// The coloring attributes object is replaced rather than its color changed, so the
			// saved original stays untouched for the restore.
			savedApp.setColoringAttributes(ca);
		}
		else
		{
			// No new marker: the popup is hidden and the previous marker's color is restored.
			resetSelectedReading();
		}
	}

	/**
	 * Same scheme as showTimeValue for SPL markers named "SPL_Value = <value>", shown with a " dB"
	 * suffix; the same popup, saved appearance and currVec are used, so only one reading of either
	 * kind is shown at a time.
	 */
	public void showSPLValue(MouseEvent e)
	{
		boolean pointFound = false;
		String valueStr = "";
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);

					if(p != null)
					{
						if(p.getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Sphere"))
						{
							Sphere geom = (Sphere)p;
							Appearance app = geom.getAppearance();
							if(app.getName() == null)
							{
								String geomName = geom.getName();
								// okay we have a value
								if(geomName.startsWith("SPL_Value = "))
								{
									TransformGroup tG = (TransformGroup)geom.getParent();
									Transform3D transform = new Transform3D();
									tG.getTransform(transform);
									Vector3d vec = new Vector3d();
									transform.get(vec);

									if(!e.isControlDown() && (currVec == null || !currVec.equals(vec)))
									{
										pointFound = true;
										// "SPL_Value = " is 12 characters long, so "SPL_Value =
										// 94.5" gives "94.5".
										valueStr = geomName.substring(12);

										resetSelectedReading();
										savedApp = app;
										savedCA = app.getColoringAttributes();
										currVec = vec;

										textOffset = 2*geom.getRadius();
									}
								}
							}
						}
						else if(p.getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Box"))
						{
							Box geom = (Box)p;
							Appearance app = geom.getAppearance();
							if(app.getName() == null)
							{
								String geomName = geom.getName();
								// okay we have a value
								if(geomName.startsWith("SPL_Value = "))
								{
									TransformGroup tG = (TransformGroup)geom.getParent();
									Transform3D transform = new Transform3D();
									tG.getTransform(transform);
									Vector3d vec = new Vector3d();
									transform.get(vec);

									if(!e.isControlDown() && (currVec == null || !currVec.equals(vec)))
									{
										pointFound = true;
										// Same prefix length for box markers.
										valueStr = geomName.substring(12);

										resetSelectedReading();
										savedApp = app;
										savedCA = app.getColoringAttributes();
										currVec = vec;

										textOffset = geom.getZdimension();
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
		}
		
		if(pointFound)
		{
			currReading = valueStr;
			// e.g. the value "94.5" is shown as "94.5 dB".
			JLabel menuItem = new JLabel(valueStr+" dB");
			int x = e.getX()+25;
			int y = e.getY();
			currReadingDialog.removeAll();
			currReadingDialog.add(menuItem);
			currReadingDialog.pack();
			currReadingDialog.show(e.getComponent(), x, y);
			currReadingDialog.setVisible(true);

			// change color of the points - we will revert this color when unhighlighting a selected point
			ColoringAttributes ca = new ColoringAttributes(new Color3f(0, 0, 0), ColoringAttributes.NICEST);
			savedApp.setColoringAttributes(ca);
		}
		else
		{
			resetSelectedReading();
		}
	}

	/**
	 * Hides the reading popup and, when a marker was recolored, gives its appearance back the
	 * saved coloring and forgets the marker.
	 */
	public static void resetSelectedReading()
	{
		currReadingDialog.setVisible(false);
		// If the marker's appearance had no ColoringAttributes, savedCA is null, so nothing is
		// restored here and savedApp and currVec keep their values.
		if(savedApp != null && savedCA != null)
		{
			savedApp.setColoringAttributes(savedCA);
			savedApp = null;
			savedCA = null;
			currVec = null;
		}
	}

	/**
	 * Alt or Shift hover in the Object window. One walk over all hits collects three candidates:
	 * with Alt, a Box with appearance "ObjVertexApp" and a grab line on an activated surface; with
	 * either key, the selected object surface, taken only when the hover has just moved onto it.
	 * After the walk, a vertex takes priority over an edge, and an edge over a surface. Each case
	 * updates the object grab edges, control points and handle scales held by DesCanvPickOUtil.
	 */
	public void objControl(MouseEvent e)
	{
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				boolean vertexChosen = false;
				String controlPointName = "";

				boolean edgeChosen = false;
				String eObjName = "";
				String eStrObjSurfaceID = "";
				String sideName = "";

				boolean objSurfaceChosen = false;
				String sObjName = "";
				String sStrObjSurfaceID = "";

				// No break in this walk, so for each kind the last qualifying hit wins.
				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					// Box primitives count only with Alt; their name is the handle name compared
					// below.
					if(p != null && e.isAltDown())
					{
						if(p.getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Box"))
						{
							Box box = (Box)p;
							Appearance app = box.getAppearance();
							if(app != null && app.getName() != null)
							{
								if(app.getName().equalsIgnoreCase("ObjVertexApp"))
								{
									controlPointName = box.getName();
									vertexChosen = true;
								}
							}
						}
					}
					if(shape != null)
					{
						Geometry geom = shape.getGeometry();
						Appearance app = shape.getAppearance();

						// A LineArray with Alt is treated as a possible grab line and is not
						// considered as a surface, because of the else-if below.
						if(e.isAltDown() && geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.LineArray"))
						{
							if(app.getName() != null && app.getName().equalsIgnoreCase("ObjLineApp"))
							{
								String shapeName = shape.getName();
								// Lines belonging to a reference axis are excluded by their shape
								// name.
								if(!DesignRoomRefAxisPanel.refAxisExists(shapeName)) // make sure it is not an axis
								{
									LineArray lineArray = (LineArray)geom;
									String tsideName = lineArray.getName();

									StringTokenizer tokens = new StringTokenizer(shapeName, ":");
									// Four ':'-separated tokens are required and the first is
									// skipped, e.g. "Obj:grab:Box1:3" gives type "grab", object
									// "Box1" and surface ID "3".
									if(tokens.countTokens() == 4)
									{
										// picked object surface side control point
										tokens.nextToken();
										String lineType = tokens.nextToken().trim();
										String teObjName = tokens.nextToken().trim();
										String teStrObjSurfaceID = tokens.nextToken().trim();

										if(lineType.equalsIgnoreCase("grab"))
										{
											boolean isActivated = false;
											// A missing object or surface, or a non-numeric ID,
											// throws inside this try and leaves isActivated false,
											// so the line is ignored and the walk continues.
											try
											{
												Obj obj = DesignRoomObjPanel.objMap.get(teObjName);
												ObjSurface surface = obj.getSurface(new Integer(teStrObjSurfaceID));
												if(surface.isActivated())
												{
													isActivated = true;
												}
											}
											catch(Exception ex)
											{
											}

											// the surface should not have been deactivated so ok
											if(isActivated)
											{
												sideName = tsideName;
												eObjName = teObjName;
												eStrObjSurfaceID = teStrObjSurfaceID;
												edgeChosen = true;
											}
										}
									}
								}
							}
						}
						else if(app != null && app.getName() != null)
						{
							if(app.getName().equalsIgnoreCase("ObjApp"))
							{
								// check if we are looking at a surface of the selected obj
								String activeObjName = DesignRoomObjPanel.selectedSurface.getObjName();
								// The hit qualifies only on the object that owns
								// DesignRoomObjPanel.selectedSurface, with the same reference
								// axis, and when its surface ID equals the selected surface's;
								// with no selected surface the lookup throws and the outer catch
								// ends the call.
								Obj activeObj = DesignRoomObjPanel.objMap.get(activeObjName);
								String activeObjRefAxisName = activeObj.getRefAxisName();

								// The object is looked up by the shape's name, and the surface ID
								// comes from the geometry's name.
								Obj pickedObj = DesignRoomObjPanel.objMap.get(shape.getName());
								if(pickedObj.getRefAxisName().equalsIgnoreCase(activeObjRefAxisName) &&
									pickedObj.getName().equals(activeObjName))
								{
									String tsObjName = shape.getName();
									String tsStrObjSurfaceID = geom.getName();
									Integer objSurfaceID = new Integer(tsStrObjSurfaceID);

									// then we are over the selected surface of the ref axis
									ObjSurface activeSurface = DesignRoomObjPanel.selectedSurface;
									if(activeSurface.getID().intValue() == objSurfaceID.intValue())
									{
										// Only a change of hovered surface makes it a candidate,
										// so staying on the same surface does not redraw edges or
										// control points.
										if(!mouseOverObjName.equals(tsObjName) || mouseOverObjSurfaceID != objSurfaceID.intValue())
										{
											boolean isActivated = false;
											try
											{
												Obj obj = DesignRoomObjPanel.objMap.get(tsObjName);
												ObjSurface surface = obj.getSurface(objSurfaceID);
												if(surface.isActivated())
												{
													isActivated = true;
												}
											}
											catch(Exception ex)
											{
											}

											// the surface should not have been deactivated so ok
											if(isActivated)
											{
												sObjName = tsObjName;
												sStrObjSurfaceID = tsStrObjSurfaceID;
												objSurfaceChosen = true;
											}
										}
									}
								}
							}
						}
					}
				}

				// Vertex: the edges of the last hovered surface are switched to "None" once, as
				// osideShown guards repeats; then the handle named fPoint1 to fPoint4 gets 1.8 and
				// the other three 1.0.
				if(vertexChosen)
				{
					try
					{
						if(!osideShown.equalsIgnoreCase("None"))
						{
							// A vertex hit carries no parsed surface, so the surface recorded by
							// the last hover is used; failures here are caught locally and scaling
							// still runs.
							DesCanvPickOUtil.displayOGrabEdges(mouseOverObjName, new Integer(mouseOverObjSurfaceID), "None", 1.5f);
							osideShown = "None";
						}
					}
					catch(Exception ex)
					{
					}

					// A name outside fPoint1 to fPoint4 leaves the four stored scales as they
					// were.
					if(controlPointName.equalsIgnoreCase("fPoint1"))
					{
						DesCanvPickOUtil.oT1Scale = 1.8;
						DesCanvPickOUtil.oT2Scale = 1.0;
						DesCanvPickOUtil.oT3Scale = 1.0;
						DesCanvPickOUtil.oT4Scale = 1.0;
					}
					else if(controlPointName.equalsIgnoreCase("fPoint2"))
					{
						DesCanvPickOUtil.oT1Scale = 1.0;
						DesCanvPickOUtil.oT2Scale = 1.8;
						DesCanvPickOUtil.oT3Scale = 1.0;
						DesCanvPickOUtil.oT4Scale = 1.0;
					}
					else if(controlPointName.equalsIgnoreCase("fPoint3"))
					{
						DesCanvPickOUtil.oT1Scale = 1.0;
						DesCanvPickOUtil.oT2Scale = 1.0;
						DesCanvPickOUtil.oT3Scale = 1.8;
						DesCanvPickOUtil.oT4Scale = 1.0;
					}
					else if(controlPointName.equalsIgnoreCase("fPoint4"))
					{
						DesCanvPickOUtil.oT1Scale = 1.0;
						DesCanvPickOUtil.oT2Scale = 1.0;
						DesCanvPickOUtil.oT3Scale = 1.0;
						DesCanvPickOUtil.oT4Scale = 1.8;
					}

					// The stored scales are applied to oTg1 to oTg4 where those groups exist,
					// keeping each handle's position.
					Transform3D transform = new Transform3D();
					if(DesCanvPickOUtil.oTg1 != null)
					{
						DesCanvPickOUtil.oTg1.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oT1Scale);
						DesCanvPickOUtil.oTg1.setTransform(transform);
					}
					if(DesCanvPickOUtil.oTg2 != null)
					{
						transform = new Transform3D();
						DesCanvPickOUtil.oTg2.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oT2Scale);
						DesCanvPickOUtil.oTg2.setTransform(transform);
					}
					if(DesCanvPickOUtil.oTg3 != null)
					{
						transform = new Transform3D();
						DesCanvPickOUtil.oTg3.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oT3Scale);
						DesCanvPickOUtil.oTg3.setTransform(transform);
					}
					if(DesCanvPickOUtil.oTg4 != null)
					{
						transform = new Transform3D();
						DesCanvPickOUtil.oTg4.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oT4Scale);
						DesCanvPickOUtil.oTg4.setTransform(transform);
					}

					// Extra handles in oTGMap are scaled by name, case-insensitively, and their
					// scale is recorded in oTScaleMap.
					if(!DesCanvPickOUtil.oTGMap.isEmpty())
					{
						Iterator it = DesCanvPickOUtil.oTGMap.entrySet().iterator();
						while(it.hasNext())
						{
							Map.Entry entry = (Map.Entry)it.next();
							String key = (String)entry.getKey();
							TransformGroup tG = (TransformGroup)entry.getValue();

							double scaleVal = 1.0;
							if(controlPointName.equalsIgnoreCase(key))
							{
								scaleVal = 1.8;
							}
							DesCanvPickOUtil.oTScaleMap.put(key, new Double(scaleVal));

							transform = new Transform3D();
							tG.getTransform(transform);
							transform.setScale(scaleVal);
							tG.setTransform(transform);
						}
					}
				}
				else if(edgeChosen)
				{
					// Edge: the edges are redrawn only when the side changes, and the handles all
					// return to 1.0.
					Integer objID = new Integer(eStrObjSurfaceID);
					if(!osideShown.equalsIgnoreCase(sideName))
					{
						DesCanvPickOUtil.displayOGrabEdges(eObjName, objID, sideName, 1.5f);
						osideShown = sideName;
					}
					// Control points are created only while oControlBG is null, so moving along
					// edges of a surface reuses them.
					if(DesCanvPickOUtil.oControlBG == null)
						DesCanvPickOUtil.displayOControlPoints(eObjName, eStrObjSurfaceID);

					DesCanvPickOUtil.oT1Scale = 1.0;
					DesCanvPickOUtil.oT2Scale = 1.0;
					DesCanvPickOUtil.oT3Scale = 1.0;
					DesCanvPickOUtil.oT4Scale = 1.0;
					Transform3D transform = new Transform3D();
					if(DesCanvPickOUtil.oTg1 != null)
					{
						DesCanvPickOUtil.oTg1.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oT1Scale);
						DesCanvPickOUtil.oTg1.setTransform(transform);
					}
					if(DesCanvPickOUtil.oTg2 != null)
					{
						transform = new Transform3D();
						DesCanvPickOUtil.oTg2.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oT2Scale);
						DesCanvPickOUtil.oTg2.setTransform(transform);
					}
					if(DesCanvPickOUtil.oTg3 != null)
					{
						transform = new Transform3D();
						DesCanvPickOUtil.oTg3.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oT3Scale);
						DesCanvPickOUtil.oTg3.setTransform(transform);
					}
					if(DesCanvPickOUtil.oTg4 != null)
					{
						transform = new Transform3D();
						DesCanvPickOUtil.oTg4.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oT4Scale);
						DesCanvPickOUtil.oTg4.setTransform(transform);
					}

					if(!DesCanvPickOUtil.oTGMap.isEmpty())
					{
						Iterator it = DesCanvPickOUtil.oTGMap.entrySet().iterator();
						while(it.hasNext())
						{
							Map.Entry entry = (Map.Entry)it.next();
							String key = (String)entry.getKey();
							TransformGroup tG = (TransformGroup)entry.getValue();

							DesCanvPickOUtil.oTScaleMap.put(key, new Double(1.0));

							transform = new Transform3D();
							tG.getTransform(transform);
							transform.setScale(1.0);
							tG.setTransform(transform);
						}
					}
					
					// Recording the hovered surface lets a later vertex hit reset its edges.
					mouseOverObjName = eObjName;
					mouseOverObjSurfaceID = objID;
				}
				else if(objSurfaceChosen)
				{
					// Surface: Alt shows edges "None" and the control points each time this branch
					// runs; Shift shows "All" only when the side, object or surface changed.
					Integer objID = new Integer(sStrObjSurfaceID);
					if(e.isAltDown())
					{
						DesCanvPickOUtil.displayOGrabEdges(sObjName, objID, "None", 1.5f);		
						osideShown = "None";
					}
					else if(e.isShiftDown())
					{
						if(!osideShown.equalsIgnoreCase("All") || !mouseOverObjName.equals(sObjName) ||
							mouseOverObjSurfaceID != objID.intValue())
						{
							DesCanvPickOUtil.displayOGrabEdges(sObjName, objID, "All", 1.5f);		
							osideShown = "All";
						}
					}
					// Alt is tested before Shift above, so with both keys held the Alt behavior
					// applies, including control points and handle reset.
					if(e.isAltDown())
					{
						DesCanvPickOUtil.displayOControlPoints(sObjName, objID.toString());

						DesCanvPickOUtil.oT1Scale = 1.0;
						DesCanvPickOUtil.oT2Scale = 1.0;
						DesCanvPickOUtil.oT3Scale = 1.0;
						DesCanvPickOUtil.oT4Scale = 1.0;
						Transform3D transform = new Transform3D();
						if(DesCanvPickOUtil.oTg1 != null)
						{
							DesCanvPickOUtil.oTg1.getTransform(transform);
							transform.setScale(DesCanvPickOUtil.oT1Scale);
							DesCanvPickOUtil.oTg1.setTransform(transform);
						}
						if(DesCanvPickOUtil.oTg2 != null)
						{
							transform = new Transform3D();
							DesCanvPickOUtil.oTg2.getTransform(transform);
							transform.setScale(DesCanvPickOUtil.oT2Scale);
							DesCanvPickOUtil.oTg2.setTransform(transform);
						}
						if(DesCanvPickOUtil.oTg3 != null)
						{
							transform = new Transform3D();
							DesCanvPickOUtil.oTg3.getTransform(transform);
							transform.setScale(DesCanvPickOUtil.oT3Scale);
							DesCanvPickOUtil.oTg3.setTransform(transform);
						}
						if(DesCanvPickOUtil.oTg4 != null)
						{
							transform = new Transform3D();
							DesCanvPickOUtil.oTg4.getTransform(transform);
							transform.setScale(DesCanvPickOUtil.oT4Scale);
							DesCanvPickOUtil.oTg4.setTransform(transform);
						}

						if(!DesCanvPickOUtil.oTGMap.isEmpty())
						{
							Iterator it = DesCanvPickOUtil.oTGMap.entrySet().iterator();
							while(it.hasNext())
							{
								Map.Entry entry = (Map.Entry)it.next();
								String key = (String)entry.getKey();
								TransformGroup tG = (TransformGroup)entry.getValue();

								DesCanvPickOUtil.oTScaleMap.put(key, new Double(1.0));

								transform = new Transform3D();
								tG.getTransform(transform);
								transform.setScale(1.0);
								tG.setTransform(transform);
							}
						}
					}

					// Recorded in both cases, so the next move over the same surface is no longer
					// a candidate.
					mouseOverObjName = sObjName;
					mouseOverObjSurfaceID = objID;
				}
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Floor counterpart of objControl, working on the Floor window's selected surface. It matches
	 * the appearances "SurfaceVertexApp", "SurfaceLineApp" and "SurfaceApp" and the six handles
	 * fPoint1 to fPoint6, and keeps sideShown and the DesCanvPickUtil fields. Grab line names have
	 * three tokens, e.g. "grab:Floor1:2", and there is no extra handle map.
	 */
	public void floorControl(MouseEvent e)
	{
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				boolean vertexChosen = false;
				String controlPointName = "";

				boolean edgeChosen = false;
				String eFloorName = "";
				String eStrSurfaceID = "";
				String sideName = "";

				boolean surfaceChosen = false;
				String sFloorName = "";
				String sStrSurfaceID = "";

				// As in objControl, the walk does not break, so the last qualifying hit of each
				// kind wins.
				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					if(p != null && e.isAltDown())
					{
						if(p.getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Box"))
						{
							Box box = (Box)p;
							Appearance app = box.getAppearance();
							if(app != null && app.getName() != null)
							{
								if(app.getName().equalsIgnoreCase("SurfaceVertexApp"))
								{
									controlPointName = box.getName();
									vertexChosen = true;
								}
							}
						}
					}
					if(shape != null)
					{
						Geometry geom = shape.getGeometry();
						Appearance app = shape.getAppearance();

						if(e.isAltDown() && geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.LineArray"))
						{
							if(app.getName() != null && app.getName().equalsIgnoreCase("SurfaceLineApp"))
							{
								String shapeName = shape.getName();
								if(!DesignRoomRefAxisPanel.refAxisExists(shapeName)) // make sure it is not an axis
								{
									LineArray lineArray = (LineArray)geom;
									String tsideName = lineArray.getName();

									StringTokenizer tokens = new StringTokenizer(shapeName, ":");
									// Three tokens: line type, floor name and surface ID, with no
									// leading token to skip.
									if(tokens.countTokens() == 3)
									{
										// picked floor surface side control point
										String lineType = tokens.nextToken().trim();
										String teFloorName = tokens.nextToken().trim();
										String teStrSurfaceID = tokens.nextToken().trim();

										if(lineType.equalsIgnoreCase("grab"))
										{
											boolean isActivated = false;
											try
											{
												Floor floor = DesignRoomFloorPanel.floorMap.get(teFloorName);
												Surface surface = floor.getSurface(new Integer(teStrSurfaceID));
												if(surface.isActivated())
												{
													isActivated = true;
												}
											}
											catch(Exception ex)
											{
											}

											// the surface should not have been deactivated so ok
											if(isActivated)
											{
												sideName = tsideName;
												eFloorName = teFloorName;
												eStrSurfaceID = teStrSurfaceID;
												edgeChosen = true;
											}
										}
									}
								}
							}
						}
						else if(app != null && app.getName() != null)
						{
							if(app.getName().equalsIgnoreCase("SurfaceApp"))
							{
								// check if we are looking at a surface of the selected floor
								String activeFloorName = DesignRoomFloorPanel.selectedSurface.getFloorName();
								// The hit must be on the floor that owns
								// DesignRoomFloorPanel.selectedSurface, with the same reference
								// axis and the same surface ID.
								Floor activeFloor = DesignRoomFloorPanel.floorMap.get(activeFloorName);
								String activeFloorRefAxisName = activeFloor.getRefAxisName();

								Floor pickedFloor = DesignRoomFloorPanel.floorMap.get(shape.getName());
								if(pickedFloor.getRefAxisName().equalsIgnoreCase(activeFloorRefAxisName) &&
									pickedFloor.getName().equals(activeFloorName))
								{
									String tsFloorName = shape.getName();
									String tsStrSurfaceID = geom.getName();
									Integer surfaceID = new Integer(tsStrSurfaceID);

									// then we are over the selected surface of the ref axis
									Surface activeSurface = DesignRoomFloorPanel.selectedSurface;
									if(activeSurface.getID().intValue() == surfaceID.intValue())
									{
										// Only a change of hovered surface makes it a candidate.
										if(!mouseOverFloorName.equals(tsFloorName) || mouseOverSurfaceID != surfaceID.intValue())
										{
											boolean isActivated = false;
											try
											{
												Floor floor = DesignRoomFloorPanel.floorMap.get(tsFloorName);
												Surface surface = floor.getSurface(surfaceID);
												if(surface.isActivated())
												{
													isActivated = true;
												}
											}
											catch(Exception ex)
											{
											}

											// the surface should not have been deactivated so ok
											if(isActivated)
											{
												sFloorName = tsFloorName;
												sStrSurfaceID = tsStrSurfaceID;
												surfaceChosen = true;
											}
										}
									}
								}
							}
						}
					}
				}

				if(vertexChosen)
				{
					try
					{
						if(!sideShown.equalsIgnoreCase("None"))
						{
							// Resets the edges of the last hovered floor surface; with no earlier
							// hover, the failure is caught locally.
							DesCanvPickUtil.displayGrabEdges(mouseOverFloorName, new Integer(mouseOverSurfaceID), "None", 1.5f);
							sideShown = "None";
						}
					}
					catch(Exception ex)
					{
					}

					// e.g. "fPoint5" sets fT5Scale to 1.8 and the other five to 1.0; any other
					// name keeps the previous scales.
					if(controlPointName.equalsIgnoreCase("fPoint1"))
					{
						DesCanvPickUtil.fT1Scale = 1.8;
						DesCanvPickUtil.fT2Scale = 1.0;
						DesCanvPickUtil.fT3Scale = 1.0;
						DesCanvPickUtil.fT4Scale = 1.0;
						DesCanvPickUtil.fT5Scale = 1.0;
						DesCanvPickUtil.fT6Scale = 1.0;
					}
					else if(controlPointName.equalsIgnoreCase("fPoint2"))
					{
						DesCanvPickUtil.fT1Scale = 1.0;
						DesCanvPickUtil.fT2Scale = 1.8;
						DesCanvPickUtil.fT3Scale = 1.0;
						DesCanvPickUtil.fT4Scale = 1.0;
						DesCanvPickUtil.fT5Scale = 1.0;
						DesCanvPickUtil.fT6Scale = 1.0;
					}
					else if(controlPointName.equalsIgnoreCase("fPoint3"))
					{
						DesCanvPickUtil.fT1Scale = 1.0;
						DesCanvPickUtil.fT2Scale = 1.0;
						DesCanvPickUtil.fT3Scale = 1.8;
						DesCanvPickUtil.fT4Scale = 1.0;
						DesCanvPickUtil.fT5Scale = 1.0;
						DesCanvPickUtil.fT6Scale = 1.0;
					}
					else if(controlPointName.equalsIgnoreCase("fPoint4"))
					{
						DesCanvPickUtil.fT1Scale = 1.0;
						DesCanvPickUtil.fT2Scale = 1.0;
						DesCanvPickUtil.fT3Scale = 1.0;
						DesCanvPickUtil.fT4Scale = 1.8;
						DesCanvPickUtil.fT5Scale = 1.0;
						DesCanvPickUtil.fT6Scale = 1.0;
					}
					else if(controlPointName.equalsIgnoreCase("fPoint5"))
					{
						DesCanvPickUtil.fT1Scale = 1.0;
						DesCanvPickUtil.fT2Scale = 1.0;
						DesCanvPickUtil.fT3Scale = 1.0;
						DesCanvPickUtil.fT4Scale = 1.0;
						DesCanvPickUtil.fT5Scale = 1.8;
						DesCanvPickUtil.fT6Scale = 1.0;
					}
					else if(controlPointName.equalsIgnoreCase("fPoint6"))
					{
						DesCanvPickUtil.fT1Scale = 1.0;
						DesCanvPickUtil.fT2Scale = 1.0;
						DesCanvPickUtil.fT3Scale = 1.0;
						DesCanvPickUtil.fT4Scale = 1.0;
						DesCanvPickUtil.fT5Scale = 1.0;
						DesCanvPickUtil.fT6Scale = 1.8;
					}

					// The stored scales are applied to fTg1 to fTg6 where present, keeping each
					// handle's position.
					Transform3D transform = new Transform3D();
					if(DesCanvPickUtil.fTg1 != null)
					{
						DesCanvPickUtil.fTg1.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT1Scale);
						DesCanvPickUtil.fTg1.setTransform(transform);
					}
					if(DesCanvPickUtil.fTg2 != null)
					{
						transform = new Transform3D();
						DesCanvPickUtil.fTg2.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT2Scale);
						DesCanvPickUtil.fTg2.setTransform(transform);
					}
					if(DesCanvPickUtil.fTg3 != null)
					{
						transform = new Transform3D();
						DesCanvPickUtil.fTg3.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT3Scale);
						DesCanvPickUtil.fTg3.setTransform(transform);
					}
					if(DesCanvPickUtil.fTg4 != null)
					{
						transform = new Transform3D();
						DesCanvPickUtil.fTg4.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT4Scale);
						DesCanvPickUtil.fTg4.setTransform(transform);
					}
					if(DesCanvPickUtil.fTg5 != null)
					{
						transform = new Transform3D();
						DesCanvPickUtil.fTg5.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT5Scale);
						DesCanvPickUtil.fTg5.setTransform(transform);
					}
					if(DesCanvPickUtil.fTg6 != null)
					{
						transform = new Transform3D();
						DesCanvPickUtil.fTg6.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT6Scale);
						DesCanvPickUtil.fTg6.setTransform(transform);
					}
				}
				else if(edgeChosen)
				{
					Integer surfaceID = new Integer(eStrSurfaceID);
					if(!sideShown.equalsIgnoreCase(sideName))
					{
						DesCanvPickUtil.displayGrabEdges(eFloorName, surfaceID, sideName, 1.5f);
						sideShown = sideName;
					}
					// Control points are created only while fControlBG is null.
					if(DesCanvPickUtil.fControlBG == null)
						DesCanvPickUtil.displayControlPoints(eFloorName, eStrSurfaceID);

					DesCanvPickUtil.fT1Scale = 1.0;
					DesCanvPickUtil.fT2Scale = 1.0;
					DesCanvPickUtil.fT3Scale = 1.0;
					DesCanvPickUtil.fT4Scale = 1.0;
					DesCanvPickUtil.fT5Scale = 1.0;
					DesCanvPickUtil.fT6Scale = 1.0;
					Transform3D transform = new Transform3D();
					if(DesCanvPickUtil.fTg1 != null)
					{
						DesCanvPickUtil.fTg1.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT1Scale);
						DesCanvPickUtil.fTg1.setTransform(transform);
					}
					if(DesCanvPickUtil.fTg2 != null)
					{
						transform = new Transform3D();
						DesCanvPickUtil.fTg2.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT2Scale);
						DesCanvPickUtil.fTg2.setTransform(transform);
					}
					if(DesCanvPickUtil.fTg3 != null)
					{
						transform = new Transform3D();
						DesCanvPickUtil.fTg3.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT3Scale);
						DesCanvPickUtil.fTg3.setTransform(transform);
					}
					if(DesCanvPickUtil.fTg4 != null)
					{
						transform = new Transform3D();
						DesCanvPickUtil.fTg4.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT4Scale);
						DesCanvPickUtil.fTg4.setTransform(transform);
					}
					if(DesCanvPickUtil.fTg5 != null)
					{
						transform = new Transform3D();
						DesCanvPickUtil.fTg5.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT5Scale);
						DesCanvPickUtil.fTg5.setTransform(transform);
					}
					if(DesCanvPickUtil.fTg6 != null)
					{
						transform = new Transform3D();
						DesCanvPickUtil.fTg6.getTransform(transform);
						transform.setScale(DesCanvPickUtil.fT6Scale);
						DesCanvPickUtil.fTg6.setTransform(transform);
					}

					// Recorded so that a later vertex hit knows which surface's edges to reset.
					mouseOverFloorName = eFloorName;
					mouseOverSurfaceID = surfaceID;
				}
				else if(surfaceChosen)
				{
					// Alt shows edges "None" and control points; Shift shows "All" only when
					// something changed; Alt wins when both keys are held.
					Integer surfaceID = new Integer(sStrSurfaceID);
					if(e.isAltDown())
					{
						DesCanvPickUtil.displayGrabEdges(sFloorName, surfaceID, "None", 1.5f);		
						sideShown = "None";
					}
					else if(e.isShiftDown())
					{
						if(!sideShown.equalsIgnoreCase("All") || !mouseOverFloorName.equals(sFloorName) ||
							mouseOverSurfaceID != surfaceID.intValue())
						{
							DesCanvPickUtil.displayGrabEdges(sFloorName, surfaceID, "All", 1.5f);		
							sideShown = "All";
						}
					}
					// Control points and handle reset happen only with Alt.
					if(e.isAltDown())
					{
						DesCanvPickUtil.displayControlPoints(sFloorName, surfaceID.toString());

						DesCanvPickUtil.fT1Scale = 1.0;
						DesCanvPickUtil.fT2Scale = 1.0;
						DesCanvPickUtil.fT3Scale = 1.0;
						DesCanvPickUtil.fT4Scale = 1.0;
						DesCanvPickUtil.fT5Scale = 1.0;
						DesCanvPickUtil.fT6Scale = 1.0;
						Transform3D transform = new Transform3D();
						if(DesCanvPickUtil.fTg1 != null)
						{
							DesCanvPickUtil.fTg1.getTransform(transform);
							transform.setScale(DesCanvPickUtil.fT1Scale);
							DesCanvPickUtil.fTg1.setTransform(transform);
						}
						if(DesCanvPickUtil.fTg2 != null)
						{
							transform = new Transform3D();
							DesCanvPickUtil.fTg2.getTransform(transform);
							transform.setScale(DesCanvPickUtil.fT2Scale);
							DesCanvPickUtil.fTg2.setTransform(transform);
						}
						if(DesCanvPickUtil.fTg3 != null)
						{
							transform = new Transform3D();
							DesCanvPickUtil.fTg3.getTransform(transform);
							transform.setScale(DesCanvPickUtil.fT3Scale);
							DesCanvPickUtil.fTg3.setTransform(transform);
						}
						if(DesCanvPickUtil.fTg4 != null)
						{
							transform = new Transform3D();
							DesCanvPickUtil.fTg4.getTransform(transform);
							transform.setScale(DesCanvPickUtil.fT4Scale);
							DesCanvPickUtil.fTg4.setTransform(transform);
						}
						if(DesCanvPickUtil.fTg5 != null)
						{
							transform = new Transform3D();
							DesCanvPickUtil.fTg5.getTransform(transform);
							transform.setScale(DesCanvPickUtil.fT5Scale);
							DesCanvPickUtil.fTg5.setTransform(transform);
						}
						if(DesCanvPickUtil.fTg6 != null)
						{
							transform = new Transform3D();
							DesCanvPickUtil.fTg6.getTransform(transform);
							transform.setScale(DesCanvPickUtil.fT6Scale);
							DesCanvPickUtil.fTg6.setTransform(transform);
						}
					}

					mouseOverFloorName = sFloorName;
					mouseOverSurfaceID = surfaceID;
				}
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Hover highlight for cabinets in the select modes. The nearest hit whose appearance is named
	 * "Cabinet:<name>", inside a BranchGroup named after its group and with an activated cabinet,
	 * gets Colors.whiteMat. A previously highlighted cabinet, if different, gets its material back
	 * first. If no cabinet qualifies, the remembered one is restored and forgotten; an empty pick
	 * resets everything through mouseMoveReInit.
	 */
	public void mouseMoved_CL_Cabinet(MouseEvent e)
	{
		DesignCanvas.pickCanvas.setShapeLocation(e);
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				// Stays false unless a qualifying cabinet is found, which triggers the restore
				// below.
				boolean cabSelected = false;
				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					// Same shape filter and name scheme as in showDistanceCandidatePoints.
					if(shape != null &&
						(shape.getName() == null || !shape.getName().equals("Ray")) &&
							(shape.getAppearance() != null && shape.getAppearance().getName() != null || shape.getName() != null) &&
							shape.getAppearance() != null && shape.getAppearance().getName() != null)
					{
						Appearance app = shape.getAppearance();
						String appName = app.getName();
						if(appName.startsWith("Cabinet:"))
						{
							String cabinetName = appName.substring(8);
							// The group is the name of the nearest enclosing BranchGroup.
							Node parent = shape.getParent();
							while(parent != null && !(parent instanceof BranchGroup))
							{
								parent = parent.getParent();
							}
							if(parent != null)
							{
								BranchGroup branchGroup = (BranchGroup)parent;
								String groupName = branchGroup.getName();
								if(groupName != null && cabinetName != null)
								{
									boolean isActivated = false;
									try
									{
										CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
										Cabinet cabinet = group.getCabinet(cabinetName);
										if(cabinet.isActivated())
										{
											isActivated = true;
										}
									}
									catch(Exception exc)
									{
									}

									// A lookup failure counts as inactive, and the walk goes on to
									// hits behind.
									if(isActivated)
									{
										// Compared by reference: hovering the same cabinet again
										// keeps its highlight without a restore.
										if(pickedCabApp != null && pickedCabApp != app)
										{
											restorePickedCabApp();
										}
										// The material is set on the cabinet's Appearance, the
										// same object kept in pickedCabApp for the later restore.
										app.setMaterial(Colors.whiteMat);

										pickedCabApp = app;
										pickedGroupName = groupName;
										pickedCabinetName = cabinetName;
										cabSelected = true;

										break; // don't care about any other cabinets behind this one
									}
								}
							}
						}
					}
				}

				// No cabinet under the mouse: the remembered cabinet gets its material back with
				// the same rules as mouseMoveReInit.
				if(!cabSelected)
				{
					// re-init for highlighting dangling cabinets
					if(pickedCabApp != null && pickedGroupName != null && pickedCabinetName != null)
					{
						CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(pickedGroupName);
						if(group != null && !MoveUtil.isCabinetSelected(pickedGroupName, pickedCabinetName))
						{
							Cabinet cab = group.getCabinet(pickedCabinetName);
							if(cab != null)
							{
								Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
								if(selectedCabinet != null && cab.getGroupName().equals(selectedCabinet.getGroupName()) &&
									cab.getName().equals(selectedCabinet.getName()))
									// it is the currently selected cabinet for editing in configuration - highlight it
								{
									pickedCabApp.setMaterial(Colors.speakerHighlightMat);
								}
								else
								{
									Material material = Colors.getMaterial(cab.getColor());
									if(material != null)
									{
										pickedCabApp.setMaterial(material);
									}
									else
									{
										pickedCabApp.setMaterial(Colors.blackSpeakerMat);
									}
								}
							}
						}
					}
					// Cleared whether or not a restore happened.
					pickedGroupName = null;
					pickedCabinetName = null;
					pickedCabApp = null;
				}
			}
			else
			{
				mouseMoveReInit();
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Gives the recorded hover cabinet its material back unless it is in the move selection.
	 */
	private static void restorePickedCabApp()
	{
		// Unlike the inline restores, this method leaves the picked fields set;
		// mouseMoved_CL_Cabinet overwrites them right after calling it.
		if(pickedCabApp != null && pickedGroupName != null && pickedCabinetName != null)
		{
			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(pickedGroupName);
			if(group != null && !MoveUtil.isCabinetSelected(pickedGroupName, pickedCabinetName))
			{
				Cabinet cab = group.getCabinet(pickedCabinetName);
				if(cab != null)
				{
					Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
					if(selectedCabinet != null && cab.getGroupName().equals(selectedCabinet.getGroupName()) &&
						cab.getName().equals(selectedCabinet.getName()))
					{
						pickedCabApp.setMaterial(Colors.speakerHighlightMat);
					}
					else
					{
						Material material = Colors.getMaterial(cab.getColor());
						// Falls back to blackSpeakerMat when the cabinet's color has no material.
						pickedCabApp.setMaterial(material != null ? material : Colors.blackSpeakerMat);
					}
				}
			}
		}
	}

	/**
	 * Object hover in move-select mode. The walk collects a vertex Box named
	 * "Obj:<object>:<surface id>:<vertex>" on an activated surface, and a grab LineArray named
	 * "Obj:grab:<object>:<surface id>" that is not a reference axis. It also collects an "ObjApp"
	 * surface when the hover or the shown side changed. A vertex takes priority over an edge and
	 * an edge over a surface, and each case updates object grab edges, move-dialog points and the
	 * oDT handle scales.
	 */
	public void mouseMovedObjMoveBy(MouseEvent e)
	{
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				boolean vertexChosen = false;
				String vObjName = "";
				String vStrSurfaceID = "";
				String vertexName = "";

				boolean edgeChosen = false;
				String eObjName = "";
				String eStrSurfaceID = "";
				String sideName = "";

				boolean surfaceChosen = false;
				String sObjName = "";
				String sStrSurfaceID = "";

				// No break, so for each kind the last qualifying hit wins.
				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					if(shape != null)
					{
						Geometry geom = shape.getGeometry();
						Appearance app = shape.getAppearance();

						if(p != null)
						{
							if(p.getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Box"))
							{
								String shapeName = p.getName();
								// e.g. "Obj:Box1:3:V2" gives object "Box1", surface "3" and vertex
								// "V2".
								if(shapeName.startsWith("Obj:"))
								{
									StringTokenizer tokens = new StringTokenizer(shapeName, ":");
									// Four tokens are required, and the leading "Obj" token is
									// skipped.
									if(tokens.countTokens() == 4)
									{
										// picked object surface vertex control point
										tokens.nextToken();
										String tvObjName = tokens.nextToken().trim();
										String tvStrSurfaceID = tokens.nextToken().trim();
										String tvertexName = tokens.nextToken().trim();

										Obj obj = DesignRoomObjPanel.objMap.get(tvObjName);
										if(obj != null)
										{
											ObjSurface sf = null;
											try
											{
												sf = obj.getSurface(new Integer(tvStrSurfaceID));
											}
											catch(Exception ex)
											{
											}
											// the surface should not have been deselected by user so ok
											if(sf != null && sf.isActivated())
											{
												vObjName = tvObjName;
												vStrSurfaceID = tvStrSurfaceID;
												vertexName = tvertexName;
												vertexChosen = true;
											}
										}
									}
								}
							}
						}
						// This test runs for any shape; a LineArray is never considered as a
						// surface, because of the else-if below.
						if(geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.LineArray"))
						{
							String shapeName = shape.getName();
							if(!DesignRoomRefAxisPanel.refAxisExists(shapeName)) // make sure it is not an axis
							{
								LineArray lineArray = (LineArray)geom;
								String tsideName = lineArray.getName();
		
								if(shapeName.startsWith("Obj:"))
								{
									StringTokenizer tokens = new StringTokenizer(shapeName, ":");
									if(tokens.countTokens() == 4)
									{
										// picked object surface side control point
										tokens.nextToken();
										String lineType = tokens.nextToken().trim();
										String teObjName = tokens.nextToken().trim();
										String teStrSurfaceID = tokens.nextToken().trim();

										if(lineType.equalsIgnoreCase("grab"))
										{
											Obj obj = DesignRoomObjPanel.objMap.get(teObjName);
											if(obj != null)
											{
												ObjSurface sf = null;
												try
												{
													sf = obj.getSurface(new Integer(teStrSurfaceID));
												}
												catch(Exception ex)
												{
												}
												// the surface should not have been deselected by user so ok
												if(sf != null && sf.isActivated())
												{
													sideName = tsideName;
													eObjName = teObjName;
													eStrSurfaceID = teStrSurfaceID;
													edgeChosen = true;
												}
											}
										}
									}
								}
							}
						}
						else if(app != null && app.getName() != null)
						{
							if(app.getName().equalsIgnoreCase("ObjApp"))
							{
								String tsObjName = shape.getName();
								String tsStrSurfaceID = geom.getName();
								Integer surfaceID = new Integer(tsStrSurfaceID);
								// A surface qualifies when the hovered surface changed or the
								// shown side is not "ALL", compared case-insensitively.
								if(!mouseOverObjName.equals(tsObjName) || mouseOverObjSurfaceID != surfaceID.intValue() ||
									!sideShown.equalsIgnoreCase("ALL"))
								{
									Obj obj = DesignRoomObjPanel.objMap.get(tsObjName);
									if(obj != null)
									{
										ObjSurface sf = null;
										try
										{
											sf = obj.getSurface(new Integer(tsStrSurfaceID));
										}
										catch(Exception ex)
										{
										}
										// the surface should not have been deselected by user so ok
										if(sf != null && sf.isActivated())
										{
											sObjName = tsObjName;
											sStrSurfaceID = tsStrSurfaceID;
											surfaceChosen = true;
										}
									}
								}
							}
						}
					}
				}

				// Vertex: edges go to "None" once, then the handle scales are updated.
				if(vertexChosen)
				{
					Integer surfaceID = new Integer(vStrSurfaceID);

					try
					{
						if(!sideShown.equalsIgnoreCase("None"))
						{
							DesCanvPickOUtil.displayOGrabEdges(vObjName, surfaceID, "None", 1.5f);
							sideShown = "None";
						}
					}
					catch(Exception ex)
					{
					}

					// V0 to V3 map to oDT1Scale to oDT4Scale; other vertex names are looked up in
					// oDNTGMap instead, which leaves the four oDT scales at their previous values.
					if(vertexName.equalsIgnoreCase("V0"))
					{
						DesCanvPickOUtil.oDT1Scale = 1.8;
						DesCanvPickOUtil.oDT2Scale = 1.0;
						DesCanvPickOUtil.oDT3Scale = 1.0;
						DesCanvPickOUtil.oDT4Scale = 1.0;
					}
					else if(vertexName.equalsIgnoreCase("V1"))
					{
						DesCanvPickOUtil.oDT1Scale = 1.0;
						DesCanvPickOUtil.oDT2Scale = 1.8;
						DesCanvPickOUtil.oDT3Scale = 1.0;
						DesCanvPickOUtil.oDT4Scale = 1.0;
					}
					else if(vertexName.equalsIgnoreCase("V2"))
					{
						DesCanvPickOUtil.oDT1Scale = 1.0;
						DesCanvPickOUtil.oDT2Scale = 1.0;
						DesCanvPickOUtil.oDT3Scale = 1.8;
						DesCanvPickOUtil.oDT4Scale = 1.0;
					}
					else if(vertexName.equalsIgnoreCase("V3"))
					{
						DesCanvPickOUtil.oDT1Scale = 1.0;
						DesCanvPickOUtil.oDT2Scale = 1.0;
						DesCanvPickOUtil.oDT3Scale = 1.0;
						DesCanvPickOUtil.oDT4Scale = 1.8;
					}
					else
					{
						// oDNTGMap keys use the same four-token form as the vertex box names, and
						// the entry matching object, surface and vertex gets 1.8 while the others
						// get 1.0, each recorded in oDNTScaleMap.
						if(!DesCanvPickOUtil.oDNTGMap.isEmpty())
						{
							Iterator it = DesCanvPickOUtil.oDNTGMap.entrySet().iterator();
							while(it.hasNext())
							{
								Map.Entry entry = (Map.Entry)it.next();
								String pointName = (String)entry.getKey();
								TransformGroup tG = (TransformGroup)entry.getValue();
	
								double scale = 1.0;
								
								StringTokenizer tok = new StringTokenizer(pointName, ":");
								String oName = "";
								String sID = "";
								String vName = "";
								// A key without four tokens leaves empty names, which are compared
								// as they are.
								if(tok.countTokens() == 4)
								{
									tok.nextToken();
									oName = tok.nextToken();
									sID = tok.nextToken();
									vName = tok.nextToken();
								}
								if(oName.equals(vObjName) && sID.equals(vStrSurfaceID) && vName.equalsIgnoreCase(vertexName))
								{
									scale = 1.8;
									DesCanvPickOUtil.oDNTScaleMap.put(pointName, new Double(scale));
		
									Transform3D transform = new Transform3D();
									tG.getTransform(transform);
									transform.setScale(scale);
									tG.setTransform(transform);
								}
								else
								{
									scale = 1.0;
									DesCanvPickOUtil.oDNTScaleMap.put(pointName, new Double(scale));
		
									Transform3D transform = new Transform3D();
									tG.getTransform(transform);
									transform.setScale(scale);
									tG.setTransform(transform);
								}
							}
						}
					}
					// oDTg1 to oDTg3 are scaled directly, and oDTg4 only when present.
					Transform3D transform = new Transform3D();
					DesCanvPickOUtil.oDTg1.getTransform(transform);
					transform.setScale(DesCanvPickOUtil.oDT1Scale);
					DesCanvPickOUtil.oDTg1.setTransform(transform);

					transform = new Transform3D();
					DesCanvPickOUtil.oDTg2.getTransform(transform);
					transform.setScale(DesCanvPickOUtil.oDT2Scale);
					DesCanvPickOUtil.oDTg2.setTransform(transform);

					transform = new Transform3D();
					DesCanvPickOUtil.oDTg3.getTransform(transform);
					transform.setScale(DesCanvPickOUtil.oDT3Scale);
					DesCanvPickOUtil.oDTg3.setTransform(transform);

					if(DesCanvPickOUtil.oDTg4 != null)
					{
						transform = new Transform3D();
						DesCanvPickOUtil.oDTg4.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oDT4Scale);
						DesCanvPickOUtil.oDTg4.setTransform(transform);
					}

					mouseOverObjName = vObjName;
					mouseOverObjSurfaceID = surfaceID;
				}
				else if(edgeChosen)
				{
					// Edge: edges are redrawn when the side, object or surface changed.
					Integer surfaceID = new Integer(eStrSurfaceID);

					if(!sideShown.equalsIgnoreCase(sideName) || !mouseOverObjName.equals(eObjName) ||
						mouseOverObjSurfaceID != surfaceID.intValue())
					{
						DesCanvPickOUtil.displayOGrabEdges(eObjName, surfaceID, sideName, 1.5f);
						sideShown = sideName;
					}
					// Move-dialog points are rebuilt when missing or when the hovered surface
					// changed, then all four handles return to 1.0.
					if(DesCanvPickOUtil.objMoveDlgBG == null || !mouseOverObjName.equals(eObjName) ||
						mouseOverObjSurfaceID != surfaceID.intValue())
					{
						DesCanvPickOUtil.displayObjMoveDlgPoints(eObjName, surfaceID);
					}

					DesCanvPickOUtil.oDT1Scale = 1.0;
					DesCanvPickOUtil.oDT2Scale = 1.0;
					DesCanvPickOUtil.oDT3Scale = 1.0;
					DesCanvPickOUtil.oDT4Scale = 1.0;

					Transform3D transform = new Transform3D();
					DesCanvPickOUtil.oDTg1.getTransform(transform);
					transform.setScale(DesCanvPickOUtil.oDT1Scale);
					DesCanvPickOUtil.oDTg1.setTransform(transform);

					transform = new Transform3D();
					DesCanvPickOUtil.oDTg2.getTransform(transform);
					transform.setScale(DesCanvPickOUtil.oDT2Scale);
					DesCanvPickOUtil.oDTg2.setTransform(transform);

					transform = new Transform3D();
					DesCanvPickOUtil.oDTg3.getTransform(transform);
					transform.setScale(DesCanvPickOUtil.oDT3Scale);
					DesCanvPickOUtil.oDTg3.setTransform(transform);

					if(DesCanvPickOUtil.oDTg4 != null)
					{
						transform = new Transform3D();
						DesCanvPickOUtil.oDTg4.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oDT4Scale);
						DesCanvPickOUtil.oDTg4.setTransform(transform);
					}

					mouseOverObjName = eObjName;
					mouseOverObjSurfaceID = surfaceID;
				}
				else if(surfaceChosen)
				{
					// Surface: move-dialog points first, then "All" edges, each only when needed,
					// and handles reset to 1.0.
					Integer surfaceID = new Integer(sStrSurfaceID);

					if(DesCanvPickOUtil.objMoveDlgBG == null || !mouseOverObjName.equals(sObjName) ||
						mouseOverObjSurfaceID != surfaceID.intValue())
					{
						DesCanvPickOUtil.displayObjMoveDlgPoints(sObjName, surfaceID);
					}

					// Compared case-insensitively against "All", matching the "ALL" test in the
					// walk.
					if(!sideShown.equalsIgnoreCase("All") || !mouseOverObjName.equals(sObjName) ||
						mouseOverObjSurfaceID != surfaceID.intValue())
					{
						DesCanvPickOUtil.displayOGrabEdges(sObjName, surfaceID, "All", 1.5f);
						sideShown = "All";
					}

					DesCanvPickOUtil.oDT1Scale = 1.0;
					DesCanvPickOUtil.oDT2Scale = 1.0;
					DesCanvPickOUtil.oDT3Scale = 1.0;
					DesCanvPickOUtil.oDT4Scale = 1.0;

					Transform3D transform = new Transform3D();
					DesCanvPickOUtil.oDTg1.getTransform(transform);
					transform.setScale(DesCanvPickOUtil.oDT1Scale);
					DesCanvPickOUtil.oDTg1.setTransform(transform);

					transform = new Transform3D();
					DesCanvPickOUtil.oDTg2.getTransform(transform);
					transform.setScale(DesCanvPickOUtil.oDT2Scale);
					DesCanvPickOUtil.oDTg2.setTransform(transform);

					transform = new Transform3D();
					DesCanvPickOUtil.oDTg3.getTransform(transform);
					transform.setScale(DesCanvPickOUtil.oDT3Scale);
					DesCanvPickOUtil.oDTg3.setTransform(transform);

					if(DesCanvPickOUtil.oDTg4 != null)
					{
						transform = new Transform3D();
						DesCanvPickOUtil.oDTg4.getTransform(transform);
						transform.setScale(DesCanvPickOUtil.oDT4Scale);
						DesCanvPickOUtil.oDTg4.setTransform(transform);
					}

					mouseOverObjName = sObjName;
					mouseOverObjSurfaceID = surfaceID;
				}
			}
			else // nothing
			{
				mouseMoveReInit();
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Floor counterpart of mouseMovedObjMoveBy. Vertex boxes carry three-token names
	 * "<floor>:<surface id>:<vertex>", grab lines "grab:<floor>:<surface id>", and surfaces use
	 * "SurfaceApp"; vertex takes priority over edge, and edge over surface. Handle sizes are kept
	 * in fDT1Scale to fDT4Scale and applied through updateVertexTransform.
	 */
	public void mouseMovedFloorMoveBy(MouseEvent e)
	{
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				boolean vertexChosen = false;
				String vFloorName = "";
				String vStrSurfaceID = "";
				String vertexName = "";

				boolean edgeChosen = false;
				String eFloorName = "";
				String eStrSurfaceID = "";
				String sideName = "";

				boolean surfaceChosen = false;
				String sFloorName = "";
				String sStrSurfaceID = "";

				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					if(shape != null)
					{
						Geometry geom = shape.getGeometry();
						Appearance app = shape.getAppearance();

						if(p != null)
						{
							// Any Box whose name has three tokens is considered; one that does not
							// resolve to an activated floor surface is ignored.
							if(p.getClass().getName().equalsIgnoreCase("com.sun.j3d.utils.geometry.Box"))
							{
								String shapeName = p.getName();
								StringTokenizer tokens = new StringTokenizer(shapeName, ":");
								// e.g. "Floor1:2:V1" gives floor "Floor1", surface "2" and vertex
								// "V1", which below sets fDT2Scale to 1.8.
								if(tokens.countTokens() == 3)
								{
									// picked surface vertex control point
									String tvFloorName = tokens.nextToken().trim();
									String tvStrSurfaceID = tokens.nextToken().trim();
									String tvertexName = tokens.nextToken().trim();

									boolean isActivated = false;
									try
									{
										Floor floor = DesignRoomFloorPanel.floorMap.get(tvFloorName);
										Surface surface = floor.getSurface(new Integer(tvStrSurfaceID));
										if(surface.isActivated())
										{
											isActivated = true;
										}
									}
									catch(Exception ex)
									{
									}
									// the surface should not have been deselected by user so ok
									if(isActivated)
									{
										vFloorName = tvFloorName;
										vStrSurfaceID = tvStrSurfaceID;
										vertexName = tvertexName;
										vertexChosen = true;
									}
								}
							}
						}
						// Same grab-line rule as in floorControl, but without requiring Alt.
						if(geom.getClass().getName().equalsIgnoreCase("javax.media.j3d.LineArray"))
						{
							String shapeName = shape.getName();
							if(!DesignRoomRefAxisPanel.refAxisExists(shapeName)) // make sure it is not an axis
							{
								LineArray lineArray = (LineArray)geom;
								String tsideName = lineArray.getName();

								StringTokenizer tokens = new StringTokenizer(shapeName, ":");
								if(tokens.countTokens() == 3)
								{
									// picked floor surface side control point
									String lineType = tokens.nextToken().trim();
									String teFloorName = tokens.nextToken().trim();
									String teStrSurfaceID = tokens.nextToken().trim();

									if(lineType.equalsIgnoreCase("grab"))
									{
										boolean isActivated = false;
										try
										{
											Floor floor = DesignRoomFloorPanel.floorMap.get(teFloorName);
											Surface surface = floor.getSurface(new Integer(teStrSurfaceID));
											if(surface.isActivated())
											{
												isActivated = true;
											}
										}
										catch(Exception ex)
										{
										}
										// the surface should not have been deselected by user so ok
										if(isActivated)
										{
											sideName = tsideName;
											eFloorName = teFloorName;
											eStrSurfaceID = teStrSurfaceID;
											edgeChosen = true;
										}
									}
								}
							}
						}
						else if(app != null && app.getName() != null)
						{
							if(app.getName().equalsIgnoreCase("SurfaceApp"))
							{
								String tsFloorName = shape.getName();
								String tsStrSurfaceID = geom.getName();
								Integer surfaceID = new Integer(tsStrSurfaceID);

								// A surface qualifies when the hovered surface changed or the
								// shown side is not "ALL".
								if(!mouseOverFloorName.equals(tsFloorName) || mouseOverSurfaceID != surfaceID.intValue() ||
									!sideShown.equalsIgnoreCase("ALL"))
								{
									boolean isActivated = false;
									try
									{
										Floor floor = DesignRoomFloorPanel.floorMap.get(tsFloorName);
										Surface surface = floor.getSurface(new Integer(tsStrSurfaceID));
										if(surface.isActivated())
										{
											isActivated = true;
										}
									}
									catch(Exception ex)
									{
									}
									// the surface should not have been deselected by user so ok
									if(isActivated)
									{
										sFloorName = tsFloorName;
										sStrSurfaceID = tsStrSurfaceID;
										surfaceChosen = true;
									}
								}
							}
						}
					}
				}

				// Vertex: the edges of that surface go to "None" once.
				if(vertexChosen)
				{
					Integer surfaceID = new Integer(vStrSurfaceID);

					try
					{
						if(!sideShown.equalsIgnoreCase("None"))
						{
							DesCanvPickUtil.displayGrabEdges(vFloorName, surfaceID, "None", 1.5f);
							sideShown = "None";
						}
					}
					catch(Exception ex)
					{
					}

					// All four scales are reset before one is raised, so a name outside V0 to V3
					// leaves all handles at 1.0.
					DesCanvPickUtil.fDT1Scale = 1.0;
					DesCanvPickUtil.fDT2Scale = 1.0;
					DesCanvPickUtil.fDT3Scale = 1.0;
					DesCanvPickUtil.fDT4Scale = 1.0;

					if(vertexName.equalsIgnoreCase("V0"))
					{
						DesCanvPickUtil.fDT1Scale = 1.8;
					}
					else if(vertexName.equalsIgnoreCase("V1"))
					{
						DesCanvPickUtil.fDT2Scale = 1.8;
					}
					else if(vertexName.equalsIgnoreCase("V2"))
					{
						DesCanvPickUtil.fDT3Scale = 1.8;
					}
					else if(vertexName.equalsIgnoreCase("V3"))
					{
						DesCanvPickUtil.fDT4Scale = 1.8;
					}

					// Applies the four scales to the handle TransformGroups.
					updateVertexTransform();

					mouseOverFloorName = vFloorName;
					mouseOverSurfaceID = surfaceID;
				}
				else if(edgeChosen)
				{
					// Edge: redraw and move-dialog rebuild on change, then handles reset to 1.0.
					Integer surfaceID = new Integer(eStrSurfaceID);

					if(!sideShown.equalsIgnoreCase(sideName) || !mouseOverFloorName.equals(eFloorName) ||
						mouseOverSurfaceID != surfaceID.intValue())
					{
						DesCanvPickUtil.displayGrabEdges(eFloorName, surfaceID, sideName, 1.5f);
						sideShown = sideName;
					}
					if(DesCanvPickUtil.floorMoveDlgBG == null || !mouseOverFloorName.equals(eFloorName) ||
						mouseOverSurfaceID != surfaceID.intValue())
					{
						DesCanvPickUtil.displayFloorMoveDlgPoints(eFloorName, surfaceID);
					}
					DesCanvPickUtil.fDT1Scale = 1.0;
					DesCanvPickUtil.fDT2Scale = 1.0;
					DesCanvPickUtil.fDT3Scale = 1.0;
					DesCanvPickUtil.fDT4Scale = 1.0;

					updateVertexTransform();

					mouseOverFloorName = eFloorName;
					mouseOverSurfaceID = surfaceID;
				}
				else if(surfaceChosen)
				{
					// Surface: move-dialog points and "All" edges on change, then handles reset to
					// 1.0.
					Integer surfaceID = new Integer(sStrSurfaceID);

					if(DesCanvPickUtil.floorMoveDlgBG == null || !mouseOverFloorName.equals(sFloorName) ||
						mouseOverSurfaceID != surfaceID.intValue())
					{
						DesCanvPickUtil.displayFloorMoveDlgPoints(sFloorName, surfaceID);
					}

					if(!sideShown.equalsIgnoreCase("All") || !mouseOverFloorName.equals(sFloorName) ||
						mouseOverSurfaceID != surfaceID.intValue())
					{
						DesCanvPickUtil.displayGrabEdges(sFloorName, surfaceID, "All", 1.5f);
						sideShown = "All";
					}

					DesCanvPickUtil.fDT1Scale = 1.0;
					DesCanvPickUtil.fDT2Scale = 1.0;
					DesCanvPickUtil.fDT3Scale = 1.0;
					DesCanvPickUtil.fDT4Scale = 1.0;

					updateVertexTransform();

					mouseOverFloorName = sFloorName;
					mouseOverSurfaceID = surfaceID;
				}
			}
			else // nothing
			{
				mouseMoveReInit();
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Object hover for extrude mode. The first "ObjApp" hit decides: if it differs from the
	 * recorded surface and is activated, edges "None" and control points are shown for it. The
	 * method returns at that hit either way, so surfaces behind it are not considered.
	 */
	public void mouseMovedObjExtrudeBy(MouseEvent e)
	{
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					if(shape != null)
					{
						Appearance app = shape.getAppearance();
						Geometry geom = shape.getGeometry();

						if(app != null && app.getName() != null)
						{
							if(app.getName().equalsIgnoreCase("ObjApp"))
							{
								String pickedObjName = shape.getName();
								// The geometry name must be numeric; otherwise the exception ends
								// the call through the outer catch.
								Integer objSurfaceID = new Integer(geom.getName());
								
								// Staying on the same surface does nothing, which keeps edges and
								// control points from being rebuilt on each move.
								if(!mouseOverObjName.equals(pickedObjName) || mouseOverObjSurfaceID != objSurfaceID.intValue())
								{
									Obj obj = DesignRoomObjPanel.objMap.get(pickedObjName);
									if(obj != null)
									{
										ObjSurface sf = null;
										try
										{
											sf = obj.getSurface(objSurfaceID);
										}
										catch(Exception ex)
										{
										}
										// the surface should not have been deselected by user so ok
										if(sf != null && sf.isActivated())
										{
											DesCanvPickOUtil.displayOGrabEdges(pickedObjName, objSurfaceID, "None", 1.5f);		
											sideShown = "None";
											DesCanvPickOUtil.displayOControlPoints(pickedObjName, objSurfaceID.toString());

											mouseOverObjName = pickedObjName;
											mouseOverObjSurfaceID = objSurfaceID;
										}
									}
								}

								// Returns even for an inactive surface, so an inactive surface in
								// front hides active ones behind it.
								return;
							}
						}
					}
				}
			}
			else // nothing to pick
			{
				mouseMoveReInit();
			}
		}
		catch(Exception ex)
		{
		}
	}
	
	/**
	 * Ctrl hover in the Floor window: the first "SurfaceApp" hit gets "All" grab edges when it
	 * differs from the recorded surface; no activation check is made, and the method returns at
	 * that hit.
	 */
	public void mouseMovedDeleteSurfaces(MouseEvent e)
	{
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					if(shape != null)
					{
						Appearance app = shape.getAppearance();
						Geometry geom = shape.getGeometry();

						if(app != null && app.getName() != null)
						{
							if(app.getName().equalsIgnoreCase("SurfaceApp"))
							{
								String pickedFloorName = shape.getName();
								// The surface ID comes from the geometry name and must be numeric.
								Integer surfaceID = new Integer(geom.getName());
								
								// Only a change of surface redraws the edges and updates the
								// recorded hover.
								if(!mouseOverFloorName.equals(pickedFloorName) || mouseOverSurfaceID != surfaceID.intValue())
								{
									DesCanvPickUtil.displayGrabEdges(pickedFloorName, surfaceID, "All", 1.5f);		
									sideShown = "All";

									mouseOverFloorName = pickedFloorName;
									mouseOverSurfaceID = surfaceID;
								}

								return;
							}
						}
					}
				}
			}
			else // nothing to pick
			{
				mouseMoveReInit();
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Copy and AF select hover for floors: the first activated "SurfaceApp" hit gets "All" grab
	 * edges when it differs from the recorded surface. Inactive surfaces are skipped and the walk
	 * continues behind them.
	 */
	public void mouseMovedFloorCopyBy(MouseEvent e)
	{
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					if(shape != null)
					{
						Appearance app = shape.getAppearance();
						Geometry geom = shape.getGeometry();

						if(app != null && app.getName() != null)
						{
							if(app.getName().equalsIgnoreCase("SurfaceApp"))
							{
								String pickedFloorName = shape.getName();
								Integer surfaceID = new Integer(geom.getName());

								// A missing floor or surface throws inside this try and counts as
								// inactive.
								boolean isActivated = false;
								try
								{
									Floor floor = DesignRoomFloorPanel.floorMap.get(pickedFloorName);
									Surface surface = floor.getSurface(surfaceID);
									if(surface.isActivated())
									{
										isActivated = true;
									}
								}
								catch(Exception ex)
								{
								}
								// the surface should not have been deselected by user so ok
								if(isActivated)
								{
									// The edges are drawn once per newly hovered surface.
									if(!mouseOverFloorName.equals(pickedFloorName) || mouseOverSurfaceID != surfaceID.intValue())
									{
										DesCanvPickUtil.displayGrabEdges(pickedFloorName, surfaceID, "All", 1.5f);		
										sideShown = "All";

										mouseOverFloorName = pickedFloorName;
										mouseOverSurfaceID = surfaceID;
									}
	
									return;
								}
							}
						}
					}
				}
			}
			else // nothing to pick
			{
				mouseMoveReInit();
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Copy and AF select hover for objects: the first "ObjApp" hit gets "All" grab edges when it
	 * is new and activated. Unlike the floor version, the method returns at that hit even when its
	 * surface does not qualify.
	 */
	public void mouseMovedObjCopyBy(MouseEvent e)
	{
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					if(shape != null)
					{
						Appearance app = shape.getAppearance();
						Geometry geom = shape.getGeometry();

						if(app != null && app.getName() != null)
						{
							if(app.getName().equalsIgnoreCase("ObjApp"))
							{
								String pickedObjName = shape.getName();
								Integer surfaceID = new Integer(geom.getName());

								// The recorded object hover is compared first, so the surface
								// lookup runs only on a change.
								if(!mouseOverObjName.equals(pickedObjName) || mouseOverObjSurfaceID != surfaceID.intValue())
								{
									Obj obj = DesignRoomObjPanel.objMap.get(pickedObjName);
									if(obj != null)
									{
										ObjSurface sf = null;
										try
										{
											sf = obj.getSurface(surfaceID);
										}
										catch(Exception ex)
										{
										}
										// the surface should not have been deselected by user so ok
										if(sf != null && sf.isActivated())
										{
											DesCanvPickOUtil.displayOGrabEdges(pickedObjName, surfaceID, "All", 1.5f);
											sideShown = "All";

											mouseOverObjName = pickedObjName;
											mouseOverObjSurfaceID = surfaceID;
										}
									}
								}

								// Returns at the first object surface hit.
								return;
							}
						}
					}
				}
			}
			else // nothing to pick
			{
				mouseMoveReInit();
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Rotate-select hover for floors: the last activated "SurfaceApp" hit that differs from the
	 * recorded hover, or any such hit while the shown side is not "ALL", gets "All" grab edges and
	 * is recorded.
	 */
	public void mouseMovedFloorRotateBy(MouseEvent e)
	{
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				boolean surfaceChosen = false;
				String sFloorName = "";
				String sStrSurfaceID = "";

				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					if(shape != null)
					{
						Appearance app = shape.getAppearance();
						Geometry geom = shape.getGeometry();

						if(app != null && app.getName() != null)
						{
							if(app.getName().equalsIgnoreCase("SurfaceApp"))
							{
								String tsFloorName = shape.getName();
								String tsStrSurfaceID = geom.getName();
								Integer surfaceID = new Integer(tsStrSurfaceID);

								// A missing floor or surface throws inside this try and counts as
								// inactive.
								boolean isActivated = false;
								try
								{
									Floor floor = DesignRoomFloorPanel.floorMap.get(tsFloorName);
									Surface surface = floor.getSurface(surfaceID);
									if(surface.isActivated())
									{
										isActivated = true;
									}
								}
								catch(Exception ex)
								{
								}

								// the surface should not have been deselected by user so ok
								if(isActivated &&
									(!mouseOverFloorName.equals(tsFloorName) || mouseOverSurfaceID != surfaceID.intValue() ||
									!sideShown.equalsIgnoreCase("ALL")))
								{
									sFloorName = tsFloorName;
									sStrSurfaceID = tsStrSurfaceID;
									surfaceChosen = true;
								}
							}
						}
					}
				}

				// Redraws only when the side, floor or surface changed, then records the hover.
				if(surfaceChosen)
				{
					Integer surfaceID = new Integer(sStrSurfaceID);

					if(!sideShown.equalsIgnoreCase("All") || !mouseOverFloorName.equals(sFloorName) ||
						mouseOverSurfaceID != surfaceID.intValue())
					{
						DesCanvPickUtil.displayGrabEdges(sFloorName, surfaceID, "All", 1.5f);
						sideShown = "All";
					}

					mouseOverFloorName = sFloorName;
					mouseOverSurfaceID = surfaceID;
				}
			}
			else // nothing
			{
				mouseMoveReInit();
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Applies fDT1Scale to fDT4Scale, set by mouseMovedFloorMoveBy, to fDTg1 to fDTg4, skipping
	 * groups that are null.
	 */
	public void updateVertexTransform()
	{
		Transform3D transform = null;
		// getTransform before setScale keeps each handle's translation, so only its size changes.
		if(DesCanvPickUtil.fDTg1 != null)
		{
			 transform = new Transform3D();
			 DesCanvPickUtil.fDTg1.getTransform(transform);
			 transform.setScale(DesCanvPickUtil.fDT1Scale);
			 DesCanvPickUtil.fDTg1.setTransform(transform);
		}
		if(DesCanvPickUtil.fDTg2 != null)
		{
			 transform = new Transform3D();
			 DesCanvPickUtil.fDTg2.getTransform(transform);
			 transform.setScale(DesCanvPickUtil.fDT2Scale);
			 DesCanvPickUtil.fDTg2.setTransform(transform);
		}
		if(DesCanvPickUtil.fDTg3 != null)
		{
			 transform = new Transform3D();
			 DesCanvPickUtil.fDTg3.getTransform(transform);
			 transform.setScale(DesCanvPickUtil.fDT3Scale);
			 DesCanvPickUtil.fDTg3.setTransform(transform);
		}
		if(DesCanvPickUtil.fDTg4 != null)
		{
			 transform = new Transform3D();
			 DesCanvPickUtil.fDTg4.getTransform(transform);
			 transform.setScale(DesCanvPickUtil.fDT4Scale);
			 DesCanvPickUtil.fDTg4.setTransform(transform);
		}
	}

	/**
	 * Rotate-select hover for objects: the last activated "ObjApp" hit that differs from the
	 * recorded hover, or any such hit while the shown side is not "ALL", gets "All" object grab
	 * edges and is recorded.
	 */
	public void mouseMovedObjRotateBy(MouseEvent e)
	{
		try
		{
			PickResult[] results = DesignCanvas.pickCanvas.pickAllSorted();
			if(results != null && results.length > 0)
			{
				boolean surfaceChosen = false;
				String sObjName = "";
				String sStrSurfaceID = "";

				for(int i=0; i<results.length; i++)
				{
					PickResult result = results[i];
					Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
					Shape3D shape = (Shape3D)result.getNode(PickResult.SHAPE3D);

					if(shape != null)
					{
						Appearance app = shape.getAppearance();
						Geometry geom = shape.getGeometry();

						if(app != null && app.getName() != null)
						{
							if(app.getName().equalsIgnoreCase("ObjApp"))
							{
								String tsObjName = shape.getName();
								String tsStrSurfaceID = geom.getName();
								Integer surfaceID = new Integer(tsStrSurfaceID);
								// The object lookup runs only when this test passes.
								if(!mouseOverObjName.equals(tsObjName) || mouseOverObjSurfaceID != surfaceID.intValue() ||
									!sideShown.equalsIgnoreCase("ALL"))
								{
									Obj obj = DesignRoomObjPanel.objMap.get(tsObjName);
									if(obj != null)
									{
										ObjSurface sf = null;
										try
										{
											sf = obj.getSurface(new Integer(tsStrSurfaceID));
										}
										catch(Exception ex)
										{
										}
										// the surface should not have been deselected by user so ok
										if(sf != null && sf.isActivated())
										{
											sObjName = tsObjName;
											sStrSurfaceID = tsStrSurfaceID;
											surfaceChosen = true;
										}
									}
								}
							}
						}
					}
				}

				// Redraws only when the side, object or surface changed, then records the hover.
				if(surfaceChosen)
				{
					Integer surfaceID = new Integer(sStrSurfaceID);

					if(!sideShown.equalsIgnoreCase("All") || !mouseOverObjName.equals(sObjName) ||
						mouseOverObjSurfaceID != surfaceID.intValue())
					{
						DesCanvPickOUtil.displayOGrabEdges(sObjName, surfaceID, "All", 1.5f);
						sideShown = "All";
					}

					mouseOverObjName = sObjName;
					mouseOverObjSurfaceID = surfaceID;
				}
			}
			else // nothing
			{
				mouseMoveReInit();
			}
		}
		catch(Exception ex)
		{
		}
	}

}
