package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.List;
import javax.media.j3d.BranchGroup;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.PlotMechDataListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.YArray;

@SuppressWarnings("serial")
public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener, CabinetHighlightListener, 
		  PlotMechDataListener, MouseWheelListener, MouseMotionListener, MouseListener, 
		  BgColorListener, ActionListener {
		  
	BranchGroup frameBG = null;
	

	
/** 
 * Draws the frame of the Y-array cabinet and marks its reference points
 */
    public void mountYArrayFrame(YArray cabinet, BranchGroup cabinetBG) {
		
		// detach old frame
    	try {
			// Only one Y-array frame is kept per canvas: the previous one is detached before a new
			// one is built, and any failure while detaching is ignored.
			if (frameBG != null) {
				frameBG.detach();
				frameBG = null;
			}
		} catch (Exception exc) {}
		
		
		frameBG = new BranchGroup();
		// The detach capability has to be set before the group goes live under cabinetBG,
		// otherwise the next call could not detach it.
		frameBG.setCapability(BranchGroup.ALLOW_DETACH);

		Point3d reference1 = cabinet.getReference1(); 
		Point3d reference2 = cabinet.getReference2();
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		Frame frame = cabinet.getFrame();
		
		// Each reference point is marked with a sphere of radius 0.01, placed in drawing units.
		drawSphere(frameBG, Util.convertToDrawingUnit(reference1), 0.01f);
		drawSphere(frameBG, Util.convertToDrawingUnit(reference2), 0.01f);
		
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		double vAngle = referenceLocation.getVAngle();
		// Unlike the flown plates, every drawing object of the frame is drawn here, tilted by the
		// reference location's vertical angle and placed relative to reference1.
		for (DrawingObj drawingObj : drawingObjs)
			Util.drawYArrayObjectSideView(frameBG, drawingObj, vAngle, 
					Util.convertToDrawingUnit(reference1), cabinet);
		
		cabinetBG.addChild(frameBG);
    }
    
    
    
//*****************************************************************************
    public void mountIS10FlownPlate(Box box, Box prevBox, YArray cabinet, BranchGroup cabinetBG) {
    	Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");
    	
    	BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset()); 
    	Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    	Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
    	Vector3d hDir = new Vector3d();
    	hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
    	hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
    	hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
    	// hDir is a unit vector from the front base toward the rear base of the previous box, so
    	// hOffset below is a plain distance. If the two points coincide, the vector has zero
    	// length and normalizing gives NaN components.
    	hDir.normalize();

    	Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    	Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);	
    	Point3d hangingPoint = new Point3d(); // midpoint of hanging point a and b
    	// Midpoint of the two front base points, for example A (0, 0, 0) and B (0.4, 0, 0) give
    	// (0.2, 0, 0).
    	hangingPoint.x = (hangingPointA.x + hangingPointB.x)/2;
    	hangingPoint.y = (hangingPointA.y + hangingPointB.y)/2;
    	hangingPoint.z = (hangingPointA.z + hangingPointB.z)/2;
    	
    	double frameHoffset = 0.017;
    	// The offsets are written in meters. In English unit mode they are converted to feet
    	// before being added to the box points.
    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    		frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);

    	// The frame's own next hanging point x is added to the fixed offset, for example 0.1 +
    	// 0.017 = 0.117 toward the rear from the hanging point midpoint.
    	double hOffset = frame.getNextHangingPoint().x + frameHoffset;
    	Point3d point = new Point3d();
    	point.x = hangingPoint.x + hDir.x * hOffset;
    	point.y = hangingPoint.y + hDir.y * hOffset;
    	point.z = hangingPoint.z + hDir.z * hOffset;	
    	
    	
    	Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
    	Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
    	// FB and FBF presets move the point down the front face of the previous box. FBF uses
    	// twice the FB distance (0.544 vs 1.088); any other preset gets no shift.
    	if (prevBox.getPreset().equals(Preset.FB)) {
	    	double distance = 0.544;  // back of the frame to top of cabinet
	    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
	    		distance = Util.convertMetersToFeet(distance, Precision.NO_PRECISION);

	    	Vector3d downDir = new Vector3d();
	    	downDir.x = frontBasePointA.x - frontTopPointA.x;
	    	downDir.y = frontBasePointA.y - frontTopPointA.y;
	    	downDir.z = frontBasePointA.z - frontTopPointA.z;
	    	downDir.normalize();
	    	point.x = point.x + downDir.x * distance;
	    	point.y = point.y + downDir.y * distance;
	    	point.z = point.z + downDir.z * distance; 
    	} else if (prevBox.getPreset().equals(Preset.FBF)) {
	    	double distance = 1.088;  // back of the frame to top of cabinet
	    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
	    		distance = Util.convertMetersToFeet(distance, Precision.NO_PRECISION);
	    	
	    	Vector3d downDir = new Vector3d();
	    	downDir.x = frontBasePointA.x - frontTopPointA.x;
	    	downDir.y = frontBasePointA.y - frontTopPointA.y;
	    	downDir.z = frontBasePointA.z - frontTopPointA.z;
	    	downDir.normalize();
	    	point.x = point.x + downDir.x * distance;
	    	point.y = point.y + downDir.y * distance;
	    	point.z = point.z + downDir.z * distance; 		
    	}
    	Vector3d vDir = new Vector3d();
    	vDir.x = frontTopPointA.x - frontBasePointA.x;
    	vDir.y = frontTopPointA.y - frontBasePointA.y;
    	vDir.z = frontTopPointA.z - frontBasePointA.z;
    	// vDir points up the front face, opposite to downDir, and the vertical offset is applied
    	// after any preset shift.
    	vDir.normalize();
    	
    	double frameVoffset = 0.047;
    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
    		frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
    	point.x = point.x + vDir.x * frameVoffset;
    	point.y = point.y + vDir.y * frameVoffset;
    	point.z = point.z + vDir.z * frameVoffset;
    	
    	if (frame != null) {
    		// A new group is created on each call and is not kept in the frameBG field, so
    		// mountYArrayFrame never detaches these plates.
    		BranchGroup frameBG = new BranchGroup();
    		frameBG.setCapability(BranchGroup.ALLOW_DETACH);
    		
    		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
    		// The plate takes the summed angle of the previous box, so it follows that box's tilt.
    		double angle = prevBox.getAngle().getSum();
    		for (DrawingObj drawingObj : drawingObjs)
    			if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
    				Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
    		
    		cabinetBG.addChild(frameBG);
    	}
    } // end of method mountIS10FlownPlate
//******************************************************************************
  
  
  
//******************************************************************************
 public void mountIS7FlownPlate(Box box, Box prevBox, YArray cabinet, BranchGroup cabinetBG) {
	  Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");
	
		BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset()); 
		Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
		Vector3d hDir = new Vector3d();
		hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
		hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
		hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
		hDir.normalize();
	
		Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);	
		Point3d hangingPoint = new Point3d(); // midpoint of hanging point a and b
		hangingPoint.x = (hangingPointA.x + hangingPointB.x)/2;
		hangingPoint.y = (hangingPointA.y + hangingPointB.y)/2;
		hangingPoint.z = (hangingPointA.z + hangingPointB.z)/2;
	
		double frameHoffset = 0.017;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
	
		double hOffset = frame.getNextHangingPoint().x + frameHoffset;
		Point3d point = new Point3d();
		point.x = hangingPoint.x + hDir.x * hOffset;
		point.y = hangingPoint.y + hDir.y * hOffset;
		point.z = hangingPoint.z + hDir.z * hOffset;	
	
		Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
		Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		if (prevBox.getPreset().equals(Preset.FB)) {
			// These distances are smaller than the ones in mountIS10FlownPlate, and the FBF
			// distance is again twice the FB one (0.507 vs 1.014).
			double distance = 0.507;  // back of the frame to top of cabinet
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				distance = Util.convertMetersToFeet(distance, Precision.NO_PRECISION);
	
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			downDir.normalize();
			point.x = point.x + downDir.x * distance;
			point.y = point.y + downDir.y * distance;
			point.z = point.z + downDir.z * distance; 
		} else if (prevBox.getPreset().equals(Preset.FBF)) {
			double distance = 1.014;  // back of the frame to top of cabinet
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				distance = Util.convertMetersToFeet(distance, Precision.NO_PRECISION);
			
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			downDir.normalize();
			point.x = point.x + downDir.x * distance;
			point.y = point.y + downDir.y * distance;
			point.z = point.z + downDir.z * distance; 		
		}
		Vector3d vDir = new Vector3d();
		vDir.x = frontTopPointA.x - frontBasePointA.x;
		vDir.y = frontTopPointA.y - frontBasePointA.y;
		vDir.z = frontTopPointA.z - frontBasePointA.z;
		vDir.normalize();
		
		// The vertical offset here is 0.048, while mountIS10FlownPlate uses 0.047.
		double frameVoffset = 0.048;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
		point.x = point.x + vDir.x * frameVoffset;
		point.y = point.y + vDir.y * frameVoffset;
		point.z = point.z + vDir.z * frameVoffset;
		
		if (frame != null) {
			BranchGroup frameBG = new BranchGroup();
			frameBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();
			double angle = prevBox.getAngle().getSum();
			for (DrawingObj drawingObj : drawingObjs)
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
					Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
			
			cabinetBG.addChild(frameBG);
		}
	} // end of method mountIS7FlownPlate
//******************************************************************************
	
	
	
//******************************************************************************
	 public void mountS10FlownPlate(Box box, Box prevBox, YArray cabinet, BranchGroup cabinetBG) {
		  Frame frame = Frames.getFrames().getFrame("Regular Frame For S-10");
		
			BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset()); 
			Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
			Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
			Vector3d hDir = new Vector3d();
			hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
			hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
			hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
			hDir.normalize();
		
			Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
			Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);	
			Point3d hangingPoint = new Point3d(); // midpoint of hanging point a and b
			hangingPoint.x = (hangingPointA.x + hangingPointB.x)/2;
			hangingPoint.y = (hangingPointA.y + hangingPointB.y)/2;
			hangingPoint.z = (hangingPointA.z + hangingPointB.z)/2;
		
			// The offsets depend on the box type: "E 12" uses 0.007 horizontal and 0.050 vertical,
			// and every other type uses 0.006 and 0.053.
			double frameHoffset = 0.006;
			if (prevBox.getType().equalsIgnoreCase("E 12"))
			    frameHoffset = 0.007;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
	
			double hOffset = frame.getNextHangingPoint().x + frameHoffset;
			Point3d point = new Point3d();
			point.x = hangingPoint.x + hDir.x * hOffset;
			point.y = hangingPoint.y + hDir.y * hOffset;
			point.z = hangingPoint.z + hDir.z * hOffset;	
		
			// This method has no FB/FBF preset shift, so the point moves only by the hanging
			// offset and the vertical offset.
			Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
			Vector3d vDir = new Vector3d();
			vDir.x = frontTopPointA.x - frontBasePointA.x;
			vDir.y = frontTopPointA.y - frontBasePointA.y;
			vDir.z = frontTopPointA.z - frontBasePointA.z;
			vDir.normalize();
			
			double frameVoffset = 0.053;
			if (prevBox.getType().equalsIgnoreCase("E 12"))
				frameVoffset = 0.050;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
			point.x = point.x + vDir.x * frameVoffset;
			point.y = point.y + vDir.y * frameVoffset;
			point.z = point.z + vDir.z * frameVoffset;
			
			
			if (frame != null) {
				BranchGroup frameBG = new BranchGroup();
				frameBG.setCapability(BranchGroup.ALLOW_DETACH);
				
				List<DrawingObj> drawingObjs = frame.getDrawingObjList();
				double bottomAngle = 0;
				// Only "E 15" (-3) and "E 12" (-4) add a bottom tilt; any other type keeps 0.
				if (prevBox.getType().equalsIgnoreCase("E 15"))
					bottomAngle = -3; 
				else if (prevBox.getType().equalsIgnoreCase("E 12"))
					bottomAngle = -4; 
				// For example, an "E 12" box whose angles sum to 5 draws its plate at 5 + (-4) =
				// 1.
				double angle = prevBox.getAngle().getSum() + bottomAngle;
				for (DrawingObj drawingObj : drawingObjs)
					if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
						Util.drawYArrayObjectSideView(frameBG, drawingObj, angle, 
								Util.convertToDrawingUnit(point), cabinet);
				cabinetBG.addChild(frameBG);
			}
		} // end of method mountS10FlownPlate
//******************************************************************************	

}
