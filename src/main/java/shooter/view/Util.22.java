package shooter.view;

import java.util.List;
import javax.vecmath.Point3d;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * Axis-straddle tests for model surfaces. Each test uses strict sign checks, so a coordinate of
 * exactly 0 counts as on neither side, and a shape that only touches an axis does not straddle it.
 */
public class Util {

    /**
     * @return Whether `obj` has any points above the X axis and some below.
     */
    public static boolean straddlesX(final ObjSurface obj) {
        // The instanceof branches are exclusive: an object matched by an earlier branch never
        // reaches a later one, so reordering them changes results if one of these types extends
        // another. A null `obj` matches no branch and returns false.
        if (obj instanceof TriObjSurface) {
            final TriObjSurface aObj = ((TriObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            // Only the pairs v0–v1 and v2–v0 are compared, each needing one strictly positive and
            // one strictly negative Y. For example, v0.y=2, v1.y=-1 gives true, but v0.y=0,
            // v1.y=3, v2.y=-3 gives false because every compared pair includes v0.
            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v2.y > 0 && v0.y < 0) || (v2.y < 0 && v0.y > 0)) return true;
        } else if (obj instanceof TriBlockObjSurface) {
            final TriBlockObjSurface aObj = ((TriBlockObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v2.y > 0 && v0.y < 0) || (v2.y < 0 && v0.y > 0)) return true;
        } else if (obj instanceof ArcTriObjSurface) {
            final ArcTriObjSurface aObj = ((ArcTriObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v2.y > 0 && v0.y < 0) || (v2.y < 0 && v0.y > 0)) return true;

            // Arc points are compared only against v0, so when v0.y is 0 no arc point can make
            // this return true. An empty point list adds nothing.
            final List<Point3d> arcPoints = aObj.getPointList();
            for (final Point3d arcPoint : arcPoints) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }
        } else if (obj instanceof QuadObjSurface) {
            final QuadObjSurface aObj = ((QuadObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v0.y > 0 && v3.y < 0) || (v0.y < 0 && v3.y > 0)) return true;
            if ((v1.y > 0 && v2.y < 0) || (v1.y < 0 && v2.y > 0)) return true;
            if ((v2.y > 0 && v3.y < 0) || (v2.y < 0 && v3.y > 0)) return true;
        } else if (obj instanceof PolygonObjSurface) {
            final PolygonObjSurface aObj = ((PolygonObjSurface) obj);
            final List<Point3d> vertices = aObj.getVertices();

            // Every ordered pair of distinct vertices is compared, so the cost grows with the
            // square of the vertex count. The flag plus the outer break stops both loops at the
            // first opposite-sign pair. With zero or one vertex there is no pair and the result is
            // false.
            boolean straddlesX = false;
            for (int i=0; i<vertices.size(); i++) {
                final Point3d vertex = vertices.get(i);
                for (int j=0; j<vertices.size(); j++) {
                    if (i == j) continue;
                    final Point3d compare = vertices.get(j);

                    if ((vertex.y > 0 && compare.y < 0) || (vertex.y < 0 && compare.y > 0)) {
                        straddlesX = true;
                        break;
                    }
                }
                if (straddlesX) break;
            }

            if (straddlesX) return true;
        } else if (obj instanceof QuadBlockObjSurface) {
            final QuadBlockObjSurface aObj = ((QuadBlockObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v0.y > 0 && v3.y < 0) || (v0.y < 0 && v3.y > 0)) return true;
            if ((v1.y > 0 && v2.y < 0) || (v1.y < 0 && v2.y > 0)) return true;
            if ((v2.y > 0 && v3.y < 0) || (v2.y < 0 && v3.y > 0)) return true;
        } else if (obj instanceof ArcQuadObjSurface) {
            final ArcQuadObjSurface aObj = ((ArcQuadObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v0.y > 0 && v3.y < 0) || (v0.y < 0 && v3.y > 0)) return true;
            if ((v1.y > 0 && v2.y < 0) || (v1.y < 0 && v2.y > 0)) return true;
            if ((v2.y > 0 && v3.y < 0) || (v2.y < 0 && v3.y > 0)) return true;

            final List<Point3d> arcPoints1 = aObj.getPointList1();
            for (final Point3d arcPoint : arcPoints1) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }

            final List<Point3d> arcPoints2 = aObj.getPointList2();
            for (final Point3d arcPoint : arcPoints2) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }
        }
        // Types with no branch here, or whose compared pairs never differ in sign, report false.
        return false;
    }

    /**
     * @return Whether `sf` has any points with negative Y and some with positive Y.
     */
    public static boolean straddlesX(final Surface sf) {
        if (sf instanceof CircleSurface) {
            final CircleSurface surface = ((CircleSurface) sf);
            // Only the centre is consulted, and it must be exactly 0 in Y. No radius enters the
            // test, so a circle whose centre is off the axis by any amount returns false.
            if (surface.getCenter().y == 0) return true;
        } else if (sf instanceof RevolveSurface) {
            // This stays true only if every control point has Y exactly 0. An empty control-point
            // list also leaves it true.
            boolean allPointsOnZero = true;

            final RevolveSurface surface = ((RevolveSurface) sf);

            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                // Each control-point element is cast to Point3d, so an element of any other type
                // throws ClassCastException here.
                final Point3d pt1 = (Point3d) surface.getControlPoints().get(i);

                for (int j = 0; j < surface.getControlPoints().size(); j++) {
                    final Point3d pt2 = (Point3d) surface.getControlPoints().get(j);
                    if (i != j) {
                        if ((pt1.y > 0 && pt2.y < 0) || (pt1.y < 0  && pt2.y > 0)) return true;
                    }
                }

                if (pt1.y != 0) allPointsOnZero = false;
            }

            // When all control points lie on Y=0 (or there are none), the result depends only on
            // the revolve direction being 2. Any other direction falls through to false.
            if (allPointsOnZero && surface.getRevolveDirection() == 2) return true;
        } else if (sf instanceof ExtrudeSurface) {
            final ExtrudeSurface surface = ((ExtrudeSurface) sf);

            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                final Point3d pt1 = (Point3d) surface.getControlPoints().get(i);

                for (int j = 0; j < surface.getControlPoints().size(); j++) {
                    final Point3d pt2 = (Point3d) surface.getControlPoints().get(j);

                    // Same pairwise rule as the revolve case, but with no all-on-axis fallback, so
                    // an extrude whose points all have Y=0 returns false.
                    if (i != j) if ((pt1.y > 0 && pt2.y < 0) || (pt1.y < 0 && pt2.y > 0)) return true;
                }
            }
        } else if (sf instanceof QuadSurface) {
            final QuadSurface surface = ((QuadSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();
            final Point3d v3 = surface.getV3();

            // Only the four edge pairs are compared (v0–v1, v0–v3, v1–v2, v2–v3), never the
            // diagonals v0–v2 or v1–v3. With Y values v0=1, v1=0, v2=-1, v3=0, no compared pair
            // has opposite signs, so the result is false.
            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v0.y > 0 && v3.y < 0) || (v0.y < 0 && v3.y > 0)) return true;
            if ((v1.y > 0 && v2.y < 0) || (v1.y < 0 && v2.y > 0)) return true;
            if ((v2.y > 0 && v3.y < 0) || (v2.y < 0 && v3.y > 0)) return true;
        } else if (sf instanceof ArcQuadSurface) {
            final ArcQuadSurface surface = ((ArcQuadSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();
            final Point3d v3 = surface.getV3();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v0.y > 0 && v3.y < 0) || (v0.y < 0 && v3.y > 0)) return true;
            if ((v1.y > 0 && v2.y < 0) || (v1.y < 0 && v2.y > 0)) return true;
            if ((v2.y > 0 && v3.y < 0) || (v2.y < 0 && v3.y > 0)) return true;

            // As in the triangle arc case, both arc lists are compared only against v0, never
            // against v1 to v3 or against each other.
            final List<Point3d> arcPoints1 = surface.getPointList1();
            for (final Point3d arcPoint : arcPoints1) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }

            final List<Point3d> arcPoints2 = surface.getPointList2();
            for (final Point3d arcPoint : arcPoints2) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }
        } else if (sf instanceof TriSurface) {
            final TriSurface surface = ((TriSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v2.y > 0 && v0.y < 0) || (v2.y < 0 && v0.y > 0)) return true;
        } else if (sf instanceof ArcTriSurface) {
            final ArcTriSurface surface = ((ArcTriSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();

            if ((v0.y > 0 && v1.y < 0) || (v0.y < 0 && v1.y > 0)) return true;
            if ((v2.y > 0 && v0.y < 0) || (v2.y < 0 && v0.y > 0)) return true;

            final List<Point3d> arcPoints = surface.getPointList();
            for (final Point3d arcPoint : arcPoints) {
                if ((arcPoint.y > 0 && v0.y < 0) || (arcPoint.y < 0 && v0.y > 0)) return true;
            }
        }

        return false;
    }

    /**
     * @return Whether `obj` has any points to the left of the Y axis and some
     *         to the right.
     */
    public static boolean straddlesY(final ObjSurface obj) {
        // ArcQuadObjSurface is tested before QuadObjSurface here but after it in straddlesX. If
        // one type extends the other, the two methods would take different branches for the same
        // object.
        if (obj instanceof ArcQuadObjSurface) {
            final ArcQuadObjSurface aObj = ((ArcQuadObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.x > 0 && v3.x < 0) || (v0.x < 0 && v3.x > 0)) return true;
            if ((v0.x > 0 && v1.x < 0) || (v0.x < 0 && v1.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
            if ((v3.x > 0 && v2.x < 0) || (v3.x < 0 && v2.x > 0)) return true;

            final List<Point3d> arcPoints1 = aObj.getPointList1();
            for (final Point3d arcPoint : arcPoints1) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }

            final List<Point3d> arcPoints2 = aObj.getPointList2();
            for (final Point3d arcPoint : arcPoints2) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }
        } else if (obj instanceof QuadObjSurface) {
            final QuadObjSurface aObj = ((QuadObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.x > 0 && v3.x < 0) || (v0.x < 0 && v3.x > 0)) return true;
            if ((v0.x > 0 && v1.x < 0) || (v0.x < 0 && v1.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
            if ((v3.x > 0 && v2.x < 0) || (v3.x < 0 && v2.x > 0)) return true;
        } else if (obj instanceof QuadBlockObjSurface) {
            final QuadBlockObjSurface aObj = ((QuadBlockObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();
            final Point3d v3 = aObj.getV3();

            if ((v0.x > 0 && v3.x < 0) || (v0.x < 0 && v3.x > 0)) return true;
            if ((v0.x > 0 && v1.x < 0) || (v0.x < 0 && v1.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
            if ((v3.x > 0 && v2.x < 0) || (v3.x < 0 && v2.x > 0)) return true;
        } else if (obj instanceof TriObjSurface) {
            final TriObjSurface aObj = ((TriObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            // In the Y test the triangle pairs are v0–v2 and v1–v2, not the v0–v1 and v2–v0 used
            // in the X test. A vertex with x exactly 0 in the shared position (v2 here) blocks
            // both checks.
            if ((v0.x > 0 && v2.x < 0) || (v0.x < 0 && v2.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
        } else if (obj instanceof TriBlockObjSurface) {
            final TriBlockObjSurface aObj = ((TriBlockObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            if ((v0.x > 0 && v2.x < 0) || (v0.x < 0 && v2.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
        } else if (obj instanceof ArcTriObjSurface) {
            final ArcTriObjSurface aObj = ((ArcTriObjSurface) obj);
            final Point3d v0 = aObj.getV0();
            final Point3d v1 = aObj.getV1();
            final Point3d v2 = aObj.getV2();

            if ((v0.x > 0 && v2.x < 0) || (v0.x < 0 && v2.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;

            final List<Point3d> arcPoints = aObj.getPointList();
            for (final Point3d arcPoint : arcPoints) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }
        } else if (obj instanceof PolygonObjSurface) {
            final PolygonObjSurface aObj = ((PolygonObjSurface) obj);
            final List<Point3d> vertices = aObj.getVertices();

            // Same early-exit pairwise scan as in straddlesX, applied to X. It returns false for
            // fewer than two vertices.
            boolean straddlesY = false;
            for (int i=0; i<vertices.size(); i++) {
                final Point3d vertex = vertices.get(i);
                for (int j=0; j<vertices.size(); j++) {
                    if (i == j) continue;
                    final Point3d compare = vertices.get(j);

                    if ((vertex.x > 0 && compare.x < 0) || (vertex.x < 0 && compare.x > 0)) {
                        straddlesY = true;
                        break;
                    }
                }
                if (straddlesY) break;
            }

            if (straddlesY) return true;
        }

        return false;
    }

    /**
     * @return Whether `sf` has any points to the left of the Y axis and some to
     *         the right.
     */
    public static boolean straddlesY(final Surface sf) {
        if (sf instanceof CircleSurface) {
            final CircleSurface surface = ((CircleSurface) sf);
            // Exact equality on a double: a centre x of 1e-12 counts as off the axis.
            if (surface.getCenter().x == 0) return true;
        } else if (sf instanceof RevolveSurface) {
            boolean allPointsOnZero = true;

            final RevolveSurface surface = ((RevolveSurface) sf);

            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                final Point3d pt1 = (Point3d) surface.getControlPoints().get(i);

                for (int j = 0; j < surface.getControlPoints().size(); j++) {
                    final Point3d pt2 = (Point3d) surface.getControlPoints().get(j);
                    if (i != j) {
                        if ((pt1.x > 0 && pt2.x < 0) || (pt1.x < 0  && pt2.x > 0)) return true;
                    }
                }

                if (pt1.x != 0) allPointsOnZero = false;
            }

            // Mirrors the Y case: with every control point at x=0, or no points at all, the result
            // is true only for revolve direction 2.
            if (allPointsOnZero && surface.getRevolveDirection() == 2) return true;
        } else if (sf instanceof ExtrudeSurface) {
            final ExtrudeSurface surface = ((ExtrudeSurface) sf);

            for (int i = 0; i < surface.getControlPoints().size(); i++) {
                final Point3d pt1 = (Point3d) surface.getControlPoints().get(i);

                for (int j = 0; j < surface.getControlPoints().size(); j++) {
                    final Point3d pt2 = (Point3d) surface.getControlPoints().get(j);

                    if (i != j) if ((pt1.x > 0 && pt2.x < 0) || (pt1.x < 0 && pt2.x > 0)) return true;
                }
            }
        } else if (sf instanceof QuadSurface) {
            final QuadSurface surface = ((QuadSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();
            final Point3d v3 = surface.getV3();

            // Same four adjacent pairs as straddlesX, listed in a different order. Because the
            // checks are symmetric, the order does not change the result.
            if ((v0.x > 0 && v3.x < 0) || (v0.x < 0 && v3.x > 0)) return true;
            if ((v0.x > 0 && v1.x < 0) || (v0.x < 0 && v1.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
            if ((v3.x > 0 && v2.x < 0) || (v3.x < 0 && v2.x > 0)) return true;
        } else if (sf instanceof ArcQuadSurface) {
            final ArcQuadSurface surface = ((ArcQuadSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();
            final Point3d v3 = surface.getV3();

            if ((v0.x > 0 && v3.x < 0) || (v0.x < 0 && v3.x > 0)) return true;
            if ((v0.x > 0 && v1.x < 0) || (v0.x < 0 && v1.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
            if ((v3.x > 0 && v2.x < 0) || (v3.x < 0 && v2.x > 0)) return true;

            final List<Point3d> arcPoints1 = surface.getPointList1();
            for (final Point3d arcPoint : arcPoints1) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }

            final List<Point3d> arcPoints2 = surface.getPointList2();
            // The second arc list is compared only against v0's X, so arc points that differ in
            // sign only from v1 to v3 are not detected.
            for (final Point3d arcPoint : arcPoints2) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }
        } else if (sf instanceof TriSurface) {
            final TriSurface surface = ((TriSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();

            if ((v0.x > 0 && v2.x < 0) || (v0.x < 0 && v2.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;
        } else if (sf instanceof ArcTriSurface) {
            final ArcTriSurface surface = ((ArcTriSurface) sf);
            final Point3d v0 = surface.getV0();
            final Point3d v1 = surface.getV1();
            final Point3d v2 = surface.getV2();

            if ((v0.x > 0 && v2.x < 0) || (v0.x < 0 && v2.x > 0)) return true;
            if ((v1.x > 0 && v2.x < 0) || (v1.x < 0 && v2.x > 0)) return true;

            final List<Point3d> arcPoints = surface.getPointList();
            for (final Point3d arcPoint : arcPoints) {
                if ((arcPoint.x > 0 && v0.x < 0) || (arcPoint.x < 0 && v0.x > 0)) return true;
            }
        }

        return false;
    }
}
