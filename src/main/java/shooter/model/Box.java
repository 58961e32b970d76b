package shooter.model;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.view.Util;

/**
 * A Box object represents a box in the speaker box table.
 */
public class Box {
	/** type of the box */
	private String type;
	
	/** operation preset */
	private String preset = "";
	
	/** tilt angle */
	private Angle angle;
	
	/** delay */
	private Double delay = new Double(0);
	
	/** gain */
	private Double gain;
	
	/** angle step */
	private int angleStep = 1;
	
	/** gap in front of the box */
	private Point3d gap;
	
	/** hanging point */
	private Point3d hangingPoint;
	
	/** center of gravity */
	private Point3d centerOfGravity;
	
	/** reference point */
	private Point3d referencePoint;
	
	/** 2D reference point */
	private Point3d twoDReferencePoint;
	
	/** zone ID */
	private String zoneID;
	
	/** polarity */
	private boolean polarity;
	
	/** reach distance distribution */
	private Distribution distribution = new Distribution();
	
	/** ray vector */
	private Vector3d rayVec = null; 
	
	/** front corner of the box */
	private Point3d frontEnd;
	
	/** back corner of the box */
	private Point3d backEnd;
	
	/**
	 * Constructor
	 * 
	 * @param type box type
	 * @param preset operating preset
	 * @param angle inter box angle
	 * @param gain speaker gain
	 */
	public Box (String type, String preset, Angle angle, Double gain) {
		// Only type, preset, angle and gain are set here. The position points, rayVec, frontEnd,
		// backEnd and zoneID stay null until set. delay starts at 0, angleStep at 1 and polarity
		// at false.
		this.type = type;
		this.preset = preset;
		this.angle = angle;
		this.gain = gain;
	}
	
	public Point3d getBackEnd() {
		return backEnd;
	}

	public void setBackEnd(Point3d backEnd) {
		this.backEnd = backEnd;
	}

	public Point3d getFrontEnd() {
		return frontEnd;
	}

	public void setFrontEnd(Point3d frontEnd) {
		this.frontEnd = frontEnd;
	}

	/**
	 * The constructor overwrites the empty default, so preset holds whatever was passed, null
	 * included.
	 */
	public void setPreset(String preset) {
		this.preset = preset;
	}
	
	public String getPreset() {
		return preset;
	}
	
	public Double getDelay() {
		return delay;
	}
	
	public void setDelay(Double delay) {
		this.delay = delay;
	}
	
	public boolean getPolarity() {
		return polarity;
	}
	
	public void setPolarity(boolean val) {
		polarity = val;
	}
	
	public String getZoneID() {
		return zoneID;
	}
	
	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}
	
	/**
	 * This is derived from type on each call, so it follows setType.
	 */
	public boolean isSUB() {
		return Util.isSUB(type);
	}
	
	/**
	 * Returns the center of gravity
	 * @return center of gravity
	 */
	public Point3d getCenterOfGravity() {
		return centerOfGravity;
	}
	
	/**
	 * Sets the center of gravity
	 * @param centerOfGravity center of gravity
	 */
	public void setCenterOfGravity(Point3d centerOfGravity) {
		this.centerOfGravity = centerOfGravity;
	}
	
	/**
	 * Returns the hanging point
	 * @return hanging point of this Box object
	 */
	public Point3d getHangingPoint() {
		return hangingPoint;
	}
	
	/**
	 * Sets the hanging point
	 * @param hangingPoint hanging point of this Box object
	 */
	public void setHangingPoint(Point3d hangingPoint) {
		this.hangingPoint = hangingPoint;
	}
	
	/**
	 * Returns the 2D reference point.
	 * 
	 * @return 2D reference point
	 */
	public Point3d getTwoDReferencePoint() {
		return twoDReferencePoint;
	}
	
	/**
	 * Sets the 2D reference point
	 * @param twoDReferencePoint 2D reference point
	 */
	public void setTwoDReferencePoint(Point3d twoDReferencePoint) {
		this.twoDReferencePoint = twoDReferencePoint;
	}
	
	/**
	 * Returns the reference point
	 * @return reference point
	 */
	public Point3d getReferencePoint() {
		return referencePoint;
	}
	
	/**
	 * Sets the reference point
	 * @param referencePoint reference point
	 */
	public void setReferencePoint(Point3d referencePoint) {
		this.referencePoint = referencePoint;
	}
	
	/**
	 * Returns the gap in front of the box
	 * @return gap of this Box object
	 */
	public Point3d getGap() {
		return gap;
	}
	
	/**
	 * Sets the gap in front of the box
	 * @param gap gap value
	 */
	public void setGap(Point3d gap) {
		this.gap = gap;
	}
	
	/**
	 * Sets the box type
	 * @param type type of this Box
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Returns the type of this Box object
	 * @return type of this Box
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Sets angle between this box and the front box
	 * @param angle angle value
	 */
	public void setAngle(Angle angle) {
		this.angle = angle;
	}
	
	/**
	 * Returns the angle between this box and the front box
	 * @return angle between this Box and its front Box
	 */
	public Angle getAngle() {
		return angle;
	}
	
	/**
	 * Sets Box gain
	 * @param val gain value
	 */
	public void setGain(Double val) {
		gain = val;
	}
	
	/**
	 * Returns gain of this Box
	 * @return Box gain
	 */
	public Double getGain() {
		return gain;
	}
	
	/**
	 * Returns angle step of this Box
	 * @return Box angle step
	 */
	public int getAngleStep() {
		return angleStep;
	}
	
	/**
	 * Sets the angle step.
	 * 
	 * @param angleStep angle step
	 */
	public void setAngleStep(int angleStep) {
		this.angleStep = angleStep;
	}
	
	/**
	 * Gets the distribution object.
	 * 
	 * @return distribution object.
	 */
	public Distribution getDistribution() {
		// Returns the stored object, so changes to it affect this box.
		return distribution;
	}
	
	/**
	 * Sets the distribution object.
	 * @param distribution distribution object
	 */
	public void setDistribution(Distribution distribution) {
		this.distribution = distribution;
	}
	
	/**
	 * Converts the five position points in place. frontEnd, backEnd, rayVec, angle, delay and gain
	 * are not converted.
	 */
	public void convertMetersToFeet() {
		Util.convertMetersToFeet(gap, Precision.NO_PRECISION);
		Util.convertMetersToFeet(hangingPoint, Precision.NO_PRECISION);
		Util.convertMetersToFeet(centerOfGravity, Precision.NO_PRECISION);
		Util.convertMetersToFeet(referencePoint, Precision.NO_PRECISION);
		Util.convertMetersToFeet(twoDReferencePoint, Precision.NO_PRECISION); 
	}
	
	public void convertFeetToMeters() {
		Util.convertFeetToMeters(gap, Precision.NO_PRECISION);
		Util.convertFeetToMeters(hangingPoint, Precision.NO_PRECISION);
		Util.convertFeetToMeters(centerOfGravity, Precision.NO_PRECISION);
		Util.convertFeetToMeters(referencePoint, Precision.NO_PRECISION);
		Util.convertFeetToMeters(twoDReferencePoint, Precision.NO_PRECISION); 
	}

	/**
	 * Null until setRayVec is called.
	 */
	public Vector3d getRayVec() {
		return rayVec;
	}

	public void setRayVec(Vector3d rayVec) {
		this.rayVec = rayVec;
	}
}
