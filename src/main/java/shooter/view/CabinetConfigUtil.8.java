package shooter.view;

import java.io.BufferedReader;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.CabinetGroup;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.ReferenceLocation;

public class CabinetConfigUtil
{
	/**
	 * Reads one symmetry cabinet record for point from in, adds it to group and links it to point
	 * in both directions. Returns the number of cabinets read: 1, plus whatever the mirror record
	 * adds when hasMirror is set. Lines are read in a fixed order. A missing line makes readLine
	 * return null, and trim then throws.
	 */
	public static int readPointSymmetry(BufferedReader in, Point point, CabinetGroup group, boolean drawCabinet) throws Exception
	{
		int readCount = 0;
		
		// This first line is read and discarded; the name is taken from the second line.
		String str = in.readLine().trim();
		str = in.readLine().trim();
		// Without '=', indexOf gives -1 and the whole trimmed line becomes the value. The same
		// applies to every '=' field below.
		int index = str.indexOf("=");
		String cabinetName = str.substring(index + 1, str.length()).trim();
		boolean yes = group.exists(cabinetName);
		String s1 = cabinetName;
		int count = 1;
		// Appends the first free suffix so the name is unique in group. If "A" and "A_1" exist,
		// the result is "A_2".
		while(yes)
		{
			cabinetName = s1 + "_" + count;
			yes = group.exists(cabinetName);
			count++;
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String cabinetType = str.substring(index + 1, str.length()).trim();
		
		str = in.readLine().trim();
		int index1 = str.indexOf("(");
		int index2 = str.indexOf(")", index1 + 1);
		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);
		String s2;
		// Without both parentheses, the color keeps the blackSpeaker default. With them, three
		// comma-separated values are required, and fewer throws NoSuchElementException.
		if(index1 != -1 && index2 != -1)
		{
			String s = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim();
			cabinetColor.x = Float.parseFloat(x);
			cabinetColor.y = Float.parseFloat(y);
			cabinetColor.z = Float.parseFloat(z);
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String x1 = str.substring(index + 1, str.length()).trim();
		double referenceLocation_x = Double.parseDouble(x1);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String y1 = str.substring(index + 1, str.length()).trim();
		double referenceLocation_y = Double.parseDouble(y1);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String z1 = str.substring(index + 1, str.length()).trim();
		double referenceLocation_z = Double.parseDouble(z1);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String vAngle1 = str.substring(index + 1, str.length()).trim();
		double referenceLocation_vAngle = Double.parseDouble(vAngle1);
		
		// The side angle line is optional. When present it is parsed and another line is read for
		// the horizontal angle. When absent, the line already read is the horizontal angle and the
		// side angle stays 0.
		str = in.readLine().trim();
		double referenceLocation_sAngle = 0;
		if(str.startsWith("referenceLocation Side Angle"))
		{
			index = str.indexOf("=");
			String sAngle1 = str.substring(index + 1, str.length()).trim();
			referenceLocation_sAngle = Double.parseDouble(sAngle1);
			str = in.readLine().trim(); // read again to get hAngle...
		}
		
		index = str.indexOf("=");
		String hAngle = str.substring(index + 1, str.length()).trim();
		double referenceLocation_hAngle = Double.parseDouble(hAngle);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String activated1 = str.substring(index + 1, str.length()).trim();
		boolean activated = false;
		if(activated1.equalsIgnoreCase("true"))
		{
			activated = true;
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String mainAttenuation1 = str.substring(index + 1, str.length()).trim();
		double mainAttenuation = Double.parseDouble(mainAttenuation1);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String mainDelay1 = str.substring(index + 1, str.length()).trim();
		double mainDelay = Double.parseDouble(mainDelay1);
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String polarity1 = str.substring(index + 1, str.length()).trim();
		boolean polarity = false;
		if(polarity1.equalsIgnoreCase("true"))
		{
			polarity = true;
		}
		
		str = in.readLine().trim();
		Vector3d rayVec = null;
		// The rayVec line is optional. When absent, str already holds the reference1 line parsed
		// below. rayVec stays null unless the parentheses hold exactly three values.
		if(str.startsWith("rayVec ="))
		{
			index1 = str.indexOf("(");
			index2 = str.indexOf(")", index1 + 1);
			if(index1 != -1 && index2 != -1)
			{
				String s = str.substring(index1 + 1, index2);
				StringTokenizer tok = new StringTokenizer(s , ",");
				if(tok.countTokens() == 3)
				{
					rayVec = new Vector3d();
					String x = tok.nextToken().trim();
					String y = tok.nextToken().trim();
					String z = tok.nextToken().trim();
					rayVec.x = Double.parseDouble(x);
					rayVec.y = Double.parseDouble(y);
					rayVec.z = Double.parseDouble(z);
				}
			}
			str = in.readLine().trim();
		}
		
		index1 = str.indexOf("(");
		index2 = str.indexOf(")", index1 + 1);
		Point3d reference1 = null;
		// Each point stays null unless both parentheses are found and exactly three
		// comma-separated values lie between them.
		if(index1 != -1 && index2 != -1)
		{
			String s = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s , ",");
			if(tok.countTokens() == 3)
			{
				reference1 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				reference1.x = Double.parseDouble(x);
				reference1.y = Double.parseDouble(y);
				reference1.z = Double.parseDouble(z);
			}
		}
		
		str = in.readLine().trim();
		index1 = str.indexOf("(");
		index2 = str.indexOf(")", index1 + 1);
		Point3d reference2 = null;
		if(index1 != -1 && index2 != -1)
		{
			s2 = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s2 , ",");
			if(tok.countTokens() == 3)
			{
				reference2 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				reference2.x = Double.parseDouble(x);
				reference2.y = Double.parseDouble(y);
				reference2.z = Double.parseDouble(z);
			}
		}
		
		str = in.readLine().trim();
		index1 = str.indexOf("(");
		index2 = str.indexOf(")", index1 + 1);
		Point3d worldReference1 = null;
		if(index1 != -1 && index2 != -1)
		{
			String s = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s , ",");
			if(tok.countTokens() == 3)
			{
				worldReference1 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				worldReference1.x = Double.parseDouble(x);
				worldReference1.y = Double.parseDouble(y);
				worldReference1.z = Double.parseDouble(z);
			}
		}
		
		str = in.readLine().trim();
		index1 = str.indexOf("(");
		index2 = str.indexOf(")", index1 + 1);
		Point3d worldReference2 = null;
		if(index1 != -1 && index2 != -1)
		{
			String s = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s , ",");
			if(tok.countTokens() == 3)
			{
				worldReference2 = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				worldReference2.x = Double.parseDouble(x);
				worldReference2.y = Double.parseDouble(y);
				worldReference2.z = Double.parseDouble(z);
			}
		}
		
		str = in.readLine().trim();
		index1 = str.indexOf("(");
		index2 = str.indexOf(")", index1 + 1);
		Point3d centerOfGravity = null;
		if(index1 != -1 && index2 != -1)
		{
			String s = str.substring(index1 + 1, index2);
			StringTokenizer tok = new StringTokenizer(s , ",");
			if(tok.countTokens() == 3)
			{
				centerOfGravity = new Point3d();
				String x = tok.nextToken().trim();
				String y = tok.nextToken().trim();
				String z = tok.nextToken().trim();
				centerOfGravity.x = Double.parseDouble(x);
				centerOfGravity.y = Double.parseDouble(y);
				centerOfGravity.z = Double.parseDouble(z);
			}
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String installationType = str.substring(index + 1, str.length()).trim();
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String frameName = str.substring(index + 1, str.length()).trim();
						
		str = in.readLine().trim();
		index = str.indexOf("=");
		String hasMirror2 = str.substring(index + 1, str.length()).trim();
		// These four flags default to true and only a literal "false", in any case, clears them.
		// activated and polarity work the other way: they are set only by "true".
		boolean hasMirror = true;
		if(hasMirror2.equalsIgnoreCase("false"))
		{
			hasMirror = false;
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String hasSymmetry2 = str.substring(index + 1, str.length()).trim();
		boolean hasSymmetry = true;
		if(hasSymmetry2.equalsIgnoreCase("false"))
		{
			hasSymmetry = false;
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String isMirror2 = str.substring(index + 1, str.length()).trim();
		boolean isMirror = true;
		if(isMirror2.equalsIgnoreCase("false"))
		{
			isMirror = false;
		}
		
		str = in.readLine().trim();
		index = str.indexOf("=");
		String isSymmetry2 = str.substring(index + 1, str.length()).trim();
		boolean isSymmetry = true;
		if(isSymmetry2.equalsIgnoreCase("false"))
		{
			isSymmetry = false;
		}
													
		ReferenceLocation referenceLocation = new ReferenceLocation(referenceLocation_x, referenceLocation_y, referenceLocation_z, referenceLocation_vAngle, referenceLocation_hAngle);
		// The constructor takes no side angle, so it is set afterwards.
		referenceLocation.setSAngle(referenceLocation_sAngle);

		// The box record follows directly after the flag lines in the stream. It must be read
		// before the frame check, which needs its type.
		Box box = getPointBox(in);
		
		// Check if frame is valid
		Frame frame = Frames.getFrames().getFrame(frameName);
		// An unknown frame name falls back to the default point frame for the box type.
		if(frame == null)
		{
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
		symmetry.setSymmetry(point);
		symmetry.setIsMirror(isMirror);
		symmetry.setIsSymmetry(isSymmetry);
		symmetry.setPolarity(polarity);
		symmetry.setRayVec(rayVec);
		point.setSymmetry(symmetry);
		// The cabinet is added to group before drawing.
		group.addCabinet(symmetry);
		if(drawCabinet)
		{
			MsgHandler.getHandler().drawCabinet(symmetry);
		}
		
		readCount++;
		
		if(hasMirror)
		{
			// The mirror record follows immediately in the same stream and is linked to this
			// symmetry cabinet.
			readCount += readPointMirror(in, symmetry, group, drawCabinet);
		}
		
		return readCount;
	}

}
