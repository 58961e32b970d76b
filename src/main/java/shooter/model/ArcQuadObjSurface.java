package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.PolarUtil;
import shooter.view.Util;

/**
 * A four-vertex surface whose edges v0-v1 and v2-v3 are drawn as circular arcs. Each arc is given
 * by a signed height (arcRadius1/2) and a tilt in degrees about its chord (arcZ1/2), and is
 * sampled into 12 points.
 */
public class ArcQuadObjSurface extends ObjSurface{
	private Point3d v0 = new Point3d();
	private Point3d v1 = new Point3d();
	private Point3d v2 = new Point3d();
	private Point3d v3 = new Point3d();
	private Polar p0 = new Polar();
	private Polar p1 = new Polar();
	private Polar p2 = new Polar();
	private Polar p3 = new Polar();
	private Double arcRadius1 = new Double(1);
	private Double arcRadius2 = new Double(1);
	private Double arcZ1 = new Double(0);
	private Double arcZ2 = new Double(0);
	private List<Point3d> pointList1 = new ArrayList<Point3d>();
	private List<Point3d> pointList2 = new ArrayList<Point3d>();
	
	private ArcQuadObjSurface mirror;
	private ArcQuadObjSurface symmetry;
	
	public ArcQuadObjSurface(Integer id, String name, boolean activate, String objName, Color3f color){
		super();
		setID(id);
		setName(name);
		setObjName(objName);
		setColor(color);
		setActivated(activate);
		// The default quad is a 5 by 5 square in the z = 0 plane, with edge v0-v1 on the y axis
		// and edge v2-v3 at x = 5. The sides are in metres, or converted once to feet for English
		// units.
		double x = 5d;
		double y = 2.5d;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			x= Util.convertMetersToFeet(x, Precision.TWO_PRECISION);
			y= Util.convertMetersToFeet(y, Precision.TWO_PRECISION);
		}
	
		v0.x = 0;
		v0.y = y;
		v0.z = 0;
		v1.x = 0;
		v1.y = -y;
		v1.z = 0;
		
		v2.x = x;
		v2.y = -y;
		v2.z = 0;
		
		v3.x = x;
		v3.y = y;
		v3.z = 0;
		
		updatePolar();
	}
	
	/**
	 * Reassigns p0..p3 from the current vertices. The vertex setters do not call this, so call it
	 * after moving a vertex.
	 */
	public void updatePolar(){
		p0 = PolarUtil.getPolar(v0);
		p1 = PolarUtil.getPolar(v1);
		p2 = PolarUtil.getPolar(v2);
		p3 = PolarUtil.getPolar(v3);
	}
	
	
	public ArcQuadObjSurface(Integer id, String name, boolean activate, String objName, Color3f color, 
			Polar p0, Polar p1, Polar p2, Polar p3){
		super();
		setID(id);
		setName(name);
		setObjName(objName);
		setColor(color);
		setActivated(activate);
		double x = 5d;
		double y = 2.5d;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			x= Util.convertMetersToFeet(x, Precision.TWO_PRECISION);
			y= Util.convertMetersToFeet(y, Precision.TWO_PRECISION);
		}
	
		v0.x = 0;
		v0.y = y;
		v0.z = 0;
		v1.x = 0;
		v1.y = -y;
		v1.z = 0;
		
		v2.x = x;
		v2.y = -y;
		v2.z = 0;
		
		v3.x = x;
		v3.y = y;
		v3.z = 0;
		
		// The polars are stored as given, not derived from the default vertices above, so the two
		// may disagree until the vertices are set to match.
		this.p0= p0; this.p1  = p1; this.p2 = p2; this.p3 = p3;
	}
	

	public Polar getP0() {
		return p0;
	}

	public void setP0(Polar p0) {
		this.p0 = p0;
	}

	public Polar getP1() {
		return p1;
	}

	public void setP1(Polar p1) {
		this.p1 = p1;
	}

	public Polar getP2() {
		return p2;
	}

	public void setP2(Polar p2) {
		this.p2 = p2;
	}


	public Polar getP3() {
		return p3;
	}


	public void setP3(Polar p3) {
		this.p3 = p3;
	}


	/**
	 * Returns the live list. Each compute call clears and refills this same list, so a caller
	 * holding it sees its contents change.
	 */
	public List<Point3d> getPointList1() {
		return pointList1;
	}


	public List<Point3d> getPointList2() {
		return pointList2;
	}


	public Point3d getV0() {
		return v0;
	}


	public void setV0(Point3d v0) {
		this.v0 = v0;
	}


	public Point3d getV1() {
		return v1;
	}


	public void setV1(Point3d v1) {
		this.v1 = v1;
	}


	public Point3d getV2() {
		return v2;
	}


	public void setV2(Point3d v2) {
		this.v2 = v2;
	}
	public Point3d getV3() {
		return v3;
	}
	public void setV3(Point3d v3) {
		this.v3 = v3;
	}
	public Double getArcZ1() {
		return arcZ1;
	}
	public void setArcZ1(Double arcZ1) {
		this.arcZ1 = arcZ1;
	}
	public Double getArcZ2() {
		return arcZ2;
	}
	public void setArcZ2(Double arcZ2) {
		this.arcZ2 = arcZ2;
	}
	public Double getArcRadius1() {
		return arcRadius1;
	}
	public void setArcRadius1(Double arcRadius1) {
		this.arcRadius1 = arcRadius1;
	}
	public Double getArcRadius2() {
		return arcRadius2;
	}
	public void setArcRadius2(Double arcRadius2) {
		this.arcRadius2 = arcRadius2;
	}
	/**
	 * Samples the arc over chord v2-v3 into pointList2, using v1 as the third point that fixes the
	 * surface normal. v1 must not be collinear with v2 and v3, otherwise up is zero and there is
	 * no centre direction.
	 */
	public void computeArcPointList2(){
		pointList2.clear();
		
		Point3d startPoint = new Point3d();
		startPoint.x = v2.x;
		startPoint.y = v2.y;
		startPoint.z = v2.z;

		Point3d endPoint = new Point3d();
		endPoint.x = v3.x;
		endPoint.y = v3.y;
		endPoint.z = v3.z;
		
		Point3d midPoint = new Point3d();
		midPoint.x = (v2.x+ v3.x)/2d;
		midPoint.y = (v2.y+ v3.y)/2d;
		midPoint.z = (v2.z+ v3.z)/2d;
		
		Vector3d centerDir = new Vector3d();
		Vector3d vecAB = new Vector3d();
		vecAB.x = v2.x - v3.x;
		vecAB.y = v2.y - v3.y;
		vecAB.z = v2.z - v3.z;
		
		Vector3d vecA = new Vector3d();
		vecA.x = v3.x - v1.x;
		vecA.y = v3.y - v1.y;
		vecA.z = v3.z - v1.z;
		
		Vector3d vecB = new Vector3d();
		vecB.x = v2.x - v1.x;
		vecB.y = v2.y - v1.y;
		vecB.z = v2.z - v1.z;
		
		//up
		Vector3d up = new Vector3d();
		up.cross(vecB, vecA);
		
		//when the surface normal points down, swap start and end so the arc keeps its direction
		if(up.z<0){
			vecAB.x = v3.x - v2.x;
			vecAB.y = v3.y - v2.y;
			vecAB.z = v3.z - v2.z;
			
			startPoint.x = v3.x;
			startPoint.y = v3.y;
			startPoint.z = v3.z;
			
			endPoint.x = v2.x;
			endPoint.y = v2.y;
			endPoint.z = v2.z;
			
			vecA.x = v2.x - v1.x;
			vecA.y = v2.y - v1.y;
			vecA.z = v2.z - v1.z;

			vecB.x = v3.x - v1.x;
			vecB.y = v3.y - v1.y;
			vecB.z = v3.z - v1.z;
			
			up.cross(vecB, vecA);
		}	
			
		double x  = arcRadius2; //arc height (sagitta)
		
		// Only the magnitude enters the radius; the sign is read again below to pick the side of
		// the chord.
		if(x<0) x=-x;
		
		double y = (v2.distance(v3))/2d; // half length AB
 
		// Distance from the chord midpoint to the circle centre, R - x, where R = (y*y + x*x)/(2x)
		// is the radius of the circle through both ends with height x. With the default chord of 5
		// (y = 2.5) and x = 1: R = 3.625, d = 2.625. A zero height divides by zero and d becomes
		// infinite, so that edge is sampled along the straight chord instead.
		double d = ((y*y + x*x)/(2*x) - x);
		if(x==0){
			for(int i=0;i<=11; i++){
				Point3d pt = new Point3d();
				pt.interpolate(endPoint, startPoint, i/11d);
				pointList2.add(pt);
			}
			return;
		}
		
		// The swap above reverses both vecAB and up, so this direction is the same either way.
		// With the default square it points from edge v2-v3 toward v0-v1 (-x), so a positive
		// height bulges the arc away from the quad.
		centerDir.cross(vecAB, up);
		centerDir.normalize();

		Point3d centerPoint = new Point3d();
		// Only a strictly positive height takes this branch; zero and negative heights go to the
		// else branch.
		if(arcRadius2>0){
			centerPoint.x = midPoint.x + centerDir.x * d; // on A-B slide, right arc
			centerPoint.y = midPoint.y + centerDir.y * d;
			centerPoint.z = midPoint.z + centerDir.z * d;
			// compute the angle AOB spanned by the arc
			//B is vector between center point to A
			Vector3d B = new Vector3d();
			B.x = startPoint.x - centerPoint.x;
			B.y = startPoint.y - centerPoint.y;
			B.z = startPoint.z - centerPoint.z;
			B.normalize();
			
			//A is vector between center point to B
			Vector3d A = new Vector3d();
			A.x = endPoint.x - centerPoint.x;
			A.y = endPoint.y - centerPoint.y; 
			A.z = endPoint.z - centerPoint.z;
			A.normalize();
	
			//cos (AOB) = A.B/ |A|.|B|
			double angle = Math.abs(Math.toDegrees(Math.acos(B.dot(A)))); //already normalized, no need to divide it
			if(x>y) angle = 360d - angle; //height above half the chord spans more than 180 degrees
			// The arc is split into 11 equal steps: ten rotated points plus the two ends give 12
			// points. For a 66-degree arc each step is 6 degrees and the last rotated point sits
			// at 60 degrees.
			double stepAngle = (angle)/11d;
			
			//build arc from center. e.g. StartPoint being rotated by stepAngle around center(centerPoint)
			pointList2.add(startPoint);
			for(int i=1;i<=10; i++){
				// Each point is rotated from the unchanged start point by stepAngle * i, so
				// rounding does not build up from step to step.
				Point3d refPoint = new Point3d();
				refPoint.x = startPoint.x;
				refPoint.y = startPoint.y;
				refPoint.z = startPoint.z;
				Matrix4d transformMatrix = new Matrix4d();
				Transform3D centerTranslation = new Transform3D();
				centerTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				Transform3D transform = new Transform3D();
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(stepAngle * i));
				transform.set(rotateAxisAngle);
				// The composed transform is T(centre) * R * T(-centre). It moves the point to the
				// origin, rotates it and moves it back, which is a rotation about centerPoint.
				centerTranslation.mul(transform);
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				centerTranslation.mul(inverseTranslation);

				centerTranslation.get(transformMatrix);
				Util.multiply(refPoint, transformMatrix);
				
				pointList2.add(refPoint);
			}
			pointList2.add(endPoint);
		}else{
			centerPoint.x = midPoint.x - centerDir.x*d; //arcRadius2 is not positive at this stage, left arc
			centerPoint.y = midPoint.y - centerDir.y*d;
			centerPoint.z = midPoint.z - centerDir.z*d;
			// compute the angle AOB spanned by the arc
			//B is vector between center point to B
			Vector3d B = new Vector3d();
			B.x = endPoint.x - centerPoint.x;
			B.y = endPoint.y - centerPoint.y;
			B.z = endPoint.z - centerPoint.z;
			B.normalize();
			
			//A is vector between center point to A
			Vector3d A = new Vector3d();
			A.x = startPoint.x - centerPoint.x;
			A.y = startPoint.y - centerPoint.y; 
			A.z = startPoint.z - centerPoint.z;
			A.normalize();
	
			//cos (AOB) = A.B/ |A|.|B|
			double angle = Math.abs(Math.toDegrees(Math.acos(A.dot(B)))); //already normalized, no need to divide it
			if(x>y) angle = 360d - angle; //height above half the chord spans more than 180 degrees
			double stepAngle = (angle)/11d;
			
			//build arc from center
			pointList2.add(endPoint);
			for(int i=1;i<=10; i++){
				Point3d refPoint = new Point3d();
				refPoint.x = endPoint.x;
				refPoint.y = endPoint.y;
				refPoint.z = endPoint.z;
				Matrix4d transformMatrix = new Matrix4d();
				Transform3D centerTranslation = new Transform3D();
				centerTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				Transform3D transform = new Transform3D();
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(stepAngle * i));
				transform.set(rotateAxisAngle);
				centerTranslation.mul(transform);
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				centerTranslation.mul(inverseTranslation);

				centerTranslation.get(transformMatrix);
				Util.multiply(refPoint, transformMatrix);
				
				pointList2.add(refPoint);
			}
			pointList2.add(startPoint);
		}
		
		//rotate the arc around the chord AB by arcZ2 degrees
		if(arcZ2.doubleValue()!=0){
			Vector3d chordVec = new Vector3d();
			chordVec.x= startPoint.x - endPoint.x;
			chordVec.y= startPoint.y - endPoint.y;
			chordVec.z= startPoint.z - endPoint.z;
			
			Matrix4d transformMatrix = new Matrix4d();
			
			Transform3D centerTranslation = new Transform3D();
			centerTranslation.setTranslation(new Vector3d(midPoint.x, midPoint.y, midPoint.z));
			
			Transform3D transform = new Transform3D();
			AxisAngle4d rotateAxisAngle = new AxisAngle4d(chordVec.x, chordVec.y, chordVec.z, 
					Math.toRadians(arcZ2.doubleValue()));
			transform.set(rotateAxisAngle);
			centerTranslation.mul(transform);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-midPoint.x, -midPoint.y, -midPoint.z));
			centerTranslation.mul(inverseTranslation);
			
			centerTranslation.get(transformMatrix);
			//ignore the first and the last point, they are on the chord
			for(int i=1;i<pointList2.size()-1; i++){
				Point3d pt = pointList2.get(i);	
				Util.multiply(pt, transformMatrix);
			}	
		}
	}
	
	/**
	 * The two arcs are computed independently of each other, so their order does not matter.
	 */
	public void computeArcPointList(){
		computeArcPointList1();
		computeArcPointList2();
	}
	
	/**
	 * Samples the arc over chord v0-v1 into pointList1, using v3 as the third point that fixes the
	 * surface normal. The same collinearity rule applies.
	 */
	public void computeArcPointList1(){
		pointList1.clear();
		
		Point3d startPoint = new Point3d();
		startPoint.x = v0.x;
		startPoint.y = v0.y;
		startPoint.z = v0.z;

		Point3d endPoint = new Point3d();
		endPoint.x = v1.x;
		endPoint.y = v1.y;
		endPoint.z = v1.z;
		
		Point3d midPoint = new Point3d();
		midPoint.x = (v1.x+ v0.x)/2d;
		midPoint.y = (v1.y+ v0.y)/2d;
		midPoint.z = (v1.z+ v0.z)/2d;
		
		Vector3d centerDir = new Vector3d();
		Vector3d vecAB = new Vector3d();
		vecAB.x = v0.x - v1.x;
		vecAB.y = v0.y - v1.y;
		vecAB.z = v0.z - v1.z;
		
		Vector3d vecA = new Vector3d();
		vecA.x = v1.x - v3.x;
		vecA.y = v1.y - v3.y;
		vecA.z = v1.z - v3.z;
		
		Vector3d vecB = new Vector3d();
		vecB.x = v0.x - v3.x;
		vecB.y = v0.y - v3.y;
		vecB.z = v0.z - v3.z;
		
		//up
		Vector3d up = new Vector3d();
		up.cross(vecB, vecA);
		//when the surface normal points down, swap start and end so the arc keeps its direction
		if(up.z<0){
			vecAB.x = v1.x - v0.x;
			vecAB.y = v1.y - v0.y;
			vecAB.z = v1.z - v0.z;
			
			startPoint.x = v1.x;
			startPoint.y = v1.y;
			startPoint.z = v1.z;
			
			endPoint.x = v0.x;
			endPoint.y = v0.y;
			endPoint.z = v0.z;
			
			vecA.x = v0.x - v3.x;
			vecA.y = v0.y - v3.y;
			vecA.z = v0.z - v3.z;

			vecB.x = v1.x - v3.x;
			vecB.y = v1.y - v3.y;
			vecB.z = v1.z - v3.z;
			
			up.cross(vecB, vecA);
		}
		double x  = arcRadius1; //arc height (sagitta)
			
		if(x<0) x=-x;
			
		double y = (v1.distance(v0))/2d;
			
		double d = ((y*y + x*x)/(2*x) - x);
			
		centerDir.cross(vecAB, up);
		centerDir.normalize();
		if(x==0){
			for(int i=0;i<=11; i++){
				Point3d pt = new Point3d();
				pt.interpolate(endPoint, startPoint, i/11d);
				pointList1.add(pt);
			}
			return;
		}
		Point3d centerPoint = new Point3d();
		if(arcRadius1>0){
			centerPoint.x = midPoint.x + centerDir.x*d;
			centerPoint.y = midPoint.y + centerDir.y*d;
			centerPoint.z = midPoint.z + centerDir.z*d;
			
			// compute the angle AOB spanned by the arc
			//B is vector between center point to A
			Vector3d B = new Vector3d();
			B.x = startPoint.x - centerPoint.x;
			B.y = startPoint.y - centerPoint.y;
			B.z = startPoint.z - centerPoint.z;
			B.normalize();
			
			//A is vector between center point to B
			Vector3d A = new Vector3d();
			A.x = endPoint.x - centerPoint.x;
			A.y = endPoint.y - centerPoint.y; 
			A.z = endPoint.z - centerPoint.z;
			A.normalize();
	
			//cos (AOB) = A.B/ |A|.|B|
			double angle = Math.abs(Math.toDegrees(Math.acos(B.dot(A)))); //already normalized, no need to divide it
			if(x>y) angle = 360d - angle; //height above half the chord spans more than 180 degrees
			double stepAngle = (angle)/11d;
			
			//build arc from center. e.g. StartPoint being rotated by stepAngle around center(centerPoint)
			pointList1.add(startPoint);
			for(int i=1;i<=10; i++){
				Point3d refPoint = new Point3d();
				refPoint.x = startPoint.x;
				refPoint.y = startPoint.y;
				refPoint.z = startPoint.z;
				Matrix4d transformMatrix = new Matrix4d();
				Transform3D centerTranslation = new Transform3D();
				centerTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				Transform3D transform = new Transform3D();
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(stepAngle * i));
				transform.set(rotateAxisAngle);
				centerTranslation.mul(transform);
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				centerTranslation.mul(inverseTranslation);

				centerTranslation.get(transformMatrix);
				Util.multiply(refPoint, transformMatrix);
				
				pointList1.add(refPoint);
			}
			pointList1.add(endPoint);
		}else{
			centerPoint.x = midPoint.x - centerDir.x*d; //arcRadius1 is not positive, left arc
			centerPoint.y = midPoint.y - centerDir.y*d;
			centerPoint.z = midPoint.z - centerDir.z*d;
				
			// compute the angle AOB spanned by the arc
			//B is vector between center point to B
			Vector3d B = new Vector3d();
			B.x = endPoint.x - centerPoint.x;
			B.y = endPoint.y - centerPoint.y;
			B.z = endPoint.z - centerPoint.z;
			B.normalize();
			
			//A is vector between center point to A
			Vector3d A = new Vector3d();
			A.x = startPoint.x - centerPoint.x;
			A.y = startPoint.y - centerPoint.y; 
			A.z = startPoint.z - centerPoint.z;
			A.normalize();
	
			//cos (AOB) = A.B/ |A|.|B|
			double angle = Math.abs(Math.toDegrees(Math.acos(A.dot(B)))); //already normalized, no need to divide it
			if(x>y) angle = 360d - angle; //height above half the chord spans more than 180 degrees
			double stepAngle = (angle)/11d;
			
			//build arc from center
			pointList1.add(endPoint);
			for(int i=1;i<=10; i++){
				Point3d refPoint = new Point3d();
				refPoint.x = endPoint.x;
				refPoint.y = endPoint.y;
				refPoint.z = endPoint.z;
				Matrix4d transformMatrix = new Matrix4d();
				Transform3D centerTranslation = new Transform3D();
				centerTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
				Transform3D transform = new Transform3D();
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(stepAngle * i));
				transform.set(rotateAxisAngle);
				centerTranslation.mul(transform);
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
				centerTranslation.mul(inverseTranslation);

				centerTranslation.get(transformMatrix);
				Util.multiply(refPoint, transformMatrix);
				
				pointList1.add(refPoint);
			}
			pointList1.add(startPoint);
		}
		
		//rotate the arc around the chord AB by arcZ1 degrees
		if(arcZ1.doubleValue()!=0){
			Vector3d chordVec = new Vector3d();
			chordVec.x= startPoint.x - endPoint.x;
			chordVec.y= startPoint.y - endPoint.y;
			chordVec.z= startPoint.z - endPoint.z;
			
			Matrix4d transformMatrix = new Matrix4d();
			
			Transform3D centerTranslation = new Transform3D();
			centerTranslation.setTranslation(new Vector3d(midPoint.x, midPoint.y, midPoint.z));
			
			Transform3D transform = new Transform3D();
			AxisAngle4d rotateAxisAngle = new AxisAngle4d(chordVec.x, chordVec.y, chordVec.z, 
					Math.toRadians(arcZ1.doubleValue()));
			transform.set(rotateAxisAngle);
			centerTranslation.mul(transform);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-midPoint.x, -midPoint.y, -midPoint.z));
			centerTranslation.mul(inverseTranslation);
			
			centerTranslation.get(transformMatrix);
			//ignore the first and the last point, they are on the chord
			for(int i=1;i<pointList1.size()-1; i++){
				Point3d pt = pointList1.get(i);	
				Util.multiply(pt, transformMatrix);
			}	
		}
	}

	@Override
	public ObjSurface getMirror() {
		return mirror;
	}

	@Override
	public ObjSurface getSymmetry() {
		return symmetry;
	}

	@Override
	public void setMirror(ObjSurface mirror) {
		// Passing any other ObjSurface subtype throws ClassCastException; null is accepted.
		this.mirror = (ArcQuadObjSurface)mirror;
	}

	@Override
	public void setSymmetry(ObjSurface symmetry) {
		this.symmetry = (ArcQuadObjSurface)symmetry;
	}

	@Override
	public void convertMetersToFeet() {
		Util.convertMetersToFeet(v0,Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v1,Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v2,Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v3,Precision.TWO_PRECISION);
		arcRadius1 = Util.convertMetersToFeet(arcRadius1.doubleValue(), Precision.TWO_PRECISION);
		arcRadius2 = Util.convertMetersToFeet(arcRadius2.doubleValue(), Precision.TWO_PRECISION);
		Util.convertMetersToFeet(p0,Precision.TWO_PRECISION);
		Util.convertMetersToFeet(p1,Precision.TWO_PRECISION);
		Util.convertMetersToFeet(p2,Precision.TWO_PRECISION);
		Util.convertMetersToFeet(p3,Precision.TWO_PRECISION);
	}

	@Override
	public void convertFeetToMeters() {
		Util.convertFeetToMeters(v0,Precision.TWO_PRECISION);
		Util.convertFeetToMeters(v1,Precision.TWO_PRECISION);
		Util.convertFeetToMeters(v2,Precision.TWO_PRECISION);
		Util.convertFeetToMeters(v3,Precision.TWO_PRECISION);
		arcRadius1 = Util.convertFeetToMeters(arcRadius1.doubleValue(), Precision.TWO_PRECISION);
		arcRadius2 = Util.convertFeetToMeters(arcRadius2.doubleValue(), Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p0,Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p1,Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p2,Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p3,Precision.TWO_PRECISION);
	}	
}
