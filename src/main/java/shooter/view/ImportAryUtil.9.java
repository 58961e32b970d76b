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

/**
 * Reads cabinet records from a line-oriented text export, one field per line in a fixed order.
 */
public class ImportAryUtil {

    /**
     * Reads one mirror cabinet that follows its source sub, links the two both ways and adds the
     * mirror to the group. Returns how many cabinets were read: 1, plus whatever the symmetry
     * record adds when hasSymmetry is true. Fields are taken by position, not by key, so a missing
     * line shifts every later field. Running out of lines makes readLine return null and trim
     * throw a NullPointerException.
     */
    public static int readSubMirror(BufferedReader in, Sub sub, CabinetGroup group, boolean drawCabinet, String unit)
            throws Exception {
        int readCount = 0;
        // The first line of the record is read and dropped; only the lines after it carry values.
        String line = in.readLine().trim();

        line = in.readLine().trim();
        // With no "=" on a line, indexOf gives -1 and the substring becomes the whole trimmed
        // line.
        int equalIdx = line.indexOf("=");
        String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

        boolean duplicateExists = group.exists(cabinetName);
        String baseCabinetName = cabinetName;
        int counter = 1;
        // Appends an increasing suffix until the name is unused in the group. For example, if
        // "Sub" and "Sub_1" both exist, the mirror becomes "Sub_2".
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
        // The default color is a new Color3f built from the blackSpeaker components, so assigning
        // the parsed values below leaves the shared constant unchanged.
        Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
            String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strColor, ",");
            // This line expects exactly three comma-separated components. Fewer makes nextToken
            // throw, and any extra ones are ignored.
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

        // The side angle line is optional. When it is absent, the line just read already holds the
        // horizontal angle, and sAngle stays 0.0.
        line = in.readLine().trim();
        double sAngle = 0.0;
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
        boolean activated = false;
        // Only "true", in any case, sets the flag. Any other text leaves it false.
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
        // Each point stays null unless the line has a parenthesised group of exactly three
        // comma-separated values. A null point is passed straight to its setter.
        Point3d stackTopArrayPoint = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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

        // the rayVec line is optional; read it only if present
        line = in.readLine().trim();
        Vector3d rayVec = null;
        if (line.startsWith("rayVec =")) {
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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

            // The next line is read only when rayVec was present. Otherwise the current line is
            // already the reference1 line.
            line = in.readLine().trim();
        }

        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        Point3d reference1 = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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

        // The two max constraint lines are optional as a pair and are detected by the next line
        // not starting with "installationType". When they are absent, both limits keep
        // DEFAULT_HOIST_LIMIT and the current line is the installation type.
        line = in.readLine().trim();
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

            line = in.readLine().trim();
        }

        // The installation type is kept as raw text, without parsing.
        equalIdx = line.indexOf("=");
        String installationType = line.substring(equalIdx + 1, line.length()).trim();

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHangingType = line.substring(equalIdx + 1, line.length()).trim();
        // A non-integer hanging type throws NumberFormatException, which ends the whole read.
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
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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
        // These four flags default to true. Only "false", in any case, clears them, so any other
        // text reads as true.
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
        // The box count decides how many following lines belong to this record. Zero or a negative
        // count reads no box lines.
        int numBoxes = Integer.parseInt(strNumBoxes);

        // The side angle is set separately because the constructor takes only the vertical and
        // horizontal angles.
        ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
        referenceLocation.setSAngle(sAngle);

        List<Box> boxList = new ArrayList<Box>();
        // Box lines come directly after the count and must be consumed here, before any symmetry
        // record that follows in the stream.
        if (numBoxes > 0) {
            CabinetConfigUtil.addSubBoxes(in, numBoxes, boxList, mainAttenuation);
        }

        Sub mirror = new Sub(cabinetName, group.getName(), mainAttenuation, mainDelay, referenceLocation, activated,
                boxList);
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
        // The frame is resolved by name from the shared Frames registry, not stored as text.
        mirror.setFrame(Frames.getFrames().getFrame(frameName));
        mirror.setFrontLength(frontLength);
        mirror.setHangingPoint(hangingPoint);
        mirror.setOneBracket(oneBracket);
        mirror.setHangingNotPossible(hangingNotPossible);
        mirror.setHasMirror(hasMirror);
        mirror.setHasSymmetry(hasSymmetry);
        // The mirror points back to its source sub, and the sub is then pointed at the mirror.
        // Both sides of the link are set here.
        mirror.setMirror(sub);
        mirror.setIsMirror(isMirror);
        mirror.setIsSymmetry(isSymmetry);
        mirror.setPolarity(polarity);
        mirror.setRayVec(rayVec);

        sub.setMirror(mirror);

        // Values are converted only when the file's unit differs from the current unit. When the
        // units differ but match neither metric/English pairing, nothing is converted, yet the
        // recomputation below still runs.
        if (!unit.equalsIgnoreCase(Main.unit)) {
            if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                mirror.convertMetersToFeet();
            } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                mirror.convertFeetToMeters();
            }
            // The recomputation runs after conversion, so the derived reference points, box
            // fields, center of gravity and frame data are built from values in the current unit.
            Util.setReferencePoints(mirror);
            Util.setBoxFields(mirror);
            Util.computeCenterOfGravity(mirror);
            Util.updateFrameData(mirror);
        }

        // The cabinet is added to the group only after conversion, so the group never holds
        // unconverted values. Drawing happens after the add.
        group.addCabinet(mirror);
        if (drawCabinet) {
            MsgHandler.getHandler().drawCabinet(mirror);
        }
        readCount++;

        if (hasSymmetry) {
            // The symmetry record follows this mirror's record and boxes in the stream and is read
            // with the mirror as its source. Its count is added to this one.
            readCount += readSubSymmetry(in, mirror, group, drawCabinet, unit);
        }

        return readCount;
    }

}
