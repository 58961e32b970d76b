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
 * Routines that replace the selected surface with a surface of another shape,
 * copying its points and attributes over and updating the floor and the maps
 * that track surfaces.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class DesignRoomFloorPanel extends JPanel 
	implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener {

	// These maps are static, so every panel shares one set of floors, surfaces and selections
	// keyed by floor name.
	public static Map<String, Floor> floorMap = new HashMap<String, Floor>();
	public static Map<String, Map<Integer,Surface>> floorSurfacesMap = 
			new HashMap<String, Map<Integer,Surface>>();
	public static Map<String, Surface> selectedSurfaceMap = new HashMap<String,Surface>();
	public static Surface selectedSurface = null;

	// Replaces the selected triangle with an arc triangle that keeps its id, name, activation,
	// floor, color and seating.
	public void changeTriToArcTriSurface () {

		// selectedSurface must be a TriSurface here. A null or other type fails the cast or the
		// first getter before any map or floor is touched.
		TriSurface s = (TriSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();
		Point3d p1 = s.getV0();
		Point3d p2 = s.getV1();
		Point3d p3 = s.getV2();
		Point3d pp1 = s.getFV0();
		Point3d pp2 = s.getFV1();
		Point3d pp3 = s.getFV2();
		
		Point3d np1, np2, np3, npp1, npp2, npp3;
		
		// Fresh Point3d objects give the arc surface its own instances rather than the ones
		// returned by the old surface's getters.
		np1 = new Point3d();
		np2 = new Point3d();
		np3 = new Point3d();

		npp1 = new Point3d();
		npp2 = new Point3d();
		npp3 = new Point3d();

		np1.x = p1.x;
		np1.y = p1.y;
		np1.z = p1.z;

		np2.x = p2.x;
		np2.y = p2.y;
		np2.z = p2.z;

		np3.x = p3.x;
		np3.y = p3.y;
		np3.z = p3.z;

		npp1.x = pp1.x;
		npp1.y = pp1.y;
		npp1.z = pp1.z;

		npp2.x = pp2.x;
		npp2.y = pp2.y;
		npp2.z = pp2.z;

		npp3.x = pp3.x;
		npp3.y = pp3.y;
		npp3.z = pp3.z;

		// The replacement reuses the old id, so the put at the end stores it under the same key
		// that is removed below.
		ArcTriSurface as = new ArcTriSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		// check for constraints of ArcTriSurface dimensions

		if ((npp2.distance(npp3) >= 0.2)) {
			// Points are copied only when FV1 and FV2 lie at least 0.2 apart. For example, FV1
			// (0,0,0) and FV2 (0.1,0,0) are 0.1 apart, so the arc surface keeps the points its
			// constructor gave it. The V points are never tested.
			as.setV0(np1);
			as.setV1(np2);
			as.setV2(np3);
			as.setFV0(npp1);
			as.setFV1(npp2);
			as.setFV2(npp3);
			// Keep updatePolar after the setters so it runs once every point has been set.
			as.updatePolar();
		}
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		// A floor with no surface map yet gets an empty one, so remove and put below always have a
		// map to work on.
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		// These run on the old surface while it is still on the floor, before replaceSurface swaps
		// it out.
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		// floorMap must hold an entry for this floor name, or replaceSurface throws after the old
		// surface has already left surfaceMap.
		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		// selectedSurface and this floor's entry in selectedSurfaceMap both move to the
		// replacement, so the old surface is no longer selected anywhere.
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}
	
	// Replaces the selected quad with an arc quad that keeps its id, name, attributes and, if wide
	// enough, its eight points.
	public void changeQuadToArcQuadSurface () {

		QuadSurface s = (QuadSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();
		Point3d p1 = s.getV0();
		Point3d p2 = s.getV1();
		Point3d p3 = s.getV2();
		Point3d p4 = s.getV3();
		Point3d pp1 = s.getFV0();
		Point3d pp2 = s.getFV1();
		Point3d pp3 = s.getFV2();
		Point3d pp4 = s.getFV3();
		
		Point3d np1, np2, np3, np4, npp1, npp2, npp3, npp4;
		
		np1 = new Point3d();
		np2 = new Point3d();
		np3 = new Point3d();
		np4 = new Point3d();

		npp1 = new Point3d();
		npp2 = new Point3d();
		npp3 = new Point3d();
		npp4 = new Point3d();

		np1.x = p1.x;
		np1.y = p1.y;
		np1.z = p1.z;

		np2.x = p2.x;
		np2.y = p2.y;
		np2.z = p2.z;

		np3.x = p3.x;
		np3.y = p3.y;
		np3.z = p3.z;

		np4.x = p4.x;
		np4.y = p4.y;
		np4.z = p4.z;

		npp1.x = pp1.x;
		npp1.y = pp1.y;
		npp1.z = pp1.z;

		npp2.x = pp2.x;
		npp2.y = pp2.y;
		npp2.z = pp2.z;

		npp3.x = pp3.x;
		npp3.y = pp3.y;
		npp3.z = pp3.z;

		npp4.x = pp4.x;
		npp4.y = pp4.y;
		npp4.z = pp4.z;

		ArcQuadSurface as = new ArcQuadSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		// Both FV0 to FV3 and FV1 to FV2 must be at least 0.2 apart, or no point is copied and the
		// arc quad keeps its constructor's points.
		if ((npp1.distance(npp4) >= 0.2) && (npp2.distance(npp3) >= 0.2)) {
			as.setV0(np1);
			as.setV1(np2);
			as.setV2(np3);
			as.setV3(np4);
			as.setFV0(npp1);
			as.setFV1(npp2);
			as.setFV2(npp3);
			as.setFV3(npp4);
			as.updatePolar();
		}
		
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Create an arc quad surface from a circle
	public void changeCircleToArcQuadSurface () {

		CircleSurface s = (CircleSurface)selectedSurface;

		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();

		// A circle has no corner points to copy, so the arc quad keeps its constructor's points
		// and only the id, name, activation, floor, color and seating carry over.
		ArcQuadSurface as = new ArcQuadSurface(id, surfName, s.isActivated(),
				floorName, color, seating);
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap<Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Create an arc quad surface from a revolve surface
	public void changeRevolveToArcQuadSurface () {

		RevolveSurface s = (RevolveSurface)selectedSurface;

		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();

		// A revolve surface has no corner points to copy, so the arc quad keeps its constructor's
		// points.
		ArcQuadSurface as = new ArcQuadSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface>();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );

		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Create an arc quad surface from an extrude surface
	public void changeExtrudeToArcQuadSurface () {

		// selectedSurface must be an ExtrudeSurface, and the entries in its surface list must be
		// MicroSurface.
		ExtrudeSurface s = (ExtrudeSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();

		MicroSurface m;
		Point3d p1;
		Point3d p2;
		Point3d p3;
		Point3d p4;
		Point3d pp1;
		Point3d pp2;
		Point3d pp3;
		Point3d pp4;
		Point3d np1, np2, np3, np4, npp1, npp2, npp3, npp4;

		ArcQuadSurface as = new ArcQuadSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		// Only the first micro surface supplies the points. With an empty surface list, the arc
		// quad keeps its constructor's points and the floor still swaps in the replacement.
		if (s.getSurfaceList().size() > 0) {
			m = (MicroSurface) s.getSurfaceList().get(0);
			p1 = m.getV0();
			p2 = m.getV1();
			p3 = m.getV2();
			p4 = m.getV3();
			pp1 = m.getFV0();
			pp2 = m.getFV1();
			pp3 = m.getFV2();
			pp4 = m.getFV3();

			np1 = new Point3d();
			np2 = new Point3d();
			np3 = new Point3d();
			np4 = new Point3d();

			npp1 = new Point3d();
			npp2 = new Point3d();
			npp3 = new Point3d();
			npp4 = new Point3d();

			np1.x = p1.x;
			np1.y = p1.y;
			np1.z = p1.z;

			np2.x = p2.x;
			np2.y = p2.y;
			np2.z = p2.z;

			np3.x = p3.x;
			np3.y = p3.y;
			np3.z = p3.z;

			np4.x = p4.x;
			np4.y = p4.y;
			np4.z = p4.z;

			npp1.x = pp1.x;
			npp1.y = pp1.y;
			npp1.z = pp1.z;

			npp2.x = pp2.x;
			npp2.y = pp2.y;
			npp2.z = pp2.z;

			npp3.x = pp3.x;
			npp3.y = pp3.y;
			npp3.z = pp3.z;

			npp4.x = pp4.x;
			npp4.y = pp4.y;
			npp4.z = pp4.z;

			if ((npp1.distance(npp4) >= 0.2) && (npp2.distance(npp3) >= 0.2)) {
				as.setV0(np1);
				as.setV1(np2);
				as.setV2(np3);
				as.setV3(np4);
				as.setFV0(npp1);
				as.setFV1(npp2);
				as.setFV2(npp3);
				as.setFV3(npp4);
				as.updatePolar();
			}
		}
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Modifies the surface from arc quad to arc tri
	public void changeArcQuadToArcTriSurface () {

		// Replaces the selected arc quad with an arc triangle built from its first three corners
		// and its first arc radius.
		ArcQuadSurface s = (ArcQuadSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();
		// Only the first three corners carry over to the triangle. V3 and FV3 are dropped.
		Point3d p1 = s.getV0();
		Point3d p2 = s.getV1();
		Point3d p3 = s.getV2();
		Point3d pp1 = s.getFV0();
		Point3d pp2 = s.getFV1();
		Point3d pp3 = s.getFV2();
		
		Point3d np1, np2, np3, npp1, npp2, npp3;
		
		np1 = new Point3d();
		np2 = new Point3d();
		np3 = new Point3d();

		npp1 = new Point3d();
		npp2 = new Point3d();
		npp3 = new Point3d();

		np1.x = p1.x;
		np1.y = p1.y;
		np1.z = p1.z;

		np2.x = p2.x;
		np2.y = p2.y;
		np2.z = p2.z;

		np3.x = p3.x;
		np3.y = p3.y;
		np3.z = p3.z;

		npp1.x = pp1.x;
		npp1.y = pp1.y;
		npp1.z = pp1.z;

		npp2.x = pp2.x;
		npp2.y = pp2.y;
		npp2.z = pp2.z;

		npp3.x = pp3.x;
		npp3.y = pp3.y;
		npp3.z = pp3.z;

		ArcTriSurface as = new ArcTriSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		// Only copy the points over
		// if the surface is within
		// the desired constraints

		if ((npp2.distance(npp3) >= 0.2)) {
			as.setV0(np1);
			as.setV1(np2);
			as.setV2(np3);
			as.setFV0(npp1);
			as.setFV1(npp2);
			as.setFV2(npp3);
			as.updatePolar();
		}
		// The first arc radius is copied even when the distance check above skipped the points.
		double gr1 = s.getArcRadius1();
		as.setArcRadius(new Double(gr1));
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	// Replaces the selected quad with an arc triangle built from its first three corners.
	public void changeQuadToArcTriSurface () {

		QuadSurface s = (QuadSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();
		// Only the first three corners carry over to the triangle. V3 and FV3 are dropped.
		Point3d p1 = s.getV0();
		Point3d p2 = s.getV1();
		Point3d p3 = s.getV2();
		Point3d pp1 = s.getFV0();
		Point3d pp2 = s.getFV1();
		Point3d pp3 = s.getFV2();
		
		Point3d np1, np2, np3, npp1, npp2, npp3;
		
		np1 = new Point3d();
		np2 = new Point3d();
		np3 = new Point3d();

		npp1 = new Point3d();
		npp2 = new Point3d();
		npp3 = new Point3d();

		np1.x = p1.x;
		np1.y = p1.y;
		np1.z = p1.z;

		np2.x = p2.x;
		np2.y = p2.y;
		np2.z = p2.z;

		np3.x = p3.x;
		np3.y = p3.y;
		np3.z = p3.z;

		npp1.x = pp1.x;
		npp1.y = pp1.y;
		npp1.z = pp1.z;

		npp2.x = pp2.x;
		npp2.y = pp2.y;
		npp2.z = pp2.z;

		npp3.x = pp3.x;
		npp3.y = pp3.y;
		npp3.z = pp3.z;

		ArcTriSurface as = new ArcTriSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		// Only copy the points over
		// if the surface is within
		// the desired constraints

		if ((npp2.distance(npp3) >= 0.2)) {
			as.setV0(np1);
			as.setV1(np2);
			as.setV2(np3);
			as.setFV0(npp1);
			as.setFV1(npp2);
			as.setFV2(npp3);
			as.updatePolar();
		}

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	public void changeCircleToArcTriSurface () {

		CircleSurface s = (CircleSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();

		// A circle has no corner points to copy, so the arc triangle keeps its constructor's
		// points.
		ArcTriSurface as = new ArcTriSurface(id, surfName, s.isActivated(),
				floorName, color, seating);
		
		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

	public void changeRevolveToArcTriSurface () {

		RevolveSurface s = (RevolveSurface)selectedSurface;
		Integer id = s.getID();
		String floorName = s.getFloorName();
		Color3f color = s.getColor();
		boolean seating = s.isSeating();
		String surfName = s.getName();

		// A revolve surface has no corner points to copy, so the arc triangle keeps its
		// constructor's points.
		ArcTriSurface as = new ArcTriSurface(id, surfName, s.isActivated(),
				floorName, color, seating);

		Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
		if ( surfaceMap == null ) {
			surfaceMap = new HashMap< Integer, Surface >();
			floorSurfacesMap.put(floorName, surfaceMap);
		}
		surfaceMap.remove( id );
		
		clearMirror(s);
		clearSymmetry(s);		
		removeLinks(s);

		Floor selectedFloor = floorMap.get( floorName );
		selectedFloor.replaceSurface(s, as);

		MsgHandler.getHandler().removeSurface( s, false );
		
		surfaceMap.put(as.getID(), as);
		selectedSurface = as;
		selectedSurfaceMap.put( floorName, selectedSurface );

	}

}
