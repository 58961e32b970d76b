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
 * Utility methods for drawing cabinets and arrays on the design canvas.
 */
public class DesignCanvasCabinetUtil
{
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
		top1.setCapability (0);
		top1.setCapability (1);
		top1.setCapability (4);
		top1.setCapability (5);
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
		bottom1.setCapability (0);
		bottom1.setCapability (1);
		bottom1.setCapability (4);
		bottom1.setCapability (5);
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
		front1.setCapability (0);
		front1.setCapability (1);
		front1.setCapability (4);
		front1.setCapability (5);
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
		back1.setCapability (0);
		back1.setCapability (1);
		back1.setCapability (4);
		back1.setCapability (5);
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
		left1.setCapability (0);
		left1.setCapability (1);
		left1.setCapability (4);
		left1.setCapability (5);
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
		right1.setCapability (0);
		right1.setCapability (1);
		right1.setCapability (4);
		right1.setCapability (5);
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
		top2.setCapability (0);
		top2.setCapability (1);
		top2.setCapability (4);
		top2.setCapability (5);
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
		bottom2.setCapability (0);
		bottom2.setCapability (1);
		bottom2.setCapability (4);
		bottom2.setCapability (5);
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
		front2.setCapability (0);
		front2.setCapability (1);
		front2.setCapability (4);
		front2.setCapability (5);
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
		back2.setCapability (0);
		back2.setCapability (1);
		back2.setCapability (4);
		back2.setCapability (5);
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
		left2.setCapability (0);
		left2.setCapability (1);
		left2.setCapability (4);
		left2.setCapability (5);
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
		right2.setCapability (0);
		right2.setCapability (1);
		right2.setCapability (4);
		right2.setCapability (5);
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
	} // drawYArray_FB

}
