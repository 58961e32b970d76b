package shooter.view;
import java.util.ArrayList;
import java.util.List;
import shooter.controller.MsgHandler;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.SpecAngle;
import shooter.model.Sub;
import shooter.model.YArray;

public class CabinetConfigUtil {
	/**
	 * Static, so each list is shared by every caller in the process.
	 */
	public static List<String> frameNotFoundList = new ArrayList<String>();
	public static List<String> frameNotFoundCabinetGroupList = new ArrayList<String>();
	public static List<String> frameNotFoundCabinetList = new ArrayList<String>();

	/**
	 * Starts null until assigned.
	 */
	public static List<String> savedCabinets;
	public static boolean gainAdjusted = false;

 	
	public static void updateSubRefLocVAngle(Sub sub, double val){
		// Only stores the angle; box angles and derived points keep their old values until an
		// angle update method runs on this sub.
		ReferenceLocation refLoc = sub.getReferenceLocation();
		refLoc.setVAngle(new Double(val));
	}
	
	public static void updateSubRefLocHAngle(Sub sub, double val){
		ReferenceLocation refLoc = sub.getReferenceLocation();
		refLoc.setHAngle(new Double(val));
	}
	
	public static void updateSubRefLocSAngle(Sub sub, double val){
		ReferenceLocation refLoc = sub.getReferenceLocation();
		refLoc.setSAngle(new Double(val));
	}
	
	public static void updatePointRefLocSAngle(Point point, double val){
		// Only stores the angle; the point's box angle is not touched until
		// updateAnglesWoGUIUpdate runs on it.
		ReferenceLocation refLoc = point.getReferenceLocation();
		refLoc.setSAngle(new Double(val));
	}
	
	public static void updateSubRefLocX(Cabinet cabinet, Double val){
		// The cast throws ClassCastException unless the cabinet is a Sub. After the reference
		// point moves, dependent points, box fields, centre of gravity and frame data are rebuilt
		// in that order.
		Sub sub = (Sub)cabinet;
		ReferenceLocation refLoc = sub.getReferenceLocation();
		refLoc.setX(new Double(val));
		Util.setReferencePoints(cabinet);
		Util.setBoxFields(cabinet);
		Util.computeCenterOfGravity(cabinet);
		Util.updateFrameData(sub);
	}
	public static void updateSubRefLocY(Cabinet cabinet, Double val){
		// Same as updateSubRefLocX, for the Y coordinate.
		Sub sub = (Sub)cabinet;
		ReferenceLocation refLoc = sub.getReferenceLocation();
		refLoc.setY(new Double(val));
		Util.setReferencePoints(cabinet);
		Util.setBoxFields(cabinet);
		Util.computeCenterOfGravity(cabinet);
		Util.updateFrameData(sub);
	}
	public static void updateSubRefLocZ(Cabinet cabinet, Double val){
		// Same as updateSubRefLocX, for the Z coordinate.
		Sub sub = (Sub)cabinet;
		ReferenceLocation refLoc = sub.getReferenceLocation();
		refLoc.setZ(new Double(val));
		Util.setReferencePoints(cabinet);
		Util.setBoxFields(cabinet);
		Util.computeCenterOfGravity(cabinet);
		Util.updateFrameData(sub);
	}	
	
	
	/**
	 * Recomputes box angles from startIdx to the end. With startIdx 0 the first box is set from
	 * the reference vertical angle and startIdx then moves to 1; an empty box list throws on
	 * boxes.get(0). Reference points, box fields, centre of gravity and frame data are refreshed
	 * afterwards.
	 */
	public static void updateSubArrayAngles(int startIdx, YArray cabinet) {
		String installationType = cabinet.getInstallationType();
		List<Box> boxes = cabinet.getBoxes();
	    Box currentBox; //ex: S 8N
	    String currentBoxType;
	    String currentBoxPreset;
	    BoxSpec currentBoxSpec;
	    String prevBoxType;
	    String prevBoxPreset;
	    Box prevBox;
	    SpecAngle prevBoxSpecAngle;
	    
		//Box Index starts from '0' to numberOfBoxes-1
	    
	    if(startIdx == 0){
	    	//Angle for 'Box 1'
	    	currentBox = boxes.get(startIdx);
	    	
	    	currentBoxType = currentBox.getType();
			currentBoxPreset = currentBox.getPreset();

			if(currentBoxType.equalsIgnoreCase("SP SUB") || currentBoxType.equalsIgnoreCase("M SUB") || 
				currentBoxType.equalsIgnoreCase("E 218") || currentBoxType.equalsIgnoreCase("E 219") || 
				currentBoxType.equalsIgnoreCase("E 119") || currentBoxType.equalsIgnoreCase("S 119") || currentBoxType.equalsIgnoreCase("IS 119") ||
				currentBoxType.equalsIgnoreCase("S 118") || currentBoxType.equalsIgnoreCase("IS 118")
			   ){
				// A hanging type above the highest value allowed for this box type falls back to
				// 0. These sub types allow up to 1, Y10 SUB up to 3, all other types up to 2.
				// Values within range are kept.
				if (cabinet.getHangingType() > 1 ){
					cabinet.setHangingType(0);
				}
			}
			else if(currentBoxType.equalsIgnoreCase("Y10 SUB")){
				if (cabinet.getHangingType() > 3 ){
					cabinet.setHangingType(0);
				}
			}
			else{
				if (cabinet.getHangingType() > 2 ){
					cabinet.setHangingType(0);
				}
			}
	    	
			double ang = cabinet.getReferenceLocation().getVAngle();
			
	    	Angle newAngle = Util.getAngle(installationType, currentBoxType, currentBoxPreset, null, null, 0.0, 0, 0, ang, cabinet.getFrame());
	    	currentBox.setAngle(newAngle);
	    	
	    	//Angle for second 'Box 2 (Only if second box exists)' requires Angle info of first one ('Box 1')
	    	startIdx = startIdx + 1;
	    }
	    
	    for(int boxIdx=startIdx; boxIdx<boxes.size(); boxIdx++){
    		currentBox = boxes.get(boxIdx);
    		currentBoxType = currentBox.getType();
    		currentBoxPreset = currentBox.getPreset();
    		
    		// Needs boxIdx of at least 1. A non-zero startIdx must therefore be 1 or more, and
    		// every box before it must already hold a current angle, because its sum feeds the
    		// next box.
    		prevBox = boxes.get(boxIdx-1);
    		prevBoxType = prevBox.getType();
    		prevBoxPreset = prevBox.getPreset();
    		
    		currentBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(currentBoxType, currentBoxPreset);
    		prevBoxSpecAngle = null;
    		
    		// The type is matched ignoring case. Any other installation type leaves
    		// prevBoxSpecAngle null and passes null into Util.getAngle.
    		if (installationType.equalsIgnoreCase("Flown")) {
    			prevBoxSpecAngle = currentBoxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
    		}
    		else if (installationType.equalsIgnoreCase("Stack")) {
    			prevBoxSpecAngle = currentBoxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);	
    		}
    		// Each box's angle is built from the previous box's sum, so boxes are walked strictly
    		// in index order; walking them in another order would read sums not yet updated.
    		double prevBoxSum = prevBox.getAngle().getSum();
    		int currentBoxAngleStep = currentBox.getAngleStep();
    		
    		Angle newCurrentBoxAngle = Util.getAngle(installationType, prevBoxSpecAngle, prevBoxSum, currentBoxAngleStep);
    		currentBox.setAngle(newCurrentBoxAngle);
    	}
    	
    	// Runs only once every angle from startIdx on is set, so the derived data below reflects
    	// the final angles.
    	Util.setReferencePoints(cabinet);
		Util.setBoxFields(cabinet);
    	
		//Computing center of gravity and distribution of weight per leg
    	Util.computeCenterOfGravity(cabinet);
    	
    	Util.updateFrameData(cabinet);
	}
	
	/**
	 * A point holds one box, so there is no chaining: real value and sum both take the reference
	 * vertical angle directly. This variant also redraws the cabinet.
	 */
	private static void updatePointAngleWoGUIUpdate(Point cabinet) {
		
		double ang = cabinet.getReferenceLocation().getVAngle();
		Box box = cabinet.getBox();
    	box.getAngle().setRealValue(ang);
    	box.getAngle().setSum(ang);
    	Util.setBoxFields(cabinet);
    	Util.computeCenterOfGravity(cabinet);
    	MsgHandler.getHandler().drawCabinet(cabinet);
	}
	
	/**
	 * YArray is tested first; a cabinet of none of the three kinds is left unchanged.
	 */
	public static void updateAnglesWoGUIUpdate(int startIdx, Cabinet cabinet) { 
		if(cabinet instanceof YArray) {
			updateYArrayAnglesWoGUIUpdate(startIdx, (YArray) cabinet);
		}
		else if(cabinet instanceof Sub){
			updateSubAnglesWoGUIUpdate(startIdx, (Sub)cabinet);
		}
		else if(cabinet instanceof Point){
			updatePointAngleWoGUIUpdate((Point)cabinet);
		}
	}

	private static void updateSubAnglesWoGUIUpdate(int startIdx, Sub sub) {
		String installationType = sub.getInstallationType();
		List<Box> boxes = sub.getBoxes();
	    Box currentBox; //ex: S 8N
	    String currentBoxType;
	    String currentBoxPreset;
	    BoxSpec currentBoxSpec;
	    String prevBoxType;
	    String prevBoxPreset;
	    Box prevBox;
	    SpecAngle prevBoxSpecAngle;
	    
		//Box Index starts from '0' to numberOfBoxes-1
	    
	    if(startIdx == 0){
	    	//Angle for 'Box 1'
	    	currentBox = boxes.get(startIdx);
	    	
	    	currentBoxType = currentBox.getType();
			currentBoxPreset = currentBox.getPreset();

			double ang = sub.getReferenceLocation().getVAngle();
	    	Angle newAngle = Util.getAngle(installationType, currentBoxType, currentBoxPreset, null, null, 0.0, 0, 0, ang, sub.getFrame());
	    	currentBox.setAngle(newAngle);
	    	
	    	// Here the hanging type is limited after the first box angle is set, whereas
	    	// updateSubArrayAngles limits it before.
	    	if(currentBoxType.equalsIgnoreCase("SP SUB") || currentBoxType.equalsIgnoreCase("M SUB") || 
					currentBoxType.equalsIgnoreCase("E 218") || currentBoxType.equalsIgnoreCase("E 219") || 
					currentBoxType.equalsIgnoreCase("E 119") || currentBoxType.equalsIgnoreCase("S 119") || currentBoxType.equalsIgnoreCase("IS 119") ||
					currentBoxType.equalsIgnoreCase("S 118") || currentBoxType.equalsIgnoreCase("IS 118")
				   ){
					if (sub.getHangingType() > 1 ){
						sub.setHangingType(0);
					}
				}
				else if(currentBoxType.equalsIgnoreCase("Y10 SUB")){
					if (sub.getHangingType() > 3 ){
						sub.setHangingType(0);
					}
				}
				else{
					if (sub.getHangingType() > 2 ){
						sub.setHangingType(0);
					}
				}
	    	
	    	//Angle for second 'Box 2 (Only if second box exists)' requires Angle info of first one ('Box 1')
	    	startIdx = startIdx + 1;
	    }
	    
	    
	    for(int boxIdx=startIdx; boxIdx<boxes.size(); boxIdx++){
    		currentBox = boxes.get(boxIdx);
    		currentBoxType = currentBox.getType();
    		currentBoxPreset = currentBox.getPreset();
    		
    		prevBox = boxes.get(boxIdx-1);
    		prevBoxType = prevBox.getType();
    		prevBoxPreset = prevBox.getPreset();
    		
    		currentBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(currentBoxType, currentBoxPreset);
    		prevBoxSpecAngle = null;
    		
    		if (installationType.equalsIgnoreCase("Flown")) {
    			prevBoxSpecAngle = currentBoxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
    		}
    		else if (installationType.equalsIgnoreCase("Stack")) {
    			prevBoxSpecAngle = currentBoxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);	
    		}
    		double prevBoxSum = prevBox.getAngle().getSum();
    		int currentBoxAngleStep = currentBox.getAngleStep();
    		
    		Angle newCurrentBoxAngle = Util.getAngle(installationType, prevBoxSpecAngle, prevBoxSum, currentBoxAngleStep);
    		currentBox.setAngle(newCurrentBoxAngle);
    	}
    	
		// Unlike updateSubAnglesWoGUIAnd3DUpdate, reference points are not recomputed here before
		// the box fields.
		Util.setBoxFields(sub);
    	
		//Computing center of gravity and distribution of weight per leg
    	Util.computeCenterOfGravity(sub);
    	
    	Util.updateFrameData(sub);
		// A draw failure here propagates to the caller, after the model has already been updated.
		MsgHandler.getHandler().drawCabinet(sub);
	}
	
	/*
	 * This should update the angles of sub with installation type check for SP Sub & M Sub type of sub
	 * */
	public static void updateSubAnglesWoGUIAnd3DUpdate(int startIdx, Sub sub) {
		// Same angle chain and hanging-type limits as updateSubAnglesWoGUIUpdate, but also
		// recomputes reference points and never draws.
		String installationType = sub.getInstallationType();
		List<Box> boxes = sub.getBoxes();
	    Box currentBox; //ex: S 8N
	    String currentBoxType;
	    String currentBoxPreset;
	    BoxSpec currentBoxSpec;
	    String prevBoxType;
	    String prevBoxPreset;
	    Box prevBox;
	    SpecAngle prevBoxSpecAngle;
	    
		//Box Index starts from '0' to numberOfBoxes-1
	    
	    if(startIdx == 0){
	    	//Angle for 'Box 1'
	    	currentBox = boxes.get(startIdx);
	    	
	    	currentBoxType = currentBox.getType();
			currentBoxPreset = currentBox.getPreset();

			double ang = sub.getReferenceLocation().getVAngle();
	    	Angle newAngle = Util.getAngle(installationType, currentBoxType, currentBoxPreset, null, null, 0.0, 0, 0, ang, sub.getFrame());
	    	currentBox.setAngle(newAngle);
	    	
	    	if(currentBoxType.equalsIgnoreCase("SP SUB") || currentBoxType.equalsIgnoreCase("M SUB") || 
					currentBoxType.equalsIgnoreCase("E 218") || currentBoxType.equalsIgnoreCase("E 219") || 
					currentBoxType.equalsIgnoreCase("E 119") || currentBoxType.equalsIgnoreCase("S 119") || currentBoxType.equalsIgnoreCase("IS 119") ||
					currentBoxType.equalsIgnoreCase("S 118") || currentBoxType.equalsIgnoreCase("IS 118")
				   ){
					if (sub.getHangingType() > 1 ){
						sub.setHangingType(0);
					}
				}
				else if(currentBoxType.equalsIgnoreCase("Y10 SUB")){
					if (sub.getHangingType() > 3 ){
						sub.setHangingType(0);
					}
				}
				else{
					if (sub.getHangingType() > 2 ){
						sub.setHangingType(0);
					}
				}
	    	
	    	//Angle for second 'Box 2 (Only if second box exists)' requires Angle info of first one ('Box 1')
	    	startIdx = startIdx + 1;
	    }
	    
	    
	    for(int boxIdx=startIdx; boxIdx<boxes.size(); boxIdx++){
    		currentBox = boxes.get(boxIdx);
    		currentBoxType = currentBox.getType();
    		currentBoxPreset = currentBox.getPreset();
    		
    		prevBox = boxes.get(boxIdx-1);
    		prevBoxType = prevBox.getType();
    		prevBoxPreset = prevBox.getPreset();
    		
    		currentBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(currentBoxType, currentBoxPreset);
    		prevBoxSpecAngle = null;
    		
    		if (installationType.equalsIgnoreCase("Flown")) {
    			prevBoxSpecAngle = currentBoxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
    		}
    		else if (installationType.equalsIgnoreCase("Stack")) {
    			prevBoxSpecAngle = currentBoxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);	
    		}
    		double prevBoxSum = prevBox.getAngle().getSum();
    		int currentBoxAngleStep = currentBox.getAngleStep();
    		
    		Angle newCurrentBoxAngle = Util.getAngle(installationType, prevBoxSpecAngle, prevBoxSum, currentBoxAngleStep);
    		currentBox.setAngle(newCurrentBoxAngle);
    	}
    	
    	Util.setReferencePoints(sub);
		Util.setBoxFields(sub);
    	
		//Computing center of gravity and distribution of weight per leg
    	Util.computeCenterOfGravity(sub);
    	
    	Util.updateFrameData(sub);
	}

	private static void updateYArrayAnglesWoGUIUpdate(int startIdx, YArray cabinet) {
		String installationType = cabinet.getInstallationType();
		List<Box> boxes = cabinet.getBoxes();
	    Box currentBox; //ex: S 8N
	    String currentBoxType;
	    String currentBoxPreset;
	    BoxSpec currentBoxSpec;
	    String prevBoxType;
	    String prevBoxPreset;
	    Box prevBox;
	    SpecAngle prevBoxSpecAngle;
	    
		//Box Index starts from '0' to numberOfBoxes-1
	    
	    if(startIdx == 0){
	    	//Angle for 'Box 1'
	    	currentBox = boxes.get(startIdx);
	    	
	    	currentBoxType = currentBox.getType();
			currentBoxPreset = currentBox.getPreset();

			double ang = cabinet.getReferenceLocation().getVAngle();
	    	Angle newAngle = Util.getAngle(installationType, currentBoxType, currentBoxPreset, null, null, 0.0, 0, 0, ang, cabinet.getFrame());
	    	currentBox.setAngle(newAngle);
	    	
	    	// In a YArray the limit of 1 covers this wider list of types, the Y 10 family allows
	    	// up to 3, and everything else up to 2.
	    	if(currentBoxType.equalsIgnoreCase("E 15") || currentBoxType.equalsIgnoreCase("E 12") ||
					currentBoxType.equalsIgnoreCase("S 8W") || currentBoxType.equalsIgnoreCase("S 8N") ||
					currentBoxType.equalsIgnoreCase("M 8W") || currentBoxType.equalsIgnoreCase("M 8N") ||
					currentBoxType.equalsIgnoreCase("SP SUB") || currentBoxType.equalsIgnoreCase("M SUB") || 
					currentBoxType.equalsIgnoreCase("E 218") || currentBoxType.equalsIgnoreCase("E 219") || 
					currentBoxType.equalsIgnoreCase("E 119") || 
					currentBoxType.equalsIgnoreCase("S 10") || currentBoxType.equalsIgnoreCase("S 7") ||
					currentBoxType.equalsIgnoreCase("IS 10") || currentBoxType.equalsIgnoreCase("IS 7") ||
					currentBoxType.equalsIgnoreCase("S 119") || currentBoxType.equalsIgnoreCase("IS 119") ||
					currentBoxType.equalsIgnoreCase("S 118") || currentBoxType.equalsIgnoreCase("IS 118")
				   ){
	    		Frame frame = cabinet.getFrame();
	    		// A null frame takes the limit of 1 below; only the two named micro frames lower
	    		// the limit to 0.
	    		if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10"))){
	    			if (cabinet.getHangingType() > 0 ){
	    				cabinet.setHangingType(0);
	    			}
	    		}else{
		    		if (cabinet.getHangingType() > 1 ){
						cabinet.setHangingType(0);
					}
	    		}
				}
				else if(currentBoxType.equalsIgnoreCase("Y 10") || currentBoxType.equalsIgnoreCase("Y 10K") || currentBoxType.equalsIgnoreCase("Y10 SUB")){
					if (cabinet.getHangingType() > 3 ){
						cabinet.setHangingType(0);
					}
				}
				else{
					if (cabinet.getHangingType() > 2 ){
						cabinet.setHangingType(0);
					}
				}
	    	
			
	    	
	    	//Angle for second 'Box 2 (Only if second box exists)' requires Angle info of first one ('Box 1')
	    	startIdx = startIdx + 1;
	    }
	    
	    
	    for(int boxIdx=startIdx; boxIdx<boxes.size(); boxIdx++){
    		currentBox = boxes.get(boxIdx);
    		currentBoxType = currentBox.getType();
    		currentBoxPreset = currentBox.getPreset();
    		
    		prevBox = boxes.get(boxIdx-1);
    		prevBoxType = prevBox.getType();
    		prevBoxPreset = prevBox.getPreset();
    		
    		currentBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(currentBoxType, currentBoxPreset);
    		prevBoxSpecAngle = null;
    		
    		if (installationType.equalsIgnoreCase("Flown")) {
    			prevBoxSpecAngle = currentBoxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
    		}
    		else if (installationType.equalsIgnoreCase("Stack")) {
    			prevBoxSpecAngle = currentBoxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);	
    		}
    		double prevBoxSum = prevBox.getAngle().getSum();
    		int currentBoxAngleStep = currentBox.getAngleStep();
    		
    		Angle newCurrentBoxAngle = Util.getAngle(installationType, prevBoxSpecAngle, prevBoxSum, currentBoxAngleStep);
    		currentBox.setAngle(newCurrentBoxAngle);
    	}
    	
		// Reference points are not recomputed here, unlike updateYArrayAnglesWoGUIAnd3DUpdate.
		Util.setBoxFields(cabinet);
    	
		//Computing center of gravity and distribution of weight per leg
    	Util.computeCenterOfGravity(cabinet);
    	
    	Util.updateFrameData(cabinet);
		// Any exception from drawing is discarded, so the model changes above stand even when the
		// redraw fails.
		try{MsgHandler.getHandler().drawCabinet(cabinet);}catch(Exception exc){}
	}

	
	
	public static void updateYArrayAnglesWoGUIAnd3DUpdate(int startIdx, YArray cabinet) {
		// Same angle chain and hanging-type limits as updateYArrayAnglesWoGUIUpdate, but also
		// recomputes reference points and never draws.
		String installationType = cabinet.getInstallationType();
		List<Box> boxes = cabinet.getBoxes();
	    Box currentBox; //ex: S 8N
	    String currentBoxType;
	    String currentBoxPreset;
	    BoxSpec currentBoxSpec;
	    String prevBoxType;
	    String prevBoxPreset;
	    Box prevBox;
	    SpecAngle prevBoxSpecAngle;
	    
		//Box Index starts from '0' to numberOfBoxes-1
	    
	    if(startIdx == 0){
	    	//Angle for 'Box 1'
	    	currentBox = boxes.get(startIdx);
	    	
	    	currentBoxType = currentBox.getType();
			currentBoxPreset = currentBox.getPreset();

			double ang = cabinet.getReferenceLocation().getVAngle();
	    	Angle newAngle = Util.getAngle(installationType, currentBoxType, currentBoxPreset, null, null, 0.0, 0, 0, ang, cabinet.getFrame());
	    	currentBox.setAngle(newAngle);
	    	
	    	if(currentBoxType.equalsIgnoreCase("E 15") || currentBoxType.equalsIgnoreCase("E 12") ||
					currentBoxType.equalsIgnoreCase("S 8W") || currentBoxType.equalsIgnoreCase("S 8N") ||
					currentBoxType.equalsIgnoreCase("M 8W") || currentBoxType.equalsIgnoreCase("M 8N") ||
					currentBoxType.equalsIgnoreCase("SP SUB") || currentBoxType.equalsIgnoreCase("M SUB") || 
					currentBoxType.equalsIgnoreCase("E 218") || currentBoxType.equalsIgnoreCase("E 219") || 
					currentBoxType.equalsIgnoreCase("E 119") || 
					currentBoxType.equalsIgnoreCase("S 10") || currentBoxType.equalsIgnoreCase("S 7") ||
					currentBoxType.equalsIgnoreCase("IS 10") || currentBoxType.equalsIgnoreCase("IS 7") ||
					currentBoxType.equalsIgnoreCase("S 119") || currentBoxType.equalsIgnoreCase("IS 119") ||
					currentBoxType.equalsIgnoreCase("S 118") || currentBoxType.equalsIgnoreCase("IS 118")
				   ){
	    		Frame frame = cabinet.getFrame();
	    		if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || frame.getName().equalsIgnoreCase("Micro Frame For IS-10"))){
	    			if (cabinet.getHangingType() > 0 ){
	    				cabinet.setHangingType(0);
	    			}
	    		}else{
		    		if (cabinet.getHangingType() > 1 ){
						cabinet.setHangingType(0);
					}
	    		}
				}
				else if(currentBoxType.equalsIgnoreCase("Y 10") || currentBoxType.equalsIgnoreCase("Y 10K") || currentBoxType.equalsIgnoreCase("Y10 SUB")){
					if (cabinet.getHangingType() > 3 ){
						cabinet.setHangingType(0);
					}
				}
				else{
					if (cabinet.getHangingType() > 2 ){
						cabinet.setHangingType(0);
					}
				}
	    	//Angle for second 'Box 2 (Only if second box exists)' requires Angle info of first one ('Box 1')
	    	startIdx = startIdx + 1;
	    }
	    
	    
	    for(int boxIdx=startIdx; boxIdx<boxes.size(); boxIdx++){
    		currentBox = boxes.get(boxIdx);
    		currentBoxType = currentBox.getType();
    		currentBoxPreset = currentBox.getPreset();
    		
    		prevBox = boxes.get(boxIdx-1);
    		prevBoxType = prevBox.getType();
    		prevBoxPreset = prevBox.getPreset();
    		
    		currentBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(currentBoxType, currentBoxPreset);
    		prevBoxSpecAngle = null;
    		
    		if (installationType.equalsIgnoreCase("Flown")) {
    			prevBoxSpecAngle = currentBoxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
    		}
    		else if (installationType.equalsIgnoreCase("Stack")) {
    			prevBoxSpecAngle = currentBoxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);	
    		}
    		double prevBoxSum = prevBox.getAngle().getSum();
    		int currentBoxAngleStep = currentBox.getAngleStep();
    		
    		Angle newCurrentBoxAngle = Util.getAngle(installationType, prevBoxSpecAngle, prevBoxSum, currentBoxAngleStep);
    		currentBox.setAngle(newCurrentBoxAngle);
    	}
    	
    	Util.setReferencePoints(cabinet);
		Util.setBoxFields(cabinet);
    	
		//Computing center of gravity and distribution of weight per leg
    	Util.computeCenterOfGravity(cabinet);
    	
    	Util.updateFrameData(cabinet);
	}

	/**
	 * Picks the step from 1 to extendedMaxStep whose real angle lies closest to userSetAngle. The
	 * comparison is strict, so on a tie the lower step wins. If the installation type is neither
	 * Flown nor Stack, or extendedMaxStep is below 1, the result stays 1.
	 */
	public static int getAngleStep(BoxSpec currentBoxSpec, String prevBoxType, String prevBoxPreset, double userSetAngle, String installationType) {
		int extendedMaxStep;
		int angleStep = 1;
		float difference = 0;
		// Any gap under 100000 replaces this start value, so the first step examined is taken
		// unless a later one is strictly closer.
		double min = 100000;
		
		if (installationType.equalsIgnoreCase("Flown")) {
			extendedMaxStep = currentBoxSpec.getAngleInfo(prevBoxType, prevBoxPreset).getExtendedMaxStep();
			for (int step=1; step<=extendedMaxStep; step++){
				// The gap is narrowed to float before comparing. Example: userSetAngle 1.4 against
				// step angles 1.0 and 2.0 gives gaps 0.4 and 0.6, so the step holding 1.0 is
				// chosen.
				difference = (float)Math.abs(userSetAngle - currentBoxSpec.getAngleInfo(prevBoxType, prevBoxPreset).getAngle(step).getRealValue());
				if (difference < min){
					min = difference;
					angleStep = step;
				}
			}
		}
		else if (installationType.equalsIgnoreCase("Stack")) {
			extendedMaxStep = currentBoxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getExtendedMaxStep();
			for (int step=1; step<=extendedMaxStep; step++){
				difference = (float)Math.abs(userSetAngle - currentBoxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(step).getRealValue());
				if (difference < min){
					min = difference;
					angleStep = step;
				}
			}
		}
		
		return angleStep;
	}

	
	

	
}
