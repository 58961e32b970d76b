package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.CabinetGroup;
import shooter.model.Sub;
import shooter.model.SubArray;

/**
 * Parses sub array cabinets from a structure file reader, one field per line in a fixed order, and
 * adds each cabinet and its linked mirror and symmetry cabinets to the group. Every read consumes
 * exactly one line, so adding, dropping or reordering a field here must match the file line for
 * line. A missing line makes readLine return null, and the trim call then throws.
 */
public class ImportAryUtil {

    // ******************************************** Read SubArrays and add them to the Cabinet Group List ***********************************
    // Read SubArray Cabinet Information from the Structure File, add this information to a SubArray Cabinet and add the Cabinet to the Group of Cabinets .. return the number of Mirror & Symmetry cabinets read along with it
    public static int readSubArray(BufferedReader in, String cabinetName, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {

        // The returned count covers only the mirror and symmetry cabinets read after this one, not
        // the main cabinet itself. For example, a mirror whose own symmetry is set, plus a
        // symmetry with no mirror, returns 3. The cabinet name is used as given, with no duplicate
        // check, unlike mirror and symmetry names.
        int mirrorsReadCount = 0;
        int parenOpenIdx;
        int parenEndIdx;

        // Read the cabinet color
        String line = in.readLine().trim(); // Cabinet Color
        // The color is optional in form: unless both parentheses are present, the default black
        // speaker color is kept.
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        // A new Color3f is built from the default's components, so the parsed values below never
        // overwrite the shared default.
        javax.vecmath.Color3f cabinetColor = new javax.vecmath.Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);

        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
            String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);

            // At least three comma separated numbers are needed inside the parentheses; fewer
            // throws NoSuchElementException, and extras are ignored. StringTokenizer skips empty
            // tokens, so "(1,,0,0)" still yields 1, 0, 0.
            StringTokenizer tok = new StringTokenizer(strColor, ",");
            String x, y, z;
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();

            cabinetColor.x = Float.parseFloat(x);
            cabinetColor.y = Float.parseFloat(y);
            cabinetColor.z = Float.parseFloat(z);

        }

        // Read Activated Flag
        line = in.readLine().trim();    // Look Activated
        // If a line has no '=', indexOf gives -1 and substring starts at 0, so the whole trimmed
        // line becomes the value instead of failing. The same holds for every key = value read
        // below.
        int equalIdx = line.indexOf("=");
        String strActivated = line.substring(equalIdx + 1, line.length()).trim();
        // Activated defaults to false and only "true", in any case, turns it on. The flags below
        // work the other way round: they stay true unless the value is "false", so a garbled flag
        // value reads as true.
        boolean activated = false;
        if (strActivated.equalsIgnoreCase("true")) {
            activated = true;
        }

        // Read Installation Type
        line = in.readLine().trim();    // Look installationType
        equalIdx = line.indexOf("=");
        String installationType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Type
        line = in.readLine().trim();    // Read boxType
        equalIdx = line.indexOf("=");
        String boxType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Preset If Available
        line = in.readLine().trim();
        String boxPreset = "";
        // The preset line is optional. When this line is not a preset, it is already the number of
        // boxes line, so only the preset branch advances the reader. The prefix must be exactly
        // "boxPreset =" after trimming. Any other spelling is taken as the box count, and parseInt
        // then throws.
        if (line.startsWith("boxPreset =")) {
            // Read Box Preset
            equalIdx = line.indexOf("=");             // Read the Preset Information
            boxPreset = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();
        }

        // Read Number Of Boxes
        equalIdx = line.indexOf("=");               // Read the numboxes Information
        String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
        // A non-integer count throws NumberFormatException, and this cabinet is never added to the
        // group.
        int numBoxes = Integer.parseInt(strNumBoxes);

        // Read isSpan Set flag
        line = in.readLine().trim();        // Look isSpanSet
        equalIdx = line.indexOf("=");
        String strIsSpanSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpanSet = true;
        if (strIsSpanSet.equalsIgnoreCase("false")) {
            isSpanSet = false;
        }

        // Read Span
        line = in.readLine().trim();    // Look Span
        equalIdx = line.indexOf("=");
        String strSpan = line.substring(equalIdx + 1, line.length()).trim();
        // Span and space stay in the file's units here; any conversion happens only after the
        // cabinet is built.
        double span = Double.parseDouble(strSpan);

        // Read isSpaceSet flag
        line = in.readLine().trim();        // Look isSpaceSet
        equalIdx = line.indexOf("=");
        String strIsSpaceSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpaceSet = true;
        if (strIsSpaceSet.equalsIgnoreCase("false")) {
            isSpaceSet = false;
        }

        // Read Space
        line = in.readLine().trim();    // Look Space Information
        equalIdx = line.indexOf("=");
        String strSpace = line.substring(equalIdx + 1, line.length()).trim();
        double space = Double.parseDouble(strSpace);

        // Read isCentered flag
        line = in.readLine().trim();        // Look isCentered
        equalIdx = line.indexOf("=");
        String strIsCentered = line.substring(equalIdx + 1, line.length()).trim();
        boolean isCentered = true;
        if (strIsCentered.equalsIgnoreCase("false")) {
            isCentered = false;
        }

        // Read Selected Sub Name
        line = in.readLine().trim();        // Look selectedSub Name
        equalIdx = line.indexOf("=");
        String selectedSubName = line.substring(equalIdx + 1, line.length()).trim();

        // Read hasMirror flag
        line = in.readLine().trim();        // Look hasMirror
        equalIdx = line.indexOf("=");
        String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirror = true;
        if (strHasMirror.equalsIgnoreCase("false")) {
            hasMirror = false;
        }

        // Read  hasSymmetry flag
        line = in.readLine().trim();            // Look hasSymmetry
        equalIdx = line.indexOf("=");
        String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasSymmetry = true;
        if (strHasSymmetry.equalsIgnoreCase("false")) {
            hasSymmetry = false;
        }

        // Read isMirror flag
        line = in.readLine().trim();    // Look isMirror
        equalIdx = line.indexOf("=");
        String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirror = true;
        if (strIsMirror.equalsIgnoreCase("false")) {
            isMirror = false;
        }

        // Read isSymmetry flag
        line = in.readLine().trim();    // Look isSymmetry
        equalIdx = line.indexOf("=");
        String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSymmetry = true;
        if (strIsSymmetry.equalsIgnoreCase("false")) {
            isSymmetry = false;
        }

        // ---------------------------- Read Columns -----------------------------------
        line = in.readLine().trim();        // Look Number Of Columns
        equalIdx = line.indexOf("=");
        String strNumColumns = line.substring(equalIdx + 1, line.length()).trim();
        int numColumns = Integer.parseInt(strNumColumns);

        // Read the Enclosures List Information
        List<Sub> subList = new ArrayList<>();
        // addColumns consumes the column lines from the same reader. It must run here, between the
        // column count and any mirror or symmetry block that follows in the file.
        CabinetConfigUtil.addColumns(in, numColumns, group.getName(), cabinetName, subList);    // Number of columns in this sub configuration

        // ---------------------------end of Columns  -----------------------------------
        // Construct the SubArray Cabinet
        SubArray subArray = new SubArray(cabinetName, group.getName(), activated);
        subArray.setColor(cabinetColor);
        subArray.setActivated(activated);
        subArray.setInstallationType(installationType);

        // Set Box Type & Preset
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


        // ---------------------------------------------------------------------------
        // Check if Reference System from Structure File differs from current project reference system
        if (!unit.equalsIgnoreCase(Main.unit)) {
            // Convert Dimensions Units
            if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                // Conversion runs before the recomputation below, so reference points, box fields,
                // center of gravity and frame data come from dimensions already in project units.
                // When the file and project units match, none of this block runs.
                subArray.convertMetersToFeet();
            } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                // If the units differ but match neither pair, nothing is converted, yet the
                // recomputation below still runs.
                subArray.convertFeetToMeters();
            }

            // Set the cabinet Reference Location
            Util.setReferencePoints(subArray);

            // Set Cabinet Box Fields (with appropriate Units)
            Util.setBoxFields(subArray);

            // Compute SubArray COG
            Util.computeCenterOfGravity(subArray);

            // Update Data Matrix for accuracy checking on the Cabinet
            Util.updateFrameData(subArray);
        }



        // ---------------------------------------------------------------------------
        // Add Cabinet To The Group of Cabinets
        group.addCabinet(subArray);

        // Draw this Cabinet
        if (drawCabinet) {
            MsgHandler.getHandler().drawCabinet(subArray);
        }

        // Read Mirror
        if (hasMirror) {
            // The main cabinet is already in the group at this point, so a mirror or symmetry with
            // the same name gets a numbered suffix. A mirror block, when present, always comes
            // before the symmetry block in the file.
            mirrorsReadCount += readSubArrayMirror(in, subArray, group, drawCabinet, unit);
        }

        // Read Symmetry
        if (hasSymmetry) {
            mirrorsReadCount += readSubArraySymmetry(in, subArray, group, drawCabinet, unit);
        }



        return mirrorsReadCount;
    }

    /**
     * Reads a mirror block: a header line skipped without checking, then name and cabinet type,
     * then the same fields as the main cabinet with the preset key "Preset =". Returns 1 for this
     * mirror plus whatever its nested symmetry returns. Only hasSymmetry is followed here; the
     * mirror's hasMirror is stored, but no further mirror block is read for it.
     */
    public static int readSubArrayMirror(BufferedReader in, SubArray subArray, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {

        int readCount = 0;
        int parenOpenIdx;
        int parenEndIdx;

        // Mirror Code
        String line = in.readLine().trim();         // Skip the Mirror header line
        line = in.readLine().trim();                // Read Name
        int equalIdx = line.indexOf("=");
        String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

        // If the name already exists, append a numeric suffix to the cabinet name
        boolean duplicateExists = group.exists(cabinetName);

        // Suffixes always build on the base name. If "Front" is taken the result is "Front_1", and
        // if that is taken too, "Front_2", never "Front_1_1". The loop stops at the first name
        // group.exists reports as free.
        String baseCabinetName = cabinetName;
        int counter = 1;

        // Generate the name
        while (duplicateExists) {

            cabinetName = baseCabinetName + "_" + counter;
            duplicateExists = group.exists(cabinetName);

            counter++;
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String cabinetType = line.substring(equalIdx + 1, line.length()).trim();

        // Read the cabinet color
        line = in.readLine().trim(); // Cabinet Color
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        javax.vecmath.Color3f cabinetColor = new javax.vecmath.Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);

        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
            String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);

            StringTokenizer tok = new StringTokenizer(strColor, ",");
            String x, y, z;
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();

            cabinetColor.x = Float.parseFloat(x);
            cabinetColor.y = Float.parseFloat(y);
            cabinetColor.z = Float.parseFloat(z);

        }

        // Read Activated Flag
        line = in.readLine().trim();    // Look Activated
        equalIdx = line.indexOf("=");
        String strActivated = line.substring(equalIdx + 1, line.length()).trim();
        boolean activated = false;
        if (strActivated.equalsIgnoreCase("true")) {
            activated = true;
        }

        // Read Installation Type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String installationType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String boxType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Preset If Available
        line = in.readLine().trim();
        String preset = "";
        // The key here is "Preset =", not the "boxPreset =" used for the main cabinet; a
        // "boxPreset =" line would be parsed as the box count.
        if (line.startsWith("Preset =")) {
            equalIdx = line.indexOf("=");
            preset = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();
        }

        // Read Number Of Boxes
        equalIdx = line.indexOf("=");               // Read the numboxes Information
        String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
        int numBoxes = Integer.parseInt(strNumBoxes);

        // Read isSpan Set flag
        line = in.readLine().trim();        // Look isSpanSet
        equalIdx = line.indexOf("=");
        String strIsSpanSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpanSet = true;
        if (strIsSpanSet.equalsIgnoreCase("false")) {
            isSpanSet = false;
        }

        // Read Span
        line = in.readLine().trim();    // Look Span
        equalIdx = line.indexOf("=");
        String strSpan = line.substring(equalIdx + 1, line.length()).trim();
        double span = Double.parseDouble(strSpan);

        // Read isSpaceSet flag
        line = in.readLine().trim();        // Look isSpaceSet
        equalIdx = line.indexOf("=");
        String strIsSpaceSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpaceSet = true;
        if (strIsSpaceSet.equalsIgnoreCase("false")) {
            isSpaceSet = false;
        }

        // Read Space
        line = in.readLine().trim();    // Look Space Information
        equalIdx = line.indexOf("=");
        String strSpace = line.substring(equalIdx + 1, line.length()).trim();
        double space = Double.parseDouble(strSpace);

        // Read isCentered flag
        line = in.readLine().trim();        // Look isCentered
        equalIdx = line.indexOf("=");
        String strIsCentered = line.substring(equalIdx + 1, line.length()).trim();
        boolean isCentered = true;
        if (strIsCentered.equalsIgnoreCase("false")) {
            isCentered = false;
        }

        // Read Selected Sub Name
        line = in.readLine().trim();        // Look selectedSub Name
        equalIdx = line.indexOf("=");
        String selectedSubName = line.substring(equalIdx + 1, line.length()).trim();

        // Read hasMirror flag
        line = in.readLine().trim();        // Look hasMirror
        equalIdx = line.indexOf("=");
        String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirror = true;
        if (strHasMirror.equalsIgnoreCase("false")) {
            hasMirror = false;
        }

        // Read  hasSymmetry flag
        line = in.readLine().trim();            // Look hasSymmetry
        equalIdx = line.indexOf("=");
        String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasSymmetry = true;
        if (strHasSymmetry.equalsIgnoreCase("false")) {
            hasSymmetry = false;
        }

        // Read isMirror flag
        line = in.readLine().trim();    // Look isMirror
        equalIdx = line.indexOf("=");
        String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirror = true;
        if (strIsMirror.equalsIgnoreCase("false")) {
            isMirror = false;
        }

        // Read isSymmetry flag
        line = in.readLine().trim();    // Look isSymmetry
        equalIdx = line.indexOf("=");
        String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSymmetry = true;
        if (strIsSymmetry.equalsIgnoreCase("false")) {
            isSymmetry = false;
        }

        // ---------------------------- Read Columns -----------------------------------
        line = in.readLine().trim();        // Look Number Of Columns
        equalIdx = line.indexOf("=");
        String strNumColumns = line.substring(equalIdx + 1, line.length()).trim();
        int numColumns = Integer.parseInt(strNumColumns);

        // Read the Enclosures List Information
        List<Sub> subList = new ArrayList<>();
        // The possibly suffixed name goes to addColumns, so the subs carry the name the cabinet is
        // stored under.
        CabinetConfigUtil.addColumns(in, numColumns, group.getName(), cabinetName, subList);    // Number of columns in this sub configuration

        // ---------------------------end of Columns  -----------------------------------
        // Construct the Mirror
        SubArray mirror = new SubArray(cabinetName, group.getName(), activated);
        mirror.setCabinetType(cabinetType);
        mirror.setColor(cabinetColor);
        mirror.setActivated(activated);
        mirror.setInstallationType(installationType);

        // Set Box Type & Preset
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


        // ---------------------------------------------------------------------------
        mirror.setSubList(subList);


        // ---------------------------------------------------------------------------


        // Set the Mirror for the Main Cabinet and Set the Main Cabinet as its Mirror
        mirror.setMirror(subArray);
        // The link is two-way and is made before unit conversion and before the mirror enters the
        // group.
        subArray.setMirror(mirror);


        // ---------------------------------------------------------------------------
        // Check if Reference System from Structure File differs from current project reference system
        if (!unit.equalsIgnoreCase(Main.unit)) {
            // Convert Dimensions Units
            if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                mirror.convertMetersToFeet();
            } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                mirror.convertFeetToMeters();
            }
            // Set the cabinet Reference Location
            Util.setReferencePoints(mirror);

            // Set Cabinet Box Fields (with appropriate Units)
            Util.setBoxFields(mirror);

            // Compute SubArray COG
            Util.computeCenterOfGravity(mirror);

            // Update Data Matrix for accuracy checking on the Cabinet
            Util.updateFrameData(mirror);
        }

        // ---------------------------------------------------------------------------
        // Add Cabinet To The Group of Cabinets
        group.addCabinet(mirror);

        // Draw this Mirrored Cabinet
        if (drawCabinet) {
            MsgHandler.getHandler().drawCabinet(mirror);
        }
        // Counts this mirror itself; a nested symmetry adds its own count.
        readCount++;

        // Read Symmetry
        if (hasSymmetry) {
            // Mirror and symmetry readers call each other, so nesting ends only at the first block
            // whose flag is "false". If every block sets the flag, reading recurses until the
            // reader runs out of lines.
            readCount += readSubArraySymmetry(in, mirror, group, drawCabinet, unit);
        }



        return readCount;
    }

    /**
     * Reads a symmetry block laid out like a mirror block: skipped header, name, cabinet type,
     * then the cabinet fields with the preset key "Preset =". Returns 1 for this symmetry plus
     * whatever its nested mirror returns. Only hasMirror is followed here; hasSymmetry is stored,
     * but no further symmetry block is read for it.
     */
    public static int readSubArraySymmetry(BufferedReader in, SubArray subArray, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {

        int readCount = 0;
        int parenOpenIdx;
        int parenEndIdx;

        // Symmetry Code
        String line = in.readLine().trim();         // Skip the Symmetry header line
        line = in.readLine().trim();                // Read Name
        int equalIdx = line.indexOf("=");
        String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

        // If the name already exists, append a numeric suffix to the cabinet name
        boolean duplicateExists = group.exists(cabinetName);

        // Same suffix rule as for mirrors: base name plus "_1", "_2" and so on, up to the first
        // free name.
        String baseCabinetName = cabinetName;
        int counter = 1;

        // Generate the name
        while (duplicateExists) {

            cabinetName = baseCabinetName + "_" + counter;
            duplicateExists = group.exists(cabinetName);

            counter++;
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String cabinetType = line.substring(equalIdx + 1, line.length()).trim();

        // Read the cabinet color
        line = in.readLine().trim(); // Cabinet Color
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        javax.vecmath.Color3f cabinetColor = new javax.vecmath.Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);

        if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
            String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);

            StringTokenizer tok = new StringTokenizer(strColor, ",");
            String x, y, z;
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();

            cabinetColor.x = Float.parseFloat(x);
            cabinetColor.y = Float.parseFloat(y);
            cabinetColor.z = Float.parseFloat(z);

        }

        // Read Activated Flag
        line = in.readLine().trim();    // Look Activated
        equalIdx = line.indexOf("=");
        String strActivated = line.substring(equalIdx + 1, line.length()).trim();
        boolean activated = false;
        if (strActivated.equalsIgnoreCase("true")) {
            activated = true;
        }

        // Read Installation Type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String installationType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String boxType = line.substring(equalIdx + 1, line.length()).trim();

        // Read Box Preset If Available
        line = in.readLine().trim();
        String preset = "";
        if (line.startsWith("Preset =")) {
            equalIdx = line.indexOf("=");
            preset = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();
        }

        // Read Number Of Boxes
        equalIdx = line.indexOf("=");               // Read the numboxes Information
        String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
        int numBoxes = Integer.parseInt(strNumBoxes);

        // Read isSpan Set flag
        line = in.readLine().trim();        // Look isSpanSet
        equalIdx = line.indexOf("=");
        String strIsSpanSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpanSet = true;
        if (strIsSpanSet.equalsIgnoreCase("false")) {
            isSpanSet = false;
        }

        // Read Span
        line = in.readLine().trim();    // Look Span
        equalIdx = line.indexOf("=");
        String strSpan = line.substring(equalIdx + 1, line.length()).trim();
        double span = Double.parseDouble(strSpan);

        // Read isSpaceSet flag
        line = in.readLine().trim();        // Look isSpaceSet
        equalIdx = line.indexOf("=");
        String strIsSpaceSet = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSpaceSet = true;
        if (strIsSpaceSet.equalsIgnoreCase("false")) {
            isSpaceSet = false;
        }

        // Read Space
        line = in.readLine().trim();    // Look Space Information
        equalIdx = line.indexOf("=");
        String strSpace = line.substring(equalIdx + 1, line.length()).trim();
        double space = Double.parseDouble(strSpace);

        // Read isCentered flag
        line = in.readLine().trim();        // Look isCentered
        equalIdx = line.indexOf("=");
        String strIsCentered = line.substring(equalIdx + 1, line.length()).trim();
        boolean isCentered = true;
        if (strIsCentered.equalsIgnoreCase("false")) {
            isCentered = false;
        }

        // Read Selected Sub Name
        line = in.readLine().trim();        // Look selectedSub Name
        equalIdx = line.indexOf("=");
        String selectedSubName = line.substring(equalIdx + 1, line.length()).trim();

        // Read hasMirror flag
        line = in.readLine().trim();        // Look hasMirror
        equalIdx = line.indexOf("=");
        String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirror = true;
        if (strHasMirror.equalsIgnoreCase("false")) {
            hasMirror = false;
        }

        // Read  hasSymmetry flag
        line = in.readLine().trim();            // Look hasSymmetry
        equalIdx = line.indexOf("=");
        String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasSymmetry = true;
        if (strHasSymmetry.equalsIgnoreCase("false")) {
            hasSymmetry = false;
        }

        // Read isMirror flag
        line = in.readLine().trim();    // Look isMirror
        equalIdx = line.indexOf("=");
        String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirror = true;
        if (strIsMirror.equalsIgnoreCase("false")) {
            isMirror = false;
        }

        // Read isSymmetry flag
        line = in.readLine().trim();    // Look isSymmetry
        equalIdx = line.indexOf("=");
        String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSymmetry = true;
        if (strIsSymmetry.equalsIgnoreCase("false")) {
            isSymmetry = false;
        }

        // ---------------------------- Read Columns -----------------------------------
        line = in.readLine().trim();        // Look Number Of Columns
        equalIdx = line.indexOf("=");
        String strNumColumns = line.substring(equalIdx + 1, line.length()).trim();
        int numColumns = Integer.parseInt(strNumColumns);

        // Read the Enclosures List Information
        List<Sub> subList = new ArrayList<>();
        // The possibly suffixed name goes to addColumns, so the subs carry the name the cabinet is
        // stored under.
        CabinetConfigUtil.addColumns(in, numColumns, group.getName(), cabinetName, subList);    // Number of columns in this sub configuration

        // ---------------------------end of Columns  -----------------------------------
        // Construct the Symmetry
        SubArray symmetry = new SubArray(cabinetName, group.getName(), activated);
        symmetry.setCabinetType(cabinetType);
        symmetry.setColor(cabinetColor);
        symmetry.setActivated(activated);
        symmetry.setInstallationType(installationType);

        // Set Box Type & Preset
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


        // ---------------------------------------------------------------------------
        symmetry.setSubList(subList);

        // ---------------------------------------------------------------------------

        symmetry.setSymmetry(subArray);
        // The link is two-way and is made before unit conversion and before the symmetry enters
        // the group.
        subArray.setSymmetry(symmetry);


        // Check if Reference System from Structure File differs from current project reference system
        if (!unit.equalsIgnoreCase(Main.unit)) {
            // Convert Dimensions Units
            if (unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                symmetry.convertMetersToFeet();
            } else if (unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
                symmetry.convertFeetToMeters();
            }

            // Set the cabinet Reference Location
            Util.setReferencePoints(symmetry);

            // Set Cabinet Box Fields (with appropriate Units)
            Util.setBoxFields(symmetry);

            // Compute SubArray COG
            Util.computeCenterOfGravity(symmetry);

            // Update Data Matrix for accuracy checking on the Cabinet
            Util.updateFrameData(symmetry);
        }



        // ---------------------------------------------------------------------------
        // Add Cabinet To The Group of Cabinets
        group.addCabinet(symmetry);

        // Draw this Cabinet
        if (drawCabinet) {
            MsgHandler.getHandler().drawCabinet(symmetry);
        }
        // Counts this symmetry itself; a nested mirror adds its own count.
        readCount++;

        // Read Mirror
        if (hasMirror) {
            readCount += readSubArrayMirror(in, symmetry, group, drawCabinet, unit);
        }


        return readCount;
    }
}
