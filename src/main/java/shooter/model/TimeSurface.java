/*
 * Three lists describe one arrival-time result; the setters store the caller's list by reference,
 * so later changes by the caller show here, and nothing here checks that the lists match in
 * length.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

/**
 * Arrival times over a surface, the sibling of SPLSurface and DIRSurface. points stays null until
 * set; the other two lists start empty. Getters hand out the live lists.
 */
public class TimeSurface {
	public List<Point3d> getPoints() {
		return points;
	}

	public void setPoints(List<Point3d> pointsPar) {
		points = pointsPar;
	}

	public List<Double> getTimeValues() {
		return timeValues;
	}

	public void setTimeValues(List<Double> timeValuesPar) {
		timeValues = timeValuesPar;
	}

	public List<Double> getAmpDiffs() {
		return ampDiffs;
	}

	public void setAmpDiffs(List<Double> ampDiffsPar) {
		ampDiffs = ampDiffsPar;
	}

	/**
	 * Declared after the accessors, but field initialisers still run before any method can be
	 * called.
	 */
	private List<Point3d> points;
	private List<Double> timeValues = new ArrayList<Double>();
	private List<Double> ampDiffs = new ArrayList<Double>();
}
