/*
 * Event details for the current design, held in static fields; clearUserData resets them to empty
 * strings and a null date.
 */
package shooter;

import java.util.Date;

public class UserData {
    public static String Event_Name="";
    public static Date Event_Date = null;
    public static String Event_Venue = "";
    public static String Event_Town = "";
    public static String Note = "";
    public static void clearUserData() {
        Event_Name="";
        Event_Date = null;
        Event_Venue = "";
        Event_Town = "";
        Note = "";
    }
}
