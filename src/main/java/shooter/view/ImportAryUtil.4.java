package shooter.view;

import java.io.BufferedReader;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.ReferenceLocation;

/**
 * Static helpers that read cabinet entries line by line from a saved array description.
 */
public class ImportAryUtil {

    /**
     * Parses a single point cabinet, builds its geometry and settings, adds it
     * to the group and then reads any attached mirror or symmetry entries.
     */
    public static int readPoint(BufferedReader in, String cabinetName, 
	    CabinetGroup group, boolean drawCabinet, String unit) throws Exception {
	int mirrorsReadCount = 0;
	// Every field line is required in a fixed order. Each step reads exactly one line, except the
	// optional side-angle and ray lines.
	String line = in.readLine().trim();
	int parenOpenIdx = line.indexOf("(");
	int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	// A copy, so setting the parsed color never changes the shared Colors.blackSpeaker. Without
	// "(r, g, b)" on the line, the cabinet stays black.
	Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, 
		Colors.blackSpeaker.z);
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strColor, ",");
	    // Unlike the reference points, the token count is not checked. Fewer than three values
	    // throws from nextToken.
	    String x = t.nextToken().trim();
	    String y = t.nextToken().trim();
	    String z = t.nextToken().trim();
	    cabinetColor.x = Float.parseFloat(x);
	    cabinetColor.y = Float.parseFloat(y);
	    cabinetColor.z = Float.parseFloat(z);
	}

	// reference location x
	line = in.readLine().trim();
	int equalIdx = line.indexOf("=");
	// If the line has no "=", equalIdx is -1 and the whole line is parsed. A non-number there
	// throws NumberFormatException out of this method.
	String strX = line.substring(equalIdx + 1, line.length()).trim();
	double refX = Double.parseDouble(strX);

	// reference location y
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strY = line.substring(equalIdx + 1, line.length()).trim();
	double refY = Double.parseDouble(strY);

	// reference location z
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strZ = line.substring(equalIdx + 1, line.length()).trim();
	double refZ = Double.parseDouble(strZ);

	// vertical angle
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strVAngle = line.substring(equalIdx + 1, line.length()).trim();
	double vAngle = Double.parseDouble(strVAngle);

	// "referenceLocation Side Angle = " may not be present
	line = in.readLine().trim();
	double sAngle = 0.0;
	// The side angle is optional. When it is absent the line just read is the horizontal angle,
	// and sAngle stays 0.0.
	if (line.startsWith("referenceLocation Side Angle")) {
	    equalIdx = line.indexOf("=");
	    String strSAngle = line.substring(equalIdx + 1, line.length()).trim();
	    sAngle = Double.parseDouble(strSAngle);
	    line = in.readLine().trim();
	}

	// horizontal angle
	equalIdx = line.indexOf("=");
	// No read here: the line was already read either by the side-angle check or inside its branch,
	// so it holds the horizontal angle.
	String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
	double hAngle = Double.parseDouble(strHAngle);

	// activated
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strActivated = line.substring(equalIdx + 1, line.length()).trim();
	boolean activated = false;
	if (strActivated.equalsIgnoreCase("true")) {
	    activated = true;
	}

	// main attenuation
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strMainAttenuation = line.substring(equalIdx + 1, line.length()).trim();
	double mainAttenuation = Double.parseDouble(strMainAttenuation);
	if (mainAttenuation > 0) {
	    // positive attenuation is clamped to zero and the adjustment is flagged
	    mainAttenuation = 0;
	    CabinetConfigUtil.gainAdjusted = true;
	}

	// main delay
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strMainDelay = line.substring(equalIdx + 1, line.length()).trim();
	double mainDelay = Double.parseDouble(strMainDelay);

	// polarity
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strPolarity = line.substring(equalIdx + 1, line.length()).trim();
	boolean polarity = false;
	if (strPolarity.equalsIgnoreCase("true")) {
	    polarity = true;
	}

	// move to the next line; "rayVec = (x, y, z)" may not be present
	line = in.readLine().trim();
	Vector3d rayVec = null;
	// The ray vector is optional, and the next line is read only when it is present. A malformed
	// ray line is still consumed, but rayVec stays null.
	if (line.startsWith("rayVec =")) {
	    parenOpenIdx = line.indexOf("(");
	    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
		String strRayVec = line.substring(parenOpenIdx + 1, parenEndIdx);
		StringTokenizer t = new StringTokenizer(strRayVec, ",");
		if (t.countTokens() == 3) {
		    rayVec = new Vector3d();
		    String pX = t.nextToken().trim();
		    String pY = t.nextToken().trim();
		    String pZ = t.nextToken().trim();
		    rayVec.x = Double.parseDouble(pX);
		    rayVec.y = Double.parseDouble(pY);
		    rayVec.z = Double.parseDouble(pZ);
		}
	    }
	    line = in.readLine().trim();
	}

	// reference1 (x, y, z)
	parenOpenIdx = line.indexOf("(");
	// reference1 is parsed from the line already read above, not from a fresh read.
	parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Point3d reference1 = null;
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strRef1 = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strRef1, ",");
	    if (t.countTokens() == 3) {
		reference1 = new Point3d();
		String pX = t.nextToken().trim();
		String pY = t.nextToken().trim();
		String pZ = t.nextToken().trim();
		reference1.x = Double.parseDouble(pX);
		reference1.y = Double.parseDouble(pY);
		reference1.z = Double.parseDouble(pZ);
	    }
	}

	// reference2 (x, y, z)
	line = in.readLine().trim();
	parenOpenIdx = line.indexOf("(");
	parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Point3d reference2 = null;
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strRef2 = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strRef2, ",");
	    if (t.countTokens() == 3) {
		reference2 = new Point3d();
		String pX = t.nextToken().trim();
		String pY = t.nextToken().trim();
		String pZ = t.nextToken().trim();
		reference2.x = Double.parseDouble(pX);
		reference2.y = Double.parseDouble(pY);
		reference2.z = Double.parseDouble(pZ);
	    }
	}
	// world reference1 (x, y, z) in world coordinates
	line = in.readLine().trim();
	parenOpenIdx = line.indexOf("(");
	parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Point3d worldReference1 = null;
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strWRef1 = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strWRef1, ",");
	    if (t.countTokens() == 3) {
		worldReference1 = new Point3d();
		String pX = t.nextToken().trim();
		String pY = t.nextToken().trim();
		String pZ = t.nextToken().trim();
		worldReference1.x = Double.parseDouble(pX);
		worldReference1.y = Double.parseDouble(pY);
		worldReference1.z = Double.parseDouble(pZ);
	    }
	}

	// world reference2 (x, y, z) in world coordinates
	line = in.readLine().trim();
	parenOpenIdx = line.indexOf("(");
	parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Point3d worldReference2 = null;
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strWRef2 = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strWRef2, ",");
	    if (t.countTokens() == 3) {
		worldReference2 = new Point3d();
		String pX = t.nextToken().trim();
		String pY = t.nextToken().trim();
		String pZ = t.nextToken().trim();
		worldReference2.x = Double.parseDouble(pX);
		worldReference2.y = Double.parseDouble(pY);
		worldReference2.z = Double.parseDouble(pZ);
	    }
	}

	// center of gravity (x, y, z)
	line = in.readLine().trim();
	parenOpenIdx = line.indexOf("(");
	parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Point3d centerOfGravity = null;
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strCenterOfGravity = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strCenterOfGravity, ",");
	    if (t.countTokens() == 3) {
		centerOfGravity = new Point3d();
		String pX = t.nextToken().trim();
		String pY = t.nextToken().trim();
		String pZ = t.nextToken().trim();
		centerOfGravity.x = Double.parseDouble(pX);
		centerOfGravity.y = Double.parseDouble(pY);
		centerOfGravity.z = Double.parseDouble(pZ);
	    }
	}
	// installation type
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String installationType = line.substring(equalIdx + 1, line.length()).trim();
	// frame name
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String frameName = line.substring(equalIdx + 1, line.length()).trim();
	// has mirror
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
	// The four mirror and symmetry flags default to true, and only "false" (any case) clears them.
	// activated and polarity work the other way: only "true" sets them.
	boolean hasMirror = true;
	if (strHasMirror.equalsIgnoreCase("false")) {
	    hasMirror = false;
	}
	// has symmetry
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
	boolean hasSymmetry = true;
	if (strHasSymmetry.equalsIgnoreCase("false")) {
	    hasSymmetry = false;
	}
	// is mirror
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
	boolean isMirror = true;
	if (strIsMirror.equalsIgnoreCase("false")) {
	    isMirror = false;
	}

	// is symmetry
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
	boolean isSymmetry = true;
	if (strIsSymmetry.equalsIgnoreCase("false")) {
	    isSymmetry = false;
	}
	// reference location
	ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
	referenceLocation.setSAngle(sAngle);
	// the box definition follows in the stream
	Box box = CabinetConfigUtil.getPointBox(in);
	Frame frame = Frames.getFrames().getFrame(frameName);
	if (frame == null) {
	    // An unknown or missing frame name falls back to the default point frame for this box
	    // type.
	    frame = Frames.getFrames().getDefaultPointFrame(box.getType());
	}

	Point point = new Point(cabinetName, group.getName(), mainAttenuation,
		mainDelay, referenceLocation, box, activated);

	point.setColor(cabinetColor);
	point.setCabinetType(CabinetType.Point);
	point.setReference1(reference1);
	point.setReference2(reference2);
	point.setWorldReference1(worldReference1);
	point.setWorldReference2(worldReference2);
	point.setCenterOfGravity(centerOfGravity);
	point.setInstallationType(installationType);
	point.setFrame(frame);

	point.setHasMirror(hasMirror);
	point.setHasSymmetry(hasSymmetry);
	point.setIsMirror(isMirror);
	point.setIsSymmetry(isSymmetry);
	point.setPolarity(polarity);
	point.setRayVec(rayVec);

	// Conversion runs only when the file's unit differs from the current unit. The Util calls then
	// rebuild dependent values from the converted data, so they must come after conversion. Unit
	// pairs other than metric/English skip conversion but still reach these calls.
	if (!unit.equalsIgnoreCase(Main.unit)) {
	    // if saved unit and current units are different, the saved data must be
	    // converted to current units.
	    if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
		// conversion from metric to english
		point.convertMetersToFeet();
	    } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
		// conversion from english to metric
		point.convertFeetToMeters();
	    }
	    Util.setReferencePoints(point);
	    Util.setBoxFields(point);
	    Util.computeCenterOfGravity(point);
	    Util.updateFrameData(point);
	}
	// The point is added only after any unit conversion, so the group and the drawing see
	// converted values.
	group.addCabinet(point);
	if (drawCabinet) {
	    MsgHandler.getHandler().drawCabinet(point);
	}

	// Mirror entries follow the box in the stream, and symmetry entries follow those. Both readers
	// consume lines, so this order must match the file.
	if (hasMirror) {
	    mirrorsReadCount += readPointMirror(in, point, group, drawCabinet, unit);
	}
	if (hasSymmetry) {
	    mirrorsReadCount += readPointSymmetry(in, point, group, drawCabinet, unit);
	}
	// Sum of what the mirror and symmetry readers return. It is zero when both flags are false,
	// and this point itself is not counted.
	return (mirrorsReadCount);
    }


}
