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
 * Reads Y-array cabinet data from an import stream.
 */
public class ImportAryUtil {
  /**
   * Read mirrored yArray information and link it to the given yArray.
   *
   * @return number of cabinets read, including a following symmetry entry
   */
  public static int readYArrayMirror(BufferedReader in, YArray yArray, CabinetGroup group,
      boolean drawCabinet, String unit) throws Exception {
    int readCount = 0;
    // The stream must hold every line this method asks for, in this fixed order. readLine returns
    // null at end of stream, so a short entry fails with a NullPointerException on trim. This
    // first line is read and thrown away; the cabinet name is on the next line.
    String line = in.readLine().trim();
    line = in.readLine().trim();
    int equalIdx = line.indexOf("=");
    // Every key=value line keeps only the text after the first "=". A line with no "=" gives
    // indexOf -1, so the whole trimmed line becomes the value.
    String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
    // append a numeric suffix until the name is unique within the group
    boolean duplicateExists = group.exists(cabinetName);
    String baseCabinetName = cabinetName;
    int counter = 1;
    // If "Left" and "Left_1" already exist in the group, the loop tries "Left_1" and then settles
    // on "Left_2". The suffix always builds on the name as read, never on an earlier candidate.
    while (duplicateExists) {
      cabinetName = baseCabinetName + "_" + counter;
      duplicateExists = group.exists(cabinetName);
      counter++;
    }

    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
    // A cabinet read with the YArray type is stored as LineSource.
    if (cabinetType.equalsIgnoreCase(CabinetType.YArray)) {
      cabinetType = CabinetType.LineSource;
    }

    line = in.readLine().trim();
    int parenOpenIdx = line.indexOf("(");
    int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
    // The default is a fresh Color3f holding blackSpeaker's components, so writing the parsed
    // values below never changes the shared color.
    Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.
        blackSpeaker.z);
    // Once both parentheses are present, at least three comma-separated values are required; fewer
    // throw NoSuchElementException, and any extra values are ignored. A line without parentheses
    // keeps the default color.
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
    // Only "true" in any case sets this flag; any other text leaves it false. Polarity follows the
    // same rule.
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
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
    // This and the point lines below stay null unless the parentheses hold exactly three
    // comma-separated numbers, as in "(1.5, 0, 2)". Unlike the color line, two or four values give
    // null rather than an exception.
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

    // This line is either the first max constraint or already the installationType line. Entries
    // without the two max lines keep the default hoist limit for both.
    line = in.readLine().trim();
    // max constraint lines are optional; fall back to the default hoist limit
    double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    if (!line.startsWith("installationType")) {
      equalIdx = line.indexOf("=");
      String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
      maxConstraint1 = Double.parseDouble(strMaxConstraint1);

      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
      maxConstraint2 = Double.parseDouble(strMaxConstraint2);
      // Reading ahead here leaves the installationType line in line on both paths. The parse below
      // therefore takes it without a further readLine.
      line = in.readLine().trim();
    }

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
    // The flags from here to isSymmetry are the other way round: they are true unless the text is
    // "false" in any case, so an empty value counts as true.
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

    // The box lines come straight after this count and are taken from the same stream. They must
    // be read before anything that follows them, such as the symmetry entry.
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
    int numBoxes = Integer.parseInt(strNumBoxes);

    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY,
        refZ, vAngle, hAngle);
    List<Box> boxList = new ArrayList<Box> ();

    // A count of zero or less reads no box lines and leaves boxList empty. On an unknown frame or
    // a Flown installation, the boxList.get(0) calls below then throw IndexOutOfBoundsException.
    if (numBoxes > 0) {
      CabinetConfigUtil.addYArrayBoxes(in, numBoxes, boxList, mainAttenuation);
    }
    // An unknown frame name is replaced by the default frame for the first box type, and the
    // angles are then recomputed to match it. An installation type other than Flown or Stack
    // leaves the frame null.
    Frame frame = Frames.getFrames().getFrame(frameName);
    boolean updateAngles = false;
    if (frame == null) {
      updateAngles = true;
      String boxType = boxList.get(0).getType();
      if (installationType.equalsIgnoreCase("Flown")) {
        frame = Frames.getFrames().getDefaultFlownFrame(boxType);
      } else if (installationType.equalsIgnoreCase("Stack")) {
        frame = Frames.getFrames().getDefaultStackingFrame(boxType);
      }

    // Each missing frame name is recorded only once. The group and cabinet lists grow only with
    // it, so the three lists stay index-aligned and hold the first cabinet that used the name.
    if (!CabinetConfigUtil.frameNotFoundList.contains(frameName)) {
     CabinetConfigUtil.frameNotFoundList.add(frameName);
    CabinetConfigUtil.frameNotFoundCabinetGroupList.add(group.getName());
  CabinetConfigUtil.frameNotFoundCabinetList.add(cabinetName);
}      
    }
    if (installationType.equalsIgnoreCase("Flown")) {
      Box topBox = boxList.get(0);
      String boxType = topBox.getType();
      // A Flown array whose top box is "S 10" with a shown angle of exactly 0.0 also gets its
      // angles recomputed, even when its frame was found.
      if (boxType.equals("S 10")) {
        if (topBox.getAngle().getDisplayValue() == 0.0) {
          updateAngles = true;
        }
      }
    }

    // The mirror and yArray are linked in both directions below: mirror.setMirror(yArray) and
    // yArray.setMirror(mirror).
    YArray mirror = new YArray(cabinetName, group.getName(), mainAttenuation,
                               mainDelay, referenceLocation, boxList, activated);
    mirror.setColor(cabinetColor);
    mirror.setCabinetType(cabinetType);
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
    mirror.setInstallationType(installationType);
    mirror.setHangingType(hangingType);
    mirror.setFrame(frame);
    mirror.setFrontLength(frontLength);
    mirror.setHangingPoint(hangingPoint);
    mirror.setOneBracket(oneBracket);
    mirror.setHangingNotPossible(hangingNotPossible);
    mirror.setHasMirror(hasMirror);
    mirror.setHasSymmetry(hasSymmetry);
    mirror.setMirror(yArray);
    mirror.setIsMirror(isMirror);
    mirror.setIsSymmetry(isSymmetry);
    mirror.setPolarity(polarity);
    yArray.setMirror(mirror); //link back to parent

    // Angles are recomputed only after every field, including the frame, has been set. This runs
    // before any unit conversion, so it works on the values as read.
    if (updateAngles) {
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, mirror);
    }

    //convert dimensions if it doesn't match the global measurement unit
    if (!unit.equalsIgnoreCase(Main.unit)) {
      // Unit strings that match neither pair convert nothing, but the derived data below is still
      // rebuilt.
      if (unit.equalsIgnoreCase(Unit.METRIC) &&
          Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
        mirror.convertMetersToFeet();
      } else if (unit.equalsIgnoreCase(Unit.ENGLISH) &&
                 Main.unit.equalsIgnoreCase(Unit.METRIC)) {
        mirror.convertFeetToMeters();
      }
      // Reference points, box fields, center of gravity and frame data are rebuilt after
      // conversion, so they agree with the converted dimensions.
      Util.setReferencePoints(mirror);
      Util.setBoxFields(mirror);
      Util.computeCenterOfGravity(mirror);
      Util.updateFrameData(mirror);
    }

    // The cabinet joins the group and is drawn only in its final units. A later cabinet with the
    // same name then gets a suffix.
    group.addCabinet(mirror);
    if (drawCabinet) {
      MsgHandler.getHandler().drawCabinet(mirror);
    }
    readCount++;

      // A symmetry entry, when flagged, follows this cabinet's box lines directly in the stream
      // and is linked to this mirror. The result is 1, plus whatever readYArraySymmetry reports.
      if(hasSymmetry) {
     readCount += readYArraySymmetry(in, mirror, group, drawCabinet, unit);
    }

    return readCount;
  }

}
