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
import shooter.model.Cabinet;
import shooter.model.Line;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Static helpers that cut a cabinet's cross-section ray through the shared object and transform
 * maps of the design views.
 */
public class DesignCanvasCabinetUtil {
	
	/**
	 * Intersects the cross-section ray with every activated object surface and stores
	 * the intersections of the cabinet by surface name.
	 */
	public static void findObjectCrossSection(Cabinet cabinet, Point3d worldFrontEnd, Point3d worldBackEnd, 
			Vector3d dir) {
		Map<String, List<Point3d>> objectCSMap = new HashMap<String, List<Point3d>>();
		/**
		 * A ray should be formed beyond its real size
		 */
		Line ray = new Line();
		// Only x and y are set, so the ray lies in the plan view. It reaches 100000 units either
		// way from the front end along dir, so that it crosses every surface regardless of where
		// the front end sits.
		ray.X1 = worldFrontEnd.x - 100000d * dir.x; // beyond its real size
		ray.Y1 = worldFrontEnd.y - 100000d * dir.y; // beyond its real size
		ray.X2 = worldFrontEnd.x + 100000d * dir.x; // beyond its real size			
		ray.Y2 = worldFrontEnd.y + 100000d * dir.y; // beyond its real size
		Map<String, Obj> currentObjs = DesignRoomObjPanel.objMap;
		Iterator it = currentObjs.entrySet().iterator();
		for (;it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Obj obj = (Obj)entry.getValue();
			List<ObjSurface> surfaceList = obj.getSurfaceList();
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(obj.getName());
			// Every surface's transform is looked up by its ID below. An object whose transform
			// groups are missing or out of step with its surfaces is skipped whole, so none of its
			// surfaces get a map entry.
			if (surfaceMap == null || (surfaceList.size() != surfaceMap.size())) // wrong is happening
				continue;
			for (ObjSurface sf : surfaceList) {
				if (! sf.isActivated())
					continue;
				// Each branch converts vertices to drawing units and then applies the surface's
				// TransformGroup matrix, so all intersections come out in the same world
				// coordinates as the ray.
				if (sf instanceof QuadObjSurface) {
					QuadObjSurface surface = (QuadObjSurface) sf;
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
					// Keys are "objName:ID". A repeated key replaces the earlier list.
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);
					List<Point3d> intList = new ArrayList<Point3d>();					
					findCS(v0, v1, v2, v3, ray, intList);
					// An entry is stored even when the ray misses, so an empty list means the
					// surface was checked and not crossed.
					objectCSMap.put(csName, intList);
				} else if (sf instanceof QuadBlockObjSurface) {
					QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;					
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					List<Point3d> intList = new ArrayList<Point3d>();
					// All micro quads of a block share the block's transform, and their
					// intersections collect into one list under the block's key.
					for ( MicroQuadObjSurface ms : surface.getSurfaceList()) {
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
					List<Point3d> intList = new ArrayList<Point3d>();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					// case 1:
					if (!(surface.getArcRadius1() < 0.0) && !(surface.getArcRadius2() < 0.0)) {
						// Neither radius negative: the flat quad is intersected first, then each
						// arc fans from the midpoint of its chord edge. A list containing NaN
						// skips only that arc.
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						findCS(v0, v1, v2, v3, ray, intList);
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {
							/**
							 * the middle points: from v0 to v1
							 */
							Point3d midPoint1 = new Point3d();
							// The midpoint is taken from v0 and v1 after they are transformed, so
							// it is already in world space. Computing it before the multiply would
							// mix coordinate spaces.
							midPoint1.x = (v0.x + v1.x) / 2d;
							midPoint1.y = (v0.y + v1.y) / 2d;
							midPoint1.z = (v0.z + v1.z) / 2d;
							// The arc is expected to hold 12 points (indices 0..11). Each of the
							// 11 segments forms a triangle with the chord midpoint, passed to
							// findCS with point1 repeated as the fourth vertex.
							for (int i=0; i < 11; i++) {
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
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {
							/**
							 * The middle points: from v2 to v3
							 */
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2d;
							midPoint2.y = (v2.y + v3.y) / 2d;
							midPoint2.z = (v2.z + v3.z) / 2d;
							for (int i=0; i < 11; i++) {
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
					} else if (surface.getArcRadius1() < 0.0 && surface.getArcRadius2() < 0.0) {
						// both must be smaller than zero
						if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
							// note that reversed order
							int revIdx = surface.getPointList2().size() - 1; // the index starts from 0						
							// Both radii negative: the two arcs are joined into a strip of quads,
							// with the second list walked backwards so that opposite points pair
							// up. With 12 points in each list, i=0 pairs list1[0],[1] with
							// list2[10],[11], and i=10 pairs list1[10],[11] with list2[0],[1]. The
							// second list must have at least as many points as the first, or
							// revIdx - 1 drops below zero.
							for (int i=0; i < surface.getPointList1().size() - 1; i++) {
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
					} else if (surface.getArcRadius1() < 0.0) {
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						// First radius negative: the first arc is split at its middle. Points 0..5
						// fan to referencePt1, points 6..11 fan to referencePt2, and the gap
						// between points 5 and 6 is closed by one quad. Which of v2/v3 serves as
						// each reference depends on which end of the arc lies nearer v3.
						Point3d referencePt1 = v3;
						Point3d referencePt2 = v2;
						/**
						 * We must find out which one is v2 or v3, since the order may be
						 * reversed
						 */
						Point3d firstPt = null;
						Point3d lastPt = null;
						// If the list has fewer than 12 points, get(11) throws, the exception is
						// swallowed and the default v3/v2 assignment is kept.
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList1().get(0));
						    lastPt = Util.convertToDrawingUnit(surface.getPointList1().get(11));			
							if (lastPt.distance(v3) < firstPt.distance(v3)) {
								referencePt1 = v2;
								referencePt2 = v3;
							}
						} catch(Exception exc) {							
						}
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {							
							for (int i=0; i < 5; i++) {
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
							for (int i=6; i < 11; i++) {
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
							// Points 5 and 6 are the ends of the two fans. The quad referencePt1,
							// qPoint1, qPoint2, referencePt2 has to keep this vertex order to stay
							// a simple quad rather than a bow-tie.
							Point3d qPoint1 = Util.convertToDrawingUnit(pointList1.get(5));// the common point
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(pointList1.get(6)); // the common point
							Util.multiply(qPoint2, matrix);
							/**
							 * The middle quad between the two reference points and the common points
							 * The sequence is important here
							 */
							findCS(referencePt1, qPoint1, qPoint2, referencePt2, ray, intList);								
						}						
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {
							/**
							 * The middle points: from v2 to v3
							 */
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2d;
							midPoint2.y = (v2.y + v3.y) / 2d;
							midPoint2.z = (v2.z + v3.z) / 2d;
							for (int i=0; i < 11; i++) {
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
					} else if (surface.getArcRadius2() < 0.0) {
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						// Mirror of the branch above for the second arc. The orientation test
						// compares against v0, and the middle quad here runs referencePt1,
						// referencePt2, point 6, point 5.
						Point3d referencePt1 = v0;
						Point3d referencePt2 = v1;
						/**
						 * We must find out which one is v0 or v1, it could be reversed as well
						 */
						Point3d firstPt = null;
						Point3d lastPt = null;
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList2().get(0));
						    lastPt = Util.convertToDrawingUnit(surface.getPointList2().get(11));			
							if (lastPt.distance(v0) < firstPt.distance(v0)) {
								referencePt1 = v1;
								referencePt2 = v0;
							}
						} catch(Exception exc) {							
						}
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {	
							for (int i=0; i < 5; i++) {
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
							for (int i=6; i < 11; i++) {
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
							Point3d qPoint1 = Util.convertToDrawingUnit(pointList2.get(6));
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(pointList2.get(5));
							Util.multiply(qPoint2, matrix);
							/**
							 * The middle line
							 */
							findCS(referencePt1, referencePt2, qPoint1, qPoint2, ray, intList);								
						}						
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {
							/**
							 * The middle points: from v0 to v1
							 */
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2d;
							midPoint1.y = (v0.y + v1.y) / 2d;
							midPoint1.z = (v0.z + v1.z) / 2d;
							for (int i=0; i < 11; i++) {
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
					// case 1:
					List<Point3d> intList = new ArrayList<Point3d>();		
					// Negative radius: the whole surface is the fan from v0 to the arc's 12
					// points, with no flat triangle.
					if (surface.getArcRadius() < 0.0) {
						List<Point3d> pointList = surface.getPointList();
						if (!Util.containsNaN(pointList)) {
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Util.multiply(v0, matrix);
							for (int i=0; i<11; i++) {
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
						// Otherwise the flat triangle v0, v1, v2 is intersected, and the arc
						// bulges out from edge v1–v2 as a fan around its midpoint.
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						// Triangles are passed as quads whose fourth vertex repeats the first.
						findCS(v0, v1, v2, v0, ray, intList);
						List<Point3d> pointList = surface.getPointList();
						if (!Util.containsNaN(pointList)) {
							// the middle point: from v1 to v2							
							Point3d midPoint = new Point3d();
							midPoint.x = (v1.x + v2.x) / 2d;
							midPoint.y = (v1.y + v2.y) / 2d;
							midPoint.z = (v1.z + v2.z) / 2d;
							for (int i=0; i<11; i++) {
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
						}//~contains NaN
					}
					objectCSMap.put(csName, intList);
				} else if (sf instanceof PolygonObjSurface) {
					PolygonObjSurface surface = (PolygonObjSurface) sf;
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
			        // The vertices are transformed before triangulation, so the generated strip is
			        // already in world space and needs no further multiply.
			        GeometryInfo gi = new GeometryInfo( GeometryInfo.POLYGON_ARRAY );
			        // Set up the polygon array.
			        List<Point3d> vertices = surface.getVertices();
			        // number of vertices
			        int nVertices = vertices.size();
			        Point3d[] pntds = new Point3d[nVertices];
			        for (int i=0; i < vertices.size(); i++) {
			        	pntds[i] = Util.convertToDrawingUnit(vertices.get(i));
			        	Util.multiply(pntds[i], matrix);
			        }
			        gi.setCoordinates(pntds);
			        // A single strip count covering all vertices makes this one outer contour with
			        // no holes.
			        int[] strips = new int[1];
			        strips[0] = nVertices;
			        gi.setStripCounts(strips);
			        // Generate normals
			        NormalGenerator ng = new NormalGenerator();
			        ng.generateNormals(gi);
			        Stripifier st = new Stripifier();
			        st.stripify(gi);
					// The coordinates are read back from the array only after stripifying, so the
					// capability is set before getCoordinates.
					GeometryArray front = gi.getGeometryArray();
					front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
					// all coordinates
					int vCount = front.getVertexCount(); // should be larger than 2
					// getCoordinates fills existing Point3d objects, so each slot needs an
					// instance first. Fewer than two coordinates would make coords[1] throw.
					Point3d[] coords = new Point3d[vCount];
					for (int i=0; i < vCount; i++) {
						coords[i] = new Point3d();
					}
					front.getCoordinates(0, coords);
					List<Point3d> intList = new ArrayList<Point3d>();					
					Point3d prevPrev = Util.getCopyPoint(coords[0]);
					Point3d prev = Util.getCopyPoint(coords[1]);
					// each consecutive triple of the strip forms a triangle
					for (int i=2; i < coords.length; i++) {
						Point3d curr = Util.getCopyPoint(coords[i]);
						findCS(prevPrev, prev, curr, prevPrev, ray, intList);		
						prevPrev = Util.getCopyPoint(prev);
						prev = Util.getCopyPoint(curr);
					} // for loop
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
					// Micro surfaces of other types are ignored. Triangles and quads both add to
					// the block's single list.
					for ( MicroObjSurface ms : surface.getSurfaceList()) {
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
			} // for (ObjSurface sf : surfaceList)			
		}
		// The result is kept per group, then per cabinet name. The group map is created on first
		// use, and a cabinet's previous result is replaced whole.
		Map<String, Map<String, List<Point3d>>> cabinetObjectCSMap = DesignCrossSectionPanel.groupCabinetObjectCSMap.get(
				cabinet.getGroupName());
		if (cabinetObjectCSMap == null) {
			cabinetObjectCSMap = new HashMap<String, Map<String,List<Point3d>>>();
			DesignCrossSectionPanel.groupCabinetObjectCSMap.put(cabinet.getGroupName(), cabinetObjectCSMap);
		}
		cabinetObjectCSMap.put(cabinet.getName(), objectCSMap);
	}	
}
