package shooter.view;

import java.awt.Font;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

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
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.Chain;
import shooter.model.Frame;
import shooter.model.Sub;
import shooter.model.YArray;

public class DesignCanvasRigUtil {
	public static BranchGroup riggingRootBG = null;
	private static DecimalFormat twoDForm = new DecimalFormat("#.##");
	/**
	 * The sphere has infinite radius, so the billboards using it are always scheduled, wherever
	 * the view is.
	 */
	private static BoundingSphere bounds = new BoundingSphere(new Point3d(), Double.POSITIVE_INFINITY);
	
	//Pour lier un cabinet dans la liste groupCabinet_r_BGMap on utilise 2 string:
	//le nom du groupe, puis le nom du cabinet
    public static Map<String , Map<String , BranchGroup>> groupCabinet_r_BGMap = new HashMap<String, Map<String, BranchGroup>>();
	
	public static void calcul_2_Legs_Chain_Bridle(Cabinet cabinet) {
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			
			// The flag is recomputed on every call, so a cabinet whose constraints become positive
			// again is cleared for hanging. A zero constraint counts as not possible.
			if(yArray.getTwoDConstraint1() <= 0 || yArray.getTwoDConstraint2() <= 0)
				yArray.setHangingNotPossible(true);
			else
				yArray.setHangingNotPossible(false);
			
			if (! yArray.isHangingNotPossible()) {
				Chain chain = Util.initYArrayLinks(yArray);
				// If the chain is not valid, the hanging point keeps whatever value it had before.
				// Only a valid chain replaces it, and it is replaced by a copy of the chain's
				// point.
				if (chain.getValidity()) {
					yArray.setHangingPoint(Util.getCopyPoint(chain.getHangingPoint())); //WARNING A REGARDER SI COP OU DIRECT
				}
			}
		} else if (cabinet instanceof Sub){
			Sub sub = (Sub) cabinet;
			if(sub.getTwoDConstraint1() <= 0 || sub.getTwoDConstraint2() <= 0)
				sub.setHangingNotPossible(true);
			else
				sub.setHangingNotPossible(false);
			
			if (! sub.isHangingNotPossible()) {
				Chain chain = Util.initSubLinks(sub);
				if (chain.getValidity()) {
					sub.setHangingPoint(Util.getCopyPoint(chain.getHangingPoint())); //WARNING A REGARDER SI COP OU DIRECT
				}
			}
		}
	}
	
	public static void calcul_1_Motor_Custom(Cabinet cabinet) {
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;

			if(yArray.getTwoDConstraint1() <= 0 || yArray.getTwoDConstraint2() <= 0) {
				yArray.setHangingNotPossible(true);
				return;
			}
			
			
			//A: PROJECT THE COG ONTO THE FRONT POINT
			//Y COORDINATE INTERSECTING: if abs(COGy - Ry)>=L then NO HANGING POINT IS ACHIEVABLE
			if(Math.abs(yArray.getTwoDCenterOfGravity().x - yArray.getReference1().x) >= yArray.getFrontLength()) {
				yArray.setHangingNotPossible(true);
				return;
			}
			
			yArray.getHangingPoint().x = yArray.getTwoDCenterOfGravity().x;

			//Qb: Ipsum = square root of (L*L - (COGy - Ry)*(COGy - Ry))
			double Ipsum;
			double L = yArray.getFrontLength();
			Point3d COG = yArray.getTwoDCenterOfGravity();
			Point3d Ry = yArray.getReference1();
			// The hanging point sits straight above the centre of gravity, at distance L from
			// reference 1. For example, L = 5 and COG.x - Ry.x = 3 give Ipsum = 4, so z = Ry.z +
			// 4.
			Ipsum = Math.sqrt(L*L - (COG.x - Ry.x)*(COG.x - Ry.x));
			
			// These lines write straight into the point returned by getHangingPoint(). The flag is
			// left unchanged on success, so a stale true from an earlier call is not cleared here.
			yArray.getHangingPoint().x = COG.x;
			yArray.getHangingPoint().z = Ipsum + Ry.z;

			Point3d Rb = yArray.getReference2();
			double Lb = 0;
			Lb = Rb.distance(yArray.getHangingPoint());
		} else if (cabinet instanceof Sub){
			Sub sub = (Sub) cabinet;
			
			if(sub.getTwoDConstraint1() <= 0 || sub.getTwoDConstraint2() <= 0) {
				sub.setHangingNotPossible(true);
				return;
			}
			
			//A: PROJECT THE COG ONTO THE FRONT POINT
			//Y COORDINATE INTERSECTING: if abs(COGy - Ry)>=L then NO HANGING POINT IS ACHIEVABLE
			if(Math.abs(sub.getTwoDCenterOfGravity().x - sub.getReference1().x) >= sub.getFrontLength()) {
				sub.setHangingNotPossible(true);
				return;
			}
			
			sub.getHangingPoint().x = sub.getTwoDCenterOfGravity().x;

			//Qb: Ipsum = square root of (L*L - (COGy - Ry)*(COGy - Ry))
			double Ipsum;
			double L = sub.getFrontLength();
			Point3d COG = sub.getTwoDCenterOfGravity();
			Point3d Ry = sub.getReference1();
			// This uses the same rule as the YArray branch: the point lies at distance L from
			// reference 1, directly over the centre of gravity.
			Ipsum = Math.sqrt(L*L - (COG.x - Ry.x)*(COG.x - Ry.x));
			
			sub.getHangingPoint().x = COG.x;
			sub.getHangingPoint().z = Ipsum + Ry.z;

			Point3d Rb = sub.getReference2();
			double Lb = 0;
			Lb = Rb.distance(sub.getHangingPoint());
		}
	}
		
	public static void drawYArrayRiggingPoints(YArray cabinet) {
		// The per-group map is created the first time a group name is seen.
		Map<String, BranchGroup>  cabinet_r_BGMap = groupCabinet_r_BGMap.get(cabinet.getGroupName());
		if (cabinet_r_BGMap == null) {
			cabinet_r_BGMap = new HashMap<String , BranchGroup>();
			groupCabinet_r_BGMap.put(cabinet.getGroupName(), cabinet_r_BGMap);
		}

		Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
		Matrix4d transformMatrix_w = new Matrix4d();
		transformMatrix_w.setIdentity();
		transformMatrix_w.mul(refAxisMatrix);

		// Current cabinet rigging points branch group
		BranchGroup r_BG = new BranchGroup();
		r_BG.setName(cabinet.getGroupName());
		// Capabilities are set while the node is still detached. The whole subtree is built before
		// the final addChild to riggingRootBG, because Java 3D restricts capability and child
		// changes on live nodes.
		r_BG.setCapability(17);
		r_BG.setCapability(12);
		r_BG.setCapability(13);
		r_BG.setCapability(14);
		r_BG.setCapability(5);
		r_BG.setCapability(6);
		// The map keeps only one BranchGroup per cabinet name within a group, so redrawing a
		// cabinet replaces its entry here.
		cabinet_r_BGMap.put(cabinet.getName(),r_BG);
		
		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(12);
		rootTG.setCapability(13);
		rootTG.setCapability(17);
		rootTG.setCapability(14);

		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		
		transformMatrix.mul(refAxisMatrix);
		
		
		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set(transformMatrix); 
		rootTG.setTransform(rootTGTransform);
				
		// The cabinet must have at least one box. The first box's type decides which rigging
		// layout is used below.
		Box topBox = (Box) cabinet.getBoxes().get(0);
		
		// Weights are shown by default when the option has never been stored.
		boolean showWeightHPVal = true;
		Boolean showWeightHP = DesignRigWestPanel.options.get("ShowWeightHP");
		if (showWeightHP != null) {
			showWeightHPVal = showWeightHP.booleanValue();
		}
			
		String installationType = cabinet.getInstallationType();
		// In a stacked installation only the front top point and the total weight are shown,
		// whatever the hanging type is. installationType must not be null.
		if (installationType.equalsIgnoreCase("Stack")){
			Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());

			if (frontTop != null) {
				double hAngle = cabinet.getReferenceLocation().getHAngle();
				Color3f lineColor = new Color3f(1f,0f,0f);
				addHangingPoints(rootTG, frontTop, lineColor, hAngle);
				if (showWeightHPVal){
					drawTotalWeight(rootTG, cabinet, frontTop);
				}
			}
		} 
		else if (!(cabinet.getTwoDConstraint1() <= 0) && !(cabinet.getTwoDConstraint2() <= 0)){
			double hAngle = cabinet.getReferenceLocation().getHAngle();
			
			if (topBox.getType().equalsIgnoreCase("Y 18") || topBox.getType().equalsIgnoreCase("E 15")  || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7")
					|| topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7") || topBox.getType().equalsIgnoreCase("S 119") || topBox.getType().equalsIgnoreCase("IS 119")
					|| topBox.getType().equalsIgnoreCase("S 118") || topBox.getType().equalsIgnoreCase("IS 118") || topBox.getType().equalsIgnoreCase("Y 10")
					|| topBox.getType().equalsIgnoreCase("Y 10K") || topBox.getType().equalsIgnoreCase("Y10 SUB") || topBox.getType().equalsIgnoreCase("T21 SUB") ||
					topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119"))
			{
				if(cabinet.getHangingType() == 0){
					Frame frame = cabinet.getFrame();

					if (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")){
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						if (frontTop != null){
							Color3f lineColor = new Color3f(1f,0f,0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
							if (showWeightHPVal){
								drawWeight1Motor(rootTG, cabinet, frontTop);
							}
						}
							
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						if (frontBottom != null){
							Color3f lineColor = new Color3f(0f,0f,0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}     			

					} else  {
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
						Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
						
						if (frontTop != null){
							// Throughout this method top points are drawn in red and bottom points
							// in black.
							Color3f lineColor = new Color3f(1f,0f,0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
						}
							
						if (frontBottom != null){
							Color3f lineColor = new Color3f(0f,0f,0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}
						
						if (backTop != null) {
							Color3f lineColor = new Color3f(1f,0f,0f);
							addHangingPoints(rootTG, backTop, lineColor, hAngle);
						}
							
						if (backBottom != null){
							Color3f lineColor = new Color3f(0f,0f,0f);
							addHangingPoints(rootTG, backBottom, lineColor, hAngle);
						}
						
						// Two-motor weights need both top points. If either one is missing, only
						// the markers are drawn.
						if ((frontTop != null) && (backTop != null)){
							if (showWeightHPVal){
								drawWeights2Motors(rootTG, cabinet, frontTop, backTop);
							}
						}
					}
				} else if(cabinet.getHangingType() == 3){
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					if (frontTop != null){
						Color3f lineColor = new Color3f(1f,0f,0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					}
						
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
					if (frontBottom != null){
						Color3f lineColor = new Color3f(0f,0f,0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
						
					Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
					if (backTop != null){
						Color3f lineColor = new Color3f(1f,0f,0f);
						addHangingPoints(rootTG, backTop, lineColor, hAngle);
					}
						
					Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
					if (backBottom != null){
						Color3f lineColor = new Color3f(0f,0f,0f);
						addHangingPoints(rootTG, backBottom, lineColor, hAngle);
					}
						
					if ((frontTop != null) && (backTop != null)){
						if (showWeightHPVal){
							drawWeightsSideRigging(rootTG, cabinet, frontTop, backTop);
						}
					}
				} else {
	        		Frame frame = cabinet.getFrame();

	        		if ((frame.getName().equalsIgnoreCase("Standard Frame For Y-10") || 
	        			    frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB") ||
	        			    frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")) && cabinet.getHangingType() == 3){
						Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						if (frontTop != null){	
							Color3f lineColor = new Color3f(1f,0f,0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
						}
							
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						if (frontBottom != null){
							Color3f lineColor = new Color3f(0f,0f,0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}     			

	        		} else{
	        			Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
						if (frontTop != null){
							Color3f lineColor = new Color3f(1f,0f,0f);
							addHangingPoints(rootTG, frontTop, lineColor, hAngle);
	        			
							if (showWeightHPVal){
								drawWeight1Motor(rootTG, cabinet, frontTop);
							}
						}
							
						Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
						if (frontBottom != null){
							Color3f lineColor = new Color3f(0f,0f,0f);
							addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
						}
	        		}
				}
			} else if (cabinet.getHangingType() > 0){
				Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
				if (frontTop != null){
					Color3f lineColor = new Color3f(1f,0f,0f);
					addHangingPoints(rootTG, frontTop, lineColor, hAngle);
				}
					
				Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
				if (frontBottom != null){
					Color3f lineColor = new Color3f(0f,0f,0f);
					addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
				}
					
				Point3d backTop = Util.convertToDrawingUnit(cabinet.getBackTopRiggingPoint());
				if (backTop != null){
					Color3f lineColor = new Color3f(1f,0f,0f);
					addHangingPoints(rootTG, backTop, lineColor, hAngle);
				}
					
				Point3d backBottom = Util.convertToDrawingUnit(cabinet.getBackBottomRiggingPoint());
				if (backBottom != null){
					Color3f lineColor = new Color3f(0f,0f,0f);
					addHangingPoints(rootTG, backBottom, lineColor, hAngle);
				}
					
				if ((frontTop != null) && (backTop != null)){
					if (showWeightHPVal){
						drawWeights2Motors(rootTG, cabinet, frontTop, backTop);
					}
				}
			} else{
				Frame frame = cabinet.getFrame();
				if (frame.getName().startsWith("Installation Steel") || frame.getName().startsWith("DV2 Beam")){
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					
					if (frontTop != null){
						Color3f lineColor = new Color3f(1f,0f,0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					
						if (showWeightHPVal){
							drawWeight1Motor(rootTG, cabinet, frontTop);
						}
					}
						
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
					if (frontBottom != null){
						Color3f lineColor = new Color3f(0f,0f,0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
				} else if (frame.getName().startsWith("Micro Frame"))  {
					// Micro frames get no rigging points here
				} else{
					Point3d frontTop = Util.convertToDrawingUnit(cabinet.getFrontTopRiggingPoint());
					if (frontTop != null){
						Color3f lineColor = new Color3f(1f,0f,0f);
						addHangingPoints(rootTG, frontTop, lineColor, hAngle);
					
						if (showWeightHPVal){
							drawWeight1Motor(rootTG, cabinet, frontTop);
						}
					}
						
					Point3d frontBottom = Util.convertToDrawingUnit(cabinet.getFrontBottomRiggingPoint());
					if (frontBottom != null){
						Color3f lineColor = new Color3f(0f,0f,0f);
						addHangingPoints(rootTG, frontBottom, lineColor, hAngle);
					}
					
				}
			}	
		}
		r_BG.addChild(rootTG);
		// riggingRootBG must be assigned before this method runs, since it starts as null. The
		// cabinet's BranchGroup is attached even when no point was drawn.
		riggingRootBG.addChild(r_BG);
	}
	
	

	/**
	 * Cabinets other than YArray and Sub get no label. The total weight is placed at 0.2 text
	 * sizes to the right of and 0.3 below the front top point. For example, riggingTxtSize = 1
	 * gives (x + 0.2, y - 0.3).
	 */
	public static void drawTotalWeight(TransformGroup tG, Cabinet cabinet, Point3d frontTop){
		if ((cabinet instanceof YArray) || (cabinet instanceof Sub)){
			BranchGroup bG = new BranchGroup();
			bG.setCapability(17);

			String unit = " kg";
			// Pounds are shown only when the unit is ENGLISH. Every other unit is labelled in
			// kilograms.
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				unit = " lb";
			}
				
			double totalWeightValue = 0.0;
	
			if (cabinet instanceof YArray){
				YArray yArray = (YArray)cabinet;		
				totalWeightValue = Util.getYArrayTotalWeight(yArray);
			} else{
				Sub sub = (Sub)cabinet;
				totalWeightValue = Util.getSubTotalWeight(sub);
			}
	
	    	Color3f txtColor = new Color3f(1f, 1f, 1f);
	    	if (MainPanelDisplay.daylightOption.isSelected()){
		    	txtColor = new Color3f(0f, 0f, 0f);
	    	}
			
			// "#.##" prints at most two decimals and drops trailing zeros. For example, 123.456
			// becomes "123.46" and 12.0 becomes "12".
			String totalWeight = twoDForm.format(totalWeightValue) + unit;

	    	Point3d point = new Point3d();
			point.x = frontTop.x + 0.2*DesignRigWestPanel.riggingTxtSize;
			point.y = frontTop.y - 0.3*DesignRigWestPanel.riggingTxtSize;
			point.z = frontTop.z;
			drawBillboardText(bG, point, totalWeight);

			tG.addChild(bG);
		}
	}
	
	public static void drawBillboardText(BranchGroup bG, Point3d point, String text){
	    Color3f txtColor = new Color3f(1f, 1f, 1f);
    	if (MainPanelDisplay.daylightOption.isSelected()){
	    	txtColor = new Color3f(0f, 0f, 0f);
    	}
    	
		// The glyphs are built at size 1 and scaled by the transform below. For example,
		// riggingTxtSize = 2 gives a scale of 0.3.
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
		
		Transform3D t = new Transform3D();
		t.setScale(0.15*DesignRigWestPanel.riggingTxtSize);
		t.setTranslation(offset);
		xCoordTG.setTransform(t);

		TransformGroup xCoordRootTG = new TransformGroup();
		xCoordRootTG.setCapability (17);
		xCoordRootTG.setCapability (18);
		// The billboard rewrites xCoordRootTG's transform, so the text hangs under it in xCoordTG.
		Billboard billboard = new Billboard();
		billboard.setTarget (xCoordRootTG);
		billboard.setSchedulingBounds (bounds );
		
		// The text turns about its own anchor, so it faces the viewer without drifting away from
		// the rigging point.
		billboard.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
		billboard.setRotationPoint(billboardPoint.x, billboardPoint.y, billboardPoint.z);
		
		xCoordRootTG.addChild(billboard);
		xCoordRootTG.addChild(xCoordTG);
		bG.addChild(xCoordRootTG);
	}
	
}
