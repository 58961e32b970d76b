package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.ReferenceLocation;
import shooter.model.YArray;

/**
 * Static Helper method to parse a Cabinet Configuration.
 */

public class CabinetConfigUtil {

    /**
     * Names of frames that could not be found, each listed once. The list is static, so it builds
     * up across every file read until something clears it.
     */
    public static List<String> frameNotFoundList = new ArrayList<String>();
    /**
     * Kept in step with frameNotFoundCabinetList: both are appended together, so the same index
     * gives a group name and the cabinet name in that group.
     */
    public static List<String> frameNotFoundCabinetGroupList = new ArrayList<String>();
    public static List<String> frameNotFoundCabinetList = new ArrayList<String>();

	/**
	 * Reads in a Array Mirror from the Array/Subwoofer File.
	 * @param in Reader.
	 * @param yArray Cabinet the mirror belongs to.
	 * @param group Cabinet Group.
	 * @param drawCabinet whether the read cabinet is drawn.
	 * @return number of cabinets read, including a following symmetry.
	 * @throws Exception
	 */

	public static int readYArrayMirror(BufferedReader in,
			YArray yArray,
			CabinetGroup group,
			boolean drawCabinet) throws Exception {

		int numberSeriesCabinets = 0;

		// The mirror block has a fixed line order, and each field is read from the next line. The
		// first line is skipped and the second holds the name. A missing or reordered line shifts
		// every later field. The end of input makes trim fail on null.
		String line = in.readLine().trim();
		line = in.readLine().trim();
		// If a line has no "=", indexOf returns -1 and the whole line becomes the value.
		int equalIdx = line.indexOf("=");
		String mirrorName = line.substring(equalIdx+1, line.length()).trim();

		// If the main array has been repeated in the same array group, change the name

		boolean nameExists = group.exists(mirrorName);

		String originalName = mirrorName;

		int extraNumber = 1;
		// Find a unique name inside the group by adding a counter. For example, if "Main" exists,
		// try "Main_1", then "Main_2", and so on.
		while (nameExists) {
			mirrorName = originalName + "_" + extraNumber;
			nameExists = group.exists(mirrorName);                               
			extraNumber++;
		}

		// Get Type
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String type = line.substring(equalIdx + 1, line.length()).trim();
		// A YArray type read from the file is stored as a LineSource.
		if (type.equalsIgnoreCase(CabinetType.YArray)) {
			type = CabinetType.LineSource;
		}
		// Get Color
		line = in.readLine().trim();
		int openBracketsIdx = line.indexOf("(");     
		int closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
		// A copy of the default speaker color, so changing it below does not change the shared
		// Colors value.
		Color3f mirrorColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
		// When brackets are present, exactly three comma-separated floats are expected. Fewer
		// tokens throw.
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strColor = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strColor, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim(); 
			mirrorColor.x = Float.parseFloat(x);
			mirrorColor.y = Float.parseFloat(y);
			mirrorColor.z = Float.parseFloat(z);
		}

		// Fetch the reference location values
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strReferenceX = line.substring(equalIdx+1, line.length()).trim();
	    double refX = Double.parseDouble(strReferenceX);
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strReferenceY = line.substring(equalIdx+1, line.length()).trim();
	    double refY = Double.parseDouble(strReferenceY);
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strReferenceZ = line.substring(equalIdx+1, line.length()).trim();
	    double refZ = Double.parseDouble(strReferenceZ);
	    // Fetch the reference location angles
	    line = in.readLine().trim(); 
	    equalIdx = line.indexOf("=");
	    String strReferenceVAngle = line.substring(equalIdx+1, line.length()).trim();
	    double refVAngle = Double.parseDouble(strReferenceVAngle);
	    line = in.readLine().trim(); 
	    equalIdx = line.indexOf("=");
	    String strReferenceHAngle = line.substring(equalIdx+1, line.length()).trim();
	    double refHAngle = Double.parseDouble(strReferenceHAngle);
	    // Get activated
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strActivated = line.substring(equalIdx+1, line.length()).trim();
	    // Only a case-insensitive "true" turns this on. Any other value leaves it false.
	    boolean activated = false;
	    if (strActivated.equalsIgnoreCase("true")) {
	    	activated = true;
	    }
	    // Fetch the main gain value
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strMainGain = line.substring(equalIdx+1, line.length()).trim();
	    double mainGain = Double.parseDouble(strMainGain);
	    // Fetch the main delay value
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strMainDelay = line.substring(equalIdx+1, line.length()).trim();
	    double mainDelay = Double.parseDouble(strMainDelay);
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strPolarity = line.substring(equalIdx+1, line.length()).trim();
		boolean polarity = false;
		if (strPolarity.equalsIgnoreCase("true")){
			polarity = true;
		}
	    // Get stackTopArrayPoint
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    // Each point stays null unless the line has brackets holding exactly three values. Any
	    // other count is skipped without an error.
	    Point3d stackTopArrayPoint = null;;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strStackTopArrayPoint = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strStackTopArrayPoint, ",");
			if(tok.countTokens() == 3 ) {
				stackTopArrayPoint = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				stackTopArrayPoint.x = Double.parseDouble(x);
				stackTopArrayPoint.y = Double.parseDouble(y);
				stackTopArrayPoint.z = Double.parseDouble(z);
			}
		}
	    // Get bottomArrayPoint
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d bottomArrayPoint = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strBottomArrayPoint = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strBottomArrayPoint, ",");
			if(tok.countTokens() == 3 ) {
				bottomArrayPoint = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				bottomArrayPoint.x = Double.parseDouble(x);
				bottomArrayPoint.y = Double.parseDouble(y);
				bottomArrayPoint.z = Double.parseDouble(z);
			}
		}
	    // Get reference1
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d reference1 = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strReference1 = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strReference1, ",");
			if(tok.countTokens() == 3 ) {
				reference1 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				reference1.x = Double.parseDouble(x);
				reference1.y = Double.parseDouble(y);
				reference1.z = Double.parseDouble(z);
			}
		}
	    // Get reference2
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d reference2 = null;

		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strReference2 = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strReference2, ",");
			if(tok.countTokens() == 3 ) {
				reference2 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				reference2.x = Double.parseDouble(x);
				reference2.y = Double.parseDouble(y);
				reference2.z = Double.parseDouble(z);
			}
		}
	    // Get worldReference1
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d worldReference1 = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strWorldReference1 = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strWorldReference1, ",");
			if(tok.countTokens() == 3 ) {
				worldReference1 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				worldReference1.x = Double.parseDouble(x);
				worldReference1.y = Double.parseDouble(y);
				worldReference1.z = Double.parseDouble(z);
			}
		}
	    // Get worldReference2
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d worldReference2 = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strWorldReference2 = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strWorldReference2, ",");
			if(tok.countTokens() == 3 ) {
				worldReference2 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				worldReference2.x = Double.parseDouble(x);
				worldReference2.y = Double.parseDouble(y);
				worldReference2.z = Double.parseDouble(z);
			}
		}
		// Get Center of Gravity
		line = in.readLine().trim();
		openBracketsIdx = line.indexOf("(");     
		closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
		Point3d centerOfGravity = null;; 
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strCenterOfGravity = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strCenterOfGravity, ",");
			if(tok.countTokens() == 3 ) {
				centerOfGravity = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				centerOfGravity.x = Double.parseDouble(x);
				centerOfGravity.y = Double.parseDouble(y);
				centerOfGravity.z = Double.parseDouble(z);
			}
		}
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strConstraint1 = line.substring(equalIdx+1, line.length()).trim();
		double constraint1 = Double.parseDouble(strConstraint1);
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strConstraint2 = line.substring(equalIdx+1, line.length()).trim();
		double constraint2 = Double.parseDouble(strConstraint2);

		line = in.readLine().trim();
		openBracketsIdx = line.indexOf("(");     
		closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
		Point3d twoDCenterOfGravity = null;; 
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strTwoDCenterOfGravity = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strTwoDCenterOfGravity, ",");
			if(tok.countTokens() == 3 ) {
				twoDCenterOfGravity = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				twoDCenterOfGravity.x = Double.parseDouble(x);
				twoDCenterOfGravity.y = Double.parseDouble(y);
				twoDCenterOfGravity.z = Double.parseDouble(z);
			}
		}

		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strTwoDConstraint1 = line.substring(equalIdx+1, line.length()).trim();
		double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strTwoDConstraint2 = line.substring(equalIdx+1, line.length()).trim();
	    double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);
		// This line is read ahead. It is either the first optional max-constraint line or the
		// installationType line.
		line = in.readLine().trim();
	    
	    // Get opt. Max Constraints
		double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT; 
		double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT; 
	    // Older files have no max constraints. Then the hoist-limit defaults are kept, and the
	    // line already read is used as the installation type below.
	    if (!line.startsWith("installationType")){
	    	equalIdx = line.indexOf("=");
	    	String strMaxConstraint1 = line.substring(equalIdx+1, line.length()).trim();
	    	maxConstraint1 = Double.parseDouble(strMaxConstraint1);
	    	line = in.readLine().trim();
		    equalIdx = line.indexOf("=");
		    String strMaxConstraint2 = line.substring(equalIdx+1, line.length()).trim();
		    maxConstraint2 = Double.parseDouble(strMaxConstraint2);
		    line = in.readLine().trim();
	    }
		// Get InstallationType
		equalIdx = line.indexOf("=");
		String strInstallationType = line.substring(equalIdx+1, line.length()).trim();
		// Get Hanging Type
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHangingType = line.substring(equalIdx+1, line.length()).trim();
		int hangingType = Integer.parseInt(strHangingType);
		// Get Frame
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String frameName =  line.substring(equalIdx+1,  line.length()).trim();
		// Get Front Length
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strFrontLength = line.substring(equalIdx+1, line.length()).trim();
		double frontLength = Double.parseDouble(strFrontLength);
	    // Get hangingPoint
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d hangingPoint = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strHangingPoint = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strHangingPoint, ",");
			if(tok.countTokens() == 3 ) {
				hangingPoint = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				hangingPoint.x = Double.parseDouble(x);
				hangingPoint.y = Double.parseDouble(y);
				hangingPoint.z = Double.parseDouble(z);
			}
		}
	    // Get oneBracket
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d oneBracket = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strOneBracket = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strOneBracket, ",");
			if(tok.countTokens() == 3 ) {
				oneBracket = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				oneBracket.x = Double.parseDouble(x);
				oneBracket.y = Double.parseDouble(y);
				oneBracket.z = Double.parseDouble(z);
			}
		}
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHangingNotPossible = line.substring(equalIdx+1, line.length()).trim();
		// These flags work the other way round from activated and polarity. They stay true unless
		// the value is exactly "false", ignoring case.
		boolean hangingNotPossible = true;
		if (strHangingNotPossible.equalsIgnoreCase("false")) {
			hangingNotPossible = false;
		}
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirror = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirror = true;
		if (strHasMirror.equalsIgnoreCase("false")) {
			hasMirror = false;
		}
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasSymmetry = line.substring(equalIdx+1, line.length()).trim();
		boolean hasSymmetry = true;
		if (strHasSymmetry.equalsIgnoreCase("false")) {
			hasSymmetry = false;
		}
		line = in.readLine().trim(); 
	    equalIdx = line.indexOf("=");
	    String strIsMirror = line.substring(equalIdx+1, line.length()).trim();
	    boolean isMirror = true;
	    if (strIsMirror.equalsIgnoreCase("false")){
	    	isMirror = false;
	    }
	    line = in.readLine().trim(); 
	    equalIdx = line.indexOf("=");
	    String strIsSymmetry = line.substring(equalIdx+1, line.length()).trim();
	    boolean isSymmetry = true;
	    if (strIsSymmetry.equalsIgnoreCase("false")) {
	    	isSymmetry = false;
	    }
	    line = in.readLine().trim(); 
	    equalIdx = line.indexOf("=");
	    String strNumBoxes = line.substring(equalIdx+1, line.length()).trim();
	    // The box lines come straight after this header. addYArrayBoxes reads them from the same
	    // reader, so they must be read before the symmetry that follows.
	    int numBoxes = Integer.parseInt(strNumBoxes);

	    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, refVAngle, refHAngle);
	    // Add Boxes
	    java.util.List<Box> cabinetArray = new ArrayList<Box>();
	    // With zero boxes the list stays empty. A frame lookup that then fails would call get(0)
	    // on an empty list and throw.
	    if (numBoxes > 0) {
	        addYArrayBoxes(in, numBoxes, cabinetArray, mainGain);
	    }
	    Frame speakerFrame = Frames.getFrames().getFrame(frameName);
	    boolean updateAngles = false;
	    // An unknown frame name falls back to a default frame for the top box type. The default
	    // depends on the installation type: "Flown" or "Stack". Any other installation type leaves
	    // the frame null.
	    if (speakerFrame == null) {
	        // The angles are recomputed for the fallback frame, except for these three standard
	        // frame names.
	        if (!frameName.equalsIgnoreCase("Standard Frame For E-218") && !frameName.equalsIgnoreCase("Standard Frame For E-219") && !frameName.equalsIgnoreCase("Standard Frame For E-119")) {
	        	updateAngles = true;
	        }
	    	// If the frame name is not found, get the default frame according to the installationType
	    	Box topBox = cabinetArray.get(0);
	    	String boxType = topBox.getType();
	    	if (strInstallationType.equalsIgnoreCase("Flown")) {
	    		speakerFrame = Frames.getFrames().getDefaultFlownFrame(boxType);
	    	}
	    	else if (strInstallationType.equalsIgnoreCase("Stack")) {
	    		speakerFrame = Frames.getFrames().getDefaultStackingFrame(boxType);
	    	}
	    	// Remember the missing frame (if not already added)
	    	if (!frameNotFoundList.contains(frameName)) {
	    		frameNotFoundList.add(frameName);
	    	}
	    	if (!alreadyAddedFrameNotFound(group.getName(), mirrorName)) {
	    		// Both lists are appended together so that their indexes stay aligned.
	    		CabinetConfigUtil.frameNotFoundCabinetGroupList.add(group.getName());
	    		CabinetConfigUtil.frameNotFoundCabinetList.add(mirrorName);
	    	}
	    }
	    // A flown array whose top box is an "S 10" with a displayed angle of 0 also needs its
	    // angles recomputed.
	    if (strInstallationType.equalsIgnoreCase("Flown")) {
	    	Box topBox = cabinetArray.get(0);
	    	String boxType = topBox.getType();
	    	if (boxType.equals("S 10") && topBox.getAngle().getDisplayValue() == 0) {
	    		updateAngles  = true;
	    	}
	    }
	    // The mirror is built from the deduplicated name, not the name read from the file.
	    YArray mirror = new YArray(mirrorName, group.getName(), mainGain, mainDelay,  referenceLocation, cabinetArray, activated);
	    mirror.setColor(mirrorColor);
	    mirror.setCabinetType(type);
	    mirror.setStackTopArrayPoint(stackTopArrayPoint);        
	    mirror.setBottomArrayPoint(bottomArrayPoint);
	    mirror.setReference1(reference1);
	    mirror.setReference2(reference2);
	    mirror.setWorldReference1(worldReference1);
	    mirror.setWorldReference2(worldReference2);
	    mirror.setCenterOfGravity(centerOfGravity);
	    mirror.setConstraint1(constraint1);
	    mirror.setConstraint2(constraint2);
	    mirror.setTwoDCenterOfGravity(twoDCenterOfGravity);
	    mirror.setTwoDConstraint1(twoDConstraint1);
	    mirror.setTwoDConstraint2(twoDConstraint2);
        mirror.setMaxConstraint1(maxConstraint1);
        mirror.setMaxConstraint2(maxConstraint2);

	    mirror.setInstallationType(strInstallationType);
	    mirror.setHangingType(hangingType);             
	    mirror.setFrame(speakerFrame);
	    mirror.setFrontLength(frontLength);
	    mirror.setHangingPoint(hangingPoint);
	    mirror.setOneBracket(oneBracket);
	    mirror.setHangingNotPossible(hangingNotPossible);
	    mirror.setHasMirror(hasMirror);
	    mirror.setHasSymmetry(hasSymmetry);
	    // The mirror and yArray point at each other. This link is set before the angle update and
	    // the frame-data update, which receive the mirror.
	    mirror.setMirror(yArray);
	    mirror.setIsMirror(isMirror);
	    mirror.setIsSymmetry(isSymmetry);
		mirror.setPolarity(polarity);

	    yArray.setMirror(mirror);
	    
	    // Recompute the box angles for a default frame or an S 10 top box at zero angle
	    if (updateAngles) {                                          
	    	// Runs only after every property, including the frame, is set on the mirror, because
	    	// the recomputed angles depend on them.
	    	CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, mirror);
	    }
	    // Update the frame data; failures are ignored
	    try {
	    	// Any exception here is dropped. The mirror is still added and drawn with whatever
	    	// frame data it already had.
	    	Util.updateFrameData(mirror);
	    }
	    catch (Exception ex) {
	    }
	    // The mirror is added to the group only after it is fully set up. Later calls to
	    // group.exists therefore see the unique name.
	    group.addCabinet(mirror);
	    if (drawCabinet) {
	        MsgHandler.getHandler().drawCabinet(mirror);
	    }
	    // The count is 1 for this mirror, plus whatever the symmetry read returns.
	    numberSeriesCabinets = numberSeriesCabinets + 1;
	    // The symmetry block comes next in the same reader. It is read only when hasSymmetry is
	    // set; otherwise those lines are left for the caller.
	    if (hasSymmetry) {
	    	numberSeriesCabinets = numberSeriesCabinets + readYArraySymmetry(in, mirror, group, drawCabinet);
	    }
	    return numberSeriesCabinets;
	}

}
