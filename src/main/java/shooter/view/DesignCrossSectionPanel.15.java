package shooter.view;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;

/**
 * Draws cross-section geometry for the selected cabinet: the speaker's ray and a circular stage.
 * The static maps and rotationMatrix are shared by every instance of the panel.
 */
public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener, ClearAllDataListener, 
    MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener {
    /*
	 * Key = groupName, value = (key = cabinet name, value = (key = box intersection no.,
	 *       value = Point3d)) - intersection points
	 */
	public static Map<String, Map<String, Map<String, Point3d>>> groupCabinetBoxIntMap =
		new HashMap<String, Map<String, Map<String, Point3d>>>();
	
	/*
	 * Key = groupName, value = (key = cabinet name, value = (key = box intersection no.,
	 *       value = floor name)) - floor to which each intersection point belongs
	 */
	public static Map<String, Map<String, Map<String, String>>> groupCabinetBoxIntFMap =
		new HashMap<String, Map<String, Map<String, String>>>();
	/**
	 * Both draw methods read this without a null check, so it must be set before either is called.
	 */
	Cabinet selectedCabinet = null;
	
	/**
	 * When non-null, drawn points are multiplied by this matrix after their ref-axis conversion.
	 * Null means no extra rotation is applied.
	 */
	public static Matrix4d rotationMatrix = null;
	

	
	/**
	 * Draws the ray from the centre of the cabinet's front face. It runs to the stored floor
	 * intersection "1" when that point and its floor exist, and otherwise runs Main.rayDist
	 * drawing units along the box axis.
	 */
	public void drawPointSpeakerRays(Graphics2D g2) {
		// The selected cabinet must be a point cabinet, or this cast throws.
		shooter.model.Point cabinet = (shooter.model.Point)selectedCabinet;
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation(); 
		
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
		// the rotation is around Z axis (hAng), then around X axis (sAng), equivalent
		// to Rx(sAng) * Rz(hAng)
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		Point3d viewRef1 = new Point3d();
		// The cabinet's own rotation is built only for a non-zero S angle. With sAngle == 0 the
		// matrix stays identity even if the H angle is non-zero.
		if(sAngle != 0) {
			// for h and s, in any case translate to ref	        
			Transform3D viewTranslation = new Transform3D();
			viewTranslation.setIdentity();
			
			Point3d worldRef1 = new Point3d();
			worldRef1.x = cabinet.getReference1().x;
			worldRef1.y = cabinet.getReference1().y;
			worldRef1.z = cabinet.getReference1().z;
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));
			
			if(sAngle != 0) {
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(sAngle));	
				viewTranslation.mul(transform);	
			}
			
			
			if(hAngle != 0) {
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));	
				viewTranslation.mul(transform);	
			}
			
			//for h and s translate back
			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),
					-viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);
			
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// This premultiplies, so transforms added later act after earlier ones. The result is
			// T(ref) * Rx(s) * Rz(h) * T(-ref): a point is rotated about Z, then about X, both
			// around reference 1.
			transformMatrix.mul(vhMatrix, transformMatrix);
			
			Vector2d xDir = new Vector2d(1, 0);
			
			Vector3d cabinetRayVec = cabinet.getRayVec();
			Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
			
			// Vector2d.angle gives an unsigned 0..180 degrees, so the sign is taken from y below.
			// A zero-length XY ray has no heading and is forced to 0.
			hAngle = Math.toDegrees(xDir.angle(rayVec));
			if (rayVec.x == 0 && rayVec.y == 0) {
			    hAngle = 0;
			} else if (rayVec.y < 0) {
			    hAngle = -hAngle;
			}
			
			// Rotating by -hAngle about Z turns the ray's heading onto +X, so it lies in the XZ
			// section. For example, rayVec (0, 1) gives hAngle 90, and rotZ(-90) maps it to (1,
			// 0).
			if (hAngle != 0) {
			    viewTranslation = new Transform3D();
			    viewTranslation.setIdentity();
			    viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			    if(hAngle != 0) {
					Transform3D transform = new Transform3D();
					transform.rotZ(Math.toRadians(-hAngle));	
					viewTranslation.mul(transform);	
				}
			    viewInverseTranslation = new Transform3D();
				viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),
						-viewRef1.getY(), -viewRef1.getZ()));
				viewTranslation.mul(viewInverseTranslation);
				
				vhMatrix = new Matrix4d();
				viewTranslation.get(vhMatrix);
				transformMatrix.mul(vhMatrix, transformMatrix);
			}
		
		}
		
		
    	// These nested lookups throw if the group or cabinet has no entry in either map.
    	Map<String, Map<String, Point3d>> cabinetBoxIntMap = groupCabinetBoxIntMap.get(cabinet.getGroupName());
    	Map<String, Point3d> invBoxIntMap = cabinetBoxIntMap.get(cabinet.getName());
    	
    	Map<String, Map<String, String>> cabinetBoxIntFMap = groupCabinetBoxIntFMap.get(cabinet.getGroupName());
    	Map<String, String> boxIntFMap = cabinetBoxIntFMap.get(cabinet.getName());
		
    	Box box = cabinet.getBox();
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
		
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec,box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec,box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec,box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec,box));
		
		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;
		
		double start_top_B_x = rearTopPointB.x;
		double start_top_B_y = rearTopPointB.y;
		double start_top_B_z = rearTopPointB.z;
		
		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;
		
		double start_base_B_x = rearBasePointB.x;
		double start_base_B_y = rearBasePointB.y;
		double start_base_B_z = rearBasePointB.z;
		
		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;
		
		double end_top_B_x = frontTopPointB.x;
		double end_top_B_y = frontTopPointB.y;
		double end_top_B_z = frontTopPointB.z;
		
		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;
		
		double end_base_B_x = frontBasePointB.x;
		double end_base_B_y = frontBasePointB.y;
		double end_base_B_z = frontBasePointB.z;
		
		
		Point3d backEnd = new Point3d();
		Point3d frontEnd = new Point3d();
		
		Point3d rearTopMidPt = new Point3d();
		Point3d rearBottomMidPt = new Point3d();
		
		rearTopMidPt.x = (start_top_A_x + start_top_B_x)/2;
		rearTopMidPt.y = (start_top_A_y + start_top_B_y)/2;
		rearTopMidPt.z = (start_top_A_z + start_top_B_z)/2;
		
		rearBottomMidPt.x = (start_base_A_x + start_base_B_x)/2;
		rearBottomMidPt.y = (start_base_A_y + start_base_B_y)/2;
		rearBottomMidPt.z = (start_base_A_z + start_base_B_z)/2;
		
		// backEnd is the mean of the four rear corners, i.e. the centre of the rear face. For
		// example, corners (0,0,10), (0,4,10), (0,0,0) and (0,4,0) give (0,2,5).
		backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x)/2;
		backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y)/2;
		backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z)/2;
	
		//*********************************************
		
		Point3d frontTopMidPt = new Point3d();
		Point3d frontBottomMidPt = new Point3d();
		
		frontTopMidPt.x = (end_top_A_x + end_top_B_x)/2;
		frontTopMidPt.y = (end_top_A_y + end_top_B_y)/2;
		frontTopMidPt.z = (end_top_A_z + end_top_B_z)/2;
		
		frontBottomMidPt.x = (end_base_A_x + end_base_B_x)/2;
		frontBottomMidPt.y = (end_base_A_y + end_base_B_y)/2;
		frontBottomMidPt.z = (end_base_A_z + end_base_B_z)/2;
		
		frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x)/2;
		frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y)/2;
		frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z)/2;
		
		
		// Both ends go through the same matrix, so dir follows the rotated box axis.
		Util.multiply(frontEnd, transformMatrix);
		Util.multiply(backEnd, transformMatrix);
		
		Vector3d dir = new Vector3d();
		dir.x = frontEnd.x - backEnd.x;
		dir.y = frontEnd.y - backEnd.y;
		dir.z = frontEnd.z - backEnd.z;
		dir.normalize();
		
		double maxDist = Main.rayDist;
		// After normalize the length is 1, so distCoef equals Main.rayDist.
		double distCoef = maxDist/dir.length();
		
		// Only intersection "1" is used. The floor must also exist in floorMap, or the unbounded
		// ray is drawn instead.
		Point3d intersection = invBoxIntMap.get("1");
		String boxIntF = boxIntFMap.get("1");
		// if box is within design area (form intersection with floor)
		if (intersection != null && boxIntF != null && DesignRoomFloorPanel.floorMap.get(boxIntF) != null) {
			Floor floor = DesignRoomFloorPanel.floorMap.get(boxIntF);
			String refAxisName = floor.getRefAxisName();
	        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
	        Matrix4d refAxisTransformMatrix = Util.getRefAxisTransformMatrix(refAxis);
	        Matrix4d refAxisTransformInvMatrix = new Matrix4d();
	        refAxisTransformInvMatrix.invert(refAxisTransformMatrix);
			
			boolean floorInDifferentRefAxis = false;
	        String groupName = selectedCabinet.getGroupName();
	        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
	        if (!group.getRefAxisName().equals(refAxisName)) {
	        	floorInDifferentRefAxis = true;
	        }
			// reference-axis transformation: if floor and cabinet-group are in different reference
	    	// axes, multiply by the inverse cabinet-group ref-axis matrix, otherwise by the inverse
	    	// floor ref-axis matrix
	    	Point3d floorIntPoint = new Point3d();
			// The point is copied so the in-place multiplies below leave the shared map entry
			// unchanged.
			floorIntPoint.x = intersection.x;
			floorIntPoint.y = intersection.y;
			floorIntPoint.z = intersection.z;
			// In the else branch the floor's axis name equals the group's, so both branches end in
			// the group's ref-axis frame.
			if (floorInDifferentRefAxis) {
				// reference axis of the group that the selected cabinet belongs to
				RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
				Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
				Matrix4d cabRefAxisInvMatrix = new Matrix4d(); // world to group
				cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
	      	    Util.multiply(floorIntPoint, cabRefAxisInvMatrix);
	      	    // if we are in rotation mode, then rotate the point in the current plane (normal=rotationAxis)
		    	if (rotationMatrix != null) {
		    		Util.multiply(floorIntPoint, rotationMatrix);
		    	}
			} else {
				Util.multiply(floorIntPoint, refAxisTransformInvMatrix);
				// if we are in rotation mode, then rotate the point in the current plane (normal=rotationAxis)
				if (rotationMatrix != null) {
					Util.multiply(floorIntPoint, rotationMatrix);
				}
			}
			
			
			Point p0 = getDrawingPoint(frontEnd); 
	        Point p1 = getDrawingPoint(floorIntPoint); 
	        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		} else {
			
			Point3d longLine = new Point3d();
			
			longLine.x = frontEnd.x + distCoef*dir.x; 
			longLine.y = frontEnd.y + distCoef*dir.y; 
			longLine.z = frontEnd.z + distCoef*dir.z;
			
			Point p0 = getDrawingPoint(frontEnd); 
	        Point p1 = getDrawingPoint(longLine); 
	        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			
			
		}
		
	}
	
	/**
	 * Draws a circular stage as 16 vertical faces of 22.5 degrees each (16 * 22.5 = 360). angle
	 * goes to rotZ unconverted, so it is in radians. Only translate's x and y are used.
	 */
	public void drawCircleStageForSpeaker(Graphics2D g2, Stage stage, double angle, Point3d translate) {
			
		    Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(translate.x, translate.y, 0));
		 
			Transform3D rotation = new Transform3D();
			rotation.rotZ(angle);
		    t.mul(rotation);
			
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
			t.mul(invTrans);	
			
			Transform3D translatT = new Transform3D();
			translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
			// The inverse translation and this translation cancel, so matrix = T(translate) *
			// Rz(angle). A point is rotated about the origin, then shifted. For example, translate
			// (5,0) and angle pi/2 map (1,0,0) to (5,1,0).
			t.mul(translatT);
			
			Matrix4d matrix = new Matrix4d();
			t.get(matrix);
					
    		
    		boolean stageInDifferentRefAxis = false;
	        // This throws if no cabinet is selected or its group is not in cabinetGroupMap.
	        String groupName = selectedCabinet.getGroupName();
	        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
	        if (!group.getRefAxisName().equals(stage.getRefAxisName())) {
	        	stageInDifferentRefAxis = true;
	        }
			

	        Point3d startV0 = new Point3d();
			Point3d startV1 = new Point3d();
			
	        // The centre lies one radius behind the front point and this edge lies two radii
	        // behind, on the far side of the circle. For example, frontX 10 and radius 3 put the
	        // centre at x 7 and the edge at x 4. V0 is the top of the edge and V1 its base.
	        startV0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2*Util.convertToDrawingUnit(stage.getRadius()); 
			startV0.y = Util.convertToDrawingUnit(stage.getFrontY());
			startV0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
			
			startV1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2*Util.convertToDrawingUnit(stage.getRadius()); 
			startV1.y = Util.convertToDrawingUnit(stage.getFrontY());
			startV1.z = Util.convertToDrawingUnit(stage.getFrontZ());
			
			Point3d startV2 = Util.getCopyPoint(startV1);
			Point3d startV3 = Util.getCopyPoint(startV0);
			
			
			Vector3d center = new Vector3d();
			// the center
			center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
			center.y = Util.convertToDrawingUnit(stage.getFrontY());
			center.z = Util.convertToDrawingUnit(stage.getFrontZ());
		
 		
			Matrix4d transformMatrix = new Matrix4d();  
			Transform3D stageTranslation = new Transform3D();
			
			stageTranslation.setTranslation(center);
			Transform3D transform = new Transform3D();
			// V2 and V3 are V1 and V0 turned 22.5 degrees about the vertical axis through the
			// centre. V0..V3 is therefore the first face.
			transform.rotZ(Math.toRadians(22.5));	
			stageTranslation.mul(transform);
			
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.getX(),
					-center.getY(), -center.getZ()));
			stageTranslation.mul(inverseTranslation);
			
			stageTranslation.get(transformMatrix);
					
			Util.multiply(startV2, transformMatrix);
			Util.multiply(startV3, transformMatrix);
				
		
	
			// These copies must be taken before the ref-axis and rotation multiplies below. The
			// loop rebuilds every face from these stage-frame points.
			Point3d originalV0 = Util.getCopyPoint(startV0);
			Point3d originalV1 = Util.getCopyPoint(startV1);
			Point3d originalV2 = Util.getCopyPoint(startV2);
			Point3d originalV3 = Util.getCopyPoint(startV3);
	    	
			// Stage points get the speaker matrix and then the inverse group ref-axis only when
			// the stage's axis differs from the group's. Otherwise only rotationMatrix applies.
			if (stageInDifferentRefAxis) {
				Util.multiply(startV0, matrix);
				Util.multiply(startV1, matrix);
				
				Util.multiply(startV2, matrix);
				Util.multiply(startV3, matrix);
				
			 // reference axis of the group that the selected cabinet belongs to
				RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
				Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
				Matrix4d cabRefAxisInvMatrix = new Matrix4d(); // world to group
				cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
				Util.multiply(startV0, cabRefAxisInvMatrix);
				Util.multiply(startV1, cabRefAxisInvMatrix);
				Util.multiply(startV2, cabRefAxisInvMatrix);
				Util.multiply(startV3, cabRefAxisInvMatrix);

		    	// if we are in rotation mode, then rotate the points in the current plane (normal=rotationAxis)
		    	if (rotationMatrix != null) {
		    		Util.multiply(startV0, rotationMatrix);
		    		Util.multiply(startV1, rotationMatrix);
		    		Util.multiply(startV2, rotationMatrix);
		    		Util.multiply(startV3, rotationMatrix);
		    	}
			} else{
				if (rotationMatrix != null) {
		    		Util.multiply(startV0, rotationMatrix);
		    		Util.multiply(startV1, rotationMatrix);
		    		Util.multiply(startV2, rotationMatrix);
		    		Util.multiply(startV3, rotationMatrix);
		    	}
			}
	        
	        Point p0 = getDrawingPoint(startV0);
	        Point p1 = getDrawingPoint(startV1);
	        Point p2 = getDrawingPoint(startV2); 
	        Point p3 = getDrawingPoint(startV3); 
	        
	        
	        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
	        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
	        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
	        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
			
			// Faces 2..16. Face i spans 22.5*i to 22.5*(i+1) degrees, because V2 and V3 already
			// carry the first 22.5.
			for (int i=1; i<=15; i++) {
				Point3d v0 = Util.getCopyPoint(originalV0);
				Point3d v1 = Util.getCopyPoint(originalV1);
				Point3d v2 = Util.getCopyPoint(originalV2);
				Point3d v3 = Util.getCopyPoint(originalV3);
				
				transformMatrix = new Matrix4d(); 
				stageTranslation = new Transform3D();
				
				stageTranslation.setTranslation(center);
				transform = new Transform3D();
				transform.rotZ(Math.toRadians(22.5*i));	
				stageTranslation.mul(transform);
				// inverseTranslation still holds -center from the first face. Reusing it keeps
				// every face rotating about the same centre.
				stageTranslation.mul(inverseTranslation);
				
				stageTranslation.get(transformMatrix);

				Util.multiply(v0, transformMatrix);
				Util.multiply(v1, transformMatrix);
				Util.multiply(v2, transformMatrix);
				Util.multiply(v3, transformMatrix);
		    	
				if (stageInDifferentRefAxis) {
					
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);
					
				 // reference axis of the group that the selected cabinet belongs to
					RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
					Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
					Matrix4d cabRefAxisInvMatrix = new Matrix4d(); // world to group
					cabRefAxisInvMatrix.invert(cabRefAxisMatrix);
					Util.multiply(v0, cabRefAxisInvMatrix);
					Util.multiply(v1, cabRefAxisInvMatrix);
					Util.multiply(v2, cabRefAxisInvMatrix);
					Util.multiply(v3, cabRefAxisInvMatrix);

			    	// if we are in rotation mode, then rotate the points in the current plane (normal=rotationAxis)
			    	if (rotationMatrix != null) {
			    		Util.multiply(v0, rotationMatrix);
			    		Util.multiply(v1, rotationMatrix);
			    		Util.multiply(v2, rotationMatrix);
			    		Util.multiply(v3, rotationMatrix);
			    	}
				} else{
					if (rotationMatrix != null) {
			    		Util.multiply(v0, rotationMatrix);
			    		Util.multiply(v1, rotationMatrix);
			    		Util.multiply(v2, rotationMatrix);
			    		Util.multiply(v3, rotationMatrix);
			    	}
				}
		        
				p0 = getDrawingPoint(v0);
		        p1 = getDrawingPoint(v1);
		        p2 = getDrawingPoint(v2); 
		        p3 = getDrawingPoint(v3); 
		        
		        g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		        g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		        g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		        g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
			
			}
		
	}
}
