package shooter.view;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.TriSurface;

/**
 * Parses one surface block of the line-oriented floor save format and adds the resulting surface,
 * plus any mirror and symmetry copies that follow it, to a Floor. Each field sits on its own line
 * in a fixed order, so every read below must stay in step with the writer. Reading one line too
 * many or too few shifts every later field.
 */
public class DesignRoomFloorRUtil {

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
		// Every readLine is followed by trim, so reaching the end of the stream before the block
		// is complete fails with a NullPointerException rather than giving a partial surface.
		// Leading and trailing whitespace on each line is ignored.
		String line = in.readLine().trim(); //throw away SurfaceBegin string, we already know about it
		//SurfaceID
		line = in.readLine().trim();
		// Key/value lines are split at the first '='. If a line has no '=', indexOf gives -1 and
		// the substring starts at 0, so the whole line becomes the value. Here that makes the
		// Integer parse throw NumberFormatException. The key text of these fixed fields is never
		// checked, so only their order identifies them.
		int equalIdx = line.indexOf("=");
		String strID = line.substring(equalIdx+1, line.length()).trim();
		Integer surfaceID = new Integer(strID);
		//Surface Name
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String surfaceName = line.substring(equalIdx+1,line.length()).trim();
		//Activated
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsActivated = line.substring(equalIdx+1,line.length()).trim();
		boolean activate=false;
		// A flag is true only for the text "true" in any case. Any other value, including an empty
		// one, leaves it false. The same rule applies to the boolean fields below, except
		// topBottomLinked.
		if (strIsActivated.equalsIgnoreCase("true")) activate=true;
		//Floor Name
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String floorName = line.substring(equalIdx+1, line.length()).trim();
		//Color
		line = in.readLine().trim();
		// Triples are written as "(a, b, c)". The text between the first '(' and the next ')' is
		// split on commas. StringTokenizer collapses empty fields, so fewer than three values
		// throws NoSuchElementException and values past the third are ignored. A missing ')' makes
		// substring throw, and a missing '(' makes the slice start at the beginning of the line.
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
		if (strIsSeating.equalsIgnoreCase("true")) isSeating = true;
		//Mirror X
		line = in.readLine().trim();
		// In every branch, hasMirrorX and hasMirrorY go to setHasMirror and setHasSymmetry, and
		// isMirrorX and isMirrorY go to setIsMirror and setIsSymmetry. X pairs with mirror and Y
		// with symmetry.
		equalIdx = line.indexOf("=");
		String strHasMirrorX = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirrorX = false;
		if (strHasMirrorX.equalsIgnoreCase("true")) hasMirrorX = true;
		//Mirror Y
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirrorY = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirrorY = false;
		if (strHasMirrorY.equalsIgnoreCase("true")) hasMirrorY = true;
		//isMirrorX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorX = line.substring(equalIdx+1, line.length()).trim();
		boolean isMirrorX = false;
		if (strIsMirrorX.equalsIgnoreCase("true")) isMirrorX = true;
		//isMirrorY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorY = line.substring(equalIdx+1, line.length()).trim();
		boolean isMirrorY = false;
		if (strIsMirrorY.equalsIgnoreCase("true")) isMirrorY = true;
		//isCenterX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCenterX = line.substring(equalIdx+1, line.length()).trim();
		boolean isCenterX = false;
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
		// The type name selects one of the branches below, compared case-insensitively. A name
		// that matches none of them reads no further lines, adds nothing to the floor and returns
		// 0. Any type-specific lines are then left in the stream.
		String surfaceType = line.substring(equalIdx+1, line.length()).trim();
		// These eight points are filled only by the Quad, Arc Quad, Arc Tri and Tri branches. The
		// triangle branches leave v3 and fv3 unused.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();
		Point3d fv3 = new Point3d();

		// Circle layout is radius, sector count, center, axis, then exactly three control points.
		// The Circle block has no link section, unlike every other type.
		if (surfaceType.equalsIgnoreCase("Circle")) {
			//Radius of the circle
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strRadius = line.substring(equalIdx+1,line.length()).trim();
			double radius = Double.parseDouble(strRadius);
			//Number of Sectors
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strNumSectors = line.substring(equalIdx+1,line.length()).trim();
			// Integer.parseInt rejects a value written with a decimal point, such as "12.0", with
			// NumberFormatException.
			int numSectors = Integer.parseInt(strNumSectors);
			//Center of the Circle
			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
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
			// A circle always has three control points; the file carries no point count for this
			// type.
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
			// Polar lines are in the stream only when the flag for this kind of read is set:
			// READ_POLAR_COORD for normal loads, READ_POLAR_COORD_SPL_CAPTURE when importCapture
			// is true. Otherwise no polar lines are consumed and updatePolar fills the polar data
			// from the points already set. The same test guards every branch, and it must agree
			// with how the file was written. If polar lines are read when the file has none, they
			// swallow the fields that follow.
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
					point.d= Double.parseDouble(x);
					point.h = Double.parseDouble(y);
					point.v = Double.parseDouble(z);

					polarPoints.add(point);
				}
				surface.setPolarPoints(polarPoints);
			} else {
				surface.updatePolar();
			}
			// Points are computed after the polar data is in place and before the surface joins
			// the floor.
			surface.computePoints();
			floor.addSurface(surface);
			// The surface is added to the floor before its mirror and symmetry blocks are read.
			// The mirror block, when present, comes before the symmetry block in the stream. The
			// counts these reads return are summed into the result.
			if (surface.hasMirror()) {
				mirrorsReadCount+=readSurfaceMirror(in, surface, floor, importCapture);
			}
			if (surface.hasSymmetry()) {
				mirrorsReadCount+=readSurfaceSymmetry(in, surface, floor,importCapture );
			}
		} else if (surfaceType.equalsIgnoreCase("Revolve")) {
			// Revolve direction
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strRevolveDirection = line.substring(equalIdx+1,line.length()).trim();
			int revolveDirection = Integer.parseInt(strRevolveDirection);
			//Angle in degrees
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strAngleInDegrees = line.substring(equalIdx+1,line.length()).trim();
			double angleInDegrees = Double.parseDouble(strAngleInDegrees);
			//Number of sectors
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strNumSectors = line.substring(equalIdx+1, line.length()).trim();
			int numSectors = Integer.parseInt(strNumSectors);
			//Axis (optional, depending on save file generation)
			line = in.readLine().trim();
			// When the axis line is missing, the axis stays (0, 0, 1) and the line just read is
			// the rotation point. That is why the rotation point is parsed from 'line' without a
			// new read.
			Vector3d axis = new Vector3d(0.0, 0.0, 1.0);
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
			// This line is always consumed, whatever its key. The flag is set only when the key is
			// bezierCurveUsed and the value is "true"; with any other key the line's content is
			// dropped. The line must contain '=', because a missing '=' makes substring(0, -1)
			// throw.
			String dataName = line.substring(0, equalIdx);
			dataName = dataName.trim();
			boolean bezierCurveUsed = false;
			if (dataName.equalsIgnoreCase("bezierCurveUsed")) {
				String strBezierCurveUsed = line.substring(equalIdx+1, line.length()).trim();
				if (strBezierCurveUsed.equalsIgnoreCase("true")) {bezierCurveUsed = true;}
			}
			//Front chord length
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strFrontChordLength = line.substring(equalIdx+1,line.length()).trim();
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
			if (strIsLocked.equalsIgnoreCase("true")) isLocked=true;
			//Multi-link supported
			line = in.readLine().trim();
			boolean multiLinkSupported = false;
			// Only the presence of the multiLinkSupported line matters; its value is never parsed.
			// When the line is absent, the line already read is the point count. The flag later
			// picks readLink over readLinkedFloors.
			if (line.startsWith("multiLinkSupported")) {
				multiLinkSupported=true;
				//number of control points
				line = in.readLine().trim();
			}
			equalIdx = line.indexOf("=");
			String strNumPoints = line.substring(equalIdx+1,line.length()).trim();
			// numPoints sets the length of the control point run and, when present, of the three
			// Bezier runs and the polar run. A count of zero or less reads no point lines and
			// leaves those lists empty.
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
			// read bezier points
			List <Point3d> curveControlPoints = new ArrayList <Point3d> ();
			List <Point3d> leftPoints = new ArrayList <Point3d> ();
			List <Point3d> rightPoints = new ArrayList <Point3d> ();
			// When the flag is set, three runs of numPoints lines follow the control points, in
			// the order center, left, right. With numPoints 4 that is 12 lines.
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
			// For Revolve, the numPoints polar lines come after the Bezier lines, so the Bezier
			// runs must be consumed first.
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
			surface.setFrontChordLength(frontChordLength);
			surface.setBackChordLength(backChordLength);
			surface.setIsLocked(isLocked);
			// The Bezier lists reach the surface only when the flag is set; otherwise none of
			// these four setters is called.
			if (bezierCurveUsed) {
				surface.setBezierCurveUsed(bezierCurveUsed);
				surface.setCurveCtrlPoints(curveControlPoints);
				surface.setLeftPoints(leftPoints);
				surface.setRightPoints(rightPoints);
			}
			// The link block follows the polar data directly. Its form is chosen by the
			// multiLinkSupported marker read earlier, not by a header line as in the quad and
			// triangle types.
			if (multiLinkSupported) {
				readLink(in,surface);
			} else {
				readLinkedFloors(in, surface);
			}
			// Micro-surfaces are built after the links are read and before the surface is added to
			// the floor.
			surface.createMicroSurfaces(false,false,false);
			floor.addSurface(surface);
			if (surface.hasMirror()) {
				mirrorsReadCount+=readSurfaceMirror(in, surface, floor, importCapture);
			}
			if (surface.hasSymmetry()) {
				mirrorsReadCount+=readSurfaceSymmetry(in, surface, floor, importCapture);
			}
		} else if (surfaceType.equalsIgnoreCase("Extrude")) {
			// topBottomLinked
			line=in.readLine().trim();
			// Unlike the other flags, topBottomLinked defaults to true and only the text "false"
			// clears it. When the topBottomLinked line is missing it also stays true, and the line
			// already read is then the extrude direction.
			boolean isTopBottomLinked=true;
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
			int direction = Integer.parseInt(strDirection);
			//Up vector (optional, depending on save file generation)
			line = in.readLine().trim();
			// A missing upVector line leaves (0, 0, 1), and the current line is then the dimension
			// line.
			Vector3d upVec = new Vector3d(0.0, 0.0, 1.0);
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
			// equalIdx is taken before the branch because both branches first parse the value of
			// this same line.
			double topDimension=0;
			double bottomDimension = 0;
			// A single line whose key starts with "Dimension" sets both top and bottom. Otherwise
			// the current line holds the top value and the next line the bottom value. For
			// example, "Dimension = 2.5" gives top 2.5 and bottom 2.5, while a top line of 3
			// followed by a bottom line of 1 gives 3 and 1.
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
			line=in.readLine().trim();
			// As for Revolve, the marker's presence alone sets the flag, and the next line is the
			// point count.
			boolean multiLinkSupported=false;
			if (line.startsWith("multiLinkSupported")) {
				multiLinkSupported=true;
				line=in.readLine().trim();
			}
			//Number of points
			equalIdx=line.indexOf("=");
			String strNumPoints = line.substring(equalIdx+1, line.length()).trim();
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
			// Extrude follows the Revolve order: links first, then createMicroSurfaces, then
			// addSurface.
			if (multiLinkSupported) {
				readLink(in,surface);
			} else {
				readLinkedFloors(in, surface);
			}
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
			// Quad layout is four vertex lines v0 to v3, then four floor-point lines fv0 to fv3,
			// each an "(x, y, z)" triple.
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

			// Quad polar data is four fixed lines, one per vertex, in vertex order.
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
			// The quad and triangle types read a header line before their links. Exactly "#Linked
			// Floors" (any case) selects readLinkedFloors, and any other line selects readLink.
			// The header is consumed in both cases, so readLink starts on the line after it.
			if (line.equalsIgnoreCase("#Linked Floors")) {
				readLinkedFloors(in, surface);
			} else readLink(in,surface);
			// A Quad is added without a computePoints or createMicroSurfaces call, unlike Circle,
			// Revolve and Extrude.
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
			// Arc Quad layout is the Quad vertex and floor-point lines, then the optional height
			// pair, then two radius lines.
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
			// arcZ1 and arcZ2 are optional but come as a pair: once an arcZ1 line is seen, the
			// next line is taken as arcZ2 without checking its key. An unparsable value leaves
			// that height at 0.0 instead of failing the read. When the pair is absent, both stay
			// 0.0 and the current line is the first radius.
			double arcZ1 = 0.0;
			double arcZ2 = 0.0;
			if (line.startsWith("arcZ1")) {
				equalIdx = line.indexOf("=");
				String strArcZ1 = line.substring(equalIdx+1,line.length()).trim();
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
			// The two radius lines are required. Unlike the heights, a bad value here throws
			// NumberFormatException.
			String strArcR1 = line.substring(equalIdx+1,line.length()).trim();
			double arcR1 = Double.parseDouble(strArcR1);
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strArcR2 = line.substring(equalIdx+1,line.length()).trim();
			double arcR2 = Double.parseDouble(strArcR2);


			//now that we have the points of the arc quadrilateral, let's spawn the arc quadrilateral
			ArcQuadSurface surface = new ArcQuadSurface(surfaceID, surfaceName, activate, floorName,
								surfaceColor, isSeating);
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
			// Arc Tri layout is three vertex lines, three floor-point lines, an optional height
			// line, then one radius line.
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
			// startsWith("arcZ") is a prefix test, so any line whose key begins with arcZ is taken
			// as the height line and the next line as the radius. A missing or unparsable height
			// leaves 0.0.
			if (line.startsWith("arcZ")) {
				equalIdx = line.indexOf("=");
				String strArcZ = line.substring(equalIdx+1,line.length()).trim();
				try {
					arcZ = Double.parseDouble(strArcZ);
				} catch (Exception exc) {;}
				line = in.readLine().trim();
			}
			// here we read the arc wall radius
			equalIdx = line.indexOf("=");
			// The radius line is required, and a bad value throws NumberFormatException.
			String strArcRadius = line.substring(equalIdx+1,line.length()).trim();
			double arcR = Double.parseDouble(strArcRadius);

			//now that we have the points of the arc triangle, let's spawn the arc triangle
			ArcTriSurface surface = new ArcTriSurface(surfaceID, surfaceName, activate, floorName,
								surfaceColor, isSeating);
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
			// Triangle polar data is three lines, one per vertex, in vertex order.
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
			// Tri layout matches Arc Tri without the height and radius lines.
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

		// The count covers only the mirror and symmetry surfaces read after this one, not the
		// surface itself. It is 0 when neither flag is set or the type is unrecognized.
		return mirrorsReadCount;
	}  // end method

}
