package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Floor;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.Surface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * Panel for designing room floors. It keeps, per floor name, the de-isolation state of that
 * floor's surfaces so undo can restore it.
 */
public class DesignRoomFloorPanel
	extends JPanel
	implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener
{

	// maps each floor name to the de-isolation values of its surfaces,
	// keyed by surface ID
	public static Map<String, Map<Integer, Boolean>> floorSurfaceDeIsolateMap =
		new HashMap<String, Map<Integer, Boolean>>();
		
	/**
	 * Builds a surface for the given floor from an object surface, reusing a given ID and name.
	 * Returns null if the floor already has a surface with that ID, or if the object surface is
	 * none of the four handled types.
	 */
	public Surface getToSurface(
		ObjSurface fromObjSurface, Floor toFloor,
		String strToSurfaceID, String toSurfaceName
	) {
		Surface toSurface = null;
		// A non-numeric ID string throws NumberFormatException here, before any duplicate check.
		Integer toSurfaceID = new Integer(strToSurfaceID);
		// do not allow the addition of the surface if there exists a surface 
		// of the same ID on this floor
		if (toFloor.getSurface(toSurfaceID) != null) { return null; }
		
		boolean toIsActivated = fromObjSurface.isActivated();
		String toFloorName = toFloor.getName();
		// A new Color3f is built so the surface never shares the floor's color instance;
		// recoloring one does not recolor the other.
		Color3f toSurfaceColor = new Color3f(
			toFloor.getColor().x, toFloor.getColor().y, 
			toFloor.getColor().z
		);
		boolean isSeating = toFloor.isInitSitting();

		// Surfaces on seating floors are raised by the seating height, all others by the standing
		// height.
		double zOffset = 0.0;
		if (isSeating) { zOffset = Audience.seatingHeight; } 
		else { zOffset = Audience.standingHeight; }
		
		if ( fromObjSurface instanceof QuadObjSurface ) {
			QuadObjSurface from = (QuadObjSurface) fromObjSurface;
			toSurface = new QuadSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			// The fv points keep the object's unraised vertices and are stored as the surface's
			// floor-level vertices.
			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d fv3 = Util.getCopyPoint(from.getV3());
			// The v points are copied from fv rather than aliased, so raising v by zOffset below
			// leaves fv at floor level. For example, z 0.0 stays 0.0 in fv and becomes zOffset in
			// v.
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			Point3d v3 = Util.getCopyPoint(fv3);
			
			// Polar points are copied unchanged; only the Cartesian v points get the height
			// offset.
			Polar p0 = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1 = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2 = PolarUtil.getCopyPoint( from.getP2() );
			Polar p3 = PolarUtil.getCopyPoint( from.getP3() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset;
			v2.z += zOffset; v3.z += zOffset;
			
			((QuadSurface) toSurface).setFV0(fv0);
			((QuadSurface) toSurface).setFV1(fv1);
			((QuadSurface) toSurface).setFV2(fv2);
			((QuadSurface) toSurface).setFV3(fv3);
			((QuadSurface) toSurface).setV0(v0);
			((QuadSurface) toSurface).setV1(v1);
			((QuadSurface) toSurface).setV2(v2);
			((QuadSurface) toSurface).setV3(v3);
			((QuadSurface) toSurface).setP0(p0);
			((QuadSurface) toSurface).setP1(p1);
			((QuadSurface) toSurface).setP2(p2);
			((QuadSurface) toSurface).setP3(p3);
		} else if ( fromObjSurface instanceof ArcQuadObjSurface ) {
			ArcQuadObjSurface from = (ArcQuadObjSurface) fromObjSurface;
			toSurface = new ArcQuadSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d fv3 = Util.getCopyPoint(from.getV3());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			Point3d v3 = Util.getCopyPoint(fv3);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			Polar p3   = PolarUtil.getCopyPoint( from.getP3() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset;
			v2.z += zOffset; v3.z += zOffset;
			
			((ArcQuadSurface) toSurface).setFV0(fv0);
			((ArcQuadSurface) toSurface).setFV1(fv1);
			((ArcQuadSurface) toSurface).setFV2(fv2);
			((ArcQuadSurface) toSurface).setFV3(fv3);
			((ArcQuadSurface) toSurface).setV0(v0);
			((ArcQuadSurface) toSurface).setV1(v1);
			((ArcQuadSurface) toSurface).setV2(v2);
			((ArcQuadSurface) toSurface).setV3(v3);
			((ArcQuadSurface) toSurface).setP0(p0);
			((ArcQuadSurface) toSurface).setP1(p1);
			((ArcQuadSurface) toSurface).setP2(p2);
			((ArcQuadSurface) toSurface).setP3(p3);
			
			// Both radii are read before either setter runs. If reading the second radius fails,
			// the first is not set either, and the surface keeps whatever radii its constructor
			// gave it.
			try {
				double arcHeight1 = from.getArcRadius1();
				double arcHeight2 = from.getArcRadius2();
				((ArcQuadSurface) toSurface).setArcRadius1( new Double(arcHeight1) );
				((ArcQuadSurface) toSurface).setArcRadius2( new Double(arcHeight2) );
			} catch (Exception exc) {
				// there could be no radius set, so catch the null pointer
			}
		} else if ( fromObjSurface instanceof TriObjSurface ) {
			TriObjSurface from = (TriObjSurface) fromObjSurface;
			toSurface = new TriSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset; v2.z += zOffset;
			
			((TriSurface) toSurface).setFV0(fv0);
			((TriSurface) toSurface).setFV1(fv1);
			((TriSurface) toSurface).setFV2(fv2);
			((TriSurface) toSurface).setV0(v0);
			((TriSurface) toSurface).setV1(v1);
			((TriSurface) toSurface).setV2(v2);
			((TriSurface) toSurface).setP0(p0);
			((TriSurface) toSurface).setP1(p1);
			((TriSurface) toSurface).setP2(p2);
		} else if ( fromObjSurface instanceof ArcTriObjSurface ) {
			ArcTriObjSurface from = (ArcTriObjSurface) fromObjSurface;
			toSurface = new ArcTriSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset; v2.z += zOffset;
			
			((ArcTriSurface) toSurface).setFV0(fv0);
			((ArcTriSurface) toSurface).setFV1(fv1);
			((ArcTriSurface) toSurface).setFV2(fv2);
			((ArcTriSurface) toSurface).setV0(v0);
			((ArcTriSurface) toSurface).setV1(v1);
			((ArcTriSurface) toSurface).setV2(v2);
			((ArcTriSurface) toSurface).setP0(p0);
			((ArcTriSurface) toSurface).setP1(p1);
			((ArcTriSurface) toSurface).setP2(p2);
			
			// If the radius cannot be read, the setter is skipped and the new surface keeps its
			// default radius.
			try {
				double arcHeight = from.getArcRadius();
				((ArcTriSurface) toSurface).setArcRadius( new Double(arcHeight) );
			} catch (Exception exc) {
				// there could be no radius set, so catch the null pointer
			}
		}
		// Still null here when the object surface matched none of the four types.
		return toSurface;
	}

	
	/**
	 * Builds a new surface on the given floor from an object surface.
	 */
	public Surface getToSurface(ObjSurface fromObjSurface, Floor toFloor) {
		Surface toSurface = null;

		// Taken from the floor before the surface is added, so the floor supplies the ID.
		Integer toSurfaceID = toFloor.getNextSurfaceID();
		String toSurfaceName = fromObjSurface.getName();
		boolean toIsActivated = fromObjSurface.isActivated();
		String toFloorName = toFloor.getName();
		Color3f toSurfaceColor = new Color3f(
			toFloor.getColor().x, toFloor.getColor().y, 
			toFloor.getColor().z
		);
		boolean isSeating = toFloor.isInitSitting();

		double zOffset = 0.0;
		if (isSeating) { zOffset = Audience.seatingHeight; } 
		else { zOffset = Audience.standingHeight; }
		
		if ( fromObjSurface instanceof QuadObjSurface ) {
			QuadObjSurface from = (QuadObjSurface) fromObjSurface;
			toSurface = new QuadSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d fv3 = Util.getCopyPoint(from.getV3());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			Point3d v3 = Util.getCopyPoint(fv3);
			
			Polar p0 = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1 = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2 = PolarUtil.getCopyPoint( from.getP2() );
			Polar p3 = PolarUtil.getCopyPoint( from.getP3() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset;
			v2.z += zOffset; v3.z += zOffset;
			
			((QuadSurface) toSurface).setFV0(fv0);
			((QuadSurface) toSurface).setFV1(fv1);
			((QuadSurface) toSurface).setFV2(fv2);
			((QuadSurface) toSurface).setFV3(fv3);
			((QuadSurface) toSurface).setV0(v0);
			((QuadSurface) toSurface).setV1(v1);
			((QuadSurface) toSurface).setV2(v2);
			((QuadSurface) toSurface).setV3(v3);
			((QuadSurface) toSurface).setP0(p0);
			((QuadSurface) toSurface).setP1(p1);
			((QuadSurface) toSurface).setP2(p2);
			((QuadSurface) toSurface).setP3(p3);
		} else if ( fromObjSurface instanceof ArcQuadObjSurface ) {
			ArcQuadObjSurface from = (ArcQuadObjSurface) fromObjSurface;
			toSurface = new ArcQuadSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d fv3 = Util.getCopyPoint(from.getV3());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			Point3d v3 = Util.getCopyPoint(fv3);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			Polar p3   = PolarUtil.getCopyPoint( from.getP3() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset;
			v2.z += zOffset; v3.z += zOffset;
			
			((ArcQuadSurface) toSurface).setFV0(fv0);
			((ArcQuadSurface) toSurface).setFV1(fv1);
			((ArcQuadSurface) toSurface).setFV2(fv2);
			((ArcQuadSurface) toSurface).setFV3(fv3);
			((ArcQuadSurface) toSurface).setV0(v0);
			((ArcQuadSurface) toSurface).setV1(v1);
			((ArcQuadSurface) toSurface).setV2(v2);
			((ArcQuadSurface) toSurface).setV3(v3);
			((ArcQuadSurface) toSurface).setP0(p0);
			((ArcQuadSurface) toSurface).setP1(p1);
			((ArcQuadSurface) toSurface).setP2(p2);
			((ArcQuadSurface) toSurface).setP3(p3);
			
			try {
				double arcHeight1 = from.getArcRadius1();
				double arcHeight2 = from.getArcRadius2();
				((ArcQuadSurface) toSurface).setArcRadius1( new Double(arcHeight1) );
				((ArcQuadSurface) toSurface).setArcRadius2( new Double(arcHeight2) );
			} catch (Exception exc) {
				// there could be no radius set, so catch the null pointer
			}
		} else if ( fromObjSurface instanceof TriObjSurface ) {
			TriObjSurface from = (TriObjSurface) fromObjSurface;
			toSurface = new TriSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset; v2.z += zOffset;
			
			((TriSurface) toSurface).setFV0(fv0);
			((TriSurface) toSurface).setFV1(fv1);
			((TriSurface) toSurface).setFV2(fv2);
			((TriSurface) toSurface).setV0(v0);
			((TriSurface) toSurface).setV1(v1);
			((TriSurface) toSurface).setV2(v2);
			((TriSurface) toSurface).setP0(p0);
			((TriSurface) toSurface).setP1(p1);
			((TriSurface) toSurface).setP2(p2);
		} else if ( fromObjSurface instanceof ArcTriObjSurface ) {
			ArcTriObjSurface from = (ArcTriObjSurface) fromObjSurface;
			toSurface = new ArcTriSurface(
				toSurfaceID, toSurfaceName, toIsActivated, toFloorName,
				toSurfaceColor, isSeating
			);

			Point3d fv0 = Util.getCopyPoint(from.getV0());
			Point3d fv1 = Util.getCopyPoint(from.getV1());
			Point3d fv2 = Util.getCopyPoint(from.getV2());
			Point3d v0 = Util.getCopyPoint(fv0);
			Point3d v1 = Util.getCopyPoint(fv1);
			Point3d v2 = Util.getCopyPoint(fv2);
			
			Polar p0   = PolarUtil.getCopyPoint( from.getP0() );
			Polar p1   = PolarUtil.getCopyPoint( from.getP1() );
			Polar p2   = PolarUtil.getCopyPoint( from.getP2() );
			
			// raise the surface by the seating or standing height
			v0.z += zOffset; v1.z += zOffset; v2.z += zOffset;
			
			((ArcTriSurface) toSurface).setFV0(fv0);
			((ArcTriSurface) toSurface).setFV1(fv1);
			((ArcTriSurface) toSurface).setFV2(fv2);
			((ArcTriSurface) toSurface).setV0(v0);
			((ArcTriSurface) toSurface).setV1(v1);
			((ArcTriSurface) toSurface).setV2(v2);
			((ArcTriSurface) toSurface).setP0(p0);
			((ArcTriSurface) toSurface).setP1(p1);
			((ArcTriSurface) toSurface).setP2(p2);
			
			try {
				double arcHeight = from.getArcRadius();
				((ArcTriSurface) toSurface).setArcRadius( new Double(arcHeight) );
			} catch (Exception exc) {
				// there could be no radius set, so catch the null pointer
			}
		}
		
		// If the floor rejects the copied name, the floor's next sequence number is used as the
		// name instead; a sequence number of 7 gives the name "7".
		if (!toFloor.isValidName( toSurface.getName() )) {
			String newSurfaceName = ""+toFloor.getNextSeqNum();
			toSurface.setName(newSurfaceName);
		}
		
		return toSurface;
	}
	
	
	// this method will paste the re-done deleted surfaces
	public void pasteSurfacesIntoFloorRedo(
		Surface fromSurface, Floor toFloor, String toSurfaceID, String toSurfaceName
	) {
		// clear the saved list of deleted surfaces
		DesignRoomFloorUtil.clearSavedSurfaceList();
		
		// get the deep copied surface
		Surface toSurface = DesignRoomFloorUtil.getCopySurface(fromSurface);

		// Throws NumberFormatException for a non-numeric ID. A surface whose ID is already on the
		// floor is silently not pasted, and the design is then not marked modified.
		Integer surfaceID = new Integer(toSurfaceID);
		// do not allow the addition of the surface if there exists a surface 
		// of the same ID on this floor
		if (toFloor.getSurface(surfaceID) == null) {
			// The copy takes the given ID, name, floor name and floor color, so it belongs to the
			// target floor rather than the surface it was copied from.
			toSurface.setID(surfaceID);
			toSurface.setName(toSurfaceName);
			toSurface.setFloorName( toFloor.getName() );
			Color3f toSurfaceColor = new Color3f(
				toFloor.getColor().x, toFloor.getColor().y, 
				toFloor.getColor().z
			);
			toSurface.setColor(toSurfaceColor);
			
			addSurface(toFloor, toSurface, false);
			// Set only when a surface was actually added.
			Main.designModified = true;
		}
	}
		
	
	/**
	 * Undo counterpart of the redo paste: also restores the surface's de-isolation value when one
	 * is given. The saved deleted-surface list is cleared first, as in the redo paste.
	 */
	public void pasteSurfacesIntoFloorUndo(
		Surface fromSurface, Floor toFloor, String toSurfaceID, 
		String toSurfaceName, Boolean deIsolateVal
	) {
		// clear the saved list of deleted surfaces
		DesignRoomFloorUtil.clearSavedSurfaceList();
		
		// get the deep copied surface
		Surface toSurface = DesignRoomFloorUtil.getCopySurface(fromSurface);

		// Throws NumberFormatException for a non-numeric ID. A duplicate ID on the floor skips the
		// whole paste, including the de-isolation restore.
		Integer surfaceID = new Integer(toSurfaceID);
		// do not allow the addition of the surface if there exists a surface 
		// of the same ID on this floor
		if (toFloor.getSurface(surfaceID) == null) {
			toSurface.setID(surfaceID);
			toSurface.setName(toSurfaceName);
			toSurface.setFloorName( toFloor.getName() );
			Color3f toSurfaceColor = new Color3f(
				toFloor.getColor().x, toFloor.getColor().y, 
				toFloor.getColor().z
			);
			toSurface.setColor(toSurfaceColor);

			// get the de-isolation map for this surface's floor
			// and put this surface's de-isolation value, if one is given
			Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get( 
				toSurface.getFloorName() 
			);
			// Nothing is recorded when the floor has no map entry or no value is given. The floor
			// name was just set from toFloor, so this looks up the target floor's map.
			if ((deIsolateMap != null) && (deIsolateVal != null)) {
				// Recorded before addSurface, so the value is already in the map when the surface
				// is added.
				deIsolateMap.put( new Integer(toSurface.getID().intValue()), deIsolateVal );
			}
			// now add the surface
			addSurface(toFloor, toSurface, false);
			// Set only when a surface was actually added.
			Main.designModified = true;
		}
	}	
	
	
	/**
	 * Pastes an object surface onto a floor during undo, restoring its de-isolation value. Unlike
	 * the floor-surface variants, this method neither clears the saved deleted-surface list nor
	 * sets Main.designModified.
	 */
	public void pasteSurfacesIntoObjUndo(
		ObjSurface fromSurface, Floor toFloor, 
		String toSurfaceID, String toSurfaceName, Boolean deIsolateVal
	) {
		// get the actual surface we will paste
		Surface toSurface = getToSurface(
			fromSurface, toFloor, toSurfaceID, toSurfaceName
		);
			
		// A null result means the ID already exists on the floor or the object surface type is not
		// handled. In either case nothing is recorded or added.
		if (toSurface != null) {
			// get the de-isolation map for this surface's floor
			// and put this surface's de-isolation value, if one is given
			Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get( 
				toSurface.getFloorName() 
			);
			if ((deIsolateMap != null) && (deIsolateVal != null)) {
				deIsolateMap.put( new Integer(toSurface.getID().intValue()), deIsolateVal );
			}
			
			// The de-isolation value, if any, is already in the map before the surface is added.
			addSurface(toFloor, toSurface, false);
		}
	}
	
}
