package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.media.j3d.Transform3D;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.Point;
import shooter.model.RefAxis;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class CabinetConfigUtil {
    public static List<String> frameNotFoundList = new ArrayList<String>();
    public static List<String> frameNotFoundCabinetGroupList = new ArrayList<String>();
    public static List<String> frameNotFoundCabinetList = new ArrayList<String>();
    public static boolean gainAdjusted = false;

	/**
	 * Replaces all boxes of linked with copies of one's boxes, each tagged with linked's name as
	 * its zone ID. linked must be the same kind as one, or the cast fails. Cabinets that are
	 * neither YArray nor Sub are left untouched.
	 */
	public static void updateLinkedArrayBoxes(Cabinet one, Cabinet linked)
	{

		if (one instanceof YArray)
		{ 
			java.util.List<Box> boxList = ((YArray)one).getBoxes();
			java.util.List<Box> lBoxList = ((YArray)linked).getBoxes();					 
			lBoxList.clear();					
			for (int i = 0; i < boxList.size(); i++)
			{
				Box box = boxList.get(i);
				Angle boxAngle = box.getAngle();								 
				Double boxAtt = box.getGain();
				// A new Angle is made for each box so that the linked boxes do not share Angle
				// objects with the source.
				Angle mAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());													
				Double mBoxAtt = new Double(boxAtt);
				Box mBox = new Box(box.getType(), box.getPreset(), mAngle, mBoxAtt);
				mBox.setZoneID(linked.getName());
				mBox.setAngleStep(box.getAngleStep());
				mBox.setPolarity(box.getPolarity());
				lBoxList.add(mBox);			 								
			}									 							
		} 
		else if (one instanceof Sub)
		{ 
			java.util.List<Box> boxList = ((Sub)one).getBoxes();
			java.util.List<Box> lBoxList = ((Sub)linked).getBoxes();
			lBoxList.clear();					
			for (int i = 0; i < boxList.size(); i++)
			{
				Box box = boxList.get(i);
				Angle boxAngle = box.getAngle();								 
				Double boxAtt = box.getGain();
				Double boxDelay = box.getDelay();
				Angle mAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());													
				Double mBoxAtt = new Double(boxAtt);
				Box mBox = new Box(box.getType(), box.getPreset(), mAngle, mBoxAtt);
				mBox.setDelay(boxDelay);
				mBox.setZoneID(linked.getName());
				mBox.setAngleStep(box.getAngleStep());
				mBox.setPolarity(box.getPolarity());
				lBoxList.add(mBox);			 								
			}																	
		}							
	}

	/**
     * Gets the Matrix from RefAxis, converting the Translation Vector to the drawing unit.
     */
	public static Matrix4d getRefAxisMatrix(RefAxis refAxis)
	{
		double refAxisAngle = refAxis.getAngleInRadians(); 

	    Point3d refAxisTranslate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		refAxisTranslate = Util.convertToDrawingUnit(refAxisTranslate);

		Transform3D refAxisTransform = new Transform3D();
		refAxisTransform.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 

		Transform3D refAxisRotation = new Transform3D();
		refAxisRotation.rotZ(refAxisAngle);				 
		refAxisTransform.mul(refAxisRotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-refAxisTranslate.x, -refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(translatT);

		// The last two factors cancel, so the product equals translate(p)·rotZ(angle): a point is
		// rotated about the origin first and then moved to the axis position p. Multiplying into
		// the identity leaves m unchanged.
		Matrix4d refAxisMatrix = new Matrix4d();
		refAxisMatrix.setIdentity();

		Matrix4d m = new Matrix4d();
		refAxisTransform.get(m);
		refAxisMatrix.mul(m);				

		return refAxisMatrix;   	
	}

	/**
     * Gets the Matrix from RefAxis, keepUnit based on flag to define to keep old value or change the unit of the Translation Vector.
     */
	public static Matrix4d getRefAxisMatrix(RefAxis refAxis, Cabinet cabinet, boolean keepUnit)
	{
		double refAxisAngle = refAxis.getAngleInRadians(); 

	    Point3d refAxisTranslate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

	    // With keepUnit true, the axis position is used in its stored unit instead of being
	    // converted to the drawing unit.
	    if (keepUnit == false)
	    	refAxisTranslate = Util.convertToDrawingUnit(refAxisTranslate);

		Transform3D refAxisTransform = new Transform3D();
		refAxisTransform.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 

		Transform3D refAxisRotation = new Transform3D();
		refAxisRotation.rotZ(refAxisAngle);				 
		refAxisTransform.mul(refAxisRotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-refAxisTranslate.x, -refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(translatT);

		Matrix4d refAxisMatrix = new Matrix4d();
		refAxisMatrix.setIdentity();

		Matrix4d m = new Matrix4d();
		refAxisTransform.get(m);
		refAxisMatrix.mul(m);				

		return refAxisMatrix;   	
	}

	/**
     * Gets the Matrix from Cabinet, keepUnit based on flag to define to keep old value or change the unit of the Translation Vector.
     */
	public static Matrix4d getRefAxisMatrix(Cabinet cabinet, boolean keepUnit)
	{
        // The cabinet's group must be in cabinetGroupMap, and that group's axis name must be in
        // refAxisMap; otherwise group or refAxis is null and the next dereference throws.
        String groupName = cabinet.getGroupName();
        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
        String refAxisName = group.getRefAxisName();	            
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		
		double refAxisAngle = refAxis.getAngleInRadians(); 

		Point3d refAxisTranslate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

		if (keepUnit == false)
			refAxisTranslate = Util.convertToDrawingUnit(refAxisTranslate);

		Transform3D refAxisTransform = new Transform3D();
		refAxisTransform.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 

		Transform3D refAxisRotation = new Transform3D();
		refAxisRotation.rotZ(refAxisAngle);				 
		refAxisTransform.mul(refAxisRotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-refAxisTranslate.x, -refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(refAxisTranslate.x, refAxisTranslate.y, 0.0));				 				 				
		refAxisTransform.mul(translatT);

		Matrix4d refAxisMatrix = new Matrix4d();
		refAxisMatrix.setIdentity();

		Matrix4d m = new Matrix4d();
		refAxisTransform.get(m);
		refAxisMatrix.mul(m);				

		return refAxisMatrix;   	
	}	
	
	/**
	 * reads the CabinetGroups from the File.
	 */
	public static void readCabinetGroups(BufferedReader in)
			throws Exception
	{
		// These shared lists and the flag are reset here, so the dialogs below report only what
		// this read found.
		frameNotFoundList.clear();
		frameNotFoundCabinetGroupList.clear();
		frameNotFoundCabinetList.clear();
		gainAdjusted = false;
		
		String line = in.readLine().trim();
		// The value is whatever follows the first '='. If there is no '=', indexOf returns -1 and
		// the whole line is used. At end of file readLine returns null, and trim throws.
		int equalIdx = line.indexOf("=");
		String strNumCabinetGroups = line.substring(equalIdx + 1, line.length()).trim();
		int numCabinetGroups = Integer.parseInt(strNumCabinetGroups);

		for (int i = 0; i < numCabinetGroups; i++)
		{
			// This section header line is read only to advance the reader.
			line = in.readLine().trim(); // cabinetGroup		
			// get cabinet group name		 
			line = in.readLine().trim();		// name
			equalIdx = line.indexOf("=");
			String groupName = line.substring(equalIdx + 1, line.length()).trim();
			// get activated
			line = in.readLine().trim();	// activated
			equalIdx = line.indexOf("=");
			String strActivated = line.substring(equalIdx + 1, line.length()).trim();
			boolean activated = false;
			if (strActivated.equalsIgnoreCase("true"))
				activated = true;		

			// get refAxisName
			line = in.readLine().trim();	
			equalIdx = line.indexOf("=");	
			String refAxisname = line.substring(equalIdx + 1, line.length()).trim();

			// get installationType
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");	
			String installationType = line.substring(equalIdx + 1, line.length()).trim(); 	

			// check for group name duplicate		
			CabinetGroup duplicate = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
			// The suffix is built from the base name, not stacked on earlier tries: if "Main" and
			// "Main_1" are taken, the group becomes "Main_2".
			int counter = 1;
			String baseGroupName = groupName;
			while(duplicate != null)
			{
				groupName = baseGroupName + "_" + counter;
				duplicate = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
				counter++;				
			}
			CabinetGroup group = new CabinetGroup(groupName, activated, refAxisname, installationType);		
			MsgHandler.getHandler().addCabinetGroup(group);

			line = in.readLine().trim();	// numCabinets
			equalIdx = line.indexOf("=");	
			String strNumCabinets = line.substring(equalIdx + 1, line.length()).trim();
			int numCabinets = Integer.parseInt(strNumCabinets);			

			// mirrors and symmetries read along with a cabinet count towards numCabinets
			for (int j = 0; j < numCabinets; j++)
				j += readCabinet(in, group, true);
		}

		if(gainAdjusted)
		{
			String msg = "The combination of main gain and box gain is set to 0 dB. Gain Adjusted";			
			JOptionPane.showMessageDialog(Main.frame, msg);
		}

		if(frameNotFoundList.size() > 0)
		{
			String msg = "No Matching Frame Found, Default Frame Assigned\n";
			String frames = "Not Matching Frames: ";
			for(int i=0; i<frameNotFoundList.size(); i++)
			{
				String frameName = frameNotFoundList.get(i);
				if(i == frameNotFoundList.size()-1)
					frames += frameName;
				else
					frames += frameName + ", ";
			}
			msg += frames + "\n";

			String cabinets = "Cabinets: ";
			// The group and cabinet lists are read by the same index, so they must always be
			// filled in pairs and have the same length.
			for(int i=0; i<frameNotFoundCabinetGroupList.size(); i++)
			{
				String groupName = frameNotFoundCabinetGroupList.get(i);
				String cabinetName = frameNotFoundCabinetList.get(i);
				if(i == frameNotFoundCabinetGroupList.size()-1)
					cabinets += groupName + "-" + cabinetName;
				else
					cabinets += groupName + "-" + cabinetName + ", ";

				// Breaks come after entries 0, 3, 6 and so on, so the first line holds one entry
				// and each later line holds three.
				if(i%3 == 0)
					cabinets += "\n";
			}
			msg += cabinets;

			JOptionPane.showMessageDialog(Main.frame, msg);
		}
	}
		/**
	 * reads one cabinet from the File and returns the number of mirrors and symmetries read with it.
	 */
	public static int readCabinet(BufferedReader in, CabinetGroup group, boolean drawCabinet)
			throws Exception
	{
		int mirrorsReadCount = 0;

		String line = in.readLine().trim(); 	// cabinet		 

		line = in.readLine().trim();			// name
		int equalIdx = line.indexOf("=");
		String cabinetName = line.substring(equalIdx + 1, line.length()).trim();

		// check for cabinetName duplicate
		boolean duplicateExists = group.exists(cabinetName);		
		String baseCabinetName = cabinetName;
		int counter = 1;
		// Uniqueness is checked only within this group, so two groups may hold cabinets with the
		// same name.
		while(duplicateExists)
		{
			cabinetName = baseCabinetName + "_" + counter;
			duplicateExists = group.exists(cabinetName);
			counter++;				
		}			

		// get cabinet type
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String cabinetType = line.substring(equalIdx + 1, line.length()).trim();    

		if (cabinetType.equalsIgnoreCase(CabinetType.YArray) ||
				cabinetType.equalsIgnoreCase(CabinetType.LineSource))
		{			    	
			mirrorsReadCount = readYArray(in, cabinetName, group, drawCabinet);			    	
		}
		else if (cabinetType.equalsIgnoreCase(CabinetType.Point))
		{ 	
			mirrorsReadCount = readPoint(in, cabinetName, group, drawCabinet);
		}
		else if (cabinetType.equalsIgnoreCase(CabinetType.Sub))
		{  		  
			mirrorsReadCount = readSub(in, cabinetName, group, drawCabinet);           	
		}
		else if (cabinetType.equalsIgnoreCase(CabinetType.SubArray))
		{
			// For an unknown type nothing more is read and 0 is returned, so that cabinet's
			// remaining lines are left in the reader.
			mirrorsReadCount = readSubArray(in, cabinetName, group, drawCabinet);           	 		
		}		

		return mirrorsReadCount;
	}
	/**
	 * reads a SubArray cabinet from the File and returns the number of mirrors and symmetries read with it.
	 */
	public static int readSubArray(BufferedReader in, String cabinetName, CabinetGroup group, boolean drawCabinet)
			throws Exception
	{
		int mirrorsReadCount = 0;

		// color		 
		String line = in.readLine().trim();	
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")",parenOpenIdx+1);		

		Color3f cabinetColor = new Color3f(Colors.blackSpeaker.x, Colors.blackSpeaker.y, Colors.blackSpeaker.z);

		// The color line is consumed either way. If it has no parentheses, the default speaker
		// color is kept. If it does, it must hold three comma-separated floats, or nextToken
		// throws.
		if (parenOpenIdx != -1 && parenEndIdx != -1)	// only if the line holds a color
		{
			String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);				
			StringTokenizer tok = new StringTokenizer(strColor, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim(); 
			String z = tok.nextToken().trim();				    		

			cabinetColor.x =  Float.parseFloat(x);
			cabinetColor.y =  Float.parseFloat(y);
			cabinetColor.z =  Float.parseFloat(z);				    		
		}		

		// activated
		line = in.readLine().trim();	
		int equalIdx = line.indexOf("=");
		String strActivated = line.substring(equalIdx + 1, line.length()).trim();
		// Only "true", in any case, turns this on. The flags below work the other way: they
		// default to true and only "false" turns them off.
		boolean activated = false;
		if (strActivated.equalsIgnoreCase("true"))
			activated = true;

		// installationType
		line = in.readLine().trim();	
		equalIdx = line.indexOf("=");
		String installationType = line.substring(equalIdx + 1, line.length()).trim();

		// boxType
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String boxType = line.substring(equalIdx + 1, line.length()).trim();
		
		// boxPreset
		line = in.readLine().trim();
		String boxPreset = "";
		// The preset line is optional and must start with exactly "boxPreset =". Otherwise this
		// line is taken as the numBoxes line and the preset stays empty.
		if(line.startsWith("boxPreset ="))
		{
			equalIdx = line.indexOf("=");
			boxPreset = line.substring(equalIdx + 1, line.length()).trim();
			line = in.readLine().trim();
		}
		// numBoxes
		equalIdx = line.indexOf("=");
		String strNumBoxes = line.substring(equalIdx + 1, line.length()).trim();
		int numBoxes = Integer.parseInt(strNumBoxes);
		
		// isSpanSet
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSpanSet = line.substring(equalIdx + 1, line.length()).trim();
		boolean isSpanSet = true;
		if(strIsSpanSet.equalsIgnoreCase("false"))
			isSpanSet = false;

		// span
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strSpan = line.substring(equalIdx + 1, line.length()).trim();
		double span = Double.parseDouble(strSpan);

		// isSpaceSet
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSpaceSet = line.substring(equalIdx + 1, line.length()).trim();
		boolean isSpaceSet = true;
		if(strIsSpaceSet.equalsIgnoreCase("false"))
			isSpaceSet = false;			    			    

		// space
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strSpace = line.substring(equalIdx + 1, line.length()).trim();
		double space = Double.parseDouble(strSpace);

		// isCentered
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCentered = line.substring(equalIdx + 1, line.length()).trim();
		boolean isCentered = true;
		if(strIsCentered.equalsIgnoreCase("false"))
			isCentered = false;			    		

		// selectedSubName		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String selectedSubName = line.substring(equalIdx + 1, line.length()).trim();

		// hasMirror		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirror = line.substring(equalIdx + 1, line.length()).trim();
		boolean hasMirror = true;
		if(strHasMirror.equalsIgnoreCase("false"))
			hasMirror = false;

		// hasSymmetry		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasSymmetry = line.substring(equalIdx + 1, line.length()).trim();
		boolean hasSymmetry = true;
		if(strHasSymmetry.equalsIgnoreCase("false"))
			hasSymmetry = false;

		// isMirror		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirror = line.substring(equalIdx + 1, line.length()).trim();
		boolean isMirror = true;
		if(strIsMirror.equalsIgnoreCase("false"))
			isMirror = false;

		// isSymmetry		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSymmetry = line.substring(equalIdx + 1, line.length()).trim();
		boolean isSymmetry = true;
		if(strIsSymmetry.equalsIgnoreCase("false"))
			isSymmetry = false;		

		// numColumns		 
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumColumns = line.substring(equalIdx + 1, line.length()).trim();
		int numColumns = Integer.parseInt(strNumColumns);			    			    	

		List<Sub> subList = new ArrayList<Sub>();

		// Column lines come straight after numColumns in the file, so they must be read before the
		// SubArray is built and before any mirror or symmetry lines.
		addColumns(in, numColumns, group.getName(), cabinetName, subList);

		SubArray subArray = new SubArray(cabinetName, group.getName(), activated);
		subArray.setColor(cabinetColor);
		subArray.setActivated(activated);
		subArray.setInstallationType(installationType);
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
		group.addCabinet(subArray);

		if(drawCabinet)
		{ 
			MsgHandler.getHandler().drawCabinet(subArray);
		}

		// A mirror block, when present, comes before a symmetry block in the file. Both are read
		// only after this cabinet has been added to the group and drawn.
		if (hasMirror)
			mirrorsReadCount += readSubArrayMirror(in, subArray, group, drawCabinet);

		if (hasSymmetry)
			mirrorsReadCount += readSubArraySymmetry(in, subArray, group, drawCabinet);

		return mirrorsReadCount;	    		 
	}
}
