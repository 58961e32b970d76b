package shooter.view;
import javax.vecmath.Point3d;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class CabinetConfigUtil {

	/**
	 * Flown arrays use the top box (index 0); Stack arrays use the bottom box instead; any other
	 * installation type returns 0. An empty box list throws.
	 */
	public static double getYArrayTopSideAngle(YArray yArray) {
		double topSideAngle = 0;
		Box topBox = (Box) yArray.getBoxes().get(0);
		String topBoxType = topBox.getType();
		String topBoxPreset = topBox.getPreset();
		double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(topBoxType, topBoxPreset).getVerticalDirectivity();
		if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
			if (topBoxType.equalsIgnoreCase("Y10 SUB")) {
				// Y10 SUB uses a fixed 5.0 offset instead of half its vertical directivity.
				topSideAngle = topBox.getAngle().getSum() + 5.0;
			}
			else {
				// For example, an angle sum of 2 and a directivity of 10 give 7.
				topSideAngle = topBox.getAngle().getSum() + (verticalDirectivity / 2.0);
			}
		}
		else if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
			topSideAngle = getYArrayTopSideAngleStack(yArray);
		}
		return topSideAngle;
	}

	public static double getYArrayTopSideAngleStack(YArray yArray) {
		double topSideAngle = 0;
		int boxSize = yArray.getBoxes().size();
		Box bottomBox = (Box) yArray.getBoxes().get(boxSize-1);
		String bottomBoxType = bottomBox.getType();
		String bottomBoxPreset = bottomBox.getPreset();
		double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(bottomBoxType, bottomBoxPreset).getVerticalDirectivity();
		if (bottomBoxType.equalsIgnoreCase("Y10 SUB")) {
			topSideAngle = bottomBox.getAngle().getSum() + 5.0;
		}
		else {
			topSideAngle = bottomBox.getAngle().getSum() + (verticalDirectivity / 2.0);
		}
		return topSideAngle;
	}

	/**
	 * Only Flown arrays get a value; all others return 0. For example, an angle sum of -4 and a
	 * directivity of 10 give -9.
	 */
	public static double getYArrayBottomSideAngle(YArray yArray) {
		double bottomSideAngle = 0;
		int boxSize = yArray.getBoxes().size();
		Box bottomBox = (Box) yArray.getBoxes().get(boxSize-1);
		String bottomBoxType = bottomBox.getType();
		String bottomBoxPreset = bottomBox.getPreset();
		double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(bottomBoxType, bottomBoxPreset).getVerticalDirectivity();
		if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
			bottomSideAngle = bottomBox.getAngle().getSum() - (verticalDirectivity / 2.0);
		}
		return bottomSideAngle;
	}

	public static double getSubBottomSideAngle(Sub sub) {
		double bottomSideAngle = 0;
		int boxSize = sub.getBoxes().size();
		Box bottomBox = (Box) sub.getBoxes().get(boxSize-1);
		String bottomBoxType = bottomBox.getType();
		String bottomBoxPreset = bottomBox.getPreset();
		double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(bottomBoxType, bottomBoxPreset).getVerticalDirectivity();
		if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
			bottomSideAngle = bottomBox.getAngle().getSum() - (verticalDirectivity / 2.0);
		}
		return bottomSideAngle;
	}

	/**
	 * Angles are read with the box's old type and preset before it changes, so new angle steps can
	 * be picked to keep the same real angles.
	 */
	public static void setSubBoxTypeAndIndexAngle(int idx, Sub sub, Box box, String type, String preset) {
		String installationType = sub.getInstallationType();
		// get the current angle from the current box type and preset
		double previousAngle = 0;
		double nextAngle = 0;
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
		// The first box takes its step from the frame; Integer.parseInt throws if that index is
		// not numeric.
		if (idx == 0) {
			box.setType(type);
			box.setPreset(preset);
			Frame frame = sub.getFrame();
			int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
			box.setAngleStep(angleStep);
		}
		else {
			Box prevBox = (Box) sub.getBoxes().get(idx-1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			// A step of zero is replaced by 1 before it is used to look up the previous real
			// angle.
			if (box.getAngleStep()==0) {
				box.setAngleStep(1);
			}
			// For any installation type other than Flown or Stack, both angles stay 0.
			if (installationType.equalsIgnoreCase("Flown")) {
				previousAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset).getAngle(box.getAngleStep()).getRealValue();
				if (idx < (sub.getBoxes().size()-1)) {
					Box nextBox = (Box) sub.getBoxes().get(idx+1);
					BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
					nextAngle = nextBoxSpec.getAngleInfo(box.getType(), box.getPreset()).getAngle(nextBox.getAngleStep()).getRealValue();
				}
			}
			else if (installationType.equalsIgnoreCase("Stack")) {
				previousAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(box.getAngleStep()).getRealValue();
				if (idx < (sub.getBoxes().size()-1)) {
					Box nextBox = (Box) sub.getBoxes().get(idx+1);
					BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
					nextAngle = nextBoxSpec.getAngleInfoStack(box.getType(), box.getPreset()).getAngle(nextBox.getAngleStep()).getRealValue();
				}
			}
			box.setType(type);
			box.setPreset(preset);
			boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			// The new step is chosen from the new spec so it matches the real angle that the old
			// step gave against the previous box.
			int angleStep = getAngleStep(boxSpec, prevBoxType, prevBoxPreset, previousAngle, installationType);
			box.setAngleStep(angleStep);
		}
		// The next box's step is recomputed because its angle table depends on this box's type and
		// preset, which may have just changed.
		if (idx < (sub.getBoxes().size()-1)) {
			Box nextBox = (Box) sub.getBoxes().get(idx+1);
			BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
			int angleStep = getAngleStep(nextBoxSpec, box.getType(), box.getPreset(), nextAngle, installationType);
			nextBox.setAngleStep(angleStep);
		}
	}

	/*
	 * Returns false if the first cabinet's ref loc has a Y value of zero.
	 * Else, it returns true unless another cabinet has a ref loc whose Y value
	 * has the opposite sign of the first one.
	 */
	public static boolean onOneSideOfX(SubArray subArray) {
		boolean onOneSideOfX = true;
		Sub firstSub = (Sub) subArray.getSubList().get(0);
		ReferenceLocation rL = firstSub.getReferenceLocation();
		if (rL.getY() == 0.0) {
			onOneSideOfX = false;
		}
		if (onOneSideOfX) {
			boolean positive = false;
			if (rL.getY() > 0) {
				positive = true;
			}
			if (positive) {
				for (int i=1; i<subArray.getSubList().size(); i++) {
					Sub sub = (Sub) subArray.getSubList().get(i);
					ReferenceLocation refLoc = sub.getReferenceLocation();
					// Only a strictly negative Y counts as the other side; a later Y of exactly
					// zero keeps the result true.
					if (refLoc.getY() < 0) {
						onOneSideOfX = false;
						return onOneSideOfX;
					}
				}
			}
			else {
				for (int i=1; i<subArray.getSubList().size(); i++) {
					Sub sub = (Sub) subArray.getSubList().get(i);
					ReferenceLocation refLoc = sub.getReferenceLocation();
					if (refLoc.getY() > 0) {
						onOneSideOfX = false;
						return onOneSideOfX;
					}
				}
			}
		}
		return onOneSideOfX;
	}

	/*
	 * Returns false if the first cabinet's ref loc has an X value of zero.
	 * Else, it returns true unless another cabinet has a ref loc whose X value
	 * has the opposite sign of the first one.
	 */
	public static boolean onOneSideOfY(SubArray subArray) {
		boolean onOneSideOfY = true;
		Sub firstSub = (Sub) subArray.getSubList().get(0);
		ReferenceLocation rL = firstSub.getReferenceLocation();
		if (rL.getX() == 0.0) {
			onOneSideOfY = false;
		}
		if (onOneSideOfY) {
			boolean positive = false;
			if (rL.getX() > 0) {
				positive = true;
			}
			if (positive) {
				for (int i=1; i<subArray.getSubList().size(); i++) {
					Sub sub = (Sub) subArray.getSubList().get(i);
					ReferenceLocation refLoc = sub.getReferenceLocation();
					// Only a strictly negative X counts; a later X of zero does not.
					if (refLoc.getX() < 0) {
						onOneSideOfY = false;
						return onOneSideOfY;
					}
				}
			}
			else {
				for (int i=1; i<subArray.getSubList().size(); i++) {
					Sub sub = (Sub) subArray.getSubList().get(i);
					ReferenceLocation refLoc = sub.getReferenceLocation();
					if (refLoc.getX() > 0) {
						onOneSideOfY = false;
						return onOneSideOfY;
					}
				}
			}
		}
		return onOneSideOfY;
	}

	/**
	 * Returns null for any other cabinet type.
	 */
	public static Point3d getBottomArrayPoint(Cabinet cabinet) {
		Point3d bArrayPoint = null;
		if (cabinet instanceof YArray) {
			bArrayPoint = getYArrayBottomArrayPoint((YArray) cabinet);
		}
		else if (cabinet instanceof Sub) {
			bArrayPoint = getSubBottomArrayPoint((Sub) cabinet);
		}
		else if (cabinet instanceof SubArray) {
			SubArray subArray = (SubArray) cabinet;
			Sub firstSub = (Sub) subArray.getSubList().get(0);
			Point3d lowestPt = CabinetConfigUtil.getSubBottomArrayPoint(firstSub);
			// Only the first getNumColumns subs are compared, so the sub list must hold at least
			// that many.
			for (int i=1; i<subArray.getNumColumns(); i++) {
				Sub sub = (Sub) subArray.getSubList().get(i);
				Point3d lowPt = CabinetConfigUtil.getSubBottomArrayPoint(sub);
				// A strict comparison keeps the earliest sub when two points are equally low.
				if (lowPt.z < lowestPt.z) {
					lowestPt = Util.getCopyPoint(lowPt);
				}
			}
			bArrayPoint = Util.getCopyPoint(lowestPt);
		}
		else if (cabinet instanceof Point) {
			Point point = (Point) cabinet;
			bArrayPoint = point.getBottomLinePoint();
		}
		return bArrayPoint;
	}

}
