/*
 * Lets the user translate a picked surface of a design object by dragging it on the canvas with
 * Shift held. During the drag, the pointer's current and starting screen positions are both mapped
 * into the surface's local frame, converted to feet under English units and rounded to two
 * decimals. Their difference is applied to copies of the surface's points, so only a preview of
 * moving edges is drawn. On release, an undo snapshot is queued and the same difference is applied
 * to the real vertices. The moved surface then drives updates to its mirror and symmetry partners,
 * its linked surfaces and the panels. Shared state is the object and surface picked in
 * DesCanvPickOUtil, the three axis lock checkboxes, and this instance's start position and moving
 * flag, which a qualifying drag sets and the release reads.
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

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjLinkUtil;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.Precision;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Implements both listener interfaces so one instance sees the drag and the release of the same
 * gesture; the release changes geometry only if a qualifying drag set objMoving first.
 */
public class ObjMover implements MouseListener, MouseMotionListener {
	/**
	 * Screen position the displacement is measured from. Neither mousePressed nor mouseDragged
	 * here writes it, so it must already hold the gesture's starting pixel when the first drag
	 * event arrives; mouseReleased resets it to the release pixel.
	 */
	public int objStartX = 0;
	/**
	 * Vertical counterpart of objStartX, in the same pixel coordinates passed to getClickPosition.
	 */
	public int objStartY = 0;
	/**
	 * Set by any drag with Shift held and a surface picked, and cleared at the end of every
	 * release; a release without such a drag skips the move and the undo entry.
	 */
	public boolean objMoving = false;
	/**
	 * Carries the surface moved by the current release from the move branches to the mirror,
	 * symmetry and link updates; it is null at rest because the update block clears it after use.
	 */
	ObjSurface pickedObj = null;

	/**
	 * The empty callbacks are required by the interfaces and have no effect; in particular, a
	 * press records neither objStartX nor objStartY.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Moving without a button does nothing; the preview comes only from mouseDragged.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Commits the move: recomputes the same local-space displacement as the last drag, queues an
	 * undo snapshot, shifts every vertex of the picked surface on unlocked axes, then propagates
	 * the change to mirror, symmetry and linked surfaces.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// Both the flag and a still-picked surface are required; a plain click, or a drag that
		// never met the Shift condition, falls through to the cleanup at the end.
		if (objMoving && DesCanvPickOUtil.pickedOS != null) {
			Point3d point = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());

			// convert the click position from world coordinates to the surface's local coordinates
			Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(DesCanvPickOUtil.pickedObj.getName());
			// Transforms are looked up first by object name and then by surface ID, so each
			// surface has its own TransformGroup.
			TransformGroup oTG = objMap.get(DesCanvPickOUtil.pickedOS.getID());
			Transform3D transform = new Transform3D();
			oTG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Matrix4d invMatrix = new Matrix4d();
			// Inverting the surface's transform maps a world point back into the frame its vertex
			// coordinates are stored in; the same inverse is reused for the start point, so both
			// ends share one frame.
			invMatrix.invert(matrix);
			Util.multiply(point, invMatrix);
			// convert to feet for English units, then round to two decimals
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				Util.convertMetersToFeet(point, Precision.TWO_PRECISION);
			}
			// Both ends are rounded before subtracting, so the diff stays on the two-decimal grid:
			// for example, 1.347 and 1.002 become 1.35 and 1.00, giving an x move of 0.35.
			Util.twoPrecision(point);

			// same conversion for the drag start position
			Point3d originalPoint = DesCanvPickUtil.getClickPosition(objStartX, objStartY);
			Util.multiply(originalPoint, invMatrix);
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				Util.convertMetersToFeet(originalPoint, Precision.TWO_PRECISION);
			}
			Util.twoPrecision(originalPoint);

			// add into controlZ queue
			DesignRoomObjUtil.clearSavedObjSurfaceList();
			// The copy is taken before any vertex is shifted below, so the queued action holds the
			// pre-move geometry.
			ObjSurface savedObj = DesignRoomObjUtil.getCopyObjSurface(DesCanvPickOUtil.pickedOS);
			ActionObject aObj = new ActionObject("ObjMove");
			aObj.setActionInfo(savedObj);

			// The action is queued before the geometry changes, and a message line records the
			// move.
			Util.addActionObject(DesignRoomObjPanel.ctrlZQueue, aObj);
			DesignPanelDisplayUtil.addCLMsg("Surface Move");

			// Displacement from drag start to release in local units. For example, start (1.00,
			// 2.00, 0.50) and release (1.35, 1.80, 0.50) give (0.35, -0.20, 0.00); with yLock
			// selected, only x changes.
			double xDiff = point.x - originalPoint.x;
			double yDiff = point.y - originalPoint.y;
			double zDiff = point.z - originalPoint.z;

			// move surface
			if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
				ArcTriObjSurface surface = (ArcTriObjSurface) DesCanvPickOUtil.pickedOS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				// Each axis is shifted only when its lock checkbox is clear, so a locked axis
				// keeps its coordinate exactly.
				if (!DesignPanelDisplay.xLock.isSelected()) {
					v0.x += xDiff;
					v1.x += xDiff;
					v2.x += xDiff;
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					v0.y += yDiff;
					v1.y += yDiff;
					v2.y += yDiff;
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					v0.z += zDiff;
					v1.z += zDiff;
					v2.z += zDiff;
				}
				// Vertices are rounded after the shift, so stored coordinates stay at two
				// decimals.
				Util.twoPrecision(v0);
				Util.twoPrecision(v1);
				Util.twoPrecision(v2);
				surface.setV0(v0);
				surface.setV1(v1);
				surface.setV2(v2);
				// Derived polar data is recomputed after the setters so it reflects the new
				// vertices; then both center flags are cleared and the center buttons refreshed to
				// match.
				surface.updatePolar();
				surface.setCenterX(false);
				surface.setCenterY(false);
				// refresh center lines button
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

				// remember the moved surface for the mirror/symmetry update below
				pickedObj = DesCanvPickOUtil.pickedOS;
				// refresh the surface data shown in the object panel
				MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

			} else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
				// Same steps as the arc triangle branch, with no curve points to handle.
				TriObjSurface surface = (TriObjSurface) DesCanvPickOUtil.pickedOS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				if (!DesignPanelDisplay.xLock.isSelected()) {
					v0.x += xDiff;
					v1.x += xDiff;
					v2.x += xDiff;
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					v0.y += yDiff;
					v1.y += yDiff;
					v2.y += yDiff;
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					v0.z += zDiff;
					v1.z += zDiff;
					v2.z += zDiff;
				}
				Util.twoPrecision(v0);
				Util.twoPrecision(v1);
				Util.twoPrecision(v2);
				surface.setV0(v0);
				surface.setV1(v1);
				surface.setV2(v2);
				surface.updatePolar();
				surface.setCenterX(false);
				surface.setCenterY(false);
				// refresh center lines button
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

				// remember the moved surface for the mirror/symmetry update below
				pickedObj = DesCanvPickOUtil.pickedOS;
				// refresh the surface data shown in the object panel
				MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

			} else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
				TriBlockObjSurface surface = (TriBlockObjSurface) DesCanvPickOUtil.pickedOS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				if (!DesignPanelDisplay.xLock.isSelected()) {
					v0.x += xDiff;
					v1.x += xDiff;
					v2.x += xDiff;
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					v0.y += yDiff;
					v1.y += yDiff;
					v2.y += yDiff;
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					v0.z += zDiff;
					v1.z += zDiff;
					v2.z += zDiff;
				}
				Util.twoPrecision(v0);
				Util.twoPrecision(v1);
				Util.twoPrecision(v2);
				surface.setV0(v0);
				surface.setV1(v1);
				surface.setV2(v2);
				surface.updatePolar();
				// Block surfaces also rebuild their micro surfaces after updatePolar, so they are
				// regenerated from the moved vertices.
				surface.updateMicroSurfaces();
				surface.setCenterX(false);
				surface.setCenterY(false);
				// refresh center lines button
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

				// remember the moved surface for the mirror/symmetry update below
				pickedObj = DesCanvPickOUtil.pickedOS;
				// refresh the surface data shown in the object panel
				MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

			} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
				// Four-vertex version of the same shift, round, set and refresh steps.
				ArcQuadObjSurface surface = (ArcQuadObjSurface) DesCanvPickOUtil.pickedOS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d v3 = surface.getV3();
				if (!DesignPanelDisplay.xLock.isSelected()) {
					v0.x += xDiff;
					v1.x += xDiff;
					v2.x += xDiff;
					v3.x += xDiff;
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					v0.y += yDiff;
					v1.y += yDiff;
					v2.y += yDiff;
					v3.y += yDiff;
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					v0.z += zDiff;
					v1.z += zDiff;
					v2.z += zDiff;
					v3.z += zDiff;
				}
				Util.twoPrecision(v0);
				Util.twoPrecision(v1);
				Util.twoPrecision(v2);
				Util.twoPrecision(v3);
				surface.setV0(v0);
				surface.setV1(v1);
				surface.setV2(v2);
				surface.setV3(v3);
				surface.updatePolar();
				surface.setCenterX(false);
				surface.setCenterY(false);
				// refresh center lines button
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

				// remember the moved surface for the mirror/symmetry update below
				pickedObj = DesCanvPickOUtil.pickedOS;
				// refresh the surface data shown in the object panel
				MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

			} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
				QuadBlockObjSurface surface = (QuadBlockObjSurface) DesCanvPickOUtil.pickedOS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d v3 = surface.getV3();
				if (!DesignPanelDisplay.xLock.isSelected()) {
					v0.x += xDiff;
					v1.x += xDiff;
					v2.x += xDiff;
					v3.x += xDiff;
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					v0.y += yDiff;
					v1.y += yDiff;
					v2.y += yDiff;
					v3.y += yDiff;
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					v0.z += zDiff;
					v1.z += zDiff;
					v2.z += zDiff;
					v3.z += zDiff;
				}
				Util.twoPrecision(v0);
				Util.twoPrecision(v1);
				Util.twoPrecision(v2);
				Util.twoPrecision(v3);
				// This type takes all four base vertices in one setBase call rather than through
				// separate setters.
				surface.setBase(v0, v1, v2, v3);
				surface.updatePolar();
				surface.updateMicroSurfaces();
				surface.setCenterX(false);
				surface.setCenterY(false);
				// refresh center lines button
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

				// remember the moved surface for the mirror/symmetry update below
				pickedObj = DesCanvPickOUtil.pickedOS;
				// refresh the surface data shown in the object panel
				MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

			} else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
				QuadObjSurface surface = (QuadObjSurface) DesCanvPickOUtil.pickedOS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d v3 = surface.getV3();
				if (!DesignPanelDisplay.xLock.isSelected()) {
					v0.x += xDiff;
					v1.x += xDiff;
					v2.x += xDiff;
					v3.x += xDiff;
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					v0.y += yDiff;
					v1.y += yDiff;
					v2.y += yDiff;
					v3.y += yDiff;
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					v0.z += zDiff;
					v1.z += zDiff;
					v2.z += zDiff;
					v3.z += zDiff;
				}
				Util.twoPrecision(v0);
				Util.twoPrecision(v1);
				Util.twoPrecision(v2);
				Util.twoPrecision(v3);
				surface.setV0(v0);
				surface.setV1(v1);
				surface.setV2(v2);
				surface.setV3(v3);
				surface.updatePolar();
				surface.setCenterX(false);
				surface.setCenterY(false);
				// refresh center lines button
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
				MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

				// remember the moved surface for the mirror/symmetry update below
				pickedObj = DesCanvPickOUtil.pickedOS;
				// refresh the surface data shown in the object panel
				MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);

			} else if (DesCanvPickOUtil.pickedOS instanceof PolygonObjSurface) {
				// Polygon vertices are shifted through the list getVertices returns, with no
				// setter call, and only updatePolar follows; the center flags and buttons are not
				// touched in this branch.
				PolygonObjSurface surface = (PolygonObjSurface) DesCanvPickOUtil.pickedOS;
				List<Point3d> vertices = surface.getVertices();
				for (int i = 0; i < vertices.size(); i++) {
					Point3d vertex = vertices.get(i);
					if (!DesignPanelDisplay.xLock.isSelected()) {
						vertex.x += xDiff;
					}
					if (!DesignPanelDisplay.yLock.isSelected()) {
						vertex.y += yDiff;
					}
					if (!DesignPanelDisplay.zLock.isSelected()) {
						vertex.z += zDiff;
					}
					Util.twoPrecision(vertex);
				}
				surface.updatePolar();

				// remember the moved surface for the mirror/symmetry update below
				pickedObj = DesCanvPickOUtil.pickedOS;
				// refresh the surface data shown in the object panel
				MsgHandler.getHandler().getRoomDataPanel().objPanel.modifySurfacePicked(DesCanvPickOUtil.pickedObj, DesCanvPickOUtil.pickedOS);
			}
			// The release pixel becomes the new start position.
			objStartX = e.getX();
			objStartY = e.getY();
		}

		// update mirror and symmetry surfaces once the move is done
		if (pickedObj != null) {
			// The mirror is updated first, then the mirror's symmetry partner, then that partner's
			// mirror, so changes chain outward from the moved surface.
			if (pickedObj.hasMirror()) {
				ObjSurfaceMirrorUtil.updateMirror(pickedObj);
				ObjSurface m = pickedObj.getMirror();
				if (m.hasSymmetry()) {
					ObjSurfaceMirrorUtil.updateSymmetry(m);
					ObjSurface ms = m.getSymmetry();
					if (ms.hasMirror()) {
						ObjSurfaceMirrorUtil.updateMirror(ms);
					}
				}
			}
			// The symmetry path runs the chain the other way: symmetry, then its mirror, then that
			// mirror's symmetry. A surface with both partners goes through both chains.
			if (pickedObj.hasSymmetry()) {
				ObjSurfaceMirrorUtil.updateSymmetry(pickedObj);
				ObjSurface s = pickedObj.getSymmetry();
				if (s.hasMirror()) {
					ObjSurfaceMirrorUtil.updateMirror(s);
					ObjSurface sm = s.getMirror();
					if (sm.hasSymmetry()) {
						ObjSurfaceMirrorUtil.updateSymmetry(sm);
					}
				}
			}
			// Linked surfaces are refreshed only after the mirror and symmetry updates.
			ObjLinkUtil.updateLinkedSurfaces(pickedObj);
			// refresh surfacePanel
			if(MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel != null){
				MsgHandler.getHandler().getRoomDataPanel().objPanel.surfacePanel.refresh(null,true);
			}
			pickedObj = null;
		}

		// Cleanup runs on every release, whether or not a surface moved: preview edges are
		// cleared, the flag is reset and removeObjMover is called.
		DesCanvPickOUtil.clearOMoveEdges();
		objMoving = false;
		DesCanvPickOUtil.removeObjMover();

	}

	/**
	 * Previews the move: computes the displacement from objStartX/objStartY to the pointer,
	 * applies it to copies of the surface's points and passes them to the matching display helper.
	 * The surface itself is not changed here. Because the start stays fixed during the drag, each
	 * event shows the total displacement rather than a step from the last event.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		// Without Shift, or with nothing picked, the event is ignored and objMoving keeps its
		// previous value.
		if (e.isShiftDown() && DesCanvPickOUtil.pickedOS != null) {
			objMoving = true;
			Point3d point = DesCanvPickUtil.getClickPosition(e.getX(), e.getY());

			// convert the click position from world coordinates to the surface's local coordinates
			Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(DesCanvPickOUtil.pickedObj.getName());
			TransformGroup oTG = objMap.get(DesCanvPickOUtil.pickedOS.getID());
			Transform3D transform = new Transform3D();
			oTG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Matrix4d invMatrix = new Matrix4d();
			invMatrix.invert(matrix);
			Util.multiply(point, invMatrix);
			// convert to feet for English units, then round to two decimals
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				Util.convertMetersToFeet(point, Precision.TWO_PRECISION);
			}
			Util.twoPrecision(point);

			// same conversion for the drag start position
			Point3d originalPoint = DesCanvPickUtil.getClickPosition(objStartX, objStartY);
			Util.multiply(originalPoint, invMatrix);
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				Util.convertMetersToFeet(originalPoint, Precision.TWO_PRECISION);
			}
			Util.twoPrecision(originalPoint);

			// The same frame, unit and rounding steps as mouseReleased, so the previewed diff
			// matches the one applied on release at the same pixel.
			double xDiff = point.x - originalPoint.x;
			double yDiff = point.y - originalPoint.y;
			double zDiff = point.z - originalPoint.z;

			// show the moving edges on shifted copies; the surface itself is moved on release
			if (DesCanvPickOUtil.pickedOS instanceof ArcTriObjSurface) {
				ArcTriObjSurface surface = (ArcTriObjSurface) DesCanvPickOUtil.pickedOS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				// Fresh points are filled from the vertices, so the shifts below leave the
				// surface's own coordinates alone.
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

				// The arc's curve points are copied and shifted along with the corners, so the
				// preview moves the curved edge too.
				List<Point3d> pointList = new ArrayList<Point3d>();
				for (int i = 0; i < surface.getPointList().size(); i++) {
					Point3d pt = surface.getPointList().get(i);
					pointList.add(Util.getCopyPoint(pt));
				}
				if (!DesignPanelDisplay.xLock.isSelected()) {
					tv0.x += xDiff;
					tv1.x += xDiff;
					tv2.x += xDiff;
					for (int i = 0; i < pointList.size(); i++) {
						Point3d pt = pointList.get(i);
						pt.x += xDiff;
					}
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					tv0.y += yDiff;
					tv1.y += yDiff;
					tv2.y += yDiff;
					for (int i = 0; i < pointList.size(); i++) {
						Point3d pt = pointList.get(i);
						pt.y += yDiff;
					}
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					tv0.z += zDiff;
					tv1.z += zDiff;
					tv2.z += zDiff;
					for (int i = 0; i < pointList.size(); i++) {
						Point3d pt = pointList.get(i);
						pt.z += zDiff;
					}
				}

				// The helper gets the object's name and the surface ID, the same keys used above
				// to look up the transform.
				DesCanvPickOUtil.displayMovingEdgesArcTriObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), tv0, tv1, tv2, pointList);

			} else if (DesCanvPickOUtil.pickedOS instanceof TriObjSurface) {
				TriObjSurface surface = (TriObjSurface) DesCanvPickOUtil.pickedOS;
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
				if (!DesignPanelDisplay.xLock.isSelected()) {
					tv0.x += xDiff;
					tv1.x += xDiff;
					tv2.x += xDiff;
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					tv0.y += yDiff;
					tv1.y += yDiff;
					tv2.y += yDiff;
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					tv0.z += zDiff;
					tv1.z += zDiff;
					tv2.z += zDiff;
				}
				DesCanvPickOUtil.displayMovingEdgesTriObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), tv0, tv1, tv2);

			} else if (DesCanvPickOUtil.pickedOS instanceof TriBlockObjSurface) {
				TriBlockObjSurface surface = (TriBlockObjSurface) DesCanvPickOUtil.pickedOS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				// The top face is taken from index 1 of the surface list and cast to
				// MicroTriObjSurface; base and top vertices give six shifted points for the
				// preview.
				MicroTriObjSurface top = (MicroTriObjSurface) surface.getSurfaceList().get(1);
				Point3d tv0 = Util.getCopyPoint(v0);
				Point3d tv1 = Util.getCopyPoint(v1);
				Point3d tv2 = Util.getCopyPoint(v2);
				Point3d tv3 = Util.getCopyPoint(top.getV0());
				Point3d tv4 = Util.getCopyPoint(top.getV1());
				Point3d tv5 = Util.getCopyPoint(top.getV2());
				if (!DesignPanelDisplay.xLock.isSelected()) {
					tv0.x += xDiff;
					tv1.x += xDiff;
					tv2.x += xDiff;
					tv3.x += xDiff;
					tv4.x += xDiff;
					tv5.x += xDiff;
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					tv0.y += yDiff;
					tv1.y += yDiff;
					tv2.y += yDiff;
					tv3.y += yDiff;
					tv4.y += yDiff;
					tv5.y += yDiff;
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					tv0.z += zDiff;
					tv1.z += zDiff;
					tv2.z += zDiff;
					tv3.z += zDiff;
					tv4.z += zDiff;
					tv5.z += zDiff;
				}

				DesCanvPickOUtil.displayMovingEdgesTriBlockObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), tv0, tv1, tv2, tv3,
						tv4, tv5);

			} else if (DesCanvPickOUtil.pickedOS instanceof ArcQuadObjSurface) {
				ArcQuadObjSurface surface = (ArcQuadObjSurface) DesCanvPickOUtil.pickedOS;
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
				// Both point lists of the arc quad are copied and then shifted exactly like the
				// corners.
				List<Point3d> pointList1 = new ArrayList<Point3d>();
				for (int i = 0; i < surface.getPointList1().size(); i++) {
					Point3d pt = surface.getPointList1().get(i);
					pointList1.add(Util.getCopyPoint(pt));
				}
				List<Point3d> pointList2 = new ArrayList<Point3d>();
				for (int i = 0; i < surface.getPointList2().size(); i++) {
					Point3d pt = surface.getPointList2().get(i);
					pointList2.add(Util.getCopyPoint(pt));
				}
				if (!DesignPanelDisplay.xLock.isSelected()) {
					tv0.x += xDiff;
					tv1.x += xDiff;
					tv2.x += xDiff;
					tv3.x += xDiff;
					for (int i = 0; i < pointList1.size(); i++) {
						Point3d pt = pointList1.get(i);
						pt.x += xDiff;
					}
					for (int i = 0; i < pointList2.size(); i++) {
						Point3d pt = pointList2.get(i);
						pt.x += xDiff;
					}
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					tv0.y += yDiff;
					tv1.y += yDiff;
					tv2.y += yDiff;
					tv3.y += yDiff;
					for (int i = 0; i < pointList1.size(); i++) {
						Point3d pt = pointList1.get(i);
						pt.y += yDiff;
					}
					for (int i = 0; i < pointList2.size(); i++) {
						Point3d pt = pointList2.get(i);
						pt.y += yDiff;
					}
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					tv0.z += zDiff;
					tv1.z += zDiff;
					tv2.z += zDiff;
					tv3.z += zDiff;
					for (int i = 0; i < pointList1.size(); i++) {
						Point3d pt = pointList1.get(i);
						pt.z += zDiff;
					}
					for (int i = 0; i < pointList2.size(); i++) {
						Point3d pt = pointList2.get(i);
						pt.z += zDiff;
					}
				}

				DesCanvPickOUtil.displayMovingEdgesArcQuadObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), tv0, tv1, tv2, tv3,
						pointList1, pointList2);

			} else if (DesCanvPickOUtil.pickedOS instanceof QuadBlockObjSurface) {
				QuadBlockObjSurface surface = (QuadBlockObjSurface) DesCanvPickOUtil.pickedOS;
				Point3d v0 = surface.getV0();
				Point3d v1 = surface.getV1();
				Point3d v2 = surface.getV2();
				Point3d v3 = surface.getV3();
				// Corners four to seven are read directly from the fields of the surface at index
				// 1 of the list, then copied, giving eight shifted points for the preview.
				Point3d v4 = surface.getSurfaceList().get(1).v0;
				Point3d v5 = surface.getSurfaceList().get(1).v1;
				Point3d v6 = surface.getSurfaceList().get(1).v2;
				Point3d v7 = surface.getSurfaceList().get(1).v3;
				Point3d tv0 = Util.getCopyPoint(v0);
				Point3d tv1 = Util.getCopyPoint(v1);
				Point3d tv2 = Util.getCopyPoint(v2);
				Point3d tv3 = Util.getCopyPoint(v3);
				Point3d tv4 = Util.getCopyPoint(v4);
				Point3d tv5 = Util.getCopyPoint(v5);
				Point3d tv6 = Util.getCopyPoint(v6);
				Point3d tv7 = Util.getCopyPoint(v7);
				if (!DesignPanelDisplay.xLock.isSelected()) {
					tv0.x += xDiff;
					tv1.x += xDiff;
					tv2.x += xDiff;
					tv3.x += xDiff;
					tv4.x += xDiff;
					tv5.x += xDiff;
					tv6.x += xDiff;
					tv7.x += xDiff;
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					tv0.y += yDiff;
					tv1.y += yDiff;
					tv2.y += yDiff;
					tv3.y += yDiff;
					tv4.y += yDiff;
					tv5.y += yDiff;
					tv6.y += yDiff;
					tv7.y += yDiff;
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					tv0.z += zDiff;
					tv1.z += zDiff;
					tv2.z += zDiff;
					tv3.z += zDiff;
					tv4.z += zDiff;
					tv5.z += zDiff;
					tv6.z += zDiff;
					tv7.z += zDiff;
				}

				DesCanvPickOUtil.displayMovingEdgesBlockQuadObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), tv0, tv1, tv2, tv3, tv4,
						tv5, tv6, tv7);

			} else if (DesCanvPickOUtil.pickedOS instanceof QuadObjSurface) {
				QuadObjSurface surface = (QuadObjSurface) DesCanvPickOUtil.pickedOS;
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

				if (!DesignPanelDisplay.xLock.isSelected()) {
					tv0.x += xDiff;
					tv1.x += xDiff;
					tv2.x += xDiff;
					tv3.x += xDiff;
				}
				if (!DesignPanelDisplay.yLock.isSelected()) {
					tv0.y += yDiff;
					tv1.y += yDiff;
					tv2.y += yDiff;
					tv3.y += yDiff;
				}
				if (!DesignPanelDisplay.zLock.isSelected()) {
					tv0.z += zDiff;
					tv1.z += zDiff;
					tv2.z += zDiff;
					tv3.z += zDiff;
				}
				DesCanvPickOUtil.displayMovingEdgesQuadObj(DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), tv0, tv1, tv2, tv3);

			} else if (DesCanvPickOUtil.pickedOS instanceof PolygonObjSurface) {
				PolygonObjSurface surface = (PolygonObjSurface) DesCanvPickOUtil.pickedOS;
				// Unlike the other branches, this one checks no axis locks; the surface and the
				// three diffs go to the helper unchanged.
				DesCanvPickOUtil.displayMovingEdgesPolygonObj(surface, DesCanvPickOUtil.pickedObj.getName(), DesCanvPickOUtil.pickedOS.getID(), xDiff, yDiff, zDiff);
			}
		}
	}

}
