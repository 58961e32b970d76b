package shooter.view;

import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Copies cabinets, groups and reference locations so that edits to a copy do not reach the
 * original.
 */
public class CabinetConfigUtil {

    /**
     * Shared by every caller and never reset except by clearSavedCabinetList, so two group copies
     * running at once would see each other's names.
     */
    public static List<String> savedCabinets;

    public static void clearSavedCabinetList(){
    	savedCabinets = new ArrayList<String>();
    }
    
    public static CabinetGroup getCopyCabinetGroup(CabinetGroup origin){
    	
    	CabinetGroup cabinetGroup = new CabinetGroup();
    	
    	cabinetGroup.setName(origin.getName());
    	cabinetGroup.setInitActivate(origin.isInitActivate());
    	cabinetGroup.setRefAxisName(origin.getRefAxisName());
    	cabinetGroup.setInitInstallationType(origin.getInitInstallationType());
    	
    	// Reset before the loop so that names left over from an earlier group copy cannot cause
    	// cabinets of this group to be skipped.
    	clearSavedCabinetList();
    	
    	List<Cabinet> cabinetList = origin.getCabinetList();
    	for (int i=0; i<cabinetList.size(); i++){		//for each cabinet in the group
    		Cabinet cabinet = cabinetList.get(i);
    		
    		//if the selected cabinet has not been added to the new group
    		if(!savedCabinets.contains(cabinet.getName())){ 
    			
    			Cabinet copy = getCopyCabinet(cabinet); 
    			
    			//add the copied cabinet to the group
    			cabinetGroup.addCabinet(copy); 	
    			
	   			//if the copied cabinet has a mirror, add it too
	    		if(copy.hasMirror()){       							
	    			// The mirror is read from the copy, not from the original, and is added right
	    			// after it, so the group order is copy, mirror, mirror's symmetry, symmetry,
	    			// symmetry's mirror.
	    			Cabinet mirror = copy.getMirror();
	    			//add the mirror cabinet to the group					
	    			cabinetGroup.addCabinet(mirror);         	
	    			//if the mirror cabinet has a symmetrical cabinet, add it too
	    			if(mirror.hasSymmetry()){                	
	    				Cabinet symmetry = mirror.getSymmetry();
	    				//add the symmetrical cabinet to the group
	    				cabinetGroup.addCabinet(symmetry);       
	    			}
	    		}	
	    		
	    		//if the copied cabinet has a symmetrical cabinet
	    		if(copy.hasSymmetry()){     	
	    			Cabinet symmetry = copy.getSymmetry();
	    			//add the symmetrical cabinet to the group					
	    			cabinetGroup.addCabinet(symmetry);         	
	    			//if the symmetrical cabinet has a mirror, add it too
	    			if(symmetry.hasMirror()){                	
	    				Cabinet mirror = symmetry.getMirror();
	    				//add the mirror cabinet to the group
	    				cabinetGroup.addCabinet(mirror);       
	    			}
	    		}	
	    		
    		}

    	}	
    	
    	return cabinetGroup;
    }
    
    /**
     * Copies one cabinet of type YArray, Sub, SubArray or Point, with its boxes. Any other type
     * returns null.
     */
    public static Cabinet getCopyCabinetSolo(Cabinet origin){
    	Cabinet cabinet = null;	
    	
    	//data that all Cabinet subclasses have in common       	
    	String name = origin.getName();
	   	Color3f color = origin.getColor();
	   	String groupName = origin.getGroupName();
	   	String cabinetType = origin.getCabinetType();
	   	boolean activated = origin.isActivated();
	   	// The gain is carried into the constructor's attenuation argument.
	   	Double mainAttenuation = new Double(origin.getMainGain());
	   	Double mainDelay = new Double(origin.getMainDelay());
	   	boolean polarity = origin.getPolarity();
	   	Frame originFrame = origin.getFrame();
	   	Frame copyFrame = null;
	   	// The frame is not copied; the copy gets the frame registered in Frames under the same
	   	// name. A null origin frame throws on getName and also leaves the copy without a frame.
	   	try{
	   		copyFrame = Frames.getFrames().getFrame(originFrame.getName());
	   	}catch(Exception exc){
	   		//no matching frame: the copy is left without one
	   	}
	   	String installatonType = origin.getInstallationType();
	   	Point3d centerOfGravity = Util.getCopyPoint(origin.getCenterOfGravity());
	   	boolean isZBottomFixed = origin.isZBottomFixed();
	   	Double zBottomVal = origin.getZBottomVal();
		   	
	   	//if the cabinet is a YArray
	   	if(origin instanceof YArray){	 
	   		
	   		//get the reference location
	   		ReferenceLocation originRL = origin.getReferenceLocation();
	   		// Only x, y, z, vAngle and hAngle are carried for a YArray; sAngle is not set on this
	   		// copy.
	   		Double x = new Double(originRL.getX());
			Double y = new Double(originRL.getY());
			Double z = new Double(originRL.getZ());
			Double vAngle = new Double(originRL.getVAngle());
			Double hAngle = new Double(originRL.getHAngle());
			ReferenceLocation copyRL = new ReferenceLocation(x,y,z,vAngle,hAngle);	   		
			
	   		YArray baseYArray = (YArray)origin;  //cast supractype Cabinet as YArray
	   		
	   		//create array to hold boxes (empty for now)
	   		List<Box> boxes = new ArrayList<Box>();
	   		
	   		//use YArray constructor to instantiate a copy of the baseYArray with specifics defined above
	   		YArray yArray = new YArray(name,groupName,mainAttenuation,mainDelay,copyRL,boxes,activated);
	   		
	   		//get baseYArray specifics that are not defined in the constructor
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
			double twoDConstraint1 = 	baseYArray.getTwoDConstraint1();
			double twoDConstraint2 = 	baseYArray.getTwoDConstraint2();
			int hangingType = baseYArray.getHangingType();
			String haningTypeDesc = baseYArray.getHangingTypeDesc();
			Point3d hangingPoint = Util.getCopyPoint(baseYArray.getHangingPoint());
			boolean hangingNotPossible = baseYArray.isHangingNotPossible();
			double frontLength = baseYArray.getFrontLength();
			int bracketPositionIdx = baseYArray.getBracketPositionIdx();
			Point3d oneBracket = Util.getCopyPoint(baseYArray.getOneBracket());
			double lBracket = baseYArray.getlBracket();
			  
			//set instantiated cabinet with the specifics from the baseYarray
			yArray.setColor(new Color3f(color.x,color.y,color.z));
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
			yArray.setPolarity(polarity);
			yArray.setIsZBottomFixed(isZBottomFixed);
			yArray.setZBottomVal(zBottomVal);
			
			// Boxes are added in the original's order, so box indices stay the same on the copy.
			List<Box> boxList = baseYArray.getBoxes();  //get list of boxes of the baseYArray
			for(int i=0; i<boxList.size(); i++){			//for each box in the list
				Box box = boxList.get(i);				//get the box
				Box copy = getCopyBox(box);				//copy the box
				yArray.addBox(copy);						//add the box to the instantiated YArray
			}
			
	   		cabinet = yArray; 
	   		
	   	//if the cabinet is a Sub
	   	}else if(origin instanceof Sub){
	   		//get the reference location
	   		ReferenceLocation originRL = origin.getReferenceLocation();
	   		Double x = new Double(originRL.getX());
			Double y = new Double(originRL.getY());
			Double z = new Double(originRL.getZ());
			Double vAngle = new Double(originRL.getVAngle());
			Double hAngle = new Double(originRL.getHAngle());
			// Unlike YArray, Sub and Point also carry sAngle, set after construction because the
			// constructor takes only five values.
			Double sAngle = new Double(originRL.getSAngle());
			ReferenceLocation copyRL = new ReferenceLocation(x,y,z,vAngle,hAngle);
			copyRL.setSAngle(sAngle);
			
	   		Sub baseSub = (Sub)origin;  //cast supractype Cabinet as Sub
	   		
	   		//create array to hold boxes (empty for now)
	   		List<Box> boxes = new ArrayList<Box>();
	   		
	   		//use Sub constructor to instantiate a copy of the baseSub with specifics defined above
	   		Sub sub = new Sub(name,groupName,mainAttenuation,mainDelay,copyRL,activated,boxes);
	   		
	   		//get baseSub specifics that are not defined in the constructor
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
			double twoDConstraint1 = 	baseSub.getTwoDConstraint1();
			double twoDConstraint2 = 	baseSub.getTwoDConstraint2();
			int hangingType = baseSub.getHangingType();
			String haningTypeDesc = baseSub.getHangingTypeDesc();
			Point3d hangingPoint = Util.getCopyPoint(baseSub.getHangingPoint());
			boolean hangingNotPossible = baseSub.isHangingNotPossible();
			double frontLength = baseSub.getFrontLength();
			int bracketPositionIdx = baseSub.getBracketPositionIdx();
			Point3d oneBracket = Util.getCopyPoint(baseSub.getOneBracket());
			double lBracket = baseSub.getlBracket();
			Vector3d rayVec = Util.getCopyVector(baseSub.getRayVec());
			  
			//set instantiated cabinet with the specifics from the baseSub
			sub.setColor(new Color3f(color.x,color.y,color.z));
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
			sub.setPolarity(polarity);
			sub.setRayVec(rayVec);
			sub.setIsZBottomFixed(isZBottomFixed);
			sub.setZBottomVal(zBottomVal);
			
			List<Box> boxList = baseSub.getBoxes();  //get list of boxes of the baseSub
			for(int i=0; i<boxList.size(); i++){			//for each box in the list
				Box box = boxList.get(i);				//get the box
				Box copy = getCopyBox(box);				//copy the box
				sub.addBox(copy);						//add the box to the instantiated Sub
			}
			
			cabinet = sub;
	   		
	   	//if the cabinet is a SubArray
	   	}else if(origin instanceof SubArray){	
	   		
	   		SubArray baseSubArray = (SubArray)origin;
	   		
	   		// The constructor takes the cabinet type, not the name, so the name is set on the next
	   		// line.
	   		SubArray subArray = new SubArray(cabinetType,groupName,activated);
	   		subArray.setName(name);
	   		subArray.setColor(new Color3f(color.x, color.y, color.z));
	   		
	   		subArray.setInstallationType(baseSubArray.getInstallationType());
			// Box type and preset are set together in one call.
			subArray.setBoxType(baseSubArray.getBoxType(),baseSubArray.getBoxPreset());
			subArray.setNumBoxes(baseSubArray.getNumBoxes());
			subArray.setIsSpanSet(baseSubArray.isSpanSet());
			subArray.setSpan(baseSubArray.getSpan());
			subArray.setIsSpaceSet(baseSubArray.isSpaceSet());
			subArray.setSpace(baseSubArray.getSpace());
			subArray.setIsCentered(baseSubArray.isCentered());
			subArray.setSelectedSubName(baseSubArray.getSelectedSubName());	
			subArray.setPolarity(polarity);
			subArray.setIsZBottomFixed(isZBottomFixed);
			subArray.setZBottomVal(zBottomVal);
	   		
	   		// Assumes the sub list holds at least getNumColumns entries and that each is a Sub;
	   		// otherwise this throws IndexOutOfBoundsException or ClassCastException.
	   		for(int i=0; i<baseSubArray.getNumColumns(); i++){
	   			
	   			Sub copySub;
	   			Sub sub = (Sub)baseSubArray.getSubList().get(i);
	   			
	   			// Each column Sub is copied through this same method, so its boxes, reference
	   			// location and frame lookup follow the Sub branch.
	   			copySub = (Sub)getCopyCabinetSolo(sub);
	   			// This has to come after setName above, or the copied Subs would record the wrong
	   			// array name.
	   			copySub.setSubArrayName(subArray.getName());
	   			
	   			// Frame and center of gravity are not set on a SubArray copy; its columns carry
	   			// their own.
	   			subArray.getSubList().add(copySub); 
	   		}
	   		cabinet = subArray;
	   		
	   	//if the cabinet is a Point
	   	}else if(origin instanceof Point){
	   		
	   		//get the reference location
	   		ReferenceLocation originRL = origin.getReferenceLocation();
	   		Double x = new Double(originRL.getX());
			Double y = new Double(originRL.getY());
			Double z = new Double(originRL.getZ());
			Double vAngle = new Double(originRL.getVAngle());
			Double hAngle = new Double(originRL.getHAngle());
			Double sAngle = new Double(originRL.getSAngle());
			ReferenceLocation copyRL = new ReferenceLocation(x,y,z,vAngle,hAngle);
			copyRL.setSAngle(sAngle);	   		

	   		Point basePoint = (Point)origin; //cast supractype Cabinet as Point
	   		
	   		Vector3d rayVec = Util.getCopyVector(basePoint.getRayVec());
	   		Point3d reference1 = Util.getCopyPoint(basePoint.getReference1());
			Point3d reference2 = Util.getCopyPoint(basePoint.getReference2());
			Point3d worldReference1 = Util.getCopyPoint(basePoint.getWorldReference1());
			Point3d worldReference2 = Util.getCopyPoint(basePoint.getWorldReference2());
			
			//get the box of the basePoint
	   		Box box = basePoint.getBox();         	
	   		// The box is copied first because the Point constructor takes it.
	   		Box copy = getCopyBox(box);				//copy the box
	   		
	   		//instantiate point using the copies above
	   		Point point = new Point(name,groupName,mainAttenuation,mainDelay,copyRL,copy,activated);   		
	   		point.setColor(new Color3f(color.x,color.y,color.z));
	   		point.setCenterOfGravity(centerOfGravity);
	   		point.setReference1(reference1);
	   		point.setReference2(reference2);
	   		point.setWorldReference1(worldReference1);
	   		point.setWorldReference2(worldReference2); 
	   		point.setCabinetType(cabinetType);
			point.setInstallationType(installatonType);
			point.setFrame(copyFrame);
			point.setPolarity(polarity);
			point.setRayVec(rayVec);
			point.setIsZBottomFixed(isZBottomFixed);
			point.setZBottomVal(zBottomVal);
	   		cabinet = point;
	   	}	
	   	return cabinet;
    }
    
    
    /**
     * Copies a reference location. The five constructor values are always carried.
     */
    public static ReferenceLocation getCopyRefLoc(ReferenceLocation originRL){
    	
		Double x = new Double(originRL.getX());
		Double y = new Double(originRL.getY());
		Double z = new Double(originRL.getZ());
		Double vAngle = new Double(originRL.getVAngle());
		Double hAngle = new Double(originRL.getHAngle());
		ReferenceLocation copyRL = new ReferenceLocation(x,y,z,vAngle,hAngle);		
		// sAngle is read separately, so a location whose sAngle cannot be read still yields a
		// copy.
		try{
			Double sAngle = new Double(originRL.getSAngle());
			copyRL.setSAngle(sAngle);
		}catch (Exception exc){
			//no sAngle to copy: the copy is left without one
		}
		
    	return copyRL;
    }	
    
    
}
