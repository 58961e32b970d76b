package shooter.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Cabinet;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Point;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.ReferenceLocation;
import shooter.model.RevolveSurface;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.TriSurface;
import shooter.model.YArray;

/**
 * Static helpers that apply a relative move (an offset) to one floor surface or one cabinet,
 * changing the model objects in place.
 */
public class DesignPanelDisplayUtil {
    /**
     * Moves one surface of the named floor by offset. Returns with no change if the floor or the
     * surface ID is unknown. Circle, revolve and extrude surfaces move as a whole. Quad and tri
     * kinds move only the vertex named by vertexName, matched ignoring case. A surface of none of
     * these kinds is not added to surfaceList.
     */
    public static void floorMoveByImpl(String floorName, String strSurfaceID, String vertexName,
                        ArrayList<Surface> surfaceList, List<String> surfaceAdded, List<Surface> savedSurfaceList,
                        Point3d offset) {
        double xOffset = offset.x;
        double yOffset = offset.y;
        double zOffset = offset.z;
        
        Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
        Floor floor = (Floor) floorMap.get(floorName);
        if (floor == null) {
            return;
        }
        // A non-numeric strSurfaceID throws NumberFormatException here, and nothing in this method
        // catches it.
        Integer surfaceID = new Integer(strSurfaceID);
        Surface sf = floor.getSurface(surfaceID);
        if (sf == null) {
            return;
        }
        
        // Save a copy of the surface the first time it is moved
        String listKey = floorName + ":" + surfaceID.toString();
        if (!surfaceAdded.contains(listKey)) {
            surfaceAdded.add(listKey);
            DesignRoomFloorUtil.clearSavedSurfaceList();
            // The copy is taken before any coordinate is changed, so it keeps the geometry from
            // before the first move. Later moves of the same key save no further copy.
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(sf);
            savedSurfaceList.add(savedSurface);
        }
        
        if (sf instanceof CircleSurface) {
            CircleSurface surface = (CircleSurface) sf;

            // The shift is built on a copy and handed to updateCenter, so the surface sets its own
            // new center.
            Point3d newCenter = Util.getCopyPoint(surface.getCenter());
            newCenter.x = newCenter.x + xOffset;
            newCenter.y = newCenter.y + yOffset;
            newCenter.z = newCenter.z + zOffset;
            surface.updateCenter(newCenter);
            surfaceList.add(surface);

        } else if (sf instanceof RevolveSurface) {
            RevolveSurface surface = (RevolveSurface) sf;

            // Translation-only matrix: multiplying a point by it adds the offset. E.g. offset (1,
            // 0, -2) moves (3, 4, 5) to (4, 4, 3). One matrix serves every point list below.
            Transform3D transform = new Transform3D();
            Vector3d translateVec = new Vector3d(xOffset, yOffset, zOffset);
            transform.setTranslation(translateVec);
            Matrix4d transformMatrix = new Matrix4d();
            transform.get(transformMatrix);

            for (Point3d pt : surface.getControlPoints()) {
                Util.multiply(pt, transformMatrix);
                // Rounding runs after the translation, so it applies to the moved value.
                Util.twoPrecision(pt);
            }
    
            for (Point3d pt : surface.getCurveCtrlPoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            for (Point3d pt : surface.getCurvePoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            for (Point3d pt : surface.getLeftPoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            for (Point3d pt : surface.getRightPoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            // The rotation point is shifted in place through the returned reference with the same
            // matrix, so it moves with the other points.
            Point3d rotationPt = surface.getRotationPoint();
            Util.multiply(rotationPt, transformMatrix);

            // Polar data and micro surfaces are derived from the moved points, so they must be
            // rebuilt after every list has been shifted. Any exception from the rebuild is dropped
            // and the surface is still added to surfaceList.
            surface.updatePolar();
            try {
              surface.createMicroSurfaces(false, false, false);
            } catch (Exception ex) {
            }

            surfaceList.add(surface);

        } else if (sf instanceof ExtrudeSurface) {
            ExtrudeSurface surface = (ExtrudeSurface) sf;

            Transform3D transform = new Transform3D();
            Vector3d translateVec = new Vector3d(xOffset, yOffset, zOffset);
            transform.setTranslation(translateVec);
            Matrix4d transformMatrix = new Matrix4d();
            transform.get(transformMatrix);

            for (Point3d pt : surface.getControlPoints()) {
                Util.multiply(pt, transformMatrix);
                Util.twoPrecision(pt);
            }
    
            // Same rebuild order as the revolve case. An exception from createMicroSurfaces here
            // reaches the caller.
            surface.updatePolar();
            surface.createMicroSurfaces();

            surfaceList.add(surface);

        } else if (sf instanceof QuadSurface) {
            QuadSurface surface = (QuadSurface) sf;

            // FV and V copies of a vertex get the same offset so they stay in step. A name other
            // than V0 to V3 changes nothing, but the surface is still added to surfaceList.
            if (vertexName.equalsIgnoreCase("V0")) {
                surface.getFV0().x += xOffset;
                surface.getFV0().y += yOffset;
                surface.getFV0().z += zOffset;
                surface.getV0().x += xOffset;
                surface.getV0().y += yOffset;
                surface.getV0().z += zOffset;
                Util.twoPrecision(surface.getFV0());
                Util.twoPrecision(surface.getV0());
                // P0 is derived from FV0 after it is moved and rounded, so this must follow the
                // rounding.
                Polar p0 = PolarUtil.getPolar(surface.getFV0());
                surface.setP0(p0);
            } else if (vertexName.equalsIgnoreCase("V1")) {
                surface.getFV1().x += xOffset;
                surface.getFV1().y += yOffset;
                surface.getFV1().z += zOffset;
                surface.getV1().x += xOffset;
                surface.getV1().y += yOffset;
                surface.getV1().z += zOffset;
                Util.twoPrecision(surface.getFV1());
                Util.twoPrecision(surface.getV1());
                Polar p1 = PolarUtil.getPolar(surface.getFV1());
                surface.setP1(p1);
            } else if (vertexName.equalsIgnoreCase("V2")) {
                surface.getFV2().x += xOffset;
                surface.getFV2().y += yOffset;
                surface.getFV2().z += zOffset;
                surface.getV2().x += xOffset;
                surface.getV2().y += yOffset;
                surface.getV2().z += zOffset;
                Util.twoPrecision(surface.getFV2());
                Util.twoPrecision(surface.getV2());
                Polar p2 = PolarUtil.getPolar(surface.getFV2());
                surface.setP2(p2);
            } else if (vertexName.equalsIgnoreCase("V3")) {
                surface.getFV3().x += xOffset;
                surface.getFV3().y += yOffset;
                surface.getFV3().z += zOffset;
                surface.getV3().x += xOffset;
                surface.getV3().y += yOffset;
                surface.getV3().z += zOffset;
                Util.twoPrecision(surface.getFV3());
                Util.twoPrecision(surface.getV3());
                Polar p3 = PolarUtil.getPolar(surface.getFV3());
                surface.setP3(p3);
            }

            surfaceList.add(surface);

        } else if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface surface = (ArcQuadSurface) sf;

            if (vertexName.equalsIgnoreCase("V0")) {
                surface.getFV0().x += xOffset;
                surface.getFV0().y += yOffset;
                surface.getFV0().z += zOffset;
                surface.getV0().x += xOffset;
                surface.getV0().y += yOffset;
                surface.getV0().z += zOffset;
                Util.twoPrecision(surface.getFV0());
                Util.twoPrecision(surface.getV0());
                Polar p0 = PolarUtil.getPolar(surface.getFV0());
                surface.setP0(p0);
            } else if (vertexName.equalsIgnoreCase("V1")) {
                surface.getFV1().x += xOffset;
                surface.getFV1().y += yOffset;
                surface.getFV1().z += zOffset;
                surface.getV1().x += xOffset;
                surface.getV1().y += yOffset;
                surface.getV1().z += zOffset;
                Util.twoPrecision(surface.getFV1());
                Util.twoPrecision(surface.getV1());
                Polar p1 = PolarUtil.getPolar(surface.getFV1());
                surface.setP1(p1);
            } else if (vertexName.equalsIgnoreCase("V2")) {
                surface.getFV2().x += xOffset;
                surface.getFV2().y += yOffset;
                surface.getFV2().z += zOffset;
                surface.getV2().x += xOffset;
                surface.getV2().y += yOffset;
                surface.getV2().z += zOffset;
                Util.twoPrecision(surface.getFV2());
                Util.twoPrecision(surface.getV2());
                Polar p2 = PolarUtil.getPolar(surface.getFV2());
                surface.setP2(p2);
            } else if (vertexName.equalsIgnoreCase("V3")) {
                surface.getFV3().x += xOffset;
                surface.getFV3().y += yOffset;
                surface.getFV3().z += zOffset;
                surface.getV3().x += xOffset;
                surface.getV3().y += yOffset;
                surface.getV3().z += zOffset;
                Util.twoPrecision(surface.getFV3());
                Util.twoPrecision(surface.getV3());
                Polar p3 = PolarUtil.getPolar(surface.getFV3());
                surface.setP3(p3);
            }

            surfaceList.add(surface);

        } else if (sf instanceof TriSurface) {
            TriSurface surface = (TriSurface) sf;

            // Tri kinds have only V0 to V2; "V3" leaves the surface unchanged.
            if (vertexName.equalsIgnoreCase("V0")) {
                surface.getFV0().x += xOffset;
                surface.getFV0().y += yOffset;
                surface.getFV0().z += zOffset;
                surface.getV0().x += xOffset;
                surface.getV0().y += yOffset;
                surface.getV0().z += zOffset;
                Util.twoPrecision(surface.getFV0());
                Util.twoPrecision(surface.getV0());
                Polar p0 = PolarUtil.getPolar(surface.getFV0());
                surface.setP0(p0);
            } else if (vertexName.equalsIgnoreCase("V1")) {
                surface.getFV1().x += xOffset;
                surface.getFV1().y += yOffset;
                surface.getFV1().z += zOffset;
                surface.getV1().x += xOffset;
                surface.getV1().y += yOffset;
                surface.getV1().z += zOffset;
                Util.twoPrecision(surface.getFV1());
                Util.twoPrecision(surface.getV1());
                Polar p1 = PolarUtil.getPolar(surface.getFV1());
                surface.setP1(p1);
            } else if (vertexName.equalsIgnoreCase("V2")) {
                surface.getFV2().x += xOffset;
                surface.getFV2().y += yOffset;
                surface.getFV2().z += zOffset;
                surface.getV2().x += xOffset;
                surface.getV2().y += yOffset;
                surface.getV2().z += zOffset;
                Util.twoPrecision(surface.getFV2());
                Util.twoPrecision(surface.getV2());
                Polar p2 = PolarUtil.getPolar(surface.getFV2());
                surface.setP2(p2);
            }

            surfaceList.add(surface);

        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface surface = (ArcTriSurface) sf;

            if (vertexName.equalsIgnoreCase("V0")) {
                surface.getFV0().x += xOffset;
                surface.getFV0().y += yOffset;
                surface.getFV0().z += zOffset;
                surface.getV0().x += xOffset;
                surface.getV0().y += yOffset;
                surface.getV0().z += zOffset;
                Util.twoPrecision(surface.getFV0());
                Util.twoPrecision(surface.getV0());
                Polar p0 = PolarUtil.getPolar(surface.getFV0());
                surface.setP0(p0);
            } else if (vertexName.equalsIgnoreCase("V1")) {
                surface.getFV1().x += xOffset;
                surface.getFV1().y += yOffset;
                surface.getFV1().z += zOffset;
                surface.getV1().x += xOffset;
                surface.getV1().y += yOffset;
                surface.getV1().z += zOffset;
                Util.twoPrecision(surface.getFV1());
                Util.twoPrecision(surface.getV1());
                Polar p1 = PolarUtil.getPolar(surface.getFV1());
                surface.setP1(p1);
            } else if (vertexName.equalsIgnoreCase("V2")) {
                surface.getFV2().x += xOffset;
                surface.getFV2().y += yOffset;
                surface.getFV2().z += zOffset;
                surface.getV2().x += xOffset;
                surface.getV2().y += yOffset;
                surface.getV2().z += zOffset;
                Util.twoPrecision(surface.getFV2());
                Util.twoPrecision(surface.getV2());
                Polar p2 = PolarUtil.getPolar(surface.getFV2());
                surface.setP2(p2);
            }

            surfaceList.add(surface);
        }
    }

    /**
     * Moves a cabinet's reference location by offset and redraws it. Mirrors are cleared first,
     * for every cabinet type. For a type matched by no branch below, nothing is moved or drawn.
     */
    public static void cabMoveByImpl(Cabinet cabinet, Point3d offset) {
        double xOffset = offset.x;
        double yOffset = offset.y;
        double zOffset = offset.z;
        MsgHandler.getHandler().getCabinetConfigPanel().clearMirrors(cabinet);
        if (cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            // Moves the first getNumColumns() entries of the sub list, each by the same offset.
            // The array is drawn once, after all are moved.
            for (int i = 0; i < subArray.getNumColumns(); i++) {
                Sub sub = (Sub) subArray.getSubList().get(i);
                ReferenceLocation rl = sub.getReferenceLocation();
                // New value is the current one plus the offset, e.g. x 2.5 with xOffset 0.75 gives
                // 3.25. Each axis is written through CabinetConfigUtil rather than set on the
                // location directly.
                Double xVal = new Double(xOffset + rl.getX().doubleValue());
                Double yVal = new Double(yOffset + rl.getY().doubleValue());
                Double zVal = new Double(zOffset + rl.getZ().doubleValue());
                CabinetConfigUtil.updateSubRefLocX(sub, new Double(xVal.doubleValue()));
                CabinetConfigUtil.updateSubRefLocY(sub, new Double(yVal.doubleValue()));
                CabinetConfigUtil.updateSubRefLocZ(sub, new Double(zVal.doubleValue()));
            }
            MsgHandler.getHandler().drawCabinet(subArray);
        } else if (cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            ReferenceLocation rl = sub.getReferenceLocation();
            Double xVal = new Double(xOffset + rl.getX().doubleValue());
            Double yVal = new Double(yOffset + rl.getY().doubleValue());
            Double zVal = new Double(zOffset + rl.getZ().doubleValue());
            CabinetConfigUtil.updateSubRefLocX(sub, new Double(xVal.doubleValue()));
            CabinetConfigUtil.updateSubRefLocY(sub, new Double(yVal.doubleValue()));
            CabinetConfigUtil.updateSubRefLocZ(sub, new Double(zVal.doubleValue()));
            MsgHandler.getHandler().drawCabinet(sub);
        } else if ((cabinet instanceof YArray) || (cabinet instanceof Point)) {
            // The location object is changed directly, so every holder of this reference sees the
            // new values.
            ReferenceLocation rl = cabinet.getReferenceLocation();

            Double xVal = new Double(xOffset + rl.getX().doubleValue());
            Double yVal = new Double(yOffset + rl.getY().doubleValue());
            Double zVal = new Double(zOffset + rl.getZ().doubleValue());
            rl.setX(xVal);
            rl.setY(yVal);
            rl.setZ(zVal);

            // Reference points, box fields, center of gravity and frame data are recomputed from
            // the new location before the redraw, so the drawing uses the moved geometry.
            Util.setReferencePoints(cabinet);
            Util.setBoxFields(cabinet);
            Util.computeCenterOfGravity(cabinet);
            Util.updateFrameData(cabinet);

            MsgHandler.getHandler().drawCabinet(cabinet);
        }
    }
}
