/*
 * Holds one surface's floor name, numeric ID, point list and amplitude list, plus a nested
 * structure of blocked flags; the setters store the lists they are given.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

public class SPLSurface 
{
	private String floorName;
	private int surfaceID;
	private List<Point3d> points;
	private List<Double> amplitudes;
	/**
	 * Created empty with the object and has no setter, so callers fill it through the list
	 * returned by getIsBlockedList.
	 */
	private List<Map<String,Map<String,List<List<Boolean>>>>> isBlockedList=new ArrayList<Map<String,Map<String,List<List<Boolean>>>>>();   
	
	
	public List<Double> getAmplitudes() 
	{
		return amplitudes;
	}

	public void setAmplitudes(List<Double> amplitudes) 
	{
		this.amplitudes = amplitudes;
	}

	public List<Point3d> getPoints() 
	{
		return points;
	}
	
	public void setPoints(List<Point3d> points) 
	{
		this.points = points;
	}
	
	public String getFloorName() 
	{
		return floorName;
	}
	
	public void setFloorName(String floorName) 
	{
		this.floorName = floorName;
	}
	
	public int getSurfaceID() 
	{
		return surfaceID;
	}
	
	public void setSurfaceID(Integer surfaceID) 
	{
		// A null argument leaves the current ID unchanged, and that ID is 0 until a non-null value
		// is set.
		if(surfaceID!=null)
		{
			this.surfaceID = new Integer( surfaceID.intValue());
		}
	}

	public List<Map<String, Map<String, List<List<Boolean>>>>> getIsBlockedList() 
	{
		return isBlockedList;
	}
}
