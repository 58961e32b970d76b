package shooter.view;
import java.util.List;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.Chain;
import shooter.model.DrawingObj;
import shooter.model.DrawingObjType;
import shooter.model.Frame;
import shooter.model.Precision;
import shooter.model.Solution;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Static helpers that set a YArray's or Sub's hanging mode, place its hanging point, and raise
 * DesignMechWestPanel alarms when the resulting geometry or load is out of range.
 */
public class Util {
    
    public static void setYArray2Motors(YArray yArray) {
        yArray.setHangingTypeDesc("2 Motors");
        try {
            Frame frame = yArray.getFrame();
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            for (DrawingObj drawingObj : drawingObjs) {
                // Every BEAM_PLATE_S10 object is reset to its default position. Any exception from
                // the frame or its list is swallowed, so the hanging point and limit checks below
                // still run.
                if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
                    // set to default position
                    setToDefaultPos(drawingObj, frame);
                }
            }
        } catch (Exception exc) {
            // ignore it
        }
        // The hanging point is a new Point3d holding reference1's coordinates, so later changes to
        // it do not move reference1.
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = yArray.getReference1().x;
        hangingPoint.y = yArray.getReference1().y;
        hangingPoint.z = yArray.getReference1().z;
        
        yArray.setHangingPoint(hangingPoint);
        
        // check constraints limits
        if (yArray.getTwoDConstraint1() <= 0 ||
                yArray.getTwoDConstraint2() <= 0) {
            // "Flown" is compared case-sensitively, and a null installation type throws here. The
            // no-tension flag is set only for flown rigs, but alarm 1 fires for any installation
            // type.
            if(yArray.getInstallationType().equals("Flown")) {
                DesignMechWestPanel.setNoTensionOnHoist(yArray);            
            }
            
            DesignMechWestPanel.processAlarm1(yArray);
        }
    }
    
    public static void setSub2Motors(Sub sub) {
        sub.setHangingTypeDesc("2 Motors");
        try {
            Frame frame = sub.getFrame();
            List<DrawingObj> drawingObjs = frame.getDrawingObjList();
            for (DrawingObj drawingObj : drawingObjs) {
                if (drawingObj.getType().equalsIgnoreCase(DrawingObjType.BEAM_PLATE_S10)) {
                    // set to default position
                    setToDefaultPos(drawingObj, frame);
                }
            }
        } catch (Exception exc) {
            // ignore it
        }
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = sub.getReference1().x;
        hangingPoint.y = sub.getReference1().y;
        hangingPoint.z = sub.getReference1().z;
        
        sub.setHangingPoint(hangingPoint);
        
        // check constraints limits
        if (sub.getTwoDConstraint1() <= 0 ||
                sub.getTwoDConstraint2() <= 0) {
            if(sub.getInstallationType().equals("Flown")) {
                DesignMechWestPanel.setNoTensionOnHoist(sub);            
            }
            
            DesignMechWestPanel.processAlarm1(sub);
        }
    }
    
    public static void setYArray1Motor(YArray yArray) {
        yArray.setHangingTypeDesc("1 Motor");

        // Alarm 2 covers both a nonpositive constraint and an impossible hanging. The no-tension
        // flag is raised only for the constraint case, and only for flown rigs.
        if (yArray.getTwoDConstraint1() <= 0 ||
                yArray.getTwoDConstraint2() <= 0 || yArray.isHangingNotPossible()) {

            if(yArray.getInstallationType().equals("Flown")) {             
                if (yArray.getTwoDConstraint1() <= 0 ||
                        yArray.getTwoDConstraint2() <= 0) {
                    DesignMechWestPanel.setNoTensionOnHoist(yArray);
                }
            }

            DesignMechWestPanel.processAlarm2(yArray);
        }
    }
    
    public static void setSub1Motor(Sub sub) {
        sub.setHangingTypeDesc("1 Motor");

        if (sub.getTwoDConstraint1() <= 0 ||
                sub.getTwoDConstraint2() <= 0 || sub.isHangingNotPossible()) {

            if(sub.getInstallationType().equals("Flown")) {             
                if (sub.getTwoDConstraint1() <= 0 ||
                        sub.getTwoDConstraint2() <= 0) {
                    DesignMechWestPanel.setNoTensionOnHoist(sub);
                }
            }

            DesignMechWestPanel.processAlarm2(sub);
        }
    }
    
    public static void setYArray1Bracket(YArray yArray) {
        yArray.setHangingTypeDesc("1 Bracket");

        if (yArray.getTwoDConstraint1() <= 0 ||
                yArray.getTwoDConstraint2() <= 0 || yArray.isHangingNotPossible()) {

            if(yArray.getInstallationType().equals("Flown")) {             
                if (yArray.getTwoDConstraint1() <= 0 ||
                        yArray.getTwoDConstraint2() <= 0) {
                    DesignMechWestPanel.setNoTensionOnHoist(yArray);
                }            
            }
            
            DesignMechWestPanel.processAlarm2(yArray);
        }
    }    
    
    public static void setSub1Bracket(Sub sub) {
        sub.setHangingTypeDesc("1 Bracket");

        if (sub.getTwoDConstraint1() <= 0 ||
                sub.getTwoDConstraint2() <= 0 || sub.isHangingNotPossible()) {

            if(sub.getInstallationType().equals("Flown")) {             
                if (sub.getTwoDConstraint1() <= 0 ||
                        sub.getTwoDConstraint2() <= 0) {
                    DesignMechWestPanel.setNoTensionOnHoist(sub);
                }            
            }
            
            DesignMechWestPanel.processAlarm2(sub);
        }
    }    
    
    public static void setYArray1MotorCustom(YArray yArray) {
        yArray.setHangingTypeDesc("1 Motor Custom");
        double frontLength = yArray.getFrontLength();
        
        // A zero front length defaults to 1 in metric or 3 in English units, and the default is
        // stored back. For any other unit string it stays 0, and the check below then flags
        // hanging as not possible.
        if (frontLength == 0) {
            if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                frontLength = 1;
            } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                frontLength = 3;
            }
            yArray.setFrontLength(frontLength);
        }
        
        // The flag is only ever set here, never cleared, so a true value from an earlier call
        // persists.
        if (Math.abs(yArray.getTwoDCenterOfGravity().x - yArray.getReference1().x) >= 
                yArray.getFrontLength()) {
            yArray.setHangingNotPossible(true);
        }
        
        // The hanging point is directly above the centre of gravity, at distance frontLength from
        // reference1. For example, with frontLength 1 and a horizontal offset of 0.6, z =
        // reference1.z + sqrt(1 - 0.36) = reference1.z + 0.8. When the offset exceeds frontLength,
        // sqrt returns NaN. y stays 0.
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = yArray.getTwoDCenterOfGravity().x;
        hangingPoint.z = Math.sqrt(frontLength * frontLength - 
                Math.pow(yArray.getTwoDCenterOfGravity().x - 
                    yArray.getReference1().x, 2)) + yArray.getReference1().z;

        yArray.setHangingPoint(hangingPoint);
        
        if (yArray.isHangingNotPossible()) {
            DesignMechWestPanel.processAlarm2(yArray);
        }
    }
    
    public static void setSub1MotorCustom(Sub sub) {
        sub.setHangingTypeDesc("1 Motor Custom");
        double frontLength = sub.getFrontLength();
        
        if (frontLength == 0) {
            if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                frontLength = 1;
            } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                frontLength = 3;
            }
            sub.setFrontLength(frontLength);
        }
        
        if (Math.abs(sub.getTwoDCenterOfGravity().x - sub.getReference1().x) >= 
                sub.getFrontLength()) {
            sub.setHangingNotPossible(true);
        }
        
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = sub.getTwoDCenterOfGravity().x;
        hangingPoint.z = Math.sqrt(frontLength * frontLength - 
                Math.pow(sub.getTwoDCenterOfGravity().x  - 
                    sub.getReference1().x, 2)) + sub.getReference1().z;

        sub.setHangingPoint(hangingPoint);
        
        if (sub.isHangingNotPossible()) {
            DesignMechWestPanel.processAlarm2(sub);
        }
    }
    
    public static void setYArray2LegsChainBridle(YArray yArray) {

        yArray.setHangingTypeDesc("2 Legs Chain Bridle"); 
        
        Chain chain = initYArrayLinks(yArray);
        
        // The hanging point must be stored before checkYArrayConstraints, which reads it from
        // yArray.
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = chain.getHangingPoint().x;
        hangingPoint.y = chain.getHangingPoint().y;
        hangingPoint.z = chain.getHangingPoint().z;
        yArray.setHangingPoint(hangingPoint);
        
        checkYArrayConstraints(yArray);
        // Alarm 2 fires once here, for either an impossible hanging or an invalid chain.
        if (yArray.isHangingNotPossible()) {
            DesignMechWestPanel.processAlarm2(yArray);  
        } else if (chain != null && !chain.getValidity()) {
            // trigger alarm 2
              DesignMechWestPanel.processAlarm2(yArray);
        }
        
        // The hanging is marked not possible after the alarm 2 check above, so this case does not
        // trigger alarm 2 within the same call.
        if (yArray.getTwoDConstraint1() <= 0 ||
                yArray.getTwoDConstraint2() <= 0) {            
            if(yArray.getInstallationType().equals("Flown")) {             
                DesignMechWestPanel.noTensionOnHoist = true;
                DesignMechWestPanel.processAlarm1(yArray);            
            }                        
            yArray.setHangingNotPossible(true);
        }
    }
    
    /**
     * This is a two-leg bridle force balance in the x-z plane. It raises alarm 2 when either leg's
     * tension exceeds chainCMU, or when the total weight reaches totalChainCMU.
     */
    public static void checkYArrayConstraints(YArray yArray) {
        Point3d u1 = new Point3d();
        Point3d u2 = new Point3d();
        Point3d pointConstraint = new Point3d();
       
        Point3d hangingPoint = yArray.getHangingPoint();
        u1.x = yArray.getReference1().x - hangingPoint.x;
        u1.y = yArray.getReference1().y - hangingPoint.y;
        u1.z = yArray.getReference1().z - hangingPoint.z;
        u2.x = yArray.getReference2().x - hangingPoint.x;
        u2.y = yArray.getReference2().y - hangingPoint.y;
        u2.z = yArray.getReference2().z - hangingPoint.z; 
        
        // Only x and z enter the norm. The y components are scaled as well, but they are not used
        // afterwards.
        double u1Norm = Math.sqrt(u1.x * u1.x + u1.z * u1.z);
        double u2Norm = Math.sqrt(u2.x * u2.x + u2.z * u2.z);
        
        // Degenerate geometry returns without any alarm: a zero-length leg, a vertical leg (x ==
        // 0), or parallel legs with equal slopes.
        if (u1Norm == 0 || u2Norm == 0) {
            return;
        }
       
        u1 = numberTimesVector(1 / u1Norm, u1);
        u2 = numberTimesVector(1 / u2Norm, u2);
        
        if (u1.x == 0 || u2.x == 0) {
            return;
        }
        
        double expressionA = u1.z / u1.x - u2.z / u2.x;
        
        if (expressionA == 0) {
            return;
        }
        
        double totalWeight = getYArrayTotalWeight(yArray);
     
        // The solution point lies on leg 1 (z = x * slope1), with x = W / (slope1 - slope2). For
        // symmetric 45 degree legs (slopes 1 and -1) and W = 1000, the point is (500, 500). Both
        // tensions are then sqrt(500^2 + 500^2), about 707.
        pointConstraint.x = totalWeight / expressionA;
        pointConstraint.z = pointConstraint.x * u1.z / u1.x;
        
        // constraint2 is the distance from the solution point to (0, W), which is the tension in
        // leg 2.
        double constraint1 = Math.sqrt(pointConstraint.x * pointConstraint.x 
                + pointConstraint.z * pointConstraint.z);
        double constraint2 = Math.sqrt(pointConstraint.x * pointConstraint.x + 
                Math.pow(pointConstraint.z -  totalWeight, 2));        
        // The capacities are stored in kg, so they are converted only for English units, to match
        // a weight in lb.
        double cmu = chainCMU;
        double totalCMU = totalChainCMU;

        
         if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            cmu = convertKgToLb(cmu);
            totalCMU = convertKgToLb(totalCMU);
        }
        
        // Each failed check calls processAlarm2 separately, so one call can raise it up to three
        // times. Leg limits trip on > and the total limit trips on >=.
        if (constraint1 > cmu) {
            DesignMechWestPanel.processAlarm2(yArray); 
        }
        
        if (constraint2 > cmu) {
            DesignMechWestPanel.processAlarm2(yArray); 
        }
        
        if (totalWeight >= totalCMU) {
            DesignMechWestPanel.processAlarm2(yArray);
        }
    }
    
    public static void setSub2LegsChainBridle(Sub sub) {

        sub.setHangingTypeDesc("2 Legs Chain Bridle"); 
        
        Chain chain = initSubLinks(sub);
        
        // Same sequence as setYArray2LegsChainBridle, applied to a Sub.
        Point3d hangingPoint = new Point3d();
        hangingPoint.x = chain.getHangingPoint().x;
        hangingPoint.y = chain.getHangingPoint().y;
        hangingPoint.z = chain.getHangingPoint().z;
        sub.setHangingPoint(hangingPoint);
        
        checkSubConstraints(sub);
        if (sub.isHangingNotPossible()) {
            DesignMechWestPanel.processAlarm2(sub);  
        } else if (chain != null && !chain.getValidity()) {
            // trigger alarm 2
              DesignMechWestPanel.processAlarm2(sub);
        }
        
        if (sub.getTwoDConstraint1() <= 0 ||
                sub.getTwoDConstraint2() <= 0) {            
            if(sub.getInstallationType().equals("Flown")) {             
                DesignMechWestPanel.noTensionOnHoist = true;
                DesignMechWestPanel.processAlarm1(sub);            
            }                        
            sub.setHangingNotPossible(true);
        }
    }
    
    /**
     * Same force balance as checkYArrayConstraints, using the Sub's weight.
     */
    public static void checkSubConstraints(Sub sub) {
        Point3d u1 = new Point3d();
        Point3d u2 = new Point3d();
        Point3d pointConstraint = new Point3d();
       
        Point3d hangingPoint = sub.getHangingPoint();
        u1.x = sub.getReference1().x - hangingPoint.x;
        u1.y = sub.getReference1().y - hangingPoint.y;
        u1.z = sub.getReference1().z - hangingPoint.z;
        u2.x = sub.getReference2().x - hangingPoint.x;
        u2.y = sub.getReference2().y - hangingPoint.y;
        u2.z = sub.getReference2().z - hangingPoint.z; 
        
        double u1Norm = Math.sqrt(u1.x * u1.x + u1.z * u1.z);
        double u2Norm = Math.sqrt(u2.x * u2.x + u2.z * u2.z);
        
        if (u1Norm == 0 || u2Norm == 0) {
            return;
        }
       
        u1 = numberTimesVector(1 / u1Norm, u1);
        u2 = numberTimesVector(1 / u2Norm, u2);
        
        if (u1.x == 0 || u2.x == 0) {
            return;
        }
        
        double expressionA = u1.z / u1.x - u2.z / u2.x;
        
        if (expressionA == 0) {
            return;
        }
        
        double totalWeight = getSubTotalWeight(sub);
     
        pointConstraint.x = totalWeight / expressionA;
        pointConstraint.z = pointConstraint.x * u1.z / u1.x;
        
        double constraint1 = Math.sqrt(pointConstraint.x * pointConstraint.x 
                + pointConstraint.z * pointConstraint.z);
        double constraint2 = Math.sqrt(pointConstraint.x * pointConstraint.x + 
                Math.pow(pointConstraint.z -  totalWeight, 2));        
        double cmu = chainCMU;
        double totalCMU = totalChainCMU;

        
         if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            cmu = convertKgToLb(cmu);
            totalCMU = convertKgToLb(totalCMU);
        }
        
        if (constraint1 > cmu) {
            DesignMechWestPanel.processAlarm2(sub); 
        }
        
        if (constraint2 > cmu) {
            DesignMechWestPanel.processAlarm2(sub); 
        }
        
        if (totalWeight >= totalCMU) {
            DesignMechWestPanel.processAlarm2(sub);
        }
    }

    /**
     * Link geometry in meters, used by getLength: top, bottom, dark (one link) and hook.
     */
    public static int maxLinks = 44;
    public static double top = 0.045;
    public static double bottom = 0.205;
    public static double dark = 0.018;
    public static double hook = 0.085;
    /**
     * chainCMU is the per-leg limit and totalChainCMU the combined limit.
     */
    public static double chainCMU = 1120;
    public static double totalChainCMU = 1600;  // in kg
    
    /**
     * Tries every front/back link count from 0 to maxLinks - 1 (44 x 44 pairs). It keeps the valid
     * chain whose angle is closest to the frame's vertical angle.
     */
    public static Chain initYArrayLinks(YArray yArray) {
        Chain initChain = new Chain();
        Chain tempChain;
        double gap = 0;
        double falseGap = 0;
        int nFrontLinks = 0;
        int nBackLinks = 0;
        double frameAngle;

        // Starting at 90 means any valid chain within 90 degrees can be picked. The strict < keeps
        // the first pair found on ties, which is the lowest front count, then the lowest back
        // count.
        gap = 90;
        for (nFrontLinks = 0; nFrontLinks < maxLinks; nFrontLinks++) {
            for (nBackLinks = 0; nBackLinks < maxLinks; nBackLinks++) {
                tempChain = getYArrayChain(yArray, nFrontLinks, nBackLinks);
                frameAngle = yArray.getReferenceLocation().getVAngle();
	
                if (tempChain.getValidity()) {
                    if ( Math.abs (tempChain.getAngle() - frameAngle) < gap) {
                        initChain.setValidity(true);
                        Point3d hangingPoint = new Point3d();
                        hangingPoint.x = tempChain.getHangingPoint().x;
                        hangingPoint.y = tempChain.getHangingPoint().y;
                        hangingPoint.z = tempChain.getHangingPoint().z;

                        initChain.setHangingPoint(hangingPoint);
                        initChain.setBackLinks(nBackLinks);
                        initChain.setFrontLinks(nFrontLinks);
                        initChain.setAngle(tempChain.getAngle());
                        gap = Math.abs(tempChain.getAngle() - frameAngle);
                        falseGap = gap;
                    }
                } else if (initChain.getValidity() == false) {		
                    if (Math.abs(tempChain.getAngle() - frameAngle) < falseGap) {
                        Point3d hangingPoint = new Point3d();
                        hangingPoint.x = tempChain.getHangingPoint().x;
                        hangingPoint.y = tempChain.getHangingPoint().y;
                        hangingPoint.z = tempChain.getHangingPoint().z;
                        initChain.setHangingPoint(hangingPoint);
                        initChain.setBackLinks(nBackLinks);
                        initChain.setFrontLinks(nFrontLinks);
                        initChain.setAngle(tempChain.getAngle());
                        falseGap = Math.abs(tempChain.getAngle() - frameAngle);
                    }
                }
            }
        }

        // A best match more than 1 degree off marks the result invalid, but its hanging point and
        // link counts are kept. When no chain is valid, the gap stays 90 and the result is also
        // invalid.
        if (gap > 1) {
            initChain.setValidity(false);
        }
	
        return (initChain);
    }
    
    /**
     * Same search as initYArrayLinks, using getSubChain.
     */
    public static Chain initSubLinks(Sub sub) {
        Chain initChain = new Chain();
        Chain tempChain;
        double gap = 0;
        double falseGap = 0;
        int nFrontLinks = 0;
        int nBackLinks = 0;
        double frameAngle;

        gap = 90;
        for (nFrontLinks = 0; nFrontLinks < maxLinks; nFrontLinks++) {
            for (nBackLinks = 0; nBackLinks < maxLinks; nBackLinks++) {
                tempChain = getSubChain(sub, nFrontLinks, nBackLinks);
                frameAngle = sub.getReferenceLocation().getVAngle();
	
                if (tempChain.getValidity()) {
                    if ( Math.abs (tempChain.getAngle() - frameAngle) < gap) {
                        initChain.setValidity(true);
                        Point3d hangingPoint = new Point3d();
                        hangingPoint.x = tempChain.getHangingPoint().x;
                        hangingPoint.y = tempChain.getHangingPoint().y;
                        hangingPoint.z = tempChain.getHangingPoint().z;

                        initChain.setHangingPoint(hangingPoint);
                        initChain.setBackLinks(nBackLinks);
                        initChain.setFrontLinks(nFrontLinks);
                        initChain.setAngle(tempChain.getAngle());
                        gap = Math.abs(tempChain.getAngle() - frameAngle);
                        falseGap = gap;
                    }
                } else if (initChain.getValidity() == false) {		
                    if (Math.abs(tempChain.getAngle() - frameAngle) < falseGap) {
                        Point3d hangingPoint = new Point3d();
                        hangingPoint.x = tempChain.getHangingPoint().x;
                        hangingPoint.y = tempChain.getHangingPoint().y;
                        hangingPoint.z = tempChain.getHangingPoint().z;
                        initChain.setHangingPoint(hangingPoint);
                        initChain.setBackLinks(nBackLinks);
                        initChain.setFrontLinks(nFrontLinks);
                        initChain.setAngle(tempChain.getAngle());
                        falseGap = Math.abs(tempChain.getAngle() - frameAngle);
                    }
                }
            }
        }

        if (gap > 1) {
            initChain.setValidity(false);
        }
	
        return (initChain);
    }
    
    public static Chain getSubChain(Sub sub, int nFrontLinks, int nBackLinks) {
        
        Chain newChain = new Chain();
        double L1;
        double L2;
        
        // A count of 1, 2 or 3 on either side gives an invalid chain without any geometry being
        // computed.
        if (nFrontLinks != 1 && nFrontLinks != 2 && nFrontLinks != 3 &&
                nBackLinks != 1 && nBackLinks != 2 && nBackLinks != 3) {
			L1 = getLength(nFrontLinks);
			L2 = getLength(nBackLinks);
			newChain = assignSubAngle(sub, L1, L2);
		} else {
            newChain.setValidity(false);
        }
	
        return newChain;
    }

    public static Chain getYArrayChain(YArray yArray, int nFrontLinks, int nBackLinks) {
        
        Chain newChain = new Chain();
        double L1;
        double L2;
        
        if (nFrontLinks != 1 && nFrontLinks != 2 && nFrontLinks != 3 &&
                nBackLinks != 1 && nBackLinks != 2 && nBackLinks != 3) {
			L1 = getLength(nFrontLinks);
			L2 = getLength(nBackLinks);
			newChain = assignYArrayAngle(yArray, L1, L2);
		} else {
            newChain.setValidity(false);
        }
	
        return newChain;
    }
    
    /**
     * Chain length for a given link count, converted to feet for English units. 0 links gives
     * 0.045 + 44*0.018 + 0.205 = 1.042. 4 links gives 0.085 + 39*0.018 + 0.205 = 0.992. 43 links
     * gives 0.085 + 0.205 = 0.29.
     */
    public static double getLength(int nLinks) {
        double length = 0;
        
        if (nLinks == 0) {
            length = top + maxLinks * dark + bottom;
        } else {
            length = hook + (maxLinks - nLinks - 1) * dark + bottom;
        }
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            length = convertMetersToFeet(length, Precision.NO_PRECISION);
        }
        return length;
    }
    
    public static Chain assignYArrayAngle(YArray yArray, double L1, double L2) {
        Chain newChain = new Chain();
        Point3d rearPoint = new Point3d(0, 0, 0);
        Point3d hangingPoint;
        Solution solution;
        double angle;
        double L;
        
        // Invalid when the centre of gravity is horizontally farther than L1 from reference1. The
        // test here is strict >, whereas the custom-motor check uses >=.
        if (Math.abs(yArray.getTwoDCenterOfGravity().x - yArray.getReference1().x) 
                > Math.abs(L1)) {
            newChain.setValidity(false);
            return newChain;
        }
        
        Point3d backPoint = yArray.getFrame().getBackPoint();
       
        // L is the back point's distance from the origin, not from the hanging point.
        L = rearPoint.distance(backPoint);
        
        hangingPoint = getYArrayHangingPoint(yArray, L1);

        newChain.setHangingPoint(new Point3d(hangingPoint.x, hangingPoint.y, hangingPoint.z));
        
        // A hanging point level with reference1 yields angle 0 and a valid chain, with no rear
        // point solved.
        if (yArray.getReference1().z == newChain.getHangingPoint().z) {
            newChain.setAngle(0);
            newChain.setValidity(true);
        } else {
            solution = getYArraySolution(yArray, L, L2, hangingPoint);
            if (!solution.getValidity()) {
                newChain.setValidity(false);
                return newChain;
            }
            rearPoint.x = solution.getResult().x;
            rearPoint.y = solution.getResult().y;
            rearPoint.z = solution.getResult().z;
            // Equal x values would divide by zero in the atan below, so the angle is fixed at
            // -89.9 instead.
            if (yArray.getReference1().x == rearPoint.x) {
                newChain.setAngle(-89.9);
                newChain.setValidity(true);
                return newChain;
            }
            // atan keeps the angle within (-90, 90) degrees, so the sign of the slope alone sets
            // its direction.
            angle = Math.toDegrees(Math.atan((yArray.getReference1().z - rearPoint.z) / 
                    (yArray.getReference1().x - rearPoint.x)));
            newChain.setAngle(angle);
            
            if (isYArrayTooMuchConstraint(yArray, newChain.getHangingPoint(), rearPoint)) {
                newChain.setValidity(false);                
            } else {
                newChain.setValidity(true);
            }
        }
        
        return newChain;
    }


}
