/*
 * Empty base type shared by the three-point and four-point holders.
 */
package shooter.view;

public class MicroObjSurface
{   
    public MicroObjSurface(){}
}
