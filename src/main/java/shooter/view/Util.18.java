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
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Static helpers for the view. Here they read surface definitions from a line-based text stream
 * into an Obj.
 */
public class Util {

    /**
     * Reads numObjSurfaces surface records from in, one field per line, builds the surface type
     * named in each record and adds it to obj in file order. Every record has this layout: one
     * line that is skipped, then id, name, activate, color, hasMirrorX, hasMirrorY, isMirrorX,
     * isMirrorY, isCenterX, isCenterY and type, followed by a body that depends on the type. A
     * missing delimiter, too few values or a number that does not parse ends the whole import with
     * an exception. So does reading past the end of the stream, because the null from readLine
     * fails at trim(). Surfaces added before the failure stay in obj.
     */
    public static void importObjSurfaces(BufferedReader in,int numObjSurfaces,Obj obj) throws Exception {
        // The loop stops once i reaches numObjSurfaces. i also grows inside the body through the
        // mirror and symmetry imports, so fewer top-level records than numObjSurfaces may be read.
        for(int i=0;i<numObjSurfaces;i++) {
            // ObjSurface id
            String line = in.readLine().trim();
            line = in.readLine().trim();
            // The value is everything after the first '=', trimmed. For example, "id = 7" gives
            // "7". If the line has no '=', indexOf returns -1 and the whole line becomes the
            // value.
            int equalIdx = line.indexOf("=");
            String strID = line.substring(equalIdx+1,line.length()).trim();
            // A value that is not an integer throws NumberFormatException and ends the import.
            Integer surfaceID = new Integer(strID);
            // ObjSurface name
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String surfaceName = line.substring(equalIdx+1,line.length()).trim();
            // Obj name
            String objName = obj.getName();
            // activate
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsActivated = line.substring(equalIdx+1,line.length()).trim();
            boolean activate = false;
            // Only "true", in any letter case, sets the flag. An empty value, "yes" or "1" all
            // read as false without error.
            if( strIsActivated.equalsIgnoreCase("true") ) {
                activate = true;
            }
            // surfaceColor
            line = in.readLine().trim();
            // The values are the text between the first '(' and the next ')', split on commas and
            // trimmed. For example, "(1.0, 0.5, 0.25)" gives 1.0, 0.5 and 0.25. Fewer than three
            // values throws NoSuchElementException, and values after the third are ignored. A
            // missing ')' makes substring throw.
            int parenOpenIdx = line.indexOf("(");
            int parenEndIdx = line.indexOf(")",parenOpenIdx+1);
            String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
            StringTokenizer tok = new StringTokenizer(strColor,",");
            String x = tok.nextToken().trim();
            String y = tok.nextToken().trim();
            String z = tok.nextToken().trim();
            Color3f surfaceColor = new Color3f();
            // The components are stored exactly as parsed, with no clamping to any range.
            surfaceColor.x = Float.parseFloat(x);
            surfaceColor.y = Float.parseFloat(y);
            surfaceColor.z = Float.parseFloat(z);
            // hasMirrorX
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strHasMirrorX = line.substring(equalIdx+1,line.length()).trim();
            boolean hasMirrorX = false;
            if( strHasMirrorX.equalsIgnoreCase("true") ) {
                hasMirrorX = true;
            }
            // hasMirrorY
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strHasMirrorY = line.substring(equalIdx+1,line.length()).trim();
            boolean hasMirrorY = false;
            if( strHasMirrorY.equalsIgnoreCase("true") ) {
                hasMirrorY = true;
            }
            // isMirrorX
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsMirrorX = line.substring(equalIdx+1,line.length()).trim();
            boolean isMirrorX = false;
            if( strIsMirrorX.equalsIgnoreCase("true") ) {
                isMirrorX = true;
            }
            // isMirrorY
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsMirrorY = line.substring(equalIdx+1,line.length()).trim();
            boolean isMirrorY = false;
            if( strIsMirrorY.equalsIgnoreCase("true") ) {
                isMirrorY = true;
            }
            // isCenterX
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsCenterX = line.substring(equalIdx+1,line.length()).trim();
            boolean isCenterX = false;
            if( strIsCenterX.equalsIgnoreCase("true") ) {
                isCenterX = true;
            }
            // isCenterY
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsCenterY = line.substring(equalIdx+1,line.length()).trim();
            boolean isCenterY = false;
            if( strIsCenterY.equalsIgnoreCase("true") ) {
                isCenterY = true;
            }


            // read objectType such as Polygon/Block
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            // The type has to match one of the branch names in full, ignoring case. "Quad" and
            // "Quad Block" cannot be confused because this is not a prefix test. For an unknown
            // type no body lines are read and no surface is added, but i still advances and the
            // next record starts on the following line.
            String objType = line.substring(equalIdx+1,line.length()).trim();

            // New points are made for every record, so no two surfaces receive the same vertex
            // objects from this method.
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            // Polygon //
            if( objType.equalsIgnoreCase("Polygon") ) {
                // read numVertices
                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strNumVertices = line.substring(equalIdx+1,line.length()).trim();
                // With a count of 0 or less, no vertex or polar lines are read and the surface
                // gets empty lists.
                int numVertices = Integer.parseInt(strNumVertices);
                // read each vertex
                List<Point3d> vertices = new ArrayList<Point3d>();
                List<Polar> polars = new ArrayList<Polar>();

                // All numVertices vertex lines come first. The polar lines, when present, follow
                // as a separate block.
                for(int j=0;j<numVertices;j++) {
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strV = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strV,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    Point3d vertex = new Point3d();
                    vertex.x = Double.parseDouble(x);
                    vertex.y = Double.parseDouble(y);
                    vertex.z = Double.parseDouble(z);
                    vertices.add(vertex);
                }
                // read each polar
                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    for(int j=0;j<numVertices;j++) {
                        line = in.readLine().trim();
                        parenOpenIdx = line.indexOf("(");
                        parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                        String strP = line.substring(parenOpenIdx+1, parenEndIdx);
                        tok = new StringTokenizer(strP,",");
                        x = tok.nextToken().trim();
                        y = tok.nextToken().trim();
                        z = tok.nextToken().trim();
                        Polar polar = new Polar();
                        polar.d = Double.parseDouble(x);
                        polar.h = Double.parseDouble(y);
                        polar.v = Double.parseDouble(z);
                        polars.add(polar);
                    }
                }
                else {
                    // When the file carries no polars, one polar is derived per vertex through
                    // PolarUtil. This keeps both lists the same length and in the same order.
                    for(int j=0;j<numVertices;j++) {
                        Point3d vertex = vertices.get(j);
                        Polar polar = PolarUtil.getPolar(vertex);
                        polars.add(polar);
                    }
                }

                PolygonObjSurface surface = new PolygonObjSurface(surfaceID,surfaceName,
                    activate,objName,surfaceColor,vertices,polars);
                // The X flags go to the mirror setters and the Y flags go to the symmetry setters.
                // Keep these setters ahead of the hasMirror() and hasSymmetry() checks below,
                // because those checks decide whether more lines are consumed for this record.
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);
                obj.addSurface(surface);
                // Mirror import runs before symmetry import. Both read from the same stream, so
                // their order has to match the order of the lines in the file.
                if( surface.hasMirror() ) {
                    // The return value is added to i, so numObjSurfaces has to include whatever
                    // this call accounts for. For example, with numObjSurfaces = 3 and a return of
                    // 1 on the first record, i goes to 1, the loop's i++ makes it 2, and only one
                    // more record is read from the top of the loop.
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }
            // Quad //
            else if( objType.equalsIgnoreCase("Quad") ) {
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);
                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);
                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);
                // v3
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV3,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v3.x = Double.parseDouble(x);
                v3.y = Double.parseDouble(y);
                v3.z = Double.parseDouble(z);

                // These are always created, but they are filled and passed to the surface only
                // when polar lines are read.
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();
                Polar p3 = new Polar();
                // polars
                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                    // read p3 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP3,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p3.d = Double.parseDouble(x);
                    p3.h = Double.parseDouble(y);
                    p3.v = Double.parseDouble(z);
                }

                QuadObjSurface surface = new QuadObjSurface(surfaceID,surfaceName,
                    activate,objName, surfaceColor);
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);

                surface.setV0(v0);
                surface.setV1(v1);
                surface.setV2(v2);
                surface.setV3(v3);

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                    surface.setP3(p3);
                }
                else {
                    // The file has no polars here, so they are left to updatePolar. It runs after
                    // setV0 to setV3.
                    surface.updatePolar();
                }

                obj.addSurface(surface);

                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }

            // Quad Block //
            else if( objType.equalsIgnoreCase("Quad Block") ) {
                // A block body starts with the direction line and the distance line. The vertices
                // come after them, which differs from the Quad layout.
                Vector3d direction = new Vector3d();
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strDir = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strDir,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                direction.x = Double.parseDouble(x);
                direction.y = Double.parseDouble(y);
                direction.z = Double.parseDouble(z);
                // distance
                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strDistance = line.substring(equalIdx+1,line.length()).trim();
                // The distance is parsed with no guard, so a bad value throws
                // NumberFormatException.
                double distance = Double.parseDouble(strDistance);
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);

                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);

                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);

                // v3
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV3,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v3.x = Double.parseDouble(x);
                v3.y = Double.parseDouble(y);
                v3.z = Double.parseDouble(z);

                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();
                Polar p3 = new Polar();
                // polars
                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                    // read p3 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP3,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p3.d = Double.parseDouble(x);
                    p3.h = Double.parseDouble(y);
                    p3.v = Double.parseDouble(z);
                }

                QuadBlockObjSurface surface = new QuadBlockObjSurface(
                    surfaceID,surfaceName,
                    activate,objName, surfaceColor,
                    v0,v1,v2,v3,
                    direction,
                    distance
                );

                // Polars are set only when they were read. This branch has no else.
                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                    surface.setP3(p3);
                }

                // This runs after the constructor has the vertices, direction and distance, and
                // after any polars are set. The flag setters follow it.
                surface.updateMicroSurfaces();
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);
                obj.addSurface(surface);
                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }


            // arcQuad
            else if( objType.equalsIgnoreCase("Arc Quad") ) {
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);

                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);

                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);

                // v3
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV3,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v3.x = Double.parseDouble(x);
                v3.y = Double.parseDouble(y);
                v3.z = Double.parseDouble(z);


                // arcZ1
                double arcZ1 = 0.0d;
                double arcZ2 = 0.0d;
                line = in.readLine().trim();
                // The arcZ1 and arcZ2 lines are optional. The check is case-sensitive and matches
                // only the start of the line. If it fails, the line already in hand is kept and
                // parsed below as arcRadius1, so no line is lost.
                if( line.startsWith("arcZ1") ) {
                    equalIdx = line.indexOf("=");
                    String strArcZ1 = line.substring(equalIdx+1,line.length()).trim();
                    // A bad arcZ1 value is dropped without error and arcZ1 stays 0.0. The radius
                    // lines below have no such guard.
                    try {
                        arcZ1 = Double.parseDouble(strArcZ1);
                    } catch( Exception exc ) {
                    }
                    // arcZ2
                    line = in.readLine().trim();
                    // This line is taken as arcZ2 without checking its name. Once arcZ1 is
                    // present, arcZ2 must follow it directly.
                    equalIdx = line.indexOf("=");
                    String strArcZ2 = line.substring(equalIdx+1,line.length()).trim();
                    try {
                        arcZ2 = Double.parseDouble(strArcZ2);
                    } catch( Exception exc ) {
                    }
                    // After the two arcZ lines, this reads the arcRadius1 line so that both paths
                    // reach the parse below with that line in hand.
                    line = in.readLine().trim();
                }
                // arcRadius1
                equalIdx = line.indexOf("=");
                String strArcR1 = line.substring(equalIdx+1,line.length()).trim();
                // Depending on the check above, this line is either the first one after v3 or the
                // one after arcZ2. A value that does not parse throws NumberFormatException.
                double arcRadius1 = Double.parseDouble(strArcR1);

                // arcRadius2
                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strArcR2 = line.substring(equalIdx+1,line.length()).trim();
                double arcRadius2 = Double.parseDouble(strArcR2);
        
                // The four polar lines, when present, come after both radius lines.
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();
                Polar p3 = new Polar();

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                    // read p3 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP3,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p3.d = Double.parseDouble(x);
                    p3.h = Double.parseDouble(y);
                    p3.v = Double.parseDouble(z);
                }

                ArcQuadObjSurface surface = new ArcQuadObjSurface(surfaceID,surfaceName,
                        activate,objName,surfaceColor);
                // arcZ1 and arcZ2 are 0.0 when their lines were absent or did not parse.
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
                surface.setV0(v0);
                surface.setV1(v1);
                surface.setV2(v2);
                surface.setV3(v3);

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                    surface.setP3(p3);
                }
                else {
                    // The file has no polars here, so they are left to updatePolar. It runs after
                    // setV0 to setV3.
                    surface.updatePolar();
                }

                obj.addSurface(surface);

                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }

            // Arc Tri
            else if( objType.equalsIgnoreCase("Arc Tri") ) {
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);

                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);

                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);
                // arcZ
                double arcZ = 0.0d;
                line = in.readLine().trim();
                // This is a prefix test, so any line starting with "arcZ" is read as the arcZ
                // value. If the check fails, that same line is used as arcRadius below.
                if( line.startsWith("arcZ") ) {
                    equalIdx = line.indexOf("=");
                    String strArcZ = line.substring(equalIdx+1,line.length()).trim();
                    try {
                        // A bad arcZ value is dropped without error and arcZ stays 0.0.
                        arcZ = Double.parseDouble(strArcZ);
                    } catch( Exception exc ) {
                    }
                    line = in.readLine().trim();
                }
                // arcRadius
                equalIdx = line.indexOf("=");
                String strArcRadius = line.substring(equalIdx+1,line.length()).trim();
                // A value that does not parse throws NumberFormatException. Unlike arcZ, the
                // radius is not optional.
                double arcRadius = Double.parseDouble(strArcRadius);

                // Only three polars for a triangle. The lines, when present, follow the arcRadius
                // line.
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                }

                ArcTriObjSurface surface = new ArcTriObjSurface(surfaceID,surfaceName,
                        activate,objName,surfaceColor);
                // arcZ is 0.0 when its line was absent or did not parse.
                surface.setArcZ(new Double(arcZ));
                surface.setArcRadius(new Double(arcRadius));
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);
                surface.setV0(v0);
                surface.setV1(v1);
                surface.setV2(v2);

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                }
                else {
                    // The file has no polars here, so they are left to updatePolar. It runs after
                    // setV0 to setV2.
                    surface.updatePolar();
                }

                obj.addSurface(surface);

                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }

            // Tri //
            else if( objType.equalsIgnoreCase("Tri") ) {
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);

                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);

                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);

                // Only three polars for a triangle. They are filled and passed on only when polar
                // lines are read.
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                }

                TriObjSurface surface = new TriObjSurface(surfaceID,surfaceName,
                        activate,objName,surfaceColor);
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);
                surface.setV0(v0);
                surface.setV1(v1);
                surface.setV2(v2);

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                }
                else {
                    // The file has no polars here, so they are left to updatePolar. It runs after
                    // setV0 to setV2.
                    surface.updatePolar();
                }

                obj.addSurface(surface);

                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }

            // Tri Block//
            else if( objType.equalsIgnoreCase("Tri Block") ) {
                // A Tri Block body starts with the direction line and the distance line, followed
                // by three vertex lines.
                Vector3d direction = new Vector3d();
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strDir = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strDir,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                direction.x = Double.parseDouble(x);
                direction.y = Double.parseDouble(y);
                direction.z = Double.parseDouble(z);
                // distance
                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strDistance = line.substring(equalIdx+1,line.length()).trim();
                // The distance is parsed with no guard, so a bad value throws
                // NumberFormatException.
                double distance = Double.parseDouble(strDistance);
                // v0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV0,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v0.x = Double.parseDouble(x);
                v0.y = Double.parseDouble(y);
                v0.z = Double.parseDouble(z);

                // v1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV1,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v1.x = Double.parseDouble(x);
                v1.y = Double.parseDouble(y);
                v1.z = Double.parseDouble(z);

                // v2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
                tok = new StringTokenizer(strV2,",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                v2.x = Double.parseDouble(x);
                v2.y = Double.parseDouble(y);
                v2.z = Double.parseDouble(z);

                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();

                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    // read p0 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP0,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p0.d = Double.parseDouble(x);
                    p0.h = Double.parseDouble(y);
                    p0.v = Double.parseDouble(z);
                    // read p1 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP1,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p1.d = Double.parseDouble(x);
                    p1.h = Double.parseDouble(y);
                    p1.v = Double.parseDouble(z);
                    // read p2 
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",parenOpenIdx+1);
                    String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
                    tok = new StringTokenizer(strP2,",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    p2.d = Double.parseDouble(x);
                    p2.h = Double.parseDouble(y);
                    p2.v = Double.parseDouble(z);
                }

                TriBlockObjSurface surface = new TriBlockObjSurface(
                    surfaceID,surfaceName,
                    activate,objName, surfaceColor,
                    v0,v1,v2,
                    direction,
                    distance
                );

                // Polars are set only when they were read. This branch has no else.
                if( SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ ) {
                    surface.setP0(p0);
                    surface.setP1(p1);
                    surface.setP2(p2);
                }

                // This runs after the constructor has the vertices, direction and distance, and
                // after any polars are set. The flag setters follow it.
                surface.updateMicroSurfaces();
                surface.setHasMirror(hasMirrorX);
                surface.setHasSymmetry(hasMirrorY);
                surface.setIsMirror(isMirrorX);
                surface.setIsSymmetry(isMirrorY);
                surface.setCenterX(isCenterX);
                surface.setCenterY(isCenterY);

                obj.addSurface(surface);

                if( surface.hasMirror() ) {
                    i+=importObjSurfaceMirror(in, surface, obj);
                }
                if( surface.hasSymmetry() ) {
                    i+=importObjSurfaceSymmetry(in, surface, obj);
                }
            }
        }
    }

}
