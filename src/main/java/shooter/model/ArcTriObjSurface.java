/*
 * Models a triangular surface whose edge from v1 to v2 can be bent into a circular arc. The
 * vertices are kept both as Cartesian points and as Polar values; updatePolar derives the polars
 * from the points, and the unit conversions rescale both sets along with the arc height.
 * computeArcPointList turns the vertices, arcR and arcZ into twelve points along the bent edge and
 * stores them in pointList. It has to run again after any vertex or arc setting changes, since
 * nothing else in this class refreshes that list.
 */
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

public class ArcTriObjSurface extends ObjSurface{

	private Point3d v0 = new Point3d();
	private Point3d v1 = new Point3d();
	private Point3d v2 = new Point3d();
	private Polar p0 = new Polar();
	private Polar p1 = new Polar();
	private Polar p2 = new Polar();
	private Double arcR = Double.valueOf(1.0d);//height of the arc over the chord v1->v2, the sign picks the side of the chord
	private Double arcZ = Double.valueOf(0.0d);//rotation of the arc about its chord, in degrees
	/**
	 * Filled only by computeArcPointList, which clears it first; it holds copies of v1 and v2, so
	 * editing its points never moves the vertices.
	 */
	private List<Point3d> pointList = new ArrayList<Point3d>();
	
	private ArcTriObjSurface mirror;
	private ArcTriObjSurface symmetry;
	
	public ArcTriObjSurface(Integer id, String name, boolean activate, String objName, Color3f color)
	{
		super();
		setID(id);
		setName(name);
		setObjName(objName);
		setColor(color);
		setActivated(activate);
		
		
		// Default layout in meters is v0 (0, 2.5), v1 (0, -2.5), v2 (5, -2.5), a right triangle at
		// v1 in the z = 0 plane; under the English unit both lengths are converted to feet first.
		double x=5;
		double y=2.5;
		
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			x = Util.convertMetersToFeet(5, Precision.TWO_PRECISION);
			y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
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
		
		// Derived here so the polars match the default vertices.
		updatePolar();
	}

	
	/**
	 * Replaces all three polar objects with fresh ones from PolarUtil; call it after changing
	 * v0..v2, since the vertex setters do not.
	 */
	public void updatePolar()
	{
		p0 = PolarUtil.getPolar(v0);
		p1 = PolarUtil.getPolar(v1);
		p2 = PolarUtil.getPolar(v2);
			
	}
	
	
	public ArcTriObjSurface(Integer id, String name, boolean activate, String objName, Color3f color, Polar p0, Polar p1, Polar p2)
	{
		super();
		setID(id);
		setName(name);
		setObjName(objName);
		setColor(color);
		setActivated(activate);
		
		
		double x=5;
		double y=2.5;
		
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
		{
			x = Util.convertMetersToFeet(5, Precision.TWO_PRECISION);
			y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
		}

		
		
		v0.x = 0;
		v0.y = y;
		v0.z = 0;
		v1.x = 0;
		v1.y = -y;
		v1.z = 0;
		// Unlike the other constructor, v2 sits level with v0 rather than v1.
		v2.x = x;
		v2.y = y;
		v2.z = 0;
		
		// The given polars are stored as passed and updatePolar is not run, so they are not
		// derived from v0..v2.
		this.p0 = p0;
		this.p1 = p1;
		this.p2 = p2;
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


	public Point3d getV0() {
		return v0;
	}

	/**
	 * Stores the reference itself, so later edits to the passed point move this vertex; neither
	 * the polars nor pointList are refreshed.
	 */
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

	public Double getArcZ() {
		return arcZ;
	}

	public void setArcZ(Double arcZ) {
		this.arcZ = arcZ;
	}


	

	public Double getArcRadius() {
		return arcR;
	}


	/**
	 * Only the magnitude sets the arc height; zero gives a straight edge.
	 */
	public void setArcRadius(Double r) {
		this.arcR = r;
	}


	/**
	 * Fills pointList with 12 points along edge v1-v2, the two ends plus 10 interior points at
	 * equal angles. Worked with the metric defaults and arcR 1: up is (0, 0, 25), the chord runs
	 * from (0,-2.5,0) to (5,-2.5,0), half chord 2.5, radius (6.25+1)/2 = 3.625, d = 2.625, center
	 * (2.5, 0.125, 0), and the arc dips to y = -3.5, away from v0.
	 */
	public void computeArcPointList() {
		
		pointList.clear();
		
		// Copies rather than v1 and v2 themselves, because these objects end up in pointList.
		Point3d startPoint = new Point3d();
		startPoint.x = v1.x;
		startPoint.y = v1.y;
		startPoint.z = v1.z;
		
		Point3d endPoint = new Point3d();
		endPoint.x = v2.x;
		endPoint.y = v2.y;
		endPoint.z = v2.z;
		
		Point3d midPoint = new Point3d();
		midPoint.x = (v2.x + v1.x)/2.0d;
		midPoint.y = (v2.y + v1.y)/2.0d;
		midPoint.z = (v2.z + v1.z)/2.0d;
		
		Vector3d centerDir = new Vector3d();
		
		Vector3d vecAB = new Vector3d();
		vecAB.x = v1.x - v2.x;
		vecAB.y = v1.y - v2.y;
		vecAB.z = v1.z - v2.z;
		
		Vector3d A = new Vector3d();
		A.x = v2.x - v0.x;
		A.y = v2.y - v0.y;
		A.z = v2.z - v0.z;
		
		Vector3d B = new Vector3d();
		B.x = v1.x - v0.x;
		B.y = v1.y - v0.y;
		B.z = v1.z - v0.z;
		
		Vector3d up = new Vector3d();
		// Normal of the triangle's plane; it is the rotation axis and, crossed with the chord,
		// gives the direction of the center.
		up.cross(B, A);
		
		//keep the triangle normal pointing up by swapping the chord ends
		if(up.z < 0)
		{
			// Negating both vecAB and up leaves centerDir on the same side while up.z turns
			// positive.
			vecAB.x = v2.x - v1.x;
			vecAB.y = v2.y - v1.y;
			vecAB.z = v2.z - v1.z;
			
			startPoint.x = v2.x;
			startPoint.y = v2.y;
			startPoint.z = v2.z;	
			
			endPoint.x = v1.x;
			endPoint.y = v1.y;
			endPoint.z = v1.z;
			
			A.x = v1.x - v0.x;
			A.y = v1.y - v0.y;
			A.z = v1.z - v0.z;
			
			B.x = v2.x - v0.x;
			B.y = v2.y - v0.y;
			B.z = v2.z - v0.z;
			
			up.cross(B, A);
		}
		
		
		// x is the arc height and y half the chord length.
		double x = arcR;
		if(x < 0.0d) x = -x;
		double y = v2.distance(v1)/2.0d;
		
		//a flat arc lies along the chord, so its points are spaced evenly between the chord ends
		if(x == 0.0d)
		{
			for(int i = 0; i <= 11; i++)
			{
				Point3d flatPoint = new Point3d();
				// With t = 0 interpolate yields endPoint, so the flat list runs end to start;
				// returning here skips arcZ, which could not move points lying on the chord axis.
				flatPoint.interpolate(endPoint, startPoint, i/11.0d);
				pointList.add(flatPoint);
			}
			return;
		}
		
		//distance from the chord midpoint to the arc center
		double d = (y*y + x*x)/(2.0d*x) - x;
		
		// Perpendicular to the chord within the plane; in the example (-5,0,0) × (0,0,25) =
		// (0,125,0), normalized to (0,1,0), toward v0.
		centerDir.cross(vecAB, up);
		centerDir.normalize();
		
		Point3d centerPoint = new Point3d();
		
		if(arcR > 0.0d)
		{
			// The center lies d along centerDir, so the arc bulges the opposite way; when x > y, d
			// is negative and the center crosses onto the bulge side.
			centerPoint.x = midPoint.x + centerDir.x * d;
			centerPoint.y = midPoint.y + centerDir.y * d;
			centerPoint.z = midPoint.z + centerDir.z * d;
			
			Vector3d B1 = new Vector3d();
			B1.x = startPoint.x - centerPoint.x;
			B1.y = startPoint.y - centerPoint.y;
			B1.z = startPoint.z - centerPoint.z;
			B1.normalize();
			
			Vector3d A1 = new Vector3d();
			A1.x = endPoint.x - centerPoint.x;
			A1.y = endPoint.y - centerPoint.y;
			A1.z = endPoint.z - centerPoint.z;
			A1.normalize();
			
			// acos yields only 0 to 180 degrees; in the example the ends sit at (-2.5,-2.625) and
			// (2.5,-2.625) from the center, cos ≈ 0.049, about 87.2 degrees.
			double angle = Math.abs(Math.toDegrees(Math.acos(B1.dot(A1))));
			if(x > y) angle = 360.0d - angle; //a height above half the chord spans more than 180 degrees
			
			// Eleven steps join 12 points; the loop makes only the 10 interior ones, and the exact
			// ends are added separately.
			double stepAngle = angle/11.0d;
			
			pointList.add(startPoint);
			
			Vector3d pVec = new Vector3d();
			pVec.x = v0.x;
			pVec.y = v0.y;
			pVec.z = v0.z;
			// Every point p on the triangle's plane has up·p equal to this; the projection below
			// divides by up.z, so it needs a triangle that is not vertical.
			double cons = up.dot(pVec);
			
			for(int i = 1; i <= 10; i++)
			{
				Point3d refPoint = new Point3d();
				refPoint.x = startPoint.x;
				refPoint.y = startPoint.y;
				refPoint.z = startPoint.z;
				
				Matrix4d transformMatrix = new Matrix4d();
				
				// Composes T(center)·R·T(-center), rotating about an axis through the center;
				// reversing the multiply order would rotate about the world origin. Each point
				// starts from a fresh copy of startPoint, so no error builds up.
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
				
				//project the point back onto the plane of the triangle
				refPoint.z = (cons - up.x*refPoint.x - up.y*refPoint.y)/up.z;
							
				pointList.add(refPoint);
			}
			
			pointList.add(endPoint);
		}
		else
		{
			// Negative arcR mirrors the center across the chord and sweeps from endPoint, so here
			// the list runs end to start.
			centerPoint.x = midPoint.x - centerDir.x * d;
			centerPoint.y = midPoint.y - centerDir.y * d;
			centerPoint.z = midPoint.z - centerDir.z * d;
			
			Vector3d B1 = new Vector3d();
			B1.x = endPoint.x - centerPoint.x;
			B1.y = endPoint.y - centerPoint.y;
			B1.z = endPoint.z - centerPoint.z;
			B1.normalize();
			
			Vector3d A1 = new Vector3d();
			A1.x = startPoint.x - centerPoint.x;
			A1.y = startPoint.y - centerPoint.y;
			A1.z = startPoint.z - centerPoint.z;
			A1.normalize();
			
			double angle = Math.abs(Math.toDegrees(Math.acos(A1.dot(B1))));
			if(x > y) angle = 360.0d - angle; //a height above half the chord spans more than 180 degrees
			
			double stepAngle = angle/11.0d;
			
			pointList.add(endPoint);
			
			for(int i = 1; i <= 10; i++)
			{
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
				
				
				pointList.add(refPoint);
			}
			
			pointList.add(startPoint);

		}
		
		
		//rotate the inner arc points about the chord by arcZ degrees
		if(arcZ != 0.0d)
		{
			Vector3d chordVec = new Vector3d();
			chordVec.x = startPoint.x - endPoint.x;
			chordVec.y = startPoint.y - endPoint.y;
			chordVec.z = startPoint.z - endPoint.z;
			
			Matrix4d transformMatrix = new Matrix4d();
			
			
			Transform3D centerTranslation = new Transform3D();
			centerTranslation.setTranslation(new Vector3d(midPoint.x, midPoint.y, midPoint.z));
			
			Transform3D transform = new Transform3D();
			// The axis runs along the chord through midPoint.
			AxisAngle4d rotateAxisAngle = new AxisAngle4d(chordVec.x, chordVec.y, chordVec.z, Math.toRadians(arcZ.doubleValue()));
			transform.set(rotateAxisAngle);
			centerTranslation.mul(transform);
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-midPoint.x, -midPoint.y, -midPoint.z));
			centerTranslation.mul(inverseTranslation);
			
			centerTranslation.get(transformMatrix);
			
			// Points are changed in place inside pointList; the ends lie on the axis, so skipping
			// them loses nothing.
			for(int i = 1; i < pointList.size() - 1; i++)
			{
				Point3d pt = pointList.get(i);

				Util.multiply(pt, transformMatrix);
			}
		}
		
	}


	/**
	 * Returns the live list, which the next computeArcPointList clears and refills.
	 */
	public List<Point3d> getPointList() {
		return pointList;
	}





	@Override
	public ObjSurface getMirror() {
		return mirror;
	}


	@Override
	public ObjSurface getSymmetry() {
		return symmetry;
	}


	/**
	 * Any other ObjSurface subclass fails the cast with ClassCastException.
	 */
	@Override
	public void setMirror(ObjSurface mirror) {
		this.mirror = (ArcTriObjSurface)mirror;
		
	}


	@Override
	public void setSymmetry(ObjSurface symmetry) {
		this.symmetry = (ArcTriObjSurface)symmetry;
		
	}



	@Override
	public void convertMetersToFeet() {
		
		// Vertices and polars are passed to Util, while arcR takes the returned value; arcZ is an
		// angle and stays, and pointList keeps old coordinates until recomputed.
		Util.convertMetersToFeet(v0, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v2, Precision.TWO_PRECISION);
		
		arcR = Util.convertMetersToFeet(arcR.doubleValue(), Precision.TWO_PRECISION);
		
		Util.convertMetersToFeet(p0, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(p1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(p2, Precision.TWO_PRECISION);
		
	}


	@Override
	public void convertFeetToMeters() {
		// Mirrors convertMetersToFeet; pointList is likewise not recomputed.
		Util.convertFeetToMeters(v0, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(v1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(v2, Precision.TWO_PRECISION);
		
		arcR = Util.convertFeetToMeters(arcR.doubleValue(), Precision.TWO_PRECISION);
		
		Util.convertFeetToMeters(p0, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p2, Precision.TWO_PRECISION);
		
	}

}
