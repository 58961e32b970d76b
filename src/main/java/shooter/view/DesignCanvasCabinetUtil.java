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
import javax.media.j3d.Group;
import shooter.model.YArray;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import shooter.model.Cabinet;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import java.util.ArrayList;
import javax.media.j3d.LineArray;
import shooter.controller.MsgHandler;
import com.sun.j3d.utils.geometry.Stripifier;
import java.util.Iterator;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Line;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.AxisAngle4d;
import shooter.model.Point;
import javax.media.j3d.Material;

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
				top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE); 
				top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);  
				Shape3D topShape = new Shape3D(top, app);
				topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
				bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE); 
				bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D bottomShape = new Shape3D(bottom, app);
				bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
				front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE); 
				front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D frontShape = new Shape3D(front, app);
				frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
				back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE); 
				back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D backShape = new Shape3D(back, app);
				backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
				left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE); 
				left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D leftShape = new Shape3D(left, app);
				leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
				right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE); 
				right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D rightShape = new Shape3D(right, app);
				rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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


	/**
	 * Builds the scene node for one sub cabinet, one child group per box. As side effects it also
	 * stores on the cabinet the transformed reference points, the bottom and top array points, and
	 * the ray vectors with their cross-sections.
	 */
	public static TransformGroup getSubTGImpl(Sub replayCabinet, Matrix4d refAxisMatrix,Matrix4d worldRefAxisMatrix, Appearance app) {
		// Sentinels chosen so that the first corner compared always replaces them. They are passed
		// by value to the drawSub_* helpers, so any lowering or raising done inside those helpers
		// is not seen here.
		double lowestZPoint = Integer.MAX_VALUE;
		double highestZPoint = Integer.MIN_VALUE;
		TransformGroup rootTG = new TransformGroup();
		// These capabilities let children be read, replaced and appended after the group is live
		// in the scene.
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		ReferenceLocation referenceLocation = replayCabinet.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
		
		// Starts as a copy of refAxisMatrix. For a tilted stack it also gets the tilt, but never
		// the horizontal angle. It is used only to find the lowest and highest z, and a rotation
		// about Z around a pivot leaves z unchanged.
		Matrix4d xTransformMatrix = new Matrix4d();
		xTransformMatrix.setIdentity();
		xTransformMatrix.mul(refAxisMatrix);

		// Here "Stack" is matched case-sensitively. The checks further down use equalsIgnoreCase.
		if (sAngle != 0 && replayCabinet.getInstallationType().equals("Stack")) {
			Transform3D viewTranslation = new Transform3D();
			Point3d worldRef1 = new Point3d();
			// Reference1 is copied into a fresh point before it is transformed.
			worldRef1.x = replayCabinet.getReference1().x;
			worldRef1.y = replayCabinet.getReference1().y;
			worldRef1.z = replayCabinet.getReference1().z;
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
			// This is translate(p) * rotX * translate(-p), so the point is rotated about
			// reference1 rather than the origin. Reordering these multiplications would move the
			// pivot to the origin.
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			Transform3D rotateX = new Transform3D();
			rotateX.rotX(Math.toRadians(sAngle));
			viewTranslation.mul(rotateX);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), - viewRef1.getY(), - viewRef1.getZ()));
			viewTranslation.mul(inverseTranslation);
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// This is mul(a, b) = a * b, so the tilt is applied after the reference-axis
			// transform.
			xTransformMatrix.mul(vhMatrix, xTransformMatrix);
		}
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		Matrix4d worldTransformMatrix = new Matrix4d();
		worldTransformMatrix.setIdentity();
		worldTransformMatrix.mul(worldRefAxisMatrix);
		Point3d viewRef1 = new Point3d();
		// Two matrices are built with the same rotations about reference1. The world one uses the
		// unconverted coordinates. The view one uses drawing units, because the pivot must be in
		// the same units as the points it acts on.
		if (hAngle != 0 || (sAngle != 0 && replayCabinet.getInstallationType().equals("Stack"))) {
			// get the vhmatrix
			Transform3D viewTranslation = new Transform3D();
			Transform3D worldTranslation = new Transform3D();
			Point3d worldRef1 = new Point3d();
			worldRef1.x = replayCabinet.getReference1().x;
			worldRef1.y = replayCabinet.getReference1().y;
			worldRef1.z = replayCabinet.getReference1().z;
			Util.multiply(worldRef1, worldRefAxisMatrix);
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			worldTranslation.setTranslation(new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

			// Both rotations are post-multiplied. A point therefore gets the horizontal rotation
			// about Z first, then the tilt about X, then the move back to reference1.
			if (sAngle != 0 && replayCabinet.getInstallationType().equals("Stack")) {
				Transform3D rotateX = new Transform3D();
				rotateX.rotX(Math.toRadians(sAngle));
				worldTranslation.mul(rotateX);
				viewTranslation.mul(rotateX);
			}
			if (hAngle != 0) {
				Transform3D rotateZ = new Transform3D();
				rotateZ.rotZ(Math.toRadians(hAngle));
				worldTranslation.mul(rotateZ);
				viewTranslation.mul(rotateZ);
			}
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ()));
			worldTranslation.mul(inverseTranslation);
			Matrix4d whMatrix = new Matrix4d();
			worldTranslation.get(whMatrix);

			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);

			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			Point3d worldReference1 = new Point3d();
			Point3d worldReference2 = new Point3d();
			worldReference1.x = replayCabinet.getReference1().x;
			worldReference1.y = replayCabinet.getReference1().y;
			worldReference1.z = replayCabinet.getReference1().z;
			worldReference2.x = replayCabinet.getReference2().x;
			worldReference2.y = replayCabinet.getReference2().y;
			worldReference2.z = replayCabinet.getReference2().z;
			// worldTransformMatrix becomes wh * worldRefAxisMatrix. The world references are
			// recomputed and stored only when some angle applies. With both angles zero they are
			// not set here.
			worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
			Util.multiply(worldReference1, worldTransformMatrix);
			Util.multiply(worldReference2, worldTransformMatrix);
			replayCabinet.setWorldReference1(worldReference1);
			replayCabinet.setWorldReference2(worldReference2);
			// transformMatrix becomes the matrix that positions the whole cabinet. The same matrix
			// goes on rootTG and is later used to turn the box ends into scene coordinates.
			transformMatrix.mul(vhMatrix, transformMatrix);			
		}
		// Because the rotation sits on rootTG, the box vertices below stay in unrotated local
		// drawing units.
		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set(transformMatrix);
		rootTG.setTransform(rootTGTransform);

		List<Box> list = replayCabinet.getBoxes();
		// An empty box list leaves rootTG with its transform but no children.
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

			// Dispatch rule: these types with preset FBF or FB have their own drawers. EF covers
			// T21 SUB but not S 118 or IS 118. Every other type and preset pair falls through to
			// the plain six-face box.
			if ((((box.getType().equalsIgnoreCase("E 218"))) || (box.getType().equalsIgnoreCase("E 219"))
					|| (box.getType().equalsIgnoreCase("E 119")) || (box.getType().equalsIgnoreCase("S 119"))
					|| (box.getType().equalsIgnoreCase("IS 119"))|| (box.getType().equalsIgnoreCase("S 118")) || 
					(box.getType().equalsIgnoreCase("IS 118")))
					&& (box.getPreset().equalsIgnoreCase(Preset.FBF))) {
				drawSub_FBF(replayCabinet, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix,
						i, xTransformMatrix);
			} else if ((((box.getType().equalsIgnoreCase("E 218"))) || (box.getType().equalsIgnoreCase("E 219"))
					|| (box.getType().equalsIgnoreCase("E 119"))
					|| (box.getType().equalsIgnoreCase("S 119"))|| (box.getType().equalsIgnoreCase("IS 119")) || (box.getType().equalsIgnoreCase("S 118")) || 
					(box.getType().equalsIgnoreCase("IS 118")))
					&& (box.getPreset().equalsIgnoreCase(Preset.FB))) {
				drawSub_FB(replayCabinet, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix, i,
						xTransformMatrix);
			} else if (((box.getType().equalsIgnoreCase("T21 SUB")) || (box.getType().equalsIgnoreCase("E 218"))
					|| (box.getType().equalsIgnoreCase("E 219")) || (box.getType().equalsIgnoreCase("E 119"))
					|| (box.getType().equalsIgnoreCase("S 119")) || (box.getType().equalsIgnoreCase("IS 119"))) 
					&& (box.getPreset().equalsIgnoreCase(Preset.EF))) {
				drawSub_EF(replayCabinet, boxSpec, box, lowestZPoint, highestZPoint, app, rootTG, transformMatrix, i,
						xTransformMatrix);
			} else {
				TransformGroup tG = new TransformGroup();
				tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
				tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				Point3d v2 = new Point3d();
				Point3d v3 = new Point3d();

				// All eight corners are converted to drawing units before anything is compared or
				// drawn.
				Point3d frontTopPointA = (Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box)));

				Point3d rearTopPointA = (Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box)));

				Point3d frontBasePointA = (Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box)));

				Point3d rearBasePointA = (Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box)));

				Point3d frontTopPointB = (Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box)));

				Point3d rearTopPointB = (Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box)));

				Point3d frontBasePointB = (Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box)));

				Point3d rearBasePointB = (Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box)));

				// "start" names the rear corners and "end" names the front corners. A and B are
				// the two sides.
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

				// For a tilted stack, the corners are first run through xTransformMatrix, because
				// the tilt can change which corner is lowest or highest. All four base and all
				// four top corners are checked.
				if (sAngle != 0 && replayCabinet.getInstallationType().equals("Stack")) {
					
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
					
					Util.multiply (bBackPointA,xTransformMatrix);
					Util.multiply (bBackPointB,xTransformMatrix);
					Util.multiply (bFrontPointA,xTransformMatrix);
					Util.multiply (bFrontPointB,xTransformMatrix);

					// The comparisons are strict, so on a tie the corner checked first is kept.
					// The stored point is converted to feet for English units, but lowestZPoint
					// keeps the unconverted value for the next comparisons.
					if (lowestZPoint > bFrontPointA.z) {
						lowestZPoint = bFrontPointA.z;
						bottomArrayPoint.x = bFrontPointA.x;
						bottomArrayPoint.y = bFrontPointA.y;
						bottomArrayPoint.z = bFrontPointA.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						// The tilted branch stores the bottom line point. The untilted branch
						// below stores the bottom array point instead.
						replayCabinet.setBottomLinePoint(bottomArrayPoint);
					}
					if (lowestZPoint > bFrontPointB.z) {
						lowestZPoint = bFrontPointB.z;
						bottomArrayPoint.x = bFrontPointB.x;
						bottomArrayPoint.y = bFrontPointB.y;
						bottomArrayPoint.z = bFrontPointB.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setBottomLinePoint(bottomArrayPoint);
					}
					
					if (lowestZPoint > bBackPointA.z) {
						lowestZPoint = bBackPointA.z;
						bottomArrayPoint.x = bBackPointA.x;
						bottomArrayPoint.y = bBackPointA.y;
						bottomArrayPoint.z = bBackPointA.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setBottomLinePoint(bottomArrayPoint);
					}
					if (lowestZPoint > bBackPointB.z) {
						lowestZPoint = bBackPointB.z;
						bottomArrayPoint.x = bBackPointB.x;
						bottomArrayPoint.y = bBackPointB.y;
						bottomArrayPoint.z = bBackPointB.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setBottomLinePoint(bottomArrayPoint);
					}
					
					Point3d topStackPoint = new Point3d();
					Point3d tFrontPointA = new Point3d();
					tFrontPointA.x = end_top_A_x;
					tFrontPointA.y = end_top_A_y;
					tFrontPointA.z= end_top_A_z;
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
					
					Util.multiply (tFrontPointA,xTransformMatrix);
					Util.multiply (tFrontPointB,xTransformMatrix);
					Util.multiply (tBackPointA,xTransformMatrix);
					Util.multiply (tBackPointB,xTransformMatrix);
					
					if (highestZPoint < tFrontPointA.z) {
						highestZPoint = tFrontPointA.z;
						topStackPoint.x = tFrontPointA.x;
						topStackPoint.y = tFrontPointA.y;
						topStackPoint.z = tFrontPointA.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setStackTopArrayPoint(topStackPoint);
					}
					if (highestZPoint < tFrontPointB.z) {
						highestZPoint = tFrontPointB.z;
						topStackPoint.x = tFrontPointB.x;
						topStackPoint.y = tFrontPointB.y;
						topStackPoint.z = tFrontPointB.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setStackTopArrayPoint(topStackPoint);
					}
					if (highestZPoint < tBackPointA.z) {
						highestZPoint = tBackPointA.z;
						topStackPoint.x = tBackPointA.x;
						topStackPoint.y = tBackPointA.y;
						topStackPoint.z = tBackPointA.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setStackTopArrayPoint(topStackPoint);
					}
					if (highestZPoint < tBackPointB.z) {
						highestZPoint = tBackPointB.z;
						topStackPoint.x = tBackPointB.x;
						topStackPoint.y = tBackPointB.y;
						topStackPoint.z = tBackPointB.z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setStackTopArrayPoint(topStackPoint);
					}
				} else {
					// Without tilt, the raw local z of only the side-A base corners, front and
					// rear, is compared.
					if (end_base_A_z < lowestZPoint) {
						lowestZPoint = end_base_A_z;
						bottomArrayPoint.x = end_base_A_x;
						bottomArrayPoint.y = end_base_A_y;
						bottomArrayPoint.z = end_base_A_z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setBottomArrayPoint(bottomArrayPoint);
					}
					if (start_base_A_z < lowestZPoint) {
						lowestZPoint = start_base_A_z;
						bottomArrayPoint.x = start_base_A_x;
						bottomArrayPoint.y = start_base_A_y;
						bottomArrayPoint.z = start_base_A_z;
						if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
							Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
						}
						replayCabinet.setBottomArrayPoint(bottomArrayPoint);
					}
					Point3d topStackPoint = new Point3d();
					// Without tilt, a top point is tracked only for stack installations, and the
					// type is matched here case-insensitively.
					if (((replayCabinet.getInstallationType().equalsIgnoreCase("Stack")))) {
						if (end_top_A_z > highestZPoint) {
							highestZPoint = end_top_A_z;
							topStackPoint.x = end_top_A_x;
							topStackPoint.y = end_top_A_y;
							topStackPoint.z = end_top_A_z;
							if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
								Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
							}
							replayCabinet.setStackTopArrayPoint(topStackPoint);
						}
						if (start_top_A_z > highestZPoint) {
							highestZPoint = start_top_A_z;
							topStackPoint.x = start_top_A_x;
							topStackPoint.y = start_top_A_y;
							topStackPoint.z = start_top_A_z;
							if (shooter.Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
								Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
							}
							replayCabinet.setStackTopArrayPoint(topStackPoint);
						}
					}

				}

				// top
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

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
				// These capabilities let the coordinates and normals be read or rewritten after
				// the shape is live.
				top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D top_shape = new Shape3D(top, app);
				top_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				top_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(top_shape);

				// bottom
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
				bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D bottom_shape = new Shape3D(bottom, app);
				bottom_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				bottom_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(bottom_shape);

				// front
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
				front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D front_shape = new Shape3D(front, app);
				front_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				front_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(front_shape);

				// back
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
				back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D back_shape = new Shape3D(back, app);
				back_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				back_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(back_shape);

				// left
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
				left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D left_shape = new Shape3D(left, app);
				left_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				left_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(left_shape);

				// right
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
				right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D right_shape = new Shape3D(right, app);
				right_shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				right_shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(right_shape);
				// The box group joins rootTG only after all six faces are attached, so it inherits
				// the cabinet transform.
				rootTG.addChild(tG);

				Point3d backEnd = new Point3d();
				Point3d frontEnd = new Point3d();

				Point3d rearTopMidPt = new Point3d();
				Point3d rearBottomMidPt = new Point3d();

				// backEnd is the centre of the rear face: the midpoint of the top-edge and
				// base-edge midpoints. For example, rear top z values of 2 and 2 with base z
				// values of 0 and 0 give backEnd.z = 1.
				rearTopMidPt.x = (start_top_A_x + (start_top_B_x)) / 2;
				rearTopMidPt.y = (start_top_A_y + (start_top_B_y)) / 2;
				rearTopMidPt.z = (start_top_A_z + (start_top_B_z)) / 2;
				rearBottomMidPt.x = (start_base_A_x + (start_base_B_x)) / 2;
				rearBottomMidPt.y = (start_base_A_y + (start_base_B_y)) / 2;
				rearBottomMidPt.z = (start_base_A_z + (start_base_B_z)) / 2;
				backEnd.x = (rearTopMidPt.x + (rearBottomMidPt.x)) / 2;
				backEnd.y = (rearTopMidPt.y + (rearBottomMidPt.y)) / 2;
				backEnd.z = (rearTopMidPt.z + (rearBottomMidPt.z)) / 2;

				Point3d frontTopMidPt = new Point3d();
				Point3d frontBottomMidPt = new Point3d();

				frontTopMidPt.x = (end_top_A_x + (end_top_B_x)) / 2;
				frontTopMidPt.y = (end_top_A_y + (end_top_B_y)) / 2;
				frontTopMidPt.z = (end_top_A_z + (end_top_B_z)) / 2;
				frontBottomMidPt.x = (end_base_A_x + (end_base_B_x)) / 2;
				frontBottomMidPt.y = (end_base_A_y + (end_base_B_y)) / 2;
				frontBottomMidPt.z = (end_base_A_z + (end_base_B_z)) / 2;
				frontEnd.x = (frontTopMidPt.x + (frontBottomMidPt.x)) / 2;
				frontEnd.y = (frontTopMidPt.y + (frontBottomMidPt.y)) / 2;
				frontEnd.z = (frontTopMidPt.z + (frontBottomMidPt.z)) / 2;

				Point3d drawnBackEnd = new Point3d();
				drawnBackEnd.x = backEnd.x;
				drawnBackEnd.y = backEnd.y;
				drawnBackEnd.z = backEnd.z;
				Point3d drawnFrontEnd = new Point3d();
				drawnFrontEnd.x = frontEnd.x;
				drawnFrontEnd.y = frontEnd.y;
				drawnFrontEnd.z = frontEnd.z;
				// The ends are copied and then transformed with the same matrix as rootTG, so the
				// ray is in displayed scene coordinates while the drawn vertices stay local.
				Util.multiply(drawnBackEnd, transformMatrix);
				Util.multiply(drawnFrontEnd, transformMatrix);
				// The ray is front minus back and is not normalized, so its length is the box
				// depth. For example, back (0, 0, 1) and front (0, 0.5, 1) give ray (0, 0.5, 0).
				Vector3d ray = new Vector3d();
				ray.x = (drawnFrontEnd.x) - (drawnBackEnd.x);
				ray.y = (drawnFrontEnd.y) - (drawnBackEnd.y);
				ray.z = (drawnFrontEnd.z) - (drawnBackEnd.z);
				box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
				// Only the box at index 0, and only on an activated cabinet, sets the cabinet ray
				// and the audience, floor and object cross-sections. If that box is handled by a
				// drawSub_* branch, this block does not run for it.
				if (i == 0 && replayCabinet.isActivated()) {
					replayCabinet.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
					findAudienceCrossSection(replayCabinet, drawnFrontEnd,
							drawnBackEnd, ray);
					findFloorCrossSection(replayCabinet, drawnFrontEnd,
							drawnBackEnd, ray);
					findObjectCrossSection(replayCabinet, drawnFrontEnd,
							drawnBackEnd, ray);
				}
			}

		}
		// For an untilted stack, the bottom line point is reset to reference1 as stored, without
		// transformation or unit conversion. This happens after all boxes, so it replaces whatever
		// the loop set.
		if (replayCabinet.getInstallationType().equalsIgnoreCase("Stack")&& sAngle == 0) {
			Point3d bottomArrayPoint = new Point3d();
			bottomArrayPoint.x = replayCabinet.getReference1().x;
			bottomArrayPoint.y = replayCabinet.getReference1().y;
			bottomArrayPoint.z = replayCabinet.getReference1().z;
			replayCabinet.setBottomLinePoint(bottomArrayPoint);
		}
		return rootTG;
	}

	/**
	 * Builds the front, back, top, bottom, and side surfaces of a drawn
	 * sub-array box and of a second copy offset along the box's downward
	 * front edge, updates the lowest and highest points of the array, and,
	 * for the first box of an activated sub, runs the audience, floor, and
	 * object cross-section searches.
	 */
	public static void drawSubArray_FB(SubArray subArray, Sub sub, BoxSpec boxSpec, Box box, double lowestZPoint, double highestZPoint, Appearance app, TransformGroup rootTG, Matrix4d transformMatrix, int i, Matrix4d xTransformMatrix) 
	{
		// Offset between the two drawn boxes, in the same drawing units as the converted corners.
		// The type match is exact and case-sensitive, so any other type string keeps 0.596. "S
		// 118" and "IS 118" share 0.507.
		double distance1 = 0.596;
		if(box.getType().equals("S 119"))
			distance1 = 0.547;
		else if(box.getType().equals("IS 119"))
			distance1 = 0.544;
    	else if(box.getType().equals("S 118"))
    		distance1 = 0.507;
    	else if(box.getType().equals("IS 118"))
    		distance1 = 0.507;
    	else if(box.getType().equals("E 119"))
    		distance1 = 0.569;
		 // start_* hold rear corners and end_* hold front corners; A and B are the two sides. From
		 // line 476 on they are overwritten with the second box's corners, so every later use
		 // refers to that box.
		 double start_top_A_x, start_top_A_y, start_top_A_z, start_top_B_x, start_top_B_y, start_top_B_z;
		 double start_base_A_x, start_base_A_y, start_base_A_z, start_base_B_x, start_base_B_y, start_base_B_z;
		 double end_top_A_x, end_top_A_y, end_top_A_z, end_top_B_x, end_top_B_y, end_top_B_z;
		 double end_base_A_x, end_base_A_y, end_base_A_z, end_base_B_x, end_base_B_y, end_base_B_z;		
		 
		 // Java3D accepts capability bits only before a node is live or compiled. Without them,
		 // reading or writing the transform or the children of a live group throws.
		 TransformGroup tG = new TransformGroup();
		 tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		 tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	 	 tG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		 tG.setCapability(Group.ALLOW_CHILDREN_READ);
		 tG.setCapability(Group.ALLOW_CHILDREN_WRITE);
				  
		 Point3d v0 = new Point3d();
		 Point3d v1 = new Point3d();
		 Point3d v2 = new Point3d();
		 Point3d v3 = new Point3d();
	
		 // Corners are converted to drawing units before any use. All z comparisons and the
		 // distance1 offset below work in those units.
		 Point3d frontTopPointA    = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		 Point3d rearTopPointA     = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		 Point3d frontBasePointA   = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		 Point3d rearBasePointA    = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
	
		 Point3d frontTopPointB    = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
		 Point3d rearTopPointB     = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
		 Point3d frontBasePointB   = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
		 Point3d rearBasePointB    = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
	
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

		 // Both points are single instances. Every setter call below in this method passes the
		 // same object, overwritten in place at each new extreme. lowestZPoint and highestZPoint
		 // are primitive parameters, so a new extreme found here only affects later comparisons in
		 // this call, never the caller's values.
		 Point3d bottomArrayPoint = new Point3d();
   		 Point3d topStackPoint = new Point3d();
   		 
   		 // sAngle is a boxed Double and is unboxed by the test below, so a null angle throws
   		 // NullPointerException there.
   		 Double sAngle = sub.getReferenceLocation().getSAngle();
   		 
   		 // This path needs a nonzero angle and an installation type of exactly "Stack". Here all
   		 // four base corners and all four top corners go through xTransformMatrix before
   		 // comparison, and the bottom result is stored with setBottomLinePoint rather than
   		 // setBottomArrayPoint.
   		 if(sAngle != 0.0 && sub.getInstallationType().equals("Stack")){
   			 	Point3d bBackPointA = new Point3d();
   			 	bBackPointA.x=start_base_A_x;
   			 	bBackPointA.y=start_base_A_y;
				bBackPointA.z=start_base_A_z;
				 
				Point3d bBackPointB = new Point3d();
				bBackPointB.x=start_base_B_x;
				bBackPointB.y=start_base_B_y;
				bBackPointB.z=start_base_B_z;
				
				Point3d bFrontPointA = new Point3d();
				bFrontPointA.x=end_base_A_x;
				bFrontPointA.y=end_base_A_y;
				bFrontPointA.z=end_base_A_z;
				
				Point3d bFrontPointB = new Point3d();
				bFrontPointB.x=end_base_B_x;
				bFrontPointB.y=end_base_B_y;
				bFrontPointB.z=end_base_B_z;
		   		
				// The transform is applied to copies, so the start_/end_ values used to build the
				// faces stay untransformed.
				Util.multiply(bBackPointA, xTransformMatrix);
				Util.multiply(bBackPointB, xTransformMatrix);
				Util.multiply(bFrontPointA, xTransformMatrix);
				Util.multiply(bFrontPointB, xTransformMatrix);
				
				// Comparisons are strict, so on a tie the earlier corner wins. The order is front
				// A, front B, back A, back B. If front A and back B are both at -1.2 and below the
				// current lowest, front A is recorded.
				if (lowestZPoint > bFrontPointA.z)
		   		{ 
		   			lowestZPoint = bFrontPointA.z;

			    	bottomArrayPoint.x = bFrontPointA.x;
			    	bottomArrayPoint.y = bFrontPointA.y;
			    	bottomArrayPoint.z = bFrontPointA.z;
				    // Only the stored point is converted to feet. lowestZPoint stays in drawing
				    // units, so the choice of unit never changes which corner wins the next
				    // comparison.
				    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				    }  
				    sub.setBottomLinePoint(bottomArrayPoint);
		   		}
		   		if (lowestZPoint > bFrontPointB.z)
		   		{ 
		   			lowestZPoint = bFrontPointB.z;
			   	    
			    	bottomArrayPoint.x = bFrontPointB.x;
			    	bottomArrayPoint.y = bFrontPointB.y;
			    	bottomArrayPoint.z = bFrontPointB.z;
				    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				    }  
				    sub.setBottomLinePoint(bottomArrayPoint); 
			   	}
				if (lowestZPoint > bBackPointA.z)
		   		{ 
					lowestZPoint = bBackPointA.z; 
			    	
			    	bottomArrayPoint.x = bBackPointA.x;
			    	bottomArrayPoint.y = bBackPointA.y;
			    	bottomArrayPoint.z = bBackPointA.z;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				    }
				    sub.setBottomLinePoint(bottomArrayPoint);
		   		}
				if (lowestZPoint > bBackPointB.z)
		   		{ 
		   			lowestZPoint = bBackPointB.z;
					
			    	bottomArrayPoint.x = bBackPointB.x;
			    	bottomArrayPoint.y = bBackPointB.y;
			    	bottomArrayPoint.z = bBackPointB.z;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				    }   
				    sub.setBottomLinePoint(bottomArrayPoint);
		   		}
				
				Point3d tFrontPointA = new Point3d();
				tFrontPointA.x=end_top_A_x;
				tFrontPointA.y=end_top_A_y;
				tFrontPointA.z=end_top_A_z;
				 
				Point3d tFrontPointB = new Point3d();
				tFrontPointB.x=end_top_B_x;
				tFrontPointB.y=end_top_B_y;
				tFrontPointB.z=end_top_B_z;
		
				Point3d tBackPointA = new Point3d();
				tBackPointA.x=start_top_A_x;
				tBackPointA.y=start_top_A_y;
				tBackPointA.z=start_top_A_z;
				 
				Point3d tBackPointB = new Point3d();
				tBackPointB.x=start_top_B_x;
				tBackPointB.y=start_top_B_y;
				tBackPointB.z=start_top_B_z;
				
				Util.multiply(tFrontPointA, xTransformMatrix);
				Util.multiply(tFrontPointB, xTransformMatrix);
				Util.multiply(tBackPointA, xTransformMatrix);
				Util.multiply(tBackPointB, xTransformMatrix);
								
				// Same tie rule for the top: front A, front B, back A, back B, with a strictly
				// greater z needed to replace.
				if (highestZPoint < tFrontPointA.z)
		   		{ 	highestZPoint = tFrontPointA.z;
					 
			    	topStackPoint.x = tFrontPointA.x;
			    	topStackPoint.y = tFrontPointA.y;
			    	topStackPoint.z = tFrontPointA.z;
				    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				    }
				    sub.setStackTopArrayPoint(topStackPoint);
		   		}
		   		if (highestZPoint < tFrontPointB.z)
		   		{ 	highestZPoint = tFrontPointB.z;
		   			
			    	topStackPoint.x = tFrontPointB.x;
			    	topStackPoint.y = tFrontPointB.y;
			    	topStackPoint.z = tFrontPointB.z;
				    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				    }
				    sub.setStackTopArrayPoint(topStackPoint);
		   		}  
				if (highestZPoint < tBackPointA.z)
		   		{ 
					highestZPoint = tBackPointA.z; 
					 
			    	topStackPoint.x = tBackPointA.x;
			    	topStackPoint.y = tBackPointA.y;
			    	topStackPoint.z = tBackPointA.z;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				    }
				    sub.setStackTopArrayPoint(topStackPoint);
		   		}
				if (highestZPoint < tBackPointB.z)
		   		{ 	highestZPoint = tBackPointB.z;
		   		 
			    	topStackPoint.x = tBackPointB.x;
			    	topStackPoint.y = tBackPointB.y;
			    	topStackPoint.z = tBackPointB.z;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				    }
				    sub.setStackTopArrayPoint(topStackPoint);
		   		}
   			 
   		 }else{
   			 // Untransformed path. Only the A-side base corners compete for the bottom, front
   			 // before rear, and the result goes to setBottomArrayPoint.
   			 if (end_base_A_z < lowestZPoint)
		   		{ 	lowestZPoint = end_base_A_z;
		   		 	
		   		 	bottomArrayPoint.x = end_base_A_x;
		   		 	bottomArrayPoint.y = end_base_A_y;
		   		 	bottomArrayPoint.z = end_base_A_z;
	   			 	if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
		   		 		Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
			    	}
	   			 	sub.setBottomArrayPoint(bottomArrayPoint);
		   		}
		   		if (start_base_A_z < lowestZPoint)
		   		{ 	lowestZPoint = start_base_A_z;
			   	    
		   		 	bottomArrayPoint.x = start_base_A_x;
		   		 	bottomArrayPoint.y = start_base_A_y;
		   		 	bottomArrayPoint.z = start_base_A_z;
	   			 	if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
		   		 		Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
			    	}
	   			 	sub.setBottomArrayPoint(bottomArrayPoint);
		   		}
	   			// This test ignores case while the one at line 105 matches exactly. A type such as
	   			// "stack" with a nonzero angle therefore reaches this branch and still tracks the
	   			// top here.
	   			if(sub.getInstallationType().equalsIgnoreCase("Stack")){
		   			if(end_top_A_z > highestZPoint)
			    	{
			    		highestZPoint = end_top_A_z;
			    		 
			    		topStackPoint.x = end_top_A_x;
			    		topStackPoint.y = end_top_A_y;
			    		topStackPoint.z = end_top_A_z;
					    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
					    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					    }
			    		sub.setStackTopArrayPoint(topStackPoint);
			    	}
			    	if(start_top_A_z > highestZPoint)
			    	{
			    		highestZPoint = start_top_A_z;
			    		 
			    		topStackPoint.x = start_top_A_x;
			    		topStackPoint.y = start_top_A_y;
			    		topStackPoint.z = start_top_A_z;
					    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
					    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					    }
			    		sub.setStackTopArrayPoint(topStackPoint);
			    	}
		   		} 
   		 }

         // Top face corner order: rear B, rear A, front A, front B. NormalGenerator takes the
         // normal direction from this winding, so swapping any two corners flips which way the
         // face points.
         v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	     v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
         v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
	     v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);  

         GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
         // n.b. the vertices need to establish counter-clockwise sense
         Point3d[] pntds = new Point3d[4];
         pntds[0] = v0;
         pntds[1] = v1;
         pntds[2] = v2;
         pntds[3] = v3;

        gi.setCoordinates( pntds );
	    NormalGenerator ng = new NormalGenerator();
       	ng.generateNormals(gi);
		
 	    // Coordinate and normal capabilities on the geometry, and geometry capabilities on the
 	    // shape, let the faces be read or replaced after the scene goes live. Like the group's
 	    // bits, they must be set before that.
 	    GeometryArray top1 = gi.getGeometryArray();
		top1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D topShape1 = new Shape3D(top1,app);
	    topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(topShape1);
		
		// Bottom face: the same four-corner pattern as the top but wound the other way (A before
		// B). Its normal therefore points opposite to the top's.
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
	    v1 = new Point3d( start_base_B_x, start_base_B_y, start_base_B_z);
	    v2 = new Point3d( end_base_B_x,  end_base_B_y,  end_base_B_z);
	    v3 = new Point3d( end_base_A_x, end_base_A_y, end_base_A_z);  

	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
	    // n.b. the vertices need to establish counter-clockwise sense
	    pntds = new Point3d[4];
	    pntds[0] = v0;
	    pntds[1] = v1;
	    pntds[2] = v2;
	    pntds[3] = v3;

	    gi.setCoordinates( pntds);
	    ng = new NormalGenerator();
    	ng.generateNormals(gi);

	    GeometryArray bottom1 = gi.getGeometryArray();
		bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
		Shape3D bottomShape1 = new Shape3D(bottom1,app);
		bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(bottomShape1);

	    // Front shape
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
	    v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
	    v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);  

	    // This quad joins the A-side corners, top and base, running from rear to front. It closes
	    // side A of the box.
	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
	    // n.b. the vertices need to establish counter-clockwise sense
	    pntds = new Point3d[4];
	    pntds[0] = v0;
	    pntds[1] = v1;
	    pntds[2] = v2;
	    pntds[3] = v3;
	    gi.setCoordinates( pntds );
	    ng = new NormalGenerator();
      	ng.generateNormals(gi);
 
  	    GeometryArray front1 = gi.getGeometryArray();
		front1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
	    Shape3D frontShape1 = new Shape3D(front1,app);
		frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(frontShape1);

		// B-side face, wound front to rear. That is the reverse of the A side, so the two side
		// normals point away from each other.
		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);	
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
	    v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
	    // n.b. the vertices need to establish counter-clockwise sense
	    pntds = new Point3d[4];
	    pntds[0] = v0;
	    pntds[1] = v1;
	    pntds[2] = v2;
	    pntds[3] = v3;
	    gi.setCoordinates( pntds );
	    ng = new NormalGenerator();
      	ng.generateNormals(gi);

	    GeometryArray back1 = gi.getGeometryArray();
		back1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
	    Shape3D backShape1 = new Shape3D(back1,app);
		backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(backShape1);

		// This quad uses only rear corners (start_*), so it closes the rear end of the box.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
	    v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
	    v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);  

	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
	    // n.b. the vertices need to establish counter-clockwise sense
	    pntds = new Point3d[4];
	    pntds[0] = v0;
	    pntds[1] = v1;
	    pntds[2] = v2;
	    pntds[3] = v3;

	    gi.setCoordinates( pntds );
	    ng = new NormalGenerator();
    	ng.generateNormals(gi);

	    GeometryArray left1 = gi.getGeometryArray();
		left1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
	    Shape3D leftShape1 = new Shape3D(left1,app);
		leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(leftShape1);

		// This quad uses only front corners (end_*), so it closes the front end, wound A to B
		// where the rear end runs B to A.
		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
	    v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
	    v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
	    v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);  

	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
	    // n.b. the vertices need to establish counter-clockwise sense
	    pntds = new Point3d[4];
	    pntds[0] = v0;
	    pntds[1] = v1;
	    pntds[2] = v2;
	    pntds[3] = v3;
 
	    gi.setCoordinates( pntds );
	    ng = new NormalGenerator();
    	ng.generateNormals(gi);

	    GeometryArray right1 = gi.getGeometryArray();
		right1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
	    Shape3D rightShape1 = new Shape3D(right1,app);
		rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(rightShape1);

	    // Second box: the first one shifted by distance1 along its front edge, from top towards base
       	Vector3d dir = new Vector3d();
	    // Unit vector from front top A down to front base A. It is normalized so that distance1
	    // acts as a length along that edge. If the two points coincide, the length is zero and
	    // normalize yields NaN components. Example: top (0,0,1) and base (0,0,0.5) give dir
	    // (0,0,-1), so with 0.596 every corner drops 0.596 in z.
	    dir.x = frontBasePointA.x - frontTopPointA.x;
	    dir.y = frontBasePointA.y - frontTopPointA.y;
	    dir.z = frontBasePointA.z - frontTopPointA.z;
	    dir.normalize();
	    
	    // Every corner gets the same shift, a pure translation. The second box has the same shape
	    // and orientation as the first.
	    start_top_A_x = rearTopPointA.x + dir.x * distance1;
        start_top_A_y = rearTopPointA.y + dir.y * distance1;
        start_top_A_z = rearTopPointA.z + dir.z * distance1;
        start_top_B_x = rearTopPointB.x + dir.x * distance1;
        start_top_B_y = rearTopPointB.y + dir.y * distance1;
        start_top_B_z = rearTopPointB.z + dir.z * distance1;
        
        start_base_A_x = rearBasePointA.x + dir.x * distance1;
        start_base_A_y = rearBasePointA.y + dir.y * distance1;
        start_base_A_z = rearBasePointA.z + dir.z * distance1;
        start_base_B_x = rearBasePointB.x + dir.x * distance1;
        start_base_B_y = rearBasePointB.y + dir.y * distance1;
        start_base_B_z = rearBasePointB.z + dir.z * distance1;
        
        end_top_A_x = frontTopPointA.x + dir.x * distance1;
        end_top_A_y = frontTopPointA.y + dir.y * distance1;
        end_top_A_z = frontTopPointA.z + dir.z * distance1;
        end_top_B_x = frontTopPointB.x + dir.x * distance1;
        end_top_B_y = frontTopPointB.y + dir.y * distance1;
        end_top_B_z = frontTopPointB.z + dir.z * distance1;
        
        end_base_A_x = frontBasePointA.x + dir.x * distance1;
        end_base_A_y = frontBasePointA.y + dir.y * distance1;
        end_base_A_z = frontBasePointA.z + dir.z * distance1;
        end_base_B_x = frontBasePointB.x + dir.x * distance1;
        end_base_B_y = frontBasePointB.y + dir.y * distance1;
        end_base_B_z = frontBasePointB.z + dir.z * distance1;
        
        // Extreme tracking repeats for the shifted corners. lowestZPoint and highestZPoint carry
        // over from the first box, so a second-box corner replaces the stored point only if it
        // goes beyond the first box's extremes.
        if(sAngle != 0.0 && sub.getInstallationType().equals("Stack")){
   			 	Point3d bBackPointA = new Point3d();
   			 	bBackPointA.x=start_base_A_x;
   			 	bBackPointA.y=start_base_A_y;
				bBackPointA.z=start_base_A_z;
				 
				Point3d bBackPointB = new Point3d();
				bBackPointB.x=start_base_B_x;
				bBackPointB.y=start_base_B_y;
				bBackPointB.z=start_base_B_z;
				
				Point3d bFrontPointA = new Point3d();
				bFrontPointA.x=end_base_A_x;
				bFrontPointA.y=end_base_A_y;
				bFrontPointA.z=end_base_A_z;
				
				Point3d bFrontPointB   = new Point3d();
				bFrontPointB.x=end_base_B_x;
				bFrontPointB.y=end_base_B_y;
				bFrontPointB.z=end_base_B_z;
					    		
				Util.multiply(bBackPointA, xTransformMatrix);
				Util.multiply(bBackPointB, xTransformMatrix);
				Util.multiply(bFrontPointA, xTransformMatrix);
				Util.multiply(bFrontPointB, xTransformMatrix);
				
				if (lowestZPoint > bFrontPointA.z)
		   		{ 
		   			lowestZPoint = bFrontPointA.z;

			    	bottomArrayPoint.x = bFrontPointA.x;
			    	bottomArrayPoint.y = bFrontPointA.y;
			    	bottomArrayPoint.z = bFrontPointA.z;
				    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				    }  
				    sub.setBottomLinePoint(bottomArrayPoint);
		   		}
		   		if (lowestZPoint > bFrontPointB.z)
		   		{ 
		   			lowestZPoint = bFrontPointB.z;
			   	    
			    	bottomArrayPoint.x = bFrontPointB.x;
			    	bottomArrayPoint.y = bFrontPointB.y;
			    	bottomArrayPoint.z = bFrontPointB.z;
				    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				    }  
				    sub.setBottomLinePoint(bottomArrayPoint); 
			   	}
				if (lowestZPoint > bBackPointA.z)
		   		{ 
					lowestZPoint = bBackPointA.z; 
			    	
			    	bottomArrayPoint.x = bBackPointA.x;
			    	bottomArrayPoint.y = bBackPointA.y;
			    	bottomArrayPoint.z = bBackPointA.z;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				    }
				    sub.setBottomLinePoint(bottomArrayPoint);
		   		}
				if (lowestZPoint > bBackPointB.z)
		   		{ 
		   			lowestZPoint = bBackPointB.z;
					
			    	bottomArrayPoint.x = bBackPointB.x;
			    	bottomArrayPoint.y = bBackPointB.y;
			    	bottomArrayPoint.z = bBackPointB.z;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				    }   
				    sub.setBottomLinePoint(bottomArrayPoint);
		   		}
				
				Point3d tFrontPointA = new Point3d();
				tFrontPointA.x=end_top_A_x;
				tFrontPointA.y=end_top_A_y;
				tFrontPointA.z=end_top_A_z;
				 
				Point3d tFrontPointB = new Point3d();
				tFrontPointB.x=end_top_B_x;
				tFrontPointB.y=end_top_B_y;
				tFrontPointB.z=end_top_B_z;
		
				Point3d tBackPointA = new Point3d();
				tBackPointA.x=start_top_A_x;
				tBackPointA.y=start_top_A_y;
				tBackPointA.z=start_top_A_z;
				 
				Point3d tBackPointB = new Point3d();
				tBackPointB.x=start_top_B_x;
				tBackPointB.y=start_top_B_y;
				tBackPointB.z=start_top_B_z;
				
				Util.multiply(tFrontPointA, xTransformMatrix);
				Util.multiply(tFrontPointB, xTransformMatrix);
				Util.multiply(tBackPointA, xTransformMatrix);
				Util.multiply(tBackPointB, xTransformMatrix);
								
				if (highestZPoint < tFrontPointA.z)
		   		{ 	highestZPoint = tFrontPointA.z;
					 
			    	topStackPoint.x = tFrontPointA.x;
			    	topStackPoint.y = tFrontPointA.y;
			    	topStackPoint.z = tFrontPointA.z;
				    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				    }
				    sub.setStackTopArrayPoint(topStackPoint);
		   		}
		   		if (highestZPoint < tFrontPointB.z)
		   		{ 	highestZPoint = tFrontPointB.z;
		   			
			    	topStackPoint.x = tFrontPointB.x;
			    	topStackPoint.y = tFrontPointB.y;
			    	topStackPoint.z = tFrontPointB.z;
				    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				    }
				    sub.setStackTopArrayPoint(topStackPoint);
		   		}  
				if (highestZPoint < tBackPointA.z)
		   		{ 
					highestZPoint = tBackPointA.z; 
					 
			    	topStackPoint.x = tBackPointA.x;
			    	topStackPoint.y = tBackPointA.y;
			    	topStackPoint.z = tBackPointA.z;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				    }
				    sub.setStackTopArrayPoint(topStackPoint);
		   		}
				if (highestZPoint < tBackPointB.z)
		   		{ 	highestZPoint = tBackPointB.z;
		   		 
			    	topStackPoint.x = tBackPointB.x;
			    	topStackPoint.y = tBackPointB.y;
			    	topStackPoint.z = tBackPointB.z;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				    }
				    sub.setStackTopArrayPoint(topStackPoint);
		   		}
   			 
   		 }else{
   			if (end_base_A_z < lowestZPoint)
	   		{ 	lowestZPoint = end_base_A_z;
	   		 	
	   		 	bottomArrayPoint.x = end_base_A_x;
	   		 	bottomArrayPoint.y = end_base_A_y;
	   		 	bottomArrayPoint.z = end_base_A_z;
   			 	if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
	   		 		Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
		    	}
   			 	sub.setBottomArrayPoint(bottomArrayPoint);
	   		}
	   		if (start_base_A_z < lowestZPoint)
	   		{ 	lowestZPoint = start_base_A_z;
		   	    
	   		 	bottomArrayPoint.x = start_base_A_x;
	   		 	bottomArrayPoint.y = start_base_A_y;
	   		 	bottomArrayPoint.z = start_base_A_z;
   			 	if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
	   		 		Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
		    	}
   			 	sub.setBottomArrayPoint(bottomArrayPoint);
	   		}
   			if(sub.getInstallationType().equalsIgnoreCase("Stack")){
	   			if(end_top_A_z > highestZPoint)
		    	{
		    		highestZPoint = end_top_A_z;
		    		 
		    		topStackPoint.x = end_top_A_x;
		    		topStackPoint.y = end_top_A_y;
		    		topStackPoint.z = end_top_A_z;
				    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				    }
		    		sub.setStackTopArrayPoint(topStackPoint);
		    	}
		    	if(start_top_A_z > highestZPoint)
		    	{
		    		highestZPoint = start_top_A_z;
		    		 
		    		topStackPoint.x = start_top_A_x;
		    		topStackPoint.y = start_top_A_y;
		    		topStackPoint.z = start_top_A_z;
				    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				    	Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				    }
		    		sub.setStackTopArrayPoint(topStackPoint);
		    	}
	   		} 
   		 }

		// These six faces reuse the first box's corner patterns on the shifted values. Each face
		// therefore keeps the same winding and outward side as its counterpart.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
	    v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);  

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        // n.b. the vertices need to establish counter-clockwise sense
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;

        gi.setCoordinates( pntds );
	    ng = new NormalGenerator();
       	ng.generateNormals(gi);
		
 	    GeometryArray top2 = gi.getGeometryArray();
		top2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D topShape2 = new Shape3D(top2,app);
		topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(topShape2);
		
		v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
	    v1 = new Point3d( start_base_B_x, start_base_B_y, start_base_B_z);
	    v2 = new Point3d( end_base_B_x,  end_base_B_y,  end_base_B_z);
	    v3 = new Point3d( end_base_A_x, end_base_A_y, end_base_A_z);  

	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
	    // n.b. the vertices need to establish counter-clockwise sense
	    pntds = new Point3d[4];
	    pntds[0] = v0;
	    pntds[1] = v1;
	    pntds[2] = v2;
	    pntds[3] = v3;

	    gi.setCoordinates( pntds);
	    ng = new NormalGenerator();
    	ng.generateNormals(gi);

	    GeometryArray bottom2 = gi.getGeometryArray();
		bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
	    Shape3D bottomShape2 = new Shape3D(bottom2,app);
		bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(bottomShape2);

	    // Front shape
		v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
	    v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
	    v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);  

	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
	    // n.b. the vertices need to establish counter-clockwise sense
	    pntds = new Point3d[4];
	    pntds[0] = v0;
	    pntds[1] = v1;
	    pntds[2] = v2;
	    pntds[3] = v3;
	    gi.setCoordinates( pntds );
	    ng = new NormalGenerator();
      	ng.generateNormals(gi);
 
  	    GeometryArray front2 = gi.getGeometryArray();
		front2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
	    Shape3D frontShape2 = new Shape3D(front2,app);
		frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(frontShape2);

		v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);	
        v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
	    v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
	    // n.b. the vertices need to establish counter-clockwise sense
	    pntds = new Point3d[4];
	    pntds[0] = v0;
	    pntds[1] = v1;
	    pntds[2] = v2;
	    pntds[3] = v3;
	    gi.setCoordinates( pntds );
	    ng = new NormalGenerator();
      	ng.generateNormals(gi);

	    GeometryArray back2 = gi.getGeometryArray();
		back2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
	    Shape3D backShape2 = new Shape3D(back2,app);
		backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(backShape2);

		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
	    v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
	    v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);  

	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
	    // n.b. the vertices need to establish counter-clockwise sense
	    pntds = new Point3d[4];
	    pntds[0] = v0;
	    pntds[1] = v1;
	    pntds[2] = v2;
	    pntds[3] = v3;
 
	    gi.setCoordinates( pntds );
	    ng = new NormalGenerator();
    	ng.generateNormals(gi);

	    GeometryArray left2 = gi.getGeometryArray();
		left2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
	    Shape3D leftShape2 = new Shape3D(left2,app);
		leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(leftShape2);

		v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
	    v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
	    v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
	    v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);  

	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
	    // n.b. the vertices need to establish counter-clockwise sense
	    pntds = new Point3d[4];
	    pntds[0] = v0;
	    pntds[1] = v1;
	    pntds[2] = v2;
	    pntds[3] = v3;
 
	    gi.setCoordinates( pntds );
	    ng = new NormalGenerator();
    	ng.generateNormals(gi);

	    GeometryArray right2 = gi.getGeometryArray();
		right2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
	    Shape3D rightShape2 = new Shape3D(right2,app);
		rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(rightShape2);

	    // tG joins rootTG only after all twelve faces (six per box) are added, so both boxes
	    // appear together.
	    rootTG.addChild(tG);

        // Figure out back end and front end of the SubArray box.
        // Each end is the midpoint between the centres of its top
        // and bottom edges.
    	Point3d backEnd = new Point3d();
    	Point3d frontEnd = new Point3d();
	    	
    	// start_/end_ now hold the second box, so both ends and the ray come from the shifted box.
    	// Because the shift is a translation, the local difference frontEnd - backEnd equals the
    	// first box's.
    	Point3d rearTopMidPt    = new Point3d();
	    Point3d rearBottomMidPt = new Point3d();
    	// Example: rear top A (0,0,1) and B (0,1,1) give the top midpoint (0,0.5,1). With a base
    	// midpoint of (0,0.5,0), backEnd is (0,0.5,0.5).
    	rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2.0D;
    	rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2.0D;
    	rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2.0D;
    	rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2.0D;
    	rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2.0D;
    	rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2.0D;
    	backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2.0D;
    	backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2.0D;
    	backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2.0D;

    	Point3d frontTopMidPt    = new Point3d();
    	Point3d frontBottomMidPt = new Point3d();
    	frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2.0D;
    	frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2.0D;
    	frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2.0D;
    	frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2.0D;
    	frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2.0D;
    	frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2.0D;
    	frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2.0D;
    	frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2.0D;
    	frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2.0D;

	    // To get world coordinates, multiply by the transform matrix
		// that is in effect at this point.
		Point3d drawnBackEnd = new Point3d();
		// Copies keep backEnd and frontEnd in local coordinates while the transform is applied to
		// the drawn copies.
		drawnBackEnd.x = backEnd.x;
		drawnBackEnd.y = backEnd.y;
		drawnBackEnd.z = backEnd.z;

		Point3d drawnFrontEnd = new Point3d();
		drawnFrontEnd.x = frontEnd.x;
		drawnFrontEnd.y = frontEnd.y;
		drawnFrontEnd.z = frontEnd.z;

		// The ends go through transformMatrix, not the xTransformMatrix used for the extreme
		// tracking. The ray and the cross-section searches use these results.
		Util.multiply(drawnBackEnd, transformMatrix);   
		Util.multiply(drawnFrontEnd, transformMatrix); 

		// The ray is not normalized. Its length is the distance between the two drawn ends, and it
		// is zero if they coincide.
		Vector3d ray = new Vector3d();
		ray.x = drawnFrontEnd.x - drawnBackEnd.x;
		ray.y = drawnFrontEnd.y - drawnBackEnd.y;
		ray.z = drawnFrontEnd.z - drawnBackEnd.z;

		// Box and sub each get their own Vector3d, so changing one stored ray does not change the
		// other.
		box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));

		// Only box index 0 of an activated sub sets the sub's ray and runs the three searches.
		// Every other box only records its own ray. All three searches get the same drawn ends and
		// ray.
		if(i==0 && sub.isActivated())
        {
			sub.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
			findAudienceCrossSection(subArray, sub, drawnFrontEnd, drawnBackEnd, ray);
            findFloorCrossSection(subArray, sub, drawnFrontEnd, drawnBackEnd, ray);
            findObjectCrossSection(subArray, sub, drawnFrontEnd, drawnBackEnd, ray);
	     }
	}

    /**
     * Draws the upper box as three identical six-faced cabinets at offsets 0, A and B along the
     * front A edge, all under one new TransformGroup that is attached to tGArrayRoot.
     * maxBottomCoordinate and maxTopCoordinate are running extremes. They are lowered and raised
     * only inside this call, so the caller's own values stay unchanged. Only arrayIndexPos 0 with
     * an activated sub also gets a ray and the cross-section searches.
     */
    public static void drawSubArray_FBF(SubArray subArray, Sub sub, BoxSpec upperBoxSpec, Box upperBox, double maxBottomCoordinate, double maxTopCoordinate, Appearance mainAppearance, TransformGroup tGArrayRoot, Matrix4d arrayTransformMatrix, int arrayIndexPos, Matrix4d positionTransformMatrix) {
        // This default applies to every box type not matched below. B is always twice A, so the
        // third cabinet sits twice as far from the first as the second does. With the default, A
        // is 0.596 and B is 1.192.
        double segmentationRayLength_A = 0.596; // 23.5 inches offset, meter
        // Keep this value equal to 2 * A in every branch. The third copy is placed from the
        // original points, not from the second copy.
        double segmentationRayLength_B = 0.596 + 0.596 ;

        // Matching uses equals, so it is exact and case-sensitive. A type with other spacing or
        // letter case falls back to the default. A null type throws a NullPointerException here.
        // "S 118" and "IS 118" share the same offset.
        if (upperBox.getType().equals("S 119")) {
            segmentationRayLength_A = 0.547; // 21.54 inches offset, meter
            segmentationRayLength_B = 0.547 + 0.547;

        } else if (upperBox.getType().equals("IS 119")) {
            segmentationRayLength_A = 0.544; // 21.42 inches offset, meter
            segmentationRayLength_B = 0.544 + 0.544;

        } else if (upperBox.getType().equals("S 118")) {
            segmentationRayLength_A = 0.507; // 19.97 inches offset, meter
            segmentationRayLength_B = 0.507 + 0.507;

        } else if (upperBox.getType().equals("IS 118")) {
            segmentationRayLength_A = 0.507; // 19.97 inches offset, meter
            segmentationRayLength_B = 0.507 + 0.507;

        } else if (upperBox.getType().equals("E 119")) {
            segmentationRayLength_A = 0.569; // 22.4 inches offset, meter
            segmentationRayLength_B = 0.569 + 0.569;

        }
        // Capabilities must be set before the group goes live at the addChild near the end of the
        // method. Java 3D rejects capability changes on live nodes. These bits allow the transform
        // and the children to be read, replaced and extended afterward.
        TransformGroup upperTG = new TransformGroup();
        upperTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        upperTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        upperTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        upperTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        upperTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        // Each of these is reassigned to a new Point3d before every face. The objects created here
        // are never read.
        Point3d upPt = new Point3d();
        Point3d upPt2 = new Point3d();
        Point3d upPt3 = new Point3d();
        Point3d upPt4 = new Point3d();

        // Backend A position for selected Box
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(upperBoxSpec, upperBox));
        // Backend B position for selected Box
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(upperBoxSpec, upperBox));
        // Frontend A position for selected Box
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(upperBoxSpec, upperBox));
        // Frontend B position for selected Box
        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(upperBoxSpec, upperBox));

        // Backend A position for selected Box
        Point3d rearBottomPointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(upperBoxSpec, upperBox));
        // Backend B position for selected Box
        Point3d rearBottomPointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(upperBoxSpec, upperBox));
        // Frontend A position for selected Box
        Point3d frontBottomPointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(upperBoxSpec, upperBox));
        // Frontend B position for selected Box
        Point3d frontBottomPointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(upperBoxSpec, upperBox));

        // The corners are copied into scalars so these names can later be overwritten with the
        // shifted positions for the second and third cabinet. The eight original points stay
        // untouched and serve as the base for both shifts. The offsets therefore never accumulate:
        // the third copy is B from the original, not A plus B from the second.
        double currentRearTopA_X = rearTopPointA.x;
        double currentRearTopA_Y = rearTopPointA.y;
        double currentRearTopA_Z = rearTopPointA.z;
        double currentRearTopB_X = rearTopPointB.x;
        double currentRearTopB_Y = rearTopPointB.y;
        double currentRearTopB_Z = rearTopPointB.z;
        double currentRearBottomA_X = rearBottomPointA.x;
        double currentRearBottomA_Y = rearBottomPointA.y;
        double currentRearBottomA_Z = rearBottomPointA.z;
        double currentRearBottomB_X = rearBottomPointB.x;
        double currentRearBottomB_Y = rearBottomPointB.y;
        double currentRearBottomB_Z = rearBottomPointB.z;
        double currentFrontTopA_X = frontTopPointA.x;
        double currentFrontTopA_Y = frontTopPointA.y;
        double currentFrontTopA_Z = frontTopPointA.z;
        double currentFrontTopB_X = frontTopPointB.x;
        double currentFrontTopB_Y = frontTopPointB.y;
        double currentFrontTopB_Z = frontTopPointB.z;
        double currentFrontBottomA_X = frontBottomPointA.x;
        double currentFrontBottomA_Y = frontBottomPointA.y;
        double currentFrontBottomA_Z = frontBottomPointA.z;
        double currentFrontBottomB_X = frontBottomPointB.x;
        double currentFrontBottomB_Y = frontBottomPointB.y;
        double currentFrontBottomB_Z = frontBottomPointB.z;

        // update the sub's bottom point and top stack point
        Double hortAngle = sub.getReferenceLocation().getSAngle();
        // A single instance is reused for every bottom update in this method. The same object goes
        // to each setter call and is overwritten by later updates. floatTopPoint below works the
        // same way.
        Point3d floatBottomPoint = new Point3d();
        Point3d floatTopPoint = new Point3d();

        // A nonzero angle with installation type exactly "Stack" (case-sensitive) takes the
        // transformed path. That path checks all four bottom and all four top corners and sets the
        // bottom line point. Otherwise only the untransformed A-side corners are checked and the
        // bottom array point is set. A null angle throws when unboxed for this comparison. A
        // lower-case "stack" with a nonzero angle goes to the else branch, where the
        // equalsIgnoreCase check still records top points.
        if (hortAngle != 0 && sub.getInstallationType().equals("Stack")) {

            // These are copies so that the position transform does not alter the current corner
            // values used afterward to build the faces.
            Point3d temp_point_top1 = new Point3d();
            temp_point_top1.x = currentRearBottomA_X;
            temp_point_top1.y = currentRearBottomA_Y;
            temp_point_top1.z = currentRearBottomA_Z;

            Point3d temp_point_top2 = new Point3d();
            temp_point_top2.x = currentRearBottomB_X;
            temp_point_top2.y = currentRearBottomB_Y;
            temp_point_top2.z = currentRearBottomB_Z;

            Point3d temp_point_back1 = new Point3d();
            temp_point_back1.x = currentFrontBottomA_X;
            temp_point_back1.y = currentFrontBottomA_Y;
            temp_point_back1.z = currentFrontBottomA_Z;

            Point3d temp_point_back2 = new Point3d();
            temp_point_back2.x = currentFrontBottomB_X;
            temp_point_back2.y = currentFrontBottomB_Y;
            temp_point_back2.z = currentFrontBottomB_Z;

            // The comparisons below read the transformed coordinates back from these same objects,
            // so the transform is expected to act on them in place.
            Util.multiply(temp_point_top1, positionTransformMatrix);
            Util.multiply(temp_point_top2, positionTransformMatrix);
            Util.multiply(temp_point_back1, positionTransformMatrix);
            Util.multiply(temp_point_back2, positionTransformMatrix);

            // The comparison is strict, so a tie keeps the earlier point. Each check runs against
            // the value just updated, so the lowest of the four corners ends up stored, though the
            // setter may be called several times. The order here is front bottom A, front bottom
            // B, rear bottom A, rear bottom B.
            if (maxBottomCoordinate > temp_point_back1.z) {
                // The running minimum keeps the unconverted coordinate. It is assigned before the
                // feet conversion, so later comparisons never mix units.
                maxBottomCoordinate = temp_point_back1.z;
                floatBottomPoint.x = temp_point_back1.x;
                floatBottomPoint.y = temp_point_back1.y;
                floatBottomPoint.z = temp_point_back1.z;

                // Only the stored copy is converted to feet for English units. All comparisons
                // stay in the unit the points arrived in.
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_back2.z) {
                maxBottomCoordinate = temp_point_back2.z;
                floatBottomPoint.x = temp_point_back2.x;
                floatBottomPoint.y = temp_point_back2.y;
                floatBottomPoint.z = temp_point_back2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top1.z) {
                maxBottomCoordinate = temp_point_top1.z;
                floatBottomPoint.x = temp_point_top1.x;
                floatBottomPoint.y = temp_point_top1.y;
                floatBottomPoint.z = temp_point_top1.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top2.z) {
                maxBottomCoordinate = temp_point_top2.z;
                floatBottomPoint.x = temp_point_top2.x;
                floatBottomPoint.y = temp_point_top2.y;
                floatBottomPoint.z = temp_point_top2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }

            Point3d temp_point_top3 = new Point3d();
            temp_point_top3.x = currentFrontTopA_X;
            temp_point_top3.y = currentFrontTopA_Y;
            temp_point_top3.z = currentFrontTopA_Z;

            Point3d temp_point_top4 = new Point3d();
            temp_point_top4.x = currentFrontTopB_X;
            temp_point_top4.y = currentFrontTopB_Y;
            temp_point_top4.z = currentFrontTopB_Z;

            Point3d temp_point_back3 = new Point3d();
            temp_point_back3.x = currentRearTopA_X;
            temp_point_back3.y = currentRearTopA_Y;
            temp_point_back3.z = currentRearTopA_Z;

            Point3d temp_point_back4 = new Point3d();
            temp_point_back4.x = currentRearTopB_X;
            temp_point_back4.y = currentRearTopB_Y;
            temp_point_back4.z = currentRearTopB_Z;

            Util.multiply(temp_point_top3, positionTransformMatrix);
            Util.multiply(temp_point_top4, positionTransformMatrix);
            Util.multiply(temp_point_back3, positionTransformMatrix);
            Util.multiply(temp_point_back4, positionTransformMatrix);

            // This mirrors the bottom search. A corner replaces the stored top only if it is
            // strictly higher than everything seen so far. The order is front top A, front top B,
            // rear top A, rear top B.
            if (maxTopCoordinate < temp_point_top3.z) {
                maxTopCoordinate = temp_point_top3.z;
                floatTopPoint.x = temp_point_top3.x;
                floatTopPoint.y = temp_point_top3.y;
                floatTopPoint.z = temp_point_top3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }
            if (maxTopCoordinate < temp_point_top4.z) {
                maxTopCoordinate = temp_point_top4.z;
                floatTopPoint.x = temp_point_top4.x;
                floatTopPoint.y = temp_point_top4.y;
                floatTopPoint.z = temp_point_top4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back3.z) {
                maxTopCoordinate = temp_point_back3.z;
                floatTopPoint.x = temp_point_back3.x;
                floatTopPoint.y = temp_point_back3.y;
                floatTopPoint.z = temp_point_back3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back4.z) {
                maxTopCoordinate = temp_point_back4.z;
                floatTopPoint.x = temp_point_back4.x;
                floatTopPoint.y = temp_point_back4.y;
                floatTopPoint.z = temp_point_back4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

        } else {
            // Only the A-side front and rear bottom corners are considered here, untransformed.
            // The B-side corners never affect the bottom array point on this path.
            if (currentFrontBottomA_Z < maxBottomCoordinate) {
                maxBottomCoordinate = currentFrontBottomA_Z;
                floatBottomPoint.x = currentFrontBottomA_X;
                floatBottomPoint.y = currentFrontBottomA_Y;
                floatBottomPoint.z = currentFrontBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }
            if (currentRearBottomA_Z < maxBottomCoordinate) {
                maxBottomCoordinate = currentRearBottomA_Z;
                floatBottomPoint.x = currentRearBottomA_X;
                floatBottomPoint.y = currentRearBottomA_Y;
                floatBottomPoint.z = currentRearBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }

            // Top points are recorded only for stacked installations. This check ignores case,
            // unlike the one at the start of the branch.
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if (currentFrontTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentFrontTopA_Z;
                    floatTopPoint.x = currentFrontTopA_X;
                    floatTopPoint.y = currentFrontTopA_Y;
                    floatTopPoint.z = currentFrontTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }

                if (currentRearTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentRearTopA_Z;
                    floatTopPoint.x = currentRearTopA_X;
                    floatTopPoint.y = currentRearTopA_Y;
                    floatTopPoint.z = currentRearTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }
            }
        }

        // The vertex order fixes the face normal that NormalGenerator derives from the winding.
        // Reordering these four flips the normal, which changes lighting and can hide the face
        // under back-face culling. The same orders are reused for all three cabinets.
        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt3 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        // QUAD_ARRAY takes vertices in groups of four. Exactly four coordinates make one quad.
        GeometryInfo gi_top1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            // The array holds references to the upPt objects. A new Point3d per face keeps the
            // faces from sharing vertex objects.
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_top1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_top1);
        }

        // These geometry capabilities must be set before the shape becomes live. Without them,
        // coordinates and normals cannot be read or replaced later.
        GeometryArray topArray1 = gi_top1.getGeometryArray();
        topArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        topArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        topArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        topArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        // All eighteen faces share mainAppearance, so changing it affects every face of all three
        // cabinets.
        Shape3D topShap3D1 = new Shape3D(topArray1, mainAppearance);
        topShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(topShap3D1);

        // The bottom quad winds opposite to the top one, so its generated normal points the other
        // way.
        upPt = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        GeometryInfo gi_bottom1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_bottom1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_bottom1);
        }
        GeometryArray bottomArray1 = gi_bottom1.getGeometryArray();
        bottomArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottomArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottomArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottomArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShap3D1 = new Shape3D(bottomArray1, mainAppearance);
        bottomShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(bottomShap3D1);

        // This quad spans the four A-side corners: rear top, rear bottom, front bottom and front
        // top.
        upPt = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt2 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt4 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        GeometryInfo gi_front1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_front1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_front1);
        }
        GeometryArray frontArray1 = gi_front1.getGeometryArray();
        frontArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        frontArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        frontArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        frontArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShap3D1 = new Shape3D(frontArray1, mainAppearance);
        frontShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(frontShap3D1);

        // This quad spans the four B-side corners. It is wound from the front so its normal faces
        // away from the A side.
        upPt = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        upPt2 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt3 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt4 = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        GeometryInfo gi_back1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_back1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_back1);
        }
        GeometryArray backArray1 = gi_back1.getGeometryArray();
        backArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        backArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        backArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        backArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShap3D1 = new Shape3D(backArray1, mainAppearance);
        backShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(backShap3D1);

        // This quad spans the four rear corners.
        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt4 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        GeometryInfo gi_left1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_left1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_left1);
        }
        GeometryArray leftArray1 = gi_left1.getGeometryArray();
        leftArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        leftArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        leftArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        leftArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShap3D1 = new Shape3D(leftArray1, mainAppearance);
        leftShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(leftShap3D1);

        // This quad spans the four front corners.
        upPt = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt2 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        GeometryInfo gi_right1 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_right1.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_right1);
        }
        GeometryArray rightArray1 = gi_right1.getGeometryArray();
        rightArray1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        rightArray1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        rightArray1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        rightArray1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShap3D1 = new Shape3D(rightArray1, mainAppearance);
        rightShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShap3D1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(rightShap3D1);

        // This direction runs from the front top A corner toward the front bottom A corner and is
        // scaled to unit length. It is built from the original points, so both shifts move along
        // the same line. If the two corners coincide, normalize yields NaN and every shifted
        // corner becomes NaN.
        Vector3d unitVector = new Vector3d();
        unitVector.x = frontBottomPointA.x - frontTopPointA.x;
        unitVector.y = frontBottomPointA.y - frontTopPointA.y;
        unitVector.z = frontBottomPointA.z - frontTopPointA.z;
        unitVector.normalize();

        // Every corner moves by the same vector, so the second cabinet has the same shape, only
        // translated. For an "S 119" box with a unit vector of (0, 0, -1), every z drops by 0.547
        // and x and y stay the same. The offset is added to the converted points directly, with no
        // further unit conversion.
        currentRearTopA_X = rearTopPointA.x + unitVector.x * segmentationRayLength_A;
        currentRearTopA_Y = rearTopPointA.y + unitVector.y * segmentationRayLength_A;
        currentRearTopA_Z = rearTopPointA.z + unitVector.z * segmentationRayLength_A;
        currentRearTopB_X = rearTopPointB.x + unitVector.x * segmentationRayLength_A;
        currentRearTopB_Y = rearTopPointB.y + unitVector.y * segmentationRayLength_A;
        currentRearTopB_Z = rearTopPointB.z + unitVector.z * segmentationRayLength_A;
        currentRearBottomA_X = rearBottomPointA.x + unitVector.x * segmentationRayLength_A;
        currentRearBottomA_Y = rearBottomPointA.y + unitVector.y * segmentationRayLength_A;
        currentRearBottomA_Z = rearBottomPointA.z + unitVector.z * segmentationRayLength_A;
        currentRearBottomB_X = rearBottomPointB.x + unitVector.x * segmentationRayLength_A;
        currentRearBottomB_Y = rearBottomPointB.y + unitVector.y * segmentationRayLength_A;
        currentRearBottomB_Z = rearBottomPointB.z + unitVector.z * segmentationRayLength_A;
        currentFrontTopA_X = frontTopPointA.x + unitVector.x * segmentationRayLength_A;
        currentFrontTopA_Y = frontTopPointA.y + unitVector.y * segmentationRayLength_A;
        currentFrontTopA_Z = frontTopPointA.z + unitVector.z * segmentationRayLength_A;
        currentFrontTopB_X = frontTopPointB.x + unitVector.x * segmentationRayLength_A;
        currentFrontTopB_Y = frontTopPointB.y + unitVector.y * segmentationRayLength_A;
        currentFrontTopB_Z = frontTopPointB.z + unitVector.z * segmentationRayLength_A;
        currentFrontBottomA_X = frontBottomPointA.x + unitVector.x * segmentationRayLength_A;
        currentFrontBottomA_Y = frontBottomPointA.y + unitVector.y * segmentationRayLength_A;
        currentFrontBottomA_Z = frontBottomPointA.z + unitVector.z * segmentationRayLength_A;
        currentFrontBottomB_X = frontBottomPointB.x + unitVector.x * segmentationRayLength_A;
        currentFrontBottomB_Y = frontBottomPointB.y + unitVector.y * segmentationRayLength_A;
        currentFrontBottomB_Z = frontBottomPointB.z + unitVector.z * segmentationRayLength_A;

        // update the sub's bottom point and top stack point
        if (hortAngle != 0 && sub.getInstallationType().equals("Stack")) {

            // The second cabinet continues the same running extremes. One of its corners replaces
            // a stored point only if it lies strictly beyond every corner of the first cabinet as
            // well.
            Point3d temp_point_top1 = new Point3d();
            temp_point_top1.x = currentRearBottomA_X;
            temp_point_top1.y = currentRearBottomA_Y;
            temp_point_top1.z = currentRearBottomA_Z;

            Point3d temp_point_top2 = new Point3d();
            temp_point_top2.x = currentRearBottomB_X;
            temp_point_top2.y = currentRearBottomB_Y;
            temp_point_top2.z = currentRearBottomB_Z;

            Point3d temp_point_back1 = new Point3d();
            temp_point_back1.x = currentFrontBottomA_X;
            temp_point_back1.y = currentFrontBottomA_Y;
            temp_point_back1.z = currentFrontBottomA_Z;

            Point3d temp_point_back2 = new Point3d();
            temp_point_back2.x = currentFrontBottomB_X;
            temp_point_back2.y = currentFrontBottomB_Y;
            temp_point_back2.z = currentFrontBottomB_Z;

            // The same position transform is applied as for the first cabinet, so the three copies
            // are compared in one frame.
            Util.multiply(temp_point_top1, positionTransformMatrix);
            Util.multiply(temp_point_top2, positionTransformMatrix);
            Util.multiply(temp_point_back1, positionTransformMatrix);
            Util.multiply(temp_point_back2, positionTransformMatrix);

            // Bottom array point
            if (maxBottomCoordinate > temp_point_back1.z) {
                maxBottomCoordinate = temp_point_back1.z;
                floatBottomPoint.x = temp_point_back1.x;
                floatBottomPoint.y = temp_point_back1.y;
                floatBottomPoint.z = temp_point_back1.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_back2.z) {
                maxBottomCoordinate = temp_point_back2.z;
                floatBottomPoint.x = temp_point_back2.x;
                floatBottomPoint.y = temp_point_back2.y;
                floatBottomPoint.z = temp_point_back2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top1.z) {
                maxBottomCoordinate = temp_point_top1.z;
                floatBottomPoint.x = temp_point_top1.x;
                floatBottomPoint.y = temp_point_top1.y;
                floatBottomPoint.z = temp_point_top1.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top2.z) {
                maxBottomCoordinate = temp_point_top2.z;
                floatBottomPoint.x = temp_point_top2.x;
                floatBottomPoint.y = temp_point_top2.y;
                floatBottomPoint.z = temp_point_top2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }

            // Top corners of the second cabinet, copied for the same reason as the bottom ones.
            Point3d temp_point_top3 = new Point3d();
            temp_point_top3.x = currentFrontTopA_X;
            temp_point_top3.y = currentFrontTopA_Y;
            temp_point_top3.z = currentFrontTopA_Z;

            Point3d temp_point_top4 = new Point3d();
            temp_point_top4.x = currentFrontTopB_X;
            temp_point_top4.y = currentFrontTopB_Y;
            temp_point_top4.z = currentFrontTopB_Z;

            Point3d temp_point_back3 = new Point3d();
            temp_point_back3.x = currentRearTopA_X;
            temp_point_back3.y = currentRearTopA_Y;
            temp_point_back3.z = currentRearTopA_Z;

            Point3d temp_point_back4 = new Point3d();
            temp_point_back4.x = currentRearTopB_X;
            temp_point_back4.y = currentRearTopB_Y;
            temp_point_back4.z = currentRearTopB_Z;

            Util.multiply(temp_point_top3, positionTransformMatrix);
            Util.multiply(temp_point_top4, positionTransformMatrix);
            Util.multiply(temp_point_back3, positionTransformMatrix);
            Util.multiply(temp_point_back4, positionTransformMatrix);

            if (maxTopCoordinate < temp_point_top3.z) {
                maxTopCoordinate = temp_point_top3.z;
                floatTopPoint.x = temp_point_top3.x;
                floatTopPoint.y = temp_point_top3.y;
                floatTopPoint.z = temp_point_top3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }
            if (maxTopCoordinate < temp_point_top4.z) {
                maxTopCoordinate = temp_point_top4.z;
                floatTopPoint.x = temp_point_top4.x;
                floatTopPoint.y = temp_point_top4.y;
                floatTopPoint.z = temp_point_top4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back3.z) {
                maxTopCoordinate = temp_point_back3.z;
                floatTopPoint.x = temp_point_back3.x;
                floatTopPoint.y = temp_point_back3.y;
                floatTopPoint.z = temp_point_back3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back4.z) {
                maxTopCoordinate = temp_point_back4.z;
                floatTopPoint.x = temp_point_back4.x;
                floatTopPoint.y = temp_point_back4.y;
                floatTopPoint.z = temp_point_back4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

        } else {
            // Bottom array point
            if (currentFrontBottomA_Z < maxBottomCoordinate) {
                // The untransformed path again looks only at the A-side corners, now shifted by A.
                maxBottomCoordinate = currentFrontBottomA_Z;
                floatBottomPoint.x = currentFrontBottomA_X;
                floatBottomPoint.y = currentFrontBottomA_Y;
                floatBottomPoint.z = currentFrontBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }

            if (currentRearBottomA_Z < maxBottomCoordinate) {
                maxBottomCoordinate = currentRearBottomA_Z;
                floatBottomPoint.x = currentRearBottomA_X;
                floatBottomPoint.y = currentRearBottomA_Y;
                floatBottomPoint.z = currentRearBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }

            // Top Stack bar
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if (currentFrontTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentFrontTopA_Z;
                    floatTopPoint.x = currentFrontTopA_X;
                    floatTopPoint.y = currentFrontTopA_Y;
                    floatTopPoint.z = currentFrontTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }

                if (currentRearTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentRearTopA_Z;
                    floatTopPoint.x = currentRearTopA_X;
                    floatTopPoint.y = currentRearTopA_Y;
                    floatTopPoint.z = currentRearTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }
            }
        }

        // The second cabinet's faces use the same vertex orders as the first, so their normals
        // face the same way.
        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt3 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        GeometryInfo gi_top2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_top2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_top2);
        }

        GeometryArray topArray2 = gi_top2.getGeometryArray();
        topArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        topArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        topArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        topArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D topShap3D2 = new Shape3D(topArray2, mainAppearance);
        topShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(topShap3D2);

        upPt = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        GeometryInfo gi_bottom2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_bottom2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_bottom2);
        }
        GeometryArray bottomArray2 = gi_bottom2.getGeometryArray();
        bottomArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottomArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottomArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottomArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShap3D2 = new Shape3D(bottomArray2, mainAppearance);
        bottomShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(bottomShap3D2);

        upPt = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt2 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt4 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        GeometryInfo gi_front2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_front2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_front2);
        }
        GeometryArray frontArray2 = gi_front2.getGeometryArray();
        frontArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        frontArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        frontArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        frontArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShap3D2 = new Shape3D(frontArray2, mainAppearance);
        frontShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(frontShap3D2);

        upPt = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        upPt2 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt3 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt4 = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        GeometryInfo gi_back2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_back2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_back2);
        }
        GeometryArray backArray2 = gi_back2.getGeometryArray();
        backArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        backArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        backArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        backArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShap3D2 = new Shape3D(backArray2, mainAppearance);
        backShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(backShap3D2);

        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt4 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        GeometryInfo gi_left2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_left2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_left2);
        }
        GeometryArray leftArray2 = gi_left2.getGeometryArray();
        leftArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        leftArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        leftArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        leftArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShap3D2 = new Shape3D(leftArray2, mainAppearance);
        leftShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(leftShap3D2);

        upPt = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt2 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        GeometryInfo gi_right2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_right2.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_right2);
        }
        GeometryArray rightArray2 = gi_right2.getGeometryArray();
        rightArray2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        rightArray2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        rightArray2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        rightArray2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShap3D2 = new Shape3D(rightArray2, mainAppearance);
        rightShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShap3D2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(rightShap3D2);

        // The third copy is placed at B from the original corners, not from the second copy.
        currentRearTopA_X = rearTopPointA.x + unitVector.x * segmentationRayLength_B;
        currentRearTopA_Y = rearTopPointA.y + unitVector.y * segmentationRayLength_B;
        currentRearTopA_Z = rearTopPointA.z + unitVector.z * segmentationRayLength_B;
        currentRearTopB_X = rearTopPointB.x + unitVector.x * segmentationRayLength_B;
        currentRearTopB_Y = rearTopPointB.y + unitVector.y * segmentationRayLength_B;
        currentRearTopB_Z = rearTopPointB.z + unitVector.z * segmentationRayLength_B;
        currentRearBottomA_X = rearBottomPointA.x + unitVector.x * segmentationRayLength_B;
        currentRearBottomA_Y = rearBottomPointA.y + unitVector.y * segmentationRayLength_B;
        currentRearBottomA_Z = rearBottomPointA.z + unitVector.z * segmentationRayLength_B;
        currentRearBottomB_X = rearBottomPointB.x + unitVector.x * segmentationRayLength_B;
        currentRearBottomB_Y = rearBottomPointB.y + unitVector.y * segmentationRayLength_B;
        currentRearBottomB_Z = rearBottomPointB.z + unitVector.z * segmentationRayLength_B;
        currentFrontTopA_X = frontTopPointA.x + unitVector.x * segmentationRayLength_B;
        currentFrontTopA_Y = frontTopPointA.y + unitVector.y * segmentationRayLength_B;
        currentFrontTopA_Z = frontTopPointA.z + unitVector.z * segmentationRayLength_B;
        currentFrontTopB_X = frontTopPointB.x + unitVector.x * segmentationRayLength_B;
        currentFrontTopB_Y = frontTopPointB.y + unitVector.y * segmentationRayLength_B;
        currentFrontTopB_Z = frontTopPointB.z + unitVector.z * segmentationRayLength_B;
        currentFrontBottomA_X = frontBottomPointA.x + unitVector.x * segmentationRayLength_B;
        currentFrontBottomA_Y = frontBottomPointA.y + unitVector.y * segmentationRayLength_B;
        currentFrontBottomA_Z = frontBottomPointA.z + unitVector.z * segmentationRayLength_B;
        currentFrontBottomB_X = frontBottomPointB.x + unitVector.x * segmentationRayLength_B;
        currentFrontBottomB_Y = frontBottomPointB.y + unitVector.y * segmentationRayLength_B;
        currentFrontBottomB_Z = frontBottomPointB.z + unitVector.z * segmentationRayLength_B;

        // update the sub's bottom point and top stack point
        if (hortAngle != 0 && sub.getInstallationType().equals("Stack")) {

            // The third cabinet continues the running extremes, so the stored bottom and top are
            // the extremes across all three copies.
            Point3d temp_point_top1 = new Point3d();
            temp_point_top1.x = currentRearBottomA_X;
            temp_point_top1.y = currentRearBottomA_Y;
            temp_point_top1.z = currentRearBottomA_Z;

            Point3d temp_point_top2 = new Point3d();
            temp_point_top2.x = currentRearBottomB_X;
            temp_point_top2.y = currentRearBottomB_Y;
            temp_point_top2.z = currentRearBottomB_Z;

            Point3d temp_point_back1 = new Point3d();
            temp_point_back1.x = currentFrontBottomA_X;
            temp_point_back1.y = currentFrontBottomA_Y;
            temp_point_back1.z = currentFrontBottomA_Z;

            Point3d temp_point_back2 = new Point3d();
            temp_point_back2.x = currentFrontBottomB_X;
            temp_point_back2.y = currentFrontBottomB_Y;
            temp_point_back2.z = currentFrontBottomB_Z;

            // Transformed in place as in the two earlier passes.
            Util.multiply(temp_point_top1, positionTransformMatrix);
            Util.multiply(temp_point_top2, positionTransformMatrix);
            Util.multiply(temp_point_back1, positionTransformMatrix);
            Util.multiply(temp_point_back2, positionTransformMatrix);

            // Bottom array point
            if (maxBottomCoordinate > temp_point_back1.z) {
                maxBottomCoordinate = temp_point_back1.z;
                floatBottomPoint.x = temp_point_back1.x;
                floatBottomPoint.y = temp_point_back1.y;
                floatBottomPoint.z = temp_point_back1.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_back2.z) {
                maxBottomCoordinate = temp_point_back2.z;
                floatBottomPoint.x = temp_point_back2.x;
                floatBottomPoint.y = temp_point_back2.y;
                floatBottomPoint.z = temp_point_back2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top1.z) {
                maxBottomCoordinate = temp_point_top1.z;
                floatBottomPoint.x = temp_point_top1.x;
                floatBottomPoint.y = temp_point_top1.y;
                floatBottomPoint.z = temp_point_top1.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }
            if (maxBottomCoordinate > temp_point_top2.z) {
                maxBottomCoordinate = temp_point_top2.z;
                floatBottomPoint.x = temp_point_top2.x;
                floatBottomPoint.y = temp_point_top2.y;
                floatBottomPoint.z = temp_point_top2.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomLinePoint(floatBottomPoint);
            }

            Point3d temp_point_top3 = new Point3d();
            temp_point_top3.x = currentFrontTopA_X;
            temp_point_top3.y = currentFrontTopA_Y;
            temp_point_top3.z = currentFrontTopA_Z;

            Point3d temp_point_top4 = new Point3d();
            temp_point_top4.x = currentFrontTopB_X;
            temp_point_top4.y = currentFrontTopB_Y;
            temp_point_top4.z = currentFrontTopB_Z;

            Point3d temp_point_back3 = new Point3d();
            temp_point_back3.x = currentRearTopA_X;
            temp_point_back3.y = currentRearTopA_Y;
            temp_point_back3.z = currentRearTopA_Z;

            Point3d temp_point_back4 = new Point3d();
            temp_point_back4.x = currentRearTopB_X;
            temp_point_back4.y = currentRearTopB_Y;
            temp_point_back4.z = currentRearTopB_Z;

            Util.multiply(temp_point_top3, positionTransformMatrix);
            Util.multiply(temp_point_top4, positionTransformMatrix);
            Util.multiply(temp_point_back3, positionTransformMatrix);
            Util.multiply(temp_point_back4, positionTransformMatrix);

            // Top stack bar
            if (maxTopCoordinate < temp_point_top3.z) {
                maxTopCoordinate = temp_point_top3.z;
                floatTopPoint.x = temp_point_top3.x;
                floatTopPoint.y = temp_point_top3.y;
                floatTopPoint.z = temp_point_top3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }
            if (maxTopCoordinate < temp_point_top4.z) {
                maxTopCoordinate = temp_point_top4.z;
                floatTopPoint.x = temp_point_top4.x;
                floatTopPoint.y = temp_point_top4.y;
                floatTopPoint.z = temp_point_top4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back3.z) {
                maxTopCoordinate = temp_point_back3.z;
                floatTopPoint.x = temp_point_back3.x;
                floatTopPoint.y = temp_point_back3.y;
                floatTopPoint.z = temp_point_back3.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

            if (maxTopCoordinate < temp_point_back4.z) {
                maxTopCoordinate = temp_point_back4.z;
                floatTopPoint.x = temp_point_back4.x;
                floatTopPoint.y = temp_point_back4.y;
                floatTopPoint.z = temp_point_back4.z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                }

                sub.setStackTopArrayPoint(floatTopPoint);
            }

        } else {
            // Bottom array point
            if (currentFrontBottomA_Z < maxBottomCoordinate) {
                // The untransformed path again considers only the A-side corners, now shifted by
                // B.
                maxBottomCoordinate = currentFrontBottomA_Z;
                floatBottomPoint.x = currentFrontBottomA_X;
                floatBottomPoint.y = currentFrontBottomA_Y;
                floatBottomPoint.z = currentFrontBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }

            if (currentRearBottomA_Z < maxBottomCoordinate) {
                maxBottomCoordinate = currentRearBottomA_Z;
                floatBottomPoint.x = currentRearBottomA_X;
                floatBottomPoint.y = currentRearBottomA_Y;
                floatBottomPoint.z = currentRearBottomA_Z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(floatBottomPoint, Precision.NO_PRECISION);
                }

                sub.setBottomArrayPoint(floatBottomPoint);
            }

            // Top stack bar
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if (currentFrontTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentFrontTopA_Z;
                    floatTopPoint.x = currentFrontTopA_X;
                    floatTopPoint.y = currentFrontTopA_Y;
                    floatTopPoint.z = currentFrontTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }

                if (currentRearTopA_Z > maxTopCoordinate) {
                    maxTopCoordinate = currentRearTopA_Z;
                    floatTopPoint.x = currentRearTopA_X;
                    floatTopPoint.y = currentRearTopA_Y;
                    floatTopPoint.z = currentRearTopA_Z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(floatTopPoint, Precision.NO_PRECISION);
                    }

                    sub.setStackTopArrayPoint(floatTopPoint);
                }
            }
        }

        // The third cabinet's faces use the same vertex orders as the other two.
        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt3 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        GeometryInfo gi_top3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_top3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_top3);
        }

        GeometryArray topArray3 = gi_top3.getGeometryArray();
        topArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        topArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        topArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        topArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D topShap3D3 = new Shape3D(topArray3, mainAppearance);
        topShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(topShap3D3);

        upPt = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        GeometryInfo gi_bottom3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_bottom3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_bottom3);
        }
        GeometryArray bottomArray3 = gi_bottom3.getGeometryArray();
        bottomArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottomArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottomArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottomArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShap3D3 = new Shape3D(bottomArray3, mainAppearance);
        bottomShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(bottomShap3D3);

        upPt = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        upPt2 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt4 = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        GeometryInfo gi_front3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_front3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_front3);
        }
        GeometryArray frontArray3 = gi_front3.getGeometryArray();
        frontArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        frontArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        frontArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        frontArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShap3D3 = new Shape3D(frontArray3, mainAppearance);
        frontShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(frontShap3D3);

        upPt = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        upPt2 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt3 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt4 = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        GeometryInfo gi_back3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_back3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_back3);
        }
        GeometryArray backArray3 = gi_back3.getGeometryArray();
        backArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        backArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        backArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        backArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShap3D3 = new Shape3D(backArray3, mainAppearance);
        backShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(backShap3D3);

        upPt = new Point3d(currentRearTopB_X, currentRearTopB_Y, currentRearTopB_Z);
        upPt2 = new Point3d(currentRearBottomB_X, currentRearBottomB_Y, currentRearBottomB_Z);
        upPt3 = new Point3d(currentRearBottomA_X, currentRearBottomA_Y, currentRearBottomA_Z);
        upPt4 = new Point3d(currentRearTopA_X, currentRearTopA_Y, currentRearTopA_Z);
        GeometryInfo gi_left3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_left3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_left3);
        }
        GeometryArray leftArray3 = gi_left3.getGeometryArray();
        leftArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        leftArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        leftArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        leftArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShap3D3 = new Shape3D(leftArray3, mainAppearance);
        leftShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(leftShap3D3);

        upPt = new Point3d(currentFrontTopA_X, currentFrontTopA_Y, currentFrontTopA_Z);
        upPt2 = new Point3d(currentFrontBottomA_X, currentFrontBottomA_Y, currentFrontBottomA_Z);
        upPt3 = new Point3d(currentFrontBottomB_X, currentFrontBottomB_Y, currentFrontBottomB_Z);
        upPt4 = new Point3d(currentFrontTopB_X, currentFrontTopB_Y, currentFrontTopB_Z);
        GeometryInfo gi_right3 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        {
            Point3d[] coordinate = new Point3d[4];
            coordinate[0] = upPt;
            coordinate[1] = upPt2;
            coordinate[2] = upPt3;
            coordinate[3] = upPt4;
            gi_right3.setCoordinates(coordinate);
            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi_right3);
        }
        GeometryArray rightArray3 = gi_right3.getGeometryArray();
        rightArray3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        rightArray3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        rightArray3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        rightArray3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShap3D3 = new Shape3D(rightArray3, mainAppearance);
        rightShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShap3D3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        upperTG.addChild(rightShap3D3);

        // Attached only after all eighteen quads are added, so no children are added to the group
        // while it is live.
        tGArrayRoot.addChild(upperTG);

        // Ray from the center of the cabinet's back end to the center of its front end
        Point3d backEnd = new Point3d();
        // The ray endpoints come from the third cabinet, because at this point the current corner
        // values hold the positions shifted by B.
        Point3d frontEnd = new Point3d();

        Point3d backUpper = new Point3d();
        Point3d backLower = new Point3d();
        // Midpoint of the rear top edge. With rear top z values of 2.0 and 2.0 and rear bottom z
        // values of 1.5 and 1.5, backUpper.z is 2.0, backLower.z is 1.5 and backEnd.z is 1.75.
        backUpper.x = (currentRearTopA_X + currentRearTopB_X) / 2;
        backUpper.y = (currentRearTopA_Y + currentRearTopB_Y) / 2;
        backUpper.z = (currentRearTopA_Z + currentRearTopB_Z) / 2;

        backLower.x = (currentRearBottomA_X + currentRearBottomB_X) / 2;
        backLower.y = (currentRearBottomA_Y + currentRearBottomB_Y) / 2;
        backLower.z = (currentRearBottomA_Z + currentRearBottomB_Z) / 2;

        // The average of the two edge midpoints equals the average of all four rear corners, which
        // is the center of the rear face.
        backEnd.x = (backUpper.x + backLower.x) / 2;
        backEnd.y = (backUpper.y + backLower.y) / 2;
        backEnd.z = (backUpper.z + backLower.z) / 2;

        Point3d frontUpper = new Point3d();
        Point3d frontLower = new Point3d();
        frontUpper.x = (currentFrontTopA_X + currentFrontTopB_X) / 2;
        frontUpper.y = (currentFrontTopA_Y + currentFrontTopB_Y) / 2;
        frontUpper.z = (currentFrontTopA_Z + currentFrontTopB_Z) / 2;

        frontLower.x = (currentFrontBottomA_X + currentFrontBottomB_X) / 2;
        frontLower.y = (currentFrontBottomA_Y + currentFrontBottomB_Y) / 2;
        frontLower.z = (currentFrontBottomA_Z + currentFrontBottomB_Z) / 2;

        // This is the center of the front face, built the same way from the four front corners.
        frontEnd.x = (frontUpper.x + frontLower.x) / 2;
        frontEnd.y = (frontUpper.y + frontLower.y) / 2;
        frontEnd.z = (frontUpper.z + frontLower.z) / 2;

        // These are copies, so backEnd and frontEnd keep their untransformed coordinates.
        Point3d backEndView = new Point3d();
        backEndView.x = backEnd.x;
        backEndView.y = backEnd.y;
        backEndView.z = backEnd.z;

        Point3d frontEndView = new Point3d();
        frontEndView.x = frontEnd.x;
        frontEndView.y = frontEnd.y;
        frontEndView.z = frontEnd.z;

        // These points use the array transform, not the position transform applied to the bottom
        // and top points. The results are read back from the same objects.
        Util.multiply(backEndView, arrayTransformMatrix);

        Util.multiply(frontEndView, arrayTransformMatrix);

        // Direction from the back end to the front end of the array
        Vector3d rayVec = new Vector3d();
        // The ray is not normalized. Its length is the distance between the transformed face
        // centers, and it is zero only if the two centers coincide.
        rayVec.x = frontEndView.x - backEndView.x;
        rayVec.y = frontEndView.y - backEndView.y;
        rayVec.z = frontEndView.z - backEndView.z;

        // Only the first position of the array with an activated sub gets a ray and the
        // cross-section searches. Other positions only draw geometry and update the bottom and top
        // points.
        if (arrayIndexPos == 0) {
            if (sub.isActivated()) {
                // The sub receives its own Vector3d rather than the local instance passed on
                // below.
                sub.setRayVec(new Vector3d(rayVec.x, rayVec.y, rayVec.z));

                // All three searches get the same transformed end points and ray, in the order
                // audience, floor, object.
                findAudienceCrossSection(subArray, sub, frontEndView, backEndView, rayVec);

                findFloorCrossSection(subArray, sub, frontEndView, backEndView, rayVec);

                findObjectCrossSection(subArray, sub, frontEndView, backEndView, rayVec);
            }
        }
    }

	/**
	 * Adds twelve quads under a new TransformGroup attached to rootTG: six faces for the box and
	 * six for its shifted copy. It also records extreme points on sub. lowestZPoint and
	 * highestZPoint are passed by value, so their updates stay inside this call. Callers see the
	 * outcome only through the sub setters and box.setRayVec. The ray and cross sections reach sub
	 * only when i is 0 and sub is activated.
	 */
	public static void drawSubArray_EF(SubArray subArray,
			Sub sub, BoxSpec boxSpec, Box box, double lowestZPoint,
			double highestZPoint, Appearance app,
			TransformGroup rootTG, Matrix4d transformMatrix, int i,
			Matrix4d xTransformMatrix)
	{
		TransformGroup tG = new TransformGroup();
		// Capabilities must be set before the group is attached to rootTG. Once the graph is live
		// or compiled, Java 3D refuses reads and changes of transforms and children that were not
		// enabled here.
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util
				.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util
				.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util
				.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util
				.computeRearBasePointB(boxSpec, box));
		// The "start" values are the rear corners and the "end" values are the front corners, and
		// the face blocks below rely on this pairing.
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
		double start_top_A_x_ef = 0;
		double start_top_A_y_ef = 0;
		double start_top_A_z_ef = 0;
		double start_top_B_x_ef = 0;
		double start_top_B_y_ef = 0;
		double start_top_B_z_ef = 0;
		double start_base_A_x_ef = 0;
		double start_base_A_y_ef = 0;
		double start_base_A_z_ef = 0;
		double start_base_B_x_ef = 0;
		double start_base_B_y_ef = 0;
		double start_base_B_z_ef = 0;
		double end_top_A_x_ef = 0;
		double end_top_A_y_ef = 0;
		double end_top_A_z_ef = 0;
		double end_top_B_x_ef = 0;
		double end_top_B_y_ef = 0;
		double end_top_B_z_ef = 0;
		double end_base_A_x_ef = 0;
		double end_base_A_y_ef = 0;
		double end_base_A_z_ef = 0;
		double end_base_B_x_ef = 0;
		double end_base_B_y_ef = 0;
		double end_base_B_z_ef = 0;
		/*
		 * The second box is the first one shifted by 1.676 towards its rear
		 */
		Vector3d dir = new Vector3d();
		// The shift axis comes from top corner A only and is added unchanged to all eight corners,
		// so the copy is a pure translation of the box. Front and rear top A must differ, because
		// normalizing a zero vector yields NaN coordinates.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		dir.normalize();
		// After normalizing, every corner moves exactly 1.676 drawing units. For example, rear top
		// A at (0,0,0) and front top A at (0,-2,0) give dir (0,1,0), so the shifted rear top A is
		// (0,1.676,0).
		start_top_A_x_ef = (rearTopPointA.x + 1.676 * dir.x);
		start_top_A_y_ef = (rearTopPointA.y + 1.676 * dir.y);
		start_top_A_z_ef = (rearTopPointA.z + 1.676 * dir.z);
		start_top_B_x_ef = (rearTopPointB.x + 1.676 * dir.x);
		start_top_B_y_ef = (rearTopPointB.y + 1.676 * dir.y);
		start_top_B_z_ef = (rearTopPointB.z + 1.676 * dir.z);
		start_base_A_x_ef = (rearBasePointA.x + 1.676 * dir.x);
		start_base_A_y_ef = (rearBasePointA.y + 1.676 * dir.y);
		start_base_A_z_ef = (rearBasePointA.z + 1.676 * dir.z);
		start_base_B_x_ef = (rearBasePointB.x + 1.676 * dir.x);
		start_base_B_y_ef = (rearBasePointB.y + 1.676 * dir.y);
		start_base_B_z_ef = (rearBasePointB.z + 1.676 * dir.z);
		end_top_A_x_ef = (frontTopPointA.x + 1.676 * dir.x);
		end_top_A_y_ef = (frontTopPointA.y + 1.676 * dir.y);
		end_top_A_z_ef = (frontTopPointA.z + 1.676 * dir.z);
		end_top_B_x_ef = (frontTopPointB.x + 1.676 * dir.x);
		end_top_B_y_ef = (frontTopPointB.y + 1.676 * dir.y);
		end_top_B_z_ef = (frontTopPointB.z + 1.676 * dir.z);
		end_base_A_x_ef = (frontBasePointA.x + 1.676 * dir.x);
		end_base_A_y_ef = (frontBasePointA.y + 1.676 * dir.y);
		end_base_A_z_ef = (frontBasePointA.z + 1.676 * dir.z);
		end_base_B_x_ef = (frontBasePointB.x + 1.676 * dir.x);
		end_base_B_y_ef = (frontBasePointB.y + 1.676 * dir.y);
		end_base_B_z_ef = (frontBasePointB.z + 1.676 * dir.z);
		Point3d bottomArrayPoint = new Point3d();
		// sAngle is unboxed on the next test, so it must be non-null, and so must the installation
		// type.
		Double sAngle = sub.getReferenceLocation().getSAngle();
		
		// This test matches "Stack" case-sensitively, while the else branch compares it ignoring
		// case. A nonzero angle with a differently cased value therefore takes the else branch.
		if(sAngle.doubleValue() != 0.0 && sub.getInstallationType().equals("Stack")) {
			// The corners are copied before Util.multiply so that the start and end values stay
			// untransformed for the faces drawn later.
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
			
			// In this branch extremes are compared after applying xTransformMatrix and over both
			// sides A and B. The else branch compares raw coordinates and looks at side A only.
			Util.multiply(bBackPointA, xTransformMatrix);
			Util.multiply(bBackPointB, xTransformMatrix);
			Util.multiply(bFrontPointA, xTransformMatrix);
			Util.multiply(bFrontPointB, xTransformMatrix);
			
			// The comparisons are strict, so a corner that only ties the current extreme does not
			// replace it, and earlier corners win ties. Each candidate is written into the same
			// point with all three coordinates before conversion, so a feet conversion never
			// compounds on an earlier one. lowestZPoint keeps the unconverted z, so later
			// comparisons never mix in feet.
			if (lowestZPoint > bFrontPointA.z) {
				lowestZPoint = bFrontPointA.z;
				bottomArrayPoint.x = bFrontPointA.x;
				bottomArrayPoint.y = bFrontPointA.y;
				bottomArrayPoint.z = bFrontPointA.z;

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
			
			// The shifted copy's base corners are tested against the same running minimum. The
			// stored bottom point is therefore the lowest of all eight transformed base corners of
			// both boxes.
			Point3d bBackPointA_ef = new Point3d();
			bBackPointA_ef.x = start_base_A_x_ef;
			bBackPointA_ef.y = start_base_A_y_ef;
			bBackPointA_ef.z = start_base_A_z_ef;
			
			Point3d bBackPointB_ef = new Point3d();
			bBackPointB_ef.x = start_base_B_x_ef;
			bBackPointB_ef.y = start_base_B_y_ef;
			bBackPointB_ef.z = start_base_B_z_ef;
			
			Point3d bFrontPointA_ef = new Point3d();
			bFrontPointA_ef.x = end_base_A_x_ef;
			bFrontPointA_ef.y = end_base_A_y_ef;
			bFrontPointA_ef.z = end_base_A_z_ef;
			
			Point3d bFrontPointB_ef = new Point3d();
			bFrontPointB_ef.x = end_base_B_x_ef;
			bFrontPointB_ef.y = end_base_B_y_ef;
			bFrontPointB_ef.z = end_base_B_z_ef;
			
			Util.multiply(bBackPointA_ef, xTransformMatrix);
			Util.multiply(bBackPointB_ef, xTransformMatrix);
			Util.multiply(bFrontPointA_ef, xTransformMatrix);
			Util.multiply(bFrontPointB_ef, xTransformMatrix);
			
			if (lowestZPoint > bFrontPointA_ef.z) {
				lowestZPoint = bFrontPointA_ef.z;
				bottomArrayPoint.x = bFrontPointA_ef.x;
				bottomArrayPoint.y = bFrontPointA_ef.y;
				bottomArrayPoint.z = bFrontPointA_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if (lowestZPoint > bFrontPointB_ef.z) {
				lowestZPoint = bFrontPointB_ef.z;
				bottomArrayPoint.x = bFrontPointB_ef.x;
				bottomArrayPoint.y = bFrontPointB_ef.y;
				bottomArrayPoint.z = bFrontPointB_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if (lowestZPoint > bBackPointA_ef.z) {
				lowestZPoint = bBackPointA_ef.z;
				bottomArrayPoint.x = bBackPointA_ef.x;
				bottomArrayPoint.y = bBackPointA_ef.y;
				bottomArrayPoint.z = bBackPointA_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if (lowestZPoint > bBackPointB_ef.z) {
				lowestZPoint = bBackPointB_ef.z;
				bottomArrayPoint.x = bBackPointB_ef.x;
				bottomArrayPoint.y = bBackPointB_ef.y;
				bottomArrayPoint.z = bBackPointB_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			// Top corners follow the same pattern with highestZPoint and setStackTopArrayPoint.
			// Only base corners feed the bottom point.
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
			
			Point3d tFrontPointA_ef = new Point3d();
			tFrontPointA_ef.x = end_top_A_x_ef;
			tFrontPointA_ef.y = end_top_A_y_ef;
			tFrontPointA_ef.z = end_top_A_z_ef;
			
			Point3d tFrontPointB_ef = new Point3d();
			tFrontPointB_ef.x = end_top_B_x_ef;
			tFrontPointB_ef.y = end_top_B_y_ef;
			tFrontPointB_ef.z = end_top_B_z_ef;
			
			Point3d tBackPointA_ef = new Point3d();
			tBackPointA_ef.x = start_top_A_x_ef;
			tBackPointA_ef.y = start_top_A_y_ef;
			tBackPointA_ef.z = start_top_A_z_ef;
			
			Point3d tBackPointB_ef = new Point3d();
			tBackPointB_ef.x = start_top_B_x_ef;
			tBackPointB_ef.y = start_top_B_y_ef;
			tBackPointB_ef.z = start_top_B_z_ef;
			
			Util.multiply(tFrontPointA_ef, xTransformMatrix);
			Util.multiply(tFrontPointB_ef, xTransformMatrix);
			Util.multiply(tBackPointA_ef, xTransformMatrix);
			Util.multiply(tBackPointB_ef, xTransformMatrix);
			
			if (highestZPoint < tFrontPointA_ef.z) {
				highestZPoint = tFrontPointA_ef.z;
				topStackPoint.x = tFrontPointA_ef.x;
				topStackPoint.y = tFrontPointA_ef.y;
				topStackPoint.z = tFrontPointA_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
			
			if (highestZPoint < tFrontPointB_ef.z) {
				highestZPoint = tFrontPointB_ef.z;
				topStackPoint.x = tFrontPointB_ef.x;
				topStackPoint.y = tFrontPointB_ef.y;
				topStackPoint.z = tFrontPointB_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
			
			if (highestZPoint < tBackPointA_ef.z) {
				highestZPoint = tBackPointA_ef.z;
				topStackPoint.x = tBackPointA_ef.x;
				topStackPoint.y = tBackPointA_ef.y;
				topStackPoint.z = tBackPointA_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
			
			if (highestZPoint < tBackPointB_ef.z) {
				highestZPoint = tBackPointB_ef.z;
				topStackPoint.x = tBackPointB_ef.x;
				topStackPoint.y = tBackPointB_ef.y;
				topStackPoint.z = tBackPointB_ef.z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				sub.setStackTopArrayPoint(topStackPoint);
			}
		}
		else {
			/*
			 * lowestZPoint is the lowest Z point in the array
			 */
			if (end_base_A_z < lowestZPoint) {
				lowestZPoint = end_base_A_z;
				bottomArrayPoint.x = end_base_A_x;
				bottomArrayPoint.y = end_base_A_y;
				bottomArrayPoint.z = end_base_A_z;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}

				// This branch stores through setBottomArrayPoint, while the stack branch above
				// uses setBottomLinePoint.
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

			// In this branch top points are tracked only for Stack installations, while bottom
			// points are tracked for every installation type.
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
			// The shifted copy's side A corners compete with the original ones, so the stored
			// extreme may come from either box.
			if (end_base_A_z_ef < lowestZPoint) {
				lowestZPoint = end_base_A_z_ef;
				bottomArrayPoint.x = end_base_A_x_ef;
				bottomArrayPoint.y = end_base_A_y_ef;
				bottomArrayPoint.z = end_base_A_z_ef;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}

				sub.setBottomArrayPoint(bottomArrayPoint);
			}

			if (start_base_A_z_ef < lowestZPoint) {
				lowestZPoint = start_base_A_z_ef;
				bottomArrayPoint.x = start_base_A_x_ef;
				bottomArrayPoint.y = start_base_A_y_ef;
				bottomArrayPoint.z = start_base_A_z_ef;

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}

				sub.setBottomArrayPoint(bottomArrayPoint);
			}

			if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
				if (end_top_A_z_ef > highestZPoint) {
					highestZPoint = end_top_A_z_ef;
					topStackPoint.x = end_top_A_x_ef;
					topStackPoint.y = end_top_A_y_ef;
					topStackPoint.z = end_top_A_z_ef;

					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					}

					sub.setStackTopArrayPoint(topStackPoint);
				}

				if (start_top_A_z_ef > highestZPoint) {
					highestZPoint = start_top_A_z_ef;
					topStackPoint.x = start_top_A_x_ef;
					topStackPoint.y = start_top_A_y_ef;
					topStackPoint.z = start_top_A_z_ef;

					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					}

					sub.setStackTopArrayPoint(topStackPoint);
				}
			}
		}
		/*
		 * draw top
		 */
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
		// Each face is a single quad. NormalGenerator derives the normal from the vertex winding,
		// so reversing the order of v0 to v3 flips the side the face is lit from.
		GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		Point3d pntds[] = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray top = gi.getGeometryArray();
		// As with the group, these capabilities must be in place before the shape goes live, or
		// later reads and edits of coordinates and normals are refused.
		top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		// All twelve shapes share the one Appearance app, so any change to it affects every face
		// of both boxes.
		Shape3D topShape = new Shape3D(top, app);
		topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(topShape);
		
		// Every face is built twice: once from the original corners and once from the shifted
		// ones, with the same vertex order.
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray top_ef = gi.getGeometryArray();
		top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D topShape_ef = new Shape3D(top_ef, app);
		topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(topShape_ef);

		/*
		 * draw bottom
		 */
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
		bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape = new Shape3D(bottom, app);
		bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(bottomShape);
		
		v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray bottom_ef = gi.getGeometryArray();
		bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
		bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(bottomShape_ef);
		/*
		 * draw front
		 */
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
		front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape = new Shape3D(front, app);
		frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(frontShape);
		
		v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray front_ef = gi.getGeometryArray();
		front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape_ef = new Shape3D(front_ef, app);
		frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(frontShape_ef);
		/*
		 * draw back
		 */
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
		back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape = new Shape3D(back, app);
		backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(backShape);
		
		v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray back_ef = gi.getGeometryArray();
		back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape_ef = new Shape3D(back_ef, app);
		backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(backShape_ef);
		/*
		 * draw left
		 */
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
		left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape = new Shape3D(left, app);
		leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(leftShape);
		
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray left_ef = gi.getGeometryArray();
		left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape_ef = new Shape3D(left_ef, app);
		leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(leftShape_ef);
		
		/*
		 * draw right
		 */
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
		right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape = new Shape3D(right, app);
		rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(rightShape);

		v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray right_ef = gi.getGeometryArray();
		right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape_ef = new Shape3D(right_ef, app);
		rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		// tG receives all its children before it joins rootTG, so no child is ever added to a live
		// group.
		tG.addChild(rightShape_ef);

		/*
		 * Done with creating drawing
		 */
		rootTG.addChild(tG);

		/*
		 * Find back and front of the box in order to use later to find ray in 3D
		 */
		Point3d backEnd = new Point3d();
		// backEnd and frontEnd are the centres of the rear and front faces, each the mean of the
		// four corners on that face. For example, rear top corners at z 2 and rear base corners at
		// z 0 give backEnd.z = 1. Only the original box is used, not the shifted copy.
		Point3d frontEnd = new Point3d();
		Point3d rearTopMidPt = new Point3d();
		Point3d rearBottomMidPt = new Point3d();

		rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2.0;
		rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2.0;
		rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2.0;
		rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2.0;
		rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2.0;
		rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2.0;
		backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2.0;
		backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2.0;
		backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2.0;
		Point3d frontTopMidPt = new Point3d();
		Point3d frontBottomMidPt = new Point3d();
		frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2.0;
		frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2.0;
		frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2.0;
		frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2.0;
		frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2.0;
		frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2.0;
		frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2.0;
		frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2.0;
		frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2.0;

		/*
		 * Transform to drawn points before going further
		 */
		Point3d drawnBackEnd = new Point3d();
		// The copies keep backEnd and frontEnd unchanged. The ray is taken after transformMatrix,
		// not after xTransformMatrix.
		drawnBackEnd.x = backEnd.x;
		drawnBackEnd.y = backEnd.y;
		drawnBackEnd.z = backEnd.z;

		Point3d drawnFrontEnd = new Point3d();
		drawnFrontEnd.x = frontEnd.x;
		drawnFrontEnd.y = frontEnd.y;
		drawnFrontEnd.z = frontEnd.z;

		Util.multiply(drawnBackEnd, transformMatrix);
		Util.multiply(drawnFrontEnd, transformMatrix);

		/*
		 * Find Ray vector from the drawn points. It is not normalized here.
		 */
		Vector3d ray = new Vector3d();
		// The ray's length equals the distance between the drawn face centres. For example,
		// drawnBackEnd (0,0,1) and drawnFrontEnd (0,-0.5,1) give a ray of (0,-0.5,0).
		ray.x = (drawnFrontEnd.x - drawnBackEnd.x);
		ray.y = (drawnFrontEnd.y - drawnBackEnd.y);
		ray.z = (drawnFrontEnd.z - drawnBackEnd.z);

		// box and sub each receive their own Vector3d, so a later change to one leaves the other
		// and the local ray untouched.
		box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
		// Only the first box (i == 0) of an activated sub sets the sub's ray and runs the three
		// cross-section searches. Later boxes set only their own ray.
		if (i == 0 && sub.isActivated()) {
			sub.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
			/*
			 * Find cross section to draw.
			 */
			DesignCanvasCabinetUtil.findAudienceCrossSection(subArray, sub,
					drawnFrontEnd, drawnBackEnd, ray);
			/*
			 * Find cross section to draw.
			 */
			DesignCanvasCabinetUtil.findFloorCrossSection(subArray, sub,
					drawnFrontEnd, drawnBackEnd, ray);
			/*
			 * Find cross section to draw.
			 */
			DesignCanvasCabinetUtil.findObjectCrossSection(subArray, sub,
					drawnFrontEnd, drawnBackEnd, ray);
		}
	}

    /**
     * Draws the sub's cabinet as two boxes of six quads each, all under one new TransformGroup
     * that is attached to rootTG. It also records the lowest base point and the highest stack-top
     * point on the sub, and sets the ray on the box and sometimes on the sub. lowestZPoint and
     * highestZPoint are primitive copies, so they are running extremes inside this call only and
     * the caller's variables never change. The sub's setters are the only way a new extreme leaves
     * this method. sAngle and the installation type must be non-null, because unboxing or calling
     * equals on null throws NullPointerException.
     */
    public static void drawSub_FB(Sub sub, BoxSpec boxSpec, Box box,
            double lowestZPoint, double highestZPoint,
            Appearance app, TransformGroup rootTG,
            Matrix4d transformMatrix,
            int i, Matrix4d xTransformMatrix) {
        
        // distance1 is the offset between the first box and the second box. It is added to already
        // converted corners, so it is in drawing units. The default applies to any type not
        // listed. Matching is exact and case-sensitive, so "s 119" gets the default. Both 118
        // types share 0.507.
        double distance1 = 0.596;
        if (box.getType().equals("S 119")) {
            distance1 = 0.547;
        } else if (box.getType().equals("IS 119")) {
            distance1 = 0.544;
        } else if (box.getType().equals("S 118")) {
            distance1 = 0.507;
        } else if (box.getType().equals("IS 118")) {
            distance1 = 0.507;
        } else if (box.getType().equals("E 119")) {
            distance1 = 0.569;
        }

        // Java 3D rejects capability changes on a live node, so these calls must stay ahead of
        // rootTG.addChild at the end of the method.
        TransformGroup tG = new TransformGroup();
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tG.setCapability(Group.ALLOW_CHILDREN_READ);
        tG.setCapability(Group.ALLOW_CHILDREN_WRITE);
        tG.setCapability(Group.ALLOW_CHILDREN_EXTEND);

        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();

        // From here on, every corner is in drawing units, and all Z comparisons use those units.
        // Rear corners feed the start_ variables and front corners feed the end_ variables.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec,box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec,box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec,box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec,box));

        // These scalars are reassigned for the second box. After that shift, only the eight corner
        // Point3d objects still hold the first box's corners.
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

        // Each extreme has one Point3d instance that is reused. Every update overwrites its fields
        // and passes that same instance to the setter again, for both boxes.
        Point3d bottomArrayPoint = new Point3d();
        Point3d topStackPoint = new Point3d();

        // This branch runs only when sAngle is non-zero and the installation type equals "Stack"
        // exactly. The else branch compares with equalsIgnoreCase. So a differently cased "stack"
        // with a non-zero angle goes to the else branch and is still tracked as a stack there,
        // using untransformed corners.
        Double sAngle = sub.getReferenceLocation().getSAngle();
        if (sAngle.doubleValue() != 0.0 && sub.getInstallationType().equals("Stack")) {
            // for side-ways stacking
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
            
            // FB
            Util.multiply(bBackPointA, xTransformMatrix);
            Util.multiply(bBackPointB, xTransformMatrix);
            Util.multiply(bFrontPointA, xTransformMatrix);
            Util.multiply(bFrontPointB, xTransformMatrix);
            // This branch compares transformed Z over all four base corners and stores the winner
            // with setBottomLinePoint, not setBottomArrayPoint. lowestZPoint stays in drawing
            // units and only the stored point is converted to feet, so the unit setting never
            // affects later comparisons. The comparison is strict, so on a tie the earlier corner
            // stays.
            if (lowestZPoint > bFrontPointA.z) {
                lowestZPoint = bFrontPointA.z;
                bottomArrayPoint.x = bFrontPointA.x;
                bottomArrayPoint.y = bFrontPointA.y;
                bottomArrayPoint.z = bFrontPointA.z;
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
              
            
            // TB
            Point3d tFrontPointA = new Point3d();
            tFrontPointA.x = end_top_A_x ;
            tFrontPointA.y = end_top_A_y;
            tFrontPointA.z = end_top_A_z;
            Point3d tFrontPointB = new Point3d();
            tFrontPointB.x = end_top_B_x;
            tFrontPointB.y = end_top_B_y;
            tFrontPointB.z = end_top_B_z;
            Point3d tBackPointA = new Point3d();
            tBackPointA.x = start_top_A_x ;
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
            // The top is tracked the same way: the highest transformed Z among the four top
            // corners goes to setStackTopArrayPoint. This branch is entered only for "Stack", so
            // it always tracks the top.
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
        // for any other configuration
        } else {
            // check bottom Z level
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
            // The stack top is updated only for stacks, so other installation types leave it
            // untouched.
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                // check top Z level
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

        // Each quad lists its corners in cyclic order around the face. NormalGenerator derives the
        // normal from that winding, so reversing a list flips which way the face's normal points.
        // Top and bottom are listed in opposite orders so that their normals point opposite ways.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

        GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        Point3d[] pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray top1 = gi.getGeometryArray();
        top1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        top1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        top1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        top1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        // All twelve faces share the same Appearance instance.
        Shape3D topShape1 = new Shape3D(top1, app);
        topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(topShape1);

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

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray bottom1 = gi.getGeometryArray();
        bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottom1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottom1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D bottomShape1 = new Shape3D(bottom1, app);
        bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(bottomShape1);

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

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray front1 = gi.getGeometryArray();
        front1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        front1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        front1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        front1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D frontShape1 = new Shape3D(front1, app);
        frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(frontShape1);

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

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray back1 = gi.getGeometryArray();
        back1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        back1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        back1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        back1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D backShape1 = new Shape3D(back1, app);
        backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(backShape1);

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

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray left1 = gi.getGeometryArray();
        left1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        left1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        left1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        left1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D leftShape1 = new Shape3D(left1, app);
        leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(leftShape1);
        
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

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray right1 = gi.getGeometryArray();
        right1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        right1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        right1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        right1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D rightShape1 = new Shape3D(right1, app);
        rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(rightShape1);

        // second box: the first one shifted by distance1 along the front edge
        Vector3d dir = new Vector3d();
        // dir is the unit vector from front top A toward front base A. If those two corners
        // coincide, normalize divides by a zero length and every shifted corner below becomes NaN.
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        dir.normalize();

        // Every corner gets the same offset, so the second box is congruent to the first. For
        // example, with dir (0,0,-1) and distance1 0.547, a corner at z 1.200 moves to z 0.653 and
        // keeps its x and y.
        start_top_A_x = rearTopPointA.x + dir.x * distance1;
        start_top_A_y = rearTopPointA.y + dir.y * distance1;
        start_top_A_z = rearTopPointA.z + dir.z * distance1;

        start_top_B_x = rearTopPointB.x + dir.x * distance1;
        start_top_B_y = rearTopPointB.y + dir.y * distance1;
        start_top_B_z = rearTopPointB.z + dir.z * distance1;

        start_base_A_x = rearBasePointA.x + dir.x * distance1;
        start_base_A_y = rearBasePointA.y + dir.y * distance1;
        start_base_A_z = rearBasePointA.z + dir.z * distance1;

        start_base_B_x = rearBasePointB.x + dir.x * distance1;
        start_base_B_y = rearBasePointB.y + dir.y * distance1;
        start_base_B_z = rearBasePointB.z + dir.z * distance1;

        end_top_A_x = frontTopPointA.x + dir.x * distance1;
        end_top_A_y = frontTopPointA.y + dir.y * distance1;
        end_top_A_z = frontTopPointA.z + dir.z * distance1;

        end_top_B_x = frontTopPointB.x + dir.x * distance1;
        end_top_B_y = frontTopPointB.y + dir.y * distance1;
        end_top_B_z = frontTopPointB.z + dir.z * distance1;

        end_base_A_x = frontBasePointA.x + dir.x * distance1;
        end_base_A_y = frontBasePointA.y + dir.y * distance1;
        end_base_A_z = frontBasePointA.z + dir.z * distance1;

        end_base_B_x = frontBasePointB.x + dir.x * distance1;
        end_base_B_y = frontBasePointB.y + dir.y * distance1;
        end_base_B_z = frontBasePointB.z + dir.z * distance1;

        // This repeats the first box's extreme tracking. lowestZPoint and highestZPoint carry over
        // from the first box, so the second box replaces a stored point only when it reaches
        // beyond the first.
        if (sAngle.doubleValue() != 0.0 && sub.getInstallationType().equals("Stack")) {
            // for side-ways stacking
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

            // FB
            Util.multiply(bBackPointA, xTransformMatrix);
            Util.multiply(bBackPointB, xTransformMatrix);
            Util.multiply(bFrontPointA, xTransformMatrix);
            Util.multiply(bFrontPointB, xTransformMatrix);
            if (lowestZPoint > bFrontPointA.z) {
                lowestZPoint = bFrontPointA.z;
                bottomArrayPoint.x = bFrontPointA.x;
                bottomArrayPoint.y = bFrontPointA.y;
                bottomArrayPoint.z = bFrontPointA.z;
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
            
            // TB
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
        // for any other configuration
        } else {
            // check bottom Z level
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
            if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                // check top Z level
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

        // These are the same six faces with the same winding as the first box, built from the
        // shifted corners.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray top2 = gi.getGeometryArray();
        top2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        top2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        top2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        top2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D topShape2 = new Shape3D(top2, app);
        topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(topShape2);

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

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray bottom2 = gi.getGeometryArray();
        bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottom2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottom2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D bottomShape2 = new Shape3D(bottom2, app);
        bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(bottomShape2);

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

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray front2 = gi.getGeometryArray();
        front2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        front2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        front2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        front2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D frontShape2 = new Shape3D(front2, app);
        frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(frontShape2);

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

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray back2 = gi.getGeometryArray();
        back2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        back2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        back2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        back2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D backShape2 = new Shape3D(back2, app);
        backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(backShape2);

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

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray left2 = gi.getGeometryArray();
        left2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        left2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        left2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        left2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D leftShape2 = new Shape3D(left2, app);
        leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(leftShape2);
        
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

        // using NormalGenerator to generate normals
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray right2 = gi.getGeometryArray();
        right2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        right2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        right2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        right2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D rightShape2 = new Shape3D(right2, app);
        rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(rightShape2);

        // tG is attached only after all twelve faces are added, which is also after its
        // capabilities are set.
        rootTG.addChild(tG);

        // start world coordinates
        Point3d backEnd = new Point3d();
        Point3d frontEnd = new Point3d();
        Point3d rearTopMidPt = new Point3d();
        Point3d rearBottomMidPt = new Point3d();

        // The ray is built from the second box, because start_ and end_ now hold the shifted
        // corners. backEnd is the center of the rear face: the mean of the rear top midpoint and
        // the rear base midpoint, which equals the mean of the four corners. For example, rear
        // corner z values 2.0, 2.0, 1.0 and 1.0 give midpoints 2.0 and 1.0, so backEnd z is 1.5.
        rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2.0;
        rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2.0;
        rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2.0;
        rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2.0;
        rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2.0;
        rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2.0;
        backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2.0;
        backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2.0;
        backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2.0;
        Point3d frontTopMidPt = new Point3d();
        Point3d frontBottomMidPt = new Point3d();
        frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2.0;
        frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2.0;
        frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2.0;
        frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2.0;
        frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2.0;
        frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2.0;
        frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2.0;
        frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2.0;
        frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2.0;
        // These are copies, so transformMatrix, not xTransformMatrix, is applied only to the drawn
        // end points. backEnd and frontEnd keep their drawing coordinates.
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
        // ray is not normalized. Its length is the distance between the transformed rear and front
        // face centers.
        Vector3d ray = new Vector3d();
        ray.x = drawnFrontEnd.x - drawnBackEnd.x;
        ray.y = drawnFrontEnd.y - drawnBackEnd.y;
        ray.z = drawnFrontEnd.z - drawnBackEnd.z;
        // The box always gets the ray. Each setter receives a fresh Vector3d, so the box, the sub
        // and the local ray never share an instance.
        box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));

        // Only the first call (i == 0) for an activated sub sets the sub's ray and runs the three
        // lookups. The lookups get the transformed front and back points and the local ray itself.
        if (i == 0 && sub.isActivated()) {
            // set ray
            sub.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
            findAudienceCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
            findFloorCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
            findObjectCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
        }
    }

    // Draws a front-back-front sub as three cabinets shifted along the front edge, tracks the

    // lowest and highest points of the array and runs the cross-section searches for the first box.
    public static void drawSub_FBF(Sub sub, BoxSpec boxSpec, Box box,
                                   double lowestZPoint, double highestZPoint, Appearance app,
                                   TransformGroup rootTG,
                                   Matrix4d transformMatrix, int i, Matrix4d xTransformMatrix) {
        // Per-type offsets along the front edge. They are added to points that have already passed
        // through convertToDrawingUnit, so they are in that unit. In every branch delta_distance2
        // is exactly twice delta_distance1, so the three cabinets are evenly spaced: with the
        // default 0.596 they start at 0, 0.596 and 1.192 along the edge. equals is case-sensitive,
        // so an unlisted type or a name differing only in case uses the default. A null type
        // throws at the first comparison.
        double delta_distance1 = 0.596;
        double delta_distance2 = 1.192;
        if(box.getType().equals("S 119")) {
            delta_distance1 = 0.547;
            delta_distance2 = 1.094;
        } else if(box.getType().equals("IS 119")) {
            delta_distance1 = 0.544;
            delta_distance2 = 1.088;
        } else if( box.getType().equals("S 118")) {
            delta_distance1 = 0.507;
            delta_distance2 = 1.014;
        } else if(box.getType().equals("IS 118")) {
            delta_distance1 = 0.507;
            delta_distance2 = 1.014;
        } else if( box.getType().equals("E 119")) {
            delta_distance1 = 0.569;
            delta_distance2 = 1.138;
        }

        // These bits are set before tG is attached to rootTG, because they can no longer be added
        // once the group is live. They let later code read and replace tG's transform and its
        // children. tG keeps the identity transform here, so the cabinets sit in rootTG's
        // coordinate frame.
        TransformGroup tG = new TransformGroup();
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        Point3d v0 = new Point3d(), v1 = new Point3d(), v2 = new Point3d(), v3 = new Point3d();
        Point3d
                frontTopPointA,
                rearTopPointA,
                frontBasePointA,
                rearBasePointA,
                frontTopPointB,
                rearTopPointB,
                frontBasePointB,
                rearBasePointB;

        // A and B name the two sides, each with top and base corners at the front and the rear.
        // Every corner passes through convertToDrawingUnit before use.
        frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
        frontTopPointB =  Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
        rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
        frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
        rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

        // start_* are rear corners and end_* are front corners. They hold the first cabinet now
        // and are overwritten twice below with the second and third cabinets, so code added after
        // a shift sees the shifted values.
        double
                start_top_A_x = rearTopPointA.x,
                start_top_A_y = rearTopPointA.y,
                start_top_A_z = rearTopPointA.z,
                start_top_B_x = rearTopPointB.x,
                start_top_B_y = rearTopPointB.y,
                start_top_B_z = rearTopPointB.z,
                start_base_A_x = rearBasePointA.x,
                start_base_A_y = rearBasePointA.y,
                start_base_A_z = rearBasePointA.z,
                start_base_B_x = rearBasePointB.x,
                start_base_B_y = rearBasePointB.y,
                start_base_B_z = rearBasePointB.z,
                end_top_A_x = frontTopPointA.x,
                end_top_A_y = frontTopPointA.y,
                end_top_A_z = frontTopPointA.z,
                end_top_B_x = frontTopPointB.x,
                end_top_B_y = frontTopPointB.y,
                end_top_B_z = frontTopPointB.z,
                end_base_A_x = frontBasePointA.x,
                end_base_A_y = frontBasePointA.y,
                end_base_A_z = frontBasePointA.z,
                end_base_B_x = frontBasePointB.x,
                end_base_B_y = frontBasePointB.y,
                end_base_B_z = frontBasePointB.z;

        // sAngle is a boxed Double. The comparison with 0 unboxes it, so a null from getSAngle
        // throws a NullPointerException here. The tilted path runs only for a nonzero angle with
        // an installation type exactly equal to "Stack". Every other case takes the untransformed
        // path, including a tilted installation of any other type.
        Double sAngle = sub.getReferenceLocation().getSAngle();
        Point3d bottomArrayPoint = new Point3d();
        Point3d topStackPoint = new Point3d();

        // lowestZPoint and highestZPoint are primitive parameters, so they act as local copies.
        // Their updates carry over to the checks for the second and third cabinets further down,
        // but the caller never sees the new values. The bottom and top points leave this method
        // only through the Sub setters.
        if(sAngle != 0 && sub.getInstallationType().equals("Stack")) {
            // tilted stack: compare the corners after the tilt transform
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
            // Util.multiply changes its point argument in place, so it is applied to copies. The
            // drawn faces keep the untransformed corners, and only this extreme-point search sees
            // the xTransformMatrix result. All four base corners on both sides are checked because
            // a tilt can leave either side A or side B lowest.
            Util.multiply(bBackPointA, xTransformMatrix);
            Util.multiply(bBackPointB, xTransformMatrix);
            Util.multiply(bFrontPointA, xTransformMatrix);
            Util.multiply(bFrontPointB, xTransformMatrix);
            // Each test is strict, so on a tie the corner checked first keeps the record; the
            // order is front A, front B, back A, back B. If the incoming lowestZPoint is already
            // at or below every corner, no setter runs and the sub keeps whatever bottom point it
            // had before.
            if(lowestZPoint > bFrontPointA.z) {
                // lowestZPoint takes the z value before any unit conversion. Later comparisons
                // therefore always use unconverted coordinates, even when the point handed to the
                // sub has been converted to feet.
                lowestZPoint = bFrontPointA.z;
                bottomArrayPoint.x = bFrontPointA.x;
                bottomArrayPoint.y = bFrontPointA.y;
                bottomArrayPoint.z = bFrontPointA.z;
                // x, y and z are rewritten just above before every conversion, so a point that
                // already set a record is never converted twice. Main.unit is compared without
                // regard to case.
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                // The tilted path records the lowest corner through setBottomLinePoint, while the
                // untilted path uses setBottomArrayPoint. One call of this method updates only one
                // of the two, depending on which path it takes.
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bFrontPointB.z) {
                lowestZPoint = bFrontPointB.z;
                bottomArrayPoint.x = bFrontPointB.x;
                bottomArrayPoint.y = bFrontPointB.y;
                bottomArrayPoint.z = bFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointA.z) {
                lowestZPoint = bBackPointA.z;
                bottomArrayPoint.x = bBackPointA.x;
                bottomArrayPoint.y = bBackPointA.y;
                bottomArrayPoint.z = bBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointB.z) {
                lowestZPoint = bBackPointB.z;
                bottomArrayPoint.x = bBackPointB.x;
                bottomArrayPoint.y = bBackPointB.y;
                bottomArrayPoint.z = bBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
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
            // The top search mirrors the bottom one. Tests are strict, corners are checked in the
            // order front A, front B, back A, back B, and each copy is converted only when it sets
            // a new record.
            if(highestZPoint < tFrontPointA.z) {
                highestZPoint = tFrontPointA.z;
                topStackPoint.x = tFrontPointA.x;
                topStackPoint.y = tFrontPointA.y;
                topStackPoint.z = tFrontPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tFrontPointB.z) {
                highestZPoint = tFrontPointB.z;
                topStackPoint.x = tFrontPointB.x;
                topStackPoint.y = tFrontPointB.y;
                topStackPoint.z = tFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointA.z) {
                highestZPoint = tBackPointA.z;
                topStackPoint.x = tBackPointA.x;
                topStackPoint.y = tBackPointA.y;
                topStackPoint.z = tBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointB.z) {
                highestZPoint = tBackPointB.z;
                topStackPoint.x = tBackPointB.x;
                topStackPoint.y = tBackPointB.y;
                topStackPoint.z = tBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
        } else {
            // Without a tilt only the side A base corners are checked, front first and then rear,
            // so a side B corner lying lower than side A would not be recorded. The strict test
            // keeps the front corner on a tie.
            if(end_base_A_z < lowestZPoint) {
                lowestZPoint = end_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = end_base_A_x;
                bottomArrayPoint.y = end_base_A_y;
                bottomArrayPoint.z = end_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if(start_base_A_z < lowestZPoint) {
                lowestZPoint = start_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = start_base_A_x;
                bottomArrayPoint.y = start_base_A_y;
                bottomArrayPoint.z = start_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            // In the untilted path the top is tracked only for the "Stack" installation type,
            // matched here without regard to case. Other types update only the bottom point.
            if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if(end_top_A_z > highestZPoint) {
                    highestZPoint = end_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = end_top_A_x;
                    topStackPoint.y = end_top_A_y;
                    topStackPoint.z = end_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
                if(start_top_A_z > highestZPoint) {
                    highestZPoint = start_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = start_top_A_x;
                    topStackPoint.y = start_top_A_y;
                    topStackPoint.z = start_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
            }
        }

        // Vertex order sets the winding, and with it the direction of the normals NormalGenerator
        // produces. The top runs B rear, A rear, A front, B front, and the bottom runs the other
        // way round, so their normals point away from each other. Reordering any quad flips that
        // face's normal and changes how it is lit.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

        // Each face is its own four-point QUAD_ARRAY, so faces share no vertices and normals never
        // blend across an edge between two faces.
        GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        Point3d pntds[] = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals(gi);
        GeometryArray top1 = gi.getGeometryArray();
        // Java 3D capability bits must be set before the shape goes live; calling setCapability on
        // a live object throws. Reading or replacing coordinates or normals later, without these
        // bits set, also throws.
        top1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        top1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        top1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        top1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D topShape1 = new Shape3D(top1, app);
        topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(topShape1);

        // The bottom face uses the reverse of the top face's winding, so its normal points the
        // opposite way.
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
        GeometryArray bottom1 = gi.getGeometryArray();
        bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottom1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottom1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShape1 = new Shape3D(bottom1, app);
        bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(bottomShape1);

        // This face is on side A and is named front. Its corners run rear top, rear base, front
        // base, front top.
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
        GeometryArray front1 = gi.getGeometryArray();
        front1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        front1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        front1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        front1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShape1 = new Shape3D(front1, app);
        frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(frontShape1);

        // This side B face lists its corners front to rear, the reverse of side A, so the two side
        // normals point away from each other.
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
        GeometryArray back1 = gi.getGeometryArray();
        back1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        back1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        back1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        back1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShape1 = new Shape3D(back1, app);
        backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(backShape1);

        // This rear face is named left. Its winding is the reverse of the front face added next.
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
        GeometryArray left1 = gi.getGeometryArray();
        left1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        left1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        left1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        left1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShape1 = new Shape3D(left1, app);
        leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(leftShape1);

        // This front face is named right. Its corners run A top, A base, B base, B top, the
        // reverse of the rear face.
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
        GeometryArray right1 = gi.getGeometryArray();
        right1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        right1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        right1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        right1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShape1 = new Shape3D(right1, app);
        rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(rightShape1);


        // dir is the unit vector from the front top corner toward the front base corner on side A.
        // Every corner of the second and third cabinets moves along it. The front edge must have
        // nonzero length, otherwise there is no direction to normalize and the shifted copies get
        // no usable coordinates.
        Vector3d dir = new Vector3d();
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        dir.normalize();

        // Every shift starts from the original corners, not from the previous cabinet, so the
        // third cabinet uses delta_distance2 instead of adding delta_distance1 a second time.
        // Example: a corner at z 2.0 with dir (0, 0, -1) and the default offsets lands at 1.404
        // for the second cabinet and at 0.808 for the third.
        start_top_A_x = rearTopPointA.x + dir.x * delta_distance1;
        start_top_A_y = rearTopPointA.y + dir.y * delta_distance1;
        start_top_A_z = rearTopPointA.z + dir.z * delta_distance1;
        start_top_B_x = rearTopPointB.x + dir.x * delta_distance1;
        start_top_B_y = rearTopPointB.y + dir.y * delta_distance1;
        start_top_B_z = rearTopPointB.z + dir.z * delta_distance1;
        start_base_A_x = rearBasePointA.x + dir.x * delta_distance1;
        start_base_A_y = rearBasePointA.y + dir.y * delta_distance1;
        start_base_A_z = rearBasePointA.z + dir.z * delta_distance1;
        start_base_B_x = rearBasePointB.x + dir.x * delta_distance1;
        start_base_B_y = rearBasePointB.y + dir.y * delta_distance1;
        start_base_B_z = rearBasePointB.z + dir.z * delta_distance1;
        end_top_A_x = frontTopPointA.x + dir.x * delta_distance1;
        end_top_A_y = frontTopPointA.y + dir.y * delta_distance1;
        end_top_A_z = frontTopPointA.z + dir.z * delta_distance1;
        end_top_B_x = frontTopPointB.x + dir.x * delta_distance1;
        end_top_B_y = frontTopPointB.y + dir.y * delta_distance1;
        end_top_B_z = frontTopPointB.z + dir.z * delta_distance1;
        end_base_A_x = frontBasePointA.x + dir.x * delta_distance1;
        end_base_A_y = frontBasePointA.y + dir.y * delta_distance1;
        end_base_A_z = frontBasePointA.z + dir.z * delta_distance1;
        end_base_B_x = frontBasePointB.x + dir.x * delta_distance1;
        end_base_B_y = frontBasePointB.y + dir.y * delta_distance1;
        end_base_B_z = frontBasePointB.z + dir.z * delta_distance1;

        ////////////update array point
        if(sAngle != 0 && sub.getInstallationType().equals("Stack")) {
            // The same search runs on the second cabinet's corners. lowestZPoint and highestZPoint
            // still hold the first cabinet's extremes, so only a strictly lower or higher corner
            // replaces the stored point.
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
            if(lowestZPoint > bFrontPointA.z) {
                lowestZPoint = bFrontPointA.z;
                bottomArrayPoint.x = bFrontPointA.x;
                bottomArrayPoint.y = bFrontPointA.y;
                bottomArrayPoint.z = bFrontPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bFrontPointB.z) {
                lowestZPoint = bFrontPointB.z;
                bottomArrayPoint.x = bFrontPointB.x;
                bottomArrayPoint.y = bFrontPointB.y;
                bottomArrayPoint.z = bFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointA.z) {
                lowestZPoint = bBackPointA.z;
                bottomArrayPoint.x = bBackPointA.x;
                bottomArrayPoint.y = bBackPointA.y;
                bottomArrayPoint.z = bBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointB.z) {
                lowestZPoint = bBackPointB.z;
                bottomArrayPoint.x = bBackPointB.x;
                bottomArrayPoint.y = bBackPointB.y;
                bottomArrayPoint.z = bBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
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
            if(highestZPoint < tFrontPointA.z) {
                highestZPoint = tFrontPointA.z;
                topStackPoint.x = tFrontPointA.x;
                topStackPoint.y = tFrontPointA.y;
                topStackPoint.z = tFrontPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tFrontPointB.z) {
                highestZPoint = tFrontPointB.z;
                topStackPoint.x = tFrontPointB.x;
                topStackPoint.y = tFrontPointB.y;
                topStackPoint.z = tFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointA.z) {
                highestZPoint = tBackPointA.z;
                topStackPoint.x = tBackPointA.x;
                topStackPoint.y = tBackPointA.y;
                topStackPoint.z = tBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointB.z) {
                highestZPoint = tBackPointB.z;
                topStackPoint.x = tBackPointB.x;
                topStackPoint.y = tBackPointB.y;
                topStackPoint.z = tBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
        } else {
            if(end_base_A_z < lowestZPoint) {
                lowestZPoint = end_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = end_base_A_x;
                bottomArrayPoint.y = end_base_A_y;
                bottomArrayPoint.z = end_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if(start_base_A_z < lowestZPoint) {
                lowestZPoint = start_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = start_base_A_x;
                bottomArrayPoint.y = start_base_A_y;
                bottomArrayPoint.z = start_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if(end_top_A_z > highestZPoint) {
                    highestZPoint = end_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = end_top_A_x;
                    topStackPoint.y = end_top_A_y;
                    topStackPoint.z = end_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
                if(start_top_A_z > highestZPoint) {
                    highestZPoint = start_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = start_top_A_x;
                    topStackPoint.y = start_top_A_y;
                    topStackPoint.z = start_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
            }
        }

        // The second cabinet's six faces repeat the first cabinet's vertex orders. Keep them
        // identical so all three cabinets are lit the same way.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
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
        GeometryArray top2 = gi.getGeometryArray();
        top2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        top2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        top2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        top2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D topShape2 = new Shape3D(top2, app);
        topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(topShape2);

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
        GeometryArray bottom2 = gi.getGeometryArray();
        bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottom2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottom2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShape2 = new Shape3D(bottom2, app);
        bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(bottomShape2);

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
        GeometryArray front2 = gi.getGeometryArray();
        front2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        front2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        front2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        front2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShape2 = new Shape3D(front2, app);
        frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(frontShape2);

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
        GeometryArray back2 = gi.getGeometryArray();
        back2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        back2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        back2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        back2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShape2 = new Shape3D(back2, app);
        backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(backShape2);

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
        GeometryArray left2 = gi.getGeometryArray();
        left2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        left2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        left2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        left2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShape2 = new Shape3D(left2, app);
        leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(leftShape2);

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
        GeometryArray right2 = gi.getGeometryArray();
        right2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        right2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        right2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        right2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShape2 = new Shape3D(right2, app);
        rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(rightShape2);

        // These values overwrite the second cabinet's corners. After the faces below are drawn
        // they still hold the third cabinet, and the centres and ray further down are built from
        // them.
        start_top_A_x = rearTopPointA.x + dir.x * delta_distance2;
        start_top_A_y = rearTopPointA.y + dir.y * delta_distance2;
        start_top_A_z = rearTopPointA.z + dir.z * delta_distance2;
        start_top_B_x = rearTopPointB.x + dir.x * delta_distance2;
        start_top_B_y = rearTopPointB.y + dir.y * delta_distance2;
        start_top_B_z = rearTopPointB.z + dir.z * delta_distance2;
        start_base_A_x = rearBasePointA.x + dir.x * delta_distance2;
        start_base_A_y = rearBasePointA.y + dir.y * delta_distance2;
        start_base_A_z = rearBasePointA.z + dir.z * delta_distance2;
        start_base_B_x = rearBasePointB.x + dir.x * delta_distance2;
        start_base_B_y = rearBasePointB.y + dir.y * delta_distance2;
        start_base_B_z = rearBasePointB.z + dir.z * delta_distance2;
        end_top_A_x = frontTopPointA.x + dir.x * delta_distance2;
        end_top_A_y = frontTopPointA.y + dir.y * delta_distance2;
        end_top_A_z = frontTopPointA.z + dir.z * delta_distance2;
        end_top_B_x = frontTopPointB.x + dir.x * delta_distance2;
        end_top_B_y = frontTopPointB.y + dir.y * delta_distance2;
        end_top_B_z = frontTopPointB.z + dir.z * delta_distance2;
        end_base_A_x = frontBasePointA.x + dir.x * delta_distance2;
        end_base_A_y = frontBasePointA.y + dir.y * delta_distance2;
        end_base_A_z = frontBasePointA.z + dir.z * delta_distance2;
        end_base_B_x = frontBasePointB.x + dir.x * delta_distance2;
        end_base_B_y = frontBasePointB.y + dir.y * delta_distance2;
        end_base_B_z = frontBasePointB.z + dir.z * delta_distance2;

        ////////////update array point
        if(sAngle != 0 && sub.getInstallationType().equals("Stack")) {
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
            if(lowestZPoint > bFrontPointA.z) {
                lowestZPoint = bFrontPointA.z;
                bottomArrayPoint.x = bFrontPointA.x;
                bottomArrayPoint.y = bFrontPointA.y;
                bottomArrayPoint.z = bFrontPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bFrontPointB.z) {
                lowestZPoint = bFrontPointB.z;
                bottomArrayPoint.x = bFrontPointB.x;
                bottomArrayPoint.y = bFrontPointB.y;
                bottomArrayPoint.z = bFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointA.z) {
                lowestZPoint = bBackPointA.z;
                bottomArrayPoint.x = bBackPointA.x;
                bottomArrayPoint.y = bBackPointA.y;
                bottomArrayPoint.z = bBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
            if(lowestZPoint > bBackPointB.z) {
                lowestZPoint = bBackPointB.z;
                bottomArrayPoint.x = bBackPointB.x;
                bottomArrayPoint.y = bBackPointB.y;
                bottomArrayPoint.z = bBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomLinePoint(bottomArrayPoint);
            }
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
            if(highestZPoint < tFrontPointA.z) {
                highestZPoint = tFrontPointA.z;
                topStackPoint.x = tFrontPointA.x;
                topStackPoint.y = tFrontPointA.y;
                topStackPoint.z = tFrontPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tFrontPointB.z) {
                highestZPoint = tFrontPointB.z;
                topStackPoint.x = tFrontPointB.x;
                topStackPoint.y = tFrontPointB.y;
                topStackPoint.z = tFrontPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointA.z) {
                highestZPoint = tBackPointA.z;
                topStackPoint.x = tBackPointA.x;
                topStackPoint.y = tBackPointA.y;
                topStackPoint.z = tBackPointA.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
            if(highestZPoint < tBackPointB.z) {
                highestZPoint = tBackPointB.z;
                topStackPoint.x = tBackPointB.x;
                topStackPoint.y = tBackPointB.y;
                topStackPoint.z = tBackPointB.z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                }
                sub.setStackTopArrayPoint(topStackPoint);
            }
        } else {
            if(end_base_A_z < lowestZPoint) {
                lowestZPoint = end_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = end_base_A_x;
                bottomArrayPoint.y = end_base_A_y;
                bottomArrayPoint.z = end_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if(start_base_A_z < lowestZPoint) {
                lowestZPoint = start_base_A_z;
                //get bottomArrayPoint
                bottomArrayPoint.x = start_base_A_x;
                bottomArrayPoint.y = start_base_A_y;
                bottomArrayPoint.z = start_base_A_z;
                if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
                }
                sub.setBottomArrayPoint(bottomArrayPoint);
            }
            if(sub.getInstallationType().equalsIgnoreCase("Stack")) {
                if(end_top_A_z > highestZPoint) {
                    highestZPoint = end_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = end_top_A_x;
                    topStackPoint.y = end_top_A_y;
                    topStackPoint.z = end_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
                if(start_top_A_z > highestZPoint) {
                    highestZPoint = start_top_A_z;
                    //get stackTopPoint
                    topStackPoint.x = start_top_A_x;
                    topStackPoint.y = start_top_A_y;
                    topStackPoint.z = start_top_A_z;
                    if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
                    }
                    sub.setStackTopArrayPoint(topStackPoint);
                }
            }
        }

        // The third cabinet's faces use the same vertex orders again, so their normals match those
        // of the first two cabinets.
        v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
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
        GeometryArray top3 = gi.getGeometryArray();
        top3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        top3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        top3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        top3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D topShape3 = new Shape3D(top3, app);
        topShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(topShape3);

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
        GeometryArray bottom3 = gi.getGeometryArray();
        bottom3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottom3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        bottom3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottom3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D bottomShape3 = new Shape3D(bottom3, app);
        bottomShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(bottomShape3);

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
        GeometryArray front3 = gi.getGeometryArray();
        front3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        front3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        front3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        front3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D frontShape3 = new Shape3D(front3, app);
        frontShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(frontShape3);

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
        GeometryArray back3 = gi.getGeometryArray();
        back3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        back3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        back3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        back3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D backShape3 = new Shape3D(back3, app);
        backShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(backShape3);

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
        GeometryArray left3 = gi.getGeometryArray();
        left3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        left3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        left3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        left3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D leftShape3 = new Shape3D(left3, app);
        leftShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(leftShape3);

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
        GeometryArray right3 = gi.getGeometryArray();
        right3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        right3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        right3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        right3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        Shape3D rightShape3 = new Shape3D(right3, app);
        rightShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(rightShape3);

        // All eighteen faces, six per cabinet, hang under this one group. Moving or removing tG
        // therefore acts on the three cabinets together. They all share the same Appearance, so a
        // change to app affects every face.
        rootTG.addChild(tG);

        Point3d
                backEnd = new Point3d(),
                frontEnd = new Point3d(),
                rearTopMidPt = new Point3d(),
                rearBottomMidPt = new Point3d(),
                frontTopMidPt = new Point3d(),
                frontBottomMidPt = new Point3d();

        // At this point the corner variables hold the third cabinet, so both centres belong to it.
        // Each centre is the mean of its face's top-edge midpoint and base-edge midpoint. Example:
        // tops at (0, 0, 1) and (1, 0, 1) and bases at (0, 0, 0) and (1, 0, 0) give (0.5, 0, 0.5).
        rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2;
        rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2;
        rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2;

        rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2;
        rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2;
        rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2;
        backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2;
        backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2;
        backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2;

        frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2;
        frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2;
        frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2;
        frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2;
        frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2;
        frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2;
        frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2;
        frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2;
        frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2;

        Point3d
                drawnBackEnd = new Point3d(),
                drawnFrontEnd = new Point3d();
        // The copies exist because Util.multiply changes its argument in place, as the corner
        // searches above show. backEnd and frontEnd keep the untransformed centres.
        drawnBackEnd.x = backEnd.x;
        drawnBackEnd.y = backEnd.y;
        drawnBackEnd.z = backEnd.z;
        drawnFrontEnd.x = frontEnd.x;
        drawnFrontEnd.y = frontEnd.y;
        drawnFrontEnd.z = frontEnd.z;

        // The ray uses transformMatrix, not the xTransformMatrix applied in the tilt search; the
        // two transforms are applied independently.
        Util.multiply(drawnBackEnd, transformMatrix);
        Util.multiply(drawnFrontEnd, transformMatrix);

        // ray runs from the rear-face centre to the front-face centre after transformMatrix and is
        // not normalized, so its length is the distance between those two transformed points. All
        // three cabinets share one shift vector, so the direction matches the unshifted cabinet;
        // only the start point belongs to the third cabinet.
        Vector3d ray = new Vector3d();
        ray.x = drawnFrontEnd.x - drawnBackEnd.x;
        ray.y = drawnFrontEnd.y - drawnBackEnd.y;
        ray.z = drawnFrontEnd.z - drawnBackEnd.z;

        // box and sub each receive a fresh Vector3d, so neither shares a vector with ray or with
        // the other.
        box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));

        // Only the first box (i == 0) of an activated sub sets the sub's ray and runs the three
        // cross-section searches. Every other box only records its own ray on the box.
        if(i == 0 && sub.isActivated()) {
            sub.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
            findAudienceCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
            findFloorCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
            findObjectCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
        }
    }

	// Builds the drawn geometry of a sub enclosure together with a second copy (EF) offset

	// towards the rear, and records the lowest and highest points of the stack. It then

	// computes the ray through the sub and runs the cross-section searches.
	public static void drawSub_EF(Sub sub, BoxSpec boxSpec, Box box, double lowestZPoint, double hightestZPoint, Appearance app, TransformGroup rootTG, Matrix4d transformMatrix, int i, Matrix4d xTransformMatrix)
	{
		// All twelve faces, six for the box and six for EF, are attached to this group before it
		// joins rootTG.
		TransformGroup tG = new TransformGroup();
		
		// Java 3D rejects capability changes on a node that is live or compiled, so these calls
		// must stay ahead of rootTG.addChild.
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		
		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		
		
		// A cabinet has 4 corners at the top and 4 corners at the bottom
		
		
		// this is a physical point that represents a corner point on the box
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		
		// this is a physical point that represents a corner point on the box
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
		
		// this is a physical point that represents a corner point on the box
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		
		// this is a physical point that represents a corner point on the box
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
		
		// this is a physical point that represents a corner point on the box
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
		
		// this is a physical point that represents a corner point on the box
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
		
		// this is a physical point that represents a corner point on the box
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
		
		// this is a physical point that represents a corner point on the box
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
		
		// start_ values always come from the rear corners and end_ values from the front corners.
		// The faces, midpoints and EF offset below depend on that mapping.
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
		
		
		// Every _ef value is assigned from the offset corners below before it is read, so these
		// zeros never reach the geometry.
		double start_top_A_x_ef = 0;
		double start_top_A_y_ef = 0;
		double start_top_A_z_ef = 0;
		
		double start_top_B_x_ef = 0;
		double start_top_B_y_ef = 0;
		double start_top_B_z_ef = 0;
		
		double start_base_A_x_ef = 0;
		double start_base_A_y_ef = 0;
		double start_base_A_z_ef = 0;
		
		double start_base_B_x_ef = 0;
		double start_base_B_y_ef = 0;
		double start_base_B_z_ef = 0;
		
		double end_top_A_x_ef = 0;
		double end_top_A_y_ef = 0;
		double end_top_A_z_ef = 0;
		
		double end_top_B_x_ef = 0;
		double end_top_B_y_ef = 0;
		double end_top_B_z_ef = 0;
		
		double end_base_A_x_ef = 0;
		double end_base_A_y_ef = 0;
		double end_base_A_z_ef = 0;
		
		double end_base_B_x_ef = 0;
		double end_base_B_y_ef = 0;
		double end_base_B_z_ef = 0;
		
		
		// unit direction from the front towards the rear of the box
		Vector3d dir = new Vector3d();
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		// The front and rear top A corners must differ. A zero-length vector normalizes to NaN,
		// and then every EF corner below becomes NaN.
		dir.normalize();
		
		
		
		
		// the EF corners are the box corners shifted along dir
		start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676; 
		start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676; 
		start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676; 
		
		start_top_B_x_ef = rearTopPointB.x + dir.x * 1.676; 
		start_top_B_y_ef = rearTopPointB.y + dir.y * 1.676; 
		start_top_B_z_ef = rearTopPointB.z + dir.z * 1.676; 
		
		start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676; 
		start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676; 
		start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676; 
		
		start_base_B_x_ef = rearBasePointB.x + dir.x * 1.676; 
		start_base_B_y_ef = rearBasePointB.y + dir.y * 1.676; 
		start_base_B_z_ef = rearBasePointB.z + dir.z * 1.676; 
		
		
		end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676; 
		end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676; 
		end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676;
		
		end_top_B_x_ef = frontTopPointB.x + dir.x * 1.676; 
		end_top_B_y_ef = frontTopPointB.y + dir.y * 1.676; 
		end_top_B_z_ef = frontTopPointB.z + dir.z * 1.676; 
		
		
		
		end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676; 
		end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676; 
		end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676;
		
		end_base_B_x_ef = frontBasePointB.x + dir.x * 1.676; 
		end_base_B_y_ef = frontBasePointB.y + dir.y * 1.676; 
		end_base_B_z_ef = frontBasePointB.z + dir.z * 1.676; 
		
	
		
		Point3d bottomArrayPoint = new Point3d();

		
		// calculate z-axis
		// find the lowest Z point in each panel
		Double sAngle = sub.getReferenceLocation().getSAngle();
		
		// Tilted stacks compare all four base and top corners of both copies after
		// xTransformMatrix, and store the bottom through setBottomLinePoint. Every other case
		// compares only the A-side corners, untransformed, and stores through setBottomArrayPoint.
		// This test needs "Stack" in exact case, while the else branch matches it ignoring case.
		if(sAngle != 0.0 && sub.getInstallationType().equals("Stack"))
		{
			// find the lowest point in the panel set for this z-axis calculation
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
			
			// From here on, the stored bottom and top points are in xTransformMatrix coordinates,
			// not raw drawing coordinates.
			Util.multiply(bBackPointA, xTransformMatrix);
			Util.multiply(bBackPointB, xTransformMatrix);
			Util.multiply(bFrontPointA, xTransformMatrix);
			Util.multiply(bFrontPointB, xTransformMatrix);
			
			// lowestZPoint and hightestZPoint are primitive parameters, so these updates only
			// carry the running extreme from one check to the next within this call; the caller's
			// values do not change. The strict comparison keeps the first corner found when two
			// share the same z.
			if(lowestZPoint > bFrontPointA.z)
			{
				lowestZPoint = bFrontPointA.z;
				bottomArrayPoint.x = bFrontPointA.x;
				bottomArrayPoint.y = bFrontPointA.y;
				bottomArrayPoint.z = bFrontPointA.z;
				// lowestZPoint has already taken the z in drawing units, so later comparisons stay
				// in drawing units even when the stored point has been converted to feet.
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				// The same bottomArrayPoint instance is passed on every hit, and a later hit
				// overwrites its fields.
				sub.setBottomLinePoint(bottomArrayPoint);
				
			}
			
			if(lowestZPoint > bFrontPointB.z)
			{
				lowestZPoint = bFrontPointB.z;
				bottomArrayPoint.x = bFrontPointB.x;
				bottomArrayPoint.y = bFrontPointB.y;
				bottomArrayPoint.z = bFrontPointB.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if(lowestZPoint > bBackPointA.z)
			{
				lowestZPoint = bBackPointA.z;
				bottomArrayPoint.x = bBackPointA.x;
				bottomArrayPoint.y = bBackPointA.y;
				bottomArrayPoint.z = bBackPointA.z;
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if(lowestZPoint > bBackPointB.z)
			{
				lowestZPoint = bBackPointB.z;
				bottomArrayPoint.x = bBackPointB.x;
				bottomArrayPoint.y = bBackPointB.y;
				bottomArrayPoint.z = bBackPointB.z;
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			// END - find the lowest point in the panel set for this z-axis calculation
			
			
			// find the lowest point for the EF
			Point3d bBackPointA_ef = new Point3d();
			bBackPointA_ef.x = start_base_A_x_ef;
			bBackPointA_ef.y = start_base_A_y_ef;
			bBackPointA_ef.z = start_base_A_z_ef;
			
			Point3d bBackPointB_ef = new Point3d();
			bBackPointB_ef.x = start_base_B_x_ef;
			bBackPointB_ef.y = start_base_B_y_ef;
			bBackPointB_ef.z = start_base_B_z_ef;
			
			Point3d bFrontPointA_ef = new Point3d();
			bFrontPointA_ef.x = end_base_A_x_ef;
			bFrontPointA_ef.y = end_base_A_y_ef;
			bFrontPointA_ef.z = end_base_A_z_ef;
			
			Point3d bFrontPointB_ef = new Point3d();
			bFrontPointB_ef.x = end_base_B_x_ef;
			bFrontPointB_ef.y = end_base_B_y_ef;
			bFrontPointB_ef.z = end_base_B_z_ef;
			
			Util.multiply(bBackPointA_ef, xTransformMatrix);
			Util.multiply(bBackPointB_ef, xTransformMatrix);
			Util.multiply(bFrontPointA_ef, xTransformMatrix);
			Util.multiply(bFrontPointB_ef, xTransformMatrix);
			
			if(lowestZPoint > bFrontPointA_ef.z)
			{
				lowestZPoint = bFrontPointA_ef.z;
				bottomArrayPoint.x = bFrontPointA_ef.x;
				bottomArrayPoint.y = bFrontPointA_ef.y;
				bottomArrayPoint.z = bFrontPointA_ef.z;
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if(lowestZPoint > bFrontPointB_ef.z)
			{
				lowestZPoint = bFrontPointB_ef.z;
				bottomArrayPoint.x = bFrontPointB_ef.x;
				bottomArrayPoint.y = bFrontPointB_ef.y;
				bottomArrayPoint.z = bFrontPointB_ef.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if(lowestZPoint > bBackPointA_ef.z)
			{
				lowestZPoint = bBackPointA_ef.z;
				bottomArrayPoint.x = bBackPointA_ef.x;
				bottomArrayPoint.y = bBackPointA_ef.y;
				bottomArrayPoint.z = bBackPointA_ef.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			
			if(lowestZPoint > bBackPointB_ef.z)
			{
				lowestZPoint = bBackPointB_ef.z;
				bottomArrayPoint.x = bBackPointB_ef.x;
				bottomArrayPoint.y = bBackPointB_ef.y;
				bottomArrayPoint.z = bBackPointB_ef.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				sub.setBottomLinePoint(bottomArrayPoint);
			}
			// END------ find the lowest point for the EF
			
		
			
			Point3d topStackPoint = new Point3d();
			// find the top stack point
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
			
			// The highest point uses a strict comparison too, so on equal z the earlier corner
			// wins.
			if(hightestZPoint < tFrontPointA.z)
			{
				hightestZPoint = tFrontPointA.z;
				topStackPoint.x = tFrontPointA.x;
				topStackPoint.y = tFrontPointA.y;
				topStackPoint.z = tFrontPointA.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				
				sub.setStackTopArrayPoint(topStackPoint);
			}
				
			if(hightestZPoint < tFrontPointB.z)
			{
				hightestZPoint = tFrontPointB.z;
				topStackPoint.x = tFrontPointB.x;
				topStackPoint.y = tFrontPointB.y;
				topStackPoint.z = tFrontPointB.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				
				sub.setStackTopArrayPoint(topStackPoint);
			}
				
			
			if(hightestZPoint < tBackPointA.z)
			{
				hightestZPoint = tBackPointA.z;
				topStackPoint.x = tBackPointA.x;
				topStackPoint.y = tBackPointA.y;
				topStackPoint.z = tBackPointA.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				
				sub.setStackTopArrayPoint(topStackPoint);
			}
				
			if(hightestZPoint < tBackPointB.z)
			{
				hightestZPoint = tBackPointB.z;
				topStackPoint.x = tBackPointB.x;
				topStackPoint.y = tBackPointB.y;
				topStackPoint.z = tBackPointB.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				
				sub.setStackTopArrayPoint(topStackPoint);
			}
				
			Point3d tFrontPointA_ef = new Point3d();
			tFrontPointA_ef.x = end_top_A_x_ef;
			tFrontPointA_ef.y = end_top_A_y_ef;
			tFrontPointA_ef.z = end_top_A_z_ef;
			
			Point3d tFrontPointB_ef = new Point3d();
			tFrontPointB_ef.x = end_top_B_x_ef;
			tFrontPointB_ef.y = end_top_B_y_ef;
			tFrontPointB_ef.z = end_top_B_z_ef;
			
			Point3d tBackPointA_ef = new Point3d();
			tBackPointA_ef.x = start_top_A_x_ef;
			tBackPointA_ef.y = start_top_A_y_ef;
			tBackPointA_ef.z = start_top_A_z_ef;
			
			Point3d tBackPointB_ef = new Point3d();
			tBackPointB_ef.x = start_top_B_x_ef;
			tBackPointB_ef.y = start_top_B_y_ef;
			tBackPointB_ef.z = start_top_B_z_ef;
			
			Util.multiply(tFrontPointA_ef, xTransformMatrix);
			Util.multiply(tFrontPointB_ef, xTransformMatrix);
			Util.multiply(tBackPointA_ef, xTransformMatrix);
			Util.multiply(tBackPointB_ef, xTransformMatrix);		

			if(hightestZPoint < tFrontPointA_ef.z)
			{
				hightestZPoint = tFrontPointA_ef.z;
				topStackPoint.x = tFrontPointA_ef.x;
				topStackPoint.y = tFrontPointA_ef.y;
				topStackPoint.z = tFrontPointA_ef.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				
				sub.setStackTopArrayPoint(topStackPoint);
			}
				
			if(hightestZPoint < tFrontPointB_ef.z)
			{
				hightestZPoint = tFrontPointB_ef.z;
				topStackPoint.x = tFrontPointB_ef.x;
				topStackPoint.y = tFrontPointB_ef.y;
				topStackPoint.z = tFrontPointB_ef.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				
				sub.setStackTopArrayPoint(topStackPoint);
			}
				
			if(hightestZPoint < tBackPointA_ef.z)
			{
				hightestZPoint = tBackPointA_ef.z;
				topStackPoint.x = tBackPointA_ef.x;
				topStackPoint.y = tBackPointA_ef.y;
				topStackPoint.z = tBackPointA_ef.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				
				sub.setStackTopArrayPoint(topStackPoint);
			}
				
			if(hightestZPoint < tBackPointB_ef.z)
			{
				hightestZPoint = tBackPointB_ef.z;
				topStackPoint.x = tBackPointB_ef.x;
				topStackPoint.y = tBackPointB_ef.y;
				topStackPoint.z = tBackPointB_ef.z;
				
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				}
				
				sub.setStackTopArrayPoint(topStackPoint);
			}
			// END - find the top stack point
		}
		else
		{
			// find the bottom ARRAY point
			if(end_base_A_z < lowestZPoint)
			{
				// Only the A-side corners are compared in this branch, with no transform applied.
				lowestZPoint = end_base_A_z;
				bottomArrayPoint.x = end_base_A_x;
				bottomArrayPoint.y = end_base_A_y;
				bottomArrayPoint.z = end_base_A_z;
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				sub.setBottomArrayPoint(bottomArrayPoint);
			}
				
			if(start_base_A_z < lowestZPoint)
			{
				lowestZPoint = start_base_A_z;
				bottomArrayPoint.x = start_base_A_x;
				bottomArrayPoint.y = start_base_A_y;
				bottomArrayPoint.z = start_base_A_z;
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				
				sub.setBottomArrayPoint(bottomArrayPoint);
			}
				
			// The top point is searched only for a "Stack" installation; otherwise
			// setStackTopArrayPoint is never called from this branch.
			Point3d topStackPoint = new Point3d();
			// find the top stack point
			if(sub.getInstallationType().equalsIgnoreCase("Stack"))
			{
				if(end_top_A_z > hightestZPoint)
				{
					hightestZPoint = end_top_A_z;
					topStackPoint.x = end_top_A_x;
					topStackPoint.y = end_top_A_y;
					topStackPoint.z = end_top_A_z;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					{
						Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					}
					
					sub.setStackTopArrayPoint(topStackPoint);
				}
					
				if(start_top_A_z > hightestZPoint)
				{
					hightestZPoint = start_top_A_z;
					topStackPoint.x = start_top_A_x;
					topStackPoint.y = start_top_A_y;
					topStackPoint.z = start_top_A_z;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					{
						Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					}
					
					sub.setStackTopArrayPoint(topStackPoint);
				}
					
			}
			
			// END - find the top stack point
			
				
			
			
			// find the bottom base point for the EF
			if(end_base_A_z_ef < lowestZPoint)
			{
				// The EF base corners extend the same running minimum, so an EF corner replaces a
				// box corner only when it is strictly lower.
				lowestZPoint = end_base_A_z_ef;
				bottomArrayPoint.x = end_base_A_x_ef;
				bottomArrayPoint.y = end_base_A_y_ef;
				bottomArrayPoint.z = end_base_A_z_ef;
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				sub.setBottomArrayPoint(bottomArrayPoint);
			}
				
			if(start_base_A_z_ef < lowestZPoint)
			{
				lowestZPoint = start_base_A_z_ef;
				bottomArrayPoint.x = start_base_A_x_ef;
				bottomArrayPoint.y = start_base_A_y_ef;
				bottomArrayPoint.z = start_base_A_z_ef;
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				{
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				
				sub.setBottomArrayPoint(bottomArrayPoint);
			}
			// END of finding the bottom base point for the EF
			
			// find the top stack point for the EF
			if(sub.getInstallationType().equalsIgnoreCase("Stack"))
			{
				if(end_top_A_z_ef > hightestZPoint)
				{
					hightestZPoint = end_top_A_z_ef;
					topStackPoint.x = end_top_A_x_ef;
					topStackPoint.y = end_top_A_y_ef;
					topStackPoint.z = end_top_A_z_ef;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					{
						Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					}
					
					sub.setStackTopArrayPoint(topStackPoint);
				}
					
				if(start_top_A_z_ef > hightestZPoint)
				{
					hightestZPoint = start_top_A_z_ef;
					topStackPoint.x = start_top_A_x_ef;
					topStackPoint.y = start_top_A_y_ef;
					topStackPoint.z = start_top_A_z_ef;
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					{
						Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
					}
					
					sub.setStackTopArrayPoint(topStackPoint);
				}
					
			}
			// END of finding the top stack point for the EF
			
		}
			
		
		
		// top
		v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
		// The order v0..v3 sets the quad's winding, and NormalGenerator derives the face normal
		// from that winding; reversing the order flips the normal.
		v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
		v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
		v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
		
			
		// QUAD_ARRAY reads coordinates in groups of four, so this four-point array forms exactly
		// one quad.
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
		
		top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		// Every face shares the same Appearance object, so a change to app shows on all twelve
		// faces.
		Shape3D topShape = new Shape3D(top, app);
		topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		
		tG.addChild(topShape);
		// end - TOP
		
		// top for EF
		v0 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
		v1 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
		
			
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray top_ef = gi.getGeometryArray();
		
		top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D topShape_ef = new Shape3D(top_ef, app);
		topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		
		tG.addChild(topShape_ef);
		// end - TOP for EF
		
		// bottom
		v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
		// The bottom lists its corners A then B, the opposite of the top's B then A, so its normal
		// points the other way.
		v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
		v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
		v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
		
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
		
		bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D bottomShape = new Shape3D(bottom, app);
		bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		tG.addChild(bottomShape);
		// end - BOTTOM
		
		
		
		// bottom EF
		v0 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
		v1 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
		
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray bottom_ef = gi.getGeometryArray();
		
		bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
		bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		tG.addChild(bottomShape_ef);
		// end - BOTTOM EF
		
		// front
		v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
		v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
		v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
		v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
		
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
		
		front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D frontShape = new Shape3D(front, app);
		frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		tG.addChild(frontShape);
		// end - FRONT
		
		// front EF
		v0 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
		v1 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
		
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray front_ef = gi.getGeometryArray();
		
		front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D frontShape_ef = new Shape3D(front_ef, app);
		frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		tG.addChild(frontShape_ef);
		// end - FRONT EF
		
		//back
		v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
		v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
		v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
		v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
		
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
		
		back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D backShape = new Shape3D(back, app);
		backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		
		tG.addChild(backShape);
		//end - back
		
		//back EF
		v0 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
		v1 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
		
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray back_ef = gi.getGeometryArray();
		
		back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D backShape_ef = new Shape3D(back_ef, app);
		backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		
		tG.addChild(backShape_ef);
		//end - back EF
		
		// left
		v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
		v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
		v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
		v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
		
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
		
		left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D leftShape = new Shape3D(left, app);
		leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		tG.addChild(leftShape);
		// end - LEFT
		
		// left ef
		v0 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
		v1 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
		
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray left_ef = gi.getGeometryArray();
		
		left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D leftShape_ef = new Shape3D(left_ef, app);
		leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		tG.addChild(leftShape_ef);
		// end - left ef
		
		
		// right 
		v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
		v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
		v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
		v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
		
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
		
		right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D rightShape = new Shape3D(right, app);
		rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		tG.addChild(rightShape);
		// end -  right 
		
		// right  ef
		v0 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
		v1 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
		v3 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
		
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray right_ef = gi.getGeometryArray();
		
		right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		Shape3D rightShape_ef = new Shape3D(right_ef, app);
		rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		
		tG.addChild(rightShape_ef);
		// end -  right  ef
		
		
		rootTG.addChild(tG);
		
		// Physical Line    ---- for cross-section use
		Point3d backEnd = new Point3d();
		Point3d frontEnd = new Point3d();
		
		
		
		Point3d rearTopMidPt = new Point3d();
		Point3d rearBottomMidPt = new Point3d();
			
		
		// backEnd is the centre of the rear face, found as the midpoint of the top and bottom edge
		// midpoints. For example, rear corners top (0,0,2),(1,0,2) and base (0,0,0),(1,0,0) give
		// (0.5,0,2) and (0.5,0,0), so backEnd is (0.5,0,1).
		rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2;
		rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2;
		rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2;
		
		rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2;
		rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2;
		rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2;
		
		backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2;
		backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2;
		backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2;
		
		
		Point3d frontTopMidPt = new Point3d();
		Point3d frontBottomMidPt = new Point3d();
		
		frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2;
		frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2;
		frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2;
		
		frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2;
		frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2;
		frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2;  
		
		frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2;
		frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2;
		frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2;
		// End - Physical Line    ---- for cross-section use
		
		// Now, create a vector from the back center to the front center to serve as a direction ray
		// Here, we calculate the drawnBackEnd.x, drawnBackEnd.y, drawnBackEnd.z, etc.
		Point3d drawnBackEnd = new Point3d();
		// The transform is applied to copies, so backEnd and frontEnd keep their untransformed
		// values.
		drawnBackEnd.x = backEnd.x;
		drawnBackEnd.y = backEnd.y;
		drawnBackEnd.z = backEnd.z;
			
		Point3d drawnFrontEnd = new Point3d();
		drawnFrontEnd.x = frontEnd.x;
		drawnFrontEnd.y = frontEnd.y;
		drawnFrontEnd.z = frontEnd.z;
		
		
		// The ray uses transformMatrix, while the extreme-point search above uses
		// xTransformMatrix.
		Util.multiply(drawnBackEnd, transformMatrix);
		Util.multiply(drawnFrontEnd, transformMatrix);
	
		Vector3d ray = new Vector3d();
		// The ray is not normalized; its length equals the distance between the transformed rear
		// and front face centres. For example, a back end at (0.5,0,1) and a front end at
		// (0.5,3,1) give a ray of (0,3,0) with length 3.
		ray.x = drawnFrontEnd.x - drawnBackEnd.x;
		ray.y = drawnFrontEnd.y - drawnBackEnd.y;
		ray.z = drawnFrontEnd.z - drawnBackEnd.z;
		
		// Box and sub each get their own Vector3d, so neither shares a ray object with the other
		// or with the local ray.
		box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));

		// Every box records its ray, but only the first box of an activated sub sets the sub's ray
		// and runs the cross-section searches.
		if(i == 0 && sub.isActivated()) { // for the first drawn box
			sub.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
			
			// All three searches receive the same transformed end points and the same unnormalized
			// ray.
			findAudienceCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
			findFloorCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
			findObjectCrossSection(sub, drawnFrontEnd, drawnBackEnd, ray);
		}
	}

	/**
	 * Draw a Y-array as two boxes, the second one shifted from the first along the direction from the front top to the front base of the
	 * box. The lowest point and, for stacked arrays, the highest point are recorded on the array. For an activated array at index 0 the
	 * end points of the array axis are stored and the cross-section searches are run.
	 * 
	 * @param yArray
	 *            -- the array being drawn
	 * @param boxSpec
	 *            -- the specification used to compute the box corners
	 * @param box
	 *            -- the box of the array
	 * @param lowestZPoint
	 *            -- the lowest Z value found so far
	 * @param highestZPoint
	 *            -- the highest Z value found so far
	 * @param app
	 *            -- the appearance of the box faces
	 * @param rootTG
	 *            -- the root transform group to which the array is added
	 * @param transformMatrix
	 *            -- the transform applied to the end points of the array axis
	 * @param geometryType
	 *            -- the end points are recorded only when this is 0
	 */
	public static void drawYArray_FB (YArray yArray, BoxSpec boxSpec, Box box, double lowestZPoint, double highestZPoint, Appearance app,
			TransformGroup rootTG, Matrix4d transformMatrix, int geometryType)
	{
		// offset between the two boxes, depending on the box type
		double distance1 = 0.596;
		// The type name must match exactly, case included. Any other type keeps the default
		// offset. Both 118 types use the same value.
		if (box.getType().equals("S 119"))
		{
			distance1 = 0.547;
		}
		else if (box.getType().equals("IS 119"))
		{
			distance1 = 0.544;
		}
		else if (box.getType().equals("S 118"))
		{
			distance1 = 0.507;
		}
		else if (box.getType().equals("IS 118"))
		{
			distance1 = 0.507;
		}
		else if (box.getType().equals("E 119"))
		{
			distance1 = 0.569;
		}

		// create a transform group node holding the faces of both boxes
		TransformGroup tG = new TransformGroup();
		// Java 3D only allows capabilities to be set before a node is live, so they are set here,
		// before tG is attached to rootTG.
		tG.setCapability (TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability (TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability (TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability (TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability (TransformGroup.ALLOW_CHILDREN_EXTEND);

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();

		// first compute the corner points of the box A/B sides in drawing units using the spec
		Point3d frontTopPointA = Util.convertToDrawingUnit (Util.computeFrontTopPointA (boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit (Util.computeRearTopPointA (boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit (Util.computeFrontBasePointA (boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit (Util.computeRearBasePointA (boxSpec, box));
		Point3d frontTopPointB = Util.convertToDrawingUnit (Util.computeFrontTopPointB (boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit (Util.computeRearTopPointB (boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit (Util.computeFrontBasePointB (boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit (Util.computeRearBasePointB (boxSpec, box));

		// corner coordinates of the first box, used to draw its 6 quadrilaterals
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

		// record the lowest point of the array
		Point3d bottomArrayPoint = new Point3d();
		// Only the two A-side base corners are candidates. If neither is below lowestZPoint, the
		// array's bottom point is not set by this box. Comparisons are made in drawing units, and
		// the feet conversion changes only the stored point.
		if (end_base_A_z < lowestZPoint)
		{
			// lowestZPoint is a by-value parameter. Lowering it here affects only the later
			// comparisons in this call, including those for the second box. The caller's variable
			// keeps its value.
			lowestZPoint = end_base_A_z;
			bottomArrayPoint.x = end_base_A_x;
			bottomArrayPoint.y = end_base_A_y;
			bottomArrayPoint.z = end_base_A_z;
			// Main.unit is compared case-insensitively. Only the English unit triggers conversion;
			// any other value leaves the point in drawing units.
			if (Main.unit.equalsIgnoreCase (Unit.ENGLISH))
			{
				Util.convertMetersToFeet (bottomArrayPoint, Precision.NO_PRECISION);
			}
			yArray.setBottomArrayPoint (bottomArrayPoint);
		}
		if (start_base_A_z < lowestZPoint)
		{
			lowestZPoint = start_base_A_z;
			bottomArrayPoint.x = start_base_A_x;
			bottomArrayPoint.y = start_base_A_y;
			bottomArrayPoint.z = start_base_A_z;
			if (Main.unit.equalsIgnoreCase (Unit.ENGLISH))
			{
				Util.convertMetersToFeet (bottomArrayPoint, Precision.NO_PRECISION);
			}
			yArray.setBottomArrayPoint (bottomArrayPoint);
		}

		// record the highest point of the array
		Point3d topStackPoint = new Point3d();
		// only stacked arrays record a top point
		if (yArray.getInstallationType().equalsIgnoreCase ("Stack"))
		{
			// Only the two A-side top corners are compared. highestZPoint is also a local copy, so
			// a higher corner in the first box raises the bar for the second box.
			if (end_top_A_z > highestZPoint)
			{
				highestZPoint = end_top_A_z;
				topStackPoint.x = end_top_A_x;
				topStackPoint.y = end_top_A_y;
				topStackPoint.z = end_top_A_z;
				// Only the English unit converts the stored top point. The comparison above is
				// made in drawing units either way.
				if (Main.unit.equalsIgnoreCase (Unit.ENGLISH))
				{
					Util.convertMetersToFeet (topStackPoint, Precision.NO_PRECISION);
				}
				yArray.setStackTopArrayPoint (topStackPoint);
			}
			if (start_top_A_z > highestZPoint)
			{
				highestZPoint = start_top_A_z;
				topStackPoint.x = start_top_A_x;
				topStackPoint.y = start_top_A_y;
				topStackPoint.z = start_top_A_z;
				if (Main.unit.equalsIgnoreCase (Unit.ENGLISH))
				{
					Util.convertMetersToFeet (topStackPoint, Precision.NO_PRECISION);
				}
				yArray.setStackTopArrayPoint (topStackPoint);
			}
		}

		// draw the top
		v0 = new Point3d (start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d (start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d (end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d (end_top_B_x, end_top_B_y, end_top_B_z);

		// The vertex order of each quad sets its winding, and NormalGenerator derives the face
		// normal from that winding. Reversing the order of any quad flips its normal and can
		// change how the face is lit or culled.
		GeometryInfo gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		Point3d[] pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray top1 = gi.getGeometryArray();
		top1.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		top1.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		top1.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		top1.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D topShape1 = new Shape3D (top1, app);
		// These capabilities let the face's geometry be read or replaced after the scene is live.
		// Like the group's capabilities, they must be set before attaching.
		topShape1.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		topShape1.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (topShape1);

		// draw the bottom
		v0 = new Point3d (start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d (start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d (end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d (end_base_A_x, end_base_A_y, end_base_A_z);
		// A fresh GeometryInfo and NormalGenerator for each face keeps each quad's normals
		// independent of the other faces.
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray bottom1 = gi.getGeometryArray();
		bottom1.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		bottom1.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom1.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		bottom1.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape1 = new Shape3D (bottom1, app);
		bottomShape1.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape1.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (bottomShape1);

		// draw the front
		v0 = new Point3d (start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d (start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d (end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d (end_top_A_x, end_top_A_y, end_top_A_z);
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray front1 = gi.getGeometryArray();
		front1.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		front1.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		front1.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		front1.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape1 = new Shape3D (front1, app);
		frontShape1.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		frontShape1.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (frontShape1);

		// draw the back
		v0 = new Point3d (end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d (end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d (start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d (start_top_B_x, start_top_B_y, start_top_B_z);
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray back1 = gi.getGeometryArray();
		back1.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		back1.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		back1.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		back1.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape1 = new Shape3D (back1, app);
		backShape1.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		backShape1.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (backShape1);

		// draw the left side
		v0 = new Point3d (start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d (start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d (start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d (start_top_A_x, start_top_A_y, start_top_A_z);
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray left1 = gi.getGeometryArray();
		left1.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		left1.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		left1.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		left1.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape1 = new Shape3D (left1, app);
		leftShape1.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		leftShape1.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (leftShape1);

		// draw the right side
		v0 = new Point3d (end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d (end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d (end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d (end_top_B_x, end_top_B_y, end_top_B_z);
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray right1 = gi.getGeometryArray();
		right1.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		right1.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		right1.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		right1.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape1 = new Shape3D (right1, app);
		rightShape1.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		rightShape1.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (rightShape1);

		Vector3d dir = new Vector3d();
		// This is the top-to-base direction of the A-side front edge. distance1 is added along it
		// in drawing units, since the corners have already been converted.
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;
		// If the front top and front base points coincide, the vector has zero length and
		// normalizing yields NaN components, which then spread to every corner of the second box.
		dir.normalize();

		// shift every corner by distance1 along the top-to-base direction to get the second box
		start_top_A_x = rearTopPointA.x + dir.x * distance1;
		start_top_A_y = rearTopPointA.y + dir.y * distance1;
		start_top_A_z = rearTopPointA.z + dir.z * distance1;

		start_top_B_x = rearTopPointB.x + dir.x * distance1;
		start_top_B_y = rearTopPointB.y + dir.y * distance1;
		start_top_B_z = rearTopPointB.z + dir.z * distance1;

		start_base_A_x = rearBasePointA.x + dir.x * distance1;
		start_base_A_y = rearBasePointA.y + dir.y * distance1;
		start_base_A_z = rearBasePointA.z + dir.z * distance1;

		start_base_B_x = rearBasePointB.x + dir.x * distance1;
		start_base_B_y = rearBasePointB.y + dir.y * distance1;
		start_base_B_z = rearBasePointB.z + dir.z * distance1;

		end_top_A_x = frontTopPointA.x + dir.x * distance1;
		end_top_A_y = frontTopPointA.y + dir.y * distance1;
		end_top_A_z = frontTopPointA.z + dir.z * distance1;

		end_top_B_x = frontTopPointB.x + dir.x * distance1;
		end_top_B_y = frontTopPointB.y + dir.y * distance1;
		end_top_B_z = frontTopPointB.z + dir.z * distance1;

		end_base_A_x = frontBasePointA.x + dir.x * distance1;
		end_base_A_y = frontBasePointA.y + dir.y * distance1;
		end_base_A_z = frontBasePointA.z + dir.z * distance1;

		end_base_B_x = frontBasePointB.x + dir.x * distance1;
		end_base_B_y = frontBasePointB.y + dir.y * distance1;
		end_base_B_z = frontBasePointB.z + dir.z * distance1;

		// record the lowest point of the array
		bottomArrayPoint = new Point3d();
		// lowestZPoint now holds any lower value found for the first box, so a corner of the
		// second box is recorded only when it lies lower still.
		if (end_base_A_z < lowestZPoint)
		{
			lowestZPoint = end_base_A_z;
			bottomArrayPoint.x = end_base_A_x;
			bottomArrayPoint.y = end_base_A_y;
			bottomArrayPoint.z = end_base_A_z;
			if (Main.unit.equalsIgnoreCase (Unit.ENGLISH))
			{
				Util.convertMetersToFeet (bottomArrayPoint, Precision.NO_PRECISION);
			}
			yArray.setBottomArrayPoint (bottomArrayPoint);
		}
		if (start_base_A_z < lowestZPoint)
		{
			lowestZPoint = start_base_A_z;
			bottomArrayPoint.x = start_base_A_x;
			bottomArrayPoint.y = start_base_A_y;
			bottomArrayPoint.z = start_base_A_z;
			if (Main.unit.equalsIgnoreCase (Unit.ENGLISH))
			{
				Util.convertMetersToFeet (bottomArrayPoint, Precision.NO_PRECISION);
			}
			yArray.setBottomArrayPoint (bottomArrayPoint);
		}

		// record the highest point of the array
		topStackPoint = new Point3d();
		// only stacked arrays record a top point
		if (yArray.getInstallationType().equalsIgnoreCase ("Stack"))
		{
			// A corner of the second box replaces the stack top point only if it is higher than
			// anything recorded for the first box.
			if (end_top_A_z > highestZPoint)
			{
				highestZPoint = end_top_A_z;
				topStackPoint.x = end_top_A_x;
				topStackPoint.y = end_top_A_y;
				topStackPoint.z = end_top_A_z;
				if (Main.unit.equalsIgnoreCase (Unit.ENGLISH))
				{
					Util.convertMetersToFeet (topStackPoint, Precision.NO_PRECISION);
				}
				yArray.setStackTopArrayPoint (topStackPoint);
			}
			if (start_top_A_z > highestZPoint)
			{
				highestZPoint = start_top_A_z;
				topStackPoint.x = start_top_A_x;
				topStackPoint.y = start_top_A_y;
				topStackPoint.z = start_top_A_z;
				if (Main.unit.equalsIgnoreCase (Unit.ENGLISH))
				{
					Util.convertMetersToFeet (topStackPoint, Precision.NO_PRECISION);
				}
				yArray.setStackTopArrayPoint (topStackPoint);
			}
		}

		// top #2
		v0 = new Point3d (start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d (start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d (end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d (end_top_B_x, end_top_B_y, end_top_B_z);
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray top2 = gi.getGeometryArray();
		top2.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		top2.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		top2.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		top2.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D topShape2 = new Shape3D (top2, app);
		topShape2.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		topShape2.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (topShape2);

		// bottom #2
		v0 = new Point3d (start_base_A_x, start_base_A_y, start_base_A_z);
		v1 = new Point3d (start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d (end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d (end_base_A_x, end_base_A_y, end_base_A_z);
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray bottom2 = gi.getGeometryArray();
		bottom2.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		bottom2.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom2.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		bottom2.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape2 = new Shape3D (bottom2, app);
		bottomShape2.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape2.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (bottomShape2);

		// front #2
		v0 = new Point3d (start_top_A_x, start_top_A_y, start_top_A_z);
		v1 = new Point3d (start_base_A_x, start_base_A_y, start_base_A_z);
		v2 = new Point3d (end_base_A_x, end_base_A_y, end_base_A_z);
		v3 = new Point3d (end_top_A_x, end_top_A_y, end_top_A_z);
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray front2 = gi.getGeometryArray();
		front2.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		front2.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		front2.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		front2.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape2 = new Shape3D (front2, app);
		frontShape2.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		frontShape2.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (frontShape2);

		// back #2
		v0 = new Point3d (end_top_B_x, end_top_B_y, end_top_B_z);
		v1 = new Point3d (end_base_B_x, end_base_B_y, end_base_B_z);
		v2 = new Point3d (start_base_B_x, start_base_B_y, start_base_B_z);
		v3 = new Point3d (start_top_B_x, start_top_B_y, start_top_B_z);
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray back2 = gi.getGeometryArray();
		back2.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		back2.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		back2.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		back2.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape2 = new Shape3D (back2, app);
		backShape2.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		backShape2.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (backShape2);

		// left side #2
		v0 = new Point3d (start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d (start_base_B_x, start_base_B_y, start_base_B_z);
		v2 = new Point3d (start_base_A_x, start_base_A_y, start_base_A_z);
		v3 = new Point3d (start_top_A_x, start_top_A_y, start_top_A_z);
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray left2 = gi.getGeometryArray();
		left2.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		left2.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		left2.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		left2.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape2 = new Shape3D (left2, app);
		leftShape2.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		leftShape2.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (leftShape2);

		// right side #2
		v0 = new Point3d (end_top_A_x, end_top_A_y, end_top_A_z);
		v1 = new Point3d (end_base_A_x, end_base_A_y, end_base_A_z);
		v2 = new Point3d (end_base_B_x, end_base_B_y, end_base_B_z);
		v3 = new Point3d (end_top_B_x, end_top_B_y, end_top_B_z);
		gi = new GeometryInfo (GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates (pntds);
		ng = new NormalGenerator();
		ng.generateNormals (gi);
		GeometryArray right2 = gi.getGeometryArray();
		right2.setCapability (GeometryArray.ALLOW_COORDINATE_READ);
		right2.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
		right2.setCapability (GeometryArray.ALLOW_NORMAL_READ);
		right2.setCapability (GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape2 = new Shape3D (right2, app);
		rightShape2.setCapability (Shape3D.ALLOW_GEOMETRY_READ);
		rightShape2.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild (rightShape2);

		// tG is attached only after all twelve faces have been added, so the children are added
		// while tG is not yet part of rootTG.
		rootTG.addChild (tG);

		Point3d backEnd = new Point3d();
		Point3d frontEnd = new Point3d();

		// compute the midpoint on the back face of the second box
		Point3d rearTopMidPt = new Point3d();
		Point3d rearBottomMidPt = new Point3d();
		// Averaging the top and bottom midpoints equals averaging all four rear corners, which
		// gives the centre of the second box's rear face. For example, top corners at z 2.0 and
		// bottom corners at z 1.0 give z 1.5.
		rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2.0;
		rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2.0;
		rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2.0;
		rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2.0;
		rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2.0;
		rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2.0;
		backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2.0;
		backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2.0;
		backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2.0;

		// compute the midpoint on the front face of the second box
		Point3d frontTopMidPt = new Point3d();
		Point3d frontBottomMidPt = new Point3d();
		// The front face is centred the same way. frontEnd and backEnd are taken only from the
		// second, shifted box.
		frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2.0;
		frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2.0;
		frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2.0;
		frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2.0;
		frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2.0;
		frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2.0;
		frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2.0;
		frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2.0;
		frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2.0;

		// copy the end points before transforming them
		Point3d drawnBackEnd = new Point3d();
		// The transform is applied to these copies, so backEnd and frontEnd stay in untransformed
		// drawing coordinates.
		drawnBackEnd.x = backEnd.x;
		drawnBackEnd.y = backEnd.y;
		drawnBackEnd.z = backEnd.z;
		Point3d drawnFrontEnd = new Point3d();
		drawnFrontEnd.x = frontEnd.x;
		drawnFrontEnd.y = frontEnd.y;
		drawnFrontEnd.z = frontEnd.z;

		// transform the end points with the canvas transformation
		Util.multiply (drawnBackEnd, transformMatrix);
		Util.multiply (drawnFrontEnd, transformMatrix);

		// direction of the array axis used for the cross-section searches
		Vector3d ray = new Vector3d();
		// The ray is not normalized. Its length equals the distance between the transformed end
		// points.
		ray.x = drawnFrontEnd.x - drawnBackEnd.x;
		ray.y = drawnFrontEnd.y - drawnBackEnd.y;
		ray.z = drawnFrontEnd.z - drawnBackEnd.z;

		// run this only for an activated array
		if ( (geometryType == 0) && (yArray.isActivated()))
		{
			yArray.setFrontEndPoint (Util.getCopyPoint (drawnFrontEnd));
			yArray.setBackEndPoint (Util.getCopyPoint (drawnBackEnd));
			findAudienceCrossSection (yArray, drawnFrontEnd, drawnBackEnd, ray);
			findFloorCrossSection (yArray, drawnFrontEnd, drawnBackEnd, ray);
			findObjectCrossSection (yArray, drawnFrontEnd, drawnBackEnd, ray);
		}
	}

    // drawYArray_FB

	/**
	 * Draws three cabinets, each made of six quads, offset along the front edge direction by 0,
	 * distance1 and distance2. It records the lowest base point and, for "Stack" installations,
	 * the highest top point on yArray. When i is 0 and the array is activated, it also stores the
	 * front and back end points and runs the cross-section searches. lowestZPoint and
	 * highestZPoint are passed by value, so updating them only affects later comparisons inside
	 * this call; the caller never sees the new values.
	 */
	public static void drawYArray_FBF(YArray yArray, BoxSpec boxSpec, Box box, double lowestZPoint, double highestZPoint,
			Appearance app, TransformGroup rootTG, Matrix4d transformMatrix, int i) {
		NormalGenerator ng;
		GeometryArray top1, top2, top3;

		GeometryArray bottom1, bottom2, bottom3;

		GeometryArray left1, left2, left3;

		GeometryArray right1, right2, right3;

		GeometryArray front1, front2, front3;
		GeometryArray back1, back2, back3;
		GeometryInfo gi;

		Point3d pntds[] = null;

		TransformGroup tG;

		// Offsets of the second and third cabinet along the front face direction
		double distance1 = 0.596;
		// In every branch distance2 is exactly twice distance1, so the third cabinet sits one more
		// step past the second. For example, 0.596 and 1.192 by default.
		double distance2 = 1.192;
		// Types are matched with case-sensitive equals. Any type not listed keeps the defaults. A
		// null type throws NullPointerException here.
		if (box.getType().equals("S 119")) {
			distance1 = 0.547;
			distance2 = 1.094;
		} else if (box.getType().equals("IS 119")) {
			distance1 = 0.544;
			distance2 = 1.088;
		} else if (box.getType().equals("S 118")) {
			distance1 = 0.507;
			distance2 = 1.014;
		} else if (box.getType().equals("IS 118")) {
			distance1 = 0.507;
			distance2 = 1.014;
		} else if (box.getType().equals("E 119")) {
			distance1 = 0.569;
			distance2 = 1.138;
		}

		// Capabilities must be set before tG becomes live, which happens at rootTG.addChild below.
		// Java 3D rejects capability changes on live or compiled nodes. The CHILDREN_WRITE and
		// CHILDREN_EXTEND bits allow shapes to be replaced or added after that point.
		tG = new TransformGroup();
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);

		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();

		// Every corner is converted to drawing units before use. The z comparisons and the
		// distance offsets below therefore act on converted values, not on the raw computed ones.
		Point3d frontTopPointA = Util.computeFrontTopPointA(boxSpec, box);
		frontTopPointA = Util.convertToDrawingUnit(frontTopPointA);

		Point3d rearTopPointA = Util.computeRearTopPointA(boxSpec, box);
		rearTopPointA = Util.convertToDrawingUnit(rearTopPointA);

		Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);
		frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);

		Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);
		rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);

		Point3d frontTopPointB = Util.computeFrontTopPointB(boxSpec, box);
		frontTopPointB = Util.convertToDrawingUnit(frontTopPointB);

		Point3d rearTopPointB = Util.computeRearTopPointB(boxSpec, box);
		rearTopPointB = Util.convertToDrawingUnit(rearTopPointB);

		Point3d frontBasePointB = Util.computeFrontBasePointB(boxSpec, box);
		frontBasePointB = Util.convertToDrawingUnit(frontBasePointB);

		Point3d rearBasePointB = Util.computeRearBasePointB(boxSpec, box);
		rearBasePointB = Util.convertToDrawingUnit(rearBasePointB);

		// Start means the rear corners and end means the front corners. The corners are copied
		// into scalars so they can be overwritten for each cabinet. The eight rear/front points
		// stay at the first cabinet's position and serve as the base for both offsets.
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
		// Only the side-A base corners are compared, front first and then rear. If both are below
		// the running minimum, the rear one wins, because it is checked second against the already
		// lowered value.
		if (end_base_A_z < lowestZPoint) {
			lowestZPoint = end_base_A_z;
			bottomArrayPoint.x = end_base_A_x;
			bottomArrayPoint.y = end_base_A_y;
			bottomArrayPoint.z = end_base_A_z;
			// Conversion to feet happens after the comparison. lowestZPoint therefore stays in
			// drawing units, while the point handed to yArray is in feet for the English unit
			// setting.
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
			yArray.setBottomArrayPoint(bottomArrayPoint);
		}
		if (start_base_A_z < lowestZPoint) {
			lowestZPoint = start_base_A_z;
			bottomArrayPoint.x = start_base_A_x;
			bottomArrayPoint.y = start_base_A_y;
			bottomArrayPoint.z = start_base_A_z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
			yArray.setBottomArrayPoint(bottomArrayPoint);
		}
		Point3d topStackPoint = new Point3d();
		// The top point is tracked only when the installation type equals "Stack", ignoring case.
		// A null installation type throws NullPointerException here.
		if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
			if (end_top_A_z > highestZPoint) {
				highestZPoint = end_top_A_z;
				topStackPoint.x = end_top_A_x;
				topStackPoint.y = end_top_A_y;
				topStackPoint.z = end_top_A_z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				yArray.setStackTopArrayPoint(topStackPoint);
			}
			if (start_top_A_z > highestZPoint) {
				highestZPoint = start_top_A_z;
				topStackPoint.x = start_top_A_x;
				topStackPoint.y = start_top_A_y;
				topStackPoint.z = start_top_A_z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				yArray.setStackTopArrayPoint(topStackPoint);
			}
		}

		// Quad corners are listed in a fixed winding order. NormalGenerator derives each face
		// normal from that order, so reversing it flips the normal and changes which side is lit.
		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
		v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

		// A QUAD_ARRAY takes coordinates in groups of four. Each GeometryInfo here holds exactly
		// one quad.
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);

		top1 = gi.getGeometryArray();
		// Coordinate and normal read/write capabilities let the geometry be queried or edited once
		// the scene is live. They must be set now, before tG is attached.
		top1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		// All eighteen shapes share the same Appearance instance, so changing app affects every
		// face of all three cabinets.
		Shape3D topShape1 = new Shape3D(top1, app);
		topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(topShape1);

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

		bottom1 = gi.getGeometryArray();
		bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape1 = new Shape3D(bottom1, app);
		bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(bottomShape1);

		// This quad, named front, is the side-A face. It spans from the rear (start) corners to
		// the front (end) corners.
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

		front1 = gi.getGeometryArray();
		front1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape1 = new Shape3D(front1, app);
		frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(frontShape1);

		// This quad, named back, is the side-B face. It is listed front-to-rear so that its
		// winding is opposite to side A.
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

		back1 = gi.getGeometryArray();
		back1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape1 = new Shape3D(back1, app);
		backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(backShape1);

		// The left quad closes the rear end, using only start corners.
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
		left1 = gi.getGeometryArray();
		left1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape1 = new Shape3D(left1, app);
		leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(leftShape1);

		// The right quad closes the front end, using only end corners.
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
		right1 = gi.getGeometryArray();
		right1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape1 = new Shape3D(right1, app);
		rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(rightShape1);

		// dir points from the front top A corner toward the front base A corner. If those two
		// corners coincide, the length is zero and normalize yields NaN components, which spread
		// into every offset corner.
		Vector3d dir = new Vector3d();
		dir.x = frontBasePointA.x - frontTopPointA.x;
		dir.y = frontBasePointA.y - frontTopPointA.y;
		dir.z = frontBasePointA.z - frontTopPointA.z;
		dir.normalize();
		// Offsets are always added to the original first-cabinet corners, not to the previous
		// cabinet's corners. For example, with dir (0,0,-1) and distance1 0.596, a rear top A z of
		// 2.0 becomes 1.404.
		start_top_A_x = rearTopPointA.x + dir.x * distance1;
		start_top_A_y = rearTopPointA.y + dir.y * distance1;
		start_top_A_z = rearTopPointA.z + dir.z * distance1;

		start_top_B_x = rearTopPointB.x + dir.x * distance1;
		start_top_B_y = rearTopPointB.y + dir.y * distance1;
		start_top_B_z = rearTopPointB.z + dir.z * distance1;

		start_base_A_x = rearBasePointA.x + dir.x * distance1;
		start_base_A_y = rearBasePointA.y + dir.y * distance1;
		start_base_A_z = rearBasePointA.z + dir.z * distance1;

		start_base_B_x = rearBasePointB.x + dir.x * distance1;
		start_base_B_y = rearBasePointB.y + dir.y * distance1;
		start_base_B_z = rearBasePointB.z + dir.z * distance1;

		end_top_A_x = frontTopPointA.x + dir.x * distance1;
		end_top_A_y = frontTopPointA.y + dir.y * distance1;
		end_top_A_z = frontTopPointA.z + dir.z * distance1;

		end_top_B_x = frontTopPointB.x + dir.x * distance1;
		end_top_B_y = frontTopPointB.y + dir.y * distance1;
		end_top_B_z = frontTopPointB.z + dir.z * distance1;

		end_base_A_x = frontBasePointA.x + dir.x * distance1;
		end_base_A_y = frontBasePointA.y + dir.y * distance1;
		end_base_A_z = frontBasePointA.z + dir.z * distance1;

		end_base_B_x = frontBasePointB.x + dir.x * distance1;
		end_base_B_y = frontBasePointB.y + dir.y * distance1;
		end_base_B_z = frontBasePointB.z + dir.z * distance1;

		// A fresh point is made for each cabinet, so a point already passed to setBottomArrayPoint
		// is not mutated by this cabinet's checks.
		bottomArrayPoint = new Point3d();
		if (end_base_A_z < lowestZPoint) {
			lowestZPoint = end_base_A_z;
			bottomArrayPoint.x = end_base_A_x;
			bottomArrayPoint.y = end_base_A_y;
			bottomArrayPoint.z = end_base_A_z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
			yArray.setBottomArrayPoint(bottomArrayPoint);
		}
		if (start_base_A_z < lowestZPoint) {
			lowestZPoint = start_base_A_z;
			bottomArrayPoint.x = start_base_A_x;
			bottomArrayPoint.y = start_base_A_y;
			bottomArrayPoint.z = start_base_A_z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
			yArray.setBottomArrayPoint(bottomArrayPoint);
		}
		// A fresh point is made for the same reason as bottomArrayPoint above.
		topStackPoint = new Point3d();
		if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
			if (end_top_A_z > highestZPoint) {
				highestZPoint = end_top_A_z;
				topStackPoint.x = end_top_A_x;
				topStackPoint.y = end_top_A_y;
				topStackPoint.z = end_top_A_z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				yArray.setStackTopArrayPoint(topStackPoint);
			}
			if (start_top_A_z > highestZPoint) {
				highestZPoint = start_top_A_z;
				topStackPoint.x = start_top_A_x;
				topStackPoint.y = start_top_A_y;
				topStackPoint.z = start_top_A_z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				yArray.setStackTopArrayPoint(topStackPoint);
			}
		}

		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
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

		top2 = gi.getGeometryArray();
		top2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D topShape2 = new Shape3D(top2, app);
		topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(topShape2);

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

		bottom2 = gi.getGeometryArray();
		bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape2 = new Shape3D(bottom2, app);
		bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(bottomShape2);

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

		front2 = gi.getGeometryArray();
		front2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape2 = new Shape3D(front2, app);
		frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(frontShape2);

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

		back2 = gi.getGeometryArray();
		back2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape2 = new Shape3D(back2, app);
		backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(backShape2);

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

		left2 = gi.getGeometryArray();
		left2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape2 = new Shape3D(left2, app);
		leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(leftShape2);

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
		right2 = gi.getGeometryArray();
		right2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape2 = new Shape3D(right2, app);
		rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(rightShape2);

		// The third cabinet is again offset from the original corners, by distance2 rather than by
		// distance1 twice. For example, with 1.192 and dir (0,0,-1), a z of 2.0 becomes 0.808.
		start_top_A_x = rearTopPointA.x + dir.x * distance2;
		start_top_A_y = rearTopPointA.y + dir.y * distance2;
		start_top_A_z = rearTopPointA.z + dir.z * distance2;

		start_top_B_x = rearTopPointB.x + dir.x * distance2;
		start_top_B_y = rearTopPointB.y + dir.y * distance2;
		start_top_B_z = rearTopPointB.z + dir.z * distance2;

		start_base_A_x = rearBasePointA.x + dir.x * distance2;
		start_base_A_y = rearBasePointA.y + dir.y * distance2;
		start_base_A_z = rearBasePointA.z + dir.z * distance2;

		start_base_B_x = rearBasePointB.x + dir.x * distance2;
		start_base_B_y = rearBasePointB.y + dir.y * distance2;
		start_base_B_z = rearBasePointB.z + dir.z * distance2;

		end_top_A_x = frontTopPointA.x + dir.x * distance2;
		end_top_A_y = frontTopPointA.y + dir.y * distance2;
		end_top_A_z = frontTopPointA.z + dir.z * distance2;

		end_top_B_x = frontTopPointB.x + dir.x * distance2;
		end_top_B_y = frontTopPointB.y + dir.y * distance2;
		end_top_B_z = frontTopPointB.z + dir.z * distance2;

		end_base_A_x = frontBasePointA.x + dir.x * distance2;
		end_base_A_y = frontBasePointA.y + dir.y * distance2;
		end_base_A_z = frontBasePointA.z + dir.z * distance2;

		end_base_B_x = frontBasePointB.x + dir.x * distance2;
		end_base_B_y = frontBasePointB.y + dir.y * distance2;
		end_base_B_z = frontBasePointB.z + dir.z * distance2;

		bottomArrayPoint = new Point3d();
		if (end_base_A_z < lowestZPoint) {
			lowestZPoint = end_base_A_z;
			bottomArrayPoint.x = end_base_A_x;
			bottomArrayPoint.y = end_base_A_y;
			bottomArrayPoint.z = end_base_A_z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
			yArray.setBottomArrayPoint(bottomArrayPoint);
		}
		if (start_base_A_z < lowestZPoint) {
			lowestZPoint = start_base_A_z;
			bottomArrayPoint.x = start_base_A_x;
			bottomArrayPoint.y = start_base_A_y;
			bottomArrayPoint.z = start_base_A_z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
				Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
			yArray.setBottomArrayPoint(bottomArrayPoint);
		}
		topStackPoint = new Point3d();
		if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
			if (end_top_A_z > highestZPoint) {
				highestZPoint = end_top_A_z;
				topStackPoint.x = end_top_A_x;
				topStackPoint.y = end_top_A_y;
				topStackPoint.z = end_top_A_z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				yArray.setStackTopArrayPoint(topStackPoint);
			}
			if (start_top_A_z > highestZPoint) {
				highestZPoint = start_top_A_z;
				topStackPoint.x = start_top_A_x;
				topStackPoint.y = start_top_A_y;
				topStackPoint.z = start_top_A_z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);
				yArray.setStackTopArrayPoint(topStackPoint);
			}
		}

		v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
		v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
		v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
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

		top3 = gi.getGeometryArray();
		top3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D topShape3 = new Shape3D(top3, app);
		topShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(topShape3);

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

		bottom3 = gi.getGeometryArray();
		bottom3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape3 = new Shape3D(bottom3, app);
		bottomShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(bottomShape3);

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

		front3 = gi.getGeometryArray();
		front3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape3 = new Shape3D(front3, app);
		frontShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(frontShape3);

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

		back3 = gi.getGeometryArray();
		back3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape3 = new Shape3D(back3, app);
		backShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(backShape3);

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
		left3 = gi.getGeometryArray();
		left3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape3 = new Shape3D(left3, app);
		leftShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(leftShape3);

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
		right3 = gi.getGeometryArray();
		right3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape3 = new Shape3D(right3, app);
		rightShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(rightShape3);

		// tG is attached only after all eighteen shapes are added. Until then it is not live, so
		// the capability calls above are allowed.
		rootTG.addChild(tG);
		Point3d backEnd = new Point3d();
		Point3d frontEnd = new Point3d();

		Point3d rearTopMidPt = new Point3d();
		Point3d rearBottomMidPt = new Point3d();
		// The start/end scalars still hold the third cabinet's corners here. Both end points
		// therefore describe the last cabinet drawn, not the first.
		rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2.0d;
		rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2.0d;
		rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2.0d;
		rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2.0d;
		rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2.0d;
		rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2.0d;
		// backEnd is the centre of the four rear corners, found as the midpoint of the top and
		// base edge midpoints. For example, top z of 2.0 and 2.0 with base z of 1.0 and 1.0 give a
		// backEnd z of 1.5.
		backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2.0d;
		backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2.0d;
		backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2.0d;
		Point3d frontTopMidPt = new Point3d();
		Point3d frontBottomMidPt = new Point3d();
		frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2.0d;
		frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2.0d;
		frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2.0d;
		frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2.0d;
		frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2.0d;
		frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2.0d;
		frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2.0d;
		frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2.0d;
		frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2.0d;

		// Separate points are passed to Util.multiply with transformMatrix, so backEnd and
		// frontEnd themselves are not handed over.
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

		// direction ray
		Vector3d ray = new Vector3d();

		// ray is not normalized. Its length equals the distance between the transformed back and
		// front end points.
		ray.x = drawnFrontEnd.x - drawnBackEnd.x;
		ray.y = drawnFrontEnd.y - drawnBackEnd.y;
		ray.z = drawnFrontEnd.z - drawnBackEnd.z;

		// Only the call with i equal to 0 on an activated array stores end points and runs the
		// cross-section searches. Every other call only draws.
		if ((i == 0) && (yArray.isActivated())) {
			yArray.setFrontEndPoint(Util.getCopyPoint(drawnFrontEnd));
			yArray.setBackEndPoint(Util.getCopyPoint(drawnBackEnd));

			// For finding out the audience cross-section
			findAudienceCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);
			// For finding out the floor cross-section
			findFloorCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);
			// For finding out the object cross-section
			findObjectCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);
		}
	}

    /**
     * Builds one cabinet of the array as a box from its eight corners plus an equal box shifted
     * rearward, twelve quads in all, under a new TransformGroup that is added to rootTG.
     * lowestZPoint and highestZPoint are copies, so any lowered or raised value found here stays
     * local and leaves only through the yArray setters. Only the call with i equal to 0 on an
     * activated array stores end points and computes cross sections.
     */
    public static void drawYArray_EF(YArray yArray, BoxSpec boxSpec, Box box, 
            double lowestZPoint, double highestZPoint,
            Appearance app, TransformGroup rootTG, 
            Matrix4d transformMatrix, int i) {
        
			
            TransformGroup tG = new TransformGroup();
            // Capabilities must be set before tG becomes live, which cannot happen before the
            // addChild to rootTG below. They allow later transform changes and adding or replacing
            // children.
            tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

            //Tree structure: Root->transformGroup->shape3D
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
        
            //point around the boundary of the speaker
            //converted to drawing units
            Point3d frontTopPointA = 
                    Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
            Point3d rearTopPointA = 
                    Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
            Point3d frontBasePointA = 
                    Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
            Point3d rearBasePointA = 
                    Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
            Point3d frontTopPointB = 
                    Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
            Point3d rearTopPointB = 
                    Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
            Point3d frontBasePointB = 
                    Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
            Point3d rearBasePointB = 
                    Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

            //Starting (rear) and end (front) points - x,y,z values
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
        
            //For Effect modeling, points shifted along the 
            //front-to-rear vector formed by rearTopA - frontTopA
            double xLength = 1.676;
        
            //Starting and end points - x,y,z values
            //with corresponding effect points
            double start_top_A_x_ef = 0;
            double start_top_A_y_ef = 0;
            double start_top_A_z_ef = 0;

            double start_top_B_x_ef = 0;
            double start_top_B_y_ef = 0;
            double start_top_B_z_ef = 0;

            double start_base_A_x_ef = 0;
            double start_base_A_y_ef = 0;
            double start_base_A_z_ef = 0;

            double start_base_B_x_ef = 0;
            double start_base_B_y_ef = 0;
            double start_base_B_z_ef = 0;

            double end_top_A_x_ef = 0;
            double end_top_A_y_ef = 0;
            double end_top_A_z_ef = 0;

            double end_top_B_x_ef = 0;
            double end_top_B_y_ef = 0;
            double end_top_B_z_ef = 0;

            double end_base_A_x_ef = 0;
            double end_base_A_y_ef = 0;
            double end_base_A_z_ef = 0;

            double end_base_B_x_ef = 0;
            double end_base_B_y_ef = 0;
            double end_base_B_z_ef = 0;
        
            // Unit vector from the front top A corner toward the rear top A corner, in drawing
            // units. If those two corners coincide, the length is zero and normalize divides by
            // it. Every component then becomes NaN, and so does every _ef coordinate.
            Vector3d dir = new Vector3d();
            dir.x = rearTopPointA.x - frontTopPointA.x;
            dir.y = rearTopPointA.y - frontTopPointA.y;
            dir.z = rearTopPointA.z - frontTopPointA.z;
            dir.normalize();
        
            //Compute new points based on corresponding effect point
            start_top_A_x_ef = rearTopPointA.x + dir.x * xLength;
            start_top_A_y_ef = rearTopPointA.y + dir.y * xLength;
            start_top_A_z_ef = rearTopPointA.z + dir.z * xLength;
        
            start_top_B_x_ef = rearTopPointB.x + dir.x * xLength;
            start_top_B_y_ef = rearTopPointB.y + dir.y * xLength;
            start_top_B_z_ef = rearTopPointB.z + dir.z * xLength;
        
            start_base_A_x_ef = rearBasePointA.x + dir.x * xLength;
            start_base_A_y_ef = rearBasePointA.y + dir.y * xLength;
            start_base_A_z_ef = rearBasePointA.z + dir.z * xLength;
        
            start_base_B_x_ef = rearBasePointB.x + dir.x * xLength;
            start_base_B_y_ef = rearBasePointB.y + dir.y * xLength;
            start_base_B_z_ef = rearBasePointB.z + dir.z * xLength;
        
            end_top_A_x_ef = frontTopPointA.x + dir.x * xLength;
            end_top_A_y_ef = frontTopPointA.y + dir.y * xLength;
            end_top_A_z_ef = frontTopPointA.z + dir.z * xLength;
        
            end_top_B_x_ef = frontTopPointB.x + dir.x * xLength;
            end_top_B_y_ef = frontTopPointB.y + dir.y * xLength;
            end_top_B_z_ef = frontTopPointB.z + dir.z * xLength;
        
            end_base_A_x_ef = frontBasePointA.x + dir.x * xLength;
            end_base_A_y_ef = frontBasePointA.y + dir.y * xLength;
            end_base_A_z_ef = frontBasePointA.z + dir.z * xLength;
        
            end_base_B_x_ef = frontBasePointB.x + dir.x * xLength;
            end_base_B_y_ef = frontBasePointB.y + dir.y * xLength;
            end_base_B_z_ef = frontBasePointB.z + dir.z * xLength;
                

            //track the lowest point of the array
            Point3d bottomArrayPoint = new Point3d();
            // Only the base A corners enter the search, front then rear, then their shifted
            // copies. Each test compares with lowestZPoint as already lowered by an earlier test,
            // so the lowest candidate is the last one handed to the setter. On an exact tie, the
            // strict comparison keeps the earlier corner.
            if (end_base_A_z < lowestZPoint) {
                lowestZPoint = end_base_A_z;
                bottomArrayPoint.x = end_base_A_x;
                bottomArrayPoint.y = end_base_A_y;
                bottomArrayPoint.z = end_base_A_z;

                // Conversion happens after the comparison. lowestZPoint stays in drawing units
                // while the point handed to the setter is in feet. Each block rewrites all three
                // coordinates before converting, so the reused point is never converted twice.
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);

                yArray.setBottomArrayPoint(bottomArrayPoint);
            }
            if (start_base_A_z < lowestZPoint) {
                lowestZPoint = start_base_A_z;
                bottomArrayPoint.x = start_base_A_x;
                bottomArrayPoint.y = start_base_A_y;
                bottomArrayPoint.z = start_base_A_z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);

                yArray.setBottomArrayPoint(bottomArrayPoint);
            }
            Point3d topStackPoint = new Point3d();
            // Top points are tracked only for the installation type "Stack", matched without
            // regard to case; any other type leaves the stack top point untouched by this call. A
            // null installation type or a null Main.unit throws NullPointerException. Only the top
            // A corners are candidates, with the same last-winner rule as the bottom search.
            if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
                if (end_top_A_z > highestZPoint) {
                    highestZPoint = end_top_A_z;
                    topStackPoint.x = end_top_A_x;
                    topStackPoint.y = end_top_A_y;
                    topStackPoint.z = end_top_A_z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);

                    yArray.setStackTopArrayPoint(topStackPoint);
                }           
                if (start_top_A_z > highestZPoint) {
                    highestZPoint = start_top_A_z;
                    topStackPoint.x = start_top_A_x;
                    topStackPoint.y = start_top_A_y;
                    topStackPoint.z = start_top_A_z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);

                    yArray.setStackTopArrayPoint(topStackPoint);
                }           

            }
            // The shifted corners are tested after the original ones. When the shift lowers the
            // base, the bottom point comes from the _ef box.
            if (end_base_A_z_ef < lowestZPoint) {
                lowestZPoint = end_base_A_z_ef;
                bottomArrayPoint.x = end_base_A_x_ef;
                bottomArrayPoint.y = end_base_A_y_ef;
                bottomArrayPoint.z = end_base_A_z_ef;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);

                yArray.setBottomArrayPoint(bottomArrayPoint);
            }
            if (start_base_A_z_ef < lowestZPoint) {
                lowestZPoint = start_base_A_z_ef;
                bottomArrayPoint.x = start_base_A_x_ef;
                bottomArrayPoint.y = start_base_A_y_ef;
                bottomArrayPoint.z = start_base_A_z_ef;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);

                yArray.setBottomArrayPoint(bottomArrayPoint);
            }
            if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
                
                if (end_top_A_z_ef > highestZPoint) {
                    highestZPoint = end_top_A_z_ef;
                    topStackPoint.x = end_top_A_x_ef;
                    topStackPoint.y = end_top_A_y_ef;
                    topStackPoint.z = end_top_A_z_ef;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);

                    yArray.setStackTopArrayPoint(topStackPoint);
                }
                
                if (start_top_A_z_ef > highestZPoint) {
                    highestZPoint = start_top_A_z_ef;
                    topStackPoint.x = start_top_A_x_ef;
                    topStackPoint.y = start_top_A_y_ef;
                    topStackPoint.z = start_top_A_z_ef;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);

                    yArray.setStackTopArrayPoint(topStackPoint);
                }
                
            }

            //top face
            {
                // Vertex order sets the winding from which NormalGenerator derives the face
                // normal, so reordering flips the face. Each _ef face repeats the vertex order of
                // its original face.
                v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
                v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
                v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
                v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                // Normals must be generated before getGeometryArray, which builds the array from
                // the GeometryInfo as it stands at that call.
                ng.generateNormals(gi);

                GeometryArray top = gi.getGeometryArray();
                // Java 3D refuses to read or change coordinates and normals on a live or compiled
                // scene graph unless these capabilities were set beforehand. They are set here,
                // before the shape joins tG.
                top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                // All twelve shapes share the one Appearance passed in, so a change to app shows
                // on the whole cabinet and on its shifted copy.
                Shape3D topShape = new Shape3D(top,app);
                topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(topShape);  
            }

            //top face for effect beam pickup
            {                
                v0 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
                v1 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
                v2 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
                v3 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray top_ef = gi.getGeometryArray();
                top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D topShape_ef = new Shape3D(top_ef,app);
                topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(topShape_ef);                               
                
            }
        
            //bottom face
            {
                v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
                v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
                v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
                v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray bottom = gi.getGeometryArray();
                bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D bottomShape = new Shape3D(bottom,app);
                bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(bottomShape);
            }
        
            //bottom face ef
            {
                v0 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
                v1 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
                v2 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
                v3 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray bottom_ef = gi.getGeometryArray();
                bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D bottomShape_ef = new Shape3D(bottom_ef,app);
                bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(bottomShape_ef);
            }
        
            //front face
            {
                v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
                v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
                v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
                v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray front = gi.getGeometryArray();
                front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D frontShape = new Shape3D(front,app);
                frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(frontShape);          
            }
        
            //front face ef
            {
                v0 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
                v1 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
                v2 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
                v3 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray front_ef = gi.getGeometryArray();
                front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D frontShape_ef = new Shape3D(front_ef,app);
                frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(frontShape_ef);          
            }
        
            //back face
            {   
                v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
                v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
                v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
                v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray back = gi.getGeometryArray();
                back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D backShape = new Shape3D(back,app);
                backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(backShape);          
            }

            //back face ef
            {
                v0 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
                v1 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
                v2 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
                v3 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray back_ef = gi.getGeometryArray();
                back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D backShape_ef = new Shape3D(back_ef,app);
                backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(backShape_ef);          
            }
        
            //left face
            {
                v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
                v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
                v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
                v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray left = gi.getGeometryArray();
                left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D leftShape = new Shape3D(left,app);
                leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(leftShape);          
            }
        
            //left face ef
            {
                v0 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
                v1 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
                v2 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
                v3 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray left_ef = gi.getGeometryArray();
                left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D leftShape_ef = new Shape3D(left_ef,app);
                leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(leftShape_ef);          
            }
        
            //right face
            {
                v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
                v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
                v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
                v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray right = gi.getGeometryArray();
                right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D rightShape = new Shape3D(right,app);
                rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(rightShape);        
            }
        
            //right face ef
            {
                v0 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
                v1 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
                v2 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
                v3 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray right_ef = gi.getGeometryArray();
                right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D rightShape_ef = new Shape3D(right_ef,app);
                rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(rightShape_ef);        
            }        

            // tG is attached only after all twelve faces are added. tG has no transform set, so
            // the faces sit in rootTG's coordinates.
            rootTG.addChild(tG);
        
            // Compute the back end, front end, and ray
            Point3d backEnd = new Point3d();
            Point3d frontEnd = new Point3d();

            Point3d rearTopMidPt = new Point3d();
            Point3d rearBottomMidPt = new Point3d();
            
            // backEnd is the centre of the rear face, built from the original corners rather than
            // the _ef ones. Example: rear corners top A (0,0,1), top B (1,0,1), base A (0,0,0) and
            // base B (1,0,0) give top midpoint (0.5,0,1) and bottom midpoint (0.5,0,0). backEnd is
            // then (0.5,0,0.5), the average of all four corners.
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

            // frontEnd is the centre of the front face, built the same way from the front corners.
            frontTopMidPt.x = (end_top_A_x + end_top_B_x)/2.0;
            frontTopMidPt.y = (end_top_A_y + end_top_B_y)/2.0;
            frontTopMidPt.z = (end_top_A_z + end_top_B_z)/2.0;
            
            frontBottomMidPt.x = (end_base_A_x + end_base_B_x)/2.0;
            frontBottomMidPt.y = (end_base_A_y + end_base_B_y)/2.0;
            frontBottomMidPt.z = (end_base_A_z + end_base_B_z)/2.0;

            frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x)/2.0;
            frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y)/2.0;
            frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z)/2.0;
        
            // These are separate points, so whatever Util.multiply does to its argument leaves
            // backEnd and frontEnd in drawing coordinates. Only these end points go through
            // transformMatrix; the faces drawn above do not.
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
        
            // Points from the back end to the front end and is not normalized. Its length is the
            // distance between the two transformed centres.
            Vector3d ray = new Vector3d();
            ray.x = drawnFrontEnd.x - drawnBackEnd.x;
            ray.y = drawnFrontEnd.y - drawnBackEnd.y;
            ray.z = drawnFrontEnd.z - drawnBackEnd.z;
            
            // cross section vectors only with activated array rays
            if (i == 0 && yArray.isActivated()) {
        
                yArray.setFrontEndPoint(Util.getCopyPoint(drawnFrontEnd));
                yArray.setBackEndPoint(Util.getCopyPoint(drawnBackEnd));
                
                // find the cross section near the audience for the array
                findAudienceCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);                
                
                // find the cross section near the floor for the array
                findFloorCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);
                        
                // find the cross section near the object for the array
                findObjectCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);
            
            }
                
    }

	/**
	 * Draws a plate only for the "Stack" installation type and only for the listed box and
	 * previous-box type pairs; any other pair adds nothing to rootTG.
	 */
	public static void mountYArrayStackingPlate(Box box, Box prevBox, YArray yArray, TransformGroup rootTG, Appearance app)
	{
		if (yArray.getInstallationType().equalsIgnoreCase("Stack"))
		{
			BranchGroup frameBG = new BranchGroup();
			frameBG.setName(yArray.getGroupName());
			// ALLOW_DETACH is the Java 3D capability needed to detach this branch after it is
			// live.
			frameBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			String boxType = box.getType();
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			
			// This branch and the "IS 7" on "IS 118" branch do the same steps and differ only in
			// the frame name.
			if (boxType.equalsIgnoreCase("IS 10") && prevBoxType.equalsIgnoreCase("IS 119"))
			{
				Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-119");
				BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
	    		
				Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				
				Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
				
				// Unit vector from front to rear along the top of the previous box; the plate is
				// pushed back along it.
				Vector3d hDir = new Vector3d();     // horizontal direction
	    		hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
	    		hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
	    		hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
	    		hDir.normalize();
				
				Point3d prevBoxHangingPointA = null;
				Point3d prevBoxHangingPointB = null;
				
				prevBoxHangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				prevBoxHangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
				
				// The plate hangs from the midpoint of the two front-top points, e.g. A=(0,0,0)
				// and B=(0.4,0,0) give (0.2,0,0).
				Point3d prevBoxHangingPoint = new Point3d();
				prevBoxHangingPoint.x = (prevBoxHangingPointA.x + prevBoxHangingPointB.x) / 2.0;
				prevBoxHangingPoint.y = (prevBoxHangingPointA.y + prevBoxHangingPointB.y) / 2.0;
				prevBoxHangingPoint.z = (prevBoxHangingPointA.z + prevBoxHangingPointB.z) / 2.0;

				// Offsets are written in meters and converted to feet in English units, so they
				// match the point coordinates before the final convertToDrawingUnit.
				double frameHoffset = 0.017;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
				}
				// With a next hanging point x of 0.1, the plate sits 0.117 back from the front-top
				// midpoint.
				double xValue = frame.getNextHangingPoint().x + frameHoffset;
				Point3d mountingPoint = new Point3d();
				mountingPoint.x = prevBoxHangingPoint.x + hDir.x * xValue;
				mountingPoint.y = prevBoxHangingPoint.y + hDir.y * xValue;
				mountingPoint.z = prevBoxHangingPoint.z + hDir.z * xValue;
	    		
				Point3d prevBoxFrontTopPointForHeight = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				Point3d prevBoxFrontBasePointForHeight = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
				// Unit vector from front base to front top, so the 0.119 lift follows the previous
				// box's tilt rather than the world vertical.
				Vector3d vDir = new Vector3d();     // vertical direction
	    		vDir.x =  prevBoxFrontTopPointForHeight.x - prevBoxFrontBasePointForHeight.x;
	    		vDir.y =  prevBoxFrontTopPointForHeight.y - prevBoxFrontBasePointForHeight.y;
	    		vDir.z =  prevBoxFrontTopPointForHeight.z - prevBoxFrontBasePointForHeight.z;
	    		vDir.normalize();
	    		
	    		double yValue = 0.119;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					yValue = Util.convertMetersToFeet(yValue, Precision.NO_PRECISION);
				}
				mountingPoint.x += vDir.x * yValue;
				mountingPoint.y += vDir.y * yValue;
				mountingPoint.z += vDir.z * yValue;
				
				if (frame != null)
				{
					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					// The plate is drawn at the previous box's summed angle so it tilts with that
					// box.
					double angle = prevBox.getAngle().getSum();
					for (DrawingObj drawingObj : drawingObjs)
					{
						// Only BLOCK_CUBE objects of the frame are drawn here.
						if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
						FrameUtil.drawFrameObject3D(frameBG, drawingObj, angle, Util.convertToDrawingUnit(mountingPoint), app);
					}
					rootTG.addChild(frameBG);
				}
			}
			else if (boxType.equalsIgnoreCase("IS 7") && prevBoxType.equalsIgnoreCase("IS 118"))
			{
				Frame frame = Frames.getFrames().getFrame("Regular Frame For IS-118");
				BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
	    		
				Point3d prevBoxFrontTopPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				
				Point3d prevBoxRearTopPointA = Util.computeRearTopPointA(prevBoxSpec, prevBox);
				
				Vector3d hDir = new Vector3d();     // horizontal direction
	    		hDir.x = prevBoxRearTopPointA.x - prevBoxFrontTopPointA.x;
	    		hDir.y = prevBoxRearTopPointA.y - prevBoxFrontTopPointA.y;
	    		hDir.z = prevBoxRearTopPointA.z - prevBoxFrontTopPointA.z;
	    		hDir.normalize();
				
				Point3d prevBoxHangingPointA = null;
				Point3d prevBoxHangingPointB = null;

				prevBoxHangingPointA = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				prevBoxHangingPointB = Util.computeFrontTopPointB(prevBoxSpec, prevBox);
				
				Point3d prevBoxHangingPoint = new Point3d();
				prevBoxHangingPoint.x = (prevBoxHangingPointA.x + prevBoxHangingPointB.x) / 2.0;
				prevBoxHangingPoint.y = (prevBoxHangingPointA.y + prevBoxHangingPointB.y) / 2.0;
				prevBoxHangingPoint.z = (prevBoxHangingPointA.z + prevBoxHangingPointB.z) / 2.0;

				double frameHoffset = 0.017;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
				}
				double xValue = frame.getNextHangingPoint().x + frameHoffset;
				Point3d mountingPoint = new Point3d();
				mountingPoint.x = prevBoxHangingPoint.x + hDir.x * xValue;
				mountingPoint.y = prevBoxHangingPoint.y + hDir.y * xValue;
				mountingPoint.z = prevBoxHangingPoint.z + hDir.z * xValue;
	    		
				Point3d prevBoxFrontTopPointForHeight = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
				Point3d prevBoxFrontBasePointForHeight = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
				Vector3d vDir = new Vector3d();     // vertical direction
	    		vDir.x =  prevBoxFrontTopPointForHeight.x - prevBoxFrontBasePointForHeight.x;
	    		vDir.y =  prevBoxFrontTopPointForHeight.y - prevBoxFrontBasePointForHeight.y;
	    		vDir.z =  prevBoxFrontTopPointForHeight.z - prevBoxFrontBasePointForHeight.z;
	    		vDir.normalize();
	    		
	    		double yValue = 0.119;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					yValue = Util.convertMetersToFeet(yValue, Precision.NO_PRECISION);
				}
				mountingPoint.x += vDir.x * yValue;
				mountingPoint.y += vDir.y * yValue;
				mountingPoint.z += vDir.z * yValue;
				
				if (frame != null)
				{
					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					double angle = prevBox.getAngle().getSum();
					for (DrawingObj drawingObj : drawingObjs)
					{
						if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
						FrameUtil.drawFrameObject3D(frameBG, drawingObj, angle, Util.convertToDrawingUnit(mountingPoint), app);
					}
					rootTG.addChild(frameBG);
				}
			}
			else if ((boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("SP SUB")) || 
					(boxType.equalsIgnoreCase("S 8N") && prevBoxType.equalsIgnoreCase("T21 SUB")) ||
					(boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("SP SUB")) ||
					(boxType.equalsIgnoreCase("S 8W") && prevBoxType.equalsIgnoreCase("T21 SUB")) ||
					(boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("M SUB")) ||
					(boxType.equalsIgnoreCase("M 8N") && prevBoxType.equalsIgnoreCase("T21 SUB")) ||
					(boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("M SUB")) ||
					(boxType.equalsIgnoreCase("M 8W") && prevBoxType.equalsIgnoreCase("T21 SUB")) )
			{
				// This branch starts from the spec's front-top point, not from the computed corner
				// points used by the IS branches. It copies the point so the spec's own point is
				// not changed.
				Point3d prevBoxFrontTopPoint = BoxSpecs.getBoxSpecs().getBoxSpec(prevBoxType, prevBoxPreset).getFrontTopPoint();
				Point3d point = new Point3d();
				point.x = prevBoxFrontTopPoint.x;
				point.y = prevBoxFrontTopPoint.y;
				point.z = prevBoxFrontTopPoint.z;

				// Raises the point by 5 mm (converted to feet in English units) before the gap
				// offset is applied.
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					point.z += Util.convertMetersToFeet(0.005, Precision.NO_PRECISION);
				else
					point.z += 0.005;

				Point3d gapPoint = prevBox.getGap();
				point = Util.getOffsetPoint(point, gapPoint);

		        // Rotate
		        Point3d mountPoint = Util.RotationTranslation(point, prevBox.getAngle().getSum(), prevBox.getHangingPoint(), "Y");
		        Frame frame = Frames.getFrames().getDefaultStackingFrame(boxType);
				if (frame != null)
				{
					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					double angle = prevBox.getAngle().getSum();
					// Unlike the IS branches, every drawing object of the default stacking frame
					// is drawn, whatever its type.
					for (DrawingObj drawingObj : drawingObjs)
						FrameUtil.drawFrameObject3D(frameBG, drawingObj, angle, Util.convertToDrawingUnit(mountPoint), app);
					rootTG.addChild(frameBG);
				}
			}
		}
	}

	/**
	 * Places the S-10 plate under the previous box, measured from its front base points rather
	 * than its top points.
	 */
	public static void mountS10FlownPlate(Box box, Box prevBox, YArray yArray, TransformGroup rootTG, Appearance app)
	{
		BranchGroup frameBG = new BranchGroup();
		frameBG.setName(yArray.getGroupName());
		frameBG.setCapability(BranchGroup.ALLOW_DETACH);
		
		Frame frame = Frames.getFrames().getFrame("Regular Frame For S-10");
		
		BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());
		
		Point3d prevBoxFrontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		
		Point3d prevBoxRearBasePointA = Util.computeRearBasePointA(prevBoxSpec, prevBox);

		Vector3d hDir = new Vector3d();     // horizontal direction
		hDir.x = prevBoxRearBasePointA.x - prevBoxFrontBasePointA.x;
		hDir.y = prevBoxRearBasePointA.y - prevBoxFrontBasePointA.y;
		hDir.z = prevBoxRearBasePointA.z - prevBoxFrontBasePointA.z;
		hDir.normalize();
		
		Point3d prevBoxHangingPointA = null;
		Point3d prevBoxHangingPointB = null;
    	
		prevBoxHangingPointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		prevBoxHangingPointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);
		
		Point3d prevBoxHangingPoint = new Point3d();
		prevBoxHangingPoint.x = (prevBoxHangingPointA.x + prevBoxHangingPointB.x) / 2.0;
		prevBoxHangingPoint.y = (prevBoxHangingPointA.y + prevBoxHangingPointB.y) / 2.0;
		prevBoxHangingPoint.z = (prevBoxHangingPointA.z + prevBoxHangingPointB.z) / 2.0;

		// An "E 12" previous box uses 7 mm here instead of 6 mm.
		double frameHoffset = 0.006;
		if (prevBox.getType().equalsIgnoreCase("E 12"))
			frameHoffset = 0.007;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
		    frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
		}
		double xValue = frame.getNextHangingPoint().x + frameHoffset;
    	
		Point3d mountingPoint = new Point3d();
    	mountingPoint.x = prevBoxHangingPoint.x + hDir.x * xValue;
    	mountingPoint.y = prevBoxHangingPoint.y + hDir.y * xValue;
    	mountingPoint.z = prevBoxHangingPoint.z + hDir.z * xValue;
    	
		Point3d prevBoxFrontTopPointForHeight = Util.computeFrontTopPointA(prevBoxSpec, prevBox);
		Point3d prevBoxFrontBasePointForHeight = Util.computeFrontBasePointA(prevBoxSpec, prevBox);

		Vector3d vDir = new Vector3d();     // vertical direction
		vDir.x =  prevBoxFrontTopPointForHeight.x - prevBoxFrontBasePointForHeight.x;
		vDir.y =  prevBoxFrontTopPointForHeight.y - prevBoxFrontBasePointForHeight.y;
		vDir.z =  prevBoxFrontTopPointForHeight.z - prevBoxFrontBasePointForHeight.z;
		vDir.normalize();
    		
		// Offset from the base point along the box's front edge; an "E 12" previous box uses 50 mm
		// instead of 53 mm.
		double yValue = 0.053;
		if (prevBox.getType().equalsIgnoreCase("E 12"))
			yValue = 0.050;
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			yValue = Util.convertMetersToFeet(yValue, Precision.NO_PRECISION);
	    	
		mountingPoint.x += vDir.x * yValue;
		mountingPoint.y += vDir.y * yValue;
		mountingPoint.z += vDir.z * yValue;

		if (frame != null)
		{
			List<DrawingObj> drawingObjs = frame.getDrawingObjList();
			double bAngle = 0.0;
			
			// Extra tilt added to the box angle: -3 for "E 15", -4 for "E 12", none for other
			// types.
			if (prevBox.getType().equalsIgnoreCase("E 15"))
				bAngle = -3.0;
			else if (prevBox.getType().equalsIgnoreCase("E 12"))
				bAngle = -4.0;
			
			double angle = prevBox.getAngle().getSum() + bAngle;
			for (DrawingObj drawingObj : drawingObjs)
			{
				if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
				
					FrameUtil.drawFrameObject3D(frameBG, drawingObj, angle, Util.convertToDrawingUnit(mountingPoint), app);
			}
		}
		rootTG.addChild(frameBG);
	}

	/**
	 * Places the IS-118 plate under the previous box, as the side views do: 0.507 m down its front
	 * face per FB module (twice for FBF), then 48 mm back up.
	 */
	public static void mountIS7FlownPlate(Box box, Box prevBox, YArray yArray, TransformGroup rootTG, Appearance app)
	{
		mountISFlownPlate("Regular Frame For IS-118", 0.507, 0.048, prevBox, yArray, rootTG, app);
	}

	/**
	 * Places the IS-119 plate: 0.544 m down per FB module (twice for FBF), then 47 mm back up.
	 */
	public static void mountIS10FlownPlate(Box box, Box prevBox, YArray yArray, TransformGroup rootTG, Appearance app)
	{
		mountISFlownPlate("Regular Frame For IS-119", 0.544, 0.047, prevBox, yArray, rootTG, app);
	}

	/**
	 * The plate starts at the middle of the previous box's front base edge and moves back along
	 * the base by the frame's next hanging point x plus 17 mm. Offsets are given in meters.
	 */
	private static void mountISFlownPlate(String frameName, double moduleDrop, double frameVoffset, Box prevBox, YArray yArray, TransformGroup rootTG, Appearance app)
	{
		BranchGroup frameBG = new BranchGroup();
		frameBG.setName(yArray.getGroupName());
		frameBG.setCapability(BranchGroup.ALLOW_DETACH);

		Frame frame = Frames.getFrames().getFrame(frameName);
		BoxSpec prevBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(prevBox.getType(), prevBox.getPreset());

		Point3d frontBasePointA = Util.computeFrontBasePointA(prevBoxSpec, prevBox);
		Point3d frontBasePointB = Util.computeFrontBasePointB(prevBoxSpec, prevBox);

		Vector3d hDir = new Vector3d();     // horizontal direction, front to rear
		hDir.sub(Util.computeRearBasePointA(prevBoxSpec, prevBox), frontBasePointA);
		hDir.normalize();

		Vector3d vDir = new Vector3d();     // vertical direction, up the front face
		vDir.sub(Util.computeFrontTopPointA(prevBoxSpec, prevBox), frontBasePointA);
		vDir.normalize();

		// Other presets get no drop, only the rise.
		double drop = 0.0;
		if (prevBox.getPreset().equals(Preset.FB))
			drop = moduleDrop;
		else if (prevBox.getPreset().equals(Preset.FBF))
			drop = 2.0 * moduleDrop;

		double frameHoffset = 0.017;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			frameHoffset = Util.convertMetersToFeet(frameHoffset, Precision.NO_PRECISION);
			drop = Util.convertMetersToFeet(drop, Precision.NO_PRECISION);
			frameVoffset = Util.convertMetersToFeet(frameVoffset, Precision.NO_PRECISION);
		}

		Point3d mountingPoint = new Point3d();
		mountingPoint.interpolate(frontBasePointA, frontBasePointB, 0.5);
		mountingPoint.scaleAdd(frame.getNextHangingPoint().x + frameHoffset, hDir, mountingPoint);
		mountingPoint.scaleAdd(frameVoffset - drop, vDir, mountingPoint);

		double angle = prevBox.getAngle().getSum();
		for (DrawingObj drawingObj : frame.getDrawingObjList())
		{
			if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE))
				FrameUtil.drawFrameObject3D(frameBG, drawingObj, angle, Util.convertToDrawingUnit(mountingPoint), app);
		}
		rootTG.addChild(frameBG);
	}

	/**
	 * Sets the highlighted line back to white. The selection fields are reset only when its
	 * Appearance is found; otherwise they keep their old values.
	 */
	public static void clearCurrRayColor()
	{
		Map<String, Map<String, Appearance>> cabsLineApp = groupCabinetLineAppMap.get(currSelectedGroup);
		if (cabsLineApp != null) {
			Map<String, Appearance> capLineApp = cabsLineApp.get(currSelectedCabinet);
			if (capLineApp != null) {
				Appearance lineApp = capLineApp.get(currSelectedBox);
				if (lineApp != null) {
					lineApp.setColoringAttributes(new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD));
					currSelectedGroup = "";
					currSelectedCabinet = "";
					currSelectedBox = "";
				}
			}
		}
	}

	/**
	 * Does nothing if this box is already the highlighted one. Otherwise it clears the old
	 * highlight, then colours this box's line red.
	 */
	public static void updateRayColor(Cabinet cabinet, String boxIdx)
	{
		if (!(currSelectedGroup.equals(cabinet.getGroupName())
				&& currSelectedCabinet.equals(cabinet.getName())
				&& currSelectedBox.equals(boxIdx)))
		{
			// The old highlight is cleared even when the new box has no stored Appearance, so then
			// no line stays highlighted.
			clearCurrRayColor();
			Map<String, Map<String, Appearance>> cabsLineApp = groupCabinetLineAppMap.get(cabinet.getGroupName());
			if (cabsLineApp != null) {
				Map<String, Appearance> capLineApp = cabsLineApp.get(cabinet.getName());
				if (capLineApp != null) {
					Appearance lineApp = capLineApp.get(boxIdx);
					if (lineApp != null) {
						lineApp.setColoringAttributes(new ColoringAttributes(1.0f, 0.0f, 0.0f, ColoringAttributes.SHADE_GOURAUD));
						// The selection is recorded only after the colour was applied, so the
						// fields always name a line that was actually coloured red.
						currSelectedGroup = cabinet.getGroupName();
						currSelectedCabinet = cabinet.getName();
						currSelectedBox = boxIdx;
					}
				}
			}
		}
	}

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
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		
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
						tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
						tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
						tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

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
						GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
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
						top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						Shape3D topShape = new Shape3D(top, app);
						topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(topShape);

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

						//output Normals for shading
						gi.setCoordinates( pntds );
						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray bottom = gi.getGeometryArray();
						bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						Shape3D bottomShape = new Shape3D(bottom, app);
						bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(bottomShape);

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

						//output Normals for shading
						gi.setCoordinates( pntds );
						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray front = gi.getGeometryArray();
						front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						Shape3D frontShape = new Shape3D(front, app);
						frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(frontShape);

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

						//output Normals for shading
						gi.setCoordinates( pntds );
						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray back = gi.getGeometryArray();
						back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						Shape3D backShape = new Shape3D(back, app);
						backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(backShape);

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

						//output Normals for shading
						gi.setCoordinates( pntds );
						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray left = gi.getGeometryArray();
						left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						Shape3D leftShape = new Shape3D(left, app);
						leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(leftShape);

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

						//output Normals for shading
						gi.setCoordinates( pntds );
						ng = new NormalGenerator();
						ng.generateNormals(gi);
						GeometryArray right = gi.getGeometryArray();
						right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						Shape3D rightShape = new Shape3D(right, app);
						rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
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
						Point3d localIPoint = null;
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
								localIPoint = coord;
								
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
							
							drawHLasers(yArray, box, frontEnd, backEnd, rootTG, laserBGList, localIPoint, upDir);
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

								LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
								
								larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
								larray.setCapability(LineArray.ALLOW_FORMAT_READ);
								larray.setCapability(LineArray.ALLOW_COUNT_READ);
								larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
								larray.setCapability(LineArray.ALLOW_INTERSECT);
								larray.setCoordinates(0, points);
								Shape3D line = null;

								// The box selected in the table gets a red ray and becomes the
								// current selection, while every other box gets a white ray.
								if (tablePanel != null && tablePanel.selectedBoxIdx == i && selectedCabinet != null && yArray.getGroupName().equals(selectedCabinet.getGroupName()) && yArray.getName().equals(selectedCabinet.getName())) {
									Appearance lineApp = new Appearance();
									lineApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
									lineApp.setColoringAttributes(new ColoringAttributes(1.0f, 0.0f, 0.0f, ColoringAttributes.SHADE_GOURAUD));

									line = new Shape3D(larray, lineApp);
									line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
									line.setName("Ray");
									lineAppMap.put("" + i, lineApp);
									
									currSelectedGroup = yArray.getGroupName();
									currSelectedCabinet = yArray.getName();
									currSelectedBox = "" + i;
								} else {
									Appearance lineApp = new Appearance();
									lineApp.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
									lineApp.setColoringAttributes(new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD));

									line = new Shape3D(larray, lineApp);
									line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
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
							
							LineArray lowestLineArray = new LineArray(2, GeometryArray.COORDINATES);
							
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
									
									lowestLineArray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
									lowestLineArray.setCapability(LineArray.ALLOW_FORMAT_READ);
									lowestLineArray.setCapability(LineArray.ALLOW_COUNT_READ);
									lowestLineArray.setCapability(LineArray.ALLOW_COORDINATE_READ);
									lowestLineArray.setCapability(LineArray.ALLOW_INTERSECT);
									lowestLineArray.setCoordinates(0, points);
									
									Appearance lineApp = new Appearance();
									lineApp.setColoringAttributes(new ColoringAttributes(0.19f, 0.31f, 0.31f, ColoringAttributes.SHADE_GOURAUD));

									Shape3D line = new Shape3D(lowestLineArray, lineApp);
									line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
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

	/**
	 * For every activated surface of every object, this collects where the horizontal ray through
	 * worldFrontEnd along dir crosses it. Results are stored per group, sub-array and sub, keyed
	 * by "objectName:surfaceID".
	 */
	public static void findObjectCrossSection(SubArray subArray, Sub sub, Point3d worldFrontEnd, Point3d worldBackEnd,
			Vector3d dir) {
		Map<String, List<Point3d>> objectCSMap = new HashMap<String, List<Point3d>>();
		Line ray = new Line();
		// The ray is extended 100000 units both ways from worldFrontEnd and only x and y are set,
		// so the cut is taken in plan. For example, front (0,0) with dir (1,0) gives a segment
		// from (-100000,0) to (100000,0).
		ray.X1 = (worldFrontEnd.x) - (100000) * dir.x;
		ray.Y1 = (worldFrontEnd.y) - (100000) * dir.y;

		ray.X2 = (worldFrontEnd.x) + (100000) * dir.x;
		ray.Y2 = (worldFrontEnd.y) + (100000) * dir.y;

		// go into object loop

		Map<String, Obj> currentObjs = DesignRoomObjPanel.objMap;// returns all the object instances
		Iterator it = currentObjs.entrySet().iterator();// getting objects from all instance types
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// Get Obj
			Obj obj = (Obj) entry.getValue();
			// Get Obj -> Surfaces
			List<ObjSurface> surfaceList = obj.getSurfaceList();

			// Obj -> TransformGroup (into the surfaceMap)
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(obj.getName());
			// Each surface looks up its own TransformGroup by ID. Objects whose map is absent or
			// whose size differs from the surface list are skipped whole.
			if (surfaceMap == null || surfaceList.size() != surfaceMap.size()) {
				continue;
			}
			for (ObjSurface sf : surfaceList) {
				// Inactive surfaces get no entry at all, while an active surface the ray misses
				// gets an empty list.
				if (sf.isActivated() == false) {
					continue;
				}

				if (sf instanceof QuadObjSurface) {
					QuadObjSurface surface = (QuadObjSurface) sf;

					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

					String csName = surface.getObjName() + ":" + surface.getID();

					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// Vertices are first converted to drawing units and then moved by the
					// surface's own transform. This puts them in the same world frame as the ray.
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);

					List<Point3d> intList = new ArrayList<Point3d>();

					findCS(v0, v1, v2, v3, ray, intList);

					// The key is object name plus surface ID, so a later surface with the same key
					// replaces the earlier list.
					objectCSMap.put(csName, intList);
				}

				else if(sf instanceof PolygonObjSurface) {
					PolygonObjSurface surface = (PolygonObjSurface) sf;
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
					List<Point3d> vertices= surface.getVertices();
					int nVertices = vertices.size();
					Point3d[] pntds = new Point3d[nVertices];
				    for(int i=0;i<vertices.size();i++) {
				    	pntds[i] = Util.convertToDrawingUnit(vertices.get(i));
				    	Util.multiply(pntds[i], matrix);
				    }
				    gi.setCoordinates(pntds);
				    // A single strip count equal to the vertex count tells GeometryInfo the whole
				    // list is one polygon outline with no holes.
				    int strips[] = {nVertices };
				    gi.setStripCounts(strips);
				    NormalGenerator ng = new NormalGenerator();
				    ng.generateNormals(gi);
				    // triangulate the polygon into strips
				    Stripifier st = new Stripifier();
				    st.stripify(gi);
				    GeometryArray front = gi.getGeometryArray();
				    front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
					int vCount = front.getVertexCount();
					// getCoordinates fills caller-supplied points, so every slot must hold an
					// allocated Point3d before the call.
					Point3d[] coords = new Point3d[vCount];
					for(int i=0; i<vCount; i++) {
						coords[i] = new Point3d();
					}
					front.getCoordinates(0, coords);
					List<Point3d> intList = new ArrayList<Point3d>();
					Point3d prevPrev = Util.getCopyPoint(coords[0]);
					Point3d prev = Util.getCopyPoint(coords[1]);
					// The stripified coordinates are read as overlapping triples, with each new
					// vertex making a triangle with the two before it. coords[0] and coords[1] are
					// read unconditionally, so the array must hold at least two vertices.
					for(int i=2;i<coords.length;i++) {
						Point3d curr = Util.getCopyPoint(coords[i]);
						// A triangle is passed to findCS as a quad whose fourth corner repeats the
						// first, closing the outline.
						findCS(prevPrev, prev, curr, prevPrev,ray,intList);
						prevPrev = (Util.getCopyPoint(prev));
						prev = (Util.getCopyPoint(curr));
					}
					objectCSMap.put(csName, intList);
				}
				
				else if (sf instanceof QuadBlockObjSurface) {
					QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;

					String csName = surface.getObjName() + ":" + surface.getID();

					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					List<Point3d> intList = new ArrayList<Point3d>();

					// All micro quads share the block's transform, and their crossings collect in
					// one list under the block's key.
					for (MicroQuadObjSurface ms : surface.getSurfaceList()) {

						Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
						Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
						Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
						Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						findCS(v0, v1, v2, v3, ray, intList);
					}

					objectCSMap.put(csName, intList);
				} else if (sf instanceof ArcQuadObjSurface) {
					ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;

					String csName = surface.getObjName() + ":" + surface.getID();

					List<Point3d> intList = new ArrayList<>();

					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// quadrilateral surface
					if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						findCS(v0, v1, v2, v3, ray, intList);

						// arc casting 1
						List<Point3d> pointList1 = surface.getPointList1();
						// An arc holding NaN coordinates is skipped entirely, and only the quad
						// body contributes crossings.
						if (!Util.containsNaN(pointList1)) {

							// The midpoint is built from v0 and v1 after they were transformed, so
							// it is already in world coordinates, like the arc points below.
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2.0;
							midPoint1.y = (v0.y + v1.y) / 2.0;
							midPoint1.z = (v0.z + v1.z) / 2.0;

							// Each arc needs at least 12 points, since segment i reads points i
							// and i + 1 up to index 11. Every segment becomes a triangle fanned to
							// the midpoint of the adjacent quad edge.
							for (int i = 0; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								findCS(point1, midPoint1, point2, point1, ray, intList);
							}

						}

						// arc casting 2
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {

							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2.0;
							midPoint2.y = (v2.y + v3.y) / 2.0;
							midPoint2.z = (v2.z + v3.z) / 2.0;

							for (int i = 0; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								findCS(point1, midPoint2, point2, point1, ray, intList);
							}

						}

					}
					// quad arc
					else if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {

						if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {

							// The two arc lists run in opposite directions, so list 1 is walked
							// forward while list 2 is walked backward. Each step forms one quad of
							// the band between them. With 12 points in each list, step 0 pairs
							// list1[0], list1[1] with list2[10], list2[11]. List 2 must be at
							// least as long as list 1, or revIdx - 1 goes negative.
							int revIdx = surface.getPointList2().size() - 1;

							for (int i = 0; i < (surface.getPointList1().size() - 1); i++) {
								Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));

								Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx - 1));
								Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));

								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);

								findCS(v0, v1, v2, v3, ray, intList);

								revIdx--;
							}
						}

					}
					// arc side 1
					else if (surface.getArcRadius1() < 0) {
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						Point3d referencePt1 = v3;
						Point3d referencePt2 = v2;
						Point3d firstPt = null;
						Point3d lastPt = null;
						// Points 0 and 11 of the arc decide which edge endpoint each half of the
						// arc fans to. If the list is too short or a conversion throws, the
						// exception is dropped and the default pairing is kept.
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList1().get(0));
							lastPt = Util.convertToDrawingUnit(surface.getPointList1().get(11));
							// If the arc ends nearer v3 than it starts, swap the pair so that
							// referencePt1 is the endpoint near the start of the arc.
							if (lastPt.distance(v3) < firstPt.distance(v3)) {
								referencePt1 = v2;
								referencePt2 = v3;
							}
						} catch (Exception exc) {

						}
						// arc casting
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {

							// The 12 arc points are split in two halves. Segments 0..4 fan to
							// referencePt1 and segments 6..10 fan to referencePt2. The gap between
							// points 5 and 6 is filled by the quad further down.
							for (int i = 0; i < 5; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								findCS(point1, referencePt1, point2, point1, ray, intList);
							}

							for (int i = 6; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								findCS(point1, referencePt2, point2, point1, ray, intList);
							}

							Point3d qPoint1 = Util.convertToDrawingUnit(pointList1.get(5));
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(pointList1.get(6));
							Util.multiply(qPoint2, matrix);

							// The order referencePt1, point 5, point 6, referencePt2 walks the
							// quad as one closed loop, bridging the two fans.
							findCS(referencePt1, qPoint1, qPoint2, referencePt2, ray, intList);

						}

						// arc casting
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {

							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2.0;
							midPoint2.y = (v2.y + v3.y) / 2.0;
							midPoint2.z = (v2.z + v3.z) / 2.0;

							for (int i = 0; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								findCS(point1, midPoint2, point2, point1, ray, intList);
							}

						}

					}
					// arc side 2
					else if (surface.getArcRadius2() < 0) {
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);

						Point3d referencePt1 = v0;
						Point3d referencePt2 = v1;
						Point3d firstPt = null;
						Point3d lastPt = null;
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList2().get(0));
							lastPt = Util.convertToDrawingUnit(surface.getPointList2().get(11));
							if (lastPt.distance(v0) < firstPt.distance(v0)) {
								referencePt1 = v1;
								referencePt2 = v0;
							}
						} catch (Exception exc) {

						}

						List<Point3d> pointList2 = surface.getPointList2();
						// arc casting 1
						if (!Util.containsNaN(pointList2)) {

							// This is the same two-half fan as arc side 1, but on list 2 and using
							// the v0/v1 edge.
							for (int i = 0; i < 5; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								findCS(point1, referencePt1, point2, point1, ray, intList);
							}

							for (int i = 6; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								findCS(point1, referencePt2, point2, point1, ray, intList);
							}

							Point3d qPoint1 = Util.convertToDrawingUnit(surface.getPointList2().get(6));
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(surface.getPointList2().get(5));
							Util.multiply(qPoint2, matrix);

							// This quad uses the order ref1, ref2, point 6, point 5, which is
							// still a closed loop. It is the mirror of the side 1 quad because
							// points 6 and 5 are taken in reverse.
							findCS(referencePt1, referencePt2, qPoint1, qPoint2, ray, intList);

						}

						List<Point3d> pointList1 = surface.getPointList1();
						// arc casting 2
						if (!Util.containsNaN(pointList1)) {

							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2.0;
							midPoint1.y = (v0.y + v1.y) / 2.0;
							midPoint1.z = (v0.z + v1.z) / 2.0;

							for (int i = 0; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								findCS(point1, midPoint1, point2, point1, ray, intList);
							}

						}

					}

					objectCSMap.put(csName, intList);
				} else if (sf instanceof ArcTriObjSurface) {
					ArcTriObjSurface surface = (ArcTriObjSurface) sf;

					String csName = surface.getObjName() + ":" + surface.getID();

					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					List<Point3d> intList = new ArrayList<Point3d>();

					// With a negative radius the arc is fanned to v0 alone and the triangle body
					// is not tested. Otherwise the triangle is tested and the arc fans to the
					// midpoint of edge v1-v2.
					if (surface.getArcRadius() < 0) {

						// Handling the Arc here
						List<Point3d> pointList = surface.getPointList();
						// arc casting
						if (!Util.containsNaN(pointList)) {
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Util.multiply(v0, matrix);
							for (int i = 0; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								findCS(point1, v0, point2, point1, ray, intList);
							}

						}

					} else {
						// the triangular part
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);

						findCS(v0, v1, v2, v0, ray, intList);

						// arc casting
						List<Point3d> pointList = surface.getPointList();
						if (!Util.containsNaN(pointList)) {

							Point3d midPoint = new Point3d();
							midPoint.x = (v1.x + v2.x) / 2.0;
							midPoint.y = (v1.y + v2.y) / 2.0;
							midPoint.z = (v1.z + v2.z) / 2.0;

							for (int i = 0; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								findCS(point1, midPoint, point2, point1, ray, intList);
								
							}

						}

					}
					objectCSMap.put(csName, intList);

				} else if (sf instanceof TriObjSurface) {
					TriObjSurface surface = (TriObjSurface) sf;

					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);

					List<Point3d> intList = new ArrayList<Point3d>();
					findCS(v0, v1, v2, v0, ray, intList);

					objectCSMap.put(csName, intList);
				} else if (sf instanceof TriBlockObjSurface) {

					TriBlockObjSurface surface = (TriBlockObjSurface) sf;

					String csName = surface.getObjName() + ":" + surface.getID();

					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					List<Point3d> intList = new ArrayList<Point3d>();

					// Micro surfaces that are neither triangles nor quads are passed over without
					// adding crossings.
					for (MicroObjSurface ms : surface.getSurfaceList()) {

						if (ms instanceof MicroTriObjSurface) {
							MicroTriObjSurface micro = (MicroTriObjSurface) ms;

							Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
							Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
							Point3d v2 = Util.convertToDrawingUnit(micro.getV2());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);

							findCS(v0, v1, v2, v0, ray, intList);
						} else if (ms instanceof MicroQuadObjSurface) {
							MicroQuadObjSurface micro = (MicroQuadObjSurface) ms;

							Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
							Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
							Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
							Point3d v3 = Util.convertToDrawingUnit(micro.getV3());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);

							findCS(v0, v1, v2, v3, ray, intList);
						}

					}

					objectCSMap.put(csName, intList);
				}

			}

		}

		// go to the data structure
		Map<String, Map<String, Map<String, List<Point3d>>>> subArraySubObjectCSMap = DesignCrossSectionPanel.groupSubArrayObjectCSMap
				.get(subArray.getGroupName());
		// The nested maps are created on first use for a group and sub-array.
		if (subArraySubObjectCSMap == null) {
			subArraySubObjectCSMap = new HashMap<String, Map<String, Map<String, List<Point3d>>>>();
			DesignCrossSectionPanel.groupSubArrayObjectCSMap.put(subArray.getGroupName(), subArraySubObjectCSMap);
		}

		Map<String, Map<String, List<Point3d>>> subObjectCSMap = subArraySubObjectCSMap.get(subArray.getName());
		if (subObjectCSMap == null) {
			subObjectCSMap = new HashMap<String, Map<String, List<Point3d>>>();
			subArraySubObjectCSMap.put(subArray.getName(), subObjectCSMap);
		}

		// This replaces any earlier result for this sub rather than merging with it.
		subObjectCSMap.put(sub.getName(), objectCSMap);
	}

	/**
	 * Intersects the cross-section ray with every activated object surface and stores
	 * the intersections of the cabinet by surface name.
	 */
	public static void findObjectCrossSection(Cabinet cabinet, Point3d worldFrontEnd, Point3d worldBackEnd, 
			Vector3d dir) {
		Map<String, List<Point3d>> objectCSMap = new HashMap<String, List<Point3d>>();
		/**
		 * A ray should be formed beyond its real size
		 */
		Line ray = new Line();
		// Only x and y are set, so the ray lies in the plan view. It reaches 100000 units either
		// way from the front end along dir, so that it crosses every surface regardless of where
		// the front end sits.
		ray.X1 = worldFrontEnd.x - 100000d * dir.x; // beyond its real size
		ray.Y1 = worldFrontEnd.y - 100000d * dir.y; // beyond its real size
		ray.X2 = worldFrontEnd.x + 100000d * dir.x; // beyond its real size			
		ray.Y2 = worldFrontEnd.y + 100000d * dir.y; // beyond its real size
		Map<String, Obj> currentObjs = DesignRoomObjPanel.objMap;
		Iterator it = currentObjs.entrySet().iterator();
		for (;it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Obj obj = (Obj)entry.getValue();
			List<ObjSurface> surfaceList = obj.getSurfaceList();
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(obj.getName());
			// Every surface's transform is looked up by its ID below. An object whose transform
			// groups are missing or out of step with its surfaces is skipped whole, so none of its
			// surfaces get a map entry.
			if (surfaceMap == null || (surfaceList.size() != surfaceMap.size())) // wrong is happening
				continue;
			for (ObjSurface sf : surfaceList) {
				if (! sf.isActivated())
					continue;
				// Each branch converts vertices to drawing units and then applies the surface's
				// TransformGroup matrix, so all intersections come out in the same world
				// coordinates as the ray.
				if (sf instanceof QuadObjSurface) {
					QuadObjSurface surface = (QuadObjSurface) sf;
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
					// Keys are "objName:ID". A repeated key replaces the earlier list.
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);
					List<Point3d> intList = new ArrayList<Point3d>();					
					findCS(v0, v1, v2, v3, ray, intList);
					// An entry is stored even when the ray misses, so an empty list means the
					// surface was checked and not crossed.
					objectCSMap.put(csName, intList);
				} else if (sf instanceof QuadBlockObjSurface) {
					QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;					
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					List<Point3d> intList = new ArrayList<Point3d>();
					// All micro quads of a block share the block's transform, and their
					// intersections collect into one list under the block's key.
					for ( MicroQuadObjSurface ms : surface.getSurfaceList()) {
						Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
						Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
						Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
						Point3d v3 = Util.convertToDrawingUnit(ms.getV3());
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						findCS(v0, v1, v2, v3, ray, intList);
					}
					objectCSMap.put(csName, intList);					
				} else if (sf instanceof ArcQuadObjSurface) {
					ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
					String csName = surface.getObjName() + ":" + surface.getID();
					List<Point3d> intList = new ArrayList<Point3d>();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					// case 1:
					if (!(surface.getArcRadius1() < 0.0) && !(surface.getArcRadius2() < 0.0)) {
						// Neither radius negative: the flat quad is intersected first, then each
						// arc fans from the midpoint of its chord edge. A list containing NaN
						// skips only that arc.
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						findCS(v0, v1, v2, v3, ray, intList);
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {
							/**
							 * the middle points: from v0 to v1
							 */
							Point3d midPoint1 = new Point3d();
							// The midpoint is taken from v0 and v1 after they are transformed, so
							// it is already in world space. Computing it before the multiply would
							// mix coordinate spaces.
							midPoint1.x = (v0.x + v1.x) / 2d;
							midPoint1.y = (v0.y + v1.y) / 2d;
							midPoint1.z = (v0.z + v1.z) / 2d;
							// The arc is expected to hold 12 points (indices 0..11). Each of the
							// 11 segments forms a triangle with the chord midpoint, passed to
							// findCS with point1 repeated as the fourth vertex.
							for (int i=0; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
								findCS(point1, midPoint1, point2, point1, ray, intList);
							}
						}
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {
							/**
							 * The middle points: from v2 to v3
							 */
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2d;
							midPoint2.y = (v2.y + v3.y) / 2d;
							midPoint2.z = (v2.z + v3.z) / 2d;
							for (int i=0; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
								findCS(point1, midPoint2, point2, point1, ray, intList);
							}
						}
					} else if (surface.getArcRadius1() < 0.0 && surface.getArcRadius2() < 0.0) {
						// both must be smaller than zero
						if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
							// note that reversed order
							int revIdx = surface.getPointList2().size() - 1; // the index starts from 0						
							// Both radii negative: the two arcs are joined into a strip of quads,
							// with the second list walked backwards so that opposite points pair
							// up. With 12 points in each list, i=0 pairs list1[0],[1] with
							// list2[10],[11], and i=10 pairs list1[10],[11] with list2[0],[1]. The
							// second list must have at least as many points as the first, or
							// revIdx - 1 drops below zero.
							for (int i=0; i < surface.getPointList1().size() - 1; i++) {
								Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
								Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx - 1));
								Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));
								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);
								findCS(v0, v1, v2, v3, ray, intList);
								revIdx--;
							}						
						}
					} else if (surface.getArcRadius1() < 0.0) {
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						// First radius negative: the first arc is split at its middle. Points 0..5
						// fan to referencePt1, points 6..11 fan to referencePt2, and the gap
						// between points 5 and 6 is closed by one quad. Which of v2/v3 serves as
						// each reference depends on which end of the arc lies nearer v3.
						Point3d referencePt1 = v3;
						Point3d referencePt2 = v2;
						/**
						 * We must find out which one is v2 or v3, since the order may be
						 * reversed
						 */
						Point3d firstPt = null;
						Point3d lastPt = null;
						// If the list has fewer than 12 points, get(11) throws, the exception is
						// swallowed and the default v3/v2 assignment is kept.
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList1().get(0));
						    lastPt = Util.convertToDrawingUnit(surface.getPointList1().get(11));			
							if (lastPt.distance(v3) < firstPt.distance(v3)) {
								referencePt1 = v2;
								referencePt2 = v3;
							}
						} catch(Exception exc) {							
						}
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {							
							for (int i=0; i < 5; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
								findCS(point1, referencePt1, point2, point1, ray, intList);
							}
							for (int i=6; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
								findCS(point1, referencePt2, point2, point1, ray, intList);
							}
							// Points 5 and 6 are the ends of the two fans. The quad referencePt1,
							// qPoint1, qPoint2, referencePt2 has to keep this vertex order to stay
							// a simple quad rather than a bow-tie.
							Point3d qPoint1 = Util.convertToDrawingUnit(pointList1.get(5));// the common point
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(pointList1.get(6)); // the common point
							Util.multiply(qPoint2, matrix);
							/**
							 * The middle quad between the two reference points and the common points
							 * The sequence is important here
							 */
							findCS(referencePt1, qPoint1, qPoint2, referencePt2, ray, intList);								
						}						
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {
							/**
							 * The middle points: from v2 to v3
							 */
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2d;
							midPoint2.y = (v2.y + v3.y) / 2d;
							midPoint2.z = (v2.z + v3.z) / 2d;
							for (int i=0; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
								findCS(point1, midPoint2, point2, point1, ray, intList);
							}
						}
					} else if (surface.getArcRadius2() < 0.0) {
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						// Mirror of the branch above for the second arc. The orientation test
						// compares against v0, and the middle quad here runs referencePt1,
						// referencePt2, point 6, point 5.
						Point3d referencePt1 = v0;
						Point3d referencePt2 = v1;
						/**
						 * We must find out which one is v0 or v1, it could be reversed as well
						 */
						Point3d firstPt = null;
						Point3d lastPt = null;
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList2().get(0));
						    lastPt = Util.convertToDrawingUnit(surface.getPointList2().get(11));			
							if (lastPt.distance(v0) < firstPt.distance(v0)) {
								referencePt1 = v1;
								referencePt2 = v0;
							}
						} catch(Exception exc) {							
						}
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {	
							for (int i=0; i < 5; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
								findCS(point1, referencePt1, point2, point1, ray, intList);
							}
							for (int i=6; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
								findCS(point1, referencePt2, point2, point1, ray, intList);
							}
							Point3d qPoint1 = Util.convertToDrawingUnit(pointList2.get(6));
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(pointList2.get(5));
							Util.multiply(qPoint2, matrix);
							/**
							 * The middle line
							 */
							findCS(referencePt1, referencePt2, qPoint1, qPoint2, ray, intList);								
						}						
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {
							/**
							 * The middle points: from v0 to v1
							 */
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2d;
							midPoint1.y = (v0.y + v1.y) / 2d;
							midPoint1.z = (v0.z + v1.z) / 2d;
							for (int i=0; i < 11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
								findCS(point1, midPoint1, point2, point1, ray, intList);
							}
						}
					}
					objectCSMap.put(csName, intList);
				} else if (sf instanceof ArcTriObjSurface) {
					ArcTriObjSurface surface = (ArcTriObjSurface) sf;
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					// case 1:
					List<Point3d> intList = new ArrayList<Point3d>();		
					// Negative radius: the whole surface is the fan from v0 to the arc's 12
					// points, with no flat triangle.
					if (surface.getArcRadius() < 0.0) {
						List<Point3d> pointList = surface.getPointList();
						if (!Util.containsNaN(pointList)) {
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Util.multiply(v0, matrix);
							for (int i=0; i<11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
								findCS(point1, v0, point2, point1, ray, intList);
							}
						}
					} else {
						// Otherwise the flat triangle v0, v1, v2 is intersected, and the arc
						// bulges out from edge v1–v2 as a fan around its midpoint.
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						// Triangles are passed as quads whose fourth vertex repeats the first.
						findCS(v0, v1, v2, v0, ray, intList);
						List<Point3d> pointList = surface.getPointList();
						if (!Util.containsNaN(pointList)) {
							// the middle point: from v1 to v2							
							Point3d midPoint = new Point3d();
							midPoint.x = (v1.x + v2.x) / 2d;
							midPoint.y = (v1.y + v2.y) / 2d;
							midPoint.z = (v1.z + v2.z) / 2d;
							for (int i=0; i<11; i++) {
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
								findCS(point1, midPoint, point2, point1, ray, intList);
							}
						}//~contains NaN
					}
					objectCSMap.put(csName, intList);
				} else if (sf instanceof PolygonObjSurface) {
					PolygonObjSurface surface = (PolygonObjSurface) sf;
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
			        // The vertices are transformed before triangulation, so the generated strip is
			        // already in world space and needs no further multiply.
			        GeometryInfo gi = new GeometryInfo( GeometryInfo.POLYGON_ARRAY );
			        // Set up the polygon array.
			        List<Point3d> vertices = surface.getVertices();
			        // number of vertices
			        int nVertices = vertices.size();
			        Point3d[] pntds = new Point3d[nVertices];
			        for (int i=0; i < vertices.size(); i++) {
			        	pntds[i] = Util.convertToDrawingUnit(vertices.get(i));
			        	Util.multiply(pntds[i], matrix);
			        }
			        gi.setCoordinates(pntds);
			        // A single strip count covering all vertices makes this one outer contour with
			        // no holes.
			        int[] strips = new int[1];
			        strips[0] = nVertices;
			        gi.setStripCounts(strips);
			        // Generate normals
			        NormalGenerator ng = new NormalGenerator();
			        ng.generateNormals(gi);
			        Stripifier st = new Stripifier();
			        st.stripify(gi);
					// The coordinates are read back from the array only after stripifying, so the
					// capability is set before getCoordinates.
					GeometryArray front = gi.getGeometryArray();
					front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
					// all coordinates
					int vCount = front.getVertexCount(); // should be larger than 2
					// getCoordinates fills existing Point3d objects, so each slot needs an
					// instance first. Fewer than two coordinates would make coords[1] throw.
					Point3d[] coords = new Point3d[vCount];
					for (int i=0; i < vCount; i++) {
						coords[i] = new Point3d();
					}
					front.getCoordinates(0, coords);
					List<Point3d> intList = new ArrayList<Point3d>();					
					Point3d prevPrev = Util.getCopyPoint(coords[0]);
					Point3d prev = Util.getCopyPoint(coords[1]);
					// each consecutive triple of the strip forms a triangle
					for (int i=2; i < coords.length; i++) {
						Point3d curr = Util.getCopyPoint(coords[i]);
						findCS(prevPrev, prev, curr, prevPrev, ray, intList);		
						prevPrev = Util.getCopyPoint(prev);
						prev = Util.getCopyPoint(curr);
					} // for loop
					objectCSMap.put(csName, intList);
				} else if (sf instanceof TriObjSurface) {
					TriObjSurface surface = (TriObjSurface) sf;
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					List<Point3d> intList = new ArrayList<Point3d>();					
					findCS(v0, v1, v2, v0, ray, intList);
					objectCSMap.put(csName, intList);
				} else if (sf instanceof TriBlockObjSurface) {
					TriBlockObjSurface surface = (TriBlockObjSurface) sf;
					String csName = surface.getObjName() + ":" + surface.getID();
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					List<Point3d> intList = new ArrayList<Point3d>();
					// Micro surfaces of other types are ignored. Triangles and quads both add to
					// the block's single list.
					for ( MicroObjSurface ms : surface.getSurfaceList()) {
						if (ms instanceof MicroTriObjSurface) {
							MicroTriObjSurface micro = (MicroTriObjSurface) ms;
							Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
							Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
							Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							findCS(v0, v1, v2, v0, ray, intList);
						} else if (ms instanceof MicroQuadObjSurface) {
							MicroQuadObjSurface micro = (MicroQuadObjSurface) ms;
							Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
							Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
							Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
							Point3d v3 = Util.convertToDrawingUnit(micro.getV3());
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);
							findCS(v0, v1, v2, v3, ray, intList);
						}
					}
					objectCSMap.put(csName, intList);
				}
			} // for (ObjSurface sf : surfaceList)			
		}
		// The result is kept per group, then per cabinet name. The group map is created on first
		// use, and a cabinet's previous result is replaced whole.
		Map<String, Map<String, List<Point3d>>> cabinetObjectCSMap = DesignCrossSectionPanel.groupCabinetObjectCSMap.get(
				cabinet.getGroupName());
		if (cabinetObjectCSMap == null) {
			cabinetObjectCSMap = new HashMap<String, Map<String,List<Point3d>>>();
			DesignCrossSectionPanel.groupCabinetObjectCSMap.put(cabinet.getGroupName(), cabinetObjectCSMap);
		}
		cabinetObjectCSMap.put(cabinet.getName(), objectCSMap);
	}

    /**
     * Finds intersection points between the viewing ray and each activated
     * audience surface, and stores them per surface under the sub-array's
     * group, the sub-array and the sub.
     */
    public static void findAudienceCrossSection(SubArray subArray, Sub sub, Point3d worldFrontEnd, Point3d worldBackEnd, Vector3d dir){
        
        // Maps "floor:surfaceID" to the points where the ray crosses that surface, for this one
        // sub.
        Map<String, List<Point3d>> audienceCSMap = new HashMap<String, List<Point3d>>();
        
        // ray
        Line ray = new Line();
        // The ray is a 2D segment through worldFrontEnd that reaches 100000 drawing units each way
        // along dir. For example, a front end at (0,0) with dir (1,0) gives (-100000,0) to
        // (100000,0). Only x and y are used, so the z parts are ignored, and surfaces behind the
        // front end are crossed as well.
        ray.X1 = worldFrontEnd.x - 100000 * dir.x;
        ray.Y1 = worldFrontEnd.y - 100000 * dir.y;
        ray.X2 = worldFrontEnd.x + 100000 * dir.x;
        ray.Y2 = worldFrontEnd.y + 100000 * dir.y;
        
        // Every floor is visited, whatever floor the sub-array stands on.
        Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
        Iterator it = currentFloors.entrySet().iterator();
        
        while(it.hasNext()){            
            Map.Entry entry = (Map.Entry)it.next();
            Floor floor = (Floor)entry.getValue();
            
            List<Surface> surfaceList = floor.getSurfaceList();
            
            Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floor.getName());
            
            if(surfaceMap == null) continue;
            // A floor whose surface list and transform-group map differ in size is skipped whole,
            // so none of its surfaces gets an entry. When the sizes match, every surface ID is
            // expected to have a group; otherwise getTransform below would be called on null and
            // throw.
            if(surfaceList.size() != surfaceMap.size()) continue;
            
            // find the intersections for each surface of this floor
            for(Surface sf:surfaceList){
                                
                // An inactive surface gets no entry at all, whereas an active surface that the ray
                // misses gets an empty list.
                if(!sf.isActivated()) continue;
                
                // RevolveSurface
                if(sf instanceof RevolveSurface){
                    
                    List<Point3d> intList = new ArrayList<Point3d>();
                    RevolveSurface surface = (RevolveSurface)sf;
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    List<MicroSurface> msList = new ArrayList<MicroSurface>();
                    // Micro surfaces from every revolve section are flattened into one list, so
                    // all of them share the single transform of this surface.
                    for(RevolveMicroSurface revMS:surface.getRevSurfaceList()){
                        msList.addAll(revMS.getSurfaceList());
                    }
                    
                    for(int i=0; i< msList.size(); i++){
                        MicroSurface ms = msList.get(i);		
                        Point3d v0 = new Point3d();
                        Point3d v1 = new Point3d();
                        Point3d v2 = new Point3d();
                        Point3d v3 = new Point3d();
                        
                        v0.x = Util.convertToDrawingUnit(ms.getV0().x);
                        v0.y = Util.convertToDrawingUnit(ms.getV0().y);
                        v0.z = Util.convertToDrawingUnit(ms.getV0().z);
                        
                        v1.x = Util.convertToDrawingUnit(ms.getV1().x);
                        v1.y = Util.convertToDrawingUnit(ms.getV1().y);
                        v1.z = Util.convertToDrawingUnit(ms.getV1().z);
                        
                        v2.x = Util.convertToDrawingUnit(ms.getV2().x);
                        v2.y = Util.convertToDrawingUnit(ms.getV2().y);
                        v2.z = Util.convertToDrawingUnit(ms.getV2().z);
                        
                        v3.x = Util.convertToDrawingUnit(ms.getV3().x);
                        v3.y = Util.convertToDrawingUnit(ms.getV3().y);
                        v3.z = Util.convertToDrawingUnit(ms.getV3().z);
                        
                        // Scaling comes before the transform because the matrix is applied to
                        // drawing-unit coordinates. Util.multiply is called for its effect on the
                        // point; its return value is not kept.
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        
                        findCS(v0, v1, v2, v3, ray, intList);
                    }
                    
                    // The key is the floor name and the surface ID, e.g. "Floor1:3". A second
                    // surface with the same floor and ID overwrites the first.
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    audienceCSMap.put(csName, intList);
                    
                    continue;
                }
                
                // ExtrudeSurface
                else if(sf instanceof ExtrudeSurface){
                    List<Point3d> intList = new ArrayList<Point3d>();
                    ExtrudeSurface surface = (ExtrudeSurface)sf;
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    
                    for(int i=0; i< surface.getSurfaceList().size(); i++){
                        MicroSurface ms = surface.getSurfaceList().get(i);		
                        Point3d v0 = new Point3d();
                        Point3d v1 = new Point3d();
                        Point3d v2 = new Point3d();
                        Point3d v3 = new Point3d();
                        
                        v0.x = Util.convertToDrawingUnit(ms.getV0().x);
                        v0.y = Util.convertToDrawingUnit(ms.getV0().y);
                        v0.z = Util.convertToDrawingUnit(ms.getV0().z);
                        
                        v1.x = Util.convertToDrawingUnit(ms.getV1().x);
                        v1.y = Util.convertToDrawingUnit(ms.getV1().y);
                        v1.z = Util.convertToDrawingUnit(ms.getV1().z);
                        
                        v2.x = Util.convertToDrawingUnit(ms.getV2().x);
                        v2.y = Util.convertToDrawingUnit(ms.getV2().y);
                        v2.z = Util.convertToDrawingUnit(ms.getV2().z);
                        
                        v3.x = Util.convertToDrawingUnit(ms.getV3().x);
                        v3.y = Util.convertToDrawingUnit(ms.getV3().y);
                        v3.z = Util.convertToDrawingUnit(ms.getV3().z);
                        
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        
                        findCS(v0, v1, v2, v3, ray, intList);
                    }
                    
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    audienceCSMap.put(csName, intList);
                    
                    continue;
                }
                
                // circle surface
                if(sf instanceof CircleSurface){				
                    CircleSurface surface = (CircleSurface)sf;			
                    
                    double zOffset = 0;
                    
                    if(surface.isSeating()){
                        zOffset = Audience.seatingHeight;
                    }else{
                        zOffset = Audience.standingHeight;
                    }
                    
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    List<Point3d> intList = new ArrayList<Point3d>();			
                    
                    // Unlike the other branches, the circle's point list goes in unconverted,
                    // together with the matrix. A height offset is added, chosen by whether the
                    // area is seated or standing.
                    findCS(surface.getPointList(), matrix, zOffset, ray, intList);
                    
                    audienceCSMap.put(csName, intList);                            
                    
                    continue;				
                }
                
                // quad surface
                if(sf instanceof QuadSurface){
                    QuadSurface surface = (QuadSurface)sf;
                    Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                    Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
                    Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
                    Point3d v3 = Util.convertToDrawingUnit(surface.getV3()); 
                    
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    
                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);
                    
                    List<Point3d> intList = new ArrayList<Point3d>();                     
                    findCS(v0, v1, v2, v3, ray, intList);
                    audienceCSMap.put(csName, intList);
                    
                    continue;
                }
                
                // ArcQuadSurface
                if(sf instanceof ArcQuadSurface){
                    
                    ArcQuadSurface surface = (ArcQuadSurface)sf;
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    List<Point3d> intList = new ArrayList<Point3d>();                     
                    
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    
                    // normal case
                    if(!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)){
                        
                        List<Point3d> pointList1 = surface.getPointList1();
                        
                        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                        Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
                        Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
                        Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
                        
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        
                        findCS(v0, v1, v2, v3, ray, intList);
                        
                        // A list with any NaN point is skipped as a whole, leaving only the body
                        // quad for that end.
                        if( !(Util.containsNaN(pointList1)) ){
                            Point3d midPoint1 = new Point3d();
                            midPoint1.x = (v0.x + v1.x)/2;
                            midPoint1.y = (v0.y + v1.y)/2;
                            midPoint1.z = (v0.z + v1.z)/2;
                            
                            // Arc point lists are read at indices 0 to 11 here, so they need 12
                            // points. Each pass fans one arc segment to the chord midpoint as the
                            // triangle (point1, mid, point2), with point1 repeated to fill the
                            // fourth corner that findCS takes.
                            for(int i=0;i<11;i++){
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
                                point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
                                
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit(pointList1.get(i+1).z);
                                
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                
                                findCS(point1, midPoint1, point2, point1, ray, intList);
                            }
                        }
                        
                        List<Point3d> pointList2 = surface.getPointList2();
                        if( !(Util.containsNaN(pointList2)) ){
                            Point3d midPoint2 = new Point3d();
                            midPoint2.x = (v2.x + v3.x)/2;
                            midPoint2.y = (v2.y + v3.y)/2;
                            midPoint2.z = (v2.z + v3.z)/2;
                            
                            for(int i=0;i<11;i++){
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
                                point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
                                
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit(pointList2.get(i+1).z);
                                
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                
                                findCS(point1, midPoint2, point2, point1, ray, intList);
                            }
                        }
                        
                    }
                    // both ends are facing back
                    else if(surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0){  
                        
                        // Both lists must be free of NaN, since each quad takes points from both
                        // of them.
                        if( !Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2()) ){
                            
                            // pointList2 is walked backwards while pointList1 goes forwards, so
                            // pointList1[i] is paired with pointList2[n-1-i]. With 12 points in
                            // each list, the first quad is list1[0], list1[1], list2[10],
                            // list2[11], and 11 quads close the band. pointList2 must hold at
                            // least as many points as pointList1, or revIdx-1 drops below zero.
                            int revIdx = surface.getPointList2().size()-1;
                            for(int i=0;i<surface.getPointList1().size()-1;i++){                                      
                                
                                Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                                Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i+1));
                                Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx-1));
                                Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));
                                
                                Util.multiply(v0, matrix);
                                Util.multiply(v1, matrix);
                                Util.multiply(v2, matrix);
                                Util.multiply(v3, matrix);
                                
                                findCS(v0, v1, v2, v3, ray, intList);
                                
                                revIdx--;
                            }
                        }
                        
                    }  
                    // inside end is facing back
                    else if(surface.getArcRadius1() < 0){
                        
                        // Only the outer corners are needed here; the inner end is replaced by the
                        // arc fanned to these corners.
                        Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
                        Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
                        
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        
                        Point3d referencePt1 = v3;
                        Point3d referencePt2 = v2;
                        
                        List<Point3d> pointList1 = new ArrayList<Point3d>();
                        // If converting a point throws, the copy stops and keeps the points
                        // gathered so far. The code below still reads indices up to 11, so 12
                        // points are needed.
                        try{
                            for(int i=0; i<surface.getPointList1().size();i++){
                                Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                                
                                Util.multiply(point, matrix);
                                
                                pointList1.add(point);
                            }
                        }catch(Exception exc){
                        }						
                        List<Point3d> pointList2 = new ArrayList<Point3d>();
                        try{
                            for(int i=0; i<surface.getPointList2().size();i++){
                                Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
                                Util.multiply(point, matrix);
                                
                                pointList2.add(point);
                            }						
                        }catch(Exception exc){
                        }
                        
                        // pick the reference corners according to the arc's direction
                        Point3d firstPt = null;
                        Point3d lastPt = null;
                        // get(11) throws when fewer than 12 points were copied. The catch then
                        // keeps the default corners.
                        try{
                            firstPt = pointList1.get(0);
                            lastPt = pointList1.get(11);
                            
                            // By default the first half of the arc is fanned to v3 and the second
                            // half to v2. If the arc's last point is nearer v3 than its first
                            // point, the corners swap, so each half is always fanned to the corner
                            // at its own end.
                            if(lastPt.distance(v3) < firstPt.distance(v3)){
                                referencePt1 = v2;
                                referencePt2 = v3;
                            }
                        }catch(Exception exc){
                        }
                        
                        if( !(Util.containsNaN(pointList1)) ){
                            for(int i=0;i<5;i++){
                                Point3d point1 = pointList1.get(i);
                                Point3d point2 = pointList1.get(i+1);
                                
                                findCS(point1, referencePt1, point2, point1, ray, intList);
                            }
                            for(int i=6;i<11;i++){
                                Point3d point1 = pointList1.get(i);
                                Point3d point2 = pointList1.get(i+1);
                                
                                findCS(point1, referencePt2, point2, point1, ray, intList);
                            }						
                            
                            // The first loop covers the segments from point 0 to 5 and the second
                            // from 6 to 11, so the segment between points 5 and 6 is closed here
                            // by a quad joining both corners. Listed as ref1, p5, p6, ref2, its
                            // outline runs round the edge because referencePt1 is the fan centre
                            // next to point 5 and referencePt2 the one next to point 6.
                            findCS(referencePt1, pointList1.get(5), pointList1.get(6), referencePt2, ray, intList);
                        } 
                        
                        if( !(Util.containsNaN(pointList2)) ){
                            
                            Point3d midPoint2 = new Point3d();
                            midPoint2.x = (v2.x + v3.x)/2;
                            midPoint2.y = (v2.y + v3.y)/2;
                            midPoint2.z = (v2.z + v3.z)/2;
                            
                            for(int i=0;i<11;i++){		
                                Point3d point1 = pointList2.get(i);
                                Point3d point2 = pointList2.get(i+1);	
                                
                                findCS(point1, midPoint2, point2, point1, ray, intList);
                            }                            
                        }
                        
                    }
                    // outside end is facing back
                    else if(surface.getArcRadius2() < 0){
                        
                        // Only the inner corners are needed here; the outer end is replaced by the
                        // arc fanned to these corners.
                        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                        Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
                        
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        
                        Point3d referencePt1 = v0;
                        Point3d referencePt2 = v1;
                        
                        List<Point3d> pointList1 = new ArrayList<Point3d>();
                        try{
                            for(int i=0; i<surface.getPointList1().size();i++){
                                Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                                
                                Util.multiply(point, matrix);
                                
                                pointList1.add(point);
                            }
                        }catch(Exception exc){
                        }						
                        List<Point3d> pointList2 = new ArrayList<Point3d>();
                        try{
                            for(int i=0; i<surface.getPointList2().size();i++){
                                Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
                                
                                Util.multiply(point, matrix);							
                                
                                pointList2.add(point);
                            }						
                        }catch(Exception exc){
                        }
                        
                        // pick the reference corners according to the arc's direction
                        Point3d firstPt = null;
                        Point3d lastPt = null;
                        try{
                            firstPt = pointList2.get(0);
                            lastPt = pointList2.get(11);
                            // This mirrors the inside-end case. By default the first half of the
                            // arc goes to v0 and the second half to v1. The corners swap when the
                            // last arc point is nearer v0 than the first.
                            if(lastPt.distance(v0) < firstPt.distance(v0)){
                                referencePt1 = v1;
                                referencePt2 = v0;
                            }
                        }catch(Exception exc){
                        }
                        
                        if( !(Util.containsNaN(pointList2)) ){                            
                            for(int i=0;i<5;i++){
                                Point3d point1 = pointList2.get(i);
                                Point3d point2 = pointList2.get(i+1);
                                findCS(point1, referencePt1, point2, point1, ray, intList);
                            }
                            for(int i=6;i<11;i++){
                                Point3d point1 = pointList2.get(i);
                                Point3d point2 = pointList2.get(i+1);
                                findCS(point1, referencePt2, point2, point1, ray, intList);
                            }						
                            // This is the same bridging quad across the gap between points 5 and
                            // 6. It is listed ref1, ref2, p6, p5 so that the outline still runs
                            // round the edge.
                            findCS(referencePt1, referencePt2, pointList2.get(6), pointList2.get(5), ray, intList);
                        } 
                        
                        if( !(Util.containsNaN(pointList1)) ){                                
                            Point3d midPoint1 = new Point3d();
                            midPoint1.x = (v0.x + v1.x)/2;
                            midPoint1.y = (v0.y + v1.y)/2;
                            midPoint1.z = (v0.z + v1.z)/2;
                            
                            for(int i=0;i<11;i++){		
                                Point3d point1 = pointList1.get(i);
                                Point3d point2 = pointList1.get(i+1);	
                                findCS(point1, midPoint1, point2, point1, ray, intList);
                            }                            
                        }
                        
                    }
                    
                    audienceCSMap.put(csName, intList);
                    
                    continue;
                    
                }
                
                // ArcTriSurface
                if(sf instanceof ArcTriSurface){
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    
                    List<Point3d> intList = new ArrayList<Point3d>();
                    
                    // With a negative radius the triangle body is left out, and each arc segment
                    // is fanned straight to v0. Any list length works here, and fewer than two
                    // points yields nothing.
                    if(surface.getArcRadius() < 0){
                        
                        List<Point3d> pointList = surface.getPointList();
                        if( !(Util.containsNaN(pointList)) ){
                            
                            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                            Util.multiply(v0, matrix);
                            
                            for(int i=0;i<pointList.size()-1;i++){     
                                
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
                                point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
                                
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z);
                                
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                
                                findCS(point1, v0, point2, point1, ray, intList);
                            }
                        }
                        
                    }
                    else{
                        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                        Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
                        Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
                        
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        
                        // Arc segments on this side are fanned to the midpoint of edge v1-v2, not
                        // to v0.
                        Point3d midPoint = new Point3d();
                        midPoint.x = (v1.x + v2.x)/2;
                        midPoint.y = (v1.y + v2.y)/2;
                        midPoint.z = (v1.z + v2.z)/2;
                        
                        // v0 is repeated as the fourth corner so that the triangle goes through
                        // the same four-point findCS as quads.
                        findCS(v0, v1, v2, v0, ray, intList);
                        
                        List<Point3d> pointList = surface.getPointList();
                        if( !(Util.containsNaN(pointList)) ){
                            
                            for(int i=0;i<pointList.size()-1;i++){   
                                
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
                                point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
                                
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z);
                                
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                
                                findCS(point1, midPoint, point2, point1, ray, intList);
                            }
                        }
                        
                    }
                    
                    audienceCSMap.put(csName, intList);
                    
                    continue;
                }
                
                // triangle surface
                if(sf instanceof TriSurface){
                    TriSurface surface = (TriSurface)sf;
                    
                    Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                    Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
                    Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
                    
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    
                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    
                    List<Point3d> intList = new ArrayList<Point3d>();
                    // This is the last branch, so no continue is needed. Surfaces of any other
                    // type get no entry.
                    findCS(v0, v1, v2, v0, ray, intList);
                    audienceCSMap.put(csName, intList);					
                    
                }
                
            }
            
        }
        
        // Results are filed under group name, then sub-array name, then sub name, creating the
        // intermediate maps on first use. The sub's previous map is replaced whole, so surfaces
        // not visited in this pass drop out of it.
        Map<String, Map<String, Map<String, List<Point3d>>>> subArraySubAudienceCSMap = DesignCrossSectionPanel.groupSubArrayAudienceCSMap.get(subArray.getGroupName());
        
        if(subArraySubAudienceCSMap == null){
            subArraySubAudienceCSMap = new HashMap<String, Map<String, Map<String, List<Point3d>>>>();
            
            DesignCrossSectionPanel.groupSubArrayAudienceCSMap.put(subArray.getGroupName(), subArraySubAudienceCSMap);
        }
        
        Map<String, Map<String, List<Point3d>>> subAudienceCSMap = subArraySubAudienceCSMap.get(subArray.getName());
        
        if(subAudienceCSMap == null){
            subAudienceCSMap = new HashMap<String, Map<String, List<Point3d>>>();
            subArraySubAudienceCSMap.put(subArray.getName(), subAudienceCSMap);
        }
        
        subAudienceCSMap.put(sub.getName(), audienceCSMap);                     
        
    }

	/* Cross Section */

	public static void findAudienceCrossSection(Cabinet cabinet, Point3d worldFrontEnd, Point3d worldBackEnd, Vector3d dir) {
		/*
		 * Map containing cross section points of the audience surface
		 */
		Map<String, List<Point3d>> audienceCSMap = new HashMap<>();

		// The ray is a 2D segment in x and y through worldFrontEnd, reaching 100000 times dir on
		// each side. With the front end at (0, 0) and dir (1, 0) it runs from (-100000, 0) to
		// (100000, 0). Surfaces beyond that reach are never crossed, and a dir shorter than unit
		// length shortens the reach.
		Line ray = new Line();
		ray.X1 = worldFrontEnd.x - 100000 * dir.x;
		ray.Y1 = worldFrontEnd.y - 100000 * dir.y;
		ray.X2 = worldFrontEnd.x + 100000 * dir.x;
		ray.Y2 = worldFrontEnd.y + 100000 * dir.y;

		// Every floor in the shared floor map is scanned, not only floors tied to this cabinet.
		Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
		for (Iterator it = currentFloors.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Floor floor = (Floor) entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();

			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floor.getName());

			// A floor is skipped whole when it has no transform groups or their count differs from
			// its surface count, so none of its surfaces get an entry. The per-surface transform
			// lookups below rely on this check.
			if (surfaceMap != null && surfaceList.size() == surfaceMap.size()) {
				for (Surface sf : surfaceList) {
					// Deactivated surfaces get no entry in the result map at all, not even an
					// empty list.
					if (!sf.isActivated()) {
						continue;
					}

					if (sf instanceof RevolveSurface) {
						List<Point3d> intList = new ArrayList<>();
						RevolveSurface surface = (RevolveSurface) sf;

						// Vertices are converted to drawing units first and then multiplied by the
						// surface's scene-graph transform, so the intersection is done in world
						// coordinates in the same units as the ray.
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						/*
						 * Add all micro surfaces from each of the revolve micro surfaces to the
						 * microSurfaceList
						 */
						List<MicroSurface> msList = new ArrayList<>();
						// Micro surfaces of all revolve segments are merged into one list, so the
						// whole revolve surface yields a single list of intersection points.
						for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
							msList.addAll(revMS.getSurfaceList());
						}

						/*
						 * Iterate through the microSurfaceList & find the cross section points of each
						 * microSurface with the ray
						 */
						for (int i = 0; i < msList.size(); i++) {
							MicroSurface ms = msList.get(i);

							// Fresh points are filled here because Util.multiply changes the point
							// it is given. The micro surface's own vertices stay unchanged.
							Point3d v0 = new Point3d();
							Point3d v1 = new Point3d();
							Point3d v2 = new Point3d();
							Point3d v3 = new Point3d();

							v0.x = Util.convertToDrawingUnit(ms.getV0().x);
							v0.y = Util.convertToDrawingUnit(ms.getV0().y);
							v0.z = Util.convertToDrawingUnit(ms.getV0().z);

							v1.x = Util.convertToDrawingUnit(ms.getV1().x);
							v1.y = Util.convertToDrawingUnit(ms.getV1().y);
							v1.z = Util.convertToDrawingUnit(ms.getV1().z);

							v2.x = Util.convertToDrawingUnit(ms.getV2().x);
							v2.y = Util.convertToDrawingUnit(ms.getV2().y);
							v2.z = Util.convertToDrawingUnit(ms.getV2().z);

							v3.x = Util.convertToDrawingUnit(ms.getV3().x);
							v3.y = Util.convertToDrawingUnit(ms.getV3().y);
							v3.z = Util.convertToDrawingUnit(ms.getV3().z);

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);

							findCS(v0, v1, v2, v3, ray, intList);
						}

						// The key is floorName:ID. A later surface with the same floor name and ID
						// replaces the earlier entry.
						String csName = surface.getFloorName() + ":" + surface.getID();
						audienceCSMap.put(csName, intList);
					} else if (sf instanceof ExtrudeSurface) {

						List<Point3d> intList = new ArrayList<>();
						ExtrudeSurface surface = (ExtrudeSurface) sf;

						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						/*
						 * Iterate through the microSurfaceList & find the cross section points of each
						 * microSurface with the ray
						 */
						for (int i = 0; i < surface.getSurfaceList().size(); i++) {
							MicroSurface ms = surface.getSurfaceList().get(i);

							Point3d v0 = new Point3d();
							Point3d v1 = new Point3d();
							Point3d v2 = new Point3d();
							Point3d v3 = new Point3d();

							v0.x = Util.convertToDrawingUnit(ms.getV0().x);
							v0.y = Util.convertToDrawingUnit(ms.getV0().y);
							v0.z = Util.convertToDrawingUnit(ms.getV0().z);

							v1.x = Util.convertToDrawingUnit(ms.getV1().x);
							v1.y = Util.convertToDrawingUnit(ms.getV1().y);
							v1.z = Util.convertToDrawingUnit(ms.getV1().z);

							v2.x = Util.convertToDrawingUnit(ms.getV2().x);
							v2.y = Util.convertToDrawingUnit(ms.getV2().y);
							v2.z = Util.convertToDrawingUnit(ms.getV2().z);

							v3.x = Util.convertToDrawingUnit(ms.getV3().x);
							v3.y = Util.convertToDrawingUnit(ms.getV3().y);
							v3.z = Util.convertToDrawingUnit(ms.getV3().z);

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);

							findCS(v0, v1, v2, v3, ray, intList);
						}

						String csName = surface.getFloorName() + ":" + surface.getID();
						audienceCSMap.put(csName, intList);
					} else if (sf instanceof CircleSurface) {

						CircleSurface surface = (CircleSurface) sf;
						double zOffset = 0;
						List<Point3d> intList = new ArrayList<>();

						// Circle surfaces are lifted by the seated or standing audience height
						// before intersecting, unlike the other surface types.
						if (surface.isSeating()) {
							zOffset = Audience.seatingHeight;
						} else {
							zOffset = Audience.standingHeight;
						}

						String csName = surface.getFloorName() + ":" + surface.getID();
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						findCS(surface.getPointList(), matrix, zOffset, ray, intList);
						audienceCSMap.put(csName, intList);
						
					}
					/* For QuadSurface */
					else if (sf instanceof QuadSurface) {
						QuadSurface surface = (QuadSurface) sf;
						
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						String csName = surface.getFloorName() + ":" + surface.getID();

						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						
						List<Point3d> intList = new ArrayList<>();
						findCS(v0, v1, v2, v3, ray, intList);
						audienceCSMap.put(csName, intList);
					}
					/* For ArcQuadSurface */
					else if (sf instanceof ArcQuadSurface) {
						ArcQuadSurface surface = (ArcQuadSurface) sf;
						
						String csName = surface.getFloorName() + ":" + surface.getID();
						List<Point3d> intList = new ArrayList<>();
						
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						/* If Both Arcs Have Curve */
						if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {
							// A negative arc radius marks an arc made of kinks. Here both radii
							// are zero or more, so both arcs are curves.
							List<Point3d> pointList1 = surface.getPointList1();
							
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
							Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
							Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
							
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);
							
							findCS(v0, v1, v2, v3, ray, intList);
							
							// An arc whose point list holds a NaN is left out, and only the quad
							// v0..v3 contributes points.
							if (!Util.containsNaN(pointList1)) {
								Point3d midPoint1 = new Point3d();
								midPoint1.x = (v0.x + v1.x) / 2;
								midPoint1.y = (v0.y + v1.y) / 2;
								midPoint1.z = (v0.z + v1.z) / 2;
								
								// Eleven triangles span twelve arc points, indices 0 to 11, so the
								// list must hold at least 12 points. Each triangle is fanned from
								// the midpoint of the chord v0–v1.
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d();									
									point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
									
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);
									
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									
									// The first vertex is passed again as the fourth, so the quad
									// routine treats the fan piece as a triangle.
									findCS(point1, midPoint1, point2, point1, ray, intList);
								}
							}							
							
							List<Point3d> pointList2 = surface.getPointList2();
							if (!Util.containsNaN(pointList2)) {
								Point3d midPoint2 = new Point3d();
								midPoint2.x = (v2.x + v3.x) / 2;
								midPoint2.y = (v2.y + v3.y) / 2;
								midPoint2.z = (v2.z + v3.z) / 2;
								
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
									
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);
									
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									
									findCS(point1, midPoint2, point2, point1, ray, intList);
								}
							}
						}
						/* If Both Arcs Have Kinks */
						else if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
							List<Point3d> pointList1 = surface.getPointList1();
							List<Point3d> pointList2 = surface.getPointList2();
							// Arc 2 is walked backwards while arc 1 is walked forwards, so each
							// quad joins facing points of the two arcs. With 12 points on each arc
							// this gives 11 quads, and the last one uses arc 2 indices 0 and 1.
							// Arc 2 must have at least as many points as arc 1.
							int revIdx = pointList2.size() - 1;
							for (int i = 0; i < pointList1.size() - 1; i++) {
								/* Quad between consecutive points of arc 1 and the opposite points of arc 2 */
								Point3d v0 = Util.convertToDrawingUnit(pointList1.get(i));
								Point3d v1 = Util.convertToDrawingUnit(pointList1.get(i + 1));
								Point3d v2 = Util.convertToDrawingUnit(pointList2.get(revIdx - 1));
								Point3d v3 = Util.convertToDrawingUnit(pointList2.get(revIdx));
								
								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);
								
								findCS(v0, v1, v2, v3, ray, intList);
								
								revIdx--;
							}
						}
						/* If First Arc Has Kink (Triangle At The Beginning) */
						else if (surface.getArcRadius1() < 0) {
							Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
							Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
							
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);
							
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2;
							midPoint2.y = (v2.y + v3.y) / 2;
							midPoint2.z = (v2.z + v3.z) / 2;

							Point3d referencePt1 = v3;
							Point3d referencePt2 = v2;
							
							List<Point3d> pointList1 = new ArrayList<>();
							// Any failure while converting leaves the list partly filled and is
							// not reported.
							try {
								for (int i = 0; i < surface.getPointList1().size(); i++) {
									Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
									Util.multiply(point, matrix);
									pointList1.add(point);
								}
							} catch (Exception exc) {}

							List<Point3d> pointList2 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList2().size(); i++) {
									Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
									Util.multiply(point, matrix);
									pointList2.add(point);
								}
							} catch (Exception exc) {}
							
							/* Swap the reference points if arc 1 runs the other way */
							Point3d firstPt = null;
							Point3d lastPt = null;
							// If arc point 11 lies nearer v3 than point 0 does, the arc runs the
							// other way, and the reference corners are swapped. With fewer than 12
							// points the get throws, and the default order v3, v2 is kept.
							try {
								firstPt = pointList1.get(0);
								lastPt = pointList1.get(11);
								
								if (lastPt.distance(v3) < firstPt.distance(v3)) {
									referencePt1 = v2;
									referencePt2 = v3;
								}
							} catch (Exception exc) {}
							
							/* For Arc 1 */		
							if (!Util.containsNaN(pointList1)) {
								// The kinked arc is split in half. Points 0 to 5 are fanned from
								// one reference corner and points 6 to 11 from the other.
								for (int i = 0; i < 5; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);
									findCS(point1, referencePt1, point2, point1, ray, intList);
								}
								for (int i = 6; i < 11; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);
									findCS(point1, referencePt2, point2, point1, ray, intList);
								}
								// This quad fills the gap between the two fans: corner 1, points 5
								// and 6, then corner 2, listed in boundary order.
								findCS(referencePt1, pointList1.get(5), pointList1.get(6), referencePt2, ray, intList);
							}
							
							/* For Arc 2 */
							if (!Util.containsNaN(pointList2)) {
								for (int i = 0; i < 11; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);
									findCS(point1, midPoint2, point2, point1, ray, intList);
								}
							}
						}
						/* If Second Arc Has Kink (Triangle At The End) */
						else if (surface.getArcRadius2() < 0) {
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
							
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);

							Point3d referencePt1 = v0;
							Point3d referencePt2 = v1;
							
							List<Point3d> pointList1 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList1().size(); i++) {
									Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
									Util.multiply(point, matrix);
									pointList1.add(point);
								}
							} catch (Exception exc) {}

							List<Point3d> pointList2 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList2().size(); i++) {
									Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
									Util.multiply(point, matrix);
									pointList2.add(point);
								}
							} catch (Exception exc) {}
							
							/* Swap the reference points if arc 2 runs the other way */
							Point3d firstPt = null;
							Point3d lastPt = null;
							try {
								firstPt = pointList2.get(0);
								lastPt = pointList2.get(11);
								
								if (lastPt.distance(v0) < firstPt.distance(v0)) {
									referencePt1 = v1;
									referencePt2 = v0;
								}
							} catch (Exception exc) {}
							
							/* For Arc 2 */
							if (!Util.containsNaN(pointList2)) {
								for (int i = 0; i < 5; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);
									findCS(point1, referencePt1, point2, point1, ray, intList);
								}
								for (int i = 6; i < 11; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);
									findCS(point1, referencePt2, point2, point1, ray, intList);
								}
								// The vertices go round the boundary: corner 1 next to point 5,
								// corner 2 next to point 6. This keeps the gap quad from crossing
								// itself.
								findCS(referencePt1, referencePt2, pointList2.get(6), pointList2.get(5), ray, intList);
							}
							
							/* For Arc 1 */		
							if (!Util.containsNaN(pointList1)) {
								Point3d midPoint1 = new Point3d();
								midPoint1.x = (v0.x + v1.x) / 2;
								midPoint1.y = (v0.y + v1.y) / 2;
								midPoint1.z = (v0.z + v1.z) / 2;

								for (int i = 0; i < 11; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);
									findCS(point1, midPoint1, point2, point1, ray, intList);
								}
							}
						}
						// An arc quad whose radius combination matches no branch still gets an
						// entry, holding an empty list.
						audienceCSMap.put(csName, intList);
					}
					/* For ArcTriSurface */
					else if (sf instanceof ArcTriSurface) {
						ArcTriSurface surface = (ArcTriSurface) sf;

						String csName = surface.getFloorName() + ":" + surface.getID();

						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						List<Point3d> intList = new ArrayList<>();
						/* If Arc Made of Kinks - Pac Man Shape */
						if (surface.getArcRadius() < 0) {
							// When the arc is kinked, the whole shape is a fan of triangles from
							// v0 to each pair of neighbouring arc points. The triangle v0, v1, v2
							// is not added separately.
							List<Point3d> pointList = surface.getPointList();
							
							if (!Util.containsNaN(pointList)) {
								Point3d v0 = Util.convertToDrawingUnit(surface.getV0());								
								Util.multiply(v0, matrix);
								
								for (int i = 0; i < pointList.size() - 1; i++) {
									/* Construct triangle from v0 of surface & two consecutive points of the arc */
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z);

									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
									
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									
									findCS(point1, v0, point2, point1, ray, intList);
								}
							}
						}
						/* If Arc Is Curve - Slice of Pie Shape */
						else {
							// When the arc is curved, the shape is the triangle v0, v1, v2 plus
							// the cap between the chord v1–v2 and the arc. The cap is fanned from
							// the midpoint of that chord.
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
							Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);

							Point3d midPoint = new Point3d();
							midPoint.x = (v1.x + v2.x) / 2;
							midPoint.y = (v1.y + v2.y) / 2;
							midPoint.z = (v1.z + v2.z) / 2;

							/* Construct triangle from v0, v1 & v2 of surface */
							findCS(v0, v1, v2, v0, ray, intList);
							
							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								// Unlike the arc quad branches, this loop follows the real list
								// length rather than a fixed 12 points.
								for (int i = 0; i < pointList.size() - 1; i++) {
									/* Construct triangle from the midpoint of v1 & v2 and two consecutive points of the arc */
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z);

									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
									
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									
									findCS(point1, midPoint, point2, point1, ray, intList);
								}
							}
						}
						audienceCSMap.put(csName, intList);
					}
					/* For TriSurface */
					else if (sf instanceof TriSurface) {
						TriSurface surface = (TriSurface) sf;
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

						String csName = surface.getFloorName() + ":" + surface.getID();

						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);

						List<Point3d> intList = new ArrayList<>();
						// The triangle goes through the quad routine with v0 repeated as the
						// fourth vertex.
						findCS(v0, v1, v2, v0, ray, intList);
						audienceCSMap.put(csName, intList);
					}
				}
			}
		}
		
		/* Save Audience Cross Section To The Map */
		Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap
				.get(cabinet.getGroupName());
		// The group's map is created on first use. Later calls for the same group reuse it.
		if (cabinetAudienceCSMap == null) {
			cabinetAudienceCSMap = new HashMap<>();
			DesignCrossSectionPanel.groupCabinetAudienceCSMap.put(cabinet.getGroupName(), cabinetAudienceCSMap);
		}

		// Each call replaces this cabinet's previous audience cross section entirely, including
		// floors and surfaces that now yield nothing.
		cabinetAudienceCSMap.put(cabinet.getName(), audienceCSMap);
		/* End:- Save Audience Cross Section To The Map */
	}

	/* End:- Cross Section */

	/**
	 * Returns {hit point, floor name, surface ID string} for the hit that getClosest selects from
	 * intersectRayStart. Returns null when no activated surface is hit in front of the ray start.
	 * Every activated surface of a tested type must have a TransformGroup in
	 * DesignCanvas.surfaceTGMap under its floor name and ID; a missing entry throws
	 * NullPointerException at the lookup. Surfaces of any other class add no hits.
	 */
	public static Object[] getClosestIntersection(Point3d intersectRayStart, Vector3d ray) {

		Point3d intersectPoint = null;

		// These three lists are parallel: every accepted hit appends to all three, so index k in
		// iPoints belongs to floors.get(k) and surfaceIDs.get(k). Any new hit site must add to all
		// three, because the index chosen at the end reads from each of them.
		List<Point3d> iPoints = new ArrayList<Point3d>();

		List<String> floors = new ArrayList<String>();

		List<String> surfaceIDs = new ArrayList<String>();

		// This is raw iteration, so keys must be String and values Floor. Any other entry type
		// throws ClassCastException at the casts below.
		Iterator it = DesignRoomFloorPanel.floorMap.entrySet().iterator();

		while (it.hasNext()) {

			Map.Entry pairs = (Map.Entry) it.next();
			String floorName = (String) pairs.getKey();
			Floor floor = (Floor) pairs.getValue();

			List<Surface> surfaceList = floor.getSurfaceList();

			for (Surface sf : surfaceList) {

				if (!sf.isActivated()) {
					continue;
				}

				// zOffset is in model units: seating height for seating surfaces, standing height
				// otherwise. It is converted to drawing units at each use and only shifts circle
				// or arc points; plain V and FV corners are used as stored.
				double zOffset = 0;
				if (sf.isSeating()) {
					zOffset = Audience.seatingHeight;
				} else {
					zOffset = Audience.standingHeight;
				}
				
				// The ID is kept as its decimal string, so callers get a String in result[2], not
				// the number.
				String surfaceIDstr = sf.getID() + "";

				// Java takes the first instanceof branch that matches. If one of these classes
				// extends another, reordering the branches changes which geometry is tested for
				// it.
				if (sf instanceof CircleSurface) {

					CircleSurface surface = (CircleSurface) sf;

					// Transform3D from getTransform is this group's own transform only, not the
					// product with its parents. The tested vertices therefore land in the space of
					// this group's parent, and the ray must be given in that space.
					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// This is a fan of triangles (point i+1, center, point i) for i = 1 .. size-2.
					// For example, 6 points give triangles for i = 1..4, and fewer than 3 points
					// give none. Each triangle is tested twice: raised by zOffset and at its
					// stored height.
					for (int i = 1; i < (surface.getPointList().size() - 1); i++) {

						// raised segment
						
						Point3d v0 = Util.convertToDrawingUnit(surface.getPointList().get(i + 1));
						Point3d v1 = Util.convertToDrawingUnit(surface.getCenter());
						Point3d v2 = Util.convertToDrawingUnit(surface.getPointList().get(i));

						// The lift is applied before the matrix, so it follows any rotation or
						// scale in the group transform.
						v0.z = v0.z + Util.convertToDrawingUnit(zOffset);
						v1.z = v1.z + Util.convertToDrawingUnit(zOffset);
						v2.z = v2.z + Util.convertToDrawingUnit(zOffset);

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);

						// The triangle only fixes the plane. The circle-surface check, given the
						// same lift and a tolerance of 0.01, decides whether the plane hit lies on
						// the surface.
						Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

						if (iPoint != null
								&& Util.pointInCircleSurface(iPoint, surface.getPointList(), matrix, zOffset, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - intersectRayStart.x;
							iVector.y = iPoint.y - intersectRayStart.y;
							iVector.z = iPoint.z - intersectRayStart.z;

							// Hits lie on the ray's line, so this angle is about 0 degrees in
							// front of intersectRayStart and about 180 behind it; the 90 cutoff
							// keeps only the front ones. A hit exactly at the start gives a zero
							// vector, and Vector3d.angle then returns NaN, which fails the test.
							// For the same reason a zero-length ray never yields a hit.
							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {
								iPoints.add(iPoint);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

						// base segment
						Point3d fv0 = Util.convertToDrawingUnit(surface.getPointList().get(i + 1));
						Point3d fv1 = Util.convertToDrawingUnit(surface.getCenter());
						Point3d fv2 = Util.convertToDrawingUnit(surface.getPointList().get(i));

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);

						Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

						if (iPoint2 != null
								&& Util.pointInCircleSurface(iPoint2, surface.getPointList(), matrix, 0, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint2.x - intersectRayStart.x;
							iVector.y = iPoint2.y - intersectRayStart.y;
							iVector.z = iPoint2.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {
								iPoints.add(iPoint2);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

						
					}

				} else if (sf instanceof RevolveSurface) {

					RevolveSurface surface = (RevolveSurface) sf;

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// The micro-surfaces of all revolve segments are flattened into one list. Each
					// one is tested as the V quad and then as the FV quad.
					List<MicroSurface> msList = new ArrayList<MicroSurface>();
					for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
						msList.addAll(revMS.getSurfaceList());
					}

					for (int i = 0; i < msList.size(); i++) {

						MicroSurface ms = msList.get(i);

						Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
						Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
						Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
						Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						// The plane is fixed by the first three corners only. pointInPolygon then
						// bounds the hit by all four corners with a tolerance of 0.01, so a quad
						// whose fourth corner is off that plane is still tested against the plane
						// of V0, V1 and V2.
						Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

						if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - intersectRayStart.x;
							iVector.y = iPoint.y - intersectRayStart.y;
							iVector.z = iPoint.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {
								iPoints.add(iPoint);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

						Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);

						Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

						if (iPoint2 != null && Util.pointInPolygon(iPoint2, fv0, fv1, fv2, fv3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint2.x - intersectRayStart.x;
							iVector.y = iPoint2.y - intersectRayStart.y;
							iVector.z = iPoint2.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {

								iPoints.add(iPoint2);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

					}

				}

				else if (sf instanceof ExtrudeSurface) {
					ExtrudeSurface surface = (ExtrudeSurface) sf;

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// Each micro-surface of the extrusion gets the same two-quad test as a revolve
					// micro-surface.
					for (int i = 0; i < surface.getSurfaceList().size(); i++) {
						MicroSurface ms = surface.getSurfaceList().get(i);

						Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
						Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
						Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
						Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

						if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - intersectRayStart.x;
							iVector.y = iPoint.y - intersectRayStart.y;
							iVector.z = iPoint.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {

								iPoints.add(iPoint);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

						Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());
						
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);

						Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

						if (iPoint2 != null && Util.pointInPolygon(iPoint2, fv0, fv1, fv2, fv3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint2.x - intersectRayStart.x;
							iVector.y = iPoint2.y - intersectRayStart.y;
							iVector.z = iPoint2.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {

								iPoints.add(iPoint2);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);

							}

						}

					}

				}

				else if (sf instanceof QuadSurface) {

					QuadSurface surface = (QuadSurface) sf;

					// A single quad is tested as the V face and then as the FV face, both through
					// the same group matrix.
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// multiply
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);

					Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

					if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01)) {

						Vector3d iVector = new Vector3d();
						iVector.x = iPoint.x - intersectRayStart.x;
						iVector.y = iPoint.y - intersectRayStart.y;
						iVector.z = iPoint.z - intersectRayStart.z;

						double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
						if (angle < 90) {

							iPoints.add(iPoint);
							floors.add(floorName);
							surfaceIDs.add(surfaceIDstr);

						}

					}

					Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
					Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
					Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
					Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

					Util.multiply(fv0, matrix);
					Util.multiply(fv1, matrix);
					Util.multiply(fv2, matrix);
					Util.multiply(fv3, matrix);
					
					Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

					if (iPoint2 != null && Util.pointInPolygon(iPoint2, fv0, fv1, fv2, fv3, 0.01)) {

						Vector3d iVector = new Vector3d();
						iVector.x = iPoint2.x - intersectRayStart.x;
						iVector.y = iPoint2.y - intersectRayStart.y;
						iVector.z = iPoint2.z - intersectRayStart.z;

						double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
						if (angle < 90) {

							iPoints.add(iPoint2);
							floors.add(floorName);
							surfaceIDs.add(surfaceIDstr);

						}

					}

				}

				else if (sf instanceof ArcQuadSurface) {

					ArcQuadSurface surface = (ArcQuadSurface) sf;

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// Branch on the radius signs. Because this is written as !(r < 0), a NaN
					// radius also takes this plain branch. Both non-negative: the V and FV quads
					// are tested, and each arc is fanned to the midpoint of its own edge. Both
					// negative: the two arcs are joined into a strip. Only one negative: that arc
					// is fanned to the corners of the opposite edge and a middle quad, and the
					// other arc to its edge midpoint.
					if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {

						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						// multiply
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);

						// top
						Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);
						if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - intersectRayStart.x;
							iVector.y = iPoint.y - intersectRayStart.y;
							iVector.z = iPoint.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {

								iPoints.add(iPoint);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);
							}

						}

						// left arc, step 1

						List<Point3d> pointList1 = surface.getPointList1();

						if (!Util.containsNaN(pointList1)) {

							// Arc segments form triangles with the midpoint of edge V0-V1, taken
							// from the transformed corners. For example, V0 (0,0,0) and V1 (2,0,0)
							// give (1,0,0).
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2;
							midPoint1.y = (v0.y + v1.y) / 2;
							midPoint1.z = (v0.z + v1.z) / 2;

							// The segment count is fixed at 11 and reads get(i + 1), so each arc
							// list must hold at least 12 points (indices 0..11). Only the first 12
							// points are ever used.
							for (int i = 0; i < 11; i++) {

								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);

								// apply transform
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint1, point2);
								if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}
							}

						}

						// right - step 1

						List<Point3d> pointList2 = surface.getPointList2();

						if (!Util.containsNaN(pointList2)) {

							// Arc 2 is fanned to the midpoint of edge V2-V3 in the same way.
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2;
							midPoint2.y = (v2.y + v3.y) / 2;
							midPoint2.z = (v2.z + v3.z) / 2;

							for (int i = 0; i < 11; i++) {

								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);

								// apply transform
								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint2, point2);
								if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}
							}

						}

						// The FV corners are read as stored. Only the arc points paired with them
						// are lowered by zOffset.
						Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);

						// back

						Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

						if (iPoint2 != null && Util.pointInPolygon(iPoint2, fv0, fv1, fv2, fv3, 0.01)) {

							Vector3d iVector = new Vector3d();
							iVector.x = iPoint2.x - intersectRayStart.x;
							iVector.y = iPoint2.y - intersectRayStart.y;
							iVector.z = iPoint2.z - intersectRayStart.z;

							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
							if (angle < 90) {
								iPoints.add(iPoint2);
								floors.add(floorName);
								surfaceIDs.add(surfaceIDstr);
							}

						}

						// left step 2

						// only if it contains no NaN

						List<Point3d> pointList11 = surface.getPointList1();

						if (!Util.containsNaN(pointList11)) {

							Point3d midPoint1 = new Point3d();
							midPoint1.x = (fv0.x + fv1.x) / 2;
							midPoint1.y = (fv0.y + fv1.y) / 2;
							midPoint1.z = (fv0.z + fv1.z) / 2;

							for (int i = 0; i < 11; i++) {

								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList11.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList11.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList11.get(i).z);
								// The arc points are lowered by zOffset before the transform, so
								// this segment pairs with the FV edge midpoint rather than the V
								// one.
								point1.z = point1.z - Util.convertToDrawingUnit(zOffset);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList11.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList11.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList11.get(i + 1).z);
								point2.z = point2.z - Util.convertToDrawingUnit(zOffset);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint1, point2);

								if (iPoint2 != null && Util.pointInPolygon(iPoint2, point1, midPoint1, point2, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint2.x - intersectRayStart.x;
									iVector.y = iPoint2.y - intersectRayStart.y;
									iVector.z = iPoint2.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint2);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}

							}

						}

						List<Point3d> pointList21 = surface.getPointList2();

						if (!Util.containsNaN(pointList21)) {

							Point3d midPoint2 = new Point3d();
							midPoint2.x = (fv2.x + fv3.x) / 2;
							midPoint2.y = (fv2.y + fv3.y) / 2;
							midPoint2.z = (fv2.z + fv3.z) / 2;

							for (int i = 0; i < 11; i++) {

								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList21.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList21.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList21.get(i).z);
								point1.z = point1.z - Util.convertToDrawingUnit(zOffset);

								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList21.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList21.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList21.get(i + 1).z);
								point2.z = point2.z - Util.convertToDrawingUnit(zOffset);

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);

								iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint2, point2);

								if (iPoint2 != null && Util.pointInPolygon(iPoint2, point1, midPoint2, point2, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint2.x - intersectRayStart.x;
									iVector.y = iPoint2.y - intersectRayStart.y;
									iVector.z = iPoint2.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint2);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}

							}

						}

					}
					
					//arcs
					
					else if(surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0){
						
						if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
							
							//top 
							int revIdx1=surface.getPointList2().size() -1;
							
							for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
								
								// second arc is walked in reverse
								Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
								Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx1-1));
								Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx1));
								
								//apply transform
								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);
								
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);
								if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {
										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}
								
								revIdx1--;
								
							}
							
							//front
						
							int revIdx2=surface.getPointList2().size() -1;
							
							for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
								
								// second arc is walked in reverse
								Point3d fv0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Point3d fv1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
								Point3d fv2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx2-1));
								Point3d fv3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx2));
								
								// The front strip reuses the same two arc lists lowered by
								// zOffset; no FV corners are read in this case.
								fv0.z= fv0.z - Util.convertToDrawingUnit(zOffset);
								fv1.z= fv1.z - Util.convertToDrawingUnit(zOffset);
								fv2.z= fv2.z - Util.convertToDrawingUnit(zOffset);
								fv3.z= fv3.z - Util.convertToDrawingUnit(zOffset);
								
								//apply transform
								Util.multiply(fv0, matrix);
								Util.multiply(fv1, matrix);
								Util.multiply(fv2, matrix);
								Util.multiply(fv3, matrix);
								
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);
								if (iPoint != null && Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {
										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}
								
								revIdx2--;
								
							}
							
							
						}
						
					}
					
					else if(surface.getArcRadius1() < 0){
						
						//top surface
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
						
						//apply transform
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						
						// Default fan corners for a negative radius 1: points 0..5 fan to V3 and
						// points 6..11 to V2.
						Point3d referencePt1=v3;
						Point3d referencePt2=v2;
						
						List<Point3d> pointList1 = new ArrayList<Point3d>();
						
						for (int i = 0; i < surface.getPointList1().size(); i++) {
							Point3d point= Util.convertToDrawingUnit(surface.getPointList1().get(i));
							Util.multiply(point, matrix);
							pointList1.add(point);
						}

						List<Point3d> pointList2 = new ArrayList<Point3d>();
						
						for (int i = 0; i < surface.getPointList2().size(); i++) {
							Point3d point= Util.convertToDrawingUnit(surface.getPointList2().get(i));
							Util.multiply(point, matrix);
							pointList2.add(point);
						}

						
						Point3d firstPt=null;
						Point3d lastPt=null;
						
						try {
							firstPt = pointList1.get(0);
							lastPt = pointList1.get(11);
							// Swapped when point 11 is nearer V3 than point 0 is. Points 0..5 then
							// fan to V2 and points 6..11 to V3; otherwise they fan to V3 and V2.
							if (lastPt.distance(v3) < firstPt.distance(v3)) {
								referencePt1 = v2;
								referencePt2 = v3;
							}
						} catch (Exception exc) {
							// keep the default reference points if the arc is incomplete
						}
						
							// The arc is split into three pieces. Segments 0-1 through 4-5 are
							// fanned to referencePt1, segments 6-7 through 10-11 to referencePt2,
							// and segment 5-6 is covered by the center quad below. That makes 11
							// segments from 12 points.
							if (!Util.containsNaN(pointList1)) {

								//from left to center
								for (int i = 0; i < 5; i++) {

									Point3d point1=pointList1.get(i);
									Point3d point2=pointList1.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt1, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}
								}

								//from center to right
								for (int i = 6; i < 11; i++) {
									Point3d point1=pointList1.get(i);
									Point3d point2=pointList1.get(i + 1);
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt2, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}
								}
								
								//center quad 
								Point3d p1=referencePt1;
								// The middle segment 5-6 and both reference corners form one quad
								// that closes the gap between the two fans.
								Point3d p2=pointList1.get(5);
								Point3d p3=pointList1.get(6);
								Point3d p4=referencePt2;
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, p1, p2, p3);
								if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}

							}

							// The other arc keeps the plain rule: a fan to the midpoint of V2-V3,
							// using the points already transformed above.
							if (!Util.containsNaN(pointList2)) {

								Point3d midPoint2 = new Point3d();
								midPoint2.x = (v2.x + v3.x) / 2;
								midPoint2.y = (v2.y + v3.y) / 2;
								midPoint2.z = (v2.z + v3.z) / 2;

								for (int i = 0; i < 11; i++) {

									Point3d point1=pointList2.get(i);
									Point3d point2=pointList2.get(i + 1);
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint2, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {
											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}

							}

							//front
							
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
							
							//apply transform
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							
							Point3d referencePt11=fv3;
							Point3d referencePt21=fv2;
							
							List<Point3d> pointList11 = new ArrayList<Point3d>();
							
							// The front copies of both arcs are lowered by zOffset before the
							// transform, like the FV level elsewhere.
							for (int i = 0; i < surface.getPointList1().size(); i++) {
								Point3d point= Util.convertToDrawingUnit(surface.getPointList1().get(i));
								point.z= point.z - Util.convertToDrawingUnit(zOffset);
								Util.multiply(point, matrix);
								pointList11.add(point);
							}

							List<Point3d> pointList21 = new ArrayList<Point3d>();
							
							for (int i = 0; i < surface.getPointList2().size(); i++) {
								Point3d point= Util.convertToDrawingUnit(surface.getPointList2().get(i));
								point.z= point.z - Util.convertToDrawingUnit(zOffset);
								Util.multiply(point, matrix);
								pointList21.add(point);
							}

							
							Point3d firstPt1=null;
							Point3d lastPt1=null;
							
							try {
								firstPt1 = pointList11.get(0);
								lastPt1 = pointList11.get(11);
								// Same swap rule as the V level, tested against FV3 with the
								// lowered arc.
								if (lastPt1.distance(fv3) < firstPt1.distance(fv3)) {
									referencePt11 = fv2;
									referencePt21 = fv3;
								}
							} catch (Exception exc) {
								// keep the default reference points if the arc is incomplete
							}
							
								if (!Util.containsNaN(pointList11)) {

									//from left to center
									for (int i = 0; i < 5; i++) {

										Point3d point1=pointList11.get(i);
										Point3d point2=pointList11.get(i + 1);

										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt11, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt11, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {

												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}
									}

									//from center to right
									for (int i = 6; i < 11; i++) {
										Point3d point1=pointList11.get(i);
										Point3d point2=pointList11.get(i + 1);
										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt21, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt21, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {

												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}
									}
									
									//center quad 
									Point3d p1=referencePt11;
									Point3d p2=pointList11.get(5);
									Point3d p3=pointList11.get(6);
									Point3d p4=referencePt21;
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, p1, p2, p3);
									if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}

								if (!Util.containsNaN(pointList21)) {

									Point3d midPoint2 = new Point3d();
									midPoint2.x = (fv2.x + fv3.x) / 2;
									midPoint2.y = (fv2.y + fv3.y) / 2;
									midPoint2.z = (fv2.z + fv3.z) / 2;

									for (int i = 0; i < 11; i++) {

										Point3d point1=pointList21.get(i);
										Point3d point2=pointList21.get(i + 1);
										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint2, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {
												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}

									}

								}
					}
					
					else if(surface.getArcRadius2() < 0){
						
						//top
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						
						Point3d referencePt1=v0;
						Point3d referencePt2=v1;
						
						List<Point3d> pointList1 = new ArrayList<Point3d>();
						
						// An exception while building this list is swallowed. The list then holds
						// only the points read before it was thrown.
						try {
							
							for (int i = 0; i < surface.getPointList1().size(); i++) {
								Point3d point= Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Util.multiply(point, matrix);
								pointList1.add(point);
							}
							
						}catch(Exception exc) {}

						List<Point3d> pointList2 = new ArrayList<Point3d>();
						
						try {
							for (int i = 0; i < surface.getPointList2().size(); i++) {
								Point3d point= Util.convertToDrawingUnit(surface.getPointList2().get(i));
								Util.multiply(point, matrix);
								pointList2.add(point);
							}
						}catch(Exception exc) {}
						
						
						Point3d firstPt=null;
						Point3d lastPt=null;
						
						try {
							firstPt = pointList2.get(0);
							lastPt = pointList2.get(11);
							// Arc 2 uses the mirror of the radius-1 rule, tested against V0. If
							// point 11 is nearer V0 than point 0 is, points 0..5 fan to V1 and
							// points 6..11 to V0; otherwise they fan to V0 and V1.
							if (lastPt.distance(v0) < firstPt.distance(v0)) {
								referencePt1 = v1;
								referencePt2 = v0;
							}
						} catch (Exception exc) {
							// keep the default reference points if the arc is incomplete
						}

							if (!Util.containsNaN(pointList2)) {

								//from left to center
								for (int i = 0; i < 5; i++) {
									Point3d point1=pointList2.get(i);
									Point3d point2=pointList2.get(i + 1);
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt1, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}
								}

								//center to right
								for (int i = 6; i < 11; i++) {
									Point3d point1=pointList2.get(i);
									Point3d point2=pointList2.get(i + 1);
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt2, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}
								}
								
								//center quad 
								Point3d p1=referencePt1;
								// Corner order here is (ref1, ref2, point 6, point 5), the reverse
								// walk of the radius-1 case.
								Point3d p2=referencePt2;
								Point3d p3=pointList2.get(6);
								Point3d p4=pointList2.get(5);
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, p1, p2, p3);
								if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;

									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}

							}
							
							// Arc 1 keeps the plain rule: a fan to the midpoint of V0-V1.
							if (!Util.containsNaN(pointList1)) {

								Point3d midPoint1 = new Point3d();
								midPoint1.x = (v0.x + v1.x) / 2;
								midPoint1.y = (v0.y + v1.y) / 2;
								midPoint1.z = (v0.z + v1.z) / 2;

								for (int i = 0; i < 11; i++) {

									Point3d point1=pointList1.get(i);
									Point3d point2=pointList1.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint1, point2);
									if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {
											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}

							}
							

							//front
							
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							
							Point3d referencePt11=fv0;
							Point3d referencePt21=fv1;
							
							List<Point3d> pointList11 = new ArrayList<Point3d>();
							
							try {
								
								for (int i = 0; i < surface.getPointList1().size(); i++) {
									Point3d point= Util.convertToDrawingUnit(surface.getPointList1().get(i));
									point.z= point.z - Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList11.add(point);
								}
								
							}catch(Exception exc) {}

							List<Point3d> pointList21 = new ArrayList<Point3d>();
							
							try {
								for (int i = 0; i < surface.getPointList2().size(); i++) {
									Point3d point= Util.convertToDrawingUnit(surface.getPointList2().get(i));
									point.z= point.z - Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList21.add(point);
								}
							}catch(Exception exc) {}
							
							
							Point3d firstPt1=null;
							Point3d lastPt1=null;
							
							try {
								firstPt1 = pointList21.get(0);
								lastPt1 = pointList21.get(11);
								// Same swap rule as the V level, tested against FV0 with the
								// lowered arc 2.
								if (lastPt1.distance(fv0) < firstPt1.distance(fv0)) {
									referencePt11 = fv1;
									referencePt21 = fv0;
								}
							} catch (Exception exc) {
								// keep the default reference points if the arc is incomplete
							}

								if (!Util.containsNaN(pointList21)) {

									//from left to center
									for (int i = 0; i < 5; i++) {
										Point3d point1=pointList21.get(i);
										Point3d point2=pointList21.get(i + 1);
										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt11, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt11, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {

												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}
									}

									//center to right
									for (int i = 6; i < 11; i++) {
										Point3d point1=pointList21.get(i);
										Point3d point2=pointList21.get(i + 1);
										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, referencePt21, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, referencePt21, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {

												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}
									}
									
									//center quad 
									Point3d p1=referencePt11;
									Point3d p2=referencePt21;
									Point3d p3=pointList21.get(6);
									Point3d p4=pointList21.get(5);
									Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, p1, p2, p3);
									if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}
								
								if (!Util.containsNaN(pointList11)) {

									Point3d midPoint1 = new Point3d();
									midPoint1.x = (fv0.x + fv1.x) / 2;
									midPoint1.y = (fv0.y + fv1.y) / 2;
									midPoint1.z = (fv0.z + fv1.z) / 2;

									for (int i = 0; i < 11; i++) {

										Point3d point1=pointList11.get(i);
										Point3d point2=pointList11.get(i + 1);

										Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint1, point2);
										if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.01)) {

											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - intersectRayStart.x;
											iVector.y = iPoint.y - intersectRayStart.y;
											iVector.z = iPoint.z - intersectRayStart.z;

											double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) {
												iPoints.add(iPoint);
												floors.add(floorName);
												surfaceIDs.add(surfaceIDstr);
											}
										}

									}

								}

					}
			
				}
				else if (sf instanceof ArcTriSurface) {

					ArcTriSurface surface = (ArcTriSurface) sf;

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					
					// For a negative radius the arc is fanned to corner V0, and the lowered arc to
					// FV0. No flat triangle is tested, and the whole block is skipped when the
					// list contains NaN.
					if(surface.getArcRadius() < 0) {
						
						List<Point3d>pointList=surface.getPointList();
						
						if (!Util.containsNaN(pointList)) {

							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					
							Util.multiply(v0, matrix);
				
							// Gives size - 1 segments, so an empty or one-point list gives none.
							for (int i = 0; i < pointList.size() - 1; i++) {
				
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
					
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);

								// apply transform

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
					
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, v0, point2);
					
								if (iPoint != null && Util.pointInPolygon(iPoint, point1, v0, point2, 0.01)) {

									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;
							
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);
									}
								}
							}
				
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
				
							Util.multiply(fv0, matrix);
				
							for (int i = 0; i < pointList.size() - 1; i++) {
				
								Point3d point1 = new Point3d();
								point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
								point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
								point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
								point1.z = point1.z - Util.convertToDrawingUnit(zOffset);
					
								Point3d point2 = new Point3d();
								point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
								point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
								point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
								point2.z = point2.z - Util.convertToDrawingUnit(zOffset);

								// apply transform

								Util.multiply(point1, matrix);
								Util.multiply(point2, matrix);
					
								Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, fv0, point2);
					
								if (iPoint != null && Util.pointInPolygon(iPoint, point1, fv0, point2, 0.01)) {
					
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - intersectRayStart.x;
									iVector.y = iPoint.y - intersectRayStart.y;
									iVector.z = iPoint.z - intersectRayStart.z;
						
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
									if (angle < 90) {

										iPoints.add(iPoint);
										floors.add(floorName);
										surfaceIDs.add(surfaceIDstr);

									}

								}

							}
				
				
				}
				
				}
					else {
	
					
						// This is the else of radius < 0, so a NaN radius also lands here. The
						// flat triangles V and FV are tested even when the arc list contains NaN;
						// only the arc fans depend on that check.
						List<Point3d> pointList = surface.getPointList();
				
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
							Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

							// multiply
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);

							// The arc fans to the midpoint of edge V1-V2, taken from the
							// transformed corners.
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v1.x + v2.x) / 2;
							midPoint1.y = (v1.y + v2.y) / 2;
							midPoint1.z = (v1.z + v2.z) / 2;

							// top surface
							Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

							if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, 0.01)) {

								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - intersectRayStart.x;
								iVector.y = iPoint.y - intersectRayStart.y;
								iVector.z = iPoint.z - intersectRayStart.z;

								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
								if (angle < 90) {

									iPoints.add(iPoint);
									floors.add(floorName);
									surfaceIDs.add(surfaceIDstr);
								}
							}

							// arc segment
							if (!Util.containsNaN(pointList)) {

								for (int i = 0; i < pointList.size() - 1; i++) {

									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z);

									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);

									// apply transform
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									iPoint = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint1,
											point2);

									if (iPoint != null && Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - intersectRayStart.x;
										iVector.y = iPoint.y - intersectRayStart.y;
										iVector.z = iPoint.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}

							}

							//step 2
							
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

							
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);

							// The lowered arc fans to the midpoint of FV1-FV2.
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (fv1.x + fv2.x) / 2;
							midPoint2.y = (fv1.y + fv2.y) / 2;
							midPoint2.z = (fv1.z + fv2.z) / 2;

							Point3d iPoint3 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

							if (iPoint3 != null && Util.pointInPolygon(iPoint3, fv0, fv1, fv2, 0.01)) {

								Vector3d iVector = new Vector3d();
								iVector.x = iPoint3.x - intersectRayStart.x;
								iVector.y = iPoint3.y - intersectRayStart.y;
								iVector.z = iPoint3.z - intersectRayStart.z;

								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
								if (angle < 90) {

									iPoints.add(iPoint3);
									floors.add(floorName);
									surfaceIDs.add(surfaceIDstr);
								}
							}

							// arc segment
							if (!Util.containsNaN(pointList)) {

								for (int i = 0; i < pointList.size() - 1; i++) {

									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
									point1.z = point1.z - Util.convertToDrawingUnit(zOffset);

									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
									point2.z = point2.z - Util.convertToDrawingUnit(zOffset);

									// apply transform
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);

									Point3d iPoint4 = Util.getIntersectionPoint(intersectRayStart, ray, point1, midPoint2,
											point2);

									if (iPoint4 != null && Util.pointInPolygon(iPoint4, point1, midPoint2, point2, 0.01)) {

										Vector3d iVector = new Vector3d();
										iVector.x = iPoint4.x - intersectRayStart.x;
										iVector.y = iPoint4.y - intersectRayStart.y;
										iVector.z = iPoint4.z - intersectRayStart.z;

										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) {

											iPoints.add(iPoint4);
											floors.add(floorName);
											surfaceIDs.add(surfaceIDstr);
										}
									}

								}

							}

						}

				}

				else if (sf instanceof TriSurface) {
					// Plain triangle, tested as the V face and then the FV face. No zOffset is
					// applied to either.
					TriSurface surface = (TriSurface) sf;

					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup tG = surfaceMap.get(surface.getID());

					Transform3D transform = new Transform3D();

					tG.getTransform(transform);

					javax.vecmath.Matrix4d matrix = new javax.vecmath.Matrix4d();
					transform.get(matrix);

					// multiply
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);

					Point3d iPoint = Util.getIntersectionPoint(intersectRayStart, ray, v0, v1, v2);

					if (iPoint != null && Util.pointInPolygon(iPoint, v0, v1, v2, 0.01)) {

						Vector3d iVector = new Vector3d();
						iVector.x = iPoint.x - intersectRayStart.x;
						iVector.y = iPoint.y - intersectRayStart.y;
						iVector.z = iPoint.z - intersectRayStart.z;

						double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
						if (angle < 90) {

							iPoints.add(iPoint);
							floors.add(floorName);
							surfaceIDs.add(surfaceIDstr);

						}

					}

					
					Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
					Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
					Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

					Util.multiply(fv0, matrix);
					Util.multiply(fv1, matrix);
					Util.multiply(fv2, matrix);
					
					Point3d iPoint2 = Util.getIntersectionPoint(intersectRayStart, ray, fv0, fv1, fv2);

					if (iPoint2 != null && Util.pointInPolygon(iPoint2, fv0, fv1, fv2, 0.01)) {

						Vector3d iVector = new Vector3d();
						iVector.x = iPoint2.x - intersectRayStart.x;
						iVector.y = iPoint2.y - intersectRayStart.y;
						iVector.z = iPoint2.z - intersectRayStart.z;

						double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
						if (angle < 90) {

							iPoints.add(iPoint2);
							floors.add(floorName);
							surfaceIDs.add(surfaceIDstr);

						}

					}

				}

			}

		}

		// One surface can add several hits: its V and FV faces, or neighbouring triangles within
		// the 0.01 tolerance. All of them stay in the list, and only the one getClosest selects is
		// returned.
		if (iPoints.size() > 0) {

			// The same index reads all three parallel lists.
			int intersectPointIdx = getClosest(intersectRayStart, iPoints);
			intersectPoint = iPoints.get(intersectPointIdx);
			String floorName = floors.get(intersectPointIdx);
			String surfaceID = surfaceIDs.get(intersectPointIdx);

			Object[] result = new Object[3];
			result[0] = intersectPoint;
			result[1] = floorName;
			result[2] = surfaceID;
			return result;

		}
		
		// Nothing was hit, so the result is null rather than an empty array.
		return null;
	}

    /**
     * Intersects the ray with each polyline edge in x/y and appends exactly two hits or none to
     * intList. Fewer than two hits add nothing. Edges start at index 1, so pointList needs at
     * least three points to yield any edge.
     */
    public static void findCS(List<Point3d> pointList, Matrix4d matrix, double zOffset, Line ray, List<Point3d> intList) {
        List<Point3d> tempList = new ArrayList<>();
        for (int i = 1; i < pointList.size() - 1; i++) {

            Point3d v0 = Util.convertToDrawingUnit(pointList.get(i));
            Point3d v1 = Util.convertToDrawingUnit(pointList.get(i + 1));
            // The offset is added before the matrix so that it is transformed together with the
            // point.
            v0.z += Util.convertToDrawingUnit(zOffset);
            v1.z += Util.convertToDrawingUnit(zOffset);

            //Multiply points by matrix
            Util.multiply(v0, matrix);
            Util.multiply(v1, matrix);

            // Only x and y go into the line. z stays on v0 and v1 for the interpolation below.
            Line line = new Line();
            line.X1 = v0.x;
            line.Y1 = v0.y;
            line.X2 = v1.x;
            line.Y2 = v1.y;

            Point3d iPoint = Util.get2DIntersection(ray, line);
            if (iPoint != null) {
                double t = 0d;

                // Edges with an x span of 0.01 or less are parameterised by y, which avoids
                // dividing by a tiny x span.
                if (Math.abs(v1.x - v0.x) > 0.01) {
                    // For example, v0.x=0, v1.x=10 and a hit at x=4 give t=0.4, so z = v0.z +
                    // 0.4*(v1.z - v0.z).
                    t = (iPoint.x - v0.x) / (v1.x - v0.x);
                } else {
                    t = (iPoint.y - v0.y) / (v1.y - v0.y);
                }

                //Interpolate z along the edge
                iPoint.z = v0.z + t * (v1.z - v0.z);
                tempList.add(iPoint);
            }
        }

        // A hit on a shared vertex can be counted by both edges, so more than two hits are
        // possible.
        if (tempList.size() == 2) {
            intList.add(tempList.get(0));
            intList.add(tempList.get(1));
        } else if (tempList.size() > 2) {
            //Keep the two intersections farthest apart
            int idx1 = 0;
            int idx2 = 1;
            double maxDist = -1;
            for (int i = 0; i < tempList.size(); i++) {
                Point3d p1 = tempList.get(i);
                for (int j = 0; j < tempList.size(); j++) {
                    if (i != j) {
                        Point3d p2 = tempList.get(j);
                        // The strict comparison keeps the first pair found when distances are
                        // equal.
                        if (p1.distance(p2) > maxDist) {
                            maxDist = p1.distance(p2);
                            idx1 = i;
                            idx2 = j;
                        }
                    }
                }
            }
            intList.add(tempList.get(idx1));
            intList.add(tempList.get(idx2));
        }
    }

    /**
     * Same as the polyline version, but for the closed quad v0-v1-v2-v3-v0. The points are used as
     * given, with no unit conversion or matrix.
     */
    public static void findCS(Point3d v0, Point3d v1, Point3d v2, Point3d v3, Line ray, List<Point3d> intList) {
        List<Point3d> tempList = new ArrayList<>();

        Line line1 = new Line();
        line1.X1 = v0.x;
        line1.Y1 = v0.y;
        line1.X2 = v1.x;
        line1.Y2 = v1.y;

        Line line2 = new Line();
        line2.X1 = v1.x;
        line2.Y1 = v1.y;
        line2.X2 = v2.x;
        line2.Y2 = v2.y;

        Line line3 = new Line();
        line3.X1 = v2.x;
        line3.Y1 = v2.y;
        line3.X2 = v3.x;
        line3.Y2 = v3.y;

        Line line4 = new Line();
        line4.X1 = v3.x;
        line4.Y1 = v3.y;
        line4.X2 = v0.x;
        line4.Y2 = v0.y;

        Point3d iPoint1 = Util.get2DIntersection(ray, line1);
        Point3d iPoint2 = Util.get2DIntersection(ray, line2);
        Point3d iPoint3 = Util.get2DIntersection(ray, line3);
        Point3d iPoint4 = Util.get2DIntersection(ray, line4);


        if (iPoint1 != null) {
            double t = 0d;

            if (Math.abs(v1.x - v0.x) > 0.01) {
                t = (iPoint1.x - v0.x) / (v1.x - v0.x);
            } else {
                t = (iPoint1.y - v0.y) / (v1.y - v0.y);
            }

            iPoint1.z = v0.z + t * (v1.z - v0.z);
            tempList.add(iPoint1);
        }

        if (iPoint2 != null) {
            double t = 0d;

            if (Math.abs(v2.x - v1.x) > 0.01) {
                t = (iPoint2.x - v1.x) / (v2.x - v1.x);
            } else {
                t = (iPoint2.y - v1.y) / (v2.y - v1.y);
            }

            iPoint2.z = v1.z + t * (v2.z - v1.z);
            tempList.add(iPoint2);
        }

        if (iPoint3 != null) {
            double t = 0d;

            if (Math.abs(v3.x - v2.x) > 0.01) {
                t = (iPoint3.x - v2.x) / (v3.x - v2.x);
            } else {
                t = (iPoint3.y - v2.y) / (v3.y - v2.y);
            }

            iPoint3.z = v2.z + t * (v3.z - v2.z);
            tempList.add(iPoint3);
        }

        if (iPoint4 != null) {
            double t = 0d;

            // abs(v3.x - v0.x) equals abs(v0.x - v3.x), so this tests the same span that the
            // divisor uses.
            if (Math.abs(v3.x - v0.x) > 0.01) {
                t = (iPoint4.x - v3.x) / (v0.x - v3.x);
            } else {
                t = (iPoint4.y - v3.y) / (v0.y - v3.y);
            }

            iPoint4.z = v3.z + t * (v0.z - v3.z);
            tempList.add(iPoint4);
        }

        if (tempList.size() == 2) {
            intList.add(tempList.get(0));
            intList.add(tempList.get(1));
        } else if (tempList.size() > 2) {
            //Keep the two intersections farthest apart
            int idx1 = 0;
            int idx2 = 1;
            double maxDist = -1;
            for (int i = 0; i < tempList.size(); i++) {
                Point3d p1 = tempList.get(i);
                for (int j = 0; j < tempList.size(); j++) {
                    if (i != j) {
                        Point3d p2 = tempList.get(j);
                        if (p1.distance(p2) > maxDist) {
                            maxDist = p1.distance(p2);
                            idx1 = i;
                            idx2 = j;
                        }
                    }
                }
            }
            intList.add(tempList.get(idx1));
            intList.add(tempList.get(idx2));
        }
    }

    /**
     * Returns the index of the nearest point, and ties keep the lower index. points must be
     * non-empty, since get(0) is read first.
     */
    public static int getClosest(Point3d point, List<Point3d> points) {
        int closestIdx = 0;
        double minDist = point.distance(points.get(0));
        for (int i = 1; i < points.size(); i++) {
            Point3d aPoint = points.get(i);
            double distance = point.distance(aPoint);
            if (distance < minDist) {
                minDist = distance;
                closestIdx = i;
            }
        }
        return closestIdx;
    }

    /**
     * Works out the cross-section intersections of each floor's active surfaces along a
     * ray through the given point and direction, and stores them grouped by the
     * sub-array's group, the sub-array and the sub.
     */
    public static void findFloorCrossSection(SubArray subArray, Sub sub, Point3d worldFrontEnd, Point3d worldBackEnd, Vector3d dir) {
        Map<String, List<Point3d>> floorCSMap = new HashMap<String, List<Point3d>>();
        Line ray = new Line();
        // The ray lies in the XY plane only and reaches factor1 times the length of dir on each
        // side of worldFrontEnd. With worldFrontEnd at (10, 20) and dir = (1, 0), it runs from
        // (-99990, 20) to (100010, 20). Geometry beyond that span is not found.
        double factor1 = 100000;
        ray.X1 = worldFrontEnd.x-factor1*dir.x;
        ray.Y1 = worldFrontEnd.y-factor1*dir.y;
        ray.X2 = worldFrontEnd.x+factor1*dir.x;
        ray.Y2 = worldFrontEnd.y+factor1*dir.y;
        Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
        Iterator it = currentFloors.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            Floor floor = (Floor) entry.getValue();
            List<Surface> surfaceList = floor.getSurfaceList();
            Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floor.getName());
            if (surfaceMap == null) {
                continue;
            }
            // Each surface's transform is looked up by ID below, and getTransform would throw on a
            // missing group. A floor whose surface count and transform-group count differ is
            // therefore skipped whole and contributes no entries. Equal counts do not prove that
            // every ID is present.
            if (surfaceList.size() != surfaceMap.size()) {
                continue;
            }
            for (Surface sf : surfaceList) {
                // Inactive surfaces get no entry at all, rather than an empty list.
                if (!sf.isActivated()) {
                    continue;
                }
                // Only the first matching instanceof branch runs, so a type that passes several
                // checks is handled by the earliest one. Surfaces of any other type add no entry.
                if (sf instanceof RevolveSurface) {
                    List<Point3d> intList = new ArrayList<Point3d>();
                        RevolveSurface surface = (RevolveSurface) sf;
                        TransformGroup tG = surfaceMap.get(surface.getID());
                        Transform3D transform = new Transform3D();
                        tG.getTransform(transform);
                        Matrix4d matrix = new Matrix4d();
                        transform.get(matrix);
                        // The micro-surfaces of all revolve slices are flattened into one list, so
                        // the whole revolve surface yields a single list of hits.
                        List<MicroSurface> msList = new ArrayList<MicroSurface>();
                        List<RevolveMicroSurface> revSurfaceList = surface.getRevSurfaceList();
                        for (RevolveMicroSurface revMS : revSurfaceList) {
                            msList.addAll(revMS.getSurfaceList());
                        }
                        for (int i = 0; i < msList.size(); i++) {
                            MicroSurface ms = msList.get(i);
                            Point3d fv0 = new Point3d();
                            Point3d fv1 = new Point3d();
                            Point3d fv2 = new Point3d();
                            Point3d fv3 = new Point3d();
                            // Vertices are converted to drawing units before the transform-group
                            // matrix is applied, so the matrix works on drawing-unit coordinates.
                            // Keep this order when editing any branch.
                            fv0.x = Util.convertToDrawingUnit(ms.getFV0().x);
                            fv0.y = Util.convertToDrawingUnit(ms.getFV0().y);
                            fv0.z = Util.convertToDrawingUnit(ms.getFV0().z);
                            fv1.x = Util.convertToDrawingUnit(ms.getFV1().x);
                            fv1.y = Util.convertToDrawingUnit(ms.getFV1().y);
                            fv1.z = Util.convertToDrawingUnit(ms.getFV1().z);
                            fv2.x = Util.convertToDrawingUnit(ms.getFV2().x);
                            fv2.y = Util.convertToDrawingUnit(ms.getFV2().y);
                            fv2.z = Util.convertToDrawingUnit(ms.getFV2().z);
                            fv3.x = Util.convertToDrawingUnit(ms.getFV3().x);
                            fv3.y = Util.convertToDrawingUnit(ms.getFV3().y);
                            fv3.z = Util.convertToDrawingUnit(ms.getFV3().z);
                            Util.multiply(fv0, matrix);
                            Util.multiply(fv1, matrix);
                            Util.multiply(fv2, matrix);
                            Util.multiply(fv3, matrix);
                            findCS(fv0, fv1, fv2, fv3, ray, intList);
                        }
                        // The key is floorName:ID, and a later surface with the same key replaces
                        // the earlier list. Every processed surface gets an entry, which is empty
                        // when the ray misses it.
                        String csName = surface.getFloorName()+":"+surface.getID();
                        floorCSMap.put(csName, intList);
                } else if (sf instanceof ExtrudeSurface) {
                    List<Point3d> intList = new ArrayList<Point3d>();
                    ExtrudeSurface surface = (ExtrudeSurface) sf;
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    for(int i = 0;i < surface.getSurfaceList().size();i++) {
                        MicroSurface ms = surface.getSurfaceList().get(i);
                        Point3d fv0 = new Point3d();
                        Point3d fv1 = new Point3d();
                        Point3d fv2 = new Point3d();
                        Point3d fv3 = new Point3d();
                        fv0.x = Util.convertToDrawingUnit(ms.getFV0().x);
                        fv0.y = Util.convertToDrawingUnit(ms.getFV0().y);
                        fv0.z = Util.convertToDrawingUnit(ms.getFV0().z);
                        fv1.x = Util.convertToDrawingUnit(ms.getFV1().x);
                        fv1.y = Util.convertToDrawingUnit(ms.getFV1().y);
                        fv1.z = Util.convertToDrawingUnit(ms.getFV1().z);
                        fv2.x = Util.convertToDrawingUnit(ms.getFV2().x);
                        fv2.y = Util.convertToDrawingUnit(ms.getFV2().y);
                        fv2.z = Util.convertToDrawingUnit(ms.getFV2().z);
                        fv3.x = Util.convertToDrawingUnit(ms.getFV3().x);
                        fv3.y = Util.convertToDrawingUnit(ms.getFV3().y);
                        fv3.z = Util.convertToDrawingUnit(ms.getFV3().z);
                        Util.multiply(fv0, matrix);
                        Util.multiply(fv1, matrix);
                        Util.multiply(fv2, matrix);
                        Util.multiply(fv3, matrix);
                        findCS(fv0, fv1, fv2, fv3, ray, intList);
                    }
                    String csName = surface.getFloorName()+":"+surface.getID();
                    floorCSMap.put(csName, intList);
                } else if (sf instanceof CircleSurface) {
                    CircleSurface surface = (CircleSurface)sf;
                    String csName = surface.getFloorName()+":"+surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    List<Point3d> intList = new ArrayList<Point3d>();
                    // The circle's points are passed as stored, together with the matrix and a
                    // zero height offset, so no audience height is applied to this surface.
                    findCS(surface.getPointList(), matrix, 0.0, ray, intList);
                    floorCSMap.put(csName, intList);
                } else if (sf instanceof QuadSurface) {
                    QuadSurface surface = (QuadSurface)sf;
                    Point3d fv0 = new Point3d();
                    Point3d fv1 = new Point3d();
                    Point3d fv2 = new Point3d();
                    Point3d fv3 = new Point3d();
                    fv0.x = Util.convertToDrawingUnit(surface.getFV0().x);
                    fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
                    fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
                    fv1.x = Util.convertToDrawingUnit(surface.getFV1().x);
                    fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
                    fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
                    fv2.x = Util.convertToDrawingUnit(surface.getFV2().x);
                    fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
                    fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
                    fv3.x = Util.convertToDrawingUnit(surface.getFV3().x);
                    fv3.y = Util.convertToDrawingUnit(surface.getFV3().y);
                    fv3.z = Util.convertToDrawingUnit(surface.getFV3().z);
                    String csName = surface.getFloorName()+":"+surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    Util.multiply(fv0, matrix);
                    Util.multiply(fv1, matrix);
                    Util.multiply(fv2, matrix);
                    Util.multiply(fv3, matrix);
                    List<Point3d> intList = new ArrayList<Point3d>();
                    findCS(fv0, fv1, fv2, fv3, ray, intList);
                    floorCSMap.put(csName, intList);
                } else if (sf instanceof ArcQuadSurface) {
                    ArcQuadSurface surface = (ArcQuadSurface)sf;
                    String csName = surface.getFloorName()+":"+surface.getID();
                    List<Point3d> intList = new ArrayList<Point3d>();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    // Arc points are lowered by the audience seating or standing height, chosen by
                    // isSeating(). The offset is given in model units and is converted along with
                    // the points.
                    double zOffset = 0;
                    if (surface.isSeating()) {
                        zOffset = Audience.seatingHeight;
                    } else {
                        zOffset = Audience.standingHeight;
                    }
                    if (surface.getArcRadius1() < 0 || surface.getArcRadius2() < 0) {
                        if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
                            // A NaN in either arc skips the whole strip, but the surface still
                            // gets its entry, which may be empty.
                            if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
                                // With both radii negative, list1 is walked forward and list2
                                // backward, so each step pairs a segment of one arc with the
                                // facing segment of the other. With 12 points each, i = 0 pairs
                                // list1[0..1] with list2[10..11], and i = 10 pairs list1[10..11]
                                // with list2[0..1]. list2 must hold at least as many points as
                                // list1, or revIdx-1 drops below zero and get throws.
                                int revIdx = surface.getPointList2().size()-1;
                                for (int i = 0; i < surface.getPointList1().size()-1; i++) {
                                    Point3d fv0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                                    Point3d fv1 = Util.convertToDrawingUnit(surface.getPointList1().get(i+1));
                                    Point3d fv2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx-1));
                                    Point3d fv3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));
                                    fv0.z -= Util.convertToDrawingUnit(zOffset);
                                    fv1.z -= Util.convertToDrawingUnit(zOffset);
                                    fv2.z -= Util.convertToDrawingUnit(zOffset);
                                    fv3.z -= Util.convertToDrawingUnit(zOffset);
                                    Util.multiply(fv0, matrix);
                                    Util.multiply(fv1, matrix);
                                    Util.multiply(fv2, matrix);
                                    Util.multiply(fv3, matrix);
                                    findCS(fv0, fv1, fv2, fv3, ray, intList);
                                    revIdx--;
                                }
                            }
                        } else if (surface.getArcRadius1() < 0) {
                            Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
                            Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
                            Util.multiply(fv2, matrix);
                            Util.multiply(fv3, matrix);
                            Point3d referencePt1 = fv3;
                            Point3d referencePt2 = fv2;
                            List<Point3d> pointList1 = new ArrayList<Point3d>();
                            // An exception while converting stops the list at the failing point
                            // and is swallowed. The shorter list that results may then be overrun
                            // by the fixed indices below.
                            try {
                                for (int i = 0; i < surface.getPointList1().size(); i++) {
                                    Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                                    point.z -= Util.convertToDrawingUnit(zOffset);
                                    Util.multiply(point, matrix);
                                    pointList1.add(point);
                                }
                            } catch (Exception exc) {}
                            List<Point3d> pointList2 = new ArrayList<Point3d>();
                            try {
                                for (int i = 0; i < surface.getPointList2().size(); i++) {
                                    Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
                                    point.z -= Util.convertToDrawingUnit(zOffset);
                                    Util.multiply(point, matrix);
                                    pointList2.add(point);
                                }
                            } catch (Exception exc) {}
                            Point3d firstPt = null;
                            Point3d lastPt = null;
                            try {
                                firstPt = pointList1.get(0);
                                // Index 11 assumes a 12-point arc. If the list is shorter, the
                                // exception is swallowed and the reference points keep their
                                // defaults. When the arc's last point is nearer fv3 than its
                                // first, the two reference corners are swapped so that each half
                                // of the arc fans to the corner on its own side.
                                lastPt = pointList1.get(11);
                                if (lastPt.distance(fv3) < firstPt.distance(fv3)) {
                                    referencePt1 = fv2;
                                    referencePt2 = fv3;
                                }
                            } catch (Exception exc) {}
                            if (!Util.containsNaN(pointList1)) {
                                // The arc is split into two fans of five segments each: segments 0
                                // to 4 close on referencePt1, and segments 6 to 10 close on
                                // referencePt2. Passing point1 twice makes findCS treat the quad
                                // as the triangle point1, reference, point2. These fixed indices
                                // need at least 12 points. A shorter list throws
                                // IndexOutOfBoundsException out of the method, because this loop
                                // is not inside a try.
                                for (int i = 0; i < 5; i++) {
                                    Point3d point1 = pointList1.get(i);
                                    Point3d point2 = pointList1.get(i+1);
                                    findCS(point1, referencePt1, point2, point1, ray, intList);
                                }
                                for (int i = 6; i < 11; i++) {
                                    Point3d point1 = pointList1.get(i);
                                    Point3d point2 = pointList1.get(i+1);
                                    findCS(point1, referencePt2, point2, point1, ray, intList);
                                }
                                // The middle segment, points 5 and 6, has a reference corner at
                                // each end, so it is closed as a full quad instead of a triangle.
                                Point3d p1 = referencePt1;
                                Point3d p2 = pointList1.get(5);
                                Point3d p3 = pointList1.get(6);
                                Point3d p4 = referencePt2;
                                findCS(p1, p2, p3, p4, ray, intList);
                            }
                            if (!Util.containsNaN(pointList2)) {
                                // Arc 2 is fanned to the midpoint of the fv2 to fv3 edge, giving
                                // 11 triangles from the 12 points the loop reads.
                                Point3d midPoint2 = new Point3d();
                                midPoint2.x = (fv2.x+fv3.x)/2;
                                midPoint2.y = (fv2.y+fv3.y)/2;
                                midPoint2.z = (fv2.z+fv3.z)/2;
                                for (int i = 0; i < 11; i++) {
                                    Point3d point1 = pointList2.get(i);
                                    Point3d point2 = pointList2.get(i+1);
                                    findCS(point1, midPoint2, point2, point1, ray, intList);
                                }
                            }
                        } else if (surface.getArcRadius2() < 0) {
                            Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
                            Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
                            Util.multiply(fv0, matrix);
                            Util.multiply(fv1, matrix);
                            Point3d referencePt1 = fv0;
                            Point3d referencePt2 = fv1;
                            List<Point3d> pointList1 = new ArrayList<Point3d>();
                            try {
                                for (int i = 0; i < surface.getPointList1().size(); i++) {
                                    Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                                    point.z -= Util.convertToDrawingUnit(zOffset);
                                    Util.multiply(point, matrix);
                                    pointList1.add(point);
                                }
                            } catch (Exception exc) {}
                            List<Point3d> pointList2 = new ArrayList<Point3d>();
                            try {
                                for (int i = 0; i < surface.getPointList2().size(); i++) {
                                    Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
                                    point.z -= Util.convertToDrawingUnit(zOffset);
                                    Util.multiply(point, matrix);
                                    pointList2.add(point);
                                }
                            } catch (Exception exc) {}
                            Point3d firstPt = null;
                            Point3d lastPt = null;
                            try {
                                firstPt = pointList2.get(0);
                                lastPt = pointList2.get(11);
                                if (lastPt.distance(fv0) < firstPt.distance(fv0)) {
                                    referencePt1 = fv1;
                                    referencePt2 = fv0;
                                }
                            } catch (Exception exc) {}

                            if (!Util.containsNaN(pointList2)) {
                                for (int i = 0; i < 5; i++) {
                                    Point3d point1 = pointList2.get(i);
                                    Point3d point2 = pointList2.get(i+1);
                                    findCS(point1, referencePt1, point2, point1, ray, intList);
                                }
                                for (int i = 6; i < 11; i++) {
                                    Point3d point1 = pointList2.get(i);
                                    Point3d point2 = pointList2.get(i+1);
                                    findCS(point1, referencePt2, point2, point1, ray, intList);
                                }
                                Point3d p1 = referencePt1;
                                Point3d p2 = referencePt2;
                                Point3d p3 = pointList2.get(6);
                                Point3d p4 = pointList2.get(5);
                                findCS(p1, p2, p3, p4, ray, intList);
                            }

                            if (!Util.containsNaN(pointList1)) {
                                Point3d midPoint1 = new Point3d();
                                midPoint1.x = (fv0.x+fv1.x)/2;
                                midPoint1.y = (fv0.y+fv1.y)/2;
                                midPoint1.z = (fv0.z+fv1.z)/2;
                                for (int i = 0; i < 11; i++) {
                                    Point3d point1 = pointList1.get(i);
                                    Point3d point2 = pointList1.get(i+1);
                                    findCS(point1, midPoint1, point2, point1, ray, intList);
                                }
                            }
                        }
                        floorCSMap.put(csName, intList);
                    } else {
                        Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
                        Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
                        Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
                        Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
                        Util.multiply(fv0, matrix);
                        Util.multiply(fv1, matrix);
                        Util.multiply(fv2, matrix);
                        Util.multiply(fv3, matrix);
                        findCS(fv0, fv1, fv2, fv3, ray, intList);
                        List<Point3d> pointList1 = surface.getPointList1();
                        if (!Util.containsNaN(pointList1)) {
                            Point3d midPoint1 = new Point3d();
                            midPoint1.x = (fv0.x+fv1.x)/2;
                            midPoint1.y = (fv0.y+fv1.y)/2;
                            midPoint1.z = (fv0.z+fv1.z)/2;
                            for (int i = 0; i < 11; i++) {
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
                                point1.z = Util.convertToDrawingUnit((pointList1.get(i).z-zOffset));
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit((pointList1.get(i+1).z-zOffset));
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                findCS(point1, midPoint1, point2, point1, ray, intList);
                            }
                        }
                        List<Point3d> pointList2 = surface.getPointList2();
                        if (!Util.containsNaN(pointList2)) {
                            Point3d midPoint2 = new Point3d();
                            midPoint2.x = (fv2.x+fv3.x)/2;
                            midPoint2.y = (fv2.y+fv3.y)/2;
                            midPoint2.z = (fv2.z+fv3.z)/2;
                            for (int i = 0; i < 11; i++) {
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
                                point1.z = Util.convertToDrawingUnit((pointList2.get(i).z-zOffset));
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit((pointList2.get(i+1).z-zOffset));
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                findCS(point1, midPoint2, point2, point1, ray, intList);
                            }
                        }
                        floorCSMap.put(csName, intList);
                    }
                } else if (sf instanceof ArcTriSurface) {
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    String csName = surface.getFloorName()+":"+surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    List<Point3d> intList = new ArrayList<Point3d>();
                    double zOffset = 0;
                    if (surface.isSeating()) {
                        zOffset = Audience.seatingHeight;
                    } else {
                        zOffset = Audience.standingHeight;
                    }
                    // With a negative radius, only the arc is used, and each segment is fanned to
                    // fv0 as a triangle. An empty or single-point list gives no iterations, since
                    // the loop runs size() - 1 times.
                    if (surface.getArcRadius() < 0) {
                        List<Point3d> pointList = surface.getPointList();
                        if (!Util.containsNaN(pointList)) {
                            Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
                            Util.multiply(fv0, matrix);
                            for (int i = 0; i < pointList.size()-1; i++) {
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
                                point1.z = Util.convertToDrawingUnit((pointList.get(i).z-zOffset));
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit((pointList.get(i+1).z-zOffset));
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                findCS(point1, fv0, point2, point1, ray, intList);
                            }
                        }
                    } else {
                        Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
                        Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
                        Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
                        Util.multiply(fv0, matrix);
                        Util.multiply(fv1, matrix);
                        Util.multiply(fv2, matrix);
                        Point3d midPoint = new Point3d();
                        midPoint.x = (fv1.x+fv2.x)/2;
                        midPoint.y = (fv1.y+fv2.y)/2;
                        midPoint.z = (fv1.z+fv2.z)/2;
                        findCS(fv0, fv1, fv2, fv0, ray, intList);
                        List<Point3d> pointList = surface.getPointList();
                        if (!Util.containsNaN(pointList)) {
                            for (int i = 0; i < pointList.size()-1; i++) {
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
                                point1.z = Util.convertToDrawingUnit((pointList.get(i).z-zOffset));
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit((pointList.get(i+1).z-zOffset));
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                findCS(point1, midPoint, point2, point1, ray, intList);
                            }
                        }
                    }
                    floorCSMap.put(csName, intList);
                } else if (sf instanceof TriSurface) {
                    TriSurface surface = (TriSurface)sf;
                    Point3d fv0 = new Point3d();
                    Point3d fv1 = new Point3d();
                    Point3d fv2 = new Point3d();
                    fv0.x = Util.convertToDrawingUnit(surface.getFV0().x);
                    fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
                    fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
                    fv1.x = Util.convertToDrawingUnit(surface.getFV1().x);
                    fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
                    fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
                    fv2.x = Util.convertToDrawingUnit(surface.getFV2().x);
                    fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
                    fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
                    String csName = surface.getFloorName()+":"+surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    Util.multiply(fv0, matrix);
                    Util.multiply(fv1, matrix);
                    Util.multiply(fv2, matrix);
                    List<Point3d> intList = new ArrayList<Point3d>();
                    // Repeating fv0 as the fourth vertex makes findCS treat the triangle as a
                    // degenerate quad.
                    findCS(fv0, fv1, fv2, fv0, ray, intList);
                    floorCSMap.put(csName, intList);
                }
            }
        }
        // The nested maps are created on first use, keyed by group name, then sub-array name, then
        // sub name.
        Map<String, Map<String, Map<String, List<Point3d>>>> subArraySubFloorCSMap = DesignCrossSectionPanel.groupSubArrayFloorCSMap.get(subArray.getGroupName());
        if (subArraySubFloorCSMap == null) {
            subArraySubFloorCSMap = new HashMap<String, Map<String, Map<String, List<Point3d>>>>();
            DesignCrossSectionPanel.groupSubArrayFloorCSMap.put(subArray.getGroupName(), subArraySubFloorCSMap);
        }
        Map<String, Map<String, List<Point3d>>> subFloorCSMap = subArraySubFloorCSMap.get(subArray.getName());
        if (subFloorCSMap == null) {
            subFloorCSMap = new HashMap<String, Map<String, List<Point3d>>>();
            subArraySubFloorCSMap.put(subArray.getName(), subFloorCSMap);
        }
        // The sub's whole map is replaced. Surfaces from an earlier call that are now inactive,
        // skipped or gone no longer appear.
        subFloorCSMap.put(sub.getName(), floorCSMap);
    }

	/**
	 * Intersects every activated surface of every floor with a long horizontal line through
	 * worldFrontEnd along dir. Each surface's hit points are kept under "floorName:surfaceID". The
	 * result is stored per cabinet in DesignCrossSectionPanel.groupCabinetFloorCSMap.
	 */
	public static void findFloorCrossSection(Cabinet cabinet,
			Point3d worldFrontEnd, Point3d worldBackEnd, Vector3d dir) {
		
		Map<String, List<Point3d>> floorCSMap = new HashMap<String, List<Point3d>>();		
		// a long line through the front end along the given direction
		Line ray = new Line();
		// The line is 200000 units times the length of dir, centred on the front end. Only x and y
		// are set, so the cross section is taken in plan. Example: front end (5, 2) with dir (1,
		// 0) gives X from -99995 to 100005 at Y = 2.
		ray.X1 = worldFrontEnd.x - 100000 * dir.x;
		ray.Y1 = worldFrontEnd.y - 100000 * dir.y;
		ray.X2 = worldFrontEnd.x + 100000 * dir.x;
		ray.Y2 = worldFrontEnd.y + 100000 * dir.y;
		double max = Double.MAX_VALUE;
		
		Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
		for (Iterator<Map.Entry<String, Floor>> it = currentFloors.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Floor> entry = it.next();
			Floor floor = entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floor.getName());
			// A floor is skipped entirely unless it has one TransformGroup per surface. Each
			// surface's world transform is looked up by its ID in that map.
			if (surfaceMap != null && surfaceList.size() == surfaceMap.size()) {
				for (Surface sf : surfaceList) {
					// Inactive surfaces get no entry at all, not an empty list.
					if (!sf.isActivated()) continue;
					
					// The checks run in this order. A surface matching more than one of these
					// types is handled only by the first branch it matches.
					if (sf instanceof RevolveSurface) {
						List<Point3d> intList = new ArrayList<Point3d>();
						RevolveSurface surface = (RevolveSurface)sf;
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						List<MicroSurface> msList = new ArrayList<MicroSurface>();
						for (RevolveMicroSurface revMS : surface.getRevSurfaceList())
							msList.addAll(revMS.getSurfaceList());
						for (int i = 0; i < msList.size(); i++) {
							MicroSurface ms = msList.get(i);
							Point3d fv0 = new Point3d(), fv1 = new Point3d(), 
									fv2 = new Point3d(), fv3 = new Point3d();
							// Vertices are converted to drawing units before the matrix is
							// applied, so the transform's translation is added in drawing units.
							fv0.x = Util.convertToDrawingUnit(ms.getFV0().x);
							fv0.y = Util.convertToDrawingUnit(ms.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(ms.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(ms.getFV1().x);
							fv1.y = Util.convertToDrawingUnit(ms.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(ms.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(ms.getFV2().x);
							fv2.y = Util.convertToDrawingUnit(ms.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(ms.getFV2().z);
							fv3.x = Util.convertToDrawingUnit(ms.getFV3().x);
							fv3.y = Util.convertToDrawingUnit(ms.getFV3().y);
							fv3.z = Util.convertToDrawingUnit(ms.getFV3().z);
							
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							
							findCS(fv0, fv1, fv2, fv3, ray, intList);
						}
						// An entry with the same floor name and ID replaces the earlier one. A
						// surface with no hits still gets an empty list.
						String csName = surface.getFloorName() + ":" + surface.getID();
						floorCSMap.put(csName, intList);
					} else if (sf instanceof ExtrudeSurface) {
						List<Point3d> intList = new ArrayList<Point3d>();
						ExtrudeSurface surface = (ExtrudeSurface)sf;
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						for (int i = 0; i < surface.getSurfaceList().size(); i++) {
							MicroSurface ms = surface.getSurfaceList().get(i);
							Point3d fv0 = new Point3d(), fv1 = new Point3d(), 
									fv2 = new Point3d(), fv3 = new Point3d();
							fv0.x = Util.convertToDrawingUnit(ms.getFV0().x);
							fv0.y = Util.convertToDrawingUnit(ms.getFV0().y);
							fv0.z = Util.convertToDrawingUnit(ms.getFV0().z);
							fv1.x = Util.convertToDrawingUnit(ms.getFV1().x);
							fv1.y = Util.convertToDrawingUnit(ms.getFV1().y);
							fv1.z = Util.convertToDrawingUnit(ms.getFV1().z);
							fv2.x = Util.convertToDrawingUnit(ms.getFV2().x);
							fv2.y = Util.convertToDrawingUnit(ms.getFV2().y);
							fv2.z = Util.convertToDrawingUnit(ms.getFV2().z);
							fv3.x = Util.convertToDrawingUnit(ms.getFV3().x);
							fv3.y = Util.convertToDrawingUnit(ms.getFV3().y);
							fv3.z = Util.convertToDrawingUnit(ms.getFV3().z);
							
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							
							findCS(fv0, fv1, fv2, fv3, ray, intList);
						}						
						String csName = surface.getFloorName() + ":" + surface.getID();
						floorCSMap.put(csName, intList);						
					} else if (sf instanceof CircleSurface) {
						CircleSurface surface = (CircleSurface)sf;
						
						String csName = surface.getFloorName() + ":" + surface.getID();
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						List<Point3d> intList = new ArrayList<Point3d>();
						findCS(surface.getPointList(), matrix, 0, ray, intList);
						floorCSMap.put(csName, intList);
					} else if (sf instanceof QuadSurface) {
						QuadSurface surface = (QuadSurface)sf;
						Point3d fv0 = new Point3d(), fv1 = new Point3d(), 
								fv2 = new Point3d(), fv3 = new Point3d();
						fv0.x = Util.convertToDrawingUnit(surface.getFV0().x);
						fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
						fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
						fv1.x = Util.convertToDrawingUnit(surface.getFV1().x);
						fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
						fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
						fv2.x = Util.convertToDrawingUnit(surface.getFV2().x);
						fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
						fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
						fv3.x = Util.convertToDrawingUnit(surface.getFV3().x);
						fv3.y = Util.convertToDrawingUnit(surface.getFV3().y);
						fv3.z = Util.convertToDrawingUnit(surface.getFV3().z);
						
						String csName = surface.getFloorName() + ":" + surface.getID();
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);
						List<Point3d> intList = new ArrayList<Point3d>();
						findCS(fv0, fv1, fv2, fv3, ray, intList);
						floorCSMap.put(csName, intList);
					} else if (sf instanceof ArcQuadSurface) {
						ArcQuadSurface surface = (ArcQuadSurface)sf;
						
						String csName = surface.getFloorName() + ":" + surface.getID();
						List<Point3d> intList = new ArrayList<Point3d>();
						// intList will contain cross section point.
						
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						
						// Arc points are lowered by the audience height matching the surface type:
						// seated or standing.
						double zOffset = 0;
						if (surface.isSeating())
							zOffset = Audience.seatingHeight;
						else
							zOffset = Audience.standingHeight;
						
						// Each arc with a negative radius is meshed against the opposite corners.
						// A non-negative radius is meshed against the midpoint of its own edge.
						if (surface.getArcRadius1() < 0 || surface.getArcRadius2() < 0) {
							if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
								// Both arcs are bent inward. Strips are built by walking
								// pointList1 forwards and pointList2 backwards. With 12 points
								// each, i = 0 pairs with pointList2 indices 10 and 11, and i = 10
								// pairs with 0 and 1. pointList2 must be at least as long as
								// pointList1, or revIdx - 1 goes below zero.
								int revIdx = surface.getPointList2().size() - 1;								
								for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
									Point3d fv0, fv1, fv2, fv3;
									fv0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
									fv1 = Util.convertToDrawingUnit(surface.getPointList1().get(i+1));
									fv2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx-1));
									fv3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx)); 
									fv0.z -= Util.convertToDrawingUnit(zOffset);
									fv1.z -= Util.convertToDrawingUnit(zOffset);
									fv2.z -= Util.convertToDrawingUnit(zOffset);
									fv3.z -= Util.convertToDrawingUnit(zOffset);
									Util.multiply(fv0, matrix);
									Util.multiply(fv1, matrix);
									Util.multiply(fv2, matrix);
									Util.multiply(fv3, matrix);
									
									findCS(fv0, fv1, fv2, fv3, ray, intList);
									revIdx--;
								}
							} else if (surface.getArcRadius1() < 0) {
								
								// Corners fv2 and fv3 are transformed but not lowered by zOffset.
								Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
								Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
								Util.multiply(fv2, matrix);
								Util.multiply(fv3, matrix);
								
								Point3d leftmostPoint = fv3;
								Point3d rightmostPoint = fv2;
								List<Point3d> pointList1 = new ArrayList<Point3d>();
								// A failing conversion stops filling the list without aborting the
								// surface. Any points added before the failure are kept.
								try {
									for (int i = 0; i < surface.getPointList1().size(); i++) {
										Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
										point.z -= Util.convertToDrawingUnit(zOffset);
										Util.multiply(point, matrix);
										pointList1.add(point);
									} 
								} catch (Exception exc) {}
								List<Point3d> pointList2 = new ArrayList<Point3d>();
								try {
									for (int i = 0; i < surface.getPointList2().size(); i++) {
										Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
										point.z -= Util.convertToDrawingUnit(zOffset);
										Util.multiply(point, matrix);
										pointList2.add(point);
									}
								} catch (Exception exc) {}
								
								Point3d firstPt = null, lastPt = null;
								try {
									firstPt = pointList1.get(0);
									// Index 11 assumes the arc holds 12 points (0 to 11). With
									// fewer, the lookup throws, the catch swallows it, and the
									// default corner assignment stays.
									lastPt = pointList1.get(11);
									// If the arc's last point is nearer fv3 than its first, the
									// arc runs the other way. The corners are swapped so each half
									// of the arc fans to the corner on its own side.
									if (lastPt.distance(fv3) < firstPt.distance(fv3)) {
										leftmostPoint = fv2;
										rightmostPoint = fv3;
									}
								} catch (Exception exc) {}
								
								if (!Util.containsNaN(pointList1)) {
									// Segments 0 to 4 fan to one corner and segments 6 to 10 to
									// the other. The gap between points 5 and 6 is closed by the
									// quad built after the loops. The loops index up to 11, so the
									// list must hold 12 points; the catch above does not cover
									// these reads.
									for (int i = 0; i < 5; i++) {
										Point3d p1 = pointList1.get(i);
										Point3d p2 = pointList1.get(i+1);
										// A triangle is passed to the four-point findCS by
										// repeating its first vertex as the fourth.
										findCS(p1, leftmostPoint, p2, p1, ray, intList);
									}
									for (int i = 6; i < 11; i++) {
										Point3d p1 = pointList1.get(i);
										Point3d p2 = pointList1.get(i+1);
										findCS(p1, rightmostPoint, p2, p1, ray, intList);
									}
									// This is the quad between the two fans, formed by the two
									// middle arc points and both corners.
									findCS(leftmostPoint, pointList1.get(5), pointList1.get(6), rightmostPoint, ray, intList);
								}
								if (!Util.containsNaN(pointList2)) {
									// The other arc fans from the midpoint of its own edge, fv2 to
									// fv3.
									Point3d midPoint2 = new Point3d();
									midPoint2.x = (fv2.x + fv3.x)/2.0;
									midPoint2.y = (fv2.y + fv3.y)/2.0;
									midPoint2.z = (fv2.z + fv3.z)/2.0;
									for (int i = 0; i < 11; i++) {
										Point3d p1 = pointList2.get(i);
										Point3d p2 = pointList2.get(i+1);
										findCS(p1, midPoint2, p2, p1, ray, intList);
									}
								}
							} else if (surface.getArcRadius2() < 0) {
								
								Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
								Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
								Util.multiply(fv0, matrix);
								Util.multiply(fv1, matrix);
								
								Point3d leftmostPoint = fv0;
								Point3d rightmostPoint = fv1;
								List<Point3d> pointList1 = new ArrayList<Point3d>();
								try {
									for (int i = 0; i < surface.getPointList1().size(); i++) {
										Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
										point.z -= Util.convertToDrawingUnit(zOffset);
										Util.multiply(point, matrix);
										pointList1.add(point);
									} 
								} catch (Exception exc) {}
								List<Point3d> pointList2 = new ArrayList<Point3d>();
								try {
									for (int i = 0; i < surface.getPointList2().size(); i++) {
										Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
										point.z -= Util.convertToDrawingUnit(zOffset);
										Util.multiply(point, matrix);
										pointList2.add(point);
									}
								} catch (Exception exc) {}
								
								Point3d firstPt = null, lastPt = null;
								try {
									firstPt = pointList2.get(0);
									// Same orientation test as for the first arc, here against fv0
									// and the second point list.
									lastPt = pointList2.get(11);
									if (lastPt.distance(fv0) < firstPt.distance(fv0)) {
										leftmostPoint = fv1;
										rightmostPoint = fv0;
									}
								} catch (Exception exc) {}
								
								if (!Util.containsNaN(pointList2)) {
									for (int i = 0; i < 5; i++) {
										Point3d p1 = pointList2.get(i);
										Point3d p2 = pointList2.get(i+1);
										findCS(p1, leftmostPoint, p2, p1, ray, intList);
									}
									for (int i = 6; i < 11; i++) {
										Point3d p1 = pointList2.get(i);
										Point3d p2 = pointList2.get(i+1);
										findCS(p1, rightmostPoint, p2, p1, ray, intList);										
									} 
									// The middle quad lists its vertices as corner, corner, point
									// 6, point 5, so the four are visited in order around its
									// outline.
									findCS(leftmostPoint, rightmostPoint, pointList2.get(6), pointList2.get(5), ray, intList);									
								}
								if (!Util.containsNaN(pointList1)) {
									Point3d midPoint1 = new Point3d();
									midPoint1.x = (fv0.x + fv1.x)/2.0;
									midPoint1.y = (fv0.y + fv1.y)/2.0;
									midPoint1.z = (fv0.z + fv1.z)/2.0;
									for (int i = 0; i < 11; i++) {
										Point3d p1 = pointList1.get(i);
										Point3d p2 = pointList1.get(i+1);
										findCS(p1, midPoint1, p2, p1, ray, intList);
									}
								}
							}
						} else {
							
							// With neither radius negative, the flat quad between the corners is
							// intersected first. Each arc is then fanned to the midpoint of its
							// own straight edge.
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							findCS(fv0, fv1, fv2, fv3, ray, intList);
							
							List<Point3d> pointList1 = surface.getPointList1();
							if (!Util.containsNaN(pointList1)) {
								Point3d midPoint1 = new Point3d();
								midPoint1.x = (fv0.x + fv1.x)/2.0;
								midPoint1.y = (fv0.y + fv1.y)/2.0;
								midPoint1.z = (fv0.z + fv1.z)/2.0;
								// Each arc is taken as 12 points forming 11 segments.
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d(), point2 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
									// Here zOffset is subtracted before unit conversion, while arc
									// points are converted first.
									point1.z = Util.convertToDrawingUnit(pointList1.get(i).z - zOffset);
									point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
									point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
									point2.z = Util.convertToDrawingUnit(pointList1.get(i+1).z - zOffset);								
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									findCS(point1, midPoint1, point2, point1, ray, intList);
								}
							}
							
							List<Point3d> pointList2 = surface.getPointList2();
							if (!Util.containsNaN(pointList2)) {
								Point3d midPoint2 = new Point3d();
								midPoint2.x = (fv2.x + fv3.x)/2.0;
								midPoint2.y = (fv2.y + fv3.y)/2.0;
								midPoint2.z = (fv2.z + fv3.z)/2.0;
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d(), point2 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList2.get(i).z - zOffset);
									point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
									point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
									point2.z = Util.convertToDrawingUnit(pointList2.get(i+1).z - zOffset);								
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									findCS(point1, midPoint2, point2, point1, ray, intList);
								}
							}
						}
						floorCSMap.put(csName, intList);						
					} else if (sf instanceof ArcTriSurface) {
						ArcTriSurface surface = (ArcTriSurface)sf;
						String csName = surface.getFloorName() + ":" + surface.getID();						
						
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						
						List<Point3d> intList = new ArrayList<Point3d>();							
						double zOffset = 0;
						if (surface.isSeating())
							zOffset = Audience.seatingHeight;
						else
							zOffset = Audience.standingHeight;
						
						// A negative radius fans the arc to vertex fv0. Otherwise the flat
						// triangle is intersected, and the arc is fanned to the midpoint of fv1
						// and fv2.
						if (surface.getArcRadius() < 0) {
							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
								Util.multiply(fv0, matrix);
								// The bound is size minus one, so an empty or one-point list adds
								// nothing.
								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d(), point2 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z - zOffset);
									point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z - zOffset);								
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									findCS(point1, fv0, point2, point1, ray, intList);
								}
							}
						} else {
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							
							Point3d midPoint = new Point3d();
							midPoint.x = (fv1.x + fv2.x)/2.0;
							midPoint.y = (fv1.y + fv2.y)/2.0;
							midPoint.z = (fv1.z + fv2.z)/2.0;
							// The flat triangle is passed with fv0 repeated as its fourth point.
							findCS(fv0, fv1, fv2, fv0, ray, intList);
							
							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d(), point2 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z - zOffset);
									point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z - zOffset);								
									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									findCS(point1, midPoint, point2, point1, ray, intList);
								}
							}
						}
						floorCSMap.put(csName, intList);
					} else if (sf instanceof TriSurface) {
						TriSurface surface = (TriSurface)sf;
						Point3d fv0 = new Point3d(), fv1 = new Point3d(), fv2 = new Point3d();
						fv0.x = Util.convertToDrawingUnit(surface.getFV0().x);
						fv0.y = Util.convertToDrawingUnit(surface.getFV0().y);
						fv0.z = Util.convertToDrawingUnit(surface.getFV0().z);
						fv1.x = Util.convertToDrawingUnit(surface.getFV1().x);
						fv1.y = Util.convertToDrawingUnit(surface.getFV1().y);
						fv1.z = Util.convertToDrawingUnit(surface.getFV1().z);
						fv2.x = Util.convertToDrawingUnit(surface.getFV2().x);
						fv2.y = Util.convertToDrawingUnit(surface.getFV2().y);
						fv2.z = Util.convertToDrawingUnit(surface.getFV2().z);
						
						String csName = surface.getFloorName() + ":" + surface.getID();
						TransformGroup tG = surfaceMap.get(surface.getID());
						Transform3D t3D = new Transform3D();
						tG.getTransform(t3D);
						Matrix4d matrix = new Matrix4d();
						t3D.get(matrix);
						
						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						
						List<Point3d> intList = new ArrayList<Point3d>();
						findCS(fv0, fv1, fv2, fv0, ray, intList);
						floorCSMap.put(csName, intList);
					}
				}
			}
		}

		// Results are grouped by cabinet group and then by cabinet name. The group map is created
		// on first use, and a later call for the same cabinet replaces its earlier map.
		Map<String, Map<String, List<Point3d>>> cabinetFloorCSMap = DesignCrossSectionPanel.groupCabinetFloorCSMap.get(cabinet.getGroupName());
		if (cabinetFloorCSMap == null) {
			cabinetFloorCSMap = new HashMap<String, Map<String, List<Point3d>>>();
			DesignCrossSectionPanel.groupCabinetFloorCSMap.put(cabinet.getGroupName(), cabinetFloorCSMap);
		}
		cabinetFloorCSMap.put(cabinet.getName(), floorCSMap);

	}

	/**
	 * Vertical fan: both edges are swung about the world Y axis. Only "P 15", "P 12" and "P 8"
	 * boxes with a listed preset get a non-zero angle. Any other box gets 0, so both edge points
	 * equal refPoint and the fan has no area.
	 */
	public static void drawVLasers(Point cabinet, Box box, Point3d fSurface, Point3d bSurface, TransformGroup rootTG, List<BranchGroup> laserBGList)
	{
		// Outside the Rigging window a fan is always drawn. Inside it, a fan is drawn only for
		// cabinets marked to show in rigging.
		if (!DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") || cabinet.isShowInRigging())
		{
			double angleA = 0, angleB = 0;
			if (box.getType().equalsIgnoreCase("P 15") || box.getType().equalsIgnoreCase("P 12") || box.getType().equalsIgnoreCase("P 8"))
			{
				if (box.getPreset().equalsIgnoreCase(Preset.P90x60) || box.getPreset().equalsIgnoreCase(Preset.P40x60) || box.getPreset().equalsIgnoreCase(Preset.A40x60))
				{
					angleA = 30;
					angleB = -30;
				}
				else if (box.getPreset().equalsIgnoreCase(Preset.P60x90))
				{
					angleA = 45;
					angleB = -45;
				}
				else if (box.getPreset().equalsIgnoreCase(Preset.P60x40) || box.getPreset().equalsIgnoreCase(Preset.A60x40))
				{
					angleA = 20;
					angleB = -20;
				}				
			}
			
			Vector3d dir = new Vector3d();
			dir.x = fSurface.x - bSurface.x;
			dir.y = fSurface.y - bSurface.y;
			dir.z = fSurface.z - bSurface.z;
			// If fSurface equals bSurface, normalizing the zero vector gives NaN components and
			// every derived point is NaN.
			dir.normalize();
			
			// dir is unit length after normalize, so this equals Main.rayDist.
			double origDistCoef = Main.rayDist / dir.length();
			// Lengthened by 1/cos(angle) before the edge is rotated, e.g. rayDist 10 at 30 degrees
			// gives about 11.55.
			double distCoef = origDistCoef / Math.cos(Math.toRadians(angleA));
			Point3d refPoint = new Point3d();
			refPoint.x = fSurface.x + (distCoef * dir.x);
			refPoint.y = fSurface.y + (distCoef * dir.y);
			refPoint.z = fSurface.z + (distCoef * dir.z);
			
			// Each edge point starts from its own copy of refPoint, so the A and B rotations do
			// not compound.
			Point3d refPointA = new Point3d();
			refPointA.x = refPoint.x;
			refPointA.y = refPoint.y;
			refPointA.z = refPoint.z;
			Point3d refPointB = new Point3d();
			refPointB.x = refPoint.x;
			refPointB.y = refPoint.y;
			refPointB.z = refPoint.z;			
	
			Point3d reference1 = new Point3d();
			reference1.x = cabinet.getReference1().x;
			reference1.y = cabinet.getReference1().y;
			reference1.z = cabinet.getReference1().z;
			reference1 = Util.convertToDrawingUnit(reference1);				
			
			// rotate the reference point around reference1
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(reference1.getX(), reference1.getY(), reference1.getZ()));
			Transform3D transform = new Transform3D();		
			transform.rotY(Math.toRadians(angleA));
			translation.mul(transform);				
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-reference1.getX(), -reference1.getY(), -reference1.getZ()));
			translation.mul(inverseTranslation);
			
			Matrix4d matrixA = new Matrix4d();
			translation.get(matrixA);
			Util.multiply(refPointA, matrixA);
	
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(reference1.getX(), reference1.getY(), reference1.getZ()));
			transform = new Transform3D();		
			transform.rotY(Math.toRadians(angleB));
			translation.mul(transform);				
			inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-reference1.getX(), -reference1.getY(), -reference1.getZ()));
			translation.mul(inverseTranslation);
			
			Matrix4d matrixB = new Matrix4d();
			translation.get(matrixB);
			Util.multiply(refPointB, matrixB);			
			
			BranchGroup laserBG = new BranchGroup();
			laserBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			laserBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			laserBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			// One appearance is shared by both triangles. It is 65% transparent with blending, so
			// the cabinet stays visible through the fan.
			Appearance app = new Appearance();
			app.setMaterial(Colors.darkGreenMat);
			
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.BLENDED);
			ta.setTransparency(0.65f);
			app.setTransparencyAttributes(ta);
			
			Point3d v0 = new Point3d(); 
			v0.x = fSurface.x;
			v0.y = fSurface.y;
			v0.z = fSurface.z;
			Point3d v1 = new Point3d(); 
			v1.x = refPointA.x;
			v1.y = refPointA.y;
			v1.z = refPointA.z;
			Point3d v2 = new Point3d(); 
			v2.x = refPointB.x;
			v2.y = refPointB.y;
			v2.z = refPointB.z;
			GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
			Point3d[] pntds = new Point3d[3];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;				
			gi.setCoordinates(pntds);
			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);		
			GeometryArray left = gi.getGeometryArray();
			Shape3D shape1 = new Shape3D(left, app);
			laserBG.addChild(shape1);
			
			// Same triangle with the opposite winding, so the fan still shows from its back side
			// when back faces are culled.
			Point3d v3 = new Point3d(); 
			v3.x = fSurface.x;
			v3.y = fSurface.y;
			v3.z = fSurface.z;
			Point3d v4 = new Point3d(); 
			v4.x = refPointB.x;
			v4.y = refPointB.y;
			v4.z = refPointB.z;
			Point3d v5 = new Point3d(); 
			v5.x = refPointA.x;
			v5.y = refPointA.y;
			v5.z = refPointA.z;
			gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
			pntds = new Point3d[3];
			pntds[0] = v3;
			pntds[1] = v4;
			pntds[2] = v5;				
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			ng.generateNormals(gi);		
			GeometryArray right = gi.getGeometryArray();
			Shape3D shape2 = new Shape3D(right, app);
			laserBG.addChild(shape2);
			
			rootTG.addChild(laserBG);
			laserBGList.add(laserBG);			
		}
	}

	/**
	 * Horizontal fan: edges are swung about the given up vector. Sub and SubArray cabinets never
	 * get one. For P boxes, the preset angles are the vertical ones swapped, e.g. P90x60 is 30
	 * vertically and 45 here. Other box types are chosen by type name, and unlisted ones get 0.
	 */
	public static void drawHLasers(Cabinet cabinet, Box box, Point3d fSurface, Point3d bSurface, TransformGroup rootTG, List<BranchGroup> laserBGList, Point3d iPoint, Vector3d up)
	{
		if (!(cabinet instanceof Sub) && !(cabinet instanceof SubArray))
		{
			if (!DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") || cabinet.isShowInRigging())
			{
				double angleA = 0, angleB = 0;
				if (!(box.getType().equalsIgnoreCase("P 15") || box.getType().equalsIgnoreCase("P 12") || box.getType().equalsIgnoreCase("P 8")))
				{
					if (box.getType().equalsIgnoreCase("E 15"))
					{
						angleA = 42.5;
						angleB = -42.5;
					}	
					else if (box.getType().equalsIgnoreCase("E 12"))
					{
						angleA = 55;
						angleB = -55;
					}			
					else if (box.getType().equalsIgnoreCase("S 10") || box.getType().equalsIgnoreCase("IS 10"))
					{
						angleA = 55;
						angleB = -55;
					}
					else if (box.getType().equalsIgnoreCase("S 7") || box.getType().equalsIgnoreCase("IS 7"))
					{
						angleA = 50;
						angleB = -50;
					}
					else if (box.getType().equalsIgnoreCase("Y 10") || box.getType().equalsIgnoreCase("Y 10K") || box.getType().equalsIgnoreCase("Y 18"))
					{
						angleA = 45;
						angleB = -45;
					}
					else if (box.getType().equalsIgnoreCase("S 8N") || box.getType().equalsIgnoreCase("S 8W") || box.getType().equalsIgnoreCase("M 8N") || box.getType().equalsIgnoreCase("M 8W"))
					{
						angleA = 60;
						angleB = -60;
					}
				}
				else if (box.getPreset().equalsIgnoreCase(Preset.P60x90) || box.getPreset().equalsIgnoreCase(Preset.P60x40) || box.getPreset().equalsIgnoreCase(Preset.A60x40))
				{
					angleA = 30;
					angleB = -30;
				}
				else if (box.getPreset().equalsIgnoreCase(Preset.P90x60))
				{
					angleA = 45;
					angleB = -45;
				}
				else if (box.getPreset().equalsIgnoreCase(Preset.P40x60) || box.getPreset().equalsIgnoreCase(Preset.A40x60))
				{
					angleA = 20;
					angleB = -20;
				}
				
				Vector3d dir = new Vector3d();
				dir.x = fSurface.x - bSurface.x;
				dir.y = fSurface.y - bSurface.y;
				dir.z = fSurface.z - bSurface.z;
				dir.normalize();
				
				double origDistCoef = Main.rayDist / dir.length();
				double distCoef = origDistCoef / Math.cos(Math.toRadians(angleA));
				
				Point3d refPoint = new Point3d();
				// With an intersection point, the fan reaches iPoint instead of the fixed
				// Main.rayDist. iPoint is in the local frame of fSurface.
				if (iPoint != null)
				{
					origDistCoef = iPoint.distance(fSurface) / dir.length();
					distCoef = origDistCoef / Math.cos(Math.toRadians(angleA));				
				}
				
				refPoint.x = fSurface.x + (distCoef * dir.x);
				refPoint.y = fSurface.y + (distCoef * dir.y);
				refPoint.z = fSurface.z + (distCoef * dir.z);
				
				Point3d refPointA = new Point3d();
				refPointA.x = refPoint.x;
				refPointA.y = refPoint.y;
				refPointA.z = refPoint.z;
				Point3d refPointB = new Point3d();
				refPointB.x = refPoint.x;
				refPointB.y = refPoint.y;
				refPointB.z = refPoint.z;			
		
				Point3d reference1 = new Point3d();
				// A cabinet that is neither a YArray nor a Point keeps reference1 at the origin,
				// so its fan is swung about the origin.
				if (cabinet instanceof YArray)
				{
					reference1.x = ((YArray)cabinet).getReference1().x;
					reference1.y = ((YArray)cabinet).getReference1().y;
					reference1.z = ((YArray)cabinet).getReference1().z;
				}
				else if (cabinet instanceof Point)
				{
					reference1.x = ((Point)cabinet).getReference1().x;
					reference1.y = ((Point)cabinet).getReference1().y;
					reference1.z = ((Point)cabinet).getReference1().z;				
				}
				reference1 = Util.convertToDrawingUnit(reference1);			
				
				// rotate the reference point around reference1 about the up axis
				Transform3D translation = new Transform3D();
				translation.setTranslation(new Vector3d(reference1.getX(), reference1.getY(), reference1.getZ()));
				Transform3D transform = new Transform3D();		
				AxisAngle4d rotateAxisAngleA = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(angleA));
				transform.set(rotateAxisAngleA);
				translation.mul(transform);				
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-reference1.getX(), -reference1.getY(), -reference1.getZ()));
				translation.mul(inverseTranslation);
				
				Matrix4d matrixA = new Matrix4d();
				translation.get(matrixA);
				Util.multiply(refPointA, matrixA);
				// After rotation, z is reset to the unextended ray depth. Both edge points then
				// sit at the same z as the plain ray end, whatever the 1/cos lengthening and the
				// rotation did to z.
				refPointA.z = fSurface.z + (origDistCoef * dir.z);			
		
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(reference1.getX(), reference1.getY(), reference1.getZ()));
				transform = new Transform3D();		
				AxisAngle4d rotateAxisAngleB = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(angleB));
				transform.set(rotateAxisAngleB);
				translation.mul(transform);				
				inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-reference1.getX(), -reference1.getY(), -reference1.getZ()));
				translation.mul(inverseTranslation);
				
				Matrix4d matrixB = new Matrix4d();
				translation.get(matrixB);
				Util.multiply(refPointB, matrixB);
				refPointB.z = fSurface.z + (origDistCoef * dir.z);							
				
				// ALLOW_DETACH lets the group be removed from the live scene later. Child
				// read/write allows its contents to change while attached.
				BranchGroup laserBG = new BranchGroup();
				laserBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				laserBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				laserBG.setCapability(BranchGroup.ALLOW_DETACH);
				
				// Only when an intersection exists: a white line joining the two edge points,
				// marking where the fan meets the target.
				if (iPoint != null)
				{
					Point3d[] points = new Point3d[2];
					Point3d pointA = new Point3d();
					Point3d pointB = new Point3d();
					pointA.x = refPointA.x;
					pointA.y = refPointA.y;
					pointA.z = refPointA.z;
					pointB.x = refPointB.x;
					pointB.y = refPointB.y;
					pointB.z = refPointB.z;
					points[0] = pointA;
					points[1] = pointB;
					
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth(1.0f);
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable(true);
					
					Appearance lineApp = new Appearance();
					lineApp.setColoringAttributes(new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD));
					lineApp.setLineAttributes(lAttr);
					LineArray larray = new LineArray(2, LineArray.COORDINATES);
					// Coordinate and geometry read capabilities, plus the "Ray" name, let this
					// line be found and read back after it goes live.
					larray.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
					larray.setCoordinates(0, points);
					Shape3D line = new Shape3D(larray, lineApp);
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setName("Ray");
					laserBG.addChild(line);				
				}
				
				Appearance app = new Appearance();
				app.setMaterial(Colors.darkGreenMat);
				
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.65f);
				app.setTransparencyAttributes(ta);
				
				Point3d v0 = new Point3d(); 
				v0.x = fSurface.x;
				v0.y = fSurface.y;
				v0.z = fSurface.z;
				Point3d v1 = new Point3d(); 
				v1.x = refPointA.x;
				v1.y = refPointA.y;
				v1.z = refPointA.z;
				Point3d v2 = new Point3d(); 
				v2.x = refPointB.x;
				v2.y = refPointB.y;
				v2.z = refPointB.z;
				GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
				Point3d[] pntds = new Point3d[3];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;				
				gi.setCoordinates(pntds);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);		
				GeometryArray left = gi.getGeometryArray();
				Shape3D shape1 = new Shape3D(left, app);
				laserBG.addChild(shape1);
				
				Point3d v3 = new Point3d(); 
				v3.x = fSurface.x;
				v3.y = fSurface.y;
				v3.z = fSurface.z;
				Point3d v4 = new Point3d(); 
				v4.x = refPointB.x;
				v4.y = refPointB.y;
				v4.z = refPointB.z;
				Point3d v5 = new Point3d(); 
				v5.x = refPointA.x;
				v5.y = refPointA.y;
				v5.z = refPointA.z;
				gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
				pntds = new Point3d[3];
				pntds[0] = v3;
				pntds[1] = v4;
				pntds[2] = v5;				
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);		
				GeometryArray right = gi.getGeometryArray();
				Shape3D shape2 = new Shape3D(right, app);
				laserBG.addChild(shape2);
				
				rootTG.addChild(laserBG);
				laserBGList.add(laserBG);			
			}
		}
	}

    // Builds the transform group for a Y array: detaches the array's previous

    // laser groups, applies the reference-axis and horizontal-angle transform,

    // and adds the six faces of each box. Subwoofers with the EF preset get a

    // second set of faces, shifted towards the rear.
    public static TransformGroup getCYArrayTG(YArray yArray,
	    Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix)
    {
	// Laser groups are kept per group name, then per array name. The inner map and list are
	// created on first use and stay registered in DesignCanvas.laserGroupMap.
	Map<String, List<BranchGroup>> laserBGListMap = DesignCanvas.laserGroupMap
		.get(yArray.getGroupName());
	if (laserBGListMap == null)
	{
	    laserBGListMap = new HashMap<>();
	    DesignCanvas.laserGroupMap.put(yArray.getGroupName(), laserBGListMap);
	}
	List<BranchGroup> laserBGList = laserBGListMap
		.get(yArray.getName());
	// Groups from an earlier build of this array are detached from the scene and the list is
	// emptied. The same list object stays in the map, so any holder of it sees it empty.
	if (laserBGList != null)
	{
	    for (BranchGroup g : laserBGList)
	    {
		g.detach();
		g = null;
	    }
	    laserBGList.clear();
	} else
	{
	    laserBGList = new ArrayList<>();
	    laserBGListMap.put(yArray.getName(), laserBGList);
	}
	List<Box> list = yArray.getBoxes();
	ReferenceLocation referenceLocation = yArray.getReferenceLocation();

	// One Appearance is shared by every face of every box in this array, so changing its material
	// recolors the whole array at once.
	Appearance app = new Appearance();
	app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	Material material = null;
	material = Colors.getMaterial(yArray.getColor());
	// A null result from Colors.getMaterial falls back to the black speaker material, so the faces
	// never get a null material.
	if (material != null)
	{
	    app.setMaterial(material);
	} else
	{
	    app.setMaterial(Colors.blackSpeakerMat);
	}

	TransformGroup rootTG = new TransformGroup();
	rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

	double hAngle = referenceLocation.getHAngle();
	Matrix4d transformMatrix = new Matrix4d();
	transformMatrix.setIdentity();
	transformMatrix.mul(refAxisMatrix);

	Matrix4d worldTransformMatrix = new Matrix4d();
	worldTransformMatrix.setIdentity();
	worldTransformMatrix.mul(worldRefAxisMatrix);
	Point3d viewRef1 = new Point3d();

	// With hAngle 0, no rotation is added and this method leaves the array's world references
	// unchanged.
	if (hAngle != 0)
	{
	    Transform3D viewTranslation = new Transform3D();
	    Transform3D worldTranslation = new Transform3D();
	    Point3d worldRef1 = new Point3d();
	    worldRef1.x = yArray.getReference1().x;
	    worldRef1.y = yArray.getReference1().y;
	    worldRef1.z = yArray.getReference1().z;
	    Util.multiply(worldRef1, worldRefAxisMatrix);
	    // The world pivot drives the stored world references, and the drawing-unit copy drives the
	    // displayed transform. Each space gets its own pair of translations because their
	    // coordinates are in different units.
	    viewRef1 = Util.convertToDrawingUnit(worldRef1);
	    worldTranslation.setTranslation(new Vector3d(
		    worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));
	    viewTranslation.setTranslation(new Vector3d(
		    viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
	    // Together with the translations around it, this forms T(ref) * Rz(hAngle) * T(-ref), a
	    // rotation about the Z axis through the reference point. For example, pivot (1,0,0) and
	    // hAngle 90 send (2,0,0) to (1,1,0).
	    Transform3D transform = new Transform3D();
	    transform.rotZ(Math.toRadians(hAngle));

	    worldTranslation.mul(transform);
	    viewTranslation.mul(transform);
	    Transform3D inverseTranslation = new Transform3D();
	    inverseTranslation.setTranslation(
		    new Vector3d(-worldRef1.getX(), -worldRef1.getY(),
			    -worldRef1.getZ()));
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
	    // mul(a, b) stores a*b, so the rotation acts after the reference-axis matrix; swapping the
	    // operands would rotate about the untransformed axes. worldReference1 and worldReference2
	    // go through this combined matrix and so include the horizontal rotation. worldRef1 above
	    // used only worldRefAxisMatrix, because it serves as the pivot.
	    worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
	    Util.multiply(worldReference1, worldTransformMatrix);
	    Util.multiply(worldReference2, worldTransformMatrix);
	    yArray.setWorldReference1(worldReference1);
	    yArray.setWorldReference2(worldReference2);
	    // This uses the same order as the world matrix: the view rotation about viewRef1 is
	    // applied after refAxisMatrix.
	    transformMatrix.mul(vhMatrix, transformMatrix);
	}
	Transform3D rootTGTransform = new Transform3D();

	rootTGTransform.set(transformMatrix);
	rootTG.setTransform(rootTGTransform);
	int lowestNonSubIdx = -1;
	if (yArray.getInstallationType().equalsIgnoreCase("Flown"))
	{
	    for (int i = 0; i < list.size(); i++)
	    {
		Box box = list.get(i);
		if (!box.isSUB())
		{
		    lowestNonSubIdx = i;
		}
	    }
	} else if (yArray.getInstallationType().equalsIgnoreCase("Stack"))
	{
	    for (int i = list.size() - 1; i >= 0; i--)
	    {
		Box box = list.get(i);
		if (!box.isSUB())
		{
		    lowestNonSubIdx = i;
		}
	    }

	}
	int i = 0;

	for (; i < list.size(); i++)
	{
	    Box box = list.get(i);
	    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(
		    box.getType(),
		    box.getPreset());
	    // Each box gets its own TransformGroup under rootTG. Its transform stays at identity here,
	    // because the corner points already carry the box's position.
	    TransformGroup tG = new TransformGroup();
	    tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	    tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	    tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	    tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	    tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

	    Point3d v0 = new Point3d();
	    Point3d v1 = new Point3d();
	    Point3d v2 = new Point3d();
	    Point3d v3 = new Point3d();

	    Point3d frontTopPointA = Util.convertToDrawingUnit(
		    Util.computeFrontTopPointA(boxSpec, box));
	    Point3d rearTopPointA = Util.convertToDrawingUnit(
		    Util.computeRearTopPointA(boxSpec, box));
	    Point3d frontBasePointA = Util.convertToDrawingUnit(
		    Util.computeFrontBasePointA(boxSpec, box));
	    Point3d rearBasePointA = Util.convertToDrawingUnit(
		    Util.computeRearBasePointA(boxSpec, box));
	    Point3d frontTopPointB = Util.convertToDrawingUnit(
		    Util.computeFrontTopPointB(boxSpec, box));
	    Point3d rearTopPointB = Util.convertToDrawingUnit(
		    Util.computeRearTopPointB(boxSpec, box));
	    Point3d frontBasePointB = Util.convertToDrawingUnit(
		    Util.computeFrontBasePointB(boxSpec, box));
	    Point3d rearBasePointB = Util.convertToDrawingUnit(
		    Util.computeRearBasePointB(boxSpec, box));

	    // The start_* values are the rear corners and the end_* values the front ones, each taken
	    // for both the A and the B corner set.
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

	    // The _ef values stay 0 unless the EF subwoofer test below passes.
	    double start_top_A_x_ef = 0;
	    double start_top_A_y_ef = 0;
	    double start_top_A_z_ef = 0;

	    double start_top_B_x_ef = 0;
	    double start_top_B_y_ef = 0;
	    double start_top_B_z_ef = 0;

	    double start_base_A_x_ef = 0;
	    double start_base_A_y_ef = 0;
	    double start_base_A_z_ef = 0;

	    double start_base_B_x_ef = 0;
	    double start_base_B_y_ef = 0;
	    double start_base_B_z_ef = 0;

	    double end_top_A_x_ef = 0;
	    double end_top_A_y_ef = 0;
	    double end_top_A_z_ef = 0;

	    double end_top_B_x_ef = 0;
	    double end_top_B_y_ef = 0;
	    double end_top_B_z_ef = 0;

	    double end_base_A_x_ef = 0;
	    double end_base_A_y_ef = 0;
	    double end_base_A_z_ef = 0;

	    double end_base_B_x_ef = 0;
	    double end_base_B_y_ef = 0;
	    double end_base_B_z_ef = 0;

	    // The six-type and preset test is repeated before each _ef face below, and every copy must
	    // match this one. When it fails, the _ef corners stay at 0, so a later test that passed on
	    // its own would add a quad collapsed onto the origin. The first four types compare
	    // case-sensitively, while S 119 and IS 119 ignore case.
	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		// Offset every corner along the front-to-rear direction
		Vector3d dir = new Vector3d();
		// dir runs from the front top A corner to the rear top A corner, so adding it moves a
		// point rearwards. If those two corners coincide, the vector has zero length and
		// normalizing it yields NaN coordinates for the whole second shell.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		dir.normalize();

		// Every corner gets the same shift of 1.676 drawing units, so the second shell is a
		// translated copy of the first with the same shape. For example, front top A at (0,0,0)
		// and rear top A at (0,-2,0) give dir (0,-1,0), which moves rear top A to (0,-3.676,0).
		start_top_A_x_ef = rearTopPointA.x + dir.x * (1.676);
		start_top_A_y_ef = rearTopPointA.y + dir.y * (1.676);
		start_top_A_z_ef = rearTopPointA.z + dir.z * (1.676);

		start_top_B_x_ef = rearTopPointB.x + dir.x * (1.676);
		start_top_B_y_ef = rearTopPointB.y + dir.y * (1.676);
		start_top_B_z_ef = rearTopPointB.z + dir.z * (1.676);

		start_base_A_x_ef = rearBasePointA.x + dir.x * (1.676);
		start_base_A_y_ef = rearBasePointA.y + dir.y * (1.676);
		start_base_A_z_ef = rearBasePointA.z + dir.z * (1.676);

		start_base_B_x_ef = rearBasePointB.x + dir.x * (1.676);
		start_base_B_y_ef = rearBasePointB.y + dir.y * (1.676);
		start_base_B_z_ef = rearBasePointB.z + dir.z * (1.676);

		end_top_A_x_ef = frontTopPointA.x + dir.x * (1.676);
		end_top_A_y_ef = frontTopPointA.y + dir.y * (1.676);
		end_top_A_z_ef = frontTopPointA.z + dir.z * (1.676);

		end_top_B_x_ef = frontTopPointB.x + dir.x * (1.676);
		end_top_B_y_ef = frontTopPointB.y + dir.y * (1.676);
		end_top_B_z_ef = frontTopPointB.z + dir.z * (1.676);

		end_base_A_x_ef = frontBasePointA.x + dir.x * (1.676);
		end_base_A_y_ef = frontBasePointA.y + dir.y * (1.676);
		end_base_A_z_ef = frontBasePointA.z + dir.z * (1.676);

		end_base_B_x_ef = frontBasePointB.x + dir.x * (1.676);
		end_base_B_y_ef = frontBasePointB.y + dir.y * (1.676);
		end_base_B_z_ef = frontBasePointB.z + dir.z * (1.676);
	    }

	    v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
	    v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

	    // The four points form one quad, and their order decides which way the generated normal
	    // points. Reordering the vertices can flip the shading of a face.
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
	    // Java 3D rejects reading or writing coordinates and normals on a live or compiled node
	    // unless these capabilities were set beforehand. They therefore have to be set before the
	    // shape joins the scene.
	    top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
	    top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
	    top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
	    top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    Shape3D topShape = new Shape3D(top, app);
	    topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(topShape);
	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef,
			start_top_B_z_ef);
		v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef,
			start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray top_ef = gi.getGeometryArray();
		top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D topShape_ef = new Shape3D(top_ef, app);
		topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(topShape_ef);
	    }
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
	    bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
	    bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
	    bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
	    bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    Shape3D bottomShape = new Shape3D(bottom, app);
	    bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(bottomShape);

	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef,
			start_base_A_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef,
			start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef,
			end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef,
			end_base_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray bottom_ef = gi.getGeometryArray();
		bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
		bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(bottomShape_ef);
	    }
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
	    front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
	    front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
	    front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
	    front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    Shape3D frontShape = new Shape3D(front, app);
	    frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(frontShape);

	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef,
			start_top_A_z_ef);
		v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef,
			start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef,
			end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray front_ef = gi.getGeometryArray();
		front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape_ef = new Shape3D(front_ef, app);
		frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(frontShape_ef);
	    }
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
	    back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
	    back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
	    back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
	    back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    Shape3D backShape = new Shape3D(back, app);
	    backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(backShape);

	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef,
			end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef,
			start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef,
			start_top_B_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray back_ef = gi.getGeometryArray();
		back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape_ef = new Shape3D(back_ef, app);
		backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(backShape_ef);
	    }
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
	    left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
	    left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
	    left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
	    left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    Shape3D leftShape = new Shape3D(left, app);
	    leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(leftShape);

	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef,
			start_top_B_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef,
			start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef,
			start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef,
			start_top_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray left_ef = gi.getGeometryArray();
		left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape_ef = new Shape3D(left_ef, app);
		leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(leftShape_ef);
	    }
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
	    right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
	    right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
	    right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
	    right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    Shape3D rightShape = new Shape3D(right, app);
	    rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	    tG.addChild(rightShape);

	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef,
			end_top_A_z_ef);
		v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef,
			end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef,
			end_base_B_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray right_ef = gi.getGeometryArray();
		right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape_ef = new Shape3D(right_ef, app);
		rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		tG.addChild(rightShape_ef);
	    }
	    // rootTG is returned without being attached to anything. With an empty box list it holds
	    // only the transform and no children.
	    rootTG.addChild(tG);
	}
	return rootTG;
    }

	/**
	 * Builds the transform group for a sub array, placing each of the sub's
	 * boxes and their face geometry in the design canvas.
	 */
	public static TransformGroup getCSubArrayTG(SubArray subArray, Sub sub,
			Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {

		Appearance app = new Appearance();
		app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

		Material material = null;
		// If Colors has no material for the sub array's colour, the shared appearance falls back
		// to blackSpeakerMat.
		material = Colors.getMaterial(subArray.getColor());

		if (material != null) {
			app.setMaterial(material);

		} else {
			app.setMaterial(Colors.blackSpeakerMat);
		}

		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		// The sub must carry a reference location, because both angles are read from it
		// unconditionally.
		ReferenceLocation referenceLocation = sub.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();

		/*
		 * transformMatrix is the global transform for the y-up view system,
		 * worldTransformMatrix the one for the real-world (z-up) system. Both
		 * start from their reference axis matrix.
		 */

		Matrix4d transformMatrix = new Matrix4d();
		// Starting from a fresh identity matrix keeps the caller's refAxisMatrix unchanged by the
		// in-place multiplications that follow.
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);
		Matrix4d worldTransformMatrix = new Matrix4d();
		worldTransformMatrix.setIdentity();
		worldTransformMatrix.mul(worldRefAxisMatrix);
		Point3d viewRef1 = new Point3d();

		// Because && binds tighter than ||, this reads hAngle != 0 || (sAngle != 0 && Stack). So
		// any non-zero hAngle enters, but sAngle alone enters only for a "Stack" installation.
		// When neither holds, both matrices stay equal to their reference axis matrices, and the
		// sub's world references are not updated here.
		if (hAngle != 0 || sAngle != 0 && sub.getInstallationType().equals("Stack")) {

					Transform3D viewTranslation = new Transform3D();
					Transform3D worldTranslation = new Transform3D();

					// Ref1 is copied field by field, so the multiply below works on a new point
					// and not on the sub's own reference object.
					Point3d worldRef1 = new Point3d();
					worldRef1.x = sub.getReference1().x;
					worldRef1.y = sub.getReference1().y;
					worldRef1.z = sub.getReference1().z;

					// The pivot is Ref1 after the world reference axis matrix has been applied.
					// The rotation is therefore expressed in axis-transformed coordinates, which
					// is why it is premultiplied onto the axis matrix below.
					Util.multiply(worldRef1, worldRefAxisMatrix);
					// Now find viewRef1 from worldRef1

					viewRef1 = Util.convertToDrawingUnit(worldRef1);

					// Component in view based on Ref1
					worldTranslation.setTranslation(new Vector3d(
							worldRef1.getX(), worldRef1.getY(), worldRef1
									.getZ()));
					viewTranslation.setTranslation(new Vector3d(
							viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

					// Now for Angle

					if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {
						Transform3D transform = new Transform3D();
						// The angles are held in degrees and converted to radians here for
						// Transform3D.
						transform.rotX(Math.toRadians(sAngle));
						// The multiplication order builds T(Ref1) * RotX(sAngle) * RotZ(hAngle) *
						// T(-Ref1). For a point, the hAngle turn about Z is applied first and the
						// sAngle tilt about X second. Swapping the two blocks gives a different
						// orientation whenever both angles are non-zero.
						worldTranslation.mul(transform);
						viewTranslation.mul(transform);
					}

					if (hAngle != 0) {
						Transform3D transform = new Transform3D();
						transform.rotZ(Math.toRadians(hAngle));
						worldTranslation.mul(transform);
						viewTranslation.mul(transform);
					}

					// Real-world component: rotate about Ref1
					Transform3D inverseTranslation = new Transform3D();
					// Translating by -Ref1 last makes the rotation pivot on Ref1 instead of the
					// origin. With hAngle 90, Ref1 (1,0,0) and point (2,0,0): (2,0,0) minus Ref1
					// is (1,0,0). Rotating that gives (0,1,0), and adding Ref1 back gives (1,1,0).
					// Ref1 itself does not move.
					inverseTranslation.setTranslation(new Vector3d(
							-(worldRef1.getX()), -(worldRef1.getY()), -(worldRef1
									.getZ())));
					worldTranslation.mul(inverseTranslation);
					Matrix4d whMatrix = new Matrix4d();
					worldTranslation.get(whMatrix);
					// whMatrix = Ref1 T * SAngleRot * HAngleRot * (-Ref1) T
					Transform3D viewInverseTranslation = new Transform3D();
					// The view pivot uses viewRef1 in drawing units, because box vertices are
					// built in drawing units. The rotations are the same ones used for the world
					// matrix.
					viewInverseTranslation.setTranslation(new Vector3d(
							-(viewRef1.getX()), -(viewRef1.getY()),
							-(viewRef1.getZ())));
					viewTranslation.mul(viewInverseTranslation);
					Matrix4d vhMatrix = new Matrix4d();
					viewTranslation.get(vhMatrix);
					

					// Now to display Ref1-Ref2 for the latest position/location of the
					// sub
					Point3d worldReference1 = new Point3d();
					Point3d worldReference2 = new Point3d();
					worldReference1.x = sub.getReference1().x;
					worldReference1.y = sub.getReference1().y;
					worldReference1.z = sub.getReference1().z;
					
					worldReference2.x = sub.getReference2().x;
					worldReference2.y = sub.getReference2().y;
					worldReference2.z = sub.getReference2().z;

					// This computes whMatrix * worldTransformMatrix: first the reference axis
					// transform, then the rotation about the transformed Ref1. Reversing the
					// operands would rotate about a pivot in the wrong coordinate space.
					worldTransformMatrix.mul(whMatrix, worldTransformMatrix);

					// The worldTransformMatrix now represents the latest movement/change in
					// location and angle of the sub
					Util.multiply(worldReference1, worldTransformMatrix);
					Util.multiply(worldReference2, worldTransformMatrix);

					// The stored world references reflect the current angles only when this branch
					// runs. Otherwise the sub keeps whatever values it held before.
					sub.setWorldReference1(worldReference1);
					sub.setWorldReference2(worldReference2);
					
					// Now continuing with y-up components
					transformMatrix.mul(vhMatrix, transformMatrix);
			}
		
		
		Transform3D rootTGTransform = new Transform3D(); //get transform for
															// rootTG
		rootTGTransform.set(transformMatrix);
		rootTG.setTransform(rootTGTransform);

		List<Box> list = sub.getBoxes();
		// Boxes are added to rootTG in list order. An empty list returns a root group that has the
		// transform but no children.
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			// Each box's geometry comes from the spec matching both its type and its preset, so
			// the same type can draw differently under another preset.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
					box.getPreset());
			TransformGroup tG = new TransformGroup();

			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();

			// All eight corners are converted to drawing units before any face is built, matching
			// the units of viewRef1 and transformMatrix.
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util
					.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util
					.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util
					.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util
					.computeRearBasePointA(boxSpec, box));

			Point3d frontTopPointB = Util.convertToDrawingUnit(Util
					.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util
					.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util
					.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util
					.computeRearBasePointB(boxSpec, box));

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

			// These remain 0 for all other boxes and are read only inside the matching EF blocks
			// below.
			double start_top_A_x_ef = 0;
			double start_top_A_y_ef = 0;
			double start_top_A_z_ef = 0;

			double start_top_B_x_ef = 0;
			double start_top_B_y_ef = 0;
			double start_top_B_z_ef = 0;

			double start_base_A_x_ef = 0;
			double start_base_A_y_ef = 0;
			double start_base_A_z_ef = 0;

			double start_base_B_x_ef = 0;
			double start_base_B_y_ef = 0;
			double start_base_B_z_ef = 0;

			double end_top_A_x_ef = 0;
			double end_top_A_y_ef = 0;
			double end_top_A_z_ef = 0;

			double end_top_B_x_ef = 0;
			double end_top_B_y_ef = 0;
			double end_top_B_z_ef = 0;

			double end_base_A_x_ef = 0;
			double end_base_A_y_ef = 0;
			double end_base_A_z_ef = 0;

			double end_base_B_x_ef = 0;
			double end_base_B_y_ef = 0;
			double end_base_B_z_ef = 0;

			// The second, offset body is added only for these box types with the EF preset. The
			// first four names must match exactly including case. The last two names and the
			// preset are matched ignoring case.
			if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
					|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
					|| box.getType().equalsIgnoreCase("IS 119")) {

				if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

					// Enclosure flying: a second body offset towards the rear
					// by 1.676 drawing units

					Vector3d dir = new Vector3d();
					// dir points from the front top A corner towards the rear top A corner, so the
					// copy extends behind the box. If those two points coincide, normalize divides
					// by zero and every _ef coordinate becomes NaN.
					dir.x = rearTopPointA.x - frontTopPointA.x;
					dir.y = rearTopPointA.y - frontTopPointA.y;
					dir.z = rearTopPointA.z - frontTopPointA.z;
					dir.normalize();

					// Every corner is moved by the same vector, so the EF body is a translated
					// copy with identical shape. For example, with dir (0,0,1) and rear top A at
					// (0,0,2), the result is (0,0,3.676).
					start_top_A_x_ef = rearTopPointA.x + (dir.x * 1.676);
					start_top_A_y_ef = rearTopPointA.y + (dir.y * 1.676);
					start_top_A_z_ef = rearTopPointA.z + (dir.z * 1.676);

					start_top_B_x_ef = rearTopPointB.x + (dir.x * 1.676);
					start_top_B_y_ef = rearTopPointB.y + (dir.y * 1.676);
					start_top_B_z_ef = rearTopPointB.z + (dir.z * 1.676);

					start_base_A_x_ef = rearBasePointA.x + (dir.x * 1.676);
					start_base_A_y_ef = rearBasePointA.y + (dir.y * 1.676);
					start_base_A_z_ef = rearBasePointA.z + (dir.z * 1.676);

					start_base_B_x_ef = rearBasePointB.x + (dir.x * 1.676);
					start_base_B_y_ef = rearBasePointB.y + (dir.y * 1.676);
					start_base_B_z_ef = rearBasePointB.z + (dir.z * 1.676);

					end_top_A_x_ef = frontTopPointA.x + (dir.x * 1.676);
					end_top_A_y_ef = frontTopPointA.y + (dir.y * 1.676);
					end_top_A_z_ef = frontTopPointA.z + (dir.z * 1.676);

					end_top_B_x_ef = frontTopPointB.x + (dir.x * 1.676);
					end_top_B_y_ef = frontTopPointB.y + (dir.y * 1.676);
					end_top_B_z_ef = frontTopPointB.z + (dir.z * 1.676);

					end_base_A_x_ef = frontBasePointA.x + (dir.x * 1.676);
					end_base_A_y_ef = frontBasePointA.y + (dir.y * 1.676);
					end_base_A_z_ef = frontBasePointA.z + (dir.z * 1.676);

					end_base_B_x_ef = frontBasePointB.x + (dir.x * 1.676);
					end_base_B_y_ef = frontBasePointB.y + (dir.y * 1.676);
					end_base_B_z_ef = frontBasePointB.z + (dir.z * 1.676);
				}

			}

			{
				/***************************************************************************
				 * Top surface - start
				 **************************************************************************/
				// Draw top surface
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				// Each face lists its corners in a fixed winding, with rear as "start", front as
				// "end", and A and B as the two sides. NormalGenerator derives the face normal
				// from this order, so reversing a face flips its lighting.
				v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);

				// Normals are generated per quad, so faces do not share smoothed normals and each
				// side is shaded flat.
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray top = gi.getGeometryArray();
				top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				// Every face of every box shares the one Appearance created above, so changing its
				// material recolours the whole sub array.
				Shape3D topShape = new Shape3D(top, app);
				topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				// tG gets no transform of its own. Box geometry sits directly in rootTG's space
				// and is moved only by transformMatrix.
				tG.addChild(topShape);

				
				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {
					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {
						// enclosure flying - top surface
						v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
						v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
						v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
						v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray top_ef = gi_ef.getGeometryArray();
						top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

						Shape3D topShape_ef = new Shape3D(top_ef, app);
						topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(topShape_ef);
					}
				}

			}
			{
				/***************************************************************************
				 * Bottom surface - start
				 **************************************************************************/
				// Draw bottom surface
				v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);

				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray bottom = gi.getGeometryArray();
				bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				Shape3D bottomShape = new Shape3D(bottom, app);
				bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(bottomShape);

				
				
				
				
				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {
					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

						// enclosure flying - bottom surface
						v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
						v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
						v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
						v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray bottom_ef = gi_ef.getGeometryArray();
						bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

						Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
						bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(bottomShape_ef);
					}
				}
			}
			{
				/***************************************************************************
				 * Front surface - start
				 **************************************************************************/
				// Draw front surface
				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);

				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray front = gi.getGeometryArray();
				front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				Shape3D frontShape = new Shape3D(front, app);
				frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(frontShape);

				
				

				// Draw front surface enclosure flying

				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {

					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

						v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
						v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
						v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
						v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray front_ef = gi_ef.getGeometryArray();
						front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

						Shape3D frontShape_ef = new Shape3D(front_ef, app);
						frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(frontShape_ef);
					}
				}

			}
			{
				/***************************************************************************
				 * Back surface - start
				 **************************************************************************/
				// Draw back surface
				v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);
				
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray back = gi.getGeometryArray();
				back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				Shape3D backShape = new Shape3D(back, app);
				backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(backShape);

				
				
				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {
					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

						// draw back surface enclosure flying
						v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
						v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
						v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
						v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray back_ef = gi_ef.getGeometryArray();
						back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

						Shape3D backShape_ef = new Shape3D(back_ef, app);
						backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(backShape_ef);
					}
				}

			}
			{
				/***************************************************************************
				 * Left side surface - start
				 **************************************************************************/
				// Draw left side surface
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;

				gi.setCoordinates(pntds);

				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray left = gi.getGeometryArray();
				left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				Shape3D leftShape = new Shape3D(left, app);
				leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(leftShape);

				
				

				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {
					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

						// enclosure flying - left surface
						v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
						v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
						v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
						v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray left_ef = gi_ef.getGeometryArray();
						left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

						Shape3D leftShape_ef = new Shape3D(left_ef, app);
						leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(leftShape_ef);
					}
				}

			}
			{
				/***************************************************************************
				 * Right side surface - start
				 **************************************************************************/
				// Draw right side surface
				v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				
				
				
				gi.setCoordinates(pntds);

				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);

				GeometryArray right = gi.getGeometryArray();
				right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

				Shape3D rightShape = new Shape3D(right, app);
				rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(rightShape);
				


				if (box.getType().equals("T21 SUB") || box.getType().equals("E 218") || box.getType().equals("E 219")
						|| box.getType().equals("E 119") || box.getType().equalsIgnoreCase("S 119")
						|| box.getType().equalsIgnoreCase("IS 119")) {

					if (box.getPreset().equalsIgnoreCase(Preset.EF)) {

						v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
						v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
						v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
						v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

						GeometryInfo gi_ef = new GeometryInfo(GeometryInfo.QUAD_ARRAY);

						Point3d[] pntds_ef = new Point3d[4];
						pntds_ef[0] = v0;
						pntds_ef[1] = v1;
						pntds_ef[2] = v2;
						pntds_ef[3] = v3;

						gi_ef.setCoordinates(pntds_ef);

						NormalGenerator ng_ef = new NormalGenerator();
						ng_ef.generateNormals(gi_ef);

						GeometryArray right_ef = gi_ef.getGeometryArray();
						right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
						right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
						right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

						Shape3D rightShape_ef = new Shape3D(right_ef, app);
						rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
						tG.addChild(rightShape_ef);
					}
				}

			}

			// Each box group is attached only after all its faces, including any EF copies, have
			// been added.
			rootTG.addChild(tG);
			
			// Calculate the drawing points for BoxSpec Ref1 and BoxSpec Ref2
			// for each Box

			{
				
				// backEnd is the centre of the rear face, taken as the mean of its four corners.
				// For rear corners top A (0,0,4), top B (0,2,4), base A (0,0,0) and base B
				// (0,2,0): the top midpoint is (0,1,4), the bottom midpoint is (0,1,0), and
				// backEnd is (0,1,2).
				Point3d backEnd = new Point3d();
				Point3d frontEnd = new Point3d();
				Point3d rearTopMidPt = new Point3d();
				Point3d rearBottomMidPt = new Point3d();
				
				rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2;
				rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2;
				rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2;
				
				rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2;
				rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2;
				rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2;
				backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2;
				backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2;
				backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2;
				
				
				
				// frontEnd is found the same way from the four front corners.
				Point3d frontTopMidPt = new Point3d();
				Point3d frontBottomMidPt = new Point3d();
				frontTopMidPt.x  = (end_top_A_x + end_top_B_x)/2;
				frontTopMidPt.y  = (end_top_A_y + end_top_B_y)/2;
				frontTopMidPt.z  = (end_top_A_z + end_top_B_z)/2;
				
				
				frontBottomMidPt.x = (end_base_A_x + end_base_B_x)/2;
				frontBottomMidPt.y = (end_base_A_y + end_base_B_y)/2;
				frontBottomMidPt.z = (end_base_A_z + end_base_B_z)/2;
				frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x)/2;
				frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y)/2;
				frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z)/2;
				
				
				

				// Copies are made so backEnd and frontEnd stay in unrotated drawing coordinates
				// while the drawn points take the sub's full transform.
				Point3d drawnBackEnd = new Point3d();
				drawnBackEnd.x = backEnd.x;
				drawnBackEnd.y = backEnd.y;
				drawnBackEnd.z = backEnd.z;
				
				Point3d drawnFrontEnd = new Point3d();
				drawnFrontEnd.x = frontEnd.x;
				drawnFrontEnd.y = frontEnd.y;
				drawnFrontEnd.z = frontEnd.z;

				
				// Since the boxes may be angled, they may have a transformMatrix associated
				// with it 
				
				Util.multiply(drawnBackEnd, transformMatrix);
				// After this multiply, the drawn points lie in the same space as the rendered,
				// rotated boxes.
				Util.multiply(drawnFrontEnd, transformMatrix);

			}
		}
		return rootTG;
	}

    /**
     * creates the transform group for the sub and adds the transform group of the boxes of the sub
     * @param sub The sub for which a transform group has to be created
     * @param refAxisMatrix
     * @param worldRefAxisMatrix
     * @return rootTG the root transform group of the sub
     *
     */
    public static TransformGroup getCSubTG(Sub sub, Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {
    List<Box> list = sub.getBoxes();

    // set the same look for all boxes in the sub
    Appearance app = new Appearance();
    app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
    Material material = null;
    material = Colors.getMaterial(sub.getColor());

    // A color with no material falls back to the black speaker material instead of leaving the
    // faces without one.
    if (material != null) {
      app.setMaterial(material);
    }
    else {
      app.setMaterial(Colors.blackSpeakerMat);
    }

    TransformGroup rootTG = new TransformGroup();
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

    // getReferenceLocation() must not return null. Both angles are in degrees and are converted
    // with Math.toRadians below.
    ReferenceLocation referenceLocation = sub.getReferenceLocation();
    double hAngle = referenceLocation.getHAngle();
    double sAngle = referenceLocation.getSAngle();


    // installed hang/stack sub
    Matrix4d transformMatrix = new Matrix4d();
    // Starting from identity and multiplying gives a copy of refAxisMatrix, so the premultiply at
    // the end never changes the caller's matrix.
    transformMatrix.setIdentity();
    transformMatrix.mul(refAxisMatrix);

    Matrix4d worldTransformMatrix = new Matrix4d();
    // Same copy for worldRefAxisMatrix, which stays unchanged for the caller.
    worldTransformMatrix.setIdentity();
    worldTransformMatrix.mul(worldRefAxisMatrix);

    Point3d viewRef1 = new Point3d();

    // world ref -> shape3D   <->   view ref -> shape3D
    if (hAngle != 0 || (sAngle != 0 && sub.getInstallationType().equals("Stack"))) {

      // translation matrix
      Transform3D viewTranslation = new Transform3D();
      Transform3D worldTranslation = new Transform3D();

      // moves the enclosure to reference 1 in world coords
      Point3d worldRef1 = new Point3d();
      worldRef1.x = sub.getReference1().x;
      worldRef1.y = sub.getReference1().y;
      worldRef1.z = sub.getReference1().z;

      // Reference 1 is mapped into the reference axes before it becomes the pivot. Using the raw
      // point would rotate about the wrong place.
      Util.multiply(worldRef1, worldRefAxisMatrix);

      // convert view ref to drawing units
      viewRef1 = Util.convertToDrawingUnit(worldRef1);

      worldTranslation.setTranslation(new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));
      viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

      // The tilt is multiplied in before the horizontal turn, so on points it acts last. Swapping
      // these two blocks changes the result whenever both angles are nonzero.
      // getInstallationType() must not be null whenever sAngle is nonzero. A tilt on any type
      // other than Stack is ignored.
      if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {
        Transform3D transform = new Transform3D();
        transform.rotX(java.lang.Math.toRadians(sAngle));

        worldTranslation.mul(transform);

        viewTranslation.mul(transform);
      }
      if (hAngle != 0) {
        Transform3D transform = new Transform3D();
        transform.rotZ(java.lang.Math.toRadians(hAngle));

        worldTranslation.mul(transform);

        viewTranslation.mul(transform);
      }

      // moves the enclosure to world origin
      Transform3D inverseTranslation = new Transform3D();
      // Together with the first translation this builds T(ref1) * Rx(s) * Rz(h) * T(-ref1), a
      // rotation about reference 1 rather than about the origin. On a point, the horizontal turn
      // acts before the tilt. Example: ref1 at (2,0,0), h = 90, s = 0 moves (3,0,0) to (1,0,0),
      // turns it to (0,1,0), then returns it to (2,1,0).
      inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ()));
      worldTranslation.mul(inverseTranslation);

      Matrix4d whMatrix = new Matrix4d();
      worldTranslation.get(whMatrix);

      // moves the enclosure to drawing origin
      Transform3D viewInverseTranslation = new Transform3D();
      viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ())); // inverse translation data
      viewTranslation.mul(viewInverseTranslation);

      Matrix4d vhMatrix = new Matrix4d();
      viewTranslation.get(vhMatrix);

      // update ref1 and ref2
      Point3d worldReference1 = new Point3d();
      Point3d worldReference2 = new Point3d();

      worldReference1.x = sub.getReference1().x;
      worldReference1.y = sub.getReference1().y;
      worldReference1.z = sub.getReference1().z;

      worldReference2.x = sub.getReference2().x;
      worldReference2.y = sub.getReference2().y;
      worldReference2.z = sub.getReference2().z;

      // Premultiplying runs the pivot after the axis matrix. The references are first mapped by
      // worldRefAxisMatrix and then rotated about ref1, which was mapped the same way above. Only
      // this branch stores world references on the sub.
      worldTransformMatrix.mul(whMatrix, worldTransformMatrix);

      Util.multiply(worldReference1, worldTransformMatrix);
      Util.multiply(worldReference2, worldTransformMatrix);
      sub.setWorldReference1(worldReference1);
      sub.setWorldReference2(worldReference2);

      // The drawn geometry uses the same composition. Its pivot is viewRef1 in drawing units
      // because the box vertices below are already converted to drawing units when the root
      // transform acts on them.
      transformMatrix.mul(vhMatrix, transformMatrix);
    }

    Transform3D rootTGTransform = new Transform3D();
    rootTGTransform.set(transformMatrix);
    rootTG.setTransform(rootTGTransform);

    Point3d v0;
    Point3d v1;
    Point3d v2;
    Point3d v3;
    GeometryInfo gi;
    Point3d[] pntds;

    // Boxes are added in list order. An empty list yields a root group that carries the transform
    // but has no children.
    for (int i = 0; i < list.size(); i++) {
      Box box = list.get(i);
      // The spec is looked up by both type and preset, and it feeds all eight corner computations
      // below.
      BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
          box.getPreset());

      // Each box gets its own group under the shared root, so every box follows the sub's pivot
      // and axis transform.
      TransformGroup tG = new TransformGroup();
      tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      // front A, B and rear A, B corners of top and base, in drawing units
      Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
      Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
      Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
      Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

      Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
      Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
      Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
      Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

      // start values come from the rear corners and end values from the front corners. The face
      // vertex orders below depend on this naming.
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

      // vertices of the copy of the box shifted towards the rear for the EF preset
      double start_top_A_x_ef = 0;
      double start_top_A_y_ef = 0;
      double start_top_A_z_ef = 0;

      double start_top_B_x_ef = 0;
      double start_top_B_y_ef = 0;
      double start_top_B_z_ef = 0;

      double start_base_A_x_ef = 0;
      double start_base_A_y_ef = 0;
      double start_base_A_z_ef = 0;

      double start_base_B_x_ef = 0;
      double start_base_B_y_ef = 0;
      double start_base_B_z_ef = 0;

      double end_top_A_x_ef = 0;
      double end_top_A_y_ef = 0;
      double end_top_A_z_ef = 0;

      double end_top_B_x_ef = 0;
      double end_top_B_y_ef = 0;
      double end_top_B_z_ef = 0;

      double end_base_A_x_ef = 0;
      double end_base_A_y_ef = 0;
      double end_base_A_z_ef = 0;

      double end_base_B_x_ef = 0;
      double end_base_B_y_ef = 0;
      double end_base_B_z_ef = 0;
      // The shifted copy is built only for these types with the EF preset. The first four types
      // match case-sensitively; the last two and the preset ignore case. This test is repeated
      // before every face, and all copies must stay identical. Outside this branch the _ef values
      // remain zero, so a face built from them would collapse to the origin.
      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {
        Vector3d dir = new Vector3d();
        // get direction from front to rear
        dir.x = rearTopPointA.x - frontTopPointA.x;
        dir.y = rearTopPointA.y - frontTopPointA.y;
        dir.z = rearTopPointA.z - frontTopPointA.z;
        dir.normalize();

        // Every vertex moves the same 1.676 along the rear direction, so the copy keeps the box's
        // shape. The distance is in drawing units because the points were converted above.
        // Example: with dir (0,-1,0), a vertex at y = 5.0 moves to y = 3.324.
        start_top_A_x_ef = rearTopPointA.x + (dir.x * 1.676);
        start_top_A_y_ef = rearTopPointA.y + (dir.y * 1.676);
        start_top_A_z_ef = rearTopPointA.z + (dir.z * 1.676);

        start_top_B_x_ef = rearTopPointB.x + (dir.x * 1.676);
        start_top_B_y_ef = rearTopPointB.y + (dir.y * 1.676);
        start_top_B_z_ef = rearTopPointB.z + (dir.z * 1.676);

        start_base_A_x_ef = rearBasePointA.x + (dir.x * 1.676);
        start_base_A_y_ef = rearBasePointA.y + (dir.y * 1.676);
        start_base_A_z_ef = rearBasePointA.z + (dir.z * 1.676);

        start_base_B_x_ef = rearBasePointB.x + (dir.x * 1.676);
        start_base_B_y_ef = rearBasePointB.y + (dir.y * 1.676);
        start_base_B_z_ef = rearBasePointB.z + (dir.z * 1.676);

        end_top_A_x_ef = frontTopPointA.x + (dir.x * 1.676);
        end_top_A_y_ef = frontTopPointA.y + (dir.y * 1.676);
        end_top_A_z_ef = frontTopPointA.z + (dir.z * 1.676);

        end_top_B_x_ef = frontTopPointB.x + (dir.x * 1.676);
        end_top_B_y_ef = frontTopPointB.y + (dir.y * 1.676);
        end_top_B_z_ef = frontTopPointB.z + (dir.z * 1.676);

        end_base_A_x_ef = frontBasePointA.x + (dir.x * 1.676);
        end_base_A_y_ef = frontBasePointA.y + (dir.y * 1.676);
        end_base_A_z_ef = frontBasePointA.z + (dir.z * 1.676);

        end_base_B_x_ef = frontBasePointB.x + (dir.x * 1.676);
        end_base_B_y_ef = frontBasePointB.y + (dir.y * 1.676);
        end_base_B_z_ef = frontBasePointB.z + (dir.z * 1.676);
      }

      // add top
      v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
      v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
      v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
      v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

      gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
      pntds = new Point3d[4];
      pntds[0] = v0;
      pntds[1] = v1;
      pntds[2] = v2;
      pntds[3] = v3;
      gi.setCoordinates(pntds);
      NormalGenerator ng = new NormalGenerator();
      ng.generateNormals(gi);

      GeometryArray top = gi.getGeometryArray();
      top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
      top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

      top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
      top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

      Shape3D topShape = new Shape3D(top, app);
      topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
      topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
      tG.addChild(topShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
        v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
        v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
        v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray top_ef = gi.getGeometryArray();
        top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

        top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D topShape_ef = new Shape3D(top_ef, app);
        topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(topShape_ef);
      }

      // add base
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
      bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
      bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

      bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
      bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

      Shape3D bottomShape = new Shape3D(bottom, app);
      bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
      bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
      tG.addChild(bottomShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray bottom_ef = gi.getGeometryArray();
        bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

        bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
        bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(bottomShape_ef);
      }

      // add front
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
      front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
      front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

      front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
      front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

      Shape3D frontShape = new Shape3D(front, app);
      frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
      frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
      tG.addChild(frontShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
        v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
        v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray front_ef = gi.getGeometryArray();
        front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

        front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D frontShape_ef = new Shape3D(front_ef, app);
        frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(frontShape_ef);
      }

      // add back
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
      back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
      back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

      back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
      back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

      Shape3D backShape = new Shape3D(back, app);
      backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
      backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
      tG.addChild(backShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
        v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray back_ef = gi.getGeometryArray();
        back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

        back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D backShape_ef = new Shape3D(back_ef, app);
        backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(backShape_ef);
      }

      // add left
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
      left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
      left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

      left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
      left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

      Shape3D leftShape = new Shape3D(left, app);
      leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
      leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
      tG.addChild(leftShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
        v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray left_ef = gi.getGeometryArray();
        left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

        left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D leftShape_ef = new Shape3D(left_ef, app);
        leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);

        tG.addChild(leftShape_ef);
      }

      // add right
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
      right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
      right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

      right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
      right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

      Shape3D rightShape = new Shape3D(right, app);
      rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
      rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
      tG.addChild(rightShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
        v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
        v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

        gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray right_ef = gi.getGeometryArray();
        right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);

        right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

        Shape3D rightShape_ef = new Shape3D(right_ef, app);
        rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        tG.addChild(rightShape_ef);
      }

      // The box group is attached only after all its faces are added: six, or twelve with the
      // shifted copy.
      rootTG.addChild(tG);
    }
    return rootTG;
  }

	/**
	 * Builds a temporary transform group holding the outline shapes of every box of the array.
	 */
	public static TransformGroup getTempYArrayTG(YArray yArray, Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {
		
		// An empty list yields a root group with its transform set and no children.
		List<Box> list = yArray.getBoxes();
		
		ReferenceLocation referenceLocation = yArray.getReferenceLocation();
		
		//create appearence...
		Appearance app = new Appearance();
		// One Appearance is shared by every face of every box, so changing its material recolours
		// the whole array at once.
		app.setMaterial(Colors.speakerHighlightMat);
		
		//create root transform group...
		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE); 
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		// With children extend, faces or boxes can still be added after the group is live. The
		// root transform can only be read, not replaced, once live.
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		//recompute horizontal angle value and multiply with ref. axis matrix to get vhMatrix...
		double hAngle = referenceLocation.getHAngle();
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		// Multiplying identity by refAxisMatrix leaves transformMatrix as a copy of it, so the
		// caller's matrix is not changed by the later multiplication.
		transformMatrix.mul(refAxisMatrix);
		
		Point3d viewRef1 = new Point3d();
		
		// The rotation is built only for a non-zero horizontal angle. At zero the root transform
		// is just refAxisMatrix, and viewRef1 stays at the origin and is never read.
		if( hAngle != 0 ) {
			Transform3D viewTranslation = new Transform3D();
			// The reference coordinates are copied into a new point, so transforming worldRef1
			// leaves the array's own reference point untouched.
			Point3d worldRef1 = new Point3d();
			worldRef1.x = yArray.getReference1().x;
			worldRef1.y = yArray.getReference1().y;
			worldRef1.z = yArray.getReference1().z;
			
			//World reference needs to be transformed
			Util.multiply(worldRef1, worldRefAxisMatrix);
			// The pivot is converted to drawing units so that it is in the same space as the box
			// corners, which are converted the same way below.
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			viewTranslation.setTranslation(new Vector3d( viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			Transform3D transform = new Transform3D(); 
			transform.rotZ( Math.toRadians( hAngle ) ); 
			// The order translate(p) * rotZ * translate(-p) turns the boxes about viewRef1 rather
			// than about the origin. For example, with hAngle 90 and viewRef1 (1,0,0), the point
			// (2,0,0) shifts to (1,0,0), rotates to (0,1,0) and shifts back to (1,1,0). Swapping
			// the multiplications moves the pivot.
			viewTranslation.mul(transform); 
			Transform3D viewInverseTranslation = new Transform3D(); 
			viewInverseTranslation.setTranslation(new Vector3d( -viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ())); 
			viewTranslation.mul( viewInverseTranslation); 
			
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get( vhMatrix);
			// This sets transformMatrix = vhMatrix * refAxisMatrix, so the pivot rotation is
			// applied after the reference-axis transform. Writing transformMatrix.mul(vhMatrix)
			// instead would reverse that order.
			transformMatrix.mul( vhMatrix, transformMatrix );
		}
		
		//set root tg's transform...
		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set( transformMatrix );
		rootTG.setTransform( rootTGTransform );
		
		//build the outline shapes of each box...
		for(int i=0; i<list.size(); i++) {

			Box box = list.get(i);
			
			// The spec is looked up per box from its type and preset. The corner helpers below
			// need it together with the box.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			
			TransformGroup tG = new TransformGroup(); 
			// Unlike the root, each box group allows its transform to be written after it goes
			// live.
			tG.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE ); 
			tG.setCapability( TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			// All eight corners are in drawing units before any offset is added, so the 1.676
			// shift is in drawing units too.
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
			
			Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
			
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
		
			// These offset corners stay 0 unless the EF branch above runs. They are only read
			// inside blocks guarded by the same condition, so each later EF check must match this
			// one exactly, or a degenerate quad at the origin is added.
			double start_top_A_x_ef = 0, start_top_A_y_ef = 0, start_top_A_z_ef = 0;
			double start_top_B_x_ef = 0, start_top_B_y_ef = 0, start_top_B_z_ef = 0;
			double start_base_A_x_ef = 0, start_base_A_y_ef = 0, start_base_A_z_ef = 0;
			double start_base_B_x_ef = 0, start_base_B_y_ef = 0, start_base_B_z_ef = 0;
			double end_top_A_x_ef = 0, end_top_A_y_ef = 0, end_top_A_z_ef = 0;
			double end_top_B_x_ef = 0, end_top_B_y_ef = 0, end_top_B_z_ef = 0;
			double end_base_A_x_ef = 0, end_base_A_y_ef = 0, end_base_A_z_ef = 0;
			double end_base_B_x_ef = 0, end_base_B_y_ef = 0, end_base_B_z_ef =0;
		
			// For a "T21 SUB" with the EF preset, a second copy of every face is drawn, shifted
			// 1.676 drawing units along the direction from front top A to rear top A. The type
			// match is case-sensitive and the preset match ignores case.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				Vector3d dir = new Vector3d();
				dir.x = (rearTopPointA.x-frontTopPointA.x);
				dir.y = (rearTopPointA.y-frontTopPointA.y);
				dir.z = (rearTopPointA.z-frontTopPointA.z);
				// After normalizing, dir has unit length, so every corner moves exactly 1.676
				// units. For example, rear minus front of (0,-3,4) gives dir (0,-0.6,0.8) and a
				// shift of (0,-1.0056,1.3408). Front and rear top A must differ; a zero-length
				// direction gives NaN coordinates.
				dir.normalize(); 
			
				start_top_A_x_ef = rearTopPointA.x+(1.676*dir.x);
				start_top_A_y_ef = rearTopPointA.y+(1.676*dir.y); 
				start_top_A_z_ef = rearTopPointA.z+(1.676*dir.z);
			
				start_top_B_x_ef = rearTopPointB.x+(1.676*dir.x);
				start_top_B_y_ef = rearTopPointB.y+(1.676*dir.y);
				start_top_B_z_ef = rearTopPointB.z+(1.676*dir.z);
			
				start_base_A_x_ef = rearBasePointA.x+(1.676*dir.x);
				start_base_A_y_ef = rearBasePointA.y+(1.676*dir.y);
				start_base_A_z_ef = rearBasePointA.z+(1.676*dir.z);
			
				start_base_B_x_ef = rearBasePointB.x+(1.676*dir.x);
				start_base_B_y_ef = rearBasePointB.y+(1.676*dir.y);
				start_base_B_z_ef = rearBasePointB.z+(1.676*dir.z);
			
				end_top_A_x_ef = frontTopPointA.x+(1.676*dir.x);
				end_top_A_y_ef = frontTopPointA.y+(1.676*dir.y);
				end_top_A_z_ef = frontTopPointA.z+(1.676*dir.z);
			
				end_top_B_x_ef = frontTopPointB.x+(1.676*dir.x);
				end_top_B_y_ef = frontTopPointB.y+(1.676*dir.y);
				end_top_B_z_ef = frontTopPointB.z+(1.676*dir.z);
			
				end_base_A_x_ef = frontBasePointA.x+(1.676*dir.x);
				end_base_A_y_ef = frontBasePointA.y+(1.676*dir.y);
				end_base_A_z_ef = frontBasePointA.z+(1.676*dir.z);
			
				end_base_B_x_ef = frontBasePointB.x+(1.676*dir.x);
				end_base_B_y_ef = frontBasePointB.y+(1.676*dir.y);
				end_base_B_z_ef = frontBasePointB.z+(1.676*dir.z);
			}
			
			// Each quad's vertex order decides which way its generated normal points, and so which
			// side of the face is lit. Reordering the corners of any face flips its shading.
			v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
			v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
			v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
			v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
			
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d[] pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			NormalGenerator ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray top= gi.getGeometryArray();
			// These capabilities let coordinates and normals of a face be read or replaced after
			// the shape goes live.
			top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D topShape = new Shape3D(top, app);
			// These capabilities let the shape's geometry be swapped after it goes live.
			topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			//Add top shape to transformGroup
			tG.addChild(topShape);
			
			// This is the offset copy of the top face, with the same winding as the plain top.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
				v1 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
				v2 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
				v3 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray top_ef= gi.getGeometryArray();
				top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D topShape_ef = new Shape3D(top_ef, app);
				topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(topShape_ef);
			}
			
			v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
			v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
			v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
			v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray bottom= gi.getGeometryArray();
			bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D bottomShape = new Shape3D(bottom, app);
			bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(bottomShape);
		
			// This is the offset copy of the bottom face, using the same corner order as the plain
			// bottom.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
				v1 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
				v2 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
				v3 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray bottom_ef= gi.getGeometryArray();
				bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
				bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(bottomShape_ef);
			}
		
		
			
			// The face named front is built from the four A-side corners, and the one named back
			// from the four B-side corners.
			v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
			v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
			v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
			v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray front= gi.getGeometryArray();
			front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D frontShape = new Shape3D(front, app);
			frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(frontShape);
		
			// This is the offset copy of the front face built from the A-side corners.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
				v1 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
				v2 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
				v3 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray front_ef= gi.getGeometryArray();
				front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D frontShape_ef = new Shape3D(front_ef, app);
				frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(frontShape_ef);
			}
		
			v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
			v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
			v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
			v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray back= gi.getGeometryArray();
			back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D backShape = new Shape3D(back, app);
			backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(backShape);
		
			// This is the offset copy of the back face built from the B-side corners.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
				v1 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
				v2 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
				v3 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray back_ef= gi.getGeometryArray();
				back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D backShape_ef = new Shape3D(back_ef, app);
				backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(backShape_ef);
			}
		
		
			// The face named left joins the four rear corners.
			v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
			v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
			v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
			v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray left= gi.getGeometryArray();
			left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D leftShape = new Shape3D(left, app);
			leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(leftShape);
		
			// This is the offset copy of the rear-end face.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
				v1 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
				v2 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
				v3 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray left_ef= gi.getGeometryArray();
				left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D leftShape_ef = new Shape3D(left_ef, app);
				leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(leftShape_ef);
			}
			
			// The face named right joins the four front corners.
			v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
			v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
			v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
			v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
			

			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray right= gi.getGeometryArray();
			right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D rightShape = new Shape3D(right, app);
			rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(rightShape);
		
			// This is the offset copy of the front-end face.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
				v1 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
				v2 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
				v3 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray right_ef= gi.getGeometryArray();
				right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D rightShape_ef = new Shape3D(right_ef, app);
				rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(rightShape_ef);
			}
			// One child group is added per box, in list order. Each holds six faces, or twelve for
			// the EF case.
			rootTG.addChild(tG);
		}
		
		return rootTG;
	}

	/**
	 * Builds a highlighted transform group holding the faces of every box of the sub.
	 */
	public static TransformGroup getTempSubTG(Sub sub,
			Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {

		// Each box becomes its own child group, so an empty box list returns a root group that
		// holds only the transform. refAxisMatrix goes into the root transform as given, while
		// worldRefAxisMatrix is used only to place the rotation pivot.
		List<Box> list = sub.getBoxes();
		ReferenceLocation referenceLocation = sub.getReferenceLocation();		
		// One Appearance is shared by every face of every box, so a change to it recolours the
		// whole sub at once.
		Appearance app = new Appearance();
		app.setMaterial(Colors.speakerHighlightMat);
		
		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		
		
		// Horizontal rotation of the sub around its first reference point.
		double hAngle = referenceLocation.getHAngle();
		
		// calculate the sub translation and rotation transformation matrix
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		// Starting from identity and multiplying makes transformMatrix a copy of refAxisMatrix, so
		// the caller's matrix is left untouched.
		transformMatrix.mul(refAxisMatrix);
		
		Point3d viewRef1 = new Point3d();
    	
		// With a zero angle the pivot rotation is skipped entirely and the root transform is just
		// refAxisMatrix.
		if(hAngle != 0) {
			Transform3D viewTranslation = new Transform3D();
    		Point3d worldRef1 = new Point3d();
        	worldRef1.x = sub.getReference1().x;
        	worldRef1.y = sub.getReference1().y;
        	worldRef1.z = sub.getReference1().z;
        	
        	// The pivot goes through the world axis matrix and then into drawing units, the same
        	// units the box corners are converted to below, so the rotation centre and the faces
        	// share one space.
        	Util.multiply(worldRef1, worldRefAxisMatrix);
        	viewRef1 = Util.convertToDrawingUnit(worldRef1);
        	// This builds T(pivot) * Rz(angle) * T(-pivot), a rotation about viewRef1 rather than
        	// about the origin. For example, with the pivot at (2,0,0) and 90 degrees, the point
        	// (3,0,0) maps to (2,1,0).
        	viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			
			Transform3D transform = new Transform3D();
    		transform.rotZ(Math.toRadians(hAngle));
            viewTranslation.mul(transform);
            
            Transform3D viewInverseTranslation = new Transform3D();
            viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
            viewTranslation.mul(viewInverseTranslation);
            
            Matrix4d  vhMatrix= new Matrix4d();
            viewTranslation.get(vhMatrix);
    		// Pre-multiplying applies the pivot rotation after refAxisMatrix. Swapping the
    		// operands would rotate in the reference axis frame instead.
    		transformMatrix.mul(vhMatrix, transformMatrix); // local multiple goes to right
		}
        
		Transform3D rootTGTransform = new Transform3D();
        rootTGTransform.set(transformMatrix);
        rootTG.setTransform(rootTGTransform);
        
        
		for(int i=0; i<list.size(); i++) {
			Box box = list.get(i);
			// The spec is looked up by the box's type and preset and feeds every corner
			// computation below.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			
			// No transform is set on the per-box group, because the corner points are already
			// fully placed by the Util computations.
			TransformGroup tG = new TransformGroup();
    		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			// Rear corners become the start_* values and front corners the end_* values. A and B
			// are the two sides of the box, so these eight points are its corners.
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
			
			Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
			
			// 3D cube visible points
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
			
			//for EF pattern
			double start_top_A_x_ef = 0.0d, start_top_A_y_ef= 0.0d, start_top_A_z_ef= 0.0d, start_top_B_x_ef= 0.0d, start_top_B_y_ef= 0.0d, start_top_B_z_ef= 0.0d;
			double start_base_A_x_ef = 0.0d, start_base_A_y_ef= 0.0d, start_base_A_z_ef= 0.0d, start_base_B_x_ef= 0.0d, start_base_B_y_ef= 0.0d, start_base_B_z_ef= 0.0d;
			
			double end_top_A_x_ef = 0.0d;
			double end_top_A_y_ef = 0.0d;
			double end_top_A_z_ef = 0.0d;
			
			double end_top_B_x_ef = 0.0d;
			double end_top_B_y_ef = 0.0d;
			double end_top_B_z_ef = 0.0d;
			
			double end_base_A_x_ef = 0.0d;
			double end_base_A_y_ef = 0.0d;
			double end_base_A_z_ef = 0.0d;
			
			double end_base_B_x_ef = 0.0d;
			double end_base_B_y_ef = 0.0d;
			double end_base_B_z_ef = 0.0d;
			
			// An EF box gets a second set of faces, shifted rearwards by a fixed offset.
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {
				Vector3d dir = new Vector3d();
				dir.x = rearTopPointA.x - frontTopPointA.x;
				dir.y = rearTopPointA.y - frontTopPointA.y;
				dir.z = rearTopPointA.z - frontTopPointA.z;
				// The direction runs from front to rear along the top A edge. The front and rear
				// top A points must differ, or there is no length to normalize.
				dir.normalize();
				
				// Every corner moves by the same vector, 1.676 drawing units rearwards, so the
				// second shell keeps the box's exact shape. For example, with dir = (0,-1,0) each
				// point shifts by (0,-1.676,0).
				start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676d; 
				start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676d; 
				start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676d; 
				
				start_top_B_x_ef = rearTopPointB.x + dir.x * 1.676d; 
				start_top_B_y_ef = rearTopPointB.y + dir.y * 1.676d; 
				start_top_B_z_ef = rearTopPointB.z + dir.z * 1.676d; 
				
				start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676d; 
				start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676d; 
				start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676d; 
				
				start_base_B_x_ef = rearBasePointB.x + dir.x * 1.676d; 
				start_base_B_y_ef = rearBasePointB.y + dir.y * 1.676d; 
				start_base_B_z_ef = rearBasePointB.z + dir.z * 1.676d; 
				
				
				end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676d;
				end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676d;
				end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676d;
				
				end_top_B_x_ef = frontTopPointB.x + dir.x * 1.676d;
				end_top_B_y_ef = frontTopPointB.y + dir.y * 1.676d;
				end_top_B_z_ef = frontTopPointB.z + dir.z * 1.676d;
				
				end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676d;
				end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676d;
				end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676d;
				
				end_base_B_x_ef = frontBasePointB.x + dir.x * 1.676d;
				end_base_B_y_ef = frontBasePointB.y + dir.y * 1.676d;
				end_base_B_z_ef = frontBasePointB.z + dir.z * 1.676d;
			}
			
			// Top surface		
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			
			// A fresh GeometryInfo and a fresh point array are made for every face. Each face ends
			// up with its own GeometryArray and shares no coordinate storage with the others.
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d [] pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray top=gi.getGeometryArray();
			top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D topShape = new Shape3D(top, app);
			topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			tG.addChild(topShape);
			
			// Each EF face repeats the corner order of the main face just above it, so both shells
			// share the same outward side.
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
				v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
				v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
				v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray top_ef=gi.getGeometryArray();
				top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				
				Shape3D topShape_ef = new Shape3D(top_ef, app);
				topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(topShape_ef);
			}
			
			// Bottom surface
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray bottom=gi.getGeometryArray();
			bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D bottomShape = new Shape3D(bottom, app);
			bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			tG.addChild(bottomShape);
			
			
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
				v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
				v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
				v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray bottom_ef=gi.getGeometryArray();
				bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				
				Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
				bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(bottomShape_ef);
			}
			
			// Front Surface
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray front=gi.getGeometryArray();
			front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D frontShape = new Shape3D(front, app);
			frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			tG.addChild(frontShape);
			
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
				v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
				v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
				v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray front_ef=gi.getGeometryArray();
				front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				
				Shape3D frontShape_ef = new Shape3D(front_ef, app);
				frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(frontShape_ef);
			}
			
			
			// Back Surface
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray back=gi.getGeometryArray();
			back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D backShape = new Shape3D(back, app);
			backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			tG.addChild(backShape);
			
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
				v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
				v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
				v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray back_ef=gi.getGeometryArray();
				back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				
				Shape3D backShape_ef = new Shape3D(back_ef, app);
				backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(backShape_ef);
			}
			
			// Left Surface
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray left=gi.getGeometryArray();
			left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D leftShape = new Shape3D(left, app);
			leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			tG.addChild(leftShape);
			
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
				v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
				v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
				v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray left_ef=gi.getGeometryArray();
				left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				
				Shape3D leftShape_ef = new Shape3D(left_ef, app);
				leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(leftShape_ef);
			}
			
			// Right Surface
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray right=gi.getGeometryArray();
			right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D rightShape = new Shape3D(right, app);
			rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			tG.addChild(rightShape);
			
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
				v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
				v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
				v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray right_ef=gi.getGeometryArray();
				right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				
				Shape3D rightShape_ef = new Shape3D(right_ef, app);
				rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(rightShape_ef);
			}
			
			// The per-box group is attached only after all its faces, and any EF faces, have been
			// added.
			rootTG.addChild(tG);
		}
		return rootTG;
	}
}
