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
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Read and write **.obj.r file
 */
public class DesignRoomObjRUtil {
	/**
	 * Reads one surface block, one line at a time and in a fixed order, then builds the surface
	 * and adds it to obj. It then reads any mirror and symmetry blocks that follow in the stream.
	 * Fields are found by their position, not by their key, so a missing, extra or reordered line
	 * shifts every later read. At end of stream readLine returns null, and the next trim throws.
	 * Any parse error goes to the caller, leaving the reader inside the block.
	 */
	public static int readSurface(
		BufferedReader in,
		Obj obj)
		throws Exception {
		// This counts only what the mirror and symmetry readers report; the surface built here is
		// not included.
		int mirrorsReadCount = 0;

		// header line of the surface block
		String line = in.readLine();
		line = line.trim();

		line = in.readLine();
		line = line.trim();
		// A key/value line keeps everything after the first '='. With no '=', indexOf gives -1, so
		// the whole trimmed line becomes the value.
		int equalIdx = line.indexOf("=");
		String strID =
			line.substring(equalIdx + 1, line.length()).trim();
		// The id must be a plain decimal integer; anything else throws NumberFormatException
		// before anything is added to obj.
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
		// Only "true", in any letter case, sets a flag. Empty text, "yes", "1" or a misspelling
		// all read as false without an error. The same rule holds for every flag line below.
		boolean activate = false;
		if (strIsActivated.equalsIgnoreCase("true")) {
			activate = true;
		}

		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String objName =
			line.substring(equalIdx + 1, line.length()).trim();

		line = in.readLine();
		line = line.trim();
		// A tuple line holds "(a, b, c)": the text between the first '(' and the next ')' is split
		// on commas. Fewer than three parts throws NoSuchElementException, and parts after the
		// third are ignored. With no ')', the end index is -1 and substring throws. For example,
		// "(1.0, 0.5, 0)" gives 1.0, 0.5 and 0.0.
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

		// The file calls these hasMirrorX and hasMirrorY, but every branch stores X through
		// setHasMirror and Y through setHasSymmetry. The isMirror pair maps the same way, to
		// setIsMirror and setIsSymmetry. These six flag lines must keep this order in the file.
		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String strHasMirrorX =
			line.substring(equalIdx + 1, line.length()).trim();
		boolean hasMirrorX = false;
		if (strHasMirrorX.equalsIgnoreCase("true")) {
			hasMirrorX = true;
		}

		line = in.readLine();
		line = line.trim();
		equalIdx = line.indexOf("=");
		String strHasMirrorY =
			line.substring(equalIdx + 1, line.length()).trim();
		boolean hasMirrorY = false;
		if (strHasMirrorY.equalsIgnoreCase("true")) {
			hasMirrorY = true;
		}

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
		// This value is matched case-insensitively against the six type names below. Any other
		// value matches no branch: nothing is added to obj, no more lines of the block are read,
		// and 0 is returned.
		String objType = line.substring(equalIdx + 1, line.length()).trim();

		// These points are created once, and only one branch runs per call, so each call's surface
		// gets its own points.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		// Quad layout: four vertex tuples, then four polar tuples if the flag is set, then three
		// sections (linked object, linked surface, linked vertex) of four entries each.
		if (objType.equalsIgnoreCase("Quad")) {
			QuadObjSurface objSurface = null;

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

			// Polar lines are read only when READ_POLAR_COORD is set, so the flag must agree with
			// the file's layout. If it does not, every later line is read as the wrong field. Each
			// tuple maps in order to d, h and v.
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

			// This is the header of the linked object section and is skipped unchecked. The linked
			// surface and linked vertex sections start the same way.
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

			// The surface is built only after every line of its block has parsed, so a parse error
			// up to here leaves obj unchanged.
			objSurface =
				new QuadObjSurface(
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
			objSurface.setV3(v3);

			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
				objSurface.setP3(polar3);
			} else {
				// When the file holds no polar lines, polar values come from the vertices set just
				// above, so setV0 to setV3 must run first.
				objSurface.updatePolar();
			}

			// A vertex is linked only when its linked vertex name is non-empty. The linked surface
			// id must then be an integer, or NumberFormatException is thrown after the earlier
			// vertices were already linked. The linked object name is passed as read, even when it
			// is empty.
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

			// The surface is added before its mirror and symmetry blocks are read, so obj keeps it
			// even if one of those reads throws.
			obj.addSurface(objSurface);

			// This checks the flag stored on the surface rather than the local flag. The mirror
			// block is read before the symmetry block, so the file must hold them in that order,
			// directly after this surface.
			if (objSurface.hasMirror()) {
				mirrorsReadCount +=
					readSurfaceMirror(in, objSurface, obj);
			}

			if (objSurface.hasSymmetry()) {
				mirrorsReadCount +=
					readSurfaceSymmetry(in, objSurface, obj);
			}

		} else if (
			objType.equalsIgnoreCase("Quad Block")) {
			QuadBlockObjSurface objSurface = null;

			// A block surface starts with the direction tuple and a distance line, before its
			// vertex tuples.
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
			// The distance must parse as a double or NumberFormatException is thrown.
			double distance = Double.parseDouble(strDistance);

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

			// When READ_POLAR_COORD is off, this branch assigns no polar values itself; only the
			// constructor and updateMicroSurfaces run.
			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
				objSurface.setP3(polar3);				
			}

			// This runs after any polar values are assigned and before the flags and links are
			// applied.
			objSurface.updateMicroSurfaces();
			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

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

			obj.addSurface(objSurface);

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
			// Arc Quad layout: four vertex tuples, the optional arcZ1 and arcZ2 lines, two radius
			// lines, then polars and four-entry link sections as for Quad.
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

			// This line is either arcZ1 or already arcRadius1, and only the "arcZ1" prefix decides
			// which. When arcZ1 is present, the next line is taken as arcZ2 without checking its
			// key. An arcZ value that does not parse is dropped and stays 0.0.
			line = in.readLine();
			line = line.trim();
			// 0.0f is a float literal widened to 0.0; these values are kept when the arcZ lines
			// are absent or do not parse.
			double arcZ1 = 0.0f;
			double arcZ2 = 0.0f;
			// the arcZ1/arcZ2 lines are optional
			if (line.startsWith("arcZ1")) {
				equalIdx = line.indexOf("=");
				String strArcZ1 =
					line.substring(equalIdx + 1, line.length())
						.trim();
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
				try {
					arcZ2 = Double.parseDouble(strArcZ2);
				} catch (Exception exc) {
					// ignore
				}

				line = in.readLine();
				line = line.trim();
			}

			// In both cases this line is the arcRadius1 line. Unlike arcZ, a radius that does not
			// parse throws.
			equalIdx = line.indexOf("=");
			String strArR1 =
				line.substring(equalIdx + 1, line.length()).trim();
			double arcRadius1 = Double.parseDouble(strArR1);

			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String strArcR2 =
				line.substring(equalIdx + 1, line.length()).trim();
			double arcRadius2 = Double.parseDouble(strArcR2);

			Polar polar0 = new Polar();
			Polar polar1 = new Polar();
			Polar polar2 = new Polar();
			Polar polar3 = new Polar();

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
			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

			objSurface.setV0(v0);
			objSurface.setV1(v1);

			objSurface.setV2(v2);
			objSurface.setV3(v3);

			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
				objSurface.setP3(polar3);
			} else {
				objSurface.updatePolar();
			}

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

			obj.addSurface(objSurface);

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
			// Arc Tri layout: three vertex tuples, the optional arcZ line, one radius line, then
			// polars and three-entry link sections.
			ArcTriObjSurface objSurface = null;
			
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

			// Any line starting with "arcZ" is taken as the single optional arc value. When it is
			// absent, this line is already the arc radius line.
			line = in.readLine();
			line = line.trim();
			// This 0.0 is kept when the arcZ line is absent or does not parse.
			double arcZ = 0.0f;
			// the arcZ line is optional
			if (line.startsWith("arcZ")) {
				equalIdx = line.indexOf("=");
				String strArcZ =
					line.substring(equalIdx + 1, line.length())
						.trim();
				try {
					arcZ = Double.parseDouble(strArcZ);
				} catch (Exception exc) {
					// ignore
				}

				line = in.readLine();
				line = line.trim();
			}

			// The single arc radius must parse as a double or NumberFormatException is thrown.
			equalIdx = line.indexOf("=");
			String strArcHeight =
				line.substring(equalIdx + 1, line.length()).trim();
			double arcRadius = Double.parseDouble(strArcHeight);

			Polar polar0 = new Polar();
			Polar polar1 = new Polar();
			Polar polar2 = new Polar();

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

			objSurface =
				new ArcTriObjSurface(
					objSurfaceID,
					objSurfaceName,
					activate,
					objName,
					objSurfaceColor);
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

			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
			} else {
				objSurface.updatePolar();
			}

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

			obj.addSurface(objSurface);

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
			// Tri layout: three vertex tuples, then three polar tuples if the flag is set, then
			// three link sections of three entries each.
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

			Polar polar0 = new Polar();
			Polar polar1 = new Polar();
			Polar polar2 = new Polar();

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

			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
			} else {
				objSurface.updatePolar();
			}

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

			obj.addSurface(objSurface);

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
			// Tri Block layout matches Quad Block with three vertices: direction, distance,
			// vertices, polars, then links. Polar values are assigned before updateMicroSurfaces.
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
			double distance = Double.parseDouble(strDistance);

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

			if (SurfaceEditOption.READ_POLAR_COORD) {
				objSurface.setP0(polar0);
				objSurface.setP1(polar1);
				objSurface.setP2(polar2);
			}

			objSurface.updateMicroSurfaces();
			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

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

			obj.addSurface(objSurface);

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
			// A polygon has a vertex count line, then that many vertex lines, then that many polar
			// lines when READ_POLAR_COORD is set. No link sections are read for polygons. A count
			// of 0 or less reads no vertex lines and gives empty lists. For example, a count of 4
			// with the flag on reads 4 + 4 = 8 tuple lines.
			line = in.readLine();
			line = line.trim();
			equalIdx = line.indexOf("=");
			String strNumVertices =
				line.substring(equalIdx + 1, line.length()).trim();
			// A count that is not an integer throws NumberFormatException before any vertex line
			// is read.
			int numVertices = Integer.parseInt(strNumVertices);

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
				vertices.add(v);
			}

			List<Polar> polars = new ArrayList<Polar>();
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
				// Each polar comes from the matching vertex, so both lists keep the same length
				// and order.
				for (int j = 0; j < numVertices; j++) {
					Point3d vertex = vertices.get(j);
					Polar polar = PolarUtil.getPolar(vertex);
					polars.add(polar);
				}
			}

			// Vertices and polars go in through the constructor, and the flags are set afterwards.
			// There is no vertex linking for this type.
			PolygonObjSurface objSurface = 
				new PolygonObjSurface(
					objSurfaceID,
					objSurfaceName,
					activate,
					objName,
					objSurfaceColor,
					vertices,
					polars);

			objSurface.setHasMirror(hasMirrorX);
			objSurface.setHasSymmetry(hasMirrorY);
			objSurface.setIsMirror(isMirrorX);
			objSurface.setIsSymmetry(isMirrorY);
			objSurface.setCenterX(isCenterX);
			objSurface.setCenterY(isCenterY);

			obj.addSurface(objSurface);

			if (objSurface.hasMirror()) {
				mirrorsReadCount +=
					readSurfaceMirror(in, objSurface, obj);
			}

			if (objSurface.hasSymmetry()) {
				mirrorsReadCount +=
					readSurfaceSymmetry(in, objSurface, obj);
			}
		}

		// This is also 0 when objType matched no branch, or when the surface has neither mirror
		// nor symmetry.
		return mirrorsReadCount;
	}

}
