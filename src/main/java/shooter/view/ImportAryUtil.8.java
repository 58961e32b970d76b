package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.Frames;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

public class ImportAryUtil {
	
    /**
     * Reads one symmetry cabinet record for sub from the stream, one field per line in a fixed
     * order, then any mirror record that follows it. Returns how many cabinets were read: 1, plus
     * the mirror count when hasMirror is set. Every field is found by position, so an added,
     * missing or reordered line shifts all later fields. A premature end of stream makes readLine
     * return null, and the trim then throws.
     */
    public static int readSubSymmetry(BufferedReader in, Sub sub, CabinetGroup group,
                                      boolean drawCabinet, String unit) throws Exception {
		
		int readCount = 0;
		
		// The first line of the record is read and discarded; the cabinet name is on the next
		// line.
		String line = in.readLine().trim();
	    line = in.readLine().trim();
	    int equalIdx = line.indexOf("=");
	    // When a line has no '=', indexOf returns -1 and the whole trimmed line becomes the value.
	    String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
	    // if this cabinetName is existed within this group already, create unique cabinetName
	    boolean exists = group.exists(cabinetName);
	    String temp = cabinetName;
	    int i = 1;
	    // Suffixes are always added to the original name, so a second clash gives "A_2" rather
	    // than "A_1_1". The loop stops at the first name the group does not yet hold.
	    while (exists) {
	    	cabinetName = temp + "_" + i;
	    	exists = group.exists(cabinetName);
	    	i++;
	    }
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
	    
	    line = in.readLine().trim();
	    int start = line.indexOf("(");
	    // The search for ')' starts after '('. When '(' is absent, start+1 is 0 and the whole line
	    // is searched.
	    int end = line.indexOf(")", start+1);
	    // This is a new Color3f built from the components, so parsing into it never alters
	    // Colors.blackSpeaker. The default is kept only when the parentheses are missing.
	    Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
	    if (start != -1 && end != -1) {
	    	String strColor = line.substring(start + 1, end);    
	    	// Unlike the point fields, the token count is not checked here. Fewer than three
	    	// values throws, and a non-numeric value throws NumberFormatException.
	    	StringTokenizer tok = new StringTokenizer(strColor, ",");
	    	String x = tok.nextToken().trim();
	    	String y = tok.nextToken().trim();
	    	String z = tok.nextToken().trim();
	    	cabinetColor.x = Float.parseFloat(x);
	    	cabinetColor.y = Float.parseFloat(y);
	    	cabinetColor.z = Float.parseFloat(z);
	    }
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strX = line.substring(equalIdx + 1, line.length()).trim();
	    double refX = Double.parseDouble(strX);
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strY = line.substring(equalIdx + 1, line.length()).trim();
	    double refY = Double.parseDouble(strY);
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strZ = line.substring(equalIdx + 1, line.length()).trim();
	    double refZ = Double.parseDouble(strZ);
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strVAngle = line.substring(equalIdx + 1, line.length()).trim();
	    double vAngle = Double.parseDouble(strVAngle);
	    
	    line = in.readLine().trim();
	    // the side angle is optional; when present it follows the vertical angle
	    double sAngle = 0;
	    // When the side-angle line is absent, the line already read holds the horizontal angle,
	    // and sAngle stays 0.
	    if (line.startsWith("referenceLocation Side Angle")) {
	    	equalIdx = line.indexOf("=");
	    	String strSAngle = line.substring(equalIdx + 1, line.length()).trim();
	    	sAngle = Double.parseDouble(strSAngle);
	    	line = in.readLine().trim();
	    }
	    
	    equalIdx = line.indexOf("=");
	    String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
	    double hAngle = Double.parseDouble(strHAngle);
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strActivated = line.substring(equalIdx + 1, line.length()).trim();
	    // Only "true" in any case enables this; anything else, including an empty value, leaves it
	    // false.
	    boolean activated = false;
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
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strPolarity = line.substring(equalIdx + 1, line.length()).trim();
	    boolean polarity = false;
	    if (strPolarity.equalsIgnoreCase("true")) {
	    	polarity = true;
	    }
	    
	    line = in.readLine().trim();
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d stackTopArrayPoint = null;
	    // The point stays null when the parentheses are missing or there are not exactly three
	    // comma-separated values. Three values that are not numbers still throw.
	    if (start != -1 && end != -1) {
	    	String strTAP = line.substring(start + 1, end);    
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
	    
	    line = in.readLine().trim();
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d bottomArrayPoint = null;
	    if (start != -1 && end != -1) {
	    	String strBAP = line.substring(start + 1, end);    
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
	    // rayVec is optional; when present it is after bottomArrayPoint and before reference1
	    Vector3d rayVec = null;
	    // The rayVec line is recognised only by this exact prefix. The next line is read only when
	    // it matched, so reference1 is parsed from whichever line is current.
	    if (line.startsWith("rayVec =")) {
	    	start = line.indexOf("(");
		    end = line.indexOf(")", start+1);
	    	if (start != -1 && end != -1) {
		    	String strRayVec = line.substring(start + 1, end);    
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
	    
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d reference1 = null;
	    if (start != -1 && end != -1) {
	    	String strRef1 = line.substring(start + 1, end);    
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
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d reference2 = null;
	    if (start != -1 && end != -1) {
	    	String strRef2 = line.substring(start + 1, end);    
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
	    
	    line = in.readLine().trim();
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d worldReference1 = null;
	    if (start != -1 && end != -1) {
	    	String strWRef1 = line.substring(start + 1, end);    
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
	    
	    line = in.readLine().trim();
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d worldReference2 = null;
	    if (start != -1 && end != -1) {
	    	String strWRef2 = line.substring(start + 1, end);    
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
	    
	    line = in.readLine().trim();
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d centerOfGravity = null;
	    if (start != -1 && end != -1) {
	    	String strCenterOfGravity = line.substring(start + 1, end);    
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
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
	    double constraint1 = Double.parseDouble(strConstraint1);
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
	    double constraint2 = Double.parseDouble(strConstraint2);
	    
	    line = in.readLine().trim();
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d twoDCenterOfGravity = null;
	    if (start != -1 && end != -1) {
	    	String strTwoDCenterOfGravity = line.substring(start + 1, end);    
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
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strTwoDConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
	    double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strTwoDConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
	    double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);
	    
	    line = in.readLine().trim();
	    // the max constraints are optional; without them the default hoist limit applies
	    double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
	    double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
	    
	    // When the max constraints are absent, the current line is already installationType. When
	    // they are present, both lines are consumed as a pair.
	    if (! line.startsWith("installationType")) {
	      equalIdx = line.indexOf("=");
	      String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
	      maxConstraint1 = Double.parseDouble(strMaxConstraint1);
        
	      line = in.readLine().trim();
	      equalIdx = line.indexOf("=");
	      String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
	      maxConstraint2 = Double.parseDouble(strMaxConstraint2);
        
	      line = in.readLine().trim();
	    }
	    
	    equalIdx = line.indexOf("=");
	    String installationType = line.substring(equalIdx + 1, line.length()).trim();
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strHangingType = line.substring(equalIdx + 1, line.length()).trim();
	    // The hanging type must be an integer, or parseInt throws.
	    int hangingType = Integer.parseInt(strHangingType);
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String frameName = line.substring(equalIdx + 1, line.length()).trim();
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strFrontLength = line.substring(equalIdx + 1, line.length()).trim();
	    double frontLength = Double.parseDouble(strFrontLength);
	    
	    line = in.readLine().trim();
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d hangingPoint = null;
	    if (start != -1 && end != -1) {
	    	String strHangingPoint = line.substring(start + 1, end);    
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
	    
	    line = in.readLine().trim();
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d oneBracket = null;
	    if (start != -1 && end != -1) {
	    	String strOneBracket = line.substring(start + 1, end);    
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
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strHangingNotPossible = line.substring(equalIdx + 1, line.length()).trim();
	    // These five flags default the other way: only "false" in any case clears them, and any
	    // other value counts as true.
	    boolean hangingNotPossible = true;
	    if (strHangingNotPossible.equalsIgnoreCase("false")) {
	    	hangingNotPossible = false;
	    }
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
	    boolean hasMirror = true;
	    if (strHasMirror.equalsIgnoreCase("false")) {
	    	hasMirror = false;
	    }
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
	    boolean hasSymmetry = true;
	    if (strHasSymmetry.equalsIgnoreCase("false")) {
	    	hasSymmetry = false;
	    }
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
	    boolean isMirror = true;
	    if (strIsMirror.equalsIgnoreCase("false")) {
	    	isMirror = false;
	    }
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
	    boolean isSymmetry = true;
	    if (strIsSymmetry.equalsIgnoreCase("false")) {
	    	isSymmetry = false;
	    }
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
	    // The box lines follow this count directly in the stream. A count of zero or less reads no
	    // box lines and leaves the list empty.
	    int numBoxes = Integer.parseInt(strNumBoxes);
	    	    
	    // The side angle is not a constructor argument, so it is set separately.
	    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
	    referenceLocation.setSAngle(sAngle);
	    
	    // read in boxes
	    List<Box> boxList = new ArrayList<Box>();
	    if (numBoxes > 0) {
	    	// The boxes are read from the same reader, which leaves it positioned after the last
	    	// box line.
	    	CabinetConfigUtil.addSubBoxes(in, numBoxes, boxList, mainAttenuation);
	    }
	    
	    // create cabinet
	    Sub symmetry = new Sub(cabinetName, group.getName(), mainAttenuation, 
	    		mainDelay, referenceLocation, activated, boxList);
	    symmetry.setColor(cabinetColor);
	    symmetry.setCabinetType(cabinetType);
	    symmetry.setStackTopArrayPoint(stackTopArrayPoint);
	    symmetry.setBottomArrayPoint(bottomArrayPoint);
	    symmetry.setReference1(reference1);
	    symmetry.setReference2(reference2);
	    symmetry.setWorldReference1(worldReference1);
	    symmetry.setWorldReference2(worldReference2);
	    symmetry.setCenterOfGravity(centerOfGravity);
	    symmetry.setConstraint1(constraint1);
	    symmetry.setConstraint2(constraint2);
	    symmetry.setTwoDCenterOfGravity(twoDCenterOfGravity);
	    symmetry.setTwoDConstraint1(twoDConstraint1);
	    symmetry.setTwoDConstraint2(twoDConstraint2);
	    
	    symmetry.setMaxConstraint1(maxConstraint1);
	    symmetry.setMaxConstraint2(maxConstraint2);
	    
	    symmetry.setInstallationType(installationType);
	    symmetry.setHangingType(hangingType);
	    // The frame is looked up by the name read from the file.
	    symmetry.setFrame(Frames.getFrames().getFrame(frameName));
	    symmetry.setFrontLength(frontLength);
	    symmetry.setHangingPoint(hangingPoint);
	    symmetry.setOneBracket(oneBracket);
	    
	    symmetry.setHangingNotPossible(hangingNotPossible);
	    symmetry.setHasMirror(hasMirror);
	    symmetry.setHasSymmetry(hasSymmetry);
	    // The link runs both ways: the new cabinet points back to sub here, and sub points to it
	    // below.
	    symmetry.setSymmetry(sub);
	    symmetry.setIsMirror(isMirror);
	    symmetry.setIsSymmetry(isSymmetry);
	    
	    symmetry.setPolarity(polarity);
	    symmetry.setRayVec(rayVec);
	    sub.setSymmetry(symmetry);
	    
	    // Conversion happens only when the file's unit differs from the running unit. Only the
	    // metric-to-English and English-to-metric pairs change values. Any other mismatch skips
	    // both branches but still recomputes the derived data below.
	    if (! unit.equalsIgnoreCase(Main.unit)) {
    		
			if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				symmetry.convertMetersToFeet();
			} else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
				symmetry.convertFeetToMeters();
			}
			
			// Derived data is recomputed after conversion so that it uses the converted lengths.
			// The reference points come first, then the box fields, the centre of gravity and the
			// frame data.
			Util.setReferencePoints(symmetry);
			
			// set each box field
	    	Util.setBoxFields(symmetry);
	    	
	    	Util.computeCenterOfGravity(symmetry);  	
	    	Util.updateFrameData(symmetry);
    		
    	} 
	    
	    // The cabinet joins the group after any unit conversion, so drawing and later readers see
	    // the final values.
	    group.addCabinet(symmetry);
		// draw the cabinet on the canvas when requested
		if (drawCabinet) {
			MsgHandler.getHandler().drawCabinet(symmetry);
		}
		
		readCount++;
		
		// A mirror record, when flagged, follows immediately in the stream. It must be read now to
		// keep the reader aligned for the caller.
		if (hasMirror) {
			int count = readSubMirror(in, symmetry, group, drawCabinet, unit);
			readCount += count;
		}
		
		return readCount;
	}
}
