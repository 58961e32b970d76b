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
import java.io.BufferedReader;
import java.util.StringTokenizer;
import javax.media.j3d.Transform3D;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.RefAxis;
import shooter.model.SubArray;
import shooter.model.Frames;
import shooter.model.Preset;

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

	
	

	

	/**
	 * Replaces all boxes of linked with copies of one's boxes, each tagged with linked's name as
	 * its zone ID. linked must be the same kind as one, or the cast fails. Cabinets that are
	 * neither YArray nor Sub are left untouched.
	 */
	public static void updateLinkedArrayBoxes(Cabinet one, Cabinet linked)
	{

		if (one instanceof YArray)
		{ 
			java.util.List<Box> boxList = ((YArray)one).getBoxes();
			java.util.List<Box> lBoxList = ((YArray)linked).getBoxes();					 
			lBoxList.clear();					
			for (int i = 0; i < boxList.size(); i++)
			{
				Box box = boxList.get(i);
				Angle boxAngle = box.getAngle();								 
				Double boxAtt = box.getGain();
				// A new Angle is made for each box so that the linked boxes do not share Angle
				// objects with the source.
				Angle mAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());													
				Double mBoxAtt = new Double(boxAtt);
				Box mBox = new Box(box.getType(), box.getPreset(), mAngle, mBoxAtt);
				mBox.setZoneID(linked.getName());
				mBox.setAngleStep(box.getAngleStep());
				mBox.setPolarity(box.getPolarity());
				lBoxList.add(mBox);			 								
			}									 							
		} 
		else if (one instanceof Sub)
		{ 
			java.util.List<Box> boxList = ((Sub)one).getBoxes();
			java.util.List<Box> lBoxList = ((Sub)linked).getBoxes();
			lBoxList.clear();					
			for (int i = 0; i < boxList.size(); i++)
			{
				Box box = boxList.get(i);
				Angle boxAngle = box.getAngle();								 
				Double boxAtt = box.getGain();
				Double boxDelay = box.getDelay();
				Angle mAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());													
				Double mBoxAtt = new Double(boxAtt);
				Box mBox = new Box(box.getType(), box.getPreset(), mAngle, mBoxAtt);
				mBox.setDelay(boxDelay);
				mBox.setZoneID(linked.getName());
				mBox.setAngleStep(box.getAngleStep());
				mBox.setPolarity(box.getPolarity());
				lBoxList.add(mBox);			 								
			}																	
		}							
	}

	/**
     * Gets the Matrix from RefAxis, converting the Translation Vector to the drawing unit.
     */
	public static Matrix4d getRefAxisMatrix(RefAxis refAxis)
	{
		double refAxisAngle = refAxis.getAngleInRadians(); 

	    Point3d refAxisTranslate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		refAxisTranslate = Util.convertToDrawingUnit(refAxisTranslate);

		Transform3D refAxisTransform = new Transform3D();
		refAxisTransform.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 

		Transform3D refAxisRotation = new Transform3D();
		refAxisRotation.rotZ(refAxisAngle);				 
		refAxisTransform.mul(refAxisRotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-refAxisTranslate.x, -refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(translatT);

		// The last two factors cancel, so the product equals translate(p)·rotZ(angle): a point is
		// rotated about the origin first and then moved to the axis position p. Multiplying into
		// the identity leaves m unchanged.
		Matrix4d refAxisMatrix = new Matrix4d();
		refAxisMatrix.setIdentity();

		Matrix4d m = new Matrix4d();
		refAxisTransform.get(m);
		refAxisMatrix.mul(m);				

		return refAxisMatrix;   	
	}

	/**
     * Gets the Matrix from RefAxis, keepUnit based on flag to define to keep old value or change the unit of the Translation Vector.
     */
	public static Matrix4d getRefAxisMatrix(RefAxis refAxis, Cabinet cabinet, boolean keepUnit)
	{
		double refAxisAngle = refAxis.getAngleInRadians(); 

	    Point3d refAxisTranslate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

	    // With keepUnit true, the axis position is used in its stored unit instead of being
	    // converted to the drawing unit.
	    if (keepUnit == false)
	    	refAxisTranslate = Util.convertToDrawingUnit(refAxisTranslate);

		Transform3D refAxisTransform = new Transform3D();
		refAxisTransform.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 

		Transform3D refAxisRotation = new Transform3D();
		refAxisRotation.rotZ(refAxisAngle);				 
		refAxisTransform.mul(refAxisRotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-refAxisTranslate.x, -refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(translatT);

		Matrix4d refAxisMatrix = new Matrix4d();
		refAxisMatrix.setIdentity();

		Matrix4d m = new Matrix4d();
		refAxisTransform.get(m);
		refAxisMatrix.mul(m);				

		return refAxisMatrix;   	
	}

	/**
     * Gets the Matrix from Cabinet, keepUnit based on flag to define to keep old value or change the unit of the Translation Vector.
     */
	public static Matrix4d getRefAxisMatrix(Cabinet cabinet, boolean keepUnit)
	{
        // The cabinet's group must be in cabinetGroupMap, and that group's axis name must be in
        // refAxisMap; otherwise group or refAxis is null and the next dereference throws.
        String groupName = cabinet.getGroupName();
        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
        String refAxisName = group.getRefAxisName();	            
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		
		double refAxisAngle = refAxis.getAngleInRadians(); 

		Point3d refAxisTranslate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

		if (keepUnit == false)
			refAxisTranslate = Util.convertToDrawingUnit(refAxisTranslate);

		Transform3D refAxisTransform = new Transform3D();
		refAxisTransform.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 

		Transform3D refAxisRotation = new Transform3D();
		refAxisRotation.rotZ(refAxisAngle);				 
		refAxisTransform.mul(refAxisRotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-refAxisTranslate.x, -refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(translatT);

		Matrix4d refAxisMatrix = new Matrix4d();
		refAxisMatrix.setIdentity();

		Matrix4d m = new Matrix4d();
		refAxisTransform.get(m);
		refAxisMatrix.mul(m);				

		return refAxisMatrix;   	
	}

	/**
	 * reads the CabinetGroups from the File.
	 */
	public static void readCabinetGroups(BufferedReader in)
			throws Exception
	{
		// These shared lists and the flag are reset here, so the dialogs below report only what
		// this read found.
		frameNotFoundList.clear();
		frameNotFoundCabinetGroupList.clear();
		frameNotFoundCabinetList.clear();
		gainAdjusted = false;
		
		String line = in.readLine().trim();
		// The value is whatever follows the first '='. If there is no '=', indexOf returns -1 and
		// the whole line is used. At end of file readLine returns null, and trim throws.
		int equalIdx = line.indexOf("=");
		String strNumCabinetGroups = line.substring(equalIdx + 1, line.length()).trim();
		int numCabinetGroups = Integer.parseInt(strNumCabinetGroups);

		for (int i = 0; i < numCabinetGroups; i++)
		{
			// This section header line is read only to advance the reader.
			line = in.readLine().trim(); // cabinetGroup		
			// get cabinet group name		 
			line = in.readLine().trim();		// name
			equalIdx = line.indexOf("=");
			String groupName = line.substring(equalIdx + 1, line.length()).trim();
			// get activated
			line = in.readLine().trim();	// activated
			equalIdx = line.indexOf("=");
			String strActivated = line.substring(equalIdx + 1, line.length()).trim();
			boolean activated = false;
			if (strActivated.equalsIgnoreCase("true"))
				activated = true;		

			// get refAxisName
			line = in.readLine().trim();	
			equalIdx = line.indexOf("=");	
			String refAxisname = line.substring(equalIdx + 1, line.length()).trim();

			// get installationType
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");	
			String installationType = line.substring(equalIdx + 1, line.length()).trim(); 	

			// check for group name duplicate		
			CabinetGroup duplicate = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
			// The suffix is built from the base name, not stacked on earlier tries: if "Main" and
			// "Main_1" are taken, the group becomes "Main_2".
			int counter = 1;
			String baseGroupName = groupName;
			while(duplicate != null)
			{
				groupName = baseGroupName + "_" + counter;
				duplicate = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
				counter++;				
			}
			CabinetGroup group = new CabinetGroup(groupName, activated, refAxisname, installationType);		
			MsgHandler.getHandler().addCabinetGroup(group);

			line = in.readLine().trim();	// numCabinets
			equalIdx = line.indexOf("=");	
			String strNumCabinets = line.substring(equalIdx + 1, line.length()).trim();
			int numCabinets = Integer.parseInt(strNumCabinets);			

			// mirrors and symmetries read along with a cabinet count towards numCabinets
			for (int j = 0; j < numCabinets; j++)
				j += readCabinet(in, group, true);
		}

		if(gainAdjusted)
		{
			String msg = "The combination of main gain and box gain is set to 0 dB. Gain Adjusted";			
			JOptionPane.showMessageDialog(Main.frame, msg);
		}

		if(frameNotFoundList.size() > 0)
		{
			String msg = "No Matching Frame Found, Default Frame Assigned\n";
			String frames = "Not Matching Frames: ";
			for(int i=0; i<frameNotFoundList.size(); i++)
			{
				String frameName = frameNotFoundList.get(i);
				if(i == frameNotFoundList.size()-1)
					frames += frameName;
				else
					frames += frameName + ", ";
			}
			msg += frames + "\n";

			String cabinets = "Cabinets: ";
			// The group and cabinet lists are read by the same index, so they must always be
			// filled in pairs and have the same length.
			for(int i=0; i<frameNotFoundCabinetGroupList.size(); i++)
			{
				String groupName = frameNotFoundCabinetGroupList.get(i);
				String cabinetName = frameNotFoundCabinetList.get(i);
				if(i == frameNotFoundCabinetGroupList.size()-1)
					cabinets += groupName + "-" + cabinetName;
				else
					cabinets += groupName + "-" + cabinetName + ", ";

				// Breaks come after entries 0, 3, 6 and so on, so the first line holds one entry
				// and each later line holds three.
				if(i%3 == 0)
					cabinets += "\n";
			}
			msg += cabinets;

			JOptionPane.showMessageDialog(Main.frame, msg);
		}
	}

		/**
	 * reads one cabinet from the File and returns the number of mirrors and symmetries read with it.
	 */
	public static int readCabinet(BufferedReader in, CabinetGroup group, boolean drawCabinet)
			throws Exception
	{
		int mirrorsReadCount = 0;

		String line = in.readLine().trim(); 	// cabinet		 

		line = in.readLine().trim();			// name
		int equalIdx = line.indexOf("=");
		String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

		// check for cabinetName duplicate
		boolean duplicateExists = group.exists(cabinetName);		
		String baseCabinetName = cabinetName;
		int counter = 1;
		// Uniqueness is checked only within this group, so two groups may hold cabinets with the
		// same name.
		while(duplicateExists)
		{
			cabinetName = baseCabinetName + "_" + counter;
			duplicateExists = group.exists(cabinetName);
			counter++;				
		}			

		// get cabinet type
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String cabinetType = line.substring(equalIdx + 1, line.length()).trim();    

		if (cabinetType.equalsIgnoreCase(CabinetType.YArray) ||
				cabinetType.equalsIgnoreCase(CabinetType.LineSource))
		{			    	
			mirrorsReadCount = readYArray(in, cabinetName, group, drawCabinet);			    	
		}
		else if (cabinetType.equalsIgnoreCase(CabinetType.Point))
		{ 	
			mirrorsReadCount = readPoint(in, cabinetName, group, drawCabinet);
		}
		else if (cabinetType.equalsIgnoreCase(CabinetType.Sub))
		{  		  
			mirrorsReadCount = readSub(in, cabinetName, group, drawCabinet);           	
		}
		else if (cabinetType.equalsIgnoreCase(CabinetType.SubArray))
		{
			// For an unknown type nothing more is read and 0 is returned, so that cabinet's
			// remaining lines are left in the reader.
			mirrorsReadCount = readSubArray(in, cabinetName, group, drawCabinet);           	 		
		}		

		return mirrorsReadCount;
	}

	/**
	 * reads a SubArray cabinet from the File and returns the number of mirrors and symmetries read with it.
	 */
	public static int readSubArray(BufferedReader in, String cabinetName, CabinetGroup group, boolean drawCabinet)
			throws Exception
	{
		int mirrorsReadCount = 0;

		// color		 
		String line = in.readLine().trim();	
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")",parenOpenIdx+1);		

		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);

		// The color line is consumed either way. If it has no parentheses, the default speaker
		// color is kept. If it does, it must hold three comma-separated floats, or nextToken
		// throws.
		if (parenOpenIdx != -1 && parenEndIdx != -1)	// only if the line holds a color
		{
			String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);				
			StringTokenizer tok = new StringTokenizer(strColor, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim(); 
			String z = tok.nextToken().trim();				    		

			cabinetColor.x =  Float.parseFloat(x);
			cabinetColor.y =  Float.parseFloat(y);
			cabinetColor.z =  Float.parseFloat(z);				    		
		}		

		// activated
		line = in.readLine().trim();	
		int equalIdx = line.indexOf("=");
		String strActivated = line.substring(equalIdx + 1, line.length()).trim();
		// Only "true", in any case, turns this on. The flags below work the other way: they
		// default to true and only "false" turns them off.
		boolean activated = false;
		if (strActivated.equalsIgnoreCase("true"))
			activated = true;

		// installationType
		line = in.readLine().trim();	
		equalIdx = line.indexOf("=");
		String installationType = line.substring(equalIdx + 1, line.length()).trim();

		// boxType
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String boxType = line.substring(equalIdx + 1, line.length()).trim();
		
		// boxPreset
		line = in.readLine().trim();
		String boxPreset = "";
		// The preset line is optional and must start with exactly "boxPreset =". Otherwise this
		// line is taken as the numBoxes line and the preset stays empty.
		if(line.startsWith("boxPreset ="))
		{
			equalIdx = line.indexOf("=");
			boxPreset = line.substring(equalIdx + 1, line.length()).trim();
			line = in.readLine().trim();
		}
		// numBoxes
		equalIdx = line.indexOf("=");
		String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
		int numBoxes = Integer.parseInt(strNumBoxes);
		
		// isSpanSet
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSpanSet = line.substring(equalIdx + 1, line.length()).trim();
		boolean isSpanSet = true;
		if(strIsSpanSet.equalsIgnoreCase("false"))
			isSpanSet = false;

		// span
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strSpan = line.substring(equalIdx + 1, line.length()).trim();
		double span = Double.parseDouble(strSpan);

		// isSpaceSet
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSpaceSet = line.substring(equalIdx + 1, line.length()).trim();
		boolean isSpaceSet = true;
		if(strIsSpaceSet.equalsIgnoreCase("false"))
			isSpaceSet = false;			    			    

		// space
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strSpace = line.substring(equalIdx + 1, line.length()).trim();
		double space = Double.parseDouble(strSpace);

		// isCentered
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCentered = line.substring(equalIdx + 1, line.length()).trim();
		boolean isCentered = true;
		if(strIsCentered.equalsIgnoreCase("false"))
			isCentered = false;			    		

		// selectedSubName		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String selectedSubName = line.substring(equalIdx + 1, line.length()).trim();

		// hasMirror		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
		boolean hasMirror = true;
		if(strHasMirror.equalsIgnoreCase("false"))
			hasMirror = false;

		// hasSymmetry		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
		boolean hasSymmetry = true;
		if(strHasSymmetry.equalsIgnoreCase("false"))
			hasSymmetry = false;

		// isMirror		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
		boolean isMirror = true;
		if(strIsMirror.equalsIgnoreCase("false"))
			isMirror = false;

		// isSymmetry		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
		boolean isSymmetry = true;
		if(strIsSymmetry.equalsIgnoreCase("false"))
			isSymmetry = false;		

		// numColumns		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumColumns = line.substring(equalIdx + 1, line.length()).trim();
		int numColumns = Integer.parseInt(strNumColumns);			    			    	

		List<Sub> subList = new ArrayList<Sub>();

		// Column lines come straight after numColumns in the file, so they must be read before the
		// SubArray is built and before any mirror or symmetry lines.
		addColumns(in, numColumns, group.getName(), cabinetName, subList);

		SubArray subArray = new SubArray(cabinetName, group.getName(), activated);
		subArray.setColor(cabinetColor);
		subArray.setActivated(activated);
		subArray.setInstallationType(installationType);
		subArray.setBoxType(boxType, boxPreset);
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
		subArray.setSubList(subList);
		group.addCabinet(subArray);

		if(drawCabinet)
		{ 
			MsgHandler.getHandler().drawCabinet(subArray);
		}

		// A mirror block, when present, comes before a symmetry block in the file. Both are read
		// only after this cabinet has been added to the group and drawn.
		if (hasMirror)
			mirrorsReadCount += readSubArrayMirror(in, subArray, group, drawCabinet);

		if (hasSymmetry)
			mirrorsReadCount += readSubArraySymmetry(in, subArray, group, drawCabinet);

		return mirrorsReadCount;	    		 
	}

	/** read sub array mirror. */
	public static int readSubArrayMirror(BufferedReader in, SubArray subArray,
			CabinetGroup group, boolean drawCabinet) throws Exception {
		// Reads one [Cabinet] block as the mirror of subArray, links the two both ways, adds it to
		// group, then reads a following symmetry block if Has Symmetry is set. Returns the number
		// of cabinets read, this one included. Fields must come in the fixed order below. Each
		// line is trimmed, so an early end of stream throws NullPointerException.
		int readCount = 0;
		// The header line is consumed without being checked.
		String line = in.readLine().trim(); // [Cabinet]

		line = in.readLine().trim(); // Name = <cabinet name>
		// A line with no '=' gives -1 here, so the whole line becomes the value.
		int equalIdx = line.indexOf("=");
		String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
		// On a name clash the suffix is added to the original name, not to the last try: if "L"
		// and "L_1" exist, the result is "L_2".
		boolean duplicateExists = group.exists(cabinetName);
		String baseCabinetName = cabinetName;
		int counter = 1;
		while (duplicateExists) {
			cabinetName = baseCabinetName + "_" + counter;
			duplicateExists = group.exists(cabinetName);
			counter++;
		}
		line = in.readLine().trim(); // Type = <cabinet type>
		equalIdx = line.indexOf("=");
		String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
		line = in.readLine().trim(); // Color = <cabinet color>
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		// Copies the default components into a new object so the parsed values below never alter
		// the shared default. Without both parentheses the default stays.
		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y,
				Colors.blackSpeaker.z);
		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
			// Needs three comma-separated numbers. "(0.2, 0.4, 1)" gives 0.2, 0.4, 1.0, while
			// fewer tokens throw NoSuchElementException.
			StringTokenizer tok = new StringTokenizer(strColor, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim();
			cabinetColor.x = Float.parseFloat(x);
			cabinetColor.y = Float.parseFloat(y);
			cabinetColor.z = Float.parseFloat(z);
		}
		line = in.readLine().trim(); // Activated = <true | false>
		equalIdx = line.indexOf("=");
		String strActivated = line.substring(equalIdx + 1, line.length()).trim();
		// Only "true", in any case, turns this on. The flags below work the other way and stay
		// true unless the value is "false".
		boolean activated = false;
		if (strActivated.equalsIgnoreCase("true")) {
			activated = true;
		}
		line = in.readLine().trim(); // Installation Type = <installation type>
		equalIdx = line.indexOf("=");
		String installationType = line.substring(equalIdx + 1, line.length())
				.trim();
		line = in.readLine().trim(); // Box Type = <box type>
		equalIdx = line.indexOf("=");
		String boxType = line.substring(equalIdx + 1, line.length()).trim();
		
		// Preset is optional and only recognised with the exact "Preset =" prefix. When it is
		// absent this line is already the # Boxes line, so no further read is made and preset
		// stays empty.
		line = in.readLine().trim(); // Preset (optional)
		String preset = "";
		if (line.startsWith("Preset" + " =")) {
			equalIdx = line.indexOf("=");
			preset = line.substring(equalIdx + 1, line.length()).trim();
			line = in.readLine().trim(); // # Boxes = <num boxes, 1 ... n>
		}
		
		
		equalIdx = line.indexOf("=");
		String strNumBoxes = line.substring(equalIdx + 1, line.length())
				.trim();
		// Non-numeric counts and sizes throw NumberFormatException, leaving the stream part-way
		// through the block.
		int numBoxes = Integer.parseInt(strNumBoxes);
		line = in.readLine().trim(); // isSpanSet = <true | false>
		equalIdx = line.indexOf("=");
		String strIsSpanSet = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean isSpanSet = true;
		if (strIsSpanSet.equalsIgnoreCase("false")) {
			isSpanSet = false;
		}
		line = in.readLine().trim(); // Span = <span value>
		equalIdx = line.indexOf("=");
		String strSpan = line.substring(equalIdx + 1, line.length()).trim();
		double span = Double.parseDouble(strSpan);
		line = in.readLine().trim(); // isSpaceSet = <true | false>
		equalIdx = line.indexOf("=");
		String strIsSpaceSet = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean isSpaceSet = true;
		if (strIsSpaceSet.equalsIgnoreCase("false")) {
			isSpaceSet = false;
		}
		line = in.readLine().trim(); // Space = <space value>
		equalIdx = line.indexOf("=");
		String strSpace = line.substring(equalIdx + 1, line.length()).trim();
		double space = Double.parseDouble(strSpace);
		line = in.readLine().trim(); // Centered = <true | false>
		equalIdx = line.indexOf("=");
		String strIsCentered = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean isCentered = true;
		if (strIsCentered.equalsIgnoreCase("false")) {
			isCentered = false;
		}
		line = in.readLine().trim(); // Selected sub = <sub name>
		equalIdx = line.indexOf("=");
		String selectedSubName = line.substring(equalIdx + 1, line.length())
				.trim();
		line = in.readLine().trim(); // Has Mirror = <true | false>
		equalIdx = line.indexOf("=");
		String strHasMirror = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean hasMirror = true;
		if (strHasMirror.equalsIgnoreCase("false")) {
			hasMirror = false;
		}
		line = in.readLine().trim(); // Has Symmetry = <true | false>
		equalIdx = line.indexOf("=");
		String strHasSymmetry = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean hasSymmetry = true;
		if (strHasSymmetry.equalsIgnoreCase("false")) {
			hasSymmetry = false;
		}
		line = in.readLine().trim(); // Is Mirror = <true | false>
		equalIdx = line.indexOf("=");
		String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
		boolean isMirror = true;
		if (strIsMirror.equalsIgnoreCase("false")) {
			isMirror = false;
		}
		line = in.readLine().trim(); // Is Symmetry = <true | false>
		equalIdx = line.indexOf("=");
		String strIsSymmetry = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean isSymmetry = true;
		if (strIsSymmetry.equalsIgnoreCase("false")) {
			isSymmetry = false;
		}
		line = in.readLine().trim(); // # Columns = <# columns>
		equalIdx = line.indexOf("=");
		String strNumColumns = line.substring(equalIdx + 1, line.length())
				.trim();
		int numColumns = Integer.parseInt(strNumColumns);
		List<Sub> subList = new ArrayList<Sub>();

		// Consumes the column lines that follow, so the stream sits at the next block before any
		// nested read.
		addColumns(in, numColumns, group.getName(), cabinetName, subList);

		SubArray mirror = new SubArray(cabinetName, group.getName(), activated);
		mirror.setCabinetType(cabinetType);
		mirror.setColor(cabinetColor);
		mirror.setActivated(activated);
		mirror.setInstallationType(installationType);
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
		mirror.setSubList(subList);
		// Both links are set together so each cabinet can reach the other.
		mirror.setMirror(subArray);
		subArray.setMirror(mirror);
		group.addCabinet(mirror);
		if (drawCabinet)
			MsgHandler.getHandler().drawCabinet(mirror);
		readCount++;

		// Each nested call reads one more block and adds its count: a mirror whose symmetry has
		// Has Mirror set to false returns 2.
		if (hasSymmetry) {
			readCount += readSubArraySymmetry(in, mirror, group, drawCabinet);
		}
		return readCount;

	}

	/** read sub array symmetry. */
	public static int readSubArraySymmetry(BufferedReader in,
			SubArray subArray, CabinetGroup group, boolean drawCabinet)
			throws Exception {
		// Same block layout as the mirror reader. The cabinet read here becomes the symmetry of
		// subArray, and a further mirror block is read when Has Mirror is set. Returns the number
		// of cabinets read, this one included.
		int readCount = 0;
		String line = in.readLine().trim(); // [Cabinet]

		line = in.readLine().trim(); // Name = <cabinet name>
		int equalIdx = line.indexOf("=");
		String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
		// Same suffix rule as the mirror reader: the counter is always appended to the name read
		// from the file.
		boolean duplicateExists = group.exists(cabinetName);
		String baseCabinetName = cabinetName;
		int counter = 1;
		while (duplicateExists) {
			cabinetName = baseCabinetName + "_" + counter;
			duplicateExists = group.exists(cabinetName);
			counter++;
		}

		line = in.readLine().trim(); // Type = <cabinet type>
		equalIdx = line.indexOf("=");
		String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
		line = in.readLine().trim(); // Color = <cabinet color>
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y,
				Colors.blackSpeaker.z);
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
		line = in.readLine().trim(); // Activated = <true | false>
		equalIdx = line.indexOf("=");
		String strActivated = line.substring(equalIdx + 1, line.length()).trim();
		boolean activated = false;
		if (strActivated.equalsIgnoreCase("true")) {
			activated = true;
		}
		line = in.readLine().trim(); // Installation Type = <installation type>
		equalIdx = line.indexOf("=");
		String installationType = line.substring(equalIdx + 1, line.length())
				.trim();
		line = in.readLine().trim(); // Box Type = <box type>
		equalIdx = line.indexOf("=");
		String boxType = line.substring(equalIdx + 1, line.length()).trim();
		
		// Same optional Preset handling: when it is absent, the current line is # Boxes.
		line = in.readLine().trim(); // Preset (optional)
		String preset = "";
		if (line.startsWith("Preset" + " =")) {
			equalIdx = line.indexOf("=");
			preset = line.substring(equalIdx + 1, line.length()).trim();
			line = in.readLine().trim(); // # Boxes = <num boxes, 1 ... n>
		}
		
		equalIdx = line.indexOf("=");
		String strNumBoxes = line.substring(equalIdx + 1, line.length())
				.trim();
		int numBoxes = Integer.parseInt(strNumBoxes);
		line = in.readLine().trim(); // isSpanSet = <true | false>
		equalIdx = line.indexOf("=");
		String strIsSpanSet = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean isSpanSet = true;
		if (strIsSpanSet.equalsIgnoreCase("false")) {
			isSpanSet = false;
		}
		line = in.readLine().trim(); // Span = <span value>
		equalIdx = line.indexOf("=");
		String strSpan = line.substring(equalIdx + 1, line.length()).trim();
		double span = Double.parseDouble(strSpan);
		line = in.readLine().trim(); // isSpaceSet = <true | false>
		equalIdx = line.indexOf("=");
		String strIsSpaceSet = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean isSpaceSet = true;
		if (strIsSpaceSet.equalsIgnoreCase("false")) {
			isSpaceSet = false;
		}
		line = in.readLine().trim(); // Space = <space value>
		equalIdx = line.indexOf("=");
		String strSpace = line.substring(equalIdx + 1, line.length()).trim();
		double space = Double.parseDouble(strSpace);
		line = in.readLine().trim(); // Centered = <true | false>
		equalIdx = line.indexOf("=");
		String strIsCentered = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean isCentered = true;
		if (strIsCentered.equalsIgnoreCase("false")) {
			isCentered = false;
		}
		line = in.readLine().trim(); // Selected sub = <sub name>
		equalIdx = line.indexOf("=");
		String selectedSubName = line.substring(equalIdx + 1, line.length())
				.trim();

		line = in.readLine().trim(); // Has Mirror = <true | false>
		equalIdx = line.indexOf("=");

		String strHasMirror = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean hasMirror = true;
		if (strHasMirror.equalsIgnoreCase("false")) {
			hasMirror = false;
		}
		line = in.readLine().trim(); // Has Symmetry = <true | false>
		equalIdx = line.indexOf("=");
		String strHasSymmetry = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean hasSymmetry = true;
		if (strHasSymmetry.equalsIgnoreCase("false")) {
			hasSymmetry = false;
		}
		line = in.readLine().trim(); // Is Mirror = <true | false>
		equalIdx = line.indexOf("=");
		String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
		boolean isMirror = true;
		if (strIsMirror.equalsIgnoreCase("false")) {
			isMirror = false;
		}
		line = in.readLine().trim(); // Is Symmetry = <true | false>
		equalIdx = line.indexOf("=");
		String strIsSymmetry = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean isSymmetry = true;
		if (strIsSymmetry.equalsIgnoreCase("false")) {
			isSymmetry = false;
		}
		line = in.readLine().trim(); // # Columns = <# columns>
		equalIdx = line.indexOf("=");
		String strNumColumns = line.substring(equalIdx + 1, line.length())
				.trim();
		int numColumns = Integer.parseInt(strNumColumns);
		List<Sub> subList = new ArrayList<Sub>();
		// Must run before the nested mirror read, since the column lines sit between this block's
		// header fields and the next block.
		addColumns(in, numColumns, group.getName(), cabinetName, subList);

		SubArray symmetry = new SubArray(cabinetName, group.getName(), activated);
		symmetry.setCabinetType(cabinetType);
		symmetry.setColor(cabinetColor);
		symmetry.setActivated(activated);
		symmetry.setInstallationType(installationType);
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
		symmetry.setSubList(subList);
		symmetry.setSymmetry(subArray);
		subArray.setSymmetry(symmetry);
		group.addCabinet(symmetry);
		if (drawCabinet)
			MsgHandler.getHandler().drawCabinet(symmetry);
		readCount++;
		// The chain ends only when a block's flag is false. Flags that keep alternating true make
		// one nested call per block until the input runs out.
		if (hasMirror) {
			readCount += readSubArrayMirror(in, symmetry, group, drawCabinet);
		}
		return readCount;
	}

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

	/**
	 * Reads a subwoofer from the config stream, together with its mirror and symmetry entries.
	 * @param in
	 * @param cabinetName
	 * @param group
	 * @param drawCabinet
	 * @return the number of mirror and symmetry cabinets read
	 * @throws Exception
	 */
	public static int readSub(BufferedReader in, String cabinetName, CabinetGroup group, boolean drawCabinet) throws Exception {
		// Each field sits on its own line in a fixed order. Only the side angle, rayVec and
		// maxConstraint lines are optional. A stream that ends early makes readLine return null,
		// and trim then throws NullPointerException. A line without "=" gives the whole line to
		// the parser, which throws NumberFormatException.
		int mirrorsReadCount = 0;

		//color is of the form color=(1.0, 0.0, 0.0)
		String line = in.readLine().trim();
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		// The default is a new Color3f copied from the shared black, so setting x, y and z below
		// leaves Colors.blackSpeaker unchanged. The default is kept when the line has no
		// parentheses.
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

		// referenceLocation.x= ...
		line = in.readLine().trim();
		int equalIdx = line.indexOf("=");
		String strX = line.substring(equalIdx + 1, line.length()).trim();
		double refX = Double.parseDouble(strX);

		// referenceLocation.y= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strY = line.substring(equalIdx + 1, line.length()).trim();
		double refY = Double.parseDouble(strY);

		// referenceLocation.z= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strZ = line.substring(equalIdx + 1, line.length()).trim();
		double refZ = Double.parseDouble(strZ);

		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strVAngle = line.substring(equalIdx + 1, line.length()).trim();
		double vAngle = Double.parseDouble(strVAngle);

		line = in.readLine().trim();
		double sAngle = 0D;
		// The side angle line is optional. When it is missing, the line just read is already the
		// hAngle line, so the parsing below runs on it without reading another line.
		if (line.startsWith("referenceLocation Side Angle")) {
			equalIdx = line.indexOf("=");
			String strSAngle = line.substring(equalIdx + 1, line.length()).trim();
			sAngle = Double.parseDouble(strSAngle);
			// referenceLocation.hAngle= ...
			line = in.readLine().trim();
		}
		equalIdx = line.indexOf("=");
		String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
		double hAngle = Double.parseDouble(strHAngle);

		// activated= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strActivated = line.substring(equalIdx + 1, line.length()).trim();
		boolean activated = false;

		// Anything other than a case-insensitive "true" gives false.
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

		// polarity= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strPolarity = line.substring(equalIdx + 1, line.length()).trim();
		boolean polarity = false;

		if (strPolarity.equalsIgnoreCase("true")) {
			polarity = true;
		}

		//stackTopArrayPoint= ...
		line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		// This stays null unless the line has parentheses holding exactly three comma-separated
		// values. The other point fields below follow the same rule.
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

		//bottomArrayPoint= ...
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
		Vector3d rayVec = null;

		// The prefix must be exactly "rayVec =" with a space before the "=". A line written as
		// "rayVec=" would not match, and its point would be stored as reference1.
		if (line.startsWith("rayVec =")) {
			// speaker already has a stored rayVec
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			if (parenOpenIdx != -1 && parenEndIdx != -1) {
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

		//reference1= ...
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

		//reference2= ...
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

		//worldReference1= ...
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

		//worldReference2= ...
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

		//centerOfGravity= ...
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

		//constraint1 = data
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
		double constraint1 = Double.parseDouble(strConstraint1);

		//constraint2 = data
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
		double constraint2 = Double.parseDouble(strConstraint2);

		//twoDCenterOfGravity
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

		//twoDConstraint1 = data
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strTwoDConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
		double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);

		//twoDConstraint2 = data
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strTwoDConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
		double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);

		line = in.readLine().trim();

		//maxConstraint1 = data
		double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;

		//maxConstraint2 = data
		double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;

		// Any line not starting with "installationType" is taken as maxConstraint1, and the line
		// after it as maxConstraint2. When both are absent, they keep the hoist limit default.
		if (!line.startsWith("installationType")) {
			equalIdx = line.indexOf("=");
			String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
			maxConstraint1 = Double.parseDouble(strMaxConstraint1);

			//maxConstraint2 = data
			line = in.readLine().trim();

			equalIdx = line.indexOf("=");
			String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
			maxConstraint2 = Double.parseDouble(strMaxConstraint2);

			line = in.readLine().trim();
		}

		//installationType = data
		equalIdx = line.indexOf("=");

		// Kept as read; only the case-insensitive values "Flown" and "Stack" choose a default
		// frame below.
		String installationType = line.substring(equalIdx + 1, line.length()).trim();

		//hangingType = data
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strHangingType = line.substring(equalIdx + 1, line.length()).trim();

		int hangingType = Integer.parseInt(strHangingType);

		//frame= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String frameName = line.substring(equalIdx + 1, line.length()).trim();

		// frontLength= ...
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strFrontLength = line.substring(equalIdx + 1, line.length()).trim();
		double frontLength = Double.parseDouble(strFrontLength);

		//hangingPoint= ...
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

		//oneBracket= ...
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

		//hangingNotPossible = false
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strHangingNotPossible = line.substring(equalIdx + 1, line.length()).trim();

		// These flags default to true: only a case-insensitive "false" clears them. The activated
		// and polarity flags work the other way and are true only for "true".
		boolean hangingNotPossible = true;

		if (strHangingNotPossible.equalsIgnoreCase("false")) {
			hangingNotPossible = false;
		}

		// hasMirror = false
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();

		boolean hasMirror = true;

		if (strHasMirror.equalsIgnoreCase("false")) {
			hasMirror = false;
		}

		// hasSymmetry = false
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();

		boolean hasSymmetry = true;

		if (strHasSymmetry.equalsIgnoreCase("false")) {
			hasSymmetry = false;
		}

		// isMirror = false
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();

		boolean isMirror = true;

		if (strIsMirror.equalsIgnoreCase("false")) {
			isMirror = false;
		}

		// isSymmetry = false
		line = in.readLine().trim();

		equalIdx = line.indexOf("=");

		String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();

		boolean isSymmetry = true;

		if (strIsSymmetry.equalsIgnoreCase("false")) {
			isSymmetry = false;
		}

		//numBoxes= ...
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
		int numBoxes = Integer.parseInt(strNumBoxes);

		//reference location of Sub cabinet
		ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
		// The side angle is set separately and is 0 when its line was absent.
		referenceLocation.setSAngle(sAngle);

		//read the box info in
		List<Box> boxList = new ArrayList<>();

		// The box lines follow numBoxes directly in the stream. A count of zero or less reads
		// none.
		if (numBoxes > 0) {
			addSubBoxes(in, numBoxes, boxList, mainAttenuation);
		}

		//look up the frame, falling back to a default one when it is not known
		Frame frame = Frames.getFrames().getFrame(frameName);
		boolean updateAngles = false;
		if (frame == null) {
			// no angle update for the E-218, E-219 and E-119 standard frames
			if (!frameName.equalsIgnoreCase("Standard Frame For E-218") &&
					!frameName.equalsIgnoreCase("Standard Frame For E-219") &&
					!frameName.equalsIgnoreCase("Standard Frame For E-119")) {
				// Angles are recomputed only for unknown frames other than these three named
				// standard frames.
				updateAngles = true;
			}
			// When the frame is unknown, at least one box must have been read, because the default
			// frame is chosen by the first box's type. With numBoxes at zero, get(0) throws.
			String boxType = boxList.get(0).getType();
			// An installation type other than "Flown" or "Stack" leaves the frame null, and the
			// sub is built without one.
			if (installationType.equalsIgnoreCase("Flown")) {
				frame = Frames.getFrames().getDefaultFlownFrame(boxType);

			} else if (installationType.equalsIgnoreCase("Stack")) {
				frame = Frames.getFrames().getDefaultStackingFrame(boxType);

			}

			// keep track of all the frames that were not found
			if (!frameNotFoundList.contains(frameName)) {
				frameNotFoundList.add(frameName);
			}
			// The group list and the cabinet list are appended together, so index i in both names
			// the same cabinet. A group/cabinet pair is recorded only once.
			if (!CabinetConfigUtil.alreadyAddedFrameNotFound(group.getName(), cabinetName)) {
				frameNotFoundCabinetGroupList.add(group.getName());
				frameNotFoundCabinetList.add(cabinetName);
			}
		}

		//creates a new Sub cabinet
		Sub sub = new Sub(cabinetName,
				group.getName(),
				mainAttenuation,
				mainDelay,
				referenceLocation,
				activated,
				boxList);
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

		//update frame angles
		if (updateAngles) {
			// This runs only after every setter above, so the sub it receives already carries the
			// fallback frame.
			CabinetConfigUtil.updateSubAnglesWoGUIAnd3DUpdate(0, sub);
		}

		// update the sub's frame data
		try {
			// A failure here is swallowed on purpose. The sub is still added to the group, and the
			// rest of the stream, including mirror and symmetry entries, is still read.
			Util.updateFrameData(sub);
		} catch (Exception exc) {
			// do nothing for now
		}

		//insert the sub to the group
		group.addCabinet(sub);

		if (drawCabinet) {
			//draw the sub to the screen
			MsgHandler.getHandler().drawCabinet(sub);
		}


		// The mirror entry is read before the symmetry entry, so the stream must hold them in that
		// order, directly after this sub's boxes.
		if (hasMirror) {
			mirrorsReadCount += readSubMirror(in, sub, group, drawCabinet);
		}

		if (hasSymmetry) {
			mirrorsReadCount += readSubSymmetry(in, sub, group, drawCabinet);
		}

		// The count covers only mirror and symmetry cabinets, not this sub itself.
		return mirrorsReadCount;

	}

    // end readSub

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

	/**
	 * Reads one point cabinet block whose lines come in a fixed order, builds the Point, adds it
	 * to the group, optionally draws it, then reads any mirror and symmetry entries that follow.
	 * Each line is read with readLine, which returns null at the end of the stream, so a block cut
	 * short throws NullPointerException. A malformed number throws NumberFormatException.
	 */
	public static int readPoint(BufferedReader in, String cabinetName,
			CabinetGroup group, boolean drawCabinet) throws Exception {

		int mirrorsReadCount = 0;

		// Get the color
		String line = in.readLine().trim();
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);

		// A new Color3f is built so that writing the parsed components does not change
		// Colors.blackSpeaker.
		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x,
				Colors.blackSpeaker.y, Colors.blackSpeaker.z);
		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
			StringTokenizer tok = new StringTokenizer(strColor, ",");
			// The color needs at least three comma-separated values or nextToken throws. Any
			// values after the third are ignored.
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim();
			cabinetColor.x = Float.parseFloat(x);
			cabinetColor.y = Float.parseFloat(y);
			cabinetColor.z = Float.parseFloat(z);
		}

		// Get the reference location X

		line = in.readLine().trim();
		int equalIdx = line.indexOf("=");
		// If the line has no '=', equalIdx is -1 and the whole line is parsed as the value, which
		// then fails to parse as a number.
		String strX = line.substring(equalIdx + 1, line.length()).trim();

		double refX = Double.parseDouble(strX);

		// Get the reference location Y

		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strY = line.substring(equalIdx + 1, line.length()).trim();

		double refY = Double.parseDouble(strY);

		// Get the reference location Z

		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strZ = line.substring(equalIdx + 1, line.length()).trim();

		double refZ = Double.parseDouble(strZ);

		// Get the reference location vertical angle
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strVAngle = line.substring(equalIdx + 1, line.length()).trim();

		double vAngle = Double.parseDouble(strVAngle);

		// Get the reference location side angle (if present)
		line = in.readLine().trim();
		double sAngle = 0.0;

		// The side angle line is optional. When it is absent, sAngle stays 0 and the line just
		// read is the horizontal angle line, which is parsed below without another read.
		if (line.startsWith("referenceLocation Side Angle")) {
			equalIdx = line.indexOf("=");
			String strSAngle = line.substring(equalIdx + 1, line.length())
					.trim();

			sAngle = Double.parseDouble(strSAngle);
			line = in.readLine().trim();
		}

		// Get the reference location horizontal angle
		equalIdx = line.indexOf("=");
		String strHAngle = line.substring(equalIdx + 1, line.length()).trim();

		double hAngle = Double.parseDouble(strHAngle);

		// Get if the cabinet is activated
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strActivated = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean activated = false;
		if (strActivated.equalsIgnoreCase("true"))
			activated = true;

		// Get the main attenuation
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strMainAttenuation = line.substring(equalIdx + 1, line.length())
				.trim();
		double mainAttenuation = Double.parseDouble(strMainAttenuation);
		// A positive attenuation is clamped to 0 dB. The static gainAdjusted flag records that
		// this happened and is never reset here, so it stays true across later calls.
		if (mainAttenuation > 0) {
			mainAttenuation = 0; // Set gain to 0dB if it is greater than 0
			gainAdjusted = true;
		}

		// Get the main delay
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strMainDelay = line.substring(equalIdx + 1, line.length())
				.trim();
		double mainDelay = Double.parseDouble(strMainDelay);

		// Get polarity
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strPolarity = line
				.substring(equalIdx + 1, line.length()).trim();
		boolean polarity = false;
		if (strPolarity.equalsIgnoreCase("true"))
			polarity = true;

		// Optional ray vector line
		line = in.readLine().trim();
		Vector3d rayVec = null;
		// The ray vector line is optional. When it is absent, the line already read is the first
		// reference point line. rayVec stays null unless the parentheses hold exactly three
		// values.
		if (line.startsWith("rayVec =")) {
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			if (parenOpenIdx != -1 && parenEndIdx != -1) {
				// Get the ray vector
				String strRayVec = line.substring(parenOpenIdx + 1,
						parenEndIdx);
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

		// Get the reference points
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d reference1 = null;
		// A missing parenthesis or a value count other than three leaves this point null, but the
		// line is still consumed. Each reference line is positional.
		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			// Get the first reference point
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
			// Get the second reference point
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

		// Get the world reference point 1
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

		// Get the world reference point 2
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

		// Get the center of gravity
		line = in.readLine().trim();
		parenOpenIdx = line.indexOf("(");
		parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		Point3d centerOfGravity = null;
		if (parenOpenIdx != -1 && parenEndIdx != -1) {
			String strCenterOfGravity = line.substring(parenOpenIdx + 1,
					parenEndIdx);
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

		// Get the installation Type
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String installationType = line.substring(equalIdx + 1, line.length())
				.trim();

		// Get the frame Name
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String frameName = line.substring(equalIdx + 1, line.length()).trim();

		// Get the has mirror
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirror = line.substring(equalIdx + 1, line.length())
				.trim();
		// These four flags default to true: only "false", in any case, turns them off. Activated
		// and polarity work the other way: only "true" turns them on.
		boolean hasMirror = true;
		if (strHasMirror.equalsIgnoreCase("false"))
			hasMirror = false;

		// Get the has symmetry
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasSymmetry = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean hasSymmetry = true;
		if (strHasSymmetry.equalsIgnoreCase("false"))
			hasSymmetry = false;

		// Get the is mirror value
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
		boolean isMirror = true;
		if (strIsMirror.equalsIgnoreCase("false"))
			isMirror = false;

		// Get the is symmetry value
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSymmetry = line.substring(equalIdx + 1, line.length())
				.trim();
		boolean isSymmetry = true;
		if (strIsSymmetry.equalsIgnoreCase("false"))
			isSymmetry = false;

		// Create the reference location
		ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY,
				refZ, vAngle, hAngle);
		referenceLocation.setSAngle(sAngle);

		// Get the box
		Box box = getPointBox(in);

		Frame frame = Frames.getFrames().getFrame(frameName);

		// An unknown frame name falls back to the default frame for the box's type.
		if (frame == null) {
			frame = Frames.getFrames().getDefaultPointFrame(box.getType());
		}

		// Create the point
		Point point = new Point(cabinetName, group.getName(),
				mainAttenuation, mainDelay, referenceLocation, box, activated);
		point.setColor(cabinetColor);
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
		point.setRayVec(rayVec);
		
		group.addCabinet(point);

		if (drawCabinet)
			MsgHandler.getHandler().drawCabinet(point);

		// Read the mirror and symmetry entries that follow
		if (hasMirror) {
			mirrorsReadCount += readPointMirror(in, point, group, drawCabinet);
		}

		if (hasSymmetry) {
			mirrorsReadCount += readPointSymmetry(in, point, group, drawCabinet);
		}

		// Counts only the mirror and symmetry entries, not this point. It is 0 when neither flag
		// is set.
		return (mirrorsReadCount);
	}

	/**
	 * Reads one symmetry cabinet record for point from in, adds it to group and links it to point
	 * in both directions. Returns the number of cabinets read: 1, plus whatever the mirror record
	 * adds when hasMirror is set. Lines are read in a fixed order. A missing line makes readLine
	 * return null, and trim then throws.
	 */
	public static int readPointSymmetry(BufferedReader in, Point point, CabinetGroup group, boolean drawCabinet) throws Exception
	{
		int readCount = 0;
		
		// This first line is read and discarded; the name is taken from the second line.
		String str = in.readLine().trim();
		str = in.readLine().trim();
		// Without '=', indexOf gives -1 and the whole trimmed line becomes the value. The same
		// applies to every '=' field below.
		int index = str.indexOf("=");
		String cabinetName = str.substring(index + 1, str.length()).trim();
		boolean yes = group.exists(cabinetName);
		String s1 = cabinetName;
		int count = 1;
		// Appends the first free suffix so the name is unique in group. If "A" and "A_1" exist,
		// the result is "A_2".
		while(yes)
		{
			cabinetName = s1 + "_" + count;
			yes = group.exists(cabinetName);
			count++;
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String cabinetType = str.substring(index + 1, str.length()).trim();
		
		str = in.readLine().trim();
		int index1 = str.indexOf("(");
		int index2 = str.indexOf(")", index1 + 1);
		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
		String s2;
		// Without both parentheses, the color keeps the blackSpeaker default. With them, three
		// comma-separated values are required, and fewer throws NoSuchElementException.
		if(index1 != -1 && index2 != -1)
		{
			String s = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim();
			cabinetColor.x = Float.parseFloat(x);
			cabinetColor.y = Float.parseFloat(y);
			cabinetColor.z = Float.parseFloat(z);
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String x1 = str.substring(index + 1, str.length()).trim();
		double referenceLocation_x = Double.parseDouble(x1);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String y1 = str.substring(index + 1, str.length()).trim();
		double referenceLocation_y = Double.parseDouble(y1);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String z1 = str.substring(index + 1, str.length()).trim();
		double referenceLocation_z = Double.parseDouble(z1);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String vAngle1 = str.substring(index + 1, str.length()).trim();
		double referenceLocation_vAngle = Double.parseDouble(vAngle1);
		
		// The side angle line is optional. When present it is parsed and another line is read for
		// the horizontal angle. When absent, the line already read is the horizontal angle and the
		// side angle stays 0.
		str = in.readLine().trim();
		double referenceLocation_sAngle = 0;
		if(str.startsWith("referenceLocation Side Angle"))
		{
			index = str.indexOf("=");
			String sAngle1 = str.substring(index + 1, str.length()).trim();
			referenceLocation_sAngle = Double.parseDouble(sAngle1);
			str = in.readLine().trim(); // read again to get hAngle...
		}
		
		index = str.indexOf("=");
		String hAngle = str.substring(index + 1, str.length()).trim();
		double referenceLocation_hAngle = Double.parseDouble(hAngle);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String activated1 = str.substring(index + 1, str.length()).trim();
		boolean activated = false;
		if(activated1.equalsIgnoreCase("true"))
		{
			activated = true;
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String mainAttenuation1 = str.substring(index + 1, str.length()).trim();
		double mainAttenuation = Double.parseDouble(mainAttenuation1);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String mainDelay1 = str.substring(index + 1, str.length()).trim();
		double mainDelay = Double.parseDouble(mainDelay1);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String polarity1 = str.substring(index + 1, str.length()).trim();
		boolean polarity = false;
		if(polarity1.equalsIgnoreCase("true"))
		{
			polarity = true;
		}
		
		str = in.readLine().trim();
		Vector3d rayVec = null;
		// The rayVec line is optional. When absent, str already holds the reference1 line parsed
		// below. rayVec stays null unless the parentheses hold exactly three values.
		if(str.startsWith("rayVec ="))
		{
			index1 = str.indexOf("(");
			index2 = str.indexOf(")", index1 + 1);
			if(index1 != -1 && index2 != -1)
			{
				String s = str.substring(index1 + 1, index2);
				StringTokenizer tok = new StringTokenizer(s , ",");
				if(tok.countTokens() == 3)
				{
					rayVec = new Vector3d();
					String x = tok.nextToken().trim();
					String y = tok.nextToken().trim();
					String z = tok.nextToken().trim();
					rayVec.x = Double.parseDouble(x);
					rayVec.y = Double.parseDouble(y);
					rayVec.z = Double.parseDouble(z);
				}
			}
			str = in.readLine().trim();
		}
		
		index1 = str.indexOf("(");
		index2 = str.indexOf(")", index1 + 1);
		Point3d reference1 = null;
		// Each point stays null unless both parentheses are found and exactly three
		// comma-separated values lie between them.
		if(index1 != -1 && index2 != -1)
		{
			String s = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s , ",");
			if(tok.countTokens() == 3)
			{
				reference1 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				reference1.x = Double.parseDouble(x);
				reference1.y = Double.parseDouble(y);
				reference1.z = Double.parseDouble(z);
			}
		}
		
		str = in.readLine().trim();
		index1 = str.indexOf("(");
		index2 = str.indexOf(")", index1 + 1);
		Point3d reference2 = null;
		if(index1 != -1 && index2 != -1)
		{
			s2 = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s2 , ",");
			if(tok.countTokens() == 3)
			{
				reference2 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				reference2.x = Double.parseDouble(x);
				reference2.y = Double.parseDouble(y);
				reference2.z = Double.parseDouble(z);
			}
		}
		
		str = in.readLine().trim();
		index1 = str.indexOf("(");
		index2 = str.indexOf(")", index1 + 1);
		Point3d worldReference1 = null;
		if(index1 != -1 && index2 != -1)
		{
			String s = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s , ",");
			if(tok.countTokens() == 3)
			{
				worldReference1 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				worldReference1.x = Double.parseDouble(x);
				worldReference1.y = Double.parseDouble(y);
				worldReference1.z = Double.parseDouble(z);
			}
		}
		
		str = in.readLine().trim();
		index1 = str.indexOf("(");
		index2 = str.indexOf(")", index1 + 1);
		Point3d worldReference2 = null;
		if(index1 != -1 && index2 != -1)
		{
			String s = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s , ",");
			if(tok.countTokens() == 3)
			{
				worldReference2 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				worldReference2.x = Double.parseDouble(x);
				worldReference2.y = Double.parseDouble(y);
				worldReference2.z = Double.parseDouble(z);
			}
		}
		
		str = in.readLine().trim();
		index1 = str.indexOf("(");
		index2 = str.indexOf(")", index1 + 1);
		Point3d centerOfGravity = null;
		if(index1 != -1 && index2 != -1)
		{
			String s = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s , ",");
			if(tok.countTokens() == 3)
			{
				centerOfGravity = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				centerOfGravity.x = Double.parseDouble(x);
				centerOfGravity.y = Double.parseDouble(y);
				centerOfGravity.z = Double.parseDouble(z);
			}
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String installationType = str.substring(index + 1, str.length()).trim();
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String frameName = str.substring(index + 1, str.length()).trim();
						
		str = in.readLine().trim();
		index = str.indexOf("=");
		String hasMirror2 = str.substring(index + 1, str.length()).trim();
		// These four flags default to true and only a literal "false", in any case, clears them.
		// activated and polarity work the other way: they are set only by "true".
		boolean hasMirror = true;
		if(hasMirror2.equalsIgnoreCase("false"))
		{
			hasMirror = false;
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String hasSymmetry2 = str.substring(index + 1, str.length()).trim();
		boolean hasSymmetry = true;
		if(hasSymmetry2.equalsIgnoreCase("false"))
		{
			hasSymmetry = false;
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String isMirror2 = str.substring(index + 1, str.length()).trim();
		boolean isMirror = true;
		if(isMirror2.equalsIgnoreCase("false"))
		{
			isMirror = false;
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String isSymmetry2 = str.substring(index + 1, str.length()).trim();
		boolean isSymmetry = true;
		if(isSymmetry2.equalsIgnoreCase("false"))
		{
			isSymmetry = false;
		}
													
		ReferenceLocation referenceLocation = new ReferenceLocation(referenceLocation_x, referenceLocation_y, referenceLocation_z, referenceLocation_vAngle, referenceLocation_hAngle);
		// The constructor takes no side angle, so it is set afterwards.
		referenceLocation.setSAngle(referenceLocation_sAngle);

		// The box record follows directly after the flag lines in the stream. It must be read
		// before the frame check, which needs its type.
		Box box = getPointBox(in);
		
		// Check if frame is valid
		Frame frame = Frames.getFrames().getFrame(frameName);
		// An unknown frame name falls back to the default point frame for the box type.
		if(frame == null)
		{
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
		symmetry.setSymmetry(point);
		symmetry.setIsMirror(isMirror);
		symmetry.setIsSymmetry(isSymmetry);
		symmetry.setPolarity(polarity);
		symmetry.setRayVec(rayVec);
		point.setSymmetry(symmetry);
		// The cabinet is added to group before drawing.
		group.addCabinet(symmetry);
		if(drawCabinet)
		{
			MsgHandler.getHandler().drawCabinet(symmetry);
		}
		
		readCount++;
		
		if(hasMirror)
		{
			// The mirror record follows immediately in the same stream and is linked to this
			// symmetry cabinet.
			readCount += readPointMirror(in, symmetry, group, drawCabinet);
		}
		
		return readCount;
	}

   //-----------------------------------------------------------------------------

   // Read a PointMirror parameters

   //-----------------------------------------------------------------------------
   public static int readPointMirror(BufferedReader in, Point point, CabinetGroup group, boolean drawCabinet) throws Exception {
      // Fields are read strictly in file order, one line each, and only the side angle and rayVec
      // lines may be missing. If the file ends early, readLine returns null and trim throws a
      // NullPointerException. When a line has no "=", indexOf returns -1 and the whole line
      // becomes the value, so numeric fields then fail to parse.
      int readCount = 0;
      // Skip header line
      String line = in.readLine().trim();
      // Read name
      line = in.readLine().trim();
      int equalIdx = line.indexOf("=");
      String cabinetName = line.substring(equalIdx + 1, line.length()).trim();
      boolean duplicateExists = group.exists(cabinetName);
      String baseCabinetName = cabinetName;
      int counter = 1;
      // A clashing name gets the first free numeric suffix, so if "Main" and "Main_1" are both
      // taken the cabinet is stored as "Main_2"; the loop only ends once group.exists reports no
      // match.
      while (duplicateExists) {
         cabinetName = baseCabinetName + "_" + counter;
         duplicateExists = group.exists(cabinetName);
         counter += 1;
      }
      // Read cabinetType
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
      // Read color
      line = in.readLine().trim();
      int parenOpenIdx = line.indexOf("(");
      int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
      // The default is a new copy of the black speaker color, so writing the parsed values below
      // cannot alter the shared constant. A color in parentheses with fewer than three
      // comma-separated values throws NoSuchElementException; any extra values are ignored.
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
      // Read referenceLocation x coordinate
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strX = line.substring(equalIdx + 1, line.length()).trim();
      double refX = Double.parseDouble(strX);
      // Read referenceLocation y coordinate
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strY = line.substring(equalIdx + 1, line.length()).trim();
      double refY = Double.parseDouble(strY);
      // Read referenceLocation z coordinate
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strZ = line.substring(equalIdx + 1, line.length()).trim();
      double refZ = Double.parseDouble(strZ);
      // Read referenceLocation VAngle
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strVAngle = line.substring(equalIdx + 1, line.length()).trim();
      double vAngle = Double.parseDouble(strVAngle);
      // Read referenceLocation Side Angle
      line = in.readLine().trim();
      double sAngle = 0;
      // The side angle line is optional. When it is absent, sAngle stays 0 and the line already
      // read is the horizontal angle line, so no further line may be read here.
      if (line.startsWith("referenceLocation Side Angle")) {
         equalIdx = line.indexOf("=");
         String strSAngle = line.substring(equalIdx + 1, line.length()).trim();
         sAngle = Double.parseDouble(strSAngle);
         // Read referenceLocation HAngle
         line = in.readLine().trim();
      }
      equalIdx = line.indexOf("=");
      String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
      double hAngle = Double.parseDouble(strHAngle);
      // Active
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strActivated = line.substring(equalIdx + 1, line.length()).trim();
      boolean activated = false;
      // Only "true" in any case switches this on; any other text, including a typo, leaves it
      // false.
      if (strActivated.equalsIgnoreCase("true")) {
         activated = true;
      }
      // Main attenuation
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strMainAttenuation = line.substring(equalIdx + 1, line.length()).trim();
      double mainAttenuation = Double.parseDouble(strMainAttenuation);
      // Main delay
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
      // RayVec
      line = in.readLine().trim();
      Vector3d rayVec = null;
      // The rayVec line is optional and is recognised only by this exact prefix. Only when it
      // matches is the next line read, so otherwise the current line is taken as Reference1 below.
      // A vector without exactly three values stays null but still consumes its line.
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
      // Reference1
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
      // Reference2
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
      // WorldReference1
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
      // WorldReference2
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
      // CenterOfGravity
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
      // InstallationType
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String installationType = line.substring(equalIdx + 1, line.length()).trim();
      // Frame
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String frameName = line.substring(equalIdx + 1, line.length()).trim();
      // HasMirror
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
      // The opposite default applies here: anything except "false" in any case counts as true. The
      // same holds for the three flags below.
      boolean hasMirror = true;
      if (strHasMirror.equalsIgnoreCase("false")) {
         hasMirror = false;
      }
      // HasSymmetry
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

      ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);
      referenceLocation.setSAngle(sAngle);

      Box box = getPointBox(in);

	   // Get 'Frame'
	   Frame frame=Frames.getFrames().getFrame(frameName);
	   // default frame name with type
	   if (frame==null) {
	      // An unknown or empty frame name falls back to the default point frame for this box
	      // type, so the cabinet always gets a frame when the default exists.
	      frame=Frames.getFrames().getDefaultPointFrame(box.getType());
	   }
      // Create PointMirror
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
      // Setting the link on both objects (mirror.setMirror above and point.setMirror here) keeps
      // the pair pointing at each other; setting only one side would leave the original point
      // unaware of its mirror.
      point.setMirror(mirror);
      // The cabinet is added to the group before it is drawn and before its symmetry is read, so
      // the symmetry reader sees this name in the group when it resolves duplicates.
      group.addCabinet(mirror);
      if (drawCabinet) {
         MsgHandler.getHandler().drawCabinet(mirror);
      }
      // The count covers this mirror plus every cabinet added by the symmetry reader, so the
      // caller can track how many cabinets this block produced.
      readCount += 1;
      // Read PointMirror symmetry
      if (hasSymmetry)
         readCount += readPointSymmetry(in, mirror, group, drawCabinet);
      return readCount;
   }

   //-----------------------------------------------------------------------------

   // Read a point box

   //-----------------------------------------------------------------------------
   public static Box getPointBox(BufferedReader in) throws Exception {
		// Skip header line
		String line=in.readLine().trim();
		// Read BoxType
		line=in.readLine().trim();
		int equalIdx=line.indexOf("=");
		String boxType=line.substring(equalIdx+1, line.length()).trim();
		// This only normalises the letter case of the plain type names; any other text is kept as
		// written.
		if (boxType.equalsIgnoreCase("P 15")) {
			boxType="P 15";
		} else if (boxType.equalsIgnoreCase("P 12")) {
			boxType="P 12";
		} else if (boxType.equalsIgnoreCase("P 8")) {
			boxType="P 8";
		}
		// Read Preset (optional)
		line = in.readLine().trim();
		String strPreset = Preset.NONE;
		// The preset line is optional. Without it the preset stays Preset.NONE and the current
		// line is already the display angle line.
		if (line.startsWith("preset =")) {
			equalIdx = line.indexOf("=");
			strPreset = line.substring(equalIdx + 1, line.length()).trim();
			// Read angle (display)
			line = in.readLine().trim();
		}
		// Map combined box type names to box type and preset
		if (boxType.equalsIgnoreCase("P 8 60x90")) {
			boxType="P 8";
			strPreset=Preset.P90x60;
		} else if (boxType.equalsIgnoreCase("P 12 40x60")) {
			boxType="P 12";
			strPreset=Preset.P60x40;
		} else if (boxType.equalsIgnoreCase("P 15 40x60")) {
			boxType="P 15";
			strPreset=Preset.P60x40;
		}
		// Read Angle (display)
		equalIdx=line.indexOf("=");
		String strDisplayAngle=line.substring(equalIdx+1, line.length()).trim();
		double displayAngle=Double.parseDouble(strDisplayAngle);
		// Read angle (real)
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strRealAngle=line.substring(equalIdx+1, line.length()).trim();
		double realAngle=Double.parseDouble(strRealAngle);
		// Read angle (sum)
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strSumAngle=line.substring(equalIdx+1, line.length()).trim();
		double sumAngle=Double.parseDouble(strSumAngle);
		Angle boxAngle=new Angle(displayAngle, realAngle, sumAngle);
		//  Read rayVec
		line=in.readLine().trim();
		Vector3d rayVec=null;
		if (line.startsWith("rayVec =")) {
			int parenOpenIdx = line.indexOf("(");
			int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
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
		// Read Box Attenuation
		equalIdx=line.indexOf("=");
		String strAttenuation=line.substring(equalIdx+1, line.length()).trim();
		double attenuation=Double.parseDouble(strAttenuation);
		// Read AngleStep
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strAngleStep=line.substring(equalIdx+1, line.length()).trim();
		// The angle step must be a whole number; a value like "2.5" throws NumberFormatException.
		int angleStep=Integer.parseInt(strAngleStep);
		// Read Gap
		line=in.readLine().trim();
		// This line must contain both parentheses. The text between them may be the word null,
		// case-insensitive, which leaves the value null, as does any count other than three
		// values. The same rules apply to the three point lines below.
		int parenOpenIdx=line.indexOf("(");
		int parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		String strGap=line.substring(parenOpenIdx+1, parenEndIdx);
		StringTokenizer tok=new StringTokenizer(strGap,",");
		Point3d gap=null;
		if (!strGap.equalsIgnoreCase("null")&&(tok.countTokens()==3)) {
			gap=new Point3d();
			String pX=tok.nextToken().trim();
			String pY=tok.nextToken().trim();
			String pZ=tok.nextToken().trim();
			gap.x=Double.parseDouble(pX);
			gap.y=Double.parseDouble(pY);
			gap.z=Double.parseDouble(pZ);
		}
		// Read HangingPoint
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		String strHangingPoint=line.substring(parenOpenIdx+1, parenEndIdx);
		tok=new StringTokenizer(strHangingPoint,",");
		Point3d hangingPoint=null;
		if (!strHangingPoint.equalsIgnoreCase("null")&&(tok.countTokens()==3)) {
			hangingPoint=new Point3d();
			String pX=tok.nextToken().trim();
			String pY=tok.nextToken().trim();
			String pZ=tok.nextToken().trim();
			hangingPoint.x=Double.parseDouble(pX);
			hangingPoint.y=Double.parseDouble(pY);
			hangingPoint.z=Double.parseDouble(pZ);
		}
		// Read centerOfGravity
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		String strCenterOfGravity=line.substring(parenOpenIdx+1, parenEndIdx);
		tok=new StringTokenizer(strCenterOfGravity,",");
		Point3d centerOfGravity=null;
		if (!strCenterOfGravity.equalsIgnoreCase("null")&&(tok.countTokens()==3)) {
			centerOfGravity=new Point3d();
			String pX=tok.nextToken().trim();
			String pY=tok.nextToken().trim();
			String pZ=tok.nextToken().trim();
			centerOfGravity.x=Double.parseDouble(pX);
			centerOfGravity.y=Double.parseDouble(pY);
			centerOfGravity.z=Double.parseDouble(pZ);
		}
		// Read referencePoint
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		String strReferencePoint=line.substring(parenOpenIdx+1, parenEndIdx);
		tok=new StringTokenizer(strReferencePoint,",");
		Point3d referencePoint=null;
		if (!strReferencePoint.equalsIgnoreCase("null")&&(tok.countTokens()==3)) {
			referencePoint=new Point3d();
			String pX=tok.nextToken().trim();
			String pY=tok.nextToken().trim();
			String pZ=tok.nextToken().trim();
			referencePoint.x=Double.parseDouble(pX);
			referencePoint.y=Double.parseDouble(pY);
			referencePoint.z=Double.parseDouble(pZ);
		}
		// Read twoDReferencePoint
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		String strTwoDReferencePoint=line.substring(parenOpenIdx+1, parenEndIdx);
		tok=new StringTokenizer(strTwoDReferencePoint,",");
		Point3d twoDReferencePoint=null;
		if (!strTwoDReferencePoint.equalsIgnoreCase("null")&&(tok.countTokens()==3)) {
			twoDReferencePoint=new Point3d();
			String pX=tok.nextToken().trim();
			String pY=tok.nextToken().trim();
			String pZ=tok.nextToken().trim();
			twoDReferencePoint.x=Double.parseDouble(pX);
			twoDReferencePoint.y=Double.parseDouble(pY);
			twoDReferencePoint.z=Double.parseDouble(pZ);
		}
		// Read ZoneID
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String zoneID=line.substring(equalIdx+1, line.length()).trim();
		// Read Polarity
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strPolarity=line.substring(equalIdx+1, line.length()).trim();
		boolean polarity=false;
		if (strPolarity.equalsIgnoreCase("true")) {
			polarity=true;
		}
		// Create box
		Box box=new Box(boxType,strPreset,boxAngle,attenuation);
		// The gain is set from the same attenuation value already passed to the constructor.
		box.setGain(attenuation);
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
   * Reads one line-source array from a fixed sequence of lines, one value per line, so the order
   * of the reads below must match the file layout exactly. Each "key = value" value is the text
   * after the first '='; a line with no '=' is taken whole. Returns the number of mirror and
   * symmetry cabinets read after this one, 0 when neither flag is set.
   */
  public static int readYArray(BufferedReader in, String cabinetName, 
          CabinetGroup group, boolean drawCabinet) throws Exception {
    // read cabinet color
    
    int mirrorsReadCount = 0;
    
    
    String line = in.readLine().trim();
    int parenOpenIdx = line.indexOf("(");
    // The search for ')' starts after '('. When '(' is missing it starts at index 0, and the -1
    // check below still rejects the line.
    int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    
    // A fresh Color3f copied from the shared black, so the assignments below never alter
    // Colors.blackSpeaker. It stays black when the line has no parenthesised color.
    Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, 
                         Colors.blackSpeaker.y, 
                         Colors.blackSpeaker.z);
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
      StringTokenizer tok = new StringTokenizer(strColor, ",");
      String x = tok.nextToken().trim();
      String y = tok.nextToken().trim();
      String z = tok.nextToken().trim();
      cabinetColor.x = Float.parseFloat(x);
      cabinetColor.y = Float.parseFloat(y);
      cabinetColor.z = Float.parseFloat(z);
    }
   
    line = in.readLine().trim();
    int equalIdx = line.indexOf("=");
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
    
    //  read activated
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strActivated = line.substring(equalIdx + 1, line.length()).trim();
    boolean activated = false;    
    // Any value other than "true" (ignoring case), including an empty one, leaves the array
    // deactivated.
    if (strActivated.equalsIgnoreCase("true")) activated = true;
    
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
    
    // read stackTopArrayPoint
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d stackTopArrayPoint = null;    
    // A point is set only for exactly three comma-separated components inside the parentheses.
    // Otherwise it stays null, as it does when the parentheses are missing.
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strTAP = line.substring(parenOpenIdx+1, parenEndIdx);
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

    // read bottomArrayPoint
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d bottomArrayPoint = null;    
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strBAP = line.substring(parenOpenIdx+1, parenEndIdx);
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
        
    // read reference1
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d reference1 = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strRef1 = line.substring(parenOpenIdx+1, parenEndIdx);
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
            
    // read reference2
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d reference2 = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strRef2 = line.substring(parenOpenIdx+1, parenEndIdx);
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
            
    // read worldReference1
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d worldReference1 = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strWRef1 = line.substring(parenOpenIdx+1, parenEndIdx);      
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

    // read worldReference2
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d worldReference2 = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strWRef2 = line.substring(parenOpenIdx+1, parenEndIdx);      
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
    
    /*
     * Read center of gravity
    */
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d centerOfGravity = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strCenterOfGravity = line.substring(parenOpenIdx+1, parenEndIdx);      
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
        
    // constraints 1 & 2    
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
    double constraint1 = Double.parseDouble(strConstraint1);
    
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
    double constraint2 = Double.parseDouble(strConstraint2);
    
    /*
     * Read TwoDCenterOfGravity, TwoDConstraint1 & TwoDConstraint2
    */
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    
    Point3d twoDCenterOfGravity = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strTwoDCenterOfGravity = line.substring(parenOpenIdx+1, parenEndIdx);      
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
    // maxConstraint1 & maxConstraint2 are optional; files without them go
    // straight to installationType and keep the default hoist limit
    double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
    if (!line.startsWith("installationType")) {
      // max constraints 1 & 2    
      equalIdx = line.indexOf("=");
      String strMaxConstraint1 = line.substring(equalIdx + 1, line.length()).trim();
      maxConstraint1 = Double.parseDouble(strMaxConstraint1);

      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strMaxConstraint2 = line.substring(equalIdx + 1, line.length()).trim();
      maxConstraint2 = Double.parseDouble(strMaxConstraint2);
      
      // Both branches leave the installationType line in line, ready for the read below.
      line = in.readLine().trim();
    }
    
    // read installationType
    equalIdx = line.indexOf("=");
    String installationType = line.substring(equalIdx + 1, line.length()).trim();
    line = in.readLine().trim();
    // read hangingType
    equalIdx = line.indexOf("=");
    String strHangingType = line.substring(equalIdx + 1, line.length()).trim();
    // The hanging type must be a plain integer; Integer.parseInt rejects decimals such as "1.0".
    int hangingType = Integer.parseInt(strHangingType);

    // read frameName
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String frameName = line.substring(equalIdx + 1, line.length()).trim();
    
    // read frontLength
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strFrontLength = line.substring(equalIdx + 1, line.length()).trim();
    double frontLength = Double.parseDouble(strFrontLength);
    
    // read hangingPoint
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d hangingPoint = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strHangingPoint = line.substring(parenOpenIdx+1, parenEndIdx);      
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
    
    // read oneBracket
    line = in.readLine().trim();
    parenOpenIdx = line.indexOf("(");
    parenEndIdx = line.indexOf(")", parenOpenIdx+1);

    Point3d oneBracket = null;
    if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
      String strOneBracket= line.substring(parenOpenIdx+1, parenEndIdx);      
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
    // Unlike activated and polarity, these four flags default to true: only the text "false"
    // clears them.
    boolean hangingNotPossible = true;
    if (strHangingNotPossible.equalsIgnoreCase("false")) hangingNotPossible = false;
            
    // read hasMirror, hasSymmetry, isMirror & isSymmetry
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
    boolean hasMirror = true;
    if (strHasMirror.equalsIgnoreCase("false")) hasMirror = false;
        
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
    boolean hasSymmetry = true;
    if (strHasSymmetry.equalsIgnoreCase("false")) hasSymmetry = false;
            
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
    boolean isMirror = true;
    if (strIsMirror.equalsIgnoreCase("false")) isMirror = false;

    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
    boolean isSymmetry = true;
    if (strIsSymmetry.equalsIgnoreCase("false")) isSymmetry = false;
    
    line = in.readLine().trim();
    equalIdx = line.indexOf("=");
    String strNumBoxes = line.substring(equalIdx+1, line.length()).trim();
    int numBoxes = Integer.parseInt(strNumBoxes);
        
    // Built from the first five values read: position x, y, z, then vertical and horizontal angle.
    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, 
        vAngle, hAngle);
    
    List<Box> boxList = new ArrayList<Box>();
    if (numBoxes > 0) {
      // The boxes follow the numBoxes line directly in the stream. They must be read before the
      // frame lookup, because the fallback frame depends on the first box's type.
      addYArrayBoxes(in, numBoxes, boxList, mainAttenuation);
    }
    Frame frame = Frames.getFrames().getFrame(frameName);
    boolean updateAngles = false;
    if (frame == null) {
      // These three standard frame names keep their stored angles when missing. Any other missing
      // frame has its angles recomputed.
      if (!frameName.equalsIgnoreCase("Standard Frame For E-218")
              && !frameName.equalsIgnoreCase("Standard Frame For E-219")
              && !frameName.equalsIgnoreCase("Standard Frame For E-119")) {
        updateAngles = true;
      }
      
      
      // Requires at least one box: when the frame is missing, the default frame is chosen by the
      // first box's type.
      String boxType = boxList.get(0).getType();
      // Only "Flown" and "Stack" have a default frame; any other installation type leaves the
      // frame null.
      if (installationType.equalsIgnoreCase("Flown")) {
        frame = Frames.getFrames().getDefaultFlownFrame(boxType);
      }
      else if (installationType.equalsIgnoreCase("Stack")) {
        frame = Frames.getFrames().getDefaultStackingFrame(boxType);
      }
      // Each missing frame name is listed once, however many cabinets use it.
      if (!frameNotFoundList.contains(frameName)){
          frameNotFoundList.add(frameName);
      }
      // The group list and cabinet list grow together, so the same index in both refers to one
      // cabinet. The pair is skipped when it is already recorded.
      if (!alreadyAddedFrameNotFound(group.getName(), cabinetName)) {
        frameNotFoundCabinetGroupList.add(group.getName());
        frameNotFoundCabinetList.add(cabinetName);
      }
    }
    if (installationType.equalsIgnoreCase("Flown")) {
      // A flown array also reads its first box here, so flown arrays need at least one box even
      // when the frame is found.
      Box topBox = boxList.get(0);
      String boxType = topBox.getType();
      // The angle is compared through its display value, so the check matches what the user sees
      // as 0.
      if (boxType.equals("S 10") && topBox.getAngle().getDisplayValue() == 0.0) {
        // a flown S 10 whose top box angle is 0 gets its angles recomputed
        updateAngles = true;
      }
    }
    // The cabinet type is always LineSource for arrays read here, whatever the file says.
    YArray yArray = new YArray(cabinetName, group.getName(), mainAttenuation, 
        mainDelay, referenceLocation, boxList, activated);
    yArray.setColor(cabinetColor);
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
    // Runs after every setter, so the recomputation sees the final frame, boxes and installation
    // type.
    if (updateAngles) {
      updateYArrayAnglesWoGUIAnd3DUpdate(0, yArray);
    }
    try {
      // Frame data is loaded after any angle update so it reflects the recomputed angles.
      Util.updateFrameData(yArray);
    }
    catch (Exception exc) {
      // frame data could not be loaded; the array is kept without it
    }
    // The array is added to its group before its mirror and symmetry are read, so those readers
    // find it already in the group.
    group.addCabinet(yArray);    
    if (drawCabinet) { 
      MsgHandler.getHandler().drawCabinet(yArray);
    }

    // The mirror's lines follow this array's boxes, and any symmetry block comes after it. Reading
    // them in the other order would misparse the stream.
    if (hasMirror) {
        mirrorsReadCount += readYArrayMirror(in, yArray, group, drawCabinet);
    }

    if (hasSymmetry) {
        mirrorsReadCount += readYArraySymmetry(in, yArray, group, drawCabinet);
    }

    // The total covers only cabinets read by the two helpers above; this array itself is not
    // counted.
    return mirrorsReadCount;
  }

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

	/**
	 * Reads in a Array Mirror from the Array/Subwoofer File.
	 * @param in Reader.
	 * @param yArray Cabinet the mirror belongs to.
	 * @param group Cabinet Group.
	 * @param drawCabinet whether the read cabinet is drawn.
	 * @return number of cabinets read, including a following symmetry.
	 * @throws Exception
	 */

	public static int readYArrayMirror(BufferedReader in,
			YArray yArray,
			CabinetGroup group,
			boolean drawCabinet) throws Exception {

		int numberSeriesCabinets = 0;

		// The mirror block has a fixed line order, and each field is read from the next line. The
		// first line is skipped and the second holds the name. A missing or reordered line shifts
		// every later field. The end of input makes trim fail on null.
		String line = in.readLine().trim();
		line = in.readLine().trim();
		// If a line has no "=", indexOf returns -1 and the whole line becomes the value.
		int equalIdx = line.indexOf("=");
		String mirrorName = line.substring(equalIdx+1, line.length()).trim();

		// If the main array has been repeated in the same array group, change the name

		boolean nameExists = group.exists(mirrorName);

		String originalName = mirrorName;

		int extraNumber = 1;
		// Find a unique name inside the group by adding a counter. For example, if "Main" exists,
		// try "Main_1", then "Main_2", and so on.
		while (nameExists) {
			mirrorName = originalName + "_" + extraNumber;
			nameExists = group.exists(mirrorName);                               
			extraNumber++;
		}

		// Get Type
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String type = line.substring(equalIdx + 1, line.length()).trim();
		// A YArray type read from the file is stored as a LineSource.
		if (type.equalsIgnoreCase(CabinetType.YArray)) {
			type = CabinetType.LineSource;
		}
		// Get Color
		line = in.readLine().trim();
		int openBracketsIdx = line.indexOf("(");     
		int closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
		// A copy of the default speaker color, so changing it below does not change the shared
		// Colors value.
		Color3f mirrorColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
		// When brackets are present, exactly three comma-separated floats are expected. Fewer
		// tokens throw.
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strColor = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strColor, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim(); 
			mirrorColor.x = Float.parseFloat(x);
			mirrorColor.y = Float.parseFloat(y);
			mirrorColor.z = Float.parseFloat(z);
		}

		// Fetch the reference location values
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strReferenceX = line.substring(equalIdx+1, line.length()).trim();
	    double refX = Double.parseDouble(strReferenceX);
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strReferenceY = line.substring(equalIdx+1, line.length()).trim();
	    double refY = Double.parseDouble(strReferenceY);
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strReferenceZ = line.substring(equalIdx+1, line.length()).trim();
	    double refZ = Double.parseDouble(strReferenceZ);
	    // Fetch the reference location angles
	    line = in.readLine().trim(); 
	    equalIdx = line.indexOf("=");
	    String strReferenceVAngle = line.substring(equalIdx+1, line.length()).trim();
	    double refVAngle = Double.parseDouble(strReferenceVAngle);
	    line = in.readLine().trim(); 
	    equalIdx = line.indexOf("=");
	    String strReferenceHAngle = line.substring(equalIdx+1, line.length()).trim();
	    double refHAngle = Double.parseDouble(strReferenceHAngle);
	    // Get activated
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strActivated = line.substring(equalIdx+1, line.length()).trim();
	    // Only a case-insensitive "true" turns this on. Any other value leaves it false.
	    boolean activated = false;
	    if (strActivated.equalsIgnoreCase("true")) {
	    	activated = true;
	    }
	    // Fetch the main gain value
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strMainGain = line.substring(equalIdx+1, line.length()).trim();
	    double mainGain = Double.parseDouble(strMainGain);
	    // Fetch the main delay value
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strMainDelay = line.substring(equalIdx+1, line.length()).trim();
	    double mainDelay = Double.parseDouble(strMainDelay);
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strPolarity = line.substring(equalIdx+1, line.length()).trim();
		boolean polarity = false;
		if (strPolarity.equalsIgnoreCase("true")){
			polarity = true;
		}
	    // Get stackTopArrayPoint
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    // Each point stays null unless the line has brackets holding exactly three values. Any
	    // other count is skipped without an error.
	    Point3d stackTopArrayPoint = null;;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strStackTopArrayPoint = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strStackTopArrayPoint, ",");
			if(tok.countTokens() == 3 ) {
				stackTopArrayPoint = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				stackTopArrayPoint.x = Double.parseDouble(x);
				stackTopArrayPoint.y = Double.parseDouble(y);
				stackTopArrayPoint.z = Double.parseDouble(z);
			}
		}
	    // Get bottomArrayPoint
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d bottomArrayPoint = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strBottomArrayPoint = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strBottomArrayPoint, ",");
			if(tok.countTokens() == 3 ) {
				bottomArrayPoint = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				bottomArrayPoint.x = Double.parseDouble(x);
				bottomArrayPoint.y = Double.parseDouble(y);
				bottomArrayPoint.z = Double.parseDouble(z);
			}
		}
	    // Get reference1
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d reference1 = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strReference1 = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strReference1, ",");
			if(tok.countTokens() == 3 ) {
				reference1 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				reference1.x = Double.parseDouble(x);
				reference1.y = Double.parseDouble(y);
				reference1.z = Double.parseDouble(z);
			}
		}
	    // Get reference2
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d reference2 = null;

		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strReference2 = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strReference2, ",");
			if(tok.countTokens() == 3 ) {
				reference2 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				reference2.x = Double.parseDouble(x);
				reference2.y = Double.parseDouble(y);
				reference2.z = Double.parseDouble(z);
			}
		}
	    // Get worldReference1
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d worldReference1 = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strWorldReference1 = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strWorldReference1, ",");
			if(tok.countTokens() == 3 ) {
				worldReference1 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				worldReference1.x = Double.parseDouble(x);
				worldReference1.y = Double.parseDouble(y);
				worldReference1.z = Double.parseDouble(z);
			}
		}
	    // Get worldReference2
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d worldReference2 = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strWorldReference2 = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strWorldReference2, ",");
			if(tok.countTokens() == 3 ) {
				worldReference2 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				worldReference2.x = Double.parseDouble(x);
				worldReference2.y = Double.parseDouble(y);
				worldReference2.z = Double.parseDouble(z);
			}
		}
		// Get Center of Gravity
		line = in.readLine().trim();
		openBracketsIdx = line.indexOf("(");     
		closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
		Point3d centerOfGravity = null;; 
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strCenterOfGravity = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strCenterOfGravity, ",");
			if(tok.countTokens() == 3 ) {
				centerOfGravity = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				centerOfGravity.x = Double.parseDouble(x);
				centerOfGravity.y = Double.parseDouble(y);
				centerOfGravity.z = Double.parseDouble(z);
			}
		}
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strConstraint1 = line.substring(equalIdx+1, line.length()).trim();
		double constraint1 = Double.parseDouble(strConstraint1);
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strConstraint2 = line.substring(equalIdx+1, line.length()).trim();
		double constraint2 = Double.parseDouble(strConstraint2);

		line = in.readLine().trim();
		openBracketsIdx = line.indexOf("(");     
		closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
		Point3d twoDCenterOfGravity = null;; 
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strTwoDCenterOfGravity = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strTwoDCenterOfGravity, ",");
			if(tok.countTokens() == 3 ) {
				twoDCenterOfGravity = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				twoDCenterOfGravity.x = Double.parseDouble(x);
				twoDCenterOfGravity.y = Double.parseDouble(y);
				twoDCenterOfGravity.z = Double.parseDouble(z);
			}
		}

		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strTwoDConstraint1 = line.substring(equalIdx+1, line.length()).trim();
		double twoDConstraint1 = Double.parseDouble(strTwoDConstraint1);
	    line = in.readLine().trim();
	    equalIdx = line.indexOf("=");
	    String strTwoDConstraint2 = line.substring(equalIdx+1, line.length()).trim();
	    double twoDConstraint2 = Double.parseDouble(strTwoDConstraint2);
		// This line is read ahead. It is either the first optional max-constraint line or the
		// installationType line.
		line = in.readLine().trim();
	    
	    // Get opt. Max Constraints
		double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT; 
		double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT; 
	    // Older files have no max constraints. Then the hoist-limit defaults are kept, and the
	    // line already read is used as the installation type below.
	    if (!line.startsWith("installationType")){
	    	equalIdx = line.indexOf("=");
	    	String strMaxConstraint1 = line.substring(equalIdx+1, line.length()).trim();
	    	maxConstraint1 = Double.parseDouble(strMaxConstraint1);
	    	line = in.readLine().trim();
		    equalIdx = line.indexOf("=");
		    String strMaxConstraint2 = line.substring(equalIdx+1, line.length()).trim();
		    maxConstraint2 = Double.parseDouble(strMaxConstraint2);
		    line = in.readLine().trim();
	    }
		// Get InstallationType
		equalIdx = line.indexOf("=");
		String strInstallationType = line.substring(equalIdx+1, line.length()).trim();
		// Get Hanging Type
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHangingType = line.substring(equalIdx+1, line.length()).trim();
		int hangingType = Integer.parseInt(strHangingType);
		// Get Frame
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String frameName =  line.substring(equalIdx+1,  line.length()).trim();
		// Get Front Length
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strFrontLength = line.substring(equalIdx+1, line.length()).trim();
		double frontLength = Double.parseDouble(strFrontLength);
	    // Get hangingPoint
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d hangingPoint = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strHangingPoint = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strHangingPoint, ",");
			if(tok.countTokens() == 3 ) {
				hangingPoint = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				hangingPoint.x = Double.parseDouble(x);
				hangingPoint.y = Double.parseDouble(y);
				hangingPoint.z = Double.parseDouble(z);
			}
		}
	    // Get oneBracket
	    line = in.readLine().trim();
	    openBracketsIdx = line.indexOf("(");     
	    closeBracketsIdx = line.indexOf(")", openBracketsIdx+1);
	    Point3d oneBracket = null;
		if (openBracketsIdx != -1 && closeBracketsIdx != -1) {
			String strOneBracket = line.substring(openBracketsIdx+1, closeBracketsIdx);
			StringTokenizer tok = new StringTokenizer(strOneBracket, ",");
			if(tok.countTokens() == 3 ) {
				oneBracket = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim(); 
				oneBracket.x = Double.parseDouble(x);
				oneBracket.y = Double.parseDouble(y);
				oneBracket.z = Double.parseDouble(z);
			}
		}
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHangingNotPossible = line.substring(equalIdx+1, line.length()).trim();
		// These flags work the other way round from activated and polarity. They stay true unless
		// the value is exactly "false", ignoring case.
		boolean hangingNotPossible = true;
		if (strHangingNotPossible.equalsIgnoreCase("false")) {
			hangingNotPossible = false;
		}
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirror = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirror = true;
		if (strHasMirror.equalsIgnoreCase("false")) {
			hasMirror = false;
		}
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasSymmetry = line.substring(equalIdx+1, line.length()).trim();
		boolean hasSymmetry = true;
		if (strHasSymmetry.equalsIgnoreCase("false")) {
			hasSymmetry = false;
		}
		line = in.readLine().trim(); 
	    equalIdx = line.indexOf("=");
	    String strIsMirror = line.substring(equalIdx+1, line.length()).trim();
	    boolean isMirror = true;
	    if (strIsMirror.equalsIgnoreCase("false")){
	    	isMirror = false;
	    }
	    line = in.readLine().trim(); 
	    equalIdx = line.indexOf("=");
	    String strIsSymmetry = line.substring(equalIdx+1, line.length()).trim();
	    boolean isSymmetry = true;
	    if (strIsSymmetry.equalsIgnoreCase("false")) {
	    	isSymmetry = false;
	    }
	    line = in.readLine().trim(); 
	    equalIdx = line.indexOf("=");
	    String strNumBoxes = line.substring(equalIdx+1, line.length()).trim();
	    // The box lines come straight after this header. addYArrayBoxes reads them from the same
	    // reader, so they must be read before the symmetry that follows.
	    int numBoxes = Integer.parseInt(strNumBoxes);

	    ReferenceLocation referenceLocation = new ReferenceLocation(refX, refY, refZ, refVAngle, refHAngle);
	    // Add Boxes
	    java.util.List<Box> cabinetArray = new ArrayList<Box>();
	    // With zero boxes the list stays empty. A frame lookup that then fails would call get(0)
	    // on an empty list and throw.
	    if (numBoxes > 0) {
	        addYArrayBoxes(in, numBoxes, cabinetArray, mainGain);
	    }
	    Frame speakerFrame = Frames.getFrames().getFrame(frameName);
	    boolean updateAngles = false;
	    // An unknown frame name falls back to a default frame for the top box type. The default
	    // depends on the installation type: "Flown" or "Stack". Any other installation type leaves
	    // the frame null.
	    if (speakerFrame == null) {
	        // The angles are recomputed for the fallback frame, except for these three standard
	        // frame names.
	        if (!frameName.equalsIgnoreCase("Standard Frame For E-218") && !frameName.equalsIgnoreCase("Standard Frame For E-219") && !frameName.equalsIgnoreCase("Standard Frame For E-119")) {
	        	updateAngles = true;
	        }
	    	// If the frame name is not found, get the default frame according to the installationType
	    	Box topBox = cabinetArray.get(0);
	    	String boxType = topBox.getType();
	    	if (strInstallationType.equalsIgnoreCase("Flown")) {
	    		speakerFrame = Frames.getFrames().getDefaultFlownFrame(boxType);
	    	}
	    	else if (strInstallationType.equalsIgnoreCase("Stack")) {
	    		speakerFrame = Frames.getFrames().getDefaultStackingFrame(boxType);
	    	}
	    	// Remember the missing frame (if not already added)
	    	if (!frameNotFoundList.contains(frameName)) {
	    		frameNotFoundList.add(frameName);
	    	}
	    	if (!alreadyAddedFrameNotFound(group.getName(), mirrorName)) {
	    		// Both lists are appended together so that their indexes stay aligned.
	    		CabinetConfigUtil.frameNotFoundCabinetGroupList.add(group.getName());
	    		CabinetConfigUtil.frameNotFoundCabinetList.add(mirrorName);
	    	}
	    }
	    // A flown array whose top box is an "S 10" with a displayed angle of 0 also needs its
	    // angles recomputed.
	    if (strInstallationType.equalsIgnoreCase("Flown")) {
	    	Box topBox = cabinetArray.get(0);
	    	String boxType = topBox.getType();
	    	if (boxType.equals("S 10") && topBox.getAngle().getDisplayValue() == 0) {
	    		updateAngles  = true;
	    	}
	    }
	    // The mirror is built from the deduplicated name, not the name read from the file.
	    YArray mirror = new YArray(mirrorName, group.getName(), mainGain, mainDelay,  referenceLocation, cabinetArray, activated);
	    mirror.setColor(mirrorColor);
	    mirror.setCabinetType(type);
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

	    mirror.setInstallationType(strInstallationType);
	    mirror.setHangingType(hangingType);             
	    mirror.setFrame(speakerFrame);
	    mirror.setFrontLength(frontLength);
	    mirror.setHangingPoint(hangingPoint);
	    mirror.setOneBracket(oneBracket);
	    mirror.setHangingNotPossible(hangingNotPossible);
	    mirror.setHasMirror(hasMirror);
	    mirror.setHasSymmetry(hasSymmetry);
	    // The mirror and yArray point at each other. This link is set before the angle update and
	    // the frame-data update, which receive the mirror.
	    mirror.setMirror(yArray);
	    mirror.setIsMirror(isMirror);
	    mirror.setIsSymmetry(isSymmetry);
		mirror.setPolarity(polarity);

	    yArray.setMirror(mirror);
	    
	    // Recompute the box angles for a default frame or an S 10 top box at zero angle
	    if (updateAngles) {                                          
	    	// Runs only after every property, including the frame, is set on the mirror, because
	    	// the recomputed angles depend on them.
	    	CabinetConfigUtil.updateYArrayAnglesWoGUIAnd3DUpdate(0, mirror);
	    }
	    // Update the frame data; failures are ignored
	    try {
	    	// Any exception here is dropped. The mirror is still added and drawn with whatever
	    	// frame data it already had.
	    	Util.updateFrameData(mirror);
	    }
	    catch (Exception ex) {
	    }
	    // The mirror is added to the group only after it is fully set up. Later calls to
	    // group.exists therefore see the unique name.
	    group.addCabinet(mirror);
	    if (drawCabinet) {
	        MsgHandler.getHandler().drawCabinet(mirror);
	    }
	    // The count is 1 for this mirror, plus whatever the symmetry read returns.
	    numberSeriesCabinets = numberSeriesCabinets + 1;
	    // The symmetry block comes next in the same reader. It is read only when hasSymmetry is
	    // set; otherwise those lines are left for the caller.
	    if (hasSymmetry) {
	    	numberSeriesCabinets = numberSeriesCabinets + readYArraySymmetry(in, mirror, group, drawCabinet);
	    }
	    return numberSeriesCabinets;
	}

    /**
     * Reads one symmetry cabinet block from the reader, builds a YArray from it and links it with
     * yArray. The new cabinet is added to group and drawn if drawCabinet is set. When hasMirror is
     * true, the following mirror block is read as well. Returns the number of cabinets read: 1,
     * plus the mirror read's count.
     */
    public static int readYArraySymmetry(BufferedReader in,
                                       YArray yArray,
                                       CabinetGroup group,
                                       boolean drawCabinet) throws Exception {

        int readCount = 0;
        // The first line of the block is read and discarded; the cabinet name comes from the
        // second. Every later field is read by position, so the entries must appear in exactly
        // this order. A missing line makes readLine return null, and trim then throws.
        String line = in.readLine().trim();
        line = in.readLine().trim();
        int equalIdx = line.indexOf("=");
        // If the line has no "=", indexOf gives -1 and the whole trimmed line is taken as the
        // value. The same holds for every key=value line below.
        String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

        // Make the name unique within the group
        boolean duplicateExists = group.exists(cabinetName);
        String baseCabinetName = cabinetName;
        int counter = 1;
        // Appends _1, _2, ... until the name is free in the group. For example, if "Main" and
        // "Main_1" both exist, the cabinet is named "Main_2".
        while (duplicateExists) {
          cabinetName = baseCabinetName + "_" + counter;
          duplicateExists = group.exists(cabinetName);
          ++counter;
        }


        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String cabinetType = line.substring(equalIdx + 1, line.length()).trim();
        // A cabinet of type YArray is stored as LineSource.
        if (cabinetType.equalsIgnoreCase(CabinetType.YArray)) cabinetType = CabinetType.LineSource;

        line = in.readLine().trim();
        int parenOpenIdx = line.indexOf("(");
        // The closing parenthesis is searched only after the opening one. If there is no "(", the
        // search starts at index 0.
        int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);

        // Starts from a copy of the default speaker color, so parsed values never change
        // Colors.blackSpeaker. Without parentheses the default is kept. With parentheses, three
        // comma-separated values are required, or nextToken throws.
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


        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHAngle = line.substring(equalIdx + 1, line.length()).trim();
        double hAngle = Double.parseDouble(strHAngle);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strActivated = line.substring(equalIdx + 1, line.length()).trim();
        boolean activated = false;
        // Only "true" (any case) sets activated; any other text leaves it false. Polarity below
        // follows the same rule.
        if (strActivated.equalsIgnoreCase("true")) activated = true;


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
        if (strPolarity.equalsIgnoreCase("true")) polarity = true;


        line = in.readLine().trim();
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);

        // The point stays null unless the parentheses hold exactly three comma-separated values.
        // The same rule applies to every point read below.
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

        // Optional max hoist constraint data
        double maxConstraint1 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        double maxConstraint2 = MainPanelDisplay.DEFAULT_HOIST_LIMIT;
        // The two max hoist constraint lines are optional. They are taken to be present only when
        // this line does not start with "installationType". Otherwise both limits stay at
        // MainPanelDisplay.DEFAULT_HOIST_LIMIT and this line is reused as the installation type
        // below.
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


        // In both branches above, line now holds the installationType entry, so no read is done
        // here.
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
        // These flags default to true, and only "false" (any case) clears them. This is the
        // reverse of activated and polarity.
        boolean hangingNotPossible = true;
        if (strHangingNotPossible.equalsIgnoreCase("false")) hangingNotPossible = false;

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirror = true;
        if (strHasMirror.equalsIgnoreCase("false")) hasMirror = false;

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasSymmetry = true;
        if (strHasSymmetry.equalsIgnoreCase("false")) hasSymmetry = false;

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirror = true;
        if (strIsMirror.equalsIgnoreCase("false")) isMirror = false;

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSymmetry = true;
        if (strIsSymmetry.equalsIgnoreCase("false")) isSymmetry = false;

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
        int numBoxes = Integer.parseInt(strNumBoxes);

        // Position and the vertical and horizontal angles are combined into the reference location
        // before the boxes are read.
        ReferenceLocation referenceLocation =
            new ReferenceLocation(refX, refY, refZ, vAngle, hAngle);

        List<Box> boxList = new ArrayList<Box>();
        // The box lines follow immediately. They are read only when the count is positive;
        // otherwise the box list stays empty.
        if (numBoxes > 0) {
          addYArrayBoxes(in, numBoxes, boxList, mainAttenuation);
        }

        Frame frame = Frames.getFrames().getFrame(frameName);
        boolean updateAngles = false;

        // If the named frame is not known, a default flown or stacking frame for the top box type
        // is used instead. Any other installation type leaves frame null. Angles are recomputed
        // unless the name is one of the three standard frames listed.
        if (frame == null) {
          if (!frameName.equalsIgnoreCase("Standard Frame For E-218") &&
              !frameName.equalsIgnoreCase("Standard Frame For E-219") &&
              !frameName.equalsIgnoreCase("Standard Frame For E-119")) {
            updateAngles = true;
          }
          String boxType = boxList.get(0).getType();
          if (installationType.equalsIgnoreCase("Flown")) {
            frame = Frames.getFrames().getDefaultFlownFrame(boxType);
          }
          else if (installationType.equalsIgnoreCase("Stack")) {
            frame = Frames.getFrames().getDefaultStackingFrame(boxType);
          }

          // Each missing frame name is recorded only once, however many cabinets refer to it.
          if (!frameNotFoundList.contains(frameName)) {
              frameNotFoundList.add(frameName);
          }

          // Group name and cabinet name are appended together, so the two lists stay parallel:
          // index i of one belongs with index i of the other.
          if (!alreadyAddedFrameNotFound(group.getName(), cabinetName)) {
              frameNotFoundCabinetGroupList.add(group.getName());
              frameNotFoundCabinetList.add(cabinetName);
          }
        }

        // A flown array whose top box is "S 10" and shows an angle of 0 also gets its angles
        // recomputed.
        if (installationType.equalsIgnoreCase("Flown")) {
          Box topBox = boxList.get(0);
          String boxType = topBox.getType();
          if (boxType.equals("S 10")) {
            if (topBox.getAngle().getDisplayValue() == 0) {
              updateAngles = true;
            }
          }
        }

        YArray symmetry = new YArray(cabinetName, group.getName(),
                                  mainAttenuation, mainDelay, referenceLocation, boxList, activated);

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
        // The link is set both ways: the new symmetry refers to yArray, and yArray refers back to
        // the symmetry.
        symmetry.setSymmetry(yArray);
        symmetry.setIsMirror(isMirror);
        symmetry.setIsSymmetry(isSymmetry);
        symmetry.setPolarity(polarity);
        yArray.setSymmetry(symmetry);

        // Angles are recomputed before the frame data update, before the cabinet joins the group
        // and before it is drawn, so all three see the updated angles.
        if (updateAngles) {
          updateYArrayAnglesWoGUIAnd3DUpdate(0, symmetry);
        }

        // An exception from the frame data update is dropped. The cabinet is still added to the
        // group and drawn.
        try {
          Util.updateFrameData(symmetry);
        } catch(Exception exc) {

        }
        group.addCabinet(symmetry);

        if (drawCabinet) MsgHandler.getHandler().drawCabinet(symmetry);

        // The count covers this cabinet plus whatever the mirror read returns.
        ++readCount;
        // The mirror block is expected directly after this cabinet's box lines in the same reader.
        if (hasMirror) {
          readCount += readYArrayMirror(in, symmetry, group, drawCabinet);
        }

        return readCount;
    }

    public static int addSubSymmetry(BufferedReader in,
                                      Sub sub)
        throws Exception {
      return 0;
    }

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
	   			Sub sub = baseSubArray.getSubList().get(i);
	   			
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

	/**
	 * Flown arrays use the top box (index 0); Stack arrays use the bottom box instead; any other
	 * installation type returns 0. An empty box list throws.
	 */
	public static double getYArrayTopSideAngle(YArray yArray) {
		double topSideAngle = 0;
		Box topBox = yArray.getBoxes().get(0);
		String topBoxType = topBox.getType();
		String topBoxPreset = topBox.getPreset();
		double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(topBoxType, topBoxPreset).getVerticalDirectivity();
		if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
			if (topBoxType.equalsIgnoreCase("Y10 SUB")) {
				// Y10 SUB uses a fixed 5.0 offset instead of half its vertical directivity.
				topSideAngle = topBox.getAngle().getSum() + 5.0;
			}
			else {
				// For example, an angle sum of 2 and a directivity of 10 give 7.
				topSideAngle = topBox.getAngle().getSum() + (verticalDirectivity / 2.0);
			}
		}
		else if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
			topSideAngle = getYArrayTopSideAngleStack(yArray);
		}
		return topSideAngle;
	}

	public static double getYArrayTopSideAngleStack(YArray yArray) {
		double topSideAngle = 0;
		int boxSize = yArray.getBoxes().size();
		Box bottomBox = yArray.getBoxes().get(boxSize-1);
		String bottomBoxType = bottomBox.getType();
		String bottomBoxPreset = bottomBox.getPreset();
		double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(bottomBoxType, bottomBoxPreset).getVerticalDirectivity();
		if (bottomBoxType.equalsIgnoreCase("Y10 SUB")) {
			topSideAngle = bottomBox.getAngle().getSum() + 5.0;
		}
		else {
			topSideAngle = bottomBox.getAngle().getSum() + (verticalDirectivity / 2.0);
		}
		return topSideAngle;
	}

	/**
	 * Only Flown arrays get a value; all others return 0. For example, an angle sum of -4 and a
	 * directivity of 10 give -9.
	 */
	public static double getYArrayBottomSideAngle(YArray yArray) {
		double bottomSideAngle = 0;
		int boxSize = yArray.getBoxes().size();
		Box bottomBox = yArray.getBoxes().get(boxSize-1);
		String bottomBoxType = bottomBox.getType();
		String bottomBoxPreset = bottomBox.getPreset();
		double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(bottomBoxType, bottomBoxPreset).getVerticalDirectivity();
		if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
			bottomSideAngle = bottomBox.getAngle().getSum() - (verticalDirectivity / 2.0);
		}
		return bottomSideAngle;
	}

	public static double getSubBottomSideAngle(Sub sub) {
		double bottomSideAngle = 0;
		int boxSize = sub.getBoxes().size();
		Box bottomBox = sub.getBoxes().get(boxSize-1);
		String bottomBoxType = bottomBox.getType();
		String bottomBoxPreset = bottomBox.getPreset();
		double verticalDirectivity = BoxSpecs.getBoxSpecs().getBoxSpec(bottomBoxType, bottomBoxPreset).getVerticalDirectivity();
		if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
			bottomSideAngle = bottomBox.getAngle().getSum() - (verticalDirectivity / 2.0);
		}
		return bottomSideAngle;
	}

	/**
	 * Angles are read with the box's old type and preset before it changes, so new angle steps can
	 * be picked to keep the same real angles.
	 */
	public static void setSubBoxTypeAndIndexAngle(int idx, Sub sub, Box box, String type, String preset) {
		String installationType = sub.getInstallationType();
		// get the current angle from the current box type and preset
		double previousAngle = 0;
		double nextAngle = 0;
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
		// The first box takes its step from the frame; Integer.parseInt throws if that index is
		// not numeric.
		if (idx == 0) {
			box.setType(type);
			box.setPreset(preset);
			Frame frame = sub.getFrame();
			int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
			box.setAngleStep(angleStep);
		}
		else {
			Box prevBox = sub.getBoxes().get(idx-1);
			String prevBoxType = prevBox.getType();
			String prevBoxPreset = prevBox.getPreset();
			// A step of zero is replaced by 1 before it is used to look up the previous real
			// angle.
			if (box.getAngleStep()==0) {
				box.setAngleStep(1);
			}
			// For any installation type other than Flown or Stack, both angles stay 0.
			if (installationType.equalsIgnoreCase("Flown")) {
				previousAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset).getAngle(box.getAngleStep()).getRealValue();
				if (idx < (sub.getBoxes().size()-1)) {
					Box nextBox = sub.getBoxes().get(idx+1);
					BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
					nextAngle = nextBoxSpec.getAngleInfo(box.getType(), box.getPreset()).getAngle(nextBox.getAngleStep()).getRealValue();
				}
			}
			else if (installationType.equalsIgnoreCase("Stack")) {
				previousAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(box.getAngleStep()).getRealValue();
				if (idx < (sub.getBoxes().size()-1)) {
					Box nextBox = sub.getBoxes().get(idx+1);
					BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
					nextAngle = nextBoxSpec.getAngleInfoStack(box.getType(), box.getPreset()).getAngle(nextBox.getAngleStep()).getRealValue();
				}
			}
			box.setType(type);
			box.setPreset(preset);
			boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			// The new step is chosen from the new spec so it matches the real angle that the old
			// step gave against the previous box.
			int angleStep = getAngleStep(boxSpec, prevBoxType, prevBoxPreset, previousAngle, installationType);
			box.setAngleStep(angleStep);
		}
		// The next box's step is recomputed because its angle table depends on this box's type and
		// preset, which may have just changed.
		if (idx < (sub.getBoxes().size()-1)) {
			Box nextBox = sub.getBoxes().get(idx+1);
			BoxSpec nextBoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(nextBox.getType(), nextBox.getPreset());
			int angleStep = getAngleStep(nextBoxSpec, box.getType(), box.getPreset(), nextAngle, installationType);
			nextBox.setAngleStep(angleStep);
		}
	}

	/*
	 * Returns false if the first cabinet's ref loc has a Y value of zero.
	 * Else, it returns true unless another cabinet has a ref loc whose Y value
	 * has the opposite sign of the first one.
	 */
	public static boolean onOneSideOfX(SubArray subArray) {
		boolean onOneSideOfX = true;
		Sub firstSub = subArray.getSubList().get(0);
		ReferenceLocation rL = firstSub.getReferenceLocation();
		if (rL.getY() == 0.0) {
			onOneSideOfX = false;
		}
		if (onOneSideOfX) {
			boolean positive = false;
			if (rL.getY() > 0) {
				positive = true;
			}
			if (positive) {
				for (int i=1; i<subArray.getSubList().size(); i++) {
					Sub sub = subArray.getSubList().get(i);
					ReferenceLocation refLoc = sub.getReferenceLocation();
					// Only a strictly negative Y counts as the other side; a later Y of exactly
					// zero keeps the result true.
					if (refLoc.getY() < 0) {
						onOneSideOfX = false;
						return onOneSideOfX;
					}
				}
			}
			else {
				for (int i=1; i<subArray.getSubList().size(); i++) {
					Sub sub = subArray.getSubList().get(i);
					ReferenceLocation refLoc = sub.getReferenceLocation();
					if (refLoc.getY() > 0) {
						onOneSideOfX = false;
						return onOneSideOfX;
					}
				}
			}
		}
		return onOneSideOfX;
	}

	/*
	 * Returns false if the first cabinet's ref loc has an X value of zero.
	 * Else, it returns true unless another cabinet has a ref loc whose X value
	 * has the opposite sign of the first one.
	 */
	public static boolean onOneSideOfY(SubArray subArray) {
		boolean onOneSideOfY = true;
		Sub firstSub = subArray.getSubList().get(0);
		ReferenceLocation rL = firstSub.getReferenceLocation();
		if (rL.getX() == 0.0) {
			onOneSideOfY = false;
		}
		if (onOneSideOfY) {
			boolean positive = false;
			if (rL.getX() > 0) {
				positive = true;
			}
			if (positive) {
				for (int i=1; i<subArray.getSubList().size(); i++) {
					Sub sub = subArray.getSubList().get(i);
					ReferenceLocation refLoc = sub.getReferenceLocation();
					// Only a strictly negative X counts; a later X of zero does not.
					if (refLoc.getX() < 0) {
						onOneSideOfY = false;
						return onOneSideOfY;
					}
				}
			}
			else {
				for (int i=1; i<subArray.getSubList().size(); i++) {
					Sub sub = subArray.getSubList().get(i);
					ReferenceLocation refLoc = sub.getReferenceLocation();
					if (refLoc.getX() > 0) {
						onOneSideOfY = false;
						return onOneSideOfY;
					}
				}
			}
		}
		return onOneSideOfY;
	}

	/**
	 * Returns null for any other cabinet type.
	 */
	public static Point3d getBottomArrayPoint(Cabinet cabinet) {
		Point3d bArrayPoint = null;
		if (cabinet instanceof YArray) {
			bArrayPoint = getYArrayBottomArrayPoint((YArray) cabinet);
		}
		else if (cabinet instanceof Sub) {
			bArrayPoint = getSubBottomArrayPoint((Sub) cabinet);
		}
		else if (cabinet instanceof SubArray) {
			SubArray subArray = (SubArray) cabinet;
			Sub firstSub = subArray.getSubList().get(0);
			Point3d lowestPt = CabinetConfigUtil.getSubBottomArrayPoint(firstSub);
			// Only the first getNumColumns subs are compared, so the sub list must hold at least
			// that many.
			for (int i=1; i<subArray.getNumColumns(); i++) {
				Sub sub = subArray.getSubList().get(i);
				Point3d lowPt = CabinetConfigUtil.getSubBottomArrayPoint(sub);
				// A strict comparison keeps the earliest sub when two points are equally low.
				if (lowPt.z < lowestPt.z) {
					lowestPt = Util.getCopyPoint(lowPt);
				}
			}
			bArrayPoint = Util.getCopyPoint(lowestPt);
		}
		else if (cabinet instanceof Point) {
			Point point = (Point) cabinet;
			bArrayPoint = point.getBottomLinePoint();
		}
		return bArrayPoint;
	}
}
