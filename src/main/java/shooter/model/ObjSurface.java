/*
 * Abstract base for one surface of an object: ID, name, color, owning object name, mirror and
 * symmetry flags, centering flags and an activation flag. Links from its vertices to vertices of
 * other surfaces are kept in three maps keyed by vertex name. Subclasses supply the mirror and
 * symmetry partner surfaces, unit conversion between meters and feet, and, where needed, polar
 * values.
 */
package shooter.model;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Color3f;

public abstract class ObjSurface {

    private Integer id;
    private String name;
    private Color3f color;

    private boolean hasMirror;
    private boolean hasSymmetry;

    private boolean isMirror;
    private boolean isSymmetry;

    private boolean isCenterX;
    private boolean isCenterY;

    private boolean activated;

    private String objName;

    /**
     * The three maps share their keys: linkVertex writes to all three, and removeLink clears all
     * three for the same vertex.
     */
    private Map<String,String> linkObjMap = new HashMap<String, String>();
    private Map<String,Integer> linkSurfaceMap = new HashMap<String, Integer>();
    private Map<String,String> linkVertexMap = new HashMap<String, String>();

    public Integer getID(){
        return id;
    }

    public void setID(Integer id){
        this.id = id;
    }

    public Color3f getColor(){
        return color;
    }

    public void setColor(Color3f color){
        this.color = color;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public boolean hasMirror() {
        return hasMirror;
    }

    public void setHasMirror(boolean hasMirror) {
        this.hasMirror = hasMirror;
    }

    public boolean hasSymmetry() {
        return hasSymmetry;
    }

    public void setHasSymmetry(boolean hasSymmetry) {
        this.hasSymmetry = hasSymmetry;
    }


    public boolean isMirror() {
        return isMirror;
    }

    public void setIsMirror(boolean isMirror) {
        this.isMirror = isMirror;
    }

    public boolean isSymmetry() {
        return isSymmetry;
    }

    public void setIsSymmetry(boolean isSymmetry) {
        this.isSymmetry = isSymmetry;
    }

    public boolean isCenterX() {
        return isCenterX;
    }

    public void setCenterX(boolean centerX) {
        isCenterX = centerX;
    }

    public boolean isCenterY() {
        return isCenterY;
    }

    public void setCenterY(boolean centerY) {
        isCenterY = centerY;
    }

    /**
     * Returns null when the vertex has no link. The two getters below behave the same way for
     * their maps.
     */
    public String getLinkedVertex(String vertex){
       return linkVertexMap.get(vertex);
    }

    public String getLinkedObjName(String vertex){
        return linkObjMap.get(vertex);
    }

    public Integer getLinkedSurfaceID(String vertex) {
        return linkSurfaceMap.get(vertex);
    }

    public void removeLink(String vertex) {
        linkObjMap.remove(vertex);
        linkSurfaceMap.remove(vertex);
        linkVertexMap.remove(vertex);
    }

    /**
     * Each vertex holds at most one link, because put replaces any earlier entry for the same
     * vertex name in all three maps.
     */
    public void linkVertex(String vertex, String  linkObjName, Integer linkSurfaceID , String  linkVertex) {
        linkObjMap.put(vertex, linkObjName);
        linkSurfaceMap.put(vertex,linkSurfaceID);
        linkVertexMap.put(vertex,linkVertex);
    }

    /**
     * Only linkVertexMap is checked, so a vertex linked with a null target vertex name counts as
     * not linked.
     */
    public boolean isLinked(String vertex) {
        boolean isLinked = false;
        if (linkVertexMap.get(vertex) != null) {
            isLinked = true;
        }
        return isLinked;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public abstract ObjSurface getMirror();

    public abstract ObjSurface getSymmetry();

    public abstract void setSymmetry(ObjSurface symmetry);

    public abstract void setMirror(ObjSurface mirror);

    public abstract void convertMetersToFeet();

    public abstract void convertFeetToMeters();

    /** Sets the polar values from the vertices, as PolarUtil takes them; types with polar values override it. */
    public void updatePolar() {
    }

}
