package shooter.view;
import java.util.ArrayList;
import java.util.List;
import javax.media.j3d.BranchGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

public class Util {

	/**
	 * Picks the side-view drawing by object type, case-insensitively. The "Solo" variants draw at
	 * the array's single bracket or hanging point, converted to drawing units, instead of point0.
	 * They are skipped when that point is null or hanging is flagged not possible.
	 */
	public static void drawYArrayObjectSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0, YArray cabinet) {
		int hangingType = cabinet.getHangingType();
		String arrayType = ((YArray) cabinet).getInstallationType();
		Frame frame = cabinet.getFrame();
		if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
			drawSquareTubeSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
			drawIPNSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
			draw_S10_BeamPlate(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)) {
			// Holes are drawn in every LIFTING_BRACKET_S10 case, even when no solo bracket is
			// drawn.
			drawHoles(frameBG, drawingObj, vAngle, point0, frame);
			// The micro frames use the solo bracket with hanging type 0. All other frames use it
			// only with hanging type 1.
			if ((frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && (hangingType == 0)) {
				if (((YArray) cabinet).getOneBracket() != null) {
					draw_S_Series_LiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((YArray) cabinet).getOneBracket()));
				}
			} else {
				if (hangingType == 1) {
					if (((YArray) cabinet).getOneBracket() != null) {
						draw_S_Series_LiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((YArray) cabinet).getOneBracket()));
					}
				} else {
					draw_S_Series_LiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
				}
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)) {
			if (arrayType.equalsIgnoreCase("Flown") && (hangingType == 3)) {
				drawHoles(frameBG, drawingObj, vAngle, point0, frame);
				if (!((YArray) cabinet).isHangingNotPossible()) {
					if (((YArray) cabinet).getOneBracket() != null) {
						drawLiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((YArray) cabinet).getOneBracket()));
					}
				}
			} else {
				boolean isEFrame = false;
				// Needs at least one box. Only the top box's type decides the E-frame drawing.
				Box topBox = ((YArray) cabinet).getBoxes().get(0);
				if (topBox.getType().equalsIgnoreCase("E 15") || topBox.getType().equalsIgnoreCase("E 12") || topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119")) {
					isEFrame = true;
				}
				if (isEFrame) {
					if (hangingType == 1) {
						drawHoles(frameBG, drawingObj, vAngle, point0, frame);
						if (((YArray) cabinet).getOneBracket() != null) {
							drawELiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((YArray) cabinet).getOneBracket()));
						}
					} else {
						drawELiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
					}
				} else {
					drawLiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
				}
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)) {
			drawHangingBracketSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)) {
			drawStackingBracketSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
			drawCatchSideBarSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S10) || drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS7) || drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_IS10)) {
			if (!arrayType.equalsIgnoreCase("Stack") && (hangingType == 1)) {
				if (!((YArray) cabinet).isHangingNotPossible()) {
					drawSlidingBracketAdjustableSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((YArray) cabinet).getHangingPoint()));
				}
			} else {
				drawSlidingBracketAdjustableSideView(frameBG, drawingObj, vAngle, point0);
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)) {
			if (!arrayType.equalsIgnoreCase("Stack") && (hangingType == 0)) {
				if (!((YArray) cabinet).isHangingNotPossible()) {
					drawSlidingBracketS8SideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((YArray) cabinet).getHangingPoint()));
				}
			} else {
				drawSlidingBracketS8SideView(frameBG, drawingObj, vAngle, point0);
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_S10) || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS7) || drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS10)) {
			if (hangingType == 0) {
				draw_S_Series_LiftingBracketSideViewForAdjustable(frameBG, drawingObj, vAngle, point0);
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8)) {
			// Drawn only with hanging type 1.
			if (hangingType == 1) {
				draw_LiftingBracketSideViewS8(frameBG, drawingObj, vAngle, point0);
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
			if (arrayType.equalsIgnoreCase("Stack") || (hangingType != 0)) {
				drawLiftingBracketS8SideView(frameBG, drawingObj, vAngle, point0);
			} else {
				drawHoles(frameBG, drawingObj, vAngle, point0, frame);
				if (!((YArray) cabinet).isHangingNotPossible()) {
					if (((YArray) cabinet).getOneBracket() != null) {
						drawLiftingBracketS8SideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((YArray) cabinet).getOneBracket()));
					}
				}
			}
		}
	}

	/**
	 * Mirrors the YArray version with fewer types. There are no S10/IS7/IS10 sliding brackets and
	 * no adjustable lifting brackets, and LIFTING_BRACKET_S8 matches no branch. Only three top-box
	 * types count as E frames.
	 */
	public static void drawSubObjectSideView(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0, Sub cabinet) {
		int hangingType = cabinet.getHangingType();
		String arrayType = cabinet.getInstallationType();
		Frame frame = cabinet.getFrame();
		if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BLOCK_CUBE)) {
			drawSquareTubeSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.IPN)) {
			drawIPNSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
			draw_S10_BeamPlate(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S10)) {
			drawHoles(frameBG, drawingObj, vAngle, point0, frame);
			if ((frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")) && (hangingType == 0)) {
				if (((Sub) cabinet).getOneBracket() != null) {
					draw_S_Series_LiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((Sub) cabinet).getOneBracket()));
				}
			} else {
				if (hangingType == 1) {
					if (((Sub) cabinet).getOneBracket() != null) {
						draw_S_Series_LiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((Sub) cabinet).getOneBracket()));
					}
				} else {
					draw_S_Series_LiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
				}
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET)) {
			if (arrayType.equalsIgnoreCase("Flown") && (hangingType == 3)) {
				drawHoles(frameBG, drawingObj, vAngle, point0, frame);
				if (!((Sub) cabinet).isHangingNotPossible()) {
					if (((Sub) cabinet).getOneBracket() != null) {
						drawLiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((Sub) cabinet).getOneBracket()));
					}
				}
			} else {
				boolean isEFrame = false;
				Box topBox = ((Sub) cabinet).getBoxes().get(0);
				if (topBox.getType().equalsIgnoreCase("E 218") || topBox.getType().equalsIgnoreCase("E 219") || topBox.getType().equalsIgnoreCase("E 119")) {
					isEFrame = true;
				}
				if (isEFrame) {
					if (hangingType == 1) {
						drawHoles(frameBG, drawingObj, vAngle, point0, frame);
						if (((Sub) cabinet).getOneBracket() != null) {
							drawELiftingBracketSideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((Sub) cabinet).getOneBracket()));
						}

					} else {
						drawELiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
					}
				} else {
					drawLiftingBracketSideView(frameBG, drawingObj, vAngle, point0);
				}
			}
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.HANGING_BRACKET)) {
			drawHangingBracketSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.STACKING_BRACKET)) {
			drawStackingBracketSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.CATCH_SIDE_BAR)) {
			drawCatchSideBarSideView(frameBG, drawingObj, vAngle, point0);
		} else if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.SLIDING_BRACKET_S8)) {
			if (!arrayType.equalsIgnoreCase("Stack") && (hangingType == 0)) {
				if (!((Sub) cabinet).isHangingNotPossible()) {
					drawSlidingBracketS8SideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((Sub) cabinet).getHangingPoint()));
				}
			} else {
				drawSlidingBracketS8SideView(frameBG, drawingObj, vAngle, point0);
			}
		} else if (!drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_S8) && drawingObj.getType().equalsIgnoreCase(DrawingObjType.LIFTING_BRACKET_INSTALLATION)) {
			if (arrayType.equalsIgnoreCase("Stack") || (hangingType != 0)) {
				drawLiftingBracketS8SideView(frameBG, drawingObj, vAngle, point0);
			} else {
				drawHoles(frameBG, drawingObj, vAngle, point0, frame);
				if (!((Sub) cabinet).isHangingNotPossible()) {
					if (((Sub) cabinet).getOneBracket() != null) {
						drawLiftingBracketS8SideViewSolo(frameBG, drawingObj, vAngle, convertToDrawingUnit(((Sub) cabinet).getOneBracket()));
					}
				}
			}
		}
	}

	/**
	 * Eleven holes start at local x = 0.0441 and step by -0.0441, ending at -0.3969. Each is
	 * rotated about Y by vAngle and moved to reference.
	 */
	public static List<Point3d> getE15RegularFrameHoles(double vAngle, Point3d reference) {
		List<Point3d> e15RegularFrameHoles = new ArrayList<Point3d>();
		Point3d location = new Point3d(0.0441, 0, 0);
		int count = 11;
		for (int i = 0; i < count; i++) {
			Point3d center = RotationTranslation(location, vAngle, reference, "Y");
			e15RegularFrameHoles.add(center);
			location.x -= 0.0441;
		}
		return e15RegularFrameHoles;
	}

	/**
	 * Same pitch as the regular frame but with 27 holes, ending at local x = -1.1025.
	 */
	public static List<Point3d> getE15FrameWithBeamHoles(double vAngle, Point3d reference) {
		List<Point3d> e15FrameWithBeamHoles = new ArrayList<Point3d>();
		Point3d location = new Point3d(0.0441, 0, 0);
		int count = 27;
		for (int i = 0; i < count; i++) {
			Point3d center = RotationTranslation(location, vAngle, reference, "Y");
			e15FrameWithBeamHoles.add(center);
			location.x -= 0.0441;
		}
		return e15FrameWithBeamHoles;
	}

	/**
	 * Runs only for a YArray whose frame is the regular E-15 frame or a "Frame With Beam" frame.
	 * It stops at the first warning, so each call raises at most one E-15 warning.
	 */
	public static void checkE15MemberForces(Cabinet cabinet) {
		if (!(cabinet instanceof YArray)) {
			return;
		}

		YArray yArray = (YArray) cabinet;

		if (yArray == null) {
			return;
		}

		Frame frame = yArray.getFrame();
		List<Point3d> holes = null;
		ReferenceLocation refLoc = yArray.getReferenceLocation();
		Point3d reference = convertToDrawingUnit(yArray.getReference1());
		double vAngle = refLoc.getVAngle();
		if (frame.getName().equalsIgnoreCase("Regular Frame For E-15")) {
			holes = getE15RegularFrameHoles(vAngle, reference);
		} else if (frame.getName().startsWith("Frame With Beam")) {
			holes = getE15FrameWithBeamHoles(vAngle, reference);
		} else {
			return;
		}

		// The over-turning check runs before the centre-of-gravity range check. A dangerous result
		// warns and skips every later check.
		int belowZeroDegreeIdx = getBelowZeroDegreeSpeaker(yArray);

		// IF ANGLE LESS THAN ZERO, CALC THE DANGER
		if (belowZeroDegreeIdx != -1) {
			boolean dangerous = isDangerous(yArray, belowZeroDegreeIdx);
			if (dangerous) {
				MsgHandler.getHandler().setShowE15WarningMsg(); // DANGER!!
				return; // EXIT OUT IMMEDIATELY
			}
		}

		Point3d reference2 = convertToDrawingUnit(yArray.getReference2());
		Point3d gravity = convertToDrawingUnit(yArray.getCenterOfGravity());
		// The centre of gravity must lie between reference2.x and reference.x in drawing units.
		// Outside that range it warns without looking up hole capacity.
		if ((gravity.x < reference2.x) || gravity.x > reference.x) {
			MsgHandler.getHandler().setShowE15WarningMsg();
			return;
		}
		int number = 1;
		// Starts far above any hole distance, so the first hole always becomes the first
		// candidate.
		double min = Integer.MAX_VALUE;
		for (int i = 0; i < holes.size(); i++) {
			Point3d hole = holes.get(i);
			double dist = Math.abs(hole.x - gravity.x);
			if (dist < min) {
				min = dist;
				// The hole number is 1-based: the hole at index 0 is number 1.
				number = i + 1;
			}
		}
		int offset = 0;
		if (frame.getName().equalsIgnoreCase("Frame With Beam Back For E-15")) {
			offset = Frames.beamBackHoleOffset;
		} else if (frame.getName().equalsIgnoreCase("Frame With Beam Front For E-15")) {
			offset = Frames.beamFrontHoleOffset;
		} else if (frame.getName().equalsIgnoreCase("Frame With Beam Center For E-15")) {
			offset = Frames.beamCenterHoleOffset;
		}
		// The offset shifts the nearest-hole number for the beam frames. Numbers at or below zero
		// after the shift are not weight-checked.
		number -= offset;
		// Above 11 the limit comes from the frame table, keyed by the number as a string. Here it
		// warns only when the limit is strictly below the total weight.
		if (number > 11) {
			double maxWeight = Frames.getFrames().getMaxWeight("" + number);
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				// The limits are in kilograms. In English units they are converted to pounds to
				// match the array's total weight.
				maxWeight = Util.convertKgToLb(maxWeight);
			}
			if (maxWeight < getYArrayTotalWeight(yArray)) {
				MsgHandler.getHandler().setShowE15WarningMsg();
				return;
			}
		} else if (number > 0) {
			// Holes 1 to 11 share one fixed limit. Here it warns when the limit is equal to or
			// below the total weight.
			double maxWeight = 3530;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				maxWeight = Util.convertKgToLb(maxWeight);
			}
			if (maxWeight <= getYArrayTotalWeight(yArray)) {
				MsgHandler.getHandler().setShowE15WarningMsg();
				return;
			}
		}
	}

	/**
	 * Returns true when either computed bracket load reaches its limit. Any exception leaves the
	 * result false, for example when getFrontLink finds no box spanning the centre of gravity and
	 * returns null.
	 */
	public static boolean isDangerous(YArray yArray, int belowZeroDegreeIdx) {
		boolean dangerous = false;
		try {

			Point3d centerOfGravity = Util.computeCenterOfGravity(yArray, belowZeroDegreeIdx);
			centerOfGravity = convertToDrawingUnit(centerOfGravity);
			Point3d frontLink = getFrontLink(yArray, belowZeroDegreeIdx, centerOfGravity);
			double L = frontLink.distance(centerOfGravity);
			double Fges = getTotalWeight(yArray, belowZeroDegreeIdx);
			if (Main.unit.equals(Unit.ENGLISH)) {
				// The limits below are in kilograms, so a weight in pounds is converted first.
				Fges = convertLbToKg(Fges);
			}
			// Example: Fges = 2000 and L = 0.2435 give Fbb = 1000 * 0.5 = 500 and Ffb = |1000 -
			// 500| = 500.
			double Fbb = (Fges / 2) * (L / 0.487);
			double Ffb = Math.abs((Fges / 2) - Fbb);
			double maxWeight = 1480;
			if (maxWeight <= Fbb) {
				dangerous = true;
			}
			maxWeight = 985;
			if (maxWeight <= Ffb) {
				dangerous = true;
			}
		} catch (Exception ex) {
		}
		return dangerous;
	}

	/**
	 * Scans boxes from belowZeroDegreeIdx for the first one whose front edge spans the centre of
	 * gravity's z, strictly. Returns the point on that edge at the same height, or null when no
	 * box spans it.
	 */
	public static Point3d getFrontLink(YArray yArray, int belowZeroDegreeIdx, Point3d centerOfGravity) {
		Point3d frontLink = null;
		List<Box> boxList = yArray.getBoxes();
		int centerBoxIdx = -1;
		Point3d frontTopPoint = null, frontBasePoint = null;
		for (int i = belowZeroDegreeIdx; i < boxList.size(); i++) {
			Box box = boxList.get(i);
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			frontTopPoint = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			frontBasePoint = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			if (centerOfGravity.z < frontTopPoint.z && centerOfGravity.z > frontBasePoint.z) {
				centerBoxIdx = i;
				break;
			}
		}
		if (centerBoxIdx != -1) {
			// t is the fraction of the way down from the top point. Example: top z = 1.0, base z =
			// 0.6 and gravity z = 0.9 give t = 0.25. x and y use the same t, so the point stays on
			// the edge segment.
			double t = Math.abs(centerOfGravity.z - frontTopPoint.z) / Math.abs(frontBasePoint.z - frontTopPoint.z);
			Vector3d dir = new Vector3d();
			dir.x = frontBasePoint.x - frontTopPoint.x;
			dir.y = frontBasePoint.y - frontTopPoint.y;
			dir.z = frontBasePoint.z - frontTopPoint.z;
			frontLink = new Point3d();
			frontLink.x = frontTopPoint.x + t * dir.x;
			frontLink.y = frontTopPoint.y + t * dir.y;
			frontLink.z = frontTopPoint.z + t * dir.z;
		}
		return frontLink;
	}

	public static int getBelowZeroDegreeSpeaker(YArray yArray) {
		int idx = -1;
		List<Box> list = yArray.getBoxes();
		for (int i = 0; i < list.size(); i++) {
			Box box = list.get(i);
			if (box.getAngle().getSum() < 0) {
				// only the first box with a negative angle counts, and not when it is the top box
				if (i != 0) {
					idx = i;
				}
				break;
			}
		}
		return idx;
	}

	/**
	 * Draws a closed outline through eight corners given as local x/z offsets around the origin,
	 * symmetric about x = 0. Each corner is rotated about Y by vAngle and moved to point0. A
	 * sphere of radius 0.016 marks the origin.
	 */
	public static void drawLiftingBracketS8SideViewSolo(BranchGroup frameBG, DrawingObj drawingObj, double vAngle, Point3d point0) {
		Point3d position = new Point3d();
		Point3d lastPos = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();

		point1.x = position.x + 0.02;
		point1.z = position.z + 0.02;

		point2.x = position.x + 0.033;
		point2.z = position.z - 0.019;

		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, point1, point2);
		// point2's fields are overwritten for the next corner, so the previous corner is copied
		// into lastPos instead of aliased.
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x + 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, lastPos, point2);
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x + 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, lastPos, point2);
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x - 0.045;
		point2.z = position.z - 0.092;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, lastPos, point2);
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x - 0.045;
		point2.z = position.z - 0.039;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, lastPos, point2);
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x - 0.033;
		point2.z = position.z - 0.019;

		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");

		drawLine(frameBG, lastPos, point2);
		lastPos.x = point2.x;
		lastPos.y = point2.y;
		lastPos.z = point2.z;

		point2.x = position.x - 0.02;
		point2.z = position.z + 0.02;
		point2 = Util.RotationTranslation(point2, vAngle, point0, "Y");
		drawLine(frameBG, lastPos, point2);

		// Closes the outline back to the first corner.
		drawLine(frameBG, point2, point1);

		point1.x = position.x;
		point1.y = position.y;
		point1.z = position.z;
		point1 = Util.RotationTranslation(point1, vAngle, point0, "Y");

		drawSphere(frameBG, point1, 0.016f);
	}

}
