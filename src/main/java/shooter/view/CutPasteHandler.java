/*
 * Holds global mutable state: six public static strings that start empty and four public static
 * string lists that start empty, so any code can read or replace them and every reader sees the
 * same values.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.List;

public class CutPasteHandler
{
	public static String cuttedSurfaceFloorName = "";
	
	public static String cuttedSurfaceID = "";
	
	public static String cuttedObjSurfaceObjName = "";
	
	public static String cuttedObjSurfaceID = "";
	
	public static String cuttedCabinetGroupName = "";
	
	public static String cuttedCabinetName = "";
	
	// list of roomObject names/ID and Surface name/IDs  
	public static List<String> cuttedObjSurfaceObjNameList = new ArrayList<String>();
	public static List<String> cuttedObjSurfaceIDList = new ArrayList<String>();
	public static List<String> cuttedSurfaceFloorNameList = new ArrayList<String>();
	public static List<String> cuttedSurfaceIDList = new ArrayList<String>();
}
