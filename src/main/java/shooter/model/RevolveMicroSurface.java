/*
 * Wraps a list of MicroSurface objects, and the getter returns the live list, so callers add to or
 * change it directly.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import shooter.view.MicroSurface;

public class RevolveMicroSurface {

	private List<MicroSurface> surfaceList = new ArrayList<MicroSurface>();

	public List<MicroSurface> getSurfaceList() {
		return surfaceList;
	}

	public void setSurfaceList(List<MicroSurface> surfaceList) {
		this.surfaceList = surfaceList;
	}
}
