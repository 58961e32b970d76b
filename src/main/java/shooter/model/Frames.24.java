package shooter.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;

/**
 * Builds bracket positions for a Frame from text resources. Each addBPInstall method reads the
 * resource named after it and parses the same line format.
 */
public class Frames {
  /**
   * Fills frame with the bracket positions listed in the BPInstallM8N resource. The file holds one
   * count line, then count lifting-point lines, then count pairs of front-hole and back-hole
   * lines. For a count of 3 that is 1 + 3 + 6 = 10 lines. Any exception during parsing is caught
   * below, and only its message is printed.
   */
  public void addBPInstallM8N (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();
        
        // The name has no leading slash, so it is resolved next to Frames in the shooter/model
        // package. A missing resource makes the reader setup fail, and that failure lands in the
        // catch below.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallM8N");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        // readLine returns null past the end of the stream, so a file shorter than the count
        // promises fails at trim with an exception.
        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        // Everything after the first "=" is the count, so "count = 3" gives 3. A line without "="
        // has indexOf -1, and the whole trimmed line is parsed instead. Integer.parseInt rejects
        // decimals such as "3.0". A count of zero or below skips every loop and sets an empty
        // list.
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        // One lifting point per bracket, read in bracket order, so list index i belongs to bracket
        // i.
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           // Each line is "name = x : name = z". Only the first two ":" tokens are read, and
           // anything after them is ignored. A line with no ":" has no second token, so nextToken
           // throws.
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           // Only the text after "=" matters, so the label in front of it is never checked. For
           // example, "x = 12.5" gives 12.5.
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           // Point3d starts at (0, 0, 0), and only x and z are set, so y stays 0 for every point
           // read here.
           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           // Front and back holes alternate line by line: the front-hole line comes first, then
           // the back-hole line of the same bracket. Swapping them in the file swaps them in every
           // BracketPosition.
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           // The second line of the pair is the back hole of the same bracket.
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           // Both holes are added together, so frontHoles and backHoles always have equal length.
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        // All three lists are the same length as numBPs here, and the BracketPosition for index i
        // combines entry i from each.
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // The frame is only changed after every line has parsed, so any exception before this
        // point leaves the frame's bracket positions untouched.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        // This prints only the exception message, which can be null for some exceptions.
        System.out.println(e.getMessage());
     }
  }  

  /**
   * Same layout and rules as addBPInstallM8N, read from the BPInstallM8W resource.
   */
  public void addBPInstallM8W (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();
        
        // Resolved in the shooter/model package like the other BPInstall resources.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallM8W");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        // The first line is the bracket count. Text after its first "=" is parsed as an integer.
        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // Reached only when every line has parsed.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        System.out.println(e.getMessage());
     }
  }

  /**
   * Same layout and rules as addBPInstallM8N, read from the BPInstallMSUB resource.
   */
  public void addBPInstallMSUB (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();
        
        // Resolved in the shooter/model package like the other BPInstall resources.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallMSUB");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // Reached only when every line has parsed.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        System.out.println(e.getMessage());
     }
  }

  /**
   * Same layout and rules as addBPInstallM8N, read from the BPInstallS8N resource.
   */
  public void addBPInstallS8N (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();

        // Resolved in the shooter/model package like the other BPInstall resources.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallS8N");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // Reached only when every line has parsed.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        System.out.println(e.getMessage());
     }
  }  

  /**
   * Same layout and rules as addBPInstallM8N, read from the BPInstallS8W resource.
   */
  public void addBPInstallS8W (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();

        // Resolved in the shooter/model package like the other BPInstall resources.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallS8W");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // Reached only when every line has parsed.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        System.out.println(e.getMessage());
     }
  }
  

  
  /**
   * Same layout and rules as addBPInstallM8N, read from the BPInstallSPSUB resource.
   */
  public void addBPInstallSPSUB (Frame frame) {
     try {
        List<BracketPosition> bracketPositions    = new ArrayList<BracketPosition>();
        List<Point3d> liftingPoints    = new ArrayList<Point3d>();
        List<Point3d> frontHoles = new ArrayList<Point3d>();
        List<Point3d> backHoles       = new ArrayList<Point3d>();
        
        // Resolved in the shooter/model package like the other BPInstall resources.
        InputStream iStream = Frames.class.getResourceAsStream("BPInstallSPSUB");
		BufferedReader in = new BufferedReader(new InputStreamReader(iStream));

        String line = in.readLine().trim();
        
        // read number of BP's
        int equalIdx = line.indexOf("=");
        String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
        int numBPs = Integer.parseInt(strNumBPs);
        
        // read lifting points
        double x, z;
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d liftingPoint = new Point3d();
           liftingPoint.x = x;
           liftingPoint.z = z;
           liftingPoints.add(liftingPoint);
        }
        // read front and back holes
        for (int i=0; i<numBPs; i++) {
           line = in.readLine().trim();
           StringTokenizer tok = new StringTokenizer(line, ":");
           
           String leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           String rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);

           Point3d frontHole = new Point3d();
           frontHole.x = x;
           frontHole.z = z;
                      
           line = in.readLine().trim();
           tok = new StringTokenizer(line, ":");
           
           leftStr = tok.nextToken();
           equalIdx = leftStr.indexOf("=");
           strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
           x = Double.parseDouble(strX);
           
           rightStr = tok.nextToken();
           equalIdx = rightStr.indexOf("=");
           strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
           z = Double.parseDouble(strZ);
                      
           Point3d backHole = new Point3d();
           backHole.x = x;
           backHole.z = z;
           
           frontHoles.add(frontHole);
           backHoles.add(backHole);
        }
        
        for (int i=0; i<numBPs; i++) {
           Point3d liftingPoint = liftingPoints.get(i);
           Point3d frontHole    = frontHoles.get(i);
           Point3d backHole     = backHoles.get(i);
           
           BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
           bracketPositions.add(bp);
        }
        // Reached only when every line has parsed.
        frame.setBracketPositions(bracketPositions);
        
     } catch (Exception e) {
        System.out.println(e.getMessage());
     }
  }
}
