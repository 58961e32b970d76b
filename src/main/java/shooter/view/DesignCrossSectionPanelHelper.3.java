package shooter.view;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;

/**
 * Draws box outlines for the front and back view onto a Graphics2D. Each outline is drawn twice:
 * once where the box corners fall, and once shifted along the box's top-to-base direction. The
 * class has no fields, so one instance can serve any number of calls.
 */
public class DesignCrossSectionPanelHelper {

	/**
	 * Draws four quads from the A and B corner sets, then the same four shifted by the per-type
	 * offset. Every vertex is passed through matrix before it becomes a drawing point.
	 * box.getType() must not be null, because equals is called on it.
	 */
	public void draw_FB_SideAngle(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d matrix) {

		// distance of the second outline along the top-to-base direction, per box type
		double offset = 0.596d;
		String boxType = box.getType();
		// The match is exact and case-sensitive, so any other type string, including one with
		// different spacing, keeps 0.596. This table is repeated in draw_FB and both must stay in
		// step, or the two views will disagree.
		if (boxType.equals("S 119")) {
			offset = 0.547d;
		} else if (boxType.equals("IS 119")) {
			offset = 0.544d;
		} else if (boxType.equals("S 118")) {
			offset = 0.507d;
		} else if (boxType.equals("IS 118")) {
			offset = 0.507d;
		} else if (boxType.equals("E 119")) {
			offset = 0.569d;
		}

		// Every corner is converted to drawing units before the offset is added, so the offset is
		// measured in drawing units, not model units.
		Point3d p = Util.computeFrontTopPointA(boxSpec, box);
		Point3d frontTopPointA = Util.convertToDrawingUnit(p);
		p = Util.computeRearTopPointA(boxSpec, box);
		Point3d rearTopPointA = Util.convertToDrawingUnit(p);
		p = Util.computeFrontBasePointA(boxSpec, box);
		Point3d frontBasePointA = Util.convertToDrawingUnit(p);
		p = Util.computeRearBasePointA(boxSpec, box);
		Point3d rearBasePointA = Util.convertToDrawingUnit(p);
		p = Util.computeFrontTopPointB(boxSpec, box);
		Point3d frontTopPointB = Util.convertToDrawingUnit(p);
		p = Util.computeRearTopPointB(boxSpec, box);
		Point3d rearTopPointB = Util.convertToDrawingUnit(p);
		p = Util.computeFrontBasePointB(boxSpec, box);
		Point3d frontBasePointB = Util.convertToDrawingUnit(p);
		p = Util.computeRearBasePointB(boxSpec, box);
		Point3d rearBasePointB = Util.convertToDrawingUnit(p);

		// The coordinates are held as scalars so the second pass can reassign them. The original
		// corner points stay untouched for computing dir.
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


		// Front&Back View
		// Top Left
		Point3d vertex0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		Point3d vertex1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Point3d vertex2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		Point3d vertex3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		// The vertices are new points built from the saved coordinates. Whatever multiply does to
		// its argument, the corner points used later stay as computed.
		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		// Point holds int coordinates, so each corner lands on a whole drawing unit here.
		// Line2D.Double below only widens those ints.
		Point point0 = getDrawingPoint(vertex0);
		Point point1 = getDrawingPoint(vertex1);
		Point point2 = getDrawingPoint(vertex2);
		Point point3 = getDrawingPoint(vertex3);

		// The vertices run around the quad, a rear pair and then a front pair, so these four lines
		// trace its edges. Swapping two neighbouring vertices would draw crossing diagonals
		// instead of an outline.
		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Top Right
		vertex0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		vertex1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		vertex2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		vertex3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

		// This quad joins the base edges of A and B, where the previous quad joins their top
		// edges.
		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Bottom Left
		vertex0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		vertex1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		vertex2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		vertex3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		// This quad is side A, joining its top edge to its base edge.
		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Bottom Right
		vertex0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		vertex1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		vertex2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		vertex3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

		// Side B is listed front to rear, the reverse of the other quads. As a closed loop it
		// draws the same outline either way.
		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Side Angle

		Vector3d dir = new Vector3d();
		// The direction runs from front top A to front base A, in drawing units and before matrix
		// is applied. All eight corners move by this same vector, so the copy is a pure
		// translation with an unchanged shape.
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;

		// Front top A and front base A must differ, because a zero-length vector gives no
		// direction. Example: a difference of (0,-3,4) normalizes to (0,-0.6,0.8), and with offset
		// 0.547 every corner moves by (0,-0.3282,0.4376).
		dir.normalize();

		// This second pass overwrites the scalars with shifted values. The quads below reuse the
		// same vertex orders as the first pass.
		start_top_A_x = rearTopPointA.x + dir.x * offset;
		start_top_A_y = rearTopPointA.y + dir.y * offset;
		start_top_A_z = rearTopPointA.z + dir.z * offset;

		start_top_B_x = rearTopPointB.x + dir.x * offset;
		start_top_B_y = rearTopPointB.y + dir.y * offset;
		start_top_B_z = rearTopPointB.z + dir.z * offset;

		start_base_A_x = rearBasePointA.x + dir.x * offset;
		start_base_A_y = rearBasePointA.y + dir.y * offset;
		start_base_A_z = rearBasePointA.z + dir.z * offset;

		start_base_B_x = rearBasePointB.x + dir.x * offset;
		start_base_B_y = rearBasePointB.y + dir.y * offset;
		start_base_B_z = rearBasePointB.z + dir.z * offset;

		end_top_A_x = frontTopPointA.x + dir.x * offset;
		end_top_A_y = frontTopPointA.y + dir.y * offset;
		end_top_A_z = frontTopPointA.z + dir.z * offset;

		end_top_B_x = frontTopPointB.x + dir.x * offset;
		end_top_B_y = frontTopPointB.y + dir.y * offset;
		end_top_B_z = frontTopPointB.z + dir.z * offset;

		end_base_A_x = frontBasePointA.x + dir.x * offset;
		end_base_A_y = frontBasePointA.y + dir.y * offset;
		end_base_A_z = frontBasePointA.z + dir.z * offset;

		end_base_B_x = frontBasePointB.x + dir.x * offset;
		end_base_B_y = frontBasePointB.y + dir.y * offset;
		end_base_B_z = frontBasePointB.z + dir.z * offset;

		// Top Left
		vertex0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		vertex1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		vertex2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		vertex3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Top Right
		vertex0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		vertex1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		vertex2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		vertex3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Bottom Left
		vertex0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		vertex1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		vertex2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		vertex3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Bottom Right
		vertex0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		vertex1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		vertex2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		vertex3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));
	}

	/**
	 * This is the single-side variant. It uses only the A corners, drawing one quad from top edge
	 * to base edge plus its shifted copy.
	 */
	public void draw_FB(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d matrix) {

		// distance of the second outline along the top-to-base direction, per box type
		double offset = 0.596d;
		String boxType = box.getType();
		// This is the same type-to-offset table as in draw_FB_SideAngle. Unknown types fall back
		// to 0.596.
		if (boxType.equals("S 119")) {
			offset = 0.547d;
		} else if (boxType.equals("IS 119")) {
			offset = 0.544d;
		} else if (boxType.equals("S 118")) {
			offset = 0.507d;
		} else if (boxType.equals("IS 118")) {
			offset = 0.507d;
		} else if (boxType.equals("E 119")) {
			offset = 0.569d;
		}

		// Only the A corners are needed here, since no B-side quad is drawn.
		Point3d p = Util.computeFrontTopPointA(boxSpec, box);
		Point3d frontTopPointA = Util.convertToDrawingUnit(p);
		p = Util.computeRearTopPointA(boxSpec, box);
		Point3d rearTopPointA = Util.convertToDrawingUnit(p);
		p = Util.computeFrontBasePointA(boxSpec, box);
		Point3d frontBasePointA = Util.convertToDrawingUnit(p);
		p = Util.computeRearBasePointA(boxSpec, box);
		Point3d rearBasePointA = Util.convertToDrawingUnit(p);

		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;

		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;

		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;

		// Front&Back View
		// Box
		Point3d vertex0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Point3d vertex1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		Point3d vertex2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		Point3d vertex3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		// The vertex order is top rear, base rear, base front, top front, so the closing lines
		// follow the quad's edges.
		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		Point point0 = getDrawingPoint(vertex0);
		Point point1 = getDrawingPoint(vertex1);
		Point point2 = getDrawingPoint(vertex2);
		Point point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));

		// Side Angle
		Vector3d dir = new Vector3d();
		// The direction comes from the unshifted, untransformed front A points, the same as in
		// draw_FB_SideAngle. Both views therefore shift by the same amount for a given box.
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;

		// As above, the front top and base points must not coincide.
		dir.normalize();

		// Each corner moves by dir times offset, so the copy sits exactly offset drawing units
		// away along the top-to-base line.
		start_top_A_x = rearTopPointA.x + dir.x * offset;
		start_top_A_y = rearTopPointA.y + dir.y * offset;
		start_top_A_z = rearTopPointA.z + dir.z * offset;

		start_base_A_x = rearBasePointA.x + dir.x * offset;
		start_base_A_y = rearBasePointA.y + dir.y * offset;
		start_base_A_z = rearBasePointA.z + dir.z * offset;

		end_top_A_x = frontTopPointA.x + dir.x * offset;
		end_top_A_y = frontTopPointA.y + dir.y * offset;
		end_top_A_z = frontTopPointA.z + dir.z * offset;

		end_base_A_x = frontBasePointA.x + dir.x * offset;
		end_base_A_y = frontBasePointA.y + dir.y * offset;
		end_base_A_z = frontBasePointA.z + dir.z * offset;

		// Box
		vertex0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		vertex1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		vertex2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		vertex3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		Util.multiply(vertex0, matrix);
		Util.multiply(vertex1, matrix);
		Util.multiply(vertex2, matrix);
		Util.multiply(vertex3, matrix);

		point0 = getDrawingPoint(vertex0);
		point1 = getDrawingPoint(vertex1);
		point2 = getDrawingPoint(vertex2);
		point3 = getDrawingPoint(vertex3);

		g2.draw(new Line2D.Double(point0.x, point0.y, point1.x, point1.y));
		g2.draw(new Line2D.Double(point1.x, point1.y, point2.x, point2.y));
		g2.draw(new Line2D.Double(point2.x, point2.y, point3.x, point3.y));
		g2.draw(new Line2D.Double(point3.x, point3.y, point0.x, point0.y));
	}
}
