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
 * Panel that lists an object's surfaces. It also carries the undo and redo steps for mirrored
 * surface pairs.
 */
public class DesignRoomObjPanel 
	extends JPanel
	implements ActionListener, ItemListener, LoadObjListener, ClearAllDataListener 
{

	private JPanel surfaceListPanel = new JPanel(new GridBagLayout());

	/**
	 * Maps a surface ID to its symmetry check box for the currently displayed object.
	 */
	public Map<Integer, JCheckBox> symmetryMap = new HashMap<Integer, JCheckBox>();

	/**
	 * Objects keyed by name. This map is static, so it is shared by every instance of the panel.
	 */
	public static Map<String, Obj> objMap = new HashMap<String, Obj>();

	/**
	 * Maps an object name to that object's surfaces, keyed by surface ID.
	 */
	public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = 
		new HashMap<String, Map<Integer, ObjSurface>>();

	/**
	 * Holds at most one selected surface per object name.
	 */
	public static Map<String, ObjSurface> selectedSurfaceMap = new HashMap<String, ObjSurface>();

	/*** methods for undo/redo actions ***/

	/**
	 * Adds to obj a copy of sf with every x coordinate negated and links
	 * the two surfaces to each other as symmetric.
	 */
	public void createSymmetry(Obj obj, ObjSurface sf, String symmetryName) 
	{
		String objName = obj.getName();
		// The ID is reserved before the copy exists. It becomes both the copy's ID and its key in
		// the surface map.
		Integer surfaceID = obj.getNextSurfaceID();
		Color3f color = sf.getColor();
		boolean isActivated = sf.isActivated();
		
		// A surface flagged as centred on x is unflagged and refreshed before any vertex is read,
		// so the mirror is built from the coordinates left after that refresh. If sf matches none
		// of the types below, no surface is added, but this flag has still been cleared.
		if (sf.isCenterX()) 
		{
			sf.setCenterX(false);
			refreshCenterX(obj, sf);
		}
		if (sf instanceof QuadObjSurface) 
		{
			QuadObjSurface surface = (QuadObjSurface) sf;
			// The pairing invariant is that both surfaces have hasSymmetry true and point at each
			// other, and only the copy has isSymmetry true.
			QuadObjSurface symmetry = 
				new QuadObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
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
			
			// The mirror is taken across the plane x = 0 by negating only x, so (2, 3, 1) becomes
			// (-2, 3, 1). The new Point3d objects keep the source surface's vertices unchanged.
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			v3.x = -v3.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.setV3(v3);
			// Polar data is recomputed only after all mirrored vertices are in place.
			symmetry.updatePolar();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			// The drawing offset is the reference axis's x and y with z fixed at 0. The object's
			// reference axis name must be present in refAxisMap, or refAxis is null here.
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			// The per-object surface map is created on first use, keyed by the ID reserved at the
			// top of the method.
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			// A row is added to the list panel only while this object is the one being shown.
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof QuadBlockObjSurface) 
		{
			QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
			QuadBlockObjSurface symmetry = 
				new QuadBlockObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			// Direction and distance are carried over unmirrored. The direction goes through
			// Util.getCopyVector rather than being handed over directly.
			symmetry.setDirection(Util.getCopyVector(surface.getDirection()));
			symmetry.setDistance(surface.getDistance());
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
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
			
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			v3.x = -v3.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.setV3(v3);
			symmetry.updatePolar();
			// Block surfaces also need their micro surfaces rebuilt, after the vertices and polar
			// data are set.
			symmetry.updateMicroSurfaces();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof ArcQuadObjSurface) 
		{
			ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
			Double arcZ1 = surface.getArcZ1();
			Double arcZ2 = surface.getArcZ2();
			Double arcR1 = surface.getArcRadius1();
			Double arcR2 = surface.getArcRadius2();
			ArcQuadObjSurface symmetry = 
				new ArcQuadObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			
			// The arc values are copied into new Double objects and must not be null, since
			// doubleValue would then throw.
			symmetry.setArcZ1(new Double(arcZ1.doubleValue()));
			symmetry.setArcZ2(new Double(arcZ2.doubleValue()));
			symmetry.setArcRadius1(new Double(arcR1.doubleValue()));
			symmetry.setArcRadius2(new Double(arcR2.doubleValue()));
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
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
			
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			v3.x = -v3.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.setV3(v3);
			symmetry.updatePolar();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof TriObjSurface) 
		{
			TriObjSurface surface = (TriObjSurface) sf;
			TriObjSurface symmetry = 
				new TriObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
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
			
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.updatePolar();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof TriBlockObjSurface) 
		{
			TriBlockObjSurface surface = (TriBlockObjSurface) sf;
			TriBlockObjSurface symmetry = 
				new TriBlockObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			symmetry.setDirection(Util.getCopyVector(surface.getDirection()));
			symmetry.setDistance(surface.getDistance());
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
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
			
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.updatePolar();
			symmetry.updateMicroSurfaces();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof ArcTriObjSurface) 
		{
			ArcTriObjSurface surface = (ArcTriObjSurface) sf;
			Double arcZ = surface.getArcZ();
			Double arcR = surface.getArcRadius();
			ArcTriObjSurface symmetry = 
				new ArcTriObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			
			symmetry.setArcZ(new Double(arcZ.doubleValue()));
			symmetry.setArcRadius(new Double(arcR.doubleValue()));
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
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
			
			v0.x = -v0.x;
			v1.x = -v1.x;
			v2.x = -v2.x;
			
			symmetry.setV0(v0);
			symmetry.setV1(v1);
			symmetry.setV2(v2);
			symmetry.updatePolar();

			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);

			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
		else if (sf instanceof PolygonObjSurface) 
		{
			PolygonObjSurface surface = (PolygonObjSurface) sf;
			PolygonObjSurface symmetry = 
				new PolygonObjSurface(surfaceID, symmetryName, isActivated, objName, color);
			obj.addSurface(symmetry);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			// The list is emptied first so that it holds exactly the mirrored source vertices, in
			// the source's order.
			symmetry.getVertices().clear();
			List<Point3d> vertices = surface.getVertices();
			for (int i = 0; i < vertices.size(); i++) 
			{
				Point3d vertex = Util.getCopyPoint(vertices.get(i));
				vertex.x = -vertex.x;
				symmetry.getVertices().add(vertex);
			}
			symmetry.updatePolar();
			
			String refAxisName = obj.getRefAxisName();
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			MsgHandler.getHandler().drawObjSurface(symmetry, refAxis.getAngleInRadians(), translate, true);

			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(objName);
			if (surfaceMap == null) {
				surfaceMap = new HashMap<Integer, ObjSurface>();
				objectSurfacesMap.put(objName, surfaceMap);
			}
			surfaceMap.put(surfaceID, symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				addSurfaceToListPanel(symmetry);
				SwingUtilities.updateComponentTreeUI(surfaceListPanel);
			}
		}
	}

	/**
	 * Undoes createSymmetry by removing the mirrored copy from the object, the surface map and the
	 * drawing. It does nothing when the surface has no partner.
	 */
	public void createSymmetryUndo(ObjSurface surface) 
	{
		if (surface.hasSymmetry()) 
		{
			ObjSurface symmetry = surface.getSymmetry();
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);
			String objName = surface.getObjName();
			Obj obj = DesignRoomObjPanel.objMap.get(objName);
			obj.removeSurface(symmetry);

			Map<Integer, ObjSurface> surfaceMap = 
				DesignRoomObjPanel.objectSurfacesMap.get(obj.getName());
			surfaceMap.remove(symmetry.getID());

			MsgHandler.getHandler().removeObjSurface(symmetry, true);
			
			// The stored selection for this object is dropped if it was the removed copy.
			ObjSurface selectedSf = DesignRoomObjPanel.selectedSurfaceMap.get(objName);
			// The IDs are compared by intValue because == on two Integer objects compares
			// references, not values.
			if ((selectedSf != null) && (selectedSf.getID().intValue() == symmetry.getID().intValue())) {
				DesignRoomObjPanel.selectedSurfaceMap.remove(objName);
			}
			String selectedObjName = getSelectedObjName();
			if (selectedObjName.equals(obj.getName())) {
				// The whole object is redisplayed so the list no longer shows the removed surface.
				displayObj(obj);
			}
		}
	}

	/**
	 * Rebuilds a mirrored copy under a fresh name and redisplays the object if it is the one
	 * shown.
	 */
	public void createSymmetryRedo(ObjSurface surface) 
	{
		String symmetryName = surface.getName() + "_s";
		int idx = 1;
		Obj obj = DesignRoomObjPanel.objMap.get(surface.getObjName());
		// Picks the first free name. For a surface "wing" where "wing_s" and "wing_s1" already
		// exist, the loop tries "wing_s1" and then settles on "wing_s2".
		while (obj.containsSurface(symmetryName)) {
			symmetryName = surface.getName() + "_s" + idx;
			idx++;
		}
		createSymmetry(obj, surface, symmetryName);

		String selectedObjName = getSelectedObjName();
		if (selectedObjName.equals(obj.getName())) {
			displayObj(obj);
		}
	}

	/**
	 * Restores a pairing that removeSymmetryRedo broke. It acts only while the partner still
	 * exists and is unpaired, with surface again as the original and the partner as the copy.
	 */
	public void removeSymmetryUndo(ObjSurface surface, Integer symmetryID)
	{
		String objName = surface.getObjName();
		Obj obj = objMap.get(objName);
		ObjSurface symmetry = obj.getSurface(symmetryID);
		if (symmetry != null && !symmetry.hasSymmetry())
		{
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(surface);
			surface.setHasSymmetry(true);
			surface.setIsSymmetry(false);
			surface.setSymmetry(symmetry);
			
			String selectedObjName = getSelectedObjName();
			if (selectedObjName != null && objName.equals(selectedObjName)) {
				// symmetryMap must hold a check box for both surface IDs whenever this object is
				// selected.
				JCheckBox mirrorYBox = 
					symmetryMap.get(surface.getID());
				mirrorYBox.setSelected(true);
				mirrorYBox = 
					symmetryMap.get(symmetry.getID());
				mirrorYBox.setSelected(true);
			}
		}
	}

	/**
	 * Breaks the pairing on both sides, but only while surface's current partner still has the
	 * given ID. A stale ID therefore leaves the pair intact.
	 */
	public void removeSymmetryRedo(ObjSurface surface, Integer symmetryID)
	{
		String objName = surface.getObjName();
		ObjSurface symmetry = surface.getSymmetry();
		if ((symmetry != null) && (symmetry.getID().intValue() == symmetryID.intValue())) 
		{
			surface.setHasSymmetry(false);
			surface.setIsSymmetry(false);
			surface.setSymmetry(null);
			symmetry.setHasSymmetry(false);
			symmetry.setIsSymmetry(false);
			symmetry.setSymmetry(null);

			String selectedObjName = getSelectedObjName();
			if ((selectedObjName != null) && (selectedObjName.equals(objName))) {
				JCheckBox mirrorYBox = symmetryMap.get(surface.getID());
				mirrorYBox.setSelected(false);
				mirrorYBox = symmetryMap.get(symmetry.getID());
				mirrorYBox.setSelected(false);
			}
		}
	}

}
