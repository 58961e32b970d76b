package shooter.model;
import java.util.HashMap;
import java.util.Map;

import shooter.Main;
import shooter.Unit;
import shooter.view.Util;
import javax.vecmath.Point3d;
import java.util.ArrayList;
import java.util.List;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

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
	 * NullPointerException. The figure is returned in kilograms, as stored; the caller converts
	 * it to the unit in use.
	 */
	public double getMaxWeight(String holeNumber) {
		double weight = holeMaxWeightMap.get(holeNumber);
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

    /**
     * Builds ten frames for "E 12": four short beam, four long beam, a regular frame and a
     * no-frame entry. The variable f is reused, which is fine because each frame is already in the
     * map before f is reassigned. Calling this again replaces every entry with new objects.
     */
    public void createFramesForE12() {
        Frame f;
        DrawingObj dro;
        Point3d position, wxdxh;
        Bounds bounds;
        Point3d max, min;
        
        //----------------------------------        
        //Short Beam Center
        //----------------------------------
        f = new Frame("Short Beam Center For E-12");
        addBPShortBeamE(f);
        // The key is the same text as the Frame name; the map holds the reference, so the setters
        // after this put still reach the stored frame.
        frameMap.put("Short Beam Center For E-12", f);
        f.setProvidedFor("E 12");
        // The index "1" must match a key put into the angles map below, or the frame names an
        // angle it does not hold.
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.261, 0.000, -0.310));
        f.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
        f.setGravity(new Point3d(-0.520, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        max = new Point3d(0.068,0.214,0.044);
        min = new Point3d(-1.082,-0.214,-0.325);
        // Bounds takes max first, then min; swapping them inverts the box.
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        // In x the bounds follow this body block: -1.082 + 1.150 = 0.068, which is max.x.
        position = new Point3d(-1.082, 0.053, -0.046); 
        wxdxh = new Point3d(1.150, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.795, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.795, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        // Mirror of the rail above: y 0.215 with depth -0.065 and y -0.215 with depth +0.065 stay
        // symmetric about y = 0.
        position = new Point3d(-0.795, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        // End pieces at both ends of the rail group: this one starts at -0.795 and runs +0.032,
        // the next starts at -0.219 and runs -0.032, so both stay inside the 0.575 rail span.
        // Depth -0.429 takes y from 0.215 to -0.214, matching the bounds.
        position = new Point3d(-0.795, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.219, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.000, 0.000, 0.000);
        // Brackets pass no extents; only the block cubes carry a size triple.
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        // This bracket sits exactly on the back point set above; change both together, as every
        // frame in this method keeps them equal.
        position = new Point3d(-1.014, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------        
        //Short Beam Front
        //----------------------------------
        f = new Frame("Short Beam Front For E-12");

        // Same body, bounds and brackets as Center; only the rail group, hanging point and gravity
        // move. The rails here start at -1.015, and the far end piece sits at -1.015 + 0.575 =
        // -0.440.
        addBPShortBeamE(f);
        frameMap.put("Short Beam Front For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.475, 0.000, -0.290));
        f.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
        f.setGravity(new Point3d(-0.773, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        max = new Point3d(0.068,0.214,0.044);
        min = new Point3d(-1.082,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.082, 0.053, -0.046); 
        wxdxh = new Point3d(1.150, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-1.015, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.015, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.015, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.015, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.440, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        position = new Point3d(-1.014, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------------------------        
        //Short Beam Back (Option 1)
        //----------------------------------------------------
        f = new Frame("Short Beam Back Option 1 For E-12");

        // Option 1 uses its own helper, while Option 2 shares the helper of Center and Front; its
        // body block and back bracket also sit at other x values than the other short beams.
        addBPShortBeamOption1E(f);
        frameMap.put("Short Beam Back Option 1 For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(0.135, 0.000, -0.290));
        f.setBackPoint(new Point3d(-0.925, 0.000, 0.000));
        f.setGravity(new Point3d(-0.220, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        // Here max.x comes from the far end piece at 0.177, not the body block, which ends at
        // -0.994 + 1.150 = 0.156.
        max = new Point3d(0.177,0.214,0.044);
        min = new Point3d(-0.994,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-0.994, 0.053, -0.046); 
        wxdxh = new Point3d(1.150, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.398, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.177, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        // Kept equal to the back point of -0.925 set above.
        position = new Point3d(-0.925, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------------------------        
        //Short Beam Back (Option 2)
        //----------------------------------------------------
        f = new Frame("Short Beam Back Option 2 For E-12");

        // Same helper, bounds, body block and brackets as Center; the rail group starts at -0.574
        // and ends at -0.574 + 0.575 = 0.001.
        addBPShortBeamE(f);
        frameMap.put("Short Beam Back Option 2 For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.035, 0.000, -0.290));
        f.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
        f.setGravity(new Point3d(-0.240, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        max = new Point3d(0.068,0.214,0.044);
        min = new Point3d(-1.082,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.082, 0.053, -0.046); 
        wxdxh = new Point3d(1.150, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.574, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.001, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        position = new Point3d(-1.014, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        
        //===========================================
        
        //----------------------------------------------------        
        //Long Beam Center
        //----------------------------------------------------
        f = new Frame("Long Beam Center For E-12");
        // Long beams use a 1.278 wide body block in place of the 1.150 one, so the bounds grow to
        // max.x 0.088 and min.x -1.190.
        addBPLongBeamE(f);
        frameMap.put("Long Beam Center For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.301, 0.000, -0.292));
        f.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
        f.setGravity(new Point3d(-0.524, 0.000, -0.273)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        // -1.190 + 1.278 = 0.088, which gives max.x.
        max = new Point3d(0.088,0.214,0.044);
        min = new Point3d(-1.190,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.190, 0.053, -0.046); 
        wxdxh = new Point3d(1.278, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.839, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.839, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.839, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.839, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.264, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        position = new Point3d(-1.102, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------------------------        
        //Long Beam Front
        //----------------------------------------------------
        f = new Frame("Long Beam Front For E-12");

        addBPLongBeamE(f);
        frameMap.put("Long Beam Front For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.561, 0.000, -0.292));
        f.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
        f.setGravity(new Point3d(-0.780, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        max = new Point3d(0.088,0.214,0.044);
        min = new Point3d(-1.190,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.190, 0.053, -0.046); 
        wxdxh = new Point3d(1.278, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-1.103, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.103, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.103, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-1.103, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.528, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        position = new Point3d(-1.102, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------------------------        
        //Long Beam Back (Option 1)
        //----------------------------------------------------
        f = new Frame("Long Beam Back Option 1 For E-12");

        // Like the short Option 1, this has its own helper, and the rail group runs from -0.398 to
        // 0.177.
        addBPLongBeamOption1E(f);
        frameMap.put("Long Beam Back Option 1 For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(0.135, 0.000, -0.290));
        f.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
        f.setGravity(new Point3d(-0.210, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        // max.x 0.177 again comes from the far end piece; min.x -1.102 is the start of the body
        // block.
        max = new Point3d(0.177,0.214,0.044);
        min = new Point3d(-1.102,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.102, 0.053, -0.046); 
        wxdxh = new Point3d(1.278, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.398, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.398, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.177, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        // Kept equal to the back point of -1.014 set above.
        position = new Point3d(-1.014, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        //----------------------------------------------------        
        //Long Beam Back (Option 2)
        //----------------------------------------------------
        f = new Frame("Long Beam Back Option 2 For E-12");

        // Shares helper, bounds and brackets with Long Beam Center; only the rail group, hanging
        // point and gravity differ.
        addBPLongBeamE(f);
        frameMap.put("Long Beam Back Option 2 For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(38.400);
        f.setNextHangingPoint(new Point3d(-0.035, 0.000, -0.290));
        f.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
        f.setGravity(new Point3d(-0.320, 0.000, -0.173)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        max = new Point3d(0.088,0.214,0.044);
        min = new Point3d(-1.190,-0.214,-0.325);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        
        position = new Point3d(-1.190, 0.053, -0.046); 
        wxdxh = new Point3d(1.278, -0.106, -0.127);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);        

        position = new Point3d(-0.574, 0.031, -0.186); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, 0.215, -0.186); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, -0.215, -0.186); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.574, 0.215, -0.186); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.001, 0.215, -0.186); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        position = new Point3d(-1.102, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);
        
        //----------------------------------------------------        
        //Regular Frame for E-12
        //----------------------------------------------------
        f = new Frame("Regular Frame For E-12");         

        // The regular frame has no body block, only the rail group and end pieces, placed higher
        // at z -0.059.
        addBPRegularE(f);
        frameMap.put("Regular Frame For E-12", f);
        f.setProvidedFor("E 12");
        f.setAngleToBeParallelIdx("1");
        f.setWeight(18.400);
        f.setNextHangingPoint(new Point3d(0.053, 0.000, -0.173));
        f.setBackPoint(new Point3d(-0.397,0.000, 0.000));
        f.setGravity(new Point3d(-0.198, 0.000, -0.100)); 
        f.getAnglesMap().put("1", new Angle(2.0, 0.2));
        
        // -0.486 + 0.575 = 0.089, so max.x follows the rail group.
        max = new Point3d(0.089,0.214,0.044);
        min = new Point3d(-0.486,-0.214,-0.184);
        bounds = new Bounds(max, min);
        f.setBounds(bounds);        
        
        position = new Point3d(-0.486, 0.031, -0.059); 
        wxdxh = new Point3d(0.575, -0.061, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.486, 0.215, -0.059); 
        wxdxh = new Point3d(0.575, -0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.486, -0.215, -0.059); 
        wxdxh = new Point3d(0.575, 0.065, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(-0.486, 0.215, -0.059); 
        wxdxh = new Point3d(0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);

        position = new Point3d(0.089, 0.215, -0.059); 
        wxdxh = new Point3d(-0.032, -0.429, -0.102);
        dro = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, wxdxh);
        f.addDrawingObj(dro);
        

        position = new Point3d(0.000, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        // Kept equal to the back point of -0.397 set above.
        position = new Point3d(-0.397, 0.000, 0.000);
        dro = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        f.addDrawingObj(dro);

        //------------------------------------------------
        //No Frame for E-12
        //------------------------------------------------
        Frame noFrame = new Frame("No Frame For E-12");

        // No helper call and no drawing objects; the entry is stored before its back point is
        // computed.
        frameMap.put("No Frame For E-12", noFrame);
        noFrame.setProvidedFor("E 12");
        noFrame.setAngleToBeParallelIdx("1");
        noFrame.setWeight(0.000);
        noFrame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

        // back point taken from the box's rear base point, height relative to the front base point
        Point3d backPoint =  new Point3d();
        // If this lookup ever yields null, the dereference below throws, and by then the map
        // already holds every earlier frame and this half-built No Frame entry.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("E 12", Preset.NONE);                        
        backPoint.x = boxSpec.getRearBasePoint().x;   
        // y stays 0 like every other back point in this method.
        backPoint.y = 0.0;   
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        noFrame.setBackPoint(backPoint);
        
        noFrame.setGravity(new Point3d(0.000, 0.000, 0.000)); 
        // Key "1" is still put so the index set above resolves, here to a zero angle.
        noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
        
        // A zero-size box at the origin; both max and min are all zero.
        bounds = new Bounds(new Point3d(0.000, 0.000, 0.000), new Point3d(0.000, 0.000, 0.000));
        noFrame.setBounds(bounds);
       
    }

    /**
     * Registers the six S-7 frames. Calling it again puts new Frame objects under the same keys,
     * and HashMap.put replaces the earlier entries.
     */
    public void createFramesForS7() {
        Frame frame = null;
        DrawingObj obj = null;
        Point3d position = null;
        Point3d parameter = null;

        //
        // 1. "Beam Center For S-7"
        //
        frame = new Frame("Beam Center For S-7");
        addBPBeamS10(frame);
        // The map key must equal the name given to the Frame constructor, or a lookup by the
        // frame's own name misses. Putting the frame in before configuring it is fine because the
        // map holds the same reference the later setters change.
        frameMap.put("Beam Center For S-7", frame);
        frame.setProvidedFor("S 7");
        // This index must match the key used in getAnglesMap().put below ("1"), or no angle is
        // found for it.
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(18.6);

        // This point, the front frame and both beam plates shift together between the beam
        // variants. Beam Front is Beam Center moved by -0.352: -0.294 becomes -0.646, -0.691
        // becomes -0.043 - 1.0 = -1.043, and -0.375 becomes -0.727.
        frame.setNextHangingPoint(new Point3d(-0.294, 0.0, -0.202));
        // The back point equals the rear lifting bracket position below (-1.013). Change both
        // together.
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.5, 0.0, -0.120));

        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

        Point3d max = new Point3d(0.068, 0.261, 0.044);  // front-right-top
        Point3d min = new Point3d(-1.082, -0.261, -0.179);  // rear-left-bottom
        // Each bound comes from the parts. Max x 0.068 = -1.082 + 1.150 (the rear frame's far
        // end). Min z -0.179 = -0.128 - 0.051 (the bottom of the front frame). The y limits ±0.261
        // are the side bar and stick edges.
        Bounds bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // rear frame
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        // The parameter is a signed extent from the position, so the block runs from x -1.082 to
        // 0.068 and from y 0.052 to -0.052, centred on y = 0.
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame
        position = new Point3d(-0.691, 0.029, -0.128);
        parameter = new Point3d(0.412, -0.058, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar right
        position = new Point3d(-0.691, 0.261, -0.128);
        parameter = new Point3d(0.412, -0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar left
        position = new Point3d(-0.691, -0.261, -0.128);
        parameter = new Point3d(0.412, 0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front stick right
        position = new Point3d(-0.691, 0.261, -0.128);
        parameter = new Point3d(0.051, -0.522, -0.051);
        // A y extent of -0.522 takes the stick from y 0.261 to -0.261, across the full frame
        // width.
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        // front stick left
        position = new Point3d(-0.279, 0.261, -0.128);
        parameter = new Point3d(-0.051, -0.522, -0.051);
        // The left stick sits at the other end of the front frame: -0.691 + 0.412 = -0.279. Its
        // negative x extent of -0.051 points it back inside the frame.
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(0.0, 0.0, 0.0); // Front 0.0 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-1.013, 0.0, 0.0); // Rear 1.013 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.375, 0.0, -0.084);
        // The two beam plates are always 0.220 apart in x (-0.375 and -0.595). The same spacing
        // holds in every beam variant.
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.595, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        // Runs after all drawing objects are added, so it works on a fully built frame.
        setPlatePositionsforS7BeamCenter(frame);

        //
        // 2. "Beam Front For S-7"
        //
        frame = new Frame("Beam Front For S-7");
        addBPBeamS10(frame);
        frameMap.put("Beam Front For S-7", frame);
        frame.setProvidedFor("S 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(18.6);

        frame.setNextHangingPoint(new Point3d(-0.646, 0.0, -0.202));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.670, 0.0, -0.120));

        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

        max = new Point3d(0.068, 0.261, 0.044);  // front-right-top
        min = new Point3d(-1.082, -0.261, -0.179);  // rear-left-bottom
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // rear frame
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame
        position = new Point3d(-1.043, 0.029, -0.128);
        parameter = new Point3d(0.412, -0.058, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar right
        position = new Point3d(-1.043, 0.261, -0.128);
        parameter = new Point3d(0.412, -0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar left
        position = new Point3d(-1.043, -0.261, -0.128);
        parameter = new Point3d(0.412, 0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front stick right
        position = new Point3d(-1.043, 0.261, -0.128);
        parameter = new Point3d(0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        // front stick left
        position = new Point3d(-0.631, 0.261, -0.128);
        parameter = new Point3d(-0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(0.0, 0.0, 0.0); // Front 0.0 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-1.013, 0.0, 0.0); // Rear 1.013 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.727, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.947, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        setPlatePositionsforS7BeamFront(frame);

        //
        // 3. "Beam Back Option 1 For S-7"
        //
        frame = new Frame("Beam Back Option 1 For S-7");
        // This variant uses its own base parts, so its geometry differs from the others. The rear
        // frame starts at -0.994, and max x 0.161 is the front stick left position rather than the
        // rear frame end (-0.994 + 1.150 = 0.156).
        addBPBeamS10Option1(frame);
        frameMap.put("Beam Back Option 1 For S-7", frame);
        frame.setProvidedFor("S 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(18.6);

        frame.setNextHangingPoint(new Point3d(0.146, 0.0, -0.202));
        frame.setBackPoint(new Point3d(-0.926, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.240, 0.0, -0.120));

        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

        max = new Point3d(0.161, 0.261, 0.044);  // front-right-top
        min = new Point3d(-0.994, -0.261, -0.179);  // rear-left-bottom
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // rear frame
        position = new Point3d(-0.994, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame
        position = new Point3d(-0.251, 0.029, -0.128);
        parameter = new Point3d(0.412, -0.058, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar right
        position = new Point3d(-0.251, 0.261, -0.128);
        parameter = new Point3d(0.412, -0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar left
        position = new Point3d(-0.251, -0.261, -0.128);
        parameter = new Point3d(0.412, 0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front stick right
        position = new Point3d(-0.251, 0.261, -0.128);
        parameter = new Point3d(0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        // front stick left
        position = new Point3d(0.161, 0.261, -0.128);
        parameter = new Point3d(-0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(0.0, 0.0, 0.0); // Front 0.0 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.926, 0.0, 0.0); // Rear 0.926 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(0.065, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.155, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        setPlatePositionsforS7BeamBackOption1(frame);

        //
        // 4. "Beam Back Option 2 For S-7"
        //
        frame = new Frame("Beam Back Option 2 For S-7");
        addBPBeamS10(frame);
        frameMap.put("Beam Back Option 2 For S-7", frame);
        frame.setProvidedFor("S 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(18.6);

        // Back Option 2 is Beam Center shifted by +0.308: -0.294 becomes 0.014, -0.691 becomes
        // -0.383, and -0.375 becomes -0.067. The z here is -0.199, not -0.202.
        frame.setNextHangingPoint(new Point3d(0.014, 0.0, -0.199));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.350, 0.0, -0.120));

        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

        max = new Point3d(0.068, 0.261, 0.044);  // front-right-top
        min = new Point3d(-1.082, -0.261, -0.179);  // rear-left-bottom
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // rear frame
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame
        position = new Point3d(-0.383, 0.029, -0.128);
        parameter = new Point3d(0.412, -0.058, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar right
        position = new Point3d(-0.383, 0.261, -0.128);
        parameter = new Point3d(0.412, -0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar left
        position = new Point3d(-0.383, -0.261, -0.128);
        parameter = new Point3d(0.412, 0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front stick right
        position = new Point3d(-0.383, 0.261, -0.128);
        parameter = new Point3d(0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        // front stick left
        position = new Point3d(0.029, 0.261, -0.128);
        parameter = new Point3d(-0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(0.0, 0.0, 0.0); // Front 0.0 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-1.013, 0.0, 0.0); // Rear 1.013 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.067, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.287, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        setPlatePositionsforS7BeamBackOption2(frame);

        //
        // 5. "Regular Frame For S-7"
        //
        frame = new Frame("Regular Frame For S-7");
        // The regular frame has no rear frame block and no beam plates, so it is lighter and has a
        // much shorter back point (-0.220). Its min z is -0.059 - 0.051 = -0.110.
        addBPRegularS7(frame);
        frameMap.put("Regular Frame For S-7", frame);
        frame.setProvidedFor("S 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(9.1);

        frame.setNextHangingPoint(new Point3d(0.081, 0.0, -0.132));
        frame.setBackPoint(new Point3d(-0.220, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.110, 0.0, -0.080));

        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

        max = new Point3d(0.096, 0.261, 0.044);  // front-right-top
        min = new Point3d(-0.316, -0.261, -0.110);  // rear-left-bottom
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // front frame
        position = new Point3d(-0.316, 0.029, -0.059);
        parameter = new Point3d(0.412, -0.058, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar right
        position = new Point3d(-0.316, 0.261, -0.059);
        parameter = new Point3d(0.412, -0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front frame side bar left
        position = new Point3d(-0.316, -0.261, -0.059);
        parameter = new Point3d(0.412, 0.052, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        // front stick right
        position = new Point3d(-0.316, 0.261, -0.059);
        parameter = new Point3d(0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        // front stick left
        position = new Point3d(0.096, 0.261, -0.059);
        parameter = new Point3d(-0.051, -0.522, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(0.0, 0.0, 0.0); // Front 0.0 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.220, 0.0, 0.0); // Rear 0.220 position
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        //
        // 6. "No Frame For S-7"
        //
        Frame noFrame = new Frame("No Frame For S-7");
        frameMap.put("No Frame For S-7", noFrame);
        noFrame.setProvidedFor("S 7");
        noFrame.setAngleToBeParallelIdx("1");
        noFrame.setWeight(0.0);

        noFrame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));

        // without a frame the back point follows the box's own base points
        Point3d backPoint = new Point3d();
        // A box spec for "S 7" with Preset.NONE must exist when this runs, because its base points
        // are read straight away.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("S 7", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // z is taken relative to the front base point. A rear z of 0.10 and a front z of 0.04 give
        // a back point z of 0.06.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        noFrame.setBackPoint(backPoint);

        noFrame.setGravity(new Point3d(0.0, 0.0, 0.0));

        // A zero angle is stored under the same "1" key that setAngleToBeParallelIdx refers to.
        noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));

        // Max and min are both the origin, a zero-size box for a frame with no parts.
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        noFrame.setBounds(bounds);
    }

    /**
     * Builds eight plate positions, front to rear. Lifting points are 0.044 apart in x at z
     * -0.084. The two holes sit 0.022 either side, 0.070 lower at z -0.154. Each back hole is the
     * next position's front hole, so neighbouring positions share a hole.
     */
    public void setPlatePositionsforS10BeamCenter(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList();
        Point3d liftingPoint = null;
        Point3d frontHole = null;
        Point3d backHole = null;
        
        BeamPlatePosition platePosition = null;
        
        liftingPoint = new Point3d(-0.330, 0.000, -0.084);
        frontHole = new Point3d(-0.308, 0.000, -0.154);
        backHole = new Point3d(-0.352, 0.000, -0.154);
        // The argument order is lifting point, front hole, back hole. The front hole always has
        // the larger x.
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.374, 0.000, -0.084);
        frontHole = new Point3d(-0.352, 0.000, -0.154);
        backHole = new Point3d(-0.396, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.418, 0.000, -0.084);
        frontHole = new Point3d(-0.396, 0.000, -0.154);
        backHole = new Point3d(-0.440, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.462, 0.000, -0.084);
        frontHole = new Point3d(-0.440, 0.000, -0.154);
        backHole = new Point3d(-0.484, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.506, 0.000, -0.084);
        frontHole = new Point3d(-0.484, 0.000, -0.154);
        backHole = new Point3d(-0.528, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);

        liftingPoint = new Point3d(-0.550, 0.000, -0.084);
        frontHole = new Point3d(-0.528, 0.000, -0.154);
        backHole = new Point3d(-0.572, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.594, 0.000, -0.084);
        frontHole = new Point3d(-0.572, 0.000, -0.154);
        backHole = new Point3d(-0.616, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
                
        liftingPoint = new Point3d(-0.638, 0.000, -0.084);
        frontHole = new Point3d(-0.616, 0.000, -0.154);
        backHole = new Point3d(-0.660, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        // Hands the list to the frame in the order built, front to rear.
        frame.setPlatePositions(platePositions);
    }

    /**
     * Same pitch and hole layout as the centre set, continued rearward. It starts at -0.638, so
     * its first position is identical to the last centre position.
     */
    public void setPlatePositionsforS10BeamFront(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList();
        Point3d liftingPoint = null;
        Point3d frontHole = null;
        Point3d backHole = null;
        
        BeamPlatePosition platePosition = null;

        liftingPoint = new Point3d(-0.638, 0.000, -0.084);
        frontHole = new Point3d(-0.616, 0.000, -0.154);
        backHole = new Point3d(-0.660, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.682, 0.000, -0.084);
        frontHole = new Point3d(-0.660, 0.000, -0.154);
        backHole = new Point3d(-0.704, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.726, 0.000, -0.084);
        frontHole = new Point3d(-0.704, 0.000, -0.154);
        backHole = new Point3d(-0.748, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.770, 0.000, -0.084);
        frontHole = new Point3d(-0.748, 0.000, -0.154);
        backHole = new Point3d(-0.792, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.814, 0.000, -0.084);
        frontHole = new Point3d(-0.792, 0.000, -0.154);
        backHole = new Point3d(-0.836, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);

        liftingPoint = new Point3d(-0.858, 0.000, -0.084);
        frontHole = new Point3d(-0.836, 0.000, -0.154);
        backHole = new Point3d(-0.880, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.902, 0.000, -0.084);
        frontHole = new Point3d(-0.880, 0.000, -0.154);
        backHole = new Point3d(-0.924, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        liftingPoint = new Point3d(-0.946, 0.000, -0.084);
        frontHole = new Point3d(-0.924, 0.000, -0.154);
        backHole = new Point3d(-0.968, 0.000, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        
        frame.setPlatePositions(platePositions);
    }

    /**
     * Eight plates on a 0.044 pitch in x, from lifting x 0.066 down to -0.242. Every plate in this
     * class has the same shape: a lifting point at z -0.084, holes 0.022 to either side of it at z
     * -0.154, and y always 0. The frame must be non-null, but the list is built first, so a null
     * frame only throws at the final setPlatePositions call.
     */
    public void setPlatePositionsforS10BeamBackOption1(Frame frame) {
        // Each call allocates a new list, so frames given positions by this class never share one
        // list instance through it.
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        // Worked numbers: lifting x 0.066 puts the front hole at 0.066 + 0.022 = 0.088 and the
        // back hole at 0.066 - 0.022 = 0.044. Both holes sit 0.070 below the lifting point (-0.084
        // - 0.070 = -0.154).
        liftingPoint = new Point3d(0.066, 0, -0.084);
        frontHole = new Point3d(0.088, 0, -0.154);
        backHole = new Point3d(0.044, 0, -0.154);
        // The three points go in the order lifting, front, back. In every plate of this class the
        // front hole has the larger x.
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        // Each plate's back hole is the next plate's front hole (0.044 here), so neighbours share
        // holes along the row. Moving one plate's x without shifting its neighbours breaks that
        // sharing.
        liftingPoint = new Point3d(0.022, 0, -0.084);
        frontHole = new Point3d(0.044, 0, -0.154);
        backHole = new Point3d(0, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.022, 0, -0.084);
        frontHole = new Point3d(0, 0, -0.154);
        backHole = new Point3d(-0.044, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.066, 0, -0.084);
        frontHole = new Point3d(-0.044, 0, -0.154);
        backHole = new Point3d(-0.088, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.110, 0, -0.084);
        frontHole = new Point3d(-0.088, 0, -0.154);
        backHole = new Point3d(-0.132, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.154, 0, -0.084);
        frontHole = new Point3d(-0.132, 0, -0.154);
        backHole = new Point3d(-0.176, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.198, 0, -0.084);
        frontHole = new Point3d(-0.176, 0, -0.154);
        backHole = new Point3d(-0.220, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.242, 0, -0.084);
        frontHole = new Point3d(-0.220, 0, -0.154);
        backHole = new Point3d(-0.264, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        // The list is ordered by decreasing x, so index 0 is the plate with the largest x.
        frame.setPlatePositions(platePositions);
    }

    /**
     * This is the same eight-plate row as setPlatePositionsforS10BeamBackOption1, shifted three
     * pitches toward -x (0.066 - 3 × 0.044 = -0.066). It ends at lifting x -0.374.
     */
    public void setPlatePositionsforS10BeamBackOption2(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(-0.066, 0, -0.084);
        frontHole = new Point3d(-0.044, 0, -0.154);
        backHole = new Point3d(-0.088, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.110, 0, -0.084);
        frontHole = new Point3d(-0.088, 0, -0.154);
        backHole = new Point3d(-0.132, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.154, 0, -0.084);
        frontHole = new Point3d(-0.132, 0, -0.154);
        backHole = new Point3d(-0.176, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.198, 0, -0.084);
        frontHole = new Point3d(-0.176, 0, -0.154);
        backHole = new Point3d(-0.220, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.242, 0, -0.084);
        frontHole = new Point3d(-0.220, 0, -0.154);
        backHole = new Point3d(-0.264, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.286, 0, -0.084);
        frontHole = new Point3d(-0.264, 0, -0.154);
        backHole = new Point3d(-0.308, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.330, 0, -0.084);
        frontHole = new Point3d(-0.308, 0, -0.154);
        backHole = new Point3d(-0.352, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.374, 0, -0.084);
        frontHole = new Point3d(-0.352, 0, -0.154);
        backHole = new Point3d(-0.396, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * Six plates, lifting x -0.374 to -0.594. The first plate has the same coordinates as the last
     * plate of setPlatePositionsforS10BeamBackOption2.
     */
    public void setPlatePositionsforS7BeamCenter(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(-0.374, 0, -0.084);
        frontHole = new Point3d(-0.352, 0, -0.154);
        backHole = new Point3d(-0.396, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.418, 0, -0.084);
        frontHole = new Point3d(-0.396, 0, -0.154);
        backHole = new Point3d(-0.440, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.462, 0, -0.084);
        frontHole = new Point3d(-0.440, 0, -0.154);
        backHole = new Point3d(-0.484, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.506, 0, -0.084);
        frontHole = new Point3d(-0.484, 0, -0.154);
        backHole = new Point3d(-0.528, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.550, 0, -0.084);
        frontHole = new Point3d(-0.528, 0, -0.154);
        backHole = new Point3d(-0.572, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.594, 0, -0.084);
        frontHole = new Point3d(-0.572, 0, -0.154);
        backHole = new Point3d(-0.616, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * Six plates, lifting x -0.726 to -0.946. setPlatePositionsforS7BeamCenter ends at -0.594, so
     * pitch positions -0.638 and -0.682 are left empty between the two rows (-0.594 - 3 × 0.044 =
     * -0.726).
     */
    public void setPlatePositionsforS7BeamFront(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(-0.726, 0, -0.084);
        frontHole = new Point3d(-0.704, 0, -0.154);
        backHole = new Point3d(-0.748, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.770, 0, -0.084);
        frontHole = new Point3d(-0.748, 0, -0.154);
        backHole = new Point3d(-0.792, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.814, 0, -0.084);
        frontHole = new Point3d(-0.792, 0, -0.154);
        backHole = new Point3d(-0.836, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.858, 0, -0.084);
        frontHole = new Point3d(-0.836, 0, -0.154);
        backHole = new Point3d(-0.880, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.902, 0, -0.084);
        frontHole = new Point3d(-0.880, 0, -0.154);
        backHole = new Point3d(-0.924, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.946, 0, -0.084);
        frontHole = new Point3d(-0.924, 0, -0.154);
        backHole = new Point3d(-0.968, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * These coordinates repeat the first six plates of setPlatePositionsforS10BeamBackOption1
     * exactly. A change to one of these plates must be made in both methods to keep them matched.
     */
    public void setPlatePositionsforS7BeamBackOption1(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(0.066, 0, -0.084);
        frontHole = new Point3d(0.088, 0, -0.154);
        backHole = new Point3d(0.044, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(0.022, 0, -0.084);
        frontHole = new Point3d(0.044, 0, -0.154);
        backHole = new Point3d(0, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.022, 0, -0.084);
        frontHole = new Point3d(0, 0, -0.154);
        backHole = new Point3d(-0.044, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.066, 0, -0.084);
        frontHole = new Point3d(-0.044, 0, -0.154);
        backHole = new Point3d(-0.088, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.110, 0, -0.084);
        frontHole = new Point3d(-0.088, 0, -0.154);
        backHole = new Point3d(-0.132, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.154, 0, -0.084);
        frontHole = new Point3d(-0.132, 0, -0.154);
        backHole = new Point3d(-0.176, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * These coordinates repeat the first six plates of setPlatePositionsforS10BeamBackOption2. The
     * row is setPlatePositionsforS7BeamBackOption1 shifted three pitches, or -0.132, toward -x.
     */
    public void setPlatePositionsforS7BeamBackOption2(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(-0.066, 0, -0.084);
        frontHole = new Point3d(-0.044, 0, -0.154);
        backHole = new Point3d(-0.088, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.110, 0, -0.084);
        frontHole = new Point3d(-0.088, 0, -0.154);
        backHole = new Point3d(-0.132, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.154, 0, -0.084);
        frontHole = new Point3d(-0.132, 0, -0.154);
        backHole = new Point3d(-0.176, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.198, 0, -0.084);
        frontHole = new Point3d(-0.176, 0, -0.154);
        backHole = new Point3d(-0.220, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.242, 0, -0.084);
        frontHole = new Point3d(-0.220, 0, -0.154);
        backHole = new Point3d(-0.264, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.286, 0, -0.084);
        frontHole = new Point3d(-0.264, 0, -0.154);
        backHole = new Point3d(-0.308, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * Ten plates on the usual 0.044 pitch, lifting x -0.551 to -0.947. This grid lies 0.001
     * further toward -x than the grid the other methods use (-0.550, -0.594, ...). Its holes
     * therefore do not coincide with theirs, for example front hole -0.529 here against -0.528 in
     * setPlatePositionsforS7BeamCenter.
     */
    public void setPlatePositionsforIS10BeamFront(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(-0.551, 0, -0.084);
        frontHole = new Point3d(-0.529, 0, -0.154);
        backHole = new Point3d(-0.573, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.595, 0, -0.084);
        frontHole = new Point3d(-0.573, 0, -0.154);
        backHole = new Point3d(-0.617, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.639, 0, -0.084);
        frontHole = new Point3d(-0.617, 0, -0.154);
        backHole = new Point3d(-0.661, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.683, 0, -0.084);
        frontHole = new Point3d(-0.661, 0, -0.154);
        backHole = new Point3d(-0.705, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.727, 0, -0.084);
        frontHole = new Point3d(-0.705, 0, -0.154);
        backHole = new Point3d(-0.749, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.771, 0, -0.084);
        frontHole = new Point3d(-0.749, 0, -0.154);
        backHole = new Point3d(-0.793, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.815, 0, -0.084);
        frontHole = new Point3d(-0.793, 0, -0.154);
        backHole = new Point3d(-0.837, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.859, 0, -0.084);
        frontHole = new Point3d(-0.837, 0, -0.154);
        backHole = new Point3d(-0.881, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.903, 0, -0.084);
        frontHole = new Point3d(-0.881, 0, -0.154);
        backHole = new Point3d(-0.925, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.947, 0, -0.084);
        frontHole = new Point3d(-0.925, 0, -0.154);
        backHole = new Point3d(-0.969, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * This is setPlatePositionsforS10BeamBackOption1 extended by two plates, at -0.286 and -0.330,
     * for ten in all. The last back hole, -0.352, equals the first front hole of
     * setPlatePositionsforS7BeamCenter.
     */
    public void setPlatePositionsforIS10BeamBackOption1(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(0.066, 0, -0.084);
        frontHole = new Point3d(0.088, 0, -0.154);
        backHole = new Point3d(0.044, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(0.022, 0, -0.084);
        frontHole = new Point3d(0.044, 0, -0.154);
        backHole = new Point3d(0, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.022, 0, -0.084);
        frontHole = new Point3d(0, 0, -0.154);
        backHole = new Point3d(-0.044, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.066, 0, -0.084);
        frontHole = new Point3d(-0.044, 0, -0.154);
        backHole = new Point3d(-0.088, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.110, 0, -0.084);
        frontHole = new Point3d(-0.088, 0, -0.154);
        backHole = new Point3d(-0.132, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.154, 0, -0.084);
        frontHole = new Point3d(-0.132, 0, -0.154);
        backHole = new Point3d(-0.176, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.198, 0, -0.084);
        frontHole = new Point3d(-0.176, 0, -0.154);
        backHole = new Point3d(-0.220, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.242, 0, -0.084);
        frontHole = new Point3d(-0.220, 0, -0.154);
        backHole = new Point3d(-0.264, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        // This is the first plate beyond the eight of the S10 Option1 row. It continues the same
        // pitch, 0.242 - ... - 0.044 giving -0.286.
        liftingPoint = new Point3d(-0.286, 0, -0.084);
        frontHole = new Point3d(-0.264, 0, -0.154);
        backHole = new Point3d(-0.308, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.330, 0, -0.084);
        frontHole = new Point3d(-0.308, 0, -0.154);
        backHole = new Point3d(-0.352, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

	/**
	 * Ten robots. Each lifting point is 0.044 further negative in x than the one before, from
	 * -0.066 down to -0.066 - 9 * 0.044 = -0.462. The first eight entries are identical to those
	 * of the IS7 back option 2 layout.
	 */
	public void setPlatePositionsforIS10BeamBackOption2(Frame frame) {
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		// List position is the robot number minus one. Inserting or dropping an entry shifts every
		// later robot onto a different plate position.
		Point3d liftingPoint = new Point3d(-0.066, 0, -0.084);
		Point3d frontHole = new Point3d(-0.044, 0, -0.154);
		Point3d backHole = new Point3d(-0.088, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		 liftingPoint = new Point3d(-0.110, 0, -0.084);
		 frontHole = new Point3d(-0.088, 0, -0.154);
		 // Each robot's back hole is the next robot's front hole, here -0.132. The pitch of 0.044
		 // is exactly twice the 0.022 hole offset, so changing either number alone breaks this
		 // sharing along the whole row.
		 backHole = new Point3d(-0.132, 0, -0.154);
		 platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.154, 0, -0.084);
		frontHole = new Point3d(-0.132, 0, -0.154);
		backHole = new Point3d(-0.176, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.198, 0, -0.084);
		frontHole = new Point3d(-0.176, 0, -0.154);
		backHole = new Point3d(-0.220, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.242, 0, -0.084);
		frontHole = new Point3d(-0.220, 0, -0.154);
		backHole = new Point3d(-0.264, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.286, 0, -0.084);
		frontHole = new Point3d(-0.264, 0, -0.154);
		backHole = new Point3d(-0.308, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.330, 0, -0.084);
		frontHole = new Point3d(-0.308, 0, -0.154);
		backHole = new Point3d(-0.352, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.374, 0, -0.084);
		frontHole = new Point3d(-0.352, 0, -0.154);
		backHole = new Point3d(-0.396, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//nineth robots plate positions
		liftingPoint = new Point3d(-0.418, 0, -0.084);
		frontHole = new Point3d(-0.396, 0, -0.154);
		backHole = new Point3d(-0.440, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//tenth robots plate positions
		liftingPoint = new Point3d(-0.462, 0, -0.084);
		frontHole = new Point3d(-0.440, 0, -0.154);
		backHole = new Point3d(-0.484, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		// The list is only handed over after all entries are added. A null frame throws here,
		// after the whole list has been built.
		frame.setPlatePositions(platePositions);
	}

	/**
	 * Ten robots starting at lifting x -0.331 and stepping -0.044, so the tenth lands at -0.331 -
	 * 9 * 0.044 = -0.727. Every point here is 0.001 more negative than the matching robot in the
	 * IS7 centre layout, which starts at -0.330.
	 */
	public void setPlatePositionsforIS10BeamCenter(Frame frame){
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		// Holes follow the same rule as every other layout: -0.331 + 0.022 = -0.309 and -0.331 -
		// 0.022 = -0.353.
		Point3d liftingPoint = new Point3d(-0.331, 0, -0.084);
		Point3d frontHole = new Point3d(-0.309, 0, -0.154);
		Point3d backHole = new Point3d(-0.353, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		liftingPoint = new Point3d(-0.375, 0, -0.084);
		frontHole = new Point3d(-0.353, 0, -0.154);
		backHole = new Point3d(-0.397, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.419, 0, -0.084);
		frontHole = new Point3d(-0.397, 0, -0.154);
		backHole = new Point3d(-0.441, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.463, 0, -0.084);
		frontHole = new Point3d(-0.441, 0, -0.154);
		backHole = new Point3d(-0.485, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.507, 0, -0.084);
		frontHole = new Point3d(-0.485, 0, -0.154);
		backHole = new Point3d(-0.529, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.551, 0, -0.084);
		frontHole = new Point3d(-0.529, 0, -0.154);
		backHole = new Point3d(-0.573, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.595, 0, -0.084);
		frontHole = new Point3d(-0.573, 0, -0.154);
		backHole = new Point3d(-0.617, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.639, 0, -0.084);
		frontHole = new Point3d(-0.617, 0, -0.154);
		backHole = new Point3d(-0.661, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//nineth robots plate positions
		liftingPoint = new Point3d(-0.683, 0, -0.084);
		frontHole = new Point3d(-0.661, 0, -0.154);
		backHole = new Point3d(-0.705, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//tenth robots plate positions
		liftingPoint = new Point3d(-0.727, 0, -0.084);
		frontHole = new Point3d(-0.705, 0, -0.154);
		backHole = new Point3d(-0.749, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		frame.setPlatePositions(platePositions);
	}

	/**
	 * Eight robots, lifting x from -0.330 to -0.330 - 7 * 0.044 = -0.638. The last entry is
	 * identical to the first entry of the IS7 front layout, so the two layouts meet at that
	 * position.
	 */
	public void setPlatePositionsforIS7BeamCenter(Frame frame) {
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		Point3d liftingPoint = new Point3d(-0.330, 0, -0.084);
		Point3d frontHole = new Point3d(-0.308, 0, -0.154);
		Point3d backHole = new Point3d(-0.352, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		 liftingPoint = new Point3d(-0.374, 0, -0.084);
		 frontHole = new Point3d(-0.352, 0, -0.154);
		 backHole = new Point3d(-0.396, 0, -0.154);
		 platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.418, 0, -0.084);
		frontHole = new Point3d(-0.396, 0, -0.154);
		backHole = new Point3d(-0.440, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.462, 0, -0.084);
		frontHole = new Point3d(-0.440, 0, -0.154);
		backHole = new Point3d(-0.484, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.506, 0, -0.084);
		frontHole = new Point3d(-0.484, 0, -0.154);
		backHole = new Point3d(-0.528, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.550, 0, -0.084);
		frontHole = new Point3d(-0.528, 0, -0.154);
		backHole = new Point3d(-0.572, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.594, 0, -0.084);
		frontHole = new Point3d(-0.572, 0, -0.154);
		backHole = new Point3d(-0.616, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.638, 0, -0.084);
		frontHole = new Point3d(-0.616, 0, -0.154);
		backHole = new Point3d(-0.660, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		frame.setPlatePositions(platePositions);
	}

	/**
	 * Eight robots continuing along the beam, lifting x from -0.638 to -0.638 - 7 * 0.044 =
	 * -0.946. The back hole of the last robot, at -0.968, is the most negative x in this class.
	 */
	public void setPlatePositionsforIS7BeamFront(Frame frame) {
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		// Same coordinates as the eighth robot of the IS7 centre layout.
		Point3d liftingPoint = new Point3d(-0.638, 0, -0.084);
		Point3d frontHole = new Point3d(-0.616, 0, -0.154);
		Point3d backHole = new Point3d(-0.660, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		 liftingPoint = new Point3d(-0.682, 0, -0.084);
		 frontHole = new Point3d(-0.660, 0, -0.154);
		 backHole = new Point3d(-0.704, 0, -0.154);
		 platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.726, 0, -0.084);
		frontHole = new Point3d(-0.704, 0, -0.154);
		backHole = new Point3d(-0.748, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.770, 0, -0.084);
		frontHole = new Point3d(-0.748, 0, -0.154);
		backHole = new Point3d(-0.792, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.814, 0, -0.084);
		frontHole = new Point3d(-0.792, 0, -0.154);
		backHole = new Point3d(-0.836, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.858, 0, -0.084);
		frontHole = new Point3d(-0.836, 0, -0.154);
		backHole = new Point3d(-0.880, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.902, 0, -0.084);
		frontHole = new Point3d(-0.880, 0, -0.154);
		backHole = new Point3d(-0.924, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.946, 0, -0.084);
		frontHole = new Point3d(-0.924, 0, -0.154);
		backHole = new Point3d(-0.968, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		frame.setPlatePositions(platePositions);
	}

	/**
	 * Eight robots, the same pattern as back option 2 shifted by +0.132, three pitches of 0.044.
	 * This option's fourth robot sits where option 2's first robot sits, at lifting x -0.066. This
	 * is the only layout that reaches positive x.
	 */
	public void setPlatePositionsforIS7BeamBackOption1(Frame frame) {
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		// A positive lifting x still puts the front hole at the larger x, 0.066 + 0.022 = 0.088,
		// exactly as in the negative-x layouts.
		Point3d liftingPoint = new Point3d(0.066, 0, -0.084);
		Point3d frontHole = new Point3d(0.088, 0, -0.154);
		Point3d backHole = new Point3d(0.044, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		 liftingPoint = new Point3d(0.022, 0, -0.084);
		 frontHole = new Point3d(0.044, 0, -0.154);
		 // Written as 0.000 to keep the column aligned. It is the hole shared by the second and
		 // third robots, where the row crosses x = 0.
		 backHole = new Point3d(0.000, 0, -0.154);
		 platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.022, 0, -0.084);
		frontHole = new Point3d(0.000, 0, -0.154);
		backHole = new Point3d(-0.044, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.066, 0, -0.084);
		frontHole = new Point3d(-0.044, 0, -0.154);
		backHole = new Point3d(-0.088, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.110, 0, -0.084);
		frontHole = new Point3d(-0.088, 0, -0.154);
		backHole = new Point3d(-0.132, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.154, 0, -0.084);
		frontHole = new Point3d(-0.132, 0, -0.154);
		backHole = new Point3d(-0.176, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.198, 0, -0.084);
		frontHole = new Point3d(-0.176, 0, -0.154);
		backHole = new Point3d(-0.220, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.242, 0, -0.084);
		frontHole = new Point3d(-0.220, 0, -0.154);
		backHole = new Point3d(-0.264, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		frame.setPlatePositions(platePositions);
	}

	/**
	 * Eight robots, lifting x from -0.066 to -0.374. These are exactly the first eight entries of
	 * the IS10 back option 2 layout, so changing a value in one without the other makes the two
	 * beams disagree.
	 */
	public void setPlatePositionsforIS7BeamBackOption2(Frame frame) {
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		// Fresh Point3d objects are built for every robot, and the locals below are only rebound.
		// Because of this, points already handed to earlier entries are not altered by later
		// lines.
		Point3d liftingPoint = new Point3d(-0.066, 0, -0.084);
		Point3d frontHole = new Point3d(-0.044, 0, -0.154);
		Point3d backHole = new Point3d(-0.088, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		 liftingPoint = new Point3d(-0.110, 0, -0.084);
		 frontHole = new Point3d(-0.088, 0, -0.154);
		 backHole = new Point3d(-0.132, 0, -0.154);
		 platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.154, 0, -0.084);
		frontHole = new Point3d(-0.132, 0, -0.154);
		backHole = new Point3d(-0.176, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.198, 0, -0.084);
		frontHole = new Point3d(-0.176, 0, -0.154);
		backHole = new Point3d(-0.220, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.242, 0, -0.084);
		frontHole = new Point3d(-0.220, 0, -0.154);
		backHole = new Point3d(-0.264, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.286, 0, -0.084);
		frontHole = new Point3d(-0.264, 0, -0.154);
		backHole = new Point3d(-0.308, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.330, 0, -0.084);
		frontHole = new Point3d(-0.308, 0, -0.154);
		backHole = new Point3d(-0.352, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.374, 0, -0.084);
		frontHole = new Point3d(-0.352, 0, -0.154);
		backHole = new Point3d(-0.396, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		// This layout holds eight entries and the IS10 layouts hold ten. Code reading the frame's
		// list has to take the size from the list itself.
		frame.setPlatePositions(platePositions);
	}

    /**
     * Creates the frames provided for the IS-10 box and registers them by name.
     */
    public void createFramesForIS10() {

        // Each of these is reassigned a new Point3d for every object. Changing the fields of one
        // after it has been passed in would alter an object already added.
        Frame frame;       
        DrawingObj obj;
        Point3d position;
        Point3d parameter;
        Point3d max;
        Point3d min;
        Bounds bounds;
        
        // center beam =========================================
        frame = new Frame("Beam Center For IS-10");
        addBPBeamS10(frame);
        // The key repeats the name given to the Frame constructor and has to stay identical to it.
        // The same holds for every frameMap.put below.
        frameMap.put("Beam Center For IS-10", frame);
        // This string matches the box name looked up in BoxSpecs for the No Frame entry.
        frame.setProvidedFor("IS 10");
        // Index "1" has to match the key put into the angles map below, or the frame names an
        // angle it does not hold.
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(24.9);
        frame.setNextHangingPoint(new Point3d(-0.223, 0.0, -0.209));
        // The back point equals the back lifting bracket's position (x -1.013), and the front
        // bracket sits at the origin. If either bracket moves, the back point has to move with it.
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.52, 0.0, -0.130));
        frame.getAnglesMap().put("1",new Angle(4.0,0));
        // The bounds enclose the boxes. The top box starts at x -1.082 and runs 1.150, reaching
        // 0.068. The bottom boxes start at z -0.124 and drop 0.060 to -0.184. The side boxes sit
        // at y ±0.368. When a box moves, the bounds have to follow.
        max = new Point3d(0.068, 0.368, 0.044);
        min = new Point3d(-1.082, -0.368, -0.184);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left top box
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //left bottom box
        position = new Point3d(-.852, 0.029, -0.124);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right top box
        position = new Point3d(-.852, 0.368, -0.124);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right bottom box
        position = new Point3d(-.852, -0.368, -0.124);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
     
        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-0.852, 0.368, -0.124);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //right near
        position = new Point3d(-0.206, 0.368, -0.124);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //=============== other objects ================================
        //front lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        //back lifting bracket
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        // The two beam plates are 0.396 apart (-0.331 and -0.727) and lie within the bottom boxes'
        // span. Every beam variant keeps that spacing.
        position = new Point3d(-0.331, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.727, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS10BeamCenter(frame);
        
        
        // front beam =========================================
        frame = new Frame("Beam Front For IS-10");
        // This is the center beam with the bottom boxes, vertical boxes, plates and next hanging
        // point shifted by -0.220 in x (-0.852 to -1.072, -0.331 to -0.551, -0.223 to -0.443).
        // Gravity moves by -0.14. The top box, brackets, back point and bounds are unchanged.
        addBPBeamS10(frame);
        frameMap.put("Beam Front For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(24.9);
        frame.setNextHangingPoint(new Point3d(-0.443, 0.0, -0.209));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.660, 0.0, -0.130));
        frame.getAnglesMap().put("1", new Angle(4.0, 0));
        max = new Point3d(0.068, 0.368, 0.044);
        min = new Point3d(-1.082, -0.368, -0.184);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left top box
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //left bottom box
        position = new Point3d(-1.072, 0.029, -0.124);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right top box
        position = new Point3d(-1.072, 0.368, -0.124);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right bottom box
        position = new Point3d(-1.072, -0.368, -0.124);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
     
        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-1.072, 0.368, -0.124);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //right near
        position = new Point3d(-0.426, 0.368, -0.124);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //=============== other objects ================================

        //front lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        //back lifting bracket
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.551, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.947, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS10BeamFront(frame);
        
        // back beam, option 1 =========================================
        frame = new Frame("Beam Back Option 1 For IS-10");
        // Option 1 has its own geometry: its back point and back bracket sit at x -0.926. Its
        // bounds run from -0.994 to 0.191, and the max comes from the near vertical box, not the
        // top box (-0.994 + 1.150 = 0.156).
        addBPBeamS10Option1(frame);
        frameMap.put("Beam Back Option 1 For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(24.9);
        frame.setNextHangingPoint(new Point3d(0.174, 0.0, -0.209));
        frame.setBackPoint(new Point3d(-0.926, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.24, 0.0, -0.130));
        frame.getAnglesMap().put("1", new Angle(4.0, 0));
        max = new Point3d(0.191, 0.368, 0.044);
        min = new Point3d(-0.994, -0.368, -0.184);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left top box
        position = new Point3d(-0.994, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //left bottom box
        position = new Point3d(-0.455, 0.029, -0.124);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right top box
        position = new Point3d(-0.455, 0.368, -0.124);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right bottom box
        position = new Point3d(-0.455, -0.368, -0.124);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
     
        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-0.455, 0.368, -0.124);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //right near
        position = new Point3d(0.191, 0.368, -0.124);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //=============== other objects ================================
        //front lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        //back lifting bracket
        position = new Point3d(-0.926, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.066, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.330, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS10BeamBackOption1(frame);
 
        // back beam, option 2 =========================================
        frame = new Frame("Beam Back Option 2 For IS-10");
        // Option 2 keeps the center beam's back point and bounds. It shifts the bottom boxes and
        // plates by +0.265 (-0.852 to -0.587, -0.331 to -0.066), which puts the near vertical box
        // at -0.587 + 0.646 = 0.059. The next hanging point moves by +0.264 to 0.041.
        addBPBeamS10(frame);
        frameMap.put("Beam Back Option 2 For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(24.9);
        frame.setNextHangingPoint(new Point3d(0.041, 0.0, -0.209));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.360, 0.0, -0.130));
        frame.getAnglesMap().put("1", new Angle(4.0, 0));
        max = new Point3d(0.068, 0.368, 0.044);
        min = new Point3d(-1.082, -0.368, -0.184);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left top box
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.150, -0.104, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //left bottom box
        position = new Point3d(-0.587, 0.029, -0.124);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right top box
        position = new Point3d(-0.587, 0.368, -0.124);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //right bottom box
        position = new Point3d(-0.587, -0.368, -0.124);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
     
        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-0.587, 0.368, -0.124);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //right near
        position = new Point3d(0.059, 0.368, -0.124);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //=============== other objects ================================

        //front lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        //back lifting bracket
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.066, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.462, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS10BeamBackOption2(frame);

        // regular frame ==========================
        frame = new Frame("Regular Frame For IS-10");
        addBPRegularIS10(frame);
        frameMap.put("Regular Frame For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(15.4);
        frame.setNextHangingPoint(new Point3d(0.108, 0.0, -0.139));
        // The back point equals the back lifting bracket's x of -0.397. The bounds' min x is the
        // boxes' start at -0.521, and min z is -0.054 - 0.060 = -0.114.
        frame.setBackPoint(new Point3d(-0.397, 0.0, 0.0));
        frame.setGravity(new Point3d(-.200, 0.0, -0.084));
        frame.getAnglesMap().put("1",new Angle(4.0,0));
        max = new Point3d(0.124, 0.368, 0.044);
        min = new Point3d(-0.521, -0.368, -0.114);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left box
        position = new Point3d(-0.521, 0.029, -0.054);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        //right top box
        position = new Point3d(-0.521, 0.368, -0.054);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        //right bottom box
        position = new Point3d(-0.521, -0.368, -0.054);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-0.521, 0.368, -0.054);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        //right near
        position = new Point3d(0.124, 0.368, -0.054);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        //=============== other objects ================================
        //front lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        //back lifting bracket
        position = new Point3d(-0.397, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);

        // adjustable frame ==========================
        frame = new Frame("Adjustable Frame For IS-10");
        frameMap.put("Adjustable Frame For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(29.2);
        frame.setNextHangingPoint(new Point3d(0.133, 0.0, -0.213));
        // The back point equals the sliding bracket's position (-0.440, 0, -0.013), not a lifting
        // bracket's, which is why its z is not zero.
        frame.setBackPoint(new Point3d(-0.44, 0.0, -0.013));
        frame.setGravity(new Point3d(-0.220, 0.0, -0.120));
        frame.getAnglesMap().put("1",new Angle(4.0,0));
        
        
        //=============== other objects ================================
        position = new Point3d(0.11, 0.038, -0.042);
        parameter = new Point3d(-0.757, -0.076, -0.076);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.137, 0.038, -0.042);
        parameter = new Point3d(-0.054, -0.076, -0.076);
        obj = new DrawingObj(DrawingObjType.IPN, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.620, 0.038, -0.042);
        parameter = new Point3d(-0.054, -0.076, -0.076);
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        //======= drawing object boxes =============================
        //left box
        position = new Point3d(-0.496, 0.029, -0.128);
        parameter = new Point3d(0.646, -0.058, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        //right top box
        position = new Point3d(-0.496, 0.368, -0.128);
        parameter = new Point3d(0.646, -0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        //right bottom box
        position = new Point3d(-0.496, -0.368, -0.128);
        parameter = new Point3d(0.646, 0.022, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);

        //--------------- vertical xs ---------------
        //left far
        position = new Point3d(-0.496, 0.368, -0.128);
        parameter = new Point3d(0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        //right near
        position = new Point3d(0.150, 0.368, -0.128);
        parameter = new Point3d(-0.038, -0.737, -0.060);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.440, 0.0, -0.013);
        obj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_IS10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS10, true, false, position, null);
        frame.addDrawingObj(obj);

        // Min x comes from the rear IPN: -0.620 - 0.054 = -0.674. Max x 0.150 is the near vertical
        // box's position. Min z is -0.128 - 0.060 = -0.188.
        max = new Point3d(0.150, 0.368, 0.019);
        min = new Point3d(-0.674, -0.368, -0.188);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        // micro frame ==========================
        frame = new Frame("Micro Frame For IS-10");
        addBPRegularIS7(frame);
        frameMap.put("Micro Frame For IS-10", frame);
        frame.setProvidedFor("IS 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(7.0);
        frame.setNextHangingPoint(new Point3d(0.081, 0.0, -0.138));
        frame.setBackPoint(new Point3d(-0.308, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.160, 0.0, -0.090));
        // This is the only IS-10 frame whose Angle has a second argument other than 0.
        frame.getAnglesMap().put("1",new Angle(4.0,-5));

        // Min x -0.411 and max x 0.100 are the positions of the two vertical boxes. Min z is
        // -0.081 - 0.035 = -0.116. The y range of ±0.369 matches the near vertical box (0.369 -
        // 0.738).
        max = new Point3d(0.100, 0.369, 0.044);
        min = new Point3d(-0.411, -0.369, -0.116);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);
        
        //======= drawing object boxes =============================
        //left box
        position = new Point3d(-0.380, 0.014, -0.065);
        parameter = new Point3d(0.444, -0.028, -0.051);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);

        position = new Point3d(-0.411, 0.342, -0.081);
        parameter = new Point3d(0.032, -0.684, -0.035);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.1, 0.369, -0.078);
        parameter = new Point3d(-0.038, -0.738, -0.038);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        //bar1
        parameter = new Point3d(0, 0, -0.003);
        // All six bars share the one Point3d still held in position (0.1, 0.369, -0.078), and so
        // does the vertical box above them. Assigning to its fields would change it for all seven
        // objects at once.
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        // Each bar gets a new list, so no bar's corners end up in another bar's list, whatever
        // setPointList does with the list it receives.
        List<Point3d> pointList = new ArrayList<>();
        // Corners are listed in order around each strip, all at z -0.113. Bar 1 runs diagonally
        // from y -0.337 to -0.089, and bar 2 crosses it from -0.089 to -0.369, forming an X in the
        // negative-y half. Bars 4 and 5 mirror them in the positive half. Bars 3 and 6 run
        // straight along the outer edges at y -0.339 to -0.323 and 0.321 to 0.337.
        Point3d point1 = new Point3d(-0.380,-0.337,-0.113);
        Point3d point2 = new Point3d(0.061,-0.089,-0.113);
        Point3d point3 = new Point3d(0.061,-0.060,-0.113);
        Point3d point4 = new Point3d(-0.380, -0.308, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        //bar2
        parameter = new Point3d(0, 0, -0.003);
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<>();
        point1 = new Point3d(-0.380,-0.089,-0.113);
        point2 = new Point3d(0.061,-0.369,-0.113);
        point3 = new Point3d(0.061,-0.339,-0.113);
        point4 = new Point3d(-0.380, -0.059, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        //bar3
        parameter = new Point3d(0, 0, -0.003);
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<>();
        point1 = new Point3d(-0.380,-0.339,-0.113);
        point2 = new Point3d(0.060,-0.339,-0.113);
        point3 = new Point3d(0.036,-0.323,-0.113);
        point4 = new Point3d(-0.380, -0.323, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        //bar4
        parameter = new Point3d(0, 0, -0.003);
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<>();
        point1 = new Point3d(-0.380,0.058,-0.113);
        point2 = new Point3d(0.061,0.338,-0.113);
        point3 = new Point3d(0.061,0.368,-0.113);
        point4 = new Point3d(-0.380, 0.088, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        //bar5
        parameter = new Point3d(0, 0, -0.003);
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<>();
        point1 = new Point3d(-0.380,0.306,-0.113);
        point2 = new Point3d(0.061,0.059,-0.113);
        point3 = new Point3d(0.061,0.088,-0.113);
        point4 = new Point3d(-0.380, 0.335, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        //bar6
        parameter = new Point3d(0, 0, -0.003);
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<>();
        point1 = new Point3d(-0.380,0.321,-0.113);
        point2 = new Point3d(0.036,0.321,-0.113);
        point3 = new Point3d(0.060,0.337,-0.113);
        point4 = new Point3d(-0.380, 0.337, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
   
        // no frame ==========================
        Frame noFrame = new Frame("No Frame For IS-10");
        frameMap.put("No Frame For IS-10", noFrame);
        noFrame.setProvidedFor("IS 10");
        noFrame.setAngleToBeParallelIdx("1");
        // Weight, next hanging point, gravity, angle and bounds are all zero here. Only the back
        // point takes values, and they come from the box spec.
        noFrame.setWeight(0.0);
        noFrame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
        // back point follows the box's rear base point, relative to its front base point height
        Point3d backPoint = new Point3d();
        // This lookup runs after the other six frames and this one are already in frameMap. If it
        // yields no spec and the next line throws, the map keeps a No Frame entry with no back
        // point, bounds or angle set.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("IS 10",  Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // Worked example: a rear base point z of 0.10 and a front base point z of 0.25 give a back
        // point z of -0.15. The x value is copied from the rear base point, and y is held at 0
        // like every other back point in this method.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        noFrame.setBackPoint(backPoint);
        noFrame.setGravity(new Point3d(0.0, 0.0, 0.0));
        noFrame.getAnglesMap().put("1", new Angle(0.0, 0));
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        noFrame.setBounds(bounds);       
    }

	/**
	 * Builds the six IS-119 frame variants and registers each under its name. Every position is in
	 * the frame's own coordinates, with the front lifting bracket at the origin.
	 */
	public void createFramesForIS119() {
		
		Point3d pos;   // position of a drawing object in frame's coordinates
		Point3d param; // block parameter passed to DrawingObj
		DrawingObj drObj;

		Frame frame = new Frame("Beam Center For IS-119");
		addBPBeamS10(frame);
		// The map key repeats the frame name. HashMap.put replaces an existing entry, so running
		// this method again swaps in new Frame objects under all six names.
		frameMap.put("Beam Center For IS-119", frame);
		frame.setProvidedFor("IS 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(24.9);
		// The hanging point x lies 0.108 ahead of the front beam plate (-0.331 + 0.108 = -0.223).
		frame.setNextHangingPoint(new Point3d(-0.223, 0.0, -0.191));
		// The back point equals the rear lifting bracket position. The front lifting bracket is at
		// the origin, so this x is the bracket span, and both values must change together.
		frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.52, 0.0, -0.13));
		// The "1" key must match the index given to setAngleToBeParallelIdx, or the angle to keep
		// parallel is not in the map.
		frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

		Point3d max = new Point3d(0.068, 0.368,  0.044);
		Point3d min = new Point3d(-1.082, -0.368, -0.184);
		// Bounds takes max first, then min. The corners are set by the drawing objects below:
		// bracket z -0.124 - 0.06 = -0.184 gives min.z, and bracket y 0.368 - 0.737 = -0.369 is
		// about min.y. Moving an object means updating these corners by hand.
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		
		// add drawing objects
		// add Frame 
		pos = new Point3d(-1.082, 0.052, -0.047);
		param = new Point3d(1.15, -0.104, -0.076);
		// With pos as one corner and param as the signed extent, this cube spans x from -1.082 to
		// -1.082 + 1.15 = 0.068, which are exactly the bounds' min and max x.
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add S35 Bar on the top
		pos = new Point3d(-0.852, 0.029, -0.124);
		param = new Point3d(0.646, -0.058, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left CLIP (may be intersected)
		pos = new Point3d(-0.852, 0.368, -0.124);
		param = new Point3d(0.646, -0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add bottom left CLIP (can be not intersected)
		pos = new Point3d(-0.852, -0.368, -0.124);
		param = new Point3d(0.646, 0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left bracket
		pos = new Point3d(-0.852, 0.368, -0.124);
		param = new Point3d(0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add top right bracket
		pos = new Point3d(-0.206, 0.368, -0.124);
		// The right bracket sits at bar start plus bar length 0.646 (-0.852 + 0.646 = -0.206), and
		// its negative x extent points back over the bar. The clips and brackets all key off the
		// bar start, so shifting the bar means shifting them too.
		param = new Point3d(-0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add Front Lifting Bracket
		pos = new Point3d(0.0, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Lifting Bracket
		pos = new Point3d(-1.013, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Front Beam Plate
		pos = new Point3d(-0.331, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Beam Plate
		pos = new Point3d(-0.727, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		
		// assign plate positions
		setPlatePositionsforIS10BeamCenter(frame);
		
		// Frame FRONT
		frame = new Frame("Beam Front For IS-119");
		addBPBeamS10(frame);
		frameMap.put("Beam Front For IS-119", frame);
		frame.setProvidedFor("IS 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(24.9);
		frame.setNextHangingPoint(new Point3d(-0.443, 0.0, -0.191));
		frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.66, 0.0, -0.13));
		frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

		max = new Point3d(0.068, 0.368,  0.044);
		min = new Point3d(-1.082, -0.368, -0.184);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		// add drawing objects
		// FRAME 
		pos = new Point3d(-1.082, 0.052, -0.047);
		param = new Point3d(1.15, -0.104, -0.076);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add S35 Bar on the top
		pos = new Point3d(-1.072, 0.029, -0.124);
		param = new Point3d(0.646, -0.058, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left CLIP (may be intersected)
		pos = new Point3d(-1.072, 0.368, -0.124);
		param = new Point3d(0.646, -0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add bottom left CLIP (can be not intersected)
		pos = new Point3d(-1.072, -0.368, -0.124);
		param = new Point3d(0.646, 0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left bracket
		pos = new Point3d(-1.072, 0.368, -0.124);
		param = new Point3d(0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add top right bracket
		pos = new Point3d(-0.426, 0.368, -0.124);
		param = new Point3d(-0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add Front Lifting Bracket
		pos = new Point3d(0.0, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Lifting Bracket
		pos = new Point3d(-1.013, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Front Beam Plate
		pos = new Point3d(-0.551, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Beam Plate
		pos = new Point3d(-0.947, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);

		// assign plate positions
		setPlatePositionsforIS10BeamFront(frame);

		// Beam Back
		// Option 1
		frame = new Frame("Beam Back Option 1 For IS-119");
		// This is the only beam frame built with addBPBeamS10Option1. Its rear lifting bracket and
		// back point sit at -0.926 rather than -1.013.
		addBPBeamS10Option1(frame);
		frameMap.put("Beam Back Option 1 For IS-119", frame);
		frame.setProvidedFor("IS 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(24.9);
		frame.setNextHangingPoint(new Point3d(0.174, 0.0, -0.191));
		frame.setBackPoint(new Point3d(-0.926, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.24, 0.0, -0.13));
		frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

		// Here max.x comes from the right bracket at 0.191, not from the frame cube, which ends at
		// -0.994 + 1.15 = 0.156.
		max = new Point3d(0.191, 0.368,  0.044);
		min = new Point3d(-0.994, -0.368, -0.184);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		// add drawing objects
		// FRAME 
		pos = new Point3d(-0.994, 0.052, -0.047);
		param = new Point3d(1.15, -0.104, -0.076);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add S35 Bar on the top
		pos = new Point3d(-0.455, 0.029, -0.124);
		param = new Point3d(0.646, -0.058, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left CLIP (may be intersected)
		pos = new Point3d(-0.455, 0.368, -0.124);
		param = new Point3d(0.646, -0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add bottom left CLIP (can be not intersected)
		pos = new Point3d(-0.455, -0.368, -0.124);
		param = new Point3d(0.646, 0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left bracket
		pos = new Point3d(-0.455, 0.368, -0.124);
		param = new Point3d(0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add top right bracket
		pos = new Point3d(0.191, 0.368, -0.124);
		param = new Point3d(-0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add Front Lifting Bracket
		pos = new Point3d(0.0, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Lifting Bracket
		pos = new Point3d(-0.926, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Front Beam Plate
		pos = new Point3d(0.066, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Beam Plate
		pos = new Point3d(-0.33, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);

		// assign plate positions
		setPlatePositionsforIS10BeamBackOption1(frame);

		frame = new Frame("Beam Back Option 2 For IS-119");
		addBPBeamS10(frame);
		frameMap.put("Beam Back Option 2 For IS-119", frame);
		frame.setProvidedFor("IS 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(24.9);
		frame.setNextHangingPoint(new Point3d(0.041, 0.0, -0.191));
		frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.36, 0.0, -0.13));
		frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
		
		max = new Point3d(0.068, 0.368,  0.044);
		min = new Point3d(-1.082, -0.368, -0.184);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		
		// add drawing objects
		// FRAME 
		pos = new Point3d(-1.082, 0.052, -0.047);
		param = new Point3d(1.15, -0.104, -0.076);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add S35 Bar on the top
		pos = new Point3d(-0.587, 0.029, -0.124);
		param = new Point3d(0.646, -0.058, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left CLIP (may be intersected)
		pos = new Point3d(-0.587, 0.368, -0.124);
		param = new Point3d(0.646, -0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add bottom left CLIP (can be not intersected)
		pos = new Point3d(-0.587, -0.368, -0.124);
		param = new Point3d(0.646, 0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left bracket
		pos = new Point3d(-0.587, 0.368, -0.124);
		param = new Point3d(0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add top right bracket
		pos = new Point3d(0.059, 0.368, -0.124);
		param = new Point3d(-0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add Front Lifting Bracket
		pos = new Point3d(0.0, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Lifting Bracket
		pos = new Point3d(-1.013, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Front Beam Plate
		pos = new Point3d(-0.066, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Beam Plate
		pos = new Point3d(-0.462, 0.0, -0.084);
		drObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// assign plate positions
		setPlatePositionsforIS10BeamBackOption2(frame);

		// Regular Frame for IS-119
		frame = new Frame("Regular Frame For IS-119");
		// The regular frame has no frame cube and no beam plates, so no plate positions are
		// assigned to it. Its z values sit 0.07 higher than in the beam frames.
		addBPRegularIS10(frame);
		frameMap.put("Regular Frame For IS-119", frame);
		frame.setProvidedFor("IS 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(15.4);
		frame.setNextHangingPoint(new Point3d(0.108, 0.0, -0.121));
		frame.setBackPoint(new Point3d(-0.397, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.20, 0.0, -0.084));
		frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

		max = new Point3d(0.124, 0.368,  0.044);
		min = new Point3d(-0.521, -0.368, -0.114);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		// add drawing objects
		// add S35 Bar on the top
		pos = new Point3d(-0.521, 0.029, -0.054);
		param = new Point3d(0.646, -0.058, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left CLIP (may be intersected)
		pos = new Point3d(-0.521, 0.368, -0.054);
		param = new Point3d(0.646, -0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add bottom left CLIP (can be not intersected)
		pos = new Point3d(-0.521, -0.368, -0.054);
		param = new Point3d(0.646, 0.022, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
		frame.addDrawingObj(drObj);
		// add top left bracket
		pos = new Point3d(-0.521, 0.368, -0.054);
		param = new Point3d(0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add top right bracket
		pos = new Point3d(0.124, 0.368, -0.054);
		param = new Point3d(-0.038, -0.737, -0.06);
		drObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
		frame.addDrawingObj(drObj);
		// add Front Lifting Bracket
		pos = new Point3d(0.0, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		// add Rear Lifting Bracket
		pos = new Point3d(-0.397, 0.0, 0.0);
		drObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
		frame.addDrawingObj(drObj);
		
		// create NO FRAME For IS-119
		Frame noFrame = new Frame("No Frame For IS-119");
		frameMap.put("No Frame For IS-119", noFrame);
		noFrame.setProvidedFor("IS 119");
		noFrame.setAngleToBeParallelIdx("1");
		noFrame.setWeight(0.0);
		noFrame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d backPoint = new Point3d();
		// The lookup key is the same "IS 119" string passed to setProvidedFor. A null spec would
		// throw NullPointerException on the next line.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("IS 119", Preset.NONE);
		backPoint.x = boxSpec.getRearBasePoint().x;
		backPoint.y = 0.0;
		// Only z is made relative to the front base point, while x is copied from the rear base
		// point as it is. With a rear z of 0.30 and a front z of 0.10, the back point z is 0.20.
		backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		noFrame.setBackPoint(backPoint);
		noFrame.setGravity(new Point3d(0.0, 0.0, 0.0));
		noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
		bounds =  new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));	
		noFrame.setBounds(bounds);
	}

    // Builds the IS-7 frame presets and stores each one in the frame map.
    public void createFramesForIS7() {
        // One variable is reused for every preset. Each frame stays reachable through the map
        // after the variable moves on to the next one.
        Frame frame = null;
        
        frame = new Frame("Beam Center For IS-7");
        addBPBeamS10(frame);
        // The frame is stored before it is configured. The map holds the same reference, so the
        // setters below still reach the stored frame.
        frameMap.put("Beam Center For IS-7", frame);
        frame.setProvidedFor("IS 7");
        // The index names the entry put into the angles map a few lines down. Both must use the
        // same key, here "1".
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(22.2);
        // The next hanging point keeps a fixed offset from the corner of the plate group further
        // down: x + 0.511, z - 0.085 (-0.749 + 0.511 = -0.238, -0.123 - 0.085 = -0.208). The
        // front, back, regular and adjustable frames keep the same offset, so moving the plates
        // means moving this point too.
        frame.setNextHangingPoint(new Point3d(-0.238, 0.0, -0.208));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.49, 0.0, -0.12));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        // Bounds enclose every solid below. Min x -1.082 is the beam start and max x is -1.082 +
        // 1.15 = 0.068. Min z is the plate bottom, -0.123 - 0.062 = -0.185, and y ±0.264 is the
        // side plates' outer faces.
        Point3d max = new Point3d(0.068, 0.264, 0.044);
        Point3d min = new Point3d(-1.082, -0.264, -0.185);
        Bounds bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        Point3d position = new Point3d(-1.082, 0.052, -0.047);
        // Negative components extend from the position toward lower coordinates. Here y runs 0.052
        // to -0.052 and z runs -0.047 to -0.123, which is the top of the plate group.
        Point3d parameter = new Point3d(1.15, -0.104, -0.076);   //  w l h
        DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
                
        // The plate group spans 0.528 in x starting at -0.749, ending at -0.221. The frame
        // variants differ mainly by where this group starts.
        position = new Point3d(-0.749, 0.029, -0.123);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        // The side plates sit at y = ±0.264 and grow inward by 0.022, ending at ±0.242.
        position = new Point3d(-0.749, 0.264, -0.123);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        
        frame.addDrawingObj(obj);

        
        position = new Point3d(-0.749, -0.264, -0.123);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.749, 0.264, -0.123);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        // The end plate starts at the far end of the group (-0.749 + 0.528 = -0.221) and grows
        // back by 0.038, so it stays inside the group.
        position = new Point3d(-0.221, 0.264, -0.123);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // The second lifting bracket sits exactly at the back point set above. Keep the two equal
        // when either changes.
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // The beam plates follow the plate group at offsets +0.418 and +0.110 from its start
        // (-0.749 + 0.418 = -0.331, -0.749 + 0.110 = -0.639). The same offsets hold in every beam
        // variant.
        position = new Point3d(-0.331, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.639, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // Runs after all drawing objects, including the beam plates, have been added to the frame.
        setPlatePositionsforIS7BeamCenter(frame);
                
        // Same beam as the centre variant with the plate group shifted by -0.308 (-0.749 to
        // -1.057). The hanging point and beam plates move by the same amount.
        frame = new Frame("Beam Front For IS-7");
        addBPBeamS10(frame);
        frameMap.put("Beam Front For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(22.2);
        frame.setNextHangingPoint(new Point3d(-0.546, 0.0, -0.208));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.67, 0.0, -0.12));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        max = new Point3d(0.068, 0.264, 0.044);
        min = new Point3d(-1.082, -0.264, -0.185);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.15, -0.104, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.057, 0.029, -0.123);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.057, 0.264, -0.123);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.057, -0.264, -0.123);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.057, 0.264, -0.123);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.529, 0.264, -0.123);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.639, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.947, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS7BeamFront(frame);
        
        // This variant uses its own base-point setup and a shorter reach. The beam starts at
        // -0.994 and the back point is -0.926 instead of -1.013.
        frame = new Frame("Beam Back Option 1 For IS-7");
        addBPBeamS10Option1(frame);
        frameMap.put("Beam Back Option 1 For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(22.2);
        frame.setNextHangingPoint(new Point3d(0.159, 0.0, -0.208));
        frame.setBackPoint(new Point3d(-0.926, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.23, 0.0, -0.12));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        // Max x 0.175 comes from the end plate (-0.353 + 0.528), not from the beam, which ends at
        // -0.994 + 1.15 = 0.156.
        max = new Point3d(0.175, 0.264, 0.044);
        min = new Point3d(-0.994, -0.264, -0.185);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        position = new Point3d(-0.994, 0.052, -0.047);
        parameter = new Point3d(1.15, -0.104, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.353, 0.029, -0.123);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.353, 0.264, -0.123);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.353, -0.264, -0.123);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.353, 0.264, -0.123);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.175, 0.264, -0.123);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.926, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.066, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
     
        position = new Point3d(-0.242, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS7BeamBackOption1(frame);

        // Same beam as the centre variant with the plate group shifted +0.264 (-0.749 to -0.485).
        // Max x stays 0.068 because the end plate ends at 0.043.
        frame = new Frame("Beam Back Option 2 For IS-7");
        addBPBeamS10(frame);
        frameMap.put("Beam Back Option 2 For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(22.2);
        frame.setNextHangingPoint(new Point3d(0.026, 0.0, -0.208));
        frame.setBackPoint(new Point3d(-1.013, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.34, 0.0, -0.12));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        max = new Point3d(0.068, 0.264, 0.044);
        min = new Point3d(-1.082, -0.264, -0.185);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        position = new Point3d(-1.082, 0.052, -0.047);
        parameter = new Point3d(1.15, -0.104, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.485, 0.029, -0.123);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.485, 0.264, -0.123);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.485, -0.264, -0.123);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.485, 0.264, -0.123);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.043, 0.264, -0.123);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-1.013, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.066, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.375, 0.0, -0.084);
        obj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        setPlatePositionsforIS7BeamBackOption2(frame);
        
        // No beam here, only the plate group and two brackets, so it takes no beam plates and no
        // plate-position step. Max x is -0.418 + 0.528 = 0.110, and min z is -0.053 - 0.062 =
        // -0.115.
        frame = new Frame("Regular Frame For IS-7");
        addBPRegularIS7(frame);
        frameMap.put("Regular Frame For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(12.7);
        frame.setNextHangingPoint(new Point3d(0.093, 0.0, -0.138));
        frame.setBackPoint(new Point3d(-0.308, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.15, 0.0, -0.08));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        max = new Point3d(0.110, 0.264, 0.044);
        min = new Point3d(-0.418, -0.264, -0.115);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        position = new Point3d(-0.418, 0.029, -0.053);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.418, 0.264, -0.053);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.418, -0.264, -0.053);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.418, 0.264, -0.053);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.110, 0.264, -0.053);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
   
        position = new Point3d(-0.308, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // This is the only beam-style frame built without a base-point call. Its bounds are set
        // after the solids rather than before.
        frame = new Frame("Adjustable Frame For IS-7");
        frameMap.put("Adjustable Frame For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(26.5);
        frame.setNextHangingPoint(new Point3d(0.118, 0.0, -0.212));
        // The back point equals the sliding bracket's position further down, not a lifting
        // bracket's.
        frame.setBackPoint(new Point3d(-0.440, 0.0, -0.013));
        frame.setGravity(new Point3d(-0.2, 0.0, -0.12));
        frame.getAnglesMap().put("1", new Angle(4.0, 0.0));
        
        position = new Point3d(0.110, 0.038, -0.042);
        parameter = new Point3d(-0.757, -0.076, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.137, 0.038, -0.042);
        parameter = new Point3d(-0.054, -0.076, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.IPN, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        // This end piece sets min x: -0.620 - 0.054 = -0.674. The other IPN at 0.137 sets max x.
        position = new Point3d(-0.620, 0.038, -0.042);
        parameter = new Point3d(-0.054, -0.076, -0.076);   //  w l h
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        frame.addDrawingObj(obj);
   
        position = new Point3d(-0.393, 0.029, -0.127);
        parameter = new Point3d(0.528, -0.058, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.393, 0.264, -0.127);
        parameter = new Point3d(0.528, -0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.393, -0.264, -0.127);
        parameter = new Point3d(0.528, 0.022, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.393, 0.264, -0.127);
        parameter = new Point3d(0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.135, 0.264, -0.127);
        parameter = new Point3d(-0.038, -0.528, -0.062);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(-0.440, 0.0, -0.013);
        obj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_IS7, true, false, position, null);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_IS7, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // Min z -0.189 is the plate bottom, -0.127 - 0.062.
        max = new Point3d(0.137, 0.264, 0.019);
        min = new Point3d(-0.674, -0.264, -0.189);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        // This frame uses smaller solids and tubes. It has only one lifting bracket, at the
        // origin, and nothing is drawn at its back point.
        frame = new Frame("Micro Frame For IS-7");
        addBPMicroIS7(frame);
        frameMap.put("Micro Frame For IS-7", frame);
        frame.setProvidedFor("IS 7");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(5.0);
        frame.setNextHangingPoint(new Point3d(0.064, 0.0, -0.139));
        frame.setBackPoint(new Point3d(-0.220, 0.0, 0.0));
        frame.setGravity(new Point3d(-0.11, 0.0, -0.09));
        // This is the only preset with a non-zero second angle value.
        frame.getAnglesMap().put("1", new Angle(4.0, -6.0));
        max = new Point3d(0.082, 0.264, 0.044);
        min = new Point3d(-0.306, -0.264, -0.116);
        bounds = new Bounds(max,min);
        frame.setBounds(bounds);
        
        // Cube
        position = new Point3d(-0.274, 0.014, -0.065);
        parameter = new Point3d(0.322, -0.028, -0.051);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        
        // Plates
        position = new Point3d(-0.306, 0.237, -0.081);
        // The plate runs from -0.306 to -0.274, which is where the cube and the tubes start. Its y
        // span is 0.237 down to -0.237, and its bottom is -0.081 - 0.035 = -0.116, the min z.
        parameter = new Point3d(0.032, -0.474, -0.035);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.082, 0.264, -0.078);
        parameter = new Point3d(-0.038, -0.528, -0.038);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        
        // Tubes, shaped by their point lists
        parameter = new Point3d(0.0, 0.0, -0.003);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        List<Point3d> pointList = new ArrayList<Point3d>();
        // Four corners in order around the outline, all at z -0.113. The four tubes mirror each
        // other in y: this one pairs with the last, and the second pairs with the third.
        Point3d point1 = new Point3d(-0.274, -0.231, -0.113);
        Point3d point2 = new Point3d(0.045, -0.088, -0.113);
        Point3d point3 = new Point3d(0.045, -0.061, -0.113);
        Point3d point4 = new Point3d(-0.274, -0.203, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        parameter = new Point3d(0.0, 0.0, -0.003);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<Point3d>();
        point1 = new Point3d(-0.274, -0.089, -0.113);
        point2 = new Point3d(0.045, -0.264, -0.113);
        point3 = new Point3d(0.045, -0.235, -0.113);
        point4 = new Point3d(-0.274, -0.060, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        parameter = new Point3d(0.0, 0.0, -0.003);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<Point3d>();
        point1 = new Point3d(-0.274, 0.06, -0.113);
        point2 = new Point3d(0.045, 0.235, -0.113);
        point3 = new Point3d(0.045, 0.264, -0.113);
        point4 = new Point3d(-0.274, 0.089, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        parameter = new Point3d(0.0, 0.0, -0.003);   //  w l h
        obj = new DrawingObj(DrawingObjType.BLOCK_TUBE, true, true, position, parameter);
        pointList = new ArrayList<Point3d>();
        point1 = new Point3d(-0.274, 0.203, -0.113);
        point2 = new Point3d(0.045, 0.061, -0.113);
        point3 = new Point3d(0.045, 0.088, -0.113);
        point4 = new Point3d(-0.274, 0.231, -0.113);
        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);
        obj.setPointList(pointList);
        frame.addDrawingObj(obj);
        
        position = new Point3d(0.0, 0.0, 0.0);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
        frame.addDrawingObj(obj);
        
        // Kept in its own variable. It has no solids, zero weight and zero angles, so it stands
        // for a box hung without a frame.
        Frame noFrame = new Frame("No Frame For IS-7");
        frameMap.put("No Frame For IS-7", noFrame);
        noFrame.setProvidedFor("IS 7");
        noFrame.setAngleToBeParallelIdx("1");
        noFrame.setWeight(0.0);
        noFrame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
        // Without a frame the back point is taken from the box's base points
        Point3d backPoint = new Point3d();
        // The back point is read from the box spec, so this lookup must find an "IS 7" entry for
        // Preset.NONE.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("IS 7", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0;
        // Height of the rear base point relative to the front one. For example, a rear z of 0.05
        // and a front z of 0.02 give 0.03.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        noFrame.setBackPoint(backPoint);
        noFrame.setGravity(new Point3d(0.0, 0.0, 0.0));
        noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
        // Max and min are both the origin, giving an empty box rather than missing bounds.
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        noFrame.setBounds(bounds);
        
    }

  // Helper function to create frame for IS-118 boxes
  public void createFramesForIS118() {
    // Builds four beam frames, a regular frame and an empty "No Frame" entry for box "IS 118".
    // Lifting bracket 1 always sits at the origin, and the other parts are placed relative to it,
    // toward negative x.
    Frame frame;
    DrawingObj dObj;
    Point3d pos, param;
    Bounds bounds;
    Point3d max, min;

    // -------------- Beam Center Position Frame For IS-118 ----------------
    frame = new Frame("Beam Center For IS-118");
    addBPBeamS10(frame);
    // The map keeps this same object, so the setters below still reach the stored frame even
    // though they run after the put.
    frameMap.put("Beam Center For IS-118", frame);

    // Same spelling as the box spec key used for the no-frame entry ("IS 118", with a space), not
    // the hyphen used in frame names.
    frame.setProvidedFor("IS 118");
    // Index "1" matches the key under which the angle is stored a few lines down.
    frame.setAngleToBeParallelIdx("1");
    frame.setWeight(22.2);
    frame.setNextHangingPoint(new Point3d(-0.238, 0.0, -0.188));
    // The back point x equals the x of lifting bracket 2 (-1.013). Keep the two in step if either
    // moves.
    frame.setBackPoint(new Point3d(-1.013, 0, 0));
    frame.setGravity(new Point3d(-0.490, 0, -0.120));
    frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

    // Bounds takes max first, then min. The x span matches the top bar: -1.082 + 1.150 = 0.068.
    // The lowest face is -0.123 + -0.062 = -0.185.
    max = new Point3d(0.068, 0.264, 0.044);
    min = new Point3d(-1.082, -0.264, -0.185);
    bounds = new Bounds(max, min);
    frame.setBounds(bounds);

    // Top Bar
    pos = new Point3d(-1.082, 0.052, -0.047);
    // The top bar's underside is -0.047 + -0.076 = -0.123, the z where the lower section, end
    // strips and axis bars start.
    param = new Point3d(1.150, -0.104, -0.076);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Back End
    pos = new Point3d(-0.749, 0.029, -0.123);
    param = new Point3d(0.528, -0.058, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Front End
    pos = new Point3d(-0.749, 0.264, -0.123);
    param = new Point3d(0.528, -0.022, -0.062);
    // The two end strips mirror each other across y = 0. Each sits at an outer edge (±0.264) and
    // reaches 0.022 inward.
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.749, -0.264, -0.123);
    param = new Point3d(0.528, 0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    // Right Axis Bar
    pos = new Point3d(-0.749, 0.264, -0.123);
    // The axis bars sit at both ends of the 0.528-long lower section (-0.749 + 0.528 = -0.221).
    // Each is 0.038 thick and points inward.
    param = new Point3d(0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Left Axis Bar
    pos = new Point3d(-0.221, 0.264, -0.123);
    param = new Point3d(-0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 1
    pos = new Point3d(0.0, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 2
    pos = new Point3d(-1.013, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 1
    pos = new Point3d(-0.331, 0.0, -0.084);
    // The two beam plates are 0.308 apart (-0.331 and -0.639). The other beam frames keep roughly
    // this spacing.
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 2
    pos = new Point3d(-0.639, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    setPlatePositionsforIS7BeamCenter(frame);

    // --- Now, the loader position for IS-118, meaning beam at the front ----
    frame = new Frame("Beam Front For IS-118");
    // Same layout as the centre frame, but the lower section, axis bars and beam plates move
    // -0.308 along x (-0.749 to -1.057). The hanging point moves the same amount (-0.238 to
    // -0.546). The top bar, brackets and bounds stay put.
    addBPBeamS10(frame);
    frameMap.put("Beam Front For IS-118", frame);

    frame.setProvidedFor("IS 118");
    frame.setAngleToBeParallelIdx("1");
    frame.setWeight(22.2);
    frame.setNextHangingPoint(new Point3d(-0.546, 0.0, -0.188));
    frame.setBackPoint(new Point3d(-1.013, 0, 0));
    frame.setGravity(new Point3d(-0.670, 0, -0.120));
    frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

    max = new Point3d(0.068, 0.264, 0.044);
    min = new Point3d(-1.082, -0.264, -0.185);
    bounds = new Bounds(max, min);
    frame.setBounds(bounds);

    // Top Bar
    pos = new Point3d(-1.082, 0.052, -0.047);
    param = new Point3d(1.150, -0.104, -0.076);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Back End
    pos = new Point3d(-1.057, 0.029, -0.123);
    param = new Point3d(0.528, -0.058, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Front End
    pos = new Point3d(-1.057, 0.264, -0.123);
    param = new Point3d(0.528, -0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-1.057, -0.264, -0.123);
    param = new Point3d(0.528, 0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    // Right Axis Bar
    pos = new Point3d(-1.057, 0.264, -0.123);
    param = new Point3d(0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Left Axis Bar
    pos = new Point3d(-0.529, 0.264, -0.123);
    param = new Point3d(-0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 1
    pos = new Point3d(0.0, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 2
    pos = new Point3d(-1.013, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 1
    pos = new Point3d(-0.639, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 2
    pos = new Point3d(-0.947, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    setPlatePositionsforIS7BeamFront(frame);

    // --- Now, the loader position for IS-118, meaning beam at the back ----
    frame = new Frame("Beam Back Option 1 For IS-118");
    // This is the only frame here built with the Option1 beam helper. Its second bracket and back
    // point sit at -0.926 instead of -1.013. Its bounds run from -0.994 (top bar) to 0.175 (left
    // axis bar).
    addBPBeamS10Option1(frame);
    frameMap.put("Beam Back Option 1 For IS-118", frame);

    frame.setProvidedFor("IS 118");
    frame.setAngleToBeParallelIdx("1");
    frame.setWeight(22.2);
    frame.setNextHangingPoint(new Point3d(0.159, 0.0, -0.188));
    frame.setBackPoint(new Point3d(-0.926, 0, 0));
    frame.setGravity(new Point3d(-0.230, 0, -0.120));
    frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

    max = new Point3d(0.175, 0.264, 0.044);
    min = new Point3d(-0.994, -0.264, -0.185);
    bounds = new Bounds(max, min);
    frame.setBounds(bounds);

    // Top Bar
    pos = new Point3d(-0.994, 0.052, -0.047);
    param = new Point3d(1.150, -0.104, -0.076);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Back End
    pos = new Point3d(-0.353, 0.029, -0.123);
    param = new Point3d(0.528, -0.058, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Front End
    pos = new Point3d(-0.353, 0.264, -0.123);
    param = new Point3d(0.528, -0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.353, -0.264, -0.123);
    param = new Point3d(0.528, 0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    // Right Axis Bar
    pos = new Point3d(-0.353, 0.264, -0.123);
    param = new Point3d(0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Left Axis Bar
    pos = new Point3d(0.175, 0.264, -0.123);
    param = new Point3d(-0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 1
    pos = new Point3d(0.0, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 2
    pos = new Point3d(-0.926, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 1
    pos = new Point3d(0.066, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 2
    pos = new Point3d(-0.242, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    setPlatePositionsforIS7BeamBackOption1(frame);

    // --- Now, the loader position for IS-118, beam at the back, second option ----
    frame = new Frame("Beam Back Option 2 For IS-118");
    // Centre layout with the lower section, axis bars, hanging point and beam plates moved about
    // +0.264 along x (-0.749 to -0.485). It shares the centre frame's brackets, back point and
    // bounds.
    addBPBeamS10(frame);
    frameMap.put("Beam Back Option 2 For IS-118", frame);

    frame.setProvidedFor("IS 118");
    frame.setAngleToBeParallelIdx("1");
    frame.setWeight(22.2);
    frame.setNextHangingPoint(new Point3d(0.026, 0.0, -0.188));
    frame.setBackPoint(new Point3d(-1.013, 0, 0));
    frame.setGravity(new Point3d(-0.340, 0, -0.120));
    frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

    max = new Point3d(0.068, 0.264, 0.044);
    min = new Point3d(-1.082, -0.264, -0.185);
    bounds = new Bounds(max, min);
    frame.setBounds(bounds);

    // Top Bar
    pos = new Point3d(-1.082, 0.052, -0.047);
    param = new Point3d(1.150, -0.104, -0.076);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Back End
    pos = new Point3d(-0.485, 0.029, -0.123);
    param = new Point3d(0.528, -0.058, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    // Front End
    pos = new Point3d(-0.485, 0.264, -0.123);
    param = new Point3d(0.528, -0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.485, -0.264, -0.123);
    param = new Point3d(0.528, 0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    // Right Axis Bar
    pos = new Point3d(-0.485, 0.264, -0.123);
    param = new Point3d(0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Left Axis Bar
    pos = new Point3d(0.043, 0.264, -0.123);
    param = new Point3d(-0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 1
    pos = new Point3d(0.0, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Lifting Bracket 2
    pos = new Point3d(-1.013, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 1
    pos = new Point3d(-0.066, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Beam Plate 2
    pos = new Point3d(-0.375, 0.0, -0.084);
    dObj =
        new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    setPlatePositionsforIS7BeamBackOption2(frame);

    // --------------- An Another Frame called "Regular" -------------------
    frame = new Frame("Regular Frame For IS-118");
    // Shorter frame with no top bar or beam plates. Bracket 2 and the back point sit at -0.308,
    // and the lower section spans -0.418 to 0.110. It sits higher, at z -0.053, so the lowest face
    // is -0.053 + -0.062 = -0.115.
    addBPRegularIS7(frame);
    frameMap.put("Regular Frame For IS-118", frame);

    frame.setProvidedFor("IS 118");
    frame.setAngleToBeParallelIdx("1");
    frame.setWeight(12.7);
    frame.setNextHangingPoint(new Point3d(0.093, 0.0, -0.118));
    frame.setBackPoint(new Point3d(-0.308, 0, 0));
    frame.setGravity(new Point3d(-0.150, 0, -0.080));
    frame.getAnglesMap().put("1", new Angle(4.0, 0.0));

    max = new Point3d(0.110, 0.264, 0.044);
    min = new Point3d(-0.418, -0.264, -0.115);
    bounds = new Bounds(max, min);
    frame.setBounds(bounds);

    pos = new Point3d(-0.418, 0.029, -0.053);
    param = new Point3d(0.528, -0.058, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.418, 0.264, -0.053);
    param = new Point3d(0.528, -0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.418, -0.264, -0.053);
    param = new Point3d(0.528, 0.022, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.418, 0.264, -0.053);
    param = new Point3d(0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(0.110, 0.264, -0.053);
    param = new Point3d(-0.038, -0.528, -0.062);
    dObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, pos, param);
    frame.addDrawingObj(dObj);

    pos = new Point3d(0.0, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    pos = new Point3d(-0.308, 0.0, 0.0);
    dObj =
        new DrawingObj(
            DrawingObjType.LIFTING_BRACKET_S10, true, false, pos, null);
    frame.addDrawingObj(dObj);

    // Finally create none frame
    Frame noFrame = new Frame("No Frame For IS-118");
    // Given no builder call and no drawing objects. Weight, hanging point, gravity and angle are
    // zero, and the bounds collapse to the origin.
    frameMap.put("No Frame For IS-118", noFrame);

    noFrame.setProvidedFor("IS 118");
    noFrame.setAngleToBeParallelIdx("1");
    noFrame.setWeight(0);
    noFrame.setNextHangingPoint(new Point3d(0, 0, 0));
    Point3d backPoint = new Point3d();
    // Needs a box spec registered for "IS 118" with Preset.NONE before this runs. The back point
    // is read from it rather than fixed.
    BoxSpec boxSpec =
        BoxSpecs.getBoxSpecs().getBoxSpec("IS 118", Preset.NONE);
    backPoint.x = boxSpec.getRearBasePoint().x;
    backPoint.y = 0;
    // z is the rear base point's height relative to the front base point. For example, rear 0.30
    // and front 0.10 give 0.20. y is forced to 0.
    backPoint.z =
        boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
    noFrame.setBackPoint(backPoint);
    noFrame.setGravity(new Point3d(0, 0, 0));
    noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
    bounds = new Bounds(new Point3d(0, 0, 0), new Point3d(0, 0, 0));
    noFrame.setBounds(bounds);
  }

	// The frames it is providing.

	/**
	 * Create Frames for S-118.
	 */
	public void createFramesForS118() {
		// ===== Beam Center Frame =====
		Frame f = new Frame("Beam Center For S-118");
		addBPBeamS10(f);
		// The map holds the Frame object itself, so the setters below still reach the stored
		// entry. Calling the method again replaces every entry with new Frame objects under the
		// same keys.
		frameMap.put("Beam Center For S-118", f);
		f.setProvidedFor("S 118");
		// This index has to match a key put into getAnglesMap, here "1".
		f.setAngleToBeParallelIdx("1");
		f.setWeight(18.60);
		f.setNextHangingPoint(new Point3d(-0.2940, 0, -0.2020));
		// Back point x matches the right hanging point below (-1.013). Move both together.
		f.setBackPoint(new Point3d(-1.013, 0, 0));
		f.setGravity(new Point3d(-0.5000, 0, -0.12));
		f.getAnglesMap().put("1", new Angle(4.0, 0));

		// pMin.x is the long beam start and pMax.x its end: -1.082 + 1.150 = 0.068. pMin.z is the
		// short beam bottom: -0.128 - 0.051 = -0.179. The y range ±0.261 is the outer edge of the
		// wings.
		Point3d pMax = new Point3d(0.0680, 0.2610, 0.0440);
		Point3d pMin = new Point3d(-1.082, -0.261, -0.179);
		Bounds b = new Bounds(pMax, pMin);
		f.setBounds(b);

		// Add two S-10 beams.
		// The long beam.
		Point3d position = new Point3d(-1.082, 0.052, -0.047);
		// Position plus parameters gives the opposite corner, so negative values extend the block
		// toward -y and -z.
		Point3d parameters = new Point3d(1.150, -0.104, -0.076);
		DrawingObj dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);
		// The short beam.
		position = new Point3d(-0.691, 0.029, -0.128);
		// The wings and plates below are placed from this x. Moving the short beam means moving
		// them by the same amount.
		parameters = new Point3d(0.412, -0.058, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);

		// Side wings.
		// Left-up wing.
		position = new Point3d(-0.691, 0.261, -0.128);
		parameters = new Point3d(0.412, -0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-down wing.
		position = new Point3d(-0.691, -0.261, -0.128);
		parameters = new Point3d(0.412, 0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);

		// Right-up wing.
		position = new Point3d(-0.691, 0.261, -0.128);
		// The right wings span the full width: 0.261 - 0.522 = -0.261.
		parameters = new Point3d(0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Right-down wing.
		position = new Point3d(-0.279, 0.261, -0.128);
		// x is the short beam x plus its length: -0.691 + 0.412 = -0.279. The negative x extent
		// points the block back over the beam.
		parameters = new Point3d(-0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Left hanging point.
		position = new Point3d(0, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// Right hanging point.
		position = new Point3d(-1.013, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 1st plate.
		position = new Point3d(-0.375, 0, -0.084);
		// Plates sit 0.316 and 0.096 ahead of the short beam x: -0.691 + 0.316 = -0.375 and -0.691
		// + 0.096 = -0.595, so they are 0.220 apart in every beam frame.
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 2nd plate.
		position = new Point3d(-0.595, 0, -0.084);
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// Add plates.
		setPlatePositionsforS7BeamCenter(f);

		
		// ===== Beam Front Frame =====
		f = new Frame("Beam Front For S-118");
		addBPBeamS10(f);
		frameMap.put("Beam Front For S-118", f);
		f.setProvidedFor("S 118");
		f.setAngleToBeParallelIdx("1");
		f.setWeight(18.60);
		// Same geometry as the center frame except the short beam, wings and plates, which are
		// shifted by -0.352 along x. Next hanging point and gravity change accordingly.
		f.setNextHangingPoint(new Point3d(-0.6460, 0, -0.2020));
		f.setBackPoint(new Point3d(-1.013, 0, 0));
		f.setGravity(new Point3d(-0.6700, 0, -0.12));
		f.getAnglesMap().put("1", new Angle(4.0, 0));

		pMax = new Point3d(0.0680, 0.2610, 0.0440);
		pMin = new Point3d(-1.082, -0.261, -0.179);
		b = new Bounds(pMax, pMin);
		f.setBounds(b);

		// Add two S-10 beams.
		// The long beam.
		position = new Point3d(-1.082, 0.052, -0.047);
		parameters = new Point3d(1.150, -0.104, -0.076);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);
		// The short beam.
		position = new Point3d(-1.043, 0.029, -0.128);
		parameters = new Point3d(0.412, -0.058, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);

		// Side wings.
		// Left-up wing.
		position = new Point3d(-1.043, 0.261, -0.128);
		parameters = new Point3d(0.412, -0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-down wing.
		position = new Point3d(-1.043, -0.261, -0.128);
		parameters = new Point3d(0.412, 0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);

		// Right-up wing.
		position = new Point3d(-1.043, 0.261, -0.128);
		parameters = new Point3d(0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Right-down wing.
		position = new Point3d(-0.631, 0.261, -0.128);
		parameters = new Point3d(-0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
	
		// Left hanging point.
		position = new Point3d(0, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// Right hanging point.
		position = new Point3d(-1.013, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 1st plate.
		position = new Point3d(-0.727, 0, -0.084);
		// Shifted by the same -0.352 as the short beam: -0.375 - 0.352 = -0.727.
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 2nd plate.
		position = new Point3d(-0.947, 0, -0.084);
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
				
		// Add plates.
		setPlatePositionsforS7BeamFront(f);
		

		// ===== Option 1, Beam Back Frame =====
		f = new Frame("Beam Back Option 1 For S-118");
		// The only frame here built with the Option 1 helper. Its right hanging point and back
		// point are -0.9260 instead of -1.013.
		addBPBeamS10Option1(f);
		frameMap.put("Beam Back Option 1 For S-118", f);
		f.setProvidedFor("S 118");
		f.setAngleToBeParallelIdx("1");
		f.setWeight(18.60);
		f.setNextHangingPoint(new Point3d(0.1460, 0, -0.2020));
		f.setBackPoint(new Point3d(-0.9260, 0, 0));
		f.setGravity(new Point3d(-0.2400, 0, -0.12));
		f.getAnglesMap().put("1", new Angle(4.0, 0));

		// pMax.x comes from the right-down wing at 0.161, not from the long beam end (-0.994 +
		// 1.150 = 0.156).
		pMax = new Point3d(0.1610, 0.2610, 0.0440);
		pMin = new Point3d(-0.9940, -0.261, -0.179);
		b = new Bounds(pMax, pMin);
		f.setBounds(b);

		// Add two S-10 beams.
		// The long beam.
		position = new Point3d(-0.9940, 0.052, -0.047);
		parameters = new Point3d(1.150, -0.104, -0.076);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);
		// The short beam.
		position = new Point3d(-0.251, 0.029, -0.128);
		parameters = new Point3d(0.412, -0.058, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);

		// Side wings.
		// Left-up wing.
		position = new Point3d(-0.251, 0.261, -0.128);
		parameters = new Point3d(0.412, -0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-down wing.
		position = new Point3d(-0.251, -0.261, -0.128);
		parameters = new Point3d(0.412, 0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);

		// Right-up wing.
		position = new Point3d(-0.251, 0.261, -0.128);
		parameters = new Point3d(0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Right-down wing.
		position = new Point3d(0.161, 0.261, -0.128);
		parameters = new Point3d(-0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Left hanging point.
		position = new Point3d(0, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// Right hanging point.
		position = new Point3d(-0.9260, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 1st plate.
		position = new Point3d(0.065, 0, -0.084);
		// The short beam x plus 0.316: -0.251 + 0.316 = 0.065.
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 2nd plate.
		position = new Point3d(-0.155, 0, -0.084);
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// Add plates.
		setPlatePositionsforS7BeamBackOption1(f);
		

		// ===== Option 2, Beam Back Frame =====
		f = new Frame("Beam Back Option 2 For S-118");
		addBPBeamS10(f);
		frameMap.put("Beam Back Option 2 For S-118", f);
		f.setProvidedFor("S 118");
		f.setAngleToBeParallelIdx("1");
		f.setWeight(18.60);
		// z here is -0.199, not the -0.2020 used by the other beam frames.
		f.setNextHangingPoint(new Point3d(0.014, 0, -0.199));
		f.setBackPoint(new Point3d(-1.013, 0, 0));
		f.setGravity(new Point3d(-0.3500, 0, -0.12));
		f.getAnglesMap().put("1", new Angle(4.0, 0));

		pMax = new Point3d(0.0680, 0.2610, 0.0440);
		pMin = new Point3d(-1.082, -0.261, -0.179);
		b = new Bounds(pMax, pMin);
		f.setBounds(b);

		// Add two S-10 beams.
		// The long beam.
		position = new Point3d(-1.082, 0.052, -0.047);
		parameters = new Point3d(1.150, -0.104, -0.076);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);
		// The short beam.
		position = new Point3d(-0.383, 0.029, -0.128);
		parameters = new Point3d(0.412, -0.058, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);

		// Side wings.
		// Left-up wing.
		position = new Point3d(-0.383, 0.261, -0.128);
		parameters = new Point3d(0.412, -0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-down wing.
		position = new Point3d(-0.383, -0.261, -0.128);
		parameters = new Point3d(0.412, 0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);

		// Right-up wing.
		position = new Point3d(-0.383, 0.261, -0.128);
		parameters = new Point3d(0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Right-down wing.
		position = new Point3d(0.029, 0.261, -0.128);
		parameters = new Point3d(-0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Left hanging point.
		position = new Point3d(0, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// Right hanging point.
		position = new Point3d(-1.013, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// 1st plate.
		position = new Point3d(-0.067, 0, -0.084);
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// 2nd plate.
		position = new Point3d(-0.287, 0, -0.084);
		dO = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		f.addDrawingObj(dO);
				
		// Add plates.
		setPlatePositionsforS7BeamBackOption2(f);
		

		// ===== Regular Frame S-7 =====
		f = new Frame("Regular Frame For S-118");
		// A single short beam, with no long beam. Everything sits 0.069 higher in z than the beam
		// frames (-0.059 against -0.128), and weight is about half.
		addBPRegularS7(f);
		frameMap.put("Regular Frame For S-118", f);
		f.setProvidedFor("S 118");
		f.setAngleToBeParallelIdx("1");
		f.setWeight(9.10);
		f.setNextHangingPoint(new Point3d(0.0810, 0, -0.1320));
		f.setBackPoint(new Point3d(-0.2200, 0, 0));
		f.setGravity(new Point3d(-0.1100, 0, -0.08));
		f.getAnglesMap().put("1", new Angle(4.0, 0));

		// pMax.x = -0.3160 + 0.412 = 0.096. pMin.z = -0.059 - 0.051 = -0.110.
		pMax = new Point3d(0.0960, 0.2610, 0.0440);
		pMin = new Point3d(-0.3160, -0.261, -0.11);
		b = new Bounds(pMax, pMin);
		f.setBounds(b);

		// The short beam.
		position = new Point3d(-0.3160, 0.029, -0.059);
		parameters = new Point3d(0.412, -0.058, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Side wings.
		// Left-upper wing.
		position = new Point3d(-0.3160, 0.261, -0.059);
		parameters = new Point3d(0.412, -0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-lower wing.
		position = new Point3d(-0.3160, -0.261, -0.059);
		parameters = new Point3d(0.412, 0.052, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameters);
		f.addDrawingObj(dO);

		// Right-upper wing.
		position = new Point3d(-0.3160, 0.261, -0.059);
		parameters = new Point3d(0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);

		// Right-lower wing.
		position = new Point3d(0.096, 0.261, -0.059);
		parameters = new Point3d(-0.051, -0.522, -0.051);
		dO = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameters);
		f.addDrawingObj(dO);
		
		// Left-hanging point.
		position = new Point3d(0, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);
		
		// Right-hanging point.
		position = new Point3d(-0.2200, 0, 0);
		dO = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		f.addDrawingObj(dO);

		// ===================== No Frame =====================
		f = new Frame("No Frame For S-118");
		// No helper call and no drawing objects. Weight, gravity, angle and bounds are all zero.
		frameMap.put("No Frame For S-118", f);
		f.setProvidedFor("S 118");
		f.setAngleToBeParallelIdx("1");
		f.setWeight(0.00);
		f.setNextHangingPoint(new Point3d(0, 0, 0));
		Point3d backPoint = new Point3d();
		// Back point from the box's rear base point, with z relative to its front base point.
		BoxSpec bs = BoxSpecs.getBoxSpecs().getBoxSpec("S 118", Preset.NONE);
		backPoint.x = bs.getRearBasePoint().x;
		backPoint.y = 0;
		backPoint.z = bs.getRearBasePoint().z - bs.getFrontBasePoint().z;
		f.setBackPoint(backPoint);
		f.setGravity(new Point3d(0, 0, 0));
		f.getAnglesMap().put("1", new Angle(0, 0));

		// Degenerate bounds, a single point at the origin.
		b = new Bounds(new Point3d(0, 0, 0), new Point3d(0, 0, 0));
		f.setBounds(b);

	}

    /**
     * Registers the seven S 10 frames, all provided for "S 10". Calling it again rebuilds them and
     * replaces the existing entries. Coordinates are relative to the first lifting bracket at the
     * origin, with back points lying in -x.
     */
    public void createFramesForS10() {
        Frame frame;

        double angleRef;
        Angle angle;

        String bpBeam = "Beam Center For S-10";
        // The frame is stored before it is filled in. The map holds this same object, so the
        // setters below still reach the stored entry.
        frame = new Frame(bpBeam);
        addBPBeamS10(frame);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        // The index names the angle entry put into getAnglesMap() under "1" below. The two strings
        // must match in every frame, including the no-frame entry.
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(23.);
        frame.setNextHangingPoint(new Point3d(-0.234, 0., -0.202));
        // The back point equals the second lifting bracket at x -1.013 placed below; keep the two
        // equal.
        frame.setBackPoint(new Point3d(-1.013, 0., 0.));
        frame.setGravity(new Point3d(-0.490, 0., -0.130));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        // The bounds agree with reading each block as spanning posFrontBase to posFrontBase +
        // l_w_h1. Here x runs from -1.082 to -1.082 + 1.15 = 0.068, y is ±0.361 from the side
        // blocks, and the lowest z is -0.128 - 0.051 = -0.179.
        Point3d max = new Point3d(0.068, 0.361, 0.044);
        Point3d min = new Point3d(-1.082, -0.361, -0.179);

        Bounds bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        Point3d posFrontBase = new Point3d(-1.082, 0.052, -0.047);
        // Negative sizes extend the block in the negative direction. Here y runs from 0.052 to
        // 0.052 - 0.104 = -0.052, which centres the beam on y 0.
        Point3d l_w_h1 = new Point3d(1.15, -0.104, -0.076);
        DrawingObj drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.75, 0.029, -0.128);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // The side blocks are mirrored: 0.361 - 0.052 = 0.309 here, and -0.361 + 0.052 = -0.309 in
        // the next block.
        posFrontBase = new Point3d(-0.75, 0.361, -0.128);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.75, -0.361, -0.128);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.750, 0.361, -0.128);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // The closing cross block sits at -0.75 + 0.531 = -0.219, the far end of the blocks above.
        // Its negative length of -0.051 turns it back inside that span.
        posFrontBase = new Point3d(-0.219, 0.361, -0.128);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // Elements:
        posFrontBase = new Point3d(0., 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.013, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        // The two beam plates are 0.308 apart (-0.331 and -0.639). Every beam variant keeps this
        // spacing and moves the pair together with its cross blocks.
        posFrontBase = new Point3d(-0.331, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.639, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        setPlatePositionsforS10BeamCenter(frame);

        //---
        bpBeam = "Beam Front For S-10";
        frame = new Frame(bpBeam);
        addBPBeamS10(frame);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(23.);
        // The next hanging point moves with the cross blocks: -0.234 - 0.308 = -0.542.
        frame.setNextHangingPoint(new Point3d(-0.542, 0., -0.202));
        frame.setBackPoint(new Point3d(-1.013, 0., 0.));
        frame.setGravity(new Point3d(-0.670, 0., -0.130));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        max = new Point3d(0.068, 0.361, 0.044);
        min = new Point3d(-1.082, -0.361, -0.179);

        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        posFrontBase = new Point3d(-1.082, 0.052, -0.047);
        l_w_h1 = new Point3d(1.15, -0.104, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // The Front variant is the Center one moved 0.308 in -x. Its blocks sit at -1.058 instead
        // of -0.75 and its plates at -0.639/-0.947 instead of -0.331/-0.639. The main beam, the
        // brackets and the bounds stay put.
        posFrontBase = new Point3d(-1.058, 0.029, -0.128);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.058, 0.361, -0.128);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.058, -0.361, -0.128);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.058, 0.361, -0.128);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.527, 0.361, -0.128);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // Elements:
        posFrontBase = new Point3d(0., 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.013, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.639, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.947, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        setPlatePositionsforS10BeamFront(frame);

        //---
        bpBeam = "Beam Back Option 1 For S-10";
        frame = new Frame(bpBeam);
        // This variant is built with addBPBeamS10Option1. Its lifting brackets are 0.926 apart
        // instead of 1.013, and the back point follows them.
        addBPBeamS10Option1(frame);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(23.);
        frame.setNextHangingPoint(new Point3d(0.162, 0., -0.202));
        frame.setBackPoint(new Point3d(-0.926, 0., 0.));
        frame.setGravity(new Point3d(-0.230, 0., -0.130));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        // Max x of 0.177 comes from the closing cross block, not the main beam, which ends at
        // -0.994 + 1.15 = 0.156.
        max = new Point3d(0.177, 0.361, 0.044);
        min = new Point3d(-0.994, -0.361, -0.179);

        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        posFrontBase = new Point3d(-0.994, 0.052, -0.047);
        l_w_h1 = new Point3d(1.15, -0.104, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // The cross blocks sit 0.396 in +x from the Center variant (-0.75 + 0.396 = -0.354). The
        // plates and the next hanging point move by the same amount, e.g. 0.162 = -0.234 + 0.396.
        posFrontBase = new Point3d(-0.354, 0.029, -0.128);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.354, 0.361, -0.128);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.354, -0.361, -0.128);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.354, 0.361, -0.128);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.177, 0.361, -0.128);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // Elements:
        posFrontBase = new Point3d(0., 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.926, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.065, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.243, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        setPlatePositionsforS10BeamBackOption1(frame);

        //---
        bpBeam = "Beam Back Option 2 For S-10";
        frame = new Frame(bpBeam);
        addBPBeamS10(frame);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(23.);
        frame.setNextHangingPoint(new Point3d(0.030, 0., -0.202));
        frame.setBackPoint(new Point3d(-1.013, 0., 0.));
        frame.setGravity(new Point3d(-0.340, 0., -0.130));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        max = new Point3d(0.068, 0.361, 0.044);
        min = new Point3d(-1.082, -0.361, -0.179);

        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        posFrontBase = new Point3d(-1.082, 0.052, -0.047);
        l_w_h1 = new Point3d(1.15, -0.104, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // This variant is shifted +0.264 from the Center one: -0.75 + 0.264 = -0.486. The plates
        // move to -0.067/-0.375 and the next hanging point to 0.030.
        posFrontBase = new Point3d(-0.486, 0.029, -0.128);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.486, 0.361, -0.128);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.486, -0.361, -0.128);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.486, 0.361, -0.128);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.045, 0.361, -0.128);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // Elements:
        posFrontBase = new Point3d(0., 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-1.013, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.067, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.375, 0., -0.084);
        drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        setPlatePositionsforS10BeamBackOption2(frame);

        //---
        bpBeam = "Regular Frame For S-10";
        frame = new Frame(bpBeam);
        // This frame has no main beam block, only the cross-block set, whose top is raised to z
        // -0.059. Its lifting brackets are 0.309 apart.
        addBPRegularS10(frame);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(13.5);
        frame.setNextHangingPoint(new Point3d(0.096, 0., -0.132));
        frame.setBackPoint(new Point3d(-0.309, 0., 0.));
        frame.setGravity(new Point3d(-0.150, 0., -0.080));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        // Bounds: x runs from -0.420 to -0.420 + 0.531 = 0.111, and the lowest z is -0.059 - 0.051
        // = -0.110.
        max = new Point3d(0.111, 0.361, 0.044);
        min = new Point3d(-0.420, -0.361, -0.110);

        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        posFrontBase = new Point3d(-0.420, 0.029, -0.059);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.420, 0.361, -0.059);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.420, -0.361, -0.059);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.420, 0.361, -0.059);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.111, 0.361, -0.059);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0., 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.309, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        //---------------------------------------------------
        bpBeam = "Adjustable Frame For S-10";
        // Unlike the other framed entries, no addBP call is made for this frame.
        frame = new Frame(bpBeam);
        frameMap.put(bpBeam, frame);

        frame.setProvidedFor("S 10");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(27.3);
        frame.setNextHangingPoint(new Point3d(0.122, 0., -0.206));
        // The back point equals the sliding bracket position placed below (-0.440, 0, -0.013), not
        // a lifting bracket.
        frame.setBackPoint(new Point3d(-0.440, 0., -0.013));
        frame.setGravity(new Point3d(-0.200, 0., -0.120));

        angleRef = 4.;
        angle = new Angle(angleRef, 0.0);
        frame.getAnglesMap().put("1", angle);

        // Adjustable-length part:
        posFrontBase = new Point3d(0.110, 0.038, -0.042);
        l_w_h1 = new Point3d(-0.757, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.137, 0.038, -0.042);
        l_w_h1 = new Point3d(-0.054, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        // The two IPN pieces overhang each end of the adjustable block by 0.027. The block spans
        // 0.110 to 0.110 - 0.757 = -0.647, and the IPNs reach 0.137 and -0.674.
        posFrontBase = new Point3d(-0.620, 0.038, -0.042);
        l_w_h1 = new Point3d(-0.054, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        //Fixed part:
        posFrontBase = new Point3d(-0.394, 0.029, -0.133);
        l_w_h1 = new Point3d(0.531, -0.058, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.394, 0.361, -0.133);
        l_w_h1 = new Point3d(0.531, -0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.394, -0.361, -0.133);
        l_w_h1 = new Point3d(0.531, 0.052, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.394, 0.361, -0.133);
        l_w_h1 = new Point3d(0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.137, 0.361, -0.133);
        l_w_h1 = new Point3d(-0.051, -0.722, -0.051);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, posFrontBase, l_w_h1);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(-0.440, 0.000, -0.013);
        drawingObj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        posFrontBase = new Point3d(0.000, 0., 0.);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_FOR_ADJUSTABLE_S10,
                true, false, posFrontBase, null);
        (frame).addDrawingObj(drawingObj);

        // Bounds: x runs from -0.620 - 0.054 = -0.674 up to the IPN at 0.137, and the lowest z is
        // -0.133 - 0.051 = -0.184.
        max = new Point3d(0.137, 0.361, 0.019);
        min = new Point3d(-0.674, -0.361, -0.184);

        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        Frame frameNone = new Frame("No Frame For S-10");
        // The key is written out again here. It must stay identical to the name given to the
        // Frame; the other entries keep the two equal by reusing bpBeam.
        frameMap.put("No Frame For S-10", frameNone);
        frameNone.setProvidedFor("S 10");
        frameNone.setAngleToBeParallelIdx("1");
        frameNone.setWeight(0.);
        frameNone.setNextHangingPoint(new Point3d(0., 0., 0.));
        // Without a frame the back point comes from the box's own base points
        Point3d pointP3d = new Point3d();
        // The box spec is dereferenced without a check, so an "S 10" spec for Preset.NONE must
        // already be registered when this method runs.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("S 10", Preset.NONE);
        pointP3d.x = boxSpec.getRearBasePoint().x;
        pointP3d.y = 0.;
        // z is taken relative to the front base point, while x is the rear base x as it stands;
        // for example rear z 0.30 and front z 0.10 give a back point z of 0.20.
        pointP3d.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        frameNone.setBackPoint(pointP3d);
        frameNone.setGravity(new Point3d(0., 0., 0.));

        // This entry has zero weight, a 0 angle, zero-sized bounds at the origin and no drawing
        // objects.
        angle = new Angle(0., 0.0);
        frameNone.getAnglesMap().put("1", angle);
        bounds = new Bounds(new Point3d(0., 0., 0.), new Point3d(0., 0., 0.));
        frameNone.setBounds(bounds);
    }

	/**
	 * Adds the beam center, beam front, two beam back options, regular frame and no-frame entries
	 * for S 119. Every setter gets a new Point3d, so no two frames or properties share a point
	 * instance.
	 */
	public void createFramesForS119() {
		Point3d pt;
		Point3d position;
		Point3d parameter;
		Point3d max;
		Point3d min;
		Bounds bounds;
		DrawingObj drawingObj;
		Frame frame;
		BoxSpec boxSpec;

		frame = new Frame("Beam Center For S-119");
		addBPBeamS10(frame);
		// The map key repeats the constructor name, and a second put with the same key replaces
		// the earlier frame. The frame is stored before it is filled in, so all later setters act
		// on the stored instance.
		frameMap.put("Beam Center For S-119", frame);
		frame.setProvidedFor("S 119");
		// The index "1" names the Angle entry put into the angles map below. Changing one without
		// the other leaves the index pointing at no entry.
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(23.);
		pt = new Point3d(-0.234, 0.0, -0.202);
		frame.setNextHangingPoint(pt);
		pt = new Point3d(-1.013, 0.0, 0.0);
		frame.setBackPoint(pt);
		pt = new Point3d(-0.490, 0.0, -0.130);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(4., 0.));
		max = new Point3d(0.068, 0.361, 0.044);
		min = new Point3d(-1.082, -0.361, -0.179);
		// Bounds takes max first, then min. Max x 0.068 is where the first cube ends (-1.082 +
		// 1.15), and min z -0.179 is the crossbar underside (-0.128 - 0.051).
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		position = new Point3d(-1.082, 0.052, -0.047);
		parameter = new Point3d(1.15, -0.104, -0.076);
		// A BLOCK_CUBE spans from position to position plus parameter on each axis, so parameter
		// is a signed extent. Here y runs from 0.052 to -0.052.
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.75, 0.029, -0.128);
		parameter = new Point3d(0.531, -0.058, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.75, 0.361, -0.128);
		parameter = new Point3d(0.531, -0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE , false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.75, -0.361, -0.128);
		parameter = new Point3d(0.531, 0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.75, 0.361, -0.128);
		// The y extent of -0.722 carries this bar from 0.361 across to -0.361, the full width of
		// the bounds.
		parameter = new Point3d(0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.219, 0.361, -0.128);
		parameter = new Point3d(-0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true , position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.013, 0, 0);
		// The second bracket sits on the back point set above. Keep the two in step when either
		// moves.
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.331, 0.0, -0.084);
		// The two beam plates are 0.308 apart in x (-0.331 and -0.639). The other beam frames keep
		// that gap and shift only the pair.
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.639, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		setPlatePositionsforS10BeamCenter(frame);

		frame = new Frame("Beam Front For S-119");
		addBPBeamS10(frame);
		frameMap.put("Beam Front For S-119", frame);
		frame.setProvidedFor("S 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(23.);
		pt = new Point3d(-0.542, 0.0, -0.202);
		frame.setNextHangingPoint(pt);
		pt = new Point3d(-1.013, 0.0, 0.0);
		frame.setBackPoint(pt);
		pt = new Point3d(-0.670, 0.0, -0.130);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(4., 0.));
		max = new Point3d(0.068, 0.361, 0.044);
		min = new Point3d(-1.082, -0.361, -0.179);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		position = new Point3d(-1.082, 0.052, -0.047);
		parameter = new Point3d(1.15, -0.104, -0.076);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		// Same layout as the center frame, with the inner cubes and plates moved 0.308 toward the
		// back, from -0.75 to -1.058.
		position = new Point3d(-1.058, 0.029, -0.128);
		parameter = new Point3d(0.531, -0.058, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.058, 0.361, -0.128);
		parameter = new Point3d(0.531, -0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE , false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.058, -0.361, -0.128);
		parameter = new Point3d(0.531, 0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.058, 0.361, -0.128);
		parameter = new Point3d(0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.527, 0.361, -0.128);
		parameter = new Point3d(-0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true , position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.013, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.639, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.947, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		setPlatePositionsforS10BeamFront(frame);

		frame = new Frame("Beam Back Option 1 For S-119");
		// This option uses its own base part setup and a shorter back point, -0.926 instead of
		// -1.013.
		addBPBeamS10Option1(frame);
		frameMap.put("Beam Back Option 1 For S-119", frame);
		frame.setProvidedFor("S 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(23.);
		pt = new Point3d(0.162, 0.0, -0.202);
		frame.setNextHangingPoint(pt);
		pt = new Point3d(-0.926, 0.0, 0.0);
		frame.setBackPoint(pt);
		pt = new Point3d(-0.230, 0.0, -0.130);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(4., 0.));
		// Max x 0.177 comes from the rear crossbar at 0.177, not from the long cube, which ends at
		// 0.156 (-0.994 + 1.15).
		max = new Point3d(0.177, 0.361, 0.044);
		min = new Point3d(-0.994, -0.361, -0.179);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		position = new Point3d(-0.994, 0.052, -0.047);
		parameter = new Point3d(1.15, -0.104, -0.076);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.354, 0.029, -0.128);
		parameter = new Point3d(0.531, -0.058, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.354, 0.361, -0.128);
		parameter = new Point3d(0.531, -0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE , false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.354, -0.361, -0.128);
		parameter = new Point3d(0.531, 0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.354, 0.361, -0.128);
		parameter = new Point3d(0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0.177, 0.361, -0.128);
		parameter = new Point3d(-0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true , position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.926, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0.065, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.243, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		setPlatePositionsforS10BeamBackOption1(frame);

		frame = new Frame("Beam Back Option 2 For S-119");
		addBPBeamS10(frame);
		frameMap.put("Beam Back Option 2 For S-119", frame);
		frame.setProvidedFor("S 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(23.);
		pt = new Point3d(0.030, 0.0, -0.202);
		frame.setNextHangingPoint(pt);
		pt = new Point3d(-1.013, 0.0, 0.0);
		frame.setBackPoint(pt);
		pt = new Point3d(-0.340, 0.0, -0.130);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(4., 0.));
		max = new Point3d(0.068, 0.361, 0.044);
		min = new Point3d(-1.082, -0.361, -0.179);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		position = new Point3d(-1.082, 0.052, -0.047);
		parameter = new Point3d(1.15, -0.104, -0.076);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.486, 0.029, -0.128);
		parameter = new Point3d(0.531, -0.058, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.486, 0.361, -0.128);
		parameter = new Point3d(0.531, -0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE , false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.486, -0.361, -0.128);
		parameter = new Point3d(0.531, 0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.486, 0.361, -0.128);
		parameter = new Point3d(0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0.045, 0.361, -0.128);
		parameter = new Point3d(-0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true , position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-1.013, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.067, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.375, 0.0, -0.084);
		drawingObj = new DrawingObj(DrawingObjType.BEAM_PLATE_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		setPlatePositionsforS10BeamBackOption2(frame);

		// This frame has no long cube and no beam plates, so no plate position step follows.
		frame = new Frame("Regular Frame For S-119");
		addBPRegularS10(frame);
		frameMap.put("Regular Frame For S-119", frame);
		frame.setProvidedFor("S 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(13.5);
		pt = new Point3d(0.096, 0.0, -0.132);
		frame.setNextHangingPoint(pt);
		pt = new Point3d(-0.309, 0.0, 0.0);
		frame.setBackPoint(pt);
		pt = new Point3d(-0.150, 0.0, -0.080);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(4., 0.));
		// Without the long cube the bounds follow the crossbars: max x 0.111 is -0.42 + 0.531 and
		// min z -0.11 is -0.059 - 0.051.
		max = new Point3d(0.111, 0.361, 0.044);
		min = new Point3d(-0.42, -0.361, -0.11);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds);
		position = new Point3d(-0.42, 0.029, -0.059);
		parameter = new Point3d(0.531, -0.058, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.42, 0.361, -0.059);
		parameter = new Point3d(0.531, -0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE , false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.42, -0.361, -0.059);
		parameter = new Point3d(0.531, 0.052, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.42, 0.361, -0.059);
		parameter = new Point3d(0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0.111, 0.361, -0.059);
		parameter = new Point3d(-0.051, -0.722, -0.051);
		drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true , position, parameter);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(0, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);
		position = new Point3d(-0.309, 0, 0);
		drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S10, true, false, position, null);
		frame.addDrawingObj(drawingObj);

		// Placeholder with zero weight, no base parts and no drawing objects. Its bounds collapse
		// to the origin and its angle is 0.
		frame = new Frame("No Frame For S-119");
		frameMap.put("No Frame For S-119", frame);
		frame.setProvidedFor("S 119");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(0.0);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setNextHangingPoint(pt);
		pt = new Point3d();
		// The spec for this box name and preset must exist and carry both base points, since they
		// are read without a check. The preset differs per box.
		boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("S 119", Preset.NONE);
		pt.x = boxSpec.getRearBasePoint().x;
		pt.y = 0.0;
		// z is the rear base point's height measured from the front base point. For example, a
		// rear z of 0.30 and a front z of 0.10 give a back point z of 0.20. x is copied as is and
		// y is forced to 0.
		pt.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		frame.setBackPoint(pt);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(0., 0.));
		bounds = new Bounds(new Point3d(0., 0., 0.), new Point3d(0., 0., 0.));
		frame.setBounds(bounds);
	}

	/**
	 * Adds only the no-frame entry for P 15, deriving its back point from the P60x40 preset.
	 */
	public void createFramesForP15() {
		Point3d pt;
		Bounds bounds;
		Frame frame;
		BoxSpec boxSpec;

		frame = new Frame("No Frame For P-15");
		frameMap.put("No Frame For P-15", frame);
		frame.setProvidedFor("P 15");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(0.0);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setNextHangingPoint(pt);
		pt = new Point3d();
		boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("P 15", Preset.P60x40);
		pt.x = boxSpec.getRearBasePoint().x;
		pt.y = 0.0;
		pt.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		frame.setBackPoint(pt);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(0., 0.));
		bounds = new Bounds(new Point3d(0., 0., 0.), new Point3d(0., 0., 0.));
		frame.setBounds(bounds);
	}

	/**
	 * Adds only the no-frame entry for P 12, deriving its back point from the P60x40 preset.
	 */
	public void createFramesForP12() {
		Point3d pt;
		Bounds bounds;
		Frame frame;
		BoxSpec boxSpec;

		frame = new Frame("No Frame For P-12");
		frameMap.put("No Frame For P-12", frame);
		frame.setProvidedFor("P 12");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(0.0);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setNextHangingPoint(pt);
		pt = new Point3d();
		boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("P 12", Preset.P60x40);
		pt.x = boxSpec.getRearBasePoint().x;
		pt.y = 0.0;
		pt.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		frame.setBackPoint(pt);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(0., 0.));
		bounds = new Bounds(new Point3d(0., 0., 0.), new Point3d(0., 0., 0.));
		frame.setBounds(bounds);
	}

	/**
	 * Adds only the no-frame entry for P 8, deriving its back point from the P90x60 preset.
	 */
	public void createFramesForP8() {
		Point3d pt;
		Bounds bounds;
		Frame frame;
		BoxSpec boxSpec;

		frame = new Frame("No Frame For P-8");
		frameMap.put("No Frame For P-8", frame);
		frame.setProvidedFor("P 8");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(0.0);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setNextHangingPoint(pt);
		pt = new Point3d();
		boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("P 8", Preset.P90x60);
		pt.x = boxSpec.getRearBasePoint().x;
		pt.y = 0.0;
		pt.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		frame.setBackPoint(pt);
		pt = new Point3d(0.0, 0.0, 0.0);
		frame.setGravity(pt);
		frame.getAnglesMap().put("1", new Angle(0., 0.));
		bounds = new Bounds(new Point3d(0., 0., 0.), new Point3d(0., 0., 0.));
		frame.setBounds(bounds);
	}

    /**
     * Creates the frames provided for the E 15 and registers them by name.
     */
    public void createFramesForE15() {

        //
        // Short beam frame, center-mounted.
        //
        Frame frame = new Frame("Short Beam Center For E-15");
        // The center, front and back option 2 short beams share addBPShortBeamE. Only back option
        // 1 uses addBPShortBeamOption1E, so keep the helper in step with the drawing below when
        // copying a block.
        addBPShortBeamE(frame);
        // The map stores the reference, so registering before the setters still exposes the fully
        // configured frame. The key must match the constructor name exactly.
        this.frameMap.put("Short Beam Center For E-15", frame);
        {
            // This is the same "E 15" string used for the box spec lookup in the No Frame block.
            frame.setProvidedFor("E 15");
            // The index "1" is also the only key put in the angles map below. Every frame here
            // sets both together.
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.261, 0.000, -0.310));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.52, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            // The bounds cover the whole frame. max.x is where the outer bar ends (-1.082 + 1.150
            // = 0.068), min.x is the bar's start at -1.082, and y runs to ±0.214.
            Point3d max = new Point3d(.068, .214, .044);
            Point3d min = new Point3d(-1.082, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.082, .053, -.046);
            // Parameters are extents added to the position, and a negative one runs back along its
            // axis. Here y goes from 0.053 to 0.053 - 0.106 = -0.053, which centres the bar on the
            // x axis.
            Point3d parameter = new Point3d(1.150, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            // This is a 0.575-long inner section. The center, front and back variants differ
            // mainly in its x position: -0.795 here, -1.015 for the front, and -0.398 or -0.574
            // for the back options.
            position = new Point3d(-0.795, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.795, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            // The two side pieces mirror each other across y: 0.215 - 0.065 = 0.150 and -0.215 +
            // 0.065 = -0.150.
            position = new Point3d(-.795, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            // End plates close the inner section. This one starts at the section's x and extends
            // +0.032, and each plate spans y from 0.215 to 0.215 - 0.429 = -0.214.
            position = new Point3d(-.795, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            // The closing plate sits at the section's far end and extends back with a negative
            // width, so moving the section means moving both plates.
            position = new Point3d(-.219, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            // The front lifting bracket sits at the origin. Lifting brackets take no parameter,
            // hence the null.
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            // This uses the same x as setBackPoint, and the two must move together.
            position = new Point3d(-1.014, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }

        {
            // Same layout as the center frame. Only the hanging point, gravity and inner-section x
            // differ.
            frame = new Frame("Short Beam Front For E-15");
            addBPShortBeamE(frame);
            this.frameMap.put("Short Beam Front For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.475, 0.000, -0.290));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.773, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.068, .214, .044);
            Point3d min = new Point3d(-1.082, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.082, .053, -.046);
            Point3d parameter = new Point3d(1.150, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.015, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.015, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.015, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.015, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            // The closing plate sits at the section's far end (-1.015 + 0.575 = -0.440) and
            // extends back by 0.032.
            position = new Point3d(-.440, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.014, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }
        {
            // Back option 1 uses its own helper and a shorter back point of -0.925. The bar starts
            // at -0.994, and min.x follows it.
            frame = new Frame("Short Beam Back Option 1 For E-15");
            addBPShortBeamOption1E(frame);
            this.frameMap.put("Short Beam Back Option 1 For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(0.135, 0.000, -0.290));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-0.925, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.220, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            // max.x is set by the closing plate at 0.177 (-0.398 + 0.575), which reaches past the
            // bar's end at -0.994 + 1.150 = 0.156.
            Point3d max = new Point3d(.177, .214, .044);
            Point3d min = new Point3d(-0.994, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-0.994, .053, -.046);
            Point3d parameter = new Point3d(1.150, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-0.398, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(.177, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            // The back bracket matches the back point of -0.925, not the -1.014 used by the other
            // short beams.
            position = new Point3d(-0.925, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }
        {
            // Back option 2 reuses the plain short-beam helper and outer bar. Only the inner
            // section moves, to -0.574, so its closing plate lands at -0.574 + 0.575 = 0.001.
            frame = new Frame("Short Beam Back Option 2 For E-15");
            addBPShortBeamE(frame);
            this.frameMap.put("Short Beam Back Option 2 For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.035, 0.000, -0.290));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.240, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.068, .214, .044);
            Point3d min = new Point3d(-1.082, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.082, .053, -.046);
            Point3d parameter = new Point3d(1.150, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-0.574, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(.001, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.014, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }


        {
            ///////////////////  LONG BEAMS  ////////////////

            //
            // Long beam frame, center-mounted.
            //
            frame = new Frame("Long Beam Center For E-15");
            // Long beams lengthen the outer bar to 1.278, so -1.190 + 1.278 = 0.088 gives max.x.
            // The back point and back bracket move to -1.102.
            addBPLongBeamE(frame);
            this.frameMap.put("Long Beam Center For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.301, 0.000, -0.292));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.524, 0.000, -.273));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.088, .214, .044);
            Point3d min = new Point3d(-1.19, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.190, .053, -.046);
            Point3d parameter = new Point3d(1.278, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-0.839, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.839, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.839, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.839, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.264, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.102, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }

        {

            frame = new Frame("Long Beam Front For E-15");
            addBPLongBeamE(frame);
            this.frameMap.put("Long Beam Front For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.561, 0.000, -0.292));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.78, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.088, .214, .044);
            Point3d min = new Point3d(-1.19, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.190, .053, -.046);
            Point3d parameter = new Point3d(1.278, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            // The front long section starts at -1.103, and its closing plate lands at -1.103 +
            // 0.575 = -0.528.
            position = new Point3d(-1.103, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.103, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.103, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.103, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.528, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.102, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }

        {

            frame = new Frame("Long Beam Back Option 1 For E-15");
            // Long back option 1 uses its own helper, with its back point and back bracket at
            // -1.014 while the bar starts at -1.102, which min.x follows.
            addBPLongBeamOption1E(frame);
            this.frameMap.put("Long Beam Back Option 1 For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(0.135, 0.000, -0.290));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.014, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.21, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.177, .214, .044);
            Point3d min = new Point3d(-1.102, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.102, .053, -.046);
            Point3d parameter = new Point3d(1.278, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-0.398, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.398, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(.177, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.014, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }

        {

            frame = new Frame("Long Beam Back Option 2 For E-15");
            // Long back option 2 reuses addBPLongBeamE and places the inner section at -0.574, as
            // the short option 2 does.
            addBPLongBeamE(frame);
            this.frameMap.put("Long Beam Back Option 2 For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(38.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(-0.035, 0.000, -0.290));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-1.102, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.32, 0.000, -.173));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.088, .214, .044);
            Point3d min = new Point3d(-1.19, -.214, -.325);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-1.190, .053, -.046);
            Point3d parameter = new Point3d(1.278, -.106, -.127);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-0.574, .031, -.186);
            parameter = new Point3d(0.575, -.061, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, .215, -.186);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, -.215, -.186);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.574, .215, -.186);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(.001, .215, -.186);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            position = new Point3d(-1.102, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }
        {

            ////////////////  REGULAR FRAME   //////////////
            frame = new Frame("Regular Frame For E-15");
            // The regular frame has no outer bar and a lighter weight of 18.4. A single 0.575
            // section runs from -0.486 to -0.486 + 0.575 = 0.089, and those two ends give the
            // bounds' x.
            addBPRegularE(frame);
            this.frameMap.put("Regular Frame For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(18.4);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(0.053, 0.000, -0.173));
            /**
             * Set the next back, lifting bracket hanging point.
             */
            frame.setBackPoint(new Point3d(-.397, 0.000, 0.000));
            frame.setGravity(new Point3d(-0.198, 0.000, -.100));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            Point3d max = new Point3d(.089, .214, .044);
            Point3d min = new Point3d(-.486, -.214, -.184);
            Bounds bounds = new Bounds(max, min);
            frame.setBounds(bounds);
            /**
             * Define the composite frame bar.
             */
            Point3d position = new Point3d(-0.486, .031, -.059);
            Point3d parameter = new Point3d(.575, -.061, -.102);
            DrawingObj obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
            frame.addDrawingObj(obj);

            // Section pieces sit at z -0.059 here, rather than at -0.186 as on the beam frames.
            position = new Point3d(-.486, .215, -.059);
            parameter = new Point3d(.575, -.065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.486, -.215, -.059);
            parameter = new Point3d(.575, .065, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(-.486, .215, -.059);
            parameter = new Point3d(.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            position = new Point3d(.089, .215, -.059);
            parameter = new Point3d(-.032, -.429, -.102);
            obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
            frame.addDrawingObj(obj);
            /**
             * Creates the front and back lifting brackets.
             */
            position = new Point3d(0.000, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
            // As on the beam frames, the back bracket shares its x (-0.397) with setBackPoint.
            position = new Point3d(-.397, 0.000, 0.000);
            obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
            frame.addDrawingObj(obj);
        }
        {

            ///////////////   No Frame   ///////////////////
            frame = new Frame("No Frame For E-15");
            // No Frame gets no addBP helper and no drawing objects. Its weight, front hanging
            // point, gravity and bounds are all zero.
            this.frameMap.put("No Frame For E-15", frame);
            frame.setProvidedFor("E 15");
            frame.setAngleToBeParallelIdx("1");
            frame.setWeight(0.0);
            /**
             * Set next front hanging point.
             */
            frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));
            /**
             * Set the next back, lifting bracket hanging point: the rear base point
             * of the E 15 box, with its height taken relative to the front base point.
             */
            Point3d backPoint = new Point3d();
            // The E 15 box spec must be available when this runs. A null result from getBoxSpec
            // would throw a NullPointerException on the next line.
            BoxSpec e15BoxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("E 15", Preset.NONE);
            backPoint.x = e15BoxSpec.getRearBasePoint().x;
            backPoint.y = 0.000;
            // Height is relative to the front base point, so a rear z of 0.40 and a front z of
            // 0.10 give 0.30. y stays 0, like every other back point here.
            backPoint.z = e15BoxSpec.getRearBasePoint().z - e15BoxSpec.getFrontBasePoint().z;
            frame.setBackPoint(backPoint);

            frame.setGravity(new Point3d(0.000, 0.000, 0.000));
            frame.getAnglesMap().put("1", new Angle(0.000, 0.000));
            // The bounds collapse to a single point at the origin, matching the empty drawing.
            Bounds bounds = new Bounds(new Point3d(0.000, 0.000, 0.000), new Point3d(0.000, 0.000, 0.000));
            frame.setBounds(bounds);
        }


   }

    // Builds the frame definitions for the Y-18 box, registering each one in the frame map

    // and giving it its angles, bounds and drawing objects.
    public void createFramesForY18() {

        Frame frame = new Frame("Standard Frame To Stack Y-18");
        frameMap.put("Standard Frame To Stack Y-18", frame);
        // The provided-for key is "Y 18" with a space, as in the BoxSpecs lookup at the end, not
        // the "Y-18" of the frame names.
        frame.setProvidedFor("Y 18");
        // The parallel index names a key of the angles map, and this frame holds only "1".
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(35.2);
        frame.setNextHangingPoint(new Point3d(0.035, 0.000, +0.113));
        frame.setBackPoint(new Point3d(-1.324, 0.000, 0.000));
        // Gravity x is half the back point x: -1.324 / 2 = -0.662. The other two frames follow
        // this rounded: -1.019 / 2 ≈ -0.510 and -1.219 / 2 ≈ -0.610.
        frame.setGravity(new Point3d(-0.662, 0.000, 0.051));
        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

        Point3d  p = new Point3d(-0.102, -0.389, +0.102);
        Point3d  s = new Point3d(-1.172, -0.102, -0.102);
        DrawingObj do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, s);
        frame.addDrawingObj(do1);

        p = new Point3d(0.000, 0.695, +0.102);
        s = new Point3d(-0.102, -1.389, -0.102);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, s);
        frame.addDrawingObj(do1);
        p = new Point3d(-1.222, 0.491, 0.102);
        s = new Point3d(-0.102, -0.981, -0.102);

        do1 = new DrawingObj(DrawingObjType.IPN, true, false, p, s);
        frame.addDrawingObj(do1);

        p = new Point3d(-0.573, 0, 0.051);
        do1 = new DrawingObj(DrawingObjType.STACKING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);

        p = new Point3d(-0.051, -0.695, 0.051);

        do1 = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, true, p, null);
        frame.addDrawingObj(do1);

        p = new Point3d(-0.102, +0.051, +0.102);
        s = new Point3d(-1.172, -0.102, -0.102);

        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);
        frame.addDrawingObj(do1);

        // This block mirrors the first block across y = 0, with p.y and s.y both changing sign.
        p = new Point3d(-0.102, +0.389, +0.102);
        s = new Point3d(-1.172, +0.102, -0.102);

        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);

        frame.addDrawingObj(do1);

        Point3d up = new Point3d(0.0, +0.737, +0.185);
        // rp.x equals the back point x (-1.324), and the bounds span y from -0.737 to +0.737.
        Point3d rp = new Point3d(-1.324, -0.737, 0.0);
        Bounds bounds = new Bounds(up, rp);
        frame.setBounds(bounds);

        frame = new Frame("Standard Frame For Y-18");
        frameMap.put("Standard Frame For Y-18", frame);
        frame.setProvidedFor("Y 18");
        frame.setAngleToBeParallelIdx("7");
        frame.setWeight(40.1);
        frame.setNextHangingPoint(new Point3d(0.188, 0.000, -0.280));
        frame.setBackPoint(new Point3d(-1.019, 0.000, 0.000));
        // Gravity z equals the z of the hanging bracket below (-0.136).
        frame.setGravity(new Point3d(-0.510, 0.000, -0.136));
        // Keys "1" to "11" step the first angle by 0.5, so key n holds (n - 1) * 0.5, from 0.0 to
        // 5.0. The parallel index "7" therefore selects Angle(3.0, 0).
        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));
        frame.getAnglesMap().put("2", new Angle(0.5, 0));
        frame.getAnglesMap().put("3", new Angle(1.0, 0));
        frame.getAnglesMap().put("4", new Angle(1.5, 0));
        frame.getAnglesMap().put("5", new Angle(2.0, 0));
        frame.getAnglesMap().put("6", new Angle(2.5, 0));
        frame.getAnglesMap().put("7", new Angle(3.0, 0));
        frame.getAnglesMap().put("8", new Angle(3.5, 0));
        frame.getAnglesMap().put("9", new Angle(4.0, 0));
        frame.getAnglesMap().put("10", new Angle(4.5, 0));
        frame.getAnglesMap().put("11", new Angle(5.0, 0));

        up = new Point3d(0.152, +0.737, +0.023);
        rp = new Point3d(-1.172, -0.737, -0.187);
        bounds = new Bounds(up, rp);
        frame.setBounds(bounds);

        p = new Point3d(0.051, -0.389, -0.085);
        s = new Point3d(-1.172, -0.102, -0.102);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, s);
        frame.addDrawingObj(do1);
        p = new Point3d(0.152, 0.695, -0.085);
        s = new Point3d(-0.102, -1.389, -0.102);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, s);
        frame.addDrawingObj(do1);
        p = new Point3d(-1.070, 0.491, -0.085);
        s = new Point3d(-0.102, -0.981, -0.102);
        do1 = new DrawingObj(DrawingObjType.IPN, true, true, p, s);
        frame.addDrawingObj(do1);
        p = new Point3d(0.000, 0.000, 0.000);
        do1 = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);
        // The two lifting brackets sit at the origin and at the back point x (-1.019).
        p = new Point3d(-1.019, 0.000, 0.000);
        do1 = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);
        p = new Point3d(-0.420, 0.000, -0.136);

        do1 = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);
        p = new Point3d(0.102, -0.611, -0.136);
        do1 = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null);
        frame.addDrawingObj(do1);

        p = new Point3d(0.051, 0.051, -0.085);
        s = new Point3d(-1.172, -0.102, -0.102);

        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);
        frame.addDrawingObj(do1);
        // This block mirrors the first block of this frame across y = 0, with p.y and s.y both
        // changing sign.
        p = new Point3d(0.051, 0.389, -0.085);
        s = new Point3d(-1.172, +0.102, -0.102);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);
        frame.addDrawingObj(do1);

        frame = new Frame("Large Frame For Y-18");
        frameMap.put("Large Frame For Y-18", frame);
        frame.setProvidedFor("Y 18");
        frame.setAngleToBeParallelIdx("7");
        frame.setWeight(66.5);
        frame.setNextHangingPoint(new Point3d(0.193, 0.000, -0.287));
        frame.setBackPoint(new Point3d(-1.219, 0.000, 0.000));
        // Gravity z equals the z of the hanging bracket below (-0.143).
        frame.setGravity(new Point3d(-0.610, 0.000, -0.143));
        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));
        frame.getAnglesMap().put("2", new Angle(0.5, 0));
        frame.getAnglesMap().put("3", new Angle(1.0, 0));
        frame.getAnglesMap().put("4", new Angle(1.5, 0));
        frame.getAnglesMap().put("5", new Angle(2.0, 0));
        frame.getAnglesMap().put("6", new Angle(2.5, 0));
        frame.getAnglesMap().put("7", new Angle(3.0, 0));
        frame.getAnglesMap().put("8", new Angle(3.5, 0));
        frame.getAnglesMap().put("9", new Angle(4.0, 0));
        frame.getAnglesMap().put("10", new Angle(4.5, 0));
        frame.getAnglesMap().put("11", new Angle(5.0, 0));

        p = new Point3d(0.051, -0.382, -0.085);
        s = new Point3d(-1.384, -0.116, -0.116);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, s);
        frame.addDrawingObj(do1);

        p = new Point3d(0.178, 0.695, -0.085);
        s = new Point3d(-0.127, -1.389, -0.116);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, s);
        frame.addDrawingObj(do1);

        p = new Point3d(-1.270, 0.497, -0.085);
        s = new Point3d(-0.127, -0.994, -0.116);
        do1 = new DrawingObj(DrawingObjType.IPN, true, true, p, s);
        frame.addDrawingObj(do1);

        p = new Point3d(0.000, 0.000, 0.000);
        do1 = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);

        // The two lifting brackets sit at the origin and at the back point x (-1.219).
        p = new Point3d(-1.219, 0.000, 0.000);
        do1 = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);
        p = new Point3d(-0.415, 0.000, -0.143);
        do1 = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, p, null);
        frame.addDrawingObj(do1);
        p = new Point3d(0.114, -0.695, -0.143);
        do1 = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null);
        frame.addDrawingObj(do1);

        p = new Point3d(0.051, 0.051, -0.085);
        s = new Point3d(-1.384, -0.102, -0.116);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);
        frame.addDrawingObj(do1);
        // This block mirrors the first block of this frame across y = 0, with p.y and s.y both
        // changing sign.
        p = new Point3d(0.051, 0.382, -0.085);
        s = new Point3d(-1.384, +0.116, -0.116);
        do1 = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, s);
        frame.addDrawingObj(do1);

        up = new Point3d(0.178, +0.737, +0.023);
        rp = new Point3d(-1.397, -0.737, -0.201);
        bounds = new Bounds(up, rp);
        frame.setBounds(bounds);

        // empty frame: no weight and no drawing objects, back point taken from the box spec
        frame = new Frame("No Frame For Y-18");
        frameMap.put("No Frame For Y-18", frame);
        frame.setProvidedFor("Y 18");
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(0.0);
        frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));
        Point3d bp = new Point3d();
        // The lookup must find a spec for "Y 18" with Preset.NONE before this runs. If it returns
        // null, the next line throws NullPointerException.
        BoxSpec bs = BoxSpecs.getBoxSpecs().getBoxSpec("Y 18", Preset.NONE);
        bp.x = bs.getRearBasePoint().x;
        bp.y = 0.000;
        // Back point z is the rear base point's z minus the front base point's z. For example,
        // rear z 0.30 and front z 0.10 give 0.20.
        bp.z = bs.getRearBasePoint().z - bs.getFrontBasePoint().z;
        frame.setBackPoint(bp);
        frame.setGravity(new Point3d(0.000, 0.000, 0.000));
        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));
        // The bounds are all zero, matching a frame with no drawing objects.
        frame.setBounds(new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0)));

    }

    /**
     * Builds and registers five frames, all provided for "Y 10". Each frame gets its own angles,
     * its drawing objects and its bounds.
     */
    public void createFramesForY10() {
        Frame stackFrame, frame, compactFrame, noFrame;
        DrawingObj obj;
        Point3d position, parameter;
        Bounds bounds;
        final String FRAME_NAME_STACK_Y10 = "Standard Frame To Stack Y-10";
        final String FRAME_NAME_Y10       = "Standard Frame For Y-10";
        
        // "Standard Frame To Stack Y-10"
        stackFrame = new Frame(FRAME_NAME_STACK_Y10);
		// The frame is registered before its fields are set. The map holds the same object, so the
		// later setters still show through it.
		frameMap.put(FRAME_NAME_STACK_Y10, stackFrame);
        stackFrame.setProvidedFor("Y 10");
        // Index "1" is the only key this frame puts into its angles map.
        stackFrame.setAngleToBeParallelIdx("1");
        stackFrame.setWeight(29.5);
        stackFrame.setNextHangingPoint(new Point3d(0.037,  0.000,  0.115));
        stackFrame.setBackPoint(new Point3d(-1.111,  0.000,  0.000));
        // The gravity x is half the back point x, -1.111 / 2 ≈ -0.556. The other frames keep the
        // same ratio, so update both values together.
        stackFrame.setGravity(new Point3d(-0.556,  0.000,  0.051));
        stackFrame.getAnglesMap().put("1", new Angle(0.000,  0.000));
        position  = new Point3d(-0.102, -0.389,  0.102);
        parameter = new Point3d(-0.959, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        stackFrame.addDrawingObj(obj);
        position  = new Point3d( 0.000,  0.503,  0.102);
        parameter = new Point3d(-0.102, -1.006, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        stackFrame.addDrawingObj(obj);
        position  = new Point3d(-1.010,  0.491,  0.102);
        parameter = new Point3d(-0.102, -0.981, -0.102);
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        stackFrame.addDrawingObj(obj);
        position = new Point3d(-0.573,  0.000,  0.051);
        // Bracket and side bar objects take a null parameter. Only the cube and IPN objects carry
        // a size.
        obj = new DrawingObj(DrawingObjType.STACKING_BRACKET, true, false, position, null);
        stackFrame.addDrawingObj(obj);
        position = new Point3d(-0.051, -0.503,  0.051);
        obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
        stackFrame.addDrawingObj(obj);
        position  = new Point3d(-0.102,  0.051,  0.102);
        parameter = new Point3d(-0.959, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        stackFrame.addDrawingObj(obj);
        position  = new Point3d(-0.102,  0.389,  0.102);
        parameter = new Point3d(-0.959,  0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        stackFrame.addDrawingObj(obj);
        Point3d max = new Point3d( 0.000,  0.546,  0.185);
        Point3d min = new Point3d(-1.111, -0.546,  0.000);
        // Bounds take max first and min second. Here min x equals the back point x of -1.111.
        bounds = new Bounds(max, min);
        stackFrame.setBounds(bounds);

        // "Standard Frame For Y-10"
        frame = new Frame(FRAME_NAME_Y10);
        // Only the standard and compact Y-10 frames get this call. The stacking frames and the
        // empty frame do not.
        addBPStandardY10(frame);
		frameMap.put(FRAME_NAME_Y10, frame);
        frame.setProvidedFor("Y 10");
        // Index "5" is a key put into the angles map below, and it maps to Angle(4.000, 0.000).
        frame.setAngleToBeParallelIdx("5");
        frame.setWeight(34.4);
        frame.setNextHangingPoint(new Point3d( 0.190,  0.000, -0.273));
        frame.setBackPoint(new Point3d(-0.806,  0.000,  0.000));
        frame.setGravity(new Point3d(-0.403,  0.000, -0.136));
        frame.getAnglesMap().put("1", new Angle(0.000,  0.000));
        frame.getAnglesMap().put("2", new Angle(1.000,  0.000));
        frame.getAnglesMap().put("3", new Angle(2.000,  0.000));
        frame.getAnglesMap().put("4", new Angle(3.000,  0.000));
        frame.getAnglesMap().put("5", new Angle(4.000,  0.000));
        frame.getAnglesMap().put("6", new Angle(5.000,  0.000));
        // Every drawing object in this frame repeats the stacking frame's layout shifted by about
        // (+0.152, 0, -0.187). For example, the IPN at x -1.010 moves to -0.857, and the catch
        // side bar's z of 0.051 moves to -0.136.
        position  = new Point3d( 0.051, -0.389, -0.085);
        parameter = new Point3d(-0.959, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        frame.addDrawingObj(obj);
        position  = new Point3d( 0.152,  0.503, -0.085);
        parameter = new Point3d(-0.102, -1.006, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        frame.addDrawingObj(obj);
        position  = new Point3d(-0.857,  0.491, -0.085);
        parameter = new Point3d(-0.102, -0.981, -0.102);
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        frame.addDrawingObj(obj);
        position = new Point3d(0.000,  0.000,  0.000);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        frame.addDrawingObj(obj);
        position = new Point3d(-0.806,  0.000,  0.000);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        frame.addDrawingObj(obj);
        position = new Point3d(-0.420,  0.000, -0.136);
        obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, position, null);
        frame.addDrawingObj(obj);
        position = new Point3d( 0.102, -0.503, -0.136);
        obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
        frame.addDrawingObj(obj);
        position  = new Point3d( 0.051,  0.051, -0.085);
        parameter = new Point3d(-0.959, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        position  = new Point3d( 0.051,  0.389, -0.085);
        parameter = new Point3d(-0.959,  0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        frame.addDrawingObj(obj);
        max = new Point3d( 0.152,  0.546,  0.023);
        min = new Point3d(-0.959, -0.546, -0.187);
        bounds = new Bounds(max, min);
        frame.setBounds(bounds);

        // Compact Frame For Y-10
        compactFrame = new Frame("Compact Frame For Y-10");
        addBPCompactY10(compactFrame);
		frameMap.put("Compact Frame For Y-10", compactFrame);
        compactFrame.setProvidedFor("Y 10");
        compactFrame.setAngleToBeParallelIdx("5");
        compactFrame.setWeight(29.4);
        compactFrame.setNextHangingPoint(new Point3d( 0.190,  0.000, -0.273));
        compactFrame.setBackPoint(new Point3d(-0.459,  0.000,  0.000));
        compactFrame.setGravity(new Point3d(-0.228,  0.000, -0.136));
        compactFrame.getAnglesMap().put("1", new Angle(0.000,  0.000));
        compactFrame.getAnglesMap().put("2", new Angle(1.000,  0.000));
        compactFrame.getAnglesMap().put("3", new Angle(2.000,  0.000));
        compactFrame.getAnglesMap().put("4", new Angle(3.000,  0.000));
        compactFrame.getAnglesMap().put("5", new Angle(4.000,  0.000));
        compactFrame.getAnglesMap().put("6", new Angle(5.000,  0.000));
        // The compact beams are 0.609 long instead of 0.959, which is 0.350 shorter. The back
        // point and the far lifting bracket move in by about the same amount, from -0.806 to
        // -0.459.
        position  = new Point3d( 0.051, -0.389, -0.085);
        parameter = new Point3d(-0.609, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d( 0.152,  0.503, -0.085);
        parameter = new Point3d(-0.102, -1.006, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d(-0.507,  0.490, -0.085);
        parameter = new Point3d(-0.102, -0.981, -0.102);
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        position = new Point3d( 0.000,  0.000,  0.000);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        position = new Point3d(-0.459,  0.000,  0.000);
        obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        // The hanging bracket keeps the same x of -0.420 as in the standard frame, even though the
        // beams are shorter.
        position = new Point3d(-0.420,  0.000, -0.136);
        obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        position = new Point3d( 0.102, -0.503, -0.136);
        obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d( 0.051,  0.051, -0.085);
        parameter = new Point3d(-0.609, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d( 0.051,  0.389, -0.085);
        parameter = new Point3d(-0.609,  0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        max = new Point3d( 0.152,  0.546,  0.023);
        min = new Point3d(-0.609, -0.546, -0.187);
        bounds = new Bounds(max, min);
        compactFrame.setBounds(bounds);
        
        // No Frame For Y-10
        noFrame = new Frame("No Frame For Y-10");
		frameMap.put("No Frame For Y-10", noFrame);
        noFrame.setProvidedFor("Y 10");
        noFrame.setAngleToBeParallelIdx("1");
        // The empty frame has zero weight, no drawing objects and zero-size bounds. Only its back
        // point carries data, and that point comes from the box spec.
        noFrame.setWeight(0.0);
        noFrame.setNextHangingPoint(new Point3d( 0.0,  0.000,  0.000));
        Point3d backPoint = new Point3d(); // Back point
        // The "Y 10" spec with Preset.NONE must already be loaded before this method runs. A null
        // result would throw a NullPointerException on the next line.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("Y 10", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // The back point's z is the rear base z measured from the front base z, while its x is the
        // rear base x taken unchanged. For example, a rear z of 0.30 and a front z of 0.10 give
        // 0.20.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        noFrame.setBackPoint(backPoint);
        noFrame.setGravity(new Point3d(0.0,  0.000,  0.000));
        noFrame.getAnglesMap().put("1", new Angle(0.000,  0.000));
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        noFrame.setBounds(bounds);
        
        // Compact Frame To Stack Y-10
        compactFrame = new Frame("Compact Frame To Stack Y-10");
		frameMap.put("Compact Frame To Stack Y-10", compactFrame);
        compactFrame.setProvidedFor("Y 10");
        compactFrame.setAngleToBeParallelIdx("1");
        compactFrame.setWeight(24.4);
        compactFrame.setNextHangingPoint(new Point3d( 0.037,  0.000,  0.115));
        compactFrame.setBackPoint(new Point3d(-0.761,  0.000,  0.000));
        compactFrame.setGravity(new Point3d(-0.380,  0.000,  0.051));
        compactFrame.getAnglesMap().put("1", new Angle(0.000,  0.000));
        position  = new Point3d(-0.102, -0.389,  0.102);
        parameter = new Point3d(-0.609, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d( 0.000,  0.503,  0.102);
        parameter = new Point3d(-0.102, -1.006, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d(-0.659,  0.491,  0.102);
        parameter = new Point3d(-0.102, -0.981, -0.102);
        obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        // The stacking bracket stays at x -0.573, the same as in the standard stacking frame, even
        // though the beams are 0.350 shorter.
        position = new Point3d(-0.573,  0.000,  0.051);
        obj = new DrawingObj(DrawingObjType.STACKING_BRACKET, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        position = new Point3d(-0.051, -0.503,  0.051);
        obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d(-0.102,  0.051,  0.102);
        parameter = new Point3d(-0.609, -0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        position  = new Point3d(-0.102,  0.389,  0.102);
        parameter = new Point3d(-0.609,  0.102, -0.102);
        obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
        compactFrame.addDrawingObj(obj);
        max = new Point3d( 0.000,  0.546,  0.185);
        min = new Point3d(-0.761, -0.546,  0.000);
        bounds = new Bounds(max, min);
        compactFrame.setBounds(bounds);
    }

	/**
	 * Builds five frames: standard and compact, each in a stack version and a hanging version,
	 * plus a "No Frame" placeholder. Calling this again replaces all five entries with new
	 * instances.
	 */
	public void createFramesForY10K() {

		// Frame to Stack Y10
		String frameId = "Standard Frame To Stack Y-10K";
		Frame stackFrame = new Frame(frameId);
		this.frameMap.put(frameId, stackFrame);

		stackFrame.setProvidedFor("Y 10K");
		// The stack frame has only angle "1", so this index must stay "1".
		stackFrame.setAngleToBeParallelIdx("1");
		stackFrame.setWeight(29.5);
		
		Point3d nhp = new Point3d(0.037, 0.0, 0.115);
		stackFrame.setNextHangingPoint(nhp);
		
		Point3d back = new Point3d(-1.111, 0.0, 0.0);
		stackFrame.setBackPoint(back);
		// Gravity x lies at about half the back point's x: -1.111 / 2 ≈ -0.556.
		Point3d g = new Point3d(-0.556, 0.0, 0.051);
		stackFrame.setGravity(g);
		
		stackFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
		
		Point3d p;
		Point3d v;
		DrawingObj obj;
		
		// Every object gets a fresh Point3d. Setting fields of p or v in place instead could alter
		// points already handed to earlier objects, unless DrawingObj copies them.
		p = new Point3d(-0.102, -0.389, 0.102); v = new Point3d(-0.959, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, v); stackFrame.addDrawingObj(obj);
		p = new Point3d(0.0, 0.503, 0.102); v = new Point3d(-0.102, -1.006, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, v); stackFrame.addDrawingObj(obj);
		p = new Point3d(-1.01, 0.491, 0.102); v = new Point3d(-0.102, -0.981, -0.102); obj = new DrawingObj(DrawingObjType.IPN, true, false, p, v); stackFrame.addDrawingObj(obj);
		
		
		// Brackets and bars take only a position, so the size vector is null.
		p = new Point3d(-0.573, 0.0, 0.051); obj = new DrawingObj(DrawingObjType.STACKING_BRACKET, true, false, p, null); stackFrame.addDrawingObj(obj);
		p = new Point3d(-0.051, -0.503, 0.051); obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null); stackFrame.addDrawingObj(obj);
		p = new Point3d(-0.102, 0.051, 0.102); v = new Point3d(-0.959, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); stackFrame.addDrawingObj(obj);
		p = new Point3d(-0.102, 0.389, 0.102); v = new Point3d(-0.959, 0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); stackFrame.addDrawingObj(obj);
		
		// Max corner first, then min. x runs from the back point (-1.111) to 0, and y spans ±0.546
		// in every frame here.
		Point3d pMax = new Point3d(0.0, 0.546, 0.185);
		Point3d pMin = new Point3d(-1.111, -0.546, 0.0);
		Bounds bounds = new Bounds(pMax, pMin);
		stackFrame.setBounds(bounds);
		
		
		// Frame for Y10
		frameId = "Standard Frame For Y-10K";
		Frame frame = new Frame(frameId);
		this.addBPStandardY10K(frame);
		this.frameMap.put(frameId, frame);

		frame.setProvidedFor("Y 10K");
		// "5" names a key put into the angles map below. Keep this index and the map keys in step.
		frame.setAngleToBeParallelIdx("5");
		frame.setWeight(34.4);
		
		Point3d nhp2 = new Point3d(0.19, 0.0, -0.273);
		frame.setNextHangingPoint(nhp2);
		
		Point3d back2 = new Point3d(-0.806, 0.0, 0.0);
		frame.setBackPoint(back2);
		// -0.806 / 2 = -0.403. z is about half the next hanging point's z (-0.273 / 2 ≈ -0.136).
		Point3d g2 = new Point3d(-0.403, 0.0, -0.136);
		frame.setGravity(g2);
		
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));
		frame.getAnglesMap().put("2", new Angle(1.0, 0.0));
		frame.getAnglesMap().put("3", new Angle(2.0, 0.0));
		frame.getAnglesMap().put("4", new Angle(3.0, 0.0));
		frame.getAnglesMap().put("5", new Angle(4.0, 0.0));
		frame.getAnglesMap().put("6", new Angle(5.0, 0.0));
		
		// Block Cubes x 2
		p = new Point3d(0.051, -0.389, -0.085); v = new Point3d(-0.959, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, v); frame.addDrawingObj(obj);
		p = new Point3d(0.152, 0.503, -0.085); v = new Point3d(-0.102, -1.006, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, v); frame.addDrawingObj(obj);
		
		p = new Point3d(-0.857, 0.491, -0.085); v = new Point3d(-0.102, -0.981, -0.102); obj = new DrawingObj(DrawingObjType.IPN, true, false, p, v); frame.addDrawingObj(obj);
		
		// Lifting Bracket - 1
		p = new Point3d(0.0, 0.0, 0.0); obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null); frame.addDrawingObj(obj);
		// The rear lifting bracket sits at the back point's x. Keep the two in step when the frame
		// length changes.
		p = new Point3d(-0.806, 0.0, 0.0); obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null); frame.addDrawingObj(obj);
		p = new Point3d(-0.42, 0.0, -0.136); obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, p, null); frame.addDrawingObj(obj);
		p = new Point3d(0.102, -0.503, -0.136); obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null); frame.addDrawingObj(obj);
		
		
		p = new Point3d(0.051, 0.051, -0.085); v = new Point3d(-0.959, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frame.addDrawingObj(obj);
		p = new Point3d(0.051, 0.389, -0.085); v = new Point3d(-0.959, 0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frame.addDrawingObj(obj);
		
		// The x extent reaches the cube end (-0.959) rather than the back point (-0.806).
		pMax = new Point3d(0.152, 0.546, 0.023);
		pMin = new Point3d(-0.959, -0.546, -0.187);
		bounds = new Bounds(pMax, pMin);
		
		frame.setBounds(bounds);
		
	
		
		// Frame for Y10 for compact lifting
		frameId = "Compact Frame For Y-10K";
		// The compact frame is the standard frame shortened by about 0.35 in x. The back point
		// moves from -0.806 to -0.459, cube length from -0.959 to -0.609, and IPN x from -0.857 to
		// -0.507.
		Frame frameCompact = new Frame(frameId);
		this.addBPCompactY10K(frameCompact);
		this.frameMap.put(frameId, frameCompact);

		frameCompact.setProvidedFor("Y 10K");
		frameCompact.setAngleToBeParallelIdx("5");
		frameCompact.setWeight(29.4);
		
		Point3d nhpCompact = new Point3d(0.19, 0.0, -0.273);
		frameCompact.setNextHangingPoint(nhpCompact);
		
		Point3d backCompact = new Point3d(-0.459, 0.0, 0.0);
		frameCompact.setBackPoint(backCompact);
		Point3d gCompact = new Point3d(-0.228, 0.0, -0.136);
		frameCompact.setGravity(gCompact);
		
		frameCompact.getAnglesMap().put("1", new Angle(0.0, 0.0));
		frameCompact.getAnglesMap().put("2", new Angle(1.0, 0.0));
		frameCompact.getAnglesMap().put("3", new Angle(2.0, 0.0));
		frameCompact.getAnglesMap().put("4", new Angle(3.0, 0.0));
		frameCompact.getAnglesMap().put("5", new Angle(4.0, 0.0));
		frameCompact.getAnglesMap().put("6", new Angle(5.0, 0.0));
		
		// Block Cubes x 2
		p = new Point3d(0.051, -0.389, -0.085); v = new Point3d(-0.609, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, v); frameCompact.addDrawingObj(obj);
		p = new Point3d(0.152, 0.503, -0.085); v = new Point3d(-0.102, -1.006, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, v); frameCompact.addDrawingObj(obj);
		
		p = new Point3d(-0.507, 0.49, -0.085); v = new Point3d(-0.102, -0.981, -0.102); obj = new DrawingObj(DrawingObjType.IPN, true, false, p, v); frameCompact.addDrawingObj(obj);
		
		// Lifting Bracket - 1
		p = new Point3d(0.0, 0.0, 0.0); obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null); frameCompact.addDrawingObj(obj);
		// Matches the compact back point x of -0.459.
		p = new Point3d(-0.459, 0.0, 0.0); obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, p, null); frameCompact.addDrawingObj(obj);
		p = new Point3d(-0.42, 0.0, -0.136); obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, p, null); frameCompact.addDrawingObj(obj);
		p = new Point3d(0.102, -0.503, -0.136); obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null); frameCompact.addDrawingObj(obj);
		
		
		p = new Point3d(0.051, 0.051, -0.085); v = new Point3d(-0.609, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frameCompact.addDrawingObj(obj);
		p = new Point3d(0.051, 0.389, -0.085); v = new Point3d(-0.609, 0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frameCompact.addDrawingObj(obj);
		
		pMax = new Point3d(0.152, 0.546, 0.023);
		pMin = new Point3d(-0.609, -0.546, -0.187);
		bounds = new Bounds(pMax, pMin);
		frameCompact.setBounds(bounds);
		
		
		
		
		
		frameId = "No Frame For Y-10K";
		Frame noFrame = new Frame(frameId);
		this.frameMap.put(frameId, noFrame);

		noFrame.setProvidedFor("Y 10K");
		noFrame.setAngleToBeParallelIdx("1");
		noFrame.setWeight(0.0);
		
		Point3d nhpNoFrame = new Point3d(0.0 , 0.0, 0.0);
		noFrame.setNextHangingPoint(nhpNoFrame);
		
		Point3d backNoFrame = new Point3d();
		// The "No Frame" back point comes from the box spec rather than a constant, so it follows
		// any change to that spec.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("Y 10K", Preset.NONE);
		backNoFrame.x = boxSpec.getRearBasePoint().x;
		backNoFrame.y = 0d;
		// z is the rear base point's z measured from the front base point. For example, rear z
		// 0.30 and front z 0.10 give 0.20.
		backNoFrame.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
		noFrame.setBackPoint(backNoFrame);
		
		Point3d gNoFrame = new Point3d(0.0, 0.0, 0.0);
		noFrame.setGravity(gNoFrame);
		
		noFrame.getAnglesMap().put("1", new Angle(0.0, 0.0));
		// Zero weight, zero gravity, zero bounds and no drawing objects: this entry stands for
		// running without a frame.
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		noFrame.setBounds(bounds);
		
		
		frameId = "Compact Frame To Stack Y-10K";
		Frame frameToStackCompact = new Frame(frameId);
		this.frameMap.put(frameId, frameToStackCompact);

		frameToStackCompact.setProvidedFor("Y 10K");
		frameToStackCompact.setAngleToBeParallelIdx("1");
		frameToStackCompact.setWeight(24.4);
		
		Point3d nhpCompactToStack = new Point3d(0.037, 0.0, 0.115);
		frameToStackCompact.setNextHangingPoint(nhpCompactToStack);
		
		// Again 0.35 shorter in x than the stack frame: -1.111 + 0.35 = -0.761. Cube lengths
		// change to match (-0.609).
		Point3d backCompactToStack = new Point3d(-0.761, 0.0, 0.0);
		frameToStackCompact.setBackPoint(backCompactToStack);
		Point3d gCompactToStack = new Point3d(-0.38, 0.0, 0.051);
		frameToStackCompact.setGravity(gCompactToStack);
		
		frameToStackCompact.getAnglesMap().put("1", new Angle(0.0, 0.0));
		
		p = new Point3d(-0.102, -0.389, 0.102); v = new Point3d(-0.609, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, p, v); frameToStackCompact.addDrawingObj(obj);
		p = new Point3d(0.0, 0.503, 0.102); v = new Point3d(-0.102, -1.006, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, p, v); frameToStackCompact.addDrawingObj(obj);
		p = new Point3d(-0.659, 0.491, 0.102); v = new Point3d(-0.102, -0.981, -0.102); obj = new DrawingObj(DrawingObjType.IPN, true, false, p, v); frameToStackCompact.addDrawingObj(obj);
		
		
		p = new Point3d(-0.573, 0.0, 0.051); obj = new DrawingObj(DrawingObjType.STACKING_BRACKET, true, false, p, null); frameToStackCompact.addDrawingObj(obj);
		p = new Point3d(-0.051, -0.503, 0.051); obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, p, null); frameToStackCompact.addDrawingObj(obj);
		p = new Point3d(-0.102, 0.051, 0.102); v = new Point3d(-0.609, -0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frameToStackCompact.addDrawingObj(obj);
		p = new Point3d(-0.102, 0.389, 0.102); v = new Point3d(-0.609, 0.102, -0.102); obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, p, v); frameToStackCompact.addDrawingObj(obj);
		
		pMax = new Point3d(0.0, 0.546, 0.185);
		pMin = new Point3d(-0.761, -0.546, 0.0);
		bounds = new Bounds(pMax, pMin);
		frameToStackCompact.setBounds(bounds);
		
		

	}

    // Definition of frames for S 8N
    public void createFramesForS8N() {
        // This spelling, with a space, is what setProvidedFor receives. The frame names below use
        // a hyphen instead, and the box spec lookup further down repeats this spaced form.
        final String provFor = "S 8N";

        ///////////////////////////////////////////////////////////////////
        // Standard frame to Stack
        //
        Frame frame = new Frame("Standard Frame To Stack S-8N");
        // The frame goes into the map before it is configured. The map holds this same object, so
        // the setters that follow still change the stored entry.
        frameMap.put("Standard Frame To Stack S-8N", frame);
        frame.setProvidedFor(provFor);
        // The index must be a key that exists in this frame's angles map. Here only "1" is
        // defined.
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(21);

        frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.081));
        frame.setBackPoint(new Point3d(-0.826, 0.000, 0.000));
        frame.setGravity(new Point3d(-0.413, 0.000, 0.038));

        // Angle keys are strings starting at "1". In every frame here, the first value rises by
        // 1.0 per key.
        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

        Point3d size = new Point3d(-0.032, -0.259, 0.076);
        Point3d location = new Point3d(-0.762, -0.089, -0.076);
        // The first two flags select between the two groups of blocks in each frame. Only one IPN
        // or block per frame has its second flag set.
        DrawingObj drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.347, 0.076);
        location = new Point3d(-0.064, -0.695, -0.076);
        // Both IPN entries share one location and differ only in size and the second flag.
        drItem = new DrawingObj(DrawingObjType.IPN, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.762, 0.347, 0.076);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.692, 0.000, 0.103);
        // Brackets are given no location, only a point. Here that point is not the frame's back
        // point, unlike in the frames below.
        drItem = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.032, 0.038, 0.076);
        location = new Point3d(-0.762, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.032, 0.259, 0.076);
        location = new Point3d(-0.762, 0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        Point3d maxC = new Point3d(0.000, 0.354, 0.132);
        Point3d minC = new Point3d(-0.826, -0.354, 0.000);
        // Bounds takes the maximum corner first and the minimum second. Swapping them would invert
        // the box.
        Bounds bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // Standard frame for S-8N
        //
        frame = new Frame("Standard Frame For S-8N");
        frameMap.put("Standard Frame For S-8N", frame);
        frame.setProvidedFor(provFor);
        // Index "3" maps to Angle(2.0, 0.0), the entry whose second value is zero. If the angle
        // list is renumbered, this must change with it.
        frame.setAngleToBeParallelIdx("3");
        frame.setWeight(21);

        frame.setNextHangingPoint(new Point3d(0.116, 0.000, -0.117));
        frame.setBackPoint(new Point3d(-0.574, 0.000, -0.013));
        frame.setGravity(new Point3d(-0.295, 0.000, -0.078));

        frame.getAnglesMap().put("1", new Angle(0.0, 0.3));
        frame.getAnglesMap().put("2", new Angle(1.0, 0.3));
        frame.getAnglesMap().put("3", new Angle(2.0, 0.0));
        frame.getAnglesMap().put("4", new Angle(3.0, -0.7));
        frame.getAnglesMap().put("5", new Angle(4.0, -1.9));

        size = new Point3d(0.086, -0.259, -0.040);
        location = new Point3d(-0.762, -0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.117, 0.347, -0.040);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.645, 0.347, -0.040);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, false, size, location);
        frame.addDrawingObj(drItem);

        // This point equals the back point set at 75.
        size = new Point3d(-0.574, 0.000, -0.013);
        drItem = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.000, 0.000);
        // The lifting bracket sits at the frame origin.
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.086, 0.038, -0.040);
        location = new Point3d(-0.757, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.086, 0.259, -0.040);
        location = new Point3d(-0.762, 0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        maxC = new Point3d(0.117, 0.354, 0.020);
        minC = new Point3d(-0.708, -0.354, -0.116);
        bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // Installation steel frame for S-8N
        //
        frame = new Frame("Installation Steel Frame For S-8N");
        // This runs before the setters below, on the object that is stored in the map next.
        addBPInstallS8N(frame);
        frameMap.put("Installation Steel Frame For S-8N", frame);
        frame.setProvidedFor(provFor);
        frame.setAngleToBeParallelIdx("3");
        frame.setWeight(26);

        frame.setNextHangingPoint(new Point3d(0.134, 0.000, -0.120));
        frame.setBackPoint(new Point3d(-0.559, 0.000, 0.000));
        frame.setGravity(new Point3d(-0.280, 0.000, -0.081));

        frame.getAnglesMap().put("1", new Angle(0.0, 0.3));
        frame.getAnglesMap().put("2", new Angle(1.0, 0.3));
        frame.getAnglesMap().put("3", new Angle(2.0, 0.0));
        frame.getAnglesMap().put("4", new Angle(3.0, -0.7));
        frame.getAnglesMap().put("5", new Angle(4.0, -1.9));

        size = new Point3d(0.071, -0.259, -0.042);
        location = new Point3d(-0.697, -0.084, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.131, 0.343, -0.042);
        location = new Point3d(-0.054, -0.686, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.630, 0.343, -0.042);
        location = new Point3d(-0.054, -0.686, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        // This point equals the back point set at 133.
        size = new Point3d(-0.559, 0.000, 0.000);
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.000, 0.000);
        // Only installation frames carry this bracket type, and it is placed at the origin.
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.071, 0.038, -0.042);
        location = new Point3d(-0.697, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.071, 0.343, -0.042);
        location = new Point3d(-0.696, -0.084, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        maxC = new Point3d(0.131, 0.343, 0.020);
        minC = new Point3d(-0.690, -0.343, -0.119);
        bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // No frame for S-8N
        //
        frame = new Frame("No Frame For S-8N");
        frameMap.put("No Frame For S-8N", frame);
        frame.setProvidedFor(provFor);
        frame.setAngleToBeParallelIdx("1");
        // A frame with zero weight, no drawing objects and zero bounds still gets an entry, so a
        // lookup by this name always finds a frame.
        frame.setWeight(0);
        frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

        Point3d backPoint = new Point3d();
        // The back point comes from the box spec for "S 8N" with no preset, instead of a fixed
        // value. A null result here would throw a NullPointerException on the next line.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("S 8N", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // Only the rear-to-front height difference is kept, and y is forced to zero. For example,
        // a rear base of (-0.60, 0.1, 0.05) and a front base z of 0.02 give (-0.60, 0.0, 0.03).
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        frame.setBackPoint(backPoint);
        frame.setGravity(new Point3d(0.000, 0.000, 0.000));

        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

        // Degenerate bounds where both corners are the origin, because this frame draws nothing.
        bounds = new Bounds(new Point3d(0.000, 0.000, 0.000), new Point3d(0.000, 0.000, 0.000));
        frame.setBounds(bounds);
    }

    // Definition of frames for S 8W
    public void createFramesForS8W() {
        final String provFor = "S 8W";

        ///////////////////////////////////////////////////////////////////
        // Standard frame to Stack
        //
        Frame frame = new Frame("Standard Frame To Stack S-8W");
        frameMap.put("Standard Frame To Stack S-8W", frame);
        frame.setProvidedFor(provFor);
        // Index "4" maps to Angle(0.0, 4.9), the entry whose first value is zero. It must stay a
        // key defined below.
        frame.setAngleToBeParallelIdx("4");
        frame.setWeight(21);

        frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.081));
        frame.setBackPoint(new Point3d(-0.822, 0.000, 0.071));
        frame.setGravity(new Point3d(-0.413, 0.000, 0.038));

        // The first values run from -3.0 to 5.0 in steps of 1.0, so key "n" holds a first value of
        // n minus 4.
        frame.getAnglesMap().put("1", new Angle(-3.0, 2.1));
        frame.getAnglesMap().put("2", new Angle(-2.0, 3.0));
        frame.getAnglesMap().put("3", new Angle(-1.0, 4.0));
        frame.getAnglesMap().put("4", new Angle(0.0, 4.9));
        frame.getAnglesMap().put("5", new Angle(1.0, 6.0));
        frame.getAnglesMap().put("6", new Angle(2.0, 7.3));
        frame.getAnglesMap().put("7", new Angle(3.0, 7.9));
        frame.getAnglesMap().put("8", new Angle(4.0, 9.2));
        frame.getAnglesMap().put("9", new Angle(5.0, 10.1));

        Point3d size = new Point3d(-0.032, -0.259, 0.076);
        Point3d location = new Point3d(-0.762, -0.089, -0.076);
        DrawingObj drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.347, 0.076);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.762, 0.347, 0.076);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.692, 0.000, 0.103);
        drItem = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.032, 0.038, 0.076);
        location = new Point3d(-0.762, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.032, 0.259, 0.076);
        location = new Point3d(-0.762, 0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        // These bounds are the S 8N stack frame's, whose drawing objects are identical.
        Point3d maxC = new Point3d(0.000, 0.354, 0.132);
        Point3d minC = new Point3d(-0.826, -0.354, 0.000);
        Bounds bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // Standard frame for S-8W
        //
        frame = new Frame("Standard Frame For S-8W");
        frameMap.put("Standard Frame For S-8W", frame);
        frame.setProvidedFor(provFor);
        // Index "1" maps to Angle(0.0, -3.5), one of only two entries defined for this frame.
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(21);

        frame.setBackPoint(new Point3d(-0.574, 0.000, -0.013));
        frame.setGravity(new Point3d(-0.295, 0.000, -0.078));
        frame.setNextHangingPoint(new Point3d(0.113, 0.000, -0.118));

        frame.getAnglesMap().put("1", new Angle(0.0, -3.5));
        frame.getAnglesMap().put("2", new Angle(1.0, -6.1));

        size = new Point3d(0.086, -0.259, -0.040);
        location = new Point3d(-0.762, -0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.117, 0.347, -0.040);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.645, 0.347, -0.040);
        location = new Point3d(-0.064, -0.695, -0.076);
        drItem = new DrawingObj(DrawingObjType.IPN, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.574, 0.000, -0.013);
        drItem = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.000, 0.000);
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.086, 0.038, -0.040);
        location = new Point3d(-0.757, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.086, 0.259, -0.040);
        location = new Point3d(-0.762, 0.089, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        maxC = new Point3d(0.117, 0.354, 0.020);
        minC = new Point3d(-0.708, -0.354, -0.116);
        bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // Installation steel frame for S-8W
        //
        frame = new Frame("Installation Steel Frame For S-8W");
        // As with the S 8N installation frame, this runs before the setters below.
        addBPInstallS8W(frame);
        frameMap.put("Installation Steel Frame For S-8W", frame);
        frame.setProvidedFor(provFor);
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(26);

        frame.setNextHangingPoint(new Point3d(0.131, 0.000, -0.120));
        frame.setBackPoint(new Point3d(-0.559, 0.000, 0.000));
        frame.setGravity(new Point3d(-0.280, 0.000, -0.081));

        frame.getAnglesMap().put("1", new Angle(0.0, -3.5));
        frame.getAnglesMap().put("2", new Angle(1.0, -6.1));

        size = new Point3d(0.071, -0.259, -0.042);
        location = new Point3d(-0.697, -0.084, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.131, 0.343, -0.042);
        location = new Point3d(-0.054, -0.686, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.630, 0.343, -0.042);
        location = new Point3d(-0.054, -0.686, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(-0.559, 0.000, 0.000);
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.000, 0.000, 0.000);
        drItem = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, size, null);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.071, 0.038, -0.042);
        location = new Point3d(-0.697, -0.076, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        size = new Point3d(0.071, 0.343, -0.042);
        location = new Point3d(-0.696, -0.084, -0.076);
        drItem = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, size, location);
        frame.addDrawingObj(drItem);

        maxC = new Point3d(0.131, 0.343, 0.020);
        minC = new Point3d(-0.690, -0.343, -0.119);
        bounds = new Bounds(maxC, minC);
        frame.setBounds(bounds);

        ///////////////////////////////////////////////////////////////////
        // No frame for S-8W
        //
        frame = new Frame("No Frame For S-8W");
        frameMap.put("No Frame For S-8W", frame);
        frame.setProvidedFor(provFor);
        frame.setAngleToBeParallelIdx("1");
        frame.setWeight(0);
        frame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

        Point3d backPoint = new Point3d();
        // This is the same derivation as for S 8N, using the "S 8W" spec. The resulting back point
        // changes whenever that spec's base points change.
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("S 8W", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        frame.setBackPoint(backPoint);
        frame.setGravity(new Point3d(0.000, 0.000, 0.000));

        frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

        bounds = new Bounds(new Point3d(0.000, 0.000, 0.000), new Point3d(0.000, 0.000, 0.000));
        frame.setBounds(bounds);
    }

    /**
     * Frames are keyed by name, and a put with an existing name replaces the old entry. Calling a
     * create method again swaps in new objects for all four frames of that model.
     */

    /**
     * Method Frames.createFramesForM8N().
     * Creates all frames which are available for the M8N.
     */
    public void createFramesForM8N() {

        // Create stack frame
        Frame frame = new Frame("Standard Frame To Stack M-8N");
        // The frame goes into the map before it is configured. The map holds the same object, so
        // every setter below still reaches the stored frame.
        frameMap.put("Standard Frame To Stack M-8N", frame);
        frame.setProvidedFor("M 8N");
        // The index must be a key put into the angles map below. Here "1" is the only entry,
        // Angle(0, 0.0).
        frame.setAngleToBeParallelIdx("1");

        // set weight of frame
        frame.setWeight(18.0);
        // set position of next hanging point of frame
        Point3d nextHangingPoint = new Point3d(0, 0, 0.081);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of frame
        Point3d backPoint = new Point3d(-0.705, 0.0, 0);
        frame.setBackPoint(backPoint);
        // set position of center of gravity of frame
        Point3d gravity = new Point3d(-0.352, 0.0, 0.038);
        frame.setGravity(gravity);
        // set available angles of frame
        frame.getAnglesMap().put("1", new Angle(0, 0.0));

        // create drawing objects of frame
        // 1. cubic block
        Point3d position = new Point3d(-0.032, -0.173, 0.076);
        // Dimensions are negative, so each box reaches from its position toward smaller
        // coordinates. For example, x runs from -0.032 to -0.673 and y from -0.173 to -0.262.
        Point3d dimensions = new Point3d(-0.641, -0.089, -0.076);
        DrawingObj drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 2. I-beam positively aligned (1st)
        position = new Point3d(0.0, 0.262, 0.076);
        // Starting at y 0.262, a length of -0.523 ends at -0.261, so the beam spans the full width
        // of the frame.
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        // Only the first I-beam sets the second boolean to true. Every other object in this frame
        // passes false.
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, true, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 3. I-beam positively aligned (2nd)
        position = new Point3d(-0.641, 0.262, 0.076);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 4. positive sliding bracket S8
        position = new Point3d(-0.564, 0.0, 0.103);
        // Brackets pass null dimensions and are placed by their position alone.
        drawingObj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 5. negative cubic block (1st)
        position = new Point3d(-0.032, 0.038, 0.076);
        dimensions = new Point3d(-0.641, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 6. negative cubic block (2nd)
        position = new Point3d(-0.032, 0.173, 0.076);
        // The positive y dimension mirrors block 1, so this block spans y 0.173 to 0.262, against
        // -0.173 to -0.262.
        dimensions = new Point3d(-0.641, 0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // x and y follow from the objects above. The 2nd I-beam at -0.641 plus -0.064 reaches
        // -0.705, the same as the back point, and ±0.262 is the outer beam and block edge. The z
        // maximum of 0.132 lies above the blocks' top at 0.076.
        Point3d maxPoint = new Point3d(0, 0.262, 0.132);
        Point3d minPoint = new Point3d(-0.705, -0.262, 0);
        Bounds bounds = new Bounds(maxPoint, minPoint);
        frame.setBounds(bounds);

        // Create standard frame for M-8N
        frame = new Frame("Standard Frame For M-8N");
        frameMap.put("Standard Frame For M-8N", frame);
        frame.setProvidedFor("M 8N");
        // "3" selects Angle(2, 0.0), not the first entry, so this key must stay in the angles map.
        frame.setAngleToBeParallelIdx("3");

        // set weight of frame
        frame.setWeight(18.0);
        // set position of next hanging point of frame
        nextHangingPoint = new Point3d(0.116, 0, -0.117);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of frame
        backPoint = new Point3d(-0.447, 0.0, -0.013);
        frame.setBackPoint(backPoint);
        // set position of center of gravity of frame
        gravity = new Point3d(-0.235, 0.0, -0.078);
        frame.setGravity(gravity);
        // set available angles of frame
        frame.getAnglesMap().put("1", new Angle(0, 0.3));
        frame.getAnglesMap().put("2", new Angle(1, 0.3));
        frame.getAnglesMap().put("3", new Angle(2, 0.0));
        frame.getAnglesMap().put("4", new Angle(3, -0.7));
        frame.getAnglesMap().put("5", new Angle(4, -1.9));

        // create drawing objects of frame
        // 1. cubic block (1st)
        position = new Point3d(0.086, -0.177, -0.040);
        dimensions = new Point3d(-0.641, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 2. positive I-beam (1st)
        position = new Point3d(0.117, 0.262, -0.040);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, true, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 3. positive I-beam (2nd)
        position = new Point3d(-0.524, 0.262, -0.040);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 4. positive sliding bracket S8
        position = new Point3d(-0.447, 0.0, -0.013);
        drawingObj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 5. lifting bracket S8
        position = new Point3d(0.0, 0.0, 0.0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 6. cubic block (2nd)
        position = new Point3d(0.086, 0.038, -0.04);
        dimensions = new Point3d(-0.641, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 7. cubic block (3rd)
        position = new Point3d(0.086, 0.177, -0.04);
        dimensions = new Point3d(-0.641, 0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 0.117 is the front of the 1st beam. -0.524 - 0.064 = -0.588, within a millimetre of
        // -0.587, and -0.040 - 0.076 = -0.116 gives the z minimum.
        maxPoint = new Point3d(0.117, 0.262, 0.020);
        minPoint = new Point3d(-0.587, -0.262, -0.116);
        bounds = new Bounds(maxPoint, minPoint);
        frame.setBounds(bounds);

        // Create installation steel frame for M-8N
        Frame installationFrame = new Frame("Installation Steel Frame For M-8N");
        // The frame is passed here bare, before it is registered and before any of its properties
        // below are set.
        this.addBPInstallM8N(installationFrame);
        frameMap.put("Installation Steel Frame For M-8N", installationFrame);
        installationFrame.setProvidedFor("M 8N");
        installationFrame.setAngleToBeParallelIdx("3");

        // set weight of frame
        installationFrame.setWeight(21.5);
        // set position of next hanging point of frame
        nextHangingPoint = new Point3d(0.124, 0, -0.120);
        installationFrame.setNextHangingPoint(nextHangingPoint);
        // set position of back of frame
        backPoint = new Point3d(-0.457, 0.0, 0);
        installationFrame.setBackPoint(backPoint);
        // set position of center of gravity of frame
        gravity = new Point3d(-0.229, 0.0, -0.081);
        installationFrame.setGravity(gravity);
        // set available angles of frame
        installationFrame.getAnglesMap().put("1", new Angle(0, 0.3));
        installationFrame.getAnglesMap().put("2", new Angle(1, 0.3));
        installationFrame.getAnglesMap().put("3", new Angle(2, 0.0));
        installationFrame.getAnglesMap().put("4", new Angle(3, -0.7));
        installationFrame.getAnglesMap().put("5", new Angle(4, -1.9));

        // create drawing objects of frame
        // 1. cubic block (1st)
        position = new Point3d(0.07, -0.171, -0.042);
        dimensions = new Point3d(-0.598, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 2. positive cubic block (part of frame)
        position = new Point3d(0.124, 0.26, -0.042);
        dimensions = new Point3d(-0.052, -0.521, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 3. positive cubic block (part of frame)
        position = new Point3d(-0.529, 0.26, -0.042);
        dimensions = new Point3d(-0.052, -0.521, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 4. positive lifting bracket S8
        position = new Point3d(-0.457, 0.0, 0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
        installationFrame.addDrawingObj(drawingObj);
        // 5. installation lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, position, null);
        installationFrame.addDrawingObj(drawingObj);
        // 6. negative cubic block (Frame)
        position = new Point3d(0.072, 0.038, -0.042);
        dimensions = new Point3d(-0.601, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 7. negative cubic block (Frame)
        position = new Point3d(0.070, 0.26, -0.042);
        // Starting at y 0.26 with -0.089, this block spans 0.171 to 0.26. It mirrors block 1
        // (-0.171 to -0.26) but is written from the outer edge.
        dimensions = new Point3d(-0.598, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // -0.529 - 0.052 = -0.581 gives the x minimum, and 0.26 - 0.521 = -0.261 sits within a
        // millimetre of -0.260.
        maxPoint = new Point3d(0.124, 0.26, 0.020);
        minPoint = new Point3d(-0.581, -0.260, -0.119);
        bounds = new Bounds(maxPoint, minPoint);
        installationFrame.setBounds(bounds);

        // Create no frame for M-8N
        frame = new Frame("No Frame For M-8N");
        frameMap.put("No Frame For M-8N", frame);
        frame.setProvidedFor("M 8N");
        frame.setAngleToBeParallelIdx("1");

        // set weight of frame
        frame.setWeight(0);
        // set position of next hanging point of frame
        nextHangingPoint = new Point3d(0, 0, 0);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of frame from the box's base points
        backPoint = new Point3d();
        // A box spec for "M 8N" with Preset.NONE must already be available. A null spec or base
        // point would throw a NullPointerException here. The lookup string matches the providedFor
        // value, not the hyphenated frame name.
        BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();
        BoxSpec boxSpec = boxSpecs.getBoxSpec("M 8N", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // x is the rear base point's own x, while z is a difference between the two base points.
        // For example, a rear z of 0.30 and a front z of 0.10 give 0.20.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        frame.setBackPoint(backPoint);
        // set position of center of gravity of frame
        gravity = new Point3d(0, 0.0, 0);
        frame.setGravity(gravity);
        // set available angles of frame
        frame.getAnglesMap().put("1", new Angle(0, 0));

        // no drawing objects of frame
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        // With no drawing objects, the bounds collapse to a single point at the origin, in line
        // with the zero weight and gravity.
        frame.setBounds(bounds);

    }

    /**
     * Method Frames.createFramesForM8W().
     * Creates all frames which are available for the M8W.
     */
    public void createFramesForM8W() {

        // Create stack frame
        Frame frame = new Frame("Standard Frame To Stack M-8W");
        // The geometry below repeats the M-8N stack frame value for value. Editing one method does
        // not change the other.
        frameMap.put("Standard Frame To Stack M-8W", frame);
        frame.setProvidedFor("M 8W");
        // "4" selects Angle(0, 4.9), the middle of nine entries whose first arguments run from -3
        // to 5.
        frame.setAngleToBeParallelIdx("4");

        // set weight of frame
        frame.setWeight(18.0);
        // set position of next hanging point of the frame
        Point3d nextHangingPoint = new Point3d(0, 0, 0.081);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of the frame
        Point3d backPoint = new Point3d(-0.705, 0, 0);
        frame.setBackPoint(backPoint);
        // set position of center of gravity of the frame
        Point3d gravity = new Point3d(-0.352, 0, 0.038);
        frame.setGravity(gravity);
        // set available angle indexes of frame
        frame.getAnglesMap().put("1", new Angle(-3, 2.1));
        frame.getAnglesMap().put("2", new Angle(-2, 3.0));
        frame.getAnglesMap().put("3", new Angle(-1, 4.0));
        frame.getAnglesMap().put("4", new Angle(0, 4.9));
        frame.getAnglesMap().put("5", new Angle(1, 6.0));
        frame.getAnglesMap().put("6", new Angle(2, 7.3));
        frame.getAnglesMap().put("7", new Angle(3, 7.9));
        frame.getAnglesMap().put("8", new Angle(4, 9.2));
        frame.getAnglesMap().put("9", new Angle(5, 10.1));

        // create drawing objects of frame
        // 1. cubic block
        Point3d position = new Point3d(-0.032, -0.173, 0.076);
        Point3d dimensions = new Point3d(-0.641, -0.089, -0.076);
        DrawingObj drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 2. I-beam positively aligned (1st)
        position = new Point3d(0, 0.262, 0.076);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, true, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 3. I-beam positively aligned (2nd)
        position = new Point3d(-0.641, 0.262, 0.076);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 4. positive sliding bracket S8
        position = new Point3d(-0.564, 0.0, 0.103);
        drawingObj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 5. negative cubic block (1st)
        position = new Point3d(-0.032, 0.038, 0.076);
        dimensions = new Point3d(-0.641, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 6. negative cubic block (2nd)
        position = new Point3d(-0.032, 0.173, 0.076);
        dimensions = new Point3d(-0.641, 0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        Point3d maxPoint = new Point3d(0, 0.262, 0.132);
        Point3d minPoint = new Point3d(-0.705, -0.262, 0);
        Bounds bounds = new Bounds(maxPoint, minPoint);
        frame.setBounds(bounds);

        // Create standard frame for M-8W
        frame = new Frame("Standard Frame For M-8W");
        frameMap.put("Standard Frame For M-8W", frame);
        frame.setProvidedFor("M 8W");
        // "1" selects Angle(0, -3.5). Only keys "1" and "2" exist for this frame.
        frame.setAngleToBeParallelIdx("1");
        // set weight of frame
        frame.setWeight(18.0);

        // set position of next hanging point of frame
        nextHangingPoint = new Point3d(0.116, 0, -0.117);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of the frame
        backPoint = new Point3d(-0.447, 0.0, -0.013);
        frame.setBackPoint(backPoint);
        // set position of center of gravity of the frame
        gravity = new Point3d(-0.235, 0.0, -0.078);
        frame.setGravity(gravity);

        // set available angle indexes of frame
        frame.getAnglesMap().put("1", new Angle(0, -3.5));
        frame.getAnglesMap().put("2", new Angle(1, -6.1));

        // create drawing objects of frame
        // 1. cubic block (1st)
        position = new Point3d(0.086, -0.177, -0.040);
        dimensions = new Point3d(-0.641, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 2. positive I-beam (1st)
        position = new Point3d(0.117, 0.262, -0.040);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, true, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 3. positive I-beam (2nd)
        position = new Point3d(-0.524, 0.262, -0.040);
        dimensions = new Point3d(-0.064, -0.523, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.IPN, true, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 4. positive sliding bracket S8
        position = new Point3d(-0.447, 0.0, -0.013);
        drawingObj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 5. lifting bracket S8
        position = new Point3d(0.0, 0.0, 0.0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
        frame.addDrawingObj(drawingObj);
        // 6. cubic block (2nd)
        position = new Point3d(0.086, 0.038, -0.04);
        dimensions = new Point3d(-0.641, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        // 7. cubic block (3rd)
        position = new Point3d(0.086, 0.177, -0.04);
        dimensions = new Point3d(-0.641, 0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        frame.addDrawingObj(drawingObj);
        maxPoint = new Point3d(0.117, 0.262, 0.020);
        minPoint = new Point3d(-0.587, -0.262, -0.116);
        bounds = new Bounds(maxPoint, minPoint);
        frame.setBounds(bounds);

        // Create installation steel frame for M-8W
        Frame installationFrame = new Frame("Installation Steel Frame For M-8W");
        this.addBPInstallM8W(installationFrame);
        frameMap.put("Installation Steel Frame For M-8W", installationFrame);
        installationFrame.setProvidedFor("M 8W");
        // "1" selects Angle(0, -3.5) below, unlike the M-8N installation frame, which uses "3".
        installationFrame.setAngleToBeParallelIdx("1");

        // set weight of frame
        installationFrame.setWeight(21.5);
        // set position of next hanging point of frame
        nextHangingPoint = new Point3d(0.121, 0.0, -0.120);
        // x is 0.121 here, while the M-8N installation frame uses 0.124. The other hanging point
        // values are the same.
        installationFrame.setNextHangingPoint(nextHangingPoint);
        // set position of back of frame
        backPoint = new Point3d(-0.457, 0.0, 0);
        installationFrame.setBackPoint(backPoint);
        // set position of center of gravity of frame
        gravity = new Point3d(-0.229, 0.0, -0.081);
        installationFrame.setGravity(gravity);
        // set available angle indexes of frame
        installationFrame.getAnglesMap().put("1", new Angle(0, -3.5));
        installationFrame.getAnglesMap().put("2", new Angle(1, -8.0));

        // create drawing objects of frame
        // 1. cubic block (1st)
        position = new Point3d(0.07, -0.171, -0.042);
        dimensions = new Point3d(-0.598, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 2. positive cubic block (part of frame)
        position = new Point3d(0.124, 0.26, -0.042);
        dimensions = new Point3d(-0.052, -0.521, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 3. positive cubic block (part of frame)
        position = new Point3d(-0.529, 0.26, -0.042);
        dimensions = new Point3d(-0.052, -0.521, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 4. positive lifting bracket S8
        position = new Point3d(-0.457, 0.0, 0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
        installationFrame.addDrawingObj(drawingObj);
        // 5. installation lifting bracket
        position = new Point3d(0.0, 0.0, 0.0);
        drawingObj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, position, null);
        installationFrame.addDrawingObj(drawingObj);
        // 6. negative cubic block (Frame)
        position = new Point3d(0.072, 0.038, -0.042);
        dimensions = new Point3d(-0.601, -0.076, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        // 7. negative cubic block (Frame)
        position = new Point3d(0.070, 0.26, -0.042);
        dimensions = new Point3d(-0.598, -0.089, -0.076);
        drawingObj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, dimensions);
        installationFrame.addDrawingObj(drawingObj);
        maxPoint = new Point3d(0.124, 0.26, 0.020);
        minPoint = new Point3d(-0.581, -0.260, -0.119);
        bounds = new Bounds(maxPoint, minPoint);
        installationFrame.setBounds(bounds);

        // Create "No Frame" for M-8W
        frame = new Frame("No Frame For M-8W");
        frameMap.put("No Frame For M-8W", frame);
        frame.setProvidedFor("M 8W");
        frame.setAngleToBeParallelIdx("1");

        // set weight of frame
        frame.setWeight(0);
        // set position of next hanging point of the frame
        nextHangingPoint = new Point3d(0, 0, 0);
        frame.setNextHangingPoint(nextHangingPoint);
        // set position of back of the frame from the box's base points
        backPoint = new Point3d();
        BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();
        // A box spec for "M 8W" with Preset.NONE must be available, or a null result throws at the
        // dereference below.
        BoxSpec boxSpec = boxSpecs.getBoxSpec("M 8W", Preset.NONE);
        backPoint.x = boxSpec.getRearBasePoint().x;
        backPoint.y = 0.0;
        // As for M-8N, x is the rear point's absolute x and z is the rear-minus-front difference.
        backPoint.z = boxSpec.getRearBasePoint().z - boxSpec.getFrontBasePoint().z;
        frame.setBackPoint(backPoint);
        // set position of center of gravity of the frame
        gravity = new Point3d(0, 0, 0);
        frame.setGravity(gravity);
        // set available angle indexes of frame
        frame.getAnglesMap().put("1", new Angle(0, 0));
        // no drawing objects of frame
        bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
        // Zero-size bounds at the origin, since this frame has no drawing objects.
        frame.setBounds(bounds);

    }

	/** Standard / Install / Kein Frame */
	public void createFramesForMSUB() {

		//------------------------------------------------------------------
		// Standard Frame

		Frame frame = new Frame("Standard Frame For M-SUB");
		// The map holds a reference, so registering the frame before it is filled in still exposes
		// the finished frame. The key repeats the constructor's name as a separate literal, so
		// both must change together.
		frameMap.put("Standard Frame For M-SUB", frame);
		frame.setProvidedFor("M SUB");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(18);
		frame.setNextHangingPoint(new Point3d(0.122, 0.000, -0.120));
		// The back point equals the sliding bracket's position set further down, so the two must
		// move together.
		frame.setBackPoint(new Point3d(-0.447, 0.000, -0.013));
		frame.setGravity(new Point3d(-0.235, 0.000, -0.078));
		frame.getAnglesMap().put("1", new Angle(0 , 0));
		Point3d position;
		Point3d parameter;
		DrawingObj obj;

		position = new Point3d(0.086, -0.177, -0.040);
		parameter = new Point3d(-0.641, -0.089,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.117, +0.262, -0.040);
		parameter = new Point3d(-0.064, -0.523,-0.076);
		// Starting at y +0.262 with extent -0.523, the IPN ends near -0.261, matching the y limits
		// of the bounds.
		obj = new DrawingObj(DrawingObjType.IPN, true, true, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.524, +0.262, -0.040);
		parameter = new Point3d(-0.064, -0.523,-0.076);
		obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.447, 0.000, -0.013);
		obj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		// The lifting bracket sits at the origin of this frame's coordinates.
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(0.086,  +0.038, -0.040);
		parameter = new Point3d(-0.641, -0.076, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);

		// This cube mirrors the first one across y = 0: position y and parameter y both flip sign
		// (-0.177 and -0.089 against +0.177 and +0.089).
		position = new Point3d(0.086,  +0.177, -0.040);
		parameter = new Point3d(-0.641, 0.089, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);


		// Bounds are literals and are not computed from the parts, so moving a part means editing
		// them too. They follow the outermost parts: max x 0.117 is the front IPN's x, min z is
		// -0.040 - 0.076 = -0.116, and min x is close to the rear IPN's -0.524 - 0.064 = -0.588.
		// The constructor takes max before min.
		Point3d max = new Point3d( 0.117,  0.262,  0.020);
		Point3d min = new Point3d(-0.587, -0.262, -0.116);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		//------------------------------------------------------------------
		// Install Frame

		Frame installationSteelFrame = new Frame("Installation Steel Frame For M-SUB");
		addBPInstallMSUB(installationSteelFrame);

		frameMap.put("Installation Steel Frame For M-SUB", installationSteelFrame);
		installationSteelFrame.setProvidedFor("M SUB");
		installationSteelFrame.setAngleToBeParallelIdx("1");
		installationSteelFrame.setWeight(21.5);
		installationSteelFrame.setNextHangingPoint(new Point3d(0.130, 0.000, -0.123));
		// The back point equals the position of the LIFTING_BRACKET_S8 added below.
		installationSteelFrame.setBackPoint(new Point3d(-0.457, 0.000, 0.000));
		installationSteelFrame.setGravity(new Point3d(-0.229, 0.000, -0.081));
		installationSteelFrame.getAnglesMap().put("1", new Angle(0 , 0));

		position = new Point3d(0.070, -0.171, -0.042);
		parameter = new Point3d(-0.598, -0.089,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(0.124, +0.260, -0.042);
		parameter = new Point3d(-0.052, -0.521,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(-0.529, +0.260, -0.042);
		parameter = new Point3d(-0.052, -0.521,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(-0.457, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, position, null);
		installationSteelFrame.addDrawingObj(obj);


		position = new Point3d(0.072, 0.038, -0.042);
		parameter = new Point3d(-0.601, -0.076, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);


		position = new Point3d(0.070, +0.260, -0.042);
		parameter = new Point3d(-0.598, -0.089,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);


		max = new Point3d( 0.124, 0.260, 0.020);
		min = new Point3d(-0.581, -0.260, -0.119);
		bounds = new Bounds(max, min);
		installationSteelFrame.setBounds(bounds);

		//------------------------------------------------------------------
		// No Frame

		Frame NoFrame = new Frame("No Frame For M-SUB");
		frameMap.put("No Frame For M-SUB", NoFrame);
		NoFrame.setProvidedFor("M SUB");
		NoFrame.setAngleToBeParallelIdx("1");
		// The frameless variant has no weight, no drawing objects and zero-size bounds; only its
		// back point depends on the box.
		NoFrame.setWeight(0);
		NoFrame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

		Point3d backPoint = new Point3d();
		// The back point is not a literal here. Its x comes from the rear base point of the "M
		// SUB" box spec with Preset.NONE, and y and z are zeroed so it stays on the centre line.
		// BoxSpecs must already hold that spec when this method runs.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("M SUB" , Preset.NONE);
		backPoint.x = boxSpec.getRearBasePoint().x;
		backPoint.y = 0;
		backPoint.z = 0;

		NoFrame.setBackPoint(backPoint);
		NoFrame.setGravity(new Point3d(0.000, 0.000, 0.000));
		NoFrame.getAnglesMap().put("1", new Angle(0 , 0));
		// Max and min are the same point at the origin, giving bounds of zero size.
		bounds = new Bounds(new Point3d(0,0,0), new Point3d(0,0,0));
		NoFrame.setBounds(bounds);
	}

	/** Standard / Compact / Kein Frame */
	public void createFramesForY10SUB() {

		//------------------------------------------------------------------
		// Standard Frame

		Frame frame = new Frame("Standard Frame For Y-10-SUB");

		addBPStandardY10SUB(frame);

		frameMap.put("Standard Frame For Y-10-SUB", frame);
		frame.setProvidedFor("Y10 SUB");
		// The parallel index must be one of the keys put below. "4" selects Angle(3, 0) of the six
		// entries "1" to "6".
		frame.setAngleToBeParallelIdx("4");
		frame.setWeight(34.4);
		frame.setNextHangingPoint(new Point3d(0.192, 0.000, -0.294));
		// The back point equals the rear lifting bracket's position below (-0.806), and gravity x
		// is half of it: -0.806 / 2 = -0.403. Changing the frame length means moving all three.
		frame.setBackPoint(new Point3d(-0.806, 0.000, 0.000));
		frame.setGravity(new Point3d(-0.403, 0.000, -0.136));
		frame.getAnglesMap().put("1", new Angle(0 , 0));
		frame.getAnglesMap().put("2", new Angle(1 , 0));
		frame.getAnglesMap().put("3", new Angle(2 , 0));
		frame.getAnglesMap().put("4", new Angle(3 , 0));
		frame.getAnglesMap().put("5", new Angle(4 , 0));
		frame.getAnglesMap().put("6", new Angle(5 , 0));
		Point3d position;
		Point3d parameter;
		DrawingObj obj;

		position = new Point3d(0.051, -0.389, -0.085);
		parameter = new Point3d(-0.959, -0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.152, +0.503, -0.085);
		parameter = new Point3d(-0.102, -1.006,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.857, +0.491, -0.085);
		parameter = new Point3d(-0.102, -0.981,-0.102);
		obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.806, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.420, 0.000, -0.136);
		obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d( 0.102, -0.503, -0.136);
		obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(0.051, 0.051, -0.085);
		parameter = new Point3d(-0.959, -0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.051, +0.389, -0.085);
		parameter = new Point3d(-0.959, 0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);


		// Min x is the rear IPN's -0.857 - 0.102 = -0.959, and min z is -0.085 - 0.102 = -0.187.
		// The y limits of 0.548 reach beyond the cross pieces at 0.503.
		Point3d max = new Point3d( 0.152, 0.548, 0.023);
		Point3d min = new Point3d(-0.959, -0.548, -0.187);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		//------------------------------------------------------------------
		// Compact Frame

		Frame compactFrame = new Frame("Compact Frame For Y-10-SUB");
		addBPCompactY10SUB(compactFrame);


		frameMap.put("Compact Frame For Y-10-SUB", compactFrame);
		compactFrame.setProvidedFor("Y10 SUB");
		// As for the standard frame, "4" picks Angle(3, 0) from the six keys below.
		compactFrame.setAngleToBeParallelIdx("4");
		compactFrame.setWeight(29.4);
		compactFrame.setNextHangingPoint(new Point3d(0.192, 0.000, -0.294));
		// Compact differs from standard mainly in length. The back point is -0.459 against -0.806
		// and the cube length is -0.609 against -0.959, both about 0.35 shorter. The hanging
		// point, hanging bracket and catch side bar are unchanged.
		compactFrame.setBackPoint(new Point3d(-0.459, 0.000, 0.000));
		compactFrame.setGravity(new Point3d(-0.228, 0.000, -0.136));
		compactFrame.getAnglesMap().put("1", new Angle(0 , 0));
		compactFrame.getAnglesMap().put("2", new Angle(1 , 0));
		compactFrame.getAnglesMap().put("3", new Angle(2 , 0));
		compactFrame.getAnglesMap().put("4", new Angle(3 , 0));
		compactFrame.getAnglesMap().put("5", new Angle(4 , 0));
		compactFrame.getAnglesMap().put("6", new Angle(5 , 0));

		position = new Point3d(0.051, -0.389, -0.085);
		parameter = new Point3d(-0.609, -0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(0.152, +0.503, -0.085);

		parameter = new Point3d(-0.102, -1.006,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(-0.507, +0.490, -0.085);
		parameter = new Point3d(-0.102, -0.981,-0.102);
		obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(-0.459, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, position, null);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(-0.420, 0.000, -0.136);
		obj = new DrawingObj(DrawingObjType.HANGING_BRACKET, true, false, position, null);
		compactFrame.addDrawingObj(obj);

		position = new Point3d( 0.102, -0.503, -0.136);
		obj = new DrawingObj(DrawingObjType.CATCH_SIDE_BAR, true, false, position, null);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(0.051, 0.051, -0.085);
		parameter = new Point3d(-0.609, -0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		compactFrame.addDrawingObj(obj);

		position = new Point3d(0.051, +0.389, -0.085);
		parameter = new Point3d(-0.609, 0.102,-0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		compactFrame.addDrawingObj(obj);


		max = new Point3d( 0.152, 0.548, 0.023);
		min = new Point3d(-0.609, -0.548, -0.187);
		bounds = new Bounds(max, min);
		compactFrame.setBounds(bounds);

		//------------------------------------------------------------------
		// No Frame

		Frame NoFrame = new Frame("No Frame For Y-10-SUB");
		frameMap.put("No Frame For Y-10-SUB", NoFrame);
		NoFrame.setProvidedFor("Y10 SUB");
		// The frameless variant only has angle "1", so its index stays "1" rather than the "4" of
		// the framed variants.
		NoFrame.setAngleToBeParallelIdx("1");
		NoFrame.setWeight(0);
		NoFrame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

		Point3d backPoint = new Point3d();
		// As for M SUB, x comes from the box spec. The spec key "Y10 SUB" is the same string
		// passed to setProvidedFor above.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("Y10 SUB" , Preset.NONE);
		backPoint.x = boxSpec.getRearBasePoint().x;
		backPoint.y = 0;
		backPoint.z = 0;

		NoFrame.setBackPoint(backPoint);
		NoFrame.setGravity(new Point3d(0.00, 0.00, 0.00));
		NoFrame.getAnglesMap().put("1", new Angle(0 , 0));
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		NoFrame.setBounds(bounds);
	}

	/** Standard / Install / Kein Frame */
	public void createFramesForSPSUB() {

		//------------------------------------------------------------------
		// Standard Frame

		Frame frame = new Frame("Standard Frame For SP-SUB");
		frameMap.put("Standard Frame For SP-SUB", frame);


		frame.setProvidedFor("SP SUB");
		frame.setAngleToBeParallelIdx("1");
		frame.setWeight(21);
		frame.setNextHangingPoint(new Point3d(0.118, 0.000, -0.121));
		// The back point equals the sliding bracket's position set further down.
		frame.setBackPoint(new Point3d(-0.574, 0.000, -0.013));
		frame.setGravity(new Point3d(-0.295, 0.000, -0.078));
		frame.getAnglesMap().put("1", new Angle(0 , 0));
		Point3d position;
		Point3d parameter;
		DrawingObj obj;

		position = new Point3d(0.086, -0.259, -0.040);
		parameter = new Point3d(-0.762, -0.089,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.117, +0.347, -0.040);
		parameter = new Point3d(-0.064, -0.695,-0.076);
		obj = new DrawingObj(DrawingObjType.IPN, true, true, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.645, +0.347, -0.040);
		parameter = new Point3d(-0.064, -0.695,-0.076);
		obj = new DrawingObj(DrawingObjType.IPN, true, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(-0.574, 0.000, -0.013);
		obj = new DrawingObj(DrawingObjType.SLIDING_BRACKET_S8, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
		frame.addDrawingObj(obj);

		position = new Point3d(0.086,  +0.038, -0.040);
		parameter = new Point3d(-0.757, -0.076, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);

		position = new Point3d(0.086,  +0.259, -0.040);
		parameter = new Point3d(-0.762, 0.089, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		frame.addDrawingObj(obj);


		Point3d max = new Point3d( 0.117,  0.354,  0.020);
		Point3d min = new Point3d(-0.708, -0.354, -0.116);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);

		//------------------------------------------------------------------
		// Install Frame

		Frame installationSteelFrame = new Frame("Installation Steel Frame For SP-SUB");
		addBPInstallSPSUB(installationSteelFrame);

		frameMap.put("Installation Steel Frame For SP-SUB", installationSteelFrame);
		installationSteelFrame.setProvidedFor("SP SUB");
		installationSteelFrame.setAngleToBeParallelIdx("1");
		installationSteelFrame.setWeight(26);
		installationSteelFrame.setNextHangingPoint(new Point3d(0.135, 0.000, -0.123));
		// The back point equals the position of the LIFTING_BRACKET_S8 added below.
		installationSteelFrame.setBackPoint(new Point3d(-0.559, 0.000, 0.000));
		installationSteelFrame.setGravity(new Point3d(-0.280, 0.000, -0.081));
		installationSteelFrame.getAnglesMap().put("1", new Angle(0 , 0));

		position = new Point3d(0.071, -0.259, -0.042);
		parameter = new Point3d(-0.697, -0.084, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(0.131, +0.343, -0.042);
		parameter = new Point3d(-0.054, -0.686,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, true, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(-0.630, +0.343, -0.042);
		parameter = new Point3d(-0.054, -0.686,-0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, true, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(-0.559, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_S8, true, false, position, null);
		installationSteelFrame.addDrawingObj(obj);

		position = new Point3d(0.000, 0.000, 0.000);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET_INSTALLATION, true, false, position, null);
		installationSteelFrame.addDrawingObj(obj);


		position = new Point3d(0.071, 0.038, -0.042);
		parameter = new Point3d(-0.697, -0.076, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);


		position = new Point3d(0.071, +0.343, -0.042);
		parameter = new Point3d(-0.696, -0.084, -0.076);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE, false, false, position, parameter);
		installationSteelFrame.addDrawingObj(obj);


		max = new Point3d( 0.131, 0.343, 0.020);
		min = new Point3d(-0.690, -0.343, -0.119);
		bounds = new Bounds(max, min);
		installationSteelFrame.setBounds(bounds);

		//------------------------------------------------------------------
		// No Frame

		Frame NoFrame = new Frame("No Frame For SP-SUB");
		frameMap.put("No Frame For SP-SUB", NoFrame);
		NoFrame.setProvidedFor("SP SUB");
		NoFrame.setAngleToBeParallelIdx("1");
		NoFrame.setWeight(0);
		NoFrame.setNextHangingPoint(new Point3d(0.000, 0.000, 0.000));

		Point3d backPoint = new Point3d();
		// As for M SUB, x comes from the "SP SUB" box spec, with y and z zeroed.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec("SP SUB" , Preset.NONE);
		backPoint.x = boxSpec.getRearBasePoint().x;
		backPoint.y = 0;
		backPoint.z = 0;

		NoFrame.setBackPoint(backPoint);
		NoFrame.setGravity(new Point3d(0.000, 0.000, 0.000));
		NoFrame.getAnglesMap().put("1", new Angle(0 , 0));
		bounds = new Bounds(new Point3d(0,0,0), new Point3d(0,0,0));
		NoFrame.setBounds(bounds);
	}

	/**
	 * Adds the standard and no-frame entries for "T21 SUB". BoxSpecs must already hold that spec,
	 * because the no-frame entry reads its rear base point.
	 */
	public void createFramesForT21() {
		Frame frame = new Frame("Standard Frame For T-21");
		frameMap.put("Standard Frame For T-21",frame);
		frame.setProvidedFor("T21 SUB");
		// This index must name a key in the angles map; "1" is put there below.
		frame.setAngleToBeParallelIdx("1");
		
		frame.setWeight(40.3);
		frame.setNextHangingPoint(new Point3d(0.15, 0, -0.231));
		frame.setBackPoint(new Point3d(-1.24, 0.0, 0.0));
		// The gravity x of -0.617 is about half the back point x of -1.24.
		frame.setGravity(new Point3d(-0.617, 0.0, -0.133));
		frame.getAnglesMap().put("1", new Angle(3.0, -2.5));
		
		Point3d min,max;
		DrawingObj obj;

		// The second point behaves as an extent added to the first, not as a per-axis maximum. The
		// bounds below match first plus second, for example 0.11 + -1.461 = -1.351 along x.
		min = new Point3d(0.11, -0.602, -0.082);
		max = new Point3d(-1.461, -0.115, -0.108);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,true,false,min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.178, 0.717, -0.072);
		max = new Point3d(-0.127, -1.438, -0.127);
		obj = new DrawingObj(DrawingObjType.IPN,true, true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-1.291, 0.717, -0.072);
		max = new Point3d(-0.127, -1.438, -0.127);
		obj = new DrawingObj(DrawingObjType.IPN,true, false, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0, 0, 0);
		// A bracket is placed by one point, so the second point is null. The pair sits at x 0 and
		// at the back point x.
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-1.24, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(0.11, 0.051, -0.082);
		max = new Point3d(-1.461, -0.102, -0.102);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.11, 0.602, -0.082);
		max = new Point3d(-1.461, 0.115, -0.108);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true, min, max);
		frame.addDrawingObj(obj);

		// Bounds takes the upper corner first. The lower corner comes from the IPN piece: x -1.291
		// + -0.127 = -1.418 and z -0.072 + -0.127 = -0.199.
		max = new Point3d(0.178, 0.718, 0.026);
		min = new Point3d(-1.418, -0.718, -0.199);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds); 
		
		
		// The no-frame entry has zero weight, zero angles, no drawing objects and zero-size
		// bounds. Only its back point is non-zero.
		frame = new Frame("No Frame For T-21");
		frameMap.put("No Frame For T-21", frame);
		frame.setProvidedFor("T21 SUB");
		frame.setAngleToBeParallelIdx("1");
		
		frame.setWeight(0.0);
		frame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d bp = new Point3d();
		// If no spec exists for this name, m is null and the next line throws
		// NullPointerException. Only the x of the rear base point is used; y and z are forced to
		// zero.
		BoxSpec m = BoxSpecs.getBoxSpecs().getBoxSpec("T21 SUB", Preset.NONE);
		bp.x = m.getRearBasePoint().x;
		bp.y = 0.0;
		bp.z = 0.0;
		frame.setBackPoint(bp);
		frame.setGravity(new Point3d(0.0, 0.0, 0.0));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));	
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		frame.setBounds(bounds); 
			
	}

	/**
	 * A 218 gets only a no-frame entry. BoxSpecs must already hold "A 218".
	 */
	public void createFramesForA218() {
		Frame frame = new Frame("No Frame For A-218");
		frameMap.put("No Frame For A-218", frame);
		frame.setProvidedFor("A 218");
		frame.setAngleToBeParallelIdx("1");
		
		frame.setWeight(0.0);
		frame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d bp = new Point3d();
		BoxSpec m = BoxSpecs.getBoxSpecs().getBoxSpec("A 218", Preset.NONE);
		bp.x = m.getRearBasePoint().x;
		bp.y = 0.0;
		bp.z = 0.0;
		frame.setBackPoint(bp);
		frame.setGravity(new Point3d(0.0, 0.0, 0.0));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));
		Bounds bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		frame.setBounds(bounds); 
	}

	public void createFramesForE219() {
		
// The full-line frame for E 219 uses the same values as the one for E 218. Keep the two in step
// when either changes.
Frame frame = new Frame("E-Frame Full Line For E-219");
		
		// This runs before the frame is stored and before its own properties are set.
		addBPStandardE218(frame);
		frameMap.put("E-Frame Full Line For E-219", frame);
		frame.setProvidedFor("E 219");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(34.0);
		frame.setNextHangingPoint(new Point3d(0.114, 0, -0.167));
		frame.setBackPoint(new Point3d(-0.661, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.33, 0.0, -0.109));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

		Point3d min,max;
		DrawingObj obj;

		min = new Point3d(0.14, -0.21, -0.06);
		max = new Point3d(-0.941, 0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,true,false,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, -0.03, -0.06);
		max = new Point3d(-0.941, 0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, 0.21, -0.06);
		max = new Point3d(-0.941, -0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, 0.21, -0.06);
		max = new Point3d(-0.03, -0.42, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.80, 0.21, -0.06);
		max = new Point3d(0.03, -0.42, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.0, 0.0, 0.0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.661, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		// The lower corner is first point plus extent. For x, 0.14 + -0.941 = -0.801, rounded to
		// -0.80. For y, 0.21 + -0.42 = -0.21. For z, -0.06 + -0.1 = -0.16.
		max = new Point3d(0.14, 0.21, 0.045);
		min = new Point3d(-0.80, -0.21, -0.16);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);


		// The sub frame is identical to those built for E 119 and E 218.
		frame = new Frame("E-Frame Sub For E-219");
		addBPRegularE119(frame);
		frameMap.put("E-Frame Sub For E-219", frame);
		frame.setProvidedFor("E 219");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(34.0);
		frame.setNextHangingPoint(new Point3d(0.1795, 0, -0.167));
		frame.setBackPoint(new Point3d(-0.528,0.0, 0.0));
		// The gravity x of -0.264 is exactly half the back point x of -0.528.
		frame.setGravity(new Point3d(-0.264, 0.0, -0.109));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

		min = new Point3d(0.1845, -0.3363, -0.07725);
		max = new Point3d(-0.897, 0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	true,false, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, -0.0356, -0.07725);
		max = new Point3d(-0.897, 0.0712, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.3363, -0.07725);
		max = new Point3d(-0.897, -0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.36195, -0.07725);
		max = new Point3d(-0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.7125, 0.36195, -0.07725);
		max = new Point3d(0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.0, 0.0, 0.0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.528, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		// The lower corner is first point plus extent. For x, 0.1845 + -0.897 = -0.7125. For y,
		// 0.36195 + -0.7239 = -0.36195. For z, -0.07725 + -0.0635 = -0.14075.
		max = new Point3d(0.1845, 0.36195, 0.045);
		min = new Point3d(-0.7125, -0.36195, -0.14075);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds); 
		
		// This entry needs "E 219" in BoxSpecs before this method runs.
		frame = new Frame("No Frame For E-219");
		frameMap.put("No Frame For E-219", frame);
		frame.setProvidedFor("E 219");
		frame.setAngleToBeParallelIdx("1");
		
		frame.setWeight(0.0);
		frame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d bp = new Point3d();
		BoxSpec m = BoxSpecs.getBoxSpecs().getBoxSpec("E 219", Preset.NONE);
		bp.x = m.getRearBasePoint().x;
		bp.y = 0.0;
		bp.z = 0.0;
		frame.setBackPoint(bp);
		frame.setGravity(new Point3d(0.0, 0.0, 0.0));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));	
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		frame.setBounds(bounds); 
	}

	/**
	 * Adds the sub frame and the no-frame entry for "E 119". BoxSpecs must already hold that spec.
	 */
	public void createFramesForE119() {
		Frame frame = new Frame("E-Frame Sub For E-119");
		addBPRegularE119(frame);
		frameMap.put("E-Frame Sub For E-119", frame);
		frame.setProvidedFor("E 119");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(34.0);
		frame.setNextHangingPoint(new Point3d(0.1795, 0, -0.167));
		frame.setBackPoint(new Point3d(-0.528,0.0, 0.0));
		frame.setGravity(new Point3d(-0.264, 0.0, -0.109));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

		Point3d min,max;
		DrawingObj obj;

		min = new Point3d(0.1845, -0.3363, -0.07725);
		max = new Point3d(-0.897, 0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	true,false, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, -0.0356, -0.07725);
		max = new Point3d(-0.897, 0.0712, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.3363, -0.07725);
		max = new Point3d(-0.897, -0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.36195, -0.07725);
		max = new Point3d(-0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.7125, 0.36195, -0.07725);
		max = new Point3d(0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.0, 0.0, 0.0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.528, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		max = new Point3d(0.1845, 0.36195, 0.045);
		min = new Point3d(-0.7125, -0.36195, -0.14075);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds); 
		
		frame = new Frame("No Frame For E-119");
		frameMap.put("No Frame For E-119", frame);
		frame.setProvidedFor("E 119");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(0.0);
		frame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d bp = new Point3d();
		BoxSpec m = BoxSpecs.getBoxSpecs().getBoxSpec("E 119", Preset.NONE);
		bp.x = m.getRearBasePoint().x;
		bp.y = 0.0;
		bp.z = 0.0;
		frame.setBackPoint(bp);
		frame.setGravity(new Point3d(0.0, 0.0, 0.0));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));	
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		frame.setBounds(bounds); 
	}

	/**
	 * Adds the full-line, sub and no-frame entries for "E 218". BoxSpecs must already hold that
	 * spec.
	 */
	public void createFramesForE218() {
		Frame frame = new Frame("E-Frame Full Line For E-218");
		addBPStandardE218(frame);
		frameMap.put("E-Frame Full Line For E-218", frame);
		frame.setProvidedFor("E 218");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(34.0);
		frame.setNextHangingPoint(new Point3d(0.114, 0, -0.167));
		frame.setBackPoint(new Point3d(-0.661, 0.0, 0.0));
		frame.setGravity(new Point3d(-0.33, 0.0, -0.109));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

		Point3d min,max;
		DrawingObj obj;

		min = new Point3d(0.14, -0.21, -0.06);
		max = new Point3d(-0.941, 0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,true,false,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, -0.03, -0.06);
		max = new Point3d(-0.941, 0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, 0.21, -0.06);
		max = new Point3d(-0.941, -0.06, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.14, 0.21, -0.06);
		max = new Point3d(-0.03, -0.42, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.80, 0.21, -0.06);
		max = new Point3d(0.03, -0.42, -0.1);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,false, true,	min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.0, 0.0, 0.0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.661, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		max = new Point3d(0.14, 0.21, 0.045);
		min = new Point3d(-0.80, -0.21, -0.16);
		Bounds bounds = new Bounds(max, min);
		frame.setBounds(bounds);


		frame = new Frame("E-Frame Sub For E-218");
		addBPRegularE119(frame);
		frameMap.put("E-Frame Sub For E-218", frame);
		frame.setProvidedFor("E 218");
		frame.setAngleToBeParallelIdx("1");

		frame.setWeight(34.0);
		frame.setNextHangingPoint(new Point3d(0.1795, 0, -0.167));
		frame.setBackPoint(new Point3d(-0.528,0.0, 0.0));
		frame.setGravity(new Point3d(-0.264, 0.0, -0.109));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));

		min = new Point3d(0.1845, -0.3363, -0.07725);
		max = new Point3d(-0.897, 0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	true,false, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, -0.0356, -0.07725);
		max = new Point3d(-0.897, 0.0712, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.3363, -0.07725);
		max = new Point3d(-0.897, -0.1392, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.1845, 0.36195, -0.07725);
		max = new Point3d(-0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.7125, 0.36195, -0.07725);
		max = new Point3d(0.0997, -0.7239, -0.0635);
		obj = new DrawingObj(DrawingObjType.BLOCK_CUBE,	false,true, min, max);
		frame.addDrawingObj(obj);

		min = new Point3d(0.0, 0.0, 0.0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET, true, false, min, null);
		frame.addDrawingObj(obj);

		min = new Point3d(-0.528, 0, 0);
		obj = new DrawingObj(DrawingObjType.LIFTING_BRACKET,true, false, min, null);
		frame.addDrawingObj(obj);

		max = new Point3d(0.1845, 0.36195, 0.045);
		min = new Point3d(-0.7125, -0.36195, -0.14075);
		bounds = new Bounds(max, min);
		frame.setBounds(bounds); 

		frame = new Frame("No Frame For E-218");
		frameMap.put("No Frame For E-218", frame);
		frame.setProvidedFor("E 218");
		frame.setAngleToBeParallelIdx("1");
		
		frame.setWeight(0.0);
		frame.setNextHangingPoint(new Point3d(0.0, 0.0, 0.0));
		Point3d bp = new Point3d();
		BoxSpec m = BoxSpecs.getBoxSpecs().getBoxSpec("E 218", Preset.NONE);
		bp.x = m.getRearBasePoint().x;
		bp.y = 0.0;
		bp.z = 0.0;
		frame.setBackPoint(bp);
		frame.setGravity(new Point3d(0.0, 0.0, 0.0));
		frame.getAnglesMap().put("1", new Angle(0.0, 0.0));	
		bounds = new Bounds(new Point3d(0.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0));
		frame.setBounds(bounds); 
		
	}

  /**
   * Reads BPCompactY10 and replaces the frame's bracket positions. The file is a count line "name
   * = N", then N lifting-point lines, then N pairs of front-hole and back-hole lines, so 1 + 3N
   * lines in all; N = 2 means 7 lines. Every value line is "label = x : label = z".
   */
  public void addBPCompactY10(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      // A relative name resolves against this class's package. A missing resource yields null, and
      // the resulting exception lands in the catch below.
      InputStream iStream =
          Frames.class.getResourceAsStream("BPCompactY10");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      // readLine returns null once the stream ends, so a file shorter than 1 + 3N lines fails here
      // with an exception rather than yielding fewer brackets.
      String line =
          in.readLine().trim();

      // Only the first "=" counts. Without one, indexOf gives -1 and the whole line is taken as
      // the number.
      int equalIdx =
          line.indexOf("=");

      // Example: "numBPs = 2" has "=" at index 7, so substring(8) gives " 2" and trim gives "2".
      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      // A non-integer count throws. Zero or a negative count skips every loop and stores an empty
      // list on the frame.
      int numBPs =
          Integer.parseInt(strNumBPs);

      // All lifting points come before any hole lines. Reading them in another order would pair
      // the wrong lines.
      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        // StringTokenizer drops empty tokens and only the first two are read, so anything after a
        // second ":" is ignored. A line with no ":" throws NoSuchElementException at the second
        // nextToken.
        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        // A token with no "=" is parsed whole, so "1.5" works as well as "x = 1.5".
        equalIdx =
            leftStr.indexOf("=");

        // Example: "x = 1.5 " has "=" at index 2, and substring(3) trimmed gives "1.5".
        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        // Only x and z come from the file. y keeps the 0 that the Point3d no-argument constructor
        // sets.
        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      // Each bracket takes two consecutive lines, front hole first and then back hole. Swapping
      // them swaps the roles of the two points.
      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        // Both holes are added in the same pass, so frontHoles and backHoles always have the same
        // length as liftingPoints.
        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      // Index i joins the i-th lifting point with the i-th front and back holes. This relies on
      // all three lists being filled in file order.
      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // The frame is only touched after the whole file has parsed. Any failure above leaves its
      // previous bracket positions in place.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      // Failures are only printed, never rethrown, so callers cannot tell success from failure.
      // getMessage can be null, so the printed line may be just "null".
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same format, order and failure rules as addBPCompactY10, reading BPShortBeamE.
   */
  public void addBPShortBeamE(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      // The name is resolved relative to this class's package, like BPCompactY10.
      InputStream iStream =
          Frames.class.getResourceAsStream("BPShortBeamE");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      String line =
          in.readLine().trim();

      int equalIdx =
          line.indexOf("=");

      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      int numBPs =
          Integer.parseInt(strNumBPs);

      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // As above, this runs only after every line parsed, so a bad file leaves the frame as it
      // was.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same format, order and failure rules as addBPCompactY10, reading BPShortBeamOption1E.
   */
  public void addBPShortBeamOption1E(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      InputStream iStream =
          Frames.class.getResourceAsStream("BPShortBeamOption1E");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      String line =
          in.readLine().trim();

      int equalIdx =
          line.indexOf("=");

      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      int numBPs =
          Integer.parseInt(strNumBPs);

      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // Reached only when all 1 + 3N lines parsed. Otherwise the frame is unchanged.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same format, order and failure rules as addBPCompactY10, reading BPLongBeamOption1E.
   */
  public void addBPLongBeamOption1E(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      InputStream iStream =
          Frames.class.getResourceAsStream("BPLongBeamOption1E");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      String line =
          in.readLine().trim();

      int equalIdx =
          line.indexOf("=");

      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      int numBPs =
          Integer.parseInt(strNumBPs);

      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // Reached only when all 1 + 3N lines parsed. Otherwise the frame is unchanged.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same format, order and failure rules as addBPCompactY10, reading BPLongBeamE.
   */
  public void addBPLongBeamE(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      InputStream iStream =
          Frames.class.getResourceAsStream("BPLongBeamE");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      String line =
          in.readLine().trim();

      int equalIdx =
          line.indexOf("=");

      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      int numBPs =
          Integer.parseInt(strNumBPs);

      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // Reached only when all 1 + 3N lines parsed. Otherwise the frame is unchanged.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same format, order and failure rules as addBPCompactY10.
   */
  public void addBPBeamS10Option1(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      // The resource is named BPBeamOption1S10, with its parts in a different order from this
      // method's name. Renaming either one alone breaks the lookup.
      InputStream iStream =
          Frames.class.getResourceAsStream("BPBeamOption1S10");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      String line =
          in.readLine().trim();

      int equalIdx =
          line.indexOf("=");

      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      int numBPs =
          Integer.parseInt(strNumBPs);

      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // Reached only when all 1 + 3N lines parsed. Otherwise the frame is unchanged.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Reads the bracket positions in resource "BPBeamS10" and sets them on frame. The file has one
   * count line, then numBPs lifting point lines, then numBPs front and back hole line pairs, with
   * each point line giving x and z. Errors are printed rather than thrown.
   */
  public void addBPBeamS10(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      // The name has no leading "/", so it is resolved relative to the shooter/model package of
      // this class. A missing resource gives null here, and the reader constructor below then
      // throws.
      InputStream iStream = Frames.class.getResourceAsStream("BPBeamS10");
      // InputStreamReader without a charset decodes with the platform default charset.
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      // The first line is "name=count". Only the text after the first "=" is used, and it must be
      // a plain integer, so "3.0" fails to parse. A count of zero or less skips every loop and
      // sets an empty list on the frame.
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      // Lifting points come first, one per line, numBPs lines in all.
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        // Each point line must hold at least two tokens split on ":". A line with no ":" throws
        // NoSuchElementException on the second nextToken, and tokens after the second are ignored.
        // Only the text after the first "=" in a token is parsed, so "x = 12.5 : z = -3" gives x =
        // 12.5 and z = -3. A token with no "=" has indexOf -1, so the whole token is parsed as the
        // number.
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        // Only x and z are read. y keeps the zero set by the Point3d no-argument constructor, so
        // every point lies in the y = 0 plane.
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      // The second block holds 2 * numBPs lines, alternating front hole then back hole for each
      // bracket position, and starts right after the last lifting point line. With numBPs = 2 the
      // file has 1 + 2 + 4 = 7 lines: the count, two lifting points, then front 0, back 0, front
      // 1, back 1. Reading these lines in any other order shifts every later point onto the wrong
      // bracket.
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d frontHole = new Point3d();
        frontHole.x = x;
        frontHole.z = z;
        
        // The back hole line directly follows its front hole line.
        line = in.readLine().trim();
        tok = new StringTokenizer(line, ":");
        
        leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        x = Double.parseDouble(strX);
        
        rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        z = Double.parseDouble(strZ);
        
        Point3d backHole = new Point3d();
        backHole.x = x;
        backHole.z = z;
        
        // Both holes are added together, after both of their lines have parsed, so frontHoles and
        // backHoles always keep the same length.
        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }
      
      // Index i pairs the i-th lifting point with the i-th front and back hole. All three lists
      // must therefore be filled in file order and hold numBPs entries each.
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      // This is reached only after every line has parsed, so the frame never receives a partial
      // list.
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      // Any failure ends up here after its message is printed, and the message may be "null".
      // Failures include a missing resource, a file shorter than 1 + 3 * numBPs lines (readLine
      // returns null and trim throws), or a bad number. setBracketPositions is not reached, so the
      // frame keeps whatever positions it had before.
      System.out.println(e.getMessage());
    }
    
  }

    //end of addBPBeamS10()    

  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource "BPRegularS7".
   */
  public void addBPRegularS7(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPRegularS7");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d frontHole = new Point3d();
        frontHole.x = x;
        frontHole.z = z;
        
        line = in.readLine().trim();
        tok = new StringTokenizer(line, ":");
        
        leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        x = Double.parseDouble(strX);
        
        rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        z = Double.parseDouble(strZ);
        
        Point3d backHole = new Point3d();
        backHole.x = x;
        backHole.z = z;
        
        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }

    //end of addBPRegularS7()

  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource
   * "BPRegularIS10".
   */
  public void addBPRegularIS10(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPRegularIS10");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d frontHole = new Point3d();
        frontHole.x = x;
        frontHole.z = z;
        
        line = in.readLine().trim();
        tok = new StringTokenizer(line, ":");
        
        leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        x = Double.parseDouble(strX);
        
        rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        z = Double.parseDouble(strZ);
        
        Point3d backHole = new Point3d();
        backHole.x = x;
        backHole.z = z;
        
        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }

    //end of addBPRegularIS10()

  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource "BPMicroIS7".
   */
  public void addBPMicroIS7(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPMicroIS7");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d frontHole = new Point3d();
        frontHole.x = x;
        frontHole.z = z;
        
        line = in.readLine().trim();
        tok = new StringTokenizer(line, ":");
        
        leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        x = Double.parseDouble(strX);
        
        rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        z = Double.parseDouble(strZ);
        
        Point3d backHole = new Point3d();
        backHole.x = x;
        backHole.z = z;
        
        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }

    //end of addBPMicroIS7()

  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource "BPRegularIS7".
   */
  public void addBPRegularIS7(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPRegularIS7");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d frontHole = new Point3d();
        frontHole.x = x;
        frontHole.z = z;
        
        line = in.readLine().trim();
        tok = new StringTokenizer(line, ":");
        
        leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        x = Double.parseDouble(strX);
        
        rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        z = Double.parseDouble(strZ);
        
        Point3d backHole = new Point3d();
        backHole.x = x;
        backHole.z = z;
        
        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }

    //end of addBPRegularIS7()

  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource "BPRegularS10".
   */
  public void addBPRegularS10(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPRegularS10");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d frontHole = new Point3d();
        frontHole.x = x;
        frontHole.z = z;
        
        line = in.readLine().trim();
        tok = new StringTokenizer(line, ":");
        
        leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        x = Double.parseDouble(strX);
        
        rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        z = Double.parseDouble(strZ);
        
        Point3d backHole = new Point3d();
        backHole.x = x;
        backHole.z = z;
        
        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }

    //end of addBPRegularS10()

  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource "BPRegularE".
   */
  public void addBPRegularE(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPRegularE");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d frontHole = new Point3d();
        frontHole.x = x;
        frontHole.z = z;
        
        line = in.readLine().trim();
        tok = new StringTokenizer(line, ":");
        
        leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        x = Double.parseDouble(strX);
        
        rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        z = Double.parseDouble(strZ);
        
        Point3d backHole = new Point3d();
        backHole.x = x;
        backHole.z = z;
        
        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }

    //end of addBPRegularE()

    /*
     * Loads the BP Regular E119 bracket positions into the frame.
     */
    public void addBPRegularE119( Frame frame ) {
        
        try {
            // The list is filled completely before it reaches the frame. Nothing is handed over
            // while reading is still in progress.
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // The name has no leading slash, so it resolves inside the shooter/model package next
            // to this class. If the resource is absent, the stream is null and building the reader
            // throws. The catch handles that and the frame keeps what it had.
            InputStream iStream = Frames.class.getResourceAsStream( "BPRegularE119" );
            // The bytes are decoded with the platform default charset.
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            // The first line holds the count after its "=", so "count = 4" gives numBPs 4. An
            // empty resource makes readLine return null and trim throw. A count of zero or less
            // skips every loop and sets an empty list on the frame.
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            // Only the text after the first "=" is used, and the label before it is ignored. With
            // no "=", indexOf gives -1, substring starts at 0 and the whole line goes to parseInt.
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                // Each line holds two fields split on ":". For example "x=12.5 : z=-3" gives x
                // 12.5 and z -3.0. A line with only one field throws NoSuchElementException, and
                // fields after the second are ignored. Repeated colons count as one separator, so
                // empty fields never appear.
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                // The trim is needed because the spaces around ":" and "=" stay in the tokens, and
                // parseDouble on a token with inner text left of the value would fail.
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                // Only x and z are read. The y coordinate keeps the zero set by the no-argument
                // Point3d constructor.
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                // If the file ends before this line, readLine returns null and trim throws, which
                // drops the whole load rather than just this pair.
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                // Both holes are added in the same step, so frontHoles and backHoles always have
                // equal length and stay index-aligned with liftingPoints.
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is called only after every line has parsed, so any failure above leaves the
            // frame's earlier bracket positions in place and never installs a partial list.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }

    /*
     * Loads the BP Standard E218 bracket positions into the frame.
     */
    public void addBPStandardE218( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPStandardE218" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }

    /*
     * Loads the BP Compact Y10SUB bracket positions into the frame.
     */
    public void addBPCompactY10SUB( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPCompactY10SUB" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }

    /*
     * Loads the BP Standard Y10 bracket positions into the frame.
     */
    public void addBPStandardY10( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPStandardY10" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }

    /*
     * Loads the BP Standard Y10SUB bracket positions into the frame.
     */
    public void addBPStandardY10SUB( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPStandardY10SUB" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }

    /*
     * Loads the BP Compact Y10K bracket positions into the frame.
     */
    public void addBPCompactY10K( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPCompactY10K" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }

    /*
     * Loads the BP Standard Y10K bracket positions into the frame.
     */
    public void addBPStandardY10K( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPStandardY10K" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }

  /**
   * Fills frame with the bracket positions listed in the BPInstallM8N resource. The file holds one
   * count line, then count lifting-point lines, then count pairs of front-hole and back-hole
   * lines. For a count of 3 that is 1 + 3 + 6 = 10 lines. Any exception during parsing is caught
   * below, and only its message is printed.
   */
  public void addBPInstallM8N (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();
        
        // The name has no leading slash, so it is resolved next to Frames in the shooter/model
        // package. A missing resource makes the reader setup fail, and that failure lands in the
        // catch below.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallM8N");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        // readLine returns null past the end of the stream, so a file shorter than the count
        // promises fails at trim with an exception.
        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        // Everything after the first "=" is the count, so "count = 3" gives 3. A line without "="
        // has indexOf -1, and the whole trimmed line is parsed instead. Integer.parseInt rejects
        // decimals such as "3.0". A count of zero or below skips every loop and sets an empty
        // list.
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        // One lifting point per bracket, read in bracket order, so list index i belongs to bracket
        // i.
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           // Each line is "name = x : name = z". Only the first two ":" tokens are read, and
           // anything after them is ignored. A line with no ":" has no second token, so nextToken
           // throws.
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           // Only the text after "=" matters, so the label in front of it is never checked. For
           // example, "x = 12.5" gives 12.5.
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           // Point3d starts at (0, 0, 0), and only x and z are set, so y stays 0 for every point
           // read here.
           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           // Front and back holes alternate line by line: the front-hole line comes first, then
           // the back-hole line of the same bracket. Swapping them in the file swaps them in every
           // BracketPosition.
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           // The second line of the pair is the back hole of the same bracket.
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           // Both holes are added together, so frontHoles and backHoles always have equal length.
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        // All three lists are the same length as numBPs here, and the BracketPosition for index i
        // combines entry i from each.
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // The frame is only changed after every line has parsed, so any exception before this
        // point leaves the frame's bracket positions untouched.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        // This prints only the exception message, which can be null for some exceptions.
        System.out.println(e.getMessage());
     }
  }

  /**
   * Same layout and rules as addBPInstallM8N, read from the BPInstallM8W resource.
   */
  public void addBPInstallM8W (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();
        
        // Resolved in the shooter/model package like the other BPInstall resources.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallM8W");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        // The first line is the bracket count. Text after its first "=" is parsed as an integer.
        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // Reached only when every line has parsed.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        System.out.println(e.getMessage());
     }
  }

  /**
   * Same layout and rules as addBPInstallM8N, read from the BPInstallMSUB resource.
   */
  public void addBPInstallMSUB (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();
        
        // Resolved in the shooter/model package like the other BPInstall resources.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallMSUB");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // Reached only when every line has parsed.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        System.out.println(e.getMessage());
     }
  }

  /**
   * Same layout and rules as addBPInstallM8N, read from the BPInstallS8N resource.
   */
  public void addBPInstallS8N (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();

        // Resolved in the shooter/model package like the other BPInstall resources.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallS8N");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // Reached only when every line has parsed.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        System.out.println(e.getMessage());
     }
  }

  /**
   * Same layout and rules as addBPInstallM8N, read from the BPInstallS8W resource.
   */
  public void addBPInstallS8W (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();

        // Resolved in the shooter/model package like the other BPInstall resources.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallS8W");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // Reached only when every line has parsed.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        System.out.println(e.getMessage());
     }
  }

  /**
   * Same layout and rules as addBPInstallM8N, read from the BPInstallSPSUB resource.
   */
  public void addBPInstallSPSUB (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();
        
        // Resolved in the shooter/model package like the other BPInstall resources.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallSPSUB");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // Reached only when every line has parsed.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        System.out.println(e.getMessage());
     }
  }
}
