/*
 * Records a link between edges of two object surfaces, named by object and surface ID on each
 * side. It collects the linked vertex names for each side, plus saved vertices and polar values
 * for side one only. The saved items are stored as copies, so later edits to the caller's objects
 * do not change what was recorded.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import shooter.view.PolarUtil;

public class ObjLinkEdgeInfo {
  String objName1;
  String objName2;
  Integer surfaceID1;
  Integer surfaceID2;

  public ObjLinkEdgeInfo(String objName1, String objName2, Integer surfaceID1, Integer surfaceID2) {
    this.objName1 = objName1;
    this.objName2 = objName2;
    this.surfaceID1 = surfaceID1;
    this.surfaceID2 = surfaceID2;
  }

  public void addLinkedVertex1(String vertex) {
    this.linkedVertices1.add(vertex);
  }
  public void addLinkedVertex2(String vertex) {
    this.linkedVertices2.add(vertex);
  }

  /**
   * Stores the result of PolarUtil.getCopyPoint rather than the polar that was passed in.
   */
  public void addSavedPolar1(Polar polar) {
    Polar savedPolar = PolarUtil.getCopyPoint(polar);
    this.savedPolars1.add(savedPolar);
  }

  public List<Polar> getSavedPolars1() {
    return savedPolars1;
  }

  /**
   * Copies the three coordinates into a new Point3d, so later changes to the argument do not alter
   * the saved list.
   */
  public void addSavedVertex1(Point3d vertex) {
    Point3d savedVertex = new Point3d();
    savedVertex.x = vertex.x;
    savedVertex.y = vertex.y;
    savedVertex.z = vertex.z;
    this.savedVertices1.add(savedVertex);
  }
  public String getObjName1() {
    return objName1;
  }
  public String getObjName2() {
    return objName2;
  }

  /**
   * The two vertex lists are filled independently, and nothing ties an index in one list to the
   * same index in the other.
   */
  List<String> linkedVertices1 = new ArrayList<String>();
  List<String> linkedVertices2 = new ArrayList<String>();

  public List<String> getLinkedVertices1() {
  return linkedVertices1;
}

  public List<String> getLinkedVertices2() {
    return linkedVertices2;
  }

  public List<Point3d> getSavedVertices1() {
    return this.savedVertices1;
  }

  List<Point3d> savedVertices1 = new ArrayList<Point3d>();
  List<Polar> savedPolars1 = new ArrayList<Polar>();


  public Integer getSurfaceID1() {
    return surfaceID1;
  }

  public Integer getSurfaceID2() {
    return surfaceID2;
  }

}
