package shooter.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Static helpers for overlays on the design canvas: moving edges, grab edges, coordinate
 * indicators, control points and the picked floor surface. All state is held in static fields.
 */
public class DesCanvPickUtil {
    
    ///////////////////////////////////////////////////////////
    //For displaying moving edges (rather than solid edges)
    public static BranchGroup moveEdgeBG = null;
    
    /**
     * Draws white 1.5-width lines for each point list and for the chains of their first and last
     * points, and attaches them to the canvas root.
     */
    public static void displayMovingEdgesRevolveSurface(String floorName,
            Integer surfaceID, List<List<Point3d>> pointListList)
    {
        // Old moving edges are removed first, because this method replaces moveEdgeBG, and a group
        // still attached to root would lose its only reference here.
        clearMoveEdges();
        
        //we retrieve the TG for the surface of concern
        Map<Integer,TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // The floor name must be in surfaceTGMap and the surface ID in its map, otherwise
        // surfaceMap or sTG is null and the calls below throw.
        TransformGroup sTG = surfaceMap.get(surfaceID);
        
        //Retrieve the total matrix for the revolved TG
        Transform3D transform = new Transform3D();
        // The points are in the surface's local frame, so the surface's own transform is applied
        // to make the edges line up with the drawn surface.
        sTG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        moveEdgeBG = new BranchGroup();
        moveEdgeBG.setCapability(17);
        moveEdgeBG.setCapability(14);
        moveEdgeBG.setCapability(12);
        moveEdgeBG.setCapability(13);
        
        for(int i = 0; i < pointListList.size(); i++)
        {
            List<Point3d> pointList = pointListList.get(i);
            
            // Each list is drawn as an open polyline of size-1 segments, so a list with one point
            // adds nothing here.
            for(int j = 0; j < pointList.size()-1; j++)
            {
                // Points are converted to drawing units before the matrix is applied, since the
                // transform works in drawing units.
                Point3d p1 = Util.convertToDrawingUnit(pointList.get(j));
                Point3d p2 = Util.convertToDrawingUnit(pointList.get(j+1));

                //transform points according to total matrix for the TG
                Util.multiply(p1, matrix);
                Util.multiply(p2, matrix);

                // Rounding comes after the transform, so it acts on the final coordinates.
                Util.twoPrecision(p1);
                Util.twoPrecision(p2);
                
                Point3d[] points = new Point3d[2];
                points[0] = new Point3d(p1.x, p1.y, p1.z);
                points[1] = new Point3d(p2.x, p2.y, p2.z);
                
                LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
                larray.setCapability(1);
                larray.setCoordinates(0, points);
                
                LineAttributes lAttr = new LineAttributes();
                lAttr.setLineWidth((float)1.5f);
                lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
                lAttr.setLineAntialiasingEnable(true);
                
                Appearance lineApp = new Appearance();
                ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
                lineApp.setColoringAttributes(colorA);
                lineApp.setLineAttributes(lAttr);
                
                Shape3D line = new Shape3D(larray, lineApp);
                // The edge overlay is not pickable, so picks reach the surfaces underneath.
                line.setPickable(false);
                moveEdgeBG.addChild(line);
            }
        }
        
        //Makes a list consisting of the left and right points
        //of different pointlists.
        List<Point3d> leftPointList = new ArrayList(); 
        List<Point3d> rightPointList = new ArrayList();
        // The first and last point of each list are collected, so the outline is closed along both
        // ends. With three lists this adds two left and two right segments.
        for(int i = 0; i < pointListList.size(); i++)
        {
            List<Point3d> pointList = pointListList.get(i);
            // Every inner list must hold at least one point: an empty list makes get(0) throw, and
            // a one-point list adds a zero-length segment nowhere but is still used as a left and
            // right end.
            leftPointList.add(pointList.get(0));
            int lastIdx = pointList.size()-1;
            rightPointList.add(pointList.get(lastIdx));
        }
        
        //for the left points' list:
        for(int i = 0; i < leftPointList.size()-1; i++)
        {
            Point3d p1 = Util.convertToDrawingUnit(leftPointList.get(i));
            Point3d p2 = Util.convertToDrawingUnit(leftPointList.get(i+1));

            //transform points according to total matrix for the TG
            Util.multiply(p1, matrix);
            Util.multiply(p2, matrix);

            Util.twoPrecision(p1);
            Util.twoPrecision(p2);
            
            Point3d[] points = new Point3d[2];
            points[0] = new Point3d(p1.x, p1.y, p1.z);
            points[1] = new Point3d(p2.x, p2.y, p2.z);
            
            LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
            larray.setCapability(1);
            larray.setCoordinates(0, points);
            
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth((float)1.5f);
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            lAttr.setLineAntialiasingEnable(true);
            
            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(false);
            moveEdgeBG.addChild(line);
        }
        
        //for the right points' list:
        for(int i = 0; i < rightPointList.size()-1; i++)
        {
            Point3d p1 = Util.convertToDrawingUnit(rightPointList.get(i));
            Point3d p2 = Util.convertToDrawingUnit(rightPointList.get(i+1));

            //transform points according to total matrix for the TG
            Util.multiply(p1, matrix);
            Util.multiply(p2, matrix);

            Util.twoPrecision(p1);
            Util.twoPrecision(p2);
            
            Point3d[] points = new Point3d[2];
            points[0] = new Point3d(p1.x, p1.y, p1.z);
            points[1] = new Point3d(p2.x, p2.y, p2.z);
            
            LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
            larray.setCapability(1);
            larray.setCoordinates(0, points);
            
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth((float)1.5f);
            lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
            lAttr.setLineAntialiasingEnable(true);
            
            Appearance lineApp = new Appearance();
            ColoringAttributes colorA = new ColoringAttributes(1f, 1f, 1f, ColoringAttributes.SHADE_GOURAUD);
            lineApp.setColoringAttributes(colorA);
            lineApp.setLineAttributes(lAttr);
            
            Shape3D line = new Shape3D(larray, lineApp);
            line.setPickable(false);
            moveEdgeBG.addChild(line);
        }
        
        // The group is attached only after all lines are added, so children are added while it is
        // not yet live.
        DesignCanvas.root.addChild(moveEdgeBG);
    }
    
    
    //*******End For displaying moving edges only
    
    /**
     * Shows the grab edges of the given surface according to its type.
     */
    public static void displayGrabEdges(String floorName, Integer surfaceID, String solidLine, float lineWidth)
    {
        // Existing grab edges are cleared even when no branch below matches, so an unmatched
        // surface type ends with none shown.
        clearGrabEdges();
        Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
        Surface aSurface = sMap.get(surfaceID);
        // The first matching branch wins, so a surface that is an instance of several of these
        // types takes the earliest one.
        if(aSurface instanceof ArcTriSurface)
        {
            // Arc tri surfaces centred on X or Y get no grab edges, the same rule as plain tri
            // surfaces below.
            if(!aSurface.isCenterX() && !aSurface.isCenterY())
            {
                displayGrabEdgeArcTriSurface((ArcTriSurface) aSurface, floorName, surfaceID, solidLine, lineWidth);
            }
        }
        else if(aSurface instanceof ArcQuadSurface)
        {
            displayGrabEdgeArcQuadSurface((ArcQuadSurface) aSurface, floorName, surfaceID, solidLine, lineWidth);
        }
        else if(aSurface instanceof ExtrudeSurface)
        {
            DesignCanvasExtrudeUtil.displayGrabEdgeExtrudeSurface((ExtrudeSurface) aSurface, floorName, surfaceID,
                    solidLine, lineWidth);
        }
        else if(aSurface instanceof RevolveSurface)
        {
            DesignCanvasRevolveUtil.displayGrabEdgeRevolveSurface((RevolveSurface) aSurface, floorName, surfaceID,
                    solidLine, lineWidth);
        }
        else if(aSurface instanceof CircleSurface)
        {
            // The circle variant takes no line style argument.
            displayGrabEdgeCircleSurface((CircleSurface) aSurface, floorName, surfaceID, lineWidth);
        }
        else if(aSurface instanceof QuadSurface)
        {
            displayGrabEdgeQuadSurface((QuadSurface) aSurface, floorName, surfaceID, solidLine, lineWidth);
        }
        else if(aSurface instanceof TriSurface && !aSurface.isCenterX() && !aSurface.isCenterY())
        {
            displayGrabEdgeTriSurface((TriSurface) aSurface, floorName, surfaceID, solidLine, lineWidth);
        }
    }
    
    /**
     * Removes the coordinate indicators of the snapped cursor point.
     */
    public static void clearCoordIndicators()
    {
        // The flag is reset even when no indicator group is present.
        DesignCanvas.coordIndicatorIsShown = false;
        
        // Each group is detached and nulled only when it is live; a group that exists but is not
        // live keeps its reference.
        if(DesignCanvas.v0BG != null && DesignCanvas.v0BG.isLive())
        {   DesignCanvas.v0BG.detach();
            DesignCanvas.v0BG = null;
        }
        if(DesignCanvas.v1BG != null  && DesignCanvas.v1BG.isLive())
        {   DesignCanvas.v1BG.detach();
            DesignCanvas.v1BG = null;
        }
        if(DesignCanvas.v2BG != null  && DesignCanvas.v2BG.isLive())
        {   DesignCanvas.v2BG.detach();
            DesignCanvas.v2BG = null;
        }
        if(DesignCanvas.v3BG != null  && DesignCanvas.v3BG.isLive())
        {   DesignCanvas.v3BG.detach();
            DesignCanvas.v3BG = null;
        }
        if(DesignCanvas.v4BG != null  && DesignCanvas.v4BG.isLive())
        {   DesignCanvas.v4BG.detach();
            DesignCanvas.v4BG = null;
        }
        if(DesignCanvas.v5BG != null  && DesignCanvas.v5BG.isLive())
        {   DesignCanvas.v5BG.detach();
            DesignCanvas.v5BG = null;
        }
        
        if(DesignCanvas.lv0BG != null && DesignCanvas.lv0BG.isLive())
        {   DesignCanvas.lv0BG.detach();
            DesignCanvas.lv0BG = null;
        }
        if(DesignCanvas.lv1BG != null  && DesignCanvas.lv1BG.isLive())
        {   DesignCanvas.lv1BG.detach();
            DesignCanvas.lv1BG = null;
        }
        if(DesignCanvas.lv2BG != null  && DesignCanvas.lv2BG.isLive())
        {   DesignCanvas.lv2BG.detach();
            DesignCanvas.lv2BG = null;
        }
        if(DesignCanvas.lv3BG != null  && DesignCanvas.lv3BG.isLive())
        {   DesignCanvas.lv3BG.detach();
            DesignCanvas.lv3BG = null;
        }
        if(DesignCanvas.lv4BG != null  && DesignCanvas.lv4BG.isLive())
        {   DesignCanvas.lv4BG.detach();
            DesignCanvas.lv4BG = null;
        }
        if(DesignCanvas.lv5BG != null  && DesignCanvas.lv5BG.isLive())
        {   DesignCanvas.lv5BG.detach();
            DesignCanvas.lv5BG = null;
        }
        
        if(DesignCanvas.rv0BG != null && DesignCanvas.rv0BG.isLive())
        {   DesignCanvas.rv0BG.detach();
            DesignCanvas.rv0BG = null;
        }
        if(DesignCanvas.rv1BG != null  && DesignCanvas.rv1BG.isLive())
        {   DesignCanvas.rv1BG.detach();
            DesignCanvas.rv1BG = null;
        }
        if(DesignCanvas.rv2BG != null  && DesignCanvas.rv2BG.isLive())
        {   DesignCanvas.rv2BG.detach();
            DesignCanvas.rv2BG = null;
        }
        if(DesignCanvas.rv3BG != null  && DesignCanvas.rv3BG.isLive())
        {   DesignCanvas.rv3BG.detach();
            DesignCanvas.rv3BG = null;
        }
        if(DesignCanvas.rv4BG != null  && DesignCanvas.rv4BG.isLive())
        {   DesignCanvas.rv4BG.detach();
            DesignCanvas.rv4BG = null;
        }
        if(DesignCanvas.rv5BG != null  && DesignCanvas.rv5BG.isLive())
        {   DesignCanvas.rv5BG.detach();
            DesignCanvas.rv5BG = null;
        }
        
        if(DesignCanvas.c0BG != null && DesignCanvas.c0BG.isLive())
        {   DesignCanvas.c0BG.detach();
            DesignCanvas.c0BG = null;
        }
        if(DesignCanvas.c1BG != null  && DesignCanvas.c1BG.isLive())
        {   DesignCanvas.c1BG.detach();
            DesignCanvas.c1BG = null;
        }
        if(DesignCanvas.c2BG != null  && DesignCanvas.c2BG.isLive())
        {   DesignCanvas.c2BG.detach();
            DesignCanvas.c2BG = null;
        }
        if(DesignCanvas.c3BG != null  && DesignCanvas.c3BG.isLive())
        {   DesignCanvas.c3BG.detach();
            DesignCanvas.c3BG = null;
        }
        if(DesignCanvas.c4BG != null  && DesignCanvas.c4BG.isLive())
        {   DesignCanvas.c4BG.detach();
            DesignCanvas.c4BG = null;
        }
        if(DesignCanvas.c5BG != null  && DesignCanvas.c5BG.isLive())
        {   DesignCanvas.c5BG.detach();
            DesignCanvas.c5BG = null;
        }
        
    }

    //=====================================================
    /**
     * Enables translation and rotation of the orbit behavior.
     */
    public static void resumeOrbitBehavior()
    {
        DesignCanvas.orbitBehavior.setTranslateEnable(true);
        DesignCanvas.orbitBehavior.setRotateEnable(true);
    }
    
    /**
     * Counterpart of resumeOrbitBehavior; both flags change together.
     */
    public static void disableOrbitBehavior()
    {
        DesignCanvas.orbitBehavior.setTranslateEnable(false);
        DesignCanvas.orbitBehavior.setRotateEnable(false);
    }
    
    
    public static BranchGroup fControlBG = null;
    public static void clearControlPoints(){
        // After this the field is null, so a second call does nothing.
        if(fControlBG != null){
            fControlBG.detach();
            fControlBG = null;
        }
    }
    
    //floor surface picked
    public static Floor pickedF = null;
    public static Surface pickedS = null;
    public static void setFloorSurfacePicked(String floorName, String surfaceID){
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
        Surface sf = null;
        try{
            if (floor != null){
                // A surface ID that is null or not a number throws here and is ignored. In that
                // case, or when the floor or surface is not found, the earlier pick stays
                // unchanged.
                sf = floor.getSurface(new Integer(surfaceID));
                if ( sf != null ){
                    pickedF = floor;
                    pickedS = sf;
                }
            }
        }catch( Exception ex ){
            
        }
    }
    /**
     * Unlike the string overload, this always sets both fields, nulls included, and switches the
     * canvas into surface change mode.
     */
    public static void setFloorSurfacePicked(Floor floor, Surface surface){
        pickedF = floor;
        pickedS = surface;
        DesignCanvas.surfaceChangeMode = true;
    }
    
}
