/*
 * Pairs an input ID with the list of zone IDs assigned to it.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

public class Input {
	private String inputID;
	private List<String> zoneList = new ArrayList<String>();
	
	public Input(String inputID) {
		this.inputID = inputID;
	}
	
	public String getInputID() { return inputID; } public void setInputID(String inputID) { this.inputID = inputID; }
	public List<String> getZoneList() { return zoneList; } public void setZoneList(List<String> zoneList) { this.zoneList = zoneList; }
	/**
	 * A zone already in the list is ignored, so each zone appears at most once; remove drops it if
	 * it is present.
	 */
	public void addZone(String zoneID) { if (!zoneList.contains(zoneID)) zoneList.add(zoneID); }
	public void removeZone(String zoneID) { zoneList.remove(zoneID); }
}
