/*
 * Holds static helpers for vertex edits on several surface kinds in a floor-design editor. Guard
 * methods decide whether an edit may go ahead: minimum-distance checks between two vertices, a
 * first-versus-last point check for extrude surfaces, and trial builds of revolve surfaces whose
 * createMicroSurfaces call either succeeds or throws. The update methods resolve a Polar value
 * into a point with PolarUtil.getPoint and write it into the caller's Point3d in place. When the
 * surface reports isCenterX or isCenterY, they also rewrite the partner vertex as a mirror image
 * and recompute its Polar so points and polars agree. Block surfaces finish with
 * updateMicroSurfaces after every vertex change.
 */
package shooter.controller;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Polar;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomFloorUtil;
import shooter.view.PolarUtil;
import shooter.view.Util;

/**
 * Has no fields and only static methods. Each method works on its arguments alone, except
 * isUpdateCoordPossible, which reads DesignRoomFloorPanel.selectedSurface and clears the saved
 * surface list.
 */
public class UpdateVertexUtil {

	/**
	 * Refuses an edit that would bring the two points closer than 0.2 in full 3D distance; a
	 * distance of exactly 0.2 is allowed. Example: (0,0,0) and (0.1,0.1,0) are about 0.141 apart,
	 * so the result is false. The seven methods below run the same test on other vertex pairs, so
	 * changing the limit means changing all eight.
	 */
	public static boolean arcFV1ChangeAllowed(Point3d tempFV1, Point3d tempFV2) {
		boolean isChangeAllowed = true;

		if (tempFV1.distance(tempFV2) < 0.2)
			isChangeAllowed = false;

		return isChangeAllowed;
	}

	/**
	 * Same 0.2 test for the FV0 and FV3 pair; distance is symmetric, so swapping the arguments
	 * gives the same answer.
	 */
	public static boolean arcQuadFV0ChangeAllowed(Point3d tempFV0, Point3d tempFV3) {
		boolean isChangeAllowed = true;

		if (tempFV0.distance(tempFV3) < 0.2)
			isChangeAllowed = false;

		return isChangeAllowed;
	}

	/**
	 * Same test as arcFV1ChangeAllowed with the arguments in the other order, so its result is
	 * identical for the same two points.
	 */
	public static boolean arcFV2ChangeAllowed(Point3d tempFV2, Point3d tempFV1) {
		boolean isChangeAllowed = true;

		if (tempFV2.distance(tempFV1) < 0.2)
			isChangeAllowed = false;

		return isChangeAllowed;
	}

	public static boolean arcQuadFV3ChangeAllowed(Point3d tempFV3, Point3d tempFV0) {
		boolean isChangeAllowed = true;

		if (tempFV3.distance(tempFV0) < 0.2)
			isChangeAllowed = false;

		return isChangeAllowed;
	}

	/**
	 * Same 0.2 test applied to the V0/V3 pair rather than the FV pair, so each pair needs its own
	 * check.
	 */
	public static boolean arcQuadV0ChangeAllowed(Point3d tempV0, Point3d tempV3) {
		boolean isChangeAllowed = true;

		if (tempV0.distance(tempV3) < 0.2)
			isChangeAllowed = false;

		return isChangeAllowed;
	}

	public static boolean arcV1ChangeAllowed(Point3d tempV1, Point3d tempV2) {
		boolean isChangeAllowed = true;

		if (tempV1.distance(tempV2) < 0.2)
			isChangeAllowed = false;

		return isChangeAllowed;
	}

	public static boolean arcV2ChangeAllowed(Point3d tempV2, Point3d tempV1) {
		boolean isChangeAllowed = true;

		if (tempV2.distance(tempV1) < 0.2)
			isChangeAllowed = false;

		return isChangeAllowed;
	}

	/**
	 * Same 0.2 test for V3 against V0; gives the same answer as arcQuadV0ChangeAllowed for the
	 * same two points.
	 */
	public static boolean arcQuadV3ChangeAllowed(Point3d tempV3, Point3d tempV0) {
		boolean isChangeAllowed = true;

		if (tempV3.distance(tempV0) < 0.2)
			isChangeAllowed = false;

		return isChangeAllowed;
	}

	/**
	 * Is this point in between of the given control points?
	 */
	public static boolean isPointInBetween(List<Point3d> controlPoints, Point3d roPoint) {
		// Roof surface points check angle between each roof surface point
		// and the given roPoint
		boolean roPointIsInBetween = false;
		// Every ordered pair of distinct control points is tried, so each unordered pair is tested
		// twice; with fewer than two points no pair exists and the result is false.
		for (int i = 0; i < controlPoints.size(); i++) {
			Point3d aControlPoint = controlPoints.get(i);
			for (int j = 0; j < controlPoints.size(); j++) {
				if (i != j) {
					Point3d bControlPoint = controlPoints.get(j);
					// Only x and y are filled in and z stays 0 from the constructor, so heights
					// play no part and the angle is measured in plan view.
					Vector3d vec1 = new Vector3d();
					Vector3d vec2 = new Vector3d();

					vec1.x = aControlPoint.x - roPoint.x;
					vec1.y = aControlPoint.y - roPoint.y;

					vec2.x = bControlPoint.x - roPoint.x;
					vec2.y = bControlPoint.y - roPoint.y;

					// Vector3d.angle returns radians in 0..π, and a value above π/2 means the two
					// control points lie on opposite sides of roPoint. Example: roPoint (0,0), a
					// (1,0) and b (-1,0.5) give vectors about 153 degrees apart, so the result is
					// true.
					double angle = vec1.angle(vec2);
					if (angle > 1.5707963267948966) {
						// the roPoint is in between of this point
						roPointIsInBetween = true;
						// break leaves only the inner loop; the check after that loop ends the
						// outer loop by returning at once.
						break;
					}
				}
			}

			if (roPointIsInBetween == true)
				return roPointIsInBetween;
		}

		return roPointIsInBetween;
	}

	/**
	 * Is update coordinates possible for extrude surface?
	 */
	public static boolean isUpdateExtrudeCoordPossible(List<Point3d> controlPoints) {
		boolean isPossible = true;

		// An empty list makes get(0) throw; a one-point list compares the point with itself and
		// returns false.
		Point3d firstPoint = controlPoints.get(0);
		int lastPointIdx = controlPoints.size() - 1;
		Point3d lastPoint = controlPoints.get(lastPointIdx);

		// Exact double equality on x and y only, so points that differ only in z, or by a tiny
		// rounding amount, still count as distinct and the update is allowed.
		if (firstPoint.x == lastPoint.x && firstPoint.y == lastPoint.y) {
			isPossible = false;
		}

		return isPossible;
	}

	/**
	 * Is update rev coordinate possible?
	 */
	public static boolean isRevUpdatePossible(RevolveSurface copySurface, Point3d oldPoint, Point3d newPoint, int idx) {
		// copySurface is changed by this call: its control points are replaced and its micro
		// surfaces rebuilt. The caller must therefore pass a surface whose state may be
		// overwritten.
		boolean isPossible = true;

		// Reset all the points for the given surface
		List<Point3d> newControlPoints = new ArrayList<Point3d>();
		List<Point3d> points = copySurface.getControlPoints();
		// Builds a fresh list with newPoint at position idx and the other points taken through
		// Util.getCopyPoint; if idx is outside 0..size-1, no point is replaced.
		for (int i = 0; i < points.size(); i++) {
			if (i == idx) {
				newControlPoints.add(newPoint);
			} else {
				Point3d copyPoint = Util.getCopyPoint(points.get(i));
				newControlPoints.add(copyPoint);
			}
		}
		copySurface.setControlPoints(newControlPoints);

		try {
			// Any exception from the trial build, of any type, is read as "this point cannot be
			// used"; the exception itself is dropped.
			copySurface.createMicroSurfaces(true, false, false);
		} catch (Exception ex) {
			isPossible = false;
		}

		return isPossible;
	}

	/**
	 * Is the update coordinate possible?
	 * 
	 * @param controlPoints
	 *            the new list of control points
	 */
	public static boolean isUpdateCoordPossible(List<Point3d> controlPoints) {
		// The candidate points are tried on a copy of the selected surface, and the live surface's
		// points are not set here. The selection must be a RevolveSurface, or the cast throws
		// ClassCastException, and the saved surface list is cleared before the copy is made.
		boolean isPossible = true;

		// Check if the copy surface could still be created after
		// re-assigning the coordinates
		RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;

		// Clear the saved surface
		DesignRoomFloorUtil.clearSavedSurfaceList();

		// Create copy surface that will be assigned with new coordinate
		// to check if the Micro surface can still be created by this new
		// coordinates
		RevolveSurface copySurface = (RevolveSurface) DesignRoomFloorUtil.getCopySurface(surface);

		// Get rotation point
		Point3d rotationPoint = copySurface.getRotationPoint();
		// Get x, y distance from the first point to rotation
		// point
		Point3d firstPoint = copySurface.getControlPoints().get(0);
		// The distance is measured from the current first point before setControlPoints replaces
		// the points, so this line must come first; computeRotationPoint then receives it together
		// with the new points.
		double savedXYDist = Util.getXYDistance(firstPoint, rotationPoint);

		copySurface.setControlPoints(controlPoints);
		copySurface.computeRotationPoint(savedXYDist, controlPoints);

		try {
			// As in isRevUpdatePossible, any exception from the trial build turns the result to
			// false.
			copySurface.createMicroSurfaces(true, false, false);
		} catch (Exception ex) {
			isPossible = false;
		}

		return isPossible;
	}

	/**
	 * Resolves p3 into fv3, derives v3 from it, then keeps mirror symmetry. With isCenterX, V2
	 * becomes V3 reflected across the x axis; otherwise, with isCenterY, V0 becomes V3 reflected
	 * across the y axis. isCenterX is tested first, so when both flags are set only V2 changes.
	 */
	public static void updateQuadV3(QuadSurface surface, Polar p3, Point3d fv3, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p3, fv3);

		// The result is copied into fv3 field by field rather than by assignment, so the caller's
		// own point object sees the new coordinates.
		fv3.x = convertedPoint.x;
		fv3.y = convertedPoint.y;
		fv3.z = convertedPoint.z;

		// v3 takes fv3's x and y, and its z is fv3.z plus zOffset. Example: fv3 (2, 1.5, 0) with
		// zOffset 3 gives v3 (2, 1.5, 3).
		Point3d v3 = Util.getCopyPoint(fv3);
		v3.z = fv3.z + zOffset;

		// Runs after the offset is added and before the setters, so the mirrored points below are
		// built from the treated values.
		Util.threePrecision(v3);
		Util.threePrecision(fv3);

		surface.setV3(v3);
		surface.setFV3(fv3);

		if (surface.isCenterX()) {
			Point3d v2 = new Point3d();
			Point3d fv2 = new Point3d();

			// Mirror across the x axis by negating y. Example: v3 (2, 1.5, 3) gives v2 (2, -1.5,
			// 3), and fv2 takes fv3's z, so V2/FV2 keep the same zOffset gap as V3/FV3.
			v2.x = v3.x;
			v2.y = -v3.y;
			v2.z = v3.z;

			fv2.x = v2.x;
			fv2.y = v2.y;
			fv2.z = fv3.z;

			Util.threePrecision(v2);
			Util.threePrecision(fv2);

			surface.setV2(v2);
			surface.setFV2(fv2);

			// P2 is recomputed from the new fv2 so the stored polar matches the point. This method
			// never stores a polar for the edited vertex; p3 is only read.
			Polar p2 = PolarUtil.getPolar(fv2);
			surface.setP2(p2);
		} else if (surface.isCenterY()) {
			// Mirror across the y axis by negating x. Example: v3 (2, 1.5, 3) gives v0 (-2, 1.5,
			// 3), while fv0 keeps fv3's z.
			Point3d v0 = new Point3d();
			Point3d fv0 = new Point3d();

			// left draw
			v0.x = -v3.x;
			v0.y = v3.y;
			v0.z = v3.z;

			fv0.x = v0.x;
			fv0.y = v0.y;
			fv0.z = fv3.z;

			Util.threePrecision(v0);
			Util.threePrecision(fv0);

			surface.setV0(v0);
			surface.setFV0(fv0);

			Polar p0 = PolarUtil.getPolar(fv0);
			surface.setP0(p0);
		}
	}

	/**
	 * Same resolve, offset and store steps for V2. Only isCenterY has a partner here, V1 with x
	 * negated, so with isCenterX alone no other vertex changes.
	 */
	public static void updateQuadV2(QuadSurface surface, Polar p2, Point3d fv2, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p2, fv2);

		fv2.x = convertedPoint.x;
		fv2.y = convertedPoint.y;
		fv2.z = convertedPoint.z;

		Point3d v2 = Util.getCopyPoint(fv2);
		v2.z = fv2.z + zOffset;

		Util.threePrecision(v2);
		Util.threePrecision(fv2);

		surface.setV2(v2);
		surface.setFV2(fv2);

		if (surface.isCenterY()) {
			Point3d v1 = new Point3d();
			Point3d fv1 = new Point3d();

			v1.x = -v2.x;
			v1.y = v2.y;
			v1.z = v2.z;

			fv1.x = v1.x;
			fv1.y = v1.y;
			fv1.z = fv2.z;

			Util.threePrecision(v1);
			Util.threePrecision(fv1);

			surface.setV1(v1);
			surface.setFV1(fv1);

			Polar p1 = PolarUtil.getPolar(fv1);
			surface.setP1(p1);
		}
	}

	/**
	 * No mirror step here: V1 is only resolved, offset by zOffset and stored with FV1.
	 */
	public static void updateQuadV1(QuadSurface surface, Polar p1, Point3d fv1, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p1, fv1);

		fv1.x = convertedPoint.x;
		fv1.y = convertedPoint.y;
		fv1.z = convertedPoint.z;

		Point3d v1 = Util.getCopyPoint(fv1);
		v1.z = fv1.z + zOffset;

		Util.threePrecision(v1);
		Util.threePrecision(fv1);

		surface.setV1(v1);
		surface.setFV1(fv1);
	}

	/**
	 * With isCenterX, V1 and FV1 become V0 and FV0 with y negated, and P1 is recomputed. isCenterY
	 * is not tested for V0.
	 */
	public static void updateQuadV0(QuadSurface surface, Polar p0, Point3d fv0, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p0, fv0);

		fv0.x = convertedPoint.x;
		fv0.y = convertedPoint.y;
		fv0.z = convertedPoint.z;

		Point3d v0 = Util.getCopyPoint(fv0);
		v0.z = fv0.z + zOffset;

		Util.threePrecision(v0);
		Util.threePrecision(fv0);

		surface.setV0(v0);
		surface.setFV0(fv0);

		if (surface.isCenterX()) {
			Point3d v1 = new Point3d();
			Point3d fv1 = new Point3d();

			v1.x = v0.x;
			v1.y = -v0.y;
			v1.z = v0.z;

			fv1.x = v1.x;
			fv1.y = v1.y;
			fv1.z = fv0.z;

			Util.threePrecision(v1);
			Util.threePrecision(fv1);

			surface.setV1(v1);
			surface.setFV1(fv1);

			Polar p1 = PolarUtil.getPolar(fv1);
			surface.setP1(p1);
		}
	}

	/**
	 * Same steps and mirror rules as updateQuadV3, applied to an ArcQuadSurface.
	 */
	public static void updateArcQuadV3(ArcQuadSurface surface, Polar p3, Point3d fv3, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p3, fv3);

		fv3.x = convertedPoint.x;
		fv3.y = convertedPoint.y;
		fv3.z = convertedPoint.z;

		Point3d v3 = Util.getCopyPoint(fv3);
		v3.z = fv3.z + zOffset;

		Util.threePrecision(v3);
		Util.threePrecision(fv3);

		surface.setV3(v3);
		surface.setFV3(fv3);

		if (surface.isCenterX()) {
			Point3d v2 = new Point3d();
			Point3d fv2 = new Point3d();

			v2.x = v3.x;
			v2.y = -v3.y;
			v2.z = v3.z;

			fv2.x = v2.x;
			fv2.y = v2.y;
			fv2.z = fv3.z;

			Util.threePrecision(v2);
			Util.threePrecision(fv2);

			surface.setV2(v2);
			surface.setFV2(fv2);

			Polar p2 = PolarUtil.getPolar(fv2);
			surface.setP2(p2);
		} else if (surface.isCenterY()) {
			Point3d v0 = new Point3d();
			Point3d fv0 = new Point3d();

			// left draw
			v0.x = -v3.x;
			v0.y = v3.y;
			v0.z = v3.z;

			fv0.x = v0.x;
			fv0.y = v0.y;
			fv0.z = fv3.z;

			Util.threePrecision(v0);
			Util.threePrecision(fv0);

			surface.setV0(v0);
			surface.setFV0(fv0);

			Polar p0 = PolarUtil.getPolar(fv0);
			surface.setP0(p0);
		}
	}

	/**
	 * Same as updateQuadV2 for an ArcQuadSurface: with isCenterY, V1 mirrors V2 across the y axis.
	 */
	public static void updateArcQuadV2(ArcQuadSurface surface, Polar p2, Point3d fv2, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p2, fv2);

		fv2.x = convertedPoint.x;
		fv2.y = convertedPoint.y;
		fv2.z = convertedPoint.z;

		Point3d v2 = Util.getCopyPoint(fv2);
		v2.z = fv2.z + zOffset;

		Util.threePrecision(v2);
		Util.threePrecision(fv2);

		surface.setV2(v2);
		surface.setFV2(fv2);

		if (surface.isCenterY()) {
			Point3d v1 = new Point3d();
			Point3d fv1 = new Point3d();

			v1.x = -v2.x;
			v1.y = v2.y;
			v1.z = v2.z;

			fv1.x = v1.x;
			fv1.y = v1.y;
			fv1.z = fv2.z;

			Util.threePrecision(v1);
			Util.threePrecision(fv1);

			surface.setV1(v1);
			surface.setFV1(fv1);

			Polar p1 = PolarUtil.getPolar(fv1);
			surface.setP1(p1);
		}
	}

	/**
	 * Resolves and stores V1 and FV1 only, with no partner vertex.
	 */
	public static void updateArcQuadV1(ArcQuadSurface surface, Polar p1, Point3d fv1, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p1, fv1);

		fv1.x = convertedPoint.x;
		fv1.y = convertedPoint.y;
		fv1.z = convertedPoint.z;

		Point3d v1 = Util.getCopyPoint(fv1);
		v1.z = fv1.z + zOffset;

		Util.threePrecision(v1);
		Util.threePrecision(fv1);

		surface.setV1(v1);
		surface.setFV1(fv1);
	}

	/**
	 * Same as updateQuadV0 for an ArcQuadSurface: with isCenterX, V1 mirrors V0 across the x axis.
	 */
	public static void updateArcQuadV0(ArcQuadSurface surface, Polar p0, Point3d fv0, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p0, fv0);

		fv0.x = convertedPoint.x;
		fv0.y = convertedPoint.y;
		fv0.z = convertedPoint.z;

		Point3d v0 = Util.getCopyPoint(fv0);
		v0.z = fv0.z + zOffset;

		Util.threePrecision(v0);
		Util.threePrecision(fv0);

		surface.setV0(v0);
		surface.setFV0(fv0);

		if (surface.isCenterX()) {
			Point3d v1 = new Point3d();
			Point3d fv1 = new Point3d();

			v1.x = v0.x;
			v1.y = -v0.y;
			v1.z = v0.z;

			fv1.x = v1.x;
			fv1.y = v1.y;
			fv1.z = fv0.z;

			Util.threePrecision(v1);
			Util.threePrecision(fv1);

			surface.setV1(v1);
			surface.setFV1(fv1);

			Polar p1 = PolarUtil.getPolar(fv1);
			surface.setP1(p1);
		}
	}

	/**
	 * Unlike the quad methods, partner vertices are edited in place through the getters rather
	 * than replaced. With isCenterY, V0 and FV0 move to x = 0 and V1/FV1 get x = -v2.x, while
	 * their y and z keep their old values. Example: v2 (3, 4, 1) sets V1.x and FV1.x to -3.
	 */
	public static void updateArcTriV2(ArcTriSurface surface, Polar p2, Point3d fv2, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p2, fv2);

		fv2.x = convertedPoint.x;
		fv2.y = convertedPoint.y;
		fv2.z = convertedPoint.z;

		Point3d v2 = Util.getCopyPoint(fv2);
		v2.z = fv2.z + zOffset;

		Util.threePrecision(v2);
		Util.threePrecision(fv2);

		surface.setV2(v2);
		surface.setFV2(fv2);

		if (surface.isCenterY()) {
			surface.getV0().x = 0;
			surface.getFV0().x = 0;
			// P0 and P1 are read from the FV points after their x values change, so each polar
			// must stay after its x edit.
			Polar p0 = PolarUtil.getPolar(surface.getFV0());
			surface.setP0(p0);

			surface.getV1().x = -v2.x;
			surface.getFV1().x = -v2.x;

			Polar p1 = PolarUtil.getPolar(surface.getFV1());
			surface.setP1(p1);
		}
	}

	/**
	 * Resolves and stores V1 and FV1 only; no other vertex or polar is touched.
	 */
	public static void updateArcTriV1(ArcTriSurface surface, Polar p1, Point3d fv1, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p1, fv1);

		fv1.x = convertedPoint.x;
		fv1.y = convertedPoint.y;
		fv1.z = convertedPoint.z;

		Point3d v1 = Util.getCopyPoint(fv1);
		v1.z = fv1.z + zOffset;

		Util.threePrecision(v1);
		Util.threePrecision(fv1);

		surface.setV1(v1);
		surface.setFV1(fv1);
	}

	/**
	 * With isCenterX, V1 and FV1 take y = -v0.y and V2/FV2 move to y = 0; P1 and P2 are then
	 * recomputed from the FV points. Example: a v0 with y = 2.5 leaves V1.y at -2.5.
	 */
	public static void updateArcTriV0(ArcTriSurface surface, Polar p0, Point3d fv0, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p0, fv0);

		fv0.x = convertedPoint.x;
		fv0.y = convertedPoint.y;
		fv0.z = convertedPoint.z;

		Point3d v0 = Util.getCopyPoint(fv0);
		v0.z = fv0.z + zOffset;

		Util.threePrecision(v0);
		Util.threePrecision(fv0);

		surface.setV0(v0);
		surface.setFV0(fv0);

		if (surface.isCenterX()) {
			surface.getV1().y = -v0.y;
			surface.getFV1().y = -v0.y;

			surface.getV2().y = 0;
			surface.getFV2().y = 0;
			Polar p1 = PolarUtil.getPolar(surface.getFV1());
			surface.setP1(p1);

			Polar p2 = PolarUtil.getPolar(surface.getFV2());
			surface.setP2(p2);
		}
	}

	/**
	 * Same in-place mirror edits as updateArcTriV2, applied to a TriSurface.
	 */
	public static void updateTriV2(TriSurface surface, Polar p2, Point3d fv2, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p2, fv2);

		fv2.x = convertedPoint.x;
		fv2.y = convertedPoint.y;
		fv2.z = convertedPoint.z;

		Point3d v2 = Util.getCopyPoint(fv2);
		v2.z = fv2.z + zOffset;

		Util.threePrecision(v2);
		Util.threePrecision(fv2);

		surface.setV2(v2);
		surface.setFV2(fv2);

		if (surface.isCenterY()) {
			surface.getV0().x = 0;
			surface.getFV0().x = 0;
			Polar p0 = PolarUtil.getPolar(surface.getFV0());
			surface.setP0(p0);

			surface.getV1().x = -v2.x;
			surface.getFV1().x = -v2.x;

			Polar p1 = PolarUtil.getPolar(surface.getFV1());
			surface.setP1(p1);
		}
	}

	/**
	 * Resolves and stores V1 and FV1 with no mirror step.
	 */
	public static void updateTriV1(TriSurface surface, Polar p1, Point3d fv1, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p1, fv1);

		fv1.x = convertedPoint.x;
		fv1.y = convertedPoint.y;
		fv1.z = convertedPoint.z;

		Point3d v1 = Util.getCopyPoint(fv1);
		v1.z = fv1.z + zOffset;

		Util.threePrecision(v1);
		Util.threePrecision(fv1);

		surface.setV1(v1);
		surface.setFV1(fv1);
	}

	/**
	 * Same in-place mirror edits as updateArcTriV0, applied to a TriSurface.
	 */
	public static void updateTriV0(TriSurface surface, Polar p0, Point3d fv0, double zOffset) {
		Point3d convertedPoint = PolarUtil.getPoint(p0, fv0);

		fv0.x = convertedPoint.x;
		fv0.y = convertedPoint.y;
		fv0.z = convertedPoint.z;

		Point3d v0 = Util.getCopyPoint(fv0);
		v0.z = fv0.z + zOffset;

		Util.threePrecision(v0);
		Util.threePrecision(fv0);

		surface.setV0(v0);
		surface.setFV0(fv0);

		if (surface.isCenterX()) {
			surface.getV1().y = -v0.y;
			surface.getFV1().y = -v0.y;

			surface.getV2().y = 0;
			surface.getFV2().y = 0;

			Polar p1 = PolarUtil.getPolar(surface.getFV1());
			surface.setP1(p1);

			Polar p2 = PolarUtil.getPolar(surface.getFV2());
			surface.setP2(p2);
		}
	}

	/**
	 * Obj surfaces keep one point per vertex, with no FV point and no zOffset, so the converted
	 * point goes into v2 unchanged. With isCenterY, V0.x becomes 0 and V1.x becomes -v2.x in
	 * place, and P0 and P1 are recomputed from the V points.
	 */
	public static void updateObjTriV2(TriObjSurface objSurface, Polar p2, Point3d v2) {
		Point3d convertedPoint = PolarUtil.getPoint(p2, v2);
		v2.x = convertedPoint.x;
		v2.y = convertedPoint.y;
		v2.z = convertedPoint.z;

		Util.threePrecision(v2);
		if (objSurface.isCenterY()) {
			objSurface.getV0().x = 0;
			Polar p0 = PolarUtil.getPolar(objSurface.getV0());
			objSurface.setP0(p0);

			objSurface.getV1().x = -v2.x;
			Polar p1 = PolarUtil.getPolar(objSurface.getV1());
			objSurface.setP1(p1);
		}
	}

	/**
	 * Takes no surface, so it only resolves p1 into v1 in place; no polar is stored anywhere.
	 */
	public static void updateObjTriV1(Polar p1, Point3d v1) {
		Point3d convertedPoint = PolarUtil.getPoint(p1, v1);
		v1.x = convertedPoint.x;
		v1.y = convertedPoint.y;
		v1.z = convertedPoint.z;

		Util.threePrecision(v1);
	}

	/**
	 * With isCenterX, V1.y becomes -v0.y and V2.y becomes 0 in place. P1 and P2 each depend only
	 * on their own point, so the order between those two steps does not matter.
	 */
	public static void updateObjTriV0(TriObjSurface objSurface, Polar p0, Point3d v0) {
		Point3d convertedPoint = PolarUtil.getPoint(p0, v0);
		v0.x = convertedPoint.x;
		v0.y = convertedPoint.y;
		v0.z = convertedPoint.z;

		Util.threePrecision(v0);
		if (objSurface.isCenterX()) {
			objSurface.getV1().y = -v0.y;
			Polar p1 = PolarUtil.getPolar(objSurface.getV1());
			objSurface.setP1(p1);

			objSurface.getV2().y = 0;

			Polar p2 = PolarUtil.getPolar(objSurface.getV2());
			objSurface.setP2(p2);
		}
	}

	/**
	 * Same as updateObjTriV2, then updateMicroSurfaces runs last so it sees every vertex change
	 * made above.
	 */
	public static void updateObjTriBlockV2(TriBlockObjSurface objSurface, Polar p2, Point3d v2) {
		Point3d convertedPoint = PolarUtil.getPoint(p2, v2);
		v2.x = convertedPoint.x;
		v2.y = convertedPoint.y;
		v2.z = convertedPoint.z;

		Util.threePrecision(v2);
		if (objSurface.isCenterY()) {
			objSurface.getV0().x = 0;
			Polar p0 = PolarUtil.getPolar(objSurface.getV0());
			objSurface.setP0(p0);

			objSurface.getV1().x = -v2.x;
			Polar p1 = PolarUtil.getPolar(objSurface.getV1());
			objSurface.setP1(p1);
		}

		objSurface.updateMicroSurfaces();
	}

	/**
	 * Resolves v1 in place, then rebuilds the micro surfaces so they follow the new point.
	 */
	public static void updateObjTriBlockV1(TriBlockObjSurface objSurface, Polar p1, Point3d v1) {
		Point3d convertedPoint = PolarUtil.getPoint(p1, v1);
		v1.x = convertedPoint.x;
		v1.y = convertedPoint.y;
		v1.z = convertedPoint.z;

		Util.threePrecision(v1);

		objSurface.updateMicroSurfaces();
	}

	/**
	 * Same mirror edits as updateObjTriV0, followed by updateMicroSurfaces once the vertices are
	 * final.
	 */
	public static void updateObjTriBlockV0(TriBlockObjSurface objSurface, Polar p0, Point3d v0) {
		Point3d convertedPoint = PolarUtil.getPoint(p0, v0);
		v0.x = convertedPoint.x;
		v0.y = convertedPoint.y;
		v0.z = convertedPoint.z;

		Util.threePrecision(v0);
		if (objSurface.isCenterX()) {
			objSurface.getV1().y = -v0.y;
			Polar p1 = PolarUtil.getPolar(objSurface.getV1());
			objSurface.setP1(p1);

			objSurface.getV2().y = 0;

			Polar p2 = PolarUtil.getPolar(objSurface.getV2());
			objSurface.setP2(p2);
		}

		objSurface.updateMicroSurfaces();
	}

	/**
	 * Same in-place mirror rules as updateObjTriV2, applied to an ArcTriObjSurface, with no micro
	 * surface rebuild.
	 */
	public static void updateObjArcTriV2(ArcTriObjSurface objSurface, Polar p2, Point3d v2) {
		Point3d convertedPoint = PolarUtil.getPoint(p2, v2);
		v2.x = convertedPoint.x;
		v2.y = convertedPoint.y;
		v2.z = convertedPoint.z;

		Util.threePrecision(v2);
		if (objSurface.isCenterY()) {
			objSurface.getV0().x = 0;
			Polar p0 = PolarUtil.getPolar(objSurface.getV0());
			objSurface.setP0(p0);

			objSurface.getV1().x = -v2.x;
			Polar p1 = PolarUtil.getPolar(objSurface.getV1());
			objSurface.setP1(p1);
		}
	}

	/**
	 * Resolves p1 into v1 in place; no surface or polar is involved.
	 */
	public static void updateObjArcTriV1(Polar p1, Point3d v1) {
		Point3d convertedPoint = PolarUtil.getPoint(p1, v1);
		v1.x = convertedPoint.x;
		v1.y = convertedPoint.y;
		v1.z = convertedPoint.z;

		Util.threePrecision(v1);
	}

	/**
	 * General single-vertex form: resolves p into v in place, with no mirror step and no surface.
	 */
	public static void updatePolygonV(Polar p, Point3d v) {
		Point3d convertedPoint = PolarUtil.getPoint(p, v);
		v.x = convertedPoint.x;
		v.y = convertedPoint.y;
		v.z = convertedPoint.z;

		Util.threePrecision(v);
	}

	/**
	 * Same in-place mirror rules as updateObjTriV0, applied to an ArcTriObjSurface.
	 */
	public static void updateObjArcTriV0(ArcTriObjSurface objSurface, Polar p0, Point3d v0) {
		Point3d convertedPoint = PolarUtil.getPoint(p0, v0);
		v0.x = convertedPoint.x;
		v0.y = convertedPoint.y;
		v0.z = convertedPoint.z;

		Util.threePrecision(v0);
		if (objSurface.isCenterX()) {
			objSurface.getV1().y = -v0.y;
			Polar p1 = PolarUtil.getPolar(objSurface.getV1());
			objSurface.setP1(p1);

			objSurface.getV2().y = 0;
			Polar p2 = PolarUtil.getPolar(objSurface.getV2());
			objSurface.setP2(p2);
		}
	}

	/**
	 * Unlike the Obj tri methods, partners here are new Point3d objects passed to setV2 or setV0,
	 * so the old partner object is never written to. isCenterX is tested before isCenterY, so only
	 * one partner changes.
	 */
	public static void updateObjQuadV3(QuadObjSurface objSurface, Polar p3, Point3d v3) {
		Point3d convertedPoint = PolarUtil.getPoint(p3, v3);

		v3.x = convertedPoint.x;
		v3.y = convertedPoint.y;
		v3.z = convertedPoint.z;

		Util.threePrecision(v3);

		// Mirror across the x axis: v3 (2, 1.5, 3) yields a new V2 of (2, -1.5, 3) with P2
		// computed from it.
		if (objSurface.isCenterX()) {
			Point3d v2 = new Point3d();

			v2.x = v3.x;
			v2.y = -v3.y;
			v2.z = v3.z;

			objSurface.setV2(v2);
			Polar p2 = PolarUtil.getPolar(v2);
			objSurface.setP2(p2);
		} else if (objSurface.isCenterY()) {
			Point3d v0 = new Point3d();

			v0.x = -v3.x;
			v0.y = v3.y;
			v0.z = v3.z;

			objSurface.setV0(v0);
			Polar p0 = PolarUtil.getPolar(v0);
			objSurface.setP0(p0);
		}
	}

	/**
	 * With isCenterY, a new V1 is built as v2 with x negated, and P1 is computed from it.
	 */
	public static void updateObjQuadV2(QuadObjSurface objSurface, Polar p2, Point3d v2) {
		Point3d convertedPoint = PolarUtil.getPoint(p2, v2);

		v2.x = convertedPoint.x;
		v2.y = convertedPoint.y;
		v2.z = convertedPoint.z;

		Util.threePrecision(v2);

		if (objSurface.isCenterY()) {
			Point3d v1 = new Point3d();

			v1.x = -v2.x;
			v1.y = v2.y;
			v1.z = v2.z;

			objSurface.setV1(v1);
			Polar p1 = PolarUtil.getPolar(v1);
			objSurface.setP1(p1);
		}
	}

	/**
	 * Resolves v1 in place and touches no other vertex or polar.
	 */
	public static void updateObjQuadV1(QuadObjSurface objSurface, Polar p1, Point3d v1) {
		Point3d convertedPoint = PolarUtil.getPoint(p1, v1);

		v1.x = convertedPoint.x;
		v1.y = convertedPoint.y;
		v1.z = convertedPoint.z;

		Util.threePrecision(v1);
	}

	/**
	 * Mirrors exactly like updateObjQuadV3, then updateMicroSurfaces runs last so it sees the
	 * replaced partner.
	 */
	public static void updateObjQuadBlockV3(QuadBlockObjSurface objSurface, Polar p3, Point3d v3) {
		Point3d convertedPoint = PolarUtil.getPoint(p3, v3);

		v3.x = convertedPoint.x;
		v3.y = convertedPoint.y;
		v3.z = convertedPoint.z;

		Util.threePrecision(v3);

		if (objSurface.isCenterX()) {
			Point3d v2 = new Point3d();

			v2.x = v3.x;
			v2.y = -v3.y;
			v2.z = v3.z;

			objSurface.setV2(v2);
			Polar p2 = PolarUtil.getPolar(v2);
			objSurface.setP2(p2);
		} else if (objSurface.isCenterY()) {
			Point3d v0 = new Point3d();

			v0.x = -v3.x;
			v0.y = v3.y;
			v0.z = v3.z;

			objSurface.setV0(v0);
			Polar p0 = PolarUtil.getPolar(v0);
			objSurface.setP0(p0);
		}

		objSurface.updateMicroSurfaces();
	}

	/**
	 * Resolves v2 in place before the mirror step, because V1 is built from the treated v2.
	 */
	public static void updateObjQuadBlockV2(QuadBlockObjSurface objSurface, Polar p2, Point3d v2) {
		Point3d convertedPoint = PolarUtil.getPoint(p2, v2);
		v2.x = convertedPoint.x;
		v2.y = convertedPoint.y;
		v2.z = convertedPoint.z;

		Util.threePrecision(v2);
		// Like updateObjQuadV2, this builds a new V1 from v2.
		if (objSurface.isCenterY()) {
			Point3d v1 = new Point3d();

			v1.x = -v2.x;
			v1.y = v2.y;
			v1.z = v2.z;

			objSurface.setV1(v1);
			Polar p1 = PolarUtil.getPolar(v1);
			objSurface.setP1(p1);
		}

		// Runs after the setters so the rebuild sees both the edited and the mirrored vertex.
		objSurface.updateMicroSurfaces();
	}

	/**
	 * Resolves v1 in place, then rebuilds the micro surfaces; there is no partner vertex.
	 */
	public static void updateObjQuadBlockV1(QuadBlockObjSurface objSurface, Polar p1, Point3d v1) {
		Point3d convertedPoint = PolarUtil.getPoint(p1, v1);
		v1.x = convertedPoint.x;
		v1.y = convertedPoint.y;
		v1.z = convertedPoint.z;

		Util.threePrecision(v1);

		objSurface.updateMicroSurfaces();
	}

	/**
	 * With isCenterX, a new V1 is v0 with y negated; the micro surfaces are then rebuilt.
	 */
	public static void updateObjQuadBlockV0(QuadBlockObjSurface objSurface, Polar p0, Point3d v0) {
		Point3d convertedPoint = PolarUtil.getPoint(p0, v0);
		v0.x = convertedPoint.x;
		v0.y = convertedPoint.y;
		v0.z = convertedPoint.z;

		Util.threePrecision(v0);
		if (objSurface.isCenterX()) {
			Point3d v1 = new Point3d();

			v1.x = v0.x;
			v1.y = -v0.y;
			v1.z = v0.z;

			objSurface.setV1(v1);
			Polar p1 = PolarUtil.getPolar(v1);
			objSurface.setP1(p1);
		}

		objSurface.updateMicroSurfaces();
	}

	/**
	 * Same mirror as updateObjQuadBlockV0 but with no micro surface rebuild. Example: v0 (1, 2, 0)
	 * gives a new V1 of (1, -2, 0).
	 */
	public static void updateObjQuadV0(QuadObjSurface objSurface, Polar p0, Point3d v0) {
		Point3d convertedPoint = PolarUtil.getPoint(p0, v0);
		v0.x = convertedPoint.x;
		v0.y = convertedPoint.y;
		v0.z = convertedPoint.z;

		Util.threePrecision(v0);
		if (objSurface.isCenterX()) {
			Point3d v1 = new Point3d();

			v1.x = v0.x;
			v1.y = -v0.y;
			v1.z = v0.z;

			objSurface.setV1(v1);
			Polar p1 = PolarUtil.getPolar(v1);
			objSurface.setP1(p1);
		}
	}

	/**
	 * Same steps and flag order as updateObjQuadV3, applied to an ArcQuadObjSurface.
	 */
	public static void updateObjArcQuadV3(ArcQuadObjSurface objSurface, Polar p3, Point3d v3) {
		Point3d convertedPoint = PolarUtil.getPoint(p3, v3);

		v3.x = convertedPoint.x;
		v3.y = convertedPoint.y;
		v3.z = convertedPoint.z;

		Util.threePrecision(v3);

		if (objSurface.isCenterX()) {
			Point3d v2 = new Point3d();

			v2.x = v3.x;
			v2.y = -v3.y;
			v2.z = v3.z;

			objSurface.setV2(v2);
			Polar p2 = PolarUtil.getPolar(v2);
			objSurface.setP2(p2);
		} else if (objSurface.isCenterY()) {
			Point3d v0 = new Point3d();

			v0.x = -v3.x;
			v0.y = v3.y;
			v0.z = v3.z;

			objSurface.setV0(v0);
			Polar p0 = PolarUtil.getPolar(v0);
			objSurface.setP0(p0);
		}
	}

	/**
	 * With isCenterY, a new V1 is built as v2 with x negated, and P1 is recomputed.
	 */
	public static void updateObjArcQuadV2(ArcQuadObjSurface objSurface, Polar p2, Point3d v2) {
		Point3d convertedPoint = PolarUtil.getPoint(p2, v2);

		v2.x = convertedPoint.x;
		v2.y = convertedPoint.y;
		v2.z = convertedPoint.z;

		Util.threePrecision(v2);

		if (objSurface.isCenterY()) {
			Point3d v1 = new Point3d();

			v1.x = -v2.x;
			v1.y = v2.y;
			v1.z = v2.z;

			objSurface.setV1(v1);
			Polar p1 = PolarUtil.getPolar(v1);
			objSurface.setP1(p1);
		}
	}

	/**
	 * Resolves v1 in place with no partner vertex.
	 */
	public static void updateObjArcQuadV1(ArcQuadObjSurface objSurface, Polar p1, Point3d v1) {
		Point3d convertedPoint = PolarUtil.getPoint(p1, v1);

		v1.x = convertedPoint.x;
		v1.y = convertedPoint.y;
		v1.z = convertedPoint.z;

		Util.threePrecision(v1);
	}

	/**
	 * With isCenterX, a new V1 is built as v0 with y negated, and P1 is recomputed; isCenterY is
	 * not tested.
	 */
	public static void updateObjArcQuadV0(ArcQuadObjSurface objSurface, Polar p0, Point3d v0) {
		Point3d convertedPoint = PolarUtil.getPoint(p0, v0);

		v0.x = convertedPoint.x;
		v0.y = convertedPoint.y;
		v0.z = convertedPoint.z;

		Util.threePrecision(v0);

		if (objSurface.isCenterX()) {
			Point3d v1 = new Point3d();

			v1.x = v0.x;
			v1.y = -v0.y;
			v1.z = v0.z;

			objSurface.setV1(v1);
			Polar p1 = PolarUtil.getPolar(v1);
			objSurface.setP1(p1);
		}
	}
}
