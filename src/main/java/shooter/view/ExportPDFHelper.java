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
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Bounds;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Point;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import shooter.model.YArray;

/**
 * Computes the bounding box of everything active in the room as seen from one named export view.
 * All inputs come from static maps on the design panels and canvas, so the result reflects
 * whatever the scene holds at the moment of the call.
 */
public class ExportPDFHelper {

    /**
     * Scratch output of the per-cabinet extrema methods. computeExtrema reads both points straight
     * after each computeCabinetExtrema call. Because they are static and shared, any other call in
     * between, including one from another thread, overwrites them before they are read.
     */
    public static Point3d viewMax = new Point3d();
    public static Point3d viewMin = new Point3d();

    /**
     * Dispatches on the runtime type of the cabinet, and the first matching branch wins. A cabinet
     * of none of the four types writes nothing, so viewMin and viewMax keep whatever the previous
     * call left in them.
     */
    public static void computeCabinetExtrema(Cabinet cabinet, String viewName) {
        if (cabinet instanceof Point) {
            Point speaker = (Point) cabinet;
            computePointExtrema(speaker, viewName);
        } else if (cabinet instanceof YArray) {
            YArray speaker = (YArray) cabinet;
            computeYArrayExtrema(speaker, viewName);
        } else if (cabinet instanceof Sub) {
            Sub speaker = (Sub) cabinet;
            computeSubExtrema(speaker, viewName);
        } else if (cabinet instanceof SubArray) {
            SubArray speaker = (SubArray) cabinet;
            computeSubArrayExtrema(speaker, viewName);
        }
    }

    /*
     * Bounding box, in drawing units, of every active floor surface, object
     * surface, cabinet and stage as seen from the given view.
     */
    public static Bounds computeExtrema(String viewName) {
        /* rotation of the chosen view */
        Matrix4d pdfRotationMatrix = new Matrix4d();
        // Identity stays in place for any view name not matched below, so an unknown name gives
        // the box along world axes. Names compare case-insensitively, and a null name fails at the
        // first equalsIgnoreCase.
        pdfRotationMatrix.setIdentity();

        // Each named view stores the inverse of its orientation, which maps world points into view
        // axes. For a pure rotation the inverse is the transpose, so here it is a turn of -90
        // degrees about X: world (x, y, z) becomes (x, z, -y). World up (0, 0, 1) therefore lands
        // on view y.
        if (viewName.equalsIgnoreCase("SideView")) {
            Transform3D transform = new Transform3D();
            transform.rotX(Math.toRadians(90));
            transform.get(pdfRotationMatrix);
            pdfRotationMatrix.invert();
        } else if (viewName.equalsIgnoreCase("IsometricView")) {
            Transform3D transform = new Transform3D();
            transform.rotZ(Math.toRadians(-45.0));
            Transform3D rotX = new Transform3D();
            rotX.rotX(Math.toRadians(54.736));
            transform.mul(rotX);
            transform.get(pdfRotationMatrix);
            pdfRotationMatrix.invert();
        } else if (viewName.equalsIgnoreCase("FrontView")) {
            Transform3D transform = new Transform3D();
            transform.rotZ(Math.toRadians(90));
            Transform3D rotX = new Transform3D();
            rotX.rotX(Math.toRadians(90.0));
            transform.mul(rotX);
            transform.get(pdfRotationMatrix);
            pdfRotationMatrix.invert();
        } else if (viewName.equalsIgnoreCase("CurrentView")) {
            Transform3D homeTransform = new Transform3D();
            DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
            homeTransform.get(pdfRotationMatrix);
            pdfRotationMatrix.invert();
        }

        Bounds extrema = null;
        // Integer limits, widened to double, act as start values. The first point folded in
        // replaces them, provided its coordinates lie within about 2.1e9 drawing units. If no
        // point is folded in, they pass unchanged into the returned Bounds.
        double minX = Integer.MAX_VALUE;
        double maxX = Integer.MIN_VALUE;
        double minY = Integer.MAX_VALUE;
        double maxY = Integer.MIN_VALUE;
        double minZ = Integer.MAX_VALUE;
        double maxZ = Integer.MIN_VALUE;
        

        /* compute extrema of surfaces of floor */
        boolean objExists = false;
        // objExists turns true for any activated floor surface, object surface, cabinet or stage
        // before that item's points are read. A surface of a type not handled below, or one with
        // no points, still sets it and adds nothing to the box.
        if (!DesignRoomFloorPanel.floorMap.isEmpty()) {
            Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
            Iterator it = floorMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // The floor's map key, not a field of the floor, selects that floor's transform
                // groups in DesignCanvas.surfaceTGMap.
                String floorName = (String) entry.getKey();
                Floor floor = (Floor) entry.getValue();
                List<Surface> surfaceList = floor.getSurfaceList();
                for (Surface sf : surfaceList) {
                    // Inactive surfaces are left out of the box entirely and do not set objExists.
                    if (!sf.isActivated()) {
                        continue;
                    }

                    objExists = true;
                    if (sf instanceof CircleSurface) {
                        CircleSurface surface = (CircleSurface) sf;
                        // This requires surfaceTGMap to have an entry for the floor key and a
                        // TransformGroup under the surface ID. If either is missing, the get or
                        // getTransform call throws a NullPointerException.
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        // The group's current transform places the surface in the scene. It is
                        // applied after conversion, so any translation it holds is added to
                        // coordinates that are already in drawing units.
                        transform.get(matrix);
                        
                        // Every point in the point list counts. The steps run in a fixed order:
                        // convert, place in the scene, then rotate into view axes. Swapping the
                        // last two would rotate the surface before it is placed and then shift it
                        // along world axes.
                        for (Point3d point : surface.getPointList()) {
                            Point3d pt = Util.convertToDrawingUnit(point);
                            Util.multiply(pt, matrix);
                            Util.multiply(pt, pdfRotationMatrix);
                            // Minimum and maximum use separate ifs rather than else-if. While the
                            // start values are still in place, the first point has to set both of
                            // them.
                            if (minX > pt.x) {
                                minX = pt.x;
                            }
                            if (maxX < pt.x) {
                                maxX = pt.x;
                            }

                            if (minY > pt.y) {
                                minY = pt.y;
                            }
                            if (maxY < pt.y) {
                                maxY = pt.y;
                            }

                            if (minZ > pt.z) {
                                minZ = pt.z;
                            }
                            if (maxZ < pt.z) {
                                maxZ = pt.z;
                            }
                        }
                        
                    } else if (sf instanceof RevolveSurface) {
                        
                        RevolveSurface surface = (RevolveSurface)sf;
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);

                        // The micro surfaces of every RevolveMicroSurface are gathered into one
                        // list before the pass. Only their four corner vertices are read.
                        List<MicroSurface> msList = new ArrayList<MicroSurface>();
                        for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
                            msList.addAll(revMS.getSurfaceList());
                        }

                        for (int i = 0; i < msList.size(); i++) {
                            MicroSurface ms = msList.get(i);
                            Point3d v0 = new Point3d();
                            Point3d v1 = new Point3d();
                            Point3d v2 = new Point3d();
                            Point3d v3 = new Point3d();
                            // Each coordinate is copied and converted into a fresh point. The
                            // micro surface's own vertices are only read here and are never
                            // written by these lines.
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
                            // All four corners get the scene transform before any of them gets the
                            // view rotation. Each point goes through both matrices in that order,
                            // and the order is what matters.
                            Util.multiply(v0, matrix);
                            Util.multiply(v1, matrix);
                            Util.multiply(v2, matrix);
                            Util.multiply(v3, matrix);
                            Util.multiply(v0, pdfRotationMatrix);
                            Util.multiply(v1, pdfRotationMatrix);
                            Util.multiply(v2, pdfRotationMatrix);
                            Util.multiply(v3, pdfRotationMatrix);
                            if (minX > v0.x) {
                                minX = v0.x;
                            }
                            if (minX > v1.x) {
                                minX = v1.x;
                            }
                            if (minX > v2.x) {
                                minX = v2.x;
                            }
                            if (minX > v3.x) {
                                minX = v3.x;
                            }

                            if (maxX < v0.x) {
                                maxX = v0.x;
                            }
                            if (maxX < v1.x) {
                                maxX = v1.x;
                            }
                            if (maxX < v2.x) {
                                maxX = v2.x;
                            }
                            if (maxX < v3.x) {
                                maxX = v3.x;
                            }

                            if (minY > v0.y) {
                                minY = v0.y;
                            }
                            if (minY > v1.y) {
                                minY = v1.y;
                            }
                            if (minY > v2.y) {
                                minY = v2.y;
                            }
                            if (minY > v3.y) {
                                minY = v3.y;
                            }

                            if (maxY < v0.y) {
                                maxY = v0.y;
                            }
                            if (maxY < v1.y) {
                                maxY = v1.y;
                            }
                            if (maxY < v2.y) {
                                maxY = v2.y;
                            }
                            if (maxY < v3.y) {
                                maxY = v3.y;
                            }

                            if (minZ > v0.z) {
                                minZ = v0.z;
                            }
                            if (minZ > v1.z) {
                                minZ = v1.z;
                            }
                            if (minZ > v2.z) {
                                minZ = v2.z;
                            }
                            if (minZ > v3.z) {
                                minZ = v3.z;
                            }

                            if (maxZ < v0.z) {
                                maxZ = v0.z;
                            }
                            if (maxZ < v1.z) {
                                maxZ = v1.z;
                            }
                            if (maxZ < v2.z) {
                                maxZ = v2.z;
                            }
                            if (maxZ < v3.z) {
                                maxZ = v3.z;
                            }

                        }

                    } else if (sf instanceof ExtrudeSurface) {
                        
                        ExtrudeSurface surface = (ExtrudeSurface)sf;
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);

                        // The list is fetched again on each pass. Its elements must be
                        // MicroSurface, or the cast throws a ClassCastException.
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
                            Util.multiply(v0, pdfRotationMatrix);
                            Util.multiply(v1, pdfRotationMatrix);
                            Util.multiply(v2, pdfRotationMatrix);
                            Util.multiply(v3, pdfRotationMatrix);
                            if (minX > v0.x) {
                                minX = v0.x;
                            }
                            if (minX > v1.x) {
                                minX = v1.x;
                            }
                            if (minX > v2.x) {
                                minX = v2.x;
                            }
                            if (minX > v3.x) {
                                minX = v3.x;
                            }

                            if (maxX < v0.x) {
                                maxX = v0.x;
                            }
                            if (maxX < v1.x) {
                                maxX = v1.x;
                            }
                            if (maxX < v2.x) {
                                maxX = v2.x;
                            }
                            if (maxX < v3.x) {
                                maxX = v3.x;
                            }

                            if (minY > v0.y) {
                                minY = v0.y;
                            }
                            if (minY > v1.y) {
                                minY = v1.y;
                            }
                            if (minY > v2.y) {
                                minY = v2.y;
                            }
                            if (minY > v3.y) {
                                minY = v3.y;
                            }

                            if (maxY < v0.y) {
                                maxY = v0.y;
                            }
                            if (maxY < v1.y) {
                                maxY = v1.y;
                            }
                            if (maxY < v2.y) {
                                maxY = v2.y;
                            }
                            if (maxY < v3.y) {
                                maxY = v3.y;
                            }

                            if (minZ > v0.z) {
                                minZ = v0.z;
                            }
                            if (minZ > v1.z) {
                                minZ = v1.z;
                            }
                            if (minZ > v2.z) {
                                minZ = v2.z;
                            }
                            if (minZ > v3.z) {
                                minZ = v3.z;
                            }

                            if (maxZ < v0.z) {
                                maxZ = v0.z;
                            }
                            if (maxZ < v1.z) {
                                maxZ = v1.z;
                            }
                            if (maxZ < v2.z) {
                                maxZ = v2.z;
                            }
                            if (maxZ < v3.z) {
                                maxZ = v3.z;
                            }

                        }
                        
                    } else if (sf instanceof ArcQuadSurface) {

                        // This branch is tested before the QuadSurface branch. For a type that
                        // matches both, whichever branch comes first handles it. Only the four
                        // corners v0 to v3 are folded in.
                        ArcQuadSurface surface = (ArcQuadSurface) sf;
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
                        // The transform group is looked up after the vertices are copied. Neither
                        // step changes the other's data, so their order here is free.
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
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        Util.multiply(v3, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (minX > v3.x) {
                            minX = v3.x;
                        }

                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }
                        if (maxX < v3.x) {
                            maxX = v3.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (minY > v3.y) {
                            minY = v3.y;
                        }

                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }
                        if (maxY < v3.y) {
                            maxY = v3.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (minZ > v3.z) {
                            minZ = v3.z;
                        }

                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }
                        if (maxZ < v3.z) {
                            maxZ = v3.z;
                        }
                    } else if (sf instanceof QuadSurface) {

                        // A plain quad contributes exactly its four corners, placed in the scene
                        // and then rotated into view axes.
                        QuadSurface surface = (QuadSurface) sf;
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
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        Util.multiply(v3, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (minX > v3.x) {
                            minX = v3.x;
                        }

                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }
                        if (maxX < v3.x) {
                            maxX = v3.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (minY > v3.y) {
                            minY = v3.y;
                        }

                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }
                        if (maxY < v3.y) {
                            maxY = v3.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (minZ > v3.z) {
                            minZ = v3.z;
                        }

                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }
                        if (maxZ < v3.z) {
                            maxZ = v3.z;
                        }

                    } else if (sf instanceof TriSurface) {
                        // A triangle has no v3, so only three vertices are converted, transformed
                        // and folded in.
                        TriSurface surface = (TriSurface) sf;
                        Point3d v0 = new Point3d();
                        Point3d v1 = new Point3d();
                        Point3d v2 = new Point3d();
                        v0.x = Util.convertToDrawingUnit(surface.getV0().x);
                        v0.y = Util.convertToDrawingUnit(surface.getV0().y);
                        v0.z = Util.convertToDrawingUnit(surface.getV0().z);
                        v1.x = Util.convertToDrawingUnit(surface.getV1().x);
                        v1.y = Util.convertToDrawingUnit(surface.getV1().y);
                        v1.z = Util.convertToDrawingUnit(surface.getV1().z);
                        v2.x = Util.convertToDrawingUnit(surface.getV2().x);
                        v2.y = Util.convertToDrawingUnit(surface.getV2().y);
                        v2.z = Util.convertToDrawingUnit(surface.getV2().z);
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }

                    } else if (sf instanceof ArcTriSurface) {
                        // This branch comes after TriSurface. If an ArcTriSurface is also a
                        // TriSurface, it is handled there, where the computation is the same
                        // three-vertex one.
                        ArcTriSurface surface = (ArcTriSurface) sf;
                        Point3d v0 = new Point3d();
                        Point3d v1 = new Point3d();
                        Point3d v2 = new Point3d();
                        v0.x = Util.convertToDrawingUnit(surface.getV0().x);
                        v0.y = Util.convertToDrawingUnit(surface.getV0().y);
                        v0.z = Util.convertToDrawingUnit(surface.getV0().z);
                        v1.x = Util.convertToDrawingUnit(surface.getV1().x);
                        v1.y = Util.convertToDrawingUnit(surface.getV1().y);
                        v1.z = Util.convertToDrawingUnit(surface.getV1().z);
                        v2.x = Util.convertToDrawingUnit(surface.getV2().x);
                        v2.y = Util.convertToDrawingUnit(surface.getV2().y);
                        v2.z = Util.convertToDrawingUnit(surface.getV2().z);
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }
                    }
                }
            }
        }

        /* compute extrema of objects in room */
        if (!DesignRoomObjPanel.objMap.isEmpty()) {
            // The keys of objMap, not floor names, index DesignCanvas.objSurfaceTGMap. The same
            // rule applies as for floors: a missing key or surface ID throws a
            // NullPointerException.
            Map<String, Obj> objMap = DesignRoomObjPanel.objMap;

            Iterator it = objMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // This variable holds the objMap key and is used only to look up the object's
                // transform groups.
                String floorName = (String) entry.getKey();
                Obj obj = (Obj) entry.getValue();
                List<ObjSurface> surfaceList = obj.getSurfaceList();

                for (ObjSurface sf : surfaceList) {
                    if (!sf.isActivated()) {
                        continue;
                    }

                    // The flag is set for every activated object surface, including types not
                    // handled by any branch below.
                    objExists = true;
                    // The four corners are copied, converted, placed with the object's transform
                    // group and then rotated into view axes.
                    if (sf instanceof ArcQuadObjSurface) {
                        ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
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
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        Util.multiply(v3, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (minX > v3.x) {
                            minX = v3.x;
                        }

                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }
                        if (maxX < v3.x) {
                            maxX = v3.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (minY > v3.y) {
                            minY = v3.y;
                        }

                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }
                        if (maxY < v3.y) {
                            maxY = v3.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (minZ > v3.z) {
                            minZ = v3.z;
                        }

                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }
                        if (maxZ < v3.z) {
                            maxZ = v3.z;
                        }
                    } else if (sf instanceof QuadBlockObjSurface) {

                        // A block's extent is taken from its base at index 0 and its top at index
                        // 1, giving eight corners in total. The list must hold at least two
                        // entries, both MicroQuadObjSurface, or an IndexOutOfBoundsException or
                        // ClassCastException is thrown. Entries after index 1 are not read.
                        QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;

                        // One transform group covers the whole block, so both the base and the top
                        // use the same matrix.
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);

                        MicroQuadObjSurface base = (MicroQuadObjSurface) surface.getSurfaceList().get(0);
                        // Whole points are converted in one call here, instead of coordinate by
                        // coordinate as in the other branches.
                        Point3d v0 = Util.convertToDrawingUnit(base.getV0());
                        Point3d v1 = Util.convertToDrawingUnit(base.getV1());
                        Point3d v2 = Util.convertToDrawingUnit(base.getV2());
                        Point3d v3 = Util.convertToDrawingUnit(base.getV3());

                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        Util.multiply(v3, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (minX > v3.x) {
                            minX = v3.x;
                        }

                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }
                        if (maxX < v3.x) {
                            maxX = v3.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (minY > v3.y) {
                            minY = v3.y;
                        }

                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }
                        if (maxY < v3.y) {
                            maxY = v3.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (minZ > v3.z) {
                            minZ = v3.z;
                        }

                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }
                        if (maxZ < v3.z) {
                            maxZ = v3.z;
                        }

                        // v0 to v3 are reused for the top. The base corners are already folded
                        // into the min and max values above, so overwriting them loses nothing.
                        MicroQuadObjSurface top = (MicroQuadObjSurface) surface.getSurfaceList().get(1);
                        v0 = Util.convertToDrawingUnit(top.getV0());
                        v1 = Util.convertToDrawingUnit(top.getV1());
                        v2 = Util.convertToDrawingUnit(top.getV2());
                        v3 = Util.convertToDrawingUnit(top.getV3());

                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        Util.multiply(v3, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (minX > v3.x) {
                            minX = v3.x;
                        }

                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }
                        if (maxX < v3.x) {
                            maxX = v3.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (minY > v3.y) {
                            minY = v3.y;
                        }

                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }
                        if (maxY < v3.y) {
                            maxY = v3.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (minZ > v3.z) {
                            minZ = v3.z;
                        }

                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }
                        if (maxZ < v3.z) {
                            maxZ = v3.z;
                        }

                    } else if (sf instanceof QuadObjSurface) {

                        // This branch comes after QuadBlockObjSurface, so a block that also
                        // matches this type is handled by the branch above.
                        QuadObjSurface surface = (QuadObjSurface) sf;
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
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);

                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        Util.multiply(v3, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (minX > v3.x) {
                            minX = v3.x;
                        }

                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }
                        if (maxX < v3.x) {
                            maxX = v3.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (minY > v3.y) {
                            minY = v3.y;
                        }

                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }
                        if (maxY < v3.y) {
                            maxY = v3.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (minZ > v3.z) {
                            minZ = v3.z;
                        }

                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }
                        if (maxZ < v3.z) {
                            maxZ = v3.z;
                        }

                    } else if (sf instanceof TriObjSurface) {
                        // A single triangle contributes its three vertices. This branch is tested
                        // before TriBlockObjSurface, so a type matching both is handled here.
                        TriObjSurface surface = (TriObjSurface) sf;
                        Point3d v0 = new Point3d();
                        Point3d v1 = new Point3d();
                        Point3d v2 = new Point3d();
                        v0.x = Util.convertToDrawingUnit(surface.getV0().x);
                        v0.y = Util.convertToDrawingUnit(surface.getV0().y);
                        v0.z = Util.convertToDrawingUnit(surface.getV0().z);
                        v1.x = Util.convertToDrawingUnit(surface.getV1().x);
                        v1.y = Util.convertToDrawingUnit(surface.getV1().y);
                        v1.z = Util.convertToDrawingUnit(surface.getV1().z);
                        v2.x = Util.convertToDrawingUnit(surface.getV2().x);
                        v2.y = Util.convertToDrawingUnit(surface.getV2().y);
                        v2.z = Util.convertToDrawingUnit(surface.getV2().z);
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }

                    } else if (sf instanceof TriBlockObjSurface) {
                        // The extent is taken from the base triangle at index 0 and the top at
                        // index 1, giving six vertices. At least two MicroTriObjSurface entries
                        // are required, and any entries beyond those two are ignored.
                        TriBlockObjSurface surface = (TriBlockObjSurface) sf;
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);

                        MicroTriObjSurface base = (MicroTriObjSurface) surface.getSurfaceList().get(0);
                        Point3d v0 = Util.convertToDrawingUnit(base.getV0());
                        Point3d v1 = Util.convertToDrawingUnit(base.getV1());
                        Point3d v2 = Util.convertToDrawingUnit(base.getV2());

                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }

                        // v0 to v2 are reused for the top. The base vertices have already been
                        // folded into the min and max values.
                        MicroTriObjSurface top = (MicroTriObjSurface) surface.getSurfaceList().get(1);
                        v0 = Util.convertToDrawingUnit(top.getV0());
                        v1 = Util.convertToDrawingUnit(top.getV1());
                        v2 = Util.convertToDrawingUnit(top.getV2());

                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }

                    } else if (sf instanceof ArcTriObjSurface) {

                        // This branch is handled like the plain triangle: three vertices, the
                        // object's transform group, then the view rotation.
                        ArcTriObjSurface surface = (ArcTriObjSurface) sf;
                        Point3d v0 = new Point3d();
                        Point3d v1 = new Point3d();
                        Point3d v2 = new Point3d();
                        v0.x = Util.convertToDrawingUnit(surface.getV0().x);
                        v0.y = Util.convertToDrawingUnit(surface.getV0().y);
                        v0.z = Util.convertToDrawingUnit(surface.getV0().z);
                        v1.x = Util.convertToDrawingUnit(surface.getV1().x);
                        v1.y = Util.convertToDrawingUnit(surface.getV1().y);
                        v1.z = Util.convertToDrawingUnit(surface.getV1().z);
                        v2.x = Util.convertToDrawingUnit(surface.getV2().x);
                        v2.y = Util.convertToDrawingUnit(surface.getV2().y);
                        v2.z = Util.convertToDrawingUnit(surface.getV2().z);
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);

                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v0, pdfRotationMatrix);
                        Util.multiply(v1, pdfRotationMatrix);
                        Util.multiply(v2, pdfRotationMatrix);
                        if (minX > v0.x) {
                            minX = v0.x;
                        }
                        if (minX > v1.x) {
                            minX = v1.x;
                        }
                        if (minX > v2.x) {
                            minX = v2.x;
                        }
                        if (maxX < v0.x) {
                            maxX = v0.x;
                        }
                        if (maxX < v1.x) {
                            maxX = v1.x;
                        }
                        if (maxX < v2.x) {
                            maxX = v2.x;
                        }

                        if (minY > v0.y) {
                            minY = v0.y;
                        }
                        if (minY > v1.y) {
                            minY = v1.y;
                        }
                        if (minY > v2.y) {
                            minY = v2.y;
                        }
                        if (maxY < v0.y) {
                            maxY = v0.y;
                        }
                        if (maxY < v1.y) {
                            maxY = v1.y;
                        }
                        if (maxY < v2.y) {
                            maxY = v2.y;
                        }

                        if (minZ > v0.z) {
                            minZ = v0.z;
                        }
                        if (minZ > v1.z) {
                            minZ = v1.z;
                        }
                        if (minZ > v2.z) {
                            minZ = v2.z;
                        }
                        if (maxZ < v0.z) {
                            maxZ = v0.z;
                        }
                        if (maxZ < v1.z) {
                            maxZ = v1.z;
                        }
                        if (maxZ < v2.z) {
                            maxZ = v2.z;
                        }

                    }

                }
            }
        }

        /* compute extrema of cabinets */
        Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        // Every cabinet group is walked. Only each cabinet's own activated flag filters, and an
        // empty map adds nothing.
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            CabinetGroup group = (CabinetGroup) entry.getValue();

            for (Cabinet cabinet : group.getCabinetList()) {
                if (!cabinet.isActivated()) {
                    continue;
                }

                objExists = true;
                // This call writes viewMin and viewMax, and they must be read before the next
                // cabinet's call. The per-type methods receive the view name, and their results
                // are treated as unconverted. Conversion to drawing units happens here, not before
                // transforming as with the surfaces.
                computeCabinetExtrema(cabinet, viewName);
                if (Util.convertToDrawingUnit(viewMin.x) < minX) {
                    minX = Util.convertToDrawingUnit(viewMin.x);
                }
                if (Util.convertToDrawingUnit(viewMax.x) > maxX) {
                    maxX = Util.convertToDrawingUnit(viewMax.x);
                }
                if (Util.convertToDrawingUnit(viewMin.y) < minY) {
                    minY = Util.convertToDrawingUnit(viewMin.y);
                }
                if (Util.convertToDrawingUnit(viewMax.y) > maxY) {
                    maxY = Util.convertToDrawingUnit(viewMax.y);
                }
                if (Util.convertToDrawingUnit(viewMin.z) < minZ) {
                    minZ = Util.convertToDrawingUnit(viewMin.z);
                }
                if (Util.convertToDrawingUnit(viewMax.z) > maxZ) {
                    maxZ = Util.convertToDrawingUnit(viewMax.z);
                }
            }
        }

        /* compute extrema of stages */
        it = DesignRoomStagePanel.stageMap.entrySet().iterator();
        // Stages are read from DesignRoomStagePanel.stageMap. Each activated stage is placed with
        // its reference axis and then rotated into view axes.
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Stage stage = (Stage) entry.getValue();
            if (!stage.isActivated()) {
                continue;
            }

            objExists = true;
            // Types compare case-insensitively. A stage whose type is neither CIRCLE nor SQUARE
            // sets objExists but adds no points.
            if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
                String refAxisName = stage.getRefAxisName();
                // The named axis must be present in refAxisMap, or refAxis.getX() throws a
                // NullPointerException.
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();
                // rotate about the reference axis point by the axis angle

                Transform3D t = new Transform3D();
                t.setTranslation(new Vector3d(translate.x, translate.y, 0));

                Transform3D rotation = new Transform3D();
                rotation.rotZ(angle);
                t.mul(rotation);

                Transform3D invTrans = new Transform3D();
                invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
                t.mul(invTrans);

                Transform3D translatT = new Transform3D();
                translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
                t.mul(translatT);

                // The last two translations cancel, so t equals translate(p) times rotZ(angle). A
                // point q maps to the rotated q plus p. For example, with p = (2, 3) and an angle
                // of 90 degrees, (1, 0, 0) goes to (0, 1, 0) and then to (2, 4, 0).
                Matrix4d matrix = new Matrix4d();
                t.get(matrix);

                // i runs from 0 to 6, giving rotations of 0 to 135 degrees in 22.5 degree steps.
                // Each pass takes a vertical rectangle across the circle's diameter, from x =
                // frontX - 2r to x = frontX at y = frontY, and spins it about the circle's centre.
                // Both ends of the diameter count, at angle θ and at θ + 180.
                for (int i = 0; i < 7; i++) {
                    Point3d v0 = new Point3d();
                    Point3d v1 = new Point3d();
                    Point3d v2 = new Point3d();
                    Point3d v3 = new Point3d();
                    // v0 and v3 are at the top, frontZ plus height. v1 and v2 are at the base,
                    // frontZ. v0 and v1 sit at the far end of the diameter, v2 and v3 at the
                    // front.
                    v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - (2 * Util.convertToDrawingUnit(stage.getRadius()));
                    v0.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
                    v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - (2 * Util.convertToDrawingUnit(stage.getRadius()));
                    v1.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v1.z = Util.convertToDrawingUnit(stage.getFrontZ());
                    v2.x = Util.convertToDrawingUnit(stage.getFrontX());
                    v2.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v2.z = Util.convertToDrawingUnit(stage.getFrontZ());
                    v3.x = Util.convertToDrawingUnit(stage.getFrontX());
                    v3.y = Util.convertToDrawingUnit(stage.getFrontY());
                    v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

                    Matrix4d transformMatrix = new Matrix4d();
                    Transform3D stageTranslation = new Transform3D();
                    Vector3d center = new Vector3d();
                    // The centre is the midpoint of the diameter. For example, frontX = 10 and r =
                    // 2 put the ends at x = 6 and x = 10 and the centre at x = 8. At i = 4 (90
                    // degrees) the ends move to x = 8, y = frontY ± 2.
                    center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
                    center.y = Util.convertToDrawingUnit(stage.getFrontY());
                    center.z = Util.convertToDrawingUnit(stage.getFrontZ());
                    stageTranslation.setTranslation(center);
                    Transform3D transform = new Transform3D();
                    transform.rotZ(Math.toRadians(22.5 * i));
                    // translate(c) times rotZ times translate(-c) is a rotation about the centre
                    // c. Without the closing inverse translation, the rectangle would be spun
                    // about the origin and then moved by c.
                    stageTranslation.mul(transform);

                    Transform3D inverseTranslation = new Transform3D();
                    inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
                    stageTranslation.mul(inverseTranslation);

                    stageTranslation.get(transformMatrix);

                    // Each point is spun about the stage centre first, then placed by the
                    // reference axis transform, then rotated into view axes. Swapping the first
                    // two would spin the rectangle about a point the axis transform has already
                    // moved away from.
                    Util.multiply(v0, transformMatrix);
                    Util.multiply(v1, transformMatrix);
                    Util.multiply(v2, transformMatrix);
                    Util.multiply(v3, transformMatrix);
                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);
                    Util.multiply(v0, pdfRotationMatrix);
                    Util.multiply(v1, pdfRotationMatrix);
                    Util.multiply(v2, pdfRotationMatrix);
                    Util.multiply(v3, pdfRotationMatrix);
                    if (minX > v0.x) {
                        minX = v0.x;
                    }
                    if (minX > v1.x) {
                        minX = v1.x;
                    }
                    if (minX > v2.x) {
                        minX = v2.x;
                    }
                    if (minX > v3.x) {
                        minX = v3.x;
                    }

                    if (maxX < v0.x) {
                        maxX = v0.x;
                    }
                    if (maxX < v1.x) {
                        maxX = v1.x;
                    }
                    if (maxX < v2.x) {
                        maxX = v2.x;
                    }
                    if (maxX < v3.x) {
                        maxX = v3.x;
                    }

                    if (minY > v0.y) {
                        minY = v0.y;
                    }
                    if (minY > v1.y) {
                        minY = v1.y;
                    }
                    if (minY > v2.y) {
                        minY = v2.y;
                    }
                    if (minY > v3.y) {
                        minY = v3.y;
                    }

                    if (maxY < v0.y) {
                        maxY = v0.y;
                    }
                    if (maxY < v1.y) {
                        maxY = v1.y;
                    }
                    if (maxY < v2.y) {
                        maxY = v2.y;
                    }
                    if (maxY < v3.y) {
                        maxY = v3.y;
                    }

                    if (minZ > v0.z) {
                        minZ = v0.z;
                    }
                    if (minZ > v1.z) {
                        minZ = v1.z;
                    }
                    if (minZ > v2.z) {
                        minZ = v2.z;
                    }
                    if (minZ > v3.z) {
                        minZ = v3.z;
                    }

                    if (maxZ < v0.z) {
                        maxZ = v0.z;
                    }
                    if (maxZ < v1.z) {
                        maxZ = v1.z;
                    }
                    if (maxZ < v2.z) {
                        maxZ = v2.z;
                    }
                    if (maxZ < v3.z) {
                        maxZ = v3.z;
                    }
                }
            } else if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
                // This offset shifts only x and y, by the stage front in drawing units. z gets no
                // offset, so the box spans z = 0 to h in this frame.
                Transform3D frontTransform = new Transform3D();
                Vector3d stageFrontOffset = new Vector3d();
                stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
                stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
                frontTransform.setTranslation(stageFrontOffset);
                Matrix4d matrix = new Matrix4d();
                frontTransform.get(matrix);

                String refAxisName = stage.getRefAxisName();
                // The named axis must exist in refAxisMap, or refAxis.getX() throws a
                // NullPointerException.
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d tr = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();

                // The axis position is converted to drawing units before the transform is built
                // from it.
                Point3d translate = Util.convertToDrawingUnit(tr);

                // As in the circle branch, the last two translations cancel. The result is
                // translate(p) times rotZ(angle): rotate about the origin, then shift by p.
                Transform3D transform = new Transform3D();
                transform.setTranslation(new Vector3d(translate.x, translate.y, 0));

                Transform3D rotation = new Transform3D();
                rotation.rotZ(angle);
                transform.mul(rotation);

                Transform3D invTrans = new Transform3D();
                invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
                transform.mul(invTrans);

                Transform3D translatT = new Transform3D();
                translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
                transform.mul(translatT);

                Matrix4d transformMatrix = new Matrix4d();
                transform.get(transformMatrix);

                // Depth, height and width are converted once and used for all eight corners.
                double l = Util.convertToDrawingUnit(stage.getDepth());
                double h = Util.convertToDrawingUnit(stage.getHeight());
                double w = Util.convertToDrawingUnit(stage.getWidth());

                // In the local box the front face lies on x = 0 and the depth runs back to x = -l.
                // The box is centred on y = 0 and spans z = 0 to h. For example, l = 4, w = 6 and
                // h = 1 give x in {-4, 0}, y in {-3, 3} and z in {0, 1}.
                Point3d v0 = new Point3d(-l, w / 2.0, h);
                Point3d v1 = new Point3d(-l, -w / 2.0, h);
                Point3d v2 = new Point3d(0, -w / 2.0, h);
                Point3d v3 = new Point3d(0, w / 2.0, h);

                Util.multiply(v0, matrix);
                Util.multiply(v1, matrix);
                Util.multiply(v2, matrix);
                Util.multiply(v3, matrix);

                // These are the four bottom corners, mirroring the top four above, so together the
                // eight points are the box's corners.
                Point3d v4 = new Point3d(0, w / 2.0, 0);
                Point3d v5 = new Point3d(0, -w / 2.0, 0);
                Point3d v6 = new Point3d(-l, -w / 2.0, 0);
                Point3d v7 = new Point3d(-l, w / 2.0, 0);

                Util.multiply(v4, matrix);
                Util.multiply(v5, matrix);
                Util.multiply(v6, matrix);
                Util.multiply(v7, matrix);

                Point3d centerPoint = new Point3d();
                // The mean of the eight corners is the box centre after the front offset: (frontX
                // - l/2, frontY, h/2). For example, frontX = 10, frontY = 5, l = 4 and h = 1 give
                // (8, 5, 0.5).
                centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
                centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
                centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;

                // The stage angle is stored in degrees. The translate, rotate, translate-back
                // sequence spins the box about its own centre, so the centre point itself does not
                // move.
                double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
                Transform3D rotationTransform = new Transform3D();
                rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));

                Transform3D rTransform = new Transform3D();
                rTransform.rotZ(rotationAngle);
                rotationTransform.mul(rTransform);

                Transform3D viewInverseTranslation = new Transform3D();
                viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
                rotationTransform.mul(viewInverseTranslation);

                Matrix4d vhMatrix = new Matrix4d();
                rotationTransform.get(vhMatrix);

                // The stage's own spin must come first. Its pivot, centerPoint, was computed
                // before the axis transform, and applying it after that transform would pivot
                // about a point the box no longer surrounds.
                Util.multiply(v0, vhMatrix);
                Util.multiply(v1, vhMatrix);
                Util.multiply(v2, vhMatrix);
                Util.multiply(v3, vhMatrix);
                Util.multiply(v4, vhMatrix);
                Util.multiply(v5, vhMatrix);
                Util.multiply(v6, vhMatrix);
                Util.multiply(v7, vhMatrix);

                Util.multiply(v0, transformMatrix);
                Util.multiply(v1, transformMatrix);
                Util.multiply(v2, transformMatrix);
                Util.multiply(v3, transformMatrix);
                Util.multiply(v4, transformMatrix);
                Util.multiply(v5, transformMatrix);
                Util.multiply(v6, transformMatrix);
                Util.multiply(v7, transformMatrix);

                // The view rotation comes last for all eight corners, matching the order used for
                // surfaces and circle stages.
                Util.multiply(v0, pdfRotationMatrix);
                Util.multiply(v1, pdfRotationMatrix);
                Util.multiply(v2, pdfRotationMatrix);
                Util.multiply(v3, pdfRotationMatrix);
                Util.multiply(v4, pdfRotationMatrix);
                Util.multiply(v5, pdfRotationMatrix);
                Util.multiply(v6, pdfRotationMatrix);
                Util.multiply(v7, pdfRotationMatrix);

                if (minX > v0.x) {
                    minX = v0.x;
                }
                if (minX > v1.x) {
                    minX = v1.x;
                }
                if (minX > v2.x) {
                    minX = v2.x;
                }
                if (minX > v3.x) {
                    minX = v3.x;
                }
                if (minX > v4.x) {
                    minX = v4.x;
                }
                if (minX > v5.x) {
                    minX = v5.x;
                }
                if (minX > v6.x) {
                    minX = v6.x;
                }
                if (minX > v7.x) {
                    minX = v7.x;
                }
                if (maxX < v0.x) {
                    maxX = v0.x;
                }
                if (maxX < v1.x) {
                    maxX = v1.x;
                }
                if (maxX < v2.x) {
                    maxX = v2.x;
                }
                if (maxX < v3.x) {
                    maxX = v3.x;
                }
                if (maxX < v4.x) {
                    maxX = v4.x;
                }
                if (maxX < v5.x) {
                    maxX = v5.x;
                }
                if (maxX < v6.x) {
                    maxX = v6.x;
                }
                if (maxX < v7.x) {
                    maxX = v7.x;
                }

                if (minY > v0.y) {
                    minY = v0.y;
                }
                if (minY > v1.y) {
                    minY = v1.y;
                }
                if (minY > v2.y) {
                    minY = v2.y;
                }
                if (minY > v3.y) {
                    minY = v3.y;
                }
                if (minY > v4.y) {
                    minY = v4.y;
                }
                if (minY > v5.y) {
                    minY = v5.y;
                }
                if (minY > v6.y) {
                    minY = v6.y;
                }
                if (minY > v7.y) {
                    minY = v7.y;
                }

                if (maxY < v0.y) {
                    maxY = v0.y;
                }
                if (maxY < v1.y) {
                    maxY = v1.y;
                }
                if (maxY < v2.y) {
                    maxY = v2.y;
                }
                if (maxY < v3.y) {
                    maxY = v3.y;
                }
                if (maxY < v4.y) {
                    maxY = v4.y;
                }
                if (maxY < v5.y) {
                    maxY = v5.y;
                }
                if (maxY < v6.y) {
                    maxY = v6.y;
                }
                if (maxY < v7.y) {
                    maxY = v7.y;
                }

                if (minZ > v0.z) {
                    minZ = v0.z;
                }
                if (minZ > v1.z) {
                    minZ = v1.z;
                }
                if (minZ > v2.z) {
                    minZ = v2.z;
                }
                if (minZ > v3.z) {
                    minZ = v3.z;
                }
                if (minZ > v4.z) {
                    minZ = v4.z;
                }
                if (minZ > v5.z) {
                    minZ = v5.z;
                }
                if (minZ > v6.z) {
                    minZ = v6.z;
                }
                if (minZ > v7.z) {
                    minZ = v7.z;
                }

                if (maxZ < v0.z) {
                    maxZ = v0.z;
                }
                if (maxZ < v1.z) {
                    maxZ = v1.z;
                }
                if (maxZ < v2.z) {
                    maxZ = v2.z;
                }
                if (maxZ < v3.z) {
                    maxZ = v3.z;
                }
                if (maxZ < v4.z) {
                    maxZ = v4.z;
                }
                if (maxZ < v5.z) {
                    maxZ = v5.z;
                }
                if (maxZ < v6.z) {
                    maxZ = v6.z;
                }
                if (maxZ < v7.z) {
                    maxZ = v7.z;
                }

            }

        }

        // The min and max values always describe drawing units in view axes. If active items were
        // found but none contributed points, the start values pass through as they are.
        if (objExists) {
            Point3d min = new Point3d();
            min.x = minX;
            min.y = minY;
            min.z = minZ;
            Point3d max = new Point3d();
            max.x = maxX;
            max.y = maxY;
            max.z = maxZ;
            // The Bounds constructor takes the maximum first and the minimum second.
            extrema = new Bounds(max, min);
        } else {
            // With nothing active, the result is a 50-unit cube centred on the origin, from (-25,
            // -25, -25) to (25, 25, 25), so the box never has zero size.
            Point3d min = new Point3d();
            Point3d max = new Point3d();
            min.x -= 25;
            max.x += 25;
            min.y -= 25;
            max.y += 25;
            min.z -= 25;
            max.z += 25;
            extrema = new Bounds(max, min);
        }
        return extrema;
    }

}
