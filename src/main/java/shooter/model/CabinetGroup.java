/*
 * Keeps an ordered list of cabinets for one group, along with the group's name, reference axis
 * name and initial activation and installation settings. Cabinets are found, indexed and removed
 * by comparing names with equals, not by object identity, so only the first cabinet with a given
 * name is ever matched. getAvailableCabinetName produces a name not yet in the list. The aggregate
 * checks scan the list, and an empty group counts as neither all activated nor all shown.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

public class CabinetGroup {

	private String name;
	private boolean initActivate = false;
	private String refAxisName;
	private String initInstallationType;
	/**
	 * Returned directly by getCabinetList, so callers can change the contents without going
	 * through addCabinet.
	 */
	private List<Cabinet> cabinetList = new ArrayList<Cabinet>();

	public CabinetGroup() {
	}

	public CabinetGroup(String name, boolean initActivate, String refAxisName,
			String initInstallationType) {
		this.name = name;
		this.initActivate = initActivate;
		this.refAxisName = refAxisName;
		this.initInstallationType = initInstallationType;
	}

	public List<Cabinet> getCabinetList() {
		return cabinetList;
	}

	/**
	 * Appends without checking for a duplicate name.
	 */
	public void addCabinet(Cabinet cabinet) {
		this.cabinetList.add(cabinet);
	}

	/**
	 * Returns the first cabinet whose name equals cabinetName, or null when none does; every
	 * stored cabinet needs a non-null name, because equals is called on it.
	 */
	public Cabinet getCabinet(String cabinetName) {
		Cabinet cabinet = null;
		for (int i = 0; i < cabinetList.size(); i++) {
			Cabinet cab = cabinetList.get(i);
			String cabName = cab.getName();
			if (cabName.equals(cabinetName)) {
				cabinet = cab;
				break;
			}
		}
		return cabinet;
	}

	/**
	 * Gives -1 when no cabinet shares searchItem's name; a different object with the same name
	 * still matches.
	 */
	public int getIndex(Cabinet searchItem) {
		int idx = -1;

		for (int i = 0; i < cabinetList.size(); i++) {
			Cabinet cabinet = cabinetList.get(i);
			String cabinetName = cabinet.getName();
			if (cabinetName.equals(searchItem.getName())) {
				idx = i;
				break;
			}
		}

		return idx;
	}

	/**
	 * removedIdx is an int, so remove(int) deletes by position; returns that position, or -1 when
	 * nothing matched and the list is left unchanged.
	 */
	public int removeCabinet(Cabinet cabinetToDelete) {
		int removedIdx = -1;
		for (int i = 0; i < cabinetList.size(); i++) {
			Cabinet cabinet = cabinetList.get(i);
			String cabinetName = cabinet.getName();
			if (cabinetName.equals(cabinetToDelete.getName())) {
				removedIdx = i;
				break;
			}
		}
		if (removedIdx != -1)
			this.cabinetList.remove(removedIdx);
		return removedIdx;
	}

	public String getInitInstallationType() {
		return initInstallationType;
	}

	public void setInitInstallationType(String initInstallationType) {
		this.initInstallationType = initInstallationType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isInitActivate() {
		return initActivate;
	}

	public void setInitActivate(boolean initActivate) {
		this.initActivate = initActivate;
	}

	public String getRefAxisName() {
		return refAxisName;
	}

	public void setRefAxisName(String refAxisName) {
		this.refAxisName = refAxisName;
	}

	/**
	 * Counts up from the list size plus one until a name is free. For example, with names 1, 2 and
	 * 4 the size is 3, so 4 is tried first, found taken, and 5 is returned.
	 */
	public String getAvailableCabinetName() {
		String cabinetName = "";
		int count = cabinetList.size();
		count++;
		cabinetName = "" + count;
		while (exists(cabinetName)) {
			count++;
			cabinetName = "" + count;
		}
		return cabinetName;
	}

	public boolean exists(String name) {
		boolean result = false;

		for (Cabinet cabinet : cabinetList) {
			String cabinetName = cabinet.getName();
			if (cabinetName.equals(name)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * An empty group gives false here, even though the loop alone would leave the result true.
	 */
	public boolean isAllCabinetActivated() {
		boolean isAllActivated = true;

		for (Cabinet cabinet : cabinetList) {
			if (!cabinet.isActivated()) {
				isAllActivated = false;
				break;
			}
		}
		if (cabinetList.size() == 0)
			isAllActivated = false;
		return isAllActivated;
	}

	/**
	 * The any checks need no empty case, since an empty list never sets the result to true.
	 */
	public boolean isAnyCabinetActivated() {
		boolean isAnyCabinetActivated = false;

		for (Cabinet cabinet : cabinetList) {
			if (cabinet.isActivated()) {
				isAnyCabinetActivated = true;
				break;
			}
		}
		return isAnyCabinetActivated;
	}

	public boolean isAnyCabinetShownInRigging() {
		boolean isAnyCabinetShown = false;

		for (Cabinet cabinet : cabinetList) {
			if (cabinet.isShowInRigging()) {
				isAnyCabinetShown = true;
				break;
			}
		}
		return isAnyCabinetShown;
	}

	public boolean isAllShownInRigging() {
		boolean isAllShown = true;

		for (Cabinet cabinet : cabinetList) {
			if (!cabinet.isShowInRigging()) {
				isAllShown = false;
				break;
			}
		}
		if (cabinetList.size() == 0)
			isAllShown = false;
		return isAllShown;
	}

	public boolean isAnyCabinetDimShownRigging() {
		boolean isAnyCabinetShown = false;

		for (Cabinet cabinet : cabinetList) {
			if (cabinet.isShowDimRigging()) {
				isAnyCabinetShown = true;
				break;
			}
		}
		return isAnyCabinetShown;
	}

	public boolean isAllDimShownRigging() {
		boolean isAllShown = true;

		for (Cabinet cabinet : cabinetList) {
			if (!cabinet.isShowDimRigging()) {
				isAllShown = false;
				break;
			}
		}
		if (cabinetList.size() == 0)
			isAllShown = false;
		return isAllShown;
	}

}
