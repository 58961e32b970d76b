package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.CabinetType;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

/**********************************************************************************************
    Contains utility methods used when a configuration is loaded.
***********************************************************************************************/
public class CabinetConfigUtil
{
    /**
     * These static lists build up across every call. Nothing in this class clears them, so entries
     * from an earlier load stay until they are cleared elsewhere.
     */
    public static List<String> frameNotFoundList = new ArrayList<String>();
    /**
     * This list and frameNotFoundCabinetList are parallel. Index i in both forms one
     * group/subarray pair, so they must only ever be added to together.
     */
    public static List<String> frameNotFoundCabinetGroupList = new ArrayList<String>();
    public static List<String> frameNotFoundCabinetList = new ArrayList<String>();

    /**
     * Reads numColumns sub blocks from the reader. Fields are taken by position in a fixed line
     * order, and keys are only checked for the optional lines. If the stream ends early, readLine
     * returns null and trim throws. Any NumberFormatException from a bad value aborts the whole
     * call, and subs added before it stay in subList.
     */
    public static void addColumns(BufferedReader in, int numColumns, String groupName,
                                  String subArrayName, List<Sub> subList)
        throws Exception
    {
        // The first line is read and discarded before any column is parsed.
        String line = in.readLine().trim();
        for(int i = 0; i < numColumns; i++){
            // Each column starts with one line that is skipped before the cabinet name.
            line = in.readLine().trim();

            /** Parsing Cabinet name */
            line = in.readLine().trim();
            int equalIdx = line.indexOf("=");
            // The value is everything after the first "=", trimmed. "cabinetName = Sub 1" gives
            // "Sub 1". A line with no "=" gives indexOf -1, so the whole trimmed line becomes the
            // value.
            String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

            /** Parsing mainLevel name */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strMainLevel = line.substring(equalIdx + 1, line.length()).trim();

            /** Parsing cabinet color */
            line = in.readLine().trim();
            int parenOpenIdx = line.indexOf("(");
            // The ")" search starts after the "(", so a ")" before the "(" is not matched.
            int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            // A new Color3f is built from the default's components, so writing parsed values into
            // it leaves Colors.blackSpeaker unchanged. If the line has no parentheses, the default
            // colour is kept.
            Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x,
                                               Colors.blackSpeaker.y,
                                               Colors.blackSpeaker.z);
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
                // Unlike the point fields, the colour has no token count check. Fewer than three
                // components make nextToken throw NoSuchElementException, and any extra components
                // are ignored. "(0.2, 0.3, 0.4)" gives x=0.2, y=0.3, z=0.4.
                StringTokenizer tok = new StringTokenizer(strColor, ",");
                String x = tok.nextToken().trim();
                String y = tok.nextToken().trim();
                String z = tok.nextToken().trim();
                cabinetColor.x = Float.parseFloat(x);
                cabinetColor.y = Float.parseFloat(y);
                cabinetColor.z = Float.parseFloat(z);
            }


            /** Parsing referenceLocation X coordinate */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strX = line.substring(equalIdx + 1, line.length()).trim();
            double refX = Double.parseDouble(strX);

            /** Parsing referenceLocation Y coordinate */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strY = line.substring(equalIdx + 1, line.length()).trim();
            double refY = Double.parseDouble(strY);

            /** Parsing referenceLocation Z coordinate */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strZ = line.substring(equalIdx + 1, line.length()).trim();
            double refZ = Double.parseDouble(strZ);

            /** Parsing referenceLocation Vertical angle */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strVAngle = line.substring(equalIdx + 1, line.length()).trim();
            double vAngle = Double.parseDouble(strVAngle);

            /** Parsing referenceLocation Side angle */
            line = in.readLine().trim();
            // The side angle line is optional and sits between the vertical and horizontal angles.
            // When it is absent, sAngle stays 0 and the line already read is the horizontal angle
            // line, so no extra read is done.
            double sAngle = 0;
            if(line.startsWith("referenceLocation Side Angle")){
                equalIdx = line.indexOf("=");
                String strSAngle = line.substring(equalIdx + 1, line.length()).trim();
                sAngle = Double.parseDouble(strSAngle);

                line = in.readLine().trim();
            }

            /** Parsing referenceLocation Horizontal angle */
            equalIdx = line.indexOf("=");
            String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
            double hAngle = Double.parseDouble(strHAngle);

            /** Parsing cabinet activated */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strActivated = line.substring(equalIdx + 1, line.length()).trim();
            boolean activated = false;
            // Only "true", in any case, activates the cabinet. Any other value, including an empty
            // one, leaves it inactive.
            if(strActivated.equalsIgnoreCase("true")){
                activated = true;
            }
            /** Parsing cabinet mainAttenuation */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strMainAttenuation = line.substring(equalIdx + 1, line.length()).trim();
            double mainAttenuation = Double.parseDouble(strMainAttenuation);

            /** Parsing cabinet mainDelay */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strMainDelay = line.substring(equalIdx + 1, line.length()).trim();
            double mainDelay = Double.parseDouble(strMainDelay);

            /** Parsing Polarity */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strPolarity = line.substring(equalIdx + 1, line.length()).trim();
            boolean polarity = false;
            if(strPolarity.equalsIgnoreCase("true")){
                polarity = true;
            }
            /** Parsing stack top array point */
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            // The point stays null unless the line has parentheses holding exactly three
            // comma-separated values. "(1, 2, 3)" gives (1.0, 2.0, 3.0), and "(1, 2)" gives null.
            // The same rule applies to every point read below.
            Point3d stackTopArrayPoint = null;
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strTAP = line.substring(parenOpenIdx + 1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strTAP, ",");
                if(tok.countTokens() == 3){
                    stackTopArrayPoint = new Point3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    stackTopArrayPoint.x = Double.parseDouble(pX);
                    stackTopArrayPoint.y = Double.parseDouble(pY);
                    stackTopArrayPoint.z = Double.parseDouble(pZ);
                }
            }

            /** Parsing bottom array point */
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            Point3d bottomArrayPoint = null;
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strBAP = line.substring(parenOpenIdx + 1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strBAP, ",");
                if(tok.countTokens() == 3){
                    bottomArrayPoint = new Point3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    bottomArrayPoint.x = Double.parseDouble(pX);
                    bottomArrayPoint.y = Double.parseDouble(pY);
                    bottomArrayPoint.z = Double.parseDouble(pZ);
                }
            }

            /** Parsing ray vec if exists */
            line = in.readLine().trim();
            Vector3d rayVec = null;
            // The ray vector line is optional and is detected only by the exact trimmed prefix
            // "rayVec =". Otherwise the current line is left for reference 1, so the two must stay
            // in this order.
            if(line.startsWith("rayVec =")){
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                if(parenOpenIdx != -1 && parenEndIdx != -1){
                    String strRayVec = line.substring(parenOpenIdx + 1, parenEndIdx);
                    StringTokenizer tok = new StringTokenizer(strRayVec, ",");
                    if(tok.countTokens() == 3){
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

            /** Parsing reference 1 */
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            Point3d reference1 = null;
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strRef1 = line.substring(parenOpenIdx + 1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strRef1, ",");
                if(tok.countTokens() == 3){
                    reference1 = new Point3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    reference1.x = Double.parseDouble(pX);
                    reference1.y = Double.parseDouble(pY);
                    reference1.z = Double.parseDouble(pZ);
                }
            }

            /** Parsing reference 2 */
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            Point3d reference2 = null;
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strRef2 = line.substring(parenOpenIdx + 1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strRef2, ",");
                if(tok.countTokens() == 3){
                    reference2 = new Point3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    reference2.x = Double.parseDouble(pX);
                    reference2.y = Double.parseDouble(pY);
                    reference2.z = Double.parseDouble(pZ);
                }
            }

            /** Parsing world reference 1 */
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            Point3d worldReference1 = null;
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strWRef1 = line.substring(parenOpenIdx + 1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strWRef1, ",");
                if(tok.countTokens() == 3){
                    worldReference1 = new Point3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    worldReference1.x = Double.parseDouble(pX);
                    worldReference1.y = Double.parseDouble(pY);
                    worldReference1.z = Double.parseDouble(pZ);
                }
            }

            /** Parsing world reference 2 */
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            Point3d worldReference2 = null;
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strWRef2 = line.substring(parenOpenIdx + 1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strWRef2, ",");
                if(tok.countTokens() == 3){
                    worldReference2 = new Point3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    worldReference2.x = Double.parseDouble(pX);
                    worldReference2.y = Double.parseDouble(pY);
                    worldReference2.z = Double.parseDouble(pZ);
                }
            }

            /** Parsing Center of gravity for cabinet */
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            Point3d centerOfGravity = null;
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strCenterOfGravity = line.substring(parenOpenIdx + 1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strCenterOfGravity, ",");
                if(tok.countTokens() == 3){
                    centerOfGravity = new Point3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    centerOfGravity.x = Double.parseDouble(pX);
                    centerOfGravity.y = Double.parseDouble(pY);
                    centerOfGravity.z = Double.parseDouble(pZ);
                }
            }

            /** Parsing constraint 1 */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
            double constraint1 = Double.parseDouble(strConstraint1);

            /** Parsing constraint 2 */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
            double constraint2 = Double.parseDouble(strConstraint2);

            /** Parsing 2D center of gravity */
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            Point3d twoDCenterOfGravity = null;
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strTwoDCenterOfGravity = line.substring(parenOpenIdx + 1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strTwoDCenterOfGravity, ",");
                if(tok.countTokens() == 3){
                    twoDCenterOfGravity = new Point3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    twoDCenterOfGravity.x = Double.parseDouble(pX);
                    twoDCenterOfGravity.y = Double.parseDouble(pY);
                    twoDCenterOfGravity.z = Double.parseDouble(pZ);
                }
            }

            /** Parsing 2D constraint 1 */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strTwoDConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
            double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);

            /** Parsing 2D constraint 2 */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strTwoDConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
            double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);

            /** Parsing max constraint 1 */
            line = in.readLine().trim();
            // Both max constraints default to DEFAULT_HOIST_LIMIT. They must appear as a pair. If
            // only the first is present, the installation type line is parsed as the second and
            // Double.parseDouble throws.
            double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
            double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;

            /** Max constraints 1 and 2 are optional; if the line is already the installation type,
                the defaults are kept */
            if(!line.startsWith("installationType")){
                equalIdx = line.indexOf("=");
                String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
                maxConstraint1 = Double.parseDouble(strMaxConstraint1);

                /** Parsing max constraint 2 */
                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
                maxConstraint2 = Double.parseDouble(strMaxConstraint2);

                line = in.readLine().trim();
            }

            /** Parsing installation type */
            equalIdx = line.indexOf("=");
            String installationType = line.substring(equalIdx +1, line.length()).trim();

            /** Parsing hanging type */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strHangingType = line.substring(equalIdx + 1, line.length()).trim();
            // The hanging type must be a plain integer. "2.0" makes Integer.parseInt throw.
            int hangingType = Integer.parseInt(strHangingType);

            /** Parsing frame name */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String frameName = line.substring(equalIdx + 1, line.length()).trim();

            /** Parsing frame front length */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strFrontLength = line.substring(equalIdx + 1, line.length()).trim();
            double frontLength = Double.parseDouble(strFrontLength);

            /** Parsing hanging point */
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            Point3d hangingPoint = null;
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strHangingPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strHangingPoint, ",");
                if(tok.countTokens() == 3){
                    hangingPoint = new Point3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    hangingPoint.x = Double.parseDouble(pX);
                    hangingPoint.y = Double.parseDouble(pY);
                    hangingPoint.z = Double.parseDouble(pZ);
                }
            }

            /** Parsing one bracket position */
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            Point3d oneBracket = null;
            if(parenOpenIdx != -1 && parenEndIdx != -1){
                String strOneBracket = line.substring(parenOpenIdx + 1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strOneBracket, ",");
                if(tok.countTokens() == 3){
                    oneBracket = new Point3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    oneBracket.x = Double.parseDouble(pX);
                    oneBracket.y = Double.parseDouble(pY);
                    oneBracket.z = Double.parseDouble(pZ);
                }
            }

            /** Parsing hanging not possible */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strHangingNotPossible = line.substring(equalIdx + 1, line.length()).trim();
            // These flags use the reverse rule from activated and polarity. They default to true,
            // and only "false", in any case, clears them, so an unexpected value reads as true.
            boolean hangingNotPossible = true;
            if(strHangingNotPossible.equalsIgnoreCase("false")){
                hangingNotPossible = false;
            }

            /** Parsing has mirror */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
            boolean hasMirror = true;
            if(strHasMirror.equalsIgnoreCase("false")){
                hasMirror = false;
            }

            /** Parsing has symmetry */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
            boolean hasSymmetry = true;
            if(strHasSymmetry.equalsIgnoreCase("false")){
                hasSymmetry = false;
            }

            /** Parsing is mirror */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
            boolean isMirror = true;
            if(strIsMirror.equalsIgnoreCase("false")){
                isMirror = false;
            }

            /** Parsing is symmetry */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
            boolean isSymmetry = true;
            if(strIsSymmetry.equalsIgnoreCase("false")){
                isSymmetry = false;
            }


            /** Parsing number of boxes */
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
            int numBoxes = Integer.parseInt(strNumBoxes);

            /** Reference location */
            ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY,
                                                                        refZ, vAngle,
                                                                        hAngle);
            // The side angle is set separately because the ReferenceLocation constructor takes
            // only the vertical and horizontal angles.
            referenceLocation.setSAngle(sAngle);

            /** Add boxes for the sub */
            List<Box> boxList = new ArrayList<Box>();
            // A count of zero or less reads no box lines and leaves the box list empty.
            if(numBoxes > 0){
                // The reader is passed on, so the box lines for this sub follow directly in the
                // stream before the next column.
                addSubBoxes(in, numBoxes, boxList, mainAttenuation);
            }

            /** find the frame that is to be used */
            Frame frame = Frames.getFrames().getFrame(frameName);

            /** if the frame is not found and is not one of the standard frames,
                it was a custom or default frame, and the angles need to be updated */
            boolean updateAngles = false;
            if(frame == null){
                // A missing frame with one of these three standard names gets a default frame but
                // keeps its angles. Any other missing name also marks the angles for update. The
                // name comparison ignores case.
                if(!frameName.equalsIgnoreCase("Standard Frame For E-218") &&
                   !frameName.equalsIgnoreCase("Standard Frame For E-219") &&
                   !frameName.equalsIgnoreCase("Standard Frame For E-119")) {
                    updateAngles = true;
                }

                // When the frame is missing, the first box's type picks the default frame. A sub
                // with zero boxes would make get(0) throw IndexOutOfBoundsException, so a missing
                // frame needs at least one box.
                String boxType = boxList.get(0).getType();
                // Only "Flown" or "Stack", in any case, picks a default frame. Any other
                // installation type leaves the frame null on the sub.
                if(installationType.equalsIgnoreCase("Flown")){
                    frame = Frames.getFrames().getDefaultFlownFrame(boxType);
                }
                else if(installationType.equalsIgnoreCase("Stack")){
                    frame = Frames.getFrames().getDefaultStackingFrame(boxType);
                }

                /** this frame is not in the frame list */
                if(!frameNotFoundList.contains(frameName)){
                    frameNotFoundList.add(frameName);
                }

                /** Add the cabinet name and subarray name, if not already there */
                if(!alreadyAddedFrameNotFound(groupName, subArrayName)){
                    frameNotFoundCabinetGroupList.add(groupName);
                    frameNotFoundCabinetList.add(subArrayName);
                }
            }

            /** Construct the sub and set its attributes */
            Sub sub = new Sub(cabinetName, groupName, mainAttenuation, mainDelay,
                              referenceLocation, activated, boxList);
            sub.setColor(cabinetColor);
            sub.setCabinetType(CabinetType.Sub);
            sub.setStackTopArrayPoint(stackTopArrayPoint);
            sub.setBottomArrayPoint(bottomArrayPoint);
            sub.setReference1(reference1);
            sub.setReference2(reference2);
            sub.setWorldReference1(worldReference1);
            sub.setWorldReference2(worldReference2);
            sub.setCenterOfGravity(centerOfGravity);
            sub.setConstraint1(constraint1);
            sub.setConstraint2(constraint2);
            sub.setTwoDCenterOfGravity(twoDCenterOfGravity);
            sub.setTwoDConstraint1(twoDConstraint1);
            sub.setTwoDConstraint2(twoDConstraint2);
            sub.setMaxConstraint1(maxConstraint1);
            sub.setMaxConstraint2(maxConstraint2);
            sub.setInstallationType(installationType);
            sub.setHangingType(hangingType);
            sub.setFrame(frame);
            sub.setFrontLength(frontLength);
            sub.setHangingPoint(hangingPoint);
            sub.setOneBracket(oneBracket);
            sub.setHangingNotPossible(hangingNotPossible);
            sub.setHasMirror(hasMirror);
            sub.setHasSymmetry(hasSymmetry);
            sub.setIsMirror(isMirror);
            sub.setIsSymmetry(isSymmetry);
            sub.setPolarity(polarity);
            sub.setRayVec(rayVec);

            /** set the subarray name */
            sub.setSubArrayName(subArrayName);

            // The angle update runs only after every attribute, including the fallback frame, has
            // been set on the sub.
            if(updateAngles){
                updateSubAnglesWoGUIAnd3DUpdate(0, sub);
            }

            // Any exception from updating the frame data is discarded. The sub is still added with
            // the attributes set above.
            try{ Util.updateFrameData(sub); }
            catch(Exception exc){}

            // Subs are appended in the order their columns appear in the stream.
            subList.add(sub);
        }
    }

    /** Checks whether the group name and cabinet name were already added */
    public static boolean alreadyAddedFrameNotFound(String groupName, String cabinetName)
    {
        /** search list to see if already added, return true if already added */
        boolean alreadyAdded = false;

        // This relies on both lists having the same length. That holds because addColumns always
        // adds to them together.
        for(int i = 0; i < frameNotFoundCabinetGroupList.size(); i++){
            String grp = frameNotFoundCabinetGroupList.get(i);
            String cab = frameNotFoundCabinetList.get(i);
            // The match is exact and case-sensitive on both names.
            if(grp.equals(groupName) && cab.equals(cabinetName)){
                alreadyAdded = true;
                break;
            }
        }

        return alreadyAdded;
    }
}
