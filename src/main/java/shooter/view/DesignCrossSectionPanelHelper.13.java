package shooter.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;

/**
 * Paints the selected box for the cross-section panel as filled quads, each with a yellow fill and
 * a black outline.
 */
public class DesignCrossSectionPanelHelper {

	/**
	 * Draws each of the six faces twice, once in place and once shifted toward the rear. There is
	 * no depth test: later quads paint over earlier ones, so the order of the twelve blocks
	 * decides what stays visible. On return the color of g2 is left as black.
	 */
	public void drawSelected_EF(Graphics2D g2, BoxSpec boxSpec, Box box,
			Matrix4d transformMatrix) {

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();

		// Corners are converted to drawing units before the shift, so the 1.676 offset below is in
		// drawing units, not model units.
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));

		Point3d frontTopPointB = Util.convertToDrawingUnit(Util
				.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util
				.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util
				.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util
				.computeRearBasePointB(boxSpec, box));

		// In this method "start" always means a rear corner and "end" a front corner, and the _ef
		// copies follow the same naming.
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;
		double start_top_B_x = rearTopPointB.x;
		double start_top_B_y = rearTopPointB.y;
		double start_top_B_z = rearTopPointB.z;

		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;
		double start_base_B_x = rearBasePointB.x;
		double start_base_B_y = rearBasePointB.y;
		double start_base_B_z = rearBasePointB.z;

		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;
		double end_top_B_x = frontTopPointB.x;
		double end_top_B_y = frontTopPointB.y;
		double end_top_B_z = frontTopPointB.z;

		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;
		double end_base_B_x = frontBasePointB.x;
		double end_base_B_y = frontBasePointB.y;
		double end_base_B_z = frontBasePointB.z;

		double start_top_A_x_ef = 0;
		double start_top_A_y_ef = 0;
		double start_top_A_z_ef = 0;
		double start_top_B_x_ef = 0;
		double start_top_B_y_ef = 0;
		double start_top_B_z_ef = 0;

		double start_base_A_x_ef = 0;
		double start_base_A_y_ef = 0;
		double start_base_A_z_ef = 0;
		double start_base_B_x_ef = 0;
		double start_base_B_y_ef = 0;
		double start_base_B_z_ef = 0;

		double end_top_A_x_ef = 0;
		double end_top_A_y_ef = 0;
		double end_top_A_z_ef = 0;
		double end_top_B_x_ef = 0;
		double end_top_B_y_ef = 0;
		double end_top_B_z_ef = 0;

		double end_base_A_x_ef = 0;
		double end_base_A_y_ef = 0;
		double end_base_A_z_ef = 0;
		double end_base_B_x_ef = 0;
		double end_base_B_y_ef = 0;
		double end_base_B_z_ef = 0;

		// unit vector pointing from the front toward the rear along the box
		Vector3d dir = new Vector3d();
		// The direction comes from the A top edge alone. All corners get this one offset, so the
		// shifted copy is a pure translation with the same shape. If the rear and front top A
		// points coincide, the length is zero and the shifted corners come out as NaN.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		dir.normalize();

		{

			// every corner shifted 1.676 drawing units toward the rear
			start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676;
			start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676;
			start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676;
			start_top_B_x_ef = rearTopPointB.x + dir.x * 1.676;
			start_top_B_y_ef = rearTopPointB.y + dir.y * 1.676;
			start_top_B_z_ef = rearTopPointB.z + dir.z * 1.676;

			start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676;
			start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676;
			start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676;
			start_base_B_x_ef = rearBasePointB.x + dir.x * 1.676;
			start_base_B_y_ef = rearBasePointB.y + dir.y * 1.676;
			start_base_B_z_ef = rearBasePointB.z + dir.z * 1.676;

			// Front corners also move toward the rear. Example: with dir = (0, 0, 1), a rear
			// corner at z = 10 goes to 11.676 and a front corner at z = 2 goes to 3.676. The two
			// copies therefore overlap whenever the box is longer than 1.676.
			end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676;
			end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676;
			end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676;
			end_top_B_x_ef = frontTopPointB.x + dir.x * 1.676;
			end_top_B_y_ef = frontTopPointB.y + dir.y * 1.676;
			end_top_B_z_ef = frontTopPointB.z + dir.z * 1.676;

			end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676;
			end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676;
			end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676;
			end_base_B_x_ef = frontBasePointB.x + dir.x * 1.676;
			end_base_B_y_ef = frontBasePointB.y + dir.y * 1.676;
			end_base_B_z_ef = frontBasePointB.z + dir.z * 1.676;

		}

		// This is the top quad. The order B rear, A rear, A front, B front walks round the face.
		// Swapping two neighbouring entries would give a crossed, bow-tie fill.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		// The view transform is applied after the rear shift, so the offset happens in box space.
		// The results are read back from v0..v3, so these calls are relied on to update the passed
		// points.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			// Each quad is filled before its outline is drawn, so its edges stay visible over its
			// own fill.
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			// The outline uses the same integer points as the polygon, so the lines sit on the
			// fill boundary.
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// This is the shifted top quad, with the same vertex order as the unshifted one.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// This is the base quad, listed A then B, which runs the opposite way round from the top.
		// For a simple four-point polygon the fill is the same either way.
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// This is the shifted base quad.
		v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// This is the A side: top and base corners of A, rear then front.
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// This is the shifted A side.
		v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// This is the B side, walked front to rear so the four points still go round the face.
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// This is the shifted B side.
		v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// This is the rear face, built only from start corners.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// This is the shifted rear face. It lies 1.676 behind the rear face.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// This is the front face, built only from end corners. It is drawn after all the other
		// unshifted faces and covers them where they overlap on screen.
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

		// The shifted front face is drawn last of all, so it paints over every earlier quad it
		// overlaps.
		v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		{
			Point p0, p1, p2, p3;
			p0 = getDrawingPoint(v0);
			p1 = getDrawingPoint(v1);
			p2 = getDrawingPoint(v2);
			p3 = getDrawingPoint(v3);
			g2.setColor(Color.yellow);
			Polygon polygon = new Polygon();
			polygon.addPoint(p0.x, p0.y);
			polygon.addPoint(p1.x, p1.y);
			polygon.addPoint(p2.x, p2.y);
			polygon.addPoint(p3.x, p3.y);
			g2.fillPolygon(polygon);
			g2.setColor(Color.BLACK);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}

	}
}
