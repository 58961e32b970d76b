/*
 * Mutable holder for front and back link counts, an angle, a hanging point and a validity flag,
 * set and read through plain accessors with no range checks; a new Chain starts at zero links,
 * angle 0, origin point and invalid.
 */
package shooter.model;

import javax.vecmath.Point3d;

public class Chain
{
    int frontLinks = 0;
    int backLinks = 0;
    double angle = 0.0;
    Point3d hangingPoint = new Point3d();

    // Chain validity status.
    // False by default.
    boolean validity = false;

    public double getAngle()
    {
        return angle;
    }

    public void setAngle(double angle)
    {
        this.angle = angle;
    }

    public int getBackLinks()
    {
        return backLinks;
    }

    public void setBackLinks(int backLinks)
    {
        this.backLinks = backLinks;
    }

    public int getFrontLinks()
    {
        return frontLinks;
    }

    public void setFrontLinks(int frontLinks)
    {
        this.frontLinks = frontLinks;
    }

    /**
     * Returns the stored Point3d itself, so changing the returned point changes this chain.
     */
    public Point3d getHangingPoint()
    {
        return hangingPoint;
    }

    public void setHangingPoint(Point3d hangingPoint)
    {
        // Stores the given reference, so later changes to the passed point show through this
        // chain.
        this.hangingPoint = hangingPoint;
    }

    public boolean getValidity()
    {
        return validity;
    }

    public void setValidity(boolean validity)
    {
        this.validity = validity;
    }
}
