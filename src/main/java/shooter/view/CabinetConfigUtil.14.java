package shooter.view;

import java.io.BufferedReader;
import java.util.List;
import java.util.StringTokenizer;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.Preset;

/**
 * Static helpers that read box records from a line-based text config into Box objects. Every read
 * is positional: each field must sit on its own line in the expected order, and a reordered or
 * missing line shifts every later field.
 */
public class CabinetConfigUtil {
    /**
     * Set to true whenever any box's attenuation is clamped by either method, and never reset to
     * false here. It stays true across later loads until something else clears it.
     */
    public static boolean gainAdjusted = false;
    /**
     * Reads one header line, then numBoxes records of 14 lines each (15 when a "preset =" line is
     * present). Each parsed box is appended to boxList in file order. On a parse error the boxes
     * already added stay in the list. Reading past end of stream fails on trim() of a null line.
     */
    public static void addYArrayBoxes(BufferedReader in, int numBoxes, List<Box> boxList, double mainGain)
    throws Exception {
        // first line is read and skipped
        String line = in.readLine().trim();
        // When numBoxes is zero or negative, only the header line is consumed and no box is added.
        for (int i=0; i<numBoxes; i++) {
            // Offset.
            line = in.readLine().trim();
            // type
            line = in.readLine().trim();
            // The value is everything after the first '='. If there is no '=', indexOf returns -1
            // and the whole trimmed line becomes the value.
            int equalIdx = line.indexOf("=");
            String boxType = line.substring(equalIdx + 1, line.length());
            boxType = boxType.trim();
            // preset
            String strPreset = Preset.NONE;
            line = in.readLine().trim();
            // The preset line is optional. When it is absent, the line just read is already the
            // display-angle line. So the else branch must not read another line, and the angle
            // parsing below reuses "line" as it stands.
            if (line.startsWith("preset =")) {
                equalIdx = line.indexOf("=");
                strPreset = line.substring(equalIdx + 1, line.length());
                strPreset = strPreset.trim();
                // Hack-fix to clean up [IS] S 118 EF [NONE]
                if ((boxType.equals("IS 118") || boxType.equals("S 118")) &&
                        strPreset.equals(Preset.EF)) {
                    strPreset = Preset.NONE;
                }
                // read next line
                line = in.readLine().trim();
            } else { // old style, no preset!
                // fix for "T21 EF"
                if (boxType.equalsIgnoreCase("T21 EF")) {
                    boxType = "T21 SUB";
                    strPreset = Preset.EF;
                }
                // fix for "E218"
                else if (boxType.equalsIgnoreCase("E 218 EF")) {
                    boxType = "E 218";
                    strPreset = Preset.EF;
                } else if (boxType.equalsIgnoreCase("E 218 FB")) {
                    boxType = "E 218";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("E 218 FBF")) {
                    boxType = "E 218";
                    strPreset = Preset.FBF;
                } // fix for "E219"
                else if (boxType.equalsIgnoreCase("E 219 EF")) {
                    boxType = "E 219";
                    strPreset = Preset.EF;
                } else if (boxType.equalsIgnoreCase("E 219 FB")) {
                    boxType = "E 219";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("E 219 FBF")) {
                    boxType = "E 219";
                    strPreset = Preset.FBF;
                } // fix for "E119"
                else if (boxType.equalsIgnoreCase("E 119 EF")) {
                    boxType = "E 119";
                    strPreset = Preset.EF;
                } else if (boxType.equalsIgnoreCase("E 119 FB")) {
                    boxType = "E 119";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("E 119 FBF")) {
                    boxType = "E 119";
                    strPreset = Preset.FBF;
                } // fix for "S 119"
                else if (boxType.equalsIgnoreCase("S 119 EF")) {
                    boxType = "S 119";
                    strPreset = Preset.EF;
                } else if (boxType.equalsIgnoreCase("S 119 FB")) {
                    boxType = "S 119";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("S 119 FBF")) {
                    boxType = "S 119";
                    strPreset = Preset.FBF;
                } // fix for "IS 119"
                else if (boxType.equalsIgnoreCase("IS 119 EF")) {
                    boxType = "IS 119";
                    strPreset = Preset.EF;
                } else if (boxType.equalsIgnoreCase("IS 119 FB")) {
                    boxType = "IS 119";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("IS 119 FBF")) {
                    boxType = "IS 119";
                    strPreset = Preset.FBF;
                } // fix for "S 118"
                else if (boxType.equalsIgnoreCase("S 118 EF")) {
                    boxType = "S 118";
                    strPreset = "";
                } else if (boxType.equalsIgnoreCase("S 118 FB")) {
                    boxType = "S 118";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("S 118 FBF")) {
                    boxType = "S 118";
                    strPreset = Preset.FBF;
                } // fix for "IS 118"
                else if (boxType.equalsIgnoreCase("IS 118 EF")) {
                    boxType = "IS 118";
                    strPreset = "";
                } else if (boxType.equalsIgnoreCase("IS 118 FB")) {
                    boxType = "IS 118";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("IS 118 FBF")) {
                    boxType = "IS 118";
                    strPreset = Preset.FBF;
                }
            }
            // angle (3)
            equalIdx = line.indexOf("=");
            String strDisplayAngle = line.substring(equalIdx + 1, line.length());
            strDisplayAngle = strDisplayAngle.trim();
            // The three angle lines must hold decimal numbers. Anything else throws
            // NumberFormatException and aborts the whole load.
            double displayAngle = Double.parseDouble(strDisplayAngle);
            
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strRealAngle = line.substring(equalIdx + 1, line.length());
            strRealAngle = strRealAngle.trim();
            double realAngle = Double.parseDouble(strRealAngle);
            
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strSumAngle = line.substring(equalIdx + 1, line.length());
            strSumAngle = strSumAngle.trim();
            double sumAngle = Double.parseDouble(strSumAngle);
            Angle boxAngle = new Angle(displayAngle, realAngle, sumAngle);
            // attenuation (1)
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strAttenuation = line.substring(equalIdx + 1, line.length());
            strAttenuation = strAttenuation.trim();
            double attenuation = Double.parseDouble(strAttenuation);
            // Adjust gain so that boxes are at most 0dB
            double totalGain = mainGain + attenuation;
            if (totalGain > 0) {
                attenuation = -mainGain;
                gainAdjusted = true;
            }
            
            // angle step (1)
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strAngleStep = line.substring(equalIdx + 1, line.length());
            strAngleStep = strAngleStep.trim();
            // The angle step must be an integer. A value like "1.5" throws NumberFormatException.
            int angleStep = Integer.parseInt(strAngleStep);
            // gap (3)
            line = in.readLine().trim();
            // Point values are read between the first '(' and the next ')'. A line without ')'
            // makes substring throw.
            int parenOpenIdx = line.indexOf("(");
            int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            String strGap = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strGap, ",");
            Point3d gap = null;
            // The literal "(null)", in any case, or anything other than exactly three
            // comma-separated parts leaves the point null without an error. Three parts that are
            // not numbers throw NumberFormatException.
            if (!strGap.equalsIgnoreCase("null") && tok.countTokens() == 3) {  
                gap = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                gap.x = Double.parseDouble(pX);   
                gap.y = Double.parseDouble(pY);
                gap.z = Double.parseDouble(pZ);
            }
            // hangingPoint (3)
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            String strHangingPoint = line.substring(parenOpenIdx+1, parenEndIdx);
            tok = new StringTokenizer(strHangingPoint, ",");
            Point3d hangingPoint = null;
            if (!strHangingPoint.equalsIgnoreCase("null") && tok.countTokens() == 3) {  
                hangingPoint = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                hangingPoint.x = Double.parseDouble(pX);   
                hangingPoint.y = Double.parseDouble(pY);
                hangingPoint.z = Double.parseDouble(pZ);
            }
            // centerOfGravity (3)
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            String strCenterOfGravity = line.substring(parenOpenIdx+1, parenEndIdx);
            tok = new StringTokenizer(strCenterOfGravity, ",");
            Point3d centerOfGravity = null;
            if (!strCenterOfGravity.equalsIgnoreCase("null") && tok.countTokens() == 3) {  
                centerOfGravity = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                centerOfGravity.x = Double.parseDouble(pX);   
                centerOfGravity.y = Double.parseDouble(pY);
                centerOfGravity.z = Double.parseDouble(pZ);
            }
            // reference point (3)
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            String strReferencePoint = line.substring(parenOpenIdx+1, parenEndIdx);
            tok = new StringTokenizer(strReferencePoint, ",");
            Point3d referencePoint = null;
            if (!strReferencePoint.equalsIgnoreCase("null") && tok.countTokens() == 3) {  
                referencePoint = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                referencePoint.x = Double.parseDouble(pX);   
                referencePoint.y = Double.parseDouble(pY);
                referencePoint.z = Double.parseDouble(pZ);
            }
            // 2d reference point (3)
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            String strTwoDReferencePoint = line.substring(parenOpenIdx+1, parenEndIdx);
            tok = new StringTokenizer(strTwoDReferencePoint, ",");
            Point3d twoDReferencePoint = null;
            if (!strTwoDReferencePoint.equalsIgnoreCase("null") && tok.countTokens() == 3) {  
                twoDReferencePoint = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                twoDReferencePoint.x = Double.parseDouble(pX);   
                twoDReferencePoint.y = Double.parseDouble(pY);
                twoDReferencePoint.z = Double.parseDouble(pZ);
            }
            // zone
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            // The zone ID is kept as text, with no check that it is non-empty.
            String zoneID = line.substring(equalIdx + 1, line.length());
            zoneID = zoneID.trim();
            // polarity
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strPolarity = line.substring(equalIdx + 1, line.length());
            strPolarity = strPolarity.trim();
            boolean polarity = false;
            // Only "true", in any case, sets polarity. Every other value, including an empty one,
            // yields false.
            if (strPolarity.equalsIgnoreCase("true")) {
                polarity = true;
            }

            // Create the Box object with info in add it to the list.
            Box box = new Box(boxType, strPreset, boxAngle, attenuation);
            box.setGain(attenuation);
            box.setAngleStep(angleStep);
            box.setGap(gap);
            box.setHangingPoint(hangingPoint);
            box.setCenterOfGravity(centerOfGravity);
            box.setReferencePoint(referencePoint);
            box.setTwoDReferencePoint(twoDReferencePoint);
            box.setZoneID(zoneID);
            box.setPolarity(polarity);

            // Appended to the caller's list in place, so the record order in the file becomes the
            // list order.
            boxList.add(box);
        }
    }

    /**
     * Same record layout as addYArrayBoxes, with two differences. An optional "rayVec =" line may
     * follow the sum angle, and a delay line always follows the attenuation. That makes each
     * record 15 to 17 lines after the one header line. The clamping and the gainAdjusted flag work
     * the same way, using mainAttenuation.
     */
    public static void addSubBoxes(BufferedReader in, int numBoxes,
            List<Box> boxList, double mainAttenuation)
    throws Exception {
        // first line is read and skipped
        String line = in.readLine().trim();
        // When numBoxes is zero or negative, only the header line is consumed.
        for (int i=0; i<numBoxes; i++) {
            // Offset.
            line = in.readLine().trim();
            // type
            line = in.readLine().trim();
            int equalIdx = line.indexOf("=");
            String boxType = line.substring(equalIdx + 1, line.length());
            boxType = boxType.trim();
            // preset
            String strPreset = Preset.NONE;
            line = in.readLine().trim();
            // Optional preset line, as in addYArrayBoxes. When it is absent, "line" already holds
            // the display angle.
            if (line.startsWith("preset =")) {
                equalIdx = line.indexOf("=");
                strPreset = line.substring(equalIdx + 1, line.length());
                strPreset = strPreset.trim();
                // Hack-fix to clean up [IS] S 118 EF [NONE]
                if ((boxType.equals("IS 118") || boxType.equals("S 118")) &&
                        strPreset.equals(Preset.EF)) {
                    strPreset = Preset.NONE;
                }
                // read next line
                line = in.readLine().trim();
            } else { // old style, no preset!
                // fix for "T21 EF"
                if (boxType.equalsIgnoreCase("T21 EF")) {
                    boxType = "T21 SUB";
                    strPreset = Preset.EF;
                }
                // fix for "E218"
                else if (boxType.equalsIgnoreCase("E 218 EF")) {
                    boxType = "E 218";
                    strPreset = Preset.EF;
                } else if (boxType.equalsIgnoreCase("E 218 FB")) {
                    boxType = "E 218";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("E 218 FBF")) {
                    boxType = "E 218";
                    strPreset = Preset.FBF;
                } // fix for "E219"
                else if (boxType.equalsIgnoreCase("E 219 EF")) {
                    boxType = "E 219";
                    strPreset = Preset.EF;
                } else if (boxType.equalsIgnoreCase("E 219 FB")) {
                    boxType = "E 219";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("E 219 FBF")) {
                    boxType = "E 219";
                    strPreset = Preset.FBF;
                } // fix for "E119"
                else if (boxType.equalsIgnoreCase("E 119 EF")) {
                    boxType = "E 119";
                    strPreset = Preset.EF;
                } else if (boxType.equalsIgnoreCase("E 119 FB")) {
                    boxType = "E 119";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("E 119 FBF")) {
                    boxType = "E 119";
                    strPreset = Preset.FBF;
                } // fix for "S 119"
                else if (boxType.equalsIgnoreCase("S 119 EF")) {
                    boxType = "S 119";
                    strPreset = Preset.EF;
                } else if (boxType.equalsIgnoreCase("S 119 FB")) {
                    boxType = "S 119";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("S 119 FBF")) {
                    boxType = "S 119";
                    strPreset = Preset.FBF;
                } // fix for "IS 119"
                else if (boxType.equalsIgnoreCase("IS 119 EF")) {
                    boxType = "IS 119";
                    strPreset = Preset.EF;
                } else if (boxType.equalsIgnoreCase("IS 119 FB")) {
                    boxType = "IS 119";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("IS 119 FBF")) {
                    boxType = "IS 119";
                    strPreset = Preset.FBF;
                } // fix for "S 118"
                else if (boxType.equalsIgnoreCase("S 118 EF")) {
                    boxType = "S 118";
                    strPreset = "";
                } else if (boxType.equalsIgnoreCase("S 118 FB")) {
                    boxType = "S 118";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("S 118 FBF")) {
                    boxType = "S 118";
                    strPreset = Preset.FBF;
                } // fix for "IS 118"
                else if (boxType.equalsIgnoreCase("IS 118 EF")) {
                    boxType = "IS 118";
                    strPreset = "";
                } else if (boxType.equalsIgnoreCase("IS 118 FB")) {
                    boxType = "IS 118";
                    strPreset = Preset.FB;
                } else if (boxType.equalsIgnoreCase("IS 118 FBF")) {
                    boxType = "IS 118";
                    strPreset = Preset.FBF;
                }
            }
            // angle (3)
            equalIdx = line.indexOf("=");
            String strDisplayAngle = line.substring(equalIdx + 1, line.length());
            strDisplayAngle = strDisplayAngle.trim();
            double displayAngle = Double.parseDouble(strDisplayAngle);

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strRealAngle = line.substring(equalIdx + 1, line.length());
            strRealAngle = strRealAngle.trim();
            double realAngle = Double.parseDouble(strRealAngle);
            // Reads the sum-angle line. The "rayVec =" test below depends on one more read after
            // this.
            line = in.readLine().trim();

            equalIdx = line.indexOf("=");
            String strSumAngle = line.substring(equalIdx + 1, line.length());
            strSumAngle = strSumAngle.trim();
            double sumAngle = Double.parseDouble(strSumAngle);
            Angle boxAngle = new Angle(displayAngle, realAngle, sumAngle);

            // rayVec (3), optional
            line = in.readLine().trim();
            Vector3d rayVec = null;
            // The rayVec line is optional. When it is absent, the current line is the attenuation
            // line and no extra read happens. When it is present, the next line is read only
            // inside this branch.
            if (line.startsWith("rayVec =")) {
                int parenOpenIdx = line.indexOf("(");
                int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
                // Unlike the point fields, missing parentheses or a token count other than three
                // leave rayVec null instead of throwing.
                if (parenOpenIdx != -1 && parenEndIdx != -1) {
                    String strRayVec = line.substring(parenOpenIdx+1, parenEndIdx);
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
                line = in.readLine().trim();
            }

            // ATTENUATION (1)
            equalIdx = line.indexOf("=");
            String strAttenuation = line.substring(equalIdx + 1, line.length());
            strAttenuation = strAttenuation.trim();
            double attenuation = Double.parseDouble(strAttenuation);
            // Adjust gain so that boxes are at most 0dB
            double totalGain = mainAttenuation + attenuation;
            if (totalGain > 0) {
                attenuation = -mainAttenuation;
                gainAdjusted = true;
            }
            // DELAY (1)
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strDelay = line.substring(equalIdx + 1, line.length());
            strDelay = strDelay.trim();
            // The delay is required on every sub record. A non-numeric value throws and stops the
            // load.
            double delay = Double.parseDouble(strDelay);
            
            // angle step (1)
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strAngleStep = line.substring(equalIdx + 1, line.length());
            strAngleStep = strAngleStep.trim();
            int angleStep = Integer.parseInt(strAngleStep);
            // gap (3)
            line = in.readLine().trim();
            int parenOpenIdx = line.indexOf("(");
            int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            // Same point rules as addYArrayBoxes: a missing ')' throws, and "(null)" or a part
            // count other than three gives null.
            String strGap = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strGap, ",");
            Point3d gap = null;
            if (!strGap.equalsIgnoreCase("null") && tok.countTokens() == 3) {  
                gap = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                gap.x = Double.parseDouble(pX);   
                gap.y = Double.parseDouble(pY);
                gap.z = Double.parseDouble(pZ);
            }
            // hangingPoint (3)
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            String strHangingPoint = line.substring(parenOpenIdx+1, parenEndIdx);
            tok = new StringTokenizer(strHangingPoint, ",");
            Point3d hangingPoint = null;
            if (!strHangingPoint.equalsIgnoreCase("null") && tok.countTokens() == 3) {  
                hangingPoint = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                hangingPoint.x = Double.parseDouble(pX);   
                hangingPoint.y = Double.parseDouble(pY);
                hangingPoint.z = Double.parseDouble(pZ);
            }
            // centerOfGravity (3)
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            String strCenterOfGravity = line.substring(parenOpenIdx+1, parenEndIdx);
            tok = new StringTokenizer(strCenterOfGravity, ",");
            Point3d centerOfGravity = null;
            if (!strCenterOfGravity.equalsIgnoreCase("null") && tok.countTokens() == 3) {  
                centerOfGravity = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                centerOfGravity.x = Double.parseDouble(pX);   
                centerOfGravity.y = Double.parseDouble(pY);
                centerOfGravity.z = Double.parseDouble(pZ);
            }
            // reference point (3)
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            String strReferencePoint = line.substring(parenOpenIdx+1, parenEndIdx);
            tok = new StringTokenizer(strReferencePoint, ",");
            Point3d referencePoint = null;
            if (!strReferencePoint.equalsIgnoreCase("null") && tok.countTokens() == 3) {  
                referencePoint = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                referencePoint.x = Double.parseDouble(pX);   
                referencePoint.y = Double.parseDouble(pY);
                referencePoint.z = Double.parseDouble(pZ);
            }
            // 2d reference point (3)
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            String strTwoDReferencePoint = line.substring(parenOpenIdx+1, parenEndIdx);
            tok = new StringTokenizer(strTwoDReferencePoint, ",");
            Point3d twoDReferencePoint = null;
            if (!strTwoDReferencePoint.equalsIgnoreCase("null") && tok.countTokens() == 3) {  
                twoDReferencePoint = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                twoDReferencePoint.x = Double.parseDouble(pX);   
                twoDReferencePoint.y = Double.parseDouble(pY);
                twoDReferencePoint.z = Double.parseDouble(pZ);
            }
            // zone
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String zoneID = line.substring(equalIdx + 1, line.length());
            zoneID = zoneID.trim();
            // polarity
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strPolarity = line.substring(equalIdx + 1, line.length());
            strPolarity = strPolarity.trim();
            boolean polarity = false;
            // Only "true", in any case, sets polarity. Anything else is false.
            if (strPolarity.equalsIgnoreCase("true")) {
                polarity = true;
            }

            // Create the Box object with all the info and add to the list.
            Box box = new Box(boxType, strPreset, boxAngle, attenuation);
            box.setGain(attenuation);
            box.setDelay(delay);
            box.setAngleStep(angleStep);
            box.setGap(gap);
            box.setHangingPoint(hangingPoint);
            box.setCenterOfGravity(centerOfGravity);
            box.setReferencePoint(referencePoint);
            box.setTwoDReferencePoint(twoDReferencePoint);
            box.setZoneID(zoneID);
            box.setPolarity(polarity);
            // May be null when the rayVec line was absent or malformed.
            box.setRayVec(rayVec);

            // Added in file order to the caller's list. Boxes added before a parse error remain in
            // the list.
            boxList.add(box);
        }
    }

}
