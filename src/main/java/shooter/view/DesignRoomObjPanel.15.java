package shooter.view;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * This panel lists an object's surfaces with a mirror checkbox for each, and it creates, removes
 * and relinks mirror pairs for undo and redo.
 */
public class DesignRoomObjPanel extends JPanel implements ActionListener, ItemListener, LoadObjListener, ClearAllDataListener {
	
	private JPanel surfaceListPanel = new JPanel(new GridBagLayout());
	/**
	 * The key is the surface ID. Entries belong to the surfaces of the currently selected object.
	 */
	public Map<Integer, JCheckBox> mirrorMap = new HashMap<Integer, JCheckBox>();
	
	/**
	 * The static maps are shared by every instance. objMap and selectedSurfaceMap are keyed by
	 * object name, and objectSurfacesMap is keyed by object name and then by surface ID.
	 */
	public static Map<String, Obj> objMap = new HashMap<String, Obj>();
	public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = new HashMap<String, Map<Integer, ObjSurface>>();
	public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<String, ObjSurface>();
	
	/**
	 * Create the mirror of given surface.
	 */
	public void createMirror(Obj obj, ObjSurface sf, String mirrorName) {
		String objName = obj.getName();
		// The same ID is given to the new mirror and used as its key in objectSurfacesMap, so both
		// must come from this single call.
		Integer surfaceID = obj.getNextSurfaceID();
		Color3f color = sf.getColor();
		boolean isActivated = sf.isActivated();
		
		// if it is center-y surface, we need to remove the flag
		if(sf.isCenterY()) {
			sf.setCenterY(false);
			// This runs after the flag is cleared, so refreshCenterY sees the surface as no longer
			// center-y.
			refreshCenterY(obj, sf);
		}

		// A surface that matches none of these types gets no mirror, and only the center-y change
		// above takes effect.
		if(sf instanceof QuadObjSurface) {
			QuadObjSurface surface = (QuadObjSurface)sf;
			QuadObjSurface mirror = new QuadObjSurface(surfaceID, mirrorName, isActivated, objName, color);
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			
			// Fresh points are needed because negating y on the points returned by the getters
			// could move the original surface too. Mirroring negates only y, so (2, 3, 1) becomes
			// (2, -3, 1).
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			v3.x = sv3.x;
			v3.y = sv3.y;
			v3.z = sv3.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			v3.y = -v3.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			mirror.setV3(v3);
			// This must follow all the setV calls, because the polar data is updated from the
			// mirrored vertices.
			mirror.updatePolar();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			// The object's reference axis must be in refAxisMap, because a null result fails on
			// getX().
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			// The mirror is drawn rotated by the axis angle and shifted by the axis x and y. Its z
			// shift is always 0.
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);			
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}	
		}else if(sf instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
			QuadBlockObjSurface mirror = new QuadBlockObjSurface(surfaceID, mirrorName, isActivated, objName, color);
			// The direction vector is copied unchanged and not flipped. Only vertex y values are
			// negated, and the copy keeps the two blocks from sharing one vector.
			mirror.setDirection(Util.getCopyVector(surface.getDirection()));
			mirror.setDistance(surface.getDistance());
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			v3.x = sv3.x;
			v3.y = sv3.y;
			v3.z = sv3.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			v3.y = -v3.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			mirror.setV3(v3);
			
			// update the polar position and the micro surfaces
			mirror.updatePolar();
			// updateMicroSurfaces comes after the vertices and polar data are set.
			mirror.updateMicroSurfaces();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}else if(sf instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;
			Double arcZ1 = surface.getArcZ1();
			Double arcZ2 = surface.getArcZ2();
			Double arcR1 = surface.getArcRadius1();
			Double arcR2 = surface.getArcRadius2();
			ArcQuadObjSurface mirror = new ArcQuadObjSurface(surfaceID, mirrorName, isActivated, objName, color);

			// Arc heights and radii carry over unchanged, because mirroring in y does not alter
			// them.
			mirror.setArcZ1(new Double(arcZ1.doubleValue()));
			mirror.setArcZ2(new Double(arcZ2.doubleValue()));
			mirror.setArcRadius1(new Double(arcR1.doubleValue()));
			mirror.setArcRadius2(new Double(arcR2.doubleValue()));
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			Point3d sv3 = surface.getV3();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			v3.x = sv3.x;
			v3.y = sv3.y;
			v3.z = sv3.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			v3.y = -v3.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			mirror.setV3(v3);
			mirror.updatePolar();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);			
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}

		}else if(sf instanceof TriObjSurface) {
			TriObjSurface surface = (TriObjSurface)sf;
			TriObjSurface mirror = new TriObjSurface(surfaceID, mirrorName, isActivated, objName, color);
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			mirror.updatePolar();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);	
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
			
		}else if(sf instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface)sf;
			TriBlockObjSurface mirror = new TriBlockObjSurface(surfaceID, mirrorName, isActivated, objName, color);
			mirror.setDirection(Util.getCopyVector(surface.getDirection()));
			mirror.setDistance(surface.getDistance());
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			
			// update the polar position and the micro surfaces
			mirror.updatePolar();
			mirror.updateMicroSurfaces();

			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);	
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
			
		}else if(sf instanceof ArcTriObjSurface) {
			ArcTriObjSurface surface = (ArcTriObjSurface)sf;
			Double arcZ = surface.getArcZ();
			Double arcR = surface.getArcRadius();
			ArcTriObjSurface mirror = new ArcTriObjSurface(surfaceID, mirrorName, isActivated, objName, color);

			mirror.setArcZ(new Double(arcZ.doubleValue()));
			mirror.setArcRadius(new Double(arcR.doubleValue()));
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			Point3d sv0 = surface.getV0();
			Point3d sv1 = surface.getV1();
			Point3d sv2 = surface.getV2();
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			
			v0.x = sv0.x;
			v0.y = sv0.y;
			v0.z = sv0.z;
			v1.x = sv1.x;
			v1.y = sv1.y;
			v1.z = sv1.z;
			v2.x = sv2.x;
			v2.y = sv2.y;
			v2.z = sv2.z;
			
			
			v0.y = -v0.y;
			v1.y = -v1.y;
			v2.y = -v2.y;
			
			mirror.setV0(v0);
			mirror.setV1(v1);
			mirror.setV2(v2);
			
			// configure the polar position
			mirror.updatePolar();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);				
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
			
		}else if(sf instanceof PolygonObjSurface) {
			PolygonObjSurface surface = (PolygonObjSurface)sf;
			PolygonObjSurface mirror = new PolygonObjSurface(surfaceID, mirrorName, isActivated, objName, color);
			obj.addSurface(mirror);
			
			// configure the mirror data
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(surface);
			
			// configure the original surface data
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
			// copy the vertices and flip their y coordinate
			List<Point3d> vertices = surface.getVertices();
			// Clearing first means the mirror holds exactly the original's vertices, in the same
			// order. If the original has an empty list, the mirror also has no vertices.
			mirror.getVertices().clear();
			for(int i = 0; i < vertices.size(); i++) {
				Point3d vertex = Util.getCopyPoint(vertices.get(i));
				vertex.y = -vertex.y;
				mirror.getVertices().add(vertex);
			}
			
			// configure the polar position
			mirror.updatePolar();
			
			// redraw the mirror surface
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(mirror, refAxis.getAngleInRadians(), translate, true);
			
			// add surface to object surfaces map
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if(surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, mirror);
			
			String selectedObjName = getSelectedObjName();
			if(selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(mirror);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
	}
	
	/**
	 * Create mirror for redo operation
	 */
	public void createMirrorRedo(ObjSurface surface) {
		// Names are tried in the order "a_m", "a_m1", "a_m2" and so on, until one is not yet used
		// in the object.
		String mirrorName = surface.getName() + "_m";
		int idx = 1;
		
		// The surface's object must be present in objMap.
		Obj obj = objMap.get(surface.getObjName());
		
		while(obj.containsSurface(mirrorName)) {
			mirrorName = surface.getName() + "_m" + idx;
			idx++;
		}
		
		createMirror(obj, surface, mirrorName);

		String selectedObjName = getSelectedObjName();
		if(selectedObjName.equals(obj.getName())) {
			// The whole object view is refreshed after the mirror has been added.
			displayObj(obj);
		}
	}
	
	/**
	 * This removes the surface's mirror from the object, the maps and the display, and clears the
	 * surface's mirror flags.
	 */
	public void createMirrorUndo(ObjSurface surface) {
		// remove mirror
		if(!surface.hasMirror()) {
			// A surface without a mirror is left untouched.
			return;
		}
		
		ObjSurface mirror = surface.getMirror();
		surface.setHasMirror(false);
		surface.setIsMirror(false);
		
		String objName = surface.getObjName();
		Obj obj = objMap.get(objName);
		// The mirror is removed from the object, the surface map and the display, so none of them
		// keeps the stale surface.
		obj.removeSurface(mirror);
		
		Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(obj.getName());
		surfaceMap.remove(mirror.getID());
		
		MsgHandler.getHandler().removeObjSurface(mirror, true);
		
		// remove mirror from selected surface map if it is removed
        ObjSurface selectedSf = selectedSurfaceMap.get(objName);
        // IDs are compared as int values, because == on two Integer objects compares references.
        if(selectedSf != null && selectedSf.getID().intValue() == mirror.getID().intValue()) {
        	// The selection is cleared only when it points at the removed mirror.
        	selectedSurfaceMap.remove(objName);
        }
        
		String selectedObjName = getSelectedObjName();
		if(selectedObjName.equals(obj.getName())) {
			displayObj(obj);
		}
	}
	
	/**
	 * This re-pairs a surface with the surface whose ID is mirrorID, and ticks both checkboxes.
	 */
	public void removeMirrorUndo(ObjSurface surface, Integer mirrorID) {
		String objName = surface.getObjName();
		Obj obj = objMap.get(objName);
		
		ObjSurface mirror = obj.getSurface(mirrorID);
		// The link is restored only if the mirror surface still exists and is not already paired.
		// Otherwise nothing changes.
		if(mirror != null && !mirror.hasMirror()) {
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			// Both sides are relinked. The mirror is the copy, with isMirror true, and the given
			// surface is the original.
			mirror.setMirror(surface);
			
			surface.setHasMirror(true);
			surface.setIsMirror(false);
			surface.setMirror(mirror);
			
    		String selectedObjName = getSelectedObjName();
    		// The checkboxes in mirrorMap exist only for the selected object's surfaces, so other
    		// objects are updated in the model only.
    		if(selectedObjName != null && objName.equals(selectedObjName)) {
    			// update the checkboxes only for the selected object
    			JCheckBox mirrorXBox = mirrorMap.get(surface.getID());
    			mirrorXBox.setSelected(true);
    			
    			mirrorXBox = mirrorMap.get(mirror.getID());
    			mirrorXBox.setSelected(true);
    		}
		}
	
	}
	
	/**
	 * This breaks the pairing between the surface and its mirror, and unticks both checkboxes.
	 */
	public void removeMirrorRedo(ObjSurface surface, Integer mirrorID) {
		String objName = surface.getObjName();
		
		ObjSurface mirror = surface.getMirror();
		// The unlink happens only when the surface's current mirror has the recorded ID, so a
		// later pairing of this surface is left alone.
		if(mirror != null && mirror.getID().intValue() == mirrorID.intValue()) {
			surface.setHasMirror(false);
			surface.setIsMirror(false);
			// Both sides lose their link, but the mirror surface itself stays in the object as an
			// ordinary surface.
			surface.setMirror(null);
			
			mirror.setHasMirror(false);
			mirror.setIsMirror(false);
			mirror.setMirror(null);
			
    		String selectedObjName = getSelectedObjName();
    		if(selectedObjName != null && selectedObjName.equals(objName)) {
    			// update the checkboxes only for the selected object
    			JCheckBox mirrorXBox = mirrorMap.get(surface.getID());
    			mirrorXBox.setSelected(false);
    			
    			mirrorXBox = mirrorMap.get(mirror.getID());
    			mirrorXBox.setSelected(false);
    		}
		}
	}
}
