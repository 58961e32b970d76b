/*
 * Builds linear arrays by copying one floor surface, object surface or cabinet several times along
 * +X, -X, +Y, -Y, +Z or -Z, with each copy stepped from the previous one. The Impl methods read
 * direction, spacing and count from MoveUtil, pick fresh IDs and names, and record them in an
 * ActionObject. The Redo methods take the same values as arguments and rebuild the copies, reusing
 * recorded IDs and names where they are still free. The step is the source's extent on that axis
 * plus the spacing, and the extent is read from static fields right after the matching extrema
 * call.
 */
package shooter.view;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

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
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;
import java.util.ArrayList;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.ActionObject;

/**
 * Copies a surface of an object along one axis, repeating it a given number of times.
 */
public class ArrayFeature {
    /**
     * Rebuilds an object-surface array from values recorded earlier. nSurfaces counts the source
     * as member 0, so nSurfaces-1 copies are made. Copy k takes its name and requested ID from
     * index k-1 of strSurfaceNameList and strsurfaceIDList, so both lists need at least
     * nSurfaces-1 entries or get throws IndexOutOfBoundsException. strSurfaceID names the source
     * surface. An unknown object or surface ends the call with nothing changed. A direction
     * outside the six handled strings, or a surface type that no branch names, also produces no
     * copies.
     */
    public static void arrayFeatureRedoObj(String objName, String strSurfaceID,
            List<String> strsurfaceIDList, List<String> strSurfaceNameList,
            String direction, double space, int nSurfaces){
        String refAxisName, surfaceName;
        double offset;
        double r1, r2, z1, z2; //ArcQuadObjSurface
        double r,z; //ArcTriObjSurface
        Obj obj;
        // objMap is the object panel's static map from object name to Obj. It is declared raw, so
        // the lookup result needs the cast to Obj below; a value of another type would fail with
        // ClassCastException at that cast.
        Map objMap = DesignRoomObjPanel.objMap;
        obj = (Obj)objMap.get(objName);
        // A name with no object in the map ends the call before any parsing or copying, so nothing
        // is partly changed.
        if (obj == null) return;
        // new Integer parses the text as a decimal int and throws NumberFormatException for input
        // such as "7a". That happens before any copy is made.
        Integer surfaceID = new Integer(strSurfaceID);
        // The source is looked up on this object by the parsed ID. surfaceID is reused below as
        // each copy's ID, so after the first pass of any loop it no longer holds the source's ID.
        ObjSurface sf = obj.getSurface(surfaceID);
        if (sf == null) return;
        // Read once from the source and passed to every copy's constructor, so all copies get the
        // source's activation state as it was at call time.
        boolean isActivated = sf.isActivated();
        // Matched with equalsIgnoreCase, so "+x" and "+X" take the same branch. A null direction
        // throws NullPointerException here, and any other string falls through all three axis
        // branches with nothing done.
        if (direction.equalsIgnoreCase("+X") || direction.equalsIgnoreCase("-X")) {
            // computeExtremaX writes its result into the static ArrayFeatureUtil.max and min,
            // which are read on the next line. Any other extrema call in between would replace
            // them, so these two steps must stay adjacent.
            ArrayFeatureUtil.computeExtremaX(sf);
            // The step is the surface's X width plus the gap. For vertices spanning x = 2 to 5
            // with space 1, the width is 3 and the step is 4. Math.abs keeps the width
            // non-negative whichever of min.x and max.x is larger.
            offset = Math.abs(ArrayFeatureUtil.max.x - ArrayFeatureUtil.min.x);
            offset+=space;
            // The sign is applied after space is added, so -X in the same example steps by -4, the
            // exact mirror of +X. A negative space shortens the step instead of widening the gap.
            if (direction.equalsIgnoreCase("-X")) offset = -offset;
            // Branches are chosen by runtime type in this order. A subclass of an earlier tested
            // type would take the earlier branch, so a new surface type has to be tested before
            // any type it extends.
            if (sf instanceof QuadObjSurface) {
                // from starts at the source and is reset to each new copy at the end of the loop,
                // so every copy is offset from the previous copy. With offset 4, successive copies
                // sit 4, 8, 12 from the source.
                QuadObjSurface from = (QuadObjSurface)sf;
                // i starts at 1 because the source is member 0 of the array. nSurfaces of 3 makes
                // two copies, and 1 or less makes none.
                for (int i = 1; i < nSurfaces; i++){
                    // Index i-1 gives the first copy the first recorded name. The name list is
                    // read by position and is not searched.
                    surfaceName = strSurfaceNameList.get(i - 1);
                    // Each copy takes the owning object's colour, not the source surface's, and
                    // the colour is fetched again on every pass.
                    Color3f color = obj.getColor();
                    // The recorded ID for this position is parsed like the source ID and replaces
                    // surfaceID. A non-numeric entry throws NumberFormatException partway through,
                    // after the earlier copies have already been added and drawn.
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    // A recorded ID that the object already holds is replaced by
                    // obj.getNextSurfaceID(), so an existing surface is not displaced. The map
                    // key, the drawing and the selection below all use the ID that was finally
                    // chosen.
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    // The copy is built with the chosen ID, the recorded name, the source's
                    // activation flag, the owning object name and the object colour. Its geometry
                    // is filled in afterwards.
                    QuadObjSurface to = new QuadObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // The copy is added to the object before its vertices are set. The setters
                    // below act on the same instance that was added.
                    obj.addSurface(to);
                    // All four vertices are set from Util.getCopyPoint of the previous surface's
                    // vertices. Only x is overwritten afterwards, so y and z match the previous
                    // surface.
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    // Each new x is the previous surface's x plus offset, taken from from rather
                    // than from the copy's own vertex. The result therefore does not depend on the
                    // x that getCopyPoint returned.
                    to.getV0().x = from.getV0().x + offset;
                    to.getV1().x = from.getV1().x + offset;
                    to.getV2().x = from.getV2().x + offset;
                    to.getV3().x = from.getV3().x + offset;
                    // updatePolar is called only after all four vertices hold their shifted
                    // values.
                    to.updatePolar();
                    // objectSurfacesMap is the panel's static map from object name to that
                    // object's ID-to-surface map. It may have no entry for this object yet, so one
                    // is created and stored before the put below.
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    // Registered under the final surfaceID, which may be the replacement from
                    // getNextSurfaceID rather than the recorded ID.
                    surfaceMap.put(surfaceID, to);
                    // The object's reference-axis name selects the axis whose angle and position
                    // place the copy in the room. The name and the axis are fetched again on every
                    // pass.
                    refAxisName = obj.getRefAxisName();
                    // refAxisMap must contain this name. A missing entry leaves refAxis null, and
                    // the getX call on the next line then throws.
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    // Only the X and Y of the axis position are used, and the Z of the translation
                    // is fixed at 0.
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    // The copy is drawn from its object-space vertices together with the axis
                    // rotation in radians and the X/Y translation. The final true is passed
                    // through to drawObjSurface unchanged.
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    // The object panel is refreshed on every pass rather than once after the loop,
                    // so the panel shows each copy as soon as it exists.
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    // Selecting on every pass leaves the last copy selected when the loop ends.
                    // The ID is passed as its decimal text.
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    // This chaining makes the next copy step from this one. Without it every copy
                    // would be placed one step from the source, at the same spot.
                    from = to;
                }
            }
            else if (sf instanceof QuadBlockObjSurface) {
                // Quad blocks get the same X step as plain quads but also carry an extrusion
                // distance and a direction vector.
                QuadBlockObjSurface from = (QuadBlockObjSurface)sf;
                // The loop bounds, list indexing and ID replacement match the plain quad branch.
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    // As in the other branches, a recorded ID that is already on the object is
                    // swapped for the object's next free ID.
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    // Built with the same constructor arguments as a plain quad copy. The
                    // block-specific fields are set next.
                    QuadBlockObjSurface to = new QuadBlockObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // The distance is copied as a value from the previous surface, so every copy
                    // has the source's distance.
                    to.setDistance(from.getDistance());
                    // The direction vector comes from Util.getCopyVector of the previous surface's
                    // direction. Only the vertices are shifted; the direction is left as read.
                    to.setDirection(Util.getCopyVector(from.getDirection()));
                    // Added to the object after distance and direction are set, but before the
                    // vertices.
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    // Only x changes, by the single offset that is shared by every copy made in
                    // this call.
                    to.getV0().x = from.getV0().x + offset;
                    to.getV1().x = from.getV1().x + offset;
                    to.getV2().x = from.getV2().x + offset;
                    to.getV3().x = from.getV3().x + offset;
                    to.updatePolar();
                    // updateMicroSurfaces runs after updatePolar, once the four vertices, the
                    // distance and the direction are all set.
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    // Keyed by the ID actually chosen for this block.
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    // Drawn with the same reference-axis rotation and X/Y translation as the other
                    // branches.
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    // The next block steps from this one.
                    from = to;
                }
            }
            else if (sf instanceof ArcQuadObjSurface) {
                // Arc quads add two arc radii and two arc Z values to the four vertices.
                ArcQuadObjSurface from = (ArcQuadObjSurface)sf;
                // The four arc parameters are read once from the source before the loop. Every
                // copy gets these same values, while from advances only for the vertex copies.
                r1=from.getArcRadius1();
                r2=from.getArcRadius2();
                z1=from.getArcZ1();
                z2=from.getArcZ2();
                // Same count rule as the other branches: nSurfaces-1 copies.
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    // Taken IDs are replaced with the object's next free ID, as in the other
                    // branches.
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    ArcQuadObjSurface to = new ArcQuadObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // The arc parameters are set right after construction and before addSurface.
                    to.setArcRadius1(r1);
                    to.setArcRadius2(r2);
                    to.setArcZ1(z1);
                    to.setArcZ2(z2);
                    // Added before the vertex copies, as in the plain quad branch.
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    // The X shift applies to all four corners. The arc radii and arc Z values set
                    // above are not part of the shift.
                    to.getV0().x = from.getV0().x + offset;
                    to.getV1().x = from.getV1().x + offset;
                    to.getV2().x = from.getV2().x + offset;
                    to.getV3().x = from.getV3().x + offset;
                    // updatePolar follows the completed vertex shift.
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    // Registered in the static surface map under the chosen ID.
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    // Arc quads chain from the previous copy as well.
                    from = to;
                }
            }
            else if (sf instanceof TriObjSurface) {
                // Triangles have three vertices, V0 to V2, and nothing else to copy.
                TriObjSurface from = (TriObjSurface)sf;
                // Makes nSurfaces-1 copies, reading names and IDs at index i-1.
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    TriObjSurface to = new TriObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // Added to the object before its three vertices are filled in.
                    obj.addSurface(to);
                    // V0, V1 and V2 come from the previous triangle, and only x will differ from
                    // it.
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    // Each of the three x values moves by offset. With offset -4, a vertex at x =
                    // 10 lands at 6.
                    to.getV0().x = from.getV0().x + offset;
                    to.getV1().x = from.getV1().x + offset;
                    to.getV2().x = from.getV2().x + offset;
                    // updatePolar runs after all three vertices are final.
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    // Stored under the ID actually used.
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    // The next triangle steps from this one.
                    from = to;
                }
            }
            else if (sf instanceof TriBlockObjSurface) {
                // Triangular blocks combine the three-vertex copy with the block distance and
                // direction.
                TriBlockObjSurface from = (TriBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    TriBlockObjSurface to = new TriBlockObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // Distance and direction are taken from the previous block before the surface
                    // is added to the object.
                    to.setDistance(from.getDistance());
                    // The direction comes through Util.getCopyVector and is not offset.
                    to.setDirection(Util.getCopyVector(from.getDirection()));
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    // The three x values are shifted by offset.
                    to.getV0().x = from.getV0().x + offset;
                    to.getV1().x = from.getV1().x + offset;
                    to.getV2().x = from.getV2().x + offset;
                    to.updatePolar();
                    // updateMicroSurfaces runs after updatePolar, as in the quad block branch.
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    // The next triangular block steps from this one.
                    from = to;
                }
            }
            else if (sf instanceof ArcTriObjSurface) {
                // Arc triangles carry one arc radius and one arc Z besides their three vertices.
                ArcTriObjSurface from = (ArcTriObjSurface)sf;
                // Both values are read once before the loop and applied unchanged to every copy.
                r=from.getArcRadius();
                z=from.getArcZ();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    ArcTriObjSurface to = new ArcTriObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // Set before addSurface, as in the arc quad branch.
                    to.setArcRadius(r);
                    to.setArcZ(z);
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    // The three x values are shifted by offset, while the arc radius and arc Z are
                    // left as set.
                    to.getV0().x = from.getV0().x + offset;
                    to.getV1().x = from.getV1().x + offset;
                    to.getV2().x = from.getV2().x + offset;
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    // The next arc triangle steps from this one.
                    from = to;
                }
            }
            else if (sf instanceof PolygonObjSurface) {
                // Polygons hold a variable-length vertex list instead of named vertices, so the
                // copy rebuilds that list point by point.
                PolygonObjSurface from = (PolygonObjSurface)sf;
                // The loop rules are the same as in the other branches.
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    PolygonObjSurface to = new PolygonObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // Added to the object before its vertex list is rebuilt.
                    obj.addSurface(to);
                    // The new surface's list is emptied first, so only the shifted vertices added
                    // below end up in it, whatever the constructor placed there.
                    to.getVertices().clear();
                    // Walks the previous polygon's vertices in order, so the copy keeps the same
                    // vertex order.
                    for (int j = 0; j < from.getVertices().size(); j++) {
                        // Each vertex comes from Util.getCopyPoint, and that returned point is
                        // what is shifted and stored.
                        Point3d v = Util.getCopyPoint(from.getVertices().get(j));
                        // A five-vertex polygon gives five shifted points, and an empty source
                        // list gives a copy with no vertices.
                        v.x += offset;
                        to.getVertices().add(v);
                    }
                    // updatePolar is called after the list is complete.
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    // The next polygon steps from this one.
                    from = to;
                }
            }
        }
        else if (direction.equalsIgnoreCase("+Y") || direction.equalsIgnoreCase("-Y")) {
            // computeExtremaY fills the static ArrayFeatureUtil.max and min for the Y axis, and
            // they are read immediately below.
            ArrayFeatureUtil.computeExtremaY(sf);
            // Y depth plus gap. For y from -1 to 2 with space 0.5, the step is 3 + 0.5 = 3.5.
            offset = Math.abs(ArrayFeatureUtil.max.y - ArrayFeatureUtil.min.y);
            offset+=space;
            // -Y turns 3.5 into -3.5, and the branches below add it to y only.
            if (direction.equalsIgnoreCase("-Y")) offset = -offset;
            // Same type order as the X branch, with y changed instead of x.
            if (sf instanceof QuadObjSurface) {
                QuadObjSurface from = (QuadObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    QuadObjSurface to = new QuadObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    // Only y moves; x and z come from the previous quad.
                    to.getV0().y = from.getV0().y + offset;
                    to.getV1().y = from.getV1().y + offset;
                    to.getV2().y = from.getV2().y + offset;
                    to.getV3().y = from.getV3().y + offset;
                    // updatePolar runs after the Y shift.
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof QuadBlockObjSurface) {
                // A quad block copied along Y, with its distance and direction carried over.
                QuadBlockObjSurface from = (QuadBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    QuadBlockObjSurface to = new QuadBlockObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // Distance and direction are copied unchanged, and only the vertices move in
                    // Y.
                    to.setDistance(from.getDistance());
                    to.setDirection(Util.getCopyVector(from.getDirection()));
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    // All four y values are shifted by the same offset.
                    to.getV0().y = from.getV0().y + offset;
                    to.getV1().y = from.getV1().y + offset;
                    to.getV2().y = from.getV2().y + offset;
                    to.getV3().y = from.getV3().y + offset;
                    to.updatePolar();
                    // The micro surfaces are updated from the shifted vertices.
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof ArcQuadObjSurface) {
                // An arc quad copied along Y. Its arc Z values are copied unchanged because the
                // move is in Y.
                ArcQuadObjSurface from = (ArcQuadObjSurface)sf;
                // The arc radii are read once from the source.
                r1=from.getArcRadius1();
                r2=from.getArcRadius2();
                z1=from.getArcZ1();
                z2=from.getArcZ2();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    ArcQuadObjSurface to = new ArcQuadObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    to.setArcRadius1(r1);
                    to.setArcRadius2(r2);
                    to.setArcZ1(z1);
                    to.setArcZ2(z2);
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    // The four y values are shifted, and the arc parameters set above are
                    // unaffected.
                    to.getV0().y = from.getV0().y + offset;
                    to.getV1().y = from.getV1().y + offset;
                    to.getV2().y = from.getV2().y + offset;
                    to.getV3().y = from.getV3().y + offset;
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof TriObjSurface) {
                // A triangle copied along Y.
                TriObjSurface from = (TriObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    TriObjSurface to = new TriObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    // The three y values are shifted by offset.
                    to.getV0().y = from.getV0().y + offset;
                    to.getV1().y = from.getV1().y + offset;
                    to.getV2().y = from.getV2().y + offset;
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof TriBlockObjSurface) {
                // A triangular block copied along Y, with distance and direction copied.
                TriBlockObjSurface from = (TriBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    TriBlockObjSurface to = new TriBlockObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    to.setDistance(from.getDistance());
                    to.setDirection(Util.getCopyVector(from.getDirection()));
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    // y is shifted on all three vertices.
                    to.getV0().y = from.getV0().y + offset;
                    to.getV1().y = from.getV1().y + offset;
                    to.getV2().y = from.getV2().y + offset;
                    to.updatePolar();
                    // The micro surfaces are updated after updatePolar.
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof ArcTriObjSurface) {
                // An arc triangle copied along Y, with radius and arc Z copied as read.
                ArcTriObjSurface from = (ArcTriObjSurface)sf;
                r=from.getArcRadius();
                z=from.getArcZ();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    ArcTriObjSurface to = new ArcTriObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    to.setArcRadius(r);
                    to.setArcZ(z);
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    // The three y values are shifted.
                    to.getV0().y = from.getV0().y + offset;
                    to.getV1().y = from.getV1().y + offset;
                    to.getV2().y = from.getV2().y + offset;
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof PolygonObjSurface) {
                // A polygon copied along Y and rebuilt vertex by vertex.
                PolygonObjSurface from = (PolygonObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    PolygonObjSurface to = new PolygonObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    obj.addSurface(to);
                    // The list is cleared so only the shifted vertices remain.
                    to.getVertices().clear();
                    for (int j = 0; j < from.getVertices().size(); j++) {
                        Point3d v = Util.getCopyPoint(from.getVertices().get(j));
                        // Each copied vertex moves in y only.
                        v.y += offset;
                        to.getVertices().add(v);
                    }
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    // The next polygon steps from this one.
                    from = to;
                }
            }
        }
        else if (direction.equalsIgnoreCase("+Z") || direction.equalsIgnoreCase("-Z")) {
            // Along Z the step is the spacing alone, with no extent added and no extrema call.
            // With space 2, a quad at z = 0 gets copies at z = 2, 4 and 6. The block branches
            // below override this value.
            offset = space;
            // -Z with space 2 gives -2.
            if (direction.equalsIgnoreCase("-Z")) offset = -offset;
            // Plain quads use the spacing-only step.
            if (sf instanceof QuadObjSurface) {
                QuadObjSurface from = (QuadObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    QuadObjSurface to = new QuadObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    // Only z changes, by the spacing.
                    to.getV0().z = from.getV0().z + offset;
                    to.getV1().z = from.getV1().z + offset;
                    to.getV2().z = from.getV2().z + offset;
                    to.getV3().z = from.getV3().z + offset;
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof QuadBlockObjSurface) {
                // Block surfaces instead step by their own Z height plus space. computeExtremaZ
                // fills the static max and min, and offset is overwritten for this branch only.
                ArrayFeatureUtil.computeExtremaZ(sf);
                // For z from 0 to 3 and space 1 the step is 4, which replaces the spacing-only
                // value set above.
                offset = Math.abs(ArrayFeatureUtil.max.z - ArrayFeatureUtil.min.z);
                offset+=space;
                // The sign has to be applied again because the recomputed value starts out
                // positive. -Z in the example gives -4.
                if (direction.equalsIgnoreCase("-Z")) offset = -offset;
                QuadBlockObjSurface from = (QuadBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    QuadBlockObjSurface to = new QuadBlockObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    to.setDistance(from.getDistance());
                    to.setDirection(Util.getCopyVector(from.getDirection()));
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    // z is shifted by the height-based step.
                    to.getV0().z = from.getV0().z + offset;
                    to.getV1().z = from.getV1().z + offset;
                    to.getV2().z = from.getV2().z + offset;
                    to.getV3().z = from.getV3().z + offset;
                    to.updatePolar();
                    // The micro surfaces are updated after the Z shift.
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof ArcQuadObjSurface) {
                // An arc quad along Z uses the spacing-only step. Its arc Z values are copied from
                // the source as read.
                ArcQuadObjSurface from = (ArcQuadObjSurface)sf;
                r1=from.getArcRadius1();
                r2=from.getArcRadius2();
                z1=from.getArcZ1();
                z2=from.getArcZ2();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    ArcQuadObjSurface to = new ArcQuadObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    to.setArcRadius1(r1);
                    to.setArcRadius2(r2);
                    to.setArcZ1(z1);
                    to.setArcZ2(z2);
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    // z of the four vertices is shifted by the spacing.
                    to.getV0().z = from.getV0().z + offset;
                    to.getV1().z = from.getV1().z + offset;
                    to.getV2().z = from.getV2().z + offset;
                    to.getV3().z = from.getV3().z + offset;
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof TriObjSurface) {
                // A triangle along Z, using the spacing-only step.
                TriObjSurface from = (TriObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    TriObjSurface to = new TriObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    // The three z values are shifted.
                    to.getV0().z = from.getV0().z + offset;
                    to.getV1().z = from.getV1().z + offset;
                    to.getV2().z = from.getV2().z + offset;
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof TriBlockObjSurface) {
                // Triangular blocks, like quad blocks, step by their Z height plus space.
                ArrayFeatureUtil.computeExtremaZ(sf);
                // The height comes from the static extrema just filled. For z from 0 to 2.5 with
                // space 0.5, the step is 3.
                offset = Math.abs(ArrayFeatureUtil.max.z - ArrayFeatureUtil.min.z);
                offset+=space;
                if (direction.equalsIgnoreCase("-Z")) offset = -offset;
                TriBlockObjSurface from = (TriBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    TriBlockObjSurface to = new TriBlockObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    to.setDistance(from.getDistance());
                    to.setDirection(Util.getCopyVector(from.getDirection()));
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    // z is shifted by the height-based step.
                    to.getV0().z = from.getV0().z + offset;
                    to.getV1().z = from.getV1().z + offset;
                    to.getV2().z = from.getV2().z + offset;
                    to.updatePolar();
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof ArcTriObjSurface) {
                // An arc triangle along Z, using the spacing-only step; its arc Z is copied
                // unchanged.
                ArcTriObjSurface from = (ArcTriObjSurface)sf;
                r=from.getArcRadius();
                z=from.getArcZ();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    ArcTriObjSurface to = new ArcTriObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    to.setArcRadius(r);
                    to.setArcZ(z);
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    // The three z values are shifted.
                    to.getV0().z = from.getV0().z + offset;
                    to.getV1().z = from.getV1().z + offset;
                    to.getV2().z = from.getV2().z + offset;
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof PolygonObjSurface) {
                // A polygon along Z, using the spacing-only step.
                PolygonObjSurface from = (PolygonObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer(strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    PolygonObjSurface to = new PolygonObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    obj.addSurface(to);
                    to.getVertices().clear();
                    for (int j = 0; j < from.getVertices().size(); j++) {
                        Point3d v = Util.getCopyPoint(from.getVertices().get(j));
                        // Each copied vertex moves in z.
                        v.z += offset;
                        to.getVertices().add(v);
                    }
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    // This chaining ends the last branch of the object rebuild.
                    from = to;
                }
            }
        }
    }

    /**
     * Copies a surface across a floor as an array, each copy offset from the
     * previous one along the chosen direction.
     */
    public static void arrayFeatureRedoFloor(String floorName,
            String strSurfaceID, List<String> strsurfaceIDList, List<String> strSurfaceNameList, String direction,
            double space, int nSurfaces) {
        // Rebuilds a floor-surface array from recorded values, like the object version with three
        // differences. Quads and triangles carry FV points beside their V points, and both sets
        // move. Extrude, Revolve and Circle surfaces are handled too. Each copy also receives the
        // source's seating flag. The chosen ID goes into a separate newSurfaceID, so surfaceID
        // keeps the source's ID. Along Z, every floor type steps by the spacing alone.
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        // floorMap is the floor panel's static map from floor name to Floor.
        Floor floor = floorMap.get(floorName);
        // An unknown floor ends the call with nothing done.
        if (floor == null) {
            return;
        }
        // Parsed like the object version; a non-numeric ID throws NumberFormatException before any
        // change is made.
        Integer surfaceID = new Integer(strSurfaceID);
        // The source is fetched by ID, and a null result ends the call.
        Surface sf = floor.getSurface(surfaceID);
        if (sf == null) {
            return;
        }
        // Both flags are captured from the source once and given to every copy's constructor.
        boolean isSeating = sf.isSeating();
        boolean isActivated = sf.isActivated();
        // Case-insensitive match. A null direction throws here.
        if (direction.equalsIgnoreCase("+X") || direction.equalsIgnoreCase("-X")) {
            // computeExtremaX accepts the base Surface type here, and its result is again read
            // from the shared static fields.
            ArrayFeatureUtil.computeExtremaX(sf);
            // The width along X; for x from 0 to 1.5 it is 1.5.
            double offset = Math.abs(ArrayFeatureUtil.max.x - ArrayFeatureUtil.min.x);
            offset = offset + space;
            // With space 0.5 the example step is 2.0, or -2.0 for -X.
            if (direction.equalsIgnoreCase("-X")) {
                offset = -offset;
            }
            // Type chain for floor surfaces. A type that is not listed gets no copies.
            if (sf instanceof QuadSurface) {
                // from advances to each new copy, so the copies step cumulatively.
                QuadSurface from = (QuadSurface) sf;
                // Makes nSurfaces-1 copies, so the lists need nSurfaces-1 entries.
                for (int i = 1; i < nSurfaces; i++) {
                    // The name is read at the same position as the ID below.
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    // The recorded ID for this copy, parsed from text.
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    // A recorded ID that is already on the floor is replaced by
                    // floor.getNextSurfaceID().
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    // Built with the chosen ID, the recorded name, the source's activation and
                    // seating flags, the floor name and the floor's colour.
                    QuadSurface surface = new QuadSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    // Added to the floor before its points are set.
                    floor.addSurface(surface);
                    // The FV points are set from the previous surface's FV points.
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setFV3(Util.getCopyPoint(from.getFV3()));
                    // The V points are likewise set from the previous surface's V points.
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    surface.setV3(Util.getCopyPoint(from.getV3()));
                    // Each FV/V pair gets the same x shift, which keeps the two sets in step: FV0
                    // and V0 at x = 4 both move to 6 with offset 2.
                    surface.getFV0().x = from.getFV0().x + offset;
                    surface.getV0().x = from.getV0().x + offset;
                    surface.getFV1().x = from.getFV1().x + offset;
                    surface.getV1().x = from.getV1().x + offset;
                    surface.getFV2().x = from.getFV2().x + offset;
                    surface.getV2().x = from.getV2().x + offset;
                    surface.getFV3().x = from.getFV3().x + offset;
                    surface.getV3().x = from.getV3().x + offset;
                    // updatePolar runs after all eight points are set.
                    surface.updatePolar();
                    // floorSurfacesMap maps a floor name to its ID-to-surface map, created on
                    // first use for this floor.
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    // Registered under the chosen newSurfaceID.
                    surfaceMap.put(newSurfaceID, surface);
                    // The floor's own reference axis places the copy in the room; the axis name
                    // must be in refAxisMap.
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    // Drawn with the axis angle in radians and its X/Y translation, with Z fixed
                    // at 0.
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    // The floor panel is refreshed with the floor after each copy.
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    // The latest copy becomes the selected surface.
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    // The next copy steps from this one.
                    from = surface;
                }
            } else if (sf instanceof ArcQuadSurface) {
                // Arc quads on floors carry FV and V points plus two arc radii and two arc Z
                // values.
                ArcQuadSurface from = (ArcQuadSurface) sf;
                // The arc parameters are read once from the source.
                double r1 = from.getArcRadius1();
                double r2 = from.getArcRadius2();
                double z1 = from.getArcZ1();
                double z2 = from.getArcZ2();
                // Count and list indexing as above.
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    ArcQuadSurface surface = new ArcQuadSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    // The arc parameters are set before addSurface.
                    surface.setArcRadius1(r1);
                    surface.setArcRadius2(r2);
                    surface.setArcZ1(z1);
                    surface.setArcZ2(z2);
                    // Added before the points are set.
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setFV3(Util.getCopyPoint(from.getFV3()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    surface.setV3(Util.getCopyPoint(from.getV3()));
                    // All eight points are shifted in x by offset.
                    surface.getFV0().x = from.getFV0().x + offset;
                    surface.getV0().x = from.getV0().x + offset;
                    surface.getFV1().x = from.getFV1().x + offset;
                    surface.getV1().x = from.getV1().x + offset;
                    surface.getFV2().x = from.getFV2().x + offset;
                    surface.getV2().x = from.getV2().x + offset;
                    surface.getFV3().x = from.getFV3().x + offset;
                    surface.getV3().x = from.getV3().x + offset;
                    // updatePolar runs after the shift.
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    // The map key is the chosen ID.
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    // The next arc quad steps from this one.
                    from = surface;
                }
            } else if (sf instanceof TriSurface) {
                // Triangles have three FV points and three V points.
                TriSurface from = (TriSurface) sf;
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    TriSurface surface = new TriSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    floor.addSurface(surface);
                    // FV0 to FV2 come from the previous triangle.
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    // Six x values are shifted, FV and V in pairs.
                    surface.getFV0().x = from.getFV0().x + offset;
                    surface.getV0().x = from.getV0().x + offset;
                    surface.getFV1().x = from.getFV1().x + offset;
                    surface.getV1().x = from.getV1().x + offset;
                    surface.getFV2().x = from.getFV2().x + offset;
                    surface.getV2().x = from.getV2().x + offset;
                    // updatePolar runs after the six shifts.
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    // The next triangle steps from this one.
                    from = surface;
                }
            } else if (sf instanceof ArcTriSurface) {
                // Arc triangles add one radius and one arc Z to the six points.
                ArcTriSurface from = (ArcTriSurface) sf;
                // Both are read once before the loop.
                double r = from.getArcRadius();
                double z = from.getArcZ();
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    ArcTriSurface surface = new ArcTriSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    // Set before addSurface.
                    surface.setArcRadius(r);
                    surface.setArcZ(z);
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    // Six x values are shifted.
                    surface.getFV0().x = from.getFV0().x + offset;
                    surface.getV0().x = from.getV0().x + offset;
                    surface.getFV1().x = from.getFV1().x + offset;
                    surface.getV1().x = from.getV1().x + offset;
                    surface.getFV2().x = from.getFV2().x + offset;
                    surface.getV2().x = from.getV2().x + offset;
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    // The next arc triangle steps from this one.
                    from = surface;
                }
            } else if (sf instanceof ExtrudeSurface) {
                // Extrude surfaces are defined by control points plus extrusion settings. The
                // settings are copied as values, and the control points are moved with a
                // translation matrix instead of by editing fields.
                ExtrudeSurface from = (ExtrudeSurface) sf;
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    // The recorded ID is parsed, then replaced if it is already taken.
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    // The extrusion settings are read from from on each pass. They equal the
                    // source's because every copy was given the same values.
                    int extrudeDirection = from.getExtrudeDirection();
                    boolean isTopBottomLinked = from.isTopBottomLinked();
                    double topDimension = from.getTopDimension();
                    double bottomDimension = from.getBottomDimension();
                    // Built like the other floor surfaces.
                    ExtrudeSurface surface = new ExtrudeSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    // Direction, linkage and top/bottom dimensions are set on the copy before its
                    // control points.
                    surface.setExtrudeDirection(extrudeDirection);
                    surface.setTopBottomLinked(isTopBottomLinked);
                    surface.setTopDimension(topDimension);
                    surface.setBottomDimension(bottomDimension);
                    // Emptied so that only the translated points remain.
                    surface.getControlPoints().clear();
                    // A new Transform3D is the identity, so after setTranslation it is a pure
                    // shift.
                    Transform3D transform = new Transform3D();
                    // The translation is (offset, 0, 0). With offset 2, the matrix maps (1, 3, 0)
                    // to (3, 3, 0).
                    transform.setTranslation(new Vector3d(offset, 0, 0));
                    Matrix4d transformMatrix = new Matrix4d();
                    // get writes the transform into the Matrix4d that is used for every point of
                    // this copy.
                    transform.get(transformMatrix);
                    // The previous surface's control point list, read in order.
                    List<Point3d> controlPoints = from.getControlPoints();
                    // One translated point per control point is added. An empty source list gives
                    // a copy with no control points.
                    for (int j = 0; j < controlPoints.size(); j++) {
                        Point3d pointToAdd = controlPoints.get(j);
                        // The point returned by Util.getCopyPoint, not pointToAdd, is the one
                        // passed to Util.multiply and added to the new list.
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        // Util.multiply receives the point and the translation matrix.
                        Util.multiply(copyPoint, transformMatrix);
                        // Util.twoPrecision is applied to every transformed point before it is
                        // stored.
                        Util.twoPrecision(copyPoint);
                        surface.getControlPoints().add(copyPoint);
                    }
                    // updatePolar and then createMicroSurfaces run once all control points are in
                    // place.
                    surface.updatePolar();
                    surface.createMicroSurfaces();
                    // The extrude copy is added to the floor only after it is fully built, unlike
                    // the quad and triangle branches.
                    floor.addSurface(surface);
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    // Registered under the chosen ID.
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    // The next copy's control points are read from this copy.
                    from = surface;
                }
            } else if (sf instanceof RevolveSurface) {
                // Revolve surfaces hold a rotation point and five point lists: control, curve
                // control, curve, left and right. Each list is rebuilt from the previous surface's
                // list with one translation.
                RevolveSurface from = (RevolveSurface) sf;
                // The outer loop uses j here, and the inner list loops use i.
                for (int j = 1; j < nSurfaces; j++) {
                    String surfaceName = strSurfaceNameList.get(j - 1);
                    Color3f color = floor.getColor();
                    // The recorded ID is parsed and replaced if it is already taken on the floor.
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(j - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    // The revolve settings are read from the previous surface.
                    int revolveDirection = from.getRevolveDirection();
                    double angleInDegrees = from.getAngleInDegrees();
                    int numSectors = from.getNumSectors();
                    // rotationPoint is created from the previous surface's rotation point and
                    // moved later in this same pass.
                    Point3d rotationPoint = Util.getCopyPoint(from.getRotationPoint());
                    RevolveSurface surface = new RevolveSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setRevolveDirection(revolveDirection);
                    surface.setAngleInDegrees(angleInDegrees);
                    surface.setNumSectors(numSectors);
                    // This same rotationPoint object is translated in place further down, after it
                    // has been passed to setRotationPoint.
                    surface.setRotationPoint(rotationPoint);
                    // All five lists are emptied before they are refilled.
                    surface.getControlPoints().clear();
                    surface.getCurveCtrlPoints().clear();
                    surface.getCurvePoints().clear();
                    surface.getLeftPoints().clear();
                    surface.getRightPoints().clear();
                    // An identity transform with translation (offset, 0, 0), shared by all five
                    // lists and the rotation point.
                    Transform3D transform = new Transform3D();
                    transform.setTranslation(new Vector3d(offset, 0, 0));
                    Matrix4d transformMatrix = new Matrix4d();
                    transform.get(transformMatrix);
                    // Control points are translated and passed through twoPrecision.
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int i = 0; i < controlPoints.size(); i++) {
                        Point3d pointToAdd = controlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getControlPoints().add(copyPoint);
                    }
                    // Curve control points get the same treatment.
                    List<Point3d> curveCtrlPoints = from.getCurveCtrlPoints();
                    for (int i = 0; i < curveCtrlPoints.size(); i++) {
                        Point3d pointToAdd = curveCtrlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getCurveCtrlPoints().add(copyPoint);
                    }
                    // Curve points are translated the same way.
                    List<Point3d> curvePoints = from.getCurvePoints();
                    for (int i = 0; i < curvePoints.size(); i++) {
                        Point3d pointToAdd = curvePoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getCurvePoints().add(copyPoint);
                    }
                    // Left points are translated.
                    List<Point3d> leftPoints = from.getLeftPoints();
                    for (int i = 0; i < leftPoints.size(); i++) {
                        Point3d pointToAdd = leftPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getLeftPoints().add(copyPoint);
                    }
                    // Right points are translated. Each list keeps its own order and length.
                    List<Point3d> rightPoints = from.getRightPoints();
                    for (int i = 0; i < rightPoints.size(); i++) {
                        Point3d pointToAdd = rightPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getRightPoints().add(copyPoint);
                    }
                    // The Bezier flag is copied as-is.
                    surface.setBezierCurveUsed(from.isBezierCurveUsed());
                    // The rotation point gets the same translation and twoPrecision as the lists.
                    Util.multiply(rotationPoint, transformMatrix);
                    Util.twoPrecision(rotationPoint);
                    // updatePolar runs after all lists and the rotation point are set.
                    surface.updatePolar();
                    // An exception from createMicroSurfaces(false, false, false) is caught and
                    // discarded, and the copy is still added, registered and drawn.
                    try {
                        surface.createMicroSurfaces(false, false, false);
                    } catch (Exception ex) {
                    }
                    // Added to the floor after it is built.
                    floor.addSurface(surface);

                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    // The chosen ID is the key.
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    // The next revolve surface is read from this one.
                    from = surface;
                }
            } else if (sf instanceof CircleSurface) {
                // Circles are moved by their centre. Radius, sectors, centre and axis are copied,
                // the control points are copied with no shift, and the shifted centre is handed to
                // updateCenter.
                CircleSurface from = (CircleSurface) sf;
                // The outer loop variable here is j.
                for (int j = 1; j < nSurfaces; j++) {
                    String surfaceName = strSurfaceNameList.get(j - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(j - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    // Radius and sector count are read from the previous circle.
                    double radius = from.getRadius();
                    int numSectors = from.getNumSectors();
                    // The previous circle's centre, which is only read here.
                    Point3d center = from.getCenter();
                    // The axis vector, passed through getCopyVector below.
                    Vector3d axis = from.getAxis();
                    CircleSurface surface = new CircleSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    // The scalar settings are set first.
                    surface.setRadius(radius);
                    surface.setNumSectors(numSectors);
                    // Centre and axis are set from getCopyPoint and getCopyVector of the previous
                    // circle's values.
                    surface.setCenter(Util.getCopyPoint(center));
                    surface.setAxis(Util.getCopyVector(axis));
                    // The control list is emptied before it is refilled.
                    surface.getControlPoints().clear();
                    // Control points are added as returned by getCopyPoint, with no offset
                    // applied.
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int i = 0; i < controlPoints.size(); i++) {
                        Point3d pointToAdd = controlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        surface.getControlPoints().add(copyPoint);
                    }
                    // The shift starts from the new surface's own centre, which was just set from
                    // the previous one.
                    Point3d newCenter = Util.getCopyPoint(surface.getCenter());
                    // With offset 2, a centre at x = 3 becomes x = 5.
                    newCenter.x += offset;
                    // updateCenter receives the moved centre; the control points above were not
                    // shifted in this method.
                    surface.updateCenter(newCenter);
                    // Added to the floor after the centre update.
                    floor.addSurface(surface);

                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    // The next circle's centre is read from this one.
                    from = surface;
                }
            }
        } else if (direction.equalsIgnoreCase("+Y") || direction.equalsIgnoreCase("-Y")) {
            // computeExtremaY fills the static extrema for the Y step.
            ArrayFeatureUtil.computeExtremaY(sf);
            // The depth along Y; y from 2 to 6 gives 4.
            double offset = Math.abs(ArrayFeatureUtil.max.y - ArrayFeatureUtil.min.y);
            offset = offset + space;
            // With space 1 the step is 5, or -5 for -Y.
            if (direction.equalsIgnoreCase("-Y")) {
                offset = -offset;
            }
            // Floor types are tested in the same order as in the X branch.
            if (sf instanceof QuadSurface) {
                QuadSurface from = (QuadSurface) sf;
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    QuadSurface surface = new QuadSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setFV3(Util.getCopyPoint(from.getFV3()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    surface.setV3(Util.getCopyPoint(from.getV3()));
                    // Eight y values are shifted, FV and V in pairs.
                    surface.getFV0().y = from.getFV0().y + offset;
                    surface.getV0().y = from.getV0().y + offset;
                    surface.getFV1().y = from.getFV1().y + offset;
                    surface.getV1().y = from.getV1().y + offset;
                    surface.getFV2().y = from.getFV2().y + offset;
                    surface.getV2().y = from.getV2().y + offset;
                    surface.getFV3().y = from.getFV3().y + offset;
                    surface.getV3().y = from.getV3().y + offset;
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof ArcQuadSurface) {
                // An arc quad copied along Y.
                ArcQuadSurface from = (ArcQuadSurface) sf;
                double r1 = from.getArcRadius1();
                double r2 = from.getArcRadius2();
                double z1 = from.getArcZ1();
                double z2 = from.getArcZ2();
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    ArcQuadSurface surface = new ArcQuadSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setArcRadius1(r1);
                    surface.setArcRadius2(r2);
                    surface.setArcZ1(z1);
                    surface.setArcZ2(z2);
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setFV3(Util.getCopyPoint(from.getFV3()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    surface.setV3(Util.getCopyPoint(from.getV3()));
                    // y is shifted on all eight points.
                    surface.getFV0().y = from.getFV0().y + offset;
                    surface.getV0().y = from.getV0().y + offset;
                    surface.getFV1().y = from.getFV1().y + offset;
                    surface.getV1().y = from.getV1().y + offset;
                    surface.getFV2().y = from.getFV2().y + offset;
                    surface.getV2().y = from.getV2().y + offset;
                    surface.getFV3().y = from.getFV3().y + offset;
                    surface.getV3().y = from.getV3().y + offset;
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof TriSurface) {
                // A triangle copied along Y.
                TriSurface from = (TriSurface) sf;
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    TriSurface surface = new TriSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    // Six y values are shifted.
                    surface.getFV0().y = from.getFV0().y + offset;
                    surface.getV0().y = from.getV0().y + offset;
                    surface.getFV1().y = from.getFV1().y + offset;
                    surface.getV1().y = from.getV1().y + offset;
                    surface.getFV2().y = from.getFV2().y + offset;
                    surface.getV2().y = from.getV2().y + offset;
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof ArcTriSurface) {
                // An arc triangle copied along Y.
                ArcTriSurface from = (ArcTriSurface) sf;
                double r = from.getArcRadius();
                double z = from.getArcZ();
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    ArcTriSurface surface = new ArcTriSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setArcRadius(r);
                    surface.setArcZ(z);
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    // Six y values are shifted.
                    surface.getFV0().y = from.getFV0().y + offset;
                    surface.getV0().y = from.getV0().y + offset;
                    surface.getFV1().y = from.getFV1().y + offset;
                    surface.getV1().y = from.getV1().y + offset;
                    surface.getFV2().y = from.getFV2().y + offset;
                    surface.getV2().y = from.getV2().y + offset;
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof ExtrudeSurface) {
                // An extrude surface copied along Y.
                ExtrudeSurface from = (ExtrudeSurface) sf;
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    int extrudeDirection = from.getExtrudeDirection();
                    boolean isTopBottomLinked = from.isTopBottomLinked();
                    double topDimension = from.getTopDimension();
                    double bottomDimension = from.getBottomDimension();
                    ExtrudeSurface surface = new ExtrudeSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setExtrudeDirection(extrudeDirection);
                    surface.setTopBottomLinked(isTopBottomLinked);
                    surface.setTopDimension(topDimension);
                    surface.setBottomDimension(bottomDimension);
                    surface.getControlPoints().clear();
                    Transform3D transform = new Transform3D();
                    // Translation (0, offset, 0); offset 5 maps (1, 2, 0) to (1, 7, 0).
                    transform.setTranslation(new Vector3d(0, offset, 0));
                    Matrix4d transformMatrix = new Matrix4d();
                    transform.get(transformMatrix);
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int j = 0; j < controlPoints.size(); j++) {
                        Point3d pointToAdd = controlPoints.get(j);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getControlPoints().add(copyPoint);
                    }
                    surface.updatePolar();
                    surface.createMicroSurfaces();
                    floor.addSurface(surface);
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof RevolveSurface) {
                // A revolve surface copied along Y.
                RevolveSurface from = (RevolveSurface) sf;
                for (int j = 1; j < nSurfaces; j++) {
                    String surfaceName = strSurfaceNameList.get(j - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(j - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    int revolveDirection = from.getRevolveDirection();
                    double angleInDegrees = from.getAngleInDegrees();
                    int numSectors = from.getNumSectors();
                    Point3d rotationPoint = Util.getCopyPoint(from.getRotationPoint());
                    RevolveSurface surface = new RevolveSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setRevolveDirection(revolveDirection);
                    surface.setAngleInDegrees(angleInDegrees);
                    surface.setNumSectors(numSectors);
                    surface.setRotationPoint(rotationPoint);
                    surface.getControlPoints().clear();
                    surface.getCurveCtrlPoints().clear();
                    surface.getCurvePoints().clear();
                    surface.getLeftPoints().clear();
                    surface.getRightPoints().clear();
                    Transform3D transform = new Transform3D();
                    // The Y translation is shared by the five lists and the rotation point.
                    transform.setTranslation(new Vector3d(0, offset, 0));
                    Matrix4d transformMatrix = new Matrix4d();
                    transform.get(transformMatrix);
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int i = 0; i < controlPoints.size(); i++) {
                        Point3d pointToAdd = controlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getControlPoints().add(copyPoint);
                    }
                    List<Point3d> curveCtrlPoints = from.getCurveCtrlPoints();
                    for (int i = 0; i < curveCtrlPoints.size(); i++) {
                        Point3d pointToAdd = curveCtrlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getCurveCtrlPoints().add(copyPoint);
                    }
                    List<Point3d> curvePoints = from.getCurvePoints();
                    for (int i = 0; i < curvePoints.size(); i++) {
                        Point3d pointToAdd = curvePoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getCurvePoints().add(copyPoint);
                    }
                    List<Point3d> leftPoints = from.getLeftPoints();
                    for (int i = 0; i < leftPoints.size(); i++) {
                        Point3d pointToAdd = leftPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getLeftPoints().add(copyPoint);
                    }
                    List<Point3d> rightPoints = from.getRightPoints();
                    for (int i = 0; i < rightPoints.size(); i++) {
                        Point3d pointToAdd = rightPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getRightPoints().add(copyPoint);
                    }
                    surface.setBezierCurveUsed(from.isBezierCurveUsed());
                    // The rotation point moves in Y along with the lists.
                    Util.multiply(rotationPoint, transformMatrix);
                    Util.twoPrecision(rotationPoint);
                    surface.updatePolar();
                    // A failure in createMicroSurfaces is ignored here too.
                    try {
                        surface.createMicroSurfaces(false, false, false);
                    } catch (Exception ex) {
                    }
                    floor.addSurface(surface);

                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof CircleSurface) {
                // A circle copied along Y.
                CircleSurface from = (CircleSurface) sf;
                for (int j = 1; j < nSurfaces; j++) {
                    String surfaceName = strSurfaceNameList.get(j - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(j - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    double radius = from.getRadius();
                    int numSectors = from.getNumSectors();
                    Point3d center = from.getCenter();
                    Vector3d axis = from.getAxis();
                    CircleSurface surface = new CircleSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setRadius(radius);
                    surface.setNumSectors(numSectors);
                    surface.setCenter(Util.getCopyPoint(center));
                    surface.setAxis(Util.getCopyVector(axis));
                    surface.getControlPoints().clear();
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int i = 0; i < controlPoints.size(); i++) {
                        Point3d pointToAdd = controlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        surface.getControlPoints().add(copyPoint);
                    }
                    Point3d newCenter = Util.getCopyPoint(surface.getCenter());
                    // The centre moves in y only.
                    newCenter.y += offset;
                    surface.updateCenter(newCenter);
                    floor.addSurface(surface);

                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            }
        } else if (direction.equalsIgnoreCase("+Z") || direction.equalsIgnoreCase("-Z")) {
            // Along Z every floor surface type steps by the spacing alone, and no extrema are
            // computed. Space 3 puts the copies 3, 6 and 9 above the source.
            double offset = space;
            // -Z negates the spacing.
            if (direction.equalsIgnoreCase("-Z")) {
                offset = -offset;
            }
            // Quads along Z.
            if (sf instanceof QuadSurface) {
                QuadSurface from = (QuadSurface) sf;
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    QuadSurface surface = new QuadSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setFV3(Util.getCopyPoint(from.getFV3()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    surface.setV3(Util.getCopyPoint(from.getV3()));
                    // z is shifted on all eight points.
                    surface.getFV0().z = from.getFV0().z + offset;
                    surface.getV0().z = from.getV0().z + offset;
                    surface.getFV1().z = from.getFV1().z + offset;
                    surface.getV1().z = from.getV1().z + offset;
                    surface.getFV2().z = from.getFV2().z + offset;
                    surface.getV2().z = from.getV2().z + offset;
                    surface.getFV3().z = from.getFV3().z + offset;
                    surface.getV3().z = from.getV3().z + offset;
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof ArcQuadSurface) {
                // An arc quad along Z; its arc Z values are copied unchanged.
                ArcQuadSurface from = (ArcQuadSurface) sf;
                double r1 = from.getArcRadius1();
                double r2 = from.getArcRadius2();
                double z1 = from.getArcZ1();
                double z2 = from.getArcZ2();
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    ArcQuadSurface surface = new ArcQuadSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setArcRadius1(r1);
                    surface.setArcRadius2(r2);
                    surface.setArcZ1(z1);
                    surface.setArcZ2(z2);
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setFV3(Util.getCopyPoint(from.getFV3()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    surface.setV3(Util.getCopyPoint(from.getV3()));
                    // Eight z values are shifted.
                    surface.getFV0().z = from.getFV0().z + offset;
                    surface.getV0().z = from.getV0().z + offset;
                    surface.getFV1().z = from.getFV1().z + offset;
                    surface.getV1().z = from.getV1().z + offset;
                    surface.getFV2().z = from.getFV2().z + offset;
                    surface.getV2().z = from.getV2().z + offset;
                    surface.getFV3().z = from.getFV3().z + offset;
                    surface.getV3().z = from.getV3().z + offset;
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof TriSurface) {
                // A triangle along Z.
                TriSurface from = (TriSurface) sf;
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    TriSurface surface = new TriSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    // Six z values are shifted.
                    surface.getFV0().z = from.getFV0().z + offset;
                    surface.getV0().z = from.getV0().z + offset;
                    surface.getFV1().z = from.getFV1().z + offset;
                    surface.getV1().z = from.getV1().z + offset;
                    surface.getFV2().z = from.getFV2().z + offset;
                    surface.getV2().z = from.getV2().z + offset;
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof ArcTriSurface) {
                // An arc triangle along Z.
                ArcTriSurface from = (ArcTriSurface) sf;
                double r = from.getArcRadius();
                double z = from.getArcZ();
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    ArcTriSurface surface = new ArcTriSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setArcRadius(r);
                    surface.setArcZ(z);
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    // Six z values are shifted.
                    surface.getFV0().z = from.getFV0().z + offset;
                    surface.getV0().z = from.getV0().z + offset;
                    surface.getFV1().z = from.getFV1().z + offset;
                    surface.getV1().z = from.getV1().z + offset;
                    surface.getFV2().z = from.getFV2().z + offset;
                    surface.getV2().z = from.getV2().z + offset;
                    surface.updatePolar();
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof ExtrudeSurface) {
                // An extrude surface along Z.
                ExtrudeSurface from = (ExtrudeSurface) sf;
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    int extrudeDirection = from.getExtrudeDirection();
                    boolean isTopBottomLinked = from.isTopBottomLinked();
                    double topDimension = from.getTopDimension();
                    double bottomDimension = from.getBottomDimension();
                    ExtrudeSurface surface = new ExtrudeSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setExtrudeDirection(extrudeDirection);
                    surface.setTopBottomLinked(isTopBottomLinked);
                    surface.setTopDimension(topDimension);
                    surface.setBottomDimension(bottomDimension);
                    surface.getControlPoints().clear();
                    Transform3D transform = new Transform3D();
                    // Translation (0, 0, offset).
                    transform.setTranslation(new Vector3d(0, 0, offset));
                    Matrix4d transformMatrix = new Matrix4d();
                    transform.get(transformMatrix);
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int j = 0; j < controlPoints.size(); j++) {
                        Point3d pointToAdd = controlPoints.get(j);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getControlPoints().add(copyPoint);
                    }
                    surface.updatePolar();
                    surface.createMicroSurfaces();
                    floor.addSurface(surface);
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof RevolveSurface) {
                // A revolve surface along Z.
                RevolveSurface from = (RevolveSurface) sf;
                for (int j = 1; j < nSurfaces; j++) {
                    String surfaceName = strSurfaceNameList.get(j - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(j - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    int revolveDirection = from.getRevolveDirection();
                    double angleInDegrees = from.getAngleInDegrees();
                    int numSectors = from.getNumSectors();
                    Point3d rotationPoint = Util.getCopyPoint(from.getRotationPoint());
                    RevolveSurface surface = new RevolveSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setRevolveDirection(revolveDirection);
                    surface.setAngleInDegrees(angleInDegrees);
                    surface.setNumSectors(numSectors);
                    surface.setRotationPoint(rotationPoint);
                    surface.getControlPoints().clear();
                    surface.getCurveCtrlPoints().clear();
                    surface.getCurvePoints().clear();
                    surface.getLeftPoints().clear();
                    surface.getRightPoints().clear();
                    Transform3D transform = new Transform3D();
                    // The Z translation is applied to the lists and the rotation point.
                    transform.setTranslation(new Vector3d(0, 0, offset));
                    Matrix4d transformMatrix = new Matrix4d();
                    transform.get(transformMatrix);
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int i = 0; i < controlPoints.size(); i++) {
                        Point3d pointToAdd = controlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getControlPoints().add(copyPoint);
                    }
                    List<Point3d> curveCtrlPoints = from.getCurveCtrlPoints();
                    for (int i = 0; i < curveCtrlPoints.size(); i++) {
                        Point3d pointToAdd = curveCtrlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getCurveCtrlPoints().add(copyPoint);
                    }
                    List<Point3d> curvePoints = from.getCurvePoints();
                    for (int i = 0; i < curvePoints.size(); i++) {
                        Point3d pointToAdd = curvePoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getCurvePoints().add(copyPoint);
                    }
                    List<Point3d> leftPoints = from.getLeftPoints();
                    for (int i = 0; i < leftPoints.size(); i++) {
                        Point3d pointToAdd = leftPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getLeftPoints().add(copyPoint);
                    }
                    List<Point3d> rightPoints = from.getRightPoints();
                    for (int i = 0; i < rightPoints.size(); i++) {
                        Point3d pointToAdd = rightPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        Util.twoPrecision(copyPoint);
                        surface.getRightPoints().add(copyPoint);
                    }
                    surface.setBezierCurveUsed(from.isBezierCurveUsed());
                    // The rotation point moves in Z.
                    Util.multiply(rotationPoint, transformMatrix);
                    Util.twoPrecision(rotationPoint);
                    surface.updatePolar();
                    // An exception from createMicroSurfaces is ignored.
                    try {
                        surface.createMicroSurfaces(false, false, false);
                    } catch (Exception ex) {
                    }
                    floor.addSurface(surface);

                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    from = surface;
                }
            } else if (sf instanceof CircleSurface) {
                // A circle along Z.
                CircleSurface from = (CircleSurface) sf;
                for (int j = 1; j < nSurfaces; j++) {
                    String surfaceName = strSurfaceNameList.get(j - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(j - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    double radius = from.getRadius();
                    int numSectors = from.getNumSectors();
                    Point3d center = from.getCenter();
                    Vector3d axis = from.getAxis();
                    CircleSurface surface = new CircleSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setRadius(radius);
                    surface.setNumSectors(numSectors);
                    surface.setCenter(Util.getCopyPoint(center));
                    surface.setAxis(Util.getCopyVector(axis));
                    surface.getControlPoints().clear();
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int i = 0; i < controlPoints.size(); i++) {
                        Point3d pointToAdd = controlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        surface.getControlPoints().add(copyPoint);
                    }
                    Point3d newCenter = Util.getCopyPoint(surface.getCenter());
                    // The centre moves in z.
                    newCenter.z += offset;
                    surface.updateCenter(newCenter);
                    floor.addSurface(surface);
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    // This chaining ends the last branch of the floor rebuild.
                    from = surface;
                }
            }
        }
    }

	/**
	 * Use this method for a SubArray
	 */
	public static void arrayFeatureRedoSubArray(
			CabinetGroup group, 
			SubArray selectedCabinet, 
			List<String> cabinetNameList, 
			String direction, 
			double space, 
			int nCabinets) {
		
		// Rebuilds an array of SubArray cabinets from recorded values. A SubArray is placed by the
		// reference locations of its subs, so prevRLs keeps one running location per sub and
		// advances it one step per copy. The step is the cabinet's extent plus space on every
		// axis, Z included, and stays positive; the direction decides whether it is added or
		// subtracted. Each copy's final name is appended to cabinetNameList.
		DesignCabinetConfigPanel configPanel = MsgHandler.getHandler().getCabinetConfigPanel();

		// Case-insensitive. A null direction throws, and an unknown one makes no copies.
		if (direction.equalsIgnoreCase("+X") 
				|| direction.equalsIgnoreCase("-X")) {
			
			// determine the offset for subsequent cabinets
			Util.computeExtrema(selectedCabinet, false);
			// Util.computeExtrema left the cabinet's bounds in the static Util.viewMax and
			// viewMin. A width of 600 with space 10 gives a step of 610.
			double offset = Math.abs(Util.viewMax.x - Util.viewMin.x);
			// space is added once per step, so it becomes the gap between neighbouring cabinets.
			offset += space;

			
			// create list of RL's to cycle through
			List<Point3d> prevRLs = new ArrayList<Point3d>();
			// One running location per column, taken from the first getNumColumns subs. The copy
			// loop reads prevRLs by sub index, so a copy must not have more subs than the column
			// count.
			for (int i=0; i<selectedCabinet.getNumColumns(); i++) {
				// Sub i of the source supplies the starting location for column i.
				Sub sub = selectedCabinet.getSubList().get(i);
				ReferenceLocation rl = sub.getReferenceLocation();
				// Only x, y and z of the reference location are kept.
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				prevRLs.add(Util.getCopyPoint(prevRL));
			}
			
			// nCabinets counts the source, so nCabinets-1 copies are made.
			for (int i=1; i<nCabinets; i++) {
				// get the next name in sequence
				String candidateName = cabinetNameList.get(i - 1);

				// The saved-cabinet list is cleared before each copy is requested.
				CabinetConfigUtil.clearSavedCabinetList();
				// The copy is cast back to SubArray, which holds only if getCopyCabinetSolo
				// returns a SubArray for a SubArray.
				SubArray newCabinet = (SubArray) CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);				

				// A candidate name that is still free in the group is used; otherwise the group
				// supplies an available name.
				if (group.getCabinet(candidateName) == null) {
					newCabinet.setName(candidateName);
				} else {
					newCabinet.setName(group.getAvailableCabinetName());
				}
				
				// Walks the copy's subs in order, pairing each with the running location at the
				// same index.
				for (int j=0; j<newCabinet.getSubList().size(); j++) {
					Sub sub = newCabinet.getSubList().get(j);
					// The running location of this column after the previous copy.
					Point3d prevRL = prevRLs.get(j);
					// The new location starts from it and then moves one step.
					Point3d currRL = Util.getCopyPoint(prevRL);
					
					// The offset is positive: +X adds it and -X subtracts it. With step 610 and a
					// sub at x = 0, the first copy lands at 610 or -610.
					if (direction.equalsIgnoreCase("+X")) {
						currRL.x += offset;
					} else if (direction.equalsIgnoreCase("-X")) {
						currRL.x -= offset;
					}

					// All three coordinates are written, so the sub's location equals the running
					// point exactly.
					sub.getReferenceLocation().setX(currRL.x);
					sub.getReferenceLocation().setY(currRL.y);
					sub.getReferenceLocation().setZ(currRL.z);
					// The running location advances, so the next copy's sub lands one step further
					// out.
					prevRLs.set(j, currRL);
					
					// After the move, the derived data are refreshed in this order: reference
					// points, box fields, centre of gravity, frame data.
					Util.setReferencePoints(sub);
					Util.setBoxFields(sub);
					Util.computeCenterOfGravity(sub);
					Util.updateFrameData(sub);
					
				}

				// The finished copy is added to the group through the configuration panel.
				configPanel.addCabinet(group, newCabinet);

				// The name actually used is appended to cabinetNameList, the same list the
				// candidate names are read from.
				cabinetNameList.add(newCabinet.getName());

			}

		} else if (direction.equalsIgnoreCase("+Y") 
				|| direction.equalsIgnoreCase("-Y")) {
			// determine the offset for subsequent cabinets
			Util.computeExtrema(selectedCabinet, false);
			// The depth along Y, from the same static bounds.
			double offset = Math.abs(Util.viewMax.y - Util.viewMin.y);
			offset += space;

			
			// create list of RL's to cycle through
			List<Point3d> prevRLs = new ArrayList<Point3d>();
			// Same per-column starting locations as in the X branch.
			for (int i=0; i<selectedCabinet.getNumColumns(); i++) {
				Sub sub = selectedCabinet.getSubList().get(i);
				ReferenceLocation rl = sub.getReferenceLocation();
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				prevRLs.add(Util.getCopyPoint(prevRL));
			}
			
			// The copy loop for Y.
			for (int i=1; i<nCabinets; i++) {
				// get the next name in sequence
				String candidateName = cabinetNameList.get(i - 1);

				CabinetConfigUtil.clearSavedCabinetList();
				SubArray newCabinet = (SubArray) CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);				

				if (group.getCabinet(candidateName) == null) {
					newCabinet.setName(candidateName);
				} else {
					newCabinet.setName(group.getAvailableCabinetName());
				}
				
				for (int j=0; j<newCabinet.getSubList().size(); j++) {
					Sub sub = newCabinet.getSubList().get(j);
					Point3d prevRL = prevRLs.get(j);
					Point3d currRL = Util.getCopyPoint(prevRL);
					
					// +Y adds the step and -Y subtracts it.
					if (direction.equalsIgnoreCase("+Y")) {
						currRL.y += offset;
					} else if (direction.equalsIgnoreCase("-Y")) {
						currRL.y -= offset;
					}

					sub.getReferenceLocation().setX(currRL.x);
					sub.getReferenceLocation().setY(currRL.y);
					sub.getReferenceLocation().setZ(currRL.z);
					// The running Y location advances.
					prevRLs.set(j, currRL);
					
					Util.setReferencePoints(sub);
					Util.setBoxFields(sub);
					Util.computeCenterOfGravity(sub);
					Util.updateFrameData(sub);
					
				}

				// Added to the group.
				configPanel.addCabinet(group, newCabinet);

				cabinetNameList.add(newCabinet.getName());

			}
		} else if (direction.equalsIgnoreCase("+Z") 
				|| direction.equalsIgnoreCase("-Z")) {
			// determine the offset for subsequent cabinets
			Util.computeExtrema(selectedCabinet, false);
			// Unlike floor and object surfaces, cabinets step along Z by their Z extent plus
			// space.
			double offset = Math.abs(Util.viewMax.z - Util.viewMin.z);
			offset += space;
			
			// create list of RL's to cycle through
			List<Point3d> prevRLs = new ArrayList<Point3d>();
			for (int i=0; i<selectedCabinet.getNumColumns(); i++) {
				Sub sub = selectedCabinet.getSubList().get(i);
				ReferenceLocation rl = sub.getReferenceLocation();
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				prevRLs.add(Util.getCopyPoint(prevRL));
			}
			
			for (int i=1; i<nCabinets; i++) {
				// get the next name in sequence
				String candidateName = cabinetNameList.get(i - 1);

				// The saved list is cleared before copying.
				CabinetConfigUtil.clearSavedCabinetList();
				SubArray newCabinet = (SubArray) CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);				

				if (group.getCabinet(candidateName) == null) {
					newCabinet.setName(candidateName);
				} else {
					newCabinet.setName(group.getAvailableCabinetName());
				}
				
				for (int j=0; j<newCabinet.getSubList().size(); j++) {
					Sub sub = newCabinet.getSubList().get(j);
					Point3d prevRL = prevRLs.get(j);
					Point3d currRL = Util.getCopyPoint(prevRL);
					
					// +Z adds the step and -Z subtracts it.
					if (direction.equalsIgnoreCase("+Z")) {
						currRL.z += offset;
					} else if (direction.equalsIgnoreCase("-Z")) {
						currRL.z -= offset;
					}

					sub.getReferenceLocation().setX(currRL.x);
					sub.getReferenceLocation().setY(currRL.y);
					sub.getReferenceLocation().setZ(currRL.z);
					// The running Z location advances.
					prevRLs.set(j, currRL);
					
					Util.setReferencePoints(sub);
					Util.setBoxFields(sub);
					Util.computeCenterOfGravity(sub);
					Util.updateFrameData(sub);
					
				}

				configPanel.addCabinet(group, newCabinet);

				// The final name is recorded.
				cabinetNameList.add(newCabinet.getName());

			}
		}
	}

	/**
	 * Works for any Cabinet; a SubArray is handed on to arrayFeatureRedoSubArray
	 */
	public static void arrayFeatureRedoCabinet(
			String groupName, 
			String cabinetName, 
			List<String> cabinetNameList, 
			String direction, 
			double space, 
			int nCabinets) {
		
		// Rebuilds a cabinet array from recorded values. The group and the cabinet must both
		// exist, or the lookups below throw. SubArray cabinets go to arrayFeatureRedoSubArray. Any
		// other cabinet is placed by a single reference location that steps from copy to copy.
		DesignCabinetConfigPanel configPanel = MsgHandler.getHandler().getCabinetConfigPanel();

		// cabinetGroupMap maps group names to their groups.
		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
		
		// The source cabinet, looked up by name in the group.
		Cabinet selectedCabinet = group.getCabinet(cabinetName);
		
		// SubArrays need one location per sub, so they are handed over with the group already
		// resolved.
		if (selectedCabinet instanceof SubArray) {
			arrayFeatureRedoSubArray(group, (SubArray) selectedCabinet, cabinetNameList, direction, space, nCabinets);
		} else {

			// Case-insensitive direction match.
			if (direction.equalsIgnoreCase("+X") 
					|| direction.equalsIgnoreCase("-X")) {
				// determine the offset for subsequent cabinets
				Util.computeExtrema(selectedCabinet, false);
				// The width from the shared static bounds plus space, kept positive.
				double offset = Math.abs(Util.viewMax.x - Util.viewMin.x);
				offset += space;
				// the initial location is that of the selected cabinet
				ReferenceLocation rl = selectedCabinet.getReferenceLocation();
				// The running location starts at the source's reference location.
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				// Makes nCabinets-1 copies.
				for (int i=1; i<nCabinets; i++) {
					// get the next name in sequence
					String candidateName = cabinetNameList.get(i - 1);
					// get the current RL in the sequence
					Point3d currRL = Util.getCopyPoint(prevRL);
					// The direction chooses whether the step is added or subtracted.
					if (direction.equalsIgnoreCase("+X")) {
						currRL.x += offset;
					} else if (direction.equalsIgnoreCase("-X")) {
						currRL.x -= offset;
					}
					// clear the list
					CabinetConfigUtil.clearSavedCabinetList();
					// create a copy of the selected cabinet
					Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
					// set the name
					if (group.getCabinet(candidateName) == null) {
						// The candidate name is used if it is free in the group.
						newCabinet.setName(candidateName);
					} else {
						// Otherwise the group's available name is used.
						newCabinet.setName(group.getAvailableCabinetName());
					}
					// The copy's location is built from getCopyRefLoc of the source's rl, and its
					// coordinates are then set to the running point.
					ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
					newRL.setX(currRL.x);
					newRL.setY(currRL.y);
					newRL.setZ(currRL.z);
					// The location is assigned before the derived data are refreshed.
					newCabinet.setReferenceLocation(newRL);
					// Reference points, box fields, centre of gravity and frame data are refreshed
					// in that order.
					Util.setReferencePoints(newCabinet);
					Util.setBoxFields(newCabinet);
					Util.computeCenterOfGravity(newCabinet);
					Util.updateFrameData(newCabinet);
					// Added to the group.
					configPanel.addCabinet(group, newCabinet);

					// The final name is appended to cabinetNameList.
					cabinetNameList.add(newCabinet.getName());
					// update the RL
					prevRL = Util.getCopyPoint(currRL);
				}
			} else if (direction.equalsIgnoreCase("+Y") 
					|| direction.equalsIgnoreCase("-Y")) {
				// determine the offset for subsequent cabinets
				Util.computeExtrema(selectedCabinet, false);
				// The step along Y from the static bounds.
				double offset = Math.abs(Util.viewMax.y - Util.viewMin.y);
				offset += space;
				// the initial location is that of the selected cabinet
				ReferenceLocation rl = selectedCabinet.getReferenceLocation();
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				for (int i=1; i<nCabinets; i++) {
					// get the next name in sequence
					String candidateName = cabinetNameList.get(i - 1);
					// get the current RL in the sequence
					Point3d currRL = Util.getCopyPoint(prevRL);
					// +Y adds the step and -Y subtracts it.
					if (direction.equalsIgnoreCase("+Y")) {
						currRL.y += offset;
					} else if (direction.equalsIgnoreCase("-Y")) {
						currRL.y -= offset;
					}
					// clear the list
					CabinetConfigUtil.clearSavedCabinetList();
					// create a copy of the selected cabinet
					Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
					// set the name
					if (group.getCabinet(candidateName) == null) {
						newCabinet.setName(candidateName);
					} else {
						newCabinet.setName(group.getAvailableCabinetName());
					}
					// The Y copy takes its location from the running point.
					ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
					newRL.setX(currRL.x);
					newRL.setY(currRL.y);
					newRL.setZ(currRL.z);
					newCabinet.setReferenceLocation(newRL);
					Util.setReferencePoints(newCabinet);
					Util.setBoxFields(newCabinet);
					Util.computeCenterOfGravity(newCabinet);
					Util.updateFrameData(newCabinet);
					configPanel.addCabinet(group, newCabinet);

					// The final name is recorded.
					cabinetNameList.add(newCabinet.getName());
					// update the RL
					prevRL = Util.getCopyPoint(currRL);
				}
			} else if (direction.equalsIgnoreCase("+Z") 
					|| direction.equalsIgnoreCase("-Z")) {
				// determine the offset for subsequent cabinets
				Util.computeExtrema(selectedCabinet, false);
				// The step along Z from the static bounds.
				double offset = Math.abs(Util.viewMax.z - Util.viewMin.z);
				offset += space;
				// the initial location is that of the selected cabinet
				ReferenceLocation rl = selectedCabinet.getReferenceLocation();
				Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());
				for (int i=1; i<nCabinets; i++) {
					// get the next name in sequence
					String candidateName = cabinetNameList.get(i - 1);
					// get the current RL in the sequence
					Point3d currRL = Util.getCopyPoint(prevRL);
					// +Z adds the step and -Z subtracts it.
					if (direction.equalsIgnoreCase("+Z")) {
						currRL.z += offset;
					} else if (direction.equalsIgnoreCase("-Z")) {
						currRL.z -= offset;
					}
					// clear the list
					CabinetConfigUtil.clearSavedCabinetList();
					// create a copy of the selected cabinet
					Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
					// set the name
					if (group.getCabinet(candidateName) == null) {
						newCabinet.setName(candidateName);
					} else {
						newCabinet.setName(group.getAvailableCabinetName());
					}
					// The Z copy takes its location from the running point.
					ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
					newRL.setX(currRL.x);
					newRL.setY(currRL.y);
					newRL.setZ(currRL.z);
					newCabinet.setReferenceLocation(newRL);
					Util.setReferencePoints(newCabinet);
					Util.setBoxFields(newCabinet);
					Util.computeCenterOfGravity(newCabinet);
					Util.updateFrameData(newCabinet);
					// Added to the group.
					configPanel.addCabinet(group, newCabinet);

					cabinetNameList.add(newCabinet.getName());
					// update the RL
					prevRL = Util.getCopyPoint(currRL);
				}
			}
		}
	}

  /**
   * Performs a SubArray array using the MoveUtil settings. It works like arrayFeatureRedoSubArray
   * but names every copy with group.getAvailableCabinetName(), asked again after each earlier copy
   * has been added. It then records an "ArrayFeature" action holding group name, source name,
   * names made, direction, space and count, in the order of arrayFeatureRedoCabinet's parameters,
   * and passes it to DesignPanelDisplayUtil.addToZQuueue rather than to a caller's list.
   */
  public static void arrayFeatureImplSubArray(SubArray selectedCabinet)
  {
    // Collects the names actually given, for the action record.
    List<String> cabinetNameList = new ArrayList<String>();

    // The panel that receives each copy.
    DesignCabinetConfigPanel configPanel = MsgHandler.getHandler().getCabinetConfigPanel();

    // Direction, spacing and count come from static MoveUtil fields, which must be set before this
    // call.
    String direction = MoveUtil.AF_dir;
    double space = MoveUtil.AF_space;
    int nCabinets = MoveUtil.AF_nComponents;

    // Unknown directions skip every branch, but the action below is still recorded with an empty
    // name list.
    if(direction.equalsIgnoreCase("+X") || direction.equalsIgnoreCase("-X"))
    {
      Util.computeExtrema(selectedCabinet, false);
      // The step comes from the static Util bounds.
      double offset = Math.abs(Util.viewMax.x - Util.viewMin.x);
      offset += space;

      // The cabinet's group name must be a key in cabinetGroupMap, because that group receives the
      // copies.
      CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

      //current offset point
      List<Point3d> prevRLs = new ArrayList<>();
      // The starting location for each column.
      for(int i=0; i < selectedCabinet.getNumColumns(); i++)
      {
        Sub sub = selectedCabinet.getSubList().get(i);
        ReferenceLocation rl = sub.getReferenceLocation();
        Point3d prevRL = new Point3d(rl.getX(),rl.getY(),rl.getZ());
        prevRLs.add(Util.getCopyPoint(prevRL));
      }

      // Makes nCabinets-1 copies.
      for(int i=1; i < nCabinets; i++)
      {
        // Cleared before each copy.
        CabinetConfigUtil.clearSavedCabinetList();
        // The copy is cast back to SubArray.
        SubArray newCabinet = (SubArray)CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
        // There are no candidate names here; each copy takes the group's available name.
        newCabinet.setName(group.getAvailableCabinetName());

        // Pairs each of the copy's subs with its running location.
        for(int j=0; j < newCabinet.getSubList().size(); j++)
        {
          Sub sub = newCabinet.getSubList().get(j);
          Point3d prevRL = prevRLs.get(j);
          // One step beyond the previous copy.
          Point3d currRL = Util.getCopyPoint(prevRL);

          // The direction decides between adding and subtracting.
          if(direction.equalsIgnoreCase("+X"))
          {
            currRL.x += offset;
          }
          else if(direction.equalsIgnoreCase("-X"))
          {
            currRL.x -= offset;
          }

          // All three coordinates are written back to the sub.
          sub.getReferenceLocation().setX(currRL.x);
          sub.getReferenceLocation().setY(currRL.y);
          sub.getReferenceLocation().setZ(currRL.z);

          // The running location advances.
          prevRLs.set(j,currRL);

          // The derived data are refreshed after the move.
          Util.setReferencePoints(sub);
          Util.setBoxFields(sub);
          Util.computeCenterOfGravity(sub);
          Util.updateFrameData(sub);
        }
        // Added to the group.
        configPanel.addCabinet(group,newCabinet);

        // The name is recorded for the action.
        cabinetNameList.add(newCabinet.getName());
      }
    }
    else if(direction.equalsIgnoreCase("+Y") || direction.equalsIgnoreCase("-Y"))
    {
      Util.computeExtrema(selectedCabinet, false);
      // The Y step.
      double offset = Math.abs(Util.viewMax.y - Util.viewMin.y);
      offset += space;

      // The group is looked up the same way.
      CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

      //current offset point
      List<Point3d> prevRLs = new ArrayList<>();
      for(int i=0; i < selectedCabinet.getNumColumns(); i++)
      {
        Sub sub = selectedCabinet.getSubList().get(i);
        ReferenceLocation rl = sub.getReferenceLocation();
        Point3d prevRL = new Point3d(rl.getX(),rl.getY(),rl.getZ());
        prevRLs.add(Util.getCopyPoint(prevRL));
      }

      for(int i=1; i < nCabinets; i++)
      {
        CabinetConfigUtil.clearSavedCabinetList();
        SubArray newCabinet = (SubArray)CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
        // Named by the group.
        newCabinet.setName(group.getAvailableCabinetName());

        for(int j=0; j < newCabinet.getSubList().size(); j++)
        {
          Sub sub = newCabinet.getSubList().get(j);
          Point3d prevRL = prevRLs.get(j);
          Point3d currRL = Util.getCopyPoint(prevRL);

          // +Y adds the step and -Y subtracts it.
          if(direction.equalsIgnoreCase("+Y"))
          {
            currRL.y += offset;
          }
          else if(direction.equalsIgnoreCase("-Y"))
          {
            currRL.y -= offset;
          }

          sub.getReferenceLocation().setX(currRL.x);
          sub.getReferenceLocation().setY(currRL.y);
          sub.getReferenceLocation().setZ(currRL.z);

          // The running location advances.
          prevRLs.set(j,currRL);

          Util.setReferencePoints(sub);
          Util.setBoxFields(sub);
          Util.computeCenterOfGravity(sub);
          Util.updateFrameData(sub);
        }
        configPanel.addCabinet(group,newCabinet);

        cabinetNameList.add(newCabinet.getName());
      }
    }
    else if(direction.equalsIgnoreCase("+Z") || direction.equalsIgnoreCase("-Z"))
    {
      Util.computeExtrema(selectedCabinet, false);
      // The Z step uses the extent plus space.
      double offset = Math.abs(Util.viewMax.z - Util.viewMin.z);
      offset += space;

      CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

      //current offset point
      List<Point3d> prevRLs = new ArrayList<>();
      for(int i=0; i < selectedCabinet.getNumColumns(); i++)
      {
        Sub sub = selectedCabinet.getSubList().get(i);
        ReferenceLocation rl = sub.getReferenceLocation();
        Point3d prevRL = new Point3d(rl.getX(),rl.getY(),rl.getZ());
        prevRLs.add(Util.getCopyPoint(prevRL));
      }

      for(int i=1; i < nCabinets; i++)
      {
        CabinetConfigUtil.clearSavedCabinetList();
        SubArray newCabinet = (SubArray)CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
        // Named by the group.
        newCabinet.setName(group.getAvailableCabinetName());

        for(int j=0; j < newCabinet.getSubList().size(); j++)
        {
          Sub sub = newCabinet.getSubList().get(j);
          Point3d prevRL = prevRLs.get(j);
          Point3d currRL = Util.getCopyPoint(prevRL);

          // +Z adds the step and -Z subtracts it.
          if(direction.equalsIgnoreCase("+Z"))
          {
            currRL.z += offset;
          }
          else if(direction.equalsIgnoreCase("-Z"))
          {
            currRL.z -= offset;
          }

          sub.getReferenceLocation().setX(currRL.x);
          sub.getReferenceLocation().setY(currRL.y);
          sub.getReferenceLocation().setZ(currRL.z);

          prevRLs.set(j,currRL);

          Util.setReferencePoints(sub);
          Util.setBoxFields(sub);
          Util.computeCenterOfGravity(sub);
          Util.updateFrameData(sub);
        }
        // Added to the group.
        configPanel.addCabinet(group,newCabinet);

        cabinetNameList.add(newCabinet.getName());
      }
    }

    // Built after the branches, so the action is recorded even when no copies were made.
    List<Object> actionInfo = new ArrayList<Object>();
    // The action type name.
    ActionObject aObj = new ActionObject("ArrayFeature");
    // The list is given to setActionInfo before it is filled, and the entries are added to that
    // same list object afterwards.
    aObj.setActionInfo(actionInfo);
    // Positions 0 and 1 hold the group name and the source cabinet name.
    actionInfo.add(selectedCabinet.getGroupName());
    actionInfo.add(selectedCabinet.getName());
    // Position 2 holds the list of names made.
    actionInfo.add(cabinetNameList);
    actionInfo.add(direction);
    // Positions 3 to 5 hold direction, space as a Double and count as an Integer.
    actionInfo.add(new Double(space));
    actionInfo.add(new Integer(nCabinets));

    // Queued here instead of being added to a caller's list.
    DesignPanelDisplayUtil.addToZQuueue(aObj);
  }

  /**
   * Performs a cabinet array from the MoveUtil settings. A SubArray goes to
   * arrayFeatureImplSubArray, which queues its own action, so rootAI is left untouched on that
   * path. Any other cabinet is copied using one chained reference location, and an "AF_Cabinet"
   * action is added to rootAI.
   */
  public static void arrayFeatureImplCabinet(Cabinet selectedCabinet, List<Object> rootAI)
  {
    // SubArrays are delegated, and rootAI is not passed along.
    if(selectedCabinet instanceof SubArray)
      arrayFeatureImplSubArray((SubArray)selectedCabinet);
    else
    {
      // The names actually given, for the action record.
      List<String> cabinetNameList = new ArrayList<String>();

      DesignCabinetConfigPanel configPanel = MsgHandler.getHandler().getCabinetConfigPanel();

      // The settings come from static MoveUtil fields.
      String direction = MoveUtil.AF_dir;
      double space = MoveUtil.AF_space;
      int nCabinets = MoveUtil.AF_nComponents;

      // Case-insensitive X match.
      if(direction.equalsIgnoreCase("+X") || direction.equalsIgnoreCase("-X"))
      {
        Util.computeExtrema(selectedCabinet, false);
        // Width plus space, kept positive.
        double offset = Math.abs(Util.viewMax.x - Util.viewMin.x);
        offset += space;

        // The group must exist in cabinetGroupMap.
        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

        //current offset point
        ReferenceLocation rl = selectedCabinet.getReferenceLocation();
        // The running location starts at the source.
        Point3d prevRL = new Point3d(rl.getX(),rl.getY(),rl.getZ());

        // Makes nCabinets-1 copies.
        for(int i=1; i < nCabinets; i++)
        {
          // The running point is moved by one step.
          Point3d currRL = Util.getCopyPoint(prevRL);

          // The direction decides the sign of the step.
          if(direction.equalsIgnoreCase("+X"))
          {
            currRL.x += offset;
          }
          else if(direction.equalsIgnoreCase("-X"))
          {
            currRL.x -= offset;
          }

          // Cleared before each copy.
          CabinetConfigUtil.clearSavedCabinetList();
          Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
          // Named by the group, which is asked again after each copy has been added.
          newCabinet.setName(group.getAvailableCabinetName());

          // Built from the source's reference location, with the coordinates replaced.
          ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
          newRL.setX(currRL.x);
          newRL.setY(currRL.y);
          newRL.setZ(currRL.z);

          // The location is set before the derived data are refreshed.
          newCabinet.setReferenceLocation(newRL);

          // Reference points, box fields, centre of gravity and frame data, in that order.
          Util.setReferencePoints(newCabinet);
          Util.setBoxFields(newCabinet);
          Util.computeCenterOfGravity(newCabinet);
          Util.updateFrameData(newCabinet);

          // Added to the group.
          configPanel.addCabinet(group,newCabinet);

          // The name is recorded.
          cabinetNameList.add(newCabinet.getName());

          // prevRL takes currRL's position, so the next copy steps from this one.
          prevRL = Util.getCopyPoint(currRL);
        }
      }
      else if(direction.equalsIgnoreCase("+Y") || direction.equalsIgnoreCase("-Y"))
      {

        Util.computeExtrema(selectedCabinet, false);
        // The Y step.
        double offset = Math.abs(Util.viewMax.y - Util.viewMin.y);
        offset += space;

        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

        //current offset point
        ReferenceLocation rl = selectedCabinet.getReferenceLocation();
        // The running location starts at the source.
        Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());

        for (int i = 1; i < nCabinets; i++)
        {
          Point3d currRL = Util.getCopyPoint(prevRL);

          if (direction.equalsIgnoreCase("+Y"))
          {
            currRL.y += offset;
          }
          else if (direction.equalsIgnoreCase("-Y"))
          {
            currRL.y -= offset;
          }

          CabinetConfigUtil.clearSavedCabinetList();
          Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
          // Named by the group.
          newCabinet.setName(group.getAvailableCabinetName());

          ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
          newRL.setX(currRL.x);
          newRL.setY(currRL.y);
          newRL.setZ(currRL.z);

          newCabinet.setReferenceLocation(newRL);

          Util.setReferencePoints(newCabinet);
          Util.setBoxFields(newCabinet);
          Util.computeCenterOfGravity(newCabinet);
          Util.updateFrameData(newCabinet);

          configPanel.addCabinet(group, newCabinet);

          cabinetNameList.add(newCabinet.getName());

          // The running location advances.
          prevRL = Util.getCopyPoint(currRL);
        }
      }
      else if(direction.equalsIgnoreCase("+Z") || direction.equalsIgnoreCase("-Z"))
      {
        Util.computeExtrema(selectedCabinet, false);
        // Z also uses the extent plus space for cabinets.
        double offset = Math.abs(Util.viewMax.z - Util.viewMin.z);
        offset += space;

        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinet.getGroupName());

        //current offset point
        ReferenceLocation rl = selectedCabinet.getReferenceLocation();
        // The running location starts at the source.
        Point3d prevRL = new Point3d(rl.getX(), rl.getY(), rl.getZ());

        for (int i = 1; i < nCabinets; i++)
        {
          Point3d currRL = Util.getCopyPoint(prevRL);

          if (direction.equalsIgnoreCase("+Z"))
          {
            // +Z adds the step and -Z subtracts it.
            currRL.z += offset;
          }
          else if (direction.equalsIgnoreCase("-Z"))
          {
            currRL.z -= offset;
          }

          CabinetConfigUtil.clearSavedCabinetList();
          Cabinet newCabinet = CabinetConfigUtil.getCopyCabinetSolo(selectedCabinet);
          newCabinet.setName(group.getAvailableCabinetName());

          ReferenceLocation newRL = CabinetConfigUtil.getCopyRefLoc(rl);
          newRL.setX(currRL.x);
          newRL.setY(currRL.y);
          newRL.setZ(currRL.z);

          newCabinet.setReferenceLocation(newRL);

          Util.setReferencePoints(newCabinet);
          Util.setBoxFields(newCabinet);
          Util.computeCenterOfGravity(newCabinet);
          Util.updateFrameData(newCabinet);

          configPanel.addCabinet(group, newCabinet);

          cabinetNameList.add(newCabinet.getName());

          // The running location advances.
          prevRL = Util.getCopyPoint(currRL);
        }
      }

      // Recorded after the branches, even when no copies were made.
      List<Object> actionInfo = new ArrayList<Object>();
      // The action type for plain cabinets.
      ActionObject aObj = new ActionObject("AF_Cabinet");
      aObj.setActionInfo(actionInfo);
      actionInfo.add(selectedCabinet.getGroupName());
      actionInfo.add(selectedCabinet.getName());
      // Position 2 holds the names made.
      actionInfo.add(cabinetNameList);
      actionInfo.add(direction);
      // Space and count are stored as Double and Integer.
      actionInfo.add(new Double(space));
      actionInfo.add(new Integer(nCabinets));

      // Added to the caller's list.
      rootAI.add(aObj);
    }
  }

 /**
  * Performs a floor-surface array from the MoveUtil settings. New IDs come from
  * floor.getNextSurfaceID() and names from floor.getNextSeqNum(), and both are collected in order.
  * An "AF_Floor" action is then added to rootAI. A missing floor or surface returns before
  * anything is recorded.
  */
 public static void arrayFeatureImplFloor( String floorName, 
                                           String strSurfaceID,
                                           List<Object> rootAI )
 {
    // The floor panel's static map.
    Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
    Floor floor;
    floor = floorMap.get( floorName );
    // An unknown floor ends the call with no action recorded.
    if( floor == null )
    {
       return;
    }

    // Throws NumberFormatException for non-numeric text.
    Integer surfaceID = new Integer( strSurfaceID );
    Surface sf = floor.getSurface( surfaceID );
    // A missing surface also ends the call with nothing recorded.
    if( sf == null ) return;

    // These lists are filled in copy order and stored in the action.
    List<String> surfaceIDList = new ArrayList<String>();
    List<String> surfaceNameList = new ArrayList<String>();
    

    // Both flags are captured once from the source.
    boolean isSeating = sf.isSeating();
    boolean isActivated = sf.isActivated();

    // surface and from are typed as the base Surface and shared by all branches, so each branch
    // casts them before using type-specific methods.
    Surface surface = null;
    Surface from = null;

    // The settings come from static MoveUtil fields.
    String direction = MoveUtil.AF_dir;
    double space = MoveUtil.AF_space;
    int nSurfaces = MoveUtil.AF_nComponents;

    // Case-insensitive; a null direction throws.
    if ( direction.equalsIgnoreCase( "+X" ) ||
         direction.equalsIgnoreCase( "-X" ) )
    {
       // Fills the static X extrema.
       ArrayFeatureUtil.computeExtremaX( sf );
       // For x from 1 to 4, the width is 3.
       double offset = Math.abs(ArrayFeatureUtil.max.x - ArrayFeatureUtil.min.x); 
       offset += space;

       // With space 1 the step is 4, or -4 for -X.
       if ( direction.equalsIgnoreCase( "-X" ) )
       {
          offset = -offset;
       }

       // The quad branch.
       if ( sf instanceof QuadSurface )
       {
          // from starts at the source.
          from = ( QuadSurface )sf;
          // Makes nSurfaces-1 copies.
          for ( int i=1; i<nSurfaces; i++ )
          {
             // The name is the text form of floor.getNextSeqNum().
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             // surfaceID, which held the source's ID, now takes each new ID, while strSurfaceID
             // still holds the source's ID for the record.
             surfaceID = floor.getNextSurfaceID();
             // Built with the fresh ID and name and the source's flags.
             surface = new QuadSurface( surfaceID, surfaceName, 
                                        isActivated, floorName, color,
                                        isSeating );
             // Added before the points are set.
             floor.addSurface( surface );

             ((QuadSurface)surface).setFV0(
                Util.getCopyPoint(((QuadSurface)from).getFV0()) );
             ((QuadSurface)surface).setFV1(
                Util.getCopyPoint(((QuadSurface)from).getFV1()) );
             ((QuadSurface)surface).setFV2(
                Util.getCopyPoint(((QuadSurface)from).getFV2()) );
             ((QuadSurface)surface).setFV3(
                Util.getCopyPoint(((QuadSurface)from).getFV3()) );
             ((QuadSurface)surface).setV0(
                Util.getCopyPoint(((QuadSurface)from).getV0()) );
             ((QuadSurface)surface).setV1(
                Util.getCopyPoint(((QuadSurface)from).getV1()) );
             ((QuadSurface)surface).setV2(
                Util.getCopyPoint(((QuadSurface)from).getV2()) );
             ((QuadSurface)surface).setV3(
                Util.getCopyPoint(((QuadSurface)from).getV3()) );

             ((QuadSurface)surface).getFV0().x = 
                ((QuadSurface)from).getFV0().x + offset;
             ((QuadSurface)surface).getV0().x = 
                ((QuadSurface)from).getV0().x + offset;
             ((QuadSurface)surface).getFV1().x = 
                ((QuadSurface)from).getFV1().x + offset;
             ((QuadSurface)surface).getV1().x = 
                ((QuadSurface)from).getV1().x + offset;
             ((QuadSurface)surface).getFV2().x = 
                ((QuadSurface)from).getFV2().x + offset;
             ((QuadSurface)surface).getV2().x = 
                ((QuadSurface)from).getV2().x + offset;
             ((QuadSurface)surface).getFV3().x = 
                ((QuadSurface)from).getFV3().x + offset;
             ((QuadSurface)surface).getV3().x = 
                ((QuadSurface)from).getV3().x + offset;

             ((QuadSurface)surface).updatePolar();
             // Created on first use for this floor.
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             // Registered under the new ID.
             surfaceMap.put( surfaceID, surface );
             // Index k of both lists describes copy k+1, which matches the index the Redo method
             // reads.
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             // The floor's reference axis must be in refAxisMap.
             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             // Drawn with the axis angle and X/Y translation.
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // The next quad steps from this one.
             from = (QuadSurface)surface;
          } //end of for
       } // end of if QuadSurface
       else if( sf instanceof ArcQuadSurface )
       {
          // The arc quad branch.
          from = ( ArcQuadSurface )sf;
          // The arc parameters are read once.
          double r1 = ((ArcQuadSurface)from).getArcRadius1();
          double r2 = ((ArcQuadSurface)from).getArcRadius2();
          double z1 = ((ArcQuadSurface)from).getArcZ1();
          double z2 = ((ArcQuadSurface)from).getArcZ2();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             // A fresh ID for each copy.
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcQuadSurface( surfaceID, surfaceName, 
                                           isActivated, floorName, color,
                                           isSeating );
             ((ArcQuadSurface)surface).setArcRadius1( r1 );
             ((ArcQuadSurface)surface).setArcRadius2( r2 );
             ((ArcQuadSurface)surface).setArcZ1( z1 );
             ((ArcQuadSurface)surface).setArcZ2( z2 );

             // Added after the arc parameters are set.
             floor.addSurface( surface );

             ((ArcQuadSurface)surface).setFV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV0()) );
             ((ArcQuadSurface)surface).setFV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV1()) );
             ((ArcQuadSurface)surface).setFV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV2()) );
             ((ArcQuadSurface)surface).setFV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV3()) );
             ((ArcQuadSurface)surface).setV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getV0()) );
             ((ArcQuadSurface)surface).setV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getV1()) );
             ((ArcQuadSurface)surface).setV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getV2()) );
             ((ArcQuadSurface)surface).setV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getV3()) );

             ((ArcQuadSurface)surface).getFV0().x = 
                ((ArcQuadSurface)from).getFV0().x + offset;
             ((ArcQuadSurface)surface).getV0().x = 
                ((ArcQuadSurface)from).getV0().x + offset;
             ((ArcQuadSurface)surface).getFV1().x = 
                ((ArcQuadSurface)from).getFV1().x + offset;
             ((ArcQuadSurface)surface).getV1().x = 
                ((ArcQuadSurface)from).getV1().x + offset;
             ((ArcQuadSurface)surface).getFV2().x = 
                ((ArcQuadSurface)from).getFV2().x + offset;
             ((ArcQuadSurface)surface).getV2().x = 
                ((ArcQuadSurface)from).getV2().x + offset;
             ((ArcQuadSurface)surface).getFV3().x = 
                ((ArcQuadSurface)from).getFV3().x + offset;
             ((ArcQuadSurface)surface).getV3().x = 
                ((ArcQuadSurface)from).getV3().x + offset;
             ((ArcQuadSurface)surface).updatePolar();

             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // The next arc quad steps from this one.
             from = (ArcQuadSurface)surface;
          } //end of for
       } // end of if ArcQuadSurface
       else if ( sf instanceof TriSurface )
       {
          // The triangle branch.
          from = ( TriSurface )sf;
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             // A fresh ID.
             surfaceID = floor.getNextSurfaceID();
             surface = new TriSurface( surfaceID, surfaceName, 
                                       isActivated, floorName, color,
                                       isSeating );
             floor.addSurface( surface );

             ((TriSurface)surface).setFV0(
                Util.getCopyPoint(((TriSurface)from).getFV0()) );
             ((TriSurface)surface).setFV1(
                Util.getCopyPoint(((TriSurface)from).getFV1()) );
             ((TriSurface)surface).setFV2(
                Util.getCopyPoint(((TriSurface)from).getFV2()) );
             ((TriSurface)surface).setV0(
                Util.getCopyPoint(((TriSurface)from).getV0()) );
             ((TriSurface)surface).setV1(
                Util.getCopyPoint(((TriSurface)from).getV1()) );
             ((TriSurface)surface).setV2(
                Util.getCopyPoint(((TriSurface)from).getV2()) );

             ((TriSurface)surface).getFV0().x = 
                ((TriSurface)from).getFV0().x + offset;
             ((TriSurface)surface).getV0().x = 
                ((TriSurface)from).getV0().x + offset;
             ((TriSurface)surface).getFV1().x = 
                ((TriSurface)from).getFV1().x + offset;
             ((TriSurface)surface).getV1().x = 
                ((TriSurface)from).getV1().x + offset;
             ((TriSurface)surface).getFV2().x = 
                ((TriSurface)from).getFV2().x + offset;
             ((TriSurface)surface).getV2().x = 
                ((TriSurface)from).getV2().x + offset;

             ((TriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             // The next triangle steps from this one.
             from = (TriSurface)surface;
          } //end of for
       } // end of if TriSurface
       else if( sf instanceof ArcTriSurface )
       {
          // The arc triangle branch.
          from = ( ArcTriSurface )sf;
          double r = ((ArcTriSurface)from).getArcRadius();
          double z = ((ArcTriSurface)from).getArcZ();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcTriSurface( surfaceID, surfaceName, 
                                          isActivated, floorName, color,
                                          isSeating );
             ((ArcTriSurface)surface).setArcRadius( r );
             ((ArcTriSurface)surface).setArcZ( z );

             // Added after the arc values are set.
             floor.addSurface( surface );

             ((ArcTriSurface)surface).setFV0(
                Util.getCopyPoint(((ArcTriSurface)from).getFV0()) );
             ((ArcTriSurface)surface).setFV1(
                Util.getCopyPoint(((ArcTriSurface)from).getFV1()) );
             ((ArcTriSurface)surface).setFV2(
                Util.getCopyPoint(((ArcTriSurface)from).getFV2()) );
             ((ArcTriSurface)surface).setV0(
                Util.getCopyPoint(((ArcTriSurface)from).getV0()) );
             ((ArcTriSurface)surface).setV1(
                Util.getCopyPoint(((ArcTriSurface)from).getV1()) );
             ((ArcTriSurface)surface).setV2(
                Util.getCopyPoint(((ArcTriSurface)from).getV2()) );

             ((ArcTriSurface)surface).getFV0().x = 
                ((ArcTriSurface)from).getFV0().x + offset;
             ((ArcTriSurface)surface).getV0().x = 
                ((ArcTriSurface)from).getV0().x + offset;
             ((ArcTriSurface)surface).getFV1().x = 
                ((ArcTriSurface)from).getFV1().x + offset;
             ((ArcTriSurface)surface).getV1().x = 
                ((ArcTriSurface)from).getV1().x + offset;
             ((ArcTriSurface)surface).getFV2().x = 
                ((ArcTriSurface)from).getFV2().x + offset;
             ((ArcTriSurface)surface).getV2().x = 
                ((ArcTriSurface)from).getV2().x + offset;

             ((ArcTriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (ArcTriSurface)surface;
          } //end of for
       } // end of if ArcTriSurface
       else if( sf instanceof ExtrudeSurface )
       { 
          // The extrude branch.
          from =  ( ExtrudeSurface )sf;
          // The settings are read once from the source.
          int extrudeDirection =  ((ExtrudeSurface)from).getExtrudeDirection();
          boolean isTopBottomLinked = 
             ((ExtrudeSurface)from).isTopBottomLinked();
          double topDimension = ((ExtrudeSurface)from).getTopDimension();
          double bottomDimension =  ((ExtrudeSurface)from).getBottomDimension();

          // Makes nSurfaces-1 copies.
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             // Built, then given the source's settings.
             surface = new ExtrudeSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((ExtrudeSurface)surface).setExtrudeDirection( extrudeDirection );
             ((ExtrudeSurface)surface).setTopBottomLinked( isTopBottomLinked );
             ((ExtrudeSurface)surface).setTopDimension( topDimension );
             ((ExtrudeSurface)surface).setBottomDimension( bottomDimension );
             ((ExtrudeSurface)surface).getControlPoints().clear();

             // An identity transform with translation (offset, 0, 0).
             Transform3D transform = new Transform3D();
             transform.setTranslation( new Vector3d( offset, 0, 0) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             // Reused for every control point in this copy.
             Point3d copyPoint;

             // The previous surface's points.
             List<Point3d> controlPoints = ((ExtrudeSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((ExtrudeSurface)surface).getControlPoints().add( copyPoint );
             }
             ((ExtrudeSurface)surface).updatePolar();
             ((ExtrudeSurface)surface).createMicroSurfaces();
             // Added only after its geometry is built.
             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             // The new ID is recorded as text.
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (ExtrudeSurface)surface;


          }// end of for
       }// end of if ExtrudeSurface
       else if( sf instanceof RevolveSurface )
       {
          // The revolve branch.
          from =  ( RevolveSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             // The settings are read from the previous surface.
             int revolveDirection =
                ((RevolveSurface)from).getRevolveDirection();
             double angleInDegrees = ((RevolveSurface)from).getAngleInDegrees();
             int numSectors =  ((RevolveSurface)from).getNumSectors();
             // Translated later in this pass.
             Point3d rotationPoint = Util.getCopyPoint(
                 ((RevolveSurface)from).getRotationPoint());

             // Built and then filled.
             surface = new RevolveSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((RevolveSurface)surface).setRevolveDirection( revolveDirection );
             ((RevolveSurface)surface).setAngleInDegrees(  angleInDegrees );
             ((RevolveSurface)surface).setNumSectors( numSectors );
             ((RevolveSurface)surface).setRotationPoint( rotationPoint );
             ((RevolveSurface)surface).getControlPoints().clear();
             ((RevolveSurface)surface).getCurveCtrlPoints().clear();
             ((RevolveSurface)surface).getCurvePoints().clear();
             ((RevolveSurface)surface).getLeftPoints().clear();
             ((RevolveSurface)surface).getRightPoints().clear();

             // The X translation is shared by all lists.
             Transform3D transform = new Transform3D();
             transform.setTranslation( new Vector3d( offset, 0, 0) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             // Control points are translated.
             List<Point3d> controlPoints = ((RevolveSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getControlPoints().add( copyPoint );
             }

             // Curve control points are translated.
             List<Point3d> curveCtrlPoints = ((RevolveSurface)from).getCurveCtrlPoints();
             for( int j=0; j<curveCtrlPoints.size(); j++ )
             {
                Point3d pointToAdd = curveCtrlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurveCtrlPoints().add( copyPoint );
             }

             // Curve points are translated.
             List<Point3d> curvePoints = ((RevolveSurface)from).getCurvePoints();
             for( int j=0; j<curvePoints.size(); j++ )
             {
                Point3d pointToAdd = curvePoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurvePoints().add( copyPoint );
             }

             // Left points are translated.
             List<Point3d> leftPoints = ((RevolveSurface)from).getLeftPoints();
             for( int j=0; j<leftPoints.size(); j++ )
             {
                Point3d pointToAdd = leftPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getLeftPoints().add( copyPoint );
             }

             // Right points are translated.
             List<Point3d> rightPoints = ((RevolveSurface)from).getRightPoints();
             for( int j=0; j<rightPoints.size(); j++ )
             {
                Point3d pointToAdd = rightPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getRightPoints().add( copyPoint );
             }

             ((RevolveSurface)surface).setBezierCurveUsed( 
                ((RevolveSurface)from).isBezierCurveUsed() );

             // The rotation point is translated in place.
             Util.multiply(rotationPoint, transformMatrix);
             Util.twoPrecision(rotationPoint);

             ((RevolveSurface)surface).updatePolar();
             // An exception here is caught and ignored.
             try
             {
                ((RevolveSurface)surface).createMicroSurfaces(
                   false, false, false );
             }
             catch( Exception ex ) { }

             // Added after it is built.
             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             // The ID is recorded.
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (RevolveSurface)surface;
          }// end of for
       }// end of if RevolveSurface
       else if( sf instanceof CircleSurface )
       {
          // The circle branch.
          from =  ( CircleSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             // Read from the previous circle.
             double radius = ((CircleSurface)from).getRadius();
             int numSectors =  ((CircleSurface)from).getNumSectors();
             // The previous centre, only read.
             Point3d center = ((CircleSurface)from).getCenter();
             Vector3d axis = ((CircleSurface)from).getAxis();

             surface = new CircleSurface( surfaceID, surfaceName,
                                          isActivated,
                                          floorName, color,
                                          isSeating );
             ((CircleSurface)surface).setRadius( radius );
             ((CircleSurface)surface).setNumSectors( numSectors );
             ((CircleSurface)surface).setCenter( Util.getCopyPoint(center) );
             ((CircleSurface)surface).setAxis( Util.getCopyVector(axis) );
             ((CircleSurface)surface).getControlPoints().clear();

             // Copied without a shift.
             List<Point3d> controlPoints = ((CircleSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                ((CircleSurface)surface).getControlPoints().add( copyPoint );
             } 

             // Starts from the new circle's centre.
             Point3d newCenter = Util.getCopyPoint(((CircleSurface)surface).getCenter());
             // Shifted in x.
             newCenter.x += offset;
             ((CircleSurface)surface).updateCenter( newCenter );

             // Added after updateCenter.
             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             // The name is recorded.
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (CircleSurface)surface;
          }// end of for
       }// end of if CircleSurface
    } // end of if +X or -X
    else if ( direction.equalsIgnoreCase( "+Y" ) ||
              direction.equalsIgnoreCase( "-Y" ) )
    {
       // The static Y extrema.
       ArrayFeatureUtil.computeExtremaY( sf );
       // The depth along Y.
       double offset = Math.abs(ArrayFeatureUtil.max.y - ArrayFeatureUtil.min.y); 
       offset += space;

       // Negated for -Y.
       if ( direction.equalsIgnoreCase( "-Y" ) )
       {
          offset = -offset;
       }

       // The quad branch along Y.
       if ( sf instanceof QuadSurface )
       {
          from = ( QuadSurface )sf;
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             // A fresh ID.
             surfaceID = floor.getNextSurfaceID();
             surface = new QuadSurface( surfaceID, surfaceName, 
                                        isActivated, floorName, color,
                                        isSeating );
             floor.addSurface( surface );

             ((QuadSurface)surface).setFV0(
                Util.getCopyPoint(((QuadSurface)from).getFV0()) );
             ((QuadSurface)surface).setFV1(
                Util.getCopyPoint(((QuadSurface)from).getFV1()) );
             ((QuadSurface)surface).setFV2(
                Util.getCopyPoint(((QuadSurface)from).getFV2()) );
             ((QuadSurface)surface).setFV3(
                Util.getCopyPoint(((QuadSurface)from).getFV3()) );
             ((QuadSurface)surface).setV0(
                Util.getCopyPoint(((QuadSurface)from).getV0()) );
             ((QuadSurface)surface).setV1(
                Util.getCopyPoint(((QuadSurface)from).getV1()) );
             ((QuadSurface)surface).setV2(
                Util.getCopyPoint(((QuadSurface)from).getV2()) );
             ((QuadSurface)surface).setV3(
                Util.getCopyPoint(((QuadSurface)from).getV3()) );

             ((QuadSurface)surface).getFV0().y = 
                ((QuadSurface)from).getFV0().y + offset;
             ((QuadSurface)surface).getV0().y = 
                ((QuadSurface)from).getV0().y + offset;
             ((QuadSurface)surface).getFV1().y = 
                ((QuadSurface)from).getFV1().y + offset;
             ((QuadSurface)surface).getV1().y = 
                ((QuadSurface)from).getV1().y + offset;
             ((QuadSurface)surface).getFV2().y = 
                ((QuadSurface)from).getFV2().y + offset;
             ((QuadSurface)surface).getV2().y = 
                ((QuadSurface)from).getV2().y + offset;
             ((QuadSurface)surface).getFV3().y = 
                ((QuadSurface)from).getFV3().y + offset;
             ((QuadSurface)surface).getV3().y = 
                ((QuadSurface)from).getV3().y + offset;

             ((QuadSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             // The ID is recorded.
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (QuadSurface)surface;
          } //end of for
       } // end of if QuadSurface
       else if( sf instanceof ArcQuadSurface )
       {
          // The arc quad along Y.
          from = ( ArcQuadSurface )sf;
          double r1 = ((ArcQuadSurface)from).getArcRadius1();
          double r2 = ((ArcQuadSurface)from).getArcRadius2();
          double z1 = ((ArcQuadSurface)from).getArcZ1();
          double z2 = ((ArcQuadSurface)from).getArcZ2();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             // A fresh ID.
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcQuadSurface( surfaceID, surfaceName, 
                                           isActivated, floorName, color,
                                           isSeating );
             ((ArcQuadSurface)surface).setArcRadius1( r1 );
             ((ArcQuadSurface)surface).setArcRadius2( r2 );
             ((ArcQuadSurface)surface).setArcZ1( z1 );
             ((ArcQuadSurface)surface).setArcZ2( z2 );

             floor.addSurface( surface );

             ((ArcQuadSurface)surface).setFV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV0()) );
             ((ArcQuadSurface)surface).setFV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV1()) );
             ((ArcQuadSurface)surface).setFV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV2()) );
             ((ArcQuadSurface)surface).setFV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV3()) );
             ((ArcQuadSurface)surface).setV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getV0()) );
             ((ArcQuadSurface)surface).setV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getV1()) );
             ((ArcQuadSurface)surface).setV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getV2()) );
             ((ArcQuadSurface)surface).setV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getV3()) );

             ((ArcQuadSurface)surface).getFV0().y = 
                ((ArcQuadSurface)from).getFV0().y + offset;
             ((ArcQuadSurface)surface).getV0().y = 
                ((ArcQuadSurface)from).getV0().y + offset;
             ((ArcQuadSurface)surface).getFV1().y = 
                ((ArcQuadSurface)from).getFV1().y + offset;
             ((ArcQuadSurface)surface).getV1().y = 
                ((ArcQuadSurface)from).getV1().y + offset;
             ((ArcQuadSurface)surface).getFV2().y = 
                ((ArcQuadSurface)from).getFV2().y + offset;
             ((ArcQuadSurface)surface).getV2().y = 
                ((ArcQuadSurface)from).getV2().y + offset;
             ((ArcQuadSurface)surface).getFV3().y = 
                ((ArcQuadSurface)from).getFV3().y + offset;
             ((ArcQuadSurface)surface).getV3().y = 
                ((ArcQuadSurface)from).getV3().y + offset;
             ((ArcQuadSurface)surface).updatePolar();

             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (ArcQuadSurface)surface;
          } //end of for
       } // end of if ArcQuadSurface
       else if ( sf instanceof TriSurface )
       {
          // The triangle along Y.
          from = ( TriSurface )sf;
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new TriSurface( surfaceID, surfaceName, 
                                       isActivated, floorName, color,
                                       isSeating );
             floor.addSurface( surface );

             ((TriSurface)surface).setFV0(
                Util.getCopyPoint(((TriSurface)from).getFV0()) );
             ((TriSurface)surface).setFV1(
                Util.getCopyPoint(((TriSurface)from).getFV1()) );
             ((TriSurface)surface).setFV2(
                Util.getCopyPoint(((TriSurface)from).getFV2()) );
             ((TriSurface)surface).setV0(
                Util.getCopyPoint(((TriSurface)from).getV0()) );
             ((TriSurface)surface).setV1(
                Util.getCopyPoint(((TriSurface)from).getV1()) );
             ((TriSurface)surface).setV2(
                Util.getCopyPoint(((TriSurface)from).getV2()) );

             ((TriSurface)surface).getFV0().y = 
                ((TriSurface)from).getFV0().y + offset;
             ((TriSurface)surface).getV0().y = 
                ((TriSurface)from).getV0().y + offset;
             ((TriSurface)surface).getFV1().y = 
                ((TriSurface)from).getFV1().y + offset;
             ((TriSurface)surface).getV1().y = 
                ((TriSurface)from).getV1().y + offset;
             ((TriSurface)surface).getFV2().y = 
                ((TriSurface)from).getFV2().y + offset;
             ((TriSurface)surface).getV2().y = 
                ((TriSurface)from).getV2().y + offset;

             ((TriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (TriSurface)surface;
          } //end of for
       } // end of if TriSurface
       else if( sf instanceof ArcTriSurface )
       {
          // The arc triangle along Y.
          from = ( ArcTriSurface )sf;
          double r = ((ArcTriSurface)from).getArcRadius();
          double z = ((ArcTriSurface)from).getArcZ();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcTriSurface( surfaceID, surfaceName, 
                                          isActivated, floorName, color,
                                          isSeating );
             ((ArcTriSurface)surface).setArcRadius( r );
             ((ArcTriSurface)surface).setArcZ( z );

             floor.addSurface( surface );

             ((ArcTriSurface)surface).setFV0(
                Util.getCopyPoint(((ArcTriSurface)from).getFV0()) );
             ((ArcTriSurface)surface).setFV1(
                Util.getCopyPoint(((ArcTriSurface)from).getFV1()) );
             ((ArcTriSurface)surface).setFV2(
                Util.getCopyPoint(((ArcTriSurface)from).getFV2()) );
             ((ArcTriSurface)surface).setV0(
                Util.getCopyPoint(((ArcTriSurface)from).getV0()) );
             ((ArcTriSurface)surface).setV1(
                Util.getCopyPoint(((ArcTriSurface)from).getV1()) );
             ((ArcTriSurface)surface).setV2(
                Util.getCopyPoint(((ArcTriSurface)from).getV2()) );

             ((ArcTriSurface)surface).getFV0().y = 
                ((ArcTriSurface)from).getFV0().y + offset;
             ((ArcTriSurface)surface).getV0().y = 
                ((ArcTriSurface)from).getV0().y + offset;
             ((ArcTriSurface)surface).getFV1().y = 
                ((ArcTriSurface)from).getFV1().y + offset;
             ((ArcTriSurface)surface).getV1().y = 
                ((ArcTriSurface)from).getV1().y + offset;
             ((ArcTriSurface)surface).getFV2().y = 
                ((ArcTriSurface)from).getFV2().y + offset;
             ((ArcTriSurface)surface).getV2().y = 
                ((ArcTriSurface)from).getV2().y + offset;

             ((ArcTriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (ArcTriSurface)surface;
          } //end of for
       } // end of if ArcTriSurface
       else if( sf instanceof ExtrudeSurface )
       { 
          // The extrude along Y.
          from =  ( ExtrudeSurface )sf;
          int extrudeDirection =  ((ExtrudeSurface)from).getExtrudeDirection();
          boolean isTopBottomLinked = 
             ((ExtrudeSurface)from).isTopBottomLinked();
          double topDimension = ((ExtrudeSurface)from).getTopDimension();
          double bottomDimension =  ((ExtrudeSurface)from).getBottomDimension();

          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             surface = new ExtrudeSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((ExtrudeSurface)surface).setExtrudeDirection( extrudeDirection );
             ((ExtrudeSurface)surface).setTopBottomLinked( isTopBottomLinked );
             ((ExtrudeSurface)surface).setTopDimension( topDimension );
             ((ExtrudeSurface)surface).setBottomDimension( bottomDimension );
             ((ExtrudeSurface)surface).getControlPoints().clear();

             Transform3D transform = new Transform3D();
             // Translation (0, offset, 0).
             transform.setTranslation( new Vector3d( 0, offset, 0) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             List<Point3d> controlPoints = ((ExtrudeSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((ExtrudeSurface)surface).getControlPoints().add( copyPoint );
             }
             ((ExtrudeSurface)surface).updatePolar();
             ((ExtrudeSurface)surface).createMicroSurfaces();
             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (ExtrudeSurface)surface;
          }// end of for
       }// end of if ExtrudeSurface
       else if( sf instanceof RevolveSurface )
       {  
          // The revolve along Y.
          from =  ( RevolveSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             int revolveDirection =
                ((RevolveSurface)from).getRevolveDirection();
             double angleInDegrees = ((RevolveSurface)from).getAngleInDegrees();
             int numSectors =  ((RevolveSurface)from).getNumSectors();
             Point3d rotationPoint = Util.getCopyPoint(
                 ((RevolveSurface)from).getRotationPoint());

             surface = new RevolveSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((RevolveSurface)surface).setRevolveDirection( revolveDirection );
             ((RevolveSurface)surface).setAngleInDegrees(  angleInDegrees );
             ((RevolveSurface)surface).setNumSectors( numSectors );
             ((RevolveSurface)surface).setRotationPoint( rotationPoint );
             ((RevolveSurface)surface).getControlPoints().clear();
             ((RevolveSurface)surface).getCurveCtrlPoints().clear();
             ((RevolveSurface)surface).getCurvePoints().clear();
             ((RevolveSurface)surface).getLeftPoints().clear();
             ((RevolveSurface)surface).getRightPoints().clear();

             Transform3D transform = new Transform3D();
             // The Y translation.
             transform.setTranslation( new Vector3d( 0, offset, 0 ) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             List<Point3d> controlPoints = ((RevolveSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getControlPoints().add( copyPoint );
             }

             List<Point3d> curveCtrlPoints = ((RevolveSurface)from).getCurveCtrlPoints();
             for( int j=0; j<curveCtrlPoints.size(); j++ )
             {
                Point3d pointToAdd = curveCtrlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurveCtrlPoints().add( copyPoint );
             }

             List<Point3d> curvePoints = ((RevolveSurface)from).getCurvePoints();
             for( int j=0; j<curvePoints.size(); j++ )
             {
                Point3d pointToAdd = curvePoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurvePoints().add( copyPoint );
             }

             List<Point3d> leftPoints = ((RevolveSurface)from).getLeftPoints();
             for( int j=0; j<leftPoints.size(); j++ )
             {
                Point3d pointToAdd = leftPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getLeftPoints().add( copyPoint );
             }

             List<Point3d> rightPoints = ((RevolveSurface)from).getRightPoints();
             for( int j=0; j<rightPoints.size(); j++ )
             {
                Point3d pointToAdd = rightPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getRightPoints().add( copyPoint );
             }

             ((RevolveSurface)surface).setBezierCurveUsed( 
                ((RevolveSurface)from).isBezierCurveUsed() );

             // The rotation point moves in Y.
             Util.multiply(rotationPoint, transformMatrix);
             Util.twoPrecision(rotationPoint);

             ((RevolveSurface)surface).updatePolar();
             // A failure here is ignored.
             try
             {
                ((RevolveSurface)surface).createMicroSurfaces(
                   false, false, false );
             }
             catch( Exception ex ) { }

             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (RevolveSurface)surface;
          }// end of for
       }// end of if RevolveSurface
       else if( sf instanceof CircleSurface )
       {
          // The circle along Y.
          from =  ( CircleSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             double radius = ((CircleSurface)from).getRadius();
             int numSectors =  ((CircleSurface)from).getNumSectors();
             Point3d center = ((CircleSurface)from).getCenter();
             Vector3d axis = ((CircleSurface)from).getAxis();

             surface = new CircleSurface( surfaceID, surfaceName,
                                          isActivated,
                                          floorName, color,
                                          isSeating );
             ((CircleSurface)surface).setRadius( radius );
             ((CircleSurface)surface).setNumSectors( numSectors );
             ((CircleSurface)surface).setCenter( Util.getCopyPoint(center) );
             ((CircleSurface)surface).setAxis( Util.getCopyVector(axis) );
             ((CircleSurface)surface).getControlPoints().clear();

             List<Point3d> controlPoints = ((CircleSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                ((CircleSurface)surface).getControlPoints().add( copyPoint );
             } 

             Point3d newCenter = Util.getCopyPoint(((CircleSurface)surface).getCenter());
             // The centre moves in y.
             newCenter.y += offset;
             ((CircleSurface)surface).updateCenter( newCenter );

             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (CircleSurface)surface;
          }// end of for
       }// end of if CircleSurface
    } //end of if +Y or -Y
    else if ( direction.equalsIgnoreCase( "+Z" ) || direction.equalsIgnoreCase( "-Z" ) )
    {
       // Along Z the step is the spacing alone.
       double offset = space; 

       // Negated for -Z.
       if ( direction.equalsIgnoreCase( "-Z" ) )
       {
          offset = -offset;
       }

       // The quad along Z.
       if ( sf instanceof QuadSurface )
       {
          from = ( QuadSurface )sf;
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             // A fresh ID.
             surfaceID = floor.getNextSurfaceID();
             surface = new QuadSurface( surfaceID, surfaceName, 
                                        isActivated, floorName, color,
                                        isSeating );
             floor.addSurface( surface );

             ((QuadSurface)surface).setFV0(
                Util.getCopyPoint(((QuadSurface)from).getFV0()) );
             ((QuadSurface)surface).setFV1(
                Util.getCopyPoint(((QuadSurface)from).getFV1()) );
             ((QuadSurface)surface).setFV2(
                Util.getCopyPoint(((QuadSurface)from).getFV2()) );
             ((QuadSurface)surface).setFV3(
                Util.getCopyPoint(((QuadSurface)from).getFV3()) );
             ((QuadSurface)surface).setV0(
                Util.getCopyPoint(((QuadSurface)from).getV0()) );
             ((QuadSurface)surface).setV1(
                Util.getCopyPoint(((QuadSurface)from).getV1()) );
             ((QuadSurface)surface).setV2(
                Util.getCopyPoint(((QuadSurface)from).getV2()) );
             ((QuadSurface)surface).setV3(
                Util.getCopyPoint(((QuadSurface)from).getV3()) );

             ((QuadSurface)surface).getFV0().z = 
                ((QuadSurface)from).getFV0().z + offset;
             ((QuadSurface)surface).getV0().z = 
                ((QuadSurface)from).getV0().z + offset;
             ((QuadSurface)surface).getFV1().z = 
                ((QuadSurface)from).getFV1().z + offset;
             ((QuadSurface)surface).getV1().z = 
                ((QuadSurface)from).getV1().z + offset;
             ((QuadSurface)surface).getFV2().z = 
                ((QuadSurface)from).getFV2().z + offset;
             ((QuadSurface)surface).getV2().z = 
                ((QuadSurface)from).getV2().z + offset;
             ((QuadSurface)surface).getFV3().z = 
                ((QuadSurface)from).getFV3().z + offset;
             ((QuadSurface)surface).getV3().z = 
                ((QuadSurface)from).getV3().z + offset;

             ((QuadSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (QuadSurface)surface;
          } //end of for
       } // end of if QuadSurface
       else if( sf instanceof ArcQuadSurface )
       {
          // The arc quad along Z.
          from = ( ArcQuadSurface )sf;
          double r1 = ((ArcQuadSurface)from).getArcRadius1();
          double r2 = ((ArcQuadSurface)from).getArcRadius2();
          double z1 = ((ArcQuadSurface)from).getArcZ1();
          double z2 = ((ArcQuadSurface)from).getArcZ2();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcQuadSurface( surfaceID, surfaceName, 
                                           isActivated, floorName, color,
                                           isSeating );
             ((ArcQuadSurface)surface).setArcRadius1( r1 );
             ((ArcQuadSurface)surface).setArcRadius2( r2 );
             ((ArcQuadSurface)surface).setArcZ1( z1 );
             ((ArcQuadSurface)surface).setArcZ2( z2 );

             floor.addSurface( surface );

             ((ArcQuadSurface)surface).setFV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV0()) );
             ((ArcQuadSurface)surface).setFV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV1()) );
             ((ArcQuadSurface)surface).setFV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV2()) );
             ((ArcQuadSurface)surface).setFV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getFV3()) );
             ((ArcQuadSurface)surface).setV0(
                Util.getCopyPoint(((ArcQuadSurface)from).getV0()) );
             ((ArcQuadSurface)surface).setV1(
                Util.getCopyPoint(((ArcQuadSurface)from).getV1()) );
             ((ArcQuadSurface)surface).setV2(
                Util.getCopyPoint(((ArcQuadSurface)from).getV2()) );
             ((ArcQuadSurface)surface).setV3(
                Util.getCopyPoint(((ArcQuadSurface)from).getV3()) );

             ((ArcQuadSurface)surface).getFV0().z = 
                ((ArcQuadSurface)from).getFV0().z + offset;
             ((ArcQuadSurface)surface).getV0().z = 
                ((ArcQuadSurface)from).getV0().z + offset;
             ((ArcQuadSurface)surface).getFV1().z = 
                ((ArcQuadSurface)from).getFV1().z + offset;
             ((ArcQuadSurface)surface).getV1().z = 
                ((ArcQuadSurface)from).getV1().z + offset;
             ((ArcQuadSurface)surface).getFV2().z = 
                ((ArcQuadSurface)from).getFV2().z + offset;
             ((ArcQuadSurface)surface).getV2().z = 
                ((ArcQuadSurface)from).getV2().z + offset;
             ((ArcQuadSurface)surface).getFV3().z = 
                ((ArcQuadSurface)from).getFV3().z + offset;
             ((ArcQuadSurface)surface).getV3().z = 
                ((ArcQuadSurface)from).getV3().z + offset;
             ((ArcQuadSurface)surface).updatePolar();

             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (ArcQuadSurface)surface;
          } //end of for
       } // end of if ArcQuadSurface
       else if ( sf instanceof TriSurface )
       {
          // The triangle along Z.
          from = ( TriSurface )sf;
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new TriSurface( surfaceID, surfaceName, 
                                       isActivated, floorName, color,
                                       isSeating );
             floor.addSurface( surface );

             ((TriSurface)surface).setFV0(
                Util.getCopyPoint(((TriSurface)from).getFV0()) );
             ((TriSurface)surface).setFV1(
                Util.getCopyPoint(((TriSurface)from).getFV1()) );
             ((TriSurface)surface).setFV2(
                Util.getCopyPoint(((TriSurface)from).getFV2()) );
             ((TriSurface)surface).setV0(
                Util.getCopyPoint(((TriSurface)from).getV0()) );
             ((TriSurface)surface).setV1(
                Util.getCopyPoint(((TriSurface)from).getV1()) );
             ((TriSurface)surface).setV2(
                Util.getCopyPoint(((TriSurface)from).getV2()) );

             ((TriSurface)surface).getFV0().z = 
                ((TriSurface)from).getFV0().z + offset;
             ((TriSurface)surface).getV0().z = 
                ((TriSurface)from).getV0().z + offset;
             ((TriSurface)surface).getFV1().z = 
                ((TriSurface)from).getFV1().z + offset;
             ((TriSurface)surface).getV1().z = 
                ((TriSurface)from).getV1().z + offset;
             ((TriSurface)surface).getFV2().z = 
                ((TriSurface)from).getFV2().z + offset;
             ((TriSurface)surface).getV2().z = 
                ((TriSurface)from).getV2().z + offset;

             ((TriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (TriSurface)surface;
          } //end of for
       } // end of if TriSurface
       else if( sf instanceof ArcTriSurface )
       {
          // The arc triangle along Z.
          from = ( ArcTriSurface )sf;
          double r = ((ArcTriSurface)from).getArcRadius();
          double z = ((ArcTriSurface)from).getArcZ();
          for ( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();
             surface = new ArcTriSurface( surfaceID, surfaceName, 
                                          isActivated, floorName, color,
                                          isSeating );
             ((ArcTriSurface)surface).setArcRadius( r );
             ((ArcTriSurface)surface).setArcZ( z );

             floor.addSurface( surface );

             ((ArcTriSurface)surface).setFV0(
                Util.getCopyPoint(((ArcTriSurface)from).getFV0()) );
             ((ArcTriSurface)surface).setFV1(
                Util.getCopyPoint(((ArcTriSurface)from).getFV1()) );
             ((ArcTriSurface)surface).setFV2(
                Util.getCopyPoint(((ArcTriSurface)from).getFV2()) );
             ((ArcTriSurface)surface).setV0(
                Util.getCopyPoint(((ArcTriSurface)from).getV0()) );
             ((ArcTriSurface)surface).setV1(
                Util.getCopyPoint(((ArcTriSurface)from).getV1()) );
             ((ArcTriSurface)surface).setV2(
                Util.getCopyPoint(((ArcTriSurface)from).getV2()) );

             ((ArcTriSurface)surface).getFV0().z = 
                ((ArcTriSurface)from).getFV0().z + offset;
             ((ArcTriSurface)surface).getV0().z = 
                ((ArcTriSurface)from).getV0().z + offset;
             ((ArcTriSurface)surface).getFV1().z = 
                ((ArcTriSurface)from).getFV1().z + offset;
             ((ArcTriSurface)surface).getV1().z = 
                ((ArcTriSurface)from).getV1().z + offset;
             ((ArcTriSurface)surface).getFV2().z = 
                ((ArcTriSurface)from).getFV2().z + offset;
             ((ArcTriSurface)surface).getV2().z = 
                ((ArcTriSurface)from).getV2().z + offset;

             ((ArcTriSurface)surface).updatePolar();
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (ArcTriSurface)surface;
          } //end of for
       } // end of if ArcTriSurface
       else if( sf instanceof ExtrudeSurface )
       {
          // The extrude along Z.
          from =  ( ExtrudeSurface )sf;
          int extrudeDirection =  ((ExtrudeSurface)from).getExtrudeDirection();
          boolean isTopBottomLinked = 
             ((ExtrudeSurface)from).isTopBottomLinked();
          double topDimension = ((ExtrudeSurface)from).getTopDimension();
          double bottomDimension =  ((ExtrudeSurface)from).getBottomDimension();

          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             surface = new ExtrudeSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((ExtrudeSurface)surface).setExtrudeDirection( extrudeDirection );
             ((ExtrudeSurface)surface).setTopBottomLinked( isTopBottomLinked );
             ((ExtrudeSurface)surface).setTopDimension( topDimension );
             ((ExtrudeSurface)surface).setBottomDimension( bottomDimension );
             ((ExtrudeSurface)surface).getControlPoints().clear();

             Transform3D transform = new Transform3D();
             // Translation (0, 0, offset).
             transform.setTranslation( new Vector3d(0, 0, offset) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             List<Point3d> controlPoints = ((ExtrudeSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((ExtrudeSurface)surface).getControlPoints().add( copyPoint );
             }
             ((ExtrudeSurface)surface).updatePolar();
             ((ExtrudeSurface)surface).createMicroSurfaces();
             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (ExtrudeSurface)surface;
          }// end of for
       }// end of if ExtrudeSurface
       else if( sf instanceof RevolveSurface )
       {
          // The revolve along Z.
          from =  ( RevolveSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             int revolveDirection =
                ((RevolveSurface)from).getRevolveDirection();
             double angleInDegrees = ((RevolveSurface)from).getAngleInDegrees();
             int numSectors =  ((RevolveSurface)from).getNumSectors();
             Point3d rotationPoint = Util.getCopyPoint(
                 ((RevolveSurface)from).getRotationPoint());

             surface = new RevolveSurface( surfaceID, surfaceName,
                                           isActivated,
                                           floorName, color,
                                           isSeating );
             ((RevolveSurface)surface).setRevolveDirection( revolveDirection );
             ((RevolveSurface)surface).setAngleInDegrees(  angleInDegrees );
             ((RevolveSurface)surface).setNumSectors( numSectors );
             ((RevolveSurface)surface).setRotationPoint( rotationPoint );
             ((RevolveSurface)surface).getControlPoints().clear();
             ((RevolveSurface)surface).getCurveCtrlPoints().clear();
             ((RevolveSurface)surface).getCurvePoints().clear();
             ((RevolveSurface)surface).getLeftPoints().clear();
             ((RevolveSurface)surface).getRightPoints().clear();

             Transform3D transform = new Transform3D();
             // The Z translation.
             transform.setTranslation( new Vector3d(0, 0, offset) );
             Matrix4d transformMatrix = new Matrix4d();
             transform.get(transformMatrix);
             Point3d copyPoint;

             List<Point3d> controlPoints = ((RevolveSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getControlPoints().add( copyPoint );
             }

             List<Point3d> curveCtrlPoints = ((RevolveSurface)from).getCurveCtrlPoints();
             for( int j=0; j<curveCtrlPoints.size(); j++ )
             {
                Point3d pointToAdd = curveCtrlPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurveCtrlPoints().add( copyPoint );
             }

             List<Point3d> curvePoints = ((RevolveSurface)from).getCurvePoints();
             for( int j=0; j<curvePoints.size(); j++ )
             {
                Point3d pointToAdd = curvePoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getCurvePoints().add( copyPoint );
             }

             List<Point3d> leftPoints = ((RevolveSurface)from).getLeftPoints();
             for( int j=0; j<leftPoints.size(); j++ )
             {
                Point3d pointToAdd = leftPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getLeftPoints().add( copyPoint );
             }

             List<Point3d> rightPoints = ((RevolveSurface)from).getRightPoints();
             for( int j=0; j<rightPoints.size(); j++ )
             {
                Point3d pointToAdd = rightPoints.get(j);
                copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, transformMatrix);
                Util.twoPrecision(copyPoint);
                ((RevolveSurface)surface).getRightPoints().add( copyPoint );
             }

             ((RevolveSurface)surface).setBezierCurveUsed( 
                ((RevolveSurface)from).isBezierCurveUsed() );

             // The rotation point moves in Z.
             Util.multiply(rotationPoint, transformMatrix);
             Util.twoPrecision(rotationPoint);

             ((RevolveSurface)surface).updatePolar();
             // A failure here is ignored.
             try
             {
                ((RevolveSurface)surface).createMicroSurfaces(
                   false, false, false );
             }
             catch( Exception ex ) { }

             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (RevolveSurface)surface;
          }// end of for
       }// end of if RevolveSurface
       else if( sf instanceof CircleSurface )
       {
          // The circle along Z.
          from =  ( CircleSurface )sf;
          for( int i=1; i<nSurfaces; i++ )
          {
             String surfaceName = "" + floor.getNextSeqNum();
             Color3f color = floor.getColor();
             surfaceID = floor.getNextSurfaceID();

             double radius = ((CircleSurface)from).getRadius();
             int numSectors =  ((CircleSurface)from).getNumSectors();
             Point3d center = ((CircleSurface)from).getCenter();
             Vector3d axis = ((CircleSurface)from).getAxis();

             surface = new CircleSurface( surfaceID, surfaceName,
                                          isActivated,
                                          floorName, color,
                                          isSeating );
             ((CircleSurface)surface).setRadius( radius );
             ((CircleSurface)surface).setNumSectors( numSectors );
             ((CircleSurface)surface).setCenter( Util.getCopyPoint(center) );
             ((CircleSurface)surface).setAxis( Util.getCopyVector(axis) );
             ((CircleSurface)surface).getControlPoints().clear();

             List<Point3d> controlPoints = ((CircleSurface)from).getControlPoints();
             for( int j=0; j<controlPoints.size(); j++ )
             {
                Point3d pointToAdd = controlPoints.get(j);
                Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                ((CircleSurface)surface).getControlPoints().add( copyPoint );
             } 

             Point3d newCenter = Util.getCopyPoint(((CircleSurface)surface).getCenter());
             // The centre moves in z.
             newCenter.z += offset;
             ((CircleSurface)surface).updateCenter( newCenter );

             floor.addSurface( surface );
             Map<Integer, Surface> surfaceMap =
             DesignRoomFloorPanel.floorSurfacesMap.get( floorName );
             if( surfaceMap == null )
             {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.
                put( floorName, surfaceMap);
             }
             surfaceMap.put( surfaceID, surface );
             surfaceIDList.add( "" + surface.getID() );
             surfaceNameList.add( surface.getName() );

             String refAxisName = floor.getRefAxisName();
             RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
             Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
             MsgHandler.getHandler().drawSurface( surface,
                                                  refAxis.getAngleInRadians(),
                                                  translate, true);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                displayFloor(floor);
             MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                setSurfaceSelected(floorName, surfaceID.toString());
             from = (CircleSurface)surface;
          }// end of for
       }// end of if CircleSurface
    }// end of +Z or -Z

    // Recorded after the branches, even with no copies.
    List<Object> actionInfo = new ArrayList<Object>();
    // The action type for floors.
    ActionObject aObj = new ActionObject( "AF_Floor" );
    aObj.setActionInfo(actionInfo);        //set actionInfo
    // Position 0 holds the floor name.
    actionInfo.add(floorName);
    // Position 1 holds the source ID text.
    actionInfo.add(strSurfaceID);          //strSurfaceID

    // Position 2 holds the IDs made.
    actionInfo.add( surfaceIDList );

    actionInfo.add(direction);             //direction
    // Positions 3 to 5 hold direction, space and count.
    actionInfo.add(new Double(space));     //space
    actionInfo.add(new Integer(nSurfaces));//nSurfaces

    // Position 6 holds the names made.
    actionInfo.add( surfaceNameList );

    // Added to the caller's list.
    rootAI.add(aObj);

 }

	/**
	 * Executes an Array Feature on a surface of an object: copies the surface
	 * along the chosen axis and records the action.
	 * 
	 * @param objName name of the object that owns the surface
	 * @param strSurfaceID ID of the surface to copy
	 * @param rootAI list the resulting action is added to
	 */
	public static void arrayFeatureImplObj(String objName, String strSurfaceID, List<Object> rootAI){

		// Performs an object-surface array from the MoveUtil settings, using fresh IDs from
		// obj.getNextSurfaceID() and names from obj.getNextSeqNum(). It then adds an "AF_Object"
		// action to rootAI. A missing object or surface returns with nothing recorded.
		Map objMap = DesignRoomObjPanel.objMap;
		Obj obj = (Obj) objMap.get(objName);
		// Returns early with no action recorded.
		if (obj == null) return;

		// Throws for non-numeric text.
		Integer surfaceID = new Integer(strSurfaceID);
		ObjSurface sf = obj.getSurface(surfaceID);
		// A missing surface returns early.
		if (sf == null) return;

		// Filled in copy order.
		List<String> surfaceIDList = new ArrayList<String>();
		List<String> surfaceNameList = new ArrayList<String>();

		// Captured once from the source.
		boolean isActivated = sf.isActivated();

		// The settings come from static MoveUtil fields.
		String direction = MoveUtil.AF_dir;
		double space = MoveUtil.AF_space;
		int nSurfaces = MoveUtil.AF_nComponents;

		// Case-insensitive X match.
		if (direction.equalsIgnoreCase("+X") ||
			direction.equalsIgnoreCase("-X")) {

			// Fills the static X extrema.
			ArrayFeatureUtil.computeExtremaX(sf);
			// For x from 0 to 2 the width is 2.
			double offsetX = Math.abs(ArrayFeatureUtil.max.x - ArrayFeatureUtil.min.x);
			offsetX += space;

			// With space 1 the step is 3, or -3 for -X.
			if (direction.equalsIgnoreCase("-X")) offsetX = -offsetX;

			// The quad branch.
			if (sf instanceof QuadObjSurface) {				
				QuadObjSurface from = (QuadObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					// The text form of the next sequence number.
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					// A fresh ID.
					Integer newSurfaceID = obj.getNextSurfaceID();

					// Built with the fresh ID and name.
					QuadObjSurface surface = new QuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					// Added before its vertices are set.
					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					// Only x is shifted.
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.getV3().x = from.getV3().x + offsetX;
					// updatePolar runs after the shift.
					surface.updatePolar();
					
					// Created on first use.
					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					// Registered under the new ID.
					surfaceMap.put(newSurfaceID, surface);

					// Recorded as text.
					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					// Drawn with the axis transform.
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					// The latest copy is selected.
					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					// The next quad steps from this one.
					from = surface;
				}
			}

			else if (sf instanceof QuadBlockObjSurface) {				
				// The quad block branch.
				QuadBlockObjSurface from = (QuadBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadBlockObjSurface surface = new QuadBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					// Distance and direction are copied.
					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.getV3().x = from.getV3().x + offsetX;
					surface.updatePolar();
					// Micro surfaces are updated after updatePolar.
					surface.updateMicroSurfaces();


					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcQuadObjSurface) {
				// The arc quad branch.
				ArcQuadObjSurface from = (ArcQuadObjSurface) sf;

				// Read once.
				double r1 = from.getArcRadius1();
				double r2 = from.getArcRadius2();
				double z1 = from.getArcZ1();
				double z2 = from.getArcZ2();

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcQuadObjSurface surface = new ArcQuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					// Set before addSurface.
					surface.setArcRadius1(r1);
					surface.setArcRadius2(r2);
					surface.setArcZ1(z1);
					surface.setArcZ2(z2);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.getV3().x = from.getV3().x + offsetX;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriObjSurface) {
				// The triangle branch.
				TriObjSurface from = (TriObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriObjSurface surface = new TriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriBlockObjSurface) {
				// The triangular block branch.
				TriBlockObjSurface from = (TriBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriBlockObjSurface surface = new TriBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					// Distance and direction are copied.
					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.updatePolar();
					// Micro surfaces are updated.
					surface.updateMicroSurfaces();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcTriObjSurface) {
				// The arc triangle branch.
				ArcTriObjSurface from = (ArcTriObjSurface) sf;

				double r = from.getArcRadius();
				double z = from.getArcZ();			

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcTriObjSurface surface = new ArcTriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius(r);
					surface.setArcZ(z);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().x = from.getV0().x + offsetX;
					surface.getV1().x = from.getV1().x + offsetX;
					surface.getV2().x = from.getV2().x + offsetX;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof PolygonObjSurface) {
				// The polygon branch.
				PolygonObjSurface from = (PolygonObjSurface) sf;

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					PolygonObjSurface surface = new PolygonObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					// Cleared before refilling.
					surface.getVertices().clear();

					// In source order.
					for (int j=0; j<from.getVertices().size(); j++) {
						Point3d v = Util.getCopyPoint(from.getVertices().get(j));
						// Shifted in x.
						v.x += offsetX;
						surface.getVertices().add(v);
					}
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}
		}

		else if (direction.equalsIgnoreCase("+Y") ||
				direction.equalsIgnoreCase("-Y")) {		
			
			// Fills the static Y extrema.
			ArrayFeatureUtil.computeExtremaY(sf);
			// The depth along Y.
			double offsetY = Math.abs(ArrayFeatureUtil.max.y - ArrayFeatureUtil.min.y);
			offsetY += space;

			// Negated for -Y.
			if (direction.equalsIgnoreCase("-Y")) offsetY = -offsetY;

			// The quad along Y.
			if (sf instanceof QuadObjSurface) {				
				QuadObjSurface from = (QuadObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadObjSurface surface = new QuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.getV3().y = from.getV3().y + offsetY;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof QuadBlockObjSurface) {				
				// The quad block along Y.
				QuadBlockObjSurface from = (QuadBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadBlockObjSurface surface = new QuadBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.getV3().y = from.getV3().y + offsetY;
					surface.updatePolar();
					surface.updateMicroSurfaces();


					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcQuadObjSurface) {
				// The arc quad along Y.
				ArcQuadObjSurface from = (ArcQuadObjSurface) sf;

				double r1 = from.getArcRadius1();
				double r2 = from.getArcRadius2();
				double z1 = from.getArcZ1();
				double z2 = from.getArcZ2();

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcQuadObjSurface surface = new ArcQuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius1(r1);
					surface.setArcRadius2(r2);
					surface.setArcZ1(z1);
					surface.setArcZ2(z2);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.getV3().y = from.getV3().y + offsetY;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriObjSurface) {
				// The triangle along Y.
				TriObjSurface from = (TriObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriObjSurface surface = new TriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriBlockObjSurface) {
				// The triangular block along Y.
				TriBlockObjSurface from = (TriBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriBlockObjSurface surface = new TriBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.updatePolar();
					surface.updateMicroSurfaces();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcTriObjSurface) {
				// The arc triangle along Y.
				ArcTriObjSurface from = (ArcTriObjSurface) sf;

				double r = from.getArcRadius();
				double z = from.getArcZ();			

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcTriObjSurface surface = new ArcTriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius(r);
					surface.setArcZ(z);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().y = from.getV0().y + offsetY;
					surface.getV1().y = from.getV1().y + offsetY;
					surface.getV2().y = from.getV2().y + offsetY;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof PolygonObjSurface) {
				// The polygon along Y.
				PolygonObjSurface from = (PolygonObjSurface) sf;

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					PolygonObjSurface surface = new PolygonObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.getVertices().clear();

					for (int j=0; j<from.getVertices().size(); j++) {
						Point3d v = Util.getCopyPoint(from.getVertices().get(j));
						// Shifted in y.
						v.y += offsetY;
						surface.getVertices().add(v);
					}
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}
		}

		else if (direction.equalsIgnoreCase("+Z") ||
				direction.equalsIgnoreCase("-Z")) {			
			// Along Z the step is the spacing alone.
			double offsetZ = space;
			// Negated for -Z.
			if (direction.equalsIgnoreCase("-Z")) offsetZ = -offsetZ;

			// The quad along Z.
			if (sf instanceof QuadObjSurface) {				
				QuadObjSurface from = (QuadObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadObjSurface surface = new QuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.getV3().z = from.getV3().z + offsetZ;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof QuadBlockObjSurface) {				
				
				// Block surfaces use their Z height instead.
				ArrayFeatureUtil.computeExtremaZ(sf);
				// For z from 0 to 3 the height is 3.
				offsetZ = Math.abs(ArrayFeatureUtil.max.z - ArrayFeatureUtil.min.z);
				offsetZ += space;

				// The sign is reapplied.
				if (direction.equalsIgnoreCase("-Z")) offsetZ = -offsetZ;

				QuadBlockObjSurface from = (QuadBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					QuadBlockObjSurface surface = new QuadBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.getV3().z = from.getV3().z + offsetZ;
					surface.updatePolar();
					surface.updateMicroSurfaces();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcQuadObjSurface) {
				// The arc quad along Z.
				ArcQuadObjSurface from = (ArcQuadObjSurface) sf;

				double r1 = from.getArcRadius1();
				double r2 = from.getArcRadius2();
				double z1 = from.getArcZ1();
				double z2 = from.getArcZ2();

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcQuadObjSurface surface = new ArcQuadObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius1(r1);
					surface.setArcRadius2(r2);
					surface.setArcZ1(z1);
					surface.setArcZ2(z2);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.setV3(Util.getCopyPoint(from.getV3()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.getV3().z = from.getV3().z + offsetZ;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriObjSurface) {
				// The triangle along Z.
				TriObjSurface from = (TriObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriObjSurface surface = new TriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof TriBlockObjSurface) {
				
				// Triangular blocks also use their Z height.
				ArrayFeatureUtil.computeExtremaZ(sf);
				offsetZ = Math.abs(ArrayFeatureUtil.max.z - ArrayFeatureUtil.min.z);
				offsetZ += space;

				if (direction.equalsIgnoreCase("-Z")) offsetZ = -offsetZ;

				TriBlockObjSurface from = (TriBlockObjSurface) sf;
				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					TriBlockObjSurface surface = new TriBlockObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					surface.setDistance(from.getDistance());
					surface.setDirection(Util.getCopyVector(from.getDirection()));

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.updatePolar();
					surface.updateMicroSurfaces();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof ArcTriObjSurface) {
				// The arc triangle along Z.
				ArcTriObjSurface from = (ArcTriObjSurface) sf;

				double r = from.getArcRadius();
				double z = from.getArcZ();			

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					ArcTriObjSurface surface = new ArcTriObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);
					surface.setArcRadius(r);
					surface.setArcZ(z);

					obj.addSurface(surface);
					surface.setV0(Util.getCopyPoint(from.getV0()));
					surface.setV1(Util.getCopyPoint(from.getV1()));
					surface.setV2(Util.getCopyPoint(from.getV2()));
					surface.getV0().z = from.getV0().z + offsetZ;
					surface.getV1().z = from.getV1().z + offsetZ;
					surface.getV2().z = from.getV2().z + offsetZ;
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}

			else if (sf instanceof PolygonObjSurface) {
				// The polygon along Z.
				PolygonObjSurface from = (PolygonObjSurface) sf;

				for (int i=1; i<nSurfaces; i++) {
					String surfaceName = (""+(obj.getNextSeqNum()));
					javax.vecmath.Color3f color = obj.getColor();
					Integer newSurfaceID = obj.getNextSurfaceID();

					PolygonObjSurface surface = new PolygonObjSurface(newSurfaceID, surfaceName, isActivated, objName, color);

					obj.addSurface(surface);
					surface.getVertices().clear();

					for (int j=0; j<from.getVertices().size(); j++) {
						Point3d v = Util.getCopyPoint(from.getVertices().get(j));
						// Shifted in z.
						v.z += offsetZ;
						surface.getVertices().add(v);
					}
					surface.updatePolar();

					Map<Integer, ObjSurface> surfaceMap =
										DesignRoomObjPanel.objectSurfacesMap.get(objName);
					if (surfaceMap == null){
						surfaceMap = new HashMap<Integer, ObjSurface>();
						DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
					}
					surfaceMap.put(newSurfaceID, surface);

					surfaceIDList.add(""+surface.getID());
					surfaceNameList.add(surface.getName());

					//draw the newly arrayed surface
					String refAxisName = obj.getRefAxisName();
					RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
					Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);					
					MsgHandler.getHandler().drawObjSurface(surface, refAxis.getAngleInRadians(), translate, true);
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);

					MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, newSurfaceID.toString());
					from = surface;
				}
			}
		}

		// Recorded after the branches.
		List<Object> actionInfo = new ArrayList<Object>();
		// The action type for objects.
		ActionObject aObj = new ActionObject("AF_Object");
		aObj.setActionInfo(actionInfo);
		// Position 0 holds the object name.
		actionInfo.add(objName);
		actionInfo.add(strSurfaceID);
		// Position 2 holds the IDs made.
		actionInfo.add(surfaceIDList);
		actionInfo.add(direction);
		// Positions 3 to 5 hold direction, space and count.
		actionInfo.add(new Double(space));
		actionInfo.add(new Integer(nSurfaces));
		// Position 6 holds the names made.
		actionInfo.add(surfaceNameList);

		// Added to the caller's list.
		rootAI.add(aObj);		
	}
}
