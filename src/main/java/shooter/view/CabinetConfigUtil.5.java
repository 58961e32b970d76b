package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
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
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

/**
 * Parses cabinet entries from a line-oriented config stream. The static lists collect frame names
 * that could not be resolved, across all calls, and are never cleared here.
 */
public class CabinetConfigUtil {

	/**
	 * Each unresolved frame name appears once, however many cabinets refer to it.
	 */
	public static List<String> frameNotFoundList = new ArrayList<String>();
	/**
	 * Kept index-aligned with frameNotFoundCabinetList: entry i of each describes the same
	 * cabinet.
	 */
	public static List<String> frameNotFoundCabinetGroupList = new ArrayList<String>();
	public static List<String> frameNotFoundCabinetList = new ArrayList<String>();

	/**
	 * Reads a subwoofer from the config stream, together with its mirror and symmetry entries.
	 * @param in
	 * @param cabinetName
	 * @param group
	 * @param drawCabinet
	 * @return the number of mirror and symmetry cabinets read
	 * @throws Exception
	 */
	public static int readSub(BufferedReader in, String cabinetName, CabinetGroup group, boolean drawCabinet) throws Exception {
		// Each field sits on its own line in a fixed order. Only the side angle, rayVec and
		// maxConstraint lines are optional. A stream that ends early makes readLine return null,
		// and trim then throws NullPointerException. A line without "=" gives the whole line to
		// the parser, which throws NumberFormatException.
		int mirrorsReadCount = 0;

		//color is of the form color=(1.0, 0.0, 0.0)
		String line = in.readLine().trim();
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		// The default is a new Color3f copied from the shared black, so setting x, y and z below
		// leaves Colors.blackSpeaker unchanged. The default is kept when the line has no
		// parentheses.
		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);

		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);

			StringTokenizer tok = new StringTokenizer(strColor, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim();
			cabinetColor.x = Float.parseFloat(x);
			cabinetColor.y = Float.parseFloat(y);
			cabinetColor.z = Float.parseFloat(z);
		}

		// referenceLocation.x= ...
		line = in.readLine().trim();
		int equalIdx = line.indexOf("=");
		String strX = line.substring(equalIdx + 1, line.length()).trim();
		double refX = Double.parseDouble(strX);

		// referenceLocation.y= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strY = line.substring(equalIdx + 1, line.length()).trim();
		double refY = Double.parseDouble(strY);

		// referenceLocation.z= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strZ = line.substring(equalIdx + 1, line.length()).trim();
		double refZ = Double.parseDouble(strZ);

		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strVAngle = line.substring(equalIdx + 1, line.length()).trim();
		double vAngle = Double.parseDouble(strVAngle);

		line = in.readLine().trim();
		double sAngle = 0D;
		// The side angle line is optional. When it is missing, the line just read is already the
		// hAngle line, so the parsing below runs on it without reading another line.
		if (line.startsWith("referenceLocation Side Angle")) {
			equalIdx = line.indexOf("=");
			String strSAngle = line.substring(equalIdx + 1, line.length()).trim();
			sAngle = Double.parseDouble(strSAngle);
			// referenceLocation.hAngle= ...
			line = in.readLine().trim();
		}
		equalIdx = line.indexOf("=");
		String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
		double hAngle = Double.parseDouble(strHAngle);

		// activated= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strActivated = line.substring(equalIdx + 1, line.length()).trim();
		boolean activated = false;

		// Anything other than a case-insensitive "true" gives false.
		if (strActivated.equalsIgnoreCase("true")) {
			activated = true;
		}

		line = in.readLine().trim();
		equalIdx = line.indexOf("=");

		String strMainAttenuation = line.substring(equalIdx + 1, line.length()).trim();
		double mainAttenuation = Double.parseDouble(strMainAttenuation);

		line = in.readLine().trim();
		equalIdx = line.indexOf("=");

		String strMainDelay = line.substring(equalIdx + 1, line.length()).trim();
		double mainDelay = Double.parseDouble(strMainDelay);

		// polarity= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strPolarity = line.substring(equalIdx + 1, line.length()).trim();
		boolean polarity = false;

		if (strPolarity.equalsIgnoreCase("true")) {
			polarity = true;
		}

		//stackTopArrayPoint= ...
		line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		// This stays null unless the line has parentheses holding exactly three comma-separated
		// values. The other point fields below follow the same rule.
		Point3d stackTopArrayPoint = null;

		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strTAP = line.substring(parenOpenIdx + 1, parenEndIdx);

			StringTokenizer tok = new StringTokenizer(strTAP, ",");

			if (tok.countTokens() == 3) {
				stackTopArrayPoint = new Point3d();
				String pX = tok.nextToken().trim();
				String pY = tok.nextToken().trim();
				String pZ = tok.nextToken().trim();
				stackTopArrayPoint.x = Double.parseDouble(pX);
				stackTopArrayPoint.y = Double.parseDouble(pY);
				stackTopArrayPoint.z = Double.parseDouble(pZ);
			}
		}

		//bottomArrayPoint= ...
		line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d bottomArrayPoint = null;

		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strBAP = line.substring(parenOpenIdx + 1, parenEndIdx);

			StringTokenizer tok = new StringTokenizer(strBAP, ",");

			if (tok.countTokens() == 3) {
				bottomArrayPoint = new Point3d();
				String pX = tok.nextToken().trim();
				String pY = tok.nextToken().trim();
				String pZ = tok.nextToken().trim();
				bottomArrayPoint.x = Double.parseDouble(pX);
				bottomArrayPoint.y = Double.parseDouble(pY);
				bottomArrayPoint.z = Double.parseDouble(pZ);
			}
		}

		line = in.readLine().trim();
		Vector3d rayVec = null;

		// The prefix must be exactly "rayVec =" with a space before the "=". A line written as
		// "rayVec=" would not match, and its point would be stored as reference1.
		if (line.startsWith("rayVec =")) {
			// speaker already has a stored rayVec
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			if (parenOpenIdx != -1 && parenEndIdx != -1) {
				String strRayVec = line.substring(parenOpenIdx + 1, parenEndIdx);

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

		//reference1= ...
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d reference1 = null;

		if (parenOpenIdx != -1 && parenEndIdx != -1) {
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

		//reference2= ...
		parenOpenIdx = line.indexOf("(");

		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d reference2 = null;

		if (parenOpenIdx != -1 && parenEndIdx != -1) {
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

		//worldReference1= ...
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

		//worldReference2= ...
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

		//centerOfGravity= ...
		line = in.readLine().trim();

		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d centerOfGravity = null;

		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strCenterOfGravity = line.substring(parenOpenIdx + 1, parenEndIdx);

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

		//constraint1 = data
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
		double constraint1 = Double.parseDouble(strConstraint1);

		//constraint2 = data
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
		double constraint2 = Double.parseDouble(strConstraint2);

		//twoDCenterOfGravity
		line = in.readLine().trim();

		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d twoDCenterOfGravity = null;

		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strTwoDCenterOfGravity = line.substring(parenOpenIdx + 1, parenEndIdx);

			StringTokenizer tok = new StringTokenizer(strTwoDCenterOfGravity, ",");

			if (tok.countTokens() == 3) {
				twoDCenterOfGravity = new Point3d();
				String pX = tok.nextToken().trim();
				String pY = tok.nextToken().trim();
				String pZ = tok.nextToken().trim();
				twoDCenterOfGravity.x = Double.parseDouble(pX);
				twoDCenterOfGravity.y = Double.parseDouble(pY);
				twoDCenterOfGravity.z = Double.parseDouble(pZ);
			}
		}

		//twoDConstraint1 = data
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strTwoDConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
		double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);

		//twoDConstraint2 = data
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strTwoDConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
		double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);

		line = in.readLine().trim();

		//maxConstraint1 = data
		double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;

		//maxConstraint2 = data
		double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;

		// Any line not starting with "installationType" is taken as maxConstraint1, and the line
		// after it as maxConstraint2. When both are absent, they keep the hoist limit default.
		if (!line.startsWith("installationType")) {
			equalIdx = line.indexOf("=");
			String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
			maxConstraint1 = Double.parseDouble(strMaxConstraint1);

			//maxConstraint2 = data
			line = in.readLine().trim();

			equalIdx = line.indexOf("=");
			String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
			maxConstraint2 = Double.parseDouble(strMaxConstraint2);

			line = in.readLine().trim();
		}

		//installationType = data
		equalIdx = line.indexOf("=");

		// Kept as read; only the case-insensitive values "Flown" and "Stack" choose a default
		// frame below.
		String installationType = line.substring(equalIdx + 1, line.length()).trim();

		//hangingType = data
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strHangingType = line.substring(equalIdx + 1, line.length()).trim();

		int hangingType = Integer.parseInt(strHangingType);

		//frame= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String frameName = line.substring(equalIdx + 1, line.length()).trim();

		// frontLength= ...
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strFrontLength = line.substring(equalIdx + 1, line.length()).trim();
		double frontLength = Double.parseDouble(strFrontLength);

		//hangingPoint= ...
		line = in.readLine().trim();

		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d hangingPoint = null;

		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strHangingPoint = line.substring(parenOpenIdx + 1, parenEndIdx);

			StringTokenizer tok = new StringTokenizer(strHangingPoint, ",");

			if (tok.countTokens() == 3) {
				hangingPoint = new Point3d();
				String pX = tok.nextToken().trim();
				String pY = tok.nextToken().trim();
				String pZ = tok.nextToken().trim();
				hangingPoint.x = Double.parseDouble(pX);
				hangingPoint.y = Double.parseDouble(pY);
				hangingPoint.z = Double.parseDouble(pZ);
			}
		}

		//oneBracket= ...
		line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");

		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d oneBracket = null;

		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strOneBracket = line.substring(parenOpenIdx + 1, parenEndIdx);

			StringTokenizer tok = new StringTokenizer(strOneBracket, ",");

			if (tok.countTokens() == 3) {
				oneBracket = new Point3d();
				String pX = tok.nextToken().trim();
				String pY = tok.nextToken().trim();
				String pZ = tok.nextToken().trim();
				oneBracket.x = Double.parseDouble(pX);
				oneBracket.y = Double.parseDouble(pY);
				oneBracket.z = Double.parseDouble(pZ);
			}
		}

		//hangingNotPossible = false
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strHangingNotPossible = line.substring(equalIdx + 1, line.length()).trim();

		// These flags default to true: only a case-insensitive "false" clears them. The activated
		// and polarity flags work the other way and are true only for "true".
		boolean hangingNotPossible = true;

		if (strHangingNotPossible.equalsIgnoreCase("false")) {
			hangingNotPossible = false;
		}

		// hasMirror = false
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();

		boolean hasMirror = true;

		if (strHasMirror.equalsIgnoreCase("false")) {
			hasMirror = false;
		}

		// hasSymmetry = false
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();

		boolean hasSymmetry = true;

		if (strHasSymmetry.equalsIgnoreCase("false")) {
			hasSymmetry = false;
		}

		// isMirror = false
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();

		boolean isMirror = true;

		if (strIsMirror.equalsIgnoreCase("false")) {
			isMirror = false;
		}

		// isSymmetry = false
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();

		boolean isSymmetry = true;

		if (strIsSymmetry.equalsIgnoreCase("false")) {
			isSymmetry = false;
		}

		//numBoxes= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
		int numBoxes = Integer.parseInt(strNumBoxes);

		//reference location of Sub cabinet
		ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
		// The side angle is set separately and is 0 when its line was absent.
		referenceLocation.setSAngle(sAngle);

		//read the box info in
		List<Box> boxList = new ArrayList<>();

		// The box lines follow numBoxes directly in the stream. A count of zero or less reads
		// none.
		if (numBoxes > 0) {
			addSubBoxes(in, numBoxes, boxList, mainAttenuation);
		}

		//look up the frame, falling back to a default one when it is not known
		Frame frame = Frames.getFrames().getFrame(frameName);
		boolean updateAngles = false;
		if (frame == null) {
			// no angle update for the E-218, E-219 and E-119 standard frames
			if (!frameName.equalsIgnoreCase("Standard Frame For E-218") &&
					!frameName.equalsIgnoreCase("Standard Frame For E-219") &&
					!frameName.equalsIgnoreCase("Standard Frame For E-119")) {
				// Angles are recomputed only for unknown frames other than these three named
				// standard frames.
				updateAngles = true;
			}
			// When the frame is unknown, at least one box must have been read, because the default
			// frame is chosen by the first box's type. With numBoxes at zero, get(0) throws.
			String boxType = boxList.get(0).getType();
			// An installation type other than "Flown" or "Stack" leaves the frame null, and the
			// sub is built without one.
			if (installationType.equalsIgnoreCase("Flown")) {
				frame = Frames.getFrames().getDefaultFlownFrame(boxType);

			} else if (installationType.equalsIgnoreCase("Stack")) {
				frame = Frames.getFrames().getDefaultStackingFrame(boxType);

			}

			// keep track of all the frames that were not found
			if (!frameNotFoundList.contains(frameName)) {
				frameNotFoundList.add(frameName);
			}
			// The group list and the cabinet list are appended together, so index i in both names
			// the same cabinet. A group/cabinet pair is recorded only once.
			if (!CabinetConfigUtil.alreadyAddedFrameNotFound(group.getName(), cabinetName)) {
				frameNotFoundCabinetGroupList.add(group.getName());
				frameNotFoundCabinetList.add(cabinetName);
			}
		}

		//creates a new Sub cabinet
		Sub sub = new Sub(cabinetName,
				group.getName(),
				mainAttenuation,
				mainDelay,
				referenceLocation,
				activated,
				boxList);
		sub.setColor(cabinetColor);
		sub.setCabinetType(CabinetType.Sub);
		sub.setStackTopArrayPoint(stackTopArrayPoint);
		sub.setBottomArrayPoint(bottomArrayPoint);
		sub.setReference1(reference1);
		sub.setReference2(reference2);
		sub.setWorldReference1(worldReference1);
		sub.setWorldReference2(worldReference2);
		sub.setCenterOfGravity(centerOfGravity);
		sub.setConstraint1(constraint1);
		sub.setConstraint2(constraint2);
		sub.setTwoDCenterOfGravity(twoDCenterOfGravity);
		sub.setTwoDConstraint1(twoDConstraint1);
		sub.setTwoDConstraint2(twoDConstraint2);
		sub.setMaxConstraint1(maxConstraint1);
		sub.setMaxConstraint2(maxConstraint2);
		sub.setInstallationType(installationType);
		sub.setHangingType(hangingType);
		sub.setFrame(frame);
		sub.setFrontLength(frontLength);
		sub.setHangingPoint(hangingPoint);
		sub.setOneBracket(oneBracket);
		sub.setHangingNotPossible(hangingNotPossible);
		sub.setHasMirror(hasMirror);
		sub.setHasSymmetry(hasSymmetry);
		sub.setIsMirror(isMirror);
		sub.setIsSymmetry(isSymmetry);
		sub.setPolarity(polarity);

		sub.setRayVec(rayVec);

		//update frame angles
		if (updateAngles) {
			// This runs only after every setter above, so the sub it receives already carries the
			// fallback frame.
			CabinetConfigUtil.updateSubAnglesWoGUIAnd3DUpdate(0, sub);
		}

		// update the sub's frame data
		try {
			// A failure here is swallowed on purpose. The sub is still added to the group, and the
			// rest of the stream, including mirror and symmetry entries, is still read.
			Util.updateFrameData(sub);
		} catch (Exception exc) {
			// do nothing for now
		}

		//insert the sub to the group
		group.addCabinet(sub);

		if (drawCabinet) {
			//draw the sub to the screen
			MsgHandler.getHandler().drawCabinet(sub);
		}


		// The mirror entry is read before the symmetry entry, so the stream must hold them in that
		// order, directly after this sub's boxes.
		if (hasMirror) {
			mirrorsReadCount += readSubMirror(in, sub, group, drawCabinet);
		}

		if (hasSymmetry) {
			mirrorsReadCount += readSubSymmetry(in, sub, group, drawCabinet);
		}

		// The count covers only mirror and symmetry cabinets, not this sub itself.
		return mirrorsReadCount;

	} // end readSub

}
