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
 * Panel that paints a box as filled faces. draw_EF paints each face twice: once at the box's own
 * corners, and once at those corners moved 1.676 drawing units towards the rear. Each face is
 * filled yellow and outlined in black.
 */
@SuppressWarnings("serial")
public class VerticalSPLPanel extends JPanel implements VerticalSPLListener,
		ActionListener, FocusListener, ItemListener, ClearAllDataListener,
		BgColorListener, CabinetHighlightListener {
	
	/**
	 * Draw the top, base and side planes of the given Box, once at their
	 * original position and once shifted by 1.676 drawing units in the
	 * direction from front to rear.
	 * @param g2 : Graphics, Graphics2D.
	 * @param boxSpec : BoxSpec, parameter of the Box.
	 * @param box : Box, geometric data of the Box.
	 * @param transformMatrix : Matrix4d, final transform matrix of the Box.
	 */
	public void draw_EF(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d transformMatrix){
		// Variables used to generate the transformed coordinate.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		// Generate the eight corner points in drawing units.
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		// Every corner is converted to drawing units before anything else. The 1.676 shift below
		// is therefore in drawing units, not in the units of BoxSpec.
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
		
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
		
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
		
		// Original coordinates.
		double start_top_A_x = rearTopPointA.x, start_top_A_y = rearTopPointA.y, start_top_A_z = rearTopPointA.z;
		// start_* names hold the rear corners and end_* names the front corners. Every face below
		// is assembled from these names, so swapping the two groups changes which faces are drawn.
		double start_top_B_x = rearTopPointB.x, start_top_B_y = rearTopPointB.y, start_top_B_z = rearTopPointB.z;
		double start_base_A_x = rearBasePointA.x, start_base_A_y = rearBasePointA.y, start_base_A_z = rearBasePointA.z;
		double start_base_B_x = rearBasePointB.x, start_base_B_y = rearBasePointB.y, start_base_B_z = rearBasePointB.z;
		
		double end_top_A_x =  frontTopPointA.x, end_top_A_y = frontTopPointA.y, end_top_A_z = frontTopPointA.z;
		double end_top_B_x =  frontTopPointB.x, end_top_B_y = frontTopPointB.y, end_top_B_z = frontTopPointB.z;
		double end_base_A_x =  frontBasePointA.x, end_base_A_y = frontBasePointA.y, end_base_A_z = frontBasePointA.z;
		double end_base_B_x =  frontBasePointB.x, end_base_B_y = frontBasePointB.y, end_base_B_z = frontBasePointB.z;
		
		// Extended coordinates.
		double start_top_A_x_ef = 0, start_top_A_y_ef = 0, start_top_A_z_ef = 0;
		double start_top_B_x_ef = 0, start_top_B_y_ef = 0, start_top_B_z_ef = 0;
		double start_base_A_x_ef = 0, start_base_A_y_ef = 0, start_base_A_z_ef = 0;
		double start_base_B_x_ef = 0, start_base_B_y_ef = 0, start_base_B_z_ef = 0;
		
		double end_top_A_x_ef = 0, end_top_A_y_ef = 0, end_top_A_z_ef = 0;
		double end_top_B_x_ef = 0, end_top_B_y_ef = 0, end_top_B_z_ef = 0;
		double end_base_A_x_ef = 0, end_base_A_y_ef = 0, end_base_A_z_ef = 0;
		double end_base_B_x_ef = 0, end_base_B_y_ef = 0, end_base_B_z_ef = 0;
		
		// Define the vector in which the direction from the front point A to
		// the rear point A is stored.
		Vector3d dir = new Vector3d();
		// Generate coordinates for the direction.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		// The direction comes from the top A edge alone and is applied to all eight corners. Every
		// corner therefore moves by the same vector, and the extended box is a translated copy of
		// the original. If the front and rear top A points coincide, the vector has zero length.
		// Normalizing it then gives non-finite components, which carry into every extended point.
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		
		// Normalize the vector.
		dir.normalize();
		
		// Generate coordinates of the extended points.
		start_top_A_x_ef = rearTopPointA.x + dir.x*1.676; start_top_A_y_ef = rearTopPointA.y + dir.y*1.676; start_top_A_z_ef = rearTopPointA.z + dir.z*1.676;
		// Example: with dir = (0, 0, 1), a rear top A of (2, 0, 5) becomes (2, 0, 6.676). The
		// shift is made in the box's own coordinates; transformMatrix is applied only afterwards,
		// to original and extended points alike.
		start_top_B_x_ef = rearTopPointB.x + dir.x*1.676; start_top_B_y_ef = rearTopPointB.y + dir.y*1.676; start_top_B_z_ef = rearTopPointB.z + dir.z*1.676;
		start_base_A_x_ef = rearBasePointA.x + dir.x*1.676; start_base_A_y_ef = rearBasePointA.y + dir.y*1.676; start_base_A_z_ef = rearBasePointA.z + dir.z*1.676;
		start_base_B_x_ef = rearBasePointB.x + dir.x*1.676; start_base_B_y_ef = rearBasePointB.y + dir.y*1.676; start_base_B_z_ef = rearBasePointB.z + dir.z*1.676;
		
		end_top_A_x_ef = frontTopPointA.x + dir.x*1.676; end_top_A_y_ef = frontTopPointA.y + dir.y*1.676; end_top_A_z_ef = frontTopPointA.z + dir.z*1.676;
		end_top_B_x_ef = frontTopPointB.x + dir.x*1.676; end_top_B_y_ef = frontTopPointB.y + dir.y*1.676; end_top_B_z_ef = frontTopPointB.z + dir.z*1.676;
		end_base_A_x_ef = frontBasePointA.x + dir.x*1.676; end_base_A_y_ef = frontBasePointA.y + dir.y*1.676; end_base_A_z_ef = frontBasePointA.z + dir.z*1.676;
		end_base_B_x_ef = frontBasePointB.x + dir.x*1.676; end_base_B_y_ef = frontBasePointB.y + dir.y*1.676; end_base_B_z_ef = frontBasePointB.z + dir.z*1.676;
		
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// TOP orignnal plane.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		// The corners are listed in order around the face: rear B, rear A, front A, front B. The
		// polygon and the four outline segments then follow its edge without crossing. A diagonal
		// order would draw a bow-tie instead.
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		// The result is read back from v0..v3, so each call must leave the transformed point in
		// its argument. This is also why every face builds fresh Point3d objects: reusing one
		// would apply the matrix a second time.
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		Point p0 = getDrawingPoint(v0);
		// The projected positions are integer pixels, and both the fill and the outline use the
		// same rounded corners.
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        Polygon polygon = new Polygon();
        // Faces are painted in a fixed order with no depth sorting. Where two faces overlap on
        // screen, the one drawn later covers the earlier one.
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        // The outline follows the fill so its edges stay on top. The color is left black here,
        // which is why every face sets yellow again before its fill.
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// TOP extended plane.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		// Same corner order as the original top face, but on the shifted points. No edge is drawn
		// between the original and the shifted corners, so the two boxes appear as separate
		// outlines.
		v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// BOTTOM original plane.
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		// The base walks rear A, rear B, front B, front A. This is the opposite turning to the top
		// face, yet it still follows the perimeter, so the fill is unaffected.
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// BOTTOM extended plane.
		v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		// Same corner order as the original base, on the shifted points.
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// FRONT A original plane.
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		// This face is made of the four A corners: rear top, rear base, front base, front top.
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// FRONT A extended plane.
		v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		// The four shifted A corners, in the same order as the original A face.
		v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// FRONT B original plane.
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		// This face is made of the four B corners, starting at the front: front top, front base,
		// rear base, rear top.
		v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// FRONT B extended plane.
		v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		// The four shifted B corners, in the same order as the original B face.
		v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));



		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// SIDE B original plane.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		// Built from the four rear corners (start_*) of both A and B: top B, base B, base A, top
		// A.
		v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// SIDE B extended plane.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		// Rear face of the shifted copy, lying 1.676 units further towards the rear than the
		// original rear face.
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// SIDE A original plane.
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		// Built from the four front corners (end_*) of both A and B: top A, base A, base B, top B.
		v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
		//////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// SIDE A extended plane.
		v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		// Front face of the shifted copy. Being drawn last, it covers any earlier face it overlaps
		// on screen.
		v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

		// Transform the coordinates.
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		// Get the projection of the four points.
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);
		
        // Set fill color.
        g2.setColor(Color.yellow);
		
        // Draw.
        polygon = new Polygon();
        polygon.addPoint(p0.x, p0.y);
        polygon.addPoint(p1.x, p1.y);
        polygon.addPoint(p2.x, p2.y);
        polygon.addPoint(p3.x, p3.y);
        g2.fillPolygon(polygon);
		
        // Set line color.
        g2.setColor(Color.BLACK);
		
        // Draw four Line2D.
        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
        
	}
}
