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
import javax.media.j3d.QuadArray;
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
import shooter.model.Cabinet;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.SubArray;

/**
* 
* This is main panel for displaying side view drawings of the mechanism of subwoofer.
 */
 
public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener,CabinetHighlightListener,PlotMechDataListener,MouseWheelListener,MouseMotionListener,MouseListener,BgColorListener,ActionListener {
	
	/**
	 * To store the front face of the boxes
	 */
	List<Shape3D> frontShapes = new ArrayList<Shape3D>();
	/**
	 * Keeps the BranchGroups which are to be detached from the scene
	 */
	private List<BranchGroup> detachList = new ArrayList<BranchGroup>();
	/**
	 * The number format with 2 decimal places
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	/**
	 * The scene graph
	 */
	private BranchGroup root = null;
	/**
	 * The BigAlarmTread for control blinking of alarm text
	 */
	private BlinkingBGThread bigAlarmThread = null;
	
	
	/**
	 * Draw the side view of the subwoofer and attach the BranchGroups to the root.
	 * 
	 * @param speaker cabinet for which to plot data.
	 * @param options of entities that should be plotted for the cabinet
	 */
	public void plotDataSub(Cabinet speaker,Map<String,Boolean> options) {
		// get the subwoofer to use
		Sub sub = null;
		// A SubArray plots only its selected Sub; any other Cabinet is cast straight to Sub, so a
		// cabinet of another kind throws ClassCastException here.
		if(speaker instanceof SubArray) {
			SubArray subArray = (SubArray)speaker;
			sub = subArray.getSelectedSub();
		} else {
			sub = (Sub)speaker;
		}
		// Box i is drawn from frontShapes.get(i), so frontShapes must hold at least boxList.size()
		// quads in the same order, each with corners 0 to 3 set.
		List<Box> boxList = sub.getBoxes();
		Point3d reference1 = Util.convertToDrawingUnit(sub.getReference1());
		Point3d reference2 = Util.convertToDrawingUnit(sub.getReference2());
		
		// With no front shapes the method returns before anything is drawn, attached or queued for
		// detach.
		if(frontShapes == null) return;
		// computeExtrema fills the static Util.viewMax and Util.viewMin, so it must run before
		// they are read; every label below is pinned to y = min.y of this view.
		Util.computeExtrema(sub, true);
		Point3d max = Util.convertToDrawingUnit(Util.viewMax);
		Point3d min = Util.convertToDrawingUnit(Util.viewMin);
		
		// refine parameter to draw if the options are not null and if they are
		// not null, replace the default values with the options values
		boolean showDimensions = true;
		boolean showOverallDimensions = true;
		boolean showGravity = false;
		boolean showName = false;
		boolean showBigAlarm = false;
		boolean showCompression = false;
		// options must not be null. A missing key keeps its default: dimensions and overall
		// dimensions on; names, gravity, alarm and compression off.
		Boolean dimensionOption = options.get("Dimensions");
		if(dimensionOption != null) {
			showDimensions = dimensionOption.booleanValue();
		}
		Boolean overallOption = options.get("Overall");
		if(overallOption != null) {
			showOverallDimensions = overallOption.booleanValue();
		}
		Boolean showNameOption = options.get("ShowName");
		if(showNameOption != null) {
			showName = showNameOption.booleanValue();
		}
		Boolean gravityOption = options.get("Gravity");
		if(gravityOption != null) {
			showGravity = gravityOption.booleanValue();
		}
		Boolean showBigAlarmOption = options.get("ShowBigAlarm");
		if(showBigAlarmOption != null) {
			showBigAlarm = showBigAlarmOption.booleanValue();
		}
		Boolean showCompressionOption = options.get("ShowCompression");
		if(showCompressionOption != null) {
			showCompression = showCompressionOption.booleanValue();
		}
		
		// BoxName
		BranchGroup boxNameBG = new BranchGroup();
		// Every group attached to root gets ALLOW_DETACH and is queued in detachList so it can be
		// removed later; detaching a live BranchGroup without that capability throws.
		boxNameBG.setCapability(BranchGroup.ALLOW_DETACH);
		detachList.add(boxNameBG);
		// add the preset BG
		BranchGroup presetBG = new BranchGroup();
		presetBG.setCapability(BranchGroup.ALLOW_DETACH);
		boolean addPresetBG = false;
		for(int i=0 ; i < boxList.size() ; i++){
			Box box = boxList.get(i);
			// Boxes are numbered from 1 in list order, e.g. the third box is "3", or "3 : <type>
			// <preset>" when names are shown.
			String boxName = "" + (i+1);
			String boxType = box.getType();
			String preset = box.getPreset();
			// append type and preset when names are shown
			if(showName) {
				// preset must not be null; an empty preset adds nothing after the type.
				boxName = boxName + " : " + boxType;
				if(preset.length() > 0)
					boxName = boxName + " " + preset;
			}
			
			Shape3D frontShape = frontShapes.get(i);
			QuadArray quadArray = (QuadArray)frontShape.getGeometry();
			Point3d c1 = new Point3d();
			Point3d c2 = new Point3d();
			Point3d c3 = new Point3d();
			Point3d c4 = new Point3d();
			quadArray.getCoordinate(0,c1);
			quadArray.getCoordinate(1,c2);
			quadArray.getCoordinate(2,c3);
			quadArray.getCoordinate(3,c4);
			Point3d centroid = new Point3d();
			// Centroid of the four front corners, the default label anchor.
			centroid.x = (c1.x+c2.x+c3.x+c4.x) / 4;
			centroid.y = (c1.y+c2.y+c3.y+c4.y) / 4;
			centroid.z = (c1.z+c2.z+c3.z+c4.z) / 4;
			// show box name
			TransformGroup boxNameTG = new TransformGroup();
			boxNameTG.setCapability(BranchGroup.ALLOW_DETACH);
			boxNameTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			Font my2DFont = new Font("Arial",Font.PLAIN,1);
			FontExtrusion myExtrude = new FontExtrusion();
			Font3D my3DFont = new Font3D(my2DFont, myExtrude);
			//add the Font3D to the Text3D object
			Text3D nameText = new Text3D();
			nameText.setFont3D(my3DFont);
			nameText.setString(boxName);
			Appearance textApp = new Appearance();
			textApp.setCapability(11);
			ColoringAttributes textColor = new ColoringAttributes(0.0f,1.0f,1.0f,3);
			textApp.setColoringAttributes(textColor);
			Shape3D boxNameShape = new Shape3D(nameText,textApp);			
			boxNameTG.addChild(boxNameShape);
			Vector3d pos = new Vector3d();
			pos.x = centroid.x;
			// y is overwritten with min.y so every label lies in one plane whatever the box depth.
			pos.y = min.y;
			pos.z = centroid.z;
			// With names shown the label starts at the midpoint of corners 0 and 1 instead of the
			// centroid.
			if(showName) {
				pos.x = (c1.x + c2.x)/2;
			}
			Transform3D transform = new Transform3D();
			// rotX replaces the whole matrix, so it must come before setScale and setTranslation,
			// which keep the rotation. Text3D lies in the XY plane; a 90° turn about x lays it in
			// the XZ plane of this side view. The font is 1 unit high, so a scale of 0.1 gives
			// glyphs about 0.1 drawing units tall.
			transform.rotX(Math.toRadians(90));
			transform.setScale(0.1);
			transform.setTranslation(pos);
			boxNameTG.setTransform(transform);
			boxNameBG.addChild(boxNameTG);
			// Preset arrows are drawn only for SUB types; here the preset is compared ignoring
			// case.
			if(Util.isSUB(boxType)) {
				if(preset.equalsIgnoreCase(Preset.FB)) {
					addPresetBG = true;
					// distance1 is measured from the midpoint of corners 0 and 1 along the unit
					// direction 0→1; types not listed keep 0.596.
					double distance1 = 0.596;
					if(box.getType().equals("S 119"))
						distance1 = 0.547;
					else if(box.getType().equals("IS 119"))
						distance1 = 0.544;
					else if(box.getType().equals("S 118"))
						distance1 = 0.507;
					else if(box.getType().equals("IS 118"))
						distance1 = 0.507;
					else if (box.getType().equals("E 119"))
						distance1 = 0.569;
					// front arrows
					Vector3d dir = new Vector3d();
					// dir is the unit direction from corner 0 to corner 1; those corners must
					// differ, because a zero vector cannot be normalized to a direction.
					dir.x = (c2.x-c1.x);
					dir.y = (c2.y-c1.y);
					dir.z = (c2.z-c1.z);
					dir.normalize();
					Point3d centerFront = new Point3d();
					// Front arrows end at the midpoint of corners 2 and 3; only x and z come from
					// the corners.
					centerFront.x = (c3.x+c4.x)/2;
					centerFront.z = (c3.z+c4.z)/2;
					Vector3d posF = new Vector3d();
					posF.x = centerFront.x;
					// Arrows sit 0.1 below min.y, the same offset the reference spots use.
					posF.y = min.y-0.1;
					posF.z = centerFront.z;
					Point3d end = new Point3d(posF.x, posF.y, posF.z);
					Point3d start1 = Util.getCopyPoint(end);
					// Each arrow is two 45° head strokes, 0.043 along both x and z (about 0.061
					// long), plus a 0.13 shaft along x; front arrows point toward +x.
					start1.x = (end.x - 0.043);
					start1.z = (end.z + 0.043);
					// Head strokes go into boxNameBG and the shaft into presetBG, so each part is
					// removed with its own group.
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					Point3d start2 = Util.getCopyPoint(end);
					start2.x = (end.x - 0.043);
					start2.z = (end.z - 0.043);
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					Point3d start3 = Util.getCopyPoint(end);
					start3.x = (end.x - 0.13);
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0f,0.5f,1f));
					// back arrows
					Point3d centerBack = new Point3d();
					// The back arrow ends at the 0–1 midpoint plus distance1 along dir; e.g. for
					// "S 118" it sits 0.507 from that midpoint.
					centerBack.x = (c1.x+c2.x)/2 + distance1*dir.x;
					centerBack.z = (c1.z+c2.z)/2 + distance1*dir.z;

					Vector3d posB = new Vector3d();
					posB.x = centerBack.x;
					posB.y = min.y-0.1;
					posB.z = centerBack.z;
					end = new Point3d(posB.x, posB.y, posB.z);
					start1 = Util.getCopyPoint(end);
					// Back arrows mirror the front ones and point toward -x.
					start1.x = (end.x + 0.043);
					start1.z = (end.z + 0.043);
					Util.drawArrowLine(presetBG, start1, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start2 = Util.getCopyPoint(end);
					start2.x = (end.x + 0.043);
					start2.z = (end.z - 0.043);
					Util.drawArrowLine(presetBG, start2, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start3 = Util.getCopyPoint(end);
					start3.x = (end.x + 0.13);
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0f,0.5f,1f));
				} else if(preset.equalsIgnoreCase(Preset.FBF)) {
					addPresetBG = true;
					double distance1 = 0.596;
					// distance2 is twice distance1 for every listed type and for the default, e.g.
					// 0.507 and 1.014 for "S 118"; change both together.
					double distance2 = 1.192;
					if(box.getType().equals("S 119")) {
						distance1 = 0.547;
						distance2 = 1.094;
					} else if(box.getType().equals("IS 119")) {
						distance1 = 0.544;
						distance2 = 1.088;
					} else if(box.getType().equals("S 118")) {
						distance1 = 0.507;
						distance2 = 1.014;
					} else if(box.getType().equals("IS 118")) {
						distance1 = 0.507;
						distance2 = 1.014;
					} else if (box.getType().equals("E 119")) {
						distance1 = 0.569;
						distance2 = 1.138;
					}
					// first front arrows
					Vector3d dir = new Vector3d();
					dir.x = (c2.x-c1.x);
					dir.y = (c2.y-c1.y);
					dir.z = (c2.z-c1.z);
					dir.normalize();
					Point3d centerFront = new Point3d();
					centerFront.x = (c3.x+c4.x)/2;
					centerFront.z = (c3.z+c4.z)/2;
					Vector3d posF = new Vector3d();
					posF.x = centerFront.x;
					posF.y = min.y-0.1;
					posF.z = centerFront.z;
					Point3d end = new Point3d(posF.x, posF.y, posF.z);
					Point3d start1 = Util.getCopyPoint(end);
					start1.x = (end.x - 0.043);
					start1.z = (end.z + 0.043);
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					Point3d start2 = Util.getCopyPoint(end);
					start2.x = (end.x - 0.043);
					start2.z = (end.z - 0.043);
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					Point3d start3 = Util.getCopyPoint(end);
					start3.x = (end.x - 0.13);
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0f,0.5f,1f));
					// back arrows
					Point3d centerBack = new Point3d();
					centerBack.x = (c1.x+c2.x)/2 + distance1*dir.x;
					centerBack.z = (c1.z+c2.z)/2 + distance1*dir.z;
					Vector3d posB = new Vector3d();
					posB.x = centerBack.x;
					posB.y = min.y-0.1;
					posB.z = centerBack.z;
					end = new Point3d(posB.x, posB.y, posB.z);
					start1 = Util.getCopyPoint(end);
					start1.x = end.x + 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(presetBG, start1, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start2 = Util.getCopyPoint(end);
					start2.x = end.x + 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(presetBG, start2, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start3 = Util.getCopyPoint(end);
					start3.x = end.x + 0.13;
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0f,0.5f,1f));

					// second front arrows
					centerFront = new Point3d();
					// The second front arrow is shifted distance2 along dir from the midpoint of
					// corners 2 and 3.
					centerFront.x = (c3.x+c4.x)/2 + distance2*dir.x;
					centerFront.z = (c3.z+c4.z)/2 + distance2*dir.z;
					posF = new Vector3d();
					posF.x = centerFront.x;
					posF.y = min.y-0.1;
					posF.z = centerFront.z;
					end = new Point3d(posF.x, posF.y, posF.z);
					start1 = Util.getCopyPoint(end);
					start1.x = (end.x - 0.043);
					start1.z = (end.z + 0.043);
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start2 = Util.getCopyPoint(end);
					start2.x = (end.x - 0.043);
					start2.z = (end.z - 0.043);
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0f,0.5f,1f));
					start3 = Util.getCopyPoint(end);
					start3.x = (end.x - 0.13);
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0f,0.5f,1f));
				}
			} // presets only apply to SUB boxes
		}
		// boxNameBG is attached even when the box list is empty.
		root.addChild(boxNameBG);
		// presetBG is queued and attached only when at least one box drew into it.
		if(addPresetBG) {
			detachList.add(presetBG);
			root.addChild(presetBG);
		}
		
		// compression display 
		if(showCompression) {
			BranchGroup compressionBG = new BranchGroup();
			compressionBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(compressionBG);
			computeCompression(sub,compressionBG);
			root.addChild(compressionBG);
		}
		
		// Draw the angles
		if(showDimensions) {
			// dimension info TransformGroup
			BranchGroup dimensionsBG = new BranchGroup();
			dimensionsBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(dimensionsBG);
			for(int i=0 ; i < boxList.size() ; i++){
				Box box = boxList.get(i); 
				Shape3D frontShape = frontShapes.get(i);
				QuadArray quadArray = (QuadArray)frontShape.getGeometry();
				Point3d p1 = new Point3d();
				Point3d p2 = new Point3d();
				Point3d p3 = new Point3d();
				Point3d p4 = new Point3d();
				quadArray.getCoordinate(0,p1);
				quadArray.getCoordinate(1,p2);
				quadArray.getCoordinate(2,p3);
				quadArray.getCoordinate(3,p4);
				// draw sum angle
				double sumAngle = box.getAngle().getSum();
				TransformGroup sumAngleTG = new TransformGroup();
				sumAngleTG.setCapability(BranchGroup.ALLOW_DETACH);
				sumAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				// Create a Font to use with Font3D and Text3D
				Font my2DFont = new Font("Arial",Font.PLAIN,1);
				FontExtrusion myExtrude = new FontExtrusion();
				Font3D my3DFont = new Font3D(my2DFont, myExtrude);
				//add the Font3D to the Text3D object
				Text3D sumAngleText = new Text3D();
				sumAngleText.setFont3D(my3DFont);
				// "#.##" keeps at most two decimals and drops trailing zeros: 3.0 shows as "3°",
				// 12.347 as "12.35°".
				sumAngleText.setString(twoDForm.format(sumAngle) + "\u00b0");
				Appearance textApp = new Appearance();
				textApp.setCapability(11);
				ColoringAttributes textColor = new ColoringAttributes(0f,1f,0f,3);
				textApp.setColoringAttributes(textColor);
				Shape3D sumAngleShape = new Shape3D(sumAngleText,textApp);
				
				sumAngleTG.addChild(sumAngleShape);
				// The sum angle label sits 0.1 past the midpoint of corners 2 and 3, continuing
				// the direction from the 0–1 midpoint toward it.
				Point3d midA = new Point3d();
				midA.x = (p1.x+p2.x)/2;
				midA.y = (p1.y+p2.y)/2;
				midA.z = (p1.z+p2.z)/2;
				Point3d midB = new Point3d();
				midB.x = (p3.x+p4.x)/2;
				midB.y = (p3.y+p4.y)/2;
				midB.z = (p3.z+p4.z)/2;
				Vector3d sumAngleDir = new Vector3d();
				sumAngleDir.x = midB.x - midA.x;
				sumAngleDir.y = midB.y - midA.y;
				sumAngleDir.z = midB.z - midA.z;
				sumAngleDir.normalize();
				Vector3d pos = new Vector3d();
				pos.x = midB.x + sumAngleDir.x*0.1;
				pos.y = midB.y + sumAngleDir.y*0.1;
				pos.z = midB.z + sumAngleDir.z*0.1;
				Vector3d forwardDir = new Vector3d(0,-1,0);
				Vector3d downwardDir = new Vector3d();
				// Crossing an XZ direction with (0,-1,0) gives its perpendicular in the XZ plane;
				// e.g. (1,0,0) × (0,-1,0) = (0,0,-1), so the label moves 0.028 down in z. The
				// display-angle code swaps the operands, which puts its offset on the other side.
				downwardDir.cross(sumAngleDir, forwardDir);
				downwardDir.normalize();
				pos.x += (downwardDir.x*0.028);
				pos.y += (downwardDir.y*0.028);
				pos.z += (downwardDir.z*0.028);
				// y is set last so the label returns to the common plane after the offsets above.
				pos.y = min.y;
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(90));
				transform.setScale(0.1);
				transform.setTranslation(pos);
				sumAngleTG.setTransform(transform);
				dimensionsBG.addChild(sumAngleTG);
				// draw display angle
				double dispAngle = box.getAngle().getDisplayValue();
				TransformGroup dispAngleTG = new TransformGroup();
				dispAngleTG.setCapability(BranchGroup.ALLOW_DETACH);
				dispAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				Text3D dispAngleText = new Text3D();
				dispAngleText.setFont3D(my3DFont);
				// The display angle reuses the sum angle's font and Appearance, so a change to
				// textApp affects both labels; this text has no degree sign.
				dispAngleText.setString(twoDForm.format(dispAngle));
				Shape3D dispAngleShape = new Shape3D(dispAngleText,textApp);
				dispAngleTG.addChild(dispAngleShape);
				// Flown arrays measure across the joint between this box's corners 0/3 and the
				// previous box's corners 1/2; other installation types use this box's corners 1/2
				// and the previous box's 0/3.
				if(sub.getInstallationType().equalsIgnoreCase("Flown")){
					Vector3d dispAngleDir = new Vector3d();
					pos = new Vector3d();
					// The first box has no neighbour, so its label goes 0.21 past corner 0, away
					// from corner 3.
					if (i == 0) {
						dispAngleDir.x = p1.x-p4.x;
						dispAngleDir.y = p1.y-p4.y;
						dispAngleDir.z = p1.z-p4.z;
						dispAngleDir.normalize();
						pos.x = p1.x + dispAngleDir.x*0.21;
						pos.y = p1.y + dispAngleDir.y*0.21;
						pos.z = p1.z + dispAngleDir.z*0.21;
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.028;
						pos.y += downwardDir.y*0.028;
						pos.z += downwardDir.z*0.028;
					} else {
						// get the previous box front shape
						Shape3D prevFrontShape = frontShapes.get(i-1);
						QuadArray prevQuadArray = (QuadArray)prevFrontShape.getGeometry();
						Point3d prevP1 = new Point3d();
						Point3d prevP2 = new Point3d();
						Point3d prevP3 = new Point3d();
						Point3d prevP4 = new Point3d();
						prevQuadArray.getCoordinate(0,prevP1);
						prevQuadArray.getCoordinate(1,prevP2);
						prevQuadArray.getCoordinate(2,prevP3);
						prevQuadArray.getCoordinate(3,prevP4);
		
						Box prevBox = boxList.get(i-1);
						if(Util.isSUB(prevBox.getType())) {
							// For a SUB predecessor with a preset, its corners 1 and 2 are pushed
							// out along its 0→1 and 3→2 sides by the preset distance before the
							// joint midpoints are taken.
							if(prevBox.getPreset().equals(Preset.FB)) {
								prevP2 = Util.getCopyPoint(prevP2);
								prevP3 = Util.getCopyPoint(prevP3);
								double distance1 = 0.596;
								if(prevBox.getType().equals("S 119")) {
									distance1 = 0.547;
								} else if(prevBox.getType().equals("IS 119")) {
									distance1 = 0.544;
								} else if(prevBox.getType().equals("S 118")) {
									distance1 = 0.507;
								} else if(prevBox.getType().equals("IS 118")) {
									distance1 = 0.507;
								} else if (prevBox.getType().equals("E 119")) {
									distance1 = 0.569;
								}
								// adjust to real top of the box
								Vector3d downDir = new Vector3d();
								downDir.x = prevP2.x - prevP1.x;
								downDir.y = prevP2.y - prevP1.y;
								downDir.z = prevP2.z - prevP1.z;
								downDir.normalize();
								prevP2.x += distance1*downDir.x;
								prevP2.y += distance1*downDir.y;
								prevP2.z += distance1*downDir.z;
								// adjust to real bottom of the box
								downDir.x = prevP3.x - prevP4.x;
								downDir.y = prevP3.y - prevP4.y;
								downDir.z = prevP3.z - prevP4.z;
								downDir.normalize();
								prevP3.x += distance1*downDir.x;
								prevP3.y += distance1*downDir.y;
								prevP3.z += distance1*downDir.z;
							} else if(prevBox.getPreset().equalsIgnoreCase(Preset.FBF)) {
								prevP2 = Util.getCopyPoint(prevP2);
								prevP3 = Util.getCopyPoint(prevP3);
								// FBF pushes by distance2, twice the FB distance for the same
								// type.
								double distance2 = 1.192;
								if(prevBox.getType().equals("S 119")) {
									distance2 = 1.094;
								} else if(prevBox.getType().equals("IS 119")) {
									distance2 = 1.088;
								} else if(prevBox.getType().equals("S 118")) {
									distance2 = 1.014;
								} else if(prevBox.getType().equals("IS 118")) {
									distance2 = 1.014;
								} else if (prevBox.getType().equals("E 119")) {
									distance2 = 1.138;
								}
								// adjust to real top of the box
								Vector3d downDir = new Vector3d();
								downDir.x = prevP2.x - prevP1.x;
								downDir.y = prevP2.y - prevP1.y;
								downDir.z = prevP2.z - prevP1.z;
								downDir.normalize();
								prevP2.x += distance2*downDir.x;
								prevP2.y += distance2*downDir.y;
								prevP2.z += distance2*downDir.z;
								// adjust to real bottom of the box
								downDir.x = prevP3.x - prevP4.x;
								downDir.y = prevP3.y - prevP4.y;
								downDir.z = prevP3.z - prevP4.z;
								downDir.normalize();
								prevP3.x += distance2*downDir.x;
								prevP3.y += distance2*downDir.y;
								prevP3.z += distance2*downDir.z;
							}
						}
						// dispAngleDir points from midPointB to midPointA; the label sits 0.21
						// beyond midPointA, then 0.028 to the side.
						Point3d midPointA = new Point3d();
						midPointA.x = (p1.x+prevP2.x)/2;
						midPointA.y = (p1.y+prevP2.y)/2;
						midPointA.z = (p1.z+prevP2.z)/2;
						Point3d midPointB = new Point3d();
						midPointB.x = (p4.x+prevP3.x)/2;
						midPointB.y = (p4.y+prevP3.y)/2;
						midPointB.z = (p4.z+prevP3.z)/2;
						dispAngleDir.x = midPointA.x-midPointB.x;
						dispAngleDir.y = midPointA.y-midPointB.y;
						dispAngleDir.z = midPointA.z-midPointB.z;
						dispAngleDir.normalize();
						pos.x = midPointA.x + dispAngleDir.x*0.21;
						pos.y = midPointA.y + dispAngleDir.y*0.21;
						pos.z = midPointA.z + dispAngleDir.z*0.21;
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.028;
						pos.y += downwardDir.y*0.028;
						pos.z += downwardDir.z*0.028;
					}
					pos.y = min.y;
				} else {
					Vector3d dispAngleDir = new Vector3d();
					pos = new Vector3d();
					// check for fly ground and adjust the cordinate points
					if(Util.isSUB(box.getType())) {
						// Here p2 and p3 themselves are replaced by pushed copies, and those
						// values stay in use for the rest of this iteration, including the Stack
						// bottom-angle label below.
						if(box.getPreset().equals(Preset.FB)) {
							p2 = Util.getCopyPoint(p2);
							p3 = Util.getCopyPoint(p3);
							double distance1 = 0.596;
							if(box.getType().equals("S 119")) {
								distance1 = 0.547;
							} else if(box.getType().equals("IS 119")) {
								distance1 = 0.544;
							} else if(box.getType().equals("S 118")) {
								distance1 = 0.507;
							} else if(box.getType().equals("IS 118")) {
								distance1 = 0.507;
							} else if (box.getType().equals("E 119")) {
								distance1 = 0.569;
							}
							Vector3d downDir = new Vector3d();
							downDir.x = p2.x - p1.x;
							downDir.y = p2.y - p1.y;
							downDir.z = p2.z - p1.z;
							downDir.normalize();
							p2.x += distance1*downDir.x;
							p2.y += distance1*downDir.y;
							p2.z += distance1*downDir.z;
							downDir.x = p3.x - p4.x;
							downDir.y = p3.y - p4.y;
							downDir.z = p3.z - p4.z;
							downDir.normalize();
							p3.x += distance1*downDir.x;
							p3.y += distance1*downDir.y;
							p3.z += distance1*downDir.z;
						} else if(box.getPreset().equalsIgnoreCase(Preset.FBF)) {
							p2 = Util.getCopyPoint(p2);
							p3 = Util.getCopyPoint(p3);
							double distance2 = 1.192;
							if(box.getType().equals("S 119")) {
								distance2 = 1.094;
							} else if(box.getType().equals("IS 119")) {
								distance2 = 1.088;
							} else if(box.getType().equals("S 118")) {
								distance2 = 1.014;
							} else if(box.getType().equals("IS 118")) {
								distance2 = 1.014;
							} else if (box.getType().equals("E 119")) {
								distance2 = 1.138;
							}
							Vector3d downDir = new Vector3d();
							downDir.x = p2.x - p1.x;
							downDir.y = p2.y - p1.y;
							downDir.z = p2.z - p1.z;
							downDir.normalize();
							p2.x += distance2*downDir.x;
							p2.y += distance2*downDir.y;
							p2.z += distance2*downDir.z;
							downDir.x = p3.x - p4.x;
							downDir.y = p3.y - p4.y;
							downDir.z = p3.z - p4.z;
							downDir.normalize();
							p3.x += distance2*downDir.x;
							p3.y += distance2*downDir.y;
							p3.z += distance2*downDir.z;
						}
					}
					// The first box's label goes 0.21 past corner 1, away from corner 2.
					if (i == 0) {
						dispAngleDir.x = p2.x-p3.x;
						dispAngleDir.y = p2.y-p3.y;
						dispAngleDir.z = p2.z-p3.z;
						dispAngleDir.normalize();
						pos.x = p2.x + dispAngleDir.x*0.21;
						pos.y = p2.y + dispAngleDir.y*0.21;
						pos.z = p2.z + dispAngleDir.z*0.21;
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.028;
						pos.y += downwardDir.y*0.028;
						pos.z += downwardDir.z*0.028;
					} else {
						// get the previous box front shape
						Shape3D prevFrontShape = frontShapes.get(i-1);
						QuadArray prevQuadArray = (QuadArray)prevFrontShape.getGeometry();
						Point3d prevP1 = new Point3d();
						Point3d prevP4 = new Point3d();
						prevQuadArray.getCoordinate(0,prevP1);
						// Only the previous box's corners 0 and 3 are read, and they are not
						// preset-adjusted in this branch.
						prevQuadArray.getCoordinate(3,prevP4);
		
						Point3d midPointA = new Point3d();
						midPointA.x = (p2.x+prevP1.x)/2;
						midPointA.y = (p2.y+prevP1.y)/2;
						midPointA.z = (p2.z+prevP1.z)/2;
						Point3d midPointB = new Point3d();
						midPointB.x = (p3.x+prevP4.x)/2;
						midPointB.y = (p3.y+prevP4.y)/2;
						midPointB.z = (p3.z+prevP4.z)/2;
						dispAngleDir.x = midPointA.x-midPointB.x;
						dispAngleDir.y = midPointA.y-midPointB.y;
						dispAngleDir.z = midPointA.z-midPointB.z;
						dispAngleDir.normalize();
						pos.x = midPointA.x + dispAngleDir.x*0.21;
						pos.y = midPointA.y + dispAngleDir.y*0.21;
						pos.z = midPointA.z + dispAngleDir.z*0.21;
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.028;
						pos.y += downwardDir.y*0.028;
						pos.z += downwardDir.z*0.028;
					}
					pos.y = min.y;
				}
				transform = new Transform3D();
				transform.rotX(Math.toRadians(90));
				transform.setScale(0.1);
				transform.setTranslation(pos);
				dispAngleTG.setTransform(transform);
				dimensionsBG.addChild(dispAngleTG);
						
				// draw strap line when the angle step exceeds the spec
				if(i != 0) {
					// Straps compare each box with the previous one in the list, so the first box
					// never gets one.
					if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
						String boxType = box.getType();
						String boxPreset = box.getPreset();
						Box prevBox = boxList.get(i-1);
						String prevBoxType = prevBox.getType();
						String prevBoxPreset = prevBox.getPreset();
						BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset);
						BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
						// Flown pairs use getAngleInfo and stacked pairs getAngleInfoStack; a
						// strap is drawn only when the angle step is strictly above the max step,
						// so an equal step draws none.
						SpecAngle specAngle = boxSpec.getAngleInfo(prevBoxType,prevBoxPreset);
						if(box.getAngleStep() > specAngle.getMaxStep()) {
							// is top box 8N series, use rear top position for drawing point
							// and compute strap line based on angle
							if(boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W") 
									|| boxType.equalsIgnoreCase("M 8N") || boxType.equalsIgnoreCase("S 8N")) {
								// The strap runs from this box's rear top point to the previous
								// box's rear base point. Each spec point keeps only its x, is
								// turned by the box's sum angle about the box's reference point,
								// and that point is first turned by -HAngle about reference1, so
								// both ends share one frame.
								Point3d strap1 = new Point3d(Util.convertToDrawingUnit(boxSpec.getRearTopPoint().x),0,0);
								Point3d rotationPoint = Util.convertToDrawingUnit(box.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, -sub.getReferenceLocation().getHAngle(), reference1);
								strap1 = Util.RotationTranslation(strap1, box.getAngle().getSum(), rotationPoint, "Y");
								
								rotationPoint = Util.convertToDrawingUnit(prevBox.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, -sub.getReferenceLocation().getHAngle(), reference1);
								
								Point3d strap2 = new Point3d(Util.convertToDrawingUnit(prevBoxSpec.getRearBasePoint().x),0,0);
								strap2 = Util.RotationTranslation(strap2, prevBox.getAngle().getSum(), rotationPoint, "Y");
								 Util.drawStrap(dimensionsBG,strap1,strap2);
							} else {
								// Other types strap reference point to reference point, with the
								// same -HAngle turn about reference1.
								Point3d strap1 = new Point3d();
								Point3d strap2 = new Point3d();
								strap1.x = box.getReferencePoint().x;
								strap1.y = box.getReferencePoint().y;
								strap1.z = box.getReferencePoint().z;
								strap1 = Util.convertToDrawingUnit(strap1);
								strap1 = Util.RotationAroundPoint(strap1, -sub.getReferenceLocation().getHAngle(), reference1);
								strap2.x = prevBox.getReferencePoint().x;
								strap2.y = prevBox.getReferencePoint().y;
								strap2.z = prevBox.getReferencePoint().z;
								strap2 = Util.convertToDrawingUnit(strap2);
								strap2 = Util.RotationAroundPoint(strap2, -sub.getReferenceLocation().getHAngle(), reference1);
								Util.drawStrap(dimensionsBG, strap1, strap2);
							}
						}
					} else if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
						String boxType = box.getType();
						String boxPreset = box.getPreset();
						Box prevBox = boxList.get(i-1);
						String prevBoxType = prevBox.getType();
						String prevBoxPreset = prevBox.getPreset();
						BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset);
						BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
						SpecAngle specAngle = boxSpec.getAngleInfoStack(prevBoxType,prevBoxPreset);
						if(box.getAngleStep() > specAngle.getMaxStep()) {
							// not 8N series: strap line between the reference points,
							// otherwise compute strap line based on angle
							if(!boxType.equalsIgnoreCase("S 8N") && !boxType.equalsIgnoreCase("S 8W") 
									&& !boxType.equalsIgnoreCase("M 8N") && !boxType.equalsIgnoreCase("S 8N")) {
								// The type test is negated, so the reference-point strap comes
								// first and the listed types fall to the else branch.
								Point3d strap1 = new Point3d();
								Point3d strap2 = new Point3d();
								strap1.x = box.getReferencePoint().x;
								strap1.y = box.getReferencePoint().y;
								strap1.z = box.getReferencePoint().z;
								strap1 = Util.convertToDrawingUnit(strap1);
								strap1 = Util.RotationAroundPoint(strap1, -sub.getReferenceLocation().getHAngle(), reference1);
								strap2.x = prevBox.getReferencePoint().x;
								strap2.y = prevBox.getReferencePoint().y;
								strap2.z = prevBox.getReferencePoint().z;
								strap2 = Util.convertToDrawingUnit(strap2);
								strap2 = Util.RotationAroundPoint(strap2, -sub.getReferenceLocation().getHAngle(), reference1);
								Util.drawStrap(dimensionsBG, strap1, strap2);
							} else {
								// Stacked straps swap ends compared with flown ones: this box's
								// rear base point to the previous box's rear top point.
								Point3d strap1 = new Point3d(Util.convertToDrawingUnit(boxSpec.getRearBasePoint().x),0,0);
								Point3d rotationPoint = Util.convertToDrawingUnit(box.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, -sub.getReferenceLocation().getHAngle(), reference1);
								strap1 = Util.RotationTranslation(strap1, box.getAngle().getSum(), rotationPoint, "Y");
				
								Point3d strap2 = new Point3d(Util.convertToDrawingUnit(prevBoxSpec.getRearTopPoint().x),0,0);
								rotationPoint = Util.convertToDrawingUnit(prevBox.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, -sub.getReferenceLocation().getHAngle(), reference1);
								strap2 = Util.RotationTranslation(strap2, prevBox.getAngle().getSum(), rotationPoint, "Y");
								Util.drawStrap(dimensionsBG, strap1, strap2);
							}
						}
						// end stack
					}
				}
															
				// draw top/bottom angle
				if(i == 0 && sub.getInstallationType().equalsIgnoreCase("Flown")) {
					// Top and bottom angle labels show the text of DesignMechWestPanel's fields,
					// not values computed here.
					String topAngle = null;
					topAngle = DesignMechWestPanel.topSideAngle.getText() + "\u00b0";
					TransformGroup topAngleTG = new TransformGroup();
					topAngleTG.setCapability(BranchGroup.ALLOW_DETACH);
					topAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					Text3D topAngleText = new Text3D();
					topAngleText.setFont3D(my3DFont);
					topAngleText.setString(topAngle);
					Shape3D topAngleShape = new Shape3D(topAngleText,textApp);
					
					topAngleTG.addChild(topAngleShape);
					midA = new Point3d();
					midA.x = (p2.x + p3.x) / 2;
					midA.y = (p2.y + p3.y) / 2;
					midA.z = (p2.z + p3.z) / 2;
					midB = new Point3d();
					midB.x = (p1.x + p4.x) / 2;
					midB.y = (p1.y + p4.y) / 2;
					midB.z = (p1.z + p4.z) / 2;
					Vector3d topAngleDir = new Vector3d();
					topAngleDir.x = midB.x - midA.x;
					topAngleDir.y = midB.y - midA.y;
					topAngleDir.z = midB.z - midA.z;
					topAngleDir.normalize();
					// The top label sits 0.05 past the midpoint of corners 0 and 3, away from the
					// 1–2 midpoint, then 0.027 to the side.
					pos.x = midB.x + 0.05*topAngleDir.x;
					pos.y = midB.y + 0.05*topAngleDir.y;
					pos.z = midB.z + 0.05*topAngleDir.z;
					downwardDir = new Vector3d();
					downwardDir.cross(forwardDir, topAngleDir);
					downwardDir.normalize();
					pos.x += downwardDir.x*0.027;
					pos.y += downwardDir.y*0.027;
					pos.z += downwardDir.z*0.027;
					pos.y = min.y;
					transform = new Transform3D();
					transform.rotX(Math.toRadians(90));
					transform.setScale(0.1);
					transform.setTranslation(pos);
					topAngleTG.setTransform(transform);
					dimensionsBG.addChild(topAngleTG);
				}
				// With a single box, a flown array gets both the top and the bottom label on that
				// box.
				if(i == boxList.size()-1){
					String lastBoxAngle = null;
					if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
						// A flown array shows the bottom side angle; a stacked one shows the top
						// side angle, placed like the flown top label.
						lastBoxAngle = DesignMechWestPanel.bottomSideAngle.getText() + "\u00b0";
					} else if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
						lastBoxAngle = DesignMechWestPanel.topSideAngle.getText() + "\u00b0";
					}
					TransformGroup bottomAngleTG = new TransformGroup();
					bottomAngleTG.setCapability(BranchGroup.ALLOW_DETACH);
					bottomAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					//add the Font3D to the Text3D object
					Text3D bottomAngleText = new Text3D();
					bottomAngleText.setFont3D(my3DFont);
					bottomAngleText.setString(lastBoxAngle);
					Shape3D bottomAngleShape = new Shape3D(bottomAngleText,textApp);
					
					bottomAngleTG.addChild(bottomAngleShape);
					if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
						midA = new Point3d();
						midA.x = (p2.x + p3.x) / 2;
						midA.y = (p2.y + p3.y) / 2;
						midA.z = (p2.z + p3.z) / 2;
						// Check for fly ground and adjust point positions
						if(Util.isSUB(box.getType())) {
							if(box.getPreset().equals(Preset.FB)) {
								// rP2 and rP3 are separate points, so p2 and p3 stay as read in
								// this flown branch; only the anchor midA moves by the preset
								// distance.
								Point3d rP2 = Util.getCopyPoint(p2);
								Point3d rP3 = Util.getCopyPoint(p3);
								double distance1 = 0.596;
								if(box.getType().equals("S 119")) {
									distance1 = 0.547;
								} else if(box.getType().equals("IS 119")) {
									distance1 = 0.544;
								} else if(box.getType().equals("S 118")) {
									distance1 = 0.507;
								} else if(box.getType().equals("IS 118")) {
									distance1 = 0.507;
								} else if (box.getType().equals("E 119")) {
									distance1 = 0.569;
								}
								Vector3d downDir = new Vector3d();
								downDir.x = p2.x - p1.x;
								downDir.y = p2.y - p1.y;
								downDir.z = p2.z - p1.z;
								downDir.normalize();
								rP2.x = p2.x + distance1*downDir.x;
								rP2.y = p2.y + distance1*downDir.y;
								rP2.z = p2.z + distance1*downDir.z;
								downDir.x = p3.x - p4.x;
								downDir.y = p3.y - p4.y;
								downDir.z = p3.z - p4.z;
								downDir.normalize();
								rP3.x = p3.x + distance1*downDir.x;
								rP3.y = p3.y + distance1*downDir.y;
								rP3.z = p3.z + distance1*downDir.z;
								midA.x = (rP2.x + rP3.x) / 2;
								midA.y = (rP2.y + rP3.y) / 2;
								midA.z = (rP2.z + rP3.z) / 2;
							} else if(box.getPreset().equalsIgnoreCase(Preset.FBF)){
								Point3d rP2 = Util.getCopyPoint(p2);
								Point3d rP3 = Util.getCopyPoint(p3);
								double distance2 = 1.192;
								if(box.getType().equals("S 119")) {
									distance2 = 1.094;
								} else if(box.getType().equals("IS 119")) {
									distance2 = 1.088;
								} else if(box.getType().equals("S 118")) {
									distance2 = 1.014;
								} else if(box.getType().equals("IS 118")) {
									distance2 = 1.014;
								} else if (box.getType().equals("E 119")) {
									distance2 = 1.138;
								}
								Vector3d downDir = new Vector3d();
								downDir.x = p2.x - p1.x;
								downDir.y = p2.y - p1.y;
								downDir.z = p2.z - p1.z;
								downDir.normalize();
								rP2.x = p2.x + distance2*downDir.x;
								rP2.y = p2.y + distance2*downDir.y;
								rP2.z = p2.z + distance2*downDir.z;
								downDir.x = p3.x - p4.x;
								downDir.y = p3.y - p4.y;
								downDir.z = p3.z - p4.z;
								downDir.normalize();
								rP3.x = p3.x + distance2*downDir.x;
								rP3.y = p3.y + distance2*downDir.y;
								rP3.z = p3.z + distance2*downDir.z;
								midA.x = (rP2.x + rP3.x) / 2;
								midA.y = (rP2.y + rP3.y) / 2;
								midA.z = (rP2.z + rP3.z) / 2;
							}
						}
						midB = new Point3d();
						midB.x = (p1.x + p4.x) / 2;
						midB.y = (p1.y + p4.y) / 2;
						midB.z = (p1.z + p4.z) / 2;
						Vector3d bottomAngleDir = new Vector3d();
						bottomAngleDir.x = midA.x - midB.x;
						bottomAngleDir.y = midA.y - midB.y;
						bottomAngleDir.z = midA.z - midB.z;
						bottomAngleDir.normalize();
						// The bottom label goes 0.15 past the 1–2 midpoint, possibly pushed, away
						// from the 0–3 midpoint.
						pos.x = midA.x + 0.15*bottomAngleDir.x;
						pos.y = midA.y + 0.15*bottomAngleDir.y;
						pos.z = midA.z + 0.15*bottomAngleDir.z;
						downwardDir = new Vector3d();
						downwardDir.cross(bottomAngleDir, forwardDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.027;
						pos.y += downwardDir.y*0.027;
						pos.z += downwardDir.z*0.027;
						pos.y = min.y;
					} else if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
						midA = new Point3d();
						midA.x = (p2.x + p3.x) / 2;
						midA.y = (p2.y + p3.y) / 2;
						midA.z = (p2.z + p3.z) / 2;
						midB = new Point3d();
						midB.x = (p1.x + p4.x) / 2;
						midB.y = (p1.y + p4.y) / 2;
						midB.z = (p1.z + p4.z) / 2;
						Vector3d topAngleDir = new Vector3d();
						topAngleDir.x = midB.x - midA.x;
						topAngleDir.y = midB.y - midA.y;
						topAngleDir.z = midB.z - midA.z;
						topAngleDir.normalize();
						pos.x = midB.x + 0.05*topAngleDir.x;
						pos.y = midB.y + 0.05*topAngleDir.y;
						pos.z = midB.z + 0.05*topAngleDir.z;
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, topAngleDir);
						downwardDir.normalize();
						pos.x += downwardDir.x*0.027;
						pos.y += downwardDir.y*0.027;
						pos.z += downwardDir.z*0.027;
						
						pos.y = min.y;
					}
					transform = new Transform3D();
					transform.rotX(Math.toRadians(90));
					transform.setScale(0.1);
					transform.setTranslation(pos);
					bottomAngleTG.setTransform(transform);
					dimensionsBG.addChild(bottomAngleTG);
				}
			}
			// draw the hanging point
			// get first box object
			
			Box topBox = sub.getBoxes().get(0);
			// Needs at least one box: get(0) throws on an empty list.
			String topBoxType = topBox.getType();
			// The hanging point is shown for flown arrays with hanging type 0 and one of the
			// listed top box types, or with hanging type 3 whatever the type; either way only when
			// the point is non-null and hanging is possible.
			if((topBoxType.equalsIgnoreCase("S 8N") || topBoxType.equalsIgnoreCase("S 8W")
					 || topBoxType.equalsIgnoreCase("SP SUB")
					|| topBoxType.equalsIgnoreCase("M 8N") || topBoxType.equalsIgnoreCase("M 8W")
					|| topBoxType.equalsIgnoreCase("M SUB")) && (sub.getHangingType() == 0) 
					&& sub.getInstallationType().equalsIgnoreCase("Flown")) {
				Point3d hangingPoint = sub.getHangingPoint();
				if(!sub.isHangingNotPossible() && hangingPoint != null) {
					Util.drawSphere(dimensionsBG,Util.convertToDrawingUnit(hangingPoint),0.01f,new Color3f(1,1,1));
				}
			} else if(sub.getInstallationType().equalsIgnoreCase("Flown")
					&& sub.getHangingType() == 3) {
				Point3d hangingPoint = sub.getHangingPoint();
				if(!sub.isHangingNotPossible() && hangingPoint != null) {
					Util.drawSphere(dimensionsBG,Util.convertToDrawingUnit(hangingPoint),0.01f,new Color3f(1,1,1));
				}
			}
			root.addChild(dimensionsBG);
		}
		
		// gravity
		if(showGravity) {
			Color3f txtColor = new Color3f(1,1,1);
			// Daylight mode switches the text from white to black.
			if(MainPanelDisplay.daylightOption.isSelected()) {
				txtColor = new Color3f(0,0,0);
			}
			BranchGroup gravityBG = new BranchGroup();
			detachList.add(gravityBG);
			gravityBG.setCapability(14);
			gravityBG.setCapability(13);
			gravityBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			// cOGBG is a child of gravityBG yet is also queued in detachList on its own.
			BranchGroup cOGBG = new BranchGroup();
			cOGBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(cOGBG);
			gravityBG.addChild(cOGBG);

			// Draw CofG
			Point3d centerPoint = Util.convertToDrawingUnit(sub.getCenterOfGravity());
			// display cofg circle
			centerPoint.y = min.y -0.1;
			// create circle
			List<Point3d> circlePoints = new ArrayList<Point3d>();
			// The circle starts 0.05 to +x of the centre, so its radius is 0.05.
			Point3d startPoint = Util.getCopyPoint(centerPoint);
			startPoint.x += 0.05;
			circlePoints.add(startPoint);
			double angle = 18;
			Point3d refPoint = Util.getCopyPoint(startPoint);
			// Each pass builds translate(centre) · rotY(18°) · translate(-centre), an 18° turn
			// about the y axis through the centre, and applies it to refPoint again; 20 × 18° =
			// 360°, so the 21th point lands back on the first and closes the circle.
			for(int i=0 ; i < 20 ; i++) {
				Transform3D c_transform = new Transform3D();
				c_transform.setIdentity();
				// translate to the center point
				Transform3D offsetTranslation = new Transform3D();
				offsetTranslation.setTranslation(new Vector3d(centerPoint.x,centerPoint.y,centerPoint.z));
				c_transform.mul(offsetTranslation);
				// rotate around y axis
				Transform3D rotation = new Transform3D();
				rotation.rotY(Math.toRadians(angle));
				c_transform.mul(rotation);
				// translate back to standard position
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x,-centerPoint.y,-centerPoint.z));
				c_transform.mul(inverseTranslation);
				// compute new position
				Matrix4d transformMatrix = new Matrix4d();
				c_transform.get(transformMatrix);
				Util.multiply(refPoint, transformMatrix);
				circlePoints.add(Util.getCopyPoint(refPoint));
			}
			for(int i=0 ; i < circlePoints.size()-1 ; i++) {
				Point3d start = circlePoints.get(i);
				Point3d end = circlePoints.get(i+1);
				Util.drawGravityCircle(cOGBG, start, end);
				// Segments 0–4 and 10–14 are filled, giving two opposite 90° sectors of 5 × 18°
				// each.
				if(i < 5) {
					Util.drawGravityTriangle(cOGBG, centerPoint, start, end);
				} else if (i >= 10 && i < 15) {
					Util.drawGravityTriangle(cOGBG, centerPoint, start, end);
				}
			}
			// draw COG value
			Point3d txtLocation = new Point3d();
			// The label is placed in drawing units but prints the model coordinates of the centre
			// of gravity.
			txtLocation.x = Util.convertToDrawingUnit(sub.getCenterOfGravity().x)+0.05;
			txtLocation.y = min.y;
			txtLocation.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z);
			String txt = "(" + twoDForm.format(sub.getCenterOfGravity().x)+ ", " + twoDForm.format(sub.getCenterOfGravity().y) + ", " + twoDForm.format(sub.getCenterOfGravity().z) + ")";
			Util.drawSideViewText(cOGBG, txtLocation, txtColor, txt,0.1);
			// end COG
			if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
				// display hang line setup
				BranchGroup hangingBG = new BranchGroup();
				hangingBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(hangingBG);
				displaySubHangingMechanism(sub, hangingBG);
				gravityBG.addChild(hangingBG);
				// draw dash line
				Color3f redColor = new Color3f(1,0,0);
				// compute the other point
				Point3d start = Util.getCopyPoint(centerPoint);
				Point3d end = Util.getCopyPoint(centerPoint);
				// The dashed line rises from the centre of gravity to 0.22 above the higher
				// reference point; e.g. reference z values 1.2 and 1.5 end it at z 1.72.
				end.z = reference1.z;
				if(end.z < reference2.z) end.z = reference2.z;
				end.z += 0.22;
				Util.drawSideViewDashedLine(cOGBG, start, end, redColor);
			}
			root.addChild(gravityBG);
		}
		
		// draw alarm
		if(bigAlarmThread != null) bigAlarmThread.shutdown();
		// Any running blink thread was stopped just above on every plot, even when no alarm
		// follows, and the field still holds it. Only one alarm is shown, in this priority: not
		// safe, no tension on hoist, hoist overloaded, then the stop message.
		if(showBigAlarm && DesignMechWestPanel.showAlarm) {
			if(DesignMechWestPanel.notSafe) {
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				// Three lines are stacked 0.55 apart around the z of the centre of gravity. The x
				// offset left of the view's horizontal centre is set per message, so changing the
				// words means changing it.
				Point3d point = new Point3d();
				// first line
				point.x = (min.x+max.x)/2 - 0.7;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) + 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "ALARM", 0.5);
				// second line
				point.x = (min.x+max.x)/2 - 0.7;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z);
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "NOT", 0.5);
				//Thrid line
				point.x = (min.x+max.x)/2 - 0.7;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) - 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "SAFE", 0.5);
				root.addChild(warningBG);
				// start the blinking thread
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
			} else if(DesignMechWestPanel.noTensionOnHoist) {
				// 3 words alarm
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				Point3d point = new Point3d();
				// first line
				point.x = (min.x+max.x)/2 - 1.5;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) + 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "ALARM", 0.5);
				// second line
				point.x = (min.x+max.x)/2 - 1.5;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z);
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "NO TENSION", 0.5);
				//Thrid line
				point.x = (min.x+max.x)/2 - 1.5;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) - 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "ON HOIST", 0.5);
				root.addChild(warningBG);
				// start blinking
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
			} else if(DesignMechWestPanel.hoistOverLoaded) {
				// 3 words alarm
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				Point3d point = new Point3d();
				// first line
				point.x = (min.x+max.x)/2 - 1.1;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) + 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "ALARM", 0.5);
				// second line
				point.x = (min.x+max.x)/2 - 1.1;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z);
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "HOIST", 0.5);
				//Thrid line
				point.x = (min.x+max.x)/2 - 1.1;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) - 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "OVERLOADED", 0.5);
				root.addChild(warningBG);
				// start blinking
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
			} else {
				// 3 words alarm
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				Point3d point = new Point3d();
				// first line
				point.x = (min.x+max.x)/2 - 1.0;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) + 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "ALARM", 0.5);
				// second line
				point.x = (min.x+max.x)/2 - 1.0;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z);
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "STOP", 0.5);
				//Thrid line
				point.x = (min.x+max.x)/2 - 1.0;//Offset for the text
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(sub.getCenterOfGravity().z) - 0.55;
				Util.drawSideViewText(warningBG, point, new Color3f(1,0,0), "DANGEROUS", 0.5);
				root.addChild(warningBG);
				// start blinking
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
			}
		}
		
		// overall dimension
		if(showOverallDimensions) {
			BranchGroup overallBG = new BranchGroup();
			overallBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(overallBG);
			Point3d start = new Point3d();
			Point3d end = new Point3d();
			// The vertical dimension runs along x = min.x - 0.1 from min.z to max.z, with its text
			// a further 0.1 to the left.
			start.x = min.x-0.1;
			start.y = min.y;
			start.z = min.z;
			end.x = min.x-0.1;
			end.y = min.y;
			end.z = max.z;
			Color3f lineColor = new Color3f(1, 1 , 1);
			if(MainPanelDisplay.daylightOption.isSelected()) {
				lineColor = new Color3f(0, 0 , 0);
			}
			Util.drawSideViewArrow(overallBG, start, end, lineColor,"Vertical");
			// The span in drawing units is labelled as meters and converted to feet for the
			// English unit setting; e.g. a span of 2.5 shows as "2.5 m".
			double dist = Math.abs(min.z-max.z);
			String strDist = new String(twoDForm.format(dist) + " m");
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}
			Point3d midPoint = new Point3d();
			midPoint.x = start.x - 0.1;
			midPoint.y = min.y;
			midPoint.z = (start.z+end.z)/2;
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist,0.1);
			// draw "bottom horizontal" line
			start = new Point3d();
			end = new Point3d();
			start.x = min.x;
			start.y = min.y;
			// The horizontal dimension runs 0.5 below min.z, from min.x to max.x.
			start.z = min.z - 0.5;
			end.x = max.x;
			end.y = min.y;
			end.z = min.z - 0.5;
			Util.drawSideViewArrow(overallBG, start, end, lineColor,"Horizontal");
			dist = Math.abs(min.x-max.x);
			strDist = new String(twoDForm.format(dist) + " m");
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}
			midPoint = new Point3d();
			midPoint.x = (start.x+end.x)/2;
			midPoint.y = min.y;
			midPoint.z = end.z;
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist,0.1);
			// draw bottom point
			if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
				// draw yellow spot for bottom array point
				Point3d bottomArrayPoint = Util.convertToDrawingUnit(sub.getBottomArrayPoint());
				// The sphere uses the converted point; the label prints the model coordinates.
				Point3d bottomArrayPointCoord = sub.getBottomArrayPoint();
				if(bottomArrayPoint != null) {
					Util.drawSphere(overallBG,bottomArrayPoint,0.01f,new Color3f(1,1,0));
					// draw text
					Point3d point = new Point3d();
					point.x = bottomArrayPoint.x + 0.15;
					point.y = min.y;
					point.z = bottomArrayPoint.z-0.1;
					String coordinate = "(" + twoDForm.format(bottomArrayPointCoord.x)
							+ ", " + twoDForm.format(bottomArrayPointCoord.y)
							+ ", " + twoDForm.format(bottomArrayPointCoord.z) +")";
					Util.drawSideViewText(overallBG, point, new Color3f(1,1,0),coordinate,0.1);
				}
			}
			if (sub.getInstallationType().equalsIgnoreCase("Stack")){
				Point3d bottomLinePoint = Util.convertToDrawingUnit(sub.getBottomLinePoint());
				Point3d bottomLinePointCoord = sub.getBottomLinePoint();
				if(bottomLinePoint != null){
					Util.drawSphere(overallBG, bottomLinePoint, 0.01f,new Color3f(1,1,0));
					Point3d point = new Point3d();
					point.x = bottomLinePoint.x+0.15;
					point.y = min.y;
					point.z = bottomLinePoint.z;
					String coordinate = "(" + twoDForm.format(bottomLinePointCoord.x)
							+ ", " + twoDForm.format(bottomLinePointCoord.y)
							+ ", " + twoDForm.format(bottomLinePointCoord.z) +")";
					Util.drawSideViewText(overallBG, point, new Color3f(1,1,0), coordinate,0.1);
				}
			}
			// draw red spot for reference 1
			Point3d point = new Point3d();
			// Reference 1 is marked red and reference 2 yellow; the text of both is raised 0.09
			// for flown arrays and lowered 0.12 for stacked ones.
			point.x = reference1.x;
			point.y = min.y-0.1;
			point.z = reference1.z;
			Util.drawSphere(overallBG,point,0.01f,new Color3f(1,0,0));
			// draw text
			Point3d ref1Pos = new Point3d();
			ref1Pos.x = reference1.x + 0.01;
			ref1Pos.y = reference1.y;
			// to adjust text location
			if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
				ref1Pos.z = reference1.z + 0.09;
			} else if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
				ref1Pos.z = reference1.z - 0.12;
			}
			String coordinate = "(" + twoDForm.format(sub.getReference1().x)
					+ ", " + twoDForm.format(sub.getReference1().y) 
					+ ", " + twoDForm.format(sub.getReference1().z) +")";
			Util.drawSideViewText(overallBG, ref1Pos, new Color3f(1,0,0),coordinate,0.1);
			// draw yellow spot for reference 2
			point = new Point3d();
			point.x = reference2.x;
			point.y = min.y - 0.1;
			point.z = reference2.z;
			Util.drawSphere(overallBG,point,0.01f,new Color3f(1,1,0));
			// draw text
			coordinate = "(" + twoDForm.format(sub.getReference2().x)
					+ ", " + twoDForm.format(sub.getReference2().y) 
					+ ", " + twoDForm.format(sub.getReference2().z) +")";
			// Reference 2 text starts 0.65 to the left of its spot.
			Point3d ref2Pos = new Point3d(reference2.x-0.65, min.y, reference2.z);
			// to adjust text location
			if(sub.getInstallationType().equalsIgnoreCase("Flown")) {
				ref2Pos.z = reference2.z + 0.09;
			} else if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
				ref2Pos.z = reference2.z - 0.12;
			}
			Util.drawSideViewText(overallBG, ref2Pos, new Color3f(1,1,0),coordinate,0.1);
			root.addChild(overallBG);
		}
	}
	
}
