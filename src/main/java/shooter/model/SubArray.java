/*
 * Groups several Sub cabinets into one array cabinet and adds layout values (span, spacing,
 * centring) plus the box type and preset used for its members. Lookups find a member by name with
 * a linear scan. Width and span are derived from the shared box specs and from the extrema that
 * Util computes. Unit conversion and the mirror and symmetry links follow the same pattern as Sub,
 * with conversion passed on to each member.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import shooter.view.Util;

public class SubArray extends Cabinet {
	
	List<Sub> subList = new ArrayList<Sub>();
	
	String selectedSubName = null; // name of selected sub

	String boxType = "M SUB";
	
	String preset = ""; // BoxSpecs preset
	
	/**
	 * Kept apart from the member list; getNumColumns counts the subs instead.
	 */
	int numBoxes = 1;
	
	double span = 0.0d;

	double space = 0.0d;

	boolean isSpanSet = false;
	
	boolean isSpaceSet = false;

	boolean isCentered = false;
	
	SubArray mirror = null;
	
	SubArray symmetry = null;
	
	public SubArray(String cabinetName, String groupName, boolean activated) {
		// The type is fixed to SubArray, and gain and delay start at zero.
		this.setCabinetType(CabinetType.SubArray);
		this.setMainDelay(new Double(0.0d));
		this.setMainGain(new Double(0.0d));
		this.setName(cabinetName);
		this.setGroupName(groupName);
		this.setActivated(activated);
	}

	/**
	 * Copies the current name into each member; members that are added or renamed later keep the
	 * old value until this runs again.
	 */
	public void updateSubArrayName() {
		for (Sub sub : this.subList) {
			sub.setSubArrayName(getName());
		}
	}
	
	public String getBoxPreset() {
		return preset;
	}
	
	public String getBoxType() {
		return boxType;
	}
	public void setBoxType(String boxType, String preset) {
		this.boxType = boxType;
		this.preset = preset;
	}
	
	public void setSpan(double span) {
		this.span = span;
	}

	public double getSpan() {
		return span;
	}
	
	public void setDefaultSpan() {
		// computeExtrema fills the static Util.viewMax and viewMin, so it must run before they are
		// read; for example, a max y of 4.5 and a min y of -1.2 give a span of 5.7.
		Util.computeExtrema(this, false);
		this.span = Util.getTwoPrecision(Math.abs(
				Util.viewMax.y - Util.viewMin.y));
	}
	
	public double getSpace() {
		return space;
	}

	public void setSpace(double space) {
		this.space = space;
	}

	public double getTotalBoxWidths() {
		BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, preset);
		// For example, a spec width of 1.2 with three subs gives 3.6; the result depends on
		// subList size, not numBoxes.
		return Util.getTwoPrecision(spec.getWidth()*subList.size());
	}
	
	public void setSelectedSubName(String name) {
		this.selectedSubName = name;
	}
	
	public String getSelectedSubName() {
		return selectedSubName;
	}
	
	//	get the current selected sub
	public Sub getSelectedSub() {
		Sub sub = null;
		// Scans in list order and returns the first sub whose name matches; returns null if no
		// name is selected or none matches.
		if (selectedSubName != null) {
			for (int i = 0; i < subList.size(); i++) {
				Sub s = subList.get(i);
				if (s.getName().equals(selectedSubName)) {
					sub = s;
					break;
				}
			}
		}
		return sub;		
	}
	
	public Sub getSub(String subName) {
		Sub sub = null;
		if (subName != null) {
			for (int i = 0; i < subList.size(); i++) {
				Sub s = subList.get(i);
				if (s.getName().equals(subName)) {
					sub = s;
					break;
				}
			}
		}
		return sub;		
	}
	
	public void setSubList(List<Sub> subList) {
		this.subList = subList;
	}
	
	public List<Sub> getSubList() {
		return subList;
	}

	public void setNumBoxes(int numBoxes) {
		this.numBoxes = numBoxes;
	}
	
	public int getNumBoxes() {
		return this.numBoxes;
	}
	
	public int getNumColumns() {
		return subList.size();
	}

	public boolean isSpaceSet() {
		return isSpaceSet;
	}

	public void setIsSpaceSet(boolean isSpaceSet) {
		this.isSpaceSet = isSpaceSet;
	}

	public boolean isSpanSet() {
		return isSpanSet;
	}

	public void setIsSpanSet(boolean isSpanSet) {
		this.isSpanSet = isSpanSet;
	}
	
	public boolean isCentered() {
		return isCentered;
	}

	public void setIsCentered(boolean isCentered) {
		this.isCentered = isCentered;
	}

	@Override
	public void convertFeetToMeters() {
		// span and space are converted here, then each sub converts its own data and boxes.
		span = Util.convertFeetToMeters(span, Precision.NO_PRECISION);
		space = Util.convertFeetToMeters(space, Precision.NO_PRECISION);
		for (Sub sub : subList) {
			sub.convertFeetToMeters();
		}
	}

	@Override
	public void convertMetersToFeet() {
		span = Util.convertMetersToFeet(span, Precision.NO_PRECISION);
		space = Util.convertMetersToFeet(space, Precision.NO_PRECISION);
		for (Sub sub : subList) {
			sub.convertMetersToFeet();
		}
	}
	
	@Override
	public void feetToMetersKeepNumbers() {
		// Delegates to each sub, which converts only its boxes.
		for (Sub sub : subList) {
			sub.feetToMetersKeepNumbers();
		}
	}

	@Override
	public void metersToFeetKeepNumbers() {
		for (Sub sub : subList) {
			sub.metersToFeetKeepNumbers();
		}
	}

	@Override
	public void setMirror(Cabinet mirror) {
		// Casts to SubArray, so any other Cabinet subclass throws ClassCastException.
		this.mirror = (SubArray)mirror;
	}

	@Override
	public void setSymmetry(Cabinet symmetry) {
		this.symmetry = (SubArray)symmetry;
	}

	@Override
	public Cabinet getMirror() {
		return mirror;
	}

	@Override
	public Cabinet getSymmetry() {
		return symmetry;
	}
}
