/*
 * Records links as floor, surface and vertex names kept in three parallel lists, where the entries
 * at one index form one link. addLink appends to all three lists, and removeLink deletes the first
 * matching triple from all three, so the lists stay the same length.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

public class Link {
  List<String> floorList = new ArrayList<String>();
  List<String> surfaceList = new ArrayList<String>();
  List<String> vertexList = new ArrayList<String>();

  public List<String> getFloorNameList() {
    return floorList;
  }
  public List<String> getSurfaceList() {
    return surfaceList;
  }
  public List<String> getVertexList() {
    return vertexList;
  }

  public Link() {
    super();
  }

  /**
   * Nothing checks for duplicates, so adding the same triple twice stores it twice.
   */
  public void addLink(String floor, String surface, String vertex) {
  floorList.add(floor);
  surfaceList.add(surface);
  vertexList.add(vertex);
}

  /**
   * Only the first index where all three names match is removed. If no entry matches, idx stays -1
   * and the lists are left unchanged.
   */
  public void removeLink(String floor, String surface, String vertex) {
    int idx = -1;
    for (int i = 0; i < vertexList.size(); i++) {
      String floorName = floorList.get(i);
      String surfaceID = surfaceList.get(i);
      String vertexName = vertexList.get(i);
      if (floorName.equals(floor) && surfaceID.equals(surface) && vertexName.equals(vertex)) {
        idx = i;
        break;
      }
    }
    if(idx!=-1) {
      floorList.remove(idx);
      surfaceList.remove(idx);
      vertexList.remove(idx);
    }
  }


}
