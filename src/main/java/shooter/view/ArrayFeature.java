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

/**
 * Copies a surface of an object along one axis, repeating it a given number of times.
 */
public class ArrayFeature {
    /**
     * Makes nSurfaces - 1 copies of one surface of obj. Each copy is shifted from the one before
     * it along the axis named by direction, and the original counts as the first of the nSurfaces.
     * strsurfaceIDList and strSurfaceNameList are read at index i - 1, so each needs at least
     * nSurfaces - 1 entries. With nSurfaces of 1 or less no copy is made. An unknown objName, an
     * unknown surface ID, a direction other than the six axis strings, or a surface of a type not
     * tested below all end the call with nothing changed.
     */
    public static void arrayFeatureRedoObj(String objName, String strSurfaceID,
            List<String> strsurfaceIDList, List<String> strSurfaceNameList,
            String direction, double space, int nSurfaces){
        String refAxisName, surfaceName;
        double offset;
        double r1, r2, z1, z2; //ArcQuadObjSurface
        double r,z; //ArcTriObjSurface
        Obj obj;
        Map objMap = DesignRoomObjPanel.objMap;
        obj = (Obj)objMap.get(objName);
        if (obj == null) return;
        // A non-numeric strSurfaceID throws NumberFormatException here, before obj or any map is
        // changed.
        Integer surfaceID = new Integer(strSurfaceID);
        ObjSurface sf = obj.getSurface(surfaceID);
        if (sf == null) return;
        // Every copy takes the activation state of the original surface. The colour, by contrast,
        // comes from obj at each step, not from the surface.
        boolean isActivated = sf.isActivated();
        // Direction is matched ignoring case, so "+x" and "+X" behave the same.
        if (direction.equalsIgnoreCase("+X") || direction.equalsIgnoreCase("-X")) {
            // computeExtremaX leaves its result in the static ArrayFeatureUtil.max and min fields.
            // They must be read right after this call, before any other extrema computation runs.
            ArrayFeatureUtil.computeExtremaX(sf);
            // The step is the surface's width along x plus the gap, so neighbouring copies keep
            // space between their facing edges. For example, min.x 2, max.x 5 and space 1 give 4.
            // Math.abs drops any sign here, so only direction decides it.
            offset = Math.abs(ArrayFeatureUtil.max.x - ArrayFeatureUtil.min.x);
            offset+=space;
            // The sign is applied once, before the loop, so every copy in the array moves the same
            // way.
            if (direction.equalsIgnoreCase("-X")) offset = -offset;
            // Branches are tried in this order. A surface whose class extends an earlier-tested
            // type takes that earlier branch.
            if (sf instanceof QuadObjSurface) {
                QuadObjSurface from = (QuadObjSurface)sf;
                // i starts at 1 because the original is the first member of the array. The ID and
                // name lists are therefore read at i - 1.
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    // The requested ID is used only if obj has no surface with it; otherwise
                    // obj.getNextSurfaceID() supplies one. The ID stored in surfaceMap and
                    // selected below can therefore differ from the list entry. An entry that is
                    // not a whole number throws NumberFormatException after earlier copies have
                    // already been added.
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    QuadObjSurface to = new QuadObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // The copy joins obj before its vertices are filled in. The vertex setters
                    // below act on this same object afterwards.
                    obj.addSurface(to);
                    // Only the vertices of to are assigned below; the coordinates of from are only
                    // read. The source surface keeps its own positions.
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    // Only x takes the offset; y and z stay as in the source.
                    to.getV0().x = from.getV0().x + offset;
                    to.getV1().x = from.getV1().x + offset;
                    to.getV2().x = from.getV2().x + offset;
                    to.getV3().x = from.getV3().x + offset;
                    // updatePolar runs after all four vertices have moved, so it works from the
                    // final positions of the copy.
                    to.updatePolar();
                    // The per-object surface map is created on first use, so an object with no
                    // entry yet still gets its copies recorded under objName.
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    // The key is the ID actually given to the copy, which may be the fallback from
                    // getNextSurfaceID.
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    // If refAxisName has no entry in refAxisMap, the next line throws
                    // NullPointerException. By then the copy is already in obj and in surfaceMap.
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    // Only the axis x and y carry into the translation; z is fixed at 0.
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    // Each copy is drawn as soon as it is built, so a failure later in the loop
                    // leaves the earlier copies drawn.
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    // Selecting each copy in turn leaves the last one made selected when the loop
                    // ends.
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    // Each copy becomes the source of the next. Copy k therefore sits k steps from
                    // the original, and the loop never multiplies offset by i.
                    from = to;
                }
            }
            else if (sf instanceof QuadBlockObjSurface) {
                QuadBlockObjSurface from = (QuadBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    QuadBlockObjSurface to = new QuadBlockObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // Distance and direction are carried over from the source block. The direction
                    // goes through getCopyVector rather than being handed over as the source's own
                    // object.
                    to.setDistance(from.getDistance());
                    to.setDirection(Util.getCopyVector(from.getDirection()));
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    to.getV0().x = from.getV0().x + offset;
                    to.getV1().x = from.getV1().x + offset;
                    to.getV2().x = from.getV2().x + offset;
                    to.getV3().x = from.getV3().x + offset;
                    to.updatePolar();
                    // Micro surfaces are rebuilt last, once the vertices, distance and direction
                    // of the copy are all set.
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof ArcQuadObjSurface) {
                ArcQuadObjSurface from = (ArcQuadObjSurface)sf;
                // Arc radii and arc z values are read once from the original and given unchanged
                // to every copy. Only the vertices move.
                r1=from.getArcRadius1();
                r2=from.getArcRadius2();
                z1=from.getArcZ1();
                z2=from.getArcZ2();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    ArcQuadObjSurface to = new ArcQuadObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // Arc values are set before the copy joins obj.
                    to.setArcRadius1(r1);
                    to.setArcRadius2(r2);
                    to.setArcZ1(z1);
                    to.setArcZ2(z2);
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.setV3(Util.getCopyPoint(from.getV3()));
                    to.getV0().x = from.getV0().x + offset;
                    to.getV1().x = from.getV1().x + offset;
                    to.getV2().x = from.getV2().x + offset;
                    to.getV3().x = from.getV3().x + offset;
                    to.updatePolar();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof TriObjSurface) {
                TriObjSurface from = (TriObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    // Triangles have three vertices, so only V0 to V2 are copied and shifted.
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof TriBlockObjSurface) {
                TriBlockObjSurface from = (TriBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    TriBlockObjSurface to = new TriBlockObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    // As with quad blocks, distance and direction are copied before the block
                    // joins obj.
                    to.setDistance(from.getDistance());
                    to.setDirection(Util.getCopyVector(from.getDirection()));
                    obj.addSurface(to);
                    to.setV0(Util.getCopyPoint(from.getV0()));
                    to.setV1(Util.getCopyPoint(from.getV1()));
                    to.setV2(Util.getCopyPoint(from.getV2()));
                    to.getV0().x = from.getV0().x + offset;
                    to.getV1().x = from.getV1().x + offset;
                    to.getV2().x = from.getV2().x + offset;
                    to.updatePolar();
                    // Micro surfaces are rebuilt after updatePolar, with all three vertices
                    // already shifted.
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof ArcTriObjSurface) {
                ArcTriObjSurface from = (ArcTriObjSurface)sf;
                // The single arc radius and arc z are read from the original once and reused for
                // every copy.
                r=from.getArcRadius();
                z=from.getArcZ();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof PolygonObjSurface) {
                PolygonObjSurface from = (PolygonObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
                    if (obj.getSurface(surfaceID) != null) {
                        surfaceID = obj.getNextSurfaceID();
                    }
                    PolygonObjSurface to = new PolygonObjSurface(surfaceID,
                            surfaceName,
                            isActivated,
                            objName,
                            color);
                    obj.addSurface(to);
                    // The new polygon's vertex list is emptied first, so it ends up holding
                    // exactly the shifted copies of the source vertices, in the same order.
                    to.getVertices().clear();
                    // The vertex count follows the source at each step. An empty source list gives
                    // a copy with no vertices.
                    for (int j = 0; j < from.getVertices().size(); j++) {
                        Point3d v = Util.getCopyPoint((Point3d)from.getVertices().get(j));
                        // Each vertex is shifted after copying, so the source polygon's points are
                        // not written to.
                        v.x += offset;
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
        }
        else if (direction.equalsIgnoreCase("+Y") || direction.equalsIgnoreCase("-Y")) {
            // Same rule as the X branch, measured along y: the step is the y extent plus space.
            // For example, min.y -1, max.y 1 and space 0.5 give 2.5, or -2.5 for -Y.
            ArrayFeatureUtil.computeExtremaY(sf);
            offset = Math.abs(ArrayFeatureUtil.max.y - ArrayFeatureUtil.min.y);
            offset+=space;
            // Negated once before the loop, as in the X branch.
            if (direction.equalsIgnoreCase("-Y")) offset = -offset;
            if (sf instanceof QuadObjSurface) {
                QuadObjSurface from = (QuadObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    // Only y takes the offset; x and z are copied from the source.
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof QuadBlockObjSurface) {
                QuadBlockObjSurface from = (QuadBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    to.getV0().y = from.getV0().y + offset;
                    to.getV1().y = from.getV1().y + offset;
                    to.getV2().y = from.getV2().y + offset;
                    to.getV3().y = from.getV3().y + offset;
                    to.updatePolar();
                    // Micro surfaces are rebuilt only after the y shift and updatePolar.
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof ArcQuadObjSurface) {
                ArcQuadObjSurface from = (ArcQuadObjSurface)sf;
                // Arc values are copied unchanged for a y shift as well.
                r1=from.getArcRadius1();
                r2=from.getArcRadius2();
                z1=from.getArcZ1();
                z2=from.getArcZ2();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    RefAxis refAxis = (RefAxis)DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof TriObjSurface) {
                TriObjSurface from = (TriObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    // Only y of the three triangle vertices moves.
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof TriBlockObjSurface) {
                TriBlockObjSurface from = (TriBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    to.getV0().y = from.getV0().y + offset;
                    to.getV1().y = from.getV1().y + offset;
                    to.getV2().y = from.getV2().y + offset;
                    to.updatePolar();
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof ArcTriObjSurface) {
                ArcTriObjSurface from = (ArcTriObjSurface)sf;
                r=from.getArcRadius();
                z=from.getArcZ();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof PolygonObjSurface) {
                PolygonObjSurface from = (PolygonObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                        Point3d v = Util.getCopyPoint((Point3d)from.getVertices().get(j));
                        // Each polygon vertex moves along y only.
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
        }
        else if (direction.equalsIgnoreCase("+Z") || direction.equalsIgnoreCase("-Z")) {
            // Along Z the non-block surface types move by space alone, with no extent added, so
            // here space is the full step between copies. For example, space 2 with -Z and
            // nSurfaces 4 puts copies at z shifts of -2, -4 and -6 from the original.
            offset = space;
            // With -Z this negates space itself. The block branches below recompute offset from
            // their own extent and negate again.
            if (direction.equalsIgnoreCase("-Z")) offset = -offset;
            if (sf instanceof QuadObjSurface) {
                QuadObjSurface from = (QuadObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    // Only z takes the offset; x and y are copied from the source.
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof QuadBlockObjSurface) {
                // Block surfaces are the only types whose Z step includes their own z extent, and
                // this overwrites the offset set for the other Z branches. For example, min.z 0,
                // max.z 3 and space 0.5 give a step of 3.5, or -3.5 for -Z.
                ArrayFeatureUtil.computeExtremaZ(sf);
                offset = Math.abs(ArrayFeatureUtil.max.z - ArrayFeatureUtil.min.z);
                offset+=space;
                // Negated after the extent is added, so the gap also points the way of direction.
                if (direction.equalsIgnoreCase("-Z")) offset = -offset;
                QuadBlockObjSurface from = (QuadBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    to.getV0().z = from.getV0().z + offset;
                    to.getV1().z = from.getV1().z + offset;
                    to.getV2().z = from.getV2().z + offset;
                    to.getV3().z = from.getV3().z + offset;
                    to.updatePolar();
                    to.updateMicroSurfaces();
                    Map surfaceMap = (Map)DesignRoomObjPanel.objectSurfacesMap.get(objName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap();
                        DesignRoomObjPanel.objectSurfacesMap.put(objName, surfaceMap);
                    }
                    surfaceMap.put(surfaceID, to);
                    refAxisName = obj.getRefAxisName();
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof ArcQuadObjSurface) {
                ArcQuadObjSurface from = (ArcQuadObjSurface)sf;
                // The arc z values are copied as read. Only the vertex z values take the offset.
                r1=from.getArcRadius1();
                r2=from.getArcRadius2();
                z1=from.getArcZ1();
                z2=from.getArcZ2();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof TriObjSurface) {
                TriObjSurface from = (TriObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof TriBlockObjSurface) {
                // Same rule as the block branch above. The step is the z extent plus space, with
                // the sign set again from direction because offset was recomputed.
                ArrayFeatureUtil.computeExtremaZ(sf);
                offset = Math.abs(ArrayFeatureUtil.max.z - ArrayFeatureUtil.min.z);
                offset+=space;
                if (direction.equalsIgnoreCase("-Z")) offset = -offset;
                TriBlockObjSurface from = (TriBlockObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof ArcTriObjSurface) {
                ArcTriObjSurface from = (ArcTriObjSurface)sf;
                // getArcZ is passed on unchanged. The vertex z values below are the only ones
                // shifted.
                r=from.getArcRadius();
                z=from.getArcZ();
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
            else if (sf instanceof PolygonObjSurface) {
                PolygonObjSurface from = (PolygonObjSurface)sf;
                for (int i = 1; i < nSurfaces; i++){
                    surfaceName = (String)strSurfaceNameList.get(i - 1);
                    Color3f color = obj.getColor();
                    surfaceID = new Integer((String)strsurfaceIDList.get(i-1));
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
                        Point3d v = Util.getCopyPoint((Point3d)from.getVertices().get(j));
                        // Each polygon vertex moves along z by the plain space step, since
                        // polygons are not a block type.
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
                    RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawObjSurface(to, refAxis.getAngleInRadians(), translate, true);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.setSurfaceSelected(objName, surfaceID.toString());
                    from = to;
                }
            }
        }
    }
}
