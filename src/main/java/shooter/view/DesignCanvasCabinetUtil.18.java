package shooter.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

public class DesignCanvasCabinetUtil {
	
	/**
	 * Returns {hit point, floor name, surface ID string} for the hit that getClosest selects from
	 * intersectRayStart. Returns null when no activated surface is hit in front of the ray start.
	 * Every activated surface of a tested type must have a TransformGroup in
	 * DesignCanvas.surfaceTGMap under its floor name and ID; a missing entry throws
	 * NullPointerException at the lookup. Surfaces of any other class add no hits.
	 */
	public static Object[] getClosestIntersection(Point3d intersectRayStart, Vector3d ray) {

		Point3d intersectPoint = null;

		// These three lists are parallel: every accepted hit appends to all three, so index k in
		// iPoints belongs to floors.get(k) and surfaceIDs.get(k). Any new hit site must add to all
		// three, because the index chosen at the end reads from each of them.
		List<Point3d> iPoints = new ArrayList<Point3d>();

		List<String> floors = new ArrayList<String>();

		List<String> surfaceIDs = new ArrayList<String>();

		// This is raw iteration, so keys must be String and values Floor. Any other entry type
		// throws ClassCastException at the casts below.
		Iterator it = DesignRoomFloorPanel.floorMap.entrySet().iterator();

		while (it.hasNext()) {

			Map.Entry pairs = (Map.Entry) it.next();
			String floorName = (String) pairs.getKey();
			Floor floor = (Floor) pairs.getValue();

			List<Surface> surfaceList = floor.getSurfaceList();

			for (Surface sf : surfaceList) {

				if (!sf.isActivated()) {
					continue;
				}

				// zOffset is in model units: seating height for seating surfaces, standing height
				// otherwise. It is converted to drawing units at each use and only shifts circle
				// or arc points; plain V and FV corners are used as stored.
				double zOffset = 0;
				if (sf.isSeating()) {
					zOffset = Audience.seatingHeight;
				} else {
					zOffset = Audience.standingHeight;
				}
				
				// The ID is kept as its decimal string, so callers get a String in result[2], not
				// the number.
				String surfaceIDstr = sf.getID() + "";

				// Java takes the first instanceof branch that matches. If one of these classes
				// extends another, reordering the branches changes which geometry is tested for
				// it.
				if (sf instanceof CircleSurface) {

					CircleSurface surface = (CircleSurface) sf;

					// Transform3D from getTransform is this group's own transform only, not the
					// product with its parents. The tested vertices therefore land in the space of
					// this group's parent, and the ray must be given in that space.
					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// This is a fan of triangles (point i+1, center, point i) for i = 1 .. size-2.
					// For example, 6 points give triangles for i = 1..4, and fewer than 3 points
					// give none. Each triangle is tested twice: raised by zOffset and at its
					// stored height.
					for (int i = 1; i < (surface.getPointList().size() - 1); i++) {

						// raised segment
						
						Point3d v0 = Util.convertToDrawingUnit(surface.getPointList().get(i + 1));
						Point3d v1 = Util.convertToDrawingUnit(surface.getCenter());
						Point3d v2 = Util.convertToDrawingUnit(surface.getPointList().get(i));

						// The lift is applied before the matrix, so it follows any rotation or
						// scale in the group transform.
						v0.z = v0.z + Util.convertToDrawingUnit(zOffset);
						v1.z = v1.z + Util.convertToDrawingUnit(zOffset);
						v2.z = v2.z + Util.convertToDrawingUnit(zOffset);

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);

						// The triangle only fixes the plane. The circle-surface check, given the
						// same lift and a tolerance of 0.01, decides whether the plane hit lies on
						// the surface.
						Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

						if (iPoint != null
								&& Util.pointInCircleSurface(iPoint, surface.getPointList(), matrix, zOffset, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - intersectRayStart.x;
							iVector.y = iPoint.y - intersectRayStart.y;
							iVector.z = iPoint.z - intersectRayStart.z;

							// Hits lie on the ray's line, so this angle is about 0 degrees in
							// front of intersectRayStart and about 180 behind it; the 90 cutoff
							// keeps only the front ones. A hit exactly at the start gives a zero
							// vector, and Vector3d.angle then returns NaN, which fails the test.
							// For the same reason a zero-length ray never yields a hit.
							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {
								iPoints.add(iPoint);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

						// base segment
						Point3d fv0 = Util.convertToDrawingUnit(surface.getPointList().get(i + 1));
						Point3d fv1 = Util.convertToDrawingUnit(surface.getCenter());
						Point3d fv2 = Util.convertToDrawingUnit(surface.getPointList().get(i));

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);

						Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

						if (iPoint2 != null
								&& Util.pointInCircleSurface(iPoint2, surface.getPointList(), matrix, 0, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint2.x - intersectRayStart.x;
							iVector.y = iPoint2.y - intersectRayStart.y;
							iVector.z = iPoint2.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {
								iPoints.add(iPoint2);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

						
					}

				} else if (sf instanceof RevolveSurface) {

					RevolveSurface surface = (RevolveSurface) sf;

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// The micro-surfaces of all revolve segments are flattened into one list. Each
					// one is tested as the V quad and then as the FV quad.
					List<MicroSurface> msList = new ArrayList<MicroSurface>();
					for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
						msList.addAll(revMS.getSurfaceList());
					}

					for (int i = 0; i < msList.size(); i++) {

						MicroSurface ms = (MicroSurface) msList.get(i);

						Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
						Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
						Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
						Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						// The plane is fixed by the first three corners only. pointInPolygon then
						// bounds the hit by all four corners with a tolerance of 0.01, so a quad
						// whose fourth corner is off that plane is still tested against the plane
						// of V0, V1 and V2.
						Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

						if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - intersectRayStart.x;
							iVector.y = iPoint.y - intersectRayStart.y;
							iVector.z = iPoint.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {
								iPoints.add(iPoint);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

						Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);

						Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

						if (iPoint2 != null && Util.pointInPolygon(iPoint2, fv0, fv1, fv2, fv3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint2.x - intersectRayStart.x;
							iVector.y = iPoint2.y - intersectRayStart.y;
							iVector.z = iPoint2.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {

								iPoints.add(iPoint2);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

					}

				}

				else if (sf instanceof ExtrudeSurface) {
					ExtrudeSurface surface = (ExtrudeSurface) sf;

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// Each micro-surface of the extrusion gets the same two-quad test as a revolve
					// micro-surface.
					for (int i = 0; i < surface.getSurfaceList().size(); i++) {
						MicroSurface ms = (MicroSurface) surface.getSurfaceList().get(i);

						Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
						Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
						Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
						Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

						if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - intersectRayStart.x;
							iVector.y = iPoint.y - intersectRayStart.y;
							iVector.z = iPoint.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {

								iPoints.add(iPoint);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

						Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());
						
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);

						Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

						if (iPoint2 != null && Util.pointInPolygon(iPoint2, fv0, fv1, fv2, fv3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint2.x - intersectRayStart.x;
							iVector.y = iPoint2.y - intersectRayStart.y;
							iVector.z = iPoint2.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {

								iPoints.add(iPoint2);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

					}

				}

				else if (sf instanceof QuadSurface) {

					QuadSurface surface = (QuadSurface) sf;

					// A single quad is tested as the V face and then as the FV face, both through
					// the same group matrix.
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// multiply
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);

					Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

					if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01)) {

						Vector3d iVector = new Vector3d();
						iVector.x = iPoint.x - intersectRayStart.x;
						iVector.y = iPoint.y - intersectRayStart.y;
						iVector.z = iPoint.z - intersectRayStart.z;

						double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
						if (angle < 90) {

							iPoints.add(iPoint);
							floors.add(floorName);
							surfaceIDs.add(surfaceIDstr);

						}

					}

					Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
					Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
					Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
					Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

					Util.multiply(fv0, matrix);
					Util.multiply(fv1, matrix);
					Util.multiply(fv2, matrix);
					Util.multiply(fv3, matrix);
					
					Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

					if (iPoint2 != null && Util.pointInPolygon(iPoint2, fv0, fv1, fv2, fv3, 0.01)) {

						Vector3d iVector = new Vector3d();
						iVector.x = iPoint2.x - intersectRayStart.x;
						iVector.y = iPoint2.y - intersectRayStart.y;
						iVector.z = iPoint2.z - intersectRayStart.z;

						double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
						if (angle < 90) {

							iPoints.add(iPoint2);
							floors.add(floorName);
							surfaceIDs.add(surfaceIDstr);

						}

					}

				}

				else if (sf instanceof ArcQuadSurface) {

					ArcQuadSurface surface = (ArcQuadSurface) sf;

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// Branch on the radius signs. Because this is written as !(r < 0), a NaN
					// radius also takes this plain branch. Both non-negative: the V and FV quads
					// are tested, and each arc is fanned to the midpoint of its own edge. Both
					// negative: the two arcs are joined into a strip. Only one negative: that arc
					// is fanned to the corners of the opposite edge and a middle quad, and the
					// other arc to its edge midpoint.
					if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {

						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						// multiply
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						// top
						Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);
						if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - intersectRayStart.x;
							iVector.y = iPoint.y - intersectRayStart.y;
							iVector.z = iPoint.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {

								iPoints.add(iPoint);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);
							}

						}

						// left arc, step 1

						List<Point3d> pointList1 = surface.getPointList1();

						if (!Util.containsNaN(pointList1)) {

							// Arc segments form triangles with the midpoint of edge V0-V1, taken
							// from the transformed corners. For example, V0 (0,0,0) and V1 (2,0,0)
							// give (1,0,0).
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2;
							midPoint1.y = (v0.y + v1.y) / 2;
							midPoint1.z = (v0.z + v1.z) / 2;

							// The segment count is fixed at 11 and reads get(i + 1), so each arc
							// list must hold at least 12 points (indices 0..11). Only the first 12
							// points are ever used.
							for (int i = 0; i < 11; i++) {

								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);

								// apply transform
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint1, point2);
								if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}
							}

						}

						// right - step 1

						List<Point3d> pointList2 = surface.getPointList2();

						if (!Util.containsNaN(pointList2)) {

							// Arc 2 is fanned to the midpoint of edge V2-V3 in the same way.
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2;
							midPoint2.y = (v2.y + v3.y) / 2;
							midPoint2.z = (v2.z + v3.z) / 2;

							for (int i = 0; i < 11; i++) {

								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);

								// apply transform
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint2, point2);
								if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}
							}

						}

						// The FV corners are read as stored. Only the arc points paired with them
						// are lowered by zOffset.
						Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);

						// back

						Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

						if (iPoint2 != null && Util.pointInPolygon(iPoint2, fv0, fv1, fv2, fv3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint2.x - intersectRayStart.x;
							iVector.y = iPoint2.y - intersectRayStart.y;
							iVector.z = iPoint2.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {
								iPoints.add(iPoint2);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);
							}

						}

						// left step 2

						// only if it contains no NaN

						List<Point3d> pointList11 = surface.getPointList1();

						if (!Util.containsNaN(pointList11)) {

							Point3d midPoint1 = new Point3d();
							midPoint1.x = (fv0.x + fv1.x) / 2;
							midPoint1.y = (fv0.y + fv1.y) / 2;
							midPoint1.z = (fv0.z + fv1.z) / 2;

							for (int i = 0; i < 11; i++) {

								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList11.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList11.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList11.get(i).z);
								// The arc points are lowered by zOffset before the transform, so
								// this segment pairs with the FV edge midpoint rather than the V
								// one.
								point1.z = point1.z - Util.convertToDrawingUnit(zOffset);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList11.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList11.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList11.get(i + 1).z);
								point2.z = point2.z - Util.convertToDrawingUnit(zOffset);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint1, point2);

								if (iPoint2 != null && Util.pointInPolygon(iPoint2, point1, midPoint1, point2, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint2.x - intersectRayStart.x;
									iVector.y = iPoint2.y - intersectRayStart.y;
									iVector.z = iPoint2.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint2);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}

							}

						}

						List<Point3d> pointList21 = surface.getPointList2();

						if (!Util.containsNaN(pointList21)) {

							Point3d midPoint2 = new Point3d();
							midPoint2.x = (fv2.x + fv3.x) / 2;
							midPoint2.y = (fv2.y + fv3.y) / 2;
							midPoint2.z = (fv2.z + fv3.z) / 2;

							for (int i = 0; i < 11; i++) {

								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList21.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList21.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList21.get(i).z);
								point1.z = point1.z - Util.convertToDrawingUnit(zOffset);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList21.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList21.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList21.get(i + 1).z);
								point2.z = point2.z - Util.convertToDrawingUnit(zOffset);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint2, point2);

								if (iPoint2 != null && Util.pointInPolygon(iPoint2, point1, midPoint2, point2, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint2.x - intersectRayStart.x;
									iVector.y = iPoint2.y - intersectRayStart.y;
									iVector.z = iPoint2.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint2);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}

							}

						}

					}
					
					//arcs
					
					else if(surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0){
						
						if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
							
							//top 
							int revIdx1=surface.getPointList2().size() -1;
							
							for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
								
								// second arc is walked in reverse
								Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
								Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx1-1));
								Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx1));
								
								//apply transform
								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);
								
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);
								if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {
										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}
								
								revIdx1--;
								
							}
							
							//front
						
							int revIdx2=surface.getPointList2().size() -1;
							
							for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
								
								// second arc is walked in reverse
								Point3d fv0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Point3d fv1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
								Point3d fv2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx2-1));
								Point3d fv3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx2));
								
								// The front strip reuses the same two arc lists lowered by
								// zOffset; no FV corners are read in this case.
								fv0.z= fv0.z - Util.convertToDrawingUnit(zOffset);
								fv1.z= fv1.z - Util.convertToDrawingUnit(zOffset);
								fv2.z= fv2.z - Util.convertToDrawingUnit(zOffset);
								fv3.z= fv3.z - Util.convertToDrawingUnit(zOffset);
								
								//apply transform
								Util.multiply(fv0, matrix);
								Util.multiply(fv1, matrix);
								Util.multiply(fv2, matrix);
								Util.multiply(fv3, matrix);
								
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);
								if (iPoint != null && Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {
										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}
								
								revIdx2--;
								
							}
							
							
						}
						
					}
					
					else if(surface.getArcRadius1() < 0){
						
						//top surface
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
						
						//apply transform
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						
						// Default fan corners for a negative radius 1: points 0..5 fan to V3 and
						// points 6..11 to V2.
						Point3d referencePt1=v3;
						Point3d referencePt2=v2;
						
						List<Point3d> pointList1 = new ArrayList<Point3d>();
						
						for (int i = 0; i < surface.getPointList1().size(); i++) {
							Point3d point= Util.convertToDrawingUnit(surface.getPointList1().get(i));
							Util.multiply(point, matrix);
							pointList1.add(point);
						}

						List<Point3d> pointList2 = new ArrayList<Point3d>();
						
						for (int i = 0; i < surface.getPointList2().size(); i++) {
							Point3d point= Util.convertToDrawingUnit(surface.getPointList2().get(i));
							Util.multiply(point, matrix);
							pointList2.add(point);
						}

						
						Point3d firstPt=null;
						Point3d lastPt=null;
						
						try {
							firstPt = pointList1.get(0);
							lastPt = pointList1.get(11);
							// Swapped when point 11 is nearer V3 than point 0 is. Points 0..5 then
							// fan to V2 and points 6..11 to V3; otherwise they fan to V3 and V2.
							if (lastPt.distance(v3) < firstPt.distance(v3)) {
								referencePt1 = v2;
								referencePt2 = v3;
							}
						} catch (Exception exc) {
							// keep the default reference points if the arc is incomplete
						}
						
							// The arc is split into three pieces. Segments 0-1 through 4-5 are
							// fanned to referencePt1, segments 6-7 through 10-11 to referencePt2,
							// and segment 5-6 is covered by the center quad below. That makes 11
							// segments from 12 points.
							if (!Util.containsNaN(pointList1)) {

								//from left to center
								for (int i = 0; i < 5; i++) {

									Point3d point1=pointList1.get(i);
									Point3d point2=pointList1.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt1, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}
								}

								//from center to right
								for (int i = 6; i < 11; i++) {
									Point3d point1=pointList1.get(i);
									Point3d point2=pointList1.get(i + 1);
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt2, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}
								}
								
								//center quad 
								Point3d p1=referencePt1;
								// The middle segment 5-6 and both reference corners form one quad
								// that closes the gap between the two fans.
								Point3d p2=pointList1.get(5);
								Point3d p3=pointList1.get(6);
								Point3d p4=referencePt2;
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, p1, p2, p3);
								if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}

							}

							// The other arc keeps the plain rule: a fan to the midpoint of V2-V3,
							// using the points already transformed above.
							if (!Util.containsNaN(pointList2)) {

								Point3d midPoint2 = new Point3d();
								midPoint2.x = (v2.x + v3.x) / 2;
								midPoint2.y = (v2.y + v3.y) / 2;
								midPoint2.z = (v2.z + v3.z) / 2;

								for (int i = 0; i < 11; i++) {

									Point3d point1=pointList2.get(i);
									Point3d point2=pointList2.get(i + 1);
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint2, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {
											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}

							}

							//front
							
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
							
							//apply transform
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							
							Point3d referencePt11=fv3;
							Point3d referencePt21=fv2;
							
							List<Point3d> pointList11 = new ArrayList<Point3d>();
							
							// The front copies of both arcs are lowered by zOffset before the
							// transform, like the FV level elsewhere.
							for (int i = 0; i < surface.getPointList1().size(); i++) {
								Point3d point= Util.convertToDrawingUnit(surface.getPointList1().get(i));
								point.z= point.z - Util.convertToDrawingUnit(zOffset);
								Util.multiply(point, matrix);
								pointList11.add(point);
							}

							List<Point3d> pointList21 = new ArrayList<Point3d>();
							
							for (int i = 0; i < surface.getPointList2().size(); i++) {
								Point3d point= Util.convertToDrawingUnit(surface.getPointList2().get(i));
								point.z= point.z - Util.convertToDrawingUnit(zOffset);
								Util.multiply(point, matrix);
								pointList21.add(point);
							}

							
							Point3d firstPt1=null;
							Point3d lastPt1=null;
							
							try {
								firstPt1 = pointList11.get(0);
								lastPt1 = pointList11.get(11);
								// Same swap rule as the V level, tested against FV3 with the
								// lowered arc.
								if (lastPt1.distance(fv3) < firstPt1.distance(fv3)) {
									referencePt11 = fv2;
									referencePt21 = fv3;
								}
							} catch (Exception exc) {
								// keep the default reference points if the arc is incomplete
							}
							
								if (!Util.containsNaN(pointList11)) {

									//from left to center
									for (int i = 0; i < 5; i++) {

										Point3d point1=pointList11.get(i);
										Point3d point2=pointList11.get(i + 1);

										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt11, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt11, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {

												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}
									}

									//from center to right
									for (int i = 6; i < 11; i++) {
										Point3d point1=pointList11.get(i);
										Point3d point2=pointList11.get(i + 1);
										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt21, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt21, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {

												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}
									}
									
									//center quad 
									Point3d p1=referencePt11;
									Point3d p2=pointList11.get(5);
									Point3d p3=pointList11.get(6);
									Point3d p4=referencePt21;
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, p1, p2, p3);
									if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}

								if (!Util.containsNaN(pointList21)) {

									Point3d midPoint2 = new Point3d();
									midPoint2.x = (fv2.x + fv3.x) / 2;
									midPoint2.y = (fv2.y + fv3.y) / 2;
									midPoint2.z = (fv2.z + fv3.z) / 2;

									for (int i = 0; i < 11; i++) {

										Point3d point1=pointList21.get(i);
										Point3d point2=pointList21.get(i + 1);
										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint2, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {
												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}

									}

								}
					}
					
					else if(surface.getArcRadius2() < 0){
						
						//top
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						
						Point3d referencePt1=v0;
						Point3d referencePt2=v1;
						
						List<Point3d> pointList1 = new ArrayList<Point3d>();
						
						// An exception while building this list is swallowed. The list then holds
						// only the points read before it was thrown.
						try {
							
							for (int i = 0; i < surface.getPointList1().size(); i++) {
								Point3d point= Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Util.multiply(point, matrix);
								pointList1.add(point);
							}
							
						}catch(Exception exc) {}

						List<Point3d> pointList2 = new ArrayList<Point3d>();
						
						try {
							for (int i = 0; i < surface.getPointList2().size(); i++) {
								Point3d point= Util.convertToDrawingUnit(surface.getPointList2().get(i));
								Util.multiply(point, matrix);
								pointList2.add(point);
							}
						}catch(Exception exc) {}
						
						
						Point3d firstPt=null;
						Point3d lastPt=null;
						
						try {
							firstPt = pointList2.get(0);
							lastPt = pointList2.get(11);
							// Arc 2 uses the mirror of the radius-1 rule, tested against V0. If
							// point 11 is nearer V0 than point 0 is, points 0..5 fan to V1 and
							// points 6..11 to V0; otherwise they fan to V0 and V1.
							if (lastPt.distance(v0) < firstPt.distance(v0)) {
								referencePt1 = v1;
								referencePt2 = v0;
							}
						} catch (Exception exc) {
							// keep the default reference points if the arc is incomplete
						}

							if (!Util.containsNaN(pointList2)) {

								//from left to center
								for (int i = 0; i < 5; i++) {
									Point3d point1=pointList2.get(i);
									Point3d point2=pointList2.get(i + 1);
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt1, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}
								}

								//center to right
								for (int i = 6; i < 11; i++) {
									Point3d point1=pointList2.get(i);
									Point3d point2=pointList2.get(i + 1);
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt2, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}
								}
								
								//center quad 
								Point3d p1=referencePt1;
								// Corner order here is (ref1, ref2, point 6, point 5), the reverse
								// walk of the radius-1 case.
								Point3d p2=referencePt2;
								Point3d p3=pointList2.get(6);
								Point3d p4=pointList2.get(5);
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, p1, p2, p3);
								if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}

							}
							
							// Arc 1 keeps the plain rule: a fan to the midpoint of V0-V1.
							if (!Util.containsNaN(pointList1)) {

								Point3d midPoint1 = new Point3d();
								midPoint1.x = (v0.x + v1.x) / 2;
								midPoint1.y = (v0.y + v1.y) / 2;
								midPoint1.z = (v0.z + v1.z) / 2;

								for (int i = 0; i < 11; i++) {

									Point3d point1=pointList1.get(i);
									Point3d point2=pointList1.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint1, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {
											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}

							}
							

							//front
							
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							
							Point3d referencePt11=fv0;
							Point3d referencePt21=fv1;
							
							List<Point3d> pointList11 = new ArrayList<Point3d>();
							
							try {
								
								for (int i = 0; i < surface.getPointList1().size(); i++) {
									Point3d point= Util.convertToDrawingUnit(surface.getPointList1().get(i));
									point.z= point.z - Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList11.add(point);
								}
								
							}catch(Exception exc) {}

							List<Point3d> pointList21 = new ArrayList<Point3d>();
							
							try {
								for (int i = 0; i < surface.getPointList2().size(); i++) {
									Point3d point= Util.convertToDrawingUnit(surface.getPointList2().get(i));
									point.z= point.z - Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList21.add(point);
								}
							}catch(Exception exc) {}
							
							
							Point3d firstPt1=null;
							Point3d lastPt1=null;
							
							try {
								firstPt1 = pointList21.get(0);
								lastPt1 = pointList21.get(11);
								// Same swap rule as the V level, tested against FV0 with the
								// lowered arc 2.
								if (lastPt1.distance(fv0) < firstPt1.distance(fv0)) {
									referencePt11 = fv1;
									referencePt21 = fv0;
								}
							} catch (Exception exc) {
								// keep the default reference points if the arc is incomplete
							}

								if (!Util.containsNaN(pointList21)) {

									//from left to center
									for (int i = 0; i < 5; i++) {
										Point3d point1=pointList21.get(i);
										Point3d point2=pointList21.get(i + 1);
										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt11, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt11, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {

												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}
									}

									//center to right
									for (int i = 6; i < 11; i++) {
										Point3d point1=pointList21.get(i);
										Point3d point2=pointList21.get(i + 1);
										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt21, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt21, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {

												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}
									}
									
									//center quad 
									Point3d p1=referencePt11;
									Point3d p2=referencePt21;
									Point3d p3=pointList21.get(6);
									Point3d p4=pointList21.get(5);
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, p1, p2, p3);
									if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}
								
								if (!Util.containsNaN(pointList11)) {

									Point3d midPoint1 = new Point3d();
									midPoint1.x = (fv0.x + fv1.x) / 2;
									midPoint1.y = (fv0.y + fv1.y) / 2;
									midPoint1.z = (fv0.z + fv1.z) / 2;

									for (int i = 0; i < 11; i++) {

										Point3d point1=pointList11.get(i);
										Point3d point2=pointList11.get(i + 1);

										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint1, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {
												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}

									}

								}

					}
			
				}
				else if (sf instanceof ArcTriSurface) {

					ArcTriSurface surface = (ArcTriSurface) sf;

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					
					// For a negative radius the arc is fanned to corner V0, and the lowered arc to
					// FV0. No flat triangle is tested, and the whole block is skipped when the
					// list contains NaN.
					if(surface.getArcRadius() < 0) {
						
						List<Point3d>pointList=surface.getPointList();
						
						if (!Util.containsNaN(pointList)) {

							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					
							Util.multiply(v0, matrix);
				
							// Gives size - 1 segments, so an empty or one-point list gives none.
							for (int i = 0; i < pointList.size() - 1; i++) {
				
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
					
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);

								// apply transform

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
					
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, v0, point2);
					
								if (iPoint != null && Util.pointInPolygon(iPoint, point1, v0, point2, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;
							
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}
							}
				
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
				
							Util.multiply(fv0, matrix);
				
							for (int i = 0; i < pointList.size() - 1; i++) {
				
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
								point1.z = point1.z - Util.convertToDrawingUnit(zOffset);
					
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
								point2.z = point2.z - Util.convertToDrawingUnit(zOffset);

								// apply transform

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
					
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, fv0, point2);
					
								if (iPoint != null && Util.pointInPolygon(iPoint, point1, fv0, point2, 0.01)) {
					
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;
						
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);

									}

								}

							}
				
				
				}
				
				}
					else {
	
					
						// This is the else of radius < 0, so a NaN radius also lands here. The
						// flat triangles V and FV are tested even when the arc list contains NaN;
						// only the arc fans depend on that check.
						List<Point3d> pointList = surface.getPointList();
				
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
							Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

							// multiply
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);

							// The arc fans to the midpoint of edge V1-V2, taken from the
							// transformed corners.
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v1.x + v2.x) / 2;
							midPoint1.y = (v1.y + v2.y) / 2;
							midPoint1.z = (v1.z + v2.z) / 2;

							// top surface
							Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

							if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, 0.01)) {

								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - intersectRayStart.x;
								iVector.y = iPoint.y - intersectRayStart.y;
								iVector.z = iPoint.z - intersectRayStart.z;

								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
								if (angle < 90) {

									iPoints.add(iPoint);
									floors.add(floorName);
									surfaceIDs.add(surfaceIDstr);
								}
							}

							// arc segment
							if (!Util.containsNaN(pointList)) {

								for (int i = 0; i < pointList.size() - 1; i++) {

									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z);

									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);

									// apply transform
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint1,
											point2);

									if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}

							}

							//step 2
							
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

							
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);

							// The lowered arc fans to the midpoint of FV1-FV2.
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (fv1.x + fv2.x) / 2;
							midPoint2.y = (fv1.y + fv2.y) / 2;
							midPoint2.z = (fv1.z + fv2.z) / 2;

							Point3d iPoint3 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

							if (iPoint3 != null && Util.pointInPolygon(iPoint3, fv0, fv1, fv2, 0.01)) {

								Vector3d iVector = new Vector3d();
								iVector.x = iPoint3.x - intersectRayStart.x;
								iVector.y = iPoint3.y - intersectRayStart.y;
								iVector.z = iPoint3.z - intersectRayStart.z;

								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
								if (angle < 90) {

									iPoints.add(iPoint3);
									floors.add(floorName);
									surfaceIDs.add(surfaceIDstr);
								}
							}

							// arc segment
							if (!Util.containsNaN(pointList)) {

								for (int i = 0; i < pointList.size() - 1; i++) {

									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
									point1.z = point1.z - Util.convertToDrawingUnit(zOffset);

									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
									point2.z = point2.z - Util.convertToDrawingUnit(zOffset);

									// apply transform
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									Point3d iPoint4 = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint2,
											point2);

									if (iPoint4 != null && Util.pointInPolygon(iPoint4, point1, midPoint2, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint4.x - intersectRayStart.x;
										iVector.y = iPoint4.y - intersectRayStart.y;
										iVector.z = iPoint4.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint4);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}

							}

						}

				}

				else if (sf instanceof TriSurface) {
					// Plain triangle, tested as the V face and then the FV face. No zOffset is
					// applied to either.
					TriSurface surface = (TriSurface) sf;

					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// multiply
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);

					Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

					if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, 0.01)) {

						Vector3d iVector = new Vector3d();
						iVector.x = iPoint.x - intersectRayStart.x;
						iVector.y = iPoint.y - intersectRayStart.y;
						iVector.z = iPoint.z - intersectRayStart.z;

						double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
						if (angle < 90) {

							iPoints.add(iPoint);
							floors.add(floorName);
							surfaceIDs.add(surfaceIDstr);

						}

					}

					
					Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
					Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
					Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

					Util.multiply(fv0, matrix);
					Util.multiply(fv1, matrix);
					Util.multiply(fv2, matrix);
					
					Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

					if (iPoint2 != null && Util.pointInPolygon(iPoint2, fv0, fv1, fv2, 0.01)) {

						Vector3d iVector = new Vector3d();
						iVector.x = iPoint2.x - intersectRayStart.x;
						iVector.y = iPoint2.y - intersectRayStart.y;
						iVector.z = iPoint2.z - intersectRayStart.z;

						double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
						if (angle < 90) {

							iPoints.add(iPoint2);
							floors.add(floorName);
							surfaceIDs.add(surfaceIDstr);

						}

					}

				}

			}

		}

		// One surface can add several hits: its V and FV faces, or neighbouring triangles within
		// the 0.01 tolerance. All of them stay in the list, and only the one getClosest selects is
		// returned.
		if (iPoints.size() > 0) {

			// The same index reads all three parallel lists.
			int intersectPointIdx = getClosest(intersectRayStart, iPoints);
			intersectPoint = (Point3d) iPoints.get(intersectPointIdx);
			String floorName = (String) floors.get(intersectPointIdx);
			String surfaceID = (String) surfaceIDs.get(intersectPointIdx);

			Object[] result = new Object[3];
			result[0] = intersectPoint;
			result[1] = floorName;
			result[2] = surfaceID;
			return result;

		}
		
		// Nothing was hit, so the result is null rather than an empty array.
		return null;
	}
}
