package shooter.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;

/**
 * Each method reads one named resource of bracket positions and passes the built list to the given
 * Frame, replacing what it held before. All methods expect the same text layout: a count line,
 * then lifting-point lines, then front/back hole line pairs. They differ only in the resource
 * name.
 */
public class Frames {

    
    /*
     * Loads the BP Regular E119 bracket positions into the frame.
     */
    public void addBPRegularE119( Frame frame ) {
        
        try {
            // The list is filled completely before it reaches the frame. Nothing is handed over
            // while reading is still in progress.
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // The name has no leading slash, so it resolves inside the shooter/model package next
            // to this class. If the resource is absent, the stream is null and building the reader
            // throws. The catch handles that and the frame keeps what it had.
            InputStream iStream = Frames.class.getResourceAsStream( "BPRegularE119" );
            // The bytes are decoded with the platform default charset.
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            // The first line holds the count after its "=", so "count = 4" gives numBPs 4. An
            // empty resource makes readLine return null and trim throw. A count of zero or less
            // skips every loop and sets an empty list on the frame.
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            // Only the text after the first "=" is used, and the label before it is ignored. With
            // no "=", indexOf gives -1, substring starts at 0 and the whole line goes to parseInt.
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                // Each line holds two fields split on ":". For example "x=12.5 : z=-3" gives x
                // 12.5 and z -3.0. A line with only one field throws NoSuchElementException, and
                // fields after the second are ignored. Repeated colons count as one separator, so
                // empty fields never appear.
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                // The trim is needed because the spaces around ":" and "=" stay in the tokens, and
                // parseDouble on a token with inner text left of the value would fail.
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                // Only x and z are read. The y coordinate keeps the zero set by the no-argument
                // Point3d constructor.
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                // If the file ends before this line, readLine returns null and trim throws, which
                // drops the whole load rather than just this pair.
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                // Both holes are added in the same step, so frontHoles and backHoles always have
                // equal length and stay index-aligned with liftingPoints.
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is called only after every line has parsed, so any failure above leaves the
            // frame's earlier bracket positions in place and never installs a partial list.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }
    
    /*
     * Loads the BP Standard E218 bracket positions into the frame.
     */
    public void addBPStandardE218( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPStandardE218" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }
    
    /*
     * Loads the BP Compact Y10SUB bracket positions into the frame.
     */
    public void addBPCompactY10SUB( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPCompactY10SUB" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }
    
    /*
     * Loads the BP Standard Y10 bracket positions into the frame.
     */
    public void addBPStandardY10( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPStandardY10" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }
    
    /*
     * Loads the BP Standard Y10SUB bracket positions into the frame.
     */
    public void addBPStandardY10SUB( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPStandardY10SUB" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }
    
    /*
     * Loads the BP Compact Y10K bracket positions into the frame.
     */
    public void addBPCompactY10K( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPCompactY10K" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }
    
    /*
     * Loads the BP Standard Y10K bracket positions into the frame.
     */
    public void addBPStandardY10K( Frame frame ) {
        
        try {
            List< BracketPosition > bracketPositions = new ArrayList< BracketPosition >();
            List< Point3d > liftingPoints = new ArrayList< Point3d >();
            List< Point3d > frontHoles = new ArrayList< Point3d >();
            List< Point3d > backHoles = new ArrayList< Point3d >();
            
            // This uses the same layout, ordering and failure handling as addBPRegularE119, and
            // only the resource name differs. A missing resource leaves the frame unchanged.
            InputStream iStream = Frames.class.getResourceAsStream( "BPStandardY10K" );
            BufferedReader in = new BufferedReader( new InputStreamReader( iStream ) );
            
            String line = in.readLine().trim();
            int equalIdx = line.indexOf( "=" );
            String strNumBPs = line.substring( equalIdx + 1, line.length() ).trim();
            // A count of zero or less gives the frame an empty list.
            int numBPs = Integer.parseInt( strNumBPs );
            
            // Reading Lifting Points.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d liftingPoint = new Point3d();
                liftingPoint.x = x;
                liftingPoint.z = z;
                liftingPoints.add( liftingPoint );
            }
            
            // Reading Holes.
            for ( int i = 0; i < numBPs; i ++ ) {
                line = in.readLine().trim();
                StringTokenizer tok = new StringTokenizer( line, ":" );
                
                String leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                String strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                double x = Double.parseDouble( strX );

                String rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                String strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                double z = Double.parseDouble( strZ );
                
                Point3d frontHole = new Point3d();
                frontHole.x = x;
                frontHole.z = z;
                
                // Back hole on the following line.
                line = in.readLine().trim();
                tok = new StringTokenizer( line, ":" );
                
                leftStr = tok.nextToken();
                equalIdx = leftStr.indexOf( "=" );
                strX = leftStr.substring( equalIdx + 1, leftStr.length() ).trim();
                x = Double.parseDouble( strX );

                rightStr = tok.nextToken();
                equalIdx = rightStr.indexOf( "=" );
                strZ = rightStr.substring( equalIdx + 1, rightStr.length() ).trim();
                z = Double.parseDouble( strZ );
                
                Point3d backHole = new Point3d();
                backHole.x = x;
                backHole.z = z;
                
                frontHoles.add( frontHole );
                backHoles.add( backHole );
            }
            
            // Constructing bracket positions.
            for ( int i = 0; i < numBPs; i ++ ) {
                // The lists are index-aligned because both holes are added in the same loop step.
                Point3d liftingPoint = liftingPoints.get( i );
                Point3d frontHole = frontHoles.get( i );
                Point3d backHole = backHoles.get( i );
                
                BracketPosition bp = new BracketPosition( liftingPoint, frontHole, backHole );
                bracketPositions.add( bp );
            }
            
            // This is reached only if every line parsed, so a failed load keeps the frame's
            // earlier positions.
            frame.setBracketPositions( bracketPositions );
        }
        catch ( Exception e ) {
            System.out.println(e.getMessage());
        }
    }
}
