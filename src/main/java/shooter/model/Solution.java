/*
 * Pairs a computed Point3d with a validity flag; a new instance holds the origin and reports
 * invalid until setValidity(true).
 */
package shooter.model;

import javax.vecmath.Point3d;

public class Solution {

	private Point3d result=new Point3d();
	private boolean validity=false;
	
	
	public Point3d getResult() {
		return result;
	}


	public void setResult(Point3d result) {
		this.result = result;
	}


	public boolean getValidity() {
		return validity;
	}


	public void setValidity(boolean validity) {
		this.validity = validity;
	}

}
