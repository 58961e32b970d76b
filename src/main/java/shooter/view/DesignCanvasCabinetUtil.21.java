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

public class DesignCanvasCabinetUtil {

	/**
	 * Intersects every activated surface of every floor with a long horizontal line through
	 * worldFrontEnd along dir. Each surface's hit points are kept under "floorName:surfaceID". The
	 * result is stored per cabinet in DesignCrossSectionPanel.groupCabinetFloorCSMap.
	 */
	public static void findFloorCrossSection(Cabinet cabinet,
			Point3d worldFrontEnd, Point3d worldBackEnd, Vector3d dir) {
		
		Map<String, List<Point3d>> floorCSMap = new HashMap<String, List<Point3d>>();		
		// a long line through the front end along the given direction
		Line ray = new Line();
		// The line is 200000 units times the length of dir, centred on the front end. Only x and y
		// are set, so the cross section is taken in plan. Example: front end (5, 2) with dir (1,
		// 0) gives X from -99995 to 100005 at Y = 2.
		ray.X1 = worldFrontEnd.x - 100000 * dir.x;
		ray.Y1 = worldFrontEnd.y - 100000 * dir.y;
		ray.X2 = worldFrontEnd.x + 100000 * dir.x;
		ray.Y2 = worldFrontEnd.y + 100000 * dir.y;
		double max = Double.MAX_VALUE;
		
		Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
		for (Iterator<Map.Entry<String, Floor>> it = currentFloors.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Floor> entry = (Map.Entry<String, Floor>) it.next();
			Floor floor = entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floor.getName());
			// A floor is skipped entirely unless it has one TransformGroup per surface. Each
			// surface's world transform is looked up by its ID in that map.
			if (surfaceMap != null && surfaceList.size() == surfaceMap.size()) {
				for (Surface sf : surfaceList) {
					// Inactive surfaces get no entry at all, not an empty list.
					if (!sf.isActivated()) continue;
					
					// The checks run in this order. A surface matching more than one of these
					// types is handled only by the first branch it matches.
					if (sf instanceof RevolveSurface) {
						List<Point3d> intList = new ArrayList<Point3d>();
						RevolveSurface surface = (RevolveSurface)sf;
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						List<MicroSurface> msList = new ArrayList<MicroSurface>();
						for (RevolveMicroSurface revMS : surface.getRevSurfaceList())
							msList.addAll(revMS.getSurfaceList());
						for (int i = 0; i < msList.size(); i++) {
							MicroSurface ms = msList.get(i);
							Point3d fv0 = new Point3d(), fv1 = new Point3d(), 
									fv2 = new Point3d(), fv3 = new Point3d();
							// Vertices are converted to drawing units before the matrix is
							// applied, so the transform's translation is added in drawing units.
							fv0.x = Util.convertToDrawingUnit(ms.getFV0().x);
							fv0.y = Util.convertToDrawingUnit(ms.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(ms.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(ms.getFV1().x);
							fv1.y = Util.convertToDrawingUnit(ms.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(ms.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(ms.getFV2().x);
							fv2.y = Util.convertToDrawingUnit(ms.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(ms.getFV2().z);
							fv3.x = Util.convertToDrawingUnit(ms.getFV3().x);
							fv3.y = Util.convertToDrawingUnit(ms.getFV3().y);
							fv3.z = Util.convertToDrawingUnit(ms.getFV3().z);
							
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							
							findCS(fv0, fv1, fv2, fv3, ray, intList);
						}
						// An entry with the same floor name and ID replaces the earlier one. A
						// surface with no hits still gets an empty list.
						String csName = surface.getFloorName() + ":" + surface.getID();
						floorCSMap.put(csName, intList);
					} else if (sf instanceof ExtrudeSurface) {
						List<Point3d> intList = new ArrayList<Point3d>();
						ExtrudeSurface surface = (ExtrudeSurface)sf;
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						for (int i = 0; i < surface.getSurfaceList().size(); i++) {
							MicroSurface ms = (MicroSurface) surface.getSurfaceList().get(i);
							Point3d fv0 = new Point3d(), fv1 = new Point3d(), 
									fv2 = new Point3d(), fv3 = new Point3d();
							fv0.x = Util.convertToDrawingUnit(ms.getFV0().x);
							fv0.y = Util.convertToDrawingUnit(ms.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(ms.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(ms.getFV1().x);
							fv1.y = Util.convertToDrawingUnit(ms.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(ms.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(ms.getFV2().x);
							fv2.y = Util.convertToDrawingUnit(ms.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(ms.getFV2().z);
							fv3.x = Util.convertToDrawingUnit(ms.getFV3().x);
							fv3.y = Util.convertToDrawingUnit(ms.getFV3().y);
							fv3.z = Util.convertToDrawingUnit(ms.getFV3().z);
							
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							
							findCS(fv0, fv1, fv2, fv3, ray, intList);
						}						
						String csName = surface.getFloorName() + ":" + surface.getID();
						floorCSMap.put(csName, intList);						
					} else if (sf instanceof CircleSurface) {
						CircleSurface surface = (CircleSurface)sf;
						
						String csName = surface.getFloorName() + ":" + surface.getID();
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						List<Point3d> intList = new ArrayList<Point3d>();
						findCS(surface.getPointList(), matrix, 0, ray, intList);
						floorCSMap.put(csName, intList);
					} else if (sf instanceof QuadSurface) {
						QuadSurface surface = (QuadSurface)sf;
						Point3d fv0 = new Point3d(), fv1 = new Point3d(), 
								fv2 = new Point3d(), fv3 = new Point3d();
						fv0.x = Util.convertToDrawingUnit(surface.getFV0().x);
						fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
						fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
						fv1.x = Util.convertToDrawingUnit(surface.getFV1().x);
						fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
						fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
						fv2.x = Util.convertToDrawingUnit(surface.getFV2().x);
						fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
						fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
						fv3.x = Util.convertToDrawingUnit(surface.getFV3().x);
						fv3.y = Util.convertToDrawingUnit(surface.getFV3().y);
						fv3.z = Util.convertToDrawingUnit(surface.getFV3().z);
						
						String csName = surface.getFloorName() + ":" + surface.getID();
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);
						List<Point3d> intList = new ArrayList<Point3d>();
						findCS(fv0, fv1, fv2, fv3, ray, intList);
						floorCSMap.put(csName, intList);
					} else if (sf instanceof ArcQuadSurface) {
						ArcQuadSurface surface = (ArcQuadSurface)sf;
						
						String csName = surface.getFloorName() + ":" + surface.getID();
						List<Point3d> intList = new ArrayList<Point3d>();
						// intList will contain cross section point.
						
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						
						// Arc points are lowered by the audience height matching the surface type:
						// seated or standing.
						double zOffset = 0;
						if (surface.isSeating())
							zOffset = Audience.seatingHeight;
						else
							zOffset = Audience.standingHeight;
						
						// Each arc with a negative radius is meshed against the opposite corners.
						// A non-negative radius is meshed against the midpoint of its own edge.
						if (surface.getArcRadius1() < 0 || surface.getArcRadius2() < 0) {
							if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
								// Both arcs are bent inward. Strips are built by walking
								// pointList1 forwards and pointList2 backwards. With 12 points
								// each, i = 0 pairs with pointList2 indices 10 and 11, and i = 10
								// pairs with 0 and 1. pointList2 must be at least as long as
								// pointList1, or revIdx - 1 goes below zero.
								int revIdx = surface.getPointList2().size() - 1;								
								for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
									Point3d fv0, fv1, fv2, fv3;
									fv0 = Util.convertToDrawingUnit((Point3d) surface.getPointList1().get(i));
									fv1 = Util.convertToDrawingUnit((Point3d) surface.getPointList1().get(i+1));
									fv2 = Util.convertToDrawingUnit((Point3d) surface.getPointList2().get(revIdx-1));
									fv3 = Util.convertToDrawingUnit((Point3d) surface.getPointList2().get(revIdx)); 
									fv0.z -= Util.convertToDrawingUnit(zOffset);
									fv1.z -= Util.convertToDrawingUnit(zOffset);
									fv2.z -= Util.convertToDrawingUnit(zOffset);
									fv3.z -= Util.convertToDrawingUnit(zOffset);
									Util.multiply(fv0, matrix);
									Util.multiply(fv1, matrix);
									Util.multiply(fv2, matrix);
									Util.multiply(fv3, matrix);
									
									findCS(fv0, fv1, fv2, fv3, ray, intList);
									revIdx--;
								}
							} else if (surface.getArcRadius1() < 0) {
								
								// Corners fv2 and fv3 are transformed but not lowered by zOffset.
								Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
								Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
								Util.multiply(fv2, matrix);
								Util.multiply(fv3, matrix);
								
								Point3d leftmostPoint = fv3;
								Point3d rightmostPoint = fv2;
								List<Point3d> pointList1 = new ArrayList<Point3d>();
								// A failing conversion stops filling the list without aborting the
								// surface. Any points added before the failure are kept.
								try {
									for (int i = 0; i < surface.getPointList1().size(); i++) {
										Point3d point = Util.convertToDrawingUnit((Point3d) surface.getPointList1().get(i));
										point.z -= Util.convertToDrawingUnit(zOffset);
										Util.multiply(point, matrix);
										pointList1.add(point);
									} 
								} catch (Exception exc) {}
								List<Point3d> pointList2 = new ArrayList<Point3d>();
								try {
									for (int i = 0; i < surface.getPointList2().size(); i++) {
										Point3d point = Util.convertToDrawingUnit((Point3d) surface.getPointList2().get(i));
										point.z -= Util.convertToDrawingUnit(zOffset);
										Util.multiply(point, matrix);
										pointList2.add(point);
									}
								} catch (Exception exc) {}
								
								Point3d firstPt = null, lastPt = null;
								try {
									firstPt = pointList1.get(0);
									// Index 11 assumes the arc holds 12 points (0 to 11). With
									// fewer, the lookup throws, the catch swallows it, and the
									// default corner assignment stays.
									lastPt = pointList1.get(11);
									// If the arc's last point is nearer fv3 than its first, the
									// arc runs the other way. The corners are swapped so each half
									// of the arc fans to the corner on its own side.
									if (lastPt.distance(fv3) < firstPt.distance(fv3)) {
										leftmostPoint = fv2;
										rightmostPoint = fv3;
									}
								} catch (Exception exc) {}
								
								if (!Util.containsNaN(pointList1)) {
									// Segments 0 to 4 fan to one corner and segments 6 to 10 to
									// the other. The gap between points 5 and 6 is closed by the
									// quad built after the loops. The loops index up to 11, so the
									// list must hold 12 points; the catch above does not cover
									// these reads.
									for (int i = 0; i < 5; i++) {
										Point3d p1 = pointList1.get(i);
										Point3d p2 = pointList1.get(i+1);
										// A triangle is passed to the four-point findCS by
										// repeating its first vertex as the fourth.
										findCS(p1, leftmostPoint, p2, p1, ray, intList);
									}
									for (int i = 6; i < 11; i++) {
										Point3d p1 = pointList1.get(i);
										Point3d p2 = pointList1.get(i+1);
										findCS(p1, rightmostPoint, p2, p1, ray, intList);
									}
									// This is the quad between the two fans, formed by the two
									// middle arc points and both corners.
									findCS(leftmostPoint, pointList1.get(5), pointList1.get(6), rightmostPoint, ray, intList);
								}
								if (!Util.containsNaN(pointList2)) {
									// The other arc fans from the midpoint of its own edge, fv2 to
									// fv3.
									Point3d midPoint2 = new Point3d();
									midPoint2.x = (fv2.x + fv3.x)/2.0;
									midPoint2.y = (fv2.y + fv3.y)/2.0;
									midPoint2.z = (fv2.z + fv3.z)/2.0;
									for (int i = 0; i < 11; i++) {
										Point3d p1 = pointList2.get(i);
										Point3d p2 = pointList2.get(i+1);
										findCS(p1, midPoint2, p2, p1, ray, intList);
									}
								}
							} else if (surface.getArcRadius2() < 0) {
								
								Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
								Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
								Util.multiply(fv0, matrix);
								Util.multiply(fv1, matrix);
								
								Point3d leftmostPoint = fv0;
								Point3d rightmostPoint = fv1;
								List<Point3d> pointList1 = new ArrayList<Point3d>();
								try {
									for (int i = 0; i < surface.getPointList1().size(); i++) {
										Point3d point = Util.convertToDrawingUnit((Point3d) surface.getPointList1().get(i));
										point.z -= Util.convertToDrawingUnit(zOffset);
										Util.multiply(point, matrix);
										pointList1.add(point);
									} 
								} catch (Exception exc) {}
								List<Point3d> pointList2 = new ArrayList<Point3d>();
								try {
									for (int i = 0; i < surface.getPointList2().size(); i++) {
										Point3d point = Util.convertToDrawingUnit((Point3d) surface.getPointList2().get(i));
										point.z -= Util.convertToDrawingUnit(zOffset);
										Util.multiply(point, matrix);
										pointList2.add(point);
									}
								} catch (Exception exc) {}
								
								Point3d firstPt = null, lastPt = null;
								try {
									firstPt = pointList2.get(0);
									// Same orientation test as for the first arc, here against fv0
									// and the second point list.
									lastPt = pointList2.get(11);
									if (lastPt.distance(fv0) < firstPt.distance(fv0)) {
										leftmostPoint = fv1;
										rightmostPoint = fv0;
									}
								} catch (Exception exc) {}
								
								if (!Util.containsNaN(pointList2)) {
									for (int i = 0; i < 5; i++) {
										Point3d p1 = pointList2.get(i);
										Point3d p2 = pointList2.get(i+1);
										findCS(p1, leftmostPoint, p2, p1, ray, intList);
									}
									for (int i = 6; i < 11; i++) {
										Point3d p1 = pointList2.get(i);
										Point3d p2 = pointList2.get(i+1);
										findCS(p1, rightmostPoint, p2, p1, ray, intList);										
									} 
									// The middle quad lists its vertices as corner, corner, point
									// 6, point 5, so the four are visited in order around its
									// outline.
									findCS(leftmostPoint, rightmostPoint, pointList2.get(6), pointList2.get(5), ray, intList);									
								}
								if (!Util.containsNaN(pointList1)) {
									Point3d midPoint1 = new Point3d();
									midPoint1.x = (fv0.x + fv1.x)/2.0;
									midPoint1.y = (fv0.y + fv1.y)/2.0;
									midPoint1.z = (fv0.z + fv1.z)/2.0;
									for (int i = 0; i < 11; i++) {
										Point3d p1 = pointList1.get(i);
										Point3d p2 = pointList1.get(i+1);
										findCS(p1, midPoint1, p2, p1, ray, intList);
									}
								}
							}
						} else {
							
							// With neither radius negative, the flat quad between the corners is
							// intersected first. Each arc is then fanned to the midpoint of its
							// own straight edge.
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							findCS(fv0, fv1, fv2, fv3, ray, intList);
							
							List<Point3d> pointList1 = surface.getPointList1();
							if (!Util.containsNaN(pointList1)) {
								Point3d midPoint1 = new Point3d();
								midPoint1.x = (fv0.x + fv1.x)/2.0;
								midPoint1.y = (fv0.y + fv1.y)/2.0;
								midPoint1.z = (fv0.z + fv1.z)/2.0;
								// Each arc is taken as 12 points forming 11 segments.
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d(), point2 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
									// Here zOffset is subtracted before unit conversion, while arc
									// points are converted first.
									point1.z = Util.convertToDrawingUnit(pointList1.get(i).z - zOffset);
									point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
									point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
									point2.z = Util.convertToDrawingUnit(pointList1.get(i+1).z - zOffset);								
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									findCS(point1, midPoint1, point2, point1, ray, intList);
								}
							}
							
							List<Point3d> pointList2 = surface.getPointList2();
							if (!Util.containsNaN(pointList2)) {
								Point3d midPoint2 = new Point3d();
								midPoint2.x = (fv2.x + fv3.x)/2.0;
								midPoint2.y = (fv2.y + fv3.y)/2.0;
								midPoint2.z = (fv2.z + fv3.z)/2.0;
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d(), point2 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList2.get(i).z - zOffset);
									point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
									point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
									point2.z = Util.convertToDrawingUnit(pointList2.get(i+1).z - zOffset);								
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									findCS(point1, midPoint2, point2, point1, ray, intList);
								}
							}
						}
						floorCSMap.put(csName, intList);						
					} else if (sf instanceof ArcTriSurface) {
						ArcTriSurface surface = (ArcTriSurface)sf;
						String csName = surface.getFloorName() + ":" + surface.getID();						
						
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						
						List<Point3d> intList = new ArrayList<Point3d>();							
						double zOffset = 0;
						if (surface.isSeating())
							zOffset = Audience.seatingHeight;
						else
							zOffset = Audience.standingHeight;
						
						// A negative radius fans the arc to vertex fv0. Otherwise the flat
						// triangle is intersected, and the arc is fanned to the midpoint of fv1
						// and fv2.
						if (surface.getArcRadius() < 0) {
							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
								Util.multiply(fv0, matrix);
								// The bound is size minus one, so an empty or one-point list adds
								// nothing.
								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d(), point2 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z - zOffset);
									point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z - zOffset);								
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									findCS(point1, fv0, point2, point1, ray, intList);
								}
							}
						} else {
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							
							Point3d midPoint = new Point3d();
							midPoint.x = (fv1.x + fv2.x)/2.0;
							midPoint.y = (fv1.y + fv2.y)/2.0;
							midPoint.z = (fv1.z + fv2.z)/2.0;
							// The flat triangle is passed with fv0 repeated as its fourth point.
							findCS(fv0, fv1, fv2, fv0, ray, intList);
							
							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d(), point2 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z - zOffset);
									point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z - zOffset);								
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									findCS(point1, midPoint, point2, point1, ray, intList);
								}
							}
						}
						floorCSMap.put(csName, intList);
					} else if (sf instanceof TriSurface) {
						TriSurface surface = (TriSurface)sf;
						Point3d fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d();
						fv0.x = Util.convertToDrawingUnit(surface.getFV0().x);
						fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
						fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
						fv1.x = Util.convertToDrawingUnit(surface.getFV1().x);
						fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
						fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
						fv2.x = Util.convertToDrawingUnit(surface.getFV2().x);
						fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
						fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
						
						String csName = surface.getFloorName() + ":" + surface.getID();
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						
						List<Point3d> intList = new ArrayList<Point3d>();
						findCS(fv0, fv1, fv2, fv0, ray, intList);
						floorCSMap.put(csName, intList);
					}
				}
			}
		}

		// Results are grouped by cabinet group and then by cabinet name. The group map is created
		// on first use, and a later call for the same cabinet replaces its earlier map.
		Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap = DesignCrossSectionPanel.groupCabinetFloorCSMap.get(cabinet.getGroupName());
		if (cabinetFloorCSMap == null) {
			cabinetFloorCSMap = new HashMap<String, Map<String, List<Point3d>>>();
			DesignCrossSectionPanel.groupCabinetFloorCSMap.put(cabinet.getGroupName(), cabinetFloorCSMap);
		}
		cabinetFloorCSMap.put(cabinet.getName(), floorCSMap);

	}
	
}
