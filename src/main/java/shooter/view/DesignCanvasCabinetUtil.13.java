package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.YArray;

public class DesignCanvasCabinetUtil {

	/**
	 * Ray appearances, keyed by group, then cabinet name, then the 0-based box index as a string.
	 * Every rebuild of a cabinet replaces its inner map.
	 */
	public static Map<String, Map<String, Map<String, Appearance>>> groupCabinetLineAppMap = new HashMap<String, Map<String, Map<String, Appearance>>>();
	/**
	 * The selected ray is identified by group, cabinet and 0-based box index. The empty string
	 * means nothing has been recorded yet.
	 */
	public static String currSelectedGroup = "";
	public static String currSelectedCabinet = "";
	public static String currSelectedBox = "";

	/**
	 * Builds the scene subtree for one YArray and returns it unattached. Along the way it replaces
	 * this cabinet's ray appearances, detaches its previous laser groups and stores computed
	 * points on the array and its boxes. It also publishes intersection maps to
	 * DesignCrossSectionPanel.
	 */
	public static TransformGroup getYArrayTGImpl(YArray yArray, Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix, Appearance app) {
		Map<String, Map<String, Appearance>> cabsLineAppMap = groupCabinetLineAppMap.get(yArray.getGroupName());
		if (cabsLineAppMap == null) {
			cabsLineAppMap = new HashMap<String, Map<String, Appearance>>();
			groupCabinetLineAppMap.put(yArray.getGroupName(), cabsLineAppMap);
		} else {
			// The old inner map is emptied before being replaced, so any other holder of that map
			// no longer sees the previous ray appearances.
			Map<String, Appearance> lineAppMap = cabsLineAppMap.get(yArray.getName());
			if (lineAppMap != null) {
				lineAppMap.clear();
				lineAppMap = null;
			}
		}
		Map<String, Appearance> lineAppMap = new HashMap<String, Appearance>();
		cabsLineAppMap.put(yArray.getName(), lineAppMap);
		
		Map<String, List<BranchGroup>> laserBGListMap = DesignCanvas.laserGroupMap.get(yArray.getGroupName());
		if (laserBGListMap == null) {
			laserBGListMap = new HashMap<String, List<BranchGroup>>();
			DesignCanvas.laserGroupMap.put(yArray.getGroupName(), laserBGListMap);
		}
		// Laser groups from the previous build are detached from the scene before this rebuild
		// adds new ones. The same list is then handed to drawHLasers, so it only ever holds this
		// build's lasers.
		List<BranchGroup> laserBGList = laserBGListMap.get(yArray.getName());
		if (laserBGList != null) {
			for (BranchGroup g: laserBGList) {
				g.detach();
				g = null;
			}
			laserBGList.clear();
		} else {
			laserBGList = new ArrayList<BranchGroup>();
			laserBGListMap.put(yArray.getName(), laserBGList);
		}

		Map<String, Point3d> boxIntMap = new HashMap<String, Point3d>();
		Map<String, String> boxIntFMap = new HashMap<String, String>();
		Map<String, Integer> boxIntSMap = new HashMap<String, Integer>();
		
		// These are local doubles, and drawYArray_EF, drawYArray_FB and drawYArray_FBF get copies
		// of them. Whatever those helpers find never lowers or raises these values. Only boxes
		// drawn inline below update the bottom and stack-top tracking.
		double lowestZPoint = Integer.MAX_VALUE;
		double highestZPoint = Integer.MIN_VALUE;
		
		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(12);
		rootTG.setCapability(13);
		rootTG.setCapability(17);
		rootTG.setCapability(14);
		
		ReferenceLocation referenceLocation = yArray.getReferenceLocation();
		
		double hAngle = referenceLocation.getHAngle();
		
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		
		Matrix4d worldTransformMatrix = new Matrix4d();
		worldTransformMatrix.setIdentity();
		
		worldTransformMatrix.mul(worldRefAxisMatrix);
		
		Point3d viewRef1 = new Point3d();
		
		// When hAngle is non-zero, the array is turned about reference 1 around the Z axis, built
		// as T(ref) * Rz * T(-ref). It is built twice, once in world units for the stored
		// references and once in drawing units for the scene. The world references are only
		// recomputed when hAngle is non-zero.
		if (hAngle != 0) {
			Transform3D viewTranslation = new Transform3D();
			Transform3D worldTranslation = new Transform3D();
			
			Point3d worldRef1 = new Point3d();
			worldRef1.x = yArray.getReference1().x;
			worldRef1.y = yArray.getReference1().y;
			worldRef1.z = yArray.getReference1().z;

			// The pivot is taken through the reference-axis matrix first, so the rotation centre
			// is in the same frame as the points it turns.
			Util.multiply(worldRef1, worldRefAxisMatrix);
			
			viewRef1 = Util.convertToDrawingUnit(worldRef1);

			worldTranslation.setTranslation(new Vector3d(worldRef1.getX(),
					worldRef1.getY(), worldRef1.getZ()));
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));

			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(hAngle));
			worldTranslation.mul(transform);
			viewTranslation.mul(transform);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(),
					-worldRef1.getY(), -worldRef1.getZ()));
			worldTranslation.mul(inverseTranslation);
			
			Matrix4d whMatrix = new Matrix4d();
			worldTranslation.get(whMatrix);

			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),
					-viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);

			Point3d worldReference1 = new Point3d();
			Point3d worldReference2 = new Point3d();
			worldReference1.x = yArray.getReference1().x;
			worldReference1.y = yArray.getReference1().y;
			worldReference1.z = yArray.getReference1().z;

			worldReference2.x = yArray.getReference2().x;
			worldReference2.y = yArray.getReference2().y;
			worldReference2.z = yArray.getReference2().z;

			// Pre-multiplying applies the heading rotation after the reference-axis transform.
			// Example: with hAngle 90 and pivot (1,0,0), the point (2,0,0) is shifted to (1,0,0),
			// rotated to (0,1,0) and shifted back to (1,1,0).
			worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
			Util.multiply(worldReference1, worldTransformMatrix);
			Util.multiply(worldReference2, worldTransformMatrix);

			yArray.setWorldReference1(worldReference1);
			yArray.setWorldReference2(worldReference2);

			transformMatrix.mul(vhMatrix, transformMatrix);
		}

		// The composed view matrix goes on the root, so box geometry is built in local drawing
		// coordinates. Points that need scene coordinates are multiplied by transformMatrix
		// explicitly.
		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set(transformMatrix);
		rootTG.setTransform(rootTGTransform);

		List<Box> list = yArray.getBoxes();
		
		// This is the index of the lowest non-SUB box, or -1 if every box is SUB or the
		// installation type is neither Flown nor Stack. Flown keeps the last non-SUB index in list
		// order, and Stack keeps the first. Example: for [SUB, A, B, SUB], Flown gives 2 and Stack
		// gives 1.
		int lowestNonSubIdx = -1;
		if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
			for(int i=0; i<list.size(); i++) {
				Box box = list.get(i);
				if (!box.isSUB()) {
					lowestNonSubIdx = i;
				}
			}
		} else if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
			for(int i=list.size()-1; i>=0; i--) {
				Box box = list.get(i);
				if (!box.isSUB()) {
					lowestNonSubIdx = i;
				}
			}
		}
		
		for(int i=0; i<list.size(); i++){
			
			Box box = list.get(i);
			if(i>0){
				Box prevBox = list.get(i-1);
				// From the second box on, a stacking plate joins each box to the one before it.
				// Flown arrays also get a special plate for a few specific type pairs.
				mountYArrayStackingPlate(box, prevBox,yArray,rootTG,app);
				if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
					
					if(box.getType().equalsIgnoreCase("S 10")&& (prevBox.getType().equalsIgnoreCase("E 12") || prevBox.getType().equalsIgnoreCase("E 15"))){
						mountS10FlownPlate(box, prevBox, yArray, rootTG, app);
					}else if(box.getType().equalsIgnoreCase("IS 7")&& (prevBox.getType().equalsIgnoreCase("IS 118"))){
						mountIS7FlownPlate(box, prevBox, yArray, rootTG, app);
					}else if( box.getType().equalsIgnoreCase("IS 10") && (prevBox.getType().equalsIgnoreCase("IS 119"))){
						mountIS10FlownPlate(box, prevBox, yArray, rootTG, app);
					}
					
					
				}
			}
			
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			
			// Dispatch by preset. FBF on the listed types goes to drawYArray_FBF, and FB goes to
			// drawYArray_FB. EF on the listed types, including T21 SUB, goes to drawYArray_EF. S
			// 118 and IS 118 with EF fall through to the inline six-face drawing.
			if( !(((box.getType().equalsIgnoreCase("E 218") || box.getType().equalsIgnoreCase("E 219")) || (box.getType().equalsIgnoreCase("E 119") || box.getType().equalsIgnoreCase("S 119") || box.getType().equalsIgnoreCase("IS 119") || box.getType().equalsIgnoreCase("S 118") || box.getType().equalsIgnoreCase("IS 118")))
					&& box.getPreset().equalsIgnoreCase(Preset.FBF)) ){
				
				if(!( ((box.getType().equalsIgnoreCase("E 218") || box.getType().equalsIgnoreCase("E 219")) || (box.getType().equalsIgnoreCase("E 119") || box.getType().equalsIgnoreCase("S 119") || box.getType().equalsIgnoreCase("IS 119") || box.getType().equalsIgnoreCase("S 118") || box.getType().equalsIgnoreCase("IS 118")))
						&& box.getPreset().equalsIgnoreCase(Preset.FB)) ){
					
					if( ((box.getType().equalsIgnoreCase("T21 SUB") || (box.getType().equalsIgnoreCase("E 218") || box.getType().equalsIgnoreCase("E 219"))) || (box.getType().equalsIgnoreCase("E 119") || box.getType().equalsIgnoreCase("S 119") || box.getType().equalsIgnoreCase("IS 119")))&& box.getPreset().equalsIgnoreCase(Preset.EF)) {
						
						drawYArray_EF(yArray, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix,i );
						
					}
					else{
						
						TransformGroup tG = new TransformGroup();
						tG.setCapability(18);
						tG.setCapability(17);
						tG.setCapability(12);
						tG.setCapability(13);
						tG.setCapability(14);

						Point3d v0 = new Point3d();
						Point3d v1 = new Point3d();
						Point3d v2 = new Point3d();
						Point3d v3 = new Point3d();

						Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
						Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
						Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
						Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

						Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
						Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
						Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
						Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
						
						// Here start means the rear points and end means the front points. A and B
						// are the two sides of the box.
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

						Point3d bottomArrayPoint = new Point3d();

						// Only the A side is checked, front base before rear base. The stored
						// point is converted to feet for ENGLISH units, but lowestZPoint stays in
						// drawing units.
						if(end_base_A_z < lowestZPoint) {
							lowestZPoint = end_base_A_z;
							bottomArrayPoint.x = end_base_A_x;
							bottomArrayPoint.y = end_base_A_y;
							bottomArrayPoint.z = end_base_A_z;
							
							if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
								Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
							}
							
							yArray.setBottomArrayPoint(bottomArrayPoint);

						}

						if(start_base_A_z < lowestZPoint) {
							lowestZPoint = start_base_A_z;
							bottomArrayPoint.x = start_base_A_x;
							bottomArrayPoint.y = start_base_A_y;
							bottomArrayPoint.z = start_base_A_z;
							
							if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
								Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
							}
							
							yArray.setBottomArrayPoint(bottomArrayPoint);
						}

						Point3d topStackPoint = new Point3d();
						
						// The stack top point is tracked only for Stack installations, again from
						// the A side only.
						if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
							
							if (end_top_A_z > highestZPoint) {
								highestZPoint = end_top_A_z;
								topStackPoint.x = end_top_A_x;
								topStackPoint.y = end_top_A_y;
								topStackPoint.z = end_top_A_z;
								if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
									Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
								}
								
								yArray.setStackTopArrayPoint(topStackPoint);
							}

							if (start_top_A_z > highestZPoint) {
								highestZPoint = start_top_A_z;
								topStackPoint.x = start_top_A_x;
								topStackPoint.y = start_top_A_y;
								topStackPoint.z = start_top_A_z;
								
								if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
									Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
								}
								
								yArray.setStackTopArrayPoint(topStackPoint);
							}
						}

						v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
						v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
						v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
						v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

						// Each face is a four-vertex quad. Its vertex winding decides which way
						// the generated normal faces, so reordering the vertices flips the
						// shading.
						GeometryInfo gi = new GeometryInfo(2);
						Point3d[] pntds = new Point3d[4];
						pntds[0] = v0;
						pntds[1] = v1;
						pntds[2] = v2;
						pntds[3] = v3;

						//output Normals for shading
						gi.setCoordinates( pntds );
						NormalGenerator ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray top = gi.getGeometryArray();
						top.setCapability(0);
						top.setCapability(1);
						top.setCapability(4);
						top.setCapability(5);
						Shape3D topShape = new Shape3D(top, app);
						topShape.setCapability(12);
						topShape.setCapability(13);
						tG.addChild(topShape);

						v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
						v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
						v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
						v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

						gi = new GeometryInfo(2);
						pntds = new Point3d[4];
						pntds[0] = v0;
						pntds[1] = v1;
						pntds[2] = v2;
						pntds[3] = v3;

						//output Normals for shading
						gi.setCoordinates( pntds );
						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray bottom = gi.getGeometryArray();
						bottom.setCapability(0);
						bottom.setCapability(1);
						bottom.setCapability(4);
						bottom.setCapability(5);
						Shape3D bottomShape = new Shape3D(bottom, app);
						bottomShape.setCapability(12);
						bottomShape.setCapability(13);
						tG.addChild(bottomShape);

						v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
						v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
						v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
						v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

						gi = new GeometryInfo(2);
						pntds = new Point3d[4];
						pntds[0] = v0;
						pntds[1] = v1;
						pntds[2] = v2;
						pntds[3] = v3;

						//output Normals for shading
						gi.setCoordinates( pntds );
						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray front = gi.getGeometryArray();
						front.setCapability(0);
						front.setCapability(1);
						front.setCapability(4);
						front.setCapability(5);
						Shape3D frontShape = new Shape3D(front, app);
						frontShape.setCapability(12);
						frontShape.setCapability(13);
						tG.addChild(frontShape);

						v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
						v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
						v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
						v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

						gi = new GeometryInfo(2);
						pntds = new Point3d[4];
						pntds[0] = v0;
						pntds[1] = v1;
						pntds[2] = v2;
						pntds[3] = v3;

						//output Normals for shading
						gi.setCoordinates( pntds );
						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray back = gi.getGeometryArray();
						back.setCapability(0);
						back.setCapability(1);
						back.setCapability(4);
						back.setCapability(5);
						Shape3D backShape = new Shape3D(back, app);
						backShape.setCapability(12);
						backShape.setCapability(13);
						tG.addChild(backShape);

						v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
						v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
						v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
						v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

						gi = new GeometryInfo(2);
						pntds = new Point3d[4];
						pntds[0] = v0;
						pntds[1] = v1;
						pntds[2] = v2;
						pntds[3] = v3;

						//output Normals for shading
						gi.setCoordinates( pntds );
						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray left = gi.getGeometryArray();
						left.setCapability(0);
						left.setCapability(1);
						left.setCapability(4);
						left.setCapability(5);
						Shape3D leftShape = new Shape3D(left, app);
						leftShape.setCapability(12);
						leftShape.setCapability(13);
						tG.addChild(leftShape);

						v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
						v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
						v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
						v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

						gi = new GeometryInfo(2);
						pntds = new Point3d[4];
						pntds[0] = v0;
						pntds[1] = v1;
						pntds[2] = v2;
						pntds[3] = v3;

						//output Normals for shading
						gi.setCoordinates( pntds );
						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray right = gi.getGeometryArray();
						right.setCapability(0);
						right.setCapability(1);
						right.setCapability(4);
						right.setCapability(5);
						Shape3D rightShape = new Shape3D(right, app);
						rightShape.setCapability(12);
						rightShape.setCapability(13);
						tG.addChild(rightShape);

						rootTG.addChild(tG);
						
						Point3d backEnd = new Point3d();
						Point3d frontEnd = new Point3d();
						
						Point3d rearTopMidPt = new Point3d();
						Point3d rearBottomMidPt = new Point3d();
						
						// The face centre is the mean of the four corners. Example: rear corner z
						// values of 2, 2, 0 and 0 give backEnd.z = 1.
						rearTopMidPt.x = (start_top_A_x + start_top_B_x)/2.0;
						rearTopMidPt.y = (start_top_A_y + start_top_B_y)/2.0;
						rearTopMidPt.z = (start_top_A_z + start_top_B_z)/2.0;
						
						rearBottomMidPt.x = (start_base_A_x + start_base_B_x)/2.0;
						rearBottomMidPt.y = (start_base_A_y + start_base_B_y)/2.0;
						rearBottomMidPt.z = (start_base_A_z + start_base_B_z)/2.0;
						
						backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x)/2.0;
						backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y)/2.0;
						backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z)/2.0;
						
						Point3d frontTopMidPt = new Point3d();
						Point3d frontBottomMidPt = new Point3d();
						
						frontTopMidPt.x = (end_top_A_x + end_top_B_x)/2.0;
						frontTopMidPt.y = (end_top_A_y + end_top_B_y)/2.0;
						frontTopMidPt.z = (end_top_A_z + end_top_B_z)/2.0;
						
						frontBottomMidPt.x = (end_base_A_x + end_base_B_x)/2.0;
						frontBottomMidPt.y = (end_base_A_y + end_base_B_y)/2.0;
						frontBottomMidPt.z = (end_base_A_z + end_base_B_z)/2.0;
						
						frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x)/2.0;
						frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y)/2.0;
						frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z)/2.0;
						
						Point3d drawnBackEnd = new Point3d();
						drawnBackEnd.x = backEnd.x;
						drawnBackEnd.y = backEnd.y;
						drawnBackEnd.z = backEnd.z;
						
						Point3d drawnFrontEnd = new Point3d();
						drawnFrontEnd.x = frontEnd.x;
						drawnFrontEnd.y = frontEnd.y;
						drawnFrontEnd.z = frontEnd.z;
						
						//multiply the transformation matrix to rotate
						Util.multiply(drawnBackEnd, transformMatrix);
						Util.multiply(drawnFrontEnd, transformMatrix);
						
						Vector3d ray = new Vector3d();
						ray.x = drawnFrontEnd.x - drawnBackEnd.x;
						ray.y = drawnFrontEnd.y - drawnBackEnd.y;
						ray.z = drawnFrontEnd.z - drawnBackEnd.z;
						
						box.setFrontEnd(Util.getCopyPoint(drawnFrontEnd));
						box.setBackEnd(Util.getCopyPoint(drawnBackEnd));
						
						// Only box 0 of an activated array sets the array's front and back ends
						// and triggers the cross-section searches. This happens only when box 0 is
						// drawn inline.
						if (i == 0 && yArray.isActivated()) { 
							yArray.setFrontEndPoint(Util.getCopyPoint(drawnFrontEnd));
							yArray.setBackEndPoint(Util.getCopyPoint(drawnBackEnd));
							
							findAudienceCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);
							findFloorCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);
							findObjectCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);
						}
						
						Point3d iPoint = null;
						if(!box.isSUB() && yArray.isActivated()) {
							// The intersection is searched in scene coordinates. Element 0 is the
							// point, 1 is the floor name and 2 is the surface. A null result
							// leaves no entry for this box.
							Object[] intersectInfo = getClosestIntersection(drawnFrontEnd, ray);
							if (intersectInfo != null) {
								iPoint = (Point3d)intersectInfo[0];
								String iFloor = (String) intersectInfo[1];
								String iSurface = (String) intersectInfo[2];
								
								Point3d coord = new Point3d();
								coord.x = iPoint.x;
								coord.y = iPoint.y;
								coord.z = iPoint.z;
								
								Matrix4d inverseMatrix = new Matrix4d();
								inverseMatrix.invert(transformMatrix);
								Util.multiply(coord, inverseMatrix);
								
								// keyed by the 1-based box sequence number
								boxIntMap.put("" + (i+1), iPoint);
								boxIntFMap.put("" + (i+1), iFloor);
								// The surface comes back as a String and is parsed here, so a
								// non-numeric value throws NumberFormatException. These keys run
								// from "1" upward, while lineAppMap and currSelectedBox use the
								// 0-based index.
								boxIntSMap.put("" + (i+1), new Integer(iSurface));
							}
						}
						
						/*** draw hLasers ***/
						if( !box.isSUB() && DesignCanvas.showHLasers && yArray.isActivated()) {
							// This is a unit vector in local coordinates pointing from the front
							// face centre toward the middle of its top edge.
							Vector3d upDir = new Vector3d();
							
							upDir.x = frontTopMidPt.x - frontEnd.x;
							upDir.y = frontTopMidPt.y - frontEnd.y;
							upDir.z = frontTopMidPt.z - frontEnd.z;
							upDir.normalize();
							
							drawHLasers(yArray, box, frontEnd, backEnd, rootTG, laserBGList, iPoint, upDir);
						}
						/*** ends here ***/
						/*** draw rays ***/
						DesignCabinetTablePanel tablePanel = MsgHandler.getHandler().getCabinetConfigPanel().tablePanel;
						Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
						
						// If this box held the highlighted ray, its old colour is cleared before
						// the ray is redrawn.
						if(currSelectedGroup.equals(yArray.getGroupName()) && currSelectedCabinet.equals(yArray.getName()) && currSelectedBox.equals(""+i)){
							clearCurrRayColor();
						}
						
						if (!box.isSUB() && yArray.isActivated()) {
							if (DesignCanvas.showRays) {
								Vector3d dir = new Vector3d();
								dir.x = frontEnd.x - backEnd.x;
								dir.y = frontEnd.y - backEnd.y;
								dir.z = frontEnd.z - backEnd.z;

								// After normalising, the length is 1, so distCoef equals
								// Main.rayDist and the ray reaches that far past the front centre.
								dir.normalize();
								double maxDist = Main.rayDist;
								double distCoef = maxDist/dir.length();
								Point3d points[] = new Point3d[2];
								points[0] = frontEnd;
								points[1] = new Point3d();
								points[1].x = frontEnd.x + distCoef*dir.x;
								points[1].y = frontEnd.y + distCoef*dir.y;
								points[1].z = frontEnd.z + distCoef*dir.z;

								LineArray larray = new LineArray(2, 1);
								
								larray.setCapability(1);
								larray.setCapability(17);
								larray.setCapability(8);
								larray.setCapability(0);
								larray.setCapability(18);
								larray.setCoordinates(0, points);
								Shape3D line = null;

								// The box selected in the table gets a red ray and becomes the
								// current selection, while every other box gets a white ray.
								if (tablePanel != null && tablePanel.selectedBoxIdx == i && selectedCabinet != null && yArray.getGroupName().equals(selectedCabinet.getGroupName()) && yArray.getName().equals(selectedCabinet.getName())) {
									Appearance lineApp = new Appearance();
									lineApp.setCapability(9);
									lineApp.setColoringAttributes(new ColoringAttributes(1.0f, 0.0f, 0.0f, 3));

									line = new Shape3D(larray, lineApp);
									line.setCapability(12);
									line.setName("Ray");
									lineAppMap.put("" + i, lineApp);
									
									currSelectedGroup = yArray.getGroupName();
									currSelectedCabinet = yArray.getName();
									currSelectedBox = "" + i;
								} else {
									Appearance lineApp = new Appearance();
									lineApp.setCapability(9);
									lineApp.setColoringAttributes(new ColoringAttributes(1.0f, 1.0f, 1.0f, 3));

									line = new Shape3D(larray, lineApp);
									line.setCapability(12);
									line.setName("Ray");
									lineAppMap.put("" + i, lineApp);
								}

								// In the Rigging window, rays are shown only for arrays flagged to
								// show there.
								if (!DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") || yArray.isShowInRigging()) {
									tG.addChild(line);
								}
								
								// Intersection Point
								if (iPoint != null) {
									Point3d coord = new Point3d();
									coord.x = iPoint.x;
									coord.y = iPoint.y;
									coord.z = iPoint.z;
									
									Matrix4d inverseMatrix = new Matrix4d();
									inverseMatrix.invert(transformMatrix);
									Util.multiply(coord, inverseMatrix);

									larray.setCoordinate(1, coord);
								}
							}
							/*** ends here ***/
							
							/*** draw lowestLine ***/
							Point3d lowestLineStart = new Point3d();
							Point3d lowestLineEnd = new Point3d();
							
							Point3d drawLowestLineStart = new Point3d();
							Point3d drawLowestLineEnd = new Point3d();
							
							LineArray lowestLineArray = new LineArray(2, 1);
							
							// The lowest line runs along the base of side A, with its y value
							// averaged across both sides. Its ray starts at the front base point.
							if (lowestNonSubIdx != -1 && lowestNonSubIdx == i) {

								lowestLineStart.x = (start_base_A_x);
								lowestLineStart.y = (start_base_A_y + start_base_B_y)/2.0;
								lowestLineStart.z = (start_base_A_z);
								
								
								lowestLineEnd.x = end_base_A_x;
								lowestLineEnd.y = (end_base_A_y + end_base_B_y)/2.0;
								lowestLineEnd.z = end_base_A_z;
								
								
								drawLowestLineStart.x = lowestLineStart.x;
								drawLowestLineStart.y = lowestLineStart.y;
								drawLowestLineStart.z = lowestLineStart.z;
								
								drawLowestLineEnd.x = lowestLineEnd.x;
								drawLowestLineEnd.y = lowestLineEnd.y;
								drawLowestLineEnd.z = lowestLineEnd.z;
								
								//multiply the transformation matrix to rotate
								Util.multiply(drawLowestLineStart, transformMatrix);
								Util.multiply(drawLowestLineEnd, transformMatrix);
								
								if (DesignCanvas.showRays) {
									Vector3d dir = new Vector3d();
									dir.x = lowestLineEnd.x - lowestLineStart.x;
									dir.y = lowestLineEnd.y - lowestLineStart.y;
									dir.z = lowestLineEnd.z - lowestLineStart.z;
									dir.normalize();
									
									double distCoef = Main.rayDist/dir.length();
									
									Point3d points[] = new Point3d[2];
									points[0] = lowestLineEnd;
									points[1] = new Point3d();
									points[1].x = lowestLineEnd.x + distCoef*dir.x;
									points[1].y = lowestLineEnd.y + distCoef*dir.y;
									points[1].z = lowestLineEnd.z + distCoef*dir.z;
									
									lowestLineArray.setCapability(1);
									lowestLineArray.setCapability(17);
									lowestLineArray.setCapability(8);
									lowestLineArray.setCapability(0);
									lowestLineArray.setCapability(18);
									lowestLineArray.setCoordinates(0, points);
									
									Appearance lineApp = new Appearance();
									lineApp.setColoringAttributes(new ColoringAttributes(0.19f, 0.31f, 0.31f, 3));

									Shape3D line = new Shape3D(lowestLineArray, lineApp);
									line.setCapability(12);
									line.setName("Ray");

									if (!DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") || yArray.isShowInRigging()) {
										tG.addChild(line);
									}
								}
								
								ray = new Vector3d();
								ray.x = drawLowestLineEnd.x - drawLowestLineStart.x;
								ray.y = drawLowestLineEnd.y - drawLowestLineStart.y;
								ray.z = drawLowestLineEnd.z - drawLowestLineStart.z;
								
								// The hit is keyed "LowestLine", and only the floor is recorded;
								// no surface is stored for it. The visible line is trimmed only
								// when rays are shown.
								Object[] intersectInfo = getClosestIntersection(drawLowestLineStart, ray);
								
								if (intersectInfo != null) {
									Point3d intersectPoint = (Point3d)intersectInfo[0];
									String iFloor = (String) intersectInfo[1];
									Point3d coord = new Point3d();
									coord.x = intersectPoint.x;
									coord.y = intersectPoint.y;
									coord.z = intersectPoint.z;
									
									Matrix4d inverseMatrix = new Matrix4d();
									inverseMatrix.invert(transformMatrix);
									Util.multiply(coord, inverseMatrix);
									
									if (DesignCanvas.showRays) {
										lowestLineArray.setCoordinate(1, coord);
									}
									
									boxIntMap.put("LowestLine", intersectPoint);
									boxIntFMap.put("LowestLine", iFloor);
								}
							}
							/*** ends here ***/
						}
					}
				}
				else{
					
					drawYArray_FB(yArray, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix,i );
				}
			}else{
				
				drawYArray_FBF(yArray, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix, i);
			}
		}

		// For a Stack installation, the bottom line point is the lowest non-SUB box's next hanging
		// point, offset by its gap and rotated about its hanging point around Y by its angle. If
		// there is no non-SUB box, reference 1 is used.
		if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
			if (lowestNonSubIdx != -1) {
				Box box = list.get(lowestNonSubIdx);
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
				Point3d basePoint = Util.getOffsetPoint(boxSpec.getNextHangingPoint(), box.getGap());
				Point3d bottomArrayPoint = Util.RotationTranslation(basePoint, box.getAngle().getRealValue(), box.getHangingPoint(), "Y" );
				yArray.setBottomLinePoint(bottomArrayPoint);
			} else {
				Point3d bottomArrayPoint = new Point3d();
				bottomArrayPoint.x = yArray.getReference1().x;
				bottomArrayPoint.y = yArray.getReference1().y;
				bottomArrayPoint.z = yArray.getReference1().z;
				yArray.setBottomLinePoint(bottomArrayPoint);
			}
		}

		// Each call replaces this cabinet's entries in the cross-section maps, so hits left from a
		// previous build do not survive.
		Map<String, Map<String, Point3d>> cabinetBoxIntMap = DesignCrossSectionPanel.groupCabinetBoxIntMap.get(yArray.getGroupName());
		if (cabinetBoxIntMap == null) {
			cabinetBoxIntMap = new HashMap<String, Map<String, Point3d>>();
			DesignCrossSectionPanel.groupCabinetBoxIntMap.put(yArray.getGroupName(), cabinetBoxIntMap);
		}
		cabinetBoxIntMap.put(yArray.getName(), boxIntMap);
		
		Map<String, Map<String, String>> cabinetBoxIntFMap = DesignCrossSectionPanel.groupCabinetBoxIntFMap.get(yArray.getGroupName());
		if (cabinetBoxIntFMap == null) {
			cabinetBoxIntFMap = new HashMap<String, Map<String, String>>();
			DesignCrossSectionPanel.groupCabinetBoxIntFMap.put(yArray.getGroupName(), cabinetBoxIntFMap);
		}
		cabinetBoxIntFMap.put(yArray.getName(), boxIntFMap);
		
		Map<String, Map<String, Integer>> cabinetBoxIntSMap = DesignCrossSectionPanel.groupCabinetBoxIntSMap.get(yArray.getGroupName());
		if (cabinetBoxIntSMap == null) {
			cabinetBoxIntSMap = new HashMap<String, Map<String, Integer>>();
			DesignCrossSectionPanel.groupCabinetBoxIntSMap.put(yArray.getGroupName(), cabinetBoxIntSMap);
		}
		cabinetBoxIntSMap.put(yArray.getName(), boxIntSMap);
		
		return rootTG;
	}
}
