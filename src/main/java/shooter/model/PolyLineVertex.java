package shooter.model;

/**
 * Representation of a vertex of a PolyLine.
 *
 */
public class PolyLineVertex{

    /**
     * All fields default to an empty string rather than null.
     */
    public String tenVal="";
    public String twentyVal="";
    public String thirtyVal="";
    public String seventyVal="";
    public String seventyOneVal="";
    public String seventyTwoVal="";
    public String seventyThreeVal="";
    public String seventyFourVal="";
}
