/*
 * Holds a distance, its x, y and z components and a time in milliseconds, with each length kept
 * separately in meters and in feet. Every setter stores only its own field and nothing is derived
 * from a partner field, so a caller that sets one unit must also set the other to keep the pair in
 * step. All values start at 0.
 */
package shooter.model;

public class DistLine {
	public double getDistFeet() {
		return distFeet;
	}

	public void setDistFeet(double distFeetPar) {
		distFeet = distFeetPar;
	}
	
	public double getDistMeters() {
		return distMeters;
	}

	public void setDistMeters(double distMetersPar) {
		distMeters = distMetersPar;
	}
	
	public double getTimeMS() {
		return timeMS;
	}

	public void setTimeMS(double timeMSPar) {
		timeMS = timeMSPar;
	}

	public double getXDistFeet() {
		return xDistFeet;
	}

	public void setXDistFeet(double xDistFeetPar) {
		xDistFeet = xDistFeetPar;
	}
	
	public double getXDistMeters() {
		return xDistMeters;
	}

	public void setXDistMeters(double xDistMetersPar) {
		xDistMeters = xDistMetersPar;
	}

	public double getYDistFeet() {
		return yDistFeet;
	}

	public void setYDistFeet(double yDistFeetPar) {
		yDistFeet = yDistFeetPar;
	}
	
	public double getYDistMeters() {
		return yDistMeters;
	}

	public void setYDistMeters(double yDistMetersPar) {
		yDistMeters = yDistMetersPar;
	}

	public double getZDistFeet() {
		return zDistFeet;
	}

	public void setZDistFeet(double zDistFeetPar) {
		zDistFeet = zDistFeetPar;
	}
	
	public double getZDistMeters() {
		return zDistMeters;
	}

	public void setZDistMeters(double zDistMetersPar) {
		zDistMeters = zDistMetersPar;
	}

	private double distMeters = 0;
	private double distFeet = 0;
	private double xDistMeters = 0;
	private double xDistFeet = 0;
	private double yDistMeters = 0;
	private double yDistFeet = 0;
	private double zDistMeters = 0;
	private double zDistFeet = 0;
	private double timeMS = 0;
}
