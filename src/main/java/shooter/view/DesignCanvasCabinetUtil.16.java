package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Line;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Static helpers for the design canvas. They read and write static maps held by other view
 * classes.
 */
public class DesignCanvasCabinetUtil {
    
    /**
     * Finds intersection points between the viewing ray and each activated
     * audience surface, and stores them per surface under the sub-array's
     * group, the sub-array and the sub.
     */
    public static void findAudienceCrossSection(SubArray subArray, Sub sub, Point3d worldFrontEnd, Point3d worldBackEnd, Vector3d dir){
        
        // Maps "floor:surfaceID" to the points where the ray crosses that surface, for this one
        // sub.
        Map<String, List<Point3d>> audienceCSMap = new HashMap<String, List<Point3d>>();
        
        // ray
        Line ray = new Line();
        // The ray is a 2D segment through worldFrontEnd that reaches 100000 drawing units each way
        // along dir. For example, a front end at (0,0) with dir (1,0) gives (-100000,0) to
        // (100000,0). Only x and y are used, so the z parts are ignored, and surfaces behind the
        // front end are crossed as well.
        ray.X1 = worldFrontEnd.x - 100000 * dir.x;
        ray.Y1 = worldFrontEnd.y - 100000 * dir.y;
        ray.X2 = worldFrontEnd.x + 100000 * dir.x;
        ray.Y2 = worldFrontEnd.y + 100000 * dir.y;
        
        // Every floor is visited, whatever floor the sub-array stands on.
        Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
        Iterator it = currentFloors.entrySet().iterator();
        
        while(it.hasNext()){            
            Map.Entry entry = (Map.Entry)it.next();
            Floor floor = (Floor)entry.getValue();
            
            List<Surface> surfaceList = floor.getSurfaceList();
            
            Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floor.getName());
            
            if(surfaceMap == null) continue;
            // A floor whose surface list and transform-group map differ in size is skipped whole,
            // so none of its surfaces gets an entry. When the sizes match, every surface ID is
            // expected to have a group; otherwise getTransform below would be called on null and
            // throw.
            if(surfaceList.size() != surfaceMap.size()) continue;
            
            // find the intersections for each surface of this floor
            for(Surface sf:surfaceList){
                                
                // An inactive surface gets no entry at all, whereas an active surface that the ray
                // misses gets an empty list.
                if(!sf.isActivated()) continue;
                
                // RevolveSurface
                if(sf instanceof RevolveSurface){
                    
                    List<Point3d> intList = new ArrayList<Point3d>();
                    RevolveSurface surface = (RevolveSurface)sf;
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    List<MicroSurface> msList = new ArrayList<MicroSurface>();
                    // Micro surfaces from every revolve section are flattened into one list, so
                    // all of them share the single transform of this surface.
                    for(RevolveMicroSurface revMS:surface.getRevSurfaceList()){
                        msList.addAll(revMS.getSurfaceList());
                    }
                    
                    for(int i=0; i< msList.size(); i++){
                        MicroSurface ms = msList.get(i);		
                        Point3d v0 = new Point3d();
                        Point3d v1 = new Point3d();
                        Point3d v2 = new Point3d();
                        Point3d v3 = new Point3d();
                        
                        v0.x = Util.convertToDrawingUnit(ms.getV0().x);
                        v0.y = Util.convertToDrawingUnit(ms.getV0().y);
                        v0.z = Util.convertToDrawingUnit(ms.getV0().z);
                        
                        v1.x = Util.convertToDrawingUnit(ms.getV1().x);
                        v1.y = Util.convertToDrawingUnit(ms.getV1().y);
                        v1.z = Util.convertToDrawingUnit(ms.getV1().z);
                        
                        v2.x = Util.convertToDrawingUnit(ms.getV2().x);
                        v2.y = Util.convertToDrawingUnit(ms.getV2().y);
                        v2.z = Util.convertToDrawingUnit(ms.getV2().z);
                        
                        v3.x = Util.convertToDrawingUnit(ms.getV3().x);
                        v3.y = Util.convertToDrawingUnit(ms.getV3().y);
                        v3.z = Util.convertToDrawingUnit(ms.getV3().z);
                        
                        // Scaling comes before the transform because the matrix is applied to
                        // drawing-unit coordinates. Util.multiply is called for its effect on the
                        // point; its return value is not kept.
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        
                        findCS(v0, v1, v2, v3, ray, intList);
                    }
                    
                    // The key is the floor name and the surface ID, e.g. "Floor1:3". A second
                    // surface with the same floor and ID overwrites the first.
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    audienceCSMap.put(csName, intList);
                    
                    continue;
                }
                
                // ExtrudeSurface
                else if(sf instanceof ExtrudeSurface){
                    List<Point3d> intList = new ArrayList<Point3d>();
                    ExtrudeSurface surface = (ExtrudeSurface)sf;
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    
                    for(int i=0; i< surface.getSurfaceList().size(); i++){
                        MicroSurface ms = (MicroSurface)surface.getSurfaceList().get(i);		
                        Point3d v0 = new Point3d();
                        Point3d v1 = new Point3d();
                        Point3d v2 = new Point3d();
                        Point3d v3 = new Point3d();
                        
                        v0.x = Util.convertToDrawingUnit(ms.getV0().x);
                        v0.y = Util.convertToDrawingUnit(ms.getV0().y);
                        v0.z = Util.convertToDrawingUnit(ms.getV0().z);
                        
                        v1.x = Util.convertToDrawingUnit(ms.getV1().x);
                        v1.y = Util.convertToDrawingUnit(ms.getV1().y);
                        v1.z = Util.convertToDrawingUnit(ms.getV1().z);
                        
                        v2.x = Util.convertToDrawingUnit(ms.getV2().x);
                        v2.y = Util.convertToDrawingUnit(ms.getV2().y);
                        v2.z = Util.convertToDrawingUnit(ms.getV2().z);
                        
                        v3.x = Util.convertToDrawingUnit(ms.getV3().x);
                        v3.y = Util.convertToDrawingUnit(ms.getV3().y);
                        v3.z = Util.convertToDrawingUnit(ms.getV3().z);
                        
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        
                        findCS(v0, v1, v2, v3, ray, intList);
                    }
                    
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    audienceCSMap.put(csName, intList);
                    
                    continue;
                }
                
                // circle surface
                if(sf instanceof CircleSurface){				
                    CircleSurface surface = (CircleSurface)sf;			
                    
                    double zOffset = 0;
                    
                    if(surface.isSeating()){
                        zOffset = Audience.seatingHeight;
                    }else{
                        zOffset = Audience.standingHeight;
                    }
                    
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    List<Point3d> intList = new ArrayList<Point3d>();			
                    
                    // Unlike the other branches, the circle's point list goes in unconverted,
                    // together with the matrix. A height offset is added, chosen by whether the
                    // area is seated or standing.
                    findCS(surface.getPointList(), matrix, zOffset, ray, intList);
                    
                    audienceCSMap.put(csName, intList);                            
                    
                    continue;				
                }
                
                // quad surface
                if(sf instanceof QuadSurface){
                    QuadSurface surface = (QuadSurface)sf;
                    Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                    Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
                    Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
                    Point3d v3 = Util.convertToDrawingUnit(surface.getV3()); 
                    
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    
                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    Util.multiply(v3, matrix);
                    
                    List<Point3d> intList = new ArrayList<Point3d>();                     
                    findCS(v0, v1, v2, v3, ray, intList);
                    audienceCSMap.put(csName, intList);
                    
                    continue;
                }
                
                // ArcQuadSurface
                if(sf instanceof ArcQuadSurface){
                    
                    ArcQuadSurface surface = (ArcQuadSurface)sf;
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    List<Point3d> intList = new ArrayList<Point3d>();                     
                    
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    
                    // normal case
                    if(!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)){
                        
                        List<Point3d> pointList1 = surface.getPointList1();
                        
                        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                        Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
                        Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
                        Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
                        
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        
                        findCS(v0, v1, v2, v3, ray, intList);
                        
                        // A list with any NaN point is skipped as a whole, leaving only the body
                        // quad for that end.
                        if( !(Util.containsNaN(pointList1)) ){
                            Point3d midPoint1 = new Point3d();
                            midPoint1.x = (v0.x + v1.x)/2;
                            midPoint1.y = (v0.y + v1.y)/2;
                            midPoint1.z = (v0.z + v1.z)/2;
                            
                            // Arc point lists are read at indices 0 to 11 here, so they need 12
                            // points. Each pass fans one arc segment to the chord midpoint as the
                            // triangle (point1, mid, point2), with point1 repeated to fill the
                            // fourth corner that findCS takes.
                            for(int i=0;i<11;i++){
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
                                point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
                                
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit(pointList1.get(i+1).z);
                                
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                
                                findCS(point1, midPoint1, point2, point1, ray, intList);
                            }
                        }
                        
                        List<Point3d> pointList2 = surface.getPointList2();
                        if( !(Util.containsNaN(pointList2)) ){
                            Point3d midPoint2 = new Point3d();
                            midPoint2.x = (v2.x + v3.x)/2;
                            midPoint2.y = (v2.y + v3.y)/2;
                            midPoint2.z = (v2.z + v3.z)/2;
                            
                            for(int i=0;i<11;i++){
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
                                point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
                                
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit(pointList2.get(i+1).z);
                                
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                
                                findCS(point1, midPoint2, point2, point1, ray, intList);
                            }
                        }
                        
                    }
                    // both ends are facing back
                    else if(surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0){  
                        
                        // Both lists must be free of NaN, since each quad takes points from both
                        // of them.
                        if( !Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2()) ){
                            
                            // pointList2 is walked backwards while pointList1 goes forwards, so
                            // pointList1[i] is paired with pointList2[n-1-i]. With 12 points in
                            // each list, the first quad is list1[0], list1[1], list2[10],
                            // list2[11], and 11 quads close the band. pointList2 must hold at
                            // least as many points as pointList1, or revIdx-1 drops below zero.
                            int revIdx = surface.getPointList2().size()-1;
                            for(int i=0;i<surface.getPointList1().size()-1;i++){                                      
                                
                                Point3d v0 = Util.convertToDrawingUnit((Point3d)surface.getPointList1().get(i));
                                Point3d v1 = Util.convertToDrawingUnit((Point3d)surface.getPointList1().get(i+1));
                                Point3d v2 = Util.convertToDrawingUnit((Point3d)surface.getPointList2().get(revIdx-1));
                                Point3d v3 = Util.convertToDrawingUnit((Point3d)surface.getPointList2().get(revIdx));
                                
                                Util.multiply(v0, matrix);
                                Util.multiply(v1, matrix);
                                Util.multiply(v2, matrix);
                                Util.multiply(v3, matrix);
                                
                                findCS(v0, v1, v2, v3, ray, intList);
                                
                                revIdx--;
                            }
                        }
                        
                    }  
                    // inside end is facing back
                    else if(surface.getArcRadius1() < 0){
                        
                        // Only the outer corners are needed here; the inner end is replaced by the
                        // arc fanned to these corners.
                        Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
                        Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
                        
                        Util.multiply(v2, matrix);
                        Util.multiply(v3, matrix);
                        
                        Point3d referencePt1 = v3;
                        Point3d referencePt2 = v2;
                        
                        List<Point3d> pointList1 = new ArrayList<Point3d>();
                        // If converting a point throws, the copy stops and keeps the points
                        // gathered so far. The code below still reads indices up to 11, so 12
                        // points are needed.
                        try{
                            for(int i=0; i<surface.getPointList1().size();i++){
                                Point3d point = Util.convertToDrawingUnit((Point3d)surface.getPointList1().get(i));
                                
                                Util.multiply(point, matrix);
                                
                                pointList1.add(point);
                            }
                        }catch(Exception exc){
                        }						
                        List<Point3d> pointList2 = new ArrayList<Point3d>();
                        try{
                            for(int i=0; i<surface.getPointList2().size();i++){
                                Point3d point = Util.convertToDrawingUnit((Point3d)surface.getPointList2().get(i));
                                Util.multiply(point, matrix);
                                
                                pointList2.add(point);
                            }						
                        }catch(Exception exc){
                        }
                        
                        // pick the reference corners according to the arc's direction
                        Point3d firstPt = null;
                        Point3d lastPt = null;
                        // get(11) throws when fewer than 12 points were copied. The catch then
                        // keeps the default corners.
                        try{
                            firstPt = pointList1.get(0);
                            lastPt = pointList1.get(11);
                            
                            // By default the first half of the arc is fanned to v3 and the second
                            // half to v2. If the arc's last point is nearer v3 than its first
                            // point, the corners swap, so each half is always fanned to the corner
                            // at its own end.
                            if(lastPt.distance(v3) < firstPt.distance(v3)){
                                referencePt1 = v2;
                                referencePt2 = v3;
                            }
                        }catch(Exception exc){
                        }
                        
                        if( !(Util.containsNaN(pointList1)) ){
                            for(int i=0;i<5;i++){
                                Point3d point1 = pointList1.get(i);
                                Point3d point2 = pointList1.get(i+1);
                                
                                findCS(point1, referencePt1, point2, point1, ray, intList);
                            }
                            for(int i=6;i<11;i++){
                                Point3d point1 = pointList1.get(i);
                                Point3d point2 = pointList1.get(i+1);
                                
                                findCS(point1, referencePt2, point2, point1, ray, intList);
                            }						
                            
                            // The first loop covers the segments from point 0 to 5 and the second
                            // from 6 to 11, so the segment between points 5 and 6 is closed here
                            // by a quad joining both corners. Listed as ref1, p5, p6, ref2, its
                            // outline runs round the edge because referencePt1 is the fan centre
                            // next to point 5 and referencePt2 the one next to point 6.
                            findCS(referencePt1, pointList1.get(5), pointList1.get(6), referencePt2, ray, intList);
                        } 
                        
                        if( !(Util.containsNaN(pointList2)) ){
                            
                            Point3d midPoint2 = new Point3d();
                            midPoint2.x = (v2.x + v3.x)/2;
                            midPoint2.y = (v2.y + v3.y)/2;
                            midPoint2.z = (v2.z + v3.z)/2;
                            
                            for(int i=0;i<11;i++){		
                                Point3d point1 = pointList2.get(i);
                                Point3d point2 = pointList2.get(i+1);	
                                
                                findCS(point1, midPoint2, point2, point1, ray, intList);
                            }                            
                        }
                        
                    }
                    // outside end is facing back
                    else if(surface.getArcRadius2() < 0){
                        
                        // Only the inner corners are needed here; the outer end is replaced by the
                        // arc fanned to these corners.
                        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                        Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
                        
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        
                        Point3d referencePt1 = v0;
                        Point3d referencePt2 = v1;
                        
                        List<Point3d> pointList1 = new ArrayList<Point3d>();
                        try{
                            for(int i=0; i<surface.getPointList1().size();i++){
                                Point3d point = Util.convertToDrawingUnit((Point3d)surface.getPointList1().get(i));
                                
                                Util.multiply(point, matrix);
                                
                                pointList1.add(point);
                            }
                        }catch(Exception exc){
                        }						
                        List<Point3d> pointList2 = new ArrayList<Point3d>();
                        try{
                            for(int i=0; i<surface.getPointList2().size();i++){
                                Point3d point = Util.convertToDrawingUnit((Point3d)surface.getPointList2().get(i));
                                
                                Util.multiply(point, matrix);							
                                
                                pointList2.add(point);
                            }						
                        }catch(Exception exc){
                        }
                        
                        // pick the reference corners according to the arc's direction
                        Point3d firstPt = null;
                        Point3d lastPt = null;
                        try{
                            firstPt = pointList2.get(0);
                            lastPt = pointList2.get(11);
                            // This mirrors the inside-end case. By default the first half of the
                            // arc goes to v0 and the second half to v1. The corners swap when the
                            // last arc point is nearer v0 than the first.
                            if(lastPt.distance(v0) < firstPt.distance(v0)){
                                referencePt1 = v1;
                                referencePt2 = v0;
                            }
                        }catch(Exception exc){
                        }
                        
                        if( !(Util.containsNaN(pointList2)) ){                            
                            for(int i=0;i<5;i++){
                                Point3d point1 = pointList2.get(i);
                                Point3d point2 = pointList2.get(i+1);
                                findCS(point1, referencePt1, point2, point1, ray, intList);
                            }
                            for(int i=6;i<11;i++){
                                Point3d point1 = pointList2.get(i);
                                Point3d point2 = pointList2.get(i+1);
                                findCS(point1, referencePt2, point2, point1, ray, intList);
                            }						
                            // This is the same bridging quad across the gap between points 5 and
                            // 6. It is listed ref1, ref2, p6, p5 so that the outline still runs
                            // round the edge.
                            findCS(referencePt1, referencePt2, pointList2.get(6), pointList2.get(5), ray, intList);
                        } 
                        
                        if( !(Util.containsNaN(pointList1)) ){                                
                            Point3d midPoint1 = new Point3d();
                            midPoint1.x = (v0.x + v1.x)/2;
                            midPoint1.y = (v0.y + v1.y)/2;
                            midPoint1.z = (v0.z + v1.z)/2;
                            
                            for(int i=0;i<11;i++){		
                                Point3d point1 = pointList1.get(i);
                                Point3d point2 = pointList1.get(i+1);	
                                findCS(point1, midPoint1, point2, point1, ray, intList);
                            }                            
                        }
                        
                    }
                    
                    audienceCSMap.put(csName, intList);
                    
                    continue;
                    
                }
                
                // ArcTriSurface
                if(sf instanceof ArcTriSurface){
                    ArcTriSurface surface = (ArcTriSurface)sf;
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    
                    List<Point3d> intList = new ArrayList<Point3d>();
                    
                    // With a negative radius the triangle body is left out, and each arc segment
                    // is fanned straight to v0. Any list length works here, and fewer than two
                    // points yields nothing.
                    if(surface.getArcRadius() < 0){
                        
                        List<Point3d> pointList = surface.getPointList();
                        if( !(Util.containsNaN(pointList)) ){
                            
                            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                            Util.multiply(v0, matrix);
                            
                            for(int i=0;i<pointList.size()-1;i++){     
                                
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
                                point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
                                
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z);
                                
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                
                                findCS(point1, v0, point2, point1, ray, intList);
                            }
                        }
                        
                    }
                    else{
                        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                        Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
                        Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
                        
                        Util.multiply(v0, matrix);
                        Util.multiply(v1, matrix);
                        Util.multiply(v2, matrix);
                        
                        // Arc segments on this side are fanned to the midpoint of edge v1-v2, not
                        // to v0.
                        Point3d midPoint = new Point3d();
                        midPoint.x = (v1.x + v2.x)/2;
                        midPoint.y = (v1.y + v2.y)/2;
                        midPoint.z = (v1.z + v2.z)/2;
                        
                        // v0 is repeated as the fourth corner so that the triangle goes through
                        // the same four-point findCS as quads.
                        findCS(v0, v1, v2, v0, ray, intList);
                        
                        List<Point3d> pointList = surface.getPointList();
                        if( !(Util.containsNaN(pointList)) ){
                            
                            for(int i=0;i<pointList.size()-1;i++){   
                                
                                Point3d point1 = new Point3d();
                                point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
                                point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
                                point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
                                
                                Point3d point2 = new Point3d();
                                point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
                                point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
                                point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z);
                                
                                Util.multiply(point1, matrix);
                                Util.multiply(point2, matrix);
                                
                                findCS(point1, midPoint, point2, point1, ray, intList);
                            }
                        }
                        
                    }
                    
                    audienceCSMap.put(csName, intList);
                    
                    continue;
                }
                
                // triangle surface
                if(sf instanceof TriSurface){
                    TriSurface surface = (TriSurface)sf;
                    
                    Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                    Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
                    Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
                    
                    String csName = surface.getFloorName() + ":" + surface.getID();
                    TransformGroup tG = surfaceMap.get(surface.getID());
                    Transform3D transform = new Transform3D();
                    tG.getTransform(transform);			
                    Matrix4d matrix = new Matrix4d();
                    transform.get(matrix);
                    
                    Util.multiply(v0, matrix);
                    Util.multiply(v1, matrix);
                    Util.multiply(v2, matrix);
                    
                    List<Point3d> intList = new ArrayList<Point3d>();
                    // This is the last branch, so no continue is needed. Surfaces of any other
                    // type get no entry.
                    findCS(v0, v1, v2, v0, ray, intList);
                    audienceCSMap.put(csName, intList);					
                    
                }
                
            }
            
        }
        
        // Results are filed under group name, then sub-array name, then sub name, creating the
        // intermediate maps on first use. The sub's previous map is replaced whole, so surfaces
        // not visited in this pass drop out of it.
        Map<String, Map<String, Map<String, List<Point3d>>>> subArraySubAudienceCSMap = DesignCrossSectionPanel.groupSubArrayAudienceCSMap.get(subArray.getGroupName());
        
        if(subArraySubAudienceCSMap == null){
            subArraySubAudienceCSMap = new HashMap<String, Map<String, Map<String, List<Point3d>>>>();
            
            DesignCrossSectionPanel.groupSubArrayAudienceCSMap.put(subArray.getGroupName(), subArraySubAudienceCSMap);
        }
        
        Map<String, Map<String, List<Point3d>>> subAudienceCSMap = subArraySubAudienceCSMap.get(subArray.getName());
        
        if(subAudienceCSMap == null){
            subAudienceCSMap = new HashMap<String, Map<String, List<Point3d>>>();
            subArraySubAudienceCSMap.put(subArray.getName(), subAudienceCSMap);
        }
        
        subAudienceCSMap.put(sub.getName(), audienceCSMap);                     
        
    }
    
}
