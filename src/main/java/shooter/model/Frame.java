/*
 * Holds the data for one frame: name, weight, angles by key, drawing objects, bounds, and ordered
 * bracket and plate positions. The gravity, back and next hanging points are stored as set and
 * converted to feet only when read while the global unit is English, so the setters take meters.
 * Lookups of a bracket or plate position by index return null past the end.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.Util;

public class Frame {
	private String name;
	private String angleToBeParallelIdx;
	private double weight;
	private Map<String, Angle> anglesMap = new HashMap<String, Angle>();
	private String providedFor;
	private List<DrawingObj> drawingObjList = new ArrayList<DrawingObj>();
	private Point3d backPoint;
	private Point3d nextHangingPoint;
	private Bounds bounds;
	private Point3d gravity;
	private List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
	private List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
	
	public Frame(String name) {
		this.name = name;
	}
	
	public void setPlatePositions(List<BeamPlatePosition> platePositions) { this.platePositions = platePositions; }
	public List<BeamPlatePosition> getPlatePositions() { return platePositions; }
	
	public void setBracketPositions(List<BracketPosition> bracketPositions) { this.bracketPositions = bracketPositions; }
	public int getNumBracketPositions() { return bracketPositions.size(); }
	public int getNumPlatePositions() { return platePositions.size(); }
	
	/**
	 * Only the upper bound is checked; a negative index still reaches List.get and throws.
	 */
	public BracketPosition getBracketPosition(int idx) {
		if (idx < bracketPositions.size())
			return bracketPositions.get(idx);
		else
			return null;
	}
	
	public BeamPlatePosition getPlatePosition(int idx) {
		if (idx < platePositions.size())
			return platePositions.get(idx);
		else
			return null;
	}
	
	/**
	 * Converts at read time without rounding; for any unit other than English the stored point is
	 * returned as is.
	 */
	public Point3d getGravity() {
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			return Util.convMetersToFeet(gravity, Precision.NO_PRECISION);
		else 
			return gravity; 
	}

	public void setGravity(Point3d gravity) { this.gravity = gravity; }
	public Bounds getBounds() { return bounds; }
	public void setBounds(Bounds bounds) { this.bounds = bounds; }
	
	public Point3d getNextHangingPoint() {
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			return Util.convMetersToFeet(nextHangingPoint, Precision.NO_PRECISION);
		else 
			return nextHangingPoint; 
	}
	
	public void setNextHangingPoint(Point3d nextHangingPoint) { this.nextHangingPoint = nextHangingPoint; }
	
	public Point3d getBackPoint() {
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			return Util.convMetersToFeet(backPoint, Precision.NO_PRECISION);
		else 
			return backPoint; 
	}
	
	public void setBackPoint(Point3d backPoint) { this.backPoint = backPoint; }
	public void addDrawingObj(DrawingObj obj) { drawingObjList.add(obj); }
	public List<DrawingObj> getDrawingObjList() { return drawingObjList; }
	public void setDrawingObjList(List<DrawingObj> drawingObjList) { this.drawingObjList = drawingObjList; }
	
	/**
	 * Looks up the angle keyed by angleToBeParallelIdx; returns null when that key is unset or not
	 * in anglesMap.
	 */
	public Angle getIndexAngle() { return anglesMap.get(angleToBeParallelIdx); }
	public String getAngleToBeParallelIdx() { return angleToBeParallelIdx; }
	public void setAngleToBeParallelIdx(String angleToBeParallelIdx) { this.angleToBeParallelIdx = angleToBeParallelIdx; }
	
	public String getProvidedFor() { return providedFor; }
	public void setProvidedFor(String providedFor) { this.providedFor = providedFor; }
	public Angle getAngle(String key) { return anglesMap.get(key); }
	public Map<String, Angle> getAnglesMap() { return anglesMap; }
	public void setAnglesMap(Map<String, Angle> anglesMap) { this.anglesMap = anglesMap; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public double getWeight() { return weight; }
	public void setWeight(double weight) { this.weight = weight; }
}
