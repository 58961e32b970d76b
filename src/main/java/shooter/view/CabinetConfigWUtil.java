/*
 * Writes cabinet configuration as line-oriented text to a PrintWriter. Section headers begin with
 * '#', and each value is a "key = value" line built by string concatenation, so objects appear in
 * their toString form. The entry points walk either the cabinet groups (saveCabinetData,
 * exportCabinetArys) or the one selected cabinet (exportCabinetAry), and dispatch each cabinet by
 * runtime type to a writer for YArray, Point, Sub or SubArray. Those writers follow mirror and
 * symmetry links and emit the linked cabinets right after their source. The static savedCabinets
 * list, shared by every method, holds the names already written so that a linked cabinet is not
 * written again.
 */
package shooter.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shooter.Main;
import shooter.model.Angle;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.RefAxis;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Saves Cabinet, etc, data.
 */
public class CabinetConfigWUtil {
    
    /**
     * Names of cabinets already written in the current group or export. The dispatch loops test it
     * before writing, and the mirror and symmetry writers add to it. It is null until
     * clearSavedCabinetList has run, so any writer that adds a name fails with
     * NullPointerException if called before that.
     */
    public static List<String> savedCabinets;
    
    /**
     * Replaces the list with a new empty ArrayList rather than clearing it in place. This both
     * creates the list on first use and starts a fresh duplicate scope for the next group.
     */
    public static void clearSavedCabinetList() {
        savedCabinets = new ArrayList<>();
    }
    
    /**
     * Writes every cabinet group in DesignCabinetConfigPanel.cabinetGroupMap, in the order its
     * entry set iterates. Empty groups are written too, with a count of zero. No unit or
     * reference-axis section is written here, unlike exportCabinetArys.
     */
    public static void saveCabinetData(PrintWriter out) {
        out.println("#Cabinet Groups");
        
        Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
        
        // The group count is taken from the map size before the loop, so it equals the number of
        // "#Cabinet Group" blocks written below.
        out.println("Number of Cabinet Groups = " + cabinetGroupMap.size());
        
        // A raw Iterator is used, so each entry and its value must be cast. Every value is assumed
        // to be a CabinetGroup; anything else throws ClassCastException.
        Iterator iter = cabinetGroupMap.entrySet().iterator();
        
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            CabinetGroup cg = (CabinetGroup) entry.getValue();
            
            List<Cabinet> cabinetList = cg.getCabinetList();
            
            out.println("#Cabinet Group");
            out.println("name = " + cg.getName());
            out.println("initActivate = " + cg.isInitActivate());
            out.println("refAxisName = " + cg.getRefAxisName());
            out.println("initInstallationType = " 
                + cg.getInitInstallationType());
            // This count is the size of the group's list, including cabinets that are later
            // skipped because a mirror or symmetry writer already emitted them. The number of
            // "#Cabinet" blocks therefore follows the links, not a plain walk of this list.
            out.println("Number of Cabinets = " + cabinetList.size());
            
            // Duplicate detection is scoped to a single group. A cabinet written in one group is
            // written again if it also appears in a later group.
            clearSavedCabinetList();
            
            for (int i = 0; i < cabinetList.size(); i++) {
                Cabinet cabinet = cabinetList.get(i);
                
                // Example: the list holds A and B, where B is A's mirror and has no symmetry. At
                // i=0, "A" is added and saveYArray writes A; it then calls saveYArrayMirror, which
                // adds "B" and writes B. At i=1, "B" is found and skipped, giving two blocks for a
                // count of 2.
                if (!savedCabinets.contains(cabinet.getName())) {
                    // The name is recorded before writing, so a link chain that leads back to this
                    // cabinet's name finds it already listed when the loop checks it.
                    savedCabinets.add(cabinet.getName());
                    
                    // The type tests are ordered YArray, Point, Sub, SubArray, and the first match
                    // wins. A cabinet of any other type is recorded as saved but writes no block,
                    // leaving fewer blocks than the count printed above.
                    if (cabinet instanceof YArray) {
                        saveYArray(out, (YArray) cabinet);
                    } else
                    if (cabinet instanceof Point) {
                        savePoint(out, (Point) cabinet);
                    } else 
                    if (cabinet instanceof Sub) {
                        saveSub(out, (Sub) cabinet);
                    } else
                    if (cabinet instanceof SubArray) {
                        saveSubArray(out, (SubArray) cabinet);
                    }
                }
            }
            
            // The list is emptied after each group. The next iteration replaces it anyway, but
            // clearing here leaves it empty, not null, once the method returns.
            savedCabinets.clear();
        }
    }
    
    /**
     * Writes a Point as one "#Cabinet" block followed by a single "#Box" block. It then writes its
     * mirror and its symmetry, in that order, each as its own full block.
     */
    public static void savePoint(PrintWriter out, Point point) {
        out.println("#Cabinet");
        out.println("name = " + point.getName());
        out.println("cabinetType = " + point.getCabinetType());
        out.println("color = " + point.getColor());
        out.println("referenceLocation X = " 
                + point.getReferenceLocation().getX());
        out.println("referenceLocation Y = " 
                + point.getReferenceLocation().getY());
        out.println("referenceLocation Z = " 
                + point.getReferenceLocation().getZ());
        // Point writes all three orientation angles (vertical, side, horizontal). The YArray
        // writers below omit the side angle.
        out.println("referenceLocation Vertical Angle = " + 
                point.getReferenceLocation().getVAngle());
        out.println("referenceLocation Side Angle = "
                + point.getReferenceLocation().getSAngle());
        out.println("referenceLocation Horizontal Angle = " + 
                point.getReferenceLocation().getHAngle());
        out.println("activated = " + point.isActivated());
        // The key says mainAttenuation while the value comes from getMainGain. A reader of this
        // format must match on the key text, not on the getter name.
        out.println("mainAttenuation = " + point.getMainGain());
        out.println("mainDelay = " + point.getMainDelay());
        out.println("polarity = " + point.getPolarity());
        out.println("rayVec = " + point.getRayVec());
        out.println("reference1 = " + point.getReference1());
        out.println("reference2 = " + point.getReference2());
        out.println("worldReference1 = " + point.getWorldReference1());
        out.println("worldReference2 = " + point.getWorldReference2());
        out.println("centerOfGravity = " + point.getCenterOfGravity());
        out.println("installationType = " + point.getInstallationType());
        // Only the frame's name is written, not the frame itself. getFrame must return non-null or
        // this line throws.
        out.println("frameName = " + point.getFrame().getName());
        // These four flags record the link structure, so a reader can tell whether extra blocks
        // for a mirror or symmetry follow and whether this block is itself one of them.
        out.println("hasMirror = " + point.hasMirror());
        out.println("hasSymmetry = " + point.hasSymmetry());
        out.println("isMirror = " + point.isMirror());
        out.println("isSymmetry = " + point.isSymmetry());
        
        // A Point carries exactly one box, so no box count line is written. Writers for multi-box
        // types print "Number of Boxes" first.
        savePointBoxData(out, point);
        
        if (point.hasMirror()) {
            // The linked cabinet is cast to Point, so a mirror of another type throws
            // ClassCastException. Its name is added to savedCabinets inside savePointMirror.
            savePointMirror(out, (Point) point.getMirror());
        }
        if (point.hasSymmetry()) {
            savePointSymmetry(out, (Point) point.getSymmetry());
        }
    }
    
    /**
     * Writes a Point reached through a symmetry link, with the same keys as savePoint. It then
     * follows only the mirror link, not a further symmetry link.
     */
    public static void savePointSymmetry(PrintWriter out, Point point) {
        
        // The name is recorded first so that the group loop in saveCabinetData or
        // exportCabinetArys skips this cabinet when it reaches it in the list.
        savedCabinets.add(point.getName());
        
        out.println("#Cabinet");
        out.println("name = " + point.getName());
        out.println("cabinetType = " + point.getCabinetType());
        out.println("color = " + point.getColor());
        out.println("referenceLocation X = " 
                + point.getReferenceLocation().getX());
        out.println("referenceLocation Y = " 
                + point.getReferenceLocation().getY());
        out.println("referenceLocation Z = " 
                + point.getReferenceLocation().getZ());
        out.println("referenceLocation Vertical Angle = " + 
                point.getReferenceLocation().getVAngle());
        out.println("referenceLocation Side Angle = "
                + point.getReferenceLocation().getSAngle());
        out.println("referenceLocation Horizontal Angle = " + 
                point.getReferenceLocation().getHAngle());
        out.println("activated = " + point.isActivated());
        out.println("mainAttenuation = " + point.getMainGain());
        out.println("mainDelay = " + point.getMainDelay());
        out.println("polarity = " + point.getPolarity());
        out.println("rayVec = " + point.getRayVec());
        out.println("reference1 = " + point.getReference1());
        out.println("reference2 = " + point.getReference2());
        out.println("worldReference1 = " + point.getWorldReference1());
        out.println("worldReference2 = " + point.getWorldReference2());
        out.println("centerOfGravity = " + point.getCenterOfGravity());
        out.println("installationType = " + point.getInstallationType());
        out.println("frameName = " + point.getFrame().getName());
        out.println("hasMirror = " + point.hasMirror());
        out.println("hasSymmetry = " + point.hasSymmetry());
        out.println("isMirror = " + point.isMirror());
        out.println("isSymmetry = " + point.isSymmetry());
        
        savePointBoxData(out, point);
        
        // Following the mirror from a symmetry block means a cabinet with both links also gets its
        // diagonal partner written, through savePointMirror.
        if (point.hasMirror()) {
            savePointMirror(out, (Point) point.getMirror());
        }
    }
    
    /**
     * Writes a Point reached through a mirror link, with the same keys as savePoint. It then
     * follows only the symmetry link.
     */
    public static void savePointMirror(PrintWriter out, Point point) {
        
        savedCabinets.add(point.getName());
        
        out.println("#Cabinet");
        out.println("name = " + point.getName());
        out.println("cabinetType = " + point.getCabinetType());
        out.println("color = " + point.getColor());
        out.println("referenceLocation X = " 
                + point.getReferenceLocation().getX());
        out.println("referenceLocation Y = " 
                + point.getReferenceLocation().getY());
        out.println("referenceLocation Z = " 
                + point.getReferenceLocation().getZ());
        out.println("referenceLocation Vertical Angle = " + 
                point.getReferenceLocation().getVAngle());
        out.println("referenceLocation Side Angle = "
                + point.getReferenceLocation().getSAngle());
        out.println("referenceLocation Horizontal Angle = " + 
                point.getReferenceLocation().getHAngle());
        out.println("activated = " + point.isActivated());
        out.println("mainAttenuation = " + point.getMainGain());
        out.println("mainDelay = " + point.getMainDelay());
        out.println("polarity = " + point.getPolarity());
        out.println("rayVec = " + point.getRayVec());
        out.println("reference1 = " + point.getReference1());
        out.println("reference2 = " + point.getReference2());
        out.println("worldReference1 = " + point.getWorldReference1());
        out.println("worldReference2 = " + point.getWorldReference2());
        out.println("centerOfGravity = " + point.getCenterOfGravity());
        out.println("installationType = " + point.getInstallationType());
        out.println("frameName = " + point.getFrame().getName());
        out.println("hasMirror = " + point.hasMirror());
        out.println("hasSymmetry = " + point.hasSymmetry());
        out.println("isMirror = " + point.isMirror());
        out.println("isSymmetry = " + point.isSymmetry());
        
        savePointBoxData(out, point);
        
        // Mirror and symmetry writers call each other. How far the chain goes depends on the
        // hasMirror and hasSymmetry flags of each linked cabinet.
        if (point.hasSymmetry()) {
            savePointSymmetry(out, (Point) point.getSymmetry());
        }
    }
    
    /**
     * Writes a YArray block with hanging and constraint data, then "Number of Boxes" and, when
     * positive, a "#Boxes" section. The mirror and symmetry blocks follow, in that order.
     */
    public static void saveYArray(PrintWriter out, YArray yArray) {
        out.println("#Cabinet");
        out.println("name = " + yArray.getName());
        out.println("cabinetType = " + yArray.getCabinetType());
        out.println("color = " + yArray.getColor());
        out.println("referenceLocation X = " 
                + yArray.getReferenceLocation().getX());
        out.println("referenceLocation Y = " 
                + yArray.getReferenceLocation().getY());
        out.println("referenceLocation Z = " 
                + yArray.getReferenceLocation().getZ());
        out.println("referenceLocation Vertical Angle = " + 
                yArray.getReferenceLocation().getVAngle());
        // No side-angle line is written for a YArray; only vertical and horizontal angles follow
        // Z.
        out.println("referenceLocation Horizontal Angle = " + 
                yArray.getReferenceLocation().getHAngle());
        out.println("activated = " + yArray.isActivated());
        out.println("mainAttenuation = " + yArray.getMainGain());
        out.println("mainDelay = " + yArray.getMainDelay());
        out.println("polarity = " + yArray.getPolarity());
        // These two values and the constraint lines below are written through string
        // concatenation. Null values appear as the text "null" rather than failing.
        out.println("stackTopArrayPoint = " + yArray.getStackTopArrayPoint());
        out.println("bottomArrayPoint = " + yArray.getBottomArrayPoint());
        out.println("reference1 = " + yArray.getReference1());
        out.println("reference2 = " + yArray.getReference2());
        out.println("worldReference1 = " + yArray.getWorldReference1());
        out.println("worldReference2 = " + yArray.getWorldReference2());
        out.println("centerOfGravity = " + yArray.getCenterOfGravity());
        out.println("constraint1 = " + yArray.getConstraint1());
        out.println("constraint2 = " + yArray.getConstraint2());
        out.println("twoDCenterOfGravity = " 
                + yArray.getTwoDCenterOfGravity());
        out.println("twoDConstraint1 = " + yArray.getTwoDConstraint1());
        out.println("twoDConstraint2 = " + yArray.getTwoDConstraint2());
        out.println("maxConstraint1 = " + yArray.getMaxConstraint1());
        out.println("maxConstraint2 = " + yArray.getMaxConstraint2());
        out.println("installationType = " + yArray.getInstallationType());
        out.println("hangingType = " + yArray.getHangingType());
        out.println("frameName = " + yArray.getFrame().getName());
        out.println("frontLength = " + yArray.getFrontLength());
        out.println("hangingPoint = " + yArray.getHangingPoint());
        out.println("oneBracket = " + yArray.getOneBracket());
        out.println("hangingNotPossible = " + yArray.isHangingNotPossible());
        out.println("hasMirror = " + yArray.hasMirror());
        out.println("hasSymmetry = " + yArray.hasSymmetry());
        out.println("isMirror = " + yArray.isMirror());
        out.println("isSymmetry = " + yArray.isSymmetry());
        // The count is printed even when zero. The "#Boxes" header is written only when boxes
        // exist, so a zero count is followed directly by the next section or cabinet.
        out.println("Number of Boxes = " + yArray.getNumBoxes());
        if (yArray.getNumBoxes() > 0) {
            saveYArrayBoxData(out, yArray);
        }
        
        if (yArray.hasMirror()) {
            // The mirror is cast to YArray, so its runtime type must match the source's.
            saveYArrayMirror(out, (YArray) yArray.getMirror());
        }
        if (yArray.hasSymmetry()) {
            saveYArraySymmetry(out, (YArray) yArray.getSymmetry());
        }
    }
    
    /**
     * Writes the single box of a Point. Unlike the YArray box writer, it includes a rayVec line.
     */
    public static void savePointBoxData(PrintWriter out, Point point) {
        // getBox and the box's getAngle must be non-null, because their fields are read without
        // checks.
        Box box = point.getBox();
        
        Angle angle = box.getAngle();
        
        out.println("#Box");
        out.println("type = " + box.getType());
        out.println("preset = " + box.getPreset());
        out.println("displayAngle = " + angle.getDisplayValue());
        out.println("realAngle = " + angle.getRealValue());
        out.println("sumAngle = " + angle.getSum());
        out.println("rayVec = " + box.getRayVec());
        // The gain object is converted with doubleValue, so it is written as a plain decimal. A
        // null gain throws NullPointerException.
        out.println("attenuation = " + box.getGain().doubleValue());
        out.println("angleStep = " + box.getAngleStep());
        out.println("gap = " + box.getGap());
        out.println("hangingPoint = " + box.getHangingPoint());
        out.println("centerOfGravity = " + box.getCenterOfGravity());
        out.println("referencePoint = " + box.getReferencePoint());
        out.println("twoDReferencePoint = " + box.getTwoDReferencePoint());
        out.println("zoneID = " + box.getZoneID());
        out.println("polarity = " + box.getPolarity());
    }
    
    /**
     * Writes one "#Box" block per box after a single "#Boxes" header.
     */
    public static void saveYArrayBoxData(PrintWriter out, YArray yArray) {
        out.println("#Boxes");
        
        // The loop bound comes from getNumBoxes, not from the list size. The list must hold at
        // least that many boxes, or get throws IndexOutOfBoundsException. Any boxes past that
        // count are not written.
        int numBoxes = yArray.getNumBoxes();
        
        List<Box> boxList = yArray.getBoxes();
        
        for (int i = 0; i < numBoxes; i++) {
            Box box = boxList.get(i);
            
            Angle angle = box.getAngle();
        
            out.println("#Box");
            out.println("type = " + box.getType());
            out.println("preset = " + box.getPreset());
            out.println("displayAngle = " + angle.getDisplayValue());
            out.println("realAngle = " + angle.getRealValue());
            out.println("sumAngle = " + angle.getSum());
            // YArray boxes omit the rayVec line that Point and Sub boxes carry, so box blocks
            // differ in length by owner type.
            out.println("attenuation = " + box.getGain().doubleValue());
            out.println("angleStep = " + box.getAngleStep());
            out.println("gap = " + box.getGap());
            out.println("hangingPoint = " + box.getHangingPoint());
            out.println("centerOfGravity = " + box.getCenterOfGravity());
            out.println("referencePoint = " + box.getReferencePoint());
            out.println("twoDReferencePoint = " 
                    + box.getTwoDReferencePoint());
            out.println("zoneID = " + box.getZoneID());
            out.println("polarity = " + box.getPolarity());
        }
    }
    
    /**
     * Writes a YArray reached through a mirror link, with the same keys as saveYArray, and follows
     * only its symmetry link.
     */
    public static void saveYArrayMirror(PrintWriter out, YArray yArray) {
        
        // Recorded before writing, so the enclosing group loop will not write this cabinet a
        // second time when it reaches it.
        savedCabinets.add(yArray.getName());
        
        out.println("#Cabinet");
        out.println("name = " + yArray.getName());
        out.println("cabinetType = " + yArray.getCabinetType());
        out.println("color = " + yArray.getColor());
        out.println("referenceLocation X = " 
                + yArray.getReferenceLocation().getX());
        out.println("referenceLocation Y = " 
                + yArray.getReferenceLocation().getY());
        out.println("referenceLocation Z = " 
                + yArray.getReferenceLocation().getZ());
        out.println("referenceLocation Vertical Angle = " + 
                yArray.getReferenceLocation().getVAngle());
        out.println("referenceLocation Horizontal Angle = " + 
                yArray.getReferenceLocation().getHAngle());
        out.println("activated = " + yArray.isActivated());
        out.println("mainAttenuation = " + yArray.getMainGain());
        out.println("mainDelay = " + yArray.getMainDelay());
        out.println("polarity = " + yArray.getPolarity());
        out.println("stackTopArrayPoint = " + yArray.getStackTopArrayPoint());
        out.println("bottomArrayPoint = " + yArray.getBottomArrayPoint());
        out.println("reference1 = " + yArray.getReference1());
        out.println("reference2 = " + yArray.getReference2());
        out.println("worldReference1 = " + yArray.getWorldReference1());
        out.println("worldReference2 = " + yArray.getWorldReference2());
        out.println("centerOfGravity = " + yArray.getCenterOfGravity());
        out.println("constraint1 = " + yArray.getConstraint1());
        out.println("constraint2 = " + yArray.getConstraint2());
        out.println("twoDCenterOfGravity = " 
                + yArray.getTwoDCenterOfGravity());
        out.println("twoDConstraint1 = " + yArray.getTwoDConstraint1());
        out.println("twoDConstraint2 = " + yArray.getTwoDConstraint2());
        out.println("maxConstraint1 = " + yArray.getMaxConstraint1());
        out.println("maxConstraint2 = " + yArray.getMaxConstraint2());
        out.println("installationType = " + yArray.getInstallationType());
        out.println("hangingType = " + yArray.getHangingType());
        out.println("frameName = " + yArray.getFrame().getName());
        out.println("frontLength = " + yArray.getFrontLength());
        out.println("hangingPoint = " + yArray.getHangingPoint());
        out.println("oneBracket = " + yArray.getOneBracket());
        out.println("hangingNotPossible = " + yArray.isHangingNotPossible());
        out.println("hasMirror = " + yArray.hasMirror());
        out.println("hasSymmetry = " + yArray.hasSymmetry());
        out.println("isMirror = " + yArray.isMirror());
        out.println("isSymmetry = " + yArray.isSymmetry());
        out.println("Number of Boxes = " + yArray.getNumBoxes());
        if (yArray.getNumBoxes() > 0) {
            saveYArrayBoxData(out, yArray);
        }
        
        // The symmetry is cast to YArray before it is written.
        if (yArray.hasSymmetry()) {
            saveYArraySymmetry(out, (YArray) yArray.getSymmetry());
        }
    }
    
    /**
     * Writes a YArray reached through a symmetry link, with the same keys as saveYArray, and
     * follows only its mirror link.
     */
    public static void saveYArraySymmetry(PrintWriter out, YArray yArray) {
        
        // Adding the name first keeps the group loop from writing this cabinet again.
        savedCabinets.add(yArray.getName());
        
        out.println("#Cabinet");
        out.println("name = " + yArray.getName());
        out.println("cabinetType = " + yArray.getCabinetType());
        out.println("color = " + yArray.getColor());
        out.println("referenceLocation X = " 
                + yArray.getReferenceLocation().getX());
        out.println("referenceLocation Y = " 
                + yArray.getReferenceLocation().getY());
        out.println("referenceLocation Z = " 
                + yArray.getReferenceLocation().getZ());
        out.println("referenceLocation Vertical Angle = " + 
                yArray.getReferenceLocation().getVAngle());
        out.println("referenceLocation Horizontal Angle = " + 
                yArray.getReferenceLocation().getHAngle());
        out.println("activated = " + yArray.isActivated());
        out.println("mainAttenuation = " + yArray.getMainGain());
        out.println("mainDelay = " + yArray.getMainDelay());
        out.println("polarity = " + yArray.getPolarity());
        out.println("stackTopArrayPoint = " + yArray.getStackTopArrayPoint());
        out.println("bottomArrayPoint = " + yArray.getBottomArrayPoint());
        out.println("reference1 = " + yArray.getReference1());
        out.println("reference2 = " + yArray.getReference2());
        out.println("worldReference1 = " + yArray.getWorldReference1());
        out.println("worldReference2 = " + yArray.getWorldReference2());
        out.println("centerOfGravity = " + yArray.getCenterOfGravity());
        out.println("constraint1 = " + yArray.getConstraint1());
        out.println("constraint2 = " + yArray.getConstraint2());
        out.println("twoDCenterOfGravity = " 
                + yArray.getTwoDCenterOfGravity());
        out.println("twoDConstraint1 = " + yArray.getTwoDConstraint1());
        out.println("twoDConstraint2 = " + yArray.getTwoDConstraint2());
        out.println("maxConstraint1 = " + yArray.getMaxConstraint1());
        out.println("maxConstraint2 = " + yArray.getMaxConstraint2());
        out.println("installationType = " + yArray.getInstallationType());
        out.println("hangingType = " + yArray.getHangingType());
        out.println("frameName = " + yArray.getFrame().getName());
        out.println("frontLength = " + yArray.getFrontLength());
        out.println("hangingPoint = " + yArray.getHangingPoint());
        out.println("oneBracket = " + yArray.getOneBracket());
        out.println("hangingNotPossible = " + yArray.isHangingNotPossible());
        out.println("hasMirror = " + yArray.hasMirror());
        out.println("hasSymmetry = " + yArray.hasSymmetry());
        out.println("isMirror = " + yArray.isMirror());
        out.println("isSymmetry = " + yArray.isSymmetry());
        out.println("Number of Boxes = " + yArray.getNumBoxes());
        if (yArray.getNumBoxes() > 0) {
            saveYArrayBoxData(out, yArray);
        }
        
        // A mirror reached from a symmetry block goes through saveYArrayMirror, which may in turn
        // follow its own symmetry.
        if (yArray.hasMirror()) {
            saveYArrayMirror(out, (YArray) yArray.getMirror());
        }
    }
    
    /**
     * Writes every box of a Sub after a "#Boxes" header. It is also used for the columns of a
     * SubArray.
     */
    public static void saveSubBoxData(PrintWriter out, Sub sub) {
        out.println("#Boxes");
        
        int numBoxes = sub.getNumBoxes();
        
        List<Box> boxList = sub.getBoxes();
        
        // As in the YArray writer, the loop runs to getNumBoxes, and boxList must hold at least
        // that many entries.
        for (int i = 0; i < numBoxes; i++) {
            Box box = boxList.get(i);
            
            Angle angle = box.getAngle();
        
            out.println("#Box");
            out.println("type = " + box.getType());
            out.println("preset = " + box.getPreset());
            out.println("displayAngle = " + angle.getDisplayValue());
            out.println("realAngle = " + angle.getRealValue());
            out.println("sumAngle = " + angle.getSum());
            out.println("rayVec = " + box.getRayVec());
            out.println("attenuation = " + box.getGain().doubleValue());
            // Sub boxes carry a per-box delay, converted with doubleValue. This line does not
            // appear for Point or YArray boxes.
            out.println("delay = " + box.getDelay().doubleValue());
            out.println("angleStep = " + box.getAngleStep());
            out.println("gap = " + box.getGap());
            out.println("hangingPoint = " + box.getHangingPoint());
            out.println("centerOfGravity = " + box.getCenterOfGravity());
            out.println("referencePoint = " + box.getReferencePoint());
            out.println("twoDReferencePoint = " 
                    + box.getTwoDReferencePoint());
            out.println("zoneID = " + box.getZoneID());
            out.println("polarity = " + box.getPolarity());
        }
    }
    
    /**
     * Writes a Sub reached through a mirror link. The keys match saveSub, which adds the side
     * angle, stack points and rayVec to the YArray set. Only the symmetry link is followed
     * afterwards.
     */
    public static void saveSubMirror(PrintWriter out, Sub sub) {
        
        // The name is recorded first, so the group loop skips this cabinet later in the same
        // group.
        savedCabinets.add(sub.getName());
        
        out.println("#Cabinet");
        out.println("name = " + sub.getName());
        out.println("cabinetType = " + sub.getCabinetType());
        out.println("color = " + sub.getColor());
        out.println("referenceLocation X = " 
                + sub.getReferenceLocation().getX());
        out.println("referenceLocation Y = " 
                + sub.getReferenceLocation().getY());
        out.println("referenceLocation Z = " 
                + sub.getReferenceLocation().getZ());
        out.println("referenceLocation Vertical Angle = " + 
                sub.getReferenceLocation().getVAngle());
        out.println("referenceLocation Side Angle = " + 
                sub.getReferenceLocation().getSAngle());
        out.println("referenceLocation Horizontal Angle = " + 
                sub.getReferenceLocation().getHAngle());
        out.println("activated = " + sub.isActivated());
        out.println("mainAttenuation = " + sub.getMainGain());
        out.println("mainDelay = " + sub.getMainDelay());
        out.println("polarity = " + sub.getPolarity());
        // Unlike YArray, a Sub also writes the side angle above and rayVec below. A reader must
        // expect these extra keys for this cabinet type.
        out.println("stackTopArrayPoint = " + sub.getStackTopArrayPoint());
        out.println("bottomArrayPoint = " + sub.getBottomArrayPoint());
        out.println("rayVec = " + sub.getRayVec());
        out.println("reference1 = " + sub.getReference1());
        out.println("reference2 = " + sub.getReference2());
        out.println("worldReference1 = " + sub.getWorldReference1());
        out.println("worldReference2 = " + sub.getWorldReference2());
        out.println("centerOfGravity = " + sub.getCenterOfGravity());
        out.println("constraint1 = " + sub.getConstraint1());
        out.println("constraint2 = " + sub.getConstraint2());
        out.println("twoDCenterOfGravity = " 
                + sub.getTwoDCenterOfGravity());
        out.println("twoDConstraint1 = " + sub.getTwoDConstraint1());
        out.println("twoDConstraint2 = " + sub.getTwoDConstraint2());
        out.println("maxConstraint1 = " + sub.getMaxConstraint1());
        out.println("maxConstraint2 = " + sub.getMaxConstraint2());
        out.println("installationType = " + sub.getInstallationType());
        out.println("hangingType = " + sub.getHangingType());
        out.println("frameName = " + sub.getFrame().getName());
        out.println("frontLength = " + sub.getFrontLength());
        out.println("hangingPoint = " + sub.getHangingPoint());
        out.println("oneBracket = " + sub.getOneBracket());
        out.println("hangingNotPossible = " + sub.isHangingNotPossible());
        out.println("hasMirror = " + sub.hasMirror());
        out.println("hasSymmetry = " + sub.hasSymmetry());
        out.println("isMirror = " + sub.isMirror());
        out.println("isSymmetry = " + sub.isSymmetry());
        // The count is printed even when zero, and the "#Boxes" section is written only when the
        // count is positive.
        out.println("Number of Boxes = " + sub.getNumBoxes());
        if (sub.getNumBoxes() > 0) {
            saveSubBoxData(out, sub);
        }
        
        // The symmetry is cast to Sub, so a link to another type throws ClassCastException.
        if (sub.hasSymmetry()) {
            saveSubSymmetry(out, (Sub) sub.getSymmetry());
        }
    }
    
    /**
     * Writes a Sub reached through a symmetry link and follows only its mirror link.
     */
    public static void saveSubSymmetry(PrintWriter out, Sub sub) {
        
        // Adding the name first stops the group loop from writing this cabinet again.
        savedCabinets.add(sub.getName());
        
        out.println("#Cabinet");
        out.println("name = " + sub.getName());
        out.println("cabinetType = " + sub.getCabinetType());
        out.println("color = " + sub.getColor());
        out.println("referenceLocation X = " 
                + sub.getReferenceLocation().getX());
        out.println("referenceLocation Y = " 
                + sub.getReferenceLocation().getY());
        out.println("referenceLocation Z = " 
                + sub.getReferenceLocation().getZ());
        out.println("referenceLocation Vertical Angle = " + 
                sub.getReferenceLocation().getVAngle());
        out.println("referenceLocation Side Angle = " + 
                sub.getReferenceLocation().getSAngle());
        out.println("referenceLocation Horizontal Angle = " + 
                sub.getReferenceLocation().getHAngle());
        out.println("activated = " + sub.isActivated());
        out.println("mainAttenuation = " + sub.getMainGain());
        out.println("mainDelay = " + sub.getMainDelay());
        out.println("polarity = " + sub.getPolarity());
        out.println("stackTopArrayPoint = " + sub.getStackTopArrayPoint());
        out.println("bottomArrayPoint = " + sub.getBottomArrayPoint());
        out.println("rayVec = " + sub.getRayVec());
        out.println("reference1 = " + sub.getReference1());
        out.println("reference2 = " + sub.getReference2());
        out.println("worldReference1 = " + sub.getWorldReference1());
        out.println("worldReference2 = " + sub.getWorldReference2());
        out.println("centerOfGravity = " + sub.getCenterOfGravity());
        out.println("constraint1 = " + sub.getConstraint1());
        out.println("constraint2 = " + sub.getConstraint2());
        out.println("twoDCenterOfGravity = " 
                + sub.getTwoDCenterOfGravity());
        out.println("twoDConstraint1 = " + sub.getTwoDConstraint1());
        out.println("twoDConstraint2 = " + sub.getTwoDConstraint2());
        out.println("maxConstraint1 = " + sub.getMaxConstraint1());
        out.println("maxConstraint2 = " + sub.getMaxConstraint2());
        out.println("installationType = " + sub.getInstallationType());
        out.println("hangingType = " + sub.getHangingType());
        out.println("frameName = " + sub.getFrame().getName());
        out.println("frontLength = " + sub.getFrontLength());
        out.println("hangingPoint = " + sub.getHangingPoint());
        out.println("oneBracket = " + sub.getOneBracket());
        out.println("hangingNotPossible = " + sub.isHangingNotPossible());
        out.println("hasMirror = " + sub.hasMirror());
        out.println("hasSymmetry = " + sub.hasSymmetry());
        out.println("isMirror = " + sub.isMirror());
        out.println("isSymmetry = " + sub.isSymmetry());
        out.println("Number of Boxes = " + sub.getNumBoxes());
        if (sub.getNumBoxes() > 0) {
            saveSubBoxData(out, sub);
        }
        
        // The mirror is written through saveSubMirror, which may in turn follow that mirror's
        // symmetry.
        if (sub.hasMirror()) {
            saveSubMirror(out, (Sub) sub.getMirror());
        }
    }
    
    /**
     * Writes a top-level Sub block, its boxes, then its mirror and its symmetry, in that order.
     */
    public static void saveSub(PrintWriter out, Sub sub) {
        out.println("#Cabinet");
        out.println("name = " + sub.getName());
        out.println("cabinetType = " + sub.getCabinetType());
        out.println("color = " + sub.getColor());
        out.println("referenceLocation X = " 
                + sub.getReferenceLocation().getX());
        out.println("referenceLocation Y = " 
                + sub.getReferenceLocation().getY());
        out.println("referenceLocation Z = " 
                + sub.getReferenceLocation().getZ());
        out.println("referenceLocation Vertical Angle = " + 
                sub.getReferenceLocation().getVAngle());
        out.println("referenceLocation Side Angle = " + 
                sub.getReferenceLocation().getSAngle());
        out.println("referenceLocation Horizontal Angle = " + 
                sub.getReferenceLocation().getHAngle());
        out.println("activated = " + sub.isActivated());
        out.println("mainAttenuation = " + sub.getMainGain());
        out.println("mainDelay = " + sub.getMainDelay());
        out.println("polarity = " + sub.getPolarity());
        out.println("stackTopArrayPoint = " + sub.getStackTopArrayPoint());
        out.println("bottomArrayPoint = " + sub.getBottomArrayPoint());
        out.println("rayVec = " + sub.getRayVec());
        out.println("reference1 = " + sub.getReference1());
        out.println("reference2 = " + sub.getReference2());
        out.println("worldReference1 = " + sub.getWorldReference1());
        out.println("worldReference2 = " + sub.getWorldReference2());
        out.println("centerOfGravity = " + sub.getCenterOfGravity());
        out.println("constraint1 = " + sub.getConstraint1());
        out.println("constraint2 = " + sub.getConstraint2());
        out.println("twoDCenterOfGravity = " 
                + sub.getTwoDCenterOfGravity());
        out.println("twoDConstraint1 = " + sub.getTwoDConstraint1());
        out.println("twoDConstraint2 = " + sub.getTwoDConstraint2());
        out.println("maxConstraint1 = " + sub.getMaxConstraint1());
        out.println("maxConstraint2 = " + sub.getMaxConstraint2());
        out.println("installationType = " + sub.getInstallationType());
        out.println("hangingType = " + sub.getHangingType());
        out.println("frameName = " + sub.getFrame().getName());
        out.println("frontLength = " + sub.getFrontLength());
        out.println("hangingPoint = " + sub.getHangingPoint());
        out.println("oneBracket = " + sub.getOneBracket());
        out.println("hangingNotPossible = " + sub.isHangingNotPossible());
        out.println("hasMirror = " + sub.hasMirror());
        out.println("hasSymmetry = " + sub.hasSymmetry());
        out.println("isMirror = " + sub.isMirror());
        out.println("isSymmetry = " + sub.isSymmetry());
        // Box data follows the count only when the count is above zero.
        out.println("Number of Boxes = " + sub.getNumBoxes());
        if (sub.getNumBoxes() > 0) {
            saveSubBoxData(out, sub);
        }
        
        // The mirror comes before the symmetry, so a reader meets linked blocks in that order
        // after the source.
        if (sub.hasMirror()) {
            saveSubMirror(out, (Sub) sub.getMirror());
        }
        
        // This runs after the mirror chain, so a symmetry already reached through the mirror is
        // written again here.
        if (sub.hasSymmetry()) {
            saveSubSymmetry(out, (Sub) sub.getSymmetry());
        }
    }
    
    /**
     * Writes a SubArray as layout settings (type, preset, box count, span, spacing, centering),
     * then one "#Column" block per column. Its mirror and symmetry follow. No reference location
     * is written for the array itself.
     */
    public static void saveSubArray(PrintWriter out, 
            SubArray subArray) {
        out.println("#Cabinet");
        out.println("name = " + subArray.getName());
        out.println("cabinetType = " + subArray.getCabinetType());
        out.println("color = " + subArray.getColor());
        out.println("activated = " + subArray.isActivated());
        out.println("installationType = " 
            + subArray.getInstallationType());
        out.println("boxType = " + subArray.getBoxType());
        out.println("boxPreset = " + subArray.getBoxPreset());
        // This box count is a layout setting written on one line. It is followed by no box blocks,
        // since boxes are written inside each column.
        out.println("numBoxes = " + subArray.getNumBoxes());
        out.println("isSpanSet = " + subArray.isSpanSet());
        out.println("span = " + subArray.getSpan());
        out.println("isSpaceSet = " + subArray.isSpaceSet());
        out.println("space = " + subArray.getSpace());
        out.println("isCentered = " + subArray.isCentered());
        out.println("selectedSubName = " 
            + subArray.getSelectedSubName());
        out.println("hasMirror = " + subArray.hasMirror());
        out.println("hasSymmetry = " + subArray.hasSymmetry());
        out.println("isMirror = " + subArray.isMirror());
        out.println("isSymmetry = " + subArray.isSymmetry());
        // The column count is written before the "#Columns" header and sets how many "#Column"
        // blocks follow.
        out.println("Number of Columns = " + subArray.getNumColumns());
        
        out.println("#Columns");
        
        // The loop bound is getNumColumns, while columns are read from getSubList. That list must
        // hold at least that many Subs, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < subArray.getNumColumns(); i++) {
            Sub sub = subArray.getSubList().get(i);
            
            // Columns go through saveSubArrayColumn, which does not add their names to
            // savedCabinets and does not follow their links.
            saveSubArrayColumn(out, sub);
        }
        
        // The mirror is cast to SubArray and written by saveSubArrayMirror, which records its
        // name.
        if (subArray.hasMirror()) {
            saveSubArrayMirror(out, (SubArray) subArray.getMirror());
        }
        
        if (subArray.hasSymmetry()) {
            saveSubArraySymmetry(out, (SubArray) subArray.getSymmetry());
        }
    }
    
    /**
     * Writes a SubArray reached through a mirror link, its columns, and then only its symmetry
     * link.
     */
    public static void saveSubArrayMirror(PrintWriter out, 
            SubArray subArray) {
        
        // Recorded first so the group loop will not write this array again.
        savedCabinets.add(subArray.getName());
        
        out.println("#Cabinet");
        out.println("name = " + subArray.getName());
        out.println("cabinetType = " + subArray.getCabinetType());
        out.println("color = " + subArray.getColor());
        out.println("activated = " + subArray.isActivated());
        out.println("installationType = " 
            + subArray.getInstallationType());
        out.println("boxType = " + subArray.getBoxType());
        out.println("numBoxes = " + subArray.getNumBoxes());
        out.println("isSpanSet = " + subArray.isSpanSet());
        out.println("span = " + subArray.getSpan());
        out.println("isSpaceSet = " + subArray.isSpaceSet());
        out.println("space = " + subArray.getSpace());
        out.println("isCentered = " + subArray.isCentered());
        out.println("selectedSubName = " + subArray.getSelectedSubName());
        out.println("hasMirror = " + subArray.hasMirror());
        out.println("hasSymmetry = " + subArray.hasSymmetry());
        out.println("isMirror = " + subArray.isMirror());
        out.println("isSymmetry = " + subArray.isSymmetry());
        out.println("Number of Columns = " + subArray.getNumColumns());
        
        out.println("#Columns");
        
        // The columns of the mirror are written in full, so the linked array's columns appear in
        // the file alongside the source's.
        for (int i = 0; i < subArray.getNumColumns(); i++) {
            Sub sub = subArray.getSubList().get(i);
            
            saveSubArrayColumn(out, sub);
        }
        
        // Follows the symmetry through saveSubArraySymmetry, which may lead back to a mirror.
        if (subArray.hasSymmetry()) {
            saveSubArraySymmetry(out, (SubArray) subArray.getSymmetry());
        }
    }
    
    /**
     * Writes a SubArray reached through a symmetry link, its columns, and then only its mirror
     * link.
     */
    public static void saveSubArraySymmetry(PrintWriter out, 
            SubArray subArray) {
        
        // Adding the name first keeps the group loop from writing this array again.
        savedCabinets.add(subArray.getName());
        
        out.println("#Cabinet");
        out.println("name = " + subArray.getName());
        out.println("cabinetType = " + subArray.getCabinetType());
        out.println("color = " + subArray.getColor());
        out.println("activated = " + subArray.isActivated());
        out.println("installationType = " 
            + subArray.getInstallationType());
        out.println("boxType = " + subArray.getBoxType());
        out.println("numBoxes = " + subArray.getNumBoxes());
        out.println("isSpanSet = " + subArray.isSpanSet());
        out.println("span = " + subArray.getSpan());
        out.println("isSpaceSet = " + subArray.isSpaceSet());
        out.println("space = " + subArray.getSpace());
        out.println("isCentered = " + subArray.isCentered());
        out.println("selectedSubName = " + subArray.getSelectedSubName());
        out.println("hasMirror = " + subArray.hasMirror());
        out.println("hasSymmetry = " + subArray.hasSymmetry());
        out.println("isMirror = " + subArray.isMirror());
        out.println("isSymmetry = " + subArray.isSymmetry());
        out.println("Number of Columns = " + subArray.getNumColumns());
        
        out.println("#Columns");
        
        for (int i = 0; i < subArray.getNumColumns(); i++) {
            Sub sub = subArray.getSubList().get(i);
            
            saveSubArrayColumn(out, sub);
        }
        
        // A mirror reached from here is written through saveSubArrayMirror.
        if (subArray.hasMirror()) {
            saveSubArrayMirror(out, (SubArray) subArray.getMirror());
        }
    }
    
    /**
     * Writes one column of a SubArray with the full Sub key set, but under a "#Column" header, not
     * "#Cabinet". It does not follow the column's mirror or symmetry, even though those flags are
     * still written.
     */
    public static void saveSubArrayColumn(PrintWriter out, Sub sub) {
        out.println("#Column");
        out.println("name = " + sub.getName());
        out.println("cabinetType = " + sub.getCabinetType());
        out.println("color = " + sub.getColor());
        out.println("referenceLocation X = " 
                + sub.getReferenceLocation().getX());
        out.println("referenceLocation Y = " 
                + sub.getReferenceLocation().getY());
        out.println("referenceLocation Z = " 
                + sub.getReferenceLocation().getZ());
        out.println("referenceLocation Vertical Angle = " + 
                sub.getReferenceLocation().getVAngle());
        out.println("referenceLocation Side Angle = " + 
                sub.getReferenceLocation().getSAngle());
        out.println("referenceLocation Horizontal Angle = " + 
                sub.getReferenceLocation().getHAngle());
        out.println("activated = " + sub.isActivated());
        out.println("mainAttenuation = " + sub.getMainGain());
        out.println("mainDelay = " + sub.getMainDelay());
        out.println("polarity = " + sub.getPolarity());
        out.println("stackTopArrayPoint = " + sub.getStackTopArrayPoint());
        out.println("bottomArrayPoint = " + sub.getBottomArrayPoint());
        out.println("rayVec = " + sub.getRayVec());
        out.println("reference1 = " + sub.getReference1());
        out.println("reference2 = " + sub.getReference2());
        out.println("worldReference1 = " + sub.getWorldReference1());
        out.println("worldReference2 = " + sub.getWorldReference2());
        out.println("centerOfGravity = " + sub.getCenterOfGravity());
        out.println("constraint1 = " + sub.getConstraint1());
        out.println("constraint2 = " + sub.getConstraint2());
        out.println("twoDCenterOfGravity = " 
                + sub.getTwoDCenterOfGravity());
        out.println("twoDConstraint1 = " + sub.getTwoDConstraint1());
        out.println("twoDConstraint2 = " + sub.getTwoDConstraint2());
        out.println("maxConstraint1 = " + sub.getMaxConstraint1());
        out.println("maxConstraint2 = " + sub.getMaxConstraint2());
        out.println("installationType = " + sub.getInstallationType());
        out.println("hangingType = " + sub.getHangingType());
        out.println("frameName = " + sub.getFrame().getName());
        out.println("frontLength = " + sub.getFrontLength());
        out.println("hangingPoint = " + sub.getHangingPoint());
        out.println("oneBracket = " + sub.getOneBracket());
        out.println("hangingNotPossible = " + sub.isHangingNotPossible());
        out.println("hasMirror = " + sub.hasMirror());
        out.println("hasSymmetry = " + sub.hasSymmetry());
        out.println("isMirror = " + sub.isMirror());
        out.println("isSymmetry = " + sub.isSymmetry());
        // Boxes follow only when the count is positive.
        out.println("Number of Boxes = " + sub.getNumBoxes());
        if (sub.getNumBoxes() > 0) {
            saveSubBoxData(out, sub);
        }
    }

    /**
     * Writes the single cabinet selected in DesignCabinetConfigPanel, preceded by a unit header.
     * With nothing selected, the output is empty.
     */
    public static void exportCabinetAry(PrintWriter out) {
        Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        
        // The list is created before the null check so it exists whenever a writer below adds a
        // mirror or symmetry name.
        clearSavedCabinetList();
        
        if (cabinet != null) {
            // The unit header comes before the cabinet, so values written later can be read in
            // that unit.
            out.println("#Unit");
            out.println("Unit = " + Main.unit);
            
            // The same type order is used as in the group loops. A cabinet of another type leaves
            // only the unit header.
            if (cabinet instanceof YArray) {
                saveYArray(out, (YArray) cabinet);
            } else
            if (cabinet instanceof Point) {
                savePoint(out, (Point) cabinet);
            } else 
            if (cabinet instanceof Sub) {
                saveSub(out, (Sub) cabinet);
            } else
            if (cabinet instanceof SubArray) {
                saveSubArray(out, (SubArray) cabinet);
            }
        }
        
        // The list is emptied even when no cabinet was selected. This is safe because it was just
        // created.
        savedCabinets.clear();
    }
    
    /**
     * Writes a full export: the unit header, then the reference axes used by non-empty groups,
     * then those groups and their cabinets. Unlike saveCabinetData, groups with no cabinets are
     * left out both from the count and from the output.
     */
    public static void exportCabinetArys(PrintWriter out) {
        
        out.println("#Unit");
        out.println("Unit = " + Main.unit);
        
        // Non-empty groups are collected first so the group count and the axis list both come from
        // the same filtered set.
        List<CabinetGroup> cabinetGroupList = new ArrayList<>();
        
        Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
        
        Iterator iter = cabinetGroupMap.entrySet().iterator();
        
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            CabinetGroup cg = (CabinetGroup) entry.getValue();
            
            int size = cg.getCabinetList().size();
            
            // Example: if groups g1, g2 and g3 hold 3, 0 and 1 cabinets, only g1 and g3 are kept,
            // and "Number of Cabinet Groups = 2" is written later.
            if (size > 0) {
                cabinetGroupList.add(cg);
            }
        }
        
        // Collects each distinct reference-axis name in first-seen order. The list search makes
        // this quadratic in the number of groups, which stays small in practice.
        List<String> refAxisNameList = new ArrayList<>();
        
        Iterator iter1 = cabinetGroupList.iterator();
        
        while (iter1.hasNext()) {
            CabinetGroup cg = (CabinetGroup) iter1.next();
            
            String refAxisName = cg.getRefAxisName();
            
            // Example: kept groups naming R1, R1 and R2 give the list [R1, R2], so "Number of Ref
            // Axis = 2" is written.
            if (!refAxisNameList.contains(refAxisName)) {
                refAxisNameList.add(refAxisName);
            }
         }
        
        out.println("#Ref Axes");
        out.println("Number of Ref Axis = " 
                + refAxisNameList.size());
        
        // Axes are written before groups so that each group's refAxisName refers to an axis
        // already defined earlier in the file.
        for (int i = 0; i < refAxisNameList.size(); i++) {
            String refAxisName = refAxisNameList.get(i);
            
            // Every collected name must be a key in DesignRoomRefAxisPanel.refAxisMap. A missing
            // name yields null, and the getName call below throws NullPointerException.
            RefAxis refAxis  = DesignRoomRefAxisPanel
                .refAxisMap.get(refAxisName);
            
            out.println("#Ref Axis");
            // The name written is taken from the RefAxis object, not from the lookup key.
            out.println("Name = " + refAxis.getName());
            out.println("X = " + refAxis.getX());
            out.println("Y = " + refAxis.getY());
            out.println("Angle in Degrees = " 
                + refAxis.getAngleInDegrees());
        }
        
        // The count matches the filtered list, so it equals the number of "#Cabinet Group" blocks
        // that follow.
        out.println("#Cabinet Groups");
        out.println("Number of Cabinet Groups = " 
                + cabinetGroupList.size());
        
        
        // The group loop runs in the same order used for collecting axes, which follows the
        // iteration of cabinetGroupMap's entry set.
        for (int i = 0; i < cabinetGroupList.size(); i++) {
            CabinetGroup cg = cabinetGroupList.get(i);
            
            List<Cabinet> cabinetList = cg.getCabinetList();
            
            out.println("#Cabinet Group");
            out.println("name = " + cg.getName());
            out.println("initActivate = " + cg.isInitActivate());
            out.println("refAxisName = " + cg.getRefAxisName());
            out.println("initInstallationType = " 
                + cg.getInitInstallationType());
            // The count is the list size, including cabinets that will be skipped because a linked
            // writer has already emitted them.
            out.println("Number of Cabinets = " + cabinetList.size());
            
            // Starts a fresh duplicate scope for each group, so linked cabinets are only
            // recognised within the group being written.
            clearSavedCabinetList();
            
            for (int j = 0; j < cabinetList.size(); j++) {
                Cabinet cabinet = cabinetList.get(j);
                
                // A cabinet already written as a mirror or symmetry earlier in this group is
                // skipped. Otherwise its name is recorded before writing, as in saveCabinetData.
                if (!savedCabinets.contains(cabinet.getName())) {
                    savedCabinets.add(cabinet.getName());
                    
                    if (cabinet instanceof YArray) {
                        saveYArray(out, (YArray) cabinet);
                    } else
                    if (cabinet instanceof Point) {
                        savePoint(out, (Point) cabinet);
                    } else 
                    if (cabinet instanceof Sub) {
                        saveSub(out, (Sub) cabinet);
                    } else
                    if (cabinet instanceof SubArray){
                        saveSubArray(out, (SubArray) cabinet);
                    }
                }
            }
        }
    }
}
