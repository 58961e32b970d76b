/*
 * Models a triangular audience area whose edge between the second and third vertices is drawn as
 * an arc, keeping each vertex at audience height, at floor level and in polar form. The
 * constructors place a default triangle sized for the current unit, at the seated or standing
 * height taken from Audience. updatePolar derives the polar vertices from the floor ones.
 * computeArcPointList fills pointList, which getPointList exposes, either from the first revolve
 * profile of a revolve surface linked through link "A", or by sampling a circular arc over the
 * v1-v2 chord that is bent by arcR and tilted by arcZ. Unit conversion rescales every stored
 * length but leaves the tilt angle alone.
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
import shooter.view.DesignRoomFloorPanel;
import shooter.view.MicroSurface;
import shooter.view.PolarUtil;
import shooter.view.Util;

/**
 * Triangular audience surface whose V1-V2 edge is drawn as an arc.
 */
public class ArcTriSurface extends Surface {
	
	/** vertex0 at audience height, stored in the Cartesian system */
	private Point3d v0 = new Point3d();
	
	/** vertex1 at audience height, stored in the Cartesian system */
	private Point3d v1 = new Point3d();
	
	/** vertex2 at audience height, stored in the Cartesian system */
	private Point3d v2 = new Point3d();
	
	/** vertex0, stored in the Polar system */
	private Polar p0 = new Polar();
	
	/** vertex1, stored in the Polar system */
	private Polar p1 = new Polar();
	
	/** vertex2, stored in the Polar system */
	private Polar p2 = new Polar();
	
	/** vertex0 at floor level, stored in the Cartesian system */
	private Point3d fv0 = new Point3d();
	
	/** vertex1 at floor level, stored in the Cartesian system */
	private Point3d fv1 = new Point3d();
	
	/** vertex2 at floor level, stored in the Cartesian system */
	private Point3d fv2 = new Point3d();
	
	/** arc radius */
	private Double arcR = 1.0;
	
	/** tilt of the arc around its chord, in degrees */
	private Double arcZ = 0.0;
	
	/** point list which represents the arc */
	private List<Point3d> pointList = new ArrayList<Point3d>();
	
	/** mirror ArcTriSurface object */
	private ArcTriSurface mirror;
	
	/** symmetric ArcTriSurface object */
	private ArcTriSurface symmetry;
	
	/**
	 * A constructor of ArcTriSurface, with all default values.
	 */
	public ArcTriSurface(Integer id, String name, boolean activate, String floorName, Color3f color, boolean isSeating) {
		setID(id);
		setName(name);
		setActivated(activate);
		setFloorName(floorName);
		setColor(color);
		setIsSeating(isSeating);
		
		// The Audience height is copied into the vertices once here, so a later change to
		// Audience.seatingHeight or standingHeight does not move this surface.
		double zOffset = 0.0;
		if (isSeating == true) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}
		
		// The default triangle is 5 by 2.5 meters; under the English unit both sizes are first
		// converted to feet, so the shape matches the working unit.
		double x = 5.0;
		double y = 2.5;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
			y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
		}
		
		// Cartesian system, at audience height
		v0.x = 0.0;
		// With x = 5 and y = 2.5 the triangle is v0 (0, 2.5), v1 (0, -2.5), v2 (5, -2.5): a right
		// angle at v1, with the arc edge v1-v2 running along +x.
		v0.y = y;
		v0.z = zOffset;
		
		v1.x = 0.0;
		v1.y = -y;
		v1.z = zOffset;
		
		v2.x = x;
		v2.y = -y;
		v2.z = zOffset;
		
		// Cartesian system, at floor level
		fv0.x = 0.0;
		// The floor vertices repeat the same x and y with z = 0; updatePolar works from these, so
		// the polar form never carries the audience height.
		fv0.y = y;
		fv0.z = 0.0;
		
		fv1.x = 0.0;
		fv1.y = -y;
		fv1.z = 0.0;
		
		fv2.x = x;
		fv2.y = -y;
		fv2.z = 0.0;
		
		// setFV0 to setFV2 do not refresh p0 to p2, so updatePolar has to be called again after a
		// floor vertex is replaced.
		updatePolar();
	}
	
	/**
	 * Constructor
	 * 
	 * @param id
	 * @param name
	 * @param activate
	 * @param floorName
	 * @param color
	 * @param isSeating
	 * @param p0
	 * @param p1
	 * @param p2
	 */
	public ArcTriSurface(Integer id, String name, boolean activate, String floorName,
			Color3f color, boolean isSeating, Polar p0, Polar p1, Polar p2) {
		
		setID(id);
		setName(name);
		setActivated(activate);
		setFloorName(floorName);
		setColor(color);
		setIsSeating(isSeating);
		
		double zOffset = 0.0;
		if (isSeating == true) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}

		double x = 5.0;
		double y = 2.5;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			x = Util.convertMetersToFeet(5.0, Precision.TWO_PRECISION);
			y = Util.convertMetersToFeet(2.5, Precision.TWO_PRECISION);
		}
		
		// Cartesian system, at audience height
		v0.x = 0.0;
		v0.y = y;
		v0.z = zOffset;
		
		v1.x = 0.0;
		v1.y = -y;
		v1.z = zOffset;
		
		v2.x = x;
		v2.y = -y;
		v2.z = zOffset;
		
		// Cartesian system, at floor level
		fv0.x = 0.0;
		fv0.y = y;
		fv0.z = 0.0;
		
		fv1.x = 0.0;
		fv1.y = -y;
		fv1.z = 0.0;
		
		fv2.x = x;
		fv2.y = -y;
		fv2.z = 0.0;
		
		// The Cartesian vertices keep the default triangle, while p0 to p2 are stored by reference
		// as passed and are not derived from fv0 to fv2.
		this.p0 = p0;
		this.p1 = p1;
		this.p2 = p2;
	}
	
	public void updatePolar() {
		// Polar system
		p0 = PolarUtil.getPolar(fv0);
		p1 = PolarUtil.getPolar(fv1);
		p2 = PolarUtil.getPolar(fv2);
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
	
	public Point3d getFV0() {
		return fv0;
	}
	
	public void setFV0(Point3d fv0) {
		this.fv0 = fv0;
	}
	
	public Point3d getFV1() {
		return fv1;
	}
	
	public void setFV1(Point3d fv1) {
		this.fv1 = fv1;
	}
	
	public Point3d getFV2() {
		return fv2;
	}
	
	public void setFV2(Point3d fv2) {
		this.fv2 = fv2;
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
	
	public Double getArcZ() {
		return arcZ;
	}
	
	public void setArcZ(Double arcZ) {
		this.arcZ = arcZ;
	}
	
	public Double getArcRadius() {
		return arcR;
	}
	
	public void setArcRadius(Double arcR) {
		this.arcR = arcR;
	}
	
	/**
	 * Reads floorList, surfaceList and vertexList of link "A" at the same index and returns the
	 * first RevolveSurface joined at vertex "F" (any case); entries on unknown floors are skipped,
	 * and null comes back when the link is absent, nothing matches or an exception ends the scan.
	 */
	public RevolveSurface getArcLinkedSurface() {
		RevolveSurface linkedSurface = null;
		try {
			Link link = getLink("A");
			if (link != null) {
				for (int i = 0; i < link.vertexList.size(); i++) {
					String floorName = link.floorList.get(i);
					String strSurfaceID = link.surfaceList.get(i);
					String vertex = link.vertexList.get(i);
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					if (floor != null) {
						// A non-numeric ID makes new Integer throw NumberFormatException, which
						// the empty catch turns into a null result without checking later entries.
						Integer surfaceID = new Integer(strSurfaceID);
						Surface surface = floor.getSurface(surfaceID);
						if (surface instanceof RevolveSurface && vertex.equalsIgnoreCase("F")) { // must be a revolve surface and the vertex is "F"
							linkedSurface = (RevolveSurface)surface;
							return linkedSurface;
						}
					}
				}
			}
		} catch (Exception exc) {
		}
		return linkedSurface;
	}
	
	/**
	 * Rebuilds pointList from scratch on each call; a linked revolve surface takes precedence, and
	 * only without one are arcR and arcZ used.
	 */
	public void computeArcPointList() {
		pointList.clear();
		RevolveSurface linkedSurface = getArcLinkedSurface();
		if (linkedSurface != null) {
			double zOffset = 0.0;
			if (isSeating() == true)
				zOffset = Audience.seatingHeight;
			else
				zOffset = Audience.standingHeight;
			
			// Only the first revolve micro-surface is read; each of its micro-surfaces adds its
			// FV0 and FV1 raised to audience height, giving two points per micro-surface.
			RevolveMicroSurface revMS = linkedSurface.getRevSurfaceList().get(0);
			for (int i = 0; i < revMS.getSurfaceList().size(); i++) {
				MicroSurface ms = revMS.getSurfaceList().get(i);
				Point3d v0 = Util.getCopyPoint(ms.getFV0());
				Point3d v1 = Util.getCopyPoint(ms.getFV1());
				v0.z += zOffset;
				v1.z += zOffset;
				pointList.add(v0);
				pointList.add(v1);
			}
		} else {
			// startPoint and endPoint are new points holding v1 and v2, so reordering or tilting
			// below never moves the vertices themselves.
			Point3d startPoint = new Point3d();
			startPoint.x = v1.x;
			startPoint.y = v1.y;
			startPoint.z = v1.z;
			
			Point3d endPoint = new Point3d();
			endPoint.x = v2.x;
			endPoint.y = v2.y;
			endPoint.z = v2.z;
			
			Point3d midPoint = new Point3d();
			midPoint.x = (v2.x + v1.x) / 2.0;
			midPoint.y = (v2.y + v1.y) / 2.0;
			midPoint.z = (v2.z + v1.z) / 2.0;
			
			Vector3d centerDir = new Vector3d();
			
			Vector3d vecAB = new Vector3d();
			vecAB.x = v1.x - v2.x;
			vecAB.y = v1.y - v2.y;
			vecAB.z = v1.z - v2.z;
			
			Vector3d vecA = new Vector3d();
			vecA.x = v2.x - v0.x;
			vecA.y = v2.y - v0.y;
			vecA.z = v2.z - v0.z;

			Vector3d vecB = new Vector3d();
			vecB.x = v1.x - v0.x;
			vecB.y = v1.y - v0.y;
			vecB.z = v1.z - v0.z;

			Vector3d up = new Vector3d();
			// vecAB is always start minus end, and up = vecB × vecA is the triangle's normal; for
			// the default triangle vecB = (0, -5, 0), vecA = (5, -5, 0) and up = (0, 0, 25).
			up.cross(vecB, vecA);
			// When the normal points down, start and end swap and up is rebuilt from the swapped
			// vectors, which flips it upward, so the rotations below turn the same way for either
			// vertex winding.
			if (up.z < 0.0) {
				vecAB.x = v2.x - v1.x;
				vecAB.y = v2.y - v1.y;
				vecAB.z = v2.z - v1.z;
				
				startPoint.x = v2.x;
				startPoint.y = v2.y;
				startPoint.z = v2.z;
				
				endPoint.x = v1.x;
				endPoint.y = v1.y;
				endPoint.z = v1.z;

				vecA.x = v1.x - v0.x;
				vecA.y = v1.y - v0.y;
				vecA.z = v1.z - v0.z;
				
				vecB.x = v2.x - v0.x;
				vecB.y = v2.y - v0.y;
				vecB.z = v2.z - v0.z;
				
				up.cross(vecB, vecA); // up vector
			}
			
			// arcR acts as the arc's height above the chord, its sign choosing the side, and y is
			// half the chord length.
			double x = arcR;
			if (x < 0.0)
				x = -x;
			// From height x and half-chord y the circle radius is (y² + x²) / (2x), and d is that
			// radius minus x; for the default chord of 5 with arcR = 1, y = 2.5, radius 3.625 and
			// d = 2.625, while x equal to y gives d = 0, a semicircle centered on the midpoint.
			double y = (v2.distance(v1)) / 2;
	
			// distance from the chord midpoint to the arc center
			double d = ((y * y + x * x) / (2 * x) - x);
			// A zero height leaves a straight edge, sampled evenly along the chord.
			if (x == 0.0) {
				// Twelve points run from endPoint at i = 0 to startPoint at i = 11; d, infinite or
				// NaN here from the zero divisor, is never used, and the early return also skips
				// the arcZ tilt.
				for (int i = 0; i <= 11; i++) {
					Point3d pt = new Point3d();
					pt.interpolate(endPoint, startPoint, i / 11.0);
					pointList.add(pt);
				}
				return;
			}
			// centerDir = vecAB × up is the in-plane perpendicular to the chord; for the default
			// triangle it is (0, 1, 0), pointing from the chord toward v0.
			centerDir.cross(vecAB, up);
			centerDir.normalize();
			Point3d centerPoint = new Point3d();
			// A positive arcR puts the center d along centerDir, so the arc bulges away from v0:
			// in the example the center is (2.5, 0.125) and the arc's lowest point is y = -3.5,
			// one unit past the chord.
			if (arcR > 0) {
				centerPoint.x = midPoint.x + centerDir.x * d;
				centerPoint.y = midPoint.y + centerDir.y * d;
				centerPoint.z = midPoint.z + centerDir.z * d;
				
				Vector3d B = new Vector3d();
				B.x = startPoint.x - centerPoint.x;
				B.y = startPoint.y - centerPoint.y;
				B.z = startPoint.z - centerPoint.z;
				B.normalize();
				
				Vector3d A = new Vector3d();
				A.x = endPoint.x - centerPoint.x;
				A.y = endPoint.y - centerPoint.y;
				A.z = endPoint.z - centerPoint.z;
				A.normalize();
	
				// acos of the unit vectors' dot product gives the central angle, at most 180
				// degrees; the example gives about 87.2 degrees, so each of the eleven steps is
				// about 7.93 degrees.
				double dot = B.dot(A);
				double angle = Math.abs(Math.toDegrees(Math.acos(dot)));
				if (x > y)
					angle = 360.0 - angle; // a height above half the chord spans more than 180 degrees
				double stepAngle = angle / 11.0;

				pointList.add(startPoint);
				// Each intermediate point is a fresh copy of startPoint rotated by stepAngle × i
				// about up through centerPoint; with both ends added the list holds twelve points,
				// start first.
				for (int i = 1; i <= 10; i++) {
					Point3d refPoint = new Point3d();
					refPoint.x = startPoint.x;
					refPoint.y = startPoint.y;
					refPoint.z = startPoint.z;
					// The transform is built as translate(center) · rotate · translate(-center),
					// so the rotation turns about an axis through the center, not the origin.
					Matrix4d transformMatrix = new Matrix4d();
					Transform3D centerTranslation = new Transform3D();
					centerTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
					Transform3D transform = new Transform3D();
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(stepAngle * i));
					transform.set(rotateAxisAngle);
					centerTranslation.mul(transform);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
					centerTranslation.mul(inverseTranslation); // get the tranform
					centerTranslation.get(transformMatrix);
					Util.multiply(refPoint, transformMatrix);
					pointList.add(refPoint);
				}
				
				pointList.add(endPoint);
			} else {
				// A negative arcR puts the center on the other side, so the arc bends toward v0
				// (center (2.5, -5.125) for arcR = -1); sampling starts from endPoint, which
				// leaves this list ordered end to start.
				centerPoint.x = midPoint.x - centerDir.x * d;
				centerPoint.y = midPoint.y - centerDir.y * d;
				centerPoint.z = midPoint.z - centerDir.z * d;
				
				Vector3d B = new Vector3d();
				B.x = endPoint.x - centerPoint.x;
				B.y = endPoint.y - centerPoint.y;
				B.z = endPoint.z - centerPoint.z;
				B.normalize();
				
				Vector3d A = new Vector3d();
				A.x = startPoint.x - centerPoint.x;
				A.y = startPoint.y - centerPoint.y;
				A.z = startPoint.z - centerPoint.z;
				A.normalize();
	
				double dot = B.dot(A);
				double angle = Math.abs(Math.toDegrees(Math.acos(dot)));
				if (x > y)
					angle = 360.0 - angle; // a height above half the chord spans more than 180 degrees
				double stepAngle = angle / 11.0;

				pointList.add(endPoint);
				for (int i = 1; i <= 10; i++) {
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
					centerTranslation.mul(inverseTranslation); // get the tranform
					centerTranslation.get(transformMatrix);
					Util.multiply(refPoint, transformMatrix);
					pointList.add(refPoint);
				}
				
				pointList.add(startPoint);
			}
			
			// arcZ, in degrees, turns the sampled arc about the chord line through midPoint,
			// lifting it out of the triangle's plane.
			if (arcZ != 0) {
				Vector3d chordVec = new Vector3d();
				chordVec.x = startPoint.x - endPoint.x;
				chordVec.y = startPoint.y - endPoint.y;
				chordVec.z = startPoint.z - endPoint.z;
				
				Matrix4d transformMatrix = new Matrix4d();
				Transform3D centerTranslation = new Transform3D();
				centerTranslation.setTranslation(new Vector3d(midPoint.x, midPoint.y, midPoint.z));
				Transform3D transform = new Transform3D();
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(chordVec.x, chordVec.y, chordVec.z, Math.toRadians(arcZ));
				transform.set(rotateAxisAngle);
				centerTranslation.mul(transform);
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-midPoint.x, -midPoint.y, -midPoint.z));
				centerTranslation.mul(inverseTranslation); // get the tranform
				centerTranslation.get(transformMatrix);

				// tilt the inner arc points, the chord end points stay in place
				for (int i = 1; i < pointList.size() - 1; i++) {
					// The points are changed in place inside pointList, and the axis passes
					// through both chord ends.
					Point3d pt = pointList.get(i);
					Util.multiply(pt, transformMatrix);
				}
			}			
		}
	}
	
	/**
	 * Returns the live list, so callers see later computeArcPointList results, and any change they
	 * make alters this surface's points.
	 */
	public List<Point3d> getPointList() {
		return pointList;
	}
	
	@Override
	public void setMirror(Surface surface) {
		// A surface that is not an ArcTriSurface makes the cast throw ClassCastException; null is
		// stored as is.
		mirror = (ArcTriSurface)surface;
	}
	
	@Override
	public void setSymmetry(Surface surface) {
		// The same cast rule as setMirror applies to the symmetric surface.
		symmetry = (ArcTriSurface)surface;
	}
	
	@Override
	public Surface getMirror() {
		return mirror;
	}
	
	@Override
	public Surface getSymmetry() {
		return symmetry;
	}
	
	@Override
	public void convertMetersToFeet() {
		// Rescales every stored length at TWO_PRECISION; arcR is reassigned from the returned
		// value, arcZ stays as is because it is an angle, and pointList keeps the old unit until
		// computeArcPointList runs again.
		Util.convertMetersToFeet(v0, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v2, Precision.TWO_PRECISION);

		Util.convertMetersToFeet(fv0, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(fv1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(fv2, Precision.TWO_PRECISION);
		
		arcR = Util.convertMetersToFeet(arcR, Precision.TWO_PRECISION);
		
		Util.convertMetersToFeet(p0, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(p1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(p2, Precision.TWO_PRECISION);
	}
	
	@Override
	public void convertFeetToMeters() {
		// Reverses convertMetersToFeet on the same values at the same precision, so a round trip
		// can drift by the rounding of each step.
		Util.convertFeetToMeters(v0, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(v1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(v2, Precision.TWO_PRECISION);
		
		Util.convertFeetToMeters(fv0, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(fv1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(fv2, Precision.TWO_PRECISION);
		
		arcR = Util.convertFeetToMeters(arcR, Precision.TWO_PRECISION);
		
		Util.convertFeetToMeters(p0, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p2, Precision.TWO_PRECISION);
	}
}
