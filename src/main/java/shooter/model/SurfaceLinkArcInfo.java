/*
 * Holds one link between two surfaces, each given by a floor name and an Integer ID, read back
 * through getters.
 */
package shooter.model;

public class SurfaceLinkArcInfo {
    String  fromFloor;
    String  toFloor;
    Integer toSurfaceID;
    Integer formSurfaceID;
    
    /**
     * Both floor names come first and both IDs after, each as source then target; formSurfaceID is
     * the source surface's ID.
     */
    public SurfaceLinkArcInfo(String fromFloor, String toFloor, Integer formSurfaceID, Integer toSurfaceID) {
        this.fromFloor = fromFloor;
        this.toFloor = toFloor;
        this.formSurfaceID = formSurfaceID;
        this.toSurfaceID = toSurfaceID;
    }

    /**
     * @return the formSurfaceID
     */
    public Integer getFormSurfaceID() {
        return formSurfaceID;
    }

    /**
     * @return the fromFloor
     */
    public String getFromFloor() {
        return fromFloor;
    }

    /**
     * @return the toFloor
     */
    public String getToFloor() {
        return toFloor;
    }

    /**
     * @return the toSurfaceID
     */
    public Integer getToSurfaceID() {
        return toSurfaceID;
    }
}
