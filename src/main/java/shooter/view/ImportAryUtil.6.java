package shooter.view;

import java.io.BufferedReader;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.ReferenceLocation;

public class ImportAryUtil {

  /**
   * Reads one mirrored cabinet record from the stream, links it both ways to the given point and
   * adds it to the group. Returns the number of cabinets read: 1, plus the count from a following
   * symmetry record when hasSymmetry is set. A stream that ends early makes readLine return null,
   * and the trim then throws.
   */
  public static int readPointMirror(BufferedReader in, Point point, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {

    int readCount = 0;
    // The first line of the record is read and dropped. Parsing starts at the name line.
    String line = in.readLine().trim();
    line = in.readLine().trim();
    int equalIdx = line.indexOf("=");
    // When a line has no "=", indexOf gives -1 and the whole trimmed line is taken as the value.
    String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
    // make the name unique within the group by appending a counter
    boolean duplicateExists = group.exists(cabinetName);
    String baseCabinetName = cabinetName;
    int counter = 1;
    // Suffixes always go on the base name, so a taken "Top" becomes "Top_1", then "Top_2", and
    // never "Top_1_2".
    while (duplicateExists) {
      cabinetName = baseCabinetName + "_" + counter;
      duplicateExists = group.exists(cabinetName);
      counter++;
    }
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
    line = in.readLine().trim();
    int parenOpenIdx = line.indexOf("(");
    int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
    // A new Color3f is filled from the default, so parsing never changes the shared default. It
    // stays black when the line has no "(...)".
    Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
    if (parenOpenIdx != -1 && parenEndIdx != -1) {
      String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strColor, ",");
      // At least three comma tokens are needed or nextToken throws. Extra tokens are ignored.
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
    // A value that does not parse throws NumberFormatException, after the lines so far are already
    // consumed.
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
    // This line is either the side angle or the horizontal angle. The horizontal angle is parsed
    // from whichever line is current after the optional check.
    line = in.readLine().trim();
    // the side angle line is optional
    double sAngle = 0.0;
    if( line.startsWith("referenceLocation Side Angle")) {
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
    boolean activated = false;
    // Only "true", in any case, turns this on. Anything else, including an empty value, gives
    // false.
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
    // the rayVec line is optional
    Vector3d rayVec = null;
    // The next line is read only when the rayVec line is present. If it is present but not three
    // values in parentheses, rayVec stays null and the line is still consumed.
    if (line.startsWith("rayVec =")) {
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
      if (parenOpenIdx != -1 && parenEndIdx != -1) {
        String strRayVec = line.substring(parenOpenIdx + 1, parenEndIdx);
        StringTokenizer tok = new StringTokenizer(strRayVec, ",");
        if( tok.countTokens() == 3 ) {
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
    // The four reference lines and the centre of gravity line must come in this fixed order. Each
    // becomes null unless it holds exactly three comma-separated values in parentheses, and each
    // line is consumed either way.
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
    Point3d reference1 = null;
    if (parenOpenIdx != -1 && parenEndIdx != -1) {
      String strRef1 = line.substring(parenOpenIdx + 1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strRef1, ",");
      if( tok.countTokens() == 3 ) {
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
      if( tok.countTokens() == 3 ) {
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
      if( tok.countTokens() == 3 ) {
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
      if( tok.countTokens() == 3 ) {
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
      if( tok.countTokens() == 3 ) {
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
    String installationType = line.substring(equalIdx + 1, line.length()).trim();

    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String frameName = line.substring(equalIdx + 1, line.length()).trim();

    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
    // These four flags default to true. Only "false", in any case, turns them off, which is the
    // opposite default to activated and polarity.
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

    // The constructor takes only the vertical and horizontal angles, so the side angle is set
    // separately.
    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
    referenceLocation.setSAngle(sAngle);
    // The box data follows the flags in the same stream, so it must be read after them.
    Box box = CabinetConfigUtil.getPointBox(in);
    Frame frame = Frames.getFrames().getFrame(frameName);
    // An unknown frame name falls back to the default point frame for the box type.
    if( frame == null ) {
      frame = Frames.getFrames().getDefaultPointFrame(box.getType());
    }
    Point mirror = new Point(cabinetName, group.getName(), mainAttenuation, mainDelay, referenceLocation, box, activated);
    mirror.setColor(cabinetColor);
    mirror.setCabinetType(cabinetType);
    mirror.setReference1(reference1);
    mirror.setReference2(reference2);
    mirror.setWorldReference1(worldReference1);
    mirror.setWorldReference2(worldReference2);
    mirror.setCenterOfGravity(centerOfGravity);
    mirror.setInstallationType(installationType);
    mirror.setFrame(frame);
    mirror.setHasMirror(hasMirror);
    mirror.setHasSymmetry(hasSymmetry);
    // The two points are linked both ways: the mirror points back to the point, and the point to
    // the mirror.
    mirror.setMirror(point);
    mirror.setIsMirror(isMirror);
    mirror.setIsSymmetry(isSymmetry);
    mirror.setPolarity(polarity);
    mirror.setRayVec(rayVec);

    point.setMirror(mirror);

    // check unit
    if (!unit.equalsIgnoreCase(Main.unit)) {
      if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
        mirror.convertMetersToFeet();
      } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
        mirror.convertFeetToMeters();
      }
      Util.setReferencePoints(mirror);
      Util.setBoxFields(mirror);
      Util.computeCenterOfGravity(mirror);
      Util.updateFrameData(mirror);
    }

    // The cabinet is added to the group before it is drawn.
    group.addCabinet(mirror);

    if (drawCabinet) {
      MsgHandler.getHandler().drawCabinet(mirror);
    }

    readCount++;

    if (hasSymmetry) {
      // The symmetry record follows in the stream and is read relative to the mirror, not the
      // original point.
      readCount += readPointSymmetry(in, mirror, group, drawCabinet, unit);
    }

    return readCount;
  }

}
