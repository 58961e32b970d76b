/*
 * Immutable record of one linked vertex: its object name, surface ID and vertex name, plus the
 * vertex it links from, all fixed by the constructor.
 */
package shooter.model;

public class ObjLinkedVertexInfo {
  String objName;
  Integer surfaceID;

  public ObjLinkedVertexInfo(String objName,Integer surfaceID,String vertexName,String fromVertex) {
    this.objName = objName;
    this.surfaceID = surfaceID;
    this.vertexName = vertexName;
    this.fromVertex = fromVertex;
  }

  public String getFromVertex() {
    return fromVertex;
  }

  public String getObjName() {
    return objName;
  }

  public Integer getSurfaceID() {
    return surfaceID;
  }

  public String getVertexName() {
    return vertexName;
  }

  String vertexName;

  String fromVertex;
  
}
