/*
 * Holds one intersection result: a masking flag, a position number, the intersection point and two
 * surface points, each set and read through plain accessors. The intersection point starts at the
 * origin, while both surface points stay null until they are set.
 */
package shooter.model;

import javax.vecmath.Point3d;

public class TypeIntersection
{
	boolean Masque = false;
	int position = 0;
	Point3d Intersection = new Point3d();

	Point3d surfacePoint1;
	Point3d surfacePoint2;

	public Point3d getSurfacePoint1() 
	{
		return surfacePoint1;
	}

	public void setSurfacePoint1(Point3d surfacePoint1) 
	{
		this.surfacePoint1 = surfacePoint1;
	}

	public Point3d getSurfacePoint2() 
	{
		return surfacePoint2;
	}

	public void setSurfacePoint2(Point3d surfacePoint2) 
	{
		this.surfacePoint2 = surfacePoint2;
	}

	public Point3d getIntersection() 
	{
		return Intersection;
	}

	public void setIntersection(Point3d intersection) 
	{
		Intersection = intersection;
	}

	public boolean isMasque() 
	{
		return Masque;
	}

	public void setMasque(boolean masque) 
	{
		Masque = masque;
	}

	public int getPosition() 
	{
		return position;
	}

	public void setPosition(int position) 
	{
		this.position = position;
	}
}
