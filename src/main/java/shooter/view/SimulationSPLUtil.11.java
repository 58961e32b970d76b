package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * This class holds the static line-of-sight helpers used by the sound pressure level simulation.
 * It reads the shared scene maps held by DesignRoomObjPanel, DesignRoomFloorPanel and DesignCanvas
 * directly, so results reflect the scene at the moment of the call.
 */
public class SimulationSPLUtil {
	/**
	 * Returns true when an activated object or floor surface lies between speakerPt and floorPt
	 * along ray. The ray is expected to start at speakerPt and point toward floorPt, because hits
	 * are kept only within the z band between the two points and in front of the speaker. Each
	 * surface is brought into Canvas3D space through its TransformGroup before it is tested.
	 */
	public static boolean isObjOrFloorInTheWay(Point3d speakerPt, Point3d floorPt, Vector3d ray, double epsilon,
			String flrName, Integer surfaceID) {
		// This stays false when both maps are empty or nothing blocks the ray, so the method then
		// reports a clear line of sight.
		boolean inTheWay = false;
		// check through all objects
		Iterator itObj = DesignRoomObjPanel.objMap.entrySet().iterator(); // Object map
		// Breaking out of this label ends the whole object pass at the first blocking surface. The
		// floor pass below is then skipped as well.
		objLoop:
		// named objLoop
		while (itObj.hasNext()) {
			Map.Entry entry = (Map.Entry) itObj.next(); // Object map entry
			String objName = (String) entry.getKey(); // Object name
			Obj obj = (Obj) entry.getValue(); // Object

			// DesignCanvas.objSurfaceTGMap must hold an entry under every object name in objMap;
			// otherwise the surface lookups below throw NullPointerException.
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
			List<ObjSurface> surfaceList = obj.getSurfaceList();

			for (ObjSurface sf : surfaceList) {
				// Deactivated surfaces never block the ray.
				if (!sf.isActivated()) {
					continue;
				}

				if (sf instanceof ArcTriObjSurface) {
					ArcTriObjSurface surface = (ArcTriObjSurface) sf;
					// Every activated surface needs a TransformGroup registered under its ID; a
					// missing one makes getTransform throw NullPointerException.
					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					// This matrix places the surface's local vertices into the shared canvas space
					// where speakerPt and floorPt live.
					transform.get(matrix);

					// Writing !(r < 0) instead of r >= 0 also sends a NaN radius into this branch.
					// A negative radius marks the small-radius form, which is handled in the else
					// branch below.
					if (!(surface.getArcRadius() < 0)) {
						// Each vertex is converted to drawing units before the matrix is applied,
						// because the transform acts on drawing-unit coordinates.
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						// A null result means the ray misses the plane through v0, v1 and v2. A
						// non-null point still has to fall inside the triangle, within the 0.04
						// tolerance.
						Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
						if (iPoint != null && // actual point of intersection is inside triangle ABC
								Util.pointInPolygon(iPoint, v0, v1, v2, 0.04)) {
							// process stays true only when the hit's z lies between floorPt.z and
							// speakerPt.z, inclusive, in either order. Example: with the speaker
							// at z 5 and floorPt at z 0, a hit at z 2 passes, while hits at z 6
							// and z -1 fail. A hit exactly at speaker height meets both checks
							// below, so it passes only if floorPt sits at that same height. This
							// block repeats for every surface type, so any change to the band must
							// be made in all copies.
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
								if (iPoint.z < floorPt.z) { // below the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
								if (iPoint.z > floorPt.z) { // above the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (process) { // if iPoint meets the criteria above so far
											// then test the angle between the ray and the intersection-speaker vector
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								// Vector3d.angle returns radians between 0 and π, so this value
								// lies between 0 and 180 degrees and the abs does not change it.
								// Below 90 means the hit lies ahead of the speaker along the ray.
								// Example: for a ray (0,0,-1), a hit vector (1,0,-1) gives 45
								// degrees and counts, while (1,0,1) gives 135 degrees and is
								// dropped. A hit at exactly 90 degrees does not count.
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									// Setting inTheWay before this break also prevents the floor
									// pass from running.
									break objLoop; // get out of the loop near the Start!
								}
							}

						}

						// process [v1, v2] arc
						List<Point3d> pointList = surface.getPointList();
						// A point list that contains NaN coordinates is skipped entirely, so that
						// arc never blocks the ray.
						if (!Util.containsNaN(pointList)) {
							// The arc is filled as a fan of triangles from the midpoint of the
							// chord v1-v2 to each pair of consecutive arc points. Because v1 and
							// v2 are already transformed, the midpoint is in canvas space, while
							// the arc points are transformed on each step.
							Point3d midPoint = new Point3d();
							midPoint.x = (v1.x + v2.x) / 2;
							midPoint.y = (v1.y + v2.y) / 2;
							midPoint.z = (v1.z + v2.z) / 2;
							// A list of n points gives n-1 triangles; for example, 12 points give
							// 11.
							for (int i = 0; i < pointList.size() - 1; i++) {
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
								Point3d iPoint2 = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint, point2);
								if (iPoint2 != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint2, point1, midPoint, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint2.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint2.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint2.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint2.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint2.x - speakerPt.x;
										iVector.y = iPoint2.y - speakerPt.y;
										iVector.z = iPoint2.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											// This break leaves only the segment loop. The
											// inTheWay check below carries it out of objLoop.
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					} else { // small radius: triangles between v0 and the arc points
						// When the radius is negative, the arc is filled by a fan from v0 instead
						// of from the chord midpoint.
						List<Point3d> pointList = surface.getPointList();
						if (!Util.containsNaN(pointList)) {
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							// v0 is transformed once, outside the loop, because every triangle in
							// the fan shares it.
							Util.multiply(v0, matrix);
							// The loop always runs 11 times and reads indices 0 through 11, so the
							// point list must hold at least twelve points. A shorter list throws
							// IndexOutOfBoundsException, which is not caught here.
							for (int i = 0; i < 11; i++) {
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
								Point3d iPoint2 = Util.getIntersectionPoint(speakerPt, ray, point1, v0, point2);
								if (iPoint2 != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint2, point1, v0, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint2.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint2.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint2.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint2.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint2.x - speakerPt.x;
										iVector.y = iPoint2.y - speakerPt.y;
										iVector.z = iPoint2.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					}
				} else if (sf instanceof PolygonObjSurface) {
					// A general planar polygon is triangulated with the Java 3D utilities and then
					// tested triangle by triangle.
					PolygonObjSurface surface = (PolygonObjSurface) sf;
					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// Polygon has more than 3 vertices in one plane
					GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

					List<Point3d> vertices = surface.getVertices();
					int nVertices = vertices.size();
					// The vertices are transformed before triangulation, so the generated
					// triangles already lie in canvas space.
					Point3d[] pntds = new Point3d[nVertices];
					for (int i = 0; i < vertices.size(); i++) {
						pntds[i] = Util.convertToDrawingUnit(vertices.get(i));
						Util.multiply(pntds[i], matrix);
					}
					gi.setCoordinates(pntds);

					// A single strip count equal to the vertex count describes one outline with no
					// holes.
					int[] strips = new int[1];
					strips[0] = nVertices;
					gi.setStripCounts(strips);
					// Generate normal vectors
					NormalGenerator ng = new NormalGenerator();
					// Generating normals on a POLYGON_ARRAY triangulates it first, so the geometry
					// holds triangles before stripify runs. Stripify then regroups those triangles
					// into triangle strips.
					ng.generateNormals(gi);
					// convert the polygon into triangle strips
					Stripifier st = new Stripifier();
					st.stripify(gi);
					GeometryArray front = (GeometryArray) gi.getGeometryArray();
					// The coordinates are read back below.
					front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
					int vCount = front.getVertexCount();
					Point3d[] coords = new Point3d[vCount];
					for (int i = 0; i < vCount; i++) {
						coords[i] = new Point3d();
					}
					front.getCoordinates(0, coords);
					// Copies are taken so the sliding window never aliases the coords array.
					Point3d prevPrev = Util.getCopyPoint(coords[0]);
					Point3d prev = Util.getCopyPoint(coords[1]);
					// The coordinates are walked as one continuous strip. Each window of three
					// consecutive vertices (prevPrev, prev, curr) is tested as a triangle, so n
					// coordinates give n-2 tests. Example: 6 coordinates give 4 triangles.
					for (int i = 2; i < coords.length; i++) {
						Point3d curr = Util.getCopyPoint(coords[i]);
						Point3d iPoint;
						iPoint = Util.getIntersectionPoint(speakerPt, ray, prev, curr, prevPrev);
						if ((iPoint != null) && (Util.pointInPolygon(iPoint, prev, curr, prevPrev, 0.04))) { // point of intersection is inside triangle ABC
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) {
								if (iPoint.z < floorPt.z) {
									process = false;
								}
							}
							if (iPoint.z >= speakerPt.z) {
								if (iPoint.z > floorPt.z) {
									process = false;
								}
							}
							if (process) {
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									// This break leaves only the coordinate loop. The check that
									// follows ends objLoop.
									break;
								}
							}
						}
						prevPrev = Util.getCopyPoint(prev);
						prev = Util.getCopyPoint(curr);
					}
					if (inTheWay) // get out of the outer loop near the Start
						break objLoop;
				} else if (sf instanceof TriObjSurface) {
					// A single-triangle surface is tested with one plane hit and one containment
					// test.
					TriObjSurface surface = (TriObjSurface) sf;
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
					if (iPoint != null && // actual point of intersection is inside triangle ABC
							Util.pointInPolygon(iPoint, v0, v1, v2, 0.04)) {
						boolean process = true;
						// check if the iPoint point is between the speaker and the floor point
						if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
							if (iPoint.z < floorPt.z) { // below the z of floorPt as well
								process = false; // then iPoint must not be between speaker and floorPt
							}
						}
						if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
							if (iPoint.z > floorPt.z) { // above the z of floorPt as well
								process = false; // then iPoint must not be between speaker and floorPt
							}
						}
						if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - speakerPt.x;
							iVector.y = iPoint.y - speakerPt.y;
							iVector.z = iPoint.z - speakerPt.z;
							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

							if (angle < 90) { // iPoint is in between the speaker and the floor point!
								inTheWay = true;
								break objLoop; // get out of the loop near the Start
							}
						}
					}
				} else if (sf instanceof TriBlockObjSurface) {
					TriBlockObjSurface surface = (TriBlockObjSurface) sf;
					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// All micro surfaces in a block share the block's TransformGroup.
					for (MicroObjSurface ms : surface.getSurfaceList()) {
						if (ms instanceof MicroTriObjSurface) {
							MicroTriObjSurface micro = (MicroTriObjSurface) ms;
							Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
							Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
							Point3d v2 = Util.convertToDrawingUnit(micro.getV2());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							// A micro triangle blocks the ray on its first qualifying hit, which
							// ends the whole object pass.
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
							if (iPoint != null && // actual point of intersection is inside triangle ABC
									Util.pointInPolygon(iPoint, v0, v1, v2, 0.04)) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break objLoop; // get out of the loop near the Start
									}
								}
							}
						} else if (ms instanceof MicroQuadObjSurface) {
							MicroQuadObjSurface micro = (MicroQuadObjSurface) ms;
							Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
							Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
							Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
							Point3d v3 = Util.convertToDrawingUnit(micro.getV3());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);
							
							// The plane used for this micro quad comes from its first three
							// corners.
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
							if (iPoint != null && // actual point of intersection is inside triangle ABC
									Util.pointInPolygon(iPoint, v0, v1, v2, 0.04)) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break objLoop; // get out of the loop near the Start
									}
								}
							}
						}
					}
				} else if (sf instanceof QuadBlockObjSurface) {
					QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// Each micro quad is tested on the plane of v0, v1 and v2 and contained
					// against all four corners, so the four corners are taken to lie in one plane.
					for (MicroQuadObjSurface ms : surface.getSurfaceList()) {
						Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
						Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
						Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
						Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						// This test assumes v3 lies in the plane of v0, v1 and v2.
						Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
						if (iPoint != null && // actual point of intersection is inside triangle ABC
								Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.04)) {
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
								if (iPoint.z < floorPt.z) { // below the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
								if (iPoint.z > floorPt.z) { // above the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (process) { // if iPoint meets the criteria above so far
											// then test the angle between the ray and the intersection-speaker vector
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									break objLoop; // get out of the loop near the Start
								}
							}
						}
					}
				} else if (sf instanceof ArcQuadObjSurface) {
					// This surface has two arcs: list 1 runs along edge v0-v1 and list 2 runs
					// along edge v2-v3.
					ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// When both radii are non-negative, the body quad is tested first and each arc
					// is then filled from the midpoint of its own chord.
					if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						// The plane comes from v0, v1 and v2, and the hit is checked against all
						// four corners.
						Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
						if (iPoint != null && // actual point of intersection is inside triangle ABC
								Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.04)) {
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
								if (iPoint.z < floorPt.z) { // below the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
								if (iPoint.z > floorPt.z) { // above the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (process) { // if iPoint meets the criteria above so far
											// then test the angle between the ray and the intersection-speaker vector
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									break objLoop; // get out of the loop near the Start
								}
							}
						}

						// process [v0, v1] arc
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {
							// This is the midpoint of the v0-v1 chord, in canvas space.
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2;
							midPoint1.y = (v0.y + v1.y) / 2;
							midPoint1.z = (v0.z + v1.z) / 2;
							// The loop covers fixed indices 0 through 11, so pointList1 needs at
							// least twelve points.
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
								iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint1, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}

						// process [v2, v3] arc
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {
							// This is the midpoint of the v2-v3 chord, the edge that arc 2 is
							// attached to.
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2;
							midPoint2.y = (v2.y + v3.y) / 2;
							midPoint2.z = (v2.z + v3.z) / 2;
							// The loop covers fixed indices 0 through 11, so pointList2 needs at
							// least twelve points.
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
								iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint2, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					} else if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
						// both arcs with small radius values: test the quads between the two arcs
						if (!Util.containsNaN(surface.getPointList1())
								&& !Util.containsNaN(surface.getPointList2())) {
							// For each step, point i of the first arc is paired with point
							// size-1-i of the second, because the two arcs are walked in opposite
							// directions. With 12 points in each list, i = 0 uses list1[0],
							// list1[1], list2[10], list2[11], and i = 10 uses list1[10],
							// list1[11], list2[0], list2[1]. revIdx-1 stays at or above zero only
							// while the second list is at least as long as the first.
							int revIdx = surface.getPointList2().size() - 1;
							// When both radii are negative, the surface is the band between the
							// two arcs, tested one quad per segment.
							for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
								Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
								Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx - 1));
								Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));

								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
								// Each band quad is tested on the plane of its first three corners
								// and contained against all four.
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
								// revIdx walks list 2 backward in step with i.
								revIdx--;
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					} else if (surface.getArcRadius1() < 0) { // upper arc with small radius value
						// When arc 1 has a negative radius, it is filled from the corners of the
						// opposite edge, v2 and v3.
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						// By default, points 0 to 5 fan to v3 and points 6 to 11 fan to v2.
						Point3d referencePt1 = v3;
						Point3d referencePt2 = v2;

						Point3d firstPt = null;
						Point3d lastPt = null;
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList1().get(0));
							lastPt = Util.convertToDrawingUnit(surface.getPointList1().get(11));

							// Swap the pairing when the arc's last point (index 11) is nearer v3
							// than its first point. After the swap, the first half of the arc
							// (points 0 to 5) fans to the corner on the same side as its start.
							// Any exception in this block, such as a list shorter than 12 points,
							// is swallowed and the default pairing is kept.
							if (lastPt.distance(v3) < firstPt.distance(v3)) {
								referencePt1 = v2;
								referencePt2 = v3;
							}
						} catch (Exception exc) {
						}

						// process [v0, v1] arc -> division into 2 sections
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {
							// Segments 0-1 through 4-5 fan to referencePt1.
							for (int i = 0; i < 5; i++) {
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt1, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}

							// Segments 6-7 through 10-11 fan to referencePt2. Segment 5-6 is
							// covered by the quad below.
							for (int i = 6; i < 11; i++) {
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt2, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}

							// The triangle fans stop at points 5 and 6, so the strip between those
							// two points is covered here. This quad has corners referencePt1, p5,
							// p6 and referencePt2, listed around its outline. With 12 arc points
							// the arc is covered by 5 triangles, 5 triangles and this quad, which
							// makes 11 segments in all.
							Point3d qPoint1 = Util.convertToDrawingUnit(pointList1.get(5));
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(pointList1.get(6));
							Util.multiply(qPoint2, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, referencePt1, qPoint1, qPoint2);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, referencePt1, qPoint1, qPoint2, referencePt2,
											0.04)) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break objLoop; // get out of the loop near the Start!
									}
								}

							}
						}

						// process [v2, v3] arc
						List<Point3d> pointList2 = surface.getPointList2();
						// Arc 2 keeps the usual fill from its chord midpoint.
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint2, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					} else if (surface.getArcRadius2() < 0) { // lower arc with small radius value
						// This mirrors the branch above: arc 2 has the negative radius and is
						// filled from v0 and v1.
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						// By default, points 0 to 5 of list 2 fan to v0 and points 6 to 11 fan to
						// v1.
						Point3d referencePt1 = v0;
						Point3d referencePt2 = v1;

						Point3d firstPt = null;
						Point3d lastPt = null;
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList2().get(0));
							lastPt = Util.convertToDrawingUnit(surface.getPointList2().get(11));

							// The pairing is swapped when the last point of list 2 is nearer v0
							// than its first point. An exception keeps the default pairing.
							if (lastPt.distance(v0) < firstPt.distance(v0)) {
								referencePt1 = v1;
								referencePt2 = v0;
							}
						} catch (Exception exc) {
						}

						// process [v2, v3] arc -> division into 2 sections
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {
							// Segments 0-1 through 4-5 of list 2 fan to referencePt1.
							for (int i = 0; i < 5; i++) {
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt1, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}

							// Segments 6-7 through 10-11 of list 2 fan to referencePt2.
							for (int i = 6; i < 11; i++) {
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt2, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}

							// The corners run referencePt1, referencePt2, p6, p5. Because
							// referencePt1 is tied to points 0 to 5 and referencePt2 to points 6
							// to 11, this order follows the outline. Swapping p5 and p6 would make
							// the quad cross over itself.
							Point3d qPoint1 = Util.convertToDrawingUnit(pointList2.get(6));
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(pointList2.get(5));
							Util.multiply(qPoint2, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, referencePt1, referencePt2, qPoint1);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, referencePt1, referencePt2, qPoint1, qPoint2, 0.04)) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break objLoop; // get out of the loop near the Start!
									}
								}

							}
						}

						// process [v0, v1] arc
						List<Point3d> pointList1 = surface.getPointList1();
						// Arc 1 keeps the usual fill from the midpoint of the v0-v1 chord.
						if (!Util.containsNaN(pointList1)) {
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2;
							midPoint1.y = (v0.y + v1.y) / 2;
							midPoint1.z = (v0.z + v1.z) / 2;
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint1, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					}
				} else if (sf instanceof QuadObjSurface) {
					// An object quad is tested on the plane of v0, v1 and v2 and contained against
					// all four corners.
					QuadObjSurface surface = (QuadObjSurface) sf;
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);

					Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
					if (iPoint != null && // actual point of intersection is inside the quad
							Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.04)) {
						boolean process = true;
						// check if the iPoint point is between the speaker and the floor point
						if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
							if (iPoint.z < floorPt.z) { // below the z of floorPt as well
								process = false; // then iPoint must not be between speaker and floorPt
							}
						}
						if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
							if (iPoint.z > floorPt.z) { // above the z of floorPt as well
								process = false; // then iPoint must not be between speaker and floorPt
							}
						}
						if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - speakerPt.x;
							iVector.y = iPoint.y - speakerPt.y;
							iVector.z = iPoint.z - speakerPt.z;
							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

							if (angle < 90) { // the iPoint is in between the speaker and the floor point!
								inTheWay = true;
								break objLoop; // get out of the loop near the Start!
							}
						}

					}
				}
			}
		}

		// check all floors -- after the intersection with the object were tested
		if (!inTheWay) {
			// Floors are tested only when no object already blocks the ray.
			Iterator itFlr = DesignRoomFloorPanel.floorMap.entrySet().iterator(); // Floor map iterator
			floorLoop:
			// named floorLoop
			while (itFlr.hasNext()) {
				Map.Entry entry = (Map.Entry) itFlr.next(); // Floor map entry
				String floorName = (String) entry.getKey(); // floor name
				Floor floor = (Floor) entry.getValue(); // floor

				// DesignCanvas.surfaceTGMap must hold an entry under every floor name in floorMap.
				Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
				List<Surface> surfaceList = floor.getSurfaceList();

				for (Surface sf : surfaceList) {
					if (!sf.isActivated()) {
						continue;
					}

					if (sf instanceof CircleSurface) {
						CircleSurface surface = (CircleSurface) sf;
						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// the circle will be divided into triangles and the
						// triangles tested for intersection
						for (int i = 1; i < surface.getPointList().size() - 1; i++) {
							// Each triangle joins the center to two neighbouring perimeter points,
							// i+1 and i.
							Point3d v0 = Util.convertToDrawingUnit(surface.getPointList().get(i + 1));
							Point3d v1 = Util.convertToDrawingUnit(surface.getCenter());
							Point3d v2 = Util.convertToDrawingUnit(surface.getPointList().get(i));
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
							// This containment test checks the hit against the whole transformed
							// circle outline, not against this one fan triangle. Floor surfaces
							// also ignore hits within epsilon of floorPt, because floorPt lies on
							// a floor surface itself and would otherwise block its own line of
							// sight. Example: with epsilon 0.01, a hit 0.005 away is ignored,
							// while one 0.02 away is kept. Object surfaces have no such exclusion.
							if (iPoint != null && // actual point of intersection is inside the circle
									Util.pointInCircleSurfaceBase(iPoint, surface.getPointList(), matrix, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}

					} else if (sf instanceof RevolveSurface) {
						RevolveSurface surface = (RevolveSurface) sf;
						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// The micro surfaces of every revolve ring are flattened into one list and
						// tested as quads.
						List<MicroSurface> msList = new ArrayList<>();
						for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
							msList.addAll(revMS.getSurfaceList());
						}
						for (int i = 0; i < msList.size(); i++) {
							MicroSurface ms = msList.get(i);
							Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
							// The plane comes from fv0, fv1 and fv2, and the hit is checked
							// against all four corners and kept only if it lies farther than
							// epsilon from floorPt.
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}
					} else if (sf instanceof ExtrudeSurface) {
						ExtrudeSurface surface = (ExtrudeSurface) sf;
						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// Extruded faces are tested one micro quad at a time, using the same plane
						// and containment rule as the revolve surfaces.
						for (int i = 0; i < surface.getSurfaceList().size(); i++) {
							MicroSurface ms = surface.getSurfaceList().get(i);
							Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}
					} else if (sf instanceof QuadSurface) {
						QuadSurface surface = (QuadSurface) sf;
						Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);

						// The corners of a floor quad may not all lie in one plane. For that
						// reason the ray is tested against the plane of each of the four corner
						// triples: (0,1,2) here, then (1,2,3), (0,1,3) and (0,2,3). Each hit is
						// still checked against the full four-corner outline.
						Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
						if (iPoint != null && // actual point of intersection is inside the quad
								Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
								&& iPoint.distance(floorPt) > epsilon) {
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
								if (iPoint.z < floorPt.z) { // below the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
								if (iPoint.z > floorPt.z) { // above the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (process) { // if iPoint meets the criteria above so far
											// then test the angle between the ray and the intersection-speaker vector
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									break floorLoop; // get out of the loop near the floorLoop label
								}
							}

						}

						if (!inTheWay) {

							// This is the second plane, through fv1, fv2 and fv3.
							iPoint = Util.getIntersectionPoint(speakerPt, ray, fv1, fv2, fv3);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}

						if (!inTheWay) {

							// This is the third plane, through fv0, fv1 and fv3.
							iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv3);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}

						if (!inTheWay) {
							// This is the fourth plane, through fv0, fv2 and fv3.
							iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv2, fv3);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}
					} else if (sf instanceof ArcQuadSurface) {
						ArcQuadSurface surface = (ArcQuadSurface) sf;
						// On audience surfaces, arc points are lowered by the seating or standing
						// height before testing. The FV corner getters are used unchanged.
						double zOffset = 0;
						if (surface.isSeating()) { // if item is seating
							zOffset = Audience.seatingHeight;
						} else {
							zOffset = Audience.standingHeight;
						}
						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// When both radii are non-negative, the body quad is tested first and each
						// arc is then filled from the midpoint of its chord.
						if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										// This plain break leaves only the floor's surface loop.
										// The inTheWay check after that loop then ends floorLoop.
										break; // get out of the surface loop
									}
								}
							}

							List<Point3d> pointList1 = surface.getPointList1();
							if (!Util.containsNaN(pointList1)) {
								Point3d midPoint1 = new Point3d();
								// The chord midpoint is built from the transformed corners fv0 and
								// fv1, which are not lowered by zOffset. Only the arc points are
								// lowered.
								midPoint1.x = (fv0.x + fv1.x) / 2;
								midPoint1.y = (fv0.y + fv1.y) / 2;
								midPoint1.z = (fv0.z + fv1.z) / 2;
								// The loop covers fixed indices 0 through 11, so each arc list
								// needs at least twelve points.
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
									// Here zOffset is subtracted before conversion to drawing
									// units. The small-radius branches subtract
									// Util.convertToDrawingUnit(zOffset) after conversion instead.
									// Both orders must give the same height for the arcs to line
									// up.
									point1.z = Util.convertToDrawingUnit(pointList1.get(i).z - zOffset);
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z - zOffset);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint1, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));

											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}

							List<Point3d> pointList2 = surface.getPointList2();
							if (!Util.containsNaN(pointList2)) {
								Point3d midPoint2 = new Point3d();
								midPoint2.x = (fv2.x + fv3.x) / 2;
								midPoint2.y = (fv2.y + fv3.y) / 2;
								midPoint2.z = (fv2.z + fv3.z) / 2;
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList2.get(i).z - zOffset);
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z - zOffset);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint2, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));

											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						} else if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
							// both arcs with small radius values: test the quads between the two arcs
							if (!Util.containsNaN(surface.getPointList1())
									&& !Util.containsNaN(surface.getPointList2())) {
								// The pairing here is the same reversed one used for objects:
								// point i of list 1 goes with point size-1-i of list 2.
								int revIdx = surface.getPointList2().size() - 1;
								for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
									Point3d fv0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
									Point3d fv1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
									Point3d fv2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx - 1));
									Point3d fv3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));

									// The band corners come from the arc lists, so they are
									// lowered by the converted zOffset.
									fv0.z -= Util.convertToDrawingUnit(zOffset);
									fv1.z -= Util.convertToDrawingUnit(zOffset);
									fv2.z -= Util.convertToDrawingUnit(zOffset);
									fv3.z -= Util.convertToDrawingUnit(zOffset);

									Util.multiply(fv0, matrix);
									Util.multiply(fv1, matrix);
									Util.multiply(fv2, matrix);
									Util.multiply(fv3, matrix);
									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
									if (iPoint != null && // actual point of intersection is inside the quad
											Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
									revIdx--;
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						} else if (surface.getArcRadius1() < 0) { // upper arc with small radius value
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							// By default, points 0 to 5 fan to fv3 and points 6 to 11 fan to fv2.
							Point3d referencePt1 = fv3;
							Point3d referencePt2 = fv2;

							// The floor variant builds its arc lists ahead of time, already in
							// canvas space: each point is converted, lowered by zOffset and
							// transformed. If an exception occurs partway, the list keeps only the
							// points added up to that point.
							List<Point3d> pointList1 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList1().size(); i++) {
									Point3d point = Util
											.convertToDrawingUnit(surface.getPointList1().get(i));
									point.z -= Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList1.add(point);
								}
							} catch (Exception exc) {
							}

							List<Point3d> pointList2 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList2().size(); i++) {
									Point3d point = Util
											.convertToDrawingUnit(surface.getPointList2().get(i));
									point.z -= Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList2.add(point);
								}
							} catch (Exception exc) {
							}

							Point3d firstPt = null;
							Point3d lastPt = null;
							try {
								// Unlike the object variant, both points here are already
								// transformed, so the distances to fv3 are measured in the same
								// space as fv3.
								firstPt = pointList1.get(0);
								lastPt = pointList1.get(11);
								if (lastPt.distance(fv3) < firstPt.distance(fv3)) {
									referencePt1 = fv2;
									referencePt2 = fv3;
								}
							} catch (Exception exc) {
							}

							// process [fv0, fv1] arc -> division into 2 sections
							if (!Util.containsNaN(pointList1)) {
								// Segments 0-1 through 4-5 fan to referencePt1. The points are
								// already in canvas space.
								for (int i = 0; i < 5; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt1, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}

								// Segments 6-7 through 10-11 fan to referencePt2.
								for (int i = 6; i < 11; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt2, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}

								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}

								// This quad closes segment 5-6, with its corners listed around the
								// outline.
								Point3d p1 = referencePt1;
								Point3d p2 = pointList1.get(5);
								Point3d p3 = pointList1.get(6);
								Point3d p4 = referencePt2;

								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, p1, p2, p3);
								if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.04)
										&& iPoint.distance(floorPt) > epsilon) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
													// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math
												.abs(Math.toDegrees(ray.angle(iVector)));

										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break floorLoop; // get out of the floor loop
										}
									}

								}
							}

							// process [fv2, fv3] arc
							if (!Util.containsNaN(pointList2)) {
								// The midpoint uses transformed corners that are not lowered,
								// while the list 2 points it joins are lowered.
								Point3d midPoint2 = new Point3d();
								midPoint2.x = (fv2.x + fv3.x) / 2;
								midPoint2.y = (fv2.y + fv3.y) / 2;
								midPoint2.z = (fv2.z + fv3.z) / 2;
								for (int i = 0; i < 11; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint2, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));

											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						} else if (surface.getArcRadius2() < 0) { // lower arc with small radius value
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							// By default, points 0 to 5 of list 2 fan to fv0 and points 6 to 11
							// fan to fv1.
							Point3d referencePt1 = fv0;
							Point3d referencePt2 = fv1;

							List<Point3d> pointList1 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList1().size(); i++) {
									Point3d point = Util
											.convertToDrawingUnit(surface.getPointList1().get(i));
									point.z -= Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList1.add(point);
								}
							} catch (Exception exc) {
							}

							List<Point3d> pointList2 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList2().size(); i++) {
									Point3d point = Util
											.convertToDrawingUnit(surface.getPointList2().get(i));
									point.z -= Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList2.add(point);
								}
							} catch (Exception exc) {
							}

							Point3d firstPt = null;
							Point3d lastPt = null;
							try {
								firstPt = pointList2.get(0);
								lastPt = pointList2.get(11);
								// The pairing is swapped when the last point of list 2 is nearer
								// fv0 than its first point. Both values are already in canvas
								// space.
								if (lastPt.distance(fv0) < firstPt.distance(fv0)) {
									referencePt1 = fv1;
									referencePt2 = fv0;
								}
							} catch (Exception exc) {
							}

							// process [fv2, fv3] arc -> division into 2 sections
							if (!Util.containsNaN(pointList2)) {
								for (int i = 0; i < 5; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt1, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}

								for (int i = 6; i < 11; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt2, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}

								// The corners are ordered around the outline: referencePt1,
								// referencePt2, then point 6, then point 5.
								Point3d p1 = referencePt1;
								Point3d p2 = referencePt2;
								Point3d p3 = pointList2.get(6);
								Point3d p4 = pointList2.get(5);

								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, p1, p2, p3);
								if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.04)
										&& iPoint.distance(floorPt) > epsilon) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
													// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math
												.abs(Math.toDegrees(ray.angle(iVector)));

										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break floorLoop; // get out of the floor loop
										}
									}

								}
							}

							// process [fv0, fv1] arc
							if (!Util.containsNaN(pointList1)) {
								// Arc 1 keeps the usual fill from the midpoint of the fv0-fv1
								// chord.
								Point3d midPoint1 = new Point3d();
								midPoint1.x = (fv0.x + fv1.x) / 2;
								midPoint1.y = (fv0.y + fv1.y) / 2;
								midPoint1.z = (fv0.z + fv1.z) / 2;
								for (int i = 0; i < 11; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint1, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						}
					} else if (sf instanceof ArcTriSurface) {
						ArcTriSurface surface = (ArcTriSurface) sf;

						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// This uses the same seating or standing offset as ArcQuadSurface. It
						// applies only to the arc points of this triangle.
						double zOffset = 0;
						if (surface.isSeating()) { // if item is seating
							zOffset = Audience.seatingHeight;
						} else {
							zOffset = Audience.standingHeight;
						}

						// When the radius is non-negative (or NaN), the body triangle is tested
						// first and the arc is then filled from the midpoint of fv1 and fv2.
						if (!(surface.getArcRadius() < 0)) {
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
							if (iPoint != null && // actual point of intersection is inside triangle ABC
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the floor loop
									}
								}
							}

							// process [fv1, fv2] arc
							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								Point3d midPoint = new Point3d();
								midPoint.x = (fv1.x + fv2.x) / 2;
								midPoint.y = (fv1.y + fv2.y) / 2;
								midPoint.z = (fv1.z + fv2.z) / 2;
								// This loop is bounded by the list size, so it needs no fixed
								// point count.
								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z - zOffset);
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z - zOffset);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									Point3d iPoint2 = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint,
											point2);
									if (iPoint2 != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint2, point1, midPoint, point2, 0.04)
											&& iPoint2.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint2.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint2.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint2.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint2.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint2.x - speakerPt.x;
											iVector.y = iPoint2.y - speakerPt.y;
											iVector.z = iPoint2.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}

								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						} else { // small radius: triangles between fv0 and the arc points
							// When the radius is negative, the arc is filled by a fan from the
							// transformed fv0.
							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
								Util.multiply(fv0, matrix);
								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z - zOffset);
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z - zOffset);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									Point3d iPoint2 = Util.getIntersectionPoint(speakerPt, ray, point1, fv0, point2);
									if (iPoint2 != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint2, point1, fv0, point2, 0.04)
											&& iPoint2.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint2.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint2.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint2.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint2.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint2.x - speakerPt.x;
											iVector.y = iPoint2.y - speakerPt.y;
											iVector.z = iPoint2.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						}

					} else if (sf instanceof TriSurface) {
						// A floor triangle uses the same plane, containment and epsilon tests as
						// the other floor surfaces.
						TriSurface surface = (TriSurface) sf;
						Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);

						Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
						if (iPoint != null && // actual point of intersection is inside triangle ABC
								Util.pointInPolygon(iPoint, fv0, fv1, fv2, 0.04)
								&& iPoint.distance(floorPt) > epsilon) {
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
								if (iPoint.z < floorPt.z) { // below the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
								if (iPoint.z > floorPt.z) { // above the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (process) { // if iPoint meets the criteria above so far
											// then test the angle between the ray and the intersection-speaker vector
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									break floorLoop; // get out of the floor loop
								}
							}

						}
					}
				}
				// This catches breaks that leave only the surface loop, such as the one in the
				// ArcQuadSurface branch, so that no further floors are tested once a blocker is
				// found.
				if (inTheWay) {
					break floorLoop;
				}
			}
		}
		// true means the line of sight is blocked; false means every tested surface was clear.
		return inTheWay; // return TRUE if an object or a floor is in between
							// (true = "no line of sight" between two points)
	}
}
