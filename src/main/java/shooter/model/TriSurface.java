/*
 * Models a triangular audience surface raised above a floor. It holds three vertices at seating or
 * standing height, three matching floor vertices at z = 0, and three polar points taken from the
 * floor vertices. Both constructors lay out the same default triangle at the chosen height; the
 * first derives the polar points through updatePolar, and the second stores the ones passed in.
 * Mirror and symmetry links must be TriSurface instances. Unit conversion rewrites all nine points
 * together, so the surface, floor and polar data stay in one unit.
 */
package shooter.model;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.PolarUtil;
import shooter.view.Util;

public class TriSurface extends Surface
{
	// surface vertices 
	private Point3d v0 = new Point3d();
	private Point3d v1 = new Point3d();
	private Point3d v2 = new Point3d();

	// floor vertices
	private Point3d fv0 = new Point3d();
	private Point3d fv1 = new Point3d();
	private Point3d fv2 = new Point3d();

	// polar points
	private Polar p0 = new Polar();
	private Polar p1 = new Polar();
	private Polar p2 = new Polar();

	// mirror and symmetry
	private TriSurface mirror;
	private TriSurface symmetry;

	// constructors
	public TriSurface(Integer id, String name, boolean activate, String floorName, Color3f color, boolean isSeating)
	{
		setID(id);
		setName(name);
		setActivated(activate);
		setFloorName(floorName);
		setColor(color);
		setIsSeating(isSeating);

		double heightOffset = 0.0;

		// The height comes from Audience's shared seating or standing height and sets only the z
		// of the raised vertices.
		if (isSeating)
			heightOffset = Audience.seatingHeight;
		else
			heightOffset = Audience.standingHeight;

		// Default size in meters, converted to feet when the global unit string matches
		// Unit.ENGLISH, ignoring case.
		double x = 5.0;
		double y = 2.5;
		boolean isEnglishUnit = Main.unit.equalsIgnoreCase(Unit.ENGLISH);
		if (isEnglishUnit)
		{
			x = Util.convertMetersToFeet(x, Precision.TWO_PRECISION);
			y = Util.convertMetersToFeet(y, Precision.TWO_PRECISION);
		}

		// set initial coordinates for vertices
		v0.x = 0.0;
		v0.y = y;
		v0.z = heightOffset;

		v1.x = 0.0;
		v1.y = -y;
		v1.z = heightOffset;

		v2.x = x;
		v2.y = -y;
		v2.z = heightOffset;

		// set initial coordinates for floor vertices
		fv0.x = 0.0;
		fv0.y = y;
		fv0.z = 0.0;

		fv1.x = 0.0;
		fv1.y = -y;
		fv1.z = 0.0;

		fv2.x = x;
		fv2.y = -y;
		fv2.z = 0.0;

		// update polar points
		updatePolar();
	}

	public TriSurface(Integer id, String name, boolean activate, String floorName, Color3f color, 
		boolean isSeating, Polar p0, Polar p1, Polar p2)
	{
		setID(id);
		setName(name);
		setActivated(activate);
		setFloorName(floorName);
		setColor(color);
		setIsSeating(isSeating);

		double heightOffset = 0.0;

		if (isSeating)
			heightOffset = Audience.seatingHeight;
		else
			heightOffset = Audience.standingHeight;

		double x = 5.0;
		double y = 2.5;
		boolean isEnglishUnit = Main.unit.equalsIgnoreCase(Unit.ENGLISH);
		if (isEnglishUnit)
		{
			x = Util.convertMetersToFeet(x, Precision.TWO_PRECISION);
			y = Util.convertMetersToFeet(y, Precision.TWO_PRECISION);
		}

		// set initial coordinates for vertices
		v0.x = 0.0;
		v0.y = y;
		v0.z = heightOffset;

		v1.x = 0.0;
		v1.y = -y;
		v1.z = heightOffset;

		v2.x = x;
		v2.y = -y;
		v2.z = heightOffset;

		// set initial coordinates for floor vertices
		fv0.x = 0.0;
		fv0.y = y;
		fv0.z = 0.0;

		fv1.x = 0.0;
		fv1.y = -y;
		fv1.z = 0.0;

		fv2.x = x;
		fv2.y = -y;
		fv2.z = 0.0;

		// set polar points
		this.p0 = p0;
		this.p1 = p1;
		this.p2 = p2;
	}

	public Polar getP0() 
	{
		return p0;
	}

	public void setP0(Polar p0) 
	{
		this.p0 = p0;
	}

	public Polar getP1() 
	{
		return p1;
	}

	public void setP1(Polar p1) 
	{
		this.p1 = p1;
	}

	public Polar getP2() 
	{
		return p2;
	}

	public void setP2(Polar p2) 
	{
		this.p2 = p2;
	}

	// updates polar based on floor vertices
	public void updatePolar()
	{
		// Builds a fresh polar point from each floor vertex. The raised vertices and their height
		// offset never enter the result, so this is the call to make after moving a floor vertex.
		p0 = PolarUtil.getPolar(fv0);
		p1 = PolarUtil.getPolar(fv1);
		p2 = PolarUtil.getPolar(fv2);
	}

	public Point3d getFV0() 
	{
		return fv0;
	}

	/**
	 * Stores the reference without copying it and without refreshing p0; the raised vertex v0 is
	 * not moved along with it.
	 */
	public void setFV0(Point3d fv0) 
	{
		this.fv0 = fv0;
	}

	public Point3d getFV1() 
	{
		return fv1;
	}

	public void setFV1(Point3d fv1) 
	{
		this.fv1 = fv1;
	}

	public Point3d getFV2() 
	{
		return fv2;
	}

	public void setFV2(Point3d fv2) 
	{
		this.fv2 = fv2;
	}

	public Point3d getV0() 
	{
		return v0;
	}

	public void setV0(Point3d v0) 
	{
		this.v0 = v0;
	}

	public Point3d getV1() 
	{
		return v1;
	}

	public void setV1(Point3d v1) 
	{
		this.v1 = v1;
	}

	public Point3d getV2() 
	{
		return v2;
	}

	public void setV2(Point3d v2) 
	{
		this.v2 = v2;
	}

	@Override
	public void setMirror(Surface surface) 
	{
		// The cast throws ClassCastException for a Surface of any other subtype; null is stored as
		// is.
		this.mirror = (TriSurface)surface;
	}

	@Override
	public void setSymmetry(Surface surface) 
	{
		this.symmetry = (TriSurface)surface;

	}

	@Override
	public Surface getMirror() 
	{
		return this.mirror;
	}

	@Override
	public Surface getSymmetry() 
	{
		return this.symmetry;
	}

	// convert meters to feet
	@Override
	public void convertMetersToFeet()
	{
		// Converts the raised, floor and polar points to two decimals in one pass, so all three
		// sets stay in the same unit; convertFeetToMeters below follows the same order.
		Util.convertMetersToFeet(v0, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v2, Precision.TWO_PRECISION);

		Util.convertMetersToFeet(fv0, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(fv1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(fv2, Precision.TWO_PRECISION);

		Util.convertMetersToFeet(p0, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(p1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(p2, Precision.TWO_PRECISION);
	}

	// convert feet to meters
	@Override
	public void convertFeetToMeters()
	{
		Util.convertFeetToMeters(v0, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(v1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(v2, Precision.TWO_PRECISION);

		Util.convertFeetToMeters(fv0, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(fv1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(fv2, Precision.TWO_PRECISION);

		Util.convertFeetToMeters(p0, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p2, Precision.TWO_PRECISION);		
	}
}
