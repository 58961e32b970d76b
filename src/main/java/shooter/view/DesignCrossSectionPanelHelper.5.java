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
 * Draws cross-section outlines of a box onto a Graphics2D.
 */
public class DesignCrossSectionPanelHelper {
	
       
    /**
     * Draws three four-sided outlines: one through the box's rear and front edges, then two copies
     * moved toward the base along the front edge.
     */
    public void draw_FBF(Graphics2D g2, BoxSpec boxSpec, Box box, Matrix4d m) {

		// offsets of the two inner outlines along the front direction, per box type
		double distance1 = 0.596;
		double distance2 = 1.192;
	    // In every branch distance2 is twice distance1, so the three outlines stay evenly spaced.
	    // "S 118" and "IS 118" share values. An unlisted type keeps the defaults, and a null type
	    // throws NullPointerException.
	    if(box.getType().equals("S 119")) {
	    	distance1 = 0.547;
		    distance2 = 1.094;
	    }
	    else if(box.getType().equals("IS 119")) {
	    	distance1 = 0.544;
		    distance2 = 1.088;
	    }
	    else if(box.getType().equals("S 118")) {
	    	distance1 = 0.507;
		    distance2 = 1.014;
	    }
	    else if(box.getType().equals("IS 118")) {
	    	distance1 = 0.507;
		    distance2 = 1.014;
	    }
	    else if(box.getType().equals("E 119")) {
	    	distance1 = 0.569;
		    distance2 = 1.138;
	    }
	    
        // The points are converted to drawing units first, so the distances and dir below are in
        // drawing units too.
        Point3d _frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d _rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        
		Point3d _frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d _rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));		

		double start_top_A_x = _rearTopPointA.x;
		double start_top_A_y = _rearTopPointA.y;
		double start_top_A_z = _rearTopPointA.z;

		double start_base_A_x = _rearBasePointA.x;
		double start_base_A_y = _rearBasePointA.y;
		double start_base_A_z = _rearBasePointA.z;

		double end_top_A_x = _frontTopPointA.x;
		double end_top_A_y = _frontTopPointA.y;
		double end_top_A_z = _frontTopPointA.z;

		double end_base_A_x = _frontBasePointA.x;
		double end_base_A_y = _frontBasePointA.y;
		double end_base_A_z = _frontBasePointA.z;
		
		// The corners go rear top, rear base, front base, front top, so the four lines trace the
		// outline without crossing.
		Point3d v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Point3d v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		Point3d v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		Point3d v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				
		Util.multiply(v0, m);
		Util.multiply(v1, m);
		Util.multiply(v2, m);
		Util.multiply(v3, m);
		
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		
		// draw
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

	   // This runs from the front top to the front base of the unshifted outline. After
	   // normalizing it has length one, so each distance is the length of the offset. If the two
	   // points coincide there is no direction to shift along.
	   Vector3d dir = new Vector3d();
	   dir.x =_frontBasePointA.x - _frontTopPointA.x;
	   dir.y =_frontBasePointA.y - _frontTopPointA.y;
	   dir.z =_frontBasePointA.z - _frontTopPointA.z;
	   dir.normalize();
		

		///////
		// draw the outline shifted by distance1
	    // 
		
		start_top_A_x = _rearTopPointA.x + dir.x * distance1;
		start_top_A_y = _rearTopPointA.y + dir.y * distance1;
		start_top_A_z = _rearTopPointA.z + dir.z * distance1;

		start_base_A_x = _rearBasePointA.x + dir.x * distance1;
		start_base_A_y = _rearBasePointA.y + dir.y * distance1;
		start_base_A_z = _rearBasePointA.z + dir.z * distance1;

	    end_top_A_x = _frontTopPointA.x + dir.x * distance1;
		end_top_A_y = _frontTopPointA.y + dir.y * distance1;
		end_top_A_z = _frontTopPointA.z + dir.z * distance1;

		end_base_A_x = _frontBasePointA.x + dir.x * distance1;
		end_base_A_y = _frontBasePointA.y + dir.y * distance1;
		end_base_A_z = _frontBasePointA.z + dir.z * distance1;
				
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		
		// Shifting happens before the transform by m, so the offset is taken in untransformed
		// space.
		Util.multiply(v0, m);
		Util.multiply(v1, m);
		Util.multiply(v2, m);
		Util.multiply(v3, m);
		
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		// draw 
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

		//////
		// draw the outline shifted by distance2
		
	    start_top_A_x = _rearTopPointA.x + dir.x * distance2;
		start_top_A_y = _rearTopPointA.y + dir.y * distance2;
		start_top_A_z = _rearTopPointA.z + dir.z * distance2;

		start_base_A_x = _rearBasePointA.x + dir.x * distance2;
		start_base_A_y = _rearBasePointA.y + dir.y * distance2;
		start_base_A_z = _rearBasePointA.z + dir.z * distance2;

	    end_top_A_x = _frontTopPointA.x + dir.x * distance2;
		end_top_A_y = _frontTopPointA.y + dir.y * distance2;
		end_top_A_z = _frontTopPointA.z + dir.z * distance2;

		end_base_A_x = _frontBasePointA.x + dir.x * distance2;
		end_base_A_y = _frontBasePointA.y + dir.y * distance2;
		end_base_A_z = _frontBasePointA.z + dir.z * distance2;
				
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		
		Util.multiply(v0, m);
		Util.multiply(v1, m);
		Util.multiply(v2, m);
		Util.multiply(v3, m);
		
		p0 = getDrawingPoint(v0);
		p1 = getDrawingPoint(v1);
		p2 = getDrawingPoint(v2);
		p3 = getDrawingPoint(v3);

		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));

    }
	

}
