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
 * Panel that reacts to the listed listener events; draw_FBF paints a box as three stacked yellow
 * quads outlined in black.
 */
public class VerticalSPLPanel extends JPanel implements VerticalSPLListener, ActionListener, FocusListener, ItemListener, ClearAllDataListener, BgColorListener, CabinetHighlightListener{

	/**
	 * Draws the box's quad, then two copies shifted along its front edge by distance1 and
	 * distance2. Expects a non-null box type and a front edge of non-zero length.
	 */
	public void draw_FBF( Graphics2D g2, BoxSpec boxSpec, Box box ) {
		
		// Default offsets. In every case distance2 is twice distance1, so the three quads are
		// evenly spaced, e.g. at 0, 0.596 and 1.192.
		double distance1 = 0.596;
		double distance2 = (double) 1.192;
		
		// Special cases.
		if ( box.getType().equals( "S 119" ) ) {
			distance1 = 0.547;
			distance2 = (double) 1.094;
		}
		else if ( box.getType().equals( "IS 119" ) ) {
			distance1 = 0.544;
			distance2 = (double) 1.088;
		}
		else if ( box.getType().equals( "S 118" ) ) {
			distance1 = 0.507;
			distance2 = (double) 1.014;
		}
		else if ( box.getType().equals( "IS 118" ) ) {
			distance1 = 0.507;
			distance2 = (double) 1.014;
		}
		else if ( box.getType().equals( "E 119" ) ) {
			distance1 = 0.569;
			distance2 = (double) 1.138;
		}

		// Corners are converted to drawing units first, so the offsets added below are in drawing
		// units too.
		Point3d frontTopPointA = Util.convertToDrawingUnit( Util.computeFrontTopPointA( boxSpec, box ) );
		Point3d rearTopPointA = Util.convertToDrawingUnit( Util.computeRearTopPointA( boxSpec, box ) );
		Point3d frontBasePointA = Util.convertToDrawingUnit( Util.computeFrontBasePointA( boxSpec, box ) );
		Point3d rearBasePointA = Util.convertToDrawingUnit( Util.computeRearBasePointA( boxSpec, box ) );

		// Start points for the horns.
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;

		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;

		// End points for the horns.
		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;

		Point3d rearTop3d = new Point3d( start_top_A_x, start_top_A_y, start_top_A_z );
		Point3d rearBase3d = new Point3d( start_base_A_x, start_base_A_y, start_base_A_z );
		Point3d frontBase3d = new Point3d( end_base_A_x, end_base_A_y, end_base_A_z );
		Point3d frontTop3d = new Point3d( end_top_A_x, end_top_A_y, end_top_A_z );

		Point rearTopPoint = getDrawingPoint( rearTop3d );
		Point rearBasePoint = getDrawingPoint( rearBase3d );
		Point frontBasePoint = getDrawingPoint( frontBase3d );
		Point frontTopPoint = getDrawingPoint( frontTop3d );

		// Fill first and outline second, so the black edges stay visible on top of the yellow.
		g2.setColor( Color.yellow );	

		Polygon polygon = new Polygon();
		// Corners go around the quad's edges in order (rear top, rear base, front base, front
		// top), so the polygon does not cross itself.
		polygon.addPoint( rearTopPoint.x, rearTopPoint.y );
		polygon.addPoint( rearBasePoint.x, rearBasePoint.y );
		polygon.addPoint( frontBasePoint.x, frontBasePoint.y );
		polygon.addPoint( frontTopPoint.x, frontTopPoint.y );

		g2.fillPolygon( polygon );

		g2.setColor( Color.BLACK );

		g2.draw( new Line2D.Double( rearTopPoint.x, rearTopPoint.y, rearBasePoint.x, rearBasePoint.y ) );
		g2.draw( new Line2D.Double( rearBasePoint.x, rearBasePoint.y, frontBasePoint.x, frontBasePoint.y ) );
		g2.draw( new Line2D.Double( frontBasePoint.x, frontBasePoint.y, frontTopPoint.x, frontTopPoint.y ) );
		g2.draw( new Line2D.Double( frontTopPoint.x, frontTopPoint.y, rearTopPoint.x, rearTopPoint.y ) );

		// Unit direction along the front edge, from top to base; the further panels are offset along it.
		Vector3d dir = new Vector3d();
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;
		
		// This divides by the edge length. Equal front top and base points leave no usable
		// direction and corrupt every shifted corner.
		dir.normalize();

		// Second quad. All four corners move by the same vector, so it is a translated copy of the
		// first.
		start_top_A_x = rearTopPointA.x + dir.x * ( double ) distance1;
		start_top_A_y = rearTopPointA.y + dir.y * ( double ) distance1;
		start_top_A_z = rearTopPointA.z + dir.z * ( double ) distance1;

		start_base_A_x = rearBasePointA.x + dir.x * ( double ) distance1;
		start_base_A_y = rearBasePointA.y + dir.y * ( double ) distance1;
		start_base_A_z = rearBasePointA.z + dir.z * ( double ) distance1;

		// End points for the horns.
		end_top_A_x = frontTopPointA.x + dir.x * ( double ) distance1;
		end_top_A_y = frontTopPointA.y + dir.y * ( double ) distance1;
		end_top_A_z = frontTopPointA.z + dir.z * ( double ) distance1;

		// Same offset as the other corners; the repeated cast changes nothing.
		end_base_A_x = frontBasePointA.x + dir.x * ( double ) ( double ) distance1;
		end_base_A_y = frontBasePointA.y + dir.y * ( double ) ( double ) distance1;
		end_base_A_z = frontBasePointA.z + dir.z * ( double ) ( double ) distance1;

		rearTop3d = new Point3d( start_top_A_x, start_top_A_y, start_top_A_z );
		rearBase3d = new Point3d( start_base_A_x, start_base_A_y, start_base_A_z );
		frontBase3d = new Point3d( end_base_A_x, end_base_A_y, end_base_A_z );
		frontTop3d = new Point3d( end_top_A_x, end_top_A_y, end_top_A_z );

		rearTopPoint = getDrawingPoint( rearTop3d );
		rearBasePoint = getDrawingPoint( rearBase3d );
		frontBasePoint = getDrawingPoint( frontBase3d );
		frontTopPoint = getDrawingPoint( frontTop3d );

		g2.setColor( Color.yellow );	

		polygon = new Polygon();
		polygon.addPoint( rearTopPoint.x, rearTopPoint.y );
		polygon.addPoint( rearBasePoint.x, rearBasePoint.y );
		polygon.addPoint( frontBasePoint.x, frontBasePoint.y );
		polygon.addPoint( frontTopPoint.x, frontTopPoint.y );

		g2.fillPolygon( polygon );

		g2.setColor( Color.BLACK );

		g2.draw( new Line2D.Double( rearTopPoint.x, rearTopPoint.y, rearBasePoint.x, rearBasePoint.y ) );
		g2.draw( new Line2D.Double( rearBasePoint.x, rearBasePoint.y, frontBasePoint.x, frontBasePoint.y ) );
		g2.draw( new Line2D.Double( frontBasePoint.x, frontBasePoint.y, frontTopPoint.x, frontTopPoint.y ) );
		g2.draw( new Line2D.Double( frontTopPoint.x, frontTopPoint.y, rearTopPoint.x, rearTopPoint.y ) );

			// Third quad, shifted by distance2 from the original corners rather than from the
			// second quad.
			start_top_A_x = rearTopPointA.x + dir.x * ( double ) distance2;
			start_top_A_y = rearTopPointA.y + dir.y * ( double ) distance2;
			start_top_A_z = rearTopPointA.z + dir.z * ( double ) distance2;
	
			start_base_A_x = rearBasePointA.x + dir.x * ( double ) distance2;
			start_base_A_y = rearBasePointA.y + dir.y * ( double ) distance2;
			start_base_A_z = rearBasePointA.z + dir.z * ( double ) distance2;
	
			// End points for the horns.
			end_top_A_x = frontTopPointA.x + dir.x * ( double ) distance2;
			end_top_A_y = frontTopPointA.y + dir.y * ( double ) distance2;
			end_top_A_z = frontTopPointA.z + dir.z * ( double ) distance2;
	
			end_base_A_x = frontBasePointA.x + dir.x * ( double ) distance2;
			end_base_A_y = frontBasePointA.y + dir.y * ( double ) distance2;
			end_base_A_z = frontBasePointA.z + dir.z * ( double ) distance2;
	
			rearTop3d = new Point3d( start_top_A_x, start_top_A_y, start_top_A_z );
			rearBase3d = new Point3d( start_base_A_x, start_base_A_y, start_base_A_z );
			frontBase3d = new Point3d( end_base_A_x, end_base_A_y, end_base_A_z );
			frontTop3d = new Point3d( end_top_A_x, end_top_A_y, end_top_A_z );
	
			rearTopPoint = getDrawingPoint( rearTop3d );
			rearBasePoint = getDrawingPoint( rearBase3d );
			frontBasePoint = getDrawingPoint( frontBase3d );
			frontTopPoint = getDrawingPoint( frontTop3d );
	
			g2.setColor( Color.yellow );	
	
			polygon = new Polygon();
			polygon.addPoint( rearTopPoint.x, rearTopPoint.y );
			polygon.addPoint( rearBasePoint.x, rearBasePoint.y );
			polygon.addPoint( frontBasePoint.x, frontBasePoint.y );
			polygon.addPoint( frontTopPoint.x, frontTopPoint.y );
	
			g2.fillPolygon( polygon );
	
			g2.setColor( Color.BLACK );
	
			g2.draw( new Line2D.Double( rearTopPoint.x, rearTopPoint.y, rearBasePoint.x, rearBasePoint.y ) );
			g2.draw( new Line2D.Double( rearBasePoint.x, rearBasePoint.y, frontBasePoint.x, frontBasePoint.y ) );
			g2.draw( new Line2D.Double( frontBasePoint.x, frontBasePoint.y, frontTopPoint.x, frontTopPoint.y ) );
			g2.draw( new Line2D.Double( frontTopPoint.x, frontTopPoint.y, rearTopPoint.x, rearTopPoint.y ) );
		
	}
}
