package shooter.view;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.Line2D;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.Box;
import shooter.model.BoxSpec;

/**
 * Swing panel that also acts as the listener for each controller interface in this declaration.
 * draw_FBF paints onto whatever Graphics2D the caller passes in.
 */
public class VerticalSPLPanel extends JPanel implements
		VerticalSPLListener, ActionListener, FocusListener, ItemListener, ClearAllDataListener, BgColorListener,
		CabinetHighlightListener {

	/**
	 * Draws the given box as six filled, outlined quads, then draws the same box twice more,
	 * shifted along its front edge by fb_volume_depth and then by fb_volume_width. All three
	 * copies use the same matrix4d. Only firstBox's type and its corners are read here; boxSpec is
	 * only passed on to the corner computations. On return d2's colour is left set to black.
	 */
	public void draw_FBF(Graphics2D d2, BoxSpec boxSpec, Box firstBox, Matrix4d matrix4d) {
		// These defaults apply to any type string not matched below. In every branch, including
		// the default, width is exactly twice depth (0.596 * 2 = 1.192, 0.547 * 2 = 1.094). So the
		// three outlines sit at 0, d and 2d along the shift vector.
		double fb_volume_depth = 0.596;
		double fb_volume_width = 1.192;
		// Matching is exact and case-sensitive, so "S119" or "s 119" falls through to the
		// defaults. A null type throws NullPointerException here, because equals is called on it.
		if (firstBox.getType().equals("S 119")) {
			fb_volume_depth = 0.547;
			fb_volume_width = 1.094;
		} else if (firstBox.getType().equals("IS 119")) {
			fb_volume_depth = 0.544;
			fb_volume_width = 1.088;
		} else if (firstBox.getType().equals("S 118")) {
			fb_volume_depth = 0.507;
			fb_volume_width = 1.014;
		} else if (firstBox.getType().equals("IS 118")) {
			fb_volume_depth = 0.507;
			fb_volume_width = 1.014;
		} else if (firstBox.getType().equals("E 119")) {
			fb_volume_depth = 0.569;
			fb_volume_width = 1.138;
		}
		// Corners are converted to drawing units before any offset is added. So the depth and
		// width constants above are applied in drawing units with no further scaling.
		Point3d frontTopA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, firstBox));
		Point3d rearTopA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, firstBox));
		Point3d frontBaseA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, firstBox));
		Point3d rearBaseA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, firstBox));
		Point3d frontTopB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, firstBox));
		Point3d rearTopB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, firstBox));
		Point3d frontBaseB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, firstBox));
		Point3d rearBaseB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, firstBox));

		// The corners are copied into scalars. "start1" is the rear face, "end1" the front face,
		// and A and B the two sides. The scalars are overwritten for each shifted copy, while
		// rearTopA to frontBaseB keep the unshifted corners that later shifts are measured from.
		double start1_top_pointA_x = rearTopA.x;
		double start1_top_pointA_y = rearTopA.y;
		double start1_top_pointA_z = rearTopA.z;
		double start1_top_pointB_x = rearTopB.x;
		double start1_top_pointB_y = rearTopB.y;
		double start1_top_pointB_z = rearTopB.z;
		double start1_base_pointA_x = rearBaseA.x;
		double start1_base_pointA_y = rearBaseA.y;
		double start1_base_pointA_z = rearBaseA.z;
		double start1_base_pointB_x = rearBaseB.x;
		double start1_base_pointB_y = rearBaseB.y;
		double start1_base_pointB_z = rearBaseB.z;
		double end1_top_pointA_x = frontTopA.x;
		double end1_top_pointA_y = frontTopA.y;
		double end1_top_pointA_z = frontTopA.z;
		double end1_top_pointB_x = frontTopB.x;
		double end1_top_pointB_y = frontTopB.y;
		double end1_top_pointB_z = frontTopB.z;
		double end1_base_pointA_x = frontBaseA.x;
		double end1_base_pointA_y = frontBaseA.y;
		double end1_base_pointA_z = frontBaseA.z;
		double end1_base_pointB_x = frontBaseB.x;
		double end1_base_pointB_y = frontBaseB.y;
		double end1_base_pointB_z = frontBaseB.z;

		// Top face. Corners go in cyclic order around the face (rear B, rear A, front A, front B).
		// Swapping two adjacent entries would give a self-crossing, bow-tie polygon.
		Point3d point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		Point3d point3d2 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		Point3d point3d3 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		Point3d point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		// Each face builds fresh Point3d objects from the untransformed scalars, so whatever
		// Util.multiply does to its argument never carries into the next face.
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		// java.awt.Point holds int coordinates. The lines below therefore run between the same
		// whole-pixel vertices as the filled polygon, and the outline sits exactly on its edge.
		Point point1 = getDrawingPoint(point3d1);
		Point point2 = getDrawingPoint(point3d2);
		Point point3 = getDrawingPoint(point3d3);
		Point point4 = getDrawingPoint(point3d4);

		// Fill first, then outline, so this face's own fill does not cover its black edges.
		d2.setColor(Color.yellow);
		Polygon polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		// There is no depth sorting. Faces are painted in a fixed order (top, base, side A, side
		// B, rear, front), and where projections overlap, a later face's fill hides earlier edges.
		d2.fillPolygon(polygon);

		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Base face, with corners kept in cyclic order as for the top.
		point3d1 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Side A: its top and base corners, walked from rear to front.
		point3d1 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		point3d2 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d4 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Side B, walked from front to rear so the cycle stays closed.
		point3d1 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		point3d2 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d4 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Rear face.
		point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d4 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Front face.
		point3d1 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		point3d2 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// Unit vector from the front top edge down to the front base edge; the box outline
		// is drawn again shifted along it by both offsets.
		Vector3d vector_12 = new Vector3d();
		vector_12.x = frontBaseA.x - frontTopA.x;
		vector_12.y = frontBaseA.y - frontTopA.y;
		vector_12.z = frontBaseA.z - frontTopA.z;
		// A zero-length front edge (frontBaseA equal to frontTopA) makes normalize divide by zero.
		// That leaves NaN components, and every corner of both shifted copies becomes NaN. Since
		// the vector has unit length, each corner moves exactly fb_volume_depth drawing units, for
		// example 0.596 for an unmatched type.
		vector_12.normalize();
		// The direction comes from the A side only but is applied to all eight corners. Both sides
		// move by the same amount, so the shifted box keeps its shape.
		start1_top_pointA_x = rearTopA.x + vector_12.x * fb_volume_depth;
		start1_top_pointA_y = rearTopA.y + vector_12.y * fb_volume_depth;
		start1_top_pointA_z = rearTopA.z + vector_12.z * fb_volume_depth;
		start1_top_pointB_x = rearTopB.x + vector_12.x * fb_volume_depth;
		start1_top_pointB_y = rearTopB.y + vector_12.y * fb_volume_depth;
		start1_top_pointB_z = rearTopB.z + vector_12.z * fb_volume_depth;
		start1_base_pointA_x = rearBaseA.x + vector_12.x * fb_volume_depth;
		start1_base_pointA_y = rearBaseA.y + vector_12.y * fb_volume_depth;
		start1_base_pointA_z = rearBaseA.z + vector_12.z * fb_volume_depth;
		start1_base_pointB_x = rearBaseB.x + vector_12.x * fb_volume_depth;
		start1_base_pointB_y = rearBaseB.y + vector_12.y * fb_volume_depth;
		start1_base_pointB_z = rearBaseB.z + vector_12.z * fb_volume_depth;
		end1_top_pointA_x = frontTopA.x + vector_12.x * fb_volume_depth;
		end1_top_pointA_y = frontTopA.y + vector_12.y * fb_volume_depth;
		end1_top_pointA_z = frontTopA.z + vector_12.z * fb_volume_depth;
		end1_top_pointB_x = frontTopB.x + vector_12.x * fb_volume_depth;
		end1_top_pointB_y = frontTopB.y + vector_12.y * fb_volume_depth;
		end1_top_pointB_z = frontTopB.z + vector_12.z * fb_volume_depth;
		end1_base_pointA_x = frontBaseA.x + vector_12.x * fb_volume_depth;
		end1_base_pointA_y = frontBaseA.y + vector_12.y * fb_volume_depth;
		end1_base_pointA_z = frontBaseA.z + vector_12.z * fb_volume_depth;
		end1_base_pointB_x = frontBaseB.x + vector_12.x * fb_volume_depth;
		end1_base_pointB_y = frontBaseB.y + vector_12.y * fb_volume_depth;
		end1_base_pointB_z = frontBaseB.z + vector_12.z * fb_volume_depth;

		// First shifted copy: the same six faces, in the same order and corner cycles as the
		// unshifted box. Drawn later, it covers the original wherever the two overlap.
		point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		point3d2 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		point3d3 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);

		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);

		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		point3d2 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d4 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		point3d2 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d4 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d4 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		point3d2 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		// This offset is measured again from the unshifted corners, not from the first copy, so it
		// is absolute. For the default type that is 1.192 from the original, which is 0.596 beyond
		// the first copy.
		start1_top_pointA_x = rearTopA.x + vector_12.x * fb_volume_width;
		start1_top_pointA_y = rearTopA.y + vector_12.y * fb_volume_width;
		start1_top_pointA_z = rearTopA.z + vector_12.z * fb_volume_width;
		start1_top_pointB_x = rearTopB.x + vector_12.x * fb_volume_width;
		start1_top_pointB_y = rearTopB.y + vector_12.y * fb_volume_width;
		start1_top_pointB_z = rearTopB.z + vector_12.z * fb_volume_width;
		start1_base_pointA_x = rearBaseA.x + vector_12.x * fb_volume_width;
		start1_base_pointA_y = rearBaseA.y + vector_12.y * fb_volume_width;
		start1_base_pointA_z = rearBaseA.z + vector_12.z * fb_volume_width;
		start1_base_pointB_x = rearBaseB.x + vector_12.x * fb_volume_width;
		start1_base_pointB_y = rearBaseB.y + vector_12.y * fb_volume_width;
		start1_base_pointB_z = rearBaseB.z + vector_12.z * fb_volume_width;
		end1_top_pointA_x = frontTopA.x + vector_12.x * fb_volume_width;
		end1_top_pointA_y = frontTopA.y + vector_12.y * fb_volume_width;
		end1_top_pointA_z = frontTopA.z + vector_12.z * fb_volume_width;
		end1_top_pointB_x = frontTopB.x + vector_12.x * fb_volume_width;
		end1_top_pointB_y = frontTopB.y + vector_12.y * fb_volume_width;
		end1_top_pointB_z = frontTopB.z + vector_12.z * fb_volume_width;
		end1_base_pointA_x = frontBaseA.x + vector_12.x * fb_volume_width;
		end1_base_pointA_y = frontBaseA.y + vector_12.y * fb_volume_width;
		end1_base_pointA_z = frontBaseA.z + vector_12.z * fb_volume_width;
		end1_base_pointB_x = frontBaseB.x + vector_12.x * fb_volume_width;
		end1_base_pointB_y = frontBaseB.y + vector_12.y * fb_volume_width;
		end1_base_pointB_z = frontBaseB.z + vector_12.z * fb_volume_width;

		// Second shifted copy, again the same six faces in the same order. It is painted last, so
		// it covers both earlier copies wherever they overlap.
		point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		point3d2 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		point3d3 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		point3d2 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d4 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		point3d2 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d4 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(start1_top_pointB_x, start1_top_pointB_y, start1_top_pointB_z);
		point3d2 = new Point3d(start1_base_pointB_x, start1_base_pointB_y, start1_base_pointB_z);
		point3d3 = new Point3d(start1_base_pointA_x, start1_base_pointA_y, start1_base_pointA_z);
		point3d4 = new Point3d(start1_top_pointA_x, start1_top_pointA_y, start1_top_pointA_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));

		point3d1 = new Point3d(end1_top_pointA_x, end1_top_pointA_y, end1_top_pointA_z);
		point3d2 = new Point3d(end1_base_pointA_x, end1_base_pointA_y, end1_base_pointA_z);
		point3d3 = new Point3d(end1_base_pointB_x, end1_base_pointB_y, end1_base_pointB_z);
		point3d4 = new Point3d(end1_top_pointB_x, end1_top_pointB_y, end1_top_pointB_z);
		Util.multiply(point3d1, matrix4d);
		Util.multiply(point3d2, matrix4d);
		Util.multiply(point3d3, matrix4d);
		Util.multiply(point3d4, matrix4d);
		point1 = getDrawingPoint(point3d1);
		point2 = getDrawingPoint(point3d2);
		point3 = getDrawingPoint(point3d3);
		point4 = getDrawingPoint(point3d4);
		d2.setColor(Color.yellow);
		polygon = new Polygon();
		polygon.addPoint(point1.x, point1.y);
		polygon.addPoint(point2.x, point2.y);
		polygon.addPoint(point3.x, point3.y);
		polygon.addPoint(point4.x, point4.y);
		d2.fillPolygon(polygon);
		d2.setColor(Color.BLACK);
		d2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		d2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		d2.draw(new Line2D.Double(point3.x, point3.y, point4.x, point4.y));
		d2.draw(new Line2D.Double(point4.x, point4.y, point1.x, point1.y));
	}
}
