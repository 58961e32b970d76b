/*
 * Builds the 3D faces of rigging frames and stage blocks and passes them to a DXF exporter as quad
 * faces on a given layer. The frame export methods pick a frame definition and compute an anchor
 * point from the corners of the previous box or from a cabinet reference point. They convert that
 * anchor to drawing units and hand each drawing object to drawFrameObject3D, which dispatches by
 * object type to a face builder. Each face builder lays out corners in local coordinates, rotates
 * them about the vertical axis around the anchor, applies the caller's transformMatrix and emits
 * faces. Stage export is separate: it reads the static stage and reference-axis maps of the
 * design-room panels and draws square stages as six-sided blocks and circle stages as a ring of
 * sixteen wall facets.
 */
package shooter.view;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.DXFExporter;
import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * A holder of static methods only. The global state it reads is Main.unit, the objects returned by
 * Frames.getFrames() and BoxSpecs.getBoxSpecs(), DesignRoomStagePanel.stageMap and
 * DesignRoomRefAxisPanel.refAxisMap.
 */
public class FrameDXFExporterUtil {

	/**
	 * Draws the plate that joins a box to the box before it, only for stacked installations. The
	 * first two branches anchor a named regular frame on prevBox's top front edge and draw only
	 * its BLOCK_CUBE objects. The third branch places the current box type's default stacking
	 * frame at the front top point of prevBox's spec and draws every object. Any other type
	 * pairing draws nothing. All type tests ignore case.
	 */
	public static void exportYArrayStackingPlate(YArray cabinet, DXFExporter exporter, Box box, Box prevBox, Matrix4d transformMatrix, String layer) {

		// The installation type is compared with "Stack" ignoring case; any other value skips the
		// whole method.
		if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
			
			String boxType = box.getType();
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
				
			if (boxType.equalsIgnoreCase("IS 10") && prevBoxType.equalsIgnoreCase("IS 119")) {
				
				// The lookup must return a frame, because getNextHangingPoint() is called on it
				// before the drawing step.
				Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");
				
				// Start Point
				BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
			
				// Front and rear top corners of prevBox give the direction that runs front to back
				// along its top. These corners come from the box-placed geometry, so hDir already
				// follows the box's angle.
				Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
				
				Vector3d hDir = new Vector3d();
				hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
				hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
				hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
				// After normalize, hDir has unit length, so the offset multiplied onto it below is
				// a plain distance in model units.
				hDir.normalize();
				
				Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
						
				// The hanging point is the middle of the top front edge. For example, corners (0,
				// 0, 2) and (0.6, 0, 2) give (0.3, 0, 2).
				Point3d hangingPoint = new Point3d();
				hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0; 
				hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0; 
				hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0; 
				
				// The constant is in meters and is converted to feet only when Main.unit is
				// English, so it matches the unit of the box points. For example, in metric with
				// nextHangingPoint.x = 0.1, hOffset = 0.117, and the point moves 0.117 from the
				// edge midpoint toward the rear.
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
				
				// vDir is the unit vector from the front base corner to the front top corner, so
				// it points up along prevBox's front edge.
				Vector3d vDir = new Vector3d();
				vDir.x = frontTopPointA.x - frontBasePointA.x;
				vDir.y = frontTopPointA.y - frontBasePointA.y;
				vDir.z = frontTopPointA.z - frontBasePointA.z;
				vDir.normalize();
				
				// The final anchor is midpoint + hDir * hOffset + vDir * 0.119 m, with the 0.119
				// converted to feet in English mode.
				double frameVoffset = 0.119;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
				
				// End Point

				point.x += vDir.x * frameVoffset;
				point.y += vDir.y * frameVoffset;
				point.z += vDir.z * frameVoffset;
				
				if (frame != null) {
					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					
					// This angle is passed to the face builders as a rotation about the vertical
					// axis. The square-tube builder converts it with Math.toRadians, so it is in
					// degrees.
					double angle = prevBox.getAngle().getSum();

					// Only BLOCK_CUBE objects of this frame are drawn here; other object types in
					// the same frame are skipped. The anchor is converted to drawing units inside
					// the loop, once per object.
					for (DrawingObj drawingObj : drawingObjs)
						if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
							FrameDXFExporterUtil.drawFrameObject3D(exporter, drawingObj, angle, Util.convertToDrawingUnit(point), transformMatrix, layer);
				}		

			} else if (boxType.equalsIgnoreCase("IS 7") && prevBoxType.equalsIgnoreCase("IS 118")) {
				
				// Same steps and offsets as the branch above (0.017 horizontally, 0.119
				// vertically); only the frame name differs.
				Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");
				
				// Start Point
				BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
			
				Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
				
				Vector3d hDir = new Vector3d();
				hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
				hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
				hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
				hDir.normalize();
				
				Point3d hangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				Point3d hangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
						
				Point3d hangingPoint = new Point3d();
				hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0; 
				hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0; 
				hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0; 
				
				double frameHoffset = 0.017;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
				// As in the first branch, the frame must be non-null here, because its next
				// hanging point is read before the drawing step.
				double hOffset = frame.getNextHangingPoint().x + frameHoffset;
				
				Point3d point = new Point3d();
				point.x = hangingPoint.x + hDir.x * hOffset;
				point.y = hangingPoint.y + hDir.y * hOffset;
				point.z = hangingPoint.z + hDir.z * hOffset;
				
				Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
				
				Vector3d vDir = new Vector3d();
				vDir.x = frontTopPointA.x - frontBasePointA.x;
				vDir.y = frontTopPointA.y - frontBasePointA.y;
				vDir.z = frontTopPointA.z - frontBasePointA.z;
				vDir.normalize();
				
				double frameVoffset = 0.119;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
				
				// End Point
			
				point.x += vDir.x * frameVoffset;
				point.y += vDir.y * frameVoffset;
				point.z += vDir.z * frameVoffset;
				
				if (frame != null) {
					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					
					double angle = prevBox.getAngle().getSum();

					for (DrawingObj drawingObj : drawingObjs)
						if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
							FrameDXFExporterUtil.drawFrameObject3D(exporter, drawingObj, angle, Util.convertToDrawingUnit(point), transformMatrix, layer);
				}	
				
			} else if ( (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB")) || 
					    (boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB")) || 
					    (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB")) || 
					    (boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB")) || 
					    (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB")) || 
					    (boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB")) || 
					    (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB")) ||
					    (boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB"))) {
				
				// This branch starts from the spec's own front top point, not from box-placed
				// corners. It therefore applies the gap and the rotation itself, below.
				BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset);
				Point3d frontTopPoint = prevBoxSpec.getFrontTopPoint();
				
				Point3d point = new Point3d();
				point.x = frontTopPoint.x;
				point.y = frontTopPoint.y;
				point.z = frontTopPoint.z;
				
				// Lifts the point 0.005 m in z, converted to feet in English mode.
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					point.z += Util.convertMetersToFeet(0.005, Precision.NO_PRECISION);
				else
					point.z += 0.005;
				
				Point3d gap = prevBox.getGap();
				
				// Order matters here. The gap is applied to the unrotated point, and the rotation
				// about prevBox's hanging point comes after it.
				point = Util.getOffsetPoint(point, gap);

				point = Util.RotationTranslation(point, prevBox.getAngle().getSum(), prevBox.getHangingPoint(), "Y");
				
				// The frame is chosen by the current box's type, not by prevBox. If no default
				// frame exists for that type, nothing is drawn.
				Frame frame = Frames.getFrames().getDefaultStackingFrame(boxType);
				
				if (frame != null) {
					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					
					double angle = prevBox.getAngle().getSum();

					// Unlike the first two branches, every drawing object is dispatched;
					// drawFrameObject3D decides by type what produces faces.
					for (DrawingObj drawingObj : drawingObjs)
						FrameDXFExporterUtil.drawFrameObject3D(exporter, drawingObj, angle, Util.convertToDrawingUnit(point), transformMatrix, layer);
				}
			}
		}
	}
	
	/**
	 * Anchors a named regular frame on the bottom front edge of prevBox and draws its BLOCK_CUBE
	 * objects. It differs from the stacking branches in three ways: it starts from base corners,
	 * it can shift the point down the front edge by a distance that depends on prevBox's preset,
	 * and it then raises the point by a smaller fixed offset. The frame must be found, since its
	 * next hanging point is read before the drawing step.
	 */
	public static void exportIS10Frame(YArray cabinet, DXFExporter exporter, Box box, Box prevBox, Matrix4d transformMatrix, String layer) {
		
		Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");
		
		// Start Point
		BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
	
		// Base corners are used here, so hDir runs front to back along prevBox's bottom and the
		// midpoint lies on its bottom front edge.
		Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);
		
		Vector3d hDir = new Vector3d();
		hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
		hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
		hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
		hDir.normalize();
		
		Point3d hangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d hangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);
				
		Point3d hangingPoint = new Point3d();
		hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0; 
		hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0; 
		hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0; 
		
		// 0.017 m horizontal offset, converted for English mode and added to the frame's next
		// hanging point x, as in the stacking branch.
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
		
		// The preset comparison uses equals, so it is case-sensitive. FB shifts the point down
		// 0.544 m and FBF shifts it down 1.088 m; any other preset gets no downward shift.
		if (prevBox.getPreset().equals(Preset.FB)) {
			
			double distance1 = 0.544;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				distance1 = Util.convertMetersToFeet(distance1, Precision.NO_PRECISION);
			
			// downDir runs from the front top corner to the front base corner, the reverse of vDir
			// below, so a positive distance moves the point down the front edge.
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			downDir.normalize();

			point.x += downDir.x * distance1;
			point.y += downDir.y * distance1;
			point.z += downDir.z * distance1;
			
		} else if (prevBox.getPreset().equals(Preset.FBF)) {
			
			double distance2 = 1.088;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				distance2 = Util.convertMetersToFeet(distance2, Precision.NO_PRECISION);
			
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			downDir.normalize();
			
			point.x += downDir.x * distance2;
			point.y += downDir.y * distance2;
			point.z += downDir.z * distance2;
		}
		
		// The net move along the front edge, in metric, is -0.544 + 0.047 = -0.497 m for FB,
		// -1.088 + 0.047 = -1.041 m for FBF, and +0.047 m for other presets.
		Vector3d vDir = new Vector3d();
		vDir.x = frontTopPointA.x - frontBasePointA.x;
		vDir.y = frontTopPointA.y - frontBasePointA.y;
		vDir.z = frontTopPointA.z - frontBasePointA.z;
		vDir.normalize();
		
		double frameVoffset = 0.047;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
		
		// End Point

		point.x += vDir.x * frameVoffset;
		point.y += vDir.y * frameVoffset;
		point.z += vDir.z * frameVoffset;
		
		// The angle is prevBox's angle sum, with no extra tilt. Only BLOCK_CUBE objects are drawn.
		if (frame != null) {
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();
			
			double angle = prevBox.getAngle().getSum();

			for (DrawingObj drawingObj : drawingObjs)
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
					FrameDXFExporterUtil.drawFrameObject3D(exporter, drawingObj, angle, Util.convertToDrawingUnit(point), transformMatrix, layer);
		}				
	}

	/**
	 * Same procedure as exportIS10Frame, with its own frame name and distances: 0.507 m for FB,
	 * 1.014 m for FBF, then 0.048 m up. For example, FBF in metric gives -1.014 + 0.048 = -0.966 m
	 * along the front edge.
	 */
	public static void exportIS7Frame(YArray cabinet, DXFExporter exporter, Box box, Box prevBox, Matrix4d transformMatrix, String layer) {
		
		Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");
		
		// Start Point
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
				
		Point3d hangingPoint = new Point3d();
		hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0; 
		hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0; 
		hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0; 
		
		double frameHoffset = 0.017;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
		// The frame must be non-null here; its next hanging point x plus 0.017 m (converted in
		// English mode) gives the distance along hDir.
		double hOffset = frame.getNextHangingPoint().x + frameHoffset;
		
		Point3d point = new Point3d();
		point.x = hangingPoint.x + hDir.x * hOffset;
		point.y = hangingPoint.y + hDir.y * hOffset;
		point.z = hangingPoint.z + hDir.z * hOffset;
		
		Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
		Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		
		// Case-sensitive preset test; presets other than FB and FBF leave the point on the base
		// edge before the upward offset.
		if (prevBox.getPreset().equals(Preset.FB)) {
			
			double distance1 = 0.507;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				distance1 = Util.convertMetersToFeet(distance1, Precision.NO_PRECISION);
			
			Vector3d downDir = new Vector3d();
			downDir.x = frontBasePointA.x - frontTopPointA.x;
			downDir.y = frontBasePointA.y - frontTopPointA.y;
			downDir.z = frontBasePointA.z - frontTopPointA.z;
			downDir.normalize();

			point.x += downDir.x * distance1;
			point.y += downDir.y * distance1;
			point.z += downDir.z * distance1;
			
		} else if (prevBox.getPreset().equals(Preset.FBF)) {
			
			double distance2 = 1.014;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				distance2 = Util.convertMetersToFeet(distance2, Precision.NO_PRECISION);
			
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
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
		
		// End Point
		point.x += vDir.x * frameVoffset;
		point.y += vDir.y * frameVoffset;
		point.z += vDir.z * frameVoffset;
		
		if (frame != null) {
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();
			
			double angle = prevBox.getAngle().getSum();

			for (DrawingObj drawingObj : drawingObjs)
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
					FrameDXFExporterUtil.drawFrameObject3D(exporter, drawingObj, angle, Util.convertToDrawingUnit(point), transformMatrix, layer);
		}				
	}

	/**
	 * Anchors a regular frame on prevBox's bottom front edge, as the two methods above do. Here
	 * the horizontal and vertical offsets depend on prevBox's type, and the frame is tilted by an
	 * extra bottom angle for two types. No preset-dependent shift is applied.
	 */
	public static void exportS10Frame(YArray cabinet, DXFExporter exporter, Box box, Box prevBox, Matrix4d transformMatrix, String layer) {

		Frame frame = Frames.getFrames().getFrame("Regular Frame For S-10");
		
		// Start Point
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
				
		Point3d hangingPoint = new Point3d();
		hangingPoint.x = (hangingPointA.x + hangingPointB.x) / 2.0; 
		hangingPoint.y = (hangingPointA.y + hangingPointB.y) / 2.0; 
		hangingPoint.z = (hangingPointA.z + hangingPointB.z) / 2.0; 
		
		// The default horizontal offset is 0.006 m; the type matched on the next line uses 0.007
		// m. The override comes before the meters-to-feet conversion, so both values are in meters
		// and either one is converted in English mode.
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
		
		Point3d frontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
		Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		
		Vector3d vDir = new Vector3d();
		vDir.x = frontTopPointA.x - frontBasePointA.x;
		vDir.y = frontTopPointA.y - frontBasePointA.y;
		vDir.z = frontTopPointA.z - frontBasePointA.z;
		vDir.normalize();
		
		// The default vertical offset is 0.053 m and 0.050 m for the same type as above. It is
		// also set before conversion.
		double frameVoffset = 0.053;
		
		if (prevBox.getType().equalsIgnoreCase("E 12"))
			frameVoffset = 0.050;

		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
		
		// End Point

		point.x += vDir.x * frameVoffset;
		point.y += vDir.y * frameVoffset;
		point.z += vDir.z * frameVoffset;
		
		if (frame != null) {
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();

			// bottomAngle is added to prevBox's angle sum: 0 by default, -3 for the first type
			// tested and -4 for the second. For example, an angle sum of 10 with the second type
			// gives 6 degrees.
			double bottomAngle = 0.0;
			if (prevBox.getType().equalsIgnoreCase("E 15"))
				bottomAngle = -3.0;
			else if (prevBox.getType().equalsIgnoreCase("E 12"))
				bottomAngle = -4.0;

			double angle = prevBox.getAngle().getSum() + bottomAngle;

			for (DrawingObj drawingObj : drawingObjs)
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
					FrameDXFExporterUtil.drawFrameObject3D(exporter, drawingObj, angle, Util.convertToDrawingUnit(point), transformMatrix, layer);
		}
	}
	
	/**
	 * Draws every object of the cabinet's own frame, anchored at reference1 and rotated by the
	 * reference location's vAngle. cabinet.getFrame() and getReferenceLocation() must both be
	 * non-null, since their members are read directly.
	 */
	public static void exportYArrayFrame(YArray cabinet, DXFExporter exporter, Matrix4d transformMatrix, String layer) {
		
		Point3d reference1 = cabinet.getReference1();

		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

		Frame frame = cabinet.getFrame();
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		double vAngle = referenceLocation.getVAngle();

		// The anchor is converted to drawing units on every call; the frame objects' own
		// coordinates are converted inside each face builder.
		for (DrawingObj drawingObj : drawingObjs)
			FrameDXFExporterUtil.drawFrameObject3D(exporter, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), transformMatrix, layer);
	}
	
	/**
	 * Same as exportYArrayFrame for a Sub cabinet: all frame objects are drawn at reference1 and
	 * rotated by the reference location's vAngle.
	 */
	public static void exportSubFrame(Sub cabinet, DXFExporter exporter, Matrix4d transformMatrix, String layer) {

		Point3d reference1 = cabinet.getReference1();

		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

		Frame frame = cabinet.getFrame();
		List<DrawingObj> drawingObjs = frame.getDrawingObjList();
		double vAngle = referenceLocation.getVAngle();

		for (DrawingObj drawingObj : drawingObjs)
			FrameDXFExporterUtil.drawFrameObject3D(exporter, drawingObj, vAngle, Util.convertToDrawingUnit(reference1), transformMatrix, layer);
	}
	
	/**
	 * Dispatches on the object type, ignoring case, and the first matching branch wins.
	 * BLOCK_CUBE, BLOCK_TUBE and IPN each have a face builder; any other type produces no faces.
	 */
	public static void drawFrameObject3D(DXFExporter exporter, DrawingObj drawingObj, double vAngle, Point3d point0, Matrix4d transformMatrix, String layer) {
		
		if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) 
			drawSquareTubeTopView3D(exporter, drawingObj, vAngle, point0, transformMatrix, layer);
		else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_TUBE)) 
			drawBlockTubeTopView3D(exporter, drawingObj, vAngle, point0, transformMatrix, layer);
		else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN))
			drawIPN3D(exporter, drawingObj, vAngle, point0, transformMatrix, layer);
		else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN) ||
				 drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET) ||
				 drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET) ||
				 drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET) ||
				 drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR))
			;
	}
	
	/**
	 * Draws an I-shaped section as three zero-thickness plates. Two horizontal plates span
	 * parameter.x at heights position.z and position.z + parameter.z, and one vertical plate
	 * stands at mid x. Each plate is extruded parameter.y in y, centred on the rotated point. This
	 * builder rotates with Util.RotationTranslation, not calculate3DPosition2.
	 */
	public static void drawIPN3D(DXFExporter exporter, DrawingObj drawingObj, double vAngle, Point3d point0, Matrix4d transformMatrix, String layer) {

		Point3d position = drawingObj.getPosition();
		Point3d parameter = drawingObj.getParameter();
		
		// Both values are converted to drawing units here. point0 arrives already converted by the
		// callers, so every value in this method is in drawing units.
		position = Util.convertToDrawingUnit(position);
		parameter = Util.convertToDrawingUnit(parameter);

		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		Point3d point5 = new Point3d();
		Point3d point6 = new Point3d();
		
		Point3d point1A = new Point3d();
		Point3d point2A = new Point3d();
		Point3d point3A = new Point3d();
		Point3d point4A = new Point3d();
		Point3d point5A = new Point3d();
		Point3d point6A = new Point3d();
		
		Point3d point1B = new Point3d();
		Point3d point2B = new Point3d();
		Point3d point3B = new Point3d();
		Point3d point4B = new Point3d();
		Point3d point5B = new Point3d();
		Point3d point6B = new Point3d();
		
		// The outline is built in the XZ plane. Every y is left at 0 by the Point3d constructor,
		// so position.y does not affect the result.
		point1.x = position.x;
		point1.z = position.z;

		point2.x = position.x + parameter.x;
		point2.z = point1.z;

		point3.x = position.x + parameter.x;
		point3.z = position.z + parameter.z;

		point4.x = point1.x;
		point4.z = point3.z;

		// point5 and point6 bound the vertical plate at mid x. For example, position.x = 0 and
		// parameter.x = 0.1 give x = 0.05, running from the lower to the upper z.
		point5.x = (point1.x + point2.x) / 2.0;
		point5.z = point1.z;

		point6.x = point5.x;
		point6.z = point3.z;
		
		// 任意点の回転
		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		// All six outline points are rotated about "Y" around point0 by vAngle before the y
		// extrusion below.
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		point3 = Util.RotationTranslation(point3, vAngle, point0, "Y");
		point4 = Util.RotationTranslation(point4, vAngle, point0, "Y");
		point5 = Util.RotationTranslation(point5, vAngle, point0, "Y");
		point6 = Util.RotationTranslation(point6, vAngle, point0, "Y");
		
		// Each rotated point is copied twice, as the B and A sides of the extrusion.
		point1B = Util.getCopyPoint(point1);
		point2B = Util.getCopyPoint(point2);
		point3B = Util.getCopyPoint(point3);
		point4B = Util.getCopyPoint(point4);
		point5B = Util.getCopyPoint(point5);
		point6B = Util.getCopyPoint(point6);
		point1A = Util.getCopyPoint(point1);
		point2A = Util.getCopyPoint(point2);
		point3A = Util.getCopyPoint(point3);
		point4A = Util.getCopyPoint(point4);
		point5A = Util.getCopyPoint(point5);
		point6A = Util.getCopyPoint(point6);
		
		// B copies move +parameter.y / 2 and A copies move -parameter.y / 2. For example,
		// parameter.y = 0.2 gives y offsets of +0.1 and -0.1, so the plates are centred on the
		// rotated y.
		point1B.y += parameter.y / 2.0;
		point2B.y += parameter.y / 2.0;
		point3B.y += parameter.y / 2.0;
		point4B.y += parameter.y / 2.0;
		point5B.y += parameter.y / 2.0;
		point6B.y += parameter.y / 2.0;
		point1A.y -= parameter.y / 2.0;
		point2A.y -= parameter.y / 2.0;
		point3A.y -= parameter.y / 2.0;
		point4A.y -= parameter.y / 2.0;
		point5A.y -= parameter.y / 2.0;
		point6A.y -= parameter.y / 2.0;

		// Transform Matrix変換
		Util.multiply(point1A, transformMatrix);
		// The caller's transformMatrix is applied last, to all twelve vertices, after the local
		// rotation.
		Util.multiply(point2A, transformMatrix);
		Util.multiply(point3A, transformMatrix);
		Util.multiply(point4A, transformMatrix);
		Util.multiply(point5A, transformMatrix);
		Util.multiply(point6A, transformMatrix);
		Util.multiply(point1B, transformMatrix);
		Util.multiply(point2B, transformMatrix);
		Util.multiply(point3B, transformMatrix);
		Util.multiply(point4B, transformMatrix);
		Util.multiply(point5B, transformMatrix);
		Util.multiply(point6B, transformMatrix);

		// Right Side
		Point3d v0 = point1A;
		// Each quad runs from an A corner to the matching B corner. This first one is the lower
		// plate at position.z, the next is the upper plate and the last is the vertical plate.
		Point3d v1 = point2A;
		Point3d v2 = point2B;
		Point3d v3 = point1B;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
		
		// Left Side
		v0 = point4A;
		v1 = point3A;
		v2 = point3B;
		v3 = point4B;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
		
		// Middle Side
		v0 = point5A;
		v1 = point6A;
		v2 = point6B;
		v3 = point5B;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
	}	

	/**
	 * Draws a prism whose top outline is the first four points of pointList, extruded by
	 * parameter.z in z. pointList must hold at least four points, otherwise get throws
	 * IndexOutOfBoundsException; any further points are ignored.
	 */
	public static void drawBlockTubeTopView3D(DXFExporter exporter, DrawingObj drawingObj, double vAngle, Point3d Point0, Matrix4d transformMatrix, String layer) {

		Point3d parameter = drawingObj.getParameter();
		// Only parameter goes through convertToDrawingUnit; the outline points are used as stored.
		parameter = Util.convertToDrawingUnit(parameter);

		List<Point3d> pointList = drawingObj.getPointList();
		Point3d point1 = Util.getCopyPoint(pointList.get(0));
		Point3d point2 = Util.getCopyPoint(pointList.get(1));
		Point3d point3 = Util.getCopyPoint(pointList.get(2));
		Point3d point4 = Util.getCopyPoint(pointList.get(3));

		Point3d point1A = new Point3d();
		Point3d point2A = new Point3d();
		Point3d point3A = new Point3d();
		Point3d point4A = new Point3d();
		
		point1A = Util.getCopyPoint(point1);
		point2A = Util.getCopyPoint(point2);
		point3A = Util.getCopyPoint(point3);
		point4A = Util.getCopyPoint(point4);
		
		// The A layer is the outline shifted by parameter.z in z. With a negative parameter.z it
		// lies below the first layer.
		point1A.z += parameter.z;
		point2A.z += parameter.z;
		point3A.z += parameter.z;
		point4A.z += parameter.z;
		
		// 任意点の回転
		point1 = calculate3DPosition2(point1, vAngle, Point0);
		// Every corner is rotated about the vertical axis around Point0 first, and the caller's
		// matrix comes after. Swapping the two steps would rotate about a different centre.
		point2 = calculate3DPosition2(point2, vAngle, Point0);
		point3 = calculate3DPosition2(point3, vAngle, Point0);
		point4 = calculate3DPosition2(point4, vAngle, Point0);
		point1A = calculate3DPosition2(point1A, vAngle, Point0);
		point2A = calculate3DPosition2(point2A, vAngle, Point0);
		point3A = calculate3DPosition2(point3A, vAngle, Point0);
		point4A = calculate3DPosition2(point4A, vAngle, Point0);

		// Transform Matrix変換
		Util.multiply(point1, transformMatrix);
		Util.multiply(point2, transformMatrix);
		Util.multiply(point3, transformMatrix);
		Util.multiply(point4, transformMatrix);
		Util.multiply(point1A, transformMatrix);
		Util.multiply(point2A, transformMatrix);
		Util.multiply(point3A, transformMatrix);
		Util.multiply(point4A, transformMatrix);
		
		// Top Side
		Point3d v0 = point1;
		// The six faces are the outline, its shifted copy, and four sides, each joining one
		// outline edge to its shifted copy.
		Point3d v1 = point2;
		Point3d v2 = point3;
		Point3d v3 = point4;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Bottom Side
		v0 = point1A;
		v1 = point2A;
		v2 = point3A;
		v3 = point4A;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Front Side
		v0 = point2;
		v1 = point2A;
		v2 = point3A;
		v3 = point3;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
		
		// Left Side
		v0 = point1;
		v1 = point1A;
		v2 = point4A;
		v3 = point4;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
		
		// Back Side
		v0 = point3;
		v1 = point3A;
		v2 = point4A;
		v3 = point4;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Right Side
		v0 = point1;
		v1 = point1A;
		v2 = point2A;
		v3 = point2;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
	}

	/**
	 * Draws an axis-aligned block that starts at position and spans parameter.y in y, parameter.x
	 * in x and parameter.z in z. It is then rotated about the vertical axis around Point0 and
	 * passed through transformMatrix.
	 */
	public static void drawSquareTubeTopView3D(DXFExporter exporter, DrawingObj drawingObj, double vAngle, Point3d Point0, Matrix4d transformMatrix, String layer) {
		
		Point3d position = drawingObj.getPosition();
		Point3d parameter = drawingObj.getParameter();
		
		position = Util.convertToDrawingUnit(position);
		parameter = Util.convertToDrawingUnit(parameter);
		
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		Point3d point4 = new Point3d();
		
		Point3d point1A = new Point3d();
		Point3d point2A = new Point3d();
		Point3d point3A = new Point3d();
		Point3d point4A = new Point3d();

		// Example: position (1, 2, 0) and parameter (0.5, 0.1, 0.2) give point2 (1, 2.1, 0),
		// point3 (1.5, 2.1, 0) and point4 (1.5, 2, 0). The A copies of these points lie at z =
		// 0.2.
		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		
		point2.x = point1.x;
		point2.y = point1.y;
		point2.z = point1.z;
		point2.y += parameter.y;
		
		point3.x = point2.x;
		point3.y = point2.y;
		point3.z = point2.z;
		point3.x += parameter.x;
		
		point4.x = point1.x;
		point4.y = point1.y;
		point4.z = point1.z;
		point4.x += parameter.x;
		
		point1A = Util.getCopyPoint(point1);
		point2A = Util.getCopyPoint(point2);
		point3A = Util.getCopyPoint(point3);
		point4A = Util.getCopyPoint(point4);
		
		point1A.z += parameter.z;
		point2A.z += parameter.z;
		point3A.z += parameter.z;
		point4A.z += parameter.z;
		
		// 任意点の回転
		point1 = calculate3DPosition2(point1, vAngle, Point0);
		// Each corner is rotated before transformMatrix is applied. Point0 must be in drawing
		// units, like position and parameter after conversion.
		point2 = calculate3DPosition2(point2, vAngle, Point0);
		point3 = calculate3DPosition2(point3, vAngle, Point0);
		point4 = calculate3DPosition2(point4, vAngle, Point0);
		point1A = calculate3DPosition2(point1A, vAngle, Point0);
		point2A = calculate3DPosition2(point2A, vAngle, Point0);
		point3A = calculate3DPosition2(point3A, vAngle, Point0);
		point4A = calculate3DPosition2(point4A, vAngle, Point0);

		// Transform Matrix変換
		Util.multiply(point1, transformMatrix);
		Util.multiply(point2, transformMatrix);
		Util.multiply(point3, transformMatrix);
		Util.multiply(point4, transformMatrix);
		Util.multiply(point1A, transformMatrix);
		Util.multiply(point2A, transformMatrix);
		Util.multiply(point3A, transformMatrix);
		Util.multiply(point4A, transformMatrix);
		
		// Top Side
		Point3d v0 = point3;
		// Each quad lists its corners in cyclic order around the face, so no diagonal pair is
		// adjacent in the list.
		Point3d v1 = point4;
		Point3d v2 = point1;
		Point3d v3 = point2;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Bottom Side
		v0 = point3A;
		v1 = point4A;
		v2 = point1A;
		v3 = point2A;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Front Side
		v0 = point3;
		v1 = point2;
		v2 = point2A;
		v3 = point3A;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
		
		// Left Side
		v0 = point4;
		v1 = point1;
		v2 = point1A;
		v3 = point4A;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
		
		// Back Side
		v0 = point3;
		v1 = point4;
		v2 = point4A;
		v3 = point3A;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

		// Right Side
		v0 = point2;
		v1 = point1;
		v2 = point1A;
		v3 = point2A;
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
	}
	
	/**
	 * Returns a new point turned about the Y axis by -vAngle degrees and then shifted by
	 * rotationPoint. With Transform3D.mul meaning this = this * other, the product T(p) * R *
	 * T(-p) * T(p) reduces to T(p) * R. For example, vAngle 90, rotationPoint (1, 0, 0) and point
	 * (1, 0, 0) rotate to about (0, 0, 1), which is then shifted to (1, 0, 1).
	 */
	public static Point3d calculate3DPosition2(Point3d point, double vAngle, Point3d rotationPoint) {
		
		Point3d result = Util.getCopyPoint(point);
		
	    Transform3D viewTranslation = new Transform3D();
	    viewTranslation.setTranslation(new Vector3d(rotationPoint.getX(), rotationPoint.getY(), rotationPoint.getZ()));
	    
	    Transform3D T = new Transform3D();
	    // The angle is negated and converted from degrees to radians before rotY builds the
	    // rotation.
	    T.rotY(Math.toRadians(-vAngle));
	    viewTranslation.mul(T);

	    Transform3D viewInverseTranslation = new Transform3D();
	    viewInverseTranslation.setTranslation(new Vector3d(-rotationPoint.getX(), -rotationPoint.getY(), -rotationPoint.getZ()));
	    
	    viewTranslation.mul(viewInverseTranslation);
	    
	    Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
		
		viewTranslation.mul(translatT);
		
		Matrix4d vhMatrix = new Matrix4d();
		viewTranslation.get(vhMatrix);
		
		// The combined matrix is applied to the copy in result.
		Util.multiply(result, vhMatrix);
		
		return result;
	}
	
	/**
	 * Exports every activated stage from the panel's static map. Each stage is placed at its
	 * reference axis's x, y position; square stages also take the axis angle, while circle stages
	 * look the axis up again themselves. Stage types other than SQUARE and CIRCLE draw nothing.
	 */
	public static void exportStage(DXFExporter exporter, String layer) {
		
		Map<String, Stage> stageMap = DesignRoomStagePanel.stageMap;
		
		Iterator<?> it = stageMap.entrySet().iterator();
		
		while (it.hasNext()) {
			
			// The cast is needed because the iterator is wildcard-typed.
			@SuppressWarnings("unchecked")
			Map.Entry<String, Stage> entry = (Map.Entry<String, Stage>) it.next();
			
			Stage stage = entry.getValue();
			
			if (stage.isActivated()) {
				
				String refAxisName = stage.getRefAxisName();
				
				// Every activated stage's axis name must have an entry in refAxisMap. Otherwise
				// refAxis is null and the next line throws NullPointerException.
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				
				// Only the axis's x and y place the stage; z is fixed at 0 before conversion to
				// drawing units.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				
				translate = Util.convertToDrawingUnit(translate);
				
				if (stage.getType().equals(StageType.SQUARE))
					exportSquareStage(exporter, stage, refAxis.getAngleInRadians(), translate, layer);
				else if (stage.getType().equals(StageType.CIRCLE))
					exportCircleStage(exporter, stage, translate, layer);
			}
		}		
	}
	
	/**
	 * Draws a square stage as six quads. The local block is shifted to the stage's front point,
	 * spun about its own centre by the stage angle, then turned and moved by the reference axis.
	 * angle is in radians, as rotZ expects.
	 */
	public static void exportSquareStage(DXFExporter exporter, Stage stage, double angle, Point3d translate, String layer) {
		
		// Using Transform3D.mul (this = this * other), T(t) * Rz * T(-t) * T(t) reduces to T(t) *
		// Rz. Corners are therefore rotated about the origin by the axis angle and then moved to
		// the axis position.
		Transform3D t = new Transform3D();
		t.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		t.mul(rotation);
			
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));
			
		t.mul(invTrans);
			
		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
			
		t.mul(translatT);
			
		Matrix4d refAxisMatrix = new Matrix4d();

		t.get(refAxisMatrix);
		
		// Depth, height and width are converted to drawing units so they match the translated
		// points.
		double l = Util.convertToDrawingUnit(stage.getDepth());
		double h = Util.convertToDrawingUnit(stage.getHeight());
		double w = Util.convertToDrawingUnit(stage.getWidth());
				
		// This matrix only shifts by the stage's front X and Y. The block sits on z = 0 in its
		// local frame and spans z from 0 to h.
		Matrix4d transformMatrix = new Matrix4d();
		
		t = new Transform3D();

		Vector3d offset = new Vector3d();
		offset.x = Util.convertToDrawingUnit(stage.getFrontX());
		offset.y = Util.convertToDrawingUnit(stage.getFrontY());

		t.setTranslation(offset);
		t.get(transformMatrix);
			    
		// In local coordinates the front face is at x = 0, the block extends back to x = -l, and
		// it is centred on y = 0. For example, l = 2, w = 4 and h = 1 put the top corners at (-2,
		// -2, 1), (0, -2, 1), (0, 2, 1) and (-2, 2, 1).
		Point3d v0 = new Point3d(-l, -w / 2, h);
		Point3d v1 = new Point3d(0, -w / 2, h);
		Point3d v2 = new Point3d(0, w / 2, h);
		Point3d v3 = new Point3d(-l, w / 2, h);
		Point3d v4 = new Point3d(0, w / 2, 0);
		Point3d v5 = new Point3d(0, -w / 2, 0);
		Point3d v6 = new Point3d(-l, -w / 2, 0);
		Point3d v7 = new Point3d(-l, w / 2, 0);
		
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		Util.multiply(v4, transformMatrix);
		Util.multiply(v5, transformMatrix);
		Util.multiply(v6, transformMatrix);
		Util.multiply(v7, transformMatrix);
		
		// The mean of the eight corners is the block's centre, (frontX - l/2, frontY, h/2). With
		// the example above this is (frontX - 1, frontY, 0.5).
		Point3d centerPoint = new Point3d();
		centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8.0;
		centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8.0;
		centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8.0;
		
		// The stage's own angle is in degrees and turns the block about the vertical axis through
		// its centre. The translate, rotate, inverse-translate order keeps that centre fixed.
		double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
		
		Transform3D rotationTransform = new Transform3D();
		rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
		
		Transform3D rTransform = new Transform3D();
		rTransform.rotZ(rotationAngle);
		rotationTransform.mul(rTransform);
		
		Transform3D viewInverseTranslation = new Transform3D();
		viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
	    
		rotationTransform.mul(viewInverseTranslation);
		
		Matrix4d vhMatrix = new Matrix4d();
		rotationTransform.get(vhMatrix);
		
		// Required order: local corners, then the front offset, then the spin about the centre,
		// then the reference axis. v0 to v3 end as the top face and v4 to v7 as the bottom face.
		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);
		Util.multiply(v4, vhMatrix);
		Util.multiply(v5, vhMatrix);
		Util.multiply(v6, vhMatrix);
		Util.multiply(v7, vhMatrix);

		Util.multiply(v0, refAxisMatrix);
		Util.multiply(v1, refAxisMatrix);
		Util.multiply(v2, refAxisMatrix);
		Util.multiply(v3, refAxisMatrix);
		Util.multiply(v4, refAxisMatrix);
		Util.multiply(v5, refAxisMatrix);
		Util.multiply(v6, refAxisMatrix);
		Util.multiply(v7, refAxisMatrix);
		
		// Top Side
	    exporter.drawQuadFace(v0, v1, v2, v3, layer);

	    // Bottom Side
	    exporter.drawQuadFace(v4, v5, v6, v7, layer);

	    // Front Side
	    v0 = new Point3d(0, -w / 2, h);
	    // Each side face is rebuilt from fresh local corners and sent through the same three
	    // matrices in the same order, because the earlier v0 to v3 already carry all transforms.
	    v1 = new Point3d(0, -w / 2, 0);
	    v2 = new Point3d(0, w / 2, 0);
	    v3 = new Point3d(0, w / 2, h);
	    
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);

		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);
		
		Util.multiply(v0, refAxisMatrix);
		Util.multiply(v1, refAxisMatrix);
		Util.multiply(v2, refAxisMatrix);
		Util.multiply(v3, refAxisMatrix);
		
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

	    // Left Side
	    v0 = new Point3d(-l, w / 2, h);
	    // This face and the two after it follow the same pattern: fresh local corners on one side
	    // of the block, then the front offset, the centre spin and the axis matrix.
	    v1 = new Point3d(-l, w / 2, 0);
	    v2 = new Point3d(-l, -w / 2, 0);
	    v3 = new Point3d(-l, -w / 2, h);
	    
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);
		
		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);

		Util.multiply(v0, refAxisMatrix);
		Util.multiply(v1, refAxisMatrix);
		Util.multiply(v2, refAxisMatrix);
		Util.multiply(v3, refAxisMatrix);
		
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

	    // Back Side
	    v0 = new Point3d(-l, -w / 2, h);
	    v1 = new Point3d(-l, -w / 2, 0);
	    v2 = new Point3d(0, -w / 2, 0);
	    v3 = new Point3d(0, -w / 2, h);
	    
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);

		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);
		
		Util.multiply(v0, refAxisMatrix);
		Util.multiply(v1, refAxisMatrix);
		Util.multiply(v2, refAxisMatrix);
		Util.multiply(v3, refAxisMatrix);
		
		exporter.drawQuadFace(v0, v1, v2, v3, layer);

	    // Right Side
	    v0 = new Point3d(0, w / 2, h);
	    v1 = new Point3d(0, w / 2, 0);
	    v2 = new Point3d(-l, w / 2, 0);
	    v3 = new Point3d(-l, w / 2, h);
	    
		Util.multiply(v0, transformMatrix);
		Util.multiply(v1, transformMatrix);
		Util.multiply(v2, transformMatrix);
		Util.multiply(v3, transformMatrix);

		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);

		Util.multiply(v0, refAxisMatrix);
		Util.multiply(v1, refAxisMatrix);
		Util.multiply(v2, refAxisMatrix);
		Util.multiply(v3, refAxisMatrix);
		
		exporter.drawQuadFace(v0, v1, v2, v3, layer);
	}

	/**
	 * Draws a circle stage's wall as sixteen flat vertical facets around a centre one radius
	 * behind the front point, then turns and moves them by the stage's reference axis. The axis is
	 * looked up again from refAxisMap, so its name must be present there.
	 */
	public static void exportCircleStage(DXFExporter exporter, Stage stage, Point3d translate, String layer) {
		
		String refAxisName = stage.getRefAxisName();
		
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		
		double angle = refAxis.getAngleInRadians(); 
		
		// As in exportSquareStage, this reduces to T(translate) * Rz(axis angle).
		Transform3D t = new Transform3D();
		t.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
		
		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		t.mul(rotation);
			
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));
			
		t.mul(invTrans);
			
		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
			
		t.mul(translatT);
			
		Matrix4d matrix = new Matrix4d();
		
		t.get(matrix);
		
		Point3d startV0 = new Point3d();
		Point3d startV1 = new Point3d();

	    // The centre is at frontX - r, so the front point lies on the circle and this start edge
	    // is the opposite point at frontX - 2r. startV0 is the top of the edge, at frontZ +
	    // height, and startV1 is the bottom, at frontZ.
	    startV0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
	    startV0.y = Util.convertToDrawingUnit(stage.getFrontY());
	    startV0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

	    startV1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
	    startV1.y = Util.convertToDrawingUnit(stage.getFrontY());
	    startV1.z = Util.convertToDrawingUnit(stage.getFrontZ());
		    
	    // V2 is the bottom point and V3 the top point, each turned 22.5 degrees about the centre
	    // below. The first quad is ordered top, bottom, turned bottom, turned top.
	    Point3d startV2 = Util.getCopyPoint(startV1);
	    Point3d startV3 = Util.getCopyPoint(startV0);
		
		Vector3d center = new Vector3d();
		
		center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
		center.y = Util.convertToDrawingUnit(stage.getFrontY());
		center.z = Util.convertToDrawingUnit(stage.getFrontZ());
			  
		Matrix4d transformMatrix = new Matrix4d();
		Transform3D stageTranslation = new Transform3D();
			  
		stageTranslation.setTranslation(center);
			  
		Transform3D transform = new Transform3D();
			  
		// 22.5 degrees is 360 / 16, the angle that each facet covers.
		transform.rotZ(Math.toRadians(22.5));

		stageTranslation.mul(transform);
			  
		Transform3D  inverseTranslation = new Transform3D();

		inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
			  
		stageTranslation.mul(inverseTranslation);
			  
		stageTranslation.get(transformMatrix);
			  
		Util.multiply(startV2, transformMatrix);
		Util.multiply(startV3, transformMatrix);
			  
		// These copies are in stage-local coordinates, before the axis matrix, so each loop pass
		// can rotate the first facet about the centre again.
		Point3d originalV0 = Util.getCopyPoint(startV0);
		Point3d originalV1 = Util.getCopyPoint(startV1);
		Point3d originalV2 = Util.getCopyPoint(startV2);
		Point3d originalV3 = Util.getCopyPoint(startV3);
			  
		// The axis matrix is applied last, after any rotation about the stage centre.
		Util.multiply(startV0, matrix);
		Util.multiply(startV1, matrix);
		Util.multiply(startV2, matrix);
		Util.multiply(startV3, matrix);
			  
		Point3d v0 = startV0;
		Point3d v1 = startV1;
		Point3d v2 = startV2;
		Point3d v3 = startV3;

		exporter.drawQuadFace(v0, v1, v2, v3, layer);
			  
		// Passes 1 to 15 turn the first facet by 22.5 * i degrees. Together with the facet drawn
		// above this makes 16 facets covering 360 degrees. For example, i = 15 gives 337.5
		// degrees, and that facet's far edge meets the start edge.
		for (int i = 1; i <= 15; i++) {    				    				    	
			    	
			v0 = Util.getCopyPoint(originalV0);
			v1 = Util.getCopyPoint(originalV1);
			v2 = Util.getCopyPoint(originalV2);
			v3 = Util.getCopyPoint(originalV3);
			    	
			transformMatrix = new Matrix4d();
			stageTranslation = new Transform3D();
			    	
			stageTranslation.setTranslation(center);
			    	
			transform = new Transform3D();
				    	
			transform.rotZ(Math.toRadians(22.5 * i));

			stageTranslation.mul(transform);
			    	
			// The inverse translation from before the loop is reused; it stays valid because the
			// centre does not change.
			stageTranslation.mul(inverseTranslation);
					    	
			stageTranslation.get(transformMatrix);

		    Util.multiply(v0, transformMatrix);
		    Util.multiply(v1, transformMatrix);
		    Util.multiply(v2, transformMatrix);
		    Util.multiply(v3, transformMatrix);

			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
							
			exporter.drawQuadFace(v0, v1, v2, v3, layer);
		}	
	}
}
