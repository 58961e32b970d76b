package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Panel for designing the floors of a room. Among others it holds the
 * conversion routines that replace the selected surface with a surface of
 * another kind, carrying over its geometry and registering the new surface
 * with the floor and the message handler.
 */
public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener {

	/**
	 * Static, so every panel instance shares the same floors, keyed by floor name.
	 */
	public static Map<String, Floor> floorMap = new HashMap<String, Floor>();
	/**
	 * Per floor name, a map from surface ID to surface. The conversion methods rely on each ID
	 * appearing once per floor.
	 */
	public static Map<String, Map<Integer, Surface>> floorSurfacesMap = new HashMap<String, Map<Integer, Surface>>();

	/**
	 * 
	 * This method is used to convert the ArcTriSurface to a QuadSurface.
	 */

	public void changeArcTriToQuadSurface() {
		// Precondition: selectedSurface must be an ArcTriSurface. Otherwise the cast throws
		// ClassCastException, and a null selection fails on getID with a NullPointerException.
		ArcTriSurface surface = (ArcTriSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		// The new surface reuses the old ID, which lets it take the old surface's slot in the
		// floor's surface map and in the floor itself.
		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		// Copy main vertices for newSurface from surface
		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();

		// Copy fixed vertices for newSurface from surface
		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();

		// Fresh Point3d objects are filled from the old coordinates, so the new surface does not
		// hold the same point instances as the surface being discarded.
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();

		v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
		v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
		v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
		fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
		fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
		fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;

		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		// Called after all vertices are set, so it works from the copied geometry. A triangle
		// source supplies only three corners, so v3 and fv3 of the quad are left as the
		// constructor set them.
		newSurface.updatePolar();

		// A floor with no surface map yet gets an empty one, so the remove and put below never run
		// on null.
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		// The old entry is removed here and the new surface is stored under the same ID at the
		// end, so the floor's map holds one surface per ID at every step. Removing first keeps the
		// old object from being found while its mirror, symmetry and links are torn down.
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		// Precondition: floorName must be registered in floorMap. Otherwise replaceSurface is
		// called on null and throws before the message handler or selection are updated, leaving
		// the old ID already removed from the surface map.
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// Runs after replaceSurface, so the floor already holds the new surface when the handler
		// drops the old one.
		MsgHandler.getHandler().removeSurface(surface, false);

		// Uses newSurface.getID(), which equals surfaceID, so this put refills the slot cleared
		// above.
		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		// Keeps the per-floor selection in step with the global selection, so switching back to
		// this floor selects the new surface rather than the discarded one.
		selectedSurfaceMap.put(floorName, selectedSurface);

	}

	/**
	 * 
	 * This method is used to convert the TriSurface to a QuadSurface.
	 */

	public void changeTriToQuadSurface() {
		TriSurface surface = (TriSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();

		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();

		v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
		v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
		v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
			
		fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
		fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
		fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;

		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		newSurface.updatePolar();

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * Static selection shared by all panel instances. Each conversion reads its source from here
	 * and replaces it with the surface it creates.
	 */
	public static Surface selectedSurface = null;
	public static Map<String, Surface> selectedSurfaceMap = new HashMap<String, Surface>();

	/**
	 * 
	 * Converts the selected ArcQuadSurface to a QuadSurface.
	 */
	public void changeArcQuadToQuadSurface() {

		// Precondition: selectedSurface must be an ArcQuadSurface. All four corners and fixed
		// corners are copied, so the new quad keeps the full outline.
		ArcQuadSurface surface = (ArcQuadSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();
		Point3d oldV3 = surface.getV3();

		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();
		Point3d oldFv3 = surface.getFV3();

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();
		Point3d fv3 = new Point3d();

		v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
		v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
		v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
		v3.x = oldV3.x; v3.y = oldV3.y; v3.z = oldV3.z;
		fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
		fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
		fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;
		fv3.x = oldFv3.x; fv3.y = oldFv3.y; fv3.z = oldFv3.z;

		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setV3(v3);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		newSurface.setFV3(fv3);
		newSurface.updatePolar();

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = (Surface) newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);


	}

	/**
	 * 
	 * Converts the selected ArcTriSurface to an ArcQuadSurface.
	 */

	public void changeArcTriToArcQuadSurface() {
		// Precondition: selectedSurface must be an ArcTriSurface.
		ArcTriSurface surface = (ArcTriSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		ArcQuadSurface newSurface = new ArcQuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();

		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();

		v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
		v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
		v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
		fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
		fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
		fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;

		// Geometry is only carried over when the fixed vertices fv1 and fv2 are far enough apart
		if(fv1.distance(fv2) >= 0.2) {
			// Example: fv1 at (0,0,0) and fv2 at (0.15,0,0) are 0.15 apart, so this block is
			// skipped and the new surface keeps the vertices its constructor gave it, while the
			// arc radius below is still copied.
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);

			newSurface.setFV0(fv0);
			newSurface.setFV1(fv1);
			newSurface.setFV2(fv2);
			newSurface.updatePolar();
		}

		// The arc radius is copied whether or not the vertices were carried over.
		double arcHeight = surface.getArcRadius();
		Double newArcHeight = new Double(arcHeight);
		newSurface.setArcRadius1(newArcHeight);

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);  

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface((Surface)surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = (Surface) newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);

	}

	/**
	 * 
	 * Converts the selected TriSurface to an ArcQuadSurface.
	 */

	public void changeTriToArcQuadSurface() {
		// Precondition: selectedSurface must be a TriSurface.
		TriSurface surface = (TriSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		ArcQuadSurface newSurface = new ArcQuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Point3d oldV0 = surface.getV0();
		Point3d oldV1 = surface.getV1();
		Point3d oldV2 = surface.getV2();

		Point3d oldFv0 = surface.getFV0();
		Point3d oldFv1 = surface.getFV1();
		Point3d oldFv2 = surface.getFV2();

		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d fv0 = new Point3d();
		Point3d fv1 = new Point3d();
		Point3d fv2 = new Point3d();

		v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
		v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
		v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
		fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
		fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
		fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;

		// Geometry is only carried over when the fixed vertices fv1 and fv2 are far enough apart
		if(fv1.distance(fv2) >= 0.2) {
			// As in the arc-triangle conversion, fv1 and fv2 closer than 0.2 leave the new surface
			// with its constructor's vertices. Unlike that conversion, no arc radius is copied
			// here.
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);

			newSurface.setFV0(fv0);
			newSurface.setFV1(fv1);
			newSurface.setFV2(fv2);
			newSurface.updatePolar();
		}

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);

	}

	/**
	 * 
	 * Converts the selected CircleSurface to a QuadSurface.
	 */

	public void changeCircleToQuadSurface() {
		// Precondition: selectedSurface must be a CircleSurface.
		CircleSurface surface = (CircleSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		// No vertices are copied from a circle, so the new quad has only the ID, name, activation,
		// floor, color and seating carried over.
		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);

	}

	/**
	 * 
	 * Converts the selected RevolveSurface to a QuadSurface.
	 */

	public void changeRevolveToQuadSurface() {
		// Precondition: selectedSurface must be a RevolveSurface.
		RevolveSurface surface = (RevolveSurface)selectedSurface;

		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();

		// No vertices are copied from a revolve surface, so only the attributes passed to the
		// constructor carry over.
		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * 
	 * Converts the selected ExtrudeSurface to a QuadSurface, taking the
	 * geometry from its first micro surface if there is one.
	 */

	public void changeExtrudeToQuadSurface() {
		// Precondition: selectedSurface must be an ExtrudeSurface.
		ExtrudeSurface surface = (ExtrudeSurface)selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		QuadSurface newSurface = new QuadSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);

		// With an empty micro surface list, the new quad gets no copied geometry and updatePolar
		// is not called.
		if(surface.getSurfaceList().size() > 0) {
			// Only the first micro surface supplies the geometry; any others are dropped with the
			// extrude surface.
			MicroSurface ms = (MicroSurface)surface.getSurfaceList().get(0);

			Point3d oldV0 = ms.getV0();
			Point3d oldV1 = ms.getV1();
			Point3d oldV2 = ms.getV2();
			Point3d oldV3 = ms.getV3();

			Point3d oldFv0 = ms.getFV0();
			Point3d oldFv1 = ms.getFV1();
			Point3d oldFv2 = ms.getFV2();
			Point3d oldFv3 = ms.getFV3();

			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			Point3d fv0 = new Point3d();
			Point3d fv1 = new Point3d();
			Point3d fv2 = new Point3d();
			Point3d fv3 = new Point3d();

			v0.x = oldV0.x; v0.y = oldV0.y; v0.z = oldV0.z;
			v1.x = oldV1.x; v1.y = oldV1.y; v1.z = oldV1.z;
			v2.x = oldV2.x; v2.y = oldV2.y; v2.z = oldV2.z;
			v3.x = oldV3.x; v3.y = oldV3.y; v3.z = oldV3.z;
			fv0.x = oldFv0.x; fv0.y = oldFv0.y; fv0.z = oldFv0.z;
			fv1.x = oldFv1.x; fv1.y = oldFv1.y; fv1.z = oldFv1.z;
			fv2.x = oldFv2.x; fv2.y = oldFv2.y; fv2.z = oldFv2.z;
			fv3.x = oldFv3.x; fv3.y = oldFv3.y; fv3.z = oldFv3.z;

			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.setV3(v3);
			newSurface.setFV0(fv0);
			newSurface.setFV1(fv1);
			newSurface.setFV2(fv2);
			newSurface.setFV3(fv3);
			newSurface.updatePolar();

		}

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if(surfaceMap == null) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surface.getID());
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);

		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		MsgHandler.getHandler().removeSurface(surface, false);

		surfaceMap.put(newSurface.getID(), newSurface);
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);


	}


} // End class DesignRoomFloorPanel
