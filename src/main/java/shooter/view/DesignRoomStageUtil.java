/*
 * Saves stages to a line-based text format, reads them back, and deep-copies a stage along with
 * the stages linked to it as mirror or symmetry partners. Writing and copying share the static
 * savedStages name list. Each stage's name is added before its partners are visited, so the
 * back-links between partners end the recursion. Each stage is one record: a '#Stage' line and
 * fourteen 'key = value' lines. A stage's partner records follow it depth-first, mirror partner
 * before symmetry partner. The read methods consume records in that same order, link partners both
 * ways, and report how many partner records they took.
 */
package shooter.view;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shooter.controller.MsgHandler;
import shooter.model.Stage;
import shooter.model.StageType;

/**
 * Holds only static members; all state lives in savedStages.
 */
public class DesignRoomStageUtil 
{
	/**
	 * Names of stages already written or copied in the current pass, checked by name, so two
	 * distinct stages sharing a name count as one. It is null until clearSavedStageList runs.
	 */
	public static List<String> savedStages;

	/**
	 * Starts a new pass with an empty list. saveStageData calls it itself, but copy callers must
	 * call it before the first getCopyStage.
	 */
	public static void clearSavedStageList(){ savedStages = new ArrayList<String>(); }
	
	/**
	 * Deep-copies a stage with its mirror and symmetry partners, linking the copies both ways.
	 * Only SQUARE and CIRCLE types (matched ignoring case) produce a copy. A partner whose name is
	 * already in savedStages is not copied again; a symmetry partner is linked to its existing copy
	 * when that copy is reachable through the links of this copy.
	 */
	public static Stage getCopyStage(Stage stage)	{
		savedStages.add(stage.getName()); //Mark stage as saved to avoid infinite iteration.
		String stageName   = stage.getName(); 
		String stageType = stage.getType();
		// Zero defaults stand for the dimensions the chosen shape does not use: a square copy
		// ignores radius, and a circle copy ignores depth and width.
		double radius = 0.0; 
		double depth  = 0.0;
		double width  = 0.0; 
		double height = 0.0;
		double frontX = 0.0; 
		double frontY = 0.0;
		double frontZ = 0.0; 
		double angleInDegrees = 0.0;
		
		// Flags, reference axis, front position, height and angle are common to both shapes, so
		// they are read before the type is checked.
		boolean activate   = stage.isActivated();
		boolean hasMirror  = stage.hasMirror();
		boolean hasSymmetry = stage.hasSymmetry();
		String refAxisName = stage.getRefAxisName();
		frontX = stage.getFrontX();
		frontY = stage.getFrontY();
		frontZ = stage.getFrontZ();

		height = stage.getHeight();
		angleInDegrees = stage.getAngleInDegrees();
		
		Stage copyStage = null;
		
		// The type picks the constructor: a square takes depth and width, a circle takes radius.
		if (stageType.equalsIgnoreCase(StageType.SQUARE))	{
			depth  = stage.getDepth();
			width  = stage.getWidth();
			
			copyStage = new Stage(stageName, activate, refAxisName, depth, width,
						          height, frontX, frontY, frontZ, stageType, 
						          hasMirror, hasSymmetry, angleInDegrees);
		}	else if (stageType.equalsIgnoreCase(StageType.CIRCLE))	{
			radius = stage.getRadius();
			
			copyStage = new Stage(stageName, activate, refAxisName, radius, height,
						          frontX, frontY, frontZ, stageType, hasMirror, hasSymmetry, 
						          angleInDegrees);
		}
		
		// The partner is copied recursively before linking, so its own partners are copied first.
		// When that recursion reaches back to this stage, the name check stops it. Example: A and
		// B are each other's mirror. Copying A records A and copies B. B's mirror test finds A
		// saved and skips, and then the copies of A and B are linked here.
		if (stage.hasMirror()==true) {
			Stage mirror = stage.getMirror();
			if (savedStages.contains(mirror.getName())==false) {
				Stage copyM = getCopyStage(mirror);
				copyM.setMirror(copyStage);
				copyStage.setMirror(copyM); 
			}
		}
		
		// A symmetry partner not yet seen is copied and linked the same way as the mirror.
		if (stage.hasSymmetry()==true) {
			Stage symmetry = stage.getSymmetry();
			if (savedStages.contains(symmetry.getName())==false) {
				Stage copyS = getCopyStage(symmetry);
				copyS.setSymmetry(copyStage);
				copyStage.setSymmetry(copyS); 
			} else {
				// The partner was already copied earlier in this pass, so its copy is searched for
				// through the links built so far from this copy. Links are set only after each
				// recursive call returns. If no link reaches the copy yet, the search returns null
				// and no symmetry link is set here.
				Stage copyS = findLinkedCopy(copyStage, symmetry.getName(), new ArrayList<Stage>());
				if (copyS!=null) {
					copyS.setSymmetry(copyStage);
					copyStage.setSymmetry(copyS);
				}
			}
		}
		return copyStage;
	}
	
	/**
	 * Depth-first search over mirror links, then symmetry links, returning the first stage whose
	 * name equals name, or null. A null link ends that branch. The visited list stops the search
	 * on cycles such as A mirror B, B mirror A.
	 */
	private static Stage findLinkedCopy(Stage start, String name, List<Stage> visited) {
		if (start==null || visited.contains(start)) return null;
		if (name.equals(start.getName())) return start;
		visited.add(start);
		Stage found = findLinkedCopy(start.getMirror(), name, visited);
		if (found==null) found = findLinkedCopy(start.getSymmetry(), name, visited);
		return found;
	}
	
	/**
	 * Writes the '#Stages' header, the selected stage's name (empty when none is selected) and the
	 * map size as the record count. It then writes a record for each map stage not already written
	 * as another stage's partner. readStages counts partner records against this number as well.
	 */
	public static void saveStageData(PrintWriter out) {
		clearSavedStageList();
		out.println("#Stages");
		Stage selectedStage = DesignRoomStagePanel.getSelectedStage();
		if (selectedStage!=null)
			out.println("Selected Stage = "     + selectedStage.getName());
		else
			out.println("Selected Stage = ");
		
		out.println("Number of Stages = "   + DesignRoomStagePanel.stageMap.size());
		
		// Map iteration order decides which stage of a linked group becomes the top-level record.
		// Its partners are written right after it and are then skipped here by the name check.
		Iterator<?> it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while (it.hasNext())
		{
			@SuppressWarnings("unchecked")
			Map.Entry<String, Stage> entry = (Map.Entry<String, Stage>) it.next();
			Stage stage = entry.getValue();
			if (savedStages.contains(stage.getName())==false) {
				saveStage(out, stage);
			}
		}	
	}
	
	/**
	 * Writes one top-level record, then its mirror partner's chain, then its symmetry partner's
	 * chain, in the order readStage reads them back. The 'hasMirrorX' and 'hasMirrorY' keys carry
	 * hasMirror and hasSymmetry respectively.
	 */
	public static void saveStage(PrintWriter out, Stage stage) {
		savedStages.add(stage.getName()); //Mark stage as saved to avoid infinite iteration.
		out.println("#Stage");
		out.println("name = "       + stage.getName());
		out.println("activated = "  + stage.isActivated());
		out.println("refAxisName = "+ stage.getRefAxisName());
		out.println("Type = "       + stage.getType());
		// Radius, depth and width are written whatever the type, so every record has the same
		// fourteen fields and the reader can take lines by position.
		out.println("Radius = "     + stage.getRadius());
		out.println("Depth = "      + stage.getDepth());
		out.println("Width = "      + stage.getWidth());
		out.println("Height = "     + stage.getHeight());
		out.println("Front X = "    + stage.getFrontX());
		out.println("Front Y = "    + stage.getFrontY());
		out.println("Front Z = "    + stage.getFrontZ());
		out.println("hasMirrorX = " + stage.hasMirror()); 
		out.println("hasMirrorY = " + stage.hasSymmetry()); 
		out.println("angleInDegrees = " + stage.getAngleInDegrees());
		// Mirror chain before symmetry chain: readStage reads the mirror first, so swapping these
		// would hand each reader the other partner's record.
		if (stage.hasMirror()==true) {
			Stage mirror = stage.getMirror();
			saveStageMirror(out, mirror);
		} if (stage.hasSymmetry()==true){
			Stage symmetry = stage.getSymmetry();
			saveStageSymmetry(out, symmetry);
		}
	}
	
	/**
	 * Writes a mirror partner's record, then its symmetry partner if it has one; readStageMirror
	 * reads a symmetry record right after a mirror flagged hasMirrorY. This record's own mirror
	 * link is not followed, and readStageMirror does not read one either.
	 */
	public static void saveStageMirror(PrintWriter out, Stage stage) {
		savedStages.add(stage.getName()); //Mark stage as saved to avoid infinite iteration.
		out.println("#Stage");
		out.println("name = "       + stage.getName());
		out.println("activated = "  + stage.isActivated());
		out.println("refAxisName = "+ stage.getRefAxisName());
		out.println("Type = "       + stage.getType());
		out.println("Radius = "     + stage.getRadius());
		out.println("Depth = "      + stage.getDepth());
		out.println("Width = "      + stage.getWidth());
		out.println("Height = "     + stage.getHeight());
		out.println("Front X = "    + stage.getFrontX());
		out.println("Front Y = "    + stage.getFrontY());
		out.println("Front Z = "    + stage.getFrontZ());
		out.println("hasMirrorX = " + stage.hasMirror()); 
		out.println("hasMirrorY = " + stage.hasSymmetry()); 
		out.println("angleInDegrees = " + stage.getAngleInDegrees());
		if (stage.hasSymmetry()==true) {
			Stage symmetry = stage.getSymmetry();
			saveStageSymmetry(out, symmetry);
		}
	}	
	
	/**
	 * Writes a symmetry partner's record, then its mirror partner's chain unless that mirror's
	 * name was already written in this pass. This record's symmetry link is not followed, matching
	 * readStageSymmetry.
	 */
	public static void saveStageSymmetry(PrintWriter out, Stage stage) {
		savedStages.add(stage.getName()); //Mark stage as saved to avoid infinite iteration.
		out.println("#Stage");
		out.println("name = "       + stage.getName());
		out.println("activated = "  + stage.isActivated());
		out.println("refAxisName = "+ stage.getRefAxisName());
		out.println("Type = "       + stage.getType());
		out.println("Radius = "     + stage.getRadius());
		out.println("Depth = "      + stage.getDepth());
		out.println("Width = "      + stage.getWidth());
		out.println("Height = "     + stage.getHeight());
		out.println("Front X = "    + stage.getFrontX());
		out.println("Front Y = "    + stage.getFrontY());
		out.println("Front Z = "    + stage.getFrontZ());
		out.println("hasMirrorX = " + stage.hasMirror()); 
		out.println("hasMirrorY = " + stage.hasSymmetry()); 
		out.println("angleInDegrees = " + stage.getAngleInDegrees());
		if (stage.hasMirror()==true && savedStages.contains(stage.getMirror().getName())==false) {
			Stage mirror = stage.getMirror();
			saveStageMirror(out, mirror);
		}
	}	
	
	/**
	 * Reads the block saveStageData writes, starting at the 'Selected Stage' line, so the caller
	 * must already have consumed the '#Stages' header. Each value is the trimmed text after the
	 * first '='. A missing line makes readLine return null and trim throw, and a non-numeric count
	 * throws NumberFormatException.
	 */
	public static void readStages(BufferedReader in) throws Exception {
		int equalIdx;
		String line = in.readLine().trim(); //Selected Stage = ...
		equalIdx = line.indexOf("=");
		String selectedStageName  = line.substring(equalIdx + 1, line.length()).trim();
		
		line = in.readLine().trim(); //Number of Stages = ...
		equalIdx = line.indexOf("=");
		String strNumStages  = line.substring(equalIdx + 1, line.length()).trim();
		int numStages = Integer.parseInt(strNumStages);

		// i advances once per top-level record, plus once per partner record readStage consumed
		// with it. Example: with a count of 3 and a mirror on the first stage, readStage returns 1
		// and i becomes 1. The loop step makes it 2, so one more record is read and the loop ends
		// at 3.
		for (int i=0; i<numStages; i++) {
			int mirrorsRead = readStage(in);
			i+=mirrorsRead;
		}
		// An empty name, written when nothing was selected, leaves the selection alone. Otherwise
		// the selection is applied only after every stage has been added.
		if (selectedStageName.length()>0)
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.setSelectedStage(selectedStageName);	
	}
	
	
	/**
	 * Reads one top-level record and, depending on its flags, its mirror chain and then its
	 * symmetry chain. Returns the number of partner records read, not counting this one. The stage
	 * goes to the stage panel only after its partners are linked to it.
	 */
	public static int readStage(BufferedReader in) throws Exception {
		int mirrorsReadCount = 0;
		String line;
		int equalIdx;
		String stageName; boolean activated;
		String refAxisName; String type; 
		double r=0.0; double d=0.0; double w=0.0; double h=0.0; 
		double x=0.0; double y=0.0; double z=0.0;
		boolean hasMirrorX; boolean hasMirrorY; double angleInDegrees=0.0;
		
		// The '#Stage' marker is read and discarded without a check. Every later line is taken by
		// position, so the field order must match saveStage exactly.
		line = in.readLine().trim(); //#Stage
		line = in.readLine().trim(); //Stage name
		equalIdx = line.indexOf("=");
		stageName  = line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine().trim(); //activated
		equalIdx = line.indexOf("=");
		String strActivated  = line.substring(equalIdx + 1, line.length()).trim();
		// Only 'true', in any letter case, gives true; any other text, including an empty value,
		// gives false.
		activated = false;
		if (strActivated.equalsIgnoreCase("true")) activated = true;

		line = in.readLine().trim(); //refAxisName
		equalIdx = line.indexOf("=");
		refAxisName  = line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine().trim(); //type
		equalIdx = line.indexOf("=");
		type  = line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine().trim(); //Radius
		equalIdx = line.indexOf("=");
		String strRadius  = line.substring(equalIdx + 1, line.length()).trim();
		// Double.parseDouble throws NumberFormatException on text that is not a number, which ends
		// the whole read.
		r = Double.parseDouble(strRadius);
		
		line = in.readLine().trim(); //Depth
		equalIdx = line.indexOf("=");
		String strDepth  = line.substring(equalIdx + 1, line.length()).trim();
		d = Double.parseDouble(strDepth);
		
		line = in.readLine().trim(); //Width
		equalIdx = line.indexOf("=");
		String strWidth  = line.substring(equalIdx + 1, line.length()).trim();
		w = Double.parseDouble(strWidth);
		
		line = in.readLine().trim(); //Height
		equalIdx = line.indexOf("=");
		String strHeight  = line.substring(equalIdx + 1, line.length()).trim();
		h = Double.parseDouble(strHeight);

		line = in.readLine().trim(); //FrontX
		equalIdx = line.indexOf("=");
		String strX  = line.substring(equalIdx + 1, line.length()).trim();
		x = Double.parseDouble(strX);

		line = in.readLine().trim(); //FrontY
		equalIdx = line.indexOf("=");
		String strY  = line.substring(equalIdx + 1, line.length()).trim();
		y = Double.parseDouble(strY);

		line = in.readLine().trim(); //FrontZ
		equalIdx = line.indexOf("=");
		String strZ  = line.substring(equalIdx + 1, line.length()).trim();
		z = Double.parseDouble(strZ); 
		
		line = in.readLine().trim(); //hasMirrorX
		equalIdx = line.indexOf("=");
		String strHasMirrorX  = line.substring(equalIdx + 1, line.length()).trim();
		hasMirrorX = false;
		if (strHasMirrorX.equalsIgnoreCase("true")) hasMirrorX = true;
		
		line = in.readLine().trim(); //hasMirrorY
		equalIdx = line.indexOf("=");
		String strHasMirrorY  = line.substring(equalIdx + 1, line.length()).trim();
		hasMirrorY = false;
		if (strHasMirrorY.equalsIgnoreCase("true")) hasMirrorY = true;
		
		line = in.readLine().trim(); //angleInDegrees
		equalIdx = line.indexOf("=");
		String strAngle  = line.substring(equalIdx + 1, line.length()).trim();
		angleInDegrees = Double.parseDouble(strAngle);
		
		// Neither branch runs for a type other than square or circle; then no stage is created or
		// added and 0 is returned.
		if (type.equalsIgnoreCase(StageType.SQUARE)) {
			Stage newStage = new Stage(stageName, activated,refAxisName, d, w, h, x, y, z, type, 
									   hasMirrorX, hasMirrorY, angleInDegrees);
			// Mirror before symmetry, the order saveStage writes them.
			if (hasMirrorX) {
				mirrorsReadCount += readStageMirror(in, newStage);
			} 
			
			if (hasMirrorY) 				
			{ 
				mirrorsReadCount += readStageSymmetry(in, newStage); 
			}
			// Added only now, so the panel receives the stage with both partner links already set.
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.addStageAndMirrors(newStage);

		} else if (type.equalsIgnoreCase(StageType.CIRCLE)) {
			Stage newStage = new Stage(stageName,activated,refAxisName, r, h,  x, y, z, type,
									   hasMirrorX, hasMirrorY, angleInDegrees);
			if (hasMirrorX) {
				mirrorsReadCount += readStageMirror(in, newStage);
			} 
			if (hasMirrorY) {
				mirrorsReadCount += readStageSymmetry(in, newStage);
			}
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.addStageAndMirrors(newStage);
		}
		
		return mirrorsReadCount;
	}
	
	/**
	 * Reads a mirror record, links it and stage to each other, and returns 1 plus any records read
	 * after it. Example: a mirror flagged hasMirrorY, whose symmetry partner has no mirror,
	 * returns 1 + 1 = 2.
	 */
	public static int readStageMirror(BufferedReader in, Stage stage) throws Exception {
		int readCount = 0;
		String line;
		int equalIdx;
		String stageName; boolean activated;
		String refAxisName; String type; 
		double r=0.0; double d=0.0; double w=0.0; double h=0.0; 
		double x=0.0; double y=0.0; double z=0.0;
		boolean hasMirrorX; boolean hasMirrorY; double angleInDegrees = 0.0;

		// Same fixed field order as readStage; the marker line is again discarded unchecked.
		line = in.readLine().trim(); //#Stage
		line = in.readLine().trim(); //Stage name
		equalIdx = line.indexOf("=");
		stageName  = line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine().trim(); //activated
		equalIdx = line.indexOf("=");
		String strActivated  = line.substring(equalIdx + 1, line.length()).trim();
		activated = false;
		if (strActivated.equalsIgnoreCase("true")) activated = true;

		line = in.readLine().trim(); //refAxisName
		equalIdx = line.indexOf("=");
		refAxisName  = line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine().trim(); //type
		equalIdx = line.indexOf("=");
		type  = line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine().trim(); //Radius
		equalIdx = line.indexOf("=");
		String strRadius  = line.substring(equalIdx + 1, line.length()).trim();
		r = Double.parseDouble(strRadius);
		
		line = in.readLine().trim(); //Depth
		equalIdx = line.indexOf("=");
		String strDepth  = line.substring(equalIdx + 1, line.length()).trim();
		d = Double.parseDouble(strDepth);
		
		line = in.readLine().trim(); //Width
		equalIdx = line.indexOf("=");
		String strWidth  = line.substring(equalIdx + 1, line.length()).trim();
		w = Double.parseDouble(strWidth);
		
		line = in.readLine().trim(); //Height
		equalIdx = line.indexOf("=");
		String strHeight  = line.substring(equalIdx + 1, line.length()).trim();
		h = Double.parseDouble(strHeight);

		line = in.readLine().trim(); //FrontX
		equalIdx = line.indexOf("=");
		String strX  = line.substring(equalIdx + 1, line.length()).trim();
		x = Double.parseDouble(strX);

		line = in.readLine().trim(); //FrontY
		equalIdx = line.indexOf("=");
		String strY  = line.substring(equalIdx + 1, line.length()).trim();
		y = Double.parseDouble(strY);

		line = in.readLine().trim(); //FrontZ
		equalIdx = line.indexOf("=");
		String strZ  = line.substring(equalIdx + 1, line.length()).trim();
		z = Double.parseDouble(strZ); 
		
		line = in.readLine().trim(); //hasMirrorX
		equalIdx = line.indexOf("=");
		String strHasMirrorX  = line.substring(equalIdx + 1, line.length()).trim();
		hasMirrorX = false;
		if (strHasMirrorX.equalsIgnoreCase("true")) hasMirrorX = true;
		
		line = in.readLine().trim(); //hasMirrorY
		equalIdx = line.indexOf("=");
		String strHasMirrorY  = line.substring(equalIdx + 1, line.length()).trim();
		hasMirrorY = false;
		if (strHasMirrorY.equalsIgnoreCase("true")) hasMirrorY = true;
		
		line = in.readLine().trim(); //angleInDegrees
		equalIdx = line.indexOf("=");
		String strAngle  = line.substring(equalIdx + 1, line.length()).trim();
		angleInDegrees = Double.parseDouble(strAngle);

		if (type.equalsIgnoreCase(StageType.SQUARE)) {
			Stage newStage = new Stage(stageName, activated, refAxisName, d, w, h, x, y, z, 
									   type, hasMirrorX, hasMirrorY, angleInDegrees);
			// Both directions are linked before any nested read, so the symmetry read below starts
			// from a stage already joined to its mirror.
			newStage.setMirror(stage);
			stage.setMirror(newStage);
			readCount++; //Mirror read.
			// hasMirrorX is not followed here because this record's mirror link was just set to
			// stage.
			if (hasMirrorY) {readCount += readStageSymmetry(in, newStage);} //Symmetry read
		} else if (type.equalsIgnoreCase(StageType.CIRCLE)) {
			Stage newStage = new Stage(stageName,activated, refAxisName, r, h,  x, y, z, type,
									   hasMirrorX, hasMirrorY, angleInDegrees);
			newStage.setMirror(stage);
			stage.setMirror(newStage);
			readCount++; //Mirror read.
			if (hasMirrorY) {readCount += readStageSymmetry(in, newStage);} //Symmetry read
		}
		return readCount;
	}
	
	/**
	 * Counterpart of readStageMirror with the roles swapped. It links the record as stage's
	 * symmetry partner, then reads the record's mirror chain when hasMirrorX is set.
	 */
	public static int readStageSymmetry(BufferedReader in, Stage stage) throws Exception {
		int readCount = 0;
		String line;
		int equalIdx;
		String stageName; boolean activated;
		String refAxisName; String type; 
		double r=0.0; double d=0.0; double w=0.0; double h=0.0; 
		double x=0.0; double y=0.0; double z=0.0;
		boolean hasMirrorX; boolean hasMirrorY; double angleInDegrees = 0.0;

		line = in.readLine().trim(); //#Stage
		line = in.readLine().trim(); //Stage name
		equalIdx = line.indexOf("=");
		stageName  = line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine().trim(); //activated
		equalIdx = line.indexOf("=");
		String strActivated  = line.substring(equalIdx + 1, line.length()).trim();
		activated = false;
		if (strActivated.equalsIgnoreCase("true")) activated = true;

		line = in.readLine().trim(); //refAxisName
		equalIdx = line.indexOf("=");
		refAxisName  = line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine().trim(); //type
		equalIdx = line.indexOf("=");
		type  = line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine().trim(); //Radius
		equalIdx = line.indexOf("=");
		String strRadius  = line.substring(equalIdx + 1, line.length()).trim();
		r = Double.parseDouble(strRadius);
		
		line = in.readLine().trim(); //Depth
		equalIdx = line.indexOf("=");
		String strDepth  = line.substring(equalIdx + 1, line.length()).trim();
		d = Double.parseDouble(strDepth);
		
		line = in.readLine().trim(); //Width
		equalIdx = line.indexOf("=");
		String strWidth  = line.substring(equalIdx + 1, line.length()).trim();
		w = Double.parseDouble(strWidth);
		
		line = in.readLine().trim(); //Height
		equalIdx = line.indexOf("=");
		String strHeight  = line.substring(equalIdx + 1, line.length()).trim();
		h = Double.parseDouble(strHeight);

		line = in.readLine().trim(); //FrontX
		equalIdx = line.indexOf("=");
		String strX  = line.substring(equalIdx + 1, line.length()).trim();
		x = Double.parseDouble(strX);

		line = in.readLine().trim(); //FrontY
		equalIdx = line.indexOf("=");
		String strY  = line.substring(equalIdx + 1, line.length()).trim();
		y = Double.parseDouble(strY);

		line = in.readLine().trim(); //FrontZ
		equalIdx = line.indexOf("=");
		String strZ  = line.substring(equalIdx + 1, line.length()).trim();
		z = Double.parseDouble(strZ); 
		
		line = in.readLine().trim(); //hasMirrorX
		equalIdx = line.indexOf("=");
		String strHasMirrorX  = line.substring(equalIdx + 1, line.length()).trim();
		hasMirrorX = false;
		if (strHasMirrorX.equalsIgnoreCase("true")) hasMirrorX = true;
		
		line = in.readLine().trim(); //hasMirrorY
		equalIdx = line.indexOf("=");
		String strHasMirrorY  = line.substring(equalIdx + 1, line.length()).trim();
		hasMirrorY = false;
		if (strHasMirrorY.equalsIgnoreCase("true")) hasMirrorY = true;
		
		line = in.readLine().trim(); //angleInDegrees
		equalIdx = line.indexOf("=");
		String strAngle  = line.substring(equalIdx + 1, line.length()).trim();
		angleInDegrees = Double.parseDouble(strAngle);

		if (type.equalsIgnoreCase(StageType.SQUARE)) {
			Stage newStage = new Stage(stageName, activated, refAxisName, d, w, h, x, y, z, 
									   type, hasMirrorX, hasMirrorY, angleInDegrees);
			newStage.setSymmetry(stage);
			stage.setSymmetry(newStage);
			// Counts this record; the caller adds the total to its own count so readStages can
			// advance its loop.
			readCount++; //Symmetry read.
			// hasMirrorY is not followed here because this record's symmetry link was just set to
			// stage.
			if (hasMirrorX) {readCount += readStageMirror(in, newStage);} //Mirror read
		} else if (type.equalsIgnoreCase(StageType.CIRCLE)) {
			Stage newStage = new Stage(stageName,activated, refAxisName, r, h,  x, y, z, type,
									   hasMirrorX, hasMirrorY, angleInDegrees);
			newStage.setSymmetry(stage);
			stage.setSymmetry(newStage);
			readCount++; //Symmetry read.
			if (hasMirrorX) {readCount += readStageMirror(in, newStage);} //Mirror read
		}
		return readCount;
	}	
}
