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

public class VerticalSPLPanel extends javax.swing.JPanel 
	implements VerticalSPLListener,
	ActionListener, 
	FocusListener,
	ItemListener,
	ClearAllDataListener,
	BgColorListener,
	CabinetHighlightListener 
{
	/**
	 * Draws the FB metal twice: once at the box's rear-to-front edge quad, then again shifted
	 * along the front edge by a per-type distance.
	 */
	public void draw_FB(Graphics2D g2, BoxSpec boxSpec, Box box){
		// Default shift for any type not matched below. It is added after conversion, so it is in
		// drawing units.
		double distance = 0.596d;
		// Matching is by exact type string, so any other spelling keeps the default.
		if(box.getType().equals("S 119"))
			distance = 0.547;
		else if(box.getType().equals("IS 119"))
				distance =  0.544;
		else if(box.getType().equals("S 118"))
					distance =  0.507;
		else if(box.getType().equals("IS 118"))
				distance =  0.507;
		else if(box.getType().equals("E 119"))
			distance =  0.569;		
		/*******draw FBmetal*****************************/
		Point3d  frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		Point3d  rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		Point3d  frontBasePointA= Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d  rearBasePointA= Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
		// Copied into scalars so the corners can be shifted in place later. The front points stay
		// unchanged for the direction computed below.
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;
		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;
		double end_top_A_x   = frontTopPointA.x;
		double end_top_A_y   = frontTopPointA.y; 
		double end_top_A_z   = frontTopPointA.z;
		double end_base_A_x  = frontBasePointA.x;
		double end_base_A_y  = frontBasePointA.y; 
		double end_base_A_z  = frontBasePointA.z;		

	 //draw the incline part	
		Point3d startTop = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		Point3d startBase = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		Point3d endBase = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		Point3d endTop = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);		
			
		Point startTopPoint = getDrawingPoint(startTop);
		Point startBasePoint = getDrawingPoint(startBase);
		Point endBasePoint= getDrawingPoint(endBase);
		Point endTopPoint = getDrawingPoint(endTop);
		
		g2.setColor(Color.yellow);
		Polygon polygon=new Polygon();
		// Corner order rear top, rear base, front base, front top traces the outline without
		// self-crossing.
		polygon.addPoint(startTopPoint.x, startTopPoint.y);
		polygon.addPoint(startBasePoint.x, startBasePoint.y);
		polygon.addPoint(endBasePoint.x, endBasePoint.y);
		polygon.addPoint(endTopPoint.x, endTopPoint.y);
		g2.fillPolygon(polygon);
		// Outline is drawn after the fill so the black edges stay visible on top of it.
		g2.setColor(Color.BLACK);
		g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y, startBasePoint.x, startBasePoint.y));
		g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y, endBasePoint.x, endBasePoint.y));
		g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x, endTopPoint.y));
		g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y, startTopPoint.x, startTopPoint.y));

		// Direction runs from front top toward front base. For example, top (0,1,0) and base
		// (0,0,0) give (0,-1,0).
		Vector3d dir = new Vector3d();
		dir.x =frontBasePointA.x-frontTopPointA.x;
		dir.y =frontBasePointA.y-frontTopPointA.y;
		dir.z =frontBasePointA.z-frontTopPointA.z;
		// Front top and front base must differ, since a zero-length vector cannot be normalized to
		// a unit direction.
		dir.normalize();
		
		// All four corners move by the same offset, so the second quad keeps the first one's
		// shape.
		start_top_A_x += dir.x*distance;
		start_top_A_y += dir.y*distance;
		start_top_A_z += dir.z*distance;
		start_base_A_x += dir.x*distance;
		start_base_A_y += dir.y*distance;
		start_base_A_z += dir.z*distance;
		end_top_A_x   += dir.x*distance;
		end_top_A_y   += dir.y*distance; 
		end_top_A_z   += dir.z*distance;
		end_base_A_x  += dir.x*distance;
		end_base_A_y  += dir.y*distance; 
		end_base_A_z  += dir.z*distance;		

	 //draw the incline part	
		startTop = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		startBase = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		endBase = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		endTop = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);	
		
		startTopPoint = getDrawingPoint(startTop);		
		startBasePoint = getDrawingPoint(startBase);
		endBasePoint= getDrawingPoint(endBase);
		endTopPoint = getDrawingPoint(endTop);
		
		g2.setColor(Color.yellow);
		polygon=new Polygon();
		polygon.addPoint(startTopPoint.x, startTopPoint.y);
		polygon.addPoint(startBasePoint.x, startBasePoint.y);
		polygon.addPoint(endBasePoint.x, endBasePoint.y);
		polygon.addPoint(endTopPoint.x, endTopPoint.y);
		g2.fillPolygon(polygon);
		g2.setColor(Color.BLACK);
		g2.draw(new Line2D.Double(startTopPoint.x, startTopPoint.y, startBasePoint.x, startBasePoint.y));
		g2.draw(new Line2D.Double(startBasePoint.x, startBasePoint.y, endBasePoint.x, endBasePoint.y));
		g2.draw(new Line2D.Double(endBasePoint.x, endBasePoint.y, endTopPoint.x, endTopPoint.y));
		g2.draw(new Line2D.Double(endTopPoint.x, endTopPoint.y, startTopPoint.x, startTopPoint.y));		
	
	}
}
