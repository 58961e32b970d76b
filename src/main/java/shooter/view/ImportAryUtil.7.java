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
import shooter.model.CabinetType;
import shooter.model.Frames;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

// ****************************************
// Imports one cabinet configuration from a .ary file
// *****************************************
//
public class ImportAryUtil {

    /**
     * Reads one sub cabinet record from the reader, one field per line in a fixed order, so every
     * readLine below must stay in file order. Running out of lines fails with a
     * NullPointerException on trim, and a bad number fails with a NumberFormatException. The
     * return value counts only what the mirror and symmetry readers report. The sub itself is not
     * counted.
     */
    public static int readSub(BufferedReader in, String cabinetName, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {
    	int mirrorsReadCount = 0;
    	
    	String line = in.readLine().trim();
    	int parenOpenIdx = line.indexOf("(");
    	int parenEndIdx = line.indexOf(")",parenOpenIdx+1);
      	// This is a copy, so parsing into cabinetColor never alters Colors.blackSpeaker. Without
      	// parentheses on the line, the default color stays.
      	Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x,
												Colors.blackSpeaker.y,
												Colors.blackSpeaker.z);
    	if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
    		String strColor = line.substring(parenOpenIdx+1,parenEndIdx);  
    		StringTokenizer tok = new StringTokenizer(strColor,",");
    		// Unlike the points below, the token count is not checked. Fewer than three values
    		// throws NoSuchElementException.
    		String x = tok.nextToken().trim();
    		String y = tok.nextToken().trim();
    		String z = tok.nextToken().trim();
    	
    		cabinetColor.x = Float.parseFloat(x);
    		cabinetColor.y = Float.parseFloat(y);
    		cabinetColor.z = Float.parseFloat(z);
    	}
    	
    	line = in.readLine().trim();
		// With no '=', indexOf returns -1 and the whole line is parsed. For example, "x = 1.5"
		// yields "1.5".
		int equalIdx = line.indexOf("=");
    	String strX = line.substring(equalIdx+1,line.length()).trim();
       	double refX = Double.parseDouble(strX);
   
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strY = line.substring(equalIdx+1,line.length()).trim();
       	double refY = Double.parseDouble(strY);

    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strZ = line.substring(equalIdx+1,line.length()).trim();
       	double refZ = Double.parseDouble(strZ);
       	
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strVAngle = line.substring(equalIdx+1,line.length()).trim();
       	double vAngle = Double.parseDouble(strVAngle);
       	
    	line = in.readLine().trim();
    	double sAngle = 0;
    	// The side angle line is optional. When it is missing, sAngle stays 0 and the line just
    	// read is the horizontal angle line, which is parsed below without another read.
    	if(line.startsWith("referenceLocation Side Angle")) {
    		equalIdx = line.indexOf("=");
    		String strSAngle = line.substring(equalIdx+1,line.length()).trim();
    		sAngle = Double.parseDouble(strSAngle);
    		line = in.readLine().trim();
    	}
		equalIdx = line.indexOf("=");
    	String strHAngle = line.substring(equalIdx+1,line.length()).trim();
       	double hAngle = Double.parseDouble(strHAngle);
       	
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strActivated = line.substring(equalIdx+1,line.length()).trim();
		boolean activated = false;
		// Any value other than "true", in any case, gives false.
		if(strActivated.equalsIgnoreCase("true") )activated = true;
		
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strMainAttenuation = line.substring(equalIdx+1,line.length()).trim();
       	double mainAttenuation = Double.parseDouble(strMainAttenuation);
       	
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strMainDelay = line.substring(equalIdx+1,line.length()).trim();
       	double mainDelay = Double.parseDouble(strMainDelay);

    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strPolarity = line.substring(equalIdx+1,line.length()).trim();
    	boolean polarity = false;
        if(strPolarity.equalsIgnoreCase("true"))polarity=true;
        
    	//
    	//---------- Stack Top Array Point -------------
    	// Stack top array point
        //
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		// If there is no '(', the search starts at 0, but the -1 check on parenOpenIdx still skips
		// the parse.
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
		Point3d stackTopArrayPoint = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strTAP = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strTAP,",");
    		// The point is set only when there are exactly three comma-separated values. "(1,2)"
    		// or "(1,2,3,4)" leaves it null without an error, and the null is passed to the setter
    		// later.
    		if(tok.countTokens() == 3) {
    			stackTopArrayPoint = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			stackTopArrayPoint.x = Double.parseDouble(pX);
    			stackTopArrayPoint.y = Double.parseDouble(pY);
    			stackTopArrayPoint.z = Double.parseDouble(pZ);	
    		}
    	}
		
    	//
    	//---------- Bottom Array Point -------------
    	// Bottom array point
    	//
		line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
		Point3d bottomArrayPoint = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strBAP = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strBAP,",");
    		if(tok.countTokens() == 3) {
    			bottomArrayPoint = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			bottomArrayPoint.x = Double.parseDouble(pX);
    			bottomArrayPoint.y = Double.parseDouble(pY);
    			bottomArrayPoint.z = Double.parseDouble(pZ);	
    		}
    	}
       	
		//
		//--------- Ray Vec -------------
		// If any
		//
    	line = in.readLine().trim();
    	Vector3d rayVec = null;
    	// The ray vector line is optional. If it is absent, the line already read is the reference
    	// 1 line. That is why reference 1 below parses the current line instead of reading a new
    	// one.
    	if(line.startsWith("rayVec =")) {
    		parenOpenIdx = line.indexOf("(");
    		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
    			String strRayVec = line.substring(parenOpenIdx+1,parenEndIdx);
    			StringTokenizer tok = new StringTokenizer(strRayVec,",");
    			if(tok.countTokens() == 3) {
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
    	
    	//
    	// --------- Reference 1 -------------
    	// Reference point #1 - cabinet
    	//
    	parenOpenIdx = line.indexOf("(");
		// No readLine here, because line already holds reference 1, either from the ray vector
		// check or from the read after it.
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d reference1 = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strRef1 = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strRef1,",");
    		if(tok.countTokens() == 3) {
    			reference1 = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			reference1.x = Double.parseDouble(pX);
    			reference1.y = Double.parseDouble(pY);
				reference1.z = Double.parseDouble(pZ);	
    		}
    	}
       	
		//
    	//---------- Reference 2 ------------- 
		// Reference point #2 - cabinet
    	//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d reference2 = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strRef2 = line.substring(parenOpenIdx+1,parenEndIdx);  
    		StringTokenizer tok = new StringTokenizer(strRef2,",");
    		if(tok.countTokens() == 3) {
    			reference2 = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			reference2.x = Double.parseDouble(pX);
    			reference2.y = Double.parseDouble(pY);
				reference2.z = Double.parseDouble(pZ);	
    		}
    	}
    	
		//
    	//---------- World Reference 1 ------------- 
		// Reference point #1 - world
    	//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d worldReference1 = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
    		String strWRef1 = line.substring(parenOpenIdx+1,parenEndIdx);  
    		StringTokenizer tok = new StringTokenizer(strWRef1,",");
    		if(tok.countTokens() == 3) {
    			worldReference1 = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			worldReference1.x = Double.parseDouble(pX);
    			worldReference1.y = Double.parseDouble(pY);
    			worldReference1.z = Double.parseDouble(pZ);	
    		}
    	}
		
		
		
    	//---------- World Reference 2 ------------- 
		// Reference point #2 - world
    	//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d worldReference2 = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
           String strWRef2 = line.substring(parenOpenIdx+1,parenEndIdx);  
    		StringTokenizer tok = new StringTokenizer(strWRef2,",");
    		if(tok.countTokens() == 3) {
    			worldReference2 = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			worldReference2.x = Double.parseDouble(pX);
    			worldReference2.y = Double.parseDouble(pY);
    			worldReference2.z = Double.parseDouble(pZ);	
    		}
		}
    	
		//
    	// ----------- Center of Gravity -------
		//
    	line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
		Point3d centerOfGravity = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strCenterOfGravity = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strCenterOfGravity,",");
    		if(tok.countTokens() == 3) {
    			centerOfGravity = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			centerOfGravity.x = Double.parseDouble(pX);
    			centerOfGravity.y = Double.parseDouble(pY);
    			centerOfGravity.z = Double.parseDouble(pZ);	
    		}
    	}

		//
    	//------------- Constraint #1 --------------
		// Allowable deviation: vertical
		// 
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strConstraint1 = line.substring(equalIdx+1,line.length()).trim();
       	double constraint1 = Double.parseDouble(strConstraint1);
    	
       	//
       	//------------- Constraint #2 --------------
       	// Allowable deviation: horizontal
       	// 
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strConstraint2 = line.substring(equalIdx+1,line.length()).trim();
       	double constraint2 = Double.parseDouble(strConstraint2);
       	
      	//
       	//---------- Two D Center of Gravity -------------
       	//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d twoDCenterOfGravity = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strTwoDCenterOfGravity = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strTwoDCenterOfGravity,",");
    		if(tok.countTokens() == 3) {
    			twoDCenterOfGravity = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			twoDCenterOfGravity.x = Double.parseDouble(pX);
    			twoDCenterOfGravity.y = Double.parseDouble(pY);
    			twoDCenterOfGravity.z = Double.parseDouble(pZ);	
    		}
    	}

		//
    	//------------- Two D Constraint #1 --------------
		// Allowable deviation: vertical
		// 
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strTwoDConstraint1 = line.substring(equalIdx+1,line.length()).trim();
       	double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);
    	
       	//
       	//------------- Two D Constraint #2 --------------
       	// Allowable deviation: horizontal
       	// 
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strTwoDConstraint2 = line.substring(equalIdx+1,line.length()).trim();
       	double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);
       	
    	//
       	//------------- Max Constraint #1 --------------
		// Max deviation: vertical
		// 
    	line = in.readLine().trim();
    	// Preserve default value
    	double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    	double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    	// The two max constraint lines are either both present or both absent. Only the first is
    	// tested. When the file goes straight to installationType, both keep DEFAULT_HOIST_LIMIT.
    	if(!line.startsWith("installationType")) {
			equalIdx = line.indexOf("=");
			String strMaxConstraint1 = line.substring(equalIdx+1,line.length()).trim();
			maxConstraint1 = Double.parseDouble(strMaxConstraint1);

			//
			//------------- Max Constraint #2 --------------
			// Max deviation: horizontal
			//
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strMaxConstraint2 = line.substring(equalIdx+1,line.length()).trim();
			maxConstraint2 = Double.parseDouble(strMaxConstraint2);
			// This reads ahead so that line holds installationType in both branches.
			line = in.readLine().trim();
		}
    	
		//
    	//---------- Installation Type -------------
		//
    	equalIdx = line.indexOf("=");
    	// This is kept as the raw text after '='. Without '=', it is the whole line.
    	String installationType = line.substring(equalIdx+1,line.length()).trim();
    	
		//
    	//---------- Hanging Type -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strHangingType = line.substring(equalIdx+1,line.length()).trim();
    	// This must be an integer. A value such as "1.0" throws NumberFormatException.
    	int hangingType = Integer.parseInt(strHangingType);
    	
		//
    	//---------- Frame Name -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	// This is only the name. It is resolved through Frames after all fields are read.
    	String frameName = line.substring(equalIdx+1,line.length()).trim();
    	
		//
    	//---------- Front Length -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strFrontLength = line.substring(equalIdx+1,line.length()).trim();
    	double frontLength = Double.parseDouble(strFrontLength);
    	
     	//
    	//---------- Hanging Point -------------
		// Point where J links hang off the flying frame
		//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d hangingPoint = null;
    	if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
    		String strHangingPoint = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strHangingPoint,",");
    		if(tok.countTokens() == 3) {
    			hangingPoint = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			hangingPoint.x = Double.parseDouble(pX);
    			hangingPoint.y = Double.parseDouble(pY);
    			hangingPoint.z = Double.parseDouble(pZ);	
    		}
    	}
    	
    	//
    	//---------- One Bracket -------------
		// Point located on the top front of the cabinet which
		// suspends the boxes
		//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d oneBracket = null;
    	if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
    		String strOneBracket = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strOneBracket,",");
    		if(tok.countTokens() == 3) {
    			oneBracket = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			oneBracket.x = Double.parseDouble(pX);
    			oneBracket.y = Double.parseDouble(pY);
    			oneBracket.z = Double.parseDouble(pZ);	
    		}
    	}
    	
    	//
    	//---------- Hanging Not Possible -------------
		// Hanging not possible from hanging points
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strHangingNotPossible = line.substring(equalIdx+1,line.length()).trim();
    	// This flag and the four flags after it default to true. Only "false", in any case, clears
    	// them, so a garbled value reads as true. This is the opposite rule from activated and
    	// polarity.
    	boolean hangingNotPossible = true;
    	if(strHangingNotPossible.equalsIgnoreCase("false"))hangingNotPossible = false;
    	
    	
    	//
    	//---------- Has Mirror  -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strHasMirror = line.substring(equalIdx+1,line.length()).trim();
    	boolean hasMirror = true;
    	if(strHasMirror.equalsIgnoreCase("false"))hasMirror = false;
    	
    	//
    	//---------- Has Symmetry -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strHasSymmetry = line.substring(equalIdx+1,line.length()).trim();
    	boolean hasSymmetry = true;
    	if(strHasSymmetry.equalsIgnoreCase("false"))hasSymmetry = false;
    	
    	//
    	//---------- Is Mirror -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strIsMirror = line.substring(equalIdx+1,line.length()).trim();
    	boolean isMirror = true;
    	if(strIsMirror.equalsIgnoreCase("false"))isMirror = false;
    	
    	//
    	//---------- Is Symmetry -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strIsSymmetry = line.substring(equalIdx+1,line.length()).trim();
    	boolean isSymmetry = true;
    	if(strIsSymmetry.equalsIgnoreCase("false"))isSymmetry = false;
    	//
    	//---------- Num Boxes -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strNumBoxes = line.substring(equalIdx+1,line.length()).trim();
       	// The box lines follow immediately after this one in the stream. A count of zero or less
       	// reads none.
       	int numBoxes = Integer.parseInt(strNumBoxes);
       	
       	//
		//--------------- Build the new cabinet ---------------
		//

       	
    	ReferenceLocation referenceLocation = new ReferenceLocation(refX,refY,refZ,vAngle,hAngle);
    	// The constructor takes only the vertical and horizontal angles, so the side angle is set
    	// separately.
    	referenceLocation.setSAngle(sAngle);
  
     	List<Box> boxList = new ArrayList<Box>();
       	if(numBoxes>0) {
       		// This consumes the box lines from the same reader. It must run before the mirror and
       		// symmetry reads so the reader is positioned past this cabinet's boxes.
       		CabinetConfigUtil.addSubBoxes(in,numBoxes,boxList,mainAttenuation);	
       	}
    	
        
    	// The Sub takes the group's name, not the group. It is added to the group only after
    	// conversion.
    	Sub s = new Sub(cabinetName,group.getName(),mainAttenuation,mainDelay,referenceLocation,activated,boxList);
    	s.setColor(cabinetColor);
    	s.setCabinetType(CabinetType.Sub);
 
    	// Array reference points
    	s.setStackTopArrayPoint(stackTopArrayPoint);
    	s.setBottomArrayPoint(bottomArrayPoint);
    	
    	// Reference points
    	s.setReference1(reference1);
    	s.setReference2(reference2);
    	
    	s.setWorldReference1(worldReference1);
   		s.setWorldReference2(worldReference2);
    	
    	// CG
    	s.setCenterOfGravity(centerOfGravity);
    	s.setConstraint1(constraint1);
    	s.setConstraint2(constraint2);
    	
    	
    	// Two D CG
    	s.setTwoDCenterOfGravity(twoDCenterOfGravity);
    	s.setTwoDConstraint1(twoDConstraint1);
    	s.setTwoDConstraint2(twoDConstraint2);
    	
    	
    	// Max constraints
    	s.setMaxConstraint1(maxConstraint1);
    	s.setMaxConstraint2(maxConstraint2);
    	
    	// Installation type
    	s.setInstallationType(installationType);
      	
    	// Hanging type
    	s.setHangingType(hangingType);
    	
    	// Frame
    	s.setFrame(Frames.getFrames().getFrame(frameName));
    	
    	// Front length
    	s.setFrontLength(frontLength);
    	
    	// Hanging point
    	s.setHangingPoint(hangingPoint);
    	
    	// One bracket point
    	s.setOneBracket(oneBracket);
    	
    	// Hanging Not Possible
    	s.setHangingNotPossible(hangingNotPossible);
    	
    	// Has Mirror
    	s.setHasMirror(hasMirror);
    	
    	// Has Symmetry
    	s.setHasSymmetry(hasSymmetry);
    	
    	// Is Mirror
    	s.setIsMirror(isMirror);
    	
    	// Is Symmetry
    	s.setIsSymmetry(isSymmetry);
    	

	    // Polarity
	    s.setPolarity(polarity);

	    // Ray Vec
	    s.setRayVec(rayVec);
	  
		// Convert the data if needed
		if(!unit.equalsIgnoreCase(Main.unit) ) {
			// Convert
			if(unit.equalsIgnoreCase(Unit.METRIC) &&
			   Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				   // For example, a METRIC file loaded while Main.unit is ENGLISH converts meters
				   // to feet here. The derived data is then rebuilt below.
				   s.convertMetersToFeet();
			}
			else if(unit.equalsIgnoreCase(Unit.ENGLISH) &&
					 Main.unit.equalsIgnoreCase(Unit.METRIC)) {
					s.convertFeetToMeters();
			}
			// These recomputations run whenever the unit strings differ, even if neither
			// conversion branch matched.
			Util.setReferencePoints(s);
			Util.setBoxFields(s);
			Util.computeCenterOfGravity(s);
			Util.updateFrameData(s);
        }
		// The group receives the sub only after any unit conversion, so it always holds values in
		// Main.unit.
		group.addCabinet(s);
		// The mirror and symmetry records, if flagged, follow this cabinet in the stream, mirror
		// first. Swapping these two reads would misread the file.
		if(drawCabinet)MsgHandler.getHandler().drawCabinet(s);
       
        //------------- Left-Right Mirror ------------------
        if(hasMirror)mirrorsReadCount += readSubMirror(in,s,group,drawCabinet,unit);
         
        //------------- Mirror Symmetry --------------------
        if(hasSymmetry)mirrorsReadCount += readSubSymmetry(in,s,group,drawCabinet,unit);
 
        // Each added value comes from the mirror or symmetry reader, and only when hasMirror or
        // hasSymmetry was true.
        return mirrorsReadCount;
    }

}
