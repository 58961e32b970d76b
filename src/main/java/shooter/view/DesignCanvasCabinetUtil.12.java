package shooter.view;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Precision;
import shooter.model.YArray;

/**
 * Static helpers that draw mounting plates between a box and the box before it, and highlight one
 * box's line by changing its Appearance colour.
 */
public class DesignCanvasCabinetUtil
{
	/**
	 * Keyed by group name, then cabinet name, then box index; updateRayColor and clearCurrRayColor
	 * recolour the Appearance found at the end of this lookup.
	 */
	public static Map<String, Map<String, Map<String, Appearance>>> groupCabinetLineAppMap = new HashMap<String, Map<String, Map<String, Appearance>>>();

	/**
	 * An empty string in these three fields means no box line is highlighted.
	 */
	public static String currSelectedGroup = "";
	public static String currSelectedCabinet = "";
	public static String currSelectedBox = "";

	/**
	 * Draws a plate only for the "Stack" installation type and only for the listed box and
	 * previous-box type pairs; any other pair adds nothing to rootTG.
	 */
	public static void mountYArrayStackingPlate(Box box, Box prevBox, YArray yArray, TransformGroup rootTG, Appearance app)
	{
		if (yArray.getInstallationType().equalsIgnoreCase("Stack"))
		{
			BranchGroup frameBG = new BranchGroup();
			frameBG.setName(yArray.getGroupName());
			// ALLOW_DETACH is the Java 3D capability needed to detach this branch after it is
			// live.
			frameBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			String boxType = box.getType();
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			
			// This branch and the "IS 7" on "IS 118" branch do the same steps and differ only in
			// the frame name.
			if (boxType.equalsIgnoreCase("IS 10") && prevBoxType.equalsIgnoreCase("IS 119"))
			{
				Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");
				BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
	    		
				Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				
				Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
				
				// Unit vector from front to rear along the top of the previous box; the plate is
				// pushed back along it.
				Vector3d hDir = new Vector3d();     // horizontal direction
	    		hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
	    		hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
	    		hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
	    		hDir.normalize();
				
				Point3d prevBoxHangingPointA = null;
				Point3d prevBoxHangingPointB = null;
				
				prevBoxHangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				prevBoxHangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
				
				// The plate hangs from the midpoint of the two front-top points, e.g. A=(0,0,0)
				// and B=(0.4,0,0) give (0.2,0,0).
				Point3d prevBoxHangingPoint = new Point3d();
				prevBoxHangingPoint.x = (prevBoxHangingPointA.x + prevBoxHangingPointB.x) / 2.0;
				prevBoxHangingPoint.y = (prevBoxHangingPointA.y + prevBoxHangingPointB.y) / 2.0;
				prevBoxHangingPoint.z = (prevBoxHangingPointA.z + prevBoxHangingPointB.z) / 2.0;

				// Offsets are written in meters and converted to feet in English units, so they
				// match the point coordinates before the final convertToDrawingUnit.
				double frameHoffset = 0.017;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
				}
				// With a next hanging point x of 0.1, the plate sits 0.117 back from the front-top
				// midpoint.
				double xValue = frame.getNextHangingPoint().x + frameHoffset;
				Point3d mountingPoint = new Point3d();
				mountingPoint.x = prevBoxHangingPoint.x + hDir.x * xValue;
				mountingPoint.y = prevBoxHangingPoint.y + hDir.y * xValue;
				mountingPoint.z = prevBoxHangingPoint.z + hDir.z * xValue;
	    		
				Point3d prevBoxFrontTopPointForHeight = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				Point3d prevBoxFrontBasePointForHeight = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
				// Unit vector from front base to front top, so the 0.119 lift follows the previous
				// box's tilt rather than the world vertical.
				Vector3d vDir = new Vector3d();     // vertical direction
	    		vDir.x =  prevBoxFrontTopPointForHeight.x - prevBoxFrontBasePointForHeight.x;
	    		vDir.y =  prevBoxFrontTopPointForHeight.y - prevBoxFrontBasePointForHeight.y;
	    		vDir.z =  prevBoxFrontTopPointForHeight.z - prevBoxFrontBasePointForHeight.z;
	    		vDir.normalize();
	    		
	    		double yValue = 0.119;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					yValue = Util.convertMetersToFeet(yValue, Precision.NO_PRECISION);
				}
				mountingPoint.x += vDir.x * yValue;
				mountingPoint.y += vDir.y * yValue;
				mountingPoint.z += vDir.z * yValue;
				
				if (frame != null)
				{
					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					// The plate is drawn at the previous box's summed angle so it tilts with that
					// box.
					double angle = prevBox.getAngle().getSum();
					for (DrawingObj drawingObj : drawingObjs)
					{
						// Only BLOCK_CUBE objects of the frame are drawn here.
						if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
						FrameUtil.drawFrameObject3D(frameBG, drawingObj, angle, Util.convertToDrawingUnit(mountingPoint), app);
					}
					rootTG.addChild(frameBG);
				}
			}
			else if (boxType.equalsIgnoreCase("IS 7") && prevBoxType.equalsIgnoreCase("IS 118"))
			{
				Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");
				BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
	    		
				Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				
				Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
				
				Vector3d hDir = new Vector3d();     // horizontal direction
	    		hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
	    		hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
	    		hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
	    		hDir.normalize();
				
				Point3d prevBoxHangingPointA = null;
				Point3d prevBoxHangingPointB = null;

				prevBoxHangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				prevBoxHangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
				
				Point3d prevBoxHangingPoint = new Point3d();
				prevBoxHangingPoint.x = (prevBoxHangingPointA.x + prevBoxHangingPointB.x) / 2.0;
				prevBoxHangingPoint.y = (prevBoxHangingPointA.y + prevBoxHangingPointB.y) / 2.0;
				prevBoxHangingPoint.z = (prevBoxHangingPointA.z + prevBoxHangingPointB.z) / 2.0;

				double frameHoffset = 0.017;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
				}
				double xValue = frame.getNextHangingPoint().x + frameHoffset;
				Point3d mountingPoint = new Point3d();
				mountingPoint.x = prevBoxHangingPoint.x + hDir.x * xValue;
				mountingPoint.y = prevBoxHangingPoint.y + hDir.y * xValue;
				mountingPoint.z = prevBoxHangingPoint.z + hDir.z * xValue;
	    		
				Point3d prevBoxFrontTopPointForHeight = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				Point3d prevBoxFrontBasePointForHeight = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
				Vector3d vDir = new Vector3d();     // vertical direction
	    		vDir.x =  prevBoxFrontTopPointForHeight.x - prevBoxFrontBasePointForHeight.x;
	    		vDir.y =  prevBoxFrontTopPointForHeight.y - prevBoxFrontBasePointForHeight.y;
	    		vDir.z =  prevBoxFrontTopPointForHeight.z - prevBoxFrontBasePointForHeight.z;
	    		vDir.normalize();
	    		
	    		double yValue = 0.119;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					yValue = Util.convertMetersToFeet(yValue, Precision.NO_PRECISION);
				}
				mountingPoint.x += vDir.x * yValue;
				mountingPoint.y += vDir.y * yValue;
				mountingPoint.z += vDir.z * yValue;
				
				if (frame != null)
				{
					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					double angle = prevBox.getAngle().getSum();
					for (DrawingObj drawingObj : drawingObjs)
					{
						if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
						FrameUtil.drawFrameObject3D(frameBG, drawingObj, angle, Util.convertToDrawingUnit(mountingPoint), app);
					}
					rootTG.addChild(frameBG);
				}
			}
			else if ((boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB")) || 
					(boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB")) ||
					(boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB")) ||
					(boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB")) ||
					(boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB")) ||
					(boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB")) ||
					(boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB")) ||
					(boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB")) )
			{
				// This branch starts from the spec's front-top point, not from the computed corner
				// points used by the IS branches. It copies the point so the spec's own point is
				// not changed.
				Point3d prevBoxFrontTopPoint = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset).getFrontTopPoint();
				Point3d point = new Point3d();
				point.x = prevBoxFrontTopPoint.x;
				point.y = prevBoxFrontTopPoint.y;
				point.z = prevBoxFrontTopPoint.z;

				// Raises the point by 5 mm (converted to feet in English units) before the gap
				// offset is applied.
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					point.z += Util.convertMetersToFeet(0.005, Precision.NO_PRECISION);
				else
					point.z += 0.005;

				Point3d gapPoint = prevBox.getGap();
				point = Util.getOffsetPoint(point, gapPoint);

		        // Rotate
		        Point3d mountPoint = Util.RotationTranslation(point, prevBox.getAngle().getSum(), prevBox.getHangingPoint(), "Y");
		        Frame frame = Frames.getFrames().getDefaultStackingFrame(boxType);
				if (frame != null)
				{
					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					double angle = prevBox.getAngle().getSum();
					// Unlike the IS branches, every drawing object of the default stacking frame
					// is drawn, whatever its type.
					for (DrawingObj drawingObj : drawingObjs)
						FrameUtil.drawFrameObject3D(frameBG, drawingObj, angle, Util.convertToDrawingUnit(mountPoint), app);
					rootTG.addChild(frameBG);
				}
			}
		}
	}

	/**
	 * Places the S-10 plate under the previous box, measured from its front base points rather
	 * than its top points.
	 */
	public static void mountS10FlownPlate(Box box, Box prevBox, YArray yArray, TransformGroup rootTG, Appearance app)
	{
		BranchGroup frameBG = new BranchGroup();
		frameBG.setName(yArray.getGroupName());
		frameBG.setCapability(BranchGroup.ALLOW_DETACH);
		
		Frame frame = Frames.getFrames().getFrame("Regular Frame For S-10");
		
		BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
		
		Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		
		Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);

		Vector3d hDir = new Vector3d();     // horizontal direction
		hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
		hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
		hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
		hDir.normalize();
		
		Point3d prevBoxHangingPointA = null;
		Point3d prevBoxHangingPointB = null;
    	
		prevBoxHangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		prevBoxHangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);
		
		Point3d prevBoxHangingPoint = new Point3d();
		prevBoxHangingPoint.x = (prevBoxHangingPointA.x + prevBoxHangingPointB.x) / 2.0;
		prevBoxHangingPoint.y = (prevBoxHangingPointA.y + prevBoxHangingPointB.y) / 2.0;
		prevBoxHangingPoint.z = (prevBoxHangingPointA.z + prevBoxHangingPointB.z) / 2.0;

		// An "E 12" previous box uses 7 mm here instead of 6 mm.
		double frameHoffset = 0.006;
		if (prevBox.getType().equalsIgnoreCase("E 12"))
			frameHoffset = 0.007;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
		    frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
		}
		double xValue = frame.getNextHangingPoint().x + frameHoffset;
    	
		Point3d mountingPoint = new Point3d();
    	mountingPoint.x = prevBoxHangingPoint.x + hDir.x * xValue;
    	mountingPoint.y = prevBoxHangingPoint.y + hDir.y * xValue;
    	mountingPoint.z = prevBoxHangingPoint.z + hDir.z * xValue;
    	
		Point3d prevBoxFrontTopPointForHeight = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
		Point3d prevBoxFrontBasePointForHeight = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

		Vector3d vDir = new Vector3d();     // vertical direction
		vDir.x =  prevBoxFrontTopPointForHeight.x - prevBoxFrontBasePointForHeight.x;
		vDir.y =  prevBoxFrontTopPointForHeight.y - prevBoxFrontBasePointForHeight.y;
		vDir.z =  prevBoxFrontTopPointForHeight.z - prevBoxFrontBasePointForHeight.z;
		vDir.normalize();
    		
		// Offset from the base point along the box's front edge; an "E 12" previous box uses 50 mm
		// instead of 53 mm.
		double yValue = 0.053;
		if (prevBox.getType().equalsIgnoreCase("E 12"))
			yValue = 0.050;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			yValue = Util.convertMetersToFeet(yValue, Precision.NO_PRECISION);
	    	
		mountingPoint.x += vDir.x * yValue;
		mountingPoint.y += vDir.y * yValue;
		mountingPoint.z += vDir.z * yValue;

		if (frame != null)
		{
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();
			double bAngle = 0.0;
			
			// Extra tilt added to the box angle: -3 for "E 15", -4 for "E 12", none for other
			// types.
			if (prevBox.getType().equalsIgnoreCase("E 15"))
				bAngle = -3.0;
			else if (prevBox.getType().equalsIgnoreCase("E 12"))
				bAngle = -4.0;
			
			double angle = prevBox.getAngle().getSum() + bAngle;
			for (DrawingObj drawingObj : drawingObjs)
			{
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
				
					FrameUtil.drawFrameObject3D(frameBG, drawingObj, angle, Util.convertToDrawingUnit(mountingPoint), app);
			}
		}
		rootTG.addChild(frameBG);
	}
	
	/**
	 * Sets the highlighted line back to white. The selection fields are reset only when its
	 * Appearance is found; otherwise they keep their old values.
	 */
	public static void clearCurrRayColor()
	{
		Map<String, Map<String, Appearance>> cabsLineApp = groupCabinetLineAppMap.get(currSelectedGroup);
		if (cabsLineApp != null) {
			Map<String, Appearance> capLineApp = cabsLineApp.get(currSelectedCabinet);
			if (capLineApp != null) {
				Appearance lineApp = capLineApp.get(currSelectedBox);
				if (lineApp != null) {
					lineApp.setColoringAttributes(new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD));
					currSelectedGroup = "";
					currSelectedCabinet = "";
					currSelectedBox = "";
				}
			}
		}
	}
	
	/**
	 * Does nothing if this box is already the highlighted one. Otherwise it clears the old
	 * highlight, then colours this box's line red.
	 */
	public static void updateRayColor(Cabinet cabinet, String boxIdx)
	{
		if (!(currSelectedGroup.equals(cabinet.getGroupName())
				&& currSelectedCabinet.equals(cabinet.getName())
				&& currSelectedBox.equals(boxIdx)))
		{
			// The old highlight is cleared even when the new box has no stored Appearance, so then
			// no line stays highlighted.
			clearCurrRayColor();
			Map<String, Map<String, Appearance>> cabsLineApp = groupCabinetLineAppMap.get(cabinet.getGroupName());
			if (cabsLineApp != null) {
				Map<String, Appearance> capLineApp = cabsLineApp.get(cabinet.getName());
				if (capLineApp != null) {
					Appearance lineApp = capLineApp.get(boxIdx);
					if (lineApp != null) {
						lineApp.setColoringAttributes(new ColoringAttributes(1.0f, 0.0f, 0.0f, ColoringAttributes.SHADE_GOURAUD));
						// The selection is recorded only after the colour was applied, so the
						// fields always name a line that was actually coloured red.
						currSelectedGroup = cabinet.getGroupName();
						currSelectedCabinet = cabinet.getName();
						currSelectedBox = boxIdx;
					}
				}
			}
		}
	}
}
