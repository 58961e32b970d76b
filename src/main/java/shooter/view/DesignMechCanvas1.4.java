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
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.SpecAngle;
import shooter.model.YArray;

/**
 * Panel that draws annotation overlays into a Java 3D scene. Each overlay is its own BranchGroup
 * with ALLOW_DETACH under root, so it can be removed separately from the box geometry.
 */
public class DesignMechCanvas1 extends JPanel 
implements ClearAllDataListener, CabinetHighlightListener, PlotMechDataListener, MouseWheelListener,
		   MouseMotionListener, MouseListener, BgColorListener, ActionListener {
	
	
	/**
	 * Parallel to the box list: entry i is the front face of box i, and its geometry must be a
	 * QuadArray with at least four vertices. plotDataYArray indexes it by box position, so it
	 * needs at least as many entries as the cabinet has boxes.
	 */
	List<Shape3D> frontShapes = new ArrayList<>();
	/**
	 * Every overlay group that plotDataYArray attaches to root is appended here. This method only
	 * appends and never removes.
	 */
	private List<BranchGroup> detachList = new ArrayList<>();
	/**
	 * Up to two decimals, with trailing zeros dropped: 1.5 prints "1.5", 2.0 prints "2", 1.256
	 * prints "1.26". The decimal separator follows the default locale.
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	
	/**
	 * Must be set before plotDataYArray runs; only frontShapes is checked for null.
	 */
	private BranchGroup root = null;
	/**
	 * At most one blinking alarm runs. Each plot shuts down the previous thread before possibly
	 * starting a new one.
	 */
	private BlinkingBGThread bigAlarmThread = null;

	/**
	 * Draws the side-view annotations of a Y array.
	 * 
	 * @param cabinet the array to annotate
	 * @param options display options keyed by name
	 */
	public void plotDataYArray(YArray cabinet, Map<String, Boolean> options) {
		
		// Every label and marker is pinned to y = min.y, or 0.1 off it, so only x and z offsets
		// move things in the side view.
		List<Box> boxList = cabinet.getBoxes();
		
		Point3d reference1 = Util.convertToDrawingUnit(cabinet.getReference1());
		Point3d reference2 = Util.convertToDrawingUnit(cabinet.getReference2());
		// With no front faces, nothing is drawn and nothing is added to root or detachList.
		if(frontShapes == null)
		{
			return;
		}
		// Fills Util.viewMax and Util.viewMin for this cabinet, so it must run before they are
		// read on the next two lines.
		Util.computeExtrema(cabinet, true);
		Point3d max = Util.convertToDrawingUnit(Util.viewMax);
		Point3d min = Util.convertToDrawingUnit(Util.viewMin);
		// These defaults apply when a key is absent or mapped to null: dimensions and overall
		// dimensions on, everything else off. The map itself must not be null.
		boolean showDimensions = true;
		boolean showOverallDimensions = true;
		boolean showGravity = false;
		boolean showName = false;
		boolean showBigAlarm = false;
		boolean showCompression = false;
		boolean showUHLoad = false;
		
		Boolean uhLoadOption = options.get("UHLoad");
		if (uhLoadOption != null) {
			showUHLoad = (boolean)uhLoadOption;
		}
		Boolean dimensionOption = options.get("Dimensions");
		if (dimensionOption != null) {
			showDimensions = (boolean)dimensionOption;
		}

		Boolean overallOption = options.get("Overall");
		if (overallOption != null) {
			showOverallDimensions = (boolean)overallOption;
		}
		
		Boolean showNameOption = options.get("ShowName");
		if (showNameOption != null) {
			showName = (boolean)showNameOption;
		}
		
		Boolean gravityOption = options.get("Gravity");
		if (gravityOption!= null) {
			showGravity = (boolean)gravityOption;
		}
		
		Boolean showBigAlarmOption = options.get("ShowBigAlarm");
		if (showBigAlarmOption!= null) {
			showBigAlarm = (boolean)showBigAlarmOption;
		}
		
		Boolean showCompressionOption = options.get("ShowCompression");
		if (showCompressionOption!= null) {
			showCompression = (boolean)showCompressionOption;
		}
		
		/**************************** Names of box **************************************/
		BranchGroup boxNameBG = new BranchGroup();
		boxNameBG.setCapability(BranchGroup.ALLOW_DETACH);
		detachList.add(boxNameBG);
		
		BranchGroup presetBG = new BranchGroup();
		presetBG.setCapability(BranchGroup.ALLOW_DETACH);
		boolean addPresetBG = false;
		
		for (int i = 0; i < boxList.size(); i++) {
			Box box = boxList.get(i);
			// Boxes are numbered from 1 in list order.
			String boxName = "" + (i + 1);
			String boxType = box.getType();
			String preset = box.getPreset();
			if(showName) {
				boxName += " : " + boxType;  
				// A box's preset must be non-null here; an empty preset adds nothing to the name.
				if(preset.length() > 0) {
					boxName += (" " + preset);
				}
			}
			Shape3D frontShape = frontShapes.get(i);
			// Vertices 0 and 1 form one edge of the face and 2 and 3 the opposite edge. The preset
			// arrows and angle labels below depend on this order.
			QuadArray quadArray = (QuadArray)frontShape.getGeometry();
			
			Point3d c1 = new Point3d();
			Point3d c2 = new Point3d();
			Point3d c3 = new Point3d();
			Point3d c4 = new Point3d();
			
			quadArray.getCoordinate(0, c1);
			quadArray.getCoordinate(1, c2);
			quadArray.getCoordinate(2, c3);
			quadArray.getCoordinate(3, c4);
			
			// Plain average of the four corners; for example, x values 0, 0.6, 0.6, 0 give 0.3.
			Point3d centroid = new Point3d();
			centroid.x = (c1.x + c2.x + c3.x + c4.x)/4;
			centroid.y = (c1.y + c2.y + c3.y + c4.y)/4;
			centroid.z = (c1.z + c2.z + c3.z + c4.z)/4;
			
			TransformGroup boxNameTG = new TransformGroup();
			boxNameTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			boxNameTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			
			// The size-1 font is shrunk by the 0.1 scale in the transform, so the text stands
			// about 0.1 drawing units tall.
			Font my2DFont = new Font("Arial", Font.PLAIN, 1);
			
			FontExtrusion myExtrude = new FontExtrusion();
			
			Font3D my3DFont = new Font3D(my2DFont, myExtrude);
			Text3D nameText = new Text3D();
			nameText.setFont3D(my3DFont);
			nameText.setString(boxName);
			
			Appearance textApp = new Appearance();
			textApp.setCapability(11);
			ColoringAttributes textColor = new ColoringAttributes(0.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD);
			textApp.setColoringAttributes(textColor);
			
			Shape3D boxNameShape = new Shape3D(nameText, textApp);
			boxNameTG.addChild(boxNameShape);
			Vector3d pos = new Vector3d();
			pos.x = centroid.x;
			pos.y = min.y;
			pos.z = centroid.z;
			// With the longer name shown, x moves to the midpoint of the c1–c2 edge while z stays
			// at the centroid.
			if(showName) { 
				pos.x = (c1.x + c2.x)/2;
			}
			
			Transform3D transform = new Transform3D();
			// rotX replaces the whole matrix, so it must come before setScale and setTranslation.
			// The 90° turn stands the text, built in the XY plane, up in the XZ plane of the side
			// view.
			transform.rotX(Math.toRadians(90.0));
			transform.setScale(0.1);
			transform.setTranslation(pos);
			boxNameTG.setTransform(transform);
			
			boxNameBG.addChild(boxNameTG);
			// Only sub boxes with an FB or FBF preset get direction arrows; the preset comparison
			// here ignores case.
			if(Util.isSUB(boxType)) {
				if(preset.equalsIgnoreCase(Preset.FB)) {
					// Добавляем DETACH группу в главный BranchGroup
					addPresetBG = true;
					
					// Default offset for sub types not listed. distance1 is measured from the
					// c1–c2 edge midpoint along the unit c1→c2 direction.
					double distance1 = 0.596;
					if(box.getType().equals("S 119") ) {
						distance1 = 0.547;
					}else if(box.getType().equals("IS 119")) {
						distance1 = 0.544;
					}else if(box.getType().equals("S 118")) {
						distance1 = 0.507;
					}else if(box.getType().equals("IS 118")) {
						distance1 = 0.507;
					}else if(box.getType().equals("E 119")) {
						distance1 = 0.569;
					}

					Vector3d dir = new Vector3d();
					dir.x = c2.x - c1.x;
					dir.y = c2.y - c1.y;
					dir.z = c2.z - c1.z;
					dir.normalize();
					
					// centerFront.y is never set; posF.y supplies the height instead.
					Point3d centerFront = new Point3d();
					centerFront.x = (c3.x + c4.x)/2;
					centerFront.z = (c3.z + c4.z)/2;
					
					Vector3d posF = new Vector3d();
					posF.x = centerFront.x;
					posF.y = min.y - 0.1; 
					posF.z = centerFront.z;
					
					// Front arrow: a 0.13 shaft coming from −x, plus two 0.043 diagonal strokes
					// meeting at end to form the head. The head strokes go into boxNameBG and the
					// shaft into presetBG.
					Point3d end = new Point3d(posF.x, posF.y, posF.z);
					Point3d start1 = Util.getCopyPoint(end);
					start1.x = end.x - 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					Point3d start2 = Util.getCopyPoint(end);
					start2.x = end.x - 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					
					Point3d start3 = Util.getCopyPoint(end);
					start3.x = end.x - 0.13;
					// end is passed without a copy only on the last stroke. It is then replaced,
					// not mutated, for the back arrow.
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0.0f, 0.5f, 1.0f));
					
					Point3d centerBack = new Point3d();
					// The back arrow sits distance1 from the c1–c2 midpoint along dir. Its strokes
					// come from +x, so it points the other way from the front arrow.
					centerBack.x = (c1.x + c2.x)/2 + distance1 * dir.x;
					centerBack.z = (c1.z + c2.z)/2 + distance1 * dir.z;
					
					Vector3d posB = new Vector3d();
					posB.x = centerBack.x;
					posB.y = min.y - 0.1; 
					posB.z = centerBack.z;
					
					end = new Point3d(posB.x, posB.y, posB.z);
					start1 = Util.getCopyPoint(end);
					start1.x = end.x + 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(presetBG, start1, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					start2 = Util.getCopyPoint(end);
					start2.x = end.x + 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(presetBG, start2, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					
					start3 = Util.getCopyPoint(end);
					start3.x = end.x + 0.13;
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0.0f, 0.5f, 1.0f));
					
				}else if(preset.equalsIgnoreCase(Preset.FBF)) {
					// Добавляем DETACH группу в главный BranchGroup
					addPresetBG = true;
					
					// For each type, distance2 is exactly twice distance1; for example, 0.547 and
					// 1.094 for "S 119".
					double distance1 = 0.596;
					double distance2 = 1.192;
					if(box.getType().equals("S 119") ) {
						distance1 = 0.547;
						distance2 = 1.094;
					}else if(box.getType().equals("IS 119")) {
						distance1 = 0.544;
						distance2 = 1.088;
					}else if(box.getType().equals("S 118")) {
						distance1 = 0.507;
						distance2 = 1.014;
					}else if(box.getType().equals("IS 118")) {
						distance1 = 0.507;
						distance2 = 1.014;
					}else if(box.getType().equals("E 119")) {
						distance1 = 0.569;
						distance2 = 1.138;
					}

					Vector3d dir = new Vector3d();
					dir.x = c2.x - c1.x;
					dir.y = c2.y - c1.y;
					dir.z = c2.z - c1.z;
					dir.normalize();
					
					Point3d centerFront = new Point3d();
					centerFront.x = (c3.x + c4.x)/2;
					centerFront.z = (c3.z + c4.z)/2;
					
					Vector3d posF = new Vector3d();
					posF.x = centerFront.x;
					posF.y = min.y - 0.1; 
					posF.z = centerFront.z;
					
					Point3d end = new Point3d(posF.x, posF.y, posF.z);
					Point3d start1 = Util.getCopyPoint(end);
					start1.x = end.x - 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					Point3d start2 = Util.getCopyPoint(end);
					start2.x = end.x - 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					
					Point3d start3 = Util.getCopyPoint(end);
					start3.x = end.x - 0.13;
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0.0f, 0.5f, 1.0f));
					
					Point3d centerBack = new Point3d();
					centerBack.x = (c1.x + c2.x)/2 + distance1 * dir.x;
					centerBack.z = (c1.z + c2.z)/2 + distance1 * dir.z;
					
					Vector3d posB = new Vector3d();
					posB.x = centerBack.x;
					posB.y = min.y - 0.1; 
					posB.z = centerBack.z;
					
					end = new Point3d(posB.x, posB.y, posB.z);
					start1 = Util.getCopyPoint(end);
					start1.x = end.x + 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(presetBG, start1, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					start2 = Util.getCopyPoint(end);
					start2.x = end.x + 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(presetBG, start2, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					
					start3 = Util.getCopyPoint(end);
					start3.x = end.x + 0.13;
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0.0f, 0.5f, 1.0f));
					
					// A second front arrow, distance2 from the c3–c4 midpoint along dir, completes
					// the front, back, front sequence of FBF.
					centerFront = new Point3d();
					centerFront.x = (c3.x + c4.x)/2 + distance2 * dir.x;
					centerFront.z = (c3.z + c4.z)/2 + distance2 * dir.z;
					
					posF = new Vector3d();
					posF.x = centerFront.x;
					posF.y = min.y - 0.1; 
					posF.z = centerFront.z;
					
					end = new Point3d(posF.x, posF.y, posF.z);
					
					start1 = Util.getCopyPoint(end);
					start1.x = end.x - 0.043;
					start1.z = end.z + 0.043;
					Util.drawArrowLine(boxNameBG, start1, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					start2 = Util.getCopyPoint(end);
					start2.x = end.x - 0.043;
					start2.z = end.z - 0.043;
					Util.drawArrowLine(boxNameBG, start2, Util.getCopyPoint(end), new Color3f(0.0f, 0.5f, 1.0f));
					
					start3 = Util.getCopyPoint(end);
					start3.x = end.x - 0.13;
					Util.drawArrowLine(presetBG, start3, end, new Color3f(0.0f, 0.5f, 1.0f));
					
				}
			}
		}
		
		// boxNameBG is always attached. presetBG is attached and tracked only if at least one box
		// drew an FB or FBF arrow.
		root.addChild(boxNameBG);
		if(addPresetBG) {
			detachList.add(presetBG);
			root.addChild(presetBG);
		}
		
		/******************** Show compression ***************************/
		if(showCompression) {
			BranchGroup compressionBG = new BranchGroup();
			compressionBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(compressionBG);
			computeCompression(cabinet, compressionBG);
			root.addChild(compressionBG);
		}
		/************************** Show UHLoad ********************************/
		if(showUHLoad && cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
			BranchGroup uhLoadBG = new BranchGroup();
			uhLoadBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			boolean drawUHLoad = false;
			
			// Looks at each adjacent pair (i−1, i), so arrays of fewer than two boxes draw no UH
			// load. A label goes at box i when "Y 18" is followed by "Y 10", "Y 10K", "S 8N" or "S
			// 8W", or when "Y 10"/"Y 10K" is followed by "S 8N" or "S 8W".
			for (int i = 1; i < boxList.size(); i++) {
				Box prevBox = boxList.get(i-1);
				Box currBox = boxList.get(i);
				if(prevBox.getType().equalsIgnoreCase("Y 18")) {
					if(currBox.getType().equalsIgnoreCase("Y 10") || 
							currBox.getType().equalsIgnoreCase("Y 10K") ||
							currBox.getType().equalsIgnoreCase("S 8N") ||
							currBox.getType().equalsIgnoreCase("S 8W")) {
						
						double uhLoad = getUHLoad(i,boxList);
						// getUHLoad is treated as kilograms. In English units the value is
						// converted and the metric string replaced.
						String strTxt = "UH Load = " + twoDForm.format(uhLoad) + " kg";
						if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							uhLoad = Util.convertKgToLb(uhLoad);
							strTxt = "UH Load = " + twoDForm.format(uhLoad) + " lb";
						}
						
						Point3d txtLocation = new Point3d();
						// The text is placed left of and slightly below box i's hanging point; the
						// offsets differ from the "Y 10" case below.
						txtLocation.x = Util.convertToDrawingUnit(currBox.getHangingPoint()).x - 0.75;
						txtLocation.y = min.y;
						txtLocation.z = Util.convertToDrawingUnit(currBox.getHangingPoint()).z - 0.025;
						Util.drawSideViewText(uhLoadBG, txtLocation, new Color3f(1.0f, 1.0f, 1.0f), strTxt, 0.1);
						drawUHLoad = true;
					}
				}else if((prevBox.getType().equalsIgnoreCase("Y 10") ||
						  prevBox.getType().equalsIgnoreCase("Y 10K"))
						 && 
						 (currBox.getType().equalsIgnoreCase("S 8N") ||
						  currBox.getType().equalsIgnoreCase("S 8W"))) {
					
					double uhLoad = getUHLoad(i,boxList);
					String strTxt = "UH Load = " + twoDForm.format(uhLoad) + " kg";
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						uhLoad = Util.convertKgToLb(uhLoad);
						strTxt = "UH Load = " + twoDForm.format(uhLoad) + " lb";
					}
					
					Point3d txtLocation = new Point3d();
					txtLocation.x = Util.convertToDrawingUnit(currBox.getHangingPoint()).x - 0.65;
					txtLocation.y = min.y;
					txtLocation.z = Util.convertToDrawingUnit(currBox.getHangingPoint()).z - 0.038;
					Util.drawSideViewText(uhLoadBG, txtLocation, new Color3f(1.0f, 1.0f, 1.0f), strTxt, 0.1);
					drawUHLoad = true;
				}
			}
			
			// The group is attached and tracked only if at least one label was drawn.
			if(drawUHLoad) {
				detachList.add(uhLoadBG);
				root.addChild(uhLoadBG);
			}
			
		}
		/****************************** angles *********************************************/
		if(showDimensions) {
			BranchGroup dimensionsBG = new BranchGroup();
			dimensionsBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(dimensionsBG);
			
			for (int i = 0; i < boxList.size(); i++) {
				Box box = boxList.get(i);
				
				Shape3D frontShape = frontShapes.get(i);
				QuadArray quadArray = (QuadArray)frontShape.getGeometry();
				
				Point3d p1 = new Point3d();
				Point3d p2 = new Point3d();
				Point3d p3 = new Point3d();
				Point3d p4 = new Point3d();
				
				quadArray.getCoordinate(0, p1);
				quadArray.getCoordinate(1, p2);
				quadArray.getCoordinate(2, p3);
				quadArray.getCoordinate(3, p4);
				
				/***************** Show sum of absolute angles ************************/
				double sumAngle = box.getAngle().getSum();
				
				TransformGroup sumAngleTG = new TransformGroup();
				sumAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				sumAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				
				Font my2DFont = new Font("Arial", Font.PLAIN, 1);
				
				FontExtrusion myExtrude = new FontExtrusion();
				
				Font3D my3DFont = new Font3D(my2DFont, myExtrude);
				Text3D sumAngleText = new Text3D();
				sumAngleText.setFont3D(my3DFont);
				sumAngleText.setString(twoDForm.format(sumAngle) + "\u00b0");
				
				Appearance textApp = new Appearance();
				textApp.setCapability(11);
				ColoringAttributes textColor = new ColoringAttributes(0.0f, 1.0f, 0.0f, ColoringAttributes.SHADE_GOURAUD);
				textApp.setColoringAttributes(textColor);
				
				Shape3D sumAngleShape = new Shape3D(sumAngleText, textApp);
				sumAngleTG.addChild(sumAngleShape);
				
				Point3d midA = new Point3d();
				midA.x = (p1.x + p2.x) / 2;
				midA.y = (p1.y + p2.y) / 2;
				midA.z = (p1.z + p2.z) / 2;
				
				Point3d midB = new Point3d();
				midB.x = (p3.x + p4.x) / 2;
				midB.y = (p3.y + p4.y) / 2;
				midB.z = (p3.z + p4.z) / 2;
				
				Vector3d sumAngleDir = new Vector3d();
				sumAngleDir.x = midB.x - midA.x;
				sumAngleDir.y = midB.y - midA.y;
				sumAngleDir.z = midB.z - midA.z;
				// If both midpoints coincide, or the direction lies along y so the cross product
				// below is zero, normalize yields NaN and so does the label position.
				sumAngleDir.normalize();
				Vector3d pos = new Vector3d();
				final double leftOffsetWorld = 0.1;
				final double textHeightOffset = 0.028;
				pos.x = midB.x + leftOffsetWorld * sumAngleDir.x;
				pos.y = midB.y + leftOffsetWorld * sumAngleDir.y;
				pos.z = midB.z + leftOffsetWorld * sumAngleDir.z;
				
				// The side view looks along −y, so crossing an in-plane direction with it gives
				// the perpendicular in the XZ plane. Example: (1,0,0) × (0,−1,0) = (0,0,−1).
				Vector3d forwardDir = new Vector3d(0, -1, 0);
				
				Vector3d downwardDir = new Vector3d();
				downwardDir.cross(sumAngleDir, forwardDir);
				downwardDir.normalize();
				
				pos.x += textHeightOffset * downwardDir.x;
				pos.y += textHeightOffset * downwardDir.y;
				pos.z += textHeightOffset * downwardDir.z;
				
				// The y offsets above are discarded, so the text always sits in the side-view
				// plane.
				pos.y = min.y;
				
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(90.0));
				transform.setScale(0.1);
				transform.setTranslation(pos);
				sumAngleTG.setTransform(transform);
				
				dimensionsBG.addChild(sumAngleTG);
				
				/***************** Show absolute display angles ************************/
				double dispAngle = box.getAngle().getDisplayValue();
				
				TransformGroup dispAngleTG = new TransformGroup();
				dispAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				dispAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				
				// Shares my3DFont and textApp with the sum label, and later with the topside and
				// bottom labels of this iteration. An appearance change affects all of them.
				Text3D dispAngleText = new Text3D();
				dispAngleText.setFont3D(my3DFont);
				dispAngleText.setString(twoDForm.format(dispAngle));
				
				Shape3D dispAngleShape = new Shape3D(dispAngleText, textApp);
				dispAngleTG.addChild(dispAngleShape);
				
				// Flown and other arrays join neighbours at opposite corners. In Flown, box i's
				// p1/p4 edge meets the previous box's p2/p3 edge; otherwise box i's p2/p3 edge
				// meets the previous box's p1/p4.
				if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
					Vector3d dispAngleDir = new Vector3d();
					pos = new Vector3d();

					// The first box has no neighbour, so the label sits 0.21 past its own p1 along
					// p4→p1.
					if(i == 0) {
						dispAngleDir.x = p1.x - p4.x;
						dispAngleDir.y = p1.y - p4.y;
						dispAngleDir.z = p1.z - p4.z;
						
						dispAngleDir.normalize();

						pos.x = p1.x + 0.21 * dispAngleDir.x;
						pos.y = p1.y + 0.21 * dispAngleDir.y;
						pos.z = p1.z + 0.21 * dispAngleDir.z;
												
						downwardDir = new Vector3d();
						// The operand order is reversed from the sum label (forwardDir × dir
						// instead of dir × forwardDir), so this offset points to the opposite side
						// of its direction.
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						
						pos.x += textHeightOffset * downwardDir.x;
						pos.y += textHeightOffset * downwardDir.y;
						pos.z += textHeightOffset * downwardDir.z;
						
					}else {
						
						Shape3D prevFrontShape = frontShapes.get(i-1);
						QuadArray prevQuadArray = (QuadArray)prevFrontShape.getGeometry();
						
						Point3d prevP1 = new Point3d();
						Point3d prevP2 = new Point3d();
						Point3d prevP3 = new Point3d();
						Point3d prevP4 = new Point3d();
						
						prevQuadArray.getCoordinate(0, prevP1);
						prevQuadArray.getCoordinate(1, prevP2);
						prevQuadArray.getCoordinate(2, prevP3);
						prevQuadArray.getCoordinate(3, prevP4);
						
						Box prevBox = boxList.get(i-1);
						// If the previous box is a sub with a preset, its p2/p3 corners are first
						// moved out along its edges (FB by distance1, FBF by distance2). The
						// midpoints below then use the shifted copies, and the previous quad is
						// left untouched.
						if(Util.isSUB(prevBox.getType())) {
							if(prevBox.getPreset().equals(Preset.FB)) {
								//Clone points
								prevP2 = Util.getCopyPoint(prevP2);
								prevP3 = Util.getCopyPoint(prevP3);
								
								double distance1 = 0.596;
								if(prevBox.getType().equals("S 119") ) {
									distance1 = 0.547;
								}else if(prevBox.getType().equals("IS 119")) {
									distance1 = 0.544;
								}else if(prevBox.getType().equals("S 118")) {
									distance1 = 0.507;
								}else if(prevBox.getType().equals("IS 118")) {
									distance1 = 0.507;
								}else if(prevBox.getType().equals("E 119")) {
									distance1 = 0.569;
								}
								Vector3d downDir = new Vector3d();
								downDir.x = prevP2.x - prevP1.x;
								downDir.y = prevP2.y - prevP1.y;
								downDir.z = prevP2.z - prevP1.z;
								downDir.normalize();
								
								prevP2.x += distance1 * downDir.x;
								prevP2.y += distance1 * downDir.y;
								prevP2.z += distance1 * downDir.z;
								
								downDir.x = prevP3.x - prevP4.x;
								downDir.y = prevP3.y - prevP4.y;
								downDir.z = prevP3.z - prevP4.z;
								downDir.normalize();
								
								prevP3.x += distance1 * downDir.x;
								prevP3.y += distance1 * downDir.y;
								prevP3.z += distance1 * downDir.z;
								
							}else if(prevBox.getPreset().equalsIgnoreCase(Preset.FBF)) {
								//Clone points
								prevP2 = Util.getCopyPoint(prevP2);
								prevP3 = Util.getCopyPoint(prevP3);
								
								double distance2 = 1.192;
								if(prevBox.getType().equals("S 119") ) {
									distance2 = 1.094;
								}else if(prevBox.getType().equals("IS 119")) {
									distance2 = 1.088;
								}else if(prevBox.getType().equals("S 118")) {
									distance2 = 1.014;
								}else if(prevBox.getType().equals("IS 118")) {
									distance2 = 1.014;
								}else if(prevBox.getType().equals("E 119")) {
									distance2 = 1.138;
								}
								
								Vector3d downDir = new Vector3d();
								downDir.x = prevP2.x - prevP1.x;
								downDir.y = prevP2.y - prevP1.y;
								downDir.z = prevP2.z - prevP1.z;
								downDir.normalize();
								
								prevP2.x += distance2 * downDir.x;
								prevP2.y += distance2 * downDir.y;
								prevP2.z += distance2 * downDir.z;
								
								downDir.x = prevP3.x - prevP4.x;
								downDir.y = prevP3.y - prevP4.y;
								downDir.z = prevP3.z - prevP4.z;
								downDir.normalize();
								
								prevP3.x += distance2 * downDir.x;
								prevP3.y += distance2 * downDir.y;
								prevP3.z += distance2 * downDir.z;
							}
						}
						
						Point3d midPointA = new Point3d();
						midPointA.x = (p1.x + prevP2.x) / 2;
						midPointA.y = (p1.y + prevP2.y) / 2;
						midPointA.z = (p1.z + prevP2.z) / 2;
						
						Point3d midPointB = new Point3d();
						midPointB.x = (p4.x + prevP3.x) / 2;
						midPointB.y = (p4.y + prevP3.y) / 2;
						midPointB.z = (p4.z + prevP3.z) / 2;
						
						dispAngleDir.x = midPointA.x - midPointB.x;
						dispAngleDir.y = midPointA.y - midPointB.y;
						dispAngleDir.z = midPointA.z - midPointB.z;
						dispAngleDir.normalize();
						pos.x = midPointA.x + 0.21 * dispAngleDir.x;
						pos.y = midPointA.y + 0.21 * dispAngleDir.y;
						pos.z = midPointA.z + 0.21 * dispAngleDir.z;
						
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						
						pos.x += textHeightOffset * downwardDir.x;
						pos.y += textHeightOffset * downwardDir.y;
						pos.z += textHeightOffset * downwardDir.z;
					}
					
					pos.y = min.y;
				}else {
					Vector3d dispAngleDir = new Vector3d();
					pos = new Vector3d();

					// For a sub preset, p2 and p3 are replaced by copies shifted along the box's
					// own edges: FB by distance1, FBF by distance2. From here to the end of this
					// iteration, p2 and p3 mean the shifted points, and the Stack bottom-angle
					// label uses them too. The quad's own vertices stay unchanged.
					if(Util.isSUB(box.getType())) {
						if(box.getPreset().equals(Preset.FB)) {
							//Clone points
							p2 = Util.getCopyPoint(p2);
							p3 = Util.getCopyPoint(p3);
							
							double distance1 = 0.596;
							if(box.getType().equals("S 119") ) {
								distance1 = 0.547;
							}else if(box.getType().equals("IS 119")) {
								distance1 = 0.544;
							}else if(box.getType().equals("S 118")) {
								distance1 = 0.507;
							}else if(box.getType().equals("IS 118")) {
								distance1 = 0.507;
							}else if(box.getType().equals("E 119")) {
								distance1 = 0.569;
							}
							
							Vector3d downDir = new Vector3d();
							downDir.x = p2.x - p1.x;
							downDir.y = p2.y - p1.y;
							downDir.z = p2.z - p1.z;
							downDir.normalize();
							
							p2.x += distance1 * downDir.x;
							p2.y += distance1 * downDir.y;
							p2.z += distance1 * downDir.z;
							
							downDir.x = p3.x - p4.x;
							downDir.y = p3.y - p4.y;
							downDir.z = p3.z - p4.z;
							downDir.normalize();
							
							p3.x += distance1 * downDir.x;
							p3.y += distance1 * downDir.y;
							p3.z += distance1 * downDir.z;
							
						}else if(box.getPreset().equalsIgnoreCase(Preset.FBF)) {
							//Clone points
							p2 = Util.getCopyPoint(p2);
							p3 = Util.getCopyPoint(p3);
							
							double distance2 = 1.192;
							if(box.getType().equals("S 119") ) {
								distance2 = 1.094;
							}else if(box.getType().equals("IS 119")) {
								distance2 = 1.088;
							}else if(box.getType().equals("S 118")) {
								distance2 = 1.014;
							}else if(box.getType().equals("IS 118")) {
								distance2 = 1.014;
							}else if(box.getType().equals("E 119")) {
								distance2 = 1.138;
							}
							
							Vector3d downDir = new Vector3d();
							downDir.x = p2.x - p1.x;
							downDir.y = p2.y - p1.y;
							downDir.z = p2.z - p1.z;
							downDir.normalize();
							
							p2.x += distance2 * downDir.x;
							p2.y += distance2 * downDir.y;
							p2.z += distance2 * downDir.z;
							
							downDir.x = p3.x - p4.x;
							downDir.y = p3.y - p4.y;
							downDir.z = p3.z - p4.z;
							downDir.normalize();
							
							p3.x += distance2 * downDir.x;
							p3.y += distance2 * downDir.y;
							p3.z += distance2 * downDir.z;
						}
					}
					
					// The first box has no neighbour, so the label sits 0.21 past p2 along p3→p2.
					if(i == 0) {
						dispAngleDir.x = p2.x - p3.x;
						dispAngleDir.y = p2.y - p3.y;
						dispAngleDir.z = p2.z - p3.z;
						
						dispAngleDir.normalize();

						pos.x = p2.x + 0.21 * dispAngleDir.x;
						pos.y = p2.y + 0.21 * dispAngleDir.y;
						pos.z = p2.z + 0.21 * dispAngleDir.z;
						
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						
						pos.x += textHeightOffset * downwardDir.x;
						pos.y += textHeightOffset * downwardDir.y;
						pos.z += textHeightOffset * downwardDir.z;
						
					}else {
						
						Shape3D prevFrontShape = frontShapes.get(i-1);
						QuadArray prevQuadArray = (QuadArray)prevFrontShape.getGeometry();
						
						Point3d prevP1 = new Point3d();
						Point3d prevP4 = new Point3d();
						
						prevQuadArray.getCoordinate(0, prevP1);
						prevQuadArray.getCoordinate(3, prevP4);
						
						Point3d midPointA = new Point3d();
						midPointA.x = (p2.x + prevP1.x) / 2;
						midPointA.y = (p2.y + prevP1.y) / 2;
						midPointA.z = (p2.z + prevP1.z) / 2;
						
						Point3d midPointB = new Point3d();
						midPointB.x = (p3.x + prevP4.x) / 2;
						midPointB.y = (p3.y + prevP4.y) / 2;
						midPointB.z = (p3.z + prevP4.z) / 2;
						
						dispAngleDir.x = midPointA.x - midPointB.x;
						dispAngleDir.y = midPointA.y - midPointB.y;
						dispAngleDir.z = midPointA.z - midPointB.z;
						dispAngleDir.normalize();
						pos.x = midPointA.x + 0.21 * dispAngleDir.x;
						pos.y = midPointA.y + 0.21 * dispAngleDir.y;
						pos.z = midPointA.z + 0.21 * dispAngleDir.z;
						
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, dispAngleDir);
						downwardDir.normalize();
						
						pos.x += textHeightOffset * downwardDir.x;
						pos.y += textHeightOffset * downwardDir.y;
						pos.z += textHeightOffset * downwardDir.z;
					}
					
					pos.y = min.y;
					
				}
				
				transform = new Transform3D();
				transform.rotX(Math.toRadians(90.0));
				transform.setScale(0.1);
				transform.setTranslation(pos);
				dispAngleTG.setTransform(transform);
				
				dimensionsBG.addChild(dispAngleTG);
				
				/*********************** Strap *******************************/
				if(i != 0) {
					if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
						String boxType = box.getType();
						String boxPreset = box.getPreset();
						Box prevBox = boxList.get(i-1);
						String prevBoxType = prevBox.getType();
						String prevBoxPreset = prevBox.getPreset();
						
						BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset);
						
						BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
						SpecAngle specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
						if(box.getAngleStep() > specAngle.getMaxStep()) {
							// For these types, the strap joins spec points that turn with each
							// box. In Flown it runs from the current box's rear top point to the
							// previous box's rear base point; Stack swaps top and base. Each spec
							// point is put on the x axis, then turned about Y by the box's summed
							// angle around its reference point. That reference point is first
							// rotated by −HAngle about reference1.
							if(boxType.equalsIgnoreCase("S 8N") ||
							   boxType.equalsIgnoreCase("S 8W") ||
							   boxType.equalsIgnoreCase("M 8N") ||
							   boxType.equalsIgnoreCase("M 8W")) {
								
								Point3d strap1 = new Point3d(Util.convertToDrawingUnit(boxSpec.getRearTopPoint().x), 0, 0);
								Point3d rotationPoint = Util.convertToDrawingUnit(box.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, - cabinet.getReferenceLocation().getHAngle(), reference1);
								strap1 = Util.RotationTranslation(strap1, box.getAngle().getSum(), 
										rotationPoint, "Y");
								
								rotationPoint = Util.convertToDrawingUnit(prevBox.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, - cabinet.getReferenceLocation().getHAngle(), reference1);
								Point3d strap2 = new Point3d(Util.convertToDrawingUnit(prevBoxSpec.getRearBasePoint().x), 0, 0);
								strap2 = Util.RotationTranslation(strap2, prevBox.getAngle().getSum(), 
										rotationPoint, "Y");
								Util.drawStrap(dimensionsBG, strap1, strap2);
							}else {
								// Other types are strapped reference point to reference point,
								// both rotated by −HAngle about reference1.
								Point3d strap1 = new Point3d();
								Point3d strap2 = new Point3d();
								strap1.x = box.getReferencePoint().x;
								strap1.y = box.getReferencePoint().y;
								strap1.z = box.getReferencePoint().z;
								strap1 = Util.convertToDrawingUnit(strap1);
								strap1 = Util.RotationAroundPoint(strap1, - cabinet.getReferenceLocation().getHAngle(), reference1);
								strap2.x = prevBox.getReferencePoint().x;
								strap2.y = prevBox.getReferencePoint().y;
								strap2.z = prevBox.getReferencePoint().z;
								strap2 = Util.convertToDrawingUnit(strap2);
								strap2 = Util.RotationAroundPoint(strap2, - cabinet.getReferenceLocation().getHAngle(), reference1);
								Util.drawStrap(dimensionsBG,strap1, strap2);
							}
						}
						
					}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
						String boxType = box.getType();
						String boxPreset = box.getPreset();
						Box prevBox = boxList.get(i-1);
						String prevBoxType = prevBox.getType();
						String prevBoxPreset = prevBox.getPreset();
						
						BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset);
						
						BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
						SpecAngle specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
						
						if(box.getAngleStep() > specAngle.getMaxStep()) {
							if(boxType.equalsIgnoreCase("S 8N") ||
							   boxType.equalsIgnoreCase("S 8W") ||
							   boxType.equalsIgnoreCase("M 8N") ||
							   boxType.equalsIgnoreCase("M 8W")) {
								Point3d strap1 = new Point3d(Util.convertToDrawingUnit(boxSpec.getRearBasePoint().x), 0, 0);
								Point3d rotationPoint = Util.convertToDrawingUnit(box.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, - cabinet.getReferenceLocation().getHAngle(), reference1);
								strap1 = Util.RotationTranslation(strap1, box.getAngle().getSum(), 
										rotationPoint, "Y");
								
								Point3d strap2 = new Point3d(Util.convertToDrawingUnit(prevBoxSpec.getRearTopPoint().x), 0, 0);
								rotationPoint = Util.convertToDrawingUnit(prevBox.getReferencePoint());
								rotationPoint = Util.RotationAroundPoint(rotationPoint, - cabinet.getReferenceLocation().getHAngle(), reference1);
								strap2 = Util.RotationTranslation(strap2, prevBox.getAngle().getSum(), 
										rotationPoint, "Y");
								Util.drawStrap(dimensionsBG,strap1, strap2);
							}else {
								Point3d strap1 = new Point3d();
								Point3d strap2 = new Point3d();
								strap1.x = box.getReferencePoint().x;
								strap1.y = box.getReferencePoint().y;
								strap1.z = box.getReferencePoint().z;
								strap1 = Util.convertToDrawingUnit(strap1);
								strap1 = Util.RotationAroundPoint(strap1, - cabinet.getReferenceLocation().getHAngle(), reference1);
								strap2.x = prevBox.getReferencePoint().x;
								strap2.y = prevBox.getReferencePoint().y;
								strap2.z = prevBox.getReferencePoint().z;
								strap2 = Util.convertToDrawingUnit(strap2);
								strap2 = Util.RotationAroundPoint(strap2, - cabinet.getReferenceLocation().getHAngle(), reference1);
								Util.drawStrap(dimensionsBG,strap1, strap2);
							}
						}
						
					}
				}
				/***********************Topside Angle**********************************/
				if(i == 0 && cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
					String topsideAngle = null;
					topsideAngle = DesignMechWestPanel.topSideAngle.getText() + "\u00b0";
					
					TransformGroup topsideAngleTG = new TransformGroup();
					topsideAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					topsideAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					
					Text3D topAngleText = new Text3D();
					topAngleText.setFont3D(my3DFont);
					topAngleText.setString(topsideAngle);
					
					Shape3D topAngleShape = new Shape3D(topAngleText, textApp);
					topsideAngleTG.addChild(topAngleShape);
					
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
					
					// 0.05 past the p1/p4 midpoint, continuing from the p2/p3 midpoint, then 0.027
					// to the side. pos can be reused because setTranslation already copied its
					// earlier values into the previous transform.
					pos.x = midB.x + 0.05 * topAngleDir.x;
					pos.y = midB.y + 0.05 * topAngleDir.y;
					pos.z = midB.z + 0.05 * topAngleDir.z;
					
					downwardDir = new Vector3d();
					downwardDir.cross(forwardDir, topAngleDir);
					downwardDir.normalize();
					
					pos.x += 0.027 * downwardDir.x;
					pos.y += 0.027 * downwardDir.y;
					pos.z += 0.027* downwardDir.z;
					
					pos.y = min.y;
					
					transform = new Transform3D();
					transform.rotX(Math.toRadians(90.0));
					transform.setScale(0.1);
					transform.setTranslation(pos);
					topsideAngleTG.setTransform(transform);
					dimensionsBG.addChild(topsideAngleTG);
				}
					
				/***********************Bottom Angle**********************************/
				if(i == boxList.size() -1) {
					String lastBoxAngle = null;
					if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
						lastBoxAngle = DesignMechWestPanel.bottomSideAngle.getText() + "\u00b0";
					}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
						lastBoxAngle = DesignMechWestPanel.topSideAngle.getText() + "\u00b0";
					}
					
					TransformGroup lastBoxAngleTG = new TransformGroup();
					lastBoxAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					lastBoxAngleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					
					Text3D bottomAngleText = new Text3D();
					bottomAngleText.setFont3D(my3DFont);
					bottomAngleText.setString(lastBoxAngle);
					
					Shape3D bottomAngleShape = new Shape3D(bottomAngleText, textApp);
					lastBoxAngleTG.addChild(bottomAngleShape);
					
					if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
						midA = new Point3d();
						midA.x = (p2.x + p3.x) / 2;
						midA.y = (p2.y + p3.y) / 2;
						midA.z = (p2.z + p3.z) / 2;
						
						// Sub boxes: move the point by the preset offset
						if(Util.isSUB(box.getType())) {
							if(box.getPreset().equals(Preset.FB)) {
								Point3d rP2 = Util.getCopyPoint(p2);
								Point3d rP3 = Util.getCopyPoint(p3);
								
								double distance1 = 0.596;
								if(box.getType().equals("S 119") ) {
									distance1 = 0.547;
								}else if(box.getType().equals("IS 119")) {
									distance1 = 0.544;
								}else if(box.getType().equals("S 118")) {
									distance1 = 0.507;
								}else if(box.getType().equals("IS 118")) {
									distance1 = 0.507;
								}else if(box.getType().equals("E 119")) {
									distance1 = 0.569;
								}
								
								Vector3d downDir = new Vector3d();
								downDir.x = p2.x - p1.x;
								downDir.y = p2.y - p1.y;
								downDir.z = p2.z - p1.z;
								downDir.normalize();
								
								rP2.x = p2.x + distance1 * downDir.x;
								rP2.y = p2.y + distance1 * downDir.y;
								rP2.z = p2.z + distance1 * downDir.z;
								
								downDir.x = p3.x - p4.x;
								downDir.y = p3.y - p4.y;
								downDir.z = p3.z - p4.z;
								downDir.normalize();
								
								rP3.x = p3.x + distance1 * downDir.x;
								rP3.y = p3.y + distance1 * downDir.y;
								rP3.z = p3.z + distance1 * downDir.z;
								
								midA.x = (rP2.x + rP3.x)/ 2;
								midA.y = (rP2.y + rP3.y)/ 2;
								midA.z = (rP2.z + rP3.z)/ 2;
							}else if(box.getPreset().equalsIgnoreCase(Preset.FBF)) {
								Point3d rP2 = Util.getCopyPoint(p2);
								Point3d rP3 = Util.getCopyPoint(p3);
								
								double distance2 = 1.192;
								if(box.getType().equals("S 119") ) {
									distance2 = 1.094;
								}else if(box.getType().equals("IS 119")) {
									distance2 = 1.088;
								}else if(box.getType().equals("S 118")) {
									distance2 = 1.014;
								}else if(box.getType().equals("IS 118")) {
									distance2 = 1.014;
								}else if(box.getType().equals("E 119")) {
									distance2 = 1.138;
								}
								
								Vector3d downDir = new Vector3d();
								downDir.x = p2.x - p1.x;
								downDir.y = p2.y - p1.y;
								downDir.z = p2.z - p1.z;
								downDir.normalize();
								
								rP2.x = p2.x + distance2 * downDir.x;
								rP2.y = p2.y + distance2 * downDir.y;
								rP2.z = p2.z + distance2 * downDir.z;
								
								downDir.x = p3.x - p4.x;
								downDir.y = p3.y - p4.y;
								downDir.z = p3.z - p4.z;
								downDir.normalize();
								
								rP3.x = p3.x + distance2 * downDir.x;
								rP3.y = p3.y + distance2 * downDir.y;
								rP3.z = p3.z + distance2 * downDir.z;
								
								midA.x = (rP2.x + rP3.x)/ 2;
								midA.y = (rP2.y + rP3.y)/ 2;
								midA.z = (rP2.z + rP3.z)/ 2;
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
						
						// 0.15 past the p2/p3 midpoint, away from p1/p4. Both the direction and
						// the cross order are reversed from the topside label, so the side offset
						// points the same way as the topside label's.
						pos.x = midA.x + 0.15 * bottomAngleDir.x;
						pos.y = midA.y + 0.15 * bottomAngleDir.y;
						pos.z = midA.z + 0.15 * bottomAngleDir.z;
						
						downwardDir = new Vector3d();
						downwardDir.cross(bottomAngleDir, forwardDir);
						downwardDir.normalize();
						
						pos.x += 0.027 * downwardDir.x;
						pos.y += 0.027 * downwardDir.y;
						pos.z += 0.027* downwardDir.z;
						
						pos.y = min.y;
					}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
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
						
						pos.x = midB.x + 0.05 * topAngleDir.x;
						pos.y = midB.y + 0.05 * topAngleDir.y;
						pos.z = midB.z + 0.05 * topAngleDir.z;
						
						downwardDir = new Vector3d();
						downwardDir.cross(forwardDir, topAngleDir);
						downwardDir.normalize();
						
						pos.x += 0.027 * downwardDir.x;
						pos.y += 0.027 * downwardDir.y;
						pos.z += 0.027* downwardDir.z;
						
						pos.y = min.y;
						
					}
					
					transform = new Transform3D();
					transform.rotX(Math.toRadians(90.0));
					transform.setScale(0.1);
					transform.setTranslation(pos);
					lastBoxAngleTG.setTransform(transform);
					dimensionsBG.addChild(lastBoxAngleTG);
					
				}
			}
			
			/**************************** Add hoisting point ********************************************/
			
			Box topBox = cabinet.getBoxes().get(0);
			String topBoxType = topBox.getType();
			
			// For Flown arrays, the hoisting sphere is drawn with hanging type 0 only when the top
			// box is one of these types, and with hanging type 3 for any top box. Both cases need
			// a non-null hanging point and isHangingNotPossible false.
			if((topBoxType.equalsIgnoreCase("S 8N") || topBoxType.equalsIgnoreCase("S 8W") || 
			   topBoxType.equalsIgnoreCase("SP SUB") || topBoxType.equalsIgnoreCase("M 8N") || 
			   topBoxType.equalsIgnoreCase("M 8W") || topBoxType.equalsIgnoreCase("M SUB")) &&
			   cabinet.getHangingType() == 0 && cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
				Point3d hangingPoint = cabinet.getHangingPoint();
				
				if((!cabinet.isHangingNotPossible()) && (hangingPoint !=null))
					Util.drawSphere(dimensionsBG, Util.convertToDrawingUnit(hangingPoint), 0.01f, new Color3f(1.0f, 1.0f, 1.0f));
			}
			else if(cabinet.getInstallationType().equalsIgnoreCase("Flown") &&
					cabinet.getHangingType() == 3) {
				Point3d hangingPoint = cabinet.getHangingPoint();
				if((!cabinet.isHangingNotPossible()) && (hangingPoint !=null)) {
					Util.drawSphere(dimensionsBG, Util.convertToDrawingUnit(hangingPoint), 0.01f, new Color3f(1.0f, 1.0f, 1.0f));
				}
			}
			root.addChild(dimensionsBG);
		}
		/******************* Add the hanging mechanism of cabinet *****************************/
		if(showGravity) {
			// Daylight mode switches the text from white to black.
			Color3f txtColor = new Color3f(1.0f, 1.0f, 1.0f);
			if(MainPanelDisplay.daylightOption.isSelected()) {
				txtColor = new Color3f(0.0f, 0.0f, 0.0f);
			}
			
			BranchGroup gravityBG = new BranchGroup();
			// gravityBG also allows child changes. cOGBG and hangingBG are its children and are
			// tracked as well, so detaching gravityBG takes them along.
			detachList.add(gravityBG);
			
			gravityBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			gravityBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			gravityBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			/**************** Ve mat phang COG ***********************************************/
			BranchGroup cOGBG = new BranchGroup();
			cOGBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(cOGBG);
			gravityBG.addChild(cOGBG);
			Point3d centerPoint = Util.convertToDrawingUnit(cabinet.getCenterOfGravity());
			// The symbol is drawn 0.1 off the side-view plane, matching the arrows and reference
			// spheres.
			centerPoint.y = min.y - 0.1;
			
			List<Point3d> circlePoints = new ArrayList<>();
			
			Point3d startPoint = Util.getCopyPoint(centerPoint);
			startPoint.x += 0.05;
			
			circlePoints.add(startPoint);
			// 20 steps of 18° close the 0.05-radius circle: 21 points, with the last back at
			// startPoint.
			double angle = 18;
			Point3d refPoint = Util.getCopyPoint(startPoint);
			
			// angle stays 18 on every pass, so the points only advance because refPoint carries
			// the previous result into the next multiply. The copy keeps each stored point
			// separate from refPoint.
			for(int i = 0; i < 20 ; i++) {
				Transform3D c_transform = new Transform3D();
				c_transform.setIdentity();
				
				//translate it back to its origin
				Transform3D offsetTranslation = new Transform3D();
				offsetTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				// mul post-multiplies, giving T(c)·R·T(−c): the point is moved to the origin,
				// rotated about Y, and moved back, so it turns about the centre.
				c_transform.mul(offsetTranslation);
				
				//rotate
				Transform3D rotation = new Transform3D();
				rotation.rotY(Math.toRadians(angle));
				c_transform.mul(rotation);
				
				//translate it back to its original location
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				c_transform.mul(inverseTranslation);
				
				Matrix4d transformMatrix = new Matrix4d();
				c_transform.get(transformMatrix);
				Util.multiply(refPoint, transformMatrix);
				circlePoints.add(Util.getCopyPoint(refPoint));
			}
			
			for(int i = 0; i < circlePoints.size() - 1; i++) {
				Point3d start = circlePoints.get(i);
				Point3d end = circlePoints.get(i +1 );
				
				Util.drawGravityCircle(cOGBG, start, end);
				
				// Segments 0–4 and 10–14 are filled, covering the sectors 0–90° and 180–270°: two
				// opposite filled quarters.
				if(i < 5) {
					Util.drawGravityTriangle(cOGBG, centerPoint, start, end);
				}else if(i >= 10 && i< 15){
					Util.drawGravityTriangle(cOGBG, centerPoint, start, end);
				}
				
			}
			
			/*************************Show Center of gravity coordinate text **********************/
			Point3d txtLocation = new Point3d();
			// The position uses converted drawing units, while the text shows the raw
			// center-of-gravity values.
			txtLocation.x = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().x)+ 0.05;
			txtLocation.y = min.y;
			txtLocation.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);
			
			String txt = "(" + twoDForm.format(cabinet.getCenterOfGravity().x) + ", " +
						       twoDForm.format(cabinet.getCenterOfGravity().y) + ", " +
							   twoDForm.format(cabinet.getCenterOfGravity().z) + ")";
			
			Util.drawSideViewText(cOGBG, txtLocation, txtColor, txt, 0.1);
			
			/******************** Draw Hanging mechanism only for Y Arrays **********************************************/
			if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
				BranchGroup hangingBG = new BranchGroup();
				hangingBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(hangingBG);
				displayYArrayHangingMechanism(cabinet,hangingBG);
				gravityBG.addChild(hangingBG);
				
				//Draw line from COG
				Color3f redColor = new Color3f(1.0f, 0.0f, 0.0f);//Red line
				Point3d start = Util.getCopyPoint(centerPoint);
				Point3d end = Util.getCopyPoint(centerPoint);
				// Red dashed line from the COG up to 0.22 above the higher of the two reference
				// points.
				end.z = reference1.z;
				if(end.z < reference2.z) {
					end.z = reference2.z;
				}
				end.z += 0.22;
				Util.drawSideViewDashedLine(cOGBG, start, end, redColor);
			}
			root.addChild(gravityBG);
		}
		/************************* Alarm ************************************************/
		if(bigAlarmThread != null) {
			bigAlarmThread.shutdown();
		}
		if(showBigAlarm && DesignMechWestPanel.showAlarm) {
			// Only the first matching condition is shown: notSafe, then noTensionOnHoist, then
			// hoistOverLoaded, otherwise "STOP DANGEROUS".
			if(DesignMechWestPanel.notSafe) {
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				
				Point3d point = new Point3d();
				// Three lines 0.55 apart in z, centred on the COG height. Each message has its own
				// leftward x shift from the view's middle x.
				point.x = (min.x + max.x)/2 - 0.70;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) + 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ALARM", 0.5);
				
				point.x = (min.x + max.x)/2 - 0.70;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "NOT", 0.5);
				
				point.x = (min.x + max.x)/2 - 0.70;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) - 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "SAFE", 0.5);
				
				root.addChild(warningBG);
				
				// The thread gets the same group that root holds and detachList tracks.
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
				
			}else if(DesignMechWestPanel.noTensionOnHoist) {
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				
				Point3d point = new Point3d();
				point.x = (min.x + max.x)/2 - 1.50;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) + 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ALARM", 0.5);
				
				point.x = (min.x + max.x)/2 - 1.50;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "NO TENSION", 0.5);
				
				point.x = (min.x + max.x)/2 - 1.50;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) - 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ON HOIST", 0.5);
				
				root.addChild(warningBG);
				
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
				
			}else if(DesignMechWestPanel.hoistOverLoaded) {
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				
				Point3d point = new Point3d();
				point.x = (min.x + max.x)/2 - 1.10;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) + 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ALARM", 0.5);
				
				point.x = (min.x + max.x)/2 - 1.10;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "HOIST", 0.5);
				
				point.x = (min.x + max.x)/2 - 1.10;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) - 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "OVERLOADED", 0.5);
				
				root.addChild(warningBG);
				
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
				
			}else {
				BranchGroup warningBG = new BranchGroup();
				warningBG.setCapability(BranchGroup.ALLOW_DETACH);
				detachList.add(warningBG);
				
				Point3d point = new Point3d();
				point.x = (min.x + max.x)/2 - 1.0;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) + 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "ALARM", 0.5);
				
				point.x = (min.x + max.x)/2 - 1.0;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z);
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "STOP", 0.5);
				point.x = (min.x + max.x)/2 - 1.0;
				point.y = min.y;
				point.z = Util.convertToDrawingUnit(cabinet.getCenterOfGravity().z) - 0.55;
				
				Util.drawSideViewText(warningBG, point, new Color3f(1.0f, 0.0f, 0.0f), "DANGEROUS", 0.5);
				
				root.addChild(warningBG);
				
				bigAlarmThread = new BlinkingBGThread(warningBG);
				bigAlarmThread.start();
			}
		}
		
		/*************************** Overall ************************************************/
		if(showOverallDimensions){
			
			BranchGroup overallBG = new BranchGroup();
			overallBG.setCapability(BranchGroup.ALLOW_DETACH);
			detachList.add(overallBG);
			
			//Vertical line
			Point3d start = new Point3d();
			// The vertical dimension runs 0.1 left of the extent, with its label 0.1 further left.
			start.x = min.x -0.1;
			start.y = min.y;
			start.z = min.z;
			
			Point3d end = new Point3d();
			end.x = min.x - 0.1;
			end.y = min.y;
			end.z = max.z;
			
			Color3f lineColor = new Color3f(1.0f, 1.0f, 1.0f);
			if(MainPanelDisplay.daylightOption.isSelected()) {
				lineColor = new Color3f(0.0f, 0.0f, 0.0f);
			}
			Util.drawSideViewArrow(overallBG, start, end, lineColor, "Vertical");
			
			// The extent difference is labelled in metres; for example, min.z −1.2 and max.z 2.3
			// give "3.5 m". In English units the number is converted and the label replaced.
			double dist = Math.abs(min.z -max.z);
			String strDist = new String(twoDForm.format(dist) + " m");
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}	
			
			Point3d midPoint = new Point3d();
			midPoint.x = start.x - 0.1;
			midPoint.y = min.y;
			midPoint.z = (start.z + end.z)/2;
			
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist, 0.1);
			
			//Horizontal line
			start = new Point3d();
			end = new Point3d();
			
			start.x = min.x ;
			start.y = min.y;
			// The horizontal dimension runs 0.5 below the lowest z.
			start.z = min.z -0.5;
			
			end.x = max.x;
			end.y = min.y;
			end.z = min.z -0.5;
			Util.drawSideViewArrow(overallBG, start, end, lineColor, "Horizontal");
			
			dist = Math.abs(min.x -max.x);
			strDist = new String(twoDForm.format(dist) + " m");
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				dist = Util.convertMetersToFeet(dist, Precision.NO_PRECISION);
				strDist = new String(twoDForm.format(dist) + " ft");
			}
			
			midPoint = new Point3d();
			midPoint.x = (start.x + end.x)/2;
			midPoint.y = min.y;
			midPoint.z = end.z;
			
			Util.drawSideViewText(overallBG, midPoint, lineColor, strDist, 0.1);
			
			/************************** Bottom array point ******************************/
			if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
				//Draw bottomArray point
				Point3d bottomArrayPoint = Util.convertToDrawingUnit(cabinet.getBottomArrayPoint());
				// The sphere uses converted coordinates, while the label prints the raw ones.
				Point3d bottomArrayPointCoord = cabinet.getBottomArrayPoint();
				if(bottomArrayPoint != null) {
					Util.drawSphere(overallBG, bottomArrayPoint, 0.01f, new Color3f(1.0f, 1.0f, 0.0f));
					
					Point3d point = new Point3d();
					point.x = bottomArrayPoint.x + 0.15;
					point.y = min.y;
					point.z = bottomArrayPoint.z - 0.1;
					
					String coordinate = "(" + twoDForm.format(bottomArrayPointCoord.x) + ", " +
									      twoDForm.format(bottomArrayPointCoord.y) + ", " +
									      twoDForm.format(bottomArrayPointCoord.z) + ")";
					
					Util.drawSideViewText(overallBG, point, new Color3f(1.0f, 1.0f, 0.0f), coordinate, 0.1);
				}
			}
			
			/************************** Bottom line point *****************************/
			if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
				Point3d bottomLinePoint = Util.convertToDrawingUnit(cabinet.getBottomLinePoint());
				Point3d bottomLinePointCoord = cabinet.getBottomLinePoint();
				if(bottomLinePoint!= null) {
					Util.drawSphere(overallBG, bottomLinePoint, 0.01f, new Color3f(1.0f, 1.0f, 0.0f));
					
					Point3d point = new Point3d();
					point.x = bottomLinePoint.x + 0.15;
					point.y = min.y;
					point.z = bottomLinePoint.z;
					
					String coordinate = "(" + twoDForm.format(bottomLinePointCoord.x) + ", " +
							twoDForm.format(bottomLinePointCoord.y) + ", " +
							twoDForm.format(bottomLinePointCoord.z) + ")";
					Util.drawSideViewText(overallBG, point, new Color3f(1.0f, 1.0f, 0.0f), coordinate, 0.1);
				}
			}
			
			/*********************************** Reference point I *********************************/
			Point3d point = new Point3d();
			point.x = reference1.x;
			point.y = min.y - 0.1;
			point.z = reference1.z;
			
			Util.drawSphere(overallBG, point, 0.01f, new Color3f(1.0f, 0.0f, 0.0f));
			
			Point3d ref1Pos = new Point3d();
			ref1Pos.x = reference1.x + 0.01;
			ref1Pos.y = reference1.y;
			// For an installation type that is neither Flown nor Stack, ref1Pos.z stays 0 rather
			// than following reference1.
			if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
				ref1Pos.z = reference1.z +0.09;
			}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
				ref1Pos.z = reference1.z - 0.12;
			}
			
			String coordinate = "(" + twoDForm.format(cabinet.getReference1().x) + ", " +
					twoDForm.format(cabinet.getReference1().y) + ", " +
					twoDForm.format(cabinet.getReference1().z) + ")";
			Util.drawSideViewText(overallBG, ref1Pos, new Color3f(1.0f, 0.0f, 0.0f), coordinate, 0.1);
			
			/*********************************** Reference point II *********************************/
			point = new Point3d();
			point.x = reference2.x;
			point.y = min.y - 0.1;
			point.z = reference2.z ;
			
			Util.drawSphere(overallBG, point, 0.01f, new Color3f(1.0f, 1.0f, 0.0f));
			
			coordinate = "(" + twoDForm.format(cabinet.getReference2().x) + ", " +
					   twoDForm.format(cabinet.getReference2().y) + ", " +
					   twoDForm.format(cabinet.getReference2().z) + ")";
			
			// The label sits 0.65 left of the point. For types other than Flown and Stack it keeps
			// reference2.z.
			Point3d ref2Pos = new Point3d(reference2.x - 0.65 , min.y, reference2.z);
			if(cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
				ref2Pos.z = reference2.z +0.09;
			}else if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
				ref2Pos.z = reference2.z - 0.12;
			}
			Util.drawSideViewText(overallBG, ref2Pos, new Color3f(1.0f, 1.0f, 0.0f), coordinate, 0.1);
			root.addChild(overallBG);
		}
	}

}
