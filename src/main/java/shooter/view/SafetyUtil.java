/*
 * Runs the flying-safety checks for the selected Sub or YArray and raises alarms through
 * DesignMechWestPanel when a limit is passed. calcSafetyValues first clears every shared static
 * list, flag and the message. It then runs one per-type force check, but only when every box has
 * the same type. After that it runs the array weight checks, chosen by the first box's type, and
 * finally the hoist overload check. Each force check makes three passes over the boxes from index
 * 0: loads per box into parallel static lists, scaled ratios, then a scan for the first value out
 * of range. The weight checks split a summed load between two points by the lever rule, or compare
 * a total with fixed kg limits that are converted to lb in English units.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

public class SafetyUtil {
	
	/**
	 * Holds the text shown for failed weight checks. calcSafetyValues resets it to empty and most
	 * weight checks append to it. The compression branches of the two E 218/E 219 weight methods
	 * assign it outright instead, which drops any earlier text.
	 */
	public static String safetyWeightCheckMsg = "";
	
	/**
	 * Parallel per-box results of the last force check: entry i of each list belongs to box i and
	 * is appended in box order. The force checks read these lists back by index, so the lists must
	 * be empty when a check starts; calcSafetyValues clears them before dispatching.
	 */
	public static List<Double> NfbList = new ArrayList<Double>();
	public static List<Double> VfbList = new ArrayList<Double>();
	public static List<Double> NbbList = new ArrayList<Double>();
	/**
	 * Per box, the square root of the squared resolved loads minus G. Because of how Nfb and Vfb
	 * are formed, the root equals G, so each entry stays near zero; it is stored but never
	 * compared with a limit.
	 */
	public static List<Double> checkList = new ArrayList<Double>();
	/**
	 * Nfb, Vfb and Nbb of each box multiplied by 1.35, the values the ratios below divide.
	 */
	public static List<Double> Nfb_d_list = new ArrayList<Double>();
	public static List<Double> Vfb_d_list = new ArrayList<Double>();
	public static List<Double> Nbb_d_list = new ArrayList<Double>();
	/**
	 * The five ratios per box. After Util.getTwoPrecision, a ratio with absolute value of 1 or
	 * more trips alarm 3.
	 */
	public static List<Double> One_list = new ArrayList<Double>();
	public static List<Double> Two_list = new ArrayList<Double>();
	public static List<Double> Three_list = new ArrayList<Double>();
	public static List<Double> Four_list = new ArrayList<Double>();
	public static List<Double> Five_list = new ArrayList<Double>();
	/**
	 * Intermediate values per box: G, ex, a copy of the COG, L, Fzbb, the angle c in radians and
	 * degrees, and the angle b in radians and degrees.
	 */
	public static List<Double> G_list = new ArrayList<Double>();
	public static List<Double> ex_list = new ArrayList<Double>();
	public static List<Point3d> COG_list = new ArrayList<Point3d>();
	public static List<Double> L_list = new ArrayList<Double>();
	public static List<Double> Fzbb_list = new ArrayList<Double>();
	public static List<Double> c_rad_list = new ArrayList<Double>();
	public static List<Double> c_deg_list = new ArrayList<Double>();
	public static List<Double> b_rad_list = new ArrayList<Double>();
	public static List<Double> b_deg_list = new ArrayList<Double>();
	
	/**
	 * Record which per-type force check ran in the last calcSafetyValues call. They are reset to
	 * false at its start and set inside an else-if chain, so at most one is true afterwards.
	 */
	public static boolean useE12orE15Vals = false;
	public static boolean useE218orE219Vals = false;
	public static boolean useS10Values = false;
	public static boolean useE119Values = false;
	public static boolean useIS7Values = false;
	public static boolean useIS118Values = false;
	public static boolean useIS10Values = false;
	public static boolean useIS119Values = false;
	public static boolean useS7Values = false;
	public static boolean useS118Values = false;
	
	/**
	 * This function checks if the current Sub / Y_Array is safe to fly.
	 */
	public static void calcSafetyValues() {
		// Everything shared is reset before any test. A return for a non-flown array, or a call
		// with nothing selected, therefore leaves empty lists, false flags and an empty message
		// rather than results from an earlier array.
		useE12orE15Vals = false;
		useE218orE219Vals = false;
		useS10Values = false;
		useE119Values = false;
		useIS7Values = false;
		useIS118Values = false;
		useIS10Values = false;
		useIS119Values = false;
		useS7Values = false;
		useS118Values = false;
		ex_list.clear();
		COG_list.clear();
		G_list.clear();
		L_list.clear();
		Fzbb_list.clear();
		c_rad_list.clear();
		c_deg_list.clear();
		b_rad_list.clear();
		b_deg_list.clear();
		
		NfbList.clear();
		VfbList.clear();
		NbbList.clear();
		checkList.clear();
		Nfb_d_list.clear();
		Vfb_d_list.clear();
		Nbb_d_list.clear();
		One_list.clear();
		Two_list.clear();
		Three_list.clear();
		Four_list.clear();
		Five_list.clear();
		safetyWeightCheckMsg = "";

	// A selected Sub takes priority; the YArray branch runs only when no Sub is selected.
	if(DesignMechWestPanel.selectedSub != null) {		
		// Only flown installations are checked. Any other installation type returns with the
		// results just cleared and raises no alarm.
		if(!DesignMechWestPanel.selectedSub.getInstallationType().equals("Flown")) {
			return;
		}
		Sub sub = DesignMechWestPanel.selectedSub;
		// Each flag starts true and is cleared by the first box whose type differs. Example: boxes
		// [E 218, E 219, E 218] keep useE218orE219 true but clear useE119 at the first box.
		boolean useE218orE219 = true;
		boolean useE119 = true;
		boolean useIS118 = true;
		boolean useIS119 = true;
		boolean useS118 = true;
		List<Box> boxArray = sub.getBoxes();
		// Each flag stays true only if every box has the matching type. An empty box list leaves
		// every flag true, so the first branch below runs, and no array weight check follows.
		for(Box box: boxArray) {
			if(!(box.getType().equals("E 218") || box.getType().equals("E 219"))) {
				useE218orE219 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("E 119")) {
				useE119 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("IS 118")) {
				useIS118 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("IS 119")) {
				useIS119 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("S 118")) {
				useS118 = false;
				break;
			}
		}
		// At most one force check runs. For a mixed array every flag ends false, so no force check
		// runs at all, but the weight and hoist checks below still do.
		if(useE218orE219) {
			useE218orE219Vals = true;
			checkE218orE219Safety(sub);
		} else if(useE119) {
			useE119Values = true;
			checkE119Safety(sub);
		} else if(useIS118) {
			useIS118Values = true;
			checkIS118Safety(sub);
		} else if(useIS119) {
			useIS119Values = true;
			checkIS119Safety(sub);
		} else if(useS118) {
			useS118Values = true;
			checkS118Safety(sub);
		}
		// Runs for every flown Sub whatever the force-check outcome. The method does nothing
		// unless at least one box is E 218 or E 219, so a mixed array that holds such a box still
		// gets its compression check.
		checkSubE218orE219Weight(sub);
		
		// The array weight check is chosen by the first box alone, unlike the force check above,
		// which needs every box to match. Matching here ignores case.
		Box topBox = boxArray.isEmpty() ? null : (Box) boxArray.get(0);
		String boxType = topBox == null ? "" : topBox.getType();
		if(boxType.equalsIgnoreCase("E 119")) {
			checkSubE119Weight(sub);
		} else if(boxType.equalsIgnoreCase("IS 119")) {
			checkSubIS119Weight(sub);
		} else if(boxType.equalsIgnoreCase("IS 118")) {
			checkSubIS118Weight(sub);
		}
		// The hoist outcome is read back from DesignMechWestPanel.hoistOverLoaded after this call,
		// and alarm 1 is raised only when that flag is true.
		Util.checkHoistOverLoad(sub);
		if(DesignMechWestPanel.hoistOverLoaded){
			DesignMechWestPanel.processAlarm1(sub);
		}
	}
	
	else if(DesignMechWestPanel.selectedYArray != null) {
		// Same flown-only rule as in the Sub branch, with the shared results already cleared.
		if(!DesignMechWestPanel.selectedYArray.getInstallationType().equals("Flown")) {
			return;
		}	
		YArray yArray = DesignMechWestPanel.selectedYArray;
		// A YArray can take ten box families against five for a Sub. E 12/E 15, S 10, IS 7, IS 10
		// and S 7 have force checks that only this branch reaches.
		boolean useE12orE15 = true;
		boolean useE218orE219 = true;
		boolean useS10 = true;
		boolean useE119 = true;
		boolean useIS7 = true;
		boolean useIS118 = true;
		boolean useIS10 = true;
		boolean useIS119 = true;
		boolean useS7 = true;
		boolean useS118 = true;
		List<Box> boxArray = yArray.getBoxes();
		// Same all-boxes-match rule as for a Sub. An empty list leaves every flag true and gets no
		// array weight check below.
		for(Box box: boxArray) {
			if(!(box.getType().equals("E 12") || box.getType().equals("E 15"))) {
				useE12orE15 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!(box.getType().equals("E 218") || box.getType().equals("E 219"))) {
				useE218orE219 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("S 10")) {
				useS10 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("E 119")) {
				useE119 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("IS 7")) {
				useIS7 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("IS 118")) {
				useIS118 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("IS 10")) {
				useIS10 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("IS 119")) {
				useIS119 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("S 7")) {
				useS7 = false;
				break;
			}
		}
		for(Box box: boxArray) {
			if(!box.getType().equals("S 118")) {
				useS118 = false;
				break;
			}
		}
		// E 12/E 15 is tried first here, so this chain's order differs from the Sub branch; still
		// only one check runs per call.
		if(useE12orE15) {
			useE12orE15Vals = true;
			checkE12orE15Safety(yArray);
		} else if(useE218orE219) {
			useE218orE219Vals = true;
			checkE218orE219Safety(yArray);
		} else if(useS10) {
			useS10Values = true;
			checkS10Safety(yArray);
		} else if(useE119) {
			useE119Values = true;
			checkE119Safety(yArray);
		} else if(useIS7) {
			useIS7Values = true;
			checkIS7Safety(yArray);
		} else if(useIS118) {
			useIS118Values = true;
			checkIS118Safety(yArray);
		} else if(useIS10) {
			useIS10Values = true;	
			checkIS10Safety(yArray);
		} else if(useIS119) {
			useIS119Values = true;
			checkIS119Safety(yArray);	
		} else if(useS7) {
			useS7Values = true;
			checkS7Safety(yArray);
		} else if(useS118) {
			useS118Values = true;
			checkS118Safety(yArray);
		}
		// Like the Sub version, this returns early unless the array is flown and holds at least
		// one E 218 or E 219 box. It also runs when the force check above was of another type.
		checkYArrayE218orE219Weight(yArray);
		
		// Picked by the first box's type, compared ignoring case. IS 10 and IS 7 have weight
		// checks here that the Sub branch lacks.
		Box topBox = boxArray.isEmpty() ? null : (Box) boxArray.get(0);
		String boxType = topBox == null ? "" : topBox.getType();
		if(boxType.equalsIgnoreCase("E 119")) {
			checkYArrayE119Weight(yArray);
		} else if(boxType.equalsIgnoreCase("IS 10")) {
			checkIS10Weight(yArray);
		} else if(boxType.equalsIgnoreCase("IS 119")) {
			checkYArrayIS119Weight(yArray);
		} else if(boxType.equalsIgnoreCase("IS 7")) {
			checkIS7Weight(yArray);
		} else if(boxType.equalsIgnoreCase("IS 118")) {
			checkYArrayIS118Weight(yArray);
		}
		Util.checkHoistOverLoad(yArray);
		if(DesignMechWestPanel.hoistOverLoaded){
			DesignMechWestPanel.processAlarm1(yArray);
		}
	}
}


/**
 * Finds the centre of gravity of the frame plus every box. It then splits the total mass between
 * the x positions of reference2 and reference1 by the lever rule and compares the result with a kg
 * limit. For hanging type 0 it compares each share with a per-motor limit; for type 1 it compares
 * the Sub's total weight with a bracket-position limit. The frame's gravity point is first moved
 * by the reference location's V angle about reference1 through Util.RotationTranslation.
 */
public static void checkSubE119Weight(Sub sub) {
	
	double m, m_tot;
	double g, g_tot;
	
	Point3d vectorSum = new Point3d();
	Point3d COG = new Point3d();

	Point3d ppfElevation = sub.getReference1();
	Point3d framePointElevation = sub.getReference2();
	ReferenceLocation referenceLocation = sub.getReferenceLocation();
	List<Box> boxArray = sub.getBoxes();

	Frame frame = sub.getFrame();
	Point3d offsetPointFrame = Util.RotationTranslation(frame.getGravity(), referenceLocation.getVAngle(),
			ppfElevation, "Y");

	// The frame mass seeds the running total and its moved gravity point seeds the mass-weighted
	// position sum, so the COG below includes the frame.
	m_tot = frame.getWeight();

	// Frame Weight
	g_tot = m_tot * (ppfElevation.x - offsetPointFrame.x);
	vectorSum = Util.numberTimesVector(frame.getWeight(), offsetPointFrame);

	// Box Weight
	for (int index = 0; index < boxArray.size(); index++) {
		Box box = boxArray.get(index);
		
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		// Each box's base mass comes from the spec table for its type and preset. The adjustments
		// below add a fixed amount that depends on the type of the next box in the list.
		m = spec.getWeight();
		
		if(sub.getInstallationType().equalsIgnoreCase("Flown")){
			// The last box has no next box and never gets an adjustment. Example: a Y 18 of spec
			// mass 80 counts as 85 above a Y 10 and as 90 above an S 8W.
			if(index < boxArray.size()-1){
				Box nextBox = boxArray.get(index+1);
				String nextBoxType = nextBox.getType();
				
				if(boxType.equalsIgnoreCase("Y 18")){
					if(nextBoxType.equalsIgnoreCase("Y 10")||
											nextBoxType.equalsIgnoreCase("Y 10K")){
						m=m+5;
					} else if(nextBoxType.equalsIgnoreCase("S 8N")||
												nextBoxType.equalsIgnoreCase("S 8W")){
						m=m+10;
					}					
				} else if(boxType.equalsIgnoreCase("E 15")||
												boxType.equalsIgnoreCase("E 12")){
					// These two ifs are separate, but the next type cannot be both S 10 and S 8N/S
					// 8W, so at most one of them adds.
					if(nextBoxType.equalsIgnoreCase("S 10")){
						m=m+15;
					} 
					if(nextBoxType.equalsIgnoreCase("S 8N")||
							nextBoxType.equalsIgnoreCase("S 8W")){
						m=m+9;
					}						
				}else if(boxType.equalsIgnoreCase("Y 10")||
						boxType.equalsIgnoreCase("Y 10K")){
					if(nextBoxType.equalsIgnoreCase("S 8N")||
							nextBoxType.equalsIgnoreCase("S 8W")){
						m=m+9;
					}						
				}
			}

		}
		m_tot = m_tot + m;

		g = m * (ppfElevation.x - box.getCenterOfGravity().x);
		g_tot = g_tot + g;

		// Each box adds its mass times its centre of gravity to the running sum. Dividing that sum
		// by the total mass below gives the combined COG.
		Point3d offsetPoint = Util.numberTimesVector(m, box.getCenterOfGravity());
		vectorSum = Util.sumVectors(vectorSum, offsetPoint);

	}

	COG = Util.numberTimesVector(1.0 / (m_tot), vectorSum);
	// Lever rule between reference2 at x2 and reference1 at x1: C1 = m*(COG.x-x2)/(x1-x2) and C2 =
	// m*(x1-COG.x)/(x1-x2), so C1+C2 = m. Example: m_tot 600, x1 2, x2 0 and COG.x 1.5 give C1 450
	// and C2 150.
	double Contrainte_1 = (m_tot * (COG.x - framePointElevation.x)) / (ppfElevation.x - framePointElevation.x);
	double Contrainte_2 = (m_tot * (ppfElevation.x - COG.x)) / (ppfElevation.x - framePointElevation.x);

	
	// Hanging type 0 compares each share with one per-motor limit, and type 1 compares the total
	// with a position limit. Any other hanging type skips the check.
	if(sub.getHangingType() == 0){		
		double maxWeight = 740.7164;
		String UnitSt = " kg";
		// In English units the limit and both shares are converted to lb before comparing. Only
		// the limit goes through Util.getOnePrecision, and it is also the number shown in the
		// message.
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			maxWeight = Util.getOnePrecision(Util.convertKgToLb(maxWeight));
			UnitSt = " lb";
		}else{
			maxWeight = Util.getOnePrecision(maxWeight);
		}
		double Contrainte_1_disp = Contrainte_1;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			Contrainte_1_disp = Util.convertKgToLb(Contrainte_1_disp);
		} 
		double Contrainte_2_disp = Contrainte_2;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			Contrainte_2_disp = Util.convertKgToLb(Contrainte_2_disp);
		}
		if(Contrainte_1_disp > maxWeight || Contrainte_2_disp > maxWeight){
			DesignMechWestPanel.processAlarm3(sub);
			safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Max Weight per Motor: " + maxWeight + UnitSt;
		}
	} else if(sub.getHangingType() == 1){
		
		// The bracket index is shifted by one so the table reads positions 1 to 13; a position
		// outside 2..13 keeps 740.7164. Example: bracket index 3 becomes position 4 and a limit of
		// 962.9767.
		int positionIndex = sub.getBracketPositionIdx() + 1;
		
		// The table is symmetric about position 7: positions 1 and 13 share a value, as do 2 and
		// 12, and so on. There is a dip to 889.042 at position 7 between two peaks of 962.9767.
		double maxWeightPerPickPoint =  740.7164;
		if(positionIndex == 2){
			maxWeightPerPickPoint = 815.1055;
		}else if(positionIndex == 3){
			maxWeightPerPickPoint = 889.042; 
		}else if(positionIndex == 4){
			maxWeightPerPickPoint = 962.9767;
		}else if(positionIndex == 5){
			maxWeightPerPickPoint = 962.9767;
		}else if(positionIndex == 6){
			maxWeightPerPickPoint = 926.2357;
		}else if(positionIndex == 7){
			maxWeightPerPickPoint = 889.042;
		}else if(positionIndex == 8){
			maxWeightPerPickPoint = 926.2357;
		}else if(positionIndex == 9){
			maxWeightPerPickPoint = 962.9767; 
		}else if(positionIndex == 10){
			maxWeightPerPickPoint = 962.9767; 
		}else if(positionIndex == 11){
			maxWeightPerPickPoint = 889.042; 
		}else if(positionIndex == 12){
			maxWeightPerPickPoint = 815.1055; 
		}else if(positionIndex == 13){
			maxWeightPerPickPoint = 740.7164; 
		}
		
		// This branch takes the total from Util.getSubTotalWeight rather than from the m_tot
		// summed above.
		double totalWeight = Util.getSubTotalWeight(sub);
		
		String UnitSt = " kg";
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			maxWeightPerPickPoint = Util.getOnePrecision(Util.convertKgToLb(maxWeightPerPickPoint));
			UnitSt = " lb";
		}else{
			maxWeightPerPickPoint = Util.getOnePrecision(maxWeightPerPickPoint);
		}
		// Appends to any earlier text, so several failed checks in one call accumulate in the
		// message.
		if(totalWeight > maxWeightPerPickPoint){
			DesignMechWestPanel.processAlarm3(sub);
			safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeightPerPickPoint + UnitSt;
		}
		
	} 
}

/**
 * Compares the Sub's total weight from Util.getSubTotalWeight with a flat 622 kg array limit, or
 * its lb conversion in English units. On excess it raises alarm 3 and appends the limit with its
 * unit to the message.
 */
public static void checkSubIS119Weight(Sub sub) {

	double maxWeight = 622.0;
	
	String UnitSt = " kg";
	if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
		maxWeight = Util.getOnePrecision(Util.convertKgToLb(maxWeight));
		UnitSt = " lb";
	}
	
	double Total = Util.getSubTotalWeight(sub);
	if(Total > maxWeight){
		DesignMechWestPanel.processAlarm3(sub);
		safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeight + UnitSt;
	}
}

/**
 * Same flat total-weight check as the IS 119 version, with a 765 kg limit.
 */
public static void checkSubIS118Weight(Sub sub) {

	double maxWeight = 765.0;
	
	String UnitSt = " kg";
	if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
		maxWeight = Util.getOnePrecision(Util.convertKgToLb(maxWeight));
		UnitSt = " lb";
	}
	
	double Total = Util.getSubTotalWeight(sub);
	if(Total > maxWeight){
		DesignMechWestPanel.processAlarm3(sub);
		safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeight + UnitSt;
	}
}

/**
 * YArray counterpart of the Sub IS 118 check: the total from Util.getYArrayTotalWeight against 765
 * kg, or its lb conversion.
 */
public static void checkYArrayIS118Weight(YArray yArray) {

	double maxWeight = 765.0;
	
	String UnitSt = " kg";
	if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
		maxWeight = Util.getOnePrecision(Util.convertKgToLb(maxWeight));
		UnitSt = " lb";
	}
	
	double Total = Util.getYArrayTotalWeight(yArray);
	if(Total > maxWeight){
		DesignMechWestPanel.processAlarm3(yArray);
		safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeight + UnitSt;
	}
}

/**
 * YArray counterpart of the Sub IS 119 check, with the 622 kg limit.
 */
public static void checkYArrayIS119Weight(YArray yArray) {

	double maxWeight = 622.0;
	
	String UnitSt = " kg";
	if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
		maxWeight = Util.getOnePrecision(Util.convertKgToLb(maxWeight));
		UnitSt = " lb";
	}
	
	double Total = Util.getYArrayTotalWeight(yArray);
	if(Total > maxWeight){
		DesignMechWestPanel.processAlarm3(yArray);
		safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeight + UnitSt;
	}
}

/**
 * IS 7 arrays use the same 765 kg total limit as IS 118 arrays.
 */
public static void checkIS7Weight(YArray yArray) {

	double maxWeight = 765.0;
	
	String UnitSt = " kg";
	if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
		maxWeight = Util.getOnePrecision(Util.convertKgToLb(maxWeight));
		UnitSt = " lb";
	}
	
	double Total = Util.getYArrayTotalWeight(yArray);
	if(Total > maxWeight){
		DesignMechWestPanel.processAlarm3(yArray);
		safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeight + UnitSt;
	}
}

/**
 * IS 10 arrays use the 622 kg limit. Here the metric limit also goes through Util.getOnePrecision,
 * as the lb limit does.
 */
public static void checkIS10Weight(YArray yArray) {

	double maxWeight = 622.0;
	
	String UnitSt = " kg";
	if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
		maxWeight = Util.getOnePrecision(Util.convertKgToLb(maxWeight));
		UnitSt = " lb";
	}else{
		maxWeight = Util.getOnePrecision(maxWeight);
	}
	
	double Total = Util.getYArrayTotalWeight(yArray);
	if(Total > maxWeight){
		DesignMechWestPanel.processAlarm3(yArray);
		safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeight + UnitSt;
	}
}

/**
 * YArray version of the Sub E 119 weight check. It uses the same frame-plus-boxes COG, lever-rule
 * split and limit tables, and reads the references, frame, installation and hanging settings from
 * the YArray.
 */
public static void checkYArrayE119Weight(YArray yArray) {

	double m, m_tot;
	double g, g_tot;
	
	Point3d vectorSum = new Point3d();
	Point3d COG = new Point3d();

	Point3d ppfElevation = yArray.getReference1();
	Point3d framePointElevation = yArray.getReference2();
	ReferenceLocation referenceLocation = yArray.getReferenceLocation();
	List<Box> boxArray = yArray.getBoxes();

	Frame frame = yArray.getFrame();
	Point3d offsetPointFrame = Util.RotationTranslation(frame.getGravity(), referenceLocation.getVAngle(),
			ppfElevation, "Y");

	m_tot = frame.getWeight();

	// Frame Weight
	g_tot = m_tot * (ppfElevation.x - offsetPointFrame.x);
	vectorSum = Util.numberTimesVector(frame.getWeight(), offsetPointFrame);

	// Box Weight
	for (int index = 0; index < boxArray.size(); index++) {
		Box box = boxArray.get(index);
		
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
					
		m = spec.getWeight();
		
		// calcSafetyValues calls this only for flown arrays, so from there this test is always
		// true and the next-box adjustments always apply.
		if(yArray.getInstallationType().equalsIgnoreCase("Flown")){
			if(index < boxArray.size()-1){
				Box nextBox = boxArray.get(index+1);
				String nextBoxType = nextBox.getType();
				
				if(boxType.equalsIgnoreCase("Y 18")){
					if(nextBoxType.equalsIgnoreCase("Y 10")||
											nextBoxType.equalsIgnoreCase("Y 10K")){
						m=m+5;
					} else if(nextBoxType.equalsIgnoreCase("S 8N")||
												nextBoxType.equalsIgnoreCase("S 8W")){
						m=m+10;
					}					
				} else if(boxType.equalsIgnoreCase("E 15")||
												boxType.equalsIgnoreCase("E 12")){
					if(nextBoxType.equalsIgnoreCase("S 10")){
						m=m+15;
					} 
					if(nextBoxType.equalsIgnoreCase("S 8N")||
							nextBoxType.equalsIgnoreCase("S 8W")){
						m=m+9;
					}						
				}else if(boxType.equalsIgnoreCase("Y 10")||
						boxType.equalsIgnoreCase("Y 10K")){
					if(nextBoxType.equalsIgnoreCase("S 8N")||
							nextBoxType.equalsIgnoreCase("S 8W")){
						m=m+9;
					}						
				}
			}

		}
		m_tot = m_tot + m;

		g = m * (ppfElevation.x - box.getCenterOfGravity().x);
		g_tot = g_tot + g;

		Point3d offsetPoint = Util.numberTimesVector(m, box.getCenterOfGravity());
		vectorSum = Util.sumVectors(vectorSum, offsetPoint);

	}

	COG = Util.numberTimesVector(1.0 / (m_tot), vectorSum);
	// Example: m_tot 800, reference1.x 3, reference2.x 1 and COG.x 2.5 give 800*1.5/2 = 600 at the
	// first point and 800*0.5/2 = 200 at the second. Both stay under the 740.7 kg per-motor limit.
	double Contrainte_1 = ((m_tot) * (COG.x - framePointElevation.x)) / (ppfElevation.x - framePointElevation.x);
	double Contrainte_2 = ((m_tot) * (ppfElevation.x - COG.x)) / (ppfElevation.x - framePointElevation.x);

	
	if(yArray.getHangingType() == 0){		
		double maxWeight = 740.7164;
		String UnitSt = " kg";
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			maxWeight = Util.getOnePrecision(Util.convertKgToLb(maxWeight));
			UnitSt = " lb";
		}else{
			maxWeight = Util.getOnePrecision(maxWeight);
		}
		double Contrainte_1_disp = Contrainte_1;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			Contrainte_1_disp = Util.convertKgToLb(Contrainte_1_disp);
		} 
		double Contrainte_2_disp = Contrainte_2;
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			Contrainte_2_disp = Util.convertKgToLb(Contrainte_2_disp);
		}
		if(Contrainte_1_disp > maxWeight || Contrainte_2_disp > maxWeight){
			DesignMechWestPanel.processAlarm3(yArray);
			safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Max Weight per Motor: " + maxWeight + UnitSt;
		}
	} else if(yArray.getHangingType() == 1){
		
		// Example: bracket index 6 becomes position 7 and the 889.042 limit. An index of 13 or
		// more, or below 1, keeps 740.7164.
		int positionIndex = yArray.getBracketPositionIdx() + 1;
		
		double maxWeightPerPickPoint =  740.7164;
		if(positionIndex == 2){
			maxWeightPerPickPoint = 815.1055;
		}else if(positionIndex == 3){
			maxWeightPerPickPoint = 889.042; 
		}else if(positionIndex == 4){
			maxWeightPerPickPoint = 962.9767;
		}else if(positionIndex == 5){
			maxWeightPerPickPoint = 962.9767;
		}else if(positionIndex == 6){
			maxWeightPerPickPoint = 926.2357;
		}else if(positionIndex == 7){
			maxWeightPerPickPoint = 889.042;
		}else if(positionIndex == 8){
			maxWeightPerPickPoint = 926.2357;
		}else if(positionIndex == 9){
			maxWeightPerPickPoint = 962.9767; 
		}else if(positionIndex == 10){
			maxWeightPerPickPoint = 962.9767; 
		}else if(positionIndex == 11){
			maxWeightPerPickPoint = 889.042; 
		}else if(positionIndex == 12){
			maxWeightPerPickPoint = 815.1055; 
		}else if(positionIndex == 13){
			maxWeightPerPickPoint = 740.7164; 
		}
		
		double totalWeight = Util.getYArrayTotalWeight(yArray);
		
		String UnitSt = " kg";
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			maxWeightPerPickPoint = Util.getOnePrecision(Util.convertKgToLb(maxWeightPerPickPoint));
			UnitSt = " lb";
		}else{
			maxWeightPerPickPoint = Util.getOnePrecision(maxWeightPerPickPoint);
		}
		if(totalWeight > maxWeightPerPickPoint){
			DesignMechWestPanel.processAlarm3(yArray);
			safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeightPerPickPoint + UnitSt;
		}
		
	} 
}

	/**
	 * Runs a per-box compression check when any box, not every box, is E 218 or E 219, then an
	 * array weight check for four named E-frames. For each box index it sums the mass and the
	 * mass-weighted COG of that box and every later one, and splits that load over the box's
	 * rigging points. The frame part compares the total weight, and the Sub's two stored
	 * constraints, with fixed limits.
	 */
	public static void checkSubE218orE219Weight(Sub sub) {
		
		boolean inBple = false;
		List<Box> boxArray = sub.getBoxes();
		for (Box box : boxArray) {
			if (box.getType().equals("E 218") || box.getType().equals("E 219")) {
				inBple = true;
				break;
			}
		}
		// Without an E 218 or E 219 box nothing below runs, including the frame weight check.
		if (inBple) {
			for (int Index = 0; Index < boxArray.size(); Index++) {
				// Totals restart for each index, so box i carries the mass of boxes i to n-1. The
				// nested loops do a number of steps that grows with the square of the box count.
				double m = 0.0;
				double m_tot = 0.0;

				Point3d vectorSum = new Point3d();
				Point3d COG = new Point3d();
				Point3d vectorInertia = new Point3d();

				// accumulate this box and every box hanging below it
				for (int Index_Box = Index; Index_Box < boxArray.size(); Index_Box++) {
					Box box = boxArray.get(Index_Box);
					String boxType = box.getType();
					String boxPreset = box.getPreset();
					BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
					m = spec.getWeight();

					// Same next-box mass adjustments as the E 119 weight check, applied here
					// without a flown test.
					if (Index_Box < boxArray.size() - 1) {
						Box nextBox = boxArray.get(Index_Box + 1);
						String nextBoxType = nextBox.getType();

						if (boxType.equalsIgnoreCase("Y 18")) {
							if (nextBoxType.equalsIgnoreCase("Y 10") || nextBoxType.equalsIgnoreCase("Y 10K")) {
								m = m + 5;
							} else if (nextBoxType.equalsIgnoreCase("S 8N") || nextBoxType.equalsIgnoreCase("S 8W")) {
								m = m + 10;
							}
						} else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12")) {
								if (nextBoxType.equalsIgnoreCase("S 10")) {
								m = m + 15;
							}
							if (nextBoxType.equalsIgnoreCase("S 8N") || nextBoxType.equalsIgnoreCase("S 8W")) {
								m = m + 9;
							}
						} else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K")) {
							if (nextBoxType.equalsIgnoreCase("S 8N") || nextBoxType.equalsIgnoreCase("S 8W")) {
								m = m + 9;
							}
						}
					}

					m_tot = m_tot + m;
					vectorInertia = Util.numberTimesVector(m, box.getCenterOfGravity());
					vectorSum = Util.sumVectors(vectorSum, vectorInertia);
					
				} 

				// The COG is divided out in model units and then converted, matching the rigging
				// points, which are converted after rotation.
				COG = Util.numberTimesVector(1.0 / (m_tot), vectorSum);
				COG = Util.convertToDrawingUnit(COG);
				Box box = boxArray.get(Index);
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				
			    // The spec's rigging count picks the split. With two points the load is shared by
			    // the lever rule along x; with one point that point takes it all. Any other count
			    // leaves both values at zero and raises no alarm.
			    int nRigging = spec.getnRigging();
			    double Contrainte_Front=0;
			    double Contrainte_Rear=0;
			    
			    if(nRigging==2){
		    	Point3d gap = box.getGap();
		   		// Each rigging point is offset by the box gap, rotated by the box's summed angle
		   		// about its hanging point, and then converted.
		   		Point3d ReferenceFront = Util.getOffsetPoint(spec.getRiggingPointFlown()[0], gap);
		   		ReferenceFront = Util.convertToDrawingUnit(Util.RotationTranslation(ReferenceFront, box.getAngle().getSum(), box.getHangingPoint(), "Y"));
		   		Point3d ReferenceRear = Util.getOffsetPoint(spec.getRiggingPointFlown()[1], gap);
		   		ReferenceRear = Util.convertToDrawingUnit(Util.RotationTranslation(ReferenceRear, box.getAngle().getSum(), box.getHangingPoint(), "Y"));	
		   		// Example: m_tot 400, front x 1.0, rear x 0.0 and COG x 0.75 give front 300 and
		   		// rear 100. Times 0.00981 these become 2.943 and 0.981, both under 9.56.
		   		Contrainte_Front = (m_tot * (COG.x - ReferenceRear.x)) / (ReferenceFront.x - ReferenceRear.x);
		   		Contrainte_Rear = (m_tot * (ReferenceFront.x - COG.x)) / (ReferenceFront.x - ReferenceRear.x);
		   		Contrainte_Front=Contrainte_Front*0.00981;
		   		Contrainte_Rear=Contrainte_Rear*0.00981;
		   		if(Contrainte_Front>9.56 || Contrainte_Rear >9.56){
			   		DesignMechWestPanel.processAlarm3(sub);
					// Assigns rather than appends, so it replaces whatever text earlier boxes or
					// checks left. With several failing boxes the text appears once.
					safetyWeightCheckMsg = "Compression Went Over 9.56 kN, ";
			   	}
			    }else if(nRigging==1){
			    	// With one rigging point the whole load hangs on it. Example: 1000 kg gives
			    	// 9.81, which is over 9.56.
			    	Contrainte_Front = m_tot;
			    	Contrainte_Front=Contrainte_Front*0.00981;
			    	 if(Contrainte_Front>9.56){
					   		DesignMechWestPanel.processAlarm3(sub);
							safetyWeightCheckMsg = "Compression Went Over 9.56 kN, ";
					   }
			    }
		   		
			}
							
			// The frame check runs only for the four E-Frame names, compared ignoring case.
			Frame frame = sub.getFrame();
			if (frame.getName().equalsIgnoreCase("E-Frame Full Line For E-218") ||
					frame.getName().equalsIgnoreCase("E-Frame Sub For E-218") ||
					frame.getName().equalsIgnoreCase("E-Frame Full Line For E-219") ||
					frame.getName().equalsIgnoreCase("E-Frame Sub For E-219")
					) {
				// Hanging type 0 checks the total against 3820 kg, then each stored constraint
				// against 1185.237 kg per motor. Both messages may be appended in one call.
				if(sub.getHangingType() == 0){
					double Total = Util.getSubTotalWeight(sub);
					double maxWeight = 3820.0;
					String UnitSt = " kg";
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
						maxWeight = Util.getOnePrecision(Util.convertKgToLb(maxWeight));
						UnitSt = " lb";
					}
					if(Total > maxWeight){
						DesignMechWestPanel.processAlarm3(sub);
						// The trailing space keeps a following per-motor message separated from
						// this one.
						safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeight + UnitSt+" ";
					}
					
					double maxWeightPerPickPoint = 1185.237;
					// The two constraint values are read from the Sub, not computed here. In
					// English units they are converted and passed through Util.getOnePrecision
					// along with the limit.
					double constraint1Value = sub.getTwoDConstraint1();
					double constraint2Value = sub.getTwoDConstraint2();
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
						maxWeightPerPickPoint = Util.getOnePrecision(Util.convertKgToLb(maxWeightPerPickPoint));
						constraint1Value = Util.getOnePrecision(Util.convertKgToLb(constraint1Value));
						constraint2Value = Util.getOnePrecision(Util.convertKgToLb(constraint2Value));
					}else{
						maxWeightPerPickPoint = Util.getOnePrecision(maxWeightPerPickPoint);
					}
					if(constraint1Value > maxWeightPerPickPoint || constraint2Value > maxWeightPerPickPoint){
						DesignMechWestPanel.processAlarm3(sub);
						safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Max Weight per motor: " + maxWeightPerPickPoint + UnitSt;
					}
				} else if(sub.getHangingType() == 1){
					// Same position shift as in the E 119 check, with another table for positions
					// 1 to 13. It is symmetric about position 7 and peaks at positions 2 and 12
					// with 1296.367; other positions keep 1185.237.
					int positionIndex = sub.getBracketPositionIdx() + 1;
					double maxWeightPerPickPoint =  1185.237;
					if(positionIndex == 2){
						maxWeightPerPickPoint = 1296.367;
					}else if(positionIndex == 3){
						maxWeightPerPickPoint = 1111.302; 
					}else if(positionIndex == 4){
						maxWeightPerPickPoint = 1037.366;
					}else if(positionIndex == 5){
						maxWeightPerPickPoint = 962.9767;
					}else if(positionIndex == 6){
						maxWeightPerPickPoint = 926.2357;
					}else if(positionIndex == 7){
						maxWeightPerPickPoint = 889.042;
					}else if(positionIndex == 8){
						maxWeightPerPickPoint = 926.2357;
					}else if(positionIndex == 9){
						maxWeightPerPickPoint = 962.9767; 
					}else if(positionIndex == 10){
						maxWeightPerPickPoint = 1037.366; 
					}else if(positionIndex == 11){
						maxWeightPerPickPoint = 1111.302; 
					}else if(positionIndex == 12){
						maxWeightPerPickPoint = 1296.367; 
					}else if(positionIndex == 13){
						maxWeightPerPickPoint = 1185.237; 
					}
					
					double totalWeight = Util.getSubTotalWeight(sub);
					String UnitSt = " kg";
					if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
						maxWeightPerPickPoint = Util.getOnePrecision(Util.convertKgToLb(maxWeightPerPickPoint));
						UnitSt = " lb";
					}else{
						maxWeightPerPickPoint = Util.getOnePrecision(maxWeightPerPickPoint);
					}
					if(totalWeight > maxWeightPerPickPoint){
						DesignMechWestPanel.processAlarm3(sub);
						safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeightPerPickPoint + UnitSt;
					}
				}
			} 
		}
	}

	/**
	 * YArray version of the E 218/E 219 weight check. It first returns unless the array is flown
	 * and some box is E 218 or E 219, then runs the same per-box compression split and frame
	 * weight checks.
	 */
	public static void checkYArrayE218orE219Weight(YArray yArray) {
		
		boolean inBple = true;
		if (!(yArray.getInstallationType().equals("Flown"))) {
			inBple = false;
		}
		if (!inBple)
			return;
		boolean inBple2 = false;
		List<Box> boxArray = yArray.getBoxes();
		for (Box box : boxArray) {
			if (box.getType().equals("E 218") || box.getType().equals("E 219")) {
				inBple2 = true;
				break;
			}
		}
		if (!inBple2)
			return;

		for (int Index = 0; Index < boxArray.size(); Index++) {
			double m = 0.0;
			double m_tot = 0.0;

			Point3d vectorSum = new Point3d();
			Point3d COG = new Point3d();
			Point3d vectorInertia = new Point3d();

			// accumulate this box and every box hanging below it
			for (int Index_Box = Index; Index_Box < boxArray.size(); Index_Box++) {
				Box box = boxArray.get(Index_Box);
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				m = spec.getWeight();

				if (Index_Box < boxArray.size() - 1) {
					Box nextBox = boxArray.get(Index_Box + 1);
					String nextBoxType = nextBox.getType();

					if (boxType.equalsIgnoreCase("Y 18")) {
						if (nextBoxType.equalsIgnoreCase("Y 10") || nextBoxType.equalsIgnoreCase("Y 10K")) {
							m = m + 5;
						} else if (nextBoxType.equalsIgnoreCase("S 8N") || nextBoxType.equalsIgnoreCase("S 8W")) {
							m = m + 10;
						}
					} else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12")) {
							if (nextBoxType.equalsIgnoreCase("S 10")) {
							m = m + 15;
						}
						if (nextBoxType.equalsIgnoreCase("S 8N") || nextBoxType.equalsIgnoreCase("S 8W")) {
							m = m + 9;
						}
					} else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K")) {
						if (nextBoxType.equalsIgnoreCase("S 8N") || nextBoxType.equalsIgnoreCase("S 8W")) {
							m = m + 9;
						}
					}
				}

				m_tot = m_tot + m;
				vectorInertia = Util.numberTimesVector(m, box.getCenterOfGravity());
				vectorSum = Util.sumVectors(vectorSum, vectorInertia);
				
			} 

			COG = Util.numberTimesVector(1.0 / (m_tot), vectorSum);
			COG = Util.convertToDrawingUnit(COG);
			Box box = boxArray.get(Index);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			
		    int nRigging = spec.getnRigging();
		    double Contrainte_Front=0;
		    double Contrainte_Rear=0;
		    
		    // Example with two rigging points: m_tot 900, front x 0.8, rear x 0.2 and COG x 0.5
		    // give 900*0.3/0.6 = 450 at each point. That is 4.4145 after scaling by 0.00981, below
		    // 9.56.
		    if(nRigging==2){
	    	Point3d gap = box.getGap();
	   		Point3d ReferenceFront = Util.getOffsetPoint(spec.getRiggingPointFlown()[0], gap);
	   		ReferenceFront = Util.convertToDrawingUnit(Util.RotationTranslation(ReferenceFront, box.getAngle().getSum(), box.getHangingPoint(), "Y"));
	   		Point3d ReferenceRear = Util.getOffsetPoint(spec.getRiggingPointFlown()[1], gap);
	   		ReferenceRear = Util.convertToDrawingUnit(Util.RotationTranslation(ReferenceRear, box.getAngle().getSum(), box.getHangingPoint(), "Y"));	
	   		Contrainte_Front = (m_tot * (COG.x - ReferenceRear.x)) / (ReferenceFront.x - ReferenceRear.x);
	   		Contrainte_Rear = (m_tot * (ReferenceFront.x - COG.x)) / (ReferenceFront.x - ReferenceRear.x);
	   		Contrainte_Front=Contrainte_Front*0.00981;
	   		Contrainte_Rear=Contrainte_Rear*0.00981;
	   		if(Contrainte_Front>9.56 || Contrainte_Rear >9.56){
		   		DesignMechWestPanel.processAlarm3(yArray);
				safetyWeightCheckMsg = "Compression Went Over 9.56 kN, ";
		   	}
		    }else if(nRigging==1){
		    	Contrainte_Front = m_tot;
		    	Contrainte_Front=Contrainte_Front*0.00981;
		    	 if(Contrainte_Front>9.56){
				   		DesignMechWestPanel.processAlarm3(yArray);
						safetyWeightCheckMsg = "Compression Went Over 9.56 kN, ";
				   }
		    }
	   		
		}
		
		Frame frame = yArray.getFrame();
		// Names are matched ignoring case, so the lower-case 'frame' spellings here match the same
		// frames as the Sub version.
		if (frame.getName().equalsIgnoreCase("E-Frame Full Line For E-218") ||
				frame.getName().equalsIgnoreCase("E-Frame Sub For E-218") ||
				frame.getName().equalsIgnoreCase("E-frame Full Line For E-219") ||
				frame.getName().equalsIgnoreCase("E-frame Sub For E-219")
				) {
			if(yArray.getHangingType() == 0){
				double Total = Util.getYArrayTotalWeight(yArray);
				double maxWeight = 3820.0;
				String UnitSt = " kg";
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
					maxWeight = Util.getOnePrecision(Util.convertKgToLb(maxWeight));
					UnitSt = " lb";
				}
				if(Total > maxWeight){
					DesignMechWestPanel.processAlarm3(yArray);
					safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeight + UnitSt+" ";
				}
				
				double maxWeightPerPickPoint = 1185.237;
				// The per-motor check uses the YArray's stored two-D constraints, converted to lb
				// in English units.
				double constraint1Value = yArray.getTwoDConstraint1();
				double constraint2Value = yArray.getTwoDConstraint2();
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
					maxWeightPerPickPoint = Util.getOnePrecision(Util.convertKgToLb(maxWeightPerPickPoint));
					constraint1Value = Util.getOnePrecision(Util.convertKgToLb(constraint1Value));
					constraint2Value = Util.getOnePrecision(Util.convertKgToLb(constraint2Value));
				}else{
					maxWeightPerPickPoint = Util.getOnePrecision(maxWeightPerPickPoint);
				}
				if(constraint1Value > maxWeightPerPickPoint || constraint2Value > maxWeightPerPickPoint){
					DesignMechWestPanel.processAlarm3(yArray);
					safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Max Weight per motor: " + maxWeightPerPickPoint + UnitSt;
				}
			} else if(yArray.getHangingType() == 1){
				// Same position table as the Sub version of this check.
				int positionIndex = yArray.getBracketPositionIdx() + 1;
				double maxWeightPerPickPoint =  1185.237;
				if(positionIndex == 2){
					maxWeightPerPickPoint = 1296.367;
				}else if(positionIndex == 3){
					maxWeightPerPickPoint = 1111.302; 
				}else if(positionIndex == 4){
					maxWeightPerPickPoint = 1037.366;
				}else if(positionIndex == 5){
					maxWeightPerPickPoint = 962.9767;
				}else if(positionIndex == 6){
					maxWeightPerPickPoint = 926.2357;
				}else if(positionIndex == 7){
					maxWeightPerPickPoint = 889.042;
				}else if(positionIndex == 8){
					maxWeightPerPickPoint = 926.2357;
				}else if(positionIndex == 9){
					maxWeightPerPickPoint = 962.9767; 
				}else if(positionIndex == 10){
					maxWeightPerPickPoint = 1037.366; 
				}else if(positionIndex == 11){
					maxWeightPerPickPoint = 1111.302; 
				}else if(positionIndex == 12){
					maxWeightPerPickPoint = 1296.367; 
				}else if(positionIndex == 13){
					maxWeightPerPickPoint = 1185.237; 
				}
				
				double totalWeight = Util.getYArrayTotalWeight(yArray);
				String UnitSt = " kg";
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
					maxWeightPerPickPoint = Util.getOnePrecision(Util.convertKgToLb(maxWeightPerPickPoint));
					UnitSt = " lb";
				}else{
					maxWeightPerPickPoint = Util.getOnePrecision(maxWeightPerPickPoint);
				}
				if(totalWeight > maxWeightPerPickPoint){
					DesignMechWestPanel.processAlarm3(yArray);
					safetyWeightCheckMsg = safetyWeightCheckMsg+"Went Over Array Max Weight: " + maxWeightPerPickPoint + UnitSt;
				}
			}
		}
	}

	//************************************************************E218 or E219***************************************************
public static void checkE218orE219Safety(Cabinet cabinet) {
	// Computes per-box loads at the front and back connections of a column of boxes and stores
	// every intermediate in the shared lists. It forms five ratios against the E 218/E 219
	// resistances and raises alarm 3 at the first value out of range. This takes three passes over
	// the box list: loads, ratios, then the scan. Yb and Yv both equal 2 and divide the back and
	// front loads in the formulas below.
	final double Yb=2, Yv=2;
	double Nfb_rd, Vfb_rd, Nbb_rd,Nrd,Vrd;
	Double NfbD, VfbD, NbbD;
	double Nfb_tot_d, Vfb_tot_d, one, two, three, four, five;

		// Both Sub and YArray supply their box list, and the load model below is the same for
		// either.
		List<Box> boxArray = null;
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			boxArray = yArray.getBoxes();
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			boxArray = sub.getBoxes();
		}
		for (int index = 0; index < boxArray.size(); index++) {
			Box box = boxArray.get(index);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			// preBoxType is the type of the box at the previous index, or the box's own type for
			// index 0; it selects the angle table below.
			String preBoxType = boxType;
			String preBoxPreset = boxPreset;
			if (index != 0) {
				Box prebox = boxArray.get(index - 1);
				preBoxType = prebox.getType();
			}
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

			 // G is the weight carried at this box: its own spec weight plus that of every later
			 // box, scaled by 0.00981. Example: spec weights 120, 100 and 80 give G = 300*0.00981
			 // = 2.943 at index 0 and 1.7658 at index 1.
			 double G = spec.getWeight() * 0.00981;
			 for(int index1 = index + 1; index1 < boxArray.size(); index1++) {
			 Box b = boxArray.get(index1);
			 BoxSpec bspc = BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(),
			 b.getPreset());
			 G += bspc.getWeight() * 0.00981;
			 }
			
			double ex = 0, L = 0;
			// ex is the horizontal distance between the COG from Util.computeCenterOfGravity and
			// the box's front pin. Both are converted before subtracting, and the absolute value
			// drops which side the COG lies on.
			Point3d COG = Util.computeCenterOfGravity(cabinet, index);
			COG = Util.convertToDrawingUnit(COG);
			Point3d FP = Util.computeFrontPinPoint(spec, box);
			FP = Util.convertToDrawingUnit(FP);
			ex = Math.abs(FP.x - COG.getX());
			// ex, a copy of the COG made by Util.getCopyPoint, and G are appended in box order,
			// one entry per index.
			ex_list.add(new Double(ex));
			COG_list.add(Util.getCopyPoint(COG));
			G_list.add(new Double(G));

			L = Math.abs(Util.convertToDrawingUnit(spec.getFrontPinPoint().x - spec.getBackPinPoint().x));
			L_list.add(new Double(L));

			// Fzbb = G*ex/L/Yb. Example: G 2.943, ex 0.1 and L 0.5 give 2.943*0.1/0.5/2 = 0.2943.
			double Fzbb = (G * ex / L / Yb);
			Fzbb_list.add(new Double(Fzbb));
			double c = 0;
            int step = box.getAngleStep();
            Integer index2 = new Integer(step);
            // The angle c in degrees comes from the spec's angle table for the previous box's
            // type, indexed by this box's angle step. Nbb and Fxbb then resolve Fzbb along that
            // angle.
            Double forceOnAngle = spec.getAngleInfo(preBoxType, preBoxPreset).getForceOnAngle(index2);
            c = Math.toRadians(forceOnAngle);
			c_rad_list.add(new Double(c));
			c_deg_list.add(new Double(forceOnAngle));
			// Nbb = Fzbb/cos c and Fxbb = Fzbb*tan c. Example: c 0 gives Nbb = Fzbb and Fxbb 0; c
			// 10 degrees gives Nbb of about 1.0154*Fzbb and Fxbb of about 0.1763*Fzbb.
			double Nbb = Fzbb / Math.cos(c);
			double Fxbb = Fzbb * Math.tan(c);
			Point3d FPA = Util.computeFrontTopPointA(spec, box);
			FPA = Util.convertToDrawingUnit(FPA);
			Point3d RPA = Util.computeRearTopPointA(spec, box);
			RPA = Util.convertToDrawingUnit(RPA);
			Point3d FBA = Util.computeFrontBasePointA(spec, box);
			FBA = Util.convertToDrawingUnit(FBA);
			Point3d RBA = Util.computeRearBasePointA(spec, box);
			RBA = Util.convertToDrawingUnit(RBA);
			// The box's inclination b comes from the line joining the midpoint of the front top
			// and base points to the midpoint of the rear ones, using only x and z.
			Point3d MidPointFront = new Point3d();
			MidPointFront.x = (FPA.x + FBA.x) / 2.0;
			MidPointFront.y = (FPA.y + FBA.y) / 2.0;
			MidPointFront.z = (FPA.z + FBA.z) / 2.0;
			Point3d MidPointRear = new Point3d();
			MidPointRear.x = (RPA.x + RBA.x) / 2.0;
			MidPointRear.y = (RPA.y + RBA.y) / 2.0;
			MidPointRear.z = (RPA.z + RBA.z) / 2.0;
			Vector2d vec = new Vector2d();
			vec.x = MidPointFront.x - MidPointRear.x;
			vec.y = MidPointFront.z - MidPointRear.z;
			Vector2d xAxis = new Vector2d(1, 0);
			// Vector2d.angle returns an unsigned angle between 0 and pi, so the sign is restored
			// here and a front midpoint higher in z gives a negative b. Example: vec (1, 1) yields
			// 0.785, which becomes -0.785.
			double b = vec.angle(xAxis);
			if (vec.y > 0) {
				b = -b;
			}
			b_rad_list.add(new Double(b));
			b_deg_list.add(new Double(Math.toDegrees(b)));
			// Nfb = (G cos b - Fzbb*Yb)/Yv and Vfb = -(G sin b + Fxbb*Yb)/Yv. Example: G 2.943, b
			// 0, Fzbb 0.2943 and Fxbb 0 give Nfb = (2.943-0.5886)/2 = 1.1772 and Vfb = 0.
			double Nfb = (G * Math.cos(b) - Fzbb * Yb) / Yv;
			double Vfb = -(((G * Math.sin(b) + Fxbb * Yb)) / Yv);
			NfbList.add(new Double(Nfb));
			VfbList.add(new Double(Vfb));
			NbbList.add(new Double(Nbb));
			
			double check = 0;
			// Nfb*Yv + Fzbb*Yb equals G cos b and Vfb*Yv + Fxbb*Yb equals -G sin b, so the root is
			// G. The check value is therefore a rounding residual near zero.
			double z = (Vfb * Yv + Fxbb * Yb) * (Vfb * Yv + Fxbb * Yb);
			double l = (Nfb * Yv + Fzbb * Yb) * (Nfb * Yv + Fzbb * Yb);
			check = Math.sqrt(z + l) - G;
			
			checkList.add(new Double(check));
		}

		// E 218/E 219 resistances, used as divisors of the factored loads in the ratios below.
		Nfb_rd = 13.75;
		Vfb_rd = 3.2;
		Nbb_rd = 15;
		Nrd = 30;
		Vrd = 30.6;
		// Second pass. It reads back the entries just appended, so the lists must have started
		// empty. Each load is multiplied by 1.35 and then doubled to form the totals.
		for (int index = 0; index < boxArray.size(); index++) {
			NfbD = NfbList.get(index);
			VfbD = VfbList.get(index);
			NbbD = NbbList.get(index);
			NfbD = NfbD * 1.35;
			VfbD = VfbD * 1.35;
			NbbD = NbbD * 1.35;
			Nfb_d_list.add(new Double(NfbD));
			Vfb_d_list.add(new Double(VfbD));
			Nbb_d_list.add(new Double(NbbD));
			
			Nfb_tot_d = NfbD * 2;
			Vfb_tot_d = VfbD * 2;
			
			// Example: Nfb 1.1772 gives NfbD 1.5892, one = 1.5892/13.75 = 0.1156 and a total of
			// 3.1784. With Vfb 0, four = 3.1784/63 = 0.0505 and five = 3.1784/30 = 0.1059.
			one = NfbD / Nfb_rd;
			two = VfbD / Vfb_rd;
			three = NbbD / Nbb_rd;
			four = (Nfb_tot_d / 63) + ((Vfb_tot_d * 3.759) / 43.4);
			five = Math.sqrt((Nfb_tot_d / Nrd) * (Nfb_tot_d / Nrd) + (Vfb_tot_d / Vrd) * (Vfb_tot_d / Vrd));
			One_list.add(new Double(one));
			Two_list.add(new Double(two));
			Three_list.add(new Double(three));
			Four_list.add(new Double(four));
			Five_list.add(new Double(five));
		}

		// Third pass. The raw Nfb, Vfb and Nbb are compared by absolute value with these limits,
		// and the five ratios with 1. The first breach stops the scan, so processAlarm3 fires at
		// most once per call.
		double Zul_Nfb_rd, Zul_Vfb_rd, Zul_Nbb_rd;
		Zul_Nfb_rd = 10.2;
		Zul_Vfb_rd = 2.37;
		Zul_Nbb_rd = 11.1;
		int index = 0;
		boolean out = false;

		while (index < boxArray.size()) {
			double getNfb = NfbList.get(index);
			
			// Util.getTwoPrecision is applied before each comparison, so a value is judged on what
			// that call returns rather than on the full double.
			getNfb = Util.getTwoPrecision(getNfb);
			if (Math.abs(getNfb) > Zul_Nfb_rd) {
				out = true;
				break;
			}
			
			double getVfb = VfbList.get(index);
			
			getVfb = Util.getTwoPrecision(getVfb);
			if (Math.abs(getVfb) > Zul_Vfb_rd) {
				out = true;
				break;
			}
			
			double getNbb = NbbList.get(index);
			
			getNbb = Util.getTwoPrecision(getNbb);
			if (Math.abs(getNbb) > Zul_Nbb_rd) {
				out = true;
				break;
			}
			
			double getOne = One_list.get(index);
			
			getOne = Util.getTwoPrecision(getOne);
			// Ratios fail at >= 1 while the three raw loads fail only at a strict >. A ratio of
			// exactly 1 therefore fails, but a load equal to its limit passes.
			if (Math.abs(getOne) >= 1) {
				out = true;
				break;
				
			}
			
			double getTwo = Two_list.get(index);
			
			getTwo = Util.getTwoPrecision(getTwo);
			if (Math.abs(getTwo) >= 1) {
				out = true;
				break;
			}
			double getThree = Three_list.get(index);
			
			getThree = Util.getTwoPrecision(getThree);
			if (Math.abs(getThree) >= 1) {
				out = true;
				break;
			}
			double getFour = Four_list.get(index);
			
			getFour = Util.getTwoPrecision(getFour);
			if (Math.abs(getFour) >= 1) {
				out = true;
				break;
			}
			double getFive = Five_list.get(index);
			
			getFive = Util.getTwoPrecision(getFive);
			if (Math.abs(getFive) >= 1) {
				out = true;
				break;
			}
			index++;
		}
		if (out)
			DesignMechWestPanel.processAlarm3(cabinet);
	}

	//************************************************************E12 or E15***************************************************
public static void checkE12orE15Safety(YArray yArray) {
	// Same three-pass force check as for E 218/E 219, for YArrays only. It takes the COG from
	// Util.computeYArrayCenterOfGravity and uses the E 12/E 15 resistances and limits.
	final double Yb=2, Yv=2;
	double Nfb_rd, Vfb_rd, Nbb_rd,Nrd,Vrd;
	Double NfbD, VfbD, NbbD;
	double Nfb_tot_d, Vfb_tot_d, one, two, three, four, five;

		List<Box> boxArray = null;
		boxArray = yArray.getBoxes();
			
		for (int index = 0; index < boxArray.size(); index++) {
			Box box = boxArray.get(index);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			String preBoxType = boxType;
			String preBoxPreset = boxPreset;
			if (index != 0) {
				Box prebox = boxArray.get(index - 1);
				preBoxType = prebox.getType();
			}
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

			 // Example: a lone box of spec weight 50 has G = 0.4905, with no later boxes to add.
			 double G = spec.getWeight() * 0.00981;
			 for(int index1 = index + 1; index1 < boxArray.size(); index1++) {
			 Box b = boxArray.get(index1);
			 BoxSpec bspc = BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(),
			 b.getPreset());
			 G += bspc.getWeight() * 0.00981;
			 }
			double ex = 0, L = 0;
			// The YArray-specific COG helper supplies the point from which ex is measured; it is
			// converted before the subtraction, as the pin is.
			Point3d COG = Util.computeYArrayCenterOfGravity(yArray, index);
			COG = Util.convertToDrawingUnit(COG);
			Point3d FP = Util.computeFrontPinPoint(spec, box);
			FP = Util.convertToDrawingUnit(FP);
			ex = Math.abs(FP.x - COG.getX());
			ex_list.add(new Double(ex));
			COG_list.add(Util.getCopyPoint(COG));
			G_list.add(new Double(G));

			L = Math.abs(Util.convertToDrawingUnit(spec.getFrontPinPoint().x - spec.getBackPinPoint().x));
			L_list.add(new Double(L));

			// Example: G 4.905, ex 0.2 and L 0.6 give Fzbb = 4.905*0.2/0.6/2 = 0.8175.
			double Fzbb = (G * ex / L / Yb);
			Fzbb_list.add(new Double(Fzbb));
			double c = 0;
            int step = box.getAngleStep();
            Integer index2 = new Integer(step);
            // For the first box preBoxType is the box's own type, so its angle comes from a table
            // keyed by itself.
            Double forceOnAngle = spec.getAngleInfo(preBoxType, preBoxPreset).getForceOnAngle(index2);
            c = Math.toRadians(forceOnAngle);
			c_rad_list.add(new Double(c));
			c_deg_list.add(new Double(forceOnAngle));
			double Nbb = Fzbb / Math.cos(c);
			double Fxbb = Fzbb * Math.tan(c);
			Point3d FPA = Util.computeFrontTopPointA(spec, box);
			FPA = Util.convertToDrawingUnit(FPA);
			Point3d RPA = Util.computeRearTopPointA(spec, box);
			RPA = Util.convertToDrawingUnit(RPA);
			Point3d FBA = Util.computeFrontBasePointA(spec, box);
			FBA = Util.convertToDrawingUnit(FBA);
			Point3d RBA = Util.computeRearBasePointA(spec, box);
			RBA = Util.convertToDrawingUnit(RBA);
			Point3d MidPointFront = new Point3d();
			MidPointFront.x = (FPA.x + FBA.x) / 2.0;
			MidPointFront.y = (FPA.y + FBA.y) / 2.0;
			MidPointFront.z = (FPA.z + FBA.z) / 2.0;
			Point3d MidPointRear = new Point3d();
			MidPointRear.x = (RPA.x + RBA.x) / 2.0;
			MidPointRear.y = (RPA.y + RBA.y) / 2.0;
			MidPointRear.z = (RPA.z + RBA.z) / 2.0;
			Vector2d vec = new Vector2d();
			vec.x = MidPointFront.x - MidPointRear.x;
			vec.y = MidPointFront.z - MidPointRear.z;
			Vector2d xAxis = new Vector2d(1, 0);
			double b = vec.angle(xAxis);
			if (vec.y > 0) {
				b = -b;
			}
			b_rad_list.add(new Double(b));
			b_deg_list.add(new Double(Math.toDegrees(b)));
			// Example: with G 4.905, b 0 and Fzbb 0.8175, Nfb = (4.905-1.635)/2 = 1.635. With b
			// -0.1 and Fxbb 0, Vfb = -(4.905*sin(-0.1))/2 = 0.2448.
			double Nfb = (G * Math.cos(b) - Fzbb * Yb) / Yv;
			double Vfb = -(((G * Math.sin(b) + Fxbb * Yb)) / Yv);
			NfbList.add(new Double(Nfb));
			VfbList.add(new Double(Vfb));
			NbbList.add(new Double(Nbb));
			
			double check = 0;
			double z = (Vfb * Yv + Fxbb * Yb) * (Vfb * Yv + Fxbb * Yb);
			double l = (Nfb * Yv + Fzbb * Yb) * (Nfb * Yv + Fzbb * Yb);
			check = Math.sqrt(z + l) - G;
			
			checkList.add(new Double(check));
		}

		// E 12/E 15 resistances. Example: NfbD 10 gives one = 10/20 = 0.5, and its total of 20
		// gives a first term of 20/40 = 0.5 under the root of five.
		Nfb_rd = 20;
		Vfb_rd = 11.95;
		Nbb_rd = 20;
		Nrd = 40;
		Vrd = 23.9;
	
		for (int index = 0; index < boxArray.size(); index++) {
			NfbD = NfbList.get(index);
			VfbD = VfbList.get(index);
			NbbD = NbbList.get(index);
			NfbD = NfbD * 1.35;
			VfbD = VfbD * 1.35;
			NbbD = NbbD * 1.35;
			Nfb_d_list.add(new Double(NfbD));
			Vfb_d_list.add(new Double(VfbD));
			Nbb_d_list.add(new Double(NbbD));
			Nfb_tot_d = NfbD * 2;
			Vfb_tot_d = VfbD * 2;
			one = NfbD / Nfb_rd;
			two = VfbD / Vfb_rd;
			three = NbbD / Nbb_rd;
			// The constants 63, 3.759 and 43.4 in four are the same in every force check; only the
			// resistances and limits differ between box types.
			four = (Nfb_tot_d / 63) + ((Vfb_tot_d * 3.759) / 43.4);
			five = Math.sqrt((Nfb_tot_d / Nrd) * (Nfb_tot_d / Nrd) + (Vfb_tot_d / Vrd) * (Vfb_tot_d / Vrd));
			One_list.add(new Double(one));
			Two_list.add(new Double(two));
			Three_list.add(new Double(three));
			Four_list.add(new Double(four));
			Five_list.add(new Double(five));
		}

		double Zul_Nfb_rd, Zul_Vfb_rd, Zul_Nbb_rd;
		// The raw-load limits sit below the resistances above: 12.15 against 20 for Nfb, and 3.78
		// against 11.95 for Vfb.
		Zul_Nfb_rd = 12.15;
		Zul_Vfb_rd = 3.78;
		Zul_Nbb_rd = 14.8;
		int index = 0;
		boolean out = false;

		// Boxes are scanned from index 0, so an alarm names no box. Later boxes are not examined
		// once one fails.
		while (index < boxArray.size()) {
			double getNfb = NfbList.get(index);
			
			getNfb = Util.getTwoPrecision(getNfb);
			if (Math.abs(getNfb) > Zul_Nfb_rd) {
				out = true;
				break;
			}
			
			double getVfb = VfbList.get(index);
			
			getVfb = Util.getTwoPrecision(getVfb);
			if (Math.abs(getVfb) > Zul_Vfb_rd) {
				out = true;
				break;
			}

			double getNbb = NbbList.get(index);
			
			getNbb = Util.getTwoPrecision(getNbb);
			if (Math.abs(getNbb) > Zul_Nbb_rd) {
				out = true;
				break;
			}
			
			double getOne = One_list.get(index);
			
			getOne = Util.getTwoPrecision(getOne);
			if (Math.abs(getOne) >= 1) {
				out = true;
				break;
			}
			double getTwo = Two_list.get(index);
			
			getTwo = Util.getTwoPrecision(getTwo);
			if (Math.abs(getTwo) >= 1) {
				out = true;
				break;
			}
			double getThree = Three_list.get(index);
			
			getThree = Util.getTwoPrecision(getThree);
			if (Math.abs(getThree) >= 1) {
				out = true;
				break;
			}
			double getFour = Four_list.get(index);
			
			getFour = Util.getTwoPrecision(getFour);
			if (Math.abs(getFour) >= 1) {
				out = true;
				break;
			}
			double getFive = Five_list.get(index);
			
			getFive = Util.getTwoPrecision(getFive);
			if (Math.abs(getFive) >= 1) {
				out = true;
				break;
			}
			index++;
		}
		if (out)
			DesignMechWestPanel.processAlarm3(yArray);
	}
	
 //************************************************************S 10***************************************************
public static void checkS10Safety(YArray yArray) {
	// S 10 force check for YArrays. It runs the same three passes with lower resistances and with
	// raw limits of 4.81 for Nfb, 1.74 for Vfb and 5.5 for Nbb.
	final double Yb=2, Yv=2;
	double Nfb_rd, Vfb_rd, Nbb_rd,Nrd,Vrd;
	Double NfbD, VfbD, NbbD;
	double Nfb_tot_d, Vfb_tot_d, one, two, three, four, five;
		List<Box> boxArray = null;
		boxArray = yArray.getBoxes();
			
		for (int index = 0; index < boxArray.size(); index++) {
			Box box = boxArray.get(index);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			String preBoxType = boxType;
			String preBoxPreset = boxPreset;
			if (index != 0) {
				Box prebox = boxArray.get(index - 1);
				preBoxType = prebox.getType();
			}
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

			 // Example: four boxes of spec weight 60 give G = 240*0.00981 = 2.3544 at index 0 and
			 // 0.5886 at the last index.
			 double G = spec.getWeight() * 0.00981;
			 for(int index1 = index + 1; index1 < boxArray.size(); index1++) {
			 Box b = boxArray.get(index1);
			 BoxSpec bspc = BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(),
			 b.getPreset());
			 G += bspc.getWeight() * 0.00981;
			 }
			double ex = 0, L = 0;
			Point3d COG = Util.computeYArrayCenterOfGravity(yArray, index);
			COG = Util.convertToDrawingUnit(COG);
			Point3d FP = Util.computeFrontPinPoint(spec, box);
			FP = Util.convertToDrawingUnit(FP);
			ex = Math.abs(FP.x - COG.getX());
			ex_list.add(new Double(ex));
			COG_list.add(Util.getCopyPoint(COG));
			G_list.add(new Double(G));

			L = Math.abs(Util.convertToDrawingUnit(spec.getFrontPinPoint().x - spec.getBackPinPoint().x));
			L_list.add(new Double(L));

			// Example: G 1.962, ex 0.05 and L 0.4 give Fzbb = 1.962*0.05/0.4/2 = 0.1226.
			double Fzbb = (G * ex / L / Yb);
			Fzbb_list.add(new Double(Fzbb));
			double c = 0;
            int step = box.getAngleStep();
            Integer index2 = new Integer(step);
            // Example: c 5 degrees gives Nbb of about 1.0038*Fzbb and Fxbb of about 0.0875*Fzbb.
            Double forceOnAngle = spec.getAngleInfo(preBoxType, preBoxPreset).getForceOnAngle(index2);
            c = Math.toRadians(forceOnAngle);
			c_rad_list.add(new Double(c));
			c_deg_list.add(new Double(forceOnAngle));
			double Nbb = Fzbb / Math.cos(c);
			double Fxbb = Fzbb * Math.tan(c);
			Point3d FPA = Util.computeFrontTopPointA(spec, box);
			FPA = Util.convertToDrawingUnit(FPA);
			Point3d RPA = Util.computeRearTopPointA(spec, box);
			RPA = Util.convertToDrawingUnit(RPA);
			Point3d FBA = Util.computeFrontBasePointA(spec, box);
			FBA = Util.convertToDrawingUnit(FBA);
			Point3d RBA = Util.computeRearBasePointA(spec, box);
			RBA = Util.convertToDrawingUnit(RBA);
			Point3d MidPointFront = new Point3d();
			MidPointFront.x = (FPA.x + FBA.x) / 2.0;
			MidPointFront.y = (FPA.y + FBA.y) / 2.0;
			MidPointFront.z = (FPA.z + FBA.z) / 2.0;
			Point3d MidPointRear = new Point3d();
			MidPointRear.x = (RPA.x + RBA.x) / 2.0;
			MidPointRear.y = (RPA.y + RBA.y) / 2.0;
			MidPointRear.z = (RPA.z + RBA.z) / 2.0;
			Vector2d vec = new Vector2d();
			vec.x = MidPointFront.x - MidPointRear.x;
			vec.y = MidPointFront.z - MidPointRear.z;
			Vector2d xAxis = new Vector2d(1, 0);
			// Example: vec (2, -1) gives an angle of 0.4636, and b stays positive because vec.y is
			// negative.
			double b = vec.angle(xAxis);
			if (vec.y > 0) {
				b = -b;
			}
			b_rad_list.add(new Double(b));
			b_deg_list.add(new Double(Math.toDegrees(b)));
			double Nfb = (G * Math.cos(b) - Fzbb * Yb) / Yv;
			double Vfb = -(((G * Math.sin(b) + Fxbb * Yb)) / Yv);
			NfbList.add(new Double(Nfb));
			VfbList.add(new Double(Vfb));
			NbbList.add(new Double(Nbb));
			
			double check = 0;
			// This residual is stored per box for display; nothing below compares it with a limit.
			double z = (Vfb * Yv + Fxbb * Yb) * (Vfb * Yv + Fxbb * Yb);
			double l = (Nfb * Yv + Fzbb * Yb) * (Nfb * Yv + Fzbb * Yb);
			check = Math.sqrt(z + l) - G;
			
			checkList.add(new Double(check));
		}

		// S 10 resistances. Example: NfbD 3.22 gives one = 3.22/6.44 = 0.5, and a total of 6.44
		// gives 6.44/14.84 = 0.434 under the root of five.
		Nfb_rd = 6.44;
		Vfb_rd = 4.16;
		Nbb_rd = 7.42;
		Nrd = 14.84;
		Vrd = 9.8;
		for (int index = 0; index < boxArray.size(); index++) {
			NfbD = NfbList.get(index);
			VfbD = VfbList.get(index);
			NbbD = NbbList.get(index);
			NfbD = NfbD * 1.35;
			VfbD = VfbD * 1.35;
			NbbD = NbbD * 1.35;
			Nfb_d_list.add(new Double(NfbD));
			Vfb_d_list.add(new Double(VfbD));
			Nbb_d_list.add(new Double(NbbD));
			Nfb_tot_d = NfbD * 2;
			Vfb_tot_d = VfbD * 2;
			one = NfbD / Nfb_rd;
			two = VfbD / Vfb_rd;
			three = NbbD / Nbb_rd;
			// Example: Nfb_tot_d 6 and Vfb_tot_d 2 give four = 6/63 + 2*3.759/43.4 = 0.0952 +
			// 0.1732 = 0.2685.
			four = (Nfb_tot_d / 63) + ((Vfb_tot_d * 3.759) / 43.4);
			five = Math.sqrt((Nfb_tot_d / Nrd) * (Nfb_tot_d / Nrd) + (Vfb_tot_d / Vrd) * (Vfb_tot_d / Vrd));
			One_list.add(new Double(one));
			Two_list.add(new Double(two));
			Three_list.add(new Double(three));
			Four_list.add(new Double(four));
			Five_list.add(new Double(five));
		}

		double Zul_Nfb_rd, Zul_Vfb_rd, Zul_Nbb_rd;
		// A raw Nfb above 4.81 fails before its ratio is tested, even when NfbD/6.44 would stay
		// below 1.
		Zul_Nfb_rd = 4.81;
		Zul_Vfb_rd = 1.74;
		Zul_Nbb_rd = 5.5;
		int index = 0;
		boolean out = false;

		// Each box is tested in a fixed order: Nfb, Vfb, Nbb, then ratios one to five. A box fails
		// on the first value out of range.
		while (index < boxArray.size()) {
			double getNfb = NfbList.get(index);
			
			getNfb = Util.getTwoPrecision(getNfb);
			if (Math.abs(getNfb) > Zul_Nfb_rd) {
				out = true;
				break;
			}
			
			double getVfb = VfbList.get(index);
			
			getVfb = Util.getTwoPrecision(getVfb);
			if (Math.abs(getVfb) > Zul_Vfb_rd) {
				out = true;
				break;
			}
			
			double getNbb = NbbList.get(index);
			
			getNbb = Util.getTwoPrecision(getNbb);
			if (Math.abs(getNbb) > Zul_Nbb_rd) {
				out = true;
				break;
			}
			
			double getOne = One_list.get(index);
			
			getOne = Util.getTwoPrecision(getOne);
			if (Math.abs(getOne) >= 1) {
				out = true;
				break;
			}
			double getTwo = Two_list.get(index);
			
			getTwo = Util.getTwoPrecision(getTwo);
			if (Math.abs(getTwo) >= 1) {
				out = true;
				break;
			}
			double getThree = Three_list.get(index);
			
			getThree = Util.getTwoPrecision(getThree);
			if (Math.abs(getThree) >= 1) {
				out = true;
				break;
			}
			double getFour = Four_list.get(index);
			
			getFour = Util.getTwoPrecision(getFour);
			if (Math.abs(getFour) >= 1) {
				out = true;
				break;
			}
			double getFive = Five_list.get(index);
			
			getFive = Util.getTwoPrecision(getFive);
			if (Math.abs(getFive) >= 1) {
				out = true;
				break;
			}
			index++;
		}
		if (out)
			DesignMechWestPanel.processAlarm3(yArray);
	}

//************************************************************IS 118***************************************************
public static void checkIS118Safety(Cabinet cabinet) {
	// IS 118 force check. Like the E 218/E 219, E 119, IS 119 and S 118 checks, it accepts a Sub
	// or a YArray and takes the COG from Util.computeCenterOfGravity.
	final double Yb=2, Yv=2;
	double Nfb_rd, Vfb_rd, Nbb_rd,Nrd,Vrd;
	Double NfbD, VfbD, NbbD;
	double Nfb_tot_d, Vfb_tot_d, one, two, three, four, five;

		List<Box> boxArray = null;
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			boxArray = yArray.getBoxes();
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			boxArray = sub.getBoxes();
		}

		for (int index = 0; index < boxArray.size(); index++) {
			Box box = boxArray.get(index);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			String preBoxType = boxType;
			String preBoxPreset = boxPreset;
			if (index != 0) {
				Box prebox = boxArray.get(index - 1);
				preBoxType = prebox.getType();
			}
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

			 // G ignores the next-box mass adjustments of the weight checks; it sums spec weights
			 // only.
			 double G = spec.getWeight() * 0.00981;
			 for(int index1 = index + 1; index1 < boxArray.size(); index1++) {
			 Box b = boxArray.get(index1);
			 BoxSpec bspc = BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(),
			 b.getPreset());
			 G += bspc.getWeight() * 0.00981;
			 }
			double ex = 0, L = 0;
			// The COG is converted before ex is formed; the front pin is converted in the same
			// way.
			Point3d COG = Util.computeCenterOfGravity(cabinet, index);
			COG = Util.convertToDrawingUnit(COG);
			Point3d FP = Util.computeFrontPinPoint(spec, box);
			FP = Util.convertToDrawingUnit(FP);
			ex = Math.abs(FP.x - COG.getX());
			ex_list.add(new Double(ex));
			COG_list.add(Util.getCopyPoint(COG));
			G_list.add(new Double(G));

			L = Math.abs(Util.convertToDrawingUnit(spec.getFrontPinPoint().x - spec.getBackPinPoint().x));
			L_list.add(new Double(L));

			// Example: a COG straight above the front pin gives ex 0 and Fzbb 0. Nbb and Fxbb are
			// then 0, and Nfb reduces to G cos b / 2.
			double Fzbb = (G * ex / L / Yb);
			Fzbb_list.add(new Double(Fzbb));
			double c = 0;
            int step = box.getAngleStep();
            Integer index2 = new Integer(step);
            // The angle table is looked up by the previous box's type, so the same box at another
            // position can get another angle.
            Double forceOnAngle = spec.getAngleInfo(preBoxType, preBoxPreset).getForceOnAngle(index2);
            c = Math.toRadians(forceOnAngle);
			c_rad_list.add(new Double(c));
			c_deg_list.add(new Double(forceOnAngle));
			double Nbb = Fzbb / Math.cos(c);
			double Fxbb = Fzbb * Math.tan(c);
			Point3d FPA = Util.computeFrontTopPointA(spec, box);
			FPA = Util.convertToDrawingUnit(FPA);
			Point3d RPA = Util.computeRearTopPointA(spec, box);
			RPA = Util.convertToDrawingUnit(RPA);
			Point3d FBA = Util.computeFrontBasePointA(spec, box);
			FBA = Util.convertToDrawingUnit(FBA);
			Point3d RBA = Util.computeRearBasePointA(spec, box);
			RBA = Util.convertToDrawingUnit(RBA);
			Point3d MidPointFront = new Point3d();
			MidPointFront.x = (FPA.x + FBA.x) / 2.0;
			MidPointFront.y = (FPA.y + FBA.y) / 2.0;
			MidPointFront.z = (FPA.z + FBA.z) / 2.0;
			Point3d MidPointRear = new Point3d();
			MidPointRear.x = (RPA.x + RBA.x) / 2.0;
			MidPointRear.y = (RPA.y + RBA.y) / 2.0;
			MidPointRear.z = (RPA.z + RBA.z) / 2.0;
			Vector2d vec = new Vector2d();
			vec.x = MidPointFront.x - MidPointRear.x;
			vec.y = MidPointFront.z - MidPointRear.z;
			Vector2d xAxis = new Vector2d(1, 0);
			double b = vec.angle(xAxis);
			if (vec.y > 0) {
				b = -b;
			}
			b_rad_list.add(new Double(b));
			b_deg_list.add(new Double(Math.toDegrees(b)));
			// Example: G 3, b 0 and Fzbb 0 give Nfb 1.5 and Vfb 0.
			double Nfb = (G * Math.cos(b) - Fzbb * Yb) / Yv;
			double Vfb = -(((G * Math.sin(b) + Fxbb * Yb)) / Yv);
			NfbList.add(new Double(Nfb));
			VfbList.add(new Double(Vfb));
			NbbList.add(new Double(Nbb));

			double check = 0;
			// With Fzbb 0 and Fxbb 0 the residual is sqrt((2 Vfb)^2 + (2 Nfb)^2) - G, which is
			// zero when Nfb = G cos b / 2 and Vfb = -G sin b / 2.
			double z = (Vfb * Yv + Fxbb * Yb) * (Vfb * Yv + Fxbb * Yb);
			double l = (Nfb * Yv + Fzbb * Yb) * (Nfb * Yv + Fzbb * Yb);
			check = Math.sqrt(z + l) - G;
			
			checkList.add(new Double(check));
		}

		// IS 118 resistances: Nbb_rd equals Nfb_rd at 4.02, and Nrd and Vrd are twice Nfb_rd and
		// Vfb_rd.
		Nfb_rd = 4.02;
		Vfb_rd = 1.91;
		Nbb_rd = 4.02;
		Nrd = 8.04;
		Vrd = 3.82;
		// Reads the lists by index from 0, relying on this call's first pass having filled them
		// from empty.
		for (int index = 0; index < boxArray.size(); index++) {
			NfbD = NfbList.get(index);
			VfbD = VfbList.get(index);
			NbbD = NbbList.get(index);
			
			NfbD = NfbD * 1.35;
			VfbD = VfbD * 1.35;
			NbbD = NbbD * 1.35; 
			Nfb_d_list.add(new Double(NfbD));
			Vfb_d_list.add(new Double(VfbD));
			Nbb_d_list.add(new Double(NbbD));
			Nfb_tot_d = NfbD * 2;
			Vfb_tot_d = VfbD * 2;
			one = NfbD / Nfb_rd;
			two = VfbD / Vfb_rd;
			three = NbbD / Nbb_rd;
			four = (Nfb_tot_d / 63) + ((Vfb_tot_d * 3.759) / 43.4);
			five = Math.sqrt((Nfb_tot_d / Nrd) * (Nfb_tot_d / Nrd) + (Vfb_tot_d / Vrd) * (Vfb_tot_d / Vrd));
			One_list.add(new Double(one));
			Two_list.add(new Double(two));
			Three_list.add(new Double(three));
			Four_list.add(new Double(four));
			Five_list.add(new Double(five));
		}

		double Zul_Nfb_rd, Zul_Vfb_rd, Zul_Nbb_rd;
		// Example: an Nfb of 2.5 passes its 2.98 limit, and its NfbD of 3.375 gives one =
		// 3.375/4.02 = 0.8396, which also passes.
		Zul_Nfb_rd = 2.98;
		Zul_Vfb_rd = 1.41;
		Zul_Nbb_rd = 2.98;
		int index = 0;
		boolean out = false;

		// One breach anywhere in the column raises alarm 3 once, against the Sub or YArray passed
		// in.
		while (index < boxArray.size()) {
			double getNfb = NfbList.get(index);
			
			getNfb = Util.getTwoPrecision(getNfb);
			if (Math.abs(getNfb) > Zul_Nfb_rd) {
				out = true;
				break;
			}
			
			double getVfb = VfbList.get(index);
			
			getVfb = Util.getTwoPrecision(getVfb);
			if (Math.abs(getVfb) > Zul_Vfb_rd) {
				out = true;
				break;
			}
			
			double getNbb = NbbList.get(index);
			
			getNbb = Util.getTwoPrecision(getNbb);
			if (Math.abs(getNbb) > Zul_Nbb_rd) {
				out = true;
				break;
			}
			
			double getOne = One_list.get(index);
			
			getOne = Util.getTwoPrecision(getOne);
			if (Math.abs(getOne) >= 1) {
				out = true;
				break;
			}
			double getTwo = Two_list.get(index);
			
			getTwo = Util.getTwoPrecision(getTwo);
			if (Math.abs(getTwo) >= 1) {
				out = true;
				break;
			}
			double getThree = Three_list.get(index);
			
			getThree = Util.getTwoPrecision(getThree);
			if (Math.abs(getThree) >= 1) {
				out = true;
				break;
			}
			double getFour = Four_list.get(index);
			
			getFour = Util.getTwoPrecision(getFour);
			if (Math.abs(getFour) >= 1) {
				out = true;
				break;
			}
			double getFive = Five_list.get(index);
			
			getFive = Util.getTwoPrecision(getFive);
			if (Math.abs(getFive) >= 1) {
				out = true;
				break;
			}
			index++;
		}
		if (out)
			DesignMechWestPanel.processAlarm3(cabinet);
	}

//************************************************************IS 7***************************************************
public static void checkIS7Safety(YArray yArray) {
	// IS 7 force check for YArrays. All three resistances are 4.02, all three raw limits are 2.98,
	// and Vrd equals Nrd at 8.04.
	final double Yb=2, Yv=2;
	double Nfb_rd, Vfb_rd, Nbb_rd,Nrd,Vrd;
	Double NfbD, VfbD, NbbD;
	double Nfb_tot_d, Vfb_tot_d, one, two, three, four, five;
	List<Box> boxArray = null;
	boxArray = yArray.getBoxes();
		
	for (int index = 0; index < boxArray.size(); index++) {
		Box box = boxArray.get(index);
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		String preBoxType = boxType;
		String preBoxPreset = boxPreset;
		if (index != 0) {
			Box prebox = boxArray.get(index - 1);
			preBoxType = prebox.getType();
		}
		BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		 // Example: spec weights 70 and 30 give G = 0.981 at index 0 and 0.2943 at index 1.
		 double G = spec.getWeight() * 0.00981;
		 for(int index1 = index + 1; index1 < boxArray.size(); index1++) {
		 Box b = boxArray.get(index1);
		 BoxSpec bspc = BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(),
		 b.getPreset());
		 G += bspc.getWeight() * 0.00981;
		 }
		double ex = 0, L = 0;
		// The YArray COG helper is used because this check accepts only a YArray.
		Point3d COG = Util.computeYArrayCenterOfGravity(yArray, index);
		COG = Util.convertToDrawingUnit(COG);
		Point3d FP = Util.computeFrontPinPoint(spec, box);
		FP = Util.convertToDrawingUnit(FP);
		ex = Math.abs(FP.x - COG.getX());
		ex_list.add(new Double(ex));
		COG_list.add(Util.getCopyPoint(COG));
		G_list.add(new Double(G));

		L = Math.abs(Util.convertToDrawingUnit(spec.getFrontPinPoint().x - spec.getBackPinPoint().x));
		L_list.add(new Double(L));

		// Example: G 0.981, ex 0.1 and L 0.25 give Fzbb = 0.981*0.1/0.25/2 = 0.1962.
		double Fzbb = (G * ex / L / Yb);
		Fzbb_list.add(new Double(Fzbb));
		double c = 0;
        int step = box.getAngleStep();
        Integer index2 = new Integer(step);
        // The angle step of this box indexes the table chosen by the previous box's type.
        Double forceOnAngle = spec.getAngleInfo(preBoxType, preBoxPreset).getForceOnAngle(index2);
        c = Math.toRadians(forceOnAngle);
		c_rad_list.add(new Double(c));
		c_deg_list.add(new Double(forceOnAngle));
		double Nbb = Fzbb / Math.cos(c);
		double Fxbb = Fzbb * Math.tan(c);
		Point3d FPA = Util.computeFrontTopPointA(spec, box);
		FPA = Util.convertToDrawingUnit(FPA);
		Point3d RPA = Util.computeRearTopPointA(spec, box);
		RPA = Util.convertToDrawingUnit(RPA);
		Point3d FBA = Util.computeFrontBasePointA(spec, box);
		FBA = Util.convertToDrawingUnit(FBA);
		Point3d RBA = Util.computeRearBasePointA(spec, box);
		RBA = Util.convertToDrawingUnit(RBA);
		Point3d MidPointFront = new Point3d();
		MidPointFront.x = (FPA.x + FBA.x) / 2.0;
		MidPointFront.y = (FPA.y + FBA.y) / 2.0;
		MidPointFront.z = (FPA.z + FBA.z) / 2.0;
		Point3d MidPointRear = new Point3d();
		MidPointRear.x = (RPA.x + RBA.x) / 2.0;
		MidPointRear.y = (RPA.y + RBA.y) / 2.0;
		MidPointRear.z = (RPA.z + RBA.z) / 2.0;
		Vector2d vec = new Vector2d();
		vec.x = MidPointFront.x - MidPointRear.x;
		vec.y = MidPointFront.z - MidPointRear.z;
		Vector2d xAxis = new Vector2d(1, 0);
		// A vec along the x axis gives b 0, so Nfb = (G - Fzbb*Yb)/Yv and Vfb depends only on
		// Fxbb.
		double b = vec.angle(xAxis);
		if (vec.y > 0) {
			b = -b;
		}
		b_rad_list.add(new Double(b));
		b_deg_list.add(new Double(Math.toDegrees(b)));
		// Example: G 0.981, b 0 and Fzbb 0.1962 give Nfb = (0.981-0.3924)/2 = 0.2943.
		double Nfb = (G * Math.cos(b) - Fzbb * Yb) / Yv;
		double Vfb = -(((G * Math.sin(b) + Fxbb * Yb)) / Yv);
		NfbList.add(new Double(Nfb));
		VfbList.add(new Double(Vfb));
		NbbList.add(new Double(Nbb));
		
		double check = 0;
		double z = (Vfb * Yv + Fxbb * Yb) * (Vfb * Yv + Fxbb * Yb);
		double l = (Nfb * Yv + Fzbb * Yb) * (Nfb * Yv + Fzbb * Yb);
		check = Math.sqrt(z + l) - G;
		
		checkList.add(new Double(check));
	}

	// IS 7 resistances. Example: VfbD 2.01 gives two = 2.01/4.02 = 0.5.
	Nfb_rd = 4.02;
	Vfb_rd = 4.02;
	Nbb_rd = 4.02;
	Nrd = 8.04;
	Vrd = 8.04;
	for (int index = 0; index < boxArray.size(); index++) {
		NfbD = NfbList.get(index);
		VfbD = VfbList.get(index);
		NbbD = NbbList.get(index);
		
		NfbD = NfbD * 1.35;
		VfbD = VfbD * 1.35;
		NbbD = NbbD * 1.35;
		Nfb_d_list.add(new Double(NfbD));
		Vfb_d_list.add(new Double(VfbD));
		Nbb_d_list.add(new Double(NbbD));
		Nfb_tot_d = NfbD * 2;
		Vfb_tot_d = VfbD * 2;
		one = NfbD / Nfb_rd;
		two = VfbD / Vfb_rd;
		three = NbbD / Nbb_rd;
		// With Vrd equal to Nrd, five is the length of the two totals divided by 8.04. Example:
		// totals 4.8 and 3.6 give 6/8.04 = 0.7463.
		four = (Nfb_tot_d / 63) + ((Vfb_tot_d * 3.759) / 43.4);
		five = Math.sqrt((Nfb_tot_d / Nrd) * (Nfb_tot_d / Nrd) + (Vfb_tot_d / Vrd) * (Vfb_tot_d / Vrd));
		One_list.add(new Double(one));
		Two_list.add(new Double(two));
		Three_list.add(new Double(three));
		Four_list.add(new Double(four));
		Five_list.add(new Double(five));
	}

	double Zul_Nfb_rd, Zul_Vfb_rd, Zul_Nbb_rd;
	// The three raw loads share one limit, so any of them above 2.98 in absolute value fails.
	Zul_Nfb_rd = 2.98;
	Zul_Vfb_rd = 2.98;
	Zul_Nbb_rd = 2.98;
	int index = 0;
	boolean out = false;

	// Same scan order and early exit as the other force checks.
	while (index < boxArray.size()) {
		double getNfb = NfbList.get(index);
		
		getNfb = Util.getTwoPrecision(getNfb);
		if (Math.abs(getNfb) > Zul_Nfb_rd) {
			out = true;
			break;
		}
		
		double getVfb = VfbList.get(index);
		
		getVfb = Util.getTwoPrecision(getVfb);
		if (Math.abs(getVfb) > Zul_Vfb_rd) {
			out = true;
			break;
		}
		
		double getNbb = NbbList.get(index);
		
		getNbb = Util.getTwoPrecision(getNbb);
		if (Math.abs(getNbb) > Zul_Nbb_rd) {
			out = true;
			break;
		}
		
		double getOne = One_list.get(index);
		
		getOne = Util.getTwoPrecision(getOne);
		if (Math.abs(getOne) >= 1) {
			out = true;
			break;
		}
		double getTwo = Two_list.get(index);
		
		getTwo = Util.getTwoPrecision(getTwo);
		if (Math.abs(getTwo) >= 1) {
			out = true;
			break;
		}
		double getThree = Three_list.get(index);
		
		getThree = Util.getTwoPrecision(getThree);
		if (Math.abs(getThree) >= 1) {
			out = true;
			break;
		}
		double getFour = Four_list.get(index);
		
		getFour = Util.getTwoPrecision(getFour);
		if (Math.abs(getFour) >= 1) {
			out = true;
			break;
		}
		double getFive = Five_list.get(index);
		
		getFive = Util.getTwoPrecision(getFive);
		if (Math.abs(getFive) >= 1) {
			out = true;
			break;
		}
		index++;
	}
	if (out)
		DesignMechWestPanel.processAlarm3(yArray);
}

//************************************************************E119***************************************************
public static void checkE119Safety(Cabinet cabinet) {
	// E 119 force check for a Sub or YArray. Nfb and Nbb share a resistance of 11.25 and a raw
	// limit of 8.325, and Vfb's raw limit is 2.9008.
	final double Yb=2, Yv=2;
	double Nfb_rd, Vfb_rd, Nbb_rd, Nrd, Vrd;
	Double NfbD, VfbD, NbbD;
	double Nfb_tot_d, Vfb_tot_d, one, two, three, four, five;
	
		List<Box> boxArray = null;
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			boxArray = yArray.getBoxes();
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			boxArray = sub.getBoxes();
		}
		for (int index = 0; index < boxArray.size(); index++) {
			Box box = boxArray.get(index);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			String preBoxType = boxType;
			String preBoxPreset = boxPreset;
			if (index != 0) {
				Box prebox = boxArray.get(index - 1);
				preBoxType = prebox.getType();
			}
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

			 // G is recomputed from the spec table for each index, so each box's spec weight
			 // counts once for itself and once for every box above it.
			 double G = spec.getWeight() * 0.00981;
			 for (int index1 = index + 1; index1 < boxArray.size(); index1++) {
			 Box b = boxArray.get(index1);
			 BoxSpec bspc = BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(),
			 b.getPreset());
			 G += bspc.getWeight() * 0.00981;
			 }
			double ex = 0, L = 0;
			// The general COG helper takes the Cabinet as passed, Sub or YArray.
			Point3d COG = Util.computeCenterOfGravity(cabinet, index);
			COG = Util.convertToDrawingUnit(COG);
			Point3d FP = Util.computeFrontPinPoint(spec, box);
			FP = Util.convertToDrawingUnit(FP);
			ex = Math.abs(FP.x - COG.getX());
			ex_list.add(new Double(ex));
			COG_list.add(Util.getCopyPoint(COG));
			G_list.add(new Double(G));

			L = Math.abs(Util.convertToDrawingUnit(spec.getFrontPinPoint().x - spec.getBackPinPoint().x));
			L_list.add(new Double(L));

			// Example: G 5, ex 0.15 and L 0.5 give Fzbb = 5*0.15/0.5/2 = 0.75.
			double Fzbb = (G * ex / L / Yb);
			Fzbb_list.add(new Double(Fzbb));
			double c = 0;
            int step = box.getAngleStep();
            Integer index2 = new Integer(step);
            // The angle step of the box indexes the table of the previous box's type and preset.
            Double forceOnAngle = spec.getAngleInfo(preBoxType, preBoxPreset).getForceOnAngle(index2);
            c = Math.toRadians(forceOnAngle);
			c_rad_list.add(new Double(c));
			c_deg_list.add(new Double(forceOnAngle));
			// Example: c 0 gives Nbb = Fzbb = 0.75 and Fxbb = 0.
			double Nbb = Fzbb / Math.cos(c);
			double Fxbb = Fzbb * Math.tan(c);
			Point3d FPA = Util.computeFrontTopPointA(spec, box);
			FPA = Util.convertToDrawingUnit(FPA);
			Point3d RPA = Util.computeRearTopPointA(spec, box);
			RPA = Util.convertToDrawingUnit(RPA);
			Point3d FBA = Util.computeFrontBasePointA(spec, box);
			FBA = Util.convertToDrawingUnit(FBA);
			Point3d RBA = Util.computeRearBasePointA(spec, box);
			RBA = Util.convertToDrawingUnit(RBA);
			Point3d MidPointFront = new Point3d();
			MidPointFront.x = (FPA.x + FBA.x) / 2.0;
			MidPointFront.y = (FPA.y + FBA.y) / 2.0;
			MidPointFront.z = (FPA.z + FBA.z) / 2.0;
			Point3d MidPointRear = new Point3d();
			MidPointRear.x = (RPA.x + RBA.x) / 2.0;
			MidPointRear.y = (RPA.y + RBA.y) / 2.0;
			MidPointRear.z = (RPA.z + RBA.z) / 2.0;
			Vector2d vec = new Vector2d();
			vec.x = MidPointFront.x - MidPointRear.x;
			vec.y = MidPointFront.z - MidPointRear.z;
			Vector2d xAxis = new Vector2d(1, 0);
			// The sign flip makes b negative when the front midpoint is higher in z than the rear
			// one.
			double b = vec.angle(xAxis);
			if (vec.y > 0) {
				b = -b;
			}
			b_rad_list.add(new Double(b));
			b_deg_list.add(new Double(Math.toDegrees(b)));
			// Example: G 5, b 0.2 and Fxbb 0.1 give Vfb = -(5*0.1987 + 0.2)/2 = -0.5967.
			double Nfb = (G * Math.cos(b) - Fzbb * Yb) / Yv;
			double Vfb = -(((G * Math.sin(b) + Fxbb * Yb)) / Yv);
			NfbList.add(new Double(Nfb));
			VfbList.add(new Double(Vfb));
			NbbList.add(new Double(Nbb));

			double check = 0;
			// Example: G 5 and b 0.3 give resolved loads of 4.7767 and -1.4776, whose root is 5.0,
			// so check is 0.
			double z = (Vfb * Yv + Fxbb * Yb) * (Vfb * Yv + Fxbb * Yb);
			double l = (Nfb * Yv + Fzbb * Yb) * (Nfb * Yv + Fzbb * Yb);
			check = Math.sqrt(z + l) - G;
			
			checkList.add(new Double(check));
		}

		// E 119 resistances: Nrd 23.1 for the normal total and Vrd 30.6 for the shear total.
		Nfb_rd = 11.25;
		Vfb_rd = 3.92;
		Nbb_rd = 11.25;
		Nrd = 23.1;
		Vrd = 30.6;
		for (int index = 0; index < boxArray.size(); index++) {
			NfbD = NfbList.get(index);
			VfbD = VfbList.get(index);
			NbbD = NbbList.get(index);
			NfbD = NfbD * 1.35;
			VfbD = VfbD * 1.35;
			NbbD = NbbD * 1.35;
			Nfb_d_list.add(new Double(NfbD));
			Vfb_d_list.add(new Double(VfbD));
			Nbb_d_list.add(new Double(NbbD));
			Nfb_tot_d = NfbD * 2;
			Vfb_tot_d = VfbD * 2;
			one = NfbD / Nfb_rd;
			two = VfbD / Vfb_rd;
			three = NbbD / Nbb_rd;
			four = (Nfb_tot_d / 63) + ((Vfb_tot_d * 3.759) / 43.4);
			
			// Example: Nfb_tot_d 11.55 and Vfb_tot_d 0 give five = 11.55/23.1 = 0.5.
			five = Math.sqrt((Nfb_tot_d / Nrd) * (Nfb_tot_d / Nrd) + (Vfb_tot_d / Vrd) * (Vfb_tot_d / Vrd));
			One_list.add(new Double(one));
			Two_list.add(new Double(two));
			Three_list.add(new Double(three));
			Four_list.add(new Double(four));
			Five_list.add(new Double(five));
		}

		double Zul_Nfb_rd, Zul_Vfb_rd, Zul_Nbb_rd;
		// An Nfb just above 8.325 fails here, although its NfbD of about 11.24 would give a ratio
		// just under 1.
		Zul_Nfb_rd = 8.325;
		Zul_Vfb_rd = 2.9008;
		Zul_Nbb_rd = 8.325;
		
		int index = 0;
		boolean out = false;

		// The scan covers every box index filled by the first pass, in order.
		while (index < boxArray.size()) {
			double getNfb = NfbList.get(index);
			
			getNfb = Util.getTwoPrecision(getNfb);
			if (Math.abs(getNfb) > Zul_Nfb_rd) {
				out = true;
				break;
			}
			
			double getVfb = VfbList.get(index);
			
			getVfb = Util.getTwoPrecision(getVfb);
			if (Math.abs(getVfb) > Zul_Vfb_rd) {
				out = true;
				break;
			}
			
			double getNbb = NbbList.get(index);
			
			getNbb = Util.getTwoPrecision(getNbb);
			if (Math.abs(getNbb) > Zul_Nbb_rd) {
				out = true;
				break;
			}
			
			double getOne = One_list.get(index);
			
			getOne = Util.getTwoPrecision(getOne);
			if (Math.abs(getOne) >= 1) {
				out = true;
				break;
			}
			double getTwo = Two_list.get(index);
			
			getTwo = Util.getTwoPrecision(getTwo);
			if (Math.abs(getTwo) >= 1) {
				out = true;
				break;
			}
			double getThree = Three_list.get(index);
			
			getThree = Util.getTwoPrecision(getThree);
			if (Math.abs(getThree) >= 1) {
				out = true;
				break;
			}
			double getFour = Four_list.get(index);
			
			getFour = Util.getTwoPrecision(getFour);
			if (Math.abs(getFour) >= 1) {
				out = true;
				break;
			}
			double getFive = Five_list.get(index);
			
			getFive = Util.getTwoPrecision(getFive);
			if (Math.abs(getFive) >= 1) {
				out = true;
				break;
			}
			index++;
		}
		if (out)
			DesignMechWestPanel.processAlarm3(cabinet);
	}

	//************************************************************IS 119***************************************************
public static void checkIS119Safety(Cabinet cabinet) {
	// IS 119 force check for a Sub or YArray, with resistances 4.69 and 1.92. Its raw limits of
	// 4.81, 1.74 and 5.5 match those of the S 10 and IS 10 checks.
	final double Yb=2, Yv=2;
	double Nfb_rd, Vfb_rd, Nbb_rd,Nrd,Vrd;
	Double NfbD, VfbD, NbbD;
	double Nfb_tot_d, Vfb_tot_d, one, two, three, four, five;
	
		List<Box> boxArray = null;
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			boxArray = yArray.getBoxes();
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			boxArray = sub.getBoxes();
		}
		for (int index = 0; index < boxArray.size(); index++) {
			Box box = boxArray.get(index);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			String preBoxType = boxType;
			String preBoxPreset = boxPreset;
			if (index != 0) {
				Box prebox = boxArray.get(index - 1);
				preBoxType = prebox.getType();
			}
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

			 // Example: three boxes of spec weight 40 give G = 1.1772, 0.7848 and 0.3924 from the
			 // first index to the last.
			 double G = spec.getWeight() * 0.00981;
			for (int index1 = index + 1; index1 < boxArray.size(); index1++) {
			 Box b = boxArray.get(index1);
			 BoxSpec bspc = BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(),
			 b.getPreset());
			 G += bspc.getWeight() * 0.00981;
			 }
			double ex = 0, L = 0;
			// The COG from the general helper is converted before ex is formed, as in the other
			// checks.
			Point3d COG = Util.computeCenterOfGravity(cabinet, index);
			COG = Util.convertToDrawingUnit(COG);
			Point3d FP = Util.computeFrontPinPoint(spec, box);
			FP = Util.convertToDrawingUnit(FP);
			ex = Math.abs(FP.x - COG.getX());
			ex_list.add(new Double(ex));
			COG_list.add(Util.getCopyPoint(COG));
			G_list.add(new Double(G));

			L = Math.abs(Util.convertToDrawingUnit(spec.getFrontPinPoint().x - spec.getBackPinPoint().x));
			L_list.add(new Double(L));

			// Example: G 1.1772, ex 0.08 and L 0.3 give Fzbb = 1.1772*0.08/0.3/2 = 0.157.
			double Fzbb = (G * ex / L / Yb);
			Fzbb_list.add(new Double(Fzbb));
			double c = 0;
            int step = box.getAngleStep();
            Integer index2 = new Integer(step);
            // The lookup key uses the previous box's type but this box's preset.
            Double forceOnAngle = spec.getAngleInfo(preBoxType, preBoxPreset).getForceOnAngle(index2);
            c = Math.toRadians(forceOnAngle);
			c_rad_list.add(new Double(c));
			c_deg_list.add(new Double(forceOnAngle));
			double Nbb = Fzbb / Math.cos(c);
			double Fxbb = Fzbb * Math.tan(c);
			Point3d FPA = Util.computeFrontTopPointA(spec, box);
			FPA = Util.convertToDrawingUnit(FPA);
			Point3d RPA = Util.computeRearTopPointA(spec, box);
			RPA = Util.convertToDrawingUnit(RPA);
			Point3d FBA = Util.computeFrontBasePointA(spec, box);
			FBA = Util.convertToDrawingUnit(FBA);
			Point3d RBA = Util.computeRearBasePointA(spec, box);
			RBA = Util.convertToDrawingUnit(RBA);
			Point3d MidPointFront = new Point3d();
			MidPointFront.x = (FPA.x + FBA.x) / 2.0;
			MidPointFront.y = (FPA.y + FBA.y) / 2.0;
			MidPointFront.z = (FPA.z + FBA.z) / 2.0;
			Point3d MidPointRear = new Point3d();
			MidPointRear.x = (RPA.x + RBA.x) / 2.0;
			MidPointRear.y = (RPA.y + RBA.y) / 2.0;
			MidPointRear.z = (RPA.z + RBA.z) / 2.0;
			Vector2d vec = new Vector2d();
			vec.x = MidPointFront.x - MidPointRear.x;
			vec.y = MidPointFront.z - MidPointRear.z;
			Vector2d xAxis = new Vector2d(1, 0);
			// The unsigned angle between vec and the x axis is flipped when vec.y is positive.
			double b = vec.angle(xAxis);
			if (vec.y > 0) {
				b = -b;
			}
			b_rad_list.add(new Double(b));
			b_deg_list.add(new Double(Math.toDegrees(b)));
			// Example: G 1.1772, b 0 and Fzbb 0.157 give Nfb = (1.1772-0.314)/2 = 0.4316.
			double Nfb = (G * Math.cos(b) - Fzbb * Yb) / Yv;
			double Vfb = -(((G * Math.sin(b) + Fxbb * Yb)) / Yv);
			NfbList.add(new Double(Nfb));
			VfbList.add(new Double(Vfb));
			NbbList.add(new Double(Nbb));

			double check = 0;
			double z = (Vfb * Yv + Fxbb * Yb) * (Vfb * Yv + Fxbb * Yb);
			double l = (Nfb * Yv + Fzbb * Yb) * (Nfb * Yv + Fzbb * Yb);
			check = Math.sqrt(z + l) - G;
			
			checkList.add(new Double(check));
		}

		// IS 119 resistances. Example: NbbD 2.345 gives three = 2.345/4.69 = 0.5.
		Nfb_rd = 4.69;
		Vfb_rd = 1.92;
		Nbb_rd = 4.69;
		Nrd = 9.38;
		Vrd = 3.84;
		for (int index = 0; index < boxArray.size(); index++) {
			NfbD = NfbList.get(index);
			VfbD = VfbList.get(index);
			NbbD = NbbList.get(index);
			NfbD = NfbD * 1.35;
			VfbD = VfbD * 1.35;
			NbbD = NbbD * 1.35;
			Nfb_d_list.add(new Double(NfbD));
			Vfb_d_list.add(new Double(VfbD));
			Nbb_d_list.add(new Double(NbbD));
			Nfb_tot_d = NfbD * 2;
			Vfb_tot_d = VfbD * 2;
			one = NfbD / Nfb_rd;
			two = VfbD / Vfb_rd;
			three = NbbD / Nbb_rd;
			// Example: totals 3 and 0 give four = 3/63 = 0.0476.
			four = (Nfb_tot_d / 63) + ((Vfb_tot_d * 3.759) / 43.4);
			five = Math.sqrt((Nfb_tot_d / Nrd) * (Nfb_tot_d / Nrd) + (Vfb_tot_d / Vrd) * (Vfb_tot_d / Vrd));
			One_list.add(new Double(one));
			Two_list.add(new Double(two));
			Three_list.add(new Double(three));
			Four_list.add(new Double(four));
			Five_list.add(new Double(five));
		}

		double Zul_Nfb_rd, Zul_Vfb_rd, Zul_Nbb_rd;
		// The raw Nbb limit of 5.5 sits above Nbb_rd 4.69, so for Nbb the ratio three usually
		// fails first.
		Zul_Nfb_rd = 4.81;
		Zul_Vfb_rd = 1.74;
		Zul_Nbb_rd = 5.5;
		int index = 0;
		boolean out = false;

		while (index < boxArray.size()) {
			double getNfb = NfbList.get(index);
			
			getNfb = Util.getTwoPrecision(getNfb);
			if (Math.abs(getNfb) > Zul_Nfb_rd) {
				out = true;
				break;
			}
			
			double getVfb = VfbList.get(index);
			
			getVfb = Util.getTwoPrecision(getVfb);
			if (Math.abs(getVfb) > Zul_Vfb_rd) {
				out = true;
				break;
			}
			
			double getNbb = NbbList.get(index);
			
			getNbb = Util.getTwoPrecision(getNbb);
			if (Math.abs(getNbb) > Zul_Nbb_rd) {
				out = true;
				break;
			}
			
			double getOne = One_list.get(index);
			
			getOne = Util.getTwoPrecision(getOne);
			if (Math.abs(getOne) >= 1) {
				out = true;
				break;
			}
			double getTwo = Two_list.get(index);
			
			getTwo = Util.getTwoPrecision(getTwo);
			if (Math.abs(getTwo) >= 1) {
				out = true;
				break;
			}
			double getThree = Three_list.get(index);
			
			getThree = Util.getTwoPrecision(getThree);
			if (Math.abs(getThree) >= 1) {
				out = true;
				break;
			}
			double getFour = Four_list.get(index);
			
			getFour = Util.getTwoPrecision(getFour);
			if (Math.abs(getFour) >= 1) {
				out = true;
				break;
			}
			double getFive = Five_list.get(index);
			
			getFive = Util.getTwoPrecision(getFive);
			if (Math.abs(getFive) >= 1) {
				out = true;
				break;
			}
			index++;
		}
		if (out)
			DesignMechWestPanel.processAlarm3(cabinet);
	}

	//************************************************************IS 10***************************************************
public static void checkIS10Safety(YArray yArray) {
	// IS 10 force check for YArrays, with resistances 6.32, 2.37 and 6. Nrd and Vrd are twice the
	// first two.
	final double Yb=2, Yv=2;
	double Nfb_rd, Vfb_rd, Nbb_rd,Nrd,Vrd;
	Double NfbD, VfbD, NbbD;
	double Nfb_tot_d, Vfb_tot_d, one, two, three, four, five;

	List<Box> boxArray = null;
	boxArray = yArray.getBoxes();
		
	for (int index = 0; index < boxArray.size(); index++) {
		Box box = boxArray.get(index);
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		String preBoxType = boxType;
		String preBoxPreset = boxPreset;
		if (index != 0) {
			Box prebox = boxArray.get(index - 1);
			preBoxType = prebox.getType();
		}
		BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		 // Example: spec weights 90 and 90 give G = 1.7658 at index 0 and 0.8829 at index 1.
		 double G = spec.getWeight() * 0.00981;
		 for(int index1 = index + 1; index1 < boxArray.size(); index1++) {
		 Box b = boxArray.get(index1);
		 BoxSpec bspc = BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(),
		 b.getPreset());
		 G += bspc.getWeight() * 0.00981;
		 }
		double ex = 0, L = 0;
		// The YArray COG helper is used because this check accepts only a YArray.
		Point3d COG = Util.computeYArrayCenterOfGravity(yArray, index);
		COG = Util.convertToDrawingUnit(COG);
		Point3d FP = Util.computeFrontPinPoint(spec, box);
		FP = Util.convertToDrawingUnit(FP);
		ex = Math.abs(FP.x - COG.getX());
		ex_list.add(new Double(ex));
		COG_list.add(Util.getCopyPoint(COG));
		G_list.add(new Double(G));

		L = Math.abs(Util.convertToDrawingUnit(spec.getFrontPinPoint().x - spec.getBackPinPoint().x));
		L_list.add(new Double(L));

		// Example: G 1.7658, ex 0.12 and L 0.4 give Fzbb = 1.7658*0.12/0.4/2 = 0.2649.
		double Fzbb = (G * ex / L / Yb);
		Fzbb_list.add(new Double(Fzbb));
		double c = 0;
        int step = box.getAngleStep();
        Integer index2 = new Integer(step);
        // The table is chosen by the previous box, so reordering boxes changes c even when their
        // steps stay the same.
        Double forceOnAngle = spec.getAngleInfo(preBoxType, preBoxPreset).getForceOnAngle(index2);
        c = Math.toRadians(forceOnAngle);
		c_rad_list.add(new Double(c));
		c_deg_list.add(new Double(forceOnAngle));
		double Nbb = Fzbb / Math.cos(c);
		double Fxbb = Fzbb * Math.tan(c);
		Point3d FPA = Util.computeFrontTopPointA(spec, box);
		FPA = Util.convertToDrawingUnit(FPA);
		Point3d RPA = Util.computeRearTopPointA(spec, box);
		RPA = Util.convertToDrawingUnit(RPA);
		Point3d FBA = Util.computeFrontBasePointA(spec, box);
		FBA = Util.convertToDrawingUnit(FBA);
		Point3d RBA = Util.computeRearBasePointA(spec, box);
		RBA = Util.convertToDrawingUnit(RBA);
		Point3d MidPointFront = new Point3d();
		MidPointFront.x = (FPA.x + FBA.x) / 2.0;
		MidPointFront.y = (FPA.y + FBA.y) / 2.0;
		MidPointFront.z = (FPA.z + FBA.z) / 2.0;
		Point3d MidPointRear = new Point3d();
		MidPointRear.x = (RPA.x + RBA.x) / 2.0;
		MidPointRear.y = (RPA.y + RBA.y) / 2.0;
		MidPointRear.z = (RPA.z + RBA.z) / 2.0;
		Vector2d vec = new Vector2d();
		vec.x = MidPointFront.x - MidPointRear.x;
		vec.y = MidPointFront.z - MidPointRear.z;
		Vector2d xAxis = new Vector2d(1, 0);
		// b is the signed inclination in radians; its degree value is stored alongside it.
		double b = vec.angle(xAxis);
		if (vec.y > 0) {
			b = -b;
		}
		b_rad_list.add(new Double(b));
		b_deg_list.add(new Double(Math.toDegrees(b)));
		// Example: G 1.7658, b 0 and Fzbb 0.2649 give Nfb = (1.7658-0.5298)/2 = 0.618.
		double Nfb = (G * Math.cos(b) - Fzbb * Yb) / Yv;
		double Vfb = -(((G * Math.sin(b) + Fxbb * Yb)) / Yv);
		NfbList.add(new Double(Nfb));
		VfbList.add(new Double(Vfb));
		NbbList.add(new Double(Nbb));
		
		double check = 0;
		// The residual is appended per box; it plays no part in the alarm.
		double z = (Vfb * Yv + Fxbb * Yb) * (Vfb * Yv + Fxbb * Yb);
		double l = (Nfb * Yv + Fzbb * Yb) * (Nfb * Yv + Fzbb * Yb);
		check = Math.sqrt(z + l) - G;
		
		checkList.add(new Double(check));
	}

	// IS 10 resistances. Example: Vfb -1.5 gives VfbD -2.025 and two = -0.8544. The scan compares
	// absolute values, so a negative shear fails just as a positive one.
	Nfb_rd = 6.32;
	Vfb_rd = 2.37;
	Nbb_rd = 6;
	Nrd = 12.64;
	Vrd = 4.74;
	for (int index = 0; index < boxArray.size(); index++) {
		NfbD = NfbList.get(index);
		VfbD = VfbList.get(index);
		NbbD = NbbList.get(index);
		NfbD = NfbD * 1.35;
		VfbD = VfbD * 1.35;
		NbbD = NbbD * 1.35;
		
		Nfb_d_list.add(new Double(NfbD));
		Vfb_d_list.add(new Double(VfbD));
		Nbb_d_list.add(new Double(NbbD));
		Nfb_tot_d = NfbD * 2;
		Vfb_tot_d = VfbD * 2;
		one = NfbD / Nfb_rd;
		two = VfbD / Vfb_rd;
		three = NbbD / Nbb_rd;
		// Example: totals 2 and 1 give four = 2/63 + 3.759/43.4 = 0.0317 + 0.0866 = 0.1183.
		four = (Nfb_tot_d / 63) + ((Vfb_tot_d * 3.759) / 43.4);
		five = Math.sqrt((Nfb_tot_d / Nrd) * (Nfb_tot_d / Nrd) + (Vfb_tot_d / Vrd) * (Vfb_tot_d / Vrd));
		One_list.add(new Double(one));
		Two_list.add(new Double(two));
		Three_list.add(new Double(three));
		Four_list.add(new Double(four));
		Five_list.add(new Double(five));

	}

	double Zul_Nfb_rd, Zul_Vfb_rd, Zul_Nbb_rd;
	// The Vfb raw limit of 1.74 sits below Vfb_rd 2.37.
	Zul_Nfb_rd = 4.81;
	Zul_Vfb_rd = 1.74;
	Zul_Nbb_rd = 5.5;
	int index = 0;
	boolean out = false;

	// Same early-exit scan from index 0 as the other force checks.
	while (index < boxArray.size()) {
		double getNfb = NfbList.get(index);
		
		getNfb = Util.getTwoPrecision(getNfb);
		if (Math.abs(getNfb) > Zul_Nfb_rd) {
			out = true;
			break;
		}
		
		double getVfb = VfbList.get(index);
		
		getVfb = Util.getTwoPrecision(getVfb);
		if (Math.abs(getVfb) > Zul_Vfb_rd) {
			out = true;
			break;
		}
		
		double getNbb = NbbList.get(index);
		
		getNbb = Util.getTwoPrecision(getNbb);
		if (Math.abs(getNbb) > Zul_Nbb_rd) {
			out = true;
			break;
		}
		
		double getOne = One_list.get(index);
		
		getOne = Util.getTwoPrecision(getOne);
		if (Math.abs(getOne) >= 1) {
			out = true;
			break;
		}
		double getTwo = Two_list.get(index);
		
		getTwo = Util.getTwoPrecision(getTwo);
		if (Math.abs(getTwo) >= 1) {
			out = true;
			break;
		}
		double getThree = Three_list.get(index);
		
		getThree = Util.getTwoPrecision(getThree);
		if (Math.abs(getThree) >= 1) {
			out = true;
			break;
		}
		double getFour = Four_list.get(index);
		
		getFour = Util.getTwoPrecision(getFour);
		if (Math.abs(getFour) >= 1) {
			out = true;
			break;
		}
		double getFive = Five_list.get(index);
		
		getFive = Util.getTwoPrecision(getFive);
		if (Math.abs(getFive) >= 1) {
			out = true;
			break;
		}
		index++;
	}
	if (out)
		DesignMechWestPanel.processAlarm3(yArray);
}

	//************************************************************S 7***************************************************

public static void checkS7Safety(YArray yArray) {
	// S 7 force check for YArrays. Its resistances are 8.79, 4.82 and 5.96, and its raw limits are
	// 6.51, 3.57 and 4.41.
	final double Yb=2, Yv=2;
	double Nfb_rd, Vfb_rd, Nbb_rd,Nrd,Vrd;
	Double NfbD, VfbD, NbbD;
	double Nfb_tot_d, Vfb_tot_d, one, two, three, four, five;

	List<Box> boxArray = null;
	boxArray = yArray.getBoxes();
		
	for (int index = 0; index < boxArray.size(); index++) {
		Box box = boxArray.get(index);
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		String preBoxType = boxType;
		String preBoxPreset = boxPreset;
		if (index != 0) {
			Box prebox = boxArray.get(index - 1);
			preBoxType = prebox.getType();
		}
		BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

		 // Example: spec weights 110, 110 and 55 give G = 2.6978 at index 0.
		 double G = spec.getWeight() * 0.00981;
		 for(int index1 = index + 1; index1 < boxArray.size(); index1++) {
		 Box b = boxArray.get(index1);
		 BoxSpec bspc = BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(),
		 b.getPreset());
		 G += bspc.getWeight() * 0.00981;
		 }
		 double ex = 0, L = 0;
		 // The YArray COG helper is used here, as in the other YArray-only checks.
		 Point3d COG = Util.computeYArrayCenterOfGravity(yArray, index);
		 COG = Util.convertToDrawingUnit(COG);
		 Point3d FP = Util.computeFrontPinPoint(spec, box);
		 FP = Util.convertToDrawingUnit(FP);
		 ex = Math.abs(FP.x - COG.getX());
		 ex_list.add(new Double(ex));
		 COG_list.add(Util.getCopyPoint(COG));
		 G_list.add(new Double(G));

		 L = Math.abs(Util.convertToDrawingUnit(spec.getFrontPinPoint().x - spec.getBackPinPoint().x));
		 L_list.add(new Double(L));

		 // Example: G 2.6978, ex 0.1 and L 0.5 give Fzbb = 2.6978*0.1/0.5/2 = 0.2698.
		 double Fzbb = (G * ex / L / Yb);
		 Fzbb_list.add(new Double(Fzbb));
		 double c = 0;
         int step = box.getAngleStep();
         Integer index2 = new Integer(step);
         // The forceOnAngle value is stored in degrees and converted to radians before Nbb and
         // Fxbb use it.
         Double forceOnAngle = spec.getAngleInfo(preBoxType, preBoxPreset).getForceOnAngle(index2);
         c = Math.toRadians(forceOnAngle);
		 c_rad_list.add(new Double(c));
		 c_deg_list.add(new Double(forceOnAngle));
		 double Nbb = Fzbb / Math.cos(c);
		 double Fxbb = Fzbb * Math.tan(c);
		 Point3d FPA = Util.computeFrontTopPointA(spec, box);
		 FPA = Util.convertToDrawingUnit(FPA);
		 Point3d RPA = Util.computeRearTopPointA(spec, box);
		 RPA = Util.convertToDrawingUnit(RPA);
		 Point3d FBA = Util.computeFrontBasePointA(spec, box);
		 FBA = Util.convertToDrawingUnit(FBA);
		 Point3d RBA = Util.computeRearBasePointA(spec, box);
		 RBA = Util.convertToDrawingUnit(RBA);
		 Point3d MidPointFront = new Point3d();
		 MidPointFront.x = (FPA.x + FBA.x) / 2.0;
		 MidPointFront.y = (FPA.y + FBA.y) / 2.0;
		 MidPointFront.z = (FPA.z + FBA.z) / 2.0;
		 Point3d MidPointRear = new Point3d();
		 MidPointRear.x = (RPA.x + RBA.x) / 2.0;
		 MidPointRear.y = (RPA.y + RBA.y) / 2.0;
		 MidPointRear.z = (RPA.z + RBA.z) / 2.0;
		 Vector2d vec = new Vector2d();
		 vec.x = MidPointFront.x - MidPointRear.x;
		 vec.y = MidPointFront.z - MidPointRear.z;
		 Vector2d xAxis = new Vector2d(1, 0);
		 // b is the signed inclination of the box from its front and rear midpoints.
		 double b = vec.angle(xAxis);
		 if (vec.y > 0) {
		 b = -b;
		 }
		 b_rad_list.add(new Double(b));
		 b_deg_list.add(new Double(Math.toDegrees(b)));
		 // Example: G 2.6978, b 0 and Fzbb 0.2698 give Nfb = (2.6978-0.5396)/2 = 1.0791.
		 double Nfb = (G * Math.cos(b) - Fzbb * Yb) / Yv;
		 double Vfb = -(((G * Math.sin(b) + Fxbb * Yb)) / Yv);
		 NfbList.add(new Double(Nfb));
		 VfbList.add(new Double(Vfb));
		 NbbList.add(new Double(Nbb));
		 double check = 0;
		 // The residual is near zero by construction, since the resolved loads rebuild G.
		 double z = (Vfb * Yv + Fxbb * Yb) * (Vfb * Yv + Fxbb * Yb);
		 double l = (Nfb * Yv + Fzbb * Yb) * (Nfb * Yv + Fzbb * Yb);
		 check = Math.sqrt(z + l) - G;
		 
		 checkList.add(new Double(check));
	}

	// S 7 resistances; Nbb_rd 5.96 is shared with S 118.
	Nfb_rd = 8.79;
	Vfb_rd = 4.82;
	Nbb_rd = 5.96;
	Nrd = 17.58;
	Vrd = 9.64;
	for (int index = 0; index < boxArray.size(); index++) {
		NfbD = NfbList.get(index);
		VfbD = VfbList.get(index);
		NbbD = NbbList.get(index);
		
		NfbD = NfbD * 1.35;
		VfbD = VfbD * 1.35;
		NbbD = NbbD * 1.35;
		
		Nfb_d_list.add(new Double(NfbD));
		Vfb_d_list.add(new Double(VfbD));
		Nbb_d_list.add(new Double(NbbD));
		Nfb_tot_d = NfbD * 2;
		Vfb_tot_d = VfbD * 2;
		one = NfbD / Nfb_rd;
		two = VfbD / Vfb_rd;
		three = NbbD / Nbb_rd;
		// Example: totals 4 and 2 give four = 4/63 + 2*3.759/43.4 = 0.0635 + 0.1732 = 0.2367.
		four = (Nfb_tot_d / 63) + ((Vfb_tot_d * 3.759) / 43.4);
		five = Math.sqrt((Nfb_tot_d / Nrd) * (Nfb_tot_d / Nrd) + (Vfb_tot_d / Vrd) * (Vfb_tot_d / Vrd));
		One_list.add(new Double(one));
		Two_list.add(new Double(two));
		Three_list.add(new Double(three));
		Four_list.add(new Double(four));
		Five_list.add(new Double(five));
	}

	double Zul_Nfb_rd, Zul_Vfb_rd, Zul_Nbb_rd;
	// S 7 raw limits; the Nbb limit of 4.41 is shared with S 118.
	Zul_Nfb_rd = 6.51;
	Zul_Vfb_rd = 3.57;
	Zul_Nbb_rd = 4.41;
	int index = 0;
	boolean out = false;

	// The first out-of-range value stops the scan and sets out for the single alarm call.
	while (index < boxArray.size()) {
		double getNfb = NfbList.get(index);
		
		getNfb = Util.getTwoPrecision(getNfb);
		if (Math.abs(getNfb) > Zul_Nfb_rd) {
			out = true;
			break;
		}
		double getVfb = VfbList.get(index);
		
		getVfb = Util.getTwoPrecision(getVfb);
		
		
		if (Math.abs(getVfb) > Zul_Vfb_rd) {
			out = true;
			break;
		}
		
		double getNbb = NbbList.get(index);
		
		getNbb = Util.getTwoPrecision(getNbb);
		if (Math.abs(getNbb) > Zul_Nbb_rd) {
			out = true;
			break;
		}
		
		double getOne = One_list.get(index);
		
		getOne = Util.getTwoPrecision(getOne);
		if (Math.abs(getOne) >= 1) {
			out = true;
			break;
		}
		double getTwo = Two_list.get(index);
		
		getTwo = Util.getTwoPrecision(getTwo);
		if (Math.abs(getTwo) >= 1) {
			out = true;
			break;
		}
		double getThree = Three_list.get(index);
		
		getThree = Util.getTwoPrecision(getThree);
		if (Math.abs(getThree) >= 1) {
			out = true;
			break;
		}
		double getFour = Four_list.get(index);
		
		getFour = Util.getTwoPrecision(getFour);
		if (Math.abs(getFour) >= 1) {
			out = true;
			break;
		}
		double getFive = Five_list.get(index);
		
		getFive = Util.getTwoPrecision(getFive);
		if (Math.abs(getFive) >= 1) {
			out = true;
			break;
		}
		index++;
	}
	if (out)
		DesignMechWestPanel.processAlarm3(yArray);
}


//************************************************************S 118***************************************************
public static void checkS118Safety(Cabinet cabinet) {
	// S 118 force check for a Sub or YArray, the last type in both dispatch chains. Its
	// resistances are 8.12, 4.52 and 5.96, and its raw limits are 6.01, 3.34 and 4.41.
	final double Yb=2, Yv=2;
	double Nfb_rd, Vfb_rd, Nbb_rd,Nrd,Vrd;
	Double NfbD, VfbD, NbbD;
	double Nfb_tot_d, Vfb_tot_d, one, two, three, four, five;

		List<Box> boxArray = null;
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			boxArray = yArray.getBoxes();
		} else if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;
			boxArray = sub.getBoxes();
		}
		for (int index = 0; index < boxArray.size(); index++) {
			Box box = boxArray.get(index);
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			String preBoxType = boxType;
			String preBoxPreset = boxPreset;
			if (index != 0) {
				Box prebox = boxArray.get(index - 1);
				preBoxType = prebox.getType();
			}
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

			 // Example: a lone box of spec weight 100 gives G = 0.981.
			 double G = spec.getWeight() * 0.00981;
			 for(int index1 = index + 1; index1 < boxArray.size(); index1++) {
			 Box b = boxArray.get(index1);
			 BoxSpec bspc = BoxSpecs.getBoxSpecs().getBoxSpec(b.getType(),
			 b.getPreset());
			 G += bspc.getWeight() * 0.00981;
			 }
			double ex = 0, L = 0;
			// The general COG helper takes the Cabinet as passed.
			Point3d COG = Util.computeCenterOfGravity(cabinet, index);
			COG = Util.convertToDrawingUnit(COG);
			Point3d FP = Util.computeFrontPinPoint(spec, box);
			FP = Util.convertToDrawingUnit(FP);
			ex = Math.abs(FP.x - COG.getX());
			ex_list.add(new Double(ex));
			COG_list.add(Util.getCopyPoint(COG));
			G_list.add(new Double(G));

			L = Math.abs(Util.convertToDrawingUnit(spec.getFrontPinPoint().x - spec.getBackPinPoint().x));
			L_list.add(new Double(L));

			// Example: G 0.981, ex 0.2 and L 0.4 give Fzbb = 0.981*0.2/0.4/2 = 0.2453.
			double Fzbb = (G * ex / L / Yb);
			Fzbb_list.add(new Double(Fzbb));
			double c = 0;
            int step = box.getAngleStep();
            Integer index2 = new Integer(step);
            // The angle depends on both the previous box's type and this box's step.
            Double forceOnAngle = spec.getAngleInfo(preBoxType, preBoxPreset).getForceOnAngle(index2);
            c = Math.toRadians(forceOnAngle);
			c_rad_list.add(new Double(c));
			c_deg_list.add(new Double(forceOnAngle));
			double Nbb = Fzbb / Math.cos(c);
			double Fxbb = Fzbb * Math.tan(c);
			Point3d FPA = Util.computeFrontTopPointA(spec, box);
			FPA = Util.convertToDrawingUnit(FPA);
			Point3d RPA = Util.computeRearTopPointA(spec, box);
			RPA = Util.convertToDrawingUnit(RPA);
			Point3d FBA = Util.computeFrontBasePointA(spec, box);
			FBA = Util.convertToDrawingUnit(FBA);
			Point3d RBA = Util.computeRearBasePointA(spec, box);
			RBA = Util.convertToDrawingUnit(RBA);
			Point3d MidPointFront = new Point3d();
			MidPointFront.x = (FPA.x + FBA.x) / 2.0;
			MidPointFront.y = (FPA.y + FBA.y) / 2.0;
			MidPointFront.z = (FPA.z + FBA.z) / 2.0;
			Point3d MidPointRear = new Point3d();
			MidPointRear.x = (RPA.x + RBA.x) / 2.0;
			MidPointRear.y = (RPA.y + RBA.y) / 2.0;
			MidPointRear.z = (RPA.z + RBA.z) / 2.0;
			Vector2d vec = new Vector2d();
			vec.x = MidPointFront.x - MidPointRear.x;
			vec.y = MidPointFront.z - MidPointRear.z;
			Vector2d xAxis = new Vector2d(1, 0);
			// A front midpoint lower in z keeps b positive.
			double b = vec.angle(xAxis);
			if (vec.y > 0) {
				b = -b;
			}
			b_rad_list.add(new Double(b));
			b_deg_list.add(new Double(Math.toDegrees(b)));
			// Example: G 0.981, b 0 and Fzbb 0.2453 give Nfb = (0.981-0.4906)/2 = 0.2452.
			double Nfb = (G * Math.cos(b) - Fzbb * Yb) / Yv;
			double Vfb = -(((G * Math.sin(b) + Fxbb * Yb)) / Yv);
			NfbList.add(new Double(Nfb));
			VfbList.add(new Double(Vfb));
			NbbList.add(new Double(Nbb));
			
			double check = 0;
			// Rebuilds G from the resolved loads, giving a residual near zero.
			double z = (Vfb * Yv + Fxbb * Yb) * (Vfb * Yv + Fxbb * Yb);
			double l = (Nfb * Yv + Fzbb * Yb) * (Nfb * Yv + Fzbb * Yb);
			check = Math.sqrt(z + l) - G;
			
			checkList.add(new Double(check));
		}

		// S 118 resistances. Nrd and Vrd are twice Nfb_rd and Vfb_rd.
		Nfb_rd = 8.12;
		Vfb_rd = 4.52;
		Nbb_rd = 5.96;
		Nrd = 16.24;
		Vrd = 9.04;
		for (int index = 0; index < boxArray.size(); index++) {
			
			NfbD = NfbList.get(index);
			VfbD = VfbList.get(index);
			NbbD = NbbList.get(index);
			
			NfbD = NfbD * 1.35;
			VfbD = VfbD * 1.35;
			NbbD = NbbD * 1.35;
			Nfb_d_list.add(new Double(NfbD));
			Vfb_d_list.add(new Double(VfbD));
			Nbb_d_list.add(new Double(NbbD));
			Nfb_tot_d = NfbD * 2;
			Vfb_tot_d = VfbD * 2;
			one = NfbD / Nfb_rd;
			two = VfbD / Vfb_rd;
			three = NbbD / Nbb_rd;
			// Example: totals 6 and 0 give four = 6/63 = 0.0952 and five = 6/16.24 = 0.3695.
			four = (Nfb_tot_d / 63) + ((Vfb_tot_d * 3.759) / 43.4);
			five = Math.sqrt((Nfb_tot_d / Nrd) * (Nfb_tot_d / Nrd) + (Vfb_tot_d / Vrd) * (Vfb_tot_d / Vrd));
			One_list.add(new Double(one));
			Two_list.add(new Double(two));
			Three_list.add(new Double(three));
			Four_list.add(new Double(four));
			Five_list.add(new Double(five));
		}

		double Zul_Nfb_rd, Zul_Vfb_rd, Zul_Nbb_rd;
		// S 118 raw limits, lower than those of S 7 for Nfb and Vfb.
		Zul_Nfb_rd = 6.01;
		Zul_Vfb_rd = 3.34;
		Zul_Nbb_rd = 4.41;
		int index = 0;
		boolean out = false;

		// Example: an Nbb with absolute value above 4.41 fails at the third test even when Nfb and
		// Vfb pass.
		while (index < boxArray.size()) {
			double getNfb = NfbList.get(index);
			
			getNfb = Util.getTwoPrecision(getNfb);
			if (Math.abs(getNfb) > Zul_Nfb_rd) {
				out = true;
				break;
			}
			
			double getVfb = VfbList.get(index);
			
			getVfb = Util.getTwoPrecision(getVfb);
			if (Math.abs(getVfb) > Zul_Vfb_rd) {
				out = true;
				break;
			}
			
			double getNbb = NbbList.get(index);
			
			getNbb = Util.getTwoPrecision(getNbb);
			if (Math.abs(getNbb) > Zul_Nbb_rd) {
				out = true;
				break;
			}
			
			double getOne = One_list.get(index);
			
			getOne = Util.getTwoPrecision(getOne);
			if (Math.abs(getOne) >= 1) {
				
				out = true;
				break;
			}
			double getTwo = Two_list.get(index);
			
			getTwo = Util.getTwoPrecision(getTwo);
			if (Math.abs(getTwo) >= 1) {
				out = true;
				break;
			}
			double getThree = Three_list.get(index);
			
			getThree = Util.getTwoPrecision(getThree);
			if (Math.abs(getThree) >= 1) {
				out = true;
				break;
			}
			
			double getFour = Four_list.get(index);
			
			getFour = Util.getTwoPrecision(getFour);
			
			if (Math.abs(getFour) >= 1) {
				out = true;
				break;
			}
			
			double getFive = Five_list.get(index);
			
			getFive = Util.getTwoPrecision(getFive);
			if (Math.abs(getFive) >= 1) {
				out = true;
				break;
			}
			index++;
		}
		// processAlarm3 receives the Cabinet as passed, so the alarm goes to whichever Sub or
		// YArray was checked.
		if (out)
			DesignMechWestPanel.processAlarm3(cabinet);
	}

}
