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
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.Box;
import shooter.model.BoxSpec;

/**
 * {@link VerticalSPLPanel} class is responsible for showing Vertical SPL
 * Panel.
 * 
 */
@SuppressWarnings("serial")
public class VerticalSPLPanel extends JPanel implements VerticalSPLListener,
		ActionListener, FocusListener, ItemListener, ClearAllDataListener,
		BgColorListener, CabinetHighlightListener {

	/**
	 * Draws side A of the box twice in yellow with black outlines: first a copy shifted toward the
	 * rear, then the face in its actual position.
	 */
	public void draw_EF(Graphics2D g2, BoxSpec boxSpec, Box box) {

		Point3d startTopPos = new Point3d();
		Point3d startBasePos = new Point3d();
		Point3d endBasePos = new Point3d();
		Point3d endTopPos = new Point3d();

		// Corner points of side A in drawing units
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));

		// "start" is the rear edge and "end" is the front edge. These copies keep the unshifted
		// coordinates for drawing the second face.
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

		// EF :-

		double start_top_A_x_ef = 0d;
		double start_top_A_y_ef = 0d;
		double start_top_A_z_ef = 0d;

		double start_base_A_x_ef = 0d;
		double start_base_A_y_ef = 0d;
		double start_base_A_z_ef = 0d;

		double end_top_A_x_ef = 0d;
		double end_top_A_y_ef = 0d;
		double end_top_A_z_ef = 0d;

		double end_base_A_x_ef = 0d;
		double end_base_A_y_ef = 0d;
		double end_base_A_z_ef = 0d;

		// Direction from front to rear
		Vector3d dir = new Vector3d();
		// The direction comes from the top corners only, and the base corners get the same offset.
		// If the front and rear top corners coincide, the length is zero and normalize() leaves
		// NaN components, so every shifted corner becomes NaN.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;

		// Normalize the above vector
		dir.normalize();

		// Shift the rear corners along the direction
		start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676;
		// Every corner moves by the same vector, so the shifted face is the original face
		// translated 1.676 drawing units toward the rear. Its size and shape are unchanged. For
		// example, with dir = (0, 0, 1), a rear top corner at z = 10 moves to z = 11.676.
		start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676;
		start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676;

		start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676;
		start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676;
		start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676;

		// Shift the front corners along the direction
		end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676;
		end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676;
		end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676;

		end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676;
		end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676;
		end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676;

		// Shifted face
		startTopPos = new Point3d(start_top_A_x_ef, start_top_A_y_ef,
				start_top_A_z_ef);
		startBasePos = new Point3d(start_base_A_x_ef, start_base_A_y_ef,
				start_base_A_z_ef);
		endBasePos = new Point3d(end_base_A_x_ef, end_base_A_y_ef,
				end_base_A_z_ef);
		endTopPos = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

		Point startTopPoint = getDrawingPoint(startTopPos);
		Point startBasePoint = getDrawingPoint(startBasePos);
		Point endBasePoint = getDrawingPoint(endBasePos);
		Point endTopPoint = getDrawingPoint(endTopPos);

		// Set Color Yellow
		g2.setColor(Color.yellow);
		// Create a polygon
		Polygon polygon = new Polygon();

		// The vertices are added in perimeter order (rear top, rear base, front base, front top),
		// so the quadrilateral does not cross itself.
		polygon.addPoint(startTopPoint.x, startTopPoint.y);
		polygon.addPoint(startBasePoint.x, startBasePoint.y);
		polygon.addPoint(endBasePoint.x, endBasePoint.y);
		polygon.addPoint(endTopPoint.x, endTopPoint.y);

		// Fill the polygon (face)
		g2.fillPolygon(polygon);

		// The outline is drawn after the fill so the fill does not cover the edges.
		g2.setColor(Color.BLACK);

		// Outline
		g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y,
				startBasePoint.x, startBasePoint.y));
		g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y,
				endBasePoint.x, endBasePoint.y));
		g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x,
				endTopPoint.y));
		g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y, startTopPoint.x,
				startTopPoint.y));

		// Original face
		startTopPos = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		// The unshifted face is drawn second, so wherever the two faces overlap on screen the
		// original face and its outline cover the shifted one.
		startBasePos = new Point3d(start_base_A_x, start_base_A_y,
				start_base_A_z);
		endBasePos = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		endTopPos = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		startTopPoint = getDrawingPoint(startTopPos);
		startBasePoint = getDrawingPoint(startBasePos);
		endBasePoint = getDrawingPoint(endBasePos);
		endTopPoint = getDrawingPoint(endTopPos);

		// Set Color Yellow
		g2.setColor(Color.yellow);
		// Create a polygon
		polygon = new Polygon();

		polygon.addPoint(startTopPoint.x, startTopPoint.y);
		polygon.addPoint(startBasePoint.x, startBasePoint.y);
		polygon.addPoint(endBasePoint.x, endBasePoint.y);
		polygon.addPoint(endTopPoint.x, endTopPoint.y);

		// Fill the polygon (face)
		g2.fillPolygon(polygon);

		g2.setColor(Color.BLACK);

		// Outline
		g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y,
				startBasePoint.x, startBasePoint.y));
		g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y,
				endBasePoint.x, endBasePoint.y));
		g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x,
				endTopPoint.y));
		g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y, startTopPoint.x,
				startTopPoint.y));

	}
}
