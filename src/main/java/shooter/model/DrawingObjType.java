/*
 * String constants naming drawing object kinds. DrawingObj compares its type against them with
 * equals, so matches depend on the text values and not on which field holds them.
 */
package shooter.model;

public class DrawingObjType {
	
	/**
	 * Fields are public static but not final, so any code can reassign them, and a reassignment
	 * changes what later equals checks match.
	 */
	public static String BLOCK_CUBE = "Block Cube";
	public static String BLOCK_TUBE = "Block TUBE";
	public static String IPN = "IPN";
	public static String LIFTING_BRACKET = "Lifting Bracket";
	public static String LIFTING_BRACKET_S10 = "Lifting Bracket S10";
	
	public static String HANGING_BRACKET = "Hanging Bracket";
	
	public static String STACKING_BRACKET = "Stacking Bracket";
	public static String SLIDING_BRACKET_S8 = "Sliding Bracket S8";
	public static String SLIDING_BRACKET_S10 = "Sliding Bracket S10";
	public static String SLIDING_BRACKET_IS7 = "Sliding Bracket IS7";
	public static String SLIDING_BRACKET_IS10 = "Sliding Bracket IS10";
	public static String LIFTING_BRACKET_S8 = "Lifting Bracket S8";
	
	
	public static String LIFTING_BRACKET_INSTALLATION = "Lifting Bracket Installation";
	public static String CATCH_SIDE_BAR = "CATCH_SIDE_BAR";
	
	public static String LIFTING_BRACKET_FOR_ADJUSTABLE_S10 = "Lefting Bracket For Adjustable Frame S10";
	public static String LIFTING_BRACKET_FOR_ADJUSTABLE_IS10 = "Lefting Bracket For Adjustable Frame IS10";
	public static String LIFTING_BRACKET_FOR_ADJUSTABLE_IS7 = "Lefting Bracket For Adjustable Frame IS7";
	
	/**
	 * This is the one constant given special handling in the shown code: DrawingObj records a
	 * defaultPosition for it.
	 */
	public static String BEAM_PLATE_S10 = "Beam Plate S10";
	
}
