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
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Reads cabinet configuration blocks from a line-based text format into model objects. It also
 * records cabinets whose frame name could not be resolved.
 */
public class CabinetConfigUtil {
    /**
     * These lists are static and shared by every read. Entries added here accumulate across calls
     * to this class.
     */
    public static List<String> frameNotFoundList = new ArrayList<>();
    public static List<String> frameNotFoundCabinetGroupList = new ArrayList<>();
    public static List<String> frameNotFoundCabinetList = new ArrayList<>();

    /**
     * Reads one symmetry cabinet block from the reader, builds a YArray from it and links it with
     * yArray. The new cabinet is added to group and drawn if drawCabinet is set. When hasMirror is
     * true, the following mirror block is read as well. Returns the number of cabinets read: 1,
     * plus the mirror read's count.
     */
    public static int readYArraySymmetry(BufferedReader in,
                                       YArray yArray,
                                       CabinetGroup group,
                                       boolean drawCabinet) throws Exception {

        int readCount = 0;
        // The first line of the block is read and discarded; the cabinet name comes from the
        // second. Every later field is read by position, so the entries must appear in exactly
        // this order. A missing line makes readLine return null, and trim then throws.
        String line = in.readLine().trim();
        line = in.readLine().trim();
        int equalIdx = line.indexOf("=");
        // If the line has no "=", indexOf gives -1 and the whole trimmed line is taken as the
        // value. The same holds for every key=value line below.
        String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

        // Make the name unique within the group
        boolean duplicateExists = group.exists(cabinetName);
        String baseCabinetName = cabinetName;
        int counter = 1;
        // Appends _1, _2, ... until the name is free in the group. For example, if "Main" and
        // "Main_1" both exist, the cabinet is named "Main_2".
        while (duplicateExists) {
          cabinetName = baseCabinetName + "_" + counter;
          duplicateExists = group.exists(cabinetName);
          ++counter;
        }


        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
        // A cabinet of type YArray is stored as LineSource.
        if (cabinetType.equalsIgnoreCase(CabinetType.YArray)) cabinetType = CabinetType.LineSource;

        line = in.readLine().trim();
        int parenOpenIdx = line.indexOf("(");
        // The closing parenthesis is searched only after the opening one. If there is no "(", the
        // search starts at index 0.
        int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);

        // Starts from a copy of the default speaker color, so parsed values never change
        // Colors.blackSpeaker. Without parentheses the default is kept. With parentheses, three
        // comma-separated values are required, or nextToken throws.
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
        equalIdx = line.indexOf("=");
        String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
        double hAngle = Double.parseDouble(strHAngle);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strActivated = line.substring(equalIdx + 1, line.length()).trim();
        boolean activated = false;
        // Only "true" (any case) sets activated; any other text leaves it false. Polarity below
        // follows the same rule.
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
        if (strPolarity.equalsIgnoreCase("true")) polarity = true;


        line = in.readLine().trim();
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);

        // The point stays null unless the parentheses hold exactly three comma-separated values.
        // The same rule applies to every point read below.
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

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
        double constraint1 = Double.parseDouble(strConstraint1);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
        double constraint2 = Double.parseDouble(strConstraint2);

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

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strTwoDConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
        double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strTwoDConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
        double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);

        line = in.readLine().trim();

        // Optional max hoist constraint data
        double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        // The two max hoist constraint lines are optional. They are taken to be present only when
        // this line does not start with "installationType". Otherwise both limits stay at
        // MainPanelDisplay.DEFAULT_HOIST_LIMIT and this line is reused as the installation type
        // below.
        if (!line.startsWith("installationType")) {

          equalIdx = line.indexOf("=");
          String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
          maxConstraint1 = Double.parseDouble(strMaxConstraint1);

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
          maxConstraint2 = Double.parseDouble(strMaxConstraint2);

          line = in.readLine().trim();
        }


        // In both branches above, line now holds the installationType entry, so no read is done
        // here.
        equalIdx = line.indexOf("=");
        String installationType = line.substring(equalIdx + 1, line.length()).trim();

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHangingType = line.substring(equalIdx + 1, line.length()).trim();
        int hangingType = Integer.parseInt(strHangingType);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String frameName = line.substring(equalIdx + 1, line.length()).trim();

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strFrontLength = line.substring(equalIdx + 1, line.length()).trim();
        double frontLength = Double.parseDouble(strFrontLength);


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

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHangingNotPossible = line.substring(equalIdx + 1, line.length()).trim();
        // These flags default to true, and only "false" (any case) clears them. This is the
        // reverse of activated and polarity.
        boolean hangingNotPossible = true;
        if (strHangingNotPossible.equalsIgnoreCase("false")) hangingNotPossible = false;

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
        String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
        int numBoxes = Integer.parseInt(strNumBoxes);

        // Position and the vertical and horizontal angles are combined into the reference location
        // before the boxes are read.
        ReferenceLocation referenceLocation =
            new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);

        List<Box> boxList = new ArrayList<Box>();
        // The box lines follow immediately. They are read only when the count is positive;
        // otherwise the box list stays empty.
        if (numBoxes > 0) {
          addYArrayBoxes(in, numBoxes, boxList, mainAttenuation);
        }

        Frame frame = Frames.getFrames().getFrame(frameName);
        boolean updateAngles = false;

        // If the named frame is not known, a default flown or stacking frame for the top box type
        // is used instead. Any other installation type leaves frame null. Angles are recomputed
        // unless the name is one of the three standard frames listed.
        if (frame == null) {
          if (!frameName.equalsIgnoreCase("Standard Frame For E-218") &&
              !frameName.equalsIgnoreCase("Standard Frame For E-219") &&
              !frameName.equalsIgnoreCase("Standard Frame For E-119")) {
            updateAngles = true;
          }
          String boxType = boxList.get(0).getType();
          if (installationType.equalsIgnoreCase("Flown")) {
            frame = Frames.getFrames().getDefaultFlownFrame(boxType);
          }
          else if (installationType.equalsIgnoreCase("Stack")) {
            frame = Frames.getFrames().getDefaultStackingFrame(boxType);
          }

          // Each missing frame name is recorded only once, however many cabinets refer to it.
          if (!frameNotFoundList.contains(frameName)) {
              frameNotFoundList.add(frameName);
          }

          // Group name and cabinet name are appended together, so the two lists stay parallel:
          // index i of one belongs with index i of the other.
          if (!alreadyAddedFrameNotFound(group.getName(), cabinetName)) {
              frameNotFoundCabinetGroupList.add(group.getName());
              frameNotFoundCabinetList.add(cabinetName);
          }
        }

        // A flown array whose top box is "S 10" and shows an angle of 0 also gets its angles
        // recomputed.
        if (installationType.equalsIgnoreCase("Flown")) {
          Box topBox = boxList.get(0);
          String boxType = topBox.getType();
          if (boxType.equals("S 10")) {
            if (topBox.getAngle().getDisplayValue() == 0) {
              updateAngles = true;
            }
          }
        }

        YArray symmetry = new YArray(cabinetName, group.getName(),
                                  mainAttenuation, mainDelay, referenceLocation, boxList, activated);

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
        // The link is set both ways: the new symmetry refers to yArray, and yArray refers back to
        // the symmetry.
        symmetry.setSymmetry(yArray);
        symmetry.setIsMirror(isMirror);
        symmetry.setIsSymmetry(isSymmetry);
        symmetry.setPolarity(polarity);
        yArray.setSymmetry(symmetry);

        // Angles are recomputed before the frame data update, before the cabinet joins the group
        // and before it is drawn, so all three see the updated angles.
        if (updateAngles) {
          updateYArrayAnglesWoGUIAnd3DUpdate(0, symmetry);
        }

        // An exception from the frame data update is dropped. The cabinet is still added to the
        // group and drawn.
        try {
          Util.updateFrameData(symmetry);
        } catch(Exception exc) {

        }
        group.addCabinet(symmetry);

        if (drawCabinet) MsgHandler.getHandler().drawCabinet(symmetry);

        // The count covers this cabinet plus whatever the mirror read returns.
        ++readCount;
        // The mirror block is expected directly after this cabinet's box lines in the same reader.
        if (hasMirror) {
          readCount += readYArrayMirror(in, symmetry, group, drawCabinet);
        }

        return readCount;
    }

    public static int addSubSymmetry(BufferedReader in,
                                      Sub sub)
        throws Exception {
      return 0;
    }
}
