package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import shooter.controller.MsgHandler;
import shooter.model.CabinetGroup;
import shooter.model.Sub;
import shooter.model.SubArray;

/**
 * Reads linked cabinet blocks from a text stream with one field per line. The mirror and symmetry
 * readers call each other, so one call can consume a chain of blocks.
 */
public class CabinetConfigUtil {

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

}
