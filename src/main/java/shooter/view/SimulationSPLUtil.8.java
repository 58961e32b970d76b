package shooter.view;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.ArcQuadSurface;
import shooter.model.Floor;
import shooter.model.Line;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.TriSurface;

/**
 * Samples the narrowest width of floor surfaces on a grid of gridSize spacing and records it in
 * minSPLWidth. All scans work in drawing units after the surface's own transform is applied.
 */
public class SimulationSPLUtil {
	
	/**
	 * The scans only ever lower this value, never raise it, so it holds the smallest width seen
	 * since it was last set.
	 */
	public static double minSPLWidth = 0;
	public static double gridSize = 1.5;
	/**
	 * Each scan overwrites this with half of gridSize, e.g. 1.5 gives 0.75.
	 */
	public static float radius = 0;
	
	/**
	 * Splits each arc side into 11 triangles fanned from v0 (pointList1) or v2 (pointList2).
	 * Indices 0 to 11 are read, so each list needs at least 12 points.
	 */
	public static void adjustSPLArcQuadSurface(ArcQuadSurface surface) {
		// Multiply transform
		String floorName = surface.getFloorName();
		// The surface must have a TransformGroup registered under its floor name and ID, or this
		// fails with a NullPointerException.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		List<Point3d> pointList1 = surface.getPointList1();
		// A list holding NaN is skipped whole, and that side of the arc is not scanned.
		if (Util.containsNaN(pointList1)) {
			// do nothing
		} else {
			// Fill between the vertices
			Point3d v0 = new Point3d();
			// The transform matrix is applied to the converted drawing-unit values, so conversion
			// must come first.
			v0.x = Util.convertToDrawingUnit(surface.getV0().x);
			v0.y = Util.convertToDrawingUnit(surface.getV0().y);
			v0.z = Util.convertToDrawingUnit(surface.getV0().z);
			// Multiply by transform Matrix (Quad)
			Util.multiply(v0, matrix);
			
			for (int i = 0; i < 11; i++) {
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();
				point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
				point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
				point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
				point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
				point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
				point2.z = Util.convertToDrawingUnit(pointList1.get(i+1).z);
				
				// Multiply by transform Matrix (Quad)
				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);
				
				adjustSPLArcTriSurfaceImpl(v0, point1, point2);
				
			}
		}
		
		List<Point3d> pointList2 = surface.getPointList2();
		if (Util.containsNaN(pointList2)) {
			// do nothing
		} else {
			
			// Fill between the vertices
			Point3d v2 = new Point3d();
			v2.x = Util.convertToDrawingUnit(surface.getV2().x);
			v2.y = Util.convertToDrawingUnit(surface.getV2().y);
			v2.z = Util.convertToDrawingUnit(surface.getV2().z);
			// Multiply by transform matrix (Quad)
			Util.multiply(v2, matrix);
			
			for (int i = 0; i < 11; i++) {
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();
				point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
				point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
				point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
				point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
				point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
				point2.z = Util.convertToDrawingUnit(pointList2.get(i+1).z);
				
				// Multiply by transform Matrix (Quad)
				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);
				
				adjustSPLArcTriSurfaceImpl(v2, point1, point2);
				
			}
		}
	}
	
	/**
	 * Scans one fan triangle with the same stepping as adjustSPLTriSurfaceImpl. Rows run from edge
	 * v0-v1 to edge v0-v2.
	 */
	public static void adjustSPLArcTriSurfaceImpl(Point3d v0, Point3d v1, Point3d v2) {
		Point3d start = new Point3d();
		Point3d end = new Point3d();
		boolean vEndReached = false;
		
		double diameter = gridSize;
		radius = (float)diameter / 2;
		
		// v1Dir
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;
		v1Dir.z = v1.z - v0.z;
		// v2Dir
		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v0.x;
		v2Dir.y = v2.y - v0.y;
		v2Dir.z = v2.z - v0.z;
		// A zero-length edge would make its step infinite, so degenerate triangles are skipped.
		if (v1Dir.length() == 0 || v2Dir.length() == 0) {
			return;
		}
		
		// v1 step
		double v1Length = v1Dir.length();
		// Step is gridSize divided by edge length, and the first row sits half a step in. For
		// example, a 6-unit edge with gridSize 1.5 gives a step of 0.25 and rows at t = 0.125,
		// 0.375, 0.625, 0.875 and 1.125.
		double v1TStep = 1.0 / (v1Length / diameter);
		double v1T = v1TStep * 0.5;
		
		// v2 step
		double v2Length = v2Dir.length();
		double v2TStep = 1.0 / (v2Length / diameter);
		double v2T = v2TStep * 0.5;
		
		start.x = v0.x + v1Dir.x * v1T;
		start.y = v0.y + v1Dir.y * v1T;
		start.z = v0.z + v1Dir.z * v1T;
		
		end.x = v0.x + v2Dir.x * v2T;
		end.y = v0.y + v2Dir.y * v2T;
		end.z = v0.z + v2Dir.z * v2T;
		
		// Stops only once both parameters reach 1, so the longer edge sets the row count. The
		// shorter edge's parameter runs past 1, placing its point beyond its far vertex.
		while (!vEndReached) {
			Vector3d hDir = new Vector3d();
			hDir.x = end.x - start.x;
			hDir.y = end.y - start.y;
			hDir.z = end.z - start.z;
			// A zero-length row is not measured, so it cannot drive minSPLWidth to 0. The end test
			// is repeated here so the loop still terminates.
			if (hDir.length() == 0) {
				v1T += v1TStep;
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v0.x + v2Dir.x * v2T;
				end.y = v0.y + v2Dir.y * v2T;
				end.z = v0.z + v2Dir.z * v2T;
				
				if (v1T >= 1.0 && v2T >= 1.0) {
					vEndReached = true;
				}
				continue;
			}
			
			double hLength = hDir.length();
			if (hLength < minSPLWidth) {
				minSPLWidth = hLength;
			}
			
			// This check runs after measuring, so the first row with both parameters at or past 1
			// is still measured.
			if (v1T >= 1.0 && v2T >= 1.0) {
				vEndReached = true;
				continue;
			} else {
				v1T += v1TStep;
				v2T += v2TStep;
				
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v0.x + v2Dir.x * v2T;
				end.y = v0.y + v2Dir.y * v2T;
				end.z = v0.z + v2Dir.z * v2T;
				
			}
			
		}
		
		return;
		
	}
	
	public static void adjustSPLTriSurface(TriSurface surface) {
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		// Store triangle vertices
		v0.x = Util.convertToDrawingUnit(surface.getV0().x);
		v0.y = Util.convertToDrawingUnit(surface.getV0().y);
		v0.z = Util.convertToDrawingUnit(surface.getV0().z);
		v1.x = Util.convertToDrawingUnit(surface.getV1().x);
		v1.y = Util.convertToDrawingUnit(surface.getV1().y);
		v1.z = Util.convertToDrawingUnit(surface.getV1().z);
		v2.x = Util.convertToDrawingUnit(surface.getV2().x);
		v2.y = Util.convertToDrawingUnit(surface.getV2().y);
		v2.z = Util.convertToDrawingUnit(surface.getV2().z);
		
		// multiply by transform matrix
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
		
		adjustSPLTriSurfaceImpl(v0, v1, v2);
	}
	
	/**
	 * Rows join points on edge v0-v1 and edge v0-v2. Rows near v0 are the shortest.
	 */
	public static void adjustSPLTriSurfaceImpl(Point3d v0, Point3d v1, Point3d v2) {
		Point3d start = new Point3d();
		Point3d end = new Point3d();
		boolean vEndReached = false;
		
		double diameter = gridSize;
		radius = (float)diameter / 2;
		
		// v1Dir
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;
		v1Dir.z = v1.z - v0.z;
		// v2Dir
		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v0.x;
		v2Dir.y = v2.y - v0.y;
		v2Dir.z = v2.z - v0.z;
		if (v1Dir.length() == 0 || v2Dir.length() == 0) return;
		
		// v1 step
		double v1Length = v1Dir.length();
		double v1TStep = 1.0 / (v1Length / diameter);
		double v1T = v1TStep * 0.5;
		
		// v2 step
		double v2Length = v2Dir.length();
		double v2TStep = 1.0 / (v2Length / diameter);
		double v2T = v2TStep * 0.5;
		
		start.x = v0.x + v1Dir.x * v1T;
		start.y = v0.y + v1Dir.y * v1T;
		start.z = v0.z + v1Dir.z * v1T;
		
		end.x = v0.x + v2Dir.x * v2T;
		end.y = v0.y + v2Dir.y * v2T;
		end.z = v0.z + v2Dir.z * v2T;
		
		while (!vEndReached) {
			Vector3d hDir = new Vector3d();
			hDir.x = end.x - start.x;
			hDir.y = end.y - start.y;
			hDir.z = end.z - start.z;
			if (hDir.length() == 0) {
				v1T += v1TStep;
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v0.x + v2Dir.x * v2T;
				end.y = v0.y + v2Dir.y * v2T;
				end.z = v0.z + v2Dir.z * v2T;
				
				if (v1T >= 1.0 && v2T >= 1.0) {
					vEndReached = true;
				}
				continue;
			}
			
			double hLength = hDir.length();
			if (hLength < minSPLWidth) {
				minSPLWidth = hLength;
			}
			
			if (v1T >= 1.0 && v2T >= 1.0) {
				vEndReached = true;
				continue;
			} else {
				v1T += v1TStep;
				v2T += v2TStep;
				
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v0.x + v2Dir.x * v2T;
				end.y = v0.y + v2Dir.y * v2T;
				end.z = v0.z + v2Dir.z * v2T;
				
			}
			
		}
		
		return;
	}
	
	/**
	 * Scans the quad surface and updates minSPLWidth.
	 * The quad is first split along the floor's reference axis if that axis crosses it.
	 * @param surface
	 */
	public static void adjustSPLQuadSurface(QuadSurface surface) {
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		// Store quad vertices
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
		
		// multiply by transform matrix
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
		
		// Split along the floor's reference axis if it crosses the quad
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
		String refAxisName = floor.getRefAxisName();
		// Returns true when the quad was split and both halves were already scanned.
		if (processAdjustSPLSymmetryQuad(refAxisName, v0, v1, v2, v3)) {
			// if symmetry is performed, do nothing.
		} else {
			// The reference axis does not split the quad; scan it whole.
			adjustSPLQuadImplDownward(v0, v1, v2, v3);
		}
		
	}
	
	/**
	 * Cuts the quad along the reference axis when the axis crosses two opposite edges. Each half
	 * is scanned separately. Intersections use x and y only, and z at each cut point is
	 * interpolated along its edge.
	 */
	public static boolean processAdjustSPLSymmetryQuad(String refAxisName, Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
		// Quad edges (v0-v1, v1-v2, v2-v3, v3-v0)
		Line line1 = new Line(), line2 = new Line(), line3 = new Line(), line4 = new Line();
		line1.X1 = v0.x; line1.Y1 = v0.y;
		line1.X2 = v1.x; line1.Y2 = v1.y;
		line2.X1 = v1.x; line2.Y1 = v1.y;
		line2.X2 = v2.x; line2.Y2 = v2.y;
		line3.X1 = v2.x; line3.Y1 = v2.y;
		line3.X2 = v3.x; line3.Y2 = v3.y;
		line4.X1 = v3.x; line4.Y1 = v3.y;
		line4.X2 = v0.x; line4.Y2 = v0.y;
		
		// RefAxis Line
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		// Arbitrary length, used to build the direction of the reference axis.
		double length = 50.0; // meters
		// The 50-meter length is converted so the axis direction is in the project's unit.
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
		}
		// RefAxis start and end point.
		Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(),0);
		double radian = refAxis.getAngleInRadians();
		// endPoint starts along +x from the axis origin and is then rotated by the axis angle.
		Point3d endPoint = new Point3d(startPoint.x + length, refAxis.getY(), 0);
		// Rotation transform
		Transform3D rtransform = new Transform3D();
		// translate to the start point
		rtransform.setTranslation(new Vector3d(startPoint.x, startPoint.y,0));
		// rotation transform
		Transform3D rotation = new Transform3D();
		rotation.rotZ(radian);
		// Composed as translate(start) · rotZ · translate(-start), so endPoint rotates about the
		// axis origin, not the world origin.
		rtransform.mul(rotation);
		// translate back to origin
		Transform3D translate = new Transform3D();
		translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y,0));
		rtransform.mul(translate);
		
		Matrix4d rmatrix = new Matrix4d();
		rtransform.get(rmatrix);
		Util.multiply(endPoint, rmatrix);
		
		// Get direction vector
		Vector3d dir = new Vector3d();
		dir.x = endPoint.x - startPoint.x;
		dir.y = endPoint.y - startPoint.y;
		dir.z = endPoint.z - startPoint.z;
		
		Line ray = new Line();
		// dir is 50 meters long, so the segment reaches 500 × 50 = 25,000 meters on each side of
		// the origin. It acts as an unbounded line for any realistic floor.
		ray.X1 = startPoint.x - 500*dir.x;
		ray.Y1 = startPoint.y - 500*dir.y;
		ray.X2 = startPoint.x + 500*dir.x;
		ray.Y2 = startPoint.y + 500*dir.y;
		
		// Do line intersections. If the line doesn't intersect, then the value will be null.
		Point3d iPoint1 = Util.get2DIntersection(ray, line1);
		Point3d iPoint2 = Util.get2DIntersection(ray, line2);
		Point3d iPoint3 = Util.get2DIntersection(ray, line3);
		Point3d iPoint4 = Util.get2DIntersection(ray, line4);
		
		boolean orientation1 = false; // axis crosses edges v0-v1 and v2-v3
		boolean orientation2 = false; // axis crosses edges v1-v2 and v3-v0
		// If the axis hits all four edges, the v0-v1/v2-v3 split wins.
		if (iPoint1 != null && iPoint3 != null) {
			orientation1 = true;
		} else if (iPoint2 != null && iPoint4 != null) {
			orientation2 = true;
		} else {
			return false; // refAxis line does not cross two opposite edges of the quad.
		}
		
		if (orientation1) {
			double t = 0.0;
			// Find z from interpolating v0 & v1 for iPoint1
			if (Math.abs(v1.x - v0.x) > 0.01) {
				t = (iPoint1.x - v0.x) / (v1.x - v0.x);
			} else {
				t = (iPoint1.y - v0.y) / (v1.y - v0.y);
			}
			iPoint1.z = v0.z + t*(v1.z - v0.z);
			t = 0;
			// Find z from interpolating v2 & v3 for iPoint3
			if (Math.abs(v3.x - v2.x) > 0.01) {
				t = (iPoint3.x - v2.x) / (v3.x - v2.x);
			} else {
				t = (iPoint3.y - v2.y) / (v3.y - v2.y);
			}
			iPoint3.z = v2.z + t*(v3.z - v2.z);
			// The halves are (v0, cut1, cut3, v3) and (cut1, v1, v2, cut3), keeping the vertex
			// order of the original quad.
			adjustSPLQuadImplUpward(v0, iPoint1, iPoint3, v3);
			adjustSPLQuadImplDownward(iPoint1, v1, v2, iPoint3);
		} else if (orientation2) {
			double t = 0.0;
			// Find z from interpolating v1 & v2 for iPoint2
			if (Math.abs(v2.x - v1.x) > 0.01) {
				t = (iPoint2.x - v1.x) / (v2.x - v1.x);
			} else {
				t = (iPoint2.y - v1.y) / (v2.y - v1.y);
			}
			iPoint2.z = v1.z + t*(v2.z - v1.z);
			t = 0.0;
			// Find z from interpolating v3 & v0 for iPoint4
			if (Math.abs(v3.x - v0.x) > 0.01) {
				// The parameter is measured from v3 toward v0, matching the interpolation base v3
				// below.
				t = (iPoint4.x - v3.x) / (v0.x - v3.x);
			} else {
				t = (iPoint4.y - v3.y) / (v0.y - v3.y);
			}
			iPoint4.z = v3.z + t*(v0.z - v3.z);
			adjustSPLQuadImplUpward(v1, iPoint2, iPoint4, v0);
			adjustSPLQuadImplDownward(iPoint2, v2, v3, iPoint4);
		}
		
		return true;
	}
	
	/**
	 * Rows join a point on edge v0→v1 to a point on edge v3→v2, each stepped by its own edge
	 * length.
	 */
	public static void adjustSPLQuadImplDownward(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
		Point3d start = new Point3d();
		Point3d end = new Point3d();
		boolean vEndReached = false;
		
		double diameter = gridSize;
		radius = (float)diameter / 2;
		
		// v1Dir
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;
		v1Dir.z = v1.z - v0.z;
		// v2Dir
		Vector3d v2Dir = new Vector3d();
		// The second direction starts at v3, not v0, so both rails run the same way across the
		// quad.
		v2Dir.x = v2.x - v3.x;
		v2Dir.y = v2.y - v3.y;
		v2Dir.z = v2.z - v3.z;
		if (v1Dir.length() == 0 || v2Dir.length() == 0) return;
		
		// v1 step
		double v1Length = v1Dir.length();
		double v1TStep = 1.0 / (v1Length / diameter);
		double v1T = v1TStep * 0.5;
		
		// v2 step
		double v2Length = v2Dir.length();
		double v2TStep = 1.0 / (v2Length / diameter);
		double v2T = v2TStep * 0.5;
		
		start.x = v0.x + v1Dir.x * v1T;
		start.y = v0.y + v1Dir.y * v1T;
		start.z = v0.z + v1Dir.z * v1T;
		
		end.x = v3.x + v2Dir.x * v2T;
		end.y = v3.y + v2Dir.y * v2T;
		end.z = v3.z + v2Dir.z * v2T;
		
		while (!vEndReached) {
			Vector3d hDir = new Vector3d();
			hDir.x = end.x - start.x;
			hDir.y = end.y - start.y;
			hDir.z = end.z - start.z;
			if (hDir.length() == 0) {
				v1T += v1TStep;
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v3.x + v2Dir.x * v2T;
				end.y = v3.y + v2Dir.y * v2T;
				end.z = v3.z + v2Dir.z * v2T;
				
				if (v1T >= 1.0 && v2T >= 1.0) {
					vEndReached = true;
				}
				continue;
			}
			
			double hLength = hDir.length();
			if (hLength < minSPLWidth) {
				minSPLWidth = hLength;
			}
			
			if (v1T >= 1.0 && v2T >= 1.0) {
				vEndReached = true;
				continue;
			} else {
				v1T += v1TStep;
				v2T += v2TStep;
				
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v3.x + v2Dir.x * v2T;
				end.y = v3.y + v2Dir.y * v2T;
				end.z = v3.z + v2Dir.z * v2T;
				
			}
			
		}
		
		return;
	}

}
