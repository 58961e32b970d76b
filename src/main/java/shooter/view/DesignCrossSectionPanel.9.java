package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Ellipse2D;
import java.util.List;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.CrossSectionGraph;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.GuideMark;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Draws the side-view cross section of cabinets, subs and their mounting plates, and maps
 * positions along the cross section to pixel columns.
 */
public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener, ClearAllDataListener,
		MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener
{
	/**
	 * Static, so every instance shares this graph. getStart, getEnd and getGuideMark read its
	 * origin and throw NullPointerException while it is still null.
	 */
	public static CrossSectionGraph graph = null;

	 /**
	  * Pixel margin from the left edge where grid column zero starts. With 35, a point at the
	  * graph origin maps to pixel x = 35.
	  */
	 public static int xOffset = 30 + 5;         // X offset on canvas where grid can begin
         
         /**
          * Pixel margin from the bottom. Markers are drawn at yHeight minus this value.
          */
         public static int yOffset = 40 + 5;

	int yHeight;

	/**
	 * Drawing units per pixel column. It starts at 0.0, so it must be set before any pixel
	 * mapping. A zero divisor gives an infinite or NaN quotient that the int cast turns into
	 * Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
	 */
	public static double xUnit = 0.0;

	/**
	 * Mounts FlownPlate for Infill Sub
	 */
	public void mountIS7FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet)
{
		// The frame is dereferenced for getNextHangingPoint before the null check further down, so
		// a missing frame throws there.
		Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");
		BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

		// Normal vector of the face on the Rear of Cabinet (ABEF)
		Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		// hDir runs from the front base edge toward the rear base edge. The two points must
		// differ, because normalizing a zero-length vector yields NaN components.
		Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
		Vector3d hDir = new Vector3d();
		hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
		hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
		hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
		hDir.normalize();

		// Location on cabinet for the <flownPlate>
		Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);
		Point3d hangingPoint = new Point3d();

		// center of cabinet
		hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
		// Midpoint of the front base edge. With A=(0,0,0) and B=(0.6,0,0) it is (0.3,0,0).
		hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
		hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;

		// Offsets are written in meters and converted only in English mode. That way they share a
		// unit with the frame's hanging point before the two are added.
		double frameHoffset = 0.017;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
		}
		double hOffset = frame.getNextHangingPoint().x + frameHoffset;

		// Actual offset to have
		Point3d point = new Point3d();
		// Shifts the midpoint toward the rear by the frame's hanging-point x plus the extra
		// margin.
		point.x = hangingPoint.x + (hDir.x * hOffset);
		point.y = hangingPoint.y + (hDir.y * hOffset);
		point.z = hangingPoint.z + (hDir.z * hOffset);

		// Face Normal on Front Facing Side
		Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
		Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

		// Down Direction for FB and FBF Preset
		if (prevBox.getPreset().equals(Preset.FB)) {
			// FB lowers the plate 0.507 m along the front face. After the later 0.048 m rise, the
			// net drop is 0.459 m.
			double distance1 = 0.507;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				distance1 = Util.convertMetersToFeet(distance1, Precision.NO_PRECISION);
			}
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			// downDir is the exact opposite of vDir. The shifts are plain additions, so their
			// order does not change the result.
			downDir.normalize();
			point.x += downDir.x * distance1;
			point.y += downDir.y * distance1;
			point.z += downDir.z * distance1;
		} else if (prevBox.getPreset().equals(Preset.FBF)) {
			// FBF drops twice as far as FB. The net drop after the 0.048 m rise is 0.966 m.
			double distance2= 1.014;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				distance2 = Util.convertMetersToFeet(distance2, Precision.NO_PRECISION);
			}
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			downDir.normalize();
			point.x += downDir.x * distance2;
			point.y += downDir.y * distance2;
			point.z += downDir.z * distance2;
		}

		Vector3d vDir = new Vector3d();
		vDir.x = frontTopPointA.x - frontBasePointA.x;
		vDir.y = frontTopPointA.y - frontBasePointA.y;
		vDir.z = frontTopPointA.z - frontBasePointA.z;
		vDir.normalize();

		double frameVoffset = 0.048;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
		}
		point.x += vDir.x * frameVoffset;
		point.y += vDir.y * frameVoffset;
		point.z += vDir.z * frameVoffset;

		// mount the frame
		if (frame != null) {
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();
			// The plate is turned by the total angle of the box it hangs from.
			double angle = prevBox.getAngle().getSum();
			for (DrawingObj drawingObj : drawingObjs) {
				// Only BLOCK_CUBE objects of the frame are drawn.
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
					try {
						// An exception for one object is swallowed, so drawing continues with the
						// remaining objects.
						drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Mounts FlownPlate for Infill S10 Sub
	 */
	public void mountS10FlownPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {
		Frame frame = Frames.getFrames().getFrame("Regular Frame For S-10");
		BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

		// Normal vector of the face on the Rear of Cabinet (ABEF)
		Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
		Vector3d hDir = new Vector3d();
		hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
		hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
		hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
		hDir.normalize();

		// Location on cabinet for the <flownPlate>
		Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);
		Point3d hangingPoint = new Point3d();

		// center of cabinet
		hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
		hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
		hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;

		// E 12 uses 0.007 m here and 0.050 m for the vertical offset. Every other type uses 0.006
		// m and 0.053 m.
		double frameHoffset = 0.006;
		if (prevBox.getType().equalsIgnoreCase("E 12")) {
			frameHoffset = 0.007;
		}
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
		}
		double hOffset = frame.getNextHangingPoint().x + frameHoffset;

		// Actual offset to have
		Point3d point = new Point3d();
		point.x = hangingPoint.x + (hDir.x * hOffset);
		point.y = hangingPoint.y + (hDir.y * hOffset);
		point.z = hangingPoint.z + (hDir.z * hOffset);

		// Face Normal on Front Facing Side
		Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
		Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

		Vector3d vDir = new Vector3d();
		vDir.x = frontTopPointA.x - frontBasePointA.x;
		vDir.y = frontTopPointA.y - frontBasePointA.y;
		vDir.z = frontTopPointA.z - frontBasePointA.z;
		vDir.normalize();

		double frameVoffset = 0.053;
		if (prevBox.getType().equalsIgnoreCase("E 12")) {
			frameVoffset = 0.050;
		}
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
		}
		point.x += vDir.x * frameVoffset;
		point.y += vDir.y * frameVoffset;
		point.z += vDir.z * frameVoffset;

		// mount the frame
		if (frame != null) {
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();
				 // E 15 - the plate is tilted down 3 degrees
		        // E 12 - the plate is tilted down 4 degrees
		        double bottomAngle = 0;
		        // The tilt is added to the box's angle sum. An E 15 box at 10 degrees draws its
		        // plate at 7 degrees.
		        if (prevBox.getType().equalsIgnoreCase("E 15")) {
		            bottomAngle = -3;
		        } else if (prevBox.getType().equalsIgnoreCase("E 12")) {
		            bottomAngle = -4;
		        }
		         double angle = prevBox.getAngle().getSum() + bottomAngle;
			
			for (DrawingObj drawingObj : drawingObjs) {
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
					try {
						drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	

	// Draws the stacking plate between a stacked cabinet and the box below it
        public void mountYArrayStackingPlate(Graphics2D g2, Box box, Box prevBox, YArray cabinet) {
		//Check if it is stack
		if (!cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
			// Plates are drawn only for the "Stack" installation type, compared
			// case-insensitively. Any other type draws nothing.
			return;
		}
		
		String boxType = box.getType();
		String prevBoxType = prevBox.getType();
		// Each branch handles a fixed upper/lower type pair. Any pair not listed draws nothing.
		String prevBoxPreset = prevBox.getPreset();
		
		// IS 10 on top of IS 119
		if (boxType.equalsIgnoreCase("IS 10") && prevBoxType.equalsIgnoreCase("IS 119")) {
			Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");
			BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

			// Normal vector of the face on the Rear of Cabinet (ABEF)
			Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			// Unlike the flown plates, this uses the top edge of the lower box, because the
			// stacking plate rests on top of it.
			Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
			Vector3d hDir = new Vector3d();
			hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
			hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
			hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
			hDir.normalize();

			// Location on cabinet for the <flownPlate>
			Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
			Point3d hangingPoint = new Point3d();

			// center of cabinet
			hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
			hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
			hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;

			double frameHoffset = 0.017;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
			}
			double hOffset = frame.getNextHangingPoint().x + frameHoffset;

			// Actual offset to have
			Point3d point = new Point3d();
			point.x = hangingPoint.x + (hDir.x * hOffset);
			point.y = hangingPoint.y + (hDir.y * hOffset);
			point.z = hangingPoint.z + (hDir.z * hOffset);

			// Face Normal on Front Facing Side
			Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

			Vector3d vDir = new Vector3d();
			vDir.x = frontTopPointA.x - frontBasePointA.x;
			vDir.y = frontTopPointA.y - frontBasePointA.y;
			vDir.z = frontTopPointA.z - frontBasePointA.z;
			vDir.normalize();

			// The plate is raised 0.119 m along the front face from the top-edge midpoint.
			double frameVoffset = 0.119;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
			}
			point.x += vDir.x * frameVoffset;
			point.y += vDir.y * frameVoffset;
			point.z += vDir.z * frameVoffset;

			// mount the frame
			if (frame != null) {
				List<DrawingObj> drawingObjs = frame.getDrawingObjList();
				double angle = prevBox.getAngle().getSum();
				for (DrawingObj drawingObj : drawingObjs) {
					if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
						try {
							drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
						} catch (Exception e) {
						}
					}
				}
			}
		}    // IS 7 on top of IS 118
		else if (boxType.equalsIgnoreCase("IS 7") && prevBoxType.equalsIgnoreCase("IS 118")) {
			// This is the same frame mountIS7FlownPlate uses, but here it is placed on the top
			// edge instead of below the base.
			Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");
			BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

			// Normal vector of the face on the Rear of Cabinet (ABEF)
			Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
			Vector3d hDir = new Vector3d();
			hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
			hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
			hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
			hDir.normalize();

			// Location on cabinet for the <flownPlate>
			Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
			Point3d hangingPoint = new Point3d();

			// center of cabinet
			hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2;
			hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2;
			hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2;

			double frameHoffset = 0.017;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
			}
			double hOffset = frame.getNextHangingPoint().x + frameHoffset;

			// Actual offset to have
			Point3d point = new Point3d();
			point.x = hangingPoint.x + (hDir.x * hOffset);
			point.y = hangingPoint.y + (hDir.y * hOffset);
			point.z = hangingPoint.z + (hDir.z * hOffset);

			// Face Normal on Front Facing Side
			Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
			Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

			Vector3d vDir = new Vector3d();
			vDir.x = frontTopPointA.x - frontBasePointA.x;
			vDir.y = frontTopPointA.y - frontBasePointA.y;
			vDir.z = frontTopPointA.z - frontBasePointA.z;
			vDir.normalize();

			double frameVoffset = 0.119;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
			}
			point.x += vDir.x * frameVoffset;
			point.y += vDir.y * frameVoffset;
			point.z += vDir.z * frameVoffset;

			// mount the frame
			if (frame != null) {
				List<DrawingObj> drawingObjs = frame.getDrawingObjList();
				double angle = prevBox.getAngle().getSum();
				for (DrawingObj drawingObj : drawingObjs) {
					if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
						try {
							drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
						} catch (Exception e) {
						}
					}
				}
			}
		}
		// S / M cabinets stacked on their subs
		else if ((boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB")) ||  //SP Sub
				 (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB")) || // T21 Sub
				 (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB")) ||  // SP Sub
				 (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB")) ||  // T21 Sub 
				 (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB")) ||   // M Sub
				 (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB")) ||  // T21 Sub
				 (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB")) ||
				 (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) 
		{
			//Get the <frontTopPoint> specified for the selected preset
			Point3d frontTopPoint = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset).getFrontTopPoint();
			// Copied into a new point so the spec's own frontTopPoint is not modified by the
			// offsets below.
			Point3d point = new Point3d();
			point.x = frontTopPoint.x;
			point.y = frontTopPoint.y;
			point.z = frontTopPoint.z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				// Raises the plate 0.005 m in z, converted first in English mode so it matches the
				// point's unit.
				point.z += Util.convertMetersToFeet(0.005, Precision.NO_PRECISION);
			}
			else {
				point.z += 0.005;
			}
			// configure UserGap
			Point3d gap = prevBox.getGap();
			// The user gap is applied in the box's unrotated frame, before rotating. Swapping
			// these two steps would move the plate along rotated axes.
			point = Util.getOffsetPoint(point, gap);
			// Rotates about the lower box's hanging point around the Y axis by its angle sum,
			// placing the point in the drawing.
			point = Util.RotationTranslation(point, prevBox.getAngle().getSum(), prevBox.getHangingPoint(), "Y");
			// mount the frame
			Frame frame = Frames.getFrames().getDefaultStackingFrame(boxType);
			if (frame != null) {
				List<DrawingObj> drawingObjs = frame.getDrawingObjList();
				double angle = prevBox.getAngle().getSum();
				// All drawing objects are drawn here, not only BLOCK_CUBE ones.
				for (DrawingObj drawingObj : drawingObjs) {
					try {
						drawYArrayObjectSideView(g2, drawingObj, angle, Util.convertToDrawingUnit(point), cabinet);
					} catch (Exception ex) {
					}
				}
			}
		}
	}
	/**
	 * @Description This method draws the elements in the frame
	 * @param cabinet
	 * @param g2
	 */
	public void drawYArrayFrame(YArray cabinet, Graphics2D g2) {
		
		Point3d reference1 = cabinet.getReference1();
		Point3d reference2 = cabinet.getReference2();
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		Frame frame = cabinet.getFrame();
	
		
		// draw the reference points
		Point drawingPoint = getDrawingPoint(Util.convertToDrawingUnit(reference1));
		// The reference points are filled as ellipses 0.01 pixels wide, at their own pixel
		// position.
		g2.fill(new Ellipse2D.Double(drawingPoint.x, drawingPoint.y, 0.01f, 0.01f));
		
		drawingPoint = getDrawingPoint(Util.convertToDrawingUnit(reference2));
		g2.fill(new Ellipse2D.Double(drawingPoint.x, drawingPoint.y, 0.01f, 0.01f));
		
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		
		// Every object is placed relative to reference1 and turned by the vertical angle of the
		// reference location. reference2 is only marked.
		double vAngle = referenceLocation.getVAngle();
		
		for (DrawingObj drawingObj : drawingObjs) {
			try {
				// Exceptions for single objects are swallowed, so the rest of the frame is still
				// drawn.
				drawYArrayObjectSideView(g2, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), cabinet);
			} catch (Exception ex) {
			}
		}

		
	}
	/**
	 * @Description This method draws the elements in the frame
	 * @param cabinet
	 * @param g2
	 */
	public void drawSubFrame(Sub cabinet, Graphics2D g2) {
		
		Point3d reference1 = cabinet.getReference1();
		Point3d reference2 = cabinet.getReference2();
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		Frame frame = cabinet.getFrame();
	
		// draw the reference points
		Point drawingPoint = getDrawingPoint(Util.convertToDrawingUnit(reference1));
		g2.fill(new Ellipse2D.Double(drawingPoint.x, drawingPoint.y, 0.01f, 0.01f));
		
		drawingPoint = getDrawingPoint(Util.convertToDrawingUnit(reference2));
		g2.fill(new Ellipse2D.Double(drawingPoint.x, drawingPoint.y, 0.01f, 0.01f));
		
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		
		double vAngle = referenceLocation.getVAngle();
		
		for (DrawingObj drawingObj : drawingObjs) {
				// There is no try/catch here, so an exception stops the loop and propagates to the
				// caller.
				drawSubObjectSideView(g2, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), cabinet);
		}
		
	}
	/****************************
	 ******CROSS SECTION*********
	 ****************************/
	
	/**
	 * Method to get start point
	 */
	public Point getStart() {
		Point3d point = new Point3d();
		point.x = Util.convertToDrawingUnit(MainPanelDisplay.autoShootStartPt.x);
               
                double originX = graph.getOrigin().x;
		// Measured from the graph origin so the pixel column is relative to where the grid starts.
		point.x -= originX;

		Point p = new Point();
		// Math.floor rounds toward negative infinity, so a point just left of the origin lands one
		// column left of xOffset. With an x of 2.5 past the origin and xUnit 0.1, p.x = 35 + 25 =
		// 60.
		p.x = xOffset + (int)Math.floor((point.x)/xUnit);
		// Every marker sits on the same baseline, yOffset pixels above yHeight.
		p.y = this.yHeight - yOffset;
		return p;
	}
	
	/**
	 * Method to get end point
	 */
	public Point getEnd() {
		Point3d point = new Point3d();
		point.x = Util.convertToDrawingUnit(MainPanelDisplay.autoShootEndPt.x);
               
                double originX = graph.getOrigin().x;
		point.x -= originX;

		Point p = new Point();
		p.x = xOffset + (int)Math.floor((point.x)/xUnit);
		p.y = this.yHeight - yOffset;
		return p;
	}
	
	/**
	 * Method to get guide mark
	 */
	public Point getGuideMark() {
		Point3d point = new Point3d();
		// Only the x coordinate of the guide mark is used. The y pixel is always the baseline.
		point.x = Util.convertToDrawingUnit(GuideMark.guideMark);
               
                double originX = graph.getOrigin().x;
		point.x -= originX;

		Point p = new Point();
		p.x = xOffset + (int)Math.floor((point.x)/xUnit);
		p.y = this.yHeight - yOffset;
		return p;
	}
        
        
}
