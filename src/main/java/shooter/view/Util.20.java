package shooter.view;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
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

public class Util {
  /**
   * Reads one surface record that is the symmetric partner of sf, links the two both ways, adds
   * the new surface to obj and returns how many surfaces were added. The count is 1 plus whatever
   * the mirror record adds, or 0 when the shape type is not recognised. Lines consumed before an
   * unknown type stay consumed. BufferedReader.readLine returns null at end of stream, so a short
   * record fails with a NullPointerException on trim instead of returning early. Parse errors
   * propagate as exceptions and leave the reader in the middle of a record.
   */
  public static int importObjSurfaceSymmetry(BufferedReader in, ObjSurface sf, Obj obj) throws Exception {
    int readCount = 0;
    // This header line's content is not checked; whatever is there is skipped.
    String line = in.readLine().trim(); // surface
    // (1) read ID
    line = in.readLine().trim(); // surface ID
    // Key=value lines keep everything after the first "=". For "ID = 12" the index is 3 and the
    // value is "12" after trim. With no "=" the index is -1, so the whole line becomes the value.
    int equalIdx = line.indexOf("=");
    String strID = line.substring(equalIdx+1, line.length()).trim();
    // Must be a whole decimal integer, otherwise NumberFormatException is thrown.
    Integer surfaceID = new Integer(strID);
    // (2) read Name
    line = in.readLine().trim(); // surface Name
    equalIdx = line.indexOf("=");    
    String surfaceName = line.substring(equalIdx+1, line.length()).trim();
    // (3) parent Object Name
    String objName = obj.getName(); // Object name
    // (4) read isActivate
    line = in.readLine().trim(); // surface isActivate
    equalIdx = line.indexOf("=");    
    String strIsActivated = line.substring(equalIdx+1, line.length()).trim();
    boolean activate = false;
    // Only a case-insensitive "true" turns a flag on; "yes", "1" or an empty value all read as
    // false. Every flag below uses the same rule.
    if (strIsActivated.equalsIgnoreCase("true")) {
      activate = true;
    }
    // (5) read color
    line = in.readLine().trim(); // surface color
    // Triple lines take the text between the first "(" and the next ")". For "color = (0.5, 1.0,
    // 0.0)" that gives "0.5, 1.0, 0.0". If no ")" follows the "(", substring throws.
    int parenOpenIdx = line.indexOf("(");
    int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
    // Fewer than three comma-separated tokens throws NoSuchElementException, and tokens after the
    // third are ignored. StringTokenizer skips empty tokens, so "1,,2,3" still yields 1, 2 and 3.
    java.util.StringTokenizer tok = new java.util.StringTokenizer(strColor, ",");
    // (6a) x
    String x = tok.nextToken().trim();
    // (6b) y
    String y = tok.nextToken().trim();
    // (6c) z
    String z = tok.nextToken().trim();                
    // Components are stored as read, with no range check or clamping.
    Color3f surfaceColor = new Color3f();
    surfaceColor.x = Float.parseFloat(x);
    surfaceColor.y = Float.parseFloat(y);
    surfaceColor.z = Float.parseFloat(z);
    // (7) hasMirrorX
    line = in.readLine().trim(); // surface hasMirrorX
    equalIdx = line.indexOf("=");    
    String strHasMirrorX = line.substring(equalIdx+1, line.length()).trim();
    boolean hasMirrorX = false;
    if (strHasMirrorX.equalsIgnoreCase("true")) {
      hasMirrorX = true;
    }

    // (8) hasMirrorY
    line = in.readLine().trim(); // surface hasMirrorY
    equalIdx = line.indexOf("=");    
    String strHasMirrorY = line.substring(equalIdx+1, line.length()).trim();
    boolean hasMirrorY = false;
    if (strHasMirrorY.equalsIgnoreCase("true")) {
      hasMirrorY = true;
    }
    // (9) isMirrorX
    line = in.readLine().trim(); // surface isMirrorX
    equalIdx = line.indexOf("=");    
    String strIsMirrorX = line.substring(equalIdx+1, line.length()).trim();
    boolean isMirrorX = false;
    if (strIsMirrorX.equalsIgnoreCase("true")) {
      isMirrorX = true;
    }
    // (10) isMirrorY
    line = in.readLine().trim(); // surface isMirrorY
    equalIdx = line.indexOf("=");    
    String strIsMirrorY = line.substring(equalIdx+1, line.length()).trim();
    boolean isMirrorY = false;
    if (strIsMirrorY.equalsIgnoreCase("true")) {
      isMirrorY = true;
    }
    // (11) isCenterX
    line = in.readLine().trim(); // surface isCenterX
    equalIdx = line.indexOf("=");    
    String strIsCenterX = line.substring(equalIdx+1, line.length()).trim();
    boolean isCenterX = false;
    if (strIsCenterX.equalsIgnoreCase("true")) {
      isCenterX = true;
    }
    // (12) isCenterY
    line = in.readLine().trim(); // surface isCenterY
    equalIdx = line.indexOf("=");    
    String strIsCenterY = line.substring(equalIdx+1, line.length()).trim();
    boolean isCenterY = false;
    if (strIsCenterY.equalsIgnoreCase("true")) {
      isCenterY = true;
    }
    // (13) shape: type
    line = in.readLine().trim(); // shape type
    // The shape type decides the layout of every remaining line of the record. Matching ignores
    // case but is otherwise exact, so "Quad" and "Quad Block" are distinct types. Any other value
    // adds nothing and returns 0.
    equalIdx = line.indexOf("=");
    String objType = line.substring(equalIdx+1, line.length()).trim();
    // These four points are filled in place by whichever branch runs and handed to the surface
    // without copying here. The triangle branches leave v3 at the origin and never pass it on.
    Point3d v0 = new Point3d();
    Point3d v1 = new Point3d();
    Point3d v2 = new Point3d();
    Point3d v3 = new Point3d();
    // Polygon is the only shape with a variable number of vertices, so its vertex count line comes
    // first.
    if (objType.equalsIgnoreCase("Polygon")) {
      // (1) number of vertices
      line = in.readLine().trim(); // number of vertices
      equalIdx = line.indexOf("=");
      String strNumVertices = line.substring(equalIdx+1, line.length()).trim();
      // A count of zero or below reads no vertex lines and yields empty vertex and polar lists. A
      // non-integer count throws NumberFormatException.
      int numVertices = Integer.parseInt(strNumVertices);
      List<Point3d> vertices = new ArrayList<Point3d>();
      List<Polar> polars = new ArrayList<Polar>(); 
      // (2) vertices: (?,?,?)
      for(int j=0; j<numVertices; j++) {
        // Exactly numVertices vertex lines must follow the count line, one triple per line.
        line = in.readLine().trim(); // vertex
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strV = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strV, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();                            
        Point3d vertex = new Point3d();
        vertex.x = Double.parseDouble(x);
        vertex.y = Double.parseDouble(y);
        vertex.z = Double.parseDouble(z);
        vertices.add(vertex);
      } 
      
      // When the option is on, the record carries one polar line per vertex right after the vertex
      // lines, and they must be read here to keep the stream aligned for the mirror record that
      // may follow. When it is off, the record must not contain them, because no line is skipped.
      // Every branch below follows the same rule.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        // (3) read polar coordinates
        for(int j=0; j<numVertices; j++) { // polar coordinate: (?,?,?)
          line = in.readLine().trim(); // polar values
          parenOpenIdx = line.indexOf("(");
          parenEndIdx = line.indexOf(")", parenOpenIdx+1);
          String strP = line.substring(parenOpenIdx+1, parenEndIdx);
          tok = new java.util.StringTokenizer(strP, ",");
          // (6a) x
          x = tok.nextToken().trim();
          // (6b) y
          y = tok.nextToken().trim();
          // (6c) z
          z = tok.nextToken().trim();                                        
          Polar polar = new Polar();
          // The first, second and third values go to d, h and v in that order. Every polar line
          // below uses the same mapping.
          polar.d = Double.parseDouble(x);
          polar.h = Double.parseDouble(y);
          polar.v = Double.parseDouble(z);
          polars.add(polar);
        }
      } else { // (3) re-calculate polar coordinates from vertices
        for(int j=0; j<numVertices; j++) { 
          Point3d vertex = vertices.get(j);
          // Computed one per vertex, so the polar list stays parallel to the vertex list, index
          // for index.
          Polar polar = PolarUtil.getPolar(vertex); 
          polars.add(polar);
        }
      }
      PolygonObjSurface surface = new PolygonObjSurface(surfaceID, surfaceName, activate, objName, surfaceColor, vertices, polars);
      // File flags map as follows: hasMirrorX to hasMirror, hasMirrorY to hasSymmetry, isMirrorX
      // to isMirror and isMirrorY to isSymmetry. Every branch below applies the same mapping.
      surface.setHasMirror(hasMirrorX);      
      surface.setHasSymmetry(hasMirrorY);      
      surface.setIsMirror(isMirrorX);      
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);    
      surface.setCenterY(isCenterY);
      // set up symmetry relationship
      surface.setSymmetry(sf);
      // The link is set in both directions before the surface is added, so it is already paired
      // with sf when obj receives it.
      sf.setSymmetry(surface);
      obj.addSurface(surface);  
      readCount++;
      // The mirror record is read from the same stream immediately after this one, after its polar
      // lines if any, so it must directly follow in the file. Its count is added to the total.
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }       
    } else if (objType.equalsIgnoreCase("Quad")) {
      // read v0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV0, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);    
      // read v3
      line = in.readLine().trim(); // vertex 3
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV3, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();      
      v3.x = Double.parseDouble(x);
      v3.y = Double.parseDouble(y);
      v3.z = Double.parseDouble(z);    
      // These stay unset unless read from the file. With the option off, updatePolar replaces them
      // below.
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      Polar p3 = new Polar();

      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        // (3) read polar coordinates
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");
               // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();

        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);

        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();

        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();

        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);
        // read polar of v3
        line = in.readLine().trim(); // polar value of v3
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP3, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();

        p3.d = Double.parseDouble(x);
        p3.h = Double.parseDouble(y);
        p3.v = Double.parseDouble(z);                                   
      }
      // This constructor takes no vertices, so they are set after the symmetry link.
      QuadObjSurface surface = new QuadObjSurface(surfaceID, surfaceName, activate, objName, surfaceColor);
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);
      // set up symmetry relationship
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);
      
      surface.setV0(v0); 
      surface.setV1(v1);
      surface.setV2(v2); 
      surface.setV3(v3);

      // Polars are recomputed only after setV0..setV3, so the vertices read above are in place
      // first.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        surface.setP0(p0); 
        surface.setP1(p1);
        surface.setP2(p2); 
        surface.setP3(p3);
      } else {
        surface.updatePolar();
      }
      
      obj.addSurface(surface);   
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }     
    } else if (objType.equalsIgnoreCase("Quad Block")) {
      // Block records put a direction line and a distance line before the vertex lines, unlike the
      // flat shapes.
      Vector3d direction = new Vector3d(); 
      // direction (x,y,z)
      line = in.readLine().trim(); // direction
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strDir = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strDir, ",");
          // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();

      direction.x = Double.parseDouble(x);
      direction.y = Double.parseDouble(y);
      direction.z = Double.parseDouble(z);
      // distance in number
      line = in.readLine().trim(); // distance
      equalIdx = line.indexOf("=");
      String strDistance = line.substring(equalIdx+1, line.length()).trim();
      // Any double is accepted, including zero, negative values, NaN or Infinity; nothing is
      // checked here.
      double distance = Double.parseDouble(strDistance);

      // (?,?,?) vertex 0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);            
      tok = new java.util.StringTokenizer(strV0, ",");          
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);    
      // read v3
      line = in.readLine().trim(); // vertex 3
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV3, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();                    
      v3.x = Double.parseDouble(x);
      v3.y = Double.parseDouble(y);
      v3.z = Double.parseDouble(z);    
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      Polar p3 = new Polar();
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {         
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);

        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);
        // read polar of v3
        line = in.readLine().trim(); // polar value of v3
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP3, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p3.d = Double.parseDouble(x);
        p3.h = Double.parseDouble(y);
        p3.v = Double.parseDouble(z);                                        
      }
      // The block receives its vertices, direction and distance at construction, before any polar
      // is applied.
      QuadBlockObjSurface surface = new QuadBlockObjSurface(surfaceID, surfaceName, activate, 
          objName, surfaceColor, v0, v1, v2, v3, direction, distance);
      // Polars read from the file are applied before updateMicroSurfaces runs. With the option
      // off, this branch neither sets nor recomputes any polar.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
         surface.setP0(p0); 
         surface.setP1(p1);
         surface.setP2(p2); 
         surface.setP3(p3);                                  
      }
      surface.updateMicroSurfaces();
      // set up symmetry relationship
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);            
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);
      
      // These are the same Point3d objects already passed to the constructor.
      surface.setV0(v0); 
      surface.setV1(v1);
      surface.setV2(v2); 
      surface.setV3(v3);
      obj.addSurface(surface); 
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }                          
    } else if (objType.equalsIgnoreCase("Arc Quad")) {
      // (?,?,?) vertex 0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);           
      tok = new java.util.StringTokenizer(strV0, ",");          
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx); 
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);    
      // read v3
      line = in.readLine().trim(); // vertex 3
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV3, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();      
      v3.x = Double.parseDouble(x);
      v3.y = Double.parseDouble(y);
      v3.z = Double.parseDouble(z);    
      // arcZ1 (optional; otherwise this line is arcR1)
      line = in.readLine().trim();
      // Both heights default to 0.0 when the optional lines are absent or cannot be parsed.
      double arcZ1 = 0.0;
      double arcZ2 = 0.0;
      // The prefix test is case-sensitive. Once an arcZ1 line is present, the next line is taken
      // as arcZ2 without checking its key, and the line after that as arcR1.
      if (line.startsWith("arcZ1")) {
        equalIdx = line.indexOf("=");
        String strArcZ1 = line.substring(equalIdx+1, line.length()).trim();
        // A malformed height is ignored and stays 0.0, while a malformed radius below throws
        // NumberFormatException.
        try {
          arcZ1 = Double.parseDouble(strArcZ1);
        } catch (Exception exc) {}
        // arcZ2
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strArcZ2 = line.substring(equalIdx+1, line.length()).trim();
        try {
          arcZ2 = Double.parseDouble(strArcZ2);
        } catch (Exception exc) {}
        // arcR1
        line = in.readLine().trim();
      }
      // At this point line holds arcR1 whether or not the optional heights were present. Its key
      // is not checked; only the text after "=" is used.
      equalIdx = line.indexOf("=");
      String strArcR1 = line.substring(equalIdx+1, line.length()).trim();
      double arcR1 = Double.parseDouble(strArcR1);                
      // arcR2
      line = in.readLine().trim();
      equalIdx = line.indexOf("=");
      String strArcR2 = line.substring(equalIdx+1, line.length()).trim();
      double arcR2 = Double.parseDouble(strArcR2);                
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      Polar p3 = new Polar();
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);
        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);
        // read polar of v3
        line = in.readLine().trim(); // polar value of v3
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP3, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p3.d = Double.parseDouble(x);
        p3.h = Double.parseDouble(y);
        p3.v = Double.parseDouble(z);                                                            
      }
      ArcQuadObjSurface surface = new ArcQuadObjSurface(surfaceID, surfaceName, 
          activate, objName, surfaceColor);
      // Values are boxed to Double for the setters.
      surface.setArcZ1(new Double(arcZ1));
      surface.setArcZ2(new Double(arcZ2));
      surface.setArcRadius1(new Double(arcR1));                
      surface.setArcRadius2(new Double(arcR2));
      // set up symmetry relationship
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);  
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);
      surface.setV0(v0); 
      surface.setV1(v1);
      surface.setV2(v2); 
      surface.setV3(v3);
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        surface.setP0(p0); 
        surface.setP1(p1);
        surface.setP2(p2); 
        surface.setP3(p3);
      } else {
        // Runs after setV0..setV3, so the vertices read above are in place first.
        surface.updatePolar();
      }
                      
      obj.addSurface(surface);  
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }     
    } else if (objType.equalsIgnoreCase("Arc Tri")) {
      // read v0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);            
      tok = new java.util.StringTokenizer(strV0, ",");          
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();      
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);    
      // arcZ (optional; otherwise this line is arcR)
      line = in.readLine().trim();
      double arcZ = 0.0;
      // A line starting "arcR" does not match this prefix, so a record without a height goes
      // straight to the radius. A bad height leaves arcZ at 0.0; a bad radius throws.
      if (line.startsWith("arcZ")) {
        equalIdx = line.indexOf("=");
        String strArcZ = line.substring(equalIdx+1, line.length()).trim();
        try {
          arcZ = Double.parseDouble(strArcZ);
        } catch (Exception exc) {}
        // arcR
        line = in.readLine().trim();
      }
      equalIdx = line.indexOf("=");
      String strArcR = line.substring(equalIdx+1, line.length()).trim();
      double arcRadius = Double.parseDouble(strArcR);                    
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);
        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);
      } 
      ArcTriObjSurface surface = new ArcTriObjSurface(surfaceID, surfaceName, 
          activate, objName, surfaceColor);
      surface.setArcZ(new Double(arcZ));
      surface.setArcRadius(new Double(arcRadius));                      
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);  
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);            
      surface.setV0(v0); 
      surface.setV1(v1);
      surface.setV2(v2); 
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        surface.setP0(p0); 
        surface.setP1(p1);
        surface.setP2(p2); 
      } else {
        // Runs after setV0..setV2, so the vertices read above are in place first.
        surface.updatePolar();
      }          
      obj.addSurface(surface);
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }     
    } else if (objType.equalsIgnoreCase("Tri")) {
      // read v0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);            
      tok = new java.util.StringTokenizer(strV0, ",");          
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();            
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {            
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");            
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();                              
        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);

        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
               // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);    
      }
      TriObjSurface surface = new TriObjSurface(surfaceID, surfaceName, 
          activate, objName, surfaceColor);
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);  
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);            
      surface.setV0(v0); 
      surface.setV1(v1);
      surface.setV2(v2);
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        surface.setP0(p0); 
        surface.setP1(p1);
        surface.setP2(p2);  
      } else {
        // Runs after setV0..setV2, so the vertices read above are in place first.
        surface.updatePolar();
      }          
      obj.addSurface(surface);
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }     
    } else if (objType.equalsIgnoreCase("Tri Block")) {
      // As in the quad block, direction comes first, then distance, then the three vertex lines.
      Vector3d direction = new Vector3d(); 
      // direction (x,y,z)
      line = in.readLine().trim(); // direction
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strDir = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strDir, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();                            
      direction.x = Double.parseDouble(x);
      direction.y = Double.parseDouble(y);
      direction.z = Double.parseDouble(z);
      // read distance
      line = in.readLine().trim(); // distance
      equalIdx = line.indexOf("=");
      String strDistance = line.substring(equalIdx+1, line.length()).trim();
      // Any double is accepted here, with no range check.
      double distance = Double.parseDouble(strDistance);
      // read v0
      line = in.readLine().trim(); // vertex 0
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);            
      tok = new java.util.StringTokenizer(strV0, ",");          
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();            
      v0.x = Double.parseDouble(x);
      v0.y = Double.parseDouble(y);
      v0.z = Double.parseDouble(z);    
      // read v1
      line = in.readLine().trim(); // vertex 1
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV1, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v1.x = Double.parseDouble(x);
      v1.y = Double.parseDouble(y);
      v1.z = Double.parseDouble(z); 
          
      // read v2
      line = in.readLine().trim(); // vertex 2
      parenOpenIdx = line.indexOf("(");
      parenEndIdx = line.indexOf(")", parenOpenIdx+1);
      String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
      tok = new java.util.StringTokenizer(strV2, ",");
      // (6a) x
      x = tok.nextToken().trim();
      // (6b) y
      y = tok.nextToken().trim();
      // (6c) z
      z = tok.nextToken().trim();
      v2.x = Double.parseDouble(x);
      v2.y = Double.parseDouble(y);
      v2.z = Double.parseDouble(z);
      Polar p0 = new Polar();
      Polar p1 = new Polar();
      Polar p2 = new Polar();
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        // read polar of v0
        line = in.readLine().trim(); // polar value of v0
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP0, ",");            
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();                              
        p0.d = Double.parseDouble(x);
        p0.h = Double.parseDouble(y);
        p0.v = Double.parseDouble(z);

        // read polar of v1
        line = in.readLine().trim(); // polar value of v1
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP1, ",");
               // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p1.d = Double.parseDouble(x);
        p1.h = Double.parseDouble(y);
        p1.v = Double.parseDouble(z);
        // read polar of v2
        line = in.readLine().trim(); // polar value of v2
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")", parenOpenIdx+1);
        String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
        tok = new java.util.StringTokenizer(strP2, ",");
        // (6a) x
        x = tok.nextToken().trim();
        // (6b) y
        y = tok.nextToken().trim();
        // (6c) z
        z = tok.nextToken().trim();
        p2.d = Double.parseDouble(x);
        p2.h = Double.parseDouble(y);
        p2.v = Double.parseDouble(z);    
      }

      TriBlockObjSurface surface = new TriBlockObjSurface(surfaceID, surfaceName, activate, 
          objName, surfaceColor, v0, v1, v2, direction, distance);
      // Same order as the quad block: file polars first, then updateMicroSurfaces. With the option
      // off, no polar is set or recomputed here.
      if (SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ) {
        surface.setP0(p0); 
        surface.setP1(p1);
        surface.setP2(p2);
      }
      surface.updateMicroSurfaces();
      surface.setHasMirror(hasMirrorX);
      surface.setHasSymmetry(hasMirrorY);
      surface.setIsMirror(isMirrorX);
      surface.setIsSymmetry(isMirrorY);      
      surface.setCenterX(isCenterX);     
      surface.setCenterY(isCenterY);  
      surface.setSymmetry(sf);
      sf.setSymmetry(surface);
      obj.addSurface(surface); 
      readCount++;
      if (surface.hasMirror()) {
        readCount += Util.importObjSurfaceMirror(in, surface, obj); 
      }     
    }

    // Stays 0 when no branch matched the shape type.
    return readCount;
  }
}
