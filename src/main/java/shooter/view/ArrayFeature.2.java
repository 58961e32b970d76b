package shooter.view;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

public class ArrayFeature {

    /**
     * Copies a surface across a floor as an array, each copy offset from the
     * previous one along the chosen direction.
     */
    public static void arrayFeatureRedoFloor(String floorName,
            String strSurfaceID, List<String> strsurfaceIDList, List<String> strSurfaceNameList, String direction,
            double space, int nSurfaces) {
        // Floors are looked up in the static DesignRoomFloorPanel.floorMap by name. An unknown
        // name returns with nothing created.
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        Floor floor = floorMap.get(floorName);
        if (floor == null) {
            return;
        }
        // A null or non-numeric surface ID throws NumberFormatException here, before the floor is
        // changed at all.
        Integer surfaceID = new Integer(strSurfaceID);
        // An ID with no surface on this floor also returns with nothing created.
        Surface sf = floor.getSurface(surfaceID);
        if (sf == null) {
            return;
        }
        // The seating and activation flags are read once from the original and given to every
        // copy.
        boolean isSeating = sf.isSeating();
        boolean isActivated = sf.isActivated();
        // Direction is matched without regard to case. Any value other than +X, -X, +Y, -Y, +Z or
        // -Z matches no branch and creates nothing.
        if (direction.equalsIgnoreCase("+X") || direction.equalsIgnoreCase("-X")) {
            ArrayFeatureUtil.computeExtremaX(sf);
            // The step along X is the source's whole X extent plus the gap. The extent is read
            // from ArrayFeatureUtil.max and min straight after computeExtremaX(sf), so nothing
            // that fills those again may run between the two lines. Math.abs makes the order of
            // min and max irrelevant. Example: an extent from 0.0 to 2.0 with space 0.5 gives a
            // step of 2.5, and "-X" turns it into -2.5.
            double offset = Math.abs(ArrayFeatureUtil.max.x - ArrayFeatureUtil.min.x);
            offset = offset + space;
            if (direction.equalsIgnoreCase("-X")) {
                offset = -offset;
            }
            // The branch is chosen by surface type, checked in this order. A type not listed here
            // creates no copies.
            if (sf instanceof QuadSurface) {
                QuadSurface from = (QuadSurface) sf;
                // nSurfaces counts the original as well. The loop makes nSurfaces - 1 copies, and
                // none at all for 1 or less. Copy i takes its name and requested ID from index i -
                // 1, so both lists need at least nSurfaces - 1 entries; for nSurfaces 4 that is
                // indexes 0 to 2.
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    // Every copy takes the floor's colour, not a colour taken from the source
                    // surface.
                    Color3f color = floor.getColor();
                    // Each requested ID is parsed from text. A non-numeric entry throws
                    // NumberFormatException partway through the loop, and the copies made before
                    // it stay on the floor.
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    // A requested ID already used on the floor is replaced by
                    // floor.getNextSurfaceID(), so a copy's ID can differ from the list. The
                    // surface map, the selection and later copies all use the final value.
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    QuadSurface surface = new QuadSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    // The quad joins the floor before its points are set, and the points are then
                    // written into this same object.
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setFV3(Util.getCopyPoint(from.getFV3()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    surface.setV3(Util.getCopyPoint(from.getV3()));
                    // Only x is shifted; y and z keep the values copied just above. FVn and Vn get
                    // the same offset, so each pair moves together. Example: a source FV0.x of 1.0
                    // with an offset of 2.5 gives 3.5.
                    surface.getFV0().x = from.getFV0().x + offset;
                    surface.getV0().x = from.getV0().x + offset;
                    surface.getFV1().x = from.getFV1().x + offset;
                    surface.getV1().x = from.getV1().x + offset;
                    surface.getFV2().x = from.getFV2().x + offset;
                    surface.getV2().x = from.getV2().x + offset;
                    surface.getFV3().x = from.getFV3().x + offset;
                    surface.getV3().x = from.getV3().x + offset;
                    // updatePolar runs only after all eight points hold their shifted coordinates.
                    surface.updatePolar();
                    // The per-floor map in DesignRoomFloorPanel.floorSurfacesMap is created on
                    // first use. The copy is stored under its final ID, and Map.put replaces any
                    // entry already under that key.
                    Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
                    if (surfaceMap == null) {
                        surfaceMap = new HashMap<>();
                        DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
                    }
                    surfaceMap.put(newSurfaceID, surface);
                    // The floor's reference axis is looked up by name on every pass. Its x and y
                    // become the drawing translation with z fixed at 0, and its angle is passed in
                    // radians.
                    String refAxisName = floor.getRefAxisName();
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
                    // The floor view is redisplayed and the new copy selected on every pass, so
                    // the last copy made is the one left selected.
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());
                    // Each copy becomes the source of the next, and every coordinate is written as
                    // the previous surface's value plus offset. Copy k therefore lands k steps
                    // from the original: with a step of 2.5 the copies sit at +2.5, +5.0 and +7.5.
                    from = surface;
                }
            } else if (sf instanceof ArcQuadSurface) {
                ArcQuadSurface from = (ArcQuadSurface) sf;
                // The arc radii and heights are read once from the original and set unchanged on
                // every copy. Only the corner points get the offset.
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
                    // The arc values are set on the copy before it joins the floor.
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
                    // This follows the quad rule: only x moves, and FVn and Vn are shifted by the
                    // same amount from the previous surface.
                    surface.getFV0().x = from.getFV0().x + offset;
                    surface.getV0().x = from.getV0().x + offset;
                    surface.getFV1().x = from.getFV1().x + offset;
                    surface.getV1().x = from.getV1().x + offset;
                    surface.getFV2().x = from.getFV2().x + offset;
                    surface.getV2().x = from.getV2().x + offset;
                    surface.getFV3().x = from.getFV3().x + offset;
                    surface.getV3().x = from.getV3().x + offset;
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
                // Triangle copies carry three point pairs instead of four. Otherwise the steps
                // match the quad branch, including adding to the floor before the points are set.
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
                    // Only x is shifted, from the previous surface's x; y and z stay as copied.
                    surface.getFV0().x = from.getFV0().x + offset;
                    surface.getV0().x = from.getV0().x + offset;
                    surface.getFV1().x = from.getFV1().x + offset;
                    surface.getV1().x = from.getV1().x + offset;
                    surface.getFV2().x = from.getFV2().x + offset;
                    surface.getV2().x = from.getV2().x + offset;
                    // updatePolar runs after all six points are shifted.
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
                ArcTriSurface from = (ArcTriSurface) sf;
                // The arc radius and height are taken once from the original and reused for every
                // copy without an offset.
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
                    // The arc values are set before the surface is added to the floor.
                    surface.setArcRadius(r);
                    surface.setArcZ(z);
                    floor.addSurface(surface);
                    surface.setFV0(Util.getCopyPoint(from.getFV0()));
                    surface.setFV1(Util.getCopyPoint(from.getFV1()));
                    surface.setFV2(Util.getCopyPoint(from.getFV2()));
                    surface.setV0(Util.getCopyPoint(from.getV0()));
                    surface.setV1(Util.getCopyPoint(from.getV1()));
                    surface.setV2(Util.getCopyPoint(from.getV2()));
                    // Only x moves, by the same offset for each FVn and Vn pair.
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
                    from = surface;
                }
            } else if (sf instanceof ExtrudeSurface) {
                ExtrudeSurface from = (ExtrudeSurface) sf;
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    // These settings are read from from, which after the first pass is the
                    // previous copy. They still equal the original's, because each copy is given
                    // them here.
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
                    // The new surface's control point list is emptied first, so it ends up holding
                    // exactly the translated points of from, in the same order and number.
                    surface.getControlPoints().clear();
                    // This is a translation-only Transform3D: an identity rotation with (offset,
                    // 0, 0) in the translation column, read out as a Matrix4d. Example: with
                    // offset 2.5 the homogeneous point (1, 2, 0, 1) maps to (3.5, 2, 0, 1).
                    Transform3D transform = new Transform3D();
                    transform.setTranslation(new Vector3d(offset, 0, 0));
                    Matrix4d transformMatrix = new Matrix4d();
                    transform.get(transformMatrix);
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int j = 0; j < controlPoints.size(); j++) {
                        Point3d pointToAdd = controlPoints.get(j);
                        // The point returned by Util.getCopyPoint is what gets transformed and
                        // stored on the new surface.
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        Util.multiply(copyPoint, transformMatrix);
                        // Util.twoPrecision runs after the translation, so it acts on the moved
                        // coordinates.
                        Util.twoPrecision(copyPoint);
                        surface.getControlPoints().add(copyPoint);
                    }
                    // The steps run in this order: polar data, then micro surfaces, then the
                    // floor. Unlike the quad branch, the extruded copy joins the floor only once
                    // its control points and derived data are in place. If createMicroSurfaces
                    // throws, this copy is never added and the remaining copies are not made.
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
                RevolveSurface from = (RevolveSurface) sf;
                for (int j = 1; j < nSurfaces; j++) {
                    String surfaceName = strSurfaceNameList.get(j - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(j - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    // The revolve settings come from from, which is the previous copy after the
                    // first pass.
                    int revolveDirection = from.getRevolveDirection();
                    double angleInDegrees = from.getAngleInDegrees();
                    int numSectors = from.getNumSectors();
                    // The rotation point taken through Util.getCopyPoint is the object passed to
                    // setRotationPoint below, and the same object is translated further down.
                    Point3d rotationPoint = Util.getCopyPoint(from.getRotationPoint());
                    RevolveSurface surface = new RevolveSurface(newSurfaceID,
                            surfaceName, isActivated, floorName, color, isSeating);
                    surface.setRevolveDirection(revolveDirection);
                    surface.setAngleInDegrees(angleInDegrees);
                    surface.setNumSectors(numSectors);
                    surface.setRotationPoint(rotationPoint);
                    // All five point lists of the new surface are emptied before they are filled.
                    // Each ends up with exactly from's points, shifted by offset.
                    surface.getControlPoints().clear();
                    surface.getCurveCtrlPoints().clear();
                    surface.getCurvePoints().clear();
                    surface.getLeftPoints().clear();
                    surface.getRightPoints().clear();
                    // This is the same translation-only matrix as the extrude branch. It is
                    // applied to every list and to the rotation point.
                    Transform3D transform = new Transform3D();
                    transform.setTranslation(new Vector3d(offset, 0, 0));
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
                    // The curve control points, curve points, left points and right points each
                    // get the same translate-then-twoPrecision step, and each list keeps its order
                    // and length.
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
                    // The Bezier flag is carried over from the previous surface.
                    surface.setBezierCurveUsed(from.isBezierCurveUsed());
                    // This moves the object already handed to setRotationPoint. The copy's
                    // rotation point shifts with it only while the setter keeps that reference.
                    Util.multiply(rotationPoint, transformMatrix);
                    Util.twoPrecision(rotationPoint);
                    // updatePolar and createMicroSurfaces run only after every list and the
                    // rotation point hold shifted values.
                    surface.updatePolar();
                    // Any exception from createMicroSurfaces is ignored. The copy is still added
                    // to the floor, stored in the map, drawn and selected.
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
                CircleSurface from = (CircleSurface) sf;
                for (int j = 1; j < nSurfaces; j++) {
                    String surfaceName = strSurfaceNameList.get(j - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(j - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    // The radius, sector count, center and axis come from from. The center and
                    // axis reach the copy through Util.getCopyPoint and Util.getCopyVector.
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
                    // Control points are copied with no offset. updateCenter below is the only
                    // step here that applies the shift.
                    surface.getControlPoints().clear();
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int i = 0; i < controlPoints.size(); i++) {
                        Point3d pointToAdd = controlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        surface.getControlPoints().add(copyPoint);
                    }
                    // The shifted center is built from the copy's own center. Example: a center x
                    // of 4.0 with an offset of 2.5 gives 6.5.
                    Point3d newCenter = Util.getCopyPoint(surface.getCenter());
                    newCenter.x += offset;
                    surface.updateCenter(newCenter);
                    // The circle joins the floor only after updateCenter has been given the
                    // shifted center.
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
        } else if (direction.equalsIgnoreCase("+Y") || direction.equalsIgnoreCase("-Y")) {
            // max and min are read right after computeExtremaY(sf), and only their y parts are
            // used.
            ArrayFeatureUtil.computeExtremaY(sf);
            // This uses the same rule as X, applied to the Y extent. Example: an extent from -1.0
            // to 3.0 with space 1.0 gives a step of 5.0, and "-Y" makes it -5.0.
            double offset = Math.abs(ArrayFeatureUtil.max.y - ArrayFeatureUtil.min.y);
            offset = offset + space;
            if (direction.equalsIgnoreCase("-Y")) {
                offset = -offset;
            }
            if (sf instanceof QuadSurface) {
                QuadSurface from = (QuadSurface) sf;
                // This makes nSurfaces - 1 copies, with names and requested IDs taken from index i
                // - 1.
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
                    // Only y is shifted; x and z keep the copied values. Each FVn and Vn pair gets
                    // the same offset, taken from the previous surface.
                    surface.getFV0().y = from.getFV0().y + offset;
                    surface.getV0().y = from.getV0().y + offset;
                    surface.getFV1().y = from.getFV1().y + offset;
                    surface.getV1().y = from.getV1().y + offset;
                    surface.getFV2().y = from.getFV2().y + offset;
                    surface.getV2().y = from.getV2().y + offset;
                    surface.getFV3().y = from.getFV3().y + offset;
                    surface.getV3().y = from.getV3().y + offset;
                    // updatePolar runs after all eight y values are shifted.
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
                ArcQuadSurface from = (ArcQuadSurface) sf;
                // The arc radii and heights are copied unchanged, as in the X branch.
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
                    // Only y moves, for each of the four FVn and Vn pairs.
                    surface.getFV0().y = from.getFV0().y + offset;
                    surface.getV0().y = from.getV0().y + offset;
                    surface.getFV1().y = from.getFV1().y + offset;
                    surface.getV1().y = from.getV1().y + offset;
                    surface.getFV2().y = from.getFV2().y + offset;
                    surface.getV2().y = from.getV2().y + offset;
                    surface.getFV3().y = from.getFV3().y + offset;
                    surface.getV3().y = from.getV3().y + offset;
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
                    // Only y is shifted on the three point pairs.
                    surface.getFV0().y = from.getFV0().y + offset;
                    surface.getV0().y = from.getV0().y + offset;
                    surface.getFV1().y = from.getFV1().y + offset;
                    surface.getV1().y = from.getV1().y + offset;
                    surface.getFV2().y = from.getFV2().y + offset;
                    surface.getV2().y = from.getV2().y + offset;
                    // updatePolar follows the last coordinate write.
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
                    // Only y moves; the arc radius and height stay as read from the original.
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
                ExtrudeSurface from = (ExtrudeSurface) sf;
                for (int i = 1; i < nSurfaces; i++) {
                    String surfaceName = strSurfaceNameList.get(i - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(i - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    // The extrude settings are read from the previous surface, which carries the
                    // original's values.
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
                    // The list is emptied so it holds only the shifted copies of from's points.
                    surface.getControlPoints().clear();
                    Transform3D transform = new Transform3D();
                    // The translation is (0, offset, 0). Example: offset 5.0 maps (1, 2, 0) to (1,
                    // 7, 0).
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
                    // The copy joins the floor only after updatePolar and createMicroSurfaces.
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
                RevolveSurface from = (RevolveSurface) sf;
                for (int j = 1; j < nSurfaces; j++) {
                    String surfaceName = strSurfaceNameList.get(j - 1);
                    Color3f color = floor.getColor();
                    Integer newSurfaceID = new Integer(strsurfaceIDList.get(j - 1));
                    if (floor.getSurface(newSurfaceID) != null) {
                        newSurfaceID = floor.getNextSurfaceID();
                    }
                    // The revolve settings and rotation point come from the previous surface.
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
                    // The five lists are emptied first so each holds exactly the shifted points of
                    // from.
                    surface.getControlPoints().clear();
                    surface.getCurveCtrlPoints().clear();
                    surface.getCurvePoints().clear();
                    surface.getLeftPoints().clear();
                    surface.getRightPoints().clear();
                    Transform3D transform = new Transform3D();
                    // The translation is (0, offset, 0), used for all five lists and the rotation
                    // point.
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
                    // This shifts the object already given to setRotationPoint, in y.
                    Util.multiply(rotationPoint, transformMatrix);
                    Util.twoPrecision(rotationPoint);
                    surface.updatePolar();
                    // An exception here is ignored, and the copy is still added and drawn.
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
                    // Control points are copied as they are; only the center below carries the y
                    // shift.
                    surface.getControlPoints().clear();
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int i = 0; i < controlPoints.size(); i++) {
                        Point3d pointToAdd = controlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        surface.getControlPoints().add(copyPoint);
                    }
                    Point3d newCenter = Util.getCopyPoint(surface.getCenter());
                    // Example: a center y of -1.0 with a step of 5.0 gives 4.0.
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
            // Along Z the step is space alone, with no extent added. Here space is the distance
            // between matching points of neighbouring copies, not the gap between them. Example:
            // space 3.0 puts the copies at +3.0, +6.0 and +9.0 in Z, and space 0 stacks every copy
            // on the original.
            double offset = space;
            // Only the sign of space changes for "-Z"; no extent is measured along Z.
            if (direction.equalsIgnoreCase("-Z")) {
                offset = -offset;
            }
            if (sf instanceof QuadSurface) {
                QuadSurface from = (QuadSurface) sf;
                // This makes nSurfaces - 1 copies, each space further along Z than the one before.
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
                    // Only z is shifted; x and y keep the copied values. Example: a source FV0.z
                    // of 0.0 with space 3.0 gives 3.0 on the first copy and 6.0 on the second.
                    surface.getFV0().z = from.getFV0().z + offset;
                    surface.getV0().z = from.getV0().z + offset;
                    surface.getFV1().z = from.getFV1().z + offset;
                    surface.getV1().z = from.getV1().z + offset;
                    surface.getFV2().z = from.getFV2().z + offset;
                    surface.getV2().z = from.getV2().z + offset;
                    surface.getFV3().z = from.getFV3().z + offset;
                    surface.getV3().z = from.getV3().z + offset;
                    // updatePolar runs after all eight z values are shifted.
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
                    // Only z moves, for each of the four FVn and Vn pairs.
                    surface.getFV0().z = from.getFV0().z + offset;
                    surface.getV0().z = from.getV0().z + offset;
                    surface.getFV1().z = from.getFV1().z + offset;
                    surface.getV1().z = from.getV1().z + offset;
                    surface.getFV2().z = from.getFV2().z + offset;
                    surface.getV2().z = from.getV2().z + offset;
                    surface.getFV3().z = from.getFV3().z + offset;
                    surface.getV3().z = from.getV3().z + offset;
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
                    // Only z is shifted on the three point pairs.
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
                    // Only z moves on each FVn and Vn pair.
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
                    // The list is emptied so it holds only the shifted copies of from's points.
                    surface.getControlPoints().clear();
                    Transform3D transform = new Transform3D();
                    // The translation is (0, 0, offset). Example: with space 3.0, (1, 2, 0) maps
                    // to (1, 2, 3).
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
                    // The copy joins the floor only after updatePolar and createMicroSurfaces.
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
                    // The five lists are emptied before they are refilled with z-shifted points.
                    surface.getControlPoints().clear();
                    surface.getCurveCtrlPoints().clear();
                    surface.getCurvePoints().clear();
                    surface.getLeftPoints().clear();
                    surface.getRightPoints().clear();
                    Transform3D transform = new Transform3D();
                    // The translation is (0, 0, offset), applied to every list and to the rotation
                    // point.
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
                    // This shifts in z the object already given to setRotationPoint.
                    Util.multiply(rotationPoint, transformMatrix);
                    Util.twoPrecision(rotationPoint);
                    surface.updatePolar();
                    // An exception here is ignored, and the copy is still added, stored, drawn and
                    // selected.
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
                    // Control points are copied without an offset; only the center gets the z
                    // step.
                    surface.getControlPoints().clear();
                    List<Point3d> controlPoints = from.getControlPoints();
                    for (int i = 0; i < controlPoints.size(); i++) {
                        Point3d pointToAdd = controlPoints.get(i);
                        Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                        surface.getControlPoints().add(copyPoint);
                    }
                    Point3d newCenter = Util.getCopyPoint(surface.getCenter());
                    // Example: a center z of 1.0 with space 3.0 gives 4.0 on the first copy and
                    // 7.0 on the next.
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
                    from = surface;
                }
            }
        }
    }
}
