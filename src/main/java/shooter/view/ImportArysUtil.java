/*
 * Reads a text export of reference axes and cabinet groups line by line and adds the groups to the
 * current design. importCabinetArys parses the optional unit header and the axis list, requires
 * each axis to match one already in DesignRoomRefAxisPanel.refAxisMap, and records each match in
 * importRefAxisMap. importCabinetGroups then uses that map to rename each group's axis, adds the
 * groups through MsgHandler and reads their cabinets with ImportAryUtil.readCabinet. Every value
 * line is parsed as the trimmed text after its first '='.
 */
package shooter.view;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.CabinetGroup;
import shooter.model.RefAxis;

public class ImportArysUtil {

    /**
     * Maps an axis name as written in the file to the name of the existing axis it matched.
     * refAxisExists fills it and importCabinetGroups reads it; importCabinetArys clears it at its
     * start and at its normal end.
     */
    public static Map<String,String> importRefAxisMap = new HashMap<String,String>();
    
    public static void clearImportRefAxisMap() {
        importRefAxisMap.clear();
    }

    public static void importCabinetArys(BufferedReader in) throws Exception {
        clearImportRefAxisMap();

        String line = in.readLine();
        String unit = Main.unit;
        // The first line is always consumed. If it is not #Unit, it is discarded and the unit
        // stays Main.unit. If it is #Unit, the next line gives the unit and the line after that is
        // skipped.
        if(line!=null && line.equalsIgnoreCase("#Unit")) { // optional unit header
            line = in.readLine().trim();
            int equalIdx = line.indexOf("=");
            unit = line.substring(equalIdx + 1, line.length()).trim();
            
            line = in.readLine();            
        }
                
        // The value is everything after the first '=', so 'count = 2' yields 2. A line without '='
        // gives indexOf -1, and the whole line is used.
        line = in.readLine().trim();
        int equalIdx = line.indexOf("=");
        String strNumRefAxis = line.substring(equalIdx + 1, line.length()).trim();
        int numRefAxis = Integer.parseInt(strNumRefAxis);

        for (int i = 0; i < numRefAxis; i++) {
            line = in.readLine().trim(); // section header
            line = in.readLine().trim(); // name

            equalIdx = line.indexOf("=");
            String refAxisName = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim(); // x

            equalIdx = line.indexOf("=");
            String strX = line.substring(equalIdx + 1, line.length()).trim();
            double x = Double.parseDouble(strX);
            line = in.readLine().trim(); // y

            equalIdx = line.indexOf("=");
            String strY = line.substring(equalIdx + 1, line.length()).trim();
            double y = Double.parseDouble(strY);
            line = in.readLine().trim(); // angle

            equalIdx = line.indexOf("=");
            String strAngle = line.substring(equalIdx + 1, line.length()).trim();
            double angle = Double.parseDouble(strAngle);            

            // Stops at the first axis with no match, before any group is read. Entries already put
            // in importRefAxisMap stay there until the next clear.
            if (!refAxisExists(refAxisName,x, y,angle)) {
                JOptionPane.showMessageDialog(Main.frame,"Create a reference axis with x = "+x+", y = "+y+", and angle = "+angle+" before importing cabinets.");
                return;
            }     
        }
        
        in.readLine().trim(); // section header
        
        importCabinetGroups(in,unit);        
        
        clearImportRefAxisMap();
    }

    public static void importCabinetGroups(BufferedReader in,String unit) throws Exception {        
        // These lists are reported at the end of this method, so they are emptied first to keep
        // entries from earlier imports out of the report.
        CabinetConfigUtil.frameNotFoundList.clear();
        CabinetConfigUtil.frameNotFoundCabinetGroupList.clear();
        CabinetConfigUtil.frameNotFoundCabinetList.clear();        
                    
        String line = in.readLine().trim();
        int equalIdx = line.indexOf("=");
        String strNumCabinetGroups = line.substring(equalIdx + 1, line.length()).trim();
        int numCabinetGroups = Integer.parseInt(strNumCabinetGroups);

        for (int i = 0; i < numCabinetGroups; i++) {
            line = in.readLine().trim(); // section header
            line = in.readLine().trim(); // name

            equalIdx = line.indexOf("=");
            String groupName = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim(); // isActivated

            equalIdx = line.indexOf("=");
            String strActivated = line.substring(equalIdx + 1, line.length()).trim();
            boolean activated = false;
            // Only the text true, in any letter case, activates the group. Any other value,
            // including an empty one, leaves it inactive.
            if (strActivated.equalsIgnoreCase("true")) {
                activated = true;
            }
            line = in.readLine().trim(); // refaxis name

            equalIdx = line.indexOf("=");
            String refAxisname = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim(); // type

            equalIdx = line.indexOf("=");
            String installationType = line.substring(equalIdx + 1, line.length()).trim();            
            
            // A name that clashes with an existing group gets a numeric suffix built from the
            // original name. For example, if G and G_1 both exist, the group becomes G_2. The
            // counter restarts for each group.
            CabinetGroup duplicate = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
            int counter = 1;
            String baseGroupName = groupName;
            while(duplicate!=null) {
                groupName = baseGroupName+"_"+counter;
                duplicate = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
                counter++;
            }
            
            // Replaces the file's axis name with the matched existing name. A name missing from
            // the map gives null here.
            refAxisname = ImportArysUtil.importRefAxisMap.get(refAxisname);
            
            CabinetGroup group = new CabinetGroup(groupName, activated, refAxisname, installationType);

            MsgHandler.getHandler().addCabinetGroup(group);

            line = in.readLine().trim(); // 'numcabinets' field

            equalIdx = line.indexOf("=");
            String strNumCabinets = line.substring(equalIdx + 1, line.length()).trim();
            int numCabinets = Integer.parseInt(strNumCabinets);

            int j = 0;
            while (j < numCabinets) {
                in.readLine(); // section header
                
                // Each call counts as one cabinet plus the number it returns, so a return of 2
                // moves j 3 steps toward numCabinets.
                int idx=ImportAryUtil.readCabinet(in, group, true,unit);
                j+=idx;
                j++;                
            }            
        }
        
        if(CabinetConfigUtil.frameNotFoundList.size()>0) {
            String msg = "No Matching Frame Found, Default Frame Assigned\n\n";
            String frames = "Not Matching Frames: ";
            for(int i=0; i<CabinetConfigUtil.frameNotFoundList.size(); i++) {
                String frameName = CabinetConfigUtil.frameNotFoundList.get(i);
                if (i == CabinetConfigUtil.frameNotFoundList.size()-1) {
                    frames = frames + frameName;
                }
                else {
                    frames = frames + frameName+", ";
                }                
            }
            msg=msg+frames+"\n";
            
            String cabinets = "Cabinets: ";
            // Pairs entries by index across the group and cabinet lists, so the cabinet list must
            // be at least as long as the group list.
            for(int i=0; i<CabinetConfigUtil.frameNotFoundCabinetGroupList.size(); i++) {
                String groupName = CabinetConfigUtil.frameNotFoundCabinetGroupList.get(i);
                String cabinetName = CabinetConfigUtil.frameNotFoundCabinetList.get(i);
                
                if(i==CabinetConfigUtil.frameNotFoundCabinetGroupList.size()-1) {
                    cabinets=cabinets+groupName+"-"+cabinetName;
                }
                else {
                    cabinets=cabinets+groupName+"-"+cabinetName+", ";
                }
                
                // Adds a line break after entries 0, 3, 6 and so on. For example, four entries a
                // to d give 'a, ', a break, 'b, c, d', and another break.
                if(i%3==0) {
                    cabinets=cabinets+"\n";
                }
            }            
            msg=msg+cabinets;
            
            JOptionPane.showMessageDialog(Main.frame, msg);
        }
    }

    /**
     * Returns true when an existing axis matches the given values, and records that axis's name
     * under refAxisName. A same-named axis is checked first. Otherwise every axis is scanned for
     * equal x, y and angle, and when several match, the one visited last replaces the earlier
     * ones.
     */
    public static boolean refAxisExists(String refAxisName,double x,double y,double angle) {      
      boolean refAxisExists = false;

      // try to find refaxis by name      
      RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);      
      // The doubles are compared with ==, so parsed values must match exactly: 1.0 does not match
      // 1.0000001.
      if (refAxis != null && refAxis.getX()==x && refAxis.getY()==y && refAxis.getAngleInDegrees()==angle) {         
         importRefAxisMap.put(refAxisName,refAxis.getName());
         refAxisExists = true;
      }

      // try to find refaxis by x,y and angle
      if(!refAxisExists) {
         Iterator it = DesignRoomRefAxisPanel.refAxisMap.entrySet().iterator();
         while(it.hasNext()) {
             Map.Entry entry = (Map.Entry)it.next();
             RefAxis axis = (RefAxis)entry.getValue();
             if(axis.getX()==x && axis.getY()==y && axis.getAngleInDegrees()==angle) {
                 importRefAxisMap.put(refAxisName,axis.getName());
                 refAxisExists = true; 
             }
         }
      }

      return refAxisExists;
    }

}
