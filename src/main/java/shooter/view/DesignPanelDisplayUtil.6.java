package shooter.view;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Static helpers for the design panel. Every branch of floorCopyByImpl runs the same steps: build
 * a new surface on the same floor, shift its geometry by the offset, register and draw it, select
 * it, and record one "CopySurface" action.
 */
public class DesignPanelDisplayUtil {

	/**
	 * Performs the implementation of the copy operation for a surface
	 * on a floor: the copy is moved by the given offset, drawn, selected
	 * and recorded as a "CopySurface" action.
	 * 
	 * @param floorName name of the floor holding the surface
	 * @param strSurfaceID ID of the surface to copy
	 * @param offset offset by which the copy is moved
	 * @param rootAI list receiving the action object of the copy
	 */
	public static void floorCopyByImpl(final String floorName, final String strSurfaceID,
			final Point3d offset, List<Object> rootAI) {
		// Only the offset's components are used; the caller's Point3d is never changed.
		double xOffset = offset.x;
		double yOffset = offset.y;
		double zOffset = offset.z;

		// get floor
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
		Floor floor = floorMap.get(floorName);

		// An unknown floor name returns quietly. Nothing is added to rootAI.
		if (floor == null) {
			return;
		}

		// get surface
		Integer surfaceID = new Integer(strSurfaceID);
		Surface sf = floor.getSurface(surfaceID);

		// An unknown surface ID also returns with no action. A non-numeric ID has already thrown
		// NumberFormatException in the Integer parse above.
		if (sf == null) {
			return;
		}

		// Every copy type gets the source's seating and activated flags. Its name, ID and color
		// come from the floor instead.
		boolean isSeating = sf.isSeating();
		boolean isActivated = sf.isActivated();

		// The first instanceof branch that matches wins. A surface type that matches none gets no
		// copy and no action.
		if (sf instanceof CircleSurface) {
			CircleSurface from = (CircleSurface) sf;
			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			double radius = from.getRadius();
			int numSectors = from.getNumSectors();
			Point3d center = from.getCenter();
			Vector3d axis = from.getAxis();

			// create an empty CircleSurface
			CircleSurface surface = new CircleSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			surface.setRadius(radius);
			surface.setNumSectors(numSectors);
			surface.setCenter(Util.getCopyPoint(center));
			surface.setAxis(Util.getCopyVector(axis));

			// The list is cleared before refilling, so only the source's points end up in the
			// copy.
			surface.getControlPoints().clear();
			List<Point3d> controlPoints = from.getControlPoints();
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d pointToAdd = controlPoints.get(i);
				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				surface.getControlPoints().add(copyPoint);
			}

			/********************************************************************************
			 * move the surface by offset
			 ********************************************************************************/
			Point3d newCenter = Util.getCopyPoint(surface.getCenter());
			newCenter.x += xOffset;
			newCenter.y += yOffset;
			newCenter.z += zOffset;
			surface.updateCenter(newCenter);

			// add surface to floor
			floor.addSurface(surface);

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			// The first surface registered for a floor creates that floor's map. Later copies
			// reuse it, keyed by the new ID.
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			// The floor's reference axis must be in refAxisMap. A missing entry makes the next
			// line throw after the surface has already been added to the floor.
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			// The drawing is placed at the axis origin in x and y, with z fixed at 0, and rotated
			// by the axis angle.
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			// The action stores the object returned by getCopySurface, taken after the saved list
			// is cleared. It does not store the live surface.
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			// Exactly one action is appended per successful copy.
			rootAI.add(obj);
		} else if (sf instanceof RevolveSurface) {
			RevolveSurface from = (RevolveSurface) sf;
			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			int revolveDirection = from.getRevolveDirection();
			double angleInDegrees = from.getAngleInDegrees();
			int numSectors = from.getNumSectors();
			// This instance is passed to setRotationPoint below and translated in place only after
			// the point lists are filled.
			Point3d rotationPoint = Util.getCopyPoint(from.getRotationPoint());

			// create an empty RevolveSurface
			RevolveSurface surface = new RevolveSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			surface.setRevolveDirection(revolveDirection);
			surface.setAngleInDegrees(angleInDegrees);
			surface.setNumSectors(numSectors);
			surface.setRotationPoint(rotationPoint);

			// All five lists are emptied so that constructor contents do not mix with the copied
			// points.
			surface.getControlPoints().clear();
			surface.getCurveCtrlPoints().clear();
			surface.getCurvePoints().clear();
			surface.getLeftPoints().clear();
			surface.getRightPoints().clear();

			// The transform is a pure translation. For example, offset (5,0,0) maps point (1,2,3)
			// to (6,2,3).
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(xOffset, yOffset, zOffset));

			Matrix4d transformMatrix = new Matrix4d();
			transform.get(transformMatrix);

			// create surface's outer shape points
			List<Point3d> controlPoints = from.getControlPoints();
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d pointToAdd = controlPoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				// Each point is shifted first and then passed to twoPrecision. The stored value is
				// the processed result, not a plain source + offset.
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getControlPoints().add(copyPoint);
			}

			// create control point for bezier curve
			List<Point3d> curveCtrlPoints = from.getCurveCtrlPoints();
			for (int i = 0; i < curveCtrlPoints.size(); i++) {
				Point3d pointToAdd = curveCtrlPoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getCurveCtrlPoints().add(copyPoint);
			}

			// create curve points
			List<Point3d> curvePoints = from.getCurvePoints();
			for (int i = 0; i < curvePoints.size(); i++) {
				Point3d pointToAdd = curvePoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getCurvePoints().add(copyPoint);
			}

			// left points
			List<Point3d> leftPoints = from.getLeftPoints();
			for (int i = 0; i < leftPoints.size(); i++) {
				Point3d pointToAdd = leftPoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getLeftPoints().add(copyPoint);
			}

			// right points
			List<Point3d> rightPoints = from.getRightPoints();
			for (int i = 0; i < rightPoints.size(); i++) {
				Point3d pointToAdd = rightPoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getRightPoints().add(copyPoint);
			}

			// set bezier curve or not
			surface.setBezierCurveUsed(from.isBezierCurveUsed());

			// move the rotation point by offset
			Util.multiply(rotationPoint, transformMatrix);
			Util.twoPrecision(rotationPoint);

			// updatePolar runs after all points and the rotation point are final, and before the
			// micro-surfaces are built.
			surface.updatePolar();

			// create micro-surfaces
			try {
				// Any exception from building micro-surfaces is ignored. The copy is still added,
				// drawn and recorded.
				surface.createMicroSurfaces(false, false, false);
			} catch (Exception ex) {
			}

			// add surface to floor
			floor.addSurface(surface);

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the new surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof ExtrudeSurface) {
			ExtrudeSurface from = (ExtrudeSurface) sf;
			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			int extrudeDirection = from.getExtrudeDirection();
			boolean isTopBottomLinked = from.isTopBottomLinked();
			double topDimension = from.getTopDimension();
			double bottomDimension = from.getBottomDimension();

			// create an empty ExtrudeSurface
			ExtrudeSurface surface = new ExtrudeSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			// The extrude settings are copied unchanged. Only the control points are shifted.
			surface.setExtrudeDirection(extrudeDirection);
			surface.setTopBottomLinked(isTopBottomLinked);
			surface.setTopDimension(topDimension);
			surface.setBottomDimension(bottomDimension);

			surface.getControlPoints().clear();

			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(xOffset, yOffset, zOffset));

			Matrix4d transformMatrix = new Matrix4d();
			transform.get(transformMatrix);

			// create surface's outer shape points
			List<Point3d> controlPoints = from.getControlPoints();
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d pointToAdd = controlPoints.get(i);

				Point3d copyPoint = Util.getCopyPoint(pointToAdd);
				Util.multiply(copyPoint, transformMatrix);
				Util.twoPrecision(copyPoint);
				surface.getControlPoints().add(copyPoint);
			}

			// updatePolar runs after the shifted points are in place. createMicroSurfaces below is
			// not guarded, so an exception there leaves the floor without the copy and rootAI
			// unchanged.
			surface.updatePolar();

			// create micro-surfaces
			surface.createMicroSurfaces();

			// add surface to floor
			floor.addSurface(surface);

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof QuadSurface) {
			QuadSurface from = (QuadSurface) sf;
			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			// create an empty QuadSurface
			QuadSurface surface = new QuadSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			// add surface to floor
			floor.addSurface(surface);

			// Quad, arc and triangle copies are added to the floor before their vertices are set,
			// unlike the revolve and extrude branches. Each vertex field of the new surface gets
			// the source value plus the offset. For example, FV0.x 2.0 with xOffset 0.5 gives 2.5.
			surface.getFV0().x = from.getFV0().x + xOffset;
			surface.getFV0().y = from.getFV0().y + yOffset;
			surface.getFV0().z = from.getFV0().z + zOffset;

			surface.getV0().x = from.getV0().x + xOffset;
			surface.getV0().y = from.getV0().y + yOffset;
			surface.getV0().z = from.getV0().z + zOffset;

			surface.getFV1().x = from.getFV1().x + xOffset;
			surface.getFV1().y = from.getFV1().y + yOffset;
			surface.getFV1().z = from.getFV1().z + zOffset;

			surface.getV1().x = from.getV1().x + xOffset;
			surface.getV1().y = from.getV1().y + yOffset;
			surface.getV1().z = from.getV1().z + zOffset;

			surface.getFV2().x = from.getFV2().x + xOffset;
			surface.getFV2().y = from.getFV2().y + yOffset;
			surface.getFV2().z = from.getFV2().z + zOffset;

			surface.getV2().x = from.getV2().x + xOffset;
			surface.getV2().y = from.getV2().y + yOffset;
			surface.getV2().z = from.getV2().z + zOffset;

			surface.getFV3().x = from.getFV3().x + xOffset;
			surface.getFV3().y = from.getFV3().y + yOffset;
			surface.getFV3().z = from.getFV3().z + zOffset;

			surface.getV3().x = from.getV3().x + xOffset;
			surface.getV3().y = from.getV3().y + yOffset;
			surface.getV3().z = from.getV3().z + zOffset;

			// updatePolar runs only after all eight vertices have been shifted.
			surface.updatePolar();

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof ArcQuadSurface) {
			ArcQuadSurface from = (ArcQuadSurface) sf;
			// The arc radii and arc z values are copied as they are. zOffset is not added to them,
			// only to the vertices.
			double r1 = from.getArcRadius1();
			double r2 = from.getArcRadius2();
			double z1 = from.getArcZ1();
			double z2 = from.getArcZ2();

			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			ArcQuadSurface surface = new ArcQuadSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			surface.setArcRadius1(r1);
			surface.setArcRadius2(r2);
			surface.setArcZ1(z1);
			surface.setArcZ2(z2);

			// add surface to floor
			floor.addSurface(surface);

			surface.getFV0().x = from.getFV0().x + xOffset;
			surface.getFV0().y = from.getFV0().y + yOffset;
			surface.getFV0().z = from.getFV0().z + zOffset;

			surface.getV0().x = from.getV0().x + xOffset;
			surface.getV0().y = from.getV0().y + yOffset;
			surface.getV0().z = from.getV0().z + zOffset;

			surface.getFV1().x = from.getFV1().x + xOffset;
			surface.getFV1().y = from.getFV1().y + yOffset;
			surface.getFV1().z = from.getFV1().z + zOffset;

			surface.getV1().x = from.getV1().x + xOffset;
			surface.getV1().y = from.getV1().y + yOffset;
			surface.getV1().z = from.getV1().z + zOffset;

			surface.getFV2().x = from.getFV2().x + xOffset;
			surface.getFV2().y = from.getFV2().y + yOffset;
			surface.getFV2().z = from.getFV2().z + zOffset;

			surface.getV2().x = from.getV2().x + xOffset;
			surface.getV2().y = from.getV2().y + yOffset;
			surface.getV2().z = from.getV2().z + zOffset;

			surface.getFV3().x = from.getFV3().x + xOffset;
			surface.getFV3().y = from.getFV3().y + yOffset;
			surface.getFV3().z = from.getFV3().z + zOffset;

			surface.getV3().x = from.getV3().x + xOffset;
			surface.getV3().y = from.getV3().y + yOffset;
			surface.getV3().z = from.getV3().z + zOffset;

			surface.updatePolar();

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof TriSurface) {
			TriSurface from = (TriSurface) sf;
			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			// create an empty TriSurface
			TriSurface surface = new TriSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			// add surface to floor
			floor.addSurface(surface);

			// Triangle surfaces shift three FV/V pairs, so updatePolar below sees all six points
			// already moved.
			surface.getFV0().x = from.getFV0().x + xOffset;
			surface.getFV0().y = from.getFV0().y + yOffset;
			surface.getFV0().z = from.getFV0().z + zOffset;

			surface.getV0().x = from.getV0().x + xOffset;
			surface.getV0().y = from.getV0().y + yOffset;
			surface.getV0().z = from.getV0().z + zOffset;

			surface.getFV1().x = from.getFV1().x + xOffset;
			surface.getFV1().y = from.getFV1().y + yOffset;
			surface.getFV1().z = from.getFV1().z + zOffset;

			surface.getV1().x = from.getV1().x + xOffset;
			surface.getV1().y = from.getV1().y + yOffset;
			surface.getV1().z = from.getV1().z + zOffset;

			surface.getFV2().x = from.getFV2().x + xOffset;
			surface.getFV2().y = from.getFV2().y + yOffset;
			surface.getFV2().z = from.getFV2().z + zOffset;

			surface.getV2().x = from.getV2().x + xOffset;
			surface.getV2().y = from.getV2().y + yOffset;
			surface.getV2().z = from.getV2().z + zOffset;

			surface.updatePolar();

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		} else if (sf instanceof ArcTriSurface) {
			ArcTriSurface from = (ArcTriSurface) sf;
			// The single arc radius and arc z are copied as they are, without the offset.
			double r = from.getArcRadius();
			double z = from.getArcZ();

			String surfaceName = "" + floor.getNextSeqNum();
			Color3f color = floor.getColor();
			Integer newSurfaceID = floor.getNextSurfaceID();

			ArcTriSurface surface = new ArcTriSurface(newSurfaceID, surfaceName,
					isActivated, floorName, color, isSeating);

			surface.setArcRadius(r);
			surface.setArcZ(z);

			// add surface to floor
			floor.addSurface(surface);

			surface.getFV0().x = from.getFV0().x + xOffset;
			surface.getFV0().y = from.getFV0().y + yOffset;
			surface.getFV0().z = from.getFV0().z + zOffset;

			surface.getV0().x = from.getV0().x + xOffset;
			surface.getV0().y = from.getV0().y + yOffset;
			surface.getV0().z = from.getV0().z + zOffset;

			surface.getFV1().x = from.getFV1().x + xOffset;
			surface.getFV1().y = from.getFV1().y + yOffset;
			surface.getFV1().z = from.getFV1().z + zOffset;

			surface.getV1().x = from.getV1().x + xOffset;
			surface.getV1().y = from.getV1().y + yOffset;
			surface.getV1().z = from.getV1().z + zOffset;

			surface.getFV2().x = from.getFV2().x + xOffset;
			surface.getFV2().y = from.getFV2().y + yOffset;
			surface.getFV2().z = from.getFV2().z + zOffset;

			surface.getV2().x = from.getV2().x + xOffset;
			surface.getV2().y = from.getV2().y + yOffset;
			surface.getV2().z = from.getV2().z + zOffset;

			// updatePolar runs only after all six vertices have been shifted.
			surface.updatePolar();

			// register the surface in the floor's surface map
			Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap
					.get(floorName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, Surface>();
				DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
			}
			surfaceMap.put(newSurfaceID, surface);

			// draw the surface
			String refAxisName = floor.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

			MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
					translate, true);

			// display the floor
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);

			// set the current surface being activated
			MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(
					floorName, newSurfaceID.toString());

			////////////////////////////////////////////////////////////////////////////
			// action operation
			////////////////////////////////////////////////////////////////////////////
			DesignRoomFloorUtil.clearSavedSurfaceList();
			Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
			ActionObject obj = new ActionObject("CopySurface");
			obj.setActionInfo(savedSurface);
			rootAI.add(obj);
		}
	}

}
