/*
 * Holds one array of stacked Box cabinets together with the geometry and load figures attached to
 * it: top and bottom points, local and world reference points, four rigging points, a 2D center of
 * gravity, two constraints with their limits, and the hanging result. Nearly every member is a
 * plain accessor, so values are set from outside and this class computes none of them. The unit
 * methods rescale the stored points, lengths and limits in place, one way or the other, and pass
 * the same call on to each Box. Mirror and symmetry links use the Cabinet type in their signatures
 * but are kept as YArray.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import shooter.view.MainPanelDisplay;
import shooter.view.Util;

public class YArray extends Cabinet {
/**
 * Order matters: removeBox drops the last element. The constructor and setBoxes store the given
 * list itself, so the caller and this array share it.
 */
private List<Box> boxes = new ArrayList<>();
private Point3d stackTopArrayPoint; // The point at the top of this array cabinet system
private Point3d bottomArrayPoint; // The point at the bottom of this array cabinet system
private Point3d bottomLinePoint; // The point at the bottom of the support cabinets
private Point3d reference1; // The reference A point
private Point3d reference2; // The reference B point
private Point3d worldReference1; // The reference A point in world coordinates
private Point3d worldReference2; // The reference B point in world coordinates
/**
 * Neither unit method touches constraint1, constraint2 or the two 2D constraints; only
 * maxConstraint1 and maxConstraint2 are rescaled between kg and lb.
 */
private double constraint1;
private double constraint2;
private Point3d twoDCenterOfGravity; // Center of gravity on the 2D plane for the array
private double twoDConstraint1;
private double twoDConstraint2;
/**
 * The number and hangingTypeDesc are separate fields, and nothing here keeps them in step; they
 * start as 0 and an empty string.
 */
private int hangingType = 0;
private String hangingTypeDesc = "";
private Point3d hangingPoint;
/**
 * Starts true, so an array counts as not hangable until something calls
 * setHangingNotPossible(false).
 */
private boolean hangingNotPossible = true; // True if there is no possible point for lifting the array
private boolean noTensionOnHoist = false;
private double frontLength = 0;
/**
 * These fields have package access, unlike the private ones above. lBracket is not rescaled by
 * either unit method, but oneBracket is.
 */
int bracketPositionIdx = 0; // Position of the reference 1 rigging bracket
Point3d oneBracket; // Center of 1 bracket
double lBracket;
Point3d frontTopRiggingPoint;
Point3d backTopRiggingPoint;
Point3d frontBottomRiggingPoint;
Point3d backBottomRiggingPoint; 
/**
 * Both limits start at the panel's default hoist limit. The unit methods later convert them
 * between kg and lb.
 */
private double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT; 
private double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
private Point3d frontEndPoint;
private Point3d backEndPoint;

	/**
	 * Typed as YArray, so setMirror and setSymmetry cast their Cabinet argument. Passing any other
	 * Cabinet subclass throws ClassCastException.
	 */
	YArray mirror;

YArray symmetry;

	/**
	 * All values go through setters, most of them inherited. A null boxes list is accepted here,
	 * but getNumBoxes, addBox and the unit methods would then throw NullPointerException.
	 */
	public YArray(String name, String groupName, Double mainA, Double mainD, ReferenceLocation referenceLocation,
			List<Box> boxes, boolean activated) {
		this.setName(name);
		this.setGroupName(groupName);
		this.setReferenceLocation(referenceLocation);
		this.setBoxes(boxes);
		this.setMainGain(mainA);
		this.setMainDelay(mainD);
		this.setActivated(activated);
	}

public Point3d getFrontEndPoint() {
	return frontEndPoint;
}

public void setFrontEndPoint(Point3d frontEndPoint) {
	this.frontEndPoint = frontEndPoint;
}

public Point3d getBackEndPoint() {
	return backEndPoint;
}

public void setBackEndPoint(Point3d backEndPoint) {
	this.backEndPoint = backEndPoint;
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

/**
 * Only the four rigging points are reset. Reference, hanging and bracket points keep their values.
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

@Override
public Cabinet getSymmetry() {
	return symmetry;
}

@Override
public void setSymmetry(Cabinet symmetry) {
	this.symmetry = (YArray)symmetry;
}

@Override
public Cabinet getMirror() {
	return mirror;
}

@Override
public void setMirror(Cabinet mirror) {
	this.mirror = (YArray)mirror;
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

public boolean isNoTensionOnHoist() {
	return noTensionOnHoist;
}

public void setNoTensionOnHoist(boolean noTensionOnHoist) {
	this.noTensionOnHoist = noTensionOnHoist;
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

public void setBoxes(List<Box> boxes) {
	this.boxes = boxes;
}

public List<Box> getBoxes() {
	return boxes;
}

public void addBox(Box box) {
	boxes.add(box);
}

/**
 * Removes from the end. For example, with 3 boxes, index 2 is removed; an empty list is left
 * unchanged instead of throwing.
 */
public void removeBox() {
	int numBoxes = boxes.size();
	if (numBoxes > 0)
		boxes.remove(numBoxes-1);
}

public int getNumBoxes() {
	return boxes.size();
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

/**
 * Rescales only the boxes. The array's own points, lengths and limits keep their stored numbers,
 * unlike convertFeetToMeters.
 */
@Override
public void feetToMetersKeepNumbers() {
	for (Box box:getBoxes()) {
		box.convertFeetToMeters();
	}
}

@Override
public void metersToFeetKeepNumbers() {
	for (Box box:getBoxes()) {
		box.convertMetersToFeet();
	}
}

/**
 * Converts in place. The point results from Util are discarded, so each Point3d field must be
 * changed inside Util itself. Calling this twice converts twice, so the caller must track which
 * unit is current.
 */
@Override
public void convertMetersToFeet() {
	getReferenceLocation().convertMetersToFeet();
	Util.convertMetersToFeet(stackTopArrayPoint, Precision.NO_PRECISION);	
	Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);	
	Util.convertMetersToFeet(bottomLinePoint, Precision.NO_PRECISION);	
	Util.convertMetersToFeet(reference1, Precision.NO_PRECISION);
	Util.convertMetersToFeet(reference2, Precision.NO_PRECISION);
	Util.convertMetersToFeet(worldReference1, Precision.NO_PRECISION);
	Util.convertMetersToFeet(worldReference2, Precision.NO_PRECISION);
	Util.convertMetersToFeet(getCenterOfGravity(), Precision.NO_PRECISION);	
	Util.convertMetersToFeet(twoDCenterOfGravity, Precision.NO_PRECISION);	
	Util.convertMetersToFeet(frontTopRiggingPoint, Precision.NO_PRECISION);
	Util.convertMetersToFeet(frontBottomRiggingPoint, Precision.NO_PRECISION);
	Util.convertMetersToFeet(backTopRiggingPoint, Precision.NO_PRECISION);
	Util.convertMetersToFeet(backBottomRiggingPoint, Precision.NO_PRECISION);
	// riggingLevel is an int. It is rounded at zero precision and then cast, so any fraction is
	// dropped, and a meters-to-feet-to-meters round trip need not give back the starting value.
	riggingLevel = (int) Util.convertMetersToFeet(riggingLevel, Precision.ZERO_PRECISION);
	frontLength = Util.convertMetersToFeet(frontLength, Precision.NO_PRECISION);
	// oneBracket and hangingPoint are checked for null here, since they may never have been set.
	// The other point fields above are handed to Util without a check.
	if (oneBracket != null) {
		Util.convertMetersToFeet(oneBracket, Precision.NO_PRECISION);
	}
	if (hangingPoint != null) {
		Util.convertMetersToFeet(hangingPoint, Precision.NO_PRECISION);
	}

	// Boxes are converted after the array's own geometry. Each box converts its own stored values.
	for (Box box:getBoxes()) {
		box.convertMetersToFeet();
	}
	
	// Each limit is converted from kg to lb and then passed through Util.getOnePrecision. The
	// rounding happens on every call, so repeated switching between units can shift the limit
	// slightly.
	maxConstraint1 = Util.getOnePrecision(Util.convertKgToLb(maxConstraint1));
	maxConstraint2 = Util.getOnePrecision(Util.convertKgToLb(maxConstraint2));	
	// zBottomVal is an inherited, nullable object. When present it is rounded at two-decimal
	// precision, finer than riggingLevel's zero precision.
	if (zBottomVal != null) {
		zBottomVal = Util.convertMetersToFeet(zBottomVal, Precision.TWO_PRECISION);	
	}

}

/**
 * The exact reverse of convertMetersToFeet, field for field and in the same order. Any field added
 * to one method has to be added to the other, or it will stay in the old unit after a switch.
 */
@Override
public void convertFeetToMeters() {
	getReferenceLocation().convertFeetToMeters();
	Util.convertFeetToMeters(stackTopArrayPoint, Precision.NO_PRECISION);	
	Util.convertFeetToMeters(bottomArrayPoint, Precision.NO_PRECISION);	
	Util.convertFeetToMeters(bottomLinePoint, Precision.NO_PRECISION);	
	Util.convertFeetToMeters(reference1, Precision.NO_PRECISION);
	Util.convertFeetToMeters(reference2, Precision.NO_PRECISION);
	Util.convertFeetToMeters(worldReference1, Precision.NO_PRECISION);
	Util.convertFeetToMeters(worldReference2, Precision.NO_PRECISION);
	Util.convertFeetToMeters(getCenterOfGravity(), Precision.NO_PRECISION);	
	Util.convertFeetToMeters(twoDCenterOfGravity, Precision.NO_PRECISION);	
	Util.convertFeetToMeters(frontTopRiggingPoint, Precision.NO_PRECISION);
	Util.convertFeetToMeters(frontBottomRiggingPoint, Precision.NO_PRECISION);
	Util.convertFeetToMeters(backTopRiggingPoint, Precision.NO_PRECISION);
	Util.convertFeetToMeters(backBottomRiggingPoint, Precision.NO_PRECISION);
	riggingLevel = (int) Util.convertFeetToMeters(riggingLevel, Precision.ZERO_PRECISION);
	frontLength = Util.convertFeetToMeters(frontLength, Precision.NO_PRECISION);
	// Same null guards as the meters-to-feet path, for the same fields.
	if (oneBracket != null) {
		Util.convertFeetToMeters(oneBracket, Precision.NO_PRECISION);
	}
	if (hangingPoint != null) {
		Util.convertFeetToMeters(hangingPoint, Precision.NO_PRECISION);
	}
	
	for (Box box:getBoxes()) {
		box.convertFeetToMeters();
	}
	
	// Limits go from lb back to kg with the same rounding. For example, a limit that went from kg
	// to lb and back returns only to within that rounding.
	maxConstraint1 = Util.getOnePrecision(Util.convertLbToKg(maxConstraint1));
	maxConstraint2 = Util.getOnePrecision(Util.convertLbToKg(maxConstraint2));
	// Same two-decimal precision as the other direction, so zBottomVal keeps matching precision in
	// both units.
	if (zBottomVal != null) {
		zBottomVal = Util.convertFeetToMeters(zBottomVal, Precision.TWO_PRECISION);	
	}

}
}
