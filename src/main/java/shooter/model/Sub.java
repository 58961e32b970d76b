/*
 * Holds one sub cabinet: the boxes stacked on it, plus the points, constraints and hanging data
 * that rigging and display code compute and store here. Most members are plain accessors. The
 * methods with logic manage the box stack (append, remove from the end, bounded lookup) and
 * convert every stored length between feet and meters, and the two load limits between pounds and
 * kilograms. The mirror and symmetry links narrow the Cabinet-typed setters to Sub. Conversions
 * change values in place, so each one should run once per unit switch.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.view.MainPanelDisplay;
import shooter.view.Util;

public class Sub extends Cabinet {
	
	// the boxes stacked in this sub
	private List<Box> boxes = new ArrayList<Box>();

	private Point3d stackTopArrayPoint;
	private Point3d bottomArrayPoint;
	private Point3d bottomLinePoint;
	
	private Point3d reference1;
	private Point3d reference2;
	private Point3d worldReference1;
	private Point3d worldReference2;
	
	private double constraint1;
	private double constraint2;
	
	private Point3d twoDCenterOfGravity;
	
	private double twoDConstraint1;
	private double twoDConstraint2;
	
	/**
	 * Numeric hanging type, starting at 0; its text form is kept separately in hangingTypeDesc.
	 */
	private int hangingType = 0;
	
	private String hangingTypeDesc = "";
	
	private Point3d hangingPoint;
	
	/**
	 * Starts true, so a sub counts as not hangable until code that computes the hanging sets it to
	 * false.
	 */
	private boolean hangingNotPossible = true;
	
	private boolean noTensionOnHoist = false;
	
	private double frontLength = 0.0d;
	
	int bracketPositionIdx = 0;
	
	Point3d oneBracket;
	
	double lBracket;
	
	Point3d frontTopRiggingPoint;
	Point3d backTopRiggingPoint;
	Point3d frontBottomRiggingPoint;
	Point3d backBottomRiggingPoint;
	
	/**
	 * Both hoist limits start at the display's default limit and are converted along with the unit
	 * system.
	 */
	private double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
	private double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
	
	// calculation
	Vector3d rayVec = null;
	
	// info for sub array
	String subArrayName;
	
	/**
	 * Typed as Sub, so setMirror and setSymmetry cast the incoming Cabinet; passing any other
	 * Cabinet subclass throws ClassCastException, while null is accepted.
	 */
	Sub mirror, symmetry;
	    
	/**
	 * Class constructor
	 * 
	 * @param name
	 *            name of sub
	 * @param groupName
	 *            name of the group of sub
	 * @param mainA
	 *            the gain of sub
	 * @param mainD
	 *            the delay of sub
	 * @param referenceLocation
	 *            the location of sub
	 * @param activated
	 *            the activation status of sub
	 * @param boxes
	 *            the boxes stacked on this sub
	 */
	public Sub(String name, String groupName, Double mainA, Double mainD,
			ReferenceLocation referenceLocation, boolean activated,
			List<Box> boxes) {
		// The given box list is kept as is, so later addBox and removeBox calls change the
		// caller's list; addBox, removeBox and getNumBoxes dereference it without a null check, so
		// it must not be null.
		this.setName(name);
		this.setGroupName(groupName);
		this.setReferenceLocation(referenceLocation);
		this.setMainGain(mainA);
		this.setMainDelay(mainD);
		this.setActivated(activated);
		this.setBoxes(boxes);
	}
	
	/**
	 * Clears only the four rigging points; the bracket, hanging and reference points are left as
	 * they are.
	 */
	public void clearRiggingPoints() {
		frontTopRiggingPoint = null;
		frontBottomRiggingPoint = null;
		
		backTopRiggingPoint = null;
		backBottomRiggingPoint = null;
	}

	public Point3d getBackBottomRiggingPoint() {
		return backBottomRiggingPoint;
	}

	public void setBackBottomRiggingPoint(Point3d backBottomRiggingPoint) {
		this.backBottomRiggingPoint = backBottomRiggingPoint;
	}

	public Point3d getBackTopRiggingPoint() {
		return backTopRiggingPoint;
	}

	public void setBackTopRiggingPoint(Point3d backTopRiggingPoint) {
		this.backTopRiggingPoint = backTopRiggingPoint;
	}

	public Point3d getFrontBottomRiggingPoint() {
		return frontBottomRiggingPoint;
	}

	public void setFrontBottomRiggingPoint(Point3d frontBottomRiggingPoint) {
		this.frontBottomRiggingPoint = frontBottomRiggingPoint;
	}

	public Point3d getFrontTopRiggingPoint() {
		return frontTopRiggingPoint;
	}

	public void setFrontTopRiggingPoint(Point3d frontTopRiggingPoint) {
		this.frontTopRiggingPoint = frontTopRiggingPoint;
	}

	public Point3d getBottomLinePoint() {
		return bottomLinePoint;
	}

	public void setBottomLinePoint(Point3d bottomLinePoint) {
		this.bottomLinePoint = bottomLinePoint;
	}

	public double getlBracket() {
		return lBracket;
	}

	public void setlBracket(double lBracket) {
		this.lBracket = lBracket;
	}

	public Point3d getOneBracket() {
		return oneBracket;
	}

	public void setOneBracket(Point3d oneBracket) {
		this.oneBracket = oneBracket;
	}

	public int getBracketPositionIdx() {
		return bracketPositionIdx;
	}

	public void setBracketPositionIdx(int bracketPositionIdx) {
		this.bracketPositionIdx = bracketPositionIdx;
	}

	public double getFrontLength() {
		return frontLength;
	}

	public void setFrontLength(double frontLength) {
		this.frontLength = frontLength;
	}

	public boolean isHangingNotPossible() {
		return hangingNotPossible;
	}

	public void setHangingNotPossible(boolean hangingNotPossible) {
		this.hangingNotPossible = hangingNotPossible;
	}

	public Point3d getTwoDCenterOfGravity() {
		return twoDCenterOfGravity;
	}

	public void setTwoDCenterOfGravity(Point3d twoDCenterOfGravity) {
		this.twoDCenterOfGravity = twoDCenterOfGravity;
	}

	public double getTwoDConstraint1() {
		return twoDConstraint1;
	}

	public void setTwoDConstraint1(double twoDConstraint1) {
		this.twoDConstraint1 = twoDConstraint1;
	}

	public double getTwoDConstraint2() {
		return twoDConstraint2;
	}

	public void setTwoDConstraint2(double twoDConstraint2) {
		this.twoDConstraint2 = twoDConstraint2;
	}

	public Point3d getHangingPoint() {
		return hangingPoint;
	}

	public void setHangingPoint(Point3d hangingPoint) {
		this.hangingPoint = hangingPoint;
	}

	public int getHangingType() {
		return hangingType;
	}

	public void setHangingType(int hangingType) {
		this.hangingType = hangingType;
	}

	public Point3d getStackTopArrayPoint() {
		return stackTopArrayPoint;
	}
	public void setStackTopArrayPoint(Point3d stackTopArrayPoint) {
		this.stackTopArrayPoint = stackTopArrayPoint;
	}
	public double getConstraint1() {
		return constraint1;
	}
	public void setConstraint1(double constraint1) {
		this.constraint1 = constraint1;
	}
	public double getConstraint2() {
		return constraint2;
	}
	public void setConstraint2(double constraint2) {
		this.constraint2 = constraint2;
	}
	public Point3d getReference1() {
		return reference1;
	}
	public void setReference1(Point3d reference1) {
		this.reference1 = reference1;
	}
	public Point3d getReference2() {
		return reference2;
	}
	public void setReference2(Point3d reference2) {
		this.reference2 = reference2;
	}
	public Point3d getBottomArrayPoint() {
		return bottomArrayPoint;
	}
	public void setBottomArrayPoint(Point3d bottomArrayPoint) {
		this.bottomArrayPoint = bottomArrayPoint;
	}

	public String getHangingTypeDesc() {
		return hangingTypeDesc;
	}

	public void setHangingTypeDesc(String hangingTypeDesc) {
		this.hangingTypeDesc = hangingTypeDesc;
	}
    
	/**
	 * Replaces the list by reference, without making a copy.
	 */
	public void setBoxes(List<Box> boxes) {
		this.boxes = boxes;
	}
	    
	public List<Box> getBoxes() {
		return boxes;
	}
	    
	public Box getBox(int idx) {
		Box box = null;
		// Indices at or past the end, or a null list, give null instead of throwing; for example,
		// with two boxes, index 2 returns null.
		if (boxes != null && idx < boxes.size()) { 
			box = boxes.get(idx);
		}
		return box;
	}
	public double getMaxConstraint1() {
		return maxConstraint1;
	}

	public void setMaxConstraint1(double maxConstraint1) {
		this.maxConstraint1 = maxConstraint1;
	}

	public double getMaxConstraint2() {
		return maxConstraint2;
	}

	public void setMaxConstraint2(double maxConstraint2) {
		this.maxConstraint2 = maxConstraint2;
	}

	public void addBox(Box box) {
		this.boxes.add(box);
	}
	    
	public void removeBox() {
		// Removes from the top of the stack: with three boxes, the one at index 2 goes. An empty
		// stack is left unchanged.
		int numBoxes = this.boxes.size();
		if (numBoxes > 0) {
			this.boxes.remove(numBoxes-1);
		}
	}
	
	public int getNumBoxes() {
		// Counts the actual list, unlike SubArray, which keeps a separate numBoxes field.
		return this.boxes.size();
	}

	public Point3d getWorldReference1() {
		return worldReference1;
	}

	public void setWorldReference1(Point3d worldReference1) {
		this.worldReference1 = worldReference1;
	}

	public Point3d getWorldReference2() {
		return worldReference2;
	}

	public void setWorldReference2(Point3d worldReference2) {
		this.worldReference2 = worldReference2;
	}

	@Override
	public Cabinet getMirror() {
		return mirror;
	}

	@Override
	public Cabinet getSymmetry() {
		return symmetry;
	}

	@Override
	public void setMirror(Cabinet mirror) {
		this.mirror = (Sub)mirror;
	}

	@Override
	public void setSymmetry(Cabinet symmetry) {
		this.symmetry = (Sub)symmetry;
	}
	
	@Override
	public void convertFeetToMeters() {
		// Converts every stored length in place: first the reference location and the inherited
		// centre of gravity, then this sub's points and lengths, then each box, and finally the
		// load limits.
		getReferenceLocation().convertFeetToMeters();
		Util.convertFeetToMeters(getCenterOfGravity(), Precision.NO_PRECISION);
		Util.convertFeetToMeters(stackTopArrayPoint, Precision.NO_PRECISION);
		Util.convertFeetToMeters(bottomArrayPoint, Precision.NO_PRECISION);
		Util.convertFeetToMeters(bottomLinePoint, Precision.NO_PRECISION);
		Util.convertFeetToMeters(reference1, Precision.NO_PRECISION);
		Util.convertFeetToMeters(reference2, Precision.NO_PRECISION);
		Util.convertFeetToMeters(worldReference1, Precision.NO_PRECISION);
		Util.convertFeetToMeters(worldReference2, Precision.NO_PRECISION);
		Util.convertFeetToMeters(twoDCenterOfGravity, Precision.NO_PRECISION);
		
		// frontLength is a primitive, so the converted value is assigned back rather than changed
		// in place.
		frontLength = Util.convertFeetToMeters(frontLength, Precision.NO_PRECISION);
		// riggingLevel is an inherited int, so the converted value is rounded with zero precision
		// and cast back.
		riggingLevel = (int)Util.convertFeetToMeters(riggingLevel, Precision.ZERO_PRECISION);
		// oneBracket and hangingPoint are optional and are converted only when set.
		if (oneBracket != null)
			Util.convertFeetToMeters(oneBracket, Precision.NO_PRECISION);
		if (hangingPoint != null)
			Util.convertFeetToMeters(hangingPoint, Precision.NO_PRECISION);		
		for (Box box : getBoxes()) {
			box.convertFeetToMeters();
		}
		//convert max constraint from lb to kg
		maxConstraint1 = Util.getOnePrecision(Util.convertLbToKg(maxConstraint1));
		maxConstraint2 = Util.getOnePrecision(Util.convertLbToKg(maxConstraint2));
		//z cut data
		if (zBottomVal != null)
			zBottomVal = 
				Util.convertFeetToMeters(zBottomVal.doubleValue(), Precision.TWO_PRECISION);
	}

	@Override
	public void convertMetersToFeet() {
		// Reverses convertFeetToMeters in the same order and turns the kilogram limits back into
		// pounds.
		getReferenceLocation().convertMetersToFeet();
		Util.convertMetersToFeet(getCenterOfGravity(), Precision.NO_PRECISION);
		Util.convertMetersToFeet(stackTopArrayPoint, Precision.NO_PRECISION);
		Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
		Util.convertMetersToFeet(bottomLinePoint, Precision.NO_PRECISION);
		Util.convertMetersToFeet(reference1, Precision.NO_PRECISION);
		Util.convertMetersToFeet(reference2, Precision.NO_PRECISION);
		Util.convertMetersToFeet(worldReference1, Precision.NO_PRECISION);
		Util.convertMetersToFeet(worldReference2, Precision.NO_PRECISION);
		Util.convertMetersToFeet(twoDCenterOfGravity, Precision.NO_PRECISION);
		
		frontLength = Util.convertMetersToFeet(frontLength, Precision.NO_PRECISION);
		riggingLevel = (int)Util.convertMetersToFeet(riggingLevel, Precision.ZERO_PRECISION);
		if (oneBracket != null)
			Util.convertMetersToFeet(oneBracket, Precision.NO_PRECISION);
		if (hangingPoint != null)
			Util.convertMetersToFeet(hangingPoint, Precision.NO_PRECISION);

		for (Box box : getBoxes()) {
			box.convertMetersToFeet();
		}
		//convert max constraint from kg to lb
		maxConstraint1 = Util.getOnePrecision(Util.convertKgToLb(maxConstraint1));
		maxConstraint2 = Util.getOnePrecision(Util.convertKgToLb(maxConstraint2));
		//z cut data
		if (zBottomVal != null)
			zBottomVal = 
				Util.convertMetersToFeet(zBottomVal.doubleValue(), Precision.TWO_PRECISION);
	}
	    
	@Override
	public void feetToMetersKeepNumbers() {
		// Converts only the boxes; the sub's own points, lengths and limits keep their numbers.
		for (Box box : getBoxes()) {
			box.convertFeetToMeters();
		}
	}

	@Override
	public void metersToFeetKeepNumbers() {
		// Same as feetToMetersKeepNumbers in the other direction: only the boxes change.
		for (Box box : getBoxes()) {
			box.convertMetersToFeet();
		}
	}

	/**
	 * Returns null until some calculation has stored a vector through setRayVec.
	 */
	public Vector3d getRayVec() {
		return rayVec;
	}

	public void setRayVec(Vector3d rayVec) {
		this.rayVec = rayVec;
	}

	/**
	 * Name of the owning SubArray, written by SubArray.updateSubArrayName.
	 */
	public String getSubArrayName() {
		return subArrayName;
	}

	public void setSubArrayName(String subArrayName) {
		this.subArrayName = subArrayName;
	}
}
