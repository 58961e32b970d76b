package shooter.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;

/**
 * Loads bracket positions for a frame from text resources stored beside this class, one method per
 * resource.
 */
public class Frames
{
  /**
   * Reads BPCompactY10 and replaces the frame's bracket positions. The file is a count line "name
   * = N", then N lifting-point lines, then N pairs of front-hole and back-hole lines, so 1 + 3N
   * lines in all; N = 2 means 7 lines. Every value line is "label = x : label = z".
   */
  public void addBPCompactY10(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      // A relative name resolves against this class's package. A missing resource yields null, and
      // the resulting exception lands in the catch below.
      InputStream iStream =
          Frames.class.getResourceAsStream("BPCompactY10");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      // readLine returns null once the stream ends, so a file shorter than 1 + 3N lines fails here
      // with an exception rather than yielding fewer brackets.
      String line =
          in.readLine().trim();

      // Only the first "=" counts. Without one, indexOf gives -1 and the whole line is taken as
      // the number.
      int equalIdx =
          line.indexOf("=");

      // Example: "numBPs = 2" has "=" at index 7, so substring(8) gives " 2" and trim gives "2".
      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      // A non-integer count throws. Zero or a negative count skips every loop and stores an empty
      // list on the frame.
      int numBPs =
          Integer.parseInt(strNumBPs);

      // All lifting points come before any hole lines. Reading them in another order would pair
      // the wrong lines.
      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        // StringTokenizer drops empty tokens and only the first two are read, so anything after a
        // second ":" is ignored. A line with no ":" throws NoSuchElementException at the second
        // nextToken.
        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        // A token with no "=" is parsed whole, so "1.5" works as well as "x = 1.5".
        equalIdx =
            leftStr.indexOf("=");

        // Example: "x = 1.5 " has "=" at index 2, and substring(3) trimmed gives "1.5".
        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        // Only x and z come from the file. y keeps the 0 that the Point3d no-argument constructor
        // sets.
        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      // Each bracket takes two consecutive lines, front hole first and then back hole. Swapping
      // them swaps the roles of the two points.
      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        // Both holes are added in the same pass, so frontHoles and backHoles always have the same
        // length as liftingPoints.
        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      // Index i joins the i-th lifting point with the i-th front and back holes. This relies on
      // all three lists being filled in file order.
      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // The frame is only touched after the whole file has parsed. Any failure above leaves its
      // previous bracket positions in place.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      // Failures are only printed, never rethrown, so callers cannot tell success from failure.
      // getMessage can be null, so the printed line may be just "null".
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same format, order and failure rules as addBPCompactY10, reading BPShortBeamE.
   */
  public void addBPShortBeamE(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      // The name is resolved relative to this class's package, like BPCompactY10.
      InputStream iStream =
          Frames.class.getResourceAsStream("BPShortBeamE");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      String line =
          in.readLine().trim();

      int equalIdx =
          line.indexOf("=");

      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      int numBPs =
          Integer.parseInt(strNumBPs);

      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // As above, this runs only after every line parsed, so a bad file leaves the frame as it
      // was.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same format, order and failure rules as addBPCompactY10, reading BPShortBeamOption1E.
   */
  public void addBPShortBeamOption1E(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      InputStream iStream =
          Frames.class.getResourceAsStream("BPShortBeamOption1E");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      String line =
          in.readLine().trim();

      int equalIdx =
          line.indexOf("=");

      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      int numBPs =
          Integer.parseInt(strNumBPs);

      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // Reached only when all 1 + 3N lines parsed. Otherwise the frame is unchanged.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same format, order and failure rules as addBPCompactY10, reading BPLongBeamOption1E.
   */
  public void addBPLongBeamOption1E(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      InputStream iStream =
          Frames.class.getResourceAsStream("BPLongBeamOption1E");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      String line =
          in.readLine().trim();

      int equalIdx =
          line.indexOf("=");

      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      int numBPs =
          Integer.parseInt(strNumBPs);

      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // Reached only when all 1 + 3N lines parsed. Otherwise the frame is unchanged.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same format, order and failure rules as addBPCompactY10, reading BPLongBeamE.
   */
  public void addBPLongBeamE(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      InputStream iStream =
          Frames.class.getResourceAsStream("BPLongBeamE");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      String line =
          in.readLine().trim();

      int equalIdx =
          line.indexOf("=");

      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      int numBPs =
          Integer.parseInt(strNumBPs);

      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // Reached only when all 1 + 3N lines parsed. Otherwise the frame is unchanged.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same format, order and failure rules as addBPCompactY10.
   */
  public void addBPBeamS10Option1(Frame frame)
  {
    List<BracketPosition> bracketPositions;

    try
    {
      List<Point3d>
          liftingPoints,
          frontHoles,
          backHoles;

      bracketPositions = new ArrayList<>();

      liftingPoints = new ArrayList<>();
      frontHoles    = new ArrayList<>();
      backHoles     = new ArrayList<>();

      // The resource is named BPBeamOption1S10, with its parts in a different order from this
      // method's name. Renaming either one alone breaks the lookup.
      InputStream iStream =
          Frames.class.getResourceAsStream("BPBeamOption1S10");

      BufferedReader in =
          new BufferedReader(new InputStreamReader(iStream));

      String line =
          in.readLine().trim();

      int equalIdx =
          line.indexOf("=");

      String strNumBPs =
          line.substring(equalIdx + 1, line.length()).trim();

      int numBPs =
          Integer.parseInt(strNumBPs);

      for (int i = 0; i < numBPs; i++)
      {
        line =
            in.readLine().trim();

        StringTokenizer tok =
              new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d liftingPoint =
            new Point3d();

        liftingPoint.x =
            x;

        liftingPoint.z =
            z;

        liftingPoints.add(liftingPoint);
      }

      for (int i = 0; i < numBPs; i++)
      {
        // First the front-hole.

        line =
            in.readLine().trim();

        StringTokenizer tok =
            new StringTokenizer(line, ":");

        String leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        String strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        double x =
            Double.parseDouble(strX);

        String rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        String strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        double z =
            Double.parseDouble(strZ);

        Point3d frontHole =
            new Point3d();

        frontHole.x =
            x;

        frontHole.z =
            z;

        // Then the back-hole.

        line =
            in.readLine().trim();

        tok =
            new StringTokenizer(line, ":");

        leftStr =
            tok.nextToken();

        equalIdx =
            leftStr.indexOf("=");

        strX =
            leftStr.substring(equalIdx + 1, leftStr.length()).trim();

        x =
            Double.parseDouble(strX);

        rightStr =
            tok.nextToken();

        equalIdx =
            rightStr.indexOf("=");

        strZ =
            rightStr.substring(equalIdx + 1, rightStr.length()).trim();

        z =
            Double.parseDouble(strZ);

        Point3d backHole =
            new Point3d();

        backHole.x =
            x;

        backHole.z =
            z;

        frontHoles.add(frontHole);
        backHoles.add(backHole);
      }

      for (int i = 0; i < numBPs; i++)
      {
        Point3d liftingPoint =
            liftingPoints.get(i);

        Point3d frontHole =
            frontHoles.get(i);

        Point3d backHole =
            backHoles.get(i);

        BracketPosition bp =
            new BracketPosition(liftingPoint, frontHole, backHole);

        bracketPositions.add(bp);
      }

      // Reached only when all 1 + 3N lines parsed. Otherwise the frame is unchanged.
      frame.setBracketPositions(bracketPositions);

      iStream.close();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
  }

}
