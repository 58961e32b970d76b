package shooter.view;

import java.io.BufferedReader;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.Surface;

/*
 * Reads and restores design room floors from a text stream and recomputes
 * the arc surfaces on them.
 */
public class DesignRoomFloorRUtil {
      
  
   // read the floors of a scene file and reconstruct them
   public static void readFloors(BufferedReader in) throws Exception {
     //>> read the number of floors here
     String line = in.readLine().trim(); // floor
     // Only the text after the first '=' is kept. A line without '=' gives -1 here, so the whole
     // line becomes the value.
     int equalIdx = line.indexOf("=");
     String strNumFloors = line.substring(equalIdx+1, line.length()).trim();
     int numFloors = Integer.parseInt(strNumFloors);
      
     for( int i=0; i<numFloors; ++i ) {
       // The layout is fixed and line by line. This discards the opening brace, and every field
       // below must follow in exactly this order.
       line = in.readLine().trim(); // {
       line = in.readLine().trim(); // floor name = ABCD
       equalIdx = line.indexOf("=");
       String floorName = line.substring(equalIdx+1, line.length()).trim();
        
       line = in.readLine().trim(); // is activated = true/false
       equalIdx = line.indexOf("=");
       String strIsActivated = line.substring(equalIdx+1, line.length()).trim();
       boolean activate = false;
       // Any value other than "true", in any letter case, leaves the floor inactive.
       if( strIsActivated.equalsIgnoreCase("true") ) {
         activate = true;
       }
       line = in.readLine().trim(); // refAxis = ABCD
       equalIdx = line.indexOf("=");
       String refAxisName = line.substring(equalIdx+1, line.length()).trim();
         
       line = in.readLine().trim(); // color = (x, y, z)
       int parenOpenIdx = line.indexOf("(");
       int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
       String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
       // At least three comma-separated values are needed between the parentheses. Fewer throws,
       // and any extra values are ignored.
       StringTokenizer tok = new StringTokenizer(strColor, ",");
       String x = tok.nextToken().trim();
       String y = tok.nextToken().trim();
       String z = tok.nextToken().trim();
       Color3f floorColor = new Color3f();
       floorColor.x = Float.parseFloat(x);
       floorColor.y = Float.parseFloat(y);
       floorColor.z = Float.parseFloat(z);
       
       line = in.readLine().trim(); // isStartSurfaceAsSeating = true/false
       equalIdx = line.indexOf("=");
       String strIsStartSurfaceAsSeating = line.substring(equalIdx+1, line.length()).trim();
       boolean isStartSurfaceAsSeating = false;
       if( strIsStartSurfaceAsSeating.equalsIgnoreCase("true") ) {
         isStartSurfaceAsSeating = true;
       }
       Floor floor = new Floor( floorName, activate, refAxisName, floorColor, isStartSurfaceAsSeating );
       
       line = in.readLine().trim(); // number of surfaces = 10
       equalIdx = line.indexOf("=");
       String strNumSurfaces = line.substring(equalIdx+1, line.length()).trim();
       int numSurfaces = Integer.parseInt(strNumSurfaces);
       String selectedSurfaceID = "";
       // The selected-surface lines are only present when the floor has surfaces. Otherwise the ID
       // stays empty.
       if( numSurfaces > 0 ) {
         line = in.readLine().trim(); // selected surface
         line = in.readLine().trim(); // ID = 100
         equalIdx = line.indexOf("=");
         selectedSurfaceID = line.substring(equalIdx+1, line.length()).trim();
       
       }
       
       //>> read the surfaces; readSurface returns how many extra surfaces it consumed
       for( int j=0; j<numSurfaces; ++j) {
         // The loop's own ++j still adds one, so a return of 2 at j=0 moves j to 3, and the three
         // surfaces read count toward numSurfaces.
         j += DesignRoomFloorRUtil.readSurface(in, floor, false);
       }
       MsgHandler.getHandler().loadSurfaces(floor);
       MsgHandler.getHandler().loadFloor(floor, selectedSurfaceID);
       
     }
     
     // clear all window coord indicators
     DesCanvPickUtil.clearCoordIndicators();
     // Arcs are recomputed once, after every floor has been read. They cover every floor in
     // floorMap, not just those from this stream.
     DesCanvPickOUtil.clearOCoordIndicators();
     
     // recompute the arc point list
     recomputeArcs();
     
     // redraw the cabinets
     MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
     
   } // end of readFloors
                 
   /**
    * Recomputes the arc points of each arc surface on every floor. Each surface is then redrawn,
    * rotated by its floor's reference axis angle and shifted to the axis x and y.
    */
   public static void recomputeArcs() {
      Iterator it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
      while( it.hasNext() ) {
        Map.Entry entry = (Map.Entry) it.next();
        Floor floor = (Floor) entry.getValue();
              
        // go through the list of surfaces
        for(Surface surface:floor.getSurfaceList()) {
          if( surface instanceof ArcQuadSurface ) {
            ArcQuadSurface ats = (ArcQuadSurface) surface;
            ats.computeArcPointList();
                 
            // draw the surface including markers
            String refAxisName = floor.getRefAxisName();
            // The floor's axis name must exist in refAxisMap before arcs are drawn.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                 
            MsgHandler.getHandler().drawSurface(
            surface, 
            refAxis.getAngleInRadians(),
            translate,
            false
            );          
          } else if( surface instanceof ArcTriSurface ) {
            ArcTriSurface ats = (ArcTriSurface) surface;
            ats.computeArcPointList();
                     
            // draw the surface including markers
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                     
            MsgHandler.getHandler().drawSurface(
            surface, 
            refAxis.getAngleInRadians(),
            translate,
            false
            );        
          } // end of if arc surface
        } // end of for
      } // end of while
    }
   
    
}
