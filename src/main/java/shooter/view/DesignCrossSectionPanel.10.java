package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.Box;
import shooter.model.CrossSectionGraph;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Side cross-section view of a cabinet design. Model x becomes screen x and model z becomes screen
 * y, so model y never affects where anything is drawn.
 */
public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener, ClearAllDataListener, MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener {

	/**
	 * Shared by all instances; it must be set before getDrawingPoint runs because the origin is
	 * read from it.
	 */
	public static CrossSectionGraph graph = null;
	public static int xOffset = 35;	
	public static int yOffset = 45;	
	int yHeight;
	/**
	 * Model units per pixel. Both start at 0, so they must be set before any drawing call divides
	 * by them.
	 */
	public static double xUnit = 0;		//	xDist/xPixels;
	public static double yUnit = 0;		//	yDist/yPixels;
	
	/**
	 * Maps a model point to a panel pixel, relative to the graph origin and inset by the fixed
	 * pixel offsets.
	 */
	public Point getDrawingPoint(Point3d location){
		// Works on a copy so the caller's location is not shifted by the origin.
		Point3d point = new Point3d();
		point.x = location.x;
		point.y = location.y;
		point.z = location.z;
		
		double originX = graph.getOrigin().x;
		double originZ = graph.getOrigin().z;
		point.x = point.x - originX;
		point.z = point.z - originZ;
		
		Point p = new Point();
		// Example: xUnit 0.01 and x 1.5 past the origin gives 35 + 150 = 185.
		p.x = xOffset + (int) Math.round((point.x) / xUnit);
		// Screen y grows downward, so z is subtracted from the bottom edge. Example: yHeight 400,
		// yUnit 0.01, z 1.0 gives 400 - 45 - 100 = 255.
		p.y = yHeight - yOffset - (int) Math.round((point.z) / yUnit);
		return p;
	}
	
	/**
	 * Draws one frame part of an array cabinet by its type name. Type names are matched ignoring
	 * case, and a type that matches no branch draws nothing.
	 */
	public void drawYArrayObjectSideView(Graphics2D g2,DrawingObj drawingObj,double vAngle,Point3d point0,YArray cabinet){
		
		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();
		Frame frame = cabinet.getFrame();
		if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)){
			drawSquareTubeSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)){
			drawIPNSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)){
			draw_S10_BeamPlate(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)){
			// Holes are drawn in every hanging case, even when no bracket follows.
			drawHoles(g2, drawingObj, vAngle, point0, frame);
			// The Solo variants place a single bracket at the cabinet's own bracket point, not at
			// the part's position. If that point is null, only the holes appear.
			if((frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && hangingType == 0){
				if(cabinet.getOneBracket() != null)
					draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else if(hangingType == 1){
				if(cabinet.getOneBracket() != null)
					draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else{
				draw_S_Series_LiftingBracketSideView(g2, drawingObj, vAngle, point0);
			}
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)){
			// With a Flown array and hanging type 3, the bracket is also hidden when hanging is
			// not possible.
			if(arrayType.equalsIgnoreCase("Flown") && hangingType == 3){
				drawHoles(g2, drawingObj, vAngle, point0, frame);
				if(!cabinet.isHangingNotPossible() && cabinet.getOneBracket() != null)
					drawLiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else{
				// E series top boxes use the E lifting bracket
				boolean isEFrame = false;
				// Needs at least one box; only the first box decides which lifting bracket style
				// is used.
				Box topBox = (Box) cabinet.getBoxes().get(0);
				if(topBox.getType().equalsIgnoreCase("E 15") || 
						topBox.getType().equalsIgnoreCase("E 12") ||
						topBox.getType().equalsIgnoreCase("E 218") ||
						topBox.getType().equalsIgnoreCase("E 219") ||
						topBox.getType().equalsIgnoreCase("E 119") ){
					isEFrame = true;
				}
				if(isEFrame){
					if(hangingType == 1){
						drawHoles(g2, drawingObj, vAngle, point0, frame);
						if(cabinet.getOneBracket() != null)
							drawELiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
					}else{
						drawELiftingBracketSideView(g2, drawingObj, vAngle, point0);
					}
				}else{
					drawLiftingBracketSideView(g2, drawingObj, vAngle, point0);
				}
			}
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)){
			drawHangingBracketSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)){
			drawStackingBracketSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)){
			drawCatchSideBarSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S10) || 
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS7) || 
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS10)){
			// Outside a stack with hanging type 1, the bracket is drawn once at the cabinet's
			// hanging point, or not at all when hanging is not possible.
			if(!arrayType.equalsIgnoreCase("Stack") && hangingType == 1){
				if(!cabinet.isHangingNotPossible()){
					drawSlidingBracketAdjustableSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getHangingPoint()));
				}
			}else
			{
				drawSlidingBracketAdjustableSideView(g2, drawingObj, vAngle, point0);
			}			
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)){
			// The S8 rule is reversed: the per-part view is used unless the array is not a stack
			// and the hanging type is 0.
			if(arrayType.equalsIgnoreCase("Stack") || hangingType != 0){
				drawSlidingBracketS8SideView(g2, drawingObj, vAngle, point0);
			}else
			{
				if(!cabinet.isHangingNotPossible()){
					drawSlidingBracketS8SideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getHangingPoint()));
				}
			}			
			
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_S10) || 
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS7) || 
				drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS10)){
			// Adjustable lifting brackets are drawn only for hanging type 0 and are skipped
			// otherwise.
			if(hangingType==0)
			draw_S_Series_LiftingBracketSideViewForAdjustable(g2, drawingObj, vAngle, point0);				
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)){
			// S8 lifting brackets are drawn only for hanging type 1.
			if(hangingType == 1)
				draw_LiftingBracketSideViewS8(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)){
			if(!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				drawHoles(g2, drawingObj, vAngle, point0, frame);
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null)
						drawLiftingBracketS8SideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
				}
			}else
				drawLiftingBracketS8SideView(g2, drawingObj, vAngle, point0);
		}
	}
	
	/**
	 * Same dispatch as for array cabinets, with these differences: a shorter list of E box types,
	 * no adjustable sliding or adjustable lifting brackets, and no S8 lifting bracket.
	 */
	public void drawSubObjectSideView(Graphics2D g2,DrawingObj drawingObj,double vAngle,Point3d point0,Sub cabinet){

		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();
		Frame frame = cabinet.getFrame();
		if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)){
			drawSquareTubeSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)){
			drawIPNSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)){
			draw_S10_BeamPlate(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)){
			drawHoles(g2, drawingObj, vAngle, point0, frame);
			if((frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && hangingType == 0){
				if(cabinet.getOneBracket() != null)
					draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else if(hangingType == 1){
						if(cabinet.getOneBracket() != null)
					draw_S_Series_LiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else{
				draw_S_Series_LiftingBracketSideView(g2, drawingObj, vAngle, point0);
			}
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)){
			if(arrayType.equalsIgnoreCase("Flown") && hangingType == 3){
				drawHoles(g2, drawingObj, vAngle, point0, frame);
				if(!cabinet.isHangingNotPossible() && cabinet.getOneBracket() != null)
					drawLiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
			}else{
				// E series top boxes use the E lifting bracket
				boolean isEFrame = false;
				Box topBox = (Box) cabinet.getBoxes().get(0);
				// Unlike the array version, E 15 and E 12 top boxes do not count here.
				if(topBox.getType().equalsIgnoreCase("E 218") ||
						topBox.getType().equalsIgnoreCase("E 219") ||
						topBox.getType().equalsIgnoreCase("E 119") ){
					isEFrame = true;
				}
				if(isEFrame){
					if(hangingType == 1){
						drawHoles(g2, drawingObj, vAngle, point0, frame);
						if(cabinet.getOneBracket() != null)
							drawELiftingBracketSideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
					}else{
						drawELiftingBracketSideView(g2, drawingObj, vAngle, point0);
					}
				}else{
					drawLiftingBracketSideView(g2, drawingObj, vAngle, point0);
				}
			}
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)){
			drawHangingBracketSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)){
			drawStackingBracketSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)){
			drawCatchSideBarSideView(g2, drawingObj, vAngle, point0);
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)){
			if(!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				if(!cabinet.isHangingNotPossible()){
						drawSlidingBracketS8SideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getHangingPoint()));
				}
			}
			else
				drawSlidingBracketS8SideView(g2, drawingObj, vAngle, point0);
		
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)){
			// S8 lifting brackets are not drawn for subs
		}else if(drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)){
			if(!arrayType.equalsIgnoreCase("Stack") && hangingType == 0){
				drawHoles(g2, drawingObj, vAngle, point0, frame);
				if(!cabinet.isHangingNotPossible()){
					if(cabinet.getOneBracket() != null)
					drawLiftingBracketS8SideViewSolo(g2, drawingObj, vAngle, Util.convertToDrawingUnit(cabinet.getOneBracket()));
				}
			}else
				drawLiftingBracketS8SideView(g2, drawingObj, vAngle, point0);
		}
	}

	/**
	 * Draws the S8 lifting bracket once, with point0 as the bracket point. The outline is built
	 * around the model origin and then rotated by vAngle about Y and moved to point0.
	 */
	public void drawLiftingBracketS8SideViewSolo(Graphics2D g2,DrawingObj drawingObj,double vAngle,Point3d point0){

		// Left at the origin so that point0 alone sets where the bracket lands.
		Point3d position = new Point3d();
		Point3d lastPos = new Point3d();
		Point3d point1 = new Point3d(), point2 = new Point3d();
		// The outline is symmetric about x = 0. It is 0.040 wide at the top (z +0.020), 0.066 at z
		// -0.019, then 0.090 from z -0.039 down to the bottom at z -0.092.
		point1.x = position.x + 0.020;
		point1.z = position.z + 0.020;
		point2.x = position.x + 0.033;
		point2.z = position.z - 0.019;

		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		Point p1 = getDrawingPoint(point1);
		Point p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(p1.x,p1.y,p2.x,p2.y));
		// Keeps the transformed previous vertex, because point2 is reused for the next vertex.
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x + 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		Point lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		point2.x = position.x + 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.033;
		point2.z = position.z - 0.019;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.020;
		point2.z = position.z + 0.020;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));
		
		// Closes the outline from the last vertex back to the first one.
		g2.draw(new Line2D.Double(p2.x,p2.y,p1.x,p1.y));
		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		p1 = getDrawingPoint(point1);
		// Marks the reference point itself, with the ellipse's top-left corner at that pixel.
		g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.016f, 0.016f));
	}

	/**
	 * Draws the S8 lifting bracket at the part's own position. It uses the same outline as the
	 * Solo variant, rotated by vAngle about Y and moved by point0.
	 */
	public void drawLiftingBracketS8SideView(Graphics2D g2,DrawingObj drawingObj,double vAngle,Point3d point0){

		// The part's position is converted to drawing units first, so the outline offsets below
		// use the same units.
		Point3d position = Util.convertToDrawingUnit(drawingObj.getPosition());
		Point3d lastPos = new Point3d();
		Point3d point1 = new Point3d(), point2 = new Point3d();
		point1.x = position.x + 0.020;
		point1.z = position.z + 0.020;
		point2.x = position.x + 0.033;
		point2.z = position.z - 0.019;

		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		Point p1 = getDrawingPoint(point1);
		Point p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(p1.x,p1.y,p2.x,p2.y));
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x + 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		Point lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		point2.x = position.x + 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.033;
		point2.z = position.z - 0.019;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));

		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;
		
		point2.x = position.x - 0.020;
		point2.z = position.z + 0.020;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		lp = getDrawingPoint(lastPos);
		p2 = getDrawingPoint(point2);
		g2.draw(new Line2D.Double(lp.x,lp.y,p2.x,p2.y));
		
		g2.draw(new Line2D.Double(p2.x,p2.y,p1.x,p1.y));
		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		p1 = getDrawingPoint(point1);
		g2.fill(new Ellipse2D.Double(p1.x, p1.y, 0.016f, 0.016f));
	}
}
