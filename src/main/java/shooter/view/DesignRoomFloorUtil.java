/*
 * Builds a copy of a Floor and its surfaces, keeping the mirror and symmetry pairings between the
 * copied surfaces. getCopyFloor copies the floor's own fields and resets the static bookkeeping
 * through clearSavedSurfaceList. It then walks the source surface list and hands each surface not
 * yet copied to getCopySurface, adding the returned copy and its linked mirror and symmetry copies
 * to the new floor. getCopySurface picks a branch by the concrete surface type, copies that type's
 * geometry and link map, and recurses into the source's mirror and symmetry partners, so a whole
 * group is copied in one call. Both static collections are shared by every call in a pass:
 * savedSurfaces stops the recursion from revisiting a surface, and copiedSurfaces lets a finished
 * copy be paired with a partner whose copy finished earlier.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Link;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * All state here is static and shared by every caller; a copy pass begins with
 * clearSavedSurfaceList.
 */
public class DesignRoomFloorUtil {
	/**
	 * IDs of every surface whose copy has been started in the current pass, stored as the decimal
	 * string of the int value. getCopySurface adds an ID before it copies anything, so the list
	 * also covers copies still in progress further up the recursion. The list is null until
	 * clearSavedSurfaceList first runs.
	 */
	public static List<String> savedSurfaces;
	
	/**
	 * Maps the ID of each source surface whose copy is complete in the current pass to that copy.
	 */
	private static Map<String, Surface> copiedSurfaces;
	
	/**
	 * Starts a new copy pass by replacing both collections with empty ones. getCopySurface needs
	 * this to have run at least once, because it reads both collections without a null check. A
	 * stale pass would make surfaces with reused IDs look as if they were already copied.
	 */
	public static void clearSavedSurfaceList(){
		savedSurfaces = new ArrayList<String>();
		copiedSurfaces = new HashMap<String, Surface>();
	}
	
	/**
	 * Returns a new Floor with the origin's name, flags, colour and reference axis name, plus a
	 * copy of each of its surfaces. Surfaces that were already copied earlier in the loop as a
	 * partner of another surface are skipped, so each source surface is copied at most once per
	 * call. Partner copies reach the floor through the mirror and symmetry links of the copy that
	 * triggered them.
	 */
	public static Floor getCopyFloor(Floor origin){
		Floor floor = new Floor();
		//fetch info
		floor.setName(origin.getName());
		floor.setInitActivate(origin.isInitActivate());
		// A new Color3f is built from the three components, so the copy does not share the
		// origin's colour object.
		floor.setColor(new Color3f(origin.getColor().x,origin.getColor().y,origin.getColor().z));				
		floor.setInitSitting(origin.isInitSitting());
		floor.setRefAxisName(origin.getRefAxisName());
		
		// Must come before the loop, because it clears the IDs of any earlier pass; without it,
		// this floor's surfaces would be skipped.
		clearSavedSurfaceList();
		List<Surface> surfaceList = origin.getSurfaceList();
		for (int i=0; i<surfaceList.size(); i++){		
			Surface surface = surfaceList.get(i);
			// The ID is compared in the same decimal string form that getCopySurface stores. A
			// match means this surface was already copied as the mirror or symmetry of an earlier
			// one.
			if (!savedSurfaces.contains(""+surface.getID().intValue())){
				//copy the surface
				Surface copySurface = DesignRoomFloorUtil.getCopySurface(surface);
				floor.addSurface(copySurface);
				
				//copy the mirror/symmetric surface if any
				if (copySurface.hasMirror()){
					// Adds the copied mirror and, one link further, the mirror's symmetry, which
					// reaches the fourth surface of a group that is mirrored both ways.
					Surface mirror = copySurface.getMirror();
					floor.addSurface(mirror);
					if (mirror.hasSymmetry()){
						Surface symmetry = mirror.getSymmetry();
						floor.addSurface(symmetry);
					}
				}				
				if (copySurface.hasSymmetry()){
					Surface symmetry = copySurface.getSymmetry();
					floor.addSurface(symmetry);
					// Skips a surface that is already on the floor. Example: A has mirror B and
					// symmetry C, and B and C share the partner D. The mirror branch adds B, then
					// D as B's symmetry. Here C is added, and D, reached as C's mirror, is found
					// in the list and not added again.
					if (symmetry.hasMirror() && !floor.getSurfaceList().contains(symmetry.getMirror())){						
						Surface mirror = symmetry.getMirror();
						floor.addSurface(mirror);
					}
				}				
			}			
		}
		return floor;
	}

	/**
	 * Builds a new MicroSurface whose eight point fields are filled through Util.getCopyPoint. The
	 * four v points and the four fv points each come from the matching source getter, one to one.
	 */
	private static MicroSurface getCopyMicroSurface(MicroSurface surface) {
		MicroSurface microSf = new MicroSurface();		
		microSf.v0 = Util.getCopyPoint(surface.getV0());
		microSf.v1 = Util.getCopyPoint(surface.getV1());
		microSf.v2 = Util.getCopyPoint(surface.getV2());
		microSf.v3 = Util.getCopyPoint(surface.getV3());
		microSf.fv0 = Util.getCopyPoint(surface.getFV0());
		microSf.fv1 = Util.getCopyPoint(surface.getFV1());
		microSf.fv2 = Util.getCopyPoint(surface.getFV2());
		microSf.fv3 = Util.getCopyPoint(surface.getFV3());				
		return microSf;
	}

	/**
	 * Builds a new RevolveMicroSurface that holds a copy of each micro surface of the source, in
	 * the same order. An empty source list leaves the new instance with whatever list its
	 * constructor creates.
	 */
	private static RevolveMicroSurface getCopyRevMicroSurface(RevolveMicroSurface surface) {
		RevolveMicroSurface revMicroSf = new RevolveMicroSurface();
		List<MicroSurface> msList = surface.getSurfaceList();
		for (int i=0; i<msList.size(); i++){
			MicroSurface ms = msList.get(i);
			// The copies are appended to the list returned by getSurfaceList, so they reach the
			// new instance only if that getter hands back the instance's own list.
			revMicroSf.getSurfaceList().add(getCopyMicroSurface(ms));
		}
		return revMicroSf;
	}
	
	/**
	 * Returns a copy of sf, together with copies of those mirror and symmetry partners not yet
	 * copied in this pass, linked back to it both ways. clearSavedSurfaceList must have run first.
	 * The type branches are tested in order and the first instanceof match wins. If sf matches
	 * none of them the result is null, and that null is also recorded in copiedSurfaces under sf's
	 * ID.
	 */
	public static Surface getCopySurface(Surface sf) {
		// Registered before any recursion. When a partner's copy looks back at sf through its own
		// mirror or symmetry link, it then sees sf as saved and does not recurse into it;
		// otherwise two partners would keep copying each other without end.
		savedSurfaces.add(""+sf.getID().intValue());
		Surface copySurface = null;
		String strSurfaceID = ""+sf.getID();
		// Builds a separate Integer with the same value as the source ID by going through its
		// string form; for example, ID 12 becomes "12" and then a new Integer 12.
		Integer surfaceID = new Integer(strSurfaceID);
		String surfaceName = sf.getName();
		boolean activate = sf.isActivated();
		String floorName = sf.getFloorName();
		// The colour components are read into a new Color3f, so the copy's colour can change
		// without touching the source.
		Color3f surfaceColor = new Color3f(sf.getColor().x, sf.getColor().y, sf.getColor().z);
		boolean isSeating = sf.isSeating();
		// The mirror, symmetry and centre flags are read once here and written to the copy in
		// every branch; the X-named locals hold the mirror values and the Y-named locals hold the
		// symmetry values.
		boolean hasMirrorX = sf.hasMirror();
		boolean hasMirrorY = sf.hasSymmetry();
		boolean isCenterX = sf.isCenterX();
		boolean isCenterY = sf.isCenterY();
		boolean isMirrorX = sf.isMirror();
		boolean isMirrorY = sf.isSymmetry();
		
		//get copy of other properties of surface, note all properties may not have values
		if (sf instanceof CircleSurface){
			// Circle: the radius, sector count, centre and axis are set, then the control, polar
			// and point lists are refilled one element at a time through Util.getCopyPoint and
			// PolarUtil.getCopyPoint.
			CircleSurface surface = (CircleSurface)sf;
			double radius = surface.getRadius();
			int numSectors = surface.getNumSectors();
			Point3d center = surface.getCenter();
			Vector3d axis = surface.getAxis();
			List<Point3d> controlPoints = surface.getControlPoints();
			List<Polar> polarPoints = surface.getPolarPoints();
			
			
			copySurface = new CircleSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
			//Radius
			((CircleSurface)copySurface).setRadius(radius);
			//Sector
			((CircleSurface)copySurface).setNumSectors(numSectors);
			//Center Point
			((CircleSurface)copySurface).setCenter(Util.getCopyPoint(center));
			//axis
			((CircleSurface)copySurface).setAxis(Util.getCopyVector(axis));
			//control points
			((CircleSurface)copySurface).getControlPoints().clear();
			((CircleSurface)copySurface).getPolarPoints().clear();
			// The copy's lists were cleared just above, so they hold exactly the source entries in
			// source order, whatever the constructor put there.
			for (int i=0; i<controlPoints.size(); i++){
				Point3d pointToAdd = controlPoints.get(i); 
				((CircleSurface)copySurface).getControlPoints().add(Util.getCopyPoint(pointToAdd));
			}
			for (int i=0; i<polarPoints.size(); i++){
				Polar pointToAdd = polarPoints.get(i); 
				((CircleSurface)copySurface).getPolarPoints().add(PolarUtil.getCopyPoint(pointToAdd));
			}
			//Point List
			List<Point3d> pointList = surface.getPointList();
			((CircleSurface)copySurface).getPointList().clear();
			for (int i=0; i<pointList.size(); i++){
				Point3d pointToAdd = pointList.get(i); 
				((CircleSurface)copySurface).getPointList().add(Util.getCopyPoint(pointToAdd));
			}						
			//Mirror
			copySurface.setHasMirror(hasMirrorX);
			copySurface.setHasSymmetry(hasMirrorY);
			copySurface.setCenterX(isCenterX);
			copySurface.setCenterY(isCenterY);
			copySurface.setIsMirror(isMirrorX);
			copySurface.setIsSymmetry(isMirrorY);
			
			
			// Copies the mirror partner unless its ID is already in savedSurfaces, which means it
			// is finished or still being copied higher up the recursion. The recursive call also
			// copies the partner's own remaining partners before it returns.
			if (surface.hasMirror()){
				Surface mirror = surface.getMirror();
				if (!savedSurfaces.contains(""+mirror.getID().intValue())){
					Surface copyM = getCopySurface(mirror);
					// Both sides are set here because the recursive call skipped sf as saved and
					// so could not link back to it itself.
					copyM.setMirror(copySurface);
					copySurface.setMirror(copyM);
				}
			}
			// When the symmetry is skipped because it is still in progress up the stack, this copy
			// is left without a symmetry link for now. The pairing is made at the end of whichever
			// of the two copies finishes last.
			if (surface.hasSymmetry()){
				Surface symmetry = surface.getSymmetry();
				if (!savedSurfaces.contains(""+symmetry.getID().intValue())){
					Surface copyS = getCopySurface(symmetry);
					copyS.setSymmetry(copySurface);
					copySurface.setSymmetry(copyS);
				}
			}
		}else if (sf instanceof RevolveSurface){
			// Revolve: copies the chord lengths, lock flag, direction, angle, sector count,
			// rotation point, chord end points and axis. It then passes the six source point lists
			// to the copy's setters and copies each revolve micro surface.
			RevolveSurface surface = (RevolveSurface)sf;
			boolean isBezierCurveUsed = surface.isBezierCurveUsed();
			
			List<Point3d> controlPoints = surface.getControlPoints();
			List<Polar> polarPoints = surface.getPolarPoints();
			List<Point3d> curvePts = surface.getCurvePoints();
			List<Point3d> curveCtrlPoints = surface.getCurveCtrlPoints();
			List<Point3d> leftPoints = surface.getLeftPoints();
			List<Point3d> rightPoints = surface.getRightPoints();
			
			int revolveDirection = surface.getRevolveDirection();
			double angleInDegrees = surface.getAngleInDegrees();
			int numSectors = surface.getNumSectors();
			Point3d rotationPoint = surface.getRotationPoint();
			Vector3d axis = surface.getAxis();
			Point3d backChordP1 = surface.getBackChordP1();
			Point3d backChordP2 = surface.getBackChordP2();
			Point3d frontChordP1 = surface.getFrontChordP1();
			Point3d frontChordP2 = surface.getFrontChordP2();
			
			copySurface = new RevolveSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
			
			((RevolveSurface)copySurface).getControlPoints().clear();
			((RevolveSurface)copySurface).getPolarPoints().clear();
			
			((RevolveSurface)copySurface).setFrontChordLength(surface.getFrontChordLength());
			((RevolveSurface)copySurface).setBackChordLength(surface.getBackChordLength());
			((RevolveSurface)copySurface).setIsLocked(surface.isLocked());
			
			//RevolveDirection
			((RevolveSurface)copySurface).setRevolveDirection(revolveDirection);
			//Angle
			((RevolveSurface)copySurface).setAngleInDegrees(angleInDegrees);
			//Sector
			((RevolveSurface)copySurface).setNumSectors(numSectors);
			//rotation point
			((RevolveSurface)copySurface).setRotationPoint(Util.getCopyPoint(rotationPoint));
			//back chord point1
			((RevolveSurface)copySurface).setBackChordP1(Util.getCopyPoint(backChordP1));
			//back chord point2
			((RevolveSurface)copySurface).setBackChordP2(Util.getCopyPoint(backChordP2));
			//front chord point1
			((RevolveSurface)copySurface).setFrontChordP1(Util.getCopyPoint(frontChordP1));
			//front chord point2
			((RevolveSurface)copySurface).setFrontChordP2(Util.getCopyPoint(frontChordP2));
			//axis
			((RevolveSurface)copySurface).setAxis(Util.getCopyVector(axis));
			//bezier curve
			((RevolveSurface)copySurface).setBezierCurveUsed(isBezierCurveUsed);
			//control points, polar points
			((RevolveSurface)copySurface).setControlPoints(controlPoints);
			((RevolveSurface)copySurface).setPolarPoints(polarPoints);
			//curve points, control points
			((RevolveSurface)copySurface).setCurvePoints(curvePts);
			((RevolveSurface)copySurface).setCurveCtrlPoints(curveCtrlPoints);
			//left, right points
			((RevolveSurface)copySurface).setLeftPoints(leftPoints);
			((RevolveSurface)copySurface).setRightPoints(rightPoints);
			//surface list
			List<RevolveMicroSurface> surfaceList = surface.getRevSurfaceList();
			// Each revolve micro surface is copied through getCopyRevMicroSurface and appended in
			// source order.
			for (int i=0; i<surfaceList.size(); i++){
				RevolveMicroSurface revMS = surfaceList.get(i);
				RevolveMicroSurface copyRevMS = getCopyRevMicroSurface(revMS);
				((RevolveSurface)copySurface).getRevSurfaceList().add(copyRevMS);
			}			
			//Link map
			Map<String, Link> linkMap = sf.getLinkMap();
			// Rebuilds the link map with a new Link for each key, keeping the keys and the order
			// of each link's entries. The new Link is put into the map before it is filled; it is
			// the same object, so the entries added below still land in the map.
			Iterator it = linkMap.entrySet().iterator();
			while (it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				Link link = (Link)entry.getValue();
				Link newLink = new Link();
				copySurface.getLinkMap().put(key, newLink);
				// The three lists of a Link are read in parallel by index, bounded by the floor
				// name list, so the surface and vertex lists must be at least that long. Example:
				// floor names [F1, F2], surfaces ["3", "7"] and vertices [a, b] give the new Link
				// the same two triples, (F1, "3", a) and (F2, "7", b).
				for (int i=0; i<link.getFloorNameList().size(); i++){
					String fName = link.getFloorNameList().get(i);
					String sID = link.getSurfaceList().get(i);
					String vName = link.getVertexList().get(i);
					newLink.getFloorNameList().add(fName);
					newLink.getSurfaceList().add(sID);
					newLink.getVertexList().add(vName);
				}
			}
			//Mirror
			copySurface.setHasMirror(hasMirrorX);
			copySurface.setHasSymmetry(hasMirrorY);
			copySurface.setCenterX(isCenterX);
			copySurface.setCenterY(isCenterY);
			copySurface.setIsMirror(isMirrorX);
			copySurface.setIsSymmetry(isMirrorY);
			
			// Partner handling matches the circle branch. Recursion happens only after this copy's
			// own fields and link map are set, so a partner copy that reads back through its links
			// finds a filled-in object.
			if (surface.hasMirror()){
				Surface mirror = surface.getMirror();
				if (!savedSurfaces.contains(""+mirror.getID().intValue())){
					Surface copyM = getCopySurface(mirror);
					copyM.setMirror(copySurface);
					copySurface.setMirror(copyM);
				}
			}
			if (surface.hasSymmetry()){
				Surface symmetry = surface.getSymmetry();
				if (!savedSurfaces.contains(""+symmetry.getID().intValue())){
					Surface copyS = getCopySurface(symmetry);
					copyS.setSymmetry(copySurface);
					copySurface.setSymmetry(copyS);
				}
			}						
		}else if (sf instanceof ExtrudeSurface){
			// Extrude: copies the direction, top-bottom link flag, both dimensions and the
			// reference point. It then rebuilds the control, polar, left and right point lists and
			// the micro surfaces, element by element.
			ExtrudeSurface surface = (ExtrudeSurface)sf;
			List<Point3d> controlPoints = surface.getControlPoints();
			List<Polar> polarPoints = surface.getPolarPoints();
			List<Point3d> leftPoints = surface.getLeftPoints();
			List<Point3d> rightPoints = surface.getRightPoints();
			Point3d refPoint = surface.getRefPoint();
			int extrudeDirection = surface.getExtrudeDirection();
			double topDimension = surface.getTopDimension();
			double bottomDimension = surface.getBottomDimension();
			boolean isTopBottomLinked = surface.isTopBottomLinked();
			
			copySurface = new ExtrudeSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating);
			((ExtrudeSurface)copySurface).getControlPoints().clear();
			((ExtrudeSurface)copySurface).getPolarPoints().clear();
			//extrude direction
			((ExtrudeSurface)copySurface).setExtrudeDirection(extrudeDirection);
			((ExtrudeSurface)copySurface).setTopBottomLinked(isTopBottomLinked);
			//dimension
			((ExtrudeSurface)copySurface).setTopDimension(topDimension);
			((ExtrudeSurface)copySurface).setBottomDimension(bottomDimension);
			//reference point (snap point)
			((ExtrudeSurface)copySurface).setRefPoint(Util.getCopyPoint(refPoint));
			//control points, polar points
			for (int i=0; i<controlPoints.size(); i++){
				Point3d pointToAdd = controlPoints.get(i); 
				((ExtrudeSurface)copySurface).getControlPoints().add(Util.getCopyPoint(pointToAdd));
			}
			for (int i=0; i<polarPoints.size(); i++){
				Polar pointToAdd = polarPoints.get(i); 
				((ExtrudeSurface)copySurface).getPolarPoints().add(PolarUtil.getCopyPoint(pointToAdd));
			}
			//left, right points
			for (int i=0; i<leftPoints.size(); i++){
				Point3d pointToAdd = leftPoints.get(i); 
				((ExtrudeSurface)copySurface).getLeftPoints().add(Util.getCopyPoint(pointToAdd));
			}
			for (int i=0; i<rightPoints.size(); i++){
				Point3d pointToAdd = rightPoints.get(i); 
				((ExtrudeSurface)copySurface).getRightPoints().add(Util.getCopyPoint(pointToAdd));
			}		
			//microSurfaces
			List<MicroSurface> surfaceList = surface.getSurfaceList();
			// Each micro surface gets its own copy from getCopyMicroSurface, appended in source
			// order.
			for (int i=0; i<surfaceList.size(); i++){
				MicroSurface ms = surfaceList.get(i);
				((ExtrudeSurface)copySurface).getSurfaceList().add(getCopyMicroSurface(ms));
			}														
			//Link map
			Map<String, Link> linkMap = sf.getLinkMap();
			// Same parallel-list link copy as in the revolve branch; an empty link map leaves the
			// copy's map as the constructor made it.
			Iterator it = linkMap.entrySet().iterator();
			while (it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				Link link = (Link)entry.getValue();
				Link newLink = new Link();
				copySurface.getLinkMap().put(key, newLink);
				for (int i=0; i<link.getFloorNameList().size(); i++){
					String fName = link.getFloorNameList().get(i);
					String sID = link.getSurfaceList().get(i);
					String vName = link.getVertexList().get(i);
					newLink.getFloorNameList().add(fName);
					newLink.getSurfaceList().add(sID);
					newLink.getVertexList().add(vName);
				}
			}	
			//Mirror
			copySurface.setHasMirror(hasMirrorX);
			copySurface.setHasSymmetry(hasMirrorY);
			copySurface.setCenterX(isCenterX);
			copySurface.setCenterY(isCenterY);
			copySurface.setIsMirror(isMirrorX);
			copySurface.setIsSymmetry(isMirrorY);
			
			if (surface.hasMirror()){
				Surface mirror = surface.getMirror();
				if (!savedSurfaces.contains(""+mirror.getID().intValue())){
					Surface copyM = getCopySurface(mirror);
					copyM.setMirror(copySurface);
					copySurface.setMirror(copyM);
				}
			}
			if (surface.hasSymmetry()){
				Surface symmetry = surface.getSymmetry();
				if (!savedSurfaces.contains(""+symmetry.getID().intValue())){
					Surface copyS = getCopySurface(symmetry);
					copyS.setSymmetry(copySurface);
					copySurface.setSymmetry(copyS);
				}
			}						
		}else if (sf instanceof ArcTriSurface){
			ArcTriSurface surface = (ArcTriSurface)sf;
			// Each vertex is copied field by field into a new Point3d, so the copy's vertices are
			// separate objects from the source's.
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d fv0 = new Point3d();
			Point3d fv1 = new Point3d();
			Point3d fv2 = new Point3d();
			v0.x = surface.getV0().x;
			v0.y = surface.getV0().y;
			v0.z = surface.getV0().z;
			v1.x = surface.getV1().x;
			v1.y = surface.getV1().y;
			v1.z = surface.getV1().z;
			v2.x = surface.getV2().x;
			v2.y = surface.getV2().y;
			v2.z = surface.getV2().z;			
			fv0.x = surface.getFV0().x;
			fv0.y = surface.getFV0().y;
			fv0.z = surface.getFV0().z;
			fv1.x = surface.getFV1().x;
			fv1.y = surface.getFV1().y;
			fv1.z = surface.getFV1().z;
			fv2.x = surface.getFV2().x;
			fv2.y = surface.getFV2().y;
			fv2.z = surface.getFV2().z;
			

			// The polar points go into the constructor, so they are copied before the copy exists;
			// the vertices and fv points are set after construction.
			Polar p0 = PolarUtil.getCopyPoint(surface.getP0());
			Polar p1 = PolarUtil.getCopyPoint(surface.getP1());
			Polar p2 = PolarUtil.getCopyPoint(surface.getP2());
			
			// getArcRadius and getArcZ are unboxed below with doubleValue, so both must be
			// non-null on the source.
			copySurface = new ArcTriSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating,
					p0, p1, p2);
			
			//Mirror
			copySurface.setHasMirror(hasMirrorX);
			copySurface.setHasSymmetry(hasMirrorY);
			copySurface.setCenterX(isCenterX);
			copySurface.setCenterY(isCenterY);
			copySurface.setIsMirror(isMirrorX);
			copySurface.setIsSymmetry(isMirrorY);
			
			((ArcTriSurface)copySurface).setV0(v0);
			((ArcTriSurface)copySurface).setV1(v1);
			((ArcTriSurface)copySurface).setV2(v2);
			((ArcTriSurface)copySurface).setFV0(fv0);
			((ArcTriSurface)copySurface).setFV1(fv1);
			((ArcTriSurface)copySurface).setFV2(fv2);
			((ArcTriSurface)copySurface).setArcRadius(new Double(surface.getArcRadius().doubleValue()));
			((ArcTriSurface)copySurface).setArcZ(new Double(surface.getArcZ().doubleValue()));								
			
			//Link map
			Map<String, Link> linkMap = sf.getLinkMap();
			Iterator it = linkMap.entrySet().iterator();
			while (it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				Link link = (Link)entry.getValue();
				Link newLink = new Link();
				copySurface.getLinkMap().put(key, newLink);
				for (int i=0; i<link.getFloorNameList().size(); i++){
					String fName = link.getFloorNameList().get(i);
					String sID = link.getSurfaceList().get(i);
					String vName = link.getVertexList().get(i);
					newLink.getFloorNameList().add(fName);
					newLink.getSurfaceList().add(sID);
					newLink.getVertexList().add(vName);
				}
			}	

			// Partner recursion and two-way linking as in the circle branch; a partner still being
			// copied higher up is left for the pairing step after the branches.
			if (surface.hasMirror()){
				Surface mirror = surface.getMirror();
				if (!savedSurfaces.contains(""+mirror.getID().intValue())){
					Surface copyM = getCopySurface(mirror);
					copyM.setMirror(copySurface);
					copySurface.setMirror(copyM);
				}
			}
			if (surface.hasSymmetry()){
				Surface symmetry = surface.getSymmetry();
				if (!savedSurfaces.contains(""+symmetry.getID().intValue())){
					Surface copyS = getCopySurface(symmetry);
					copyS.setSymmetry(copySurface);
					copySurface.setSymmetry(copyS);
				}
			}						
		}else if (sf instanceof TriSurface){
			// Triangle: the same steps as the arc triangle branch, without the arc radius and arcZ
			// values.
			TriSurface surface = (TriSurface)sf;
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d fv0 = new Point3d();
			Point3d fv1 = new Point3d();
			Point3d fv2 = new Point3d();
			v0.x = surface.getV0().x;
			v0.y = surface.getV0().y;
			v0.z = surface.getV0().z;
			v1.x = surface.getV1().x;
			v1.y = surface.getV1().y;
			v1.z = surface.getV1().z;
			v2.x = surface.getV2().x;
			v2.y = surface.getV2().y;
			v2.z = surface.getV2().z;			
			fv0.x = surface.getFV0().x;
			fv0.y = surface.getFV0().y;
			fv0.z = surface.getFV0().z;
			fv1.x = surface.getFV1().x;
			fv1.y = surface.getFV1().y;
			fv1.z = surface.getFV1().z;
			fv2.x = surface.getFV2().x;
			fv2.y = surface.getFV2().y;
			fv2.z = surface.getFV2().z;
			

			Polar p0 = PolarUtil.getCopyPoint(surface.getP0());
			Polar p1 = PolarUtil.getCopyPoint(surface.getP1());
			Polar p2 = PolarUtil.getCopyPoint(surface.getP2());
			
			copySurface = new TriSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating,
					p0, p1, p2);
			
			//Mirror
			copySurface.setHasMirror(hasMirrorX);
			copySurface.setHasSymmetry(hasMirrorY);
			copySurface.setCenterX(isCenterX);
			copySurface.setCenterY(isCenterY);
			copySurface.setIsMirror(isMirrorX);
			copySurface.setIsSymmetry(isMirrorY);
			
			((TriSurface)copySurface).setV0(v0);
			((TriSurface)copySurface).setV1(v1);
			((TriSurface)copySurface).setV2(v2);
			((TriSurface)copySurface).setFV0(fv0);
			((TriSurface)copySurface).setFV1(fv1);
			((TriSurface)copySurface).setFV2(fv2);
			
			//Link map
			Map<String, Link> linkMap = sf.getLinkMap();
			Iterator it = linkMap.entrySet().iterator();
			while (it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				Link link = (Link)entry.getValue();
				Link newLink = new Link();
				copySurface.getLinkMap().put(key, newLink);
				for (int i=0; i<link.getFloorNameList().size(); i++){
					String fName = link.getFloorNameList().get(i);
					String sID = link.getSurfaceList().get(i);
					String vName = link.getVertexList().get(i);
					newLink.getFloorNameList().add(fName);
					newLink.getSurfaceList().add(sID);
					newLink.getVertexList().add(vName);
				}
			}	

			if (surface.hasMirror()){
				Surface mirror = surface.getMirror();
				if (!savedSurfaces.contains(""+mirror.getID().intValue())){
					Surface copyM = getCopySurface(mirror);
					copyM.setMirror(copySurface);
					copySurface.setMirror(copyM);
				}
			}
			if (surface.hasSymmetry()){
				Surface symmetry = surface.getSymmetry();
				if (!savedSurfaces.contains(""+symmetry.getID().intValue())){
					Surface copyS = getCopySurface(symmetry);
					copyS.setSymmetry(copySurface);
					copySurface.setSymmetry(copyS);
				}
			}						
		}else if (sf instanceof QuadSurface){
			// Quad: four vertices, four fv points and four polar points, copied the same way as in
			// the triangle branches.
			QuadSurface surface = (QuadSurface)sf;
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			Point3d fv0 = new Point3d();
			Point3d fv1 = new Point3d();
			Point3d fv2 = new Point3d();
			Point3d fv3 = new Point3d();
			v0.x = surface.getV0().x;
			v0.y = surface.getV0().y;
			v0.z = surface.getV0().z;
			v1.x = surface.getV1().x;
			v1.y = surface.getV1().y;
			v1.z = surface.getV1().z;
			v2.x = surface.getV2().x;
			v2.y = surface.getV2().y;
			v2.z = surface.getV2().z;		
			v3.x = surface.getV3().x;
			v3.y = surface.getV3().y;
			v3.z = surface.getV3().z;			
			fv0.x = surface.getFV0().x;
			fv0.y = surface.getFV0().y;
			fv0.z = surface.getFV0().z;
			fv1.x = surface.getFV1().x;
			fv1.y = surface.getFV1().y;
			fv1.z = surface.getFV1().z;
			fv2.x = surface.getFV2().x;
			fv2.y = surface.getFV2().y;
			fv2.z = surface.getFV2().z;
			fv3.x = surface.getFV3().x;
			fv3.y = surface.getFV3().y;
			fv3.z = surface.getFV3().z;		

			Polar p0 = PolarUtil.getCopyPoint(surface.getP0());
			Polar p1 = PolarUtil.getCopyPoint(surface.getP1());
			Polar p2 = PolarUtil.getCopyPoint(surface.getP2());
			Polar p3 = PolarUtil.getCopyPoint(surface.getP3());
			
			copySurface = new QuadSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating,
					p0, p1, p2, p3);
			
			//Mirror
			copySurface.setHasMirror(hasMirrorX);
			copySurface.setHasSymmetry(hasMirrorY);
			copySurface.setCenterX(isCenterX);
			copySurface.setCenterY(isCenterY);
			copySurface.setIsMirror(isMirrorX);
			copySurface.setIsSymmetry(isMirrorY);
			
			((QuadSurface)copySurface).setV0(v0);
			((QuadSurface)copySurface).setV1(v1);
			((QuadSurface)copySurface).setV2(v2);
			((QuadSurface)copySurface).setV3(v3);
			((QuadSurface)copySurface).setFV0(fv0);
			((QuadSurface)copySurface).setFV1(fv1);
			((QuadSurface)copySurface).setFV2(fv2);
			((QuadSurface)copySurface).setFV3(fv3);
			
			
			//Link map
			Map<String, Link> linkMap = sf.getLinkMap();
			Iterator it = linkMap.entrySet().iterator();
			while (it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				Link link = (Link)entry.getValue();
				Link newLink = new Link();
				copySurface.getLinkMap().put(key, newLink);
				for (int i=0; i<link.getFloorNameList().size(); i++){
					String fName = link.getFloorNameList().get(i);
					String sID = link.getSurfaceList().get(i);
					String vName = link.getVertexList().get(i);
					newLink.getFloorNameList().add(fName);
					newLink.getSurfaceList().add(sID);
					newLink.getVertexList().add(vName);
				}
			}	
			
			if (surface.hasMirror()){
				Surface mirror = surface.getMirror();
				if (!savedSurfaces.contains(""+mirror.getID().intValue())){
					Surface copyM = getCopySurface(mirror);
					copyM.setMirror(copySurface);
					copySurface.setMirror(copyM);
				}
			}
			if (surface.hasSymmetry()){
				Surface symmetry = surface.getSymmetry();
				if (!savedSurfaces.contains(""+symmetry.getID().intValue())){
					Surface copyS = getCopySurface(symmetry);
					copyS.setSymmetry(copySurface);
					copySurface.setSymmetry(copyS);
				}
			}						
		}else if (sf instanceof ArcQuadSurface){
			// Arc quad: the quad steps plus the two arc radii and the two arcZ values. Each is
			// unboxed, so none of the four may be null on the source.
			ArcQuadSurface surface = (ArcQuadSurface)sf;
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			Point3d fv0 = new Point3d();
			Point3d fv1 = new Point3d();
			Point3d fv2 = new Point3d();
			Point3d fv3 = new Point3d();
			v0.x = surface.getV0().x;
			v0.y = surface.getV0().y;
			v0.z = surface.getV0().z;
			v1.x = surface.getV1().x;
			v1.y = surface.getV1().y;
			v1.z = surface.getV1().z;
			v2.x = surface.getV2().x;
			v2.y = surface.getV2().y;
			v2.z = surface.getV2().z;		
			v3.x = surface.getV3().x;
			v3.y = surface.getV3().y;
			v3.z = surface.getV3().z;
			fv0.x = surface.getFV0().x;
			fv0.y = surface.getFV0().y;
			fv0.z = surface.getFV0().z;
			fv1.x = surface.getFV1().x;
			fv1.y = surface.getFV1().y;
			fv1.z = surface.getFV1().z;
			fv2.x = surface.getFV2().x;
			fv2.y = surface.getFV2().y;
			fv2.z = surface.getFV2().z;
			fv3.x = surface.getFV3().x;
			fv3.y = surface.getFV3().y;
			fv3.z = surface.getFV3().z;
			

			Polar p0 = PolarUtil.getCopyPoint(surface.getP0());
			Polar p1 = PolarUtil.getCopyPoint(surface.getP1());
			Polar p2 = PolarUtil.getCopyPoint(surface.getP2());
			Polar p3 = PolarUtil.getCopyPoint(surface.getP3());
			
			copySurface = new ArcQuadSurface(surfaceID, surfaceName, activate, floorName, surfaceColor, isSeating,
					p0, p1, p2, p3);
			
			//Mirror
			copySurface.setHasMirror(hasMirrorX);
			copySurface.setHasSymmetry(hasMirrorY);
			copySurface.setCenterX(isCenterX);
			copySurface.setCenterY(isCenterY);
			copySurface.setIsMirror(isMirrorX);
			copySurface.setIsSymmetry(isMirrorY);
			
			((ArcQuadSurface)copySurface).setV0(v0);
			((ArcQuadSurface)copySurface).setV1(v1);
			((ArcQuadSurface)copySurface).setV2(v2);
			((ArcQuadSurface)copySurface).setV3(v3);
			((ArcQuadSurface)copySurface).setFV0(fv0);
			((ArcQuadSurface)copySurface).setFV1(fv1);
			((ArcQuadSurface)copySurface).setFV2(fv2);
			((ArcQuadSurface)copySurface).setFV3(fv3);
			((ArcQuadSurface)copySurface).setArcZ1(new Double(surface.getArcZ1().doubleValue()));
			((ArcQuadSurface)copySurface).setArcZ2(new Double(surface.getArcZ2().doubleValue()));
			((ArcQuadSurface)copySurface).setArcRadius1(new Double(surface.getArcRadius1().doubleValue()));
			((ArcQuadSurface)copySurface).setArcRadius2(new Double(surface.getArcRadius2().doubleValue()));					
			
			//Link map
			Map<String, Link> linkMap = sf.getLinkMap();
			Iterator it = linkMap.entrySet().iterator();
			while (it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				Link link = (Link)entry.getValue();
				Link newLink = new Link();
				copySurface.getLinkMap().put(key, newLink);
				for (int i=0; i<link.getFloorNameList().size(); i++){
					String fName = link.getFloorNameList().get(i);
					String sID = link.getSurfaceList().get(i);
					String vName = link.getVertexList().get(i);
					newLink.getFloorNameList().add(fName);
					newLink.getSurfaceList().add(sID);
					newLink.getVertexList().add(vName);
				}
			}	

			if (surface.hasMirror()){
				Surface mirror = surface.getMirror();
				if (!savedSurfaces.contains(""+mirror.getID().intValue())){
					Surface copyM = getCopySurface(mirror);
					copyM.setMirror(copySurface);
					copySurface.setMirror(copyM);
				}
			}
			if (surface.hasSymmetry()){
				Surface symmetry = surface.getSymmetry();
				if (!savedSurfaces.contains(""+symmetry.getID().intValue())){
					Surface copyS = getCopySurface(symmetry);
					copyS.setSymmetry(copySurface);
					copySurface.setSymmetry(copyS);
				}
			}						
		}
		
		// Pairs a copy with its symmetry partner when the recursion could not, because the partner
		// was still in progress when this surface skipped it. Trace: A has mirror B and symmetry
		// C, B's symmetry is D, and D's mirror is C. Copying A copies B, then D, then C. C skips A
		// as saved and ends with no symmetry, because A is not yet in copiedSurfaces. When A
		// finishes, it also skips C, finds C's copy here, and links the two both ways.
		if (copySurface != null && sf.hasSymmetry() && copySurface.getSymmetry() == null){
			// Looked up by the partner's ID in the same decimal string form used for keys; a null
			// result means the partner is not finished yet.
			Surface copyS = copiedSurfaces.get(""+sf.getSymmetry().getID().intValue());
			if (copyS != null){
				copyS.setSymmetry(copySurface);
				copySurface.setSymmetry(copyS);
			}
		}
		// Recorded only once the copy is complete, so the lookup above finds only finished copies;
		// a partner still on the call stack does its own pairing when it finishes.
		copiedSurfaces.put(""+sf.getID().intValue(), copySurface);
		return copySurface;
	}

}
