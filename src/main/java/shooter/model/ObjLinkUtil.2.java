package shooter.model;

import java.util.Map;

import javax.vecmath.Point3d;

import shooter.controller.MsgHandler;
import shooter.view.DesignRoomObjPanel;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.ObjSurfaceMirrorUtil;
import shooter.view.PolarUtil;

/**
 * This class holds only static helpers. Its one method pushes a surface's vertex positions onto
 * the vertices they are linked to, one level deep.
 */
public class ObjLinkUtil {
    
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
}
