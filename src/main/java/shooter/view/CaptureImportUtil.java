package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.vecmath.Color3f;

import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.StageType;

/**
 * Parsing goes by line position. Every section has a fixed number of lines, and each value is the
 * trimmed text after the first '='. A line without '=' gives the whole trimmed line, because
 * indexOf returns -1 and substring then starts at 0. Reading past the end makes readLine return
 * null, and trim then throws.
 */
public class CaptureImportUtil {

	/**
	 * Reads an SPL capture (header, reference axes, stages, floors and cabinet groups) from the reader.
	 */
	public static SPLCapture importCaptureImpl(BufferedReader in) throws Exception{
		
    	SPLCapture capture;
    	
		// This is a global flag. It is reset on every call and stays set after return. Only a
		// second line starting with "Read Polar Coordinates" turns it on, and readCaptureImpl
		// never touches it.
		SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE = false;
		
		//read header info
		String line = null;
		line = in.readLine().trim();  //line 1
		
		line = in.readLine().trim();  //line 2 may have read polar coordinate setting
		// The polar line shifts everything after it down by one. Either line 2 or the line after
		// the polar setting is read and discarded here, and readCaptureImpl parses that same line
		// as the button index.
		if (line.startsWith("Read Polar Coordinates")){
			//read polar coordinates 
			SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE = true;
			line = in.readLine().trim();
		}
		
		//read capture ID, line 3
		line = in.readLine().trim();
		int equalIdx = line.indexOf("=");
		String ID = line.substring(equalIdx + 1, line.length()).trim();
		
		capture = new SPLCapture( ID); 
		
		//read capture properties --- Range of SPL; Color grid size; Use Hi-Resolution Color; 
		//frequency; Weighting; Show Interface Pressure
		line = in.readLine().trim();   // --- Range of SPL
		equalIdx = line.indexOf("=");
		String dbRange = line.substring(equalIdx + 1, line.length()).trim();  //10...90
		
		line = in.readLine().trim();   // --- Color grid size
		equalIdx = line.indexOf("=");
		String strGridSize = line.substring(equalIdx + 1, line.length()).trim();
		// This throws NumberFormatException unless the value is a plain number. The same holds for
		// every parseDouble and parseInt below.
		double gridSize = Double.parseDouble(strGridSize);
		
		line = in.readLine().trim();    // --- hi-resolution color
		equalIdx = line.indexOf("=");
		String strHiRes = line.substring(equalIdx + 1, line.length()).trim();
		boolean hiRes = false;  //true or false
		// Only "true" in any letter case gives true. Any other text, including an empty value,
		// gives false. Every boolean flag in this file follows this rule.
		if ( strHiRes.equalsIgnoreCase("true"))
			hiRes = true;
		
		line = in.readLine().trim();    // --- frequency
		equalIdx = line.indexOf("=");
		String strFreq1 = line.substring(equalIdx + 1, line.length()).trim(); 
		
		line = in.readLine().trim();    // --- weighting
		equalIdx = line.indexOf("=");
		String weighting = line.substring(equalIdx + 1, line.length()).trim();  //A, Z etc.
		
		line = in.readLine().trim();    // --- show int. pressure; 
		equalIdx = line.indexOf("=");
		String strShowInterf = line.substring(equalIdx + 1, line.length()).trim();
		boolean showInterf = false;  //true or false
		if ( strShowInterf.equalsIgnoreCase("true"))
			showInterf = true;
		
		//set info into capture
		capture.setDbRange( dbRange);
		capture.setGridSize( gridSize);
		capture.setHiRes( hiRes);
		capture.setStrFreq1( strFreq1);
		capture.setWeighting(weighting);
		capture.setShowInterf(showInterf);
		
		//read Design Room Props --- Reference Axes header info
		line = in.readLine().trim();
		
		//Reference Axes - (1)   pick off the number in braces--- (1)
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumRefAxis = line.substring(equalIdx + 1, line.length()).trim();
		// The count is the text after '=', so the line must carry "=n". A count of zero skips the
		// loop and reads no axis lines.
		int numRefAxis = Integer.parseInt(strNumRefAxis);
		
		//read ref axes
		for (int i = 0; i< numRefAxis; i++){
		
			// Each reference axis spans eight lines: a skipped header, then name, linked,
			// linked-with, centered, x, y and angle, in that order.
			line = in.readLine().trim();  // --- Reference Axis: North
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String regionName = line.substring(equalIdx + 1, line.length()).trim();
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strIsLinked = line.substring(equalIdx + 1, line.length()).trim();  //true or false
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedWith = line.substring(equalIdx + 1, line.length()).trim();
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strIsCentered = line.substring(equalIdx + 1, line.length()).trim();  //true or false
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strX = line.substring(equalIdx + 1, line.length()).trim();
			double x = Double.parseDouble(strX);
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strY = line.substring(equalIdx + 1, line.length()).trim();
			double y = Double.parseDouble(strY);
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strAngle = line.substring(equalIdx + 1, line.length()).trim();
			double angle = Double.parseDouble(strAngle);
			
			boolean isLinked = false; //true or false
			if ( strIsLinked.equalsIgnoreCase("true"))
				isLinked = true;
			boolean isCentered = false;
			if ( strIsCentered.equalsIgnoreCase("true"))
				isCentered = true;
			
			//construct refAxis obj and add into capture
			RefAxis refAxis = new RefAxis( regionName, isLinked, linkedWith, isCentered, x, y, angle); 
			capture.getRefAxes().add( refAxis);
		
		}//for loop
		
		
		//read stages
		//Stages - Auditorium (    pick off the number in braces--- 1
		line = in.readLine().trim();
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumStages = line.substring(equalIdx + 1, line.length()).trim();
		int numStages = Integer.parseInt(strNumStages);
		
		for (int i = 0; i< numStages; i++){
			
			// The value readStage returns is added to i, so each call accounts for one plus that
			// value out of numStages. For example, with numStages = 3, if the first call returns 2
			// then i becomes 2, then 3 after the increment, and the loop ends after a single call.
			i += readStage(in, capture);

		}//for loop of stage
		

		//read floors info
		//Floors - Auditorium (  pick off the number in braces--- 2
		line = in.readLine().trim();
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumFloors = line.substring(equalIdx + 1, line.length()).trim();
		int numFloors = Integer.parseInt(strNumFloors);
		
		//read floors
		for (int i = 0; i< numFloors; i++ ) {
			
			//each floor
			//Floor: Main Floor
			line = in.readLine().trim();
			
			line = in.readLine().trim();  //Name=Main Floor
			equalIdx = line.indexOf("=");
			String floorName = line.substring(equalIdx + 1, line.length()).trim();
			
			line = in.readLine().trim();  //Activated = True
			equalIdx = line.indexOf("=");
			String strIsActivated = line.substring(equalIdx + 1, line.length()).trim();
			boolean activate = false; //true or false
			if ( strIsActivated.equalsIgnoreCase("true"))
				activate = true;
			
			line = in.readLine().trim();   //Reference_Axis = Center (North)
			equalIdx = line.indexOf("=");
			String refAxisName = line.substring(equalIdx + 1, line.length()).trim();  //Center (North)
			
			// The color is the text between the first '(' and the next ')', split on commas into
			// red, green and blue. Fewer than three tokens throws NoSuchElementException, and a
			// missing ')' makes substring throw.
			line = in.readLine().trim();  //Color= (0.6, 0.6, 0.6)   pick off three numbers in parentheses
			int parenOpenIdx = line.indexOf( "(");
			int parenEndIdx = line.indexOf( ")", parenOpenIdx + 1);
			String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);   // 0.6, 0.6, 0.6
			StringTokenizer tok = new StringTokenizer( strColor, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim();
			Color3f floorColor = new Color3f();
			floorColor.x = Float.parseFloat(x);
			floorColor.y = Float.parseFloat(y);
			floorColor.z = Float.parseFloat(z);
			
			line = in.readLine().trim();  //Seating= True
			equalIdx = line.indexOf("=");
			String strIsSeating = line.substring(equalIdx + 1, line.length()).trim();
			boolean isSeating = false; //true or false
			if ( strIsSeating.equalsIgnoreCase("true"))
				isSeating = true;
			
			//construct floor obj
			Floor floor = new Floor( floorName, activate, refAxisName, floorColor, isSeating);
			
			//read surfaces info
			line = in.readLine().trim();    // --- Surfaces (0
			// Every floor carries this count line, even when the count is zero. The surfaces
			// header line follows only when the count is above zero.
			equalIdx = line.indexOf("=");
			String strNumSurfaces = line.substring(equalIdx + 1, line.length()).trim();
			int numSurfaces = Integer.parseInt(strNumSurfaces);
			
			//skip the surfaces header line
			if (numSurfaces > 0)
				line = in.readLine().trim();
			
			for (int j = 0; j< numSurfaces; j++){
				// As with stages, each call accounts for one plus the value readSurface returns.
				// This method passes true where readCaptureImpl passes false.
				j += DesignRoomFloorRUtil.readSurface(in, floor, true);
			}
		
			//done each surface, add floor obj into capture obj
			capture.getFloors().add( floor);
			
		}
		
		//cabinet groups
		line = in.readLine().trim();
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumCabinetGroups = line.substring(equalIdx + 1, line.length()).trim();
		int numCabinetGroups = Integer.parseInt(strNumCabinetGroups);
		
		//read cabinet groups
		for (int i = 0; i< numCabinetGroups; i++){
	
			// Each group starts with a header line, which is skipped before its Name line.
			line = in.readLine().trim();
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String groupName = line.substring(equalIdx + 1, line.length()).trim();
			
			//Activated = False
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strActivated = line.substring(equalIdx + 1, line.length()).trim();
			boolean activated = false;
			if ( strActivated.equalsIgnoreCase("true"))
				activated = true;
			
			//Line: Ref-Axis=Front Right (South)
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String refAxisname = line.substring(equalIdx + 1, line.length()).trim();
			
			//create cabinet group
			//Installation=Vertical
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String installationType = line.substring(equalIdx + 1, line.length()).trim();
			// The group is added to the capture before its cabinets are read, and readCabinet
			// fills this same group object.
			CabinetGroup group = new CabinetGroup( groupName, activated, refAxisname, installationType);
			capture.getCabinetGroups().add( group);
			
			line = in.readLine().trim();   //"Cabinets (2)"
			equalIdx = line.indexOf("=");
			String strNumCabinets = line.substring(equalIdx + 1, line.length()).trim();
			int numCabinets = Integer.parseInt( strNumCabinets);
			
			for (int j = 0; j< numCabinets; j++){
				// Each call accounts for one plus the value readCabinet returns out of
				// numCabinets.
				j += CabinetConfigUtil.readCabinet(in, group, false);   //J is increment in reader
			}
		}
		
		// The reader is left just after the last cabinet and is not closed here.
		return capture;
	}
	
	
	
	/**
	 * Reads a capture together with its button index.
	 * @return list holding the button index string and the SPLCapture
	 */
	public static List<Object> readCaptureImpl(BufferedReader in) throws Exception{
		
		// Index 0 holds the button index string and index 1 the SPLCapture, so callers must cast
		// by position.
		List<Object> result = new ArrayList<>();
    	SPLCapture capture;
    	
		//read header info
		String line = null;
		line = in.readLine().trim();  //line 1
		
		line = in.readLine().trim();  //line 2 may have read polar coordinate setting
		// Unlike importCaptureImpl, this method neither resets nor sets
		// READ_POLAR_COORD_SPL_CAPTURE. The flag keeps whatever value an earlier import left.
		if (line.startsWith("Read Polar Coordinates")){
			//read polar coordinates 
			line = in.readLine().trim();
		}
		
		//button index
		int equalIdx = line.indexOf("=");
		// The button index is line 2, or line 3 when the polar setting line is present.
		String buttonIdx = line.substring(equalIdx + 1, line.length()).trim();
		
		//read capture ID
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String ID = line.substring(equalIdx + 1, line.length()).trim();
		
		capture = new SPLCapture( ID);
		
		//read capture properties --- Range of SPL; Color grid size; Use Hi-Resolution Color; 
		//frequency; Weighting; Show Interface Pressure
		line = in.readLine().trim();   // --- Range of SPL
		equalIdx = line.indexOf("=");
		String dbRange = line.substring(equalIdx + 1, line.length()).trim();  //10...90
		
		line = in.readLine().trim();   // --- Color grid size
		equalIdx = line.indexOf("=");
		String strGridSize = line.substring(equalIdx + 1, line.length()).trim();
		double gridSize = Double.parseDouble(strGridSize);
		
		line = in.readLine().trim();    // --- hi-resolution color
		equalIdx = line.indexOf("=");
		String strHiRes = line.substring(equalIdx + 1, line.length()).trim();
		boolean hiRes = false;  //true or false
		if ( strHiRes.equalsIgnoreCase("true"))
			hiRes = true;
		
		line = in.readLine().trim();    // --- frequency
		equalIdx = line.indexOf("=");
		String strFreq1 = line.substring(equalIdx + 1, line.length()).trim(); 
		
		line = in.readLine().trim();    // --- weighting
		equalIdx = line.indexOf("=");
		String weighting = line.substring(equalIdx + 1, line.length()).trim();  //A, Z etc.
		
		line = in.readLine().trim();    // --- show int. pressure; 
		equalIdx = line.indexOf("=");
		String strShowInterf = line.substring(equalIdx + 1, line.length()).trim();
		boolean showInterf = false;  //true or false
		if ( strShowInterf.equalsIgnoreCase("true"))
			showInterf = true;
		
		//set info into capture
		capture.setDbRange( dbRange);
		capture.setGridSize( gridSize);
		capture.setHiRes( hiRes);
		capture.setStrFreq1( strFreq1);
		capture.setWeighting(weighting);
		capture.setShowInterf(showInterf);
		
		//read Design Room Props --- Reference Axes header info
		line = in.readLine().trim();
		
		//Reference Axes - (1)   pick off the number in braces--- (1)
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumRefAxis = line.substring(equalIdx + 1, line.length()).trim();
		int numRefAxis = Integer.parseInt(strNumRefAxis);
		
		//read ref axes
		for (int i = 0; i< numRefAxis; i++){
		
			line = in.readLine().trim();  // --- Reference Axis: North
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String regionName = line.substring(equalIdx + 1, line.length()).trim();
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strIsLinked = line.substring(equalIdx + 1, line.length()).trim();  //true or false
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedWith = line.substring(equalIdx + 1, line.length()).trim();
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strIsCentered = line.substring(equalIdx + 1, line.length()).trim();  //true or false
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strX = line.substring(equalIdx + 1, line.length()).trim();
			double x = Double.parseDouble(strX);
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strY = line.substring(equalIdx + 1, line.length()).trim();
			double y = Double.parseDouble(strY);
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strAngle = line.substring(equalIdx + 1, line.length()).trim();
			double angle = Double.parseDouble(strAngle);
			
			boolean isLinked = false; //true or false
			if ( strIsLinked.equalsIgnoreCase("true"))
				isLinked = true;
			boolean isCentered = false;
			if ( strIsCentered.equalsIgnoreCase("true"))
				isCentered = true;
			
			//construct refAxis obj and add into capture
			RefAxis refAxis = new RefAxis( regionName, isLinked, linkedWith, isCentered, x, y, angle); 
			capture.getRefAxes().add( refAxis);
		
		}//for loop
		
		
		//read stages
		//Stages - Auditorium (    pick off the number in braces--- 1
		line = in.readLine().trim();
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumStages = line.substring(equalIdx + 1, line.length()).trim();
		int numStages = Integer.parseInt(strNumStages);
		
		for (int i = 0; i< numStages; i++){
			
			i += readStage(in, capture);

		}//for loop of stage
		

		//read floors info
		//Floors - Auditorium (  pick off the number in braces--- 2
		line = in.readLine().trim();
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumFloors = line.substring(equalIdx + 1, line.length()).trim();
		int numFloors = Integer.parseInt(strNumFloors);
		
		//read floors
		for (int i = 0; i< numFloors; i++ ) {
			
			//each floor
			//Floor: Main Floor
			line = in.readLine().trim();
			
			line = in.readLine().trim();  //Name=Main Floor
			equalIdx = line.indexOf("=");
			String floorName = line.substring(equalIdx + 1, line.length()).trim();
			
			line = in.readLine().trim();  //Activated = True
			equalIdx = line.indexOf("=");
			String strIsActivated = line.substring(equalIdx + 1, line.length()).trim();
			boolean activate = false; //true or false
			if ( strIsActivated.equalsIgnoreCase("true"))
				activate = true;
			
			line = in.readLine().trim();   //Reference_Axis = Center (North)
			equalIdx = line.indexOf("=");
			String refAxisName = line.substring(equalIdx + 1, line.length()).trim();  //Center (North)
			
			line = in.readLine().trim();  //Color= (0.6, 0.6, 0.6)   pick off three numbers in parentheses
			int parenOpenIdx = line.indexOf( "(");
			int parenEndIdx = line.indexOf( ")", parenOpenIdx + 1);
			String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);   // 0.6, 0.6, 0.6
			StringTokenizer tok = new StringTokenizer( strColor, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim();
			Color3f floorColor = new Color3f();
			floorColor.x = Float.parseFloat(x);
			floorColor.y = Float.parseFloat(y);
			floorColor.z = Float.parseFloat(z);
			
			line = in.readLine().trim();  //Seating= True
			equalIdx = line.indexOf("=");
			String strIsSeating = line.substring(equalIdx + 1, line.length()).trim();
			boolean isSeating = false; //true or false
			if ( strIsSeating.equalsIgnoreCase("true"))
				isSeating = true;
			
			//construct floor obj
			Floor floor = new Floor( floorName, activate, refAxisName, floorColor, isSeating);
			
			//read surfaces info
			line = in.readLine().trim();    // --- Surfaces (0
			equalIdx = line.indexOf("=");
			String strNumSurfaces = line.substring(equalIdx + 1, line.length()).trim();
			int numSurfaces = Integer.parseInt(strNumSurfaces);
			
			//skip the surfaces header line
			if (numSurfaces > 0)
				line = in.readLine().trim();
			
			for (int j = 0; j< numSurfaces; j++){
				// This passes false where importCaptureImpl passes true. Otherwise both parsers
				// consume the same lines.
				j += DesignRoomFloorRUtil.readSurface(in, floor, false);
			}
		
			//done each surface, add floor obj into capture obj
			capture.getFloors().add( floor);
			
		}
		
		//cabinet groups
		line = in.readLine().trim();
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumCabinetGroups = line.substring(equalIdx + 1, line.length()).trim();
		int numCabinetGroups = Integer.parseInt(strNumCabinetGroups);
		
		//read cabinet groups
		for (int i = 0; i< numCabinetGroups; i++){
	
			line = in.readLine().trim();
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String groupName = line.substring(equalIdx + 1, line.length()).trim();
			
			//Activated = False
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strActivated = line.substring(equalIdx + 1, line.length()).trim();
			boolean activated = false;
			if ( strActivated.equalsIgnoreCase("true"))
				activated = true;
			
			//Line: Ref-Axis=Front Right (South)
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String refAxisname = line.substring(equalIdx + 1, line.length()).trim();
			
			//create cabinet group
			//Installation=Vertical
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String installationType = line.substring(equalIdx + 1, line.length()).trim();
			CabinetGroup group = new CabinetGroup( groupName, activated, refAxisname, installationType);
			capture.getCabinetGroups().add( group);
			
			line = in.readLine().trim();   //"Cabinets (2)"
			equalIdx = line.indexOf("=");
			String strNumCabinets = line.substring(equalIdx + 1, line.length()).trim();
			int numCabinets = Integer.parseInt( strNumCabinets);
			
			for (int j = 0; j< numCabinets; j++){
				j += CabinetConfigUtil.readCabinet(in, group, false);   //J is increment in reader
			}
		}

		//put into result list
		result.add( buttonIdx);
		result.add( capture);
			
		return result;
		
	}


	/**
	 * @param in
	 * @param capture
	 * @return mirrorsReadCount (int)
	 * @throws Exception
	 */
	public static int readStage (BufferedReader in, SPLCapture capture) throws Exception{
		// A stage block is fifteen lines: a header, then name, activated, reference axis, type,
		// radius, depth, width, height, x, y, z, mirrorX, mirrorY and angle. All are read whatever
		// the type, so a circle block still carries depth and width lines and a square block a
		// radius line. The method returns the sum of what the mirror and symmetry readers return,
		// or 0 when neither flag is set.
		int mirrorsReadCount = 0;
		
		//stage info
		String type = StageType.SQUARE;
		double r = 0.0;
		double d = 0.0;
		double w = 0.0;
		double h = 0.0;
		double x = 0.0;
		double y = 0.0;
		double z = 0.0;
		double angleInDegrees = 0.0;
		
		//Stage: Center Stage
		String line = in.readLine().trim();
		
		line = in.readLine().trim();  //Name=Center Stage
		int equalIdx = line.indexOf("=");
		String stageName = line.substring(equalIdx + 1, line.length()).trim();
		
		line = in.readLine().trim();  //Activated = True
		equalIdx = line.indexOf("=");
		String strActivated = line.substring(equalIdx + 1, line.length()).trim();
		boolean activated = false;  //true or false
		if ( strActivated.equalsIgnoreCase("true"))
			activated = true;
		
		line = in.readLine().trim();   //Reference_Axis = Center (North)
		equalIdx = line.indexOf("=");
		String refAxisName = line.substring(equalIdx + 1, line.length()).trim();  //Center (North)
		
		//type = Circle
		line = in.readLine().trim();  //Circle, Square
		equalIdx = line.indexOf("=");
		// This overwrites the SQUARE default, so the default never decides the branch below.
		type = line.substring(equalIdx + 1, line.length()).trim();  //Circle
		
		//radius
		line = in.readLine().trim();    // --- Radius = 10.0
		equalIdx = line.indexOf("=");
		String strRadius = line.substring(equalIdx + 1, line.length()).trim();
		r = Double.parseDouble(strRadius);
		
		//depth
		line = in.readLine().trim();    // --- depth = 10.0
		equalIdx = line.indexOf("=");
		String strDepth = line.substring(equalIdx + 1, line.length()).trim();
		d = Double.parseDouble(strDepth);
		
		//width
		line = in.readLine().trim();    // --- width = 10.0
		equalIdx = line.indexOf("=");
		String strWidth = line.substring(equalIdx + 1, line.length()).trim();
		w = Double.parseDouble(strWidth);
		
		//hight
		line = in.readLine().trim();    // --- height = 10.0
		equalIdx = line.indexOf("=");
		String strHeight = line.substring(equalIdx + 1, line.length()).trim();
		h = Double.parseDouble(strHeight);
		
		line = in.readLine().trim();    // --- locationx = 10.0
		equalIdx = line.indexOf("=");
		String strX = line.substring(equalIdx + 1, line.length()).trim();
		x = Double.parseDouble(strX);
		
		line = in.readLine().trim();    // --- locationy = 10.0
		equalIdx = line.indexOf("=");
		String strY = line.substring(equalIdx + 1, line.length()).trim();
		y = Double.parseDouble(strY);
		
		line = in.readLine().trim();    // --- locationz = 10.0
		equalIdx = line.indexOf("=");
		String strZ = line.substring(equalIdx + 1, line.length()).trim();
		z = Double.parseDouble(strZ);
		
		line = in.readLine().trim();    // --- mirrorX = True/False
		equalIdx = line.indexOf("=");
		String strHasMirrorX = line.substring(equalIdx + 1, line.length()).trim();
		boolean hasMirrorX = false;  //true or false
		if ( strHasMirrorX.equalsIgnoreCase("true"))
			hasMirrorX = true;
		
		line = in.readLine().trim();    // --- mirrorY = True/False
		equalIdx = line.indexOf("=");
		String strHasMirrorY = line.substring(equalIdx + 1, line.length()).trim();
		boolean hasMirrorY = false;  //true or false
		if ( strHasMirrorY.equalsIgnoreCase("true"))
			hasMirrorY = true;
		
		line = in.readLine().trim();    // --- AngleInDegrees = 0.0
		equalIdx = line.indexOf("=");
		String strAngle = line.substring(equalIdx + 1, line.length()).trim();
		angleInDegrees = Double.parseDouble(strAngle);
		
		// The type is matched ignoring case. Any type other than square or circle adds no stage
		// and reads no mirror lines, even when the mirror flags are true.
		if (type.equalsIgnoreCase( StageType.SQUARE)){
			//square stage
			//construct square stage obj
			Stage newStage = new Stage( stageName, activated, refAxisName, d, w, h, x, y, z, 
					type, hasMirrorX, hasMirrorY,  angleInDegrees);
			
		
			//capture obj, add stage obj
			capture.getStages().add( newStage);
			
			//handle mirror(s)
			if (hasMirrorX)
				mirrorsReadCount += DesignRoomStageUtil.readStageMirror(in, newStage);
			// The mirror block is read before the symmetry block, in the order they appear in the
			// stream.
			if ( hasMirrorY)
				mirrorsReadCount += DesignRoomStageUtil.readStageSymmetry( in, newStage);
			
		}else if (type.equalsIgnoreCase(StageType.CIRCLE)){
			//circle stage
			//construct stage obj
			Stage newStage = new Stage( stageName, activated, refAxisName, r, h, x, y, z, 
					type, hasMirrorX, hasMirrorY,  angleInDegrees);
		
			//capture obj, add stage obj
			capture.getStages().add( newStage);
			
			//handle mirror(s)
			if (hasMirrorX)
				mirrorsReadCount += DesignRoomStageUtil.readStageMirror(in, newStage);
			if ( hasMirrorY)
				mirrorsReadCount += DesignRoomStageUtil.readStageSymmetry( in, newStage);
			
		}
		
		return mirrorsReadCount;
		
	}
}
