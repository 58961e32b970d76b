package shooter.view;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadObjListener;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjLinkUtil;
import shooter.model.ObjSurface;
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * A Swing panel for editing objects in the design room: handles surface links, copies a
 * surface's edited geometry back onto its object, and refreshes mirrored and symmetric
 * partner surfaces.
 */
public class DesignRoomObjPanel extends JPanel
	implements ActionListener, ItemListener, LoadObjListener, ClearAllDataListener
{
	/**
	 * Shared by all panels and keyed by object name.
	 */
	public static Map<String, Obj> objMap = new HashMap<String, Obj>();
	
	/**
	 * Maps an object name to its surfaces, keyed by surface ID. Link removal uses it to resolve
	 * the far end of a link.
	 */
	public static Map<String, Map<Integer, ObjSurface>> objectSurfacesMap = new HashMap<String, Map<Integer, ObjSurface>>();
	
	public static ObjSurface selectedSurface = null;

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		JComboBox box = (JComboBox) e.getSource();
		// The combo box must have a name set. The name is matched without regard to case.
		if (box.getName().equalsIgnoreCase("ObjName")) {
			String selectedObjName = (String) box.getSelectedItem();
			
			// Skips redisplay when the selected surface already belongs to the chosen object, so
			// the current selection is kept.
			if ((selectedSurface == null) ||
					!selectedSurface.getObjName().equals(selectedObjName))
			{
				// An unknown name yields null, which is passed on to displayObj.
				Obj selectedObj = objMap.get(selectedObjName);
				displayObj(selectedObj);
			}
		}
	}
	
	/**
	 * Clears the links of every surface of obj, including the back links held by other objects.
	 */
	public void removeLinks(Obj obj)
	{
		List<ObjSurface> objSurfaceList = obj.getSurfaceList();
		for (ObjSurface objSurface : objSurfaceList) {
			removeLinks(objSurface);
		}
	}
	
	/**
	 * A link is dropped on both sides. If the linked object has no surface map, both ends of that
	 * link are left untouched. Only vertices V0 to V3 are checked.
	 */
	public void removeLinks(ObjSurface objSurface)
	{
		if (objSurface.isLinked("V0")) {
			String linkedObj = objSurface.getLinkedObjName("V0");
			Integer linkedSurfaceID = objSurface.getLinkedSurfaceID("V0");
			String linkedVertex = objSurface.getLinkedVertex("V0");
			
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(linkedObj);
			if (surfaceMap != null) {
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				linkedSurface.removeLink(linkedVertex);
				
				objSurface.removeLink("V0");
			}
		}
		if (objSurface.isLinked("V1")) {
			String linkedObj = objSurface.getLinkedObjName("V1");
			Integer linkedSurfaceID = objSurface.getLinkedSurfaceID("V1");
			String linkedVertex = objSurface.getLinkedVertex("V1");
			
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(linkedObj);
			if (surfaceMap != null) {
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				linkedSurface.removeLink(linkedVertex);
				
				objSurface.removeLink("V1");
			}
		}
		if (objSurface.isLinked("V2")) {
			String linkedObj = objSurface.getLinkedObjName("V2");
			Integer linkedSurfaceID = objSurface.getLinkedSurfaceID("V2");
			String linkedVertex = objSurface.getLinkedVertex("V2");
			
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(linkedObj);
			if (surfaceMap != null) {
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				linkedSurface.removeLink(linkedVertex);
				
				objSurface.removeLink("V2");
			}
		}
		if (objSurface.isLinked("V3")) {
			String linkedObj = objSurface.getLinkedObjName("V3");
			Integer linkedSurfaceID = objSurface.getLinkedSurfaceID("V3");
			String linkedVertex = objSurface.getLinkedVertex("V3");
			
			Map<Integer, ObjSurface> surfaceMap = objectSurfacesMap.get(linkedObj);
			if (surfaceMap != null) {
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				linkedSurface.removeLink(linkedVertex);
				
				objSurface.removeLink("V3");
			}
		}
	}
	
	public void modifySurfacePicked(Obj obj, ObjSurface objSurface)
	{
		// The object's reference axis must be registered in refAxisMap. Only its X and Y become
		// the translation, with Z fixed at 0.
		String refAxisName = obj.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);

		MsgHandler.getHandler().drawObjSurface(objSurface, 
					refAxis.getAngleInRadians(), translate, false);
	}
	
	public void surfaceMoveOrChange(Obj obj, ObjSurface savedSurface)
	{
		// sf is the object's live surface with the same ID, and savedSurface supplies the edited
		// values.
		ObjSurface sf = obj.getSurface(savedSurface.getID());
		
		sf.setCenterX(savedSurface.isCenterX());
		sf.setCenterY(savedSurface.isCenterY());

		// Coordinates are copied field by field, so sf keeps its own Point3d instances. If sf and
		// savedSurface are of different types, no geometry is copied but links, panels and
		// partners are still refreshed.
		if (sf instanceof QuadObjSurface &&
			savedSurface instanceof QuadObjSurface)
		{
			QuadObjSurface saved = (QuadObjSurface)savedSurface;
			
			((QuadObjSurface)sf).getV0().x = saved.getV0().x;
			((QuadObjSurface)sf).getV0().y = saved.getV0().y;
			((QuadObjSurface)sf).getV0().z = saved.getV0().z;
			
			((QuadObjSurface)sf).getV1().x = saved.getV1().x;
			((QuadObjSurface)sf).getV1().y = saved.getV1().y;
			((QuadObjSurface)sf).getV1().z = saved.getV1().z;
			
			((QuadObjSurface)sf).getV2().x = saved.getV2().x;
			((QuadObjSurface)sf).getV2().y = saved.getV2().y;
			((QuadObjSurface)sf).getV2().z = saved.getV2().z;
			
			((QuadObjSurface)sf).getV3().x = saved.getV3().x;
			((QuadObjSurface)sf).getV3().y = saved.getV3().y;
			((QuadObjSurface)sf).getV3().z = saved.getV3().z;
			
			((QuadObjSurface)sf).updatePolar();
		}
		else if (sf instanceof QuadBlockObjSurface &&
			savedSurface instanceof QuadBlockObjSurface)
		{
			QuadBlockObjSurface saved = (QuadBlockObjSurface)savedSurface;
			
			((QuadBlockObjSurface)sf).getV0().x = saved.getV0().x;
			((QuadBlockObjSurface)sf).getV0().y = saved.getV0().y;
			((QuadBlockObjSurface)sf).getV0().z = saved.getV0().z;
			
			((QuadBlockObjSurface)sf).getV1().x = saved.getV1().x;
			((QuadBlockObjSurface)sf).getV1().y = saved.getV1().y;
			((QuadBlockObjSurface)sf).getV1().z = saved.getV1().z;
			
			((QuadBlockObjSurface)sf).getV2().x = saved.getV2().x;
			((QuadBlockObjSurface)sf).getV2().y = saved.getV2().y;
			((QuadBlockObjSurface)sf).getV2().z = saved.getV2().z;
			
			((QuadBlockObjSurface)sf).getV3().x = saved.getV3().x;
			((QuadBlockObjSurface)sf).getV3().y = saved.getV3().y;
			((QuadBlockObjSurface)sf).getV3().z = saved.getV3().z;
			
			((QuadBlockObjSurface)sf).updatePolar();
			((QuadBlockObjSurface)sf).updateMicroSurfaces();
		}
		else if (sf instanceof ArcQuadObjSurface &&
			savedSurface instanceof ArcQuadObjSurface)
		{
			ArcQuadObjSurface saved = (ArcQuadObjSurface)savedSurface;
			
			((ArcQuadObjSurface)sf).getV0().x = saved.getV0().x;
			((ArcQuadObjSurface)sf).getV0().y = saved.getV0().y;
			((ArcQuadObjSurface)sf).getV0().z = saved.getV0().z;
			
			((ArcQuadObjSurface)sf).getV1().x = saved.getV1().x;
			((ArcQuadObjSurface)sf).getV1().y = saved.getV1().y;
			((ArcQuadObjSurface)sf).getV1().z = saved.getV1().z;
			
			((ArcQuadObjSurface)sf).getV2().x = saved.getV2().x;
			((ArcQuadObjSurface)sf).getV2().y = saved.getV2().y;
			((ArcQuadObjSurface)sf).getV2().z = saved.getV2().z;
			
			((ArcQuadObjSurface)sf).getV3().x = saved.getV3().x;
			((ArcQuadObjSurface)sf).getV3().y = saved.getV3().y;
			((ArcQuadObjSurface)sf).getV3().z = saved.getV3().z;
			
			((ArcQuadObjSurface)sf).updatePolar();
		}
		else if (sf instanceof TriObjSurface &&
			savedSurface instanceof TriObjSurface)
		{
			TriObjSurface saved = (TriObjSurface)savedSurface;
			
			((TriObjSurface)sf).getV0().x = saved.getV0().x;
			((TriObjSurface)sf).getV0().y = saved.getV0().y;
			((TriObjSurface)sf).getV0().z = saved.getV0().z;
			
			((TriObjSurface)sf).getV1().x = saved.getV1().x;
			((TriObjSurface)sf).getV1().y = saved.getV1().y;
			((TriObjSurface)sf).getV1().z = saved.getV1().z;
			
			((TriObjSurface)sf).getV2().x = saved.getV2().x;
			((TriObjSurface)sf).getV2().y = saved.getV2().y;
			((TriObjSurface)sf).getV2().z = saved.getV2().z;
			
			((TriObjSurface)sf).updatePolar();
		}
		else if (sf instanceof TriBlockObjSurface &&
				savedSurface instanceof TriBlockObjSurface)
		{
			TriBlockObjSurface saved = (TriBlockObjSurface)savedSurface;
			
			((TriBlockObjSurface)sf).getV0().x = saved.getV0().x;
			((TriBlockObjSurface)sf).getV0().y = saved.getV0().y;
			((TriBlockObjSurface)sf).getV0().z = saved.getV0().z;
			
			((TriBlockObjSurface)sf).getV1().x = saved.getV1().x;
			((TriBlockObjSurface)sf).getV1().y = saved.getV1().y;
			((TriBlockObjSurface)sf).getV1().z = saved.getV1().z;
			
			((TriBlockObjSurface)sf).getV2().x = saved.getV2().x;
			((TriBlockObjSurface)sf).getV2().y = saved.getV2().y;
			((TriBlockObjSurface)sf).getV2().z = saved.getV2().z;
			
			((TriBlockObjSurface)sf).updatePolar();
			((TriBlockObjSurface)sf).updateMicroSurfaces();
		}
		else if (sf instanceof ArcTriObjSurface &&
				savedSurface instanceof ArcTriObjSurface)
		{
			ArcTriObjSurface saved = (ArcTriObjSurface)savedSurface;
			
			((ArcTriObjSurface)sf).getV0().x = saved.getV0().x;
			((ArcTriObjSurface)sf).getV0().y = saved.getV0().y;
			((ArcTriObjSurface)sf).getV0().z = saved.getV0().z;
			
			((ArcTriObjSurface)sf).getV1().x = saved.getV1().x;
			((ArcTriObjSurface)sf).getV1().y = saved.getV1().y;
			((ArcTriObjSurface)sf).getV1().z = saved.getV1().z;
			
			((ArcTriObjSurface)sf).getV2().x = saved.getV2().x;
			((ArcTriObjSurface)sf).getV2().y = saved.getV2().y;
			((ArcTriObjSurface)sf).getV2().z = saved.getV2().z;
			
			((ArcTriObjSurface)sf).updatePolar();
		}
		else if (sf instanceof PolygonObjSurface &&
				savedSurface instanceof PolygonObjSurface)
		{
			PolygonObjSurface saved = (PolygonObjSurface)savedSurface;
			List<Point3d> vertices = saved.getVertices();
			List<Polar> polars = saved.getPolars();
			
			((PolygonObjSurface)sf).getVertices().clear();
			((PolygonObjSurface)sf).getPolars().clear();
			
			// Vertices and polars are rebuilt pairwise by index, so the saved polars list must be
			// at least as long as its vertices list. The copies keep sf from sharing points with
			// savedSurface.
			for (int i = 0; i < vertices.size(); ++i) {
				Point3d v = Util.getCopyPoint(vertices.get(i));
				Polar p = PolarUtil.getCopyPoint(polars.get(i));
				
				((PolygonObjSurface)sf).getVertices().add(v);
				((PolygonObjSurface)sf).getPolars().add(p);
			}
		}
		
		// Linked surfaces are updated only after sf holds the new geometry, and before anything is
		// redrawn.
		ObjLinkUtil.updateLinkedSurfaces(sf);
		
		modifySurfacePicked(obj, sf);
		
		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(obj, sf);
		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(obj, sf);
		
		refreshSurfacePanel(null);
		
		// Partners are refreshed only after sf is final, because each update reads its source
		// surface. The walk goes at most three hops: mirror, then the mirror's symmetry, then that
		// symmetry's mirror. Partners further along are not refreshed here.
		if (sf.hasMirror()) {
			ObjSurfaceMirrorUtil.updateMirror(sf);
			
			ObjSurface m = sf.getMirror();
			if (m.hasSymmetry()) {
				ObjSurfaceMirrorUtil.updateSymmetry(m);
				
				ObjSurface ms = m.getSymmetry();
				if (ms.hasMirror()) {
					ObjSurfaceMirrorUtil.updateMirror(ms);
				}
			}
		}
		// This chain runs even when the mirror chain above already ran, so a surface reachable
		// both ways is updated twice.
		if (sf.hasSymmetry()) {
			ObjSurfaceMirrorUtil.updateSymmetry(sf);
			
			ObjSurface s = sf.getSymmetry();
			if (s.hasMirror()) {
				ObjSurfaceMirrorUtil.updateMirror(s);
				
				ObjSurface sm = s.getMirror();
				if (sm.hasSymmetry()) {
					ObjSurfaceMirrorUtil.updateSymmetry(sm);
				}
			}
		}
		
		// Views are redrawn last, once sf and all of its partners hold their final geometry.
		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		MsgHandler.getHandler().getCrossSectionPanel().refresh();
		MsgHandler.getHandler().getDesignCanvas().refreshFloorSelection();
	}
}
