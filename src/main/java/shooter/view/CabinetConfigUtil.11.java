package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

/**
 * Reads cabinet blocks from a line-based config text. The lists below are static and shared by
 * every read. This class only appends to them, so entries gather across all cabinets and groups
 * read.
 */
public class CabinetConfigUtil {
    public static List<String> frameNotFoundList = new ArrayList<String>();
    public static List<String> frameNotFoundCabinetGroupList = new ArrayList<String>();
    public static List<String> frameNotFoundCabinetList = new ArrayList<String>();

    /**
     * Reads one mirror cabinet block and returns how many cabinets it added: 1, plus whatever the
     * symmetry block adds. The reader must be positioned at the "<Mirror>" line. Fields are taken
     * strictly by position, and apart from the optional lines the key text before '=' is not
     * checked. A missing line makes readLine return null and trim throw. A bad number makes the
     * parse throw. Both propagate to the caller.
     */
    public static int readSubMirror(final BufferedReader in, final Sub sub, final CabinetGroup group, final boolean drawCabinet) throws Exception {
		int readCount = 0;
        String line = in.readLine().trim(); // <Mirror>
        line = in.readLine().trim(); // name = 
        int equalIdx = line.indexOf("=");
        // With no '=' on the line, indexOf gives -1 and the whole line becomes the value.
        String cabinetName = line.substring(equalIdx+1,line.length()).trim();
        // The cabinet name must be unique in the group, so a taken name gets a counter suffix on
        // the base name. If "Top" and "Top_1" exist, the loop tries "Top_1", then picks "Top_2".
        // The renamed value is used everywhere below.
        final boolean duplicateExists = group.exists(cabinetName);
        // if it already exists, for now make a new name by adding a number to this name
        if (duplicateExists) {
            int counter = 1;
            final String baseCabinetName = cabinetName;
            boolean stillDuplicateExists = duplicateExists;
            while (stillDuplicateExists) {
                cabinetName = baseCabinetName+"_"+counter;
                stillDuplicateExists = group.exists(cabinetName);
                counter++;
            }
        }
        line = in.readLine().trim(); // cabinetType = 
        equalIdx = line.indexOf("=");
        final String cabinetType = line.substring(equalIdx+1,line.length()).trim();
        line = in.readLine().trim(); // color = 
        int parenOpenIdx = line.indexOf("(");
        int parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        // The color starts as a copy of Colors.blackSpeaker and is kept when the line has no
        // parentheses. Three comma-separated values are expected inside; fewer makes nextToken
        // throw.
        final Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x,Colors.blackSpeaker.y,Colors.blackSpeaker.z);
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            String strColor = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strColor,",");
            String x = tok.nextToken().trim();
            String y = tok.nextToken().trim();
            String z = tok.nextToken().trim();
            cabinetColor.x = Float.parseFloat(x);
            cabinetColor.y = Float.parseFloat(y);
            cabinetColor.z = Float.parseFloat(z);
        }
        line = in.readLine().trim(); // X = 
        equalIdx = line.indexOf("=");
        final String strX = line.substring(equalIdx+1,line.length()).trim();
        final double refX = Double.parseDouble(strX);
        line = in.readLine().trim(); // Y = 
        equalIdx = line.indexOf("=");
        final String strY = line.substring(equalIdx+1,line.length()).trim();
        final double refY = Double.parseDouble(strY);
        line = in.readLine().trim(); // Z = 
        equalIdx = line.indexOf("=");
        final String strZ = line.substring(equalIdx+1,line.length()).trim();
        final double refZ = Double.parseDouble(strZ);
        line = in.readLine().trim(); // Vertical Angle = 
        equalIdx = line.indexOf("=");
        final String strVAngle = line.substring(equalIdx+1,line.length()).trim();
        final double vAngle = Double.parseDouble(strVAngle);
        // The side angle line is optional and is recognised only by the prefix "referenceLocation
        // Side Angle". If it is missing, this line already holds the horizontal angle and sAngle
        // stays 0.0.
        line = in.readLine().trim(); // [Side Angle =]
        double sAngle = 0.0;
        if (line.startsWith("referenceLocation Side Angle")) {
            equalIdx = line.indexOf("=");
            final String strSAngle = line.substring(equalIdx+1,line.length()).trim();
            sAngle = Double.parseDouble(strSAngle);
            line = in.readLine().trim(); // horizontal  angle = 
        }
        // Whichever branch ran above, line now holds the horizontal angle.
        equalIdx = line.indexOf("=");
        final String strHAngle = line.substring(equalIdx+1,line.length()).trim();
        final double hAngle = Double.parseDouble(strHAngle);
        line = in.readLine().trim(); // activated = 
        equalIdx = line.indexOf("=");
        final String strActivated = line.substring(equalIdx+1,line.length()).trim();
        boolean activated = false;
        // Only "true" (any case) sets activated. Any other text, including empty, gives false.
        // Polarity follows the same rule.
        if (strActivated.equalsIgnoreCase("true")) {
            activated = true;
        }
        line = in.readLine().trim(); // mainAttenuation = 
        equalIdx = line.indexOf("=");
        final String strMainAttenuation = line.substring(equalIdx+1,line.length()).trim();
        final double mainAttenuation = Double.parseDouble(strMainAttenuation);
        line = in.readLine().trim(); // mainDelay = 
        equalIdx = line.indexOf("=");
        final String strMainDelay = line.substring(equalIdx+1,line.length()).trim();
        final double mainDelay = Double.parseDouble(strMainDelay);
        line = in.readLine().trim(); // polarity = 
        equalIdx = line.indexOf("=");
        final String strPolarity = line.substring(equalIdx+1, line.length()).trim();
        boolean polarity = false;
        if (strPolarity.equalsIgnoreCase("true")) {
            polarity = true;
        }
        line = in.readLine().trim(); // stackTopArrayPoint = 
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        // Each point stays null unless its parentheses hold exactly three comma-separated values.
        // A null point is still passed to its setter below.
        Point3d stackTopArrayPoint = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            final String strTAP = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strTAP,",");
            if (tok.countTokens() == 3) {
                stackTopArrayPoint = new Point3d();
                final String pX = tok.nextToken().trim();
                final String pY = tok.nextToken().trim();
                final String pZ = tok.nextToken().trim();
                stackTopArrayPoint.x = Double.parseDouble(pX);
                stackTopArrayPoint.y = Double.parseDouble(pY);
                stackTopArrayPoint.z = Double.parseDouble(pZ);
            }
        }
        line = in.readLine().trim(); // bottomArrayPoint = 
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        Point3d bottomArrayPoint = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            final String strBAP = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strBAP,",");
            if (tok.countTokens() == 3) {
                bottomArrayPoint = new Point3d();
                final String pX = tok.nextToken().trim();
                final String pY = tok.nextToken().trim();
                final String pZ = tok.nextToken().trim();
                bottomArrayPoint.x = Double.parseDouble(pX);
                bottomArrayPoint.y = Double.parseDouble(pY);
                bottomArrayPoint.z = Double.parseDouble(pZ);
            }
        }
        // The rayVec line is optional and is recognised only by the prefix "rayVec =". If it is
        // missing, this line is already reference1 and rayVec stays null.
        line = in.readLine().trim(); // [rayVec = ]
        Vector3d rayVec = null;
        if (line.startsWith("rayVec =")) {
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",parenOpenIdx+1);
            if (parenOpenIdx != -1 && parenEndIdx != -1) {
                final String strRayVec = line.substring(parenOpenIdx+1,parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strRayVec,",");
                if (tok.countTokens() == 3) {
                    rayVec = new Vector3d();
                    final String pX = tok.nextToken().trim();
                    final String pY = tok.nextToken().trim();
                    final String pZ = tok.nextToken().trim();
                    rayVec.x = Double.parseDouble(pX);
                    rayVec.y = Double.parseDouble(pY);
                    rayVec.z = Double.parseDouble(pZ);
                }
            }
            line = in.readLine().trim(); // reference1 = 
        }
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        Point3d reference1 = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            final String strRef1 = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strRef1,",");
            if (tok.countTokens() == 3) {
                reference1 = new Point3d();
                final String pX = tok.nextToken().trim();
                final String pY = tok.nextToken().trim();
                final String pZ = tok.nextToken().trim();
                reference1.x = Double.parseDouble(pX);
                reference1.y = Double.parseDouble(pY);
                reference1.z = Double.parseDouble(pZ);
            }
        }
        line = in.readLine().trim(); // reference2 = 
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        Point3d reference2 = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            final String strRef2 = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strRef2,",");
            if (tok.countTokens() == 3) {
                reference2 = new Point3d();
                final String pX = tok.nextToken().trim();
                final String pY = tok.nextToken().trim();
                final String pZ = tok.nextToken().trim();
                reference2.x = Double.parseDouble(pX);
                reference2.y = Double.parseDouble(pY);
                reference2.z = Double.parseDouble(pZ);
            }
        }
        line = in.readLine().trim(); // worldReference1 = 
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        Point3d worldReference1 = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            final String strWRef1 = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strWRef1,",");
            if (tok.countTokens() == 3) {
                worldReference1 = new Point3d();
                final String pX = tok.nextToken().trim();
                final String pY = tok.nextToken().trim();
                final String pZ = tok.nextToken().trim();
                worldReference1.x = Double.parseDouble(pX);
                worldReference1.y = Double.parseDouble(pY);
                worldReference1.z = Double.parseDouble(pZ);
            }
        }
        line = in.readLine().trim(); // worldReference2 = 
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        Point3d worldReference2 = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            final String strWRef2 = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strWRef2,",");
            if (tok.countTokens() == 3) {
                worldReference2 = new Point3d();
                final String pX = tok.nextToken().trim();
                final String pY = tok.nextToken().trim();
                final String pZ = tok.nextToken().trim();
                worldReference2.x = Double.parseDouble(pX);
                worldReference2.y = Double.parseDouble(pY);
                worldReference2.z = Double.parseDouble(pZ);
            }
        }
        line = in.readLine().trim(); // centerOfGravity = 
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        Point3d centerOfGravity = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            final String strCenterOfGravity = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strCenterOfGravity,",");
            if (tok.countTokens() == 3) {
                centerOfGravity = new Point3d();
                final String pX = tok.nextToken().trim();
                final String pY = tok.nextToken().trim();
                final String pZ = tok.nextToken().trim();
                centerOfGravity.x = Double.parseDouble(pX);
                centerOfGravity.y = Double.parseDouble(pY);
                centerOfGravity.z = Double.parseDouble(pZ);
            }
        }
        line = in.readLine().trim(); // constraint1 = 
        equalIdx = line.indexOf("=");
        final String strConstraint1 = line.substring(equalIdx+1,line.length()).trim();
        final double constraint1 = Double.parseDouble(strConstraint1);
        line = in.readLine().trim(); // constraint2 = 
        equalIdx = line.indexOf("=");
        final String strConstraint2 = line.substring(equalIdx+1,line.length()).trim();
        final double constraint2 = Double.parseDouble(strConstraint2);
        line = in.readLine().trim(); // twoDCenterOfGravity = 
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        Point3d twoDCenterOfGravity = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            final String strTwoDCenterOfGravity = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strTwoDCenterOfGravity,",");
            if (tok.countTokens() == 3) {
                twoDCenterOfGravity = new Point3d();
                final String pX = tok.nextToken().trim();
                final String pY = tok.nextToken().trim();
                final String pZ = tok.nextToken().trim();
                twoDCenterOfGravity.x = Double.parseDouble(pX);
                twoDCenterOfGravity.y = Double.parseDouble(pY);
                twoDCenterOfGravity.z = Double.parseDouble(pZ);
            }
        }
        line = in.readLine().trim(); // twoDconstraint1 = 
        equalIdx = line.indexOf("=");
        final String strTwoDConstraint1 = line.substring(equalIdx+1,line.length()).trim();
        final double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);
        line = in.readLine().trim(); // twoDconstraint2 = 
        equalIdx = line.indexOf("=");
        final String strTwoDConstraint2 = line.substring(equalIdx+1,line.length()).trim();
        final double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);
        // The two maxConstraint lines are optional. A line starting with "installationType" means
        // they are absent, and both keep MainPanelDisplay.DEFAULT_HOIST_LIMIT. Otherwise two
        // values are read, and the line after them must be installationType.
        line = in.readLine().trim(); // maxConstraint1 =  or installationType = 
        double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        if (!line.startsWith("installationType")) {
            equalIdx = line.indexOf("=");
            final String strMaxConstraint1 = line.substring(equalIdx+1,line.length()).trim();
            maxConstraint1 = Double.parseDouble(strMaxConstraint1);
            line = in.readLine().trim(); // maxConstraint2 = 
            equalIdx = line.indexOf("=");
            final String strMaxConstraint2 = line.substring(equalIdx+1,line.length()).trim();
            maxConstraint2 = Double.parseDouble(strMaxConstraint2);
            line = in.readLine().trim(); 
            // installationType = 
        }
        equalIdx = line.indexOf("=");
        final String installationType = line.substring(equalIdx+1,line.length()).trim();
        line = in.readLine().trim(); // hangingType = 
        equalIdx = line.indexOf("=");
        final String strHangingType = line.substring(equalIdx+1,line.length()).trim();
        // hangingType must be a plain integer. Text such as "1.0" throws.
        final int hangingType = Integer.parseInt(strHangingType);
        line = in.readLine().trim(); // frameType = 
        equalIdx = line.indexOf("=");
        final String frameName = line.substring(equalIdx+1,line.length()).trim();
        line = in.readLine().trim(); // frontLength = 
        equalIdx = line.indexOf("=");
        final String strFrontLength = line.substring(equalIdx+1,line.length()).trim();
        final double frontLength = Double.parseDouble(strFrontLength);
        line = in.readLine().trim(); // hangingPoint = 
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        Point3d hangingPoint = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            final String strHangingPoint = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strHangingPoint,",");
            if (tok.countTokens() == 3) {
                hangingPoint = new Point3d();
                final String pX = tok.nextToken().trim();
                final String pY = tok.nextToken().trim();
                final String pZ = tok.nextToken().trim();
                hangingPoint.x = Double.parseDouble(pX);
                hangingPoint.y = Double.parseDouble(pY);
                hangingPoint.z = Double.parseDouble(pZ);
            }
        }
        line = in.readLine().trim(); // oneBracket = 
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
        Point3d oneBracket = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            final String strOneBracket = line.substring(parenOpenIdx+1,parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strOneBracket,",");
            if (tok.countTokens() == 3) {
                oneBracket = new Point3d();
                final String pX = tok.nextToken().trim();
                final String pY = tok.nextToken().trim();
                final String pZ = tok.nextToken().trim();
                oneBracket.x = Double.parseDouble(pX);
                oneBracket.y = Double.parseDouble(pY);
                oneBracket.z = Double.parseDouble(pZ);
            }
        }
        line = in.readLine().trim();  // hangingNotPossible = 
        equalIdx = line.indexOf("=");
        final String strHangingNotPossible = line.substring(equalIdx+1,line.length()).trim();
        // These four flags work the other way from activated and polarity. They default to true,
        // and only "false" (any case) clears them.
        boolean hangingNotPossible = true;
        if (strHangingNotPossible.equalsIgnoreCase("false")) {
            hangingNotPossible = false;
        }
        line = in.readLine().trim();  // hasMirror = 
        equalIdx = line.indexOf("=");
        final String strHasMirror = line.substring(equalIdx+1,line.length()).trim();
        boolean hasMirror = true;
        if (strHasMirror.equalsIgnoreCase("false")) {
            hasMirror = false;
        }
        line = in.readLine().trim();  // hasSymmetry = 
        equalIdx = line.indexOf("=");
        final String strHasSymmetry = line.substring(equalIdx+1,line.length()).trim();
        boolean hasSymmetry = true;
        if (strHasSymmetry.equalsIgnoreCase("false")) {
            hasSymmetry = false;
        }
        line = in.readLine().trim();  // isMirror = 
        equalIdx = line.indexOf("=");
        final String strIsMirror = line.substring(equalIdx+1,line.length()).trim();
        boolean isMirror = true;
        if (strIsMirror.equalsIgnoreCase("false")) {
            isMirror = false;
        }
        line = in.readLine().trim();  // isSymmetry = 
        equalIdx = line.indexOf("=");
        final String strIsSymmetry = line.substring(equalIdx+1,line.length()).trim();
        boolean isSymmetry = true;
        if (strIsSymmetry.equalsIgnoreCase("false")) {
            isSymmetry = false;
        }
        line = in.readLine().trim();  // numBoxes = 
        equalIdx = line.indexOf("=");
        final String strNumBoxes = line.substring(equalIdx+1,line.length()).trim();
        final int numBoxes = Integer.parseInt(strNumBoxes);
        // The side angle is not a constructor argument, so it is set separately right after
        // construction.
        final ReferenceLocation referenceLocation = new ReferenceLocation(refX,refY,refZ,vAngle,hAngle);
        referenceLocation.setSAngle(sAngle);
        List<Box> boxList = new ArrayList<Box>();
        // addSubBoxes consumes further lines from the same reader. It must run here, after
        // numBoxes, so the symmetry block read at the end starts at the right line.
        if (numBoxes > 0)
            addSubBoxes(in,numBoxes,boxList,mainAttenuation);
        Frame frame = Frames.getFrames().getFrame(frameName);
        boolean updateAngles = false;
        // The frame name was not found. The three standard names leave updateAngles false. Any
        // other unknown name sets it, so the mirror's angles are recomputed after it is built.
        if (frame == null) {
            // handle the standard frames used for E-218/E-219/E-119
            if (frameName.equalsIgnoreCase("Standard Frame For E-218") ||
                    frameName.equalsIgnoreCase("Standard Frame For E-219") ||
                    frameName.equalsIgnoreCase("Standard Frame For E-119")
            ) {
                /* do nothing here */
            } else updateAngles = true;
            // An unknown frame requires at least one box, because the default frame is chosen by
            // the first box's type. If numBoxes was zero or negative, boxList is empty and get(0)
            // throws here.
            final String boxType = boxList.get(0).getType();
            // Only "Flown" and "Stack" (any case) pick a default frame. Any other installation
            // type leaves frame null, and null is passed to setFrame.
            if (installationType.equalsIgnoreCase("Flown")) {
                frame = Frames.getFrames().getDefaultFlownFrame(boxType);
            }
            else if (installationType.equalsIgnoreCase("Stack")) {
                frame = Frames.getFrames().getDefaultStackingFrame(boxType);
            }
            // Each missing frame name is recorded once, whatever group or cabinet used it.
            if (!frameNotFoundList.contains(frameName)) {
                frameNotFoundList.add(frameName);
            }
            // The group list and the cabinet list are appended together, so entry i of one pairs
            // with entry i of the other. Each pair is recorded once, while each missing frame name
            // is recorded once on its own.
            if (!alreadyAddedFrameNotFound(group.getName(),cabinetName)) {
                frameNotFoundCabinetGroupList.add(group.getName());
                frameNotFoundCabinetList.add(cabinetName);
            }
        }
        final Sub mirror = new Sub(cabinetName,group.getName(),mainAttenuation,mainDelay,referenceLocation,activated,boxList);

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
        // The link goes both ways. The new cabinet points to sub here, and sub points back to it
        // below.
        mirror.setMirror(sub);
        mirror.setIsMirror(isMirror);
        mirror.setIsSymmetry(isSymmetry);
        mirror.setPolarity(polarity);
        mirror.setRayVec(rayVec);
        
        sub.setMirror(mirror);
        // Runs only after every setter and both mirror links, so the recomputation sees the
        // complete cabinet.
        if (updateAngles) {
            updateSubAnglesWoGUIAnd3DUpdate(0, mirror);
        }
        
        // Any failure while updating frame data is ignored. The cabinet is still added to the
        // group and drawn.
        try {
            Util.updateFrameData(mirror);
        } catch (final Exception exc) {
        }
        // The cabinet is added to the group before it is drawn. Drawing happens only when
        // drawCabinet is set.
        group.addCabinet(mirror);
        if (drawCabinet)
            MsgHandler.getHandler().drawCabinet(mirror);


        ++readCount;
        // A symmetry block follows directly in the reader only when hasSymmetry is true. It is
        // read with this new cabinet as its base, and its count is added to this one.
        if (hasSymmetry) {
            readCount += readSubSymmetry(in,mirror,group,drawCabinet);
        }
		return readCount;
	}

}
