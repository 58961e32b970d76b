package shooter.view;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Precision;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Sub;

/**
 * Static helpers that build Java 3D geometry for rigging dimensions. The shared scene state lives
 * in static fields, so callers share one rigging root.
 */
public class DesignCanvasRigUtil {
	
	public static BranchGroup riggingRootBG = null;
	public static Map<String, Map<String, BranchGroup>> groupCabinet_ba_BGMap = new HashMap<String, Map<String, BranchGroup>>();
	
	/**
	 * Draws a dimension line between two points with an arrowhead at each end, plus a billboard
	 * label showing its length. from and to are copied, so the caller's points are not changed.
	 */
	public static void drawYArrow(TransformGroup rootTG, Point3d from, Point3d to, double arrowOffset, double hAngle, double textOffset) {
		Point3d start = Util.getCopyPoint(from);
		Point3d end = Util.getCopyPoint(to);
		Point3d arrow1 = new Point3d();
		Point3d arrow2 = new Point3d();
		Point3d arrow3 = new Point3d();
		Point3d arrow4 = new Point3d();
		arrow1.x = start.x;
		arrow1.y = start.y;
		arrow1.z = start.z;
		arrow2.x = start.x;
		arrow2.y = start.y;
		arrow2.z = start.z;
		arrow3.x = end.x;
		arrow3.y = end.y;
		arrow3.z = end.z;
		arrow4.x = end.x;
		arrow4.y = end.y;
		arrow4.z = end.z;
		
		// Each barb is pulled 0.1 toward the opposite end and 0.05 to either side, so the
		// arrowhead tips sit exactly on start and end.
		if(start.y > end.y) {
			arrow1.x -= 0.05;
			arrow1.y -= 0.1;
			
			arrow2.x += 0.05;
			arrow2.y -= 0.1;
			
			arrow3.x -= 0.05;
			arrow3.y += 0.1;
			
			arrow4.x += 0.05;
			arrow4.y += 0.1;
		}
		else {
			arrow1.x -= 0.05;
			arrow1.y += 0.1;
			
			arrow2.x += 0.05;
			arrow2.y += 0.1;
			
			arrow3.x -= 0.05;
			arrow3.y -= 0.1;
			
			arrow4.x += 0.05;
			arrow4.y -= 0.1;
		}
		
		// dirPoint is for text
		Point3d dirPoint = new Point3d(arrowOffset, 0.0, 0.0);
		
		// for text
		if(hAngle != 0.0) {
			Transform3D start_transform = new Transform3D();
			start_transform.setIdentity();
			//To Rotate Around the start point
			//Offset Translation
			Transform3D startOffsetTranslation = new Transform3D();
			startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
			start_transform.mul(startOffsetTranslation);
			//Rotation
			Transform3D startRotation = new Transform3D();
			startRotation.rotZ(Math.toRadians(hAngle));
			start_transform.mul(startRotation);
			//Inverse Offset Translation
			Transform3D StartInverseOffsetTranslation = new Transform3D();
			StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
			start_transform.mul(StartInverseOffsetTranslation);
			Matrix4d startTransformMatrix = new Matrix4d();
			start_transform.get(startTransformMatrix);
			Util.multiply(dirPoint, startTransformMatrix);
		}
		
		if(hAngle != 0.0) {
			Transform3D start_transform = new Transform3D();
			start_transform.setIdentity();
			//To Rotate Around the start point
			//Offset Translation
			Transform3D startOffsetTranslation = new Transform3D();
			startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
			start_transform.mul(startOffsetTranslation);
			//Rotation
			Transform3D startRotation = new Transform3D();
			startRotation.rotZ(Math.toRadians(hAngle));
			start_transform.mul(startRotation);
			//Inverse Offset Translation
			Transform3D StartInverseOffsetTranslation = new Transform3D();
			StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
			start_transform.mul(StartInverseOffsetTranslation);
			Matrix4d startTransformMatrix = new Matrix4d();
			start_transform.get(startTransformMatrix);
			// A point rotated about itself stays where it is, so start and end keep their
			// positions. Only the arrowhead barbs turn by hAngle around their own tips.
			Util.multiply(start, startTransformMatrix);
			
			Util.multiply(arrow1, startTransformMatrix);
			Util.multiply(arrow2, startTransformMatrix);
			
			Transform3D endTransform = new Transform3D();
			endTransform.setIdentity();
			//To Rotate Around the end point
			//Offset Translation
			Transform3D endOffsetTranslation = new Transform3D();
			endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
			endTransform.mul(endOffsetTranslation);
			//Rotation
			Transform3D endRotation = new Transform3D();
			endRotation.rotZ(Math.toRadians(hAngle));
			endTransform.mul(endRotation);
			//Inverse Offset Translation
			Transform3D EndInverseTranslation = new Transform3D();
			EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
			endTransform.mul(EndInverseTranslation);
			Matrix4d endTransformMatrix = new Matrix4d();
			endTransform.get(endTransformMatrix);
			Util.multiply(end, endTransformMatrix);
			
			Util.multiply(arrow3, endTransformMatrix);
			Util.multiply(arrow4, endTransformMatrix);
		}
		
		Point3d textPosition = new Point3d();
		textPosition.x = (start.x + end.x) / 2;
		textPosition.y = (start.y + end.y) / 2;
		textPosition.z = (start.z + end.z) / 2;
		// normalize it
		Vector3d dir = new Vector3d(dirPoint.x, dirPoint.y, dirPoint.z);
		dir.normalize();
		// The label moves from the midpoint along dir by textOffset times the text size. For
		// example, textOffset 0.1 with riggingTxtSize 2 moves it 0.2.
		textPosition.x += dir.x * textOffset * DesignRigWestPanel.riggingTxtSize;
		textPosition.y += dir.y * textOffset * DesignRigWestPanel.riggingTxtSize;
		textPosition.z += dir.z * textOffset * DesignRigWestPanel.riggingTxtSize;
		
		DesignCanvasRigUtil.drawLine(rootTG, start, end, false);
		
		DesignCanvasRigUtil.drawLine(rootTG, start, arrow1, false);
		DesignCanvasRigUtil.drawLine(rootTG, start, arrow2, false);
		
		DesignCanvasRigUtil.drawLine(rootTG, end, arrow3, false);
		DesignCanvasRigUtil.drawLine(rootTG, end, arrow4, false);
		
		//Draw Text
		String strDimension = "";
		// The length is rounded to one decimal in metres first, so a feet value is converted from
		// the rounded figure. For example, 3.04 m becomes 3.0 before conversion.
		double dimension = Util.getOnePrecision(from.distance(to));
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);//meters to feet
			strDimension = dimension + " ft";
		}
		else {
			//Already in meters
			strDimension = dimension + " m";
		}
		DesignCanvasRigUtil.drawBillboardText(rootTG, textPosition, strDimension);
	}
	
	/**
	 * Horizontal counterpart of drawYArrow; the label offset direction starts as +y instead of the
	 * arrowOffset x direction.
	 */
	public static void drawXArrow(TransformGroup rootTG, Point3d from, Point3d to, double arrowOffset, double hAngle, double textOffset) {
		Point3d start = Util.getCopyPoint(from);
		Point3d end = Util.getCopyPoint(to);
		Point3d arrow1 = Util.getCopyPoint(start);
		Point3d arrow2 = Util.getCopyPoint(start);
		Point3d arrow3 = Util.getCopyPoint(end);
		Point3d arrow4 = Util.getCopyPoint(end);
		
		// Same as the vertical arrow with the axes swapped: barbs go 0.1 along x toward the other
		// end and 0.05 to either side in y.
		if(start.x > end.x) {
			arrow1.x -= 0.1;
			arrow1.y += 0.05;
			
			arrow2.x -= 0.1;
			arrow2.y -= 0.05;
			
			arrow3.x += 0.1;
			arrow3.y += 0.05;
			
			arrow4.x += 0.1;
			arrow4.y -= 0.05;
		}
		else {
			arrow1.x += 0.1;
			arrow1.y += 0.05;
			
			arrow2.x += 0.1;
			arrow2.y -= 0.05;
			
			arrow3.x -= 0.1;
			arrow3.y += 0.05;
			
			arrow4.x -= 0.1;
			arrow4.y -= 0.05;
		}
		
		// dirPoint is for text
		Point3d dirPoint = new Point3d(0.0, 1.0, 0.0);
		//for text
		if(hAngle != 0.0) {
			Transform3D start_transform = new Transform3D();
			start_transform.setIdentity();
			//To Rotate Around the start point
			//Offset Translation
			Transform3D startOffsetTranslation = new Transform3D();
			startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
			start_transform.mul(startOffsetTranslation);
			//Rotation
			Transform3D startRotation = new Transform3D();
			startRotation.rotZ(Math.toRadians(hAngle));
			start_transform.mul(startRotation);
			//Inverse Offset Translation
			Transform3D StartInverseOffsetTranslation = new Transform3D();
			StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
			start_transform.mul(StartInverseOffsetTranslation);
			Matrix4d startTransformMatrix = new Matrix4d();
			start_transform.get(startTransformMatrix);
			Util.multiply(dirPoint, startTransformMatrix);
		}
		
		if(hAngle != 0.0) {
			Transform3D start_transform = new Transform3D();
			start_transform.setIdentity();
			//To Rotate Around the start point
			//Offset Translation
			Transform3D startOffsetTranslation = new Transform3D();
			startOffsetTranslation.setTranslation(new Vector3d(from.x, from.y, from.z));
			start_transform.mul(startOffsetTranslation);
			//Rotation
			Transform3D startRotation = new Transform3D();
			startRotation.rotZ(Math.toRadians(hAngle));
			start_transform.mul(startRotation);
			//Inverse Offset Translation
			Transform3D StartInverseOffsetTranslation = new Transform3D();
			StartInverseOffsetTranslation.setTranslation(new Vector3d(-from.x, -from.y, -from.z));
			start_transform.mul(StartInverseOffsetTranslation);
			Matrix4d startTransformMatrix = new Matrix4d();
			start_transform.get(startTransformMatrix);
			Util.multiply(start, startTransformMatrix);
			
			Util.multiply(arrow1, startTransformMatrix);
			Util.multiply(arrow2, startTransformMatrix);
			
			Transform3D endTransform = new Transform3D();
			endTransform.setIdentity();
			//To Rotate Around the end point
			//Offset Translation
			Transform3D endOffsetTranslation = new Transform3D();
			endOffsetTranslation.setTranslation(new Vector3d(to.x, to.y, to.z));
			endTransform.mul(endOffsetTranslation);
			//Rotation
			Transform3D endRotation = new Transform3D();
			endRotation.rotZ(Math.toRadians(hAngle));
			endTransform.mul(endRotation);
			//Inverse Offset Translation
			Transform3D EndInverseTranslation = new Transform3D();
			EndInverseTranslation.setTranslation(new Vector3d(-to.x, -to.y, -to.z));
			endTransform.mul(EndInverseTranslation);
			Matrix4d endTransformMatrix = new Matrix4d();
			endTransform.get(endTransformMatrix);
			Util.multiply(end, endTransformMatrix);
			
			Util.multiply(arrow3, endTransformMatrix);
			Util.multiply(arrow4, endTransformMatrix);
		}
		
		Point3d textPosition = new Point3d();
		textPosition.x = (start.x + end.x) / 2;
		textPosition.y = (start.y + end.y) / 2;
		textPosition.z = (start.z + end.z) / 2;
		// normalize it
		Vector3d dir = new Vector3d(dirPoint.x, dirPoint.y, dirPoint.z);
		dir.normalize();
		// Subtracted, so a positive textOffset places the label on the -y side of the line (before
		// any hAngle turn).
		textPosition.x -= dir.x * textOffset * DesignRigWestPanel.riggingTxtSize;
		textPosition.y -= dir.y * textOffset * DesignRigWestPanel.riggingTxtSize;
		textPosition.z -= dir.z * textOffset * DesignRigWestPanel.riggingTxtSize;
		
		DesignCanvasRigUtil.drawLine(rootTG, start, end, false);
		
		DesignCanvasRigUtil.drawLine(rootTG, start, arrow1, false);
		DesignCanvasRigUtil.drawLine(rootTG, start, arrow2, false);
		
		DesignCanvasRigUtil.drawLine(rootTG, end, arrow3, false);
		DesignCanvasRigUtil.drawLine(rootTG, end, arrow4, false);
		
		//Draw Text
		String strDimension = "";
		double dimension = Util.getOnePrecision(from.distance(to));
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			dimension = Util.convertMetersToFeet(dimension, Precision.ONE_PRECISION);//meters to feet
			strDimension = dimension + " ft";
		}
		else {
			//Already in meters
			strDimension = dimension + " m";
		}
		DesignCanvasRigUtil.drawBillboardText(rootTG, textPosition, strDimension);
	}
		
	/**
	 * Returns the top face of a circular stage as a 16-sided fan in drawing units, placed and
	 * turned by the stage's reference axis.
	 */
	public static List<Point3d> getTopSurfaceVerticesCircle(Stage stage) {
		List<Point3d> pointList = new ArrayList<Point3d>();
		
		String refAxisName = stage.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		double angle = refAxis.getAngleInRadians();
		
		/*
		 * Get Transformation matrix
		 */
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
		// The inverse translation and this translation cancel, so the net matrix is T(translate) *
		// Rz(angle): rotate about the origin, then shift by the axis position. For example, with a
		// 90 degree angle and translate (2, 3), the point (1, 0, 0) becomes (2, 4, 0).
		t.mul(translatT);
		
		Matrix4d matrix = new Matrix4d();
		t.get(matrix);
		
		Point3d startPoint = new Point3d();
		// The rim start point lies two radii behind frontX and the center lies one radius behind
		// it. The front point is therefore the rim point on the +x side, and the start point is on
		// the opposite side.
		startPoint.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2.0 * Util.convertToDrawingUnit(stage.getRadius());
		startPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
		startPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
		
		Vector3d center = new Vector3d();
		center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
		center.y = Util.convertToDrawingUnit(stage.getFrontY());
		center.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
		
		//rotation by 22.5 degrees around the center
		Matrix4d transformMatrix = new Matrix4d();
		Transform3D stageTranslation = new Transform3D();
		stageTranslation.setTranslation(center);
		
		Transform3D transform = new Transform3D();
		transform.rotZ(Math.toRadians(22.5));
		stageTranslation.mul(transform);
		
		Transform3D inverseTranslation = new Transform3D();
		inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
		stageTranslation.mul(inverseTranslation);
		
		stageTranslation.get(transformMatrix);
		
		Point3d centerPoint = new Point3d(center.x, center.y, center.z);
		
		Point3d originalStartPoint = Util.getCopyPoint(startPoint);
		
		/*
		 * Transform all points by transformation Matrix
		 */
		Util.multiply(startPoint, matrix);
		Util.multiply(centerPoint, matrix);
		
		pointList.add(centerPoint);
		pointList.add(startPoint);
		
		// Together with startPoint this gives 16 rim points 22.5 degrees apart, i = 0 being the
		// start. The returned list holds the center at index 0 and the rim points at indexes 1 to
		// 16.
		for(int i = 1; i <= 15; i++) {
			Point3d refPoint = Util.getCopyPoint(originalStartPoint);
			
			transformMatrix = new Matrix4d();
			stageTranslation = new Transform3D();
			stageTranslation.setTranslation(center);
			
			transform = new Transform3D();
			transform.rotZ(Math.toRadians(22.5 * i));
			stageTranslation.mul(transform);
			
			// inverseTranslation depends only on center, so the one built before the loop is
			// reused unchanged in every pass.
			stageTranslation.mul(inverseTranslation);
			
			stageTranslation.get(transformMatrix);
			
			Util.multiply(refPoint, transformMatrix);
			
			Util.multiply(refPoint, matrix);
			
			pointList.add(refPoint);
		}
		
		return pointList;
	}
	
	/**
	 * Casts a vertical ray down from the cabinet's bottom point onto the stage tops. Only when it
	 * lands on one is a distance arrow added under riggingRootBG.
	 */
	public static void drawBottomLineToStage(Sub cabinet) {
		// The local-axis matrix places the bottom point. The world-axis matrix is used only to
		// find the pivot for the hAngle turn.
		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
		Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		
		//Calculate H Angle
		ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		if(hAngle != 0.0) {
			Transform3D viewTranslation = new Transform3D();
			Point3d worldRef1 = new Point3d();
			worldRef1.x = (cabinet.getReference1()).x;
			worldRef1.y = (cabinet.getReference1()).y;
			worldRef1.z = (cabinet.getReference1()).z;
			// reference1 is taken into world space before being converted to drawing units, so the
			// pivot is in the same space as the transformed bottom point.
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hAngle));
			viewTranslation.mul(transform);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(inverseTranslation);
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// mul(vhMatrix, transformMatrix) puts vhMatrix on the left, so the hAngle turn is
			// applied after the reference-axis transform, not before it.
			transformMatrix.mul(vhMatrix, transformMatrix);
		}
		
		Point3d bottomArrayPoint = Util.convertToDrawingUnit(cabinet.getBottomArrayPoint());
		// Stack installations measure from the bottom line point instead of the bottom array
		// point.
		if(cabinet.getInstallationType().equals("Stack")) {
			bottomArrayPoint = Util.convertToDrawingUnit(cabinet.getBottomLinePoint());
		}
		Util.multiply(bottomArrayPoint, transformMatrix);
		
		//shoot a ray down to the stages to get intersection point
		Vector3d ray = new Vector3d(0, 0, -1);
		
		Point3d iPoint = null;
		
		//check if intersection point is on the stage or not 
		Map<String, Stage> stageMap = DesignRoomStagePanel.stageMap;
		// The first stage whose top surface is hit ends the search. When stages overlap, the
		// iteration order of stageMap decides which one is used.
		for(Iterator it = stageMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Stage stage = (Stage) entry.getValue();
			
			String refAxisName = stage.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			
			// refAxisMap must hold an entry for every stage's axis name; a missing one makes
			// refAxis null and the next call throws.
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			
			if(stage.getType().equals(StageType.SQUARE)) {
				List<Point3d> points = getTopSurfaceVertices(stage, refAxis.getAngleInRadians(), translate);
				
				Point3d v0 = points.get(0);
				Point3d v1 = points.get(1);
				Point3d v2 = points.get(2);
				Point3d v3 = points.get(3);
				Point3d aPoint = Util.getIntersectionPoint(bottomArrayPoint, ray, v0, v1, v2);
				
				if(aPoint == null) {
					//At least one direction is parallel to stage surface
					continue;
				}
				
				boolean pointIsOnAFloor = Util.pointInPolygon(aPoint, v0, v1, v2, v3, 0.01);
				if(pointIsOnAFloor) {
					iPoint = aPoint;
					break;
				}
			}
			else if(stage.getType().equals(StageType.CIRCLE)) {
				
				List<Point3d> points = getTopSurfaceVerticesCircle(stage);
				
				Point3d center = points.get(0);
				
				// test each triangle formed by the center and two neighbouring rim points
				for(int i = 1; i < (points.size() - 1); i++) {
					Point3d v0 = points.get(i+1);
					Point3d v1 = center;
					Point3d v2 = points.get(i);
					
					Point3d aPoint = Util.getIntersectionPoint(bottomArrayPoint, ray, v0, v1, v2);
					if(aPoint == null) {
						//At least one direction is parallel to stage surface
						continue;
					}
					// v0 is passed again as the fourth vertex so the triangle fits the four-vertex
					// polygon test. 0.01 is the edge tolerance.
					boolean pointIsOnAFloor = Util.pointInPolygon(aPoint, v0, v1, v2, v0, 0.01);
					if(pointIsOnAFloor) {
						iPoint = aPoint;
						break;
					}
				}
			}
		}
		
		if(iPoint != null) {
			Map<String, BranchGroup> cabinet_ba_BGMap = groupCabinet_ba_BGMap.get(cabinet.getGroupName());
			if(cabinet_ba_BGMap == null) {
				cabinet_ba_BGMap = new HashMap<String, BranchGroup>();
				groupCabinet_ba_BGMap.put(cabinet.getGroupName(), cabinet_ba_BGMap);
			}
			
			// Java3D capability bits
			BranchGroup ba_BG = new BranchGroup();
			ba_BG.setName(cabinet.getGroupName());
			// All capabilities are set before ba_BG is attached to riggingRootBG, because Java 3D
			// refuses capability changes on a live node.
			ba_BG.setCapability(17);
			ba_BG.setCapability(12);
			ba_BG.setCapability(13);
			ba_BG.setCapability(14);
			ba_BG.setCapability(5);
			ba_BG.setCapability(6);
			
			// Stored per group name, then per cabinet name. A later call for the same cabinet
			// replaces the stored entry.
			cabinet_ba_BGMap.put(cabinet.getName(), ba_BG);
			
			TransformGroup rootTG = new TransformGroup();
			rootTG.setCapability(12);
			rootTG.setCapability(13);
			rootTG.setCapability(17);
			rootTG.setCapability(14);
			
			Transform3D rootTGTransform = new Transform3D();
			rootTGTransform.setIdentity();
			rootTG.setTransform(rootTGTransform);
			
			// hAngle is 0 here, so the arrow from the stage hit up to the bottom point is drawn
			// without rotation.
			drawZArrow(rootTG, iPoint, bottomArrayPoint, -1.0, 0.0, 0.1);
			ba_BG.addChild(rootTG);
			
			// Children are added before this attach, so the subtree goes live in one step.
			// riggingRootBG must already be set, since it starts as null.
			riggingRootBG.addChild(ba_BG);
		}
	}
}
