package shooter.view;

import com.interactivemesh.j3d.community.utils.navigation.orbit.OrbitBehaviorInterim;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.MsgHandler;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.Bounds;
import shooter.model.CircleSurface;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;

/**
 * Renders a room in 3D
 *
 */
@SuppressWarnings("serial")
public class DesignCanvas extends JPanel
    implements CanvasControlListener, RefAxisDataListener, FloorAndObjDrawListener,
                CabinetDrawListener, CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener,
                DrawDirectivityListener, UpdateDIRListener, StageDrawListener, DrawMICListener,
                RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener,
                UpdateTimeGraphListener, RescaleTimeGraphListener, ActionListener, AlarmListener {

    /**
     * These two maps belong to this canvas instance. The static maps below are shared by every
     * instance.
     */
    private Map<String, BranchGroup> refAxisMap = new HashMap<String, BranchGroup>();
    private Map<String, BranchGroup> axesMap = new HashMap<String, BranchGroup>();
    public static Map<String, BranchGroup> stageBGMap = new HashMap<String, BranchGroup>();
    /**
     * Each key maps to a list of object surface groups; the list may be null, and showObj skips it
     * when it is.
     */
    public static Map<String, List<BranchGroup>> objSurfaceBGMap =
        new HashMap<String, List<BranchGroup>>();
    public View view = null;
    public static OrbitBehaviorInterim orbitBehavior = null;
    public static BranchGroup root = null;

    public static Bounds extrema;

    public static boolean showStage = true; // initially, stage is shown
    boolean showRefAxis = true; // initially, ref axis is displayed
    public static boolean showObj = true; // initially, objects in stage are shown
    public static boolean showRays = true; // initially, cabinet rays are shown
    public static boolean showHLasers = false; // initially, HLasers are not shown
    /**
     * This stays empty until a view button is recorded, so the first press of a view never cycles.
     */
    public static String lastViewPressed = "";
    public static String projectionPolicy = "Perspective";
    /**
     * sideView and frontView restore this same value in parallel projection; change all three
     * together.
     */
    public static double screenScale = 0.005525;

    /**
     * Reports which of the four side views the camera is in now. It returns 0 for the unturned
     * side view, 1, 2 or 3 for that view turned 90, 180 or 270 degrees about the z axis through
     * the center, and -1 when the current viewing transform matches none of them. Each candidate
     * repeats the steps sideView uses to build its home transform; if the two drift apart, a
     * repeated press is never recognised and the view stops cycling.
     */
    public int getSideViewNum() {
        int viewNum = -1;
        Transform3D currTransform = new Transform3D();
        orbitBehavior.getViewingTransform(currTransform);

        // get viewing distance and center of the extrema
        double eyeZ = 100, centerX = 0, centerY = 0, centerZ = 0;
        if (extrema != null) {
            // find distance from spread of cabinets
            eyeZ = this.getViewingDistance(); // distance from camera to center
            centerX = (extrema.getMin().x + extrema.getMax().x) / 2.0;
            centerY = (extrema.getMin().y + extrema.getMax().y) / 2.0;
            centerZ = (extrema.getMin().z + extrema.getMax().z) / 2.0;
        }

        Transform3D sideViewTransform = new Transform3D();
        Transform3D offset = new Transform3D();
        offset.setTranslation(new Vector3d(centerX, centerY, centerZ));
        Transform3D invOffset = new Transform3D();
        invOffset.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
        Transform3D xRotate = new Transform3D();
        Transform3D xRotateTransform = new Transform3D();
        xRotateTransform.rotX(Math.toRadians(90));
        xRotate.mul(offset);
        xRotate.mul(xRotateTransform);
        xRotate.mul(invOffset);
        sideViewTransform.mul(xRotate);

        // move the camera back by the viewing distance
        try {
            Transform3D translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
            sideViewTransform.mul(translation);
        }
        catch (Exception ex) {
            Transform3D translation = new Transform3D();
            translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
            sideViewTransform.mul(translation);
        }

        if (transformEqual(sideViewTransform, currTransform))
            viewNum = 0;

        // here, we are comparing the view with rotated transformations
        if (viewNum == -1) {
            sideViewTransform = new Transform3D();
            sideViewTransform.mul(offset);
            Transform3D zRotate = new Transform3D();
            zRotate.rotZ(Math.toRadians(90));
            sideViewTransform.mul(zRotate);
            sideViewTransform.mul(invOffset);
            sideViewTransform.mul(xRotate);

            // move the camera back by the viewing distance
            try {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                sideViewTransform.mul(translation);
            }
            catch (Exception ex) {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                sideViewTransform.mul(translation);
            }

            if (transformEqual(sideViewTransform, currTransform))
                viewNum = 1;
        }

        if (viewNum == -1) {
            sideViewTransform = new Transform3D();
            sideViewTransform.mul(offset);
            Transform3D zRotate = new Transform3D();
            zRotate.rotZ(Math.toRadians(180));
            sideViewTransform.mul(zRotate);
            sideViewTransform.mul(invOffset);
            sideViewTransform.mul(xRotate);

            // move the camera back by the viewing distance
            try {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                sideViewTransform.mul(translation);
            }
            catch (Exception ex) {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                sideViewTransform.mul(translation);
            }

            if (transformEqual(sideViewTransform, currTransform))
                viewNum = 2;
        }

        if (viewNum == -1) {
            sideViewTransform = new Transform3D();
            sideViewTransform.mul(offset);
            Transform3D zRotate = new Transform3D();
            zRotate.rotZ(Math.toRadians(270));
            sideViewTransform.mul(zRotate);
            sideViewTransform.mul(invOffset);
            sideViewTransform.mul(xRotate);

            // move the camera back by the viewing distance
            try {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                sideViewTransform.mul(translation);
            }
            catch (Exception ex) {
                Transform3D translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                sideViewTransform.mul(translation);
            }

            if (transformEqual(sideViewTransform, currTransform))
                viewNum = 3;
        }

        return viewNum;
    }

    @Override
    public void sideView() {

        // Extrema are recomputed first, because the center and viewing distance below are read
        // from them.
        computeExtrema();

        int viewNum = -1;
        // Cycling is only tried when the last recorded view button was SideView, in any letter
        // case. Otherwise the unturned side view is used, even if the camera happens to match a
        // turned one.
        if (lastViewPressed.equalsIgnoreCase("SideView")) {
            viewNum = getSideViewNum();
        }

        // get viewing distance and center of the extrema
        double eyeZ = 100, centerX = 0, centerY = 0, centerZ = 0;

        // With no extrema, the camera looks at the origin from 100 units away. For extrema with
        // min (0, 0, 0) and max (10, 6, 2), the center is (5, 3, 1).
        if (extrema != null) {
            // find distance from spread of cabinets
            eyeZ = this.getViewingDistance(); // distance from camera to center
            centerX = (extrema.getMin().x + extrema.getMax().x) / 2.0;
            centerY = (extrema.getMin().y + extrema.getMax().y) / 2.0;
            centerZ = (extrema.getMin().z + extrema.getMax().z) / 2.0;
        }

        Transform3D homeTransform = new Transform3D();
        // A turn is only added for matches 0 to 2; a match of 3 or -1 falls through to the
        // unturned side view.
        if (viewNum == 0 || viewNum == 1 || viewNum == 2) {
            double angle = 90;
            if (viewNum == 1)
                angle = 180;
            else if (viewNum == 2)
                angle = 270;

            // Mul appends on the right, so offset, rotation and inverse offset together turn about
            // the center instead of the world origin. With center (5, 3, 1), that point stays
            // fixed while everything else turns around it.
            Transform3D offset = new Transform3D();
            offset.setTranslation(new Vector3d(centerX, centerY, centerZ));
            homeTransform.mul(offset);

            // rotate around z axis to the next side
            Transform3D zRotate = new Transform3D();
            zRotate.rotZ(Math.toRadians(angle));
            homeTransform.mul(zRotate);

            // inverse translate
            Transform3D invOffset = new Transform3D();
            invOffset.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
            homeTransform.mul(invOffset);
        }

        // translate it
        Transform3D offset = new Transform3D();
        offset.setTranslation(new Vector3d(centerX, centerY, centerZ));
        homeTransform.mul(offset);

        // rotate 90 degrees around x axis or ground
        Transform3D xRotate = new Transform3D();
        xRotate.rotX(Math.toRadians(90));
        homeTransform.mul(xRotate);

        // inverse translate
        Transform3D invOffset = new Transform3D();
        invOffset.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
        homeTransform.mul(invOffset);

        // move the camera back by the viewing distance
        try {
            // This translation is the rightmost factor, so it acts in the already rotated camera
            // frame. Java 3D looks down -z, so a positive eyeZ moves the camera back from the
            // scene.
            Transform3D translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
            homeTransform.mul(translation);
        }
        catch (Exception ex) {
            Transform3D translation = new Transform3D();
            translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
            homeTransform.mul(translation);
        }

        // reset screen scale for parallel projection
        if (projectionPolicy.equalsIgnoreCase("Parallel")) {
            screenScale = 0.005525;
            view.setScreenScale(screenScale);
        }

        // The new home is applied at once with goHome(true), so the camera jumps there rather than
        // animating.
        orbitBehavior.setHomeTransform(homeTransform);
        // will set rotation about (0, 0, 0)
        orbitBehavior.setRotationCenter(new Point3d());
        orbitBehavior.goHome(true); // true - go there immediately, i.e., no animation
        // reset orbit panel lock values
        DesignPanelDisplay.yLock.setSelected(true);
        DesignPanelDisplay.zLock.setSelected(false);
    }

    /**
     * Reports which front view the camera is in now: 0 for the unturned front view, 1, 2 or 3 for
     * that view turned 90, 180 or 270 degrees about y through the center, and -1 for none. The
     * candidates must be built with exactly the steps frontView uses.
     */
    public int getFrontViewNum() { // compare with home transform to see whether this is a front view
        int viewNum = -1;
        Transform3D currTransform = new Transform3D();
        orbitBehavior.getViewingTransform(currTransform);

        // get viewing distance and center of the extrema
        double eyeZ = 100, centerX = 0, centerY = 0, centerZ = 0;
        if (extrema != null) {
            // find distance from spread of cabinets
            eyeZ = this.getViewingDistance(); // distance from camera to center
            centerX = (extrema.getMin().x + extrema.getMax().x) / 2.0;
            centerY = (extrema.getMin().y + extrema.getMax().y) / 2.0;
            centerZ = (extrema.getMin().z + extrema.getMax().z) / 2.0;
        }

        Transform3D frontViewTransform = new Transform3D();
        Transform3D translation;

        // translate it
        Transform3D offset = new Transform3D();
        offset.setTranslation(new Vector3d(centerX, centerY, centerZ));
        frontViewTransform.mul(offset);

        Transform3D zRotate = new Transform3D();
        zRotate.rotZ(Math.toRadians(90));
        frontViewTransform.mul(zRotate);

        // inverse translate
        Transform3D invOffset = new Transform3D();
        // This inverse offset must stay identical to the one frontView uses for its home
        // transform, or the unturned front view is never matched.
        invOffset.setTranslation(new Vector3d(-centerX, -centerY, centerZ));
        frontViewTransform.mul(invOffset);

        // rotate around x axis
        Transform3D rotateX = new Transform3D();
        rotateX.rotX(Math.toRadians(90));
        frontViewTransform.mul(rotateX);

        // move the camera back by the viewing distance
        try {
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
            frontViewTransform.mul(translation);
        }
        catch (Exception ex) {
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
            frontViewTransform.mul(translation);
        }

        if (transformEqual(frontViewTransform, currTransform))
            viewNum = 0;

        // Each turned candidate puts a y turn about the center in front of the unturned front
        // transform.
        if (viewNum == -1) { // now comparing with some rotations
            frontViewTransform = new Transform3D();
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
            frontViewTransform.mul(translation);

            // rotate around y axis or width of stage
            Transform3D rotateY = new Transform3D();
            rotateY.rotY(Math.toRadians(90));
            frontViewTransform.mul(rotateY);

            // inverse translate
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
            frontViewTransform.mul(inverseTranslation);

            // offset, zRotate, invOffset and rotateX are reused from the unturned candidate. They
            // are only read after being set above, so every candidate shares the same base.
            frontViewTransform.mul(offset);
            frontViewTransform.mul(zRotate);
            frontViewTransform.mul(invOffset);
            frontViewTransform.mul(rotateX);

            // move the camera back by the viewing distance
            try {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                frontViewTransform.mul(translation);
            }
            catch (Exception ex) {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                frontViewTransform.mul(translation);
            }

            if (transformEqual(frontViewTransform, currTransform))
                viewNum = 1;
        } // done comparing with rotations once

        if (viewNum == -1) { // then comparing other two rotations also
            frontViewTransform = new Transform3D();
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
            frontViewTransform.mul(translation);

            // rotate around y axis or width of stage
            Transform3D rotateY = new Transform3D();
            rotateY.rotY(Math.toRadians(180));
            frontViewTransform.mul(rotateY);

            // inverse translate
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
            frontViewTransform.mul(inverseTranslation);

            frontViewTransform.mul(offset);
            frontViewTransform.mul(zRotate);
            frontViewTransform.mul(invOffset);
            frontViewTransform.mul(rotateX);

            // move the camera back by the viewing distance
            try {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                frontViewTransform.mul(translation);
            }
            catch (Exception ex) {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                frontViewTransform.mul(translation);
            }

            if (transformEqual(frontViewTransform, currTransform))
                viewNum = 2;
        }

        if (viewNum == -1) {
            frontViewTransform = new Transform3D();
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
            frontViewTransform.mul(translation);

            // rotate around y axis or width of stage
            Transform3D rotateY = new Transform3D();
            rotateY.rotY(Math.toRadians(270));
            frontViewTransform.mul(rotateY);

            // inverse translate
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
            frontViewTransform.mul(inverseTranslation);

            frontViewTransform.mul(offset);
            frontViewTransform.mul(zRotate);
            frontViewTransform.mul(invOffset);
            frontViewTransform.mul(rotateX);

            // move the camera back by the viewing distance
            try {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
                frontViewTransform.mul(translation);
            }
            catch (Exception ex) {
                translation = new Transform3D();
                translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
                frontViewTransform.mul(translation);
            }

            if (transformEqual(frontViewTransform, currTransform))
                viewNum = 3;
        }

        return viewNum;
    }

    @Override
    public void frontView() {

        computeExtrema();

        int viewNum = -1;
        // Cycling is only tried when the last recorded view button was FrontView, in any letter
        // case.
        if (lastViewPressed.equalsIgnoreCase("FrontView")) {
            viewNum = getFrontViewNum();
        }

        // get viewing distance and center of the extrema
        double eyeZ = 100, centerX = 0, centerY = 0, centerZ = 0;
        if (extrema != null) {
            // find distance from spread of cabinets
            eyeZ = this.getViewingDistance(); // distance from camera to center
            centerX = (extrema.getMin().x + extrema.getMax().x) / 2.0;
            centerY = (extrema.getMin().y + extrema.getMax().y) / 2.0;
            centerZ = (extrema.getMin().z + extrema.getMax().z) / 2.0;
        }

        Transform3D homeTransform = new Transform3D();
        Transform3D translation;

        // now need to take rotations into account
        if (viewNum == 0 || viewNum == 1 || viewNum == 2) {
            double angle = 90;
            if (viewNum == 1)
                angle = 180;
            else if (viewNum == 2)
                angle = 270;

            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, centerZ));
            homeTransform.mul(translation);

            // rotate around y axis or width of stage
            Transform3D rotateY = new Transform3D();
            rotateY.rotY(Math.toRadians(angle));
            homeTransform.mul(rotateY);

            // inverse translate
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-centerX, -centerY, -centerZ));
            homeTransform.mul(inverseTranslation);
        }

        // translate it
        Transform3D offset = new Transform3D();
        offset.setTranslation(new Vector3d(centerX, centerY, centerZ));
        homeTransform.mul(offset);

        Transform3D zRotate = new Transform3D();
        zRotate.rotZ(Math.toRadians(90));
        homeTransform.mul(zRotate);

        // inverse translate
        Transform3D invOffset = new Transform3D();
        // getFrontViewNum rebuilds this same sequence to recognise the view, so any change here
        // must be repeated there.
        invOffset.setTranslation(new Vector3d(-centerX, -centerY, centerZ));
        homeTransform.mul(invOffset);

        // rotate around x axis
        Transform3D rotateX = new Transform3D();
        rotateX.rotX(Math.toRadians(90));
        homeTransform.mul(rotateX);

        // move the camera back by the viewing distance
        try {
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(centerX, centerY, eyeZ));
            homeTransform.mul(translation);
        }
        catch (Exception ex) {
            translation = new Transform3D();
            translation.setTranslation(new Vector3d(0, 0, 100)); // default viewing distance
            homeTransform.mul(translation);
        }

        // reset screen scale for parallel projection
        if (projectionPolicy.equalsIgnoreCase("Parallel")) {
            screenScale = 0.005525;
            view.setScreenScale(screenScale);
        }

        orbitBehavior.setHomeTransform(homeTransform);
        // will set rotation about (0, 0, 0)
        orbitBehavior.setRotationCenter(new Point3d());
        orbitBehavior.goHome(true); // true - go there immediately, i.e., no animation
        // reset orbit panel lock values
        DesignPanelDisplay.yLock.setSelected(true);
        DesignPanelDisplay.zLock.setSelected(false);
    }

    /**
     * The static flag is set before redrawCabinets runs, so it already holds the new value during
     * the redraw.
     */
    public void showHLasers(boolean showHLasers) {
        DesignCanvas.showHLasers = showHLasers;
        redrawCabinets();
    }

    /**
     * The static flag is set before redrawCabinets runs, so it already holds the new value during
     * the redraw.
     */
    public void showRays(boolean showRays) {
        DesignCanvas.showRays = showRays;
        redrawCabinets();
    }

    public void showStage(boolean showStage) {
        DesignCanvas.showStage = showStage;
        if (showStage) {
            // Only groups without a parent are added. Java 3D refuses to add a node that already
            // has a parent, so skipping attached groups lets this run again with the same flag.
            // Adding to a live root needs the root to allow its children to be extended.
            Iterator<?> it = stageBGMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup stageBG = entry.getValue();

                if (stageBG.getParent() == null)
                    root.addChild(stageBG);
            }
        }
        else {
            Iterator<?> it = stageBGMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup stageBG = entry.getValue();
                // Only attached groups are detached, so hiding twice changes nothing. Detaching a
                // live group needs that group to allow detach.
                if (stageBG.getParent() != null)
                    stageBG.detach();
            }
        }

        // refresh the cross section panel on the EDT
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                MsgHandler.getHandler().getCrossSectionPanel().refresh();
            }
        });
    }

    public void showRefAxis(boolean showRefAxis) {
        this.showRefAxis = showRefAxis;
        if (showRefAxis) {
            // Both the ref axis groups and the separate axes groups follow the same flag.
            Iterator<?> it = refAxisMap.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup refAxisBG = entry.getValue();

                // An attached group is not added a second time, since Java 3D rejects a node that
                // already has a parent.
                if (refAxisBG.getParent() == null)
                    root.addChild(refAxisBG);
            }

            it = axesMap.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup aBG = entry.getValue();

                if (aBG.getParent() == null)
                    root.addChild(aBG);
            }
        }
        else {
            Iterator<?> it = refAxisMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup refAxisBG = entry.getValue();
                // Already detached groups are skipped, so repeated hides are harmless.
                if (refAxisBG.getParent() != null)
                    refAxisBG.detach();
            }

            it = axesMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, BranchGroup> entry = (Map.Entry<String, BranchGroup>) it.next();
                BranchGroup aBG = entry.getValue();
                if (aBG.getParent() != null)
                    aBG.detach();
            }
        }

        // redraw the circle and revolve surfaces of every floor
        Iterator<?> it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
        while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
            @SuppressWarnings("unchecked")
            Map.Entry<String, Floor> entry = (Map.Entry<String, Floor>) it.next();
            Floor floor = entry.getValue();

            for (Surface surface : floor.getSurfaceList()) {
                if (surface instanceof CircleSurface || surface instanceof RevolveSurface) {
                    String refAxisName = floor.getRefAxisName();
                    // This map belongs to DesignRoomRefAxisPanel; it is not this canvas's own
                    // refAxisMap of branch groups.
                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(),
                        translate, false);
                }
            }
        }

        // refresh the cross section panel on the EDT
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                MsgHandler.getHandler().getCrossSectionPanel().refresh();
            }
        });
    }

    public void showObj(boolean showObj) {
        DesignCanvas.showObj = showObj;
        if (showObj) {
            Iterator<?> it = objSurfaceBGMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, List<BranchGroup>> entry =
                    (Map.Entry<String, List<BranchGroup>>) it.next();
                List<BranchGroup> list = entry.getValue();
                // A key may map to a null list; such an entry is skipped.
                if (list != null) {
                    for (BranchGroup g : list) {
                        // Only groups without a parent are added, so showing twice does not add a
                        // group a second time.
                        if (g.getParent() == null)
                            root.addChild(g);
                    }
                }
            }
        }
        else {
            Iterator<?> it = objSurfaceBGMap.entrySet().iterator();
            while (it.hasNext()) { // exit when no more key-value pairs returned by iterator
                @SuppressWarnings("unchecked")
                Map.Entry<String, List<BranchGroup>> entry =
                    (Map.Entry<String, List<BranchGroup>>) it.next();
                List<BranchGroup> list = entry.getValue();
                if (list != null) {
                    for (BranchGroup g : list) {
                        g.detach();
                    }
                }
            }
        }

        // refresh the cross section panel on the EDT
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                MsgHandler.getHandler().getCrossSectionPanel().refresh();
            }
        });
    }
}
