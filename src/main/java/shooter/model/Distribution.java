/*
 * Pairs a double value, starting at 0, with a floor name and a surface ID, both null until set.
 */
package shooter.model;

public class Distribution {

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}
	
	public Integer getSurfaceID() {
		return surfaceID;
	}

	public void setSurfaceID(Integer surfaceID) {
		this.surfaceID = surfaceID;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double val) {
		this.value = val;
	}

	String floorName;
	Integer surfaceID;
	double value = 0;
}
