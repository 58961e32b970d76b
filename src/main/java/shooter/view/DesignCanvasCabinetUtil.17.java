package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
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
import shooter.model.Cabinet;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Line;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Static helpers that build cross sections of the room's audience surfaces for a cabinet, working
 * in drawing units and world coordinates.
 */
public class DesignCanvasCabinetUtil {

	/* Cross Section */
	
	public static void findAudienceCrossSection(Cabinet cabinet, Point3d worldFrontEnd, Point3d worldBackEnd, Vector3d dir) {
		/*
		 * Map containing cross section points of the audience surface
		 */
		Map<String, List<Point3d>> audienceCSMap = new HashMap<>();

		// The ray is a 2D segment in x and y through worldFrontEnd, reaching 100000 times dir on
		// each side. With the front end at (0, 0) and dir (1, 0) it runs from (-100000, 0) to
		// (100000, 0). Surfaces beyond that reach are never crossed, and a dir shorter than unit
		// length shortens the reach.
		Line ray = new Line();
		ray.X1 = worldFrontEnd.x - 100000 * dir.x;
		ray.Y1 = worldFrontEnd.y - 100000 * dir.y;
		ray.X2 = worldFrontEnd.x + 100000 * dir.x;
		ray.Y2 = worldFrontEnd.y + 100000 * dir.y;

		// Every floor in the shared floor map is scanned, not only floors tied to this cabinet.
		Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
		for (Iterator it = currentFloors.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Floor floor = (Floor) entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();

			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floor.getName());

			// A floor is skipped whole when it has no transform groups or their count differs from
			// its surface count, so none of its surfaces get an entry. The per-surface transform
			// lookups below rely on this check.
			if (surfaceMap != null && surfaceList.size() == surfaceMap.size()) {
				for (Surface sf : surfaceList) {
					// Deactivated surfaces get no entry in the result map at all, not even an
					// empty list.
					if (!sf.isActivated()) {
						continue;
					}

					if (sf instanceof RevolveSurface) {
						List<Point3d> intList = new ArrayList<>();
						RevolveSurface surface = (RevolveSurface) sf;

						// Vertices are converted to drawing units first and then multiplied by the
						// surface's scene-graph transform, so the intersection is done in world
						// coordinates in the same units as the ray.
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						/*
						 * Add all micro surfaces from each of the revolve micro surfaces to the
						 * microSurfaceList
						 */
						List<MicroSurface> msList = new ArrayList<>();
						// Micro surfaces of all revolve segments are merged into one list, so the
						// whole revolve surface yields a single list of intersection points.
						for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
							msList.addAll(revMS.getSurfaceList());
						}

						/*
						 * Iterate through the microSurfaceList & find the cross section points of each
						 * microSurface with the ray
						 */
						for (int i = 0; i < msList.size(); i++) {
							MicroSurface ms = msList.get(i);

							// Fresh points are filled here because Util.multiply changes the point
							// it is given. The micro surface's own vertices stay unchanged.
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

							findCS(v0, v1, v2, v3, ray, intList);
						}

						// The key is floorName:ID. A later surface with the same floor name and ID
						// replaces the earlier entry.
						String csName = surface.getFloorName() + ":" + surface.getID();
						audienceCSMap.put(csName, intList);
					} else if (sf instanceof ExtrudeSurface) {

						List<Point3d> intList = new ArrayList<>();
						ExtrudeSurface surface = (ExtrudeSurface) sf;

						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						/*
						 * Iterate through the microSurfaceList & find the cross section points of each
						 * microSurface with the ray
						 */
						for (int i = 0; i < surface.getSurfaceList().size(); i++) {
							MicroSurface ms = surface.getSurfaceList().get(i);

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

							findCS(v0, v1, v2, v3, ray, intList);
						}

						String csName = surface.getFloorName() + ":" + surface.getID();
						audienceCSMap.put(csName, intList);
					} else if (sf instanceof CircleSurface) {

						CircleSurface surface = (CircleSurface) sf;
						double zOffset = 0;
						List<Point3d> intList = new ArrayList<>();

						// Circle surfaces are lifted by the seated or standing audience height
						// before intersecting, unlike the other surface types.
						if (surface.isSeating()) {
							zOffset = Audience.seatingHeight;
						} else {
							zOffset = Audience.standingHeight;
						}

						String csName = surface.getFloorName() + ":" + surface.getID();
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						findCS(surface.getPointList(), matrix, zOffset, ray, intList);
						audienceCSMap.put(csName, intList);
						
					}
					/* For QuadSurface */
					else if (sf instanceof QuadSurface) {
						QuadSurface surface = (QuadSurface) sf;
						
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						String csName = surface.getFloorName() + ":" + surface.getID();

						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						
						List<Point3d> intList = new ArrayList<>();
						findCS(v0, v1, v2, v3, ray, intList);
						audienceCSMap.put(csName, intList);
					}
					/* For ArcQuadSurface */
					else if (sf instanceof ArcQuadSurface) {
						ArcQuadSurface surface = (ArcQuadSurface) sf;
						
						String csName = surface.getFloorName() + ":" + surface.getID();
						List<Point3d> intList = new ArrayList<>();
						
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						/* If Both Arcs Have Curve */
						if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {
							// A negative arc radius marks an arc made of kinks. Here both radii
							// are zero or more, so both arcs are curves.
							List<Point3d> pointList1 = surface.getPointList1();
							
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
							Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
							Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
							
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);
							
							findCS(v0, v1, v2, v3, ray, intList);
							
							// An arc whose point list holds a NaN is left out, and only the quad
							// v0..v3 contributes points.
							if (!Util.containsNaN(pointList1)) {
								Point3d midPoint1 = new Point3d();
								midPoint1.x = (v0.x + v1.x) / 2;
								midPoint1.y = (v0.y + v1.y) / 2;
								midPoint1.z = (v0.z + v1.z) / 2;
								
								// Eleven triangles span twelve arc points, indices 0 to 11, so the
								// list must hold at least 12 points. Each triangle is fanned from
								// the midpoint of the chord v0–v1.
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d();									
									point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
									
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);
									
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									
									// The first vertex is passed again as the fourth, so the quad
									// routine treats the fan piece as a triangle.
									findCS(point1, midPoint1, point2, point1, ray, intList);
								}
							}							
							
							List<Point3d> pointList2 = surface.getPointList2();
							if (!Util.containsNaN(pointList2)) {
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
									
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									
									findCS(point1, midPoint2, point2, point1, ray, intList);
								}
							}
						}
						/* If Both Arcs Have Kinks */
						else if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
							List<Point3d> pointList1 = surface.getPointList1();
							List<Point3d> pointList2 = surface.getPointList2();
							// Arc 2 is walked backwards while arc 1 is walked forwards, so each
							// quad joins facing points of the two arcs. With 12 points on each arc
							// this gives 11 quads, and the last one uses arc 2 indices 0 and 1.
							// Arc 2 must have at least as many points as arc 1.
							int revIdx = pointList2.size() - 1;
							for (int i = 0; i < pointList1.size() - 1; i++) {
								/* Quad between consecutive points of arc 1 and the opposite points of arc 2 */
								Point3d v0 = Util.convertToDrawingUnit(pointList1.get(i));
								Point3d v1 = Util.convertToDrawingUnit(pointList1.get(i + 1));
								Point3d v2 = Util.convertToDrawingUnit(pointList2.get(revIdx - 1));
								Point3d v3 = Util.convertToDrawingUnit(pointList2.get(revIdx));
								
								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);
								
								findCS(v0, v1, v2, v3, ray, intList);
								
								revIdx--;
							}
						}
						/* If First Arc Has Kink (Triangle At The Beginning) */
						else if (surface.getArcRadius1() < 0) {
							Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
							Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
							
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);
							
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2;
							midPoint2.y = (v2.y + v3.y) / 2;
							midPoint2.z = (v2.z + v3.z) / 2;

							Point3d referencePt1 = v3;
							Point3d referencePt2 = v2;
							
							List<Point3d> pointList1 = new ArrayList<>();
							// Any failure while converting leaves the list partly filled and is
							// not reported.
							try {
								for (int i = 0; i < surface.getPointList1().size(); i++) {
									Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
									Util.multiply(point, matrix);
									pointList1.add(point);
								}
							} catch (Exception exc) {}

							List<Point3d> pointList2 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList2().size(); i++) {
									Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
									Util.multiply(point, matrix);
									pointList2.add(point);
								}
							} catch (Exception exc) {}
							
							/* Swap the reference points if arc 1 runs the other way */
							Point3d firstPt = null;
							Point3d lastPt = null;
							// If arc point 11 lies nearer v3 than point 0 does, the arc runs the
							// other way, and the reference corners are swapped. With fewer than 12
							// points the get throws, and the default order v3, v2 is kept.
							try {
								firstPt = pointList1.get(0);
								lastPt = pointList1.get(11);
								
								if (lastPt.distance(v3) < firstPt.distance(v3)) {
									referencePt1 = v2;
									referencePt2 = v3;
								}
							} catch (Exception exc) {}
							
							/* For Arc 1 */		
							if (!Util.containsNaN(pointList1)) {
								// The kinked arc is split in half. Points 0 to 5 are fanned from
								// one reference corner and points 6 to 11 from the other.
								for (int i = 0; i < 5; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);
									findCS(point1, referencePt1, point2, point1, ray, intList);
								}
								for (int i = 6; i < 11; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);
									findCS(point1, referencePt2, point2, point1, ray, intList);
								}
								// This quad fills the gap between the two fans: corner 1, points 5
								// and 6, then corner 2, listed in boundary order.
								findCS(referencePt1, pointList1.get(5), pointList1.get(6), referencePt2, ray, intList);
							}
							
							/* For Arc 2 */
							if (!Util.containsNaN(pointList2)) {
								for (int i = 0; i < 11; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);
									findCS(point1, midPoint2, point2, point1, ray, intList);
								}
							}
						}
						/* If Second Arc Has Kink (Triangle At The End) */
						else if (surface.getArcRadius2() < 0) {
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
							
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);

							Point3d referencePt1 = v0;
							Point3d referencePt2 = v1;
							
							List<Point3d> pointList1 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList1().size(); i++) {
									Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
									Util.multiply(point, matrix);
									pointList1.add(point);
								}
							} catch (Exception exc) {}

							List<Point3d> pointList2 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList2().size(); i++) {
									Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
									Util.multiply(point, matrix);
									pointList2.add(point);
								}
							} catch (Exception exc) {}
							
							/* Swap the reference points if arc 2 runs the other way */
							Point3d firstPt = null;
							Point3d lastPt = null;
							try {
								firstPt = pointList2.get(0);
								lastPt = pointList2.get(11);
								
								if (lastPt.distance(v0) < firstPt.distance(v0)) {
									referencePt1 = v1;
									referencePt2 = v0;
								}
							} catch (Exception exc) {}
							
							/* For Arc 2 */
							if (!Util.containsNaN(pointList2)) {
								for (int i = 0; i < 5; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);
									findCS(point1, referencePt1, point2, point1, ray, intList);
								}
								for (int i = 6; i < 11; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);
									findCS(point1, referencePt2, point2, point1, ray, intList);
								}
								// The vertices go round the boundary: corner 1 next to point 5,
								// corner 2 next to point 6. This keeps the gap quad from crossing
								// itself.
								findCS(referencePt1, referencePt2, pointList2.get(6), pointList2.get(5), ray, intList);
							}
							
							/* For Arc 1 */		
							if (!Util.containsNaN(pointList1)) {
								Point3d midPoint1 = new Point3d();
								midPoint1.x = (v0.x + v1.x) / 2;
								midPoint1.y = (v0.y + v1.y) / 2;
								midPoint1.z = (v0.z + v1.z) / 2;

								for (int i = 0; i < 11; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);
									findCS(point1, midPoint1, point2, point1, ray, intList);
								}
							}
						}
						// An arc quad whose radius combination matches no branch still gets an
						// entry, holding an empty list.
						audienceCSMap.put(csName, intList);
					}
					/* For ArcTriSurface */
					else if (sf instanceof ArcTriSurface) {
						ArcTriSurface surface = (ArcTriSurface) sf;

						String csName = surface.getFloorName() + ":" + surface.getID();

						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						List<Point3d> intList = new ArrayList<>();
						/* If Arc Made of Kinks - Pac Man Shape */
						if (surface.getArcRadius() < 0) {
							// When the arc is kinked, the whole shape is a fan of triangles from
							// v0 to each pair of neighbouring arc points. The triangle v0, v1, v2
							// is not added separately.
							List<Point3d> pointList = surface.getPointList();
							
							if (!Util.containsNaN(pointList)) {
								Point3d v0 = Util.convertToDrawingUnit(surface.getV0());								
								Util.multiply(v0, matrix);
								
								for (int i = 0; i < pointList.size() - 1; i++) {
									/* Construct triangle from v0 of surface & two consecutive points of the arc */
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z);

									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
									
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									
									findCS(point1, v0, point2, point1, ray, intList);
								}
							}
						}
						/* If Arc Is Curve - Slice of Pie Shape */
						else {
							// When the arc is curved, the shape is the triangle v0, v1, v2 plus
							// the cap between the chord v1–v2 and the arc. The cap is fanned from
							// the midpoint of that chord.
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
							Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);

							Point3d midPoint = new Point3d();
							midPoint.x = (v1.x + v2.x) / 2;
							midPoint.y = (v1.y + v2.y) / 2;
							midPoint.z = (v1.z + v2.z) / 2;

							/* Construct triangle from v0, v1 & v2 of surface */
							findCS(v0, v1, v2, v0, ray, intList);
							
							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								// Unlike the arc quad branches, this loop follows the real list
								// length rather than a fixed 12 points.
								for (int i = 0; i < pointList.size() - 1; i++) {
									/* Construct triangle from the midpoint of v1 & v2 and two consecutive points of the arc */
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z);

									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
									
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									
									findCS(point1, midPoint, point2, point1, ray, intList);
								}
							}
						}
						audienceCSMap.put(csName, intList);
					}
					/* For TriSurface */
					else if (sf instanceof TriSurface) {
						TriSurface surface = (TriSurface) sf;
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

						String csName = surface.getFloorName() + ":" + surface.getID();

						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);

						List<Point3d> intList = new ArrayList<>();
						// The triangle goes through the quad routine with v0 repeated as the
						// fourth vertex.
						findCS(v0, v1, v2, v0, ray, intList);
						audienceCSMap.put(csName, intList);
					}
				}
			}
		}
		
		/* Save Audience Cross Section To The Map */
		Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap
				.get(cabinet.getGroupName());
		// The group's map is created on first use. Later calls for the same group reuse it.
		if (cabinetAudienceCSMap == null) {
			cabinetAudienceCSMap = new HashMap<>();
			DesignCrossSectionPanel.groupCabinetAudienceCSMap.put(cabinet.getGroupName(), cabinetAudienceCSMap);
		}

		// Each call replaces this cabinet's previous audience cross section entirely, including
		// floors and surfaces that now yield nothing.
		cabinetAudienceCSMap.put(cabinet.getName(), audienceCSMap);
		/* End:- Save Audience Cross Section To The Map */
	}

	/* End:- Cross Section */
}
