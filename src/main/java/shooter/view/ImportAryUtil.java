package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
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
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

// Reads cabinet definitions from an imported text stream and builds the matching model objects.
public class ImportAryUtil {
    /**
     * Imports one cabinet, plus any mirror and symmetry copies that follow it, into the group
     * selected in the design panel. A malformed number throws NumberFormatException. A stream that
     * ends early makes readLine return null, so the next trim throws.
     */
    public static void importCabinetAry(BufferedReader in) throws Exception {
        CabinetGroup group = DesignCabinetConfigPanel.getSelectedGroup();

        // These three lists are filled in parallel by index during reading. Clearing them first
        // means the dialog below reports only this import.
        CabinetConfigUtil.frameNotFoundList.clear();
        CabinetConfigUtil.frameNotFoundCabinetGroupList.clear();
        CabinetConfigUtil.frameNotFoundCabinetList.clear();
        
        // Reset so the gain dialog reflects only gain changes made while reading this stream.
        CabinetConfigUtil.gainAdjusted = false;
        
        // This first line is never passed on. The cabinet reader always starts from the line after
        // it, whether or not it is the unit header.
        String line = in.readLine();
        
        // Without a "#Unit" header the file is taken to be in the current unit, so no conversion
        // happens later.
        String unit = Main.unit;
        if (line != null && line.equalsIgnoreCase("#Unit")) {
            line = in.readLine().trim();
            int equalIdx = line.indexOf("=");
            // The value is everything after the first '=', trimmed. For example, "unit = Metric"
            // gives "Metric". With no '=', indexOf is -1 and the whole line is used.
            unit = line.substring(equalIdx + 1, line.length()).trim();            
            // With a unit header, the line after the unit value is also read here and not parsed.
            // The cabinet name must therefore come on the line after that.
            line = in.readLine();
        }
        
        readCabinet(in, group, true, unit);

        if (CabinetConfigUtil.gainAdjusted) {
            String msg = "The combination of main gain and box gain is set to 0 dB. Gain Adjusted";
            JOptionPane.showMessageDialog(Main.frame, msg);
        }

        if (CabinetConfigUtil.frameNotFoundList.size() > 0) {
            String msg = "No Matching Frame Found, Default Frame Assigned\n";
            // Only the first unmatched frame name is shown, even when several cabinets fell back
            // to a default frame.
            String frameName = CabinetConfigUtil.frameNotFoundList.get(0);
            msg += "No Matching Frame Name: " + frameName;
            
            JOptionPane.showMessageDialog(Main.frame, msg);
        }
    }
    
    /**
     * Reads the name line and the type line, then hands off to the type-specific reader. Returns
     * how many mirror and symmetry cabinets were read. An unrecognised type reads nothing further
     * and returns 0.
     */
    public static int readCabinet(BufferedReader in, CabinetGroup group, boolean drawCabinet, String unit) 
        throws Exception {
        
        int mirrorsReadCount = 0;
        
        String line = in.readLine().trim();
        
        // Keys are never checked anywhere in this parser. Each field is identified only by its
        // line position, so the file's line order must match the read order exactly.
        int equalIdx = line.indexOf("=");
        String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
        
        boolean duplicateExists = group.exists(cabinetName);
        String baseCabinetName = cabinetName;
        int counter = 1;
        
        // Appends the first free numeric suffix. For example, if "Main" and "Main_1" already
        // exist, the result is "Main_2".
        while (duplicateExists) {
            cabinetName = baseCabinetName + "_" + counter;
            duplicateExists = group.exists(cabinetName);
            counter++;
        }
        
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String cabinetType = line.substring(equalIdx + 1, line.length()).trim();

        // YArray and LineSource share one layout and are both built as a YArray.
        if (cabinetType.equalsIgnoreCase(CabinetType.YArray) ||
            cabinetType.equalsIgnoreCase(CabinetType.LineSource)) {
            mirrorsReadCount = readYArray(in, cabinetName, group, drawCabinet, unit);
        } else if (cabinetType.equalsIgnoreCase(CabinetType.Point)) {
            mirrorsReadCount = readPoint(in, cabinetName, group, drawCabinet, unit);
        } else if (cabinetType.equalsIgnoreCase(CabinetType.Sub)) {
            mirrorsReadCount = readSub(in, cabinetName, group, drawCabinet, unit);
        } else if (cabinetType.equalsIgnoreCase(CabinetType.SubArray)) {
            mirrorsReadCount = readSubArray(in, cabinetName, group, drawCabinet, unit);
        }
        
        return mirrorsReadCount;
    }
    
    /**
     * Reads a line-source cabinet in a fixed line order: color, reference location, gains,
     * geometry, frame data, flags, box count and boxes, then any mirror and symmetry blocks.
     */
    public static int readYArray(BufferedReader in, String cabinetName, CabinetGroup group, boolean drawCabinet,
        String unit) throws Exception {
        int equalIdx, parenOpenIdx, parenEndIdx;
        int mirrorsReadCount = 0;
        String line, strColor, x, y, z;
        Color3f cabinetColor;
        
        // Cabinet Color
        line = in.readLine().trim();
        parenOpenIdx = line.indexOf("(");
        // If '(' is missing, parenOpenIdx is -1 and the search starts at 0. The check below needs
        // both to be found before anything is parsed.
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        
        // A new Color3f built from the black speaker components, used when the line has no
        // parentheses. Setting its fields below does not touch Colors.blackSpeaker.
        cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
            
            StringTokenizer tok = new StringTokenizer(strColor, ",");
            
            // The color needs at least three comma-separated values. Fewer makes nextToken throw
            // NoSuchElementException, and any extras are ignored.
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            cabinetColor.x = Float.parseFloat(x);
            cabinetColor.y = Float.parseFloat(y);
            cabinetColor.z = Float.parseFloat(z);
        }

        // Reference Location X
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strX = line.substring(equalIdx + 1, line.length()).trim();        
        double refX = Double.parseDouble(strX);

        // Reference Location Y
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");                
        String strY = line.substring(equalIdx + 1, line.length()).trim();        
        double refY = Double.parseDouble(strY);
         
        // Reference Location Z
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");        
        String strZ = line.substring(equalIdx + 1, line.length()).trim();        
        double refZ = Double.parseDouble(strZ);
        
        // Vertical Angle
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strVAngle = line.substring(equalIdx + 1, line.length()).trim();
        double vAngle = Double.parseDouble(strVAngle);            

        // Horizontal Angle
        line = in.readLine().trim();        
        equalIdx = line.indexOf("=");
        String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
        double hAngle = Double.parseDouble(strHAngle);
        
        // Activated
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");        
        String strActivated = line.substring(equalIdx + 1, line.length()).trim();
        boolean activated = false;
        // Only "true", in any case, turns this on. Any other text, including an empty value,
        // leaves it false.
        if (strActivated.equalsIgnoreCase("true")) {
            activated = true;
        }                 
        
        // Main Attenuation
        line = in.readLine().trim();        
        equalIdx = line.indexOf("=");
        String strMainAttenuation = line.substring(equalIdx + 1, line.length()).trim();
        double mainAttenuation = Double.parseDouble(strMainAttenuation);
        
        // Main Delay
        line = in.readLine().trim();       
        equalIdx = line.indexOf("=");        
        String strMainDelay = line.substring(equalIdx + 1, line.length()).trim();
        double mainDelay = Double.parseDouble(strMainDelay);
            
        // Polarity
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strPolarity = line.substring(equalIdx + 1, line.length()).trim();
        boolean polarity = false;
        if (strPolarity.equalsIgnoreCase("true")) {
            polarity = true;
        }
        
        // Stack Top Array Point
        line = in.readLine().trim();
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        
        Point3d stackTopArrayPoint = null;
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            String strTAP = line.substring(parenOpenIdx + 1, parenEndIdx);
            
            StringTokenizer tok = new StringTokenizer(strTAP, ",");
            
            // Unlike the color, a point needs exactly three values. Any other count leaves it null
            // rather than failing.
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
        
        // Bottom Array Point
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

        // Reference1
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

        // Reference2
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

        // WorldReference1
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

        // WorldReference2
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

        // Center Of Gravity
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

        // Constraint1
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
        double constraint1 = Double.parseDouble(strConstraint1);
        
        // Constraint2
        line = in.readLine().trim();     
        equalIdx = line.indexOf("=");        
        String strConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
        double constraint2 = Double.parseDouble(strConstraint2);

        // 2D Center Of Gravity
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
        
        // 2D Constraint1
        line = in.readLine().trim();    
        equalIdx = line.indexOf("=");        
        String strTwoDConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
        double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);
        
        // 2D Constraint2
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");        
        String strTwoDConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
        double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);

        // Both max-constraint lines are optional. When the next line already starts with
        // "installationType", they are absent and both limits keep the default hoist limit. The
        // line read here is then used as the installation type line.
        line = in.readLine().trim();
        double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;        
        if (!line.startsWith("installationType")) {       
            // Max Constraint1
            equalIdx = line.indexOf("=");
            String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
            maxConstraint1 = Double.parseDouble(strMaxConstraint1);

            // Max Constraint2
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
            maxConstraint2 = Double.parseDouble(strMaxConstraint2);
            
            line = in.readLine().trim();
        }

        // Installation Type
        equalIdx = line.indexOf("=");        
        // Only "Flown" and "Stack" have effect later: they choose the default frame and trigger
        // the top-box angle check.
        String installationType = line.substring(equalIdx + 1, line.length()).trim();

        // Hanging Type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");        
        String strHangingType = line.substring(equalIdx + 1, line.length()).trim();
        int hangingType = Integer.parseInt(strHangingType);
        
        // Frame
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");        
        String frameName = line.substring(equalIdx + 1, line.length()).trim();   

        // Front Length
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");        
        String strFrontLength = line.substring(equalIdx + 1, line.length()).trim();
        double frontLength = Double.parseDouble(strFrontLength);
        
        // Hanging Point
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

        // One Bracket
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

        // Hanging Not Possible
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHangingNotPossible = line.substring(equalIdx + 1, line.length()).trim();
        // These flags default to true, the reverse of activated and polarity. Only "false", in any
        // case, turns them off. An empty or misspelt value counts as true.
        boolean hangingNotPossible = true;
        if (strHangingNotPossible.equalsIgnoreCase("false")) {
            hangingNotPossible = false;
        }

        // Has Mirror
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirror = true;
        if (strHasMirror.equalsIgnoreCase("false")) {
            hasMirror = false;
        }

        // Has Symmetry
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasSymmetry = true;
        if (strHasSymmetry.equalsIgnoreCase("false")) {
            hasSymmetry = false;
        }
        
        // IsMirror
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirror = true;
        if (strIsMirror.equalsIgnoreCase("false")) {
            isMirror = false;
        }

        // IsSymmetry
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSymmetry = true;
        if (strIsSymmetry.equalsIgnoreCase("false")) {
            isSymmetry = false;
        }
        
        // Number of Boxes
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
        int numBoxes = Integer.parseInt(strNumBoxes);

        ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);                
           
        List<Box> boxList = new ArrayList<Box>();

        // Boxes
        if (numBoxes > 0) {
            // The box lines follow directly and must number exactly numBoxes, or the mirror and
            // symmetry reads below fall out of step.
            CabinetConfigUtil.addYArrayBoxes(in, numBoxes, boxList, mainAttenuation);
        }
                
        // The frame is looked up only after the boxes are read, because the fallback frame depends
        // on the first box's type.
        Frame frame = Frames.getFrames().getFrame(frameName);            
        
        boolean updateAngles = false;
        if (frame == null) {
            updateAngles = true;
            
            // A fallback frame needs at least one box. With zero boxes, get(0) throws
            // IndexOutOfBoundsException.
            String boxType = boxList.get(0).getType();
            
            // For any installation type other than Flown or Stack, frame stays null and is set as
            // null.
            if (installationType.equalsIgnoreCase("Flown")) {
                frame = Frames.getFrames().getDefaultFlownFrame(boxType);
            } else if (installationType.equalsIgnoreCase("Stack")) {
                frame = Frames.getFrames().getDefaultStackingFrame(boxType);
            }
            
            // Each unknown frame name is recorded once, together with the group and cabinet that
            // first used it. The three lists therefore stay aligned by index.
            if (!CabinetConfigUtil.frameNotFoundList.contains(frameName)) {
                CabinetConfigUtil.frameNotFoundList.add(frameName);
                CabinetConfigUtil.frameNotFoundCabinetGroupList.add(group.getName());
                CabinetConfigUtil.frameNotFoundCabinetList.add(cabinetName);
            }
        }

        if (installationType.equalsIgnoreCase("Flown")) {
            Box topBox = boxList.get(0);
            String boxType = topBox.getType();
            // A flown array whose top box is "S 10" with a displayed angle of 0.0 also gets its
            // angles recomputed.
            if (boxType.equals("S 10") && topBox.getAngle().getDisplayValue() == 0.0) {
                updateAngles = true;                
            }
        }
        
        YArray yArray = new YArray(cabinetName, group.getName(), mainAttenuation, mainDelay, 
            referenceLocation, boxList, activated);
        
        yArray.setColor(cabinetColor);
        // The stored type is always LineSource, even when the file said YArray.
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

        if (updateAngles) {
            // Angles are recomputed from the assigned frame before any unit conversion.
            CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, yArray);
        }

        // Convert Units
        if (!unit.equalsIgnoreCase(Main.unit)) {
            if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                yArray.convertMetersToFeet();
            } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                yArray.convertFeetToMeters();
            }
            
            // After conversion, the derived reference points, box fields, center of gravity and
            // frame data are rebuilt from the converted values.
            Util.setReferencePoints(yArray);
            Util.setBoxFields(yArray);
            Util.computeCenterOfGravity(yArray);
            Util.updateFrameData(yArray);                                   
        }
        
        // The array is added and drawn before its mirror and symmetry are read. Those blocks come
        // straight after it in the stream, mirror first.
        group.addCabinet(yArray);
        if (drawCabinet) {
            MsgHandler.getHandler().drawCabinet(yArray);
        }
        
        if (hasMirror) {
            mirrorsReadCount += readYArrayMirror(in, yArray, group, drawCabinet, unit);
        }
        
        if (hasSymmetry) {
            mirrorsReadCount += readYArraySymmetry(in, yArray, group, drawCabinet, unit);
        }
        
        return mirrorsReadCount;
    }
}
