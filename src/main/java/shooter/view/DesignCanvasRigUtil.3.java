package shooter.view;

import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.Billboard;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Cabinet;
import shooter.model.Sub;
import shooter.model.YArray;

public class DesignCanvasRigUtil {

	/**
	 * Prints at most two decimals and drops trailing zeros, e.g. 12.5 gives "12.5" and 3.0 gives
	 * "3".
	 */
	private static DecimalFormat twoDForm = new DecimalFormat("#.##");
	/**
	 * Infinite scheduling bounds keep every billboard active wherever the viewer moves.
	 */
	private static BoundingSphere bounds = new BoundingSphere(new Point3d(),
			Double.POSITIVE_INFINITY);
	
	/**
	 * Draw a text that always faces the viewer at the given point.
	 * 
	 * @param tG
	 * @param point
	 * @param text
	 */
	public static void drawBillboardText(TransformGroup tG, Point3d point, String text) {
		Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
		// Daylight mode uses black text, otherwise white.
		if(MainPanelDisplay.daylightOption.isSelected()){
			txtColor = new Color3f(0.0f, 0.0f, 0.0f);
		}
		// The font is size 1, and the transform below sets the real size: with riggingTxtSize 5
		// the scale is 0.2 * 5 = 1.0.
		Font my2DFont = new Font("Arial", Font.BOLD, 1);
		FontExtrusion myExtrude = new FontExtrusion();
		Font3D my3DFont = new Font3D(my2DFont, myExtrude);
		Text3D nameText = new Text3D();
		nameText.setFont3D(my3DFont);
		nameText.setString(text);
		Appearance textApp = new Appearance();
		textApp.setCapability(11);
		ColoringAttributes textColor = new ColoringAttributes(txtColor, 3);
		textApp.setColoringAttributes(textColor);
		TransformGroup xCoordTG = new TransformGroup();
		Shape3D xCoordShape = new Shape3D(nameText, textApp);
		xCoordTG.addChild(xCoordShape);
		
		Point3f billboardPoint = new Point3f();
		billboardPoint.x = (float) point.x;
		billboardPoint.y = (float) point.y;
		billboardPoint.z = (float) point.z;
		Vector3d offset = new Vector3d();
		offset.x = billboardPoint.x;
		offset.y = billboardPoint.y;
		offset.z = billboardPoint.z;
		Transform3D transform = new Transform3D();
		transform.setScale(0.2 * DesignRigWestPanel.riggingTxtSize);
		transform.setTranslation(offset);
		xCoordTG.setTransform(transform);
		
		TransformGroup xCoordRootTG = new TransformGroup();
		// The Billboard rewrites this group's transform at run time, which needs transform write
		// capability.
		xCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		xCoordRootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Billboard billboard = new Billboard();
		billboard.setTarget(xCoordRootTG);
		billboard.setSchedulingBounds(bounds);
		billboard.setAlignmentMode(1);
		// Pivots on the label's anchor point, so the text turns in place instead of swinging
		// around the origin.
		billboard.setRotationPoint(billboardPoint.x, billboardPoint.y, billboardPoint.z);
		xCoordRootTG.addChild(billboard);
		xCoordRootTG.addChild(xCoordTG);
		tG.addChild(xCoordRootTG);
	}
	
	/**
	 * Draw the weights of two-motors rigging method.
	 * 
	 * @param tG
	 * @param cabinet
	 * @param frontTop
	 * @param backTop
	 */
	public static void drawWeights2Motors(TransformGroup tG, Cabinet cabinet,
			Point3d frontTop, Point3d backTop) { //this is used for array and sub
		// Only YArray and Sub get labels. Other cabinets add nothing to tG.
		if (cabinet instanceof YArray || cabinet instanceof Sub) {
			BranchGroup bG = new BranchGroup();
			// Lets the label group be detached from tG later.
			bG.setCapability(BranchGroup.ALLOW_DETACH);
			String unit = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				unit = " lb";
			}
			
			
			double constraint1Value = 0.0;
			if(cabinet instanceof YArray){
				constraint1Value = ((YArray) cabinet).getTwoDConstraint1();
			}
			else{
				constraint1Value = ((Sub) cabinet).getTwoDConstraint1();
			}
			// Constraint values are in kg and are converted only for English units.
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				constraint1Value = Util.convertKgToLb(constraint1Value);
			}
			String constraint1 = twoDForm.format(constraint1Value) + unit;
			Point3d point = new Point3d();
			point.x = frontTop.x;
			// The front label goes below frontTop and the back label above backTop, each by 0.3 *
			// riggingTxtSize.
			point.y = frontTop.y - 0.3 * DesignRigWestPanel.riggingTxtSize;
			point.z = frontTop.z;
			drawBillboardText(bG, point, constraint1);
			
			
			double constraint2Value = 0.0;
			if(cabinet instanceof YArray){
				constraint2Value = ((YArray) cabinet).getTwoDConstraint2();
			}
			else{
				constraint2Value = ((Sub) cabinet).getTwoDConstraint2();
			}
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				constraint2Value = Util.convertKgToLb(constraint2Value);
			}
			String constraint2 = twoDForm.format(constraint2Value) + unit;
			point = new Point3d();
			point.x = backTop.x;
			point.y = backTop.y + 0.3 * DesignRigWestPanel.riggingTxtSize;
			point.z = backTop.z;
			drawBillboardText(bG, point, constraint2);
			
			tG.addChild(bG);
		}
	}
	
	/**
	 * Draw the weights of side rigging method. 
	 * 
	 * @param tG
	 * @param cabinet
	 * @param frontTop
	 * @param backTop
	 */
	public static void drawWeightsSideRigging(TransformGroup tG, Cabinet cabinet,
			Point3d frontTop, Point3d backTop) { //this is used for array and sub
		if (cabinet instanceof YArray || cabinet instanceof Sub) {
			BranchGroup bG = new BranchGroup();
			bG.setCapability(BranchGroup.ALLOW_DETACH);
			String unit = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				unit = " lb";
			}
			
			
			double constraint1Value = 0.0;
			if(cabinet instanceof YArray){
				// Each side carries half the total weight, so both labels show the same value.
				constraint1Value = Util.getYArrayTotalWeight((YArray) cabinet)/2;
			}
			else{
				constraint1Value = Util.getSubTotalWeight((Sub) cabinet)/2;
			}
			String constraint1 = twoDForm.format(constraint1Value) + unit;
			Point3d point = new Point3d();
			point.x = frontTop.x;
			point.y = frontTop.y - 0.3 * DesignRigWestPanel.riggingTxtSize;
			point.z = frontTop.z;
			drawBillboardText(bG, point, constraint1);
			
			
			double constraint2Value = 0.0;
			if(cabinet instanceof YArray){
				constraint2Value = Util.getYArrayTotalWeight((YArray) cabinet)/2;
			}
			else{
				constraint2Value = Util.getSubTotalWeight((Sub) cabinet)/2;
			}
			String constraint2 = twoDForm.format(constraint2Value) + unit;
			point = new Point3d();
			point.x = backTop.x;
			point.y = backTop.y + 0.3 * DesignRigWestPanel.riggingTxtSize;
			point.z = backTop.z;
			drawBillboardText(bG, point, constraint2);
			
			tG.addChild(bG);
		}
	}
	
	/**
	 * Draw the one motor weight value.
	 * 
	 * @param tG
	 * @param cabinet
	 * @param frontTop
	 */
	public static void drawWeight1Motor(TransformGroup tG, Cabinet cabinet, Point3d frontTop) {
		if (cabinet instanceof YArray || cabinet instanceof Sub) {
			BranchGroup bG = new BranchGroup();
			bG.setCapability(BranchGroup.ALLOW_DETACH);
			String unit = " kg";
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				unit = " lb";
			}

			double constraint1Value = 0.0;
			if(cabinet instanceof YArray){
				constraint1Value = Util.getYArrayTotalWeight((YArray) cabinet);
			}
			else{
				constraint1Value = Util.getSubTotalWeight((Sub) cabinet);
			}
			
			Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
			if(MainPanelDisplay.daylightOption.isSelected()){
				txtColor = new Color3f(0.0f, 0.0f, 0.0f);
			}
			
			String constraint1 = twoDForm.format(constraint1Value) + unit;
			Point3d point = new Point3d();
			point.x = frontTop.x;
			point.y = frontTop.y;
			// With one motor the label is offset along z instead of y, by 0.22 * riggingTxtSize.
			point.z = frontTop.z - 0.22 * DesignRigWestPanel.riggingTxtSize;
			drawBillboardText(bG, point, constraint1);
			
			tG.addChild(bG);
		}
	}
	
	/**
	 * Draw hanging points for array, sub and amps.
	 * 
	 * @param tG
	 * @param centerPoint
	 * @param lineColor
	 * @param hAngle
	 */
	public static void addHangingPoints(TransformGroup tG, Point3d centerPoint,
			Color3f lineColor, double hAngle) {
		BranchGroup bG = new BranchGroup();
		bG.setCapability(BranchGroup.ALLOW_DETACH);
		List<Point3d> circlePoints = new ArrayList<Point3d>();
		Point3d startPoint = Util.getCopyPoint(centerPoint);
		// The ring radius is 0.05, measured along x from centerPoint.
		startPoint.x = startPoint.x + 0.05;
		circlePoints.add(startPoint);
		// 360/20 is integer division and gives exactly 18, so 20 steps of 18 degrees make a full
		// turn and the last point lands back on startPoint.
		double angle = 360/20;
		Point3d refPoint = Util.getCopyPoint(startPoint);
		// refPoint is rotated again on each pass, so point i sits at i*18 degrees. The list ends
		// with 21 points, index 0 and 20 coinciding, which closes the ring.
		for(int i = 0; i < 20; i++){
			Transform3D c_transform = new Transform3D();
			c_transform.setIdentity();
			Transform3D offsetTranslation = new Transform3D();
			offsetTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
			// mul appends on the right, so for a point the order is: shift centerPoint to the
			// origin, rotate about Z, shift back. Together this rotates around centerPoint rather
			// than the world origin.
			c_transform.mul(offsetTranslation);
			
			Transform3D rotation = new Transform3D();
			rotation.rotZ(Math.toRadians(angle));
			c_transform.mul(rotation);
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
			c_transform.mul(inverseTranslation);
			
			Matrix4d transformMatrix = new Matrix4d();
			c_transform.get(transformMatrix);
			Util.multiply(refPoint, transformMatrix);
			
			circlePoints.add(Util.getCopyPoint(refPoint));
		}
		
		//rotate all the point by hAngle degree around centerPoint
		if(hAngle != 0){
			for(Point3d circlePoint : circlePoints){
				Transform3D c_transform = new Transform3D();
				c_transform.setIdentity();
				Transform3D offsetTranslation = new Transform3D();
				offsetTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				c_transform.mul(offsetTranslation);
				
				Transform3D rotation = new Transform3D();
				rotation.rotZ(Math.toRadians(hAngle));
				c_transform.mul(rotation);
				
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				c_transform.mul(inverseTranslation);
				
				Matrix4d transformMatrix = new Matrix4d();
				c_transform.get(transformMatrix);
				Util.multiply(circlePoint, transformMatrix);
			}
		}
		
		// Stops one short of size so that 21 points give 20 segments, the last joining index 19 to
		// index 20.
		for(int i = 0; i < circlePoints.size() - 1; i++){
			Point3d start = circlePoints.get(i);
			Point3d end = circlePoints.get(i+1);
			Util.drawVerticalHangingPointCircle(bG, start, end, lineColor);
		}
		
		Point3d lineStart = circlePoints.get(0);
		// Index 10 is 180 degrees from index 0, so this line is a diameter of the ring.
		Point3d lineEnd = circlePoints.get(10);
		Util.drawHangingPointLine(bG, lineStart, lineEnd, lineColor);
		
		// Indices 5 and 15 sit at 90 and 270 degrees, giving the diameter across the first one.
		lineStart = circlePoints.get(5);
		lineEnd= circlePoints.get(15);
		Util.drawHangingPointLine(bG, lineStart, lineEnd, lineColor);
		
		tG.addChild(bG);
	}
}
