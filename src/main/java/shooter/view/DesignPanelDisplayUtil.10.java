package shooter.view;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.swing.text.Document;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.Point;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.YArray;

/**
 * Rotation helpers for the design panel, plus command line output. Every rotation pivots about a
 * given center rather than the origin.
 */
public class DesignPanelDisplayUtil {
	/**
	 * Rotate the specified object surface about the specified object center point
	 * without making a copy.
	 * 
	 * @param obj
	 */
	public static void objRotationWithOutCopy(Obj obj, ObjSurface sf,
			Transform3D rotation, Point3d center) {
		if (sf instanceof QuadObjSurface) {
			QuadObjSurface surface = (QuadObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();
			Transform3D transform = new Transform3D();
			// The three transforms compose as T(center) * R * T(-center), so each point p becomes
			// R(p - center) + center. For example, with center (1,0,0) and 90 degrees about z,
			// (2,0,0) becomes (1,1,0). The order matters: mul post-multiplies, so the inverse
			// translation is applied to the point first.
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);
			// Polar data depends on the vertices, so it is refreshed only after all of them are
			// rotated and rounded.
			surface.updatePolar();
		} else if (sf instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);
			surface.updatePolar();
			// Block surfaces also rebuild their micro surfaces, after updatePolar.
			surface.updateMicroSurfaces();
		} else if (sf instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			Util.twoPrecision(v3);
			surface.updatePolar();
		} else if (sf instanceof TriObjSurface) {
			TriObjSurface surface = (TriObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			surface.updatePolar();
		} else if (sf instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			surface.updatePolar();
			surface.updateMicroSurfaces();
		} else if (sf instanceof ArcTriObjSurface) {
			ArcTriObjSurface surface = (ArcTriObjSurface) sf;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.twoPrecision(v0);
			Util.twoPrecision(v1);
			Util.twoPrecision(v2);
			surface.updatePolar();
		} else if (sf instanceof PolygonObjSurface) {
			PolygonObjSurface surface = (PolygonObjSurface) sf;
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			List<Point3d> vertices = surface.getVertices();
			// Each vertex is rotated and rounded in place in the list. An empty list only leads to
			// updatePolar.
			for (int i = 0; i < vertices.size(); i++) {
				Point3d v = vertices.get(i);
				Util.multiply(v, matrix);
				Util.twoPrecision(v);
			}
			surface.updatePolar();
		}
	}

	/**
	 * Rotate with a copy of the specified cabinet. Make a copy of the cabinet,
	 * detach its mirror and symmetric cabinets, give the copy a new name,
	 * rotate it and put it into the specified cabinet group.
	 * 
	 * @param group
	 * @param savedCabinet
	 *            - the cabinet to be copied and rotated
	 * @param rotation
	 *            - the Transform3D object for the relative rotation
	 * @param center
	 *            - rotation center
	 * @param rootAI
	 *            - ActionInfo node of the current design frame
	 */
	public static void cabRotationWithCopy(CabinetGroup group,
			Cabinet savedCabinet, Transform3D rotation, Point3d center,
			List<Object> rootAI) {
		// First, clear savedCabinetList before creating a copy.
		CabinetConfigUtil.clearSavedCabinetList();
		// Make a copy of the cabinet.
		Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(savedCabinet);
		// Set copy cabinet new name.
		MsgHandler.getHandler().getCabinetConfigPanel()
				.setCopyCabinetNewName(group, copyCabinet);
		// Remove unneeded mirror and symmetric cabinets belong to the copy
		// cabinet.
		if (copyCabinet.hasMirror()) {
			// The copy's mirror and that mirror's symmetry chain are unlinked on both ends, so the
			// copy keeps no references into the original's mirror or symmetry set.
			Cabinet m = copyCabinet.getMirror();
			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					msm.setMirror(null);
					ms.setMirror(null);
					msm = null;
				}
				ms.setSymmetry(null);
				m.setSymmetry(null);
				ms = null;
			}
			copyCabinet.setMirror(null);
			copyCabinet.setHasMirror(false);
			m.setMirror(null);
			m = null;
		}
		// The same unlinking for the symmetry side, following symmetry -> mirror -> symmetry.
		if (copyCabinet.hasSymmetry()) {
			Cabinet s = copyCabinet.getSymmetry();
			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					sms.setSymmetry(null);
					sm.setSymmetry(null);
					sms = null;
				}
				sm.setMirror(null);
				s.setMirror(null);
				sm = null;
			}
			copyCabinet.setSymmetry(null);
			copyCabinet.setHasSymmetry(false);
			s.setSymmetry(null);
			s = null;
		}
		// Re-compute cabinet x, y and z locations and frame, box records,
		// bounding box and centers of gravity based on the specified rotation.
		if (copyCabinet instanceof SubArray) {
			// Only the selected Sub's reference location is rotated. Every other Sub is shifted by
			// the same offset, so the array keeps its layout and spacing. For example, if the
			// selected Sub moves from (2,0,0) to (1,1,0), the offset is (-1,1,0), and a Sub at
			// (3,0,0) moves to (2,1,0).
			SubArray subArray = (SubArray) copyCabinet;
			Sub selectedSub = subArray.getSelectedSub();
			ReferenceLocation rl = selectedSub.getReferenceLocation();
			Point3d point = new Point3d(rl.getX().doubleValue(), rl.getY()
					.doubleValue(), rl.getZ().doubleValue());
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point, matrix);
			Double xVal = new Double(point.x);
			Double yVal = new Double(point.y);
			Double zVal = new Double(point.z);
			double xDiff = xVal.doubleValue() - rl.getX().doubleValue();
			double yDiff = yVal.doubleValue() - rl.getY().doubleValue();
			double zDiff = zVal.doubleValue() - rl.getZ().doubleValue();
			// Only the first getNumColumns() entries of the sub list are visited.
			for (int i = 0; i < subArray.getNumColumns(); i++) {
				Sub sub = (Sub) subArray.getSubList().get(i);
				// The selected Sub is found by name, so any Sub with the same name also gets the
				// rotated location instead of the offset.
				if (sub.getName().equals(selectedSub.getName())) { // selected
																	// Sub
					ReferenceLocation refLoc = sub.getReferenceLocation();
					refLoc.setX(xVal);
					refLoc.setY(yVal);
					refLoc.setZ(zVal);
				} else { // unchanged Sub w.r.t. the selected Sub
					ReferenceLocation refLoc = sub.getReferenceLocation();
					double newX = refLoc.getX().doubleValue() + xDiff;
					double newY = refLoc.getY().doubleValue() + yDiff;
					double newZ = refLoc.getZ().doubleValue() + zDiff;
					refLoc.setX(new Double(newX));
					refLoc.setY(new Double(newY));
					refLoc.setZ(new Double(newZ));
				}
				// Box, center of gravity and frame data derive from the reference location, so
				// they are recomputed after it is set.
				Util.setReferencePoints(sub);
				Util.setBoxFields(sub);
				Util.computeCenterOfGravity(sub);
				Util.updateFrameData(sub);
			}
		} else if (copyCabinet instanceof YArray
				|| copyCabinet instanceof Point || copyCabinet instanceof Sub) {
			// Only the reference location is rotated; derived fields are recomputed from it below.
			// Cabinets of other types are still renamed, added to the group and recorded, but they
			// are not moved.
			ReferenceLocation rl = copyCabinet.getReferenceLocation();
			Point3d point = new Point3d(rl.getX().doubleValue(), rl.getY()
					.doubleValue(), rl.getZ().doubleValue());
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point, matrix);
			Double xVal = new Double(point.x);
			Double yVal = new Double(point.y);
			Double zVal = new Double(point.z);
			rl.setX(xVal);
			rl.setY(yVal);
			rl.setZ(zVal);
			Util.setReferencePoints(copyCabinet);
			Util.setBoxFields(copyCabinet);
			Util.computeCenterOfGravity(copyCabinet);
			Util.updateFrameData(copyCabinet);
		}
		// Insert copy cabinet into the specified cabinet group.
		MsgHandler.getHandler().getCabinetConfigPanel()
				.addCabinet(group, copyCabinet);

		// Create Cabinet Copy by action object
		ActionObject aObj = new ActionObject("CabinetCopyBy");
		// Clear savedCabinetList before copying the copy cabinet again
		CabinetConfigUtil.clearSavedCabinetList();
		// Get a copy of the copy cabinet
		Cabinet actionInfo = CabinetConfigUtil.getCopyCabinet(copyCabinet);
		// Assign saved cabinet to current action object action info data
		// field
		aObj.setActionInfo(actionInfo);
		// Add the action object to ActionInfo root
		rootAI.add(aObj);
	}

	/**
	 * Do cabinet rotation without making a copy. Re-compute cabinet x, y and z
	 * locations and frame, box records, bounding box and centers of gravity.
	 * 
	 * @param group
	 * @param cabinet
	 *            - the cabinet to be rotated
	 * @param rotation
	 *            - the Transform3D object for the relative rotation
	 * @param center
	 *            - rotation center
	 */
	public static void cabRotationWithOutCopy(CabinetGroup group,
			Cabinet cabinet, Transform3D rotation, Point3d center) {
		// Remove all mirror and symmetric cabinets of this cabinet.
		MsgHandler.getHandler().getCabinetConfigPanel().clearMirrors(cabinet);
		// Same rotate-selected, shift-the-rest scheme as in cabRotationWithCopy, here applied to
		// the cabinet itself and followed by a redraw.
		if (cabinet instanceof SubArray) {
			SubArray subArray = (SubArray) cabinet;
			Sub selectedSub = subArray.getSelectedSub();
			ReferenceLocation rl = selectedSub.getReferenceLocation();
			Point3d point = new Point3d(rl.getX().doubleValue(), rl.getY()
					.doubleValue(), rl.getZ().doubleValue());
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point, matrix);
			Double xVal = new Double(point.x);
			Double yVal = new Double(point.y);
			Double zVal = new Double(point.z);
			double xDiff = xVal.doubleValue() - rl.getX().doubleValue();
			double yDiff = yVal.doubleValue() - rl.getY().doubleValue();
			double zDiff = zVal.doubleValue() - rl.getZ().doubleValue();
			// Only the first getNumColumns() entries are visited, and the selected Sub is matched
			// by name.
			for (int i = 0; i < subArray.getNumColumns(); i++) {
				Sub sub = (Sub) subArray.getSubList().get(i);
				if (sub.getName().equals(selectedSub.getName())) { // selected
																	// sub
					ReferenceLocation refLoc = sub.getReferenceLocation();
					refLoc.setX(xVal);
					refLoc.setY(yVal);
					refLoc.setZ(zVal);
				} else { // unchanged Sub w.r.t. the selected Sub
					ReferenceLocation refLoc = sub.getReferenceLocation();
					double newX = refLoc.getX().doubleValue() + xDiff;
					double newY = refLoc.getY().doubleValue() + yDiff;
					double newZ = refLoc.getZ().doubleValue() + zDiff;
					refLoc.setX(new Double(newX));
					refLoc.setY(new Double(newY));
					refLoc.setZ(new Double(newZ));
				}
				Util.setReferencePoints(sub);
				Util.setBoxFields(sub);
				Util.computeCenterOfGravity(sub);
				Util.updateFrameData(sub);
			}
			MsgHandler.getHandler().drawCabinet(subArray);
		} else if (cabinet instanceof Sub) {
			// A standalone Sub is updated through the updateSubRefLoc calls rather than the Util
			// recompute sequence used for the other types.
			Sub sub = (Sub) cabinet;
			ReferenceLocation rl = sub.getReferenceLocation();
			Point3d point = new Point3d(rl.getX().doubleValue(), rl.getY()
					.doubleValue(), rl.getZ().doubleValue());
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point, matrix);
			Double xVal = new Double(point.x);
			Double yVal = new Double(point.y);
			Double zVal = new Double(point.z);
			rl.setX(xVal);
			rl.setY(yVal);
			rl.setZ(zVal);
			CabinetConfigUtil.updateSubRefLocX(sub,
					new Double(xVal.doubleValue()));
			CabinetConfigUtil.updateSubRefLocY(sub,
					new Double(yVal.doubleValue()));
			CabinetConfigUtil.updateSubRefLocZ(sub,
					new Double(zVal.doubleValue()));
			MsgHandler.getHandler().drawCabinet(sub);
		} else if (cabinet instanceof YArray || cabinet instanceof Point) {
			ReferenceLocation rl = cabinet.getReferenceLocation();
			Point3d point = new Point3d(rl.getX().doubleValue(), rl.getY()
					.doubleValue(), rl.getZ().doubleValue());
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(center.x, center.y, center.z));
			transform.mul(rotation);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y,
					-center.z));
			transform.mul(inverseTranslation);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point, matrix);
			Double xVal = new Double(point.x);
			Double yVal = new Double(point.y);
			Double zVal = new Double(point.z);
			rl.setX(xVal);
			rl.setY(yVal);
			rl.setZ(zVal);
			Util.setReferencePoints(cabinet);
			Util.setBoxFields(cabinet);
			Util.computeCenterOfGravity(cabinet);
			Util.updateFrameData(cabinet);
			MsgHandler.getHandler().drawCabinet(cabinet);
		}
	}

	/**
	 * Appends a new message(optional) to the command line message. If necessary
	 * remove one or more command lines to limit the total lines to less than
	 * the max.
	 */
	public static void addCLMsg(String text) {
		// Start a new prompt line if the current line is not just the prompt.
		String currLine = DesignPanelDisplay.getCurrentCommandLine();
		// If the current line is null or only the prompt, the text continues that line. Otherwise
		// it starts on a new prompt line.
		if (currLine != null && !currLine.equals(">"))
			text = "\n>" + text;
		// The output always ends with "\n>", which leaves a fresh empty prompt for the next
		// message.
		appendToCommandLine(text + "\n>");
	}

	/**
	 * Appends the specified text to the end of the command line text area
	 * content. <b>NOTE</b>: After writing the given text to the command line
	 * text area, check if the number of lines in the command line exceeds a
	 * specified number. If that is the case, remove the topmost line.
	 * 
	 * @param text
	 */
	public static void appendToCommandLine(String text) {
		// Any exception here is swallowed, including a failure in Document.remove. The caret is
		// then not moved.
		try {
			DesignPanelDisplay.clField.append(text);
			// Check command line size (number of lines); if > 100, remove
			// topmost command line.
			int maxLines = 100;
			String txt = DesignPanelDisplay.clField.getText();
			// Lines are counted as '>' characters, so a '>' inside message text also counts as a
			// line.
			int lineCount = txt.length() - txt.replaceAll(">", "").length();
			if (lineCount > maxLines) {
				// Removes everything before the second '>', which is the topmost prompt line. At
				// most one line is removed per call, so text that was already well over the limit
				// shrinks only one line at a time.
				int newLineIdx = txt.indexOf(">");
				newLineIdx = txt.indexOf(">", newLineIdx + 1);
				Document docu = DesignPanelDisplay.clField.getDocument();
				docu.remove(0, newLineIdx); // Will update text area's content
			}
			// The caret is moved to the end so the newest text stays in view.
			int position = DesignPanelDisplay.clField.getText().length();
			// Update with revised text area text.
			DesignPanelDisplay.clField.setCaretPosition(position);
		} catch (Exception exc) {
			// No exception handling is taken here.
		}
	}
}
