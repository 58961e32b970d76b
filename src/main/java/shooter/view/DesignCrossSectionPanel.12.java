package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.DrawingObj;

// Draws side views of lifting brackets and beam plates by rotating their outline corners about a
// pivot point and joining the projected points with lines.
public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener, ClearAllDataListener,
        MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener {

	/**
	 * Six-corner outline: a 0.038-wide cap at z+0.042 on a 0.088-wide body from z 0 down to
	 * z-0.133, 0.175 tall in all. It matches draw_S_Series_LiftingBracketSideView except that the
	 * body reaches 0.025 lower.
	 */
	public void drawELiftingBracketSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d center) {
		Point3d pos = drawingObj.getPosition();
		// The offsets below are added after this conversion, so they are in drawing units, not the
		// units getPosition() returns.
		pos = Util.convertToDrawingUnit(pos);
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		// Only x and z are set. y stays 0 from the Point3d constructor, so pos.y never enters the
		// outline. Each x offset is mirrored about pos.x (p1/p6, p2/p5, p3/p4).
		p1.x = pos.x + 0.019;
		p1.z = pos.z + 0.042;

		p2.x = pos.x + 0.044;
		p2.z = pos.z;

		p3.x = pos.x + 0.044;
		p3.z = pos.z - 0.133;

		p4.x = pos.x - 0.044;
		p4.z = pos.z - 0.133;

		p5.x = pos.x - 0.044;
		p5.z = pos.z;

		p6.x = pos.x - 0.019;
		p6.z = pos.z + 0.042;

		// Every corner gets the same angle and pivot, so the outline turns as one rigid shape;
		// rotating only some corners would distort it. This must run before getDrawingPoint, which
		// works on the 3D point.
		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");

		// getDrawingPoint yields java.awt.Point, so each corner sits on integer coordinates before
		// any line is drawn.
		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);

		// Corners are joined in perimeter order, and the last segment returns to pp1 to close the
		// outline; reordering the corners makes edges cross.
		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp1.x, pp1.y));
	}

	/**
	 * Six-corner outline with slanted upper sides: 0.050 wide at z+0.025, widening to 0.102 at
	 * z-0.079, then straight down to z-0.148, 0.173 tall in all.
	 */
	public void drawLiftingBracketSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d center) {
		Point3d pos = drawingObj.getPosition();
		pos = Util.convertToDrawingUnit(pos);
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		p1.x = pos.x + 0.025;
		p1.z = pos.z + 0.025;

		p2.x = pos.x + 0.051;
		p2.z = pos.z - 0.079;

		p3.x = pos.x + 0.051;
		p3.z = pos.z - 0.148;

		p4.x = pos.x - 0.051;
		p4.z = pos.z - 0.148;

		p5.x = pos.x - 0.051;
		p5.z = pos.z - 0.079;

		p6.x = pos.x - 0.025;
		p6.z = pos.z + 0.025;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp1.x, pp1.y));
	}

	// The solo variants draw the outline around the origin instead of the object's position.
	public void draw_S_Series_LiftingBracketSideViewSolo(Graphics2D g2, DrawingObj drawingObj, double vAngle,
			Point3d center) {
		// pos is the origin, so the corners are the raw offsets, e.g. p3 = (0.044, 0, -0.108)
		// before rotation. Only vAngle and center place the outline. The offsets match
		// draw_S_Series_LiftingBracketSideView.
		Point3d pos = new Point3d();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		p1.x = pos.x + 0.019;
		p1.z = pos.z + 0.042;

		p2.x = pos.x + 0.044;
		p2.z = pos.z;

		p3.x = pos.x + 0.044;
		p3.z = pos.z - 0.108;

		p4.x = pos.x - 0.044;
		p4.z = pos.z - 0.108;

		p5.x = pos.x - 0.044;
		p5.z = pos.z;

		p6.x = pos.x - 0.019;
		p6.z = pos.z + 0.042;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp1.x, pp1.y));
	}

	/**
	 * Eight-corner outline: 0.040 wide at z+0.020, stepping out through ±0.033 at z-0.019 and
	 * ±0.045 at z-0.039, then straight down to z-0.092; 0.090 wide and 0.112 tall.
	 */
	public void draw_LiftingBracketSideViewS8(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d center) {
		Point3d pos = drawingObj.getPosition();
		pos = Util.convertToDrawingUnit(pos);

		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		Point3d p7 = new Point3d();
		Point3d p8 = new Point3d();
		p1.x = pos.x + 0.020;
		p1.z = pos.z + 0.020;

		p2.x = pos.x + 0.033;
		p2.z = pos.z - 0.019;

		p3.x = pos.x + 0.045;
		p3.z = pos.z - 0.039;

		p4.x = pos.x + 0.045;
		p4.z = pos.z - 0.092;

		p5.x = pos.x - 0.045;
		p5.z = pos.z - 0.092;

		p6.x = pos.x - 0.045;
		p6.z = pos.z - 0.039;

		p7.x = pos.x - 0.033;
		p7.z = pos.z - 0.019;

		p8.x = pos.x - 0.020;
		p8.z = pos.z + 0.020;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");
		p7 = Util.RotationTranslation(p7, vAngle, center, "Y");
		p8 = Util.RotationTranslation(p8, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);
		Point pp7 = getDrawingPoint(p7);
		Point pp8 = getDrawingPoint(p8);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp7.x, pp7.y));
		g2.draw(new Line2D.Double(pp7.x, pp7.y, pp8.x, pp8.y));
		g2.draw(new Line2D.Double(pp8.x, pp8.y, pp1.x, pp1.y));
	}

	/**
	 * Same eight-corner form as draw_LiftingBracketSideViewS8 but 0.002 narrower overall (±0.044).
	 * The steps are at z-0.015 and z-0.037, the top is at z+0.019 and the bottom at z-0.092, 0.111
	 * tall.
	 */
	public void draw_S_Series_LiftingBracketSideViewForAdjustable(Graphics2D g2, DrawingObj drawingObj, double vAngle,
			Point3d center) {
		Point3d pos = drawingObj.getPosition();
		pos = Util.convertToDrawingUnit(pos);

		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		Point3d p7 = new Point3d();
		Point3d p8 = new Point3d();
		p1.x = pos.x + 0.020;
		p1.z = pos.z + 0.019;

		p2.x = pos.x + 0.032;
		p2.z = pos.z - 0.015;

		p3.x = pos.x + 0.044;
		p3.z = pos.z - 0.037;

		p4.x = pos.x + 0.044;
		p4.z = pos.z - 0.092;

		p5.x = pos.x - 0.044;
		p5.z = pos.z - 0.092;

		p6.x = pos.x - 0.044;
		p6.z = pos.z - 0.037;

		p7.x = pos.x - 0.032;
		p7.z = pos.z - 0.015;

		p8.x = pos.x - 0.020;
		p8.z = pos.z + 0.019;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");
		p7 = Util.RotationTranslation(p7, vAngle, center, "Y");
		p8 = Util.RotationTranslation(p8, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);
		Point pp7 = getDrawingPoint(p7);
		Point pp8 = getDrawingPoint(p8);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp7.x, pp7.y));
		g2.draw(new Line2D.Double(pp7.x, pp7.y, pp8.x, pp8.y));
		g2.draw(new Line2D.Double(pp8.x, pp8.y, pp1.x, pp1.y));
	}

	/**
	 * Eight corners, all right angles: a 0.042-wide stem from z+0.025 to z-0.025 standing on a
	 * 0.088-wide block that runs down to z-0.095. p2-p3 and p6-p7 are the shoulders where the stem
	 * meets the block.
	 */
	public void draw_S10_BeamPlate(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d center) {
		Point3d pos = drawingObj.getPosition();
		pos = Util.convertToDrawingUnit(pos);

		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		Point3d p7 = new Point3d();
		Point3d p8 = new Point3d();
		p1.x = pos.x + 0.021;
		p1.z = pos.z + 0.025;

		p2.x = pos.x + 0.021;
		p2.z = pos.z - 0.025;

		p3.x = pos.x + 0.044;
		p3.z = pos.z - 0.025;

		p4.x = pos.x + 0.044;
		p4.z = pos.z - 0.095;

		p5.x = pos.x - 0.044;
		p5.z = pos.z - 0.095;

		p6.x = pos.x - 0.044;
		p6.z = pos.z - 0.025;

		p7.x = pos.x - 0.021;
		p7.z = pos.z - 0.025;

		p8.x = pos.x - 0.021;
		p8.z = pos.z + 0.025;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");
		p7 = Util.RotationTranslation(p7, vAngle, center, "Y");
		p8 = Util.RotationTranslation(p8, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);
		Point pp7 = getDrawingPoint(p7);
		Point pp8 = getDrawingPoint(p8);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp7.x, pp7.y));
		g2.draw(new Line2D.Double(pp7.x, pp7.y, pp8.x, pp8.y));
		g2.draw(new Line2D.Double(pp8.x, pp8.y, pp1.x, pp1.y));
	}

	/**
	 * Six-corner outline: a 0.038-wide cap at z+0.042 on a 0.088-wide body from z 0 to z-0.108,
	 * 0.150 tall in all.
	 */
	public void draw_S_Series_LiftingBracketSideView(Graphics2D g2, DrawingObj drawingObj, double vAngle,
			Point3d center) {
		Point3d pos = drawingObj.getPosition();
		pos = Util.convertToDrawingUnit(pos);
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		p1.x = pos.x + 0.019;
		p1.z = pos.z + 0.042;

		p2.x = pos.x + 0.044;
		p2.z = pos.z;

		p3.x = pos.x + 0.044;
		p3.z = pos.z - 0.108;

		p4.x = pos.x - 0.044;
		p4.z = pos.z - 0.108;

		p5.x = pos.x - 0.044;
		p5.z = pos.z;

		p6.x = pos.x - 0.019;
		p6.z = pos.z + 0.042;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp1.x, pp1.y));
	}

	/**
	 * Same offsets as drawLiftingBracketSideView, but pos is the origin, so the corner set never
	 * changes and only vAngle and center move it, e.g. p3 = (0.051, 0, -0.148) before rotation.
	 */
	public void drawLiftingBracketSideViewSolo(Graphics2D g2, DrawingObj drawingObj, double vAngle, Point3d center) {
		Point3d pos = new Point3d();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		Point3d p5 = new Point3d();
		Point3d p6 = new Point3d();
		p1.x = pos.x + 0.025;
		p1.z = pos.z + 0.025;

		p2.x = pos.x + 0.051;
		p2.z = pos.z - 0.079;

		p3.x = pos.x + 0.051;
		p3.z = pos.z - 0.148;

		p4.x = pos.x - 0.051;
		p4.z = pos.z - 0.148;

		p5.x = pos.x - 0.051;
		p5.z = pos.z - 0.079;

		p6.x = pos.x - 0.025;
		p6.z = pos.z + 0.025;

		p1 = Util.RotationTranslation(p1, vAngle, center, "Y");
		p2 = Util.RotationTranslation(p2, vAngle, center, "Y");
		p3 = Util.RotationTranslation(p3, vAngle, center, "Y");
		p4 = Util.RotationTranslation(p4, vAngle, center, "Y");
		p5 = Util.RotationTranslation(p5, vAngle, center, "Y");
		p6 = Util.RotationTranslation(p6, vAngle, center, "Y");

		Point pp1 = getDrawingPoint(p1);
		Point pp2 = getDrawingPoint(p2);
		Point pp3 = getDrawingPoint(p3);
		Point pp4 = getDrawingPoint(p4);
		Point pp5 = getDrawingPoint(p5);
		Point pp6 = getDrawingPoint(p6);

		g2.draw(new Line2D.Double(pp1.x, pp1.y, pp2.x, pp2.y));
		g2.draw(new Line2D.Double(pp2.x, pp2.y, pp3.x, pp3.y));
		g2.draw(new Line2D.Double(pp3.x, pp3.y, pp4.x, pp4.y));
		g2.draw(new Line2D.Double(pp4.x, pp4.y, pp5.x, pp5.y));
		g2.draw(new Line2D.Double(pp5.x, pp5.y, pp6.x, pp6.y));
		g2.draw(new Line2D.Double(pp6.x, pp6.y, pp1.x, pp1.y));
	}
}
