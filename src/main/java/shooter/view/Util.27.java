package shooter.view;

import java.util.List;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.BracketPosition;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Line;
import shooter.model.PolyLine;
import shooter.model.PolyLineVertex;
import shooter.model.Precision;
import shooter.model.Sub;
import shooter.model.YArray;

public class Util {

	// To find Hanging point and bracket position and one bracket of Frame
	public static void findSub1BracketPosition(Sub sub) {
		// Any exception ends the method silently, and sub keeps whatever was set before it.
		try {

			Point3d front = new Point3d();
			Point3d back = new Point3d();
			Frame frame = sub.getFrame();
			// Front Position of Frame
			front.x = frame.getBracketPosition(0).getLiftingPoint().x;
			front.y = frame.getBracketPosition(0).getLiftingPoint().y;
			front.z = frame.getBracketPosition(0).getLiftingPoint().z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				convertMetersToFeet(front, Precision.NO_PRECISION);
			}
			front = RotationTranslation(front, sub.getReferenceLocation().getVAngle(), sub.getReference1(), "Y");

			// Back Position of Frame
			back.x = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getLiftingPoint().x;
			back.y = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getLiftingPoint().y;
			back.z = frame.getBracketPosition(frame.getNumBracketPositions() - 1).getLiftingPoint().z;
			if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				convertMetersToFeet(back, Precision.NO_PRECISION);
			}
			back = RotationTranslation(back, sub.getReferenceLocation().getVAngle(), sub.getReference1(), "Y");

			// Hanging Point
			Point3d hangingPoint = new Point3d();
			hangingPoint.x = sub.getTwoDCenterOfGravity().x;
			// The hanging point is stored before the range check, so on failure sub holds a point
			// whose y and z are 0.
			sub.setHangingPoint(hangingPoint);

			// Front must lie at the larger x and back at the smaller. Equal x would divide by zero
			// in the interpolation below.
			if (hangingPoint.x > front.x || hangingPoint.x < back.x || back.x == front.x) {
				sub.setHangingNotPossible(true);
				return;
			}

			// Linear interpolation between front and back. Front x=2, z=1 and back x=0, z=3 with
			// hanging x=1 give z = 1 + (-1)(2)/(-2) = 2.
			hangingPoint.z = front.z + (hangingPoint.x - front.x) * (back.z - front.z) / (back.x - front.x);

			for (int i = 0; i < frame.getNumBracketPositions(); i++) {

				Point3d liftPoint = new Point3d();
				liftPoint.x = frame.getBracketPosition(i).getLiftingPoint().x;
				liftPoint.y = frame.getBracketPosition(i).getLiftingPoint().y;
				liftPoint.z = frame.getBracketPosition(i).getLiftingPoint().z;

				Point3d middlePoint = getCopyPoint(frame.getBracketPosition(i).getFrontHole());
				// For these frames the middle x is halfway between the lifting point and the front
				// hole, not the front hole itself.
				if (frame.getName().startsWith("Installation Steel")) {
					middlePoint.x = (frame.getBracketPosition(i).getLiftingPoint().x
							+ frame.getBracketPosition(i).getFrontHole().x) / 2;
				}

				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					convertMetersToFeet(liftPoint, Precision.NO_PRECISION);
					convertMetersToFeet(middlePoint, Precision.NO_PRECISION);
				}

				liftPoint = RotationTranslation(liftPoint, sub.getReferenceLocation().getVAngle(),
						sub.getReference1(), "Y");
				middlePoint = RotationTranslation(middlePoint, sub.getReferenceLocation().getVAngle(),
						sub.getReference1(), "Y");

				double middlePointX = middlePoint.x;

				// Tolerance for the middle point to count as matching the hanging point
				double limitValue = 0.00635;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					limitValue = convertMetersToFeet(limitValue, Precision.NO_PRECISION);
				}

				// Takes the first bracket whose middle point is at or below the hanging x, or
				// whose lifting point is there with the middle point within tolerance.
				if (middlePointX <= getThreePrecision(hangingPoint.x)
						|| (liftPoint.x <= getThreePrecision(hangingPoint.x)
								&& Math.abs(middlePointX - hangingPoint.x) < limitValue)) {

					if (Math.abs(middlePointX - hangingPoint.x) < limitValue) {
						sub.setBracketPositionIdx(i);
					} else {
						// The middle point is past the hanging point, so the previous bracket is
						// used.
						sub.setBracketPositionIdx(i - 1);
					}

					// One Bracket
					Point3d oneBracket = new Point3d();
					BracketPosition bracketPosition = frame.getBracketPosition(sub.getBracketPositionIdx());
					oneBracket.x = bracketPosition.getLiftingPoint().x;
					oneBracket.y = bracketPosition.getLiftingPoint().y;
					oneBracket.z = bracketPosition.getLiftingPoint().z;
					if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
						convertMetersToFeet(oneBracket, Precision.NO_PRECISION);
					}

					oneBracket = RotationTranslation(oneBracket, sub.getReferenceLocation().getVAngle(),
							sub.getReference1(), "Y");

					sub.setOneBracket(oneBracket);

					List<DrawingObj> drawingObjs = frame.getDrawingObjList();
					Point3d frontHole = bracketPosition.getFrontHole();
					Point3d backHole = bracketPosition.getBackHole();

					for (DrawingObj drawingObj : drawingObjs) {
						if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
							Point3d beamPlatePt = convertToDrawingUnit(drawingObj.getPosition());
							boolean isUsed = isBeamPlatePointUsed(beamPlatePt, frontHole, backHole);
							if (isUsed) {
								setToClosestToDefaultPos(drawingObj, frame, frontHole, backHole);
							} else {
								Point3d defaultPosition = drawingObj.getDefaultPosition();
								Point3d currPosition = convertToDrawingUnit(drawingObj.getPosition());
								double diffPos = currPosition.distance(defaultPosition);
								// Beam plates that moved more than 0.01 from their default
								// position are placed again.
								if (diffPos > 0.01) {
									setToClosestToDefaultPos(drawingObj, frame, frontHole, backHole);
								}
							}
						}
					}
					// Only the first matching bracket is handled.
					break;
				}
			}
		} catch (Exception exc) {
		}
	}

	public static Point3d intersection2DProjected(Line L1, Line L2) {
		// intersection of the two 2D lines' extensions; null when the segments cross strictly inside both
		double d = (L2.Y2 - L2.Y1) * (L1.X2 - L1.X1) - (L2.X2 - L2.X1) * (L1.Y2 - L1.Y1);

		double n_a = (L2.X2 - L2.X1) * (L1.Y1 - L2.Y1) - (L2.Y2 - L2.Y1) * (L1.X1 - L2.X1);
		double n_b = (L1.X2 - L1.X1) * (L1.Y1 - L2.Y1) - (L1.Y2 - L1.Y1) * (L1.X1 - L2.X1);

		if (d == 0) {// Parallel Lines
			return null; // No interception
		}

		// ua is 0 at L1's first point and 1 at its second. ub is the same along L2. d is also 0
		// for collinear lines.
		double ua = n_a / d;
		double ub = n_b / d;

		// Returns null when the segments cross strictly inside both. Crossings at an endpoint or
		// beyond a segment return the point.
		if (ua > 0 && ua < 1 && ub > 0 && ub < 1) {
			return null;
		} else {
			Point3d intersection = new Point3d();
			intersection.x = L1.X1 + ua * (L1.X2 - L1.X1);
			intersection.y = L1.Y1 + ua * (L1.Y2 - L1.Y1);
			return intersection;
		}
	}

	public static Point3d get2DIntersection(Line L1, Line L2) {
		// this function calculates the intersection between two 2D line
		double d = (L2.Y2 - L2.Y1) * (L1.X2 - L1.X1) - (L2.X2 - L2.X1) * (L1.Y2 - L1.Y1);

		double n_a = (L2.X2 - L2.X1) * (L1.Y1 - L2.Y1) - (L2.Y2 - L2.Y1) * (L1.X1 - L2.X1);
		double n_b = (L1.X2 - L1.X1) * (L1.Y1 - L2.Y1) - (L1.Y2 - L1.Y1) * (L1.X1 - L2.X1);

		if (d == 0) {// Parallel Lines
			return null; // No interception
		}

		double ua = n_a / d;
		double ub = n_b / d;

		// Endpoints count, so segments that only touch still intersect.
		if (ua >= 0 && ua <= 1 && ub >= 0 && ub <= 1) {
			Point3d intersection = new Point3d();
			intersection.x = L1.X1 + ua * (L1.X2 - L1.X1);
			intersection.y = L1.Y1 + ua * (L1.Y2 - L1.Y1);
			return intersection;
		}
		return null;
	}

	public static Point3d get2DIntersectionGeneral(Line L1, Line L2) {
		// this function calculates the intersection between two 2D line
		double d = (L2.Y2 - L2.Y1) * (L1.X2 - L1.X1) - (L2.X2 - L2.X1) * (L1.Y2 - L1.Y1);

		double n_a = (L2.X2 - L2.X1) * (L1.Y1 - L2.Y1) - (L2.Y2 - L2.Y1) * (L1.X1 - L2.X1);
		double n_b = (L1.X2 - L1.X1) * (L1.Y1 - L2.Y1) - (L1.Y2 - L1.Y1) * (L1.X1 - L2.X1);

		if (d == 0) {// Parallel Lines
			return null; // No intersection
		}

		// Without a range check this is the crossing of the infinite lines.
		double ua = n_a / d;

		Point3d intersection = new Point3d();
		intersection.x = L1.X1 + ua * (L1.X2 - L1.X1);
		intersection.y = L1.Y1 + ua * (L1.Y2 - L1.Y1);
		return intersection;
	}

	/**
	 * Replace comma and colon from text
	 * 
	 * @param str the text
	 * @return the text with a dot as decimal separator, evaluated if it is an expression
	 */
	public static String replaceCommaAndColon(String str) {
		String result = "";
		// Only one separator kind is replaced and colons win, so "1,5:2" becomes "1,5.2".
		if (str.contains(":")) {
			result = str.replace(":", ".");
		} else if (str.contains(",")) {
			result = str.replace(",", ".");
		} else {
			result = str;
		}
		result = parseDoubleExpression(result);

		return result;
	}

	/**
	 * Parses a string to resolve simple mathematical expressions.
	 * 
	 * @param str the text
	 * @return the evaluated value, or the text itself if it is no expression or cannot be evaluated
	 */
	public static String parseDoubleExpression(String str) {
		String strExpression = str;
		String strResult = str;
		try {
			// remove leading and trailing whitespace
			strExpression = strExpression.trim();

			// remove the equals sign if its the first character
			if (strExpression.startsWith("=")) {
				strExpression = strExpression.substring(1);
			}

			// check if the string contains any mathematical operators
			if (strExpression.contains("+") || strExpression.contains("-") || strExpression.contains("*")
					|| strExpression.contains("/") || strExpression.contains("(") || strExpression.contains(")")
					|| strExpression.contains("^")) {
				strResult = "" + getThreePrecision(eval(strExpression)); // evaluate the string and set the result
			}

		} catch (Exception exc) {
			// On failure the original argument is returned, untrimmed and with any leading "=".
			strResult = str;
		}
		return strResult;
	}

	public static PolyLine getCopyPolyLine(PolyLine polyLine) {
		PolyLine copyPolyLine = new PolyLine();
		copyPolyLine.tenVal = polyLine.tenVal;
		copyPolyLine.twentyVal = polyLine.twentyVal;
		copyPolyLine.thirtyVal = polyLine.thirtyVal;
		copyPolyLine.seventyVal = polyLine.seventyVal;
		copyPolyLine.seventyOneVal = polyLine.seventyOneVal;
		copyPolyLine.seventyTwoVal = polyLine.seventyTwoVal;

		// Vertices are copied one by one, so the copy's list can change without touching the
		// original's.
		for (int i = 0; i < polyLine.vertices.size(); i++) {
			PolyLineVertex vertex = polyLine.vertices.get(i);
			PolyLineVertex copyVertex = getCopyPolyLineVertex(vertex);
			copyPolyLine.vertices.add(copyVertex);
		}
		return copyPolyLine;
	}

	public static PolyLineVertex getCopyPolyLineVertex(PolyLineVertex vertex) {
		PolyLineVertex newVertex = new PolyLineVertex();
		newVertex.tenVal = vertex.tenVal;
		newVertex.twentyVal = vertex.twentyVal;
		newVertex.thirtyVal = vertex.thirtyVal;
		newVertex.seventyVal = vertex.seventyVal;
		newVertex.seventyOneVal = vertex.seventyOneVal;
		newVertex.seventyTwoVal = vertex.seventyTwoVal;
		newVertex.seventyThreeVal = vertex.seventyThreeVal;
		newVertex.seventyFourVal = vertex.seventyFourVal;
		return newVertex;
	}

	public static boolean isXYCollinear(Point3d p1, Point3d p2, Point3d p3) {
		boolean result = false;
		Vector3d vec1 = new Vector3d();
		Vector3d vec2 = new Vector3d();
		// Differences are rounded to two decimals before the angle test, and z is ignored.
		vec1.x = getTwoPrecision(p2.x - p1.x);
		vec1.y = getTwoPrecision(p2.y - p1.y);

		vec2.x = getTwoPrecision(p3.x - p1.x);
		vec2.y = getTwoPrecision(p3.y - p1.y);

		double angle = vec1.angle(vec2);
		if (angle == 0 || angle == Math.PI || angle == 2 * Math.PI) {
			result = true;
		}
		return result;
	}

	public static boolean isXYCollinearCheckSamePoint(Point3d p1, Point3d p2, Point3d p3) {
		boolean result = false;
		Vector3d vec1 = new Vector3d();
		Vector3d vec2 = new Vector3d();
		vec1.x = getTwoPrecision(p2.x - p1.x);
		vec1.y = getTwoPrecision(p2.y - p1.y);

		vec2.x = getTwoPrecision(p3.x - p1.x);
		vec2.y = getTwoPrecision(p3.y - p1.y);

		double angle = vec1.angle(vec2);
		if (angle == 0 || angle == Math.PI || angle == 2 * Math.PI) {
			result = true;
		}

		// A point that coincides with p1 after rounding counts as collinear.
		if ((vec1.x == 0 && vec1.y == 0) || (vec2.x == 0 && vec2.y == 0)) {
			result = true;
		}
		return result;
	}

	public static boolean isXYCollinear(Point3d p1, Point3d p2, Point3d p3, double tolerance) {
		boolean result = false;
		Vector3d vec1 = new Vector3d();
		Vector3d vec2 = new Vector3d();
		vec1.x = getTwoPrecision(p2.x - p1.x);
		vec1.y = getTwoPrecision(p2.y - p1.y);

		vec2.x = getTwoPrecision(p3.x - p1.x);
		vec2.y = getTwoPrecision(p3.y - p1.y);

		double angle = vec1.angle(vec2);
		// The tolerance is in radians and the bounds are exclusive.
		if ((angle < tolerance && angle > -tolerance) || (angle < Math.PI + tolerance && angle > Math.PI - tolerance)
				|| (angle < 2 * Math.PI + tolerance && angle > 2 * Math.PI - tolerance)) {
			result = true;
		}
		return result;
	}

	// Sets the vertical angle of the sub so that the box at maxIndex keeps its top orientation
	public static void transform_to_keep_top(int maxIndex, Sub sub) {

		double real_angle = 0;
		// Example: an angle sum of 10 with stacking steps 3 and 2 gives 5, and a frame index angle
		// of 1 then gives a vertical angle of 4.
		real_angle = sub.getBoxes().get(maxIndex).getAngle().getSum();
		// Each box's stacking angle depends on its own spec, the previous box's type and preset,
		// and its angle step. maxIndex 0 skips the loop.
		for (int idx = maxIndex; idx >= 1; idx--) {
			Box box = sub.getBoxes().get(idx);
			Box prevBox = sub.getBoxes().get(idx - 1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			double val = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(box.getAngleStep())
					.getRealValue();
			real_angle -= val;
		}
		Frame frame = sub.getFrame();
		double frameAngle = real_angle - frame.getIndexAngle().getRealValue();
		sub.getReferenceLocation().setVAngle(frameAngle);
	}

	public static void transform_to_keep_top(int maxIndex, YArray cabinet) {
		double real_angle = 0;
		real_angle = cabinet.getBoxes().get(maxIndex).getAngle().getSum();
		for (int idx = maxIndex; idx >= 1; idx--) {
			Box box = cabinet.getBoxes().get(idx);
			Box prevBox = cabinet.getBoxes().get(idx - 1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			double val = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(box.getAngleStep())
					.getRealValue();
			real_angle -= val;
		}
		Frame frame = cabinet.getFrame();
		double frameAngle = real_angle - frame.getIndexAngle().getRealValue();
		cabinet.getReferenceLocation().setVAngle(frameAngle);
	}

	/**
	 * Evaluates a simple arithmetic expression
	 *
	 * @param str the expression
	 * @return the double value
	 */
	public static double eval(String str) {
		return new Object() {
			int pos = -1;
			int c;

			void eatChar() {
				c = (++pos < str.length()) ? str.charAt(pos) : -1;
			}

			void eatSpace() {
				while (Character.isWhitespace(c)) {
					eatChar();
				}
			}

			double parse() {
				eatChar();
				double v = parseExpression();
				// Anything left over after a full expression is rejected instead of ignored.
				if (c != -1) {
					throw new RuntimeException("Unexpected: " + (char) c);
				}
				return v;
			}

			double parseExpression() {
				double v = parseTerm();
				for (;;) {
					eatSpace();
					if (c == '+') { // addition
						eatChar();
						v += parseTerm();
					} else if (c == '-') { // subtraction
						eatChar();
						v -= parseTerm();
					} else {
						return v;
					}
				}
			}

			double parseTerm() {
				double v = parseFactor();
				for (;;) {
					eatSpace();
					if (c == '/') { // division
						eatChar();
						v /= parseFactor();
					} else if (c == '*' || c == '(') { // multiplication
						if (c == '*') {
							eatChar();
						}
						v *= parseFactor();
					} else {
						return v;
					}
				}
			}

			double parseFactor() {
				double v;
				boolean negate = false;
				eatSpace();
				if (c == '(') { // brackets
					eatChar();
					v = parseExpression();
					// A missing closing bracket is accepted, so "(1+2" gives 3.
					if (c == ')') {
						eatChar();
					}
				} else { // numbers
					// A sign must be followed directly by digits, so "-(2)" and "--2" throw. The
					// sign is applied after any power, so "-2^2" gives -4.
					if (c == '+' || c == '-') { // unary plus & minus
						negate = c == '-';
						eatChar();
						eatSpace();
					}
					StringBuilder sb = new StringBuilder();
					// Only digits and dots form a number. "1e-3" throws at 'e', and "1.2.3" makes
					// Double.parseDouble throw.
					while ((c >= '0' && c <= '9') || c == '.') {
						sb.append((char) c);
						eatChar();
					}
					if (sb.length() == 0) {
						throw new RuntimeException("Unexpected: " + (char) c);
					}
					v = Double.parseDouble(sb.toString());
				}
				eatSpace();
				if (c == '^') { // exponentiation
					eatChar();
					// Recursing into parseFactor makes powers right-associative, so "2^3^2" gives
					// 2^9 = 512.
					v = Math.pow(v, parseFactor());
				}
				if (negate) {
					v = -v;
				}
				return v;
			}
		}.parse();
	}

	public static boolean containsNaN(List<Point3d> pointList) {
		boolean containsNaN = false;
		try {
			// A null list or null point ends the scan and returns what was found so far.
			for (Point3d point : pointList) {
				if (Double.isNaN(point.x) || Double.isNaN(point.y) || Double.isNaN(point.z)) {
					containsNaN = true;
					break;
				}
			}
		} catch (Exception exc) {
		}
		return containsNaN;
	}
}
