package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.text.DecimalFormat;
import javax.media.j3d.BranchGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.PlotMechDataListener;
import shooter.model.Chain;
import shooter.model.Frame;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Panel that draws side-view hanging diagrams into a BranchGroup: a gravity line with a weight
 * label for single-point hangs, and two legs with their force labels for two-point hangs.
 */
public class DesignMechCanvas1 extends JPanel implements
				ClearAllDataListener,
				CabinetHighlightListener,
				PlotMechDataListener,
				MouseWheelListener,
				MouseMotionListener,
				MouseListener,
				BgColorListener,
				ActionListener{

	/**
	 * Prints at most two decimals and drops trailing zeros, e.g. 42.50 becomes "42.5" and 100.0
	 * becomes "100". All labels share this one instance.
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	/**
	 * Static, so shared by every instance. Holds the leg forces from the last YArray or Sub
	 * calculation that reached the solve step, and keeps old values when a calculation exits
	 * early.
	 */
	public static double constraint1;
	public static double constraint2;


	/**
	 * Draws a vertical gravity line from the hanging point and the total weight label beside it.
	 * Draws nothing when hanging is not possible.
	 */
	public void displayYArray1Motor(YArray cabinet, BranchGroup gravityBG){

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();

			//draw gravitational force line
			startPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			startPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			startPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			endPoint.x = startPoint.x;
			endPoint.y = startPoint.y;
			// The line runs 30 drawing units along z from the converted hanging point.
			endPoint.z = startPoint.z + 30;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);

			double constraint1 = cabinet.getTwoDConstraint1();
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				constraint1 = Util.convertKgToLb(constraint1);
			String s = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				s = " lb";
			}
			String w = twoDForm.format(Util.getYArrayTotalWeight(cabinet)) + s;
			//weight label
			Point3d d = new Point3d();
			// The label starts 0.3 to the left of the line's start and 0.5 above it.
			d.x = startPoint.x - 0.3;
			d.y = startPoint.y;
			d.z = startPoint.z + 0.5;
			// White text by default, black when the daylight option is selected.
			Color3f txtColor = new Color3f(1f, 1f, 1f);
			if(MainPanelDisplay.daylightOption.isSelected())
				txtColor = new Color3f(0f, 0f, 0f);
			Util.drawSideViewText(gravityBG, d, txtColor, w, 0.1);
		}
	}

	/**
	 * Same layout as displayYArray1Motor, but the weight comes from getSubTotalWeight.
	 */
	public void displaySub1MotorS8N(Sub cabinet, BranchGroup gravityBG){

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//draw gravitational force line
			startPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			startPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			startPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			endPoint.x = startPoint.x;
			endPoint.y = startPoint.y;
			endPoint.z = startPoint.z + 30;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			double constraint1 = cabinet.getTwoDConstraint1();
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				constraint1 = Util.convertKgToLb(constraint1);
			String s = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				s = " lb";
			}
			String w = twoDForm.format(Util.getSubTotalWeight(cabinet)) + s;
			//weight label
			Point3d d = new Point3d();
			d.x = startPoint.x - 0.3;
			d.y = startPoint.y;
			d.z = startPoint.z + 0.5;
			Color3f txtColor = new Color3f(1f, 1f, 1f);
			if(MainPanelDisplay.daylightOption.isSelected())
				txtColor = new Color3f(0f, 0f, 0f);
			Util.drawSideViewText(gravityBG, d, txtColor, w, 0.1);
		}
	}

	/**
	 * Like displayYArray1Motor, except some frames show the weight split over two points.
	 */
	public void displayYArray1Bracket(YArray cabinet, BranchGroup gravityBG){

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//draw gravitational force line
			startPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			startPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			startPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			endPoint.x = startPoint.x;
			endPoint.y = startPoint.y;
			endPoint.z = startPoint.z + 30;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			double constraint1 = cabinet.getTwoDConstraint1();
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				constraint1 = Util.convertKgToLb(constraint1);
			String sUnit = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				sUnit = " lb";
			}
			Frame frame = cabinet.getFrame();
			String s = "";
			// Only hanging type 3 on these three frame names, matched ignoring case, gets the
			// split label. For a total of 84.5 it reads " 2 * 42.25 kg".
			if(cabinet.getHangingType() == 3 &&
						(frame.getName().equalsIgnoreCase("Standard Frame For Y-10") ||
						 frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB") ||
						 frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")))
				s = " 2 * " + twoDForm.format(Util.getYArrayTotalWeight(cabinet) / 2) + sUnit;
			else
				s = twoDForm.format(Util.getYArrayTotalWeight(cabinet)) + sUnit;

			//weight label
			Color3f txtColor = new Color3f(1f, 1f, 1f);
			if(MainPanelDisplay.daylightOption.isSelected())
				txtColor = new Color3f(0f, 0f, 0f);
			Point3d d = new Point3d();
			d.x = startPoint.x - 0.3;
			d.y = startPoint.y;
			d.z = startPoint.z + 0.5;
			Util.drawSideViewText(gravityBG, d, txtColor, s, 0.1);
		}
	}

	/**
	 * Sub counterpart of displayYArray1Bracket, with the same frame names and split rule.
	 */
	public void displaySub1Bracket(Sub cabinet, BranchGroup gravityBG){

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//draw gravitational force line
			startPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			startPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			startPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			endPoint.x = startPoint.x;
			endPoint.y = startPoint.y;
			endPoint.z = startPoint.z + 30;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			double constraint1 = cabinet.getTwoDConstraint1();
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				constraint1 = Util.convertKgToLb(constraint1);
			String sUnit = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				sUnit = " lb";
			}
			Frame frame = cabinet.getFrame();
			String s = "";
			if(cabinet.getHangingType() == 3 &&
						(frame.getName().equalsIgnoreCase("Standard Frame For Y-10") ||
						 frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB") ||
						 frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")))
				s = " 2 * " + twoDForm.format(Util.getSubTotalWeight(cabinet) / 2) + sUnit;
			else
				s = twoDForm.format(Util.getSubTotalWeight(cabinet)) + sUnit;
			//weight label
			Color3f txtColor = new Color3f(1f, 1f, 1f);
			if(MainPanelDisplay.daylightOption.isSelected())
				txtColor = new Color3f(0f, 0f, 0f);
			Point3d d = new Point3d();
			d.x = startPoint.x - 0.3;
			d.y = startPoint.y;
			d.z = startPoint.z + 0.5;
			Util.drawSideViewText(gravityBG, d, txtColor, s, 0.1);
		}
	}

	/**
	 * Draws one leg from each reference point to the cabinet's hanging point, then the leg-force
	 * labels. The references are converted even when nothing is drawn.
	 */
	public void displayYArray1MotorCustom(YArray cabinet, BranchGroup gravityBG){

		Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//line from reference 1 to hanging point
			startPoint.x = pt1.x;
			startPoint.y = pt1.y;
			startPoint.z = pt1.z;
			endPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			endPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			endPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//line from reference 2 to hanging point
			startPoint = new Point3d();
			startPoint.x = pt2.x;
			startPoint.y = pt2.y;
			startPoint.z = pt2.z;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//draw constraints
			drawYArrayConstraints(cabinet, gravityBG);
		}
	}

	public void displaySub1MotorCustom(Sub cabinet, BranchGroup gravityBG){

		Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());

		if(cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//line from reference 1 to hanging point
			startPoint.x = pt1.x;
			startPoint.y = pt1.y;
			startPoint.z = pt1.z;
			endPoint.x = Util.convertToDrawingUnit(cabinet.getHangingPoint().x);
			endPoint.y = Util.convertToDrawingUnit(cabinet.getHangingPoint().y);
			endPoint.z = Util.convertToDrawingUnit(cabinet.getHangingPoint().z);
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//line from reference 2 to hanging point
			startPoint = new Point3d();
			startPoint.x = pt2.x;
			startPoint.y = pt2.y;
			startPoint.z = pt2.z;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//draw constraints
			drawSubConstraints(cabinet, gravityBG);
		}
	}

	/**
	 * Both legs end at the chain link's hanging point, but drawYArrayConstraints still solves from
	 * the cabinet's own hanging point.
	 */
	public void displayYArray2LegsChainBridle(YArray cabinet, BranchGroup gravityBG){

		Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());
		Chain link = Util.initYArrayLinks(cabinet);
		// Drawn only when initYArrayLinks returns a chain that is non-null and valid.
		if(link!=null && link.getValidity() && cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//line from reference 1 to hanging point
			startPoint.x = pt1.x;
			startPoint.y = pt1.y;
			startPoint.z = pt1.z;
			endPoint.x = Util.convertToDrawingUnit(link.getHangingPoint().x);
			endPoint.y = Util.convertToDrawingUnit(link.getHangingPoint().y);
			endPoint.z = Util.convertToDrawingUnit(link.getHangingPoint().z);
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//line from reference 2 to hanging point
			startPoint = new Point3d();
			startPoint.x = pt2.x;
			startPoint.y = pt2.y;
			startPoint.z = pt2.z;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//draw constraints
			drawYArrayConstraints(cabinet, gravityBG);
		}
	}

	/**
	 * Sub counterpart of displayYArray2LegsChainBridle.
	 */
	public void displaySub2LegsChainBridle(Sub cabinet, BranchGroup gravityBG){

		Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());
		Chain link = Util.initSubLinks(cabinet);
		if(link!=null && link.getValidity() && cabinet.isHangingNotPossible() == false){
			Point3d startPoint = new Point3d();
			Point3d endPoint = new Point3d();
			//line from reference 1 to hanging point
			startPoint.x = pt1.x;
			startPoint.y = pt1.y;
			startPoint.z = pt1.z;
			endPoint.x = Util.convertToDrawingUnit(link.getHangingPoint().x);
			endPoint.y = Util.convertToDrawingUnit(link.getHangingPoint().y);
			endPoint.z = Util.convertToDrawingUnit(link.getHangingPoint().z);
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//line from reference 2 to hanging point
			startPoint = new Point3d();
			startPoint.x = pt2.x;
			startPoint.y = pt2.y;
			startPoint.z = pt2.z;
			Util.drawLine(gravityBG, startPoint, endPoint, 2.0f);
			//draw constraints
			drawSubConstraints(cabinet, gravityBG);
		}
	}

	/**
	 * Splits the total weight into the pull along each leg in the side-view x-z plane, stores it
	 * in constraint1 and constraint2, and labels both legs and the hanging point.
	 */
	public void drawYArrayConstraints(YArray cabinet, BranchGroup gravityBG){
		
		Color3f txtColor = new Color3f(1f, 1f, 1f);
		if(MainPanelDisplay.daylightOption.isSelected())
			txtColor = new Color3f(0f, 0f, 0f);
		Point3d u1 = new Point3d();
		Point3d u2 = new Point3d();
		Point3d pt = new Point3d();
		Point3d d;
		String sUnit = " kg";
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			sUnit = " lb";
		}
		
		// Leg vectors point from the hanging point to each reference, in model units, not drawing
		// units.
		Point3d hangingPoint = cabinet.getHangingPoint(); 
		u1.x = cabinet.getReference1().x - hangingPoint.x;
		u1.y = cabinet.getReference1().y - hangingPoint.y;
		u1.z = cabinet.getReference1().z - hangingPoint.z;
		u2.x = cabinet.getReference2().x - hangingPoint.x;
		u2.y = cabinet.getReference2().y - hangingPoint.y;
		u2.z = cabinet.getReference2().z - hangingPoint.z;
		
		// Lengths use only x and z. y is scaled by the same factor but takes no part in the solve.
		double norm_u1 = Math.sqrt((u1.x*u1.x) + (u1.z*u1.z));
		double norm_u2 = Math.sqrt((u2.x*u2.x) + (u2.z*u2.z));
		
		// If a reference coincides with the hanging point in x-z, nothing is drawn.
		if(norm_u1 != 0 && norm_u2 != 0){
			
			u1 = Util.numberTimesVector(1/norm_u1, u1);
			u2 = Util.numberTimesVector(1/norm_u2, u2);

			double a, w;
			//calculate constraint1 and constraint2
			if(u1.x != 0 && u2.x != 0){
				// This is the difference of the two leg slopes. Parallel legs give 0, which has no
				// unique split, so the method returns before drawing.
				a = u1.z/u1.x - u2.z/u2.x; 
				if(a == 0){
					return;
				}
				w = Util.getYArrayTotalWeight(cabinet);
	    		// pt is leg 1's force. Example: hanging point at the origin, references at (-1, 1)
	    		// and (1, 1) in x-z. The slopes are -1 and 1, so a = -2. With w = 100, pt = (-50,
	    		// 50).
	    		pt.x = w / a;
	    		pt.z = (pt.x * u1.z) / u1.x;
	    		constraint1 = Math.sqrt(pt.x*pt.x + pt.z*pt.z);
	    	    // Leg 2's force runs from pt to (0, w). In the example both legs come out at
	    	    // 70.71, which is 100 / (2 cos 45°).
	    	    constraint2 = Math.sqrt((pt.x*pt.x) + (Math.pow(pt.z - w, 2)));

				Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
				Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());
				Point3d viewMin = Util.convertToDrawingUnit(Util.viewMin);

				//Display constraint 1
				d = new Point3d();
				d.x = pt1.x;
				// Labels sit 0.1 past the view's minimum y, offset 0.22 up from each reference
				// point.
				d.y = viewMin.y - 0.1;
				d.z = pt1.z + 0.22;
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(constraint1) + sUnit, 0.1);
	
				//Display constraint 2
				d = new Point3d();
				d.x = pt2.x - 0.3;
				d.y = viewMin.y - 0.1;
				d.z = pt2.z + 0.22;
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(constraint2) + sUnit, 0.1);
	
				//Total weight label at the hanging point
				d = new Point3d();
				d.x = Util.convertToDrawingUnit(hangingPoint.x) - 0.1;
				d.y = viewMin.y - 0.1;
				d.z = Util.convertToDrawingUnit(hangingPoint.z) + 0.05;	
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(w) + sUnit, 0.1);
			}
		}
	}	

	/**
	 * Sub counterpart of drawYArrayConstraints, with the same math and label layout, using
	 * getSubTotalWeight.
	 */
	public void drawSubConstraints(Sub cabinet, BranchGroup gravityBG){
		
		Color3f txtColor = new Color3f(1f, 1f, 1f);
		if(MainPanelDisplay.daylightOption.isSelected())
			txtColor = new Color3f(0f, 0f, 0f);
		Point3d u1 = new Point3d();
		Point3d u2 = new Point3d();
		Point3d pt = new Point3d();
		Point3d d;
		String sUnit = " kg";
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			sUnit = " lb";
		}
		
		Point3d hangingPoint = cabinet.getHangingPoint(); 
		u1.x = cabinet.getReference1().x - hangingPoint.x;
		u1.y = cabinet.getReference1().y - hangingPoint.y;
		u1.z = cabinet.getReference1().z - hangingPoint.z;
		u2.x = cabinet.getReference2().x - hangingPoint.x;
		u2.y = cabinet.getReference2().y - hangingPoint.y;
		u2.z = cabinet.getReference2().z - hangingPoint.z;
		
		double norm_u1 = Math.sqrt((u1.x*u1.x) + (u1.z*u1.z));
		double norm_u2 = Math.sqrt((u2.x*u2.x) + (u2.z*u2.z));
		
		if(norm_u1 != 0 && norm_u2 != 0){
			
			u1 = Util.numberTimesVector(1/norm_u1, u1);
			u2 = Util.numberTimesVector(1/norm_u2, u2);

			double a, w;
			//calculate constraint1 and constraint2
			if(u1.x != 0 && u2.x != 0){
				a = u1.z/u1.x - u2.z/u2.x; 
				if(a == 0){
					return;
				}
				w = Util.getSubTotalWeight(cabinet);
	    		pt.x = w / a;
	    		pt.z = (pt.x * u1.z) / u1.x;
	    		constraint1 = Math.sqrt(pt.x*pt.x + pt.z*pt.z);
	    	    constraint2 = Math.sqrt((pt.x*pt.x) + (Math.pow(pt.z - w, 2)));

				Point3d pt1 = Util.convertToDrawingUnit(cabinet.getReference1());
				Point3d pt2 = Util.convertToDrawingUnit(cabinet.getReference2());
				Point3d viewMin = Util.convertToDrawingUnit(Util.viewMin);
	
				//Display constraint 1
				d = new Point3d();
				d.x = pt1.x;
				d.y = viewMin.y - 0.1;
				d.z = pt1.z + 0.22;
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(constraint1) + sUnit, 0.1);
	
				//Display constraint 2
				d = new Point3d();
				d.x = pt2.x - 0.3;
				d.y = viewMin.y - 0.1;
				d.z = pt2.z + 0.22;
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(constraint2) + sUnit, 0.1);
	
				//Total weight label at the hanging point
				d = new Point3d();
				d.x = Util.convertToDrawingUnit(hangingPoint.x) - 0.1;
				d.y = viewMin.y - 0.1;
				d.z = Util.convertToDrawingUnit(hangingPoint.z) + 0.05;	
				Util.drawSideViewText(gravityBG, d, txtColor, twoDForm.format(w) + sUnit, 0.1);
			}
		}
	}
}
