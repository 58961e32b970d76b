package shooter.view;

import java.io.BufferedReader;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;

/**
 * Static readers for the line-based cabinet configuration text. Each method consumes a fixed
 * sequence of lines from the reader, and the stream is left positioned just after the last line it
 * read.
 */
public class CabinetConfigUtil
{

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
      String strRef2 = line.substring(parenOpenIdx + 1, parenEndIdx);
      if ((parenOpenIdx != -1) && (parenEndIdx != -1)) {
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

}
