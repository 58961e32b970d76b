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
 * Static helpers that rebuild cabinets from a saved text configuration. The lists below record
 * which frames named in that configuration were not found.
 */
public class CabinetConfigUtil {
  
  /**
   * These lists are static and only ever appended to here, so they accumulate across every array
   * read until something else clears them.
   */
  public static List<String> frameNotFoundList = new ArrayList<String>();
  /**
   * Kept index-aligned with frameNotFoundCabinetList: entry i holds the group name of cabinet i.
   */
  public static List<String> frameNotFoundCabinetGroupList = new ArrayList<String>();
  public static List<String> frameNotFoundCabinetList = new ArrayList<String>();
  
  /**
   * Reads one line-source array from a fixed sequence of lines, one value per line, so the order
   * of the reads below must match the file layout exactly. Each "key = value" value is the text
   * after the first '='; a line with no '=' is taken whole. Returns the number of mirror and
   * symmetry cabinets read after this one, 0 when neither flag is set.
   */
  public static int readYArray(BufferedReader in, String cabinetName, 
          CabinetGroup group, boolean drawCabinet) throws Exception {
    // read cabinet color
    
    int mirrorsReadCount = 0;
    
    
    String line = in.readLine().trim();
    int parenOpenIdx = line.indexOf("(");
    // The search for ')' starts after '('. When '(' is missing it starts at index 0, and the -1
    // check below still rejects the line.
    int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    
    // A fresh Color3f copied from the shared black, so the assignments below never alter
    // Colors.blackSpeaker. It stays black when the line has no parenthesised color.
    Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, 
                         Colors.blackSpeaker.y, 
                         Colors.blackSpeaker.z);
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strColor, ",");
      String x = tok.nextToken().trim();
      String y = tok.nextToken().trim();
      String z = tok.nextToken().trim();
      cabinetColor.x = Float.parseFloat(x);
      cabinetColor.y = Float.parseFloat(y);
      cabinetColor.z = Float.parseFloat(z);
    }
   
    line = in.readLine().trim();
    int equalIdx = line.indexOf("=");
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
    equalIdx = line.indexOf("=");
    String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
    double hAngle = Double.parseDouble(strHAngle);
    
    //  read activated
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strActivated = line.substring(equalIdx + 1, line.length()).trim();
    boolean activated = false;    
    // Any value other than "true" (ignoring case), including an empty one, leaves the array
    // deactivated.
    if (strActivated.equalsIgnoreCase("true")) activated = true;
    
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
    
    // read stackTopArrayPoint
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d stackTopArrayPoint = null;    
    // A point is set only for exactly three comma-separated components inside the parentheses.
    // Otherwise it stays null, as it does when the parentheses are missing.
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strTAP = line.substring(parenOpenIdx+1, parenEndIdx);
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

    // read bottomArrayPoint
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d bottomArrayPoint = null;    
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strBAP = line.substring(parenOpenIdx+1, parenEndIdx);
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
        
    // read reference1
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d reference1 = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strRef1 = line.substring(parenOpenIdx+1, parenEndIdx);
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
            
    // read reference2
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d reference2 = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strRef2 = line.substring(parenOpenIdx+1, parenEndIdx);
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
            
    // read worldReference1
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d worldReference1 = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strWRef1 = line.substring(parenOpenIdx+1, parenEndIdx);      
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

    // read worldReference2
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d worldReference2 = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strWRef2 = line.substring(parenOpenIdx+1, parenEndIdx);      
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
    
    /*
     * Read center of gravity
    */
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d centerOfGravity = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strCenterOfGravity = line.substring(parenOpenIdx+1, parenEndIdx);      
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
        
    // constraints 1 & 2    
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
    double constraint1 = Double.parseDouble(strConstraint1);
    
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
    double constraint2 = Double.parseDouble(strConstraint2);
    
    /*
     * Read TwoDCenterOfGravity, TwoDConstraint1 & TwoDConstraint2
    */
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    
    Point3d twoDCenterOfGravity = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strTwoDCenterOfGravity = line.substring(parenOpenIdx+1, parenEndIdx);      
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
    // maxConstraint1 & maxConstraint2 are optional; files without them go
    // straight to installationType and keep the default hoist limit
    double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    if (!line.startsWith("installationType")) {
      // max constraints 1 & 2    
      equalIdx = line.indexOf("=");
      String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
      maxConstraint1 = Double.parseDouble(strMaxConstraint1);

      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
      maxConstraint2 = Double.parseDouble(strMaxConstraint2);
      
      // Both branches leave the installationType line in line, ready for the read below.
      line = in.readLine().trim();
    }
    
    // read installationType
    equalIdx = line.indexOf("=");
    String installationType = line.substring(equalIdx + 1, line.length()).trim();
    line = in.readLine().trim();
    // read hangingType
    equalIdx = line.indexOf("=");
    String strHangingType = line.substring(equalIdx + 1, line.length()).trim();
    // The hanging type must be a plain integer; Integer.parseInt rejects decimals such as "1.0".
    int hangingType = Integer.parseInt(strHangingType);

    // read frameName
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String frameName = line.substring(equalIdx + 1, line.length()).trim();
    
    // read frontLength
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strFrontLength = line.substring(equalIdx + 1, line.length()).trim();
    double frontLength = Double.parseDouble(strFrontLength);
    
    // read hangingPoint
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d hangingPoint = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strHangingPoint = line.substring(parenOpenIdx+1, parenEndIdx);      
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
    
    // read oneBracket
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d oneBracket = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strOneBracket= line.substring(parenOpenIdx+1, parenEndIdx);      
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
    // Unlike activated and polarity, these four flags default to true: only the text "false"
    // clears them.
    boolean hangingNotPossible = true;
    if (strHangingNotPossible.equalsIgnoreCase("false")) hangingNotPossible = false;
            
    // read hasMirror, hasSymmetry, isMirror & isSymmetry
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
    boolean hasMirror = true;
    if (strHasMirror.equalsIgnoreCase("false")) hasMirror = false;
        
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
    boolean hasSymmetry = true;
    if (strHasSymmetry.equalsIgnoreCase("false")) hasSymmetry = false;
            
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
    boolean isMirror = true;
    if (strIsMirror.equalsIgnoreCase("false")) isMirror = false;

    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
    boolean isSymmetry = true;
    if (strIsSymmetry.equalsIgnoreCase("false")) isSymmetry = false;
    
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strNumBoxes = line.substring(equalIdx+1, line.length()).trim();
    int numBoxes = Integer.parseInt(strNumBoxes);
        
    // Built from the first five values read: position x, y, z, then vertical and horizontal angle.
    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, 
        vAngle, hAngle);
    
    List<Box> boxList = new ArrayList<Box>();
    if (numBoxes > 0) {
      // The boxes follow the numBoxes line directly in the stream. They must be read before the
      // frame lookup, because the fallback frame depends on the first box's type.
      addYArrayBoxes(in, numBoxes, boxList, mainAttenuation);
    }
    Frame frame = Frames.getFrames().getFrame(frameName);
    boolean updateAngles = false;
    if (frame == null) {
      // These three standard frame names keep their stored angles when missing. Any other missing
      // frame has its angles recomputed.
      if (!frameName.equalsIgnoreCase("Standard Frame For E-218")
              && !frameName.equalsIgnoreCase("Standard Frame For E-219")
              && !frameName.equalsIgnoreCase("Standard Frame For E-119")) {
        updateAngles = true;
      }
      
      
      // Requires at least one box: when the frame is missing, the default frame is chosen by the
      // first box's type.
      String boxType = boxList.get(0).getType();
      // Only "Flown" and "Stack" have a default frame; any other installation type leaves the
      // frame null.
      if (installationType.equalsIgnoreCase("Flown")) {
        frame = Frames.getFrames().getDefaultFlownFrame(boxType);
      }
      else if (installationType.equalsIgnoreCase("Stack")) {
        frame = Frames.getFrames().getDefaultStackingFrame(boxType);
      }
      // Each missing frame name is listed once, however many cabinets use it.
      if (!frameNotFoundList.contains(frameName)){
          frameNotFoundList.add(frameName);
      }
      // The group list and cabinet list grow together, so the same index in both refers to one
      // cabinet. The pair is skipped when it is already recorded.
      if (!alreadyAddedFrameNotFound(group.getName(), cabinetName)) {
        frameNotFoundCabinetGroupList.add(group.getName());
        frameNotFoundCabinetList.add(cabinetName);
      }
    }
    if (installationType.equalsIgnoreCase("Flown")) {
      // A flown array also reads its first box here, so flown arrays need at least one box even
      // when the frame is found.
      Box topBox = boxList.get(0);
      String boxType = topBox.getType();
      // The angle is compared through its display value, so the check matches what the user sees
      // as 0.
      if (boxType.equals("S 10") && topBox.getAngle().getDisplayValue() == 0.0) {
        // a flown S 10 whose top box angle is 0 gets its angles recomputed
        updateAngles = true;
      }
    }
    // The cabinet type is always LineSource for arrays read here, whatever the file says.
    YArray yArray = new YArray(cabinetName, group.getName(), mainAttenuation, 
        mainDelay, referenceLocation, boxList, activated);
    yArray.setColor(cabinetColor);
    yArray.setCabinetType(CabinetType.LineSource);
    yArray.setStackTopArrayPoint(stackTopArrayPoint);
    yArray.setBottomArrayPoint(bottomArrayPoint);
    yArray.setReference1(reference1);
    yArray.setReference2(reference2);
    yArray.setWorldReference1(worldReference1);
    yArray.setWorldReference2(worldReference2);
    yArray.setCenterOfGravity(centerOfGravity);
    yArray.setConstraint1(constraint1);
    yArray.setConstraint2(constraint2);
    yArray.setTwoDCenterOfGravity(twoDCenterOfGravity);
    yArray.setTwoDConstraint1(twoDConstraint1);
    yArray.setTwoDConstraint2(twoDConstraint2);
    yArray.setMaxConstraint1(maxConstraint1);
    yArray.setMaxConstraint2(maxConstraint2);
    yArray.setInstallationType(installationType);
    yArray.setHangingType(hangingType);
    yArray.setFrame(frame);
    yArray.setFrontLength(frontLength);
    yArray.setHangingPoint(hangingPoint);
    yArray.setOneBracket(oneBracket);
    yArray.setHangingNotPossible(hangingNotPossible);   
    yArray.setHasMirror(hasMirror);
    yArray.setHasSymmetry(hasSymmetry);
    yArray.setIsMirror(isMirror);
    yArray.setIsSymmetry(isSymmetry);
    yArray.setPolarity(polarity);
    // Runs after every setter, so the recomputation sees the final frame, boxes and installation
    // type.
    if (updateAngles) {
      updateYArrayAnglesWoGUIAnd3DUpdate(0, yArray);
    }
    try {
      // Frame data is loaded after any angle update so it reflects the recomputed angles.
      Util.updateFrameData(yArray);
    }
    catch (Exception exc) {
      // frame data could not be loaded; the array is kept without it
    }
    // The array is added to its group before its mirror and symmetry are read, so those readers
    // find it already in the group.
    group.addCabinet(yArray);    
    if (drawCabinet) { 
      MsgHandler.getHandler().drawCabinet(yArray);
    }

    // The mirror's lines follow this array's boxes, and any symmetry block comes after it. Reading
    // them in the other order would misparse the stream.
    if (hasMirror) {
        mirrorsReadCount += readYArrayMirror(in, yArray, group, drawCabinet);
    }

    if (hasSymmetry) {
        mirrorsReadCount += readYArraySymmetry(in, yArray, group, drawCabinet);
    }

    // The total covers only cabinets read by the two helpers above; this array itself is not
    // counted.
    return mirrorsReadCount;
  }


}
