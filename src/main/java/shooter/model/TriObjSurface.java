/*
 * Models a triangular object surface as three Cartesian vertices and three matching polar points,
 * with links to a mirror surface and a symmetry surface of the same type. The first constructor
 * lays out a default triangle and derives the polar points from it through updatePolar. The second
 * lays out the same triangle but keeps the polar points it is given. Vertex setters do not refresh
 * the polar points, so a caller that moves a vertex calls updatePolar afterwards.
 */
package shooter.model;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.view.PolarUtil;
import shooter.view.Util;

public class TriObjSurface extends ObjSurface
{
	// vertices
	private Point3d v0 = new Point3d();
	private Point3d v1 = new Point3d();
	private Point3d v2 = new Point3d();

	// polar points
	private Polar p0 = new Polar();
	private Polar p1 = new Polar();
	private Polar p2 = new Polar();

	// mirror and symmetry
	private TriObjSurface mirror;
	private TriObjSurface symmetry;

	// constructor
	public TriObjSurface(Integer id, String name, boolean activate, String objName, Color3f color)
	{
		setID(id);
		setName(name);
		setObjName(objName);
		setColor(color);
		setActivated(activate);

		// Default size, where x is the length along X and y is half the width along Y, in meters;
		// both are converted to feet when the global unit string matches Unit.ENGLISH, ignoring
		// case.
		double x = 5.0;
		double y = 2.5;
		boolean isEnglishUnit = Main.unit.equalsIgnoreCase(Unit.ENGLISH);
		if (isEnglishUnit)
		{
			x = Util.convertMetersToFeet(x, Precision.TWO_PRECISION);
			y = Util.convertMetersToFeet(y, Precision.TWO_PRECISION);
		}

		// set initial coordinates
		v0.x = 0.0;
		v0.y = y;
		v0.z = 0.0;

		v1.x = 0.0;
		v1.y = -y;
		v1.z = 0.0;

		v2.x = x;
		v2.y = -y;
		v2.z = 0.0;

		// update polar points
		updatePolar();
	}

	public void updatePolar()
	{
		// Replaces each polar point with a new one computed from the current vertex, so the result
		// reflects any vertex changes made since the last call.
		p0 = PolarUtil.getPolar(v0);
		p1 = PolarUtil.getPolar(v1);
		p2 = PolarUtil.getPolar(v2);
	}

	public TriObjSurface(Integer id, String name, boolean activate, String objName, 
		Color3f color, Polar p0, Polar p1, Polar p2)
	{
		setID(id);
		setName(name);
		setObjName(objName);
		setColor(color);
		setActivated(activate);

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
		v0.z = 0.0;

		v1.x = 0.0;
		v1.y = -y;
		v1.z = 0.0;

		v2.x = x;
		v2.y = -y;
		v2.z = 0.0;

		// Stored as given, with no updatePolar call, so these polar points need not agree with the
		// default vertices set above.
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

	public Point3d getV0() 
	{
		return v0;
	}

	/**
	 * Stores the reference without copying it, so later changes to the passed point show through
	 * getV0; p0 stays as it was until updatePolar runs.
	 */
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
	public ObjSurface getMirror() 
	{
		return mirror;
	}

	@Override
	public ObjSurface getSymmetry() 
	{
		return symmetry;
	}

	@Override
	public void setMirror(ObjSurface mirror) 
	{
		// The cast throws ClassCastException for any other ObjSurface subtype; null is stored as
		// is.
		this.mirror = (TriObjSurface)mirror;
	}

	@Override
	public void setSymmetry(ObjSurface symmetry) 
	{
		this.symmetry = (TriObjSurface)symmetry;
	}

	// convert meters to feet
	@Override
	public void convertMetersToFeet()
	{
		// Vertices and polar points are converted together, to two decimals, so that both describe
		// the triangle in the same unit.
		Util.convertMetersToFeet(v0, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v1, Precision.TWO_PRECISION);
		Util.convertMetersToFeet(v2, Precision.TWO_PRECISION);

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

		Util.convertFeetToMeters(p0, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p1, Precision.TWO_PRECISION);
		Util.convertFeetToMeters(p2, Precision.TWO_PRECISION);
	}
}
