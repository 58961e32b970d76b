package shooter.view;

import java.io.BufferedReader;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.ReferenceLocation;

/**
 * Provides the utilities to import data from Ary file.
 */
public class ImportAryUtil {

	/**
	 * Reads the symmetry speaker of a point speaker, and its mirror
	 * speaker if any. It creates these components and sets their data
	 * appropriately.
	 * @param in input reader
	 * @param point point speaker the symmetry speaker belongs to
	 * @param group cabinet group the speaker components to be added to
	 * @param drawCabinet indicates if the speaker should be drawn on main view or not
	 * @param unit current unit of the input text file
	 * @return returns the number of speaker components read
	 * @throws Exception it could throw text parsing and file reading exceptions 
	 */
	public static int readPointSymmetry(BufferedReader in, Point point, CabinetGroup group, boolean drawCabinet, String unit) throws Exception {
		int readCount = 0;
		// read cabinet name
		String line;
		// The first line read is thrown away, and the cabinet name comes from the line after it.
		// Every readLine here is trimmed at once, so a stream that ends early fails with a
		// NullPointerException.
		line=in.readLine().trim();
		line=in.readLine().trim();
		int equalIdx=line.indexOf("=");
		// If a line has no "=", indexOf gives -1 and the substring starts at 0, so the whole
		// trimmed line becomes the value. This holds for every key=value read below.
		String cabinetName=line.substring(equalIdx+1,line.length()).trim();
		boolean duplicateExists = group.exists(cabinetName);
		String baseCabinetName = cabinetName;
		int counter = 1;
		// Suffixes are always added to the base name, not to the last try. If "Spk" and "Spk_1"
		// are taken, the name becomes "Spk_2".
		while(duplicateExists) {
			cabinetName = baseCabinetName+"_"+counter;
			duplicateExists = group.exists(cabinetName);
			counter = counter +1;
		}
		// read cabinet type
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String cabinetType=line.substring(equalIdx+1,line.length()).trim();
		// read cabinet color
		line=in.readLine().trim();
		int parenOpenIdx=line.indexOf("(");
		int parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		// The black speaker color is copied in as the default, and it is kept when the line has no
		// parentheses.
		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing

		} else {
			String strColor=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strColor, ",");
			// This assumes at least three comma-separated tokens; fewer throws
			// NoSuchElementException. Unlike the point lines below, there is no count check, and
			// extra tokens are ignored.
			String x=tok.nextToken().trim();
			String y=tok.nextToken().trim();
			String z=tok.nextToken().trim();
			cabinetColor.x = Float.parseFloat(x);
			cabinetColor.y = Float.parseFloat(y);
			cabinetColor.z = Float.parseFloat(z);
		}
		// read refX
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strX=line.substring(equalIdx+1,line.length()).trim();
		double refX=Double.parseDouble(strX);
		// read refY
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strY=line.substring(equalIdx+1,line.length()).trim();
		double refY=Double.parseDouble(strY);
		// read refZ
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strZ=line.substring(equalIdx+1,line.length()).trim();
		double refZ=Double.parseDouble(strZ);
		// read vAngle
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strVAngle=line.substring(equalIdx+1,line.length()).trim();
		double vAngle=Double.parseDouble(strVAngle);	
		// read sAngle(optional)
		line=in.readLine().trim();
		double sAngle=0;
		// The side angle line is optional. When it is missing, the line already read is the
		// horizontal angle line, so hAngle is parsed without another read. Keep this order.
		if (line.startsWith("referenceLocation Side Angle")) {
			equalIdx=line.indexOf("=");
			String strSAngle=line.substring(equalIdx+1,line.length()).trim();
			sAngle=Double.parseDouble(strSAngle);
			line=in.readLine().trim();
		}
		// read hAngle
		equalIdx=line.indexOf("=");
		String strHAngle=line.substring(equalIdx+1,line.length()).trim();
		double hAngle=Double.parseDouble(strHAngle);
		// read activated
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strActivated=line.substring(equalIdx+1,line.length()).trim();
		// Only "true", in any case, turns this on. Any other text gives false.
		boolean activated=false;
		if(strActivated.equalsIgnoreCase("true")) {
			activated=true;
		}
		// read mainAttenuation
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strMainAttenuation=line.substring(equalIdx+1,line.length()).trim();
		double mainAttenuation=Double.parseDouble(strMainAttenuation);
		// read mainDelay
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strMainDelay=line.substring(equalIdx+1,line.length()).trim();
		double mainDelay=Double.parseDouble(strMainDelay);	
		// read polarity
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strPolarity=line.substring(equalIdx+1,line.length()).trim();
		boolean polarity=false;
		if(strPolarity.equalsIgnoreCase("true")) {
			polarity=true;
		}
		// read rayVec (not mandatory)
		line=in.readLine().trim();
		Vector3d rayVec = null;
		// The line advances only when rayVec is present. Otherwise the current line is taken as
		// reference1.
		if(line.startsWith("rayVec =")) {
			parenOpenIdx=line.indexOf("(");
			parenEndIdx=line.indexOf(")",parenOpenIdx+1);
			if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
			} else {
				String strRayVec=line.substring(parenOpenIdx+1,parenEndIdx);
				StringTokenizer tok=new StringTokenizer(strRayVec, ",");
				// A point whose token count is not three is left null without an error. A
				// non-numeric token still throws NumberFormatException.
				if(tok.countTokens() != 3) { // do nothing
				} else {
					// read point vector
					rayVec = new Vector3d();
					String pX=tok.nextToken().trim();
					String pY=tok.nextToken().trim();
					String pZ=tok.nextToken().trim();
					rayVec.x=Double.parseDouble(pX);
					rayVec.y=Double.parseDouble(pY);
					rayVec.z=Double.parseDouble(pZ);
				}
			}
			line=in.readLine().trim();
		}
		// read reference1
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Point3d reference1 = null;
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
		} else {
			String strRef1=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strRef1, ",");
			if(tok.countTokens() != 3) { // do nothing
			} else {
				// read point vector
				reference1 = new Point3d();
				String pX=tok.nextToken().trim();
				String pY=tok.nextToken().trim();
				String pZ=tok.nextToken().trim();
				reference1.x=Double.parseDouble(pX);
				reference1.y=Double.parseDouble(pY);
				reference1.z=Double.parseDouble(pZ);
			}
		}
		// read reference2
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Point3d reference2 = null;
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
		} else {
			String strRef2=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strRef2, ",");
			if(tok.countTokens() != 3) { // do nothing
			} else {
				// read point vector
				reference2 = new Point3d();
				String pX=tok.nextToken().trim();
				String pY=tok.nextToken().trim();
				String pZ=tok.nextToken().trim();
				reference2.x=Double.parseDouble(pX);
				reference2.y=Double.parseDouble(pY);
				reference2.z=Double.parseDouble(pZ);
			}
		}
		// read worldReference1
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Point3d worldReference1 = null;
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
		} else {
			String strWRef1=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strWRef1, ",");
			if(tok.countTokens() != 3) { // do nothing
			} else {
				// read point vector
				worldReference1 = new Point3d();
				String pX=tok.nextToken().trim();
				String pY=tok.nextToken().trim();
				String pZ=tok.nextToken().trim();
				worldReference1.x=Double.parseDouble(pX);
				worldReference1.y=Double.parseDouble(pY);
				worldReference1.z=Double.parseDouble(pZ);
			}
		}
		// read worldReference2
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Point3d worldReference2 = null;
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
		} else {
			String strWRef2=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strWRef2, ",");
			if(tok.countTokens() != 3) { // do nothing
			} else {
				// read point vector
				worldReference2 = new Point3d();
				String pX=tok.nextToken().trim();
				String pY=tok.nextToken().trim();
				String pZ=tok.nextToken().trim();
				worldReference2.x=Double.parseDouble(pX);
				worldReference2.y=Double.parseDouble(pY);
				worldReference2.z=Double.parseDouble(pZ);
			}
		}
		// read CoG
		line=in.readLine().trim();
		parenOpenIdx=line.indexOf("(");
		parenEndIdx=line.indexOf(")",parenOpenIdx+1);
		Point3d centerOfGravity = null;
		if(parenOpenIdx==-1 || parenEndIdx==-1) { // do nothing
		} else {
			String strCenterOfGravity=line.substring(parenOpenIdx+1,parenEndIdx);
			StringTokenizer tok=new StringTokenizer(strCenterOfGravity, ",");
			if(tok.countTokens() != 3) { // do nothing
			} else {
				// read point vector
				centerOfGravity = new Point3d();
				String pX=tok.nextToken().trim();
				String pY=tok.nextToken().trim();
				String pZ=tok.nextToken().trim();
				centerOfGravity.x=Double.parseDouble(pX);
				centerOfGravity.y=Double.parseDouble(pY);
				centerOfGravity.z=Double.parseDouble(pZ);
			}
		}
		// read installation type
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String installationType=line.substring(equalIdx+1,line.length()).trim();

		// read frame name
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String frameName=line.substring(equalIdx+1,line.length()).trim();

		// read hasMirror
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strHasMirror=line.substring(equalIdx+1,line.length()).trim();
		// These four flags use the opposite default from activated and polarity. Anything other
		// than "false" counts as true.
		boolean hasMirror=true;
		if(strHasMirror.equalsIgnoreCase("false")) {
			hasMirror=false;
		}
		// read hasSymmetry
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strHasSymmetry=line.substring(equalIdx+1,line.length()).trim();
		boolean hasSymmetry=true;
		if(strHasSymmetry.equalsIgnoreCase("false")) {
			hasSymmetry=false;
		}
		// read isMirror
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strIsMirror=line.substring(equalIdx+1,line.length()).trim();
		boolean isMirror=true;
		if(strIsMirror.equalsIgnoreCase("false")) {
			isMirror=false;
		}
		// read isSymmetry
		line=in.readLine().trim();
		equalIdx=line.indexOf("=");
		String strIsSymmetry=line.substring(equalIdx+1,line.length()).trim();
		boolean isSymmetry=true;
		if(strIsSymmetry.equalsIgnoreCase("false")) {
			isSymmetry=false;
		}
		// create reference location
		ReferenceLocation referenceLocation = null;
		// The side angle is not a constructor argument, so it is set afterwards.
		referenceLocation = new ReferenceLocation(refX,refY,refZ,vAngle, hAngle);
		referenceLocation.setSAngle(sAngle);

		// read box
		Box box = null;
		// The box is read from the same stream, straight after the isSymmetry line. Any new line
		// in the format must come before this call.
		box = CabinetConfigUtil.getPointBox(in);

		Frame frame = Frames.getFrames().getFrame(frameName);
		// An unknown frame name falls back to the default point frame for the box type.
		if(frame == null) {
			frame = Frames.getFrames().getDefaultPointFrame(box.getType());
		}

		Point symmetry = new Point(cabinetName, group.getName(), mainAttenuation, mainDelay, referenceLocation, box, activated);
		symmetry.setColor(cabinetColor);
		symmetry.setCabinetType(cabinetType);
		symmetry.setReference1(reference1);
		symmetry.setReference2(reference2);
		symmetry.setWorldReference1(worldReference1);
		symmetry.setWorldReference2(worldReference2);
		symmetry.setCenterOfGravity(centerOfGravity);
		symmetry.setInstallationType(installationType);
		symmetry.setFrame(frame);
		symmetry.setHasMirror(hasMirror);
		symmetry.setHasSymmetry(hasSymmetry);
		// The new speaker and its point are linked both ways here and at the next setSymmetry
		// call.
		symmetry.setSymmetry(point);
		symmetry.setIsMirror(isMirror);
		symmetry.setIsSymmetry(isSymmetry);
		symmetry.setPolarity(polarity);
		symmetry.setRayVec(rayVec);
		point.setSymmetry(symmetry);

		// Values are converted only when the file unit differs from the current unit. Reference
		// points, box fields, center of gravity and frame data are then recomputed. This recompute
		// also runs when the units differ but neither pair matches, in which case nothing is
		// converted.
		if(!unit.equalsIgnoreCase(Main.unit)) {
			if(unit.equalsIgnoreCase(Unit.METRIC) && Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
				symmetry.convertMetersToFeet();
			} else if(unit.equalsIgnoreCase(Unit.ENGLISH) && Main.unit.equalsIgnoreCase(Unit.METRIC)) {
				symmetry.convertFeetToMeters();
			}
			Util.setReferencePoints(symmetry);
			Util.setBoxFields(symmetry);
			Util.computeCenterOfGravity(symmetry);
			Util.updateFrameData(symmetry);
		}

		// The speaker is added to the group before it is drawn.
		group.addCabinet(symmetry);

		if(drawCabinet) {
			MsgHandler.getHandler().drawCabinet(symmetry);
		}

		readCount = readCount + 1;
		if(hasMirror) {
			// The mirror is read next from the same stream, after this speaker's box. With one
			// mirror that reads one component, the result is 2.
			readCount = readCount + readPointMirror(in, symmetry, group, drawCabinet, unit);
		}
		return readCount;
	}

}
