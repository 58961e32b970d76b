/*
 * Holds three Point3d values v0 to v2 given to the constructor. The setters replace a point by
 * reference, and the getters return those same objects.
 */
package shooter.view;

import javax.vecmath.Point3d;

public class MicroTriObjSurface extends MicroObjSurface
{   
    Point3d v0;
    Point3d v1;
    Point3d v2;
    
    public MicroTriObjSurface(Point3d v0, Point3d v1, Point3d v2)
    {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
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
}
