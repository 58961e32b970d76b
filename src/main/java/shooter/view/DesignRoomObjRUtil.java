package shooter.view;

import java.io.BufferedReader;
import java.util.StringTokenizer;

import javax.vecmath.Color3f;

import shooter.controller.MsgHandler;
import shooter.model.Obj;

/*
Reads design room object data from a buffered reader: each object's name, activation flag,
reference axis, color, and its surfaces, then loads the objects through the message handler and
clears the coordinate indicators.
*/

public class DesignRoomObjRUtil {

	
	/* read the objs of the design room data */
	public static void readObjs(BufferedReader in)
		throws Exception {
	
		String line = in.readLine().trim();
		// #objects
		int equalIdx = line.indexOf("=");
		// With no "=" on the line, indexOf gives -1 and the whole trimmed line is taken.
		String strNumObjs = line.substring(equalIdx+1, line.length()).trim();
		int numObjs = Integer.parseInt(strNumObjs);
		for (int i=0; i<numObjs; i++) {
			// The first line of each object is read and discarded.
			line = in.readLine().trim();
			// #objectControl
			line = in.readLine().trim();
			// objectName
			equalIdx = line.indexOf("=");
			String objName = line.substring(equalIdx+1, line.length()).trim();

			// isActivated
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strIsActivated = line.substring(equalIdx+1, line.length()).trim();
			boolean activate = false;
			// Any value other than "true", in any case, leaves the object inactive.
			if (strIsActivated.equalsIgnoreCase("true")) {
				activate = true;
			}
			// reference axis
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String refAxisName = line.substring(equalIdx+1, line.length()).trim();

			// color
			line = in.readLine().trim();
			// The color sits in parentheses as three comma-separated floats, e.g. "(1.0, 0.5, 0)"
			// gives x=1.0, y=0.5, z=0; fewer than three tokens throws.
			int parenOpenIdx = line.indexOf("(");
			int parenEndIdx = line.indexOf(")", parenOpenIdx+1);
			String strColor = line.substring(parenOpenIdx+1, parenEndIdx);
			StringTokenizer tok = new StringTokenizer(strColor, ",");
			String x = tok.nextToken().trim();
			String y = tok.nextToken().trim();
			String z = tok.nextToken().trim();
			Color3f objColor = new Color3f();
			objColor.x = Float.parseFloat(x);
			objColor.y = Float.parseFloat(y);
			objColor.z = Float.parseFloat(z);
	
			Obj obj = new Obj(objName, refAxisName, objColor);
			obj.setInitActivate(activate);

			// read objSurfaces of the obj
			// #objectSurfaces
			line = in.readLine().trim();
			equalIdx = line.indexOf("=");
			String strNumObjSurfaces = line.substring(equalIdx+1, line.length()).trim();
			int numObjSurfaces = Integer.parseInt(strNumObjSurfaces);
			// Stays empty when there are no surfaces, because the blank and selected-ID lines
			// appear only when the count is above zero.
			String selectedObjSID = "";
			if (numObjSurfaces > 0) {
				line = in.readLine().trim(); // blank
				// #selectedObjectSurfaceID
				line = in.readLine().trim();
				equalIdx = line.indexOf("=");
				selectedObjSID = line.substring(equalIdx+1, line.length()).trim();
			}
			// Each pass counts one surface plus the value readSurface returns, so the loop ends
			// once that total reaches numObjSurfaces.
			for (int j=0; j<numObjSurfaces; j += readSurface(in, obj)) {
				j++;
			}
			MsgHandler.getHandler().loadObjSurfaces(obj);
			MsgHandler.getHandler().loadObj(obj, selectedObjSID);
		}
		DesCanvPickUtil.clearCoordIndicators();
		DesCanvPickOUtil.clearOCoordIndicators();
	}

}
