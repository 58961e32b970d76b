package shooter.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;

/**
 * Each add method fills a frame's bracket positions from a text resource in this package. The
 * methods share one parsing routine and differ only in the resource name.
 */
public class Frames{
  
  /**
   * Reads the bracket positions in resource "BPBeamS10" and sets them on frame. The file has one
   * count line, then numBPs lifting point lines, then numBPs front and back hole line pairs, with
   * each point line giving x and z. Errors are printed rather than thrown.
   */
  public void addBPBeamS10(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      // The name has no leading "/", so it is resolved relative to the shooter/model package of
      // this class. A missing resource gives null here, and the reader constructor below then
      // throws.
      InputStream iStream = Frames.class.getResourceAsStream("BPBeamS10");
      // InputStreamReader without a charset decodes with the platform default charset.
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      // The first line is "name=count". Only the text after the first "=" is used, and it must be
      // a plain integer, so "3.0" fails to parse. A count of zero or less skips every loop and
      // sets an empty list on the frame.
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      // Lifting points come first, one per line, numBPs lines in all.
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        // Each point line must hold at least two tokens split on ":". A line with no ":" throws
        // NoSuchElementException on the second nextToken, and tokens after the second are ignored.
        // Only the text after the first "=" in a token is parsed, so "x = 12.5 : z = -3" gives x =
        // 12.5 and z = -3. A token with no "=" has indexOf -1, so the whole token is parsed as the
        // number.
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        // Only x and z are read. y keeps the zero set by the Point3d no-argument constructor, so
        // every point lies in the y = 0 plane.
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      // The second block holds 2 * numBPs lines, alternating front hole then back hole for each
      // bracket position, and starts right after the last lifting point line. With numBPs = 2 the
      // file has 1 + 2 + 4 = 7 lines: the count, two lifting points, then front 0, back 0, front
      // 1, back 1. Reading these lines in any other order shifts every later point onto the wrong
      // bracket.
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d frontHole = new Point3d();
        frontHole.x = x;
        frontHole.z = z;
        
        // The back hole line directly follows its front hole line.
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
        
        // Both holes are added together, after both of their lines have parsed, so frontHoles and
        // backHoles always keep the same length.
        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }
      
      // Index i pairs the i-th lifting point with the i-th front and back hole. All three lists
      // must therefore be filled in file order and hold numBPs entries each.
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      // This is reached only after every line has parsed, so the frame never receives a partial
      // list.
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      // Any failure ends up here after its message is printed, and the message may be "null".
      // Failures include a missing resource, a file shorter than 1 + 3 * numBPs lines (readLine
      // returns null and trim throws), or a bad number. setBracketPositions is not reached, so the
      // frame keeps whatever positions it had before.
      System.out.println(e.getMessage());
    }
    
  }//end of addBPBeamS10()    
  
  
  
  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource "BPRegularS7".
   */
  public void addBPRegularS7(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPRegularS7");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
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
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }//end of addBPRegularS7()
  
  
  
  
  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource
   * "BPRegularIS10".
   */
  public void addBPRegularIS10(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPRegularIS10");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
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
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }//end of addBPRegularIS10()
  
  
  
  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource "BPMicroIS7".
   */
  public void addBPMicroIS7(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPMicroIS7");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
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
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }//end of addBPMicroIS7()
  
  
  
  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource "BPRegularIS7".
   */
  public void addBPRegularIS7(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPRegularIS7");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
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
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }//end of addBPRegularIS7()
  
  
  
  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource "BPRegularS10".
   */
  public void addBPRegularS10(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPRegularS10");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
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
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }//end of addBPRegularS10()
  
  
  
  /**
   * Same file format, pairing and error handling as addBPBeamS10, reading resource "BPRegularE".
   */
  public void addBPRegularE(Frame frame){
    
    try{
      List<BracketPosition> bracketPositions = new ArrayList<BracketPosition>();
      
      List<Point3d> liftingPoints = new ArrayList<Point3d>();
      List<Point3d> frontHoles = new ArrayList<Point3d>();
      List<Point3d> backHoles = new ArrayList<Point3d>();
      
      InputStream iStream = Frames.class.getResourceAsStream("BPRegularE");
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
      
      String line = in.readLine().trim();
      int equalIdx = line.indexOf("=");      
      String strNumBPs = line.substring(equalIdx+1, line.length()).trim();
      int numBPs = Integer.parseInt(strNumBPs);
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
        Point3d liftingPoint = new Point3d();
        liftingPoint.x = x;
        liftingPoint.z = z;
        liftingPoints.add(liftingPoint);
      }
      
      for(int i=0; i<numBPs; i++){
        line = in.readLine().trim();
        StringTokenizer tok = new StringTokenizer(line, ":");
        
        String leftStr = tok.nextToken();        
        equalIdx = leftStr.indexOf("=");
        String strX = leftStr.substring(equalIdx+1, leftStr.length()).trim();
        double x = Double.parseDouble(strX);
        
        String rightStr = tok.nextToken();        
        equalIdx = rightStr.indexOf("=");
        String strZ = rightStr.substring(equalIdx+1, rightStr.length()).trim();
        double z = Double.parseDouble(strZ);
        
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
      
      for(int i=0; i<numBPs; i++){
        Point3d liftingPoint = liftingPoints.get(i);
        Point3d frontHole = frontHoles.get(i);
        Point3d backHole = backHoles.get(i);
        
        BracketPosition bp = new BracketPosition(liftingPoint, frontHole, backHole);
        bracketPositions.add(bp);
      }
      
      frame.setBracketPositions(bracketPositions);
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
    
  }//end of addBPRegularE()
}//end of Frames class
