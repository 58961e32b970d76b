/*
 * Holds the specification of one box type and preset: geometry and rigging points, weight and
 * scalar parameters, and tables of angle and gap data keyed by the preceding box, kept separately
 * for flown and stacked use. Most point getters read the global Main.unit on each call and, when
 * it equals Unit.ENGLISH ignoring case, return the point passed through Util.convMetersToFeet at
 * Precision.TWO_PRECISION, while setters store points as given. So a getter follows the unit
 * chosen at call time, and in English mode a point read back is not the one that was set. Map
 * getters hand out the live maps, which callers fill in place.
 */
package shooter.model;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.Util;

public class BoxSpec {
	private String boxType;
	private String preset;	
	/**
	 * Keyed by the preceding box as its type, a colon, then its preset; getAngleInfo reads it and
	 * falls back to the preceding type joined with Preset.NONE.
	 */
	private Map<String, SpecAngle> angleInfoMap = new HashMap<String, SpecAngle>();
	private Map<String, Point3d> gapMap = new HashMap<String, Point3d>();
	/**
	 * Stacked counterparts of angleInfoMap and gapMap, read by getAngleInfoStack and getGapStack
	 * with the same keys and the same fallback.
	 */
	private Map<String, SpecAngle> angleInfoMapStack = new HashMap<String, SpecAngle>();
	private Map<String, Point3d> gapMapStack = new HashMap<String, Point3d>();
	private Map<String, Double> verticalDirectivityArgMap = new HashMap<String, Double>();
	private double powerCoef = 0;
	private double verticalDirectivity = 0;
	private double weight;
	private Point3d gravity;
	private Point3d referencePoint;
	private Point3d nextHangingPoint;
	
	private double meterPressure = 0;
	private double openingH = 0;
	private double curveRadius = 0;
	private double resolution = 0;
	
	private double step;
	private double M;
	private Filter filter;

	
	private Point3d rearTopPoint;
	private Point3d frontTopPoint;
	private Point3d rearBasePoint;
	private Point3d frontBasePoint;
	private Point3d centroid;
	private Point3d hangingPoint;
	private Bounds bounds;
	
	
	
	
	private boolean curved;
	private int nRigging = 0;
	private Point3d[] riggingPointFlown;
	private Point3d[] riggingPointStacked;
	private Point3d	frontPinPoint;
	private Point3d backPinPoint;
	
	
	private Map<String, Map<String, Double>> horizontalDirectivityMap = new HashMap<String,Map<String,Double>>();
	private Map<String, Map<String, Double>> verticalDirectivityMap = new HashMap<String,Map<String,Double>>();
	
	
	

	/**
	 * Only the type and preset are fixed here; every other field is filled later through setters
	 * or the returned maps, and points that are never set stay null.
	 */
	public BoxSpec(String boxType, String preset) {		
		this.boxType = boxType;
		this.preset = preset;		
	}

	
	public Map<String, SpecAngle> getAngleInfoMap() {
		return angleInfoMap;
	}
	public Map<String, SpecAngle> getAngleInfoMapStack() {
		return angleInfoMapStack;
	}


	public Map<String, Point3d> getGapMap() {
		return gapMap;
	}


	public Map<String, Point3d> getGapMapStack() {
		return gapMapStack;
	}


	/**
	 * The count is set on its own; nothing here ties it to the lengths of the flown or stacked
	 * rigging arrays.
	 */
	public int getnRigging() {
		return nRigging;
	}


	public void setnRigging(int nRigging) {
		this.nRigging = nRigging;
	}


	public Point3d[] getRiggingPointFlown() {
				
		// In English mode a new array is built, with each point passed through Util.getCopyPoint
		// before conversion, so the stored array itself is not replaced; a null array skips
		// conversion and null is returned.
		if(this.riggingPointFlown != null && Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			int size = this.riggingPointFlown.length;
			Point3d[] convertedRiggingPointFlown = new Point3d[size];
			
			for(int i=0; i<size; i++){
				Point3d point = Util.getCopyPoint(this.riggingPointFlown[i]);
				point = Util.convMetersToFeet(point, Precision.TWO_PRECISION);
				convertedRiggingPointFlown[i] = point;
			}
			return convertedRiggingPointFlown;
		}		
		return riggingPointFlown;
	}


	public void setRiggingPointFlown(Point3d[] riggingPointFlown) {
		this.riggingPointFlown = riggingPointFlown;
	}


	public Point3d[] getRiggingPointStacked() {
		
		// Same conversion as getRiggingPointFlown, applied to the stacked rigging points.
		if(this.riggingPointStacked != null && Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			int size = this.riggingPointStacked.length;
			Point3d[] convertedRiggingPointStacked = new Point3d[size];
			
			for(int i=0; i<size; i++){
				Point3d point = Util.getCopyPoint(this.riggingPointStacked[i]);
				point = Util.convMetersToFeet(point, Precision.TWO_PRECISION);
				convertedRiggingPointStacked[i] = point;
			}
			return convertedRiggingPointStacked;
		}		
		return riggingPointStacked;
	}


	public void setRiggingPointStacked(Point3d[] riggingPointStacked) {
		this.riggingPointStacked = riggingPointStacked;
	}


	/**
	 * This and the other scalar values, such as weight, step and resolution, are returned as
	 * stored; unlike the points, they are never unit-converted here.
	 */
	public double getPowerCoef() {
		return powerCoef;
	}


	public void setPowerCoef(double powerCoef) {
		this.powerCoef = powerCoef;
	}


	public boolean isCurved() {
		return curved;
	}


	public void setCurved(boolean curved) {
		this.curved = curved;
	}


	public Bounds getBounds() {
		return bounds;
	}


	public void setBounds(Bounds bounds) {
		this.bounds = bounds;
	}


	public Point3d getHangingPoint() {				
		
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(hangingPoint, Precision.TWO_PRECISION);
		}		
		return hangingPoint;
	}


	public void setHangingPoint(Point3d hangingPoint) {
		this.hangingPoint = hangingPoint;
	}


	public Point3d getCentroid() {		
		
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(centroid, Precision.TWO_PRECISION);
		}		
		return centroid;
	}


	public void setCentroid(Point3d centroid) {
		this.centroid = centroid;
	}


	/**
	 * Width is twice the absolute y of the front top point, so a y of -0.35 gives 0.7. In English
	 * mode only that y value is converted before it is doubled. frontTopPoint must be set before
	 * this is called.
	 */
	public double getWidth() {
		double width = 0;		
		
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			width = Math.abs(Util.convertMetersToFeet( this.frontTopPoint.y, Precision.TWO_PRECISION ) ) * 2;
		}
		else{
			width = Math.abs( this.frontTopPoint.y  ) * 2;
		}		
		return width;
	}
	
	public Point3d getFrontBasePoint() {
		
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(frontBasePoint, Precision.TWO_PRECISION);
		}		
		return frontBasePoint;
	}


	public void setFrontBasePoint(Point3d frontBasePoint) {
		this.frontBasePoint = frontBasePoint;
	}


	public Point3d getRearBasePoint() {
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(rearBasePoint, Precision.TWO_PRECISION);
		}		
		return rearBasePoint;
	}


	public void setRearBasePoint(Point3d rearBasePoint) {
		this.rearBasePoint = rearBasePoint;
	}


	public Point3d getFrontTopPoint() {
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(frontTopPoint, Precision.TWO_PRECISION);
		}		
		return frontTopPoint;
	}


	public void setFrontTopPoint(Point3d frontTopPoint) {
		this.frontTopPoint = frontTopPoint;
	}


	/**
	 * Returns the live nested map; there is no setter for it, so it is filled through this
	 * reference.
	 */
	public Map<String, Map<String, Double>> getHorizontalDirectivityMap() {
		return horizontalDirectivityMap;
	}


	public Map<String, Map<String, Double>> getVerticalDirectivityMap() {
		return verticalDirectivityMap;
	}


	public Point3d getRearTopPoint() {
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(rearTopPoint, Precision.TWO_PRECISION);
		}		
		return rearTopPoint;
	}


	public void setRearTopPoint(Point3d rearTopPoint) {
		this.rearTopPoint = rearTopPoint;
	}


	public Filter getFilter() {
		return filter;
	}


	public void setFilter(Filter filter) {
		this.filter = filter;
	}


	public double getM() {
		return M;
	}


	public void setM(double m) {
		M = m;
	}


	public double getResolution() {
		return resolution;
	}


	public void setResolution(double resolution) {
		this.resolution = resolution;
	}


	public double getStep() {
		return step;
	}


	public void setStep(double step) {
		this.step = step;
	}


	/**
	 * Unlike the other maps, this one can also be replaced whole through its setter.
	 */
	public Map<String, Double> getVerticalDirectivityArgMap() {
		return verticalDirectivityArgMap;
	}


	public void setVerticalDirectivityArgMap(
			Map<String, Double> verticalDirectivityArgMap) {
		this.verticalDirectivityArgMap = verticalDirectivityArgMap;
	}


	public double getCurveRadius() {
		return curveRadius;
	}


	public void setCurveRadius(double curveRadius) {
		this.curveRadius = curveRadius;
	}


	public double getOpeningH() {
		return openingH;
	}


	public void setOpeningH(double openingH) {
		this.openingH = openingH;
	}


	public double getMeterPressure() {
		return meterPressure;
	}


	public void setMeterPressure(double meterPressure) {
		this.meterPressure = meterPressure;
	}


	public Point3d getReferencePoint() {		
		
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(referencePoint, Precision.TWO_PRECISION);
		}		
		return referencePoint;	
	}

	public Point3d getNextHangingPoint() {
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(nextHangingPoint, Precision.TWO_PRECISION);
		}		
		return nextHangingPoint;
	}


	public void setNextHangingPoint(Point3d nextHangingPoint) {
		this.nextHangingPoint = nextHangingPoint;
	}


	public void setReferencePoint(Point3d referencePoint) {
		this.referencePoint = referencePoint;
	}


	public Point3d getGravity() {		
		
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(gravity, Precision.TWO_PRECISION);
		}		
		return gravity;
	}


	public void setGravity(Point3d gravity) {
		this.gravity = gravity;
	}
	
	public double getWeight() {
		return weight;
	}


	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	

	public double getVerticalDirectivity() {
		return verticalDirectivity;
	}


	public void setVerticalDirectivity(double val) {
		this.verticalDirectivity = val;
	}


	/**
	 * Looks up angle data for a box that follows a box of prevBoxType and prevBoxPreset. The exact
	 * key is tried first. If it is absent, the type with Preset.NONE is tried instead. For
	 * example, previous type A with preset P tries "A:P", then A followed by a colon and
	 * Preset.NONE. Returns null when neither key is present. Angles are returned as stored,
	 * without unit conversion.
	 */
	public SpecAngle getAngleInfo(String prevBoxType, String prevBoxPreset) {
		String key = prevBoxType + ":" + prevBoxPreset;
		SpecAngle specAngle = this.angleInfoMap.get(key);
		
		if (specAngle == null) {
			key = prevBoxType  + ":" + Preset.NONE;
			specAngle = this.angleInfoMap.get(key);
		}
		
		return specAngle;		
	}

	/**
	 * Uses the same two-step key lookup as getAngleInfo. The gap it finds is passed through the
	 * English conversion in both branches, so a fallback gap is converted the same way as an exact
	 * match.
	 */
	public Point3d getGap(String prevBoxType, String prevBoxPreset) {
		String key = prevBoxType + ":" + prevBoxPreset;
		Point3d gap = this.gapMap.get(key);
		
		if (gap == null) {
			key = prevBoxType  + ":" + Preset.NONE;
						
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				return Util.convMetersToFeet(this.gapMap.get(key), Precision.TWO_PRECISION);
			}		
			return this.gapMap.get(key);
		}		
		
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(gap, Precision.TWO_PRECISION);
		}		
		return gap;		
	}
	
	/**
	 * Stacked form of getAngleInfo, reading angleInfoMapStack with the same exact-then-Preset.NONE
	 * fallback.
	 */
	public SpecAngle getAngleInfoStack(String prevBoxType, String prevBoxPreset) {
		String key = prevBoxType + ":" + prevBoxPreset;
		SpecAngle specAngle = this.angleInfoMapStack.get(key);
		
		if (specAngle == null) {
			key = prevBoxType  + ":" + Preset.NONE;
			specAngle = this.angleInfoMapStack.get(key);
		}
		
		return specAngle;		
	}
	
	/**
	 * Stacked form of getGap over gapMapStack, with the same fallback and the same unit
	 * conversion.
	 */
	public Point3d getGapStack(String prevBoxType, String prevBoxPreset) {
		String key = prevBoxType + ":" + prevBoxPreset;
		Point3d gap = this.gapMapStack.get(key);
		
		if (gap == null) {
			key = prevBoxType  + ":" + Preset.NONE;			
						
			if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
				return Util.convMetersToFeet(this.gapMapStack.get(key), Precision.TWO_PRECISION);
			}		
			return this.gapMapStack.get(key);
		}	
		
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(gap, Precision.TWO_PRECISION);
		}		
		return gap;		
	}


	public Point3d getBackPinPoint() {
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(backPinPoint, Precision.TWO_PRECISION);
		}		
		return backPinPoint;
	}


	public void setBackPinPoint(Point3d backPinPoint) {
		this.backPinPoint = backPinPoint;
	}


	public Point3d getFrontPinPoint() {
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			return Util.convMetersToFeet(frontPinPoint, Precision.TWO_PRECISION);
		}		
		return frontPinPoint;
	}


	public void setFrontPinPoint(Point3d frontPinPoint) {
		this.frontPinPoint = frontPinPoint;
	}
}
