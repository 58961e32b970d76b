package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Precision;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.Surface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * Panel for editing reference axes. It also listens for clear-all and unit changes.
 */
public class DesignRoomRefAxisPanel extends JPanel implements ItemListener,
		ActionListener, FocusListener, ClearAllDataListener,
		UnitChangeListener {

	public static JCheckBox updateOnlyRefAxis = null;
 
	/**
	 * Applies a changed reference axis. It redraws the axis line, optionally counter-moves
	 * everything bound to the axis, then redraws the bound stages, floors and objs.
	 */
	public void modifyRefAxis(RefAxis refAxis, double xDiff, double yDiff, double angleDiff) {
		// The axis is drawn 50 meters long. In English units this is converted to feet, rounded to
		// two places, so the physical length stays the same.
		double length = 50;
		if(Main.unit.equals(Unit.ENGLISH)) {
			length = Util.convertMetersToFeet(length, Precision.TWO_PRECISION);
		}
		
		// The axis counts as centered only when both coordinates are exactly zero; any offset
		// clears the flag.
		if(refAxis.getX() == 0 && refAxis.getY() == 0) {
			refAxis.setCentered(true);
		}else {
			refAxis.setCentered(false);
		}
		
		Point3d center = new Point3d(refAxis.getX(),refAxis.getY(),0);
		double radian = refAxis.getAngleInRadians();
		Point3d end2 = new Point3d(center.x+length, refAxis.getY(),0);
		// Composes T(center)·Rz·T(-center) so end2 turns about the axis center, not about the
		// origin. With center (10,0), length 50 and 90 degrees, end2 moves from (60,0) to (10,50).
		Transform3D transform = new Transform3D();
		Vector3d translate = new Vector3d(center.x, center.y, 0);
		transform.setTranslation(translate);
		Transform3D rotZ = new Transform3D();
		rotZ.rotZ(radian);
		transform.mul(rotZ);
		translate = new Vector3d(-center.x, -center.y, 0);
		Transform3D translateBack = new Transform3D();
		translateBack.setTranslation(translate);
		transform.mul(translateBack);
		Matrix4d finalTransform = new Matrix4d();
		transform.get(finalTransform);
		Util.multiply(end2, finalTransform);
		MsgHandler.getHandler().modifyRefAxis(refAxis.getName(), center,
				end2);

		// The checkbox is static and null until assigned, so it must be set before this method
		// runs. When selected, the stages, floors, objs and cabinet groups tied to this axis are
		// counter-moved by the diffs.
		if(updateOnlyRefAxis.isSelected()) {
			Stage selectedStage = DesignRoomStagePanel.getSelectedStage();
			//Handle Stage
			Iterator i = DesignRoomStagePanel.stageMap.entrySet().iterator();
			Map.Entry entry = null;
			Stage stage = null;
			while(i.hasNext()) {
				entry = (Map.Entry)i.next();
				stage = (Stage)entry.getValue();
				// Every stage, floor, obj and cabinet group must carry a non-null ref axis name,
				// or these comparisons throw.
				if(stage.getRefAxisName().equals(refAxis.getName())) {
					stage.setFrontX(stage.getFrontX() - xDiff);
					stage.setFrontY(stage.getFrontY() - yDiff);
					stage.setAngleInDegrees(stage.getAngleInDegrees() - angleDiff);
					// Only the selected stage's panel is refreshed.
					if(selectedStage != null && selectedStage.getName().equals(stage.getName())) {
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
					}
				}
			}
		
			//Handle Floor
			Transform3D xform = new Transform3D();
			// Builds T(xDiff,yDiff)·Rz(angleDiff) and inverts it, giving
			// Rz(-angleDiff)·T(-xDiff,-yDiff): points are shifted back by the diff, then turned
			// back by the angle. With angleDiff 0 and xDiff 2, a point (5,3) becomes (3,3). If the
			// diffs equal the axis's own move, dependents keep their room position while their
			// local coordinates change.
			Vector3d v = new Vector3d(xDiff,yDiff,0);
			xform.setTranslation(v);
			Transform3D rot = new Transform3D();
			// angleDiff is in degrees here and in the stage and cabinet updates; only this call
			// converts it.
			rot.rotZ(Math.toRadians(angleDiff));
			xform.mul(rot);
			xform.invert();
			Matrix4d microInverse = new Matrix4d();
			xform.get(microInverse);

			
			Floor floor = null;
			Iterator j = DesignRoomFloorPanel.floorMap.entrySet().iterator();
			entry = null;
			while(j.hasNext()) {
				entry = (Map.Entry)j.next();
				floor = (Floor)entry.getValue();
				if(floor.getRefAxisName().equals(refAxis.getName())) {
					List<Surface> surfaceList = floor.getSurfaceList();
					for(Surface sf : surfaceList) {
						// Mirror and symmetry surfaces are not moved directly. They are
						// regenerated from their source at the end of this block.
						if(!sf.isMirror() && !sf.isSymmetry()) {						
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(sf);												
							if(sf.isCenterX()) {
								sf.setCenterX(false);	
							}
							if(sf.isCenterY()) {
								sf.setCenterY(false);	
							}
							// Quad and tri types keep floor vertices FV and raised vertices V,
							// where V is FV lifted by the seating or standing height. Circle,
							// revolve and extrude surfaces ignore this offset and rebuild from
							// their control points.
							double zOffset =0;
							if(sf.isSeating()) {
								zOffset = Audience.seatingHeight;
							}else {
								zOffset = Audience.standingHeight;
							}
							if(sf instanceof CircleSurface) {
								CircleSurface surface = (CircleSurface)sf;
								List<Point3d> controlPoints = surface.getControlPoints();
								for(Point3d p : controlPoints) {
									Util.multiply(p, microInverse);
									// Control points are rounded to two decimals after each
									// transform; the quad and tri floor vertices are not rounded.
									Util.twoPrecision(p);
								}
								surface.updateAxisCenterAndRadius();
							}else if(sf instanceof RevolveSurface) {
								RevolveSurface surface = (RevolveSurface)sf;
								List<Point3d> controlPoints = surface.getControlPoints();
								for(Point3d p : controlPoints) {
									Util.multiply(p, microInverse);
									Util.twoPrecision(p);
								}
								// The rotation point moves with the control points, so the revolve
								// stays about the same local axis.
								Util.multiply(surface.getRotationPoint(), microInverse);
								Util.twoPrecision(surface.getRotationPoint());
								try {
									surface.createMicroSurfaces(false, false,false);
								}catch(Exception ex){
								}
							}else if(sf instanceof ExtrudeSurface) {
								ExtrudeSurface surface = (ExtrudeSurface)sf;
								List<Point3d> controlPoints = surface.getControlPoints();
								for(Point3d p : controlPoints) {
									Util.multiply(p, microInverse);
									Util.twoPrecision(p);
								}
								surface.createMicroSurfaces();
							}else if(sf instanceof QuadSurface) {
								QuadSurface surface=(QuadSurface)sf;
								Util.multiply(surface.getFV0(), microInverse);
								Util.multiply(surface.getFV1(), microInverse);
								Util.multiply(surface.getFV2(), microInverse);
								Util.multiply(surface.getFV3(), microInverse);
							
								surface.getV0().x = surface.getFV0().x;
								surface.getV0().y = surface.getFV0().y;
								surface.getV0().z = surface.getFV0().z + zOffset;
								
								surface.getV1().x = surface.getFV1().x;
								surface.getV1().y = surface.getFV1().y;
								surface.getV1().z = surface.getFV1().z + zOffset;
																				
								surface.getV2().x = surface.getFV2().x;
								surface.getV2().y = surface.getFV2().y;
								surface.getV2().z = surface.getFV2().z + zOffset;
								
								surface.getV3().x = surface.getFV3().x;
								surface.getV3().y = surface.getFV3().y;
								surface.getV3().z = surface.getFV3().z + zOffset;
							}else if(sf instanceof ArcQuadSurface) {
								ArcQuadSurface surface=(ArcQuadSurface)sf;
								Util.multiply(surface.getFV0(), microInverse);
								Util.multiply(surface.getFV1(), microInverse);
								Util.multiply(surface.getFV2(), microInverse);
								Util.multiply(surface.getFV3(), microInverse);

								surface.getV0().x = surface.getFV0().x;
								surface.getV0().y = surface.getFV0().y;
								surface.getV0().z = surface.getFV0().z + zOffset;
								
								surface.getV1().x = surface.getFV1().x;
								surface.getV1().y = surface.getFV1().y;
								surface.getV1().z = surface.getFV1().z + zOffset;
																				
								surface.getV2().x = surface.getFV2().x;
								surface.getV2().y = surface.getFV2().y;
								surface.getV2().z = surface.getFV2().z + zOffset;
								
								surface.getV3().x = surface.getFV3().x;
								surface.getV3().y = surface.getFV3().y;
								surface.getV3().z = surface.getFV3().z + zOffset;
							}else if(sf instanceof TriSurface) {
								TriSurface surface=(TriSurface)sf;
								Util.multiply(surface.getFV0(), microInverse);
								Util.multiply(surface.getFV1(), microInverse);
								Util.multiply(surface.getFV2(), microInverse);

								surface.getV0().x = surface.getFV0().x;
								surface.getV0().y = surface.getFV0().y;
								surface.getV0().z = surface.getFV0().z + zOffset;
								
								surface.getV1().x = surface.getFV1().x;
								surface.getV1().y = surface.getFV1().y;
								surface.getV1().z = surface.getFV1().z + zOffset;
																				
								surface.getV2().x = surface.getFV2().x;
								surface.getV2().y = surface.getFV2().y;
								surface.getV2().z = surface.getFV2().z + zOffset;
							}else if(sf instanceof ArcTriSurface) {
								ArcTriSurface surface=(ArcTriSurface)sf;
								Util.multiply(surface.getFV0(), microInverse);
								Util.multiply(surface.getFV1(), microInverse);
								Util.multiply(surface.getFV2(), microInverse);

								surface.getV0().x = surface.getFV0().x;
								surface.getV0().y = surface.getFV0().y;
								surface.getV0().z = surface.getFV0().z + zOffset;
								
								surface.getV1().x = surface.getFV1().x;
								surface.getV1().y = surface.getFV1().y;
								surface.getV1().z = surface.getFV1().z + zOffset;
																				
								surface.getV2().x = surface.getFV2().x;
								surface.getV2().y = surface.getFV2().y;
								surface.getV2().z = surface.getFV2().z + zOffset;
							}
							
							// Regenerates this surface's mirror and symmetry copies from its new
							// shape.
							SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
						}
					}
				}
			}
			// The displayed floor is refreshed once after all surfaces have moved, not once per
			// surface.
			String selectedFloorName = DesignRoomFloorPanel.getSelectedFloorName();
			if(selectedFloorName != null) {
				floor = DesignRoomFloorPanel.floorMap.get(selectedFloorName);
				if(floor != null) {
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
				}
			}
			
			//Handle obj
			Obj obj = null;
			Iterator k = DesignRoomObjPanel.objMap.entrySet().iterator();
			entry = null;
			while(k.hasNext()) {
				entry = (Map.Entry)k.next();
				obj = (Obj)entry.getValue();
				if(obj.getRefAxisName().equals(refAxis.getName())) {
					List<ObjSurface> objSurfaceList = obj.getSurfaceList();
					for(ObjSurface aObjSurface : objSurfaceList) {
						if(!aObjSurface.isMirror() && !aObjSurface.isSymmetry()) {
							MsgHandler.getHandler().getRoomDataPanel().objPanel.removeLinks(aObjSurface);
							if(aObjSurface.isCenterX()) {
								aObjSurface.setCenterX(false);	
							}
							if(aObjSurface.isCenterY()) {
								aObjSurface.setCenterY(false);	
							}
							// Obj surfaces have a single vertex set, so no height offset is added.
							if(aObjSurface instanceof QuadObjSurface) {
								QuadObjSurface objSurface=(QuadObjSurface)aObjSurface;
								Util.multiply(objSurface.getV0(), microInverse);
								Util.multiply(objSurface.getV1(), microInverse);
								Util.multiply(objSurface.getV2(), microInverse);
								Util.multiply(objSurface.getV3(), microInverse);
							}else if(aObjSurface instanceof ArcQuadObjSurface) {
								ArcQuadObjSurface objSurface=(ArcQuadObjSurface)aObjSurface;
								Util.multiply(objSurface.getV0(), microInverse);
								Util.multiply(objSurface.getV1(), microInverse);
								Util.multiply(objSurface.getV2(), microInverse);
								Util.multiply(objSurface.getV3(), microInverse);
							}else if(aObjSurface instanceof TriObjSurface) {
								TriObjSurface objSurface=(TriObjSurface)aObjSurface;
								Util.multiply(objSurface.getV0(), microInverse);
								Util.multiply(objSurface.getV1(), microInverse);
								Util.multiply(objSurface.getV2(), microInverse);
							}else if(aObjSurface instanceof ArcTriObjSurface) {
								ArcTriObjSurface objSurface=(ArcTriObjSurface)aObjSurface;
								Util.multiply(objSurface.getV0(), microInverse);
								Util.multiply(objSurface.getV1(), microInverse);
								Util.multiply(objSurface.getV2(), microInverse);
							}
							// Follows the copy chain in both orders so every linked copy takes the
							// new shape. One order is mirror, then its symmetry, then that one's
							// mirror. The other is symmetry, then its mirror, then that one's
							// symmetry.
							if(aObjSurface.hasMirror()) {
								ObjSurfaceMirrorUtil.updateMirror(aObjSurface);
								ObjSurface m = aObjSurface.getMirror();
	    						if(m.hasSymmetry()) {
	    							ObjSurfaceMirrorUtil.updateSymmetry(m);
	    							ObjSurface ms = m.getSymmetry();
	    							if(ms.hasMirror()) {
	    								ObjSurfaceMirrorUtil.updateMirror(ms);
	    							}	    							
	    						}
							}
							if(aObjSurface.hasSymmetry()) {
								ObjSurfaceMirrorUtil.updateSymmetry(aObjSurface);
	    						ObjSurface s = aObjSurface.getSymmetry();
	    						if(s.hasMirror()) {
	    							ObjSurfaceMirrorUtil.updateMirror(s);
	    							ObjSurface sm = s.getMirror();
	    							if(sm.hasSymmetry()) {
	    								ObjSurfaceMirrorUtil.updateSymmetry(sm);
	    							}
	    						}
							}
						}
					}
				}
			}

			
			String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
			if(selectedObjName != null) {
				obj = DesignRoomObjPanel.objMap.get(selectedObjName);
				if(obj != null) {
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
				}
			}
		
			//Handle Cabinet
			Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

			Iterator l = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
			entry = null;
			while(l.hasNext()) {
				entry = (Map.Entry)l.next();
				CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();
				if(cabinetGroup.getRefAxisName().equals(refAxis.getName())) {
					// Names of mirror and symmetry copies already placed from their source
					// cabinet. The loop skips them so a copy listed later in the group is not
					// shifted a second time.
					List<String> processedList = new ArrayList<String>();
					for(Cabinet c : cabinetGroup.getCabinetList()) {
						if(processedList.contains(c.getName())) {
							continue;
						}
						ReferenceLocation rl = c.getReferenceLocation();
						Double xVal = new Double(rl.getX().doubleValue() - (xDiff));
						Double yVal = new Double(rl.getY().doubleValue() - (yDiff));
						Double angleVal = new Double(rl.getHAngle().doubleValue() - angleDiff);
						rl.setX(xVal);
						rl.setY(yVal);
						rl.setHAngle(angleVal);
						if(c.hasMirror()) {
							Cabinet mirror = c.getMirror();
							ReferenceLocation mRefL = mirror.getReferenceLocation();
							// A mirror reflects across the x axis: (x, -y, -angle). With x 3, y 2
							// and angle 30 this gives (3, -2, -30).
							mRefL.setHAngle(new Double(-angleVal.doubleValue()));
							mRefL.setX(new Double(xVal.doubleValue()));
							mRefL.setY(new Double(-yVal.doubleValue()));
							Util.setReferencePoints(mirror);
							Util.setBoxFields(mirror);
							Util.computeCenterOfGravity(mirror);
							Util.updateFrameData(mirror);
							MsgHandler.getHandler().drawCabinet(mirror);
							processedList.add(mirror.getName());
							
							if(mirror.hasSymmetry()) {
								Cabinet symmetry = mirror.getSymmetry();
								ReferenceLocation sRefL = symmetry.getReferenceLocation();
								// The mirror's symmetry is the point reflection (-x, -y,
								// 180+angle), which is (-3, -2, 210) for the example above.
								sRefL.setHAngle(new Double(180+angleVal.doubleValue()));
								sRefL.setX(new Double(-xVal.doubleValue()));
								sRefL.setY(new Double(-yVal.doubleValue()));
								Util.setReferencePoints(symmetry);
								Util.setBoxFields(symmetry);
								Util.computeCenterOfGravity(symmetry);
								Util.updateFrameData(symmetry);
								MsgHandler.getHandler().drawCabinet(symmetry);
								processedList.add(symmetry.getName());
								
								if(symmetry.hasMirror()) {
									Cabinet smirror = symmetry.getMirror();
									ReferenceLocation smRefL = smirror.getReferenceLocation();
									smRefL.setHAngle(new Double(180-angleVal.doubleValue()));
									smRefL.setX(new Double(-xVal.doubleValue()));
									smRefL.setY(new Double(yVal.doubleValue()));
									Util.setReferencePoints(smirror);
									Util.setBoxFields(smirror);
									Util.computeCenterOfGravity(smirror);
									Util.updateFrameData(smirror);
									MsgHandler.getHandler().drawCabinet(smirror);
									processedList.add(smirror.getName());
								}
							}
						}
						if(c.hasSymmetry()) {
							Cabinet symmetry = c.getSymmetry();
							ReferenceLocation sRefL = symmetry.getReferenceLocation();
							// A symmetry reflects across the y axis: (-x, y, 180-angle), which is
							// (-3, 2, 150) for the same example.
							sRefL.setHAngle(new Double(180-angleVal.doubleValue()));
							sRefL.setX(new Double(-xVal.doubleValue()));
							sRefL.setY(new Double(yVal.doubleValue()));
							Util.setReferencePoints(symmetry);
							Util.setBoxFields(symmetry);
							Util.computeCenterOfGravity(symmetry);
							Util.updateFrameData(symmetry);
							MsgHandler.getHandler().drawCabinet(symmetry);
							processedList.add(symmetry.getName());
							
							if(symmetry.hasMirror()) {
								Cabinet mirror = symmetry.getMirror();
								ReferenceLocation mRefL = mirror.getReferenceLocation();
								// -(180-angle) equals angle-180, so for angle 30 this gives -150.
								// That is the same heading as the 210 set through the mirror-first
								// path.
								mRefL.setHAngle(new Double(-(180-angleVal.doubleValue())));
								mRefL.setX(new Double(-xVal.doubleValue()));
								mRefL.setY(new Double(-yVal.doubleValue()));
								Util.setReferencePoints(mirror);
								Util.setBoxFields(mirror);
								Util.computeCenterOfGravity(mirror);
								Util.updateFrameData(mirror);
								MsgHandler.getHandler().drawCabinet(mirror);
								processedList.add(mirror.getName());
								
								if(mirror.hasSymmetry()) {
									Cabinet msymmetry = mirror.getSymmetry();
									ReferenceLocation msRefL = msymmetry.getReferenceLocation();
									// Mirroring the symmetry's mirror lands back on the plain
									// mirror position (x, -y, -angle).
									msRefL.setHAngle(new Double(-angleVal.doubleValue()));
									msRefL.setX(new Double(xVal.doubleValue()));
									msRefL.setY(new Double(-yVal.doubleValue()));
									Util.setReferencePoints(msymmetry);
									Util.setBoxFields(msymmetry);
									Util.computeCenterOfGravity(msymmetry);
									Util.updateFrameData(msymmetry);
									MsgHandler.getHandler().drawCabinet(msymmetry);
									processedList.add(msymmetry.getName());
								}
							}
						}
						// The source cabinet is recomputed and drawn last, after its copies were
						// placed from its new values.
						Util.setReferencePoints(c);
						Util.setBoxFields(c);
						Util.computeCenterOfGravity(c);
						Util.updateFrameData(c);
						MsgHandler.getHandler().drawCabinet(c);
					}
				}
				// Runs once per cabinet group, matched or not, whenever a cabinet is selected.
				if(selectedCabinet != null) {
					MsgHandler.getHandler().getCabinetConfigPanel().refreshTablePanel();
				}
			}			 
		}
		
		//Handle Stage
		Iterator i = DesignRoomStagePanel.stageMap.entrySet().iterator();
		Map.Entry entry = null;
		Stage stage = null;
		while(i.hasNext()) {
			entry = (Map.Entry)i.next();
			stage = (Stage)entry.getValue();
			if(stage.getRefAxisName().equals(refAxis.getName())) {
				Point3d refAxisTranslate = new Point3d(refAxis.getX(), refAxis.getY(),0);
				MsgHandler.getHandler().addStage(stage,refAxis.getAngleInRadians(),refAxisTranslate);
			}
		}
		
		//Handle Floor
		Floor floor = null;
		Iterator j = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		entry = null;
		while(j.hasNext()) {
			entry = (Map.Entry)j.next();
			floor = (Floor)entry.getValue();
			if(floor.getRefAxisName().equals(refAxis.getName())) {
				List<Surface> surfaceList = floor.getSurfaceList();
				for(Surface sf : surfaceList) {
					Point3d refAxisOffset = new Point3d(refAxis.getX(), refAxis.getY(),0);
					MsgHandler.getHandler().drawSurface(sf,refAxis.getAngleInRadians(),refAxisOffset,false);
				}
			}
		}
		
		//Handle obj
		Obj obj = null;
		Iterator k = DesignRoomObjPanel.objMap.entrySet().iterator();
		entry = null;
		while(k.hasNext()) {
			entry = (Map.Entry)k.next();
			obj = (Obj)entry.getValue();
			if(obj.getRefAxisName().equals(refAxis.getName())) {
				List<ObjSurface> objSurfaceList = obj.getSurfaceList();
				for(ObjSurface objSurface : objSurfaceList) {
					Point3d refAxisOffset = new Point3d(refAxis.getX(), refAxis.getY(),0);
					MsgHandler.getHandler().drawObjSurface(objSurface,refAxis.getAngleInRadians(),refAxisOffset,false);
				}
			}
		}
		
	}
	
}
