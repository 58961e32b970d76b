/*
 * A surface of free shape that links to a mirror and a symmetry surface; its unit conversions do
 * nothing.
 */
package shooter.model;

import javax.vecmath.Color3f;

public class FreeFormSurface extends Surface {

	FreeFormSurface mirror;
	FreeFormSurface symmetry;

	public FreeFormSurface(Integer id, String name, boolean activate, String floorName, Color3f color, boolean isSeating) {
		setID(id);
		setName(name);
		setActivated(activate);
		setFloorName(floorName);
		setColor(color);
		setIsSeating(isSeating);
	}

	public Surface getMirror() { return mirror; }
	public Surface getSymmetry() { return symmetry; }
	/**
	 * The cast throws ClassCastException if it is given a Surface of another type.
	 */
	public void setSymmetry(Surface symmetry) { this.symmetry = (FreeFormSurface)symmetry; }
	public void setMirror(Surface mirror) { this.mirror = (FreeFormSurface)mirror; }

	public void convertMetersToFeet() {
	}

	public void convertFeetToMeters() {
	}

}
