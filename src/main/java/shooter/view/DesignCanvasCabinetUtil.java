package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;

/**
 * Builds the Java 3D scene subtree for one sub of a sub array. It also writes back to the Sub the
 * derived points, the ray and the cross sections that later drawing relies on.
 */
public class DesignCanvasCabinetUtil {

	public static Map<String, Map<String, Map<String, Appearance>>> groupCabinetLineAppMap = new HashMap<String, Map<String, Map<String, Appearance>>>();
	public static String currSelectedGroup = "";
	public static String currSelectedCabinet = "";
	public static String currSelectedBox = "";
	
	/**
	 * Returns a TransformGroup named after the sub. Its transform places every box by the sub's
	 * reference axis plus its horizontal angle and, for "Stack" installations, its splay angle.
	 * Boxes of the listed types and presets go to the matching drawSubArray_* helper; all others
	 * are drawn here as six-faced quads.
	 */
	public static TransformGroup getSubArrayTGImpl(SubArray subArray, Sub sub, 
			Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix, Appearance app) {	
		
		// Sentinels so the first corner compared always replaces them. They are local and start
		// fresh on each call, so extremes are tracked per sub, across its boxes.
		double lowestZPoint = Integer.MAX_VALUE;
		double highestZPoint = Integer.MIN_VALUE;
		
		TransformGroup rootTG = new TransformGroup();
		rootTG.setName(sub.getName());
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		
		ReferenceLocation referenceLocation = sub.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
		
		//x axis position rotation
		Matrix4d xTransformMatrix = new Matrix4d();
		// Same as refAxisMatrix, plus the splay rotation only. It leaves out the horizontal angle,
		// so points placed with it are not turned by hAngle.
		xTransformMatrix.setIdentity();
		xTransformMatrix.mul(refAxisMatrix);
		// Splay (sAngle) is applied only to "Stack" installations. A non-zero sAngle on any other
		// type is ignored here and further down.
		if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {
			Transform3D vhTransform = new Transform3D();
			Point3d worldRef1 = new Point3d(); 
			worldRef1.x = sub.getReference1().x;
			worldRef1.y = sub.getReference1().y;
			worldRef1.z = sub.getReference1().z;
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			vhTransform.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			Transform3D tranRotX = new Transform3D();
			tranRotX.rotX(Math.toRadians(sAngle));
			vhTransform.mul(tranRotX);
			Transform3D tranRotInvEndPoint = new Transform3D();
			tranRotInvEndPoint.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			vhTransform.mul(tranRotInvEndPoint);
			Matrix4d vhMatrix = new Matrix4d();
			vhTransform.get(vhMatrix);
			// mul(a, b) sets this = a * b. Here that is the splay rotation times refAxisMatrix, so
			// a point goes through the reference axis first and is then rotated about viewRef1.
			xTransformMatrix.mul(vhMatrix, xTransformMatrix);
		}
		
		//view axis position rotation
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		
		//world axis position rotation
		Matrix4d worldTransformMatrix = new Matrix4d();
		worldTransformMatrix.setIdentity();
		worldTransformMatrix.mul(worldRefAxisMatrix);
		
		Point3d viewRef1 = new Point3d();
		// The rotation matrices are built only when there is something to rotate. Otherwise
		// transformMatrix stays equal to refAxisMatrix and the sub's world references are not
		// touched.
		if (hAngle != 0 || (sAngle != 0 && sub.getInstallationType().equals("Stack"))) {

			Transform3D vhTransform = new Transform3D();
			Transform3D whTransform = new Transform3D();
			Point3d worldRef1 = new Point3d(); 
			worldRef1.x = sub.getReference1().x;
			worldRef1.y = sub.getReference1().y;
			worldRef1.z = sub.getReference1().z;

			Util.multiply(worldRef1, worldRefAxisMatrix);
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			// Two matching transforms are built around the same pivot. whTransform works in world
			// units about worldRef1, vhTransform in drawing units about viewRef1.
			whTransform.setTranslation(new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));

			vhTransform.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

			// X rotation is multiplied in before Z, giving T * Rx * Rz * T^-1. A point is
			// therefore turned by hAngle first and then splayed. Swapping these two blocks changes
			// the result whenever both angles are non-zero.
			if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {
				Transform3D tranRotX = new Transform3D();
				tranRotX.rotX(Math.toRadians(sAngle));
				whTransform.mul(tranRotX);
				vhTransform.mul(tranRotX);
			}
			if (hAngle != 0) {
				Transform3D tranRot = new Transform3D();
				tranRot.rotZ(Math.toRadians(hAngle));
				//for world main array
				whTransform.mul(tranRot);
				//for design layer
				vhTransform.mul(tranRot);
			}
			
			Transform3D tranRotInvEndPoint = new Transform3D();
			tranRotInvEndPoint.setTranslation(new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ()));
			whTransform.mul(tranRotInvEndPoint);
			Matrix4d whMatrix = new Matrix4d();
			whTransform.get(whMatrix);
			
			Transform3D tranRotInvViewPoint = new Transform3D();
			tranRotInvViewPoint.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			vhTransform.mul(tranRotInvViewPoint);
			Matrix4d vhMatrix = new Matrix4d();
			vhTransform.get(vhMatrix);

			Point3d worldReference1 = new Point3d();
			Point3d worldReference2 = new Point3d();
			
			//final world
			worldReference1.x = sub.getReference1().x;
			worldReference1.y = sub.getReference1().y;
			worldReference1.z = sub.getReference1().z;
			worldReference2.x = sub.getReference2().x;
			worldReference2.y = sub.getReference2().y;
			worldReference2.z = sub.getReference2().z;
			
			//The order is important
			worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
			// worldTransformMatrix is now whMatrix * worldRefAxisMatrix. Each reference goes into
			// the world axis first and is then rotated about worldRef1, which was itself mapped by
			// that axis.
			Util.multiply(worldReference1, worldTransformMatrix);
			Util.multiply(worldReference2, worldTransformMatrix);
			// The world references are set only in this branch. With both angles zero, the Sub
			// keeps whatever values it had before.
			sub.setWorldReference1(worldReference1);
			sub.setWorldReference2(worldReference2);
			
			// Same composition as the world matrix, in drawing units. This is the transform the
			// whole subtree is drawn with.
			transformMatrix.mul(vhMatrix, transformMatrix);

		}
	
		Transform3D t3d = new Transform3D();
		t3d.set(transformMatrix);
		rootTG.setTransform(t3d);
		
		List<Box> list = sub.getBoxes();
		// Box geometry below is built in the sub's local drawing units; rootTG's transform places
		// it.
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			// The checks run in this order. A type that appears in several lists is sent by its
			// preset alone, and "T21 SUB" is handled specially only with the EF preset.
			if ((box.getType().equalsIgnoreCase("E 218") || box.getType().equalsIgnoreCase("E 219") ||
				box.getType().equalsIgnoreCase("E 119") || box.getType().equalsIgnoreCase("S 119") ||
				box.getType().equalsIgnoreCase("IS 119")|| box.getType().equalsIgnoreCase("S 118") ||
				box.getType().equalsIgnoreCase("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FBF)) {
				// lowestZPoint and highestZPoint are passed by value. Changes made inside the
				// helpers never reach the running extremes of this loop.
				drawSubArray_FBF(subArray, sub, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix, i, xTransformMatrix);
			} else if ((box.getType().equalsIgnoreCase("E 218") || box.getType().equalsIgnoreCase("E 219") ||
					box.getType().equalsIgnoreCase("E 119") || box.getType().equalsIgnoreCase("S 119") ||
					box.getType().equalsIgnoreCase("IS 119") || box.getType().equalsIgnoreCase("S 118") ||
					box.getType().equalsIgnoreCase("IS 118")) && box.getPreset().equalsIgnoreCase(Preset.FB)) {
				
				drawSubArray_FB(subArray, sub, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix, i, xTransformMatrix);
			} else if ((box.getType().equalsIgnoreCase("T21 SUB") || box.getType().equalsIgnoreCase("E 218") || 
					box.getType().equalsIgnoreCase("E 219") || box.getType().equalsIgnoreCase("E 119") || 
					box.getType().equalsIgnoreCase("S 119") || box.getType().equalsIgnoreCase("IS 119")) && 
					box.getPreset().equalsIgnoreCase(Preset.EF)) 
			{
				drawSubArray_EF(subArray, sub, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix, i, xTransformMatrix);
			} else {
				// Generic box: six quads built from eight corners, plus the box's ray.
				TransformGroup tG = new TransformGroup();
				tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
				tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				Point3d v2 = new Point3d();
				Point3d v3 = new Point3d();

				double start_top_A_x, start_top_A_y, start_top_A_z;
				double start_top_B_x, start_top_B_y, start_top_B_z;
				double start_base_A_x, start_base_A_y, start_base_A_z;
				double start_base_B_x, start_base_B_y, start_base_B_z;
				double end_top_A_x, end_top_A_y, end_top_A_z;
				double end_top_B_x, end_top_B_y, end_top_B_z;
				double end_base_A_x, end_base_A_y, end_base_A_z;
				double end_base_B_x, end_base_B_y, end_base_B_z;

				Point3d p = Util.computeFrontTopPointA(boxSpec, box);
				Point3d frontTopPointA = Util.convertToDrawingUnit(p);
				p = Util.computeRearTopPointA(boxSpec, box);
				Point3d rearTopPointA = Util.convertToDrawingUnit(p);
				p = Util.computeFrontBasePointA(boxSpec, box);
				Point3d frontBasePointA = Util.convertToDrawingUnit(p);
				p = Util.computeRearBasePointA(boxSpec, box);
				Point3d rearBasePointA = Util.convertToDrawingUnit(p);			
				p = Util.computeFrontTopPointB(boxSpec, box);
				Point3d frontTopPointB = Util.convertToDrawingUnit(p);
				p = Util.computeRearTopPointB(boxSpec, box);
				Point3d rearTopPointB = Util.convertToDrawingUnit(p);
				p = Util.computeFrontBasePointB(boxSpec, box);
				Point3d frontBasePointB = Util.convertToDrawingUnit(p);
				p = Util.computeRearBasePointB(boxSpec, box);
				Point3d rearBasePointB = Util.convertToDrawingUnit(p);

				// "start" holds the rear corners and "end" the front ones.
				start_top_A_x = rearTopPointA.x;
				start_top_A_y = rearTopPointA.y;
				start_top_A_z = rearTopPointA.z;
				start_top_B_x = rearTopPointB.x;
				start_top_B_y = rearTopPointB.y;
				start_top_B_z = rearTopPointB.z;
				start_base_A_x = rearBasePointA.x;
				start_base_A_y = rearBasePointA.y;
				start_base_A_z = rearBasePointA.z;
				start_base_B_x = rearBasePointB.x;
				start_base_B_y = rearBasePointB.y;
				start_base_B_z = rearBasePointB.z;
				
				end_top_A_x = frontTopPointA.x;
				end_top_A_y = frontTopPointA.y;
				end_top_A_z = frontTopPointA.z;
				end_top_B_x = frontTopPointB.x;
				end_top_B_y = frontTopPointB.y;
				end_top_B_z = frontTopPointB.z;
				end_base_A_x = frontBasePointA.x;
				end_base_A_y = frontBasePointA.y;
				end_base_A_z = frontBasePointA.z;
				end_base_B_x = frontBasePointB.x;
				end_base_B_y = frontBasePointB.y;
				end_base_B_z = frontBasePointB.z;
				
				Point3d bottomArrayPoint = new Point3d();
				
				// Splayed stack: the base and top corners are placed with xTransformMatrix before
				// comparing heights. The stored points are therefore in the splayed frame, while
				// the branch below stores untransformed box coordinates.
				if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {
					Point3d bBackPointA = new Point3d();
					bBackPointA.x = start_base_A_x;
					bBackPointA.y = start_base_A_y;
					bBackPointA.z = start_base_A_z;
					Point3d bBackPointB = new Point3d();
					bBackPointB.x = start_base_B_x;
					bBackPointB.y = start_base_B_y;
					bBackPointB.z = start_base_B_z;
					Point3d bFrontPointA = new Point3d();
					bFrontPointA.x = end_base_A_x;
					bFrontPointA.y = end_base_A_y;
					bFrontPointA.z = end_base_A_z;
					Point3d bFrontPointB = new Point3d();
					bFrontPointB.x = end_base_B_x;
					bFrontPointB.y = end_base_B_y;
					bFrontPointB.z = end_base_B_z;
					
					Util.multiply(bBackPointA, xTransformMatrix);
					Util.multiply(bBackPointB, xTransformMatrix);
					Util.multiply(bFrontPointA, xTransformMatrix);
					Util.multiply(bFrontPointB, xTransformMatrix);
					
					// Strict comparisons keep the first corner reached on a tie, checked front A,
					// front B, back A, back B. Because they run across all boxes, the final point
					// is the lowest corner of the whole sub.
					if (lowestZPoint > bFrontPointA.z) {
						lowestZPoint = bFrontPointA.z;
						bottomArrayPoint.x = bFrontPointA.x;
						bottomArrayPoint.y = bFrontPointA.y;
						bottomArrayPoint.z = bFrontPointA.z;
						// lowestZPoint was taken before this conversion, so later comparisons stay
						// in unconverted units. Only the stored point is in feet.
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						sub.setBottomLinePoint(bottomArrayPoint);
					}
					
					if (lowestZPoint > bFrontPointB.z) {
						lowestZPoint = bFrontPointB.z;
						bottomArrayPoint.x = bFrontPointB.x;
						bottomArrayPoint.y = bFrontPointB.y;
						bottomArrayPoint.z = bFrontPointB.z;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						sub.setBottomLinePoint(bottomArrayPoint);
					}
					
					if (lowestZPoint > bBackPointA.z) {
						lowestZPoint = bBackPointA.z;
						bottomArrayPoint.x = bBackPointA.x;
						bottomArrayPoint.y = bBackPointA.y;
						bottomArrayPoint.z = bBackPointA.z;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						sub.setBottomLinePoint(bottomArrayPoint);
					}
					
					if (lowestZPoint > bBackPointB.z) {
						lowestZPoint = bBackPointB.z;
						bottomArrayPoint.x = bBackPointB.x;
						bottomArrayPoint.y = bBackPointB.y;
						bottomArrayPoint.z = bBackPointB.z;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						sub.setBottomLinePoint(bottomArrayPoint);
					}
					
					Point3d topStackPoint = new Point3d();
					Point3d tFrontPointA = new Point3d();
					tFrontPointA.x = end_top_A_x;
					tFrontPointA.y = end_top_A_y;
					tFrontPointA.z = end_top_A_z;
					Point3d tFrontPointB = new Point3d();
					tFrontPointB.x = end_top_B_x;
					tFrontPointB.y = end_top_B_y;
					tFrontPointB.z = end_top_B_z;
					Point3d tBackPointA = new Point3d();
					tBackPointA.x = start_top_A_x;
					tBackPointA.y = start_top_A_y;
					tBackPointA.z = start_top_A_z;
					Point3d tBackPointB = new Point3d();
					tBackPointB.x = start_top_B_x;
					tBackPointB.y = start_top_B_y;
					tBackPointB.z = start_top_B_z;
					
					Util.multiply(tFrontPointA, xTransformMatrix);
					Util.multiply(tFrontPointB, xTransformMatrix);
					Util.multiply(tBackPointA, xTransformMatrix);
					Util.multiply(tBackPointB, xTransformMatrix);
					
					if (highestZPoint < tFrontPointA.z) {
						highestZPoint = tFrontPointA.z;
						topStackPoint.x = tFrontPointA.x;
						topStackPoint.y = tFrontPointA.y;
						topStackPoint.z = tFrontPointA.z;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						sub.setStackTopArrayPoint(topStackPoint);
					}
					
					if (highestZPoint < tFrontPointB.z) {
						highestZPoint = tFrontPointB.z;
						topStackPoint.x = tFrontPointB.x;
						topStackPoint.y = tFrontPointB.y;
						topStackPoint.z = tFrontPointB.z;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						sub.setStackTopArrayPoint(topStackPoint);
					}
					
					if (highestZPoint < tBackPointA.z) {
						highestZPoint = tBackPointA.z;
						topStackPoint.x = tBackPointA.x;
						topStackPoint.y = tBackPointA.y;
						topStackPoint.z = tBackPointA.z;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						sub.setStackTopArrayPoint(topStackPoint);
					}
					
				    if (highestZPoint < tBackPointB.z) {
				    	highestZPoint = tBackPointB.z;
						topStackPoint.x = tBackPointB.x;
						topStackPoint.y = tBackPointB.y;
						topStackPoint.z = tBackPointB.z;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						sub.setStackTopArrayPoint(topStackPoint);
					}
					
				} else {
					// Without splay, only the A-side corners are compared. The result goes to
					// setBottomArrayPoint rather than setBottomLinePoint.
					if (end_base_A_z < lowestZPoint) {
						lowestZPoint = end_base_A_z;
						bottomArrayPoint.x = end_base_A_x;
						bottomArrayPoint.y = end_base_A_y;
						bottomArrayPoint.z = end_base_A_z;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						sub.setBottomArrayPoint(bottomArrayPoint);
					}
						
					if (start_base_A_z < lowestZPoint) {
						lowestZPoint = start_base_A_z;
						bottomArrayPoint.x = start_base_A_x;
						bottomArrayPoint.y = start_base_A_y;
						bottomArrayPoint.z = start_base_A_z;
						if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						sub.setBottomArrayPoint(bottomArrayPoint);
					}
			
					Point3d topStackPoint = new Point3d();
					// The top point is tracked only for "Stack" installations.
					if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
						if (end_top_A_z > highestZPoint) {
							highestZPoint = end_top_A_z;
							topStackPoint.x = end_top_A_x;
							topStackPoint.y = end_top_A_y;
							topStackPoint.z = end_top_A_z;
							if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
								Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
							}
							sub.setStackTopArrayPoint(topStackPoint);
						}
							
						if (start_top_A_z > highestZPoint) {
							highestZPoint = start_top_A_z;
							topStackPoint.x = start_top_A_x;
							topStackPoint.y = start_top_A_y;
							topStackPoint.z = start_top_A_z;
							if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
								Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
							}
							sub.setStackTopArrayPoint(topStackPoint);
						}
					}
				}
				

				// draw top
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

				// NormalGenerator derives each face's normal from the vertex winding. Reordering a
				// quad's corners flips which way that face points.
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);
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

				// draw base
				v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);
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

				// draw front
				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);			
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);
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

				// draw back
				v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);	
				v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);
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

				// draw left
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);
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

				// draw right
				v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);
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

				// compute rayVec
				Point3d backEnd = new Point3d();
				Point3d frontEnd = new Point3d();
				
				Point3d rearTopMidPt = new Point3d();
				Point3d rearBottomMidPt = new Point3d();
				// backEnd is the centre of the rear face, the average of the midpoints of its top
				// and base edges. Example: top corners at z = 1 and base corners at z = 0 give
				// backEnd.z = 0.5.
				rearTopMidPt.x = (start_top_A_x + start_top_B_x)/2d;
				rearTopMidPt.y = (start_top_A_y + start_top_B_y)/2d;
				rearTopMidPt.z = (start_top_A_z + start_top_B_z)/2d;

				rearBottomMidPt.x = (start_base_A_x + start_base_B_x)/2d;
				rearBottomMidPt.y = (start_base_A_y + start_base_B_y)/2d;
				rearBottomMidPt.z = (start_base_A_z + start_base_B_z)/2d;

				backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x)/2d;
				backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y)/2d;
				backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z)/2d;
				
				Point3d frontTopMidPt = new Point3d();
				Point3d frontBottomMidPt = new Point3d();
				frontTopMidPt.x = (end_top_A_x + end_top_B_x)/2d;
				frontTopMidPt.y = (end_top_A_y + end_top_B_y)/2d;
				frontTopMidPt.z = (end_top_A_z + end_top_B_z)/2d;

				frontBottomMidPt.x = (end_base_A_x + end_base_B_x)/2d;
				frontBottomMidPt.y = (end_base_A_y + end_base_B_y)/2d;
				frontBottomMidPt.z = (end_base_A_z + end_base_B_z)/2d;
				
				frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x)/2d;
				frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y)/2d;
				frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z)/2d;
				
				// Copies, so backEnd and frontEnd keep box-local coordinates while the ray is
				// taken in the transformed frame.
				Point3d drawnBackEnd = new Point3d();
				drawnBackEnd.x = backEnd.x;
				drawnBackEnd.y = backEnd.y;
				drawnBackEnd.z = backEnd.z;
				
				Point3d drawnFrontEnd = new Point3d();
				drawnFrontEnd.x = frontEnd.x;
				drawnFrontEnd.y = frontEnd.y;
				drawnFrontEnd.z = frontEnd.z;
				
				Util.multiply(drawnBackEnd, transformMatrix);
				Util.multiply(drawnFrontEnd, transformMatrix);
				
				Vector3d ray = new Vector3d();
				// The ray is not normalised; its length is the front-to-rear centre distance.
				// Example: back (0, 0, 0.5) and front (0, 0.6, 0.5) give ray (0, 0.6, 0).
				ray.x = drawnFrontEnd.x - drawnBackEnd.x ;
				ray.y = drawnFrontEnd.y - drawnBackEnd.y;
				ray.z = drawnFrontEnd.z - drawnBackEnd.z;
				
				box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
				
				// Only the first box in the list sets the sub's ray and cross sections, and only
				// if the sub is activated and that box is drawn by this generic branch.
				if (i == 0 && sub.isActivated()) {
					sub.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
					findAudienceCrossSection(subArray, sub, drawnFrontEnd, drawnBackEnd, ray);
					findFloorCrossSection(subArray, sub, drawnFrontEnd, drawnBackEnd, ray);
					findObjectCrossSection(subArray, sub, drawnFrontEnd, drawnBackEnd, ray);
				}
			
			}
		}
		
		// An unsplayed stack has its bottom line point set here, from reference1 in its raw units.
		// The splayed case set it in the loop instead.
		if (sub.getInstallationType().equalsIgnoreCase("Stack") && sAngle == 0) {
			Point3d bottomArrayPoint = new Point3d();
			bottomArrayPoint.x = sub.getReference1().x;
			bottomArrayPoint.y = sub.getReference1().y;
			bottomArrayPoint.z = sub.getReference1().z;
			sub.setBottomLinePoint(bottomArrayPoint);
		} 
		
		return rootTG;
	}

}
