package shooter.view;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
* This class contains the utility methods.
*/

public class Util {
  
  
  /** Imports one ObjSurface of the mirror image. */
  public static int importObjSurfaceMirror(BufferedReader in, ObjSurface sf, Obj obj) throws Exception {
    // imports one object surface of the mirror image - sf is the symmetry surface
    int readCount = 0 ;
    
    // Reads one surface record from the reader, adds it to obj, and links it both ways with sf as
    // its mirror. The record is a fixed sequence of lines: a header, id, name, isActivated, color,
    // hasMirrorX, hasMirrorY, isMirrorX, isMirrorY, isCenterX, isCenterY, objType, then lines that
    // depend on the type. The order matters because nothing is matched by key except the optional
    // arcZ lines. If the stream ends early, readLine gives null and trim throws
    // NullPointerException, which leaves this method through its throws clause. Returns the number
    // of surfaces added, including nested symmetry surfaces.
    String line = in.readLine();
    // The header line is read only to step past it; its text is never checked, so any line in this
    // slot is accepted.
    line = line.trim();
    // # ObjSurface -> Mirror ObjSurface
    
    line = in.readLine();
    line = line.trim();
    
    // A value is everything after the first "=", trimmed. If a line has no "=", indexOf gives -1
    // and the whole trimmed line becomes the value.
    int equalIdx = line.indexOf("=");
    String strID = line.substring(equalIdx + 1, line.length()).trim();
    // Anything that is not an integer throws NumberFormatException, so the rest of the record
    // stays unread.
    Integer surfaceID = new Integer(strID);
    // id
    
    line = in.readLine();
    line = line.trim();
    equalIdx = line.indexOf("=");
    // The name may itself contain "=" because only the first one is used as the split point, e.g.
    // "name = a=b" gives "a=b".
    String surfaceName = line.substring((equalIdx + 1), line.length()).trim();
    // name
    
    String objName = obj.getName();
    // objName
    
    line = in.readLine();
    line = line.trim();
    equalIdx = line.indexOf("=");
    
    String strIsActivated = line.substring((equalIdx + 1), line.length()).trim();
    // isActivated
    
    boolean activate = false;
    // Only "true" in any letter case switches this on; any other text, including a typo, quietly
    // gives false. The same rule holds for the six mirror and center flags below.
    if (strIsActivated.equalsIgnoreCase("true"))
      activate = true;
    
    //****************************
    line = in.readLine();
    line = line.trim();
    
    // Takes the text between the first "(" and the next ")". With no "(", the search starts at 0
    // and the value starts at the line's beginning. With no ")", indexOf gives -1 and substring
    // throws StringIndexOutOfBoundsException.
    int parenOpenIdx = line.indexOf("(");
    int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
    String strColor = line.substring((parenOpenIdx + 1), parenEndIdx);
    
    // Exactly three comma-separated tokens are used, e.g. "(1.0, 0.5, 0.0)" gives x=1.0, y=0.5,
    // z=0.0. Extra tokens are ignored; fewer than three throw NoSuchElementException. Every
    // vertex, direction and polar line below is parsed the same way.
    StringTokenizer tok = new StringTokenizer(strColor, ",");
    String x = tok.nextToken().trim();
    String y = tok.nextToken().trim();
    String z = tok.nextToken().trim();
    // color
    
    Color3f surfaceColor = new Color3f();
    // The components are stored as parsed; no range check is made here.
    surfaceColor.x = Float.parseFloat(x);
    surfaceColor.y = Float.parseFloat(y);
    surfaceColor.z = Float.parseFloat(z);
    
    //***************************
    line = in.readLine();
    line = line.trim();
    equalIdx = line.indexOf("=");
    
    String strHasMirrorX = line.substring((equalIdx + 1), line.length()).trim();
    // hasMirrorX
    
     boolean hasMirrorX = false;
     if (strHasMirrorX.equalsIgnoreCase("true"))
       hasMirrorX = true;
    //***************************
    line = in.readLine();
    line = line.trim();
    equalIdx = line.indexOf("=");
    
    String strHasMirrorY = line.substring((equalIdx + 1), line.length()).trim();
    // hasMirrorY
    
     boolean hasMirrorY = false;
     if (strHasMirrorY.equalsIgnoreCase("true"))
       hasMirrorY = true;
    //***************************
    line = in.readLine();
    line = line.trim();
    equalIdx = line.indexOf("=");
    
    String strIsMirrorX = line.substring((equalIdx + 1), line.length()).trim();
    // isMirrorX
    
     boolean isMirrorX = false;
     if (strIsMirrorX.equalsIgnoreCase("true"))
       isMirrorX = true;
     
     //*******************************
     line = in.readLine();
     line = line.trim();
     equalIdx = line.indexOf("=");
     
     String strIsMirrorY = line.substring((equalIdx + 1), line.length()).trim();
     // isMirrorY
     
     boolean isMirrorY = false;
     if (strIsMirrorY.equalsIgnoreCase("true"))
       isMirrorY = true;
     
     //*******************************
     line = in.readLine();
     line = line.trim();
     equalIdx = line.indexOf("=");
     
     String strIsCenterX = line.substring((equalIdx + 1), line.length()).trim();
     // isCenterX
     boolean isCenterX = false;
     if (strIsCenterX.equalsIgnoreCase("true"))
       isCenterX = true;
     
     //*******************************
     line = in.readLine();
     line = line.trim();
     equalIdx = line.indexOf("=");
     
     String strIsCenterY = line.substring((equalIdx + 1), line.length()).trim();
     // isCenterY
     
     boolean isCenterY = false;
     if (strIsCenterY.equalsIgnoreCase("true"))
       isCenterY = true;
     
    // **************************************
     // read other info depending on obj type
    
     line = in.readLine();
     line = line.trim();
      equalIdx = line.indexOf("=");
      
      // objType is matched as a whole string, ignoring case, so "Quad Block" never takes the
      // "Quad" branch. Any other value matches no branch: no further lines are read, nothing is
      // added, and the method returns 0.
      String objType = line.substring((equalIdx + 1), line.length()).trim();
      // objType
      
      // read obj type-specific data:
      //   if objType is Polygon:
      //      num vertices
      //      list of vertices
      //   if objType is Quad:
      //      v0
      //      v1
      //      v2
      //      v3
      //   if objType is Tri:
      //      v0
      //      v1
      //      v2
       
      //  for Quad and Tri, Polarcorresponding to the vertice
      
       // general obj attributes:
       Point3d v0 = new Point3d();
       // These are created on each call, so surfaces built in different calls never share these
       // Point3d instances.
       Point3d v1 = new Point3d();
       Point3d v2 = new Point3d();
       Point3d v3 = new Point3d();
      
     if (objType.equalsIgnoreCase("Polygon")) {
       // num vertices
       line = in.readLine();
       line = line.trim();
        equalIdx = line.indexOf("=");
        
        String strNumVertices = line.substring((equalIdx + 1), line.length()).trim();
        // A non-numeric count throws NumberFormatException. A count of zero or less reads no
        // vertex or polar lines and builds the surface from empty lists.
        int numVertices = Integer.parseInt(strNumVertices);
        // num vertices
        
        // read each of the vertex
        List<Point3d> vertices = new ArrayList<>();
        List<Polar> polars = new ArrayList<>();
        
        // All vertex lines come first, then, when polars are read from the file, the same number
        // of polar lines follows.
        for (int j = 0; j < numVertices; j++) {
          line = in.readLine();
          line = line.trim();
          
          parenOpenIdx = line.indexOf("(");
          parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
          String strV = line.substring((parenOpenIdx + 1), parenEndIdx);

          tok = new StringTokenizer(strV, ",");
          x = tok.nextToken().trim();
          y = tok.nextToken().trim();
          z = tok.nextToken().trim();

          Point3d vertex = new Point3d();
          vertex.x = Double.parseDouble(x);
          vertex.y = Double.parseDouble(y);
          vertex.z = Double.parseDouble(z);

          vertices.add(vertex);
        } // end reading vertices
        
          // This flag fixes the file layout for every type. When it is true, the polar lines must
          // be present. When it is false, they must be absent, or they would be read as the start
          // of the next record.
          if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
            for (int j = 0; j < numVertices; j++) {
              // read polar coordinates
              line = in.readLine();
              
              line = line.trim();
              parenOpenIdx = line.indexOf("(");
              parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
              String strP = line.substring((parenOpenIdx + 1), parenEndIdx);

              tok = new StringTokenizer(strP, ",");
              x = tok.nextToken().trim();
              y = tok.nextToken().trim();
              z = tok.nextToken().trim();

              Polar polar = new Polar();
              // The three tokens map in order to d, h and v.
              polar.d = Double.parseDouble(x);
              polar.h = Double.parseDouble(y);
              polar.v = Double.parseDouble(z);

              polars.add(polar);
              
            } // end for - polar coord
            
          }
          else { 
            // derives polars from cartesian 
            for (int j = 0; j < numVertices; j++) {
              // Each polar is derived from the vertex at the same index, so polars.get(j) always
              // pairs with vertices.get(j).
              Point3d vertex = vertices.get(j);
              Polar polar = PolarUtil.getPolar(vertex) ;
              polars.add(polar);
            } // end for
          } // end else   
       
        PolygonObjSurface surface = 
            new PolygonObjSurface(surfaceID, surfaceName, activate, objName, surfaceColor,
        		vertices, polars);
        
        // set other properties
        surface.setHasMirror(hasMirrorX);
        // The Y flags go to the symmetry setters: hasMirrorY to setHasSymmetry and isMirrorY to
        // setIsSymmetry. The X flags go to the mirror setters.
        surface.setHasSymmetry(hasMirrorY);
        surface.setIsMirror(isMirrorX);
        surface.setIsSymmetry(isMirrorY);
        surface.setCenterX(isCenterX);
        surface.setCenterY(isCenterY);
        
        // Links both ways so that each of the pair can reach the other.
        surface.setMirror(sf); // this surface of the mirror/symmetry object
        sf.setMirror(surface); // other surface of the mirror/symmetry object
        
        // The surface is added before any nested symmetry record is read, so it comes before its
        // symmetry surface in obj.
        obj.addSurface(surface);
        readCount++;
        
        // When hasSymmetry is set, the symmetry record follows right after this one in the stream.
        // The recursion reads it, and its count is added to this call's count.
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     }
     else if (objType.equalsIgnoreCase("Quad")) {
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2
       
       //**************
       // v3
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV3 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV3, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v3.x = Double.parseDouble(x);
       v3.y = Double.parseDouble(y);
       v3.z = Double.parseDouble(z);
       // v3

       //****************************************
       
       Polar p0 = new Polar();
       Polar p1 = new Polar();
       Polar p2 = new Polar();
       Polar p3 = new Polar();
       
       // Polar lines follow the four vertex lines in the order p0 to p3. When the flag is off, p0
       // to p3 stay as freshly built Polar objects and are never assigned.
       if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
         // *************
           // p0
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p0.d = Double.parseDouble(x);
            p0.h = Double.parseDouble(y);
            p0.v = Double.parseDouble(z);
            // p0
            
            //**************
            // p1
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p1.d = Double.parseDouble(x);
            p1.h = Double.parseDouble(y);
            p1.v = Double.parseDouble(z);
            // p1
            
            //**************
            // p2
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p2.d = Double.parseDouble(x);
            p2.h = Double.parseDouble(y);
            p2.v = Double.parseDouble(z);
            // p2
            
            //**************
            // p3
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP3 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p3.d = Double.parseDouble(x);
            p3.h = Double.parseDouble(y);
            p3.v = Double.parseDouble(z);
            // p3
            
       } // end if readPolar
       
        // Unlike the polygon, this constructor takes no geometry; vertices and polars are set
        // afterwards.
        QuadObjSurface surface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, 
          surfaceColor);
        
        // set other properties
         surface.setHasMirror(hasMirrorX);
         surface.setHasSymmetry(hasMirrorY);
         surface.setIsMirror(isMirrorX);
         surface.setIsSymmetry(isMirrorY);
         surface.setCenterX(isCenterX);
         surface.setCenterY(isCenterY);
        
      surface.setMirror(sf); // this surface of the mirror obj
      sf.setMirror(surface); // other surface of the mirror obj
         
         // cartesian coordinates
         surface.setV0(v0);
         surface.setV1(v1);
         surface.setV2(v2);
         surface.setV3(v3);
         
         if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
           // polar
           surface.setP0(p0);
           surface.setP1(p1);
           surface.setP2(p2);
           surface.setP3(p3);    
         }
         else {
           // Called after the four vertex setters. Keep it after them if the calls are moved.
           surface.updatePolar();
         }
        
          obj.addSurface(surface);
          readCount++;
        
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     } // end reading Quad info ...
     else if (objType.equalsIgnoreCase("Quad Block")) {
       // direction
       Vector3d direction  = new Vector3d();
       // For Quad Block the order is direction line, distance line, v0 to v3, then the polars when
       // the flag is on.
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strDir= line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strDir, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       direction.x = Double.parseDouble(x);
       direction.y = Double.parseDouble(y);
       direction.z = Double.parseDouble(z);
       // direction

       //**************
       // distance
       line = in.readLine();
       line = line.trim();
       equalIdx = line.indexOf("=");
       String strDistance = line.substring((equalIdx + 1), line.length()).trim();
        // A distance that is not a number throws NumberFormatException; unlike arcZ below, this
        // value has no default.
        double distance = Double.parseDouble(strDistance);
        //distance of the two origin quad

       //**************
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2
       
       //**************
       // v3
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV3 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV3, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v3.x = Double.parseDouble(x);
       v3.y = Double.parseDouble(y);
       v3.z = Double.parseDouble(z);
       // v3

       //****************************************
       
       Polar p0 = new Polar();
       Polar p1 = new Polar();
       Polar p2 = new Polar();
       Polar p3 = new Polar();
       
       if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
       // *************
           // p0
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p0.d = Double.parseDouble(x);
            p0.h = Double.parseDouble(y);
            p0.v = Double.parseDouble(z);
            // p0
            
            //**************
            // p1
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p1.d = Double.parseDouble(x);
            p1.h = Double.parseDouble(y);
            p1.v = Double.parseDouble(z);
            // p1
            
            //**************
            // p2
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p2.d = Double.parseDouble(x);
            p2.h = Double.parseDouble(y);
            p2.v = Double.parseDouble(z);
            // p2
            
            //**************
            // p3
            line = in.readLine();
            line = line.trim();
            
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
            
            String strP3 = line.substring((parenOpenIdx + 1), parenEndIdx);
            tok = new StringTokenizer(strP3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            
            p3.d = Double.parseDouble(x);
            p3.h = Double.parseDouble(y);
            p3.v = Double.parseDouble(z);
            // p3
       }
       
       QuadBlockObjSurface surface = new QuadBlockObjSurface( surfaceID, 
            surfaceName, activate, objName, surfaceColor, v0, v1, v2, v3, direction, 
            distance);
       
       // The polars read from the file are assigned before updateMicroSurfaces runs. When the flag
       // is off, no updatePolar call is made in this branch.
       if(SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
         surface.setP0(p0);
         surface.setP1(p1);
         surface.setP2(p2);
         surface.setP3(p3);
       }
       
       // Runs before the mirror flags and the link to sf are set.
       surface.updateMicroSurfaces(); // surface has updated 
       
       surface.setHasMirror(hasMirrorX);
       surface.setHasSymmetry(hasMirrorY);
       surface.setIsMirror(isMirrorX);
       surface.setIsSymmetry(isMirrorY);
       surface.setCenterX(isCenterX);
       surface.setCenterY(isCenterY);
      
       surface.setMirror(sf); // this surface of the mirror obj
       sf.setMirror(surface); // other surface of the mirror obj
       
       // cartesian coordinates
	     surface.setV0(v0);
	     surface.setV1(v1);
	     surface.setV2(v2);
	     surface.setV3(v3);   
	     
	     obj.addSurface(surface);
	     readCount++;
       
       if (surface.hasSymmetry()) {
         readCount += importObjSurfaceSymmetry(in, surface, obj);
       }
     }
     else if (objType.equalsIgnoreCase("Arc Quad")) {
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2
       
       //**************
       // v3
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV3 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV3, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v3.x = Double.parseDouble(x);
       v3.y = Double.parseDouble(y);
       v3.z = Double.parseDouble(z);
       // v3
       
       //***********************
       // arcZ1
       // arcZ2
       
       line = in.readLine();
       // This line is read ahead. If it is not an arcZ1 line, it is not thrown away but reused
       // below as the arcRadius1 line.
       line = line.trim();
       
        // Both values stay 0 when the arcZ lines are missing or cannot be parsed.
        double arcZ1 = 0; // z position of the p1 of the arc
        double arcZ2 = 0; // z position of the p2 of the arc
       
       // arcZ1/arcZ2 lines are optional
       if (line.startsWith("arcZ1")) {
         // The key is checked case-sensitively on the trimmed line. Once arcZ1 is present, the
         // next line is taken as arcZ2 without checking its key.
         equalIdx = line.indexOf("=");
          String strArcZ1 = line.substring(equalIdx+1 , line.length()).trim();
          // A value that cannot be parsed is swallowed and leaves arcZ1 at 0, so the record is
          // still read to the end.
          try {
          arcZ1 = Double.parseDouble(strArcZ1);
          }catch (Exception exc){}
          
          line = in.readLine();
          line = line.trim();
          equalIdx = line.indexOf("=");
          
          String strArcZ2 = line.substring((equalIdx+1), line.length()).trim();
          try {
            arcZ2 = Double.parseDouble(strArcZ2);
          }catch (Exception exc){}
          
           // next line
           line = in.readLine();
           // Reads the line that the arcRadius1 step expects, keeping the two layouts, with and
           // without arcZ, aligned.
           line = line.trim();
       } // end if
       
       //*************************************
       // arcRadius1
       
       equalIdx = line.indexOf("=");
       String strArcR1= line.substring((equalIdx+1), line.length()).trim();
       // Both radius lines are required. A value that is not a number throws
       // NumberFormatException, unlike the optional arcZ values.
       double arcRadius1 = Double.parseDouble(strArcR1);
       
       // next line
       line = in.readLine();
       line = line.trim();
       
      //*************************************
      // arcRadius2
      
      equalIdx = line.indexOf("=");
      String strArcR2 = line.substring((equalIdx+1), line.length()).trim();
      double arcRadius2 = Double.parseDouble(strArcR2);
      
      //***********************************
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      Polar p3 = new Polar();
      
      // Polar lines come after the two radius lines.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
         // *************
            // p0
             line = in.readLine();
             line = line.trim();
             
             parenOpenIdx = line.indexOf("(");
             parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
             
             String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
             tok = new StringTokenizer(strP0, ",");
             x = tok.nextToken().trim();
             y = tok.nextToken().trim();
             z = tok.nextToken().trim();
             
             p0.d = Double.parseDouble(x);
             p0.h = Double.parseDouble(y);
             p0.v = Double.parseDouble(z);
             // p0
             
             //**************
             // p1
             line = in.readLine();
             line = line.trim();
             
             parenOpenIdx = line.indexOf("(");
             parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
             
             String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
             tok = new StringTokenizer(strP1, ",");
             x = tok.nextToken().trim();
             y = tok.nextToken().trim();
             z = tok.nextToken().trim();
             
             p1.d = Double.parseDouble(x);
             p1.h = Double.parseDouble(y);
             p1.v = Double.parseDouble(z);
             // p1
             
             //**************
             // p2
             line = in.readLine();
             line = line.trim();
             
             parenOpenIdx = line.indexOf("(");
             parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
             
             String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
             tok = new StringTokenizer(strP2, ",");
             x = tok.nextToken().trim();
             y = tok.nextToken().trim();
             z = tok.nextToken().trim();
             
             p2.d = Double.parseDouble(x);
             p2.h = Double.parseDouble(y);
             p2.v = Double.parseDouble(z);
             // p2
             
             //**************
             // p3
             line = in.readLine();
             line = line.trim();
             
             parenOpenIdx = line.indexOf("(");
             parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
             
             String strP3 = line.substring((parenOpenIdx + 1), parenEndIdx);
             tok = new StringTokenizer(strP3, ",");
             x = tok.nextToken().trim();
             y = tok.nextToken().trim();
             z = tok.nextToken().trim();
             
             p3.d = Double.parseDouble(x);
             p3.h = Double.parseDouble(y);
             p3.v = Double.parseDouble(z);
             // p3  
      }
       
        ArcQuadObjSurface surface = new ArcQuadObjSurface(surfaceID, 
          surfaceName, activate, objName, surfaceColor);
        
        // Each double is boxed because the setters take Double.
        surface.setArcZ1(new Double(arcZ1));
        surface.setArcZ2(new Double(arcZ2));
        surface.setArcRadius1(new Double(arcRadius1));
        surface.setArcRadius2(new Double(arcRadius2));
        
        surface.setHasMirror(hasMirrorX);
        surface.setHasSymmetry(hasMirrorY);
        surface.setIsMirror(isMirrorX);
        surface.setIsSymmetry(isMirrorY);
        surface.setCenterX(isCenterX);
        surface.setCenterY(isCenterY);
        
        surface.setMirror(sf); // the symmetry/mirror image of the surface
        sf.setMirror(surface); // the symmetry/mirror image of the surface
        
       // cartesian coordinates
       surface.setV0(v0);
       surface.setV1(v1);
       surface.setV2(v2);
       surface.setV3(v3);
       
       if(SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
         // polar
         surface.setP0(p0);
         surface.setP1(p1);
         surface.setP2(p2);
         surface.setP3(p3);  
       }
       else {
         surface.updatePolar();
       }
       
        obj.addSurface(surface);
        readCount++;
        
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     } // end reading Arc Quad info ...
     else if (objType.equalsIgnoreCase("Arc Tri")) {
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2
       
       //***********************
       // arcZ
       
       line = in.readLine();
       // This line is read ahead the same way as in Arc Quad: if it is not an arcZ line, it serves
       // as the arcRadius line.
       line = line.trim();
       
        // Stays 0 when the arcZ line is missing or cannot be parsed.
        double arcZ = 0; // z position of the p1 of the arc
        
       // startsWith also accepts longer keys such as "arcZ1", so such a line is taken as arcZ
       // here.
       if (line.startsWith("arcZ")) {
         equalIdx = line.indexOf("=");
          String strArcZ = line.substring(equalIdx+1 , line.length()).trim();
          try {
            arcZ = Double.parseDouble(strArcZ);
          } catch (Exception exc){}
          
           // next line
           line = in.readLine();
           line = line.trim();
       } // end if
       
       //*************************************
       // arcRadius
       
       equalIdx = line.indexOf("=");
       String strArcR = line.substring((equalIdx+1), line.length()).trim();
       // The radius is required; NumberFormatException propagates.
       double arcRadius = Double.parseDouble(strArcR);
       
       //***********************************
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
            
      // Only three polar lines, p0 to p2, to match the three vertices.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
           // *************
              // p0
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP0, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p0.d = Double.parseDouble(x);
               p0.h = Double.parseDouble(y);
               p0.v = Double.parseDouble(z);
               // p0
               
               //**************
               // p1
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP1, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p1.d = Double.parseDouble(x);
               p1.h = Double.parseDouble(y);
               p1.v = Double.parseDouble(z);
               // p1
               
               //**************
               // p2
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP2, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p2.d = Double.parseDouble(x);
               p2.h = Double.parseDouble(y);
               p2.v = Double.parseDouble(z);
               // p2
      }
      
           ArcTriObjSurface surface = new ArcTriObjSurface(surfaceID, 
             surfaceName, activate, objName, surfaceColor);
           
           surface.setArcZ(new Double(arcZ));
           surface.setArcRadius(new Double(arcRadius));
           
           surface.setHasMirror(hasMirrorX);
           surface.setHasSymmetry(hasMirrorY);
           surface.setIsMirror(isMirrorX);
           surface.setIsSymmetry(isMirrorY);
           surface.setCenterX(isCenterX);
           surface.setCenterY(isCenterY);
           
           surface.setMirror(sf); // surface of mirror object
           sf.setMirror(surface); // other surface of mirror object
           
          // cartesian coordinates
          surface.setV0(v0);
          surface.setV1(v1);
          surface.setV2(v2);
          
        if(SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
            // polar
            surface.setP0(p0);
            surface.setP1(p1);
            surface.setP2(p2);
        } 
        else {
        	surface.updatePolar();
        }
           
          obj.addSurface(surface);
          readCount++;
        
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     } // end reading Arc Tri info ...
     else if (objType.equalsIgnoreCase("Tri")) {
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2

       //**************

      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
            
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
              // *************
              // p0
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP0, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p0.d = Double.parseDouble(x);
               p0.h = Double.parseDouble(y);
               p0.v = Double.parseDouble(z);
               // p0
               
               //**************
               // p1
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP1, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p1.d = Double.parseDouble(x);
               p1.h = Double.parseDouble(y);
               p1.v = Double.parseDouble(z);
               // p1
               
               //**************
               // p2
               line = in.readLine();
               line = line.trim();
               
               parenOpenIdx = line.indexOf("(");
               parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
               
               String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
               tok = new StringTokenizer(strP2, ",");
               x = tok.nextToken().trim();
               y = tok.nextToken().trim();
               z = tok.nextToken().trim();
               
               p2.d = Double.parseDouble(x);
               p2.h = Double.parseDouble(y);
               p2.v = Double.parseDouble(z);
               // p2

      }
       
           // As with Quad, geometry is set after construction.
           TriObjSurface surface = new TriObjSurface(surfaceID, 
             surfaceName, activate, objName, surfaceColor);
           
           surface.setHasMirror(hasMirrorX);
           surface.setHasSymmetry(hasMirrorY);
           surface.setIsMirror(isMirrorX);
           surface.setIsSymmetry(isMirrorY);
           surface.setCenterX(isCenterX);
           surface.setCenterY(isCenterY);
           
           surface.setMirror(sf); // surface of mirror object
           sf.setMirror(surface); // other surface of mirror object
           
          // cartesian coordinates
          surface.setV0(v0);
          surface.setV1(v1);
          surface.setV2(v2);
          
        if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
            // polar
            surface.setP0(p0);
            surface.setP1(p1);
            surface.setP2(p2);        	
        } else {
        	// Called after the three vertex setters. Keep it after them if the calls are moved.
        	surface.updatePolar();
        }
           
          obj.addSurface(surface);
          readCount++;
        
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     } // end reading Tri info ...
     else if (objType.equalsIgnoreCase("Tri Block")) {
       // direction
       Vector3d direction  = new Vector3d();
       // For Tri Block the order is direction line, distance line, v0 to v2, then three polars
       // when the flag is on.
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strDir= line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strDir, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       direction.x = Double.parseDouble(x);
       direction.y = Double.parseDouble(y);
       direction.z = Double.parseDouble(z);
       // direction

       //**************
       // distance
       line = in.readLine();
       line= line.trim();
       equalIdx = line.indexOf("=");
       String strDistance = line.substring((equalIdx+1), line.length()).trim();
       // A distance that is not a number throws NumberFormatException.
       double distance = Double.parseDouble(strDistance);

       //**************
       // v0
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV0 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV0, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v0.x = Double.parseDouble(x);
       v0.y = Double.parseDouble(y);
       v0.z = Double.parseDouble(z);
       // v0

       //**************
       // v1
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV1 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV1, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v1.x = Double.parseDouble(x);
       v1.y = Double.parseDouble(y);
       v1.z = Double.parseDouble(z);
       // v1
       
       //**************
       // v2
       line = in.readLine();
       line = line.trim();
       
       parenOpenIdx = line.indexOf("(");
       parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
       
       String strV2 = line.substring((parenOpenIdx + 1), parenEndIdx);
       tok = new StringTokenizer(strV2, ",");
       x = tok.nextToken().trim();
       y = tok.nextToken().trim();
       z = tok.nextToken().trim();
       
       v2.x = Double.parseDouble(x);
       v2.y = Double.parseDouble(y);
       v2.z = Double.parseDouble(z);
       // v2

       //**************

      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
            
      if(SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
       // *************
           // p0
           line = in.readLine();
           line = line.trim();
           
           parenOpenIdx = line.indexOf("(");
           parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
           
           String strP0 = line.substring((parenOpenIdx + 1), parenEndIdx);
           tok = new StringTokenizer(strP0, ",");
           x = tok.nextToken().trim();
           y = tok.nextToken().trim();
           z = tok.nextToken().trim();
           
           p0.d = Double.parseDouble(x);
           p0.h = Double.parseDouble(y);
           p0.v = Double.parseDouble(z);
           // p0
           
           //**************
           // p1
           line = in.readLine();
           line = line.trim();
           
           parenOpenIdx = line.indexOf("(");
           parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
           
           String strP1 = line.substring((parenOpenIdx + 1), parenEndIdx);
           tok = new StringTokenizer(strP1, ",");
           x = tok.nextToken().trim();
           y = tok.nextToken().trim();
           z = tok.nextToken().trim();
           
           p1.d = Double.parseDouble(x);
           p1.h = Double.parseDouble(y);
           p1.v = Double.parseDouble(z);
           // p1
           
           //**************
           // p2
           line = in.readLine();
           line = line.trim();
           
           parenOpenIdx = line.indexOf("(");
           parenEndIdx = line.indexOf(")", (parenOpenIdx+1));
           
           String strP2 = line.substring((parenOpenIdx + 1), parenEndIdx);
           tok = new StringTokenizer(strP2, ",");
           x = tok.nextToken().trim();
           y = tok.nextToken().trim();
           z = tok.nextToken().trim();
           
           p2.d = Double.parseDouble(x);
           p2.h = Double.parseDouble(y);
           p2.v = Double.parseDouble(z);
           // p2
           
      }
           // The vertices, direction and distance go straight to the constructor; no vertex
           // setters are called afterwards.
           TriBlockObjSurface surface = new TriBlockObjSurface(surfaceID, 
                    surfaceName, activate, objName, surfaceColor, v0, v1, v2, direction, distance);
           

         if(SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
			surface.setP0(p0);
			surface.setP1(p1);
			surface.setP2(p2);
         }
         
			// Runs after the polars from the file are assigned, and before the flags and the link
			// to sf.
			surface.updateMicroSurfaces(); // obj has updated
           
           surface.setHasMirror(hasMirrorX);
           surface.setHasSymmetry(hasMirrorY);
           surface.setIsMirror(isMirrorX);
           surface.setIsSymmetry(isMirrorY);
           surface.setCenterX(isCenterX);
           surface.setCenterY(isCenterY);
           
           surface.setMirror(sf); // surface of mirror object
           sf.setMirror(surface); // other surface of mirror object
          
          obj.addSurface(surface);
          readCount++;
        
        if (surface.hasSymmetry()) {
          readCount += importObjSurfaceSymmetry(in, surface, obj);
        }
     } // end reading Tri Block info ...
    
    
    // Returns 0 only when objType matched no branch; otherwise it returns at least 1, plus one for
    // each nested symmetry surface read.
    return readCount ;
  }// end importObjSurfaceMirror(...)
}// end class Util
