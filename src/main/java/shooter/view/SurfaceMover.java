/*
 * Lets the user move the picked surface by dragging with shift held on the design canvas. While
 * dragging, only shifted outline edges are drawn; on release, the same shift is written into the
 * surface model. Both handlers map screen positions into the surface's local coordinates through
 * the inverse of its TransformGroup, round them and optionally convert them to feet, then subtract
 * the start position held in surfaceStartX/Y. Axis lock check boxes keep the locked components at
 * zero. The handlers share state through the static picks in DesCanvPickUtil and through
 * surfaceMoving. The drag sets surfaceMoving, and a release then records an undo entry, moves the
 * geometry, updates mirrored and linked surfaces, and refreshes the views.
 */
package shooter.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.SurfaceDirection;
import shooter.model.TriSurface;

/**
 * Registered as both a mouse listener and a motion listener, but only mouseDragged and
 * mouseReleased do any work; they coordinate through surfaceMoving and pickedSurface.
 */
public class SurfaceMover implements MouseMotionListener, MouseListener {

	/**
	 * Screen coordinates of the drag start. This class writes them only at the end of a release,
	 * so the first drag measures from whatever outside code stored here (0,0 by default). Every
	 * drag event measures from this same point, so the preview delta is the total since the start,
	 * not the step since the previous event.
	 */
	public int surfaceStartX = 0;
	public int surfaceStartY = 0;
	
	/**
	 * Set by any shift drag while a surface is picked, and cleared at the end of every release; a
	 * release commits a move only while this is true.
	 */
	public boolean surfaceMoving = false;
	
	/**
	 * Holds the surface committed by the current release so the follow-up block can update its
	 * mirrors and links; it is reset to null afterwards.
	 */
	Surface pickedSurface = null;
	
	@Override
	public void mouseDragged(MouseEvent e) {
		// Needs both shift and a picked surface. pickedF is dereferenced below without a check, so
		// it must be set whenever pickedS is.
		if(e.isShiftDown() && DesCanvPickUtil.pickedS!=null) {
			surfaceMoving = true;
			
			// Positions are taken in the surface's local coordinates
			Point3d p = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
			// The transform map is keyed first by pickedF's name and then by surface ID; a missing
			// entry leaves sTG null and getTransform then throws.
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(DesCanvPickUtil.pickedF.getName());
			TransformGroup sTG = surfaceMap.get(DesCanvPickUtil.pickedS.getID());
			Transform3D tf = new Transform3D();
			sTG.getTransform(tf);
			Matrix4d matrix = new Matrix4d();
			tf.get(matrix);
			// Inverting the surface's own transform maps canvas positions back into the
			// coordinates its vertices are stored in; Matrix4d.invert throws
			// SingularMatrixException if that transform cannot be inverted.
			Matrix4d invMatrix = new Matrix4d();
			invMatrix.invert(matrix);
			Util.multiply(p, invMatrix);
			// Here rounding happens before the optional meter-to-feet conversion; mouseReleased
			// does these two steps in the opposite order.
			Util.twoPrecision(p);
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(p, Precision.TWO_PRECISION);
			// The start point goes through the same inverse transform, rounding and conversion, so
			// the difference below is a local-space delta. Example: start (1.00, 2.00, 0.00) and
			// current (1.50, 1.75, 0.00) give xDiff 0.50, yDiff -0.25, zDiff 0.
			Point3d originalPoint = DesCanvPickUtil.getClickPosition(surfaceStartX, surfaceStartY);
			Util.multiply(originalPoint, invMatrix);
			Util.twoPrecision(originalPoint);
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(originalPoint, Precision.TWO_PRECISION);
			double xDiff = p.x - originalPoint.x;
			double yDiff = p.y - originalPoint.y;
			double zDiff = p.z - originalPoint.z;
			// Tested before TriSurface, so an object matching both types takes this branch. The
			// preview shifts copies, so the model keeps its points until release.
			if(DesCanvPickUtil.pickedS instanceof ArcTriSurface) {
				ArcTriSurface surface = (ArcTriSurface) DesCanvPickUtil.pickedS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d tv0 = new Point3d();
				Point3d tv1 = new Point3d();
				Point3d tv2 = new Point3d();
				tv0.x = v0.x;
				tv0.y = v0.y;
				tv0.z = v0.z;
				tv1.x = v1.x;
				tv1.y = v1.y;
				tv1.z = v1.z;
				tv2.x = v2.x;
				tv2.y = v2.y;
				tv2.z = v2.z;
				// The extra points are copied as well, so shifting them leaves the surface's own
				// list untouched.
				List<Point3d> pointList = new ArrayList<Point3d>();
				for(int i=0;i<surface.getPointList().size();i++) {
					Point3d point = surface.getPointList().get(i);
					pointList.add(Util.getCopyPoint(point));
				}
				// A selected lock check box leaves that axis unchanged for every previewed point;
				// each axis is tested on its own.
				if(!DesignPanelDisplay.xLock.isSelected()) {
					tv0.x += xDiff;
					tv1.x += xDiff;
					tv2.x += xDiff;
					for(int i=0;i<pointList.size();i++) {
						Point3d point = pointList.get(i);
						point.x += xDiff;
					}
				}
				if(!DesignPanelDisplay.yLock.isSelected()) {
					tv0.y += yDiff;
					tv1.y += yDiff;
					tv2.y += yDiff;
					for(int i=0;i<pointList.size();i++) {
						Point3d point = pointList.get(i);
						point.y += yDiff;
					}
				}
				if(!DesignPanelDisplay.zLock.isSelected()) {
					tv0.z += zDiff;
					tv1.z += zDiff;
					tv2.z += zDiff;
					for(int i=0;i<pointList.size();i++) {
						Point3d point = pointList.get(i);
						point.z += zDiff;
					}
				}
				// Draws only the shifted outline; the surface object itself is not changed during
				// the drag.
				DesCanvPickUtil.displayMovingEdgesArcTriSurface(DesCanvPickUtil.pickedF.getName(), DesCanvPickUtil.pickedS.getID(), tv0, tv1, tv2, pointList);
			}
			else if(DesCanvPickUtil.pickedS instanceof TriSurface) {
				// Plain triangle preview: the three corners are copied, and each unlocked axis is
				// shifted by its delta.
				TriSurface surface = (TriSurface) DesCanvPickUtil.pickedS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d tv0 = new Point3d();
				Point3d tv1 = new Point3d();
				Point3d tv2 = new Point3d();
				tv0.x = v0.x;
				tv0.y = v0.y;
				tv0.z = v0.z;
				tv1.x = v1.x;
				tv1.y = v1.y;
				tv1.z = v1.z;
				tv2.x = v2.x;
				tv2.y = v2.y;
				tv2.z = v2.z;
				if(!DesignPanelDisplay.xLock.isSelected()) {
					tv0.x += xDiff;
					tv1.x += xDiff;
					tv2.x += xDiff;
				}
				if(!DesignPanelDisplay.yLock.isSelected()) {
					tv0.y += yDiff;
					tv1.y += yDiff;
					tv2.y += yDiff;
				}
				if(!DesignPanelDisplay.zLock.isSelected()) {
					tv0.z += zDiff;
					tv1.z += zDiff;
					tv2.z += zDiff;
				}
				DesCanvPickUtil.displayMovingEdgesTriSurface(DesCanvPickUtil.pickedF.getName(), DesCanvPickUtil.pickedS.getID(), tv0, tv1, tv2);
			}
			else if(DesCanvPickUtil.pickedS instanceof RevolveSurface) {
				RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;
				// Each revolve micro surface in revSurfaceList adds two point lists to
				// pointListList, so the result has twice as many entries as revSurfaceList.
				List<RevolveMicroSurface> revSurfaceList = surface.getRevSurfaceList();
				List<List<Point3d>> pointListList = new ArrayList<List<Point3d>>();
				for(int i=0;i<revSurfaceList.size();i++) {
					RevolveMicroSurface revSurface = revSurfaceList.get(i);
					// Collects V0 of every micro surface plus V1 of the last one, so n micro
					// surfaces give n+1 points; for example, 3 give 4.
					List<Point3d> bPointList = new ArrayList<Point3d>();
					for(int j=0;j<revSurface.getSurfaceList().size();j++) {
						MicroSurface ms = revSurface.getSurfaceList().get(j);
						Point3d p1 = Util.getCopyPoint(ms.getV0());
						if(!DesignPanelDisplay.xLock.isSelected()) {
							p1.x += xDiff;
						}
						if(!DesignPanelDisplay.yLock.isSelected()) {
							p1.y += yDiff;
						}
						if(!DesignPanelDisplay.zLock.isSelected()) {
							p1.z += zDiff;
						}
						bPointList.add(p1);
						// Only the last micro surface adds its V1, as the end point of the chain.
						if(j == revSurface.getSurfaceList().size()-1) {
							Point3d p2 = Util.getCopyPoint(ms.getV1());
							if(!DesignPanelDisplay.xLock.isSelected()) {
								p2.x += xDiff;
							}
							if(!DesignPanelDisplay.yLock.isSelected()) {
								p2.y += yDiff;
							}
							if(!DesignPanelDisplay.zLock.isSelected()) {
								p2.z += zDiff;
							}
							bPointList.add(p2);
						}
					}
					pointListList.add(bPointList);
					// Same walk over V3 of each micro surface and V2 of the last one, giving a
					// second chain of n+1 points.
					List<Point3d> tPointList = new ArrayList<Point3d>();
					for(int j=0;j<revSurface.getSurfaceList().size();j++) {
						MicroSurface ms = revSurface.getSurfaceList().get(j);
						Point3d p1 = Util.getCopyPoint(ms.getV3());
						if(!DesignPanelDisplay.xLock.isSelected()) {
							p1.x += xDiff;
						}
						if(!DesignPanelDisplay.yLock.isSelected()) {
							p1.y += yDiff;
						}
						if(!DesignPanelDisplay.zLock.isSelected()) {
							p1.z += zDiff;
						}
						tPointList.add(p1);
						if(j == revSurface.getSurfaceList().size()-1) {
							Point3d p2 = Util.getCopyPoint(ms.getV2());
							if(!DesignPanelDisplay.xLock.isSelected()) {
								p2.x += xDiff;
							}
							if(!DesignPanelDisplay.yLock.isSelected()) {
								p2.y += yDiff;
							}
							if(!DesignPanelDisplay.zLock.isSelected()) {
								p2.z += zDiff;
							}
							tPointList.add(p2);
						}
					}
					pointListList.add(tPointList);
				}
				DesCanvPickUtil.displayMovingEdgesRevolveSurface(DesCanvPickUtil.pickedF.getName(), DesCanvPickUtil.pickedS.getID(), pointListList);
			}
			else if(DesCanvPickUtil.pickedS instanceof ExtrudeSurface) {
				ExtrudeSurface surface = (ExtrudeSurface) DesCanvPickUtil.pickedS;
				// The left list takes V0 of each micro surface and V3 of the last; the right list
				// takes V1 of each and V2 of the last. So n micro surfaces give n+1 points per
				// list, and all four corners are shifted before being picked.
				List<MicroSurface> msList = surface.getSurfaceList();
				List<Point3d> leftPointList = new ArrayList<Point3d>();
				List<Point3d> rightPointList = new ArrayList<Point3d>();
				for(int i=0;i<msList.size();i++) {
					MicroSurface ms = msList.get(i);
					Point3d tv0 = Util.getCopyPoint(ms.getV0());
					Point3d tv1 = Util.getCopyPoint(ms.getV1());
					Point3d tv2 = Util.getCopyPoint(ms.getV2());
					Point3d tv3 = Util.getCopyPoint(ms.getV3());
					if(!DesignPanelDisplay.xLock.isSelected()) {
						tv0.x += xDiff;
						tv1.x += xDiff;
						tv2.x += xDiff;
						tv3.x += xDiff;
					}
					if(!DesignPanelDisplay.yLock.isSelected()) {
						tv0.y += yDiff;
						tv1.y += yDiff;
						tv2.y += yDiff;
						tv3.y += yDiff;
					}
					if(!DesignPanelDisplay.zLock.isSelected()) {
						tv0.z += zDiff;
						tv1.z += zDiff;
						tv2.z += zDiff;
						tv3.z += zDiff;
					}
					leftPointList.add(tv0);
					rightPointList.add(tv1);
					if(i == msList.size()-1) {
						leftPointList.add(tv3);
						rightPointList.add(tv2);
					}
				}
				DesCanvPickUtil.displayMovingEdgesExtrudeSurface(DesCanvPickUtil.pickedF.getName(), DesCanvPickUtil.pickedS.getID(), leftPointList, rightPointList);
			}
			else if(DesCanvPickUtil.pickedS instanceof ArcQuadSurface) {
				ArcQuadSurface surface = (ArcQuadSurface) DesCanvPickUtil.pickedS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d v3 = surface.getV3();
				Point3d tv0 = new Point3d();
				Point3d tv1 = new Point3d();
				Point3d tv2 = new Point3d();
				Point3d tv3 = new Point3d();
				tv0.x = v0.x;
				tv0.y = v0.y;
				tv0.z = v0.z;
				tv1.x = v1.x;
				tv1.y = v1.y;
				tv1.z = v1.z;
				tv2.x = v2.x;
				tv2.y = v2.y;
				tv2.z = v2.z;
				tv3.x = v3.x;
				tv3.y = v3.y;
				tv3.z = v3.z;
				List<Point3d> pointList1 = new ArrayList<Point3d>();
				for(int i=0;i<surface.getPointList1().size();i++) {
					Point3d point = surface.getPointList1().get(i);
					pointList1.add(Util.getCopyPoint(point));
				}
				List<Point3d> pointList2 = new ArrayList<Point3d>();
				for(int i=0;i<surface.getPointList2().size();i++) {
					Point3d point = surface.getPointList2().get(i);
					pointList2.add(Util.getCopyPoint(point));
				}
				if(!DesignPanelDisplay.xLock.isSelected()) {
					tv0.x += xDiff;
					tv1.x += xDiff;
					tv2.x += xDiff;
					tv3.x += xDiff;
					for(int i=0;i<pointList1.size();i++) {
						Point3d point = pointList1.get(i);
						point.x += xDiff;
					}
					for(int i=0;i<pointList2.size();i++) {
						Point3d point = pointList2.get(i);
						point.x += xDiff;
					}
				}
				if(!DesignPanelDisplay.yLock.isSelected()) {
					tv0.y += yDiff;
					tv1.y += yDiff;
					tv2.y += yDiff;
					tv3.y += yDiff;
					for(int i=0;i<pointList1.size();i++) {
						Point3d point = pointList1.get(i);
						point.y += yDiff;
					}
					for(int i=0;i<pointList2.size();i++) {
						Point3d point = pointList2.get(i);
						point.y += yDiff;
					}
				}
				if(!DesignPanelDisplay.zLock.isSelected()) {
					tv0.z += zDiff;
					tv1.z += zDiff;
					tv2.z += zDiff;
					tv3.z += zDiff;
					for(int i=0;i<pointList1.size();i++) {
						Point3d point = pointList1.get(i);
						point.z += zDiff;
					}
					for(int i=0;i<pointList2.size();i++) {
						Point3d point = pointList2.get(i);
						point.z += zDiff;
					}
				}
				DesCanvPickUtil.displayMovingEdgesArcQuadSurface(DesCanvPickUtil.pickedF.getName(), DesCanvPickUtil.pickedS.getID(), tv0, tv1, tv2, tv3, pointList1, pointList2);
			}
			else if(DesCanvPickUtil.pickedS instanceof CircleSurface) {
				CircleSurface surface = (CircleSurface) DesCanvPickUtil.pickedS;
				// Only the center is shifted here; the surface itself is passed to the display
				// call along with that center.
				Point3d center = Util.getCopyPoint(surface.getCenter());
				if(!DesignPanelDisplay.xLock.isSelected()) {
					center.x += xDiff;
				}
				if(!DesignPanelDisplay.yLock.isSelected()) {
					center.y += yDiff;
				}
				if(!DesignPanelDisplay.zLock.isSelected()) {
					center.z += zDiff;
				}
				DesCanvPickUtil.displayMovingEdgesCircleSurface(surface, DesCanvPickUtil.pickedF.getName(), DesCanvPickUtil.pickedS.getID(), center);
			}
			else if(DesCanvPickUtil.pickedS instanceof QuadSurface) {
				// Plain quad preview: the four corners are copied and shifted on each unlocked
				// axis.
				QuadSurface surface = (QuadSurface) DesCanvPickUtil.pickedS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d v3 = surface.getV3();
				Point3d tv0 = new Point3d();
				Point3d tv1 = new Point3d();
				Point3d tv2 = new Point3d();
				Point3d tv3 = new Point3d();
				tv0.x = v0.x;
				tv0.y = v0.y;
				tv0.z = v0.z;
				tv1.x = v1.x;
				tv1.y = v1.y;
				tv1.z = v1.z;
				tv2.x = v2.x;
				tv2.y = v2.y;
				tv2.z = v2.z;
				tv3.x = v3.x;
				tv3.y = v3.y;
				tv3.z = v3.z;
				if(!DesignPanelDisplay.xLock.isSelected()) {
					tv0.x += xDiff;
					tv1.x += xDiff;
					tv2.x += xDiff;
					tv3.x += xDiff;
				}
				if(!DesignPanelDisplay.yLock.isSelected()) {
					tv0.y += yDiff;
					tv1.y += yDiff;
					tv2.y += yDiff;
					tv3.y += yDiff;
				}
				if(!DesignPanelDisplay.zLock.isSelected()) {
					tv0.z += zDiff;
					tv1.z += zDiff;
					tv2.z += zDiff;
					tv3.z += zDiff;
				}
				DesCanvPickUtil.displayMovingEdgesQuadSurface(DesCanvPickUtil.pickedF.getName(), DesCanvPickUtil.pickedS.getID(), tv0, tv1, tv2, tv3);
			}
		}
	}

	/**
	 * Moving the mouse without a button pressed does nothing here.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		
	}

	/**
	 * Clicks are not used by the mover.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	/**
	 * The drag start is not recorded on press; see surfaceStartX.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	/**
	 * Commits the move: recomputes the delta from the release position, records an undo entry,
	 * translates the model points in place, then refreshes dependent surfaces and views.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// Declared outside the branch because updateLinkedSurfaces below needs it. A new Matrix4d
		// is all zeros, but the second block only runs after a branch has filled this matrix.
		Matrix4d tMatrix = new Matrix4d();
		// A drag must have happened first; a release without one skips straight to the cleanup at
		// the end.
		if(surfaceMoving && DesCanvPickUtil.pickedS!=null) {
			// Same local-space conversion as in mouseDragged, with the release position as the end
			// point.
			Point3d p = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(DesCanvPickUtil.pickedF.getName());
			TransformGroup sTG = surfaceMap.get(DesCanvPickUtil.pickedS.getID());
			Transform3D tf = new Transform3D();
			sTG.getTransform(tf);
			Matrix4d matrix = new Matrix4d();
			tf.get(matrix);
			Matrix4d invMatrix = new Matrix4d();
			invMatrix.invert(matrix);
			Util.multiply(p, invMatrix);
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(p, Precision.TWO_PRECISION);
			Util.twoPrecision(p);
			Point3d originalPoint = DesCanvPickUtil.getClickPosition(surfaceStartX, surfaceStartY);
			Util.multiply(originalPoint, invMatrix);
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(originalPoint, Precision.TWO_PRECISION);
			Util.twoPrecision(originalPoint);
			// Save a copy of the surface so the move can be undone
			DesignRoomFloorUtil.clearSavedSurfaceList();
			// Copied before any point is changed below, so the undo entry holds the geometry from
			// before the move.
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(DesCanvPickUtil.pickedS);
			ActionObject aObj = new ActionObject("SurfaceMove");
			aObj.setActionInfo(savedSurface);
			Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
			DesignPanelDisplayUtil.addCLMsg("Surface Move");
			double xDiff = p.x - originalPoint.x;
			double yDiff = p.y - originalPoint.y;
			double zDiff = p.z - originalPoint.z;
			// A new Transform3D is the identity, so setting only its translation gives a pure
			// shift, and locked axes stay 0 in moveVector. Example: delta (1.25, 0.40, -0.10) with
			// the Y lock selected gives moveVector (1.25, 0, -0.10).
			Transform3D moveTF = new Transform3D();
			Vector3d moveVector = new Vector3d();
			if(!DesignPanelDisplay.xLock.isSelected()) {
				moveVector.x = xDiff;
			}
			if(!DesignPanelDisplay.yLock.isSelected()) {
				moveVector.y = yDiff;
			}
			if(!DesignPanelDisplay.zLock.isSelected()) {
				moveVector.z = zDiff;
			}
			moveTF.setTranslation(moveVector);
            // tMatrix now holds that shift as a 4x4 matrix, used for every point of the surface
            // and later for linked surfaces.
            moveTF.get(tMatrix);
			// Unlike the preview, the points returned by the getters are transformed, rounded and
			// set back, together with the FV points, so the surface itself changes.
			if(DesCanvPickUtil.pickedS instanceof ArcTriSurface) {	
				ArcTriSurface surface = (ArcTriSurface) DesCanvPickUtil.pickedS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d fv0 = surface.getFV0();
				Point3d fv1 = surface.getFV1();
				Point3d fv2 = surface.getFV2();
				Util.multiply(v0, tMatrix);
				Util.multiply(v1, tMatrix);
				Util.multiply(v2, tMatrix);
				Util.multiply(fv0, tMatrix);
				Util.multiply(fv1, tMatrix);
				Util.multiply(fv2, tMatrix);
				Util.twoPrecision(v0);
				Util.twoPrecision(v1);
				Util.twoPrecision(v2);
				Util.twoPrecision(fv0);
				Util.twoPrecision(fv1);
				Util.twoPrecision(fv2);
				surface.setV0(v0);
				surface.setV1(v1);
				surface.setV2(v2);
				surface.setFV0(fv0);
				surface.setFV1(fv1);
				surface.setFV2(fv2);
				// After the move, the center flags are cleared and the panel's center fields
				// refreshed before the surface is redrawn.
				surface.setCenterX(false);
				surface.setCenterY(false);
				surface.updatePolar();
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				// Remembering the surface lets the block after these branches update its mirrors
				// and links.
				pickedSurface = DesCanvPickUtil.pickedS;
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
			}
			else if(DesCanvPickUtil.pickedS instanceof TriSurface) {
				TriSurface surface = (TriSurface) DesCanvPickUtil.pickedS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d fv0 = surface.getFV0();
				Point3d fv1 = surface.getFV1();
				Point3d fv2 = surface.getFV2();
				Util.multiply(v0, tMatrix);
				Util.multiply(v1, tMatrix);
				Util.multiply(v2, tMatrix);
				Util.multiply(fv0, tMatrix);
				Util.multiply(fv1, tMatrix);
				Util.multiply(fv2, tMatrix);
				Util.twoPrecision(v0);
				Util.twoPrecision(v1);
				Util.twoPrecision(v2);
				Util.twoPrecision(fv0);
				Util.twoPrecision(fv1);
				Util.twoPrecision(fv2);
				surface.setV0(v0);
				surface.setV1(v1);
				surface.setV2(v2);
				surface.setFV0(fv0);
				surface.setFV1(fv1);
				surface.setFV2(fv2);
				surface.updatePolar();
				surface.setCenterX(false);
				surface.setCenterY(false);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				pickedSurface = DesCanvPickUtil.pickedS;
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
			}
			else if(DesCanvPickUtil.pickedS instanceof ArcQuadSurface) {
				ArcQuadSurface surface = (ArcQuadSurface) DesCanvPickUtil.pickedS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d v3 = surface.getV3();
				Point3d fv0 = surface.getFV0();
				Point3d fv1 = surface.getFV1();
				Point3d fv2 = surface.getFV2();
				Point3d fv3 = surface.getFV3();
				Util.multiply(v0, tMatrix);
				Util.multiply(v1, tMatrix);
				Util.multiply(v2, tMatrix);
				Util.multiply(v3, tMatrix);
				Util.multiply(fv0, tMatrix);
				Util.multiply(fv1, tMatrix);
				Util.multiply(fv2, tMatrix);
				Util.multiply(fv3, tMatrix);
				Util.twoPrecision(v0);
				Util.twoPrecision(v1);
				Util.twoPrecision(v2);
				Util.twoPrecision(v3);
				Util.twoPrecision(fv0);
				Util.twoPrecision(fv1);
				Util.twoPrecision(fv2);
				Util.twoPrecision(fv3);
				surface.setV0(v0);
				surface.setV1(v1);
				surface.setV2(v2);
				surface.setV3(v3);
				surface.setFV0(fv0);
				surface.setFV1(fv1);
				surface.setFV2(fv2);
				surface.setFV3(fv3);
				surface.updatePolar();
				surface.setCenterX(false);
				surface.setCenterY(false);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				pickedSurface = DesCanvPickUtil.pickedS;
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
			}
			else if(DesCanvPickUtil.pickedS instanceof CircleSurface) {
				// A circle moves by its center only, through updateCenter, and skips the
				// center-flag reset that the other shapes do.
				CircleSurface surface = (CircleSurface) DesCanvPickUtil.pickedS;
				Point3d center = Util.getCopyPoint(surface.getCenter());
				if(!DesignPanelDisplay.xLock.isSelected()) {
					center.x += xDiff;
				}
				if(!DesignPanelDisplay.yLock.isSelected()) {
					center.y += yDiff;
				}
				if(!DesignPanelDisplay.zLock.isSelected()) {
					center.z += zDiff;
				}
				Util.twoPrecision(center);
				surface.updateCenter(center);
				pickedSurface = DesCanvPickUtil.pickedS;
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
			}
			
			else if(DesCanvPickUtil.pickedS instanceof QuadSurface) {
				QuadSurface surface = (QuadSurface) DesCanvPickUtil.pickedS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d v3 = surface.getV3();
				Point3d fv0 = surface.getFV0();
				Point3d fv1 = surface.getFV1();
				Point3d fv2 = surface.getFV2();
				Point3d fv3 = surface.getFV3();
				Util.multiply(v0, tMatrix);
				Util.multiply(v1, tMatrix);
				Util.multiply(v2, tMatrix);
				Util.multiply(v3, tMatrix);
				Util.multiply(fv0, tMatrix);
				Util.multiply(fv1, tMatrix);
				Util.multiply(fv2, tMatrix);
				Util.multiply(fv3, tMatrix);
				Util.twoPrecision(v0);
				Util.twoPrecision(v1);
				Util.twoPrecision(v2);
				Util.twoPrecision(v3);
				Util.twoPrecision(fv0);
				Util.twoPrecision(fv1);
				Util.twoPrecision(fv2);
				Util.twoPrecision(fv3);
				surface.setV0(v0);
				surface.setV1(v1);
				surface.setV2(v2);
				surface.setV3(v3);
				surface.setFV0(fv0);
				surface.setFV1(fv1);
				surface.setFV2(fv2);
				surface.setFV3(fv3);
				surface.updatePolar();
				surface.setCenterX(false);
				surface.setCenterY(false);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				pickedSurface = DesCanvPickUtil.pickedS;
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
			}
			else if(DesCanvPickUtil.pickedS instanceof RevolveSurface) {
				RevolveSurface surface = (RevolveSurface) DesCanvPickUtil.pickedS;
				// The rotation point and each of the curve, control-curve, left and right point
				// lists get the same translation.
				Point3d rotationPoint = surface.getRotationPoint();
				Util.multiply(rotationPoint, tMatrix);
				Util.twoPrecision(rotationPoint);
				for(Point3d cPoint:surface.getCurveCtrlPoints()) {
					Util.multiply(cPoint, tMatrix);
					Util.twoPrecision(cPoint);
				}
				for(Point3d cPoint:surface.getCurvePoints()) {
					Util.multiply(cPoint, tMatrix);
					Util.twoPrecision(cPoint);
				}
				for(Point3d cPoint:surface.getLeftPoints()) {
					Util.multiply(cPoint, tMatrix);
					Util.twoPrecision(cPoint);
				}
				for(Point3d cPoint:surface.getRightPoints()) {
					Util.multiply(cPoint, tMatrix);
					Util.twoPrecision(cPoint);
				}
				// Control points are moved directly or taken over from the right or left points, depending on the revolve direction
				if(surface.getRevolveDirection() == SurfaceDirection.BOTH) {
					for(Point3d cPoint:surface.getControlPoints()) {
						Util.multiply(cPoint, tMatrix);
						Util.twoPrecision(cPoint);
					}
				}
				else if(surface.getRevolveDirection() == SurfaceDirection.LEFT) {
					// The control points become the right points, which were already moved above,
					// so they are not translated a second time.
					surface.setControlPoints(surface.getRightPoints());
				}
				else if(surface.getRevolveDirection() == SurfaceDirection.RIGHT) {
					surface.setControlPoints(surface.getLeftPoints());
				}
				surface.updatePolar();
				try {
					surface.createMicroSurfaces(false, false, false);
				}
				catch(Exception ex) {
					// a failed rebuild of the micro surfaces is ignored
				}
				surface.setCenterX(false);
				surface.setCenterY(false);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				pickedSurface = DesCanvPickUtil.pickedS;
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
			}
			else if(DesCanvPickUtil.pickedS instanceof ExtrudeSurface) {
				ExtrudeSurface surface = (ExtrudeSurface) DesCanvPickUtil.pickedS;
				// Extrude surfaces apply tMatrix through their own moveSurface instead of point by
				// point here.
				surface.moveSurface(tMatrix);
				surface.setCenterX(false);
				surface.setCenterY(false);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
				pickedSurface = DesCanvPickUtil.pickedS;
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.drawModifiedSurface(DesCanvPickUtil.pickedF, DesCanvPickUtil.pickedS);
			}
			// The release point becomes the start point for a later drag.
			surfaceStartX = e.getX();
			surfaceStartY = e.getY();
		}
		// pickedSurface is set only inside a handled branch above. So mirrors, linked surfaces and
		// views update only after a real commit, and tMatrix then holds this release's
		// translation.
		if(surfaceMoving && pickedSurface!=null) {
			SurfaceMirrorUtil.updateMirrorsSurfaceMove(pickedSurface);
			SurfaceMoveLinkUtil.updateLinkedSurfaces(pickedSurface, tMatrix);
			// The surface panel may not exist, hence the null check before refreshing it.
			if(MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel != null)
				MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel.refresh(null);
			MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
			MsgHandler.getHandler().getCrossSectionPanel().refresh();
			MsgHandler.getHandler().getDesignCanvas().refreshFloorSelection();
			// Cleared so that a later release which commits nothing does not repeat this update.
			pickedSurface = null;
		}
		// Runs on every release, moved or not: removes the preview edges and ends move mode.
		DesCanvPickUtil.clearMoveEdges();
		surfaceMoving = false;
		DesCanvPickUtil.removeSurfaceMover();
	}

	/**
	 * Not used by the mover.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	/**
	 * Not used by the mover.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		
	}

}
