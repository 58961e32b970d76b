/*
 * Records a link along an edge between surface 1 and surface 2, each given by floor name and ID.
 * It keeps the linked vertex names on each side, and for side 1 it also keeps saved vertices,
 * savedFVertices1 and saved polars. Callers fill the lists through the add methods and read them
 * back through the getters.
 */
package shooter.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import shooter.view.PolarUtil;

public class SurfaceLinkEdgeInfo {
    String floorName1;
    String floorName2;
    Integer surfaceID1;
    Integer surfaceID2;
    
    /**
     * Names are appended in call order with no duplicate check. The two lists fill independently,
     * so their lengths need not match.
     */
    List<String> linkedVertices1 = new ArrayList<String>();
    List<String> linkedVertices2 = new ArrayList<String>();
    
    /**
     * These lists cover side 1 only; index i lines up across the three lists only if callers add
     * to each in the same order.
     */
    List<Point3d> savedVertices1 = new ArrayList<Point3d>();
    List<Point3d> savedFVertices1 = new ArrayList<Point3d>();
    List<Polar> savedPolars1 = new ArrayList<Polar>();
    
    public SurfaceLinkEdgeInfo(String floorName1, String floorName2, Integer surfaceID1, Integer surfaceID2) {
        this.floorName1 = floorName1;
        this.floorName2 = floorName2;
        this.surfaceID1 = surfaceID1;
        this.surfaceID2 = surfaceID2;
    }
    
    public void addLinkedVertex1(String vertex) {
        this.linkedVertices1.add(vertex);
    }
    public void addLinkedVertex2(String vertex) {
        this.linkedVertices2.add(vertex);
    }
    
    public void addSavedVertex1(Point3d vertex) {
        // Copies x, y and z into a new point, so later moves of the caller's point leave the saved
        // one as it was; a null vertex throws NullPointerException.
        Point3d savedVertex = new Point3d();
        savedVertex.x = vertex.x;
        savedVertex.y = vertex.y;
        savedVertex.z = vertex.z;
        this.savedVertices1.add(savedVertex);
    }
    
    public void addSavedPolar1(Polar polar) {
        // Stores the result of PolarUtil.getCopyPoint, not the argument itself.
        Polar savedPolar = PolarUtil.getCopyPoint(polar);
        this.savedPolars1.add(savedPolar);
    }
    
    public void addSavedFVertex1(Point3d vertex) {
        Point3d savedVertex = new Point3d();
        savedVertex.x = vertex.x;
        savedVertex.y = vertex.y;
        savedVertex.z = vertex.z;
        this.savedFVertices1.add(savedVertex);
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
     * @return the linkedVertices1
     */
    public List<String> getLinkedVertices1() {
        // Getters return the live lists, not copies.
        return linkedVertices1;
    }

    /**
     * @return the linkedVertices2
     */
    public List<String> getLinkedVertices2() {
        return linkedVertices2;
    }

    /**
     * @return the savedFVertices1
     */
    public List<Point3d> getSavedFVertices1() {
        return savedFVertices1;
    }

    /**
     * @return the savedVertices1
     */
    public List<Point3d> getSavedVertices1() {
        return savedVertices1;
    }

    /**
     * @return the savedPolars1
     */
    public List<Polar> getSavedPolars1() {
        return savedPolars1;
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
}
