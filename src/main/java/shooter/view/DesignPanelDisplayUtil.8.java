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
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

public class DesignPanelDisplayUtil {

    /**
     * Adds a rotated copy of sf to the floor, draws and selects it, and appends one
     * "RotateAddSurface" action to rootAI. The rotation is about the given center, not the origin.
     * If sf matches none of the branches, nothing is added, drawn or recorded.
     */
    public static void floorRotationWithCopy(Floor floor, Surface sf, Transform3D rotation,
            Point3d center, List<Object> rootAI) {
        // Only the quad and tri branches use this offset, to lift their floor vertices to seating
        // or standing height. Circle, revolve and extrude copies ignore it.
        double zOffset = 0;
        if (sf.isSeating())
            zOffset = Audience.seatingHeight;
        else
            zOffset = Audience.standingHeight;

        boolean isSeating = sf.isSeating();
        boolean isActivated = sf.isActivated();

        // The first matching instanceof wins. A subclass placed after its parent here would fall
        // into the parent's branch.
        if (sf instanceof CircleSurface) {
            CircleSurface from = (CircleSurface)sf;
            String surfaceName = "" + floor.getNextSeqNum();
            // The copy takes the floor's color, not the source surface's.
            Color3f color = floor.getColor();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();
            double radius = from.getRadius();
            int numSectors = from.getNumSectors();
            Point3d centerPoint = from.getCenter();
            Vector3d axis = from.getAxis();

            CircleSurface surface = new CircleSurface(newSurfaceID, surfaceName,
                    isActivated, floorName, color, isSeating);
            surface.setRadius(radius);
            surface.setNumSectors(numSectors);
            // These are still the unrotated center and axis. updateAxisCenterAndRadius below runs
            // only after the rotated control points are in place.
            surface.setCenter(Util.getCopyPoint(centerPoint));
            surface.setAxis(Util.getCopyVector(axis));
            // Empty the new surface's list so it ends up holding exactly the rotated copies of the
            // source's control points, in the same order.
            surface.getControlPoints().clear();

            // Builds T(center) * R * T(-center). A point is moved to the origin, rotated, then
            // moved back. For example, with center (10,0,0) and 90 degrees about z, the point
            // (11,0,0) goes to (1,0,0), then (0,1,0), then (10,1,0). Changing the order of the two
            // mul calls would rotate about the origin instead.
            Transform3D transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);

            List<Point3d> controlPoints = from.getControlPoints();
            for (int i=0; i<controlPoints.size(); i++) {
                Point3d pointToAdd = controlPoints.get(i);
                // Util.multiply changes its argument in place, so transform a copy and leave the
                // source surface's points as they were.
                Point3d copyPoint = Util.getCopyPoint(pointToAdd);
                Util.multiply(copyPoint, matrix);
                // Rotation leaves floating noise, such as cos 90 degrees = 6.1e-17 instead of 0.
                // Rounding snaps these values before they are stored.
                Util.twoPrecision(copyPoint);
                surface.getControlPoints().add(copyPoint);
            }

            // Must come after the loop, since the center and axis set above were copied unrotated.
            surface.updateAxisCenterAndRadius();
            surface.updatePolar();

            floor.addSurface(surface);
            // Each floor's surface map is created on first use, keyed by floor name. The new
            // surface goes in under its new ID.
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            // The floor's ref axis name must be registered in refAxisMap. Otherwise the next line
            // throws, after the surface has already been added to the floor and the map.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            // The draw offset is planar: x and y from the ref axis, z fixed at 0. The angle is
            // passed in radians.
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            // Every getCopySurface call in this method is preceded by clearing the saved surface
            // list.
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            // The action holds a getCopySurface snapshot, not the live surface that was just
            // added. rootAI belongs to the caller and gets exactly one entry per matched call.
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        } else if (sf instanceof RevolveSurface) {
            RevolveSurface from = (RevolveSurface)sf;

            Transform3D transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);

            String surfaceName = "" + floor.getNextSeqNum();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            // The new revolve surface starts as a getCopySurface of the source. It then gets a
            // fresh name and ID, and its point lists are transformed in place.
            DesignRoomFloorUtil.clearSavedSurfaceList();
            RevolveSurface surface = (RevolveSurface)DesignRoomFloorUtil.getCopySurface(from);
            surface.setName(surfaceName);
            surface.setID(newSurfaceID);
            for (Point3d point : surface.getControlPoints()) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            for (Point3d point : surface.getCurveCtrlPoints()) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            for (Point3d point : surface.getCurvePoints()) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            for (Point3d point : surface.getLeftPoints()) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            for (Point3d point : surface.getRightPoints()) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            // The rotation point is rounded with threePrecision, unlike the twoPrecision used for
            // the other point lists.
            Point3d rotationPoint = surface.getRotationPoint();
            Util.multiply(rotationPoint, matrix);
            Util.threePrecision(rotationPoint);
            // The axis is a direction, so it gets only the rotation matrix. Applying the full
            // matrix would add the center translation to it.
            Matrix4d rotationMatrix = new Matrix4d();
            rotation.get(rotationMatrix);
            Vector3d axis = surface.getAxis();
            Util.multiply(axis, rotationMatrix);
            // Normalize before rounding, so the stored axis is a rounded unit vector.
            axis.normalize();
            Util.twoPrecision(axis);

            surface.updatePolar();
            // If building micro surfaces throws, the surface is still added, drawn and recorded.
            try {
                surface.createMicroSurfaces(false, false, false);
            } catch (Exception e) {
            }

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        } else if (sf instanceof ExtrudeSurface) {
            ExtrudeSurface from = (ExtrudeSurface)sf;

            Transform3D transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);

            String surfaceName = "" + floor.getNextSeqNum();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface surface = (ExtrudeSurface)DesignRoomFloorUtil.getCopySurface(from);
            surface.setName(surfaceName);
            surface.setID(newSurfaceID);
            List<Point3d> controlPoints = surface.getControlPoints();
            for (Point3d point : controlPoints) {
                Util.multiply(point, matrix);
                Util.twoPrecision(point);
            }
            // The up vector is a direction, so it gets only the rotation, with no center
            // translation.
            Matrix4d rotationMatrix = new Matrix4d();
            rotation.get(rotationMatrix);
            Vector3d axis = surface.getUpVector();
            Util.multiply(axis, rotationMatrix);
            axis.normalize();
            Util.twoPrecision(axis);

            surface.updatePolar();
            // Unlike the revolve branch, an exception here propagates before the surface is added
            // to the floor.
            surface.createMicroSurfaces();

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        } else if (sf instanceof QuadSurface) {
            QuadSurface from = (QuadSurface)sf;

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d fv3 = new Point3d();
            Point3d ofv0 = from.getFV0();
            Point3d ofv1 = from.getFV1();
            Point3d ofv2 = from.getFV2();
            Point3d ofv3 = from.getFV3();
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            // Copy the coordinates into new points so that the in-place multiply below leaves the
            // source surface's vertices untouched.
            fv0.x = ofv0.x;
            fv0.y = ofv0.y;
            fv0.z = ofv0.z;
            fv1.x = ofv1.x;
            fv1.y = ofv1.y;
            fv1.z = ofv1.z;
            fv2.x = ofv2.x;
            fv2.y = ofv2.y;
            fv2.z = ofv2.z;
            fv3.x = ofv3.x;
            fv3.y = ofv3.y;
            fv3.z = ofv3.z;

            Transform3D transform;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);
            Util.multiply(fv0, matrix);
            Util.multiply(fv1, matrix);
            Util.multiply(fv2, matrix);
            Util.multiply(fv3, matrix);
            Util.twoPrecision(fv0);
            Util.twoPrecision(fv1);
            Util.twoPrecision(fv2);
            Util.twoPrecision(fv3);
            // Polar values come from the rotated floor vertices, not from the raised v vertices.
            Polar p0 = PolarUtil.getPolar(fv0);
            Polar p1 = PolarUtil.getPolar(fv1);
            Polar p2 = PolarUtil.getPolar(fv2);
            Polar p3 = PolarUtil.getPolar(fv3);

            // The v vertices share x and y with the rotated floor vertices, and only z is raised
            // by zOffset. For example, fv0.z = 1.20 with an offset of 1.10 gives v0.z = 2.30.
            v0.x = fv0.x;
            v0.y = fv0.y;
            // Round again after adding, because the sum of two two-place doubles can pick up
            // noise, as in 0.1 + 0.2 = 0.30000000000000004.
            v0.z = Util.getTwoPrecision(fv0.z + zOffset);
            v1.x = fv1.x;
            v1.y = fv1.y;
            v1.z = Util.getTwoPrecision(fv1.z + zOffset);
            v2.x = fv2.x;
            v2.y = fv2.y;
            v2.z = Util.getTwoPrecision(fv2.z + zOffset);
            v3.x = fv3.x;
            v3.y = fv3.y;
            v3.z = Util.getTwoPrecision(fv3.z + zOffset);

            String surfaceName = "" + floor.getNextSeqNum();
            Color3f color = floor.getColor();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            QuadSurface surface = new QuadSurface(newSurfaceID, surfaceName, isActivated,
                    floorName, color, isSeating, p0, p1, p2, p3);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setFV3(fv3);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setV3(v3);

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        } else if (sf instanceof ArcQuadSurface) {
            ArcQuadSurface from = (ArcQuadSurface)sf;

            // The arc radii and arc z values are copied unchanged. The rotation matrix is not
            // applied to them.
            double r1 = from.getArcRadius1();
            double r2 = from.getArcRadius2();
            double z1 = from.getArcZ1();
            double z2 = from.getArcZ2();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d fv3 = new Point3d();
            Point3d ofv0 = from.getFV0();
            Point3d ofv1 = from.getFV1();
            Point3d ofv2 = from.getFV2();
            Point3d ofv3 = from.getFV3();
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            fv0.x = ofv0.x;
            fv0.y = ofv0.y;
            fv0.z = ofv0.z;
            fv1.x = ofv1.x;
            fv1.y = ofv1.y;
            fv1.z = ofv1.z;
            fv2.x = ofv2.x;
            fv2.y = ofv2.y;
            fv2.z = ofv2.z;
            fv3.x = ofv3.x;
            fv3.y = ofv3.y;
            fv3.z = ofv3.z;

            Transform3D transform;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);
            Util.multiply(fv0, matrix);
            Util.multiply(fv1, matrix);
            Util.multiply(fv2, matrix);
            Util.multiply(fv3, matrix);
            Util.twoPrecision(fv0);
            Util.twoPrecision(fv1);
            Util.twoPrecision(fv2);
            Util.twoPrecision(fv3);
            Polar p0 = PolarUtil.getPolar(fv0);
            Polar p1 = PolarUtil.getPolar(fv1);
            Polar p2 = PolarUtil.getPolar(fv2);
            Polar p3 = PolarUtil.getPolar(fv3);

            v0.x = fv0.x;
            v0.y = fv0.y;
            v0.z = Util.getTwoPrecision(fv0.z + zOffset);
            v1.x = fv1.x;
            v1.y = fv1.y;
            v1.z = Util.getTwoPrecision(fv1.z + zOffset);
            v2.x = fv2.x;
            v2.y = fv2.y;
            v2.z = Util.getTwoPrecision(fv2.z + zOffset);
            v3.x = fv3.x;
            v3.y = fv3.y;
            v3.z = Util.getTwoPrecision(fv3.z + zOffset);

            String surfaceName = "" + floor.getNextSeqNum();
            Color3f color = floor.getColor();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            ArcQuadSurface surface = new ArcQuadSurface(newSurfaceID, surfaceName, isActivated,
                    floorName, color, isSeating, p0, p1, p2, p3);
            surface.setArcRadius1(r1);
            surface.setArcRadius2(r2);
            surface.setArcZ1(z1);
            surface.setArcZ2(z2);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setFV3(fv3);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);
            surface.setV3(v3);

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        } else if (sf instanceof TriSurface) {
            TriSurface from = (TriSurface)sf;

            // Same steps as the quad branch, with three vertices instead of four.
            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d ofv0 = from.getFV0();
            Point3d ofv1 = from.getFV1();
            Point3d ofv2 = from.getFV2();
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            fv0.x = ofv0.x;
            fv0.y = ofv0.y;
            fv0.z = ofv0.z;
            fv1.x = ofv1.x;
            fv1.y = ofv1.y;
            fv1.z = ofv1.z;
            fv2.x = ofv2.x;
            fv2.y = ofv2.y;
            fv2.z = ofv2.z;

            Transform3D transform;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);
            Util.multiply(fv0, matrix);
            Util.multiply(fv1, matrix);
            Util.multiply(fv2, matrix);
            Util.twoPrecision(fv0);
            Util.twoPrecision(fv1);
            Util.twoPrecision(fv2);
            Polar p0 = PolarUtil.getPolar(fv0);
            Polar p1 = PolarUtil.getPolar(fv1);
            Polar p2 = PolarUtil.getPolar(fv2);

            v0.x = fv0.x;
            v0.y = fv0.y;
            v0.z = Util.getTwoPrecision(fv0.z + zOffset);
            v1.x = fv1.x;
            v1.y = fv1.y;
            v1.z = Util.getTwoPrecision(fv1.z + zOffset);
            v2.x = fv2.x;
            v2.y = fv2.y;
            v2.z = Util.getTwoPrecision(fv2.z + zOffset);

            String surfaceName = "" + floor.getNextSeqNum();
            Color3f color = floor.getColor();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            TriSurface surface = new TriSurface(newSurfaceID, surfaceName, isActivated,
                    floorName, color, isSeating, p0, p1, p2);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);


        } else if (sf instanceof ArcTriSurface) {
            ArcTriSurface from = (ArcTriSurface)sf;

            // The arc radius and arc z are copied unchanged. The rotation matrix is not applied to
            // them.
            double r = from.getArcRadius();
            double z = from.getArcZ();

            Point3d fv0 = new Point3d();
            Point3d fv1 = new Point3d();
            Point3d fv2 = new Point3d();
            Point3d ofv0 = from.getFV0();
            Point3d ofv1 = from.getFV1();
            Point3d ofv2 = from.getFV2();
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();

            fv0.x = ofv0.x;
            fv0.y = ofv0.y;
            fv0.z = ofv0.z;
            fv1.x = ofv1.x;
            fv1.y = ofv1.y;
            fv1.z = ofv1.z;
            fv2.x = ofv2.x;
            fv2.y = ofv2.y;
            fv2.z = ofv2.z;

            Transform3D transform;
            transform = new Transform3D();
            transform.setTranslation(new Vector3d(center.x, center.y, center.z));
            transform.mul(rotation);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
            transform.mul(inverseTranslation);
            Matrix4d matrix = new Matrix4d();
            transform.get(matrix);
            Util.multiply(fv0, matrix);
            Util.multiply(fv1, matrix);
            Util.multiply(fv2, matrix);
            Util.twoPrecision(fv0);
            Util.twoPrecision(fv1);
            Util.twoPrecision(fv2);
            Polar p0 = PolarUtil.getPolar(fv0);
            Polar p1 = PolarUtil.getPolar(fv1);
            Polar p2 = PolarUtil.getPolar(fv2);

            v0.x = fv0.x;
            v0.y = fv0.y;
            v0.z = Util.getTwoPrecision(fv0.z + zOffset);
            v1.x = fv1.x;
            v1.y = fv1.y;
            v1.z = Util.getTwoPrecision(fv1.z + zOffset);
            v2.x = fv2.x;
            v2.y = fv2.y;
            v2.z = Util.getTwoPrecision(fv2.z + zOffset);

            String surfaceName = "" + floor.getNextSeqNum();
            Color3f color = floor.getColor();
            Integer newSurfaceID = floor.getNextSurfaceID();
            String floorName = floor.getName();

            ArcTriSurface surface = new ArcTriSurface(newSurfaceID, surfaceName, isActivated,
                    floorName, color, isSeating, p0, p1, p2);
            surface.setArcRadius(r);
            surface.setArcZ(z);
            surface.setFV0(fv0);
            surface.setFV1(fv1);
            surface.setFV2(fv2);
            surface.setV0(v0);
            surface.setV1(v1);
            surface.setV2(v2);

            floor.addSurface(surface);
            Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
            if (surfaceMap == null) {
                surfaceMap = new HashMap<Integer, Surface>();
                DesignRoomFloorPanel.floorSurfacesMap.put(floorName, surfaceMap);
            }
            surfaceMap.put(newSurfaceID, surface);
            String refAxisName = floor.getRefAxisName();
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.setSurfaceSelected(floorName, newSurfaceID.toString());

            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            ActionObject obj = new ActionObject("RotateAddSurface");
            obj.setActionInfo(savedSurface);
            rootAI.add(obj);

        }
    }
}
