package shooter.model;

import java.util.Map;
import shooter.view.DesignRoomObjPanel;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.ObjSurfaceMirrorUtil;
import shooter.view.PolarUtil;

public class ObjLinkUtil {

	/**
	 * Copies the links of vertices V0 to V3 from savedSurface onto surface. A vertex that is not
	 * linked on savedSurface leaves any link it already has on surface untouched, so this adds
	 * links and never clears them.
	 */
	public static void copyLinks(ObjSurface surface, ObjSurface savedSurface){
		if (savedSurface.isLinked("V0")) {
			String linkedObjName = savedSurface.getLinkedObjName("V0");
			Integer linkedSurfaceID = savedSurface.getLinkedSurfaceID("V0");
			String linkedVertex = savedSurface.getLinkedVertex("V0");
			surface.linkVertex("V0", linkedObjName, linkedSurfaceID, linkedVertex);
		}
		if (savedSurface.isLinked("V1")) {
			String linkedObjName = savedSurface.getLinkedObjName("V1");
			Integer linkedSurfaceID = savedSurface.getLinkedSurfaceID("V1");
			String linkedVertex = savedSurface.getLinkedVertex("V1");
			surface.linkVertex("V1", linkedObjName, linkedSurfaceID, linkedVertex);
		}
		if (savedSurface.isLinked("V2")) {
			String linkedObjName = savedSurface.getLinkedObjName("V2");
			Integer linkedSurfaceID = savedSurface.getLinkedSurfaceID("V2");
			String linkedVertex = savedSurface.getLinkedVertex("V2");
			surface.linkVertex("V2", linkedObjName, linkedSurfaceID, linkedVertex);
		}
		if (savedSurface.isLinked("V3")) {
			String linkedObjName = savedSurface.getLinkedObjName("V3");
			Integer linkedSurfaceID = savedSurface.getLinkedSurfaceID("V3");
			String linkedVertex = savedSurface.getLinkedVertex("V3");
			surface.linkVertex("V3", linkedObjName, linkedSurfaceID, linkedVertex);
		}
	}
	
	// Links each vertex of the surfaces this surface is linked to back to this surface.
	public static void updateLinks(ObjSurface surface){
		String objName = surface.getObjName();
		// The back links get their own Integer object rather than the one returned by getID.
		Integer surfaceID = new Integer((surface.getID()).intValue());
		if (surface.isLinked("V0")) {
			String linkedObjName = surface.getLinkedObjName("V0");
			Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
			String linkedVertex = surface.getLinkedVertex("V0");
			// The linked object must have an entry in objectSurfacesMap and its surface ID must be
			// in that map. Otherwise surfaceMap or linkedSurface is null and the next call throws
			// a NullPointerException.
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
			ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
			// This makes the link two-way: the linked vertex now points back to this surface's V0.
			linkedSurface.linkVertex(linkedVertex, objName, surfaceID, "V0");
		}
		if (surface.isLinked("V1")) {
			String linkedObjName = surface.getLinkedObjName("V1");
			Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
			String linkedVertex = surface.getLinkedVertex("V1");
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
			ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
			linkedSurface.linkVertex(linkedVertex, objName, surfaceID, "V1");
		}
		if (surface.isLinked("V2")) {
			String linkedObjName = surface.getLinkedObjName("V2");
			Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
			String linkedVertex = surface.getLinkedVertex("V2");
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
			ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
			linkedSurface.linkVertex(linkedVertex, objName, surfaceID, "V2");
		}
		if (surface.isLinked("V3")) {
			String linkedObjName = surface.getLinkedObjName("V3");
			Integer linkedSurfaceID = surface.getLinkedSurfaceID("V3");
			String linkedVertex = surface.getLinkedVertex("V3");
			Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
			ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
			linkedSurface.linkVertex(linkedVertex, objName, surfaceID, "V3");
		}
	}

    // Copies each linked vertex of aSurface onto the vertex it is linked to, then redraws the linked surface

    // and refreshes its mirror and symmetry surfaces.
    public static void updateLinkedSurfaces(ObjSurface aSurface){
        // The first instanceof test that matches picks the branch. If one of these six surface
        // types extends another, its test has to stay ahead of its parent's test. A surface of any
        // other type passes every test, and the method does nothing.
        if (aSurface instanceof ArcTriObjSurface){
            ArcTriObjSurface surface = (ArcTriObjSurface) aSurface;
            // The source vertices are read once, before any link is handled. Every link block
            // below copies from these references, so V0, V1 and V2 are each pushed at the position
            // they hold on entry.
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            // V0 carries at most one link: a target object name, a surface ID inside that object,
            // and a vertex name on that surface. Nothing is written back to aSurface, so a link
            // only moves the target.
            if (surface.isLinked("V0")){
                String linkedObjName = surface.getLinkedObjName("V0");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
                // objectSurfacesMap is keyed first by object name, then by surface ID. If the
                // linked name is not a key, this gives a null map, and the next line throws
                // NullPointerException.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here passes none of the instanceof tests below, then throws
                // NullPointerException at isCenterX.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                // The target vertex name must not be null once the target type matches, because
                // equalsIgnoreCase is called on it.
                String linkedVertex = surface.getLinkedVertex("V0");
                // The point goes into a new Point3d so the target is never handed V0's own Point3d
                // object. Each link gets its own copy.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v0.x;
                linkedPoint.y = v0.y;
                linkedPoint.z = v0.z;
                // The target vertex is chosen by name, ignoring case, so "v2" and "V2" pick the
                // same corner. A name with no branch leaves every vertex unchanged, for example V3
                // on a triangle target. The center-flag, redraw and mirror steps after the type
                // tests still run in that case.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        // The polar form is recomputed from the same point straight after the
                        // Cartesian vertex. This keeps V and P describing one position. Setting
                        // only the vertex would leave the old polar value in place.
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // In a block surface, updateMicroSurfaces runs after the vertex and polar
                    // setters, so the rebuilt micro surfaces use the new corner. It is called even
                    // when the vertex name matched no branch. The non-block types have no such
                    // step here.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    // Arc quads take the same four vertex names as plain quads but have no
                    // micro-surface rebuild.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    // Triangle targets only know V0 to V2. A link naming V3 reaches none of these
                    // branches.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // After the chosen vertex is set, updateMicroSurfaces rebuilds this block
                    // triangle's micro surfaces from the new corners.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    // This test comes after TriObjSurface and TriBlockObjSurface. Only a surface
                    // that matched neither reaches it, because the first matching instanceof wins.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // A linked surface marked as centered on X loses that mark once one of its
                // vertices is moved from here. The flag is cleared first, so the panel refresh
                // runs with it already off.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    // The owning object is looked up by the same name used for the surface map.
                    // That name must be a key of objMap too.
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // The same rule applies to the Y centering mark, with its own panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw is placed by the reference axis of the object that owns the linked
                // surface, not by aSurface's object. A name missing from objMap or refAxisMap ends
                // in a NullPointerException.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                // Only the axis X and Y feed the translation, and z is always 0. The angle is
                // passed in radians.
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror side is walked to a fixed depth of three: the mirror, its symmetry,
                // then that symmetry's mirror. Each getMirror or getSymmetry result is used
                // without a null check, so it must be present whenever the matching has test is
                // true.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    // A symmetry of the mirror is refreshed only after the mirror itself, so it is
                    // derived from the updated mirror.
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry side runs after the mirror side, also three levels deep: the
                // symmetry, its mirror, then that mirror's symmetry. A surface reachable from both
                // sides is updated twice, and the later update is the one that stays.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    // A mirror of the symmetry is refreshed only after the symmetry itself, so it
                    // is derived from the updated symmetry.
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V1 is handled like V0, from the position read on entry. Its target can be the
            // surface V0 just moved. In that case the second update sees V0's change already in
            // place and redraws again.
            if (surface.isLinked("V1")){
                String linkedObjName = surface.getLinkedObjName("V1");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
                // objectSurfacesMap is keyed by object name, then by surface ID. An absent name
                // gives a null map, and the next line throws NullPointerException.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface passes no instanceof test below and throws NullPointerException
                // at isCenterX.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V1");
                // A new Point3d is used for this link, so the target does not share V1's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v1.x;
                linkedPoint.y = v1.y;
                linkedPoint.z = v1.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex, but the steps after the type tests still run.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // updateMicroSurfaces follows the vertex set in this branch, so the rebuild
                    // sees the new corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set, so they use the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the object panel is
                // refreshed.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the object panel is
                // refreshed.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V2 is the last vertex of a triangle, so there is no V3 block in this branch.
            if (surface.isLinked("V2")){
                String linkedObjName = surface.getLinkedObjName("V2");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
                // A linked object name missing from objectSurfacesMap throws NullPointerException
                // on the next line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface passes no instanceof test below and throws NullPointerException
                // at isCenterX.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V2");
                // A fresh Point3d is used, so the target does not hold V2's own object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v2.x;
                linkedPoint.y = v2.y;
                linkedPoint.z = v2.z;
                // The target vertex is matched by name, ignoring case. An unmatched name leaves
                // the vertices unchanged, but the later steps still run.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set, so they use the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set, so they use the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
        } else if (aSurface instanceof TriObjSurface) {
            // These are the same steps as the arc-triangle branch, for the three vertices of a
            // TriObjSurface.
            TriObjSurface surface = (TriObjSurface) aSurface;
            // The vertices are read once on entry, and each link below copies from these.
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            // V0 carries at most one link: an object name, a surface ID and a vertex name.
            if (surface.isLinked("V0")){
                String linkedObjName = surface.getLinkedObjName("V0");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
                // A linked object name missing from objectSurfacesMap gives a null map and a
                // NullPointerException on the next line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface passes no instanceof test below and throws NullPointerException
                // at isCenterX.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V0");
                // A fresh Point3d is used, so the target never holds V0's own object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v0.x;
                linkedPoint.y = v0.y;
                linkedPoint.z = v0.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex, but the steps after the type tests still run.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // updateMicroSurfaces runs after the vertex set, so the rebuild sees the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // updateMicroSurfaces runs after the vertex set, so the rebuild sees the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    // This test comes after the other triangle types, because the first matching
                    // instanceof wins.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw is placed by the reference axis of the target's own object. A missing
                // objMap or refAxisMap entry throws NullPointerException.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V1 is handled on its own, with a full redraw and mirror update even if V0 hit the
            // same target.
            if (surface.isLinked("V1")){
                String linkedObjName = surface.getLinkedObjName("V1");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V1");
                // A fresh Point3d is used, so the target does not share V1's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v1.x;
                linkedPoint.y = v1.y;
                linkedPoint.z = v1.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V2 is the last triangle vertex.
            if (surface.isLinked("V2")){
                String linkedObjName = surface.getLinkedObjName("V2");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V2");
                // A fresh Point3d is used, so the target does not share V2's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v2.x;
                linkedPoint.y = v2.y;
                linkedPoint.z = v2.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
        } else if (aSurface instanceof TriBlockObjSurface) {
            // These are the same steps for the three vertices of a TriBlockObjSurface. The
            // source's own micro surfaces are not rebuilt here; only block targets get
            // updateMicroSurfaces.
            TriBlockObjSurface surface = (TriBlockObjSurface) aSurface;
            // The vertices are read once on entry, and each link below copies from these.
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            // V0 carries at most one link: an object name, a surface ID and a vertex name.
            if (surface.isLinked("V0")){
                String linkedObjName = surface.getLinkedObjName("V0");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
                // A name missing from objectSurfacesMap gives a null map and a
                // NullPointerException on the next line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface passes no instanceof test below and throws NullPointerException
                // at isCenterX.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V0");
                // A fresh Point3d is used, so the target never holds V0's own object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v0.x;
                linkedPoint.y = v0.y;
                linkedPoint.z = v0.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex, but the later steps still run.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // updateMicroSurfaces runs after the vertex set, so the rebuild sees the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // updateMicroSurfaces runs after the vertex set, so the rebuild sees the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw is placed by the reference axis of the target's own object. A missing
                // objMap or refAxisMap entry throws NullPointerException.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V1 is handled on its own, with a full redraw and mirror update.
            if (surface.isLinked("V1")){
                String linkedObjName = surface.getLinkedObjName("V1");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V1");
                // A fresh Point3d is used, so the target does not share V1's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v1.x;
                linkedPoint.y = v1.y;
                linkedPoint.z = v1.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V2 is the last triangle vertex.
            if (surface.isLinked("V2")){
                String linkedObjName = surface.getLinkedObjName("V2");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V2");
                // A fresh Point3d is used, so the target does not share V2's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v2.x;
                linkedPoint.y = v2.y;
                linkedPoint.z = v2.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
        } else if (aSurface instanceof QuadObjSurface) {
            // These are the same steps for a QuadObjSurface, which has four vertices, so there is
            // a fourth block for V3.
            QuadObjSurface surface = (QuadObjSurface) aSurface;
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            // V3 is read with the others, once on entry.
            Point3d v3 = surface.getV3();
            // V0 carries at most one link: an object name, a surface ID and a vertex name.
            if (surface.isLinked("V0")){
                String linkedObjName = surface.getLinkedObjName("V0");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
                // A name missing from objectSurfacesMap gives a null map and a
                // NullPointerException on the next line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface passes no instanceof test below and throws NullPointerException
                // at isCenterX.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V0");
                // A fresh Point3d is used, so the target never holds V0's own object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v0.x;
                linkedPoint.y = v0.y;
                linkedPoint.z = v0.z;
                // The target vertex is matched by name, ignoring case. A quad corner linked to a
                // triangle's V3 changes nothing, but the later steps still run.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // updateMicroSurfaces runs after the vertex set, so the rebuild sees the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // updateMicroSurfaces runs after the vertex set, so the rebuild sees the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw is placed by the reference axis of the target's own object. A missing
                // objMap or refAxisMap entry throws NullPointerException.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V1 is handled on its own, with a full redraw and mirror update.
            if (surface.isLinked("V1")){
                String linkedObjName = surface.getLinkedObjName("V1");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V1");
                // A fresh Point3d is used, so the target does not share V1's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v1.x;
                linkedPoint.y = v1.y;
                linkedPoint.z = v1.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V2 is handled on its own, with a full redraw and mirror update.
            if (surface.isLinked("V2")){
                String linkedObjName = surface.getLinkedObjName("V2");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V2");
                // A fresh Point3d is used, so the target does not share V2's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v2.x;
                linkedPoint.y = v2.y;
                linkedPoint.z = v2.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // This fourth corner only exists on quad sources. Its link may still point at a
            // triangle's V0 to V2.
            if (surface.isLinked("V3")){
                String linkedObjName = surface.getLinkedObjName("V3");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V3");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V3");
                // A fresh Point3d is used, so the target does not share V3's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v3.x;
                linkedPoint.y = v3.y;
                linkedPoint.z = v3.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
        } else if (aSurface instanceof QuadBlockObjSurface) {
            // These are the same steps for the four vertices of a QuadBlockObjSurface. The
            // source's own micro surfaces are not rebuilt here.
            QuadBlockObjSurface surface = (QuadBlockObjSurface) aSurface;
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            // V3 is read with the others, once on entry.
            Point3d v3 = surface.getV3();
            // V0 carries at most one link: an object name, a surface ID and a vertex name.
            if (surface.isLinked("V0")){
                String linkedObjName = surface.getLinkedObjName("V0");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
                // A name missing from objectSurfacesMap gives a null map and a
                // NullPointerException on the next line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface passes no instanceof test below and throws NullPointerException
                // at isCenterX.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V0");
                // A fresh Point3d is used, so the target never holds V0's own object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v0.x;
                linkedPoint.y = v0.y;
                linkedPoint.z = v0.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex, but the later steps still run.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // updateMicroSurfaces runs after the vertex set, so the rebuild sees the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // updateMicroSurfaces runs after the vertex set, so the rebuild sees the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw is placed by the reference axis of the target's own object. A missing
                // objMap or refAxisMap entry throws NullPointerException.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V1 is handled on its own, with a full redraw and mirror update.
            if (surface.isLinked("V1")){
                String linkedObjName = surface.getLinkedObjName("V1");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V1");
                // A fresh Point3d is used, so the target does not share V1's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v1.x;
                linkedPoint.y = v1.y;
                linkedPoint.z = v1.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V2 is handled on its own, with a full redraw and mirror update.
            if (surface.isLinked("V2")){
                String linkedObjName = surface.getLinkedObjName("V2");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V2");
                // A fresh Point3d is used, so the target does not share V2's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v2.x;
                linkedPoint.y = v2.y;
                linkedPoint.z = v2.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // The fourth corner of the block quad is handled last.
            if (surface.isLinked("V3")){
                String linkedObjName = surface.getLinkedObjName("V3");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V3");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V3");
                // A fresh Point3d is used, so the target does not share V3's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v3.x;
                linkedPoint.y = v3.y;
                linkedPoint.z = v3.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
        } else if (aSurface instanceof ArcQuadObjSurface) {
            // These are the same steps for the four vertices of an ArcQuadObjSurface. It is tested
            // last among the sources, so it only runs when none of the earlier types matched.
            ArcQuadObjSurface surface = (ArcQuadObjSurface) aSurface;
            Point3d v0 = surface.getV0();
            Point3d v1 = surface.getV1();
            Point3d v2 = surface.getV2();
            // V3 is read with the others, once on entry.
            Point3d v3 = surface.getV3();
            // V0 carries at most one link: an object name, a surface ID and a vertex name.
            if (surface.isLinked("V0")){
                String linkedObjName = surface.getLinkedObjName("V0");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
                // A name missing from objectSurfacesMap gives a null map and a
                // NullPointerException on the next line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface passes no instanceof test below and throws NullPointerException
                // at isCenterX.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V0");
                // A fresh Point3d is used, so the target never holds V0's own object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v0.x;
                linkedPoint.y = v0.y;
                linkedPoint.z = v0.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex, but the later steps still run.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // updateMicroSurfaces runs after the vertex set, so the rebuild sees the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // updateMicroSurfaces runs after the vertex set, so the rebuild sees the new
                    // corner.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw is placed by the reference axis of the target's own object. A missing
                // objMap or refAxisMap entry throws NullPointerException.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V1 is handled on its own, with a full redraw and mirror update.
            if (surface.isLinked("V1")){
                String linkedObjName = surface.getLinkedObjName("V1");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V1");
                // A fresh Point3d is used, so the target does not share V1's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v1.x;
                linkedPoint.y = v1.y;
                linkedPoint.z = v1.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // V2 is handled on its own, with a full redraw and mirror update.
            if (surface.isLinked("V2")){
                String linkedObjName = surface.getLinkedObjName("V2");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V2");
                // A fresh Point3d is used, so the target does not share V2's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v2.x;
                linkedPoint.y = v2.y;
                linkedPoint.z = v2.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
            // The fourth corner of the arc quad is handled last. After this block the method
            // returns without following any links held by the surfaces it moved, because it never
            // calls itself.
            if (surface.isLinked("V3")){
                String linkedObjName = surface.getLinkedObjName("V3");
                Integer linkedSurfaceID = surface.getLinkedSurfaceID("V3");
                // A name missing from objectSurfacesMap throws NullPointerException on the next
                // line.
                Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
                // A null surface here throws NullPointerException at isCenterX after the type
                // tests.
                ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
                String linkedVertex = surface.getLinkedVertex("V3");
                // A fresh Point3d is used, so the target does not share V3's object.
                Point3d linkedPoint = new Point3d();
                linkedPoint.x = v3.x;
                linkedPoint.y = v3.y;
                linkedPoint.z = v3.z;
                // The target vertex is matched by name, ignoring case. An unmatched name changes
                // no vertex.
                if (linkedSurface instanceof QuadObjSurface){
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof QuadBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((QuadBlockObjSurface)linkedSurface).setP3(p3);
                    }
                    ((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcQuadObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP2(p2);
                    } else if (linkedVertex.equalsIgnoreCase("V3")) {
                        ((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
                        Polar p3 = PolarUtil.getPolar(linkedPoint);
                        ((ArcQuadObjSurface)linkedSurface).setP3(p3);
                    }
                } else if (linkedSurface instanceof TriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriObjSurface)linkedSurface).setP2(p2);
                    }
                } else if (linkedSurface instanceof TriBlockObjSurface) {
                    // The micro surfaces are rebuilt after the vertex set.
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((TriBlockObjSurface)linkedSurface).setP2(p2);
                    }
                    ((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
                } else if (linkedSurface instanceof ArcTriObjSurface) {
                    if (linkedVertex.equalsIgnoreCase("V0")){
                        ((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
                        Polar p0 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP0(p0);
                    } else if (linkedVertex.equalsIgnoreCase("V1")) {
                        ((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
                        Polar p1 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP1(p1);
                    } else if (linkedVertex.equalsIgnoreCase("V2")) {
                        ((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
                        Polar p2 = PolarUtil.getPolar(linkedPoint);
                        ((ArcTriObjSurface)linkedSurface).setP2(p2);
                    }
                }
                // Moving a vertex clears the centered-on-X mark before the panel refresh.
                if (linkedSurface.isCenterX()){
                    linkedSurface.setCenterX(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
                }
                // Moving a vertex clears the centered-on-Y mark before the panel refresh.
                if (linkedSurface.isCenterY()){
                    linkedSurface.setCenterY(false);
                    Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
                }
                // The redraw uses the reference axis of the target's own object.
                Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
                String refAxisName = linkedObj.getRefAxisName();
                RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
                // The mirror chain goes three levels deep: the mirror, its symmetry, then that
                // symmetry's mirror.
                if (linkedSurface.hasMirror()){
                    ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
                    ObjSurface m = linkedSurface.getMirror();
                    if (m.hasSymmetry()){
                        ObjSurfaceMirrorUtil.updateSymmetry(m);
                        ObjSurface ms = m.getSymmetry();
                        if (ms.hasMirror()){
                            ObjSurfaceMirrorUtil.updateMirror(ms);
                        }
                    }
                }
                // The symmetry chain goes three levels deep: the symmetry, its mirror, then that
                // mirror's symmetry.
                if (linkedSurface.hasSymmetry()){
                    ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
                    ObjSurface s = linkedSurface.getSymmetry();
                    if (s.hasMirror()){
                        ObjSurfaceMirrorUtil.updateMirror(s);
                        ObjSurface sm = s.getMirror();
                        if (sm.hasSymmetry()){
                            ObjSurfaceMirrorUtil.updateSymmetry(sm);
                        }
                    }
                }
            }
        }
    }

	/**
	 * Update all the linked surfaces of a given surface
	 * @param aSurface the surface whose linked surfaces need update
	 * @param vertex the vertex that needs update
	 */
	public static void updateLinkedSurfaces(ObjSurface aSurface, String vertex) {
		// Six source types are handled; any other ObjSurface falls through every branch and the
		// call returns without effect. Only the first matching instanceof test runs, so if one of
		// these types extends another, the more derived type has to be tested before its parent.
		// The vertex name is matched by prefix: any string that starts with V0 selects V0, an
		// empty string selects nothing, and a null vertex throws NullPointerException once a
		// branch is entered.
		if(aSurface instanceof ArcTriObjSurface) {
			ArcTriObjSurface surface = (ArcTriObjSurface)aSurface;
			// The source corners are fetched once; each vertex block below copies only the one it
			// needs.
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			// The vertex checks are separate ifs, but no string can start with two of V0, V1 and
			// V2, so at most one of them fires per call. The && stops at a failed prefix, so
			// isLinked is asked only about the requested vertex. Only the directly linked surface
			// is changed; its own links are not followed from here, so in a chain A to B to C a
			// move of A reaches B but not C.
			if(vertex.startsWith("V0") && surface.isLinked("V0")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V0");
				// A link names its target three ways: the object name, the surface ID inside that
				// object, and the vertex name on that surface.
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
				// objectSurfacesMap is keyed first by object name and then by surface ID. An
				// object name with no entry leaves surfaceMap null, and the next line throws
				// NullPointerException.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				// An ID with no surface gives null; null matches none of the instanceof branches,
				// so no corner is set and the call then throws at isCenterX.
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				// The target vertex name is compared ignoring case, so v1 and V1 name the same
				// corner.
				String linkedVertex = surface.getLinkedVertex("V0");
				// A new Point3d is filled field by field instead of handing v0 over, so the linked
				// surface does not end up holding this surface's own Point3d instance.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v0.x;
				linkedPoint.y = v0.y;
				linkedPoint.z = v0.z;
				// Only the first matching branch runs, so this order decides which setters reach a
				// surface that is an instance of more than one of these types. A linked vertex
				// name that matches no case in the chosen branch leaves the corners as they were,
				// yet the centre flags, redraw and mirror and symmetry steps below still run.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						// Each corner is kept twice, as the point and as the Polar computed from
						// that same point; both are set together so the two forms agree.
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// After the corner is set, updateMicroSurfaces is called for block surfaces.
					// It sits after the if-chain, so it runs even when the linked vertex name
					// matched no case.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					// Arc quads take the same four corners as plain quads; no extra update is
					// called for them here.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// Triangles have only V0 to V2; a link that names V3 on a triangle matches
					// nothing and the triangle keeps its corners.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Triangle blocks, like quad blocks, get updateMicroSurfaces after the corner
					// change, whether or not a corner case matched.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					// Arc triangles take the same three corners as plain triangles, with no extra
					// update.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// The flag is cleared before refreshCenterX runs, so the panel receives the
					// surface with X centring already off. Nothing in this method sets it back, so
					// after a linked move the surface stays uncentred on X.
					linkedSurface.setCenterX(false);
					// objMap uses the same object name as key; a name without an entry gives null,
					// which is passed to refreshCenterX unchecked.
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// The Y flag is handled the same way and independently, so a surface centred on
				// both axes loses both flags in one call.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// A null Obj from the lookup above throws here. The axis comes from the linked
				// object, not from the object that owns this surface, so two linked objects on
				// different axes are each drawn with their own.
				String refAxisName = linkedObj.getRefAxisName();
				// refAxisMap is keyed by axis name; a name with no axis gives null and the next
				// line throws.
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Only the axis x and y offsets shift the drawing; the z of the translation is
				// always 0. An axis at x = 2.5, y = -1 gives a translation of (2.5, -1, 0).
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Drawing comes after corners, polar values, micro surfaces and centre flags are
				// all updated, so the redraw shows the final state. The rotation is the axis angle
				// in radians.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror and symmetry copies are refreshed after the redraw. The chain is walked
				// to a fixed depth of three, mirror then its symmetry then that one's mirror, with
				// no recursion, so it ends even if mirror and symmetry links point back at each
				// other.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   // The mirror is read only after updateMirror has run on linkedSurface.
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   // This asks whether the mirror has a symmetry, not whether linkedSurface
	        		   // has one; that case is the next outer if.
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // This runs whether or not the mirror branch ran. A surface with both a mirror
	        	   // and a symmetry gets both chains, and a surface reached through both of them,
	        	   // such as the mirror of the symmetry being the symmetry of the mirror, is
	        	   // updated twice.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   // Same order as the mirror chain with the roles swapped: symmetry, then its
	        		   // mirror, then that one's symmetry.
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Same steps as for V0, applied to V1. Only one of these vertex blocks runs per call,
			// since the prefixes exclude each other.
			if(vertex.startsWith("V1") && surface.isLinked("V1")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V1");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				// A missing surface ID leaves linkedSurface null; no type branch matches and the
				// call throws at isCenterX.
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V1");
				// Copy of v1, so the linked surface gets its own Point3d rather than this
				// surface's.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v1.x;
				linkedPoint.y = v1.y;
				linkedPoint.z = v1.z;
				// The first matching type wins; a linked vertex name outside the handled cases
				// changes no corner, but the later steps still run.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// updateMicroSurfaces follows the corner update and runs even if no corner
					// case matched.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// A V3 target on a triangle is not handled, so the triangle stays as it was.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Triangle blocks also get updateMicroSurfaces after the corner change.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// Clearing the flag before the refresh means the panel sees X centring already
					// off; it is not restored here.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Independent of the X flag; both can be cleared in one call.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Throws if the object name has no entry in objMap.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Translation in the x-y plane only; z stays 0.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// The redraw uses the linked object's axis and comes after all corner and flag
				// changes.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror chain to a fixed depth of three, with no recursion.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Runs independently of the mirror chain, so a surface with both is refreshed
	        	   // along both, and members shared by the two chains are updated twice.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// V2 is the last corner an arc triangle has; a vertex string starting with V3 matches
			// no block in this branch.
			if(vertex.startsWith("V2") && surface.isLinked("V2")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V2");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
				// Null here when linkedObjName is not a key of objectSurfacesMap, and the
				// following get throws.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V2");
				// A fresh point copied from v2, not v2 itself.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v2.x;
				linkedPoint.y = v2.y;
				linkedPoint.z = v2.z;
				// Type order matters only for a surface that is an instance of several of these
				// types; the first match takes it.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// Block targets get updateMicroSurfaces after the corner is set, even when no
					// case matched.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// Triangle targets accept V0 to V2 only.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// updateMicroSurfaces again follows the corner, as for quad blocks.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// X centring is switched off before the panel refresh, so the panel reads the
					// cleared flag.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Y centring likewise; each flag is checked on its own.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// The linked object's reference axis is used; an unknown object name throws here.
				String refAxisName = linkedObj.getRefAxisName();
				// An unknown axis name gives null and the translation line throws.
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Drawn once, after every change to the linked surface is in place.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror first, then its symmetry, then that one's mirror; three levels at most.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry first, then its mirror, then that one's symmetry; runs even when the
	        	   // mirror chain ran.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
		}
		else if(aSurface instanceof TriObjSurface) {
			// Reached only when aSurface is not an ArcTriObjSurface, because that test comes
			// first; the steps per vertex are the same as in the arc triangle case.
			TriObjSurface surface = (TriObjSurface)aSurface;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			// Only the requested vertex is pushed, and only if this triangle has a link stored for
			// it.
			if(vertex.startsWith("V0") && surface.isLinked("V0")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V0");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
				// Keyed by object name, then surface ID; a missing object throws on the next line.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V0");
				// Copy of v0, so the two surfaces do not share one Point3d.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v0.x;
				linkedPoint.y = v0.y;
				linkedPoint.z = v0.z;
				// The first match among the target types decides the setters; an unmatched vertex
				// name skips the corner update but not the steps after it.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						// The Polar is derived from the point just set, keeping both forms of the
						// corner in step.
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// Quad block targets call updateMicroSurfaces after the corner, regardless of
					// which case matched.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// No V3 on a triangle target; such a link changes nothing here.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Triangle block targets call updateMicroSurfaces after the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// Flag off before the refresh call; this method never turns it back on.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Independent of the X check above.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// A null Obj from objMap throws here.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// The z of the translation is 0; for an axis at x = 0, y = 4 the shift is (0, 4,
				// 0).
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// The rotation angle is taken in radians from the linked object's axis.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Bounded walk of mirror and symmetry links, three levels, no recursion.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Independent of the mirror branch; members shared by both chains are updated
	        	   // twice.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// V1 of a triangle; same sequence as V0.
			if(vertex.startsWith("V1") && surface.isLinked("V1")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V1");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				// linkedSurface is null when the ID has no entry, and the call throws at isCenterX
				// below.
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				// Case is ignored when this name is compared.
				String linkedVertex = surface.getLinkedVertex("V1");
				// A separate Point3d for the linked surface.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v1.x;
				linkedPoint.y = v1.y;
				linkedPoint.z = v1.z;
				// Target type order is quad, quad block, arc quad, triangle, triangle block, arc
				// triangle; the first match wins.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// Micro surfaces of a quad block are updated after the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// V3 is not among the triangle cases.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Micro surfaces of a triangle block are updated after the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// Cleared before the refresh, so the panel is given the cleared state.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Y is checked separately and may be cleared in the same call.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Throws when the object name is missing from objMap.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Offset in x and y only.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// The redraw follows every change made to the linked surface above.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// The mirror chain is fixed at three levels.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // The symmetry chain is fixed at three levels and runs even if the mirror chain
	        	   // did.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Last triangle corner. A vertex string starting with V3 does nothing for a triangle
			// source.
			if(vertex.startsWith("V2") && surface.isLinked("V2")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V2");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
				// A name with no entry gives null and the next line throws.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V2");
				// Copy of v2.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v2.x;
				linkedPoint.y = v2.y;
				linkedPoint.z = v2.z;
				// At most one branch runs, chosen by the first matching type.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// updateMicroSurfaces runs after the if-chain, matched or not.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// A triangle target takes V0, V1 or V2.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Same micro-surface update for triangle blocks.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// Centring on X is dropped whenever a linked corner is written.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Centring on Y is dropped the same way.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// The axis is the linked object's own.
				String refAxisName = linkedObj.getRefAxisName();
				// refAxisMap returns null for an unknown name, and the next line throws.
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Drawn with the linked axis angle in radians and its x-y offset.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror, its symmetry, that one's mirror.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry, its mirror, that one's symmetry.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
		}
		else if(aSurface instanceof TriBlockObjSurface) {
			// Reached only when neither the arc triangle nor the plain triangle test matched.
			// updateMicroSurfaces is not called on this source surface here; only a block on the
			// linked side gets it.
			TriBlockObjSurface surface = (TriBlockObjSurface)aSurface;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			// The block's corner is pushed to the linked surface with the same steps as for a
			// plain triangle.
			if(vertex.startsWith("V0") && surface.isLinked("V0")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V0");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
				// Object name, then surface ID; null if the object is unknown, which throws on the
				// next line.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V0");
				// A fresh copy of v0.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v0.x;
				linkedPoint.y = v0.y;
				linkedPoint.z = v0.z;
				// The first matching type picks the setters; unmatched vertex names still lead to
				// the redraw.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						// The Polar comes from the same point and is set alongside it.
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// updateMicroSurfaces after the corner, even when no case matched.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// Triangle targets have no V3.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Triangle block targets get updateMicroSurfaces too.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// Flag cleared first, then the panel refreshed with the cleared surface.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Same for Y, checked on its own.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// The linked object supplies the axis; an unknown name throws.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// The translation has a z of 0.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Redraw after all corner, polar, micro surface and flag updates.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Three levels, mirror first; stops even if the links loop.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Three levels, symmetry first; independent of the mirror branch.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// V1 of the triangle block.
			if(vertex.startsWith("V1") && surface.isLinked("V1")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V1");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				// Null for an unknown surface ID; the call then throws at isCenterX.
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V1");
				// Its own Point3d for the linked surface.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v1.x;
				linkedPoint.y = v1.y;
				linkedPoint.z = v1.z;
				// Type order decides; first match only.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// Micro surfaces follow the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// V0 to V2 only for triangles.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Micro surfaces follow the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// X flag off before the refresh, never restored here.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Y flag off before the refresh, never restored here.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Throws for an object name missing from objMap.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// For an axis at x = -3, y = 2 the translation is (-3, 2, 0).
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Axis angle in radians.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Bounded mirror chain.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Bounded symmetry chain; shared members may be updated twice.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Last corner of a triangle block; V3 requests do nothing for this source.
			if(vertex.startsWith("V2") && surface.isLinked("V2")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V2");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
				// Null when the object name is unknown.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V2");
				// Copy of v2.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v2.x;
				linkedPoint.y = v2.y;
				linkedPoint.z = v2.z;
				// First matching type only.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// updateMicroSurfaces runs whether or not a case matched.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// No V3 for triangle targets.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// updateMicroSurfaces for triangle blocks as well.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// The centring flag is cleared before the refresh.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Same for Y.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Axis of the linked object.
				String refAxisName = linkedObj.getRefAxisName();
				// Null for an unknown axis name; the next line throws.
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Redrawn once, after all updates.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror, symmetry, mirror.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry, mirror, symmetry.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
		}
		else if(aSurface instanceof QuadObjSurface) {
			// Quads have a fourth corner, so v3 is read and a V3 link on the source is handled,
			// which the triangle branches do not do.
			QuadObjSurface surface = (QuadObjSurface)aSurface;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();
			// Quad V0; the four quad vertex blocks exclude each other by prefix.
			if(vertex.startsWith("V0") && surface.isLinked("V0")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V0");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
				// Keyed by object name, then surface ID.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				// Null for an unknown ID; the call throws at isCenterX below.
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V0");
				// A copy, so no Point3d is shared between the two surfaces.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v0.x;
				linkedPoint.y = v0.y;
				linkedPoint.z = v0.z;
				// Quad targets take all four names, V0 to V3.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						// The polar form is recomputed from the copied point.
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// Micro surfaces after the corner change.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// A quad corner linked to V3 of a triangle is not applied, since triangles
					// have no V3.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Micro surfaces after the corner change.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// The panel refresh sees the flag already cleared.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Y flag cleared independently.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// The linked object's axis; throws if the object is unknown.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// x and y offset only, z fixed at 0.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Redraw last, after the linked surface is fully updated.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Three-level mirror chain.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Three-level symmetry chain.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Quad V1.
			if(vertex.startsWith("V1") && surface.isLinked("V1")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V1");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				// Null here if the ID is unknown.
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V1");
				// Copy of v1.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v1.x;
				linkedPoint.y = v1.y;
				linkedPoint.z = v1.z;
				// First matching type wins.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// updateMicroSurfaces after the if-chain.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// No V3 on triangles.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// updateMicroSurfaces after the if-chain.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// X centring off, then refresh.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Y centring off, then refresh.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Throws if the name has no Obj.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Translation (x, y, 0) from the axis.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Angle in radians.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror chain, bounded.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry chain, bounded.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Quad V2.
			if(vertex.startsWith("V2") && surface.isLinked("V2")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V2");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
				// Null for an unknown object name; the next get throws.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V2");
				// Copy of v2.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v2.x;
				linkedPoint.y = v2.y;
				linkedPoint.z = v2.z;
				// One target branch at most, by first match.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// Quad block micro surfaces follow the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// Triangle targets stop at V2.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Triangle block micro surfaces follow the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// Flag cleared before the refresh.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Checked separately from X.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// The linked object's axis, not the source's.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// z of the shift is always 0.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Drawn after all updates to the linked surface.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror chain of three levels.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry chain of three levels, independent of the mirror one.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// V3 exists only on quad-type sources, so only the quad branches test for it.
			if(vertex.startsWith("V3") && surface.isLinked("V3")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V3");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V3");
				// Keyed by object name, then surface ID.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V3");
				Point3d linkedPoint = new Point3d();
				// Copy of v3.
				linkedPoint.x = v3.x;
				linkedPoint.y = v3.y;
				linkedPoint.z = v3.z;
				// A V3 source corner can be linked to any target corner name; it is the target
				// name that picks the setter.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// updateMicroSurfaces after the corner, matched or not.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// A V3 source linked to V3 of a triangle changes nothing here.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// updateMicroSurfaces after the corner, matched or not.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// X centring dropped, then refreshed.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Y centring dropped, then refreshed.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Throws if the object is missing from objMap.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Offset taken from the axis x and y.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Axis angle in radians.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror, its symmetry, that one's mirror.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry, its mirror, that one's symmetry.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
		}
		else if(aSurface instanceof QuadBlockObjSurface) {
			// Reached only if the QuadObjSurface test failed; as with triangle blocks, this
			// source's own micro surfaces are not touched here.
			QuadBlockObjSurface surface = (QuadBlockObjSurface)aSurface;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();
			// Quad block V0; same steps as a plain quad.
			if(vertex.startsWith("V0") && surface.isLinked("V0")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V0");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
				// Null when the object name has no entry.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V0");
				// Copy of v0.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v0.x;
				linkedPoint.y = v0.y;
				linkedPoint.z = v0.z;
				// First match among target types.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// Micro surfaces follow the corner on a quad block target.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// No V3 case for triangles.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Micro surfaces follow the corner on a triangle block target.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// Flag cleared before the panel refresh.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Same for Y.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Linked object's axis; an unknown object throws.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// z of the translation is 0.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Redrawn once all updates are in place.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Bounded mirror chain, no recursion.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Bounded symmetry chain, no recursion.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Quad block V1.
			if(vertex.startsWith("V1") && surface.isLinked("V1")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V1");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				// Null for an unknown ID, and the call throws at isCenterX.
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V1");
				// Copy of v1.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v1.x;
				linkedPoint.y = v1.y;
				linkedPoint.z = v1.z;
				// First match wins.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// updateMicroSurfaces after the if-chain.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// Triangles have V0 to V2 only.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// updateMicroSurfaces after the if-chain.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// X flag off before refresh.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Y flag off before refresh.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Throws if the object name is missing.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// x-y offset, z of 0.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Angle in radians.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror chain, three levels.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry chain, three levels.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Quad block V2.
			if(vertex.startsWith("V2") && surface.isLinked("V2")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V2");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
				// Null when the object is unknown.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V2");
				// Copy of v2.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v2.x;
				linkedPoint.y = v2.y;
				linkedPoint.z = v2.z;
				// First matching type.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// Micro surfaces follow the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// No V3 on triangles.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Micro surfaces follow the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// Flag cleared, then refreshed.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Same for Y.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// The axis belongs to the linked object.
				String refAxisName = linkedObj.getRefAxisName();
				// Null for an unknown axis name; the next line throws.
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Drawn after all updates.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror, symmetry, mirror.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry, mirror, symmetry.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Quad block V3; its target may be any corner name of the linked surface.
			if(vertex.startsWith("V3") && surface.isLinked("V3")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V3");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V3");
				// Object name, then surface ID.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V3");
				// Copy of v3.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v3.x;
				linkedPoint.y = v3.y;
				linkedPoint.z = v3.z;
				// First matching type.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// updateMicroSurfaces after the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// A triangle target has no V3 case.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// updateMicroSurfaces after the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// X centring off before refresh.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Y centring off before refresh.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Throws for an unknown object name.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Translation (x, y, 0).
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Rotation in radians.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror chain, bounded.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry chain, bounded.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
		}
		else if(aSurface instanceof ArcQuadObjSurface) {
			// Last type handled; any ObjSurface outside these six types reaches the end of the
			// method with no change.
			ArcQuadObjSurface surface = (ArcQuadObjSurface)aSurface;
			Point3d v0 = surface.getV0();
			Point3d v1 = surface.getV1();
			Point3d v2 = surface.getV2();
			Point3d v3 = surface.getV3();
			// Arc quad V0; same steps as a plain quad.
			if(vertex.startsWith("V0") && surface.isLinked("V0")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V0");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V0");
				// Null when the object name has no entry.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V0");
				// Copy of v0.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v0.x;
				linkedPoint.y = v0.y;
				linkedPoint.z = v0.z;
				// First match among target types.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// Micro surfaces follow the corner on quad blocks.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// Triangles stop at V2.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Micro surfaces follow the corner on triangle blocks.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// Flag cleared before the refresh.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Same for Y.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Linked object's axis; an unknown object throws.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// The z of the shift is 0.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Drawn once all updates are in place.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror chain, three levels.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry chain, three levels.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Arc quad V1.
			if(vertex.startsWith("V1") && surface.isLinked("V1")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V1");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V1");
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				// Null for an unknown ID; the call throws at isCenterX.
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V1");
				// Copy of v1.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v1.x;
				linkedPoint.y = v1.y;
				linkedPoint.z = v1.z;
				// First match wins.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// updateMicroSurfaces after the if-chain.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// No V3 on triangles.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// updateMicroSurfaces after the if-chain.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// X flag off before refresh.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Y flag off before refresh.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Throws if the object name is missing.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// x-y offset only.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Angle in radians.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror, symmetry, mirror.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry, mirror, symmetry.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Arc quad V2.
			if(vertex.startsWith("V2") && surface.isLinked("V2")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V2");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V2");
				// Null when the object is unknown.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V2");
				// Copy of v2.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v2.x;
				linkedPoint.y = v2.y;
				linkedPoint.z = v2.z;
				// First matching type.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// Micro surfaces follow the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// Triangle targets have no V3.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// Micro surfaces follow the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// Flag cleared, then refreshed.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Same for Y.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// The linked object supplies the axis.
				String refAxisName = linkedObj.getRefAxisName();
				// Null for an unknown axis name; the next line throws.
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Drawn after all updates.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Bounded mirror chain.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Bounded symmetry chain.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
			// Arc quad V3, the last vertex block of the method.
			if(vertex.startsWith("V3") && surface.isLinked("V3")) {
				//this vertex needs update from link
				String linkedObjName = surface.getLinkedObjName("V3");
				Integer linkedSurfaceID = surface.getLinkedSurfaceID("V3");
				// Object name, then surface ID.
				Map<Integer, ObjSurface> surfaceMap = DesignRoomObjPanel.objectSurfacesMap.get(linkedObjName);
				ObjSurface linkedSurface = surfaceMap.get(linkedSurfaceID);
				String linkedVertex = surface.getLinkedVertex("V3");
				// Copy of v3.
				Point3d linkedPoint = new Point3d();
				linkedPoint.x = v3.x;
				linkedPoint.y = v3.y;
				linkedPoint.z = v3.z;
				// First matching type.
				if(linkedSurface instanceof QuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof QuadBlockObjSurface) {
					// updateMicroSurfaces after the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((QuadBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((QuadBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((QuadBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((QuadBlockObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((QuadBlockObjSurface)linkedSurface).setP3(p3);
					}
					((QuadBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcQuadObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcQuadObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcQuadObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcQuadObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP2(p2);
					}
					else if(linkedVertex.equalsIgnoreCase("V3")) {
						((ArcQuadObjSurface)linkedSurface).setV3(linkedPoint);
						Polar p3 = PolarUtil.getPolar(linkedPoint);
						((ArcQuadObjSurface)linkedSurface).setP3(p3);
					}
				}
				else if(linkedSurface instanceof TriObjSurface) {
					// No V3 case for triangle targets.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriObjSurface)linkedSurface).setP2(p2);
					}
				}
				else if(linkedSurface instanceof TriBlockObjSurface) {
					// updateMicroSurfaces after the corner.
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((TriBlockObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((TriBlockObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((TriBlockObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((TriBlockObjSurface)linkedSurface).setP2(p2);
					}
					((TriBlockObjSurface)linkedSurface).updateMicroSurfaces();
				}
				else if(linkedSurface instanceof ArcTriObjSurface) {
					if(linkedVertex.equalsIgnoreCase("V0")) {
						((ArcTriObjSurface)linkedSurface).setV0(linkedPoint);
						Polar p0 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP0(p0);
					}
					else if(linkedVertex.equalsIgnoreCase("V1")) {
						((ArcTriObjSurface)linkedSurface).setV1(linkedPoint);
						Polar p1 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP1(p1);
					}
					else if(linkedVertex.equalsIgnoreCase("V2")) {
						((ArcTriObjSurface)linkedSurface).setV2(linkedPoint);
						Polar p2 = PolarUtil.getPolar(linkedPoint);
						((ArcTriObjSurface)linkedSurface).setP2(p2);
					}
				}
				//check for centerX and centerY
				if(linkedSurface.isCenterX()) {
					// X centring off before refresh.
					linkedSurface.setCenterX(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterX(linkedObj, linkedSurface);
				}
				// Y centring off before refresh.
				if(linkedSurface.isCenterY()) {
					linkedSurface.setCenterY(false);
					Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshCenterY(linkedObj, linkedSurface);
				}
				//re-draw the linked surface
				Obj linkedObj = DesignRoomObjPanel.objMap.get(linkedObjName);
				// Throws for an unknown object name.
				String refAxisName = linkedObj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Translation (x, y, 0).
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				// Rotation in radians.
				MsgHandler.getHandler().drawObjSurface(linkedSurface, refAxis.getAngleInRadians(), translate, true);
				// Mirror chain, three levels.
				if(linkedSurface.hasMirror()) {
	        		   ObjSurfaceMirrorUtil.updateMirror(linkedSurface);
	        		   ObjSurface m = linkedSurface.getMirror();
	        		   if(m.hasSymmetry()) {
	        			   ObjSurfaceMirrorUtil.updateSymmetry(m);
	        			   ObjSurface ms = m.getSymmetry();
	        			   if(ms.hasMirror()) {
	        				   ObjSurfaceMirrorUtil.updateMirror(ms);
	        			   }
	        		   }
	        	   }
	        	   // Symmetry chain, three levels.
	        	   if(linkedSurface.hasSymmetry()) {
	        		   ObjSurfaceMirrorUtil.updateSymmetry(linkedSurface);
	        		   ObjSurface s = linkedSurface.getSymmetry();
	        		   if(s.hasMirror()) {
	        			   ObjSurfaceMirrorUtil.updateMirror(s);
	        			   ObjSurface sm = s.getMirror();
	        			   if(sm.hasSymmetry()) {
	        				   ObjSurfaceMirrorUtil.updateSymmetry(sm);
	        			   }
	        		   }
	        	   }
			}
		}
	}
}
