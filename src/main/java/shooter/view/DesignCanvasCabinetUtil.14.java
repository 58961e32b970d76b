package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;

import java.util.ArrayList;
import java.util.HashMap;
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
import shooter.model.ArcTriObjSurface;
import shooter.model.Line;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

public class DesignCanvasCabinetUtil {

	/**
	 * For every activated surface of every object, this collects where the horizontal ray through
	 * worldFrontEnd along dir crosses it. Results are stored per group, sub-array and sub, keyed
	 * by "objectName:surfaceID".
	 */
	public static void findObjectCrossSection(SubArray subArray, Sub sub, Point3d worldFrontEnd, Point3d worldBackEnd,
			Vector3d dir) {
		Map<String, List<Point3d>> objectCSMap = new HashMap<String, List<Point3d>>();
		Line ray = new Line();
		// The ray is extended 100000 units both ways from worldFrontEnd and only x and y are set,
		// so the cut is taken in plan. For example, front (0,0) with dir (1,0) gives a segment
		// from (-100000,0) to (100000,0).
		ray.X1 = (worldFrontEnd.x) - (100000) * dir.x;
		ray.Y1 = (worldFrontEnd.y) - (100000) * dir.y;

		ray.X2 = (worldFrontEnd.x) + (100000) * dir.x;
		ray.Y2 = (worldFrontEnd.y) + (100000) * dir.y;

		// go into object loop

		Map<String, Obj> currentObjs = DesignRoomObjPanel.objMap;// returns all the object instances
		Iterator it = currentObjs.entrySet().iterator();// getting objects from all instance types
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// Get Obj
			Obj obj = (Obj) entry.getValue();
			// Get Obj -> Surfaces
			List<ObjSurface> surfaceList = obj.getSurfaceList();

			// Obj -> TransformGroup (into the surfaceMap)
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(obj.getName());
			// Each surface looks up its own TransformGroup by ID. Objects whose map is absent or
			// whose size differs from the surface list are skipped whole.
			if (surfaceMap == null || surfaceList.size() != surfaceMap.size()) {
				continue;
			}
			for (ObjSurface sf : surfaceList) {
				// Inactive surfaces get no entry at all, while an active surface the ray misses
				// gets an empty list.
				if (sf.isActivated() == false) {
					continue;
				}

				if (sf instanceof QuadObjSurface) {
					QuadObjSurface surface = (QuadObjSurface) sf;

					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

					String csName = surface.getObjName() + ":" + surface.getID();

					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// Vertices are first converted to drawing units and then moved by the
					// surface's own transform. This puts them in the same world frame as the ray.
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);

					List<Point3d> intList = new ArrayList<Point3d>();

					findCS(v0, v1, v2, v3, ray, intList);

					// The key is object name plus surface ID, so a later surface with the same key
					// replaces the earlier list.
					objectCSMap.put(csName, intList);
				}

				else if(sf instanceof PolygonObjSurface) {
					PolygonObjSurface surface = (PolygonObjSurface) sf;
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
					List<Point3d> vertices= surface.getVertices();
					int nVertices = vertices.size();
					Point3d[] pntds = new Point3d[nVertices];
				    for(int i=0;i<vertices.size();i++) {
				    	pntds[i] = Util.convertToDrawingUnit(vertices.get(i));
				    	Util.multiply(pntds[i], matrix);
				    }
				    gi.setCoordinates(pntds);
				    // A single strip count equal to the vertex count tells GeometryInfo the whole
				    // list is one polygon outline with no holes.
				    int strips[] = {nVertices };
				    gi.setStripCounts(strips);
				    NormalGenerator ng = new NormalGenerator();
				    ng.generateNormals(gi);
				    // triangulate the polygon into strips
				    Stripifier st = new Stripifier();
				    st.stripify(gi);
				    GeometryArray front = gi.getGeometryArray();
				    front.setCapability(0);
					int vCount = front.getVertexCount();
					// getCoordinates fills caller-supplied points, so every slot must hold an
					// allocated Point3d before the call.
					Point3d[] coords = new Point3d[vCount];
					for(int i=0; i<vCount; i++) {
						coords[i] = new Point3d();
					}
					front.getCoordinates(0, coords);
					List<Point3d> intList = new ArrayList<Point3d>();
					Point3d prevPrev = Util.getCopyPoint(coords[0]);
					Point3d prev = Util.getCopyPoint(coords[1]);
					// The stripified coordinates are read as overlapping triples, with each new
					// vertex making a triangle with the two before it. coords[0] and coords[1] are
					// read unconditionally, so the array must hold at least two vertices.
					for(int i=2;i<coords.length;i++) {
						Point3d curr = Util.getCopyPoint(coords[i]);
						// A triangle is passed to findCS as a quad whose fourth corner repeats the
						// first, closing the outline.
						findCS(prevPrev, prev, curr, prevPrev,ray,intList);
						prevPrev = (Util.getCopyPoint(prev));
						prev = (Util.getCopyPoint(curr));
					}
					objectCSMap.put(csName, intList);
				}
				
				else if (sf instanceof QuadBlockObjSurface) {
					QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;

					String csName = surface.getObjName() + ":" + surface.getID();

					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					List<Point3d> intList = new ArrayList<Point3d>();

					// All micro quads share the block's transform, and their crossings collect in
					// one list under the block's key.
					for (MicroQuadObjSurface ms : surface.getSurfaceList()) {

						Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
						Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
						Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
						Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						findCS(v0, v1, v2, v3, ray, intList);
					}

					objectCSMap.put(csName, intList);
				} else if (sf instanceof ArcQuadObjSurface) {
					ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;

					String csName = surface.getObjName() + ":" + surface.getID();

					List<Point3d> intList = new ArrayList<>();

					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// quadrilateral surface
					if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						findCS(v0, v1, v2, v3, ray, intList);

						// arc casting 1
						List<Point3d> pointList1 = surface.getPointList1();
						// An arc holding NaN coordinates is skipped entirely, and only the quad
						// body contributes crossings.
						if (!Util.containsNaN(pointList1)) {

							// The midpoint is built from v0 and v1 after they were transformed, so
							// it is already in world coordinates, like the arc points below.
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2.0;
							midPoint1.y = (v0.y + v1.y) / 2.0;
							midPoint1.z = (v0.z + v1.z) / 2.0;

							// Each arc needs at least 12 points, since segment i reads points i
							// and i + 1 up to index 11. Every segment becomes a triangle fanned to
							// the midpoint of the adjacent quad edge.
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

								findCS(point1, midPoint1, point2, point1, ray, intList);
							}

						}

						// arc casting 2
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {

							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2.0;
							midPoint2.y = (v2.y + v3.y) / 2.0;
							midPoint2.z = (v2.z + v3.z) / 2.0;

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
					// quad arc
					else if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {

						if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {

							// The two arc lists run in opposite directions, so list 1 is walked
							// forward while list 2 is walked backward. Each step forms one quad of
							// the band between them. With 12 points in each list, step 0 pairs
							// list1[0], list1[1] with list2[10], list2[11]. List 2 must be at
							// least as long as list 1, or revIdx - 1 goes negative.
							int revIdx = surface.getPointList2().size() - 1;

							for (int i = 0; i < (surface.getPointList1().size() - 1); i++) {
								Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));

								Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx - 1));
								Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));

								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);

								findCS(v0, v1, v2, v3, ray, intList);

								revIdx--;
							}
						}

					}
					// arc side 1
					else if (surface.getArcRadius1() < 0) {
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						Point3d referencePt1 = v3;
						Point3d referencePt2 = v2;
						Point3d firstPt = null;
						Point3d lastPt = null;
						// Points 0 and 11 of the arc decide which edge endpoint each half of the
						// arc fans to. If the list is too short or a conversion throws, the
						// exception is dropped and the default pairing is kept.
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList1().get(0));
							lastPt = Util.convertToDrawingUnit(surface.getPointList1().get(11));
							// If the arc ends nearer v3 than it starts, swap the pair so that
							// referencePt1 is the endpoint near the start of the arc.
							if (lastPt.distance(v3) < firstPt.distance(v3)) {
								referencePt1 = v2;
								referencePt2 = v3;
							}
						} catch (Exception exc) {

						}
						// arc casting
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {

							// The 12 arc points are split in two halves. Segments 0..4 fan to
							// referencePt1 and segments 6..10 fan to referencePt2. The gap between
							// points 5 and 6 is filled by the quad further down.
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

								findCS(point1, referencePt1, point2, point1, ray, intList);
							}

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

								findCS(point1, referencePt2, point2, point1, ray, intList);
							}

							Point3d qPoint1 = Util.convertToDrawingUnit(pointList1.get(5));
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(pointList1.get(6));
							Util.multiply(qPoint2, matrix);

							// The order referencePt1, point 5, point 6, referencePt2 walks the
							// quad as one closed loop, bridging the two fans.
							findCS(referencePt1, qPoint1, qPoint2, referencePt2, ray, intList);

						}

						// arc casting
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {

							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2.0;
							midPoint2.y = (v2.y + v3.y) / 2.0;
							midPoint2.z = (v2.z + v3.z) / 2.0;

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
					// arc side 2
					else if (surface.getArcRadius2() < 0) {
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);

						Point3d referencePt1 = v0;
						Point3d referencePt2 = v1;
						Point3d firstPt = null;
						Point3d lastPt = null;
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList2().get(0));
							lastPt = Util.convertToDrawingUnit(surface.getPointList2().get(11));
							if (lastPt.distance(v0) < firstPt.distance(v0)) {
								referencePt1 = v1;
								referencePt2 = v0;
							}
						} catch (Exception exc) {

						}

						List<Point3d> pointList2 = surface.getPointList2();
						// arc casting 1
						if (!Util.containsNaN(pointList2)) {

							// This is the same two-half fan as arc side 1, but on list 2 and using
							// the v0/v1 edge.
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

								findCS(point1, referencePt1, point2, point1, ray, intList);
							}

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

								findCS(point1, referencePt2, point2, point1, ray, intList);
							}

							Point3d qPoint1 = Util.convertToDrawingUnit(surface.getPointList2().get(6));
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(surface.getPointList2().get(5));
							Util.multiply(qPoint2, matrix);

							// This quad uses the order ref1, ref2, point 6, point 5, which is
							// still a closed loop. It is the mirror of the side 1 quad because
							// points 6 and 5 are taken in reverse.
							findCS(referencePt1, referencePt2, qPoint1, qPoint2, ray, intList);

						}

						List<Point3d> pointList1 = surface.getPointList1();
						// arc casting 2
						if (!Util.containsNaN(pointList1)) {

							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2.0;
							midPoint1.y = (v0.y + v1.y) / 2.0;
							midPoint1.z = (v0.z + v1.z) / 2.0;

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

								findCS(point1, midPoint1, point2, point1, ray, intList);
							}

						}

					}

					objectCSMap.put(csName, intList);
				} else if (sf instanceof ArcTriObjSurface) {
					ArcTriObjSurface surface = (ArcTriObjSurface) sf;

					String csName = surface.getObjName() + ":" + surface.getID();

					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					List<Point3d> intList = new ArrayList<Point3d>();

					// With a negative radius the arc is fanned to v0 alone and the triangle body
					// is not tested. Otherwise the triangle is tested and the arc fans to the
					// midpoint of edge v1-v2.
					if (surface.getArcRadius() < 0) {

						// Handling the Arc here
						List<Point3d> pointList = surface.getPointList();
						// arc casting
						if (!Util.containsNaN(pointList)) {
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Util.multiply(v0, matrix);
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

								findCS(point1, v0, point2, point1, ray, intList);
							}

						}

					} else {
						// the triangular part
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);

						findCS(v0, v1, v2, v0, ray, intList);

						// arc casting
						List<Point3d> pointList = surface.getPointList();
						if (!Util.containsNaN(pointList)) {

							Point3d midPoint = new Point3d();
							midPoint.x = (v1.x + v2.x) / 2.0;
							midPoint.y = (v1.y + v2.y) / 2.0;
							midPoint.z = (v1.z + v2.z) / 2.0;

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

								findCS(point1, midPoint, point2, point1, ray, intList);
								
							}

						}

					}
					objectCSMap.put(csName, intList);

				} else if (sf instanceof TriObjSurface) {
					TriObjSurface surface = (TriObjSurface) sf;

					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);

					List<Point3d> intList = new ArrayList<Point3d>();
					findCS(v0, v1, v2, v0, ray, intList);

					objectCSMap.put(csName, intList);
				} else if (sf instanceof TriBlockObjSurface) {

					TriBlockObjSurface surface = (TriBlockObjSurface) sf;

					String csName = surface.getObjName() + ":" + surface.getID();

					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					List<Point3d> intList = new ArrayList<Point3d>();

					// Micro surfaces that are neither triangles nor quads are passed over without
					// adding crossings.
					for (MicroObjSurface ms : surface.getSurfaceList()) {

						if (ms instanceof MicroTriObjSurface) {
							MicroTriObjSurface micro = (MicroTriObjSurface) ms;

							Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
							Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
							Point3d v2 = Util.convertToDrawingUnit(micro.getV2());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);

							findCS(v0, v1, v2, v0, ray, intList);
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

							findCS(v0, v1, v2, v3, ray, intList);
						}

					}

					objectCSMap.put(csName, intList);
				}

			}

		}

		// go to the data structure
		Map<String, Map<String, Map<String, List<Point3d>>>> subArraySubObjectCSMap = DesignCrossSectionPanel.groupSubArrayObjectCSMap
				.get(subArray.getGroupName());
		// The nested maps are created on first use for a group and sub-array.
		if (subArraySubObjectCSMap == null) {
			subArraySubObjectCSMap = new HashMap<String, Map<String, Map<String, List<Point3d>>>>();
			DesignCrossSectionPanel.groupSubArrayObjectCSMap.put(subArray.getGroupName(), subArraySubObjectCSMap);
		}

		Map<String, Map<String, List<Point3d>>> subObjectCSMap = subArraySubObjectCSMap.get(subArray.getName());
		if (subObjectCSMap == null) {
			subObjectCSMap = new HashMap<String, Map<String, List<Point3d>>>();
			subArraySubObjectCSMap.put(subArray.getName(), subObjectCSMap);
		}

		// This replaces any earlier result for this sub rather than merging with it.
		subObjectCSMap.put(sub.getName(), objectCSMap);
	}

}
