package shooter.model;

import javax.vecmath.Point3d;

import shooter.view.PolarUtil;

/**
 * Single-vertex form of the link data. Linked and saved values stay null until their setters run.
 */
public class SurfaceLinkVertexInfo {
    String      floorName1;
    String      floorName2;
    Integer     surfaceID1;
    Integer     surfaceID2;
    String      linkedVertex1;
    String      linkedVertex2;
    Point3d     savedVertex1;
    Point3d     savedFVertex1;
    Polar       savedPolar1;
    
    public SurfaceLinkVertexInfo(String floorName1, String floorName2, Integer surfaceID1, Integer surfaceID2) {
        this.floorName1 = floorName1;
        this.floorName2 = floorName2;
        this.surfaceID1 = surfaceID1;
        this.surfaceID2 = surfaceID2;
    }

    /**
     * @return the floorName1
     */
    public String getFloorName1() {
        return floorName1;
    }

    /**
     * @return the floorName2
     */
    public String getFloorName2() {
        return floorName2;
    }

    /**
     * @return the surfaceID1
     */
    public Integer getSurfaceID1() {
        return surfaceID1;
    }

    /**
     * @return the surfaceID2
     */
    public Integer getSurfaceID2() {
        return surfaceID2;
    }

    /**
     * @return the linkedVertex1
     */
    public String getLinkedVertex1() {
        return linkedVertex1;
    }

    /**
     * @param linkedVertex1 the linkedVertex1 to set
     */
    public void setLinkedVertex1(String linkedVertex1) {
        this.linkedVertex1 = linkedVertex1;
    }

    /**
     * @return the linkedVertex2
     */
    public String getLinkedVertex2() {
        return linkedVertex2;
    }

    /**
     * @param linkedVertex2 the linkedVertex2 to set
     */
    public void setLinkedVertex2(String linkedVertex2) {
        this.linkedVertex2 = linkedVertex2;
    }

    /**
     * @return the savedVertex1
     */
    public Point3d getSavedVertex1() {
        return savedVertex1;
    }

    /**
     * @param savedVertex1 the savedVertex1 to set
     */
    public void setSavedVertex1(Point3d savedVertex1) {
        // Stores a new Point3d with the same coordinates, so later changes to the argument do not
        // affect it. A null argument throws NullPointerException. The getter returns the stored
        // instance, so edits made through it do change the saved value.
        Point3d v = new Point3d();
        v.x = savedVertex1.x;
        v.y = savedVertex1.y;
        v.z = savedVertex1.z;
        
        this.savedVertex1 = v;
    }
    
    /**
     * @return the savedFVertex1
     */
    public Point3d getSavedFVertex1() {
        return savedFVertex1;
    }
    
    /**
     * @return the savedPolar1
     */
    public Polar getSavedPolar1() {
        return savedPolar1;
    }

    /**
     * @param polar the savedPolar1 to set
     */
    public void setSavedPolar1(Polar polar) {
        // Keeps the result of PolarUtil.getCopyPoint, not the passed polar.
        Polar savedPolar = PolarUtil.getCopyPoint(polar);
        this.savedPolar1 = savedPolar;
    }

    /**
     * @param savedFVertex1 the savedFVertex1 to set
     */
    public void setSavedFVertex1(Point3d savedFVertex1) {
        // Same copy-on-set rule as setSavedVertex1, and null throws too.
        Point3d v = new Point3d();
        v.x = savedFVertex1.x;
        v.y = savedFVertex1.y;
        v.z = savedFVertex1.z;
        
        this.savedFVertex1 = v;
    }
}
