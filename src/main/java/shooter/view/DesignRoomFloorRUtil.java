/*
 * Rebuilds design room floors and their surfaces from a line-oriented text stream, where each line
 * is either a "key = value" pair or a "(x, y, z)" triple, and then redraws every arc surface.
 * readFloors reads each floor header and calls readSurface once per stored record; readSurface
 * picks a branch by surface type, builds the surface, attaches vertex links through readLink,
 * readLinkImpl or readLinkedFloors, and follows the mirror and symmetry flags into
 * readSurfaceMirror and readSurfaceSymmetry, which call each other for chained copies. The readers
 * share only the reader position, so reading one line too many or too few shifts every value that
 * follows. Counts of extra surfaces travel back up so the floor loop can skip them. Once all
 * floors are in, recomputeArcs rebuilds and draws the arc point lists for every floor held in
 * DesignRoomFloorPanel.floorMap.
 */
package shooter.view;

import java.io.BufferedReader;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.Surface;
import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Vector3d;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.TriSurface;

/*
 * Reads and restores design room floors from a text stream and recomputes
 * the arc surfaces on them.
 */
public class DesignRoomFloorRUtil {
      
  
   // read the floors of a scene file and reconstruct them
   public static void readFloors(BufferedReader in) throws Exception {
     //>> read the number of floors here
     String line = in.readLine().trim(); // floor
     // The value is whatever follows the first '=' on the header line, trimmed. For "number of
     // floors = 3" the substring after the '=' trims to "3". With no '=' present, indexOf returns
     // -1, the substring starts at index 0, and the whole line is parsed as the number.
     int equalIdx = line.indexOf("=");
     String strNumFloors = line.substring(equalIdx+1, line.length()).trim();
     // Integer.parseInt throws NumberFormatException on a blank or non-numeric value, and the
     // exception leaves readFloors through its throws clause. A count of 0 skips the floor loop
     // and goes straight to clearing indicators, recomputing arcs and redrawing cabinets. At end
     // of stream readLine returns null, so the trim call on any line throws NullPointerException.
     int numFloors = Integer.parseInt(strNumFloors);
      
     // Each pass consumes one whole floor block in a fixed order: the opening brace line, five
     // header lines, the surface count, an optional selected-surface pair, and then every surface
     // record together with its mirror and symmetry records.
     for( int i=0; i<numFloors; ++i ) {
       // The brace line is read only to move past it, and its content is never checked. The next
       // line must be the floor name, or every later field is read from the wrong line.
       line = in.readLine().trim(); // {
       line = in.readLine().trim(); // floor name = ABCD
       equalIdx = line.indexOf("=");
       // The name is everything after the first '=', so a name may itself contain '=' characters.
       // Leading and trailing spaces are dropped by the trim.
       String floorName = line.substring(equalIdx+1, line.length()).trim();
        
       line = in.readLine().trim(); // is activated = true/false
       equalIdx = line.indexOf("=");
       String strIsActivated = line.substring(equalIdx+1, line.length()).trim();
       // Only the text true, in any letter case, sets the flag. Any other value, such as yes, 1 or
       // an empty value, leaves it false. Every boolean in this file follows this rule except
       // topBottomLinked in the extrude branches.
       boolean activate = false;
       if( strIsActivated.equalsIgnoreCase("true") ) {
         activate = true;
       }
       line = in.readLine().trim(); // refAxis = ABCD
       equalIdx = line.indexOf("=");
       // Only the axis name is stored here. recomputeArcs later looks it up in
       // DesignRoomRefAxisPanel.refAxisMap to get the rotation and translation for drawing.
       String refAxisName = line.substring(equalIdx+1, line.length()).trim();
         
       line = in.readLine().trim(); // color = (x, y, z)
       // The colour sits between the first '(' and the next ')' after it. For "color = (0.8, 0.2,
       // 0.2)" the inner text "0.8, 0.2, 0.2" splits on commas into three tokens, which are
       // trimmed and parsed as floats in x, y, z order. Fewer than three tokens makes nextToken
       // throw NoSuchElementException, and a line with no ')' makes substring throw.
       int parenOpenIdx = line.indexOf("(");
       int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
       String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
       // Only the first three comma-separated tokens are read. A fourth component inside the
       // parentheses is left in the tokenizer and ignored.
       StringTokenizer tok = new StringTokenizer(strColor, ",");
       String x = tok.nextToken().trim();
       String y = tok.nextToken().trim();
       String z = tok.nextToken().trim();
       Color3f floorColor = new Color3f();
       floorColor.x = Float.parseFloat(x);
       floorColor.y = Float.parseFloat(y);
       floorColor.z = Float.parseFloat(z);
       
       line = in.readLine().trim(); // isStartSurfaceAsSeating = true/false
       equalIdx = line.indexOf("=");
       String strIsStartSurfaceAsSeating = line.substring(equalIdx+1, line.length()).trim();
       // This flag is parsed with the same true-only rule as the activation flag and is passed as
       // the last argument of the Floor constructor.
       boolean isStartSurfaceAsSeating = false;
       if( strIsStartSurfaceAsSeating.equalsIgnoreCase("true") ) {
         isStartSurfaceAsSeating = true;
       }
       // The floor is built from its header before any surface is read, because readSurface and
       // the mirror and symmetry readers add each surface to this object directly.
       Floor floor = new Floor( floorName, activate, refAxisName, floorColor, isStartSurfaceAsSeating );
       
       line = in.readLine().trim(); // number of surfaces = 10
       equalIdx = line.indexOf("=");
       String strNumSurfaces = line.substring(equalIdx+1, line.length()).trim();
       // The stored count includes mirror and symmetry records, because the loop below uses
       // readSurface's return value to advance past them. A count of 0 means no surface lines and
       // no selected-surface lines follow.
       int numSurfaces = Integer.parseInt(strNumSurfaces);
       // This stays an empty string when the floor has no surfaces, because the two
       // selected-surface lines are present only after a positive count.
       String selectedSurfaceID = "";
       if( numSurfaces > 0 ) {
         // The label line before the ID is read and discarded, and only the line after it carries
         // the ID value. The ID is kept as text and is not parsed as a number here.
         line = in.readLine().trim(); // selected surface
         line = in.readLine().trim(); // ID = 100
         equalIdx = line.indexOf("=");
         selectedSurfaceID = line.substring(equalIdx+1, line.length()).trim();
       
       }
       
       //>> read the surfaces; readSurface returns how many extra surfaces it consumed
       for( int j=0; j<numSurfaces; ++j) {
         // readSurface returns how many mirror and symmetry records it read along with the main
         // one, and adding that to j skips them in the count. Example: numSurfaces = 3 and the
         // first record has one mirror; readSurface returns 1, j goes from 0 to 1 and then to 2
         // after ++, so only one more record is read. Passing false makes READ_POLAR_COORD, not
         // the capture option, decide whether polar lines are present.
         j += DesignRoomFloorRUtil.readSurface(in, floor, false);
       }
       // This runs once per floor, after all of its surfaces are read. loadSurfaces is called
       // before loadFloor, and loadFloor also receives the selected surface ID taken from the
       // floor header.
       MsgHandler.getHandler().loadSurfaces(floor);
       MsgHandler.getHandler().loadFloor(floor, selectedSurfaceID);
       
     }
     
     // clear all window coord indicators
     DesCanvPickUtil.clearCoordIndicators();
     // Both indicator sets are cleared once, after every floor has been read, not inside the floor
     // loop.
     DesCanvPickOUtil.clearOCoordIndicators();
     
     // recompute the arc point list
     recomputeArcs();
     
     // redraw the cabinets
     MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
     
   } // end of readFloors
                 
   /**
    * Walks every floor in DesignRoomFloorPanel.floorMap, not only the floors just read by
    * readFloors. For each arc quad or arc tri surface it rebuilds the arc point list and redraws
    * the surface in the floor's reference-axis frame; surfaces of other types are left alone.
    * Because it reads the static floor and axis maps, it depends on the floors and their named
    * axes already being registered there.
    */
   public static void recomputeArcs() {
      // The raw Iterator yields untyped Map.Entry objects, so each value is cast to Floor. Only
      // the values are used; the keys are never read.
      Iterator it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
      while( it.hasNext() ) {
        Map.Entry entry = (Map.Entry) it.next();
        Floor floor = (Floor) entry.getValue();
              
        // go through the list of surfaces
        for(Surface surface:floor.getSurfaceList()) {
          // The arc quad and arc tri branches do the same work. They differ only in the cast,
          // which is needed to call computeArcPointList on the concrete type.
          if( surface instanceof ArcQuadSurface ) {
            ArcQuadSurface ats = (ArcQuadSurface) surface;
            // The point list is recomputed before drawSurface is called, so the draw uses the list
            // built from the surface's current arc data.
            ats.computeArcPointList();
                 
            // draw the surface including markers
            String refAxisName = floor.getRefAxisName();
            // The axis is looked up by the name stored on the floor. If refAxisMap holds no axis
            // under that name, get returns null and the next line throws NullPointerException.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            // Only the axis x and y become the translation, and z is fixed at 0, so the surface is
            // shifted within the floor plane. Example: an axis at (120, 40) gives a translate of
            // (120, 40, 0).
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                 
            // The surface is drawn with the axis rotation in radians and the in-plane translation.
            // The last argument is always passed as false.
            MsgHandler.getHandler().drawSurface(
            surface, 
            refAxis.getAngleInRadians(),
            translate,
            false
            );          
          } else if( surface instanceof ArcTriSurface ) {
            ArcTriSurface ats = (ArcTriSurface) surface;
            // The arc tri list is rebuilt from the surface's own radius and height before drawing,
            // in the same order as in the quad branch.
            ats.computeArcPointList();
                     
            // draw the surface including markers
            String refAxisName = floor.getRefAxisName();
            // This is the same lookup as in the arc quad branch, with the same
            // NullPointerException when the floor's axis name is not registered.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            // The axis z is ignored here as well, so every arc surface is translated only in x and
            // y.
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                     
            MsgHandler.getHandler().drawSurface(
            surface, 
            refAxis.getAngleInRadians(),
            translate,
            false
            );        
          } // end of if arc surface
        } // end of for
      } // end of while
    }
   
    

	/**
	 * Reads a surface from the stream.
	 * @param in stream to read surface from, will be positioned just before '#SurfaceBegin'
	 * @param floor floor to add surface to
	 * @param importCapture true to use spl capture settings, otherwise polar settings in 'SurfaceEditOption'
	 * @return number of mirror and symmetry surfaces read along with the surface
	 * @throws Exception if the stream cannot be read or holds malformed data
	 */
	public static int readSurface(BufferedReader in, Floor floor, boolean importCapture) throws Exception{
		//Reads in all the information for a given surface: id, name, activated, floor, color,
		// isSeating, mirror flags and the type specific data
		int mirrorsReadCount=0;
		// This line is consumed without being checked. A stream positioned anywhere other than
		// just before the begin marker shifts every field after it.
		String line = in.readLine().trim(); //throw away SurfaceBegin string, we already know about it
		//SurfaceID
		line = in.readLine().trim();
		// The ID line's value after '=' becomes an Integer. A non-numeric ID throws
		// NumberFormatException and ends the whole load.
		int equalIdx = line.indexOf("=");
		String strID = line.substring(equalIdx+1, line.length()).trim();
		Integer surfaceID = new Integer(strID);
		//Surface Name
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		// The surface name keeps any '=' characters after the first one, because only the text
		// before the first '=' is cut off.
		String surfaceName = line.substring(equalIdx+1,line.length()).trim();
		//Activated
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsActivated = line.substring(equalIdx+1,line.length()).trim();
		boolean activate=false;
		// The activation flag uses the true-only rule. Any other text leaves the surface inactive.
		if (strIsActivated.equalsIgnoreCase("true")) activate=true;
		//Floor Name
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		// The floor name stored on the surface comes from the record itself, not from the Floor
		// passed in, so the two names are not checked against each other.
		String floorName = line.substring(equalIdx+1, line.length()).trim();
		//Color
		line = in.readLine().trim();
		// The colour is parsed the same way as the floor colour: the text between the first '('
		// and the next ')' gives three comma-separated floats.
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
		String strColor = line.substring(parenOpenIdx+1,parenEndIdx);
		StringTokenizer tok = new StringTokenizer(strColor, ",");
		String x = tok.nextToken().trim();
		String y = tok.nextToken().trim();
		String z = tok.nextToken().trim();
		Color3f surfaceColor = new Color3f();
		surfaceColor.x = Float.parseFloat(x);
		surfaceColor.y = Float.parseFloat(y);
		surfaceColor.z = Float.parseFloat(z);
		//SeatingSurface
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSeating = line.substring(equalIdx+1, line.length()).trim();
		boolean isSeating = false;
		// The seating flag is passed as the last constructor argument of whichever surface type is
		// built below.
		if (strIsSeating.equalsIgnoreCase("true")) isSeating = true;
		//Mirror X
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		// The value read as hasMirrorX is passed to setHasMirror. It also decides whether a mirror
		// record follows this surface's own block in the stream.
		String strHasMirrorX = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirrorX = false;
		if (strHasMirrorX.equalsIgnoreCase("true")) hasMirrorX = true;
		//Mirror Y
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		// The value read as hasMirrorY is passed to setHasSymmetry, not to a mirror setter. It
		// decides whether a symmetry record follows, after any mirror record.
		String strHasMirrorY = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirrorY = false;
		if (strHasMirrorY.equalsIgnoreCase("true")) hasMirrorY = true;
		//isMirrorX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorX = line.substring(equalIdx+1, line.length()).trim();
		boolean isMirrorX = false;
		// The value read as isMirrorX goes to setIsMirror and marks this surface itself as a
		// mirror copy. It does not cause any further lines to be read.
		if (strIsMirrorX.equalsIgnoreCase("true")) isMirrorX = true;
		//isMirrorY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorY = line.substring(equalIdx+1, line.length()).trim();
		boolean isMirrorY = false;
		// The value read as isMirrorY goes to setIsSymmetry. Like isMirrorX, it is only stored on
		// the surface and does not affect how many lines are read.
		if (strIsMirrorY.equalsIgnoreCase("true")) isMirrorY = true;
		//isCenterX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCenterX = line.substring(equalIdx+1, line.length()).trim();
		boolean isCenterX = false;
		// The two centre flags are stored through setCenterX and setCenterY and do not change how
		// many lines are read.
		if (strIsCenterX.equalsIgnoreCase("true")) isCenterX = true;
		//isCenterY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCenterY = line.substring(equalIdx+1, line.length()).trim();
		boolean isCenterY = false;
		if (strIsCenterY.equalsIgnoreCase("true")) isCenterY = true;
		//Surface type
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		// The type is compared without regard to case against Circle, Revolve, Extrude, Quad, Arc
		// Quad, Arc Tri and Tri. Any other value matches no branch, so no more lines are consumed
		// and 0 is returned, leaving the type data for the next caller to read.
		String surfaceType = line.substring(equalIdx+1, line.length()).trim();
		// These eight points are shared by the quad and triangle branches. Triangles fill only v0
		// to v2 and fv0 to fv2, so v3 and fv3 stay at the origin and are never set on them.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();
		Point3d fv3 = new Point3d();

		// A circle record holds a radius, a sector count, a centre triple, an axis triple, exactly
		// three control-point triples, and then three polar triples only when the polar option is
		// on. Circle records carry no link lines.
		if (surfaceType.equalsIgnoreCase("Circle")) {
			//Radius of the circle
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strRadius = line.substring(equalIdx+1,line.length()).trim();
			// Double.parseDouble accepts forms such as 1.5, 1e3 or NaN, but an empty value throws
			// NumberFormatException.
			double radius = Double.parseDouble(strRadius);
			//Number of Sectors
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strNumSectors = line.substring(equalIdx+1,line.length()).trim();
			// The sector count must be a plain integer. A decimal such as 12.0 makes
			// Integer.parseInt throw.
			int numSectors = Integer.parseInt(strNumSectors);
			//Center of the Circle
			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			// The centre is read from between the parentheses, and the key before them is ignored.
			// The line only needs a "(x, y, z)" part.
			String strCenter = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strCenter, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			Point3d center = new Point3d();
			center.x = Double.parseDouble(x);
			center.y = Double.parseDouble(y);
			center.z = Double.parseDouble(z);
			//Axis of the circle
			line=in.readLine().trim();
			// In a circle record the axis is required, unlike in a revolve record, where it is
			// optional and defaults to (0, 0, 1).
			parenOpenIdx=line.indexOf("(");
			parenEndIdx= line.indexOf(")", parenOpenIdx+1);
			String strAxis=line.substring(parenOpenIdx+1, parenEndIdx);
			tok=new StringTokenizer(strAxis,",");
			x=tok.nextToken().trim();
			y=tok.nextToken().trim();
			z=tok.nextToken().trim();
			Vector3d axis = new Vector3d();
			axis.x=Double.parseDouble(x);
			axis.y=Double.parseDouble(y);
			axis.z=Double.parseDouble(z);
			List<Point3d> controlPoints = new ArrayList<Point3d>();
			// A circle always has exactly three control points, and no count for them is stored in
			// the file. Each point line is read as a "(x, y, z)" triple.
			for (int i=0; i<3; i++) {
				Point3d point = new Point3d();
				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strPoint = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strPoint, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				point.x = Double.parseDouble(x);
				point.y = Double.parseDouble(y);
				point.z = Double.parseDouble(z);
				controlPoints.add(point);
			}
			// The constructor takes the shared header fields, and the setters that follow add the
			// flag and circle-specific data.
			CircleSurface surface = new CircleSurface(surfaceID, surfaceName, activate,
								floorName, surfaceColor, isSeating);
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
			surface.setRadius(radius);
			surface.setNumSectors(numSectors);
			surface.setCenter(center);
			surface.setAxis(axis);
			surface.setControlPoints(controlPoints);
			// importCapture chooses which option governs: false uses READ_POLAR_COORD and true
			// uses READ_POLAR_COORD_SPL_CAPTURE. When the chosen option is on, the polar triples
			// must be in the stream; when it is off, none are read and updatePolar derives them
			// instead. Example: importCapture false with READ_POLAR_COORD true reads three more
			// lines here.
			if ((!importCapture && SurfaceEditOption.READ_POLAR_COORD) ||
			    (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE)) {
				List<Polar> polarPoints = new ArrayList<Polar>();
				for (int i=0; i<3; i++) {
					Polar point = new Polar();
					line = in.readLine().trim();
					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1, parenEndIdx);
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim();
					y = tok.nextToken().trim();
					z = tok.nextToken().trim();
					// The three numbers go into d, h and v in the order they appear in the file.
					point.d= Double.parseDouble(x);
					point.h = Double.parseDouble(y);
					point.v = Double.parseDouble(z);

					polarPoints.add(point);
				}
				surface.setPolarPoints(polarPoints);
			} else {
				// No lines are consumed on this path, so a record that does contain polar lines
				// while the option is off is misread from here on.
				surface.updatePolar();
			}
			// The points are computed only after the radius, sectors, centre, axis, control points
			// and polar data have all been set.
			surface.computePoints();
			// The surface is added before its mirror and symmetry are read, so those copies are
			// added to the floor after it.
			floor.addSurface(surface);
			if (surface.hasMirror()) {
				// A mirror record follows right after this surface when hasMirror is set.
				// readSurfaceMirror returns 1 for the mirror plus any chained symmetry records,
				// and that total is added to the value returned to readFloors.
				mirrorsReadCount+=readSurfaceMirror(in, surface, floor, importCapture);
			}
			if (surface.hasSymmetry()) {
				// The symmetry record comes after the mirror's whole block, because the mirror
				// read above has already consumed its own lines and those of its chained copies.
				mirrorsReadCount+=readSurfaceSymmetry(in, surface, floor,importCapture );
			}
		} else if (surfaceType.equalsIgnoreCase("Revolve")) {
			// Revolve direction
			line = in.readLine().trim();
			// A revolve record holds a direction, an angle, a sector count, an optional axis, a
			// rotation point, a key line that may turn bezier reading on, front and back chord
			// lengths, a lock flag, an optional multiLinkSupported marker, a point count, the
			// control points, optional bezier point sets, optional polar triples and then the
			// links.
			equalIdx = line.indexOf("=");
			String strRevolveDirection = line.substring(equalIdx+1,line.length()).trim();
			// The direction is stored as an integer and passed straight to setRevolveDirection,
			// without any range check.
			int revolveDirection = Integer.parseInt(strRevolveDirection);
			//Angle in degrees
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strAngleInDegrees = line.substring(equalIdx+1,line.length()).trim();
			// The angle is stored in degrees exactly as read, with no conversion to radians at
			// this point.
			double angleInDegrees = Double.parseDouble(strAngleInDegrees);
			//Number of sectors
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strNumSectors = line.substring(equalIdx+1, line.length()).trim();
			int numSectors = Integer.parseInt(strNumSectors);
			//Axis (optional, depending on save file generation)
			line = in.readLine().trim();
			// The axis defaults to (0, 0, 1) when the record has no axis line.
			Vector3d axis = new Vector3d(0.0, 0.0, 1.0);
			// This is a case-sensitive prefix check. A line starting with axis carries the axis,
			// and the next line is read for the rotation point; otherwise the current line already
			// is the rotation point.
			if (line.startsWith("axis")) {
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strAxis = line.substring(parenOpenIdx+1,parenEndIdx);
				tok = new StringTokenizer(strAxis, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				axis.x = Double.parseDouble(x);
				axis.y= Double.parseDouble(y);
				axis.z = Double.parseDouble(z);
				line = in.readLine().trim(); //skip to next line, otherwise 'line' still at axis and parse to rotation point causes exception
			}
			//Rotation point
			parenOpenIdx = line.indexOf("(");
			// The rotation point is taken from whichever line 'line' now holds, which depends on
			// the axis check above.
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strRotationPt = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strRotationPt, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			Point3d rotationPoint = new Point3d();
			rotationPoint.x = Double.parseDouble(x);
			rotationPoint.y = Double.parseDouble(y);
			rotationPoint.z = Double.parseDouble(z);
			// here's where we may have a bezierCurveUsed parameter
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			// dataName is the trimmed text before the first '='. If the line has no '=', equalIdx
			// is -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
			String dataName = line.substring(0, equalIdx);
			dataName = dataName.trim();
			boolean bezierCurveUsed = false;
			// This line is always consumed. Its value counts only when its key is bezierCurveUsed,
			// and only the value true turns bezier reading on; a line with any other key is
			// skipped, and the front chord length is read from the next line.
			if (dataName.equalsIgnoreCase("bezierCurveUsed")) {
				String strBezierCurveUsed = line.substring(equalIdx+1, line.length()).trim();
				if (strBezierCurveUsed.equalsIgnoreCase("true")) {bezierCurveUsed = true;}
			}
			//Front chord length
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strFrontChordLength = line.substring(equalIdx+1,line.length()).trim();
			// The front and back chord lengths are read from two lines in a row and stored without
			// checks. A non-numeric value throws NumberFormatException.
			double frontChordLength = Double.parseDouble(strFrontChordLength);
			//Back chord length
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strBackChordLength = line.substring(equalIdx+1,line.length()).trim();
			double backChordLength = Double.parseDouble(strBackChordLength);
			//Is Locked
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strIsLocked = line.substring(equalIdx+1,line.length()).trim();
			boolean isLocked = false;
			// The lock flag uses the true-only rule and is applied after the polar data is set.
			if (strIsLocked.equalsIgnoreCase("true")) isLocked=true;
			//Multi-link supported
			line = in.readLine().trim();
			boolean multiLinkSupported = false;
			// The marker's presence, not its value, turns multi-link reading on. When it is
			// present, the point count is on the next line; otherwise the current line is the
			// count.
			if (line.startsWith("multiLinkSupported")) {
				multiLinkSupported=true;
				//number of control points
				line = in.readLine().trim();
			}
			equalIdx = line.indexOf("=");
			String strNumPoints = line.substring(equalIdx+1,line.length()).trim();
			// This count drives every point loop below: the control points, the three bezier sets
			// and the polar triples are each exactly numPoints lines long. Example: 4 points with
			// bezier and polar on means 4 + 12 + 4 = 20 point lines. A count of 0 or less reads no
			// point lines.
			int numPoints = Integer.parseInt(strNumPoints);
			List<Point3d> controlPoints = new ArrayList<Point3d>();
			// The order of the control points is kept, and readLink later uses the list size to
			// decide how many CL and CR link groups to read.
			for (int i=0; i<numPoints; i++) {
				Point3d point = new Point3d();
				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strPoint = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strPoint, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				point.x = Double.parseDouble(x);
				point.y = Double.parseDouble(y);
				point.z = Double.parseDouble(z);
				controlPoints.add(point);
			}
			// read bezier points
			List <Point3d> curveControlPoints = new ArrayList <Point3d> ();
			List <Point3d> leftPoints = new ArrayList <Point3d> ();
			List <Point3d> rightPoints = new ArrayList <Point3d> ();
			// When bezier reading is on, three sets of numPoints triples follow in this order:
			// curve control points, left points, right points. Otherwise the three lists stay
			// empty.
			if (bezierCurveUsed) {
				// read center bezier points
				for (int i=0; i<numPoints; i++) {
					Point3d point = new Point3d();
					line = in.readLine().trim();
					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1, parenEndIdx);
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim();
					y = tok.nextToken().trim();
					z = tok.nextToken().trim();
					point.x = Double.parseDouble(x);
					point.y = Double.parseDouble(y);
					point.z = Double.parseDouble(z);
					curveControlPoints.add(point);
				}
				// read left bezier points
				for (int i=0; i<numPoints; i++) {
					Point3d point = new Point3d();
					line = in.readLine().trim();
					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1, parenEndIdx);
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim();
					y = tok.nextToken().trim();
					z = tok.nextToken().trim();
					point.x = Double.parseDouble(x);
					point.y = Double.parseDouble(y);
					point.z = Double.parseDouble(z);
					leftPoints.add(point);
				}
				// read right bezier points
				for (int i=0; i<numPoints; i++) {
					Point3d point = new Point3d();
					line = in.readLine().trim();
					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1, parenEndIdx);
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim();
					y = tok.nextToken().trim();
					z = tok.nextToken().trim();
					point.x = Double.parseDouble(x);
					point.y = Double.parseDouble(y);
					point.z = Double.parseDouble(z);
					rightPoints.add(point);
				}
			}
			// The surface is built only after every point line has been read, so each setter below
			// receives complete lists.
			RevolveSurface surface = new RevolveSurface(surfaceID, surfaceName, activate,
									floorName, surfaceColor, isSeating);
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
			surface.setRevolveDirection(revolveDirection);
			surface.setAngleInDegrees(angleInDegrees);
			surface.setControlPoints(controlPoints);
			surface.setNumSectors(numSectors);
			surface.setRotationPoint(rotationPoint);
			surface.setAxis(axis);
			// Polar triples for a revolve follow the bezier sets and come one per control point,
			// so numPoints lines are read here.
			if ((!importCapture && SurfaceEditOption.READ_POLAR_COORD) ||
				    (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE)){
				List<Polar> polarPoints = new ArrayList<Polar>();
				for (int i=0; i<numPoints; i++) {
					Polar point = new Polar();
					line = in.readLine().trim();
					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1, parenEndIdx);
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim();
					y = tok.nextToken().trim();
					z = tok.nextToken().trim();
					point.d = Double.parseDouble(x);
					point.h = Double.parseDouble(y);
					point.v = Double.parseDouble(z);
					polarPoints.add(point);
				}
				surface.setPolarPoints(polarPoints);
			} else {
				surface.updatePolar();
			}
			// The chord lengths and lock flag are set after the polar data, in the same order as
			// in the mirror and symmetry readers.
			surface.setFrontChordLength(frontChordLength);
			surface.setBackChordLength(backChordLength);
			surface.setIsLocked(isLocked);
			// The four bezier setters are called only when the flag was true. Otherwise none of
			// them is called, and the empty lists read above are discarded.
			if (bezierCurveUsed) {
				surface.setBezierCurveUsed(bezierCurveUsed);
				surface.setCurveCtrlPoints(curveControlPoints);
				surface.setLeftPoints(leftPoints);
				surface.setRightPoints(rightPoints);
			}
			// Records with the marker go to readLink, which skips one header line and then reads
			// counted link groups. Records without it go to readLinkedFloors, which reads a fixed
			// six lines for the left and right links.
			if (multiLinkSupported) {
				readLink(in,surface);
			} else {
				readLinkedFloors(in, surface);
			}
			// Micro surfaces are built after links are attached and before the surface is added to
			// the floor. The three false arguments are passed unchanged.
			surface.createMicroSurfaces(false,false,false);
			floor.addSurface(surface);
			// Mirror and symmetry records are read only after this revolve's links, so they follow
			// the link lines in the stream.
			if (surface.hasMirror()) {
				mirrorsReadCount+=readSurfaceMirror(in, surface, floor, importCapture);
			}
			if (surface.hasSymmetry()) {
				mirrorsReadCount+=readSurfaceSymmetry(in, surface, floor, importCapture);
			}
		} else if (surfaceType.equalsIgnoreCase("Extrude")) {
			// topBottomLinked
			line=in.readLine().trim();
			// Linking defaults to true, and only an explicit false value turns it off. This is the
			// reverse of the other flags, which are set only by true.
			boolean isTopBottomLinked=true;
			// topBottomLinked is optional. When it is present the next line is read; otherwise the
			// current line already holds the extrude direction.
			if (line.startsWith("topBottomLinked")) {
				equalIdx=line.indexOf("=");
				String strTopBottomLinked = line.substring(equalIdx+1,line.length()).trim();
				if (strTopBottomLinked.equalsIgnoreCase("false")) {isTopBottomLinked=false;}
				//read next line
				line=in.readLine().trim();
			}
			// Extrude direction
			equalIdx = line.indexOf("=");
			String strDirection = line.substring(equalIdx+1,line.length()).trim();
			// The direction is taken from whichever line 'line' holds now, which depends on
			// whether the optional line above was present.
			int direction = Integer.parseInt(strDirection);
			//Up vector (optional, depending on save file generation)
			line = in.readLine().trim();
			// The up vector defaults to (0, 0, 1) when the record has no upVector line.
			Vector3d upVec = new Vector3d(0.0, 0.0, 1.0);
			// As with the revolve axis, the next line is read only when the vector was present, so
			// the dimension check below always sees the right line.
			if (line.startsWith("upVector")) {
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strAxis = line.substring(parenOpenIdx+1,parenEndIdx);
				tok = new StringTokenizer(strAxis, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				upVec.x = Double.parseDouble(x);
				upVec.y= Double.parseDouble(y);
				upVec.z = Double.parseDouble(z);
				line = in.readLine().trim(); //skip to next line
			}
			//Top and Bottom Dimensions
			equalIdx = line.indexOf("=");
			double topDimension=0;
			double bottomDimension = 0;
			// A line starting with Dimension gives one value for both top and bottom. Any other
			// line is taken as the top dimension and the line after it as the bottom. Example:
			// Dimension = 2.5 sets both to 2.5, while a line such as top = 3 followed by bottom =
			// 1 sets them separately.
			if (line.startsWith("Dimension")) {
				String strDimension = line.substring(equalIdx+1,line.length()).trim();
				double dimension = Double.parseDouble(strDimension);
				topDimension=dimension;
				bottomDimension = dimension;
			}
			else {
				String strTopDimension = line.substring(equalIdx+1,line.length()).trim();
				topDimension = Double.parseDouble(strTopDimension);
				line = in.readLine().trim();
				equalIdx = line.indexOf("=");
				String strBottomDimension = line.substring(equalIdx+1,line.length()).trim();
				bottomDimension = Double.parseDouble(strBottomDimension);
			}
			// The same optional marker as in revolve records decides between readLink and
			// readLinkedFloors. When it is present, the point count is on the next line.
			line=in.readLine().trim();
			boolean multiLinkSupported=false;
			if (line.startsWith("multiLinkSupported")) {
				multiLinkSupported=true;
				line=in.readLine().trim();
			}
			//Number of points
			equalIdx=line.indexOf("=");
			String strNumPoints = line.substring(equalIdx+1, line.length()).trim();
			// The point count fixes how many control-point lines and, when the polar option is on,
			// how many polar lines follow. Extrude records have no bezier sets.
			int numPoints = Integer.parseInt(strNumPoints);
			List<Point3d> controlPoints = new ArrayList<Point3d>();
			for (int i=0; i<numPoints; i++) {
				Point3d point = new Point3d();
				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strPoint = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strPoint, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				point.x = Double.parseDouble(x);
				point.y = Double.parseDouble(y);
				point.z = Double.parseDouble(z);
				controlPoints.add(point);
			}
			// Every extrude field read above is applied by the setters that follow, including the
			// defaults when the optional lines were missing.
			ExtrudeSurface surface = new ExtrudeSurface(surfaceID, surfaceName,
								activate, floorName, surfaceColor, isSeating);
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
			surface.setExtrudeDirection(direction);
			surface.setUpVector(upVec);
			surface.setTopBottomLinked(isTopBottomLinked);
			surface.setTopDimension(topDimension);
			surface.setBottomDimension(bottomDimension);
			surface.setControlPoints(controlPoints);
			// Extrude polar triples come after the control points, one per point, when the option
			// chosen by importCapture is on.
			if ((!importCapture && SurfaceEditOption.READ_POLAR_COORD) ||
				    (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE)) {
				List<Polar> polarPoints = new ArrayList<Polar>();
				for (int i=0; i<numPoints; i++) {
					Polar point = new Polar();
					line = in.readLine().trim();
					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1, parenEndIdx);
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim();
					y = tok.nextToken().trim();
					z = tok.nextToken().trim();
					point.d = Double.parseDouble(x);
					point.h = Double.parseDouble(y);
					point.v = Double.parseDouble(z);
					polarPoints.add(point);
				}
				surface.setPolarPoints(polarPoints);
			} else {
				surface.updatePolar();
			}
			// Extrude records have no separate link-format line. The multiLinkSupported marker
			// alone decides which link reader runs.
			if (multiLinkSupported) {
				readLink(in,surface);
			} else {
				readLinkedFloors(in, surface);
			}
			// Unlike the revolve version, createMicroSurfaces here takes no arguments. It runs
			// after links are attached.
			surface.createMicroSurfaces();
			floor.addSurface(surface);
			if (surface.hasMirror()) {
				mirrorsReadCount+=readSurfaceMirror(in, surface, floor, importCapture);
			}
			if (surface.hasSymmetry()) {
				mirrorsReadCount+=readSurfaceSymmetry(in, surface, floor, importCapture);
			}
		} else if (surfaceType.equalsIgnoreCase("Quad")) {
			//Quad surface
			//Read the points of the quadrilateral
			line = in.readLine().trim();
			// A quad record holds four vertex triples v0 to v3, four floor-vertex triples fv0 to
			// fv3, four polar triples when the option is on, and then one line that selects the
			// link format.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV3, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v3.x = Double.parseDouble(x);
			v3.y = Double.parseDouble(y);
			v3.z = Double.parseDouble(z);

			//read the floor points of the quadrilateral
			line = in.readLine().trim();
			// The floor vertices follow the four vertices in the same order, and each is read only
			// through its "(x, y, z)" part.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV3 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV3, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv3.x = Double.parseDouble(x);
			fv3.y = Double.parseDouble(y);
			fv3.z = Double.parseDouble(z);

			//now that we have the points of the quadrilateral, let's spawn the quadrilateral
			QuadSurface surface = new QuadSurface(surfaceID, surfaceName, activate, floorName,
								surfaceColor, isSeating);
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
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			surface.setFV3(fv3);

			// Here four separate polar lines fill p0 to p3, and each is set on its own rather than
			// as a list as in the circle and curve branches.
			if ((!importCapture && SurfaceEditOption.READ_POLAR_COORD) ||
				    (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE)) {
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();
				Polar p3 = new Polar();

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p2.d = Double.parseDouble(x);
				p2.h = Double.parseDouble(y);
				p2.v = Double.parseDouble(z);

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP3, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p3.d = Double.parseDouble(x);
				p3.h = Double.parseDouble(y);
				p3.v = Double.parseDouble(z);
				surface.setP0(p0);
				surface.setP1(p1);
				surface.setP2(p2);
				surface.setP3(p3);
			} else {
				surface.updatePolar();
			}
			//read the links
			line=in.readLine().trim();
			if (line.equalsIgnoreCase("#Linked Floors")) {
				readLinkedFloors(in, surface);
			} else readLink(in,surface);
			// Quads compute no points and build no micro surfaces here. They are added to the
			// floor right after linking.
			floor.addSurface(surface);
			if (surface.hasMirror()) {
				mirrorsReadCount+=readSurfaceMirror(in, surface, floor, importCapture);
			}
			if (surface.hasSymmetry()) {
				mirrorsReadCount+=readSurfaceSymmetry(in, surface, floor, importCapture );
			}


		} else if (surfaceType.equalsIgnoreCase("Arc Quad")) {
			//Arc Quad surface
			//Read the points of the arc quadrilateral
			line = in.readLine().trim();
			// An arc quad record uses the quad layout, with optional arc heights and two arc radii
			// inserted between the floor vertices and the polar lines.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV3 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV3, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v3.x = Double.parseDouble(x);
			v3.y = Double.parseDouble(y);
			v3.z = Double.parseDouble(z);

			//read the floor points of the arc quadrilateral
			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV3 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV3, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv3.x = Double.parseDouble(x);
			fv3.y = Double.parseDouble(y);
			fv3.z = Double.parseDouble(z);

			// here's where we could have the arc z parameters (optional)
			line = in.readLine().trim();
			double arcZ1 = 0.0;
			double arcZ2 = 0.0;
			// A line starting with arcZ1 means the next line is arcZ2 and the line after that is
			// read for the first radius. Without them, both heights stay 0.0 and the current line
			// is already the first radius.
			if (line.startsWith("arcZ1")) {
				equalIdx = line.indexOf("=");
				String strArcZ1 = line.substring(equalIdx+1,line.length()).trim();
				// A height that does not parse as a double is ignored and stays 0.0, so a bad
				// height does not stop the load, unlike a bad radius below.
				try {
					arcZ1 = Double.parseDouble(strArcZ1);
				} catch (Exception exc) {;}
				line = in.readLine().trim();
				equalIdx = line.indexOf("=");
				String strArcZ2 = line.substring(equalIdx+1,line.length()).trim();
				try {
					arcZ2 = Double.parseDouble(strArcZ2);
				} catch (Exception exc) {;}
				line = in.readLine().trim();
			}
			// here we read the arc walls radiuses
			equalIdx = line.indexOf("=");
			String strArcR1 = line.substring(equalIdx+1,line.length()).trim();
			// The radius parse has no guard, so a non-numeric radius throws NumberFormatException.
			// The second radius is always on the next line.
			double arcR1 = Double.parseDouble(strArcR1);
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strArcR2 = line.substring(equalIdx+1,line.length()).trim();
			double arcR2 = Double.parseDouble(strArcR2);


			//now that we have the points of the arc quadrilateral, let's spawn the arc quadrilateral
			ArcQuadSurface surface = new ArcQuadSurface(surfaceID, surfaceName, activate, floorName,
								surfaceColor, isSeating);
			// The heights and radii are set boxed as Double before the flags and vertices.
			surface.setArcZ1(new Double(arcZ1));
			surface.setArcZ2(new Double(arcZ2));
			surface.setArcRadius1(new Double (arcR1));
			surface.setArcRadius2(new Double (arcR2));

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
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			surface.setFV3(fv3);
			// Polar lines for an arc quad are four separate triples after the two radii, present
			// only when the option chosen by importCapture is on.
			if ((!importCapture && SurfaceEditOption.READ_POLAR_COORD) ||
				    (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE)) {
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();
				Polar p3 = new Polar();

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p2.d = Double.parseDouble(x);
				p2.h = Double.parseDouble(y);
				p2.v = Double.parseDouble(z);

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP3 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP3, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p3.d = Double.parseDouble(x);
				p3.h = Double.parseDouble(y);
				p3.v = Double.parseDouble(z);
				surface.setP0(p0);
				surface.setP1(p1);
				surface.setP2(p2);
				surface.setP3(p3);
			} else {
				surface.updatePolar();
			}

			//read the links
			line=in.readLine().trim();
			// For an arc quad, readLink reads the four vertex groups plus two fixed arc link
			// triples, A1 and A2. readLinkedFloors reads only the vertex links.
			if (line.equalsIgnoreCase("#Linked Floors")) {
				readLinkedFloors(in, surface);
			} else readLink(in,surface);
			floor.addSurface(surface);
			if (surface.hasMirror()) {
				mirrorsReadCount+=readSurfaceMirror(in, surface, floor, importCapture);
			}
			if (surface.hasSymmetry()) {
				mirrorsReadCount+=readSurfaceSymmetry(in, surface, floor, importCapture);
			}
		} else if (surfaceType.equalsIgnoreCase("Arc Tri")) {
			//Circular Triangular Surface
			//Read the points of the arc triangle
			line = in.readLine().trim();
			// An arc tri record is three vertex triples, three floor-vertex triples, an optional
			// height, one radius, three optional polar triples and a link-format line.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);

			//read the floor points of the arc triangle
			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);

			// here's where we could have the arc z parameter (optional)
			line = in.readLine().trim();
			double arcZ = 0.0;
			// The prefix check is case-sensitive. A line starting with arcZ is taken as the height
			// and the radius is read from the next line; otherwise the current line is the radius.
			if (line.startsWith("arcZ")) {
				equalIdx = line.indexOf("=");
				String strArcZ = line.substring(equalIdx+1,line.length()).trim();
				try {
					// A height that does not parse is ignored and stays 0.0, so only the radius
					// below can stop the load.
					arcZ = Double.parseDouble(strArcZ);
				} catch (Exception exc) {;}
				line = in.readLine().trim();
			}
			// here we read the arc wall radius
			equalIdx = line.indexOf("=");
			String strArcRadius = line.substring(equalIdx+1,line.length()).trim();
			// The radius must parse as a double, or NumberFormatException propagates out of
			// readSurface.
			double arcR = Double.parseDouble(strArcRadius);

			//now that we have the points of the arc triangle, let's spawn the arc triangle
			ArcTriSurface surface = new ArcTriSurface(surfaceID, surfaceName, activate, floorName,
								surfaceColor, isSeating);
			// The radius and height are set boxed as Double. The order of these two setters is not
			// tied to the order of the lines.
			surface.setArcRadius(new Double(arcR));
			surface.setArcZ(new Double(arcZ));
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			// Three polar triples fill p0 to p2 when the option chosen by importCapture is on;
			// otherwise updatePolar computes them.
			if ((!importCapture && SurfaceEditOption.READ_POLAR_COORD) ||
				    (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE)) {
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p2.d = Double.parseDouble(x);
				p2.h = Double.parseDouble(y);
				p2.v = Double.parseDouble(z);
				surface.setP0(p0);
				surface.setP1(p1);
				surface.setP2(p2);
			} else {
				surface.updatePolar();
			}
			//read the links
			line=in.readLine().trim();
			// For an arc tri, readLink reads three vertex groups plus one fixed arc link triple,
			// A. readLinkedFloors reads only the vertex links.
			if (line.equalsIgnoreCase("#Linked Floors")) {
				readLinkedFloors(in, surface);
			} else readLink(in,surface);
			floor.addSurface(surface);
			if (surface.hasMirror()) {
				mirrorsReadCount+=readSurfaceMirror(in, surface, floor, importCapture);
			}
			if (surface.hasSymmetry()) {
				mirrorsReadCount+=readSurfaceSymmetry(in, surface, floor, importCapture);
			}

		} else if (surfaceType.equalsIgnoreCase("Tri")) {
			//Regular Triangular Surface
			//Read the points of the triangle
			line = in.readLine().trim();
			// A plain triangle record is three vertex triples, three floor-vertex triples, three
			// optional polar triples and a link-format line, with no arc fields.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);

			//read the floor points of the triangle
			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);

			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);

			//now that we have the points of the triangle, let's spawn the triangle
			TriSurface surface = new TriSurface(surfaceID, surfaceName, activate, floorName,
								surfaceColor, isSeating);
			// The same flag mapping applies as in every branch: the mirror values go to the mirror
			// setters and the Y values go to the symmetry setters.
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			// Three polar triples are read only when the option chosen by importCapture is on.
			if ((!importCapture && SurfaceEditOption.READ_POLAR_COORD) ||
				    (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE)) {
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				p2.d = Double.parseDouble(x);
				p2.h = Double.parseDouble(y);
				p2.v = Double.parseDouble(z);
				surface.setP0(p0);
				surface.setP1(p1);
				surface.setP2(p2);
			} else {
				surface.updatePolar();
			}
			//read the links
			line=in.readLine().trim();
			// The link-format line is consumed here, so the multi-link reader starts directly on
			// the first V0 count line.
			if (line.equalsIgnoreCase("#Linked Floors")) {
				readLinkedFloors(in, surface);
			} else readLink(in,surface);
			floor.addSurface(surface);
			if (surface.hasMirror()) {
				mirrorsReadCount+=readSurfaceMirror(in, surface, floor, importCapture);
			}
			if (surface.hasSymmetry()) {
				mirrorsReadCount+=readSurfaceSymmetry(in, surface, floor,importCapture );
			}
		}

		// Only the extra surfaces read through the mirror and symmetry readers are counted. The
		// main surface is not counted, because readFloors's own ++ covers it.
		return mirrorsReadCount;
	}

    // end method

    public static void readLink(BufferedReader in,Surface surface) throws Exception {
        // Reads counted vertex links, using a layout chosen by the surface type: revolve, extrude,
        // quad or arc quad, tri or arc tri. A surface of any other type, such as a circle,
        // consumes no lines here.
        if (surface instanceof RevolveSurface) {
            // The first line of a revolve link block is read and not used. For quads and
            // triangles, the caller has already consumed the equivalent line before calling
            // readLink.
            String line = in.readLine().trim();
            RevolveSurface rs = (RevolveSurface)surface;
            // Each readLinkImpl call consumes one counted group for the named source vertex. L and
            // R come first, then the CL series and then the CR series.
            readLinkImpl(in,surface,"L");
            readLinkImpl(in,surface,"R");
            
            // CL1 and CL2 are always read. CL3 to CL6 follow only while the control-point count is
            // above 2, 3, 4 and 5 in turn. Example: 4 control points reads CL1 to CL4, and below
            // it CR1 to CR4. Counts above 6 still stop at CL6.
            readLinkImpl(in,surface,"CL1");
            readLinkImpl(in,surface,"CL2");
            if (rs.getControlPoints().size()>2) {
                readLinkImpl(in,surface,"CL3");
                if (rs.getControlPoints().size()>3) {
                    readLinkImpl(in,surface,"CL4");
                    if (rs.getControlPoints().size()>4) {
                        readLinkImpl(in,surface,"CL5");
                        if (rs.getControlPoints().size()>5) {
                            readLinkImpl(in,surface,"CL6");
                        }
                    }
                }
            }
            // The CR series uses the same size checks as the CL series, so both always have the
            // same number of groups.
            readLinkImpl(in,surface,"CR1");
            readLinkImpl(in,surface,"CR2");
            if (rs.getControlPoints().size()>2) {
                readLinkImpl(in,surface,"CR3");
                if (rs.getControlPoints().size()>3) {
                    readLinkImpl(in,surface,"CR4");
                    if (rs.getControlPoints().size()>4) {
                        readLinkImpl(in,surface,"CR5");
                        if (rs.getControlPoints().size()>5) {
                            readLinkImpl(in,surface,"CR6");
                        }
                    }
                }
            }
            String strLinkedFloorName;
            String strLinkedSurfaceID;
            String strLinkedVertexName;
            
            // After the CR groups, a revolve has one fixed triple for source vertex F: floor name,
            // surface ID and vertex name, each taken after its '='.
            line = in.readLine().trim();
            int equalIdx = line.indexOf("=");
            strLinkedFloorName = line.substring(equalIdx+1,line.length()).trim();
            
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLinkedSurfaceID = line.substring(equalIdx+1,line.length()).trim();
            
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLinkedVertexName = line.substring(equalIdx+1,line.length()).trim();
            // The link is made only when the vertex name is non-empty. Only then must the surface
            // ID parse as an integer, since an empty vertex name leaves all three values unused.
            if (strLinkedVertexName.length()>0) {
                surface.linkVertex("F",strLinkedFloorName,new Integer(strLinkedSurfaceID),strLinkedVertexName);
            }
        }
        else {
            if (surface instanceof ExtrudeSurface) {
                // An extrude link block also starts with one unused line, then L, R and the CL and
                // CR series, with no trailing F triple.
                String line = in.readLine().trim();
                ExtrudeSurface etd = (ExtrudeSurface)surface;
                readLinkImpl(in,surface,"L");
                readLinkImpl(in,surface,"R");
                
                readLinkImpl(in,surface,"CL1");
                readLinkImpl(in,surface,"CL2");
                // The same size thresholds as for revolve apply, but they are read from the
                // extrude's own control-point list.
                if (etd.getControlPoints().size()>2) {
                    readLinkImpl(in,surface,"CL3");
                    if (etd.getControlPoints().size()>3) {
                        readLinkImpl(in,surface,"CL4");
                        if (etd.getControlPoints().size()>4) {
                            readLinkImpl(in,surface,"CL5");
                            if (etd.getControlPoints().size()>5) {
                                readLinkImpl(in,surface,"CL6");
                            }
                        }
                    }
                }
                readLinkImpl(in,surface,"CR1");
                readLinkImpl(in,surface,"CR2");
                if (etd.getControlPoints().size()>2) {
                    readLinkImpl(in,surface,"CR3");
                    if (etd.getControlPoints().size()>3) {
                        readLinkImpl(in,surface,"CR4");
                        if (etd.getControlPoints().size()>4) {
                            readLinkImpl(in,surface,"CR5");
                            if (etd.getControlPoints().size()>5) {
                                readLinkImpl(in,surface,"CR6");
                            }
                        }
                    }
                }
            }
            else {
                if (surface instanceof QuadSurface ||
                    surface instanceof ArcQuadSurface) {
                    // Quads and arc quads read one counted group for each of V0 to V3, in order,
                    // with no header line of their own.
                    readLinkImpl(in,surface,"V0");
                    readLinkImpl(in,surface,"V1");
                    readLinkImpl(in,surface,"V2");
                    readLinkImpl(in,surface,"V3");
                    // Arc quads then read two fixed triples, A1 and A2. Each is linked only when
                    // its vertex name is non-empty.
                    if (surface instanceof ArcQuadSurface) {
                        
                        String strArc1LinkedFloorName;
                        String strArc1LinkedSurfaceID;
                        String strArc1LinkedVertexName;
                        
                        String strArc2LinkedFloorName;
                        String strArc2LinkedSurfaceID;
                        String strArc2LinkedVertexName;
                        
                        // arc 1 link
                        String line = in.readLine().trim();
                        // Each of these lines must contain '='; with no '=', the whole line would
                        // be taken as the value.
                        int idx = line.indexOf("=");
                        strArc1LinkedFloorName = line.substring(idx+1,line.length()).trim();
                        
                        line = in.readLine().trim();
                        idx = line.indexOf("=");
                        strArc1LinkedSurfaceID = line.substring(idx+1,line.length()).trim();
                        
                        line = in.readLine().trim();
                        idx = line.indexOf("=");
                        strArc1LinkedVertexName = line.substring(idx+1,line.length()).trim();
                        
                        // A1 uses the first triple and is skipped when its vertex name is empty,
                        // in which case its surface ID is never parsed.
                        if (strArc1LinkedVertexName.length()>0) {
                            surface.linkVertex("A1",strArc1LinkedFloorName,new Integer(strArc1LinkedSurfaceID),strArc1LinkedVertexName);
                        }
                
                        // arc 2 link
                        line = in.readLine().trim();
                        idx = line.indexOf("=");
                        strArc2LinkedFloorName = line.substring(idx+1,line.length()).trim();
                        
                        line = in.readLine().trim();
                        idx = line.indexOf("=");
                        strArc2LinkedSurfaceID = line.substring(idx+1,line.length()).trim();
                        
                        line = in.readLine().trim();
                        idx = line.indexOf("=");
                        strArc2LinkedVertexName = line.substring(idx+1,line.length()).trim();
                        
                        // A2 follows the same rule as A1 and reads the next three lines.
                        if (strArc2LinkedVertexName.length()>0) {
                            surface.linkVertex("A2",strArc2LinkedFloorName,new Integer(strArc2LinkedSurfaceID),strArc2LinkedVertexName);
                        }
                    }
                }
                else {
                    if (surface instanceof TriSurface ||
                        surface instanceof ArcTriSurface) {
                        // Triangles and arc triangles read counted groups only for V0 to V2.
                        readLinkImpl(in,surface,"V0");
                        readLinkImpl(in,surface,"V1");
                        readLinkImpl(in,surface,"V2");
                        // Arc triangles add one fixed triple, linked under source vertex A when
                        // its vertex name is non-empty.
                        if (surface instanceof ArcTriSurface) {
                            String strArcLinkedFloorName;
                            String strArcLinkedSurfaceID;
                            String strArcLinkedVertexName;
                            
                            String line = in.readLine().trim();
                            int idx = line.indexOf("=");
                            strArcLinkedFloorName = line.substring(idx+1,line.length()).trim();
                            
                            line = in.readLine().trim();
                            idx = line.indexOf("=");
                            strArcLinkedSurfaceID = line.substring(idx+1,line.length()).trim();
                            
                            line = in.readLine().trim();
                            idx = line.indexOf("=");
                            strArcLinkedVertexName = line.substring(idx+1,line.length()).trim();
                            
                            if (strArcLinkedVertexName.length()>0) {
                                surface.linkVertex("A",strArcLinkedFloorName,new Integer(strArcLinkedSurfaceID),strArcLinkedVertexName);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads one counted link group for srcVertex: a count line, then count floor-name lines, count
     * surface-ID lines and count vertex-name lines, grouped by field rather than by link. Entry i
     * of each group forms one link. Example: a count of 2 reads 1 + 2 + 2 + 2 = 7 lines and makes
     * two links. A count of 0 or below reads only the count line.
     */
    public static void readLinkImpl(BufferedReader in,Surface surface,String srcVertex) throws Exception {
        int equalIdx;
        String line;
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strNumLinks = line.substring(equalIdx+1,line.length()).trim();
        // The count must be a plain integer. Its value alone fixes how many lines the three loops
        // below consume.
        int nLinks = Integer.parseInt(strNumLinks);
        String strLinkedFloorName;
        String strLinkedSurfaceID;
        String strLinkedVertexName;
        List<String> linkedFloorNameList = new ArrayList<>();
        List<String> linkedSurfaceIDList = new ArrayList<>();
        List<String> linkedVertexNameList = new ArrayList<>();
        // The floor names are all listed first. The surface-ID and vertex-name groups that follow
        // must have the same length and order.
        for (int i=0;i<nLinks;i++) {
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLinkedFloorName = line.substring(equalIdx+1,line.length()).trim();
            linkedFloorNameList.add(strLinkedFloorName);
        }
        for (int i=0;i<nLinks;i++) {
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLinkedSurfaceID = line.substring(equalIdx+1,line.length()).trim();
            linkedSurfaceIDList.add(strLinkedSurfaceID);
        }
        for (int i=0;i<nLinks;i++) {
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            strLinkedVertexName = line.substring(equalIdx+1,line.length()).trim();
            linkedVertexNameList.add(strLinkedVertexName);
        }
        // Unlike the fixed-layout readers, every entry is linked, even one with an empty vertex
        // name, and every surface ID must parse as an integer.
        for (int i=0;i<linkedVertexNameList.size();i++) {
            String linkedFloorName = linkedFloorNameList.get(i);
            String linkedSurfaceID = linkedSurfaceIDList.get(i);
            String linkedVertexName = linkedVertexNameList.get(i);
            surface.linkVertex(srcVertex,linkedFloorName,new Integer(linkedSurfaceID),linkedVertexName);
        }
        
    }

    /**
     * Reads links in the fixed layout with no counts. Extrude and revolve get a left and a right
     * triple; quads and arc quads get four floor names, four surface IDs and four vertex names;
     * triangles get three of each, with one separator line between the groups. Surfaces of any
     * other type consume no lines.
     */
    public static void readLinkedFloors(BufferedReader in,Surface surface) throws Exception {
        // Six lines in a row hold the left floor, left surface and left vertices, then the same
        // three for the right side. There is no header or separator.
        if (surface instanceof ExtrudeSurface || surface instanceof RevolveSurface) {
            String line;
            line = in.readLine().trim();
            int idx = line.indexOf("=");
            String leftLinkedFloor = line.substring(idx+1,line.length()).trim();

            line = in.readLine().trim();
            idx = line.indexOf("=");
            String leftLinkedSurface = line.substring(idx+1,line.length()).trim();

            line = in.readLine().trim();
            idx = line.indexOf("=");
            String leftLinkedVertices = line.substring(idx+1,line.length()).trim();

            line = in.readLine().trim();
            idx = line.indexOf("=");
            String rightLinkedFloor = line.substring(idx+1,line.length()).trim();

            line = in.readLine().trim();
            idx = line.indexOf("=");
            String rightLinkedSurface = line.substring(idx+1,line.length()).trim();

            line = in.readLine().trim();
            idx = line.indexOf("=");
            String rightLinkedVertices = line.substring(idx+1,line.length()).trim();

            // Each side is linked only when its vertex value is non-empty, and only then is its
            // surface ID parsed as an integer.
            if (leftLinkedVertices.length()>0) {
                surface.linkVertex("L",leftLinkedFloor,new Integer(leftLinkedSurface),leftLinkedVertices);
            }

            if (rightLinkedVertices.length()>0) {
                surface.linkVertex("R",rightLinkedFloor,new Integer(rightLinkedSurface),rightLinkedVertices);
            }
        }
        else {
            if (surface instanceof QuadSurface ||
                surface instanceof ArcQuadSurface) {
                String line;
                String linkedFloorV0;
                String linkedFloorV1;
                String linkedFloorV2;
                String linkedFloorV3;

                String linkedSurfaceV0;
                String linkedSurfaceV1;
                String linkedSurfaceV2;
                String linkedSurfaceV3;

                String linkedVertexV0;
                String linkedVertexV1;
                String linkedVertexV2;
                String linkedVertexV3;
                
                // The four floor names come in vertex order V0 to V3, and the surface IDs and
                // vertex names below keep that same order.
                line = in.readLine().trim();
                int idx = line.indexOf("=");
                linkedFloorV0 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedFloorV1 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedFloorV2 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedFloorV3 = line.substring(idx+1,line.length()).trim();
                
                // A separator line between the groups is read and not checked. Without it, each
                // following value would shift down by one line.
                line = in.readLine().trim(); // skip separator line
                
                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedSurfaceV0 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedSurfaceV1 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedSurfaceV2 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedSurfaceV3 = line.substring(idx+1,line.length()).trim();
                
                // The second separator sits between the surface-ID group and the vertex-name
                // group.
                line = in.readLine().trim(); // skip separator line
                
                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedVertexV0 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedVertexV1 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedVertexV2 = line.substring(idx+1,line.length()).trim();

                line = in.readLine().trim();
                idx = line.indexOf("=");
                linkedVertexV3 = line.substring(idx+1,line.length()).trim();
                
                // Each vertex is linked only when its vertex name is non-empty, so a vertex with
                // empty fields is skipped and its surface ID is not parsed.
                if (linkedVertexV0.length()>0) {
                    surface.linkVertex("V0",linkedFloorV0,new Integer(linkedSurfaceV0),linkedVertexV0);
                }
                if (linkedVertexV1.length()>0) {
                    surface.linkVertex("V1",linkedFloorV1,new Integer(linkedSurfaceV1),linkedVertexV1);
                }
                if (linkedVertexV2.length()>0) {
                    surface.linkVertex("V2",linkedFloorV2,new Integer(linkedSurfaceV2),linkedVertexV2);
                }
                if (linkedVertexV3.length()>0) {
                    surface.linkVertex("V3",linkedFloorV3,new Integer(linkedSurfaceV3),linkedVertexV3);
                }
            }
            else {
                if (surface instanceof TriSurface ||
                    surface instanceof ArcTriSurface) {  
                    String line;
                    String linkedFloorV0;
                    String linkedFloorV1;
                    String linkedFloorV2;

                    String linkedSurfaceV0;
                    String linkedSurfaceV1;
                    String linkedSurfaceV2;

                    String linkedVertexV0;
                    String linkedVertexV1;
                    String linkedVertexV2;

                    // The triangle layout follows the quad layout with three entries per group and
                    // the same two separator lines.
                    line = in.readLine().trim();
                    int idx = line.indexOf("=");
                    linkedFloorV0 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedFloorV1 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedFloorV2 = line.substring(idx+1,line.length()).trim();

                    // This separator comes after the three floor names, and another comes after
                    // the three surface IDs.
                    line = in.readLine().trim(); // skip separator line
                    
                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedSurfaceV0 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedSurfaceV1 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedSurfaceV2 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim(); // skip separator line
                    
                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedVertexV0 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedVertexV1 = line.substring(idx+1,line.length()).trim();

                    line = in.readLine().trim();
                    idx = line.indexOf("=");
                    linkedVertexV2 = line.substring(idx+1,line.length()).trim();
                    
                    // The same non-empty rule applies, and the links are created in vertex order
                    // V0 to V2 after all lines are read.
                    if (linkedVertexV0.length()>0) {
                        surface.linkVertex("V0",linkedFloorV0,new Integer(linkedSurfaceV0),linkedVertexV0);
                    }
                    if (linkedVertexV1.length()>0) {
                        surface.linkVertex("V1",linkedFloorV1,new Integer(linkedSurfaceV1),linkedVertexV1);
                    }
                    if (linkedVertexV2.length()>0) {
                        surface.linkVertex("V2",linkedFloorV2,new Integer(linkedSurfaceV2),linkedVertexV2);
                    }
                }
            }
        }
    }

	// read the mirror surface
	public static int readSurfaceMirror(BufferedReader in, Surface sf, Floor floor, boolean importCapture) throws Exception
	{
		// Reads one mirror record with the same per-type layout as readSurface, links it to sf in
		// both directions through setMirror, and adds it to the floor. It returns 1 for the mirror
		// plus whatever readSurfaceSymmetry adds for its symmetry copy. It follows only the new
		// surface's hasSymmetry flag, never its hasMirror flag, and an unknown type returns 0.
		int count = 0;
			
		// #mirror surface information
		String line = in.readLine().trim();
				
		// surface ID
		line = in.readLine().trim();
		// The first line of the block is read and discarded, as in readSurface. The ID line comes
		// next and must hold an integer.
		int equalIdx = line.indexOf("=");
		String strID = line.substring(equalIdx+1, line.length()).trim();
        Integer surfaceID = new Integer(strID);
        
        // surface name
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String surfaceName = line.substring(equalIdx+1, line.length()).trim();
            		
		// isActivated            		
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsActivated = line.substring(equalIdx+1, line.length()).trim();
		boolean activate = false;
		if ( strIsActivated.equalsIgnoreCase("true") )
			activate = true;
				                       		
		// floor name                      		
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		// The mirror carries its own floor name from its record. It is still added to the Floor
		// passed in, whatever that name says.
		String floorName = line.substring(equalIdx+1, line.length()).trim();
		                		
		// surface color               		
		line = in.readLine().trim();
		
		// The colour is parsed with the same parenthesis-and-comma scheme as the main record.
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
		String strColor = line.substring(parenOpenIdx+1,parenEndIdx);

		StringTokenizer tok = new StringTokenizer(strColor, ",");
		String x = tok.nextToken().trim(); 
		String y = tok.nextToken().trim(); 
		String z = tok.nextToken().trim(); 
                		
		Color3f surfaceColor = new Color3f();
		surfaceColor.x = Float.parseFloat(x);
		surfaceColor.y = Float.parseFloat(y);
		surfaceColor.z = Float.parseFloat(z);
		                		
		// isSeating
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsSeating = line.substring(equalIdx+1, line.length()).trim();
		boolean isSeating = false;
		if ( strIsSeating.equalsIgnoreCase("true") )
			isSeating = true;
				               		
		// hasMirrorX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		// These flags are read and stored on the mirror. Only the symmetry flag decides whether
		// another record is read after it.
		String strHasMirrorX = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirrorX = false;
		if ( strHasMirrorX.equalsIgnoreCase("true") )
			hasMirrorX = true;
		               		
		// hasMirrorY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirrorY = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirrorY = false;
		if ( strHasMirrorY.equalsIgnoreCase("true") )
			hasMirrorY = true;
				
		// isMirrorX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorX = line.substring(equalIdx+1, line.length()).trim();
		boolean isMirrorX = false;
		if ( strIsMirrorX.equalsIgnoreCase("true") )
			isMirrorX = true;
		               		
		// isMirrorY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorY = line.substring(equalIdx+1, line.length()).trim();
		boolean isMirrorY = false;
		if ( strIsMirrorY.equalsIgnoreCase("true") )
			isMirrorY = true;
		
		// isCenterX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCenterX = line.substring(equalIdx+1, line.length()).trim();
		boolean isCenterX = false;
		if ( strIsCenterX.equalsIgnoreCase("true") )
			isCenterX = true;
				               		
		// isCenterY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCenterY = line.substring(equalIdx+1, line.length()).trim();
		boolean isCenterY = false;
		if ( strIsCenterY.equalsIgnoreCase("true") )
			isCenterY = true;
				                   		
		// get surface type            		
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		// The type decides the branch, which may differ from sf's type, since the record, not sf,
		// supplies it.
		String surfaceType = line.substring(equalIdx+1, line.length()).trim();
				                      		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		                    		
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();
		Point3d fv3 = new Point3d();
            	
		// A circle mirror uses the circle layout: radius, sectors, centre, axis, three control
		// points and optional polar triples. It has no link lines, as in readSurface.
		if ( surfaceType.equalsIgnoreCase("Circle") )
		{
			// radius
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strRadius = line.substring(equalIdx+1, line.length()).trim();
			// The radius and sector count are parsed with no guard, so malformed values throw and
			// end the load.
			double radius = Double.parseDouble(strRadius);
							
			// number of sectors
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strNumSectors = line.substring(equalIdx+1, line.length()).trim();
			int numSectors = Integer.parseInt(strNumSectors);
	                				
			// center
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strCenter = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strCenter, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
	                				
			Point3d center = new Point3d();
			center.x = Double.parseDouble(x);
			center.y = Double.parseDouble(y);
			center.z = Double.parseDouble(z);

			// axis
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strAxis = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strAxis, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
	                				
			Vector3d axis = new Vector3d();
			axis.x = Double.parseDouble(x);
			axis.y = Double.parseDouble(y);
			axis.z = Double.parseDouble(z);
	                	                			
			List<Point3d> controlPoints = new ArrayList<Point3d>();
			// Exactly three control points are read, the same fixed count as for the main circle.
			for(int i=0; i<3; i++)
			{
				Point3d point = new Point3d();
				line = in.readLine().trim();

				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
			
				tok = new StringTokenizer(strPoint, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
				
				point.x = Double.parseDouble(x);
				point.y = Double.parseDouble(y);
				point.z = Double.parseDouble(z);
				
				controlPoints.add(point);
			}
			
			// create circle surface
			CircleSurface surface = new CircleSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
			
			// The flag mapping matches readSurface: the mirror values go to the mirror setters and
			// the Y values go to the symmetry setters.
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
			
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);

			surface.setRadius(radius);
			surface.setNumSectors(numSectors);
			surface.setCenter(center);
			surface.setAxis(axis);
			surface.setControlPoints(controlPoints);
			
			// link surface
			surface.setMirror(sf);
			// The two surfaces point to each other before polar data and points are set, so either
			// can find the other from then on.
			sf.setMirror(surface);			
			
			// Without parentheses this condition groups as (a && b) || (c && d), because && binds
			// tighter than ||, so it means the same as the parenthesised form in readSurface.
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added
			{
				List<Polar> polarPoints = new ArrayList<Polar>();
				for(int i=0; i<3; i++)
				{
					Polar point = new Polar();
					line = in.readLine().trim();

					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
				
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim(); 
					y = tok.nextToken().trim(); 
					z = tok.nextToken().trim(); 
					
					point.d = Double.parseDouble(x);
					point.h = Double.parseDouble(y);
					point.v = Double.parseDouble(z);
					
					polarPoints.add(point);
				}	
				surface.setPolarPoints( polarPoints );
			}
			else					// need to compute spherical polar coordinates
				surface.updatePolar();

			// Points are computed after the polar data, in the same order as for the main circle.
			surface.computePoints();	// compute points
			
			// add the surface to floor
			floor.addSurface(surface);
			// The mirror itself counts as one extra record for the floor loop in readFloors.
			count++;			
			
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Quad") )
		{
			// v0
			line = in.readLine().trim();
			
			// A quad mirror reads four vertices, four floor vertices, optional polar lines and a
			// link-format line, in the same order as a main quad.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);
					               					
			// v1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);
					               					
			// v2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);
					               					
			// v3	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV3 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV3, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v3.x = Double.parseDouble(x);
			v3.y = Double.parseDouble(y);
			v3.z = Double.parseDouble(z);
					               					
			// fv0               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);
					               					
			// fv1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);
					               					
			// fv2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);
			
			// fv3	               					
			line = in.readLine().trim();
						
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV3 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV3, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv3.x = Double.parseDouble(x);
			fv3.y = Double.parseDouble(y);
			fv3.z = Double.parseDouble(z);
					               					
			// create quad surface                    			
			QuadSurface surface = new QuadSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);

			// linking information
			surface.setHasMirror(hasMirrorX);
			// hasSymmetry on the mirror decides whether readSurfaceSymmetry runs at the end of
			// this branch.
			surface.setHasSymmetry(hasMirrorY);
					               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
						           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
					
			// link surface             		
			surface.setMirror(sf);
			// The mirror links are set before the vertices, and the vertex setters that follow do
			// not depend on them.
			sf.setMirror(surface);
			
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
							            	
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			surface.setFV3(fv3);
			
			// Four polar triples follow only when the option chosen by importCapture is on.
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added			  
			{
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();
				Polar p3 = new Polar();
				
				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p2.d = Double.parseDouble(x);
				p2.h = Double.parseDouble(y);
				p2.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP3 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP3, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p3.d = Double.parseDouble(x);
				p3.h = Double.parseDouble(y);
				p3.v = Double.parseDouble(z);
				
				surface.setP0(p0);
				surface.setP1(p1);
				surface.setP2(p2);
				surface.setP3(p3);
			}
			else							// need to compute spherical polar coordinates
				surface.updatePolar();
			
			// links to floor surfaces
			line = in.readLine().trim();	
			// The same link-format test as in readSurface applies: #Linked Floors selects the
			// fixed layout, and anything else counts as the multi-link header.
			if ( line.equalsIgnoreCase("#Linked Floors") )
				readLinkedFloors(in, surface);
			else
				readLink(in, surface);
		
			// add the quad surface to floor
			floor.addSurface(surface);
			// The count is raised only after linking and adding, so a failure earlier in the
			// branch throws before anything is counted.
			count++;			
						               					
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Arc Quad") )
		{
			// v0
			line = in.readLine().trim();
			
			// An arc quad mirror inserts the optional heights and two radii between the floor
			// vertices and the polar lines, as in readSurface.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);
					               					
			// v1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);
					               					
			// v2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);
					               					
			// v3	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV3 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV3, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v3.x = Double.parseDouble(x);
			v3.y = Double.parseDouble(y);
			v3.z = Double.parseDouble(z);
					               					
			// fv0               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);
					               					
			// fv1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);
					               					
			// fv2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);
			
			// fv3	               					
			line = in.readLine().trim();
									
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV3 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV3, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv3.x = Double.parseDouble(x);
			fv3.y = Double.parseDouble(y);
			fv3.z = Double.parseDouble(z);
			
			// The heights default to 0 and change only when the arcZ1 line is present and parses.
			double arcZ1 = 0;
			double arcZ2 = 0;
			
			line = in.readLine().trim();
			// When arcZ1 is present, arcZ2 must be on the next line, and the first radius is read
			// from the line after it.
			if ( line.startsWith("arcZ1") )
			{
				equalIdx = line.indexOf("=");
				String strArcZ1 = line.substring(equalIdx+1, line.length()).trim();
				// A height that does not parse is silently kept at 0, which lets the rest of the
				// record load.
				try {
					arcZ1 = Double.parseDouble(strArcZ1);	
	 			} catch (Exception exc) {
	 			}				
	                 				
				line = in.readLine().trim();
				equalIdx = line.indexOf("=");
				String strArcZ2 = line.substring(equalIdx+1, line.length()).trim();
				try {
					arcZ2 = Double.parseDouble(strArcZ2);	
	 			} catch (Exception exc) {
	 			}				
	                 				
				line = in.readLine().trim();
			}
			
			// arcRadius1		
			equalIdx = line.indexOf("=");
			String strArcR1 = line.substring(equalIdx+1, line.length()).trim();
			// The radii are parsed with no guard, so a malformed radius throws
			// NumberFormatException.
			double arcR1 = Double.parseDouble(strArcR1);
			
			// arcRadius2
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strArcR2 = line.substring(equalIdx+1, line.length()).trim();
			double arcR2 = Double.parseDouble(strArcR2);
				
			// create arc quad surface
			ArcQuadSurface surface = new ArcQuadSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
			
			// The heights and radii are set before the flags and mirror links, in the same order
			// as in readSurface.
			surface.setArcZ1( new Double(arcZ1) );
			surface.setArcZ2( new Double(arcZ2) );
			
			surface.setArcRadius1( new Double(arcR1) );
			surface.setArcRadius2( new Double(arcR2) );

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
					               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
						           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
			                    			
			// link surface                   			
			surface.setMirror(sf);
			// The two-way mirror link lets code holding either surface reach the other.
			sf.setMirror(surface);
										
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			surface.setV3(v3);
							            	
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			surface.setFV3(fv3);
			
			// Four polar triples follow the radii when the option chosen by importCapture is on.
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added			  
			{
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();
				Polar p3 = new Polar();
				
				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p2.d = Double.parseDouble(x);
				p2.h = Double.parseDouble(y);
				p2.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP3 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP3, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p3.d = Double.parseDouble(x);
				p3.h = Double.parseDouble(y);
				p3.v = Double.parseDouble(z);
				
				surface.setP0(p0);
				surface.setP1(p1);
				surface.setP2(p2);
				surface.setP3(p3);
			}
			else							// need to compute spherical polar coordinates
				surface.updatePolar();
			
			// links to floor surfaces
			line = in.readLine().trim();	
			// For an arc quad mirror, readLink also reads the A1 and A2 arc triples after the four
			// vertex groups.
			if ( line.equalsIgnoreCase("#Linked Floors") )
				readLinkedFloors(in, surface);
			else
				readLink(in, surface);
		
			// add the arc quad surface to floor
			floor.addSurface(surface);
			// The count covers this mirror, and the symmetry call below adds its own records.
			count++;			
						               				                        
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Arc Tri") )
		{
			// v0
			line = in.readLine().trim();
			
			// An arc tri mirror reads three vertices, three floor vertices, an optional height, a
			// radius, optional polar lines and links.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);
					               					
			// v1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);
					               					
			// v2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);
					               					
			// fv0               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);
					               					
			// fv1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);
					               					
			// fv2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);
			
			// The height stays 0 unless a line starting with arcZ supplies a value that parses.
			double arcZ = 0;
			
			line = in.readLine().trim();
			// With no height line, the current line is already the radius line, so no extra read
			// happens.
			if ( line.startsWith("arcZ") )
			{
				equalIdx = line.indexOf("=");
				String strArcZ = line.substring(equalIdx+1, line.length()).trim();
				try {
					arcZ = Double.parseDouble(strArcZ);	
	 			} catch (Exception exc) {
	 			}				
	                 				
				line = in.readLine().trim();
			}
			
			// arcRadius
			equalIdx = line.indexOf("=");
			String strArcRadius = line.substring(equalIdx+1, line.length()).trim();
			// The radius has no guard and must parse as a double.
			double arcRadius = Double.parseDouble(strArcRadius);
			
			// create arc tri surface	         					
			ArcTriSurface surface = new ArcTriSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
					         				
			// set arc radius
			surface.setArcRadius( new Double(arcRadius) );
			// The radius and height are set boxed as Double before the flags, as in readSurface.
			surface.setArcZ( new Double(arcZ) );

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
							               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
									           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
									                    			
			// link surface                   			
			surface.setMirror(sf);
			// The mirror is linked to sf in both directions before its vertices are set.
			sf.setMirror(surface);
												
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			                                           
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			            	

			// Three polar triples are read only when the option chosen by importCapture is on.
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added			  
			{
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();
				
				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p2.d = Double.parseDouble(x);
				p2.h = Double.parseDouble(y);
				p2.v = Double.parseDouble(z);
				
				surface.setP0(p0);
				surface.setP1(p1);
				surface.setP2(p2);
			}
			else							// need to compute spherical polar coordinates
				surface.updatePolar();
			
			// links to floor surfaces
			line = in.readLine().trim();	
			// For an arc tri mirror, readLink reads V0 to V2 and the single A arc triple.
			if ( line.equalsIgnoreCase("#Linked Floors") )
				readLinkedFloors(in, surface);
			else
				readLink(in, surface);
		
			// add the arc tri surface to floor
			floor.addSurface(surface);
			// The count covers this mirror before any symmetry records are added.
			count++;			
									               					                        
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Tri") )
		{
			// v0
			line = in.readLine().trim();
			
			// A triangle mirror reads three vertex and three floor-vertex triples, optional polar
			// lines and a link-format line.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);
					               					
			// v1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);
					               					
			// v2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);
					               					
			// fv0               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV0 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV0, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv0.x = Double.parseDouble(x);
			fv0.y = Double.parseDouble(y);
			fv0.z = Double.parseDouble(z);
					               					
			// fv1	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV1 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV1, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv1.x = Double.parseDouble(x);
			fv1.y = Double.parseDouble(y);
			fv1.z = Double.parseDouble(z);
					               					
			// fv2	               					
			line = in.readLine().trim();
			
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strFV2 = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strFV2, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					               					
			fv2.x = Double.parseDouble(x);
			fv2.y = Double.parseDouble(y);
			fv2.z = Double.parseDouble(z);
			
			// create tri surface	 
			TriSurface surface = new TriSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
							               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
									           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
									                    			
			// link surface                   			
			surface.setMirror(sf);
			// The mirror link is set in both directions, as in every branch of this method.
			sf.setMirror(surface);
												
			surface.setV0(v0);
			surface.setV1(v1);
			surface.setV2(v2);
			                                           
			surface.setFV0(fv0);
			surface.setFV1(fv1);
			surface.setFV2(fv2);
			            	

			// Polar lines are optional and follow the floor vertices when present.
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added			  
			{
				Polar p0 = new Polar();
				Polar p1 = new Polar();
				Polar p2 = new Polar();
				
				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP1 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p1.d = Double.parseDouble(x);
				p1.h = Double.parseDouble(y);
				p1.v = Double.parseDouble(z);

				line = in.readLine().trim();
							
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP2 = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
						               					
				p2.d = Double.parseDouble(x);
				p2.h = Double.parseDouble(y);
				p2.v = Double.parseDouble(z);
				
				surface.setP0(p0);
				surface.setP1(p1);
				surface.setP2(p2);
			}
			else							// need to compute spherical polar coordinates
				surface.updatePolar();
			
			// links to floor surfaces
			line = in.readLine().trim();	
			// The link-format line is consumed before the link reader runs, so readLink starts on
			// the V0 count.
			if ( line.equalsIgnoreCase("#Linked Floors") )
				readLinkedFloors(in, surface);
			else
				readLink(in, surface);
		
			// add the tri surface to floor
			floor.addSurface(surface);
			// One extra record is counted here for readFloors' skip logic.
			count++;			
									               					                        
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Extrude") )
		{
			// topBottomLinked
			line = in.readLine().trim();
			// Linking defaults to true. Only the value false, in any letter case, turns it off,
			// the reverse of the other flags.
			boolean isTopBottomLinked = true;
			// The line is optional. When it is present the direction is on the next line;
			// otherwise this line is the direction.
			if ( line.startsWith("topBottomLinked") )
			{
				equalIdx = line.indexOf("=");
				String strTopBottomLinked = line.substring(equalIdx+1, line.length()).trim();
				if ( strTopBottomLinked.equalsIgnoreCase("false") )
					isTopBottomLinked = false;

				line = in.readLine().trim();
			}	
			
			// extrude direction
			equalIdx = line.indexOf("=");
			String strDirection = line.substring(equalIdx+1, line.length()).trim();
			// The direction must be a plain integer, or parseInt throws.
			int direction = Integer.parseInt(strDirection);
			
			line = in.readLine().trim();
			
			// The up vector defaults to (0, 0, 1) and is replaced only when an upVector line is
			// present.
			Vector3d upVec = new Vector3d(0,0,1);			// default
			if ( line.startsWith("upVector") )
			{
				// axis
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strAxis = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strAxis, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
		                				
				upVec.x = Double.parseDouble(x);
				upVec.y = Double.parseDouble(y);
				upVec.z = Double.parseDouble(z);
		                				
				line = in.readLine().trim();
			}
			
			// extrude top/bottom dimension
			equalIdx = line.indexOf("=");
			
			double topDimension = 0;
			double bottomDimension = 0;
			
			// A single Dimension line sets top and bottom to the same value. Otherwise two lines
			// in a row give top and then bottom.
			if ( line.startsWith("Dimension") )
				// line has one dimension
			{
				String strDimension = line.substring(equalIdx+1,line.length()).trim();
				double dimension = Double.parseDouble(strDimension);
				topDimension = dimension;
				bottomDimension = dimension;
			}
			else
				// line has more than one dimension
			{
				String strTopDimension = line.substring(equalIdx+1, line.length()).trim();
				topDimension = Double.parseDouble(strTopDimension);
				
				line = in.readLine().trim();
				equalIdx = line.indexOf("=");
				String strBottomDimension = line.substring(equalIdx+1,line.length()).trim();
				bottomDimension = Double.parseDouble(strBottomDimension);
			}
							
			// multiple link supported
			line = in.readLine().trim();
			boolean multiLinkSupported = false;
			// The marker's presence selects readLink over readLinkedFloors, and the point count is
			// then read from the next line.
			if ( line.startsWith("multiLinkSupported") )
			{
				multiLinkSupported = true;	
				line = in.readLine().trim();
			}
			
			// number of points
			equalIdx = line.indexOf("=");
			String strNumPoints = line.substring(equalIdx+1, line.length()).trim();
			// The point count sets how many control-point lines and polar lines are read. A count
			// of 0 or less reads none.
			int numPoints = Integer.parseInt(strNumPoints);
			                	                			
			List<Point3d> controlPoints = new ArrayList<Point3d>();
			for(int i=0; i<numPoints; i++)
			{
				Point3d point = new Point3d();
				line = in.readLine().trim();

				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
			
				tok = new StringTokenizer(strPoint, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
				
				point.x = Double.parseDouble(x);
				point.y = Double.parseDouble(y);
				point.z = Double.parseDouble(z);
				
				controlPoints.add(point);
			}	
					                			                			
			// Every extrude field read above is applied to the mirror, including the defaults for
			// any missing optional lines.
			ExtrudeSurface surface = new ExtrudeSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
							               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
									           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
					                    			
			// link surface                   			
			surface.setMirror(sf);
			// The mirror links are set before the extrude fields and before the micro surfaces are
			// built.
			sf.setMirror(surface);
			            
			surface.setExtrudeDirection(direction);
			surface.setUpVector(upVec);
			
			surface.setTopBottomLinked(isTopBottomLinked);
			surface.setTopDimension(topDimension);
			surface.setBottomDimension(bottomDimension);
			
			surface.setControlPoints(controlPoints);
			
			// Polar triples, one per control point, follow when the option chosen by importCapture
			// is on.
			if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added
			{
				List<Polar> polarPoints = new ArrayList<Polar>();
				for(int i=0; i<numPoints; i++)
				{
					Polar point = new Polar();
					line = in.readLine().trim();

					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
				
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim(); 
					y = tok.nextToken().trim(); 
					z = tok.nextToken().trim(); 
					
					point.d = Double.parseDouble(x);
					point.h = Double.parseDouble(y);
					point.v = Double.parseDouble(z);
					
					polarPoints.add(point);
				}
				surface.setPolarPoints( polarPoints );
			}
			else							// need to compute spherical polar coordinates
				surface.updatePolar();
						
			// links to floor surfaces
			if ( multiLinkSupported )
				readLink(in, surface);
			else
				readLinkedFloors(in, surface);
							
			// create extrude surface
			surface.createMicroSurfaces();
			
			// add to floor
			floor.addSurface(surface);
			// This count comes after links, micro surfaces and the addSurface call have all run
			// for the extrude mirror.
			count++;			
						               					                        
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		else if ( surfaceType.equalsIgnoreCase("Revolve") )
		{
			// revolve direction
			line = in.readLine().trim();
			
			// A revolve mirror has the same layout as a main revolve record, including the
			// optional axis, the bezier key line and the multiLinkSupported marker.
			equalIdx = line.indexOf("=");
			String strRevolveDirection = line.substring(equalIdx+1, line.length()).trim();
			int revolveDirection = Integer.parseInt(strRevolveDirection);

			// angle in degrees
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strAngleInDegrees = line.substring(equalIdx+1, line.length()).trim();
			// The angle is kept in degrees as read.
			double angleInDegrees = Double.parseDouble(strAngleInDegrees);
			
			// number of sectors
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strNumSectors = line.substring(equalIdx+1, line.length()).trim();
			int numSectors = Integer.parseInt(strNumSectors);
								
			// axis
			line = in.readLine().trim();
			
			// The axis defaults to (0, 0, 1). The next line is read only when an axis line was
			// present.
			Vector3d axis = new Vector3d(0,0,1);			// default
			// The case-sensitive prefix check decides whether this line is the axis or already the
			// rotation point.
			if ( line.startsWith("axis") )
			{
				// axis
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strAxis = line.substring(parenOpenIdx+1,parenEndIdx);

				tok = new StringTokenizer(strAxis, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
		                				
				axis.x = Double.parseDouble(x);
				axis.y = Double.parseDouble(y);
				axis.z = Double.parseDouble(z);
		                				
				line = in.readLine().trim();
			}
			
			// rotation point
			parenOpenIdx = line.indexOf("(");
			// The rotation point comes from the current line, which is either the line after the
			// axis or the first line after the sector count.
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strRotationPt = line.substring(parenOpenIdx+1,parenEndIdx);

			tok = new StringTokenizer(strRotationPt, ",");
			x = tok.nextToken().trim(); 
			y = tok.nextToken().trim(); 
			z = tok.nextToken().trim(); 
					                				
			Point3d rotationPoint = new Point3d();
			rotationPoint.x = Double.parseDouble(x);
			rotationPoint.y = Double.parseDouble(y);
			rotationPoint.z = Double.parseDouble(z);
			
			// is bezier curve used for the control points to defined each arc
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
            // If the line has no '=', substring(0, -1) throws StringIndexOutOfBoundsException
            // before any key check runs.
            String dataName = line.substring(0,equalIdx);
            dataName = dataName.trim();
			
            boolean bezierCurveUsed = false;
            // The line is consumed whatever its key is. Only a bezierCurveUsed key with the value
            // true turns bezier reading on.
            if ( dataName.equalsIgnoreCase("bezierCurveUsed") )
            {
    			String strBezierCurveUsed = line.substring(equalIdx+1, line.length()).trim();
    			if ( strBezierCurveUsed.equalsIgnoreCase("true") )
    				bezierCurveUsed = true;
            }
            
            // chord length
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strFrontChordLength = line.substring(equalIdx+1, line.length()).trim();
			// The front and back chord lengths are two lines in a row, parsed without guards.
			double frontChordLength = Double.parseDouble(strFrontChordLength);
			
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strBackChordLength = line.substring(equalIdx+1, line.length()).trim();
			double backChordLength = Double.parseDouble(strBackChordLength);

			// isLocked
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strIsLocked = line.substring(equalIdx+1, line.length()).trim();
			boolean isLocked = false;
			// The lock flag uses the true-only rule.
			if ( strIsLocked.equalsIgnoreCase("true") )
				isLocked = true;
			
			// multiple link supported
			line = in.readLine().trim();
			boolean multiLinkSupported = false;
			// The marker selects readLink. Without it, the current line is the point count, and
			// readLinkedFloors reads the six fixed link lines.
			if ( line.startsWith("multiLinkSupported") )
			{
				multiLinkSupported = true;	
				line = in.readLine().trim();
			}
			
			// number of points
			equalIdx = line.indexOf("=");
			String strNumPoints = line.substring(equalIdx+1, line.length()).trim();
			// This count fixes the length of the control-point, bezier and polar groups that
			// follow.
			int numPoints = Integer.parseInt(strNumPoints);
			                	                			
			List<Point3d> controlPoints = new ArrayList<Point3d>();
			for(int i=0; i<numPoints; i++)
			{
				Point3d point = new Point3d();
				line = in.readLine().trim();

				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
			
				tok = new StringTokenizer(strPoint, ",");
				x = tok.nextToken().trim(); 
				y = tok.nextToken().trim(); 
				z = tok.nextToken().trim(); 
				
				point.x = Double.parseDouble(x);
				point.y = Double.parseDouble(y);
				point.z = Double.parseDouble(z);
				
				controlPoints.add(point);
			}	
					                			                			
            List<Point3d> curveControlPoints = new ArrayList<Point3d>();
            List<Point3d> leftPoints = new ArrayList<Point3d>();
            List<Point3d> rightPoints = new ArrayList<Point3d>();
            
            // The three bezier sets, each numPoints long, come in the order curve control, left
            // and right.
            if ( bezierCurveUsed )
            {
            	// read bezier curve control points
    			for(int i=0; i<numPoints; i++)
    			{
    				Point3d point = new Point3d();
    				line = in.readLine().trim();

    				parenOpenIdx = line.indexOf("(");
    				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
    			
    				tok = new StringTokenizer(strPoint, ",");
    				x = tok.nextToken().trim(); 
    				y = tok.nextToken().trim(); 
    				z = tok.nextToken().trim(); 
    				
    				point.x = Double.parseDouble(x);
    				point.y = Double.parseDouble(y);
    				point.z = Double.parseDouble(z);
    				
	                curveControlPoints.add(point);
    			}
    			
    			// read left points for bezier curve
    			for(int i=0; i<numPoints; i++)
    			{
    				Point3d point = new Point3d();
    				line = in.readLine().trim();

    				parenOpenIdx = line.indexOf("(");
    				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
    			
    				tok = new StringTokenizer(strPoint, ",");
    				x = tok.nextToken().trim(); 
    				y = tok.nextToken().trim(); 
    				z = tok.nextToken().trim(); 
    				
    				point.x = Double.parseDouble(x);
    				point.y = Double.parseDouble(y);
    				point.z = Double.parseDouble(z);
    				
	                leftPoints.add(point);
    			}
    			
    			// read right points for bezier curve
    			for(int i=0; i<numPoints; i++)
    			{
    				Point3d point = new Point3d();
    				line = in.readLine().trim();

    				parenOpenIdx = line.indexOf("(");
    				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
    				String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
    			
    				tok = new StringTokenizer(strPoint, ",");
    				x = tok.nextToken().trim(); 
    				y = tok.nextToken().trim(); 
    				z = tok.nextToken().trim(); 
    				
    				point.x = Double.parseDouble(x);
    				point.y = Double.parseDouble(y);
    				point.z = Double.parseDouble(z);
    				
	                rightPoints.add(point);
    			}
            }
                			
            // The revolve mirror is built once every point group has been read, and the setters
            // below apply them.
            RevolveSurface surface = new RevolveSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);

			// linking information
			surface.setHasMirror(hasMirrorX);
			surface.setHasSymmetry(hasMirrorY);
							               					
			surface.setIsMirror(isMirrorX);
			surface.setIsSymmetry(isMirrorY);
									           	
			surface.setCenterX(isCenterX);
			surface.setCenterY(isCenterY);
					                    			
			// link surface                   			
			surface.setMirror(sf);
			// The mirror link is set in both directions before the revolve fields and micro
			// surfaces.
			sf.setMirror(surface);
            
			surface.setRevolveDirection(revolveDirection);
			surface.setAngleInDegrees(angleInDegrees);
			surface.setControlPoints(controlPoints);
		    surface.setNumSectors(numSectors);
		    surface.setRotationPoint(rotationPoint);
		    surface.setAxis(axis);
		    
		    // Polar triples follow the bezier sets, one per control point, when the option chosen
		    // by importCapture is on.
		    if ( !importCapture && SurfaceEditOption.READ_POLAR_COORD || 
				 importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE	)	// spherical polar coordinates added
		    {
		    	List<Polar> polarPoints = new ArrayList<Polar>();
				for(int i=0; i<numPoints; i++)
				{
					Polar point = new Polar();
					line = in.readLine().trim();

					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strPoint = line.substring(parenOpenIdx+1,parenEndIdx);
				
					tok = new StringTokenizer(strPoint, ",");
					x = tok.nextToken().trim(); 
					y = tok.nextToken().trim(); 
					z = tok.nextToken().trim(); 
					
					point.d = Double.parseDouble(x);
					point.h = Double.parseDouble(y);
					point.v = Double.parseDouble(z);
					
					polarPoints.add(point);
				}
				surface.setPolarPoints(polarPoints);
		    }
			else				// need to compute spherical polar coordinates
		    	surface.updatePolar();
		    
		    // The chord lengths and lock flag are set after the polar data, in the same order as
		    // in readSurface.
		    surface.setFrontChordLength(frontChordLength);
		    surface.setBackChordLength(backChordLength);
		    surface.setIsLocked(isLocked);

            // The bezier setters run only when the flag was true, so an empty set of lists is
            // never applied.
            if ( bezierCurveUsed )
            {
            	surface.setBezierCurveUsed(bezierCurveUsed);
            	surface.setCurveCtrlPoints(curveControlPoints);
            	surface.setLeftPoints(leftPoints);
            	surface.setRightPoints(rightPoints);
            }
            
			// links to floor surfaces
			if ( multiLinkSupported )
				readLink(in, surface);
			else
				readLinkedFloors(in, surface);
			
			// create revolve surface
            surface.createMicroSurfaces(false, false, false);
            
			// add to floor
            floor.addSurface(surface);
			// This count comes after links, micro surfaces and addSurface for the revolve mirror.
			count++;			
						               					                        
            // read surface data for symmetry and continue
			if ( surface.hasSymmetry() )
				count += readSurfaceSymmetry(in, surface, floor, importCapture);
		}
		
		// The total covers the mirror plus any symmetry chain read after it, or 0 when the type
		// matched no branch.
		return count;
	}

    // end of readSurfaceMirror(...)

    public static int readSurfaceSymmetry(BufferedReader in, Surface sf, Floor floor, boolean importCapture) throws Exception
    {
        // Reads one symmetry record with the same per-type layout, links it to sf in both
        // directions through setSymmetry, adds it to the floor, and follows only the new surface's
        // hasMirror flag into readSurfaceMirror. The two methods alternate for chained records: a
        // symmetry with a mirror reads that mirror, which may read another symmetry, until the
        // flag checked next is false.
        String line = null;
        int equalIdx = -1;
        // This count includes the symmetry surface itself plus any mirror records read after it.
        int readCount = 0;

        // first line is skipped
        line = in.readLine().trim();

        // ID
        line = in.readLine().trim();
        // The ID value after '=' must parse as an integer, or NumberFormatException ends the load.
        equalIdx = line.indexOf("=");
        String strID = line.substring(equalIdx + 1, line.length()).trim();
        Integer surfaceID = new Integer(strID);

        // Name
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String surfaceName = line.substring(equalIdx + 1, line.length()).trim();

        // Is Activated
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        // Activation uses the true-only rule, like every flag in this header.
        String strIsActivated = line.substring(equalIdx + 1, line.length()).trim();
        boolean activate = false;
        if (strIsActivated.equalsIgnoreCase("true"))
            activate = true;

        // Floor Name
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        // The floor name is taken from the record and stored on the surface, independent of the
        // Floor it is added to.
        String floorName = line.substring(equalIdx + 1, line.length()).trim();

        // Color
        line = in.readLine().trim();
        // The colour triple is parsed from between the first '(' and the next ')'.
        int parenOpenIdx = line.indexOf("(");
        int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
        String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
        StringTokenizer tok = new StringTokenizer(strColor, ",");
        String x = tok.nextToken().trim();
        String y = tok.nextToken().trim();
        String z = tok.nextToken().trim();
        Color3f surfaceColor = new Color3f();
        surfaceColor.x = Float.parseFloat(x);
        surfaceColor.y = Float.parseFloat(y);
        surfaceColor.z = Float.parseFloat(z);

        // is Seating
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsSeating = line.substring(equalIdx + 1, line.length()).trim();
        boolean isSeating = false;
        if (strIsSeating.equalsIgnoreCase("true"))
            isSeating = true;

        //"Has Mirror X"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        // The value read as hasMirrorX becomes hasMirror, which alone decides whether
        // readSurfaceMirror runs after this record.
        String strHasMirrorX = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirrorX = false;
        if (strHasMirrorX.equalsIgnoreCase("true"))
            hasMirrorX = true;

        //"Has Mirror Y"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        // The value read as hasMirrorY becomes hasSymmetry. It is stored but not followed here,
        // because only the mirror flag is checked.
        String strHasMirrorY = line.substring(equalIdx + 1, line.length()).trim();
        boolean hasMirrorY = false;
        if (strHasMirrorY.equalsIgnoreCase("true"))
            hasMirrorY = true;

        //"Is Mirror X"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsMirrorX = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirrorX = false;
        if (strIsMirrorX.equalsIgnoreCase("true"))
            isMirrorX = true;

        //"Is Mirror Y"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsMirrorY = line.substring(equalIdx + 1, line.length()).trim();
        boolean isMirrorY = false;
        if (strIsMirrorY.equalsIgnoreCase("true"))
            isMirrorY = true;

        //"Is Center X"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsCenterX = line.substring(equalIdx + 1, line.length()).trim();
        boolean isCenterX = false;
        if (strIsCenterX.equalsIgnoreCase("true"))
            isCenterX = true;

        //"Is Center Y"
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        String strIsCenterY = line.substring(equalIdx + 1, line.length()).trim();
        boolean isCenterY = false;
        if (strIsCenterY.equalsIgnoreCase("true"))
            isCenterY = true;

        // surface type
        line = in.readLine().trim();
        equalIdx = line.indexOf("=");
        // The type selects the branch, and an unknown type reads nothing further and returns 0.
        String surfaceType = line.substring(equalIdx + 1, line.length()).trim();

        // The shared points are filled only by the quad and triangle branches. Triangles leave v3
        // and fv3 at the origin.
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        Point3d fv0 = new Point3d();
        Point3d fv1 = new Point3d();
        Point3d fv2 = new Point3d();
        Point3d fv3 = new Point3d();

        if (surfaceType.equalsIgnoreCase("Circle"))
        {
            // A circle symmetry reads the radius, sectors, centre and axis in that order, and then
            // exactly three control points.
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strRadius = line.substring(equalIdx + 1, line.length()).trim();
            double radius = Double.parseDouble(strRadius);

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strNumSectors = line.substring(equalIdx + 1, line.length()).trim();
            int numSectors = Integer.parseInt(strNumSectors);

            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strCenter = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strCenter, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            Point3d center = new Point3d();
            center.x = Double.parseDouble(x);
            center.y = Double.parseDouble(y);
            center.z = Double.parseDouble(z);

            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strAxis = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strAxis, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            Vector3d axis = new Vector3d();
            axis.x = Double.parseDouble(x);
            axis.y = Double.parseDouble(y);
            axis.z = Double.parseDouble(z);

            List<Point3d> controlPoints = new ArrayList<Point3d>();
            // The circle control-point count is fixed at three and is not read from the stream.
            for (int i = 0; i < 3; i++)
            {
                Point3d point = new Point3d();
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strPoint, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                point.x = Double.parseDouble(x);
                point.y = Double.parseDouble(y);
                point.z = Double.parseDouble(z);
                controlPoints.add(point);
            }

            // The surface is built after all circle lines are read, and the flags and geometry are
            // applied next.
            CircleSurface surface = new CircleSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            surface.setRadius(radius);
            surface.setNumSectors(numSectors);
            surface.setCenter(center);
            surface.setAxis(axis);
            surface.setControlPoints(controlPoints);
            // The symmetry link is set in both directions before polar data and points.
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);

            // Naming the condition does not change its meaning: importCapture picks which option
            // decides whether polar lines are in the stream.
            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                List<Polar> polarPoints = new ArrayList<Polar>();
                for (int i = 0; i < 3; i++)
                {
                    Polar point = new Polar();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.d = Double.parseDouble(x);
                    point.h = Double.parseDouble(y);
                    point.v = Double.parseDouble(z);
                    polarPoints.add(point);
                }
                surface.setPolarPoints(polarPoints);
            }
            else
            {
                surface.updatePolar();
            }

            // Points are computed only after the polar data or updatePolar, matching the other
            // circle readers.
            surface.computePoints();
            floor.addSurface(surface);
            // The symmetry surface counts as one extra record for readFloors.
            readCount++;

            // Circle symmetry records have no link lines, so any mirror record follows right after
            // the polar lines.
            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Quad"))
        {
            // V0
            line = in.readLine().trim();
            // A quad symmetry reads v0 to v3 and then fv0 to fv3, one triple per line.
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            // V1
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

            // V2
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

            // V3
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

            // FV0
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv0.x = Double.parseDouble(x);
            fv0.y = Double.parseDouble(y);
            fv0.z = Double.parseDouble(z);

            // FV1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv1.x = Double.parseDouble(x);
            fv1.y = Double.parseDouble(y);
            fv1.z = Double.parseDouble(z);

            // FV2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv2.x = Double.parseDouble(x);
            fv2.y = Double.parseDouble(y);
            fv2.z = Double.parseDouble(z);

            // FV3
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV3 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv3.x = Double.parseDouble(x);
            fv3.y = Double.parseDouble(y);
            fv3.z = Double.parseDouble(z);

            // The quad is built after all eight point lines are read.
            QuadSurface surface = new QuadSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            // The symmetry links are set in both directions before the vertices are assigned.
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setV3(v3);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setFV3(fv3);

            // Four polar triples are read when requirePolar holds; otherwise none are read and
            // updatePolar derives them.
            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();
                Polar p3 = new Polar();

                // P0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                // P1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                // P2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                // P3
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP3 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP3, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p3.d = Double.parseDouble(x);
                p3.h = Double.parseDouble(y);
                p3.v = Double.parseDouble(z);

                surface.setP0(p0);
                surface.setP1(p1);
                surface.setP2(p2);
                surface.setP3(p3);
            }
            else
            {
                surface.updatePolar();
            }

            // The link-format line is consumed here. #Linked Floors selects the fixed layout, and
            // anything else counts as the multi-link header.
            line = in.readLine().trim();
            if (line.equalsIgnoreCase("#Linked Floors"))
            {
                readLinkedFloors(in, surface);
            }
            else
            {
                readLink(in, surface);
            }

            floor.addSurface(surface);
            // The count is raised after linking and adding, so it reflects only a fully read
            // record.
            readCount++;

            // A mirror of this symmetry, if flagged, follows the link lines in the stream.
            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Arc Quad"))
        {
            // V0
            line = in.readLine().trim();
            // An arc quad symmetry reads the quad points, then the optional heights and two radii.
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            // V1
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

            // V2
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

            // V3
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

            // FV0
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv0.x = Double.parseDouble(x);
            fv0.y = Double.parseDouble(y);
            fv0.z = Double.parseDouble(z);

            // FV1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv1.x = Double.parseDouble(x);
            fv1.y = Double.parseDouble(y);
            fv1.z = Double.parseDouble(z);

            // FV2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv2.x = Double.parseDouble(x);
            fv2.y = Double.parseDouble(y);
            fv2.z = Double.parseDouble(z);

            // FV3
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV3 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv3.x = Double.parseDouble(x);
            fv3.y = Double.parseDouble(y);
            fv3.z = Double.parseDouble(z);

            // This line is either the arcZ1 height or already the first radius.
            line = in.readLine().trim();

            double arcZ1 = 0;
            double arcZ2 = 0;

            // The heights come as a pair. After arcZ1, arcZ2 is on the next line and the radius on
            // the line after.
            if (line.startsWith("arcZ1"))
            {
                equalIdx = line.indexOf("=");
                String strArcZ1 = line.substring(equalIdx + 1, line.length()).trim();
                // A height that does not parse stays 0, so a bad height does not stop the load.
                try
                {
                    arcZ1 = Double.parseDouble(strArcZ1);
                }
                catch(Exception exc) {}

                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                String strArcZ2 = line.substring(equalIdx + 1, line.length()).trim();
                try
                {
                    arcZ2 = Double.parseDouble(strArcZ2);
                }
                catch(Exception exc) {}

                line = in.readLine().trim();
            }

            // The first radius is read from the current line and the second from the next, both
            // without guards.
            equalIdx = line.indexOf("=");
            String strArcR1 = line.substring(equalIdx + 1, line.length()).trim();
            double arcR1 = Double.parseDouble(strArcR1);

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strArcR2 = line.substring(equalIdx + 1, line.length()).trim();
            double arcR2 = Double.parseDouble(strArcR2);

            // The arc quad is built once its points, heights and radii are known.
            ArcQuadSurface surface = new ArcQuadSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);

            surface.setArcZ1(new Double(arcZ1));
            surface.setArcZ2(new Double(arcZ2));

            surface.setArcRadius1(new Double(arcR1));
            surface.setArcRadius2(new Double(arcR2));

            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            // The symmetry is linked in both directions before the vertices are set.
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);

            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setV3(v3);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setFV3(fv3);

            // Four polar triples follow the radii only when requirePolar holds.
            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();
                Polar p3 = new Polar();

                // P0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                // P1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                // P2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                // P3
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP3 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP3, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p3.d = Double.parseDouble(x);
                p3.h = Double.parseDouble(y);
                p3.v = Double.parseDouble(z);

                surface.setP0(p0);
                surface.setP1(p1);
                surface.setP2(p2);
                surface.setP3(p3);
            }
            else
            {
                surface.updatePolar();
            }

            // For arc quads, readLink also reads the A1 and A2 arc triples after the vertex
            // groups.
            line = in.readLine().trim();
            if (line.equalsIgnoreCase("#Linked Floors"))
            {
                readLinkedFloors(in, surface);
            }
            else
            {
                readLink(in, surface);
            }

            floor.addSurface(surface);
            // The count covers this symmetry surface before any chained mirror is read.
            readCount++;

            // The mirror follows the link lines, when the flag calls for one.
            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Arc Tri"))
        {
            // V0
            line = in.readLine().trim();
            // An arc tri symmetry reads three vertices and three floor vertices, then an optional
            // height and a radius.
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            // V1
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

            // V2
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


            // FV0
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv0.x = Double.parseDouble(x);
            fv0.y = Double.parseDouble(y);
            fv0.z = Double.parseDouble(z);

            // FV1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv1.x = Double.parseDouble(x);
            fv1.y = Double.parseDouble(y);
            fv1.z = Double.parseDouble(z);

            // FV2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv2.x = Double.parseDouble(x);
            fv2.y = Double.parseDouble(y);
            fv2.z = Double.parseDouble(z);

            // This line is either the arcZ height or already the radius.
            line = in.readLine().trim();

            double arcZ = 0;
            // The case-sensitive prefix arcZ marks the height line. Any other line is read as the
            // radius.
            if (line.startsWith("arcZ"))
            {
                equalIdx = line.indexOf("=");
                String strArcZ = line.substring(equalIdx + 1, line.length()).trim();
                try
                {
                    arcZ = Double.parseDouble(strArcZ);
                }
                catch(Exception exc) {}

                line = in.readLine().trim();
            }

            // The radius must parse as a double, or NumberFormatException propagates.
            equalIdx = line.indexOf("=");
            String strArcRadius = line.substring(equalIdx + 1, line.length()).trim();
            double arcRadius = Double.parseDouble(strArcRadius);

            // The arc tri is built once its points, height and radius are read.
            ArcTriSurface surface = new ArcTriSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setArcRadius(new Double(arcRadius));
            surface.setArcZ(new Double(arcZ));
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            // The symmetry is linked in both directions before its vertices are set.
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);

            // Three polar triples follow when requirePolar holds.
            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();

                // P0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                // P1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                // P2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                surface.setP0(p0);
                surface.setP1(p1);
                surface.setP2(p2);
            }
            else
            {
                surface.updatePolar();
            }

            // For arc tris, readLink reads V0 to V2 and the single A arc triple.
            line = in.readLine().trim();
            if (line.equalsIgnoreCase("#Linked Floors"))
            {
                readLinkedFloors(in, surface);
            }
            else
            {
                readLink(in, surface);
            }

            floor.addSurface(surface);
            readCount++;

            // A mirror record, if flagged, is read after this symmetry's links.
            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Tri"))
        {
            // V0
            line = in.readLine().trim();
            // A triangle symmetry reads three vertex and three floor-vertex triples in order.
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            // V1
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

            // V2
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


            // FV0
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV0 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv0.x = Double.parseDouble(x);
            fv0.y = Double.parseDouble(y);
            fv0.z = Double.parseDouble(z);

            // FV1
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV1 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv1.x = Double.parseDouble(x);
            fv1.y = Double.parseDouble(y);
            fv1.z = Double.parseDouble(z);

            // FV2
            line = in.readLine().trim();
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strFV2 = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strFV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            fv2.x = Double.parseDouble(x);
            fv2.y = Double.parseDouble(y);
            fv2.z = Double.parseDouble(z);

            // The triangle is built after its six point lines are read.
            TriSurface surface = new TriSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            // The two-way symmetry link is set before the vertices.
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);

            // Three polar triples are read only when requirePolar holds.
            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                Polar p0 = new Polar();
                Polar p1 = new Polar();
                Polar p2 = new Polar();

                // P0
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                // P1
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                // P2
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                surface.setP0(p0);
                surface.setP1(p1);
                surface.setP2(p2);
            }
            else
            {
                surface.updatePolar();
            }

            // The link-format line decides between readLinkedFloors and readLink, as in the other
            // triangle readers.
            line = in.readLine().trim();
            if (line.equalsIgnoreCase("#Linked Floors"))
            {
                readLinkedFloors(in, surface);
            }
            else
            {
                readLink(in, surface);
            }

            floor.addSurface(surface);
            readCount++;

            // A mirror of this triangle symmetry, if flagged, follows its links.
            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Extrude"))
        {
            // This line is either the optional topBottomLinked line or already the extrude
            // direction.
            line = in.readLine().trim();

            boolean isTopBottomLinked = true;

            if (line.startsWith("topBottomLinked"))
            {
                equalIdx = line.indexOf("=");
                String strTopBottomLinked = line.substring(equalIdx + 1, line.length()).trim();
                // Only the value false turns top-bottom linking off, and any other value keeps the
                // default true.
                if (strTopBottomLinked.equalsIgnoreCase("false"))
                                        isTopBottomLinked = false;
                line = in.readLine().trim();
            }

            // Extrude Direction
            equalIdx = line.indexOf("=");
            // The direction is parsed from whichever line 'line' holds after the optional check.
            String strDirection = line.substring(equalIdx + 1, line.length()).trim();
            int direction = Integer.parseInt(strDirection);

            line = in.readLine().trim();

            // The up vector defaults to (0, 0, 1), and the next line is read only when an upVector
            // line replaces it.
            Vector3d upVec = new Vector3d(0, 0, 1);
            if (line.startsWith("upVector"))
            {
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strAxis = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strAxis, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                upVec.x = Double.parseDouble(x);
                upVec.y = Double.parseDouble(y);
                upVec.z = Double.parseDouble(z);

                line = in.readLine().trim();
            }

            // equalIdx is found once here and serves both the single-value and the top-value cases
            // below.
            equalIdx = line.indexOf("=");

            double topDimension = 0;
            double bottomDimension = 0;

            // Dimension
            if (line.startsWith("Dimension"))
            {
                // A single Dimension value is copied to both top and bottom.
                String strDimension = line.substring(equalIdx + 1, line.length()).trim();
                double dimension = Double.parseDouble(strDimension);
                topDimension = dimension;
                bottomDimension = dimension;
            }
            else
            {
                // Top Dimension
                String strTopDimension = line.substring(equalIdx + 1, line.length()).trim();
                // Without a Dimension line, this line is the top value and the next line is the
                // bottom value.
                topDimension = Double.parseDouble(strTopDimension);

                line = in.readLine().trim();
                equalIdx = line.indexOf("=");
                // Bottom Dimension
                String strBottomDimension = line.substring(equalIdx + 1, line.length()).trim();
                bottomDimension = Double.parseDouble(strBottomDimension);
            }

            // The optional marker selects readLink, and the point count then sits on the following
            // line.
            line = in.readLine().trim();
            boolean multiLinkSupported = false;
            if (line.startsWith("multiLinkSupported"))
            {
                multiLinkSupported = true;
                line = in.readLine().trim();
            }

            // Num Points
            equalIdx = line.indexOf("=");
            // The point count sets the number of control-point lines and of any polar lines.
            String strNumPoints = line.substring(equalIdx + 1, line.length()).trim();
            int numPoints = Integer.parseInt(strNumPoints);

            List<Point3d> controlPoints = new ArrayList<Point3d>();
            for (int i = 0; i < numPoints; i++)
            {
                Point3d point = new Point3d();
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strPoint, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                point.x = Double.parseDouble(x);
                point.y = Double.parseDouble(y);
                point.z = Double.parseDouble(z);
                controlPoints.add(point);
            }

            // The extrude symmetry is built once its control points are read.
            ExtrudeSurface surface = new ExtrudeSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            // The symmetry is linked in both directions before the extrude fields are applied.
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);
            surface.setExtrudeDirection(direction);
            surface.setUpVector(upVec);
            surface.setTopBottomLinked(isTopBottomLinked);
            surface.setTopDimension(topDimension);
            surface.setBottomDimension(bottomDimension);
            surface.setControlPoints(controlPoints);

            // Polar triples, one per control point, follow when requirePolar holds.
            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                List<Polar> polarPoints = new ArrayList<Polar>();
                for (int i = 0; i < numPoints; i++)
                {
                    Polar point = new Polar();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.d = Double.parseDouble(x);
                    point.h = Double.parseDouble(y);
                    point.v = Double.parseDouble(z);
                    polarPoints.add(point);
                }
                surface.setPolarPoints(polarPoints);
            }
            else
            {
                surface.updatePolar();
            }

            // The marker read above selects the link reader, since extrude records have no
            // separate link-format line.
            if (multiLinkSupported)
                readLink(in, surface);
            else
                readLinkedFloors(in, surface);

            // Micro surfaces are built after linking and before the surface is added to the floor.
            surface.createMicroSurfaces();
            floor.addSurface(surface);
            readCount++;

            // A mirror of this extrude symmetry, if flagged, is read after its links.
            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        else if (surfaceType.equalsIgnoreCase("Revolve"))
        {
            // Revolve Direction
            line = in.readLine().trim();
            // A revolve symmetry reads the direction, angle and sector count first, each as a "key
            // = value" line.
            equalIdx = line.indexOf("=");
            String strRevolveDirection = line.substring(equalIdx + 1, line.length()).trim();
            int revolveDirection = Integer.parseInt(strRevolveDirection);

            // Angle in Degrees
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strAngleInDegrees = line.substring(equalIdx + 1, line.length()).trim();
            double angleInDegrees = Double.parseDouble(strAngleInDegrees);

            // Num Sectors
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strNumSectors = line.substring(equalIdx + 1, line.length()).trim();
            int numSectors = Integer.parseInt(strNumSectors);

            // This line is either the optional axis or already the rotation point.
            line = in.readLine().trim();

            Vector3d axis = new Vector3d(0, 0, 1);
            // A case-sensitive axis prefix replaces the default (0, 0, 1), and the next line is
            // read.
            if (line.startsWith("axis"))
            {
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strAxis = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strAxis, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                axis.x = Double.parseDouble(x);
                axis.y = Double.parseDouble(y);
                axis.z = Double.parseDouble(z);

                line = in.readLine().trim();
            }

            // RotationPoint
            parenOpenIdx = line.indexOf("(");
            // The rotation point is parsed from the current line, whichever branch above left it
            // there.
            parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
            String strRotationPt = line.substring(parenOpenIdx + 1, parenEndIdx);
            tok = new StringTokenizer(strRotationPt, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            Point3d rotationPoint = new Point3d();
            rotationPoint.x = Double.parseDouble(x);
            rotationPoint.y = Double.parseDouble(y);
            rotationPoint.z = Double.parseDouble(z);

            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            // With no '=' in the line, substring(0, -1) throws StringIndexOutOfBoundsException.
            String dataName = line.substring(0, equalIdx);
            dataName = dataName.trim();

            boolean bezierCurveUsed = false;

            // The key line is always consumed. Bezier reading turns on only for a bezierCurveUsed
            // key with the value true.
            if (dataName.equalsIgnoreCase("bezierCurveUsed"))
            {
                // Bezier Curve Used
                String strBezierCurveUsed = line.substring(equalIdx + 1, line.length()).trim();

                if (strBezierCurveUsed.equalsIgnoreCase("true"))
                    bezierCurveUsed = true;
            }

            // Front Chord Length
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strFrontChordLength = line.substring(equalIdx + 1, line.length()).trim();
            // The front and back chord lengths are read from two lines in a row, with no guards.
            double frontChordLength = Double.parseDouble(strFrontChordLength);

            // Back Chord Length
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strBackChordLength = line.substring(equalIdx + 1, line.length()).trim();
            double backChordLength = Double.parseDouble(strBackChordLength);

            // is Locked
            line = in.readLine().trim();
            equalIdx = line.indexOf("=");
            String strIsLocked = line.substring(equalIdx + 1, line.length()).trim();
            boolean isLocked = false;
            // The lock flag uses the true-only rule.
            if (strIsLocked.equalsIgnoreCase("true"))
                isLocked = true;

            // This line is the optional multiLinkSupported marker or already the point count.
            line = in.readLine().trim();
            boolean multiLinkSupported = false;
            if (line.startsWith("multiLinkSupported"))
            {
                multiLinkSupported = true;
                line = in.readLine().trim();
            }

            // Num Points
            equalIdx = line.indexOf("=");
            String strNumPoints = line.substring(equalIdx + 1, line.length()).trim();
            // The point count fixes the length of every point group below.
            int numPoints = Integer.parseInt(strNumPoints);


            List<Point3d> controlPoints = new ArrayList<Point3d>();
            for (int i = 0; i < numPoints; i++)
            {
                Point3d point = new Point3d();
                line = in.readLine().trim();
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                tok = new StringTokenizer(strPoint, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();

                point.x = Double.parseDouble(x);
                point.y = Double.parseDouble(y);
                point.z = Double.parseDouble(z);
                controlPoints.add(point);
            }


            List<Point3d> curveControlPoints = new ArrayList<Point3d>();
            List<Point3d> leftPoints = new ArrayList<Point3d>();
            List<Point3d> rightPoints = new ArrayList<Point3d>();

            // When bezier reading is on, three sets of numPoints triples are read: curve control,
            // then left, then right.
            if (bezierCurveUsed)
            {
                for (int i = 0; i < numPoints; i++)
                {
                    Point3d point = new Point3d();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.x = Double.parseDouble(x);
                    point.y = Double.parseDouble(y);
                    point.z = Double.parseDouble(z);
                    curveControlPoints.add(point);
                }

                for (int i = 0; i < numPoints; i++)
                {
                    Point3d point = new Point3d();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.x = Double.parseDouble(x);
                    point.y = Double.parseDouble(y);
                    point.z = Double.parseDouble(z);
                    leftPoints.add(point);
                }

                for (int i = 0; i < numPoints; i++)
                {
                    Point3d point = new Point3d();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.x = Double.parseDouble(x);
                    point.y = Double.parseDouble(y);
                    point.z = Double.parseDouble(z);
                    rightPoints.add(point);
                }
            }

            // The revolve symmetry is built after every point group has been read.
            RevolveSurface surface = new RevolveSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
            surface.setHasMirror(hasMirrorX);
            surface.setHasSymmetry(hasMirrorY);
            surface.setIsMirror(isMirrorX);
            surface.setIsSymmetry(isMirrorY);
            surface.setCenterX(isCenterX);
            surface.setCenterY(isCenterY);
            // The symmetry links are set in both directions before the revolve fields and micro
            // surfaces.
            surface.setSymmetry(sf);
            sf.setSymmetry(surface);
            surface.setRevolveDirection(revolveDirection);
            surface.setAngleInDegrees(angleInDegrees);
            surface.setControlPoints(controlPoints);
            surface.setNumSectors(numSectors);
            surface.setRotationPoint(rotationPoint);
            surface.setAxis(axis);

            // Polar triples follow the bezier sets, one per control point, when requirePolar
            // holds.
            boolean requirePolar = (!importCapture && SurfaceEditOption.READ_POLAR_COORD) || (importCapture && SurfaceEditOption.READ_POLAR_COORD_SPL_CAPTURE);
            if (requirePolar)
            {
                List<Polar> polarPoints = new ArrayList<Polar>();
                for (int i = 0; i < numPoints; i++)
                {
                    Polar point = new Polar();
                    line = in.readLine().trim();
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
                    String strPoint = line.substring(parenOpenIdx + 1, parenEndIdx);
                    tok = new StringTokenizer(strPoint, ",");
                    x = tok.nextToken().trim();
                    y = tok.nextToken().trim();
                    z = tok.nextToken().trim();

                    point.d = Double.parseDouble(x);
                    point.h = Double.parseDouble(y);
                    point.v = Double.parseDouble(z);
                    polarPoints.add(point);
                }
                surface.setPolarPoints(polarPoints);
            }
            else
            {
                surface.updatePolar();
            }

            // The chord lengths and lock flag are applied after the polar data, in the same order
            // as in the other revolve readers.
            surface.setFrontChordLength(frontChordLength);
            surface.setBackChordLength(backChordLength);
            surface.setIsLocked(isLocked);

            // The bezier setters run only when the flag was true.
            if (bezierCurveUsed)
            {
                surface.setBezierCurveUsed(bezierCurveUsed);
                surface.setCurveCtrlPoints(curveControlPoints);
                surface.setLeftPoints(leftPoints);
                surface.setRightPoints(rightPoints);
            }

            // The marker read earlier selects readLink or readLinkedFloors for this revolve's
            // links.
            if (multiLinkSupported)
                readLink(in, surface);
            else
                readLinkedFloors(in, surface);

            // Micro surfaces are built after linking, with the same three false arguments as
            // elsewhere.
            surface.createMicroSurfaces(false, false, false);
            floor.addSurface(surface);
            readCount++;

            // Any chained mirror is read after this symmetry's links and micro surfaces.
            if (surface.hasMirror())
            {
                readCount = readCount + readSurfaceMirror(in, surface, floor, importCapture);
            }
        }
        // The total covers this symmetry plus any mirror chain after it, or 0 when the type
        // matched no branch.
        return readCount;
    }
}
