package shooter.view;

import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.SPLSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Utility class that generates the SPL points on the surfaces of the 3D simulation.
 */
public class SimulationSPLUtil {
    
    /**
     * Shared by every call and only ever appended to here. Each processed quadrilateral adds at
     * least one SPLSurface, plus one more for each further chunk of points.
     */
    public static List<SPLSurface> splList = new ArrayList<SPLSurface>();
    
    /** Spacing of the generated SPL point grid. */
    public static double gridSize = 1.5; //meters (default 1.5)
    
    /** Half of the grid spacing, updated whenever a quadrilateral is processed. */
    public static float radius = (float) 0; //m
    
    /** This method computes the points on the surface of a quadrilateral. These
     * points lie on the plane of the surface.
     *
     * The quadrilateral is defined by 3d points v0, v1, v2 & v3.
     *
     * The direction of the generation is along v1-v0 and v2-v3.
     *
     * The first point of each row and column is placed at half the grid size,
     * so the points sit in the center of each of the grid areas. Points outside
     * the polygon are skipped. After more than 1500 points a new SPLSurface is
     * started for the remaining points.
     *
     * If no point at all was generated and the surface is narrower than the
     * grid size, one point is placed in the center of the quadrilateral.
     *
     * @param v0 surface points in absolute coordinates
     * @param v1 surface points in absolute coordinates
     * @param v2 surface points in absolute coordinates
     * @param v3 surface points in absolute coordinates
     * @param floorName the name of the floor containing this surface
     * @param surfaceID the id of the containing surface
     */
    public static void initSPLQuadImplUpward(Point3d v0,Point3d v1,Point3d v2,Point3d v3,String floorName,Integer surfaceID) {
        // Integer.MAX_VALUE marks that no row of nonzero length was seen. The narrow-surface check
        // below skips rounding while it still holds this value.
        double minWidth = Integer.MAX_VALUE;
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        
        double diameter = gridSize;
        radius = (float) (diameter/2f);
        Vector3d v1Dir = new Vector3d();
        // Runs from v1 toward v0, so row starts slide from v1 to v0 while row ends slide from v2
        // to v3 (v2Dir).
        v1Dir.x = v0.x-v1.x;
        v1Dir.y = v0.y-v1.y;
        v1Dir.z = v0.z-v1.z;
        Vector3d v2Dir = new Vector3d();
        v2Dir.x = v3.x-v2.x;
        v2Dir.y = v3.y-v2.y;
        v2Dir.z = v3.z-v2.z;
        
        // Two zero-length edges add no SPLSurface at all.
        if(v1Dir.length()==0 && v2Dir.length()==0) {
            //Nothing to do.
        } else if(v1Dir.length()<SimulationUtil.minSPLWidthAllowed) {
            initSPLTriSurfaceImpl(v1,v2,v3,floorName,surfaceID);
            return;
        } else if(v2Dir.length()<SimulationUtil.minSPLWidthAllowed) {
            initSPLTriSurfaceImpl(v0,v1,v2,floorName,surfaceID);
            return;
        } else {
            List<Point3d> pointList = new ArrayList<Point3d>();
            SPLSurface splSurface = new SPLSurface();
            splSurface.setFloorName(floorName);
            splSurface.setSurfaceID(surfaceID);
            splSurface.setPoints(pointList);
            // Registered before any point is found, so it stays in splList even if it ends up
            // empty.
            splList.add(splSurface);
            
            double v1Length = v1Dir.length();
            // Parameter step for one grid spacing. Example: a 6 m edge with the 1.5 m grid gives
            // 0.25, and rows are at t = 0.125, 0.375, 0.625, 0.875.
            double v1TStep = 1d/(v1Length/diameter);
            // Starting at half a step centres each row inside its grid cell.
            double v1T = 1f*0.5f*v1TStep; //increase by 0.5 at the beginning...
            double v2Length = v2Dir.length();
            double v2TStep = 1d/(v2Length/diameter);
            double v2T = 1f*0.5f*v2TStep; //increase by 0.5 at the beginning...
            
            start.x = v1.x + v1Dir.x*v1T;
            start.y = v1.y + v1Dir.y*v1T;
            start.z = v1.z + v1Dir.z*v1T;
            end.x = v2.x + v2Dir.x*v2T;
            end.y = v2.y + v2Dir.y*v2T;
            end.z = v2.z + v2Dir.z*v2T;
            
            while(!vEndReached) {
                boolean firstPass = true;
                Vector3d hDir = new Vector3d();
                hDir.x = end.x - start.x;
                hDir.y = end.y - start.y;
                hDir.z = end.z - start.z;
                // A row with start equal to end would make hTStep divide by zero, so it is
                // skipped. Here the parameters advance before the end check, unlike the normal
                // path.
                if(hDir.length()==0) {
                    v1T+=v1TStep; //the loop is closed for V
                    v2T+=v2TStep; //the loop is closed for V
                    
                    start.x = v1.x + v1Dir.x*v1T;
                    start.y = v1.y + v1Dir.y*v1T;
                    start.z = v1.z + v1Dir.z*v1T;
                    end.x = v2.x + v2Dir.x*v2T;
                    end.y = v2.y + v2Dir.y*v2T;
                    end.z = v2.z + v2Dir.z*v2T;
                    
                    if((v1T>=1) && (v2T>=1)) {
                        vEndReached = true;
                    }
                    continue;
                } else {
                    double hLength = hDir.length();
                    // With a row shorter than half the grid, hT starts at or above 1, so the loop
                    // ends at once and only the midpoint below can be added.
                    double hTStep = 1d/(hLength/diameter);
                    double hT = 0.5d*hTStep; //increase by 0.5 at the beginning...
                    
                    // Keeps the shortest nonzero row length for the narrow-surface fallback.
                    if(hLength<minWidth) {
                        minWidth = hLength;
                    }
                    boolean noHPointFound = true;
                    while(!hEndReached) {
                        currPoint = new Point3d();
                        // The first pass uses the half-step offset as it is. Every later pass
                        // moves one grid spacing.
                        if(!firstPass) {
                            hT+=hTStep;
                        } else {
                            firstPass = false;
                        }
                        currPoint.x = start.x + hDir.x*hT;
                        currPoint.y = start.y + hDir.y*hT;
                        currPoint.z = start.z + hDir.z*hT;
                        //the point is beyond the end of the horizontal line
                        if(hT>=1) {
                            hEndReached = true;
                            //A row narrower than the grid without any point gets
                            //the point in its middle, if that lies in the polygon
                            if(noHPointFound) {
                                if(hLength<diameter) {
                                    currPoint.x = (start.x + end.x)/2;
                                    currPoint.y = (start.y + end.y)/2;
                                    currPoint.z = (start.z + end.z)/2;
                                    // The midpoint gets the same polygon test and 0.04 value as
                                    // the normal points.
                                    if(Util.pointInPolygon(currPoint,v0,v1,v2,v3,0.04)) {
                                        //Just one point is allowed: the one in the middle
                                        if(pointList.size()>1500) {
                                            pointList = new ArrayList<Point3d>();
                                            splSurface = new SPLSurface();
                                            splSurface.setFloorName(floorName);
                                            splSurface.setSurfaceID(surfaceID);
                                            splSurface.setPoints(pointList);
                                            splList.add(splSurface);
                                        }
                                        pointList.add(currPoint);
                                    }
                                }
                            }
                        } else {
                            //Here we have a normal point inside the horizontal line
                            if(Util.pointInPolygon(currPoint,v0,v1,v2,v3,0.04)) {
                                if(pointList.size()>1500) {
                                    pointList = new ArrayList<Point3d>();
                                    splSurface = new SPLSurface();
                                    splSurface.setFloorName(floorName);
                                    splSurface.setSurfaceID(surfaceID);
                                    splSurface.setPoints(pointList);
                                    splList.add(splSurface);
                                }
                                pointList.add(currPoint);
                                noHPointFound = false;
                            }
                        }
                    }
                }
                //Checking if vStart and Vend reached its end... and that determines closing cycle
                if((v1T>=1) && (v2T>=1)) {
                    vEndReached = true;
                } else {
                    v1T+=v1TStep; //the loop is closed for V
                    v2T+=v2TStep; //the loop is closed for V
                    
                    start.x = v1.x + v1Dir.x*v1T;
                    start.y = v1.y + v1Dir.y*v1T;
                    start.z = v1.z + v1Dir.z*v1T;
                    end.x = v2.x + v2Dir.x*v2T;
                    end.y = v2.y + v2Dir.y*v2T;
                    end.z = v2.z + v2Dir.z*v2T;
                }
                //now unmark the marker that ends the loop
                hEndReached = false;
            }
            
            // A new chunk is created only just before a point is added, so an empty current list
            // means no point was added at all.
            if(pointList.size()==0) {
                //no point was found: a narrow surface gets one point in its center
                try {
                    Vector3d h1Dir = new Vector3d();
                    h1Dir.x = v3.x-v0.x;
                    h1Dir.y = v3.y-v0.y;
                    h1Dir.z = v3.z-v0.z;
                    Vector3d h2Dir = new Vector3d();
                    h2Dir.x = v2.x-v1.x;
                    h2Dir.y = v2.y-v1.y;
                    h2Dir.z = v2.z-v1.z;
                    if(minWidth!=Integer.MAX_VALUE) {
                        // Truncates to one decimal. Example: 1.56 becomes 1.5, which is not below
                        // the default grid, and 1.49 becomes 1.4, which is.
                        minWidth*=10;
                        minWidth = Math.floor(minWidth);
                        minWidth/=10;
                    }
                    // I use floor to avid rounding errors..
                    if(h1Dir.length()<gridSize || h2Dir.length()<gridSize
                            || minWidth<gridSize
                            || v1Dir.length()<gridSize || v2Dir.length()<gridSize) {
                        //This makes a point in the center of the quadrilateral!
                        Point3d centerPt = new Point3d();
                        // The vertex average is added without the polygon test.
                        centerPt.x = (v0.x + v1.x + v2.x + v3.x)/4;
                        centerPt.y = (v0.y + v1.y + v2.y + v3.y)/4;
                        centerPt.z = (v0.z + v1.z + v2.z + v3.z)/4;
                        pointList.add(centerPt);
                    }
                } catch(Exception exc) {
                    //the surface is left without points
                }
            }
        }
    }
    
    /** This method computes the points on the surface of a quadrilateral. These
     * points lie on the plane of the surface.
     *
     * The quadrilateral is defined by 3d points v0, v1, v2 & v3.
     *
     * The direction of the generation is along v0-v1 and v3-v2.
     *
     * The first point of each row and column is placed at half the grid size,
     * so the points sit in the center of each of the grid areas. Points outside
     * the polygon are skipped. After more than 1500 points a new SPLSurface is
     * started for the remaining points.
     *
     * If no point at all was generated and the surface is narrower than the
     * grid size, one point is placed in the center of the quadrilateral.
     *
     * @param v0 surface points in absolute coordinates
     * @param v1 surface points in absolute coordinates
     * @param v2 surface points in absolute coordinates
     * @param v3 surface points in absolute coordinates
     * @param floorName the name of the floor containing this surface
     * @param surfaceID the id of the containing surface
     */
    public static void initSPLQuadImplDownward(Point3d v0,Point3d v1,Point3d v2,Point3d v3,String floorName,Integer surfaceID) {
        double minWidth = Integer.MAX_VALUE;
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        
        double diameter = gridSize;
        radius = (float) (diameter/2f);
        Vector3d v1Dir = new Vector3d();
        // Runs from v0 toward v1, the opposite of the upward variant. Row starts slide from v0 to
        // v1 while row ends slide from v3 to v2.
        v1Dir.x = v1.x-v0.x;
        v1Dir.y = v1.y-v0.y;
        v1Dir.z = v1.z-v0.z;
        Vector3d v2Dir = new Vector3d();
        v2Dir.x = v2.x-v3.x;
        v2Dir.y = v2.y-v3.y;
        v2Dir.z = v2.z-v3.z;
        
        // Two zero-length edges add no SPLSurface at all.
        if(v1Dir.length()==0 && v2Dir.length()==0) {
            //Nothing to do.
        } else if(v1Dir.length()<SimulationUtil.minSPLWidthAllowed) {
            initSPLTriSurfaceImpl(v1,v2,v3,floorName,surfaceID);
            return;
        } else if(v2Dir.length()<SimulationUtil.minSPLWidthAllowed) {
            initSPLTriSurfaceImpl(v0,v1,v2,floorName,surfaceID);
            return;
        } else {
            List<Point3d> pointList = new ArrayList<Point3d>();
            SPLSurface splSurface = new SPLSurface();
            splSurface.setFloorName(floorName);
            splSurface.setSurfaceID(surfaceID);
            splSurface.setPoints(pointList);
            // Registered before any point is found, so it stays in splList even if it ends up
            // empty.
            splList.add(splSurface);
            
            double v1Length = v1Dir.length();
            // Same stepping as the upward variant. A 6 m edge with the 1.5 m grid gives a step of
            // 0.25, starting at 0.125.
            double v1TStep = 1d/(v1Length/diameter);
            double v1T = 1f*0.5f*v1TStep; //increase by 0.5 at the beginning...
            double v2Length = v2Dir.length();
            double v2TStep = 1d/(v2Length/diameter);
            double v2T = 1f*0.5f*v2TStep; //increase by 0.5 at the beginning...
            
            start.x = v0.x + v1Dir.x*v1T;
            start.y = v0.y + v1Dir.y*v1T;
            start.z = v0.z + v1Dir.z*v1T;
            end.x = v3.x + v2Dir.x*v2T;
            end.y = v3.y + v2Dir.y*v2T;
            end.z = v3.z + v2Dir.z*v2T;
            
            while(!vEndReached) {
                boolean firstPass = true;
                Vector3d hDir = new Vector3d();
                hDir.x = end.x - start.x;
                hDir.y = end.y - start.y;
                hDir.z = end.z - start.z;
                // A zero-length row is skipped so hTStep never divides by zero.
                if(hDir.length()==0) {
                    v1T+=v1TStep; //the loop is closed for V
                    v2T+=v2TStep; //the loop is closed for V
                    
                    start.x = v0.x + v1Dir.x*v1T;
                    start.y = v0.y + v1Dir.y*v1T;
                    start.z = v0.z + v1Dir.z*v1T;
                    end.x = v3.x + v2Dir.x*v2T;
                    end.y = v3.y + v2Dir.y*v2T;
                    end.z = v3.z + v2Dir.z*v2T;
                    
                    if((v1T>=1) && (v2T>=1)) {
                        vEndReached = true;
                    }
                    continue;
                } else {
                    double hLength = hDir.length();
                    double hTStep = 1d/(hLength/diameter);
                    double hT = 0.5d*hTStep; //increase by 0.5 at the beginning...
                    
                    if(hLength<minWidth) {
                        minWidth = hLength;
                    }
                    boolean noHPointFound = true;
                    while(!hEndReached) {
                        currPoint = new Point3d();
                        if(!firstPass) {
                            hT+=hTStep;
                        } else {
                            firstPass = false;
                        }
                        currPoint.x = start.x + hDir.x*hT;
                        currPoint.y = start.y + hDir.y*hT;
                        currPoint.z = start.z + hDir.z*hT;
                        //the point is beyond the end of the horizontal line
                        if(hT>=1) {
                            hEndReached = true;
                            //A row narrower than the grid without any point gets
                            //the point in its middle, if that lies in the polygon
                            if(noHPointFound) {
                                // With a row shorter than the grid, the midpoint is tried only
                                // when no regular point in this row passed the polygon test.
                                if(hLength<diameter) {
                                    currPoint.x = (start.x + end.x)/2;
                                    currPoint.y = (start.y + end.y)/2;
                                    currPoint.z = (start.z + end.z)/2;
                                    if(Util.pointInPolygon(currPoint,v0,v1,v2,v3,0.04)) {
                                        //Just one point is allowed: the one in the middle
                                        if(pointList.size()>1500) {
                                            pointList = new ArrayList<Point3d>();
                                            splSurface = new SPLSurface();
                                            splSurface.setFloorName(floorName);
                                            splSurface.setSurfaceID(surfaceID);
                                            splSurface.setPoints(pointList);
                                            splList.add(splSurface);
                                        }
                                        pointList.add(currPoint);
                                    }
                                }
                            }
                        } else {
                            //Here we have a normal point inside the horizontal line
                            if(Util.pointInPolygon(currPoint,v0,v1,v2,v3,0.04)) {
                                if(pointList.size()>1500) {
                                    pointList = new ArrayList<Point3d>();
                                    splSurface = new SPLSurface();
                                    splSurface.setFloorName(floorName);
                                    splSurface.setSurfaceID(surfaceID);
                                    splSurface.setPoints(pointList);
                                    splList.add(splSurface);
                                }
                                pointList.add(currPoint);
                                noHPointFound = false;
                            }
                        }
                    }
                }
                //Checking if vStart and Vend reached its end... and that determines closing cycle
                if((v1T>=1) && (v2T>=1)) {
                    vEndReached = true;
                } else {
                    v1T+=v1TStep; //the loop is closed for V
                    v2T+=v2TStep; //the loop is closed for V
                    
                    start.x = v0.x + v1Dir.x*v1T;
                    start.y = v0.y + v1Dir.y*v1T;
                    start.z = v0.z + v1Dir.z*v1T;
                    end.x = v3.x + v2Dir.x*v2T;
                    end.y = v3.y + v2Dir.y*v2T;
                    end.z = v3.z + v2Dir.z*v2T;
                }
                //now unmark the marker that ends the loop
                hEndReached = false;
            }
            
            // Empty only when no point was added anywhere, since new chunks are made just before
            // adding.
            if(pointList.size()==0) {
                //no point was found: a narrow surface gets one point in its center
                try {
                    Vector3d h1Dir = new Vector3d();
                    h1Dir.x = v3.x-v0.x;
                    h1Dir.y = v3.y-v0.y;
                    h1Dir.z = v3.z-v0.z;
                    Vector3d h2Dir = new Vector3d();
                    h2Dir.x = v2.x-v1.x;
                    h2Dir.y = v2.y-v1.y;
                    h2Dir.z = v2.z-v1.z;
                    if(minWidth!=Integer.MAX_VALUE) {
                        // One-decimal truncation. Example: 1.49 becomes 1.4.
                        minWidth*=10;
                        minWidth = Math.floor(minWidth);
                        minWidth/=10;
                    }
                    // I use floor to avid rounding errors..
                    if(h1Dir.length()<gridSize || h2Dir.length()<gridSize
                            || minWidth<gridSize
                            || v1Dir.length()<gridSize || v2Dir.length()<gridSize) {
                        //This makes a point in the center of the quadrilateral!
                        Point3d centerPt = new Point3d();
                        // Vertex average, added without the polygon test.
                        centerPt.x = (v0.x + v1.x + v2.x + v3.x)/4;
                        centerPt.y = (v0.y + v1.y + v2.y + v3.y)/4;
                        centerPt.z = (v0.z + v1.z + v2.z + v3.z)/4;
                        pointList.add(centerPt);
                    }
                } catch(Exception exc) {
                    //the surface is left without points
                }
            }
        }
    }
    
    /**
     * Generates the SPL points of a surface with the method that fits its
     * concrete type.
     */
    public static void initSurfaceSPL(Surface sf) {
        // The first matching type wins. A type that extends another listed type has to stay above
        // it. Surfaces of any unlisted type get no SPL points.
        if(sf instanceof RevolveSurface) {
            initSPLRevolveSurface((RevolveSurface)sf);
        } else if(sf instanceof ExtrudeSurface) {
            initSPLExtrudeSurface((ExtrudeSurface)sf);
        } else if(sf instanceof QuadSurface) {
            initSPLQuadSurface((QuadSurface)sf);
        } else if(sf instanceof ArcQuadSurface) {
            initSPLArcQuadSurface((ArcQuadSurface)sf);
        } else if(sf instanceof ArcTriSurface) {
            initSPLArcTriSurface((ArcTriSurface)sf);
        } else if(sf instanceof TriSurface) {
            initSPLTriSurface((TriSurface)sf);
        } else if(sf instanceof CircleSurface) {
            initSPLCircleSurface((CircleSurface)sf);
        }
    }        
    
}
