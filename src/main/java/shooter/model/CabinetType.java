/*
 * Holds display labels for cabinet kinds as static strings; cabinetTypes lists four of them,
 * without the Y Array and X Array labels.
 */
package shooter.model;

public class CabinetType 
{
    public 
    static String LineSource = "Line Source";
    public 
    static String YArray = "Y Array";
    public 
    static String XArray = "X Array";
    public 
    static String Sub = "Sub";
    public 
    static String SubArray = "Sub Array";
    public
    static String Point = "Point";
    
    public final static String[] cabinetTypes = { LineSource, Sub, SubArray, Point };
}
