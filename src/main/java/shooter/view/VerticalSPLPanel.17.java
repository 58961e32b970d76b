package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.DrawingObj;

/**
 * Panel that draws bracket and plate side views. Each shape is a fixed set of x/z offsets from a
 * reference point, turned about the Y axis by origAngle around origCenter, then mapped to screen
 * points and joined with lines.
 */
@SuppressWarnings("serial")
public class VerticalSPLPanel extends JPanel implements VerticalSPLListener, ActionListener, FocusListener, ItemListener, ClearAllDataListener, BgColorListener, CabinetHighlightListener
{
	
	/**
	 * Draw the stacking bracket side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void drawStackingBracketSideView(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
	
		// The offsets added below are in these drawing units.
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// Only x and z are ever set; y stays 0 from the Point3d constructor, so the shape lies in
		// the x/z plane that the rotation about Y turns.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		
		//----------------------------------
		// Corners of the outline
		pt1.x = orig.x + 0.025;
		// The outline spans x -0.076 to +0.025 (0.101 wide) and z -0.019 to +0.056 (0.075 high),
		// so orig sits off center toward +x and the bottom.
		pt1.z = orig.z + 0.056;
	
		pt2.x = orig.x + 0.025;
		pt2.z = orig.z - 0.019;
	
		pt3.x = orig.x - 0.076;
		pt3.z = orig.z - 0.019;
	
		pt4.x = orig.x - 0.076;
		pt4.z = orig.z + 0.056;
		
		//----------------------------------
		// Rotation 
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter, "Y");
		// Rotation works on model coordinates, so it has to run before getDrawingPoint turns them
		// into integer screen points.
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter, "Y");	
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter, "Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter, "Y");
		
		//----------------------------------
		// Transformation in position
		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		
		//----------------------------------
		// Draw the outline							
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt1.x, screenPt1.y));
	
		
		//----------------------------------
		// End points of the two lines above the outline
		pt1.x = orig.x - 0.006;
		// pt1..pt4 now hold the rotated corners returned by RotationTranslation. Only x and z are
		// set again, so y keeps whatever the rotation returned.
		pt1.z = orig.z + 0.113;
	
		pt2.x = orig.x - 0.006;
		pt2.z = orig.z + 0.056;
	
		pt3.x = orig.x - 0.044;
		pt3.z = orig.z + 0.113;
	
		pt4.x = orig.x - 0.044;
		pt4.z = orig.z + 0.056;
		
		//----------------------------------
		// Rotation 
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");

		//----------------------------------
		// Transformation in position
		
		screenPt1 = getDrawingPoint(pt1);
		screenPt2 = getDrawingPoint(pt2);
		screenPt3 = getDrawingPoint(pt3);
		screenPt4 = getDrawingPoint(pt4);
		
		
		//----------------------------------
		// Draw the line
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		// Both lines rise 0.057 from the outline's top edge at z +0.056 to z +0.113, where the
		// half circle meets them.
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		
		//----------------------------------
		// Center of the circle
		pt1.x = orig.x - 0.025;
		// This point lies midway between the two lines (x -0.006 and -0.044) at their top, z
		// +0.113.
		pt1.z = orig.z + 0.113;
		
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		screenPt1 = getDrawingPoint(pt1);
		
		//----------------------------------
		// Draw the Ellipse
		g2.fill(new Ellipse2D.Double(screenPt1.x,screenPt1.y, 0.0085f, 0.0085f));
		
		// Create an artificial arc within a known bounding box
		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);	
		// The arc is built around the already rotated center pt1, in model x/z units rather than
		// pixels. Before rotation its radius 0.019 is half the 0.038 gap between the lines at x
		// -0.006 and -0.044. So angle 0 lands on the top of one line (-0.025 + 0.019 = -0.006) and
		// -180 on the other (-0.044).
		arc.setArcByCenter(pt1.x, pt1.z, 0.019, 0.0, -180.0, Arc2D.OPEN);
		
		// Prepare to rotate that arc by an specific angle
		AffineTransform transform = new AffineTransform();
		// Turning the arc about its own center by origAngle keeps the half circle in line with the
		// rotated lines. Moving only its center would leave it facing the same way at every angle.
		transform.rotate(Math.toRadians(origAngle), pt1.x, pt1.z);
		
		// iterate through the new arc using a given tolerance to come up with the list of points
		PathIterator it = arc.getPathIterator(transform);
		List<Point3d> points = new ArrayList<Point3d>();
		// This is the flatness limit, in the same model units as the arc. The curve is split into
		// straight pieces that stray at most 0.001 from it, and a smaller value gives more points
		// and more lines to draw.
		double tolerance = 0.001;
		int cnt;

		FlatteningPathIterator pi = new FlatteningPathIterator(it, tolerance);
		while(!pi.isDone())
		{
			Point3d point = Util.getCoordinates(pi);
			// Advance before the null check, so a point that Util.getCoordinates rejects is passed
			// over. Calling next() after the continue instead would read the same segment again on
			// every pass and never end.
			pi.next();
			if (point == null)	continue;
			points.add(point);
		}
		cnt =  points.size();
		
		// Consecutive points are joined in pairs: n points give n-1 lines, and an arc with fewer
		// than two points draws nothing.
		if(cnt>0)
		for(int i=0;i<points.size() && i < points.size() && i+1 < points.size();i++)
		{
			Point3d arcPt1 = points.get(i);
			Point3d arcPt2 = points.get(i+1);
			
			// These points already carry the rotation from the transform, so they go straight to
			// getDrawingPoint without another RotationTranslation.
			Point arcScreenPt1 = getDrawingPoint(arcPt1);
			Point arcScreenPt2 = getDrawingPoint(arcPt2);
			
			int X0 = arcScreenPt1.x;
			int Y0 = arcScreenPt1.y;
			int X1 = arcScreenPt2.x;
			int Y1 = arcScreenPt2.y;
			
			//----------------------------------
			// Draw the line							
			g2.draw(new Line2D.Double(X0, Y0, X1, Y1));

		}
		
	}
	
	/**
	 * Draw the hanging bracket side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void drawHangingBracketSideView(Graphics2D g2,DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// Hexagon spanning x -0.076 to +0.025. It keeps the full 0.101 width from z +0.019 down to
		// -0.051, then narrows to 0.051 (x -0.051 to 0) at z -0.155.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		
		//----------------------------------
		// Corners of the outline
		pt1.x = orig.x + 0.025;
		pt1.z = orig.z + 0.019;
	
		pt2.x = orig.x + 0.025;
		pt2.z = orig.z - 0.051;
	
		pt3.x = orig.x;
		pt3.z = orig.z - 0.155;
		
		pt4.x = orig.x - 0.051;
		pt4.z = orig.z - 0.155;
		
		pt5.x = orig.x - 0.076;
		pt5.z = orig.z - 0.051;
	
		pt6.x = orig.x - 0.076;
		pt6.z = orig.z + 0.019;
		
		//----------------------------------
		// the rotated value 
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter,"Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter,"Y");

		//----------------------------------
		// Transformation in position
		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		
		//----------------------------------
		// Draw the line
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		// The sixth line closes the outline back to pt1. The points must stay in perimeter order
		// or the edges cross.
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt1.x, screenPt1.y));
		
	}
	 
	/**
	 * Draw the lifting bracket side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void drawLiftingBracketSideView(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// The outline is symmetric about orig.x. It is 0.050 wide at the top (z +0.025), widens to
		// 0.102 at z -0.079 and keeps that width down to z -0.148.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		
		//----------------------------------
		// Corners of the outline
		pt1.x = orig.x + 0.025;
		pt1.z = orig.z + 0.025;
		
		pt2.x = orig.x + 0.051;
		pt2.z = orig.z - 0.079;
	
		pt3.x = orig.x + 0.051;
		pt3.z = orig.z - 0.148;
		
		pt4.x = orig.x - 0.051;
		pt4.z = orig.z - 0.148;
		
		pt5.x = orig.x - 0.051;
		pt5.z = orig.z - 0.079;
	
		pt6.x = orig.x - 0.025;
		pt6.z = orig.z + 0.025;
		
		//----------------------------------
		// Rotated the relevant value
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter, "Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter, "Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter, "Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter, "Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter, "Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter, "Y");

		//----------------------------------
		// Transformation in position
		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		//----------------------------------
		// Draw the line
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt1.x, screenPt1.y));
		
	}
	 
	
	/**
	 * Draw the S series lifting bracket side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void draw_S_Series_LiftingBracketSideViewSolo(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		// Drawn relative to the origin, not to the object's position
		Point3d orig = new Point3d();
		
		// drawingObj is not read here. With orig at zero the offsets are the final model
		// coordinates, and only origAngle and origCenter place the shape: 0.038 wide at z +0.042,
		// then 0.088 wide from z 0 down to -0.108.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		
		
		// Corners of the outline
		pt1.x = orig.x + 0.019;
		pt1.z = orig.z + 0.042;
		
		pt2.x = orig.x + 0.044;
		pt2.z = orig.z;
	
		pt3.x = orig.x + 0.044;
		pt3.z = orig.z -0.108;
		
		pt4.x = orig.x - 0.044;
		pt4.z = orig.z - 0.108;
		
		pt5.x = orig.x - 0.044;
		pt5.z = orig.z;
		
		pt6.x = orig.x - 0.019;
		pt6.z = orig.z + 0.042;
	
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter,"Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter,"Y");

		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		
		
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt1.x, screenPt1.y));
		
	}
	
	/**
	 * Draw the S8 lifting bracket side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void draw_LiftingBracketSideViewS8(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// Octagon symmetric about orig.x: 0.040 wide at z +0.020, sloping out through x ±0.033 at
		// z -0.019 to the full 0.090 width from z -0.039 down to -0.092.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		Point3d pt7 = new Point3d();
		Point3d pt8 = new Point3d();
		
		
		// Corners of the outline
		pt1.x = orig.x + 0.020;
		pt1.z = orig.z + 0.020;
		
		pt2.x = orig.x + 0.033;
		pt2.z = orig.z - 0.019;
		
		pt3.x = orig.x + 0.045;
		pt3.z = orig.z - 0.039;
		
		pt4.x = orig.x + 0.045;
		pt4.z = orig.z - 0.092;
		
		pt5.x = orig.x - 0.045;
		pt5.z = orig.z - 0.092;
	
		pt6.x = orig.x - 0.045;
		pt6.z = orig.z - 0.039;
		
		pt7.x = orig.x - 0.033;
		pt7.z = orig.z - 0.019;
		
		pt8.x = orig.x - 0.020;
		pt8.z = orig.z + 0.020;
		
		
		// Rotation of all the previous values
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter,"Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter,"Y");
		pt7 = Util.RotationTranslation(pt7, origAngle, origCenter,"Y");
		pt8 = Util.RotationTranslation(pt8, origAngle, origCenter,"Y");

		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		Point screenPt7 = getDrawingPoint(pt7);
		Point screenPt8 = getDrawingPoint(pt8);
		
		
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt7.x, screenPt7.y));
		g2.draw(new Line2D.Double(screenPt7.x, screenPt7.y, screenPt8.x, screenPt8.y));
		// Eight lines in perimeter order, the last closing back to pt1.
		g2.draw(new Line2D.Double(screenPt8.x, screenPt8.y, screenPt1.x, screenPt1.y));
		
	}
	
	/**
	 * Draw the S series lifting bracket side view for the adjustable version, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void draw_S_Series_LiftingBracketSideViewForAdjustable(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// Same octagon pattern as the S8 view with slightly smaller offsets: 0.040 wide at z
		// +0.019, x ±0.032 at z -0.015, and 0.088 wide from z -0.037 down to -0.092.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		Point3d pt7 = new Point3d();
		Point3d pt8 = new Point3d();
		
		
		// Corners of the outline
		pt1.x = orig.x + 0.020;
		pt1.z = orig.z + 0.019;
		
		pt2.x = orig.x + 0.032;
		pt2.z = orig.z - 0.015;
		
		pt3.x = orig.x + 0.044;
		pt3.z = orig.z - 0.037;
		
		pt4.x = orig.x + 0.044;
		pt4.z = orig.z - 0.092;
		
		pt5.x = orig.x - 0.044;
		pt5.z = orig.z - 0.092;
	
		pt6.x = orig.x - 0.044;
		pt6.z = orig.z - 0.037;
		
		pt7.x = orig.x - 0.032;
		pt7.z = orig.z - 0.015;
		
		pt8.x = orig.x - 0.020;
		pt8.z = orig.z + 0.019;
		
		
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter,"Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter,"Y");
		pt7 = Util.RotationTranslation(pt7, origAngle, origCenter,"Y");
		pt8 = Util.RotationTranslation(pt8, origAngle, origCenter,"Y");

		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		Point screenPt7 = getDrawingPoint(pt7);
		Point screenPt8 = getDrawingPoint(pt8);
				
		
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt7.x, screenPt7.y));
		g2.draw(new Line2D.Double(screenPt7.x, screenPt7.y, screenPt8.x, screenPt8.y));
		g2.draw(new Line2D.Double(screenPt8.x, screenPt8.y, screenPt1.x, screenPt1.y));
		
	}
	
	/**
	 * Draw the S10 beam plate side view, rotated by origAngle around origCenter.
	 * @param g2
	 * @param drawingObj
	 * @param origAngle
	 * @param origCenter
	 */
	public void draw_S10_BeamPlate(Graphics2D g2, DrawingObj drawingObj, double origAngle, Point3d origCenter)
	{
		Point3d orig = Util.convertToDrawingUnit(drawingObj.getPosition());
		
		// A 0.042 wide stem (x ±0.021) runs from z +0.025 down to -0.025 and sits on a 0.088 wide
		// base (x ±0.044) reaching z -0.095. pt2/pt3 and pt6/pt7 share z -0.025 and form the
		// shoulders.
		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		Point3d pt3 = new Point3d();
		Point3d pt4 = new Point3d();
		Point3d pt5 = new Point3d();
		Point3d pt6 = new Point3d();
		Point3d pt7 = new Point3d();
		Point3d pt8 = new Point3d();
		
		
		// Corners of the outline
		pt1.x = orig.x + 0.021;
		pt1.z = orig.z + 0.025;
		
		pt2.x = orig.x + 0.021;
		pt2.z = orig.z - 0.025;
		
		pt3.x = orig.x + 0.044;
		pt3.z = orig.z - 0.025;
		
		pt4.x = orig.x + 0.044;
		pt4.z = orig.z - 0.095;
		
		pt5.x = orig.x - 0.044;
		pt5.z = orig.z - 0.095;
		
		pt6.x = orig.x - 0.044;
		pt6.z = orig.z - 0.025;
		
		pt7.x = orig.x - 0.021;
		pt7.z = orig.z - 0.025;
		
		pt8.x = orig.x - 0.021;
		pt8.z = orig.z + 0.025;
		
		// Apply rotation all the previous values
		pt1 = Util.RotationTranslation(pt1, origAngle, origCenter,"Y");
		pt2 = Util.RotationTranslation(pt2, origAngle, origCenter,"Y");
		pt3 = Util.RotationTranslation(pt3, origAngle, origCenter,"Y");
		pt4 = Util.RotationTranslation(pt4, origAngle, origCenter,"Y");
		pt5 = Util.RotationTranslation(pt5, origAngle, origCenter,"Y");
		pt6 = Util.RotationTranslation(pt6, origAngle, origCenter,"Y");
		pt7 = Util.RotationTranslation(pt7, origAngle, origCenter,"Y");
		pt8 = Util.RotationTranslation(pt8, origAngle, origCenter,"Y");

		Point screenPt1 = getDrawingPoint(pt1);
		Point screenPt2 = getDrawingPoint(pt2);
		Point screenPt3 = getDrawingPoint(pt3);
		Point screenPt4 = getDrawingPoint(pt4);
		Point screenPt5 = getDrawingPoint(pt5);
		Point screenPt6 = getDrawingPoint(pt6);
		Point screenPt7 = getDrawingPoint(pt7);
		Point screenPt8 = getDrawingPoint(pt8);
		
		
		g2.draw(new Line2D.Double(screenPt1.x, screenPt1.y, screenPt2.x, screenPt2.y));
		g2.draw(new Line2D.Double(screenPt2.x, screenPt2.y, screenPt3.x, screenPt3.y));
		g2.draw(new Line2D.Double(screenPt3.x, screenPt3.y, screenPt4.x, screenPt4.y));
		g2.draw(new Line2D.Double(screenPt4.x, screenPt4.y, screenPt5.x, screenPt5.y));
		g2.draw(new Line2D.Double(screenPt5.x, screenPt5.y, screenPt6.x, screenPt6.y));
		g2.draw(new Line2D.Double(screenPt6.x, screenPt6.y, screenPt7.x, screenPt7.y));
		g2.draw(new Line2D.Double(screenPt7.x, screenPt7.y, screenPt8.x, screenPt8.y));
		g2.draw(new Line2D.Double(screenPt8.x, screenPt8.y, screenPt1.x, screenPt1.y));
		
	}
}
