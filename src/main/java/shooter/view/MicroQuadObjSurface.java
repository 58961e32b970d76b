/*
 * Holds four Point3d values v0 to v3 given to the constructor. The constructor and setters store
 * the references themselves, so later changes to those objects show through the getters.
 */
package shooter.view;

import javax.vecmath.Point3d;

public class MicroQuadObjSurface extends MicroObjSurface
{   
    /**
     * No null check is made; each point is whatever was last passed in.
     */
    Point3d v0;
    Point3d v1;
    Point3d v2;
    Point3d v3;
    
    public MicroQuadObjSurface(Point3d v0, Point3d v1, Point3d v2, Point3d v3)
    {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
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
