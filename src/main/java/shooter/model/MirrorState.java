/*
 * Records, for one surface on a named floor, whether it is a mirror and the ID of its mirror
 * surface, through plain accessors.
 */
package shooter.model;

public class MirrorState {
  String floorName;

  public String getFloorName() {
    return floorName;
  }

  public void setFloorName(String floorName) {
    this.floorName = floorName;
  }

  public boolean isIsMirror() {
    return isMirror;
  }

  public void setIsMirror(boolean isMirror) {
    this.isMirror = isMirror;
  }

  public String getMirrorSurfaceID() {
    return mirrorSurfaceID;
  }

  public void setMirrorSurfaceID(String mirrorSurfaceID) {
    this.mirrorSurfaceID = mirrorSurfaceID;
  }

  String surfaceID;
  boolean isMirror;
  String mirrorSurfaceID;

  public String getSurfaceID() {
    return surfaceID;
  }

  public void setSurfaceID(String surfaceID) {
    this.surfaceID = surfaceID;
  }

  /**
   * isMirror starts false, while the floor name and both surface IDs stay null until set.
   */
  public MirrorState() {
    super();
    isMirror = false;
    
  }
}
