package shooter.controller;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.model.ActionObject;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Polar;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.DesignRoomFloorUtil;
import shooter.view.DesignRoomRefAxisPanel;
import shooter.view.DesignRoomSurfacePanel;
import shooter.view.PolarUtil;
import shooter.view.SurfaceMirrorUtil;
import shooter.view.SurfaceShapeChangeLinkUtil;
import shooter.view.Util;

// Handles edits made in the floor surface fields. When a field loses focus, the
// entered value is applied to the selected surface, which is then redrawn, and the
// change is recorded for undo.
public class FloorSurfaceEditHandler implements ActionListener, FocusListener {
    /**
     * Nothing is done on focus gain; edits take effect only when a field loses focus.
     */
    @Override
    public void focusGained(FocusEvent e){
    }

    /**
     * Applies the text of the field that lost focus to the selected surface. Each branch follows
     * the same pattern. It parses the text and puts the model value back into the field when the
     * text is not a number or the change is refused. It does nothing when the number equals the
     * current value. Otherwise it queues an undo snapshot, changes the model, rebuilds and redraws
     * the surface, and updates its mirrors and, in most branches, its linked surfaces. An
     * exception escaping any branch ends in the outer catch, and every step that already ran stays
     * in place.
     */
    @Override
    public void focusLost(FocusEvent e){
        // Focus events are delivered on the Swing event thread, so the model, the fields and the
        // dialogs below are all used from that thread.
        Object obj = e.getSource();
        // The surface panel is looked up once per event. Every branch uses it for its final
        // refresh or repaint.
        DesignRoomSurfacePanel surfacePanel =
                MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
        try {
            // The source is matched by its exact class name, so only plain JTextField instances
            // are handled. Subclasses and other components fall through with no effect.
            if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
                JTextField field = (JTextField) obj;
                // Branches are chosen by component name, ignoring case. A field without a name
                // yields null here, and the resulting exception ends in the outer catch with
                // nothing done.
                if (field.getName().equalsIgnoreCase("RotationPointX")) {
                    // Rotation point fields act only on a RevolveSurface. With any other
                    // selection, or none, the event is ignored.
                    if (DesignRoomFloorPanel.selectedSurface instanceof RevolveSurface) {
                        RevolveSurface surface =
                                (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                        boolean errorOccurred = false;
                        double value = 0;
                        try {
                            // The text is trimmed and run through replaceCommaAndColon before
                            // parsing. On any failure value stays 0, and errorOccurred makes the
                            // code below put the model value back into the field.
                            value = Double.parseDouble(
                                Util.replaceCommaAndColon(field.getText().trim()));
                        }
                        catch (Exception ex) {
                            errorOccurred = true;
                        }
                        Point3d rotationPoint = surface.getRotationPoint();
                        double rotatePtX = rotationPoint.x;
                        if (errorOccurred) {
                            // Unparsable text is replaced by the current x. Nothing else changes
                            // and no undo entry is made.
                            field.setText("" + surface.getRotationPoint().x);
                        }
                        else if (rotatePtX != value) {
                            ActionObject aObj = new ActionObject("RotationPointChange");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            // The copy is the undo snapshot and is taken before any point moves.
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            DesignPanelDisplayUtil.addCLMsg("Rotation Point Change");
                            // The Bezier path moves five point lists; the plain path below moves
                            // only the control points.
                            if (surface.isBezierCurveUsed()) {
                                if (DesignRoomSurfacePanel.moveAllRevSurface) {
                                    // diff has to be taken before rotationPoint.x is assigned;
                                    // afterwards it would be 0 and no point would move. Example:
                                    // rotation point x 2 and an entry of 5 give diff 3. Every
                                    // curve, curve control, control, left and right point then
                                    // gets x + 3, so the profile moves together with the rotation
                                    // point.
                                    double diff = value - rotationPoint.x;
                                    rotationPoint.x = value;
                                    // All five lists are shifted by the same diff, so the points
                                    // keep their positions relative to each other and to the
                                    // rotation point.
                                    for (int i = 0; i < surface.getCurvePoints().size(); i++) {
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getCurvePoints().get(i);
                                        ctrlPoint.x = ctrlPoint.x + diff;
                                    }
                                    for (int i = 0; i < surface.getCurveCtrlPoints().size();
                                        i++){
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getCurveCtrlPoints().get(i);
                                        ctrlPoint.x = ctrlPoint.x + diff;
                                    }
                                    for (int i = 0; i < surface.getControlPoints().size();
                                        i++){
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getControlPoints().get(i);
                                        ctrlPoint.x = ctrlPoint.x + diff;
                                    }
                                    for (int i = 0; i < surface.getLeftPoints().size(); i++){
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getLeftPoints().get(i);
                                        ctrlPoint.x = ctrlPoint.x + diff;
                                    }
                                    for (int i = 0; i < surface.getRightPoints().size(); i++){
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getRightPoints().get(i);
                                        ctrlPoint.x = ctrlPoint.x + diff;
                                    }
                                }
                                else {
                                    // Without the move-all option only the rotation point is
                                    // assigned. No point list is shifted here, and
                                    // updateRotationPointBezier is called next.
                                    rotationPoint.x = value;
                                    surface.updateRotationPointBezier();
                                }
                                // The Bezier path calls updateSurfaceList and draws directly;
                                // createMicroSurfaces is not called on it.
                                surface.updateSurfaceList();
                                String floorName = surface.getFloorName();
                                // Drawing needs the reference axis of the surface's floor. The
                                // surface is rotated by the axis angle in radians and translated
                                // by the axis x and y, with a z translation of 0. A floor or axis
                                // missing from its map makes this chain throw into the outer catch
                                // after the model was already changed.
                                Floor floor =
                                		DesignRoomFloorPanel.floorMap.get(floorName);
                                String refAxisName = floor.getRefAxisName();
                                RefAxis refAxis =
                                		DesignRoomRefAxisPanel.refAxisMap.get(
                                        refAxisName);
                                Point3d translate = new Point3d(refAxis.getX(),
                                                                refAxis.getY(), 0);
                                MsgHandler.getHandler().drawSurface(surface,
                                    refAxis.getAngleInRadians(), translate, true);
                                // Mirrors and then linked surfaces are updated after the surface
                                // itself is redrawn, and the panel refresh comes last.
                                SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                                SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                                surfacePanel.refresh(null);
                            }
                            else {
                                // Without Bezier curves, the move-all option shifts only the
                                // control points. No validity check is made on this path.
                                if (DesignRoomSurfacePanel.moveAllRevSurface) {
                                    double diff = value - rotationPoint.x;
                                    rotationPoint.x = value;
                                    for (int i = 0; i < surface.getControlPoints().size(); 
                                        i++) {
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getControlPoints().get(i);
                                        ctrlPoint.x = ctrlPoint.x + diff;
                                    }
                                }
                                else {
                                    // This diff is also computed from the rotation point before
                                    // anything is changed.
                                    double diff = value - rotationPoint.x;
                                    // This check runs before updateRotationPoint, so a refused
                                    // change leaves the surface as it was. A non-empty message
                                    // means refusal: the field shows the current x again, the
                                    // message is displayed, and errorOccurred skips the rebuild,
                                    // the redraw and the undo entry. The X field passes the change
                                    // first and 0 second; the Y field swaps them.
                                    String errorMsg = surface.getUpdateRotationPointErrMsg(diff, 0);
                                    if (errorMsg.length() > 0) {
                                        field.setText("" + surface.getRotationPoint().x);
                                        JOptionPane.showMessageDialog(Main.frame, errorMsg);
                                        errorOccurred = true;
                                    }
                                    else {
                                        surface.updateRotationPoint(diff, 0);
                                    }
                                }
                                if (!errorOccurred) {
                                    try {
                                        // Exceptions from the micro surface rebuild are ignored,
                                        // so the redraw and the mirror and link updates still run.
                                        surface.createMicroSurfaces(false, false, false);
                                    }
                                    catch (Exception ex) { }
                                    String floorName = surface.getFloorName();
                                    Floor floor =
                                    	DesignRoomFloorPanel.floorMap.get(floorName);
                                    String refAxisName = floor.getRefAxisName();
                                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                    Point3d translate = new Point3d(refAxis.getX(),
                                            refAxis.getY(), 0);
                                    MsgHandler.getHandler().
                                    drawSurface(surface, refAxis.getAngleInRadians(),
                                            translate, true);
                                    SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                                    SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                                    surfacePanel.refresh(null);
                                }
                            }
                            // In the rotation point branches the undo entry is queued last,
                            // because the non-Bezier path can still refuse the change after the
                            // snapshot was taken. A refused edit therefore queues nothing,
                            // although its addCLMsg message was already added.
                            if (!errorOccurred) {
                                Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            }
                        }
                    }
                }
                else if (field.getName().equalsIgnoreCase("RotationPointY")) {
                    // These are the same steps as the X branch, applied to the y coordinate of the
                    // rotation point.
                    if (DesignRoomFloorPanel.selectedSurface instanceof RevolveSurface) {
                        RevolveSurface surface =
                                (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                        boolean errorOccurred = false;
                        double value = 0;
                        try {
                            value = Double.parseDouble(
                                Util.replaceCommaAndColon(field.getText().trim()));
                        }
                        catch (Exception ex) {
                            errorOccurred = true;
                        }
                        Point3d rotationPoint = surface.getRotationPoint();
                        double rotatePtY = rotationPoint.y;
                        if (errorOccurred) {
                            field.setText("" + surface.getRotationPoint().y);
                        }
                        else if (rotatePtY != value) {
                            ActionObject aObj = new ActionObject("RotationPointChange");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            DesignPanelDisplayUtil.addCLMsg("Rotation Point Change");
                            if (surface.isBezierCurveUsed()) {
                                if (DesignRoomSurfacePanel.moveAllRevSurface) {
                                    // diff is taken before rotationPoint.y is assigned, for the
                                    // same reason as in the X branch: afterwards it would be 0.
                                    double diff = value - rotationPoint.y;
                                    rotationPoint.y = value;
                                    for (int i = 0; i < surface.getCurvePoints().size(); i++) {
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getCurvePoints().get(i);
                                        ctrlPoint.y = ctrlPoint.y + diff;
                                    }
                                    for (int i = 0; i < surface.getCurveCtrlPoints().size();
                                        i++){
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getCurveCtrlPoints().get(i);
                                        ctrlPoint.y = ctrlPoint.y + diff;
                                    }
                                    for (int i = 0; i < surface.getControlPoints().size();
                                        i++){
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getControlPoints().get(i);
                                        ctrlPoint.y = ctrlPoint.y + diff;
                                    }
                                    for (int i = 0; i < surface.getLeftPoints().size(); i++){
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getLeftPoints().get(i);
                                        ctrlPoint.y = ctrlPoint.y + diff;
                                    }
                                    for (int i = 0; i < surface.getRightPoints().size(); i++){
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getRightPoints().get(i);
                                        ctrlPoint.y = ctrlPoint.y + diff;
                                    }
                                }
                                else {
                                    // Only y of the rotation point is assigned here. No point list
                                    // is shifted.
                                    rotationPoint.y = value;
                                    surface.updateRotationPointBezier();
                                }
                                surface.updateSurfaceList();
                                String floorName = surface.getFloorName();
                                Floor floor =
                                		DesignRoomFloorPanel.floorMap.get(floorName);
                                String refAxisName = floor.getRefAxisName();
                                RefAxis refAxis =
                                		DesignRoomRefAxisPanel.refAxisMap.get(
                                        refAxisName);
                                Point3d translate = new Point3d(refAxis.getX(),
                                                                refAxis.getY(), 0);
                                MsgHandler.getHandler().drawSurface(surface,
                                    refAxis.getAngleInRadians(), translate, true);
                                SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                                SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                                surfacePanel.refresh(null);
                            }
                            else {
                                if (DesignRoomSurfacePanel.moveAllRevSurface) {
                                    double diff = value - rotationPoint.y;
                                    rotationPoint.y = value;
                                    for (int i = 0; i < surface.getControlPoints().size(); 
                                        i++) {
                                        Point3d ctrlPoint =
                                                (Point3d) surface.getControlPoints().get(i);
                                        ctrlPoint.y = ctrlPoint.y + diff;
                                    }
                                }
                                else {
                                    double diff = value - rotationPoint.y;
                                    // The Y field passes 0 first and the change second, the
                                    // reverse of the X field.
                                    String errorMsg = surface.getUpdateRotationPointErrMsg(0, diff);
                                    if (errorMsg.length() > 0) {
                                        field.setText("" + surface.getRotationPoint().y);
                                        JOptionPane.showMessageDialog(Main.frame, errorMsg);
                                        errorOccurred = true;
                                    }
                                    else {
                                        surface.updateRotationPoint(0, diff);
                                    }
                                }
                                if (!errorOccurred) {
                                    try {
                                        surface.createMicroSurfaces(false, false, false);
                                    }
                                    catch (Exception ex) { }
                                    String floorName = surface.getFloorName();
                                    Floor floor =
                                    	DesignRoomFloorPanel.floorMap.get(floorName);
                                    String refAxisName = floor.getRefAxisName();
                                    RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                                    Point3d translate = new Point3d(refAxis.getX(),
                                            refAxis.getY(), 0);
                                    MsgHandler.getHandler().
                                    drawSurface(surface, refAxis.getAngleInRadians(),
                                            translate, true);
                                    SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                                    SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                                    surfacePanel.refresh(null);
                                }
                            }
                            // The entry is queued last here too, so a refused y change leaves no
                            // undo entry.
                            if (!errorOccurred) {
                                Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            }
                        }
                    }
                }
                else if (field.getName().equalsIgnoreCase("CircleCenterX")) {
                    // There is no type test here. When the selection is not a CircleSurface, the
                    // cast throws, the outer catch swallows it, and nothing changes, not even the
                    // field text.
                    CircleSurface surface =
                            (CircleSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    double centerX = surface.getCenter().x;
                    if (errorOccurred) {
                        field.setText("" + surface.getCenter().x);
                    }
                    else if (centerX != value) {
                        ActionObject aObj = new ActionObject("CircleSurfaceCenterChange");
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        // The undo entry is queued before updateCenter. Nothing after the snapshot
                        // in this branch can refuse the change.
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Center Change");
                        Point3d center = surface.getCenter();
                        // Only x takes the entered value; y and z are copied from the current
                        // center.
                        Point3d newCenter = new Point3d(value, center.y, center.z);
                        surface.updateCenter(newCenter);
                        // The panel is updated from the surface after the center change and before
                        // the redraw.
                        surfacePanel.updateCircleSurfacePanel(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                                        refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        surfacePanel.repaint();
                    }
                }
                else if (field.getName().equalsIgnoreCase("CircleCenterY")) {
                    // This is the same as the CircleCenterX branch, for the y coordinate of the
                    // center.
                    CircleSurface surface =
                            (CircleSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    double centerY = surface.getCenter().y;
                    if (errorOccurred) {
                        field.setText("" + surface.getCenter().y);
                    }
                    else if (centerY != value) {
                        ActionObject aObj = new ActionObject("CircleSurfaceCenterChange");
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Center Change");
                        Point3d center = surface.getCenter();
                        // Only y takes the entered value; x and z are copied from the current
                        // center.
                        Point3d newCenter = new Point3d(center.x, value, center.z);
                        surface.updateCenter(newCenter);
                        surfacePanel.updateCircleSurfacePanel(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                                        refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        surfacePanel.repaint();
                    }
                }
                else if (field.getName().equalsIgnoreCase("CircleCenterZ")) {
                    // This is the same as the CircleCenterX branch, for the z coordinate of the
                    // center.
                    CircleSurface surface =
                            (CircleSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    double centerZ = surface.getCenter().z;
                    if (errorOccurred) {
                        field.setText("" + surface.getCenter().z);
                    }
                    else if (centerZ != value) {
                        ActionObject aObj = new ActionObject("CircleSurfaceCenterChange");
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Center Change");
                        Point3d center = surface.getCenter();
                        // Only z takes the entered value; x and y are copied from the current
                        // center.
                        Point3d newCenter = new Point3d(center.x, center.y, value);
                        surface.updateCenter(newCenter);
                        surfacePanel.updateCircleSurfacePanel(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                                        refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        surfacePanel.repaint();
                    }
                }
                else if (field.getName().equalsIgnoreCase("RevolveAngle")) {
                    // There is no type test. A selection other than a RevolveSurface makes the
                    // cast throw into the outer catch, and the field keeps the typed text.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    // Accepted angles run from 5 to 360 inclusive: 4.9 and 360.1 are refused,
                    // while 5 and 360 are kept. A failed parse leaves value at 0, so unparsable
                    // text also brings up the less-than-5 message before the field is reset.
                    if (value < 5) {
                        JOptionPane.showMessageDialog(Main.frame,
                                                      "Values less than 5 are not allowed.");
                        errorOccurred = true;
                    }
                    if (value > 360) {
                        JOptionPane.showMessageDialog(Main.frame,
                            "Enter value less than or equal to 360.");
                        errorOccurred = true;
                    }
                    if (errorOccurred) {
                        field.setText("" + surface.getAngleInDegrees());
                    }
                    else if (!(surface.getAngleInDegrees() == value)) {
                        ActionObject aObj = new ActionObject("RevolveAngleChange"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        // The snapshot is queued before the angle changes.
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Revolve Angle Change");
                        surface.setAngleInDegrees(value);
                        // The field is rewritten from the model after the set, so it shows the
                        // angle as the surface holds it.
                        field.setText("" + surface.getAngleInDegrees());
                        try {
                            // Bezier use is switched off on every accepted angle change, before
                            // the micro surfaces are rebuilt. Both calls share one try, so if the
                            // first throws the rebuild is skipped. Any failure here is ignored and
                            // the redraw still runs.
                            surface.setBezierCurveUsed(false);
                            surface.createMicroSurfaces(false, false, false);
                        }
                        catch (Exception ex) { }
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                                        refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        surfacePanel.repaint();
                        // The notice depends on the revolve direction code: 1 checks link "L", 0
                        // checks "R", and 2 checks both. Any other code shows nothing. The notice
                        // appears only after the linked surfaces were updated and the panel
                        // repainted.
                        if (surface.getRevolveDirection() == 1) {
                            if (surface.hasLink("L")) {
                                JOptionPane.showMessageDialog(Main.frame,
                                                              "Linked Extrude surface moved together");
                            }
                        }
                        else if (surface.getRevolveDirection() == 0) {
                            if (surface.hasLink("R")) {
                                JOptionPane.showMessageDialog(Main.frame,
                                                              "Linked Extrude surface moved together");
                            }
                        }
                        else if (surface.getRevolveDirection() == 2) {
                            if (surface.hasLink("L") || surface.hasLink("R")) {
                                JOptionPane.showMessageDialog(Main.frame,
                                                              "Linked Extrude surface moved together");
                            }
                        }
                    }
                }
                else if (field.getName().equalsIgnoreCase("revXCoord1")) {
                    // Fields revXCoord1 to revZCoord6 map to control point indexes 0 to 5 (field
                    // number minus one). The same index is used for the polar list and the
                    // isUpdateCoordPossible checks. The list must hold that many points, or get
                    // throws into the outer catch and the field keeps the typed text.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        String strval = Util.replaceCommaAndColon(field.getText().trim());
                        value = Double.parseDouble(strval);
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    // This point is read before the change, so an unparsable entry or a refusal
                    // can reset the field from it.
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(0);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	// A false result refuses the new x for point 0. The field is reset and no
                    	// message is shown from here.
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(0, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            // The snapshot is queued before the point changes.
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.x = value;
                            // The polar entry at the same index is recomputed from the edited
                            // point, so both lists describe the same position.
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(0, polar);
                            // Rebuild failures are ignored, so the redraw and the mirror and link
                            // updates still run.
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.x);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revYCoord1")) {
                    // This is the same as revXCoord1, for the y coordinate of point 0.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(0);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	// A false result refuses the new y. The field is reset without a message.
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(0, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.y = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(0, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.y);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revZCoord1")) {
                    // This is the same as revXCoord1, for the z coordinate of point 0. The point
                    // also moves along the revolve axis, as described below.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(0);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	// The check receives the point index and the entered z. The x and y shift
                    	// along the axis is made only after it passes.
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(0, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");            
                            double zOffset = 0;
                            try {
                                // zOffset is the z change measured along the revolve axis, (new z
                                // − old z) / axis.z. It must be computed before controlPoint.z is
                                // overwritten, or the difference would be 0. Example: axis (0.6,
                                // 0, 0.8) and z going from 1 to 3 give 2 / 0.8 = 2.5. If getAxis
                                // throws, zOffset stays 0 and only z changes.
                                zOffset = ((value-controlPoint.z)/surface.getAxis().z);
                            }
                            catch (Exception exc) { }                    
                            controlPoint.z = value;
                            // A nonzero offset moves the point by zOffset times the axis, so x and
                            // y follow the z change along the axis direction. In the example above
                            // x grows by 1.5 and y by 0. A vertical axis (0, 0, 1) gives an offset
                            // equal to the z change and leaves x and y as they were.
                            if (zOffset != 0) {
                                Vector3d upVec = surface.getAxis();
                                controlPoint.x = controlPoint.x + zOffset*upVec.x;
                                controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                            }
                            controlPoint.z = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(0, polar);                
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.z);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revXCoord2")) {
                    // revXCoord2 edits control point 1. The control list, polar list and check all
                    // use index 1.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(1);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	// A false result refuses the new x for point 1, and only the field is
                    	// reset.
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(1, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.x = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(1, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.x);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revYCoord2")) {
                    // revYCoord2 edits the y coordinate of control point 1.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(1);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(1, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.y = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(1, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.y);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revZCoord2")) {
                    // revZCoord2 edits the z coordinate of control point 1, with the same shift
                    // along the axis as revZCoord1.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(1);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	// The check sees only the entered z; the axis shift follows once it
                    	// passes.
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(1, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            double zOffset = 0;
                            try {
                                // This is the same zOffset rule as for point 0, taken before z is
                                // overwritten.
                                zOffset = ((value-controlPoint.z)/surface.getAxis().z);
                            }
                            catch (Exception exc) { }
                            controlPoint.z = value;
                            // The point moves by zOffset times the axis, so x and y follow the z
                            // change.
                            if (zOffset != 0) {
                                Vector3d upVec = surface.getAxis();
                                controlPoint.x = controlPoint.x + zOffset*upVec.x;
                                controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                            }
                    		controlPoint.z = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(1, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.z);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revXCoord3")) {
                    // revXCoord3 edits control point 2. The control list, polar list and check all
                    // use index 2.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(2);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(2, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.x = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(2, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.x);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revYCoord3")) {
                    // revYCoord3 edits the y coordinate of control point 2.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(2);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(2, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.y = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(2, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.y);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revZCoord3")) {
                    // revZCoord3 edits the z coordinate of control point 2, shifting x and y along
                    // the axis by the z change divided by axis.z.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(2);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(2, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            double zOffset = 0;
                            try {
                                zOffset = ((value-controlPoint.z)/surface.getAxis().z);
                            }
                            catch (Exception exc) { }
                            controlPoint.z = value;
                            if (zOffset != 0) {
                                Vector3d upVec = surface.getAxis();
                                controlPoint.x = controlPoint.x + zOffset*upVec.x;
                                controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                            }
                    		controlPoint.z = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(2, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.z);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revXCoord4")) {
                    // revXCoord4 edits control point 3, so the list must hold at least four
                    // points.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(3);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(3, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.x = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(3, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.x);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revYCoord4")) {
                    // revYCoord4 edits the y coordinate of control point 3.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(3);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(3, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.y = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(3, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.y);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revZCoord4")) {
                    // revZCoord4 edits the z coordinate of control point 3, with the axis shift
                    // applied after the check passes.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(3);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(3, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            double zOffset = 0;
                            try {
                                zOffset = ((value-controlPoint.z)/surface.getAxis().z);
                            }
                            catch (Exception exc) { }
                            controlPoint.z = value;
                            if (zOffset != 0) {
                                Vector3d upVec = surface.getAxis();
                                controlPoint.x = controlPoint.x + zOffset*upVec.x;
                                controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                            }
                    		controlPoint.z = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(3, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.z);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revXCoord5")) {
                    // revXCoord5 edits control point 4, so the list must hold at least five
                    // points.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(4);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(4, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.x = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(4, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.x);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revYCoord5")) {
                    // revYCoord5 edits the y coordinate of control point 4.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(4);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(4, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.y = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(4, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.y);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revZCoord5")) {
                    // revZCoord5 edits the z coordinate of control point 4, with the axis shift
                    // applied after the check passes.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(4);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(4, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            double zOffset = 0;
                            try {
                                zOffset = ((value-controlPoint.z)/surface.getAxis().z);
                            }
                            catch (Exception exc) { }
                            controlPoint.z = value;
                            if (zOffset != 0) {
                                Vector3d upVec = surface.getAxis();
                                controlPoint.x = controlPoint.x + zOffset*upVec.x;
                                controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                            }
                    		controlPoint.z = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(4, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.z);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revXCoord6")) {
                    // revXCoord6 edits control point 5, so the list must hold at least six points.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(5);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(5, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            controlPoint.x = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(5, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.x);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revYCoord6")) {
                    // revYCoord6 edits the y coordinate of control point 5.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(5);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(5, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                    		controlPoint.y = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(5, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.y);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("revZCoord6")) {
                    // revZCoord6 edits the z coordinate of control point 5, with the axis shift
                    // applied after the check passes.
                    RevolveSurface surface =
                            (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(5);
                    if (errorOccurred) {
                    	field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(5, value, surface)) {
                            ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                            DesignRoomFloorUtil.clearSavedSurfaceList();
                            Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                            aObj.setActionInfo(savedSurface);
                            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                            double zOffset = 0;
                            try {
                                zOffset = ((value-controlPoint.z)/surface.getAxis().z);
                            }
                            catch (Exception exc) { }
                            controlPoint.z = value;
                            if (zOffset != 0) {
                                Vector3d upVec = surface.getAxis();
                                controlPoint.x = controlPoint.x + zOffset*upVec.x;
                                controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                            }
                    		controlPoint.z = value;
                            Polar polar = PolarUtil.getPolar(controlPoint);
                            surface.getPolarPoints().set(5, polar);
                            try {
                                surface.createMicroSurfaces(false, false, false);
                            }
                            catch (Exception ex) { }
                            String floorName = surface.getFloorName();
                            Floor floor =
                            		DesignRoomFloorPanel.floorMap.get(floorName);
                            String refAxisName = floor.getRefAxisName();
                            RefAxis refAxis =
                            		DesignRoomRefAxisPanel.refAxisMap.get(
                                    refAxisName);
                            Point3d translate = new Point3d(refAxis.getX(),
                                    refAxis.getY(), 0);
                            MsgHandler.getHandler().drawSurface(surface,
                                refAxis.getAngleInRadians(), translate, true);
                            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                            surfacePanel.refresh(null);
                    	}
                    	else {
                    		field.setText("" + controlPoint.z);
                    	}
                    }
                }
                else if (field.getName().equalsIgnoreCase("TopDimension")) {
                    // This handles the top dimension of an ExtrudeSurface. Any parsed number,
                    // including 0 or a negative, is accepted.
                    ExtrudeSurface surface =(ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    if (errorOccurred) {
                        field.setText("" + surface.getTopDimension());
                    }
                    else if (value != surface.getTopDimension()) {
                    	ActionObject aObj = new ActionObject("ExtrudeSurfaceTopDimension");
                    	DesignRoomFloorUtil.clearSavedSurfaceList(); 
                    	Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                    	aObj.setActionInfo(savedSurface);
                    	Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                    	DesignPanelDisplayUtil.addCLMsg("Edit Top Dimension");
                        surface.setTopDimension(value);
                        // With top and bottom linked, the bottom takes the same value, so both
                        // stay equal.
                        if (surface.isTopBottomLinked()) {
                            surface.setBottomDimension(value);
                        }
                        // The field shows the stored value after the set.
                        field.setText("" + surface.getTopDimension());
                        // This rebuild is not inside a try. An exception here skips the redraw and
                        // the link removal and ends in the outer catch, with the undo entry
                        // already queued.
                        surface.createMicroSurfaces();
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        // The surface's links are removed after a dimension change, once it has
                        // been redrawn and before its mirrors are updated.
                        MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                        removeLinks(surface);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
                        surfacePanel.repaint();
                    }
                }
                else if (field.getName().equalsIgnoreCase("BottomDimension")) {
                    // This is the same as TopDimension, with the roles of top and bottom swapped.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    if (errorOccurred) {
                        field.setText("" + surface.getBottomDimension());
                    }
                    else if (value != surface.getBottomDimension()) {
                    	ActionObject aObj = new ActionObject("ExtrudeSurfaceBottomDimension");
                    	DesignRoomFloorUtil.clearSavedSurfaceList(); 
                    	Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                    	aObj.setActionInfo(savedSurface);
                    	Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                    	DesignPanelDisplayUtil.addCLMsg("Edit Bottom Dimension");
                        surface.setBottomDimension(value);
                        // With top and bottom linked, the top takes the same value.
                        if (surface.isTopBottomLinked()) {
                            surface.setTopDimension(value);
                        }
                        field.setText("" + surface.getBottomDimension());
                        // This rebuild is not inside a try either; a failure ends in the outer
                        // catch after the undo entry was queued.
                        surface.createMicroSurfaces();
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate =
                                new Point3d(refAxis.getX(), refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        MsgHandler.getHandler().getRoomDataPanel().floorPanel.
                        removeLinks(surface);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
                        surfacePanel.repaint();
                    }
                }
                else if (field.getName().equalsIgnoreCase("xCoord1")) {
                    // Fields xCoord1 to zCoord6 map to ExtrudeSurface control points 0 to 5, and
                    // the same index is used for the polar list. An edit is refused when
                    // isVertical reports the first and last control points as vertical. Points
                    // that are neither first nor last are accepted without a test.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    // The point is read before the check; the list must hold it, or get throws
                    // into the outer catch.
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(0);
                    if (!errorOccurred) {
                        if (controlPoint.x != value) {
                            // The copy made here only serves to read the last control point for
                            // the check. The undo snapshot is taken separately further down, after
                            // another clear.
                            DesignRoomFloorUtil.clearSavedSurfaceList(); 
                            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                            getCopySurface(surface);
                            Point3d newFirstPoint = Util.getCopyPoint(controlPoint);
                            newFirstPoint.x = value;
                            int lastPointIdx = copySurface.getControlPoints().size()-1;
                            Point3d lastPoint = (Point3d) copySurface.getControlPoints().get(lastPointIdx);
                            // Only the two end points are tested. The candidate first point,
                            // carrying the new x, is checked against the unchanged last point, and
                            // a vertical result refuses the edit. The surface's own point is
                            // assigned only after this check passes.
                            boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, true);
                            if (isVertical) {
                                errorOccurred = true;
                            }
                        }
                    }
                    if (errorOccurred) {
                        field.setText("" + controlPoint.x);
                        // After the reset, the field's UI is also refreshed with
                        // updateComponentTreeUI; the other coordinate branches only reset the
                        // text.
                        SwingUtilities.updateComponentTreeUI(field);
                    }
                    else if (controlPoint.x != value) {
                    	// The undo snapshot is queued before the control point changes. As in
                    	// every branch, clearSavedSurfaceList comes right before getCopySurface.
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList(); 
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                        controlPoint.x = value;
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(0, polar);
                        field.setText("" + controlPoint.x);
                        // This rebuild is not inside a try, unlike in the revolve branches. An
                        // exception skips the remaining steps and ends in the outer catch, with
                        // the undo entry already queued.
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("yCoord1")) {
                    // This is the same as xCoord1, for the y coordinate of point 0, tested against
                    // the last point.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(0);
                    if (!errorOccurred) {
                        if (controlPoint.y != value) {
                            DesignRoomFloorUtil.clearSavedSurfaceList(); 
                            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                            getCopySurface(surface);
                            Point3d newFirstPoint = Util.getCopyPoint(controlPoint);
                            newFirstPoint.y = value;
                            int lastPointIdx = copySurface.getControlPoints().size()-1;
                            Point3d lastPoint = (Point3d) copySurface.getControlPoints().get(lastPointIdx);
                            boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, true);
                            if (isVertical) {
                                errorOccurred = true;
                            }
                        }
                    }
                    if (errorOccurred) {
                        field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");                                                 
                        controlPoint.y = value;
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(0, polar);
                        field.setText("" + controlPoint.y);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("zCoord1")) {
                    // This is the same as xCoord1, for the z coordinate of point 0. The point also
                    // moves along the up vector.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(0);
                    double zOffset = 0;
                    try {
                        // zOffset is the z change measured along the up vector, (new z − old z) /
                        // up.z, taken before any assignment. Example: up (0, 0.6, 0.8) and z going
                        // from 0 to 4 give 5, so y shifts by 3 and x by 0. It is computed even
                        // after a failed parse, where value is 0, but is then never used. If
                        // getUpVector throws, zOffset stays 0 and only z changes.
                        zOffset = (value-controlPoint.z)/surface.getUpVector().z;
                    }
                    catch (Exception exc) { }                    
                    if (!errorOccurred) {
                        if (controlPoint.z != value) {
                            // Here the last point is read from the surface's own list; no copy is
                            // made for the check.
                            int lastPointIdx = surface.getControlPoints().size()-1;
                            Point3d lastPoint = (Point3d) surface.getControlPoints().get(lastPointIdx);
                            // The candidate gets the same z and the same up-vector shift that are
                            // committed below, so the vertical test sees the final position of the
                            // first point.
                            Point3d newFirstPoint = Util.getCopyPoint(controlPoint);
                            newFirstPoint.z = value;
                            if (zOffset != 0) {
                                Vector3d upVec = surface.getUpVector();
                                newFirstPoint.x = newFirstPoint.x + zOffset*upVec.x;
                                newFirstPoint.y = newFirstPoint.y + zOffset*upVec.y;            
                            }
                            boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, true);
                            if (isVertical) {
                                errorOccurred = true;
                            }
                        }
                    }
                    if (errorOccurred) {
                        field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                       	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                       	DesignRoomFloorUtil.clearSavedSurfaceList(); 
                       	Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                       	aObj.setActionInfo(savedSurface);
                       	Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                       	DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                        controlPoint.z = value;
                        // This is the same shift given to the candidate above, so the committed
                        // point matches the one that passed the test.
                        if (zOffset != 0) {
                        	Vector3d upVec = surface.getUpVector();
                        	controlPoint.x = controlPoint.x + zOffset*upVec.x;
                        	controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                        }
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(0, polar);
                        field.setText("" + controlPoint.z);
                        surface.createMicroSurfaces();
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        // In the z branches the mirror and link updates come after the redraw; in
                        // the x and y branches they come before it.
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        surfacePanel.refresh(null);
                        
                    }
                }
                else if (field.getName().equalsIgnoreCase("xCoord2")) {
                    // xCoord2 edits control point 1, and the polar list uses index 1.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(1);
                    if (!errorOccurred) {
                        // The copy is made for every parsed value, even when the test below is
                        // skipped.
                        DesignRoomFloorUtil.clearSavedSurfaceList(); 
                        ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                        getCopySurface(surface);
                        int lastPointIdx = copySurface.getControlPoints().size()-1;
                        // The verticality test applies only when this point is the last one.
                        // Example: with three control points (last index 2), an edit of point 1
                        // skips the test. With exactly two points, point 1 is the last and is
                        // tested against point 0.
                        if (lastPointIdx == 1) {
                            if (controlPoint.x != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                newLastPoint.x = value;
                                Point3d firstPoint = 
                                (Point3d) copySurface.getControlPoints().get(0);
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) {
                        field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList(); 
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                        controlPoint.x = value;
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(1, polar);
                        field.setText("" + controlPoint.x);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("yCoord2")) {
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(1);
                    if (!errorOccurred) {
                        DesignRoomFloorUtil.clearSavedSurfaceList(); 
                        ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                        getCopySurface(surface);
                        int lastPointIdx = copySurface.getControlPoints().size()-1;
                        if (lastPointIdx == 1) {
                            if (controlPoint.y != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                newLastPoint.y = value;
                                Point3d firstPoint = 
                                (Point3d) copySurface.getControlPoints().get(0);
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) {
                        field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList(); 
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                        controlPoint.y = value;
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(1, polar);
                        field.setText("" + controlPoint.y);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("zCoord2")) {
                    // zCoord2 edits the z coordinate of control point 1, with the up-vector shift.
                    // The test applies only when this is the last point.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(1);
                    double zOffset = 0;
                    try {
                        // This is the same zOffset rule as zCoord1, taken before controlPoint.z is
                        // overwritten.
                        zOffset = (value-controlPoint.z)/surface.getUpVector().z;
                    }
                    catch (Exception exc) { }
                    if (!errorOccurred) {
                        int lastPointIdx = surface.getControlPoints().size()-1;
                        // Two control points make index 1 the last one; with more points, this
                        // edit is accepted untested.
                        if (lastPointIdx == 1) {
                            if (controlPoint.z != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                Point3d firstPoint = 
                                (Point3d) surface.getControlPoints().get(0);
                                newLastPoint.z = value;
                                // The candidate last point gets the shift that is committed below,
                                // so the test sees its final position.
                                if (zOffset != 0) {
                                    Vector3d upVec = surface.getUpVector();
                                    newLastPoint.x = newLastPoint.x + zOffset*upVec.x;
                                    newLastPoint.y = newLastPoint.y + zOffset*upVec.y;            
                                }
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);        
                                if (isVertical) {            
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) {
                        field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                        controlPoint.z = value;
                        if (zOffset != 0) {
                            Vector3d upVec = surface.getUpVector();
                            controlPoint.x = controlPoint.x + zOffset*upVec.x;
                            controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                        }
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(1, polar);
                        field.setText("" + controlPoint.z);
                        surface.createMicroSurfaces();
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("xCoord3")) {
                    // xCoord3 edits control point 2. It is tested against point 0 only when there
                    // are exactly three points.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(2);
                    if (!errorOccurred) {
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                        getCopySurface(surface);
                        int lastPointIdx = copySurface.getControlPoints().size()-1;
                        // Three control points make index 2 the last one; with more points, this
                        // edit is accepted untested.
                        if (lastPointIdx == 2) {
                            if (controlPoint.x != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                newLastPoint.x = value;
                                Point3d firstPoint = 
                                (Point3d) copySurface.getControlPoints().get(0);
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(
                                        firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl");
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                        controlPoint.x = value; // set new values
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(2, polar);
                        field.setText("" + controlPoint.x);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("yCoord3")) {
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(2);
                    if (!errorOccurred) {
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                        getCopySurface(surface);
                        int lastPointIdx = copySurface.getControlPoints().size()-1;
                        if (lastPointIdx == 2) {
                            if (controlPoint.y != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                newLastPoint.y = value;
                                Point3d firstPoint = 
                                (Point3d) copySurface.getControlPoints().get(0);
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(
                                        firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                        controlPoint.y = value; // set new values
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(2, polar);
                        field.setText("" + controlPoint.y);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("zCoord3")) {
                    // zCoord3 edits the z coordinate of control point 2, with the up-vector shift.
                    // It is tested only when this is the last point.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(2);
                    double zOffset = 0;
                    try {
                        zOffset = (value-controlPoint.z)/surface.getUpVector().z;
                    }
                    catch (Exception exc) { }
                    if (!errorOccurred) {
                        int lastPointIdx = surface.getControlPoints().size()-1;
                        // The test applies only when there are exactly three control points.
                        if (lastPointIdx == 2) {
                            if (controlPoint.z != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                Point3d firstPoint = 
                                (Point3d) surface.getControlPoints().get(0);
                                newLastPoint.z = value;
                                if (zOffset != 0) {
                                    Vector3d upVec = surface.getUpVector();
                                    newLastPoint.x = newLastPoint.x + zOffset*upVec.x;
                                    newLastPoint.y = newLastPoint.y + zOffset*upVec.y;            
                                }
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                        controlPoint.z = value;
                        if (zOffset != 0) {
                            Vector3d upVec = surface.getUpVector();
                            controlPoint.x = controlPoint.x + zOffset*upVec.x;
                            controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                        }
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(2, polar);
                        field.setText("" + controlPoint.z);
                        surface.createMicroSurfaces();
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("xCoord4")) {
                    // xCoord4 edits control point 3. It is tested against point 0 only when there
                    // are exactly four points.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(3);
                    if (!errorOccurred) {
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                        getCopySurface(surface);
                        int lastPointIdx = copySurface.getControlPoints().size()-1;
                        if (lastPointIdx == 3) {
                            if (controlPoint.x != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                newLastPoint.x = value;
                                Point3d firstPoint = 
                                (Point3d) copySurface.getControlPoints().get(0);
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(
                                        firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                        controlPoint.x = value; // set new values
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(3, polar);
                        field.setText("" + controlPoint.x);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("yCoord4")) {
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(3);
                    if (!errorOccurred) {
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                        getCopySurface(surface);
                        int lastPointIdx = copySurface.getControlPoints().size()-1;
                        if (lastPointIdx == 3) {
                            if (controlPoint.y != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                newLastPoint.y = value;
                                Point3d firstPoint = 
                                (Point3d) copySurface.getControlPoints().get(0);
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(
                                        firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
                        controlPoint.y = value; // set new values
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(3, polar);
                        field.setText("" + controlPoint.y);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("zCoord4")) {
                    // zCoord4 edits the z coordinate of control point 3, with the up-vector shift.
                    // It is tested only when this is the last point.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(3);
                    double zOffset = 0;
                    try {
                        zOffset = (value-controlPoint.z)/surface.getUpVector().z;
                    }
                    catch (Exception exc) { }
                    if (!errorOccurred) {
                        int lastPointIdx = surface.getControlPoints().size()-1;
                        if (lastPointIdx == 3) {
                            if (controlPoint.z != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                Point3d firstPoint = 
                                (Point3d) surface.getControlPoints().get(0);
                                newLastPoint.z = value;
                                if (zOffset != 0) {
                                    Vector3d upVec = surface.getUpVector();
                                    newLastPoint.x = newLastPoint.x + zOffset*upVec.x;
                                    newLastPoint.y = newLastPoint.y + zOffset*upVec.y;            
                                }
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");                                                
                        controlPoint.z = value;
                        if (zOffset != 0) {
                            Vector3d upVec = surface.getUpVector();
                            controlPoint.x = controlPoint.x + zOffset*upVec.x;
                            controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                        }
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(3, polar);
                        field.setText("" + controlPoint.z);
                        surface.createMicroSurfaces();
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().removeSurface(surface, false);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("xCoord5")) {
                    // xCoord5 edits control point 4. It is tested against point 0 only when there
                    // are exactly five points.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(4);
                    if (!errorOccurred) {
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                        getCopySurface(surface);
                        int lastPointIdx = copySurface.getControlPoints().size()-1;
                        if (lastPointIdx == 4) {
                            if (controlPoint.x != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                newLastPoint.x = value;
                                Point3d firstPoint = 
                                (Point3d) copySurface.getControlPoints().get(0);
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(
                                        firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");                                                
                        controlPoint.x = value; // set new values
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(4, polar);
                        field.setText("" + controlPoint.x);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("yCoord5")) {
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(4);
                    if (!errorOccurred) {
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                        getCopySurface(surface);
                        int lastPointIdx = copySurface.getControlPoints().size()-1;
                        if (lastPointIdx == 4) {
                            if (controlPoint.y != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                newLastPoint.y = value;
                                Point3d firstPoint = 
                                (Point3d) copySurface.getControlPoints().get(0);
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(
                                        firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");                                                
                        controlPoint.y = value; // set new values
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(4, polar);
                        field.setText("" + controlPoint.y);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("zCoord5")) {
                    // zCoord5 edits the z coordinate of control point 4, with the up-vector shift.
                    // It is tested only when this is the last point.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(4);
                    double zOffset = 0;
                    try {
                        zOffset = (value-controlPoint.z)/surface.getUpVector().z;
                    }
                    catch (Exception exc) { }
                    if (!errorOccurred) {
                        int lastPointIdx = surface.getControlPoints().size()-1;
                        if (lastPointIdx == 4) {
                            if (controlPoint.z != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                Point3d firstPoint = 
                                (Point3d) surface.getControlPoints().get(0);
                                newLastPoint.z = value;
                                if (zOffset != 0) {
                                    Vector3d upVec = surface.getUpVector();
                                    newLastPoint.x = newLastPoint.x + zOffset*upVec.x;
                                    newLastPoint.y = newLastPoint.y + zOffset*upVec.y;            
                                }
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");                                                
                        controlPoint.z = value;
                        if (zOffset != 0) {
                            Vector3d upVec = surface.getUpVector();
                            controlPoint.x = controlPoint.x + zOffset*upVec.x;
                            controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                        }
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(4, polar);
                        field.setText("" + controlPoint.z);
                        surface.createMicroSurfaces();
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("xCoord6")) {
                    // xCoord6 edits control point 5. It is tested against point 0 only when there
                    // are exactly six points.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(5);
                    if (!errorOccurred) {
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                        getCopySurface(surface);
                        int lastPointIdx = copySurface.getControlPoints().size()-1;
                        if (lastPointIdx == 5) {
                            if (controlPoint.x != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                newLastPoint.x = value;
                                Point3d firstPoint = 
                                (Point3d) copySurface.getControlPoints().get(0);
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(
                                        firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.x);
                    }
                    else if (controlPoint.x != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");                                                
                        controlPoint.x = value; // set new values
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(5, polar);
                        field.setText("" + controlPoint.x);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("yCoord6")) {
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(5);
                    if (!errorOccurred) {
                        DesignRoomFloorUtil.clearSavedSurfaceList(); // clear content
                        ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                        getCopySurface(surface);
                        int lastPointIdx = copySurface.getControlPoints().size()-1;
                        if (lastPointIdx == 5) {
                            if (controlPoint.y != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                newLastPoint.y = value;
                                Point3d firstPoint = 
                                (Point3d) copySurface.getControlPoints().get(0);
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(
                                        firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.y);
                    }
                    else if (controlPoint.y != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");                                                
                        controlPoint.y = value; // set new values
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(5, polar);
                        field.setText("" + controlPoint.y);
                        surface.createMicroSurfaces();
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        surfacePanel.refresh(null);
                    }
                }
                else if (field.getName().equalsIgnoreCase("zCoord6")) {
                    // zCoord6 edits the z coordinate of control point 5, with the up-vector shift.
                    // It is tested only when this is the last point.
                    ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
                    boolean errorOccurred = false;
                    double value = 0;
                    try {
                        value = Double.parseDouble(Util.replaceCommaAndColon(
                            field.getText().trim()));
                    }
                    catch (Exception ex) {
                        errorOccurred = true;
                    }
                    Point3d controlPoint = (Point3d) surface.getControlPoints().get(5);
                    double zOffset = 0;
                    try {
                        zOffset = (value-controlPoint.z)/surface.getUpVector().z;
                    }
                    catch (Exception exc) { }
                    if (!errorOccurred) {
                        int lastPointIdx = surface.getControlPoints().size()-1;
                        if (lastPointIdx == 5) {
                            if (controlPoint.z != value) {
                                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                                Point3d firstPoint = 
                                (Point3d) surface.getControlPoints().get(0);
                                newLastPoint.z = value;
                                if (zOffset != 0) {
                                    Vector3d upVec = surface.getUpVector();
                                    newLastPoint.x = newLastPoint.x + zOffset*upVec.x;
                                    newLastPoint.y = newLastPoint.y + zOffset*upVec.y;            
                                }
                                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint, true);
                                if (isVertical) {
                                    errorOccurred = true;
                                }
                            }
                        }
                    }
                    if (errorOccurred) { // undo changes
                        field.setText("" + controlPoint.z);
                    }
                    else if (controlPoint.z != value) {
                    	ActionObject aObj = new ActionObject("SurfaceShapeChangeEditControl"); 
                        DesignRoomFloorUtil.clearSavedSurfaceList();
                        Surface savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
                        aObj.setActionInfo(savedSurface);
                        Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Control Point");                                                
                        controlPoint.z = value;
                        if (zOffset != 0) {
                            Vector3d upVec = surface.getUpVector();
                            controlPoint.x = controlPoint.x + zOffset*upVec.x;
                            controlPoint.y = controlPoint.y + zOffset*upVec.y;            
                        }
                        Polar polar = PolarUtil.getPolar(controlPoint);
                        surface.getPolarPoints().set(5, polar);
                        field.setText("" + controlPoint.z);
                        surface.createMicroSurfaces();
                        String floorName = surface.getFloorName();
                        Floor floor =
                        		DesignRoomFloorPanel.floorMap.get(floorName);
                        String refAxisName = floor.getRefAxisName();
                        RefAxis refAxis =
                        		DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
                        Point3d translate = new Point3d(refAxis.getX(),
                                refAxis.getY(), 0);
                        MsgHandler.getHandler().drawSurface(surface,
                            refAxis.getAngleInRadians(), translate, true);
                        SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
                        SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
                        surfacePanel.refresh(null);
                    }
                }
            }
        }
        catch (Exception exc) { }
    }
    

}
