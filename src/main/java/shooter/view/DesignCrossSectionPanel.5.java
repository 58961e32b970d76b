package shooter.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener,
        ClearAllDataListener, MouseWheelListener, ActionListener,
        MouseMotionListener, MouseListener, BgColorListener {

    public void drawSquareStage(Graphics2D g2, Stage stage) {

        // Translation only: it moves the box so its front at x = 0 lands on the stage's front
        // position. No Z component is set, so the box keeps z = 0 at its base before the later
        // transforms.
        Transform3D frontTransform = new Transform3D();
        Vector3d stageFrontOffset = new Vector3d();
        stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
        stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
        frontTransform.setTranslation(stageFrontOffset);

        /**
         * Front Transformation
         */
        Matrix4d matrix = new Matrix4d();
        frontTransform.get(matrix);

        // The stage must be registered in stageTGMap under its name. A missing entry leaves tG
        // null, and getTransform then throws NullPointerException.
        TransformGroup tG = DesignCanvas.stageTGMap.get(stage.getName());

        Transform3D transform = new Transform3D();
        Matrix4d transformMatrix = new Matrix4d();
        tG.getTransform(transform);

        transform.get(transformMatrix);

        // Dimensions use the same unit conversion as the front offset, so both are in one space.
        double l = Util.convertToDrawingUnit(stage.getDepth());
        double h = Util.convertToDrawingUnit(stage.getHeight());
        double w = Util.convertToDrawingUnit(stage.getWidth());

        /**
         * Drawing the bounding box of the Square Stage i.e drawing the vertices
         * of the Square Stage
         */
        Point3d v0 = new Point3d(-l, w / 2, h);
        Point3d v1 = new Point3d(-l, -w / 2, h);
        Point3d v2 = new Point3d(0, -w / 2, h);
        Point3d v3 = new Point3d(0, w / 2, h);

        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        Point3d v4 = new Point3d(0, w / 2, 0);
        Point3d v5 = new Point3d(0, -w / 2, 0);
        Point3d v6 = new Point3d(-l, -w / 2, 0);
        Point3d v7 = new Point3d(-l, w / 2, 0);

        Util.multiply(v4, matrix);
        Util.multiply(v5, matrix);
        Util.multiply(v6, matrix);
        Util.multiply(v7, matrix);

        /**
         * Find the center point of the Square Stage
         */
        Point3d centerPoint = new Point3d();

        // The mean of the eight corners after the front offset. In local terms it is always (-l/2,
        // 0, h/2); for example l = 4, w = 2, h = 6 with front (10, 5) gives (8, 5, 3).
        centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
        centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
        centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;

        /**
         * Rotation of the Stage about its center point
         */
        double rotationAngle = Math.toRadians(stage.getAngleInDegrees());

        // Builds T(center) * Rz * T(-center). Each mul appends on the right, so a point is first
        // shifted until the center sits at the origin, then rotated about Z, then shifted back.
        // Swapping the two mul calls would rotate about the origin and move the stage as well as
        // turn it.
        Transform3D rotationTransform = new Transform3D();
        rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
        Transform3D rTransform = new Transform3D();
        rTransform.rotZ(rotationAngle);
        rotationTransform.mul(rTransform);

        Transform3D viewInverseTranslation = new Transform3D();
        viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
        rotationTransform.mul(viewInverseTranslation);

        /**
         * OrthoGraphic Transformation
         */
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

        // The stage's own TransformGroup matrix goes last, after the turn about the center. The
        // center was therefore found with only the front offset applied.
        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        Util.multiply(v4, transformMatrix);
        Util.multiply(v5, transformMatrix);
        Util.multiply(v6, transformMatrix);
        Util.multiply(v7, transformMatrix);

        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);
        Point p3 = getDrawingPoint(v3);



        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        p0 = getDrawingPoint(v4);
        p1 = getDrawingPoint(v5);
        p2 = getDrawingPoint(v6);
        p3 = getDrawingPoint(v7);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        // The four side faces reuse matrix, vhMatrix and the centerPoint taken from the first
        // eight corners. That way they turn about the same point and line up with the top and
        // bottom outlines. Their vertical edges coincide, so each one is drawn twice.
        v0 = new Point3d(0, -w / 2, h);
        v1 = new Point3d(0, -w / 2, 0);
        v2 = new Point3d(0, w / 2, 0);
        v3 = new Point3d(0, w / 2, h);

        /**
         * Front Transformation
         */
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        /**
         * OrthoGraphic Transformation
         */
        Util.multiply(v0, vhMatrix);
        Util.multiply(v1, vhMatrix);
        Util.multiply(v2, vhMatrix);
        Util.multiply(v3, vhMatrix);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

        v0 = new Point3d(-l, w / 2, h);
        v1 = new Point3d(-l, w / 2, 0);
        v2 = new Point3d(-l, -w / 2, 0);
        v3 = new Point3d(-l, -w / 2, h);

        /**
         * Front Transformation
         */
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        /**
         * OrthoGraphic Transformation
         */
        Util.multiply(v0, vhMatrix);
        Util.multiply(v1, vhMatrix);
        Util.multiply(v2, vhMatrix);
        Util.multiply(v3, vhMatrix);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        v0 = new Point3d(-l, -w / 2, h);
        v1 = new Point3d(-l, -w / 2, 0);
        v2 = new Point3d(0, -w / 2, 0);
        v3 = new Point3d(0, -w / 2, h);

        /**
         * Front Transformation
         */
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        /**
         * OrthoGraphic Transformation
         */
        Util.multiply(v0, vhMatrix);
        Util.multiply(v1, vhMatrix);
        Util.multiply(v2, vhMatrix);
        Util.multiply(v3, vhMatrix);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));


        v0 = new Point3d(0, w / 2, h);
        v1 = new Point3d(0, w / 2, 0);
        v2 = new Point3d(-l, w / 2, 0);
        v3 = new Point3d(-l, w / 2, h);

        /**
         * Front Transformation
         */
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

        /**
         * OrthoGraphic Transformation
         */
        Util.multiply(v0, vhMatrix);
        Util.multiply(v1, vhMatrix);
        Util.multiply(v2, vhMatrix);
        Util.multiply(v3, vhMatrix);

        Util.multiply(v0, transformMatrix);
        Util.multiply(v1, transformMatrix);
        Util.multiply(v2, transformMatrix);
        Util.multiply(v3, transformMatrix);

        p0 = getDrawingPoint(v0);
        p1 = getDrawingPoint(v1);
        p2 = getDrawingPoint(v2);
        p3 = getDrawingPoint(v3);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
    }

    /**
     * This method draws the Objs
     *
     * @param g2 Graphics2D
     */
    public void drawObj(Graphics2D g2) {
        // One stroke, 2 wide with round caps and joins, is set once before any obj surface is
        // drawn.
        Stroke stroke = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
        g2.setStroke(stroke);

        // Walks the shared obj map directly; objs appear in whatever order that map iterates.
        Map<String, Obj> objsMap = DesignRoomObjPanel.objMap;
        Iterator it = objsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String objName = (String) entry.getKey();
            Obj obj = (Obj) entry.getValue();
            Color3f objColor = obj.getColor();
            for (ObjSurface surface : obj.getSurfaceList()) {
                // Deactivated surfaces, and surfaces of any type not tested below, are skipped
                // without drawing.
                if (surface.isActivated()) {
                    if (surface instanceof QuadObjSurface) {
                        // Color(float, float, float) needs each component in 0..1. A Color3f
                        // component outside that range throws IllegalArgumentException.
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawQuadObjSurface(g2, (QuadObjSurface) surface, objName);

                    } else if (surface instanceof QuadBlockObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawBlockQuadObjSurface(g2, (QuadBlockObjSurface) surface, objName);

                    } else if (surface instanceof ArcQuadObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawArcQuadObjSurface(g2, (ArcQuadObjSurface) surface, objName);

                    } else if (surface instanceof TriObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawTriObjSurface(g2, (TriObjSurface) surface, objName);

                    } else if (surface instanceof TriBlockObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawTriBlockObjSurface(g2, (TriBlockObjSurface) surface, objName);
                        
                    } else if (surface instanceof ArcTriObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawArcTriObjSurface(g2, (ArcTriObjSurface) surface, objName);

                    } else if (surface instanceof PolygonObjSurface) {
                        g2.setColor(new Color(objColor.x, objColor.y, objColor.z));
                        drawPolygonObjSurface(g2, (PolygonObjSurface) surface, objName);
                    }
                }
            }
        }
    }

    /**
     * This method draws the Floors and the bases of their Surfaces.
     *
     * @param g2 Graphics2D
     */
    public void drawFloor(Graphics2D g2) {
        // One stroke, 2 wide with round caps and joins, is set once before any floor surface is
        // drawn.
        Stroke stroke = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
        g2.setStroke(stroke);

        // Walks the shared floor map directly; floors appear in whatever order that map iterates.
        Map<String, Floor> floorsMap = DesignRoomFloorPanel.floorMap;
        Iterator it = floorsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String floorName = (String) entry.getKey();
            Floor floor = (Floor) entry.getValue();
            Color3f floorColor = floor.getColor();
            for (Surface surface : floor.getSurfaceList()) {
                // Deactivated surfaces, and surfaces of any type not tested below, are skipped
                // without drawing.
                if (surface.isActivated()) {
                    if (surface instanceof CircleSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawCircleSurface(g2, (CircleSurface) surface, floorName);
                        // The base is outlined in black over the coloured surface. Because that
                        // leaves the colour black, the floor colour is set again before every
                        // surface.
                        g2.setColor(Color.BLACK);
                        drawCircleSurfaceBase(g2, (CircleSurface) surface, floorName);

                    } else if (surface instanceof RevolveSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawRevolveSurface(g2, (RevolveSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawRevolveSurfaceBase(g2, (RevolveSurface) surface, floorName);

                    } else if (surface instanceof ExtrudeSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawExtrudeSurface(g2, (ExtrudeSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawExtrudeSurfaceBase(g2, (ExtrudeSurface) surface, floorName);

                    } else if (surface instanceof QuadSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawQuadSurface(g2, (QuadSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawQuadSurfaceBase(g2, (QuadSurface) surface, floorName);

                    } else if (surface instanceof ArcQuadSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawArcQuadSurface(g2, (ArcQuadSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawArcQuadSurfaceBase(g2, (ArcQuadSurface) surface, floorName);

                    } else if (surface instanceof TriSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawTriSurface(g2, (TriSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawTriSurfaceBase(g2, (TriSurface) surface, floorName);
                    } else if (surface instanceof ArcTriSurface) {
                        g2.setColor(new Color(floorColor.x, floorColor.y, floorColor.z));
                        drawArcTriSurface(g2, (ArcTriSurface) surface, floorName);
                        g2.setColor(Color.BLACK);
                        drawArcTriSurfaceBase(g2, (ArcTriSurface) surface, floorName);
                    }
                }
            }
        }
    }

    /**
     * This method draws the edges of a PolygonObjSurface of the Obj.
     *
     * @param g2      Graphics2D
     * @param surface Instance of PolygonObjSurface
     * @param objName obj's name
     */
    public void drawPolygonObjSurface(Graphics2D g2, PolygonObjSurface surface, String objName) {
        // Both lookups must succeed. A missing obj name or surface ID yields null, and the next
        // call throws NullPointerException.
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        // Open chain of edges 0-1 up to (n-2)-(n-1); for example 4 vertices give 0-1, 1-2, 2-3.
        for (int i = 0; i < surface.getNumVertices() - 1; i++) {
            Point3d v1 = Util.convertToDrawingUnit(surface.getVertices().get(i));
            Point3d v2 = Util.convertToDrawingUnit(surface.getVertices().get(i + 1));
            Util.multiply(v1, matrix);
            Util.multiply(v2, matrix);
            Point p1 = getDrawingPoint(v1);
            Point p2 = getDrawingPoint(v2);
            g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        }
        // Closing edge from the last vertex back to the first, so 4 vertices end with 3-0. With no
        // vertices, get(-1) throws; with one vertex, a zero-length line is drawn.
        Point3d lastPoint = Util.convertToDrawingUnit(surface.getVertices().get(surface.getNumVertices() - 1));
        Point3d firstPoint = Util.convertToDrawingUnit(surface.getVertices().get(0));
        Util.multiply(lastPoint, matrix);
        Util.multiply(firstPoint, matrix);
        Point p1 = getDrawingPoint(lastPoint);
        Point p2 = getDrawingPoint(firstPoint);
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
    }

    /**
     * This method draws the Arc on the ArcTriObj Surface
     *
     * @param g2      Graphics2D
     * @param surface Instance of ArcTriObjSurface
     * @param objName obj's name
     */
    public void drawArcTriObjSurface(Graphics2D g2, ArcTriObjSurface surface, String objName) {
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
        Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
        Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);

        // Only the two sides meeting at v0 are drawn as straight lines; v1 and v2 are not joined
        // here.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p0.x, p0.y, p2.x, p2.y));

        // When Util.containsNaN reports the point list, the whole curve is skipped, while the
        // straight sides above stay drawn.
        if (!Util.containsNaN(surface.getPointList())) {
            int listSize = surface.getPointList().size();
            // n points give n-1 segments; an empty or one-point list draws nothing. Each inner
            // point is converted and transformed twice, once as the end of each of its segments.
            for (int i = 0; i < listSize - 1; i++) {
                Point3d point1 = Util.convertToDrawingUnit(surface.getPointList().get(i));
                Point3d point2 = Util.convertToDrawingUnit(surface.getPointList().get(i + 1));
                Util.multiply(point1, matrix);
                Util.multiply(point2, matrix);
                p1 = getDrawingPoint(point1);
                p2 = getDrawingPoint(point2);
                g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
            }
        }
    }

    /**
     * This method draws the Arc on the ArcTri Surface
     *
     * @param g2          Graphics2D
     * @param surface     Instance of ArcTriSurface
     * @param floorName   Floor's name
     */
    public void drawArcTriSurface(Graphics2D g2, ArcTriSurface surface, String floorName) {
        // Same rule as for objs, but keyed by floor name in surfaceTGMap: a missing floor or
        // surface ID ends in NullPointerException.
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
        Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
        Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);

        Point p0 = getDrawingPoint(v0);
        Point p1 = getDrawingPoint(v1);
        Point p2 = getDrawingPoint(v2);

        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p0.x, p0.y, p2.x, p2.y));

        // When Util.containsNaN reports the point list, the curve is left out and only the two
        // straight sides remain.
        if (!Util.containsNaN(surface.getPointList())) {
            int listSize = surface.getPointList().size();
            // n points give n-1 segments; fewer than two points draw nothing.
            for (int i = 0; i < listSize - 1; i++) {
                Point3d point1 = Util.convertToDrawingUnit(surface.getPointList().get(i));
                Point3d point2 = Util.convertToDrawingUnit(surface.getPointList().get(i + 1));
                Util.multiply(point1, matrix);
                Util.multiply(point2, matrix);

                p1 = getDrawingPoint(point1);
                p2 = getDrawingPoint(point2);

                g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
            }
        }
    }
}
