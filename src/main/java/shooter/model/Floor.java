/*
 * Holds one floor of the room design: its name, color, reference axis name, two start-up flags and
 * an ordered list of surfaces. Most methods scan that list in order, matching surfaces by integer
 * ID or by exact name, to look up, replace, name and number surfaces and to summarize their
 * activation. getSurfaceList returns the live field, so the tree table model sees adds and removes
 * at once.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Color3f;

// contains surfaces, surfaceList which allows adding and removing from the
// list.
public class Floor {
	private String name;
	private boolean initActivate = false;
	private String refAxisName;
	private Color3f color;
	private boolean initSitting;
	private List<Surface> surfaceList = new ArrayList<Surface>();
	public Floor() {};

	public Floor(String name, boolean initActivate, String refAxisName, Color3f color, boolean initSitting) {
		super();
		this.name = name;
		this.initActivate = initActivate;
		this.refAxisName = refAxisName;
		this.color = color;
		this.initSitting = initSitting;
	}
	
	public boolean isInitSitting() { return initSitting; }	public void setInitSitting(boolean initSitting) { this.initSitting = initSitting; }
	public Color3f getColor() { return color; }	public void setColor(Color3f color) { this.color = color;
	}
	public String getName() { return name; } 
	public void setName(String name) { this.name = name; }
	public String getRefAxisName() { return refAxisName; }	
	public void setRefAxisName(String refAxisName) { this.refAxisName = refAxisName; }

	/**
	 * Overwrites the slot of the surface whose ID equals oldSurface's, so the new surface keeps
	 * its place in the list order.
	 */
	public void replaceSurface(Surface oldSurface, Surface newSurface) {
		int idx=0;
		for (int i=0; i < surfaceList.size(); i++) {
			Surface surface = surfaceList.get(i);
			if (surface.getID().intValue() == oldSurface.getID().intValue()) {
				idx = i;
				break;
			}
		}
		surfaceList.set(idx, newSurface);
	}
	
	public void addSurface(Surface surface) { surfaceList.add(surface); }
	public void removeSurface(Surface surface) { surfaceList.remove(surface); }
	public List<Surface> getSurfaceList() { return surfaceList; }
	
	/**
	 * True when no surface on this floor already uses the name; the match is exact and
	 * case-sensitive.
	 */
	public boolean isValidName(String surfaceName) {
		boolean isValid = true;
		for (Surface surface : surfaceList) {
			if (surface.getName().equals(surfaceName)) {
				isValid = false;
			}
		}
		return isValid;
	}

	// search for sequential name or ID for new surface
	public int getNextSeqNum() {
		// Takes the largest of every surface ID and every name that parses as a number (floored),
		// plus one. Example: IDs 2 and 3 with names "3" and "7.9" give max 7 and result 8; names
		// that don't parse count as 0, and an empty floor gives 1.
		int seqNum = 0;
		int max = 0;
		for (Surface surface : surfaceList) {
			int surfaceID = surface.getID();
			if (surfaceID > max)
				max = surfaceID;

			int iSurfaceName = 0;
			try {
				double num = Double.parseDouble(surface.getName());
				iSurfaceName = (int) Math.floor(num); 
			}catch (Exception ex) {}
			
			if (iSurfaceName > max)
				max = iSurfaceName;
		}
		seqNum = max + 1;
		return seqNum;
	}
	
	public Surface getSurface(Integer id) {
		Surface surface = null;
		for (Surface sf : surfaceList) {
			int surfaceID = sf.getID();
			if (surfaceID == id) {
				surface = sf;
				break;
			}
		}
		return surface;
	}
	
	/**
	 * Uses IDs only, not names: IDs 1, 4, 2 give 5, and an empty floor gives 1.
	 */
	public int getNextSurfaceID() {
		int ID = 0; 
		int max = 0;
		for (Surface surface : surfaceList) {
			int surfaceID = surface.getID();
			if (surfaceID > max)
				max = surfaceID;
		}
		ID = max + 1;
		return ID;
	}
	
	// get the first bigger surface ID in this floor's surface list
	public int getNextSelectID(Surface surface) {
		// Scans in stored order, not sorted order, and takes the first ID larger than the current
		// one: with IDs [1, 5, 3] and current 3 it returns 5. If no ID is larger, it falls back to
		// the largest ID, or 0 for an empty floor.
		int nextID = -1;
		int id = surface.getID();
		
		for (int i=0; i < surfaceList.size(); i++) {
			Surface next = surfaceList.get(i);
			if (next.getID() > id) {
				nextID = next.getID();
				break;
			}
		}

		// current surface is the biggest then return biggest id
		int max = 0;
		if (nextID == -1) {
			for (Surface next : surfaceList) {
				int surfaceID = next.getID();
				if (surfaceID > max) {
					max = surfaceID;
				}
			}
			nextID = max;
		}
		return nextID;
	}

	public boolean isInitActivate() { return initActivate; }
	public void setInitActivate(boolean initActivate) { this.initActivate = initActivate; }
	public boolean containsSurface(String surfaceName) {
		boolean contains = false;
		for (Surface surface : surfaceList) {
			if (surface.getName().equals(surfaceName)) {
				contains = true;
				break;
			}
		}
		return contains;
	}
	
	public boolean isAllSurfaceActivated() {
		boolean isAllActivated = true;
		for (Surface surface : surfaceList) {
			if (!surface.isActivated()) {
				isAllActivated = false;
				break;
			}
		}
		// An empty floor is reported as not all activated; without this check the loop would leave
		// true.
		if (surfaceList.size() == 0)
			isAllActivated = false;
		return isAllActivated;
	}
	
	public boolean isAnySurfaceActivated() {
		boolean isAnySurfaceActivated = false;
		for (Surface surface : surfaceList) {
			if (surface.isActivated()) {
				isAnySurfaceActivated = true;
				break;
			}
		}
		return isAnySurfaceActivated;
	}

}
