package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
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
import shooter.model.SubArray;

/**
 * Static helpers only. The method shown keeps no state between calls and reads only its arguments
 * and Main.unit.
 */
public class DesignCanvasCabinetUtil {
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
}
