/*
 * Rebuilds design-room objects and their surfaces from a line-oriented text stream, then hands
 * each finished object to the message handler. readObjs reads an object count and, for each
 * object, its header fields and a count of surface records, and calls readSurface until that count
 * is used up. readSurface parses one surface of seven kinds and adds it to the object. It then
 * follows the surface's mirror and symmetry flags into readSurfaceMirror and readSurfaceSymmetry,
 * which call each other and link partners in both directions. Lines are read in a fixed order, so
 * the stream must match these readers exactly, including the polar lines controlled by
 * SurfaceEditOption.READ_POLAR_COORD.
 */
package shooter.view;

import java.io.BufferedReader;
import java.util.StringTokenizer;

import javax.vecmath.Color3f;

import shooter.controller.MsgHandler;
import shooter.model.Obj;
import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.ObjSurface;

/*
Reads design room object data from a buffered reader: each object's name, activation flag,
reference axis, color, and its surfaces, then loads the objects through the message handler and
clears the coordinate indicators.
*/

public class DesignRoomObjRUtil {

	
	/* read the objs of the design room data */
	public static void readObjs(BufferedReader in)
		throws Exception {
	
		// The first line holds the object count after its '='. BufferedReader.readLine returns
		// null at end of stream, so on an empty stream the trim call throws NullPointerException.
		// The same holds for every later read. A stream cut short anywhere throws out of readObjs
		// at that point: earlier objects have already gone to the handler, and the indicators are
		// not cleared.
		String line = in.readLine().trim();
		// #objects
		int equalIdx = line.indexOf("=");
		// All key=value fields in this class are parsed this way: take everything after the first
		// '=' and trim it. For 'objectName = Wing = Left' the value is 'Wing = Left', because only
		// the first '=' splits. A line with no '=' gives indexOf -1, so substring starts at 0 and
		// the whole trimmed line becomes the value.
		String strNumObjs = line.substring(equalIdx+1, line.length()).trim();
		// Integer.parseInt throws NumberFormatException for text such as '3 objects', which ends
		// the whole read. A count of zero or less skips the loop, so only the indicator clearing
		// runs.
		int numObjs = Integer.parseInt(strNumObjs);
		for (int i=0; i<numObjs; i++) {
			// Each object block opens with a line that is read only to step past it. The object
			// name is on the line after it.
			line = in.readLine().trim();
			// #objectControl
			line = in.readLine().trim();
			// objectName
			equalIdx = line.indexOf("=");
			// The name is kept verbatim after trimming, inner spaces included, and becomes the
			// first argument of the Obj constructor below.
			String objName = line.substring(equalIdx+1, line.length()).trim();

			// isActivated
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strIsActivated = line.substring(equalIdx+1, line.length()).trim();
			boolean activate = false;
			// Activation is true only for the text 'true' in any letter case. 'True' and 'TRUE'
			// count; 'yes', '1' or an empty value give false without any error. All boolean fields
			// in this class follow this rule.
			if (strIsActivated.equalsIgnoreCase("true")) {
				activate = true;
			}
			// reference axis
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			// The reference axis is kept as a raw name and passed to the Obj constructor. Nothing
			// here checks that an axis of that name exists.
			String refAxisName = line.substring(equalIdx+1, line.length()).trim();

			// color
			line = in.readLine().trim();
			// Parenthesized fields are parsed from the first '(' to the first ')' after it. For
			// 'color = (0.2, 0.4, 1.0)' the text between them is '0.2, 0.4, 1.0'. If no ')'
			// follows the '(', indexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException.
			int parenOpenIdx = line.indexOf("(");
			int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
			// StringTokenizer with ',' as delimiter skips empty tokens, so '1,,0.5,0' yields 1,
			// 0.5 and 0. Fewer than three tokens make nextToken throw NoSuchElementException. A
			// fourth and any later token are never read.
			StringTokenizer tok = new StringTokenizer(strColor, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim();
			// Color3f keeps its three components in x, y and z, filled here in red, green, blue
			// order. Float.parseFloat rejects non-numeric text with NumberFormatException.
			Color3f objColor = new Color3f();
			objColor.x = Float.parseFloat(x);
			objColor.y = Float.parseFloat(y);
			objColor.z = Float.parseFloat(z);
	
			// The object must exist before its surfaces are read, because every surface reader
			// adds its result directly to this Obj.
			Obj obj = new Obj(objName, refAxisName, objColor);
			// The activation flag is applied through setInitActivate rather than passed to the
			// constructor.
			obj.setInitActivate(activate);

			// read objSurfaces of the obj
			// #objectSurfaces
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strNumObjSurfaces = line.substring(equalIdx+1, line.length()).trim();
			// This count covers all surface records in the block, companion mirror and symmetry
			// records included. That is why the loop below advances by what readSurface reports,
			// not by one per call.
			int numObjSurfaces = Integer.parseInt(strNumObjSurfaces);
			// Stays empty when the object has no surfaces, and is passed to loadObj as is.
			String selectedObjSID = "";
			// The blank line and the selected-surface line exist only when the count is positive.
			// For zero or a negative count neither is read, so the next object's opening line
			// follows directly.
			if (numObjSurfaces > 0) {
				line = in.readLine().trim(); // blank
				// #selectedObjectSurfaceID
				line = in.readLine().trim();
				equalIdx = line.indexOf("=");
				// The selected surface is kept as raw ID text and is not checked against the IDs
				// read below.
				selectedObjSID = line.substring(equalIdx+1, line.length()).trim();
			}
			// readSurface sits in the update clause, so it runs after the body's j++ has counted
			// the primary record, and then adds the companion records it consumed. With 3 records
			// where the first surface has one mirror: j=0, body makes 1, readSurface returns 1,
			// j=2; 2<3, body makes 3, readSurface returns 0, j=3, and the loop ends after two
			// calls. With 0 records readSurface never runs.
			for (int j=0; j<numObjSurfaces; j += readSurface(in, obj)) {
				// Counts the primary surface record that the update clause is about to read.
				j++;
			}
			// The object's surfaces go to the handler before the object itself. loadObj then
			// receives the selected-surface ID read above.
			MsgHandler.getHandler().loadObjSurfaces(obj);
			MsgHandler.getHandler().loadObj(obj, selectedObjSID);
		}
		// Coordinate indicators are cleared once, after every object in the stream has been
		// loaded.
		DesCanvPickUtil.clearCoordIndicators();
		// The second picking utility has its own indicator-clearing call, made right after the
		// first.
		DesCanvPickOUtil.clearOCoordIndicators();
	}


	/**
	 * Reads one primary surface record plus the mirror and symmetry records chained to it, adding
	 * each to obj. The return value counts only those companion records, not the primary, because
	 * readObjs counts the primary itself. A record is a header line, then ID, name, activation,
	 * owner name, color, hasMirrorX, hasMirrorY, isMirrorX, isMirrorY, isCenterX, isCenterY and
	 * type, followed by lines that depend on the type.
	 */
	public static int readSurface(
		BufferedReader in,
		Obj obj)
		throws Exception {
		// Sum of the counts returned by readSurfaceMirror and readSurfaceSymmetry. It stays 0 when
		// neither flag is set or when the type matches no branch.
		int mirrorsReadCount = 0;

		// header line of the surface block
		String line = in.readLine();
		// The header line that opens the surface record is trimmed and then dropped; its content
		// is never checked.
		line = line.trim();

		// The ID line comes next, and its value must be an integer.
		line = in.readLine();
		line = line.trim();
		int equalIdx = line.indexOf("=");
		String strID =
			line.substring(equalIdx + 1, line.length()).trim();
		// new Integer(String) parses like Integer.parseInt: '12' gives 12, while '12a' or an empty
		// value throws NumberFormatException and aborts the load.
		Integer objSurfaceID = new Integer(strID);

		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String objSurfaceName =
			line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String strIsActivated =
			line.substring(equalIdx + 1, line.length()).trim();
		boolean activate = false;
		if (strIsActivated.equalsIgnoreCase("true")) {
			activate = true;
		}

		// The owner object name comes from the record, not from obj. The surface carries whatever
		// name the stream holds, even if it differs from obj's.
		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String objName =
			line.substring(equalIdx + 1, line.length()).trim();

		// Surface color uses the same parenthesized three-float layout as the object color.
		line = in.readLine();
		line = line.trim();
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		String strColor =
			line.substring(parenOpenIdx + 1, parenEndIdx);
		StringTokenizer tok = new StringTokenizer(strColor, ",");
		String x = tok.nextToken().trim();
		String y = tok.nextToken().trim();
		String z = tok.nextToken().trim();
		Color3f objSurfaceColor = new Color3f();
		objSurfaceColor.x = Float.parseFloat(x);
		objSurfaceColor.y = Float.parseFloat(y);
		objSurfaceColor.z = Float.parseFloat(z);

		// hasMirrorX is stored with setHasMirror. At the end of the branch it decides whether a
		// mirror record follows this one in the stream.
		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String strHasMirrorX =
			line.substring(equalIdx + 1, line.length()).trim();
		boolean hasMirrorX = false;
		if (strHasMirrorX.equalsIgnoreCase("true")) {
			hasMirrorX = true;
		}

		// hasMirrorY is stored with setHasSymmetry. It decides whether a symmetry record follows,
		// placed after any mirror record and the chain that mirror starts.
		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String strHasMirrorY =
			line.substring(equalIdx + 1, line.length()).trim();
		boolean hasMirrorY = false;
		if (strHasMirrorY.equalsIgnoreCase("true")) {
			hasMirrorY = true;
		}

		// isMirrorX and isMirrorY go to setIsMirror and setIsSymmetry. They are only stored and
		// trigger no further reads in this method.
		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorX =
			line.substring(equalIdx + 1, line.length()).trim();
		boolean isMirrorX = false;
		if (strIsMirrorX.equalsIgnoreCase("true")) {
			isMirrorX = true;
		}

		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String strIsMirrorY =
			line.substring(equalIdx + 1, line.length()).trim();
		boolean isMirrorY = false;
		if (strIsMirrorY.equalsIgnoreCase("true")) {
			isMirrorY = true;
		}

		// The two center flags are passed unchanged to setCenterX and setCenterY.
		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String strIsCenterX =
			line.substring(equalIdx + 1, line.length()).trim();
		boolean isCenterX = false;
		if (strIsCenterX.equalsIgnoreCase("true")) {
			isCenterX = true;
		}

		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String strIsCenterY =
			line.substring(equalIdx + 1, line.length()).trim();
		boolean isCenterY = false;
		if (strIsCenterY.equalsIgnoreCase("true")) {
			isCenterY = true;
		}

		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		// The type picks the branch by a case-insensitive whole-string match, so 'quad block'
		// selects Quad Block while 'Quad' never matches it. A type that matches no branch reads no
		// more lines, adds no surface and returns 0, so the next read starts right after the type
		// line.
		String objType = line.substring(equalIdx + 1, line.length()).trim();

		// Four points are allocated on each call. Triangle branches fill only v0 to v2 and leave
		// v3 at the origin, unused. Because the points are new each call, parsing a later record
		// never writes into points handed to an earlier surface.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		// Quad layout: four vertex lines, optional polar lines, then three link sections of four
		// entries each.
		if (objType.equalsIgnoreCase("Quad")) {
			QuadObjSurface objSurface = null;

			// Vertices are read in the order v0, v1, v2, v3, one '(x, y, z)' line each, and parsed
			// as doubles.
			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV0 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV1 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV2 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV3 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV3, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v3.x = Double.parseDouble(x);
			v3.y = Double.parseDouble(y);
			v3.z = Double.parseDouble(z);

			// These placeholders reach the surface only when polars are read from the stream.
			// Otherwise updatePolar supplies them and the default-constructed values are dropped.
			Polar polar0 = new Polar();
			Polar polar1 = new Polar();
			Polar polar2 = new Polar();
			Polar polar3 = new Polar();

			// READ_POLAR_COORD must agree with the stream. When true, four '(d, h, v)' lines
			// follow the vertices; when false, none are read. A mismatch shifts every later field
			// by four lines, so a header line would be parsed as a linked name or a number.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP0 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				// The three numbers go to d, h and v in that order: '(5.0, 30.0, 10.0)' gives
				// d=5.0, h=30.0 and v=10.0.
				polar0.d = Double.parseDouble(x);
				polar0.h = Double.parseDouble(y);
				polar0.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP1 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar1.d = Double.parseDouble(x);
				polar1.h = Double.parseDouble(y);
				polar1.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP2 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar2.d = Double.parseDouble(x);
				polar2.h = Double.parseDouble(y);
				polar2.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP3 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP3, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar3.d = Double.parseDouble(x);
				polar3.h = Double.parseDouble(y);
				polar3.v = Double.parseDouble(z);
			}

			// This line introduces the linked-object section and is dropped.
			line = in.readLine();
			line = line.trim();

			// Each vertex's link is split over three sections: owning object names, then surface
			// IDs, then vertex names. The three values for V0 are matched by position across the
			// sections, not by any key.
			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV3 =
				line.substring(equalIdx + 1, line.length()).trim();

			// Header of the linked-surface section, dropped.
			line = in.readLine();
			line = line.trim();

			// Linked surface IDs are kept as text here and converted to Integer only when a link
			// is actually made. A non-numeric ID therefore raises no error if the matching vertex
			// name is empty.
			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV3 =
				line.substring(equalIdx + 1, line.length()).trim();

			// Header of the linked-vertex section, dropped.
			line = in.readLine();
			line = line.trim();

			// This vertex name alone decides below whether V0 is linked at all.
			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV3 =
				line.substring(equalIdx + 1, line.length()).trim();

			// The plain quad is built without geometry; vertices and polars are set afterwards
			// through setters.
			objSurface =
				new QuadObjSurface(
					objSurfaceID,
					objSurfaceName,
					activate,
					objName,
					objSurfaceColor);
			// The stream's X flags map to mirror and its Y flags to symmetry: hasMirrorX becomes
			// hasMirror and hasMirrorY becomes hasSymmetry. The hasMirror and hasSymmetry checks
			// at the end of this branch read these values back.
			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

			// All four vertices are set before the polar step, so updatePolar runs only once the
			// surface holds the complete quad.
			objSurface.setV0(v0);
			objSurface.setV1(v1);

			objSurface.setV2(v2);
			objSurface.setV3(v3);

			// Polars come either from the stream, set exactly as read, or from updatePolar on the
			// surface, never both.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
				objSurface.setP3(polar3);
			} else {
				objSurface.updatePolar();
			}

			// A vertex is linked only when its linked vertex name is non-empty. The object and
			// surface values are then used as read, and the surface ID must be an integer or new
			// Integer throws. An empty vertex name skips the link even if the other two fields
			// hold values: object 'Hull', surface '3', vertex '' links nothing.
			if (linkedVertexV0.length() > 0) {
				objSurface.linkVertex(
					"V0",
					linkedObjV0,
					new Integer(linkedSurfaceV0),
					linkedVertexV0);
			}

			// V1 is checked independently of V0, so any subset of the four vertices can be linked.
			if (linkedVertexV1.length() > 0) {
				objSurface.linkVertex(
					"V1",
					linkedObjV1,
					new Integer(linkedSurfaceV1),
					linkedVertexV1);
			}

			if (linkedVertexV2.length() > 0) {
				objSurface.linkVertex(
					"V2",
					linkedObjV2,
					new Integer(linkedSurfaceV2),
					linkedVertexV2);
			}

			if (linkedVertexV3.length() > 0) {
				objSurface.linkVertex(
					"V3",
					linkedObjV3,
					new Integer(linkedSurfaceV3),
					linkedVertexV3);
			}

			// The primary is added to obj before any companion record is read, so its addSurface
			// call comes before theirs.
			obj.addSurface(objSurface);

			// A mirror record, with whatever it chains, comes right after the primary in the
			// stream, and a symmetry record only after that. The mirror check must therefore run
			// before the symmetry check; swapping them would parse records against the wrong
			// layout.
			if (objSurface.hasMirror()) {
				mirrorsReadCount +=
					readSurfaceMirror(in, objSurface, obj);
			}

			// This symmetry record belongs to the primary. A symmetry chained from the mirror has
			// already been consumed inside readSurfaceMirror and is partnered with the mirror, not
			// with the primary.
			if (objSurface.hasSymmetry()) {
				mirrorsReadCount +=
					readSurfaceSymmetry(in, objSurface, obj);
			}

		} else if (
			objType.equalsIgnoreCase("Quad Block")) {
			// Quad Block layout: a direction line, a distance field, four vertices, optional
			// polars, then the three link sections.
			QuadBlockObjSurface objSurface = null;

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strDir =
				line.substring(parenOpenIdx + 1, parenEndIdx);
			// The direction is written in parentheses like a vertex but stored as a Vector3d.
			tok = new StringTokenizer(strDir, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			Vector3d direction = new Vector3d();
			direction.x = Double.parseDouble(x);
			direction.y = Double.parseDouble(y);
			direction.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String strDistance =
				line.substring(equalIdx + 1, line.length())
					.trim();
			// Distance is a key=value double, so 'distance = 2.5' gives 2.5. Double.parseDouble
			// throws on an empty or non-numeric value.
			double distance = Double.parseDouble(strDistance);

			// Block vertices are parsed exactly like the plain quad's, into the same four points.
			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV0 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV1 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV2 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV3 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV3, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v3.x = Double.parseDouble(x);
			v3.y = Double.parseDouble(y);
			v3.z = Double.parseDouble(z);

			Polar polar0 = new Polar();
			Polar polar1 = new Polar();
			Polar polar2 = new Polar();
			Polar polar3 = new Polar();

			// The polar lines are gated the same way as for the plain quad: four of them when
			// READ_POLAR_COORD is true.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP0 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar0.d = Double.parseDouble(x);
				polar0.h = Double.parseDouble(y);
				polar0.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP1 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar1.d = Double.parseDouble(x);
				polar1.h = Double.parseDouble(y);
				polar1.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP2 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar2.d = Double.parseDouble(x);
				polar2.h = Double.parseDouble(y);
				polar2.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP3 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP3, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar3.d = Double.parseDouble(x);
				polar3.h = Double.parseDouble(y);
				polar3.v = Double.parseDouble(z);
			}

			// Header before the linked-object names, dropped.
			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV3 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV3 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV3 =
				line.substring(equalIdx + 1, line.length()).trim();

			// Unlike the plain quad, the block receives its vertices, direction and distance
			// through the constructor.
			objSurface =
				new QuadBlockObjSurface(
					objSurfaceID,
					objSurfaceName,
					activate,
					objName,
					objSurfaceColor,
					v0,
					v1,
					v2,
					v3,
					direction,
					distance);

			// Polars are set only when read from the stream. This branch has no updatePolar
			// fallback, so with the flag off the block keeps the polars it had after construction.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
				objSurface.setP3(polar3);				
			}

			// updateMicroSurfaces runs after any stream polars have been set, so it sees them. The
			// mirror, symmetry and center flags and the links are applied after it.
			objSurface.updateMicroSurfaces();
			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

			// Link handling matches the plain quad: a vertex with an empty linked vertex name is
			// not linked.
			if (linkedVertexV0.length() > 0) {
				objSurface.linkVertex(
					"V0",
					linkedObjV0,
					new Integer(linkedSurfaceV0),
					linkedVertexV0);
			}

			if (linkedVertexV1.length() > 0) {
				objSurface.linkVertex(
					"V1",
					linkedObjV1,
					new Integer(linkedSurfaceV1),
					linkedVertexV1);
			}

			if (linkedVertexV2.length() > 0) {
				objSurface.linkVertex(
					"V2",
					linkedObjV2,
					new Integer(linkedSurfaceV2),
					linkedVertexV2);
			}

			if (linkedVertexV3.length() > 0) {
				objSurface.linkVertex(
					"V3",
					linkedObjV3,
					new Integer(linkedSurfaceV3),
					linkedVertexV3);
			}

			// The block is added before its companions are read, as with the plain quad.
			obj.addSurface(objSurface);

			// Companion order is the same as for the plain quad: the mirror chain first, then
			// symmetry.
			if (objSurface.hasMirror()) {
				mirrorsReadCount +=
					readSurfaceMirror(in, objSurface, obj);
			}

			if (objSurface.hasSymmetry()) {
				mirrorsReadCount +=
					readSurfaceSymmetry(in, objSurface, obj);
			}

		} else if (
			objType.equalsIgnoreCase("Arc Quad")) {
			// Arc Quad layout: four vertices, optional arcZ1 and arcZ2 lines, arcRadius1,
			// arcRadius2, optional polars, then links.
			ArcQuadObjSurface objSurface = null;

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV0 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV1 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV2 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV3 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV3, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v3.x = Double.parseDouble(x);
			v3.y = Double.parseDouble(y);
			v3.z = Double.parseDouble(z);

			// The line after v3 is either arcZ1 or, in records that omit the Z values, already
			// arcRadius1. Only this one line of lookahead is used, and the key test below is a
			// case-sensitive startsWith on the trimmed line.
			line = in.readLine();
			line = line.trim();
			// The float literal widens to exactly 0.0. Both Z values stay 0.0 unless they are
			// parsed below.
			double arcZ1 = 0.0f;
			double arcZ2 = 0.0f;
			// the arcZ1/arcZ2 lines are optional
			if (line.startsWith("arcZ1")) {
				// When arcZ1 is present, the line after it is read as arcZ2 unconditionally; its
				// key is not checked.
				equalIdx = line.indexOf("=");
				String strArcZ1 =
					line.substring(equalIdx + 1, line.length())
						.trim();
				// A malformed arcZ1 value is swallowed and leaves 0.0, so 'arcZ1 = abc' gives 0.0
				// with no error. A malformed radius below throws and aborts the load instead.
				try {
					arcZ1 = Double.parseDouble(strArcZ1);
				} catch (Exception exc) {
					// ignore
				}

				line = in.readLine();
				line = line.trim();
				equalIdx = line.indexOf("=");
				String strArcZ2 =
					line.substring(equalIdx + 1, line.length())
						.trim();
				// arcZ2 gets the same lenient parse as arcZ1.
				try {
					arcZ2 = Double.parseDouble(strArcZ2);
				} catch (Exception exc) {
					// ignore
				}

				// Reads the arcRadius1 line, so both paths reach the radius parse holding that
				// line.
				line = in.readLine();
				line = line.trim();
			}

			// Whichever path was taken, the current line is the arcRadius1 line.
			equalIdx = line.indexOf("=");
			String strArR1 =
				line.substring(equalIdx + 1, line.length()).trim();
			// Unlike the Z values, the radii are parsed without a catch, so 'arcRadius1 = ' throws
			// NumberFormatException.
			double arcRadius1 = Double.parseDouble(strArR1);

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String strArcR2 =
				line.substring(equalIdx + 1, line.length()).trim();
			// arcRadius2 has no optional form; its line always directly follows arcRadius1.
			double arcRadius2 = Double.parseDouble(strArcR2);

			Polar polar0 = new Polar();
			Polar polar1 = new Polar();
			Polar polar2 = new Polar();
			Polar polar3 = new Polar();

			// In this branch the four polar lines come after the radii, not directly after the
			// vertices.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP0 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar0.d = Double.parseDouble(x);
				polar0.h = Double.parseDouble(y);
				polar0.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP1 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar1.d = Double.parseDouble(x);
				polar1.h = Double.parseDouble(y);
				polar1.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP2 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar2.d = Double.parseDouble(x);
				polar2.h = Double.parseDouble(y);
				polar2.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP3 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP3, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar3.d = Double.parseDouble(x);
				polar3.h = Double.parseDouble(y);
				polar3.v = Double.parseDouble(z);
			}

			// Header before the linked-object names, dropped.
			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV3 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV3 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV3 =
				line.substring(equalIdx + 1, line.length()).trim();

			// The arc quad is built bare, like the plain quad. Its four arc values are then set
			// through Double-boxed setters before the flags and geometry.
			objSurface =
				new ArcQuadObjSurface(
					objSurfaceID,
					objSurfaceName,
					activate,
					objName,
					objSurfaceColor);
			objSurface.setArcZ1(new Double(arcZ1));
			objSurface.setArcZ2(new Double(arcZ2));
			objSurface.setArcRadius1(new Double(arcRadius1));
			objSurface.setArcRadius2(new Double(arcRadius2));
			// Flags are applied with the same X-to-mirror and Y-to-symmetry mapping as the other
			// branches.
			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

			// Vertices are set before the polar choice, so updatePolar sees all four.
			objSurface.setV0(v0);
			objSurface.setV1(v1);

			objSurface.setV2(v2);
			objSurface.setV3(v3);

			// Polars are either taken from the stream or computed by updatePolar, as for the plain
			// quad.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
				objSurface.setP3(polar3);
			} else {
				objSurface.updatePolar();
			}

			// Same link rule: a vertex is linked only when its linked vertex name is non-empty.
			if (linkedVertexV0.length() > 0) {
				objSurface.linkVertex(
					"V0",
					linkedObjV0,
					new Integer(linkedSurfaceV0),
					linkedVertexV0);
			}

			if (linkedVertexV1.length() > 0) {
				objSurface.linkVertex(
					"V1",
					linkedObjV1,
					new Integer(linkedSurfaceV1),
					linkedVertexV1);
			}

			if (linkedVertexV2.length() > 0) {
				objSurface.linkVertex(
					"V2",
					linkedObjV2,
					new Integer(linkedSurfaceV2),
					linkedVertexV2);
			}

			if (linkedVertexV3.length() > 0) {
				objSurface.linkVertex(
					"V3",
					linkedObjV3,
					new Integer(linkedSurfaceV3),
					linkedVertexV3);
			}

			// The arc quad is added before its companions are read.
			obj.addSurface(objSurface);

			// The mirror chain is read first, then the primary's symmetry record.
			if (objSurface.hasMirror()) {
				mirrorsReadCount +=
					readSurfaceMirror(in, objSurface, obj);
			}

			if (objSurface.hasSymmetry()) {
				mirrorsReadCount +=
					readSurfaceSymmetry(in, objSurface, obj);
			}

		} else if (
			objType.equalsIgnoreCase("Arc Tri")) {
			// Arc Tri layout: three vertices, an optional arcZ line, one arc radius, optional
			// polars for three vertices, and link sections of three entries.
			ArcTriObjSurface objSurface = null;
			
			// Only v0 to v2 are filled; v3 stays unused in triangle branches.
			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV0 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV1 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV2 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);

			// The line after v2 is either arcZ or, when omitted, the radius line. The test is a
			// case-sensitive startsWith 'arcZ' on the trimmed line; when the line is absent, arcZ
			// stays 0.0.
			line = in.readLine();
			line = line.trim();
			double arcZ = 0.0f;
			// the arcZ line is optional
			if (line.startsWith("arcZ")) {
				equalIdx = line.indexOf("=");
				String strArcZ =
					line.substring(equalIdx + 1, line.length())
						.trim();
				// A bad arcZ value is ignored and leaves 0.0.
				try {
					arcZ = Double.parseDouble(strArcZ);
				} catch (Exception exc) {
					// ignore
				}

				// Advances to the radius line when arcZ was present.
				line = in.readLine();
				line = line.trim();
			}

			equalIdx = line.indexOf("=");
			String strArcHeight =
				line.substring(equalIdx + 1, line.length()).trim();
			// The value parsed here is the arc radius despite the name strArcHeight. It is parsed
			// strictly and throws on bad text.
			double arcRadius = Double.parseDouble(strArcHeight);

			Polar polar0 = new Polar();
			Polar polar1 = new Polar();
			Polar polar2 = new Polar();

			// Three polar lines are read when the flag is on.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP0 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar0.d = Double.parseDouble(x);
				polar0.h = Double.parseDouble(y);
				polar0.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP1 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar1.d = Double.parseDouble(x);
				polar1.h = Double.parseDouble(y);
				polar1.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP2 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar2.d = Double.parseDouble(x);
				polar2.h = Double.parseDouble(y);
				polar2.v = Double.parseDouble(z);
			}

			// Each triangle link section has three entries, so the record is three lines shorter
			// than a quad's.
			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			// Built bare; the arc values come next through setters.
			objSurface =
				new ArcTriObjSurface(
					objSurfaceID,
					objSurfaceName,
					activate,
					objName,
					objSurfaceColor);
			// arcZ and the radius are set before the flags and vertices, as in the arc quad.
			objSurface.setArcZ(new Double(arcZ));
			objSurface.setArcRadius(new Double(arcRadius));

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

			objSurface.setV0(v0);
			objSurface.setV1(v1);

			objSurface.setV2(v2);

			// Three polars come from the stream, or updatePolar computes them once the three
			// vertices are set.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
			} else {
				objSurface.updatePolar();
			}

			// Each of the three vertices is linked only when its linked vertex name is non-empty.
			if (linkedVertexV0.length() > 0) {
				objSurface.linkVertex(
					"V0",
					linkedObjV0,
					new Integer(linkedSurfaceV0),
					linkedVertexV0);
			}

			if (linkedVertexV1.length() > 0) {
				objSurface.linkVertex(
					"V1",
					linkedObjV1,
					new Integer(linkedSurfaceV1),
					linkedVertexV1);
			}

			if (linkedVertexV2.length() > 0) {
				objSurface.linkVertex(
					"V2",
					linkedObjV2,
					new Integer(linkedSurfaceV2),
					linkedVertexV2);
			}

			// The triangle is added to obj before any companion record is read.
			obj.addSurface(objSurface);

			// The mirror chain is read first, then the primary's symmetry record.
			if (objSurface.hasMirror()) {
				mirrorsReadCount +=
					readSurfaceMirror(in, objSurface, obj);
			}

			if (objSurface.hasSymmetry()) {
				mirrorsReadCount +=
					readSurfaceSymmetry(in, objSurface, obj);
			}

		} else if (
			objType.equalsIgnoreCase("Tri")) {
			// Tri layout: three vertices, optional polars and three-entry link sections, with no
			// extra fields.
			TriObjSurface objSurface = null;			

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV0 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV1 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV2 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);

			// Placeholders, used only when polars are read from the stream.
			Polar polar0 = new Polar();
			Polar polar1 = new Polar();
			Polar polar2 = new Polar();

			// Three polar lines follow the vertices when READ_POLAR_COORD is true.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP0 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar0.d = Double.parseDouble(x);
				polar0.h = Double.parseDouble(y);
				polar0.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP1 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar1.d = Double.parseDouble(x);
				polar1.h = Double.parseDouble(y);
				polar1.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP2 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar2.d = Double.parseDouble(x);
				polar2.h = Double.parseDouble(y);
				polar2.v = Double.parseDouble(z);
			}

			// Header before the three linked-object names, dropped.
			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			// Built bare like the plain quad: flags first, then vertices, then polars.
			objSurface =
				new TriObjSurface(
					objSurfaceID,
					objSurfaceName,
					activate,
					objName,
					objSurfaceColor);

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

			objSurface.setV0(v0);
			objSurface.setV1(v1);

			objSurface.setV2(v2);

			// Polars come from the stream or from updatePolar.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
			} else {
				objSurface.updatePolar();
			}

			// The same empty-name rule decides whether each vertex is linked.
			if (linkedVertexV0.length() > 0) {
				objSurface.linkVertex(
					"V0",
					linkedObjV0,
					new Integer(linkedSurfaceV0),
					linkedVertexV0);
			}

			if (linkedVertexV1.length() > 0) {
				objSurface.linkVertex(
					"V1",
					linkedObjV1,
					new Integer(linkedSurfaceV1),
					linkedVertexV1);
			}

			if (linkedVertexV2.length() > 0) {
				objSurface.linkVertex(
					"V2",
					linkedObjV2,
					new Integer(linkedSurfaceV2),
					linkedVertexV2);
			}

			// Added before companions, so the mirror and symmetry readers run after this surface
			// is in obj.
			obj.addSurface(objSurface);

			// Mirror first, then symmetry, matching the stream order.
			if (objSurface.hasMirror()) {
				mirrorsReadCount +=
					readSurfaceMirror(in, objSurface, obj);
			}

			if (objSurface.hasSymmetry()) {
				mirrorsReadCount +=
					readSurfaceSymmetry(in, objSurface, obj);
			}

		} else if (
			objType.equalsIgnoreCase("Tri Block")) {
			// Tri Block layout: direction, distance, three vertices, optional polars, then links.
			TriBlockObjSurface objSurface = null;

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strDir =
				line.substring(parenOpenIdx + 1, parenEndIdx);
			tok = new StringTokenizer(strDir, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();
			// The direction is stored as a Vector3d and later passed to the constructor.
			Vector3d direction = new Vector3d();
			direction.x = Double.parseDouble(x);
			direction.y = Double.parseDouble(y);
			direction.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String strDistance =
				line.substring(equalIdx + 1, line.length())
					.trim();
			// The distance is a strict double parse, and a bad value aborts the load.
			double distance = Double.parseDouble(strDistance);

			// The three block vertices go into v0 to v2.
			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV0 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV0, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v0.x = Double.parseDouble(x);
			v0.y = Double.parseDouble(y);
			v0.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV1 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV1, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v1.x = Double.parseDouble(x);
			v1.y = Double.parseDouble(y);
			v1.z = Double.parseDouble(z);

			line = in.readLine();
			line = line.trim();
			parenOpenIdx = line.indexOf("(");
			parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
			String strV2 =
				line.substring(parenOpenIdx + 1, parenEndIdx);

			tok = new StringTokenizer(strV2, ",");
			x = tok.nextToken().trim();
			y = tok.nextToken().trim();
			z = tok.nextToken().trim();

			v2.x = Double.parseDouble(x);
			v2.y = Double.parseDouble(y);
			v2.z = Double.parseDouble(z);

			Polar polar0 = new Polar();
			Polar polar1 = new Polar();
			Polar polar2 = new Polar();

			// Three polar lines are read when the flag is on.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP0 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP0, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar0.d = Double.parseDouble(x);
				polar0.h = Double.parseDouble(y);
				polar0.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP1 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP1, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar1.d = Double.parseDouble(x);
				polar1.h = Double.parseDouble(y);
				polar1.v = Double.parseDouble(z);

				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strP2 =
					line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strP2, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				polar2.d = Double.parseDouble(x);
				polar2.h = Double.parseDouble(y);
				polar2.v = Double.parseDouble(z);
			}

			// Header before the linked-object names, dropped.
			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedObjV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedSurfaceV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV0 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV1 =
				line.substring(equalIdx + 1, line.length()).trim();

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String linkedVertexV2 =
				line.substring(equalIdx + 1, line.length()).trim();

			// Vertices, direction and distance go through the constructor, as for Quad Block.
			objSurface =
				new TriBlockObjSurface(
					objSurfaceID,
					objSurfaceName,
					activate,
					objName,
					objSurfaceColor,
					v0,
					v1,
					v2,
					direction,
					distance);

			// This branch has no updatePolar fallback either; polars are set only when read from
			// the stream.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
			}

			// updateMicroSurfaces runs after the polars are set and before the flags and links.
			objSurface.updateMicroSurfaces();
			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

			// A vertex with an empty linked vertex name is not linked.
			if (linkedVertexV0.length() > 0) {
				objSurface.linkVertex(
					"V0",
					linkedObjV0,
					new Integer(linkedSurfaceV0),
					linkedVertexV0);
			}

			if (linkedVertexV1.length() > 0) {
				objSurface.linkVertex(
					"V1",
					linkedObjV1,
					new Integer(linkedSurfaceV1),
					linkedVertexV1);
			}

			if (linkedVertexV2.length() > 0) {
				objSurface.linkVertex(
					"V2",
					linkedObjV2,
					new Integer(linkedSurfaceV2),
					linkedVertexV2);
			}

			// Added before companion reads.
			obj.addSurface(objSurface);

			// The mirror chain is read before the symmetry record.
			if (objSurface.hasMirror()) {
				mirrorsReadCount +=
					readSurfaceMirror(in, objSurface, obj);
			}

			if (objSurface.hasSymmetry()) {
				mirrorsReadCount +=
					readSurfaceSymmetry(in, objSurface, obj);
			}

		} else if (
			objType.equalsIgnoreCase("Polygon")) {
			// Polygon layout: a vertex count, that many vertex lines and, with READ_POLAR_COORD,
			// as many polar lines. There are no link sections, so no vertex of a polygon is
			// linked.
			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String strNumVertices =
				line.substring(equalIdx + 1, line.length()).trim();
			// A count of 0 or less reads no vertex or polar lines and builds the surface from
			// empty lists. A non-numeric count throws.
			int numVertices = Integer.parseInt(strNumVertices);

			// Each vertex gets its own Point3d here, unlike the fixed-size branches that fill v0
			// to v3.
			List<Point3d> vertices = new ArrayList<Point3d>();
			for (int i = 0; i < numVertices; i++) {
				line = in.readLine();
				line = line.trim();
				parenOpenIdx = line.indexOf("(");
				parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
				String strV = line.substring(parenOpenIdx + 1, parenEndIdx);
				tok = new StringTokenizer(strV, ",");
				x = tok.nextToken().trim();
				y = tok.nextToken().trim();
				z = tok.nextToken().trim();
				Point3d v = new Point3d();
				v.x = Double.parseDouble(x);
				v.y = Double.parseDouble(y);
				v.z = Double.parseDouble(z);
				// Vertices are appended in stream order, so list index i holds the i-th vertex
				// line.
				vertices.add(v);
			}

			List<Polar> polars = new ArrayList<Polar>();
			// With the flag on, polar lines follow all vertex lines rather than alternating with
			// them: for 4 vertices that is 4 vertex lines, then 4 polar lines.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				for (int i = 0; i < numVertices; i++) {
					line = in.readLine();
					line = line.trim();
					parenOpenIdx = line.indexOf("(");
					parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
					String strV = line.substring(parenOpenIdx + 1, parenEndIdx);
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
			} else {
				for (int j = 0; j < numVertices; j++) {
					Point3d vertex = vertices.get(j);
					// Without stream polars, each vertex is converted by PolarUtil.getPolar. In
					// both paths polars[i] corresponds to vertices[i].
					Polar polar = PolarUtil.getPolar(vertex);
					polars.add(polar);
				}
			}

			// Vertices and polars are handed over together at construction, with no separate
			// updatePolar call.
			PolygonObjSurface objSurface = 
				new PolygonObjSurface(
					objSurfaceID,
					objSurfaceName,
					activate,
					objName,
					objSurfaceColor,
					vertices,
					polars);

			// The flags are set after construction, with the same mapping as the other types.
			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

			// The polygon is added before its companions are read.
			obj.addSurface(objSurface);

			// Companion records are followed in the same mirror-then-symmetry order.
			if (objSurface.hasMirror()) {
				mirrorsReadCount +=
					readSurfaceMirror(in, objSurface, obj);
			}

			if (objSurface.hasSymmetry()) {
				mirrorsReadCount +=
					readSurfaceSymmetry(in, objSurface, obj);
			}
		}

		// Returns only the companion count. A surface with neither flag returns 0, and the j++ in
		// readObjs accounts for the primary.
		return mirrorsReadCount;
	}

    /**
     * Reads a mirror surface record, links it with the given surface and adds
     * it to the object. Returns the number of surfaces read.
     */
    public static int readSurfaceMirror(BufferedReader in, ObjSurface sf, Obj obj)
        throws Exception
    {
        // Starts at 0, becomes 1 once this mirror record is added, then grows by any chained
        // symmetry records. Unlike readSurface, the caller therefore gets a count that includes
        // this record.
        int readCount = 0;
        String line;
        int equalIdx;
        int parenOpenIdx;
        int parenEndIdx;
        line = in.readLine().trim();    // objSurface
        line = in.readLine().trim();    // mirror ID
        equalIdx = line.indexOf("=");
        String strID = line.substring(equalIdx + 1,
                                      line.length()).trim();
        // The mirror has its own ID, parsed strictly like the primary's.
        Integer objSurfaceID = new Integer(strID);
        line = in.readLine().trim();    // mirror name
        equalIdx = line.indexOf("=");
        String objSurfaceName = line.substring(equalIdx + 1,
                                               line.length()).trim();
        line = in.readLine().trim();    // isActivated
        equalIdx = line.indexOf("=");
        String strIsActivated = line.substring(equalIdx + 1,
                                               line.length()).trim();
        boolean activate = false;
        // The same 'true'-only rule decides the mirror's activation.
        if(strIsActivated.equalsIgnoreCase("true")) {
            activate = true;
        }
        line = in.readLine().trim();    // object name
        equalIdx = line.indexOf("=");
        String objName = line.substring(equalIdx + 1,
                                        line.length()).trim();
        line = in.readLine().trim();    // object surface color r,g,b
        parenOpenIdx = line.indexOf("(");
        parenEndIdx = line.indexOf(")",
                                   parenOpenIdx + 1);
        String strColor = line.substring(parenOpenIdx + 1,
                                         parenEndIdx);
        StringTokenizer tok = new StringTokenizer(strColor, ",");
        String x = tok.nextToken().trim();
        String y = tok.nextToken().trim();
        String z = tok.nextToken().trim();
        Color3f objSurfaceColor = new Color3f();
        objSurfaceColor.x = Float.parseFloat(x);
        objSurfaceColor.y = Float.parseFloat(y);
        objSurfaceColor.z = Float.parseFloat(z);
        // The mirror's own flags are read in the same order as a primary's. Its hasMirrorX value
        // is stored but never followed from this method.
        line = in.readLine().trim();    // has mirror X
        equalIdx = line.indexOf("=");
        String strHasMirrorX = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean hasMirrorX = false;
        if(strHasMirrorX.equalsIgnoreCase("true")) {
            hasMirrorX = true;
        }
        line = in.readLine().trim();    // has mirror Y
        equalIdx = line.indexOf("=");
        String strHasMirrorY = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean hasMirrorY = false;
        if(strHasMirrorY.equalsIgnoreCase("true")) {
            hasMirrorY = true;
        }
        line = in.readLine().trim();    // is mirror X
        equalIdx = line.indexOf("=");
        String strIsMirrorX = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean isMirrorX = false;
        if(strIsMirrorX.equalsIgnoreCase("true")) {
            isMirrorX = true;
        }
        line = in.readLine().trim();    // is mirror Y
        equalIdx = line.indexOf("=");
        String strIsMirrorY = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean isMirrorY = false;
        if(strIsMirrorY.equalsIgnoreCase("true")) {
            isMirrorY = true;
        }
        line = in.readLine().trim();    // is center X
        equalIdx = line.indexOf("=");
        String strIsCenterX = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean isCenterX = false;
        if(strIsCenterX.equalsIgnoreCase("true")) {
            isCenterX = true;
        }
        line = in.readLine().trim();    // is center Y
        equalIdx = line.indexOf("=");
        String strIsCenterY = line.substring(equalIdx + 1,
                                              line.length()).trim();
        boolean isCenterY = false;
        if(strIsCenterY.equalsIgnoreCase("true")) {
            isCenterY = true;
        }
        // The mirror's type is read from its own record and picks the branch, so a mirror need not
        // share the primary's type.
        line = in.readLine().trim();    // object surface type
        equalIdx = line.indexOf("=");
        String objType = line.substring(equalIdx + 1,
                                        line.length()).trim();
        //--  object surface type may be Quad, Quad Block, Arc Quad, Arc Tri, Tri, Tri Block or Polygon.
        Point3d v0 = new Point3d();
        // These points are fresh for this record, separate from the primary's points.
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        // An unknown type reads no more lines, creates no surface and returns 0, so the caller's
        // count leaves this record out.
        if(objType.equalsIgnoreCase("Quad")) {

            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v3
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV3 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v3.x = Double.parseDouble(x);
            v3.y = Double.parseDouble(y);
            v3.z = Double.parseDouble(z);
            
            // Placeholders, replaced by updatePolar when the flag is off.
            Polar p0 = new Polar();
            Polar p1 = new Polar();
            Polar p2 = new Polar();
            Polar p3 = new Polar();
            // Four polar lines follow the vertices only when the flag is on, as in the primary
            // record.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p3
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP3 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP3, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p3.d = Double.parseDouble(x);
                p3.h = Double.parseDouble(y);
                p3.v = Double.parseDouble(z);                
            }

            // This line opens the linked-object section and is dropped.
            line = in.readLine().trim();    // linked vertex

            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v3 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV3 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            // The surface-ID header is dropped, like the other section headers.
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v3 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV3 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v3 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV3 = line.substring(equalIdx + 1,
                                                   line.length()).trim();

            // The mirror is a new QuadObjSurface, built bare and filled by setters.
            QuadObjSurface objSurface = new QuadObjSurface(objSurfaceID,
                objSurfaceName, activate, objName, objSurfaceColor);
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            // The link runs both ways: the new surface records sf as its mirror, and sf records
            // the new surface, so either can reach the other. These calls come before the vertices
            // are set.
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            objSurface.setV3(v3);
            // Polars come from the stream or from updatePolar, never both.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
                objSurface.setP3(p3);
            } else {
                objSurface.updatePolar();
            }

            // Vertex links follow the same empty-name rule as in readSurface.
            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }

            if(linkedVertexV3.length() > 0) {
                objSurface.linkVertex("V3", linkedObjV3,  new Integer(linkedSurfaceV3), linkedVertexV3);
            }
            // The mirror is added to the same obj as its partner.
            obj.addSurface(objSurface);
            readCount ++;
            // Only the mirror's symmetry flag is followed; its hasMirror value starts no read, so
            // this method never calls itself directly. The symmetry read here is partnered with
            // the mirror, not with sf.
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if(objType.equalsIgnoreCase("Quad Block")) {
            // Quad Block mirror: direction and distance come before the four vertices.
            line = in.readLine().trim();    // direction
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strDir = line.substring(parenOpenIdx + 1,
                                           parenEndIdx);
            tok = new StringTokenizer(strDir, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            Vector3d direction = new Vector3d();
            direction.x = Double.parseDouble(x);
            direction.y = Double.parseDouble(y);
            direction.z = Double.parseDouble(z);
            line = in.readLine().trim();    // distance
            equalIdx = line.indexOf("=");
            String strDistance = line.substring(equalIdx + 1,
                                                line.length()).trim();
            // The distance is a strict double parse.
            double distance = Double.parseDouble(strDistance);
            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);

            line = in.readLine().trim();    // V3
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV3 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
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
            // Stream polars for the block are read only when the flag is on.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p3
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP3 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP3, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p3.d = Double.parseDouble(x);
                p3.h = Double.parseDouble(y);
                p3.v = Double.parseDouble(z);                
            }

            // The linked-object header is dropped.
            line = in.readLine().trim();    // linked vertex
            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // v3 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV3 = line.substring(equalIdx + 1,
                                                line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // v3 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV3 = line.substring(equalIdx + 1,
                                                    line.length()).trim();
            line = in.readLine().trim();    // header line
            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1,
                                                   line.length()).trim();
            line = in.readLine().trim();    // v3 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV3 = line.substring(equalIdx + 1,
                                                   line.length()).trim();

            // Geometry, direction and distance go through the constructor.
            QuadBlockObjSurface objSurface = new QuadBlockObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor, v0, v1, v2, v3, direction,
                distance);
            // Polars are set only from the stream; there is no updatePolar fallback, as in the
            // primary Quad Block branch.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
                objSurface.setP3(p3);
            }
            // updateMicroSurfaces runs after polars and before flags and links.
            objSurface.updateMicroSurfaces();
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            // The two-way mirror link is made after updateMicroSurfaces and the flag setters.
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);

            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }

            if(linkedVertexV3.length() > 0) {
                objSurface.linkVertex("V3", linkedObjV3,  new Integer(linkedSurfaceV3), linkedVertexV3);
            }
            // The mirror block is added to obj and then counted.
            obj.addSurface(objSurface);
            readCount ++;
            // A symmetry record chained from this mirror is consumed next.
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if(objType.equalsIgnoreCase("Arc Quad")) {
            // Arc Quad mirror: four vertices, then the arc fields.
            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v3
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV3 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV3, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v3.x = Double.parseDouble(x);
            v3.y = Double.parseDouble(y);
            v3.z = Double.parseDouble(z);

            line = in.readLine().trim();    // arcZ1, or arcRadius1 when arcZ values are absent
            double arcZ1 = 0.0;
            double arcZ2 = 0.0;
            // Same optional arcZ1/arcZ2 pair as in the primary record; when it is absent, both
            // values stay 0.0.
            if (line.startsWith("arcZ1")) {
                equalIdx = line.indexOf("=");
                String strArcZ1 = line.substring(equalIdx + 1,
                                       line.length()).trim();
                try {
                    // An unparsable arcZ1 is ignored and keeps 0.0.
                    arcZ1 = Double.parseDouble(strArcZ1);
                } catch (Exception exc) {}
                line = in.readLine().trim();    // arcZ2
                equalIdx = line.indexOf("=");
                String strArcZ2 = line.substring(equalIdx + 1,
                                       line.length()).trim();
                try {
                    arcZ2 = Double.parseDouble(strArcZ2);
                } catch (Exception exc) {}
                line = in.readLine().trim();    // arcRadius1
            }
            // The current line holds arcRadius1 on either path.
            equalIdx = line.indexOf("=");
            String strArcR1 = line.substring(equalIdx + 1,
                                           line.length()).trim();
            double arcRadius1 = Double.parseDouble(strArcR1);
            line = in.readLine().trim();    // arcRadius2
            equalIdx = line.indexOf("=");
            String strArcR2 = line.substring(equalIdx + 1,
                                           line.length()).trim();
            // arcRadius2 is parsed strictly and throws on bad text.
            double arcRadius2 = Double.parseDouble(strArcR2);
            
            Polar p0 = new Polar();
            Polar p1 = new Polar();
            Polar p2 = new Polar();
            Polar p3 = new Polar();
            // Polar lines come after the radii when the flag is on.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p3
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP3 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP3, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p3.d = Double.parseDouble(x);
                p3.h = Double.parseDouble(y);
                p3.v = Double.parseDouble(z);                
            }


            // The linked-object header is dropped.
            line = in.readLine().trim();    // linked vertex
            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // v3 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV3 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v3 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV3 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v3 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV3 = line.substring(equalIdx + 1, line.length()).trim();
            
            // The arc quad mirror is built bare; its arc values are set next.
            ArcQuadObjSurface objSurface = new ArcQuadObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor);
            // Arc values are boxed into Double for the setters.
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
            // The mutual mirror link is made before the geometry is set.
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            objSurface.setV3(v3);
            // Polars come from the stream or from updatePolar.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
                objSurface.setP3(p3);
            } else {
                objSurface.updatePolar();
            }

            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }

            if(linkedVertexV3.length() > 0) {
                objSurface.linkVertex("V3", linkedObjV3,  new Integer(linkedSurfaceV3), linkedVertexV3);
            }
            // The surface is added, then counted.
            obj.addSurface(objSurface);
            readCount ++;
            // Only the symmetry flag leads to a further read.
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if (objType.equalsIgnoreCase("Arc Tri")) {
            // Arc Tri mirror: three vertices, optional arcZ, then the radius.
            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);

            line = in.readLine().trim();    // arcZ, or arcRadius when arcZ is absent
            double arcZ = 0.0;
            // startsWith 'arcZ' is case-sensitive. A line 'ArcZ = 1' would not match and would
            // then be taken as the radius line.
            if (line.startsWith("arcZ")) {
                equalIdx = line.indexOf("=");
                String strArcZ = line.substring(equalIdx + 1,
                                       line.length()).trim();
                try {
                    // An unparsable arcZ value is ignored and leaves 0.0.
                    arcZ = Double.parseDouble(strArcZ);
                } catch (Exception exc) {}
                line = in.readLine().trim();    // arcRadius
            }
            equalIdx = line.indexOf("=");
            String strArcRadius = line.substring(equalIdx + 1,
                                           line.length()).trim();
            // The radius is parsed strictly.
            double arcRadius = Double.parseDouble(strArcRadius);
            
            Polar p0 = new Polar();
            Polar p1 = new Polar();
            Polar p2 = new Polar();
            // Three polar lines are read when the flag is on.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);
            }

            // The linked-object header is dropped; each section has three entries.
            line = in.readLine().trim();    // linked vertex
            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1,
                                                 line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1, line.length()).trim();
            
            // Built bare; arc values and flags follow through setters.
            ArcTriObjSurface objSurface = new ArcTriObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor);
            // arcZ and the radius are boxed into Double.
            objSurface.setArcZ(new Double(arcZ));
            objSurface.setArcRadius(new Double(arcRadius));
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            // Two-way mirror link, made before the vertices are set.
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            // Polars come from the stream or from updatePolar after the three vertices.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
            } else {
                objSurface.updatePolar();
            }

            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }
            // Added to obj, then counted.
            obj.addSurface(objSurface);
            readCount ++;
            // The symmetry chain continues only if this mirror's hasSymmetry is set.
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if(objType.equalsIgnoreCase("Tri")) {
            // Tri mirror: three vertices with no extra fields.
            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);
            
            // Placeholders for the three stream polars.
            Polar p0 = new Polar();
            Polar p1 = new Polar();
            Polar p2 = new Polar();
            // Three polar lines when the flag is on.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);
            }

            // The linked-object header is dropped.
            line = in.readLine().trim();    // linked vertex
            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1, line.length()).trim();
            
            // Built bare, then filled by setters.
            TriObjSurface objSurface = new TriObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor);
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            // The two-way mirror link is set before the geometry.
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);
            objSurface.setV0(v0);
            objSurface.setV1(v1);
            objSurface.setV2(v2);
            // Polars come from the stream or are computed by updatePolar.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
            } else {
                objSurface.updatePolar();
            }

            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }
            // Added, then counted.
            obj.addSurface(objSurface);
            readCount ++;
            // The symmetry flag alone continues the chain.
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if(objType.equalsIgnoreCase("Tri Block")) {
            // Tri Block mirror: direction, distance, then three vertices.
            line = in.readLine().trim();    // direction
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strDir = line.substring(parenOpenIdx + 1,
                                           parenEndIdx);
            tok = new StringTokenizer(strDir, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            Vector3d direction = new Vector3d();
            direction.x = Double.parseDouble(x);
            direction.y = Double.parseDouble(y);
            direction.z = Double.parseDouble(z);
            line = in.readLine().trim();    // distance
            equalIdx = line.indexOf("=");
            String strDistance = line.substring(equalIdx + 1,
                                                line.length()).trim();
            // The distance is parsed strictly.
            double distance = Double.parseDouble(strDistance);
            // The vertex lines follow the distance line directly.
            line = in.readLine().trim();    // v0
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV0 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV0, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v0.x = Double.parseDouble(x);
            v0.y = Double.parseDouble(y);
            v0.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v1
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV1 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV1, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v1.x = Double.parseDouble(x);
            v1.y = Double.parseDouble(y);
            v1.z = Double.parseDouble(z);

            line = in.readLine().trim();    // v2
            parenOpenIdx = line.indexOf("(");
            parenEndIdx = line.indexOf(")",
                                       parenOpenIdx + 1);
            String strV2 = line.substring(parenOpenIdx + 1,
                                          parenEndIdx);
            tok = new StringTokenizer(strV2, ",");
            x = tok.nextToken().trim();
            y = tok.nextToken().trim();
            z = tok.nextToken().trim();
            v2.x = Double.parseDouble(x);
            v2.y = Double.parseDouble(y);
            v2.z = Double.parseDouble(z);
            
            // Placeholders for the optional polars.
            Polar p0 = new Polar();
            Polar p1 = new Polar();
            Polar p2 = new Polar();
            if (SurfaceEditOption.READ_POLAR_COORD) {
                line = in.readLine().trim();    // p0
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP0 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP0, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p0.d = Double.parseDouble(x);
                p0.h = Double.parseDouble(y);
                p0.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p1
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP1 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP1, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p1.d = Double.parseDouble(x);
                p1.h = Double.parseDouble(y);
                p1.v = Double.parseDouble(z);

                line = in.readLine().trim();    // p2
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                        parenOpenIdx + 1);
                String strP2 = line.substring(parenOpenIdx + 1,
                                        parenEndIdx);
                tok = new StringTokenizer(strP2, ",");
                x = tok.nextToken().trim();
                y = tok.nextToken().trim();
                z = tok.nextToken().trim();
                p2.d = Double.parseDouble(x);
                p2.h = Double.parseDouble(y);
                p2.v = Double.parseDouble(z);
            }

            // The linked-object header is dropped.
            line = in.readLine().trim();    // linked vertex
            line = in.readLine().trim();    // v0 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Obj
            equalIdx = line.indexOf("=");
            String linkedObjV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV1 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v2 Surface
            equalIdx = line.indexOf("=");
            String linkedSurfaceV2 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // header line

            line = in.readLine().trim();    // v0 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV0 = line.substring(equalIdx + 1, line.length()).trim();
            line = in.readLine().trim();    // v1 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV1 = line.substring(equalIdx + 1, line.length()).trim();
            
            line = in.readLine().trim();    // v2 linkedVertex
            equalIdx = line.indexOf("=");
            String linkedVertexV2 = line.substring(equalIdx + 1, line.length()).trim();
            
            // Geometry, direction and distance are passed to the constructor.
            TriBlockObjSurface objSurface = new TriBlockObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor, v0, v1, v2, direction, distance);
            // Polars only from the stream; there is no updatePolar fallback.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                objSurface.setP0(p0);
                objSurface.setP1(p1);
                objSurface.setP2(p2);
            }
            // updateMicroSurfaces runs after polars and before flags.
            objSurface.updateMicroSurfaces();
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            // The two-way mirror link is made after the flags.
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);

            if(linkedVertexV0.length() > 0) {
                objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
            }

            if(linkedVertexV1.length() > 0) {
                objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
            }

            if(linkedVertexV2.length() > 0) {
                objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
            }

            // Added, then counted.
            obj.addSurface(objSurface);
            readCount ++;
            // A chained symmetry record, if flagged, comes next.
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        } else if (objType.equalsIgnoreCase("Polygon")) {
            // Polygon mirror: the vertex count comes first.
            line = in.readLine().trim(); // numVertices
            equalIdx = line.indexOf("=");
            String strNumVertices = line.substring(equalIdx + 1,
                                                line.length()).trim();
            // A count of 0 or less reads no vertex lines; a non-numeric count throws.
            int numVertices = Integer.parseInt(strNumVertices);
            // Each vertex gets its own Point3d, appended in stream order.
            List<Point3d> vertices = new ArrayList<Point3d>();
            for (int i = 0; i < numVertices; i++) {
                line = in.readLine().trim();    // v
                parenOpenIdx = line.indexOf("(");
                parenEndIdx = line.indexOf(")",
                                           parenOpenIdx + 1);
                String strV = line.substring(parenOpenIdx + 1,
                                             parenEndIdx);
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
            // All polar lines follow all vertex lines when the flag is on.
            if (SurfaceEditOption.READ_POLAR_COORD) {
                for (int i = 0; i < numVertices; i++) {
                    line = in.readLine().trim();    // p
                    parenOpenIdx = line.indexOf("(");
                    parenEndIdx = line.indexOf(")",
                                            parenOpenIdx + 1);
                    String strV = line.substring(parenOpenIdx + 1,
                                                parenEndIdx);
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
            } else {
                // Without stream polars, PolarUtil.getPolar converts each vertex, keeping the
                // indexes aligned.
                for (int j = 0; j < numVertices; j++) {
                    Point3d vertex = vertices.get(j);
                    Polar polar = PolarUtil.getPolar(vertex);
                    polars.add(polar);
                }
            }

            // Vertices and polars are passed at construction.
            PolygonObjSurface objSurface = new PolygonObjSurface(
                objSurfaceID, objSurfaceName, activate, objName,
                objSurfaceColor, vertices, polars);
            objSurface.setHasMirror(hasMirrorX);
            objSurface.setHasSymmetry(hasMirrorY);
            objSurface.setIsMirror(isMirrorX);
            objSurface.setIsSymmetry(isMirrorY);
            objSurface.setCenterX(isCenterX);
            objSurface.setCenterY(isCenterY);
            // The two-way mirror link is made before the polygon is added.
            objSurface.setMirror(sf);
            sf.setMirror(objSurface);
            // Polygons have no link sections, so nothing is linked.
            obj.addSurface(objSurface);
            readCount ++;
            // Only the symmetry flag is followed.
            if (objSurface.hasSymmetry()) {
                readCount += readSurfaceSymmetry(in, objSurface, obj);
            }
        }
        // Includes this mirror record plus every symmetry record chained from it.
        return readCount;
    }

	/**
	 * Reads a symmetry record, links it with sf as symmetry partners in both directions and adds
	 * it to obj. It mirrors readSurfaceMirror with the roles swapped: it follows the new surface's
	 * mirror flag into readSurfaceMirror and never its symmetry flag. The two methods call each
	 * other while each newly read record carries the other flag; each step consumes one record, so
	 * the chain length is set by the stream. Returns the records read, this one included.
	 */
	public static int readSurfaceSymmetry(BufferedReader in, ObjSurface sf, Obj obj) throws Exception {
		// Raised to 1 once this record is added, then by any chained mirror records.
		int readCount = 0;

		// skip header line
		String line = in.readLine().trim();

		// read objSurfaceID
		line = in.readLine().trim();
		// The field layout matches readSurface: ID, name, activation, owner name, color, six
		// flags, type.
		int equalIdx = line.indexOf("=");
		String strID = line.substring(equalIdx+1, line.length()).trim();
		// A non-numeric ID throws NumberFormatException.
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
		// Only 'true' in any case activates.
		if(strIsActivated.equalsIgnoreCase("true"))
			activate = true;

		// read objName
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String objName = line.substring(equalIdx+1, line.length()).trim();

		// read objectSurfaceColor
		line = in.readLine().trim();
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
		// Same parenthesized color layout as elsewhere.
		String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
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
		// hasMirrorX of the symmetry record is the flag followed at the end of each branch.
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
		// isMirrorX and isMirrorY are stored only.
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
		// The center flags pass straight to the setters.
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
		// The type selects the branch by case-insensitive whole-string match; an unknown type
		// returns 0 and reads no geometry.
		String objType = line.substring(equalIdx+1, line.length()).trim();
		// Fresh points for this record, separate from sf's.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();

		// read QuadObjSurface
		if(objType.equalsIgnoreCase("Quad")) {
			// read v0
			line = in.readLine().trim();
			// Quad symmetry record: four vertex lines come first.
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

			// Placeholders, unused when the flag is off.
			Polar p0 = new Polar();
			Polar p1 = new Polar();
			Polar p2 = new Polar();
			Polar p3 = new Polar();

			// Four polar lines only when READ_POLAR_COORD is true.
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
				// The three numbers go to d, h and v in that order.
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
			// Positions across the three link sections pair up per vertex.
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


			// Built bare like the primary quad.
			QuadObjSurface objSurface = new QuadObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor);

			// Same X-to-mirror and Y-to-symmetry flag mapping.
			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			// The symmetry link runs both ways, so the new surface and sf each record the other.
			objSurface.setSymmetry(sf);
			sf.setSymmetry(objSurface);

			// Vertices are set before the polar choice.
			objSurface.setV0(v0);
			objSurface.setV1(v1);
			objSurface.setV2(v2);
			objSurface.setV3(v3);

			// Polars come from the stream or from updatePolar.
			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
				objSurface.setP3(p3);
			}
			else {
				objSurface.updatePolar();
			}

			// Only vertices with a non-empty linked vertex name are linked; the surface ID must
			// then be an integer.
			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			if(linkedVertexV3.length() > 0)
				objSurface.linkVertex("V3", linkedObjV3, new Integer(linkedSurfaceV3), linkedVertexV3);

			// Added to obj, then counted.
			obj.addSurface(objSurface);

			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				// This symmetry's mirror record, if flagged, follows next in the stream and is
				// partnered with this surface.
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}


		// QuadBlockObjSurface
		else if(objType.equalsIgnoreCase("Quad Block")) {

			// read blockDirection
			line = in.readLine().trim();
			// Quad Block symmetry: direction first, then distance and vertices.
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
			// The distance is parsed strictly.
			double distance = Double.parseDouble(strDistance);


			// read v0
			line = in.readLine().trim();
			// The four vertices follow the distance line.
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

			// Four polar lines only when the flag is on.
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
			// Linked object names for V0 to V3, in order.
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


			// Geometry, direction and distance go through the constructor.
			QuadBlockObjSurface objSurface = new QuadBlockObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor, v0, v1, v2, v3, direction, distance);

			// Polars only from the stream; there is no updatePolar fallback.
			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
				objSurface.setP3(p3);
			}

			// updateMicroSurfaces runs after the polars and before the flags and link.
			objSurface.updateMicroSurfaces();

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			// The two-way symmetry link is made after the flags.
			objSurface.setSymmetry(sf);
			sf.setSymmetry(objSurface);
			// The vertices already given to the constructor are set again through setters after
			// the link, with the same point objects; the primary and mirror Quad Block branches do
			// not repeat this.
			objSurface.setV0(v0);
			objSurface.setV1(v1);
			objSurface.setV2(v2);
			objSurface.setV3(v3);

			// A vertex is linked only when its linked vertex name is non-empty.
			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			if(linkedVertexV3.length() > 0)
				objSurface.linkVertex("V3", linkedObjV3, new Integer(linkedSurfaceV3), linkedVertexV3);

			// Added, then counted.
			obj.addSurface(objSurface);
			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				// A mirror chained from this symmetry block is read next.
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}


		// ArcQuadObjSurface
		else if(objType.equalsIgnoreCase("Arc Quad")) {

			// read v0
			line = in.readLine().trim();
			// Arc Quad symmetry: four vertices, then the arc fields.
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
			// Both Z values default to 0.0 when their lines are absent.
			double arcZ1 = 0.0;
			double arcZ2 = 0.0;

			// The line after v3 is either arcZ1 or already arcRadius1, told apart by a
			// case-sensitive prefix test.
			if(line.startsWith("arcZ1")) { // arcZ1 and arcZ2 lines are optional
				equalIdx = line.indexOf("=");
				String strArcZ1 = line.substring(equalIdx+1, line.length()).trim();
				try {
					// A bad arcZ1 value is swallowed and keeps 0.0.
					arcZ1 = Double.parseDouble(strArcZ1);
				}
				catch(Exception exc) {

				}

				// arcZ2
				line = in.readLine().trim();
				// The line after arcZ1 is read as arcZ2 without checking its key.
				equalIdx = line.indexOf("=");
				String strArcZ2 = line.substring(equalIdx+1, line.length()).trim();
				try {
					arcZ2 = Double.parseDouble(strArcZ2);
				}
				catch(Exception exc) {

				}
				// Moves to the arcRadius1 line so both paths continue from the same place.
				line = in.readLine().trim();

			}


			// arcR1
			equalIdx = line.indexOf("=");
			String strArcR1 = line.substring(equalIdx+1, line.length()).trim();
			// The radius is parsed strictly and throws on bad text.
			double arcRadius1 = Double.parseDouble(strArcR1);

			// arcR2
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strArcR2 = line.substring(equalIdx+1, line.length()).trim();
			// arcRadius2 always directly follows arcRadius1.
			double arcRadius2 = Double.parseDouble(strArcR2);


			Polar p0 = new Polar();
			Polar p1 = new Polar();
			Polar p2 = new Polar();
			Polar p3 = new Polar();

			// The polar lines come after the radii.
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
			// The three link sections use four entries each.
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

			// Built bare; the arc values are set through Double-boxed setters.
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
			// The symmetry link is made both ways before the geometry is set.
			objSurface.setSymmetry(sf);
			sf.setSymmetry(objSurface);
			objSurface.setV0(v0);
			objSurface.setV1(v1);
			objSurface.setV2(v2);
			objSurface.setV3(v3);

			// Polars come from the stream or from updatePolar.
			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
				objSurface.setP3(p3);
			}
			else {
				objSurface.updatePolar();
			}

			// Same empty-name link rule.
			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);
			if(linkedVertexV3.length() > 0)
				objSurface.linkVertex("V3", linkedObjV3, new Integer(linkedSurfaceV3), linkedVertexV3);

			// Added before any chained mirror is read.
			obj.addSurface(objSurface);

			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				// A flagged mirror is read and partnered with this symmetry surface.
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}

		// ArcTriObjSurface
		else if(objType.equalsIgnoreCase("Arc Tri")) {

			// read v0
			line = in.readLine().trim();
			// Arc Tri symmetry: three vertices, then optional arcZ.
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
			// arcZ defaults to 0.0 when its line is absent.
			double arcZ = 0.0;

			// The prefix test is case-sensitive; when it fails, the current line is the radius.
			if(line.startsWith("arcZ")) { // arcZ line is optional
				equalIdx = line.indexOf("=");
				String strArcZ = line.substring(equalIdx+1, line.length()).trim();
				try {
					// A bad arcZ value is ignored.
					arcZ = Double.parseDouble(strArcZ);
				}
				catch(Exception exc) {

				}

				// Moves to the radius line when arcZ was present.
				line = in.readLine().trim();

			}

			// arcRadius
			equalIdx = line.indexOf("=");
			String strArcRadius = line.substring(equalIdx+1, line.length()).trim();
			// The radius is parsed strictly.
			double arcRadius = Double.parseDouble(strArcRadius);

			Polar p0 = new Polar();
			Polar p1 = new Polar();
			Polar p2 = new Polar();

			// Three polar lines when the flag is on.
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
			// Each link section has three entries for a triangle.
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

			// Built bare, then filled by setters.
			ArcTriObjSurface objSurface = new ArcTriObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor);
			objSurface.setArcZ(new Double(arcZ));
			objSurface.setArcRadius(new Double(arcRadius));

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			// Two-way symmetry link, made before the vertices are set.
			objSurface.setSymmetry(sf);
			sf.setSymmetry(objSurface);
			objSurface.setV0(v0);
			objSurface.setV1(v1);
			objSurface.setV2(v2);

			// Polars come from the stream or from updatePolar.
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

			// Added, then counted.
			obj.addSurface(objSurface);

			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				// A flagged mirror record follows.
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}

		// TriObjSurface
		else if(objType.equalsIgnoreCase("Tri")) {

			// read v0
			line = in.readLine().trim();
			// Tri symmetry: three vertices with no extra fields.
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

			// Three polar lines when the flag is on.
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
			// Three linked object names, matched by position with the later sections.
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

			// Built bare, then filled by setters.
			TriObjSurface objSurface = new TriObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor);

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			// Two-way symmetry link.
			objSurface.setSymmetry(sf);
			// Only the Tri and Tri Block branches of this method call setActivated, repeating the
			// value already passed to the constructor; the other branches rely on the constructor
			// argument alone.
			objSurface.setActivated(activate);
			sf.setSymmetry(objSurface);

			objSurface.setV0(v0);
			objSurface.setV1(v1);
			objSurface.setV2(v2);

			// Polars come from the stream or from updatePolar after the vertices.
			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
			}
			else {
				objSurface.updatePolar();
			}

			// Same empty-name link rule.
			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);

			// Added, then counted.
			obj.addSurface(objSurface);
			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				// A mirror chained from this symmetry is read next.
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}


		// TriBlockObjSurface
		else if(objType.equalsIgnoreCase("Tri Block")) {

			// read blockDirection
			line = in.readLine().trim();
			// Tri Block symmetry: direction, distance, three vertices.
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
			// The distance is parsed strictly.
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

			// Three polar lines when the flag is on.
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
			// Linked object names for V0 to V2.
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

			// Geometry, direction and distance are passed to the constructor.
			TriBlockObjSurface objSurface = new TriBlockObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor, v0, v1, v2, direction, distance);


			// Polars only from the stream; there is no updatePolar fallback.
			if(SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(p0);
				objSurface.setP1(p1);
				objSurface.setP2(p2);
			}

			// updateMicroSurfaces runs after polars and before flags.
			objSurface.updateMicroSurfaces();

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			// The two-way symmetry link is made after the flags.
			objSurface.setSymmetry(sf);
			// Activation is set again here, as in the Tri branch of this method.
			objSurface.setActivated(activate);
			sf.setSymmetry(objSurface);

			// A vertex is linked only when its linked vertex name is non-empty.
			if(linkedVertexV0.length() > 0)
				objSurface.linkVertex("V0", linkedObjV0, new Integer(linkedSurfaceV0), linkedVertexV0);
			if(linkedVertexV1.length() > 0)
				objSurface.linkVertex("V1", linkedObjV1, new Integer(linkedSurfaceV1), linkedVertexV1);
			if(linkedVertexV2.length() > 0)
				objSurface.linkVertex("V2", linkedObjV2, new Integer(linkedSurfaceV2), linkedVertexV2);

			// Added, then counted.
			obj.addSurface(objSurface);

			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				// A flagged mirror is read next.
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}


		// PolygonObjSurface
		else if(objType.equalsIgnoreCase("Polygon")) {

			// read number of vertices
			line = in.readLine().trim();
			// Polygon symmetry: the vertex count comes first.
			equalIdx = line.indexOf("=");
			String strNumVertices = line.substring(equalIdx+1, line.length()).trim();
			// A count of 0 or less gives empty lists; non-numeric text throws.
			int numVertices = Integer.parseInt(strNumVertices);

			List<Point3d> vertices = new ArrayList<Point3d>();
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

			// All polar lines follow all vertex lines.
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
				// Without stream polars, each vertex is converted in order, keeping polars aligned
				// with vertices.
				for(int j=0; j<numVertices; j++) {
					Point3d vertex = vertices.get(j);
					Polar polar = PolarUtil.getPolar(vertex);
					polars.add(polar);
				}
			}



			// Vertices and polars are passed at construction.
			PolygonObjSurface objSurface = new PolygonObjSurface(objSurfaceID, objSurfaceName, activate, objName, objSurfaceColor, vertices, polars);

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);

			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);
			// Two-way symmetry link before adding; polygons carry no vertex links.
			objSurface.setSymmetry(sf);
			sf.setSymmetry(objSurface);

			// Added, then counted.
			obj.addSurface(objSurface);


			readCount ++;

			// handle mirror surface if available
			if(objSurface.hasMirror()) {
				// The chain continues into readSurfaceMirror only when this polygon's mirror flag
				// is set.
				readCount += readSurfaceMirror(in, objSurface, obj);
			}
		}


		// The count includes this record and every mirror record chained from it.
		return readCount;
	}
}
