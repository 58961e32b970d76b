package shooter.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.Precision;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Applies canvas clicks and drags to the picked object surface. A click sets a single control
 * point, and a drag shifts one side by the mouse movement. Axis locks, the mirror rules of
 * centered surfaces and the arc checks all apply to both.
 */
public class ObjShapeChanger implements MouseListener, MouseMotionListener {

	/**
	 * Holds the surface last modified by changeObj, so an undo entry is queued only when this
	 * value is non-null.
	 */
	public ObjSurface objChanged = null;

	/**
	 * Holds the name of the vertex last changed in vertex mode: "V0".."V3" for fixed-vertex
	 * surfaces, or "V" plus the zero-based index for polygons. Edge mode does not change it.
	 */
	public String fieldName = "";

	/*
	 * ObjChanger changes an object vertex by clicking object grade points or a surface edge 
	 * by dragging grade points along the direction of the edge.
	 * The surfaces drawn on the canvas are transformed compared to the data set,
	 * so the clicked point is transformed inversely before it is used.
	 */

	public void changeObj(MouseEvent e) {
			
			// Vertex mode moves a single control point to the clicked position. Edge mode, further
			// below, moves the two end points of one side by the drag delta. In both modes a copy
			// of the picked surface is taken before anything changes, and it is queued for undo
			// only when objChanged is non-null.
			if (DesCanvPickOUtil.ochangeVertexMode) {
				
				//For undo operation
				// clear saved object list
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				// get copy of original object for undo
				ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(DesCanvPickOUtil.pickedOS);		

				Point3d point = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
				// This needs a picked object and surface whose transform group is registered in
				// objSurfaceTGMap under the object's name and then the surface ID. If either entry
				// is missing, the chained lookup or getTransform fails with a
				// NullPointerException.
				Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(DesCanvPickOUtil.pickedObj.getName());
				TransformGroup oTG = objMap.get(DesCanvPickOUtil.pickedOS.getID());
				Transform3D transform = new Transform3D();
				oTG.getTransform(transform);

				Matrix4d matrix = new Matrix4d();
				transform.get(matrix);
				Matrix4d invMatrix = new Matrix4d();
				// The surface is drawn through oTG's transform, so the clicked canvas point is
				// taken back into the surface's own coordinates by the inverse matrix.
				// Matrix4d.invert throws SingularMatrixException if the transform cannot be
				// inverted.
				invMatrix.invert(matrix);
				Util.multiply(point, invMatrix);
				// The conversion comes after the inverse transform, so the matrix is applied to
				// the point before it is converted to feet. Swapping the two steps would scale the
				// translation part wrongly.
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) 
					Util.convertMetersToFeet(point, Precision.TWO_PRECISION);
				Util.twoPrecision(point);
				
				if (DesCanvPickOUtil.oselectedControlPoint.startsWith("nPoint")) {
					if (DesCanvPickOUtil.pickedOS instanceof PolygonObjSurface ) {
						PolygonObjSurface surface = (PolygonObjSurface) DesCanvPickOUtil.pickedOS;
						List<Point3d> vertices = surface.getVertices();
						String strPointIdx = DesCanvPickOUtil.oselectedControlPoint.substring("nPoint".length());
						// "nPoint" labels count from 1 and the vertex list counts from 0.
						// "nPoint3" edits vertices.get(2) and sets fieldName to "V2". A
						// non-numeric suffix throws NumberFormatException, and an out-of-range
						// number throws IndexOutOfBoundsException.
						int pointIdx = Integer.parseInt(strPointIdx) - 1;
						// The vertex is written in place, and only on unlocked axes. A locked axis
						// keeps its old coordinate.
						Point3d v = vertices.get(pointIdx);
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected())
							v.x = point.x;
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected())
							v.y = point.y;
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected())
							v.z = point.z;	
						// The polar list runs parallel to the vertex list at the same index. It
						// has to be recomputed after every vertex edit, or the two descriptions of
						// the point disagree.
						Polar polar = PolarUtil.getPolar(v);
						surface.getPolars().set(pointIdx, polar);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						// fieldName uses the zero-based index, which matches the "V0".."V3" names
						// used by the fixed-vertex surfaces.
						fieldName = "V" + pointIdx;
					}

				} else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint1")) {
				
					// The order of these instanceof tests decides which branch handles a surface
					// that matches more than one of the listed types. Here the arc types are
					// tested before the plain triangle and quad types.
					if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
						ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							// A locked axis keeps the stored v0 coordinate, so only the unlocked
							// axes follow the click.
							v0.x = point.x;
						} else {
							v0.x = surface.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = surface.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = surface.getV0().z;
						}
						
						//if the arc is centered at xoy-plane and y0 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						boolean isChangeAllowed = true;
						// For an ArcTriObjSurface centered on the x axis, v1 mirrors v0 across y =
						// 0. The check is run on the mirrored candidate (v0.x unchanged, y
						// negated) together with v2 before anything is stored, so a refused move
						// leaves every vertex as it was. When the surface is not centered, this
						// branch applies no check.
						if (surface.isCenterX()) {
							Point3d copyV1 = Util.getCopyPoint(surface.getV1());	
							Point3d copyV2 = Util.getCopyPoint(surface.getV2());
							copyV1.y = -v0.y;
							isChangeAllowed = arcV1ChangeAllowed(copyV1, copyV2);					
						} 
						
						if (isChangeAllowed) {
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							if (surface.isCenterX()) {
								// This keeps the mirror rule after the move. If v0 is (2.00, 1.50,
								// 0.00), v1.y becomes -1.50, and its x and z stay at their current
								// values.
								surface.getV1().y = -v0.y;
								Polar p1 = PolarUtil.getPolar(surface.getV1());
								surface.setP1(p1);
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
							fieldName = "V0";
						}
					} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
						ArcQuadObjSurface s = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = s.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = s.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = s.getV0().z;
						}
						//if the arc is centered at xoy-plane and v0 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						boolean isChangeAllowed = true;
						// The ArcQuadObjSurface runs two checks. v0 is first tested against v3.
						// Then, for a surface centered on the x axis, the mirrored v1 is tested
						// against v2, because moving v0 also moves v1. The surface is written only
						// if both checks pass.
						Point3d copyV0 = Util.getCopyPoint(v0);
						isChangeAllowed = arcQuadV0ChangeAllowed(copyV0, s.getV3());
						//if V0 change is allowed, then we need to check if the arc at another end still allows the change.
						if (isChangeAllowed) {
							if (s.isCenterX()) {
								Point3d copyV1 = new Point3d();
								copyV1.x = v0.x;
								copyV1.y = -v0.y;
								copyV1.z = v0.z;
								isChangeAllowed = arcV1ChangeAllowed(copyV1, s.getV2());
							} 
						}
						if (isChangeAllowed) {
							s.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							s.setP0(p0);
							if (s.isCenterX()) {
								// v1 is rebuilt as the mirror of v0 across y = 0. For example, v0
								// (3.00, 0.75, 1.00) gives v1 (3.00, -0.75, 1.00).
								Point3d v1 = new Point3d();
								v1.x = v0.x;
								v1.y = -v0.y;
								v1.z = v0.z;
								s.setV1(v1);
								Polar p1 = PolarUtil.getPolar(v1);
								s.setP1(p1);
									
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V0";	
						}

					} else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {					
						TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = surface.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = surface.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = surface.getV0().z;
						}
						// No arc check is made for this type. The new v0 is stored as is, and when
						// the surface is centered on the x axis, v1.y follows as -v0.y.
						surface.setV0(v0);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);

						if (surface.isCenterX()) {
							surface.getV1().y = -v0.y;
							Polar p1 = PolarUtil.getPolar(surface.getV1());
							surface.setP1(p1);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V0";	
					} else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
						TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = surface.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = surface.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = surface.getV0().z;
						}
						surface.setV0(v0);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);

						if (surface.isCenterX()) {
							surface.getV1().y = -v0.y;
							Polar p1 = PolarUtil.getPolar(surface.getV1());
							surface.setP1(p1);
						}
						// Block surfaces rebuild their micro surfaces from the corner vertices.
						// This call must come after every vertex, mirror and polar update, or the
						// micro surfaces are built from stale corners.
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V0";
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
						QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = surface.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = surface.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = surface.getV0().z;
						}
						surface.setV0(v0);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						// For quads centered on the x axis, v1 is the mirror of v0 across y = 0.
						// All three coordinates are set, so v1.x and v1.z follow v0 as well.
						if (surface.isCenterX()) {
							Point3d v1 = new Point3d();
							v1.x = v0.x;
							v1.y = -v0.y;
							v1.z = v0.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V0";	
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
	
						QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v0 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x = point.x;
						} else {
							v0.x = surface.getV0().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y = point.y;
						} else {
							v0.y = surface.getV0().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z = point.z;
						} else {
							v0.z = surface.getV0().z;
						}
					
						surface.setV0(v0);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						if (surface.isCenterX()) {
							Point3d v1 = new Point3d();
							v1.x = v0.x;
							v1.y = -v0.y;
							v1.z = v0.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V0";
					}
				} else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint2")) {
					if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
						ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}

						//if the arc is centered at xoy-plane and y1 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						Point3d copyV1 = Util.getCopyPoint(v1);	
						// Moving v1 of an arc triangle is checked against v2 whatever the
						// centering flags say. Nothing is mirrored here, because the mirror rules
						// only tie v1 to v0 on the x-centered case and to v2 on the y-centered
						// case.
						boolean isChangeAllowed = arcV1ChangeAllowed(copyV1, surface.getV2());

						if (isChangeAllowed) {
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V1";	
						}
					} else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
						TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}
						surface.setV1(v1);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V1";	
						
					} else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
						TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}
						surface.setV1(v1);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V1";
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
						QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}
						surface.setV1(v1);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V1";
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
						QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}
						surface.setV1(v1);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
											
						fieldName = "V1";
					} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
						ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v1 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x = point.x;
						} else {
							v1.x = surface.getV1().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y = point.y;
						} else {
							v1.y = surface.getV1().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z = point.z;
						} else {
							v1.z = surface.getV1().z;
						}
						//if the arc is centered at xoy-plane and y1 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						Point3d copyV1 = Util.getCopyPoint(v1);	
						boolean isChangeAllowed = arcV1ChangeAllowed(copyV1, surface.getV2());

						if (isChangeAllowed) {
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V1";
						}
					}	
				
				} else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint3")) {
					if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
						ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						//if the arc is centered at xoy-plane and x2 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						boolean isChangeAllowed = true;
						Point3d copyV2 = Util.getCopyPoint(v2);
						Point3d copyV1 = Util.getCopyPoint(surface.getV1());
						// For a surface centered on the y axis, v1 mirrors v2 across x = 0. The
						// check therefore sees v1.x as -v2.x, taken from the new v2, not the
						// stored v1.x. For example, a new v2.x of 1.20 is checked against v1.x =
						// -1.20.
						if (surface.isCenterY()) {
							copyV1.x = -copyV2.x;
						}
						isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);

						if (isChangeAllowed) {
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
							if (surface.isCenterY()) {
								// Only x is mirrored for the arc triangle. The y and z of v1 keep
								// their stored values.
								surface.getV1().x = -v2.x;
								Polar p1 = PolarUtil.getPolar(surface.getV1());
								surface.setP1(p1);
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V2";	
						}
					} else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
						TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						surface.setV2(v2);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						if (surface.isCenterY()) {
							surface.getV1().x = -v2.x;
							Polar p1 = PolarUtil.getPolar(surface.getV1());
							surface.setP1(p1);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V2";	
						
					} else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
						TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						surface.setV2(v2);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						if (surface.isCenterY()) {
							surface.getV1().x = -v2.x;
							Polar p1 = PolarUtil.getPolar(surface.getV1());
							surface.setP1(p1);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V2";
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
						QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						surface.setV2(v2);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						// For quads centered on the y axis, v1 is the full mirror of v2 across x =
						// 0: x is negated, and y and z are copied.
						if (surface.isCenterY()) {
							Point3d v1 = new Point3d();
							v1.x = -v2.x;
							v1.y = v2.y;
							v1.z = v2.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);												
						fieldName = "V2";	
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
						QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						surface.setV2(v2);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						if (surface.isCenterY()) {
							Point3d v1 = new Point3d();
							v1.x = -v2.x;
							v1.y = v2.y;
							v1.z = v2.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V2";	
					} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
						ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v2 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x = point.x;
						} else {
							v2.x = surface.getV2().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y = point.y;
						} else {
							v2.y = surface.getV2().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z = point.z;
						} else {
							v2.z = surface.getV2().z;
						}
						
						//if the arc is centered at xoy-plane and x2 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						Point3d copyV2 = Util.getCopyPoint(v2);
						Point3d copyV1 = Util.getCopyPoint(surface.getV1());
						// The candidate v1 is built from the new v2 and not from the stored v1, so
						// the check sees the shape as it will be after the mirror is applied.
						if (surface.isCenterY()) {
							copyV1.x = -v2.x;
							copyV1.y = v2.y;
							copyV1.z = v2.z;
						}
						boolean isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);

						if (isChangeAllowed) {
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
							if (surface.isCenterY()){  //y==0, x=-x
								Point3d v1 = new Point3d();
								v1.x = -v2.x;
								v1.y = v2.y;
								v1.z = v2.z;
								surface.setV1(v1);
								Polar p1 = PolarUtil.getPolar(v1);
								surface.setP1(p1);
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V2";	
						}
					}	
					
				} else if (DesCanvPickOUtil.oselectedControlPoint.equalsIgnoreCase("fPoint4")) {
					if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
	
						QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v3 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v3.x = point.x;
						} else {
							v3.x = surface.getV3().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v3.y = point.y;
						} else {
							v3.y = surface.getV3().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v3.z = point.z;
						} else {
							v3.z = surface.getV3().z;
						}
						
						//if the arc is centered at xoy-plane and v3 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						boolean isChangeAllowed = true;
						Point3d copyV3 = Util.getCopyPoint(v3);
						Point3d copyV2 = Util.getCopyPoint(surface.getV2());	
						Point3d copyV0 = Util.getCopyPoint(surface.getV0());	
						// For a quad centered on the x axis, v2 mirrors v3 across y = 0, and that
						// mirrored v2 is checked against the current v1. For a quad centered on
						// the y axis, v0 mirrors v3 across x = 0. The mirrored v0 is then used in
						// the final v3 check below, which runs only if the first check passed.
						if (surface.isCenterX()) {
							copyV2.x = v3.x;
							copyV2.y = -v3.y;
							copyV2.z = v3.z;
							Point3d copyV1 = Util.getCopyPoint(surface.getV1());
							isChangeAllowed = arcV2ChangeAllowed(copyV2, copyV1);
						} else if (surface.isCenterY()) { //y==0, x=-x
							copyV0.x = -v3.x;
							copyV0.y = v3.y;
							copyV0.z = v3.z;
						}
										
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV3ChangeAllowed(copyV3, copyV0);
						}

						// The mirror partner is rewritten only after both checks pass: v2 when
						// centered on x, otherwise v0 when centered on y. The x test comes first,
						// so a surface flagged both ways is treated as centered on x.
						if (isChangeAllowed) {
							surface.setV3(v3);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
							if (surface.isCenterX()) {
								Point3d v2 = new Point3d();
								v2.x = v3.x;
								v2.y = -v3.y;
								v2.z = v3.z;
								surface.setV2(v2);
								Polar p2 = PolarUtil.getPolar(v2);
								surface.setP2(p2);
							} else if (surface.isCenterY()){  //y==0, x=-x
								Point3d v0 = new Point3d();
								v0.x = -v3.x;
								v0.y = v3.y;
								v0.z = v3.z;
								surface.setV0(v0);
								Polar p0 = PolarUtil.getPolar(v0);
								surface.setP0(p0);
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
							fieldName = "V3";	
						}
					} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
	
						QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v3 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v3.x = point.x;
						} else {
							v3.x = surface.getV3().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v3.y = point.y;
						} else {
							v3.y = surface.getV3().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v3.z = point.z;
						} else {
							v3.z = surface.getV3().z;
						}
						// This branch applies no check. v3 is stored, then the mirror partner
						// follows by the same x-then-y precedence as the quad branch above.
						surface.setV3(v3);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						if (surface.isCenterX()) {
							Point3d v2 = new Point3d();
							v2.x = v3.x;
							v2.y = -v3.y;
							v2.z = v3.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						} else if (surface.isCenterY()){  //y==0, x=-x
							Point3d v0 = new Point3d();
							v0.x = -v3.x;
							v0.y = v3.y;
							v0.z = v3.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V3";	
					} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
	
						ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
						Point3d v3 = new Point3d();
						// setting x coordinate
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v3.x = point.x;
						} else {
							v3.x = surface.getV3().x;
						}
						// setting y coordinate
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v3.y = point.y;
						} else {
							v3.y = surface.getV3().y;
						}
						// setting z coordinate
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v3.z = point.z;
						} else {
							v3.z = surface.getV3().z;
						}						
						// For the arc quad, a v3 move is stored without an arc check. Only the
						// mirror partner is updated afterwards.
						surface.setV3(v3);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						if (surface.isCenterX()) {
							Point3d v2 = new Point3d();
							v2.x = v3.x;
							v2.y = -v3.y;
							v2.z = v3.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						} else if (surface.isCenterY()){  //y==0, x=-x
							Point3d v0 = new Point3d();
							v0.x = -v3.x;
							v0.y = v3.y;
							v0.z = v3.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
												
						fieldName = "V3";	
					}
				}
				//redraw surface with new edges and control points in new positions
				DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
						"none", 1.5F);
				DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());	
				 
				// add an action object to undo queue
				if (objChanged != null) {
					ActionObject aObj = new ActionObject("ObjShapeChange");
					aObj.setActionInfo(savedObj);
					Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
					
					DesignPanelDisplayUtil.addCLMsg("Surface Shape Change");
				}
				
			} else if (DesCanvPickOUtil.ochangeEdgeMode) {
	
				//For undo operation
				// clear saved object list
				DesignRoomObjUtil.clearSavedObjSurfaceList();
				// get copy of original object for undo
				ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(DesCanvPickOUtil.pickedOS);			
				Point3d point = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
				Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(DesCanvPickOUtil.pickedObj.getName());
				TransformGroup sTG = objMap.get(DesCanvPickOUtil.pickedOS.getID());
				Transform3D transform = new Transform3D();
				sTG.getTransform(transform);

				Matrix4d matrix = new Matrix4d();
				transform.get(matrix);
				Matrix4d invMatrix = new Matrix4d();
				invMatrix.invert(matrix);
				Util.multiply(point, invMatrix);
				
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(point, Precision.TWO_PRECISION);
				}
				Util.twoPrecision(point);
				
				// The reference point is the canvas position recorded by the previous event
				// (startEdgeX, startEdgeY). It passes through the same inverse transform, unit
				// conversion and rounding as the current point, so the two can be subtracted
				// directly.
				Point3d originalPoint = DesCanvPickUtil.getClickPosition(DesignCanvas.startEdgeX, DesignCanvas.startEdgeY);
				Util.multiply(originalPoint, invMatrix);
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(originalPoint, Precision.TWO_PRECISION);
				}
				Util.twoPrecision(originalPoint);
				
				// The drag is applied as a delta from the previous mouse position, not as an
				// absolute position. Both points went through the same inverse transform, unit
				// conversion and two-place rounding, so the delta is a difference of two-decimal
				// values. For example, a start of (1.00, 2.00, 0.00) and a current point of (1.25,
				// 2.00, 0.00) give xDiff 0.25, yDiff 0 and zDiff 0.
				double xDiff = point.x - originalPoint.x;
				double yDiff = point.y - originalPoint.y;
				double zDiff = point.z - originalPoint.z;
				
				if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
					ArcTriObjSurface surface = (ArcTriObjSurface)DesCanvPickOUtil.pickedOS;
					// The arc triangle handles only sides "r0" (v0 to v1) and "r2" (v2 to v0). Any
					// other side leaves the surface unchanged, but the edges and control points
					// are still redrawn.
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
						Point3d v0 = Util.getCopyPoint(surface.getV0());
						Point3d v1 = Util.getCopyPoint(surface.getV1());
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v1.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v1.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v1.z += zDiff;
						}
						// The moved points are rounded again after the delta is added, so stored
						// coordinates stay at two decimal places.
						Util.twoPrecision(v0);
						Util.twoPrecision(v1);
						
						//if the arc is centered at xoy-plane and y1 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						Point3d copyV1 = Util.getCopyPoint(v1);	
						// Only the v1 end of side r0 is checked against v2. The v0 end is stored
						// without a check.
						boolean isChangeAllowed = arcV1ChangeAllowed(copyV1, surface.getV2());
						
						if (isChangeAllowed) {
							surface.setV0(v0);
							surface.setV1(v1);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						}
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
						Point3d v2 = Util.getCopyPoint(surface.getV2());
						Point3d v0 = Util.getCopyPoint(surface.getV0());
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x += xDiff;
							v0.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y += yDiff;
							v0.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z += zDiff;
							v0.z += zDiff;
						}
						Util.twoPrecision(v2);
						Util.twoPrecision(v0);
						
						//if the arc is centered at xoy-plane and v2 changes, then radius may be changed negative. 
						//It means the arc turns to another side of the plane, so such changes are prohibited.
						Point3d copyV2 = Util.getCopyPoint(v2);
						// Only the v2 end of side r2 is checked, against the stored v1.
						boolean isChangeAllowed = arcV2ChangeAllowed(copyV2, surface.getV1());
						
						if (isChangeAllowed) {
							surface.setV2(v2);
							surface.setV0(v0);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						}
					}

					// The edges are redrawn with the dragged side still highlighted, so further
					// drag events keep acting on the same side.
					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());				
				} else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
					TriObjSurface surface = (TriObjSurface)DesCanvPickOUtil.pickedOS;
					// Triangle sides run r0 = v0 to v1, r1 = v1 to v2, and r2 = v2 to v0. Both
					// ends receive the same delta on each unlocked axis, so the side moves
					// parallel to itself.
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
						Point3d v0 = surface.getV0();
						Point3d v1 = surface.getV1();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v1.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v1.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v1.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v1);
						surface.setV0(v0);
						surface.setV1(v1);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
						Point3d v1 = surface.getV1();
						Point3d v2 = surface.getV2();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x += xDiff;
							v2.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y += yDiff;
							v2.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z += zDiff;
							v2.z += zDiff;
						}
						Util.twoPrecision(v1);
						Util.twoPrecision(v2);
						surface.setV1(v1);
						surface.setV2(v2);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
						Point3d v2 = surface.getV2();
						Point3d v0 = surface.getV0();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x += xDiff;
							v0.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y += yDiff;
							v0.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z += zDiff;
							v0.z += zDiff;
						}
						Util.twoPrecision(v2);
						Util.twoPrecision(v0);
						surface.setV2(v2);
						surface.setV0(v0);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
					}

					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());	
	
				} else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
					TriBlockObjSurface surface = (TriBlockObjSurface)DesCanvPickOUtil.pickedOS;
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
						Point3d v0 = surface.getV0();
						Point3d v1 = surface.getV1();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v1.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v1.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v1.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v1);
						surface.setV0(v0);
						surface.setV1(v1);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						// Micro surfaces are rebuilt only after both corners and their polars are
						// updated.
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
						Point3d v1 = surface.getV1();
						Point3d v2 = surface.getV2();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x += xDiff;
							v2.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y += yDiff;
							v2.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z += zDiff;
							v2.z += zDiff;
						}
						Util.twoPrecision(v1);
						Util.twoPrecision(v2);
						surface.setV1(v1);
						surface.setV2(v2);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
						Point3d v2 = surface.getV2();
						Point3d v0 = surface.getV0();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x += xDiff;
							v0.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y += yDiff;
							v0.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z += zDiff;
							v0.z += zDiff;
						}
						Util.twoPrecision(v2);
						Util.twoPrecision(v0);
						surface.setV2(v2);
						surface.setV0(v0);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
					}
	
					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());	
				} else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
					QuadObjSurface surface = (QuadObjSurface)DesCanvPickOUtil.pickedOS;
					// Quad sides run r0 = v0 to v1, r1 = v1 to v2, r2 = v2 to v3, and r3 = v0 to
					// v3. r0 and r2 lie across the y axis, so on a surface centered on y, the
					// opposite pair is rebuilt as the x mirror. r1 and r3 lie across the x axis,
					// so on a surface centered on x, the opposite pair is rebuilt as the y mirror.
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
						Point3d v0 = surface.getV0();
						Point3d v1 = surface.getV1();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v1.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v1.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v1.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v1);
						surface.setV0(v0);
						surface.setV1(v1);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						// For example, after a move v0 is (-2.00, 1.00, 0.00) and v1 is (-2.00,
						// 3.00, 0.00). With centering on y, v3 becomes (2.00, 1.00, 0.00) and v2
						// becomes (2.00, 3.00, 0.00).
						if (surface.isCenterY()) { //y==0, x=-x
							Point3d v3 = new Point3d();
							v3.x = -v0.x;
							v3.y = v0.y;
							v3.z = v0.z;
							surface.setV3(v3);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
							Point3d v2 = new Point3d();
							v2.x = -v1.x;
							v2.y = v1.y;
							v2.z = v1.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
						Point3d v1 = surface.getV1();
						Point3d v2 = surface.getV2();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x += xDiff;
							v2.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y += yDiff;
							v2.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z += zDiff;
							v2.z += zDiff;
						}
						Util.twoPrecision(v1);
						Util.twoPrecision(v2);
						surface.setV1(v1);
						surface.setV2(v2);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						// For example, v1 at (4.00, 0.50, 0.00) gives v0 at (4.00, -0.50, 0.00),
						// and v2 at (4.00, 2.50, 1.00) gives v3 at (4.00, -2.50, 1.00).
						if (surface.isCenterX()) {
							Point3d v0 = new Point3d();
							v0.x = v1.x;
							v0.y = -v1.y;
							v0.z = v1.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Point3d v3 = new Point3d();
							v3.x = v2.x;
							v3.y = -v2.y;
							v3.z = v2.z;
							surface.setV3(v3);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
						Point3d v2 = surface.getV2();
						Point3d v3 = surface.getV3();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x += xDiff;
							v3.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y += yDiff;
							v3.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z += zDiff;
							v3.z += zDiff;
						}
						Util.twoPrecision(v2);
						Util.twoPrecision(v3);
						surface.setV2(v2);
						surface.setV3(v3);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						if (surface.isCenterY()) { //y==0, x=-x
							Point3d v0 = new Point3d();
							v0.x = -v3.x;
							v0.y = v3.y;
							v0.z = v3.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Point3d v1 = new Point3d();
							v1.x = -v2.x;
							v1.y = v2.y;
							v1.z = v2.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r3")) {
						Point3d v0 = surface.getV0();
						Point3d v3 = surface.getV3();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v3.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v3.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v3.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v3);
						surface.setV0(v0);
						surface.setV3(v3);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						if (surface.isCenterX()) {
							Point3d v1 = new Point3d();
							v1.x = v0.x;
							v1.y = -v0.y;
							v1.z = v0.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							Point3d v2 = new Point3d();
							v2.x = v3.x;
							v2.y = -v3.y;
							v2.z = v3.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						}
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
					}

					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());	
				} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
					QuadBlockObjSurface surface = (QuadBlockObjSurface)DesCanvPickOUtil.pickedOS;
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r0")) {
						Point3d v0 = surface.getV0();
						Point3d v1 = surface.getV1();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v1.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v1.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v1.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v1);
						surface.setV0(v0);
						surface.setV1(v1);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						if (surface.isCenterY()) { //y==0, x=-x
							Point3d v3 = new Point3d();
							v3.x = -v0.x;
							v3.y = v0.y;
							v3.z = v0.z;
							surface.setV3(v3);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
							Point3d v2 = new Point3d();
							v2.x = -v1.x;
							v2.y = v1.y;
							v2.z = v1.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						}
						// This comes after the mirror step, so the micro surfaces see all four
						// final corners.
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);	
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
						Point3d v1 = surface.getV1();
						Point3d v2 = surface.getV2();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x += xDiff;
							v2.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y += yDiff;
							v2.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z += zDiff;
							v2.z += zDiff;
						}
						Util.twoPrecision(v1);
						Util.twoPrecision(v2);
						surface.setV1(v1);
						surface.setV2(v2);
						Polar p1 = PolarUtil.getPolar(v1);
						surface.setP1(p1);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						if (surface.isCenterX()) {
							Point3d v0 = new Point3d();
							v0.x = v1.x;
							v0.y = -v1.y;
							v0.z = v1.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Point3d v3 = new Point3d();
							v3.x = v2.x;
							v3.y = -v2.y;
							v3.z = v2.z;
							surface.setV3(v3);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r2")) {
						Point3d v2 = surface.getV2();
						Point3d v3 = surface.getV3();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v2.x += xDiff;
							v3.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v2.y += yDiff;
							v3.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v2.z += zDiff;
							v3.z += zDiff;
						}
						Util.twoPrecision(v2);
						Util.twoPrecision(v3);
						surface.setV2(v2);
						surface.setV3(v3);
						Polar p2 = PolarUtil.getPolar(v2);
						surface.setP2(p2);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						if (surface.isCenterY()) { //y==0, x=-x
							Point3d v0 = new Point3d();
							v0.x = -v3.x;
							v0.y = v3.y;
							v0.z = v3.z;
							surface.setV0(v0);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Point3d v1 = new Point3d();
							v1.x = -v2.x;
							v1.y = v2.y;
							v1.z = v2.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r3")) {
						Point3d v0 = surface.getV0();
						Point3d v3 = surface.getV3();
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v3.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v3.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v3.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v3);
						surface.setV0(v0);
						surface.setV3(v3);
						Polar p0 = PolarUtil.getPolar(v0);
						surface.setP0(p0);
						Polar p3 = PolarUtil.getPolar(v3);
						surface.setP3(p3);
						if (surface.isCenterX()) {
							Point3d v1 = new Point3d();
							v1.x = v0.x;
							v1.y = -v0.y;
							v1.z = v0.z;
							surface.setV1(v1);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							Point3d v2 = new Point3d();
							v2.x = v3.x;
							v2.y = -v3.y;
							v2.z = v3.z;
							surface.setV2(v2);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
						}
						surface.updateMicroSurfaces();
						objChanged = DesCanvPickOUtil.pickedOS;
						//display modified surface properties in DesignRoomObjPanel
				  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
					}
	
					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());	
				} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
					ArcQuadObjSurface surface = (ArcQuadObjSurface)DesCanvPickOUtil.pickedOS;
					// The arc quad handles only sides "r1" (v1 to v2) and "r3" (v0 to v3). Other
					// sides change nothing but are still redrawn.
					if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r1")) {
						Point3d v1 = Util.getCopyPoint(surface.getV1());
						Point3d v2 = Util.getCopyPoint(surface.getV2());
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v1.x += xDiff;
							v2.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v1.y += yDiff;
							v2.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v1.z += zDiff;
							v2.z += zDiff;
						}
						Util.twoPrecision(v1);
						Util.twoPrecision(v2);
												
						// v2 is checked against v3 first, and v1 against v0 only if that passes.
						// The new v1 and v2 are stored only when both checks succeed.
						boolean isChangeAllowed = arcQuadV2ChangeAllowed(v2, surface.getV3());
												
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV1ChangeAllowed(v1, surface.getV0());
						}
						if (isChangeAllowed) {
							surface.setV1(v1);
							surface.setV2(v2);
							Polar p1 = PolarUtil.getPolar(v1);
							surface.setP1(p1);
							Polar p2 = PolarUtil.getPolar(v2);
							surface.setP2(p2);
							// When centered on x, v0 and v3 are then rebuilt as the y mirrors of
							// the new v1 and v2.
							if (surface.isCenterX()) {
								Point3d v0 = new Point3d();
								v0.x = v1.x;
								v0.y = -v1.y;
								v0.z = v1.z;
								surface.setV0(v0);
								Polar p0 = PolarUtil.getPolar(v0);
								surface.setP0(p0);
								Point3d v3 = new Point3d();
								v3.x = v2.x;
								v3.y = -v2.y;
								v3.z = v2.z;
								surface.setV3(v3);
								Polar p3 = PolarUtil.getPolar(v3);
								surface.setP3(p3);
							}

							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						}
					} else if (DesCanvPickOUtil.oselectedSide.equalsIgnoreCase("r3")) {
						Point3d v0 = Util.getCopyPoint(surface.getV0());
						Point3d v3 = Util.getCopyPoint(surface.getV3());
						if (!DesignPanelDisplay.xLock.isSelected()) {
							v0.x += xDiff;
							v3.x += xDiff;
						}
						if (!DesignPanelDisplay.yLock.isSelected()) {
							v0.y += yDiff;
							v3.y += yDiff;
						}
						if (!DesignPanelDisplay.zLock.isSelected()) {
							v0.z += zDiff;
							v3.z += zDiff;
						}
						Util.twoPrecision(v0);
						Util.twoPrecision(v3);							
						
						// When centered on x, the checks use v1 and v2 as they will be after
						// mirroring the moved v0 and v3, not their stored values. Otherwise the
						// stored v1 and v2 are used.
						Point3d copyV1 = Util.getCopyPoint(surface.getV1());
						Point3d copyV2 = Util.getCopyPoint(surface.getV2());
						if (surface.isCenterX()) {
							copyV1.x = v0.x;
							copyV1.y = -v0.y;
							copyV1.z = v0.z;
							
							copyV2.x = v3.x;
							copyV2.y = -v3.y;
							copyV2.z = v3.z;
						}
						// v0 is checked against the mirrored or stored v1, and v3 against v2 only
						// if the first check passed. Both must pass before anything is written.
						boolean isChangeAllowed = arcQuadV0ChangeAllowed(v0, copyV1);
						
						if (isChangeAllowed) {
							isChangeAllowed = arcQuadV3ChangeAllowed(v3, copyV2);
						}
						if (isChangeAllowed) {
							surface.setV0(v0);
							surface.setV3(v3);
							Polar p0 = PolarUtil.getPolar(v0);
							surface.setP0(p0);
							Polar p3 = PolarUtil.getPolar(v3);
							surface.setP3(p3);
							if (surface.isCenterX()) {
								Point3d v1 = new Point3d();
								v1.x = v0.x;
								v1.y = -v0.y;
								v1.z = v0.z;
								surface.setV1(v1);
								Polar p1 = PolarUtil.getPolar(v1);
								surface.setP1(p1);
								Point3d v2 = new Point3d();
								v2.x = v3.x;
								v2.y = -v3.y;
								v2.z = v3.z;
								surface.setV2(v2);
								Polar p2 = PolarUtil.getPolar(v2);
								surface.setP2(p2);
							}
							objChanged = DesCanvPickOUtil.pickedOS;
							//display modified surface properties in DesignRoomObjPanel
					  		MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
						}
					}
	
					DesCanvPickOUtil.displayOGrabEdges(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), 
							DesCanvPickOUtil.oselectedSide, 1.5F);
					DesCanvPickOUtil.displayOControlPoints(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID().toString());
				} else if (DesCanvPickOUtil.pickedOS instanceof PolygonObjSurface) {
					PolygonObjSurface surface = (PolygonObjSurface) DesCanvPickOUtil.pickedOS;
					// Unlike the "nPoint" labels in vertex mode, the number after "r" is used as a
					// zero-based index with no subtraction. "r2" moves vertices 2 and 3. A
					// non-numeric suffix makes parseInt throw NumberFormatException, and an index
					// past the list makes get throw IndexOutOfBoundsException.
					String strPointIdx = DesCanvPickOUtil.oselectedSide.substring("r".length());
					int pointIdx = Integer.parseInt(strPointIdx);
					List<Point3d> vertices = surface.getVertices();
					// The vertex and its successor are updated in place, and each has its polar
					// recomputed at the same index, so the vertex and polar lists stay aligned.
					Point3d v = vertices.get(pointIdx);
					
					if (!DesignPanelDisplay.xLock.isSelected()) {
						v.x += xDiff;
					}
					if (!DesignPanelDisplay.yLock.isSelected()) {
						v.y += yDiff;
					}
					if (!DesignPanelDisplay.zLock.isSelected()) {
						v.z += zDiff;
					}
					Util.twoPrecision(v);
					Polar polarV = PolarUtil.getPolar(v);
					surface.getPolars().set(pointIdx, polarV);
					
					// the edge runs from this vertex to the next one, wrapping to the first
					int nextPointIdx = pointIdx + 1;
					// When the selected vertex is the last one, the next index wraps to 0. A
					// one-vertex list would move the same point twice.
					if (nextPointIdx == vertices.size())
						nextPointIdx = 0;
							
					Point3d vNext = vertices.get(nextPointIdx);	
					if (!DesignPanelDisplay.xLock.isSelected()) {
						vNext.x += xDiff;
					}			
					if (!DesignPanelDisplay.yLock.isSelected()) {
						vNext.y += yDiff;
					}			
					if (!DesignPanelDisplay.zLock.isSelected()) {
						vNext.z += zDiff;
					}
					Util.twoPrecision(vNext);
					Polar polarVNext = PolarUtil.getPolar(vNext);
					surface.getPolars().set(nextPointIdx, polarVNext);
					objChanged = DesCanvPickOUtil.pickedOS;
					//display modified surface properties in DesignRoomObjPanel
					MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
				}
	
				// save current dragged point as next original point
				DesignCanvas.startEdgeX = e.getX();
				DesignCanvas.startEdgeY = e.getY();				

				// add an action object to undo queue
				if (objChanged != null) {
					ActionObject aObj = new ActionObject("ObjShapeChange");
					aObj.setActionInfo(savedObj);
					Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);

					DesignPanelDisplayUtil.addCLMsg("Surface Shape Change");

				}
			}
	}

}
