package shooter.view;
import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * @class CabinetConfigUtil
 * @brief This class contains several utility functions related to cabinets.
 */
public class CabinetConfigUtil
{
	/**
	 * Names of cabinets already copied; getCopyCabinet uses it to stop mirror and symmetry
	 * partners from copying each other forever. It must be assigned a list before the first copy,
	 * and nothing here clears it, so names pile up across calls and a partner whose name is
	 * already listed will not be copied again.
	 */
	public static List<String> savedCabinets;
	
    /**
     * @brief Gets copy of cabinet, including its mirror and symmetry cabinets not yet copied.
     * @param origin
     * @return new copy of <code>Cabinet</code>
     */
    public static Cabinet getCopyCabinet(Cabinet origin)
    {
    	// The name is recorded before any partner is copied, so the partner's own recursive call
    	// finds this name and does not come back to copy this cabinet.
    	savedCabinets.add(origin.getName());
    	
        //---------------------------------------------
        // copy cabinet

    	Cabinet cabinet = null;
    	
        String name = origin.getName();
        Color3f color = origin.getColor();
        String groupName = origin.getGroupName();
        String cabinetType = origin.getCabinetType();
        
        ReferenceLocation originRL = origin.getReferenceLocation();  // get existing parent ref loc
        ReferenceLocation copyRL = null;
        try
        {
        	// If copying fails, the exception is discarded and the copy is built with a null
        	// reference location.
        	copyRL = getCopyRefLoc(originRL);
        }
        catch(Exception ex)
        {
        	//swallow
        }
        
        boolean activated = origin.isActivated();
        Double mainAttenuation = new Double(origin.getMainGain().doubleValue());
        Double mainDelay = new Double(origin.getMainDelay().doubleValue());
        boolean hasMirror = origin.hasMirror();
        boolean hasSymmetry = origin.hasSymmetry();
        boolean isMirror = origin.isMirror();
        boolean isSymmetry = origin.isSymmetry();
        boolean polarity = origin.getPolarity();
        boolean isZBottomFixed = origin.isZBottomFixed();
        Double zBottomtVal = origin.getZBottomVal();
        Frame originFrame = origin.getFrame();
        Frame copyFrame = null;
        try
        {        
        	// The frame is not copied; the copy shares the frame registered under the same name.
        	// If the lookup throws, for example because origin has no frame, copyFrame stays null.
        	copyFrame = Frames.getFrames().getFrame(originFrame.getName());  // look up existing frame by name
        }
        catch(Exception ex)
    	{
        	// swallow
    	}
        String installatonType = origin.getInstallationType();
        Point3d centerOfGravity = Util.getCopyPoint(origin.getCenterOfGravity());
        
        if (origin instanceof Point)
        {
            Point basePoint = (Point)origin; 
            
            Vector3d rayVec = Util.getCopyVector(basePoint.getRayVec());
            Point3d reference1 = Util.getCopyPoint(basePoint.getReference1());
            Point3d reference2 = Util.getCopyPoint(basePoint.getReference2());
            
            Point3d worldReference1 = Util.getCopyPoint(basePoint.getWorldReference1());
            Point3d worldReference2 = Util.getCopyPoint(basePoint.getWorldReference2());
            
            Box box = basePoint.getBox();
            Box copy = getCopyBox(box);
            
	        Point point = new Point(name, groupName, mainAttenuation, mainDelay, copyRL, copy, activated);
	        
	        // A new Color3f is built so that the copy and the original never share the same
	        // mutable colour object.
	        point.setColor(new Color3f(color.x, color.y, color.z));
	        point.setCenterOfGravity(centerOfGravity);
	        point.setReference1(reference1);
	        point.setReference2(reference2);
	        
	        point.setWorldReference1(worldReference1);
	        point.setWorldReference2(worldReference2);
	                
	        point.setCabinetType(cabinetType);
	        point.setInstallationType(installatonType);
	        point.setFrame(copyFrame);
	        point.setHasMirror(hasMirror);
	        point.setHasSymmetry(hasSymmetry);
	        point.setIsMirror(isMirror);
	        point.setIsSymmetry(isSymmetry);
	        point.setPolarity(polarity);
	        point.setRayVec(rayVec);
	        point.setIsZBottomFixed(isZBottomFixed);
	        point.setZBottomVal(zBottomtVal);
	        
	        // copy mirror and symmetry (if any)
	        if (point.hasMirror())
	        {
                Cabinet mirror = basePoint.getMirror();
                
                // The partner is copied only if its name is new. Inside the partner's recursive
                // call this check fails for the outer cabinet, so that inner copy gets no mirror
                // link of its own; the link comes from this block, which joins both copies to each
                // other.
                if (!savedCabinets.contains(mirror.getName()))
                {
	                Cabinet copyM = CabinetConfigUtil.getCopyCabinet(mirror);
	                point.setMirror(copyM);
	                copyM.setMirror(point);
                }
	        }
	        
	        if (point.hasSymmetry())
	        {
                Cabinet symmetry = basePoint.getSymmetry();
                
                // The same name guard as for the mirror applies: the outer call sets the symmetry
                // link on both copies.
                if (!savedCabinets.contains(symmetry.getName()))
                {
	                Cabinet copyS = CabinetConfigUtil.getCopyCabinet(symmetry);
	                point.setSymmetry(copyS);
	                copyS.setSymmetry(point);
                }
	        }
	        
	        cabinet = point;
        }
        else if(origin instanceof YArray)
        {
        	YArray baseYArray = (YArray)origin; 
            
        	List<Box> boxes = new ArrayList<Box>();
        	
        	// The y-array starts with an empty box list; copies of the boxes are added later in
        	// their original order.
        	YArray yArray = new YArray(name, groupName, mainAttenuation, mainDelay, copyRL, boxes, activated);
            
        	Point3d stackTopArrayPoint = Util.getCopyPoint(baseYArray.getStackTopArrayPoint());
            Point3d bottomArrayPoint = Util.getCopyPoint(baseYArray.getBottomArrayPoint());
            Point3d bottomLinePoint = Util.getCopyPoint(baseYArray.getBottomLinePoint());
            Point3d reference1 = Util.getCopyPoint(baseYArray.getReference1());
            Point3d reference2 = Util.getCopyPoint(baseYArray.getReference2());
            
            Point3d worldReference1 = Util.getCopyPoint(baseYArray.getWorldReference1());
            Point3d worldReference2 = Util.getCopyPoint(baseYArray.getWorldReference2());
            
            double constraint1 = baseYArray.getConstraint1();
            double constraint2 = baseYArray.getConstraint2();
            Point3d twoDCenterOfGravity = Util.getCopyPoint(baseYArray.getTwoDCenterOfGravity());
            double twoDConstraint1 = baseYArray.getTwoDConstraint1();
            double twoDConstraint2 = baseYArray.getTwoDConstraint2();
            
            int hangingType = baseYArray.getHangingType();
            String haningTypeDesc = baseYArray.getHangingTypeDesc();
            Point3d hangingPoint = Util.getCopyPoint(baseYArray.getHangingPoint());
            boolean hangingNotPossible = baseYArray.isHangingNotPossible();
            double frontLength = baseYArray.getFrontLength();
            int bracketPositionIdx = baseYArray.getBracketPositionIdx();
            Point3d oneBracket = Util.getCopyPoint(baseYArray.getOneBracket());
            
            double lBracket = baseYArray.getlBracket();
        	
        	yArray.setColor(new Color3f(color.x, color.y, color.z));
        	yArray.setCenterOfGravity(centerOfGravity);
        	yArray.setStackTopArrayPoint(stackTopArrayPoint);
        	yArray.setBottomArrayPoint(bottomArrayPoint);
        	yArray.setBottomLinePoint(bottomLinePoint);
        	yArray.setReference1(reference1);
        	yArray.setReference2(reference2);
        	
        	yArray.setWorldReference1(worldReference1);
        	yArray.setWorldReference2(worldReference2);
        	        	
        	yArray.setConstraint1(constraint1);
        	yArray.setConstraint2(constraint2);
        	yArray.setTwoDCenterOfGravity(twoDCenterOfGravity);
        	yArray.setTwoDConstraint1(twoDConstraint1);
        	yArray.setTwoDConstraint2(twoDConstraint2);
        	
        	yArray.setHangingType(hangingType);
        	yArray.setHangingTypeDesc(haningTypeDesc);
        	yArray.setHangingPoint(hangingPoint);
        	yArray.setHangingNotPossible(hangingNotPossible);
        	yArray.setFrontLength(frontLength);
        	yArray.setBracketPositionIdx(bracketPositionIdx);
        	yArray.setOneBracket(oneBracket);
        	
        	yArray.setlBracket(lBracket);
        	
	        yArray.setCabinetType(cabinetType);
	        yArray.setInstallationType(installatonType);
	        yArray.setFrame(copyFrame);
	        yArray.setHasMirror(hasMirror);
	        yArray.setHasSymmetry(hasSymmetry);
	        yArray.setIsMirror(isMirror);
	        yArray.setIsSymmetry(isSymmetry);
	        yArray.setPolarity(polarity);
	        yArray.setIsZBottomFixed(isZBottomFixed);
	        yArray.setZBottomVal(zBottomtVal);
	        
	        List<Box> boxList = baseYArray.getBoxes();
	        
	        // Each box is copied separately, so changing the copy's box angles or points leaves
	        // the original's boxes untouched.
	        for (int i=0; i < boxList.size(); i++)
	        {
	        	Box box = boxList.get(i);
	        	Box copy = getCopyBox(box);
	        	
	        	yArray.addBox(copy);
	        }
	        
	        // copy mirror and symmetry (if any)
	        if (yArray.hasMirror())
	        {
	        	Cabinet mirror = baseYArray.getMirror();
	        	if (!savedCabinets.contains(mirror.getName()))
	        	{
		        	Cabinet copyM = CabinetConfigUtil.getCopyCabinet(mirror);
		        	yArray.setMirror(copyM);
		        	copyM.setMirror(yArray);
	        	}
	        }
	        
	        if (yArray.hasSymmetry())
	        {
	        	Cabinet symmetry = baseYArray.getSymmetry();
	        	if (!savedCabinets.contains(symmetry.getName()))
	        	{
		        	Cabinet copyS = CabinetConfigUtil.getCopyCabinet(symmetry);
		        	yArray.setSymmetry(copyS);
		        	copyS.setSymmetry(yArray);
	        	}
	        }
						
	        cabinet = yArray;
        }
        else if (origin instanceof SubArray)
        {
            SubArray baseSubArray = (SubArray)origin;   
            
            SubArray subArray = new SubArray(cabinetType, groupName, activated);
            
            subArray.setName(name);
            subArray.setColor(new Color3f(color.x, color.y, color.z));
            subArray.setInstallationType(baseSubArray.getInstallationType());
            subArray.setBoxType(baseSubArray.getBoxType(), baseSubArray.getBoxPreset());
            subArray.setNumBoxes(baseSubArray.getNumBoxes());
            subArray.setIsSpanSet(baseSubArray.isSpanSet());
            subArray.setSpan(baseSubArray.getSpan());
            subArray.setIsSpaceSet(baseSubArray.isSpaceSet());
            subArray.setSpace(baseSubArray.getSpace());
            subArray.setIsCentered(baseSubArray.isCentered());
            subArray.setSelectedSubName(baseSubArray.getSelectedSubName());
	        subArray.setHasMirror(hasMirror);
	        subArray.setHasSymmetry(hasSymmetry);
	        subArray.setIsMirror(isMirror);
	        subArray.setIsSymmetry(isSymmetry);
	        subArray.setPolarity(polarity);
	        subArray.setIsZBottomFixed(isZBottomFixed);
	        subArray.setZBottomVal(zBottomtVal);

	        // now copy all the subs in the sub array
	        for (int i = 0; i < baseSubArray.getNumColumns(); i++)
	        {
	        	// Indexes the sub list up to getNumColumns, so the source list must hold at least
	        	// that many subs or get() throws.
	        	Sub sub = baseSubArray.getSubList().get(i);
	        	Sub copySub = (Sub)getCopyCabinetSolo(sub);
	        	// The copied sub points to the new array's name, which was set just above via
	        	// setName; the constructor's first argument is the cabinet type, not the name.
	        	copySub.setSubArrayName(subArray.getName());
	        
	        	subArray.getSubList().add(copySub);	
	        }
	        
	        // copy mirror and symmetry if any
	        if (subArray.hasMirror())
	        {
	        	Cabinet mirror = baseSubArray.getMirror();
	        	if (!savedCabinets.contains(mirror.getName()))
	        	{
		        	Cabinet copyM = CabinetConfigUtil.getCopyCabinet(mirror);
		        	subArray.setMirror(copyM);
		        	copyM.setMirror(subArray);
	        	}
	        }
	        
	        if (subArray.hasSymmetry())
	        {
	        	Cabinet symmetry = baseSubArray.getSymmetry();
	        	if (!savedCabinets.contains(symmetry.getName()))
	        	{
		        	Cabinet copyS = CabinetConfigUtil.getCopyCabinet(symmetry);
		        	subArray.setSymmetry(copyS);
		        	copyS.setSymmetry(subArray);
	        	}
	        }
	        
	        cabinet = subArray;
        }
        else if(origin instanceof Sub)
        {
        	Sub baseSub = (Sub)origin;  
        	
        	List<Box> boxes = new ArrayList<Box>();        	
            Sub sub = new Sub(name, groupName, mainAttenuation, mainDelay, copyRL, activated, boxes);
            
            Point3d stackTopArrayPoint = Util.getCopyPoint(baseSub.getStackTopArrayPoint());
        	Point3d bottomArrayPoint = Util.getCopyPoint(baseSub.getBottomArrayPoint());
        	Point3d bottomLinePoint = Util.getCopyPoint(baseSub.getBottomLinePoint());
        	Point3d reference1 = Util.getCopyPoint(baseSub.getReference1());
        	Point3d reference2 = Util.getCopyPoint(baseSub.getReference2());
        	
            Point3d worldReference1 = Util.getCopyPoint(baseSub.getWorldReference1());
            Point3d worldReference2 = Util.getCopyPoint(baseSub.getWorldReference2());
            
        	double constraint1 = baseSub.getConstraint1();
        	double constraint2 = baseSub.getConstraint2();
        	Point3d twoDCenterOfGravity = Util.getCopyPoint(baseSub.getTwoDCenterOfGravity());
        	double twoDConstraint1 = baseSub.getTwoDConstraint1();
        	double twoDConstraint2 = baseSub.getTwoDConstraint2();
        	
        	int hangingType = baseSub.getHangingType();
        	String haningTypeDesc = baseSub.getHangingTypeDesc();
        	Point3d hangingPoint = Util.getCopyPoint(baseSub.getHangingPoint());
        	boolean hangingNotPossible = baseSub.isHangingNotPossible();
        	double frontLength = baseSub.getFrontLength();
        	int bracketPositionIdx = baseSub.getBracketPositionIdx();
        	Point3d oneBracket = Util.getCopyPoint(baseSub.getOneBracket());
        	
        	double lBracket = baseSub.getlBracket();
        	
            Vector3d rayVec = Util.getCopyVector(baseSub.getRayVec());
        	
        	sub.setColor(new Color3f(color.x, color.y, color.z));
        	sub.setCenterOfGravity(centerOfGravity);
        	sub.setStackTopArrayPoint(stackTopArrayPoint);
        	sub.setBottomArrayPoint(bottomArrayPoint);
        	sub.setBottomLinePoint(bottomLinePoint);
        	sub.setReference1(reference1);
        	sub.setReference2(reference2);
        	
        	sub.setWorldReference1(worldReference1);
        	sub.setWorldReference2(worldReference2);
        	
        	sub.setConstraint1(constraint1);
        	sub.setConstraint2(constraint2);
        	sub.setTwoDCenterOfGravity(twoDCenterOfGravity);
        	sub.setTwoDConstraint1(twoDConstraint1);
        	sub.setTwoDConstraint2(twoDConstraint2);
        	
        	sub.setHangingType(hangingType);
        	sub.setHangingTypeDesc(haningTypeDesc);
        	sub.setHangingPoint(hangingPoint);
        	sub.setHangingNotPossible(hangingNotPossible);
        	sub.setFrontLength(frontLength);     
        	sub.setBracketPositionIdx(bracketPositionIdx);
        	sub.setOneBracket(oneBracket);
        	
        	sub.setlBracket(lBracket);
        	        	
	        sub.setCabinetType(cabinetType);
	        sub.setInstallationType(installatonType);
	        sub.setFrame(copyFrame);
	        sub.setHasMirror(hasMirror);
	        sub.setHasSymmetry(hasSymmetry);
	        sub.setIsMirror(isMirror);
	        sub.setIsSymmetry(isSymmetry);
	        sub.setPolarity(polarity);
	        sub.setRayVec(rayVec);
	        sub.setIsZBottomFixed(isZBottomFixed);
	        sub.setZBottomVal(zBottomtVal);
	                
	        List<Box> boxList = baseSub.getBoxes();
	        
	    	for (int i=0; i < boxList.size(); i++)
	        {
	        	Box box = boxList.get(i);
	        	Box copy = getCopyBox(box);
	        	
	        	sub.addBox(copy);
	        }
	
    		// copy mirror and symmetry (if any)
    		if (sub.hasMirror())
    		{
    			Cabinet mirror = baseSub.getMirror();
    			if (!savedCabinets.contains(mirror.getName()))
    			{
	    			Cabinet copyM = CabinetConfigUtil.getCopyCabinet(mirror);
	    			sub.setMirror(copyM);
	    			copyM.setMirror(sub);
    			}
    		}
    		
    		if (sub.hasSymmetry())
    		{
    			Cabinet symmetry = baseSub.getSymmetry();
    			if (!savedCabinets.contains(symmetry.getName()))
    			{
	    			Cabinet copyS = CabinetConfigUtil.getCopyCabinet(symmetry);
	    			sub.setSymmetry(copyS);
	    			copyS.setSymmetry(sub);
    			}
    		}

	        cabinet = sub;
        }
        //---------------------------------------------
        
        return cabinet;
    }
    
    /**
     * @brief Gets copy of box.
     * @param origin
     * @return new copy of <code>Box</code>
     */
    public static Box getCopyBox(Box origin)
    {
    	Box box = null;
    	
        String type = origin.getType();
        String preset = origin.getPreset();
        double display = origin.getAngle().getDisplayValue();
        double real = origin.getAngle().getRealValue();
        double sum = origin.getAngle().getSum();
        // The Angle is rebuilt from its display, real and summed values rather than shared with
        // the original box.
        Angle angle = new Angle(display, real, sum);
        Double atten = new Double(origin.getGain().doubleValue());
        Double delay = new Double(origin.getDelay().doubleValue());
        int angleStep = origin.getAngleStep();
        Point3d gap = Util.getCopyPoint(origin.getGap());
        Point3d hangingPoint = Util.getCopyPoint(origin.getHangingPoint());
        Point3d centerOfGravity = Util.getCopyPoint(origin.getCenterOfGravity());
        Point3d referencePoint = Util.getCopyPoint(origin.getReferencePoint());
        Point3d twoDReferencePoint = Util.getCopyPoint(origin.getTwoDReferencePoint());
        String zoneID = origin.getZoneID();
        boolean polarity = origin.getPolarity();
        Vector3d rayVec = Util.getCopyVector(origin.getRayVec());
         
        box = new Box(type, preset, angle, atten);
        
        box.setDelay(delay);
        box.setAngleStep(angleStep);
        box.setGap(gap);
        box.setHangingPoint(hangingPoint);
        box.setCenterOfGravity(centerOfGravity);
        box.setReferencePoint(referencePoint);
        box.setTwoDReferencePoint(twoDReferencePoint);
        box.setZoneID(zoneID);
        box.setPolarity(polarity);
        box.setRayVec(rayVec);
        
    	return box;
    }
    
    /**
     * @brief Gets the bottom array point for given y-array.
     * @note This method assumes the reference has been set and the box angles have been calculated.
     * @note In "Flown" mode the bottom array point is returned, in "Stack" mode the bottom line point.
     * @param yArray
     * @return point
     */
    public static Point3d getYArrayBottomArrayPoint(YArray yArray)
    {
    	Point3d point = null;
    	
    	// The match is case-insensitive. Any installation type other than Flown or Stack returns
    	// null. The point returned is the y-array's own object, not a copy, so changing it changes
    	// the array.
    	if (yArray.getInstallationType().equalsIgnoreCase("Flown"))
    		point = yArray.getBottomArrayPoint();
    	else if (yArray.getInstallationType().equalsIgnoreCase("Stack"))
    		point = yArray.getBottomLinePoint();
    	
    	return point;
    }

    /**
     * @brief Gets the array point for given sub.
     * @note This method assumes the reference has been set and the box angles have been calculated.
     * @param sub
     * @return point
     */
    public static Point3d getSubBottomArrayPoint(Sub sub)
    {
    	Point3d point = null;
    	
    	// Uses the same Flown/Stack rule as getYArrayBottomArrayPoint. Other types give null, and
    	// the stored point itself is returned.
    	if (sub.getInstallationType().equalsIgnoreCase("Flown"))
    		point = sub.getBottomArrayPoint();
    	else if (sub.getInstallationType().equalsIgnoreCase("Stack"))
    		point = sub.getBottomLinePoint();
    	
    	return point;
    }
    
    /**
     * @brief Sets the bottom line point for given y-array.
     * @note This method assumes the reference has been set and the box angles have been calculated.
     * @param array
     */
    public static void setBottomLinePoint(YArray array)
    {
        Point3d bottomLinePoint = new Point3d();
        // -1 means every box is a subwoofer, or the list is empty.
        int firstNonSubIdx = -1;
    	List<Box> boxList = array.getBoxes();
    	
        // find first non subwoofer box if any
        for (int i=0; i < boxList.size(); i++)
        {
        	Box box = boxList.get(i);
        	if (!box.isSUB())
        	{
        		firstNonSubIdx = i;
        		break;
        	}
        }
        
        // If there is a non-subwoofer use that as the basis for the y-array bottom. Otherwise use reference1
        if (firstNonSubIdx != -1)
        {
        	Box firstNonSubBox = boxList.get(firstNonSubIdx);
        	
        	//---------------------------------------------------------------
        	// calculate from box info
        	//---------------------------------------------------------------
        	BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(firstNonSubBox.getType(), firstNonSubBox.getPreset());
        	Point3d nextHangingPoint = boxSpec.getNextHangingPoint();
        	
            Point3d gap = firstNonSubBox.getGap(); 
            Point3d hangingPoint = firstNonSubBox.getHangingPoint();

            // offset the next hanging point by the gap, then rotate about the hanging point
            Point3d point = Util.getOffsetPoint(nextHangingPoint, gap);
            // The rotation uses the box's summed angle about the Y axis and pivots on the box's
            // hanging point.
            bottomLinePoint = Util.RotationTranslation(point, firstNonSubBox.getAngle().getSum(), hangingPoint, "Y"); 
        }
        else
        {
        	// With no non-subwoofer box, reference1's coordinates are copied into the new point,
        	// so the array does not share reference1's object.
        	bottomLinePoint.x = array.getReference1().x;
        	bottomLinePoint.y = array.getReference1().y;
        	bottomLinePoint.z = array.getReference1().z;
        }
        
        array.setBottomLinePoint(bottomLinePoint);
    }
    
    /**
     * @brief Gets the top side angle for given point.
     * @note This method assumes the reference has been set and the box angles have been calculated.
     * @param point
     */
    public static double getPointTopSideAngle(Point point)
    {
    	double topSideAngle = 0.0;
    	
    	// get the bottom box -- it's the top box also
    	Box bottomBox  = point.getBox();
        String bottomBoxType = bottomBox.getType();
        String bottomBoxPreset = bottomBox.getPreset();
        double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(bottomBoxType, bottomBoxPreset).getVerticalDirectivity();
        // The top edge of the beam is the box's aim plus half its vertical coverage; for example a
        // summed angle of -10 and a directivity of 90 give 35.
        topSideAngle = bottomBox.getAngle().getSum() + (verticalDirectivity / 2.0);
        
    	return topSideAngle;
    }
    
    /**
     * @brief Gets the top side angle for given sub.
     * @note This method assumes the reference has been set and the box angles have been calculated.
     * @param sub
     */
    public static double getSubTopSideAngle(Sub sub)
    {
    	double topSideAngle = 0.0;
    	
    	// get the top box
        Box topBox  = sub.getBoxes().get(0);
        String topBoxType = topBox.getType();
        String topBoxPreset = topBox.getPreset();
        double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(topBoxType, topBoxPreset).getVerticalDirectivity();

        // In Flown mode the top box decides the angle. Stack mode uses the bottom box instead, and
        // any other installation type returns 0.0.
        if (sub.getInstallationType().equalsIgnoreCase("Flown"))
        {
	        // For this box type a fixed 5 is added in place of half the spec's vertical
	        // directivity, which is still looked up but then unused.
	        if (topBoxType.equalsIgnoreCase("Y10 SUB"))
		        topSideAngle = topBox.getAngle().getSum() + 5;
	        else
	            topSideAngle = topBox.getAngle().getSum() + (verticalDirectivity / 2.0);
        }
        else if (sub.getInstallationType().equalsIgnoreCase("Stack"))
        {
        	topSideAngle = getSubTopSideAngleStack(sub);
        }
        
    	return topSideAngle;
    }
    
    /**
     * @brief Gets the top side angle for given sub.
     * @note This method assumes the reference has been set and the box angles have been calculated.
     * @note This method assumes the sub is in stack orientation.
     * @param sub
     */
    public static double getSubTopSideAngleStack(Sub sub)
    {
    	double topSideAngle = 0.0;
    	
    	// get the bottom box
    	int boxSize = sub.getBoxes().size(); 
        // The bottom box is the last in the list; an empty list makes get(-1) throw.
        Box bottomBox  = sub.getBoxes().get(boxSize-1);
        String bottomBoxType = bottomBox.getType();
        String bottomBoxPreset = bottomBox.getPreset();
        double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(bottomBoxType, bottomBoxPreset).getVerticalDirectivity();
        
        // This uses the same special case as the Flown branch of getSubTopSideAngle: a fixed 5 for
        // this type, otherwise half the vertical directivity.
        if (bottomBoxType.equalsIgnoreCase("Y10 SUB"))
	        topSideAngle = bottomBox.getAngle().getSum() + 5;
        else
            topSideAngle = bottomBox.getAngle().getSum() + (verticalDirectivity / 2.0);
        
    	return topSideAngle;
    }
}
