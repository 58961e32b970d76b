package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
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
import shooter.model.DrawingObj;

/**
 * Side-view cross-section panel. Each draw method lays out an outline in the x-z plane. It turns
 * every point by angle about center around the Y axis with Util.RotationTranslation, and only then
 * maps it to the screen with getDrawingPoint.
 */
public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener, ClearAllDataListener, MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener{

	/**
	 * Solo form: the outline is built around the origin and placed only by center, so dObj's
	 * position plays no part.
	 */
	public void drawSlidingBracketAdjustableSideViewSolo(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();

		newP1.x= (0.044);
		newP1.z= (-0.016);
		newP2.x= (0.044);
		newP2.z= (-0.029);
		newP3.x= (-0.044);
		newP3.z= (-0.029);
		newP4.x= (-0.044);
		newP4.z= (-0.016);

		// Every point, the arc center included, goes through RotationTranslation before
		// getDrawingPoint, so all parts of the shape share one placement.
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);

		// Only the two sides are drawn, at x=+0.044 and x=-0.044, each from z=-0.016 down to
		// z=-0.029. The arc below closes the top.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

		Point p0 = getDrawingPoint(center);

		g2.fill(new Ellipse2D.Double(p0.x, p0.y, 0.012500000186264515, 0.012500000186264515));

		// The arc center sits at z=-0.016, the height where both side lines start.
		newP1.x= (0.0);
		newP1.y= (0.0);
		newP1.z= (-0.016);
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");

		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
		// With start 0 and extent -180, Arc2D runs from (cx+0.044, cz) through (cx, cz+0.044) to
		// (cx-0.044, cz). Before rotation its ends meet the side-line tops at x=±0.044, z=-0.016,
		// and it bulges toward +z. The arc's x and y are the model's x and z.
		arc.setArcByCenter(
				newP1.x
				, newP1.z
				, 0.044
				, 0
				, -180
				, Arc2D.OPEN);

		// RotationTranslation only moved the arc center; this turns the arc's own shape by the
		// same angle about that center.
		AffineTransform transform = new AffineTransform();
		transform.rotate(Math.toRadians(angle), newP1.x, newP1.z);

		PathIterator it = arc.getPathIterator(transform);

		List<Point3d> points = new ArrayList<Point3d>();
		// Flatness 0.001 is in model units, before getDrawingPoint; a smaller value gives more,
		// shorter segments.
		FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
		while(!pi.isDone()){
			Point3d point = Util.getCoordinates(pi);
			// Advance before the null check so that a point Util.getCoordinates does not return
			// cannot stall the loop; null points are dropped.
			pi.next();

			if(point != null) {
				points.add(point);
			}
		}

		if(points.size() > 0) {
			// Draws consecutive pairs: n points give n-1 segments, and a single point draws
			// nothing.
			for(int i=0; i < points.size() && i < points.size() && (i+1) < points.size(); i++){
				Point3d c1 = points.get(i);
				Point3d c2 = points.get(i+1);

				Point cp1 = getDrawingPoint(c1);
				Point cp2 = getDrawingPoint(c2);

				g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));		
			}
		}	
	}

	//変更可能なSliding Bracketsのサイドビューを作成
	public void drawSlidingBracketAdjustableSideView(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		// Same outline as the solo form, but offset from the object's own position in drawing
		// units; center is only the pivot.
		Point3d sbPosition = Util.convertToDrawingUnit(dObj.getPosition());

		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();

		newP1.x= (sbPosition.x + 0.044);
		newP1.z= (sbPosition.z - 0.016);
		newP2.x= (sbPosition.x + 0.044);
		newP2.z= (sbPosition.z - 0.029);
		newP3.x= (sbPosition.x - 0.044);
		newP3.z= (sbPosition.z - 0.029);
		newP4.x= (sbPosition.x - 0.044);
		newP4.z= (sbPosition.z - 0.016);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);

		//長方形の部分
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

		newP1.x= (sbPosition.x);
		newP1.y= (sbPosition.y);
		newP1.z= (sbPosition.z);

		// The dot marks the object's own position after the same rotation.
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		p1 = getDrawingPoint(newP1);
		g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.012500000186264515, 0.012500000186264515));

		newP1.x= (sbPosition.x);
		newP1.y= (sbPosition.y);
		newP1.z= (sbPosition.z);

		newP1.z -= 0.016;
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");

		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
		arc.setArcByCenter(
				newP1.x
				, newP1.z
				, 0.044
				, 0
				, -180
				, Arc2D.OPEN);

		AffineTransform transform = new AffineTransform();
		transform.rotate(Math.toRadians(angle), newP1.x, newP1.z);

		PathIterator it = arc.getPathIterator(transform);

		List<Point3d> points = new ArrayList<Point3d>();
		FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
		while(!pi.isDone()){
			Point3d point = Util.getCoordinates(pi);
			pi.next();

			if(point != null) {
				points.add(point);
			}
		}

		if(points.size() > 0) {
			for(int i=0; i < points.size() && i < points.size() && (i+1) < points.size(); i++){
				Point3d c1 = points.get(i);
				Point3d c2 = points.get(i+1);

				Point cp1 = getDrawingPoint(c1);
				Point cp2 = getDrawingPoint(c2);

				g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
			}
		}
	}// drawSlidingBracketAdjustableSideView

	/**
	 * Same layout as the adjustable bracket, with shorter sides (z-0.016 to z-0.027) and a larger
	 * arc set lower.
	 */
	public void drawSlidingBracketS8SideView(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		Point3d sbPosition = Util.convertToDrawingUnit(dObj.getPosition());

		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();

		newP1.x= (sbPosition.x + 0.044);
		newP1.z= (sbPosition.z - 0.016);
		newP2.x= (sbPosition.x + 0.044);
		newP2.z= (sbPosition.z - 0.027);
		newP3.x= (sbPosition.x - 0.044);
		newP3.z= (sbPosition.z - 0.027);
		newP4.x= (sbPosition.x - 0.044);
		newP4.z= (sbPosition.z - 0.016);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);

		//長方形の部分
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

		newP1.x= (sbPosition.x);
		newP1.y= (sbPosition.y);
		newP1.z= (sbPosition.z);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		p1 = getDrawingPoint(newP1);
		g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.012500000186264515, 0.012500000186264515));

		newP1.x= (sbPosition.x);
		newP1.y= (sbPosition.y);
		newP1.z= (sbPosition.z);

		// Arc center at z-0.020 with radius 0.0445, so before rotation its ends fall at x±0.0445,
		// z-0.020.
		newP1.z -= 0.02;
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");

		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
		arc.setArcByCenter(
				newP1.x
				, newP1.z
				, 0.0445
				, 0
				, -180
				, Arc2D.OPEN);

		AffineTransform transform = new AffineTransform();
		transform.rotate(Math.toRadians(angle), newP1.x, newP1.z);

		PathIterator it = arc.getPathIterator(transform);

		List<Point3d> points = new ArrayList<Point3d>();
		FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
		while(!pi.isDone()){
			Point3d point = Util.getCoordinates(pi);
			pi.next();

			if(point != null) {
				points.add(point);
			}
		}

		if(points.size() > 0) {
			for(int i=0; i < points.size() && i < points.size() && (i+1) < points.size(); i++){
				Point3d c1 = points.get(i);
				Point3d c2 = points.get(i+1);

				Point cp1 = getDrawingPoint(c1);
				Point cp2 = getDrawingPoint(c2);

				g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
			}
		}
	}

	// 単独バージョンのS8 connector
	public void drawSlidingBracketS8SideViewSolo(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		// Origin-built S8 outline placed only by center, using the same offsets as
		// drawSlidingBracketS8SideView.
		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();// for connector square size

		newP1.x= (0.044);
		newP1.z= (-0.016);
		newP2.x= (0.044);
		newP2.z= (-0.027);
		newP3.x= (-0.044);
		newP3.z= (-0.027);
		newP4.x= (-0.044);
		newP4.z= (-0.016);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);

		//長方形の部分
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));

		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));

		Point p0 = getDrawingPoint(center);
		g2.fill(new Ellipse2D.Double(p0.x, p0.y, 0.012500000186264515, 0.012500000186264515));

		newP1.x= (0.0);
		newP1.y= (0.0);
		newP1.z= (-0.02);
		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");

		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
		arc.setArcByCenter(
				newP1.x
				, newP1.z
				, 0.0445
				, 0
				, -180
				, Arc2D.OPEN);

		AffineTransform transform = new AffineTransform();
		transform.rotate(Math.toRadians(angle), newP1.x, newP1.z);

		PathIterator it = arc.getPathIterator(transform);

		List<Point3d> points = new ArrayList<Point3d>();
		FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
		while(!pi.isDone()){
			Point3d point = Util.getCoordinates(pi);
			pi.next();

			if(point != null) {
				points.add(point);
			}
		}

		if(points.size() > 0) {
			for(int i=0; i < points.size() && i < points.size() && (i+1) < points.size(); i++){
				Point3d c1 = points.get(i);
				Point3d c2 = points.get(i+1);

				Point cp1 = getDrawingPoint(c1);
				Point cp2 = getDrawingPoint(c2);

				g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));
			}
		}
	}

	//Catch SideBar's Draw on side view
	public void drawCatchSideBarSideView(Graphics2D g2, DrawingObj dObj, double angle,Point3d center) {
		// Only x and z of the position are used; y stays 0 before rotation.
		Point3d csbPositionDz = Util.convertToDrawingUnit(dObj.getPosition());

		Point3d newP1 = new Point3d();

		newP1.x= (csbPositionDz.x);
		newP1.z= (csbPositionDz.z);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");

		Point p1 = getDrawingPoint(newP1);


		g2.fill(new Ellipse2D.Double(
				p1.x
				, p1.y
				, 0.01899999938905239
				, 0.01899999938905239));

		g2.fill(new Ellipse2D.Double(
				p1.x
				, p1.y
				, 0.008500000461935997
				, 0.008500000461935997));

	}

	/**
	 * Draws a closed lower box, two uprights standing on it, and a half-circle capping the
	 * uprights.
	 */
	public void drawStackingBracketSideView(Graphics2D g2, DrawingObj dObj,
			double angle, Point3d center) {
		Point3d sbPosition = Util.convertToDrawingUnit(dObj.getPosition());

		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();

		// Box spans x-0.076 to x+0.025 and z-0.019 to z+0.056, a 0.101 by 0.075 rectangle closed
		// by four lines.
		newP1.x= (sbPosition.x + 0.025);
		newP1.z= (sbPosition.z + 0.056);
		newP2.x= (sbPosition.x + 0.025);
		newP2.z= (sbPosition.z - 0.019);
		newP3.x= (sbPosition.x - 0.076);
		newP3.z= (sbPosition.z - 0.019);
		newP4.x= (sbPosition.x - 0.076);
		newP4.z= (sbPosition.z + 0.056);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);

		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p4.x, p4.y, p1.x, p1.y));

		// Uprights at x-0.006 and x-0.044 run from the box top (z+0.056) to z+0.113. Only p1-p2
		// and p3-p4 are drawn.
		newP1.x= (sbPosition.x - 0.006);
		newP1.z= (sbPosition.z + 0.113);
		newP2.x= (sbPosition.x - 0.006);
		newP2.z= (sbPosition.z + 0.056);
		newP3.x= (sbPosition.x - 0.044);
		newP3.z= (sbPosition.z + 0.113);
		newP4.x= (sbPosition.x - 0.044);
		newP4.z= (sbPosition.z + 0.056);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		p1 = getDrawingPoint(newP1);
		p2 = getDrawingPoint(newP2);
		p3 = getDrawingPoint(newP3);
		p4 = getDrawingPoint(newP4);

		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));


		// Midway between the uprights: (-0.006 + -0.044) / 2 = -0.025. This rotated point is both
		// the dot and the arc center.
		newP1.x= (sbPosition.x - 0.025);
		newP1.z= (sbPosition.z + 0.113);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		p1 = getDrawingPoint(newP1);
		g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.008500000461935997, 0.008500000461935997));	

		// arc
		Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
		// Radius 0.019 is half the 0.038 gap between the uprights, so before rotation the arc ends
		// land on their tops.
		arc.setArcByCenter(
				newP1.x
				, newP1.z
				, 0.019
				, 0
				, -180
				, Arc2D.OPEN);

		AffineTransform transform = new AffineTransform();
		transform.rotate(Math.toRadians(angle), newP1.x, newP1.z);

		PathIterator it = arc.getPathIterator(transform);

		List<Point3d> points = new ArrayList<Point3d>();
		FlatteningPathIterator pi = new FlatteningPathIterator(it, 0.001);
		while(!pi.isDone()){
			Point3d point = Util.getCoordinates(pi);
			pi.next();

			if(point != null) {
				points.add(point);
			}
		}

		if(points.size() > 0) {
			for(int i=0; i < points.size() && i < points.size() && (i+1) < points.size(); i++){
				Point3d c1 = points.get(i);
				Point3d c2 = points.get(i+1);

				Point cp1 = getDrawingPoint(c1);
				Point cp2 = getDrawingPoint(c2);

				g2.draw(new Line2D.Double(cp1.x, cp1.y, cp2.x, cp2.y));		
			}
		}	
	}

	/**
	 * Closed six-sided outline with no arc.
	 */
	public void drawHangingBracketSideView(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		Point3d sbPosition = Util.convertToDrawingUnit(dObj.getPosition());

		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();
		Point3d newP5 = new Point3d();
		Point3d newP6 = new Point3d();

		// Top edge at z+0.019 spans x-0.076 to x+0.025. The sides drop to z-0.051, then taper to a
		// bottom edge at z-0.155 from x-0.051 to x.
		newP1.x= (sbPosition.x + 0.025);
		newP1.z= (sbPosition.z + 0.019);
		newP2.x= (sbPosition.x + 0.025);
		newP2.z= (sbPosition.z - 0.051);
		newP3.x= (sbPosition.x);
		newP3.z= (sbPosition.z - 0.155);
		newP4.x= (sbPosition.x - 0.051);
		newP4.z= (sbPosition.z - 0.155);
		newP5.x= (sbPosition.x - 0.076);
		newP5.z= (sbPosition.z - 0.051);
		newP6.x= (sbPosition.x - 0.076);
		newP6.z= (sbPosition.z + 0.019);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		newP5 = Util.RotationTranslation(newP5, angle, center, "Y");
		newP6 = Util.RotationTranslation(newP6, angle, center, "Y");
		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);
		Point p5 = getDrawingPoint(newP5);
		Point p6 = getDrawingPoint(newP6);

		// Six lines in order, ending with p6 to p1, close the outline.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
		g2.draw(new Line2D.Double(p5.x, p5.y, p6.x, p6.y));
		g2.draw(new Line2D.Double(p6.x, p6.y, p1.x, p1.y));

	}


	// ELifting Bracket SOLO Version - Side view

	public void drawELiftingBracketSideViewSolo(Graphics2D g2, DrawingObj dObj, double angle, Point3d center) {
		// A new Point3d is (0,0,0), so the outline is built around the origin and placed only by
		// center, as in the other solo forms.
		Point3d sbPosition = new Point3d();


		Point3d newP1 = new Point3d();
		Point3d newP2 = new Point3d();
		Point3d newP3 = new Point3d();
		Point3d newP4 = new Point3d();
		Point3d newP5 = new Point3d();
		Point3d newP6 = new Point3d();

		// The top narrows from ±0.044 at z to ±0.019 at z+0.042; the body runs straight down to
		// z-0.133.
		newP1.x= (sbPosition.x + 0.019);
		newP1.z= (sbPosition.z + 0.042);
		newP2.x= (sbPosition.x + 0.044);
		newP2.z= (sbPosition.z);
		newP3.x= (sbPosition.x + 0.044);
		newP3.z= (sbPosition.z - 0.133);
		newP4.x= (sbPosition.x - 0.044);
		newP4.z= (sbPosition.z - 0.133);
		newP5.x= (sbPosition.x - 0.044);
		newP5.z= (sbPosition.z);
		newP6.x= (sbPosition.x - 0.019);
		newP6.z= (sbPosition.z + 0.042);

		newP1 = Util.RotationTranslation(newP1, angle, center, "Y");
		newP2 = Util.RotationTranslation(newP2, angle, center, "Y");
		newP3 = Util.RotationTranslation(newP3, angle, center, "Y");
		newP4 = Util.RotationTranslation(newP4, angle, center, "Y");
		newP5 = Util.RotationTranslation(newP5, angle, center, "Y");
		newP6 = Util.RotationTranslation(newP6, angle, center, "Y");




		Point p1 = getDrawingPoint(newP1);
		Point p2 = getDrawingPoint(newP2);
		Point p3 = getDrawingPoint(newP3);
		Point p4 = getDrawingPoint(newP4);
		Point p5 = getDrawingPoint(newP5);
		Point p6 = getDrawingPoint(newP6);

		// Six lines in order, ending with p6 to p1, close the outline.
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p4.x, p4.y));
		g2.draw(new Line2D.Double(p4.x, p4.y, p5.x, p5.y));
		g2.draw(new Line2D.Double(p5.x, p5.y, p6.x, p6.y));
		g2.draw(new Line2D.Double(p6.x, p6.y, p1.x, p1.y));

	}
}
