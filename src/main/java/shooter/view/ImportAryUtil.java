/*
 * Parses a line-based text description of speaker cabinets and turns each entry into a model
 * object, which is added to the currently selected cabinet group and can also be drawn.
 * importCabinetAry resets the shared result state in CabinetConfigUtil, reads an optional unit
 * header and hands the stream to readCabinet. readCabinet reads the name and type lines and passes
 * control to the YArray, Point, Sub or SubArray reader. Each reader consumes a fixed sequence of
 * "key = value" and "(x, y, z)" lines; a few optional lines are detected by their prefix, so every
 * read must stay in the exact order the file was written. After building a cabinet, a reader
 * converts units when the file unit differs from Main.unit, then reads any attached mirror and
 * symmetry entries through mutually recursive calls that link each copy to its source and count
 * the extra cabinets read.
 */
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
import javax.vecmath.Vector3d;

// Reads cabinet definitions from an imported text stream and builds the matching model objects.
public class ImportAryUtil {
    /**
     * Entry point for one import. It resets the shared lists and flag in CabinetConfigUtil so
     * that, once readCabinet returns, they describe only this import when the dialogs below read
     * them. One line is always consumed before readCabinet runs: either the first line, or the
     * line after the unit value. The stream must therefore begin with the #Unit header or with a
     * single line that precedes the cabinet name line.
     */
    public static void importCabinetAry(BufferedReader in) throws Exception {
        // Imported cabinets are added to the group selected in the design panel. Every mirror and
        // symmetry name is made unique against the cabinets already in that group, including the
        // ones added earlier in this same import.
        CabinetGroup group = DesignCabinetConfigPanel.getSelectedGroup();

        // The three not-found lists run in parallel. The array readers append a frame name, its
        // group name and its cabinet name together, so index i in each list refers to the same
        // missing frame. Clearing them first keeps names from an earlier import out of the warning
        // shown at the end.
        CabinetConfigUtil.frameNotFoundList.clear();
        CabinetConfigUtil.frameNotFoundCabinetGroupList.clear();
        CabinetConfigUtil.frameNotFoundCabinetList.clear();
        
        // readPoint sets this flag when it clamps a positive main attenuation to zero. Resetting
        // it here ties the gain dialog below to the cabinets read in this import alone.
        CabinetConfigUtil.gainAdjusted = false;
        
        // This first line is either the unit header or an ordinary line that is read and dropped.
        // In both cases readCabinet starts with the cabinet name on a later line, so a file that
        // puts the name on its very first line would lose it.
        String line = in.readLine();
        
        // Without a header the file is taken to be in the current project unit, so the readers'
        // unit-conversion branches never run.
        String unit = Main.unit;
        // The header is compared without trimming, ignoring case only. "#unit" matches, but "#Unit
        // " with a trailing space does not, and that line is then dropped as the ordinary first
        // line.
        if (line != null && line.equalsIgnoreCase("#Unit")) {
            // The unit is the text after the first '=' on the line that follows the header. For
            // example, "unit = X" gives "X"; a line with no '=' gives the whole trimmed line,
            // because indexOf returns -1 and substring starts at 0.
            line = in.readLine().trim();
            int equalIdx = line.indexOf("=");
            unit = line.substring(equalIdx + 1, line.length()).trim();            
            // Skips one more line, so that, as in the headerless case, the next read in
            // readCabinet lands on the cabinet name line.
            line = in.readLine();
        }
        
        // Passes true for drawCabinet, so each cabinet built during this import, including nested
        // mirrors and symmetries, is both added to the group and drawn.
        readCabinet(in, group, true, unit);

        // The flag can be set anywhere inside the recursive reads, so the check waits until the
        // whole cabinet tree has been read. It produces at most one dialog however many cabinets
        // were clamped.
        if (CabinetConfigUtil.gainAdjusted) {
            String msg = "The combination of main gain and box gain is set to 0 dB. Gain Adjusted";
            JOptionPane.showMessageDialog(Main.frame, msg);
        }

        // Only the first missing frame name is shown, even when several cabinets fell back to a
        // default frame. The full set of names, with their groups and cabinets, stays in the
        // CabinetConfigUtil lists.
        if (CabinetConfigUtil.frameNotFoundList.size() > 0) {
            String msg = "No Matching Frame Found, Default Frame Assigned\n";
            String frameName = CabinetConfigUtil.frameNotFoundList.get(0);
            msg += "No Matching Frame Name: " + frameName;
            
            JOptionPane.showMessageDialog(Main.frame, msg);
        }
    }
    
    /**
     * Reads the name and type lines of one top-level cabinet and delegates the rest of the entry
     * to the matching reader. The return value counts only the mirror and symmetry cabinets read
     * after this cabinet, not the cabinet itself. An unrecognised type reads nothing further and
     * returns 0, leaving the rest of that entry in the stream.
     */
    public static int readCabinet(BufferedReader in, CabinetGroup group, boolean drawCabinet, String unit) 
        throws Exception {
        
        int mirrorsReadCount = 0;
        
        // readLine returns null at end of stream, so trim() here throws NullPointerException when
        // the stream ends before a name line. That exception propagates out of importCabinetAry
        // like any parse failure.
        String line = in.readLine().trim();
        
        // Every "key = value" line in this file is parsed the same way: the value is the trimmed
        // text after the first '='. For example, "cabinetName = Main L" gives "Main L". Only the
        // position of '=' matters, so the key text is never checked.
        int equalIdx = line.indexOf("=");
        String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
        
        // A clash is solved by appending _1, _2 and so on to the original name, not to the
        // previous attempt. For example, if Left and Left_1 already exist, the loop tries Left_1,
        // then Left_2, and stops there with counter at 3.
        boolean duplicateExists = group.exists(cabinetName);
        String baseCabinetName = cabinetName;
        int counter = 1;
        
        while (duplicateExists) {
            cabinetName = baseCabinetName + "_" + counter;
            duplicateExists = group.exists(cabinetName);
            counter++;
        }
        
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String cabinetType = line.substring(equalIdx + 1, line.length()).trim();

        // Type names are matched ignoring case. YArray and LineSource entries share one layout and
        // one reader, and readYArray stores either as LineSource.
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
     * Reads one line-source array entry field by field in a fixed order, builds its boxes through
     * CabinetConfigUtil.addYArrayBoxes and resolves its frame. It stores everything on a new
     * YArray, then converts units, adds the cabinet to the group and optionally draws it. Mirror
     * and symmetry entries are read only after that, since their readers link back to this
     * cabinet. The return value is the number of those extra cabinets.
     */
    public static int readYArray(BufferedReader in, String cabinetName, CabinetGroup group, boolean drawCabinet,
        String unit) throws Exception {
        int equalIdx, parenOpenIdx, parenEndIdx;
        int mirrorsReadCount = 0;
        String line, strColor, x, y, z;
        Color3f cabinetColor;
        
        // Cabinet Color
        line = in.readLine().trim();
        // Without both parentheses the default color is kept. With them, three comma-separated
        // floats are required: nextToken is called three times with no count check, so "(1, 0)"
        // throws NoSuchElementException, and a non-numeric part throws NumberFormatException.
        parenOpenIdx = line.indexOf("(");
        // The search for ')' starts just after '('. When '(' is missing it starts at 0, but the
        // block below is skipped anyway because parenOpenIdx is -1.
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        
        // The Color3f is built from the individual components, so it is a separate object and the
        // assignments below do not change Colors.blackSpeaker.
        cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
        if (parenOpenIdx != -1 && parenEndIdx != -1) {
            strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
            
            StringTokenizer tok = new StringTokenizer(strColor, ",");
            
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
        // Double.parseDouble throws NumberFormatException on text such as "" or "1,5". The
        // exception leaves this method and stops the import at this point; any cabinets already
        // added to the group stay there.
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
        // Only a case-insensitive "true" turns the flag on. Any other value, such as "yes", "1" or
        // an empty string, leaves it false.
        boolean activated = false;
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
        // Polarity uses the same rule as activated: it defaults to false and only "true" sets it,
        // ignoring case.
        boolean polarity = false;
        if (strPolarity.equalsIgnoreCase("true")) {
            polarity = true;
        }
        
        // Stack Top Array Point
        line = in.readLine().trim();
        // Every point line that follows uses this pattern. The field stays null unless the line
        // holds parentheses with exactly three comma-separated tokens, so "(1, 2)" or "()" gives
        // null instead of an exception. Four tokens also give null.
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        
        Point3d stackTopArrayPoint = null;
        // Both indices must be found. A line such as "stackTopArrayPoint = null" has no
        // parentheses, and the field keeps its null value.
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
        
        // Bottom Array Point
        line = in.readLine().trim();
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);            
        
        // Built the same way as the stack top point. A null value is passed as-is to
        // setBottomArrayPoint, so YArray has to accept null for any of these points.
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
        
        // World reference points are read as their own line and stored directly; they are not
        // derived from reference1 and reference2 here.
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
        // Constraint values are plain doubles with no range check; negative or very large values
        // are stored as written.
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

        // This line decides the layout. If it already starts with installationType, the two max
        // constraint lines are absent: both limits keep MainPanelDisplay.DEFAULT_HOIST_LIMIT, and
        // this same line is parsed below as the installation type. The prefix test is case
        // sensitive.
        line = in.readLine().trim();
        double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;        
        if (!line.startsWith("installationType")) {       
            // Max Constraint1
            equalIdx = line.indexOf("=");
            String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
            // When the line is present its value replaces the default limit outright, with no
            // comparison against DEFAULT_HOIST_LIMIT.
            maxConstraint1 = Double.parseDouble(strMaxConstraint1);

            // Max Constraint2
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
            maxConstraint2 = Double.parseDouble(strMaxConstraint2);
            
            // Moves past the second max constraint, so that in both branches line now holds the
            // installation type.
            line = in.readLine().trim();
        }

        // Installation Type
        equalIdx = line.indexOf("=");        
        // Compared later with "Flown" and "Stack", ignoring case. It chooses the default frame
        // kind when the saved frame is unknown and enables the top box angle check for flown
        // arrays.
        String installationType = line.substring(equalIdx + 1, line.length()).trim();

        // Hanging Type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");        
        String strHangingType = line.substring(equalIdx + 1, line.length()).trim();
        // Integer.parseInt accepts only whole numbers, so a value written as "1.0" throws
        // NumberFormatException.
        int hangingType = Integer.parseInt(strHangingType);
        
        // Frame
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");        
        // The frame is looked up by this name only after the boxes are read. The raw name, not the
        // frame that replaces it, is what gets recorded when no frame matches.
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
        // The four flags that follow default to true, and only an explicit case-insensitive
        // "false" clears them; this is the opposite default from activated and polarity. hasMirror
        // and hasSymmetry also tell this method whether further entries follow in the stream.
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
        // The box lines follow right after this count and are consumed by addYArrayBoxes, which
        // also receives the main attenuation. With a count of zero or less nothing is read and the
        // list stays empty.
        int numBoxes = Integer.parseInt(strNumBoxes);

        // No side angle is read for line-source arrays and setSAngle is not called, unlike in the
        // point, sub and sub-array readers.
        ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);                
           
        List<Box> boxList = new ArrayList<Box>();

        // Boxes
        if (numBoxes > 0) {
            CabinetConfigUtil.addYArrayBoxes(in, numBoxes, boxList, mainAttenuation);
        }
                
        // A null result means that no frame with the saved name is known to Frames, so a default
        // frame is chosen in its place.
        Frame frame = Frames.getFrames().getFrame(frameName);            
        
        boolean updateAngles = false;
        // This fallback path picks a default frame from the first box's type and the installation
        // type, and flags the angles for recomputation. It needs at least one box, because
        // boxList.get(0) throws IndexOutOfBoundsException on an empty list. An installation type
        // other than Flown or Stack leaves frame null.
        if (frame == null) {
            updateAngles = true;
            
            String boxType = boxList.get(0).getType();
            
            if (installationType.equalsIgnoreCase("Flown")) {
                frame = Frames.getFrames().getDefaultFlownFrame(boxType);
            } else if (installationType.equalsIgnoreCase("Stack")) {
                frame = Frames.getFrames().getDefaultStackingFrame(boxType);
            }
            
            // Each missing frame name is recorded once, together with the group and cabinet where
            // it first appeared. Later cabinets that use the same unknown frame do not grow the
            // three lists.
            if (!CabinetConfigUtil.frameNotFoundList.contains(frameName)) {
                CabinetConfigUtil.frameNotFoundList.add(frameName);
                CabinetConfigUtil.frameNotFoundCabinetGroupList.add(group.getName());
                CabinetConfigUtil.frameNotFoundCabinetList.add(cabinetName);
            }
        }

        // A flown array whose top box has type "S 10" and a displayed angle of exactly 0.0 gets
        // its angles recomputed even when its frame was found. The exact floating-point comparison
        // means a value like 0.0001 does not trigger it.
        if (installationType.equalsIgnoreCase("Flown")) {
            Box topBox = boxList.get(0);
            String boxType = topBox.getType();
            if (boxType.equals("S 10") && topBox.getAngle().getDisplayValue() == 0.0) {
                updateAngles = true;                
            }
        }
        
        // The constructor receives the already parsed boxes and reference location. All other
        // fields are set afterwards, before the angle update or the unit conversion reads them.
        YArray yArray = new YArray(cabinetName, group.getName(), mainAttenuation, mainDelay, 
            referenceLocation, boxList, activated);
        
        yArray.setColor(cabinetColor);
        // Stored as LineSource even when the type line in the file said YArray.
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

        // Runs after every field, including the frame, has been set and before unit conversion.
        // The angles are therefore computed from values still in the file's units.
        if (updateAngles) {
            CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, yArray);
        }

        // Convert Units
        if (!unit.equalsIgnoreCase(Main.unit)) {
            if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                yArray.convertMetersToFeet();
            } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                yArray.convertFeetToMeters();
            }
            
            // After a conversion, the derived data is rebuilt in this order: reference points, box
            // fields, center of gravity, then frame data. Every reader in this file uses the same
            // sequence.
            Util.setReferencePoints(yArray);
            Util.setBoxFields(yArray);
            Util.computeCenterOfGravity(yArray);
            Util.updateFrameData(yArray);                                   
        }
        
        // The cabinet joins the group before its mirror and symmetry are read, so their
        // name-uniqueness checks can see it.
        group.addCabinet(yArray);
        if (drawCabinet) {
            // Drawing is separate from adding: with drawCabinet false the cabinet is still in the
            // group.
            MsgHandler.getHandler().drawCabinet(yArray);
        }
        
        // In the stream, a mirror entry comes before a symmetry entry. Swapping these two calls
        // would read each entry into the wrong role, because both entries share the same layout.
        if (hasMirror) {
            mirrorsReadCount += readYArrayMirror(in, yArray, group, drawCabinet, unit);
        }
        
        if (hasSymmetry) {
            mirrorsReadCount += readYArraySymmetry(in, yArray, group, drawCabinet, unit);
        }
        
        // Example: with hasMirror and hasSymmetry both true, a mirror that has no symmetry and a
        // symmetry that has no mirror, this returns 1 + 1 = 2, one for each extra cabinet.
        return mirrorsReadCount;
    }

  /**
   * Read mirrored yArray information and link it to the given yArray.
   *
   * @return number of cabinets read, including a following symmetry entry
   */
  public static int readYArrayMirror(BufferedReader in, YArray yArray, CabinetGroup group,
      boolean drawCabinet, String unit) throws Exception {
    // The count includes the mirror itself plus whatever the nested symmetry read returns. For
    // example, a mirror with hasSymmetry = true, followed by a symmetry entry with hasMirror =
    // false, returns 2.
    int readCount = 0;
    // Mirror entries start with a header line whose text is never checked. The name line comes
    // next, and it is unique-suffixed against the group exactly as in readCabinet.
    String line = in.readLine().trim();
    line = in.readLine().trim();
    int equalIdx = line.indexOf("=");
    String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
    // append a numeric suffix until the name is unique within the group
    boolean duplicateExists = group.exists(cabinetName);
    String baseCabinetName = cabinetName;
    int counter = 1;
    while (duplicateExists) {
      cabinetName = baseCabinetName + "_" + counter;
      duplicateExists = group.exists(cabinetName);
      counter++;
    }

    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
    // A mirror keeps the type text from its own entry. YArray is renamed to LineSource; any other
    // text is stored unchanged.
    if (cabinetType.equalsIgnoreCase(CabinetType.YArray)) {
      cabinetType = CabinetType.LineSource;
    }

    line = in.readLine().trim();
    int parenOpenIdx = line.indexOf("(");
    int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
    // The default color is built the same way as in readYArray, as a separate Color3f, so a color
    // parsed from the file does not change the shared default.
    Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.
        blackSpeaker.z);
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
    if (strActivated.equalsIgnoreCase("true")) {
      activated = true;
    }

    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strMainAttenuation = line.substring(equalIdx + 1, line.length()).trim();
    // As in readYArray, the main attenuation is stored as read; unlike readPoint, a positive value
    // is not clamped here.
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
    // max constraint lines are optional; fall back to the default hoist limit
    double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    // The same case-sensitive installationType prefix test as in readYArray decides whether the
    // two max constraint lines are present.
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

    equalIdx = line.indexOf("=");
    String installationType = line.substring(equalIdx + 1, line.length()).trim();

    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHangingType = line.substring(equalIdx + 1, line.length()).trim();
    // A non-integer hanging type stops the import with NumberFormatException, leaving the source
    // yArray already in the group without its mirror link.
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
    int numBoxes = Integer.parseInt(strNumBoxes);

    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY,
        refZ, vAngle, hAngle);
    List<Box> boxList = new ArrayList<Box> ();

    if (numBoxes > 0) {
      // The mirror's boxes come from its own entry in the stream; nothing is copied from the
      // source yArray.
      CabinetConfigUtil.addYArrayBoxes(in, numBoxes, boxList, mainAttenuation);
    }
    Frame frame = Frames.getFrames().getFrame(frameName);
    boolean updateAngles = false;
    // The same fallback as readYArray: the default frame is chosen from the mirror's first box and
    // installation type. The lookup needs at least one box.
    if (frame == null) {
      updateAngles = true;
      String boxType = boxList.get(0).getType();
      if (installationType.equalsIgnoreCase("Flown")) {
        frame = Frames.getFrames().getDefaultFlownFrame(boxType);
      } else if (installationType.equalsIgnoreCase("Stack")) {
        frame = Frames.getFrames().getDefaultStackingFrame(boxType);
      }

    // The not-found record uses the mirror's own, possibly suffixed, cabinet name. If the same
    // frame name was already recorded for the source cabinet, nothing is added.
    if (!CabinetConfigUtil.frameNotFoundList.contains(frameName)) {
     CabinetConfigUtil.frameNotFoundList.add(frameName);
    CabinetConfigUtil.frameNotFoundCabinetGroupList.add(group.getName());
  CabinetConfigUtil.frameNotFoundCabinetList.add(cabinetName);
}      
    }
    if (installationType.equalsIgnoreCase("Flown")) {
      Box topBox = boxList.get(0);
      String boxType = topBox.getType();
      // The same "S 10" top box check as for the main array. Here it is split into nested ifs, but
      // it has the same effect.
      if (boxType.equals("S 10")) {
        if (topBox.getAngle().getDisplayValue() == 0.0) {
          updateAngles = true;
        }
      }
    }

    // The mirror is a separate YArray built from its own entry; its geometry is read from the
    // file, not computed from the source cabinet.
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
    // The link goes both ways: the mirror points to its source here, and the source points back on
    // the line below, before any angle update, conversion or drawing.
    mirror.setMirror(yArray);
    mirror.setIsMirror(isMirror);
    mirror.setIsSymmetry(isSymmetry);
    mirror.setPolarity(polarity);
    yArray.setMirror(mirror); //link back to parent

    if (updateAngles) {
      // The angle update runs on the mirror only; the source yArray was finished before this
      // method was called.
      CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, mirror);
    }

    //convert dimensions if it doesn't match the global measurement unit
    if (!unit.equalsIgnoreCase(Main.unit)) {
      if (unit.equalsIgnoreCase(Unit.METRIC) &&
          Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
        mirror.convertMetersToFeet();
      } else if (unit.equalsIgnoreCase(Unit.ENGLISH) &&
                 Main.unit.equalsIgnoreCase(Unit.METRIC)) {
        mirror.convertFeetToMeters();
      }
      Util.setReferencePoints(mirror);
      Util.setBoxFields(mirror);
      Util.computeCenterOfGravity(mirror);
      Util.updateFrameData(mirror);
    }

    // The mirror is added before the nested symmetry read, so a symmetry of this mirror is made
    // unique against it.
    group.addCabinet(mirror);
    if (drawCabinet) {
      MsgHandler.getHandler().drawCabinet(mirror);
    }
    // One for the mirror itself; a nested symmetry adds its own count below.
    readCount++;

      // From a mirror only a symmetry is followed, and readYArraySymmetry in turn follows only a
      // mirror. A chain therefore alternates mirror, symmetry, mirror, and so on, until an entry
      // has the relevant flag set to false.
      if(hasSymmetry) {
     readCount += readYArraySymmetry(in, mirror, group, drawCabinet, unit);
    }

    return readCount;
  }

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

    // Returns 1 for the symmetry plus the count from a nested mirror read. For example, a symmetry
    // whose entry has hasMirror = false returns 1.
    int readCount = 0;
    // skip the section header line
    String line = in.readLine().trim();
    // read the symmetry cabinet name
    line = in.readLine().trim();
    int equalIdx = line.indexOf("=");
    String cabinetName = line.substring(equalIdx+1, line.length()).trim();
    boolean duplicateExists = group.exists(cabinetName);
    String baseCabinetName = cabinetName;
    int counter = 1;
    while(duplicateExists){
      cabinetName = baseCabinetName + "_" + counter;
      duplicateExists = group.exists(cabinetName);
      counter++; 
    }
    // read the cabinet type
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String cabinetType = line.substring(equalIdx+1, line.length()).trim();
    // As in the mirror reader, YArray becomes LineSource and any other type text is kept as
    // written.
    if (cabinetType.equalsIgnoreCase(CabinetType.YArray)){
      cabinetType = CabinetType.LineSource;
    }
    // read the cabinet color
    line = in.readLine().trim();
    int parenOpenIdx = line.indexOf("(");
    int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
    if (parenOpenIdx != -1 && parenEndIdx != -1){
      String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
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
    boolean activated = false;
    // Same rule as elsewhere: activated is true only for a case-insensitive "true".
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
    double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
           
    // With the max constraint lines absent, the line that has just been read is reused as the
    // installation type line.
    if (!line.startsWith("installationType")){
      equalIdx = line.indexOf("=");
      String strMaxConstraint1 = line.substring(equalIdx+1, line.length()).trim();
      maxConstraint1 = Double.parseDouble(strMaxConstraint1);
      
      // maximum constraint 2
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strMaxConstraint2 = line.substring(equalIdx+1, line.length()).trim();
      maxConstraint2 = Double.parseDouble(strMaxConstraint2);
      
      line = in.readLine().trim();
    }
    
    // installation type
    equalIdx = line.indexOf("=");
    String installationType = line.substring(equalIdx+1, line.length()).trim();
    // hanging type
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHangingType = line.substring(equalIdx+1, line.length()).trim();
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
    int numBoxes = Integer.parseInt(strNumBoxes);
    
    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
    List<Box> boxList = new ArrayList<Box>();
    if (numBoxes > 0){
      // The symmetry's boxes come from its own entry, with its own count and attenuation.
      CabinetConfigUtil.addYArrayBoxes(in, numBoxes, boxList, mainAttenuation);
    }
    
    Frame frame = Frames.getFrames().getFrame(frameName);
    boolean updateAngles = false;
    // The fallback frame comes from the symmetry's first box and installation type; an empty box
    // list throws IndexOutOfBoundsException here.
    if (frame == null){
      updateAngles = true;
      String boxType = boxList.get(0).getType();
      if (installationType.equalsIgnoreCase("Flown")){  
        frame = Frames.getFrames().getDefaultFlownFrame(boxType);
      }
      else if (installationType.equalsIgnoreCase("Stack")){
        frame = Frames.getFrames().getDefaultStackingFrame(boxType);
      }
      // The missing frame name is recorded under the symmetry's unique name, but only if the name
      // is not already listed.
      if (!CabinetConfigUtil.frameNotFoundList.contains(frameName)){
        CabinetConfigUtil.frameNotFoundList.add(frameName);
        CabinetConfigUtil.frameNotFoundCabinetGroupList.add(group.getName());
        CabinetConfigUtil.frameNotFoundCabinetList.add(cabinetName);
      }
    }
    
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

    // The symmetry stores only its own data. setSymmetry links it to yArray, and
    // yArray.setSymmetry links back a few lines below.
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
    symmetry.setSymmetry(yArray);
    symmetry.setIsMirror(isMirror);
    symmetry.setIsSymmetry(isSymmetry);
    symmetry.setPolarity(polarity);
    yArray.setSymmetry(symmetry);
    
    // Runs before unit conversion, so the symmetry's angles are computed from values in the file's
    // units.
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
    // From a symmetry only a mirror is followed, matching readYArrayMirror, which follows only a
    // symmetry.
    if (hasMirror){
      readCount += readYArrayMirror(in, symmetry, group, drawCabinet, unit);
    }
    return readCount;   
  }

    /**
     * Parses a single point cabinet, builds its geometry and settings, adds it
     * to the group and then reads any attached mirror or symmetry entries.
     */
    public static int readPoint(BufferedReader in, String cabinetName, 
	    CabinetGroup group, boolean drawCabinet, String unit) throws Exception {
	// Point entries have no stack or bottom points, no constraints, no hanging data and no box
	// count. After the four flag lines, CabinetConfigUtil.getPointBox reads the single box. Two
	// lines are optional: a side angle after the vertical angle, and rayVec after polarity.
	int mirrorsReadCount = 0;
	String line = in.readLine().trim();
	int parenOpenIdx = line.indexOf("(");
	int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, 
		Colors.blackSpeaker.z);
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strColor, ",");
	    String x = t.nextToken().trim();
	    String y = t.nextToken().trim();
	    String z = t.nextToken().trim();
	    cabinetColor.x = Float.parseFloat(x);
	    cabinetColor.y = Float.parseFloat(y);
	    cabinetColor.z = Float.parseFloat(z);
	}

	// reference location x
	line = in.readLine().trim();
	int equalIdx = line.indexOf("=");
	String strX = line.substring(equalIdx + 1, line.length()).trim();
	double refX = Double.parseDouble(strX);

	// reference location y
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strY = line.substring(equalIdx + 1, line.length()).trim();
	double refY = Double.parseDouble(strY);

	// reference location z
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strZ = line.substring(equalIdx + 1, line.length()).trim();
	double refZ = Double.parseDouble(strZ);

	// vertical angle
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strVAngle = line.substring(equalIdx + 1, line.length()).trim();
	double vAngle = Double.parseDouble(strVAngle);

	// "referenceLocation Side Angle = " may not be present
	line = in.readLine().trim();
	// When the optional line is absent, sAngle stays 0.0 and the line just read is already the
	// horizontal angle, which is parsed below without another read.
	double sAngle = 0.0;
	if (line.startsWith("referenceLocation Side Angle")) {
	    equalIdx = line.indexOf("=");
	    String strSAngle = line.substring(equalIdx + 1, line.length()).trim();
	    sAngle = Double.parseDouble(strSAngle);
	    // Moves past the side angle so that line holds the horizontal angle in both cases.
	    line = in.readLine().trim();
	}

	// horizontal angle
	equalIdx = line.indexOf("=");
	String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
	double hAngle = Double.parseDouble(strHAngle);

	// activated
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strActivated = line.substring(equalIdx + 1, line.length()).trim();
	boolean activated = false;
	if (strActivated.equalsIgnoreCase("true")) {
	    activated = true;
	}

	// main attenuation
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strMainAttenuation = line.substring(equalIdx + 1, line.length()).trim();
	double mainAttenuation = Double.parseDouble(strMainAttenuation);
	// Example: a saved value of 3.5 becomes 0, and importCabinetAry shows the gain dialog at the
	// end; zero or negative values pass unchanged. Only the top-level point is checked this way;
	// its mirror and symmetry readers store the value as read.
	if (mainAttenuation > 0) {
	    // positive attenuation is clamped to zero and the adjustment is flagged
	    mainAttenuation = 0;
	    CabinetConfigUtil.gainAdjusted = true;
	}

	// main delay
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strMainDelay = line.substring(equalIdx + 1, line.length()).trim();
	double mainDelay = Double.parseDouble(strMainDelay);

	// polarity
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strPolarity = line.substring(equalIdx + 1, line.length()).trim();
	boolean polarity = false;
	if (strPolarity.equalsIgnoreCase("true")) {
	    polarity = true;
	}

	// move to the next line; "rayVec = (x, y, z)" may not be present
	line = in.readLine().trim();
	// rayVec stays null when its line is absent or malformed. When the line is present one more
	// line is read, so line holds reference1 in both cases.
	Vector3d rayVec = null;
	if (line.startsWith("rayVec =")) {
	    parenOpenIdx = line.indexOf("(");
	    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
		String strRayVec = line.substring(parenOpenIdx + 1, parenEndIdx);
		StringTokenizer t = new StringTokenizer(strRayVec, ",");
		if (t.countTokens() == 3) {
		    rayVec = new Vector3d();
		    String pX = t.nextToken().trim();
		    String pY = t.nextToken().trim();
		    String pZ = t.nextToken().trim();
		    rayVec.x = Double.parseDouble(pX);
		    rayVec.y = Double.parseDouble(pY);
		    rayVec.z = Double.parseDouble(pZ);
		}
	    }
	    // This read happens even when the rayVec line had no valid vector, because the prefix
	    // alone marks the line as the rayVec line.
	    line = in.readLine().trim();
	}

	// reference1 (x, y, z)
	parenOpenIdx = line.indexOf("(");
	parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Point3d reference1 = null;
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strRef1 = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strRef1, ",");
	    if (t.countTokens() == 3) {
		reference1 = new Point3d();
		String pX = t.nextToken().trim();
		String pY = t.nextToken().trim();
		String pZ = t.nextToken().trim();
		reference1.x = Double.parseDouble(pX);
		reference1.y = Double.parseDouble(pY);
		reference1.z = Double.parseDouble(pZ);
	    }
	}

	// reference2 (x, y, z)
	line = in.readLine().trim();
	parenOpenIdx = line.indexOf("(");
	parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Point3d reference2 = null;
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strRef2 = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strRef2, ",");
	    if (t.countTokens() == 3) {
		reference2 = new Point3d();
		String pX = t.nextToken().trim();
		String pY = t.nextToken().trim();
		String pZ = t.nextToken().trim();
		reference2.x = Double.parseDouble(pX);
		reference2.y = Double.parseDouble(pY);
		reference2.z = Double.parseDouble(pZ);
	    }
	}
	// world reference1 (x, y, z) in world coordinates
	line = in.readLine().trim();
	parenOpenIdx = line.indexOf("(");
	parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Point3d worldReference1 = null;
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strWRef1 = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strWRef1, ",");
	    if (t.countTokens() == 3) {
		worldReference1 = new Point3d();
		String pX = t.nextToken().trim();
		String pY = t.nextToken().trim();
		String pZ = t.nextToken().trim();
		worldReference1.x = Double.parseDouble(pX);
		worldReference1.y = Double.parseDouble(pY);
		worldReference1.z = Double.parseDouble(pZ);
	    }
	}

	// world reference2 (x, y, z) in world coordinates
	line = in.readLine().trim();
	parenOpenIdx = line.indexOf("(");
	parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Point3d worldReference2 = null;
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strWRef2 = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strWRef2, ",");
	    if (t.countTokens() == 3) {
		worldReference2 = new Point3d();
		String pX = t.nextToken().trim();
		String pY = t.nextToken().trim();
		String pZ = t.nextToken().trim();
		worldReference2.x = Double.parseDouble(pX);
		worldReference2.y = Double.parseDouble(pY);
		worldReference2.z = Double.parseDouble(pZ);
	    }
	}

	// center of gravity (x, y, z)
	line = in.readLine().trim();
	parenOpenIdx = line.indexOf("(");
	parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
	Point3d centerOfGravity = null;
	if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
	    String strCenterOfGravity = line.substring(parenOpenIdx + 1, parenEndIdx);
	    StringTokenizer t = new StringTokenizer(strCenterOfGravity, ",");
	    if (t.countTokens() == 3) {
		centerOfGravity = new Point3d();
		String pX = t.nextToken().trim();
		String pY = t.nextToken().trim();
		String pZ = t.nextToken().trim();
		centerOfGravity.x = Double.parseDouble(pX);
		centerOfGravity.y = Double.parseDouble(pY);
		centerOfGravity.z = Double.parseDouble(pZ);
	    }
	}
	// installation type
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	// The installation type is stored as read and, unlike in the array readers, plays no part in
	// choosing the frame.
	String installationType = line.substring(equalIdx + 1, line.length()).trim();
	// frame name
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String frameName = line.substring(equalIdx + 1, line.length()).trim();
	// has mirror
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
	boolean hasMirror = true;
	if (strHasMirror.equalsIgnoreCase("false")) {
	    hasMirror = false;
	}
	// has symmetry
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
	boolean hasSymmetry = true;
	if (strHasSymmetry.equalsIgnoreCase("false")) {
	    hasSymmetry = false;
	}
	// is mirror
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
	boolean isMirror = true;
	if (strIsMirror.equalsIgnoreCase("false")) {
	    isMirror = false;
	}

	// is symmetry
	line = in.readLine().trim();
	equalIdx = line.indexOf("=");
	String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
	boolean isSymmetry = true;
	if (strIsSymmetry.equalsIgnoreCase("false")) {
	    isSymmetry = false;
	}
	// reference location
	ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
	// The side angle is applied separately because the constructor takes only five values. It is
	// 0.0 when the optional line was missing.
	referenceLocation.setSAngle(sAngle);
	// the box definition follows in the stream
	Box box = CabinetConfigUtil.getPointBox(in);
	// A missing point frame falls back to the default point frame for the box type, without being
	// added to the not-found lists, so it produces no warning dialog.
	Frame frame = Frames.getFrames().getFrame(frameName);
	if (frame == null) {
	    frame = Frames.getFrames().getDefaultPointFrame(box.getType());
	}

	// The constructor receives the single box read from the stream, not a list.
	Point point = new Point(cabinetName, group.getName(), mainAttenuation,
		mainDelay, referenceLocation, box, activated);

	point.setColor(cabinetColor);
	// The cabinet type is always Point here, whatever the type line said, apart from the case
	// differences that readCabinet already ignores.
	point.setCabinetType(CabinetType.Point);
	point.setReference1(reference1);
	point.setReference2(reference2);
	point.setWorldReference1(worldReference1);
	point.setWorldReference2(worldReference2);
	point.setCenterOfGravity(centerOfGravity);
	point.setInstallationType(installationType);
	point.setFrame(frame);

	point.setHasMirror(hasMirror);
	point.setHasSymmetry(hasSymmetry);
	point.setIsMirror(isMirror);
	point.setIsSymmetry(isSymmetry);
	point.setPolarity(polarity);
	// A null rayVec is stored as null when the optional line was missing or did not hold three
	// values.
	point.setRayVec(rayVec);

	// Conversion, then the Util refresh sequence, follows the same pattern as the array readers.
	// The refreshes run whenever the units differ, even if neither conversion pair matched.
	if (!unit.equalsIgnoreCase(Main.unit)) {
	    // if saved unit and current units are different, the saved data must be
	    // converted to current units.
	    if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
		// conversion from metric to english
		point.convertMetersToFeet();
	    } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
		// conversion from english to metric
		point.convertFeetToMeters();
	    }
	    Util.setReferencePoints(point);
	    Util.setBoxFields(point);
	    Util.computeCenterOfGravity(point);
	    Util.updateFrameData(point);
	}
	// The point joins the group before its mirror and symmetry entries are read, so their unique
	// names are checked against it.
	group.addCabinet(point);
	if (drawCabinet) {
	    MsgHandler.getHandler().drawCabinet(point);
	}

	// The mirror entry comes before the symmetry entry in the stream, and each nested read
	// consumes its own entries before the next begins.
	if (hasMirror) {
	    mirrorsReadCount += readPointMirror(in, point, group, drawCabinet, unit);
	}
	if (hasSymmetry) {
	    mirrorsReadCount += readPointSymmetry(in, point, group, drawCabinet, unit);
	}
	return (mirrorsReadCount);
    }

	/**
	 * Reads the symmetry speaker of a point speaker, and its mirror
	 * speaker if any. It creates these components and sets their data
	 * appropriately.
	 * @param in input reader
	 * @param point point speaker the symmetry speaker belongs to
	 * @param group cabinet group the speaker components to be added to
	 * @param drawCabinet indicates if the speaker should be drawn on main view or not
	 * @param unit current unit of the input text file
	 * @return returns the number of speaker components read
	 * @throws Exception it could throw text parsing and file reading exceptions 
	 */
	public static int readPointSymmetry(BufferedReader in, Point point, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {
		// Returns 1 for the symmetry plus the count from its nested mirror read, if any. The entry
		// starts with a header line that is discarded, followed by the name line.
		int readCount = 0;
		// read cabinet name
		String line;
		line=in.readLine().trim();
		line=in.readLine().trim();
		int equalIdx=line.indexOf("=");
		String cabinetName=line.substring(equalIdx+1,line.length()).trim();
		boolean duplicateExists = group.exists(cabinetName);
		String baseCabinetName = cabinetName;
		int counter = 1;
		while(duplicateExists) {
			cabinetName = baseCabinetName+"_"+counter;
			duplicateExists = group.exists(cabinetName);
			counter = counter +1;
		}
		// read cabinet type
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		// The type text is stored as read, with no renaming, unlike in the line-source readers.
		String cabinetType=line.substring(equalIdx+1,line.length()).trim();
		// read cabinet color
		line=in.readLine().trim();
		int parenOpenIdx=line.indexOf("(");
		int parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
		// The empty branch keeps the default color when either parenthesis is missing. Otherwise
		// three comma-separated floats are required.
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing

		} else {
			String strColor=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strColor, ",");
			String x=tok.nextToken().trim();
			String y=tok.nextToken().trim();
			String z=tok.nextToken().trim();
			cabinetColor.x = Float.parseFloat(x);
			cabinetColor.y = Float.parseFloat(y);
			cabinetColor.z = Float.parseFloat(z);
		}
		// read refX
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strX=line.substring(equalIdx+1,line.length()).trim();
		double refX=Double.parseDouble(strX);
		// read refY
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strY=line.substring(equalIdx+1,line.length()).trim();
		double refY=Double.parseDouble(strY);
		// read refZ
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strZ=line.substring(equalIdx+1,line.length()).trim();
		double refZ=Double.parseDouble(strZ);
		// read vAngle
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strVAngle=line.substring(equalIdx+1,line.length()).trim();
		double vAngle=Double.parseDouble(strVAngle);	
		// read sAngle(optional)
		line=in.readLine().trim();
		// The optional side angle is handled the same way as in readPoint: when the line is
		// absent, sAngle stays 0 and the current line is taken as the horizontal angle.
		double sAngle=0;
		if (line.startsWith("referenceLocation Side Angle")) {
			equalIdx=line.indexOf("=");
			String strSAngle=line.substring(equalIdx+1,line.length()).trim();
			sAngle=Double.parseDouble(strSAngle);
			line=in.readLine().trim();
		}
		// read hAngle
		equalIdx=line.indexOf("=");
		String strHAngle=line.substring(equalIdx+1,line.length()).trim();
		double hAngle=Double.parseDouble(strHAngle);
		// read activated
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strActivated=line.substring(equalIdx+1,line.length()).trim();
		boolean activated=false;
		if(strActivated.equalsIgnoreCase("true")) {
			activated=true;
		}
		// read mainAttenuation
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strMainAttenuation=line.substring(equalIdx+1,line.length()).trim();
		// Stored as read; no clamping or gainAdjusted update happens for a symmetry entry.
		double mainAttenuation=Double.parseDouble(strMainAttenuation);
		// read mainDelay
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strMainDelay=line.substring(equalIdx+1,line.length()).trim();
		double mainDelay=Double.parseDouble(strMainDelay);	
		// read polarity
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strPolarity=line.substring(equalIdx+1,line.length()).trim();
		boolean polarity=false;
		if(strPolarity.equalsIgnoreCase("true")) {
			polarity=true;
		}
		// read rayVec (not mandatory)
		line=in.readLine().trim();
		Vector3d rayVec = null;
		// The rayVec prefix must match exactly, including the space before '=', because startsWith
		// compares it case-sensitively.
		if(line.startsWith("rayVec =")) {
			parenOpenIdx=line.indexOf("(");
			parenEndIdx=line.indexOf(")",parenOpenIdx+1);
			if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
			} else {
				String strRayVec=line.substring(parenOpenIdx+1,parenEndIdx);
				StringTokenizer tok=new StringTokenizer(strRayVec, ",");
				if(tok.countTokens() != 3) { // do nothing
				} else {
					// read point vector
					rayVec = new Vector3d();
					String pX=tok.nextToken().trim();
					String pY=tok.nextToken().trim();
					String pZ=tok.nextToken().trim();
					rayVec.x=Double.parseDouble(pX);
					rayVec.y=Double.parseDouble(pY);
					rayVec.z=Double.parseDouble(pZ);
				}
			}
			// Advances only when the rayVec line was present, so the reference1 parse below always
			// sees the right line.
			line=in.readLine().trim();
		}
		// read reference1
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Point3d reference1 = null;
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
		} else {
			String strRef1=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strRef1, ",");
			if(tok.countTokens() != 3) { // do nothing
			} else {
				// read point vector
				reference1 = new Point3d();
				String pX=tok.nextToken().trim();
				String pY=tok.nextToken().trim();
				String pZ=tok.nextToken().trim();
				reference1.x=Double.parseDouble(pX);
				reference1.y=Double.parseDouble(pY);
				reference1.z=Double.parseDouble(pZ);
			}
		}
		// read reference2
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Point3d reference2 = null;
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
		} else {
			String strRef2=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strRef2, ",");
			if(tok.countTokens() != 3) { // do nothing
			} else {
				// read point vector
				reference2 = new Point3d();
				String pX=tok.nextToken().trim();
				String pY=tok.nextToken().trim();
				String pZ=tok.nextToken().trim();
				reference2.x=Double.parseDouble(pX);
				reference2.y=Double.parseDouble(pY);
				reference2.z=Double.parseDouble(pZ);
			}
		}
		// read worldReference1
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Point3d worldReference1 = null;
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
		} else {
			String strWRef1=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strWRef1, ",");
			if(tok.countTokens() != 3) { // do nothing
			} else {
				// read point vector
				worldReference1 = new Point3d();
				String pX=tok.nextToken().trim();
				String pY=tok.nextToken().trim();
				String pZ=tok.nextToken().trim();
				worldReference1.x=Double.parseDouble(pX);
				worldReference1.y=Double.parseDouble(pY);
				worldReference1.z=Double.parseDouble(pZ);
			}
		}
		// read worldReference2
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Point3d worldReference2 = null;
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
		} else {
			String strWRef2=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strWRef2, ",");
			if(tok.countTokens() != 3) { // do nothing
			} else {
				// read point vector
				worldReference2 = new Point3d();
				String pX=tok.nextToken().trim();
				String pY=tok.nextToken().trim();
				String pZ=tok.nextToken().trim();
				worldReference2.x=Double.parseDouble(pX);
				worldReference2.y=Double.parseDouble(pY);
				worldReference2.z=Double.parseDouble(pZ);
			}
		}
		// read CoG
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Point3d centerOfGravity = null;
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
		} else {
			String strCenterOfGravity=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strCenterOfGravity, ",");
			if(tok.countTokens() != 3) { // do nothing
			} else {
				// read point vector
				centerOfGravity = new Point3d();
				String pX=tok.nextToken().trim();
				String pY=tok.nextToken().trim();
				String pZ=tok.nextToken().trim();
				centerOfGravity.x=Double.parseDouble(pX);
				centerOfGravity.y=Double.parseDouble(pY);
				centerOfGravity.z=Double.parseDouble(pZ);
			}
		}
		// read installation type
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String installationType=line.substring(equalIdx+1,line.length()).trim();

		// read frame name
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String frameName=line.substring(equalIdx+1,line.length()).trim();

		// read hasMirror
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strHasMirror=line.substring(equalIdx+1,line.length()).trim();
		boolean hasMirror=true;
		if(strHasMirror.equalsIgnoreCase("false")) {
			hasMirror=false;
		}
		// read hasSymmetry
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strHasSymmetry=line.substring(equalIdx+1,line.length()).trim();
		boolean hasSymmetry=true;
		if(strHasSymmetry.equalsIgnoreCase("false")) {
			hasSymmetry=false;
		}
		// read isMirror
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strIsMirror=line.substring(equalIdx+1,line.length()).trim();
		boolean isMirror=true;
		if(strIsMirror.equalsIgnoreCase("false")) {
			isMirror=false;
		}
		// read isSymmetry
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strIsSymmetry=line.substring(equalIdx+1,line.length()).trim();
		boolean isSymmetry=true;
		if(strIsSymmetry.equalsIgnoreCase("false")) {
			isSymmetry=false;
		}
		// create reference location
		ReferenceLocation referenceLocation = null;
		referenceLocation = new ReferenceLocation(refX,refY,refZ,vAngle, hAngle);
		referenceLocation.setSAngle(sAngle);

		// read box
		Box box = null;
		// The box definition follows the isSymmetry line directly in the stream; getPointBox must
		// consume exactly those lines for the nested mirror read to start at its header.
		box = CabinetConfigUtil.getPointBox(in);

		Frame frame = Frames.getFrames().getFrame(frameName);
		// Falls back to the default point frame for this symmetry's box type, without recording
		// the missing name.
		if(frame == null) {
			frame = Frames.getFrames().getDefaultPointFrame(box.getType());
		}

		Point symmetry = new Point(cabinetName, group.getName(), mainAttenuation, mainDelay, referenceLocation, box, activated);
		symmetry.setColor(cabinetColor);
		symmetry.setCabinetType(cabinetType);
		symmetry.setReference1(reference1);
		symmetry.setReference2(reference2);
		symmetry.setWorldReference1(worldReference1);
		symmetry.setWorldReference2(worldReference2);
		symmetry.setCenterOfGravity(centerOfGravity);
		symmetry.setInstallationType(installationType);
		symmetry.setFrame(frame);
		symmetry.setHasMirror(hasMirror);
		symmetry.setHasSymmetry(hasSymmetry);
		// symmetry points to its source point here, and point.setSymmetry links back on the
		// following line.
		symmetry.setSymmetry(point);
		symmetry.setIsMirror(isMirror);
		symmetry.setIsSymmetry(isSymmetry);
		symmetry.setPolarity(polarity);
		symmetry.setRayVec(rayVec);
		point.setSymmetry(symmetry);

		if(!unit.equalsIgnoreCase(Main.unit)) {
			if(unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				symmetry.convertMetersToFeet();
			} else if(unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
				symmetry.convertFeetToMeters();
			}
			Util.setReferencePoints(symmetry);
			Util.setBoxFields(symmetry);
			Util.computeCenterOfGravity(symmetry);
			Util.updateFrameData(symmetry);
		}

		// The symmetry is added to the group after the unit conversion, so the group only receives
		// it in project units.
		group.addCabinet(symmetry);

		if(drawCabinet) {
			MsgHandler.getHandler().drawCabinet(symmetry);
		}

		readCount = readCount + 1;
		// From a point symmetry only a mirror is followed. readPointMirror follows only a
		// symmetry, so the chain alternates until an entry has the flag set to false.
		if(hasMirror) {
			readCount = readCount + readPointMirror(in, symmetry, group, drawCabinet, unit);
		}
		return readCount;
	}

  /**
   * Reads a point mirror entry with the same layout as a point symmetry entry. It links the mirror
   * and its source both ways, adds the mirror to the group and, if the mirror has a symmetry,
   * reads that as well. Returns 1 plus the nested symmetry count.
   */
  public static int readPointMirror(BufferedReader in, Point point, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {

    int readCount = 0;
    // The discarded line is the mirror section header; the name line comes right after it.
    String line = in.readLine().trim();
    line = in.readLine().trim();
    int equalIdx = line.indexOf("=");
    String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
    // make the name unique within the group by appending a counter
    boolean duplicateExists = group.exists(cabinetName);
    String baseCabinetName = cabinetName;
    int counter = 1;
    while (duplicateExists) {
      cabinetName = baseCabinetName + "_" + counter;
      duplicateExists = group.exists(cabinetName);
      counter++;
    }
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    // Stored as read; no renaming of the type text happens for points.
    String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
    line = in.readLine().trim();
    int parenOpenIdx = line.indexOf("(");
    int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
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
    // This read lands either on the optional side angle or directly on the horizontal angle line.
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
    if (strActivated.equalsIgnoreCase("true")) {
      activated = true;
    }
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strMainAttenuation = line.substring(equalIdx + 1, line.length()).trim();
    // The mirror's main attenuation is stored without the clamping applied to the top-level point.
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
    // This read lands either on the optional rayVec line or directly on the reference1 line.
    line = in.readLine().trim();
    // the rayVec line is optional
    Vector3d rayVec = null;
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

    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
    referenceLocation.setSAngle(sAngle);
    // Reads the mirror's box definition from the lines after isSymmetry, before the frame is
    // resolved by name or by the box type.
    Box box = CabinetConfigUtil.getPointBox(in);
    Frame frame = Frames.getFrames().getFrame(frameName);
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
    mirror.setMirror(point);
    mirror.setIsMirror(isMirror);
    mirror.setIsSymmetry(isSymmetry);
    mirror.setPolarity(polarity);
    mirror.setRayVec(rayVec);

    // Linked both ways before conversion and drawing: the mirror already points to point, and
    // point now points to the mirror.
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

    group.addCabinet(mirror);

    if (drawCabinet) {
      MsgHandler.getHandler().drawCabinet(mirror);
    }

    readCount++;

    // A point mirror's nested read is always a symmetry, consumed right after the mirror's box
    // lines.
    if (hasSymmetry) {
      readCount += readPointSymmetry(in, mirror, group, drawCabinet, unit);
    }

    return readCount;
  }

    /**
     * Reads a Sub entry. The layout matches readYArray, with two optional lines: a side angle
     * after the vertical angle, and rayVec after the bottom array point. Boxes come through
     * CabinetConfigUtil.addSubBoxes. No default frame, angle update or not-found record is
     * produced, and the mirror and symmetry entries follow in that order.
     */
    public static int readSub(BufferedReader in, String cabinetName, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {
    	int mirrorsReadCount = 0;
    	
    	String line = in.readLine().trim();
    	int parenOpenIdx = line.indexOf("(");
    	int parenEndIdx = line.indexOf(")",parenOpenIdx+1);
      	// Same default color handling as the other readers: a fresh Color3f copy of the black
      	// speaker color.
      	Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x,
												Colors.blackSpeaker.y,
												Colors.blackSpeaker.z);
    	if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
    		String strColor = line.substring(parenOpenIdx+1,parenEndIdx);  
    		StringTokenizer tok = new StringTokenizer(strColor,",");
    		String x = tok.nextToken().trim();
    		String y = tok.nextToken().trim();
    		String z = tok.nextToken().trim();
    	
    		cabinetColor.x = Float.parseFloat(x);
    		cabinetColor.y = Float.parseFloat(y);
    		cabinetColor.z = Float.parseFloat(z);
    	}
    	
    	line = in.readLine().trim();
		int equalIdx = line.indexOf("=");
    	String strX = line.substring(equalIdx+1,line.length()).trim();
       	double refX = Double.parseDouble(strX);
   
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strY = line.substring(equalIdx+1,line.length()).trim();
       	double refY = Double.parseDouble(strY);

    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strZ = line.substring(equalIdx+1,line.length()).trim();
       	double refZ = Double.parseDouble(strZ);
       	
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strVAngle = line.substring(equalIdx+1,line.length()).trim();
       	double vAngle = Double.parseDouble(strVAngle);
       	
    	line = in.readLine().trim();
    	// When the side angle line is absent, sAngle stays 0 and this line is the horizontal angle
    	// line.
    	double sAngle = 0;
    	if(line.startsWith("referenceLocation Side Angle")) {
    		equalIdx = line.indexOf("=");
    		String strSAngle = line.substring(equalIdx+1,line.length()).trim();
    		sAngle = Double.parseDouble(strSAngle);
    		line = in.readLine().trim();
    	}
		equalIdx = line.indexOf("=");
    	String strHAngle = line.substring(equalIdx+1,line.length()).trim();
       	double hAngle = Double.parseDouble(strHAngle);
       	
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strActivated = line.substring(equalIdx+1,line.length()).trim();
		boolean activated = false;
		// activated defaults to false and only "true", ignoring case, sets it.
		if(strActivated.equalsIgnoreCase("true") )activated = true;
		
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strMainAttenuation = line.substring(equalIdx+1,line.length()).trim();
       	// Stored as read, with no clamping of positive values, and later passed both to the
       	// constructor and to addSubBoxes.
       	double mainAttenuation = Double.parseDouble(strMainAttenuation);
       	
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strMainDelay = line.substring(equalIdx+1,line.length()).trim();
       	double mainDelay = Double.parseDouble(strMainDelay);

    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strPolarity = line.substring(equalIdx+1,line.length()).trim();
    	boolean polarity = false;
        if(strPolarity.equalsIgnoreCase("true"))polarity=true;
        
    	//
    	//---------- Stack Top Array Point -------------
    	// Stack top array point
        //
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
		Point3d stackTopArrayPoint = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strTAP = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strTAP,",");
    		if(tok.countTokens() == 3) {
    			stackTopArrayPoint = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			stackTopArrayPoint.x = Double.parseDouble(pX);
    			stackTopArrayPoint.y = Double.parseDouble(pY);
    			stackTopArrayPoint.z = Double.parseDouble(pZ);	
    		}
    	}
		
    	//
    	//---------- Bottom Array Point -------------
    	// Bottom array point
    	//
		line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
		Point3d bottomArrayPoint = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strBAP = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strBAP,",");
    		if(tok.countTokens() == 3) {
    			bottomArrayPoint = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			bottomArrayPoint.x = Double.parseDouble(pX);
    			bottomArrayPoint.y = Double.parseDouble(pY);
    			bottomArrayPoint.z = Double.parseDouble(pZ);	
    		}
    	}
       	
		//
		//--------- Ray Vec -------------
		// If any
		//
    	line = in.readLine().trim();
    	// In sub entries, rayVec sits between the bottom array point and reference1, not after
    	// polarity as in point entries.
    	Vector3d rayVec = null;
    	if(line.startsWith("rayVec =")) {
    		parenOpenIdx = line.indexOf("(");
    		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
    			String strRayVec = line.substring(parenOpenIdx+1,parenEndIdx);
    			StringTokenizer tok = new StringTokenizer(strRayVec,",");
    			if(tok.countTokens() == 3) {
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
    	
    	//
    	// --------- Reference 1 -------------
    	// Reference point #1 - cabinet
    	//
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d reference1 = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strRef1 = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strRef1,",");
    		if(tok.countTokens() == 3) {
    			reference1 = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			reference1.x = Double.parseDouble(pX);
    			reference1.y = Double.parseDouble(pY);
				reference1.z = Double.parseDouble(pZ);	
    		}
    	}
       	
		//
    	//---------- Reference 2 ------------- 
		// Reference point #2 - cabinet
    	//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d reference2 = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strRef2 = line.substring(parenOpenIdx+1,parenEndIdx);  
    		StringTokenizer tok = new StringTokenizer(strRef2,",");
    		if(tok.countTokens() == 3) {
    			reference2 = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			reference2.x = Double.parseDouble(pX);
    			reference2.y = Double.parseDouble(pY);
				reference2.z = Double.parseDouble(pZ);	
    		}
    	}
    	
		//
    	//---------- World Reference 1 ------------- 
		// Reference point #1 - world
    	//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d worldReference1 = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
    		String strWRef1 = line.substring(parenOpenIdx+1,parenEndIdx);  
    		StringTokenizer tok = new StringTokenizer(strWRef1,",");
    		if(tok.countTokens() == 3) {
    			worldReference1 = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			worldReference1.x = Double.parseDouble(pX);
    			worldReference1.y = Double.parseDouble(pY);
    			worldReference1.z = Double.parseDouble(pZ);	
    		}
    	}
		
		
		
    	//---------- World Reference 2 ------------- 
		// Reference point #2 - world
    	//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d worldReference2 = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
           String strWRef2 = line.substring(parenOpenIdx+1,parenEndIdx);  
    		StringTokenizer tok = new StringTokenizer(strWRef2,",");
    		if(tok.countTokens() == 3) {
    			worldReference2 = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			worldReference2.x = Double.parseDouble(pX);
    			worldReference2.y = Double.parseDouble(pY);
    			worldReference2.z = Double.parseDouble(pZ);	
    		}
		}
    	
		//
    	// ----------- Center of Gravity -------
		//
    	line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
		Point3d centerOfGravity = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strCenterOfGravity = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strCenterOfGravity,",");
    		if(tok.countTokens() == 3) {
    			centerOfGravity = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			centerOfGravity.x = Double.parseDouble(pX);
    			centerOfGravity.y = Double.parseDouble(pY);
    			centerOfGravity.z = Double.parseDouble(pZ);	
    		}
    	}

		//
    	//------------- Constraint #1 --------------
		// Allowable deviation: vertical
		// 
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strConstraint1 = line.substring(equalIdx+1,line.length()).trim();
       	double constraint1 = Double.parseDouble(strConstraint1);
    	
       	//
       	//------------- Constraint #2 --------------
       	// Allowable deviation: horizontal
       	// 
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strConstraint2 = line.substring(equalIdx+1,line.length()).trim();
       	double constraint2 = Double.parseDouble(strConstraint2);
       	
      	//
       	//---------- Two D Center of Gravity -------------
       	//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d twoDCenterOfGravity = null;
		if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
			String strTwoDCenterOfGravity = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strTwoDCenterOfGravity,",");
    		if(tok.countTokens() == 3) {
    			twoDCenterOfGravity = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			twoDCenterOfGravity.x = Double.parseDouble(pX);
    			twoDCenterOfGravity.y = Double.parseDouble(pY);
    			twoDCenterOfGravity.z = Double.parseDouble(pZ);	
    		}
    	}

		//
    	//------------- Two D Constraint #1 --------------
		// Allowable deviation: vertical
		// 
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strTwoDConstraint1 = line.substring(equalIdx+1,line.length()).trim();
       	double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);
    	
       	//
       	//------------- Two D Constraint #2 --------------
       	// Allowable deviation: horizontal
       	// 
    	line = in.readLine().trim();
		equalIdx = line.indexOf("=");
    	String strTwoDConstraint2 = line.substring(equalIdx+1,line.length()).trim();
       	double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);
       	
    	//
       	//------------- Max Constraint #1 --------------
		// Max deviation: vertical
		// 
    	line = in.readLine().trim();
    	// Preserve default value
    	double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    	double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    	// With the max constraint lines absent, the line already read is the installation type,
    	// and both limits keep the default hoist limit.
    	if(!line.startsWith("installationType")) {
			equalIdx = line.indexOf("=");
			String strMaxConstraint1 = line.substring(equalIdx+1,line.length()).trim();
			maxConstraint1 = Double.parseDouble(strMaxConstraint1);

			//
			//------------- Max Constraint #2 --------------
			// Max deviation: horizontal
			//
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strMaxConstraint2 = line.substring(equalIdx+1,line.length()).trim();
			maxConstraint2 = Double.parseDouble(strMaxConstraint2);
			line = in.readLine().trim();
		}
    	
		//
    	//---------- Installation Type -------------
		//
    	equalIdx = line.indexOf("=");
    	String installationType = line.substring(equalIdx+1,line.length()).trim();
    	
		//
    	//---------- Hanging Type -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strHangingType = line.substring(equalIdx+1,line.length()).trim();
    	// Integer.parseInt throws on a non-integer hanging type, stopping the import before this
    	// Sub is created.
    	int hangingType = Integer.parseInt(strHangingType);
    	
		//
    	//---------- Frame Name -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String frameName = line.substring(equalIdx+1,line.length()).trim();
    	
		//
    	//---------- Front Length -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strFrontLength = line.substring(equalIdx+1,line.length()).trim();
    	double frontLength = Double.parseDouble(strFrontLength);
    	
     	//
    	//---------- Hanging Point -------------
		// Point where J links hang off the flying frame
		//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d hangingPoint = null;
    	if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
    		String strHangingPoint = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strHangingPoint,",");
    		if(tok.countTokens() == 3) {
    			hangingPoint = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			hangingPoint.x = Double.parseDouble(pX);
    			hangingPoint.y = Double.parseDouble(pY);
    			hangingPoint.z = Double.parseDouble(pZ);	
    		}
    	}
    	
    	//
    	//---------- One Bracket -------------
		// Point located on the top front of the cabinet which
		// suspends the boxes
		//
    	line = in.readLine().trim();
    	parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")",parenOpenIdx+1);
    	Point3d oneBracket = null;
    	if( (parenOpenIdx!=-1) && (parenEndIdx!=-1) ) {
    		String strOneBracket = line.substring(parenOpenIdx+1,parenEndIdx);
    		StringTokenizer tok = new StringTokenizer(strOneBracket,",");
    		if(tok.countTokens() == 3) {
    			oneBracket = new Point3d();
    			String pX = tok.nextToken().trim();
    			String pY = tok.nextToken().trim();
    			String pZ = tok.nextToken().trim();
    			oneBracket.x = Double.parseDouble(pX);
    			oneBracket.y = Double.parseDouble(pY);
    			oneBracket.z = Double.parseDouble(pZ);	
    		}
    	}
    	
    	//
    	//---------- Hanging Not Possible -------------
		// Hanging not possible from hanging points
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strHangingNotPossible = line.substring(equalIdx+1,line.length()).trim();
    	boolean hangingNotPossible = true;
    	// hangingNotPossible defaults to true; only "false", ignoring case, clears it.
    	if(strHangingNotPossible.equalsIgnoreCase("false"))hangingNotPossible = false;
    	
    	
    	//
    	//---------- Has Mirror  -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strHasMirror = line.substring(equalIdx+1,line.length()).trim();
    	boolean hasMirror = true;
    	if(strHasMirror.equalsIgnoreCase("false"))hasMirror = false;
    	
    	//
    	//---------- Has Symmetry -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strHasSymmetry = line.substring(equalIdx+1,line.length()).trim();
    	boolean hasSymmetry = true;
    	if(strHasSymmetry.equalsIgnoreCase("false"))hasSymmetry = false;
    	
    	//
    	//---------- Is Mirror -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strIsMirror = line.substring(equalIdx+1,line.length()).trim();
    	boolean isMirror = true;
    	if(strIsMirror.equalsIgnoreCase("false"))isMirror = false;
    	
    	//
    	//---------- Is Symmetry -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strIsSymmetry = line.substring(equalIdx+1,line.length()).trim();
    	boolean isSymmetry = true;
    	if(strIsSymmetry.equalsIgnoreCase("false"))isSymmetry = false;
    	//
    	//---------- Num Boxes -------------
		//
    	line = in.readLine().trim();
    	equalIdx = line.indexOf("=");
    	String strNumBoxes = line.substring(equalIdx+1,line.length()).trim();
       	// The number of box entries that addSubBoxes will consume next. Zero or negative means no
       	// box lines are read.
       	int numBoxes = Integer.parseInt(strNumBoxes);
       	
       	//
		//--------------- Build the new cabinet ---------------
		//

       	
    	ReferenceLocation referenceLocation = new ReferenceLocation(refX,refY,refZ,vAngle,hAngle);
    	// The side angle is applied after construction, as in the point readers. It is 0 when the
    	// optional line was missing.
    	referenceLocation.setSAngle(sAngle);
  
     	List<Box> boxList = new ArrayList<Box>();
       	if(numBoxes>0) {
       		// The boxes receive the cabinet's main attenuation when they are read; a value of zero
       		// boxes leaves boxList empty.
       		CabinetConfigUtil.addSubBoxes(in,numBoxes,boxList,mainAttenuation);	
       	}
    	
        
    	// The Sub constructor takes activated before the box list, the reverse of the YArray
    	// order.
    	Sub s = new Sub(cabinetName,group.getName(),mainAttenuation,mainDelay,referenceLocation,activated,boxList);
    	s.setColor(cabinetColor);
    	// The type is always Sub here. Further down, the frame is stored as whatever Frames
    	// returns for the saved name, including null, since no default frame is substituted for
    	// subs.
    	s.setCabinetType(CabinetType.Sub);
 
    	// Array reference points
    	s.setStackTopArrayPoint(stackTopArrayPoint);
    	// Null points from malformed or empty lines are passed straight to the setters.
    	s.setBottomArrayPoint(bottomArrayPoint);
    	
    	// Reference points
    	s.setReference1(reference1);
    	s.setReference2(reference2);
    	
    	s.setWorldReference1(worldReference1);
   		s.setWorldReference2(worldReference2);
    	
    	// CG
    	s.setCenterOfGravity(centerOfGravity);
    	s.setConstraint1(constraint1);
    	s.setConstraint2(constraint2);
    	
    	
    	// Two D CG
    	s.setTwoDCenterOfGravity(twoDCenterOfGravity);
    	s.setTwoDConstraint1(twoDConstraint1);
    	s.setTwoDConstraint2(twoDConstraint2);
    	
    	
    	// Max constraints
    	s.setMaxConstraint1(maxConstraint1);
    	// The limits are either the saved values or MainPanelDisplay.DEFAULT_HOIST_LIMIT when the
    	// optional lines were absent.
    	s.setMaxConstraint2(maxConstraint2);
    	
    	// Installation type
    	s.setInstallationType(installationType);
      	
    	// Hanging type
    	s.setHangingType(hangingType);
    	
    	// Frame
    	s.setFrame(Frames.getFrames().getFrame(frameName));
    	
    	// Front length
    	s.setFrontLength(frontLength);
    	
    	// Hanging point
    	s.setHangingPoint(hangingPoint);
    	
    	// One bracket point
    	s.setOneBracket(oneBracket);
    	
    	// Hanging Not Possible
    	s.setHangingNotPossible(hangingNotPossible);
    	
    	// Has Mirror
    	s.setHasMirror(hasMirror);
    	
    	// Has Symmetry
    	s.setHasSymmetry(hasSymmetry);
    	
    	// Is Mirror
    	s.setIsMirror(isMirror);
    	
    	// Is Symmetry
    	s.setIsSymmetry(isSymmetry);
    	

	    // Polarity
	    s.setPolarity(polarity);

	    // Ray Vec
	    s.setRayVec(rayVec);
	  
		// Convert the data if needed
		if(!unit.equalsIgnoreCase(Main.unit) ) {
			// Convert
			if(unit.equalsIgnoreCase(Unit.METRIC) &&
			   Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				   s.convertMetersToFeet();
			}
			else if(unit.equalsIgnoreCase(Unit.ENGLISH) &&
					 Main.unit.equalsIgnoreCase(Unit.METRIC)) {
					s.convertFeetToMeters();
			}
			// Runs whenever the file unit differs from Main.unit, after any meters-feet
			// conversion, in the same order as the other readers.
			Util.setReferencePoints(s);
			Util.setBoxFields(s);
			Util.computeCenterOfGravity(s);
			Util.updateFrameData(s);
        }
		// Added before drawing and before the mirror and symmetry reads, so those reads see this
		// name when making their own names unique.
		group.addCabinet(s);
		if(drawCabinet)MsgHandler.getHandler().drawCabinet(s);
       
        //------------- Left-Right Mirror ------------------
        if(hasMirror)mirrorsReadCount += readSubMirror(in,s,group,drawCabinet,unit);
         
        //------------- Mirror Symmetry --------------------
        if(hasSymmetry)mirrorsReadCount += readSubSymmetry(in,s,group,drawCabinet,unit);
 
        // Counts only the extra mirror and symmetry cabinets. The mirror entry is read before the
        // symmetry entry, matching their order in the stream.
        return mirrorsReadCount;
    }

    /**
     * Reads a Sub symmetry entry, links it to sub both ways, adds it to the group and, if it has a
     * mirror, reads that mirror through readSubMirror. Returns 1 plus the nested mirror count.
     */
    public static int readSubSymmetry(BufferedReader in, Sub sub, CabinetGroup group,
                                      boolean drawCabinet, String unit) throws Exception {
		
		int readCount = 0;
		
		// The first line is a discarded section header; the name line comes next.
		String line = in.readLine().trim();
	    line = in.readLine().trim();
	    int equalIdx = line.indexOf("=");
	    String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
	    // if this cabinetName is existed within this group already, create unique cabinetName
	    boolean exists = group.exists(cabinetName);
	    String temp = cabinetName;
	    int i = 1;
	    while (exists) {
	    	cabinetName = temp + "_" + i;
	    	exists = group.exists(cabinetName);
	    	i++;
	    }
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    // Stored as read; the sub readers apply no renaming.
	    String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
	    
	    line = in.readLine().trim();
	    int start = line.indexOf("(");
	    int end = line.indexOf(")", start+1);
	    Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
	    // Either missing parenthesis keeps the default color; otherwise three comma-separated
	    // floats are required.
	    if (start != -1 && end != -1) {
	    	String strColor = line.substring(start + 1, end);    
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
	    // the side angle is optional; when present it follows the vertical angle
	    double sAngle = 0;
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
	    if (strActivated.equalsIgnoreCase("true")) {
	    	activated = true;
	    }
	    
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strMainAttenuation = line.substring(equalIdx + 1, line.length()).trim();
	    // The symmetry's own attenuation is stored unchanged and passed to addSubBoxes for its
	    // boxes.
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
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d stackTopArrayPoint = null;
	    if (start != -1 && end != -1) {
	    	String strTAP = line.substring(start + 1, end);    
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
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d bottomArrayPoint = null;
	    if (start != -1 && end != -1) {
	    	String strBAP = line.substring(start + 1, end);    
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
	    // rayVec is optional; when present it is after bottomArrayPoint and before reference1
	    Vector3d rayVec = null;
	    if (line.startsWith("rayVec =")) {
	    	start = line.indexOf("(");
		    end = line.indexOf(")", start+1);
	    	if (start != -1 && end != -1) {
		    	String strRayVec = line.substring(start + 1, end);    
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
	    	// Advances only when the rayVec line existed, leaving reference1 in line in both
	    	// cases.
	    	line = in.readLine().trim();
	    } 
	    
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d reference1 = null;
	    if (start != -1 && end != -1) {
	    	String strRef1 = line.substring(start + 1, end);    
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
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d reference2 = null;
	    if (start != -1 && end != -1) {
	    	String strRef2 = line.substring(start + 1, end);    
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
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d worldReference1 = null;
	    if (start != -1 && end != -1) {
	    	String strWRef1 = line.substring(start + 1, end);    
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
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d worldReference2 = null;
	    if (start != -1 && end != -1) {
	    	String strWRef2 = line.substring(start + 1, end);    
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
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d centerOfGravity = null;
	    if (start != -1 && end != -1) {
	    	String strCenterOfGravity = line.substring(start + 1, end);    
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
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d twoDCenterOfGravity = null;
	    if (start != -1 && end != -1) {
	    	String strTwoDCenterOfGravity = line.substring(start + 1, end);    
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
	    // the max constraints are optional; without them the default hoist limit applies
	    double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
	    double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
	    
	    // The prefix test on the trimmed line decides whether the two max constraint lines are
	    // present.
	    if (! line.startsWith("installationType")) {
	      equalIdx = line.indexOf("=");
	      String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
	      maxConstraint1 = Double.parseDouble(strMaxConstraint1);
        
	      line = in.readLine().trim();
	      equalIdx = line.indexOf("=");
	      String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
	      maxConstraint2 = Double.parseDouble(strMaxConstraint2);
        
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
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d hangingPoint = null;
	    if (start != -1 && end != -1) {
	    	String strHangingPoint = line.substring(start + 1, end);    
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
	    start = line.indexOf("(");
	    end = line.indexOf(")", start+1);
	    Point3d oneBracket = null;
	    if (start != -1 && end != -1) {
	    	String strOneBracket = line.substring(start + 1, end);    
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
	    int numBoxes = Integer.parseInt(strNumBoxes);
	    	    
	    // The side angle is applied after construction; it is 0 when the optional line was
	    // missing.
	    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
	    referenceLocation.setSAngle(sAngle);
	    
	    // read in boxes
	    List<Box> boxList = new ArrayList<Box>();
	    if (numBoxes > 0) {
	    	// These box lines belong to the symmetry entry and come before any nested mirror
	    	// entry.
	    	CabinetConfigUtil.addSubBoxes(in, numBoxes, boxList, mainAttenuation);
	    }
	    
	    // create cabinet
	    Sub symmetry = new Sub(cabinetName, group.getName(), mainAttenuation, 
	    		mainDelay, referenceLocation, activated, boxList);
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
	    // No default frame is chosen: a name that Frames does not know is stored as null, and
	    // nothing is recorded for the warning dialog.
	    symmetry.setFrame(Frames.getFrames().getFrame(frameName));
	    symmetry.setFrontLength(frontLength);
	    symmetry.setHangingPoint(hangingPoint);
	    symmetry.setOneBracket(oneBracket);
	    
	    symmetry.setHangingNotPossible(hangingNotPossible);
	    symmetry.setHasMirror(hasMirror);
	    symmetry.setHasSymmetry(hasSymmetry);
	    // The link goes both ways: the symmetry points to sub here, and sub points back a few
	    // lines below.
	    symmetry.setSymmetry(sub);
	    symmetry.setIsMirror(isMirror);
	    symmetry.setIsSymmetry(isSymmetry);
	    
	    symmetry.setPolarity(polarity);
	    symmetry.setRayVec(rayVec);
	    // The source is linked before conversion, so the whole cabinet tree is connected by the
	    // time the symmetry is drawn.
	    sub.setSymmetry(symmetry);
	    
	    if (! unit.equalsIgnoreCase(Main.unit)) {
    		
			if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				symmetry.convertMetersToFeet();
			} else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
				symmetry.convertFeetToMeters();
			}
			
			Util.setReferencePoints(symmetry);
			
			// set each box field
	    	Util.setBoxFields(symmetry);
	    	
	    	Util.computeCenterOfGravity(symmetry);  	
	    	Util.updateFrameData(symmetry);
    		
    	} 
	    
	    group.addCabinet(symmetry);
		// draw the cabinet on the canvas when requested
		if (drawCabinet) {
			MsgHandler.getHandler().drawCabinet(symmetry);
		}
		
		readCount++;
		
		// From a sub symmetry only a mirror is followed, matching readSubMirror, which follows
		// only a symmetry.
		if (hasMirror) {
			int count = readSubMirror(in, symmetry, group, drawCabinet, unit);
			readCount += count;
		}
		
		return readCount;
	}

    /**
     * Reads a Sub mirror entry with the same layout as a sub symmetry entry. It links the mirror
     * to sub both ways, adds it to the group and, when its entry has hasSymmetry true, reads that
     * symmetry next. Returns 1 plus the nested count.
     */
    public static int readSubMirror(BufferedReader in, Sub sub, CabinetGroup group, boolean drawCabinet, String unit)
            throws Exception {
        int readCount = 0;
        // The discarded line is the mirror header; the following line holds the mirror's name.
        String line = in.readLine().trim();

        line = in.readLine().trim();
        int equalIdx = line.indexOf("=");
        String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

        // Each mirror gets a name that is unique in the group, even when the file reuses the
        // source's name.
        boolean duplicateExists = group.exists(cabinetName);
        String baseCabinetName = cabinetName;
        int counter = 1;
        while (duplicateExists) {
            cabinetName = baseCabinetName + "_" + counter;
            duplicateExists = group.exists(cabinetName);
            counter++;
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        // The type text is stored unchanged on the mirror.
        String cabinetType = line.substring(equalIdx + 1, line.length()).trim();

        line = in.readLine().trim();
        int parenOpenIdx = line.indexOf("(");
        int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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
        // When the side angle is absent, this line is the horizontal angle and is parsed below
        // without another read.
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

        line = in.readLine().trim();
        double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        // A line that does not start with installationType is taken as max constraint 1, and the
        // next line as max constraint 2.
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
        int numBoxes = Integer.parseInt(strNumBoxes);

        ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
        referenceLocation.setSAngle(sAngle);

        List<Box> boxList = new ArrayList<Box>();
        if (numBoxes > 0) {
            // addSubBoxes consumes the mirror's box lines; any nested symmetry entry starts right
            // after them.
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
        // The mirror's frame is looked up by its own saved name, with no fallback.
        mirror.setFrame(Frames.getFrames().getFrame(frameName));
        mirror.setFrontLength(frontLength);
        mirror.setHangingPoint(hangingPoint);
        mirror.setOneBracket(oneBracket);
        mirror.setHangingNotPossible(hangingNotPossible);
        mirror.setHasMirror(hasMirror);
        mirror.setHasSymmetry(hasSymmetry);
        // mirror points to its source here, and sub.setMirror links back below, before conversion
        // and drawing.
        mirror.setMirror(sub);
        mirror.setIsMirror(isMirror);
        mirror.setIsSymmetry(isSymmetry);
        mirror.setPolarity(polarity);
        mirror.setRayVec(rayVec);

        sub.setMirror(mirror);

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

        group.addCabinet(mirror);
        if (drawCabinet) {
            MsgHandler.getHandler().drawCabinet(mirror);
        }
        readCount++;

        // A sub mirror's nested read is a symmetry of that mirror, which itself may read another
        // mirror.
        if (hasSymmetry) {
            readCount += readSubSymmetry(in, mirror, group, drawCabinet, unit);
        }

        return readCount;
    }

    // ******************************************** Read SubArrays and add them to the Cabinet Group List ***********************************

    // Read SubArray Cabinet Information from the Structure File, add this information to a SubArray Cabinet and add the Cabinet to the Group of Cabinets .. return the number of Mirror & Symmetry cabinets read along with it
    public static int readSubArray(BufferedReader in, String cabinetName, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {

        // Sub-array entries use a different layout from the other cabinet kinds: no reference
        // location, angles, gains or points. The entry holds color, activated, installation type,
        // box type, an optional preset, box count, span and space settings, a selected sub name,
        // four flags and a column section read by CabinetConfigUtil.addColumns.
        int mirrorsReadCount = 0;
        int parenOpenIdx;
        int parenEndIdx;

        // Read the cabinet color
        String line = in.readLine().trim(); // Cabinet Color
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        // The default color is a new Color3f copy, so parsed values do not change
        // Colors.blackSpeaker.
        javax.vecmath.Color3f cabinetColor = new javax.vecmath.Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);

        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
            String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);

            StringTokenizer tok = new StringTokenizer(strColor, ",");
            String x, y, z;
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();

            cabinetColor.x = Float.parseFloat(x);
            cabinetColor.y = Float.parseFloat(y);
            cabinetColor.z = Float.parseFloat(z);

        }

        // Read Activated Flag
        line = in.readLine().trim();    // Look Activated
        int equalIdx = line.indexOf("=");
        String strActivated = line.substring(equalIdx + 1, line.length()).trim();
        boolean activated = false;
        // Only a case-insensitive "true" activates the sub-array; the value is later passed to
        // both the constructor and setActivated.
        if (strActivated.equalsIgnoreCase("true")) {
            activated = true;
        }

        // Read Installation Type
        line = in.readLine().trim();    // Look installationType
        equalIdx = line.indexOf("=");
        String installationType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Type
        line = in.readLine().trim();    // Read boxType
        equalIdx = line.indexOf("=");
        String boxType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Preset If Available
        line = in.readLine().trim();
        // The preset stays an empty string when the line is missing. When the line is present it
        // is consumed, and the next read lands on the box count line.
        String boxPreset = "";
        // The preset line is recognised only by this exact prefix at the start of the trimmed
        // line.
        if (line.startsWith("boxPreset =")) {
            // Read Box Preset
            equalIdx = line.indexOf("=");             // Read the Preset Information
            boxPreset = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();
        }

        // Read Number Of Boxes
        equalIdx = line.indexOf("=");               // Read the numboxes Information
        String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
        // The box count is only stored on the SubArray; no box lines are read for it. The
        // enclosures come from the column section below.
        int numBoxes = Integer.parseInt(strNumBoxes);

        // Read isSpan Set flag
        line = in.readLine().trim();        // Look isSpanSet
        equalIdx = line.indexOf("=");
        String strIsSpanSet = line.substring(equalIdx + 1, line.length()).trim();
        // isSpanSet and isSpaceSet default to true; only "false", ignoring case, clears them.
        boolean isSpanSet = true;
        if (strIsSpanSet.equalsIgnoreCase("false")) {
            isSpanSet = false;
        }

        // Read Span
        line = in.readLine().trim();    // Look Span
        equalIdx = line.indexOf("=");
        String strSpan = line.substring(equalIdx + 1, line.length()).trim();
        // The span is parsed as a double regardless of isSpanSet, so the line must hold a number
        // even when the flag is false.
        double span = Double.parseDouble(strSpan);

        // Read isSpaceSet flag
        line = in.readLine().trim();        // Look isSpaceSet
        equalIdx = line.indexOf("=");
        String strIsSpaceSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpaceSet = true;
        if (strIsSpaceSet.equalsIgnoreCase("false")) {
            isSpaceSet = false;
        }

        // Read Space
        line = in.readLine().trim();    // Look Space Information
        equalIdx = line.indexOf("=");
        String strSpace = line.substring(equalIdx + 1, line.length()).trim();
        double space = Double.parseDouble(strSpace);

        // Read isCentered flag
        line = in.readLine().trim();        // Look isCentered
        equalIdx = line.indexOf("=");
        String strIsCentered = line.substring(equalIdx + 1, line.length()).trim();
        boolean isCentered = true;
        if (strIsCentered.equalsIgnoreCase("false")) {
            isCentered = false;
        }

        // Read Selected Sub Name
        line = in.readLine().trim();        // Look selectedSub Name
        equalIdx = line.indexOf("=");
        // Stored as text; nothing in this method checks it against the subs read in the column
        // section.
        String selectedSubName = line.substring(equalIdx + 1, line.length()).trim();

        // Read hasMirror flag
        line = in.readLine().trim();        // Look hasMirror
        equalIdx = line.indexOf("=");
        String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirror = true;
        if (strHasMirror.equalsIgnoreCase("false")) {
            hasMirror = false;
        }

        // Read  hasSymmetry flag
        line = in.readLine().trim();            // Look hasSymmetry
        equalIdx = line.indexOf("=");
        String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasSymmetry = true;
        if (strHasSymmetry.equalsIgnoreCase("false")) {
            hasSymmetry = false;
        }

        // Read isMirror flag
        line = in.readLine().trim();    // Look isMirror
        equalIdx = line.indexOf("=");
        String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirror = true;
        if (strIsMirror.equalsIgnoreCase("false")) {
            isMirror = false;
        }

        // Read isSymmetry flag
        line = in.readLine().trim();    // Look isSymmetry
        equalIdx = line.indexOf("=");
        String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSymmetry = true;
        if (strIsSymmetry.equalsIgnoreCase("false")) {
            isSymmetry = false;
        }

        // ---------------------------- Read Columns -----------------------------------
        line = in.readLine().trim();        // Look Number Of Columns
        equalIdx = line.indexOf("=");
        String strNumColumns = line.substring(equalIdx + 1, line.length()).trim();
        // The column count tells addColumns how many column blocks to consume from the stream.
        int numColumns = Integer.parseInt(strNumColumns);

        // Read the Enclosures List Information
        List<Sub> subList = new ArrayList<>();
        // addColumns reads the column blocks, fills subList and receives the group name and this
        // cabinet's unique name. The lines it reads come before any mirror or symmetry entry.
        CabinetConfigUtil.addColumns(in, numColumns, group.getName(), cabinetName, subList);    // Number of columns in this sub configuration

        // ---------------------------end of Columns  -----------------------------------
        // Construct the SubArray Cabinet
        SubArray subArray = new SubArray(cabinetName, group.getName(), activated);
        // The SubArray is built only after the column section has been read, so every value is
        // parsed before any field is set.
        subArray.setColor(cabinetColor);
        subArray.setActivated(activated);
        subArray.setInstallationType(installationType);

        // Set Box Type & Preset
        subArray.setBoxType(boxType, boxPreset);


        // Stored together with the span and space settings exactly as read; none of them is
        // recomputed here.
        subArray.setNumBoxes(numBoxes);
        subArray.setIsSpanSet(isSpanSet);
        subArray.setSpan(span);
        subArray.setIsSpaceSet(isSpaceSet);
        subArray.setSpace(space);
        subArray.setIsCentered(isCentered);
        subArray.setSelectedSubName(selectedSubName);

        subArray.setHasMirror(hasMirror);
        subArray.setHasSymmetry(hasSymmetry);
        subArray.setIsMirror(isMirror);
        subArray.setIsSymmetry(isSymmetry);

        // The list filled by addColumns is attached after the scalar settings and before any unit
        // conversion, so the conversion covers the subs as well.
        subArray.setSubList(subList);


        // ---------------------------------------------------------------------------
        // Check if Reference System from Structure File differs from current project reference system
        if (!unit.equalsIgnoreCase(Main.unit)) {
            // Convert Dimensions Units
            if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                // The same conversion rule as the other readers: only the METRIC-ENGLISH pairs
                // convert, but the Util refreshes run whenever the units differ.
                subArray.convertMetersToFeet();
            } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                subArray.convertFeetToMeters();
            }

            // Set the cabinet Reference Location
            Util.setReferencePoints(subArray);

            // Set Cabinet Box Fields (with appropriate Units)
            Util.setBoxFields(subArray);

            // Compute SubArray COG
            Util.computeCenterOfGravity(subArray);

            // Update Data Matrix for accuracy checking on the Cabinet
            Util.updateFrameData(subArray);
        }



        // ---------------------------------------------------------------------------
        // Add Cabinet To The Group of Cabinets
        group.addCabinet(subArray);

        // Draw this Cabinet
        if (drawCabinet) {
            // Drawn only after the unit conversion and after being added to the group.
            MsgHandler.getHandler().drawCabinet(subArray);
        }

        // Read Mirror
        if (hasMirror) {
            // Mirror before symmetry, matching their order in the stream; the mirror read may
            // include a nested symmetry of the mirror.
            mirrorsReadCount += readSubArrayMirror(in, subArray, group, drawCabinet, unit);
        }

        // Read Symmetry
        if (hasSymmetry) {
            mirrorsReadCount += readSubArraySymmetry(in, subArray, group, drawCabinet, unit);
        }



        // The count of extra cabinets only; the sub-array itself is not included.
        return mirrorsReadCount;
    }

    /**
     * Reads a sub-array mirror entry, which has the same layout as the top-level sub-array entry
     * plus a header line and name and type lines. It links the mirror to subArray both ways, adds
     * it to the group and, if it has a symmetry, reads it. Returns 1 plus the nested count.
     */
    public static int readSubArrayMirror(BufferedReader in, SubArray subArray, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {

        int readCount = 0;
        int parenOpenIdx;
        int parenEndIdx;

        // Mirror Code
        String line = in.readLine().trim();         // Skip the Mirror header line
        // This read gives the mirror name, which is made unique against the group by suffixing.
        line = in.readLine().trim();                // Read Name
        int equalIdx = line.indexOf("=");
        String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

        // If the name already exists, append a numeric suffix to the cabinet name
        boolean duplicateExists = group.exists(cabinetName);

        String baseCabinetName = cabinetName;
        int counter = 1;

        // Generate the name
        while (duplicateExists) {

            cabinetName = baseCabinetName + "_" + counter;
            duplicateExists = group.exists(cabinetName);

            counter++;
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        // Unlike the top-level reader, the mirror stores its own type line through setCabinetType.
        String cabinetType = line.substring(equalIdx + 1, line.length()).trim();

        // Read the cabinet color
        line = in.readLine().trim(); // Cabinet Color
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        javax.vecmath.Color3f cabinetColor = new javax.vecmath.Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);

        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
            String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);

            StringTokenizer tok = new StringTokenizer(strColor, ",");
            String x, y, z;
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();

            cabinetColor.x = Float.parseFloat(x);
            cabinetColor.y = Float.parseFloat(y);
            cabinetColor.z = Float.parseFloat(z);

        }

        // Read Activated Flag
        line = in.readLine().trim();    // Look Activated
        equalIdx = line.indexOf("=");
        String strActivated = line.substring(equalIdx + 1, line.length()).trim();
        boolean activated = false;
        if (strActivated.equalsIgnoreCase("true")) {
            activated = true;
        }

        // Read Installation Type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String installationType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String boxType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Preset If Available
        line = in.readLine().trim();
        String preset = "";
        // In mirror entries, the optional preset line is recognised by the prefix "Preset =". When
        // it matches, the line is consumed; otherwise this line is the box count.
        if (line.startsWith("Preset =")) {
            equalIdx = line.indexOf("=");
            preset = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();
        }

        // Read Number Of Boxes
        equalIdx = line.indexOf("=");               // Read the numboxes Information
        String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
        // The box count is only stored; the enclosures come from the columns read by addColumns.
        int numBoxes = Integer.parseInt(strNumBoxes);

        // Read isSpan Set flag
        line = in.readLine().trim();        // Look isSpanSet
        equalIdx = line.indexOf("=");
        String strIsSpanSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpanSet = true;
        if (strIsSpanSet.equalsIgnoreCase("false")) {
            isSpanSet = false;
        }

        // Read Span
        line = in.readLine().trim();    // Look Span
        equalIdx = line.indexOf("=");
        String strSpan = line.substring(equalIdx + 1, line.length()).trim();
        double span = Double.parseDouble(strSpan);

        // Read isSpaceSet flag
        line = in.readLine().trim();        // Look isSpaceSet
        equalIdx = line.indexOf("=");
        String strIsSpaceSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpaceSet = true;
        if (strIsSpaceSet.equalsIgnoreCase("false")) {
            isSpaceSet = false;
        }

        // Read Space
        line = in.readLine().trim();    // Look Space Information
        equalIdx = line.indexOf("=");
        String strSpace = line.substring(equalIdx + 1, line.length()).trim();
        double space = Double.parseDouble(strSpace);

        // Read isCentered flag
        line = in.readLine().trim();        // Look isCentered
        equalIdx = line.indexOf("=");
        String strIsCentered = line.substring(equalIdx + 1, line.length()).trim();
        boolean isCentered = true;
        if (strIsCentered.equalsIgnoreCase("false")) {
            isCentered = false;
        }

        // Read Selected Sub Name
        line = in.readLine().trim();        // Look selectedSub Name
        equalIdx = line.indexOf("=");
        String selectedSubName = line.substring(equalIdx + 1, line.length()).trim();

        // Read hasMirror flag
        line = in.readLine().trim();        // Look hasMirror
        equalIdx = line.indexOf("=");
        String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirror = true;
        if (strHasMirror.equalsIgnoreCase("false")) {
            hasMirror = false;
        }

        // Read  hasSymmetry flag
        line = in.readLine().trim();            // Look hasSymmetry
        equalIdx = line.indexOf("=");
        String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasSymmetry = true;
        if (strHasSymmetry.equalsIgnoreCase("false")) {
            hasSymmetry = false;
        }

        // Read isMirror flag
        line = in.readLine().trim();    // Look isMirror
        equalIdx = line.indexOf("=");
        String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirror = true;
        if (strIsMirror.equalsIgnoreCase("false")) {
            isMirror = false;
        }

        // Read isSymmetry flag
        line = in.readLine().trim();    // Look isSymmetry
        equalIdx = line.indexOf("=");
        String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSymmetry = true;
        if (strIsSymmetry.equalsIgnoreCase("false")) {
            isSymmetry = false;
        }

        // ---------------------------- Read Columns -----------------------------------
        line = in.readLine().trim();        // Look Number Of Columns
        equalIdx = line.indexOf("=");
        String strNumColumns = line.substring(equalIdx + 1, line.length()).trim();
        int numColumns = Integer.parseInt(strNumColumns);

        // Read the Enclosures List Information
        List<Sub> subList = new ArrayList<>();
        // Consumes the mirror's column blocks, passing the mirror's unique name, and fills a list
        // separate from the source's.
        CabinetConfigUtil.addColumns(in, numColumns, group.getName(), cabinetName, subList);    // Number of columns in this sub configuration

        // ---------------------------end of Columns  -----------------------------------
        // Construct the Mirror
        SubArray mirror = new SubArray(cabinetName, group.getName(), activated);
        // The type is set first, then the settings parsed from the mirror's own entry. Nothing is
        // copied from subArray.
        mirror.setCabinetType(cabinetType);
        mirror.setColor(cabinetColor);
        mirror.setActivated(activated);
        mirror.setInstallationType(installationType);

        // Set Box Type & Preset
        mirror.setBoxType(boxType, preset);


        mirror.setNumBoxes(numBoxes);
        mirror.setIsSpanSet(isSpanSet);
        mirror.setSpan(span);
        mirror.setIsSpaceSet(isSpaceSet);
        mirror.setSpace(space);
        mirror.setIsCentered(isCentered);
        mirror.setSelectedSubName(selectedSubName);

        mirror.setHasMirror(hasMirror);
        mirror.setHasSymmetry(hasSymmetry);
        mirror.setIsMirror(isMirror);
        mirror.setIsSymmetry(isSymmetry);


        // ---------------------------------------------------------------------------
        mirror.setSubList(subList);


        // ---------------------------------------------------------------------------


        // Set the Mirror for the Main Cabinet and Set the Main Cabinet as its Mirror
        mirror.setMirror(subArray);
        // The link goes both ways before conversion and drawing, so both cabinets refer to each
        // other by the time the mirror is drawn.
        subArray.setMirror(mirror);


        // ---------------------------------------------------------------------------
        // Check if Reference System from Structure File differs from current project reference system
        if (!unit.equalsIgnoreCase(Main.unit)) {
            // Convert Dimensions Units
            if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                mirror.convertMetersToFeet();
            } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                mirror.convertFeetToMeters();
            }
            // Set the cabinet Reference Location
            Util.setReferencePoints(mirror);

            // Set Cabinet Box Fields (with appropriate Units)
            Util.setBoxFields(mirror);

            // Compute SubArray COG
            Util.computeCenterOfGravity(mirror);

            // Update Data Matrix for accuracy checking on the Cabinet
            Util.updateFrameData(mirror);
        }

        // ---------------------------------------------------------------------------
        // Add Cabinet To The Group of Cabinets
        group.addCabinet(mirror);

        // Draw this Mirrored Cabinet
        if (drawCabinet) {
            MsgHandler.getHandler().drawCabinet(mirror);
        }
        // One for the mirror itself; a nested symmetry adds its own count.
        readCount++;

        // Read Symmetry
        if (hasSymmetry) {
            // From a sub-array mirror only a symmetry is followed, and readSubArraySymmetry
            // follows only a mirror.
            readCount += readSubArraySymmetry(in, mirror, group, drawCabinet, unit);
        }



        // Returns 1 when no symmetry follows, otherwise 1 plus the nested count.
        return readCount;
    }

    /**
     * Reads a sub-array symmetry entry with the same layout as a sub-array mirror entry. It links
     * it to subArray both ways, adds it to the group and, if it has a mirror, reads that mirror.
     * Returns 1 plus the nested mirror count.
     */
    public static int readSubArraySymmetry(BufferedReader in, SubArray subArray, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {

        int readCount = 0;
        int parenOpenIdx;
        int parenEndIdx;

        // Symmetry Code
        String line = in.readLine().trim();         // Skip the Symmetry header line
        // Reads the symmetry's name after the discarded header; a clash with an existing cabinet
        // gets a numeric suffix.
        line = in.readLine().trim();                // Read Name
        int equalIdx = line.indexOf("=");
        String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

        // If the name already exists, append a numeric suffix to the cabinet name
        boolean duplicateExists = group.exists(cabinetName);

        String baseCabinetName = cabinetName;
        int counter = 1;

        // Generate the name
        while (duplicateExists) {

            cabinetName = baseCabinetName + "_" + counter;
            duplicateExists = group.exists(cabinetName);

            counter++;
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        // Stored unchanged on the symmetry through setCabinetType.
        String cabinetType = line.substring(equalIdx + 1, line.length()).trim();

        // Read the cabinet color
        line = in.readLine().trim(); // Cabinet Color
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        javax.vecmath.Color3f cabinetColor = new javax.vecmath.Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);

        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
            String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);

            StringTokenizer tok = new StringTokenizer(strColor, ",");
            String x, y, z;
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();

            cabinetColor.x = Float.parseFloat(x);
            cabinetColor.y = Float.parseFloat(y);
            cabinetColor.z = Float.parseFloat(z);

        }

        // Read Activated Flag
        line = in.readLine().trim();    // Look Activated
        equalIdx = line.indexOf("=");
        String strActivated = line.substring(equalIdx + 1, line.length()).trim();
        boolean activated = false;
        if (strActivated.equalsIgnoreCase("true")) {
            activated = true;
        }

        // Read Installation Type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String installationType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String boxType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Preset If Available
        line = in.readLine().trim();
        String preset = "";
        // The same optional "Preset =" prefix rule as the mirror reader; the preset stays empty
        // when the line is absent.
        if (line.startsWith("Preset =")) {
            equalIdx = line.indexOf("=");
            preset = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();
        }

        // Read Number Of Boxes
        equalIdx = line.indexOf("=");               // Read the numboxes Information
        String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
        int numBoxes = Integer.parseInt(strNumBoxes);

        // Read isSpan Set flag
        line = in.readLine().trim();        // Look isSpanSet
        equalIdx = line.indexOf("=");
        String strIsSpanSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpanSet = true;
        if (strIsSpanSet.equalsIgnoreCase("false")) {
            isSpanSet = false;
        }

        // Read Span
        line = in.readLine().trim();    // Look Span
        equalIdx = line.indexOf("=");
        String strSpan = line.substring(equalIdx + 1, line.length()).trim();
        // Parsed as a double whatever the value of isSpanSet.
        double span = Double.parseDouble(strSpan);

        // Read isSpaceSet flag
        line = in.readLine().trim();        // Look isSpaceSet
        equalIdx = line.indexOf("=");
        String strIsSpaceSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpaceSet = true;
        if (strIsSpaceSet.equalsIgnoreCase("false")) {
            isSpaceSet = false;
        }

        // Read Space
        line = in.readLine().trim();    // Look Space Information
        equalIdx = line.indexOf("=");
        String strSpace = line.substring(equalIdx + 1, line.length()).trim();
        double space = Double.parseDouble(strSpace);

        // Read isCentered flag
        line = in.readLine().trim();        // Look isCentered
        equalIdx = line.indexOf("=");
        String strIsCentered = line.substring(equalIdx + 1, line.length()).trim();
        boolean isCentered = true;
        if (strIsCentered.equalsIgnoreCase("false")) {
            isCentered = false;
        }

        // Read Selected Sub Name
        line = in.readLine().trim();        // Look selectedSub Name
        equalIdx = line.indexOf("=");
        String selectedSubName = line.substring(equalIdx + 1, line.length()).trim();

        // Read hasMirror flag
        line = in.readLine().trim();        // Look hasMirror
        equalIdx = line.indexOf("=");
        String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirror = true;
        if (strHasMirror.equalsIgnoreCase("false")) {
            hasMirror = false;
        }

        // Read  hasSymmetry flag
        line = in.readLine().trim();            // Look hasSymmetry
        equalIdx = line.indexOf("=");
        String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasSymmetry = true;
        if (strHasSymmetry.equalsIgnoreCase("false")) {
            hasSymmetry = false;
        }

        // Read isMirror flag
        line = in.readLine().trim();    // Look isMirror
        equalIdx = line.indexOf("=");
        String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirror = true;
        if (strIsMirror.equalsIgnoreCase("false")) {
            isMirror = false;
        }

        // Read isSymmetry flag
        line = in.readLine().trim();    // Look isSymmetry
        equalIdx = line.indexOf("=");
        String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSymmetry = true;
        if (strIsSymmetry.equalsIgnoreCase("false")) {
            isSymmetry = false;
        }

        // ---------------------------- Read Columns -----------------------------------
        line = in.readLine().trim();        // Look Number Of Columns
        equalIdx = line.indexOf("=");
        String strNumColumns = line.substring(equalIdx + 1, line.length()).trim();
        // The number of column blocks that addColumns will read for this symmetry.
        int numColumns = Integer.parseInt(strNumColumns);

        // Read the Enclosures List Information
        List<Sub> subList = new ArrayList<>();
        // The column blocks are read under the symmetry's unique name into a new list.
        CabinetConfigUtil.addColumns(in, numColumns, group.getName(), cabinetName, subList);    // Number of columns in this sub configuration

        // ---------------------------end of Columns  -----------------------------------
        // Construct the Symmetry
        SubArray symmetry = new SubArray(cabinetName, group.getName(), activated);
        symmetry.setCabinetType(cabinetType);
        symmetry.setColor(cabinetColor);
        symmetry.setActivated(activated);
        symmetry.setInstallationType(installationType);

        // Set Box Type & Preset
        symmetry.setBoxType(boxType, preset);

        symmetry.setNumBoxes(numBoxes);
        symmetry.setIsSpanSet(isSpanSet);
        symmetry.setSpan(span);
        symmetry.setIsSpaceSet(isSpaceSet);
        symmetry.setSpace(space);
        symmetry.setIsCentered(isCentered);
        symmetry.setSelectedSubName(selectedSubName);

        symmetry.setHasMirror(hasMirror);
        symmetry.setHasSymmetry(hasSymmetry);
        symmetry.setIsMirror(isMirror);
        symmetry.setIsSymmetry(isSymmetry);


        // ---------------------------------------------------------------------------
        symmetry.setSubList(subList);

        // ---------------------------------------------------------------------------

        symmetry.setSymmetry(subArray);
        // symmetry points to subArray on the line above, and subArray points back here, before the
        // unit conversion runs.
        subArray.setSymmetry(symmetry);


        // Check if Reference System from Structure File differs from current project reference system
        if (!unit.equalsIgnoreCase(Main.unit)) {
            // Convert Dimensions Units
            if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                symmetry.convertMetersToFeet();
            } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                symmetry.convertFeetToMeters();
            }

            // Set the cabinet Reference Location
            Util.setReferencePoints(symmetry);

            // Set Cabinet Box Fields (with appropriate Units)
            Util.setBoxFields(symmetry);

            // Compute SubArray COG
            Util.computeCenterOfGravity(symmetry);

            // Update Data Matrix for accuracy checking on the Cabinet
            Util.updateFrameData(symmetry);
        }



        // ---------------------------------------------------------------------------
        // Add Cabinet To The Group of Cabinets
        group.addCabinet(symmetry);

        // Draw this Cabinet
        if (drawCabinet) {
            MsgHandler.getHandler().drawCabinet(symmetry);
        }
        // One for the symmetry itself; a nested mirror adds its own count.
        readCount++;

        // Read Mirror
        if (hasMirror) {
            // From a symmetry only a mirror is followed, and that mirror may in turn read another
            // symmetry, until an entry has the flag set to false.
            readCount += readSubArrayMirror(in, symmetry, group, drawCabinet, unit);
        }


        // Returns 1 when no mirror follows, otherwise 1 plus the nested mirror count.
        return readCount;
    }
}
