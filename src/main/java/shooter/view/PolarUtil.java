package shooter.view;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import shooter.model.Polar;

/**
 * This class computes the relationship between SurfaceEditOption and the surface location.
 * If the input is the surface point, this class computes its Polar coordinate value according to SurfaceEditOption.
 * If the input is the value of Polar coordinate, this class computes its surface point according to SurfaceEditOption.
 */
public class PolarUtil {
	

	
	/*
	 * 1. This method computes a surface point's Polar coordinate value from the given surface point value,
	 *    according to SurfaceEditOption's FROM point value.
	 * 2. With DISTANCE_V_ANGLE and XYZ_DISTANCE_V_ANGLE options, the horizontal angle is always 0.
	 */
	public static Polar getPolar(Point3d point) {	
		// With a null point or a null FROM, this Polar is returned as constructed.
		Polar polar = new Polar();
		if((point != null) && (SurfaceEditOption.FROM != null)) {	
			// from.y may be overwritten below, so the work is done on getCopyPoint's result and
			// SurfaceEditOption.FROM is not assigned.
			Point3d from = Util.getCopyPoint(SurfaceEditOption.FROM);
			// In the two V-angle modes, from is moved to the point's y. The distance then ignores
			// the y offset, and H stays 0.
			if((SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE)||(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE))
				from.y = point.y;
			
			// get distance
	 		double distance = Util.getTwoPrecision(from.distance(point));
	 		polar.setD(distance);
	 		
	 		// get horizontal angle
	 		if ((SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE)||(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE)) {
	 			polar.setH(0);
	 		} else {
	 			if(distance != 0) {
	 				Vector2d refVec = new Vector2d(1,0);	// positive x-axis as starting point for horizontal angle
		 			Vector2d pointVec = new Vector2d();
		 			pointVec.x = point.x-from.x;
		 			pointVec.y = point.y-from.y;
		 			double h = 0;
		 			// A zero x-y offset would make angle() return NaN; such a point keeps H at 0.
		 			if((pointVec.x!=0)||(pointVec.y!=0)) {
		 				// angle() yields only 0 to 180 degrees, so the sign comes from y. A point
		 				// at (0,-1) relative to from gives 90, which becomes -90. H lies in [-180,
		 				// 180].
		 				h = Util.getTwoPrecision(Math.toDegrees(refVec.angle(pointVec)));
			 			if(point.y-from.y < 0)
			 				h = -h;
		 			}
		 			polar.setH(h);
	 			} else {
	 				polar.setH(0);
	 			}
	 		}
	 		
	 		// get vertical angle
	 		if(distance != 0) {
	 			// rotate point back by the horizontal angle around the "from" position
	 			Point3d localPoint = Util.getCopyPoint(point);
	 			double h = Math.toRadians(polar.h);
	 			// This builds T(from)·R(-h)·T(-from), a rotation by -h about the z axis through
	 			// from. It swings the point into the x-z plane through from, where V is measured.
	 			// The multiply order makes the point shift to the origin first and back last.
	 			if (h!=0) {
 					//get local space transform matrix
 					Transform3D cTransform = new Transform3D();
 					cTransform.setIdentity();
 					// position the local space to "from" position
 					cTransform.setTranslation(new Vector3d(from.x,from.y, from.z));	
 									
 					//get local space rotation transform matrix
 					Transform3D hTransform = new Transform3D();
 					hTransform.setIdentity();
 					if(h!=0) {
 						AxisAngle4d aa = new AxisAngle4d(new Vector3d(0,0,1), -h);
	 					hTransform.set(aa);
 					}
 					// concatenate transforms by multiplying
 					cTransform.mul(hTransform);
 					
 					//position the world space to origin position
 					Transform3D wTransform = new Transform3D();
 					wTransform.setTranslation(new Vector3d(-from.x,-from.y,-from.z));
 					
 					// concatenate again with wTransform
 					cTransform.mul(wTransform);
 							
 					//transform point
 					Matrix4d m = new Matrix4d();
 					cTransform.get(m);
 					Util.multiply(localPoint,m);
	 			}
	 			// get vertical angle
	 			Vector3d pointDirVec = new Vector3d();	// vector pointing towards surface point
				pointDirVec.x = localPoint.x - from.x;
				pointDirVec.y = localPoint.y - from.y;
				pointDirVec.z = localPoint.z - from.z;
				pointDirVec.normalize();
				
				Vector2d zxPointVec = new Vector2d(pointDirVec.x, pointDirVec.z);
				Vector2d refDirVec = new Vector2d(1,0); 	// positive x-axis as starting point for vertical angle
				double v = 0;
				// A zero x-z vector would make angle() return NaN. Rotation about z leaves z
				// unchanged, so the sign can come from the unrotated point. V lies in [-180, 180].
				if((zxPointVec.x!=0)||(zxPointVec.y!=0)) {
					v = Util.getTwoPrecision(Math.toDegrees(zxPointVec.angle(refDirVec)));
		 			if(point.z-from.z < 0)
		 				v = -v;
	 			}
		 		polar.setV(v); 	
	 		}else {
	 			polar.setV(0);
	 		}
		}
 		return polar;
 	}
	
	

	
	/*
	 * 1. This method computes a surface point's value from the given Polar coordinate value,
	 *    according to SurfaceEditOption's FROM point value.
	 * 2. The input parameter currPoint is only used with DISTANCE_V_ANGLE and XYZ_DISTANCE_V_ANGLE options.
	 */
	public static Point3d getPoint(Polar polar, Point3d currPoint) {
 		Point3d point = new Point3d();
 		if((polar!=null)&&(SurfaceEditOption.FROM != null)) {
 	 		Point3d from = Util.getCopyPoint(SurfaceEditOption.FROM);
 	 		// currPoint must be non-null in these two modes.
 	 		if((SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE)||(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE))
 	 			from.y = currPoint.y;
 	 		
 	 		/*
 	 		 * For the given Polar coordinate and Normal direction vector data, get the surface point coordinates.
 	 		 * The given scene graph object's transform is completely ignored.
 	 		 * The given surface is assumed to be pointing to positive x-axis. 
 	 		 * Taking the given Polar coordinate data (D, H, V) and referencing to the positive x-axis direction,
 	 		 * 		i. rotate the positive x-axis vertically (V-angle), with -y-axis as the rotation axis,
 	 		 * 		ii. and then rotate horizontally (H-angle), with +z-axis as the rotation axis.
 	 		 * 		iii. Final pointing direction vector will be used to multiply by distance to find the desired surface point.
 	 		 *         
 	 		 * Note: Rotation axes follow the right-hand rule.
 	 		 */
 	 		Point3d rightDirPt = new Point3d(1,0,0);
 	 		// 1. rotate V angle
 	 		double v = Math.toRadians(polar.v);
 	 		Transform3D vTransform = new Transform3D();
 	 		vTransform.setIdentity();
 	 		if(v!=0) {
 	 			// A right-hand turn about -y moves +x toward +z, so a positive V raises z. This
 	 			// matches the sign getPolar gives.
 	 			AxisAngle4d aa = new AxisAngle4d(new Vector3d(0,-1,0), v);
	 			vTransform.set(aa);
	 			Matrix4d matrixA = new Matrix4d();
				vTransform.get(matrixA);
 			}
 	 		
 	 		// 2. rotate H angle
 	 		double h = Math.toRadians(polar.h);
 	 		if ((SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE)||(SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE))
 	 			h = 0;
 	 		Transform3D hTransform = new Transform3D();
 	 		hTransform.setIdentity();
 	 		if(h!=0) {
 	 			AxisAngle4d ab = new AxisAngle4d(new Vector3d(0,0,1), h);
	 			hTransform.set(ab);
 	 		} 	 		
 	 		Transform3D transform = new Transform3D();
 	 		transform.setIdentity();
 	 		// transform = H·V, so the unit vector is tilted by V first and turned by H second.
 	 		// With d=10, h=0 and v=30, the result is from + (8.660, 0, 5.000).
 	 		transform.mul(hTransform);
 	 		transform.mul(vTransform);
 		    Matrix4d transformMatrix = new Matrix4d();
 		    transform.get(transformMatrix);
 			Util.multiply(rightDirPt,transformMatrix);
 						
 	 		Vector3d dirVec = new Vector3d();
 	 		dirVec.x = rightDirPt.x;
 	 		dirVec.y = rightDirPt.y;
 	 		dirVec.z = rightDirPt.z;
 	 		dirVec.normalize();
 	 					
 			double distance = polar.getD();
 			point = new Point3d();
 			// Output is rounded to three decimals, while getPolar rounds to two, so a round trip
 			// need not reproduce the same values.
 			point.x = Util.getThreePrecision(from.x + (distance * dirVec.x));
 			point.y = Util.getThreePrecision(from.y + (distance * dirVec.y));
 			point.z = Util.getThreePrecision(from.z + (distance * dirVec.z));
 		}
		// With a null polar or a null FROM, the result stays at (0,0,0).
		return point;
 	}
	

 	/**
 	 * A null argument throws NullPointerException.
 	 */
 	public static Polar getCopyPoint(Polar point) {
 		Polar newPoint = new Polar();
 		newPoint.d = point.d;
 		newPoint.h = point.h;
 		newPoint.v = point.v;
 		return newPoint;
 	}
 	

}
