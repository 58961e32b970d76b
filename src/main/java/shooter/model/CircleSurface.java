/*
 * Models a circular surface in 3D by three control points on its rim, a center, a normal axis and
 * a radius, and derives from them a closed ring of rim points plus polar forms of the control
 * points. Edits go through updateCenter, updateRadius or updateAxisCenterAndRadius, each of which
 * moves the shared state and then rebuilds the derived lists. The isUpdate...Possible methods
 * repeat the same math without assigning any field, so a caller can test an edit first. Each
 * computed point passes through Util.twoPrecision, and unit conversion rescales all stored lengths
 * and points in place.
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

public class CircleSurface extends Surface {
	/**
	 * Field initializers run after super() and before the rest of this body, so the lists, center
	 * (origin) and axis (+z) already exist here; the body then places the three control points at
	 * 180°, 90° and 0° on a circle of the default radius in the xy plane.
	 */
	public CircleSurface(Integer id, String name, boolean activate, String floorName, Color3f color, boolean isSeating) {
		super();
		setID(id);
		setName(name);
		setActivated(activate);	
		setFloorName(floorName);
		setColor(color);
		setIsSeating(isSeating);	
		
		// Get 3 points on the circle
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		double defaultRadius = 15.0;
		// The 15 m default is converted when the program runs in English units, so radius, control
		// points and ring all start out in the active unit.
		if (Main.unit.equals(Unit.ENGLISH)) defaultRadius = Util.convertMetersToFeet(defaultRadius, Precision.TWO_PRECISION);
		radius = defaultRadius;
		p1.x = -radius;
		p1.y = 0;
		p1.z = 0;
		p2.x = 0;
		p2.y = radius;
		p2.z = 0;
		p3.x = radius;
		p3.y = 0;
		p3.z = 0;
		controlPoints.add(p1);
		controlPoints.add(p2);
		controlPoints.add(p3);
		// computePoints must come after the adds because it starts the ring from control point 2.
		computePoints();
		updatePolar();
	}
	
	/**
	 * Stores the list as given; updatePolar later clears and refills whatever list is stored here.
	 */
	public void setPolarPoints(List<Polar> polarPoints) {
		this.polarPoints = polarPoints; 
	} 

	public List<Polar> getPolarPoints() {
		return polarPoints; 
	}

	/**
	 * Rebuilds polarPoints as one Polar per control point, in the same order, via
	 * PolarUtil.getPolar; call it after any control point moves so the two lists stay in step.
	 */
	public void updatePolar() {
		polarPoints.clear();
		for (int i=0;i<controlPoints.size();i++) {
			Point3d controlPoint = controlPoints.get(i);
			Polar polarPoint = PolarUtil.getPolar(controlPoint);
			polarPoints.add(polarPoint); 
		}
		
	}
	
	/**
	 * Moves the whole circle by the difference between newCenter and the current center. Example:
	 * center (0,0,0) and newCenter (2,3,0) give offset (2,3,0), a translation that carries control
	 * point (15,0,0) to (17,3,0); radius and axis stay as they are.
	 */
	public void updateCenter(Point3d newCenter) {
		Vector3d offset = new Vector3d();
		offset.x = newCenter.x - center.x;
		offset.y = newCenter.y - center.y;
		offset.z = newCenter.z - center.z;
		Point3d firstPoint = new Point3d();
		Point3d secondPoint = new Point3d();
		Point3d thirdPoint = new Point3d();
		// ArrayList.get returns the stored objects, so these locals alias the control points
		// themselves and the Point3d objects made above are dropped.
		firstPoint = controlPoints.get(0);
		secondPoint = controlPoints.get(1);
		thirdPoint = controlPoints.get(2);
		Transform3D t = new Transform3D();
		t.setTranslation(offset);
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		t.get(m);
		Util.multiply(firstPoint, m);
		Util.multiply(secondPoint, m);
		Util.multiply(thirdPoint, m);
		Util.twoPrecision(firstPoint);
		Util.twoPrecision(secondPoint);
		Util.twoPrecision(thirdPoint);
		// center is copied field by field rather than replaced by newCenter, so later changes to
		// the caller's point do not move the circle.
		center.x = newCenter.x;
		center.y = newCenter.y;
		center.z = newCenter.z;
		// computePoints runs last because it reads both the moved control point 2 and the new
		// center.
		updatePolar();
		computePoints();
	}
	
	/**
	 * Tests a new radius without assigning any field: it rescales the control points about the
	 * current center on the copies, then asks isComputePointsPossible to build a ring from the
	 * rescaled third point. Any exception along the way yields false.
	 */
	public boolean isUpdateRadiusPossible(double tempRadius) {
		boolean possible = true;
		try {
			Point3d tempCenter = Util.getCopyPoint(center);
			Vector3d tempAxis = Util.getCopyVector(axis);
			Point3d p1 = Util.getCopyPoint(getControlPoints().get(0));
			Point3d p2 = Util.getCopyPoint(getControlPoints().get(1));
			Point3d p3 = Util.getCopyPoint(getControlPoints().get(2));
			Vector3d p1Dir = new Vector3d();
			Vector3d p2Dir = new Vector3d();
			Vector3d p3Dir = new Vector3d();
			// Each direction is the unit vector from the center toward a control point, and
			// scaling it by tempRadius puts the point at the new distance. Example: center
			// (0,0,0), p3 (15,0,0) and tempRadius 20 give direction (1,0,0) and p3 (20,0,0).
			p1Dir.x = p1.x-tempCenter.x;
			p1Dir.y = p1.y-tempCenter.y;
			p1Dir.z = p1.z-tempCenter.z;
			p2Dir.x = p2.x-tempCenter.x;
			p2Dir.y = p2.y-tempCenter.y;
			p2Dir.z = p2.z-tempCenter.z;
			p3Dir.x = p3.x-tempCenter.x;
			p3Dir.y = p3.y-tempCenter.y;
			p3Dir.z = p3.z-tempCenter.z;
			p1Dir.normalize();
			p2Dir.normalize();
			p3Dir.normalize();
			p1.x = tempCenter.x + tempRadius * p1Dir.x;
			p1.y = tempCenter.y + tempRadius * p1Dir.y;
			p1.z = tempCenter.z + tempRadius * p1Dir.z;
			p2.x = tempCenter.x + tempRadius * p2Dir.x;
			p2.y = tempCenter.y + tempRadius * p2Dir.y;
			p2.z = tempCenter.z + tempRadius * p2Dir.z;
			p3.x = tempCenter.x + tempRadius * p3Dir.x;
			p3.y = tempCenter.y + tempRadius * p3Dir.y;
			p3.z = tempCenter.z + tempRadius * p3Dir.z;
			Util.twoPrecision(p1);
			Util.twoPrecision(p2);
			Util.twoPrecision(p3);
			possible = isComputePointsPossible(p3, tempCenter, tempAxis);
		} catch (Exception ex) {
			possible = false;
		}
		return possible;
	}
	
	/**
	 * Unlike setRadius, this keeps the control points, polar forms and ring in step with the new
	 * radius; the order matters because updatePolar and computePoints both read the moved control
	 * points.
	 */
	public void updateRadius(double radiusPar) {
		radius = radiusPar;
		updateControlPoints();					
		updatePolar();
		computePoints();
	}
	
	/**
	 * Pushes each control point along its own direction from the center out to the current radius,
	 * keeping its angle around the circle. The locals alias the stored points, so the assignments
	 * below move the control points in place.
	 */
	private void updateControlPoints() {
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		p1 = controlPoints.get(0);
		p2 = controlPoints.get(1);
		p3 = controlPoints.get(2);
		Vector3d p1Dir = new Vector3d();
		Vector3d p2Dir = new Vector3d();
		Vector3d p3Dir = new Vector3d();
		p1Dir.x = p1.x-center.x;
		p1Dir.y = p1.y-center.y;
		p1Dir.z = p1.z-center.z;
		p2Dir.x = p2.x-center.x;
		p2Dir.y = p2.y-center.y;
		p2Dir.z = p2.z-center.z;
		p3Dir.x = p3.x-center.x;
		p3Dir.y = p3.y-center.y;
		p3Dir.z = p3.z-center.z;
		p1Dir.normalize();
		p2Dir.normalize();
		p3Dir.normalize();
		p1.x = center.x + radius * p1Dir.x;
		p1.y = center.y + radius * p1Dir.y;
		p1.z = center.z + radius * p1Dir.z;
		p2.x = center.x + radius * p2Dir.x;
		p2.y = center.y + radius * p2Dir.y;
		p2.z = center.z + radius * p2Dir.z;
		p3.x = center.x + radius * p3Dir.x;
		p3.y = center.y + radius * p3Dir.y;
		p3.z = center.z + radius * p3Dir.z;
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);
	}
	
	/**
	 * Tests whether three proposed control points give a usable circle, without assigning any
	 * field. The center is where the perpendicular bisectors of chords p1-p2 and p2-p3 meet, and
	 * the result is false if they do not meet, if the radius falls outside minRadius..maxRadius,
	 * or if any step throws.
	 */
	public boolean isUpdateControlPointsPossible(Point3d p1, Point3d p2, Point3d p3) {
		boolean possible = true;
		try {
			// compute the axis using the cross product of the translated points
			// ensure the z of the axis is positive.
			Vector3d tempAxis = Util.getCopyVector(axis);
			Vector3d t = new Vector3d();
			Vector3d u = new Vector3d();
			t.x = p1.x-p2.x;
			t.y = p1.y-p2.y;
			t.z = p1.z-p2.z;
			u.x = p3.x-p2.x;
			u.y = p3.y-p2.y;
			u.z = p3.z-p2.z;
			tempAxis.cross(t, u);
			// Swapping the operands negates the cross product, so the normal has z >= 0 whatever
			// order the points come in. Example: p1 (-15,0,0), p2 (0,15,0), p3 (15,0,0) give t
			// (-15,-15,0), u (15,-15,0) and axis (0,0,450), which is kept.
			if (tempAxis.z < 0) tempAxis.cross(u, t);
			Util.twoPrecision(tempAxis);
			// get the orthogonal direction for t and u (using the axis as normal)
			Vector3d bt = new Vector3d();
			Vector3d bu = new Vector3d();
			// Crossing the normal with a chord gives a direction in the circle's plane at right
			// angles to that chord; in the example bt is (6750,-6750,0) and bu (6750,6750,0).
			// Neither is normalized.
			bt.cross(tempAxis, t);
			bu.cross(tempAxis, u);

			// The bisectors pass through the chord midpoints; in the example m1 is (-7.5,7.5,0)
			// and m2 is (7.5,7.5,0).
			Point3d m1 = new Point3d();
			m1.x = (p1.x + p2.x)/2;
			m1.y = (p1.y + p2.y)/2;
			m1.z = (p1.z + p2.z)/2;
			Point3d m2 = new Point3d();
			m2.x = (p2.x + p3.x)/2;
			m2.y = (p2.y + p3.y)/2;
			m2.z = (p2.z + p3.z)/2;

			// define lines
			Line line1 = new Line();
			// Line holds two endpoints, so each bisector is given as a long segment reaching
			// 100000 times its direction on either side of the midpoint; only x and y are used, so
			// the intersection is found in the xy projection.
			line1.X1 = m1.x - 100000 * bt.x;
			line1.Y1 = m1.y - 100000 * bt.y;
			line1.X2 = m1.x + 100000 * bt.x;
			line1.Y2 = m1.y + 100000 * bt.y;
			Line line2 = new Line();
			line2.X1 = m2.x - 100000 * bu.x;
			line2.Y1 = m2.y - 100000 * bu.y;
			line2.X2 = m2.x + 100000 * bu.x;
			line2.Y2 = m2.y + 100000 * bu.y;

			// intersect to find the center of the circle
			// and map back to 3d
			Point3d iPoint = Util.get2DIntersection(line1, line2);
			if (iPoint != null) {
				// The 2D hit is mapped back onto bisector 1 to recover z: offset is the parameter
				// along bt, taken from whichever of bt.x or bt.y is larger in size so as not to
				// divide by a tiny component. Example: (0 - (-7.5)) / 6750 with bt.z 0 gives z 0,
				// so the center is (0,0,0) and the radius 15.
				double offset = (Math.abs(bt.x) >= Math.abs(bt.y)) ? (iPoint.x - m1.x)/bt.x : (iPoint.y - m1.y)/bt.y;
				iPoint.z = m1.z + offset * bt.z;
				Util.twoPrecision(iPoint);
				Point3d tempCenter = new Point3d();
				tempCenter.x = iPoint.x;
				tempCenter.y = iPoint.y;
				tempCenter.z = iPoint.z;
				// reject circles whose radius is out of range
				double tempRadius = tempCenter.distance(p1);
				// minRadius and maxRadius are static, so the same limits apply to every circle.
				if (tempRadius > CircleSurface.maxRadius || tempRadius < CircleSurface.minRadius) possible = false;
				if (possible) possible = isComputePointsPossible(p3, tempCenter, tempAxis);
			} else {
				possible = false;
			}
		} catch (Exception ex) {
			possible = false;
		}
		return possible;
	}
	
	/**
	 * Runs the bisector construction of isUpdateControlPointsPossible on the stored control points
	 * and, only when the bisectors meet, commits axis, center and radius and rebuilds the ring;
	 * otherwise nothing changes. The control points are not moved, so polarPoints stays valid
	 * without updatePolar.
	 */
	public void updateAxisCenterAndRadius() {
		// compute the axis using the cross product of the translated points
		// ensure the z of the axis is positive.
		Vector3d tempAxis = Util.getCopyVector(axis);
		Point3d p1 = Util.getCopyPoint(controlPoints.get(0));
		Point3d p2 = Util.getCopyPoint(controlPoints.get(1));
		Point3d p3 = Util.getCopyPoint(controlPoints.get(2));
		Vector3d t = new Vector3d();
		Vector3d u = new Vector3d();
		t.x = p1.x-p2.x;
		t.y = p1.y-p2.y;
		t.z = p1.z-p2.z;
		u.x = p3.x-p2.x;
		u.y = p3.y-p2.y;
		u.z = p3.z-p2.z;
		tempAxis.cross(t, u);
		if (tempAxis.z < 0) tempAxis.cross(u, t);
		Util.twoPrecision(tempAxis);
		// get the orthogonal direction for t and u (using the axis as normal)
		Vector3d bt = new Vector3d();
		Vector3d bu = new Vector3d();
		bt.cross(tempAxis, t);
		bu.cross(tempAxis, u);

		Point3d m1 = new Point3d();
		m1.x = (p1.x + p2.x)/2;
		m1.y = (p1.y + p2.y)/2;
		m1.z = (p1.z + p2.z)/2;
		Point3d m2 = new Point3d();
		m2.x = (p2.x + p3.x)/2;
		m2.y = (p2.y + p3.y)/2;
		m2.z = (p2.z + p3.z)/2;

		// define lines
		Line line1 = new Line();
		line1.X1 = m1.x - 100000 * bt.x;
		line1.Y1 = m1.y - 100000 * bt.y;
		line1.X2 = m1.x + 100000 * bt.x;
		line1.Y2 = m1.y + 100000 * bt.y;
		Line line2 = new Line();
		line2.X1 = m2.x - 100000 * bu.x;
		line2.Y1 = m2.y - 100000 * bu.y;
		line2.X2 = m2.x + 100000 * bu.x;
		line2.Y2 = m2.y + 100000 * bu.y;
		
		// intersect to find the center of the circle
		// and map back to 3d
		Point3d iPoint = Util.get2DIntersection(line1, line2);
		if (iPoint != null) {
			axis = Util.getCopyVector(tempAxis);
			double offset = (Math.abs(bt.x) >= Math.abs(bt.y)) ? (iPoint.x - m1.x)/bt.x : (iPoint.y - m1.y)/bt.y;
			iPoint.z = m1.z + offset * bt.z;
			Util.twoPrecision(iPoint);
			center.x = iPoint.x;
			center.y = iPoint.y;
			center.z = iPoint.z;
			// The radius is the distance from the new center to control point 0, while
			// computePoints starts the ring from control point 2.
			radius = center.distance(p1);
			computePoints();
		}
	}

	
	/**
	 * Returns the live list, so a caller that edits it must then refresh the derived state with
	 * updatePolar and computePoints or updateAxisCenterAndRadius.
	 */
	public List<Point3d> getControlPoints(){
		return controlPoints;
	}
	
	/**
	 * Replaces the list reference only and recomputes nothing; the update methods read indexes 0
	 * to 2, so a list of fewer than three points makes them throw.
	 */
	public void setControlPoints(List<Point3d> controlPointsPar) {
		controlPoints = controlPointsPar;
	}
	
	public Vector3d getAxis() {
		return axis;
	}
	
	public void setAxis(Vector3d axisPar) {
		axis = axisPar;
	}
	
	public List<Point3d> getPointList(){
		return pointList;
	}
	
	public void setPointList(List<Point3d> pointListPar) {
		pointList = pointListPar;
	}
	
	public Point3d getCenter() {
		return center;
	}
	
	/**
	 * Stores the reference, so the circle's center then shares the caller's object; the ring is
	 * not rebuilt.
	 */
	public void setCenter(Point3d centerPar) {
		center = centerPar;
	}
	
	public int getNumSectors() {
		return numSectors;
	}
	
	/**
	 * Takes effect at the next computePoints, which then yields numSectors + 2 points.
	 */
	public void setNumSectors(int numSectorsPar) {
		numSectors = numSectorsPar;
	}
	/**
	 * Only stores the value; control points and ring stay where they were, unlike with
	 * updateRadius.
	 */
	public void setRadius(double val) {
		radius = val;
	}
	
	public double getRadius() {
		return radius;
	}
	
	/**
	 * Builds the same ring computePoints would, but around the given start point, center and axis
	 * and into a local list that is then dropped, so no field changes. It returns false only if an
	 * exception is thrown while building.
	 */
	public boolean isComputePointsPossible(Point3d p3, Point3d tempCenter, Vector3d tempAxis){
		boolean possible = true;
		List<Point3d> tempPointList = new ArrayList<Point3d>();	
		try {
			// startPoint is the caller's object, placed in the list without copying and only read
			// below.
			Point3d startPoint = p3;
			tempPointList.add(Util.getCopyPoint(tempCenter));
			tempPointList.add(startPoint);
			int nPoints = numSectors-1;
			double angle = 360.0/numSectors;
			for (int i=1;i<=nPoints;i++) {
				Point3d point = new Point3d();
				point.x = startPoint.x;
				point.y = startPoint.y;
				point.z = startPoint.z;
				Transform3D transform = new Transform3D();
				transform.setIdentity();
				Transform3D t1 = new Transform3D();
				t1.setTranslation(new Vector3d(tempCenter.x, tempCenter.y, tempCenter.z));
				transform.mul(t1);
				Transform3D t2 = new Transform3D();
				AxisAngle4d a1 = new AxisAngle4d(tempAxis.x, tempAxis.y, tempAxis.z, Math.toRadians(angle*i));
				t2.set(a1);
				transform.mul(t2);
				Transform3D t3 = new Transform3D();
				t3.setTranslation(new Vector3d(-tempCenter.x, -tempCenter.y, -tempCenter.z));
				transform.mul(t3);
				Matrix4d m = new Matrix4d();
				transform.get(m);

				Util.multiply(point, m);
				Util.twoPrecision(point);
				tempPointList.add(point);
			}
			tempPointList.add(Util.getCopyPoint(startPoint));
		} catch (Exception ex) {
			possible = false;
		}
		return possible;
	}
	
	/**
	 * Rebuilds pointList as the center, then a copy of control point 2, then numSectors - 1
	 * rotations of it about the axis through the center, then the start again to close the rim.
	 * Example: with 20 sectors the step is 18°, the loop rotates by 18° up to 342°, and the list
	 * holds 22 points.
	 */
	public void computePoints(){
		pointList.clear();
		Point3d startPoint = Util.getCopyPoint(controlPoints.get(2));
		pointList.add(Util.getCopyPoint(center));
		pointList.add(startPoint);
		int nPoints = numSectors-1;
		double angle = 360.0/numSectors;
		for (int i=1;i<=nPoints;i++) {
			Point3d point = new Point3d();
			point.x = startPoint.x;
			point.y = startPoint.y;
			point.z = startPoint.z;
			// Transform3D.mul post-multiplies, so transform becomes T(center) * R(axis, angle) *
			// T(-center): applied to a point it moves the center to the origin, rotates about the
			// axis and moves back, a rotation about the line through the center.
			Transform3D transform = new Transform3D();
			transform.setIdentity();
			Transform3D t1 = new Transform3D();
			t1.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(t1);
			Transform3D t2 = new Transform3D();
			AxisAngle4d a1 = new AxisAngle4d(axis.x, axis.y, axis.z, Math.toRadians(angle*i));
			t2.set(a1);
			transform.mul(t2);
			Transform3D t3 = new Transform3D();
			t3.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
			transform.mul(t3);
			Matrix4d m = new Matrix4d();
			transform.get(m);

			Util.multiply(point, m);
			Util.twoPrecision(point);
			pointList.add(point);
		}
		// The closing copy repeats the start so the rim loop ends where it began.
		pointList.add(Util.getCopyPoint(startPoint));
	}
	
	/**
	 * The cast throws ClassCastException for any Surface that is not a CircleSurface.
	 */
	@Override
	public void setMirror(Surface surface) {
		mirror = (CircleSurface) surface;
	}

	/**
	 * As with setMirror, a Surface of another type makes the cast throw ClassCastException.
	 */
	@Override
	public void setSymmetry(Surface surface) {
		symmetry = (CircleSurface) surface;
	}

	@Override
	public Surface getMirror() {
		return mirror;
	}

	@Override
	public Surface getSymmetry() {
		return symmetry;
	}

	
	/**
	 * Rescales the stored lengths and points from meters to feet in place, including the axis
	 * vector, control points, polar forms and ring, so no recomputation is needed afterwards;
	 * numSectors is a count and stays as it is.
	 */
	@Override
	public void convertMetersToFeet() {
		radius = Util.convertMetersToFeet(radius, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(axis, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(center, Precision.TWO_PRECISION);
		for (Point3d pt : controlPoints) Util.convertMetersToFeet(pt, Precision.TWO_PRECISION);
		for (Polar polarPoint : polarPoints) Util.convertMetersToFeet(polarPoint, Precision.TWO_PRECISION);
		for (Point3d pt : pointList) Util.convertMetersToFeet(pt, Precision.TWO_PRECISION);
	}

	/**
	 * The inverse of convertMetersToFeet, over the same fields.
	 */
	@Override
	public void convertFeetToMeters() {
		radius = Util.convertFeetToMeters(radius, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(axis, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(center, Precision.TWO_PRECISION);
		for (Point3d pt : controlPoints) Util.convertFeetToMeters(pt, Precision.TWO_PRECISION);
		for (Polar polarPoint : polarPoints) Util.convertFeetToMeters(polarPoint, Precision.TWO_PRECISION);
		for (Point3d pt : pointList) Util.convertFeetToMeters(pt, Precision.TWO_PRECISION);
	}

	/**
	 * Typed as CircleSurface, which is why the overriding setters must cast.
	 */
	CircleSurface mirror, symmetry;
	/**
	 * Overwritten by the constructor with the unit-dependent default.
	 */
	double radius = 15;
	int numSectors = 20;
	/**
	 * updateAxisCenterAndRadius later replaces the +z axis with an unnormalized normal whose
	 * length depends on the control points.
	 */
	private Point3d center = new Point3d();
	private Vector3d axis = new Vector3d(0,0,1);
	// control points are world points that constrain the surface
	List<Point3d> controlPoints = new ArrayList<Point3d>(); 
	// polar form of the control points
	List<Polar> polarPoints = new ArrayList<Polar>(); 
	// point list is computed from the control points around the axis
	private List<Point3d> pointList = new ArrayList<Point3d>();
	
	/**
	 * Static and non-final, so these limits are shared by all instances and a change to them
	 * affects every circle; minRadius and maxRadius are checked in isUpdateControlPointsPossible.
	 */
	public static double minRadius = 1.0;
	public static double maxRadius = 250.0;
	public static int minNumSectors = 5;
	public static int maxNumSectors = 25;
}
