package shooter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a PolyLine object with its vertices
 *
 */
public class PolyLine {

    /**
     * Every field starts as an empty string, not null, until it is assigned.
     */
    public String tenVal="";
    public String twentyVal="";
    public String thirtyVal="";
    public String sixtySixVal="";
    public String seventyVal="";
    public String seventyOneVal="";
    public String seventyTwoVal="";
    /** List of PolyLine Vertex objects */
    public List<PolyLineVertex> vertices=new ArrayList<PolyLineVertex>();

}
