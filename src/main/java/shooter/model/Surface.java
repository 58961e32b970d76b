/*
 * Abstract base for a named, colored surface tied to a floor. It stores an Integer ID, display
 * fields, mirror, symmetry, centering and seating flags, an activation flag that starts false, and
 * a per-vertex map of links to vertices on other surfaces. linkVertex creates a vertex's Link on
 * first use before adding a target, removeLink acts only on a Link that already exists, and
 * hasLink treats an emptied Link as no link. Subclasses hold the actual mirror and symmetry
 * partners, convert their geometry between feet and meters, and may override updatePolar.
 */
package shooter.model;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Color3f;

public abstract class Surface {
    private Integer            id;
    private String          name;
    private String          floorName;
    private Color3f         color;
    private boolean         isSeating;
    private boolean         hasMirror;
    private boolean         hasSymmetry;
    private boolean         isMirror;
    private boolean         isSymmetry;
    private boolean         isCenterX;
    private boolean         isCenterY;
    /**
     * Keyed by this surface's vertex name; each Link gathers targets given as floor name, surface
     * ID as decimal text and vertex name. Nothing in this class removes a key, so a key may map to
     * an empty Link.
     */
    private Map<String,Link> linkMap     = new HashMap<String,Link>();
    private boolean         activated  = false;
    
    public Integer getID() 
    {
        return id;
    }
    
    
    public void setID(Integer id)
    {
        this.id = id;
    }

    public boolean isSeating() {
        return isSeating;
    }

    public void setIsSeating(boolean isSeating) {
        this.isSeating = isSeating;
    }

    public Color3f getColor() {
        return color;
    }

    public void setColor(Color3f color) {
        this.color = color;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public boolean hasMirror() {
        return hasMirror;
    }

    public void setHasMirror(boolean mirrorX) {
        this.hasMirror = mirrorX;
    }

    public boolean hasSymmetry() {
        return hasSymmetry;
    }

    public void setHasSymmetry(boolean mirrorY) {
        this.hasSymmetry = mirrorY;
    }

    public boolean isMirror() {
        return isMirror;
    }

    public void setIsMirror(boolean isMirrorX) {
        this.isMirror = isMirrorX;
    }


    public boolean isSymmetry() {
        return isSymmetry;
    }


    public void setIsSymmetry(boolean isMirrorY) {
        this.isSymmetry = isMirrorY;
    }
    
    
    /**
     * @return the isCenterX
     */
    public boolean isCenterX() {
        return isCenterX;
    }


    /**
     * @param centerX the isCenterX to set
     */
    public void setCenterX(boolean centerX) {
        this.isCenterX = centerX;
    }


    /**
     * @return the isCenterY
     */
    public boolean isCenterY() {
        return isCenterY;
    }


    /**
     * @param centerY the isCenterY to set
     */
    public void setCenterY(boolean centerY) {
        this.isCenterY = centerY;
    }


    /**
     * Does nothing if fromVertex has no Link. The ID becomes its decimal text (7 becomes "7"), the
     * same form linkVertex stores, and a null ID throws NullPointerException.
     */
    public void removeLink (String fromVertex, String linkFloorName, Integer linkSurfaceID, String linkVertex) {
        Link link = linkMap.get(fromVertex);
        if (link != null) {
            link.removeLink(linkFloorName, ""+linkSurfaceID.intValue(), linkVertex);
        }
    }
    
    public void linkVertex (String fromVertex, String linkFloorName, Integer linkSurfaceID, String linkVertex) {
        Link link = linkMap.get(fromVertex);
        if (link == null) {
            link = new Link();
            linkMap.put(fromVertex, link);
        }
        
        link.addLink(linkFloorName, ""+linkSurfaceID.intValue(), linkVertex);
    }
    
    public Link getLink (String fromVertex){
        return linkMap.get(fromVertex);
    }
    
    /**
     * Only a Link with a non-empty vertexList counts, so a vertex whose Link was emptied reports
     * false; removeLink leaves such a Link in the map.
     */
    public boolean hasLink(String vertex) {
        boolean hasLink = false;
        Link link = linkMap.get(vertex);
        if (link != null) {
            if (link.vertexList.size() > 0) {
                hasLink = true;
            }
        }
        
        return hasLink;
    }
    
    
    /**
     * @return the linkMap
     */
    public Map<String,Link> getLinkMap() {
        // Returns the live map, so edits made through it change what getLink and hasLink see.
        return linkMap;
    }


    /**
     * The boolean mirror and symmetry flags above are separate fields, so setting a partner here
     * does not change them.
     */
    public abstract Surface getMirror();
    public abstract Surface getSymmetry();
    public abstract void setSymmetry(Surface symmetry);    
    public abstract void setMirror(Surface mirror);   
    public abstract void convertMetersToFeet();
    public abstract void convertFeetToMeters();

    /** Sets the polar values from the floor vertices, as PolarUtil takes them; types with polar values override it. */
    public void updatePolar() {
    }


    public boolean isActivated() {
        return activated;
    }


    public void setActivated(boolean activated) {
        this.activated = activated;
    }
        

}
