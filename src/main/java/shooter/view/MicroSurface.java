/*
 * Holds two sets of four points, v0 to v3 and fv0 to fv3, each with its own getter and setter. The
 * no-argument constructor sets none of them, so every point stays null until its setter runs.
 */
package shooter.view;

import javax.vecmath.Point3d;

public class MicroSurface
{
    Point3d v0;
    Point3d v1;
    Point3d v2;
    Point3d v3;

    /**
     * A second set of four points, kept separate from v0 to v3 and changed only through setFV0 to
     * setFV3.
     */
    Point3d fv0;
    Point3d fv1;
    Point3d fv2;
    Point3d fv3;
    
    /**
     * Assigns nothing; callers fill in the points through the setters.
     */
    public MicroSurface()
    {
        
    }
    
    public Point3d getFV0()
    {
        return fv0;
    }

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

    public Point3d getFV3()
    {
        return fv3;
    }

    public void setFV3(Point3d fv3)
    {
        this.fv3 = fv3;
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

    public Point3d getV3()
    {
        return v3;
    }

    public void setV3(Point3d v3)
    {
        this.v3 = v3;
    }
}
