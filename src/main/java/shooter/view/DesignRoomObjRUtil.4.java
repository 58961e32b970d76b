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

public class DesignRoomObjRUtil {

	/**
	 * Reads one symmetry surface record from a line-oriented stream, builds the surface, links it
	 * to sf in both directions and adds it to obj. The reader must sit on the record's header
	 * line, because every field is taken from a fixed line position and field names are never
	 * checked. End of stream makes readLine return null and trim throw a NullPointerException.
	 * Returns 1 for the surface read plus whatever the mirror record adds. For an unrecognised
	 * type it returns 0, after the thirteen header and flag lines have been consumed.
	 */
	public static int readSurfaceSymmetry(BufferedReader in, ObjSurface sf, Obj obj) throws Exception {
		int readCount = 0;

		// skip header line
		String line = in.readLine().trim();

		// read objSurfaceID
		line = in.readLine().trim();
		// If a line has no "=", indexOf gives -1 and the whole trimmed line becomes the value. For
		// example, "objSurfaceID = 12" yields "12", which then parses to 12. A non-integer value
		// throws a NumberFormatException.
		int equalIdx = line.indexOf("=");
		String strID = line.substring(equalIdx+1, line.length()).trim();
		Integer objSurfaceID = new Integer(strID);

		// read objSurfaceName
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String objSurfaceName = line.substring(equalIdx+1, line.length()).trim();

		// read isActivated
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsActivated = line.substring(equalIdx+1, line.length()).trim();
		boolean activate = false;
		// Only "true", in any letter case, sets the flag. "yes", "1", an empty value or any other
		// text all read as false.
		if(strIsActivated.equalsIgnoreCase("true"))
			activate = true;

		// read objName
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String objName = line.substring(equalIdx+1, line.length()).trim();

		// read objectSurfaceColor
		line = in.readLine().trim();
		// The colour comes from the first parenthesised group. "color = (0.5, 1.0, 0.0)" gives
		// "0.5, 1.0, 0.0", which splits into r=0.5, g=1.0, b=0.0. A missing ")" throws a
		// StringIndexOutOfBoundsException.
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
		String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
		// Exactly the first three comma-separated tokens are used. Fewer than three throws a
		// NoSuchElementException, and any extra tokens are ignored.
		StringTokenizer tok = new StringTokenizer(strColor, ",");
		String x = tok.nextToken().trim();
		String y = tok.nextToken().trim();
		String z = tok.nextToken().trim();
		Color3f objSurfaceColor = new Color3f();
		objSurfaceColor.x = Float.parseFloat(x);
		objSurfaceColor.y = Float.parseFloat(y);
		objSurfaceColor.z = Float.parseFloat(z);


		// read hasMirrorX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirrorX = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirrorX = false;
		if(strHasMirrorX.equalsIgnoreCase("true"))
			hasMirrorX = true;

		// read hasMirrorY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strHasMirrorY = line.substring(equalIdx+1, line.length()).trim();
		boolean hasMirrorY = false;
		if(strHasMirrorY.equalsIgnoreCase("true"))
			hasMirrorY = true;

		// read isMirrorX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorX = line.substring(equalIdx+1, line.length()).trim();
		boolean isMirrorX = false;
		if(strIsMirrorX.equalsIgnoreCase("true"))
			isMirrorX = true;

		// read isMirrorY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorY = line.substring(equalIdx+1, line.length()).trim();
		boolean isMirrorY = false;
		if(strIsMirrorY.equalsIgnoreCase("true"))
			isMirrorY = true;



		// read isCenterX
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCenterX = line.substring(equalIdx+1, line.length()).trim();
		boolean isCenterX = false;
		if(strIsCenterX.equalsIgnoreCase("true"))
			isCenterX = true;

		// read isCenterY
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsCenterY = line.substring(equalIdx+1, line.length()).trim();
		boolean isCenterY = false;
		if(strIsCenterY.equalsIgnoreCase("true"))
			isCenterY = true;

		// read object type
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String objType = line.substring(equalIdx+1, line.length()).trim();
		// These points are shared by all branches. The triangle branches fill only v0 to v2 and
		// leave v3 at the origin, unused.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();

		// read QuadObjSurface
		if(objType.equalsIgnoreCase("Quad")) {
			// read v0
			line = in.readLine().trim();
			// Vertices use the same "(x, y, z)" layout as the colour line, one vertex per line, in
			// the order v0, v1, v2, v3.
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

			// read v1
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

			// read v2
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

			// read v3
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

			Polar p0 = new Polar();
			Polar p1 = new Polar();
			Polar p2 = new Polar();
			Polar p3 = new Polar();

			// This flag must match how the record was written. When it is true, four polar lines
			// follow the vertices; when it is false, none are read and the polar values are
			// computed from the vertices further down. A mismatch shifts every later line, so link
			// names and later records get parsed from the wrong lines.
			if(SurfaceEditOption.READ_POLAR_COORD) {
				// read p0Polar
				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strP0 = line.substring(parenOpenIdx+1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				// Polar tokens are stored in the order d, h, v. For example, "(2.0, 45.0, 10.0)"
				// gives d=2.0, h=45.0 and v=10.0.
				p0.d = Double.parseDouble(x);
				p0.h = Double.parseDouble(y);
				p0.v = Double.parseDouble(z);

				// read p1Polar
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


				// read p2Polar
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

				// read p3Polar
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
			}

			// skip section header line
			line = in.readLine().trim();


			// read v0 linkedObjName
			line = in.readLine().trim();
			// Three groups follow, each preceding header line skipped unread: linked object names,
			// linked surface ids, then linked vertex names, with one line per vertex in v0 to v3
			// order. For triangle types each group has three lines instead of four.
			equalIdx = line.indexOf("=");
			String linkedObjV0 = line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1 = line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2 = line.substring(equalIdx+1, line.length()).trim();

			// read v3 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV3 = line.substring(equalIdx+1, line.length()).trim();

			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0 = line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1 = line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2 = line.substring(equalIdx+1, line.length()).trim();

			// read v3 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV3 = line.substring(equalIdx+1, line.length()).trim();

			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0 = line.substring(equalIdx+1, line.length()).trim();


			// read v1 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1 = line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2 = line.substring(equalIdx+1, line.length()).trim();

			// read v3 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV3 = line.substring(equalIdx+1, line.length()).trim();


			QuadObjSurface objSurface = new QuadObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor);

			// The X flags map to the mirror setters and the Y flags map to the symmetry setters.
			// hasMirrorX goes to setHasMirror, hasMirrorY to setHasSymmetry, isMirrorX to
			// setIsMirror and isMirrorY to setIsSymmetry. Every branch below keeps this same
			// pairing.
			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			// The link is set in both directions, so sf and the new surface each refer to the
			// other once the read is done.
			objSurface.setSymmetry(sf);
			sf.setSymmetry(objSurface);

			objSurface.setV0(v0);
			objSurface.setV1(v1);
			objSurface.setV2(v2);
			objSurface.setV3(v3);

			// Polar values either come from the stream or are derived from the vertices, never
			// both. updatePolar therefore runs only after setV0 to setV3, so it sees the vertices
			// just read.
			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
				objSurface.setP3(p3);
			}
			else {
				objSurface.updatePolar();
			}

			// A vertex link is made only when the linked vertex name is non-empty. The linked
			// surface id must then parse as an integer or a NumberFormatException aborts the read.
			// The linked object name is passed on as read, even when it is empty.
			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			if(linkedVertexV3.length() > 0)
				objSurface.linkVertex("V3", linkedObjV3, new Integer(linkedSurfaceV3), linkedVertexV3);

			// The surface is added to obj before any mirror record, so the mirror is added after
			// it.
			obj.addSurface(objSurface);

			// Counts this surface. Mirror records add their own count below.
			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				// The surface is already added and cross-linked with sf before its mirror is read.
				// If the mirror record fails to parse, this surface stays in obj. The mirror
				// record must follow immediately in the stream.
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}


		// QuadBlockObjSurface
		else if(objType.equalsIgnoreCase("Quad Block")) {

			// read blockDirection
			line = in.readLine().trim();
			// Only the block types carry a direction line and a distance line, and both come
			// before the vertices. The direction uses the same "(x, y, z)" layout as a vertex.
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strDir = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strDir, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			Vector3d direction = new Vector3d();
			direction.x = Double.parseDouble(x);
			direction.y = Double.parseDouble(y);
			direction.z = Double.parseDouble(z);

			// read blockDistance
			line = in.readLine().trim();
			// The distance is a single number after "=". A non-numeric value throws a
			// NumberFormatException.
			equalIdx = line.indexOf("=");
			String strDistance = line.substring(equalIdx+1, line.length()).trim();
			double distance = Double.parseDouble(strDistance);


			// read v0
			line = in.readLine().trim();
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

			// read v1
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

			// read v2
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

			// read v3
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



			Polar p0 = new Polar();
			Polar p1 = new Polar();
			Polar p2 = new Polar();
			Polar p3 = new Polar();

			if(SurfaceEditOption.READ_POLAR_COORD) {
				// read p0Polar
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

				// read p1Polar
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


				// read p2Polar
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

				// read p3Polar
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
			}




			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2= line.substring(equalIdx+1, line.length()).trim();

			// read v3 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV3= line.substring(equalIdx+1, line.length()).trim();


			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2= line.substring(equalIdx+1, line.length()).trim();

			// read v3 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV3= line.substring(equalIdx+1, line.length()).trim();



			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2= line.substring(equalIdx+1, line.length()).trim();

			// read v3 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV3= line.substring(equalIdx+1, line.length()).trim();


			// The block constructor takes the vertices, direction and distance directly. The other
			// types get their vertices through setters after construction.
			QuadBlockObjSurface objSurface = new QuadBlockObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor, v0, v1, v2, v3, direction, distance);

			// In the block branch, polar values are applied before updateMicroSurfaces, so that
			// call runs with the read values in place. When the flag is false, this branch calls
			// no updatePolar.
			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
				objSurface.setP3(p3);
			}

			// Runs after the constructor has received the vertices, direction and distance, and
			// before the mirror and symmetry flags are set.
			objSurface.updateMicroSurfaces();

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			objSurface.setSymmetry(sf);
			sf.setSymmetry(objSurface);
			objSurface.setV0(v0);
			objSurface.setV1(v1);
			objSurface.setV2(v2);
			objSurface.setV3(v3);

			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			if(linkedVertexV3.length() > 0)
				objSurface.linkVertex("V3", linkedObjV3, new Integer(linkedSurfaceV3), linkedVertexV3);

			obj.addSurface(objSurface);
			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}


		// ArcQuadObjSurface
		else if(objType.equalsIgnoreCase("Arc Quad")) {

			// read v0
			line = in.readLine().trim();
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

			// read v1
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

			// read v2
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

			// read v3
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

			// arcZ1
			line = in.readLine().trim();
			double arcZ1 = 0.0;
			double arcZ2 = 0.0;

			// The arcZ1 and arcZ2 lines are optional and are detected only by the "arcZ1" prefix.
			// When they are absent, the line just read is already the arcR1 line and is parsed
			// below without another read. A value that fails to parse is swallowed and stays 0.0,
			// so "arcZ1 = abc" loads as 0.0 with no error.
			if(line.startsWith("arcZ1")) { // arcZ1 and arcZ2 lines are optional
				equalIdx = line.indexOf("=");
				String strArcZ1 = line.substring(equalIdx+1, line.length()).trim();
				try {
					arcZ1 = Double.parseDouble(strArcZ1);
				}
				catch(Exception exc) {

				}

				// arcZ2
				line = in.readLine().trim();
				equalIdx = line.indexOf("=");
				String strArcZ2 = line.substring(equalIdx+1, line.length()).trim();
				try {
					arcZ2 = Double.parseDouble(strArcZ2);
				}
				catch(Exception exc) {

				}
				// This read fetches the arcR1 line, so both paths reach the radius parsing with
				// line holding arcR1.
				line = in.readLine().trim();

			}


			// arcR1
			equalIdx = line.indexOf("=");
			String strArcR1 = line.substring(equalIdx+1, line.length()).trim();
			double arcRadius1 = Double.parseDouble(strArcR1);

			// arcR2
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strArcR2 = line.substring(equalIdx+1, line.length()).trim();
			double arcRadius2 = Double.parseDouble(strArcR2);


			Polar p0 = new Polar();
			Polar p1 = new Polar();
			Polar p2 = new Polar();
			Polar p3 = new Polar();

			if(SurfaceEditOption.READ_POLAR_COORD) {
				// read p0Polar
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

				// read p1Polar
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


				// read p2Polar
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

				// read p3Polar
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
			}


			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2= line.substring(equalIdx+1, line.length()).trim();

			// read v3 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV3= line.substring(equalIdx+1, line.length()).trim();


			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0= line.substring(equalIdx+1, line.length()).trim();


			// read v1 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2= line.substring(equalIdx+1, line.length()).trim();

			// read v3 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV3= line.substring(equalIdx+1, line.length()).trim();


			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2= line.substring(equalIdx+1, line.length()).trim();

			// read v3 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV3= line.substring(equalIdx+1, line.length()).trim();

			// The arc values are stored after construction. arcZ1 and arcZ2 are 0.0 whenever their
			// lines were absent or unparsable.
			ArcQuadObjSurface objSurface = new ArcQuadObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor);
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
			objSurface.setSymmetry(sf);
			sf.setSymmetry(objSurface);
			objSurface.setV0(v0);
			objSurface.setV1(v1);
			objSurface.setV2(v2);
			objSurface.setV3(v3);

			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
				objSurface.setP3(p3);
			}
			else {
				objSurface.updatePolar();
			}

			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			if(linkedVertexV3.length() > 0)
				objSurface.linkVertex("V3", linkedObjV3, new Integer(linkedSurfaceV3), linkedVertexV3);

			obj.addSurface(objSurface);

			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}

		// ArcTriObjSurface
		else if(objType.equalsIgnoreCase("Arc Tri")) {

			// read v0
			line = in.readLine().trim();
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

			// read v1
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

			// read v2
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



			// arcZ
			line = in.readLine().trim();
			double arcZ = 0.0;

			// The arcZ line is optional and detected by its "arcZ" prefix. If it is absent, the
			// line already read is the arcRadius line and is used below. A bad arcZ value is
			// swallowed and left at 0.0.
			if(line.startsWith("arcZ")) { // arcZ line is optional
				equalIdx = line.indexOf("=");
				String strArcZ = line.substring(equalIdx+1, line.length()).trim();
				try {
					arcZ = Double.parseDouble(strArcZ);
				}
				catch(Exception exc) {

				}

				line = in.readLine().trim();

			}

			// arcRadius
			equalIdx = line.indexOf("=");
			String strArcRadius = line.substring(equalIdx+1, line.length()).trim();
			double arcRadius = Double.parseDouble(strArcRadius);

			Polar p0 = new Polar();
			Polar p1 = new Polar();
			Polar p2 = new Polar();

			if(SurfaceEditOption.READ_POLAR_COORD) {
				// read p0Polar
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

				// read p1Polar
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


				// read p2Polar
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
			}


			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2= line.substring(equalIdx+1, line.length()).trim();

			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2= line.substring(equalIdx+1, line.length()).trim();

			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2= line.substring(equalIdx+1, line.length()).trim();

			// arcZ is 0.0 when its line was absent or could not be parsed.
			ArcTriObjSurface objSurface = new ArcTriObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor);
			objSurface.setArcZ(new Double(arcZ));
			objSurface.setArcRadius(new Double(arcRadius));

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			objSurface.setSymmetry(sf);
			sf.setSymmetry(objSurface);
			objSurface.setV0(v0);
			objSurface.setV1(v1);
			objSurface.setV2(v2);

			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
			}
			else {
				objSurface.updatePolar();
			}

			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);

			obj.addSurface(objSurface);

			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}

		// TriObjSurface
		else if(objType.equalsIgnoreCase("Tri")) {

			// read v0
			line = in.readLine().trim();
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

			// read v1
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

			// read v2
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

			Polar p0 = new Polar();
			Polar p1 = new Polar();
			Polar p2 = new Polar();

			if(SurfaceEditOption.READ_POLAR_COORD) {
				// read p0Polar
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

				// read p1Polar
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


				// read p2Polar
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
			}

			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2= line.substring(equalIdx+1, line.length()).trim();

			// skip section header line
			line = in.readLine().trim();
			// read v0 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2= line.substring(equalIdx+1, line.length()).trim();

			// skip section header line
			line = in.readLine().trim();
			// read v0 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2= line.substring(equalIdx+1, line.length()).trim();

			TriObjSurface objSurface = new TriObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor);

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			objSurface.setSymmetry(sf);
			// For the triangle types, activation is applied again here, in addition to the value
			// passed to the constructor.
			objSurface.setActivated(activate);
			sf.setSymmetry(objSurface);

			objSurface.setV0(v0);
			objSurface.setV1(v1);
			objSurface.setV2(v2);

			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
			}
			else {
				objSurface.updatePolar();
			}

			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);

			obj.addSurface(objSurface);
			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}


		// TriBlockObjSurface
		else if(objType.equalsIgnoreCase("Tri Block")) {

			// read blockDirection
			line = in.readLine().trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strDir = line.substring(parenOpenIdx+1, parenEndIdx);
			tok = new StringTokenizer(strDir, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			Vector3d direction = new Vector3d();
			direction.x = Double.parseDouble(x);
			direction.y = Double.parseDouble(y);
			direction.z = Double.parseDouble(z);

			// read blockDistance
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strDistance = line.substring(equalIdx+1, line.length()).trim();
			double distance = Double.parseDouble(strDistance);

			// read v0
			line = in.readLine().trim();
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

			// read v1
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

			// read v2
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


			Polar p0 = new Polar();
			Polar p1 = new Polar();
			Polar p2 = new Polar();

			if(SurfaceEditOption.READ_POLAR_COORD) {
				// read p0Polar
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

				// read p1Polar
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


				// read p2Polar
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
			}


			// skip section header line
			line = in.readLine().trim();

			// read v0 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedObjName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2= line.substring(equalIdx+1, line.length()).trim();

			// skip section header line
			line = in.readLine().trim();
			// read v0 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0= line.substring(equalIdx+1, line.length()).trim();


			// read v1 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedSurfaceName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2= line.substring(equalIdx+1, line.length()).trim();


			// skip section header line
			line = in.readLine().trim();
			// read v0 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0= line.substring(equalIdx+1, line.length()).trim();

			// read v1 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1= line.substring(equalIdx+1, line.length()).trim();

			// read v2 linkedVertexName
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2= line.substring(equalIdx+1, line.length()).trim();

			TriBlockObjSurface objSurface = new TriBlockObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor, v0, v1, v2, direction, distance);


			// In the block branch, polar values are applied before updateMicroSurfaces. When the
			// flag is false, the polar values are left to the constructor and updateMicroSurfaces.
			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
			}

			// Runs after the constructor has received v0 to v2, direction and distance, and before
			// the mirror and symmetry flags are set.
			objSurface.updateMicroSurfaces();

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			objSurface.setSymmetry(sf);
			objSurface.setActivated(activate);
			sf.setSymmetry(objSurface);

			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);

			obj.addSurface(objSurface);

			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}


		// PolygonObjSurface
		else if(objType.equalsIgnoreCase("Polygon")) {

			// read number of vertices
			line = in.readLine().trim();
			// The vertex count drives how many lines are read, once for vertices and again for
			// polars. A count of zero or below runs neither loop and gives empty lists. A
			// non-integer count throws a NumberFormatException.
			equalIdx = line.indexOf("=");
			String strNumVertices = line.substring(equalIdx+1, line.length()).trim();
			int numVertices = Integer.parseInt(strNumVertices);

			List<Point3d> vertices = new ArrayList<Point3d>();
			// Each vertex takes exactly one line in the form "(x, y, z)". A count larger than the
			// lines actually present swallows lines that belong to later records.
			for(int i=0; i<numVertices; i++) {
				line = in.readLine().trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx+1);
				String strV = line.substring(parenOpenIdx+1, parenEndIdx);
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

			// Polars always end up with numVertices entries, either read one per line or computed
			// per vertex. This keeps the two lists in the constructor the same length.
			if(SurfaceEditOption.READ_POLAR_COORD) {
				for(int i=0; i<numVertices; i++) {
					line = in.readLine().trim();
					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx+1);
					String strV = line.substring(parenOpenIdx+1, parenEndIdx);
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
			}
			else {
				// Without stored polar lines, each polar is derived from its vertex in list order,
				// so index j of polars matches index j of vertices.
				for(int j=0; j<numVertices; j++) {
					Point3d vertex = vertices.get(j);
					Polar polar = PolarUtil.getPolar(vertex);
					polars.add(polar);
				}
			}



			// The polygon record has no linked-object, linked-surface or linked-vertex sections.
			// It ends after the vertex lines, or after the polar lines when the flag is on, so no
			// header lines are skipped for this type.
			PolygonObjSurface objSurface = new PolygonObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor, vertices, polars);

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);

			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			objSurface.setSymmetry(sf);
			sf.setSymmetry(objSurface);

			obj.addSurface(objSurface);


			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}


		// This is 0 when the type matched no branch. Otherwise it is 1 plus the count returned for
		// the mirror chain.
		return readCount;
	}

}
