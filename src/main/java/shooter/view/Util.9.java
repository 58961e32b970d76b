package shooter.view;
import javax.media.j3d.BranchGroup;
import javax.vecmath.Point3d;
import shooter.model.DrawingObj;

public class Util {

	// Draws the bracket outline at the origin instead of at the object's position.
	public static void drawLiftingBracketSideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		// position is all zero here, so each vertex equals its bare offset. For example, point1
		// sits at (0.025, 0, 0.025) before rotation.
		Point3d position = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		// Vertices are listed in outline order. Each -x vertex mirrors a +x one in reverse order,
		// so the shape is symmetric about position.x.
		point1.x = position.x + 0.025;
		point1.z = position.z + 0.025;

		point2.x = position.x + 0.051;
		point2.z = position.z - 0.079;

		point3.x = position.x + 0.051;
		point3.z = position.z - 0.148;

		point4.x = position.x- 0.051;
		point4.z = position.z - 0.148;

		point5.x = position.x - 0.051;
		point5.z = position.z - 0.079;

		point6.x = position.x - 0.025;
		point6.z = position.z + 0.025;

		// Offsets are added before RotationTranslation so that the finished outline is turned as a
		// whole. Every vertex must get the same vAngle and rotationPoint, or the outline distorts.
		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		// There are six segments, and the last one closes point6 back to point1. Adding a vertex
		// means adding a segment and moving the closing one.
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point1);	
	}

	// Draws the bracket outline at the origin instead of at the object's position.
	public static void drawELiftingBracketSideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		// Same offsets as drawELiftingBracketSideView, without adding the object's position.
		point1.x = position.x + 0.019;
		point1.z = position.z + 0.042;

		point2.x = position.x + 0.044;
		point2.z = position.z + 0;

		point3.x = position.x + 0.044;
		point3.z = position.z - 0.133;

		point4.x = position.x - 0.044;
		point4.z = position.z - 0.133;

		point5.x = position.x - 0.044;
		point5.z = position.z + 0;

		point6.x = position.x - 0.019;
		point6.z = position.z + 0.042;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point1);	
	}

	/**
	 * The body is ±0.044 wide, from z 0 down to -0.133, and tapers to ±0.019 at z +0.042.
	 */
	public static void drawELiftingBracketSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		point1.x = position.x + 0.019;
		point1.z = position.z + 0.042;

		point2.x = position.x + 0.044;
		point2.z = position.z + 0;

		point3.x = position.x + 0.044;
		point3.z = position.z - 0.133;

		point4.x = position.x - 0.044;
		point4.z = position.z - 0.133;

		point5.x = position.x - 0.044;
		point5.z = position.z + 0;

		point6.x = position.x - 0.019;
		point6.z = position.z + 0.042;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point1);	
	}

	
	/**
	 * Eight vertices: ±0.02 at z +0.02, angling out through ±0.033 at -0.019 to ±0.045 at -0.039,
	 * then straight down to -0.092.
	 */
	public static void draw_LiftingBracketSideViewS8(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();
		Point3d point7 = new Point3d();
		Point3d point8 = new Point3d();

		point1.x = position.x + 0.02;
		point1.z = position.z + 0.02;

		point2.x = position.x + 0.033;
		point2.z = position.z - 0.019;

		point3.x = position.x + 0.045;
		point3.z = position.z - 0.039;

		point4.x = position.x + 0.045;
		point4.z = position.z - 0.092;

		point5.x = position.x- 0.045;
		point5.z = position.z - 0.092;

		point6.x = position.x - 0.045;
		point6.z = position.z - 0.039;

		point7.x = position.x - 0.033;
		point7.z = position.z - 0.019;

		point8.x = position.x - 0.02;
		point8.z = position.z + 0.02;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		point7 = RotationTranslation(point7, vAngle, rotationPoint, "Y");
		point8 = RotationTranslation(point8, vAngle, rotationPoint, "Y");
		
		// There are eight segments, and the last one closes point8 back to point1.
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point7);
		drawLine(frameBG, point7, point8);
		drawLine(frameBG, point8, point1);	
	}

	/**
	 * Same eight-vertex shape as draw_LiftingBracketSideViewS8, but with a ±0.044 body, the top at
	 * z +0.019, and the angled vertices at -0.015 and -0.037.
	 */
	public static void draw_S_Series_LiftingBracketSideViewForAdjustable(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();
		Point3d point7 = new Point3d();
		Point3d point8 = new Point3d();

		point1.x = position.x + 0.02;
		point1.z = position.z + 0.019;

		point2.x = position.x + 0.032;
		point2.z = position.z - 0.015;

		point3.x = position.x + 0.044;
		point3.z = position.z - 0.037;

		point4.x = position.x + 0.044;
		point4.z = position.z - 0.092;

		point5.x = position.x- 0.044;
		point5.z = position.z - 0.092;

		point6.x = position.x - 0.044;
		point6.z = position.z - 0.037;

		point7.x = position.x - 0.032;
		point7.z = position.z - 0.015;

		point8.x = position.x - 0.02;
		point8.z = position.z + 0.019;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		point7 = RotationTranslation(point7, vAngle, rotationPoint, "Y");
		point8 = RotationTranslation(point8, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point7);
		drawLine(frameBG, point7, point8);
		drawLine(frameBG, point8, point1);	
	}

	/**
	 * Stepped outline: a ±0.021 neck from z +0.025 to -0.025, then a ±0.044 body down to -0.095.
	 * The point2–point3 and point6–point7 segments are the horizontal shoulders between them.
	 */
	public static void draw_S10_BeamPlate(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();
		Point3d point7 = new Point3d();
		Point3d point8 = new Point3d();

		point1.x = position.x + 0.021;
		point1.z = position.z + 0.025;

		point2.x = position.x + 0.021;
		point2.z = position.z - 0.025;

		point3.x = position.x + 0.044;
		point3.z = position.z - 0.025;

		point4.x = position.x + 0.044;
		point4.z = position.z - 0.095;

		point5.x = position.x- 0.044;
		point5.z = position.z - 0.095;

		point6.x = position.x - 0.044;
		point6.z = position.z - 0.025;

		point7.x = position.x - 0.021;
		point7.z = position.z - 0.025;

		point8.x = position.x - 0.021;
		point8.z = position.z + 0.025;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		point7 = RotationTranslation(point7, vAngle, rotationPoint, "Y");
		point8 = RotationTranslation(point8, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point7);
		drawLine(frameBG, point7, point8);
		drawLine(frameBG, point8, point1);	
	}

	/**
	 * Same top as drawELiftingBracketSideView, but the body ends at z -0.108 instead of -0.133,
	 * which makes it 0.025 shorter.
	 */
	public static void draw_S_Series_LiftingBracketSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		point1.x = position.x + 0.019;
		point1.z = position.z + 0.042;

		point2.x = position.x + 0.044;
		point2.z = position.z + 0;

		point3.x = position.x + 0.044;
		point3.z = position.z - 0.108;

		point4.x = position.x - 0.044;
		point4.z = position.z - 0.108;

		point5.x = position.x - 0.044;
		point5.z = position.z + 0;

		point6.x = position.x - 0.019;
		point6.z = position.z + 0.042;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point1);	

	}


	/**
	 * The bracket is 0.102 wide (±0.051) and runs from z +0.025 above position down to -0.148. It
	 * narrows to ±0.025 at the top.
	 */
	public static void drawLiftingBracketSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		// Only x and z are set. y stays 0 from the Point3d constructor, so the outline lies in the
		// x-z plane before rotation.
		point1.x = position.x + 0.025;
		point1.z = position.z + 0.025;

		point2.x = position.x + 0.051;
		point2.z = position.z - 0.079;

		point3.x = position.x + 0.051;
		point3.z = position.z - 0.148;

		point4.x = position.x- 0.051;
		point4.z = position.z - 0.148;

		point5.x = position.x - 0.051;
		point5.z = position.z - 0.079;

		point6.x = position.x - 0.025;
		point6.z = position.z + 0.025;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point5);
		drawLine(frameBG, point5, point6);
		drawLine(frameBG, point6, point1);	

	}
	
	/**
	 * Outlines the box from position to position + parameter in x and z, drawing two opposite
	 * edges and a centre line between them.
	 */
	public static void drawIPNSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		// Both position and parameter pass through convertToDrawingUnit, so the sums below add
		// values in the same unit.
		Point3d parameter = convertToDrawingUnit(drawingObj.getParameter());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();

		point1.x = position.x;
		point1.z = position.z;

		point2.x = position.x + parameter.x;
		point2.z = point1.z;

		point3.x = position.x + parameter.x;
		point3.z = position.z + parameter.z;

		point4.x = point1.x;
		point4.z = point3.z;
		
		// The centre line sits halfway across the width. For example, position.x 0 and parameter.x
		// 0.1 put it at x 0.05.
		point5.x = (point1.x + point2.x)/2;
		point5.z = point1.z;
		
		point6.x = point5.x;
		point6.z = point3.z;

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		point5 = RotationTranslation(point5, vAngle, rotationPoint, "Y");
		point6 = RotationTranslation(point6, vAngle, rotationPoint, "Y");
		
		// Only the two edges at point1.z and point3.z and the centre line are drawn. The sides at
		// point1.x and point2.x stay open.
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point5, point6);
	}

	/**
	 * Draws a closed rectangle from position to position + parameter in x and z. A zero parameter
	 * collapses all four vertices onto position.
	 */
	public static void drawSquareTubeSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = convertToDrawingUnit(drawingObj.getPosition());
		Point3d parameter = convertToDrawingUnit(drawingObj.getParameter());
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();

		point1.x = position.x;
		point1.z = position.z;

		point2.x = position.x + parameter.x;
		point2.z = point1.z;

		point3.x = point2.x;
		point3.z = position.z + parameter.z;

		point4.x = point1.x;
		point4.z = point3.z;
		
		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");
		point3 = RotationTranslation(point3, vAngle, rotationPoint, "Y");
		point4 = RotationTranslation(point4, vAngle, rotationPoint, "Y");
		
		drawLine(frameBG, point1, point2);
		drawLine(frameBG, point2, point3);
		drawLine(frameBG, point3, point4);
		drawLine(frameBG, point4, point1);
	}


	/**
	 * Runs the S8 bracket vertices through the same Y-axis RotationTranslation used for drawing,
	 * and feeds each result to computeExtrema instead of drawing it.
	 */
	public static void extremaLiftingBracketS8SideView(DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = drawingObj.getPosition();
		Point3d lastPos = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		
		
		// Offsets go through convertToFeetAsNeeded because position here comes straight from
		// getPosition, without the convertToDrawingUnit step the draw methods apply to it.
		point1.x = position.x + convertToFeetAsNeeded(0.02);
		point1.z = position.z + convertToFeetAsNeeded(0.02);

		point2.x = position.x + convertToFeetAsNeeded(0.033);
		point2.z = position.z - convertToFeetAsNeeded(0.019);

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;


		// Each rotated vertex is passed to computeExtrema in turn. The offsets follow the outline
		// of draw_LiftingBracketSideViewS8 (±0.02 at the top, ±0.045 at the widest, down to
		// -0.092), so a shape change there needs the same change here.
		computeExtrema(point1);
		computeExtrema(point2);

		// Only x and z are reassigned, so point2.y keeps whatever the previous RotationTranslation
		// call left in it.
		point2.x = position.x + convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.039);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;


		computeExtrema(point2);

		point2.x = position. x + 0.045;
		point2.z = position.z - 0.092;

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x- convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.092);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.039);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.033);
		point2.z = position.z - convertToFeetAsNeeded(0.019);
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.02);
		point2.z = position.z + convertToFeetAsNeeded(0.02);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");


		computeExtrema(point2);

		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");


	}

	// Same as extremaLiftingBracketS8SideView, but with the bracket placed at the origin.
	public static void extremaLiftingBracketS8SideViewSolo(DrawingObj drawingObj, double vAngle, Point3d rotationPoint) {
		Point3d position = new Point3d();
		Point3d lastPos = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		
		
		// Offsets are taken from the origin, so these are the S8 bracket vertices relative to the
		// bracket's own anchor before rotation.
		point1.x = position.x + convertToFeetAsNeeded(0.02);
		point1.z = position.z + convertToFeetAsNeeded(0.02);

		point2.x = position.x + convertToFeetAsNeeded(0.033);
		point2.z = position.z - convertToFeetAsNeeded(0.019);

		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;


		computeExtrema(point1);
		computeExtrema(point2);

		point2.x = position.x + convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.039);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;


		computeExtrema(point2);

		point2.x = position. x + 0.045;
		point2.z = position.z - 0.092;

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x- convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.092);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.045);
		point2.z = position.z - convertToFeetAsNeeded(0.039);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.033);
		point2.z = position.z - convertToFeetAsNeeded(0.019);
		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");

		
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		computeExtrema(point2);

		point2.x = position.x - convertToFeetAsNeeded(0.02);
		point2.z = position.z + convertToFeetAsNeeded(0.02);

		point2 = RotationTranslation(point2, vAngle, rotationPoint, "Y");


		computeExtrema(point2);

		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1 = RotationTranslation(point1, vAngle, rotationPoint, "Y");


	}	
}
