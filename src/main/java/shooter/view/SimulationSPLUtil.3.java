package shooter.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Line;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.SPLSurface;

/**
 * Turns design surfaces into SPL sample point sets. Every init call appends to the static splList,
 * and nothing here clears it.
 */
public class SimulationSPLUtil {

	public static List<SPLSurface> splList = new ArrayList<SPLSurface>();
	
	public static double gridSize = 1.5;
	
	public static float radius = 0;

	/**
	 * Splits a quad by the floor's reference axis in the XY plane and samples each half. The axis
	 * name must be present in refAxisMap.
	 */
	public static void processInitSPLSymmetryQuad(String refAxisName,
			Point3d v0,
			Point3d v1,
			Point3d v2, 
			Point3d v3, 
			String floorName, 
			Integer surfaceID) {
		
		Line line1 = new Line();
		line1.X1 = v0.x;
		line1.Y1 = v0.y;
		line1.X2 = v1.x;
		line1.Y2 = v1.y;
		
		Line line2 = new Line();
		line2.X1 = v1.x;
		line2.Y1 = v1.y;
		line2.X2 = v2.x;
		line2.Y2 = v2.y;
		
		Line line3 = new Line();
		line3.X1 = v2.x;
		line3.Y1 = v2.y;
		line3.X2 = v3.x;
		line3.Y2 = v3.y;
		
		Line line4 = new Line();
		line4.X1 = v3.x;
		line4.Y1 = v3.y;
		line4.X2 = v0.x;
		line4.Y2 = v0.y;

		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		double length = 50; // a quite long length
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
		}
		
		Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		double radian = refAxis.getAngleInRadians();
		Point3d endPoint = new Point3d(startPoint.x + length, refAxis.getY(), 0); // drawing unit
		// RefAxis transformation
		Transform3D rtransform = new Transform3D();
		rtransform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0));
		Transform3D rotation = new Transform3D();
		// rotate the RefAxis
		rotation.rotZ(radian);
		// Translate, rotate, translate back: this rotates about startPoint rather than the origin,
		// so the rotated end point stays length away from the axis origin.
		rtransform.mul(rotation);
		Transform3D translate = new Transform3D();
		translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0));
		rtransform.mul(translate);
		Matrix4d rmatrix = new Matrix4d();
		rtransform.get(rmatrix);
		Util.multiply(endPoint, rmatrix); // RefAxis's dir vector
		Vector3d dir = new Vector3d();
		dir.x = endPoint.x - startPoint.x;
		dir.y = endPoint.y - startPoint.y;
		dir.z = endPoint.z - startPoint.z;

		Line ray = new Line();
		// dir is not normalised; its length is length, so the ray reaches 500 × 50 = 25000 drawing
		// units each way in metric units.
		ray.X1 = startPoint.x - 500 * dir.x;
		ray.Y1 = startPoint.y - 500 * dir.y;
		ray.X2 = startPoint.x + 500 * dir.x;
		ray.Y2 = startPoint.y + 500 * dir.y;
		
		Point3d iPoint1 = Util.get2DIntersection(ray, line1);
		Point3d iPoint2 = Util.get2DIntersection(ray, line2);
		Point3d iPoint3 = Util.get2DIntersection(ray, line3);
		Point3d iPoint4 = Util.get2DIntersection(ray, line4);

		boolean orientation1 = false;
		boolean orientation2 = false;
		// Edges 1 and 3 take priority. If neither opposite pair is crossed, no samples are made
		// for this quad.
		if (iPoint1 != null && iPoint3 != null) {
			orientation1 = true;
		} else if (iPoint2 != null && iPoint4 != null) {
			orientation2 = true;
		}
		
		if (orientation1) {
			// 2 symmetry axis points on 2 sides of the RefAxis
			double t = 0;
			// Nearly vertical edges (x change of 0.01 or less) are parameterised by y instead. The
			// intersection's z is then set by interpolating along the 3D edge: v0.x = 0, v1.x = 10
			// and iPoint1.x = 4 give t = 0.4.
			if (Math.abs(v1.x - v0.x) > 0.01) {
				t = (iPoint1.x - v0.x) / (v1.x - v0.x);
			} else {
				t = (iPoint1.y - v0.y) / (v1.y - v0.y);
			}
			iPoint1.z = v0.z + t * (v1.z - v0.z);
			
			t = 0;
			if (Math.abs(v3.x - v2.x) > 0.01) {
				t = (iPoint3.x - v2.x) / (v3.x - v2.x);
			} else {
				t = (iPoint3.y - v2.y) / (v3.y - v2.y);
			}
			iPoint3.z = v2.z + t * (v3.z - v2.z);

			// The quad is split along the axis. The half holding v0 is sampled upward and the half
			// holding v1 downward, and both share the two axis points.
			initSPLQuadImplUpward(v0, iPoint1, iPoint3, v3, floorName, surfaceID);
			initSPLQuadImplDownward(iPoint1, v1, v2, iPoint3, floorName, surfaceID);
		} else if (orientation2) {
			// 2 symmetry axis points on the other 2 sides of the RefAxis
			double t = 0;
			if (Math.abs(v2.x - v1.x) > 0.01) {
				t = (iPoint2.x - v1.x) / (v2.x - v1.x);
			} else {
				t = (iPoint2.y - v1.y) / (v2.y - v1.y);
			}
			iPoint2.z = v1.z + t * (v2.z - v1.z);
			
			t = 0;
			if (Math.abs(v3.x - v0.x) > 0.01) {
				t = (iPoint4.x - v3.x) / (v0.x - v3.x);
			} else {
				t = (iPoint4.y - v3.y) / (v0.y - v3.y);
			}
			iPoint4.z = v3.z + t * (v0.z - v3.z);

			initSPLQuadImplUpward(v1, iPoint2, iPoint4, v0, floorName, surfaceID);
			initSPLQuadImplDownward(iPoint2, v2, v3, iPoint4, floorName, surfaceID);
		}
	}
	
	/**
	 * Samples every micro-surface of every revolve segment on its own. The surface's floor and ID
	 * must have a transform group registered.
	 */
	public static void initSPLRevolveSurface(RevolveSurface surface) {
		String floorName = surface.getFloorName();
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		List<MicroSurface> msList = new ArrayList<MicroSurface>(); // MicroSurface list
		
		// Micro-surfaces from all revolve segments are flattened into a single list.
		for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
			msList.addAll(revMS.getSurfaceList());
		}
		
		for (int i = 0; i < msList.size(); i++) {
			MicroSurface ms = msList.get(i);
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = Util.convertToDrawingUnit(ms.getV0().x);
			v0.y = Util.convertToDrawingUnit(ms.getV0().y);
			v0.z = Util.convertToDrawingUnit(ms.getV0().z); 
	
			v1.x = Util.convertToDrawingUnit(ms.getV1().x);
			v1.y = Util.convertToDrawingUnit(ms.getV1().y);
			v1.z = Util.convertToDrawingUnit(ms.getV1().z); 
	
			v2.x = Util.convertToDrawingUnit(ms.getV2().x);
			v2.y = Util.convertToDrawingUnit(ms.getV2().y);
			v2.z = Util.convertToDrawingUnit(ms.getV2().z); 
	
			v3.x = Util.convertToDrawingUnit(ms.getV3().x);
			v3.y = Util.convertToDrawingUnit(ms.getV3().y);
			v3.z = Util.convertToDrawingUnit(ms.getV3().z); 
			
			// Coordinates are converted to drawing units before the transform group's matrix is
			// applied, so the matrix acts on drawing-unit values.
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);

			Vector3d v1Dir = new Vector3d();
			v1Dir.x = v1.x - v0.x;
			v1Dir.y = v1.y - v0.y;
			v1Dir.z = v1.z - v0.z;
			Vector3d v2Dir = new Vector3d();
			v2Dir.x = v2.x - v3.x;
			v2Dir.y = v2.y - v3.y;
			v2Dir.z = v2.z - v3.z;
			// Only exactly zero lengths, with v0 equal to v1 and v3 equal to v2 after
			// transforming, take the symmetry path. Every other quad is sampled downward.
			if (v1Dir.length() == 0 && v2Dir.length() == 0) {
				Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
				String refAxisName = floor.getRefAxisName();
				SimulationSPLUtil.processInitSPLSymmetryQuad(refAxisName, v0, v1, v2, v3, floorName, surface.getID());
				continue;
			}

			initSPLQuadImplDownward(v0, v1, v2, v3, floorName, surface.getID());
		}
	}
	
	/**
	 * Same sampling as for revolve surfaces, applied to the extrude's micro-surfaces.
	 */
	public static void initSPLExtrudeSurface(ExtrudeSurface surface) {
		String floorName = surface.getFloorName();
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		for (int i = 0; i < surface.getSurfaceList().size(); i++) {
			MicroSurface ms = (MicroSurface) surface.getSurfaceList().get(i);
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = Util.convertToDrawingUnit(ms.getV0().x);
			v0.y = Util.convertToDrawingUnit(ms.getV0().y);
			v0.z = Util.convertToDrawingUnit(ms.getV0().z); 
	
			v1.x = Util.convertToDrawingUnit(ms.getV1().x);
			v1.y = Util.convertToDrawingUnit(ms.getV1().y);
			v1.z = Util.convertToDrawingUnit(ms.getV1().z); 
	
			v2.x = Util.convertToDrawingUnit(ms.getV2().x);
			v2.y = Util.convertToDrawingUnit(ms.getV2().y);
			v2.z = Util.convertToDrawingUnit(ms.getV2().z); 
	
			v3.x = Util.convertToDrawingUnit(ms.getV3().x);
			v3.y = Util.convertToDrawingUnit(ms.getV3().y);
			v3.z = Util.convertToDrawingUnit(ms.getV3().z); 
			
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);

			Vector3d v1Dir = new Vector3d();
			v1Dir.x = v1.x - v0.x;
			v1Dir.y = v1.y - v0.y;
			v1Dir.z = v1.z - v0.z;
			Vector3d v2Dir = new Vector3d();
			v2Dir.x = v2.x - v3.x;
			v2Dir.y = v2.y - v3.y;
			v2Dir.z = v2.z - v3.z;
			if (v1Dir.length() == 0 && v2Dir.length() == 0) {
				Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
				String refAxisName = floor.getRefAxisName();
				SimulationSPLUtil.processInitSPLSymmetryQuad(refAxisName, v0, v1, v2, v3, floorName, surface.getID());
				continue;
			}
						
			initSPLQuadImplDownward(v0, v1, v2, v3, floorName, surface.getID());
		}
	}
	
	/**
	 * Samples a disc along rays from the center point (point 0) out to the start point (point 1),
	 * one grid size apart.
	 */
	public static void initSPLCircleSurface(CircleSurface surface) {
		double zOffset = 0;
		
		if (surface.isSeating()) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}
				
		Point3d centerPoint = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(0));
		Point3d startPoint = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(1));

		// The audience height is added before the transform, so the disc is sampled at seated or
		// standing head height.
		centerPoint.z += Util.convertToDrawingUnit(zOffset);
		startPoint.z += Util.convertToDrawingUnit(zOffset);
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(surface.getFloorName());
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D refAxisTransform = new Transform3D();
		tG.getTransform(refAxisTransform);
		Matrix4d matrix = new Matrix4d();
		refAxisTransform.get(matrix);
		
		Util.multiply(startPoint, matrix);
		Util.multiply(centerPoint, matrix);
		
		double diameter = gridSize;
		// This sets a shared static value as a side effect of each call.
		radius = (float) (diameter / 2);

		double x = centerPoint.distance(startPoint);
		double y = diameter;
		// This angle makes neighbouring rays about one grid size apart at the outer ring: radius
		// 10 and diameter 1.5 give atan(0.15) ≈ 8.53°, so 42 divisions. When start equals center,
		// x is 0, the angle is 90°, and the infinite tStep leaves only the center point.
		double angle = Math.toDegrees(Math.atan(y / x)); // ray vector angle offset
		
		List<Point3d> pointList = new ArrayList<Point3d>();
		SPLSurface splSurface = new SPLSurface();
		splSurface.setFloorName(surface.getFloorName());
		splSurface.setSurfaceID(surface.getID());
		splSurface.setPoints(pointList);
		splList.add(splSurface);

		// number of samples on a ring of circle
		int divisions = (int) Math.floor(360 / angle);
		
		// add the center point
		pointList.add(centerPoint);

		// The bound is inclusive, so divisions + 1 rays are cast.
		for (int i = 0; i <= divisions; i++) {
			Point3d refPoint = new Point3d();
			refPoint.x = startPoint.x;
			refPoint.y = startPoint.y;
			refPoint.z = startPoint.z;

			Matrix4d transformMatrix = new Matrix4d();
			Transform3D stageTranslation = new Transform3D();
			stageTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
			Vector3d axis = surface.getAxis();
			Transform3D transform = new Transform3D();
			// Axis-Angle - rotation axis and the rotation angle
			AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, Math.toRadians(angle * i));
			transform.set(rotateAxisAngle);
			// The same pattern as the ref-axis transform: this rotates about the center along the
			// surface axis.
			stageTranslation.mul(transform);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
			stageTranslation.mul(inverseTranslation);
			stageTranslation.get(transformMatrix);

			Util.multiply(refPoint, transformMatrix);

			Vector3d dir = new Vector3d();
			dir.x = refPoint.x - centerPoint.x;
			dir.y = refPoint.y - centerPoint.y;
			dir.z = refPoint.z - centerPoint.z;
			double vLength = dir.length();
			// The step is one grid size measured along the ray: with a ring radius of 10 and
			// diameter 1.5, tStep is 0.15, so samples fall at t = 0.075, 0.225, 0.375 and so on.
			double tStep = 1 / (vLength / diameter);
			
			double t = tStep * 0.5;
			// the first sample stays at half a step from the center
			boolean firstPass = true;
			while (t < 1) {
				if (firstPass) {
					firstPass = false;
				} else {
					t += tStep;
				}

				Point3d currPoint = new Point3d();
				currPoint.x = centerPoint.x + dir.x * t;
				currPoint.y = centerPoint.y + dir.y * t;
				currPoint.z = centerPoint.z + dir.z * t;
				// The loop tests t before adding tStep, so the last step can pass t = 1; this
				// distance check drops any sample at or beyond the ring radius.
				if (currPoint.distance(centerPoint) < (startPoint.distance(centerPoint))) {
					// A list is split once it holds 1501 points. The extra SPLSurface keeps the
					// same floor and surface ID, and only the first one holds the center point.
					if (pointList.size() > 1500) {
						pointList = new ArrayList<Point3d>();
						splSurface = new SPLSurface();
						splSurface.setFloorName(surface.getFloorName());
						splSurface.setSurfaceID(surface.getID());
						splSurface.setPoints(pointList);
						splList.add(splSurface);
					}

					pointList.add(currPoint);
				}
			}
		}
	}
	
	/**
	 * A single quad uses the same path as one micro-surface.
	 */
	public static void initSPLQuadSurface (QuadSurface surface) {
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		v0.x = Util.convertToDrawingUnit(surface.getV0().x);
		v0.y = Util.convertToDrawingUnit(surface.getV0().y);
		v0.z = Util.convertToDrawingUnit(surface.getV0().z); 

		v1.x = Util.convertToDrawingUnit(surface.getV1().x);
		v1.y = Util.convertToDrawingUnit(surface.getV1().y);
		v1.z = Util.convertToDrawingUnit(surface.getV1().z); 

		v2.x = Util.convertToDrawingUnit(surface.getV2().x);
		v2.y = Util.convertToDrawingUnit(surface.getV2().y);
		v2.z = Util.convertToDrawingUnit(surface.getV2().z); 

		v3.x = Util.convertToDrawingUnit(surface.getV3().x);
		v3.y = Util.convertToDrawingUnit(surface.getV3().y);
		v3.z = Util.convertToDrawingUnit(surface.getV3().z); 
		
		String floorName = surface.getFloorName();
		 
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;
		v1Dir.z = v1.z - v0.z;

		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v3.x;
		v2Dir.y = v2.y - v3.y;
		v2Dir.z = v2.z - v3.z;

		if (v1Dir.length() == 0 && v2Dir.length() == 0) {
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
			String refAxisName = floor.getRefAxisName();
			SimulationSPLUtil.processInitSPLSymmetryQuad(refAxisName, v0, v1, v2, v3, floorName, surface.getID());
			return;
		}
		
		initSPLQuadImplDownward(v0, v1, v2, v3, floorName, surface.getID());
	}

}
