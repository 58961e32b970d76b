/*
 * Builds a colour table for each supported dB range once, at class load, and maps SPL values to
 * colours from those tables. Each table has range+1 entries, running from the minColor shade at
 * index 0 through midColor at the midpoint to maxColor at index range. getSPLColor offsets a value
 * against the rounded-up maximum to pick an entry, using Colors.blue below the table and
 * Colors.red above it.
 */
package shooter.view;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Color3f;

public class SPLColor {

	/**
	 * Keys are the range as a decimal string, for example "12", and each value holds range+1
	 * colours.
	 */
	public static Map<String, Color3f[] > splColorsMap = new HashMap<String, Color3f[] >();
	
	// colors are packed with red in the low byte, green in the second and blue in the third
	private static int maxColor = 255; // red
	private static int minColor = 32768; // green
	private static int midColor = 65535;// yellow

	static {
		initSPLColors();
	}

	// maxAmpVal is the max SPL value,
	// rangeFromMax selects the color table in splColorsMap
	public static Color3f getSPLColor(double maxAmpVal, double ampVal, int rangeFromMax) {
		// Worked example: a maximum of 100.4 with range 12 gives graphMin 101-12 = 89, and an
		// amplitude of 95.6 rounds to 96 and selects index 7. Values rounding below 89 give blue,
		// and values rounding above 101 give red.
		int graphMin = (int) Math.ceil(maxAmpVal) - rangeFromMax;
		int colorIdx = (int) Math.round(ampVal) - graphMin;
		// rangeFromMax must be one of the six ranges built in initSPLColors for this lookup to
		// find a table.
		Color3f[] splColors = splColorsMap.get(""+rangeFromMax);
		if (colorIdx < 0) {
			return Colors.blue;
		}
		if (colorIdx >= splColors.length) {
			return Colors.red;
		}
		return splColors[colorIdx];
	}

	public static void initSPLColors() {

		initSPLBarColor(6);
		initSPLBarColor(12);
		initSPLBarColor(18);
		initSPLBarColor(24);
		initSPLBarColor(30);
		initSPLBarColor(60);

	}

	public static void initSPLBarColor (int range) {
		 
		// For range 6 the midpoint is 3. The first loop fills indexes 3 down to 0 and the second
		// fills 6 down to 3, so index 3 is written twice and keeps the second loop's value.
		int midPoint = range/2 ;
		Color3f[] splColors = new Color3f[range+1];
		double rUnit,gUnit,bUnit;
		
		// lower half: gradient from minColor up to midColor
		rUnit = (double) ((midColor & 0xff) - (minColor & 0xff)) / midPoint; 
		// Masking with ~0xff00ff keeps the second byte and dividing by 256 shifts it down; ~0xffff
		// with 65536 does the same for the third byte. Each unit is the change per step between
		// the two end colours; for example, red rises by 255/3 = 85 per step for range 6.
		gUnit = (double) ((midColor & ~0xff00ff) / 256 - (minColor & ~0xff00ff) / 256) / midPoint;
		bUnit = (double) ((midColor & ~0xffff) / 65536 - (minColor & ~0xffff) / 65536) / midPoint;
		
		for (int i = midPoint; i>=0; i--) {
			
			Color3f color = new Color3f();

			double red = midColor & 0xff;
			double green = (midColor & ~0xff00ff) / 256; 
			double blue = (midColor & ~0xffff) / 65536; 
			
			// Colours are computed backwards from the upper end colour: step i lies (midPoint - i)
			// units below it, is floored and clamped at 0, and is then scaled to 0..1 for Color3f.
			red = Math.floor( red - (midPoint-i) * rUnit);
			green = Math.floor( green - (midPoint-i) * gUnit);
			blue = Math.floor( blue - (midPoint-i) * bUnit);
			if (red < 0) red = 0;
			if (green < 0) green = 0;
			if (blue < 0) blue = 0;
			
			color.x = ((float) red) / 255;
			color.y = ((float) green) / 255;
			color.z = ((float) blue) / 255;
			
			splColors[i]= color;
		}

		// upper half: gradient from midColor up to maxColor
		rUnit = (double) ((maxColor & 0xff) - (midColor & 0xff)) / midPoint;
		// Here green's unit is negative, so stepping down from maxColor raises green. For range 6,
		// the midpoint entry gets green 0 + 3*85 = 255 alongside red 255.
		gUnit = (double) ((maxColor & ~0xff00ff) / 256 - (midColor & ~0xff00ff) / 256) / midPoint;
		bUnit = (double) ((maxColor & ~0xffff) / 65536 - (midColor & ~0xffff) / 65536) / midPoint;
		
		for (int i = midPoint; i>=0; i--) {
			
			Color3f color = new Color3f();
			
			double red = maxColor & 0xff;
			double green = (maxColor & ~0xff00ff) / 256; 
			double blue = (maxColor & ~0xffff) / 65536; 
			
			red = Math.floor( red - (midPoint-i) * rUnit);
			green = Math.floor( green - (midPoint-i) * gUnit);
			blue = Math.floor( blue - (midPoint-i) * bUnit);

			if (red < 0) red = 0;
			if (green < 0) green = 0;
			if (blue < 0) blue = 0;
			
			color.x = ((float) red) / 255;
			color.y = ((float) green) / 255;
			color.z = ((float) blue) / 255;
		
			// midPoint+i maps i, running from midPoint down to 0, onto indexes range down to
			// midPoint.
			splColors[midPoint+i]= color;
		}
		
		String str = ""+range;
		// Building the same range again replaces its table in the map.
		splColorsMap.put(str, splColors);
		
	}
	
}
