package shooter.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcTriSurface;
import shooter.model.SPLSurface;
import shooter.model.TriSurface;

/**
 * Fills splList with grids of sample points spaced gridSize apart, laid over triangle and arc
 * surfaces. Each point is a new Point3d, because the lists keep references to them.
 */
public class SimulationSPLUtil {

    /**
     * Grows across calls and is never cleared here. One surface ID can own several entries,
     * because a list that passes 1500 points is continued in a new SPLSurface, so each entry holds
     * at most 1501 points.
     */
    public static List<SPLSurface> splList = new ArrayList<SPLSurface>();

    public static double gridSize = 1.50;

    /**
     * Each Impl call overwrites this with gridSize / 2, which is 0.75 for the default grid.
     */
    public static float radius = 0f;

    /**
     * The floor and ID must already be in DesignCanvas.surfaceTGMap, or the lookups below throw a
     * NullPointerException. Points are converted to drawing units and then moved by the surface's
     * current transform.
     */
    public static void initSPLArcTriSurface (ArcTriSurface arcTriSurface) {
        String floor = arcTriSurface.getFloorName();
        Map<Integer,TransformGroup> tmpTGMap
            = DesignCanvas.surfaceTGMap.get(floor);
        TransformGroup thisTG
            = tmpTGMap.get(arcTriSurface.getID());
        Transform3D t3DO = new Transform3D();
        thisTG.getTransform(t3DO);
        Matrix4d mO = new Matrix4d();
        t3DO.get(mO);
        // With a negative radius the whole surface is a fan from V0 to consecutive key points.
        if (arcTriSurface.getArcRadius() < 0) {
            List<Point3d> keyPoints
                = arcTriSurface.getPointList();
            // Key points containing NaN are skipped entirely. In the else branch the flat triangle
            // is still sampled.
            if (!Util.containsNaN (keyPoints)) {
                Point3d tmpV0 = Util.
                    convertToDrawingUnit(arcTriSurface.getV0());
                Util.multiply(tmpV0, mO);
                // Eleven segments read indices 0 to 11, so the point list needs at least 12
                // entries.
                for (int i = 0; i < 11; i++) {
                    Point3d tmpV1 = new Point3d();
                    tmpV1.x = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).x);
                    tmpV1.y = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).y);
                    tmpV1.z = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).z);
                    Point3d tmpV2 = new Point3d();
                    tmpV2.x = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).x);
                    tmpV2.y = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).y);
                    tmpV2.z = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).z);
                    Util.multiply(tmpV1, mO);
                    Util.multiply(tmpV2, mO);
                    initSPLArcTriSurfaceImpl (tmpV0, tmpV1, tmpV2,
                        arcTriSurface.getFloorName(), arcTriSurface.getID());
                }
            }
        } else {
            Point3d tmpV0
                = Util.
                    convertToDrawingUnit(arcTriSurface.getV0());
            Point3d tmpV1
                = Util.
                    convertToDrawingUnit(arcTriSurface.getV1());
            Point3d tmpV2
                = Util.
                    convertToDrawingUnit(arcTriSurface.getV2());
            Util.multiply(tmpV0, mO);
            Util.multiply(tmpV1, mO);
            Util.multiply(tmpV2, mO);
            // The flat triangle V0-V1-V2 is sampled first. The arc area beyond it is sampled below
            // as a fan.
            initSPLTriSurfaceImpl (tmpV0, tmpV1, tmpV2,
                arcTriSurface.getFloorName(), arcTriSurface.getID());
            List<Point3d> keyPoints
                = arcTriSurface.getPointList();
            if (!Util.containsNaN (keyPoints)) {
                // This is the midpoint of the already transformed V1 and V2, so it needs no
                // further multiply.
                Point3d tmpV01 = new Point3d();
                tmpV01.x = (tmpV1.x + tmpV2.x) / 2;
                tmpV01.y = (tmpV1.y + tmpV2.y) / 2;
                tmpV01.z = (tmpV1.z + tmpV2.z) / 2;
                for (int i = 0; i < 11; i++) {
                    Point3d tmpV1k = new Point3d();
                    tmpV1k.x = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).x);
                    tmpV1k.y = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).y);
                    tmpV1k.z = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).z);
                    Point3d tmpV2k = new Point3d();
                    tmpV2k.x = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).x);
                    tmpV2k.y = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).y);
                    tmpV2k.z = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).z);
                    Util.multiply(tmpV1k, mO);
                    Util.multiply(tmpV2k, mO);
                    initSPLArcTriSurfaceImpl (tmpV01, tmpV1k, tmpV2k,
                        arcTriSurface.getFloorName(), arcTriSurface.getID());
                } // for
            }
        }
    }

    /**
     * Sweeps rows from the edge V0-V1 to the edge V0-V2. Each row, including both of its end
     * points, is sampled at half-cell offsets, and only points inside the triangle (tolerance
     * 0.04) are kept.
     */
    public static void initSPLArcTriSurfaceImpl (Point3d tmpV0,
        Point3d tmpV1, Point3d tmpV2, String floor, Integer surfaceID) {
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean mainEnd = false;
        boolean iterateEnd = false;
        Point3d crtPnt = new Point3d();
        double eachD = gridSize;
        radius = (float) eachD / 2;
        Vector3d mainVector = new Vector3d();
        mainVector.x = tmpV1.x - tmpV0.x;
        mainVector.y = tmpV1.y - tmpV0.y;
        mainVector.z = tmpV1.z - tmpV0.z;
        Vector3d iterateVector = new Vector3d();
        iterateVector.x = tmpV2.x - tmpV0.x;
        iterateVector.y = tmpV2.y - tmpV0.y;
        iterateVector.z = tmpV2.z - tmpV0.z;
        // A zero-length edge would divide by zero in the step below. Such a triangle registers no
        // SPLSurface.
        if (mainVector.length() == 0 || iterateVector.length() == 0) {
            return;
        }
        List<Point3d> pointList = new ArrayList<Point3d>();
        SPLSurface splSurface = new SPLSurface();
        splSurface.setFloorName(floor);
        splSurface.setSurfaceID(surfaceID);
        splSurface.setPoints(pointList);
        // The surface is registered before any point is found, so it can stay empty.
        splList.add(splSurface);
        // The step is a fraction of the edge. A 6-unit edge with a 1.5 grid gives step 0.25, so
        // rows sit at 0.125, 0.375, 0.625, 0.875 and 1.125.
        double mainVectorStep = 1 / (mainVector.length() / eachD);
        double mainVectorScale = 0.5 * mainVectorStep;
        double iterateVectorStep = 1 / (iterateVector.length() / eachD);
        double iterateVectorScale = 0.5 * iterateVectorStep;
        start.x = tmpV0.x + mainVector.x * mainVectorScale;
        start.y = tmpV0.y + mainVector.y * mainVectorScale;
        start.z = tmpV0.z + mainVector.z * mainVectorScale;
        end.x = tmpV0.x + iterateVector.x * iterateVectorScale;
        end.y = tmpV0.y + iterateVector.y * iterateVectorScale;
        end.z = tmpV0.z + iterateVector.z * iterateVectorScale;
        while (!mainEnd) {
            boolean inited = true;
            Vector3d iterateMatrix = new Vector3d();
            iterateMatrix.x = end.x - start.x;
            iterateMatrix.y = end.y - start.y;
            iterateMatrix.z = end.z - start.z;
            // A zero-length row has no direction to sample along. It only advances to the next
            // row.
            if (iterateMatrix.length() == 0) {
                mainVectorScale = mainVectorScale + mainVectorStep;
                iterateVectorScale = iterateVectorScale
                    + iterateVectorStep;
                start.x = tmpV0.x + mainVector.x * mainVectorScale;
                start.y = tmpV0.y + mainVector.y * mainVectorScale;
                start.z = tmpV0.z + mainVector.z * mainVectorScale;
                end.x = tmpV0.x + iterateVector.x * iterateVectorScale;
                end.y = tmpV0.y + iterateVector.y * iterateVectorScale;
                end.z = tmpV0.z + iterateVector.z * iterateVectorScale;
                if (mainVectorScale >= 1 && iterateVectorScale >= 1) {
                    mainEnd = true;
                }
                continue;
            }
            crtPnt = new Point3d();
            crtPnt.x = start.x;
            crtPnt.y = start.y;
            crtPnt.z = start.z;
            // The row end points themselves are tested here. The Tri variant does not do this.
            if (Util.pointInPolygon(crtPnt, tmpV0, tmpV1, tmpV2, 0.04)) {
                if (pointList.size() > 1500) {
                    pointList = new ArrayList<Point3d>();
                    splSurface = new SPLSurface();
                    splSurface.setFloorName(floor);
                    splSurface.setSurfaceID(surfaceID);
                    splSurface.setPoints(pointList);
                    splList.add(splSurface);
                }
                pointList.add(crtPnt);
            }
            crtPnt = new Point3d();
            crtPnt.x = end.x;
            crtPnt.y = end.y;
            crtPnt.z = end.z;
            if (Util.pointInPolygon(crtPnt, tmpV0, tmpV1, tmpV2, 0.04)) {
                if (pointList.size() > 1500) {
                    pointList = new ArrayList<Point3d>();
                    splSurface = new SPLSurface();
                    splSurface.setFloorName(floor);
                    splSurface.setSurfaceID(surfaceID);
                    splSurface.setPoints(pointList);
                    splList.add(splSurface);
                }
                pointList.add(crtPnt);
            }
            double iterateMatrixLength = iterateMatrix.length();
            // A 3-unit row gives step 0.5, so samples fall at ratios 0.25 and 0.75. The value 1.25
            // ends the row.
            double temp_stepL = 1 / (iterateMatrixLength / eachD);
            double temp_ratio = 0.5 * temp_stepL;
            while (!iterateEnd) {
                crtPnt = new Point3d();
                if (inited) {
                    inited = false;
                } else {
                    temp_ratio = temp_ratio + temp_stepL;
                }
                crtPnt.x = start.x + iterateMatrix.x
                    * temp_ratio;
                crtPnt.y = start.y + iterateMatrix.y
                    * temp_ratio;
                crtPnt.z = start.z + iterateMatrix.z
                    * temp_ratio;
                // A sample at or past the far end of the row is dropped, not tested.
                if (temp_ratio >= 1) {
                    iterateEnd = true;
                    continue;
                }
                if (Util.pointInPolygon(crtPnt, tmpV0, tmpV1, tmpV2, 0.04)) {
                    if (pointList.size() > 1500) {
                        pointList = new ArrayList<Point3d>();
                        splSurface = new SPLSurface();
                        splSurface.setFloorName(floor);
                        splSurface.setSurfaceID(surfaceID);
                        splSurface.setPoints(pointList);
                        splList.add(splSurface);
                    }
                    pointList.add(crtPnt);
                }
            } // while iterateEnd
            // The sweep stops only when both edges reach 1. The shorter edge overshoots past 1,
            // and pointInPolygon discards the rows that lie outside.
            if (mainVectorScale >= 1 && iterateVectorScale >= 1) {
                mainEnd = true;
            } else {
                mainVectorScale = mainVectorScale + mainVectorStep;
                iterateVectorScale = iterateVectorScale
                    + iterateVectorStep;
                start.x = tmpV0.x + mainVector.x * mainVectorScale;
                start.y = tmpV0.y + mainVector.y * mainVectorScale;
                start.z = tmpV0.z + mainVector.z * mainVectorScale;
                end.x = tmpV0.x + iterateVector.x * iterateVectorScale;
                end.y = tmpV0.y + iterateVector.y * iterateVectorScale;
                end.z = tmpV0.z + iterateVector.z * iterateVectorScale;
            }
            // iterateEnd is declared outside the row loop. Without this reset, every row after the
            // first would skip its inner loop.
            iterateEnd = false;
        }
    }

    /**
     * Same surface-map precondition as initSPLArcTriSurface. Each vertex is converted per
     * component before the transform is applied.
     */
    public static void initSPLTriSurface (TriSurface triSurface) {
        Point3d tmpV0 = new Point3d();
        Point3d tmpV1 = new Point3d();
        Point3d tmpV2 = new Point3d();
        tmpV0.x = Util.convertToDrawingUnit(triSurface.getV0().x);
        tmpV0.y = Util.convertToDrawingUnit(triSurface.getV0().y);
        tmpV0.z = Util.convertToDrawingUnit(triSurface.getV0().z);
        tmpV1.x = Util.convertToDrawingUnit(triSurface.getV1().x);
        tmpV1.y = Util.convertToDrawingUnit(triSurface.getV1().y);
        tmpV1.z = Util.convertToDrawingUnit(triSurface.getV1().z);
        tmpV2.x = Util.convertToDrawingUnit(triSurface.getV2().x);
        tmpV2.y = Util.convertToDrawingUnit(triSurface.getV2().y);
        tmpV2.z = Util.convertToDrawingUnit(triSurface.getV2().z);

        String floor = triSurface.getFloorName();
        Map<Integer,TransformGroup> tmpTGMap
            = DesignCanvas.surfaceTGMap.get(floor);
        TransformGroup thisTG = tmpTGMap.get(triSurface.getID());
        Transform3D t3DO = new Transform3D();
        thisTG.getTransform(t3DO);
        Matrix4d mO = new Matrix4d();
        t3DO.get(mO);
        Util.multiply(tmpV0, mO);
        Util.multiply(tmpV1, mO);
        Util.multiply(tmpV2, mO);
        initSPLTriSurfaceImpl (tmpV0, tmpV1, tmpV2,
            triSurface.getFloorName(), triSurface.getID());
    }

    /**
     * Same sweep as initSPLArcTriSurfaceImpl, with three differences: row end points are not
     * sampled, a narrow empty row gets its midpoint, and a triangle left with no points can get
     * its centroid.
     */
    public static void initSPLTriSurfaceImpl (Point3d arcV0,
        Point3d arcV1, Point3d arcV2, String floor, Integer surfaceID) {
        // Sentinel value. It stays in place only if every row had zero length.
        double minWidth = Integer.MAX_VALUE;
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean mainEnd = false;
        boolean iterateEnd = false;
        Point3d crtPnt = new Point3d();

        double eachD = gridSize;
        radius = (float) eachD / 2;

        Vector3d mainVector = new Vector3d();
        mainVector.x = arcV1.x - arcV0.x;
        mainVector.y = arcV1.y - arcV0.y;
        mainVector.z = arcV1.z - arcV0.z;
        Vector3d iterateVector = new Vector3d();
        iterateVector.x = arcV2.x - arcV0.x;
        iterateVector.y = arcV2.y - arcV0.y;
        iterateVector.z = arcV2.z - arcV0.z;
        if (mainVector.length() == 0 || iterateVector.length() == 0) {
            return;
        }

        List<Point3d> pointList = new ArrayList<Point3d>();
        SPLSurface splSurface = new SPLSurface();
        splSurface.setFloorName(floor);
        splSurface.setSurfaceID(surfaceID);
        splSurface.setPoints(pointList);
        splList.add(splSurface);

        double mainVectorStep = 1 / (mainVector.length() / eachD);
        double mainVectorScale = 0.5 * mainVectorStep;
        double iterateVectorStep = 1 / (iterateVector.length() / eachD);
        double iterateVectorScale = 0.5 * iterateVectorStep;

        start.x = arcV0.x + mainVector.x * mainVectorScale;
        start.y = arcV0.y + mainVector.y * mainVectorScale;
        start.z = arcV0.z + mainVector.z * mainVectorScale;
        end.x = arcV0.x + iterateVector.x * iterateVectorScale;
        end.y = arcV0.y + iterateVector.y * iterateVectorScale;
        end.z = arcV0.z + iterateVector.z * iterateVectorScale;

        while (!mainEnd) {
            boolean inited = true;
            Vector3d iterateMatrix = new Vector3d();
            iterateMatrix.x = end.x - start.x;
            iterateMatrix.y = end.y - start.y;
            iterateMatrix.z = end.z - start.z;
            if (iterateMatrix.length() == 0) {
                mainVectorScale = mainVectorScale + mainVectorStep;
                iterateVectorScale = iterateVectorScale + iterateVectorStep;
                start.x = arcV0.x + mainVector.x * mainVectorScale;
                start.y = arcV0.y + mainVector.y * mainVectorScale;
                start.z = arcV0.z + mainVector.z * mainVectorScale;
                end.x = arcV0.x + iterateVector.x * iterateVectorScale;
                end.y = arcV0.y + iterateVector.y * iterateVectorScale;
                end.z = arcV0.z + iterateVector.z * iterateVectorScale;
                if (mainVectorScale >= 1 && iterateVectorScale >= 1) {
                    mainEnd = true;
                }
                continue;
            }

            double iterateMatrixLength = iterateMatrix.length();
            double temp_stepL = 1 / (iterateMatrixLength / eachD);
            double temp_ratio = 0.5 * temp_stepL;

            // The narrowest row feeds the small-triangle test after the sweep.
            if (iterateMatrixLength < minWidth) {
                minWidth = iterateMatrixLength;
            }
            // Reset for every row. The midpoint fallback applies only to rows where no grid sample
            // landed inside.
            boolean noneAdded = true;
            while (!iterateEnd) {
                crtPnt = new Point3d();
                if (inited) {
                    inited = false;
                } else {
                    temp_ratio = temp_ratio + temp_stepL;
                }
                crtPnt.x = start.x + iterateMatrix.x * temp_ratio;
                crtPnt.y = start.y + iterateMatrix.y * temp_ratio;
                crtPnt.z = start.z + iterateMatrix.z * temp_ratio;
                if (temp_ratio >= 1) {
                    iterateEnd = true;
                    // a row narrower than one grid cell gets its midpoint
                    if (noneAdded && iterateMatrixLength < eachD) {
                        crtPnt.x = (start.x + end.x) / 2;
                        crtPnt.y = (start.y + end.y) / 2;
                        crtPnt.z = (start.z + end.z) / 2;
                        if (Util.pointInPolygon(crtPnt, arcV0, arcV1, arcV2,
                                0.04)) {
                            if (pointList.size() > 1500) {
                                pointList = new ArrayList<Point3d>();
                                splSurface = new SPLSurface();
                                splSurface.setFloorName(floor);
                                splSurface.setSurfaceID(surfaceID);
                                splSurface.setPoints(pointList);
                                splList.add(splSurface);
                            }
                            pointList.add(crtPnt);
                        }
                    }
                    continue;
                }
                if (Util.pointInPolygon(crtPnt, arcV0, arcV1, arcV2, 0.04)) {
					if (pointList.size() > 1500) {
						pointList = new ArrayList<Point3d>();
						splSurface = new SPLSurface();
						splSurface.setFloorName(floor);
						splSurface.setSurfaceID(surfaceID);
						splSurface.setPoints(pointList);
						splList.add(splSurface);
					}
					pointList.add(crtPnt);
					noneAdded = false;
                }
            } // while iterateEnd

            if (mainVectorScale >= 1 && iterateVectorScale >= 1) {
                mainEnd = true;
            } else {
                mainVectorScale = mainVectorScale + mainVectorStep;
                iterateVectorScale = iterateVectorScale + iterateVectorStep;
                start.x = arcV0.x + mainVector.x * mainVectorScale;
                start.y = arcV0.y + mainVector.y * mainVectorScale;
                start.z = arcV0.z + mainVector.z * mainVectorScale;
                end.x = arcV0.x + iterateVector.x * iterateVectorScale;
                end.y = arcV0.y + iterateVector.y * iterateVectorScale;
                end.z = arcV0.z + iterateVector.z * iterateVectorScale;
            }
            iterateEnd = false;
        } //while mainEnd

        // Lists are only replaced when full, so an empty current list means this triangle produced
        // no points at all.
        if (pointList.size() == 0) {
			try {
				Vector3d ttt0 = new Vector3d();
				ttt0.x = arcV2.x - arcV1.x;
				ttt0.y = arcV2.y - arcV1.y;
				ttt0.z = arcV2.z - arcV1.z;

				// Rounds down to one decimal before comparing. For example, 1.549 becomes 1.5,
				// which is not below the default grid of 1.5.
				if (minWidth != Integer.MAX_VALUE) {
					minWidth = minWidth * 10;
					minWidth = Math.floor(minWidth);
					minWidth = minWidth / 10;
				}
				// a triangle too small for the grid gets its centroid
				if (ttt0.length() < gridSize || minWidth < gridSize
						|| mainVector.length() < gridSize
						|| iterateVector.length() < gridSize) {
					Point3d middlePoint = new Point3d();
					middlePoint.x = (arcV0.x + arcV1.x + arcV2.x) / 3;
					middlePoint.y = (arcV0.y + arcV1.y + arcV2.y) / 3;
					middlePoint.z = (arcV0.z + arcV1.z + arcV2.z) / 3;
					pointList.add(middlePoint);
				}
			} catch (Exception exc) {
			}
        }
    }

}
