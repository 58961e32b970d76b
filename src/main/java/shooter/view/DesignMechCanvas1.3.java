package shooter.view;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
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
import shooter.model.Point;
import shooter.model.Precision;

/**
 * Side view canvas for the mechanism design.
 */
@SuppressWarnings("serial")
public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener, CabinetHighlightListener,
		PlotMechDataListener, MouseWheelListener, MouseMotionListener, MouseListener, BgColorListener, ActionListener 
{
	/**
	 * Every BranchGroup attached to root is recorded here and given the detach capability. Without
	 * that capability it could not be removed from the live scene.
	 */
	private List<BranchGroup> detachList = new ArrayList<>(); // nodes to detach when clearing the plot
	/**
	 * Prints at most two decimals with no trailing zeros, so 3.0 gives "3" and 2.456 gives "2.46".
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");

	/**
	 * Must be assigned before plotDataPoint runs; every branch is added to it.
	 */
	private BranchGroup root = null;
	private BlinkingBGThread bigAlarmThread = null; // blinking alarm

	/**
	 * Plot one data point in side view (mechanism design).
	 * @param cabinet point data to plot
	 * @param options table options (preferences)
	 */
	public void plotDataPoint(Point cabinet, Map<String, Boolean> options)
	{
		Box box = cabinet.getBox();

		// Reference 1 & 2
		Point3d reference1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d reference2= Util.convertToDrawingUnit(cabinet.getReference2());

		// This must run before Util.viewMax and Util.viewMin are read below; keep that order.
		Util.computeExtrema(cabinet, true);

		// side view extreme points
		Point3d max = Util.convertToDrawingUnit(Util.viewMax);
		Point3d min = Util.convertToDrawingUnit(Util.viewMin);

		// A missing option key or a null value keeps these defaults: dimensions and overall shown,
		// the rest hidden.
		boolean showDimensions = true;
		boolean showOverallDimensions = true;
		boolean showGravity = false;
		boolean showName = false;
		boolean showBigAlarm = false;

		Boolean dimensionOption = options.get("Dimensions");
		if (dimensionOption != null)
			showDimensions = dimensionOption;

		Boolean overallOption = options.get("Overall");
		if (overallOption != null)
			showOverallDimensions = overallOption;

		Boolean showNameOption = options.get("ShowName");
		if (showNameOption != null)
			showName = showNameOption;

		Boolean gravityOption = options.get("Gravity");
		if (gravityOption != null)
			showGravity = gravityOption;

		Boolean showBigAlarmOption = options.get("ShowBigAlarm");
		if (showBigAlarmOption != null)
			showBigAlarm = showBigAlarmOption;

		//////////////////////////////////////////////// Cabinet NAME ////////////////////////////////////////////////////

		BranchGroup boxNameBG = new BranchGroup();
		// 17 is BranchGroup.ALLOW_DETACH, which clearing needs in order to detach this branch.
		boxNameBG.setCapability(17);
		detachList.add(boxNameBG);

		// box name
		String boxName = "1";


		if (showName)
		{
			String boxType = box.getType();
			String preset = box.getPreset();

			boxName = boxName + " : " + boxType;

			// When showName is set, getPreset() must not return null. Type "A" with preset "X"
			// gives "1 : A X"; an empty preset gives "1 : A".
			if (preset.length() > 0)
				boxName += " " + preset;
		}

		// Create text
		String boxType = box.getType();
		String boxPreset = box.getPreset();

		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

		double start_top_A_x = rearTopPointA.x;
		double start_top_A_y = rearTopPointA.y;
		double start_top_A_z = rearTopPointA.z;

		double start_base_A_x = rearBasePointA.x;
		double start_base_A_y = rearBasePointA.y;
		double start_base_A_z = rearBasePointA.z;

		double end_top_A_x = frontTopPointA.x;
		double end_top_A_y = frontTopPointA.y;
		double end_top_A_z = frontTopPointA.z;

		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;

		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();

		// The outline goes round as rear top, rear base, front base, front top. Later pairings
		// depend on this order: p1/p2 is the rear edge, p3/p4 the front edge, p2/p3 the base and
		// p1/p4 the top.
		p1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		p2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
		p3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		p4 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

		// Find the center of the box outline
		Point3d centroid = new Point3d();
		// This is the average of the four corners. Corners at x 0, 0, 2 and 2 give centroid.x 1.
		centroid.x = (p1.x + p2.x + p3.x + p4.x) / 4;
		centroid.y = (p1.y + p2.y + p3.y + p4.y) / 4;
		centroid.z = (p1.z + p2.z + p3.z + p4.z) / 4;

		TransformGroup boxNameTG = new TransformGroup(); 
		// 17 and 18 are the TransformGroup capabilities to read and write the transform.
		boxNameTG.setCapability(17);
		boxNameTG.setCapability(18);

		// create 3D font and append to shape
		Font my2DFont = new Font("Arial", Font.PLAIN, 1);
		FontExtrusion myExtrude = new FontExtrusion();
		Font3D my3DFont = new Font3D(my2DFont, myExtrude);

		// create 3D text
		Text3D nameText = new Text3D();
		nameText.setFont3D(my3DFont);
		nameText.setString(boxName);

		// create 3D shape
		Appearance labelApp = new Appearance();
		labelApp.setCapability(11);
		ColoringAttributes textColor = new ColoringAttributes(0.0f, 1f, 1f, 3);
		labelApp.setColoringAttributes(textColor);

		Shape3D boxNameShape = new Shape3D(nameText, labelApp);
		boxNameTG.addChild(boxNameShape);

		// translate to 3rd dimension
		Vector3d pos = new Vector3d();
		pos.x = centroid.x;
		// All side-view labels sit at y = min.y, so they share one plane.
		pos.y = min.y;
		pos.z = centroid.z;

		// shift the longer name text to the left

		if(showName)
			pos.x = pos.x -0.2;

		// scale to size
		Transform3D transform = new Transform3D();
		// rotX replaces the whole matrix, so it must come before setScale and setTranslation; both
		// of those keep the rotation already set. Calling rotX last would drop the scale and the
		// position.
		transform.rotX(Math.toRadians(90)); // flip on side
		transform.setScale(0.1);
		// Transform3D copies the translation values, so reusing pos for later labels does not move
		// this one.
		transform.setTranslation(pos);
		boxNameTG.setTransform(transform);

		// attach ALL to branch
		boxNameBG.addChild(boxNameTG);

		root.addChild(boxNameBG);

		//////////////////////////////////////////// SUM, DISPLAY, TOP-SIDE ANGLES /////////////////////////////////////////////////

		if (showDimensions)
		{
			BranchGroup dimensionsBG = new BranchGroup();
			dimensionsBG.setCapability(17);
			detachList.add(dimensionsBG);

			////////////////////////////////////////////////// SUM ANGLE /////////////////////////////////////////////////

			double sumAngle = box.getAngle().getSum();

			// text
			TransformGroup sumAngleTG = new TransformGroup(); 
			sumAngleTG.setCapability(17);
			sumAngleTG.setCapability(18);

			// create 3D text
			Text3D sumAngleText = new Text3D();
			sumAngleText.setFont3D(my3DFont);
			sumAngleText.setString(twoDForm.format(sumAngle) + "\u00b0");

			// create 3D shape
			Appearance textApp = new Appearance();
			textApp.setCapability(11);
			// This appearance is shared by all three dimension labels.
			textColor = new ColoringAttributes(0.0f, 1f, 0f, 3);
			textApp.setColoringAttributes(textColor);

			Shape3D sumAngleShape = new Shape3D(sumAngleText, textApp);
			sumAngleTG.addChild(sumAngleShape);

			// translate to 3rd dimension
			Point3d midA = new Point3d();
			midA.x = (p1.x + p2.x)/2;
			midA.y = (p1.y + p2.y)/2;
			midA.z = (p1.z + p2.z)/2;

			Point3d midB = new Point3d();
			midB.x = (p3.x + p4.x)/2;
			midB.y = (p3.y + p4.y)/2;
			midB.z = (p3.z + p4.z)/2;

			Vector3d sumAngleDir = new Vector3d();
			sumAngleDir.x = midB.x - midA.x;
			sumAngleDir.y = midB.y - midA.y;
			sumAngleDir.z = midB.z - midA.z;
			// If both edge midpoints coincide, the vector has zero length and normalize gives NaN
			// components.
			sumAngleDir.normalize();

			// place text 10 cm past the front edge
			pos.x = midB.x + sumAngleDir.x * 0.1;
			pos.y = midB.y + sumAngleDir.y * 0.1;
			pos.z = midB.z + sumAngleDir.z * 0.1;

			// BELOW means DOWN
			Vector3d forwardDir = new Vector3d(0,-1,0);
			Vector3d downwardDir = new Vector3d();
			// With a direction in the x-z plane, the cross product with (0,-1,0) stays in that
			// plane. For sumAngleDir (1,0,0) the result is (0,0,-1), i.e. straight down.
			downwardDir.cross(sumAngleDir, forwardDir);
			downwardDir.normalize();

			pos.x = pos.x + downwardDir.x * 0.027;
			pos.y = pos.y + downwardDir.y * 0.027;
			pos.z = pos.z + downwardDir.z * 0.027;

			// keep text on the side view plane
			pos.y = min.y;

			// scale down to size
			transform = new Transform3D();
			transform.rotX(Math.toRadians(90)); // flip on side
			transform.setScale(0.1);
			transform.setTranslation(pos);
			sumAngleTG.setTransform(transform);

			// attach ALL to branch
			dimensionsBG.addChild(sumAngleTG);

			////////////////////////////////////////////////// DISPLAY ANGLE /////////////////////////////////////////////////

			// angle
			double dispAngle = box.getAngle().getDisplayValue();

			// text
			TransformGroup dispAngleTG = new TransformGroup(); 
			dispAngleTG.setCapability(17);
			dispAngleTG.setCapability(18);

			// create 3D text
			Text3D dispAngleText = new Text3D();
			dispAngleText.setFont3D(my3DFont);
			dispAngleText.setString(twoDForm.format(dispAngle));

			// create 3D shape
			Shape3D dispAngleShape = new Shape3D(dispAngleText, textApp);
			dispAngleTG.addChild(dispAngleShape);

			// translate to 3rd dimension
			Vector3d dispAngleDir = new Vector3d();
			dispAngleDir.x = p2.x - p3.x;
			dispAngleDir.y = p2.y - p3.y;
			dispAngleDir.z = p2.z - p3.z;
			dispAngleDir.normalize();

			// place text 25 cm past the rear base point
			pos.x = p2.x + dispAngleDir.x * 0.25;
			pos.y = p2.y + dispAngleDir.y * 0.25;
			pos.z = p2.z + dispAngleDir.z * 0.25;

			// BELOW means DOWN
			downwardDir = new Vector3d();
			// The operands are in the reverse order of the sum-angle label because dispAngleDir
			// points rearward. For dispAngleDir (-1,0,0), forwardDir × dispAngleDir = (0,0,-1), so
			// the offset still points down.
			downwardDir.cross(forwardDir, dispAngleDir);
			downwardDir.normalize();

			pos.x = pos.x + downwardDir.x * 0.027;
			pos.y = pos.y + downwardDir.y * 0.027;
			pos.z = pos.z + downwardDir.z * 0.027;

			// keep text on the side view plane

			pos.y = min.y;

			// scale down to size
			transform = new Transform3D();
			transform.rotX(Math.toRadians(90)); // flip on side
			transform.setScale(0.1);
			transform.setTranslation(pos);
			dispAngleTG.setTransform(transform);

			// attach ALL to branch
			dimensionsBG.addChild(dispAngleTG);

			/////////////////////////////////////////////////////// TOP-SIDE ANGLE //////////////////////////////////////////////////////////////

			// angle
			String topAngle = DesignMechWestPanel.topSideAngle.getText() + "\u00b0";

			// text
			TransformGroup topAngleTG = new TransformGroup(); 
			topAngleTG.setCapability(17);
			topAngleTG.setCapability(18);

			// create 3D text
			Text3D topAngleText = new Text3D();
			topAngleText.setFont3D(my3DFont);
			topAngleText.setString(topAngle);

			// create 3D shape
			Shape3D topAngleShape = new Shape3D(topAngleText, textApp);
			topAngleTG.addChild(topAngleShape);

			// translate to 3rd dimension

			midA = new Point3d();
			midA.x = (p2.x + p3.x)/2;
			midA.y = (p2.y + p3.y)/2;
			midA.z = (p2.z + p3.z)/2;

			midB = new Point3d();
			midB.x = (p1.x + p4.x)/2;
			midB.y = (p1.y + p4.y)/2;
			midB.z = (p1.z + p4.z)/2;

			Vector3d topAngleDir = new Vector3d();
			topAngleDir.x = midB.x - midA.x;
			topAngleDir.y = midB.y - midA.y;
			topAngleDir.z = midB.z - midA.z;
			topAngleDir.normalize();

			// PLACE text 5 cm ABOVE the line
			pos.x = midB.x + 0.05 * topAngleDir.x;
			pos.y = midB.y + 0.05 * topAngleDir.y;
			pos.z = midB.z + 0.05 * topAngleDir.z;

			// BELOW means DOWN
			downwardDir = new Vector3d();
			// For an upward topAngleDir of (0,0,1), this gives (-1,0,0), so the label is pushed
			// sideways within the side plane rather than down.
			downwardDir.cross(forwardDir, topAngleDir);
			downwardDir.normalize();

			pos.x = pos.x + downwardDir.x * 0.027;
			pos.y = pos.y + downwardDir.y * 0.027;
			pos.z = pos.z + downwardDir.z * 0.027;

			// keep text on the side view plane
			pos.y = min.y;

			// scale down to size
			transform = new Transform3D();
			transform.rotX(Math.toRadians(90)); // flip on side
			transform.setScale(0.1);
			transform.setTranslation(pos);
			topAngleTG.setTransform(transform);

			// attach ALL to branch
			dimensionsBG.addChild(topAngleTG);

			root.addChild(dimensionsBG);
		}
		
		//////////////////////////////////////////////////// CABINET CoG ////////////////////////////////////////////////
		
		if (showGravity)
		{
			// select text/shadow color
			Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
			// Black is used when the daylight option is selected, white otherwise.
			if (MainPanelDisplay.daylightOption.isSelected())
				txtColor = new Color3f(0.0f, 0.0f, 0.0f);
			
			BranchGroup gravityBG = new BranchGroup();
			detachList.add(gravityBG);
			// 13 and 14 let children of this group be written and added after it is live.
			gravityBG.setCapability(14);
			gravityBG.setCapability(13);
			gravityBG.setCapability(17);

			BranchGroup cOGBG = new BranchGroup();
			cOGBG.setCapability(17);
			detachList.add(cOGBG);
			// cOGBG is a child of gravityBG, and both are in detachList.
			gravityBG.addChild(cOGBG);

			Point3d centerPoint = Util.convertToDrawingUnit(cabinet.getCenterOfGravity());
			// The marker is drawn 0.1 off the side plane.
			centerPoint.y = min.y - 0.1;

			List<Point3d> circlePoints = new ArrayList<>(); 

			Point3d startPoint = Util.getCopyPoint(centerPoint);
			// 0.05 is the circle radius.
			startPoint.x = startPoint.x + 0.05;

			circlePoints.add(startPoint); 

			// Twenty steps of 18° make 360°, so the list ends with 21 points and the last one
			// lands back on startPoint, closing the circle.
			double angle = 18.0;

			Point3d refPoint = Util.getCopyPoint(startPoint);  // temp ref point
			for (int i = 0; i < 20; i++) 
			{    
				Transform3D c_transform = new Transform3D();

				// rotate around the center point
				c_transform.setIdentity();

				Transform3D offsetTranslation = new Transform3D();
				offsetTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				// Translate, rotate, then translate back, so the rotation turns about centerPoint
				// instead of the origin. rotY keeps y fixed, which holds the circle in the x-z
				// side plane.
				c_transform.mul(offsetTranslation);

				Transform3D rotation = new Transform3D();
				rotation.rotY(Math.toRadians(angle));
				c_transform.mul(rotation);

				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				c_transform.mul(inverseTranslation);

				Matrix4d transformMatrix = new Matrix4d();
				c_transform.get(transformMatrix);

				// The same 18° transform is applied to refPoint each pass, so each stored copy is
				// 18° further round than the one before.
				Util.multiply(refPoint, transformMatrix);
				circlePoints.add(Util.getCopyPoint(refPoint)); // get a copy
			}

			for (int i = 0; i < circlePoints.size() - 1; i++) 
			{
				Point3d start = circlePoints.get(i);
				Point3d end = circlePoints.get(i+1);

				Util.drawGravityCircle(cOGBG, start, end);

				// draw cone on two opposite quadrants only
				if ( (i < 5) || ((i >= 10) && (i < 15)) )
					Util.drawGravityTriangle(cOGBG, centerPoint, start, end);
			}			

			// get text location
			Point3d txtLocation = new Point3d();
			// Shifting by the radius puts the text just right of the circle. The text shows the
			// unconverted centre of gravity values.
			txtLocation.x = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().x) + 0.05;
			txtLocation.y = min.y;
			txtLocation.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);

			// get the string
			String txt = "(" + twoDForm.format(cabinet.getCenterOfGravity().x) + ", " + 
					twoDForm.format(cabinet.getCenterOfGravity().y) + ", " +
					twoDForm.format(cabinet.getCenterOfGravity().z) + ")";

			Util.drawSideViewText(cOGBG, txtLocation, txtColor, txt, 0.1);

			root.addChild(gravityBG);
		}

		//////////////////////////////////////////////////// BIG ALARM INDICATOR ////////////////////////////////////////////////	

		if (bigAlarmThread != null)
			bigAlarmThread.shutdown();

		// show big blinking alarm during design mech
		if (showBigAlarm && DesignMechWestPanel.showAlarm)
		{
			BranchGroup warningBG = new BranchGroup();
			warningBG.setCapability(17);
			detachList.add(warningBG);

			Point3d point = new Point3d();
			// Three lines, 0.55 apart, are centred horizontally and on the centre of gravity
			// height.
			point.x = (min.x + max.x)/2;
			point.y = min.y;
			point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) + 0.55;

			Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ALARM", 0.5);

			point.x = (min.x + max.x)/2;
			point.y = min.y;
			point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);

			Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "STOP", 0.5);

			point.x = (min.x + max.x)/2;
			point.y = min.y;
			point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) - 0.55;

			Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "DANGEROUS", 0.5);

			root.addChild(warningBG);

			// blink alarm
			bigAlarmThread = new BlinkingBGThread(warningBG);
			bigAlarmThread.start();
		}

		//////////////////////////////////////////////////// OVERALL ////////////////////////////////////////////////	

		if (showOverallDimensions) // overall dimensions
		{
			BranchGroup overallBG = new BranchGroup();
			overallBG.setCapability(17);
			detachList.add(overallBG);

			Point3d start = new Point3d();
			Point3d end = new Point3d();

			// The vertical arrow runs 0.1 left of the outline from min.z to max.z; its label sits
			// a further 0.1 left.
			start.x = min.x - 0.1;
			start.y = min.y;
			start.z = min.z;

			end.x = min.x - 0.1;
			end.y = min.y;
			end.z = max.z;

			// select text/shadow color
			Color3f lineColor = new Color3f(1.0f, 1.0f, 1.0f);


			if (MainPanelDisplay.daylightOption.isSelected())
				lineColor = new Color3f(0.0f, 0.0f, 0.0f);

			// draw 1st line
			Util.drawSideViewArrow(overallBG, start, end, lineColor, "Vertical");

			// get 2D distance
			double dist = Math.abs(min.z - max.z);

			// default unit
			String strDist = new String(twoDForm.format(dist) + " m");

			// customary units
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			{
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}

			Point3d midPoint = new Point3d();
			midPoint.x = start.x - 0.1;
			midPoint.y = min.y;
			midPoint.z = (start.z + end.z)/2;

			// plot the 2D distance
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist, 0.1);

			// draw 2nd line - note that y axis represents z
			start = new Point3d();
			end = new Point3d();

			start.x = min.x;
			start.y = min.y;
			// The horizontal arrow runs 0.5 below the lowest point, across the full x extent.
			start.z = min.z - 0.5;

			end.x = max.x;
			end.y = min.y;
			end.z = min.z - 0.5;

			Util.drawSideViewArrow(overallBG, start, end, lineColor, "Horizontal");

			// get 2D distance
			dist = Math.abs(min.x - max.x);

			// default unit
			strDist = new String(twoDForm.format(dist) + " m");

			// customary units
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			{
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}

			// get the midpoint	
			midPoint = new Point3d();
			midPoint.x = (start.x + end.x)/2;
			midPoint.y = min.y;
			midPoint.z = end.z;

			// plot the 2D distance
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist, 0.1);

			////////////////////////////////////////// PLOT BOTTOM Point Coordinates////////////////////////////////// 

			Point3d bottomLinePoint = Util.convertToDrawingUnit(cabinet.getBottomLinePoint());
			// The label uses the unconverted point, while the sphere uses the converted one.
			Point3d bottomLinePointCoord = cabinet.getBottomLinePoint();
			
			if (bottomLinePoint != null)
			{
				// draw bottom line point in yellow
				Util.drawSphere(overallBG, bottomLinePoint, 0.01f, new Color3f(1.0f, 1.0f, 0.0f));

				Point3d point = new Point3d();
				point.x = bottomLinePoint.x + 0.15;
				point.y = min.y;
				point.z = bottomLinePoint.z;

				// plot the coordinate text slightly away from the point
				String coordinate = "(" + twoDForm.format(bottomLinePointCoord.x) + ", " + twoDForm.format(bottomLinePointCoord.y)+ ", " + twoDForm.format(bottomLinePointCoord.z) + ")";
				Util.drawSideViewText(overallBG, point, new Color3f(1.0f, 1.0f, 0.0f), coordinate, 0.1); 
			}

			////////////////////////////////////////// PLOT REFERENCE 1 ////////////////////////////////// 

			Point3d point = new Point3d();

			// draw reference 1
			point.x = reference1.x;
			point.y = min.y - 0.1; // hover 10 cm below side view plot
			point.z = reference1.z;
			Util.drawSphere(overallBG, point, 0.01f, new Color3f(1.0f, 0.0f, 0.0f));

			Point3d ref1Pos = new Point3d();

			// plot the coordinate text slightly away from the reference point
			ref1Pos.x = reference1.x + 0.01; 
			ref1Pos.y = reference1.y;
			ref1Pos.z = reference1.z - 0.12;
			String coordinate = "(" + twoDForm.format(cabinet.getReference1().x) + ", " + twoDForm.format(cabinet.getReference1().y)+ ", " + twoDForm.format(cabinet.getReference1().z) + ")";
			Util.drawSideViewText(overallBG, ref1Pos, new Color3f(1.0f, 0.0f, 0.0f), coordinate, 0.1); 

			////////////////////////////////////////// PLOT REFERENCE 2 ////////////////////////////////// 

			point = new Point3d();

			// draw reference 2
			point.x = reference2.x;
			point.y = min.y - 0.1; // hover 10 cm below plot
			point.z = reference2.z;
			Util.drawSphere(overallBG, point, 0.01f, new Color3f(1.0f, 1.0f, 0.0f));

			// plot the coordinate text slightly away from the reference point
			coordinate = "(" + twoDForm.format(cabinet.getReference2().x) + ", " + twoDForm.format(cabinet.getReference2().y)+ ", " + twoDForm.format(cabinet.getReference2().z) + ")";
			// The text starts 0.65 left of the marker; its z is set 0.12 below on the next line.
			Point3d ref2Pos = new Point3d(reference2.x - 0.65, min.y, reference2.z);

			ref2Pos.z = reference2.z - 0.12;
			Util.drawSideViewText(overallBG, ref2Pos, new Color3f(1.0f, 1.0f, 0.0f), coordinate, 0.1);

			root.addChild(overallBG);
		}
	}
}
