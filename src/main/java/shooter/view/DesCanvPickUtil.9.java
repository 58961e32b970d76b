package shooter.view;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Draws the editable edges ("link lines") of one surface into the shared Java 3D scene. All state
 * is static, so only one surface's link lines are on show at a time.
 */
public class DesCanvPickUtil {

    /**
     * The surface whose link lines were last drawn. An inactive surface, or one of another type,
     * leaves this unchanged.
     */
    public static Surface surfaceShowingEdges = null;

    //link line branch groups

    public static BranchGroup linkLineBG0 = null;
    public static BranchGroup linkLineBG1 = null;
    public static BranchGroup linkLineBG2 = null;
    public static BranchGroup linkLineBG3 = null;
    /**
     * Holds the front edge segments of a RevolveSurface. Unlike linkLineBG0-3, the group is not
     * numbered by edge.
     */
    public static BranchGroup rlinkLineBGFront = null;

    //depending on the surface shape, a different lineBG is used

    public static void displayLinkLine(String floorName, Integer surfaceID, String solidLine){
        // All earlier link lines are cleared first, because each draw method below overwrites the
        // static group fields. Otherwise, groups already on root would lose their only reference
        // here.
        clearLinkLines();
        clearExtrudeLinkLines();
        clearRevolveLinkLines();

        // floorName must be a key of floorSurfacesMap and surfaceID must be on that floor.
        // Otherwise the lookup or isActivated() throws.
        Surface aSurface = DesignRoomFloorPanel.floorSurfacesMap.get(floorName).get(surfaceID);
        if(aSurface.isActivated()){
            // Keep each arc test ahead of its plain counterpart. instanceof also matches
            // subclasses, so a more general test placed first would take the arc types.
            if(aSurface instanceof ArcQuadSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineArcQuadSurface((ArcQuadSurface)aSurface, floorName, surfaceID, solidLine);
            }
            else if(aSurface instanceof ArcTriSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineArcTriSurface((ArcTriSurface)aSurface, floorName, surfaceID, solidLine);
            }
            else if(aSurface instanceof QuadSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineQuadSurface((QuadSurface)aSurface, floorName, surfaceID, solidLine);
            }
            else if(aSurface instanceof ExtrudeSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineExtrudeSurface((ExtrudeSurface)aSurface, floorName, surfaceID, solidLine);
            }
            else if(aSurface instanceof RevolveSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineRevolveSurface((RevolveSurface)aSurface, floorName, surfaceID, solidLine);
            }
            else if(aSurface instanceof TriSurface){
                surfaceShowingEdges = aSurface;
                displayLinkLineTriSurface((TriSurface)aSurface, floorName, surfaceID, solidLine);
            }
        }
    }

    /**
     * Draws only edge r0 (v0-v1) and edge r2 (v2-v0) of an arc triangle; edge v1-v2 gets no link
     * line. solidLine names the edge drawn solid; the rest are dashed.
     */
    public static void displayLinkLineArcTriSurface(ArcTriSurface surface, String floorName, Integer surfaceID, String solidLine){

        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();

        // The vertices are copied so the in-place transform below works on these points rather
        // than on the surface's own stored vertices.
        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point0.x = v0.x;
        point0.y = v0.y;
        point0.z = v0.z;

        point1.x = v1.x;
        point1.y = v1.y;
        point1.z = v1.z;

        point2.x = v2.x;
        point2.y = v2.y;
        point2.z = v2.z;

        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);

        // The lines are added straight to root, not under the surface's TransformGroup. The
        // surface's placement must therefore be baked into the points, or the edges would sit at
        // the untransformed position. The floor and surfaceID must both be present in
        // surfaceTGMap.
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);

        // Each edge goes into the group with the same number (edge rN in linkLineBGN), so
        // linkLineBG1 is not built for this shape.
        linkLineBG0 = new BranchGroup();
        linkLineBG2 = new BranchGroup();
        linkLineBG0.setCapability(17);
        linkLineBG0.setCapability(5);
        linkLineBG0.setCapability(6);
        linkLineBG0.setCapability(14);
        linkLineBG0.setCapability(12);
        linkLineBG0.setCapability(13);
        linkLineBG2.setCapability(17);
        linkLineBG2.setCapability(5);
        linkLineBG2.setCapability(6);
        linkLineBG2.setCapability(14);
        linkLineBG2.setCapability(12);
        linkLineBG2.setCapability(13);

        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point0.x,point0.y,point0.z);
        points[1] = new Point3d(point1.x,point1.y,point1.z);
        LineArray larray = new LineArray(2, 1);
        larray.setCapability(1);
        larray.setCoordinates(0, points);
        larray.setName("r0"); //r0 for surface edge 0-1
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        // The match ignores case. A solidLine that names no edge drawn here leaves every edge
        // dashed, and a null solidLine throws.
        if(solidLine.equalsIgnoreCase("r0"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	Appearance lineApp = new Appearance();
        // All link lines are white, 1.5 wide and antialiased. Only the pattern differs between the
        // chosen edge and the rest.
        ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, 3);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setCapability(12);
        // Every edge of one surface carries this same shape name. Only the geometry name (r0 to
        // r3, or F) tells the edges apart.
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG0.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point2.x,point2.y,point2.z);
        points[1] = new Point3d(point0.x,point0.y,point0.z);
        larray = new LineArray(2, 1);
        larray.setCapability(1);
        larray.setCoordinates(0, points);
        larray.setName("r2");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r2"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	lineApp = new Appearance();
        colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, 3);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setCapability(12);
        line.setCapability(14);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG2.addChild(line);
        // The groups are filled before they are attached. Under a live root only a BranchGroup may
        // be added, and building it detached needs no extra capabilities for its children.
        DesignCanvas.root.addChild(linkLineBG0);
        DesignCanvas.root.addChild(linkLineBG2);
    }

    /**
     * Draws all three edges of a plain triangle: r0 (v0-v1), r1 (v1-v2) and r2 (v2-v0). Each goes
     * into the group with its own number. solidLine picks the one drawn solid.
     */
    public static void displayLinkLineTriSurface(TriSurface surface, String floorName, Integer surfaceID, String solidLine){

        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();

        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();

        point0.x = v0.x;
        point0.y = v0.y;
        point0.z = v0.z;

        point1.x = v1.x;
        point1.y = v1.y;
        point1.z = v1.z;

        point2.x = v2.x;
        point2.y = v2.y;
        point2.z = v2.z;

        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);

        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);

        linkLineBG0 = new BranchGroup();
        linkLineBG1 = new BranchGroup();
        linkLineBG2 = new BranchGroup();
        linkLineBG0.setCapability(17);
        linkLineBG0.setCapability(5);
        linkLineBG0.setCapability(6);
        linkLineBG0.setCapability(14);
        linkLineBG0.setCapability(12);
        linkLineBG0.setCapability(13);

        linkLineBG1.setCapability(17);
        linkLineBG1.setCapability(5);
        linkLineBG1.setCapability(6);
        linkLineBG1.setCapability(14);
        linkLineBG1.setCapability(12);
        linkLineBG1.setCapability(13);
        linkLineBG2.setCapability(17);
        linkLineBG2.setCapability(5);
        linkLineBG2.setCapability(6);
        linkLineBG2.setCapability(14);
        linkLineBG2.setCapability(12);
        linkLineBG2.setCapability(13);

        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point0.x,point0.y,point0.z);
        points[1] = new Point3d(point1.x,point1.y,point1.z);
        LineArray larray = new LineArray(2, 1);
        larray.setCapability(1);
        larray.setCoordinates(0, points);
        larray.setName("r0"); //r0 for surface edge 0-1
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r0"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, 3);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setCapability(12);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG0.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point1.x,point1.y,point1.z);
        points[1] = new Point3d(point2.x,point2.y,point2.z);
        larray = new LineArray(2, 1);
        larray.setCapability(1);
        larray.setCoordinates(0, points);
        larray.setName("r1");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r1"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	lineApp = new Appearance();
        colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, 3);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setCapability(12);
        line.setCapability(14);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG1.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point2.x,point2.y,point2.z);
        points[1] = new Point3d(point0.x,point0.y,point0.z);
        larray = new LineArray(2, 1);
        larray.setCapability(1);
        larray.setCoordinates(0, points);
        larray.setName("r2");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r2"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	lineApp = new Appearance();
        colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, 3);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setCapability(12);
        line.setCapability(14);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG2.addChild(line);
        DesignCanvas.root.addChild(linkLineBG0);
        DesignCanvas.root.addChild(linkLineBG1);
        DesignCanvas.root.addChild(linkLineBG2);
    }

    /**
     * Draws only edge r1 (v1-v2) and edge r3 (v3-v0) of an arc quad. Edges v0-v1 and v2-v3 get no
     * link line.
     */
    public static void displayLinkLineArcQuadSurface(ArcQuadSurface surface, String floorName, Integer surfaceID, String solidLine){

        Point3d v0 = surface.getV0();
        Point3d v1 = surface.getV1();
        Point3d v2 = surface.getV2();
        Point3d v3 = surface.getV3();

        Point3d point0 = new Point3d();
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();

        point0.x = v0.x;
        point0.y = v0.y;
        point0.z = v0.z;

        point1.x = v1.x;
        point1.y = v1.y;
        point1.z = v1.z;

        point2.x = v2.x;
        point2.y = v2.y;
        point2.z = v2.z;

        point3.x = v3.x;
        point3.y = v3.y;
        point3.z = v3.z;

        point0 = Util.convertToDrawingUnit(point0);
        point1 = Util.convertToDrawingUnit(point1);
        point2 = Util.convertToDrawingUnit(point2);
        point3 = Util.convertToDrawingUnit(point3);

        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup sTG = surfaceMap.get(surfaceID);
        Transform3D transform = new Transform3D();
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        Util.multiply(point0, matrix);
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        Util.multiply(point3, matrix);
        Util.twoPrecision(point0);
        Util.twoPrecision(point1);
        Util.twoPrecision(point2);
        Util.twoPrecision(point3);

        // Only groups 1 and 3 are built here, matching the two edges drawn.
        linkLineBG1 = new BranchGroup();
        linkLineBG3 = new BranchGroup();
        linkLineBG1.setCapability(17);
        linkLineBG1.setCapability(5);
        linkLineBG1.setCapability(6);
        linkLineBG1.setCapability(14);
        linkLineBG1.setCapability(12);
        linkLineBG1.setCapability(13);
        linkLineBG3.setCapability(17);
        linkLineBG3.setCapability(5);
        linkLineBG3.setCapability(6);
        linkLineBG3.setCapability(14);
        linkLineBG3.setCapability(12);
        linkLineBG3.setCapability(13);

        Point3d[] points = new Point3d[2];
        points[0] = new Point3d(point1.x,point1.y,point1.z);
        points[1] = new Point3d(point2.x,point2.y,point2.z);
        LineArray larray = new LineArray(2, 1);
        larray.setCapability(1);
        larray.setCoordinates(0, points);
        larray.setName("r1");
        LineAttributes lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r1"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	Appearance lineApp = new Appearance();
        ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, 3);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        Shape3D line = new Shape3D(larray,lineApp);;
        line.setPickable(true);
        line.setCapability(12);
        line.setCapability(14);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        linkLineBG1.addChild(line);

        points = new Point3d[2];
        points[0] = new Point3d(point3.x,point3.y,point3.z);
        points[1] = new Point3d(point0.x,point0.y,point0.z);
        larray = new LineArray(2, 1);
        larray.setCapability(1);
        larray.setCoordinates(0, points);
        larray.setName("r3");
        lAttr = new LineAttributes();
        lAttr.setLineWidth(1.5f);
        if(solidLine.equalsIgnoreCase("r3"))
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
        else
            lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
        lAttr.setLineAntialiasingEnable(true);
      	lineApp = new Appearance();
        colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, 3);
        lineApp.setColoringAttributes(colorA);
      	lineApp.setLineAttributes(lAttr);
        line = new Shape3D(larray,lineApp);
        line.setPickable(true);
        line.setName("link:"+floorName+":"+surfaceID.toString());
        line.setCapability(12);
        line.setCapability(14);
        linkLineBG3.addChild(line);
        DesignCanvas.root.addChild(linkLineBG1);
        DesignCanvas.root.addChild(linkLineBG3);
    }

    /**
     * Draws the front outline of a revolved surface as one segment per micro-surface, all in
     * rlinkLineBGFront. Every segment is named "F". All are solid when sideName is "F" (any case),
     * and dashed otherwise.
     */
    public static void displayLinkLineRevolveFront(RevolveSurface surface, String floorName, Integer surfaceID, String sideName){
        rlinkLineBGFront = new BranchGroup();
        rlinkLineBGFront.setCapability(17);
        rlinkLineBGFront.setCapability(5);
        rlinkLineBGFront.setCapability(6);
        rlinkLineBGFront.setCapability(14);
        rlinkLineBGFront.setCapability(12);
        rlinkLineBGFront.setCapability(13);

        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // The transform is looked up by the surface's own ID, and the floor's map must contain it.
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // Only the first entry of the revolve list is used for the front outline, so that list
        // needs at least one entry.
        RevolveMicroSurface revMS = (RevolveMicroSurface) surface.getRevSurfaceList().get(0);

        // Each micro-surface adds its v0-v1 segment after conversion and transform. The matrix is
        // read once, since all segments share the surface's placement.
        for(int i = 0; i < revMS.getSurfaceList().size(); i++){

            MicroSurface ms = (MicroSurface) revMS.getSurfaceList().get(i);
            Point3d v0 = ms.getV0();
            Point3d v1 = ms.getV1();
            v0 = Util.convertToDrawingUnit(v0);
            v1 = Util.convertToDrawingUnit(v1);

            Util.multiply(v0, matrix);
            Util.multiply(v1, matrix);

            Point3d[] points = new Point3d[2];
            points[0] = new Point3d(v0.x,v0.y,v0.z);
            points[1] = new Point3d(v1.x,v1.y,v1.z);

            LineArray larray = new LineArray(2, 1);
            larray.setCapability(1);
            larray.setCoordinates(0, points);
            larray.setName("F"); //F for front edge
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(1.5f);
            if(sideName.equalsIgnoreCase("F")){
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            }
            else
                lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
            lAttr.setLineAntialiasingEnable(true);
            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes((float)1.0, (float)1.0, (float)1.0, 3);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            Shape3D line = new Shape3D(larray,lineApp);
            line.setPickable(true);
            line.setCapability(12);
            line.setCapability(14);
            line.setName("link:"+floorName+":"+surfaceID.toString());
            rlinkLineBGFront.addChild(line);
        }
        // The group is attached even when the micro-surface list is empty, in which case it holds
        // no lines.
        DesignCanvas.root.addChild(rlinkLineBGFront);
    }


}
