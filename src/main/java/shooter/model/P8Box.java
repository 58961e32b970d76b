/*
 * Loads the geometry of the P8 box from the class-path resource P8Faces into two shared static
 * lists. Seven-vertex faces go into polyFaces and four-vertex faces go into quadFaces.
 * initP8BoxFaces reads the resource line by line. Each recognised heading fixes how many of the
 * lines after it are vertex lines, and each of those yields one Point3d from its first
 * parenthesised triple. The lists hold nothing until initP8BoxFaces runs, and being public and
 * static, they are shared by every reader.
 */
package shooter.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;

/**
 *Represents a P8 box
 *
 */
public class P8Box{

    /**Polygon faces*/
    public static List<Point3d[]> polyFaces=new ArrayList<Point3d[]>();
    /**Quadrilateral faces*/
    public static List<Point3d[]> quadFaces=new ArrayList<Point3d[]>();
    /**P8 box instance*/
    private static P8Box p8Box=new P8Box();

    /**
     * Reads the P8 box vertices from the P8Faces resource and creates the P8 box faces
     */
    public static void initP8BoxFaces(){
        // A malformed vertex line (too few comma-separated values, no ')' or a non-numeric
        // coordinate) throws, and the catch ends the load with whatever faces were already added
        // left in place.
        try{
            // The p8Box instance only supplies its Class here; a bare resource name is resolved
            // relative to the shooter.model package, so P8Faces must be found next to P8Box on the
            // class path.
            InputStream iStream=p8Box.getClass().getResourceAsStream("P8Faces");
            // Decoding uses the platform default charset; the loop stops when readLine returns
            // null at end of stream.
            BufferedReader in=new BufferedReader(new InputStreamReader(iStream));
            String line=in.readLine();
            while (line!=null){
                // Trimming before the case-insensitive comparison lets headings carry surrounding
                // spaces or any letter case.
                line=line.trim();
                // These four headings each announce exactly seven vertex lines, which differs from
                // the eight read for the P15 box; the branch consumes those lines, so the loop
                // never examines them as headings.
                if(line.equalsIgnoreCase("Top Face") || line.equalsIgnoreCase("Top Front Arc") || line.equalsIgnoreCase("Bottom Face") || line.equalsIgnoreCase("Bottom Front Arc")){
                    Point3d v0=new Point3d();
                    Point3d v1=new Point3d();
                    Point3d v2=new Point3d();
                    Point3d v3=new Point3d();
                    Point3d v4=new Point3d();
                    Point3d v5=new Point3d();
                    Point3d v6=new Point3d();

                    // For a line such as 'P3 ( 0, 4.25 ,-1 )' the '(' is at index 3, the text
                    // before the following ')' is ' 0, 4.25 ,-1 ', and after splitting on commas
                    // and trimming each token the vertex is (0.0, 4.25, -1.0). Anything outside
                    // the first pair of parentheses is ignored, as is any fourth value.
                    line=in.readLine().trim();
                    int parenOpenIdx=line.indexOf("(");
                    int parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV0=line.substring(parenOpenIdx+1, parenEndIdx);
                    StringTokenizer tok=new StringTokenizer(strV0,",");
                    String x=tok.nextToken().trim();
                    String y=tok.nextToken().trim();
                    String z=tok.nextToken().trim();
                    v0.x=Double.parseDouble(x);
                    v0.y=Double.parseDouble(y);
                    v0.z=Double.parseDouble(z);

                    // The remaining six blocks parse v1 through v6 the same way; should the
                    // resource end early, readLine returns null, trim throws and the catch ends
                    // the load.
                    line=in.readLine().trim();
                    parenOpenIdx=line.indexOf("(");
                    parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV1=line.substring(parenOpenIdx+1, parenEndIdx);
                    tok=new StringTokenizer(strV1,",");
                    x=tok.nextToken().trim();
                    y=tok.nextToken().trim();
                    z=tok.nextToken().trim();
                    v1.x=Double.parseDouble(x);
                    v1.y=Double.parseDouble(y);
                    v1.z=Double.parseDouble(z);

                    line=in.readLine().trim();
                    parenOpenIdx=line.indexOf("(");
                    parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV2=line.substring(parenOpenIdx+1, parenEndIdx);
                    tok=new StringTokenizer(strV2,",");
                    x=tok.nextToken().trim();
                    y=tok.nextToken().trim();
                    z=tok.nextToken().trim();
                    v2.x=Double.parseDouble(x);
                    v2.y=Double.parseDouble(y);
                    v2.z=Double.parseDouble(z);

                    line=in.readLine().trim();
                    parenOpenIdx=line.indexOf("(");
                    parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV3=line.substring(parenOpenIdx+1, parenEndIdx);
                    tok=new StringTokenizer(strV3,",");
                    x=tok.nextToken().trim();
                    y=tok.nextToken().trim();
                    z=tok.nextToken().trim();
                    v3.x=Double.parseDouble(x);
                    v3.y=Double.parseDouble(y);
                    v3.z=Double.parseDouble(z);

                    line=in.readLine().trim();
                    parenOpenIdx=line.indexOf("(");
                    parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV4=line.substring(parenOpenIdx+1, parenEndIdx);
                    tok=new StringTokenizer(strV4,",");
                    x=tok.nextToken().trim();
                    y=tok.nextToken().trim();
                    z=tok.nextToken().trim();
                    v4.x=Double.parseDouble(x);
                    v4.y=Double.parseDouble(y);
                    v4.z=Double.parseDouble(z);

                    line=in.readLine().trim();
                    parenOpenIdx=line.indexOf("(");
                    parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV5=line.substring(parenOpenIdx+1, parenEndIdx);
                    tok=new StringTokenizer(strV5,",");
                    x=tok.nextToken().trim();
                    y=tok.nextToken().trim();
                    z=tok.nextToken().trim();
                    v5.x=Double.parseDouble(x);
                    v5.y=Double.parseDouble(y);
                    v5.z=Double.parseDouble(z);

                    line=in.readLine().trim();
                    parenOpenIdx=line.indexOf("(");
                    parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV6=line.substring(parenOpenIdx+1, parenEndIdx);
                    tok=new StringTokenizer(strV6,",");
                    x=tok.nextToken().trim();
                    y=tok.nextToken().trim();
                    z=tok.nextToken().trim();
                    v6.x=Double.parseDouble(x);
                    v6.y=Double.parseDouble(y);
                    v6.z=Double.parseDouble(z);

                    // Slots follow the file order, from index 0 for the first line after the
                    // heading to index 6 for the seventh.
                    Point3d polygonFace[]=new Point3d[7];
                    polygonFace[0]=v0;
                    polygonFace[1]=v1;
                    polygonFace[2]=v2;
                    polygonFace[3]=v3;
                    polygonFace[4]=v4;
                    polygonFace[5]=v5;
                    polygonFace[6]=v6;
                    // Nothing in this class clears polyFaces or quadFaces, so calling
                    // initP8BoxFaces again appends every face a second time.
                    polyFaces.add(polygonFace);

                }
                else if(line.equalsIgnoreCase("Side Faces") || line.equalsIgnoreCase("Front Face 1") || line.equalsIgnoreCase("Front Face 2") || line.equalsIgnoreCase("Front Face 3")){
                    // Side and front headings announce four vertex lines in the same '(x, y, z)'
                    // form, parsed exactly as in the branch above.
                    Point3d v0=new Point3d();
                    Point3d v1=new Point3d();
                    Point3d v2=new Point3d();
                    Point3d v3=new Point3d();

                    line=in.readLine().trim();
                    int parenOpenIdx=line.indexOf("(");
                    int parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV0=line.substring(parenOpenIdx+1, parenEndIdx);
                    StringTokenizer tok=new StringTokenizer(strV0,",");
                    String x=tok.nextToken().trim();
                    String y=tok.nextToken().trim();
                    String z=tok.nextToken().trim();
                    v0.x=Double.parseDouble(x);
                    v0.y=Double.parseDouble(y);
                    v0.z=Double.parseDouble(z);

                    line=in.readLine().trim();
                    parenOpenIdx=line.indexOf("(");
                    parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV1=line.substring(parenOpenIdx+1, parenEndIdx);
                    tok=new StringTokenizer(strV1,",");
                    x=tok.nextToken().trim();
                    y=tok.nextToken().trim();
                    z=tok.nextToken().trim();
                    v1.x=Double.parseDouble(x);
                    v1.y=Double.parseDouble(y);
                    v1.z=Double.parseDouble(z);

                    line=in.readLine().trim();
                    parenOpenIdx=line.indexOf("(");
                    parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV2=line.substring(parenOpenIdx+1, parenEndIdx);
                    tok=new StringTokenizer(strV2,",");
                    x=tok.nextToken().trim();
                    y=tok.nextToken().trim();
                    z=tok.nextToken().trim();
                    v2.x=Double.parseDouble(x);
                    v2.y=Double.parseDouble(y);
                    v2.z=Double.parseDouble(z);

                    line=in.readLine().trim();
                    parenOpenIdx=line.indexOf("(");
                    parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV3=line.substring(parenOpenIdx+1, parenEndIdx);
                    tok=new StringTokenizer(strV3,",");
                    x=tok.nextToken().trim();
                    y=tok.nextToken().trim();
                    z=tok.nextToken().trim();
                    v3.x=Double.parseDouble(x);
                    v3.y=Double.parseDouble(y);
                    v3.z=Double.parseDouble(z);

                    // The four vertices stay in file order, with the first line after the heading
                    // at index 0.
                    Point3d quadFace[]=new Point3d[4];
                    quadFace[0]=v0;
                    quadFace[1]=v1;
                    quadFace[2]=v2;
                    quadFace[3]=v3;

                    // Quadrilaterals are appended in the order their headings appear in the
                    // resource.
                    quadFaces.add(quadFace);
                }
                // Lines that match no heading and were not consumed as vertices, such as blank
                // lines, are passed over by this read.
                line=in.readLine();
            }

            // Closing the BufferedReader closes the wrapped InputStreamReader and resource stream
            // as well, once end of stream is reached.
            in.close();

        }
        catch(Exception ex){

        }
    }

}
