package shooter.view;

import java.io.BufferedReader;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.ReferenceLocation;

public class CabinetConfigUtil {
	/**
	 * Set by readPoint whenever a positive main attenuation is clamped. Shared by every read and
	 * never cleared in this class.
	 */
	public static boolean gainAdjusted = false;

	/**
	 * Reads one point cabinet block whose lines come in a fixed order, builds the Point, adds it
	 * to the group, optionally draws it, then reads any mirror and symmetry entries that follow.
	 * Each line is read with readLine, which returns null at the end of the stream, so a block cut
	 * short throws NullPointerException. A malformed number throws NumberFormatException.
	 */
	public static int readPoint(BufferedReader in, String cabinetName,
			CabinetGroup group, boolean drawCabinet) throws Exception {

		int mirrorsReadCount = 0;

		// Get the color
		String line = in.readLine().trim();
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);

		// A new Color3f is built so that writing the parsed components does not change
		// Colors.blackSpeaker.
		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x,
				Colors.blackSpeaker.y, Colors.blackSpeaker.z);
		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
			StringTokenizer tok = new StringTokenizer(strColor, ",");
			// The color needs at least three comma-separated values or nextToken throws. Any
			// values after the third are ignored.
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim();
			cabinetColor.x = Float.parseFloat(x);
			cabinetColor.y = Float.parseFloat(y);
			cabinetColor.z = Float.parseFloat(z);
		}

		// Get the reference location X

		line = in.readLine().trim();
		int equalIdx = line.indexOf("=");
		// If the line has no '=', equalIdx is -1 and the whole line is parsed as the value, which
		// then fails to parse as a number.
		String strX = line.substring(equalIdx + 1, line.length()).trim();

		double refX = Double.parseDouble(strX);

		// Get the reference location Y

		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strY = line.substring(equalIdx + 1, line.length()).trim();

		double refY = Double.parseDouble(strY);

		// Get the reference location Z

		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strZ = line.substring(equalIdx + 1, line.length()).trim();

		double refZ = Double.parseDouble(strZ);

		// Get the reference location vertical angle
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strVAngle = line.substring(equalIdx + 1, line.length()).trim();

		double vAngle = Double.parseDouble(strVAngle);

		// Get the reference location side angle (if present)
		line = in.readLine().trim();
		double sAngle = 0.0;

		// The side angle line is optional. When it is absent, sAngle stays 0 and the line just
		// read is the horizontal angle line, which is parsed below without another read.
		if (line.startsWith("referenceLocation Side Angle")) {
			equalIdx = line.indexOf("=");
			String strSAngle = line.substring(equalIdx + 1, line.length())
					.trim();

			sAngle = Double.parseDouble(strSAngle);
			line = in.readLine().trim();
		}

		// Get the reference location horizontal angle
		equalIdx = line.indexOf("=");
		String strHAngle = line.substring(equalIdx + 1, line.length()).trim();

		double hAngle = Double.parseDouble(strHAngle);

		// Get if the cabinet is activated
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strActivated = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean activated = false;
		if (strActivated.equalsIgnoreCase("true"))
			activated = true;

		// Get the main attenuation
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strMainAttenuation = line.substring(equalIdx + 1, line.length())
				.trim();
		double mainAttenuation = Double.parseDouble(strMainAttenuation);
		// A positive attenuation is clamped to 0 dB. The static gainAdjusted flag records that
		// this happened and is never reset here, so it stays true across later calls.
		if (mainAttenuation > 0) {
			mainAttenuation = 0; // Set gain to 0dB if it is greater than 0
			gainAdjusted = true;
		}

		// Get the main delay
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strMainDelay = line.substring(equalIdx + 1, line.length())
				.trim();
		double mainDelay = Double.parseDouble(strMainDelay);

		// Get polarity
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strPolarity = line
				.substring(equalIdx + 1, line.length()).trim();
		boolean polarity = false;
		if (strPolarity.equalsIgnoreCase("true"))
			polarity = true;

		// Optional ray vector line
		line = in.readLine().trim();
		Vector3d rayVec = null;
		// The ray vector line is optional. When it is absent, the line already read is the first
		// reference point line. rayVec stays null unless the parentheses hold exactly three
		// values.
		if (line.startsWith("rayVec =")) {
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			if (parenOpenIdx != -1 && parenEndIdx != -1) {
				// Get the ray vector
				String strRayVec = line.substring(parenOpenIdx + 1,
						parenEndIdx);
				StringTokenizer tok = new StringTokenizer(strRayVec, ",");
				if (tok.countTokens() == 3) {
					rayVec = new Vector3d();
					String pX = tok.nextToken().trim();
					String pY = tok.nextToken().trim();
					String pZ = tok.nextToken().trim();

					rayVec.x = Double.parseDouble(pX);
					rayVec.y = Double.parseDouble(pY);
					rayVec.z = Double.parseDouble(pZ);
				}
			}
			line = in.readLine().trim();
		}

		// Get the reference points
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d reference1 = null;
		// A missing parenthesis or a value count other than three leaves this point null, but the
		// line is still consumed. Each reference line is positional.
		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			// Get the first reference point
			String strRef1 = line.substring(parenOpenIdx + 1, parenEndIdx);
			StringTokenizer tok = new StringTokenizer(strRef1, ",");
			if (tok.countTokens() == 3) {
				reference1 = new Point3d();
				String pX = tok.nextToken().trim();
				String pY = tok.nextToken().trim();
				String pZ = tok.nextToken().trim();
				reference1.x = Double.parseDouble(pX);
				reference1.y = Double.parseDouble(pY);
				reference1.z = Double.parseDouble(pZ);
			}
		}

		line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d reference2 = null;

		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			// Get the second reference point
			String strRef2 = line.substring(parenOpenIdx + 1, parenEndIdx);
			StringTokenizer tok = new StringTokenizer(strRef2, ",");
			if (tok.countTokens() == 3) {
				reference2 = new Point3d();
				String pX = tok.nextToken().trim();
				String pY = tok.nextToken().trim();
				String pZ = tok.nextToken().trim();
				reference2.x = Double.parseDouble(pX);
				reference2.y = Double.parseDouble(pY);
				reference2.z = Double.parseDouble(pZ);
			}
		}

		// Get the world reference point 1
		line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);

		Point3d worldReference1 = null;
		
		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strWRef1 = line.substring(parenOpenIdx + 1, parenEndIdx);
			StringTokenizer tok = new StringTokenizer(strWRef1, ",");
			if (tok.countTokens() == 3) {
				worldReference1 = new Point3d();
				String pX = tok.nextToken().trim();
				String pY = tok.nextToken().trim();
				String pZ = tok.nextToken().trim();
				worldReference1.x = Double.parseDouble(pX);
				worldReference1.y = Double.parseDouble(pY);
				worldReference1.z = Double.parseDouble(pZ);
			}
		}

		// Get the world reference point 2
		line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);

		Point3d worldReference2 = null;
		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strWRef2 = line.substring(parenOpenIdx + 1, parenEndIdx);
			StringTokenizer tok = new StringTokenizer(strWRef2, ",");
			if (tok.countTokens() == 3) {
				worldReference2 = new Point3d();
				String pX = tok.nextToken().trim();
				String pY = tok.nextToken().trim();
				String pZ = tok.nextToken().trim();
				worldReference2.x = Double.parseDouble(pX);
				worldReference2.y = Double.parseDouble(pY);
				worldReference2.z = Double.parseDouble(pZ);
			}
		}

		// Get the center of gravity
		line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d centerOfGravity = null;
		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strCenterOfGravity = line.substring(parenOpenIdx + 1,
					parenEndIdx);
			StringTokenizer tok = new StringTokenizer(strCenterOfGravity, ",");
			if (tok.countTokens() == 3) {
				centerOfGravity = new Point3d();
				String pX = tok.nextToken().trim();
				String pY = tok.nextToken().trim();
				String pZ = tok.nextToken().trim();
				centerOfGravity.x = Double.parseDouble(pX);
				centerOfGravity.y = Double.parseDouble(pY);
				centerOfGravity.z = Double.parseDouble(pZ);
			}
		}

		// Get the installation Type
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String installationType = line.substring(equalIdx + 1, line.length())
				.trim();

		// Get the frame Name
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String frameName = line.substring(equalIdx + 1, line.length()).trim();

		// Get the has mirror
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirror = line.substring(equalIdx + 1, line.length())
				.trim();
		// These four flags default to true: only "false", in any case, turns them off. Activated
		// and polarity work the other way: only "true" turns them on.
		boolean hasMirror = true;
		if (strHasMirror.equalsIgnoreCase("false"))
			hasMirror = false;

		// Get the has symmetry
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasSymmetry = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean hasSymmetry = true;
		if (strHasSymmetry.equalsIgnoreCase("false"))
			hasSymmetry = false;

		// Get the is mirror value
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
		boolean isMirror = true;
		if (strIsMirror.equalsIgnoreCase("false"))
			isMirror = false;

		// Get the is symmetry value
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSymmetry = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean isSymmetry = true;
		if (strIsSymmetry.equalsIgnoreCase("false"))
			isSymmetry = false;

		// Create the reference location
		ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY,
				refZ, vAngle, hAngle);
		referenceLocation.setSAngle(sAngle);

		// Get the box
		Box box = getPointBox(in);

		Frame frame = Frames.getFrames().getFrame(frameName);

		// An unknown frame name falls back to the default frame for the box's type.
		if (frame == null) {
			frame = Frames.getFrames().getDefaultPointFrame(box.getType());
		}

		// Create the point
		Point point = new Point(cabinetName, group.getName(),
				mainAttenuation, mainDelay, referenceLocation, box, activated);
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
		
		group.addCabinet(point);

		if (drawCabinet)
			MsgHandler.getHandler().drawCabinet(point);

		// Read the mirror and symmetry entries that follow
		if (hasMirror) {
			mirrorsReadCount += readPointMirror(in, point, group, drawCabinet);
		}

		if (hasSymmetry) {
			mirrorsReadCount += readPointSymmetry(in, point, group, drawCabinet);
		}

		// Counts only the mirror and symmetry entries, not this point. It is 0 when neither flag
		// is set.
		return (mirrorsReadCount);
	}

}
