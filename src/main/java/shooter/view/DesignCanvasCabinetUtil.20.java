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
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Line;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.TriSurface;

public class DesignCanvasCabinetUtil {

    /**
     * Works out the cross-section intersections of each floor's active surfaces along a
     * ray through the given point and direction, and stores them grouped by the
     * sub-array's group, the sub-array and the sub.
     */
    public static void findFloorCrossSection(SubArray subArray, Sub sub, Point3d worldFrontEnd, Point3d worldBackEnd, Vector3d dir) {
        Map<String, List<Point3d>> floorCSMap = new HashMap<String, List<Point3d>>();
        Line ray = new Line();
        // The ray lies in the XY plane only and reaches factor1 times the length of dir on each
        // side of worldFrontEnd. With worldFrontEnd at (10, 20) and dir = (1, 0), it runs from
        // (-99990, 20) to (100010, 20). Geometry beyond that span is not found.
        double factor1 = 100000;
        ray.X1 = worldFrontEnd.x-factor1*dir.x;
        ray.Y1 = worldFrontEnd.y-factor1*dir.y;
        ray.X2 = worldFrontEnd.x+factor1*dir.x;
        ray.Y2 = worldFrontEnd.y+factor1*dir.y;
        Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
        Iterator it = currentFloors.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            Floor floor = (Floor) entry.getValue();
            List<Surface> surfaceList = floor.getSurfaceList();
            Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floor.getName());
            if (surfaceMap == null) {
                continue;
            }
            // Each surface's transform is looked up by ID below, and getTransform would throw on a
            // missing group. A floor whose surface count and transform-group count differ is
            // therefore skipped whole and contributes no entries. Equal counts do not prove that
            // every ID is present.
            if (surfaceList.size() != surfaceMap.size()) {
                continue;
            }
            for (Surface sf : surfaceList) {
                // Inactive surfaces get no entry at all, rather than an empty list.
                if (!sf.isActivated()) {
                    continue;
                }
                // Only the first matching instanceof branch runs, so a type that passes several
                // checks is handled by the earliest one. Surfaces of any other type add no entry.
                if (sf instanceof RevolveSurface) {
                    List<Point3d> intList = new ArrayList<Point3d>();
                        RevolveSurface surface = (RevolveSurface) sf;
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);
                        // The micro-surfaces of all revolve slices are flattened into one list, so
                        // the whole revolve surface yields a single list of hits.
                        List<MicroSurface> msList = new ArrayList<MicroSurface>();
                        List<RevolveMicroSurface> revSurfaceList = surface.getRevSurfaceList();
                        for (RevolveMicroSurface revMS : revSurfaceList) {
                            msList.addAll(revMS.getSurfaceList());
                        }
                        for (int i = 0; i < msList.size(); i++) {
                            MicroSurface ms = msList.get(i);
                            Point3d fv0 = new Point3d();
                            Point3d fv1 = new Point3d();
                            Point3d fv2 = new Point3d();
                            Point3d fv3 = new Point3d();
                            // Vertices are converted to drawing units before the transform-group
                            // matrix is applied, so the matrix works on drawing-unit coordinates.
                            // Keep this order when editing any branch.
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
                        // The key is floorName:ID, and a later surface with the same key replaces
                        // the earlier list. Every processed surface gets an entry, which is empty
                        // when the ray misses it.
                        String csName = surface.getFloorName()+":"+surface.getID();
                        floorCSMap.put(csName, intList);
                } else if (sf instanceof ExtrudeSurface) {
                    List<Point3d> intList = new ArrayList<Point3d>();
                    ExtrudeSurface surface = (ExtrudeSurface) sf;
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    for(int i = 0;i < surface.getSurfaceList().size();i++) {
                        MicroSurface ms = surface.getSurfaceList().get(i);
                        Point3d fv0 = new Point3d();
                        Point3d fv1 = new Point3d();
                        Point3d fv2 = new Point3d();
                        Point3d fv3 = new Point3d();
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
                    String csName = surface.getFloorName()+":"+surface.getID();
                    floorCSMap.put(csName, intList);
                } else if (sf instanceof CircleSurface) {
                    CircleSurface surface = (CircleSurface)sf;
                    String csName = surface.getFloorName()+":"+surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    List<Point3d> intList = new ArrayList<Point3d>();
                    // The circle's points are passed as stored, together with the matrix and a
                    // zero height offset, so no audience height is applied to this surface.
                    findCS(surface.getPointList(), matrix, 0.0, ray, intList);
                    floorCSMap.put(csName, intList);
                } else if (sf instanceof QuadSurface) {
                    QuadSurface surface = (QuadSurface)sf;
                    Point3d fv0 = new Point3d();
                    Point3d fv1 = new Point3d();
                    Point3d fv2 = new Point3d();
                    Point3d fv3 = new Point3d();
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
                    String csName = surface.getFloorName()+":"+surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    Util.multiply(fv0, matrix);
                    Util.multiply(fv1, matrix);
                    Util.multiply(fv2, matrix);
                    Util.multiply(fv3, matrix);
                    List<Point3d> intList = new ArrayList<Point3d>();
                    findCS(fv0, fv1, fv2, fv3, ray, intList);
                    floorCSMap.put(csName, intList);
                } else if (sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface)sf;
                    String csName = surface.getFloorName()+":"+surface.getID();
                    List<Point3d> intList = new ArrayList<Point3d>();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    // Arc points are lowered by the audience seating or standing height, chosen by
                    // isSeating(). The offset is given in model units and is converted along with
                    // the points.
                    double zOffset = 0;
                    if (surface.isSeating()) {
                        zOffset = Audience.seatingHeight;
                    } else {
                        zOffset = Audience.standingHeight;
                    }
                    if (surface.getArcRadius1() < 0 || surface.getArcRadius2() < 0) {
                        if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
                            // A NaN in either arc skips the whole strip, but the surface still
                            // gets its entry, which may be empty.
                            if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
                                // With both radii negative, list1 is walked forward and list2
                                // backward, so each step pairs a segment of one arc with the
                                // facing segment of the other. With 12 points each, i = 0 pairs
                                // list1[0..1] with list2[10..11], and i = 10 pairs list1[10..11]
                                // with list2[0..1]. list2 must hold at least as many points as
                                // list1, or revIdx-1 drops below zero and get throws.
                                int revIdx = surface.getPointList2().size()-1;
                                for (int i = 0; i < surface.getPointList1().size()-1; i++) {
                                    Point3d fv0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                                    Point3d fv1 = Util.convertToDrawingUnit(surface.getPointList1().get(i+1));
                                    Point3d fv2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx-1));
                                    Point3d fv3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));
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
                            }
                        } else if (surface.getArcRadius1() < 0) {
                            Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
                            Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
                            Util.multiply(fv2, matrix);
                            Util.multiply(fv3, matrix);
                            Point3d referencePt1 = fv3;
                            Point3d referencePt2 = fv2;
                            List<Point3d> pointList1 = new ArrayList<Point3d>();
                            // An exception while converting stops the list at the failing point
                            // and is swallowed. The shorter list that results may then be overrun
                            // by the fixed indices below.
                            try {
                                for (int i = 0; i < surface.getPointList1().size(); i++) {
                                    Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                                    point.z -= Util.convertToDrawingUnit(zOffset);
                                    Util.multiply(point, matrix);
                                    pointList1.add(point);
                                }
                            } catch (Exception exc) {}
                            List<Point3d> pointList2 = new ArrayList<Point3d>();
                            try {
                                for (int i = 0; i < surface.getPointList2().size(); i++) {
                                    Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
                                    point.z -= Util.convertToDrawingUnit(zOffset);
                                    Util.multiply(point, matrix);
                                    pointList2.add(point);
                                }
                            } catch (Exception exc) {}
                            Point3d firstPt = null;
                            Point3d lastPt = null;
                            try {
                                firstPt = pointList1.get(0);
                                // Index 11 assumes a 12-point arc. If the list is shorter, the
                                // exception is swallowed and the reference points keep their
                                // defaults. When the arc's last point is nearer fv3 than its
                                // first, the two reference corners are swapped so that each half
                                // of the arc fans to the corner on its own side.
                                lastPt = pointList1.get(11);
                                if (lastPt.distance(fv3) < firstPt.distance(fv3)) {
                                    referencePt1 = fv2;
                                    referencePt2 = fv3;
                                }
                            } catch (Exception exc) {}
                            if (!Util.containsNaN(pointList1)) {
                                // The arc is split into two fans of five segments each: segments 0
                                // to 4 close on referencePt1, and segments 6 to 10 close on
                                // referencePt2. Passing point1 twice makes findCS treat the quad
                                // as the triangle point1, reference, point2. These fixed indices
                                // need at least 12 points. A shorter list throws
                                // IndexOutOfBoundsException out of the method, because this loop
                                // is not inside a try.
                                for (int i = 0; i < 5; i++) {
                                    Point3d point1 = pointList1.get(i);
                                    Point3d point2 = pointList1.get(i+1);
                                    findCS(point1, referencePt1, point2, point1, ray, intList);
                                }
                                for (int i = 6; i < 11; i++) {
                                    Point3d point1 = pointList1.get(i);
                                    Point3d point2 = pointList1.get(i+1);
                                    findCS(point1, referencePt2, point2, point1, ray, intList);
                                }
                                // The middle segment, points 5 and 6, has a reference corner at
                                // each end, so it is closed as a full quad instead of a triangle.
                                Point3d p1 = referencePt1;
                                Point3d p2 = pointList1.get(5);
                                Point3d p3 = pointList1.get(6);
                                Point3d p4 = referencePt2;
                                findCS(p1, p2, p3, p4, ray, intList);
                            }
                            if (!Util.containsNaN(pointList2)) {
                                // Arc 2 is fanned to the midpoint of the fv2 to fv3 edge, giving
                                // 11 triangles from the 12 points the loop reads.
                                Point3d midPoint2 = new Point3d();
                                midPoint2.x = (fv2.x+fv3.x)/2;
                                midPoint2.y = (fv2.y+fv3.y)/2;
                                midPoint2.z = (fv2.z+fv3.z)/2;
                                for (int i = 0; i < 11; i++) {
                                    Point3d point1 = pointList2.get(i);
                                    Point3d point2 = pointList2.get(i+1);
                                    findCS(point1, midPoint2, point2, point1, ray, intList);
                                }
                            }
                        } else if (surface.getArcRadius2() < 0) {
                            Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
                            Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
                            Util.multiply(fv0, matrix);
                            Util.multiply(fv1, matrix);
                            Point3d referencePt1 = fv0;
                            Point3d referencePt2 = fv1;
                            List<Point3d> pointList1 = new ArrayList<Point3d>();
                            try {
                                for (int i = 0; i < surface.getPointList1().size(); i++) {
                                    Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                                    point.z -= Util.convertToDrawingUnit(zOffset);
                                    Util.multiply(point, matrix);
                                    pointList1.add(point);
                                }
                            } catch (Exception exc) {}
                            List<Point3d> pointList2 = new ArrayList<Point3d>();
                            try {
                                for (int i = 0; i < surface.getPointList2().size(); i++) {
                                    Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
                                    point.z -= Util.convertToDrawingUnit(zOffset);
                                    Util.multiply(point, matrix);
                                    pointList2.add(point);
                                }
                            } catch (Exception exc) {}
                            Point3d firstPt = null;
                            Point3d lastPt = null;
                            try {
                                firstPt = pointList2.get(0);
                                lastPt = pointList2.get(11);
                                if (lastPt.distance(fv0) < firstPt.distance(fv0)) {
                                    referencePt1 = fv1;
                                    referencePt2 = fv0;
                                }
                            } catch (Exception exc) {}

                            if (!Util.containsNaN(pointList2)) {
                                for (int i = 0; i < 5; i++) {
                                    Point3d point1 = pointList2.get(i);
                                    Point3d point2 = pointList2.get(i+1);
                                    findCS(point1, referencePt1, point2, point1, ray, intList);
                                }
                                for (int i = 6; i < 11; i++) {
                                    Point3d point1 = pointList2.get(i);
                                    Point3d point2 = pointList2.get(i+1);
                                    findCS(point1, referencePt2, point2, point1, ray, intList);
                                }
                                Point3d p1 = referencePt1;
                                Point3d p2 = referencePt2;
                                Point3d p3 = pointList2.get(6);
                                Point3d p4 = pointList2.get(5);
                                findCS(p1, p2, p3, p4, ray, intList);
                            }

                            if (!Util.containsNaN(pointList1)) {
                                Point3d midPoint1 = new Point3d();
                                midPoint1.x = (fv0.x+fv1.x)/2;
                                midPoint1.y = (fv0.y+fv1.y)/2;
                                midPoint1.z = (fv0.z+fv1.z)/2;
                                for (int i = 0; i < 11; i++) {
                                    Point3d point1 = pointList1.get(i);
                                    Point3d point2 = pointList1.get(i+1);
                                    findCS(point1, midPoint1, point2, point1, ray, intList);
                                }
                            }
                        }
                        floorCSMap.put(csName, intList);
                    } else {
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
                            midPoint1.x = (fv0.x+fv1.x)/2;
                            midPoint1.y = (fv0.y+fv1.y)/2;
                            midPoint1.z = (fv0.z+fv1.z)/2;
                            for (int i = 0; i < 11; i++) {
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
                                point1.z = Util.convertToDrawingUnit((pointList1.get(i).z-zOffset));
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit((pointList1.get(i+1).z-zOffset));
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                findCS(point1, midPoint1, point2, point1, ray, intList);
                            }
                        }
                        List<Point3d> pointList2 = surface.getPointList2();
                        if (!Util.containsNaN(pointList2)) {
                            Point3d midPoint2 = new Point3d();
                            midPoint2.x = (fv2.x+fv3.x)/2;
                            midPoint2.y = (fv2.y+fv3.y)/2;
                            midPoint2.z = (fv2.z+fv3.z)/2;
                            for (int i = 0; i < 11; i++) {
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
                                point1.z = Util.convertToDrawingUnit((pointList2.get(i).z-zOffset));
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit((pointList2.get(i+1).z-zOffset));
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                findCS(point1, midPoint2, point2, point1, ray, intList);
                            }
                        }
                        floorCSMap.put(csName, intList);
                    }
                } else if (sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    String csName = surface.getFloorName()+":"+surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    List<Point3d> intList = new ArrayList<Point3d>();
                    double zOffset = 0;
                    if (surface.isSeating()) {
                        zOffset = Audience.seatingHeight;
                    } else {
                        zOffset = Audience.standingHeight;
                    }
                    // With a negative radius, only the arc is used, and each segment is fanned to
                    // fv0 as a triangle. An empty or single-point list gives no iterations, since
                    // the loop runs size() - 1 times.
                    if (surface.getArcRadius() < 0) {
                        List<Point3d> pointList = surface.getPointList();
                        if (!Util.containsNaN(pointList)) {
                            Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
                            for (int i = 0; i < pointList.size()-1; i++) {
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
                                point1.z = Util.convertToDrawingUnit((pointList.get(i).z-zOffset));
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit((pointList.get(i+1).z-zOffset));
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
                        midPoint.x = (fv1.x+fv2.x)/2;
                        midPoint.y = (fv1.y+fv2.y)/2;
                        midPoint.z = (fv1.z+fv2.z)/2;
                        findCS(fv0, fv1, fv2, fv0, ray, intList);
                        List<Point3d> pointList = surface.getPointList();
                        if (!Util.containsNaN(pointList)) {
                            for (int i = 0; i < pointList.size()-1; i++) {
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
                                point1.z = Util.convertToDrawingUnit((pointList.get(i).z-zOffset));
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit((pointList.get(i+1).z-zOffset));
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                findCS(point1, midPoint, point2, point1, ray, intList);
                            }
                        }
                    }
                    floorCSMap.put(csName, intList);
                } else if (sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface)sf;
                    Point3d fv0 = new Point3d();
                    Point3d fv1 = new Point3d();
                    Point3d fv2 = new Point3d();
                    fv0.x = Util.convertToDrawingUnit(surface.getFV0().x);
                    fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
                    fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
                    fv1.x = Util.convertToDrawingUnit(surface.getFV1().x);
                    fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
                    fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
                    fv2.x = Util.convertToDrawingUnit(surface.getFV2().x);
                    fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
                    fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
                    String csName = surface.getFloorName()+":"+surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    Util.multiply(fv0, matrix);
                    Util.multiply(fv1, matrix);
                    Util.multiply(fv2, matrix);
                    List<Point3d> intList = new ArrayList<Point3d>();
                    // Repeating fv0 as the fourth vertex makes findCS treat the triangle as a
                    // degenerate quad.
                    findCS(fv0, fv1, fv2, fv0, ray, intList);
                    floorCSMap.put(csName, intList);
                }
            }
        }
        // The nested maps are created on first use, keyed by group name, then sub-array name, then
        // sub name.
        Map<String, Map<String, Map<String, List<Point3d>>>> subArraySubFloorCSMap = DesignCrossSectionPanel.groupSubArrayFloorCSMap.get(subArray.getGroupName());
        if (subArraySubFloorCSMap == null) {
            subArraySubFloorCSMap = new HashMap<String, Map<String, Map<String, List<Point3d>>>>();
            DesignCrossSectionPanel.groupSubArrayFloorCSMap.put(subArray.getGroupName(), subArraySubFloorCSMap);
        }
        Map<String, Map<String, List<Point3d>>> subFloorCSMap = subArraySubFloorCSMap.get(subArray.getName());
        if (subFloorCSMap == null) {
            subFloorCSMap = new HashMap<String, Map<String, List<Point3d>>>();
            subArraySubFloorCSMap.put(subArray.getName(), subFloorCSMap);
        }
        // The sub's whole map is replaced. Surfaces from an earlier call that are now inactive,
        // skipped or gone no longer appear.
        subFloorCSMap.put(sub.getName(), floorCSMap);
    }

}
