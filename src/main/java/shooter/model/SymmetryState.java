/*
 * Holds a surface's symmetry state as text: floor name, surface ID, whether it is a symmetry, and
 * its symmetry partner's ID. isSymmetry starts false; the string fields stay null until set.
 */
package shooter.model;

public class SymmetryState {
    String floorName;
    String surfaceID;
    boolean isSymmetry = false;
    String symmetrySurfaceID;
    
    /**
     * @return the floorName
     */
    public String getFloorName() {
        return floorName;
    }

    /**
     * @param floorName the floorName to set
     */
    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public boolean isIsSymmetry() {
        return isSymmetry;
    }

    public void setIsSymmetry(boolean isSymmetry) {
        this.isSymmetry = isSymmetry;
    }

    /**
     * IDs here are strings, while Surface keeps its ID as an Integer.
     */
    public String getSurfaceID() {
        return surfaceID;
    }

    public void setSurfaceID(String surfaceID) {
        this.surfaceID = surfaceID;
    }

    public String getSymmetrySurfaceID() {
        return symmetrySurfaceID;
    }

    public void setSymmetrySurfaceID(String symmetrySurfaceID) {
        this.symmetrySurfaceID = symmetrySurfaceID;
    }
}
