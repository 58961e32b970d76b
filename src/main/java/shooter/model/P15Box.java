/*
 * Loads the geometry of the P15 box from the class-path resource P15Faces into two shared static
 * lists. Eight-vertex faces go into polyFaces and four-vertex faces go into quadFaces.
 * initP15BoxFaces scans the resource line by line. A recognised heading decides how many of the
 * following lines are read as vertices, and the first parenthesised triple on each vertex line
 * becomes one Point3d. The lists stay empty until initP15BoxFaces has been called, and because
 * they are public and static, every class that reads them sees the same face arrays.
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
 *Represents a P15 box
 *
 */
public class P15Box{

    /**Polygon faces*/
    public static List<Point3d[]> polyFaces=new ArrayList<Point3d[]>();
    /**Quadrilateral faces*/
    public static List<Point3d[]> quadFaces=new ArrayList<Point3d[]>();
    /**P15 box instance*/
    private static P15Box p15Box=new P15Box();

    /**
     * Reads the P15 box vertices from the P15Faces resource and creates the P15 box faces
     */
    public static void initP15BoxFaces(){
        // Each parse step below can throw, for example on a vertex line with fewer than three
        // comma-separated values, a missing ')' or a non-numeric coordinate; the catch then ends
        // the whole load, and faces already added stay in the lists.
        try{
            // The static p15Box instance is used here as a source of its Class;
            // getResourceAsStream with a bare name resolves relative to that class's package, so
            // the P15Faces file has to sit beside P15Box on the class path.
            InputStream iStream=p15Box.getClass().getResourceAsStream("P15Faces");
            // The reader decodes with the platform default charset, and the loop ends when
            // readLine returns null at end of stream.
            BufferedReader in=new BufferedReader(new InputStreamReader(iStream));
            String line=in.readLine();
            while (line!=null){
                // Headings are compared after trimming and ignoring case, so a line reading '  top
                // face ' picks the eight-vertex branch just as 'Top Face' does.
                line=line.trim();
                // Each of these four headings must be followed directly by exactly eight vertex
                // lines; the branch reads them itself, so the loop never tests them as headings.
                if(line.equalsIgnoreCase("Top Face") || line.equalsIgnoreCase("Top Front Arc") || line.equalsIgnoreCase("Bottom Face") || line.equalsIgnoreCase("Bottom Front Arc")){
                    Point3d v0=new Point3d();
                    Point3d v1=new Point3d();
                    Point3d v2=new Point3d();
                    Point3d v3=new Point3d();
                    Point3d v4=new Point3d();
                    Point3d v5=new Point3d();
                    Point3d v6=new Point3d();
                    Point3d v7=new Point3d();

                    // A vertex line is read as text holding '(x, y, z)': for 'V0 (1.5, -2, 0.25)'
                    // the '(' is at index 3, the substring up to the next ')' is '1.5, -2, 0.25',
                    // and splitting on commas and trimming gives v0 = (1.5, -2.0, 0.25). Text
                    // outside the first parentheses and any token after the third are ignored.
                    line=in.readLine().trim();
                    int parenOpenIdx=line.indexOf("(");
                    // The closing parenthesis is searched from just past the opening one, so a ')'
                    // earlier on the line cannot end the triple.
                    int parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV0=line.substring(parenOpenIdx+1, parenEndIdx);
                    StringTokenizer tok=new StringTokenizer(strV0,",");
                    String x=tok.nextToken().trim();
                    String y=tok.nextToken().trim();
                    String z=tok.nextToken().trim();
                    v0.x=Double.parseDouble(x);
                    v0.y=Double.parseDouble(y);
                    v0.z=Double.parseDouble(z);

                    // The next seven blocks repeat this parse on the following lines for v1
                    // through v7; if the resource ends before all eight are read, readLine returns
                    // null and trim throws, ending the load through the catch.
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

                    line=in.readLine().trim();
                    parenOpenIdx=line.indexOf("(");
                    parenEndIdx=line.indexOf(")",parenOpenIdx+1);
                    String strV7=line.substring(parenOpenIdx+1, parenEndIdx);
                    tok=new StringTokenizer(strV7,",");
                    x=tok.nextToken().trim();
                    y=tok.nextToken().trim();
                    z=tok.nextToken().trim();
                    v7.x=Double.parseDouble(x);
                    v7.y=Double.parseDouble(y);
                    v7.z=Double.parseDouble(z);

                    // Array slots keep the file's order, so index 0 holds the first vertex line
                    // after the heading and index 7 the eighth.
                    Point3d polygonFace[]=new Point3d[8];
                    polygonFace[0]=v0;
                    polygonFace[1]=v1;
                    polygonFace[2]=v2;
                    polygonFace[3]=v3;
                    polygonFace[4]=v4;
                    polygonFace[5]=v5;
                    polygonFace[6]=v6;
                    polygonFace[7]=v7;
                    // The lists are only appended to, never cleared, so a second call to
                    // initP15BoxFaces adds another copy of every face after the ones already
                    // loaded.
                    polyFaces.add(polygonFace);

                }
                else if(line.equalsIgnoreCase("Side Faces") || line.equalsIgnoreCase("Front Face 1") || line.equalsIgnoreCase("Front Face 2") || line.equalsIgnoreCase("Front Face 3")){
                    // Side and front headings are followed by four vertex lines in the same '(x,
                    // y, z)' form, parsed exactly as above.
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

                    // The quadrilateral keeps the file order, with index 0 holding the first
                    // vertex line after the heading.
                    Point3d quadFace[]=new Point3d[4];
                    quadFace[0]=v0;
                    quadFace[1]=v1;
                    quadFace[2]=v2;
                    quadFace[3]=v3;
                    quadFaces.add(quadFace);
                }
                // Reading the next line here also steps over any line that is neither a heading
                // nor consumed by a branch, such as a blank line or an unrecognised heading.
                line=in.readLine();
            }

            // Closing the BufferedReader also closes the InputStreamReader and the resource stream
            // it wraps; this is reached once the loop hits end of stream.
            in.close();

        }
        catch(Exception ex){

        }
    }

}
