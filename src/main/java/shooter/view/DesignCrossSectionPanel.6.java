package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * Draws 2D outlines of floor surfaces and object surfaces. Each surface's points are moved by the
 * matrix of its TransformGroup and then mapped to panel coordinates by getDrawingPoint.
 */
public class DesignCrossSectionPanel extends JPanel implements
		CabinetHighlightListener, ClearAllDataListener, MouseWheelListener,
		ActionListener, MouseMotionListener, MouseListener, BgColorListener {

	/**
	 * Draws the base of an <code>ArcTriSurface</code>, lowered by the seating
	 * or standing height.
	 * 
	 * @param g2 Graphics2D
	 * @param surface ArcTriSurface
	 * @param floorName String
	 */
	public void drawArcTriSurfaceBase(Graphics2D g2, ArcTriSurface surface,
			String floorName) {

		// Z offset is used to adjust the base position.
		double zOffset = 0.0;
		// Seating surfaces are lowered by the seating height and all others by the standing
		// height. The choice depends only on isSeating.
		if (surface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;

		// The map is keyed first by floor name and then by surface ID. A floor name or ID with no
		// entry gives null, and the later calls then throw a NullPointerException.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		// The matrix is read again on every draw, so the outline always follows the current
		// transform of the surface.
		transform.get(matrix);

		// Use it to transform each point
		Point3d fv0 = null, fv1 = null, fv2 = null;
		// Points are converted to drawing units before the matrix is applied. The matrix
		// translation is therefore taken in drawing units, and swapping the two steps would give a
		// different result.
		fv0 = Util.convertToDrawingUnit(surface.getFV0());
		fv1 = Util.convertToDrawingUnit(surface.getFV1());
		fv2 = Util.convertToDrawingUnit(surface.getFV2());

		// multiply is called for its effect on the point, and any return value is not used.
		Util.multiply(fv0, matrix);
		Util.multiply(fv1, matrix);
		Util.multiply(fv2, matrix);

		Point p0 = getDrawingPoint(fv0);
		Point p1 = getDrawingPoint(fv1);
		Point p2 = getDrawingPoint(fv2);
		// Only the two edges that start at fv0 are drawn as straight lines. The fv1 to fv2 side is
		// not drawn as a line, and the point list below is the only thing drawn after these edges.
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p0.x, p0.y, p2.x, p2.y));

		// Draw the curve
		if (!Util.containsNaN(surface.getPointList())) {
			int listSize = surface.getPointList().size();
			// Each pair of neighbouring points gives one segment, so n points give n - 1 segments.
			// For example, 5 points give 4 segments. An empty list or a one-point list draws
			// nothing.
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList().get(i));
				Point3d point2 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList().get(i + 1));

				// It is the base, so adjust point1 and point2 according to z offset.
				point1.z -= Util.convertToDrawingUnit(zOffset);
				// The lowering is applied before the matrix, so it runs along the surface's local
				// z axis. The offset is converted to drawing units first because the points are
				// already in drawing units. Only the curve points are lowered, not fv0 to fv2.
				point2.z -= Util.convertToDrawingUnit(zOffset);

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);

				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}
	}

	/**
	 * This is for <code>ArcQuadSurface</code>.
	 * 
	 * @param g2 Graphics2D
	 * @param surface ArcQuadSurface
	 * @param floorName String
	 */
	public void drawArcQuadSurface(Graphics2D g2, ArcQuadSurface surface,
			String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Point3d v0 = null, v1 = null, v2 = null, v3 = null;
		v0 = Util.convertToDrawingUnit(surface.getV0());
		v1 = Util.convertToDrawingUnit(surface.getV1());
		v2 = Util.convertToDrawingUnit(surface.getV2());
		v3 = Util.convertToDrawingUnit(surface.getV3());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		// Only the v1 to v2 and v3 to v0 sides are drawn as straight lines. The other two sides
		// come only from the two point lists below.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Each point list is checked for NaN on its own, so one curve can be drawn while the other
		// is skipped.
		if (!Util.containsNaN(surface.getPointList1())) {
			int listSize = surface.getPointList1().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList1().get(i));
				Point3d point2 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList1().get(i + 1));

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

		if (!Util.containsNaN(surface.getPointList2())) {
			int listSize = surface.getPointList2().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList2().get(i));
				Point3d point2 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList2().get(i + 1));

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

	}

	/**
	 * This is for <code>ArcQuadObjSurface</code>.
	 * 
	 * @param g2 Graphics2D
	 * @param surface ArcQuadObjSurface
	 * @param objName String
	 */
	public void drawArcQuadObjSurface(Graphics2D g2, ArcQuadObjSurface surface,
			String objName) {

		// Object surfaces are looked up in objSurfaceTGMap by object name, not in the floor map.
		// An unknown name or ID leads to a NullPointerException.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Point3d v0 = null, v1 = null, v2 = null, v3 = null;
		v0 = Util.convertToDrawingUnit(surface.getV0());
		v1 = Util.convertToDrawingUnit(surface.getV1());
		v2 = Util.convertToDrawingUnit(surface.getV2());
		v3 = Util.convertToDrawingUnit(surface.getV3());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		// This uses the same side layout as drawArcQuadSurface. Only v1 to v2 and v3 to v0 are
		// straight lines, and the point lists supply the rest.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		if (!Util.containsNaN(surface.getPointList1())) {
			int listSize = surface.getPointList1().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList1().get(i));
				Point3d point2 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList1().get(i + 1));

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

		if (!Util.containsNaN(surface.getPointList2())) {
			int listSize = surface.getPointList2().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList2().get(i));
				Point3d point2 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList2().get(i + 1));

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

	}

	/**
	 * Draws the base of an <code>ArcQuadSurface</code>.
	 * 
	 * @param g2 Graphics2D
	 * @param surface ArcQuadSurface
	 * @param floorName String
	 */
	public void drawArcQuadSurfaceBase(Graphics2D g2, ArcQuadSurface surface,
			String floorName) {
		// Z offset is used to adjust the base position.
		double zOffset = 0.0;
		// The same height rule as drawArcTriSurfaceBase applies here. It affects only the curve
		// points, not fv0 to fv3.
		if (surface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;

		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap
				.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Use it to transform each point
		Point3d fv0 = null, fv1 = null, fv2 = null, fv3 = null;
		fv0 = Util.convertToDrawingUnit(surface.getFV0());
		fv1 = Util.convertToDrawingUnit(surface.getFV1());
		fv2 = Util.convertToDrawingUnit(surface.getFV2());
		fv3 = Util.convertToDrawingUnit(surface.getFV3());

		Util.multiply(fv0, matrix);
		Util.multiply(fv1, matrix);
		Util.multiply(fv2, matrix);
		Util.multiply(fv3, matrix);

		Point p0 = getDrawingPoint(fv0);
		Point p1 = getDrawingPoint(fv1);
		Point p2 = getDrawingPoint(fv2);
		Point p3 = getDrawingPoint(fv3);
		// Only the fv1 to fv2 and fv3 to fv0 sides are straight lines here. The remaining sides
		// come from the lowered point lists.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		// Draw the curve
		if (!Util.containsNaN(surface.getPointList1())) {
			int listSize = surface.getPointList1().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList1().get(i));
				Point3d point2 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList1().get(i + 1));

				// It is the base, so adjust point1 and point2 according to z offset.
				point1.z -= Util.convertToDrawingUnit(zOffset);
				// Both point lists are lowered by the same offset in the surface's local frame
				// before the matrix is applied.
				point2.z -= Util.convertToDrawingUnit(zOffset);

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

		// Draw the curve
		if (!Util.containsNaN(surface.getPointList2())) {
			int listSize = surface.getPointList2().size();
			for (int i = 0; i < listSize - 1; ++i) {
				Point3d point1 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList2().get(i));
				Point3d point2 = Util.convertToDrawingUnit((Point3d) surface
						.getPointList2().get(i + 1));

				// It is the base, so adjust point1 and point2 according to z offset.
				point1.z -= Util.convertToDrawingUnit(zOffset);
				point2.z -= Util.convertToDrawingUnit(zOffset);

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				p1 = getDrawingPoint(point1);
				p2 = getDrawingPoint(point2);

				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			}

		}

	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            TriObjSurface
	 */
	public void drawTriObjSurface(Graphics2D g2, TriObjSurface surface,
			String objName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Use it to transform each point
		Point3d v0 = null, v1 = null, v2 = null;
		v0 = Util.convertToDrawingUnit(surface.getV0());
		v1 = Util.convertToDrawingUnit(surface.getV1());
		v2 = Util.convertToDrawingUnit(surface.getV2());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);

		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p0.x, p0.y));
	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            TriBlockObjSurface
	 */
	public void drawTriBlockObjSurface(Graphics2D g2, TriBlockObjSurface surface,
			String objName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// The first entry of the surface list is taken as the base and the second as the top. The
		// list needs at least two entries of type MicroTriObjSurface, otherwise the call throws an
		// index or cast exception.
		MicroTriObjSurface base = (MicroTriObjSurface) surface.getSurfaceList().get(0);
		// Use it to transform each point
		Point3d v0 = null, v1 = null, v2 = null;
		v0 = Util.convertToDrawingUnit(base.getV0());
		v1 = Util.convertToDrawingUnit(base.getV1());
		v2 = Util.convertToDrawingUnit(base.getV2());
		MicroTriObjSurface top = (MicroTriObjSurface) surface.getSurfaceList().get(1);
		Point3d v3 = null, v4 = null, v5 = null;
		v3 = Util.convertToDrawingUnit(top.getV0());
		v4 = Util.convertToDrawingUnit(top.getV1());
		v5 = Util.convertToDrawingUnit(top.getV2());		
		
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		
		Util.multiply(v3, matrix);
		Util.multiply(v4, matrix);
		Util.multiply(v5, matrix);

		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);

		Point p3 = getDrawingPoint(v3);
		Point p4 = getDrawingPoint(v4);
		Point p5 = getDrawingPoint(v5);
		
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p0.x, p0.y));
		
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
		g2.draw(new Line2D.Double(p5.x, p5.y, p3.x, p3.y));
		
		// Vertex i of the base is joined to vertex i of the top. The two triangles must list their
		// corners in matching order, or these side edges will cross. In total, 3 + 3 + 3 = 9 edges
		// are drawn.
		g2.draw(new Line2D.Double(p0.x, p0.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p5.x, p5.y));
	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            TriSurface
	 */
	public void drawTriSurface(Graphics2D g2, TriSurface surface,
			String floorName) {
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		
		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Use it to transform each point
		Point3d v0 = null, v1 = null, v2 = null;
		v0 = Util.convertToDrawingUnit(surface.getV0());
		v1 = Util.convertToDrawingUnit(surface.getV1());
		v2 = Util.convertToDrawingUnit(surface.getV2());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);

		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p0.x, p0.y));
	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            TriSurface
	 */
	public void drawTriSurfaceBase(Graphics2D g2, TriSurface surface,
			String floorName) {

		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		
		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Use it to transform each point
		Point3d fv0 = null, fv1 = null, fv2 = null;
		// Only the fv vertices are drawn here, and no seating or standing offset is applied,
		// unlike the curve points in the arc base methods.
		fv0 = Util.convertToDrawingUnit(surface.getFV0());
		fv1 = Util.convertToDrawingUnit(surface.getFV1());
		fv2 = Util.convertToDrawingUnit(surface.getFV2());

		Util.multiply(fv0, matrix);
		Util.multiply(fv1, matrix);
		Util.multiply(fv2, matrix);

		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(fv0);
		Point p1 = getDrawingPoint(fv1);
		Point p2 = getDrawingPoint(fv2);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p0.x, p0.y));
	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            QuadBlockObjSurface
	 */
	public void drawBlockQuadObjSurface(Graphics2D g2, QuadBlockObjSurface surface,
			String objName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup tG = surfaceMap.get(surface.getID());

		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// The first entry of the surface list is the base and the second is the top. Both must be
		// MicroQuadObjSurface, and the list needs at least two entries.
		MicroQuadObjSurface base = (MicroQuadObjSurface) surface.getSurfaceList().get(0);
		
		// Use it to transform each point
		Point3d v0 = Util.convertToDrawingUnit(base.getV0());
		Point3d v1 = Util.convertToDrawingUnit(base.getV1());
		Point3d v2 = Util.convertToDrawingUnit(base.getV2());
		Point3d v3 = Util.convertToDrawingUnit(base.getV3());
		
		MicroQuadObjSurface top = (MicroQuadObjSurface) surface.getSurfaceList().get(1);
		Point3d v4 = Util.convertToDrawingUnit(top.getV0());
		Point3d v5 = Util.convertToDrawingUnit(top.getV1());
		Point3d v6 = Util.convertToDrawingUnit(top.getV2());
		Point3d v7 = Util.convertToDrawingUnit(top.getV3());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		Util.multiply(v4, matrix);
		Util.multiply(v5, matrix);
		Util.multiply(v6, matrix);
		Util.multiply(v7, matrix);
		
		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		
		Point p4 = getDrawingPoint(v4);
		Point p5 = getDrawingPoint(v5);
		Point p6 = getDrawingPoint(v6);
		Point p7 = getDrawingPoint(v7);
		
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
		g2.draw(new Line2D.Double(p5.x, p5.y, p6.x, p6.y));
		g2.draw(new Line2D.Double(p6.x, p6.y, p7.x, p7.y));
		g2.draw(new Line2D.Double(p7.x, p7.y, p4.x, p4.y));
		
		// Corner i of the base is joined to corner i of the top, so both quads need the same
		// corner order. In total, 4 + 4 + 4 = 12 edges are drawn.
		g2.draw(new Line2D.Double(p0.x, p0.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p5.x, p5.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p6.x, p6.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p7.x, p7.y));

	}

	/**
	 * The surface is transformed into drawing units before it is drawn.
	 * 
	 * @param g2
	 *            Graphics2D
	 * @param surface
	 *            QuadObjSurface
	 */
	public void drawQuadObjSurface(Graphics2D g2, QuadObjSurface surface,
			String objName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap
				.get(objName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		// Get transform data
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Use it to transform each point
		Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
		Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
		Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
		Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);

		// Draw each edge. Each Point3d is mapped to a Point
		// for drawing.
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);

		// The edges follow the order v0, v1, v2, v3, so the corners must go around the quad rather
		// than across it.
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
	}


} // End of class DesignCrossSectionPanel
