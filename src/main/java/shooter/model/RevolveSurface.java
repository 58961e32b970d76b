package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.swing.JOptionPane;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.MicroSurface;
import shooter.view.PolarUtil;
import shooter.view.Util;

/**
 * A seating or standing surface made by sweeping a profile of control points about a vertical axis
 * through rotationPoint, or, once edited, by quadratic Bezier rows between the two swept sides. It
 * keeps left and right side points, curve points, Bezier control points and one
 * RevolveMicroSurface per profile segment.
 */
public class RevolveSurface extends Surface {
		
	boolean bezierCurveUsed = false;
	double frontChordLength = 0; // Front chord distance
	double backChordLength = 0;  // back chord distance
	boolean isLocked = false;
	List<Point3d> curvePoints = new ArrayList<Point3d>();
	List<Point3d> curveCtrlPoints = new ArrayList<Point3d>();    // Bezier curve control points
	List<Point3d> controlPoints = new ArrayList<Point3d>();      // Entered points (low to high Z order)
	List<Polar> polarPoints = new ArrayList<Polar>();            // Polar points of control points
	List<Point3d> leftPoints = new ArrayList<Point3d>();
	List<Point3d> rightPoints = new ArrayList<Point3d>();
	
	/**
	 * Default 1: the entered profile is the right side.
	 */
	private int revolveDirection = SurfaceDirection.LEFT;
	// revolveDirection == 0:  leftPoints is original and rightPoints is revolved
	// revolveDirection == 1:  rightPoints is original and leftPoints is revolved
	// revolveDirection == 2:  control points are revolved to both sides
		
	//For Curve Computation:
	private double angleInDegrees = 75;
	private RevolveSurface mirror;
	private RevolveSurface symmetry;
	List<RevolveMicroSurface> revSurfaceList = new ArrayList<RevolveMicroSurface>(); //All micro (individual) surface objects
	/**
	 * -1 until createMicroSurfaces sets it; the modify methods read it without recomputing.
	 */
	int numSectors = -1;
	/**
	 * Every computation here keeps it at z 0.
	 */
	Point3d rotationPoint = new Point3d();
	Vector3d axis = new Vector3d(0,0,1); //Rotation axis (Z-axis)
	Point3d backChordP1;      //Farthest (down) left point
	Point3d backChordP2;      //Farthest (down) right point
	Point3d frontChordP1;     //Closest (up) left point
	Point3d frontChordP2;     //Closest (up) right point

	/**
	 * Starts with a two-point profile given in meters, converted when the unit is English, then
	 * derives the polar points. No micro surfaces exist until createMicroSurfaces runs.
	 */
	public RevolveSurface(Integer id, String name, boolean activate, String floorName,
			Color3f color, boolean isSeating) {
		
		setID(id);
		setName(name);
		setActivated(activate);
		setFloorName(floorName);
		setColor(color);
		setIsSeating(isSeating);
		Point3d ctrlPoint1 = new Point3d(20,0,5);
		Point3d ctrlPoint2 = new Point3d(40,0,10);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			Util.convertMetersToFeet(ctrlPoint1, Precision.TWO_PRECISION);
			Util.convertMetersToFeet(ctrlPoint2, Precision.TWO_PRECISION);
		}
		
		controlPoints.add(ctrlPoint1);
		controlPoints.add(ctrlPoint2);
		updatePolar();
		
	} // End Constructor
	
	/**
	 * One polar point per control point, in the same order. Call after every control point change,
	 * because addRemoveControlPoints removes from both lists by index.
	 */
	public void updatePolar() {
		polarPoints.clear();
		for (int i = 0; i < controlPoints.size(); i++) {
			Point3d controlPoint = controlPoints.get(i);
			Polar polarPoint = PolarUtil.getPolar(controlPoint);
			polarPoints.add(polarPoint);
		}
	} // End updatePolar method
	
	/**
	 * Returns [surface, vertex] for the first surface on the F link that is either an
	 * ArcTriSurface joined at A or an ArcQuadSurface joined at A1 or A2; otherwise returns an
	 * empty list. The link lists are walked in parallel by index, and missing floors are skipped.
	 * Any exception, such as a non-numeric surface id, also yields an empty list, because result
	 * is filled only just before returning.
	 */
	public List<Object> getArcLinkedSurfaceInfo() {
		List<Object> result = new ArrayList<Object>();
		
		try {
			Link link = getLink("F");
			
			if (link != null) {
				for (int i = 0; i < link.vertexList.size(); i++) {
					String floorName = link.floorList.get(i);
					String strSurfaceID = link.surfaceList.get(i);
					String vertex = link.vertexList.get(i);
					Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
					
					if (floor != null) {
						Integer surfaceID = new Integer(strSurfaceID);
						Surface surface = floor.getSurface(surfaceID);
						
						if (surface instanceof ArcTriSurface) {
							if (vertex.equalsIgnoreCase("A")) {
								result.add(surface);
								result.add(vertex);
								return result;
							}
						}
						else if (surface instanceof ArcQuadSurface) {
							if (vertex.equalsIgnoreCase("A1") || vertex.equalsIgnoreCase("A2")) {
								result.add(surface);
								result.add(vertex);
								return result;
							}
						}
					}
				}
			}
			
			
		}
		catch (Exception exc) {
			
		}
		
		return result;
	} // End getArcLinkedSurfaceInfo method

	public Point3d getBackChordP1() {
		return backChordP1;
	}

	public Point3d getBackChordP2() {
		return backChordP2;
	}

	public void setBackChordP1(Point3d backChordP1) {
		this.backChordP1 = backChordP1;
	}

	public Point3d getFrontChordP1() {
		return frontChordP1;
	}

	public Point3d getFrontChordP2() {
		return frontChordP2;
	}

	public void setBackChordP2(Point3d backChordP2) {
		this.backChordP2 = backChordP2;
	}

	public void setFrontChordP1(Point3d frontChordP1) {
		this.frontChordP1 = frontChordP1;
	}

	public void setFrontChordP2(Point3d frontChordP2) {
		this.frontChordP2 = frontChordP2;
	}
	
	/**
	 * Derives the sweep angle and rotation point from the two chord lengths and the plan length a
	 * of the profile. The front chord lies at radius r0 and the rear chord at r0 + a, so rear -
	 * front = 2a sin(theta), where theta is half the angle. Example: a = 10, rear 20, front 10
	 * gives sin(theta) = 0.5, theta = 30, angle 60 and r = 20.
	 */
	public void computeAngleAndRotationPoint(boolean frontChordChanged) throws Exception {
		int lastPointIdx = controlPoints.size() - 1;
		Point3d lastPoint = controlPoints.get(lastPointIdx);
		Point3d firstPoint = controlPoints.get(0);
		double a = get2D_Distance(lastPoint, firstPoint);
		// asin yields NaN when the chord difference exceeds 2a, and that is the case handled
		// below. The dialog is shown before the exception, so the caller only has to abort.
		double theta = Math.asin((backChordLength - frontChordLength)/(2.0*a));
				
		if (Double.isNaN(theta)) {
			// Computation parameters are incompatible
			if ((backChordLength > 2*a) && (frontChordLength == 0)) {
				String msg = "Error Occurred -- Shape does not exist\n\nRear chord cannot be longer than " + (2*a);
				msg += " for front chord " + frontChordLength + ".";
				
				if (frontChordChanged) msg += "\nChange rear chord length first.";
				
				JOptionPane.showMessageDialog(Main.frame, msg);
			}
			else {
				JOptionPane.showMessageDialog(Main.frame, "Error Occurred -- Shape does not exist");
			}
			
			// Thrown before any field changes, so the angle and rotation point keep their previous
			// values.
			throw (new Exception());
		}
		
		angleInDegrees = Util.getTwoPrecision(Math.toDegrees(2*theta));
				
		// r is the rear chord radius, the plan distance from the rotation point to the last
		// control point. The point is placed r from the last point back through the first, at z 0.
		// In the example, r = 20 puts it 10 beyond the first control point.
		double r = backChordLength / (2.0 * Math.sin(theta));
		
		//Find rotation point - the center of circle formed by the rear chord
		Vector3d dir = new Vector3d();
		dir.x = firstPoint.x - lastPoint.x;
		dir.y = firstPoint.y - lastPoint.y;
		dir.z = 0; //Audience Z-ordinate
		dir.normalize();
		rotationPoint.x = lastPoint.x + r * dir.x;
		rotationPoint.y = lastPoint.y + r * dir.y;
		rotationPoint.z = 0;
		Util.twoPrecision(rotationPoint);
		
				
		
	} // End computeAngleAndRotationPoint method
	
	/**
	 * Plan distance from the rotation point to the last control point; z is ignored.
	 */
	public double getRadius() {
		double radius = 0;
		int lastIdx = controlPoints.size() - 1;
		Point3d lastPoint = controlPoints.get(lastIdx);
		radius = Math.sqrt((lastPoint.x - rotationPoint.x) * (lastPoint.x - rotationPoint.x) +
				(lastPoint.y - rotationPoint.y) * (lastPoint.y - rotationPoint.y));
		return radius;
	} // End getRadius method
	
	public double getBackChordLength() {
		return backChordLength;
	}
	public void setBackChordLength(double c1) {
		this.backChordLength = c1;
	}
	
	public double getFrontChordLength() {
		return frontChordLength;
	}
	public void setFrontChordLength(double c2) {
		this.frontChordLength = c2;
	}
	
	public boolean isLocked() {
		return isLocked;
	}
	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	public Vector3d getAxis() {
		return axis;
	}
	public void setAxis(Vector3d axis) {
		this.axis = axis;
	}
	public Point3d getRotationPoint() {
		return rotationPoint;
	}
	public void setRotationPoint(Point3d rotationPoint) {
		this.rotationPoint = rotationPoint;
	}
	/**
	 * Truncates or extends the profile to num points and keeps polarPoints in step. Extending
	 * needs at least two points, because the last segment gives the direction.
	 */
	public void addRemoveControlPoints(int num) {
		int currentSize = controlPoints.size();
		
		if (num < currentSize) {
			int difference = currentSize - num;
			
			for (int i = 0; i < difference; i++) {
				int lastIdx = controlPoints.size() - 1;
				controlPoints.remove(lastIdx);
				polarPoints.remove(lastIdx);
			}
		}
		else if (num > currentSize) {
			// Extend the list of points (and polar points) in the direction of the last segment
			
			int difference = num - currentSize;
			int lastIdx = controlPoints.size() - 1;
			// Copies, so advancing prev and prevPrev does not move stored points.
			Point3d prev = Util.getCopyPoint(controlPoints.get(lastIdx));
			Point3d prevPrev = Util.getCopyPoint(controlPoints.get(lastIdx - 1));
						
			for (int i = 0; i < difference; i++) {
				Vector3d dir = new Vector3d();
				dir.x = prev.x - prevPrev.x;
				dir.y = prev.y - prevPrev.y;
				dir.z = prev.z - prevPrev.z;
				// The direction is normalized in 3D, so on a rising segment the plan step is less
				// than xAmount. Example: a last segment from (20,0,5) to (40,0,10) gives dir about
				// (0.970,0,0.243), so the new point has x = 40 + 20 * 0.970 = 59.40 and z = 10 +
				// 15 = 25.
				dir.normalize();
				Point3d newControlPoint = new Point3d();
				double xAmount = 20;
				double zAmount = 15;
				
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					xAmount = Util.convertMetersToFeet(xAmount, Precision.TWO_PRECISION);
					zAmount = Util.convertMetersToFeet(zAmount, Precision.TWO_PRECISION);
				}
				
				// The second to fourth added points get their own rises; the first point and any
				// after the fourth use the default zAmount.
				if (i == 1) {
					zAmount = 2;
					
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						zAmount = Util.convertMetersToFeet(zAmount, Precision.TWO_PRECISION);
					}
				}
				
				if (i == 2) {
					zAmount = 10;
					
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						zAmount = Util.convertMetersToFeet(zAmount, Precision.TWO_PRECISION);
					}
				}
				
				if (i == 3) {
					zAmount = 3;
					
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						zAmount = Util.convertMetersToFeet(zAmount, Precision.TWO_PRECISION);
					}
				}
				
				newControlPoint.x = prev.x + xAmount * dir.x;
				newControlPoint.y = prev.y + xAmount * dir.y;
				newControlPoint.z = prev.z + zAmount;
				Util.threePrecision(newControlPoint);
				controlPoints.add(newControlPoint);
				polarPoints.add(PolarUtil.getPolar(newControlPoint));
				prevPrev.x = prev.x;
				prevPrev.y = prev.y;
				prevPrev.z = prev.z;
				prev.x = newControlPoint.x;
				prev.y = newControlPoint.y;
				prev.z = newControlPoint.z;
			}
		}
	} // End addRemoveControlPoints method
	
	public List<Polar> getPolarPoints() {
		return polarPoints;
	}

	public void setPolarPoints(List<Polar> polarPoints) {
		this.polarPoints.clear();
		
		for (int i = 0; i < polarPoints.size(); i++) {
			this.polarPoints.add(PolarUtil.getCopyPoint(polarPoints.get(i)));
		}
	}
	
	/**
	 * Stores copies. The argument must not be this.controlPoints, which is cleared first.
	 */
	public void setControlPoints(List<Point3d> controlPoints) {
		this.controlPoints.clear();
		
		for (int i = 0; i < controlPoints.size(); i++) {
			this.controlPoints.add(Util.getCopyPoint(controlPoints.get(i)));
		}
	}
	
	public List<Point3d> getControlPoints() {
		return controlPoints;
	}
	public List<Point3d> getLeftPoints() {
		return leftPoints;
	}
	public List<Point3d> getRightPoints() {
		return rightPoints;
	}	
	
	public void setCurvePoints(List<Point3d> curvePoints) {
		this.curvePoints.clear();
		
		for (int i = 0; i < curvePoints.size(); i++) {
			this.curvePoints.add(Util.getCopyPoint(curvePoints.get(i)));
		}
	}
	
	public List<Point3d> getCurvePoints() {
		return curvePoints;
	}
	
	public void setCurveCtrlPoints(List<Point3d> p1s) {
		curveCtrlPoints.clear();
		
		for (int i = 0; i < p1s.size(); i++) {
			curveCtrlPoints.add(Util.getCopyPoint(p1s.get(i)));
		}
		
	}

	public List<Point3d> getCurveCtrlPoints() {
		return curveCtrlPoints;
	}
	
	public int getNumSectors() {
		return numSectors;
	}
	public void setNumSectors(int numSectors) {
		this.numSectors = numSectors;
	}
	public List<RevolveMicroSurface> getRevSurfaceList() {
		return revSurfaceList;
	}
	/**
	 * Keeps the given list itself, unlike the other list setters, which copy.
	 */
	public void setSurfaceList(List<RevolveMicroSurface> surfaceList) {
		this.revSurfaceList = surfaceList;
	}
	
	/**
	 * Puts the rotation point dist beyond the first point of list, on the plan line from the last
	 * point through the first, at z 0.
	 */
	public void computeRotationPoint(double dist, List<Point3d> list) {
		
		int lastPointIdx = list.size() - 1;
		Point3d lastPoint = list.get(lastPointIdx);
		Point3d firstPoint = list.get(0);
		
		Vector3d dir = new Vector3d();
		dir.x = firstPoint.x - lastPoint.x;
		dir.y = firstPoint.y - lastPoint.y;
		dir.z = 0;
		dir.normalize();
		
		rotationPoint.x = firstPoint.x + dir.x * dist;
		rotationPoint.y = firstPoint.y + dir.y * dist;
		rotationPoint.z = 0;
		Util.twoPrecision(rotationPoint);
		
	} // End computeRotationPoint method
		
	
	
	public void setLeftPoints(List<Point3d> leftPoints) {
		this.leftPoints.clear();
		
		for (int i = 0; i < leftPoints.size(); i++) {
			this.leftPoints.add(Util.getCopyPoint(leftPoints.get(i)));
		}
	}
	public void setRightPoints(List<Point3d> rightPoints) {
		this.rightPoints.clear();
		
		for (int i = 0; i < rightPoints.size(); i++) {
			this.rightPoints.add(Util.getCopyPoint(rightPoints.get(i)));
		}
		
	}
	
	/**
	 * Rebuilds the surface from a new right side. With offset, everything is translated by the
	 * move of the first right point. Otherwise the rotation point and angle are refreshed
	 * according to the left link and the Bezier state, and all lists are regenerated by sweeping
	 * from the new points. newRightPoints must not be this.rightPoints, which is cleared before it
	 * is read.
	 */
	public void modifyRightPoints(List<Point3d> newRightPoints, boolean offset, boolean editControlPoint) {
		
		// With offset, translate the rotation point, curve control points, curve points, left points,
		// right points and control points by the move of newRightPoints[0]
		
		if (offset) {
			// The translation is taken from the stored first right point before anything moves.
			Vector3d translation = new Vector3d();
			Point3d rightPoint1 = rightPoints.get(0);
			Point3d newRightPoint1 = newRightPoints.get(0);
			translation.x = newRightPoint1.x - rightPoint1.x;
			translation.y = newRightPoint1.y - rightPoint1.y;
			translation.z = newRightPoint1.z - rightPoint1.z;
			Matrix4d transformMatrix = new Matrix4d();
			Transform3D translate = new Transform3D();
			translate.setTranslation(translation);
			translate.get(transformMatrix);
			Point3d rotationPoint = this.getRotationPoint();
			Util.multiply(rotationPoint, transformMatrix);
			Util.twoPrecision(rotationPoint);
						
			// Curve control points move too because createMicroSurfaces reuses them unchanged when
			// the Bezier form is in use.
			for (Point3d curveCtrlPoint : this.getCurveCtrlPoints()) {
				Util.multiply(curveCtrlPoint, transformMatrix);
				Util.twoPrecision(curveCtrlPoint);
			}
			
			for (Point3d curvePoint : this.getCurvePoints()) {
				Util.multiply(curvePoint, transformMatrix);
				Util.twoPrecision(curvePoint);
			}
			
			for (Point3d leftPoint : this.getLeftPoints()) {
				Util.multiply(leftPoint, transformMatrix);
				Util.twoPrecision(leftPoint);
			}
			
			for (Point3d rightPoint : this.getRightPoints()) {
				Util.multiply(rightPoint, transformMatrix);
				Util.twoPrecision(rightPoint);
			}
			
			// Mode 2 keeps its own middle profile; modes 0 and 1 copy it again from the editable
			// side, which has already moved.
			if (this.getRevolveDirection() == SurfaceDirection.BOTH) {
				
				for (Point3d controlPoint : this.getControlPoints()) {
					Util.multiply(controlPoint, transformMatrix);
					Util.twoPrecision(controlPoint);
				}
				
			}
			else if (this.getRevolveDirection() == SurfaceDirection.LEFT) {
				
				this.setControlPoints(this.getRightPoints());
			}
			else if (this.getRevolveDirection() == SurfaceDirection.RIGHT) {
				
				this.setControlPoints(this.getLeftPoints());
			}
			
			this.updatePolar();
			
			try {
				// No chord flags are passed, so the current angle and rotation point are kept.
				// Exceptions are ignored.
				this.createMicroSurfaces(false, false, false);
			}
			catch (Exception ex) {
				
			}
			
			return;
		}
		
				
	
		// With a left link and a control point edit, the left side is re-derived by rotating the
		// new right side through the full angle. The rotation point is kept at the same plan
		// distance before the first control point.
		if (editControlPoint && hasLink("L")) {
			
			if (bezierCurveUsed == false) {
				// The surface has not been modified before by bent option
				Point3d firstPoint = controlPoints.get(0);
				double savedXYDist = Util.getXYDistance(firstPoint, rotationPoint);	
				
				computeRotationPoint(savedXYDist, newRightPoints);
				
				double rotationAngle = Math.toRadians(angleInDegrees);
				List<Point3d> newLeftPoints = new ArrayList<Point3d>();
				// Rotate each profile point about the rotation point to get the left side
				
				for (int i = 0; i < newRightPoints.size(); i++) {
					Point3d newRightPoint = newRightPoints.get(i);
					Point3d newLeftPoint = new Point3d();
					newLeftPoint.x = newRightPoint.x;
					newLeftPoint.y = newRightPoint.y;
					newLeftPoint.z = newRightPoint.z;
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);	
					Util.multiply(newLeftPoint, rotationMatrix);
					newLeftPoints.add(Util.getCopyPoint(newLeftPoint));
				}
				
				setLeftPoints(newLeftPoints);
			} // End if (bezierCurveUsed == false)
			
			//Check if the right points are still tangent to the left points
			Point3d rPoint = (Point3d) checkTangent(this.leftPoints, newRightPoints).get(0);
			
			// When the sides are no longer revolutions of each other, updateSurfaceList switches
			// to the Bezier form, and the next branch then applies the new right side.
			if (rPoint == null) {
				this.updateSurfaceList();
				
				// This is needed in case the control points of the seating surface
				// are edited after the surface creation and after linking
				if (bezierCurveUsed == false) {
					JOptionPane.showMessageDialog(Main.frame, "Revolve not tangent - Difference curve used");
				}
			}
			
		} // End if (editControlPoint && this.hasLink("L"))		
		
		
		if (hasLink("L") && (bezierCurveUsed == true)) {
			// Recompute the U-L-curve
			rightPoints.clear();
			
			for (int i = 0; i < newRightPoints.size(); i++) {
				Point3d point = newRightPoints.get(i);
				rightPoints.add(Util.getCopyPoint(point));
			}
			
			if (this.revolveDirection == SurfaceDirection.LEFT) {
				// The editable shape is the RIGHT Side
				setControlPoints(rightPoints);
				updatePolar();
			}
			
			updateSurfaceList();
			return;
		} // End if (hasLink("L") && (bezierCurveUsed == true))
		else if (hasLink("L")) {
			// The U-L Link hasnt been modified before
			// Determine the tangent point at the first profile point on the U-L curve
			
			Point3d rPoint = (Point3d) checkTangent(this.leftPoints, newRightPoints).get(0);
			// The point found by checkTangent becomes the rotation point, and the angle is
			// measured again between the rear points. This expects the sides to pass the tangency
			// test.
			rotationPoint = Util.getCopyPoint(rPoint);
						
			int lastIdx = leftPoints.size() - 1;
			Point3d backP1 = Util.getCopyPoint(leftPoints.get(lastIdx));
			Point3d backP2 = Util.getCopyPoint(newRightPoints.get(lastIdx));
			Vector2d vec1 = new Vector2d();
			Vector2d vec2 = new Vector2d();
			vec1.x = backP1.x - rotationPoint.x;
			vec1.y = backP1.y - rotationPoint.y;			
			vec2.x = backP2.x - rotationPoint.x;
			vec2.y = backP2.y - rotationPoint.y;
			angleInDegrees = Util.getThreePrecision(Math.toDegrees(vec1.angle(vec2)));
		} else {
			// Without a left link, the rotation point slides to the new profile and keeps its plan
			// distance from the first control point.
			Point3d firstPoint = controlPoints.get(0);
			double savedXYDist = Util.getXYDistance(firstPoint, rotationPoint);
			computeRotationPoint(savedXYDist, newRightPoints);
		}
		
		// Cleared only after the branches above, which read the old control, left and rotation
		// values.
		revSurfaceList.clear();
		leftPoints.clear();
		rightPoints.clear();
		controlPoints.clear();
				
		curvePoints.clear();
		curveCtrlPoints.clear();
		
		double zOffset = 0.0;
				
		if (this.isSeating() == true)
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;
		
		// numSectors is not recomputed here, so createMicroSurfaces must already have set it; in
		// mode 2 it counts sectors per half. The right side is swept half the angle to make the
		// middle profile, then the middle profile another half to make the left side, into the
		// same segment lists.
		if (revolveDirection == SurfaceDirection.BOTH) {
			// Computed points and newRightPoints have the same size
	
			double rotationAngle = Math.toRadians(angleInDegrees / 2.0 / numSectors);
			
			for (int i = 0; i < newRightPoints.size(); i++) {
				Point3d point = newRightPoints.get(i);
				rightPoints.add(Util.getCopyPoint(point));
			}
							
			// Compute control points
			
			for (int j = 0; j < rightPoints.size() - 1; j++) {
				Point3d ctrlPoint1 = rightPoints.get(j);
				Point3d ctrlPoint2 = rightPoints.get(j + 1);
				Point3d basePoint1 = new Point3d();
				basePoint1.x = ctrlPoint1.x;
				basePoint1.y = ctrlPoint1.y;
				basePoint1.z = ctrlPoint1.z;
				Point3d basePoint2 = new Point3d();
				basePoint2.x = ctrlPoint2.x;
				basePoint2.y = ctrlPoint2.y;
				basePoint2.z = ctrlPoint2.z;
				RevolveMicroSurface revMS = new RevolveMicroSurface();
								
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);
				
					Util.multiply(fv0, rotationMatrix);
					Util.multiply(fv3, rotationMatrix);
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					// The last step of each segment yields the swept points: the lower one once,
					// for the first segment, then the upper one of every segment. The new list
					// therefore has as many points as the profile.
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration
							controlPoints.add(Util.getCopyPoint(fv0));
						}
						
						controlPoints.add(Util.getCopyPoint(fv3));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
					
					// A positive step sweeps the fv0/fv3 edge leftwards, so each new sector goes
					// to the front of the list and the leftmost sector ends at index 0, as
					// computeChordInfo expects. Negative sweeps move fv1/fv2 and append instead.
					revMS.getSurfaceList().add(0, ms);
					
					basePoint1.x = fv0.x;
					basePoint1.y = fv0.y;
					basePoint1.z = fv0.z;
					basePoint2.x = fv3.x;
					basePoint2.y = fv3.y;
					basePoint2.z = fv3.z;
				} //End for revolution steps for each point in rightPoints list
				
				revSurfaceList.add(revMS);
			} //End for all rightPoints points
			
			// Revolve the control points further to get the left points,
			// adding the micro surfaces to the same revolve surfaces
			
			for (int j = 0; j < controlPoints.size() - 1; j++) {			
								
				Point3d ctrlPoint1 = controlPoints.get(j);
				Point3d ctrlPoint2 = controlPoints.get(j + 1);
				Point3d basePoint1 = new Point3d();
				basePoint1.x = ctrlPoint1.x;
				basePoint1.y = ctrlPoint1.y;
				basePoint1.z = ctrlPoint1.z;
				Point3d basePoint2 = new Point3d();
				basePoint2.x = ctrlPoint2.x;
				basePoint2.y = ctrlPoint2.y;
				basePoint2.z = ctrlPoint2.z;
								
				RevolveMicroSurface revMS = revSurfaceList.get(j);
				
				
				
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					
					// Rotate basePoint1 and basePoint2 only using the angle of rotation
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);
				
					Util.multiply(fv0, rotationMatrix);
					Util.multiply(fv3, rotationMatrix);
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration							
							leftPoints.add(Util.getCopyPoint(fv0));
						}
												
						leftPoints.add(Util.getCopyPoint(fv3));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;					
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);	
										
										
					revMS.getSurfaceList().add(0, ms);
					
					basePoint1.x = fv0.x;
					basePoint1.y = fv0.y;
					basePoint1.z = fv0.z;
					basePoint2.x = fv3.x;
					basePoint2.y = fv3.y;
					basePoint2.z = fv3.z;
				} // End for revolution steps for each point in controlPoints list
			} // End for all control points
			
			// Compute the points at the curve point loc
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d ctrlPoint = controlPoints.get(i);
				curvePoints.add(Util.getCopyPoint(ctrlPoint));
			}
						
		} // End if (revolveDirection == SurfaceDirection.BOTH)
		else if (revolveDirection == SurfaceDirection.RIGHT) {
	
			double rotationAngle = Math.toRadians(angleInDegrees / numSectors);
			
			for (int i = 0; i < newRightPoints.size(); i++) {
				Point3d point = newRightPoints.get(i);
				rightPoints.add(Util.getCopyPoint(point));
			}
							
			// Compute left points
			
			for (int j = 0; j < rightPoints.size() - 1; j++) {
				Point3d ctrlPoint1 = rightPoints.get(j);
				Point3d ctrlPoint2 = rightPoints.get(j + 1);
				Point3d basePoint1 = new Point3d();
				basePoint1.x = ctrlPoint1.x;
				basePoint1.y = ctrlPoint1.y;
				basePoint1.z = ctrlPoint1.z;
				Point3d basePoint2 = new Point3d();
				basePoint2.x = ctrlPoint2.x;
				basePoint2.y = ctrlPoint2.y;
				basePoint2.z = ctrlPoint2.z;
				RevolveMicroSurface revMS = new RevolveMicroSurface();
								
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);
				
					Util.multiply(fv0, rotationMatrix);
					Util.multiply(fv3, rotationMatrix);
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration							
							leftPoints.add(Util.getCopyPoint(fv0));
						}
												
						leftPoints.add(Util.getCopyPoint(fv3));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
					
					revMS.getSurfaceList().add(0, ms);
					
					basePoint1.x = fv0.x;
					basePoint1.y = fv0.y;
					basePoint1.z = fv0.z;
					basePoint2.x = fv3.x;
					basePoint2.y = fv3.y;
					basePoint2.z = fv3.z;
				} //End for revolution steps for each point in rightPoints list
				
				revSurfaceList.add(revMS);
			} //End for all rightPoints points
			
			for (int i = 0; i < leftPoints.size(); i++) {
				Point3d point = leftPoints.get(i);
				controlPoints.add(Util.getCopyPoint(point));
			}
			
					
			// Compute the points at the curve point loc
			double curvePtRotationAngle = Math.toRadians(- (angleInDegrees / 2.0));
			
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d ctrlPoint = controlPoints.get(i);
				Point3d p1_curve = new Point3d();				
				p1_curve.x = ctrlPoint.x;
				p1_curve.y = ctrlPoint.y;
				p1_curve.z = ctrlPoint.z;
				Transform3D transform = new Transform3D();				
				transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
				Matrix4d rotationMatrix = new Matrix4d();
				rotationMatrix = new Matrix4d();
				Transform3D rotation = new Transform3D();				
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, curvePtRotationAngle);				
				rotation.set(rotateAxisAngle);
				transform.mul(rotation);
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
				transform.mul(inverseTranslation);
				transform.get(rotationMatrix);
				Util.multiply(p1_curve, rotationMatrix);
				curvePoints.add(Util.getCopyPoint(p1_curve));					
								
			} // End for each curve control point
			
		} // End if (revolveDirection == SurfaceDirection.RIGHT)
		else if (revolveDirection == SurfaceDirection.LEFT) {
	
			double rotationAngle = Math.toRadians(angleInDegrees / numSectors);
			
			for (int i = 0; i < newRightPoints.size(); i++) {
				Point3d point = newRightPoints.get(i);
				// controlPoints and rightPoints each keep their own copy of the caller's points.
				controlPoints.add(Util.getCopyPoint(point));
				rightPoints.add(Util.getCopyPoint(point));
			}
							
			// Compute left points
			
			for (int j = 0; j < controlPoints.size() - 1; j++) {
				Point3d ctrlPoint1 = controlPoints.get(j);
				Point3d ctrlPoint2 = controlPoints.get(j + 1);
				Point3d basePoint1 = new Point3d();
				basePoint1.x = ctrlPoint1.x;
				basePoint1.y = ctrlPoint1.y;
				basePoint1.z = ctrlPoint1.z;
				Point3d basePoint2 = new Point3d();
				basePoint2.x = ctrlPoint2.x;
				basePoint2.y = ctrlPoint2.y;
				basePoint2.z = ctrlPoint2.z;
				RevolveMicroSurface revMS = new RevolveMicroSurface();
								
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);
				
					Util.multiply(fv0, rotationMatrix);
					Util.multiply(fv3, rotationMatrix);
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration
							leftPoints.add(Util.getCopyPoint(fv0));
						}
												
						leftPoints.add(Util.getCopyPoint(fv3));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
					
					revMS.getSurfaceList().add(0, ms);
									
					basePoint1.x = fv0.x;
					basePoint1.y = fv0.y;
					basePoint1.z = fv0.z;
					basePoint2.x = fv3.x;
					basePoint2.y = fv3.y;
					basePoint2.z = fv3.z;
				} //End for revolution steps for each point in controlPoints list
				
				revSurfaceList.add(revMS);
			} //End for all control points
			
			// Compute the points at the curve point loc
			double curveRotationAngle = Math.toRadians(angleInDegrees / 2.0);
			
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d ctrlPoint = controlPoints.get(i);
				Point3d p1_curve = new Point3d();
				p1_curve.x = ctrlPoint.x;
				p1_curve.y = ctrlPoint.y;
				p1_curve.z = ctrlPoint.z;
				
				Transform3D transform = new Transform3D();				
				transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
				Matrix4d rotationMatrix = new Matrix4d();
				rotationMatrix = new Matrix4d();
				Transform3D rotation = new Transform3D();				
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, curveRotationAngle);
				
				rotation.set(rotateAxisAngle);
				transform.mul(rotation);
				
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
				transform.mul(inverseTranslation);
				transform.get(rotationMatrix);							
				Util.multiply(p1_curve, rotationMatrix);
				curvePoints.add(Util.getCopyPoint(p1_curve));				
		
			} // End for each curve control point
			
		} // End if (revolveDirection == SurfaceDirection.LEFT)
				
		// Same middle control point derivation as at the end of createMicroSurfaces.
		for (int i = 0; i < controlPoints.size(); i++) {
			Point3d p0 = leftPoints.get(i);
			Point3d p1_curve = curvePoints.get(i);
			Point3d p2 = rightPoints.get(i);			
			double t = 0.5;
			
			double numerX = p1_curve.x - (1 - t) * (1 - t) * p0.x - t * t * p2.x;
			double numerY = p1_curve.y - (1 - t) * (1 - t) * p0.y - t * t * p2.y;
			double numerZ = p1_curve.z - (1 - t) * (1 - t) * p0.z - t * t * p2.z;
			double denom = 2 * t * (1 - t);							
			Point3d p1 = new Point3d();
			p1.x = numerX / denom;
			p1.y = numerY / denom;
			p1.z = numerZ / denom;
						
			// vecA and vecB are not used
			Vector3d vecA = new Vector3d();
			Vector3d vecB = new Vector3d();
			Point3d referencePoint = new Point3d(); 
			referencePoint.x = rotationPoint.x;
			referencePoint.y = rotationPoint.y;
			referencePoint.z = p1_curve.z;			
			vecA.x = p1_curve.x - referencePoint.x;
			vecA.y = p1_curve.y - referencePoint.y;
			vecA.z = p1_curve.z - referencePoint.z;
			vecB.x = p1.x - referencePoint.x;
			vecB.y = p1.y - referencePoint.y;
			vecB.z = p1.z - referencePoint.z;
			
			if (Double.isNaN(p1.x))
				p1.x = 0;
				
			if (Double.isNaN(p1.y))
				p1.y = 0;
				
			if (Double.isNaN(p1.z))
				p1.z = 0;

			if (Double.isInfinite(p1.x))
				p1.x = (p0.x + p2.x) / 2.0;
				
			if (Double.isInfinite(p1.y))
				p1.y = (p0.y + p2.y) / 2.0;
				
			if (Double.isInfinite(p1.z))
				p1.z = (p0.z + p2.z) / 2.0;
			
			curveCtrlPoints.add(Util.getCopyPoint(p1));							
		}
		
		computeChordInfo();		
		updatePolar();
	} // End modifyRightPoints method
	
	/**
	 * Tests whether the two sides are revolutions of each other about one point. Returns a
	 * two-element list: the rotation point or null, then a message. Checks, in order: same size,
	 * matching z within 0.01 per pair, rear chord not shorter than front chord, a rotation point
	 * found, and each pair equidistant from it within 0.01.
	 */
	public List<Object> checkTangent(List<Point3d> leftPoints, List<Point3d> rightPoints) {
		
		if (leftPoints.size() != rightPoints.size()) {
			List<Object> result = new ArrayList<Object>();
			result.add(null);
			result.add("Different Number of Points");
			return result;
		}
		
		// Both lists must have the same Z-components for all corresponding points
		for (int i = 0; i < leftPoints.size(); i++) {
			Point3d leftPoint = leftPoints.get(i);
			Point3d rightPoint = rightPoints.get(i);
			double diff = Math.abs(Util.getTwoPrecision(leftPoint.z - rightPoint.z));
			
			if (diff > 0.01) {
				List<Object> result = new ArrayList<Object>();
				result.add(null);
				result.add("Left and right points not on same Z-coordinate");
				return result;
			}									
		}
		
		Point3d frontP1 = Util.getCopyPoint(leftPoints.get(0));
		Point3d frontP2 = Util.getCopyPoint(rightPoints.get(0));
		int lastIdx = leftPoints.size() - 1;
		Point3d backP1 = Util.getCopyPoint(leftPoints.get(lastIdx));
		Point3d backP2 = Util.getCopyPoint(rightPoints.get(lastIdx));
		
		// Both lengths are rounded to two decimals before comparing; equal chords pass.
		if (Util.getTwoPrecision(backP1.distance(backP2)) < Util.getTwoPrecision(frontP1.distance(frontP2))) {
			List<Object> result = new ArrayList<Object>();
			result.add(null);
			result.add("Rear chord length is smaller than front chord length");
			return result;
		}
						
		Line line1 = new Line();
		Line line2 = new Line();					
		line1.X1 = backP1.x;
		line1.Y1 = backP1.y;
		line1.X2 = frontP1.x;
		line1.Y2 = frontP1.y;
		line2.X1 = backP2.x;
		line2.Y1 = backP2.y;
		line2.X2 = frontP2.x;
		line2.Y2 = frontP2.y;
		
		
		Point3d rPoint = null;
		
		// When both front points and both rear points lie on one plan line (tolerance 0.03), the
		// side lines cannot meet, so the midpoint of the front points, at z 0, is used.
		if ( Util.isXYCollinear(backP1, frontP1, frontP2, 0.03) && Util.isXYCollinear(backP1, frontP1, backP2, 0.03)) {
			rPoint = new Point3d();
			rPoint.x = (frontP1.x + frontP2.x) / 2.0;
			rPoint.y = (frontP1.y + frontP2.y) / 2.0;		
		} else {
			// Otherwise the rotation point is where the two side lines, rear to front, meet in
			// plan.
			rPoint = Util.intersection2DProjected(line1, line2);
		}
						
		if (rPoint == null) {
			List<Object> result = new ArrayList<Object>();
			result.add(null);
			result.add("Cannot find the rotation point");
			return result;

		} else	Util.twoPrecision(rPoint);
		
		// Each pair of left and right points must be equidistant from the rotation point
		for (int i = 0; i < leftPoints.size(); i++) {
			Point3d leftPoint = leftPoints.get(i);
			Point3d rightPoint = rightPoints.get(i);			
			// Each pair shares its z, so equal 3D distances mean equal plan distances.
			double diff = Math.abs(Util.getTwoPrecision(rPoint.distance(leftPoint) - rPoint.distance(rightPoint)));
			
			if (diff > 0.01) {
				List<Object> result = new ArrayList<Object>();
				result.add(null);
				result.add("Cannot find the rotation point");
				return result;
			}									
		}
				
		List<Object> result = new ArrayList<Object>();
		result.add(rPoint);
		result.add("Tangent");
		return result;
		
	} // End checkTangent method
	
	/**
	 * Mirror of modifyRightPoints for the left side, with a right link, negative sweep angles and
	 * appended sectors. newLeftPoints must not be this.leftPoints, which is cleared before it is
	 * read.
	 */
	public void modifyLeftPoints(List<Point3d> newLeftPoints, boolean offset, boolean editControlPoint) {
		
		// With offset, translate the rotation point, curve control points, curve points, left points,
		// right points and control points by the move of newLeftPoints[0]
		
		if (offset) {
			Vector3d translation = new Vector3d();
			Point3d leftPoint1 = leftPoints.get(0);
			Point3d newLeftPoint1 = newLeftPoints.get(0);
			translation.x = newLeftPoint1.x - leftPoint1.x;
			translation.y = newLeftPoint1.y - leftPoint1.y;
			translation.z = newLeftPoint1.z - leftPoint1.z;
			Matrix4d transformMatrix = new Matrix4d();
			Transform3D translate = new Transform3D();
			translate.setTranslation(translation);
			translate.get(transformMatrix);
			Point3d rotationPoint = this.getRotationPoint();
			Util.multiply(rotationPoint, transformMatrix);
			Util.twoPrecision(rotationPoint);
						
			for (Point3d curveCtrlPoint : this.getCurveCtrlPoints()) {
				Util.multiply(curveCtrlPoint, transformMatrix);
				Util.twoPrecision(curveCtrlPoint);
			}
			
			for (Point3d curvePoint : this.getCurvePoints()) {
				Util.multiply(curvePoint, transformMatrix);
				Util.twoPrecision(curvePoint);
			}
			
			for (Point3d leftPoint : this.getLeftPoints()) {
				Util.multiply(leftPoint, transformMatrix);
				Util.twoPrecision(leftPoint);
			}
			
			for (Point3d rightPoint : this.getRightPoints()) {
				Util.multiply(rightPoint, transformMatrix);
				Util.twoPrecision(rightPoint);
			}
			
			if (this.getRevolveDirection() == SurfaceDirection.BOTH) {
				
				for (Point3d controlPoint : this.getControlPoints()) {
					Util.multiply(controlPoint, transformMatrix);
					Util.twoPrecision(controlPoint);
				}			
			}
			else if (this.getRevolveDirection() == SurfaceDirection.LEFT) {
				
				this.setControlPoints(this.getRightPoints());
			}
			else if (this.getRevolveDirection() == SurfaceDirection.RIGHT) {
				
				this.setControlPoints(this.getLeftPoints());
			}
			
			this.updatePolar();
			
			try {
				this.createMicroSurfaces(false, false, false);
			}
			catch (Exception ex) {
				
			}
			
			return;
		}
		
		
		if (editControlPoint && hasLink("R")) {
			// Recompute the U-L-curve
			
			if (bezierCurveUsed == false) {
				// The surface has not been modified before by bent option
				Point3d firstPoint = leftPoints.get(0);
				double savedXYDist = Util.getXYDistance(firstPoint, rotationPoint);
				computeRotationPoint(savedXYDist, newLeftPoints);
				
				// Negative angle, because the right side lies clockwise from the left.
				double rotationAngle = - Math.toRadians(angleInDegrees);
				List<Point3d> newRightPoints = new ArrayList<Point3d>();
				// Rotate each profile point about the rotation point to get the right side
				
				for (int i = 0; i < newLeftPoints.size(); i++) {
					Point3d newLeftPoint = newLeftPoints.get(i);
					Point3d newRightPoint = new Point3d();
					newRightPoint.x = newLeftPoint.x;
					newRightPoint.y = newLeftPoint.y;
					newRightPoint.z = newLeftPoint.z;
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);	
					Util.multiply(newRightPoint, rotationMatrix);
					newRightPoints.add(Util.getCopyPoint(newRightPoint));
				}
				
				setRightPoints(newRightPoints);
			} // End if (bezierCurveUsed == false)
			
			//Check if the right points are still tangent to the left points
			Point3d rPoint = (Point3d) checkTangent(newLeftPoints, this.rightPoints).get(0);
			
			if (rPoint == null) {
				this.updateSurfaceList();
				
				// This is needed in case the control points of the seating surface
				// are edited after the surface creation and after linking
				if (bezierCurveUsed == false) {
					JOptionPane.showMessageDialog(Main.frame, "Revolve not tangent - Difference curve used");
				}
			}
			
		} // End if (editControlPoint && this.hasLink("R"))		
				
		
		if (hasLink("R") && (bezierCurveUsed == true)) {
			// Recompute the U-L-curve
			leftPoints.clear();
			
			for (int i = 0; i < newLeftPoints.size(); i++) {
				Point3d point = newLeftPoints.get(i);
				leftPoints.add(Util.getCopyPoint(point));
			}
			
			if (this.revolveDirection == SurfaceDirection.RIGHT) {
				// The editable shape is the LEFT Side
				setControlPoints(leftPoints);
				updatePolar();
			}
						
						
			updateSurfaceList();
			return;
		} // End if (hasLink("R") && (bezierCurveUsed == true))
		else if (hasLink("R")) {
			// The U-L Link hasnt been modified before
			// Determine the tangent point at the first profile point on the U-L curve
			
			Point3d rPoint = (Point3d) checkTangent(newLeftPoints, this.rightPoints).get(0);
			rotationPoint = Util.getCopyPoint(rPoint);
			int lastIdx = newLeftPoints.size() - 1;
			Point3d backP1 = Util.getCopyPoint(newLeftPoints.get(lastIdx));
			Point3d backP2 = Util.getCopyPoint(rightPoints.get(lastIdx));
			Vector2d vec1 = new Vector2d();
			Vector2d vec2 = new Vector2d();
			vec1.x = backP1.x - rotationPoint.x;
			vec1.y = backP1.y - rotationPoint.y;			
			vec2.x = backP2.x - rotationPoint.x;
			vec2.y = backP2.y - rotationPoint.y;
			angleInDegrees = Util.getThreePrecision(Math.toDegrees(vec1.angle(vec2)));
		} else {
			Point3d firstPoint = leftPoints.get(0);
			double savedXYDist = Util.getXYDistance(firstPoint, rotationPoint);
			computeRotationPoint(savedXYDist, newLeftPoints);
		}		
		
		revSurfaceList.clear();
		leftPoints.clear();
		rightPoints.clear();
		controlPoints.clear();
				
		curvePoints.clear();
		curveCtrlPoints.clear();
		
		double zOffset = 0.0;
				
		if (this.isSeating() == true)
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;
		
		if (revolveDirection == SurfaceDirection.BOTH) {
			// Computed points and newLeftPoints has the same size
	
			double rotationAngle = Math.toRadians(- angleInDegrees / 2.0 / numSectors);
			
			for (int i = 0; i < newLeftPoints.size(); i++) {
				Point3d point = newLeftPoints.get(i);
				leftPoints.add(Util.getCopyPoint(point));
			}
							
			
			// Compute control points
						
			for (int j = 0; j < leftPoints.size() - 1; j++) {
				Point3d ctrlPoint1 = leftPoints.get(j);
				Point3d ctrlPoint2 = leftPoints.get(j + 1);
				Point3d basePoint1 = new Point3d();
				basePoint1.x = ctrlPoint1.x;
				basePoint1.y = ctrlPoint1.y;
				basePoint1.z = ctrlPoint1.z;
				Point3d basePoint2 = new Point3d();
				basePoint2.x = ctrlPoint2.x;
				basePoint2.y = ctrlPoint2.y;
				basePoint2.z = ctrlPoint2.z;
				RevolveMicroSurface revMS = new RevolveMicroSurface();
								
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);
				
					Util.multiply(fv1, rotationMatrix);
					Util.multiply(fv2, rotationMatrix);
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration							
							controlPoints.add(Util.getCopyPoint(fv1));																				
						}
												
						controlPoints.add(Util.getCopyPoint(fv2));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
					
					revMS.getSurfaceList().add(ms);
					
					basePoint1.x = fv1.x;
					basePoint1.y = fv1.y;
					basePoint1.z = fv1.z;
					basePoint2.x = fv2.x;
					basePoint2.y = fv2.y;
					basePoint2.z = fv2.z;
				} //End for revolution steps for each point in leftPoints list
				
				revSurfaceList.add(revMS);
			} //End for all leftPoints points
			
			
			// Compute right points
						
			for (int j = 0; j < controlPoints.size() - 1; j++) {
				Point3d ctrlPoint1 = controlPoints.get(j);
				Point3d ctrlPoint2 = controlPoints.get(j + 1);
				Point3d basePoint1 = new Point3d();
				basePoint1.x = ctrlPoint1.x;
				basePoint1.y = ctrlPoint1.y;
				basePoint1.z = ctrlPoint1.z;
				Point3d basePoint2 = new Point3d();
				basePoint2.x = ctrlPoint2.x;
				basePoint2.y = ctrlPoint2.y;
				basePoint2.z = ctrlPoint2.z;
				
				RevolveMicroSurface revMS = revSurfaceList.get(j);
								
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					
					// Rotate basePoint1 and basePoint2 only using the angle of rotation
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);
				
					Util.multiply(fv1, rotationMatrix);
					Util.multiply(fv2, rotationMatrix);
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration							
							rightPoints.add(Util.getCopyPoint(fv1));																				
						}
						
						
												
						rightPoints.add(Util.getCopyPoint(fv2));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
					
					revMS.getSurfaceList().add(ms);
					
					basePoint1.x = fv1.x;
					basePoint1.y = fv1.y;
					basePoint1.z = fv1.z;
					basePoint2.x = fv2.x;
					basePoint2.y = fv2.y;
					basePoint2.z = fv2.z;
				} // End for revolution steps for each point in controlPoints list
			} // End for all control points
			
			
			// Compute the points at the curve point loc
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d ctrlPoint = controlPoints.get(i);
				curvePoints.add(Util.getCopyPoint(ctrlPoint));
			}
			
			
		} // End if (revolveDirection == SurfaceDirection.BOTH)
		else if (revolveDirection == SurfaceDirection.RIGHT) {
			double rotationAngle = Math.toRadians(- angleInDegrees / numSectors);
							
			for (int i = 0; i < newLeftPoints.size(); i++) {
				Point3d point = newLeftPoints.get(i);
				leftPoints.add(Util.getCopyPoint(point));
				controlPoints.add(Util.getCopyPoint(point));
			}
							
			// Compute right points
						
			for (int j = 0; j < controlPoints.size() - 1; j++) {
				Point3d ctrlPoint1 = controlPoints.get(j);
				Point3d ctrlPoint2 = controlPoints.get(j + 1);
				Point3d basePoint1 = new Point3d();
				basePoint1.x = ctrlPoint1.x;
				basePoint1.y = ctrlPoint1.y;
				basePoint1.z = ctrlPoint1.z;
				Point3d basePoint2 = new Point3d();
				basePoint2.x = ctrlPoint2.x;
				basePoint2.y = ctrlPoint2.y;
				basePoint2.z = ctrlPoint2.z;
				RevolveMicroSurface revMS = new RevolveMicroSurface();
				
								
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);
				
					Util.multiply(fv1, rotationMatrix);
					Util.multiply(fv2, rotationMatrix);
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration	
							rightPoints.add(Util.getCopyPoint(fv1));																				
						}
												
						rightPoints.add(Util.getCopyPoint(fv2));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
					
					revMS.getSurfaceList().add(ms);
									
					basePoint1.x = fv1.x;
					basePoint1.y = fv1.y;
					basePoint1.z = fv1.z;
					basePoint2.x = fv2.x;
					basePoint2.y = fv2.y;
					basePoint2.z = fv2.z;
				} // End for revolution steps for each point in controlPoints list
				
				revSurfaceList.add(revMS);
			} //End for all control points
			
						
				
			// Compute the points at the curve point loc
			double curvePtRotationAngle = Math.toRadians(- (angleInDegrees / 2.0));
			
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d ctrlPoint = controlPoints.get(i);
				Point3d p1_curve = new Point3d();
				p1_curve.x = ctrlPoint.x;
				p1_curve.y = ctrlPoint.y;
				p1_curve.z = ctrlPoint.z;
				Transform3D transform = new Transform3D();				
				transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
				Matrix4d rotationMatrix = new Matrix4d();
				rotationMatrix = new Matrix4d();
				Transform3D rotation = new Transform3D();				
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, curvePtRotationAngle);
				
				rotation.set(rotateAxisAngle);
				transform.mul(rotation);
				
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
				transform.mul(inverseTranslation);
				transform.get(rotationMatrix);							
				Util.multiply(p1_curve, rotationMatrix);
				curvePoints.add(Util.getCopyPoint(p1_curve));				
		
			} // End for each curve control point			
		} // End if (revolveDirection == SurfaceDirection.RIGHT)
		else if (revolveDirection == SurfaceDirection.LEFT) {
			
			for (int i = 0; i < newLeftPoints.size(); i++) {
				Point3d point = newLeftPoints.get(i);
				leftPoints.add(Util.getCopyPoint(point));
			}
			
			double rotationAngle = Math.toRadians(- angleInDegrees / numSectors);
							
			// Compute right points
						
			for (int j = 0; j < leftPoints.size() - 1; j++) {
				Point3d ctrlPoint1 = leftPoints.get(j);
				Point3d ctrlPoint2 = leftPoints.get(j + 1);
				Point3d basePoint1 = new Point3d();
				basePoint1.x = ctrlPoint1.x;
				basePoint1.y = ctrlPoint1.y;
				basePoint1.z = ctrlPoint1.z;
				Point3d basePoint2 = new Point3d();
				basePoint2.x = ctrlPoint2.x;
				basePoint2.y = ctrlPoint2.y;
				basePoint2.z = ctrlPoint2.z;
				RevolveMicroSurface revMS = new RevolveMicroSurface();
								
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);
				
					Util.multiply(fv1, rotationMatrix);
					Util.multiply(fv2, rotationMatrix);
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration	
							rightPoints.add(Util.getCopyPoint(fv1));																				
						}
												
						rightPoints.add(Util.getCopyPoint(fv2));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
					
					revMS.getSurfaceList().add(ms);
									
					basePoint1.x = fv1.x;
					basePoint1.y = fv1.y;
					basePoint1.z = fv1.z;
					basePoint2.x = fv2.x;
					basePoint2.y = fv2.y;
					basePoint2.z = fv2.z;
				} // End for revolution steps for each point in leftPoints list
				
				revSurfaceList.add(revMS);
			} //End for all leftPoints points
			
			for (int i = 0; i < rightPoints.size(); i++) {
				Point3d point = rightPoints.get(i);
				controlPoints.add(Util.getCopyPoint(point));
			}
				
			// Compute the points at the curve point loc
			double curveRotationAngle = Math.toRadians(angleInDegrees / 2.0);
			
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d ctrlPoint = controlPoints.get(i);
				Point3d p1_curve = new Point3d();
				p1_curve.x = ctrlPoint.x;
				p1_curve.y = ctrlPoint.y;
				p1_curve.z = ctrlPoint.z;
				Transform3D transform = new Transform3D();				
				transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
				Matrix4d rotationMatrix = new Matrix4d();
				rotationMatrix = new Matrix4d();
				Transform3D rotation = new Transform3D();				
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, curveRotationAngle);
				
				rotation.set(rotateAxisAngle);
				transform.mul(rotation);
				
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
				transform.mul(inverseTranslation);
				transform.get(rotationMatrix);							
				Util.multiply(p1_curve, rotationMatrix);
				curvePoints.add(Util.getCopyPoint(p1_curve));				
		
			} // End for each curve control point			
		} // End if (revolveDirection == SurfaceDirection.LEFT)
		
		// Same middle control point derivation as at the end of createMicroSurfaces.
		for (int i = 0; i < controlPoints.size(); i++) {
			Point3d p0 = leftPoints.get(i);
			Point3d p1_curve = curvePoints.get(i);
			Point3d p2 = rightPoints.get(i);			
			double t = 0.5;
			
			double numerX = p1_curve.x - (1 - t) * (1 - t) * p0.x - t * t * p2.x;
			double numerY = p1_curve.y - (1 - t) * (1 - t) * p0.y - t * t * p2.y;
			double numerZ = p1_curve.z - (1 - t) * (1 - t) * p0.z - t * t * p2.z;
			double denom = 2 * t * (1 - t);							
			Point3d p1 = new Point3d();
			p1.x = numerX / denom;
			p1.y = numerY / denom;
			p1.z = numerZ / denom;
						
			// referencePoint is not used
			Point3d referencePoint = new Point3d(); 
			referencePoint.x = rotationPoint.x;
			referencePoint.y = rotationPoint.y;
			referencePoint.z = p1_curve.z;			

			if (Double.isNaN(p1.x))
				p1.x = 0;
				
			if (Double.isNaN(p1.y))
				p1.y = 0;
				
			if (Double.isNaN(p1.z))
				p1.z = 0;

			if (Double.isInfinite(p1.x))
				p1.x = (p0.x + p2.x) / 2.0;
				
			if (Double.isInfinite(p1.y))
				p1.y = (p0.y + p2.y) / 2.0;
				
			if (Double.isInfinite(p1.z))
				p1.z = (p0.z + p2.z) / 2.0;
				
			curveCtrlPoints.add(Util.getCopyPoint(p1));
		} // End for each control point to find 2nd control point in a bezier curve
		
		computeChordInfo();	
		updatePolar();
	} // End modifyLeftPoints method
		
	/**
	 * Reads the chords from the micro surfaces, so at least one segment must exist. Every builder
	 * orders each segment's list from the leftmost sector at index 0 to the rightmost at the end.
	 * revSurfaceList itself runs from the first (front) profile segment to the last (rear). The
	 * front chord uses FV0 of the first sector and FV1 of the last sector of segment 0; the rear
	 * chord uses FV3 and FV2 of the last segment.
	 */
	public void computeChordInfo() {
		
		MicroSurface lowestLeftMostSurface = revSurfaceList.get(0).getSurfaceList().get(0);
		// Find index of right most lowest surface
		int lowestRightMostIdx = revSurfaceList.get(0).getSurfaceList().size() - 1;
		MicroSurface lowestRightMostSurface = revSurfaceList.get(0).getSurfaceList().get(lowestRightMostIdx);
	
		frontChordP1 = Util.getCopyPoint(lowestLeftMostSurface.getFV0());		
		frontChordP2 = Util.getCopyPoint(lowestRightMostSurface.getFV1());
		
		// Find back left point
		int highestRevolveIdx = revSurfaceList.size() - 1;
		MicroSurface highestLeftMostSurface = revSurfaceList.get(highestRevolveIdx).getSurfaceList().get(0);
		
		// Find index of right most highest surface
		int hightestRightMostIdx = revSurfaceList.get(highestRevolveIdx).getSurfaceList().size() - 1;
		
		MicroSurface highestRightMostSurface = revSurfaceList.get(highestRevolveIdx).getSurfaceList().get(hightestRightMostIdx);
			     	    		
		backChordP1 = Util.getCopyPoint(highestLeftMostSurface.getFV3());
		backChordP2 = Util.getCopyPoint(highestRightMostSurface.getFV2());
		// Lengths are plan distances rounded to two decimals, so height differences between chord
		// ends are ignored.
		frontChordLength = get2D_Distance(frontChordP1, frontChordP2);
		backChordLength = get2D_Distance(backChordP1, backChordP2);
	} // End computeChordInfo method
	
	/**
	 * z comes from the first rear point alone.
	 */
	public Point3d getBackChordMidPt() {
		
		Point3d midPoint = new Point3d();
		midPoint.x = (backChordP1.x + backChordP2.x) / 2.0;
		midPoint.y = (backChordP1.y + backChordP2.y) / 2.0;
		midPoint.z = backChordP1.z;
		Util.twoPrecision(midPoint);
		return midPoint;	
	}
	/**
	 * Plan distance, rounded to two decimals.
	 */
	public double get2D_Distance(Point3d p1, Point3d p2) {
		double d = 0;
		d = Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
		d = Util.getTwoPrecision(d);
		return d;
	} // End get2D_Distance method
	  
	/**
	 * Half the rear chord, in plan.
	 */
	public double getM() {
		return (get2D_Distance(backChordP1, backChordP2) / 2.0);		
	} // End getM method
	
	@Override
	public Surface getMirror() {
		return mirror;
	}
	@Override
	public Surface getSymmetry() {
		return symmetry;
	}
	@Override
	public void setMirror(Surface mirror) {
		// Only a RevolveSurface is accepted; any other Surface throws ClassCastException.
		this.mirror = (RevolveSurface) mirror;
	}
	@Override
	public void setSymmetry(Surface symmetry) {
		this.symmetry = (RevolveSurface) symmetry;
	}
	
	public int getRevolveDirection() {
		return revolveDirection;
	}
	public void setRevolveDirection(int revolveDirection) {
		this.revolveDirection = revolveDirection;
	}
	public double getAngleInDegrees() {
		return angleInDegrees;
	}
	 	
	public void setAngleInDegrees(double angleInDegrees) {
		this.angleInDegrees = angleInDegrees;					
	
	} // End setAngleInDegrees method
	
	
	/**
	 * Converts every stored length and point in place; the angle and numSectors have no unit. Each
	 * call converts again.
	 */
	@Override
	public void convertMetersToFeet() {
		backChordLength = Util.convertMetersToFeet(backChordLength, Precision.TWO_PRECISION);
		frontChordLength = Util.convertMetersToFeet(frontChordLength, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(frontChordP1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(frontChordP2, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(backChordP1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(backChordP2, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(rotationPoint, Precision.TWO_PRECISION);
						
		for (Point3d curvePoint : curvePoints)
			Util.convertMetersToFeet(curvePoint, Precision.TWO_PRECISION);
		
		for (Point3d curveCtrlPoint : curveCtrlPoints)
			Util.convertMetersToFeet(curveCtrlPoint, Precision.TWO_PRECISION);
		
		for (Point3d controlPoint : controlPoints)
			Util.convertMetersToFeet(controlPoint, Precision.TWO_PRECISION);
		
		for (Polar polarPoint : polarPoints)
			Util.convertMetersToFeet(polarPoint, Precision.TWO_PRECISION);
				
		for (Point3d controlPointL : leftPoints)
			Util.convertMetersToFeet(controlPointL, Precision.TWO_PRECISION);
		
		for (Point3d controlPointR : rightPoints)
			Util.convertMetersToFeet(controlPointR, Precision.TWO_PRECISION);
				
		for (RevolveMicroSurface revMS : revSurfaceList) {
			
			for (MicroSurface ms : revMS.getSurfaceList()) {
				Point3d v0 = ms.getV0();
				Point3d v1 = ms.getV1();
				Point3d v2 = ms.getV2();
				Point3d v3 = ms.getV3();
				Point3d fv0 = ms.getFV0();
				Point3d fv1 = ms.getFV1();
				Point3d fv2 = ms.getFV2();
				Point3d fv3 = ms.getFV3();
				Util.convertMetersToFeet(v0, Precision.TWO_PRECISION);
				Util.convertMetersToFeet(v1, Precision.TWO_PRECISION);
				Util.convertMetersToFeet(v2, Precision.TWO_PRECISION);
				Util.convertMetersToFeet(v3, Precision.TWO_PRECISION);
				Util.convertMetersToFeet(fv0, Precision.TWO_PRECISION);
				Util.convertMetersToFeet(fv1, Precision.TWO_PRECISION);
				Util.convertMetersToFeet(fv2, Precision.TWO_PRECISION);
				Util.convertMetersToFeet(fv3, Precision.TWO_PRECISION);
			}
		}
	} // End convertMetersToFeet method
	
	@Override
	public void convertFeetToMeters() {
		
		backChordLength = Util.convertFeetToMeters(backChordLength, Precision.TWO_PRECISION);
		frontChordLength = Util.convertFeetToMeters(frontChordLength, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(frontChordP1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(frontChordP2, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(backChordP1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(backChordP2, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(rotationPoint, Precision.TWO_PRECISION);
						
		for (Point3d curvePoint : curvePoints) {
			Util.convertFeetToMeters(curvePoint, Precision.TWO_PRECISION);
		}
		
		for (Point3d curveCtrlPoint : curveCtrlPoints) {
			Util.convertFeetToMeters(curveCtrlPoint, Precision.TWO_PRECISION);
		}
		
		for (Point3d controlPoint : controlPoints) {
			Util.convertFeetToMeters(controlPoint, Precision.TWO_PRECISION);
		}
		
		for (Polar polarPoint : polarPoints) {
			Util.convertFeetToMeters(polarPoint, Precision.TWO_PRECISION);
		}
				
		for (Point3d controlPointL : leftPoints) {
			Util.convertFeetToMeters(controlPointL, Precision.TWO_PRECISION);
		}
		
		for (Point3d controlPointR : rightPoints) {
			Util.convertFeetToMeters(controlPointR, Precision.TWO_PRECISION);
		}
				
		for (RevolveMicroSurface revMS : revSurfaceList) {
			
			for (MicroSurface ms : revMS.getSurfaceList()) {
				Point3d v0 = ms.getV0();
				Point3d v1 = ms.getV1();
				Point3d v2 = ms.getV2();
				Point3d v3 = ms.getV3();
				Point3d fv0 = ms.getFV0();
				Point3d fv1 = ms.getFV1();
				Point3d fv2 = ms.getFV2();
				Point3d fv3 = ms.getFV3();
				Util.convertFeetToMeters(v0, Precision.TWO_PRECISION);
				Util.convertFeetToMeters(v1, Precision.TWO_PRECISION);
				Util.convertFeetToMeters(v2, Precision.TWO_PRECISION);
				Util.convertFeetToMeters(v3, Precision.TWO_PRECISION);
				Util.convertFeetToMeters(fv0, Precision.TWO_PRECISION);
				Util.convertFeetToMeters(fv1, Precision.TWO_PRECISION);
				Util.convertFeetToMeters(fv2, Precision.TWO_PRECISION);
				Util.convertFeetToMeters(fv3, Precision.TWO_PRECISION);
			}
		}
	} // End convertFeetToMeters method
		
	/**
	 * Applies the matrix to the surface points only; control, side, curve and chord points keep
	 * their values. zOffset is 0, so the floor points end up equal to the transformed surface
	 * points.
	 */
	public void performRotation(Matrix4d matrix) {
		double zOffset = 0;			
			
		for (RevolveMicroSurface revMS : revSurfaceList) {
			
			for (MicroSurface ms : revMS.getSurfaceList()) {
				Point3d fv0 = ms.getFV0();
				Point3d fv1 = ms.getFV1();
				Point3d fv2 = ms.getFV2();
				Point3d fv3 = ms.getFV3();
				Point3d v0 = ms.getV0();
				Point3d v1 = ms.getV1();
				Point3d v2 = ms.getV2();
				Point3d v3 = ms.getV3();
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);
				
				// Floor points follow the rotated surface points
								
				fv0.x = v0.x;
				fv0.y = v0.y;
				fv0.z = v0.z - zOffset;					
				fv1.x = v1.x;
				fv1.y = v1.y;
				fv1.z = v1.z - zOffset;
				fv2.x = v2.x;
				fv2.y = v2.y;
				fv2.z = v2.z - zOffset;
				fv3.x = v3.x;
				fv3.y = v3.y;
				fv3.z = v3.z - zOffset;
			}
		}
	} // End performRotation method
	
	public boolean isBezierCurveUsed() {
		return bezierCurveUsed;
	}
	public void setBezierCurveUsed(boolean curveModified) {
		bezierCurveUsed = curveModified;
	}
			
	/**
	 * Builds the micro surfaces from the control points, angle and rotation point. Once the Bezier
	 * form is in use, the chord flags are ignored and the Bezier rebuild runs instead. Only the
	 * chord computation throws.
	 */
	public void createMicroSurfaces(boolean byPassChordsSet, boolean updatedFrontChord, boolean updatedBackChord) throws Exception {
		// If chords are set, then compute rotation point and angle
		// else create micro-surfaces from the info of rotation angle and rotation point
		
		if (bezierCurveUsed == true) {
			// The Bezier rebuild cuts each row into numSectors pieces. Examples: 75 degrees gives
			// 15; 7 gives round(1.4) = 1, raised to 2; 2 gives 0, replaced by 8.
			numSectors = (int) Math.round(angleInDegrees / 5.0);
			
			if (numSectors == 1)
				numSectors = 2;
			else if (numSectors < 1)
				numSectors = 8;
										
			this.updateSurfaceList();
			return;
		}
		
		
		// The chord-driven computation runs before any list is cleared, so if it throws, the
		// existing geometry stays intact. byPassChordsSet keeps the current angle and rotation
		// point even after a chord edit.
		if ((updatedFrontChord == true) || (updatedBackChord == true)) {
			
			if (byPassChordsSet == false) {
				this.computeAngleAndRotationPoint(updatedFrontChord);				
			}
								
		}
		
		revSurfaceList.clear();
		curveCtrlPoints.clear();
		curvePoints.clear();
		leftPoints.clear();
		rightPoints.clear();
				
		// Example: 75 degrees gives 15 sectors of 5 degrees; a result below 2 is raised to 2.
		numSectors = (int) Math.round(angleInDegrees / 5.0); // One sector per 5 degrees
				
		if (numSectors < 2)
			numSectors = 2;
		
		// Copy the control points to left or right points to match revolveDirection
		if (this.revolveDirection == SurfaceDirection.RIGHT) {
			
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d point = controlPoints.get(i);
				leftPoints.add(Util.getCopyPoint(point));
			}
		}
		else if (this.revolveDirection == SurfaceDirection.LEFT) {
			
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d point = controlPoints.get(i);
				rightPoints.add(Util.getCopyPoint(point));
			}
		}
				
		double zOffset = 0.0;
				
		if (isSeating() == true)
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;
		
		if (revolveDirection == SurfaceDirection.RIGHT) {
			
			for (int j = 0; j < controlPoints.size() - 1; j++) {			
								
				Point3d ctrlPoint1 = controlPoints.get(j);
				Point3d ctrlPoint2 = controlPoints.get(j + 1);
								
				double rotationAngle = Math.toRadians(- angleInDegrees / numSectors);
				Point3d basePoint1 = Util.getCopyPoint(ctrlPoint1);
				Point3d basePoint2 = Util.getCopyPoint(ctrlPoint2);
				RevolveMicroSurface revMS = new RevolveMicroSurface();
				
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					// The matrix is T(p) R T(-p): points are moved so the rotation point sits at
					// the origin, turned about axis, and moved back. Another multiplication order
					// would rotate about the origin.
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);	
					// In mode 0 the sweep is negative, so fv1/fv2 form the moved edge and each
					// sector is appended.
					Util.multiply(fv1, rotationMatrix);
					Util.multiply(fv2, rotationMatrix);
									
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration		
							rightPoints.add(Util.getCopyPoint(fv1));																				
						}
												
						rightPoints.add(Util.getCopyPoint(fv2));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
					
					revMS.getSurfaceList().add(ms);
					
					basePoint1.x = fv1.x;
					basePoint1.y = fv1.y;
					basePoint1.z = fv1.z;
					basePoint2.x = fv2.x;
					basePoint2.y = fv2.y;
					basePoint2.z = fv2.z;
				} // End for revolution steps for each point in controlPoints list
				
				revSurfaceList.add(revMS);
			} // End for all control points
						
					
			// Compute the points at the curve point loc
			double rotationAngle = Math.toRadians(- (angleInDegrees / 2.0));
			
			// Curve points are the control points turned half the angle, to the middle of the
			// sweep.
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d ctrlPoint = controlPoints.get(i);
				Point3d p1_curve = new Point3d();
				p1_curve.x = ctrlPoint.x;
				p1_curve.y = ctrlPoint.y;
				p1_curve.z = ctrlPoint.z;
				Transform3D transform = new Transform3D();				
				transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
				Matrix4d rotationMatrix = new Matrix4d();
				rotationMatrix = new Matrix4d();
				Transform3D rotation = new Transform3D();				
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
				
				rotation.set(rotateAxisAngle);
				transform.mul(rotation);
				
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
				transform.mul(inverseTranslation);
				transform.get(rotationMatrix);							
				Util.multiply(p1_curve, rotationMatrix);
				curvePoints.add(Util.getCopyPoint(p1_curve));				
		
			} // End for each curve control point
			
		} // End if (revolveDirection == SurfaceDirection.RIGHT)
		else if (revolveDirection == SurfaceDirection.LEFT) {
			// Positive sweep, so fv0/fv3 move and sectors are prepended.
			double rotationAngle = Math.toRadians(  (angleInDegrees / numSectors));
						
			for (int j = 0; j < controlPoints.size() - 1; j++) {			
								
				Point3d ctrlPoint1 = controlPoints.get(j);
				Point3d ctrlPoint2 = controlPoints.get(j + 1);
				Point3d basePoint1 = Util.getCopyPoint(ctrlPoint1);
				Point3d basePoint2 = Util.getCopyPoint(ctrlPoint2);
				RevolveMicroSurface revMS = new RevolveMicroSurface();
				
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);
				
					Util.multiply(fv0, rotationMatrix);
					Util.multiply(fv3, rotationMatrix);
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration							
							leftPoints.add(Util.getCopyPoint(fv0));																				
						}
												
						leftPoints.add(Util.getCopyPoint(fv3));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
					
					revMS.getSurfaceList().add(0, ms);
					
					basePoint1.x = fv0.x;
					basePoint1.y = fv0.y;
					basePoint1.z = fv0.z;
					basePoint2.x = fv3.x;
					basePoint2.y = fv3.y;
					basePoint2.z = fv3.z;
				} // End for revolution steps for each point in controlPoints list
				
				revSurfaceList.add(revMS);
			} // End for all control points
						
			// Compute the points at the curve point loc
			double curvePtRotationAngle = Math.toRadians( angleInDegrees / 2.0);
			
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d ctrlPoint = controlPoints.get(i);
				Point3d p1_curve = new Point3d();
				p1_curve.x = ctrlPoint.x;
				p1_curve.y = ctrlPoint.y;
				p1_curve.z = ctrlPoint.z;
				Transform3D transform = new Transform3D();				
				transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
				Matrix4d rotationMatrix = new Matrix4d();
				rotationMatrix = new Matrix4d();
				Transform3D rotation = new Transform3D();				
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, curvePtRotationAngle);
				
				rotation.set(rotateAxisAngle);
				transform.mul(rotation);
				
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
				transform.mul(inverseTranslation);
				transform.get(rotationMatrix);							
				Util.multiply(p1_curve, rotationMatrix);
				curvePoints.add(Util.getCopyPoint(p1_curve));				
		
			} // End for each curve control point				
			
		} // End if (revolveDirection == SurfaceDirection.LEFT)
		else if (revolveDirection == SurfaceDirection.BOTH) {
	
			// In this mode numSectors counts the sectors on each side, one per 5 degrees of half
			// the angle. Example: 75 degrees gives round(7.5) = 8 sectors per side of 4.6875
			// degrees each, 16 in all.
			numSectors = (int) Math.round((angleInDegrees / 2.0) / 5.0); // One sector per 5 degrees on each side
									
			if (numSectors < 2)
				numSectors = 2;
			
			double rotationAngle = Math.toRadians(angleInDegrees / 2.0 / numSectors);
							
			// Compute left points
						
			for (int j = 0; j < controlPoints.size() - 1; j++) {
				Point3d ctrlPoint1 = controlPoints.get(j);
				Point3d ctrlPoint2 = controlPoints.get(j + 1);
				Point3d basePoint1 = Util.getCopyPoint(ctrlPoint1);
				Point3d basePoint2 = Util.getCopyPoint(ctrlPoint2);
				RevolveMicroSurface revMS = new RevolveMicroSurface();
								
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					// Rotate each point in the quadrilateral defined by these 4 points...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);
				
					Util.multiply(fv0, rotationMatrix);
					Util.multiply(fv3, rotationMatrix);
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
																
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration							
							leftPoints.add(Util.getCopyPoint(fv0));																				
						}
												
						leftPoints.add(Util.getCopyPoint(fv3));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
					
					// Left half sectors are prepended and right half sectors appended to the same
					// segment list, so the list runs from the left edge through the control
					// profile to the right edge.
					revMS.getSurfaceList().add(0, ms);
					basePoint1.x = fv0.x;
					basePoint1.y = fv0.y;
					basePoint1.z = fv0.z;
					basePoint2.x = fv3.x;
					basePoint2.y = fv3.y;
					basePoint2.z = fv3.z;
				} //End for revolution steps for each point in controlPoints list
				
				// Reset the base points to revolve the other side
								
				basePoint1.x = ctrlPoint1.x;
				basePoint1.y = ctrlPoint1.y;
				basePoint1.z = ctrlPoint1.z;
				basePoint2.x = ctrlPoint2.x;
				basePoint2.y = ctrlPoint2.y;
				basePoint2.z = ctrlPoint2.z;
								
				for (int i = 1; i <= numSectors; i++) {
					
					// Compute the v-coordinates of the 4 xyz points on the subdivision of the surface
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Compute the corresponding points at floor level to make up the floor grid
					Point3d fv0 = new Point3d();
					Point3d fv1 = new Point3d();
					Point3d fv2 = new Point3d();
					Point3d fv3 = new Point3d();
					
					fv0.x = basePoint1.x;
					fv0.y = basePoint1.y;
					fv0.z = basePoint1.z;
					fv1.x = basePoint1.x;
					fv1.y = basePoint1.y;
					fv1.z = basePoint1.z;
					fv2.x = basePoint2.x;
					fv2.y = basePoint2.y;
					fv2.z = basePoint2.z;
					fv3.x = basePoint2.x;
					fv3.y = basePoint2.y;
					fv3.z = basePoint2.z;					
					
					
					// Rotate each point in the quadrilateral defined by these 4 points about the Z-axis...
					Transform3D transform = new Transform3D();
					transform.setTranslation(new Vector3d(rotationPoint.x, rotationPoint.y, rotationPoint.z));
					Matrix4d rotationMatrix = new Matrix4d();
					Transform3D rotation = new Transform3D();				
					// The right half uses the negative step.
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, -rotationAngle);
					rotation.set(rotateAxisAngle);
					transform.mul(rotation);
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-rotationPoint.x, -rotationPoint.y, -rotationPoint.z));
					transform.mul(inverseTranslation);
					transform.get(rotationMatrix);	
					Util.multiply(fv1, rotationMatrix);
					Util.multiply(fv2, rotationMatrix);
				
					
					Util.threePrecision(fv0);
					Util.threePrecision(fv1);
					Util.threePrecision(fv2);
					Util.threePrecision(fv3);
					
					if (i == numSectors) {
						// These points are computed twice in this loop
						
						if (j == 0) {
							// The same point computed at the end of first iteration							
							rightPoints.add(Util.getCopyPoint(fv1));
							
						}
												
						rightPoints.add(Util.getCopyPoint(fv2));
					}
					
					// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
									
					v0.x = fv0.x;
					v0.y = fv0.y;
					v0.z = fv0.z + zOffset;					
					v1.x = fv1.x;
					v1.y = fv1.y;
					v1.z = fv1.z + zOffset;
					v2.x = fv2.x;
					v2.y = fv2.y;
					v2.z = fv2.z + zOffset;
					v3.x = fv3.x;
					v3.y = fv3.y;
					v3.z = fv3.z + zOffset;
					
					//Cut-off the decimals
					Util.threePrecision(v0);
					Util.threePrecision(v1);
					Util.threePrecision(v2);
					Util.threePrecision(v3);
					
					//Add the micro surface m
					MicroSurface ms = new MicroSurface();
					
					ms.setV0(v0);
					ms.setV1(v1);
					ms.setV2(v2);
					ms.setV3(v3);
					
					ms.setFV0(fv0);
					ms.setFV1(fv1);
					ms.setFV2(fv2);
					ms.setFV3(fv3);							
										
										
					revMS.getSurfaceList().add(ms);
					basePoint1.x = fv1.x;
					basePoint1.y = fv1.y;
					basePoint1.z = fv1.z;
					basePoint2.x = fv2.x;
					basePoint2.y = fv2.y;
					basePoint2.z = fv2.z;
				} // End for revolution steps for each point in controlPoints list
														
				revSurfaceList.add(revMS);
			} // End for all control points			
						
						
			// Compute the points at the curve point loc
			for (int i = 0; i < controlPoints.size(); i++) {
				// In mode 2 the control profile already lies at the middle of the sweep, so it
				// serves as the curve points.
				Point3d ctrlPoint = controlPoints.get(i);
				curvePoints.add(Util.getCopyPoint(ctrlPoint));
			}
		} // End if (revolveDirection == SurfaceDirection.BOTH)
		
		// Solves the quadratic Bezier B(t) = (1-t)^2 P0 + 2(1-t)t P1 + t^2 P2 for P1 so that the
		// curve passes through the curve point C at t = 0.5, giving P1 = 2C - (P0 + P2)/2.
		// Example: P0 (-1,0), P2 (1,0) and C (0,1) give P1 (0,2). The left, curve and right lists
		// are read by the same index, so each needs controlPoints.size() entries.
		for (int i = 0; i < controlPoints.size(); i++) {
			Point3d p0 = leftPoints.get(i);
			Point3d p1_curve = curvePoints.get(i);
			Point3d p2 = rightPoints.get(i);			
			double t = 0.5;
			
			double numerX = p1_curve.x - (1 - t) * (1 - t) * p0.x - t * t * p2.x;
			double numerY = p1_curve.y - (1 - t) * (1 - t) * p0.y - t * t * p2.y;
			double numerZ = p1_curve.z - (1 - t) * (1 - t) * p0.z - t * t * p2.z;
			double denom = 2 * t * (1 - t);							
			Point3d p1 = new Point3d();
			p1.x = numerX / denom;
			p1.y = numerY / denom;
			p1.z = numerZ / denom;
		
			// referencePoint is not used
			Point3d referencePoint = new Point3d(); 
			referencePoint.x = rotationPoint.x;
			referencePoint.y = rotationPoint.y;
			referencePoint.z = p1_curve.z;			

			// With t fixed at 0.5 the denominator is 0.5, so NaN or infinity comes only from
			// non-finite input points. These guards keep such values out of curveCtrlPoints.
			if (Double.isNaN(p1.x))
				p1.x = 0;
				
			if (Double.isNaN(p1.y))
				p1.y = 0;
				
			if (Double.isNaN(p1.z))
				p1.z = 0;

			if (Double.isInfinite(p1.x))
				p1.x = (p0.x + p2.x) / 2.0;
				
			if (Double.isInfinite(p1.y))
				p1.y = (p0.y + p2.y) / 2.0;
				
			if (Double.isInfinite(p1.z))
				p1.z = (p0.z + p2.z) / 2.0;
				
			curveCtrlPoints.add(Util.getCopyPoint(p1));
		} // End for each control point to find 2nd control point in a bezier curve
		
		computeChordInfo();	
	} // End createMicroSurface method
	
	/**
	 * Checks a proposed move of the rotation point without applying it; an empty string means the
	 * move is accepted. An x move needs the first and last control points at equal y, and a y move
	 * needs equal x, within 0.0001, so the point stays on the profile line. xOffset takes
	 * precedence when both offsets are non-zero.
	 */
	public String getUpdateRotationPointErrMsg(double xOffset, double yOffset) {
		String errMsg = "";	
		
		Vector3d dir = new Vector3d();
		int lastIdx = controlPoints.size() - 1;
		Point3d lastCtrlPoint = controlPoints.get(lastIdx);
		Point3d firstCtrlPoint = controlPoints.get(0);
		dir.x = (lastCtrlPoint.x -  firstCtrlPoint.x);
		dir.y = (lastCtrlPoint.y -  firstCtrlPoint.y); 	
		dir.normalize();
						
		Point3d roPoint = Util.getCopyPoint(rotationPoint);
				
		if (xOffset != 0) {
			
			if (Math.abs(lastCtrlPoint.y -  firstCtrlPoint.y) > 0.0001) {
				errMsg = "Control Points and Rotation Point Becomes Non-Linear";
			}
					
			roPoint.x += xOffset;
		}
		else if (yOffset != 0) {

			if (Math.abs(lastCtrlPoint.x -  firstCtrlPoint.x) > 0.0001) {
				errMsg = "Control Points and Rotation Point Becomes Non-Linear";
			}
					
			roPoint.y += yOffset;
		}
		
		if (errMsg.length() == 0) {
			// The moved rotation point must not pass the first control point
			Vector3d vec1 = new Vector3d();
			Vector3d vec2 = new Vector3d();
			
			vec1.x = firstCtrlPoint.x - roPoint.x;
			vec1.y = firstCtrlPoint.y - roPoint.y;
						
			vec2.x = lastCtrlPoint.x - roPoint.x;
			vec2.y = lastCtrlPoint.y - roPoint.y;
			
			// An angle over 90 degrees means the point lies between the first and last control
			// points; beyond the first point the angle is 0.
			if (vec1.angle(vec2) > Math.PI / 2.0) {
				errMsg = "Rotation Point Cannot Pass Control Point";
			}							
		}
		
		return errMsg;
	} // End getUpdateRotationPointErrMsg method
	
	/**
	 * Applies the offsets without checks; the validation is in getUpdateRotationPointErrMsg.
	 */
	public void updateRotationPoint(double xOffset, double yOffset) {
	
		if (xOffset != 0) {
			rotationPoint.x = rotationPoint.x + xOffset;
		}
		
		if (yOffset != 0) {			
			rotationPoint.y = rotationPoint.y + yOffset;			
		}
				
	} // End updateRotationPoint method
	
	/**
	 * Realigns the Bezier control points onto the ray from the rotation point through the first
	 * one. The first point stays in place, the plan spacing between neighbours is kept, and z is
	 * unchanged. Example: rotation point (0,0), first point (10,0) and second (13,4) at spacing 5
	 * move the second to (15,0).
	 */
	public void updateRotationPointBezier() {
		
		Point3d firstCurveCtrlPt = curveCtrlPoints.get(0);
		Vector3d dir = new Vector3d();
		dir.x = firstCurveCtrlPt.x - rotationPoint.x;
		dir.y = firstCurveCtrlPt.y - rotationPoint.y;
		dir.z = 0; // Audience Z-ordinate
		dir.normalize();								
		// Spacing is read from this copy because the real points move during the loop.
		List<Point3d> oldCtrlPoints = new ArrayList<Point3d>();
		
		for (int i = 0; i < curveCtrlPoints.size(); i++)
			oldCtrlPoints.add(Util.getCopyPoint(curveCtrlPoints.get(i)));
		
		for (int i = 1; i < curveCtrlPoints.size(); i++) {
			Point3d prevPt = oldCtrlPoints.get(i - 1);
			Point3d currPt = oldCtrlPoints.get(i);
			Point3d realPrevPt = curveCtrlPoints.get(i - 1);
			Point3d realCurrPt = curveCtrlPoints.get(i);
			double dist = Util.getXYDistance(currPt, prevPt);
			realCurrPt.x = realPrevPt.x + dist * dir.x;
			realCurrPt.y = realPrevPt.y + dist * dir.y;			
		}
		
	} // End updateRotationPointBezier
	
	/**
	 * Rebuilds the surface as quadratic Bezier rows between the left and right sides, after
	 * copying the control points onto the editable side in modes 0 and 1.
	 */
	public void updateSurfaceList() {
				
		if (revolveDirection == SurfaceDirection.RIGHT) {			
			leftPoints.clear();		
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d point = controlPoints.get(i);
				leftPoints.add(Util.getCopyPoint(point));
			}
		}
		else if (revolveDirection == SurfaceDirection.LEFT) {
			rightPoints.clear();
						
			for (int i = 0; i < controlPoints.size(); i++) {
				Point3d point = controlPoints.get(i);
				rightPoints.add(Util.getCopyPoint(point));
			}
			
		}
		
		// On the first switch to the Bezier form, one middle control point is built per row from
		// the current left and right sides. Later calls reuse the stored curveCtrlPoints, which
		// other methods move in place.
		if (bezierCurveUsed == false) {
			bezierCurveUsed = true;
			// If this has been set before, then the mid-points have been computed
			curveCtrlPoints.clear();
			Point3d frontPoint1 = leftPoints.get(0);
			Point3d frontPoint2 = rightPoints.get(0);	
			double hMinDist = frontPoint1.distance(frontPoint2);
			
			// A zero front chord would make hRatio divide by zero; the fallback keeps the ratios
			// finite.
			if (hMinDist == 0)
				hMinDist = 9;
						
			double minDist = hMinDist / 3.0;
			// Starts below any real distance so the first segment length always replaces it.
			double vMaxDist = Integer.MIN_VALUE;
			
			for (int i = 0; i < leftPoints.size() - 1; i++) {
				Point3d leftPoint1 = leftPoints.get(i);
				Point3d rightPoint1 = rightPoints.get(i);
				Point3d leftPoint2 = leftPoints.get(i + 1);
				Point3d rightPoint2 = rightPoints.get(i + 1);						
				double dist1 = leftPoint1.distance(leftPoint2);
				double dist2 = rightPoint1.distance(rightPoint2);				
				
				if (dist1 > vMaxDist)
					vMaxDist = dist1;
				
				if (dist2 > vMaxDist)
					vMaxDist = dist2;
						
			}
			
			// The outward push is the smaller of a third of the front chord and the longest side
			// segment.
			if (vMaxDist < minDist)
				minDist = vMaxDist;
				
			List<Point3d> midPoints = new ArrayList<Point3d>();
			
			// Determine mid points of leftPoints paired with rightPoints
			for (int i = 0; i < leftPoints.size(); i++) {
				Point3d leftPoint = leftPoints.get(i);				
				Point3d rightPoint = rightPoints.get(i);
				Point3d midPoint = new Point3d();
				midPoint.x = (leftPoint.x + rightPoint.x) / 2.0;
				midPoint.y = (leftPoint.y + rightPoint.y) / 2.0;
				midPoint.z = (leftPoint.z + rightPoint.z) / 2.0;
				
				midPoints.add(midPoint);						
			}
			
			Point3d firstCurvePoint = midPoints.get(0);
			int lastIdx = midPoints.size() - 1;
			Point3d lastCurvePoint = midPoints.get(lastIdx);
			Vector3d dir = new Vector3d();
			dir.x = firstCurvePoint.x - lastCurvePoint.x;
			dir.y = firstCurvePoint.y - lastCurvePoint.y;
			dir.z = firstCurvePoint.z - lastCurvePoint.z;
			dir.normalize();								
			// The rotation point is set half a front chord beyond the first midpoint, on the line
			// from the last midpoint through the first, at z 0.
			rotationPoint.x = firstCurvePoint.x + dir.x * (hMinDist / 2.0);
			rotationPoint.y = firstCurvePoint.y + dir.y * (hMinDist / 2.0);
			rotationPoint.z = 0;
			Util.twoPrecision(rotationPoint);

			for (int i = 0; i < midPoints.size(); i++) {
				Point3d leftPoint = leftPoints.get(i);
				Point3d rightPoint = rightPoints.get(i);
				double hRatio = leftPoint.distance(rightPoint) / hMinDist;
				Point3d midPoint = Util.getCopyPoint(midPoints.get(i));
				dir = new Vector3d();
				dir.x = midPoint.x - rotationPoint.x;
				dir.y = midPoint.y - rotationPoint.y;
				dir.z = 0; // Audience Z-ordinate
				dir.normalize();
				// Each midpoint moves away from the rotation point by minDist, scaled by the row
				// width relative to the front chord. Example: front points (-5,0) and (5,0),
				// rotation point (0,-5) and minDist 10/3 move the first midpoint (0,0) to
				// (0,3.33). A row twice as wide moves 6.67.
				midPoint.x += dir.x * minDist * hRatio;
				midPoint.y += dir.y * minDist * hRatio;
				midPoint.z += dir.z * minDist * hRatio;	
				
				// A midpoint on the rotation point gives a zero direction, which normalizes to
				// NaN, so the unshifted midpoint is kept.
				if (Double.isNaN(midPoint.x) || Double.isNaN(midPoint.y) || Double.isNaN(midPoint.z)) {
					midPoint = Util.getCopyPoint(midPoints.get(i));
				}
								
				curveCtrlPoints.add(midPoint);
			} // End for all i points in midPoints
					
		} // End if (bezierCurveUsed == false)
		
		revSurfaceList.clear();
		curvePoints.clear();
		
		// Each row is sampled at numSectors + 1 values of t, from 0 at the left point to 1 at the
		// right point; 4 sectors give t = 0, 0.25, 0.5, 0.75 and 1.
		double nPoints = numSectors + 1;
		double tStep = 1.0 / numSectors;
		double zOffset = 0.0;
				
		if (isSeating() == true)
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;
				
		// Curve points are the Bezier mid-points B(0.5) of each row.
		for (int i = 0; i < controlPoints.size(); i++) {
			Point3d p0 = leftPoints.get(i);
			Point3d p1 = curveCtrlPoints.get(i);
			Point3d p2 = rightPoints.get(i);
			double t = 0.5;  // At mid-point of bezier curve
			// Bezier Curve Equation: B(t) = (1-t)^2 P0 + 2(1-t)t P1 + t^2 P2			
			
			Point3d aPoint = new Point3d();
			aPoint.x = (1 - t) * (1 - t) * p0.x + 2 * t * (1 - t) * p1.x + t * t * p2.x;
			aPoint.y = (1 - t) * (1 - t) * p0.y + 2 * t * (1 - t) * p1.y + t * t * p2.y;
			aPoint.z = (1 - t) * (1 - t) * p0.z + 2 * t * (1 - t) * p1.z + t * t * p2.z;
														
			curvePoints.add(aPoint);
		} // End for each position point along the u-l curve
		
		List<List<Point3d>> pointListList = new ArrayList<List<Point3d>>();
		
		for (int i = 0; i < controlPoints.size(); i++) {
			Point3d p0 = leftPoints.get(i);
			Point3d p1 = curveCtrlPoints.get(i);
			Point3d p2 = rightPoints.get(i);
			List<Point3d> pointList = new ArrayList<Point3d>();
			double t = 0;
			
			//Subdivide the curve by computed number of subdivisions (numSectors)
			for (int j = 0; j < nPoints ; j++ ) {
				// Bezier Curve Equation: B(t) = (1-t)^2 P0 + 2(1-t)t P1 + t^2 P2
				Point3d aPoint = new Point3d();
				
				aPoint.x = (1 - t) * (1 - t) * p0.x + 2 * t * (1 - t) * p1.x + t * t * p2.x;
				aPoint.y = (1 - t) * (1 - t) * p0.y + 2 * t * (1 - t) * p1.y + t * t * p2.y;
				aPoint.z = (1 - t) * (1 - t) * p0.z + 2 * t * (1 - t) * p1.z + t * t * p2.z;
				
				if (Double.isNaN(aPoint.x))
					aPoint.x = 0;
					
				if (Double.isNaN(aPoint.y))
					aPoint.y = 0;
					
				if (Double.isNaN(aPoint.z))
					aPoint.z = 0;

				pointList.add(aPoint);		
				t += tStep;
			} // End for all subdivisions along Bezier curve
			
			pointListList.add(pointList);
					
		} // End for each control point
		
		for (int i = 0; i < controlPoints.size() - 1; i++) {
			RevolveMicroSurface revMS = new RevolveMicroSurface();
			List<Point3d> lowPoints = pointListList.get(i);	
			List<Point3d> highPoints = pointListList.get(i + 1);
			
			for (int j = 0; j < lowPoints.size() - 1; j++) {
				
				// fv0 and fv1 are consecutive samples on row i, and fv2 and fv3 the matching
				// samples on row i + 1 in reverse order. Index 0 of each segment therefore starts
				// at the left side, as computeChordInfo expects.
				Point3d fv0 = Util.getCopyPoint(lowPoints.get(j));
				Point3d fv1 = Util.getCopyPoint(lowPoints.get(j + 1));
				Point3d fv2 = Util.getCopyPoint(highPoints.get(j + 1));
				Point3d fv3 = Util.getCopyPoint(highPoints.get(j));
								

				// Compute the corresponding points at surface level - to lie on the z-plane of the surface!!
				Point3d v0 = Util.getCopyPoint(fv0);
				Point3d v1 = Util.getCopyPoint(fv1);
				Point3d v2 = Util.getCopyPoint(fv2);
				Point3d v3 = Util.getCopyPoint(fv3);
				
				// Surface points sit zOffset above the floor points; unlike the rotation builders,
				// they are not rounded here.
				v0.z += zOffset;
				v1.z += zOffset;
				v2.z += zOffset;
				v3.z += zOffset;
						
				MicroSurface ms = new MicroSurface();
								
				ms.setV0(v0);
				ms.setV1(v1);
				ms.setV2(v2);
				ms.setV3(v3);
							
				ms.setFV0(fv0);
				ms.setFV1(fv1);
				ms.setFV2(fv2);
				ms.setFV3(fv3);
				revMS.getSurfaceList().add(ms);
			} // End for j points in one of the pointListList elements which generate a micro-surface
			
			revSurfaceList.add(revMS);
		} // End for each surface computed by mid-point
						
		computeChordInfo();
		// The angle is re-derived from the rear points because Bezier edits can move the sides.
		updateAngle();
	} // End updateSurfaceList method
	
	/**
	 * The angle in degrees at the rotation point between the last left and last right points,
	 * measured in plan. Vector2d.angle returns 0 to pi, so the value is at most 180 whichever side
	 * is which. Any exception, such as empty side lists, leaves the angle unchanged.
	 */
	public void updateAngle() {
		
		try {					
			int lastPointIdx = leftPoints.size() - 1;
			Point3d point1 = leftPoints.get(lastPointIdx);
			Point3d point2 = rightPoints.get(lastPointIdx);
			Vector2d vec1 = new Vector2d();
			Vector2d vec2 = new Vector2d();
			vec1.x = point1.x - rotationPoint.x;
			vec1.y = point1.y - rotationPoint.y;			
			vec2.x = point2.x - rotationPoint.x;
			vec2.y = point2.y - rotationPoint.y;
			angleInDegrees = Util.getTwoPrecision(Math.toDegrees(vec1.angle(vec2)));
		}
		catch (Exception ex) {
		}
	} // End updateAngle method
	
	/**
	 * Moves the Bezier control point of row pointIdx so that its curve point follows
	 * new_CurvePoint, shifts every other row the same way, then rebuilds. It enters the Bezier
	 * form first if needed, with the same setup as updateSurfaceList. pointIdx must index an
	 * existing curve point.
	 */
	public void update_CurvePoint_Dist(Point3d new_CurvePoint, int pointIdx) {
	
		if (bezierCurveUsed == false) {
			bezierCurveUsed = true;
			// If this has been set before, then the mid-points have been computed
			curveCtrlPoints.clear();
			Point3d frontPoint1 = leftPoints.get(0);
			Point3d frontPoint2 = rightPoints.get(0);	
			double hMinDist = frontPoint1.distance(frontPoint2);
			
			if (hMinDist == 0)
				hMinDist = 9;
						
			double minDist = hMinDist / 3.0;
			double vMaxDist = Integer.MIN_VALUE;
			
			for (int i = 0; i < leftPoints.size() - 1; i++) {
				Point3d leftPoint1 = leftPoints.get(i);
				Point3d rightPoint1 = rightPoints.get(i);
				Point3d leftPoint2 = leftPoints.get(i + 1);
				Point3d rightPoint2 = rightPoints.get(i + 1);						
				double dist1 = leftPoint1.distance(leftPoint2);
				double dist2 = rightPoint1.distance(rightPoint2);				
				
				if (dist1 > vMaxDist)
					vMaxDist = dist1;
				
				if (dist2 > vMaxDist)
					vMaxDist = dist2;
						
			}
			
			if (vMaxDist < minDist)
				minDist = vMaxDist;
				
			List<Point3d> midPoints = new ArrayList<Point3d>();
			
			// Determine mid points of leftPoints paired with rightPoints
			for (int i = 0; i < leftPoints.size(); i++) {
				Point3d leftPoint = leftPoints.get(i);				
				Point3d rightPoint = rightPoints.get(i);
				Point3d midPoint = new Point3d();
				midPoint.x = (leftPoint.x + rightPoint.x) / 2.0;
				midPoint.y = (leftPoint.y + rightPoint.y) / 2.0;
				midPoint.z = (leftPoint.z + rightPoint.z) / 2.0;
				
				midPoints.add(midPoint);						
			}
			
			Point3d firstCurvePoint = midPoints.get(0);
			int lastIdx = midPoints.size() - 1;
			Point3d lastCurvePoint = midPoints.get(lastIdx);
			Vector3d dir = new Vector3d();
			dir.x = firstCurvePoint.x - lastCurvePoint.x;
			dir.y = firstCurvePoint.y - lastCurvePoint.y;
			dir.z = firstCurvePoint.z - lastCurvePoint.z;
			dir.normalize();								
			rotationPoint.x = firstCurvePoint.x + dir.x * (hMinDist / 2.0);
			rotationPoint.y = firstCurvePoint.y + dir.y * (hMinDist / 2.0);
			rotationPoint.z = 0;
			Util.twoPrecision(rotationPoint);

			for (int i = 0; i < midPoints.size(); i++) {
				Point3d leftPoint = leftPoints.get(i);
				Point3d rightPoint = rightPoints.get(i);
				double hRatio = leftPoint.distance(rightPoint) / hMinDist;
				Point3d midPoint = Util.getCopyPoint(midPoints.get(i));
				dir = new Vector3d();
				dir.x = midPoint.x - rotationPoint.x;
				dir.y = midPoint.y - rotationPoint.y;
				dir.z = 0; // Audience Z-ordinate
				dir.normalize();
				midPoint.x += dir.x * minDist * hRatio;
				midPoint.y += dir.y * minDist * hRatio;
				midPoint.z += dir.z * minDist * hRatio;	
				
				if (Double.isNaN(midPoint.x) || Double.isNaN(midPoint.y) || Double.isNaN(midPoint.z)) {
					midPoint = Util.getCopyPoint(midPoints.get(i));
				}
								
				curveCtrlPoints.add(midPoint);
			} // End for all i points in midPoints
					
		} // End if (bezierCurveUsed == false)
				
		Point3d p1_low_base = curvePoints.get(pointIdx);
		Point3d p1_low = curveCtrlPoints.get(pointIdx);
		Vector3d dir = new Vector3d();
		
		// The sign of the move depends on which of the curve point and control point lies nearer
		// the rotation point, and on whether the new curve point lies farther out than the old
		// one. The direction always runs along the plan line from the rotation point to the
		// control point.
		if (rotationPoint.distance(p1_low_base) < rotationPoint.distance(p1_low)) {
			// Curve point lies between the rotation point and the curve control point
			
			if (rotationPoint.distance(p1_low_base) < rotationPoint.distance(new_CurvePoint)) {
				dir.x = p1_low.x - rotationPoint.x;
				dir.y = p1_low.y - rotationPoint.y;
				dir.z = 0;
			}
			else {
				dir.x = rotationPoint.x - p1_low.x;
				dir.y = rotationPoint.y - p1_low.y;
				dir.z = 0;
			}
		}
		else {
			
			if (rotationPoint.distance(p1_low_base) < rotationPoint.distance(new_CurvePoint)) {
				dir.x = rotationPoint.x - p1_low.x;
				dir.y = rotationPoint.y - p1_low.y;
				dir.z = 0;
			}
			else {
				dir.x = p1_low.x - rotationPoint.x;
				dir.y = p1_low.y - rotationPoint.y;
				dir.z = 0;
			}
		}
		
		dir.normalize();
		Point3d frontPoint1 = leftPoints.get(0);
		Point3d frontPoint2 = rightPoints.get(0);	
		double hMinDist = frontPoint1.distance(frontPoint2);
		
		if (hMinDist == 0)
			hMinDist = 9;
		
		double hRatio = leftPoints.get(pointIdx).distance(rightPoints.get(pointIdx)) / hMinDist;		
		// Only the x difference between the new and old curve points sets the amount.
		double dist =  Math.abs( new_CurvePoint.x - p1_low_base.x);
		
		p1_low.x += dir.x * dist * hRatio;
		p1_low.y += dir.y * dist * hRatio;
		p1_low.z += dir.z * dist * hRatio;
			
		// Every other row moves in the same direction as row pointIdx, scaled by its own width
		// ratio.
		for (int i = 0; i < curveCtrlPoints.size(); i++) {
			
			if (i != pointIdx) {
				Point3d cPoint = curveCtrlPoints.get(i);
				hRatio = leftPoints.get(i).distance(rightPoints.get(i)) / hMinDist;
				cPoint.x += dir.x * dist * hRatio;
				cPoint.y += dir.y * dist * hRatio;
				cPoint.z += dir.z * dist * hRatio;
			}
					
		}
		
		
		updateSurfaceList();
	} // End update_CurvePoint_Dist
}
