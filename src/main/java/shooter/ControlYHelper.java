/*
 * Redoes the most recently undone edit in the room design tool. It takes the newest ActionObject
 * off a redo stack and puts back the state that entry holds. The shared stack of command-line
 * move, copy, rotate and array actions is checked first. When it is empty, the stack of the window
 * named by DesignPanelDisplay.currentWindow (Object, CabinetConfig, Floor, Stage or RefAxis) is
 * used, and the action code picks a branch. Most branches swap: they write the live value, or a
 * copy of the live object, into the action's info and then apply the stored one, so the same entry
 * pushed onto the matching undo stack can reverse this redo. The static helpers at the end carry
 * that swap for whole surfaces, cabinets, reference axes and batches of activation flags.
 */
package shooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.swing.JComboBox;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Obj;
import shooter.model.ObjLinkEdgeInfo;
import shooter.model.ObjLinkVertexInfo;
import shooter.model.ObjLinkedVertexInfo;
import shooter.model.ObjSurface;
import shooter.model.Point;
import shooter.model.Polar;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.SurfaceLinkArcInfo;
import shooter.model.SurfaceLinkEdgeInfo;
import shooter.model.SurfaceLinkVertexInfo;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import shooter.model.YArray;
import shooter.view.CabinetConfigUtil;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignCabinetTablePanel;
import shooter.view.DesignCrossSectionPanel;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomFloorUtil;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomObjUtil;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.DesignRoomStagePanel;
import shooter.view.DesignRoomStageUtil;
import shooter.view.LinkSideUtil;
import shooter.view.LinkSideUtilHelper;
import shooter.view.LinkUtil;
import shooter.view.ObjSurfaceMirrorUtil;
import shooter.view.SurfaceMirrorUtil;
import shooter.view.SurfaceMoveLinkUtil;
import shooter.view.Util;
import shooter.model.ReferenceLocation;
import shooter.view.ArrayFeature;

/**
 * Redo (Ctrl+Y) processing for the design windows.
 */
public class ControlYHelper {

	/**
	 * Process Ctrl-Y command
	 */
	public static void processControlY() {
	
		// The shared queue is served before any window queue. While it holds at least one entry,
		// Ctrl+Y works on it whichever window is open, and the window queues wait until it is
		// empty.
		if(DesignPanelDisplayUtil.ctrlYQueue.size() > 0) {
		
            //process redo commands shared by all Design Windows
			int topIdx = DesignPanelDisplayUtil.ctrlYQueue.size() - 1;
			// The last element is the newest undone action, so each queue behaves as a stack. With
			// three entries, topIdx is 2 and that entry is redone first, then 1, then 0.
			ActionObject rootAction = DesignPanelDisplayUtil.ctrlYQueue.get(topIdx);
			// The action code decides how the info object is read. Its layout differs by code: a
			// list, a single snapshot or a link-info object.
			String rootActionCode = rootAction.getActionCode();
			// Only the four command-line codes do anything in processMoveCommandsY. For any other
			// code it returns false, and the entry is removed below without reaching the undo
			// queue.
			boolean actionPerformed = processMoveCommandsY(rootActionCode, rootAction);
			// The entry is removed after its branch has run, whatever the result, so a redo that
			// changed nothing is not offered again.
			DesignPanelDisplayUtil.ctrlYQueue.remove(topIdx);
		
			if(actionPerformed) {
				// The same ActionObject, whose info processMoveCommandsY may have rewritten with
				// the state from before this redo, is handed to Util.addActionObject for the
				// shared undo queue.
				Util.addActionObject(DesignPanelDisplayUtil.ctrlZQueue, rootAction);
			}
            
		} else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object")) {
            
			// Each window keeps its own redo and undo queues as static lists on its panel class.
			// This branch serves the Object window through the pair on DesignRoomObjPanel.
			if(DesignRoomObjPanel.ctrlYQueue.size() > 0) {

				// Newest entry again: the last index of the object window's redo list.
				int topIdx = DesignRoomObjPanel.ctrlYQueue.size() - 1;
				ActionObject action = DesignRoomObjPanel.ctrlYQueue.get(topIdx);
				String actionCode = action.getActionCode();

				// Every branch below sets this only after it has changed the model. It decides at
				// the end whether the entry moves to the object undo queue.
				boolean actionPerformed = false;
				
				// Codes are matched case-insensitively, so the codes recorded on the undo side
				// only need the same letters. Z bottom edits on a sub array are handled by the
				// shared whole-cabinet swap in subArrayEdit.
				if(actionCode.equalsIgnoreCase("SubArrayZBottom")) {

					// subArrayEdit replaces the whole cabinet with the stored snapshot and leaves
					// a copy of the live cabinet in the entry, so redo and undo can alternate on
					// the same entry.
					actionPerformed = subArrayEdit(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom Redo");
					}							
					
					
				} else if(actionCode.equalsIgnoreCase("fixZBottom")) {

					// Info layout: cabinet group name, cabinet name, fixed flag, Z bottom value.
					// Slots 2 and 3 are overwritten with the live values before the stored ones
					// are applied.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Boolean isZBottomFixed = (Boolean)actionInfo.get(2);
					Double zBottomVal = (Double)actionInfo.get(3);
					
					// Cabinet groups are looked up in the cabinet config panel's map even from the
					// Object window, because the Z bottom setting belongs to a cabinet, not to an
					// object.
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && isZBottomFixed != null) {
						
							// The live fixed flag goes into slot 2 before anything changes, so the
							// entry becomes its own undo record. Example: stored true and live
							// false leave false in slot 2 while the cabinet becomes fixed.
							actionInfo.set(2, new Boolean(cabinet.isZBottomFixed()));
							
							Double currZBottomVal = cabinet.getZBottomVal();
							// A cabinet without a Z bottom value keeps null in slot 3, so a later
							// undo restores the absent value instead of inventing a number.
							if(currZBottomVal == null) {
								actionInfo.set(3, null);							
							} else {
								actionInfo.set(3, new Double(currZBottomVal.doubleValue()));							
							}

							// The stored flag and value are handed to changeZBottomFixSetting
							// together with the string "Redo", and that call does the actual
							// update.
							DesignCrossSectionPanel.changeZBottomFixSetting(cabinet, isZBottomFixed, zBottomVal, "Redo");
							DesignPanelDisplayUtil.addCLMsg("Z Bottom Fix Setting Redo");
							actionPerformed = true;
							
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ZBottom")) {
                    
					// Info layout: cabinet group name, cabinet name, Z bottom value. A null stored
					// value makes the branch do nothing.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double zBottomVal = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && zBottomVal != null) {
						
							// Swap: the live Z bottom goes into slot 2 and the stored one is set.
							// Example: stored 2.5 and live 1.0 leave the cabinet at 2.5 and the
							// entry holding 1.0 for the next undo.
							actionInfo.set(2, new Double(cabinet.getZBottomVal().doubleValue()));
							
							cabinet.setZBottomVal(zBottomVal);
							// The design canvas adjusts the cabinet only after the model value has
							// changed, so the view shows the new bottom.
							MsgHandler.getHandler().getDesignCanvas().adjustZBottom(cabinet);
							
							DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ArcQuadObjArcZ1")) {

					// Info layout: object name, surface id, first arc height. The surface is cast
					// straight to ArcQuadObjSurface, so the id must still name an arc quad surface
					// on that object.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Double savedArcZ1 = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					
					if(obj != null) {
					
						ArcQuadObjSurface surface = (ArcQuadObjSurface)obj.getSurface(surfaceID);
						
						if(surface != null) {
						
							// The live height is boxed into a new Double and written into slot 2
							// before the update, which turns the entry into its own undo record.
							Double currArcZ1 = new Double(surface.getArcZ1().doubleValue());
							actionInfo.set(2, currArcZ1);

							// The surface panel applies the stored height, and the panel is
							// refreshed after it so its fields show the new value.
							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateArcQuadZ1(surface, savedArcZ1);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
					
							DesignPanelDisplayUtil.addCLMsg("Arc Height Change Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ArcQuadObjArcZ2")) {

					// Same layout and swap as the first arc height, applied to the second height
					// through updateArcQuadZ2.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Double savedArcZ2 = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					
					if(obj != null) {
					
						ArcQuadObjSurface surface = (ArcQuadObjSurface)obj.getSurface(surfaceID);
						
						if(surface != null) {
						
							// Example: stored 0.8 and live 0.5; slot 2 becomes 0.5 and the surface
							// is set to 0.8.
							Double currArcZ2 = new Double(surface.getArcZ2().doubleValue());
							actionInfo.set(2, currArcZ2);

							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateArcQuadZ2(surface, savedArcZ2);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
					
							DesignPanelDisplayUtil.addCLMsg("Arc Height Change Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ArcQuadObjArcR1")) {

					// Arc radius changes are redone by replacing the whole object surface with the
					// stored snapshot, unlike the arc height codes, which swap one number.
					actionPerformed = replaceObjSurface(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Arc Radius Change Redo");
					}
									
					
				} else if(actionCode.equalsIgnoreCase("ArcQuadObjArcR2")) {

					// The second radius uses the same snapshot replacement and message as the
					// first.
					actionPerformed = replaceObjSurface(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Arc Radius Change Redo");
					}
					
					
				} else if(actionCode.equalsIgnoreCase("ArcTriObjArcZ")) {

					// Info layout for an arc triangle: object name, surface id, arc height. The
					// cast to ArcTriObjSurface expects that kind at the id.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Double savedArcZ = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					
					if(obj != null) {
					
						ArcTriObjSurface surface = (ArcTriObjSurface)obj.getSurface(surfaceID);
						
						if(surface != null) {
						
							// The live arc height is stored back in slot 2 before updateArcTriObjZ
							// applies the saved one.
							Double currArcZ = new Double(surface.getArcZ().doubleValue());
							actionInfo.set(2, currArcZ);

							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateArcTriObjZ(surface, savedArcZ);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
					
							DesignPanelDisplayUtil.addCLMsg("Arc Height Change Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ArcTriObjArcR")) {
				
					// Arc triangle radius, unlike the arc quad radius codes, is swapped as a
					// single number through updateArcTriObjR rather than by whole-surface
					// replacement.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Double savedArcR = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					
					if(obj != null) {
					
						ArcTriObjSurface surface = (ArcTriObjSurface)obj.getSurface(surfaceID);
						
						if(surface != null) {
						
							// Example: stored radius 3.0 and live 2.0; slot 2 becomes 2.0 and the
							// surface gets 3.0.
							Double currArcR = new Double(surface.getArcRadius().doubleValue());
							actionInfo.set(2, currArcR);

							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateArcTriObjR(surface, savedArcR);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
					
							DesignPanelDisplayUtil.addCLMsg("Arc Radius Change Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("CommandLineMoveBy") || actionCode.equalsIgnoreCase("CommandLineCopyBy") || actionCode.equalsIgnoreCase("CommandLineRotateBy") || actionCode.equalsIgnoreCase("ArrayFeature")) {

					// Command-line actions recorded while this window was active go through the
					// same routine as the shared queue, but the result is queued on this window's
					// undo list.
					actionPerformed = processMoveCommandsY(actionCode, action);
			
				} else if(actionCode.equalsIgnoreCase("EditObjSurface")) {

					// Info layout: object name, surface id, surface name. The live name is stored
					// back before the saved one is set, so repeated undo and redo flip between the
					// two names.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					String savedName = (String)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					ObjSurface surface = obj.getSurface(surfaceID);
					
					if(surface != null) {
					
						// Slot 2 takes the current name first; setting the saved name before
						// reading the current one would lose the value the undo needs.
						actionInfo.set(2, surface.getName());
						surface.setName(savedName);

						// The panel is told about the object and the surface so its display of the
						// name follows the change.
						MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfaceName(obj, surface);
					
						DesignPanelDisplayUtil.addCLMsg("Edit Surface Redo");
						actionPerformed = true;

					}

				} else if(actionCode.equalsIgnoreCase("EditObjSurfaceName")) {
					
					// Renaming from the name field has its own code but the same three-slot name
					// swap as EditObjSurface; only the message differs.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					String savedName = (String)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					ObjSurface surface = obj.getSurface(surfaceID);
					
					if(surface != null) {
					
						actionInfo.set(2, surface.getName());
						surface.setName(savedName);

						MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfaceName(obj, surface);
					
						DesignPanelDisplayUtil.addCLMsg("Rename Surface Redo");
						actionPerformed = true;

					}
					
				} else if(actionCode.equalsIgnoreCase("IsolateObjSurface")) {

					// Isolation redo reads only the object name and surface id. The panel's
					// redoIsolate does the work, and the entry is queued unchanged.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.redoIsolate(objName, objSurfaceID);
					DesignPanelDisplayUtil.addCLMsg("Isolate Surface Redo");
					actionPerformed = true;
				
				} else if(actionCode.equalsIgnoreCase("DeIsolateObjSurface")) {
					
					// De-isolation has no info to read; the panel restores its own state through
					// redoDeIsolate, and the branch always counts as performed.
					MsgHandler.getHandler().getRoomDataPanel().objPanel.redoDeIsolate();
					DesignPanelDisplayUtil.addCLMsg("De-isolate Surface Redo");
					actionPerformed = true;
					
				} else if(actionCode.equalsIgnoreCase("ExtrudeBy")) {
					
					// Extrusion is redone by swapping in the stored object surface snapshot
					// through replaceObjSurface.
					actionPerformed = replaceObjSurface(action);

					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Extrude By Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("LinkPoint")) {

					// The vertex link info names both surfaces and their linked vertices and holds
					// the vertex and polar value that the first surface had before the link moved
					// it. Redo links both ends and then swaps that saved geometry with the live
					// one.
					ObjLinkVertexInfo linkVertexInfo = (ObjLinkVertexInfo)action.getActionInfo();
					String objName1 = linkVertexInfo.getObjName1();
					Integer surfaceID1 = linkVertexInfo.getSurfaceID1();
					String objName2 = linkVertexInfo.getObjName2();
					Integer surfaceID2 = linkVertexInfo.getSurfaceID2();
					
					// A failure in any lookup or cast inside this block is caught and leaves
					// actionPerformed false, so the entry is dropped without an undo record.
					try {
						String from = linkVertexInfo.getLinkedVertex1();
						String to = linkVertexInfo.getLinkedVertex2();
						
						Obj obj1 = DesignRoomObjPanel.objMap.get(objName1);
						ObjSurface objSurface1 = obj1.getSurface(surfaceID1);
						
						Obj obj2 = DesignRoomObjPanel.objMap.get(objName2);
						ObjSurface objSurface2 = obj2.getSurface(surfaceID2);
						
						// The link is recorded on both surfaces, each pointing at the other's
						// object, surface and vertex, so either side can later find and remove the
						// pair.
						objSurface1.linkVertex(from, objName2, surfaceID2, to);
						objSurface2.linkVertex(to, objName1, surfaceID1, from);
					
						// These are the corner values the first surface had before this redo; they
						// are set on the surface below, after the live ones have been saved.
						Point3d savedV = linkVertexInfo.getSavedVertex1();
						Polar savedPolar = linkVertexInfo.getSavedPolar1();
				
						// The vertex name picks the corner. Quad kinds accept V0 to V3 and
						// triangle kinds V0 to V2; a name outside that set changes no geometry.
						if(objSurface1 instanceof QuadObjSurface) {
							QuadObjSurface objSurface = (QuadObjSurface)objSurface1;
							// Swap for V0: the live vertex and polar go into the link info for the
							// next undo, then the stored ones are set on the surface. The other
							// corners repeat the pattern.
							if(from.equalsIgnoreCase("V0")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV0());
								linkVertexInfo.setSavedPolar1(objSurface.getP0());

								objSurface.setV0(savedV);
								objSurface.setP0(savedPolar);
							} else if(from.equalsIgnoreCase("V1")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV1());
								linkVertexInfo.setSavedPolar1(objSurface.getP1());

								objSurface.setV1(savedV);
								objSurface.setP1(savedPolar);
							} else if(from.equalsIgnoreCase("V2")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV2());
								linkVertexInfo.setSavedPolar1(objSurface.getP2());

								objSurface.setV2(savedV);
								objSurface.setP2(savedPolar);
							}  else if(from.equalsIgnoreCase("V3")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV3());
								linkVertexInfo.setSavedPolar1(objSurface.getP3());

								objSurface.setV3(savedV);
								objSurface.setP3(savedPolar);
							}
						} else if(objSurface1 instanceof QuadBlockObjSurface) {
							// Block quad surfaces carry the same four corners and add a rebuild of
							// their micro surfaces after the change.
							QuadBlockObjSurface objSurface = (QuadBlockObjSurface)objSurface1;
							if(from.equalsIgnoreCase("V0")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV0());
								linkVertexInfo.setSavedPolar1(objSurface.getP0());

								objSurface.setV0(savedV);
								objSurface.setP0(savedPolar);
							} else if(from.equalsIgnoreCase("V1")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV1());
								linkVertexInfo.setSavedPolar1(objSurface.getP1());

								objSurface.setV1(savedV);
								objSurface.setP1(savedPolar);
							} else if(from.equalsIgnoreCase("V2")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV2());
								linkVertexInfo.setSavedPolar1(objSurface.getP2());

								objSurface.setV2(savedV);
								objSurface.setP2(savedPolar);
							}  else if(from.equalsIgnoreCase("V3")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV3());
								linkVertexInfo.setSavedPolar1(objSurface.getP3());

								objSurface.setV3(savedV);
								objSurface.setP3(savedPolar);
							}
							// Block surfaces rebuild their micro surfaces once the corner has
							// moved; the plain and arc kinds in this chain do not make that call
							// here.
							objSurface.updateMicroSurfaces();
						} else if(objSurface1 instanceof ArcQuadObjSurface) {
							ArcQuadObjSurface objSurface = (ArcQuadObjSurface)objSurface1;
							if(from.equalsIgnoreCase("V0")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV0());
								linkVertexInfo.setSavedPolar1(objSurface.getP0());

								objSurface.setV0(savedV);
								objSurface.setP0(savedPolar);
							} else if(from.equalsIgnoreCase("V1")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV1());
								linkVertexInfo.setSavedPolar1(objSurface.getP1());

								objSurface.setV1(savedV);
								objSurface.setP1(savedPolar);
							} else if(from.equalsIgnoreCase("V2")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV2());
								linkVertexInfo.setSavedPolar1(objSurface.getP2());

								objSurface.setV2(savedV);
								objSurface.setP2(savedPolar);
							}  else if(from.equalsIgnoreCase("V3")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV3());
								linkVertexInfo.setSavedPolar1(objSurface.getP3());

								objSurface.setV3(savedV);
								objSurface.setP3(savedPolar);
							}
						} else if(objSurface1 instanceof TriObjSurface) {
							// Triangle kinds have only three corners, so V3 is not handled for
							// them.
							TriObjSurface objSurface = (TriObjSurface)objSurface1;
							if(from.equalsIgnoreCase("V0")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV0());
								linkVertexInfo.setSavedPolar1(objSurface.getP0());

								objSurface.setV0(savedV);
								objSurface.setP0(savedPolar);
							} else if(from.equalsIgnoreCase("V1")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV1());
								linkVertexInfo.setSavedPolar1(objSurface.getP1());

								objSurface.setV1(savedV);
								objSurface.setP1(savedPolar);
							} else if(from.equalsIgnoreCase("V2")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV2());
								linkVertexInfo.setSavedPolar1(objSurface.getP2());

								objSurface.setV2(savedV);
								objSurface.setP2(savedPolar);
							}
						} else if(objSurface1 instanceof TriBlockObjSurface) {
							TriBlockObjSurface objSurface = (TriBlockObjSurface)objSurface1;
							if(from.equalsIgnoreCase("V0")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV0());
								linkVertexInfo.setSavedPolar1(objSurface.getP0());

								objSurface.setV0(savedV);
								objSurface.setP0(savedPolar);
							} else if(from.equalsIgnoreCase("V1")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV1());
								linkVertexInfo.setSavedPolar1(objSurface.getP1());

								objSurface.setV1(savedV);
								objSurface.setP1(savedPolar);
							} else if(from.equalsIgnoreCase("V2")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV2());
								linkVertexInfo.setSavedPolar1(objSurface.getP2());

								objSurface.setV2(savedV);
								objSurface.setP2(savedPolar);
							}
							// As for the quad block, the triangle block rebuilds its micro
							// surfaces after its corner changes.
							objSurface.updateMicroSurfaces();
						} else if(objSurface1 instanceof ArcTriObjSurface) {
							ArcTriObjSurface objSurface = (ArcTriObjSurface)objSurface1;
							if(from.equalsIgnoreCase("V0")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV0());
								linkVertexInfo.setSavedPolar1(objSurface.getP0());

								objSurface.setV0(savedV);
								objSurface.setP0(savedPolar);
							} else if(from.equalsIgnoreCase("V1")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV1());
								linkVertexInfo.setSavedPolar1(objSurface.getP1());

								objSurface.setV1(savedV);
								objSurface.setP1(savedPolar);
							} else if(from.equalsIgnoreCase("V2")) {
								linkVertexInfo.setSavedVertex1(objSurface.getV2());
								linkVertexInfo.setSavedPolar1(objSurface.getP2());

								objSurface.setV2(savedV);
								objSurface.setP2(savedPolar);
							}
						} 
						
						// Mirrors of the first surface are brought in line with its new corner
						// before it is drawn. Only the first surface changes geometry; the second
						// one receives only the link record.
						ObjSurfaceMirrorUtil.updateMirrors(objSurface1);
						
						// The surface is drawn in its object's reference axis frame: translated by
						// the axis origin with zero Z and rotated by the axis angle in radians.
						String refAxisName = obj1.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						// The last argument passed to drawObjSurface is true here, as in the other
						// single-surface redos in this window.
						MsgHandler.getHandler().drawObjSurface(objSurface1, refAxis.getAngleInRadians(), translate, true);
						MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
						DesignPanelDisplayUtil.addCLMsg("Link Vertex Redo");
						
						actionPerformed = true;
			
					} catch(Exception ex) {
					}
				
				} else if(actionCode.equalsIgnoreCase("RemoveObjVLink")) {
					
					// Info layout: source object name, source surface id, and one linked-vertex
					// record that names the other end and the source vertex.
					List<Object> actionInfo = (ArrayList<Object>)action.getActionInfo();
					
					try {
					 	String fromObjName = (String)actionInfo.get(0);
						Integer fromSurfaceID = (Integer)actionInfo.get(1);
						ObjLinkedVertexInfo linkedVInfo = (ObjLinkedVertexInfo)actionInfo.get(2);

						Obj fromObj = DesignRoomObjPanel.objMap.get(fromObjName);
						if(fromObj != null) {
							ObjSurface fromSurface = fromObj.getSurface(fromSurfaceID);
							// Both the source surface and the record must be present; otherwise
							// nothing is removed and the entry is dropped.
							if(fromSurface != null && linkedVInfo != null) {
							
								String linkedObjName = linkedVInfo.getObjName();
								Integer linkedSurfaceID = linkedVInfo.getSurfaceID();
								String linkedVertex = linkedVInfo.getVertexName();
								String fromVertex = linkedVInfo.getFromVertex();
								Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
								ObjSurface linkedSurface = linkedObj.getSurface(linkedSurfaceID);

								// The link is removed from both surfaces, each by its own vertex
								// name, so neither keeps half of the pair.
								fromSurface.removeLink(fromVertex);
								linkedSurface.removeLink(linkedVertex);

								MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
								DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link Redo");

								actionPerformed = true;
							}
						}
						
					} catch(Exception exc) {
					}
					
					
				} else if(actionCode.equalsIgnoreCase("RemoveObjSideLink")) {
				
					// Info layout: source object, source surface id and up to two linked-vertex
					// records, one per end of the side. Either record may be null.
					List<Object> actionInfo = (ArrayList<Object>)action.getActionInfo();

					try {
					 	String fromObjName = (String)actionInfo.get(0);
						Integer fromSurfaceID = (Integer)actionInfo.get(1);
						ObjLinkedVertexInfo linkedVInfo1 = (ObjLinkedVertexInfo)actionInfo.get(2);
						ObjLinkedVertexInfo linkedVInfo2 = (ObjLinkedVertexInfo)actionInfo.get(3);
					
						Obj fromObj = DesignRoomObjPanel.objMap.get(fromObjName);
						if(fromObj != null) {
							ObjSurface fromSurface = fromObj.getSurface(fromSurfaceID);
							if(fromSurface != null) {
								
								// Each non-null record removes one link pair on both surfaces. The
								// redo counts as performed if at least one pair was removed.
								if(linkedVInfo1 != null) {
					
									String linkedObjName = linkedVInfo1.getObjName();
									Integer linkedSurfaceID = linkedVInfo1.getSurfaceID();
									String linkedVertex = linkedVInfo1.getVertexName();
									String fromVertex = linkedVInfo1.getFromVertex();
									Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
									ObjSurface linkedSurface = linkedObj.getSurface(linkedSurfaceID);

									fromSurface.removeLink(fromVertex);
									linkedSurface.removeLink(linkedVertex);
									
									actionPerformed = true;

								}

								if(linkedVInfo2 != null) {

									String linkedObjName = linkedVInfo2.getObjName();
									Integer linkedSurfaceID = linkedVInfo2.getSurfaceID();
									String linkedVertex = linkedVInfo2.getVertexName();
									String fromVertex = linkedVInfo2.getFromVertex();
									Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
									ObjSurface linkedSurface = linkedObj.getSurface(linkedSurfaceID);

									fromSurface.removeLink(fromVertex);
									linkedSurface.removeLink(linkedVertex);
									
									actionPerformed = true;

								}

								// The panel refresh and message run once, after both ends, rather
								// than after each link.
								if(actionPerformed) {
									
									MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
									DesignPanelDisplayUtil.addCLMsg("Remove Side Link Redo");
								}

							}
						}
						
					} catch(Exception exc) {
					}
					
				} else if(actionCode.equalsIgnoreCase("LinkSide")) {
				
					// The edge link info lists two linked vertex names on each surface and the
					// saved vertices and polars of the first surface, all in the same a, b order.
					ObjLinkEdgeInfo linkEdgeInfo = (ObjLinkEdgeInfo)action.getActionInfo();
			
					String objName1 = linkEdgeInfo.getObjName1();
					Integer objSurfaceID1 = linkEdgeInfo.getSurfaceID1();
					String objName2 = linkEdgeInfo.getObjName2();
					Integer objSurfaceID2 = linkEdgeInfo.getSurfaceID2();
					List<String> linkedVertices1 = linkEdgeInfo.getLinkedVertices1();			
					List<String> linkedVertices2 = linkEdgeInfo.getLinkedVertices2();			
					List<Point3d> savedVertices1 = linkEdgeInfo.getSavedVertices1();			
	
					List<Polar> savedPolars1 = linkEdgeInfo.getSavedPolars1();			
			
					try {
				
						Obj obj1 = DesignRoomObjPanel.objMap.get(objName1);
						ObjSurface objSurface1 = obj1.getSurface(objSurfaceID1);

						// Index 0 is the a end and index 1 the b end on both surfaces; vertex 1a
						// links with 2a and 1b with 2b.
						String linkVertex1a = linkedVertices1.get(0);
						String linkVertex1b = linkedVertices1.get(1);
						String linkVertex2a = linkedVertices2.get(0);
						String linkVertex2b = linkedVertices2.get(1);
				
						// Both ends are linked on both surfaces before any geometry changes, so
						// the links exist when the mirrors and the drawing are updated.
						objSurface1.linkVertex(linkVertex1a, objName2, objSurfaceID2, linkVertex2a);
						objSurface1.linkVertex(linkVertex1b, objName2, objSurfaceID2, linkVertex2b);
						ObjSurface objSurface2 = DesignRoomObjPanel.objMap.get(objName2).getSurface(objSurfaceID2);
						objSurface2.linkVertex(linkVertex2a, objName1, objSurfaceID1, linkVertex1a);
						objSurface2.linkVertex(linkVertex2b, objName1, objSurfaceID1, linkVertex1b);
				
						// The saved values are read out and the lists cleared, then refilled below
						// with the live values in the same a, b order, so index 0 still belongs to
						// the a end at the next undo.
						Point3d va = savedVertices1.get(0);
						Point3d vb = savedVertices1.get(1);
						Polar pa = savedPolars1.get(0);
						Polar pb = savedPolars1.get(1);	
						savedVertices1.clear();
						savedPolars1.clear();
					
						// The a end is swapped first and the b end second; the addSaved calls
						// therefore append in a, b order, which the next undo depends on.
						if(objSurface1 instanceof QuadObjSurface) {
							QuadObjSurface objSurface = (QuadObjSurface)objSurface1;
							if(linkVertex1a.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(va);
								objSurface.setP0(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(va);
								objSurface.setP1(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(va);
								objSurface.setP2(pa);
							}  else if(linkVertex1a.equalsIgnoreCase("V3")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV3());
								linkEdgeInfo.addSavedPolar1(objSurface.getP3());

								objSurface.setV3(va);
								objSurface.setP3(pa);
							}
							
							// Second end: the live values are appended after the a end's, then the
							// stored b values are set.
							if(linkVertex1b.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(vb);
								objSurface.setP0(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(vb);
								objSurface.setP1(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(vb);
								objSurface.setP2(pb);
							}  else if(linkVertex1b.equalsIgnoreCase("V3")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV3());
								linkEdgeInfo.addSavedPolar1(objSurface.getP3());

								objSurface.setV3(vb);
								objSurface.setP3(pb);
							}
							
						} else if(objSurface1 instanceof QuadBlockObjSurface) {
						
							// The quad block follows the same two-step swap and then rebuilds its
							// micro surfaces.
							QuadBlockObjSurface objSurface = (QuadBlockObjSurface)objSurface1;
							if(linkVertex1a.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(va);
								objSurface.setP0(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(va);
								objSurface.setP1(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(va);
								objSurface.setP2(pa);
							}  else if(linkVertex1a.equalsIgnoreCase("V3")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV3());
								linkEdgeInfo.addSavedPolar1(objSurface.getP3());

								objSurface.setV3(va);
								objSurface.setP3(pa);
							}
							
							if(linkVertex1b.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(vb);
								objSurface.setP0(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(vb);
								objSurface.setP1(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(vb);
								objSurface.setP2(pb);
							}  else if(linkVertex1b.equalsIgnoreCase("V3")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV3());
								linkEdgeInfo.addSavedPolar1(objSurface.getP3());

								objSurface.setV3(vb);
								objSurface.setP3(pb);
							}
							
							// The block surface rebuilds its micro surfaces once, after both ends
							// have moved.
							objSurface.updateMicroSurfaces();
							
						} else if(objSurface1 instanceof TriObjSurface) {
							// Triangle kinds offer only V0 to V2 for either end.
							TriObjSurface objSurface = (TriObjSurface)objSurface1;
							if(linkVertex1a.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(va);
								objSurface.setP0(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(va);
								objSurface.setP1(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(va);
								objSurface.setP2(pa);
							} 
							
							if(linkVertex1b.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(vb);
								objSurface.setP0(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(vb);
								objSurface.setP1(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(vb);
								objSurface.setP2(pb);
							} 
						
						} else if(objSurface1 instanceof TriBlockObjSurface) {
						
      			    		TriBlockObjSurface objSurface = (TriBlockObjSurface)objSurface1;
							if(linkVertex1a.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(va);
								objSurface.setP0(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(va);
								objSurface.setP1(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(va);
								objSurface.setP2(pa);
							} 
							
							if(linkVertex1b.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(vb);
								objSurface.setP0(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(vb);
								objSurface.setP1(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(vb);
								objSurface.setP2(pb);
							}
					
							// The triangle block likewise rebuilds its micro surfaces once both
							// ends are in place.
							objSurface.updateMicroSurfaces();

						} else if(objSurface1 instanceof ArcQuadObjSurface) {
							ArcQuadObjSurface objSurface = (ArcQuadObjSurface)objSurface1;
							if(linkVertex1a.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(va);
								objSurface.setP0(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(va);
								objSurface.setP1(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(va);
								objSurface.setP2(pa);
							}  else if(linkVertex1a.equalsIgnoreCase("V3")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV3());
								linkEdgeInfo.addSavedPolar1(objSurface.getP3());

								objSurface.setV3(va);
								objSurface.setP3(pa);
							}
							
							if(linkVertex1b.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(vb);
								objSurface.setP0(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(vb);
								objSurface.setP1(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(vb);
								objSurface.setP2(pb);
							}  else if(linkVertex1b.equalsIgnoreCase("V3")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV3());
								linkEdgeInfo.addSavedPolar1(objSurface.getP3());

								objSurface.setV3(vb);
								objSurface.setP3(pb);
							}
						} else if(objSurface1 instanceof ArcTriObjSurface) {
							ArcTriObjSurface objSurface = (ArcTriObjSurface)objSurface1;
							if(linkVertex1a.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(va);
								objSurface.setP0(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(va);
								objSurface.setP1(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(va);
								objSurface.setP2(pa);
							} 
							
							if(linkVertex1b.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV0());
								linkEdgeInfo.addSavedPolar1(objSurface.getP0());

								objSurface.setV0(vb);
								objSurface.setP0(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV1());
								linkEdgeInfo.addSavedPolar1(objSurface.getP1());

								objSurface.setV1(vb);
								objSurface.setP1(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(objSurface.getV2());
								linkEdgeInfo.addSavedPolar1(objSurface.getP2());

								objSurface.setV2(vb);
								objSurface.setP2(pb);
							} 
						}
						
						// As for a single vertex link, the mirrors, the drawing in the reference
						// axis frame and the panel refresh follow the geometry change.
						ObjSurfaceMirrorUtil.updateMirrors(objSurface1);
						
						String refAxisName = obj1.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						MsgHandler.getHandler().drawObjSurface(objSurface1, refAxis.getAngleInRadians(), translate, true);
						MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
						DesignPanelDisplayUtil.addCLMsg("Link Side Redo");

						actionPerformed = true;

					} catch(Exception ex) {
					}
					
				} else if(actionCode.equalsIgnoreCase("PolygonObjSurfaceNVertices")) {

					// A change of vertex count is redone through objShapeChange, which swaps the
					// whole object surface with its stored snapshot.
					actionPerformed = objShapeChange(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Number of Vertices Change Redo");
					}
				
				} else if(actionCode.equalsIgnoreCase("ObjSurfaceEditVertex")) {

					// Vertex edits and the paste codes below all share objShapeChange; they differ
					// only in the message shown.
					actionPerformed = objShapeChange(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Vertex Redo");
					};
					
					
				} else if(actionCode.equalsIgnoreCase("PasteObjSurfaceVertex")) {

					actionPerformed = objShapeChange(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Paste Vertex Redo");
					};
					
				} else if(actionCode.equalsIgnoreCase("PasteObjSurfaceField")) {

					actionPerformed = objShapeChange(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Paste Field Redo");
					};

				} else if(actionCode.equalsIgnoreCase("ObjShapeChange")) {
					
					// A general shape change uses the same snapshot swap.
					actionPerformed = objShapeChange(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Surface Shape Change Redo");
					};
					
				} else if(actionCode.equalsIgnoreCase("ObjMove")) {
					
					// The entry holds the surface as it was before the move was undone; the live
					// surface is copied first so the entry can later undo this redo.
					ObjSurface savedObjSurface = (ObjSurface)action.getActionInfo();
					String objName = savedObjSurface.getObjName();
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(savedObjSurface.getID());
						// The saved copy list is cleared before the copy is made, as before every
						// other object surface copy in this class.
						DesignRoomObjUtil.clearSavedObjSurfaceList();
						ObjSurface undoObj =  DesignRoomObjUtil.getCopyObjSurface(objSurface);
						action.setActionInfo(undoObj);
						
						// surfaceMoveOrChange receives the stored snapshot and puts it in place of
						// the live surface.
						MsgHandler.getHandler().getRoomDataPanel().objPanel.surfaceMoveOrChange(obj, savedObjSurface);
						DesignPanelDisplayUtil.addCLMsg("Surface Move Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("SetCenterY")) {
				
					// Setting the Y centre is redone as a full snapshot replacement, while
					// clearing it further down only resets a flag.
					actionPerformed = replaceObjSurface(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Set Center Y Redo");
					} 
				
				} else if(actionCode.equalsIgnoreCase("QuadBlockObjDirectionX")) {
				
					// Info layout: object name, surface id, X component of the block direction. A
					// surface of another kind fails the instanceof test and leaves the redo
					// unperformed.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);
					Double savedDirX = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(objSurfaceID);
						if(objSurface instanceof QuadBlockObjSurface) {
				
							QuadBlockObjSurface surface = (QuadBlockObjSurface)objSurface;
							
							// Only the X component is swapped; Y and Z have their own action codes
							// and entries.
							double currDirX = surface.getDirection().x;
							// Example: stored X 1.0 and live 0.0; slot 2 becomes 0.0 and the panel
							// sets X to 1.0.
							actionInfo.set(2, new Double(currDirX));
							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateQuadBlockObjDirectionX(surface, savedDirX);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
							DesignPanelDisplayUtil.addCLMsg("Block Direction X Change Redo");
							actionPerformed = true;
				
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("QuadBlockObjDirectionY")) {
				
					// Same layout and swap for the Y component of the quad block direction.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);
					Double savedDirY = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(objSurfaceID);
						if(objSurface instanceof QuadBlockObjSurface) {
				
							QuadBlockObjSurface surface = (QuadBlockObjSurface)objSurface;
		
							double currDirY = surface.getDirection().y;
							actionInfo.set(2, new Double(currDirY));

							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateQuadBlockObjDirectionY(surface, savedDirY);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);

							DesignPanelDisplayUtil.addCLMsg("Block Direction Y Change Redo");
							actionPerformed = true;
				
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("QuadBlockObjDirectionZ")) {
				
					// Same layout and swap for the Z component.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);
					Double savedDirZ = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(objSurfaceID);
						if(objSurface instanceof QuadBlockObjSurface) {
				
							QuadBlockObjSurface surface = (QuadBlockObjSurface)objSurface;
		
							double currDirZ = surface.getDirection().z;
							actionInfo.set(2, new Double(currDirZ));
							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateQuadBlockObjDirectionZ(surface, savedDirZ);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);

							DesignPanelDisplayUtil.addCLMsg("Block Direction Z Change Redo");
							actionPerformed = true;
				
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("TriBlockObjDirectionX")) {
				
					// Triangle block direction components follow the quad block pattern, checked
					// against TriBlockObjSurface.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);
					Double savedDirX = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(objSurfaceID);
						if(objSurface instanceof TriBlockObjSurface) {
				
							TriBlockObjSurface surface = (TriBlockObjSurface)objSurface;
							
							double currDirX = surface.getDirection().x;
							actionInfo.set(2, new Double(currDirX));
							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateTriBlockObjDirectionX(surface, savedDirX);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
							DesignPanelDisplayUtil.addCLMsg("Block Direction X Change Redo");
							actionPerformed = true;
				
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("TriBlockObjDirectionY")) {
				
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);
					Double savedDirY = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(objSurfaceID);
						if(objSurface instanceof TriBlockObjSurface) {
				
							TriBlockObjSurface surface = (TriBlockObjSurface)objSurface;
		
							double currDirY = surface.getDirection().y;
							actionInfo.set(2, new Double(currDirY));
							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateTriBlockObjDirectionY(surface, savedDirY);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
							DesignPanelDisplayUtil.addCLMsg("Block Direction Y Change Redo");
							actionPerformed = true;
				
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("TriBlockObjDirectionZ")) {
				
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);
					Double savedDirZ = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(objSurfaceID);
						if(objSurface instanceof TriBlockObjSurface) {
				
							TriBlockObjSurface surface = (TriBlockObjSurface)objSurface;
		
							double currDirZ = surface.getDirection().z;
							actionInfo.set(2, new Double(currDirZ));

							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateTriBlockObjDirectionZ(surface, savedDirZ);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);

							DesignPanelDisplayUtil.addCLMsg("Block Direction Z Change Redo");
							actionPerformed = true;
				
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("TriBlockObjDistance")) {
				
					// Triangle block distance swaps one double the same way as the direction
					// components.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);
					Double savedDistance = (Double)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(objSurfaceID);
						if(objSurface instanceof TriBlockObjSurface) {
				
							TriBlockObjSurface surface = (TriBlockObjSurface)objSurface;

							// The live distance is read as a primitive and boxed into slot 2
							// before updateTriBlockDistance applies the stored one.
							double currDistance = surface.getDistance();
							actionInfo.set(2, new Double(currDistance));

							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateTriBlockDistance(surface, savedDistance);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);

							DesignPanelDisplayUtil.addCLMsg("Block Distance Change Redo");
							actionPerformed = true;
				
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("QuadBlockObjDistance")) {
				
					// Quad block distance: same layout and swap as the triangle block distance.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);
					Double savedDistance = (Double)actionInfo.get(2);
						
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(objSurfaceID);
						if(objSurface instanceof QuadBlockObjSurface) {
				
							QuadBlockObjSurface surface = (QuadBlockObjSurface)objSurface;
							
							double currDistance = surface.getDistance();
							actionInfo.set(2, new Double(currDistance));
							MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.updateQuadBlockDistance(surface, savedDistance);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
							DesignPanelDisplayUtil.addCLMsg("Block Distance Change Redo");
							actionPerformed = true;
				
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("ClearCenterY")) {

					// Clearing the centre flag stores nothing to swap: redo sets the flag false,
					// and the entry is queued unchanged.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);

					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(objSurfaceID);
						if(objSurface != null) {
							objSurface.setCenterY(false);

							// The centre field and the surface panel are refreshed after the flag
							// changes.
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(obj, objSurface);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
							DesignPanelDisplayUtil.addCLMsg("Clear Center Y Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("SetCenterX")) {
				
					// Setting the X centre is redone by whole-surface replacement, like the Y
					// centre.
					actionPerformed = replaceObjSurface(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Set Center X Redo");
					} 
					
					
				} else if(actionCode.equalsIgnoreCase("ClearCenterX")) {
				
					// Clearing the X centre resets only the flag, like its Y counterpart.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer objSurfaceID = (Integer)actionInfo.get(1);

					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface objSurface = obj.getSurface(objSurfaceID);
						if(objSurface != null) {
							objSurface.setCenterX(false);

							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(obj, objSurface);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
							DesignPanelDisplayUtil.addCLMsg("Clear Center X Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("RemoveObjSurfaceMirror")) {

					// Info layout: object name, surface id, mirror id. The id tells the panel
					// which mirror to remove.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Integer mirrorID = (Integer)actionInfo.get(2);

					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface surface = obj.getSurface(surfaceID);
						if(surface != null) {	

							MsgHandler.getHandler().getRoomDataPanel().objPanel.removeMirrorRedo(surface, mirrorID);
							DesignPanelDisplayUtil.addCLMsg("Clear Surface Mirror X Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("RemoveObjSurfaceSymmetry")) {

					// Symmetry codes are reported as Mirror Y and mirror codes as Mirror X in the
					// messages.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Integer symmetryID = (Integer)actionInfo.get(2);

					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface surface = obj.getSurface(surfaceID);
						if(surface != null) {	

							MsgHandler.getHandler().getRoomDataPanel().objPanel.removeSymmetryRedo(surface, symmetryID);
							DesignPanelDisplayUtil.addCLMsg("Clear Surface Mirror Y Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("CreateObjSurfaceSymmetry")) {

					// Creating a symmetry needs only the object and surface; the panel's
					// createSymmetryRedo builds it.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);

					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface surface = obj.getSurface(surfaceID);
						if(surface != null) {	
							MsgHandler.getHandler().getRoomDataPanel().objPanel.createSymmetryRedo(surface);
							DesignPanelDisplayUtil.addCLMsg("Create Surface Mirror Y Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("CreateObjSurfaceMirror")) {

					// Creating a mirror needs only the object and surface; createMirrorRedo builds
					// it.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);

					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						ObjSurface surface = obj.getSurface(surfaceID);
						if(surface != null) {	
							
							MsgHandler.getHandler().getRoomDataPanel().objPanel.createMirrorRedo(surface);
							DesignPanelDisplayUtil.addCLMsg("Create Surface Mirror X Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ExplodeObjSurface")) {

					// Info layout: the surface before it was exploded and the list of surfaces it
					// was split into; the panel's redo replaces the one with the others.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					ObjSurface savedSurface = (ObjSurface)actionInfo.get(0);
					List<ObjSurface> surfaces = (List<ObjSurface>)actionInfo.get(1);
					
					String objName = savedSurface.getObjName();
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					if(obj != null) {
						MsgHandler.getHandler().getRoomDataPanel().objPanel.redoExplodeSurface(obj, savedSurface, surfaces);
						DesignPanelDisplayUtil.addCLMsg("Explode Surface Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("ObjSurfaceTypeChange")) {
				
					// A surface type change is redone by whole-surface replacement with the stored
					// snapshot.
					actionPerformed = replaceObjSurface(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change Redo");
					}
				
				} else if(actionCode.equalsIgnoreCase("DeleteObjSurfaces")) {
					
					// Slot 0 is the list of surfaces that were deleted; each is deleted again in
					// list order. The flag stays false for an empty list.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					List<ObjSurface> savedSurfaceList = (ArrayList<ObjSurface>)actionInfo.get(0);
					
					for(int i = 0; i < savedSurfaceList.size(); i++) {
						
						ObjSurface savedSurface = savedSurfaceList.get(i);
						MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurfaceRedo(savedSurface);
						actionPerformed = true;
					}
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Delete Marked Surfaces Redo");
					}
				
				} else if(actionCode.equalsIgnoreCase("PasteSurfaceIntoObj")) {
				
					// Info layout: the object surface to restore, its de-isolate flag, and the
					// floor name and surface id, as text, of the floor surface that currently
					// stands in its place.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					ObjSurface savedObjSurface = (ObjSurface)actionInfo.get(0);
					Boolean savedDeIsolateVal = (Boolean)actionInfo.get(1);
				
					String currFloorName = (String)actionInfo.get(2);
					String currSurfaceID = (String)actionInfo.get(3);

					Obj savedObj = DesignRoomObjPanel.objMap.get(savedObjSurface.getObjName());
					Floor currFloor = DesignRoomFloorPanel.floorMap.get(currFloorName);
			
					if(currFloor != null && savedObj != null) {	
						// The id is kept as a string in the entry and converted to an Integer for
						// the lookup.
						Surface currSurface = currFloor.getSurface(new Integer(currSurfaceID));
						if(currSurface != null) {
							DesignRoomFloorUtil.clearSavedSurfaceList();
							// A copy of the floor surface that is about to be deleted is kept so
							// the entry can restore it on undo.
							Surface copySurface = DesignRoomFloorUtil.getCopySurface(currSurface);

							// The floor surface's de-isolate state is read and removed from its
							// floor's map, because that surface is deleted below; the value
							// travels in slot 1 for the undo.
							Map<Integer, Boolean> deIsolateMap = DesignRoomFloorPanel.floorSurfaceDeIsolateMap.get(copySurface.getFloorName());
							Boolean deIsolateVal = null;

							if(deIsolateMap != null) {
								deIsolateVal = deIsolateMap.get(copySurface.getID());
								deIsolateMap.remove(copySurface.getID());
							}
							
							// The entry is rewritten as the reverse step: slot 0 the floor surface
							// copy, slot 1 its flag, slots 2 and 3 the object name and the surface
							// id as text. Example: object surface id 7 is stored as "7".
							actionInfo.set(0, copySurface);
							actionInfo.set(1, deIsolateVal);
							actionInfo.set(2, savedObjSurface.getObjName());
							actionInfo.set(3, "" + savedObjSurface.getID().intValue());
							// The floor surface is deleted before the stored object surface is
							// added back, with the de-isolate flag it had when it was saved.
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(currFloor, currSurface.getID());
							MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjSurface(savedObj, savedObjSurface, true, savedDeIsolateVal);
							DesignPanelDisplayUtil.addCLMsg("Paste Surface Redo");
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("PasteSurfacesIntoObj")) {
					
					// Info layout uses slots 0, 1 and 4 to 6: source floor names and surface ids
					// as parallel lists, the target object name, and target ids and names, also
					// parallel by index. Slots 2 and 3 are not read here.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					List<String> fromFloorNameList = (List<String>)actionInfo.get(0);
					List<String> fromSurfaceIDList = (List<String>)actionInfo.get(1);
					String toObjName = (String)actionInfo.get(4);
					List<String> toSurfaceIDList = (List<String>)actionInfo.get(5);
					List<String> toSurfaceNameList = (List<String>)actionInfo.get(6);
					
					Obj toObj = DesignRoomObjPanel.objMap.get(toObjName);
					if(toObj != null) {
				
						for(int i = 0; i < fromSurfaceIDList.size(); i++) {
							String fromSurfaceID = fromSurfaceIDList.get(i);
							String fromFloorName = fromFloorNameList.get(i);
							Floor fromFloor = DesignRoomFloorPanel.floorMap.get(fromFloorName);
							// Source ids are strings. A source surface no longer on its floor is
							// skipped and leaves the flag untouched.
							Surface fromSurface = fromFloor.getSurface(new Integer(fromSurfaceID));
							if(fromSurface != null) {
								
								MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(fromFloor, fromSurface.getID());
								String toSurfaceID = toSurfaceIDList.get(i);
								String toSurfaceName = toSurfaceNameList.get(i); 
								// The recorded target id and name at the same index are handed to
								// the panel's paste redo together with the source surface.
								MsgHandler.getHandler().getRoomDataPanel().objPanel.pasteSurfacesToObjRedo(fromSurface, toObj, toSurfaceID, toSurfaceName);
								actionPerformed = true;
								
							}
						}
						
						if(actionPerformed) {
							
							// After any paste, the selected object, if there is one and it still
							// exists, is displayed again so its surface list is current.
							String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
							if(selectedObjName != null) {
									
								Obj selectedObj = DesignRoomObjPanel.objMap.get(selectedObjName);
								if(selectedObj != null) {
									MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(selectedObj);
								}
							} 
								
							DesignPanelDisplayUtil.addCLMsg("Paste Surfaces Redo");
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("PasteObjSurfacesIntoObj")) {
					
					// Same layout as pasting floor surfaces, but slot 0 holds source object names
					// and each source is deleted from its object.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					List<String> fromObjNameList = (List<String>)actionInfo.get(0);
					List<String> fromSurfaceIDList = (List<String>)actionInfo.get(1);
					String toObjName = (String)actionInfo.get(4);
					List<String> toSurfaceIDList = (List<String>)actionInfo.get(5);
					List<String> toSurfaceNameList = (List<String>)actionInfo.get(6);
					
					Obj toObj = DesignRoomObjPanel.objMap.get(toObjName);
					if(toObj != null) {
				
						for(int i = 0; i < fromSurfaceIDList.size(); i++) {
							String fromSurfaceID = fromSurfaceIDList.get(i);
							String fromObjName = fromObjNameList.get(i);
							Obj fromObj = DesignRoomObjPanel.objMap.get(fromObjName);
							ObjSurface fromSurface = fromObj.getSurface(new Integer(fromSurfaceID));
							if(fromSurface != null) {
								
								MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(fromObj, fromSurface.getID());
								String toSurfaceID = toSurfaceIDList.get(i);
								String toSurfaceName = toSurfaceNameList.get(i); 
								MsgHandler.getHandler().getRoomDataPanel().objPanel.pasteObjSurfacesToObjRedo(fromSurface, toObj, toSurfaceID, toSurfaceName);
								actionPerformed = true;
								
							}
						}
						
						if(actionPerformed) {
							
							String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
							if(selectedObjName != null) {
									
								Obj selectedObj = DesignRoomObjPanel.objMap.get(selectedObjName);
								if(selectedObj != null) {
									MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(selectedObj);
								}
							} 
								
							DesignPanelDisplayUtil.addCLMsg("Paste Surfaces Redo");
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("PasteObjSurface")) {
				
					// Reverse swap between two object surfaces: the surface named by slots 2 and 3
					// is removed and the stored one added back, and the entry is rewritten to undo
					// that.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					ObjSurface savedSurface = (ObjSurface)actionInfo.get(0);
					Boolean savedDeIsolateVal = (Boolean)actionInfo.get(1);
					
					String currObjName = (String)actionInfo.get(2);
					String currSurfaceID = (String)actionInfo.get(3);

					Obj savedObj = DesignRoomObjPanel.objMap.get(savedSurface.getObjName());
					Obj currObj = DesignRoomObjPanel.objMap.get(currObjName);
			
					if(currObj != null && savedObj != null) {	
						ObjSurface currSurface = currObj.getSurface(new Integer(currSurfaceID));
						if(currSurface != null) {
							DesignRoomObjUtil.clearSavedObjSurfaceList();
							ObjSurface copySurface = DesignRoomObjUtil.getCopyObjSurface(currSurface);

							// The de-isolate map is keyed by object name, then by surface id; the
							// live surface's entry is removed because that surface is deleted.
							Map<Integer, Boolean> deIsolateMap = DesignRoomObjPanel.objectSurfaceDeIsolateMap.get(copySurface.getObjName());
							Boolean deIsolateVal = null;

							if(deIsolateMap != null) {
								deIsolateVal = deIsolateMap.get(copySurface.getID());
								deIsolateMap.remove(copySurface.getID());
							}
							
							actionInfo.set(0, copySurface);
							actionInfo.set(1, deIsolateVal);
							actionInfo.set(2, savedSurface.getObjName());
							actionInfo.set(3, "" + savedSurface.getID().intValue());
							MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(currObj, currSurface.getID());
							MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjSurface(savedObj, savedSurface, true, savedDeIsolateVal);
							DesignPanelDisplayUtil.addCLMsg("Paste Surface Redo");
							actionPerformed = true;
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("DeleteObjSurface")) {
					
					// Slot 0 holds the surface to delete; deleteSurfaceRedo works from that
					// snapshot.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					ObjSurface savedSurface = (ObjSurface)actionInfo.get(0);
					
					if(savedSurface != null) {	
						MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurfaceRedo(savedSurface);
						DesignPanelDisplayUtil.addCLMsg("Delete Surface Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("AddObjSurface")) {
					
					// The info is the added surface itself, not a list; addObjSurfaceRedo adds it
					// back.
					ObjSurface savedObjSurface = (ObjSurface)action.getActionInfo();
					
					if(savedObjSurface != null) {	
						MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjSurfaceRedo(savedObjSurface);
						DesignPanelDisplayUtil.addCLMsg("Add Surface Redo");
						actionPerformed = true;
					}	
				
				} else if(actionCode.equalsIgnoreCase("EditObj")) {
				
					// Info layout: the object's current name and a stored copy of the object to
					// restore. The names differ when the edit renamed the object.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Obj savedObj = (Obj)actionInfo.get(1);
					
					Obj objToDelete = DesignRoomObjPanel.objMap.get(objName);
					if(objToDelete != null) {	
				
						// When the edit renames, another existing object that already uses the
						// stored name blocks the redo. Example: redoing a rename from A to B while
						// an object B exists changes nothing, and the entry leaves the queue
						// without an undo record.
						boolean duplicateExists = false;
						if(!objName.equals(savedObj.getName())) {
				
							Obj duplicate = DesignRoomObjPanel.objMap.get(savedObj.getName());
							if(duplicate != null) {
								duplicateExists = true;
							}
						}
				
						if(!duplicateExists) {
							
							// Slot 0 becomes the name the object will carry after the redo and
							// slot 1 a copy of the object as it is now, which is what an undo
							// needs to reverse this step.
							actionInfo.set(0, savedObj.getName());
							actionInfo.set(1, DesignRoomObjUtil.getCopyObj(objToDelete));
							// The live object is deleted and the stored one loaded in its place,
							// then selected in the object combo by its stored name.
							MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteObj(objName, objToDelete, false);
							MsgHandler.getHandler().getRoomDataPanel().objPanel.loadSavedObj(savedObj, null, null);
							DesignRoomObjPanel objPanel = MsgHandler.getHandler().getRoomDataPanel().objPanel;
							objPanel.objSelectCombo.setSelectedItem(savedObj.getName());
							DesignPanelDisplayUtil.addCLMsg("Edit Object Redo");
						
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("DeActivateObjSurfaces")) {
				
					// Marked activation changes in either direction share one helper that swaps a
					// list of per-surface flags.
					actionPerformed = activateMarkedObjSurfaces(action);
				
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Deactivate Marked Surfaces Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("ActivateObjSurfaces")) {
				
					actionPerformed = activateMarkedObjSurfaces(action);
				
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Activate Marked Surfaces Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("Activate")) {
				
					// Info layout: object name, surface id, activation flag. The live flag is
					// saved into slot 2 before the stored one is applied.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String objName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Boolean activated = (Boolean)actionInfo.get(2);
					
					Obj obj = DesignRoomObjPanel.objMap.get(objName);
					ObjSurface surface = obj.getSurface(surfaceID);
					
					if(surface != null) {
					
						actionInfo.set(2, new Boolean(surface.isActivated()));
						surface.setActivated(activated.booleanValue());
				
						// The surface is redrawn in its reference axis frame so the new activation
						// state shows at once.
						String refAxisName = obj.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
						MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshActivate(obj, surface);
			
						DesignPanelDisplayUtil.addCLMsg("Change Activated State Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("AddObj")) {
					
					// The whole object is the info; addObjRedo receives it directly, and the entry
					// is queued unchanged.
					Obj savedObj = (Obj)action.getActionInfo();
					
					if(savedObj != null) {	
						MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjRedo(savedObj);
						DesignPanelDisplayUtil.addCLMsg("Object Add Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("DeleteObj")) {
					
					// Slot 0 holds the deleted object; its own name is used to delete it again.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					Obj savedObj = (Obj)actionInfo.get(0);


					if(savedObj != null) {	
						MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteObj(savedObj.getName(), savedObj, false);
						DesignPanelDisplayUtil.addCLMsg("Delete Object Redo");
						actionPerformed = true;
					}
					
				}
				
				
				// As in the other windows, the entry leaves the redo queue after its branch and
				// joins the undo queue only if the branch changed something.
				DesignRoomObjPanel.ctrlYQueue.remove(topIdx);
				if(actionPerformed) {
					Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, action);
				}
			}
		} else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("CabinetConfig")) {
            
			// Cabinet config window: the same take, dispatch and requeue pattern on
			// DesignCabinetConfigPanel's queues.
			if(DesignCabinetConfigPanel.ctrlYQueue.size() > 0) {

				int topIdx = DesignCabinetConfigPanel.ctrlYQueue.size() - 1;
				ActionObject action = DesignCabinetConfigPanel.ctrlYQueue.get(topIdx);
				String actionCode = action.getActionCode();

				boolean actionPerformed = false;
	
				if(actionCode.equalsIgnoreCase("CommandLineMoveBy") || actionCode.equalsIgnoreCase("CommandLineCopyBy") || actionCode.equalsIgnoreCase("CommandLineRotateBy") || actionCode.equalsIgnoreCase("ArrayFeature")) {

					actionPerformed = processMoveCommandsY(actionCode, action);
				
				} else if(actionCode.equalsIgnoreCase("AutoShoot")) {

					// The info is a cabinet snapshot; its group name and cabinet name locate the
					// live cabinet to swap with.
					Cabinet savedCabinet = (Cabinet)action.getActionInfo();
					String cabinetGroupName = savedCabinet.getGroupName();
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					Cabinet currCabinet = group.getCabinet(savedCabinet.getName());
					if(group != null) {

						// A copy of the live cabinet replaces the info, so after this redo the
						// entry undoes it.
						CabinetConfigUtil.clearSavedCabinetList();
						Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
						action.setActionInfo(copyCabinet);
											
						// editCabinetUndoRedo receives the group, the stored snapshot and the live
						// cabinet, and puts the snapshot's state in place.
						MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
						actionPerformed = true;
						DesignPanelDisplayUtil.addCLMsg("Auto Shoot Redo");
					}
			
				} else if(actionCode.equalsIgnoreCase("IsolateCabinet")) {

					// Info layout: group and cabinet name of the cabinet to isolate; redoIsolate
					// does the rest.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String soloGroupName = (String)actionInfo.get(0);
					String soloCabinetName = (String)actionInfo.get(1);
				
					MsgHandler.getHandler().getCabinetConfigPanel().redoIsolate(soloGroupName, soloCabinetName);
					DesignPanelDisplayUtil.addCLMsg("Isolate Cabinet Redo");
					actionPerformed = true;
				
				} else if(actionCode.equalsIgnoreCase("DeIsolateCabinet")) {

					// De-isolation carries no info; the panel restores its own state.
					MsgHandler.getHandler().getCabinetConfigPanel().redoDeIsolate();
					DesignPanelDisplayUtil.addCLMsg("De-isolate Cabinet Redo");
					actionPerformed = true;
					
				} else if(actionCode.equalsIgnoreCase("CabinetMove")) {
					
					// Cabinet moves use the same snapshot swap as auto shoot, applied through
					// cabinetMoveUndoRedo.
					Cabinet savedCabinet = (Cabinet)action.getActionInfo();
					String cabinetGroupName = savedCabinet.getGroupName();
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					Cabinet currCabinet = group.getCabinet(savedCabinet.getName());
					
					if(group != null) {

						CabinetConfigUtil.clearSavedCabinetList();
						Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
						action.setActionInfo(copyCabinet);
						
						MsgHandler.getHandler().getCabinetConfigPanel().cabinetMoveUndoRedo(group, savedCabinet, currCabinet);
						actionPerformed = true;
						DesignPanelDisplayUtil.addCLMsg("Cabinet Move Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("BoxDelay")) {

					// Info layout: group name, cabinet name, box index, delay. All must be
					// present; only Sub cabinets have their box delays changed here.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Integer boxIdx = (Integer)actionInfo.get(2);
					Double delay = (Double)actionInfo.get(3);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						
						if(cabinet != null && (boxIdx != null) && (delay != null)) {
							
							if(cabinet instanceof Sub) {
								Sub sub = (Sub)cabinet;
								// The box index selects from the Sub's box list; that box's live
								// delay is written into slot 3 before the stored one is applied.
								Box box = sub.getBoxes().get(boxIdx.intValue());
								actionInfo.set(3, new Double(box.getDelay().doubleValue()));
								
								// When the selected cabinet belongs to this group, the table
								// panel's GUI-updating variant runs; otherwise the static variant
								// changes the model without touching the table.
								Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
								if(selectedCabinet != null && selectedCabinet.getGroupName().equals(group.getName())) {
									MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.changeBoxDelayUpdateGUI(group, cabinet, boxIdx, delay);
								} else {
									DesignCabinetTablePanel.changeBoxDelay(group, cabinet, boxIdx, delay);
								}
								
								DesignPanelDisplayUtil.addCLMsg("Change Box Delay Redo");
								actionPerformed = true;

							}
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("BoxAttn")) {

					// Box gain: same layout as box delay, for YArray and Sub cabinets. The live
					// value stored back is the box gain.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Integer boxIdx = (Integer)actionInfo.get(2);
					Double att = (Double)actionInfo.get(3);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						
						if(cabinet != null && (boxIdx != null) && (att != null)) {
							
							if(cabinet instanceof YArray) {
								
								YArray yarray = (YArray)cabinet;
								
								// Example: stored gain -3.0 and live 0.0 for box 2; slot 3 becomes
								// 0.0 and box 2 is set to -3.0.
								Box box = yarray.getBoxes().get(boxIdx.intValue());
								actionInfo.set(3, new Double(box.getGain().doubleValue()));
								
								Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
								if(selectedCabinet != null && selectedCabinet.getGroupName().equals(group.getName())) {
									MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.changeBoxAttUpdateGUI(group, cabinet, boxIdx, att);
								} else {
									DesignCabinetTablePanel.changeBoxAtt(group, cabinet, boxIdx, att);
								}
								
								DesignPanelDisplayUtil.addCLMsg("Change Box Gain Redo");
								actionPerformed = true;

							} else if(cabinet instanceof Sub) {
								
								Sub sub = (Sub)cabinet;
								
								Box box = sub.getBoxes().get(boxIdx.intValue());
								actionInfo.set(3, new Double(box.getGain().doubleValue()));
								
								Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
								if(selectedCabinet != null && selectedCabinet.getGroupName().equals(group.getName())) {
									MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.changeBoxAttUpdateGUI(group, cabinet, boxIdx, att);
								} else {
									DesignCabinetTablePanel.changeBoxAtt(group, cabinet, boxIdx, att);
								}
								
								DesignPanelDisplayUtil.addCLMsg("Change Box Gain Redo");
								actionPerformed = true;

							}
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("angle")) {

					// Info layout: group, cabinet, box index and an integer angle step; both Sub
					// and YArray boxes are handled.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Integer boxIdx = (Integer)actionInfo.get(2);
					Integer angleStep = (Integer)actionInfo.get(3);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						
						if(cabinet != null && (boxIdx != null) && (angleStep != null)) {
							
							if(cabinet instanceof Sub) {
								Sub sub = (Sub)cabinet;
								Box box = sub.getBoxes().get(boxIdx.intValue());
								// The angle step is an int on the box and is boxed back into slot
								// 3 for the undo.
								actionInfo.set(3, new Integer(box.getAngleStep()));
								
								Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
								// The same rule as for delay and gain picks between the
								// GUI-updating and the model-only call.
								if(selectedCabinet != null && selectedCabinet.getGroupName().equals(group.getName())) {
									MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.changeAngleStepUnDoRedo(group, cabinet, boxIdx, angleStep);
								} else {
									DesignCabinetTablePanel.changeAngleStepWoGUI(group, cabinet, boxIdx, angleStep);
								}
								
								DesignPanelDisplayUtil.addCLMsg("Box Position Change Redo");
								actionPerformed = true;

							} else if(cabinet instanceof YArray) {
								YArray yarray = (YArray)cabinet;
								Box box = yarray.getBoxes().get(boxIdx.intValue());
								actionInfo.set(3, new Integer(box.getAngleStep()));
								
								Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
								if(selectedCabinet != null && selectedCabinet.getGroupName().equals(group.getName())) {
									MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.changeAngleStepUnDoRedo(group, cabinet, boxIdx, angleStep);
								} else {
									DesignCabinetTablePanel.changeAngleStepWoGUI(group, cabinet, boxIdx, angleStep);
								}

								DesignPanelDisplayUtil.addCLMsg("Box Position Change Redo");
								actionPerformed = true;

							}
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("PointPresetChange")) {

					// Only Point cabinets have a single box preset; the live preset string
					// replaces slot 2 before the stored one is set.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					String boxPreset = (String)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						
						if(cabinet != null && (cabinet instanceof Point)) {
							Point point = (Point)cabinet;
							actionInfo.set(2, point.getBox().getPreset());
							MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.changePointPreset(point, boxPreset);
							DesignPanelDisplayUtil.addCLMsg("Box Preset Change Redo");
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("BoxPresetChange")) {
	
					// Box preset changes on other cabinet kinds swap the whole cabinet and go
					// through changeBoxTypeUndoRedo, the same call used for box type changes.
					Cabinet savedCabinet = (Cabinet)action.getActionInfo();
					String cabinetGroupName = savedCabinet.getGroupName();
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					Cabinet currCabinet = group.getCabinet(savedCabinet.getName());

					if(group != null) {

						CabinetConfigUtil.clearSavedCabinetList();
						Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
						action.setActionInfo(copyCabinet);
					
						MsgHandler.getHandler().getCabinetConfigPanel().changeBoxTypeUndoRedo(group, savedCabinet, currCabinet);
						DesignPanelDisplayUtil.addCLMsg("Box Preset Change Redo");
						
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("BoxTypeChange")) {

					// Box type changes use the full snapshot swap with changeBoxTypeUndoRedo.
					Cabinet savedCabinet = (Cabinet)action.getActionInfo();
					String cabinetGroupName = savedCabinet.getGroupName();
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					Cabinet currCabinet = group.getCabinet(savedCabinet.getName());
					
					if(group != null) {

						CabinetConfigUtil.clearSavedCabinetList();
						Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
						action.setActionInfo(copyCabinet);
											
						MsgHandler.getHandler().getCabinetConfigPanel().changeBoxTypeUndoRedo(group, savedCabinet, currCabinet);
						DesignPanelDisplayUtil.addCLMsg("Box Type Change Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArrayZBottom")) {

					// Z bottom codes appear in every window with the same behaviour, so they can
					// be redone wherever the user is.
					actionPerformed = subArrayEdit(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom Redo");
					}		
					
				} else if(actionCode.equalsIgnoreCase("fixZBottom")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Boolean isZBottomFixed = (Boolean)actionInfo.get(2);
					Double zBottomVal = (Double)actionInfo.get(3);

					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && isZBottomFixed != null) {
						
							actionInfo.set(2, new Boolean(cabinet.isZBottomFixed()));
							
							Double currZBottomVal = cabinet.getZBottomVal();
							if(currZBottomVal == null) {
								actionInfo.set(3, null);							
							} else {
								actionInfo.set(3, new Double(currZBottomVal.doubleValue()));							
							}

							DesignCrossSectionPanel.changeZBottomFixSetting(cabinet, isZBottomFixed, zBottomVal, "Redo");
							DesignPanelDisplayUtil.addCLMsg("Z Bottom Fix Setting Redo");
							actionPerformed = true;
							
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ZBottom")) {
                    
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double zBottomVal = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && zBottomVal != null) {
						
							actionInfo.set(2, new Double(cabinet.getZBottomVal().doubleValue()));
							
							cabinet.setZBottomVal(zBottomVal);
							MsgHandler.getHandler().getDesignCanvas().adjustZBottom(cabinet);
							
							DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("zCoord")) {

					// Info layout: group, cabinet, Z coordinate. The live Z comes from the
					// cabinet's reference location.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double zCoord = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && zCoord != null) {
						
							// Example: stored 3.0 and live 1.5; slot 2 becomes 1.5 and
							// changeZCoord moves the cabinet to 3.0.
							actionInfo.set(2, new Double(cabinet.getReferenceLocation().getZ().doubleValue()));
							DesignCabinetTablePanel.changeZCoord(group, cabinet, zCoord);
							DesignPanelDisplayUtil.addCLMsg("Change Z Coord Redo");
							actionPerformed = true;
							
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("yCoord")) {

					// Y coordinate: same layout and swap, read from the reference location's Y.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double yCoord = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && yCoord != null) {
						
							actionInfo.set(2, new Double(cabinet.getReferenceLocation().getY().doubleValue()));
							DesignCabinetTablePanel.changeYCoord(group, cabinet, yCoord);
							DesignPanelDisplayUtil.addCLMsg("Change Y Coord Redo");
							actionPerformed = true;
							
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("xCoord")) {

					// X coordinate: same layout and swap, read from the reference location's X.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double xCoord = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && xCoord != null) {
						
							actionInfo.set(2, new Double(cabinet.getReferenceLocation().getX().doubleValue()));
							DesignCabinetTablePanel.changeXCoord(group, cabinet, xCoord);
							DesignPanelDisplayUtil.addCLMsg("Change X Coord Redo");
							actionPerformed = true;
							
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("VAngle")) {

					// The vertical, horizontal and side angle codes swap one angle of the
					// reference location each, with the same three-slot layout.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double vAngle = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && vAngle != null) {
						
							actionInfo.set(2, new Double(cabinet.getReferenceLocation().getVAngle().doubleValue()));
							DesignCabinetTablePanel.changeVAngle(group, cabinet, vAngle);
							DesignPanelDisplayUtil.addCLMsg("Vertical Angle Change Redo");
							actionPerformed = true;
							
						}
					}

				} else if(actionCode.equalsIgnoreCase("HAngle")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double hAngle = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && hAngle != null) {
						
							actionInfo.set(2, new Double(cabinet.getReferenceLocation().getHAngle().doubleValue()));
							DesignCabinetTablePanel.changeHAngle(group, cabinet, hAngle);
							DesignPanelDisplayUtil.addCLMsg("Horizontal Angle Change Redo");
							actionPerformed = true;
							
						}
					}

				} else if(actionCode.equalsIgnoreCase("SAngle")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double sAngle = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && sAngle != null) {
						
							actionInfo.set(2, new Double(cabinet.getReferenceLocation().getSAngle().doubleValue()));
							DesignCabinetTablePanel.changeSAngle(group, cabinet, sAngle);
							DesignPanelDisplayUtil.addCLMsg("Side Angle Change Redo");
							actionPerformed = true;
							
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("FrameChange")) {

					// Info layout: group, cabinet, frame name.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					String frameName = (String)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null) {
					
							// A sub array records the frame of its selected sub as the undo value;
							// other cabinets record their own frame.
							if(cabinet instanceof SubArray) {
								actionInfo.set(2, ((SubArray)cabinet).getSelectedSub().getFrame().getName());
							} else {
								actionInfo.set(2, cabinet.getFrame().getName());
							}
							
							// The stored name is looked up in the Frames registry; a name not
							// found there leaves the redo unperformed.
							Frame frame = Frames.getFrames().getFrame(frameName);
							if(frame != null) {
								DesignCabinetTablePanel.changeCabinetFrame(group, cabinet, frame);
								DesignPanelDisplayUtil.addCLMsg("Frame Change Redo");
								actionPerformed = true;
							}
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("BoxPolarity")) {

					// Info layout: group, cabinet, box index, polarity. Only Sub cabinets are
					// handled.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Integer boxIdx = (Integer)actionInfo.get(2);
					Boolean polarity = (Boolean)actionInfo.get(3);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null) {
							
							if(cabinet instanceof Sub) {
								
								Sub sub = (Sub)cabinet;
								
								try {
									// Unboxing the index and reading the box happen inside the
									// try, so a null or out-of-range index is caught and leaves
									// the redo unperformed.
									int iBoxIdx = boxIdx;
									Box box = sub.getBoxes().get(iBoxIdx);
									actionInfo.set(3, new Boolean(box.getPolarity()));

									// The box polarity is updated through the table panel and the
									// table is then refreshed.
									MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.updateCabinetBoxPolarity(sub, iBoxIdx, polarity);
									MsgHandler.getHandler().getCabinetConfigPanel().refreshTablePanel();

									DesignPanelDisplayUtil.addCLMsg("Change Box Polarity Redo");
									actionPerformed = true;
								} catch(Exception ex) {
								}
							}
						}
					}
		
				} else if(actionCode.equalsIgnoreCase("Polarity")) {
                    
					// Whole-cabinet polarity: the live cabinet is copied into the info first, then
					// the stored polarity is applied.
					Cabinet savedCabinet = (Cabinet)action.getActionInfo();
					String cabinetGroupName = savedCabinet.getGroupName();
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					Cabinet currCabinet = group.getCabinet(savedCabinet.getName());
					
					if(group != null) {

						CabinetConfigUtil.clearSavedCabinetList();					
						Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
						action.setActionInfo(copyCabinet);
					
						try {
							if(currCabinet instanceof YArray) {

								// A YArray has one polarity value, taken from the stored cabinet.
								MsgHandler.getHandler().getCabinetConfigPanel().updatePolarity(group, currCabinet, savedCabinet.getPolarity());

							} else if(currCabinet instanceof Sub) {
								
								// For a Sub, each box polarity is copied from the stored Sub to
								// the live one by index, so stored box j sets live box j; the
								// table is refreshed once afterwards.
								Sub sub = (Sub)savedCabinet;
								for(int j = 0; j < sub.getBoxes().size(); j++) {
									
									Box box = sub.getBoxes().get(j);
									MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.updateCabinetBoxPolarity((Sub)currCabinet, j, box.getPolarity());
								}
							
								MsgHandler.getHandler().getCabinetConfigPanel().refreshTablePanel();

							}
							
							DesignPanelDisplayUtil.addCLMsg("Change Polarity Redo");
							actionPerformed = true;
						} catch(Exception ex) {
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("MainAtt")) {

					// Info layout: group, cabinet, main gain. The live main gain is stored back
					// before updateMainAtt applies the stored value.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double mainAtt = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null) {
							
							actionInfo.set(2, new Double(cabinet.getMainGain().doubleValue()));

							MsgHandler.getHandler().getCabinetConfigPanel().updateMainAtt(group, cabinet, mainAtt, false);
							DesignPanelDisplayUtil.addCLMsg("Change Main Gain Redo");
							actionPerformed = true;
							
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("MainDelay")) {

					// Main delay: same layout and swap as main gain, through updateMainDelay.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double mainDelay = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null) {
							
							actionInfo.set(2, new Double(cabinet.getMainDelay().doubleValue()));

							MsgHandler.getHandler().getCabinetConfigPanel().updateMainDelay(group, cabinet, mainDelay, false);
							DesignPanelDisplayUtil.addCLMsg("Change Main Delay Redo");
							actionPerformed = true;
							
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("RemoveSymmetry")) {

					// Info layout: group, cabinet, name of the symmetry to remove.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					String symmetryName = (String)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null) {
							
							MsgHandler.getHandler().getCabinetConfigPanel().removeSymmetryRedo(cabinet, symmetryName);
							DesignPanelDisplayUtil.addCLMsg("Clear Mirror Y Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("RemoveMirror")) {

					// Info layout: group, cabinet, name of the mirror to remove.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					String mirrorName = (String)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null) {
							
							MsgHandler.getHandler().getCabinetConfigPanel().removeMirrorRedo(cabinet, mirrorName);
							DesignPanelDisplayUtil.addCLMsg("Clear Mirror X Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("CreateSymmetry")) {

					// Creating a symmetry or mirror needs only the group and cabinet names.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null) {
							
							MsgHandler.getHandler().getCabinetConfigPanel().createSymmetryRedo(cabinet);
							DesignPanelDisplayUtil.addCLMsg("Create Mirror Y Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("CreateMirror")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null) {
							
							MsgHandler.getHandler().getCabinetConfigPanel().createMirrorRedo(cabinet);
							DesignPanelDisplayUtil.addCLMsg("Create Mirror X Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("NumBoxes")) {

					// Info layout: group, cabinet, number of boxes. The live count comes from the
					// box list for a YArray and from getNumBoxes for Sub and SubArray.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Integer numBoxes = (Integer)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null) {
							
							if(cabinet instanceof YArray) {
								actionInfo.set(2, new Integer(((YArray)cabinet).getBoxes().size()));
							} else if(cabinet instanceof Sub) {							
								actionInfo.set(2, new Integer(((Sub)cabinet).getNumBoxes()));
							} else if(cabinet instanceof SubArray) {							
								actionInfo.set(2, new Integer(((SubArray)cabinet).getNumBoxes()));
							}

							// The stored count is applied through changeNumBox after the live
							// count has been recorded.
							MsgHandler.getHandler().getCabinetConfigPanel().changeNumBox(cabinet, numBoxes.intValue(), false);
							DesignPanelDisplayUtil.addCLMsg("Cabinet Number of Boxes Change Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("AngleChangeKeepTop")) {

					// Angle changes that keep the top are redone by the full cabinet swap; this
					// branch posts no command-line message.
					Cabinet savedCabinet = (Cabinet)action.getActionInfo();
					String cabinetGroupName = savedCabinet.getGroupName();
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					Cabinet currCabinet = group.getCabinet(savedCabinet.getName());
					
					if(group != null) {

						CabinetConfigUtil.clearSavedCabinetList();
						Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
						action.setActionInfo(copyCabinet);

						MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
						actionPerformed = true;

					}
	
				} else if(actionCode.equalsIgnoreCase("SubArraySpan")) {

					// Info layout: group, cabinet, span. The cabinet is cast to SubArray, so the
					// name must still name a sub array.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double span = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						SubArray currCabinet = (SubArray)group.getCabinet(cabinetName);
						if(currCabinet != null) {

							// Span is set directly on the model and the mirrors updated. Example:
							// stored 4.0 and live 3.0 leave 3.0 in the entry and 4.0 on the sub
							// array.
							actionInfo.set(2, new Double(currCabinet.getSpan()));
							currCabinet.setSpan(span.doubleValue());
							MsgHandler.getHandler().getCabinetConfigPanel().updateSetSpanMirrors(currCabinet);

							// Span and space fields are refreshed only when the edited cabinet's
							// group is the selected group.
							CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();
							if(selectedGroup != null && selectedGroup.getName().equals(group.getName())) {
								MsgHandler.getHandler().getCabinetConfigPanel().refreshSpanAndSpaceFields(currCabinet);
								MsgHandler.getHandler().getCabinetConfigPanel().refreshSpanAndSpaceFieldMirrors(currCabinet);
							}

							DesignPanelDisplayUtil.addCLMsg("Change Span Redo");
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArraySpace")) {

					// Space follows the span pattern with its own setter and mirror update.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double space = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						SubArray currCabinet = (SubArray)group.getCabinet(cabinetName);
						if(currCabinet != null) {

							actionInfo.set(2, new Double(currCabinet.getSpace()));
							currCabinet.setSpace(space.doubleValue());
							MsgHandler.getHandler().getCabinetConfigPanel().updateSetSpaceMirrors(currCabinet);

							CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();
							if(selectedGroup != null && selectedGroup.getName().equals(group.getName())) {
								MsgHandler.getHandler().getCabinetConfigPanel().refreshSpanAndSpaceFields(currCabinet);
								MsgHandler.getHandler().getCabinetConfigPanel().refreshSpanAndSpaceFieldMirrors(currCabinet);
							}

							DesignPanelDisplayUtil.addCLMsg("Change Space Redo");
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArraySAngle")) {
				
					// The sub array codes from here on all redo by swapping the whole cabinet
					// snapshot through subArrayEdit; only their messages differ.
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Side Angle Change Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArrayHAngle")) {
				
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Horizontal Angle Change Redo");
					}

				} else if(actionCode.equalsIgnoreCase("SubArrayVAngle")) {
				
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Vertical Angle Change Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArrayBoxDelay")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Box Delay Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArrayBoxPolarity")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Box Polarity Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArrayBoxGain")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Box Gain Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArrayBoxAngle")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Box Position Change Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArrayZCoord")) {
				
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Z Coord Redo");
					}

				} else if(actionCode.equalsIgnoreCase("SubArrayYCoord")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Y Coord Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArrayXCoord")) {
				
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change X Coord Redo");
					}
			
					
				} else if(actionCode.equalsIgnoreCase("SubArrayBoxPreset")) {
				
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Sub Array Box Preset Redo");
					}
		
					
				} else if(actionCode.equalsIgnoreCase("SubArrayBoxType")) {
				
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Sub Array Box Type Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("SubArrayZOffset")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Z Offset Redo");
					}
			
				} else if(actionCode.equalsIgnoreCase("SubArrayYOffset")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Y Offset Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArrayXOffset")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("X Offset Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArrayClearSpan")) {
				
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Clear Span Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArraySetSpan")) {
				
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Set Span Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("SubArrayClearSpace")) {
				
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Clear Space Redo");
					}
									
					
				} else if(actionCode.equalsIgnoreCase("SubArraySetSpace")) {
				
					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Set Space Redo");
					}
										
				
				} else if(actionCode.equalsIgnoreCase("CenterSubArray")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Center Sub Array Redo");
					}
						
					
				} else if(actionCode.equalsIgnoreCase("SubArrayColumn")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Sub Array # cols Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArraySubMainDelay")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Sub Array Column Main Delay Redo");
					}
						
				} else if(actionCode.equalsIgnoreCase("SubArraySubMainAtt")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Sub Array Column Main Gain Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SubArraySubPolarity")) {

					actionPerformed = subArrayEdit(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Sub Array Column Polarity Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("TypeChange")) {

					// Cabinet type change: full snapshot swap through editCabinetUndoRedo.
					Cabinet savedCabinet = (Cabinet)action.getActionInfo();
					String cabinetGroupName = savedCabinet.getGroupName();
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					Cabinet currCabinet = group.getCabinet(savedCabinet.getName());
					
					if(group != null) {

						CabinetConfigUtil.clearSavedCabinetList();
						Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
						action.setActionInfo(copyCabinet);
											
						MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
						
						DesignPanelDisplayUtil.addCLMsg("Cabinet Type Change Redo");
						actionPerformed = true;
					}
					
			
				} else if(actionCode.equalsIgnoreCase("RenameCabinet")) {

					// Info layout: group, old name, new name. The entry is not rewritten, so the
					// same pair serves both directions; redo finds the cabinet under its old name.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String oldName = (String)actionInfo.get(1);
					String newName = (String)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					Cabinet currCabinet = group.getCabinet(oldName);
					if(group != null && currCabinet != null) {

						MsgHandler.getHandler().getCabinetConfigPanel().renameCabinetUndoRedo(currCabinet, oldName, newName);
						
						DesignPanelDisplayUtil.addCLMsg("Rename Cabinet Redo");
						actionPerformed = true;
					}
					
					
				} else if(actionCode.equalsIgnoreCase("DeActivateCabinets")) {
				
					// Marked activation changes use activateMarkedCabinets, which swaps a list of
					// per-cabinet flags.
					actionPerformed = activateMarkedCabinets(action);
				
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Deactivate Marked Cabinets Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("ActivateCabinets")) {
				
					actionPerformed = activateMarkedCabinets(action);
				
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Activate Marked Cabinets Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("DeactivateCab")) {
				
					// Single-cabinet activation toggles and general edits all go through
					// editCabinet, which keeps a name and a cabinet in a two-slot list.
					actionPerformed = editCabinet(action);
				
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Deactivate Cabinet Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("ActivateCab")) {
				
					actionPerformed = editCabinet(action);
				
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Activate Cabinet Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("EditCabinet")) {
				
					actionPerformed = editCabinet(action);

					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Cabinet Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("DeleteCabinetGroup")) {
	
					// Slot 0 holds the group that was deleted; the panel deletes it again.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					CabinetGroup deletedGroup = (CabinetGroup)actionInfo.get(0);
					MsgHandler.getHandler().getCabinetConfigPanel().deleteCabinetGroupRedo(deletedGroup);

					DesignPanelDisplayUtil.addCLMsg("Delete Cabinet Group Redo");
					actionPerformed = true;

				} else if(actionCode.equalsIgnoreCase("EditCabinetGroup")) {

					// Info layout: the group's current name and a stored copy to restore. The
					// entry is rewritten to the stored name and a copy of the live group before
					// the swap.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String currentGroupName = (String)actionInfo.get(0);
					CabinetGroup savedGroup = (CabinetGroup)actionInfo.get(1);
					
					CabinetGroup currentGroup = DesignCabinetConfigPanel.cabinetGroupMap.get(currentGroupName);
					if(currentGroup != null) {
				
						actionInfo.set(0, savedGroup.getName());
						actionInfo.set(1, CabinetConfigUtil.getCopyCabinetGroup(currentGroup));
						MsgHandler.getHandler().getCabinetConfigPanel().editCabinetGroupUndoRedo(currentGroupName, savedGroup);
						
						DesignPanelDisplayUtil.addCLMsg("Edit Cabinet Group Redo");
						actionPerformed = true;

					} 

				} else if(actionCode.equalsIgnoreCase("AddCabinetGroup")) {
		
					// A copy is added rather than the stored group, so the stored group stays
					// unchanged for later redo cycles.
					CabinetGroup savedGroup = (CabinetGroup)action.getActionInfo();
					CabinetGroup copyGroup = CabinetConfigUtil.getCopyCabinetGroup(savedGroup);
					MsgHandler.getHandler().getCabinetConfigPanel().addCabinetGroup(copyGroup);

					DesignPanelDisplayUtil.addCLMsg("Add Cabinet Group Redo");
					actionPerformed = true;
					
				} else if(actionCode.equalsIgnoreCase("DeleteCabinets")) {
                    
					// Every cabinet in the list is deleted again; the branch counts as performed
					// even for an empty list.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					List<Cabinet> cabinetList = (List<Cabinet>)actionInfo.get(0);
                    
					for(Cabinet cabinet : cabinetList) {
						MsgHandler.getHandler().getCabinetConfigPanel().deleteCabinetRedo(cabinet);
					}
                    
					DesignPanelDisplayUtil.addCLMsg("Delete Marked Cabinets Redo");
					actionPerformed = true;
                    
				} else if(actionCode.equalsIgnoreCase("PasteCabinet")) {
				
					// Info layout: the cabinet to restore, its de-isolate flag, and the group and
					// name of the cabinet now standing at the paste target.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					Cabinet fromCabinet = (Cabinet)actionInfo.get(0);
					Boolean fromDeIsolateVal = (Boolean)actionInfo.get(1);
					String toGroupName = (String)actionInfo.get(2);
					String toCabinetName = (String)actionInfo.get(3);

					CabinetGroup toGroup = DesignCabinetConfigPanel.cabinetGroupMap.get(toGroupName);
					
					if(toGroup != null) {
										
						Cabinet toCabinet = toGroup.getCabinet(toCabinetName);
						if(toCabinet != null) {
							
							CabinetConfigUtil.clearSavedCabinetList();
							Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(toCabinet);

							// The de-isolate map is keyed by group name, then by cabinet name; the
							// target's entry is taken out because that cabinet is deleted below.
							Map<String, Boolean> deIsolateMap = DesignCabinetConfigPanel.groupCabinetDeIsolateMap.get(copyCabinet.getGroupName());

							Boolean deIsolateVal = null;
							if(deIsolateMap != null) {
								deIsolateVal = deIsolateMap.get(copyCabinet.getName());
								deIsolateMap.remove(copyCabinet.getName());
							}
							
							// Slots are rewritten for the reverse step: the target's copy and
							// flag, then the restored cabinet's group and name.
							actionInfo.set(0, copyCabinet);
							actionInfo.set(1, deIsolateVal);
							actionInfo.set(2, fromCabinet.getGroupName());
							actionInfo.set(3, "" + fromCabinet.getName());
							// The target cabinet is deleted first, then the stored one is put back
							// through deleteCabinetUndo with its own flag.
							MsgHandler.getHandler().getCabinetConfigPanel().deleteCabinet(toGroup, toCabinet);
							MsgHandler.getHandler().getCabinetConfigPanel().deleteCabinetUndo(fromCabinet, fromDeIsolateVal);
						
							DesignPanelDisplayUtil.addCLMsg("Paste Cabinet Redo");
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("CabinetDelete")) {

					// Slot 0 holds the cabinet to delete again.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					Cabinet deletedCabinet = (Cabinet)actionInfo.get(0);
					MsgHandler.getHandler().getCabinetConfigPanel().deleteCabinetRedo(deletedCabinet);
					DesignPanelDisplayUtil.addCLMsg("Delete Cabinet Redo");
					actionPerformed = true;

				} else if(actionCode.equalsIgnoreCase("CabinetAdd")) {

					// The stored cabinet is copied before it is added, so the entry keeps an
					// untouched snapshot.
					Cabinet deletedCabinet = (Cabinet)action.getActionInfo();
					CabinetConfigUtil.clearSavedCabinetList();
					Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(deletedCabinet);
					MsgHandler.getHandler().getCabinetConfigPanel().addCabinetRedo(copyCabinet);
					DesignPanelDisplayUtil.addCLMsg("Add Cabinet Redo");
					actionPerformed = true;
															
				}
				
				// The entry leaves the redo queue and, if performed, joins the cabinet config undo
				// queue.
				DesignCabinetConfigPanel.ctrlYQueue.remove(topIdx);
				if(actionPerformed) {
					Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, action);
				}
			}
		} else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor")) {
            
			// Floor window: the newest entry of DesignRoomFloorPanel's redo queue.
			if(DesignRoomFloorPanel.ctrlYQueue.size() > 0) {

				int topIdx = DesignRoomFloorPanel.ctrlYQueue.size() - 1;
				ActionObject action = DesignRoomFloorPanel.ctrlYQueue.get(topIdx);
				String actionCode = action.getActionCode();

				boolean actionPerformed = false;
				
				if(actionCode.equalsIgnoreCase("SubArrayZBottom")) {

					actionPerformed = subArrayEdit(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom Redo");
					}							
					
					
				} else if(actionCode.equalsIgnoreCase("fixZBottom")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Boolean isZBottomFixed = (Boolean)actionInfo.get(2);
					Double zBottomVal = (Double)actionInfo.get(3);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && isZBottomFixed != null) {
						
							actionInfo.set(2, new Boolean(cabinet.isZBottomFixed()));
							
							Double currZBottomVal = cabinet.getZBottomVal();
							if(currZBottomVal == null) {
								actionInfo.set(3, null);							
							} else {
								actionInfo.set(3, new Double(currZBottomVal.doubleValue()));							
							}

							DesignCrossSectionPanel.changeZBottomFixSetting(cabinet, isZBottomFixed, zBottomVal, "Redo");
							DesignPanelDisplayUtil.addCLMsg("Z Bottom Fix Setting Redo");
							actionPerformed = true;
							
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ZBottom")) {
                    
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double zBottomVal = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && zBottomVal != null) {
						
							actionInfo.set(2, new Double(cabinet.getZBottomVal().doubleValue()));
							
							cabinet.setZBottomVal(zBottomVal);
							MsgHandler.getHandler().getDesignCanvas().adjustZBottom(cabinet);
							
							DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ArcQuadArcZ1")) {

					// Info layout: floor name, surface id, first arc height. Floor surfaces are
					// cast to ArcQuadSurface and updated through the floor panel.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Double savedArcZ1 = (Double)actionInfo.get(2);
					
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					
					if(floor != null) {
					
						ArcQuadSurface surface = (ArcQuadSurface)floor.getSurface(surfaceID);
						
						if(surface != null) {
						
							// Example: stored 1.2 and live 1.0; slot 2 becomes 1.0 and the surface
							// gets 1.2.
							Double currArcZ1 = new Double(surface.getArcZ1().doubleValue());
							actionInfo.set(2, currArcZ1);

							MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel.updateArcQuadZ1(surface, savedArcZ1);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
							DesignPanelDisplayUtil.addCLMsg("Arc Height Change Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ArcQuadArcZ2")) {

					// Second arc height: same layout and swap through updateArcQuadZ2.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Double savedArcZ2 = (Double)actionInfo.get(2);
					
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					
					if(floor != null) {
					
						ArcQuadSurface surface = (ArcQuadSurface)floor.getSurface(surfaceID);
						
						if(surface != null) {
						
							Double currArcZ2 = new Double(surface.getArcZ2().doubleValue());
							actionInfo.set(2, currArcZ2);

							MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel.updateArcQuadZ2(surface, savedArcZ2);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
							DesignPanelDisplayUtil.addCLMsg("Arc Height Change Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ArcQuadArcR1")) {

					// Arc radius changes on floor surfaces are redone with replaceSurface, a full
					// snapshot swap.
					actionPerformed = replaceSurface(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Arc Radius Change Redo");
					}	
					
				} else if(actionCode.equalsIgnoreCase("ArcQuadArcR2")) {

					actionPerformed = replaceSurface(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Arc Radius Change Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("ArcTriArcZ")) {

					// Arc triangle height: floor name, surface id, height, swapped through
					// updateArcTriZ.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Double savedArcZ = (Double)actionInfo.get(2);
					
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					
					if(floor != null) {
					
						ArcTriSurface surface = (ArcTriSurface)floor.getSurface(surfaceID);
						
						if(surface != null) {
						
							Double currArcZ = new Double(surface.getArcZ().doubleValue());
							actionInfo.set(2, currArcZ);

							MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel.updateArcTriZ(surface, savedArcZ);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
					
							DesignPanelDisplayUtil.addCLMsg("Arc Height Change Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ArcTriArcR")) {
				
					// Unlike the object window, the floor arc triangle radius is redone by
					// snapshot replacement.
					actionPerformed = replaceSurface(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Arc Radius Change Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("CommandLineMoveBy") || actionCode.equalsIgnoreCase("CommandLineCopyBy") || actionCode.equalsIgnoreCase("CommandLineRotateBy") || actionCode.equalsIgnoreCase("ArrayFeature")) {

					actionPerformed = processMoveCommandsY(actionCode, action);
			
				} else if(actionCode.equalsIgnoreCase("LinkExtrudeRevolve")) {

					// Info layout: extrude surface snapshot, from side, to side, target floor
					// name, target revolve surface id. Only slot 0 is rewritten.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					ExtrudeSurface savedSurface = (ExtrudeSurface)actionInfo.get(0);
					String fromSide = (String)actionInfo.get(1);
					String toSide = (String)actionInfo.get(2);
					String toFloorName = (String)actionInfo.get(3);
					Integer toSurfaceID = (Integer)actionInfo.get(4);
					
					String fromFloorName = savedSurface.getFloorName();
					Floor fromFloor = DesignRoomFloorPanel.floorMap.get(fromFloorName);
                    
					if(fromFloor != null) {
				
						ExtrudeSurface currentSurface = (ExtrudeSurface)fromFloor.getSurface(savedSurface.getID());
						if(currentSurface != null) {

							// The live extrude surface is copied into slot 0 before the link moves
							// it, so an undo can put it back.
							DesignRoomFloorUtil.clearSavedSurfaceList();
							actionInfo.set(0, DesignRoomFloorUtil.getCopySurface(currentSurface));

							Floor toFloor = DesignRoomFloorPanel.floorMap.get(toFloorName);

							if(toFloor != null) {
								
								RevolveSurface toSurface = (RevolveSurface)toFloor.getSurface(toSurfaceID);
								if(toSurface != null) {
                                
									// The link helper joins the extrude side to the revolve side
									// using the stored side names.
									LinkSideUtilHelper.linkExtrudeToRevolve(currentSurface, toSurface, fromSide, toSide);
									DesignPanelDisplayUtil.addCLMsg("Link Extrude to Revolve Surface Redo");
									actionPerformed = true;
								}
							}
						}
					}
		
				} else if(actionCode.equalsIgnoreCase("LinkRevolveExtrude")) {

					// Same as the branch above, with a revolve surface linked to an extrude
					// surface.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					RevolveSurface savedSurface = (RevolveSurface)actionInfo.get(0);
					String fromSide = (String)actionInfo.get(1);
					String toSide = (String)actionInfo.get(2);
					String toFloorName = (String)actionInfo.get(3);
					Integer toSurfaceID = (Integer)actionInfo.get(4);
					
					String fromFloorName = savedSurface.getFloorName();
					Floor fromFloor = DesignRoomFloorPanel.floorMap.get(fromFloorName);
                    
					if(fromFloor != null) {
				
						RevolveSurface currentSurface = (RevolveSurface)fromFloor.getSurface(savedSurface.getID());
						if(currentSurface != null) {

							DesignRoomFloorUtil.clearSavedSurfaceList();
							actionInfo.set(0, DesignRoomFloorUtil.getCopySurface(currentSurface));

							Floor toFloor = DesignRoomFloorPanel.floorMap.get(toFloorName);

							if(toFloor != null) {
								
								ExtrudeSurface toSurface = (ExtrudeSurface)toFloor.getSurface(toSurfaceID);
								if(toSurface != null) {
                                
									LinkSideUtilHelper.linkRevolveToExtrude(currentSurface, toSurface, fromSide, toSide);
									DesignPanelDisplayUtil.addCLMsg("Link Revolve to Extrude Surface Redo");
									actionPerformed = true;
								}
							}
						}
					}
		
					
				} else if(actionCode.equalsIgnoreCase("IsolateSurface")) {

					// Info layout: floor name and surface id to isolate.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String soloFloor = (String)actionInfo.get(0);
					Integer soloSurfaceID = (Integer)actionInfo.get(1);
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.redoIsolate(soloFloor, soloSurfaceID);
					DesignPanelDisplayUtil.addCLMsg("Isolate Surface Redo");
					actionPerformed = true;
				
				} else if(actionCode.equalsIgnoreCase("DeIsolateSurface")) {
					
					// De-isolation carries no info to read.
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.redoDeIsolate();
					DesignPanelDisplayUtil.addCLMsg("De-isolate Surface Redo");
					actionPerformed = true;
					
				} else if(actionCode.equalsIgnoreCase("CenterCircleSurface")) {
				
					// Circle surface edits are redone by replaceSurface, each with its own
					// message.
					actionPerformed = replaceSurface(action);

					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Center Circle Surface Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("CircleSurfaceCenterChange")) {
				
					actionPerformed = replaceSurface(action);

					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Center Change Redo");
					}

				} else if(actionCode.equalsIgnoreCase("CircleSurfaceNSectorsChange")) {
				
					actionPerformed = replaceSurface(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Circle Surface # of Sectors Change Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("CircleSurfaceRadiusChange")) {
				
					actionPerformed = replaceSurface(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Circle Surface Radius Change Redo");
					}
									
					
				} else if(actionCode.equalsIgnoreCase("ExplodeSurface")) {

					// Info layout: the surface before explosion and the parts it was split into.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					Surface savedSurface = (Surface)actionInfo.get(0);
					List<Surface> surfaces = (List<Surface>)actionInfo.get(1);
					
					String floorName = savedSurface.getFloorName();
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					if(floor != null) {
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.redoExplodeSurface(floor, savedSurface, surfaces);
						DesignPanelDisplayUtil.addCLMsg("Explode Surface Redo");
						actionPerformed = true;
					}
	
					
				} else if(actionCode.equalsIgnoreCase("PasteSurfacesIntoFloor")) {
					
					// Same layout as pasting into an object: source floor names and ids in slots 0
					// and 1, target floor in slot 4, target ids and names in slots 5 and 6.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					List<String> fromFloorNameList = (List<String>)actionInfo.get(0);
					List<String> fromSurfaceIDList = (List<String>)actionInfo.get(1);
					String toFloorName = (String)actionInfo.get(4);
					List<String> toSurfaceIDList = (List<String>)actionInfo.get(5);
					List<String> toSurfaceNameList = (List<String>)actionInfo.get(6);
					
					Floor toFloor = DesignRoomFloorPanel.floorMap.get(toFloorName);
					if(toFloor != null) {
				
						for(int i = 0; i < fromSurfaceIDList.size(); i++) {
							String fromSurfaceID = fromSurfaceIDList.get(i);
							String fromFloorName = fromFloorNameList.get(i);
							Floor fromFloor = DesignRoomFloorPanel.floorMap.get(fromFloorName);
							Surface fromSurface = fromFloor.getSurface(new Integer(fromSurfaceID));
							if(fromSurface != null) {
								
								MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(fromFloor, fromSurface.getID());
								String toSurfaceID = toSurfaceIDList.get(i);
								String toSurfaceName = toSurfaceNameList.get(i); 
								// The recorded target id and name at the same index go to the
								// floor panel's paste redo.
								MsgHandler.getHandler().getRoomDataPanel().floorPanel.pasteSurfacesIntoFloorRedo(fromSurface, toFloor, toSurfaceID, toSurfaceName);
								actionPerformed = true;
								
							}
						}
						
						if(actionPerformed) {
							DesignPanelDisplayUtil.addCLMsg("Paste Surfaces Redo");
						}
					}

				} else if(actionCode.equalsIgnoreCase("PasteObjSurfacesIntoFloor")) {

					// Object surfaces pasted into a floor: sources are object names and ids, and
					// each source is deleted from its object before being pasted to the floor.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					List<String> objNameList = (List<String>)actionInfo.get(0);
					List<String> objSurfaceIDList = (List<String>)actionInfo.get(1);
					String floorName = (String)actionInfo.get(4);
					List<String> surfaceIDList = (List<String>)actionInfo.get(5);
					List<String> surfaceNameList = (List<String>)actionInfo.get(6);
					
					Floor toFloor = DesignRoomFloorPanel.floorMap.get(floorName);
					if(toFloor != null) {
				
						for(int i = 0; i < objSurfaceIDList.size(); i++) {
							String objSurfaceID = objSurfaceIDList.get(i);
							String objName = objNameList.get(i);
							Obj obj = DesignRoomObjPanel.objMap.get(objName);
							ObjSurface objSurface = obj.getSurface(new Integer(objSurfaceID));
							if(objSurface != null) {
								
								MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(obj, objSurface.getID());
								String surfaceID = surfaceIDList.get(i);
								String surfaceName = surfaceNameList.get(i); 
								MsgHandler.getHandler().getRoomDataPanel().floorPanel.pasteObjSurfacesToFloorRedo(objSurface, toFloor, surfaceID, surfaceName);
								actionPerformed = true;
								
							}
						}
						
						if(actionPerformed) {
							DesignPanelDisplayUtil.addCLMsg("Paste Surfaces Redo");
						}
					}

				} else if(actionCode.equalsIgnoreCase("PasteObjSurfaceIntoFloor")) {
				
					// Reverse swap from an object surface back to a floor surface: the object
					// surface named by slots 2 and 3 is removed and the stored floor surface added
					// back.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					Surface savedSurface = (Surface)actionInfo.get(0);
					Boolean savedDeIsolateVal = (Boolean)actionInfo.get(1);
					
					String currObjName = (String)actionInfo.get(2);
					String currObjSurfaceID = (String)actionInfo.get(3);

					Floor savedFloor = DesignRoomFloorPanel.floorMap.get(savedSurface.getFloorName());
					Obj currObj = DesignRoomObjPanel.objMap.get(currObjName);
			
					if(currObj != null && savedFloor != null) {	
						ObjSurface currObjSurface = currObj.getSurface(new Integer(currObjSurfaceID));
						if(currObjSurface != null) {
							DesignRoomObjUtil.clearSavedObjSurfaceList();
							ObjSurface copyObjSurface = DesignRoomObjUtil.getCopyObjSurface(currObjSurface);

							// The object de-isolate map is keyed by object name, then surface id;
							// the entry leaves the map with the deleted surface and travels in
							// slot 1.
							Map<Integer, Boolean> deIsolateMap = DesignRoomObjPanel.objectSurfaceDeIsolateMap.get(copyObjSurface.getObjName());
							Boolean deIsolateVal = null;

							if(deIsolateMap != null) {
								deIsolateVal = deIsolateMap.get(copyObjSurface.getID());
								deIsolateMap.remove(copyObjSurface.getID());
							}
							
							actionInfo.set(0, copyObjSurface);
							actionInfo.set(1, deIsolateVal);
							actionInfo.set(2, savedSurface.getFloorName());
							actionInfo.set(3, "" + savedSurface.getID().intValue());
							MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteSurface(currObj, currObjSurface.getID());
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurface(savedFloor, savedSurface, true, savedDeIsolateVal);
							DesignPanelDisplayUtil.addCLMsg("Paste Surface Redo");
							actionPerformed = true;
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("PasteSurface")) {
				
					// Floor-to-floor paste swap; the same reverse rewrite as above, with both ends
					// in the floor map.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					Surface savedSurface = (Surface)actionInfo.get(0);
					Boolean savedDeIsolateVal = (Boolean)actionInfo.get(1);
					
					String currFloorName = (String)actionInfo.get(2);
					String currSurfaceID = (String)actionInfo.get(3);

					Floor savedFloor = DesignRoomFloorPanel.floorMap.get(savedSurface.getFloorName());
					Floor currFloor = DesignRoomFloorPanel.floorMap.get(currFloorName);
			
					if(currFloor != null && savedFloor != null) {	
						Surface currSurface = currFloor.getSurface(new Integer(currSurfaceID));
						if(currSurface != null) {
							DesignRoomFloorUtil.clearSavedSurfaceList();
							Surface copySurface = DesignRoomFloorUtil.getCopySurface(currSurface);

							Map<Integer, Boolean> deIsolateMap = DesignRoomFloorPanel.floorSurfaceDeIsolateMap.get(copySurface.getFloorName());
							Boolean deIsolateVal = null;

							if(deIsolateMap != null) {
								deIsolateVal = deIsolateMap.get(copySurface.getID());
								deIsolateMap.remove(copySurface.getID());
							}
							
							actionInfo.set(0, copySurface);
							actionInfo.set(1, deIsolateVal);
							actionInfo.set(2, savedSurface.getFloorName());
							actionInfo.set(3, "" + savedSurface.getID().intValue());
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(currFloor, currSurface.getID());
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurface(savedFloor, savedSurface, true, savedDeIsolateVal);
							DesignPanelDisplayUtil.addCLMsg("Paste Surface Redo");
							actionPerformed = true;
						}
					}
				
				} else if(actionCode.equalsIgnoreCase("RemoveSurfaceMirror")) {

					// Info layout: floor name, surface id, mirror id to remove.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Integer mirrorID = (Integer)actionInfo.get(2);

					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					if(floor != null) {
						Surface surface = floor.getSurface(surfaceID);
						if(surface != null) {	

							MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeMirrorRedo(surface, mirrorID);
							DesignPanelDisplayUtil.addCLMsg("Clear Surface Mirror X Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("CreateSurfaceMirror")) {
                    
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
                    
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					if(floor != null) {
						Surface surface = floor.getSurface(surfaceID);
						if(surface != null) {
                            
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.createMirrorRedo(surface);
							DesignPanelDisplayUtil.addCLMsg("Create Surface Mirror X Redo");
							actionPerformed = true;
                            
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("RemoveSurfaceSymmetry")) {

					// Info layout: floor name, surface id, symmetry id to remove.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Integer symmetryID = (Integer)actionInfo.get(2);

					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					if(floor != null) {
						Surface surface = floor.getSurface(surfaceID);
						if(surface != null) {	

							MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeSymmetryRedo(surface, symmetryID);
							DesignPanelDisplayUtil.addCLMsg("Clear Surface Mirror Y Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("CreateSurfaceSymmetry")) {
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);

					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					if(floor != null) {
						Surface surface = floor.getSurface(surfaceID);
						if(surface != null) {	
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.createSymmetryRedo(surface);
							DesignPanelDisplayUtil.addCLMsg("Create Surface Mirror Y Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("SurfaceTypeChange")) {
									
					// Surface type changes are redone by whole-surface replacement.
					actionPerformed = replaceSurface(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Surface Type Change Redo");
					}			
				
				} else if(actionCode.equalsIgnoreCase("ShowAxis")) {
					
					// ShowAxis is redone by snapshot replacement and posts no message.
					actionPerformed = replaceSurface(action);
					
				} else if(actionCode.equalsIgnoreCase("EditSurface")) {

					// Edit and rename both swap the surface name held in slot 2.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					String savedName = (String)actionInfo.get(2);
					
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					Surface surface = floor.getSurface(surfaceID);
					
					if(surface != null) {
					
						// The live name goes into slot 2 before the stored one is set, so the
						// entry flips between the two names.
						actionInfo.set(2, surface.getName());
						surface.setName(savedName);

						MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfaceName(floor, surface);
					
						DesignPanelDisplayUtil.addCLMsg("Edit Surface Redo");
						actionPerformed = true;

					}

				} else if(actionCode.equalsIgnoreCase("EditSurfaceName")) {
					
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					String savedName = (String)actionInfo.get(2);
					
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					Surface surface = floor.getSurface(surfaceID);
					
					if(surface != null) {
					
						actionInfo.set(2, surface.getName());
						surface.setName(savedName);

						MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfaceName(floor, surface);
					
						DesignPanelDisplayUtil.addCLMsg("Rename Surface Redo");
						actionPerformed = true;

					}
					
				} else if(actionCode.equalsIgnoreCase("DeActivateSurfaces")) {
				
					// Batch activation on floor surfaces uses activateMarkedSurfaces for both
					// directions.
					actionPerformed = activateMarkedSurfaces(action);
				
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Deactivate Marked Surfaces Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("ActivateSurfaces")) {
				
					actionPerformed = activateMarkedSurfaces(action);
				
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Activate Marked Surfaces Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("Activate")) {
				
					// Info layout: floor name, surface id, activation flag; the floor's reference
					// axis gives the drawing frame.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Boolean activated = (Boolean)actionInfo.get(2);
					
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					Surface surface = floor.getSurface(surfaceID);
					
					if(surface != null) {
					
						actionInfo.set(2, new Boolean(surface.isActivated()));
						surface.setActivated(activated.booleanValue());
				
						String refAxisName = floor.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshActivate(floor, surface);
			
						DesignPanelDisplayUtil.addCLMsg("Change Activated State Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("LinkPoint")) {

					// The floor vertex link info adds a saved F vertex besides the vertex and
					// polar.
					SurfaceLinkVertexInfo linkVertexInfo = (SurfaceLinkVertexInfo)action.getActionInfo();
					String floorName1 = linkVertexInfo.getFloorName1();
					Integer surfaceID1 = linkVertexInfo.getSurfaceID1();
					String floorName2 = linkVertexInfo.getFloorName2();
					Integer surfaceID2 = linkVertexInfo.getSurfaceID2();
					
					try {
						String from = linkVertexInfo.getLinkedVertex1();
						String to = linkVertexInfo.getLinkedVertex2();
						
						Floor floor1 = DesignRoomFloorPanel.floorMap.get(floorName1);
						Surface surface1 = floor1.getSurface(surfaceID1);
						
						Floor floor2 = DesignRoomFloorPanel.floorMap.get(floorName2);
						Surface surface2 = floor2.getSurface(surfaceID2);
						
						// Extrude and revolve surfaces are not linked here, because their branches
						// below link after moving the surface.
						if(!(surface1 instanceof ExtrudeSurface) && !(surface1 instanceof RevolveSurface)) {
							surface1.linkVertex(from, floorName2, surfaceID2, to);
							surface2.linkVertex(to, floorName1, surfaceID1, from);
						}
						
						// These are the stored values; for extrude and revolve only the F vertex
						// is used, as the point the chosen vertex must reach.
						Point3d savedV = linkVertexInfo.getSavedVertex1();
						Point3d savedFV = linkVertexInfo.getSavedFVertex1();
						Polar savedPolar = linkVertexInfo.getSavedPolar1();
						
						// A revolve surface is not edited corner by corner: the whole surface is
						// translated so the chosen left or right point lands on the saved F
						// vertex.
						if(surface1 instanceof RevolveSurface) {
							RevolveSurface surface = (RevolveSurface)surface1;
							
							Point3d srcVertex = null;						
							// CL1 to CL6 pick left points 0 to 5 and CR1 to CR6 right points 0 to
							// 5; any other name leaves srcVertex null.
							if(from.equalsIgnoreCase("CL1")) {
								srcVertex = surface.getLeftPoints().get(0);
							} else if(from.equalsIgnoreCase("CL2")) {
								srcVertex = surface.getLeftPoints().get(1);
							} else if(from.equalsIgnoreCase("CL3")) {
								srcVertex = surface.getLeftPoints().get(2);
							} else if(from.equalsIgnoreCase("CL4")) {
								srcVertex = surface.getLeftPoints().get(3);
							} else if(from.equalsIgnoreCase("CL5")) {
								srcVertex = surface.getLeftPoints().get(4);
							} else if(from.equalsIgnoreCase("CL6")) {
								srcVertex = surface.getLeftPoints().get(5);
							} else if(from.equalsIgnoreCase("CR1")) {
								srcVertex = surface.getRightPoints().get(0);
							} else if(from.equalsIgnoreCase("CR2")) {
								srcVertex = surface.getRightPoints().get(1);
							} else if(from.equalsIgnoreCase("CR3")) {
								srcVertex = surface.getRightPoints().get(2);
							} else if(from.equalsIgnoreCase("CR4")) {
								srcVertex = surface.getRightPoints().get(3);
							} else if(from.equalsIgnoreCase("CR5")) {
								srcVertex = surface.getRightPoints().get(4);
							} else if(from.equalsIgnoreCase("CR6")) {
								srcVertex = (Point3d)surface.getRightPoints().get(5);
							}							
							
							// A copy of the current point becomes the new saved F vertex, so an
							// undo translates back to where the point is now.
							linkVertexInfo.setSavedFVertex1(new Point3d(srcVertex));
							
							// The translation is saved point minus current point. Example: saved
							// (2.0, 5.0, 0.0) and current (1.5, 5.0, 0.0) give (0.5, 0.0, 0.0),
							// passed through Util.twoPrecision before use.
							Vector3d translation = new Vector3d();
							translation.x = savedFV.x - srcVertex.x;
							translation.y = savedFV.y - srcVertex.y;
							translation.z = savedFV.z - srcVertex.z;
							Util.twoPrecision(translation);
							// A new Transform3D is the identity; setting its translation and
							// copying it out yields a pure translation matrix.
							Matrix4d transformMatrix = new Matrix4d();
							Transform3D translate = new Transform3D();
							translate.setTranslation(translation);
							translate.get(transformMatrix);
	
							// The same matrix is applied through Util.multiply to each point list
							// the surface keeps, each point then passing through
							// Util.twoPrecision, so all of them shift together.
							for(Point3d controlPoint : surface.getControlPoints()) {
								Util.multiply(controlPoint, transformMatrix);
								Util.twoPrecision(controlPoint);
							}
							
							for(Point3d curveCtrlPoint : surface.getCurveCtrlPoints()) {
								Util.multiply(curveCtrlPoint, transformMatrix);
								Util.twoPrecision(curveCtrlPoint);
							}
							
							for(Point3d curvePoint : surface.getCurvePoints()) {
								Util.multiply(curvePoint, transformMatrix);
								Util.twoPrecision(curvePoint);
							}
		
							
							for(Point3d leftPoint : surface.getLeftPoints()) {
								Util.multiply(leftPoint, transformMatrix);
								Util.twoPrecision(leftPoint);
							}
							
							for(Point3d rightPoint : surface.getRightPoints()) {
								Util.multiply(rightPoint, transformMatrix);
								Util.twoPrecision(rightPoint);							
							}
							
							// The rotation point moves with the surface; polar values and micro
							// surfaces are rebuilt from the moved points after that.
							Point3d rotationPoint = surface.getRotationPoint();
							Util.multiply(rotationPoint, transformMatrix);	
							surface.updatePolar();
							// Errors from rebuilding micro surfaces are swallowed so the link
							// steps below still run.
							try {
								surface.createMicroSurfaces(false, false, false);
							} catch(Exception ex) {
							}
							
							// Surfaces linked to this one receive the same translation matrix, so
							// links already in place stay closed. An undo runs this code while this
							// link is still in place, so it is taken off first and the other
							// surface stays where it is.
							surface1.removeLink(from, floorName2, surfaceID2, to);
							surface2.removeLink(to, floorName1, surfaceID1, from);
							SurfaceMoveLinkUtil.updateLinkedSurfaces(surface1, transformMatrix);
							
							surface1.linkVertex(from, floorName2, surfaceID2, to);
							surface2.linkVertex(to, floorName1, surfaceID1, from);
						
						} else if(surface1 instanceof ExtrudeSurface) {
							// Extrude branch: the same translation, but only the control points
							// are moved before the polar values and micro surfaces are rebuilt.
							ExtrudeSurface surface = (ExtrudeSurface)surface1;
							
							Point3d srcVertex = null;						
							if(from.equalsIgnoreCase("CL1")) {
								srcVertex = surface.getLeftPoints().get(0);
							} else if(from.equalsIgnoreCase("CL2")) {
								srcVertex = surface.getLeftPoints().get(1);
							} else if(from.equalsIgnoreCase("CL3")) {
								srcVertex = surface.getLeftPoints().get(2);
							} else if(from.equalsIgnoreCase("CL4")) {
								srcVertex = surface.getLeftPoints().get(3);
							} else if(from.equalsIgnoreCase("CL5")) {
								srcVertex = surface.getLeftPoints().get(4);
							} else if(from.equalsIgnoreCase("CL6")) {
								srcVertex = surface.getLeftPoints().get(5);
							} else if(from.equalsIgnoreCase("CR1")) {
								srcVertex = surface.getRightPoints().get(0);
							} else if(from.equalsIgnoreCase("CR2")) {
								srcVertex = surface.getRightPoints().get(1);
							} else if(from.equalsIgnoreCase("CR3")) {
								srcVertex = surface.getRightPoints().get(2);
							} else if(from.equalsIgnoreCase("CR4")) {
								srcVertex = surface.getRightPoints().get(3);
							} else if(from.equalsIgnoreCase("CR5")) {
								srcVertex = surface.getRightPoints().get(4);
							} else if(from.equalsIgnoreCase("CR6")) {
								srcVertex = surface.getRightPoints().get(5);
							}							
							
							linkVertexInfo.setSavedFVertex1(srcVertex);
							Vector3d translation = new Vector3d();
							translation.x = savedFV.x - srcVertex.x;
							translation.y = savedFV.y - srcVertex.y;
							translation.z = savedFV.z - srcVertex.z;
							Util.twoPrecision(translation);
							Matrix4d transformMatrix = new Matrix4d();
							Transform3D translate = new Transform3D();
							translate.setTranslation(translation);
							translate.get(transformMatrix);
	
							for(Point3d controlPoint : surface.getControlPoints()) {
								Util.multiply(controlPoint, transformMatrix);
								Util.twoPrecision(controlPoint);
							}
							
							surface.updatePolar();
							surface.createMicroSurfaces();
							
							// Linked surfaces receive the same matrix, and only then is the link
							// added, since it was not set above for this kind.
							SurfaceMoveLinkUtil.updateLinkedSurfaces(surface1, transformMatrix);
							surface1.linkVertex(from, floorName2, surfaceID2, to);
							surface2.linkVertex(to, floorName1, surfaceID1, from);
							
						} else if(surface1 instanceof QuadSurface) {
							// Quad, arc quad, triangle and arc triangle surfaces swap the vertex,
							// F vertex and polar of the named corner, keeping the live values for
							// the next undo.
							QuadSurface surface = (QuadSurface)surface1;
							if(from.equalsIgnoreCase("V0")) {
								linkVertexInfo.setSavedVertex1(surface.getV0());
								linkVertexInfo.setSavedFVertex1(surface.getFV0());
								linkVertexInfo.setSavedPolar1(surface.getP0());

								surface.setV0(savedV);
								surface.setFV0(savedFV);
								surface.setP0(savedPolar);
							} else if(from.equalsIgnoreCase("V1")) {
								linkVertexInfo.setSavedVertex1(surface.getV1());
								linkVertexInfo.setSavedFVertex1(surface.getFV1());
								linkVertexInfo.setSavedPolar1(surface.getP1());

								surface.setV1(savedV);
								surface.setFV1(savedFV);
								surface.setP1(savedPolar);
							} else if(from.equalsIgnoreCase("V2")) {
								linkVertexInfo.setSavedVertex1(surface.getV2());
								linkVertexInfo.setSavedFVertex1(surface.getFV2());
								linkVertexInfo.setSavedPolar1(surface.getP2());

								surface.setV2(savedV);
								surface.setFV2(savedFV);
								surface.setP2(savedPolar);
							}  else if(from.equalsIgnoreCase("V3")) {
								linkVertexInfo.setSavedVertex1(surface.getV3());
								linkVertexInfo.setSavedFVertex1(surface.getFV3());
								linkVertexInfo.setSavedPolar1(surface.getP3());

								surface.setV3(savedV);
								surface.setFV3(savedFV);
								surface.setP3(savedPolar);
							}
						} else if(surface1 instanceof ArcQuadSurface) {
							ArcQuadSurface surface = (ArcQuadSurface)surface1;
							if(from.equalsIgnoreCase("V0")) {
								linkVertexInfo.setSavedVertex1(surface.getV0());
								linkVertexInfo.setSavedFVertex1(surface.getFV0());
								linkVertexInfo.setSavedPolar1(surface.getP0());

								surface.setV0(savedV);
								surface.setFV0(savedFV);
								surface.setP0(savedPolar);
							} else if(from.equalsIgnoreCase("V1")) {
								linkVertexInfo.setSavedVertex1(surface.getV1());
								linkVertexInfo.setSavedFVertex1(surface.getFV1());
								linkVertexInfo.setSavedPolar1(surface.getP1());

								surface.setV1(savedV);
								surface.setFV1(savedFV);
								surface.setP1(savedPolar);
							} else if(from.equalsIgnoreCase("V2")) {
								linkVertexInfo.setSavedVertex1(surface.getV2());
								linkVertexInfo.setSavedFVertex1(surface.getFV2());
								linkVertexInfo.setSavedPolar1(surface.getP2());

								surface.setV2(savedV);
								surface.setFV2(savedFV);
								surface.setP2(savedPolar);
							}  else if(from.equalsIgnoreCase("V3")) {
								linkVertexInfo.setSavedVertex1(surface.getV3());
								linkVertexInfo.setSavedFVertex1(surface.getFV3());
								linkVertexInfo.setSavedPolar1(surface.getP3());

								surface.setV3(savedV);
								surface.setFV3(savedFV);
								surface.setP3(savedPolar);
							}
						} else if(surface1 instanceof TriSurface) {
							TriSurface surface = (TriSurface)surface1;
							if(from.equalsIgnoreCase("V0")) {
								linkVertexInfo.setSavedVertex1(surface.getV0());
								linkVertexInfo.setSavedFVertex1(surface.getFV0());
								linkVertexInfo.setSavedPolar1(surface.getP0());

								surface.setV0(savedV);
								surface.setFV0(savedFV);
								surface.setP0(savedPolar);
							} else if(from.equalsIgnoreCase("V1")) {
								linkVertexInfo.setSavedVertex1(surface.getV1());
								linkVertexInfo.setSavedFVertex1(surface.getFV1());
								linkVertexInfo.setSavedPolar1(surface.getP1());

								surface.setV1(savedV);
								surface.setFV1(savedFV);
								surface.setP1(savedPolar);
							} else if(from.equalsIgnoreCase("V2")) {
								linkVertexInfo.setSavedVertex1(surface.getV2());
								linkVertexInfo.setSavedFVertex1(surface.getFV2());
								linkVertexInfo.setSavedPolar1(surface.getP2());

								surface.setV2(savedV);
								surface.setFV2(savedFV);
								surface.setP2(savedPolar);
							}
						} else if(surface1 instanceof ArcTriSurface) {
							ArcTriSurface surface = (ArcTriSurface)surface1;
							if(from.equalsIgnoreCase("V0")) {
								linkVertexInfo.setSavedVertex1(surface.getV0());
								linkVertexInfo.setSavedFVertex1(surface.getFV0());
								linkVertexInfo.setSavedPolar1(surface.getP0());

								surface.setV0(savedV);
								surface.setFV0(savedFV);
								surface.setP0(savedPolar);
							} else if(from.equalsIgnoreCase("V1")) {
								linkVertexInfo.setSavedVertex1(surface.getV1());
								linkVertexInfo.setSavedFVertex1(surface.getFV1());
								linkVertexInfo.setSavedPolar1(surface.getP1());

								surface.setV1(savedV);
								surface.setFV1(savedFV);
								surface.setP1(savedPolar);
							} else if(from.equalsIgnoreCase("V2")) {
								linkVertexInfo.setSavedVertex1(surface.getV2());
								linkVertexInfo.setSavedFVertex1(surface.getFV2());
								linkVertexInfo.setSavedPolar1(surface.getP2());

								surface.setV2(savedV);
								surface.setFV2(savedFV);
								surface.setP2(savedPolar);
							}
						} 
						
						// Mirrors follow the shape change before the surface is drawn in its
						// floor's reference axis frame.
						SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface1);
						
						String refAxisName = floor1.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						MsgHandler.getHandler().drawSurface(surface1, refAxis.getAngleInRadians(), translate, true);
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
						DesignPanelDisplayUtil.addCLMsg("Link Vertex Redo");
						
						actionPerformed = true;
			
					} catch(Exception ex) {
					}
					
				} else if(actionCode.equalsIgnoreCase("LinkArc2")) {
					
					// Slot 0 holds the arc link info; the from surface must be an arc quad and the
					// to surface a revolve surface, otherwise nothing happens.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					SurfaceLinkArcInfo linkArcInfo = (SurfaceLinkArcInfo)actionInfo.get(0);
					String fromFloorName = linkArcInfo.getFromFloor();
					Integer fromSurfaceID = linkArcInfo.getFormSurfaceID();
					String toFloorName = linkArcInfo.getToFloor();
					Integer toSurfaceID = linkArcInfo.getToSurfaceID();
					
					Floor fromFloor = DesignRoomFloorPanel.floorMap.get(fromFloorName);
					Floor toFloor = DesignRoomFloorPanel.floorMap.get(toFloorName);
					
					if(fromFloor != null && toFloor != null) {
						Surface fromSurface = fromFloor.getSurface(fromSurfaceID);
						Surface toSurface = toFloor.getSurface(toSurfaceID); 
						
						if(fromSurface != null && toSurface != null && (fromSurface instanceof ArcQuadSurface) && (toSurface instanceof RevolveSurface)) {
						
							// LinkArc2, LinkArc1 and LinkArc differ only in the LinkSideUtil call
							// and, for LinkArc, in taking an arc triangle as the from surface.
							LinkSideUtil.linkArc2Redo((ArcQuadSurface)fromSurface, (RevolveSurface)toSurface);
							
							// Only the from surface is redrawn, in its own floor's reference axis
							// frame.
							String floorName = fromSurface.getFloorName();
							Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
							String refAxisName = floor.getRefAxisName();
							RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
							Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
							MsgHandler.getHandler().drawSurface(fromSurface, refAxis.getAngleInRadians(), translate, true);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
							DesignPanelDisplayUtil.addCLMsg("Link Arc Redo");
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("LinkArc1")) {
					
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					SurfaceLinkArcInfo linkArcInfo = (SurfaceLinkArcInfo)actionInfo.get(0);
					String fromFloorName = linkArcInfo.getFromFloor();
					Integer fromSurfaceID = linkArcInfo.getFormSurfaceID();
					String toFloorName = linkArcInfo.getToFloor();
					Integer toSurfaceID = linkArcInfo.getToSurfaceID();
					
					Floor fromFloor = DesignRoomFloorPanel.floorMap.get(fromFloorName);
					Floor toFloor = DesignRoomFloorPanel.floorMap.get(toFloorName);
					
					if(fromFloor != null && toFloor != null) {
						Surface fromSurface = fromFloor.getSurface(fromSurfaceID);
						Surface toSurface = toFloor.getSurface(toSurfaceID); 
						
						if(fromSurface != null && toSurface != null && (fromSurface instanceof ArcQuadSurface) && (toSurface instanceof RevolveSurface)) {
						
							LinkSideUtil.linkArc1Redo((ArcQuadSurface)fromSurface, (RevolveSurface)toSurface);
							
							String floorName = fromSurface.getFloorName();
							Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
							String refAxisName = floor.getRefAxisName();
							RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
							Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
							MsgHandler.getHandler().drawSurface(fromSurface, refAxis.getAngleInRadians(), translate, true);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
							DesignPanelDisplayUtil.addCLMsg("Link Arc Redo");
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("LinkArc")) {
					
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					SurfaceLinkArcInfo linkArcInfo = (SurfaceLinkArcInfo)actionInfo.get(0);
					String fromFloorName = linkArcInfo.getFromFloor();
					Integer fromSurfaceID = linkArcInfo.getFormSurfaceID();
					String toFloorName = linkArcInfo.getToFloor();
					Integer toSurfaceID = linkArcInfo.getToSurfaceID();
					
					Floor fromFloor = DesignRoomFloorPanel.floorMap.get(fromFloorName);
					Floor toFloor = DesignRoomFloorPanel.floorMap.get(toFloorName);
					
					if(fromFloor != null && toFloor != null) {
						Surface fromSurface = fromFloor.getSurface(fromSurfaceID);
						Surface toSurface = toFloor.getSurface(toSurfaceID); 
						
						if(fromSurface != null && toSurface != null && (fromSurface instanceof ArcTriSurface) && (toSurface instanceof RevolveSurface)) {
						
							LinkSideUtil.linkArcRedo((ArcTriSurface)fromSurface, (RevolveSurface)toSurface);
							
							String floorName = fromSurface.getFloorName();
							Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
							String refAxisName = floor.getRefAxisName();
							RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
							Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
							MsgHandler.getHandler().drawSurface(fromSurface, refAxis.getAngleInRadians(), translate, true);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
							DesignPanelDisplayUtil.addCLMsg("Link Arc Redo");
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("RemoveVLink")) {
					
					// Info layout: floor name, surface id as text, vertex name.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					
					try {
					 	String floorName = (String)actionInfo.get(0);
						String surfaceID = (String)actionInfo.get(1);
						String vertex = (String)actionInfo.get(2);

						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						if(floor != null) {										
							Surface surface = floor.getSurface(new Integer(surfaceID));
							if(surface != null) {
								// LinkUtil.removeLink takes the surface and vertex name; no
								// linked-vertex record is needed here, unlike the object window.
								LinkUtil.removeLink(surface, vertex);
								MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
								DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link Redo");
								actionPerformed = true;
							}
						}
						
					} catch(Exception exc) {
					}
					
					
				} else if(actionCode.equalsIgnoreCase("RemoveSideLink")) {
				
					// Side link removal: floor, surface id as text and the two vertex names at the
					// ends of the side.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();

					try {
					 	String floorName = (String)actionInfo.get(0);
						String surfaceID = (String)actionInfo.get(1);
						String vertex1 = (String)actionInfo.get(2);
						String vertex2 = (String)actionInfo.get(3);
					
						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						if(floor != null) {		
							Surface surface = floor.getSurface(new Integer(surfaceID));
							if(surface != null) {
								
								LinkUtil.removeLink(surface, vertex1);
								LinkUtil.removeLink(surface, vertex2);
								MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
								DesignPanelDisplayUtil.addCLMsg("Remove Side Link Redo");
								actionPerformed = true;
							}
						}
						
					} catch(Exception exc) {
					}
					
				} else if(actionCode.equalsIgnoreCase("LinkSide")) {
				
					// Floor edge link info carries saved F vertices as a third parallel list next
					// to vertices and polars.
					SurfaceLinkEdgeInfo linkEdgeInfo = (SurfaceLinkEdgeInfo)action.getActionInfo();
			
					String floorName1 = linkEdgeInfo.getFloorName1();
					Integer surfaceID1 = linkEdgeInfo.getSurfaceID1();
					String floorName2 = linkEdgeInfo.getFloorName2();
					Integer surfaceID2 = linkEdgeInfo.getSurfaceID2();
					List<String> linkedVertices1 = linkEdgeInfo.getLinkedVertices1();			
					List<String> linkedVertices2 = linkEdgeInfo.getLinkedVertices2();			
					List<Point3d> savedVertices1 = linkEdgeInfo.getSavedVertices1();			
					List<Point3d> savedFVertices1 = linkEdgeInfo.getSavedFVertices1();
	
					List<Polar> savedPolars1 = linkEdgeInfo.getSavedPolars1();			
			
					try {
				
						Floor floor1 = DesignRoomFloorPanel.floorMap.get(floorName1);
						Surface surface1 = floor1.getSurface(surfaceID1);

						Floor floor2 = DesignRoomFloorPanel.floorMap.get(floorName2);
						Surface surface2 = floor2.getSurface(surfaceID2);
				
						String linkVertex1a = linkedVertices1.get(0);
						String linkVertex1b = linkedVertices1.get(1);
						String linkVertex2a = linkedVertices2.get(0);
						String linkVertex2b = linkedVertices2.get(1);
				
						// Unlike the floor vertex link, no surface kinds are excluded; both ends
						// are linked on both surfaces first.
						surface1.linkVertex(linkVertex1a, floorName2, surfaceID2, linkVertex2a);
						surface2.linkVertex(linkVertex2a, floorName1, surfaceID1, linkVertex1a);
						
                        surface1.linkVertex(linkVertex1b, floorName2, surfaceID2, linkVertex2b);
						surface2.linkVertex(linkVertex2b, floorName1, surfaceID1, linkVertex1b);
				
						// Stored values are read out and the three lists cleared, then refilled
						// with the live values in a, b order for the next undo.
						Point3d va = savedVertices1.get(0);
						Point3d vb = savedVertices1.get(1);
						Point3d fva = savedFVertices1.get(0);
						Point3d fvb = savedFVertices1.get(1);
						Polar pa = savedPolars1.get(0);
						Polar pb = savedPolars1.get(1);	
						savedVertices1.clear();
						savedFVertices1.clear();
						savedPolars1.clear();
					
						// Each kind swaps the a end first, then the b end, appending to all three
						// lists in step.
						if(surface1 instanceof QuadSurface) {
						
							QuadSurface surface = (QuadSurface)surface1;
							
							if(linkVertex1a.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(surface.getV0());
								linkEdgeInfo.addSavedFVertex1(surface.getFV0());
								linkEdgeInfo.addSavedPolar1(surface.getP0());

								surface.setV0(va);
								surface.setFV0(fva);
								surface.setP0(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(surface.getV1());
								linkEdgeInfo.addSavedFVertex1(surface.getFV1());
								linkEdgeInfo.addSavedPolar1(surface.getP1());

								surface.setV1(va);
								surface.setFV1(fva);
								surface.setP1(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(surface.getV2());
								linkEdgeInfo.addSavedFVertex1(surface.getFV2());
								linkEdgeInfo.addSavedPolar1(surface.getP2());

								surface.setV2(va);
								surface.setFV2(fva);
								surface.setP2(pa);
							}  else if(linkVertex1a.equalsIgnoreCase("V3")) {
								linkEdgeInfo.addSavedVertex1(surface.getV3());
								linkEdgeInfo.addSavedFVertex1(surface.getFV3());
								linkEdgeInfo.addSavedPolar1(surface.getP3());

								surface.setV3(va);
								surface.setFV3(fva);
								surface.setP3(pa);
							}
							
							if(linkVertex1b.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(surface.getV0());
								linkEdgeInfo.addSavedFVertex1(surface.getFV0());
								linkEdgeInfo.addSavedPolar1(surface.getP0());

								surface.setV0(vb);
								surface.setFV0(fvb);
								surface.setP0(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(surface.getV1());
								linkEdgeInfo.addSavedFVertex1(surface.getFV1());
								linkEdgeInfo.addSavedPolar1(surface.getP1());

								surface.setV1(vb);
								surface.setFV1(fvb);
								surface.setP1(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(surface.getV2());
								linkEdgeInfo.addSavedFVertex1(surface.getFV2());
								linkEdgeInfo.addSavedPolar1(surface.getP2());

								surface.setV2(vb);
								surface.setFV2(fvb);
								surface.setP2(pb);
							}  else if(linkVertex1b.equalsIgnoreCase("V3")) {
								linkEdgeInfo.addSavedVertex1(surface.getV3());
								linkEdgeInfo.addSavedFVertex1(surface.getFV3());
								linkEdgeInfo.addSavedPolar1(surface.getP3());

								surface.setV3(vb);
								surface.setFV3(fvb);
								surface.setP3(pb);
							}
							
						} else if(surface1 instanceof TriSurface) {
						
							TriSurface surface = (TriSurface)surface1;
							if(linkVertex1a.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(surface.getV0());
								linkEdgeInfo.addSavedFVertex1(surface.getFV0());
								linkEdgeInfo.addSavedPolar1(surface.getP0());

								surface.setV0(va);
								surface.setFV0(fva);
								surface.setP0(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(surface.getV1());
								linkEdgeInfo.addSavedFVertex1(surface.getFV1());
								linkEdgeInfo.addSavedPolar1(surface.getP1());

								surface.setV1(va);
								surface.setFV1(fva);
								surface.setP1(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(surface.getV2());
								linkEdgeInfo.addSavedFVertex1(surface.getFV2());
								linkEdgeInfo.addSavedPolar1(surface.getP2());

								surface.setV2(va);
								surface.setFV2(fva);
								surface.setP2(pa);
							} 
							
							if(linkVertex1b.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(surface.getV0());
								linkEdgeInfo.addSavedFVertex1(surface.getFV0());
								linkEdgeInfo.addSavedPolar1(surface.getP0());

								surface.setV0(vb);
								surface.setFV0(fvb);
								surface.setP0(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(surface.getV1());
								linkEdgeInfo.addSavedFVertex1(surface.getFV1());
								linkEdgeInfo.addSavedPolar1(surface.getP1());

								surface.setV1(vb);
								surface.setFV1(fvb);
								surface.setP1(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(surface.getV2());
								linkEdgeInfo.addSavedFVertex1(surface.getFV2());
								linkEdgeInfo.addSavedPolar1(surface.getP2());

								surface.setV2(vb);
								surface.setFV2(fvb);
								surface.setP2(pb);
							} 	
							
						} else if(surface1 instanceof ArcQuadSurface) {
						
      			    		ArcQuadSurface surface = (ArcQuadSurface)surface1;
							if(linkVertex1a.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(surface.getV0());
								linkEdgeInfo.addSavedFVertex1(surface.getFV0());
								linkEdgeInfo.addSavedPolar1(surface.getP0());

								surface.setV0(va);
								surface.setFV0(fva);
								surface.setP0(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(surface.getV1());
								linkEdgeInfo.addSavedFVertex1(surface.getFV1());
								linkEdgeInfo.addSavedPolar1(surface.getP1());

								surface.setV1(va);
								surface.setFV1(fva);
								surface.setP1(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(surface.getV2());
								linkEdgeInfo.addSavedFVertex1(surface.getFV2());
								linkEdgeInfo.addSavedPolar1(surface.getP2());

								surface.setV2(va);
								surface.setFV2(fva);
								surface.setP2(pa);
							}  else if(linkVertex1a.equalsIgnoreCase("V3")) {
								linkEdgeInfo.addSavedVertex1(surface.getV3());
								linkEdgeInfo.addSavedFVertex1(surface.getFV3());
								linkEdgeInfo.addSavedPolar1(surface.getP3());

								surface.setV3(va);
								surface.setFV3(fva);
								surface.setP3(pa);
							}
							
							if(linkVertex1b.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(surface.getV0());
								linkEdgeInfo.addSavedFVertex1(surface.getFV0());
								linkEdgeInfo.addSavedPolar1(surface.getP0());

								surface.setV0(vb);
								surface.setFV0(fvb);
								surface.setP0(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(surface.getV1());
								linkEdgeInfo.addSavedFVertex1(surface.getFV1());
								linkEdgeInfo.addSavedPolar1(surface.getP1());

								surface.setV1(vb);
								surface.setFV1(fvb);
								surface.setP1(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(surface.getV2());
								linkEdgeInfo.addSavedFVertex1(surface.getFV2());
								linkEdgeInfo.addSavedPolar1(surface.getP2());

								surface.setV2(vb);
								surface.setFV2(fvb);
								surface.setP2(pb);
							}  else if(linkVertex1b.equalsIgnoreCase("V3")) {
								linkEdgeInfo.addSavedVertex1(surface.getV3());
								linkEdgeInfo.addSavedFVertex1(surface.getFV3());
								linkEdgeInfo.addSavedPolar1(surface.getP3());

								surface.setV3(vb);
								surface.setFV3(fvb);
								surface.setP3(pb);
							}
							
						} else if(surface1 instanceof ArcTriSurface) {
							ArcTriSurface surface = (ArcTriSurface)surface1;
							if(linkVertex1a.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(surface.getV0());
								linkEdgeInfo.addSavedFVertex1(surface.getFV0());
								linkEdgeInfo.addSavedPolar1(surface.getP0());

								surface.setV0(va);
								surface.setFV0(fva);
								surface.setP0(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(surface.getV1());
								linkEdgeInfo.addSavedFVertex1(surface.getFV1());
								linkEdgeInfo.addSavedPolar1(surface.getP1());

								surface.setV1(va);
								surface.setFV1(fva);
								surface.setP1(pa);
							} else if(linkVertex1a.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(surface.getV2());
								linkEdgeInfo.addSavedFVertex1(surface.getFV2());
								linkEdgeInfo.addSavedPolar1(surface.getP2());

								surface.setV2(va);
								surface.setFV2(fva);
								surface.setP2(pa);
							} 
							
							if(linkVertex1b.equalsIgnoreCase("V0")) {
								linkEdgeInfo.addSavedVertex1(surface.getV0());
								linkEdgeInfo.addSavedFVertex1(surface.getFV0());
								linkEdgeInfo.addSavedPolar1(surface.getP0());

								surface.setV0(vb);
								surface.setFV0(fvb);
								surface.setP0(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V1")) {
								linkEdgeInfo.addSavedVertex1(surface.getV1());
								linkEdgeInfo.addSavedFVertex1(surface.getFV1());
								linkEdgeInfo.addSavedPolar1(surface.getP1());

								surface.setV1(vb);
								surface.setFV1(fvb);
								surface.setP1(pb);
							} else if(linkVertex1b.equalsIgnoreCase("V2")) {
								linkEdgeInfo.addSavedVertex1(surface.getV2());
								linkEdgeInfo.addSavedFVertex1(surface.getFV2());
								linkEdgeInfo.addSavedPolar1(surface.getP2());

								surface.setV2(vb);
								surface.setFV2(fvb);
								surface.setP2(pb);
							} 	
						}
						
						// Mirrors, drawing and the panel refresh follow as for the vertex link.
						SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface1);
						
						String refAxisName = floor1.getRefAxisName();
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						MsgHandler.getHandler().drawSurface(surface1, refAxis.getAngleInRadians(), translate, true);
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
						DesignPanelDisplayUtil.addCLMsg("Link Side Redo");

						actionPerformed = true;

					} catch(Exception ex) {
					}
					
                } else if(actionCode.equalsIgnoreCase("Seating")) {
                    
					// Info layout: floor name, surface id, seating flag.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Boolean isSeating = (Boolean)actionInfo.get(2);
					
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					if(floor != null) {
						Surface surface = floor.getSurface(surfaceID);
						
						if(surface != null) {
							actionInfo.set(2, new Boolean(surface.isSeating()));
							surface.setIsSeating(isSeating.booleanValue());
							// Util.updateSurfaceSeating runs after the flag changes and before the
							// surface is drawn.
							Util.updateSurfaceSeating(surface);

							String refAxisName = floor.getRefAxisName();
							RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
							Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
							MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSeating(floor, surface);
			
							DesignPanelDisplayUtil.addCLMsg("Change Sitting Redo");
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("SetCenterY")) {
					
					actionPerformed = replaceSurface(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Set Center Y Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("ClearCenterY")) {

					// Only the flag is cleared; the entry holds no value to swap.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);

					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					
					if(floor != null) {
						Surface surface = floor.getSurface(surfaceID);
						if(surface != null) {
							surface.setCenterY(false);

							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, surface);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
							
							DesignPanelDisplayUtil.addCLMsg("Clear Center Y Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("SetCenterX")) {
				
					actionPerformed = replaceSurface(action);

					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Set Center X Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("ClearCenterX")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);

					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					
					if(floor != null) {
						Surface surface = floor.getSurface(surfaceID);
						if(surface != null) {
							surface.setCenterX(false);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, surface);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
							
							DesignPanelDisplayUtil.addCLMsg("Clear Center X Redo");
							actionPerformed = true;

						}
					}
			
				} else if(actionCode.equalsIgnoreCase("RotationPointChange")) {
				
					// Revolve, extrude, vertex and control point edits all redo through
					// surfaceShapeChange, a snapshot swap.
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Rotation Point Change Redo");
					}
				
				} else if(actionCode.equalsIgnoreCase("RearChordLengthChange")) {
				
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Rear Chord Length Change Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("FrontChordLengthChange")) {
								
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Front Chord Length Change Redo");
					}
	
				} else if(actionCode.equalsIgnoreCase("RevolveDirectionChange")) {
				
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Revolve: Direction Change Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("RevolveNPointsChange")) {
				
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Revolve: # of Control Points Change Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("RevolveAngleChange")) {
				
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Revolve Angle Change Redo");
					}
									
					
				} else if(actionCode.equalsIgnoreCase("LinkTopBottomChangeShape")) {
				
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Change Linked State of Top Bottom Dimension Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("ExtrudeSurfaceBottomDimension")) {
				
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Bottom Dimension Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("ExtrudeSurfaceTopDimension")) {
				
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Top Dimension Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("ExtrudeSurfaceDirection")) {
				
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Extrude: Direction Change Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("ExtrudeSurfaceNumPoints")) {
				
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Extrude: # of Control Points Change Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("SurfaceEditVertex")) {

					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Vertex Redo");
					}

				
				} else if(actionCode.equalsIgnoreCase("PasteSurfaceVertex")) {

					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Paste Vertex Redo");
					}

				} else if(actionCode.equalsIgnoreCase("PasteSurfaceField")) {

					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Paste Field Redo");
					}

				} else if(actionCode.equalsIgnoreCase("PasteControlPoints")) {

					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Paste Control Points Redo");
					}

				} else if(actionCode.equalsIgnoreCase("SurfaceShapeChangeEditControl")) {
					
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Control Point Redo");
					}

					
				} else if(actionCode.equalsIgnoreCase("LinkTopBottom")) {

					// Info layout: floor, surface id, linked flag. Only extrude surfaces carry the
					// flag.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Integer surfaceID = (Integer)actionInfo.get(1);
					Boolean isTopBottomLinked = (Boolean)actionInfo.get(2);
					
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					
					if(floor != null) {
					
						Surface surface = floor.getSurface(surfaceID);
						if(surface != null && surface instanceof ExtrudeSurface) {
						
							ExtrudeSurface sf = (ExtrudeSurface)surface;
							actionInfo.set(2, new Boolean(sf.isTopBottomLinked()));
							
							boolean val = isTopBottomLinked.booleanValue();
							sf.setTopBottomLinked(val);
							
							// The new flag is pushed down the mirror chain: the mirror, its
							// symmetry and that one's mirror, each only when present.
							if(sf.hasMirror()) {
								ExtrudeSurface m = (ExtrudeSurface)sf.getMirror();
								m.setTopBottomLinked(val);
								
								if(m.hasSymmetry()) {
									ExtrudeSurface ms = (ExtrudeSurface)m.getSymmetry();
									ms.setTopBottomLinked(val);
									
									if(ms.hasMirror()) {
										ExtrudeSurface msm = (ExtrudeSurface)ms.getMirror();
										msm.setTopBottomLinked(val);
									}
								}
							}
							
							// Then down the symmetry chain: the symmetry, its mirror and that
							// one's symmetry, so at most six related surfaces besides the edited
							// one are updated.
							if(sf.hasSymmetry()) {
								ExtrudeSurface s = (ExtrudeSurface)sf.getSymmetry();
								s.setTopBottomLinked(val);
								
								if(s.hasMirror()) {
									ExtrudeSurface sm = (ExtrudeSurface)s.getMirror();
									sm.setTopBottomLinked(val);
									
									if(sm.hasSymmetry()) {
										ExtrudeSurface sms = (ExtrudeSurface)sm.getSymmetry();
										sms.setTopBottomLinked(val);
									}
								}
							}
								
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);		
								
							DesignPanelDisplayUtil.addCLMsg("Change Linked State of Top Bottom Dimension Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("SurfaceShapeChange")) {
					
					actionPerformed = surfaceShapeChange(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Surface Shape Change Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("SurfaceMove")) {
				
					// Surface move: the live surface is copied first, then surfaceMoveOrChange
					// applies the snapshot with true; shape changes pass false.
					Surface savedSurface = (Surface)action.getActionInfo();
					String floorName = savedSurface.getFloorName();
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					if(floor != null) {
						Surface sf = floor.getSurface(savedSurface.getID());
						DesignRoomFloorUtil.clearSavedSurfaceList();
						Surface undoSurface =  DesignRoomFloorUtil.getCopySurface(sf);

						action.setActionInfo(undoSurface);
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfaceMoveOrChange(floor, savedSurface, true);
						DesignPanelDisplayUtil.addCLMsg("Surface Move Redo");

						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("DeleteSurfaces")) {

					// Each stored surface is deleted from its floor by id; surfaces whose floor is
					// gone are skipped.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					List<Surface> savedSurfaceList = (ArrayList<Surface>)actionInfo.get(0);
     				
					for(int i = 0; i < savedSurfaceList.size(); i++) {
					
						Surface savedSurface = savedSurfaceList.get(i);
						String floorName = savedSurface.getFloorName();
						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						if(floor != null) {
			
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(floor, savedSurface.getID());
							actionPerformed = true;
						}
					}
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Delete Marked Surfaces Redo");
					}
				
				} else if(actionCode.equalsIgnoreCase("DeleteSurface")) {

					// Slot 0 holds the deleted surface; it is removed from its floor by id.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					Surface savedSurface= (Surface)actionInfo.get(0);
     				
					String floorName = savedSurface.getFloorName();
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					
					if(floor != null) {
					
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteSurface(floor, savedSurface.getID());
						DesignPanelDisplayUtil.addCLMsg("Delete Surface Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("AddSurface")) {

					Surface savedSurface = (Surface)action.getActionInfo();
					String floorName = savedSurface.getFloorName();
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					
					if(floor != null) {
					
						// A copy of the stored surface is added, so the entry keeps its own
						// snapshot for the next cycle.
						DesignRoomFloorUtil.clearSavedSurfaceList();
						Surface surface = DesignRoomFloorUtil.getCopySurface(savedSurface);
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurface(floor, surface, false);
						DesignPanelDisplayUtil.addCLMsg("Add Surface Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("Edit")) {
				
					// Floor edits: the same rename-aware swap as object edits, with a copy of the
					// live floor stored for undo.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String floorName = (String)actionInfo.get(0);
					Floor savedFloor = (Floor)actionInfo.get(1);
		
					Floor floorToDelete = DesignRoomFloorPanel.floorMap.get(floorName);
					if(floorToDelete != null) {	
				
						boolean duplicateExists = false;
						if(!floorName.equals(savedFloor.getName())) {
				
							Floor duplicate = DesignRoomFloorPanel.floorMap.get(savedFloor.getName());
							if(duplicate != null) {
								duplicateExists = true;
							}
						}
				
						if(!duplicateExists) {
							
							actionInfo.set(0, savedFloor.getName());
							actionInfo.set(1, DesignRoomFloorUtil.getCopyFloor(floorToDelete));
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteFloor(floorName, floorToDelete, false);
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.loadSavedFloor(savedFloor, null, null);
							DesignRoomFloorPanel floorPanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
							floorPanel.nameSelectCombo.setSelectedItem(savedFloor.getName());
							DesignPanelDisplayUtil.addCLMsg("Edit Floor Redo");
						
							actionPerformed = true;
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("Delete")) {
					
					// The floor is deleted again only if one with its name still exists.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					Floor floor= (Floor)actionInfo.get(0);
					
					Floor duplicate = DesignRoomFloorPanel.floorMap.get(floor.getName());
					if(duplicate != null) {
						MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteFloor(floor.getName(), floor, false);
						DesignPanelDisplayUtil.addCLMsg("Delete Floor Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("Add")) {
					// A new Floor is built from the stored fields with its own Color3f, so the
					// stored colour object is not shared, and is loaded through the handler.
					Floor savedFloor = (Floor)action.getActionInfo();
					
					String floorName = savedFloor.getName();
					Floor duplicate = DesignRoomFloorPanel.floorMap.get(floorName);
					if(duplicate == null) {
			
						String name = savedFloor.getName();
						boolean initActivate = savedFloor.isInitActivate();
						String refAxisName = savedFloor.getRefAxisName();
						Color3f color = savedFloor.getColor();
						boolean initSitting = savedFloor.isInitSitting();
						Floor floor = new Floor(name, initActivate, refAxisName, new Color3f(color.x, color.y, color.z), initSitting);
						MsgHandler.getHandler().loadFloor(floor, null);
			
						DesignRoomFloorPanel floorPanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
						floorPanel.nameSelectCombo.setSelectedItem(floorName);
						
						DesignPanelDisplayUtil.addCLMsg("Add Floor Redo");
						actionPerformed = true;
					}
				}
				
				DesignRoomFloorPanel.ctrlYQueue.remove(topIdx);
				if(actionPerformed) {
					Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, action);
				}
			}
		} else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("Stage")) {
            
			// Stage window: its own redo and undo queues on DesignRoomStagePanel.
			if(DesignRoomStagePanel.ctrlYQueue.size() > 0) {

				int topIdx = DesignRoomStagePanel.ctrlYQueue.size() - 1;
				ActionObject action = DesignRoomStagePanel.ctrlYQueue.get(topIdx);
				String actionCode = action.getActionCode();

				boolean actionPerformed = false;
				
				if(actionCode.equalsIgnoreCase("SubArrayZBottom")) {

					actionPerformed = subArrayEdit(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom Redo");
					}							
					
					
				} else if(actionCode.equalsIgnoreCase("fixZBottom")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Boolean isZBottomFixed = (Boolean)actionInfo.get(2);
					Double zBottomVal = (Double)actionInfo.get(3);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && isZBottomFixed != null) {
						
							actionInfo.set(2, new Boolean(cabinet.isZBottomFixed()));
							
							Double currZBottomVal = cabinet.getZBottomVal();
							if(currZBottomVal == null) {
								actionInfo.set(3, null);							
							} else {
								actionInfo.set(3, new Double(currZBottomVal.doubleValue()));							
							}

							DesignCrossSectionPanel.changeZBottomFixSetting(cabinet, isZBottomFixed, zBottomVal, "Redo");
							DesignPanelDisplayUtil.addCLMsg("Z Bottom Fix Setting Redo");
							actionPerformed = true;
							
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ZBottom")) {
                    
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double zBottomVal = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && zBottomVal != null) {
						
							actionInfo.set(2, new Double(cabinet.getZBottomVal().doubleValue()));
							
							cabinet.setZBottomVal(zBottomVal);
							MsgHandler.getHandler().getDesignCanvas().adjustZBottom(cabinet);
							
							DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("CommandLineMoveBy") || actionCode.equalsIgnoreCase("CommandLineCopyBy") || actionCode.equalsIgnoreCase("CommandLineRotateBy") || actionCode.equalsIgnoreCase("ArrayFeature")) {

					actionPerformed = processMoveCommandsY(actionCode, action);
			
				} else if(actionCode.equalsIgnoreCase("Type")) {

					// Stage type: the info is a stage snapshot, swapped with a copy of the live
					// stage before typeChangeUndoRedo applies it.
					Stage savedStage = (Stage)action.getActionInfo();
					Stage currentStage = DesignRoomStagePanel.stageMap.get(savedStage.getName());
					
					if(currentStage != null) {
						DesignRoomStageUtil.clearSavedStageList();
						action.setActionInfo(DesignRoomStageUtil.getCopyStage(currentStage));

						MsgHandler.getHandler().getRoomDataPanel().stagePanel.typeChangeUndoRedo(currentStage, savedStage);
						DesignPanelDisplayUtil.addCLMsg("Stage Type Change Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("Angle")) {

					// Info layout for the stage value codes: stage name, then one double in slot
					// 1, swapped with the live value before the panel applies it.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					Double angle = (Double)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
						// Example: stored 45 and live 30 degrees; slot 1 becomes 30 and the stage
						// is set to 45.
						actionInfo.set(1, new Double(stage.getAngleInDegrees()));				
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.updateStageAngleUndoRedo(stage, angle);
						DesignPanelDisplayUtil.addCLMsg("Stage Angle Change Redo");
						actionPerformed = true;
					}

				} else if(actionCode.equalsIgnoreCase("Radius")) {

					// Radius, height, width, depth and front X and Y repeat the same two-slot
					// swap, each through its own panel call.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					Double radius = (Double)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
						actionInfo.set(1, new Double(stage.getRadius()));				
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.updateStageRadiusUndoRedo(stage, radius);
						DesignPanelDisplayUtil.addCLMsg("Stage Radius Change Redo");
						actionPerformed = true;
					}

				} else if(actionCode.equalsIgnoreCase("Height")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					Double height = (Double)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
						actionInfo.set(1, new Double(stage.getHeight()));				
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.updateStageHeightUndoRedo(stage, height);
						DesignPanelDisplayUtil.addCLMsg("Stage Height Change Redo");
						actionPerformed = true;
					}

				} else if(actionCode.equalsIgnoreCase("Width")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					Double width = (Double)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
						actionInfo.set(1, new Double(stage.getWidth()));				
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.updateStageWidthUndoRedo(stage, width);
						DesignPanelDisplayUtil.addCLMsg("Stage Width Change Redo");
						actionPerformed = true;
					}

				} else if(actionCode.equalsIgnoreCase("Depth")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					Double depth = (Double)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
						actionInfo.set(1, new Double(stage.getDepth()));				
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.updateStageDepthUndoRedo(stage, depth);
						DesignPanelDisplayUtil.addCLMsg("Stage Depth Change Redo");
						actionPerformed = true;
					}

				} else if(actionCode.equalsIgnoreCase("FrontY")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					Double frontY = (Double)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
						actionInfo.set(1, new Double(stage.getFrontY()));				
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.updateStageFrontYUndoRedo(stage, frontY);
						DesignPanelDisplayUtil.addCLMsg("Edit Y Coord Redo");
						actionPerformed = true;
					}

				} else if(actionCode.equalsIgnoreCase("FrontX")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					Double frontX = (Double)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
						actionInfo.set(1, new Double(stage.getFrontX()));				
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.updateStageFrontXUndoRedo(stage, frontX);
						DesignPanelDisplayUtil.addCLMsg("Edit X Coord Redo");
						actionPerformed = true;
					}

				} else if(actionCode.equalsIgnoreCase("RefAxis")) {

					// Info layout: stage name and reference axis name; the current axis name is
					// saved into slot 1.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					String refAxisName = (String)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
						actionInfo.set(1, stage.getRefAxisName());
						stage.setRefAxisName(refAxisName);
						
						// The stage is added again with the new axis's angle and origin, then the
						// axis combo is refreshed.
						RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
						Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
						MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(), translate);
						
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshRefAxisCombo();
						
						DesignPanelDisplayUtil.addCLMsg("Change Ref Axis Redo");
						actionPerformed = true;
					}

				} else if(actionCode.equalsIgnoreCase("CreateStageSymmetry")) {
					
					// Creating a stage symmetry or mirror needs only the stage name.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
                        
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.createSymmetryRedo(stage);
						DesignPanelDisplayUtil.addCLMsg("Create Stage Mirror Y Redo");
						actionPerformed = true;

					}
					
				} else if(actionCode.equalsIgnoreCase("CreateStageMirror")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
                        
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.createMirrorRedo(stage);
						DesignPanelDisplayUtil.addCLMsg("Create Stage Mirror X Redo");
						actionPerformed = true;

					}
					
				} else if(actionCode.equalsIgnoreCase("RemoveStageMirror")) {

					// Removal needs both the stage and its mirror to exist by name in the stage
					// map.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					String mirrorName = (String)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					Stage mirror = DesignRoomStagePanel.stageMap.get(mirrorName);
                    
					if(stage != null && mirror != null) {
                        
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.removeMirrorRedo(stage, mirror);
						DesignPanelDisplayUtil.addCLMsg("Clear Stage Mirror X Redo");
						actionPerformed = true;

					}
					
				} else if(actionCode.equalsIgnoreCase("RemoveStageSymmetry")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					String symmetryName = (String)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					Stage symmetry = DesignRoomStagePanel.stageMap.get(symmetryName);
                    
					if(stage != null && symmetry != null) {
                        
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.removeSymmetryRedo(stage, symmetry);
						DesignPanelDisplayUtil.addCLMsg("Clear Stage Mirror Y Redo");
						actionPerformed = true;

					}
					
				} else if(actionCode.equalsIgnoreCase("Activate")) {
				
					// Info layout: stage name and activation flag; the live flag is saved before
					// the stored one is applied.
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String stageName = (String)actionInfo.get(0);
					Boolean activated = (Boolean)actionInfo.get(1);
					
					Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
					if(stage != null) {
						actionInfo.set(1, new Boolean(stage.isActivated()));
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.updateActivateUndoRedo(stage, activated);
						DesignPanelDisplayUtil.addCLMsg("Change Activate Setting Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("Add")) {
					// A stage is added only if no stage already uses its name; a copy is added
					// with its mirrors and then selected.
					Stage savedStage = (Stage)action.getActionInfo();
					
					Stage duplicate = DesignRoomStagePanel.stageMap.get(savedStage.getName());
					if(duplicate == null) {
			
						DesignRoomStageUtil.clearSavedStageList();
						Stage stage = DesignRoomStageUtil.getCopyStage(savedStage);
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.addStageAndMirrors(stage);
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.setSelectedStage(stage.getName());
			
						DesignPanelDisplayUtil.addCLMsg("Add Stage Redo");
						actionPerformed = true;
					}
				} else if(actionCode.equalsIgnoreCase("Delete")) {
					// The stage's position in the name combo is found by exact match; -1 means it
					// is not listed and nothing is deleted.
					Stage stage = (Stage)action.getActionInfo();
					String stageName = stage.getName();
					int idx = -1;
					JComboBox stageNameCombo = DesignRoomStagePanel.nameSelectCombo;
					for(int i = 0; i < stageNameCombo.getItemCount(); i++) {
						String currItem = (String)stageNameCombo.getItemAt(i);
						if(currItem.equals(stageName)) {
							idx = i;
							break;
						}
					}
					
					if(idx != -1) {
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.deleteStage(stageName, idx, false);
						DesignPanelDisplayUtil.addCLMsg("Delete Stage Redo");
						actionPerformed = true;
					}
				}
				
				DesignRoomStagePanel.ctrlYQueue.remove(topIdx);
				if(actionPerformed) {
					Util.addActionObject(DesignRoomStagePanel.ctrlZQueue, action);
				}
			}
		} else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("RefAxis")) {
		
			// Reference axis window: DesignRoomRefAxisPanel's queues.
			if(DesignRoomRefAxisPanel.ctrlYQueue.size() > 0) {
			
				int topIdx = DesignRoomRefAxisPanel.ctrlYQueue.size() - 1;
				ActionObject action = DesignRoomRefAxisPanel.ctrlYQueue.get(topIdx);
				String actionCode = action.getActionCode();
				
				boolean actionPerformed = false;
				
				if(actionCode.equalsIgnoreCase("SubArrayZBottom")) {

					actionPerformed = subArrayEdit(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom Redo");
					}							
					
					
				} else if(actionCode.equalsIgnoreCase("fixZBottom")) {

					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Boolean isZBottomFixed = (Boolean)actionInfo.get(2);
					Double zBottomVal = (Double)actionInfo.get(3);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && isZBottomFixed != null) {
						
							actionInfo.set(2, new Boolean(cabinet.isZBottomFixed()));
							
							Double currZBottomVal = cabinet.getZBottomVal();
							if(currZBottomVal == null) {
								actionInfo.set(3, null);							
							} else {
								actionInfo.set(3, new Double(currZBottomVal.doubleValue()));							
							}

							DesignCrossSectionPanel.changeZBottomFixSetting(cabinet, isZBottomFixed, zBottomVal, "Redo");
							DesignPanelDisplayUtil.addCLMsg("Z Bottom Fix Setting Redo");
							actionPerformed = true;
							
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("ZBottom")) {
                    
					List<Object> actionInfo = (List<Object>)action.getActionInfo();
					String cabinetGroupName = (String)actionInfo.get(0);
					String cabinetName = (String)actionInfo.get(1);
					Double zBottomVal = (Double)actionInfo.get(2);
					
					CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
					
					if(group != null) {
				
						Cabinet cabinet  = group.getCabinet(cabinetName);
						if(cabinet != null && zBottomVal != null) {
						
							actionInfo.set(2, new Double(cabinet.getZBottomVal().doubleValue()));
							
							cabinet.setZBottomVal(zBottomVal);
							MsgHandler.getHandler().getDesignCanvas().adjustZBottom(cabinet);
							
							DesignPanelDisplayUtil.addCLMsg("Edit Z Bottom Redo");
							actionPerformed = true;

						}
					}
					
				} else if(actionCode.equalsIgnoreCase("CommandLineMoveBy") || actionCode.equalsIgnoreCase("CommandLineCopyBy") || actionCode.equalsIgnoreCase("CommandLineRotateBy") || actionCode.equalsIgnoreCase("ArrayFeature")) {

					actionPerformed = processMoveCommandsY(actionCode, action);
				} else if(actionCode.equalsIgnoreCase("UpdateOnlyRefAxis")) {
	
					// This setting is redone by flipping the check box, so the entry holds no
					// value.
					if(DesignRoomRefAxisPanel.updateOnlyRefAxis.isSelected()) {
						DesignRoomRefAxisPanel.updateOnlyRefAxis.setSelected(false);
					} else {
						DesignRoomRefAxisPanel.updateOnlyRefAxis.setSelected(true);
					}
					
					DesignPanelDisplayUtil.addCLMsg("Update Only Ref Axis Setting Change Redo");
					actionPerformed = true;

				} else if(actionCode.equalsIgnoreCase("link")) {
	
					// Info layout: axis name, linked flag, name of the axis to link with. The live
					// flag and partner are saved into slots 1 and 2.
					ArrayList<Object> actionInfo = (ArrayList<Object>)action.getActionInfo();
					String refAxisName = (String)actionInfo.get(0);
					Boolean isLinked = (Boolean)actionInfo.get(1);
					String linkedWith = (String)actionInfo.get(2);
					
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					if(refAxis != null) {
					
						actionInfo.set(1, new Boolean(refAxis.isLinked()));
						actionInfo.set(2, refAxis.getLinkedWith());
					
						// The old partner is looked up before any change, since the next block
						// clears the link.
						String oldLinkedRefAxisName = refAxis.getLinkedWith();
						RefAxis oldLinkedRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(oldLinkedRefAxisName);
					
						// An existing link is dropped on both axes before the stored state is
						// applied.
						if(refAxis.isLinked()) {
							refAxis.setLinked(false);
							refAxis.setLinkedWith("");

                        	oldLinkedRefAxis.setLinked(false);
							oldLinkedRefAxis.setLinkedWith("");
							
							MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.refreshLinkUI(oldLinkedRefAxis);
                        }
					
						// Linking needs the stored partner to exist; both axes then point at each
						// other and their link controls are refreshed.
						if(isLinked.booleanValue()) {
					
							if(linkedWith != null) {
					
								RefAxis linkedRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(linkedWith);
								if(linkedRefAxis != null) { // Reference Axes exist
				
									refAxis.setLinked(true);
									refAxis.setLinkedWith(linkedWith);
							
									linkedRefAxis.setLinked(true);
									linkedRefAxis.setLinkedWith(refAxisName);
							
									MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.refreshLinkUI(refAxis);
									MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.refreshLinkUI(linkedRefAxis);
									actionPerformed = true;
                        
                        
								}
							}					
						} else { //Unlink request
				
                        	//Unlink another reference axis if necessary
							if(refAxis.isLinked()) { //current reference axis is linked with another one
					
								RefAxis linkedRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(linkedWith);
						
								if(linkedRefAxis != null) { // Reference Axes exist
					
									linkedRefAxis.setLinked(false);
									linkedRefAxis.setLinkedWith("");

									MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.refreshLinkUI(linkedRefAxis);
								}
							}
					
                			//Unlink this reference axis
							refAxis.setLinked(false);
							refAxis.setLinkedWith("");
					
							// The axis ends unlinked with an empty partner name and its link
							// controls refreshed.
							MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.refreshLinkUI(refAxis);
							actionPerformed = true;
						}
						
						if(actionPerformed) {
							DesignPanelDisplayUtil.addCLMsg("Ref Axis Link Setting Change Redo");
						}
					}
					
				} else if(actionCode.equalsIgnoreCase("Delete")) {
					// The axis is found in the selection combo by exact name; -1 leaves it in
					// place.
					RefAxis refAxis = (RefAxis)action.getActionInfo();
					String refAxisName = refAxis.getName();
					int axisIdx = -1;
					JComboBox refAxisNameCombo = DesignRoomRefAxisPanel.refAxisSelectCombo;
					for(int i = 0; i < refAxisNameCombo.getItemCount(); i++) {
						String currItem = (String)refAxisNameCombo.getItemAt(i);
						if(currItem.equals(refAxisName)) {
							axisIdx = i;
							break;
						}
					}
					
					if(axisIdx != -1) {
						MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.deleteRefAxis(refAxisName, axisIdx, false);
						DesignPanelDisplayUtil.addCLMsg("Ref Axis Delete Redo");
						actionPerformed = true;
					}
					
				} else if(actionCode.equalsIgnoreCase("Copy")) {
	
					// Copy and Add both rebuild the axis from its stored fields through
					// addReferenceAxis.
					actionPerformed = addReferenceAxis(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Ref Axis Copy Redo");
					}
					
				} else if(actionCode.equalsIgnoreCase("Add")) {
					
					actionPerformed = addReferenceAxis(action);
					
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Add Ref Axis Redo");
					}
				} else if(actionCode.equalsIgnoreCase("angle")) {
	
					// Info layout: axis name, angle in degrees. A new list holding the old angle
					// replaces the info instead of changing the stored list.
					ArrayList<Object> actionInfo = (ArrayList<Object>)action.getActionInfo();
					String refAxisName = (String)actionInfo.get(0);
					Double newAngle = (Double)actionInfo.get(1);
					
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					if(refAxis != null) {					
						double oldAngle = refAxis.getAngleInDegrees();					
						actionInfo = new ArrayList<Object>();
						actionInfo.add(new String(refAxisName));
						actionInfo.add(new Double(oldAngle));
						action.setActionInfo(actionInfo);
                    
						// The difference is taken before the new angle is set. Example: new 30 and
						// old 10 give 20, which the UI update and any linked axis receive.
						double angleDiff = newAngle.doubleValue() - oldAngle;
						refAxis.setAngleInDegrees(newAngle.doubleValue());
                    
						MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.modifyRefAxisUpdateUI(refAxis, 0.0, 0.0, angleDiff);
						if(refAxis.isLinked()) {
							RefAxis linkedRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxis.getLinkedWith());
							MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.modifyLinkedRefAxisUpdateUI(linkedRefAxis, 0.0, 0.0, angleDiff);
						}
							
						// Cabinets are redrawn and the three analysis updates run after the axis
						// change.
						MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
						MsgHandler.getHandler().updateGMSpectrum();
						MsgHandler.getHandler().updateDIR();
						MsgHandler.getHandler().updateSPL();
						
						DesignPanelDisplayUtil.addCLMsg("Ref Axis Angle Change Redo");
						actionPerformed = true;
					}
				} else if(actionCode.equalsIgnoreCase("center")) {
					// Centring and X or Y edits share refAxisStartingPoint, which swaps the
					// centred flag and the origin.
					actionPerformed = refAxisStartingPoint(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Center Ref Axis Redo");
					}
				} else if(actionCode.equalsIgnoreCase("XCoord")) {
					actionPerformed = refAxisStartingPoint(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit X Coord Redo");
					}
				} else if(actionCode.equalsIgnoreCase("YCoord")) {
					actionPerformed = refAxisStartingPoint(action);
					if(actionPerformed) {
						DesignPanelDisplayUtil.addCLMsg("Edit Y Coord Redo");
					}
				}
				// The entry leaves the redo queue and, if performed, joins the reference axis undo
				// queue.
				DesignRoomRefAxisPanel.ctrlYQueue.remove(topIdx);
				if(actionPerformed) {
					Util.addActionObject(DesignRoomRefAxisPanel.ctrlZQueue, action);
				}
			}
		}
			
        //update undo and redo menu items
        AppKeyListener.updateUndoRedoMenu();
	}

    /**
     * Redoes recorded command-line actions (array feature, rotate, copy and move)
     * against the current design. Returns true if any action was performed.
     */
    public static boolean processMoveCommandsY(String rootActionCode, ActionObject rootAction) {
        // Each recognised sub-action sets this; the caller uses it to decide whether the root
        // action goes to an undo queue.
        boolean actionPerformed = false;

            // process Array Feature redo
            if (rootActionCode.equalsIgnoreCase("ArrayFeature")) {

                // The root info is a list of sub-actions, one per kind of target; they are redone
                // in list order.
                List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
                for (ActionObject action : rootActionInfo) {
                    String actionCode = action.getActionCode();

                    if (actionCode.equalsIgnoreCase("AF_Cabinet")) {
                        try {
                            // Cabinet array layout: group, cabinet, list of created cabinet names,
                            // direction, spacing, count.
                            List<Object> actionInfo = (ArrayList<Object>) action.getActionInfo();
                            String groupName = (String) actionInfo.get(0);
                            String cabinetName = (String) actionInfo.get(1);
                            List<String> cabinetNameList = (List<String>) actionInfo.get(2);
                            String direction = (String) actionInfo.get(3);
                            Double space = (Double) actionInfo.get(4);
                            Integer nCabinets = (Integer) actionInfo.get(5);
                            ArrayFeature.arrayFeatureRedoCabinet(groupName, cabinetName, cabinetNameList, direction, space, nCabinets);
                        } catch (Exception ex) {
                            // do nothing
                        }
                        // The flag is set outside the try, so a recognised sub-action counts as
                        // performed whether or not its call completed.
                        actionPerformed = true;
                    } else if (actionCode.equalsIgnoreCase("AF_Floor")) {
                        try {
                            List<Object> actionInfo = (ArrayList<Object>) action.getActionInfo();
                            // Floor array layout adds the created surface names in slot 6 after
                            // the count; the source surface id is kept as text.
                            String floorName = (String) actionInfo.get(0);
                            String strSurfaceID = (String) actionInfo.get(1);
                            List<String> surfaceIDList = (List<String>) actionInfo.get(2);
                            String direction = (String) actionInfo.get(3);
                            Double space = (Double) actionInfo.get(4);
                            Integer nSurfaces = (Integer) actionInfo.get(5);
                            List<String> surfaceNameList = (List<String>) actionInfo.get(6);
                            ArrayFeature.arrayFeatureRedoFloor(floorName, strSurfaceID, surfaceIDList, surfaceNameList, direction, space, nSurfaces);
                        } catch (Exception ex) {
                            // do nothing
                        }
                        actionPerformed = true;
                    } else if (actionCode.equalsIgnoreCase("AF_Object")) {
                        try {
                            List<Object> actionInfo = (ArrayList<Object>) action.getActionInfo();
                            // Object array layout matches the floor one, with an object name in
                            // slot 0.
                            String objName = (String) actionInfo.get(0);
                            String strSurfaceID = (String) actionInfo.get(1);
                            List<String> surfaceIDList = (List<String>) actionInfo.get(2);
                            String direction = (String) actionInfo.get(3);
                            Double space = (Double) actionInfo.get(4);
                            Integer nSurfaces = (Integer) actionInfo.get(5);
                            List<String> surfaceNameList = (List<String>) actionInfo.get(6);
                            ArrayFeature.arrayFeatureRedoObj(objName, strSurfaceID, surfaceIDList, surfaceNameList, direction, space, nSurfaces);
                        } catch (Exception ex) {
                            // do nothing
                        }
                        actionPerformed = true;
                    }
                }

                if (actionPerformed) {
                    DesignPanelDisplayUtil.addCLMsg("Array Feature Redo");
                }
            } else if (rootActionCode.equalsIgnoreCase("CommandLineRotateBy")) {
                List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
                // These flags record which panels need refreshing once all sub-actions are done.
                boolean rotateSurfaceByDone = false;
                boolean rotateObjSurfaceByDone = false;
                boolean cabinetRotateByDone = false;

                // Any pending new selection on the floor and object panels is cleared before
                // surfaces are restored.
                DesignRoomFloorPanel.newSelectedSurface = null;
                DesignRoomObjPanel.newSelectedSurface = null;

                for (ActionObject action : rootActionInfo) {
                    String actionCode = action.getActionCode();
                    if (actionCode.equalsIgnoreCase("CabinetCopyBy")) {
                        try {
                            // A rotate with copy redoes each copied cabinet from its snapshot.
                            Cabinet savedCabinet = (Cabinet) action.getActionInfo();
                            MsgHandler.getHandler().getCabinetConfigPanel().cabinetCopyByRedo(savedCabinet);
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("RotateAddSurface")) {
                        try {
                            Surface savedSurface = (Surface) action.getActionInfo();
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                DesignRoomFloorUtil.clearSavedSurfaceList();

                                // A copy of the stored surface takes the floor's next sequence
                                // number as name, for example 12 becomes "12", before being added.
                                Surface surface = DesignRoomFloorUtil.getCopySurface(savedSurface);
                                String newName = "" + floor.getNextSeqNum();
                                surface.setName(newName);
                                MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurface(floor, surface, true);
                                actionPerformed = true;
                            }
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("ObjRotateAddSurface")) {
                        try {
                            ObjSurface savedSurface = (ObjSurface) action.getActionInfo();
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                DesignRoomObjUtil.clearSavedObjSurfaceList();

                                ObjSurface surface = DesignRoomObjUtil.getCopyObjSurface(savedSurface);
                                String newName = "" + obj.getNextSeqNum();
                                surface.setName(newName);
                                MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjSurface(obj, surface, true);
                                actionPerformed = true;
                            }
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("CabinetRotateBy")) {
                        try {
                            // Layout: parallel lists of group names, cabinet names and reference
                            // locations. Slot 2 is replaced by the live locations, index for
                            // index.
                            List<Object> actionInfo = (List<Object>) action.getActionInfo();
                            List<ReferenceLocation> refLocationList = new ArrayList<ReferenceLocation>();
                            List<String> savedGroupNameList = (List<String>)actionInfo.get(0);
                            List<String> savedCabinetNameList = (List<String>)actionInfo.get(1);
                            List<ReferenceLocation> savedRefLocList = (List<ReferenceLocation>)actionInfo.get(2);
                            for (int i = 0; i < savedCabinetNameList.size(); ++i) {
                                String savedGroupName = savedGroupNameList.get(i);
                                String savedCabinetName = savedCabinetNameList.get(i);
                                ReferenceLocation savedRefLoc = savedRefLocList.get(i);

                                // A group or cabinet that no longer exists is skipped. Its saved
                                // location stays in slot 2 so the lists keep their order.
                                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(savedGroupName);
                                Cabinet cabinet = group == null ? null : group.getCabinet(savedCabinetName);
                                if (cabinet == null) {
                                    refLocationList.add(savedRefLoc);
                                    continue;
                                }
                                if (cabinet instanceof SubArray) { // a sub array keeps its location on its first sub
                                    SubArray subArray = (SubArray) cabinet;
                                    Sub firstSub = subArray.getSubList().get(0);
                                    // The live location is copied before the cabinet moves, so the
                                    // undo list holds positions from before this redo.
                                    ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
                                    refLocationList.add(oldRefLoc);
                                } else {
                                    ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
                                    refLocationList.add(oldRefLoc);
                                }

                                // cabMoveByRotateByRedo puts the cabinet at its stored location.
                                MsgHandler.getHandler().getCabinetConfigPanel().cabMoveByRotateByRedo(cabinet, savedRefLoc);

                                cabinetRotateByDone = true;
                            }
                            // The list is complete only after the loop, so slot 2 is replaced once
                            // at the end.
                            actionInfo.set(2, refLocationList);
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("RotateSurface")) {
                        try {
                            // Three passes: copy every live surface, then restore the stored ones,
                            // then draw.
                            ArrayList<Surface> savedSurfaceList = (ArrayList<Surface>)action.getActionInfo();
                            ArrayList<Surface> undoSurfaceList = new ArrayList<Surface>();
                            // All copies are taken before the first restore, so the undo list
                            // reflects the state before this redo touched any surface.
                            for (int i = 0; i < savedSurfaceList.size(); ++i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                Surface currentSf = floor.getSurface(savedSurface.getID());
                                DesignRoomFloorUtil.clearSavedSurfaceList();
                                Surface undoSf = DesignRoomFloorUtil.getCopySurface(currentSf);
                                undoSurfaceList.add(undoSf);
                            }
                            // The info becomes the list of copies, in the same order as the stored
                            // list.
                            action.setActionInfo(undoSurfaceList);
                            // Restore and draw both run from the last stored surface to the first.
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                if (floor != null) {
                                    Surface currentSf = floor.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.restoreSurface(floor, savedSurface, currentSf);
                                    rotateSurfaceByDone = true;
                                }
                            }
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                if (floor != null) {
                                    String refAxisName = floor.getRefAxisName();
                                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                                    Surface newSurface = floor.getSurface(savedSurface.getID());
                                    // Each surface is drawn with false as the last flag; cabinet
                                    // redraw and panel refreshes follow once after all
                                    // sub-actions.
                                    MsgHandler.getHandler().drawSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                                }
                            }
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("ObjRotateSurface")) {
                        try {
                            // Object surfaces go through the same three passes through the object
                            // panel and map.
                            ArrayList<ObjSurface> savedSurfaceList = (ArrayList<ObjSurface>) action.getActionInfo();
                            ArrayList<ObjSurface> undoSurfaceList = new ArrayList<ObjSurface>();
                            for (int i = 0; i < savedSurfaceList.size(); ++i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                DesignRoomObjUtil.clearSavedObjSurfaceList();
                                ObjSurface undoSf = DesignRoomObjUtil.getCopyObjSurface(currentSf);
                                undoSurfaceList.add(undoSf);
                            }
                            action.setActionInfo(undoSurfaceList);
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                if (obj != null) {
                                    ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().getRoomDataPanel().objPanel.restoreSurface(obj, savedSurface, currentSf);
                                    rotateObjSurfaceByDone = true;
                                }
                            }
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                if (obj != null) {
                                    String refAxisName = obj.getRefAxisName();
                                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                                    ObjSurface newSurface = obj.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().drawObjSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                                }
                            }
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    }
                }

                // Cabinets are redrawn once even when both floor and object surfaces moved.
                boolean cabinetsRedrawn = false;
                if (rotateSurfaceByDone) {
                    MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                    cabinetsRedrawn = true;
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshFloorPanel();
                }
                if (rotateObjSurfaceByDone) {
                    if (!cabinetsRedrawn) {
                        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                    }
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshObjPanel();
                }
                // The cabinet panel is refreshed only if a cabinet sub-action moved at least one
                // cabinet.
                if (cabinetRotateByDone) {
                    MsgHandler.getHandler().getCabinetConfigPanel().refreshCabPanel();
                }

                if (actionPerformed) {
                    DesignPanelDisplayUtil.addCLMsg("Rotate Redo");
                }
            } else if (rootActionCode.equalsIgnoreCase("CommandLineCopyBy")) {
                // Copy redo adds new items only; no undo snapshot is written into the sub-actions.
                List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
                for (ActionObject action : rootActionInfo) {
                    String actionCode = action.getActionCode();
                    if (actionCode.equalsIgnoreCase("CabinetCopyBy")) {
                        try {
                            Cabinet savedCabinet = (Cabinet) action.getActionInfo();
                            MsgHandler.getHandler().getCabinetConfigPanel().cabinetCopyByRedo(savedCabinet);
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("CopySurface")) {
                        try {
                            Surface savedSurface = (Surface) action.getActionInfo();
                            String floorName = savedSurface.getFloorName();
                            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                            if (floor != null) {
                                DesignRoomFloorUtil.clearSavedSurfaceList();

                                Surface surface = DesignRoomFloorUtil.getCopySurface(savedSurface);
                                String newName = "" + floor.getNextSeqNum();
                                surface.setName(newName);
                                MsgHandler.getHandler().getRoomDataPanel().floorPanel.addSurface(floor, surface, true);
                                actionPerformed = true;
                            }
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("ObjCopySurface")) {
                        try {
                            ObjSurface savedSurface = (ObjSurface) action.getActionInfo();
                            String objName = savedSurface.getObjName();
                            Obj obj = DesignRoomObjPanel.objMap.get(objName);
                            if (obj != null) {
                                DesignRoomObjUtil.clearSavedObjSurfaceList();

                                ObjSurface surface = DesignRoomObjUtil.getCopyObjSurface(savedSurface);
                                String newName = "" + obj.getNextSeqNum();
                                surface.setName(newName);
                                MsgHandler.getHandler().getRoomDataPanel().objPanel.addObjSurface(obj, surface, true);
                                actionPerformed = true;
                            }
                        } catch (Exception ex) {
                            // do nothing
                        }
                    }
                }

                if (actionPerformed) {
                    DesignPanelDisplayUtil.addCLMsg("Copy Redo");
                }
            } else if (rootActionCode.equalsIgnoreCase("CommandLineMoveBy")) {
                // Move-by follows rotate-by: cabinets swap locations, surfaces swap snapshots, and
                // panels are refreshed once at the end.
                List<ActionObject> rootActionInfo = (List<ActionObject>) rootAction.getActionInfo();
                DesignRoomFloorPanel.newSelectedSurface = null;
                DesignRoomObjPanel.newSelectedSurface = null;

                boolean surfaceMoveByDone = false;
                boolean objSurfaceMoveByDone = false;
                boolean cabMoveByDone = false;

                for (ActionObject action : rootActionInfo) {
                    String actionCode = action.getActionCode();
                    if (actionCode.equalsIgnoreCase("CabinetMoveBy")) {
                        try {
                            List<Object> actionInfo = (List<Object>) action.getActionInfo();
                            List<ReferenceLocation> refLocationList = new ArrayList<ReferenceLocation>();
                            List<String> savedGroupNameList = (List<String>)actionInfo.get(0);
                            List<String> savedCabinetNameList = (List<String>)actionInfo.get(1);
                            List<ReferenceLocation> savedRefLocList = (List<ReferenceLocation>)actionInfo.get(2);

                            for (int i = 0; i < savedCabinetNameList.size(); ++i) {
                                String savedGroupName = savedGroupNameList.get(i);
                                String savedCabinetName = savedCabinetNameList.get(i);
                                ReferenceLocation savedRefLoc = savedRefLocList.get(i);

                                CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(savedGroupName);
                                Cabinet cabinet = group == null ? null : group.getCabinet(savedCabinetName);
                                if (cabinet == null) {
                                    refLocationList.add(savedRefLoc);
                                    continue;
                                }
                                if (cabinet instanceof SubArray) { // a sub array keeps its location on its first sub
                                    SubArray subArray = (SubArray) cabinet;
                                    Sub firstSub = subArray.getSubList().get(0);
                                    ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(firstSub.getReferenceLocation());
                                    refLocationList.add(oldRefLoc);
                                } else {
                                    ReferenceLocation oldRefLoc = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
                                    refLocationList.add(oldRefLoc);
                                }

                                MsgHandler.getHandler().getCabinetConfigPanel().cabMoveByRotateByRedo(cabinet, savedRefLoc);

                                cabMoveByDone = true;
                            }
                            // As in rotate-by, the live locations replace slot 2 after the loop.
                            actionInfo.set(2, refLocationList);
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("SurfaceMoveBy")) {
                        try {
                            ArrayList<Surface> savedSurfaceList = (ArrayList<Surface>)action.getActionInfo();
                            ArrayList<Surface> undoSurfaceList = new ArrayList<Surface>();
                            for (int i = 0; i < savedSurfaceList.size(); ++i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                Surface currentSf = floor.getSurface(savedSurface.getID());
                                DesignRoomFloorUtil.clearSavedSurfaceList();
                                Surface undoSf = DesignRoomFloorUtil.getCopySurface(currentSf);
                                undoSurfaceList.add(undoSf);
                            }
                            action.setActionInfo(undoSurfaceList);
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                if (floor != null) {
                                    Surface currentSf = floor.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.restoreSurface(floor, savedSurface, currentSf);
                                    surfaceMoveByDone = true;
                                }
                            }
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                Surface savedSurface = savedSurfaceList.get(i);
                                String floorName = savedSurface.getFloorName();
                                Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
                                if (floor != null) {
                                    String refAxisName = floor.getRefAxisName();
                                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                                    Surface newSurface = floor.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().drawSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                                }
                            }
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    } else if (actionCode.equalsIgnoreCase("ObjSurfaceMoveBy")) {
                        try {
                            ArrayList<ObjSurface> savedSurfaceList = (ArrayList<ObjSurface>) action.getActionInfo();
                            ArrayList<ObjSurface> undoSurfaceList = new ArrayList<ObjSurface>();
                            for (int i = 0; i < savedSurfaceList.size(); ++i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                DesignRoomObjUtil.clearSavedObjSurfaceList();
                                ObjSurface undoSf = DesignRoomObjUtil.getCopyObjSurface(currentSf);
                                undoSurfaceList.add(undoSf);
                            }
                            action.setActionInfo(undoSurfaceList);
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                if (obj != null) {
                                    ObjSurface currentSf = obj.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().getRoomDataPanel().objPanel.restoreSurface(obj, savedSurface, currentSf);
                                    objSurfaceMoveByDone = true;
                                }
                            }
                            for (int i = savedSurfaceList.size() - 1; i >= 0; --i) {
                                ObjSurface savedSurface = savedSurfaceList.get(i);
                                String objName = savedSurface.getObjName();
                                Obj obj = DesignRoomObjPanel.objMap.get(objName);
                                if (obj != null) {
                                    String refAxisName = obj.getRefAxisName();
                                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                                    ObjSurface newSurface = obj.getSurface(savedSurface.getID());
                                    MsgHandler.getHandler().drawObjSurface(newSurface, refAxis.getAngleInRadians(), translate, false);
                                }
                            }
                            actionPerformed = true;
                        } catch (Exception ex) {
                            // do nothing
                        }
                    }
                }

                boolean cabinetsRedrawn = false;
                if (surfaceMoveByDone) {
                    MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                    cabinetsRedrawn = true;
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshFloorPanel();
                }
                if (objSurfaceMoveByDone) {
                    if (!cabinetsRedrawn) {
                        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                    }
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshObjPanel();
                }
                if (cabMoveByDone) {
                    MsgHandler.getHandler().getCabinetConfigPanel().refreshCabPanel();
                }

                if (actionPerformed) {
                    DesignPanelDisplayUtil.addCLMsg("Move By Redo");
                }
            }

        return actionPerformed;
    }

    /**
     * Info layout: current name, stored cabinet. The group comes from the stored cabinet and the
     * live cabinet is found by the current name; false when the group is gone.
     */
    public static boolean editCabinet (ActionObject action) {
        boolean actionPerformed = false;
        List<Object> actionInfo = (List)action.getActionInfo();

        String cabinetName = (String)actionInfo.get(0);
        Cabinet savedCabinet = (Cabinet)actionInfo.get(1);
        String cabinetGroupName = savedCabinet.getGroupName();
        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
        Cabinet currCabinet = group != null ? group.getCabinet(cabinetName) : null;

        if (group != null) { // if the group exists
            // Slot 0 gets the name the cabinet will have once the stored snapshot is applied, so
            // an undo can find it.
            actionInfo.set(0, savedCabinet.getName());
            CabinetConfigUtil.clearSavedCabinetList();
            Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
            actionInfo.set(1, copyCabinet); // store a copy of the current cabinet in action info
            MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
            actionPerformed = true;
        }
        
        return actionPerformed;
    }

    /**
     * Swaps an object surface with its stored snapshot, found by id in the stored object; returns
     * false when the object is gone.
     */
    public static boolean objShapeChange (ActionObject action) {
        boolean actionPerformed = false;
        ObjSurface savedObj = (ObjSurface)action.getActionInfo();
        String objName = savedObj.getObjName();
        Obj obj = DesignRoomObjPanel.objMap.get(objName);

        if (obj != null) { // if object exists
            ObjSurface objSurface = obj.getSurface(savedObj.getID());
            DesignRoomObjUtil.clearSavedObjSurfaceList();
            ObjSurface undoObj = DesignRoomObjUtil.getCopyObjSurface(objSurface);
            action.setActionInfo(undoObj); // store a copy of the current surface in action info
            MsgHandler.getHandler().getRoomDataPanel().objPanel.surfaceMoveOrChange(obj, savedObj);
            actionPerformed = true;
        }

        return actionPerformed;
    }

    /**
     * Floor counterpart of replaceObjSurface: the live surface is copied into the info, then the
     * panel replaces it with the stored one. False when the floor or surface is missing.
     */
    public static boolean replaceSurface (ActionObject action) {
        boolean actionPerformed = false;
        Surface savedSurface = (Surface)action.getActionInfo();
        String floorName = savedSurface.getFloorName();
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

        if (floor != null) {
            Surface currentSurface = floor.getSurface(savedSurface.getID());
            if (currentSurface != null) {
                DesignRoomFloorUtil.clearSavedSurfaceList();
                action.setActionInfo(DesignRoomFloorUtil.getCopySurface(currentSurface));
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.replaceSurface(floor, savedSurface, currentSurface);
                actionPerformed = true;
            }
        }

        return actionPerformed;
    }

    /**
     * Like replaceSurface, but applies the snapshot through surfaceMoveOrChange with false.
     */
    public static boolean surfaceShapeChange (ActionObject action) {
        boolean actionPerformed = false;
        Surface savedSurface = (Surface)action.getActionInfo();

        String floorName = savedSurface.getFloorName();
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);

        if (floor != null) { // if the floor exists
            Surface sf = floor.getSurface(savedSurface.getID());
            if (sf != null) { // if surface id is in floor
                DesignRoomFloorUtil.clearSavedSurfaceList();
                action.setActionInfo(DesignRoomFloorUtil.getCopySurface(sf));
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfaceMoveOrChange(floor, savedSurface, false);
                actionPerformed = true;
            }
        }
        
        return actionPerformed;
    }

    /**
     * Adds a new axis built from the stored fields, only when no axis already has that name; the
     * stored axis object itself is never inserted.
     */
    public static boolean addReferenceAxis (ActionObject action) {
        boolean actionPerformed = false;
        RefAxis savedRefAxis = (RefAxis)action.getActionInfo();

        RefAxis duplicate = DesignRoomRefAxisPanel.refAxisMap.get(savedRefAxis.getName());
        if (duplicate == null) { // if saved reference axis name not duplicate
            String name = savedRefAxis.getName();
            boolean isLinked = savedRefAxis.isLinked();
            String linkedWith = savedRefAxis.getLinkedWith();
            boolean isCenter = savedRefAxis.isCentered();
            double x = savedRefAxis.getX();
            double y = savedRefAxis.getY();
            double angle = savedRefAxis.getAngleInDegrees();
            RefAxis refAxis = new RefAxis(name, isLinked, linkedWith, isCenter, x, y, angle);
            MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.addRefAxis(refAxis, false, false);
            actionPerformed = true;
        }

        return actionPerformed;
    }

    /**
     * Cabinet snapshot swap used by every sub array code: the info is one cabinet, replaced by a
     * copy of the live one before editCabinetUndoRedo applies the stored state.
     */
    public static boolean subArrayEdit (ActionObject action) {
        boolean actionPerformed = false;
        Cabinet savedCabinet = (Cabinet)action.getActionInfo();

        String cabinetGroupName = savedCabinet.getGroupName();

        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(cabinetGroupName);
        Cabinet currCabinet = group != null ? group.getCabinet(savedCabinet.getName()) : null;
        
        if (group != null) { // if the group exists
            CabinetConfigUtil.clearSavedCabinetList();
            Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(currCabinet);
            action.setActionInfo(copyCabinet); // store a copy of the current cabinet in action info
            MsgHandler.getHandler().getCabinetConfigPanel().editCabinetUndoRedo(group, savedCabinet, currCabinet);
            actionPerformed = true;
        }
        
        return actionPerformed;
    }

    /**
     * Info layout: axis name, centred flag, X, Y. A new list with the live values replaces the
     * info.
     */
    public static boolean refAxisStartingPoint (ActionObject action) {
        boolean actionPerformed = false;
        ArrayList actionInfo = (ArrayList)action.getActionInfo();

        String refAxisName = (String)actionInfo.get(0);
        Boolean isCentered = (Boolean)actionInfo.get(1);
        Double centerX = (Double)actionInfo.get(2);
        Double centerY = (Double)actionInfo.get(3);
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

        if (refAxis != null) {
            actionInfo = new ArrayList();
            actionInfo.add(new String(refAxisName));
            actionInfo.add(new Boolean(refAxis.isCentered()));
            actionInfo.add(new Double(refAxis.getX()));
            actionInfo.add(new Double(refAxis.getY()));
            action.setActionInfo(actionInfo);

            refAxis.setCentered(isCentered);
            // Differences are taken before X and Y are set; taken after, they would be zero.
            // Example: stored X 5.0 and live 2.0 give xDiff 3.0.
            double xDiff = centerX - refAxis.getX();
            double yDiff = centerY - refAxis.getY();
            refAxis.setX(centerX);
            refAxis.setY(centerY);

            MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.modifyRefAxisUpdateUI(refAxis, xDiff, yDiff, 0.0);

            // A linked axis receives the same offsets.
            if (refAxis.isLinked()) {
                RefAxis linkedRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxis.getLinkedWith());
                MsgHandler.getHandler().getRoomDataPanel().refAxisPanel.modifyLinkedRefAxisUpdateUI(linkedRefAxis, xDiff, yDiff, 0.0);
            }

            MsgHandler.getHandler().getDesignCanvas().redrawCabinets();

            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateDIR();
            MsgHandler.getHandler().updateSPL();

            actionPerformed = true;
        }

        return actionPerformed;
    }

    /**
     * Info layout: parallel lists of floor names, surface ids and activation flags. The loop runs
     * over the flag list; each surface is swapped, drawn and refreshed.
     */
    public static boolean activateMarkedSurfaces (ActionObject action) {
        boolean actionPerformed = false;
        List<Object> actionInfo = (List)action.getActionInfo();

        List<String> floorNameList = (List<String>)actionInfo.get(0);
        List<Integer> surfaceIDList = (List<Integer>)actionInfo.get(1);
        List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
        List<Boolean> currActivatedList = new ArrayList();

        for (int i=0; i < savedActivatedList.size(); i++) {
            String floorName = floorNameList.get(i);
            Integer surfaceID = surfaceIDList.get(i);
            Boolean activated = savedActivatedList.get(i);

            Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
            Surface surface = floor.getSurface(surfaceID);

            // Live flags are gathered in the same order and replace slot 2, so the entry can undo
            // the batch.
            currActivatedList.add(new Boolean(surface.isActivated()));
            surface.setActivated(activated);

            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, false);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshActivate(floor, surface);
        }

        // Cabinets are redrawn once after all surfaces are done.
        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();

        actionInfo.set(2, currActivatedList);
        // Returns true whenever the loop finishes, even for empty lists.
        actionPerformed = true;

        return actionPerformed;
    }

    /**
     * Object version of the batch activation swap, keyed by object names.
     */
    public static boolean activateMarkedObjSurfaces (ActionObject action) {
        boolean actionPerformed = false;
        List<Object> actionInfo = (List)action.getActionInfo();

        List<String> objNameList = (List<String>)actionInfo.get(0);
        List<Integer> surfaceIDList = (List<Integer>)actionInfo.get(1);
        List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
        List<Boolean> currActivatedList = new ArrayList();

        for (int i=0; i < savedActivatedList.size(); i++) {
            String objName = objNameList.get(i);
            Integer surfaceID = surfaceIDList.get(i);
            Boolean activated = savedActivatedList.get(i);
            Obj obj = DesignRoomObjPanel.objMap.get(objName);
            ObjSurface surface = obj.getSurface(surfaceID);

            currActivatedList.add(new Boolean(surface.isActivated()));
            surface.setActivated(activated);

            String refAxisName = obj.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

            MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, false);
            MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshActivate(obj, surface);
        }

        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();

        actionInfo.set(2, currActivatedList);

        actionPerformed = true;

        return actionPerformed;
    }

    /**
     * Cabinet version: each cabinet's flag is swapped and the cabinet drawn; no panel refresh is
     * made here.
     */
    public static boolean activateMarkedCabinets (ActionObject action) {
        boolean actionPerformed = false;
        List<Object> actionInfo = (List)action.getActionInfo();

        List<String> groupNameList = (List<String>)actionInfo.get(0);
        List<String> cabinetNameList = (List<String>)actionInfo.get(1);
        List<Boolean> savedActivatedList = (List<Boolean>)actionInfo.get(2);
        List<Boolean> currActivatedList = new ArrayList();

        for (int i=0; i < savedActivatedList.size(); i++) {
            String groupName = groupNameList.get(i);
            String cabinetName = cabinetNameList.get(i);
            Boolean activated = savedActivatedList.get(i);

            CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
            Cabinet cabinet = group.getCabinet(cabinetName);

            currActivatedList.add(new Boolean(cabinet.isActivated()));
            cabinet.setActivated(activated);
            MsgHandler.getHandler().drawCabinet(cabinet);
        }

        actionInfo.set(2, currActivatedList);

        actionPerformed = true;

        return actionPerformed;
    }

    /**
     * Swaps an object surface with its stored snapshot through the panel's replaceSurface; false
     * when the object or surface is missing.
     */
    public static boolean replaceObjSurface (ActionObject action) {
        boolean actionPerformed = false;
        ObjSurface savedObjSurface = (ObjSurface)action.getActionInfo();
        String objName = savedObjSurface.getObjName();
        Obj obj = DesignRoomObjPanel.objMap.get(objName);

        if (obj != null) {
            ObjSurface currentObjSurface = obj.getSurface(savedObjSurface.getID());
            if (currentObjSurface != null) {
                DesignRoomObjUtil.clearSavedObjSurfaceList();
                action.setActionInfo(DesignRoomObjUtil.getCopyObjSurface(currentObjSurface));
                MsgHandler.getHandler().getRoomDataPanel().objPanel.replaceSurface(obj, savedObjSurface, currentObjSurface);
                actionPerformed = true;
            }
        }

        return actionPerformed;
    }
}
