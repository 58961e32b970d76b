package shooter.view;

import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.Line;

public class DesignCanvasCabinetUtil {

    /**
     * Intersects the ray with each polyline edge in x/y and appends exactly two hits or none to
     * intList. Fewer than two hits add nothing. Edges start at index 1, so pointList needs at
     * least three points to yield any edge.
     */
    public static void findCS(List<Point3d> pointList, Matrix4d matrix, double zOffset, Line ray, List<Point3d> intList) {
        List<Point3d> tempList = new ArrayList<>();
        for (int i = 1; i < pointList.size() - 1; i++) {

            Point3d v0 = Util.convertToDrawingUnit(pointList.get(i));
            Point3d v1 = Util.convertToDrawingUnit(pointList.get(i + 1));
            // The offset is added before the matrix so that it is transformed together with the
            // point.
            v0.z += Util.convertToDrawingUnit(zOffset);
            v1.z += Util.convertToDrawingUnit(zOffset);

            //Multiply points by matrix
            Util.multiply(v0, matrix);
            Util.multiply(v1, matrix);

            // Only x and y go into the line. z stays on v0 and v1 for the interpolation below.
            Line line = new Line();
            line.X1 = v0.x;
            line.Y1 = v0.y;
            line.X2 = v1.x;
            line.Y2 = v1.y;

            Point3d iPoint = Util.get2DIntersection(ray, line);
            if (iPoint != null) {
                double t = 0d;

                // Edges with an x span of 0.01 or less are parameterised by y, which avoids
                // dividing by a tiny x span.
                if (Math.abs(v1.x - v0.x) > 0.01) {
                    // For example, v0.x=0, v1.x=10 and a hit at x=4 give t=0.4, so z = v0.z +
                    // 0.4*(v1.z - v0.z).
                    t = (iPoint.x - v0.x) / (v1.x - v0.x);
                } else {
                    t = (iPoint.y - v0.y) / (v1.y - v0.y);
                }

                //Interpolate z along the edge
                iPoint.z = v0.z + t * (v1.z - v0.z);
                tempList.add(iPoint);
            }
        }

        // A hit on a shared vertex can be counted by both edges, so more than two hits are
        // possible.
        if (tempList.size() == 2) {
            intList.add(tempList.get(0));
            intList.add(tempList.get(1));
        } else if (tempList.size() > 2) {
            //Keep the two intersections farthest apart
            int idx1 = 0;
            int idx2 = 1;
            double maxDist = -1;
            for (int i = 0; i < tempList.size(); i++) {
                Point3d p1 = tempList.get(i);
                for (int j = 0; j < tempList.size(); j++) {
                    if (i != j) {
                        Point3d p2 = tempList.get(j);
                        // The strict comparison keeps the first pair found when distances are
                        // equal.
                        if (p1.distance(p2) > maxDist) {
                            maxDist = p1.distance(p2);
                            idx1 = i;
                            idx2 = j;
                        }
                    }
                }
            }
            intList.add(tempList.get(idx1));
            intList.add(tempList.get(idx2));
        }
    }

    /**
     * Same as the polyline version, but for the closed quad v0-v1-v2-v3-v0. The points are used as
     * given, with no unit conversion or matrix.
     */
    public static void findCS(Point3d v0, Point3d v1, Point3d v2, Point3d v3, Line ray, List<Point3d> intList) {
        List<Point3d> tempList = new ArrayList<>();

        Line line1 = new Line();
        line1.X1 = v0.x;
        line1.Y1 = v0.y;
        line1.X2 = v1.x;
        line1.Y2 = v1.y;

        Line line2 = new Line();
        line2.X1 = v1.x;
        line2.Y1 = v1.y;
        line2.X2 = v2.x;
        line2.Y2 = v2.y;

        Line line3 = new Line();
        line3.X1 = v2.x;
        line3.Y1 = v2.y;
        line3.X2 = v3.x;
        line3.Y2 = v3.y;

        Line line4 = new Line();
        line4.X1 = v3.x;
        line4.Y1 = v3.y;
        line4.X2 = v0.x;
        line4.Y2 = v0.y;

        Point3d iPoint1 = Util.get2DIntersection(ray, line1);
        Point3d iPoint2 = Util.get2DIntersection(ray, line2);
        Point3d iPoint3 = Util.get2DIntersection(ray, line3);
        Point3d iPoint4 = Util.get2DIntersection(ray, line4);


        if (iPoint1 != null) {
            double t = 0d;

            if (Math.abs(v1.x - v0.x) > 0.01) {
                t = (iPoint1.x - v0.x) / (v1.x - v0.x);
            } else {
                t = (iPoint1.y - v0.y) / (v1.y - v0.y);
            }

            iPoint1.z = v0.z + t * (v1.z - v0.z);
            tempList.add(iPoint1);
        }

        if (iPoint2 != null) {
            double t = 0d;

            if (Math.abs(v2.x - v1.x) > 0.01) {
                t = (iPoint2.x - v1.x) / (v2.x - v1.x);
            } else {
                t = (iPoint2.y - v1.y) / (v2.y - v1.y);
            }

            iPoint2.z = v1.z + t * (v2.z - v1.z);
            tempList.add(iPoint2);
        }

        if (iPoint3 != null) {
            double t = 0d;

            if (Math.abs(v3.x - v2.x) > 0.01) {
                t = (iPoint3.x - v2.x) / (v3.x - v2.x);
            } else {
                t = (iPoint3.y - v2.y) / (v3.y - v2.y);
            }

            iPoint3.z = v2.z + t * (v3.z - v2.z);
            tempList.add(iPoint3);
        }

        if (iPoint4 != null) {
            double t = 0d;

            // abs(v3.x - v0.x) equals abs(v0.x - v3.x), so this tests the same span that the
            // divisor uses.
            if (Math.abs(v3.x - v0.x) > 0.01) {
                t = (iPoint4.x - v3.x) / (v0.x - v3.x);
            } else {
                t = (iPoint4.y - v3.y) / (v0.y - v3.y);
            }

            iPoint4.z = v3.z + t * (v0.z - v3.z);
            tempList.add(iPoint4);
        }

        if (tempList.size() == 2) {
            intList.add(tempList.get(0));
            intList.add(tempList.get(1));
        } else if (tempList.size() > 2) {
            //Keep the two intersections farthest apart
            int idx1 = 0;
            int idx2 = 1;
            double maxDist = -1;
            for (int i = 0; i < tempList.size(); i++) {
                Point3d p1 = tempList.get(i);
                for (int j = 0; j < tempList.size(); j++) {
                    if (i != j) {
                        Point3d p2 = tempList.get(j);
                        if (p1.distance(p2) > maxDist) {
                            maxDist = p1.distance(p2);
                            idx1 = i;
                            idx2 = j;
                        }
                    }
                }
            }
            intList.add(tempList.get(idx1));
            intList.add(tempList.get(idx2));
        }
    }

    /**
     * Returns the index of the nearest point, and ties keep the lower index. points must be
     * non-empty, since get(0) is read first.
     */
    public static int getClosest(Point3d point, List<Point3d> points) {
        int closestIdx = 0;
        double minDist = point.distance(points.get(0));
        for (int i = 1; i < points.size(); i++) {
            Point3d aPoint = points.get(i);
            double distance = point.distance(aPoint);
            if (distance < minDist) {
                minDist = distance;
                closestIdx = i;
            }
        }
        return closestIdx;
    }
}
