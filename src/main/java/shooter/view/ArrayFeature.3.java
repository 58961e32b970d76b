package shooter.view;

import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;

public class ArrayFeature {

	/**
	 * Use this method for a SubArray
	 */
	public static void arrayFeatureRedoSubArray(
			CabinetGroup group, 
			SubArray selectedCabinet, 
			List<String> cabinetNameList, 
			String direction, 
			double space, 
			int nCabinets) {
		
		DesignCabinetConfigPanel configPanel = MsgHandler.getHandler().getCabinetConfigPanel();

		// Direction is matched ignoring case. Any value other than +X, -X, +Y, -Y, +Z or -Z adds
		// no copies.
		if (direction.equalsIgnoreCase("+X") 
				|| direction.equalsIgnoreCase("-X")) {
			
			// determine the offset for subsequent cabinets
			Util.computeExtrema(selectedCabinet, false);
			// Util.viewMax and Util.viewMin are shared fields filled by computeExtrema, so they
			// are read straight after that call. The offset is the cabinet's extent on the axis
			// plus the gap. For example, a width of 2.0 and space 0.5 put each copy 2.5 past the
			// last. Math.abs leaves the sign to the direction alone.
			double offset = Math.abs(Util.viewMax.x - Util.viewMin.x);
			offset += space;

			
			// create list of RL's to cycle through
			List<Point3d> prevRLs = new ArrayList<Point3d>();
			// Only the first getNumColumns() subs are recorded. Sub j of each copy is placed from
			// entry j, so the copy's sub list must not be longer than the column count.
			for (int i=0; i<selectedCabinet.getNumColumns(); i++) {
				Sub sub = (Sub) selectedCabinet.getSubList().get(i);
				ReferenceLocation rl = sub.getReferenceLocation();
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				prevRLs.add(Util.getCopyPoint(prevRL));
			}
			
			// Copies are numbered from 1, so nCabinets counts the selected cabinet too and nothing
			// is made when it is 1 or less. Copy i takes its first choice of name from
			// cabinetNameList entry i - 1, so the list needs at least one entry.
			for (int i=1; i<nCabinets; i++) {
				// get the next name in sequence
				String candidateName = cabinetNameList.get(i - 1);

				CabinetConfigUtil.clearSavedCabinetList();
				SubArray newCabinet = (SubArray) CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);				

				// A candidate name is used only if the group has no cabinet by that name.
				// Otherwise the group supplies a free one.
				if (group.getCabinet(candidateName) == null) {
					newCabinet.setName(candidateName);
				} else {
					newCabinet.setName(group.getAvailableCabinetName());
				}
				
				for (int j=0; j<newCabinet.getSubList().size(); j++) {
					Sub sub = (Sub) newCabinet.getSubList().get(j);
					Point3d prevRL = prevRLs.get(j);
					Point3d currRL = Util.getCopyPoint(prevRL);
					
					if (direction.equalsIgnoreCase("+X")) {
						currRL.x += offset;
					} else if (direction.equalsIgnoreCase("-X")) {
						currRL.x -= offset;
					}

					sub.getReferenceLocation().setX(currRL.x);
					sub.getReferenceLocation().setY(currRL.y);
					sub.getReferenceLocation().setZ(currRL.z);
					// Each copy steps from the previous copy's position, not the original's, so
					// copy k sits k * offset from the selected cabinet.
					prevRLs.set(j, currRL);
					
					// These run only once the sub's new location is fully set.
					Util.setReferencePoints(sub);
					Util.setBoxFields(sub);
					Util.computeCenterOfGravity(sub);
					Util.updateFrameData(sub);
					
				}

				configPanel.addCabinet(group, newCabinet);

				// Each final name is appended to the same list the candidates are read from. If
				// the list starts shorter than nCabinets - 1, later copies read names added
				// earlier in this call.
				cabinetNameList.add(newCabinet.getName());

			}

		} else if (direction.equalsIgnoreCase("+Y") 
				|| direction.equalsIgnoreCase("-Y")) {
			// determine the offset for subsequent cabinets
			Util.computeExtrema(selectedCabinet, false);
			// Same rule as the X case: the extent is along Y plus space, and the sign comes only
			// from direction.
			double offset = Math.abs(Util.viewMax.y - Util.viewMin.y);
			offset += space;

			
			// create list of RL's to cycle through
			List<Point3d> prevRLs = new ArrayList<Point3d>();
			for (int i=0; i<selectedCabinet.getNumColumns(); i++) {
				Sub sub = (Sub) selectedCabinet.getSubList().get(i);
				ReferenceLocation rl = sub.getReferenceLocation();
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				prevRLs.add(Util.getCopyPoint(prevRL));
			}
			
			for (int i=1; i<nCabinets; i++) {
				// get the next name in sequence
				String candidateName = cabinetNameList.get(i - 1);

				CabinetConfigUtil.clearSavedCabinetList();
				SubArray newCabinet = (SubArray) CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);				

				if (group.getCabinet(candidateName) == null) {
					newCabinet.setName(candidateName);
				} else {
					newCabinet.setName(group.getAvailableCabinetName());
				}
				
				for (int j=0; j<newCabinet.getSubList().size(); j++) {
					Sub sub = (Sub) newCabinet.getSubList().get(j);
					Point3d prevRL = prevRLs.get(j);
					Point3d currRL = Util.getCopyPoint(prevRL);
					
					if (direction.equalsIgnoreCase("+Y")) {
						currRL.y += offset;
					} else if (direction.equalsIgnoreCase("-Y")) {
						currRL.y -= offset;
					}

					sub.getReferenceLocation().setX(currRL.x);
					sub.getReferenceLocation().setY(currRL.y);
					sub.getReferenceLocation().setZ(currRL.z);
					prevRLs.set(j, currRL);
					
					Util.setReferencePoints(sub);
					Util.setBoxFields(sub);
					Util.computeCenterOfGravity(sub);
					Util.updateFrameData(sub);
					
				}

				configPanel.addCabinet(group, newCabinet);

				cabinetNameList.add(newCabinet.getName());

			}
		} else if (direction.equalsIgnoreCase("+Z") 
				|| direction.equalsIgnoreCase("-Z")) {
			// determine the offset for subsequent cabinets
			Util.computeExtrema(selectedCabinet, false);
			// Same rule as the X case, using the Z extent.
			double offset = Math.abs(Util.viewMax.z - Util.viewMin.z);
			offset += space;
			
			// create list of RL's to cycle through
			List<Point3d> prevRLs = new ArrayList<Point3d>();
			for (int i=0; i<selectedCabinet.getNumColumns(); i++) {
				Sub sub = (Sub) selectedCabinet.getSubList().get(i);
				ReferenceLocation rl = sub.getReferenceLocation();
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				prevRLs.add(Util.getCopyPoint(prevRL));
			}
			
			for (int i=1; i<nCabinets; i++) {
				// get the next name in sequence
				String candidateName = cabinetNameList.get(i - 1);

				CabinetConfigUtil.clearSavedCabinetList();
				SubArray newCabinet = (SubArray) CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);				

				if (group.getCabinet(candidateName) == null) {
					newCabinet.setName(candidateName);
				} else {
					newCabinet.setName(group.getAvailableCabinetName());
				}
				
				for (int j=0; j<newCabinet.getSubList().size(); j++) {
					Sub sub = (Sub) newCabinet.getSubList().get(j);
					Point3d prevRL = prevRLs.get(j);
					Point3d currRL = Util.getCopyPoint(prevRL);
					
					if (direction.equalsIgnoreCase("+Z")) {
						currRL.z += offset;
					} else if (direction.equalsIgnoreCase("-Z")) {
						currRL.z -= offset;
					}

					sub.getReferenceLocation().setX(currRL.x);
					sub.getReferenceLocation().setY(currRL.y);
					sub.getReferenceLocation().setZ(currRL.z);
					prevRLs.set(j, currRL);
					
					Util.setReferencePoints(sub);
					Util.setBoxFields(sub);
					Util.computeCenterOfGravity(sub);
					Util.updateFrameData(sub);
					
				}

				configPanel.addCabinet(group, newCabinet);

				cabinetNameList.add(newCabinet.getName());

			}
		}
	}
	
	/**
	 * Works for any Cabinet; a SubArray is handed on to arrayFeatureRedoSubArray
	 */
	public static void arrayFeatureRedoCabinet(
			String groupName, 
			String cabinetName, 
			List<String> cabinetNameList, 
			String direction, 
			double space, 
			int nCabinets) {
		
		DesignCabinetConfigPanel configPanel = MsgHandler.getHandler().getCabinetConfigPanel();

		// groupName must be a key of cabinetGroupMap, or group is null and the next line fails.
		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
		
		// cabinetName must name a cabinet in the group.
		Cabinet selectedCabinet = group.getCabinet(cabinetName);
		
		// A SubArray is laid out sub by sub, because each Sub holds its own reference location.
		if (selectedCabinet instanceof SubArray) {
			arrayFeatureRedoSubArray(group, (SubArray) selectedCabinet, cabinetNameList, direction, space, nCabinets);
		} else {

			if (direction.equalsIgnoreCase("+X") 
					|| direction.equalsIgnoreCase("-X")) {
				// determine the offset for subsequent cabinets
				Util.computeExtrema(selectedCabinet, false);
				double offset = Math.abs(Util.viewMax.x - Util.viewMin.x);
				offset += space;
				// the initial location is that of the selected cabinet
				ReferenceLocation rl = selectedCabinet.getReferenceLocation();
				// The selected cabinet is never moved. Its location only seeds the first step.
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				for (int i=1; i<nCabinets; i++) {
					// get the next name in sequence
					String candidateName = cabinetNameList.get(i - 1);
					// get the current RL in the sequence
					Point3d currRL = Util.getCopyPoint(prevRL);
					if (direction.equalsIgnoreCase("+X")) {
						currRL.x += offset;
					} else if (direction.equalsIgnoreCase("-X")) {
						currRL.x -= offset;
					}
					// clear the list
					CabinetConfigUtil.clearSavedCabinetList();
					// create a copy of the selected cabinet
					Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
					// set the name
					if (group.getCabinet(candidateName) == null) {
						newCabinet.setName(candidateName);
					} else {
						newCabinet.setName(group.getAvailableCabinetName());
					}
					// The new location starts as a copy of the selected cabinet's. Only X, Y and Z
					// are overwritten, so everything else it carries comes from the original.
					ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
					newRL.setX(currRL.x);
					newRL.setY(currRL.y);
					newRL.setZ(currRL.z);
					newCabinet.setReferenceLocation(newRL);
					// Runs after setReferenceLocation, so it sees the moved position.
					Util.setReferencePoints(newCabinet);
					Util.setBoxFields(newCabinet);
					Util.computeCenterOfGravity(newCabinet);
					Util.updateFrameData(newCabinet);
					configPanel.addCabinet(group, newCabinet);

					cabinetNameList.add(newCabinet.getName());
					// update the RL
					prevRL = Util.getCopyPoint(currRL);
				}
			} else if (direction.equalsIgnoreCase("+Y") 
					|| direction.equalsIgnoreCase("-Y")) {
				// determine the offset for subsequent cabinets
				Util.computeExtrema(selectedCabinet, false);
				double offset = Math.abs(Util.viewMax.y - Util.viewMin.y);
				offset += space;
				// the initial location is that of the selected cabinet
				ReferenceLocation rl = selectedCabinet.getReferenceLocation();
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				for (int i=1; i<nCabinets; i++) {
					// get the next name in sequence
					String candidateName = cabinetNameList.get(i - 1);
					// get the current RL in the sequence
					Point3d currRL = Util.getCopyPoint(prevRL);
					if (direction.equalsIgnoreCase("+Y")) {
						currRL.y += offset;
					} else if (direction.equalsIgnoreCase("-Y")) {
						currRL.y -= offset;
					}
					// clear the list
					CabinetConfigUtil.clearSavedCabinetList();
					// create a copy of the selected cabinet
					Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
					// set the name
					if (group.getCabinet(candidateName) == null) {
						newCabinet.setName(candidateName);
					} else {
						newCabinet.setName(group.getAvailableCabinetName());
					}
					ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
					newRL.setX(currRL.x);
					newRL.setY(currRL.y);
					newRL.setZ(currRL.z);
					newCabinet.setReferenceLocation(newRL);
					Util.setReferencePoints(newCabinet);
					Util.setBoxFields(newCabinet);
					Util.computeCenterOfGravity(newCabinet);
					Util.updateFrameData(newCabinet);
					configPanel.addCabinet(group, newCabinet);

					cabinetNameList.add(newCabinet.getName());
					// update the RL
					prevRL = Util.getCopyPoint(currRL);
				}
			} else if (direction.equalsIgnoreCase("+Z") 
					|| direction.equalsIgnoreCase("-Z")) {
				// determine the offset for subsequent cabinets
				Util.computeExtrema(selectedCabinet, false);
				double offset = Math.abs(Util.viewMax.z - Util.viewMin.z);
				offset += space;
				// the initial location is that of the selected cabinet
				ReferenceLocation rl = selectedCabinet.getReferenceLocation();
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				for (int i=1; i<nCabinets; i++) {
					// get the next name in sequence
					String candidateName = cabinetNameList.get(i - 1);
					// get the current RL in the sequence
					Point3d currRL = Util.getCopyPoint(prevRL);
					if (direction.equalsIgnoreCase("+Z")) {
						currRL.z += offset;
					} else if (direction.equalsIgnoreCase("-Z")) {
						currRL.z -= offset;
					}
					// clear the list
					CabinetConfigUtil.clearSavedCabinetList();
					// create a copy of the selected cabinet
					Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
					// set the name
					if (group.getCabinet(candidateName) == null) {
						newCabinet.setName(candidateName);
					} else {
						newCabinet.setName(group.getAvailableCabinetName());
					}
					ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
					newRL.setX(currRL.x);
					newRL.setY(currRL.y);
					newRL.setZ(currRL.z);
					newCabinet.setReferenceLocation(newRL);
					Util.setReferencePoints(newCabinet);
					Util.setBoxFields(newCabinet);
					Util.computeCenterOfGravity(newCabinet);
					Util.updateFrameData(newCabinet);
					configPanel.addCabinet(group, newCabinet);

					cabinetNameList.add(newCabinet.getName());
					// update the RL
					prevRL = Util.getCopyPoint(currRL);
				}
			}
		}
	}
}
