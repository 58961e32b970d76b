package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.ClearAllDataListener;
import shooter.controller.LoadFloorListener;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.FloorLinkUtil;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

public class DesignRoomFloorPanel extends JPanel implements ActionListener, ItemListener, LoadFloorListener, ClearAllDataListener {
    /**
     * Shared by all panels. The outer key is the floor name, the inner key the surface ID. A
     * floor's inner map is created when its first surface is added.
     */
    public static Map<String, Map<Integer, Surface>> floorSurfacesMap = new HashMap<>();
    // key1: floorName, key2: surfaceID
    public static Map<String, Map<Integer, Boolean>> floorSurfaceDeIsolateMap = new HashMap<>();

    /**
     * Restores the live surface on the floor from savedSurface, then redraws it and propagates the
     * change to mirrors and linked surfaces. When isMove is true, the restored position is also
     * passed on to linked surfaces as a translation. A surface with savedSurface's ID must already
     * be on the floor, or sf is null and the next line throws.
     */
    public void surfaceMoveOrChange(Floor floor, Surface savedSurface, boolean isMove) {
        Vector3d offsetVector = new Vector3d();

        Surface sf = floor.getSurface(savedSurface.getID()); // the live copy
        sf.setCenterX(savedSurface.isCenterX());
        sf.setCenterY(savedSurface.isCenterY());

        // Both objects must be the same kind. If no branch matches, only the centre flags are
        // restored, and a move passes a zero offset.
        if ((sf instanceof CircleSurface) && (savedSurface instanceof CircleSurface)) {
            CircleSurface saved = (CircleSurface) savedSurface;
            CircleSurface surface = (CircleSurface) sf;
            List<Point3d> savedControlPoints = saved.getControlPoints();
            List<Polar> savedPolarPoints = saved.getPolarPoints();
            // The offset has to be read before the live points are cleared and overwritten. Read
            // afterwards, it would always be zero. Example: saved first point (5,2,0) and live
            // (3,2,0) give an offset of (2,0,0).
            if (isMove) {
                // Needs at least one control point in both lists when isMove is true.
                Point3d savedCtrlPt = savedControlPoints.get(0);
                Point3d ctrlPt = (Point3d) surface.getControlPoints().get(0);
                offsetVector.x = savedCtrlPt.x - ctrlPt.x;
                offsetVector.y = savedCtrlPt.y - ctrlPt.y;
                offsetVector.z = savedCtrlPt.z - ctrlPt.z;
            }

            // The live lists are cleared and refilled in place, so the list objects the surface
            // holds stay the same.
            surface.getControlPoints().clear();
            surface.getPolarPoints().clear();

            for (int i = 0; i < savedControlPoints.size(); i++) {
                Point3d pointToAdd = savedControlPoints.get(i);
                surface.getControlPoints().add(Util.getCopyPoint(pointToAdd));
            }
            for (int i = 0; i < savedPolarPoints.size(); i++) {
                Polar pointToAdd = savedPolarPoints.get(i);
                surface.getPolarPoints().add(PolarUtil.getCopyPoint(pointToAdd));
            }

            // Runs after the points are refilled, so axis, centre and radius come from the
            // restored points.
            surface.updateAxisCenterAndRadius();
        } else if ((sf instanceof RevolveSurface) && (savedSurface instanceof RevolveSurface)) {
            RevolveSurface surface = (RevolveSurface) sf;
            RevolveSurface saved = (RevolveSurface) savedSurface;
            List<Point3d> savedControlPoints = saved.getControlPoints();
            List<Polar> savedPolarPoints = saved.getPolarPoints();

            if (isMove) {
                Point3d savedCtrlPt = savedControlPoints.get(0);
                Point3d ctrlPt = (Point3d) surface.getControlPoints().get(0);
                offsetVector.x = savedCtrlPt.x - ctrlPt.x;
                offsetVector.y = savedCtrlPt.y - ctrlPt.y;
                offsetVector.z = savedCtrlPt.z - ctrlPt.z;
            }
            // Unlike the Circle and Extrude branches, the saved lists are handed to the setters
            // rather than refilled into the surface's existing lists.
            surface.setControlPoints(savedControlPoints);
            surface.setPolarPoints(savedPolarPoints);

            List<Point3d> curveCtrolPoints = saved.getCurveCtrlPoints();
            surface.setCurveCtrlPoints(curveCtrolPoints);
            surface.setCurvePoints(saved.getCurvePoints());
            surface.setLeftPoints(saved.getLeftPoints());
            surface.setRightPoints(saved.getRightPoints());
            surface.setBezierCurveUsed(saved.isBezierCurveUsed());
            surface.setAngleInDegrees(saved.getAngleInDegrees());
            surface.setRotationPoint(Util.getCopyPoint(saved.getRotationPoint()));
            surface.setNumSectors(saved.getNumSectors());
            surface.setRevolveDirection(saved.getRevolveDirection());

            // Any exception while rebuilding is ignored. The restored parameters stay set, and
            // drawing and link updates still run.
            try {
                surface.createMicroSurfaces(true, false, false);
            } catch (Exception ex) {
            }
        } else if ((sf instanceof ExtrudeSurface) && (savedSurface instanceof ExtrudeSurface)) {
            ExtrudeSurface surface = (ExtrudeSurface) sf;
            ExtrudeSurface saved = (ExtrudeSurface) savedSurface;
            List<Point3d> savedControlPoints = saved.getControlPoints();
            List<Polar> savedPolarPoints = saved.getPolarPoints();
            List<Point3d> savedLeftPoints = saved.getLeftPoints();
            List<Point3d> savedRightPoints = saved.getRightPoints();

            if (isMove) {
                Point3d savedCtrlPt = savedControlPoints.get(0);
                Point3d ctrlPt = (Point3d) surface.getControlPoints().get(0);
                offsetVector.x = savedCtrlPt.x - ctrlPt.x;
                offsetVector.y = savedCtrlPt.y - ctrlPt.y;
                offsetVector.z = savedCtrlPt.z - ctrlPt.z;
            }

            surface.getLeftPoints().clear();
            surface.getRightPoints().clear();
            surface.getControlPoints().clear();
            surface.getPolarPoints().clear();

            for (int i = 0; i < savedControlPoints.size(); i++) {
                Point3d pointToAdd = savedControlPoints.get(i);
                surface.getControlPoints().add(Util.getCopyPoint(pointToAdd));
            }
            for (int i = 0; i < savedPolarPoints.size(); i++) {
                Polar pointToAdd = savedPolarPoints.get(i);
                surface.getPolarPoints().add(PolarUtil.getCopyPoint(pointToAdd));
            }
            for (int i = 0; i < savedLeftPoints.size(); i++) {
                Point3d pointToAdd = savedLeftPoints.get(i);
                surface.getLeftPoints().add(Util.getCopyPoint(pointToAdd));
            }
            for (int i = 0; i < savedRightPoints.size(); i++) {
                Point3d pointToAdd = savedRightPoints.get(i);
                surface.getRightPoints().add(Util.getCopyPoint(pointToAdd));
            }

            surface.setTopBottomLinked(saved.isTopBottomLinked());
            surface.setTopDimension(saved.getTopDimension());
            surface.setBottomDimension(saved.getBottomDimension());
            surface.setExtrudeDirection(saved.getExtrudeDirection());
            // Must come after every point list and dimension above is restored, because the
            // rebuild reads them.
            surface.updateSurfaceList(); // rebuild the surfaces from the restored points
        } else if ((sf instanceof QuadSurface) && (savedSurface instanceof QuadSurface)) {
            QuadSurface saved = (QuadSurface) savedSurface;
            if (isMove) {
                // Quad-type surfaces use V0 as the reference point for the move offset.
                offsetVector.x = saved.getV0().x - ((QuadSurface) sf).getV0().x;
                offsetVector.y = saved.getV0().y - ((QuadSurface) sf).getV0().y;
                offsetVector.z = saved.getV0().z - ((QuadSurface) sf).getV0().z;
            }

            ((QuadSurface) sf).getV0().x = saved.getV0().x;
            ((QuadSurface) sf).getV0().y = saved.getV0().y;
            ((QuadSurface) sf).getV0().z = saved.getV0().z;

            ((QuadSurface) sf).getV1().x = saved.getV1().x;
            ((QuadSurface) sf).getV1().y = saved.getV1().y;
            ((QuadSurface) sf).getV1().z = saved.getV1().z;

            ((QuadSurface) sf).getV2().x = saved.getV2().x;
            ((QuadSurface) sf).getV2().y = saved.getV2().y;
            ((QuadSurface) sf).getV2().z = saved.getV2().z;

            ((QuadSurface) sf).getV3().x = saved.getV3().x;
            ((QuadSurface) sf).getV3().y = saved.getV3().y;
            ((QuadSurface) sf).getV3().z = saved.getV3().z;

            ((QuadSurface) sf).getFV0().x = saved.getFV0().x;
            ((QuadSurface) sf).getFV0().y = saved.getFV0().y;
            ((QuadSurface) sf).getFV0().z = saved.getFV0().z;

            ((QuadSurface) sf).getFV1().x = saved.getFV1().x;
            ((QuadSurface) sf).getFV1().y = saved.getFV1().y;
            ((QuadSurface) sf).getFV1().z = saved.getFV1().z;

            ((QuadSurface) sf).getFV2().x = saved.getFV2().x;
            ((QuadSurface) sf).getFV2().y = saved.getFV2().y;
            ((QuadSurface) sf).getFV2().z = saved.getFV2().z;

            ((QuadSurface) sf).getFV3().x = saved.getFV3().x;
            ((QuadSurface) sf).getFV3().y = saved.getFV3().y;
            ((QuadSurface) sf).getFV3().z = saved.getFV3().z;
            ((QuadSurface) sf).updatePolar();
        } else if ((sf instanceof ArcQuadSurface) && (savedSurface instanceof ArcQuadSurface)) {
            // Same steps as the QuadSurface branch, using the ArcQuadSurface accessors.
            ArcQuadSurface saved = (ArcQuadSurface) savedSurface;
            if (isMove) {
                offsetVector.x = saved.getV0().x - ((ArcQuadSurface) sf).getV0().x;
                offsetVector.y = saved.getV0().y - ((ArcQuadSurface) sf).getV0().y;
                offsetVector.z = saved.getV0().z - ((ArcQuadSurface) sf).getV0().z;
            }

            ((ArcQuadSurface) sf).getV0().x = saved.getV0().x;
            ((ArcQuadSurface) sf).getV0().y = saved.getV0().y;
            ((ArcQuadSurface) sf).getV0().z = saved.getV0().z;

            ((ArcQuadSurface) sf).getV1().x = saved.getV1().x;
            ((ArcQuadSurface) sf).getV1().y = saved.getV1().y;
            ((ArcQuadSurface) sf).getV1().z = saved.getV1().z;

            ((ArcQuadSurface) sf).getV2().x = saved.getV2().x;
            ((ArcQuadSurface) sf).getV2().y = saved.getV2().y;
            ((ArcQuadSurface) sf).getV2().z = saved.getV2().z;

            ((ArcQuadSurface) sf).getV3().x = saved.getV3().x;
            ((ArcQuadSurface) sf).getV3().y = saved.getV3().y;
            ((ArcQuadSurface) sf).getV3().z = saved.getV3().z;

            ((ArcQuadSurface) sf).getFV0().x = saved.getFV0().x;
            ((ArcQuadSurface) sf).getFV0().y = saved.getFV0().y;
            ((ArcQuadSurface) sf).getFV0().z = saved.getFV0().z;

            ((ArcQuadSurface) sf).getFV1().x = saved.getFV1().x;
            ((ArcQuadSurface) sf).getFV1().y = saved.getFV1().y;
            ((ArcQuadSurface) sf).getFV1().z = saved.getFV1().z;

            ((ArcQuadSurface) sf).getFV2().x = saved.getFV2().x;
            ((ArcQuadSurface) sf).getFV2().y = saved.getFV2().y;
            ((ArcQuadSurface) sf).getFV2().z = saved.getFV2().z;

            ((ArcQuadSurface) sf).getFV3().x = saved.getFV3().x;
            ((ArcQuadSurface) sf).getFV3().y = saved.getFV3().y;
            ((ArcQuadSurface) sf).getFV3().z = saved.getFV3().z;
            ((ArcQuadSurface) sf).updatePolar();
        } else if ((sf instanceof TriSurface) && (savedSurface instanceof TriSurface)) {
            // Same as the quad branches with three vertices. V0 is the offset reference.
            TriSurface saved = (TriSurface) savedSurface;
            if (isMove) {
                offsetVector.x = saved.getV0().x - ((TriSurface) sf).getV0().x;
                offsetVector.y = saved.getV0().y - ((TriSurface) sf).getV0().y;
                offsetVector.z = saved.getV0().z - ((TriSurface) sf).getV0().z;
            }

            ((TriSurface) sf).getV0().x = saved.getV0().x;
            ((TriSurface) sf).getV0().y = saved.getV0().y;
            ((TriSurface) sf).getV0().z = saved.getV0().z;

            ((TriSurface) sf).getV1().x = saved.getV1().x;
            ((TriSurface) sf).getV1().y = saved.getV1().y;
            ((TriSurface) sf).getV1().z = saved.getV1().z;

            ((TriSurface) sf).getV2().x = saved.getV2().x;
            ((TriSurface) sf).getV2().y = saved.getV2().y;
            ((TriSurface) sf).getV2().z = saved.getV2().z;

            ((TriSurface) sf).getFV0().x = saved.getFV0().x;
            ((TriSurface) sf).getFV0().y = saved.getFV0().y;
            ((TriSurface) sf).getFV0().z = saved.getFV0().z;

            ((TriSurface) sf).getFV1().x = saved.getFV1().x;
            ((TriSurface) sf).getFV1().y = saved.getFV1().y;
            ((TriSurface) sf).getFV1().z = saved.getFV1().z;

            ((TriSurface) sf).getFV2().x = saved.getFV2().x;
            ((TriSurface) sf).getFV2().y = saved.getFV2().y;
            ((TriSurface) sf).getFV2().z = saved.getFV2().z;

            ((TriSurface) sf).updatePolar();
        } else if ((sf instanceof ArcTriSurface) && (savedSurface instanceof ArcTriSurface)) {
            // Same steps as the TriSurface branch, using the ArcTriSurface accessors.
            ArcTriSurface saved = (ArcTriSurface) savedSurface;
            if (isMove) {
                offsetVector.x = saved.getV0().x - ((ArcTriSurface) sf).getV0().x;
                offsetVector.y = saved.getV0().y - ((ArcTriSurface) sf).getV0().y;
                offsetVector.z = saved.getV0().z - ((ArcTriSurface) sf).getV0().z;
            }

            ((ArcTriSurface) sf).getV0().x = saved.getV0().x;
            ((ArcTriSurface) sf).getV0().y = saved.getV0().y;
            ((ArcTriSurface) sf).getV0().z = saved.getV0().z;

            ((ArcTriSurface) sf).getV1().x = saved.getV1().x;
            ((ArcTriSurface) sf).getV1().y = saved.getV1().y;
            ((ArcTriSurface) sf).getV1().z = saved.getV1().z;

            ((ArcTriSurface) sf).getV2().x = saved.getV2().x;
            ((ArcTriSurface) sf).getV2().y = saved.getV2().y;
            ((ArcTriSurface) sf).getV2().z = saved.getV2().z;

            ((ArcTriSurface) sf).getFV0().x = saved.getFV0().x;
            ((ArcTriSurface) sf).getFV0().y = saved.getFV0().y;
            ((ArcTriSurface) sf).getFV0().z = saved.getFV0().z;

            ((ArcTriSurface) sf).getFV1().x = saved.getFV1().x;
            ((ArcTriSurface) sf).getFV1().y = saved.getFV1().y;
            ((ArcTriSurface) sf).getFV1().z = saved.getFV1().z;

            ((ArcTriSurface) sf).getFV2().x = saved.getFV2().x;
            ((ArcTriSurface) sf).getFV2().y = saved.getFV2().y;
            ((ArcTriSurface) sf).getFV2().z = saved.getFV2().z;

            ((ArcTriSurface) sf).updatePolar();
        }

        // The restored surface is drawn before the centre panels, mirrors and links are refreshed
        // from it.
        drawModifiedSurface(floor, sf);
        MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterX(floor, sf);
        MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshCenterY(floor, sf);
        refreshSurfacePanel(null);

        // update mirrors and linked surfaces after the move or shape change
        if (isMove) {
            // A move shifts the mirror by the move. A shape change, in the else branch, rebuilds
            // mirrors and links from the new shape and uses no offset.
            SurfaceMirrorUtil.updateMirrorsSurfaceMove(sf);

            final Matrix4d offsetMatrix = new Matrix4d();
            Transform3D transform = new Transform3D();
            // A new Transform3D is the identity, so this gives a pure translation. An offset of
            // (2,0,0) puts 2 in the x translation cell of the matrix.
            transform.setTranslation(offsetVector);
            transform.get(offsetMatrix); // get translation

            SurfaceMoveLinkUtil.updateLinkedSurfaces(sf, offsetMatrix); // might be none
        } else { //shape change
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);

            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(sf);
        }
        // Cabinets, cross-section and floor selection are refreshed last, after every linked
        // surface has been updated.
        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
        MsgHandler.getHandler().getCrossSectionPanel().refresh();

        MsgHandler.getHandler().getDesignCanvas().refreshFloorSelection();
    } // end surfaceMoveOrChange

    // records the surface's de-isolate flag, then adds the surface
    public void addSurface(Floor floor, Surface surface, boolean updateLinks, Boolean deIsolateVal) {
        // update deIsolate Map
        Map<Integer, Boolean> deIsolateMap = floorSurfaceDeIsolateMap.get(surface.getFloorName());
        // The flag is recorded only if the floor already has an entry, keyed by the surface's own
        // floor name. A null deIsolateVal leaves any earlier value unchanged.
        if (deIsolateMap != null && deIsolateVal != null) {// update Map
            deIsolateMap.put(new Integer(surface.getID()), deIsolateVal);
        }

        addSurface(floor, surface, updateLinks);
    }

    // after adding the surface, check if this surface has mirror also
    public void addSurface(Floor floor, Surface surface, boolean updateLinks) {
        String floorName = floor.getName();
        Integer surfaceID = surface.getID();

        // Must come before the partner lookup below, because a partner added later looks this
        // surface up on the floor by ID.
        floor.addSurface(surface);

        // Mirror: after add surface, update mirror link
        if (surface.hasMirror()) {
            Surface savedMirror = surface.getMirror(); // read saved mirror
            // The saved partner reference is replaced by the instance on the floor with the same
            // ID. If that partner has not been added yet, the flag is cleared here. It is set
            // again when the partner is added and finds this surface. Whichever of the pair is
            // added last becomes the owner, and the earlier one is marked as the mirror.
            Surface mirror = floor.getSurface(savedMirror.getID()); // new mirror copy
            if (mirror != null) {
                mirror.setMirror(surface);
                surface.setMirror(mirror);
                surface.setHasMirror(true);
                surface.setIsMirror(false);

                mirror.setHasMirror(true);
                mirror.setIsMirror(true);
            } else {
                surface.setHasMirror(false);
            }
        }

        // Symmetry: same as Mirror
        if (surface.hasSymmetry()) {
            Surface savedSymmetry = surface.getSymmetry(); // read saved Symmetry
            // Same pairing rules as the mirror: the surface added last owns the symmetry.
            Surface symmetry = floor.getSurface(savedSymmetry.getID()); // new Symmetry copy
            if (symmetry != null) {
                symmetry.setSymmetry(surface);
                surface.setSymmetry(symmetry);
                surface.setHasSymmetry(true);
                surface.setIsSymmetry(false);

                symmetry.setHasSymmetry(true);
                symmetry.setIsSymmetry(true);
            } else {
                surface.setHasSymmetry(false);
            }
        }

        Map<Integer, Surface> surfaceMap = floorSurfacesMap.get(floorName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<>();
            floorSurfacesMap.put(floorName, surfaceMap);
        }
        // A surface with an ID that is already in the map replaces the earlier entry.
        surfaceMap.put(surfaceID, surface);
        String selectedFloorName = getSelectedFloorName();

        // setup the surface link (might be none) and draw
        if (updateLinks) {
            // Link resolution and reshaping of linked surfaces happen only when updateLinks is
            // true, and they happen before the surface is drawn.
            FloorLinkUtil.updateLinks(surface);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
        }

        // The selected floor name must not be null. Only the selected floor is redisplayed as a
        // whole. On other floors just this surface is drawn.
        if (selectedFloorName.equals(floorName)) { // current floor is the one that the surface is added
            displayFloor(floor, surface);
        } else {
            String refAxisName = floor.getRefAxisName();
            // The floor's reference axis must be in refAxisMap, or the next lines throw.
            RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

            // draw surface directly, placed by the floor's reference axis
            Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
            MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, true);

            refreshSurfacePanel(null);
        }
    } // end addSurface

}
