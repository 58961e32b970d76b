/*
 * Loads face geometry for a box shape from the class-path resource "P12Faces" into two shared
 * static lists. initP12BoxFaces scans the resource line by line. A "Top Face" or "Bottom Face"
 * header is followed by seven point lines that become one seven-vertex face in polyFaces. A "Side
 * Faces" header is followed by four point lines that become one quad in quadFaces. Both lists stay
 * empty until initP12BoxFaces runs.
 */
package shooter.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;

public class P12Box {
	/**
	 * Each entry is one top or bottom face, as seven points in file order.
	 */
	public static List<Point3d[]> polyFaces = new ArrayList<Point3d[]>();
	/**
	 * Each entry is one side face, as four points in file order.
	 */
	public static List<Point3d[]> quadFaces = new ArrayList<Point3d[]>();
	/**
	 * This instance only supplies the class used to locate the resource.
	 */
	private static P12Box p12Box = new P12Box();
	
	/**
	 * Faces are appended, so a second call adds a second copy of every face. Any exception ends
	 * loading, and the faces parsed so far are kept. Such an exception can come from a missing
	 * resource, a line without three numbers, or the file ending inside a block.
	 */
	public static void initP12BoxFaces() {
		try {
			// A relative name resolves against this class's package, so the resource must sit
			// beside P12Box on the class path.
			InputStream iStream = p12Box.getClass().getResourceAsStream("P12Faces");
			BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
			
			Point3d[] polygonFace;
			Point3d[] quadFace;
			
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				// Headers are matched after trimming and ignoring case; any line that is not a
				// header is skipped.
				line = line.trim();
				
				if (line.equalsIgnoreCase("Top Face") || line.equalsIgnoreCase("Bottom Face")) {
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					Point3d v4 = new Point3d();
					Point3d v5 = new Point3d();
					Point3d v6 = new Point3d();
					
					// The seven lines right after the header are read as vertices v0 to v6, with
					// no check that they are point lines.
					line = in.readLine().trim();
			        // If a line has no "(", indexOf gives -1, so the substring starts at position
			        // 0.
			        int parenOpenIdx = line.indexOf("(");
			        int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        // The coordinates are taken between the first "(" and the next ")". With "v0
			        // (1.5, -2, 0.25)" this yields "1.5, -2, 0.25", which tokenizes to x 1.5, y
			        // -2.0 and z 0.25. Tokens after the third are ignored.
			        String strV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        StringTokenizer tok = new StringTokenizer(strV0, ",");
			        String x = tok.nextToken().trim();
			        String y = tok.nextToken().trim();
			        String z = tok.nextToken().trim();
			        v0.x = Double.parseDouble(x);
			        v0.y = Double.parseDouble(y);
			        v0.z = Double.parseDouble(z);
			        
					line = in.readLine().trim();
			        parenOpenIdx = line.indexOf("(");
			        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        String strV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        tok = new StringTokenizer(strV1, ",");
			        x = tok.nextToken().trim();
			        y = tok.nextToken().trim();
			        z = tok.nextToken().trim();
			        v1.x = Double.parseDouble(x);
			        v1.y = Double.parseDouble(y);
			        v1.z = Double.parseDouble(z);
			        
					line = in.readLine().trim();
			        parenOpenIdx = line.indexOf("(");
			        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        String strV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        tok = new StringTokenizer(strV2, ",");
			        x = tok.nextToken().trim();
			        y = tok.nextToken().trim();
			        z = tok.nextToken().trim();
			        v2.x = Double.parseDouble(x);
			        v2.y = Double.parseDouble(y);
			        v2.z = Double.parseDouble(z);
			        
					line = in.readLine().trim();
			        parenOpenIdx = line.indexOf("(");
			        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        String strV3 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        tok = new StringTokenizer(strV3, ",");
			        x = tok.nextToken().trim();
			        y = tok.nextToken().trim();
			        z = tok.nextToken().trim();
			        v3.x = Double.parseDouble(x);
			        v3.y = Double.parseDouble(y);
			        v3.z = Double.parseDouble(z);
			        
					line = in.readLine().trim();
			        parenOpenIdx = line.indexOf("(");
			        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        String strV4 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        tok = new StringTokenizer(strV4, ",");
			        x = tok.nextToken().trim();
			        y = tok.nextToken().trim();
			        z = tok.nextToken().trim();
			        v4.x = Double.parseDouble(x);
			        v4.y = Double.parseDouble(y);
			        v4.z = Double.parseDouble(z);
			        
					line = in.readLine().trim();
			        parenOpenIdx = line.indexOf("(");
			        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        String strV5 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        tok = new StringTokenizer(strV5, ",");
			        x = tok.nextToken().trim();
			        y = tok.nextToken().trim();
			        z = tok.nextToken().trim();
			        v5.x = Double.parseDouble(x);
			        v5.y = Double.parseDouble(y);
			        v5.z = Double.parseDouble(z);
			        
					line = in.readLine().trim();
			        parenOpenIdx = line.indexOf("(");
			        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        String strV6 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        tok = new StringTokenizer(strV6, ",");
			        x = tok.nextToken().trim();
			        y = tok.nextToken().trim();
			        z = tok.nextToken().trim();
			        v6.x = Double.parseDouble(x);
			        v6.y = Double.parseDouble(y);
			        v6.z = Double.parseDouble(z);        
			        
			        // Vertices keep their file order, so the face's winding comes straight from
			        // the resource.
			        polygonFace = new Point3d[7];
			        polygonFace[0] = v0;
			        polygonFace[1] = v1;
			        polygonFace[2] = v2;
			        polygonFace[3] = v3;
			        polygonFace[4] = v4;
			        polygonFace[5] = v5;
			        polygonFace[6] = v6;
			        polyFaces.add(polygonFace);
				} else if (line.equalsIgnoreCase("Side Faces")) {
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Same parsing as for the top and bottom faces, here for four vertices.
					line = in.readLine().trim();
			        int parenOpenIdx = line.indexOf("(");
			        int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        String strV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        StringTokenizer tok = new StringTokenizer(strV0, ",");
			        String x = tok.nextToken().trim();
			        String y = tok.nextToken().trim();
			        String z = tok.nextToken().trim();
			        v0.x = Double.parseDouble(x);
			        v0.y = Double.parseDouble(y);
			        v0.z = Double.parseDouble(z);
			        
					line = in.readLine().trim();
			        parenOpenIdx = line.indexOf("(");
			        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        String strV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        tok = new StringTokenizer(strV1, ",");
			        x = tok.nextToken().trim();
			        y = tok.nextToken().trim();
			        z = tok.nextToken().trim();
			        v1.x = Double.parseDouble(x);
			        v1.y = Double.parseDouble(y);
			        v1.z = Double.parseDouble(z);
			        
					line = in.readLine().trim();
			        parenOpenIdx = line.indexOf("(");
			        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        String strV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        tok = new StringTokenizer(strV2, ",");
			        x = tok.nextToken().trim();
			        y = tok.nextToken().trim();
			        z = tok.nextToken().trim();
			        v2.x = Double.parseDouble(x);
			        v2.y = Double.parseDouble(y);
			        v2.z = Double.parseDouble(z);
			        
					line = in.readLine().trim();
			        parenOpenIdx = line.indexOf("(");
			        parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			        String strV3 = line.substring(parenOpenIdx + 1, parenEndIdx);
			               
			        tok = new StringTokenizer(strV3, ",");
			        x = tok.nextToken().trim();
			        y = tok.nextToken().trim();
			        z = tok.nextToken().trim();
			        v3.x = Double.parseDouble(x);
			        v3.y = Double.parseDouble(y);
			        v3.z = Double.parseDouble(z);
			        
			        quadFace = new Point3d[4];
			        quadFace[0] = v0;
			        quadFace[1] = v1;
			        quadFace[2] = v2;
			        quadFace[3] = v3;
			        quadFaces.add(quadFace);
				}
			}
			
			in.close();
		} catch (Exception ex) {
		}
	}
}
