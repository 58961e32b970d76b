package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.ReferenceLocation;
import shooter.model.YArray;

/**
 * Utility class to import the cabinet file.
 */
public class ImportAryUtil{
  
  /**
   * Read the y array and its symmetry cabinet
   * @param in the buffer reader
   * @param yArray the parent y array
   * @param group the cabinet group containing the cabinet
   * @param drawCabinet draw the cabinet
   * @param unit the unit system of this cabinet
   * @return the number of cabinet read by this method.
   */
  public static int readYArraySymmetry(BufferedReader in, YArray yArray, CabinetGroup group, boolean drawCabinet, String unit)throws Exception{

    // Counts this symmetry cabinet plus any mirror read after it. A symmetry with a mirror whose
    // read returns 1 makes this method return 2. Every key line is read in a fixed order, so a
    // missing or extra line shifts every field after it.
    int readCount = 0;
    // skip the section header line
    String line = in.readLine().trim();
    // read the symmetry cabinet name
    line = in.readLine().trim();
    // A line with no '=' gives an index of -1, so the value becomes the whole trimmed line.
    int equalIdx = line.indexOf("=");
    String cabinetName = line.substring(equalIdx+1, line.length()).trim();
    boolean duplicateExists = group.exists(cabinetName);
    String baseCabinetName = cabinetName;
    int counter = 1;
    // Renames the cabinet until the group has no cabinet of that name. Suffixes always start from
    // the base name, so if "Left" and "Left_1" exist the cabinet becomes "Left_2", not "Left_1_1".
    while(duplicateExists){
      cabinetName = baseCabinetName + "_" + counter;
      duplicateExists = group.exists(cabinetName);
      counter++; 
    }
    // read the cabinet type
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String cabinetType = line.substring(equalIdx+1, line.length()).trim();
    // A YArray type in the file is stored as LineSource on the imported cabinet.
    if (cabinetType.equalsIgnoreCase(CabinetType.YArray)){
      cabinetType = CabinetType.LineSource;
    }
    // read the cabinet color
    line = in.readLine().trim();
    int parenOpenIdx = line.indexOf("(");
    int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    // Builds a new Color3f from the default color, so writing the parsed values below never
    // changes the shared Colors.blackSpeaker. Without both parentheses the default is kept.
    Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
      // The color needs at least three comma-separated values. Fewer throws from nextToken, and
      // any tokens after the third are ignored.
      StringTokenizer tok = new StringTokenizer(strColor,",");
      String x = tok.nextToken().trim();
      String y = tok.nextToken().trim();
      String z = tok.nextToken().trim();
      cabinetColor.x = Float.parseFloat(x);
      cabinetColor.y = Float.parseFloat(y);
      cabinetColor.z = Float.parseFloat(z);          
    }
    // reference x
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strX = line.substring(equalIdx+1, line.length()).trim();
    double refX = Double.parseDouble(strX);
    // reference y
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strY = line.substring(equalIdx+1, line.length()).trim();
    double refY = Double.parseDouble(strY);
    // reference z
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strZ = line.substring(equalIdx+1, line.length()).trim();
    double refZ = Double.parseDouble(strZ);
    // vertical angle
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strVAngle = line.substring(equalIdx+1, line.length()).trim();
    double vAngle = Double.parseDouble(strVAngle);
    // horizontal angle
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHAngle = line.substring(equalIdx+1, line.length()).trim();
    double hAngle = Double.parseDouble(strHAngle);
    // activated
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strActivated = line.substring(equalIdx+1, line.length()).trim();
    // Only a case-insensitive "true" sets this flag. Any other text, including an empty value,
    // leaves it false.
    boolean activated = false;
    if (strActivated.equalsIgnoreCase("true")){ 
      activated = true;
    }
    // main attenuation
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strMainAttenuation = line.substring(equalIdx+1, line.length()).trim();
    double mainAttenuation = Double.parseDouble(strMainAttenuation);
    //main delay
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strMainDelay = line.substring(equalIdx+1, line.length()).trim();
    double mainDelay = Double.parseDouble(strMainDelay);
    //polarity
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strPolarity = line.substring(equalIdx+1, line.length()).trim();
    boolean polarity = false;
    if (strPolarity.equalsIgnoreCase("true")){ 
      polarity = true;
    }
    
    // Stack Top Array Point
    line = in.readLine().trim();    
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Point3d stackTopArrayPoint = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strTAP = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strTAP,",");
      // A point is set only when the parentheses hold exactly three values. Otherwise, or without
      // parentheses, it stays null and null is passed to the setter.
      if (tok.countTokens() == 3){
        stackTopArrayPoint = new Point3d();
        String pX = tok.nextToken().trim();
        String pY = tok.nextToken().trim();
        String pZ = tok.nextToken().trim();
        stackTopArrayPoint.x = Double.parseDouble(pX);
        stackTopArrayPoint.y = Double.parseDouble(pY);
        stackTopArrayPoint.z = Double.parseDouble(pZ);
      }
    }
    
    // Bottom Array Point
    line = in.readLine().trim();    
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Point3d bottomArrayPoint = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strBAP = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strBAP,",");
      if (tok.countTokens() == 3){
        bottomArrayPoint = new Point3d();
        String pX = tok.nextToken().trim();
        String pY = tok.nextToken().trim();
        String pZ = tok.nextToken().trim();
        bottomArrayPoint.x = Double.parseDouble(pX);
        bottomArrayPoint.y = Double.parseDouble(pY);
        bottomArrayPoint.z = Double.parseDouble(pZ);
      }
    }
    
    // Reference 1
    line = in.readLine().trim();    
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Point3d reference1 = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strRef1 = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strRef1,",");
      if (tok.countTokens() == 3){
        reference1 = new Point3d();
        String pX = tok.nextToken().trim();
        String pY = tok.nextToken().trim();
        String pZ = tok.nextToken().trim();
        reference1.x = Double.parseDouble(pX);
        reference1.y = Double.parseDouble(pY);
        reference1.z = Double.parseDouble(pZ);
      }
    }
    
    // Reference 2
    line = in.readLine().trim();    
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Point3d reference2 = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strRef2 = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strRef2,",");
      if (tok.countTokens() == 3){
        reference2 = new Point3d();
        String pX = tok.nextToken().trim();
        String pY = tok.nextToken().trim();
        String pZ = tok.nextToken().trim();
        reference2.x = Double.parseDouble(pX);
        reference2.y = Double.parseDouble(pY);
        reference2.z = Double.parseDouble(pZ);
      }
    }
       
    // World Reference 1
    line = in.readLine().trim();    
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Point3d worldReference1 = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strWRef1 = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strWRef1,",");
      if (tok.countTokens() == 3){
        worldReference1 = new Point3d();
        String pX = tok.nextToken().trim();
        String pY = tok.nextToken().trim();
        String pZ = tok.nextToken().trim();
        worldReference1.x = Double.parseDouble(pX);
        worldReference1.y = Double.parseDouble(pY);
        worldReference1.z = Double.parseDouble(pZ);
      }
    }
    
    // World Reference 2
    line = in.readLine().trim();    
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Point3d worldReference2 = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strWRef2 = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strWRef2,",");
      if (tok.countTokens() == 3){
        worldReference2 = new Point3d();
        String pX = tok.nextToken().trim();
        String pY = tok.nextToken().trim();
        String pZ = tok.nextToken().trim();
        worldReference2.x = Double.parseDouble(pX);
        worldReference2.y = Double.parseDouble(pY);
        worldReference2.z = Double.parseDouble(pZ);
      }
    }
    
    // 3D Center of Gravity
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Point3d centerOfGravity = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strCenterOfGravity = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strCenterOfGravity,",");
      if (tok.countTokens() == 3){
        centerOfGravity = new Point3d();
        String pX = tok.nextToken().trim();
        String pY = tok.nextToken().trim();
        String pZ = tok.nextToken().trim();
        centerOfGravity.x = Double.parseDouble(pX);
        centerOfGravity.y = Double.parseDouble(pY);
        centerOfGravity.z = Double.parseDouble(pZ);
      }
    }
    
    // constraint 1
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strConstraint1 = line.substring(equalIdx+1, line.length()).trim();
    double constraint1 = Double.parseDouble(strConstraint1);
           
    // constraint 2
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strConstraint2 = line.substring(equalIdx+1, line.length()).trim();
    double constraint2 = Double.parseDouble(strConstraint2);
     
    // 2D Center of Gravity
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Point3d twoDCenterOfGravity = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strTwoDCenterOfGravity = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strTwoDCenterOfGravity,",");
      if (tok.countTokens() == 3){
        twoDCenterOfGravity = new Point3d();
        String pX = tok.nextToken().trim();
        String pY = tok.nextToken().trim();
        String pZ = tok.nextToken().trim();
        twoDCenterOfGravity.x = Double.parseDouble(pX);
        twoDCenterOfGravity.y = Double.parseDouble(pY);
        twoDCenterOfGravity.z = Double.parseDouble(pZ);
      }
    }
    
    // 2D constraint 1
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strTwoDConstraint1 = line.substring(equalIdx+1, line.length()).trim();
    double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);
           
    // 2D constraint 2
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strTwoDConstraint2 = line.substring(equalIdx+1, line.length()).trim();
    double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);
    
    // maximum constraint 1 (optional; absent when the installation type line follows directly)
    line = in.readLine().trim();
    // Both maximum constraints default to the hoist limit when the file omits them.
    double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
           
    // The maximum constraint lines are optional. When absent, the line just read already holds the
    // installation type, so it must not be read again.
    if (!line.startsWith("installationType")){
      equalIdx = line.indexOf("=");
      String strMaxConstraint1 = line.substring(equalIdx+1, line.length()).trim();
      maxConstraint1 = Double.parseDouble(strMaxConstraint1);
      
      // maximum constraint 2
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strMaxConstraint2 = line.substring(equalIdx+1, line.length()).trim();
      maxConstraint2 = Double.parseDouble(strMaxConstraint2);
      
      // Reads ahead so that in both branches 'line' holds the installation type line when parsing
      // continues below.
      line = in.readLine().trim();
    }
    
    // installation type
    equalIdx = line.indexOf("=");
    String installationType = line.substring(equalIdx+1, line.length()).trim();
    // hanging type
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHangingType = line.substring(equalIdx+1, line.length()).trim();
    // The hanging type must be a plain integer, or a NumberFormatException ends the import. Parse
    // errors are thrown to the caller, not reported here.
    int hangingType = Integer.parseInt(strHangingType);
    // frame
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String frameName = line.substring(equalIdx+1, line.length()).trim();   
    // front length
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strFrontLength = line.substring(equalIdx+1, line.length()).trim();
    double frontLength = Double.parseDouble(strFrontLength);
    
    // hanging point
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Point3d hangingPoint = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strHangingPoint = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strHangingPoint,",");
      if (tok.countTokens() == 3){
        hangingPoint = new Point3d();
        String pX = tok.nextToken().trim();
        String pY = tok.nextToken().trim();
        String pZ = tok.nextToken().trim();
        hangingPoint.x = Double.parseDouble(pX);
        hangingPoint.y = Double.parseDouble(pY);
        hangingPoint.z = Double.parseDouble(pZ);
      }
    }
    
    // one bracket
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Point3d oneBracket = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strOneBracket = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strOneBracket,",");
      if (tok.countTokens() == 3){
        oneBracket = new Point3d();
        String pX = tok.nextToken().trim();
        String pY = tok.nextToken().trim();
        String pZ = tok.nextToken().trim();
        oneBracket.x = Double.parseDouble(pX);
        oneBracket.y = Double.parseDouble(pY);
        oneBracket.z = Double.parseDouble(pZ);
      }
    }
    
    // hanging not possible
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHangingNotPossible = line.substring(equalIdx+1, line.length()).trim();
    // These four flags default to true. Only a case-insensitive "false" clears them, the reverse
    // of the activated and polarity rule.
    boolean hangingNotPossible = true;
    if (strHangingNotPossible.equalsIgnoreCase("false")){
      hangingNotPossible = false;
    }
    
    // has mirror
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHasMirror = line.substring(equalIdx+1, line.length()).trim();
    boolean hasMirror = true;
    if (strHasMirror.equalsIgnoreCase("false")){
      hasMirror = false;
    }
    
    // has symmetry
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHasSymmetry = line.substring(equalIdx+1, line.length()).trim();
    boolean hasSymmetry = true;
    if (strHasSymmetry.equalsIgnoreCase("false")){
      hasSymmetry = false;
    }
    
    // is mirror
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strIsMirror = line.substring(equalIdx+1, line.length()).trim();
    boolean isMirror = true;
    if (strIsMirror.equalsIgnoreCase("false")){
      isMirror = false;
    }
    
    // is symmetry
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strIsSymmetry = line.substring(equalIdx+1, line.length()).trim();
    boolean isSymmetry = true;
    if (strIsSymmetry.equalsIgnoreCase("false")){
      isSymmetry = false;
    }
    
    // number of boxes
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strNumBoxes = line.substring(equalIdx+1, line.length()).trim();
    // A negative or zero count reads no box lines and leaves the box list empty.
    int numBoxes = Integer.parseInt(strNumBoxes);
    
    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
    List<Box> boxList = new ArrayList<Box>();
    if (numBoxes > 0){
      // Consumes exactly numBoxes entries from the same reader. They must be read before a mirror
      // section, which follows them in the stream.
      CabinetConfigUtil.addYArrayBoxes(in, numBoxes, boxList, mainAttenuation);
    }
    
    Frame frame = Frames.getFrames().getFrame(frameName);
    boolean updateAngles = false;
    // When the named frame is unknown, a default frame is chosen and angles are recomputed. This
    // path takes the first box's type, so at least one box must have been read.
    if (frame == null){
      updateAngles = true;
      String boxType = boxList.get(0).getType();
      // For an installation type other than Flown or Stack, no default is chosen and the frame
      // stays null.
      if (installationType.equalsIgnoreCase("Flown")){  
        frame = Frames.getFrames().getDefaultFlownFrame(boxType);
      }
      else if (installationType.equalsIgnoreCase("Stack")){
        frame = Frames.getFrames().getDefaultStackingFrame(boxType);
      }
      // Each missing frame name is recorded once. The three lists are appended together, so one
      // index refers to the same frame, group and cabinet.
      if (!CabinetConfigUtil.frameNotFoundList.contains(frameName)){
        CabinetConfigUtil.frameNotFoundList.add(frameName);
        CabinetConfigUtil.frameNotFoundCabinetGroupList.add(group.getName());
        CabinetConfigUtil.frameNotFoundCabinetList.add(cabinetName);
      }
    }
    
    // A Flown array whose top box is an "S 10" at exactly 0.0 degrees also has its angles
    // recomputed. This reads the first box too, so a Flown array needs at least one box.
    if (installationType.equalsIgnoreCase("Flown")){
      // check for S 10 with 0 degree angle
      Box topBox = boxList.get(0);
      String boxType = topBox.getType();
      if (boxType.equals("S 10")){
        if (topBox.getAngle().getDisplayValue() == 0.0){
          updateAngles = true;
        }
      }      
    }

    YArray symmetry = new YArray(cabinetName, group.getName(), mainAttenuation, mainDelay, 
                                referenceLocation, boxList, activated);   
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
    symmetry.setFrame(frame);
    symmetry.setFrontLength(frontLength);
    symmetry.setHangingPoint(hangingPoint);
    symmetry.setOneBracket(oneBracket);
    symmetry.setHangingNotPossible(hangingNotPossible);
    symmetry.setHasMirror(hasMirror);
    symmetry.setHasSymmetry(hasSymmetry);
    // Links the parent and this symmetry in both directions.
    symmetry.setSymmetry(yArray);
    symmetry.setIsMirror(isMirror);
    symmetry.setIsSymmetry(isSymmetry);
    symmetry.setPolarity(polarity);
    yArray.setSymmetry(symmetry);
    
    // Angles are recomputed in the file's units, before any unit conversion below.
    if (updateAngles){
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, symmetry);
    }
    
    // convert the symmetry cabinet units if needed
    if (!unit.equalsIgnoreCase(Main.unit)){
      if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
        symmetry.convertMetersToFeet();
      }
      else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)){
        symmetry.convertFeetToMeters();
      }
      // Reference points, box fields, center of gravity and frame data derive from lengths, so
      // they are recomputed after conversion.
      Util.setReferencePoints(symmetry);
      Util.setBoxFields(symmetry);
      Util.computeCenterOfGravity(symmetry);
      Util.updateFrameData(symmetry);      
    }
    // add cabinet to the group
    group.addCabinet(symmetry);
    if (drawCabinet){      
      MsgHandler.getHandler().drawCabinet(symmetry);
    }
    readCount++;
    // Only when has mirror is set does a mirror section follow. Otherwise the next line belongs to
    // whatever the caller reads next.
    if (hasMirror){
      readCount += readYArrayMirror(in, symmetry, group, drawCabinet, unit);
    }
    return readCount;   
  }
}
