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
 * Reads surface records from a text stream and builds the matching
 * surface objects for their types.
 */
public class DesignRoomObjRUtil
{
    /**
     * Reads a mirror surface record, links it with the given surface and adds
     * it to the object. Returns the number of surfaces read.
     */
    public static int readSurfaceMirror(BufferedReader in, ObjSurface sf, Obj obj)
        throws Exception
    {
        // The record is strictly positional. Every readLine consumes exactly one line, and the key
        // before '=' is never checked. The reader and writer must therefore agree on line order,
        // the line count for each type and the READ_POLAR_COORD setting. A missing line makes
        // readLine return null, and trim then throws NullPointerException. A bad number throws
        // NumberFormatException. Either one propagates to the caller.
        int readCount = 0;
        String line;
        int equalIdx;
        int parenOpenIdx;
        int parenEndIdx;
        line = in.readLine().trim();    // objSurface
        line = in.readLine().trim();    // mirror ID
        // For a "key = value" line the value is everything after the first '=', trimmed, so "name
        // = a=b" yields "a=b". A line with no '=' gives -1 here, and the whole trimmed line
        // becomes the value.
        equalIdx = line.indexOf("=");
        String strID = line.substring(equalIdx + 1,
                                      line.length()).trim();
        // The ID must be a plain integer. "12" works, while "12.0" or an empty value throws
        // NumberFormatException.
        Integer objSurfaceID = new Integer(strID);
        line = in.readLine().trim();    // mirror name
        equalIdx = line.indexOf("=");
        String objSurfaceName = line.substring(equalIdx + 1,
                                               line.length()).trim();
        line = in.readLine().trim();    // isActivated
        equalIdx = line.indexOf("=");
        String strIsActivated = line.substring(equalIdx + 1,
                                               line.length()).trim();
        boolean activate = false;
        // Only "true", in any letter case, turns a flag on. "yes", "1" or a blank value all read
        // as false, and the same rule holds for every flag below.
        if(strIsActivated.equalsIgnoreCase("true")) {
            activate = true;
        }
        line = in.readLine().trim();    // object name
        equalIdx = line.indexOf("=");
        String objName = line.substring(equalIdx + 1,
                                        line.length()).trim();
        line = in.readLine().trim();    // object surface color r,g,b
        // The value is taken between the first '(' and the next ')'. If the line has no ')',
        // parenEndIdx is -1 and substring throws. If it has no '(', the search for ')' starts at
        // the beginning of the line.
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",
                                   parenOpenIdx + 1);
        String strColor = line.substring(parenOpenIdx + 1,
                                         parenEndIdx);
        // StringTokenizer drops empty tokens, so "(0.5,,0.2,0.1)" still yields three numbers.
        // Fewer than three tokens throws NoSuchElementException, and tokens past the third are
        // ignored. For example, "color = (1.0, 0.5, 0.0)" gives r 1.0, g 0.5 and b 0.0.
        StringTokenizer tok = new StringTokenizer(strColor, ",");
        String x = tok.nextToken().trim();
        String y = tok.nextToken().trim();
        String z = tok.nextToken().trim();
        Color3f objSurfaceColor = new Color3f();
        objSurfaceColor.x = Float.parseFloat(x);
        objSurfaceColor.y = Float.parseFloat(y);
        objSurfaceColor.z = Float.parseFloat(z);
        line = in.readLine().trim();    // has mirror X
        equalIdx = line.indexOf("=");
        String strHasMirrorX = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean hasMirrorX = false;
        if(strHasMirrorX.equalsIgnoreCase("true")) {
            hasMirrorX = true;
        }
        // The two Y flags are passed to setHasSymmetry and setIsSymmetry further down, not to the
        // mirror setters. The two X flags go to setHasMirror and setIsMirror.
        line = in.readLine().trim();    // has mirror Y
        equalIdx = line.indexOf("=");
        String strHasMirrorY = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean hasMirrorY = false;
        if(strHasMirrorY.equalsIgnoreCase("true")) {
            hasMirrorY = true;
        }
        line = in.readLine().trim();    // is mirror X
        equalIdx = line.indexOf("=");
        String strIsMirrorX = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean isMirrorX = false;
        if(strIsMirrorX.equalsIgnoreCase("true")) {
            isMirrorX = true;
        }
        line = in.readLine().trim();    // is mirror Y
        equalIdx = line.indexOf("=");
        String strIsMirrorY = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean isMirrorY = false;
        if(strIsMirrorY.equalsIgnoreCase("true")) {
            isMirrorY = true;
        }
        line = in.readLine().trim();    // is center X
        equalIdx = line.indexOf("=");
        String strIsCenterX = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean isCenterX = false;
        if(strIsCenterX.equalsIgnoreCase("true")) {
            isCenterX = true;
        }
        line = in.readLine().trim();    // is center Y
        equalIdx = line.indexOf("=");
        String strIsCenterY = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean isCenterY = false;
        if(strIsCenterY.equalsIgnoreCase("true")) {
            isCenterY = true;
        }
        // Type names compare case-insensitively. A type that matches no branch reads no further
        // lines and adds no surface. The method then returns 0 with the stream positioned just
        // after the type line.
        line = in.readLine().trim();    // object surface type
        equalIdx = line.indexOf("=");
        String objType = line.substring(equalIdx + 1,
                                        line.length()).trim();
        //--  object surface type may be Quad, Quad Block, Arc Quad, Arc Tri, Tri, Tri Block or Polygon.
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        // A Quad record has four vertex lines, four polar lines when READ_POLAR_COORD is set, and
        // then the linked-vertex section.
        if(objType.equalsIgnoreCase("Quad")) {

            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v3
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV3 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV3, ",");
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
            // Polar lines are in the stream only when READ_POLAR_COORD is set. When it is cleared,
            // no polar lines are read and updatePolar is called further down instead. A file
            // written under the other setting shifts every later line by four, so later fields
            // parse the wrong lines. The three tokens fill d, h and v in that order.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p3
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP3 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP3, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p3.d = Double.parseDouble(x);
                p3.h = Double.parseDouble(y);
                p3.v = Double.parseDouble(z);                
            }

            // This heading of the linked-vertex section is read and discarded. The section has
            // three groups of one line per vertex: object names, then surface IDs, then vertex
            // names. The second and third groups each follow a discarded header line. Every value
            // is read even for vertices that are not linked, so the record's line count stays
            // fixed.
            line = in.readLine().trim();    // linked vertex

            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v3 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV3 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v3 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV3 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v3 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV3 = line.substring(equalIdx + 1,
                                                   line.length()).trim();

            // Quad surfaces take only identity, activation, object name and color in the
            // constructor. Flags, vertices and polars are set afterwards.
            QuadObjSurface objSurface = new QuadObjSurface(objSurfaceID,
                objSurfaceName, activate, objName, objSurfaceColor);
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            // The pairing is set both ways: the new surface points to sf, and sf is pointed back
            // to the new surface.
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            objSurface.setV3(v3);
            // The read polars are used only when they were read. Otherwise updatePolar runs, and
            // it runs only after all four vertices have been set.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
                objSurface.setP3(p3);
            } else {
                objSurface.updatePolar();
            }

            // A vertex is linked only when its linkedVertex value is non-empty. The object and
            // surface values for that vertex are then used as well, and the surface value must
            // parse as an integer or new Integer throws. An empty linkedVertex skips the link even
            // if the other two values are filled.
            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }

            if(linkedVertexV3.length() > 0) {
                objSurface.linkVertex("V3", linkedObjV3,  new Integer(linkedSurfaceV3), linkedVertexV3);
            }
            // The surface is added only after every line of its record has been read. A record
            // that throws part way therefore leaves obj without it.
            obj.addSurface(objSurface);
            readCount ++;
            // When hasSymmetry reports true, a symmetry record follows directly in the same stream
            // and its count is added here. If that read fails, this surface is already in obj.
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if(objType.equalsIgnoreCase("Quad Block")) {
            // Block records carry a direction vector and a distance line before the vertices.
            // These go into the constructor together with the vertices instead of through setters.
            line = in.readLine().trim();    // direction
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strDir = line.substring(parenOpenIdx + 1,
                                           parenEndIdx);
            tok = new StringTokenizer(strDir, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            Vector3d direction = new Vector3d();
            direction.x = Double.parseDouble(x);
            direction.y = Double.parseDouble(y);
            direction.z = Double.parseDouble(z);
            // For example, "distance = 2.5" yields 2.5. A non-numeric value throws.
            line = in.readLine().trim();    // distance
            equalIdx = line.indexOf("=");
            String strDistance = line.substring(equalIdx + 1,
                                                line.length()).trim();
            double distance = Double.parseDouble(strDistance);
            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);

            line = in.readLine().trim();    // V3
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV3 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV3, ",");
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
            // Block records hold the same optional polar lines as Quad, read under the same flag.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p3
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP3 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP3, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p3.d = Double.parseDouble(x);
                p3.h = Double.parseDouble(y);
                p3.v = Double.parseDouble(z);                
            }

            // The linked-vertex section has the same layout as in a Quad record: four lines per
            // group.
            line = in.readLine().trim();    // linked vertex
            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v3 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV3 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v3 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV3 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // header line
            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v3 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV3 = line.substring(equalIdx + 1,
                                                   line.length()).trim();

            QuadBlockObjSurface objSurface = new QuadBlockObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor, v0, v1, v2, v3, direction,
                distance);
            // Polars read from the stream are applied before updateMicroSurfaces is called.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
                objSurface.setP3(p3);
            }
            objSurface.updateMicroSurfaces();
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);

            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }

            if(linkedVertexV3.length() > 0) {
                objSurface.linkVertex("V3", linkedObjV3,  new Integer(linkedSurfaceV3), linkedVertexV3);
            }
            obj.addSurface(objSurface);
            readCount ++;
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if(objType.equalsIgnoreCase("Arc Quad")) {
            // An Arc Quad record has four vertex lines, the optional arcZ1 and arcZ2 lines, two
            // radius lines, optional polar lines and then the linked-vertex section.
            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v3
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV3 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v3.x = Double.parseDouble(x);
            v3.y = Double.parseDouble(y);
            v3.z = Double.parseDouble(z);

            // The arcZ lines are optional. If this trimmed line does not start with "arcZ1"
            // (case-sensitive), it is taken as the arcRadius1 line and both arcZ values stay 0.0.
            // When arcZ1 is present, the next line is taken as arcZ2 without checking its key.
            line = in.readLine().trim();    // arcZ1, or arcRadius1 when arcZ values are absent
            double arcZ1 = 0.0;
            double arcZ2 = 0.0;
            if (line.startsWith("arcZ1")) {
                equalIdx = line.indexOf("=");
                String strArcZ1 = line.substring(equalIdx + 1,
                                       line.length()).trim();
                // An unparsable arcZ value is swallowed and leaves 0.0, so "arcZ1 = x" reads as
                // 0.0. A bad arc radius below, by contrast, throws.
                try {
                    arcZ1 = Double.parseDouble(strArcZ1);
                } catch (Exception exc) {}
                line = in.readLine().trim();    // arcZ2
                equalIdx = line.indexOf("=");
                String strArcZ2 = line.substring(equalIdx + 1,
                                       line.length()).trim();
                try {
                    arcZ2 = Double.parseDouble(strArcZ2);
                } catch (Exception exc) {}
                line = in.readLine().trim();    // arcRadius1
            }
            equalIdx = line.indexOf("=");
            String strArcR1 = line.substring(equalIdx + 1,
                                           line.length()).trim();
            // The radius is required; a non-numeric value throws NumberFormatException.
            double arcRadius1 = Double.parseDouble(strArcR1);
            line = in.readLine().trim();    // arcRadius2
            equalIdx = line.indexOf("=");
            String strArcR2 = line.substring(equalIdx + 1,
                                           line.length()).trim();
            double arcRadius2 = Double.parseDouble(strArcR2);
            
            Polar p0 = new Polar();
            Polar p1 = new Polar();
            Polar p2 = new Polar();
            Polar p3 = new Polar();
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p3
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP3 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP3, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p3.d = Double.parseDouble(x);
                p3.h = Double.parseDouble(y);
                p3.v = Double.parseDouble(z);                
            }


            line = in.readLine().trim();    // linked vertex
            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // v3 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV3 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v3 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV3 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v3 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV3 = line.substring(equalIdx + 1, line.length()).trim();
            
            ArcQuadObjSurface objSurface = new ArcQuadObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor);
            objSurface.setArcZ1(new Double(arcZ1));
            objSurface.setArcZ2(new Double(arcZ2));
            objSurface.setArcRadius1(new Double(arcRadius1));
            objSurface.setArcRadius2(new Double(arcRadius2));
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            objSurface.setV3(v3);
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
                objSurface.setP3(p3);
            } else {
                objSurface.updatePolar();
            }

            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }

            if(linkedVertexV3.length() > 0) {
                objSurface.linkVertex("V3", linkedObjV3,  new Integer(linkedSurfaceV3), linkedVertexV3);
            }
            obj.addSurface(objSurface);
            readCount ++;
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if (objType.equalsIgnoreCase("Arc Tri")) {
            // An Arc Tri record has three vertex lines, an optional arcZ line, one radius line,
            // three optional polar lines, and three lines per link group.
            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);

            // A line starting with "arcZ" holds arcZ. Any other line is already the arcRadius
            // line, and arcZ stays 0.0. For example, "arcRadius = 3.0" as the first line gives
            // arcZ 0.0 and arcRadius 3.0.
            line = in.readLine().trim();    // arcZ, or arcRadius when arcZ is absent
            double arcZ = 0.0;
            if (line.startsWith("arcZ")) {
                equalIdx = line.indexOf("=");
                String strArcZ = line.substring(equalIdx + 1,
                                       line.length()).trim();
                try {
                    arcZ = Double.parseDouble(strArcZ);
                } catch (Exception exc) {}
                line = in.readLine().trim();    // arcRadius
            }
            equalIdx = line.indexOf("=");
            String strArcRadius = line.substring(equalIdx + 1,
                                           line.length()).trim();
            double arcRadius = Double.parseDouble(strArcRadius);
            
            Polar p0 = new Polar();
            Polar p1 = new Polar();
            Polar p2 = new Polar();
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);
            }

            // Each link group here holds three lines, one per vertex, not four.
            line = in.readLine().trim();    // linked vertex
            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1, line.length()).trim();
            
            ArcTriObjSurface objSurface = new ArcTriObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor);
            objSurface.setArcZ(new Double(arcZ));
            objSurface.setArcRadius(new Double(arcRadius));
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
            } else {
                objSurface.updatePolar();
            }

            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }
            obj.addSurface(objSurface);
            readCount ++;
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if(objType.equalsIgnoreCase("Tri")) {
            // A Tri record follows the Quad layout with three vertices, three polar lines and
            // three lines per link group.
            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);
            
            Polar p0 = new Polar();
            Polar p1 = new Polar();
            Polar p2 = new Polar();
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);
            }

            line = in.readLine().trim();    // linked vertex
            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1, line.length()).trim();
            
            TriObjSurface objSurface = new TriObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor);
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
            } else {
                objSurface.updatePolar();
            }

            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }
            obj.addSurface(objSurface);
            readCount ++;
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if(objType.equalsIgnoreCase("Tri Block")) {
            // A Tri Block record follows the Quad Block layout with three vertices, three polar
            // lines and three lines per link group.
            line = in.readLine().trim();    // direction
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strDir = line.substring(parenOpenIdx + 1,
                                           parenEndIdx);
            tok = new StringTokenizer(strDir, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            Vector3d direction = new Vector3d();
            direction.x = Double.parseDouble(x);
            direction.y = Double.parseDouble(y);
            direction.z = Double.parseDouble(z);
            line = in.readLine().trim();    // distance
            equalIdx = line.indexOf("=");
            String strDistance = line.substring(equalIdx + 1,
                                                line.length()).trim();
            double distance = Double.parseDouble(strDistance);
            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);
            
            Polar p0 = new Polar();
            Polar p1 = new Polar();
            Polar p2 = new Polar();
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);
            }

            line = in.readLine().trim();    // linked vertex
            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1, line.length()).trim();
            
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1, line.length()).trim();
            
            TriBlockObjSurface objSurface = new TriBlockObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor, v0, v1, v2, direction, distance);
            // As with Quad Block, the read polars are applied before updateMicroSurfaces.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
            }
            objSurface.updateMicroSurfaces();
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);

            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }

            obj.addSurface(objSurface);
            readCount ++;
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if (objType.equalsIgnoreCase("Polygon")) {
            // numVertices decides how many vertex lines follow and, with READ_POLAR_COORD set, how
            // many polar lines. Zero or a negative value reads no vertex lines and produces empty
            // lists. A polygon record has no linked-vertex section.
            line = in.readLine().trim(); // numVertices
            equalIdx = line.indexOf("=");
            String strNumVertices = line.substring(equalIdx + 1,
                                                line.length()).trim();
            int numVertices = Integer.parseInt(strNumVertices);
            List<Point3d> vertices = new ArrayList<Point3d>();
            for (int i = 0; i < numVertices; i++) {
                line = in.readLine().trim();    // v
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                           parenOpenIdx + 1);
                String strV = line.substring(parenOpenIdx + 1,
                                             parenEndIdx);
                tok = new StringTokenizer(strV, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                Point3d v = new Point3d();
                v.x = Double.parseDouble(x);
                v.y = Double.parseDouble(y);
                v.z = Double.parseDouble(z);
                vertices.add(v);
            }
            
            List<Polar> polars = new ArrayList<Polar>();
            if (SurfaceEditOption.READ_POLAR_COORD) {
                // Polar lines come after all vertex lines, not interleaved with them. With
                // numVertices 3 the stream holds three vertex lines, then three polar lines.
                for (int i = 0; i < numVertices; i++) {
                    line = in.readLine().trim();    // p
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",
                                            parenOpenIdx + 1);
                    String strV = line.substring(parenOpenIdx + 1,
                                                parenEndIdx);
                    tok = new StringTokenizer(strV, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();
                    Polar p = new Polar();
                    p.d = Double.parseDouble(x);
                    p.h = Double.parseDouble(y);
                    p.v = Double.parseDouble(z);
                    polars.add(p);
                }
            } else {
                // With the flag cleared, each polar comes from PolarUtil.getPolar on the vertex at
                // the same index, so both lists have numVertices entries in matching order.
                for (int j = 0; j < numVertices; j++) {
                    Point3d vertex = vertices.get(j);
                    Polar polar = PolarUtil.getPolar(vertex);
                    polars.add(polar);
                }
            }

            // Vertices and polars go into the constructor as two lists of equal length in matching
            // order.
            PolygonObjSurface objSurface = new PolygonObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor, vertices, polars);
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);
            obj.addSurface(objSurface);
            readCount ++;
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        }
        // The count covers this surface plus any symmetry surfaces read after it. A result of 0
        // means the type matched no branch.
        return readCount;
    }
}
