/*
 * Records a link between single vertices of two object surfaces, by object name and surface ID on
 * each side. It also keeps the two linked vertex names plus a saved vertex and a saved polar for
 * side one.
 */
package shooter.model;

import javax.vecmath.Point3d;

public class ObjLinkVertexInfo {
  String objName1;
  String objName2;
  Integer surfaceID1;

  public ObjLinkVertexInfo(String objName1,String objName2,Integer surfaceID1,Integer surfaceID2) {
    this.objName1 = objName1;
    this.objName2 = objName2;
    this.surfaceID1 = surfaceID1;
    this.surfaceID2 = surfaceID2;
  }

  public Polar getSavedPolar1() {
    return savedPolar1;
  }

  /**
   * Stores the reference as given, unlike setSavedVertex1, so later changes to that Polar are
   * visible here.
   */
  public void setSavedPolar1(Polar savedPolar1) {
    this.savedPolar1 = savedPolar1;
  }

  Polar savedPolar1;



  public String getObjName1() {
    return objName1;
  }

  public String getObjName2() {
    return objName2;
  }



  public Integer getSurfaceID1() {
    return surfaceID1;
  }

  public Integer getSurfaceID2() {
    return surfaceID2;
  }

  Integer surfaceID2;
  String linkedVertex1;
  String linkedVertex2;

  public String getLinkedVertex1() {
    return linkedVertex1;
  }

  public void setLinkedVertex1(String linkedVertex1) {
    this.linkedVertex1 = linkedVertex1;
  }

  public String getLinkedVertex2() {
    return linkedVertex2;
  }

  public void setLinkedVertex2(String linkedVertex2) {
    this.linkedVertex2 = linkedVertex2;
  }

  public Point3d getSavedVertex1() {
    return savedVertex1;
  }

  /**
   * Copies the coordinates into a new Point3d, so the stored vertex does not follow later edits of
   * the argument. The getter returns that stored copy itself.
   */
  public void setSavedVertex1(Point3d savedVertex1) {
    Point3d v = new Point3d();

    v.x = savedVertex1.x;
    v.y = savedVertex1.y;
    v.z = savedVertex1.z;
    this.savedVertex1 = v;
  }

  Point3d savedVertex1;

}
