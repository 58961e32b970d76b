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
import shooter.model.Sub;

/**
 * Static helpers for building cabinet geometry on the design canvas; the class keeps no state of
 * its own.
 */
public class DesignCanvasCabinetUtil {
	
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
		
		top.setCapability(0);
		top.setCapability(1);
		top.setCapability(4);
		top.setCapability(5);
		
		// Every face shares the same Appearance object, so a change to app shows on all twelve
		// faces.
		Shape3D topShape = new Shape3D(top, app);
		topShape.setCapability(12);
		topShape.setCapability(13);
		
		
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
		
		top_ef.setCapability(0);
		top_ef.setCapability(1);
		top_ef.setCapability(4);
		top_ef.setCapability(5);
		
		Shape3D topShape_ef = new Shape3D(top_ef, app);
		topShape_ef.setCapability(12);
		topShape_ef.setCapability(13);
		
		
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
		
		bottom.setCapability(0);
		bottom.setCapability(1);
		bottom.setCapability(4);
		bottom.setCapability(5);
		
		Shape3D bottomShape = new Shape3D(bottom, app);
		bottomShape.setCapability(12);
		bottomShape.setCapability(13);
		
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
		
		bottom_ef.setCapability(0);
		bottom_ef.setCapability(1);
		bottom_ef.setCapability(4);
		bottom_ef.setCapability(5);
		
		Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
		bottomShape_ef.setCapability(12);
		bottomShape_ef.setCapability(13);
		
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
		
		front.setCapability(0);
		front.setCapability(1);
		front.setCapability(4);
		front.setCapability(5);
		
		Shape3D frontShape = new Shape3D(front, app);
		frontShape.setCapability(12);
		frontShape.setCapability(13);
		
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
		
		front_ef.setCapability(0);
		front_ef.setCapability(1);
		front_ef.setCapability(4);
		front_ef.setCapability(5);
		
		Shape3D frontShape_ef = new Shape3D(front_ef, app);
		frontShape_ef.setCapability(12);
		frontShape_ef.setCapability(13);
		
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
		
		back.setCapability(0);
		back.setCapability(1);
		back.setCapability(4);
		back.setCapability(5);
		
		Shape3D backShape = new Shape3D(back, app);
		backShape.setCapability(12);
		backShape.setCapability(13);
		
		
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
		
		back_ef.setCapability(0);
		back_ef.setCapability(1);
		back_ef.setCapability(4);
		back_ef.setCapability(5);
		
		Shape3D backShape_ef = new Shape3D(back_ef, app);
		backShape_ef.setCapability(12);
		backShape_ef.setCapability(13);
		
		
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
		
		left.setCapability(0);
		left.setCapability(1);
		left.setCapability(4);
		left.setCapability(5);
		
		Shape3D leftShape = new Shape3D(left, app);
		leftShape.setCapability(12);
		leftShape.setCapability(13);
		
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
		
		left_ef.setCapability(0);
		left_ef.setCapability(1);
		left_ef.setCapability(4);
		left_ef.setCapability(5);
		
		Shape3D leftShape_ef = new Shape3D(left_ef, app);
		leftShape_ef.setCapability(12);
		leftShape_ef.setCapability(13);
		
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
		
		right.setCapability(0);
		right.setCapability(1);
		right.setCapability(4);
		right.setCapability(5);
		
		Shape3D rightShape = new Shape3D(right, app);
		rightShape.setCapability(12);
		rightShape.setCapability(13);
		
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
		
		right_ef.setCapability(0);
		right_ef.setCapability(1);
		right_ef.setCapability(4);
		right_ef.setCapability(5);
		
		Shape3D rightShape_ef = new Shape3D(right_ef, app);
		rightShape_ef.setCapability(12);
		rightShape_ef.setCapability(13);
		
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

}
