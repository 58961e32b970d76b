/*
 * Computes axis-aligned bounding boxes of the room design as seen from a named view, or in world
 * axes when the name is not recognised. computeExtrema(String) builds the view matrix, walks the
 * active floor surfaces, room objects, cabinets and stages held in static maps, and reduces every
 * transformed vertex to a minimum and maximum per axis. Cabinets go through per-type helpers that
 * reset and grow the static viewMin and viewMax via computeExtrema(Point3d), so those fields must
 * be read right after each helper returns. Sub and YArray helpers also add frame drawing objects
 * and shifted box copies for some presets.
 */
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
import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;

/**
 * Holds only static members, so no instance is ever needed. The two static points below are one
 * pair shared by every caller, so the measurement of one cabinet must finish and be read before
 * another measurement starts; two overlapping measurements would mix their extrema.
 */
public class ExportPDFHelper {

    /**
     * Running per-axis maximum for the cabinet being measured. initExtrema sets every component to
     * Integer.MIN_VALUE, and computeExtrema(Point3d) raises a component whenever a recorded point
     * exceeds it. computeExtrema(String) reads it after each cabinet helper returns.
     */
    public static Point3d viewMax = new Point3d();
    /**
     * Running per-axis minimum, the counterpart of viewMax: initExtrema sets every component to
     * Integer.MAX_VALUE, and computeExtrema(Point3d) lowers a component whenever a recorded point
     * is below it.
     */
    public static Point3d viewMin = new Point3d();

    /**
     * Picks the helper by runtime type, testing Point, YArray, Sub and SubArray in that order; the
     * first match wins. Each helper begins with initExtrema, so when it returns viewMin and
     * viewMax describe this cabinet alone. A cabinet of none of these four types calls no helper
     * and leaves both fields as the previous call left them.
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
        // The matrix starts as identity, so a view name matching none of the branches below
        // measures points in world axes. Names are compared with equalsIgnoreCase, so "sideview"
        // selects the same branch as "SideView".
        pdfRotationMatrix.setIdentity();

        // The camera rotation is inverted to map world points into view coordinates; for a pure
        // rotation the inverse equals the transpose. Here rotX(90) becomes rotX(-90), which takes
        // (x, y, z) to (x, z, -y): a point 5 units up, (0, 0, 5), lands at (0, 5, 0), so world
        // height becomes the view's vertical axis.
        if (viewName.equalsIgnoreCase("SideView")) {
            Transform3D transform = new Transform3D();
            transform.rotX(Math.toRadians(90));
            transform.get(pdfRotationMatrix);
            pdfRotationMatrix.invert();
        } else if (viewName.equalsIgnoreCase("IsometricView")) {
            // Transform3D.mul post-multiplies, so the camera rotation is rotZ(-45)·rotX(54.736).
            // Its inverse is rotX(-54.736)·rotZ(45), so a world point is first turned by +45
            // degrees about Z and then by -54.736 degrees about X before its coordinates are
            // compared.
            Transform3D transform = new Transform3D();
            transform.rotZ(Math.toRadians(-45.0));
            Transform3D rotX = new Transform3D();
            rotX.rotX(Math.toRadians(54.736));
            transform.mul(rotX);
            transform.get(pdfRotationMatrix);
            pdfRotationMatrix.invert();
        } else if (viewName.equalsIgnoreCase("FrontView")) {
            // The camera is rotZ(90)·rotX(90); its inverse takes a world point (x, y, z) first to
            // (y, -x, z) and then to (y, z, x). World Y therefore runs across the view, height
            // runs up it and world X becomes depth; for example (3, 4, 5) maps to (4, 5, 3).
            Transform3D transform = new Transform3D();
            transform.rotZ(Math.toRadians(90));
            Transform3D rotX = new Transform3D();
            rotX.rotX(Math.toRadians(90.0));
            transform.mul(rotX);
            transform.get(pdfRotationMatrix);
            pdfRotationMatrix.invert();
        } else if (viewName.equalsIgnoreCase("CurrentView")) {
            // Reads the interactive camera from the canvas orbit behavior. That viewing transform
            // can carry a translation as well as a rotation, and inverting it gives the
            // world-to-view matrix, so the result depends on where the camera was left when the
            // export runs.
            Transform3D homeTransform = new Transform3D();
            DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
            homeTransform.get(pdfRotationMatrix);
            pdfRotationMatrix.invert();
        }

        // Remains null until the end of the method, where exactly one of the two Bounds objects is
        // built and returned.
        Bounds extrema = null;
        // Integer.MAX_VALUE and Integer.MIN_VALUE widen to double and act as sentinels: the first
        // vertex compared replaces them on every axis, because each axis has its own independent
        // min test and max test.
        double minX = Integer.MAX_VALUE;
        double maxX = Integer.MIN_VALUE;
        double minY = Integer.MAX_VALUE;
        double maxY = Integer.MIN_VALUE;
        double minZ = Integer.MAX_VALUE;
        double maxZ = Integer.MIN_VALUE;
        

        /* compute extrema of surfaces of floor */
        boolean objExists = false;
        if (!DesignRoomFloorPanel.floorMap.isEmpty()) {
            // Keys of floorMap are floor names. The same key selects that floor's map of
            // TransformGroups in DesignCanvas.surfaceTGMap, and inside it each surface's
            // TransformGroup is found by surface ID.
            Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
            Iterator it = floorMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String floorName = (String) entry.getKey();
                Floor floor = (Floor) entry.getValue();
                List<Surface> surfaceList = floor.getSurfaceList();
                for (Surface sf : surfaceList) {
                    // Inactive surfaces are skipped before objExists is touched, so a design whose
                    // surfaces, objects, cabinets and stages are all inactive falls through to the
                    // default cube.
                    if (!sf.isActivated()) {
                        continue;
                    }

                    objExists = true;
                    if (sf instanceof CircleSurface) {
                        // Circle surfaces expose a point list, so every listed point is converted
                        // to drawing units, placed by the surface's TransformGroup matrix and then
                        // rotated into the view before it is compared.
                        CircleSurface surface = (CircleSurface) sf;
                        // Precondition: surfaceTGMap must hold a map for this floor and an entry
                        // for this surface ID. A missing key gives null, and the following get or
                        // getTransform call then throws NullPointerException.
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        // The TransformGroup's local transform is copied into a Transform3D and
                        // then into a Matrix4d, the form that Util.multiply takes.
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);
                        
                        for (Point3d point : surface.getPointList()) {
                            // The order is fixed: convert to drawing units, apply the surface's
                            // placement, then apply the view rotation. Swapping the last two would
                            // rotate the unplaced point and place it afterwards in view space, so
                            // the box would no longer match the placed surface as seen from the
                            // view.
                            Point3d pt = Util.convertToDrawingUnit(point);
                            Util.multiply(pt, matrix);
                            Util.multiply(pt, pdfRotationMatrix);
                            // Each axis keeps its own minimum and maximum with no else between the
                            // tests, so a single vertex can set both bounds of an axis, which is
                            // what happens to the first vertex after the sentinels.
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
                        // A revolve surface is held as a list of RevolveMicroSurface parts; their
                        // micro surfaces are gathered into one flat list below so one loop can
                        // measure them all.
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        // One placement matrix is read per revolve surface and applied to the
                        // corners of all of its micro surfaces.
                        transform.get(matrix);

                        List<MicroSurface> msList = new ArrayList<MicroSurface>();
                        for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
                            msList.addAll(revMS.getSurfaceList());
                        }

                        // Every micro surface contributes its four corners v0 to v3. A corner
                        // repeated in two micro surfaces is compared again, which cannot change a
                        // minimum or maximum already reached.
                        for (int i = 0; i < msList.size(); i++) {
                            MicroSurface ms = msList.get(i);
                            Point3d v0 = new Point3d();
                            Point3d v1 = new Point3d();
                            Point3d v2 = new Point3d();
                            Point3d v3 = new Point3d();
                            // The coordinates are copied component by component into new points,
                            // so the surface matrix and the view matrix are applied to these
                            // copies and not to the vertex objects held by the micro surface.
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
                            // All four corners receive the surface matrix before any receives the
                            // view matrix. Each corner is transformed on its own, so this
                            // interleaving gives the same numbers as finishing one corner before
                            // the next.
                            Util.multiply(v0, matrix);
                            Util.multiply(v1, matrix);
                            Util.multiply(v2, matrix);
                            Util.multiply(v3, matrix);
                            Util.multiply(v0, pdfRotationMatrix);
                            Util.multiply(v1, pdfRotationMatrix);
                            Util.multiply(v2, pdfRotationMatrix);
                            Util.multiply(v3, pdfRotationMatrix);
                            // The updates below follow one pattern for every axis: four minimum
                            // tests, then four maximum tests. For example, corners whose x values
                            // are 1, 4, 2 and 3 leave minX at most 1 and maxX at least 4.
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
                        // Extruded surfaces are measured through their micro surfaces directly,
                        // with no outer list to flatten as in the revolve branch; each micro
                        // surface again gives four corners.
                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);

                        // getSurfaceList() is called again on every pass, both in the loop test
                        // and in the body, so the list must stay unchanged while the loop runs.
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

                        // Only the four vertices returned by getV0 to getV3 are measured; no
                        // intermediate points along the surface are generated, so the bounds
                        // follow these corners.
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
                        // Here the conversion to drawing units comes before the TransformGroup
                        // lookup; that order does not matter, because the lookup reads no
                        // coordinates and the matrices are applied only afterwards.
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

                        // Measured the same way as the arc quad branch: four corners copied from
                        // getV0 to getV3, converted, placed by the surface's TransformGroup and
                        // rotated into the view.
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
                        // Triangles contribute three corners, so each axis below has three minimum
                        // and three maximum tests instead of four.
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
                        // Same three-corner treatment as TriSurface: the vertices from getV0 to
                        // getV2 are copied, converted, placed and rotated, and nothing between
                        // them is sampled.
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
            // The objMap key, held in a variable named floorName, is the key into
            // DesignCanvas.objSurfaceTGMap, the object counterpart of surfaceTGMap; inside it each
            // object surface's TransformGroup is found by surface ID.
            Map<String, Obj> objMap = DesignRoomObjPanel.objMap;

            Iterator it = objMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String floorName = (String) entry.getKey();
                Obj obj = (Obj) entry.getValue();
                List<ObjSurface> surfaceList = obj.getSurfaceList();

                for (ObjSurface sf : surfaceList) {
                    // As with floors, an inactive object surface is skipped, and any active one
                    // sets objExists before its type is tested, even if no branch below matches
                    // it.
                    if (!sf.isActivated()) {
                        continue;
                    }

                    objExists = true;
                    if (sf instanceof ArcQuadObjSurface) {
                        // Four corners are copied from getV0 to getV3, converted to drawing units,
                        // placed by the object surface's TransformGroup and rotated into the view.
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
                        // Precondition: objSurfaceTGMap must hold a map for this object key and an
                        // entry for this surface ID; otherwise null is returned and getTransform
                        // throws NullPointerException.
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

                        // A block is read through its micro surfaces: only index 0, named base,
                        // and index 1, named top, are measured, by four corners each. The list
                        // must hold at least two entries, or get(1) throws
                        // IndexOutOfBoundsException; entries after index 1 are not read.
                        QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;

                        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(floorName);
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        // One placement matrix is read for the block and reused for both faces,
                        // since both come from the same surface ID.
                        transform.get(matrix);

                        MicroQuadObjSurface base = surface.getSurfaceList().get(0);
                        // Whole points are converted here with the Point3d form of
                        // Util.convertToDrawingUnit instead of component by component as in the
                        // other branches.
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
                        // Same per-axis pattern as the quad branches: four minimum tests and four
                        // maximum tests on each axis for the base face.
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

                        // The variables v0 to v3 are reassigned to the top face. The base face's
                        // values have already been folded into the running extrema, so overwriting
                        // them loses nothing.
                        MicroQuadObjSurface top = surface.getSurfaceList().get(1);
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

                        QuadObjSurface surface = (QuadObjSurface) sf;
                        // A plain quad object surface: four corners copied, converted, placed by
                        // its TransformGroup from objSurfaceTGMap and rotated into the view, as in
                        // the arc quad object branch.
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
                        TriObjSurface surface = (TriObjSurface) sf;
                        // Triangle object surfaces contribute three corners, measured the same way
                        // as TriSurface but with the placement taken from objSurfaceTGMap.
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
                        // Triangular block: index 0, named base, and index 1, named top, are cast
                        // to MicroTriObjSurface and measured by three corners each. A list shorter
                        // than two throws, and an element of another class fails the cast with
                        // ClassCastException.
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

                        // The top face reuses v0 to v2 and the same matrix; the base face's values
                        // are already recorded in the running extrema.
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

                        // Same three-corner treatment as TriObjSurface: only the vertices from
                        // getV0 to getV2 are measured, placed by the TransformGroup found in
                        // objSurfaceTGMap.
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
        // Cabinet groups are walked in map iteration order. The order cannot change the result,
        // since taking a minimum or maximum is independent of the order in which values arrive.
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            CabinetGroup group = (CabinetGroup) entry.getValue();

            for (Cabinet cabinet : group.getCabinetList()) {
                // Inactive cabinets are skipped before objExists is set, like inactive surfaces.
                if (!cabinet.isActivated()) {
                    continue;
                }

                objExists = true;
                // computeCabinetExtrema resets and refills the static viewMin and viewMax for this
                // cabinet alone, so they are merged here before the next cabinet is measured. Each
                // component passes through Util.convertToDrawingUnit before it is compared with
                // the running bounds.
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
        // Stages come from DesignRoomStagePanel.stageMap. Only the CIRCLE and SQUARE types,
        // matched case-insensitively, add points; any active stage sets objExists.
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Stage stage = (Stage) entry.getValue();
            if (!stage.isActivated()) {
                continue;
            }

            objExists = true;
            if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
                String refAxisName = stage.getRefAxisName();
                // Precondition: the stage's reference axis name must be a key of refAxisMap; a
                // missing one yields null and refAxis.getX() throws NullPointerException.
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = Util.convertToDrawingUnit(new Point3d(refAxis.getX(), refAxis.getY(), 0));
                double angle = refAxis.getAngleInRadians();
                // rotate about the reference axis point by the axis angle

                Transform3D t = new Transform3D();
                // Transform3D.mul post-multiplies, so in the finished matrix the last factor
                // appended is the first applied to a point. This matrix is applied after each
                // slice rotation and before the view rotation.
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

                Matrix4d matrix = new Matrix4d();
                t.get(matrix);

                // The disc is sampled by a vertical slice through its centre: a rectangle along X
                // from frontX - 2r to frontX, with height from frontZ to frontZ + h, turned about
                // the centre by 22.5·i degrees. For i from 0 to 6 the angles are 0, 22.5, ...,
                // 135, and each slice's two ends lie on the rim at angles a and a + 180.
                for (int i = 0; i < 7; i++) {
                    Point3d v0 = new Point3d();
                    Point3d v1 = new Point3d();
                    Point3d v2 = new Point3d();
                    Point3d v3 = new Point3d();
                    // Worked example: with frontX = 10, radius = 2, frontZ = 0 and height = 1, the
                    // slice corners are v0 = (6, frontY, 1), v1 = (6, frontY, 0), v2 = (10,
                    // frontY, 0) and v3 = (10, frontY, 1), and the centre built below is (8,
                    // frontY, 0).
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
                    center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
                    center.y = Util.convertToDrawingUnit(stage.getFrontY());
                    center.z = Util.convertToDrawingUnit(stage.getFrontZ());
                    // The slice turns about the vertical line through the centre: translate to the
                    // centre, rotZ, translate back. At i = 4, that is 90 degrees, the end at x =
                    // 10 moves from (8 + 2, frontY) to (8, frontY + 2), so the slice then spans Y
                    // instead of X.
                    stageTranslation.setTranslation(center);
                    Transform3D transform = new Transform3D();
                    transform.rotZ(Math.toRadians(22.5 * i));
                    stageTranslation.mul(transform);

                    Transform3D inverseTranslation = new Transform3D();
                    inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
                    stageTranslation.mul(inverseTranslation);

                    stageTranslation.get(transformMatrix);

                    // Order per corner: slice rotation about the disc centre, then the
                    // reference-axis matrix, then the view rotation; the extrema are taken only
                    // after all three.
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
                // frontTransform shifts only by the stage front's X and Y, so the box is first
                // built in a local frame whose origin is the middle of its front edge at floor
                // level.
                Transform3D frontTransform = new Transform3D();
                Vector3d stageFrontOffset = new Vector3d();
                stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
                stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
                frontTransform.setTranslation(stageFrontOffset);
                Matrix4d matrix = new Matrix4d();
                frontTransform.get(matrix);

                String refAxisName = stage.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d tr = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                double angle = refAxis.getAngleInRadians();

                Point3d translate = Util.convertToDrawingUnit(tr);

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

                // Local box: x from -depth to 0, y from -width/2 to width/2, z from 0 to height.
                // With depth 4, width 6, height 1 and front (10, 0), the shifted corners run x 6
                // to 10 and y -3 to 3.
                double l = Util.convertToDrawingUnit(stage.getDepth());
                double h = Util.convertToDrawingUnit(stage.getHeight());
                double w = Util.convertToDrawingUnit(stage.getWidth());

                // v0 to v3 are the four top corners at z = h, and v4 to v7 below are the four
                // bottom corners at z = 0, so together they give the eight corners of the box.
                Point3d v0 = new Point3d(-l, w / 2.0, h);
                Point3d v1 = new Point3d(-l, -w / 2.0, h);
                Point3d v2 = new Point3d(0, -w / 2.0, h);
                Point3d v3 = new Point3d(0, w / 2.0, h);

                Util.multiply(v0, matrix);
                Util.multiply(v1, matrix);
                Util.multiply(v2, matrix);
                Util.multiply(v3, matrix);

                Point3d v4 = new Point3d(0, w / 2.0, 0);
                Point3d v5 = new Point3d(0, -w / 2.0, 0);
                Point3d v6 = new Point3d(-l, -w / 2.0, 0);
                Point3d v7 = new Point3d(-l, w / 2.0, 0);

                Util.multiply(v4, matrix);
                Util.multiply(v5, matrix);
                Util.multiply(v6, matrix);
                Util.multiply(v7, matrix);

                // The mean of the eight corners is the box centre; with the numbers above it is
                // (8, 0, 0.5). The stage angle turns the box about a vertical line through this
                // point.
                Point3d centerPoint = new Point3d();
                centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
                centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
                centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;

                double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
                Transform3D rotationTransform = new Transform3D();
                // Rotation about the centre: translate to it, rotZ by the stage angle, translate
                // back. At 90 degrees the example box, x 6 to 10 and y -3 to 3, becomes x 5 to 11
                // and y -2 to 2.
                rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));

                Transform3D rTransform = new Transform3D();
                rTransform.rotZ(rotationAngle);
                rotationTransform.mul(rTransform);

                Transform3D viewInverseTranslation = new Transform3D();
                viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
                rotationTransform.mul(viewInverseTranslation);

                Matrix4d vhMatrix = new Matrix4d();
                rotationTransform.get(vhMatrix);

                Util.multiply(v0, vhMatrix);
                Util.multiply(v1, vhMatrix);
                Util.multiply(v2, vhMatrix);
                Util.multiply(v3, vhMatrix);
                Util.multiply(v4, vhMatrix);
                Util.multiply(v5, vhMatrix);
                Util.multiply(v6, vhMatrix);
                Util.multiply(v7, vhMatrix);

                // After the stage's own turn, every corner receives the reference-axis matrix and
                // then the view rotation, the same outer order as the circle branch.
                Util.multiply(v0, transformMatrix);
                Util.multiply(v1, transformMatrix);
                Util.multiply(v2, transformMatrix);
                Util.multiply(v3, transformMatrix);
                Util.multiply(v4, transformMatrix);
                Util.multiply(v5, transformMatrix);
                Util.multiply(v6, transformMatrix);
                Util.multiply(v7, transformMatrix);

                Util.multiply(v0, pdfRotationMatrix);
                Util.multiply(v1, pdfRotationMatrix);
                Util.multiply(v2, pdfRotationMatrix);
                Util.multiply(v3, pdfRotationMatrix);
                Util.multiply(v4, pdfRotationMatrix);
                Util.multiply(v5, pdfRotationMatrix);
                Util.multiply(v6, pdfRotationMatrix);
                Util.multiply(v7, pdfRotationMatrix);

                // All eight corners are compared on each axis, eight minimum tests followed by
                // eight maximum tests, so both the top and the bottom of the stage count.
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

        // Bounds takes the maximum point first and the minimum point second.
        if (objExists) {
            Point3d min = new Point3d();
            min.x = minX;
            min.y = minY;
            min.z = minZ;
            Point3d max = new Point3d();
            max.x = maxX;
            max.y = maxY;
            max.z = maxZ;
            extrema = new Bounds(max, min);
        } else {
            // With nothing active, both points start at the origin and are pushed out by 25,
            // giving a fixed cube from (-25, -25, -25) to (25, 25, 25), so the result is never an
            // inverted or empty range.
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


	/**
	 * Sets sentinels so the first point passed to computeExtrema(Point3d) replaces every
	 * component: maxima start at Integer.MIN_VALUE and minima at Integer.MAX_VALUE. If no point
	 * follows, viewMax stays below viewMin on every axis.
	 */
	public static void initExtrema() {
		viewMax.x = Integer.MIN_VALUE;
		viewMax.y = Integer.MIN_VALUE;
		viewMax.z = Integer.MIN_VALUE;
		viewMin.x = Integer.MAX_VALUE;
		viewMin.y = Integer.MAX_VALUE;
		viewMin.z = Integer.MAX_VALUE;
	}

	/**
	 * Measures every sub of the array into one pair of extrema: initExtrema runs once before the
	 * loop, so later subs only widen what earlier ones set. The loop bound is getNumColumns(), so
	 * getSubList() must hold at least that many subs or get(i) throws IndexOutOfBoundsException.
	 */
	public static void computeSubArrayExtrema(SubArray subArray, String viewName) {
		// compute the maximum offset positions along the 2D-axis X and Y
		initExtrema();

		// loop subs
		for (int i=0; i<subArray.getNumColumns(); i++) {
			Sub sub = subArray.getSubList().get(i);

			// (a) rotation of the requested export view
			Matrix4d pdfRotationMatrix = new Matrix4d();
			// The view rotation is rebuilt for each sub; it depends only on viewName, so every sub
			// receives the same matrix.
			pdfRotationMatrix.setIdentity();

			if (viewName.equalsIgnoreCase("SideView")) {
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(90));

				transform.get(pdfRotationMatrix);
				pdfRotationMatrix.invert();  // invert
			}
			else if (viewName.equalsIgnoreCase("IsometricView")) {
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(-45));

				Transform3D rotX = new Transform3D();
				rotX.rotX(Math.toRadians(54.736));
				transform.mul(rotX);

				transform.get(pdfRotationMatrix);
				pdfRotationMatrix.invert();  // invert
			}
			else if (viewName.equalsIgnoreCase("FrontView")) {
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(90));

				Transform3D rotX = new Transform3D();
				rotX.rotX(Math.toRadians(90));
				transform.mul(rotX);

				transform.get(pdfRotationMatrix);
				pdfRotationMatrix.invert();  // invert
			}
			else if (viewName.equalsIgnoreCase("CurrentView")) {
				Transform3D homeTransform = new Transform3D();
				DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);

				homeTransform.get(pdfRotationMatrix);
				pdfRotationMatrix.invert();  // invert
			}

			// (b) initial position
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
			// getRefAxisMatrix is asked twice: the matrix for false goes into the point transform,
			// and the matrix for true is used only to place Reference1 when the horizontal pivot
			// is built.
			Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);

			// (c) combined transformMatrix[refAxis,vhRotate]
			Matrix4d transformMatrix = new Matrix4d();
			// Identity times refAxisMatrix, so transformMatrix equals the reference-axis matrix
			// until a horizontal rotation is folded in.
			transformMatrix.setIdentity();
			transformMatrix.mul(refAxisMatrix);

			ReferenceLocation referenceLocation = sub.getReferenceLocation();
			double hAngle = referenceLocation.getHAngle();

			// A zero hAngle skips the pivot, leaving transformMatrix as the reference-axis matrix
			// alone.
			if (hAngle != 0) {
				// horizontal rotation about reference point 1
				Transform3D viewTranslation = new Transform3D();

				Point3d worldRef1 = new Point3d();
				worldRef1.x = sub.getReference1().x;
				worldRef1.y = sub.getReference1().y;
				worldRef1.z = sub.getReference1().z;
				// Reference1 is mapped by the world matrix and then converted to drawing units, so
				// the pivot is in the same units as the box corners it will turn.
				Util.multiply(worldRef1, worldRefAxisMatrix);  // translated ref1

				// viewing transform
				Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
				viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));
				viewTranslation.mul(transform);  // rotate

				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
				viewTranslation.mul(inverseTranslation);

				Matrix4d vhMatrix = new Matrix4d();
				viewTranslation.get(vhMatrix);

				// mul(vhMatrix, transformMatrix) stores vhMatrix·transformMatrix, so a point
				// receives the reference-axis matrix first and the horizontal rotation second.
				transformMatrix.mul(vhMatrix, transformMatrix);
			}

			// (d) combined tmMatrix[view,transform]
			Matrix4d tmMatrix = new Matrix4d();
			tmMatrix.setIdentity();
			// tmMatrix ends as view·transform, so a point receives the reference axis, then the
			// horizontal rotation, then the view. Swapping the two mul calls would apply the view
			// before the placement.
			tmMatrix.mul(pdfRotationMatrix);  // set viewing transform first!
			tmMatrix.mul(transformMatrix);  // set basic transform

			// (c1) sub 3D-Frame
			computeSub3DFrameExtrema(sub, tmMatrix);

			// (c2) for each box in array
			List<Box> list = sub.getBoxes();
			// Each box is measured by eight corners from the Util.compute...Point helpers, front
			// and rear, top and base, in A and B variants; all are converted to drawing units and
			// then passed through the sub's tmMatrix.
			for (int j=0; j<list.size(); j++) {
				Box box = list.get(j);

				// The spec is looked up by both box type and preset, and the same spec and box are
				// passed to all eight corner helpers.
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

				Point3d frontTopPointA_ = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
				Point3d rearTopPointA_ = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
				Point3d frontBasePointA_ = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
				Point3d rearBasePointA_ = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

				Point3d frontTopPointB_ = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
				Point3d rearTopPointB_ = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
				Point3d frontBasePointB_ = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
				Point3d rearBasePointB_ = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

				Util.multiply(frontTopPointA_, tmMatrix);
				Util.multiply(frontTopPointB_, tmMatrix);
				Util.multiply(rearTopPointA_, tmMatrix);
				Util.multiply(rearTopPointB_, tmMatrix);

				Util.multiply(frontBasePointA_, tmMatrix);
				Util.multiply(frontBasePointB_, tmMatrix);
				Util.multiply(rearBasePointA_, tmMatrix);
				Util.multiply(rearBasePointB_, tmMatrix);

				// (c2a1) box compute max (+ve) offset positions along 2D-axis X and Y
				computeExtrema(frontTopPointA_);
				computeExtrema(frontTopPointB_);
				computeExtrema(rearTopPointA_);
				computeExtrema(rearTopPointB_);

				computeExtrema(frontBasePointA_);
				computeExtrema(frontBasePointB_);
				computeExtrema(rearBasePointA_);
				computeExtrema(rearBasePointB_);

				// (c2a2) 2-position.. and extrema
				if ((box.getType().equals("E 218") || box.getType().equals("E 219"))
						&& box.getPreset().equalsIgnoreCase(Preset.FB)) {

					// computed
					Vector3d dir = new Vector3d();
					// For E 218 or E 219 boxes with the FB preset, a copy of the box is also
					// measured, shifted along the unit vector from front top A to front base A.
					// dir comes from points already in view space, so the shifted copy is in that
					// space and needs no further matrix.
					dir.x = frontBasePointA_.x - frontTopPointA_.x;
					dir.y = frontBasePointA_.y - frontTopPointA_.y;
					dir.z = frontBasePointA_.z - frontTopPointA_.z;
					// If front top A and front base A coincide, normalize divides zero by zero and
					// dir becomes NaN; every shifted coordinate is then NaN, and since comparisons
					// with NaN are false, none of them changes the extrema.
					dir.normalize();

					Point3d frontTopPointA_fb = new Point3d();
					Point3d rearTopPointA_fb = new Point3d();
					Point3d frontBasePointA_fb = new Point3d();
					Point3d rearBasePointA_fb = new Point3d();

					Point3d frontTopPointB_fb = new Point3d();
					Point3d rearTopPointB_fb = new Point3d();
					Point3d frontBasePointB_fb = new Point3d();
					Point3d rearBasePointB_fb = new Point3d();

					// The offset is given in meters; in ENGLISH units Util.convertMetersToFeet
					// converts it at two-digit precision before it scales dir.
					double offset = 0.596;  // unit meters
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
					}

					// compute translate
					frontTopPointA_fb.x = frontTopPointA_.x + (dir.x * offset);
					// Worked example: with front top A at (0, 0, 2) and front base A at (0, 0, 0)
					// in view space, dir is (0, 0, -1), so every corner of the copy sits 0.596
					// lower in view z than the original.
					frontTopPointA_fb.y = frontTopPointA_.y + (dir.y * offset);
					frontTopPointA_fb.z = frontTopPointA_.z + (dir.z * offset);

					rearTopPointA_fb.x = rearTopPointA_.x + (dir.x * offset);
					rearTopPointA_fb.y = rearTopPointA_.y + (dir.y * offset);
					rearTopPointA_fb.z = rearTopPointA_.z + (dir.z * offset);

					frontBasePointA_fb.x = frontBasePointA_.x + (dir.x * offset);
					frontBasePointA_fb.y = frontBasePointA_.y + (dir.y * offset);
					frontBasePointA_fb.z = frontBasePointA_.z + (dir.z * offset);

					rearBasePointA_fb.x = rearBasePointA_.x + (dir.x * offset);
					rearBasePointA_fb.y = rearBasePointA_.y + (dir.y * offset);
					rearBasePointA_fb.z = rearBasePointA_.z + (dir.z * offset);

					frontTopPointB_fb.x = frontTopPointB_.x + (dir.x * offset);
					frontTopPointB_fb.y = frontTopPointB_.y + (dir.y * offset);
					frontTopPointB_fb.z = frontTopPointB_.z + (dir.z * offset);

					rearTopPointB_fb.x = rearTopPointB_.x + (dir.x * offset);
					rearTopPointB_fb.y = rearTopPointB_.y + (dir.y * offset);
					rearTopPointB_fb.z = rearTopPointB_.z + (dir.z * offset);

					frontBasePointB_fb.x = frontBasePointB_.x + (dir.x * offset);
					frontBasePointB_fb.y = frontBasePointB_.y + (dir.y * offset);
					frontBasePointB_fb.z = frontBasePointB_.z + (dir.z * offset);

					rearBasePointB_fb.x = rearBasePointB_.x + (dir.x * offset);
					rearBasePointB_fb.y = rearBasePointB_.y + (dir.y * offset);
					rearBasePointB_fb.z = rearBasePointB_.z + (dir.z * offset);

					// compute max (+ve) offset positions along 2D-axis X and Y
					computeExtrema(frontTopPointA_fb);
					computeExtrema(frontTopPointB_fb);

					computeExtrema(rearTopPointA_fb);
					computeExtrema(rearTopPointB_fb);

					computeExtrema(frontBasePointA_fb);
					computeExtrema(frontBasePointB_fb);

					computeExtrema(rearBasePointA_fb);
					computeExtrema(rearBasePointB_fb);
				}

				// (c2a3) 3-position.. 2nd position and extrema
				if ((box.getType().equals("E 218") || box.getType().equals("E 219"))
						&& box.getPreset().equalsIgnoreCase(Preset.FBF)) {

					// computed
					Vector3d dir = new Vector3d();
					// FBF adds two shifted copies along the same front-top-to-front-base
					// direction: one at 0.596 here and one at 1.192, twice that distance, further
					// below.
					dir.x = frontBasePointA_.x - frontTopPointA_.x;
					dir.y = frontBasePointA_.y - frontTopPointA_.y;
					dir.z = frontBasePointA_.z - frontTopPointA_.z;
					dir.normalize();

					Point3d frontTopPointA_fb = new Point3d();
					Point3d rearTopPointA_fb = new Point3d();
					Point3d frontBasePointA_fb = new Point3d();
					Point3d rearBasePointA_fb = new Point3d();

					Point3d frontTopPointB_fb = new Point3d();
					Point3d rearTopPointB_fb = new Point3d();
					Point3d frontBasePointB_fb = new Point3d();
					Point3d rearBasePointB_fb = new Point3d();

					double offset = 0.596;  // meters
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
					}

					// compute translate
					frontTopPointA_fb.x = frontTopPointA_.x + (dir.x * offset);
					frontTopPointA_fb.y = frontTopPointA_.y + (dir.y * offset);
					frontTopPointA_fb.z = frontTopPointA_.z + (dir.z * offset);

					rearTopPointA_fb.x = rearTopPointA_.x + (dir.x * offset);
					rearTopPointA_fb.y = rearTopPointA_.y + (dir.y * offset);
					rearTopPointA_fb.z = rearTopPointA_.z + (dir.z * offset);

					frontBasePointA_fb.x = frontBasePointA_.x + (dir.x * offset);
					frontBasePointA_fb.y = frontBasePointA_.y + (dir.y * offset);
					frontBasePointA_fb.z = frontBasePointA_.z + (dir.z * offset);

					rearBasePointA_fb.x = rearBasePointA_.x + (dir.x * offset);
					rearBasePointA_fb.y = rearBasePointA_.y + (dir.y * offset);
					rearBasePointA_fb.z = rearBasePointA_.z + (dir.z * offset);

					frontTopPointB_fb.x = frontTopPointB_.x + (dir.x * offset);
					frontTopPointB_fb.y = frontTopPointB_.y + (dir.y * offset);
					frontTopPointB_fb.z = frontTopPointB_.z + (dir.z * offset);

					rearTopPointB_fb.x = rearTopPointB_.x + (dir.x * offset);
					rearTopPointB_fb.y = rearTopPointB_.y + (dir.y * offset);
					rearTopPointB_fb.z = rearTopPointB_.z + (dir.z * offset);

					frontBasePointB_fb.x = frontBasePointB_.x + (dir.x * offset);
					frontBasePointB_fb.y = frontBasePointB_.y + (dir.y * offset);
					frontBasePointB_fb.z = frontBasePointB_.z + (dir.z * offset);

					rearBasePointB_fb.x = rearBasePointB_.x + (dir.x * offset);
					rearBasePointB_fb.y = rearBasePointB_.y + (dir.y * offset);
					rearBasePointB_fb.z = rearBasePointB_.z + (dir.z * offset);

					// compute max (+ve) offset positions along 2D-axis X and Y
					computeExtrema(frontTopPointA_fb);
					computeExtrema(frontTopPointB_fb);

					computeExtrema(rearTopPointA_fb);
					computeExtrema(rearTopPointB_fb);

					computeExtrema(frontBasePointA_fb);
					computeExtrema(frontBasePointB_fb);

					computeExtrema(rearBasePointA_fb);
					computeExtrema(rearBasePointB_fb);

					//
					// (c2a3) 3-position.. 3rd position and extrema
					if ((box.getType().equals("E 218") || box.getType().equals("E 219"))
							&& box.getPreset().equalsIgnoreCase(Preset.FBF)) {

						// The _fb points are overwritten for the third position only after the
						// second position has been folded into the extrema, so reusing them loses
						// nothing.
						double offset3fb = 1.192;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							offset3fb = Util.convertMetersToFeet(offset3fb, Precision.TWO_PRECISION);
						}

						// compute 3rd position translate
						frontTopPointA_fb.x = frontTopPointA_.x + (dir.x * offset3fb);
						frontTopPointA_fb.y = frontTopPointA_.y + (dir.y * offset3fb);
						frontTopPointA_fb.z = frontTopPointA_.z + (dir.z * offset3fb);

						rearTopPointA_fb.x = rearTopPointA_.x + (dir.x * offset3fb);
						rearTopPointA_fb.y = rearTopPointA_.y + (dir.y * offset3fb);
						rearTopPointA_fb.z = rearTopPointA_.z + (dir.z * offset3fb);

						frontBasePointA_fb.x = frontBasePointA_.x + (dir.x * offset3fb);
						frontBasePointA_fb.y = frontBasePointA_.y + (dir.y * offset3fb);
						frontBasePointA_fb.z = frontBasePointA_.z + (dir.z * offset3fb);

						rearBasePointA_fb.x = rearBasePointA_.x + (dir.x * offset3fb);
						rearBasePointA_fb.y = rearBasePointA_.y + (dir.y * offset3fb);
						rearBasePointA_fb.z = rearBasePointA_.z + (dir.z * offset3fb);

						frontTopPointB_fb.x = frontTopPointB_.x + (dir.x * offset3fb);
						frontTopPointB_fb.y = frontTopPointB_.y + (dir.y * offset3fb);
						frontTopPointB_fb.z = frontTopPointB_.z + (dir.z * offset3fb);

						rearTopPointB_fb.x = rearTopPointB_.x + (dir.x * offset3fb);
						rearTopPointB_fb.y = rearTopPointB_.y + (dir.y * offset3fb);
						rearTopPointB_fb.z = rearTopPointB_.z + (dir.z * offset3fb);

						frontBasePointB_fb.x = frontBasePointB_.x + (dir.x * offset3fb);
						frontBasePointB_fb.y = frontBasePointB_.y + (dir.y * offset3fb);
						frontBasePointB_fb.z = frontBasePointB_.z + (dir.z * offset3fb);

						rearBasePointB_fb.x = rearBasePointB_.x + (dir.x * offset3fb);
						rearBasePointB_fb.y = rearBasePointB_.y + (dir.y * offset3fb);
						rearBasePointB_fb.z = rearBasePointB_.z + (dir.z * offset3fb);

						// compute max (+ve) offset positions along 2D-axis X and Y
						computeExtrema(frontTopPointA_fb);
						computeExtrema(frontTopPointB_fb);

						computeExtrema(rearTopPointA_fb);
						computeExtrema(rearTopPointB_fb);

						computeExtrema(frontBasePointA_fb);
						computeExtrema(frontBasePointB_fb);

						computeExtrema(rearBasePointA_fb);
						computeExtrema(rearBasePointB_fb);
					}
				} // (c2a3) 3-position.. and extrema

				// (c2a4) 2-position end-fire
				if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218") ||
						box.getType().equals("E 219")) && box.getPreset().equalsIgnoreCase(Preset.EF)) {

					// computed
					Vector3d dir = new Vector3d();
					// End-fire preset, for T21 SUB, E 218 or E 219: one copy is shifted 1.676
					// along the unit vector from front top A to rear top A. With front top A at
					// (0, 0, 2) and rear top A at (3, 0, 2), dir is (1, 0, 0), so the copy moves
					// 1.676 in +x.
					dir.x = rearTopPointA_.x - frontTopPointA_.x;
					dir.y = rearTopPointA_.y - frontTopPointA_.y;
					dir.z = rearTopPointA_.z - frontTopPointA_.z;
					dir.normalize();

					Point3d frontTopPointA_ef = new Point3d();
					Point3d rearTopPointA_ef = new Point3d();
					Point3d frontBasePointA_ef = new Point3d();
					Point3d rearBasePointA_ef = new Point3d();
					Point3d frontTopPointB_ef = new Point3d();
					Point3d rearTopPointB_ef = new Point3d();
					Point3d frontBasePointB_ef = new Point3d();
					Point3d rearBasePointB_ef = new Point3d();

					// (1) 2nd position
					double offset = 1.676;  // meters
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
					}

					// compute translate
					frontTopPointA_ef.x = frontTopPointA_.x + (dir.x * offset);
					frontTopPointA_ef.y = frontTopPointA_.y + (dir.y * offset);
					frontTopPointA_ef.z = frontTopPointA_.z + (dir.z * offset);

					rearTopPointA_ef.x = rearTopPointA_.x + (dir.x * offset);
					rearTopPointA_ef.y = rearTopPointA_.y + (dir.y * offset);
					rearTopPointA_ef.z = rearTopPointA_.z + (dir.z * offset);

					frontBasePointA_ef.x = frontBasePointA_.x + (dir.x * offset);
					frontBasePointA_ef.y = frontBasePointA_.y + (dir.y * offset);
					frontBasePointA_ef.z = frontBasePointA_.z + (dir.z * offset);

					rearBasePointA_ef.x = rearBasePointA_.x + (dir.x * offset);
					rearBasePointA_ef.y = rearBasePointA_.y + (dir.y * offset);
					rearBasePointA_ef.z = rearBasePointA_.z + (dir.z * offset);

					frontTopPointB_ef.x = frontTopPointB_.x + (dir.x * offset);
					frontTopPointB_ef.y = frontTopPointB_.y + (dir.y * offset);
					frontTopPointB_ef.z = frontTopPointB_.z + (dir.z * offset);

					rearTopPointB_ef.x = rearTopPointB_.x + (dir.x * offset);
					rearTopPointB_ef.y = rearTopPointB_.y + (dir.y * offset);
					rearTopPointB_ef.z = rearTopPointB_.z + (dir.z * offset);

					frontBasePointB_ef.x = frontBasePointB_.x + (dir.x * offset);
					frontBasePointB_ef.y = frontBasePointB_.y + (dir.y * offset);
					frontBasePointB_ef.z = frontBasePointB_.z + (dir.z * offset);

					rearBasePointB_ef.x = rearBasePointB_.x + (dir.x * offset);
					rearBasePointB_ef.y = rearBasePointB_.y + (dir.y * offset);
					rearBasePointB_ef.z = rearBasePointB_.z + (dir.z * offset);

					// compute max (+ve) offset positions along 2D-axis X and Y
					computeExtrema(frontTopPointA_ef);
					computeExtrema(frontTopPointB_ef);

					computeExtrema(rearTopPointA_ef);
					computeExtrema(rearTopPointB_ef);

					computeExtrema(frontBasePointA_ef);
					computeExtrema(frontBasePointB_ef);

					computeExtrema(rearBasePointA_ef);
					computeExtrema(rearBasePointB_ef);
				} // (c2a4) 2-position end-fire

			} // for each box in array

		} // for each sub in array

	}

	/**
	 * computer the extrema of a subwoofer which is the smallest and largest
	 * dimensions in height and width of the subwoofer interms of a rectangle.
	 * This information helps in the translation of the subwoofer design to be
	 * rendered on canvas.
	 */
	public static void computeSubExtrema(Sub sub, String viewName) {

		// Starts fresh extrema for this one sub; the caller reads viewMin and viewMax afterwards.
		// The steps match one pass of computeSubArrayExtrema: view matrix, reference-axis matrix
		// with the optional hAngle pivot, the frame, then the box corners and the preset copies.
		initExtrema();

		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();


		if (viewName.equalsIgnoreCase("SideView")) {	
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(90));
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();


		} else 	if (viewName.equalsIgnoreCase("IsometricView")) {					
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(-45));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(54.736));
			transform.mul(rotX);
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();


		} else 	if (viewName.equalsIgnoreCase("FrontView")) {	
			Transform3D transform = new Transform3D();// compute the reference matrix for front view
			transform.rotZ(Math.toRadians(90));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90));
			transform.mul(rotX);
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();

		} else if (viewName.equalsIgnoreCase("CurrentView")) {
			// get the transformation of the current view
			Transform3D homeTransform = new Transform3D();
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}


		if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
		}


		// compute the reference axis matrices of the subwoofer
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);

		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();


		// transformMatrix now equals refAxisMatrix; the hAngle pivot below, when present, is
		// multiplied in on the left so it acts after the reference axis.
		transformMatrix.mul(refAxisMatrix);


		//compute the rotation just about the vector ACROSS
		ReferenceLocation referenceLocation = sub.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		if (hAngle != 0) {

			Transform3D viewTranslation = new Transform3D();

			/* Calculation of VH rotation around Reference-1:
			 * 1. Translation: translate to Reference-1 point
			 * 2. Rotation: rotZ for VH rotation
			 * 3. Corresponding translation: apply an inverse translation
			 */

			Point3d worldRef1 = new Point3d();
			worldRef1.x = sub.getReference1().x;
			worldRef1.y = sub.getReference1().y;
			worldRef1.z = sub.getReference1().z;
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);	

			viewTranslation.setTranslation
			(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

			Transform3D transform = new Transform3D();

			transform.rotZ(Math.toRadians(hAngle)); //rotate about the vector ACROSS	
			viewTranslation.mul(transform);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

			viewTranslation.mul(inverseTranslation);

			Matrix4d vhMatrix = new Matrix4d();

			viewTranslation.get(vhMatrix);
			// Stores vhMatrix·transformMatrix, so the pivot rotation about Reference1 follows the
			// reference-axis placement.
			transformMatrix.mul(vhMatrix, transformMatrix);
		}
		Matrix4d tmMatrix = new Matrix4d();
		tmMatrix.setIdentity();
		// The view matrix is multiplied first, so it acts last on a point: reference axis, then
		// pivot, then view.
		tmMatrix.mul(pdfRotationMatrix);
		tmMatrix.mul(transformMatrix);

		// compute Sub 3D design extremas
		computeSub3DFrameExtrema(sub, tmMatrix);


		List<Box> list = sub.getBoxes();
		for (int j = 0; j < list.size(); j++) { // for each boxes within subwoofer
			Box box = list.get(j);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());


			// The eight corners are converted to drawing units before tmMatrix, so every later
			// offset and comparison works in drawing units in view space.
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
			Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

			Util.multiply(frontTopPointA, tmMatrix);
			Util.multiply(frontTopPointB, tmMatrix);
			Util.multiply(rearTopPointA, tmMatrix);
			Util.multiply(rearTopPointB, tmMatrix);
			Util.multiply(frontBasePointA, tmMatrix);
			Util.multiply(frontBasePointB, tmMatrix);
			Util.multiply(rearBasePointA, tmMatrix);
			Util.multiply(rearBasePointB, tmMatrix);

			// The unshifted box is always recorded, whatever its preset; the branches below only
			// add copies.
			computeExtrema(frontTopPointA);
			computeExtrema(frontTopPointB);
			computeExtrema(rearTopPointA);
			computeExtrema(rearTopPointB);
			computeExtrema(frontBasePointA);
			computeExtrema(frontBasePointB);
			computeExtrema(rearBasePointA);
			computeExtrema(rearBasePointB);

			// For the FBF, FB and EF presets, extra boxes placed next to the cabinet
			// are included in the extrema as well.
			if ((box.getType().equals("E 218") || box.getType().equals("E 219")) && 
					box.getPreset().equalsIgnoreCase(Preset.FBF)) {

				Vector3d dir  = new Vector3d();
				// The FBF branch is tested first; the else-if chain means an FBF box never also
				// takes the FB branch, whose single copy matches the first FBF copy.
				dir.x = frontBasePointA.x - frontTopPointA.x;
				dir.y =  frontBasePointA.y - frontTopPointA.y;
				dir.z =  frontBasePointA.z - frontTopPointA.z;
				dir.normalize();

				// Use front base as a point of reference for the new box displayed below the cabinet. 
				Point3d frontTopPointA_fb = new Point3d();
				Point3d rearTopPointA_fb = new Point3d();
				Point3d frontBasePointA_fb = new Point3d();
				Point3d rearBasePointA_fb = new Point3d();

				Point3d frontTopPointB_fb = new Point3d();
				Point3d rearTopPointB_fb = new Point3d();
				Point3d frontBasePointB_fb = new Point3d();
				Point3d rearBasePointB_fb = new Point3d();

				// The offset is in meters and converted with Util.convertMetersToFeet at two-digit
				// precision when ENGLISH units are selected.
				double offset = 0.596;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}

				frontTopPointA_fb.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_fb.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_fb.z = frontTopPointA.z + dir.z * offset;


				rearTopPointA_fb.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_fb.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_fb.z = rearTopPointA.z + dir.z * offset;


				frontBasePointA_fb.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_fb.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_fb.z = frontBasePointA.z + dir.z * offset;

				rearBasePointA_fb.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_fb.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_fb.z = rearBasePointA.z + dir.z * offset;


				frontTopPointB_fb.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_fb.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_fb.z = frontTopPointB.z + dir.z * offset;


				rearTopPointB_fb.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_fb.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_fb.z = rearTopPointB.z + dir.z * offset;

				frontBasePointB_fb.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_fb.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_fb.z = frontBasePointB.z + dir.z * offset;

				rearBasePointB_fb.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_fb.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_fb.z = rearBasePointB.z + dir.z * offset;


				computeExtrema(frontTopPointA_fb);
				computeExtrema(frontTopPointB_fb);
				computeExtrema(rearTopPointA_fb);
				computeExtrema(rearTopPointB_fb);
				computeExtrema(frontBasePointA_fb);
				computeExtrema(frontBasePointB_fb);
				computeExtrema(rearBasePointA_fb);
				computeExtrema(rearBasePointB_fb);

				// second box, further below the cabinet
				offset = 1.192;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}

				frontTopPointA_fb.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_fb.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_fb.z = frontTopPointA.z + dir.z * offset;


				rearTopPointA_fb.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_fb.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_fb.z = rearTopPointA.z + dir.z * offset;


				frontBasePointA_fb.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_fb.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_fb.z = frontBasePointA.z + dir.z * offset;

				rearBasePointA_fb.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_fb.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_fb.z = rearBasePointA.z + dir.z * offset;


				frontTopPointB_fb.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_fb.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_fb.z = frontTopPointB.z + dir.z * offset;


				rearTopPointB_fb.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_fb.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_fb.z = rearTopPointB.z + dir.z * offset;

				frontBasePointB_fb.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_fb.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_fb.z = frontBasePointB.z + dir.z * offset;

				rearBasePointB_fb.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_fb.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_fb.z = rearBasePointB.z + dir.z * offset;


				computeExtrema(frontTopPointA_fb);
				computeExtrema(frontTopPointB_fb);
				computeExtrema(rearTopPointA_fb);
				computeExtrema(rearTopPointB_fb);
				computeExtrema(frontBasePointA_fb);
				computeExtrema(frontBasePointB_fb);
				computeExtrema(rearBasePointA_fb);
				computeExtrema(rearBasePointB_fb);

			} else if ((box.getType().equals("E 218") || box.getType().equals("E 219")) && 
					box.getPreset().equalsIgnoreCase(Preset.FB)) {

				// FB: a single copy shifted 0.596 along the front-top-to-front-base direction
				// taken in view space, as in the first FBF position.
				Vector3d dir  = new Vector3d();
				dir.x = frontBasePointA.x - frontTopPointA.x;
				dir.y =  frontBasePointA.y - frontTopPointA.y;
				dir.z =  frontBasePointA.z - frontTopPointA.z;
				dir.normalize();

				Point3d frontTopPointA_fb = new Point3d();
				Point3d rearTopPointA_fb = new Point3d();
				Point3d frontBasePointA_fb = new Point3d();
				Point3d rearBasePointA_fb = new Point3d();

				Point3d frontTopPointB_fb = new Point3d();
				Point3d rearTopPointB_fb = new Point3d();
				Point3d frontBasePointB_fb = new Point3d();
				Point3d rearBasePointB_fb = new Point3d();

				double offset = 0.596;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}

				frontTopPointA_fb.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_fb.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_fb.z = frontTopPointA.z + dir.z * offset;


				rearTopPointA_fb.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_fb.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_fb.z = rearTopPointA.z + dir.z * offset;


				frontBasePointA_fb.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_fb.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_fb.z = frontBasePointA.z + dir.z * offset;


				rearBasePointA_fb.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_fb.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_fb.z = rearBasePointA.z + dir.z * offset;


				frontTopPointB_fb.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_fb.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_fb.z = frontTopPointB.z + dir.z * offset;


				rearTopPointB_fb.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_fb.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_fb.z = rearTopPointB.z + dir.z * offset;


				frontBasePointB_fb.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_fb.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_fb.z = frontBasePointB.z + dir.z * offset;


				rearBasePointB_fb.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_fb.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_fb.z = rearBasePointB.z + dir.z * offset;





				computeExtrema(frontTopPointA_fb);
				computeExtrema(frontTopPointB_fb);
				computeExtrema(rearTopPointA_fb);
				computeExtrema(rearTopPointB_fb);
				computeExtrema(frontBasePointA_fb);
				computeExtrema(frontBasePointB_fb);
				computeExtrema(rearBasePointA_fb);
				computeExtrema(rearBasePointB_fb);

			} else if ((box.getType().equals("T21 SUB")||box.getType().equals("E 218") || box.getType().equals("E 219")) && 
					box.getPreset().equalsIgnoreCase(Preset.EF)) {

				Vector3d dir  = new Vector3d();
				// The end-fire direction runs from front top A to rear top A, along the box's
				// depth rather than its height, and the copy is shifted 1.676 that way.
				dir.x = rearTopPointA.x - frontTopPointA.x;
				dir.y =  rearTopPointA.y - frontTopPointA.y;
				dir.z =  rearTopPointA.z - frontTopPointA.z;
				dir.normalize();

				// Shift the cabinet points along the front-to-rear direction.
				Point3d frontTopPointA_ef = new Point3d();
				Point3d rearTopPointA_ef = new Point3d();
				Point3d frontBasePointA_ef = new Point3d();
				Point3d rearBasePointA_ef = new Point3d();

				Point3d frontTopPointB_ef = new Point3d();
				Point3d rearTopPointB_ef = new Point3d();
				Point3d frontBasePointB_ef = new Point3d();
				Point3d rearBasePointB_ef = new Point3d();

				double offset = 1.676;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}

				frontTopPointA_ef.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_ef.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_ef.z = frontTopPointA.z + dir.z * offset;


				rearTopPointA_ef.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_ef.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_ef.z = rearTopPointA.z + dir.z * offset;


				frontBasePointA_ef.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_ef.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_ef.z = frontBasePointA.z + dir.z * offset;

				rearBasePointA_ef.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_ef.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_ef.z = rearBasePointA.z + dir.z * offset;


				frontTopPointB_ef.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_ef.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_ef.z = frontTopPointB.z + dir.z * offset;

				rearTopPointB_ef.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_ef.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_ef.z = rearTopPointB.z + dir.z * offset;

				frontBasePointB_ef.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_ef.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_ef.z = frontBasePointB.z + dir.z * offset;

				rearBasePointB_ef.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_ef.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_ef.z = rearBasePointB.z + dir.z * offset;

				computeExtrema(frontTopPointA_ef);
				computeExtrema(frontTopPointB_ef);
				computeExtrema(rearTopPointA_ef);
				computeExtrema(rearTopPointB_ef);
				computeExtrema(frontBasePointA_ef);
				computeExtrema(frontBasePointB_ef);
				computeExtrema(rearBasePointA_ef);
				computeExtrema(rearBasePointB_ef);
			}
		}
	}

        // Walks the cabinet's box faces for the chosen view, rotates each vertex into view space

        // and feeds the results into the extrema calculation.
        public static void computePointExtrema(Point cabinet, String viewName) {
                // Resets the shared extrema and measures a single point-source cabinet by the
                // vertices of its box's face lists. The view, reference-axis and hAngle matrices
                // are built as for subs, but no frame is walked.
                initExtrema();

                Matrix4d pdfRotationMatrix = new Matrix4d();
                pdfRotationMatrix.setIdentity();
                if (viewName.equalsIgnoreCase("SideView")) {
                        Transform3D transform = new Transform3D();
                        transform.rotX(Math.toRadians(90));
                        transform.get(pdfRotationMatrix);
                        pdfRotationMatrix.invert();
                } else if (viewName.equalsIgnoreCase("IsometricView")) {
                        Transform3D transform = new Transform3D();
                        transform.rotZ(Math.toRadians(-45));
                        Transform3D rotX = new Transform3D();
                        rotX.rotX(Math.toRadians(54.736));
                        transform.mul(rotX);
                        transform.get(pdfRotationMatrix);
                        pdfRotationMatrix.invert();
                } else if (viewName.equalsIgnoreCase("FrontView")) {
                        Transform3D transform = new Transform3D();
                        transform.rotZ(Math.toRadians(90));
                        Transform3D rotX = new Transform3D();
                        rotX.rotX(Math.toRadians(90));
                        transform.mul(rotX);
                        transform.get(pdfRotationMatrix);
                        pdfRotationMatrix.invert();
                } else if (viewName.equalsIgnoreCase("CurrentView")) {
                        Transform3D homeTransform = new Transform3D();
                        DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
                        homeTransform.get(pdfRotationMatrix);
                        pdfRotationMatrix.invert();
                }

                // The multiplication order:-
                // 1. Cabinet Point
                // 2. Reference axis mapping - refAxisMatrix
                // 3. Rotation about ver/hor axis - vhMatrix
                // 4. View transformation (Like Isometric, Front, Side) - pdfRotationMatrix

                // 1. Setup Reference Axis (refAxisMatrix)
                Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
                Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
                Matrix4d transformMatrix = new Matrix4d();
                transformMatrix.setIdentity();
                // Identity times refAxisMatrix; the optional pivot is multiplied in on the left
                // below.
                transformMatrix.mul(refAxisMatrix);

                // 2. Setup Alignment Matrix (vhMatrix)
                ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
                double hAngle = referenceLocation.getHAngle();
                // A zero hAngle skips the pivot; otherwise the pivot is Reference1 mapped by the
                // world reference-axis matrix and converted to drawing units.
                if (hAngle != 0) {
                        // Modify Reference1 to World Coordinate
                        Point3d worldRef1 = new Point3d();
                        worldRef1.x = cabinet.getReference1().x;
                        worldRef1.y = cabinet.getReference1().y;
                        worldRef1.z = cabinet.getReference1().z;
                        Util.multiply(worldRef1, worldRefAxisMatrix);
                        Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

                        // VH-Transform ( Translate to origin, Rotate about origin, Translate back )
                        Transform3D viewTranslation = new Transform3D();
                        viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
                        Transform3D transform = new Transform3D();
                        transform.rotZ(Math.toRadians(hAngle));
                        viewTranslation.mul(transform);
                        Transform3D inverseTranslation = new Transform3D();
                        inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                        viewTranslation.mul(inverseTranslation);
                        Matrix4d vhMatrix = new Matrix4d();
                        viewTranslation.get(vhMatrix);
                        // Stores vhMatrix·transformMatrix, so the pivot rotation is applied after
                        // the reference-axis mapping.
                        transformMatrix.mul(vhMatrix, transformMatrix);
                }

                // Create tmMatrix by multiplying reference axis, vh-Matrix and View-Matrix
                Matrix4d tmMatrix = new Matrix4d();
                tmMatrix.setIdentity();
                tmMatrix.mul(pdfRotationMatrix);
                tmMatrix.mul(transformMatrix);

                // Visit Cabinet Faces
                Box box = cabinet.getBox();
                // The box type is matched case-insensitively against P 8, P 12 and P 15; any other
                // type adds no points, leaving viewMin and viewMax at the sentinels from
                // initExtrema.
                if (box.getType().equalsIgnoreCase("P 8")) {
                        // Each entry of P8Box.polyFaces is read as a seven-point face, so every
                        // face array must hold at least seven points or the indexing throws
                        // ArrayIndexOutOfBoundsException.
                        for (int i = 0; i < P8Box.polyFaces.size(); i++) {
                                Point3d[] polyFace = P8Box.polyFaces.get(i);
                                // Util.computeCabinetPoint maps a template vertex for this box;
                                // the result then goes through tmMatrix before it is compared.
                                Point3d v0 = Util.computeCabinetPoint(polyFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(polyFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(polyFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(polyFace[3], box);
                                Point3d v4 = Util.computeCabinetPoint(polyFace[4], box);
                                Point3d v5 = Util.computeCabinetPoint(polyFace[5], box);
                                Point3d v6 = Util.computeCabinetPoint(polyFace[6], box);

                                // Multiply poly point by tmMatrix
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                Util.multiply(v4, tmMatrix);
                                Util.multiply(v5, tmMatrix);
                                Util.multiply(v6, tmMatrix);

                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                                computeExtrema(v4);
                                computeExtrema(v5);
                                computeExtrema(v6);
                        }

                        // Quad faces contribute four vertices each; the same vertex appearing in a
                        // poly face and a quad face is compared twice without effect.
                        for (int i = 0; i < P8Box.quadFaces.size(); i++) {
                                Point3d[] quadFace = P8Box.quadFaces.get(i);
                                // Multiply quad points by tmMatrix
                                Point3d v0 = Util.computeCabinetPoint(quadFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(quadFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(quadFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(quadFace[3], box);
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                        }
                } else if (box.getType().equalsIgnoreCase("P 12")) {
                        // P 12 uses the same layout as P 8: seven-point poly faces followed by
                        // four-point quad faces, from P12Box's lists.
                        for (int i = 0; i < P12Box.polyFaces.size(); i++) {
                                Point3d[] polyFace = P12Box.polyFaces.get(i);
                                Point3d v0 = Util.computeCabinetPoint(polyFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(polyFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(polyFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(polyFace[3], box);
                                Point3d v4 = Util.computeCabinetPoint(polyFace[4], box);
                                Point3d v5 = Util.computeCabinetPoint(polyFace[5], box);
                                Point3d v6 = Util.computeCabinetPoint(polyFace[6], box);

                                // Multiply poly point by tmMatrix
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                Util.multiply(v4, tmMatrix);
                                Util.multiply(v5, tmMatrix);
                                Util.multiply(v6, tmMatrix);

                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                                computeExtrema(v4);
                                computeExtrema(v5);
                                computeExtrema(v6);
                        }

                        for (int i = 0; i < P12Box.quadFaces.size(); i++) {
                                Point3d[] quadFace = P12Box.quadFaces.get(i);
                                // Multiply quad points by tmMatrix
                                Point3d v0 = Util.computeCabinetPoint(quadFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(quadFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(quadFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(quadFace[3], box);
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                        }
                } else if (box.getType().equalsIgnoreCase("P 15")) {
                        // P 15 poly faces are read as eight-point faces, so each array must hold
                        // at least eight points.
                        for (int i = 0; i < P15Box.polyFaces.size(); i++) {
                                Point3d[] polyFace = P15Box.polyFaces.get(i);
                                Point3d v0 = Util.computeCabinetPoint(polyFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(polyFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(polyFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(polyFace[3], box);
                                Point3d v4 = Util.computeCabinetPoint(polyFace[4], box);
                                Point3d v5 = Util.computeCabinetPoint(polyFace[5], box);
                                Point3d v6 = Util.computeCabinetPoint(polyFace[6], box);
                                Point3d v7 = Util.computeCabinetPoint(polyFace[7], box);

                                // Multiply poly point by tmMatrix
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                Util.multiply(v4, tmMatrix);
                                Util.multiply(v5, tmMatrix);
                                Util.multiply(v6, tmMatrix);
                                Util.multiply(v7, tmMatrix);

                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                                computeExtrema(v4);
                                computeExtrema(v5);
                                computeExtrema(v6);
                                computeExtrema(v7);
                        }

                        for (int i = 0; i < P15Box.quadFaces.size(); i++) {
                                Point3d[] quadFace = P15Box.quadFaces.get(i);
                                // Multiply quad points by tmMatrix
                                Point3d v0 = Util.computeCabinetPoint(quadFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(quadFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(quadFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(quadFace[3], box);
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                        }
                }
        }

	public static void computeYArrayExtrema(YArray cabinet, String viewName) {
		// Resets the shared extrema for one YArray, then follows the same sequence as the sub
		// helpers: view matrix, reference-axis matrix with the optional hAngle pivot, the frame
		// drawing objects, then the box corners and preset copies.
		initExtrema();
		
		Matrix4d pdfRotationMatrix = new Matrix4d();
		pdfRotationMatrix.setIdentity();
		if (viewName.equalsIgnoreCase("SideView")) {
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(90));
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		} else if (viewName.equalsIgnoreCase("IsometricView")) {
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(-45));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(54.736));
			transform.mul(rotX);
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		} else if (viewName.equalsIgnoreCase("FrontView")) {
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(90));
			Transform3D rotX = new Transform3D();
			rotX.rotX(Math.toRadians(90));
			transform.mul(rotX);
			transform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		} else if (viewName.equalsIgnoreCase("CurrentView")) {
			Transform3D homeTransform = new Transform3D();
			DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);

			homeTransform.get(pdfRotationMatrix);
			pdfRotationMatrix.invert();
		}
		
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		// transformMatrix equals refAxisMatrix until the pivot, when hAngle is non-zero, is
		// multiplied in on the left.
		transformMatrix.mul(refAxisMatrix);
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		if (hAngle != 0.0) {
			Transform3D vhTransform3D = new Transform3D();
			Point3d worldRef1 = new Point3d();
			worldRef1.x = cabinet.getReference1().x;
			worldRef1.y = cabinet.getReference1().y;
			worldRef1.z = cabinet.getReference1().z;
			// Reference1 is mapped with the world reference-axis matrix and converted to drawing
			// units to become the pivot of the horizontal rotation.
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			vhTransform3D.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			
			//rotate hAngle along Z
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hAngle));
			vhTransform3D.mul(transform);
			Transform3D trans2 = new Transform3D();
			trans2.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			vhTransform3D.mul(trans2);
			
			Matrix4d vhMatrix = new Matrix4d();
			vhTransform3D.get(vhMatrix);
			// Stores vhMatrix·transformMatrix, so the reference axis acts first and the pivot
			// rotation second.
			transformMatrix.mul(vhMatrix, transformMatrix);
		}
		Matrix4d tmMatrix = new Matrix4d();
		tmMatrix.setIdentity();
		// View first in the product so it acts last: reference axis, pivot, then view.
		tmMatrix.mul(pdfRotationMatrix);
		tmMatrix.mul(transformMatrix);
		//YArray frame
		computeYArray3DFrameExtrema(cabinet, tmMatrix);
		
		if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
			
		}
		
		
		//boxes
		List<Box> list = cabinet.getBoxes();
		// Each box adds its eight converted and transformed corners, and the FBF, FB and EF
		// presets add shifted copies as in the sub helpers.
		for (int j = 0; j < list.size(); j++) {
			Box box = list.get(j);
			BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();
			// The spec is looked up by the box's type and preset pair from the BoxSpecs instance
			// returned by getBoxSpecs().
			BoxSpec boxSpec = boxSpecs.getBoxSpec(box.getType(), box.getPreset());
			
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
			
			Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
			
			
			//view
			Util.multiply(frontTopPointA, tmMatrix);
			Util.multiply(frontTopPointB, tmMatrix);
			Util.multiply(rearTopPointA, tmMatrix);
			Util.multiply(rearTopPointB, tmMatrix);
			Util.multiply(frontBasePointA, tmMatrix);
			Util.multiply(frontBasePointB, tmMatrix);
			Util.multiply(rearBasePointA, tmMatrix);
			Util.multiply(rearBasePointB, tmMatrix);
			
			// The unshifted corners are recorded for every box before any preset copies are added.
			computeExtrema(frontTopPointA);
			computeExtrema(frontTopPointB);
			computeExtrema(rearTopPointA);
			computeExtrema(rearTopPointB);
			computeExtrema(frontBasePointA);
			computeExtrema(frontBasePointB);
			computeExtrema(rearBasePointA);
			computeExtrema(rearBasePointB);
			
			if ((box.getType().equals("E 218")||box.getType().equals("E 219")) && box.getPreset().equalsIgnoreCase(Preset.FBF)) {
				//direction from front top to front base
				Vector3d dir = new Vector3d();
				// The direction is taken from view-space points, so the shifted copies need no
				// further matrix.
				dir.x = frontBasePointA.x - frontTopPointA.x;
				dir.y = frontBasePointA.y - frontTopPointA.y;
				dir.z = frontBasePointA.z - frontTopPointA.z;
				dir.normalize();
				
				Point3d frontTopPointA_fb = new Point3d();
				Point3d rearTopPointA_fb = new Point3d();
				Point3d frontBasePointA_fb = new Point3d();
				Point3d rearBasePointA_fb = new Point3d();
				Point3d frontTopPointB_fb = new Point3d();
				Point3d rearTopPointB_fb = new Point3d();
				Point3d frontBasePointB_fb = new Point3d();
				Point3d rearBasePointB_fb = new Point3d();
				
				// First FBF copy at 0.596; the offset is in meters and converted at two-digit
				// precision in ENGLISH units.
				double offset = 0.596;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}
				
				frontTopPointA_fb.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_fb.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_fb.z = frontTopPointA.z + dir.z * offset;
				
				rearTopPointA_fb.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_fb.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_fb.z = rearTopPointA.z + dir.z * offset;
				
				frontBasePointA_fb.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_fb.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_fb.z = frontBasePointA.z + dir.z * offset;
				
				rearBasePointA_fb.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_fb.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_fb.z = rearBasePointA.z + dir.z * offset;
				
				frontTopPointB_fb.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_fb.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_fb.z = frontTopPointB.z + dir.z * offset;
				
				rearTopPointB_fb.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_fb.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_fb.z = rearTopPointB.z + dir.z * offset;
				
				frontBasePointB_fb.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_fb.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_fb.z = frontBasePointB.z + dir.z * offset;
				
				rearBasePointB_fb.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_fb.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_fb.z = rearBasePointB.z + dir.z * offset;
				
				computeExtrema(frontTopPointA_fb);
				computeExtrema(frontTopPointB_fb);
				computeExtrema(rearTopPointA_fb);
				computeExtrema(rearTopPointB_fb);
				computeExtrema(frontBasePointA_fb);
				computeExtrema(frontBasePointB_fb);
				computeExtrema(rearBasePointA_fb);
				computeExtrema(rearBasePointB_fb);
				
				//second offset along the same direction
				offset = 1.192;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}
				
				frontTopPointA_fb.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_fb.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_fb.z = frontTopPointA.z + dir.z * offset;
				
				rearTopPointA_fb.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_fb.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_fb.z = rearTopPointA.z + dir.z * offset;
				
				frontBasePointA_fb.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_fb.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_fb.z = frontBasePointA.z + dir.z * offset;
				
				rearBasePointA_fb.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_fb.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_fb.z = rearBasePointA.z + dir.z * offset;
				
				frontTopPointB_fb.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_fb.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_fb.z = frontTopPointB.z + dir.z * offset;
				
				rearTopPointB_fb.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_fb.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_fb.z = rearTopPointB.z + dir.z * offset;
				
				frontBasePointB_fb.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_fb.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_fb.z = frontBasePointB.z + dir.z * offset;
				
				rearBasePointB_fb.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_fb.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_fb.z = rearBasePointB.z + dir.z * offset;
				
				computeExtrema(frontTopPointA_fb);
				computeExtrema(frontTopPointB_fb);
				computeExtrema(rearTopPointA_fb);
				computeExtrema(rearTopPointB_fb);
				computeExtrema(frontBasePointA_fb);
				computeExtrema(frontBasePointB_fb);
				computeExtrema(rearBasePointA_fb);
				computeExtrema(rearBasePointB_fb);
			} else if ((box.getType().equals("E 218")||box.getType().equals("E 219")) && box.getPreset().equalsIgnoreCase(Preset.FB)) {
				//direction from front top to front base
				Vector3d dir = new Vector3d();
				// FB adds one copy 0.596 along the front-top-to-front-base direction; being an
				// else-if, it never runs for an FBF box.
				dir.x = frontBasePointA.x - frontTopPointA.x;
				dir.y = frontBasePointA.y - frontTopPointA.y;
				dir.z = frontBasePointA.z - frontTopPointA.z;
				dir.normalize();
				
				Point3d frontTopPointA_fb = new Point3d();
				Point3d rearTopPointA_fb = new Point3d();
				Point3d frontBasePointA_fb = new Point3d();
				Point3d rearBasePointA_fb = new Point3d();
				Point3d frontTopPointB_fb = new Point3d();
				Point3d rearTopPointB_fb = new Point3d();
				Point3d frontBasePointB_fb = new Point3d();
				Point3d rearBasePointB_fb = new Point3d();
				
				double offset = 0.596;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}
				
				frontTopPointA_fb.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_fb.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_fb.z = frontTopPointA.z + dir.z * offset;
				
				rearTopPointA_fb.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_fb.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_fb.z = rearTopPointA.z + dir.z * offset;
				
				frontBasePointA_fb.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_fb.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_fb.z = frontBasePointA.z + dir.z * offset;
				
				rearBasePointA_fb.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_fb.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_fb.z = rearBasePointA.z + dir.z * offset;
				
				frontTopPointB_fb.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_fb.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_fb.z = frontTopPointB.z + dir.z * offset;
				
				rearTopPointB_fb.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_fb.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_fb.z = rearTopPointB.z + dir.z * offset;
				
				frontBasePointB_fb.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_fb.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_fb.z = frontBasePointB.z + dir.z * offset;
				
				rearBasePointB_fb.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_fb.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_fb.z = rearBasePointB.z + dir.z * offset;
				
				computeExtrema(frontTopPointA_fb);
				computeExtrema(frontTopPointB_fb);
				computeExtrema(rearTopPointA_fb);
				computeExtrema(rearTopPointB_fb);
				computeExtrema(frontBasePointA_fb);
				computeExtrema(frontBasePointB_fb);
				computeExtrema(rearBasePointA_fb);
				computeExtrema(rearBasePointB_fb);
			} else if ((box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")) && box.getPreset().equalsIgnoreCase(Preset.EF)) {
				//direction from front top to rear top
				Vector3d dir = new Vector3d();
				// End-fire shifts one copy 1.676 along the front-to-rear direction of the top
				// edge, for T21 SUB, E 218 or E 219 boxes.
				dir.x = rearTopPointA.x - frontTopPointA.x;
				dir.y = rearTopPointA.y - frontTopPointA.y;
				dir.z = rearTopPointA.z - frontTopPointA.z;
				dir.normalize();
				
				Point3d frontTopPointA_ef = new Point3d();
				Point3d rearTopPointA_ef = new Point3d();
				Point3d frontBasePointA_ef = new Point3d();
				Point3d rearBasePointA_ef = new Point3d();
				Point3d frontTopPointB_ef = new Point3d();
				Point3d rearTopPointB_ef = new Point3d();
				Point3d frontBasePointB_ef = new Point3d();
				Point3d rearBasePointB_ef = new Point3d();
				
				double offset = 1.676;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					offset = Util.convertMetersToFeet(offset, Precision.TWO_PRECISION);
				}
				
				frontTopPointA_ef.x = frontTopPointA.x + dir.x * offset;
				frontTopPointA_ef.y = frontTopPointA.y + dir.y * offset;
				frontTopPointA_ef.z = frontTopPointA.z + dir.z * offset;
				
				rearTopPointA_ef.x = rearTopPointA.x + dir.x * offset;
				rearTopPointA_ef.y = rearTopPointA.y + dir.y * offset;
				rearTopPointA_ef.z = rearTopPointA.z + dir.z * offset;
				
				frontBasePointA_ef.x = frontBasePointA.x + dir.x * offset;
				frontBasePointA_ef.y = frontBasePointA.y + dir.y * offset;
				frontBasePointA_ef.z = frontBasePointA.z + dir.z * offset;
				
				rearBasePointA_ef.x = rearBasePointA.x + dir.x * offset;
				rearBasePointA_ef.y = rearBasePointA.y + dir.y * offset;
				rearBasePointA_ef.z = rearBasePointA.z + dir.z * offset;
				
				frontTopPointB_ef.x = frontTopPointB.x + dir.x * offset;
				frontTopPointB_ef.y = frontTopPointB.y + dir.y * offset;
				frontTopPointB_ef.z = frontTopPointB.z + dir.z * offset;
				
				rearTopPointB_ef.x = rearTopPointB.x + dir.x * offset;
				rearTopPointB_ef.y = rearTopPointB.y + dir.y * offset;
				rearTopPointB_ef.z = rearTopPointB.z + dir.z * offset;
				
				frontBasePointB_ef.x = frontBasePointB.x + dir.x * offset;
				frontBasePointB_ef.y = frontBasePointB.y + dir.y * offset;
				frontBasePointB_ef.z = frontBasePointB.z + dir.z * offset;
				
				rearBasePointB_ef.x = rearBasePointB.x + dir.x * offset;
				rearBasePointB_ef.y = rearBasePointB.y + dir.y * offset;
				rearBasePointB_ef.z = rearBasePointB.z + dir.z * offset;
				
				computeExtrema(frontTopPointA_ef);
				computeExtrema(frontTopPointB_ef);
				computeExtrema(rearTopPointA_ef);
				computeExtrema(rearTopPointB_ef);
				computeExtrema(frontBasePointA_ef);
				computeExtrema(frontBasePointB_ef);
				computeExtrema(rearBasePointA_ef);
				computeExtrema(rearBasePointB_ef);
			}
		} //end for
	}

	//max min x y z
	public static void computeExtrema(Point3d point) {
		// Each axis is tested for maximum and minimum separately, with no else, so after
		// initExtrema the first point sets both bounds. Worked example: (2, -1, 5) gives viewMax =
		// viewMin = (2, -1, 5); then (4, 0, 3) makes viewMax (4, 0, 5) and viewMin (2, -1, 3).
		if (point.x > viewMax.x) {
			viewMax.x = point.x;
		}
		if (point.y > viewMax.y) {
			viewMax.y = point.y;
		}
		if (point.z > viewMax.z) {
			viewMax.z = point.z;
		}
		if (point.x < viewMin.x) {
			viewMin.x = point.x;
		}
		if (point.y < viewMin.y) {
			viewMin.y = point.y;
		}
		if (point.z < viewMin.z) {
			viewMin.z = point.z;
		}
	}

	/**
	 * Walks the sub's frame drawing objects. Each is measured twice, by the side-view builder and
	 * by the top-view builder, both using the frame's vAngle, Reference1 in drawing units as the
	 * pivot, and the caller's complete matrix.
	 */
	public static void computeSub3DFrameExtrema(Sub sub, Matrix4d transformMatrix) {
		Point3d reference1 = sub.getReference1();
		ReferenceLocation lB = sub.getReferenceLocation();
		Frame frame = sub.getFrame();
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		double vAngle = lB.getVAngle();
		
		for (DrawingObj drawingObj : drawingObjs) {
			computeExtremaSubFrameSideView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), sub, transformMatrix);
			computeExtremaObjectTopView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), transformMatrix);
		}
	}

	public static void computeExtremaSubFrameSideView3D(DrawingObj drawingObj, double vAngle,
			Point3d point0, Sub cabinet, Matrix4d transformMatrix) {
		// Only BLOCK_CUBE and IPN objects add points here; the listed bracket and side bar types
		// match a branch with an empty body, and the cabinet argument is not read.
		if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
			computeExtremaSquareTube3D(drawingObj, vAngle, point0, transformMatrix);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
			computeExtremaIPNSideView3D(drawingObj, vAngle, point0, transformMatrix);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8) ||
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
		} 
	}

	//yArray frame
	public static void computeYArray3DFrameExtrema(YArray yArray, Matrix4d transformMatrix) {
		// Same walk as computeSub3DFrameExtrema, with the YArray side-view dispatcher in place of
		// the sub one; each object is again measured by both builders.
		Frame frame = yArray.getFrame();
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		Point3d reference1 = yArray.getReference1();
		ReferenceLocation lB = yArray.getReferenceLocation();
		double vAngle = lB.getVAngle();
		
		for (DrawingObj drawingObj : drawingObjs) {
			computeYArrayExtremaFrameSideView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), transformMatrix);
			computeExtremaObjectTopView3D(drawingObj, vAngle, Util.convertToDrawingUnit(reference1), transformMatrix);
		}
	}

	public static void computeExtremaObjectTopView3D(DrawingObj drawingObj, double vAngle, Point3d point0,
            Matrix4d transformMatrix) {
        // Only BLOCK_CUBE objects add points in this top-view pass; the other listed types match
        // an empty branch.
        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
            computeExtremaSquareTubeTopView3D(drawingObj, vAngle, point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
            }
    }

    public static void computeExtremaSquareTubeTopView3D(DrawingObj drawingObj, double vAngle, Point3d Point0,
            Matrix4d transformMatrix) {
        // Position and size are converted to drawing units first, so the corners built below share
        // the units of the pivot and the cabinet points.
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();
        Point3d point1A = new Point3d();
        Point3d point2A = new Point3d();
        Point3d point3A = new Point3d();
        Point3d point4A = new Point3d();

        // Base rectangle at the object's Z: point1 is the position, point2 adds parameter.y,
        // point3 adds both, point4 adds parameter.x. With position (0, 0, 0) and parameter (2, 1,
        // 0.5) the corners are (0, 0), (0, 1), (2, 1) and (2, 0) in x and y.
        point1.x = position.x;
        point1.y = position.y;
        point1.z = position.z;

        point2.x = point1.x;
        point2.y = point1.y;
        point2.z = point1.z;
        point2.y = point2.y + parameter.y;

        point3.x = point2.x;
        point3.y = point2.y;
        point3.z = point2.z;
        point3.x = point3.x + parameter.x;

        point4.x = point1.x;
        point4.y = point1.y;
        point4.z = point1.z;
        point4.x = point4.x + parameter.x;
        point1A = Util.getCopyPoint(point1);
        point2A = Util.getCopyPoint(point2);
        point3A = Util.getCopyPoint(point3);
        point4A = Util.getCopyPoint(point4);
        // The A copies are lifted by parameter.z, so in the example the second rectangle sits at z
        // = 0.5 and the eight points span the whole tube.
        point1A.z = point1A.z + parameter.z;
        point2A.z = point2A.z + parameter.z;
        point3A.z = point3A.z + parameter.z;
        point4A.z = point4A.z + parameter.z;

        // calculate3DPosition2 applies the vAngle rotation about Point0 before transformMatrix;
        // reversing the two would turn the corners about a pivot that is not in their frame.
        point1 = calculate3DPosition2(point1, vAngle, Point0);
        point2 = calculate3DPosition2(point2, vAngle, Point0);
        point3 = calculate3DPosition2(point3, vAngle, Point0);
        point4 = calculate3DPosition2(point4, vAngle, Point0);
        point1A = calculate3DPosition2(point1A, vAngle, Point0);
        point2A = calculate3DPosition2(point2A, vAngle, Point0);
        point3A = calculate3DPosition2(point3A, vAngle, Point0);
        point4A = calculate3DPosition2(point4A, vAngle, Point0);

        Util.multiply(point1, transformMatrix);
        Util.multiply(point2, transformMatrix);
        Util.multiply(point3, transformMatrix);
        Util.multiply(point4, transformMatrix);
        Util.multiply(point1A, transformMatrix);
        Util.multiply(point2A, transformMatrix);
        Util.multiply(point3A, transformMatrix);
        Util.multiply(point4A, transformMatrix);

        // ************************ FACE UP ************************
        Point3d v0 = point3;
        Point3d v1 = point4;
        Point3d v2 = point1;
        Point3d v3 = point2;
        // In ENGLISH units every face vertex is passed through Util.convMetersToFeet at two-digit
        // precision before it is recorded.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE DOWN ************************
        v0 = point3A;
        v1 = point4A;
        v2 = point1A;
        v3 = point2A;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE LEFT ************************
        v0 = point3;
        v1 = point2;
        v2 = point2A;
        v3 = point3A;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE RIGHT ************************
        v0 = point4;
        v1 = point1;
        v2 = point1A;
        v3 = point4A;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE FRONT ************************
        v0 = point3;
        v1 = point4;
        v2 = point4A;
        v3 = point3A;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE BACK ************************
        v0 = point2;
        v1 = point1;
        v2 = point1A;
        v3 = point2A;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);
    }

	public static void computeYArrayExtremaFrameSideView3D(DrawingObj drawingObj, double vAngle, Point3d point0,
            Matrix4d transformMatrix) {
        // Same dispatch as the sub side-view dispatcher: BLOCK_CUBE goes to the square tube
        // builder and IPN to the IPN builder, and the listed bracket types match an empty branch.
        if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
            computeExtremaSquareTube3D(drawingObj, vAngle, point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
            computeExtremaIPNSideView3D(drawingObj, vAngle, point0, transformMatrix);
        } else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)
                    || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
            }
    }

    public static void computeExtremaSquareTube3D(DrawingObj drawingObj, double vAngle, Point3d point0,
            Matrix4d transformMatrix) {
        // Position and size are converted to drawing units before the profile is built.
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();
        Point3d point1A = new Point3d();
        Point3d point2A = new Point3d();
        Point3d point3A = new Point3d();
        Point3d point4A = new Point3d();
        Point3d point1B = new Point3d();
        Point3d point2B = new Point3d();
        Point3d point3B = new Point3d();
        Point3d point4B = new Point3d();

        // Side profile in the XZ plane: x from position.x to position.x + parameter.x and z from
        // position.z to position.z + parameter.z, with y at 0. With position (1, 0, 0) and
        // parameter (2, 0.4, 3) the corners are (1, 0), (3, 0), (3, 3) and (1, 3) in x and z.
        point1.x = position.x;
        point1.z = position.z;

        point2.x = position.x + parameter.x;
        point2.z = point1.z;

        point3.x = point2.x;
        point3.z = position.z + parameter.z;

        point4.x = point1.x;
        point4.z = point3.z;

        // Each corner is turned by vAngle about point0 through Util.RotationTranslation with axis
        // "Y" before thickening, so the Y offsets below are added to the rotated points.
        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");

        point1B = Util.getCopyPoint(point1);
        point2B = Util.getCopyPoint(point2);
        point3B = Util.getCopyPoint(point3);
        point4B = Util.getCopyPoint(point4);
        point1A = Util.getCopyPoint(point1);
        point2A = Util.getCopyPoint(point2);
        point3A = Util.getCopyPoint(point3);
        point4A = Util.getCopyPoint(point4);
        // B copies get +parameter.y/2 and A copies get -parameter.y/2, giving a slab centred on
        // the profile; in the example the offsets are +0.2 and -0.2.
        point1B.y = point1B.y + (parameter.y / 2d);
        point2B.y = point2B.y + (parameter.y / 2d);
        point3B.y = point3B.y + (parameter.y / 2d);
        point4B.y = point4B.y + (parameter.y / 2d);

        point1A.y = point1A.y - (parameter.y / 2d);
        point2A.y = point2A.y - (parameter.y / 2d);
        point3A.y = point3A.y - (parameter.y / 2d);
        point4A.y = point4A.y - (parameter.y / 2d);

        // Only the A and B copies pass through the matrix and are recorded; the rotated corners 1
        // to 4 serve only as their source.
        Util.multiply(point1A, transformMatrix);
        Util.multiply(point2A, transformMatrix);
        Util.multiply(point3A, transformMatrix);
        Util.multiply(point4A, transformMatrix);
        Util.multiply(point1B, transformMatrix);
        Util.multiply(point2B, transformMatrix);
        Util.multiply(point3B, transformMatrix);
        Util.multiply(point4B, transformMatrix);

        Point3d v0;
        Point3d v1;
        Point3d v2;
        Point3d v3;

        // ************************ FACE DOWN ************************
        v0 = point1A;
        v1 = point4A;
        v2 = point3A;
        v3 = point2A;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE UP ************************
        v0 = point1B;
        v1 = point4B;
        v2 = point3B;
        v3 = point2B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE BACK ************************
        v0 = point1B;
        v1 = point1A;
        v2 = point2A;
        v3 = point2B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE FRONT ************************
        v0 = point4B;
        v1 = point4A;
        v2 = point3A;
        v3 = point3B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE LEFT ************************
        v0 = point1A;
        v1 = point4A;
        v2 = point4B;
        v3 = point1B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE RIGHT ************************
        v0 = point2A;
        v1 = point3A;
        v2 = point3B;
        v3 = point2B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);
    }

	public static void computeExtremaIPNSideView3D(DrawingObj drawingObj, double vAngle, Point3d point0,
            Matrix4d transformMatrix) {
        // Like the square tube, the profile is built in XZ, rotated about point0 and thickened
        // across Y, but with two extra midpoints.
        Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
        Point3d parameter = Util.convertToDrawingUnit(drawingObj.getParameter());

        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Point3d point4 = new Point3d();
        Point3d point5 = new Point3d();
        Point3d point6 = new Point3d();
        Point3d point1A = new Point3d();
        Point3d point2A = new Point3d();
        Point3d point3A = new Point3d();
        Point3d point4A = new Point3d();
        Point3d point5A = new Point3d();
        Point3d point6A = new Point3d();
        Point3d point1B = new Point3d();
        Point3d point2B = new Point3d();
        Point3d point3B = new Point3d();
        Point3d point4B = new Point3d();
        Point3d point5B = new Point3d();
        Point3d point6B = new Point3d();

        point1.x = position.x;
        point1.z = position.z;

        point2.x = position.x + parameter.x;
        point2.z = point1.z;

        point3.x = position.x + parameter.x;
        point3.z = position.z + parameter.z;

        point4.x = point1.x;
        point4.z = point3.z;

        // point5 and point6 sit at the midpoint in x of the bottom and top edges. With x from 1 to
        // 3 they lie at x = 2, at z = position.z and z = position.z + parameter.z.
        point5.x = (point1.x + point2.x) / 2d;
        point5.z = point1.z;

        point6.x = point5.x;
        point6.z = point3.z;

        point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
        point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
        point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
        point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");
        point5 = Util.RotationTranslation(point5, vAngle, point0, "Y");
        point6 = Util.RotationTranslation(point6, vAngle, point0, "Y");

        point1B = Util.getCopyPoint(point1);
        point2B = Util.getCopyPoint(point2);
        point3B = Util.getCopyPoint(point3);
        point4B = Util.getCopyPoint(point4);
        point5B = Util.getCopyPoint(point5);
        point6B = Util.getCopyPoint(point6);
        point1A = Util.getCopyPoint(point1);
        point2A = Util.getCopyPoint(point2);
        point3A = Util.getCopyPoint(point3);
        point4A = Util.getCopyPoint(point4);
        point5A = Util.getCopyPoint(point5);
        point6A = Util.getCopyPoint(point6);

        point1B.y = point1B.y + (parameter.y / 2d);
        point2B.y = point2B.y + (parameter.y / 2d);
        point3B.y = point3B.y + (parameter.y / 2d);
        point4B.y = point4B.y + (parameter.y / 2d);
        point5B.y = point5B.y + (parameter.y / 2d);
        point6B.y = point6B.y + (parameter.y / 2d);

        point1A.y = point1A.y - (parameter.y / 2d);
        point2A.y = point2A.y - (parameter.y / 2d);
        point3A.y = point3A.y - (parameter.y / 2d);
        point4A.y = point4A.y - (parameter.y / 2d);
        point5A.y = point5A.y - (parameter.y / 2d);
        point6A.y = point6A.y - (parameter.y / 2d);

        // All twelve thickened points pass through the matrix, but only the points used by the
        // three faces below are recorded.
        Util.multiply(point1A, transformMatrix);
        Util.multiply(point2A, transformMatrix);
        Util.multiply(point3A, transformMatrix);
        Util.multiply(point4A, transformMatrix);
        Util.multiply(point5A, transformMatrix);
        Util.multiply(point6A, transformMatrix);
        Util.multiply(point1B, transformMatrix);
        Util.multiply(point2B, transformMatrix);
        Util.multiply(point3B, transformMatrix);
        Util.multiply(point4B, transformMatrix);
        Util.multiply(point5B, transformMatrix);
        Util.multiply(point6B, transformMatrix);

        Point3d v0;
        Point3d v1;
        Point3d v2;
        Point3d v3;

        // ************************ FACE LEFT ************************
        v0 = point1A;
        v1 = point2A;
        v2 = point2B;
        v3 = point1B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE RIGHT ************************
        v0 = point4A;
        v1 = point3A;
        v2 = point3B;
        v3 = point4B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);

        // ************************ FACE FRONT ************************
        v0 = point5A;
        v1 = point6A;
        v2 = point6B;
        v3 = point5B;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            v0 = Util.convMetersToFeet(v0, Precision.TWO_PRECISION);
            v1 = Util.convMetersToFeet(v1, Precision.TWO_PRECISION);
            v2 = Util.convMetersToFeet(v2, Precision.TWO_PRECISION);
            v3 = Util.convMetersToFeet(v3, Precision.TWO_PRECISION);
        }
        computeExtrema(v0);
        computeExtrema(v1);
        computeExtrema(v2);
        computeExtrema(v3);
    }

	/**
	 * Builds T(p)·Ry(-vAngle)·T(-p)·T(p) with Transform3D.mul, which post-multiplies, and applies
	 * the product to the point returned by Util.getCopyPoint(point), which is then returned.
	 * Because of the minus sign, a positive vAngle turns by -vAngle about Y.
	 */
	public static Point3d calculate3DPosition2(Point3d point, double vAngle, Point3d rotationPoint) {

        Point3d result = Util.getCopyPoint(point);

        // multiply all the transformations

        Transform3D viewTranslation = new Transform3D();
        viewTranslation
                .setTranslation(
                        new Vector3d(rotationPoint.getX(), rotationPoint.getY(), rotationPoint.getZ()));
        // Y rotation
        Transform3D transform = new Transform3D();
        // Math.toRadians converts the negated angle in degrees; vAngle = 30 gives rotY(-0.5236).
        transform.rotY(Math.toRadians(-vAngle));
        viewTranslation.mul(transform);

        // inverse Translation
        Transform3D viewInverseTranslation = new Transform3D();
        viewInverseTranslation.setTranslation(
                new Vector3d(-rotationPoint.getX(), -rotationPoint.getY(), -rotationPoint.getZ()));
        viewTranslation.mul(viewInverseTranslation);
        // translation by the rotation point
        Transform3D translatT = new Transform3D();
        translatT.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
        // The last factor appended is the first applied to a point, so this translation by
        // rotationPoint acts on the point before the earlier factors.
        viewTranslation.mul(translatT);
        Matrix4d vhMatrix = new Matrix4d();
        viewTranslation.get(vhMatrix);

        // The combined matrix is applied once to the point from getCopyPoint, and that point is
        // what the method returns.
        Util.multiply(result, vhMatrix);
        return result;
    }
}
