/*
 * Provides shared Java 3D diffuse colours and Material presets, plus one AWT border colour, and
 * the lookups that connect them. getMaterial and getMatchingColor compare an input Color3f against
 * a fixed list of the named constants, one component at a time with exact float equality. On a
 * match they return a preset Material or a darker AWT colour; otherwise they return a material or
 * colour built from the input itself. getRoomColorIdx and getCabinetColorIdx run the same exact
 * comparison against the DesignRoomDataPanel and DesignCabinetConfigPanel palettes and return a
 * position. Every constant is static and shared, and Color3f and Material are mutable, so changing
 * one in place changes it for every user.
 */
package shooter.view;

import javax.media.j3d.Material;
import javax.vecmath.Color3f;

public class Colors
{
	// Diffuse colors
	public static final Color3f blackSpeaker = new Color3f(0.18275f, 0.17f,
			0.22525f);

	/**
	 * red, yellow, cyan, green, blue, magenta and blackSpeaker serve as exact-match keys in
	 * getMaterial, and all but blackSpeaker do so in getMatchingColor, so altering any component
	 * changes which inputs reach a preset.
	 */
	public static final Color3f red = new Color3f(0.75f, 0.00f, 0.00f);

	public static final Color3f green = new Color3f(0.10f, 0.85f, 0.10f);

	public static final Color3f blue = new Color3f(0.00f, 0.00f, 1.00f);

	public static final Color3f yellow = new Color3f(0.50100f, 0.50100f,
			0.00000f);

	public static final Color3f cyan = new Color3f(0.00f, 0.5098039f,
			0.5098039f);

	public static final Color3f magenta = new Color3f(0.50f, 0.00f, 0.50f);

	public static final Color3f white = new Color3f(1.00f, 1.00f, 1.00f);

	public static final Color3f black = new Color3f(0.00f, 0.00f, 0.00f);

	public static final Color3f lightGrey = new Color3f(0.65f, 0.65f, 0.65f);

	public static final Color3f grey = new Color3f(0.2f, 0.2f, 0.2f);

	public static final Color3f darkGreen = new Color3f(0.0f, 0.3f, 0.00f);

	public static final Color3f darkred = new Color3f(0.20f, 0.00f, 0.00f);

	public static final Color3f brown = new Color3f(0.35f, 0.29f, 0.00f);

	public static final Color3f darkBrown = new Color3f(0.15f, 0.10f, 0.00f);

	public static final Color3f darkYellow = new Color3f(0.300f, 0.30f, 0.0f);

	public static final Color3f darkBlue = new Color3f(0.0000f, 0.0000f, 0.30f);

	/**
	 * Unlike the Color3f constants, whose float components run from 0 to 1, this AWT colour takes
	 * integer components from 0 to 255.
	 */
	public static final java.awt.Color borderColor = new java.awt.Color(51,
			153, 255);
	
	public static final Color3f lightBlue = new Color3f(0.38431370f, 0.71764706f,1.0f);
	
	public static final Color3f orange = new Color3f(0.80f, 0.50f, 0.00f);

	// Emissive color defaults to black in the constructor, but is explicity set
	// for emphasis.
	public static final Material stageMat = new Material(new Color3f(brown),
			new Color3f(darkred), new Color3f(brown), new Color3f(
					Colors.white), 100.0f);

	/**
	 * Material arguments run ambient, emissive, diffuse, specular, shininess; the diffuse here is
	 * the blackSpeaker constant, which getMaterial maps back to this material.
	 */
	public static final Material blackSpeakerMat = new Material(new Color3f(
			0.05375f, 0.05f, 0.06625f), Colors.black, Colors.blackSpeaker,
			new Color3f(0.332741f, 0.328634f, 0.346435f), 15.0f);
	
	/**
	 * Shares ambient, emissive, specular and shininess with blackSpeakerMat and differs only in
	 * its diffuse colour.
	 */
	public static final Material speakerHighlightMatDaylight = new Material(new Color3f(
			0.05375f, 0.05f, 0.06625f), Colors.black, new Color3f(0.720f, 0.520f,0.040f),
			new Color3f(0.332741f, 0.328634f, 0.346435f), 15.0f);

	public static final Material speakerHighlightMat = new Material(new Color3f(
			0.24725f, 0.1995f, 0.0745f), Colors.black, new Color3f(0.751640f,
			0.606480f, 0.226480f), new Color3f(0.628281f, 0.555802f, 0.366065f),
			15.0f);

	public static final Material redMat = new Material(new Color3f(0.250f,
			0.000f, 0.00f), Colors.black, new Color3f(0.750f, 0.000f, 0.000f),
			new Color3f(0.700f, 0.600f, 0.600f), 100.0f);

	public static final Material cyanMat = new Material(new Color3f(0.00f,
			0.100f, 0.0600f), Colors.black, new Color3f(0.00f, 0.5098039f,
			0.5098039f), new Color3f(0.50196075f, 0.50196075f, 0.50196075f), 100.0f);

	public static final Material yellowMat = new Material(new Color3f(0.500f,
			0.500f, 0.000f), Colors.black, new Color3f(0.500f, 0.500f, 0.000f),
			new Color3f(0.500f, 0.500f, 0.500f), 100.0f);

	public static final Material greenMat = new Material(new Color3f(0.000f,
			0.250f, 0.000f), Colors.black, new Color3f(0.100f, 0.950f, 0.1000f),
			new Color3f(0.450f, 0.550f, 0.450f), 100.0f);

	public static final Material blueMat = new Material(new Color3f(0.000f,
			0.000f, 0.250f), Colors.black, new Color3f(0.000f, 0.000f, 0.900f),
			new Color3f(0.500f, 0.500f, 0.600f), 100.f);

	public static final Material whiteMat = new Material(new Color3f(0.700f,
			0.700f, 0.700f), Colors.black, new Color3f(0.550f, 0.550f, 0.550f),
			new Color3f(0.550f, 0.550f, 0.550f), 100.0f);

	public static final Material magentaMat = new Material(new Color3f(0.250f,
			0.000f, 0.250f), Colors.black, new Color3f(0.500f, 0.000f, 0.500f),
			new Color3f(0.600f, 0.500f, 0.600f), 100.0f);

	public static final Material darkGrayMat = new Material(new Color3f(0.1f,
			0.1f, 0.1f), Colors.black, new Color3f(0.1f, 0.1f, 0.1f),
			new Color3f(0.100f, 0.1f,0.1f), 100.0f);
	
	public static final Material grayMat = new Material(new Color3f(0.25f,
			0.25f, 0.25f), Colors.black, new Color3f(0.25f, 0.25f, 0.25f),
			new Color3f(0.250f, 0.250f,0.250f), 100.0f);
	
	public static final Material darkGreenMat = new Material(new Color3f(0.000f,
			0.250f, 0.000f), Colors.black, new Color3f(0.100f, 0.450f, 0.1000f),
			new Color3f(0.450f, 0.550f, 0.450f), 100.0f);
	
	/**
	 * Get a custom material for the given color
	 * 
	 * @param col
	 * @return custom material
	 */
	public static Material getCustomMaterial(Color3f col)
	{
		// Each call builds a new Material, and ambient and diffuse both take the input colour, so
		// for (0.3, 0.6, 0.9) both are that hue, with a fixed mid-grey specular and shininess 100.
		Material mat = new Material();

		mat.setAmbientColor(col);
		// A black emissive colour keeps the surface from glowing on its own, so its look comes
		// only from scene lighting.
		mat.setEmissiveColor(black);
		mat.setDiffuseColor(col);
		mat.setSpecularColor(new Color3f(0.50f, 0.50f, 0.50f));
		mat.setShininess(100.0f);

		return mat;
	}

	/**
	 * Get the matching material for the input color
	 * 
	 * @param inputColor
	 * @return matching material
	 */
	public static Material getMaterial(Color3f inputColor)
	{
		// Tests run in the order below, and the first exact match wins and returns the shared
		// preset instance. Anything else, including white, black and the remaining named
		// constants, gets a fresh material from getCustomMaterial. For example, (0.75, 0, 0)
		// returns redMat, while (0.75, 0, 0.001) yields a custom material with that ambient and
		// diffuse. A null input throws NullPointerException at the first field read.
		Material material = null;

		// Check for matching colors
		if (inputColor.x == blackSpeaker.x && inputColor.y == blackSpeaker.y
				&& inputColor.z == blackSpeaker.z)
		{
			material = blackSpeakerMat;
		}
		else if (inputColor.x == red.x && inputColor.y == red.y
				&& inputColor.z == red.z)
		{
			material = redMat;
		}
		else if (inputColor.x == yellow.x && inputColor.y == yellow.y
				&& inputColor.z == yellow.z)
		{
			material = yellowMat;
		}
		else if (inputColor.x == cyan.x && inputColor.y == cyan.y
				&& inputColor.z == cyan.z)
		{
			material = cyanMat;
		}
		else if (inputColor.x == green.x && inputColor.y == green.y
				&& inputColor.z == green.z)
		{
			material = greenMat;
		}
		else if (inputColor.x == blue.x && inputColor.y == blue.y
				&& inputColor.z == blue.z)
		{
			material = blueMat;
		}
		else if (inputColor.x == magenta.x && inputColor.y == magenta.y
				&& inputColor.z == magenta.z)
		{
			material = magentaMat;
		}
		else
		{
			// No matching color, so get a custom material
			material = getCustomMaterial(inputColor);
		}

		return material;
	}

	/**
	 * Get the matching java awt Color for the input java3d Color3f
	 * 
	 * @param inputColor
	 * @return java awt color
	 */
	public static java.awt.Color getMatchingColor(Color3f inputColor)
	{
		// Each of the six named colours maps to a fixed, darker AWT colour, for example red to
		// (110, 9, 27). Other inputs go through the float constructor, which scales by 255 and
		// rounds, so white becomes (255, 255, 255); it throws IllegalArgumentException for a
		// component outside 0 to 1.
		java.awt.Color color = null;

		// Check for matching colors
		if (inputColor.x == red.x && inputColor.y == red.y
				&& inputColor.z == red.z)
		{
			color = new java.awt.Color(110, 9, 27);
		}
		else if (inputColor.x == blue.x && inputColor.y == blue.y
				&& inputColor.z == blue.z)
		{
			color = new java.awt.Color(5, 5, 98);
		}
		else if (inputColor.x == cyan.x && inputColor.y == cyan.y
				&& inputColor.z == cyan.z)
		{
			color = new java.awt.Color(0, 37, 37);
		}
		else if (inputColor.x == green.x && inputColor.y == green.y
				&& inputColor.z == green.z)
		{
			color = new java.awt.Color(0, 102, 51);
		}
		else if (inputColor.x == yellow.x && inputColor.y == yellow.y
				&& inputColor.z == yellow.z)
		{
			color = new java.awt.Color(102, 102, 0);
		}
		else if (inputColor.x == magenta.x && inputColor.y == magenta.y
				&& inputColor.z == magenta.z)
		{
			color = new java.awt.Color(102, 0, 102);
		}
		else
		{
			// No matching color, so convert the input color directly
			color = new java.awt.Color(inputColor.x, inputColor.y, inputColor.z);
		}

		return color;
	}
	
	/**
	 * Get the matching room color from a given color 
	 * @param inputColor
	 * @return index of the matching room color, or -1 if none matches
	 */
	public static int getRoomColorIdx(Color3f inputColor) {
		
		// Linear scan with exact float equality. The break makes the lowest position win if the
		// palette holds duplicates, and an empty palette or no match leaves -1.
		Color3f color = null;
		
		int idx =-1;
		int numColors = DesignRoomDataPanel.colors.length;
		
		for(int i=0;i<numColors;i++) {
			color = DesignRoomDataPanel.colors[i];
			
			if (color.x == inputColor.x && color.y == inputColor.y
					&& color.z == inputColor.z) {
				
				idx = i;
				break;
			}
		}
		
		return idx;
	}
	
	/**
	 * Get the matching cabinet color from a given color 
	 * @param inputColor
	 * @return index of the matching cabinet color, or -1 if none matches
	 */
	public static int getCabinetColorIdx(Color3f inputColor) {
		
		// Same search as getRoomColorIdx, against the cabinet palette; an input equal only to
		// entry 2 returns 2.
		Color3f color = null;
		
		int idx =-1;
		int numColors = DesignCabinetConfigPanel.colors.length;
		
		for(int i=0;i<numColors;i++) {
			color = DesignCabinetConfigPanel.colors[i];
			
			if (color.x == inputColor.x && color.y == inputColor.y
					&& color.z == inputColor.z) {
				
				idx = i;
				break;
			}
		}
		
		return idx;
	}
}
