package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.Precision;
import shooter.model.YArray;

/**
 * Builds Java 3D geometry for cabinet drawings, here a column of three identical box-shaped
 * cabinets drawn as flat quads under one TransformGroup.
 */
public class DesignCanvasCabinetUtil {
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

}
