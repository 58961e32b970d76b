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
 * Reads cabinet blocks from a line-based config stream. Frames that cannot be found are gathered
 * in static lists, so results from one load remain for later loads.
 */
public class CabinetConfigUtil
{
    /**
     * The distinct frame names that could not be found, gathered across reads. This code never
     * clears it.
     */
    public static List<String> frameNotFoundList = new ArrayList<String>();
    /**
     * Parallel to frameNotFoundCabinetList: the entry at a given index holds the group of the
     * cabinet at that same index.
     */
    public static List<String> frameNotFoundCabinetGroupList = new ArrayList<String>();
    public static List<String> frameNotFoundCabinetList = new ArrayList<String>();
      

    //returns the number of cabinets read
    public static int readSubSymmetry(BufferedReader in, Sub sub, CabinetGroup group, boolean drawCabinet) throws Exception
    {
        // Reads one symmetry cabinet block. Fields come in a fixed line order, and only side
        // angle, rayVec and the max constraints may be left out. Any reordering of the reads
        // shifts every later field. The count includes this cabinet and any mirror read after it.
        int readCount = 0;

        // The first line is a header and is skipped. Each read assumes a line exists; at end of
        // stream readLine gives null and trim throws.
        String line = in.readLine().trim();//Symmetry
        line = in.readLine().trim();//name
        // With no "=", indexOf gives -1 and the whole line becomes the value. The same holds for
        // every key=value line below.
        int equalIdx = line.indexOf("=");
        String cabinetName = line.substring(equalIdx+1, line.length()).trim();
        boolean duplicateExists = group.exists(cabinetName);
        String baseCabinetName = cabinetName;
        int counter = 1;
        // A name already in the group gets a numeric suffix, and the base name is always kept.
        // With "Left" and "Left_1" taken, the loop tries "Left_1", then "Left_2", and stops at the
        // first free one, so "Left_2" is used.
        while (duplicateExists)
        {
            cabinetName = baseCabinetName+"_"+counter;
            duplicateExists = group.exists(cabinetName);
            counter++;
        }
        
        line = in.readLine().trim();//cabinetType
        equalIdx = line.indexOf("=");
        String cabinetType = line.substring(equalIdx+1, line.length()).trim();
        
        line = in.readLine().trim();//color
        int parenOpenIdx = line.indexOf("(");
        int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        
        // The default color is built from the components of Colors.blackSpeaker, so setting fields
        // here leaves the shared color unchanged.
        Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
        // The color needs three comma-separated values; fewer make nextToken throw, and extra ones
        // are ignored. A line with no parentheses keeps the default color.
        if ((parenOpenIdx != -1) && (parenEndIdx != -1))
        {
            String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strColor, ",");
            String x = tok.nextToken().trim();
            String y = tok.nextToken().trim();
            String z = tok.nextToken().trim();
            cabinetColor.x = Float.parseFloat(x);
            cabinetColor.y = Float.parseFloat(y);
            cabinetColor.z = Float.parseFloat(z);
        }
        
        line = in.readLine().trim();//refX
        equalIdx = line.indexOf("=");
        String strX = line.substring(equalIdx+1, line.length()).trim();
        double refX = Double.parseDouble(strX);
        
        line = in.readLine().trim();//refY
        equalIdx = line.indexOf("=");
        String strY = line.substring(equalIdx+1, line.length()).trim();
        double refY = Double.parseDouble(strY);
        
        line = in.readLine().trim();//refZ
        equalIdx = line.indexOf("=");
        String strZ = line.substring(equalIdx+1, line.length()).trim();
        double refZ = Double.parseDouble(strZ);
        
        line = in.readLine().trim();//vAngle
        equalIdx = line.indexOf("=");
        String strVAngle = line.substring(equalIdx+1, line.length()).trim();
        double vAngle = Double.parseDouble(strVAngle);
        
        // Side angle is optional. If this line lacks the prefix, it is already the horizontal
        // angle line, so it is parsed below without another read and sAngle stays 0.
        line = in.readLine().trim();//sAngle
        double sAngle = 0;
        if (line.startsWith("referenceLocation Side Angle"))
        {
            equalIdx = line.indexOf("=");
            String strSAngle = line.substring(equalIdx+1, line.length()).trim();
            sAngle = Double.parseDouble(strSAngle);
            line = in.readLine().trim();
        }
        
        equalIdx = line.indexOf("=");
        String strHAngle = line.substring(equalIdx+1, line.length()).trim();
        double hAngle = Double.parseDouble(strHAngle);        
        
        line = in.readLine().trim();//activated
        equalIdx = line.indexOf("=");
        String strActivated = line.substring(equalIdx+1, line.length()).trim();
        boolean activated = false;
        // Anything but "true", in any case, leaves activated false.
        if (strActivated.equalsIgnoreCase("true"))
            activated = true;
        
        line = in.readLine().trim();//mainAttenuation
        equalIdx = line.indexOf("=");
        String strMainAttenuation = line.substring(equalIdx+1, line.length()).trim();
        double mainAttenuation = Double.parseDouble(strMainAttenuation);
        
        line = in.readLine().trim();//mainDelay
        equalIdx = line.indexOf("=");
        String strMainDelay = line.substring(equalIdx+1, line.length()).trim();
        double mainDelay = Double.parseDouble(strMainDelay);
        
        line = in.readLine().trim();//polarity
        equalIdx = line.indexOf("=");
        String strPolarity = line.substring(equalIdx+1, line.length()).trim();
        boolean polarity = false;
        // Polarity follows the same rule as activated: only "true" sets it.
        if (strPolarity.equalsIgnoreCase("true"))
            polarity = true;
                
        //stackTopArrayPoint
        line = in.readLine().trim();
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        Point3d stackTopArrayPoint = null;
        // A point is set only with exactly three tokens; otherwise it stays null. A token that is
        // not a number throws NumberFormatException. The same holds for each point and vector
        // below.
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
        {
            String strTAP = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strTAP, ",");
            if (tok.countTokens() == 3)
            {
                stackTopArrayPoint = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                stackTopArrayPoint.x = Double.parseDouble(pX);
                stackTopArrayPoint.y = Double.parseDouble(pY);
                stackTopArrayPoint.z = Double.parseDouble(pZ);
            }
        }
        
        //bottomArrayPoint
        line = in.readLine().trim();
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        Point3d bottomArrayPoint = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
        {
            String strBAP = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strBAP, ",");
            if (tok.countTokens() == 3)
            {
                bottomArrayPoint = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                bottomArrayPoint.x = Double.parseDouble(pX);
                bottomArrayPoint.y = Double.parseDouble(pY);
                bottomArrayPoint.z = Double.parseDouble(pZ);
            }
        }

        //rayVec
        line = in.readLine().trim();
        Vector3d rayVec = null;
        // rayVec is optional. Without the prefix, the line just read is reference1 and is reused
        // below, so only this branch reads ahead.
        if (line.startsWith("rayVec ="))
        {
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx+1);
            if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
            {
                String strRayVec = line.substring(parenOpenIdx+1, parenEndIdx);
                StringTokenizer tok = new StringTokenizer(strRayVec, ",");
                if (tok.countTokens() == 3)
                {
                    rayVec = new Vector3d();
                    String pX = tok.nextToken().trim();
                    String pY = tok.nextToken().trim();
                    String pZ = tok.nextToken().trim();
                    rayVec.x = Double.parseDouble(pX);
                    rayVec.y = Double.parseDouble(pY);
                    rayVec.z = Double.parseDouble(pZ);
                }
            }
            line = in.readLine().trim();//reference1
        }
        
        //reference1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        Point3d reference1 = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
        {
            String strRef1 = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strRef1, ",");
            if (tok.countTokens() == 3)
            {
                reference1 = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                reference1.x = Double.parseDouble(pX);
                reference1.y = Double.parseDouble(pY);
                reference1.z = Double.parseDouble(pZ);
            }
        }

        line = in.readLine().trim();//reference2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        Point3d reference2 = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
        {
            String strRef2 = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strRef2, ",");
            if (tok.countTokens() == 3)
            {
                reference2 = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                reference2.x = Double.parseDouble(pX);
                reference2.y = Double.parseDouble(pY);
                reference2.z = Double.parseDouble(pZ);
            }
        }
        
        line = in.readLine().trim();//worldReference1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        Point3d worldReference1 = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
        {
            String strWRef1 = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strWRef1, ",");
            if (tok.countTokens() == 3)
            {
                worldReference1 = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                worldReference1.x = Double.parseDouble(pX);
                worldReference1.y = Double.parseDouble(pY);
                worldReference1.z = Double.parseDouble(pZ);
            }
        }
        
        line = in.readLine().trim();//worldReference2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        Point3d worldReference2 = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
        {
            String strWRef2 = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strWRef2, ",");
            if (tok.countTokens() == 3)
            {
                worldReference2 = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                worldReference2.x = Double.parseDouble(pX);
                worldReference2.y = Double.parseDouble(pY);
                worldReference2.z = Double.parseDouble(pZ);
            }
        }

        line = in.readLine().trim();//centerOfGravity
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        Point3d centerOfGravity = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
        {
            String strCenterOfGravity = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strCenterOfGravity, ",");
            if (tok.countTokens() == 3)
            {
                centerOfGravity = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                centerOfGravity.x = Double.parseDouble(pX);
                centerOfGravity.y = Double.parseDouble(pY);
                centerOfGravity.z = Double.parseDouble(pZ);
            }
        }

        line = in.readLine().trim();//constraint1
        equalIdx = line.indexOf("=");
        String strConstraint1 = line.substring(equalIdx+1, line.length()).trim();
        double constraint1 = Double.parseDouble(strConstraint1);
        
        line = in.readLine().trim();//constraint2
        equalIdx = line.indexOf("=");
        String strConstraint2 = line.substring(equalIdx+1, line.length()).trim();
        double constraint2 = Double.parseDouble(strConstraint2);
        
        line = in.readLine().trim();//twoDCenterOfGravity
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        Point3d twoDCenterOfGravity = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
        {
            String strTwoDCenterOfGravity = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strTwoDCenterOfGravity, ",");
            if (tok.countTokens() == 3)
            {
                twoDCenterOfGravity = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                twoDCenterOfGravity.x = Double.parseDouble(pX);
                twoDCenterOfGravity.y = Double.parseDouble(pY);
                twoDCenterOfGravity.z = Double.parseDouble(pZ);
            }
        }
        
        line = in.readLine().trim();//twoDConstraint1
        equalIdx = line.indexOf("=");
        String strTwoDConstraint1 = line.substring(equalIdx+1, line.length()).trim();
        double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);
        
        line = in.readLine().trim();//twoDConstraint2
        equalIdx = line.indexOf("=");
        String strTwoDConstraint2 = line.substring(equalIdx+1, line.length()).trim();
        double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);
        

        double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        line = in.readLine().trim();//maxConstraint1
        // The two max constraint lines are both present or both absent, detected by whether
        // installationType comes next. If absent, both keep DEFAULT_HOIST_LIMIT and the current
        // line is parsed as installationType.
        if (!line.startsWith("installationType"))
        {
            equalIdx = line.indexOf("=");
            String strMaxConstraint1 = line.substring(equalIdx+1, line.length()).trim();
            maxConstraint1 = Double.parseDouble(strMaxConstraint1);
                    
            line = in.readLine().trim();//maxConstraint2
            equalIdx = line.indexOf("=");
            String strMaxConstraint2 = line.substring(equalIdx+1, line.length()).trim();
            maxConstraint2 = Double.parseDouble(strMaxConstraint2);
            
            line = in.readLine().trim();//installationType
        }
        
        equalIdx = line.indexOf("=");
        String installationType = line.substring(equalIdx+1, line.length()).trim();
        
        line = in.readLine().trim();//hangingType
        equalIdx = line.indexOf("=");
        String strHangingType = line.substring(equalIdx+1, line.length()).trim();
        int hangingType = Integer.parseInt(strHangingType);   
        
        line = in.readLine().trim();//frame
        equalIdx = line.indexOf("=");
        String frameName = line.substring(equalIdx+1, line.length()).trim();
        
        line = in.readLine().trim();//frontLength
        equalIdx = line.indexOf("=");
        String strFrontLength = line.substring(equalIdx+1, line.length()).trim();
        double frontLength = Double.parseDouble(strFrontLength);
        
        line = in.readLine().trim();//hangingPoint
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        Point3d hangingPoint = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
        {
            String strHangingPoint = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strHangingPoint, ",");
            if (tok.countTokens() == 3)
            {
                hangingPoint = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                hangingPoint.x = Double.parseDouble(pX);
                hangingPoint.y = Double.parseDouble(pY);
                hangingPoint.z = Double.parseDouble(pZ);                    
            }
        }
        
        line = in.readLine().trim();//oneBracket
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        Point3d oneBracket = null;
        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) 
        {
            String strOneBracket = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strOneBracket, ",");
            if (tok.countTokens() == 3)
            {
                oneBracket = new Point3d();
                String pX = tok.nextToken().trim();
                String pY = tok.nextToken().trim();
                String pZ = tok.nextToken().trim();
                oneBracket.x = Double.parseDouble(pX);
                oneBracket.y = Double.parseDouble(pY);
                oneBracket.z = Double.parseDouble(pZ);                    
            }
        }
        
        line = in.readLine().trim();//hangingNotPossible
        equalIdx = line.indexOf("=");
        String strHangingNotPossible = line.substring(equalIdx+1, line.length()).trim();
        // These four flags default to true and only "false", in any case, clears them. activated
        // and polarity work the other way, true only on "true".
        boolean hangingNotPossible = true;
        if (strHangingNotPossible.equalsIgnoreCase("false"))
            hangingNotPossible = false;

        line = in.readLine().trim();//hasMirror
        equalIdx = line.indexOf("=");
        String strHasMirror = line.substring(equalIdx+1, line.length()).trim();
        boolean hasMirror = true;
        if (strHasMirror.equalsIgnoreCase("false"))
            hasMirror = false;
        
        line = in.readLine().trim();//hasSymmetry
        equalIdx = line.indexOf("=");
        String strHasSymmetry = line.substring(equalIdx+1, line.length()).trim();
        boolean hasSymmetry = true;
        if (strHasSymmetry.equalsIgnoreCase("false"))
            hasSymmetry = false;    

        line = in.readLine().trim();//isMirror
        equalIdx = line.indexOf("=");
        String strIsMirror = line.substring(equalIdx+1, line.length()).trim();
        boolean isMirror = true;
        if (strIsMirror.equalsIgnoreCase("false"))
            isMirror = false;
        
        line = in.readLine().trim();//isSymmetry
        equalIdx = line.indexOf("=");
        String strIsSymmetry = line.substring(equalIdx+1, line.length()).trim();
        boolean isSymmetry = true;
        if (strIsSymmetry.equalsIgnoreCase("false"))
            isSymmetry = false;

        line = in.readLine().trim();//numBoxes
        equalIdx = line.indexOf("=");
        String strNumBoxes = line.substring(equalIdx+1, line.length()).trim();
        int numBoxes = Integer.parseInt(strNumBoxes);
        
        ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);        
        // The side angle is set apart from the constructor, which takes no side angle, so it keeps
        // 0 when its line was absent.
        referenceLocation.setSAngle(sAngle);

        List<Box> boxList = new ArrayList<Box>();
        // A count of zero or less reads no box lines and leaves the list empty. Otherwise
        // addSubBoxes takes the box entries that follow in the stream.
        if (numBoxes > 0)
            addSubBoxes(in, numBoxes, boxList, mainAttenuation);
        
        Frame frame = Frames.getFrames().getFrame(frameName);
        boolean updateAngles = false;
        if (frame == null) 
        {
            //angles are not recomputed for the standard E-219, E-218 and E-119 frames
            if (!frameName.equalsIgnoreCase("Standard Frame For E-218") && !frameName.equalsIgnoreCase("Standard Frame For E-219") &&
                !frameName.equalsIgnoreCase("Standard Frame For E-119"))
            {
                updateAngles = true;
            }
            // When the frame name is unknown, the first box's type picks the default frame, so at
            // least one box is expected on this path.
            String boxType = boxList.get(0).getType();
            // Only "Flown" and "Stack" pick a default frame, ignoring case. Any other installation
            // type leaves frame null and the cabinet is still built with it.
            if (installationType.equalsIgnoreCase("Flown"))
                frame = Frames.getFrames().getDefaultFlownFrame(boxType);
            else if (installationType.equalsIgnoreCase("Stack"))
                frame = Frames.getFrames().getDefaultStackingFrame(boxType);    
            
            // Each unknown frame name is listed once, however many cabinets use it.
            if (!frameNotFoundList.contains(frameName))
                frameNotFoundList.add(frameName);
            // The group list and cabinet list grow together, so one index gives one group and
            // cabinet pair; a pair already recorded is not added again.
            if (!alreadyAddedFrameNotFound(group.getName(), cabinetName))
            {
                frameNotFoundCabinetGroupList.add(group.getName());
                frameNotFoundCabinetList.add(cabinetName);
            }
        }

        Sub symmetry = new Sub(cabinetName, group.getName(), mainAttenuation, mainDelay, referenceLocation, activated, boxList);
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
        // The symmetry points back to its source sub, and line 510 points the sub to it, linking
        // the pair both ways.
        symmetry.setSymmetry(sub);
        symmetry.setIsMirror(isMirror);
        symmetry.setIsSymmetry(isSymmetry);
        symmetry.setPolarity(polarity);
        symmetry.setRayVec(rayVec);
        
        // The sub is linked to its symmetry before the angle update and frame data update run.
        sub.setSymmetry(symmetry);
        if (updateAngles)
            updateSubAnglesWoGUIAnd3DUpdate(0, symmetry);
        // A failure in frame data update is swallowed so the cabinet is still added to the group
        // and drawn.
        try
        { 
            Util.updateFrameData(symmetry);
        } 
        catch (Exception exc) { }
        
        // The cabinet joins the group before drawing. It is drawn only when drawCabinet is set,
        // and either way it stays in the group.
        group.addCabinet(symmetry);
        if (drawCabinet)
            MsgHandler.getHandler().drawCabinet(symmetry);
        
        readCount++;
        
        // The mirror block follows this one directly in the stream, and its cabinets are added to
        // the count returned.
        if (hasMirror)
            readCount += readSubMirror(in, symmetry, group, drawCabinet);
        
        return readCount;
    }
    
    
}
