/*
 * Builds a table of speaker box specifications keyed by "name:preset". The data is parsed from
 * line-based "Label = value" text, which comes either from AES-encrypted files in the working
 * directory or from resources shipped with the classes. The constructor runs once for the static
 * instance during class initialisation. It must create every BoxSpec from box data before reading
 * connection angles, because the angle readers fetch those BoxSpec objects and fill their angle
 * and gap maps. Later static calls use that shared instance to derive per-band directivity
 * arguments and to attach tabulated horizontal and vertical directivity values. Points in every
 * format are written "(x, y, z)".
 */
package shooter.model;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.Key;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JOptionPane;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.model.ca.CAFiles;
import shooter.model.hd.HDFiles;
import shooter.model.vd.VDFiles;

/**
 * Holds the name:preset map and the single shared instance. Any exception during construction ends
 * the process, so an instance that returns from its constructor has read both a box data source
 * and a connection angles source.
 */
public class BoxSpecs {
  /**
   * Decrypts the whole file in memory and passes the plain text to readConnectionAnglesImpl1,
   * which parses the same record layout as the bundled connection-angle resources. The decrypted
   * text is closed here, not by the parser.
   */
  public void readConnectionAnglesFile(File inputFile) throws Exception {
    // The key bytes come from this literal in the platform default charset. AES accepts only 16,
    // 24 or 32 key bytes, so a literal of another length still builds a SecretKeySpec but makes
    // cipher.init throw InvalidKeyException.
    String key = "PLACEHOLDER_KEY!"; //16 Chars or Bytes need for AES Key
    Key secretKey = new SecretKeySpec(key.getBytes(), "AES");
    // The bare "AES" transformation takes the provider's default mode and padding, so the file
    // must have been encrypted with that same transformation and this key.
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.DECRYPT_MODE,secretKey);

    FileInputStream inputStream = new FileInputStream(inputFile);
    // The buffer is sized from the file length cast to int, and the whole file is held in memory
    // before decryption.
    byte[] inputBytes = new byte[(int) inputFile.length()];
    inputStream.read(inputBytes);

    // Decryption happens in a single doFinal call. Data that was not encrypted with this key and
    // transformation typically throws BadPaddingException or IllegalBlockSizeException, which
    // propagates to the constructor and its error dialog.
    byte[] outputBytes = cipher.doFinal(inputBytes);

    inputStream.close();

    ByteArrayInputStream iStream = new ByteArrayInputStream(outputBytes);
    // InputStreamReader without a charset decodes the decrypted bytes with the platform default
    // charset.
    BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

    readConnectionAnglesImpl1(in);

    in.close();
  }

  /**
   * Parses connection records from the reader until end of stream, adding to BoxSpec objects that
   * must already be in boxSpecsMap. Each record has Name, Preset, Installation Type and Number of
   * Connections lines, then per connection a discarded line, Box Name, Preset, Max Step, Extended
   * Max Step, that many Angle lines and a Gap line. The reader is not closed here.
   */
  public void readConnectionAnglesImpl1(BufferedReader in) throws Exception {
    String line = in.readLine();
    while (line != null) {
      line = line.trim();
      // Only a line starting with "#Speaker" opens a record. Every other line between records,
      // blank or not, is read and ignored by the outer loop.
      if (line.startsWith("#Speaker")) {
        // Field lines are read with no end-of-stream check, so a record cut short ends in a
        // NullPointerException from trim() that propagates to the caller.
        line = in.readLine().trim();
        // Each field splits at the first '=' into a trimmed label and value. A line without '='
        // makes substring(0, -1) throw StringIndexOutOfBoundsException.
        int equalIdx = line.indexOf("=");
        String strLabel = line.substring(0, equalIdx).trim();
        // Labels are compared ignoring case but must otherwise match exactly and appear in this
        // fixed order.
        if (!strLabel.equalsIgnoreCase("Name")) {
          throw new Exception("Error reading Name field");
        }
        String strName = line.substring(equalIdx + 1, line.length()).trim();
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Preset")) {
          throw new Exception("Error reading Preset field");
        }
        String strPreset = line.substring(equalIdx + 1, line.length()).trim();

        // The BoxSpec is looked up rather than created, so readBoxDataImpl must already have
        // registered "name:preset". Unlike getBoxSpec, there is no fallback to the NONE preset
        // here.
        BoxSpec boxSpec = boxSpecsMap.get(strName + ":" + strPreset);
        Map<String, SpecAngle> angleMap = null;
        Map<String, Point3d> gapMap = null;

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Installation Type")) {
          throw new Exception("Error reading Installation Type field");
        }
        String strInstallationType = line.substring(equalIdx + 1, line.length()).trim();
        // The installation type picks which pair of maps on the BoxSpec receives this record's
        // connections. Only "Flown" and "Stack", in any letter case, select a pair. Any other
        // value leaves both maps null, so the first connection's put throws NullPointerException.
        if (strInstallationType.equalsIgnoreCase("Flown")) {
          angleMap = boxSpec.getAngleInfoMap();
          gapMap = boxSpec.getGapMap();
        } else if (strInstallationType.equalsIgnoreCase("Stack")) {
          angleMap = boxSpec.getAngleInfoMapStack();
          gapMap = boxSpec.getGapMapStack();
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Number of Connections")) {
          throw new Exception("Error reading Number of Connections field");
        }
        String strNumConnections = line.substring(equalIdx + 1, line.length()).trim();
        // A count of 0 or less skips the loop, so the record adds nothing.
        int nConnections = Integer.parseInt(strNumConnections);

        for (int i = 0; i < nConnections; i++) {
          // The line before each connection block is read and discarded unchecked, so the file
          // needs exactly one separator line there.
          line = in.readLine();

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Box Name")) {
            throw new Exception("Error reading Box Name field");
          }
          String strBoxName = line.substring(equalIdx + 1, line.length()).trim();

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Preset")) {
            throw new Exception("Error reading Box Name field");
          }
          String strBoxPreset = line.substring(equalIdx + 1, line.length()).trim();

          // This connection is stored in the chosen map under its own Box Name and Preset, in the
          // same "name:preset" form as the outer map.
          String boxKey = strBoxName + ":" + strBoxPreset;
          SpecAngle angleInfo = new SpecAngle(strBoxName, strBoxPreset);

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Max Step")) {
            throw new Exception("Error reading Max Step field");
          }
          String strMaxStep = line.substring(equalIdx + 1, line.length()).trim();
          // Max Step is only stored. The number of Angle lines that follow is set by Extended Max
          // Step.
          int maxStep = Integer.parseInt(strMaxStep);
          angleInfo.setMaxStep(maxStep);

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Extended Max Step")) {
            throw new Exception("Error reading Extended Max Step field");
          }
          String strExtendedMaxStep = line.substring(equalIdx + 1, line.length()).trim();
          int extendedMaxStep = Integer.parseInt(strExtendedMaxStep);
          angleInfo.setExtendedMaxStep(extendedMaxStep);

          // Reads exactly extendedMaxStep Angle lines. With 0 the SpecAngle is still stored, with
          // an empty angle map.
          for (int j = 0; j < extendedMaxStep; j++) {

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLabel = line.substring(0, equalIdx).trim();
            // Only the "Angle" prefix of the label is checked. Any number after it is ignored, and
            // the map key comes from the line's position instead.
            if (!strLabel.startsWith("Angle")) {
              throw new Exception("Error reading Angle field");
            }
            String strAngle = line.substring(equalIdx + 1, line.length()).trim();

            int parenOpenIdx = strAngle.indexOf("(");
            int parenEndIdx = strAngle.indexOf(")", parenOpenIdx + 1);

            // The value between the first '(' and the next ')' is split on commas. For example,
            // "Angle 3 = (2.5, 2.47, 0.8)" read at j = 2 gives display 2.5, real 2.47 and force
            // 0.8, all under key 3.
            String strAngleVal = strAngle.substring(parenOpenIdx + 1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strAngleVal, ",");
            String strDisplayVal = tok.nextToken().trim();
            String strRealVal = tok.nextToken().trim();

            double displayVal = Double.parseDouble(strDisplayVal);
            double realVal = Double.parseDouble(strRealVal);

            // Angle keys are 1-based: the first Angle line gets key 1.
            Integer key = new Integer(j + 1);
            angleInfo.getAnglesMap().put(key, new Angle(displayVal, realVal));

            // The force value is optional. When it is absent, the force map has no entry for that
            // key while the angle map does.
            if (tok.hasMoreTokens()) {
              String strForceOnAngle = tok.nextToken().trim();
              double forceOnAngle = Double.parseDouble(strForceOnAngle);
              key = new Integer(j + 1);
              angleInfo.getForceOnAngleMap().put(key, new Double(forceOnAngle));
            }
          }

          // Stored before the Gap line is parsed. A later connection or file with the same box key
          // in the same map replaces this entry.
          angleMap.put(boxKey, angleInfo);

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Gap")) {
            throw new Exception("Error reading Gap field");
          }
          String strGap = line.substring(equalIdx + 1, line.length()).trim();

          // The gap takes the first three comma-separated numbers inside the parentheses. Any
          // further tokens are ignored, and fewer than three throw NoSuchElementException.
          int parenOpenIdx = strGap.indexOf("(");
          int parenEndIdx = strGap.indexOf(")", parenOpenIdx + 1);
          String strGapVal = strGap.substring(parenOpenIdx + 1, parenEndIdx);
          StringTokenizer tok = new StringTokenizer(strGapVal, ",");
          String strX = tok.nextToken().trim();
          String strY = tok.nextToken().trim();
          String strZ = tok.nextToken().trim();

          double x = Double.parseDouble(strX);
          double y = Double.parseDouble(strY);
          double z = Double.parseDouble(strZ);
          Point3d gap = new Point3d(x, y, z);
          gapMap.put(boxKey, gap);
        }

        int w = 0;
      }

      // The outer loop advances one line after each record, so the line directly after a record's
      // last Gap line is skipped whatever it holds.
      line = in.readLine();
    }
  }

  /**
   * Reads each bundled connection-angle resource in turn into the already loaded box specs. For
   * the same speaker, installation type and box key, a later file replaces an earlier file's
   * entry.
   */
  public void readDefaultConnectionAngles() throws Exception {
    readConnectionAnglesImpl2("CA_A218");

    readConnectionAnglesImpl2("CA_E_Series");
    readConnectionAnglesImpl2("CA_IS_Series");
    readConnectionAnglesImpl2("CA_Metrix");
    readConnectionAnglesImpl2("CA_S_Series");
    readConnectionAnglesImpl2("CA_SpekTrix");
    readConnectionAnglesImpl2("CA_T21");
    readConnectionAnglesImpl2("CA_Y_Series");
  }

  /**
   * Reads one bundled resource with the same record layout and rules as readConnectionAnglesImpl1,
   * and closes the reader when done. The relative name resolves against the package of CAFiles.
   */
  public void readConnectionAnglesImpl2(String fileName) throws Exception {
    // getResourceAsStream returns null when the resource is absent, and wrapping null in
    // InputStreamReader throws NullPointerException. The error reaches the constructor's error
    // dialog.
    InputStream iStream = (new CAFiles()).getClass().getResourceAsStream(fileName);
    BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

    String line = in.readLine();
    while (line != null) {
      line = line.trim();
      if (line.startsWith("#Speaker")) {
        line = in.readLine().trim();
        int equalIdx = line.indexOf("=");
        String strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Name")) {
          throw new Exception("Error reading Name field");
        }
        String strName = line.substring(equalIdx + 1, line.length()).trim();
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Preset")) {
          throw new Exception("Error reading Preset field");
        }
        String strPreset = line.substring(equalIdx + 1, line.length()).trim();

        // As in the encrypted path, the BoxSpec must already exist, so box data is always loaded
        // first.
        BoxSpec boxSpec = boxSpecsMap.get(strName + ":" + strPreset);
        Map<String, SpecAngle> angleMap = null;
        Map<String, Point3d> gapMap = null;

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Installation Type")) {
          throw new Exception("Error reading Installation Type field");
        }
        String strInstallationType = line.substring(equalIdx + 1, line.length()).trim();
        // Selects the Flown or Stack angle and gap maps on the looked-up spec. Any other type
        // leaves them null.
        if (strInstallationType.equalsIgnoreCase("Flown")) {
          angleMap = boxSpec.getAngleInfoMap();
          gapMap = boxSpec.getGapMap();
        } else if (strInstallationType.equalsIgnoreCase("Stack")) {
          angleMap = boxSpec.getAngleInfoMapStack();
          gapMap = boxSpec.getGapMapStack();
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Number of Connections")) {
          throw new Exception("Error reading Number of Connections field");
        }
        String strNumConnections = line.substring(equalIdx + 1, line.length()).trim();
        int nConnections = Integer.parseInt(strNumConnections);

        for (int i = 0; i < nConnections; i++) {
          // Discarded separator line before each connection's Box Name line.
          line = in.readLine();

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Box Name")) {
            throw new Exception("Error reading Box Name field");
          }
          String strBoxName = line.substring(equalIdx + 1, line.length()).trim();

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Preset")) {
            throw new Exception("Error reading Box Name field");
          }
          String strBoxPreset = line.substring(equalIdx + 1, line.length()).trim();

          String boxKey = strBoxName + ":" + strBoxPreset;
          SpecAngle angleInfo = new SpecAngle(strBoxName, strBoxPreset);

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Max Step")) {
            throw new Exception("Error reading Max Step field");
          }
          String strMaxStep = line.substring(equalIdx + 1, line.length()).trim();
          int maxStep = Integer.parseInt(strMaxStep);
          angleInfo.setMaxStep(maxStep);

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Extended Max Step")) {
            throw new Exception("Error reading Extended Max Step field");
          }
          String strExtendedMaxStep = line.substring(equalIdx + 1, line.length()).trim();
          int extendedMaxStep = Integer.parseInt(strExtendedMaxStep);
          angleInfo.setExtendedMaxStep(extendedMaxStep);

          // One Angle line per extended step, keyed 1 to extendedMaxStep, with an optional force
          // value as the third number.
          for (int j = 0; j < extendedMaxStep; j++) {

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLabel = line.substring(0, equalIdx).trim();
            if (!strLabel.startsWith("Angle")) {
              throw new Exception("Error reading Angle field");
            }
            String strAngle = line.substring(equalIdx + 1, line.length()).trim();

            int parenOpenIdx = strAngle.indexOf("(");
            int parenEndIdx = strAngle.indexOf(")", parenOpenIdx + 1);

            String strAngleVal = strAngle.substring(parenOpenIdx + 1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strAngleVal, ",");
            String strDisplayVal = tok.nextToken().trim();
            String strRealVal = tok.nextToken().trim();

            double displayVal = Double.parseDouble(strDisplayVal);
            double realVal = Double.parseDouble(strRealVal);

            Integer key = new Integer(j + 1);
            angleInfo.getAnglesMap().put(key, new Angle(displayVal, realVal));

            if (tok.hasMoreTokens()) {
              String strForceOnAngle = tok.nextToken().trim();
              double forceOnAngle = Double.parseDouble(strForceOnAngle);
              key = new Integer(j + 1);
              angleInfo.getForceOnAngleMap().put(key, new Double(forceOnAngle));
            }
          }

          // Replaces any entry with the same box key that an earlier resource stored in this map.
          angleMap.put(boxKey, angleInfo);

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Gap")) {
            throw new Exception("Error reading Gap field");
          }
          String strGap = line.substring(equalIdx + 1, line.length()).trim();

          int parenOpenIdx = strGap.indexOf("(");
          int parenEndIdx = strGap.indexOf(")", parenOpenIdx + 1);
          String strGapVal = strGap.substring(parenOpenIdx + 1, parenEndIdx);
          StringTokenizer tok = new StringTokenizer(strGapVal, ",");
          String strX = tok.nextToken().trim();
          String strY = tok.nextToken().trim();
          String strZ = tok.nextToken().trim();

          double x = Double.parseDouble(strX);
          double y = Double.parseDouble(strY);
          double z = Double.parseDouble(strZ);
          Point3d gap = new Point3d(x, y, z);
          gapMap.put(boxKey, gap);
        }

        int w = 0;
      }

      line = in.readLine();
    }

    // Closing the BufferedReader also closes the resource stream beneath it.
    in.close();
  }

  /**
   * Decrypts a box data file with the same key and transformation as the connection-angle file,
   * then parses it with readBoxDataImpl. A file encrypted differently fails in doFinal before any
   * spec is created.
   */
  public void readBoxDataFile(File inputFile) throws Exception {

    String key = "PLACEHOLDER_KEY!"; //16 Chars or Bytes need for AES Key
    Key secretKey = new SecretKeySpec(key.getBytes(), "AES");
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.DECRYPT_MODE,secretKey);

    FileInputStream inputStream = new FileInputStream(inputFile);
    // The whole file is read into one buffer sized from its length, since doFinal needs all the
    // ciphertext at once.
    byte[] inputBytes = new byte[(int) inputFile.length()];
    inputStream.read(inputBytes);

    byte[] outputBytes = cipher.doFinal(inputBytes);

    inputStream.close();

    ByteArrayInputStream iStream = new ByteArrayInputStream(outputBytes);
    BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

    // Parsing adds new BoxSpec entries to boxSpecsMap. Records with an existing "name:preset"
    // replace the earlier object.
    readBoxDataImpl(in);

    in.close();
  }

  /**
   * Creates one BoxSpec per "#Speaker" record and fills it from a fixed sequence of labelled
   * lines. The sequence branches in only three places: the Resolution line exists only when Is Sub
   * is not true, the N Rigging count decides how many rigging point lines follow, and empty pin
   * point values are allowed.
   */
  public void readBoxDataImpl(BufferedReader in) throws Exception {
    String line = in.readLine();
    while (line != null) {
      line = line.trim();
      if (line.startsWith("#Speaker")) {
        line = in.readLine().trim();
        int equalIdx = line.indexOf("=");
        String strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Name")) {
          throw new Exception("Error reading Name field");
        }
        String strName = line.substring(equalIdx + 1, line.length()).trim();
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Preset")) {
          throw new Exception("Error reading Preset field");
        }
        String strPreset = line.substring(equalIdx + 1, line.length()).trim();
        // The spec is registered before its fields are filled. A record that fails partway still
        // leaves a partly filled entry in the map, though the constructor then ends the process.
        BoxSpec boxSpec = new BoxSpec(strName, strPreset);
        String key = strName + ":" + strPreset;
        // HashMap.put means a second record with the same name and preset replaces the first,
        // including any angles attached to the old object.
        boxSpecsMap.put(key, boxSpec);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Is Sub")) {
          throw new Exception("Error reading Is Sub field");
        }
        String strIsSub = line.substring(equalIdx + 1, line.length()).trim();
        // Only the text "true", in any letter case, makes the box a sub. Any other value, even an
        // empty one, counts as false.
        boolean isSub = false;
        if (strIsSub.equalsIgnoreCase("true")) {
          isSub = true;
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Power Coefficient")) {
          throw new Exception("Error reading Power Coefficient field");
        }
        String strPowerCoeff = line.substring(equalIdx + 1, line.length()).trim();
        // NumberFormatException from a non-numeric value propagates and aborts the whole load.
        double dPowerCoeff = Double.parseDouble(strPowerCoeff);
        boxSpec.setPowerCoef(dPowerCoeff);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Vertical Directivity")) {
          throw new Exception("Error reading Vertical Directivity field");
        }
        String strVerticalDir = line.substring(equalIdx + 1, line.length()).trim();
        double dVerticalDir = Double.parseDouble(strVerticalDir);
        boxSpec.setVerticalDirectivity(dVerticalDir);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Weight")) {
          throw new Exception("Error reading Weight field");
        }
        String strWeight = line.substring(equalIdx + 1, line.length()).trim();
        double dWeight = Double.parseDouble(strWeight);
        boxSpec.setWeight(dWeight);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Gravity")) {
          throw new Exception("Error reading Gravity field");
        }
        String strGravity = line.substring(equalIdx + 1, line.length()).trim();

        // Points use the text between the first '(' and the next ')'. For example, "Gravity =
        // (0.1, -0.25, 0)" gives x 0.1, y -0.25 and z 0.
        int parenOpenIdx = strGravity.indexOf("(");
        int parenEndIdx = strGravity.indexOf(")", parenOpenIdx + 1);
        String strGravityVal = strGravity.substring(parenOpenIdx + 1, parenEndIdx);
        StringTokenizer tok = new StringTokenizer(strGravityVal, ",");
        String strX = tok.nextToken().trim();
        String strY = tok.nextToken().trim();
        String strZ = tok.nextToken().trim();

        double x = Double.parseDouble(strX);
        double y = Double.parseDouble(strY);
        double z = Double.parseDouble(strZ);
        Point3d gravity = new Point3d(x, y, z);
        boxSpec.setGravity(gravity);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Reference Point")) {
          throw new Exception("Error reading Reference Point field");
        }
        String strRefPoint = line.substring(equalIdx + 1, line.length()).trim();

        parenOpenIdx = strRefPoint.indexOf("(");
        parenEndIdx = strRefPoint.indexOf(")", parenOpenIdx + 1);
        String strRefPointVal = strRefPoint.substring(parenOpenIdx + 1, parenEndIdx);
        tok = new StringTokenizer(strRefPointVal, ",");
        strX = tok.nextToken().trim();
        strY = tok.nextToken().trim();
        strZ = tok.nextToken().trim();

        x = Double.parseDouble(strX);
        y = Double.parseDouble(strY);
        z = Double.parseDouble(strZ);
        Point3d refPoint = new Point3d(x, y, z);
        boxSpec.setReferencePoint(refPoint);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Next Hanging Point")) {
          throw new Exception("Error reading Next Hanging Point field");
        }
        String strNextHangingPoint = line.substring(equalIdx + 1, line.length()).trim();

        parenOpenIdx = strNextHangingPoint.indexOf("(");
        parenEndIdx = strNextHangingPoint.indexOf(")", parenOpenIdx + 1);
        String strNextHaningPointVal = strNextHangingPoint.substring(parenOpenIdx + 1, parenEndIdx);
        tok = new StringTokenizer(strNextHaningPointVal, ",");
        strX = tok.nextToken().trim();
        strY = tok.nextToken().trim();
        strZ = tok.nextToken().trim();

        x = Double.parseDouble(strX);
        y = Double.parseDouble(strY);
        z = Double.parseDouble(strZ);
        Point3d nextHangingPoint = new Point3d(x, y, z);
        boxSpec.setNextHangingPoint(nextHangingPoint);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Hanging Point")) {
          throw new Exception("Error reading Hanging Point field");
        }
        String strHangingPoint = line.substring(equalIdx + 1, line.length()).trim();

        parenOpenIdx = strHangingPoint.indexOf("(");
        parenEndIdx = strHangingPoint.indexOf(")", parenOpenIdx + 1);
        String strHaningPointVal = strHangingPoint.substring(parenOpenIdx + 1, parenEndIdx);
        tok = new StringTokenizer(strHaningPointVal, ",");
        strX = tok.nextToken().trim();
        strY = tok.nextToken().trim();
        strZ = tok.nextToken().trim();

        x = Double.parseDouble(strX);
        y = Double.parseDouble(strY);
        z = Double.parseDouble(strZ);
        Point3d hangingPoint = new Point3d(x, y, z);
        boxSpec.setHangingPoint(hangingPoint);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Meter Pressure")) {
          throw new Exception("Error reading Meter Pressure field");
        }
        String strMeterPressure = line.substring(equalIdx + 1, line.length()).trim();
        double meterPressure = Double.parseDouble(strMeterPressure);
        boxSpec.setMeterPressure(meterPressure);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Opening H")) {
          throw new Exception("Error reading Opening H field");
        }
        String strOpeningH = line.substring(equalIdx + 1, line.length()).trim();
        double openingH = Double.parseDouble(strOpeningH);
        // Opening H must be set before the curve radius below, which reads it back from the spec.
        boxSpec.setOpeningH(openingH);

        // Non-sub records carry an extra Resolution line and get curve radius, step and M. Sub
        // records have none of these, so their next line must already be Filter F_Cut.
        if (!isSub) {
          // This is the radius R at which a chord of length Opening H spans Vertical Directivity
          // degrees, since chord = 2R·sin(θ/2). For example, Opening H 0.3 and directivity 30 give
          // 0.3 / (2·sin 15°) ≈ 0.3 / 0.5176 ≈ 0.58. A directivity of 0 divides by zero and yields
          // Infinity rather than an exception.
          double curveRadius = boxSpec.getOpeningH() / (2 * Math.sin(Math.toRadians(boxSpec.getVerticalDirectivity() / 2)));
          boxSpec.setCurveRadius(curveRadius);

          line = in.readLine().trim();
          equalIdx = line.indexOf("=");
          strLabel = line.substring(0, equalIdx).trim();
          if (!strLabel.equalsIgnoreCase("Resolution")) {
            throw new Exception("Error reading Resolution field");
          }
          String strResolution = line.substring(equalIdx + 1, line.length()).trim();
          double resolution = Double.parseDouble(strResolution);
          boxSpec.setResolution(resolution);

          // Step is the resolution converted to radians, so 0.5 becomes about 0.008727.
          boxSpec.setStep(Math.toRadians(boxSpec.getResolution()));
          // M is Vertical Directivity divided by twice the resolution, so 30 and 0.5 give 30. A
          // resolution of 0 yields Infinity.
          boxSpec.setM(boxSpec.getVerticalDirectivity() / (2 * boxSpec.getResolution()));
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strLabel2 = line.substring(0, equalIdx).trim();
        // The value is split off before the label is checked. Parsing still waits until the label
        // has matched.
        String strFCut = line.substring(equalIdx + 1, line.length()).trim();
        if (!strLabel2.equalsIgnoreCase("Filter F_Cut")) {
          throw new Exception("Error reading Filter F_Cut field");
        }
        double fCut = Double.parseDouble(strFCut);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strLabel3 = line.substring(0, equalIdx).trim();
        String strFilterType = line.substring(equalIdx + 1, line.length()).trim();
        if (!strLabel3.equalsIgnoreCase("Filter Type")) {
          throw new Exception("Error reading Filter Type field");
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel3 = line.substring(0, equalIdx).trim();
        if (!strLabel3.equalsIgnoreCase("Filter Name")) {
          throw new Exception("Error reading Filter Name field");
        }
        String strFilterName = line.substring(equalIdx + 1, line.length()).trim();

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel3 = line.substring(0, equalIdx).trim();
        if (!strLabel3.equalsIgnoreCase("Filter Slope")) {
          throw new Exception("Error reading Filter Slope field");
        }
        String strFilterSlope = line.substring(equalIdx + 1, line.length()).trim();
        double slope = Double.parseDouble(strFilterSlope);

        // The four filter lines must come in the order F_Cut, Type, Name, Slope. They are combined
        // into one Filter only after all four are read.
        Filter filter = new Filter(fCut, strFilterType, strFilterName, slope);
        boxSpec.setFilter(filter);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Rear Top Point")) {
          throw new Exception("Error reading Rear Top Point field");
        }
        String strRearTopPoint = line.substring(equalIdx + 1, line.length()).trim();

        parenOpenIdx = strRearTopPoint.indexOf("(");
        parenEndIdx = strRearTopPoint.indexOf(")", parenOpenIdx + 1);
        String strRearTopPointVal = strRearTopPoint.substring(parenOpenIdx + 1, parenEndIdx);
        tok = new StringTokenizer(strRearTopPointVal, ",");
        strX = tok.nextToken().trim();
        strY = tok.nextToken().trim();
        strZ = tok.nextToken().trim();

        x = Double.parseDouble(strX);
        y = Double.parseDouble(strY);
        z = Double.parseDouble(strZ);
        Point3d rearTopPoint = new Point3d(x, y, z);
        boxSpec.setRearTopPoint(rearTopPoint);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Front Top Point")) {
          throw new Exception("Error reading Front Top Point field");
        }
        String strFrontTopPoint = line.substring(equalIdx + 1, line.length()).trim();

        parenOpenIdx = strFrontTopPoint.indexOf("(");
        parenEndIdx = strFrontTopPoint.indexOf(")", parenOpenIdx + 1);
        String strFrontTopPointVal = strFrontTopPoint.substring(parenOpenIdx + 1, parenEndIdx);
        tok = new StringTokenizer(strFrontTopPointVal, ",");
        strX = tok.nextToken().trim();
        strY = tok.nextToken().trim();
        strZ = tok.nextToken().trim();

        x = Double.parseDouble(strX);
        y = Double.parseDouble(strY);
        z = Double.parseDouble(strZ);
        Point3d frontTopPoint = new Point3d(x, y, z);
        boxSpec.setFrontTopPoint(frontTopPoint);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Rear Base Point")) {
          throw new Exception("Error reading Rear Base Point field");
        }
        String strRearBasePoint = line.substring(equalIdx + 1, line.length()).trim();

        parenOpenIdx = strRearBasePoint.indexOf("(");
        parenEndIdx = strRearBasePoint.indexOf(")", parenOpenIdx + 1);
        String strRearBasePointVal = strRearBasePoint.substring(parenOpenIdx + 1, parenEndIdx);
        tok = new StringTokenizer(strRearBasePointVal, ",");
        strX = tok.nextToken().trim();
        strY = tok.nextToken().trim();
        strZ = tok.nextToken().trim();

        x = Double.parseDouble(strX);
        y = Double.parseDouble(strY);
        z = Double.parseDouble(strZ);
        Point3d rearBasePoint = new Point3d(x, y, z);
        boxSpec.setRearBasePoint(rearBasePoint);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Front Base Point")) {
          throw new Exception("Error reading Front Base Point field");
        }
        String strFrontBasePoint = line.substring(equalIdx + 1, line.length()).trim();

        parenOpenIdx = strFrontBasePoint.indexOf("(");
        parenEndIdx = strFrontBasePoint.indexOf(")", parenOpenIdx + 1);
        String strFrontBasePointVal = strFrontBasePoint.substring(parenOpenIdx + 1, parenEndIdx);
        tok = new StringTokenizer(strFrontBasePointVal, ",");
        strX = tok.nextToken().trim();
        strY = tok.nextToken().trim();
        strZ = tok.nextToken().trim();

        x = Double.parseDouble(strX);
        y = Double.parseDouble(strY);
        z = Double.parseDouble(strZ);
        Point3d frontBasePoint = new Point3d(x, y, z);
        boxSpec.setFrontBasePoint(frontBasePoint);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Bounds Max")) {
          throw new Exception("Error reading Bounds Max field");
        }
        String strBoundsMaxPoint = line.substring(equalIdx + 1, line.length()).trim();

        parenOpenIdx = strBoundsMaxPoint.indexOf("(");
        parenEndIdx = strBoundsMaxPoint.indexOf(")", parenOpenIdx + 1);
        String strBoundsMaxPointVal = strBoundsMaxPoint.substring(parenOpenIdx + 1, parenEndIdx);
        tok = new StringTokenizer(strBoundsMaxPointVal, ",");
        strX = tok.nextToken().trim();
        strY = tok.nextToken().trim();
        strZ = tok.nextToken().trim();

        x = Double.parseDouble(strX);
        y = Double.parseDouble(strY);
        z = Double.parseDouble(strZ);
        // Bounds Max is read first and Bounds Min second. Both are then passed in that order to
        // Bounds.
        Point3d boundsMaxPoint = new Point3d(x, y, z);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Bounds Min")) {
          throw new Exception("Error reading Bounds Min field");
        }
        String strBoundsMinPoint = line.substring(equalIdx + 1, line.length()).trim();

        parenOpenIdx = strBoundsMinPoint.indexOf("(");
        parenEndIdx = strBoundsMinPoint.indexOf(")", parenOpenIdx + 1);
        String strBoundsMinPointVal = strBoundsMinPoint.substring(parenOpenIdx + 1, parenEndIdx);
        tok = new StringTokenizer(strBoundsMinPointVal, ",");
        strX = tok.nextToken().trim();
        strY = tok.nextToken().trim();
        strZ = tok.nextToken().trim();

        x = Double.parseDouble(strX);
        y = Double.parseDouble(strY);
        z = Double.parseDouble(strZ);
        Point3d boundsMinPoint = new Point3d(x, y, z);

        Bounds bounds = new Bounds(boundsMaxPoint, boundsMinPoint);
        boxSpec.setBounds(bounds);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Curved")) {
          throw new Exception("Error reading Curved field");
        }
        String strCurved = line.substring(equalIdx + 1, line.length()).trim();
        // Like Is Sub, only "true" in any letter case sets the flag. initVDAHelper later uses it
        // to choose between its two formulas.
        boolean curved = false;
        if (strCurved.equalsIgnoreCase("true")) {
          curved = true;
        }

        boxSpec.setCurved(curved);

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("N Rigging")) {
          throw new Exception("Error reading N Rigging field");
        }
        String strNRigging = line.substring(equalIdx + 1, line.length()).trim();
        // An empty N Rigging value leaves nRigging unset and reads no rigging lines, so the next
        // line must be Front Pin Point.
        if (strNRigging.length() > 0) {
          int nRigging = Integer.parseInt(strNRigging);
          boxSpec.setnRigging(nRigging);
          // With one rigging point, the file gives the flown point followed by the stacked point,
          // each stored as a one-element array.
          if (nRigging == 1) {
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLabel = line.substring(0, equalIdx).trim();
            if (!strLabel.equalsIgnoreCase("Rigging Point Flown 1")) {
              throw new Exception("Error reading Rigging Point Flown 1 field");
            }
            String strRiggingPtFlown1 = line.substring(equalIdx + 1, line.length()).trim();
            parenOpenIdx = strRiggingPtFlown1.indexOf("(");
            parenEndIdx = strRiggingPtFlown1.indexOf(")", parenOpenIdx + 1);
            String strRiggingPtFlown1Val = strRiggingPtFlown1.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strRiggingPtFlown1Val, ",");
            strX = tok.nextToken().trim();
            strY = tok.nextToken().trim();
            strZ = tok.nextToken().trim();

            x = Double.parseDouble(strX);
            y = Double.parseDouble(strY);
            z = Double.parseDouble(strZ);
            Point3d riggingPtFlown1 = new Point3d(x, y, z);

            Point3d[] riggingPointFlown = new Point3d[1];
            riggingPointFlown[0] = riggingPtFlown1;

            boxSpec.setRiggingPointFlown(riggingPointFlown);

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLabel = line.substring(0, equalIdx).trim();
            if (!strLabel.equalsIgnoreCase("Rigging Point Stacked 1")) {
              throw new Exception("Error reading Rigging Point Stacked 1 field");
            }
            String strRiggingPtStacked1 = line.substring(equalIdx + 1, line.length()).trim();
            parenOpenIdx = strRiggingPtStacked1.indexOf("(");
            parenEndIdx = strRiggingPtStacked1.indexOf(")", parenOpenIdx + 1);
            String strRiggingPtStacked1Val = strRiggingPtStacked1.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strRiggingPtStacked1Val, ",");
            strX = tok.nextToken().trim();
            strY = tok.nextToken().trim();
            strZ = tok.nextToken().trim();

            x = Double.parseDouble(strX);
            y = Double.parseDouble(strY);
            z = Double.parseDouble(strZ);
            Point3d riggingPtStacked1 = new Point3d(x, y, z);
                        
            Point3d[] riggingPointStacked = new Point3d[1];
            riggingPointStacked[0] = riggingPtStacked1;

            boxSpec.setRiggingPointStacked(riggingPointStacked);
          } else if (nRigging == 2) {
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLabel = line.substring(0, equalIdx).trim();
            if (!strLabel.equalsIgnoreCase("Rigging Point Flown 1")) {
              throw new Exception("Error reading Rigging Point Flown 1 field");
            }
            String strRiggingPtFlown1 = line.substring(equalIdx + 1, line.length()).trim();
            parenOpenIdx = strRiggingPtFlown1.indexOf("(");
            parenEndIdx = strRiggingPtFlown1.indexOf(")", parenOpenIdx + 1);
            String strRiggingPtFlown1Val = strRiggingPtFlown1.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strRiggingPtFlown1Val, ",");
            strX = tok.nextToken().trim();
            strY = tok.nextToken().trim();
            strZ = tok.nextToken().trim();

            x = Double.parseDouble(strX);
            y = Double.parseDouble(strY);
            z = Double.parseDouble(strZ);
            Point3d riggingPtFlown1 = new Point3d(x, y, z);

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLabel = line.substring(0, equalIdx).trim();
            if (!strLabel.equalsIgnoreCase("Rigging Point Flown 2")) {
              throw new Exception("Error reading Rigging Point Flown 2 field");
            }
            String strRiggingPtFlown2 = line.substring(equalIdx + 1, line.length()).trim();
            parenOpenIdx = strRiggingPtFlown2.indexOf("(");
            parenEndIdx = strRiggingPtFlown2.indexOf(")", parenOpenIdx + 1);
            String strRiggingPtFlown2Val = strRiggingPtFlown2.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strRiggingPtFlown2Val, ",");
            strX = tok.nextToken().trim();
            strY = tok.nextToken().trim();
            strZ = tok.nextToken().trim();

            x = Double.parseDouble(strX);
            y = Double.parseDouble(strY);
            z = Double.parseDouble(strZ);
            Point3d riggingPtFlown2 = new Point3d(x, y, z);

            Point3d[] riggingPointFlown = new Point3d[2];
            riggingPointFlown[0] = riggingPtFlown1;
            riggingPointFlown[1] = riggingPtFlown2;

            boxSpec.setRiggingPointFlown(riggingPointFlown);

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLabel = line.substring(0, equalIdx).trim();
            if (!strLabel.equalsIgnoreCase("Rigging Point Stacked 1")) {
              throw new Exception("Error reading Rigging Point Stacked 1 field");
            }
            String strRiggingPtStacked1 = line.substring(equalIdx + 1, line.length()).trim();
            parenOpenIdx = strRiggingPtStacked1.indexOf("(");
            parenEndIdx = strRiggingPtStacked1.indexOf(")", parenOpenIdx + 1);
            String strRiggingPtStacked1Val = strRiggingPtStacked1.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strRiggingPtStacked1Val, ",");
            strX = tok.nextToken().trim();
            strY = tok.nextToken().trim();
            strZ = tok.nextToken().trim();

            x = Double.parseDouble(strX);
            y = Double.parseDouble(strY);
            z = Double.parseDouble(strZ);
            Point3d riggingPtStacked1 = new Point3d(x, y, z);

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLabel = line.substring(0, equalIdx).trim();
            if (!strLabel.equalsIgnoreCase("Rigging Point Stacked 2")) {
              throw new Exception("Error reading Rigging Point Stacked 2 field");
            }
            String strRiggingPtStacked2 = line.substring(equalIdx + 1, line.length()).trim();
            parenOpenIdx = strRiggingPtStacked2.indexOf("(");
            parenEndIdx = strRiggingPtStacked2.indexOf(")", parenOpenIdx + 1);
            String strRiggingPtStacked2Val = strRiggingPtStacked2.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strRiggingPtStacked2Val, ",");
            strX = tok.nextToken().trim();
            strY = tok.nextToken().trim();
            strZ = tok.nextToken().trim();

            x = Double.parseDouble(strX);
            y = Double.parseDouble(strY);
            z = Double.parseDouble(strZ);
            Point3d riggingPtStacked2 = new Point3d(x, y, z);

            Point3d[] riggingPointStacked = new Point3d[2];
            riggingPointStacked[0] = riggingPtStacked1;
            riggingPointStacked[1] = riggingPtStacked2;

            boxSpec.setRiggingPointStacked(riggingPointStacked);
          }
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Front Pin Point")) {
          throw new Exception("Error reading Front Pin Point field");
        }
        String strFrontPinPoint = line.substring(equalIdx + 1, line.length()).trim();

        // An empty pin point value leaves the spec's front pin point unset instead of failing.
        if (strFrontPinPoint.length() > 0) {
          parenOpenIdx = strFrontPinPoint.indexOf("(");
          parenEndIdx = strFrontPinPoint.indexOf(")", parenOpenIdx + 1);
          String strFrontPinPointVal = strFrontPinPoint.substring(parenOpenIdx + 1, parenEndIdx);
          tok = new StringTokenizer(strFrontPinPointVal, ",");
          strX = tok.nextToken().trim();
          strY = tok.nextToken().trim();
          strZ = tok.nextToken().trim();

          x = Double.parseDouble(strX);
          y = Double.parseDouble(strY);
          z = Double.parseDouble(strZ);
          Point3d frontPinPoint = new Point3d(x, y, z);
          boxSpec.setFrontPinPoint(frontPinPoint);
        }

        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        strLabel = line.substring(0, equalIdx).trim();
        if (!strLabel.equalsIgnoreCase("Back Pin Point")) {
          throw new Exception("Error reading Back Pin Point field");
        }
        String strBackPinPoint = line.substring(equalIdx + 1, line.length()).trim();

        // The same empty-value rule applies to the back pin point, which is the last field of a
        // record.
        if (strBackPinPoint.length() > 0) {
          parenOpenIdx = strBackPinPoint.indexOf("(");
          parenEndIdx = strBackPinPoint.indexOf(")", parenOpenIdx + 1);
          String strBackPinPointVal = strBackPinPoint.substring(parenOpenIdx + 1, parenEndIdx);
          tok = new StringTokenizer(strBackPinPointVal, ",");
          strX = tok.nextToken().trim();
          strY = tok.nextToken().trim();
          strZ = tok.nextToken().trim();

          x = Double.parseDouble(strX);
          y = Double.parseDouble(strY);
          z = Double.parseDouble(strZ);
          Point3d backPinPoint = new Point3d(x, y, z);
          boxSpec.setBackPinPoint(backPinPoint);
        }
      }

      line = in.readLine();
    }
  }

  /**
   * Loads the bundled box data used when no encrypted file is present. Frames is used without an
   * import, so "SpeakerData" resolves in this class's own package.
   */
  public void readDefaultBoxData() throws Exception {
    InputStream iStream = Frames.class.getResourceAsStream("SpeakerData");
    BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

    readBoxDataImpl(in);

    in.close();
  }

  /**
   * Maps "name:preset" to its BoxSpec. It is filled by readBoxDataImpl and then enriched in place
   * by the connection-angle and directivity readers.
   */
  private Map<String,BoxSpec> boxSpecsMap = new HashMap<String,BoxSpec>();
  /**
   * Initialised when the class loads, so the first use of BoxSpecs triggers all file reading in
   * the constructor.
   */
  private static BoxSpecs boxSpecs = new BoxSpecs();

  /**
   * Box data is read before connection angles because the angle readers only look up existing
   * specs. The two sources are chosen independently, so an encrypted box file can be paired with
   * bundled angles and the other way round.
   */
  public BoxSpecs() {
    try {
      // A relative path, resolved against the process working directory rather than the class
      // location.
      File boxDataFile = new File("./EncryptedSpeakerData");
      if (boxDataFile.exists()) {
        readBoxDataFile(boxDataFile);
      } else {
        readDefaultBoxData();
      }

      File connectionAnglesFile = new File("./EncryptedConnectionAngles");
      if (connectionAnglesFile.exists()) {
        readConnectionAnglesFile(connectionAnglesFile);
      } else {
        readDefaultConnectionAngles();
      }
    } catch (Exception exc) {
      // Every read or parse error lands here. The message is shown in a dialog owned by
      // Main.frame, and the process then exits with status 0.
      JOptionPane.showMessageDialog(Main.frame, "There was an error reading the speaker data: " + exc.getMessage());
      System.exit(0);
    }
  }
  
  /**
   * Fills the vertical directivity argument map for each listed box type and preset. It must run
   * after the shared instance has loaded its box data. Each call goes through getBoxSpec, so a
   * preset missing from the map falls back to the NONE preset of the same type.
   */
  public static void initVerticalDirectivityArgs() {
    initVDAHelper("S 10", Preset.NONE);
    initVDAHelper("S 7", Preset.NONE);
     
    initVDAHelper("IS 10", Preset.NONE);
    initVDAHelper("IS 7", Preset.NONE);

    initVDAHelper("S 119", Preset.NONE);
    initVDAHelper("S 119", Preset.EF);
    initVDAHelper("S 119", Preset.FB);
    initVDAHelper("S 119", Preset.FBF);
    
    initVDAHelper("IS 119", Preset.NONE);
    initVDAHelper("IS 119", Preset.EF);
    initVDAHelper("IS 119", Preset.FB);
    initVDAHelper("IS 119", Preset.FBF);

    initVDAHelper("S 118", Preset.NONE);
    initVDAHelper("S 118", Preset.FB);
    initVDAHelper("S 118", Preset.FBF);
    
    initVDAHelper("IS 118", Preset.NONE);
    initVDAHelper("IS 118", Preset.FB);
    initVDAHelper("IS 118", Preset.FBF);

    initVDAHelper("Y 18", Preset.NONE);
    initVDAHelper("E 15", Preset.NONE);
    initVDAHelper("E 12", Preset.NONE);
    initVDAHelper("Y 10", Preset.NONE);
    initVDAHelper("Y 10K", Preset.NONE);
    
    initVDAHelper("S 8N", Preset.NONE);
    initVDAHelper("S 8W", Preset.NONE);
    
    initVDAHelper("M 8N", Preset.NONE);
    initVDAHelper("M 8W", Preset.NONE);
    
    initVDAHelper("M SUB", Preset.NONE);
    initVDAHelper("Y10 SUB", Preset.NONE);
    initVDAHelper("SP SUB", Preset.NONE);
    
    initVDAHelper("T21 SUB", Preset.NONE);
    initVDAHelper("T21 SUB", Preset.EF);

    initVDAHelper("E 218", Preset.NONE);
    initVDAHelper("E 218", Preset.EF);
    initVDAHelper("E 218", Preset.FB);
    initVDAHelper("E 218", Preset.FBF);
    
    initVDAHelper("E 219", Preset.NONE);
    initVDAHelper("E 219", Preset.EF);
    initVDAHelper("E 219", Preset.FB);
    initVDAHelper("E 219", Preset.FBF);
    
    initVDAHelper("E 119", Preset.NONE);
    initVDAHelper("E 119", Preset.EF);
    initVDAHelper("E 119", Preset.FB);
    initVDAHelper("E 119", Preset.FBF);
    
    initVDAHelper("A 218", Preset.NONE);
  }
  
  /**
   * Stores 31 values under the keys "1" to "31", one per entry of AcousticData's band map. Curved
   * boxes use 2π·f·CurveRadius / speed, and other boxes use π·f·OpeningH / speed. If neither the
   * preset nor the NONE spec exists, boxSpec is null and the next line throws.
   */
  public static void initVDAHelper(String boxType, String preset) {
    BoxSpec boxSpec = boxSpecs.getBoxSpec(boxType, preset);
    
    if (boxSpec.isCurved()) {
      // The keys are built by string concatenation, so they must match the band map's keys
      // exactly. A missing key unboxes null and throws NullPointerException.
      for(int i = 1; i <= 31; i++) {
        String key = "" + i;
        
        // For example, with a band value of 1000, a curve radius of 0.58 and a speed of 343, the
        // value is 2π·1000·0.58/343 ≈ 10.62.
        double value = 2*Math.PI*(Double)AcousticData.getfTiersOctaveMap().get(key)*boxSpec.getCurveRadius()/AcousticData.getSpeed();
        boxSpec.getVerticalDirectivityArgMap().put(key, new Double(value));
      }
    } else {
      for(int i = 1; i <= 31; i++) {
        String key = "" + i;
        
        // For example, with a band value of 1000, an Opening H of 0.3 and a speed of 343, the
        // value is π·1000·0.3/343 ≈ 2.75.
        double value = Math.PI*(Double)AcousticData.getfTiersOctaveMap().get(key)*boxSpec.getOpeningH()/AcousticData.getSpeed();
        boxSpec.getVerticalDirectivityArgMap().put(key, new Double(value));
      }
    }
  }
  
  public static BoxSpecs getBoxSpecs() {
    return boxSpecs;
  }

  /**
   * Looks up "type:preset" first, then "type:" plus Preset.NONE. For example, a preset absent for
   * a type returns that type's NONE spec, and null is returned only when neither key is present.
   */
  public BoxSpec getBoxSpec(String boxType, String preset) {
    BoxSpec boxSpec = boxSpecsMap.get(boxType + ":" + preset);
    if (boxSpec == null) {
      String key = boxType + ":" + Preset.NONE;
      boxSpec = boxSpecsMap.get(key);
    }

    return boxSpec;
  }
  
  /**
   * Reads one bundled table into the vertical directivity maps. "BoxType" and "Preset" lines set
   * the target spec, lines starting "//" are skipped, and every other line stores one value. The
   * relative resource name resolves against the package of VDFiles.
   */
  public static void set_VD_Impl(String fileName) {
    try {
      InputStream iStream = (new VDFiles()).getClass().getResourceAsStream(fileName);  
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
  
      // The first line is trimmed here and every later one after its null check, so each branch
      // sees trimmed text.
      String line = in.readLine().trim();
      
      // Data lines that come before any header use empty type and preset strings. These usually
      // match no spec, so such a line throws.
      String boxType = "";
      String preset = "";
      while(line != null) {
        if (line.startsWith("BoxType")) {
          // The value is taken between the first two double quotes. For example, a header BoxType
          // = "X" sets the type to X.
          int quoteOpenIdx = line.indexOf("\"");
          int quoteEndIdx = line.indexOf("\"", quoteOpenIdx + 1);
          boxType = line.substring(quoteOpenIdx + 1, quoteEndIdx);
        } else if (line.startsWith("Preset")) {
          int quoteOpenIdx = line.indexOf("\"");
          int quoteEndIdx = line.indexOf("\"", quoteOpenIdx + 1);
          preset = line.substring(quoteOpenIdx + 1, quoteEndIdx);
        } else if (!line.startsWith("//")) {
          // The preset lookup falls back to the NONE preset, so rows under an unknown preset are
          // added to the type's base spec.
          BoxSpec boxSpec = boxSpecs.getBoxSpec(boxType, preset);
          Map<String, Map<String,Double>> vDirMap = boxSpec.getVerticalDirectivityMap();
          
          int parenOpenIdx = line.indexOf("(");
          int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
          // The two comma-separated numbers in the parentheses are an angle index and a frequency
          // index, kept as strings to serve as map keys.
          String params = line.substring(parenOpenIdx + 1, parenEndIdx);
          StringTokenizer tokens = new StringTokenizer(params, ",");
          
          String indexAngle = tokens.nextToken().trim();
          String freqIdx = tokens.nextToken().trim();
          
          // The outer map is keyed by frequency index and each inner map by angle index. An inner
          // map is created on the first row for its frequency.
          Map<String, Double> map = vDirMap.get(freqIdx);
          if (map == null) {
            map = new HashMap<String, Double>();
            vDirMap.put(freqIdx, map);
          }
          
          int equalsIdx = line.indexOf("=");
          // The value is the text after the first '='. For example, "D(5, 12) = -3.5" stores -3.5
          // under outer key "12" and inner key "5"; the text before '(' is not checked.
          String value = line.substring(equalsIdx + 1).trim();
          Double dValue = new Double(value);
          map.put(indexAngle, dValue);
        }
        
        line = in.readLine();
        if (line != null) line = line.trim();
      }
      
      in.close();
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }
  
  /**
   * Loads each vertical directivity table in turn. Each file catches its own errors, so one
   * failing file does not stop the rest.
   */
  public static void set_V_Directivity() {
    set_VD_Impl("VD_P8_P60x90");
    set_VD_Impl("VD_P8_P90x60");
    
    set_VD_Impl("VD_P12_A40x60");
    set_VD_Impl("VD_P12_A60x40");
    set_VD_Impl("VD_P12_P40x60");
    set_VD_Impl("VD_P12_P60x40");
    
    set_VD_Impl("VD_P15_A40x60");
    set_VD_Impl("VD_P15_A60x40");
    set_VD_Impl("VD_P15_P40x60");
    set_VD_Impl("VD_P15_P60x40");
  }
  
  /**
   * Parses the same header and row format as set_VD_Impl but writes into the horizontal
   * directivity maps. The relative resource name resolves against the package of HDFiles.
   */
  public static void set_HD_Impl(String fileName) {
    try {
      InputStream iStream = (new HDFiles()).getClass().getResourceAsStream(fileName);
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
  
      String line = in.readLine().trim();
      
      String boxType = "";
      String preset = "";
      while(line != null) {
        if (line.startsWith("BoxType")) {
          int quoteOpenIdx = line.indexOf("\"");
          int quoteEndIdx = line.indexOf("\"", quoteOpenIdx + 1);
          boxType = line.substring(quoteOpenIdx + 1, quoteEndIdx);
        } else if (line.startsWith("Preset")) {
          int quoteOpenIdx = line.indexOf("\"");
          int quoteEndIdx = line.indexOf("\"", quoteOpenIdx + 1);   
          preset = line.substring(quoteOpenIdx + 1, quoteEndIdx);
        } else if (!line.startsWith("//")) {
          // As with the vertical tables, an unknown preset falls back to the type's NONE spec, and
          // a type with no spec throws here.
          BoxSpec boxSpec = boxSpecs.getBoxSpec(boxType, preset);
          Map<String, Map<String,Double>> hDirMap = boxSpec.getHorizontalDirectivityMap();
          
          int parenOpenIdx = line.indexOf("(");
          int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
          String params = line.substring(parenOpenIdx + 1, parenEndIdx);
          StringTokenizer tokens = new StringTokenizer(params,",");
          
          String indexAngle = tokens.nextToken().trim();
          String freqIdx = tokens.nextToken().trim();
          
          // Rows for a frequency index that is already present are added to its existing inner
          // map. A repeated angle index overwrites the earlier value.
          Map<String, Double> map = hDirMap.get(freqIdx);
          if (map == null) {
            map = new HashMap<String, Double>();
            hDirMap.put(freqIdx, map);
          }
          
          int equalsIdx = line.indexOf("=");
          String value = line.substring(equalsIdx + 1).trim();
          Double dValue = new Double(value);
          map.put(indexAngle, dValue);
        }
        
        line = in.readLine();
        if (line != null) line = line.trim();
      }
      
      in.close();
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Loads every horizontal directivity table in turn. Files naming the same box type and preset
   * add to or overwrite the same nested maps, with later files taking precedence for equal keys.
   */
  public static void set_H_Directivity() {
    set_HD_Impl("HD_Y18");
    set_HD_Impl("HD_Y10");
    set_HD_Impl("HD_Y10K");
    
    set_HD_Impl("HD_S8N");
    set_HD_Impl("HD_S8W");
    
    set_HD_Impl("HD_M8N");
    set_HD_Impl("HD_M8W");
    
    set_HD_Impl("HD_M_SUB");
    set_HD_Impl("HD_Y10_SUB");
    set_HD_Impl("HD_SP_SUB");
    
    set_HD_Impl("HD_T21");
    set_HD_Impl("HD_T21_EF");
    
    set_HD_Impl("HD_E15");
    set_HD_Impl("HD_E12");
    
    set_HD_Impl("HD_E218");
    set_HD_Impl("HD_E218_EF");
    set_HD_Impl("HD_E218_FB");
    set_HD_Impl("HD_E218_FBF");
    
    set_HD_Impl("HD_E219");
    set_HD_Impl("HD_E219_EF");
    set_HD_Impl("HD_E219_FB");
    set_HD_Impl("HD_E219_FBF");
    
    set_HD_Impl("HD_A218");
    
    set_HD_Impl("HD_P8_P60x90");
    set_HD_Impl("HD_P8_P90x60");
    
    set_HD_Impl("HD_P12_A40x60");
    set_HD_Impl("HD_P12_A60x40");
    set_HD_Impl("HD_P12_P40x60");
    set_HD_Impl("HD_P12_P60x40");
    
    set_HD_Impl("HD_P15_A40x60");
    set_HD_Impl("HD_P15_A60x40");
    set_HD_Impl("HD_P15_P40x60");
    set_HD_Impl("HD_P15_P60x40");
    
    set_HD_Impl("HD_S10");
    set_HD_Impl("HD_S7");
    
    set_HD_Impl("HD_IS10");
    set_HD_Impl("HD_IS7");
    
    set_HD_Impl("HD_S119");
    set_HD_Impl("HD_S119_EF");
    set_HD_Impl("HD_S119_FB");
    set_HD_Impl("HD_S119_FBF");
    
    set_HD_Impl("HD_IS119");
    set_HD_Impl("HD_IS119_EF");
    set_HD_Impl("HD_IS119_FB");
    set_HD_Impl("HD_IS119_FBF");
    
    set_HD_Impl("HD_S118");
    set_HD_Impl("HD_S118_FB");
    set_HD_Impl("HD_S118_FBF");
    
    set_HD_Impl("HD_IS118");
    set_HD_Impl("HD_IS118_FB");
    set_HD_Impl("HD_IS118_FBF");
    
    set_HD_Impl("HD_E119");
    set_HD_Impl("HD_E119_EF");
    set_HD_Impl("HD_E119_FB");
    set_HD_Impl("HD_E119_FBF");
  }
}
