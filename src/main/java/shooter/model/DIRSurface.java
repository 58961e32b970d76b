/*
 * Holds three lists that other code sets and reads: maps from String keys to Double values,
 * Integer directivities and points; nothing here links their entries or checks their sizes.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

public class DIRSurface {
	public List<Map<String, Double>> getCabinetAmpMapList() { 
		return cabinetAmpMapList; 
	}
	
	public void setCabinetAmpMapList(List<Map<String, Double>> mapListPar) { 
		cabinetAmpMapList = mapListPar; 
	}
	
	public List<Integer> getDirectivities() { 
		return directivities; 
	}
	
	public void setDirectivities(List<Integer> directivitiesPar) { 
		directivities = directivitiesPar; 
	} 
	
	public List<Point3d> getPoints() { 
		return points; 
	}
	
	public void setPoints(List<Point3d> pointsPar) { 
		points = pointsPar; 
	}
	
	private List<Map<String, Double>> cabinetAmpMapList = new ArrayList<Map<String, Double>>(); 
	private List<Integer> directivities = new ArrayList<Integer>();
	/**
	 * Unlike the other two lists, points starts null, so getPoints returns null until setPoints is
	 * called.
	 */
	private List<Point3d> points;
}
