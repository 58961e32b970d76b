package shooter.model;

import javax.vecmath.Point3d;

import shooter.view.Util;

public class Type_Intersection
{
	Point3d point = null;
	String floorName = null;
	Integer surfaceID = null;
	int intersectionCode = 0;

	public int getIntersectionCode() 
	{
		return intersectionCode;
	}

	public void setIntersectionCode(int intersectionCode) 
	{
		this.intersectionCode = intersectionCode;
	}

	public String getFloorName() 
	{
		return floorName;
	}

	public void setFloorName(String floorName) 
	{
		this.floorName = floorName;
	}

	public Point3d getPoint() 
	{
		return point;
	}

	public void setPoint(Point3d point) 
	{
		this.point = point;
	}

	public Integer getSurfaceID() 
	{
		return surfaceID;
	}

	public void setSurfaceID(Integer id)
	{
		this.surfaceID = id;
	}

	// copy a Type_Intersection object
	public static Type_Intersection getCopy(Type_Intersection base)
	{
		Type_Intersection copy = new Type_Intersection(); // create the copy
		Point3d copyPoint = null;
		try
		{
			copyPoint = Util.getCopyPoint(base.getPoint()); // copy point
			copy.setPoint(copyPoint); // set point of copy
		}
		catch(Exception exc) {} // eat exception

		String base_floorName = base.getFloorName();
		copy.setFloorName(base_floorName);// set floor name of copy

		Integer base_surfaceID = base.getSurfaceID();
		try
		{
			// A null base ID throws here and is caught, so the copy keeps a null ID.
			Integer copySurfaceID = new Integer(base_surfaceID.intValue()); // copy id
			copy.setSurfaceID(copySurfaceID); // set id of copy
		}
		catch(Exception exc) {} // eat exception

		return copy;
	}
}
