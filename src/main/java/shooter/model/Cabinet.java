/*
 * Abstract base holding the state every cabinet shares: name and group, type, reference location,
 * frame, activation, gain and delay, display colour, rigging display options and a fixed-bottom
 * setting. Subclasses supply the linked mirror and symmetry cabinets and the unit conversions. The
 * base only stores flags about those links.
 */
package shooter.model;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shooter.view.Colors;

public abstract class Cabinet {
	private String name;
	private String groupName;
	private String cabinetType;
	private ReferenceLocation referenceLocation;
	private boolean activated = false;
	/**
	 * Boxed Doubles, so both read null until a value is set.
	 */
	private Double mainGain;
	private Double mainDelay;
	/**
	 * The has flags and the is flags below are separate fields with separate setters; nothing here
	 * keeps them consistent with each other or with what getMirror and getSymmetry return.
	 */
	boolean hasMirror = false;
	boolean hasSymmetry = false;

	private Frame frame;
	private String installationType;

	private Point3d centerOfGravity;

	private boolean isMirror = false;
	private boolean isSymmetry = false;

	private boolean polarity = false;

	/**
	 * A new Color3f is built from the components of Colors.blackSpeaker, so changing this colour
	 * in place leaves that shared value untouched.
	 */
	private Color3f color = new Color3f(Colors.blackSpeaker.x,
			Colors.blackSpeaker.y, Colors.blackSpeaker.z);

	private boolean showInRigging = true;
	private boolean showDimRigging = true;

	/**
	 * Starts at 12 and is protected, so subclasses may change it directly.
	 */
	protected int riggingLevel = 12;

	/**
	 * The fixed flag and zBottomVal are set separately; zBottomVal stays null until a value is
	 * given.
	 */
	boolean isZBottomFixed = false;

	Double zBottomVal = null;

	public boolean isZBottomFixed() {
		return isZBottomFixed;
	}

	public void setIsZBottomFixed(boolean isZBottomFixed) {
		this.isZBottomFixed = isZBottomFixed;
	}

	public Double getZBottomVal() {
		return zBottomVal;
	}

	public void setZBottomVal(Double val) {
		this.zBottomVal = val;
	}

	public int getRiggingLevel() {
		return riggingLevel;
	}

	public void setRiggingLevel(int riggingLevel) {
		this.riggingLevel = riggingLevel;
	}

	public boolean isShowDimRigging() {
		return showDimRigging;
	}

	public void setShowDimRigging(boolean showDimRigging) {
		this.showDimRigging = showDimRigging;
	}

	public boolean isShowInRigging() {
		return showInRigging;
	}

	public void setShowInRigging(boolean showInRigging) {
		this.showInRigging = showInRigging;
	}

	public boolean getPolarity() {
		return this.polarity;
	}

	public void setPolarity(boolean polarity) {
		this.polarity = polarity;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public Color3f getColor() {
		return color;
	}

	public void setColor(Color3f color) {
		this.color = color;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCabinetType() {
		return this.cabinetType;
	}

	/**
	 * A type of "All", in any letter case, is stored as CabinetType.LineSource; any other value is
	 * stored unchanged. The argument must not be null, because equalsIgnoreCase is called on it.
	 */
	public void setCabinetType(String cabinetType) {
		if (cabinetType.equalsIgnoreCase("All"))
			cabinetType = CabinetType.LineSource; // Line Source
		this.cabinetType = cabinetType;
	}

	public void setReferenceLocation(ReferenceLocation referenceLocation) {
		this.referenceLocation = referenceLocation;
	}

	public ReferenceLocation getReferenceLocation() {
		return this.referenceLocation;
	}

	public Double getMainGain() {
		return this.mainGain;
	}

	public Double getMainDelay() {
		return this.mainDelay;
	}

	public void setMainGain(Double val) {
		this.mainGain = val;
	}

	public void setMainDelay(Double val) {
		this.mainDelay = val;
	}

	public boolean isActivated() {
		return this.activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public boolean hasSymmetry() {
		return this.hasSymmetry;
	}

	public void setHasSymmetry(boolean hasSymmetry) {
		this.hasSymmetry = hasSymmetry;
	}

	public boolean hasMirror() {
		return this.hasMirror;
	}

	public void setHasMirror(boolean hasMirror) {
		this.hasMirror = hasMirror;
	}

	public Frame getFrame() {
		return frame;
	}

	public void setFrame(Frame frame) {
		this.frame = frame;
	}

	public String getInstallationType() {
		return this.installationType;
	}

	public void setInstallationType(String type) {
		this.installationType = type;
	}

	public Point3d getCenterOfGravity() {
		return this.centerOfGravity;
	}

	public void setCenterOfGravity(Point3d centerOfGravity) {
		this.centerOfGravity = centerOfGravity;
	}

	public boolean isMirror() {
		return this.isMirror;
	}

	public void setIsMirror(boolean isMirror) {
		this.isMirror = isMirror;
	}

	public boolean isSymmetry() {
		return this.isSymmetry;
	}

	public void setIsSymmetry(boolean isSymmetry) {
		this.isSymmetry = isSymmetry;
	}

	abstract public Cabinet getMirror();

	abstract public Cabinet getSymmetry();

	abstract public void setSymmetry(Cabinet cabinet);

	abstract public void setMirror(Cabinet cabinet);

	/**
	 * Subclasses convert their own stored values between units; the base fields above are never
	 * converted here.
	 */
	abstract public void convertFeetToMeters();

	abstract public void convertMetersToFeet();


	abstract public void feetToMetersKeepNumbers();

	abstract public void metersToFeetKeepNumbers();

}
