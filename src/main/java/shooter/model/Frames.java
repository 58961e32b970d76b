package shooter.model;
import java.util.HashMap;
import java.util.Map;

import shooter.Main;
import shooter.Unit;
import shooter.view.Util;

public class Frames {
	/**
	 * Each array lists the selectable frame names for one box type and installation type.
	 * getFrameNames returns these arrays themselves, not copies, so a caller writing into one
	 * changes the list for every later caller.
	 */
	private String[] y18FlownFrameNames = {"Standard Frame For Y-18", "Large Frame For Y-18"};
	private String[] e15FlownFrameNames = {"Regular Frame For E-15", 
			"Short Beam Center For E-15", 
			"Short Beam Front For E-15", 
			"Short Beam Back Option 1 For E-15", 
			"Short Beam Back Option 2 For E-15", 
			"Long Beam Center For E-15", 
			"Long Beam Front For E-15", 
			"Long Beam Back Option 1 For E-15", 
			"Long Beam Back Option 2 For E-15" };
	private String[] e12FlownFrameNames = {"Regular Frame For E-12",
				"Short Beam Center For E-12", 
				"Short Beam Front For E-12", 
				"Short Beam Back Option 1 For E-12", 
				"Short Beam Back Option 2 For E-12", 
				"Long Beam Center For E-12", 
				"Long Beam Front For E-12", 
				"Long Beam Back Option 1 For E-12", 
				"Long Beam Back Option 2 For E-12" };
	private String[] s10FlownFrameNames = {"Regular Frame For S-10", 
				"Beam Center For S-10", 
				"Beam Front For S-10", 
				"Beam Back Option 1 For S-10", 
				"Beam Back Option 2 For S-10",
				"Adjustable Frame For S-10"};
	private String[] s7FlownFrameNames = {"Regular Frame For S-7", 
				"Beam Center For S-7", 
				"Beam Front For S-7", 
				"Beam Back Option 1 For S-7", 
				"Beam Back Option 2 For S-7"};
	private String[] is10FlownFrameNames = {"Regular Frame For IS-10", 
				"Beam Center For IS-10", 
				"Beam Front For IS-10", 
				"Beam Back Option 1 For IS-10", 
				"Beam Back Option 2 For IS-10",
				"Adjustable Frame For IS-10",
				"Micro Frame For IS-10"};
	private String[] is7FlownFrameNames = {"Regular Frame For IS-7", 
				"Beam Center For IS-7", 
				"Beam Front For IS-7", 
				"Beam Back Option 1 For IS-7", 
				"Beam Back Option 2 For IS-7",
				"Adjustable Frame For IS-7",
				"Micro Frame For IS-7"};
	private String[] s119FlownFrameNames = {"Regular Frame For S-119",
				"Beam Center For S-119", 
				"Beam Front For S-119", 
				"Beam Back Option 1 For S-119", 
				"Beam Back Option 2 For S-119"};
	private String[] s118FlownFrameNames = {"Regular Frame For S-118", 
				"Beam Center For S-118", 
				"Beam Front For S-118", 
				"Beam Back Option 1 For S-118", 
				"Beam Back Option 2 For S-118" };
	private String[] is119FlownFrameNames = {"Regular Frame For IS-119", 
				"Beam Center For IS-119", 
				"Beam Front For IS-119", 
				"Beam Back Option 1 For IS-119", 
				"Beam Back Option 2 For IS-119"};
	private String[] is118FlownFrameNames = {"Regular Frame For IS-118", 
			"Beam Center For IS-118", 
			"Beam Front For IS-118", 
			"Beam Back Option 1 For IS-118", 
			"Beam Back Option 2 For IS-118"};
	private String[] y10FlownFrameNames = {"Standard Frame For Y-10", "Compact Frame For Y-10"};
	private String[] y10KFlownFrameNames = {"Standard Frame For Y-10K", "Compact Frame For Y-10K"};
	private String[] s8NFlownFrameNames = {
		"Standard Frame For S-8N" , "Installation Steel Frame For S-8N"
	};
	private String[] s8WFlownFrameNames = {
			"Standard Frame For S-8W", "Installation Steel Frame For S-8W"
	};
	private String[] m8NFlownFrameNames = {
			"Standard Frame For M-8N", "Installation Steel Frame For M-8N"
	};
	private String[] m8WFlownFrameNames = {"Standard Frame For M-8W", "Installation Steel Frame For M-8W"
	};
	private String[] mSubFlownFrameNames = { "Standard Frame For M-SUB", "Installation Steel Frame For M-SUB"
	};
	private String[] y10SubFlownFrameNames = { "Standard Frame For Y-10-SUB", "Compact Frame For Y-10-SUB"
	};
	private String[] sPSubFlownFrameNames = { "Standard Frame For SP-SUB", "Installation Steel Frame For SP-SUB"
	};
	private String[] t21FlownFrameNames = { "Standard Frame For T-21"
	};
	private String[] e218FlownFrameNames = { "E-Frame Full Line For E-218","E-Frame Sub For E-218"
	};
	private String[] e219FlownFrameNames = { "E-Frame Full Line For E-219","E-Frame Sub For E-219"
	};
	private String[] e119FlownFrameNames = { "E-Frame Sub For E-119"
	};	
	private String[] p15FrameNames = {"No Frame For P-15"};
	private String[] p12FrameNames = {"No Frame For P-12"};
	private String[] p8FrameNames = {"No Frame For P-8"};
	private String[] y18StackFrameNames = {"Standard Frame To Stack Y-18", "No Frame For Y-18"};
	private String[] e15StackFrameNames = {"No Frame For E-15"};
	private String[] e12StackFrameNames = {"No Frame For E-12"};
	private String[] s10StackFrameNames = {"No Frame For S-10"};
	private String[] s7StackFrameNames = {"No Frame For S-7"};
	private String[] is10StackFrameNames = {"No Frame For IS-10"};
	private String[] is7StackFrameNames = {"No Frame For IS-7"};
	private String[] s119StackFrameNames = {"No Frame For S-119"};
	private String[] s118StackFrameNames = {"No Frame For S-118"};
	private String[] is119StackFrameNames = {"No Frame For IS-119"};
	private String[] is118StackFrameNames = {"No Frame For IS-118"};
	private String[] y10StackFrameNames = {"Standard Frame To Stack Y-10","Compact Frame To Stack Y-10", "No Frame For Y-10" };
	private String[] y10KStackFrameNames = {"Standard Frame To Stack Y-10K","Compact Frame To Stack Y-10K", "No Frame For Y-10K" };
	private String[] s8NStackFrameNames = { "Standard Frame To Stack S-8N"	, "No Frame For S-8N"};
	private String[] s8WStackFrameNames = { "Standard Frame To Stack S-8W", "No Frame For S-8W" };
	private String[] m8NStackFrameNames = { "Standard Frame To Stack M-8N" , "No Frame For M-8N"};
	private String[] m8WStackFrameNames = { "Standard Frame To Stack M-8W", "No Frame For M-8W" };
	private String[] mSubStackFrameNames = { "No Frame For M-SUB" };
	private String[] y10SubStackFrameNames = { "No Frame For Y-10-SUB" };
	private String[] sPSubStackFrameNames = { "No Frame For SP-SUB" };
	private String[] t21StackFrameNames = { "No Frame For T-21" };
	private String[] e218StackFrameNames = { "No Frame For E-218" };
	private String[] e219StackFrameNames = { "No Frame For E-219" };
	private String[] e119StackFrameNames = { "No Frame For E-119" };	
	private String[] a218StackFrameNames = { "No Frame For A-218" };
	
	
	/**
	 * holeMaxWeightMap must stay declared above the static frames field. Static initializers run
	 * in textual order, and the Frames constructor fills this map, so moving it below would leave
	 * it null during that call and throw NullPointerException when the class loads.
	 */
	private static Map<String, Double> holeMaxWeightMap = new HashMap<String, Double>();
	public static int beamBackHoleOffset = 3;   
	public static int beamCenterHoleOffset  = 8;
	public static int beamFrontHoleOffset  =13;
	
	/**
	 * Keyed by exact frame name. HashMap lookups are case-sensitive, so callers must pass names
	 * spelled exactly as in the name arrays above.
	 */
	private Map<String, Frame> frameMap = new HashMap<String, Frame>();
	/**
	 * Built once when the class loads, and getFrames hands out this instance. The constructor is
	 * public, so more instances can exist, and each one refills the shared static hole map with
	 * the same values.
	 */
	private static Frames frames = new Frames();

	/**
	 * The instance fields above, including frameMap and the name arrays, are initialized before
	 * this body runs, so the create methods can use them. initHoleMaxWeightMap runs last and
	 * writes only the static map.
	 */
	public Frames() {
		createFramesForY18();
		createFramesForE15();
		createFramesForE12();
		createFramesForS10();
		createFramesForS7();
		createFramesForIS10();
		createFramesForIS7();
		createFramesForS118();
		createFramesForIS118();
		createFramesForS119();
		createFramesForIS119();
		createFramesForY10();
		createFramesForY10K();
		createFramesForS8N();
		createFramesForS8W();
		createFramesForM8N();
		createFramesForM8W();
		createFramesForMSUB();
		createFramesForY10SUB();
		createFramesForSPSUB();
		createFramesForT21();
		createFramesForE218();
		createFramesForE219();
		createFramesForE119();
		createFramesForP15();
		createFramesForP12();
		createFramesForP8();
		createFramesForA218();
		
		initHoleMaxWeightMap();
	}
	
	/**
	 * Dispatches on installation type, ignoring case. Only "Flown", "Stack" and "Point" are
	 * recognised, and anything else gives null. A null installationType throws
	 * NullPointerException from equalsIgnoreCase.
	 */
	public Frame getDefaultFrame( String installationType, String boxType) {
		Frame frame = null;
		if ( installationType.equalsIgnoreCase("Flown")) {
			frame = getDefaultFlownFrame( boxType);
		}
		else if ( installationType.equalsIgnoreCase("Stack")) {
			frame = getDefaultStackingFrame( boxType);
	}
		else if ( installationType.equalsIgnoreCase("Point")) {
			frame = getDefaultPointFrame( boxType);
	}
	return frame;
	}
	
	/**
	 * Only P 15, P 12 and P 8 have a point frame. Any other box type returns null.
	 */
	public Frame getDefaultPointFrame(String boxType){
		if(boxType.equalsIgnoreCase("P 15") || boxType.equalsIgnoreCase("P 15")){
			return frameMap.get("No Frame For P-15");
		}
		else if(boxType.equalsIgnoreCase("P 12") || boxType.equalsIgnoreCase("P 12")){
			return frameMap.get("No Frame For P-12");
		}
		else if(boxType.equalsIgnoreCase("P 8") || boxType.equalsIgnoreCase("P 8")){
			return frameMap.get("No Frame For P-8");
		}
		return null;
	}
	
	/**
	 * Box type strings use spaces ("Y 10", "Y10 SUB") while frame keys use hyphens ("Y-10-SUB"),
	 * so each mapping is written out by hand. Box types that have a stacking frame default to it,
	 * and the rest default to their "No Frame" entry. Point types and unknown types give null.
	 */
	public Frame getDefaultStackingFrame(String boxType){
		if(boxType.equalsIgnoreCase("Y 18")){
			return frameMap.get("Standard Frame To Stack Y-18");
		}
		else if(boxType.equalsIgnoreCase("Y 10")){
			return frameMap.get("Standard Frame To Stack Y-10");
		}
		else if(boxType.equalsIgnoreCase("Y 10K")){
			return frameMap.get("Standard Frame To Stack Y-10K");
		}
		else if(boxType.equalsIgnoreCase("Y10 SUB")){
			return frameMap.get("No Frame For Y-10-SUB");
		}
		else if(boxType.equalsIgnoreCase("S 8N")){
			return frameMap.get("Standard Frame To Stack S-8N");
		}
		else if(boxType.equalsIgnoreCase("S 8W")){
			return frameMap.get("Standard Frame To Stack S-8W");
		}
		else if(boxType.equalsIgnoreCase("M 8N")){
			return frameMap.get("Standard Frame To Stack M-8N");
		}
		else if(boxType.equalsIgnoreCase("M 8W")){
			return frameMap.get("Standard Frame To Stack M-8W");
		}
		else if(boxType.equalsIgnoreCase("M SUB")){
			return frameMap.get("No Frame For M-SUB");
		}
		else if(boxType.equalsIgnoreCase("SP SUB")){
			return frameMap.get("No Frame For SP-SUB");
		}
		else if(boxType.equalsIgnoreCase("T21 SUB")){
			return frameMap.get("No Frame For T-21");
		}
		else if(boxType.equalsIgnoreCase("E 15")){
			return frameMap.get("No Frame For E-15");
		}
		else if(boxType.equalsIgnoreCase("E 12")){
			return frameMap.get("No Frame For E-12");
		}
		else if(boxType.equalsIgnoreCase("S 10")){
			return frameMap.get("No Frame For S-10");
		}
		else if(boxType.equalsIgnoreCase("S 7")){
			return frameMap.get("No Frame For S-7");
		}
		else if(boxType.equalsIgnoreCase("IS 10")){
			return frameMap.get("No Frame For IS-10");
		}
		else if(boxType.equalsIgnoreCase("IS 7")){
			return frameMap.get("No Frame For IS-7");
		}
		else if(boxType.equalsIgnoreCase("S 119")){
			return frameMap.get("No Frame For S-119");
		}
		else if(boxType.equalsIgnoreCase("IS 119")){
			return frameMap.get("No Frame For IS-119");
		}
		else if(boxType.equalsIgnoreCase("S 118")){
			return frameMap.get("No Frame For S-118");
		}
		else if(boxType.equalsIgnoreCase("IS 118")){
			return frameMap.get("No Frame For IS-118");
		}
		else if(boxType.equalsIgnoreCase("E 218")){
			return frameMap.get("No Frame For E-218");
		}
		else if(boxType.equalsIgnoreCase("E 219")){
			return frameMap.get("No Frame For E-219");
		}
		else if(boxType.equalsIgnoreCase("E 119")){
			return frameMap.get("No Frame For E-119");
		}
		else if(boxType.equalsIgnoreCase("A 218")){
			return frameMap.get("No Frame For A-218");
		}
		return null;
	}
	
	/**
	 * For beam-style boxes the default is the Back Option 2 beam, not the first name in that box's
	 * list. A 218 and the point types have no flown frame and return null.
	 */
	public Frame getDefaultFlownFrame( String boxType){
		if ( boxType.equalsIgnoreCase("Y 18")) {
			return frameMap.get("Standard Frame For Y-18");
		}
		else if(boxType.equalsIgnoreCase("Y 10")){
			return frameMap.get("Standard Frame For Y-10");
		}
		else if(boxType.equalsIgnoreCase("Y 10K")){
			return frameMap.get("Standard Frame For Y-10K");
		}
		else if(boxType.equalsIgnoreCase("Y10 SUB")){
			return frameMap.get("Standard Frame For Y-10-SUB");
		}
		else if(boxType.equalsIgnoreCase("S 8N")){
			return frameMap.get("Standard Frame For S-8N");
		}
		else if(boxType.equalsIgnoreCase("S 8W")){
			return frameMap.get("Standard Frame For S-8W");
		}
		else if(boxType.equalsIgnoreCase("M 8N")){
			return frameMap.get("Standard Frame For M-8N");
		}
		else if(boxType.equalsIgnoreCase("M 8W")){
			return frameMap.get("Standard Frame For M-8W");
		}
		else if(boxType.equalsIgnoreCase("M SUB")){
			return frameMap.get("Standard Frame For M-SUB");
		}
		else if(boxType.equalsIgnoreCase("SP SUB")){
			return frameMap.get("Standard Frame For SP-SUB");
		}
		else if(boxType.equalsIgnoreCase("T21 SUB")){
			return frameMap.get("Standard Frame For T-21");
		}
		else if(boxType.equalsIgnoreCase("E 15")){
			return frameMap.get("Long Beam Back Option 2 For E-15");
		}
		else if(boxType.equalsIgnoreCase("E 12")){
			return frameMap.get("Long Beam Back Option 2 For E-12");
		}
		else if(boxType.equalsIgnoreCase("S 10")){
			return frameMap.get("Beam Back Option 2 For S-10");
		}
		else if(boxType.equalsIgnoreCase("S 7")){
			return frameMap.get("Beam Back Option 2 For S-7");
		}
		else if(boxType.equalsIgnoreCase("IS 10")){
			return frameMap.get("Beam Back Option 2 For IS-10");
		}
		else if(boxType.equalsIgnoreCase("IS 7")){
			return frameMap.get("Beam Back Option 2 For IS-7");
		}
		else if(boxType.equalsIgnoreCase("S 119")){
			return frameMap.get("Beam Back Option 2 For S-119");
		}
		else if(boxType.equalsIgnoreCase("IS 119")){
			return frameMap.get("Beam Back Option 2 For IS-119");
		}
		else if(boxType.equalsIgnoreCase("S 118")){
			return frameMap.get("Beam Back Option 2 For S-118");
		}
		else if(boxType.equalsIgnoreCase("IS 118")){
			return frameMap.get("Beam Back Option 2 For IS-118");
		}
		else if(boxType.equalsIgnoreCase("E 218")){
			return frameMap.get("E-Frame Full Line For E-218");
		}
		else if(boxType.equalsIgnoreCase("E 219")){
			return frameMap.get("E-Frame Full Line For E-219");
		}
		else if(boxType.equalsIgnoreCase("E 119")){
			return frameMap.get("E-Frame Sub For E-119");
		}
		return null;
	}
	
	/**
	 * Maximum weight per hole number, keyed by the hole number as a decimal string from "12" to
	 * "27". Values fall as the number rises, for example "12" allows 2840 and "27" allows 1240.
	 * getMaxWeight treats them as kilograms. Running this again only overwrites each key with the
	 * same value.
	 */
	public void initHoleMaxWeightMap() {
		holeMaxWeightMap.put("12", new Double( 2840));
		holeMaxWeightMap.put("13", new Double( 2620));
		holeMaxWeightMap.put("14", new Double( 2420));
		holeMaxWeightMap.put("15", new Double( 2260));
		holeMaxWeightMap.put("16", new Double( 2110));
		holeMaxWeightMap.put("17", new Double( 1980));
		holeMaxWeightMap.put("18", new Double( 1870));
		holeMaxWeightMap.put("19", new Double( 1770));
		holeMaxWeightMap.put("20", new Double( 1680));
		holeMaxWeightMap.put("21", new Double( 1600));
		holeMaxWeightMap.put("22", new Double( 1520));
		holeMaxWeightMap.put("23", new Double( 1450));
		holeMaxWeightMap.put("24", new Double( 1390));
		holeMaxWeightMap.put("25", new Double( 1340));
		holeMaxWeightMap.put("26", new Double( 1280));
		holeMaxWeightMap.put("27", new Double( 1240));
	}

	/**
	 * holeNumber must be one of the keys "12" to "27", written exactly. Any other string, such as
	 * "11" or " 12", makes get return null, and unboxing that into a double throws
	 * NullPointerException. The stored figure is converted to pounds only when Main.unit equals
	 * Unit.ENGLISH ignoring case; otherwise it is returned as stored.
	 */
	public double getMaxWeight(String holeNumber) {
		double weight = holeMaxWeightMap.get(holeNumber);
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)) weight = Util.convertKgToLb(weight);
		return weight;
	}

	public static Frames getFrames() {
		return frames;
	}

	/**
	 * Returns null when no frame is registered under that exact name.
	 */
	public Frame getFrame(String frameName) {
		Frame frame = null;
		frame = frameMap.get(frameName);
		return frame;
	}


	/**
	 * An unmatched installation type or box type yields a one-element array holding "" rather than
	 * null, so callers can iterate without a null check. Matched results are the stored arrays
	 * themselves and are shared between callers.
	 */
	public String[] getFrameNames( String installationType, String boxType) {
		String[] result = {""};
		if ( installationType.equalsIgnoreCase("Flown")){
			if(boxType.equalsIgnoreCase("Y 18")){
				return y18FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("E 15") ) {
				return e15FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("E 12") ) {
				return e12FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("S 10") ) {
				return s10FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("IS 10") ) {
				return is10FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("S 7") ) {
				return s7FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("IS 7") ) {
				return is7FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("S 119") ) {
				return s119FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("IS 119") ) {
				return is119FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("S 118") ) {
				return s118FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("IS 118") ) {
				return is118FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("Y 10") ) {
				return y10FlownFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("Y 10K") ) {
					return y10KFlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("S 8N")){
				return s8NFlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("S 8W")){
				return s8WFlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("M 8N")){
				return m8NFlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("M 8W")){
				return m8WFlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("M SUB")){
				return mSubFlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("SP SUB")){
				return sPSubFlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("Y10 SUB")){
				return y10SubFlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("T21 SUB")){
				return t21FlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("E 218")){
				return e218FlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("E 219")){
				return e219FlownFrameNames;
			}
			else if (boxType.equalsIgnoreCase("E 119")){
				return e119FlownFrameNames;
			}
		}
		else if ( installationType.equalsIgnoreCase("Point")) {
			if(boxType.equalsIgnoreCase("P 15")){
				return p15FrameNames;
			} else if ( boxType.equalsIgnoreCase("P 12") ) {
				return p12FrameNames;
			} else if ( boxType.equalsIgnoreCase("P 8") ) {
				return p8FrameNames;
			} 
		}
		else if ( installationType.equalsIgnoreCase("Stack")) {
			if(boxType.equalsIgnoreCase("Y 18")){
				return y18StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("E 15") ) {
				return e15StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("E 12") ) {
				return e12StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("S 10") ) {
				return s10StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("IS 10") ) {
				return is10StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("S 7") ) {
				return s7StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("IS 7") ) {
				return is7StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("S 119") ) {
				return s119StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("IS 119") ) {
				return is119StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("S 118") ) {
				return s118StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("IS 118") ) {
				return is118StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("Y 10") ) {
					return y10StackFrameNames;
			}
			else if ( boxType.equalsIgnoreCase("Y 10K") ) {
				return y10KStackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("S 8N")){
				return s8NStackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("S 8W")){
				return s8WStackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("M 8N")){
				return m8NStackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("M 8W")){
				return m8WStackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("M SUB")){
				return mSubStackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("SP SUB")){
				return sPSubStackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("Y10 SUB")){
				return y10SubStackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("T21 SUB")){
				return t21StackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("E 218")){
				return e218StackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("E 219")){
				return e219StackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("E 119")){
				return e119StackFrameNames;
			}
			else if (boxType.equalsIgnoreCase("A 218")){
				return a218StackFrameNames;
			}
		}


		return result;
	}
}
