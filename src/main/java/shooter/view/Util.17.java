package shooter.view;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.vecmath.Color3f;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

public class Util {
	public static List<String> exportedObjSurfaces = new ArrayList<String>();
	
	/*surfaceSymmetry stuffs*/
	public static void exportObjSurfaceSymmetry(PrintWriter out,ObjSurface objSurface) {
		// The ID is recorded as a decimal string in a static list that keeps growing across calls.
		exportedObjSurfaces.add("" + objSurface.getID().intValue());
		out.println("#Object Surface");
		out.println("ID = " + objSurface.getID());
		out.println("Name = " + objSurface.getName());
		out.println("activate = " + objSurface.isActivated());
		out.println("Color = " + objSurface.getColor());
		out.println("hasMirrorX = " + objSurface.hasMirror());
		out.println("hasMirrorY = " + objSurface.hasSymmetry());
		out.println("isMirrorX = " + objSurface.isMirror());
		out.println("isMirrorY = " + objSurface.isSymmetry());
		out.println("isCenterX = " + objSurface.isCenterX());
		out.println("isCenterY = " + objSurface.isCenterY());
		// Only the first matching instanceof branch writes a Type block, so this order decides the
		// type recorded for a surface that matches more than one test.
		if (objSurface instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface aqs = (ArcQuadObjSurface) objSurface;
			out.println("Type = Arc Quad");
			out.println("v0 = " + aqs.getV0());
			out.println("v1 = " + aqs.getV1());
			out.println("v2 = " + aqs.getV2());
			out.println("v3 = " + aqs.getV3());
			out.println("arcZ1 = " + aqs.getArcZ1().doubleValue());
			out.println("arcZ2 = " + aqs.getArcZ2().doubleValue());
			out.println("arcR1 = " + aqs.getArcRadius1().doubleValue());
			out.println("arcR2 = " + aqs.getArcRadius2().doubleValue());
			out.println("p0 = " + aqs.getP0());
			out.println("p1 = " + aqs.getP1());
			out.println("p2 = " + aqs.getP2());
			out.println("p3 = " + aqs.getP3());
		} else if (objSurface instanceof QuadObjSurface) {
			QuadObjSurface qs = (QuadObjSurface) objSurface;
			out.println("Type = Quad");
			out.println("v0 = " + qs.getV0());
			out.println("v1 = " + qs.getV1());
			out.println("v2 = " + qs.getV2());
			out.println("v3 = " + qs.getV3());
			out.println("p0 = " + qs.getP0());
			out.println("p1 = " + qs.getP1());
			out.println("p2 = " + qs.getP2());
			out.println("p3 = " + qs.getP3());
		} else if (objSurface instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface qbs = (QuadBlockObjSurface) objSurface;
			out.println("Type = Quad Block");
			out.println("direction = " + qbs.getDirection());
			out.println("distance = " + qbs.getDistance());
			out.println("v0 = " + qbs.getV0());
			out.println("v1 = " + qbs.getV1());
			out.println("v2 = " + qbs.getV2());
			out.println("v3 = " + qbs.getV3());
			out.println("p0 = " + qbs.getP0());
			out.println("p1 = " + qbs.getP1());
			out.println("p2 = " + qbs.getP2());
			out.println("p3 = " + qbs.getP3());
		} else if (objSurface instanceof TriObjSurface) {
			TriObjSurface ts = (TriObjSurface) objSurface;
			out.println("Type = Tri");
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
		} else if (objSurface instanceof TriBlockObjSurface) {
			TriBlockObjSurface tbs = (TriBlockObjSurface) objSurface;
			out.println("Type = Tri Block");
			out.println("direction = " + tbs.getDirection());
			out.println("distance = " + tbs.getDistance());
			out.println("v0 = " + tbs.getV0());
			out.println("v1 = " + tbs.getV1());
			out.println("v2 = " + tbs.getV2());
			out.println("p0 = " + tbs.getP0());
			out.println("p1 = " + tbs.getP1());
			out.println("p2 = " + tbs.getP2());
		} else if (objSurface instanceof ArcTriObjSurface) {
			ArcTriObjSurface ts = (ArcTriObjSurface) objSurface;
			out.println("Type = Arc Tri");
			out.println("v0 = " + ts.getV0());
			out.println("v1 = " + ts.getV1());
			out.println("v2 = " + ts.getV2());
			out.println("arcZ = " + ts.getArcZ().doubleValue());
			out.println("arcR = " + ts.getArcRadius().doubleValue());

			out.println("p0 = " + ts.getP0());
			out.println("p1 = " + ts.getP1());
			out.println("p2 = " + ts.getP2());
		} else if (objSurface instanceof PolygonObjSurface) {
			PolygonObjSurface ps = (PolygonObjSurface) objSurface;
			out.println("Type = Polygon");
			// Vertices are numbered from 1; polars follow with no count line of their own.
			out.println("Number of Vertices = " + ps.getVertices().size());
			for (int i = 0; i < ps.getVertices().size(); i++) {
				out.println("vertex " + (i + 1) + " = " + ps.getVertices().get(i));
			}
			for (int i = 0; i < ps.getPolars().size(); i++) {
				out.println("polar " + (i + 1) + " = " + ps.getPolars().get(i));
			}
		}
		// export mirror ObjSurface
		if (objSurface.hasMirror()) {
			// The mirror surface is written after this surface's own block.
			exportObjSurfaceMirror(out, objSurface.getMirror());
		}
	}
	public static void importObj(BufferedReader in, String refAxisName) throws Exception {

		String line;
		// Cleared before every import so the flag is true only when this file has the "Read Polar
		// Coordinates" line.
		SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ = false;
		// . #object
		line = in.readLine().trim();
		// . <read polar option>
		line = in.readLine().trim();
		// Optional line; when present it is consumed and the next line is read as the Name line.
		if (line.startsWith("Read Polar Coordinates")) {
			SurfaceEditOption.READ_POLAR_COORD_IMPORT_OBJ = true;
			// . skip this line

			line = in.readLine().trim();
		}
// . Name = objName
		int equalIdx = line.indexOf("=");
		// Value is whatever follows the first '='; without an '=' the index is -1 and the whole
		// line is kept.
		String objName = line.substring(equalIdx + 1, line.length()).trim();
		Obj duplicate = DesignRoomObjPanel.objMap.get(objName);
		int counter = 1;
		String baseObjName = objName;

		// The suffix always attaches to the original name, so if "box" and "box_1" are taken the
		// import becomes "box_2", never "box_1_1".
		while (duplicate != null) {
			objName = baseObjName + "_" + counter;
			duplicate = DesignRoomObjPanel.objMap.get(objName);
			counter++;
		}
// . initActivate = true / false
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strIsActivated = line.substring(equalIdx + 1, line.length()).trim();
		boolean activate = false;
		// Any value other than "true", in any letter case, leaves the object inactive.
		if (strIsActivated.equalsIgnoreCase("true")) {
			activate = true;
		}

// . Color (r,g,b)
		line = in.readLine().trim();
		// Expects three comma-separated floats inside parentheses, e.g. "Color = (1.0, 0.5, 0.0)"
		// gives x=1.0, y=0.5, z=0.0, matching the form written by the exporter.
		int parenOpenIdx = line.indexOf("(");
		int parenEndIdx = line.indexOf(")", parenOpenIdx + 1);
		String strColor = line.substring(parenOpenIdx + 1, parenEndIdx);
		StringTokenizer tok = new StringTokenizer(strColor, ",");
		String x = tok.nextToken().trim();
		String y = tok.nextToken().trim();
		String z = tok.nextToken().trim();
		Color3f objColor = new Color3f();
		objColor.x = Float.parseFloat(x);
		objColor.y = Float.parseFloat(y);
		objColor.z = Float.parseFloat(z);
// . create this object
		Obj obj = new Obj(objName, refAxisName, objColor);
		obj.setInitActivate(activate);

// . number Of Object Surfaces = ___
		line = in.readLine().trim();
		equalIdx = line.indexOf("=");
		String strNumObjSurfaces = line.substring(equalIdx + 1, line.length()).trim();
		int numObjSurfaces = Integer.parseInt(strNumObjSurfaces);
		String selectedObjSID = "";
		// A count of zero or less skips the surface section, and the selected surface ID stays "".
		if (numObjSurfaces > 0) {
			// . #Object Surfaces
			line = in.readLine().trim();

			// The "#Object Surfaces" header is skipped; this line holds the selected surface ID.
			line = in.readLine().trim();

			// . selectedObSID
			equalIdx = line.indexOf("=");
			selectedObjSID = line.substring(equalIdx + 1, line.length()).trim();
			importObjSurfaces(in, numObjSurfaces, obj);
		}
		// Surfaces are loaded before the object that refers to them by ID.
		MsgHandler.getHandler().loadObjSurfaces(obj);
		MsgHandler.getHandler().loadObj(obj, selectedObjSID);
	}

}
