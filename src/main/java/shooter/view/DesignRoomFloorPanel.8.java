package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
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
 * Panel for a floor's surfaces. Every change method swaps one surface for a new object of another
 * type that keeps the same ID, name, floor, color, activation and seating flags.
 */
public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener,LoadFloorListener, ClearAllDataListener{
	
	/**
	 * Static, so every panel instance shares the same floors, surfaces and selection.
	 */
	public static Map<String, Floor> floorMap = new HashMap<>();
	/**
	 * Keyed by floor name, then by surface ID.
	 */
	public static Map<String, Map<Integer, Surface>> floorSurfacesMap = new HashMap<>();
	public static Map<String, Surface> selectedSurfaceMap = new HashMap<>();
	/**
	 * Keyed by surface ID alone, with no floor name. The refresh methods therefore look a box up
	 * only when the floor passed in is the selected one.
	 */
	public Map<Integer, JCheckBox> mirrorMap = new HashMap<>();   // maps surface ID to corresponding JCheckBox
	public Map<Integer, JCheckBox> symmetryMap = new HashMap<>();   // maps surface ID to corresponding JCheckBox
	public Map<Integer, JCheckBox> centerXMap = new HashMap<>();   // maps surface ID to corresponding JCheckBox
	public Map<Integer, JCheckBox> centerYMap = new HashMap<>();   // maps surface ID to corresponding JCheckBox
	public Map<Integer, JCheckBox> seatMap = new HashMap<>();   // maps surface ID to corresponding JCheckBox
	/**
	 * The no-argument change methods cast this field to the type in their name, so it must already
	 * hold that type; otherwise the cast throws ClassCastException before any map is touched.
	 * Every change method leaves it pointing at the replacement.
	 */
	public static Surface selectedSurface = null;
	
	public void changeExtrudeToArcTriSurface() {
		ExtrudeSurface surface = (ExtrudeSurface) selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a ArcTriSurface whose ID and selected color match surface's properties
		ArcTriSurface newSurface = new ArcTriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);
		// Only the first micro surface supplies geometry. If the list is empty, the new surface
		// keeps its constructor defaults.
		if (surface.getSurfaceList().size() > 0) {
			MicroSurface ms = (MicroSurface) surface.getSurfaceList().get(0);
			Point3d oldV0 = ms.getV0();
			Point3d oldV1 = ms.getV1();
			Point3d oldV2 = ms.getV2();
			Point3d oldFv0 = ms.getFV0();
			Point3d oldFv1 = ms.getFV1();
			Point3d oldFv2 = ms.getFV2();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d fv0 = new Point3d();
			Point3d fv1 = new Point3d();
			Point3d fv2 = new Point3d();
			// The coordinates are copied into new Point3d objects, so the replacement is not
			// handed the same point instances as the old micro surface.
			v0.x = oldV0.x;
			v0.y = oldV0.y;
			v0.z = oldV0.z;
			v1.x = oldV1.x;
			v1.y = oldV1.y;
			v1.z = oldV1.z;
			v2.x = oldV2.x;
			v2.y = oldV2.y;
			v2.z = oldV2.z;
			fv0.x = oldFv0.x;
			fv0.y = oldFv0.y;
			fv0.z = oldFv0.z;
			fv1.x = oldFv1.x;
			fv1.y = oldFv1.y;
			fv1.z = oldFv1.z;
			fv2.x = oldFv2.x;
			fv2.y = oldFv2.y;
			fv2.z = oldFv2.z;
			// Vertices are copied only when FV1 and FV2 are at least 0.2 apart. For example, FV1
			// (0,0,0) and FV2 (0.1,0.1,0) are about 0.141 apart, so the new arc keeps its
			// constructor defaults and updatePolar is not called.
			if (fv1.distance(fv2) >= .2) {
				newSurface.setV0(v0);
				newSurface.setV1(v1);
				newSurface.setV2(v2);
				newSurface.setFV0(fv0);
				newSurface.setFV1(fv1);
				newSurface.setFV2(fv2);
				newSurface.updatePolar();
			}
		}
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		// A floor with no entry yet gets an empty map here, so the later put has somewhere to go.
		// Removing an absent ID is a no-op.
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		// The replacement reuses this ID, so it is put back under the same key at the end of the
		// method.
		surfaceMap.remove(surfaceID);
		// Mirror, symmetry and links are cleared on the old surface before it leaves the floor.
		// None of them are carried over to the replacement.
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		// The floor name must be a key in floorMap; otherwise get returns null and this call
		// throws NullPointerException. At that point the surface has already been removed from
		// surfaceMap and its mirror, symmetry and links cleared.
		selectedFloor.replaceSurface(surface, newSurface);
		
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		// Keeps the per-floor selection in step with the static selectedSurface.
		selectedSurfaceMap.put(floorName, selectedSurface);
	}
	
	
	/**
	 * All six points are copied without the distance check used for extrude surfaces.
	 */
	public void changeArcTriToTriSurface() {
		ArcTriSurface surface = (ArcTriSurface) selectedSurface;	
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a surface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);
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
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		
		fv0.x = oldFv0.x;
		fv0.y = oldFv0.y;
		fv0.z = oldFv0.z;
		fv1.x = oldFv1.x;
		fv1.y = oldFv1.y;
		fv1.z = oldFv1.z;
		fv2.x = oldFv2.x;
		fv2.y = oldFv2.y;
		fv2.z = oldFv2.z;
		
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		newSurface.updatePolar();
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * Only V0–V2 and FV0–FV2 are carried into the triangle. Nothing else the arc quad holds is
	 * transferred.
	 */
	public void changeArcQuadToTriSurface() {
		ArcQuadSurface surface = (ArcQuadSurface) selectedSurface;
		
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a surface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);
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
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		
		fv0.x = oldFv0.x;
		fv0.y = oldFv0.y;
		fv0.z = oldFv0.z;
		fv1.x = oldFv1.x;
		fv1.y = oldFv1.y;
		fv1.z = oldFv1.z;
		fv2.x = oldFv2.x;
		fv2.y = oldFv2.y;
		fv2.z = oldFv2.z;
		
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		newSurface.updatePolar();
		// delete surface from floorSurfacesMap
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}

	/**
	 * Works on the surface passed in rather than on selectedSurface, yet still makes the
	 * replacement the selection. No geometry is carried over.
	 */
	public void changeToCircleSurface(Surface surface) {
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a CircleSurface whose ID and selected color match surface's properties
		CircleSurface newSurface = new CircleSurface(surfaceID, surfaceName, surface.isActivated(), 
				floorName, color, isSeating);
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}
	
	/**
	 * Works on the surface passed in, not on selectedSurface. The replacement becomes the
	 * selection.
	 */
	public void changeToRevolveSurface(Surface surface) {
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a RevolveSurface whose ID and selected color match surface's properties
		RevolveSurface newSurface = new RevolveSurface(surfaceID, surfaceName, surface.isActivated(), 
				floorName, color, isSeating);
		// Any exception from building the micro surfaces is ignored, and the replacement still
		// goes ahead with whatever the new surface holds.
		try {
			newSurface.createMicroSurfaces(false, false, false);
		} catch (Exception ex) {}
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}
	
	/**
	 * Works on the surface passed in; geometry comes only from the new surface's own micro
	 * surfaces.
	 */
	public void changeToExtrudeSurface(Surface surface) {
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create an ExtrudeSurface whose ID and selected color match surface's properties
		ExtrudeSurface newSurface = new ExtrudeSurface(surfaceID, surfaceName, surface.isActivated(), 
				floorName, color, isSeating);
		// This call comes before any map is changed, so if it throws, the old surface stays
		// registered everywhere.
		newSurface.createMicroSurfaces();
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}
	
	/**
	 * Only V0–V2 and FV0–FV2 are carried into the triangle.
	 */
	public void changeQuadToTriSurface() {
		QuadSurface surface = (QuadSurface) selectedSurface;		
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a surface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);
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
		v0.x = oldV0.x;
		v0.y = oldV0.y;
		v0.z = oldV0.z;
		v1.x = oldV1.x;
		v1.y = oldV1.y;
		v1.z = oldV1.z;
		v2.x = oldV2.x;
		v2.y = oldV2.y;
		v2.z = oldV2.z;
		
		fv0.x = oldFv0.x;
		fv0.y = oldFv0.y;
		fv0.z = oldFv0.z;
		fv1.x = oldFv1.x;
		fv1.y = oldFv1.y;
		fv1.z = oldFv1.z;
		fv2.x = oldFv2.x;
		fv2.y = oldFv2.y;
		fv2.z = oldFv2.z;
		
		newSurface.setV0(v0);
		newSurface.setV1(v1);
		newSurface.setV2(v2);
		newSurface.setFV0(fv0);
		newSurface.setFV1(fv1);
		newSurface.setFV2(fv2);
		newSurface.updatePolar();
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}
	
	/**
	 * No geometry is copied, so the triangle starts with its constructor defaults.
	 */
	public void changeCircleToTriSurface() {
		
		CircleSurface surface = (CircleSurface) selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a TriSurface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, 
				color, isSeating);
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}
	
	/**
	 * No geometry is copied, so the triangle starts with its constructor defaults.
	 */
	public void changeRevolveToTriSurface() {
		
		RevolveSurface surface = (RevolveSurface) selectedSurface;
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a TriSurface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, 
				color, isSeating);
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}
	
	public void changeExtrudeToTriSurface() {
		
		ExtrudeSurface surface = (ExtrudeSurface) selectedSurface;	
		Integer surfaceID = surface.getID();
		String floorName = surface.getFloorName();
		Color3f color = surface.getColor();
		boolean isSeating = surface.isSeating();
		String surfaceName = surface.getName();
		// create a surface whose ID and selected color match surface's properties
		TriSurface newSurface = new TriSurface(surfaceID, surfaceName, surface.isActivated(), floorName, color, isSeating);
		// Unlike the extrude-to-arc conversion, there is no minimum-distance check here. Any first
		// micro surface supplies the triangle's vertices.
		if (surface.getSurfaceList().size() > 0) {
			MicroSurface ms = (MicroSurface) surface.getSurfaceList().get(0);
			Point3d oldV0 = ms.getV0();
			Point3d oldV1 = ms.getV1();
			Point3d oldV2 = ms.getV2();
			Point3d oldFv0 = ms.getFV0();
			Point3d oldFv1 = ms.getFV1();
			Point3d oldFv2 = ms.getFV2();
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d fv0 = new Point3d();
			Point3d fv1 = new Point3d();
			Point3d fv2 = new Point3d();
			v0.x = oldV0.x;
			v0.y = oldV0.y;
			v0.z = oldV0.z;
			v1.x = oldV1.x;
			v1.y = oldV1.y;
			v1.z = oldV1.z;
			v2.x = oldV2.x;
			v2.y = oldV2.y;
			v2.z = oldV2.z;
			
			fv0.x = oldFv0.x;
			fv0.y = oldFv0.y;
			fv0.z = oldFv0.z;
			fv1.x = oldFv1.x;
			fv1.y = oldFv1.y;
			fv1.z = oldFv1.z;
			fv2.x = oldFv2.x;
			fv2.y = oldFv2.y;
			fv2.z = oldFv2.z;
			
			newSurface.setV0(v0);
			newSurface.setV1(v1);
			newSurface.setV2(v2);
			newSurface.setFV0(fv0);
			newSurface.setFV1(fv1);
			newSurface.setFV2(fv2);
			newSurface.updatePolar();
		}
		// delete surface from floorSurfacesMap
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove(surfaceID);
		clearMirror(surface);
		clearSymmetry(surface);
		removeLinks(surface);
		Floor selectedFloor = floorMap.get(floorName);
		selectedFloor.replaceSurface(surface, newSurface);
		// notify the message handler that the surface has been removed
		MsgHandler.getHandler().removeSurface(surface, false);
		// replace it in floorSurfacesMap
		surfaceMap.put(newSurface.getID(), newSurface);
		// highlight the newly-added surface
		selectedSurface = newSurface;
		selectedSurfaceMap.put(floorName, selectedSurface);
	}
	
	/**
	 * Does nothing unless the floor passed in is the selected one. The surface's ID must then be
	 * in seatMap, or setSelected throws NullPointerException.
	 */
	public void refreshSeating(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox seating = seatMap.get(surface.getID());
			if (surface.isSeating()) {
				seating.setSelected(true);
			} else {
				seating.setSelected(false);
			}
			// Re-applies the look and feel to this one checkbox after its state changes.
			SwingUtilities.updateComponentTreeUI(seating);
		}
	}
	
	/**
	 * Same rule as refreshSeating: only for the selected floor, and the ID must be in centerXMap.
	 */
	public void refreshCenterX(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox centerX = centerXMap.get(surface.getID());
			centerX.setSelected(surface.isCenterX());
			SwingUtilities.updateComponentTreeUI(centerX);
		}
	}
	
	/**
	 * Same rule as refreshSeating: only for the selected floor, and the ID must be in centerYMap.
	 */
	public void refreshCenterY(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox centerY = centerYMap.get(surface.getID());
			centerY.setSelected(surface.isCenterY());
			SwingUtilities.updateComponentTreeUI(centerY);
		}
	}
	
	/**
	 * The X mirror box is the one in mirrorMap and follows hasMirror.
	 */
	public void refreshMirrorX(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox mirrorX = mirrorMap.get(surface.getID());
			mirrorX.setSelected(surface.hasMirror());
			SwingUtilities.updateComponentTreeUI(mirrorX);
		}
	}
	
	/**
	 * The Y mirror box is the one in symmetryMap and follows hasSymmetry.
	 */
	public void refreshMirrorY(Floor floor, Surface surface) {
		String selectedFloorName = getSelectedFloorName();
		if (selectedFloorName.equals(floor.getName())) {
			JCheckBox mirrorY = symmetryMap.get(surface.getID());
			mirrorY.setSelected(surface.hasSymmetry());
			SwingUtilities.updateComponentTreeUI(mirrorY);
		}
	}
}
